package com.pelvatix.sdk.android;

interface ConfigProvider {
    /**
     * The callback carries no arguments, so implementations must fetch any changed state
     * themselves.
     */
    void onUpdate();
}
