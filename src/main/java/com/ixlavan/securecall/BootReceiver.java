package com.ixlavan.securecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		MyApplication myApp = (MyApplication) context.getApplicationContext();
		if (myApp.getBoolean("block_enabled", false)) {
			// Restarts the blocking service after boot only if blocking was left enabled.
			context.startService(new Intent(context, BlockCallService.class));
		}
	}
}
