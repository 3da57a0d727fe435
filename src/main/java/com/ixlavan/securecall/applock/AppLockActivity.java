/*
 * Steps through entries with type and newPasscode as its state: UNLOCK and CHANGE_PASSCODE first
 * check the stored passcode through AppLock, CHANGE_PASSCODE then turns into SET_PASSCODE, and
 * SET_PASSCODE takes the new passcode twice before storing it. It extends Activity rather than
 * BaseActivity, so its own resume never starts another lock screen.
 */
package com.ixlavan.securecall.applock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavan.securecall.MyApplication;
import com.ixlavan.securecall.R;

/**
 * The passcode screen; extra "type" says whether it sets a new passcode, unlocks the app or
 * changes the passcode. Answers RESULT_OK when done, RESULT_CANCELED when left.
 */
public class AppLockActivity extends Activity {
	public static final int SET_PASSCODE = 0;
	public static final int UNLOCK = 1;
	public static final int CHANGE_PASSCODE = 2;

	AppLock appLock;
	int type;
	/** The new passcode's first entry, until it is entered again. */
	String newPasscode;
	TextView prompt;
	EditText passcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_lock);
		appLock = LockManager.getInstance().getAppLock();
		// A missing "type" extra is treated as UNLOCK.
		type = getIntent().getIntExtra("type", UNLOCK);
		prompt = findViewById(R.id.prompt);
		prompt.setText(type == SET_PASSCODE ? R.string.new_passcode : R.string.enter_passcode);
		passcode = findViewById(R.id.passcode);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				enter(passcode.getText().toString());
				// The field is emptied after every entry, accepted or not.
				passcode.setText("");
			}
		});
	}

	private void enter(String entry) {
		if (entry.isEmpty()) {
			refuse(R.string.passcode_empty);
		} else if (type != SET_PASSCODE) {
			// checkPasscode also clears the lock's locked flag when the entry is right.
			if (!appLock.checkPasscode(entry)) {
				refuse(R.string.wrong_passcode);
			} else if (type == UNLOCK) {
				setResult(RESULT_OK);
				finish();
			} else {
				// The current passcode is right; the new one is set as on first use.
				type = SET_PASSCODE;
				prompt.setText(R.string.new_passcode);
			}
		} else if (newPasscode == null) {
			newPasscode = entry;
			prompt.setText(R.string.confirm_passcode);
		} else if (newPasscode.equals(entry)) {
			appLock.setPasscode(entry);
			setResult(RESULT_OK);
			finish();
		} else {
			// After 5678 then 8765 the first entry is dropped, so the next entry starts a new pair
			// rather than confirming.
			newPasscode = null;
			prompt.setText(R.string.new_passcode);
			refuse(R.string.no_match);
		}
	}

	private void refuse(int message) {
		((MyApplication) getApplication()).shortToast(getString(message));
	}

	@Override
	protected void onPause() {
		// Time spent here counts as time in the app.
		appLock.onActivityPaused();
		super.onPause();
	}
}
