/*
 * Fills a Bitplace from a read reply's data object, then sets the id it was given and the "FULL"
 * label.
 */
package com.pelvatix.sdk.android.backend;

import com.pelvatix.sdk.android.datatypes.Bitplace;

import org.json.JSONException;

public class ReadBitplaceResponse extends BackendResponse {

	private long bitplaceId;

	public void setBitplaceId(long bitplaceId) {
		this.bitplaceId = bitplaceId;
	}

	public Bitplace getResult() {
		Bitplace bp = new Bitplace();
		try {
			bp.readFromJson(getData());
			bp.setBitplaceId(bitplaceId);
			bp.setLabel("FULL");
		} catch (JSONException e) {
			logJsonError(e);
		}
		return bp;
	}
}
