package com.ixlavan.securecall;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.ixlavan.securecall.applock.LockManager;

/**
 * Process-wide holder of preferences and a static context; receivers and activities cast the
 * application context to this class.
 */
public class MyApplication extends Application {

	public static final String TAG = "ixlavan";
	private static SharedPreferences _sharedPreferences;
	private static SharedPreferences.Editor prefEditor;
	private static boolean isPro = false;
	private static final String PRO = "com.ixlavan.callreminder.pro";
	public static Context context;
	
	/**
	 * Stored under block_mode; both receivers and MainActivity.setMode switch on these four
	 * values.
	 */
	public static final int BLOCK_ALL_CALLS = 0;
	public static final int BLOCK_UNKNOWN_CALLS = 1;
	public static final int BLOCK_EXCLUSION_LIST = 2;
	public static final int ALLOW_EXCLUSION_LIST = 3;
	
	public static final int USE_BLACKLIST = 0;
	public static final int USE_WHITELIST = 1;

	public MyApplication() {
		
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this.getApplicationContext();
		_sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// One shared editor; every put commits synchronously, so the next get sees the value, even
		// from a receiver.
		prefEditor = _sharedPreferences.edit();
		LockManager.getInstance().enableAppLock(this);
	}

	public boolean isPro() {
		return isPro;
	}
	

	public void putString(String name, String value) {
		prefEditor.putString(name, value);
		prefEditor.commit();
	}

	public void putBoolean(String name, boolean value) {
		prefEditor.putBoolean(name, value);
		prefEditor.commit();
	}

	public void putInt(String name, int value) {
		prefEditor.putInt(name, value);
		prefEditor.commit();
	}

	public void putLong(String name, long value) {
		prefEditor.putLong(name, value);
		prefEditor.commit();
	}

	public String getString(String name, String defValue) {
		return _sharedPreferences.getString(name, defValue);
	}

	public boolean getBoolean(String name, boolean defValue) {
		return _sharedPreferences.getBoolean(name, defValue);
	}

	public int getInt(String name, int defValue) {
		return _sharedPreferences.getInt(name, defValue);
	}

	public long getLong(String name, long defValue) {
		return _sharedPreferences.getLong(name, defValue);
	}

	public int getCount() {
		int count = _sharedPreferences.getInt("count", 0);
		// Resets before overflow: past Integer.MAX_VALUE - 500 it restarts, returning and storing
		// 1; a stored 0 likewise returns 1.
		if (count > (Integer.MAX_VALUE - 500)) {
			count = 0;
		}
		prefEditor.putInt("count", ++count);
		prefEditor.commit();
		return count;
	}

	public void shortToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void longToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

}
