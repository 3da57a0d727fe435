/*
 * Keeps the passcode in MyApplication's string store under "passcode"; BaseActivity and
 * AppLockActivity report pauses, BaseActivity reports resumes, and a resume that finds the lock
 * set starts AppLockActivity in UNLOCK mode.
 */
package com.ixlavan.securecall.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.ixlavan.securecall.MyApplication;

/**
 * Keeps the passcode and locks the app when it comes back after being left for longer than
 * TIMEOUT; it stays locked, from the app's start too, until the passcode is entered.
 */
public class AppLock {
	private static final long TIMEOUT = 2000;
	private MyApplication myApp;
	private boolean locked = true;
	private long lastPaused;

	public AppLock(Application app) {
		myApp = (MyApplication) app;
	}

	public void setPasscode(String passcode) {
		myApp.putString("passcode", passcode);
		locked = false;
	}

	public boolean isPasscodeSet() {
		return myApp.getString("passcode", null) != null;
	}

	public boolean checkPasscode(String passcode) {
		boolean right = passcode.equals(myApp.getString("passcode", null));
		if (right)
			locked = false;
		return right;
	}

	public void onActivityPaused() {
		lastPaused = SystemClock.elapsedRealtime();
	}

	public void onActivityResumed(Activity activity) {
		if (!isPasscodeSet())
			return;
		// In milliseconds: paused at 10000 and resumed at 11500 gives 1500, which stays unlocked;
		// resumed at 12500 gives 2500 and locks.
		if (SystemClock.elapsedRealtime() - lastPaused > TIMEOUT)
			locked = true;
		if (locked)
			activity.startActivity(new Intent(activity, AppLockActivity.class).putExtra("type",
					AppLockActivity.UNLOCK));
	}
}
