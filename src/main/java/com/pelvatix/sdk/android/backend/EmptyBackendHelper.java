/*
 * Declares a package-private class with no fields or methods.
 */
package com.pelvatix.sdk.android.backend;

class EmptyBackendHelper {
}
