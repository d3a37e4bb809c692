package com.pelvatix.sdk.android;

import android.telephony.TelephonyManager;

/**
 * The tracking mode when cell information is sent with bitplace events: the GSM cell id.
 */
class TelephonyTrackingModeProvider implements TrackingModeProvider {
	private final CellParamsProvider cellParams;

	TelephonyTrackingModeProvider(TelephonyManager telephonyManager) {
		this.cellParams = new GsmCellIdProvider(telephonyManager);
	}

	@Override
	public String getTrackingMode() {
		// Yields whatever the gsmCid entry holds, or null if it is absent.
		return cellParams.getCellParams().get("gsmCid");
	}
}
