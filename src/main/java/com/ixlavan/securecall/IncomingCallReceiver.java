package com.ixlavan.securecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class IncomingCallReceiver extends BroadcastReceiver {

	/**
	 * Static so it outlives each receiver instance within the process; a repeated broadcast of the
	 * same state is ignored, so each state change is handled once.
	 */
	private static String mLastState;
	MyApplication myApp;
	String phoneNumber;

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		if (bundle == null)
			return;
		else {
			myApp = (MyApplication) context.getApplicationContext();

			String phoneState = bundle.getString(TelephonyManager.EXTRA_STATE);
			if (!phoneState.equalsIgnoreCase(mLastState)) {

				// Incoming call
				if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
					phoneNumber = bundle
							.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
					if (!(phoneNumber == null || phoneNumber.isEmpty()))
						if (myApp.getBoolean("block_enabled", false)  && myApp.getBoolean("block_incoming", true)) {
							String contactId = Utils.getContactId(context, phoneNumber);
							Cursor c = null;
							Intent blockCallIntent = new Intent(context, BlockCallService.class);
							// With no stored mode, every incoming call is blocked.
							int mode = myApp.getInt("block_mode", MyApplication.BLOCK_ALL_CALLS);
							blockCallIntent.putExtra("phone_number", phoneNumber);
							blockCallIntent.putExtra("outgoing", false);

							switch (mode) {
							case MyApplication.BLOCK_ALL_CALLS:
								// Only marks the call here; the OFFHOOK branch ends it once it is
								// answered, if termination is on.
								myApp.putBoolean("terminate_incoming_call", true);
								context.startService(blockCallIntent);
								break;
							case MyApplication.BLOCK_UNKNOWN_CALLS:
								if (contactId == null) {
									myApp.putBoolean("terminate_incoming_call", true);
									context.startService(blockCallIntent);
								}
	
								break;
							// Here whitelist matches are blocked; ALLOW_EXCLUSION_LIST below
							// blocks every number not listed.
							case MyApplication.BLOCK_EXCLUSION_LIST:
								c = context.getContentResolver().query(DBProvider.CONTENT_URI_WHITELIST, null, DBAdapter.CONTACT_ID + "=" + contactId, null, null);
								if (c != null && c.getCount() > 0) {
									myApp.putBoolean("terminate_incoming_call", true);
									context.startService(blockCallIntent);
								}
								break;
							case MyApplication.ALLOW_EXCLUSION_LIST:
								c = context.getContentResolver().query(DBProvider.CONTENT_URI_WHITELIST, null, DBAdapter.CONTACT_ID + "=" + contactId, null, null);
								if (c == null || c.getCount() <= 0) {
									myApp.putBoolean("terminate_incoming_call", true);
									context.startService(blockCallIntent);
								}
								break;
							}
							if (c != null) {
								c.close();
							}
						}
				}

				if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
					// A missed or rejected call leaves no mark for the next one.
					myApp.putBoolean("terminate_incoming_call", false);
				}
				if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
					// answered
					if (myApp.getBoolean("terminate_unprotected_incoming_calls", true) && myApp.getBoolean("terminate_incoming_call", false)) {
						Utils.endCall(context);
					}
					// Cleared after every answer so an old decision never ends a later call.
					myApp.putBoolean("terminate_incoming_call", false);
				}
			}
			mLastState = phoneState;
		}
	}
}
