/*
 * endCall only sets callEnded; the real one ends the ongoing call.
 */
package com.ixlavan.securecall;

import android.telecom.TelecomManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/**
 * Stand-in for the telephony device behind TelecomManager: records that the call was ended.
 */
@Implements(TelecomManager.class)
public class TelecomStub extends ShadowTelecomManager {
	public static boolean callEnded;

	@Implementation
	public boolean endCall() {
		callEnded = true;
		return true;
	}
}
