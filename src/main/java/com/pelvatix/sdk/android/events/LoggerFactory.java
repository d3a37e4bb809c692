package com.pelvatix.sdk.android.events;

import android.content.Context;

import org.slf4j.Logger;

/**
 * The SDK's loggers: the slf4j logger of a class, and the analytics sink that the SDK's events
 * ({@link LoggableEvent}) are logged to, tagged with the registration it belongs to.
 */
public class LoggerFactory {
    private static final Logger LOG = getLogger(LoggerFactory.class);
    private static LoggerFactory instance;

    private String releaseId;
    private String accessToken;
    private long sdkBuild;

    public static Logger getLogger(Class<?> type) {
        return org.slf4j.LoggerFactory.getLogger(type);
    }

    /**
     * The context is not used. One instance serves the whole process, created on the first call;
     * synchronized so that concurrent first calls get the same instance.
     */
    public static synchronized LoggerFactory getInstance(Context context) {
        if (instance == null) {
            instance = new LoggerFactory();
        }
        return instance;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    /**
     * Stored as its decimal string, e.g. 42 becomes "42".
     */
    public void setReleaseId(long releaseId) {
        setReleaseId(String.valueOf(releaseId));
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSdkBuild(long sdkBuild) {
        this.sdkBuild = sdkBuild;
    }

    public void logEvent(LoggableEvent event) {
        // Each line is tagged with release id and build only. Until setReleaseId is called the tag
        // prints "null".
        LOG.debug("[{} {}] {}", releaseId, sdkBuild, event);
    }
}
