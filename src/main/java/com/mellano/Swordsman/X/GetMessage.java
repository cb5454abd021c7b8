/*
 * Static bridge between the game's native code and the Android layer. Most Java methods forward to
 * Wulin's static helpers, and most of those post a message to Wulin.mHandler. The native methods
 * save guide info and supply the local-notification schedule as a count, a begin time, an end time
 * and indexed rows. Wulin.onCreate must run first so that mHandler and mContext are set.
 */
package com.mellano.Swordsman.X;

import android.provider.Settings;

public class GetMessage {
	
	public static void openUrl(String sendURL, String sendParas){
		Wulin.openWebView(sendURL, sendParas);
	}
	
	public static void openTopUp(String LayerMsg){
		Wulin.openTopUpView(LayerMsg);
	}
	
	public static void finishgame(){
		Wulin.mHandler.sendEmptyMessage(Wulin.FINISHGAME);
	}
	
	public static void openGoldWebView(String e_username,String e_password,String RecharURL){
	}
	
	public static void openPasswordView(){
	}
	
	public static void localMsg(){
		Wulin.localMsg();
	}
	
	/**
	 * Returns the Wi-Fi MAC address, or null when no Wi-Fi info is available.
	 */
	public static String getAndroidMacAddress(){
		return Wulin.getLocalMacAddress();
	}
	
	public static String getAndroidId(){
		return Settings.System.getString(Wulin.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static native void saveGuideInfo();
	
	public static native int getLocalCount();
	
	public static native int getLocalBeginTime();
	
	public static native int getLocalEndTime();
	
	public static native int getLocalSeconds(int index);
	
	public static native String getLocalContents(int index);
}
