/*
 * Shows one button that opens AppLockActivity in CHANGE_PASSCODE mode; as a BaseActivity this
 * screen is itself behind the lock.
 */
package com.ixlavan.securecall.applock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixlavan.securecall.R;

/**
 * Lets the user change the passcode, once one is set.
 */
public class AppLockSettings extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button changePasscode = new Button(this);
		changePasscode.setText(R.string.change_passcode);
		// Read once at creation, so the button does not follow a passcode set or cleared while
		// this screen stays open.
		changePasscode.setEnabled(LockManager.getInstance().getAppLock().isPasscodeSet());
		changePasscode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(AppLockSettings.this, AppLockActivity.class).putExtra(
						"type", AppLockActivity.CHANGE_PASSCODE));
			}
		});
		setContentView(changePasscode);
	}
}
