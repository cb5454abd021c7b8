/*
 * Turns a started intent's "message" extra into a status-bar notification that plays the default
 * sound, clears itself when tapped and opens the Wulin launcher activity. An intent without extras
 * posts nothing.
 */
package com.mellano.Swordsman.X;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class AlarmService extends Service {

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
		
		//获得通知管理器
		NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
		//实例化一个通知
		int icon = R.drawable.icon;
		CharSequence tickerText = "《幻想武侠》";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon,tickerText,when);
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		Context context = getApplicationContext();
		CharSequence contentTitle = "《幻想武侠》";
		
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle == null){
				return;
			}
			// String.valueOf turns a missing "message" string into the text "null", and the fixed
			// suffix goes on a new line.
			CharSequence contentText = String.valueOf(bundle.getString("message")) + "\n点击进入游戏！";
			Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.setClass(this, Wulin.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// With request code 0 and flags 0, each call gets the same PendingIntent for this one
			// launcher intent.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			
			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
			// Every notification uses id 0, so a new one replaces the one still showing instead of
			// stacking up.
			mNotificationManager.notify(0,notification);
		}
		return;
	}

}
