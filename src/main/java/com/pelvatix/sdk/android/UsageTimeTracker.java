/*
 * Accumulates three usage totals in milliseconds: GPS use, location tracking sessions and high
 * power tracking. They live in the private SharedPreferences file GpsUsageTrackerState. Each total
 * has a start-time key, where 0 means not running. A start stores the current time if no start is
 * stored. The matching stop adds now minus that start to the total and resets the key to 0.
 * Because the start time is kept in preferences, a run survives the process being killed, and the
 * next stop counts from the first stored start.
 */
package com.pelvatix.sdk.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.GpsStatus;

import com.pelvatix.sdk.android.events.LoggerFactory;

import org.slf4j.Logger;

class UsageTimeTracker implements GpsEventListener {
    private static final Logger LOG = LoggerFactory.getLogger(GpsEventListener.class);

    /**
     * Name of the private preferences file that holds every key below.
     */
    private static final String GPS_USAGE_TRACKER_STATE = "GpsUsageTrackerState";
    private static final String LAST_GPS_STARTED_TIME = "LAST_GPS_STARTED_TIME";
    private static final String TOTAL_GPS_USAGE_TIME = "TOTAL_GPS_USAGE_TIME";

    private static final String LAST_TRACKING_STARTED_TIME = "LAST_TRACKING_STARTED_TIME";
    private static final String TOTAL_TRACKING_TIME = "TOTAL_TRACKING_TIME";

    private static final String LAST_HIGH_POWER_TRACKING_STARTED_TIME = "LAST_HIGH_POWER_TRACKING_STARTED_TIME";
    private static final String TOTAL_HIGH_POWER_TRACKING_TIME = "TOTAL_HIGH_POWER_TRACKING_TIME";

    final SharedPreferences prefs;

    UsageTimeTracker(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        this.prefs = context.getSharedPreferences(GPS_USAGE_TRACKER_STATE, Context.MODE_PRIVATE);
    }

    @Override
    public void onGpsStatusChanged(int eventCode) {
        if (eventCode == GpsStatus.GPS_EVENT_STARTED) {
            // A non-zero stored start means an earlier start was never matched by a stop. The
            // older time is kept, so that stretch is still counted.
            if (getLastGpsStartedTime() == 0) {
                setLastGpsStartedTime(now());
            } else {
                LOG.info("Service has been probably killed with the GPS active");
            }
        } else if (eventCode == GpsStatus.GPS_EVENT_STOPPED) {
            long lastStarted = getLastGpsStartedTime();
            if (lastStarted != 0) {
                // Example: a start stored at 10000 and a stop at 25000 add 15000 ms to the GPS
                // total.
                long runLength = now() - lastStarted;
                addGpsUsage(runLength);
                clearLastGpsStartedTime();
                LOG.info(String.format("Session GPS usage: %d. Accumulated GPS usage: %d (ms)", runLength, getTotalGpsUsageTime()));
            } else {
                LOG.warn("Unexpected GPS_EVENT_STOPPED");
            }
        }

        // Satellite status events are left out of the trace log; all other GPS events are traced.
        if (eventCode != GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            LOG.trace(String.format("GPS changed status to: %s (%d).", gpsEventName(eventCode), eventCode));
        }
    }

    private String gpsEventName(int eventCode) {
        switch (eventCode) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                return "GPS_EVENT_FIRST_FIX";
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                return "GPS_EVENT_SATELLITE_STATUS";
            case GpsStatus.GPS_EVENT_STARTED:
                return "GPS_EVENT_STARTED";
            case GpsStatus.GPS_EVENT_STOPPED:
                return "GPS_EVENT_STOPPED";
            default:
                // Codes other than the four named ones get a placeholder name in the log.
                return "[undefined]";
        }
    }

    @Override
    public void onSessionStart() {
        // Tracking sessions follow the same start-time rule as GPS use.
        if (getLastTrackingStartedTime() == 0) {
            setLastTrackingStartedTime(now());
        } else {
            LOG.info("Service has probably been killed with location tracking active");
        }
    }

    @Override
    public void onSessionStop() {
        long lastStarted = getLastTrackingStartedTime();
        // A stop with no stored start is only logged; no time is added.
        if (lastStarted != 0) {
            long runLength = now() - lastStarted;
            addTrackingTime(runLength);
            clearLastTrackingStartedTime();
            LOG.info(String.format("Tracking session length: %d. Accumulated location tracking" +
                    " time: %d (ms)", runLength, getTotalTrackingTime()));
        } else {
            LOG.warn("Unexpected call to onStopLocationMonitoring()");
        }
    }

    @Override
    public void onEnabled() {
        // High power runs follow the same rule, with their own start key and total.
        if (getLastHighPowerStartedTime() == 0) {
            setLastHighPowerStartedTime(now());
        } else {
            LOG.info("Service has probably been killed with high power tracking active");
        }
    }

    @Override
    public void onDisabled() {
        long lastStarted = getLastHighPowerStartedTime();
        if (lastStarted != 0) {
            long runLength = now() - lastStarted;
            addHighPowerTrackingTime(runLength);
            clearLastHighPowerStartedTime();
            LOG.info(String.format("High power tracking session length: %d. Accumulated" +
                            " high power tracking time: %d (ms)", runLength,
                    getTotalHighPowerTrackingTime()));
        } else {
            LOG.warn("Unexpected call to onStopHighPowerMonitoring()");
        }
    }


    /**
     * Package-private, and the single source of every timestamp used here.
     */
    long now() {
        return System.currentTimeMillis();
    }

    private void setLastGpsStartedTime(long timeMillis) {
        // commit writes synchronously, so the stored start is persisted before the method returns.
        prefs.edit().putLong(LAST_GPS_STARTED_TIME, timeMillis).commit();
    }

    private void clearLastGpsStartedTime() {
        // Zero is the not-running marker read by every start and stop check.
        setLastGpsStartedTime(0);
    }

    private long getLastGpsStartedTime() {
        return prefs.getLong(LAST_GPS_STARTED_TIME, 0);
    }

    private long getTotalGpsUsageTime() {
        return prefs.getLong(TOTAL_GPS_USAGE_TIME, 0);
    }

    /**
     * Reads the old total and writes back the sum; a missing total counts as 0.
     */
    private void addGpsUsage(long millis) {
        long totalMillis = getTotalGpsUsageTime();
        prefs.edit().putLong(TOTAL_GPS_USAGE_TIME, totalMillis + millis).commit();
    }

    private void setLastTrackingStartedTime(long timeMillis) {
        prefs.edit().putLong(LAST_TRACKING_STARTED_TIME, timeMillis).commit();
    }

    private long getLastTrackingStartedTime() {
        return prefs.getLong(LAST_TRACKING_STARTED_TIME, 0);
    }

    private long getTotalTrackingTime() {
        return prefs.getLong(TOTAL_TRACKING_TIME, 0);
    }

    private void addTrackingTime(long timeMillis) {
        long totalMillis = getTotalTrackingTime();
        prefs.edit().putLong(TOTAL_TRACKING_TIME, totalMillis + timeMillis).commit();
    }

    private void clearLastTrackingStartedTime() {
        setLastTrackingStartedTime(0);
    }

    private void setLastHighPowerStartedTime(long timeMillis) {
        prefs.edit().putLong(LAST_HIGH_POWER_TRACKING_STARTED_TIME, timeMillis).commit();
    }

    private long getLastHighPowerStartedTime() {
        return prefs.getLong(LAST_HIGH_POWER_TRACKING_STARTED_TIME, 0);
    }

    private long getTotalHighPowerTrackingTime() {
        return prefs.getLong(TOTAL_HIGH_POWER_TRACKING_TIME, 0);
    }

    private void addHighPowerTrackingTime(long timeMillis) {
        long totalMillis = getTotalHighPowerTrackingTime();
        prefs.edit().putLong(TOTAL_HIGH_POWER_TRACKING_TIME, totalMillis + timeMillis).commit();
    }

    private void clearLastHighPowerStartedTime() {
        setLastHighPowerStartedTime(0);
    }
}
