/*
 * Drives the lock through MainActivity's enable switch and the passcode screens under Robolectric,
 * whose clock moves only when a test advances it; each passcode screen is built fresh from an
 * intent and fed entries, and its result is handed back to MainActivity by hand.
 */
package com.ixlavan.securecall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixlavan.securecall.applock.*;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/** Opens the passcode screen that the intent names and types the entries into it. */
	private AppLockActivity enter(Intent intent, String... entries) {
		AppLockActivity lock = Robolectric.buildActivity(AppLockActivity.class, intent).setup().get();
		for (String entry : entries) {
			((EditText) lock.findViewById(R.id.passcode)).setText(entry);
			lock.findViewById(R.id.ok).performClick();
		}
		return lock;
	}

	/** Flips the enable switch; answers the passcode screen it opens with the entries. */
	private void turnOn(String... entries) {
		main.blockEnabled.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AppLockActivity.SET_PASSCODE, intent.getIntExtra("type", -1));
		// The lock screen's result code, RESULT_CANCELED unless it finished with RESULT_OK, is
		// delivered to MainActivity as if the screen had returned.
		shadowOf(main).receiveResult(intent, shadowOf(enter(intent, entries)).getResultCode(), null);
	}

	@Test
	public void turningBlockingOnAndOff() {
		// One entry only asks for confirmation, so the screen answers RESULT_CANCELED and the
		// switch must stay off.
		turnOn("1234");
		assertFalse(main.blockEnabled.isChecked());
		turnOn("1234", "1234");
		assertTrue(main.myApp.getBoolean("block_enabled", false) && main.blockIncoming.isEnabled());
		assertEquals(BlockCallService.class.getName(), shadowOf(main.getApplication())
				.getNextStartedService().getComponent().getClassName());

		main.blockEnabled.performClick();
		assertFalse(main.myApp.getBoolean("block_enabled", true) || main.blockIncoming.isEnabled());
		assertNotNull(shadowOf(main.getApplication()).getNextStoppedService());
		assertFalse(LockManager.getInstance().getAppLock().isPasscodeSet());
	}

	@Test
	public void comingBackAsksForThePasscode() {
		turnOn("1234", "1234");
		// The clock has not moved, so the gap is 0 and the app stays unlocked.
		controller.pause().resume();
		assertNull(shadowOf(main).getNextStartedActivity());
		controller.pause();
		// Five seconds exceed the 2000 ms TIMEOUT, so the next resume starts the unlock screen.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		controller.resume();
		AppLockActivity lock = enter(shadowOf(main).getNextStartedActivity(), "4321");
		// A wrong entry only toasts and leaves the screen open.
		assertFalse(lock.isFinishing());
		lock = enter(lock.getIntent(), "1234");
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
		// The right entry cleared the lock, so a quick pause and resume asks nothing.
		controller.pause().resume();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void changingThePasscode() {
		turnOn("1234", "1234");
		shadowOf(main).clickMenuItem(R.id.action_settings);
		AppLockSettings settings = Robolectric.buildActivity(AppLockSettings.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// The settings screen's only view is the change button; it opens CHANGE_PASSCODE, answered
		// with the old passcode and then the new one twice.
		enter(shadowOf(settings).getNextStartedActivity(), "1234", "5678", "5678");
		AppLock appLock = LockManager.getInstance().getAppLock();
		assertTrue(!appLock.checkPasscode("1234") && appLock.checkPasscode("5678"));
	}

	@Test
	public void refusedEntries() {
		Intent intent = new Intent().putExtra("type", AppLockActivity.CHANGE_PASSCODE);
		LockManager.getInstance().getAppLock().setPasscode("1234");
		// Each enter call builds a new screen, so nothing carries over between runs; here all
		// three entries are wrong.
		assertFalse(enter(intent, "5678", "5678", "5678").isFinishing());
		assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
		// The right passcode switches to SET_PASSCODE, where an empty entry is refused.
		enter(intent, "1234", "");
		assertEquals("Passcode is empty", ShadowToast.getTextOfLatestToast());
		// 8765 does not confirm 5678, so the pair restarts and the last 5678 is only a first
		// entry; the stored passcode stays 1234.
		enter(intent, "1234", "5678", "8765", "5678");
		assertEquals("Passcodes differ", ShadowToast.getTextOfLatestToast());
		assertTrue(LockManager.getInstance().getAppLock().checkPasscode("1234"));
	}
}
