package com.ixlavan.securecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.telephony.PhoneNumberUtils;

public class OutgoingCallReceiver extends BroadcastReceiver {

	MyApplication myApp;
	String phoneNumber;

	public void onReceive(Context context, Intent intent) {
		myApp = (MyApplication) context.getApplicationContext();

		// All four must hold; block_call and block_outgoing default to true, block_enabled to
		// false.
		if (myApp.getBoolean("block_call", true) && myApp.getBoolean("block_enabled", false)  && myApp.getBoolean("block_outgoing", true) && intent.getAction().equalsIgnoreCase(
				"android.intent.action.NEW_OUTGOING_CALL")) {
			
			// Keeps IncomingCallReceiver from ending this call when it goes OFFHOOK.
			myApp.putBoolean("terminate_incoming_call", false);
			phoneNumber = intent
					.getStringExtra("android.intent.extra.PHONE_NUMBER");
			
			// Emergency numbers are never blocked; from API 21 the region-aware check is added.
			if (PhoneNumberUtils.isEmergencyNumber(phoneNumber)) {
				return;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && PhoneNumberUtils.isLocalEmergencyNumber(context, phoneNumber)) {
				return;
			}
			String contactId = Utils.getContactId(context, phoneNumber);
			Cursor c = null;
			Intent blockCallIntent = new Intent(context, BlockCallService.class);
			int mode = myApp.getInt("block_mode", MyApplication.BLOCK_ALL_CALLS);
			blockCallIntent.putExtra("phone_number", phoneNumber);
			blockCallIntent.putExtra("outgoing", true);
			
			switch (mode) {
			case MyApplication.BLOCK_ALL_CALLS:
				// A null result number cancels the dial; aborting keeps later receivers from
				// seeing it.
				setResultData(null);
				abortBroadcast();
				context.startService(blockCallIntent);
				break;
			case MyApplication.BLOCK_UNKNOWN_CALLS:
				if (contactId == null) {
					setResultData(null);
					abortBroadcast();
					context.startService(blockCallIntent);
				}

				break;
			case MyApplication.BLOCK_EXCLUSION_LIST:
				c = context.getContentResolver().query(DBProvider.CONTENT_URI_WHITELIST, null, DBAdapter.CONTACT_ID + "=" + contactId, null, null);
				if (c != null && c.getCount() > 0) {
					setResultData(null);
					abortBroadcast();
					context.startService(blockCallIntent);
				}
				break;
			case MyApplication.ALLOW_EXCLUSION_LIST:
				c = context.getContentResolver().query(DBProvider.CONTENT_URI_WHITELIST, null, DBAdapter.CONTACT_ID + "=" + contactId, null, null);
				if (c == null || c.getCount() <= 0) {
					setResultData(null);
					abortBroadcast();
					context.startService(blockCallIntent);
				}
				break;
			}
			if (c != null) {
				c.close();
			}
		}
		// Rearmed after every broadcast, blocked or not.
		myApp.putBoolean("block_call", true);
	}
}
