/*
 * Anything that can give a text label for itself.
 */
package com.pelvatix.sdk.android;

interface Labelled {

  String getLabel();
}
