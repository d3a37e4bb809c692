package com.pelvatix.sdk.android;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application and data directory but keeps the SDK's
 * process-wide singletons; forgetting them makes a test start as a new process would.
 */
public final class SdkProcess {
    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[] { PreferencesStore.class, BitplaceDatabase.class }) {
            // Each class must keep its singleton in a static field named instance, or this throws
            // NoSuchFieldException.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
