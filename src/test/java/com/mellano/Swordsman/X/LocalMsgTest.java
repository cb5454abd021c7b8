/*
 * Robolectric tests for local notifications: a schedule is written to the file named by the
 * GAME_SCHEDULE environment variable, GetMessage.localMsg() stores it in Wulin's preferences and
 * sets one RTC_WAKEUP alarm per row, a fired alarm leads to AlarmService posting a notification,
 * and a boot broadcast leads to CompletedService rebuilding the alarms from the preferences. The
 * schedule's first line fills BeingTime and EndTime, and each later row is a delay in seconds
 * followed by a message. The alarms are read back through the shadow AlarmManager.
 */
package com.mellano.Swordsman.X;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalMsgTest {

	Application app;
	AlarmManager am;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Every test launches Wulin first, so GetMessage has a running activity to work with.
		AppTest.launch();
	}

	/** Gives the native side this schedule, then runs GetMessage.localMsg(). */
	void localMsg(String schedule) throws Exception {
		// GAME_SCHEDULE must be set in the test environment; Files.write replaces whatever the
		// file already holds.
		Files.write(Paths.get(System.getenv("GAME_SCHEDULE")), schedule.getBytes("UTF-8"));
		GetMessage.localMsg();
		AppTest.idle();
	}

	/** Starts the service that a receiver asked for, resolved through the manifest. */
	Service startedService() throws Exception {
		Intent intent = shadowOf(app).getNextStartedService();
		String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
		// The class named in the manifest is built and run through onStartCommand with flags 0 and
		// startId 1.
		return Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1).get();
	}

	void boot() throws Exception {
		app.sendBroadcast(new Intent("com.mellano.Swordsman.X.BOOT_RECEIVER"));
		AppTest.idle();
		// Consumes the started-service intent, so each boot() expects exactly one new
		// CompletedService start.
		assertTrue(startedService() instanceof CompletedService);
	}

	List<ScheduledAlarm> alarms() {
		return shadowOf(am).getScheduledAlarms();
	}

	/** Asserts that alarm i fires about seconds from now, with this message. */
	void assertAlarm(int i, long seconds, String message) {
		ScheduledAlarm alarm = alarms().get(i);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The allowed slack is 5000 ms; for a 600 s row the alarm must fall within now + 600000 ±
		// 5000 ms.
		assertEquals(System.currentTimeMillis() + seconds * 1000, alarm.triggerAtTime, 5000);
		// The message is read from the intent saved inside the alarm's PendingIntent.
		assertEquals(message, shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"));
	}

	SharedPreferences settings() {
		return app.getSharedPreferences(Wulin.rmsname, Context.MODE_PRIVATE);
	}

	@Test
	public void localMsgStoresScheduleAndSetsOneAlarmPerRow() throws Exception {
		// The window 0..1439 with two rows should give count 2, with the second row stored under
		// the index-1 keys.
		localMsg("0 1439\n600 体力已满\n1200 活动开始\n");
		SharedPreferences settings = settings();
		assertEquals(2, settings.getInt("count", 0));
		assertEquals(0, settings.getInt("BeingTime", -1));
		assertEquals(1439, settings.getInt("EndTime", -1));
		assertEquals(System.currentTimeMillis(), settings.getLong("CurrentTimeMillis", 0), 5000);
		assertEquals(1200, settings.getInt("DelaySecond1", 0));
		assertEquals("活动开始", settings.getString("SendCont1", null));
		assertEquals(2, alarms().size());
		assertAlarm(0, 600, "体力已满");
		assertAlarm(1, 1200, "活动开始");
	}

	@Test
	public void outsideWindowShiftsADayAndZeroDelayInsideSetsNothing() throws Exception {
		// The window 1440..1440 does not hold the current time, so each delay gains 86400 s: row
		// "0 b" fires at 86400 and row "600 a" at 87000.
		localMsg("1440 1440\n600 a\n0 b\n");
		assertEquals(2, alarms().size());
		assertAlarm(0, 86400, "b");
		assertAlarm(1, 87000, "a");

		// Inside the window a zero delay sets no alarm, but the row is still stored with
		// DelaySecond0 = 0.
		localMsg("0 1439\n0 b\n");
		assertEquals(0, alarms().size());
		assertEquals(0, settings().getInt("DelaySecond0", -1));
	}

	@Test
	public void secondLocalMsgReplacesFirstSchedule() throws Exception {
		localMsg("0 1439\n600 a\n1200 b\n");
		// The second call cancels the first call's alarms and drops the index-1 keys that only the
		// first call wrote.
		localMsg("0 1439\n300 c\n");
		assertEquals(1, alarms().size());
		assertAlarm(0, 300, "c");
		assertEquals(1, settings().getInt("count", 0));
		assertFalse(settings().contains("SendCont1"));
	}

	@Test
	public void alarmPostsNotificationThatOpensWulin() throws Exception {
		localMsg("0 1439\n600 体力已满\n");
		// Firing the alarm sends its PendingIntent, which should lead to AlarmService being
		// started.
		shadowOf(am).fireAlarm(alarms().get(0));
		AppTest.idle();
		assertTrue(startedService() instanceof AlarmService);

		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("《幻想武侠》", shadowOf(posted.get(0)).getContentTitle());
		assertEquals("体力已满\n点击进入游戏！", shadowOf(posted.get(0)).getContentText());
		posted.get(0).contentIntent.send();
		AppTest.idle();
		assertEquals(Wulin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bootRebuildsAlarmsShortenedByElapsedTime() throws Exception {
		localMsg("0 1439\n600 a\n50 b\n");
		// Backdating by 100000 ms makes 100 s seem to have passed, so row 0 has 600 − 100 = 500 s
		// left and row 1 (50 s) has expired.
		settings().edit().putLong("CurrentTimeMillis", System.currentTimeMillis() - 100000).commit();
		// A restart loses the alarms; row 1's 50 s have passed, so only row 0 is set again.
		for (ScheduledAlarm alarm : alarms()) {
			// Cancelling clears the shadow's alarm list, so only the alarms that boot() sets are
			// counted.
			am.cancel(alarm.operation);
		}
		boot();
		assertEquals(1, alarms().size());
		assertAlarm(0, 500, "a");
	}

	@Test
	public void bootRebuildsNothingWithoutAValidSchedule() throws Exception {
		long past = System.currentTimeMillis() - 100000;
		SharedPreferences.Editor[] cases = {
			settings().edit().putInt("count", 0).putLong("CurrentTimeMillis", past),
			settings().edit().putInt("BeingTime", -1).putLong("CurrentTimeMillis", past),
			settings().edit().remove("CurrentTimeMillis"),
			settings().edit().putLong("CurrentTimeMillis", System.currentTimeMillis() + 100000),
		};
		for (SharedPreferences.Editor edit : cases) {
			settings().edit().clear().putInt("count", 1).putInt("EndTime", 1439).putInt("DelaySecond0", 600).commit();
			edit.commit();
			boot();
			assertEquals(0, alarms().size());
		}
	}
}
