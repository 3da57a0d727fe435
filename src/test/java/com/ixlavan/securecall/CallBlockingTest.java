/*
 * Exercises the call receivers by sending system broadcasts through the application and running
 * the main looper, then reads the outcome from BlockCallService starts, aborted dials and
 * TelecomStub's flag. setUp stores two contacts in ContactsStub, whitelists LISTED by its contact
 * id and turns blocking on; the static flag is reset because it outlives each test.
 */
package com.ixlavan.securecall;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TelecomStub.class)
public class CallBlockingTest {
	static final String LISTED = "5551234", CONTACT = "5559876", UNKNOWN = "5550000";
	MyApplication myApp;

	@Before
	public void setUp() {
		myApp = (MyApplication) RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
		for (String number : new String[] { LISTED, CONTACT }) {
			ContentValues contact = new ContentValues();
			contact.put(Phone.NUMBER, number);
			myApp.getContentResolver().insert(Phone.CONTENT_URI, contact);
		}
		ContentValues listed = new ContentValues();
		listed.put(DBAdapter.CONTACT_ID, Utils.getContactId(myApp, LISTED));
		myApp.getContentResolver().insert(DBProvider.CONTENT_URI_WHITELIST, listed);
		myApp.putBoolean("block_enabled", true);
		TelecomStub.callEnded = false;
	}

	private void send(Intent intent) {
		myApp.sendBroadcast(intent);
		// Broadcast receivers run on the main looper, so idling it makes them handle the intent
		// before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void phoneState(String state, String number) {
		send(new Intent(ACTION_PHONE_STATE_CHANGED).putExtra(EXTRA_STATE, state).putExtra(
				EXTRA_INCOMING_NUMBER, number));
	}

	/** Rings from the number; answers the BlockCallService start it caused, or null. */
	private Intent ring(String number) {
		// Going idle first means each ring starts from the idle state rather than following an
		// earlier call.
		phoneState(EXTRA_STATE_IDLE, null);
		phoneState(EXTRA_STATE_RINGING, number);
		return shadowOf(myApp).getNextStartedService();
	}

	/** Dials the number; tells whether the dial was aborted and BlockCallService started. */
	private boolean dial(String number) {
		final String[] result = { null };
		// The ordered broadcast starts with the number as result data; the final receiver reads
		// what is left after the app's receiver, and null there means the dial was aborted.
		myApp.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(
				Intent.EXTRA_PHONE_NUMBER, number), null, new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				result[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, number, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(myApp).getNextStartedService();
		// Result data must be null exactly when an outgoing BlockCallService start was recorded.
		assertEquals(result[0] == null, service != null && service.getBooleanExtra("outgoing", false));
		return service != null;
	}

	private void mode(int mode) {
		myApp.putInt("block_mode", mode);
	}

	@Test
	public void blockedIncomingCallIsShownAndEndedWhenAnswered() {
		// The ring's intent is run through the real service, whose toast names the blocked number.
		Robolectric.buildService(BlockCallService.class, ring(UNKNOWN)).create().startCommand(0, 1);
		assertEquals("Blocked incoming call from " + UNKNOWN, ShadowToast.getTextOfLatestToast());
		// Answering the blocked call makes the app end it.
		phoneState(EXTRA_STATE_OFFHOOK, null);
		assertTrue(TelecomStub.callEnded);

		TelecomStub.callEnded = false;
		mode(MyApplication.BLOCK_UNKNOWN_CALLS);
		ring(UNKNOWN); // missed; the contact's call that follows must stay up
		ring(CONTACT);
		phoneState(EXTRA_STATE_OFFHOOK, null);
		// With this setting off, an answered unknown call is left up even in this mode.
		myApp.putBoolean("terminate_unprotected_incoming_calls", false);
		ring(UNKNOWN);
		phoneState(EXTRA_STATE_OFFHOOK, null);
		assertFalse(TelecomStub.callEnded);
	}

	@Test
	public void incomingCallsAreBlockedByMode() {
		// With no mode set, every ring is blocked, whitelisted or not.
		assertTrue(ring(LISTED) != null && ring(UNKNOWN) != null);
		mode(MyApplication.BLOCK_UNKNOWN_CALLS);
		assertTrue(ring(CONTACT) == null && ring(UNKNOWN) != null);
		mode(MyApplication.BLOCK_EXCLUSION_LIST);
		// BLOCK_EXCLUSION_LIST blocks only whitelisted numbers, and ALLOW_EXCLUSION_LIST below
		// allows only them.
		assertTrue(ring(LISTED) != null && ring(CONTACT) == null && ring(UNKNOWN) == null);
		mode(MyApplication.ALLOW_EXCLUSION_LIST);
		assertTrue(ring(LISTED) == null && ring(CONTACT) != null && ring(UNKNOWN) != null);
		myApp.putBoolean("block_incoming", false);
		// Turning off incoming blocking, then blocking as a whole, stops any service start.
		assertNull(ring(UNKNOWN));
		myApp.putBoolean("block_enabled", false);
		assertNull(ring(UNKNOWN));
	}

	@Test
	public void outgoingCallsAreBlockedByMode() {
		// "112" is let through even in the default mode, which blocks both other numbers.
		assertTrue(dial(LISTED) && dial(UNKNOWN) && !dial("112"));
		mode(MyApplication.BLOCK_UNKNOWN_CALLS);
		assertTrue(!dial(CONTACT) && dial(UNKNOWN));
		mode(MyApplication.BLOCK_EXCLUSION_LIST);
		assertTrue(dial(LISTED) && !dial(CONTACT) && !dial(UNKNOWN));
		mode(MyApplication.ALLOW_EXCLUSION_LIST);
		assertTrue(!dial(LISTED) && dial(CONTACT) && dial(UNKNOWN));
		myApp.putBoolean("block_outgoing", false);
		assertFalse(dial(UNKNOWN));
	}

	@Test
	public void bootStartsTheServiceOnlyWhenBlockingIsOn() {
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(BlockCallService.class.getName(), shadowOf(myApp).getNextStartedService()
				.getComponent().getClassName());
		myApp.putBoolean("block_enabled", false);
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(myApp).getNextStartedService());
	}
}
