/*
 * A screen over the whitelist table reached through DBProvider: contacts come in through the
 * system phone picker's result, a long press deletes a row by its id, and after every change the
 * list is rebuilt from a fresh query.
 */
package com.ixlavan.securecall;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.ixlavan.securecall.applock.BaseActivity;

/**
 * Lists the whitelisted contacts; the button picks a phone number to add, a long press removes
 * one.
 */
public class WhiteList extends BaseActivity {
	SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.white_list);

		// Starts with no cursor; refresh supplies one, whose name and number columns fill the two
		// text lines of each row.
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
				new String[] { DBAdapter.CONTACT_NAME, DBAdapter.CONTACT_NUMBER },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0);
		ListView list = findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The id given here is the row's _id column, which CursorAdapter requires, and it
				// is matched against KEY_ROWID.
				getContentResolver().delete(DBProvider.CONTENT_URI_WHITELIST,
						DBAdapter.KEY_ROWID + "=?", new String[] { String.valueOf(id) });
				refresh();
				return true;
			}
		});
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The request code is not checked on return, so any OK result with data is taken
				// as a picked phone.
				startActivityForResult(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), 0);
			}
		});
		refresh();
	}

	private void refresh() {
		// changeCursor also closes the cursor it replaces; rows come back sorted by contact name.
		adapter.changeCursor(getContentResolver().query(DBProvider.CONTENT_URI_WHITELIST, null,
				null, null, DBAdapter.CONTACT_NAME));
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			// data.getData() is the picked Phone row's URI; the projection order fixes the indices
			// 0 to 3 read below.
			Cursor c = getContentResolver().query(data.getData(), new String[] { Phone.CONTACT_ID,
					Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI }, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					ContentValues values = new ContentValues();
					values.put(DBAdapter.CONTACT_ID, c.getString(0));
					values.put(DBAdapter.CONTACT_NAME, c.getString(1));
					values.put(DBAdapter.CONTACT_NUMBER, c.getString(2));
					values.put(DBAdapter.PHOTO_URI, c.getString(3));
					getContentResolver().insert(DBProvider.CONTENT_URI_WHITELIST, values);
				}
				c.close();
			}
			refresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
