/*
 * Inserts two contacts into ContactsStub, opens WhiteList from MainActivity and feeds it picker
 * results by hand: two picks, then a cancel that must add nothing. A long press then removes the
 * first row, and the table is checked through DBProvider.
 */
package com.ixlavan.securecall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {

	private void pick(WhiteList whiteList, Uri contact) {
		whiteList.findViewById(R.id.add).performClick();
		Intent pick = shadowOf(whiteList).getNextStartedActivity();
		assertEquals(Phone.CONTENT_URI, pick.getData());
		// A null contact answers RESULT_CANCELED, which WhiteList ignores.
		shadowOf(whiteList).receiveResult(pick, contact == null ? Activity.RESULT_CANCELED
				: Activity.RESULT_OK, new Intent().setData(contact));
	}

	@Test
	public void pickedContactsAreListedAndRemoved() {
		Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Uri[] contacts = new Uri[2];
		for (int i = 0; i < 2; i++) {
			ContentValues contact = new ContentValues();
			contact.put(Phone.DISPLAY_NAME, "Contact " + i);
			contact.put(Phone.NUMBER, "555000" + i);
			// ContactsStub returns a Phone URI with the new row's id, the data a picker would hand
			// back.
			contacts[i] = main.getContentResolver().insert(Phone.CONTENT_URI, contact);
		}
		main.editWhitelist.performClick();
		WhiteList whiteList = Robolectric.buildActivity(WhiteList.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		pick(whiteList, contacts[0]);
		pick(whiteList, contacts[1]);
		pick(whiteList, null);
		ListView list = (ListView) whiteList.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());

		// Rows sort by name, so position 0 is "Contact 0"; its adapter id is the row id the
		// listener deletes by.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getItemIdAtPosition(0));
		assertEquals(1, list.getAdapter().getCount());
		Cursor listed = (Cursor) list.getItemAtPosition(0);
		assertEquals("5550001", listed.getString(listed.getColumnIndex(DBAdapter.CONTACT_NUMBER)));
		Cursor table = main.getContentResolver().query(DBProvider.CONTENT_URI_WHITELIST, null, null,
				null, null);
		assertTrue(table.getCount() == 1 && table.moveToFirst());
		// The kept row's CONTACT_ID is the id the phone lookup finds for 5550001, the second
		// contact's.
		assertEquals(Utils.getContactId(main, "5550001"), table.getString(table.getColumnIndex(
				DBAdapter.CONTACT_ID)));
	}
}
