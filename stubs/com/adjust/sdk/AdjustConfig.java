// Stand-in for the Adjust attribution SDK's config (Adjust's aar is not served here).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    /**
     * The arguments are ignored here, unlike the SDK's config, which keeps them.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
    }
}
