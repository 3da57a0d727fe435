/*
 * Each resume lets AppLock decide whether to show the unlock screen, and each pause stamps the
 * time its timeout is measured from.
 */
package com.ixlavan.securecall.applock;

import android.app.Activity;

/**
 * The app's screens tell the lock when they resume or pause.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		LockManager.getInstance().getAppLock().onActivityResumed(this);
	}

	@Override
	protected void onPause() {
		LockManager.getInstance().getAppLock().onActivityPaused();
		super.onPause();
	}
}
