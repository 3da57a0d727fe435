/*
 * Eager singleton; getAppLock returns null until enableAppLock runs, and each call to
 * enableAppLock replaces the lock with a new, locked one.
 */
package com.ixlavan.securecall.applock;

import android.app.Application;

/**
 * Holds the app's one lock, created when the application starts.
 */
public class LockManager {
	private static final LockManager instance = new LockManager();
	private AppLock appLock;

	public static LockManager getInstance() {
		return instance;
	}

	public void enableAppLock(Application app) {
		appLock = new AppLock(app);
	}

	public AppLock getAppLock() {
		return appLock;
	}
}
