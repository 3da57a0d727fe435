/*
 * Unlike the contacts provider, delete and update here change nothing and return 0, query ignores
 * selection and sort order, and each inserted row is its own contact with the same id.
 */
package com.ixlavan.securecall;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider, which Robolectric lacks. Keeps the contacts
 * inserted through Phone.CONTENT_URI (display_name, data1), one number and one id each, and
 * answers PhoneLookup by number and a Phone row by its URI.
 */
public class ContactsStub extends ContentProvider {
	private final List<ContentValues> contacts = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues contact = new ContentValues(values);
		contact.put(Phone._ID, contacts.size() + 1);
		contact.put(Phone.CONTACT_ID, contacts.size() + 1);
		contacts.add(contact);
		return ContentUris.withAppendedId(Phone.CONTENT_URI, contacts.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		boolean lookup = uri.getPathSegments().get(0).equals("phone_lookup");
		String key = uri.getLastPathSegment();
		MatrixCursor c = new MatrixCursor(projection);
		for (ContentValues contact : contacts) {
			if (lookup ? PhoneNumberUtils.compare(key, contact.getAsString(Phone.NUMBER))
					: key.equals(contact.getAsString(Phone._ID))) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; i++)
					row[i] = contact.get(projection[i]);
				c.addRow(row);
			}
		}
		return c;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
