/*
 * Checked exception that wraps a cause; only code in this package can construct it.
 */
package com.pelvatix.sdk.android;

public class SdkException extends Exception {

    SdkException(Throwable ex) {
        super(ex);
    }
}
