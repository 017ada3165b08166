/*
 * Drives LockMonitorService with faked foreground processes, then drives LockScreenActivity with
 * typed passwords. Setup stores the password "1234" and locks one package before each test.
 */
package app.torrilin.applockerpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.torrilin.applockerpattern.databases.DatabaseFunctions;
import app.torrilin.applockerpattern.lockbroadcasts.LockMonitorService;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private Application application;

	@Before
	public void storePasswordAndLock() {

		application = RuntimeEnvironment.getApplication();
		// The static handle outlives a test, so it is cleared before being opened for this test's
		// application.
		DatabaseFunctions.db = null;
		DatabaseFunctions.openDB(application);
		DatabaseFunctions.setPassword("App Locker", application.getPackageName(), "1234", 0);
		DatabaseFunctions.saveApplication("Locked", "com.example.locked");
	}

	private Intent nextActivityWithForeground(String processName) {

		// Makes the given name the only running process, marked foreground.
		RunningAppProcessInfo process = new RunningAppProcessInfo(processName, 1, null);
		process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		process.processState = 2;
		ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activityManager).setProcesses(Collections.singletonList(process));
		// Advances the main looper one second, matching CHECK_INTERVAL_MS, so the service polls
		// against this process.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(application).getNextStartedActivity();
	}

	@Test
	public void monitorOpensLockScreenOverLockedApp() {

		Robolectric.buildService(LockMonitorService.class).create().startCommand(0, 1);

		Intent lock = nextActivityWithForeground("com.example.locked");
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Trace of the checks that follow. The same locked app again starts nothing. This app's
		// own package is skipped. Locked again still matches the remembered name.
		// "com.example.open" replaces the remembered name. Locked once more starts the lock
		// screen.
		assertNull(nextActivityWithForeground("com.example.locked"));
		assertNull(nextActivityWithForeground(application.getPackageName()));
		assertNull(nextActivityWithForeground("com.example.locked"));
		assertNull(nextActivityWithForeground("com.example.open"));
		assertNotNull(nextActivityWithForeground("com.example.locked"));
	}

	private ActivityController<LockScreenActivity> typePassword(String password) {

		// setup() runs create, start and resume, so the views exist before text is typed.
		ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
		((EditText) controller.get().findViewById(R.id.edittext_lock_password)).setText(password);
		controller.get().findViewById(R.id.button_unlock).performClick();
		return controller;
	}

	@Test
	public void lockScreenChecksPassword() {

		assertTrue(typePassword("1234").get().isFinishing());

		LockScreenActivity wrong = typePassword("1111").get();
		assertFalse(wrong.isFinishing());
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		// An empty entry is refused as well.
		assertFalse(typePassword("").get().isFinishing());

		// Back from the still-open wrong-password screen must launch home and finish.
		wrong.onBackPressed();
		Intent home = shadowOf(wrong).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(wrong.isFinishing());
	}
}
