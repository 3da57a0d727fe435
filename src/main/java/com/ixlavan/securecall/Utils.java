/*
 * Static helpers: looking up a contact's id by phone number, and ending the current call through
 * TelecomManager.
 */
package com.ixlavan.securecall;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.telecom.TelecomManager;

public class Utils {

	/**
	 * Id of the contact whose number matches, or null for a number not in the contacts.
	 */
	public static String getContactId(Context context, String phoneNumber) {
		// PhoneLookup compares the encoded number against stored ones, so several rows may match;
		// only the first row's id is used.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		Cursor c = context.getContentResolver().query(uri, new String[] { PhoneLookup._ID }, null, null, null);
		String contactId = null;
		if (c != null) {
			if (c.moveToFirst())
				contactId = c.getString(0);
			c.close();
		}
		return contactId;
	}

	public static void endCall(Context context) {
		((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
	}
}
