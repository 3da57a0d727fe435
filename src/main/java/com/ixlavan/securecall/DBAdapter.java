package com.ixlavan.securecall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the schema: blacklist and whitelist tables with identical columns, only the whitelist name
 * is exposed as a constant.
 */
public class DBAdapter extends SQLiteOpenHelper {

	public static final String WHITELIST_TABLE = "whitelist_table";
	public static final String KEY_ROWID = "_id";
	public static final String CONTACT_ID = "contact_id";
	public static final String CONTACT_NAME = "contact_name";
	public static final String CONTACT_NUMBER = "contact_number";
	public static final String PHOTO_URI = "photo_uri";

	public static final String DATABASE_NAME = "call reminder";
	private static final String CREATE_BLACKLIST_TABLE = "create table blacklist_table ("
			+ "_id integer primary key autoincrement, "
			+ "contact_id text, "
			+ "contact_name text, "
			+ "contact_number text, "
			+ "photo_uri text "
			+ ");";
	private static final String CREATE_WHITELIST_TABLE = "create table whitelist_table ("
			+ "_id integer primary key autoincrement, "
			+ "contact_id text, "
			+ "contact_name text, "
			+ "contact_number text, "
			+ "photo_uri text "
			+ ");";
	private static final int DATABASE_VERSION = 1;
	private Context context;

	public DBAdapter(Context context) {
		// Raising DATABASE_VERSION makes the helper call onUpgrade with the stored and new
		// versions.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_BLACKLIST_TABLE);
		db.execSQL(CREATE_WHITELIST_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
			int newVersion) {

		for (int i = oldVersion + 1; i <= newVersion; i++) {
		}
	}
	
	private void seedQuickMessages(SQLiteDatabase db) {
		db.execSQL("insert into quick_message_table (quick_message) " +
				"values ('Almost there');");
		db.execSQL("insert into quick_message_table (quick_message) " +
				"values ('Running late');");
		db.execSQL("insert into quick_message_table (quick_message) " +
				"values ('Call you later');");
		db.execSQL("insert into quick_message_table (quick_message) " +
				"values ('Busy right now, I will call you back');");
	}
}
