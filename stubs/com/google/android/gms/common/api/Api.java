// Stand-in for Play services' Api token (not served here): names the service a client is built for.
package com.google.android.gms.common.api;

public final class Api {
    public Api(String name) {
    }
}
