/*
 * Robolectric tests that start Wulin through the launcher intent and then drive it through
 * GetMessage's static calls: the wake and Wi-Fi locks, opening a URL in WebLayer, top-up through
 * AlixPay, the exit dialog and the device ids. Most GetMessage calls here are followed by idle()
 * so that work queued on the main looper has run before the asserts. launch(), lock() and idle()
 * are package-level helpers that LocalMsgTest reuses.
 */
package com.mellano.Swordsman.X;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/** Starts Wulin from the launcher intent, resolved through the manifest. */
	static ActivityController<Wulin> launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Resolving through the package manager fails the test if the manifest stops routing the
		// launcher intent to Wulin, not just if Wulin breaks.
		assertEquals(Wulin.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// setup() takes the activity through create, start and resume, so the locks and
		// Wulin.mActivity are in place when it returns.
		return Robolectric.buildActivity(Wulin.class, intent).setup();
	}

	/**
	 * getDeclaredField throws NoSuchFieldException unless the name matches Wulin's own field
	 * exactly; setAccessible lets tests read and reset the private statics.
	 */
	static Field lock(String field) throws Exception {
		Field f = Wulin.class.getDeclaredField(field);
		f.setAccessible(true);
		return f;
	}

	static void idle() {
		// idle() runs every task queued on the main looper, including ones queued while it runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsFromLauncherHoldingLocks() throws Exception {
		// Other tests leave their Wulin and its locks alive: this one makes its own locks.
		lock("sWakeLock").set(null, null);
		lock("sWifiLock").set(null, null);
		ActivityController<Wulin> controller = launch();
		// Wulin.mActivity is static, so after this launch it must point at the newest instance and
		// not at one left by another test.
		assertEquals(controller.get(), Wulin.mActivity);
		PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) lock("sWakeLock").get(null);
		WifiManager.WifiLock wifiLock = (WifiManager.WifiLock) lock("sWifiLock").get(null);
		assertTrue(wakeLock.isHeld());
		assertTrue(wifiLock.isHeld());
		// Pausing runs the native saveGuideInfo; destroying releases the locks.
		controller.pause().stop().destroy();
		// The lock objects read before destroy are the ones checked here, so new locks created
		// later could not hide a release that did not happen.
		assertFalse(wakeLock.isHeld());
		assertFalse(wifiLock.isHeld());
	}

	@Test
	public void openUrlShowsUrlWithParamsInWebLayer() throws Exception {
		Wulin wulin = launch().get();
		GetMessage.openUrl("http://localhost/news", "user=7&page=2");
		idle();
		Intent intent = shadowOf(wulin).getNextStartedActivity();
		assertEquals(WebLayer.class.getName(), wulin.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// Building WebLayer from the same intent carries the "webUrl" extra into its loadUrl call.
		WebLayer web = Robolectric.buildActivity(WebLayer.class, intent).setup().get();
		WebView view = web.findViewById(R.id.WebView);
		assertEquals("http://localhost/news?user=7&page=2", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void openTopUpHandsMessageToPaymentWhichAnswersUnpaid() throws Exception {
		launch();
		// AlixPay.pay() shows a toast of its fixed prefix plus the order URL and returns false, so
		// that toast is the only sign that the message reached payment.
		GetMessage.openTopUp("http://localhost/order?id=42");
		idle();
		assertEquals("未支付: http://localhost/order?id=42", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void finishgameAndBackKeyAskBeforeExit() throws Exception {
		Wulin wulin = launch().get();
		GetMessage.finishgame();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("是否退出游戏？", shadowOf(dialog).getMessage());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());

		// Back returns false here yet still opens a new dialog, so the key event does not finish
		// the activity directly.
		assertFalse(wulin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// The identity check proves that a fresh dialog was built, not the earlier one shown
		// again.
		assertTrue(again != dialog && again.isShowing());
		assertFalse(wulin.isFinishing());
	}

	@Test
	public void deviceIdsAreWhatTheDeviceReports() throws Exception {
		Wulin wulin = launch().get();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:1a:2b:3c:4d:5e");
		// The MAC comes from the shadow WifiManager's connection info, so it has to be set before
		// getAndroidMacAddress() runs.
		shadowOf((WifiManager) wulin.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		Settings.System.putString(wulin.getContentResolver(), Settings.Secure.ANDROID_ID, "9f3c2a1b7d");
		assertEquals("02:1a:2b:3c:4d:5e", GetMessage.getAndroidMacAddress());
		assertEquals("9f3c2a1b7d", GetMessage.getAndroidId());
	}
}
