/*
 * Toasts each blocked call it is started with, worded by the boolean extra "outgoing"; a start
 * without "phone_number" only keeps the service running.
 */
package com.ixlavan.securecall;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while blocking is on; started with a blocked call's extras, it tells the user about it.
 */
public class BlockCallService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("phone_number")) {
			int message = intent.getBooleanExtra("outgoing", false) ? R.string.blocked_outgoing
					: R.string.blocked_incoming;
			((MyApplication) getApplication()).shortToast(getString(message,
					intent.getStringExtra("phone_number")));
		}
		// START_STICKY makes the system restart a killed service with a null intent, which the
		// check above skips.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
