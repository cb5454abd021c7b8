/*
 * Main game activity that loads the native "game" library, keeps the device awake and on Wi-Fi
 * while it lives, and runs requests from native code on the UI thread. Static fields expose the
 * activity, its context and a MainHandler, so GetMessage's static calls can store an argument
 * (mUrl, message) and then post a message code. handleMessage opens the web layer, asks whether to
 * quit, starts a payment or rebuilds the local-notification schedule. That schedule is kept in the
 * "setting" preferences and as alarms whose MT_ACTION broadcasts reach AlarmReceiver and then
 * AlarmService, and CompletedService reads the same keys to set the alarms again.
 */
package com.mellano.Swordsman.X;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;

import cn.com.miq.pay.AlixPay;
import cn.com.miq.pay.Notify_Data;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Wulin extends Cocos2dxActivity {  
	
    public static Wulin mActivity = null;
    public static Context mContext;
    public static Handler mHandler ; 
    public static ProgressDialog dialog;
    public static final byte OPURL = 1; 
    public static final byte FINISHGAME = 2;
    public static final byte TOP_UP = 3;
    public static final byte LOCAL_MSG = 4;
    public static String mUrl;
    public static String message;
    public static final String MT_ACTION = "com.mellano.Swordsman.X.START_MY_APP";
    public static final String MT_SERVER = "com.mellano.Swordsman.X.START_SREVER";
    public static final String rmsname = "setting";
    /**
     * Static, so acquireWakeLock creates each lock only once per process, and every acquire needs
     * a matching release.
     */
    private static PowerManager.WakeLock sWakeLock;
    private static WifiManager.WifiLock sWifiLock;
	
    static {
        System.loadLibrary("game"); 
    }   

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		mActivity = this;
		acquireWakeLock(mContext);
		// GetMessage calls that post messages need this handler, so they must come after onCreate.
		mHandler = new MainHandler();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
    @Override
    protected void onPause() {
    	// Native code saves the guide info each time the activity pauses, before the superclass
    	// pause runs.
    	GetMessage.saveGuideInfo();
    	super.onPause();
    }			
	
	@Override
	protected void onDestroy() {
		// Releases the locks that onCreate acquired.
		sWakeLock.release();
		sWifiLock.release();
		super.onDestroy();
	}
	
	public static void openWebView(String sendURL, String sendParas) { 
			
		 try {   
			 String url = new String(sendURL.getBytes(), "UTF-8");
			 String msg = new String(sendParas.getBytes(), "UTF-8");
			 // The parameters follow a "?", so "u" and "a=1" give "u?a=1". mUrl is set before the
			 // post, so the handler reads the new value.
			 mUrl = url + "?" + msg;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		 
		mHandler.sendEmptyMessage(OPURL);
	 }
	
	public static void openTopUpView(String LayerMsg) {
		// Stored here for the TOP_UP case, which reads it on the handler's thread.
		message = LayerMsg;
		mHandler.sendEmptyMessage(TOP_UP);	    
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		// The back key is not passed to the superclass and the method returns false. It only posts
		// FINISHGAME, and the quit dialog then decides.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			mHandler.sendEmptyMessage(FINISHGAME);
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;	
	}
	
    public class MainHandler extends Handler{
    	
        @Override  
        public void handleMessage(Message msg) {                               
  
        	switch(msg.what){
            case OPURL:
            	Intent intent=new Intent(mContext,WebLayer.class);
            	intent.putExtra("webUrl", mUrl);
            	startActivity(intent);
            	
            	break;
            	
            case FINISHGAME:
    			
			    AlertDialog.Builder build = new AlertDialog.Builder(getContext());
	       	    build.setTitle("提示");
	       	    build.setMessage("是否退出游戏？");
	       	    build.setIcon(R.drawable.icon);
	       	   	build.setPositiveButton("确定", new DialogInterface.OnClickListener(){
	       	    @Override
	       	    public void onClick(DialogInterface dialog, int which) {
	       	    	dialog.dismiss();        	    	
	       	    	// The confirm button ends the game by killing this process, while the cancel
	       	    	// button only closes the dialog.
	       	    	android.os.Process.killProcess(android.os.Process.myPid());
	       	    	System.exit(0);         	    	
	       	    	}
	       	    });
	       	    build.setNegativeButton("取消", new DialogInterface.OnClickListener(){
	       	    @Override
	       	    	public void onClick(DialogInterface dialog, int which) {
	       	    	dialog.dismiss();
	       	    	}
	       	    });
	       	    build.show();
    		    // show() does not block, so guide info is saved as soon as the dialog appears,
    		    // whatever the player then chooses.
    		    GetMessage.saveGuideInfo();
            	
            	break;
            	
            case TOP_UP:
  			
        		Notify_Data data = new Notify_Data();
        		// The stored message is used as the payment URL and handed to AlixPay together
        		// with the activity.
        		data.setUrl(message.toString());
        		
        		AlixPay alixpay = new AlixPay(mActivity,data);
        		alixpay.pay();                    		
            	        	
            	break;
            	
            case LOCAL_MSG:
            	
        		SharedPreferences settings = mContext.getSharedPreferences(rmsname, Context.MODE_PRIVATE);
        		// Clearing first removes every key of the old schedule, so rows from a longer
        		// earlier list do not stay behind.
        		settings.edit().clear().commit();
            	
        	    // Cancel previously scheduled local notifications
        	    AlarmManager am= (AlarmManager)mContext.getSystemService(ALARM_SERVICE);
        	    // Cancels the alarms with request codes 0 to 29. PendingIntent matching ignores
        	    // extras, so the empty message still matches the alarms set below with real text.
        	    for(int i = 0; i < 30;i++){
    				Intent intent1 = new Intent(MT_ACTION);
    				intent1.putExtra("message", "");
    				PendingIntent pi = PendingIntent.getBroadcast(mContext, i, intent1, 0);
    				am.cancel(pi);
        		}
            	
            	// A count of zero or less leaves the preferences cleared and no alarms set, so
            	// CompletedService also schedules nothing.
            	int rowCount = GetMessage.getLocalCount();

				if(rowCount > 0){
	            	SharedPreferences.Editor editor = mContext.getSharedPreferences(rmsname, Context.MODE_PRIVATE).edit();	
	            	editor.putInt("count", rowCount);
	            	editor.putInt("BeingTime", GetMessage.getLocalBeginTime());
	            	editor.putInt("EndTime", GetMessage.getLocalEndTime());
	            	// The save time lets CompletedService subtract the time that has passed since
	            	// this point when it sets the alarms again.
	            	editor.putLong("CurrentTimeMillis", System.currentTimeMillis());
	            	
	            	
					Calendar c = Calendar.getInstance();
					c.setTime(new Date());
					int thishour = c.get(Calendar.HOUR_OF_DAY);
					int thisminute = c.get(Calendar.MINUTE);
					int BeginSecond = GetMessage.getLocalBeginTime() * 60;
					int EndSecond = GetMessage.getLocalEndTime() * 60;
					// Seconds since midnight at minute precision, compared with the begin and end
					// times, which the native side gives in minutes.
					int thisSecond = thishour * 60 * 60 + thisminute * 60;
					
					long sendSecond = 0;
					for(int i = 0; i < rowCount; i++){
						// Outside the window every delay gains a day. With a begin of 480 minutes
						// (28,800 s), at 07:30 thisSecond is 27,000, so a 600 s delay becomes
						// 87,000 s.
						if (thisSecond < BeginSecond || thisSecond > EndSecond){
							sendSecond = 60 * 60 * 24 + GetMessage.getLocalSeconds(i);
						}else{
							sendSecond = GetMessage.getLocalSeconds(i);
						}
				    	// The unshifted delay is stored, and CompletedService applies the day
				    	// shift again itself, based on the save time.
				    	editor.putInt("DelaySecond" + i, GetMessage.getLocalSeconds(i));
				    	editor.putString("SendCont" + i, GetMessage.getLocalContents(i));				    	
						
						// A zero delay inside the window stores the row but sets no alarm.
						if(sendSecond != 0){
							Intent Aintent = new Intent(MT_ACTION);
							Aintent.putExtra("message", GetMessage.getLocalContents(i));
							// Request code i gives each row its own PendingIntent, and
							// FLAG_UPDATE_CURRENT puts this row's text into it.
							PendingIntent pi = PendingIntent.getBroadcast(mContext, i, Aintent, PendingIntent.FLAG_UPDATE_CURRENT);
							am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + sendSecond * 1000, pi);  
						}
					}
					// Committed once after the loop, so the count, the times and all rows are
					// written together.
					editor.commit();					
				}
				
            	break;
        	}      
        }    
    }
    
	private static void acquireWakeLock(Context ctx) { 
	    if (sWakeLock == null) { 
	        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE); 
	        
	        // SCREEN_DIM_WAKE_LOCK keeps the CPU running and the screen on, possibly dimmed.
	        sWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, 
	                                  "com.mellano.Wulin.WakeLock");  
	   
	        WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE); 
	    	sWifiLock = wm.createWifiLock("com.mellano.Wulin.WifiLock");  
		}  
	    // Acquired on every call, even when the locks already existed.
	    sWakeLock.acquire(); 
	    sWifiLock.acquire();  
	}
	
	public static void localMsg() {	  		    
		// Runs the schedule rebuild on the handler's thread, where the native getters are then
		// called.
		mHandler.sendEmptyMessage(LOCAL_MSG);	    
	}
	
	 /**
	  * Returns the Wi-Fi MAC address, or null without a WifiManager or connection info.
	  */
	 public static String getLocalMacAddress() {  
		    WifiManager wifiMgr = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);  
		    WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());  
		    return (null == wifiInfo ? null : wifiInfo.getMacAddress());  
	 }
}
