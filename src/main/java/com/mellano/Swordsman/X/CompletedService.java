package com.mellano.Swordsman.X;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.Calendar;
import java.util.Date;

/**
 * Rebuilds notification alarms from the preferences written by Wulin's LOCAL_MSG handler.
 */
public class CompletedService extends Service {

	public static final String SERVER = "com.mellano.Swordsman.X.BOOT_SERVICE";
	
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		SharedPreferences settings = getSharedPreferences(Wulin.rmsname, MODE_PRIVATE);
		int SendCount = settings.getInt("count", 0);
		// A missing or zero count means nothing was saved to reschedule.
		if(SendCount <= 0){
			return;
		}
		
		
		int BeginTime = settings.getInt("BeingTime", 0);
		int EndTime = settings.getInt("EndTime", 0);
		if(BeginTime < 0 || EndTime < 0){
			return;
		}
		
		long thisCurrentTimeMillis = System.currentTimeMillis();
		long savedTimeMillis  =  settings.getLong("CurrentTimeMillis", 0);
		// Needs a save time strictly in the past. A missing one, or a clock set back, skips
		// rescheduling.
		if(savedTimeMillis <= 0 || thisCurrentTimeMillis <= savedTimeMillis){
			return;
		}
		
		
		AlarmManager am= (AlarmManager)getSystemService(ALARM_SERVICE);
	
		Calendar c = Calendar.getInstance();
		// The window is judged at the save time, as Wulin judged it when it set the alarms.
		c.setTime(new Date(savedTimeMillis));
		int savedHour = c.get(Calendar.HOUR_OF_DAY);
		int savedMinute = c.get(Calendar.MINUTE);
		
		// Stored times are in minutes
		int BeginSecond = BeginTime * 60;
		int EndSecond = EndTime * 60;
		int savedSecond = savedHour * 60 * 60 + savedMinute * 60;
		
		// Reschedule saved notifications, shortened by the time elapsed since they were stored
		for(int i = 0; i < SendCount; i++){
			long DelaySecond = settings.getInt("DelaySecond" + i, 0);
			String SendCont = settings.getString("SendCont" + i, "");
			if(DelaySecond > 0){
				// Saved outside the begin–end window, the delay moves a day later, e.g. 600 s becomes
				// 86,400 + 600 = 87,000 s.
				if (savedSecond < BeginSecond || savedSecond > EndSecond){
					DelaySecond = 60 * 60 * 24 + DelaySecond;
				}
				// Only alarms still in the future are kept: 87,000 s stored minus 1,000 s elapsed
				// fires in 86,000 s.
				if(DelaySecond > (thisCurrentTimeMillis - savedTimeMillis) / 1000){
					DelaySecond = DelaySecond - (thisCurrentTimeMillis - savedTimeMillis) / 1000;
					Intent Aintent = new Intent(Wulin.MT_ACTION);
					Aintent.putExtra("message", SendCont);
					// Request code i matches Wulin's slot, so this replaces that slot's alarm.
					PendingIntent pi = PendingIntent.getBroadcast(this, i, Aintent, PendingIntent.FLAG_UPDATE_CURRENT);
					am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DelaySecond * 1000, pi);  
				}
			}
		}	
	}
}
