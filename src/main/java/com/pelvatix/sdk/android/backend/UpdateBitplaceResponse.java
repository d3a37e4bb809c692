/*
 * Update reply that reads the id exactly as IdResponse does.
 */
package com.pelvatix.sdk.android.backend;

public class UpdateBitplaceResponse extends IdResponse {
	
}
