/*
 * Checks MainActivity's defaults, that a changed switch and mode survive building a new activity,
 * and that its whitelist button and settings menu item open their screens.
 */
package com.ixlavan.securecall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.ixlavan.securecall.applock.AppLockSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void settingsAreShownStoredAndOpenTheirScreens() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertTrue(main.blockAllCalls.isChecked());
		assertTrue(main.blockOutgoing.isChecked() && main.blockIncoming.isChecked()
				&& main.terminateUnprotected.isChecked());
		// Blocking starts off, and while it is off the incoming switch is disabled.
		assertFalse(main.blockEnabled.isChecked() || main.blockIncoming.isEnabled());

		main.blockIncoming.setChecked(false);
		main.blockExclusionList.performClick();
		assertEquals(MyApplication.BLOCK_EXCLUSION_LIST, main.myApp.getInt("block_mode", 0));
		// A new activity reads back the stored block_incoming and block_mode, so both changes show
		// again.
		main = Robolectric.setupActivity(MainActivity.class);
		assertTrue(main.blockExclusionList.isChecked() && main.blockOutgoing.isChecked());
		assertFalse(main.blockIncoming.isChecked());

		main.editWhitelist.performClick();
		assertEquals(WhiteList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent()
				.getClassName());
		shadowOf(main).clickMenuItem(R.id.action_settings);
		assertEquals(AppLockSettings.class.getName(), shadowOf(main).getNextStartedActivity()
				.getComponent().getClassName());
	}
}
