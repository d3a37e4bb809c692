/*
 * Keeps beacon keys, binds to the AltBeacon service through the owning Service, and turns
 * monitoring and ranging callbacks into listener calls posted on a Handler. Callers set the
 * listener and handler once with addRegionListener, then call start off the main thread. start
 * binds and waits up to five seconds for onBeaconServiceConnect, which applies scan timing, marks
 * the scanner STARTED and starts monitoring every stored key. Keys added earlier are only stored
 * and are replayed on connect. Entering a region with a complete key notifies at once; an
 * incomplete key triggers ranging, and the first non-empty ranging result notifies and stops
 * ranging.
 */
package com.pelvatix.sdk.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;

import com.pelvatix.sdk.android.events.LoggableEventBuilder;
import com.pelvatix.sdk.android.events.LoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.slf4j.Logger;

/**
 * Controls the lifetime of a beacon service binding and the monitoring and ranging
 * of beacon regions. This class should not be used concurrently, as its setters
 * perform state checks that are not threadsafe.
 */
class BeaconScanner implements TrackingController,
    BeaconConsumer, org.altbeacon.beacon.MonitorNotifier, org.altbeacon.beacon.RangeNotifier {

    private static final Logger LOG = LoggerFactory.getLogger(BeaconScanner.class);

    private final BeaconManager beaconManager;
    private final int scanPeriodMillis;
    private final int scanLengthMillis;
    private final LoggerFactory eventLog;

    private final Service service;
    /**
     * Set once by addRegionListener; every listener notification is posted here.
     */
    private Handler handler;
    /**
     * Read by the posted notifier tasks when they run on the handler's thread.
     */
    BitplaceRegionListener listener;
    /**
     * Keyed by region.getUniqueId() of the region built from each key. Keys yielding the same region share
     * one entry.
     */
    private final Map<String, BeaconKey> beaconsByKey = new HashMap<>();
    /**
     * Regions for which startRangingBeaconsInRegion returned without an exception; didExitRegion
     * consults it before stopping ranging.
     */
    private final Set<Region> rangedRegions = new HashSet<>();
    /**
     * Exists only while start is waiting; onBeaconServiceConnect counts it down, and start clears
     * it afterwards, so a later connect skips the countdown.
     */
    private CountDownLatch scanLatch;
    /**
     * Moves from STOPPED to STARTING in start and to STARTED in onBeaconServiceConnect, and
     * returns to STOPPED only in release; stop leaves it unchanged.
     */
    private ServiceState state = ServiceState.STOPPED;

    BeaconScanner(
        BeaconManager beaconManager,
        Service service,
        int scanPeriodMillis,
        int scanLengthMillis,
        LoggerFactory eventLog
    ) {
        // Zero is accepted for both values; only negative values are rejected.
        if (scanPeriodMillis < 0 || scanLengthMillis < 0) {
            throw new IllegalArgumentException(String.format("Period between beacon scans and scan"
            + " length must both be greater than zero. Provided values: periodBetweenScansMillis=%d"
            + " scanLengthMillis=%d",scanPeriodMillis, scanLengthMillis));
        }

        this.service = service;
        this.beaconManager = beaconManager;
        this.scanPeriodMillis = scanPeriodMillis;
        this.scanLengthMillis = scanLengthMillis;
        this.eventLog = eventLog;
    }

    void checkConfigured() {
        // Both are required because every notification is posted to the handler and then calls the
        // listener.
        if (listener == null || handler == null) {
            throw new IllegalStateException("Listener must be set before monitoring for any beacons.");
        }
    }

    int getScanPeriod() {
        return scanPeriodMillis;
    }

    int getScanLength() {
        return scanLengthMillis;
    }

    @Override
    public void addRegionListener(BitplaceRegionListener listener, Handler handler) {
        // A second call is rejected even with the same arguments, so the pair cannot be swapped
        // once set.
        if (this.listener != null || this.handler != null) {
            throw new IllegalStateException("Listener cannot be set more than once.");
        }

        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public synchronized void start() {
        // Synchronized, and a no-op unless STOPPED, so a second call while STARTING or STARTED
        // returns at once. If the service does not connect within five seconds, start returns with
        // the state still STARTING, and a later connect still finishes startup.
        Assertions.assertNotMainThread();
        checkConfigured();

        if (state != ServiceState.STOPPED) {
            return;
        }
        state = ServiceState.STARTING;
        // Registered before bind, since monitoring can begin inside onBeaconServiceConnect.
        beaconManager.addMonitorNotifier(this);
        beaconManager.addRangeNotifier(this);

        // Created before bind so that a connect callback arriving immediately still finds a latch
        // to count down.
        scanLatch = new CountDownLatch(1);
        registerBeaconParser();

        beaconManager.bind(this);

        // Wait up to five seconds for the beacon service to connect.
        try {
            // Returns either on countdown or on timeout; the caller is not told which.
            scanLatch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException exception) {
            LOG.error(exception.toString());
        } finally {
            scanLatch = null;
        }
    }

    /**
     * Adds an IBeaconParser to the manager's list unless one is already present.
     */
    private void registerBeaconParser() {
        // New parsers are added directly to the returned list. At most one IBeaconParser is added
        // across repeated calls.
        List<org.altbeacon.beacon.BeaconParser> parsers = beaconManager.getBeaconParsers();
        boolean parserRegistered = false;

        for (org.altbeacon.beacon.BeaconParser parser : parsers) {
            if (parser instanceof IBeaconParser) {
                parserRegistered = true;
                break;
            }
        }

        if (!parserRegistered) {
            parsers.add(new IBeaconParser());
        }
    }

    @Override
    public void onBeaconServiceConnect() {
        // Called by the beacon library once the bind succeeds.
        long scanPeriodMillis = getScanPeriod();
        long scanLengthMillis = getScanLength();
        // Foreground and background use the same timing: scanPeriodMillis is the pause between
        // scans and scanLengthMillis is the length of each scan.
        beaconManager.setForegroundBetweenScanPeriod(scanPeriodMillis);
        beaconManager.setBackgroundBetweenScanPeriod(scanPeriodMillis);
        beaconManager.setForegroundScanPeriod(scanLengthMillis);
        beaconManager.setBackgroundScanPeriod(scanLengthMillis);
        // A region counts as exited after 20 seconds without a sighting; the setter is static, so
        // the value applies to every BeaconManager user in the process.
        BeaconManager.setRegionExitPeriod(20000L);

        eventLog.logEvent(new LoggableEventBuilder()
            .setName("SetBeaconScanParameters")
            .setDescription(String.format(
                "Scan period: %d millis. Scan length: %d millis", scanPeriodMillis,
                scanLengthMillis)).build());

        // STARTED is set before replaying the keys, so any addBeacon after this point starts
        // monitoring at once.
        state = ServiceState.STARTED;

        // Replays every key stored while the binding was pending; startRegionMonitoring skips
        // regions that are already monitored.
        for (BeaconKey beaconKey : beaconsByKey.values()) {
            startRegionMonitoring(toRegion(beaconKey));
        }

        // Null when start has already timed out and cleared the latch.
        if (scanLatch != null) {
            scanLatch.countDown();
        }
    }

    @Override
    public void release() {
        // Unlike stop, this keeps beaconsByKey, so a later start followed by a connect monitors
        // the same keys again.
        if (state != ServiceState.STOPPED) {
            stopAllRegions();
            beaconManager.unbind(this);
            state = ServiceState.STOPPED;
        }
    }

    @Override
    public void addBeacon(BeaconKey beaconKey) {
        // A key whose UUID cannot be parsed yields a null region and is ignored. A key that maps
        // to an existing unique id replaces the stored key. Before STARTED the key is only stored,
        // and monitoring begins on connect.
        Region region = toRegion(beaconKey);

        if (region != null) {
            beaconsByKey.put(region.getUniqueId(), beaconKey);

            if (state == ServiceState.STARTED) {
                startRegionMonitoring(region);
            }
        }
    }

    @Override
    public void removeBeacon(BeaconKey beaconKey) {
        // Monitoring stops only when STARTED; otherwise only the stored key is dropped. Ranging
        // that is already running is not stopped here: the next ranging callback finds no key and
        // stops it.
        Region region = toRegion(beaconKey);

        if (region != null) {
            beaconsByKey.remove(region.getUniqueId());

            if (state == ServiceState.STARTED) {
                stopRegionMonitoring(region);
            }
        }
    }

    @Override
    public void stop() {
        // Clears every key but keeps the binding and the state. If STARTED, monitoring stops for
        // all regions, and addBeacon can start monitoring again right away.
        beaconsByKey.clear();

        if (state == ServiceState.STARTED) {
            stopAllRegions();
        }
    }

    /**
     * Registers the region to receive enter/exit events, unless it is already monitored.
     */
    private void startRegionMonitoring(Region region) {
        // A repeated add for a region that is already monitored does not start monitoring a second
        // time.
        if (!beaconManager.getMonitoredRegions().contains(region)) {
            try {
                beaconManager.startMonitoringBeaconsInRegion(region);
            } catch (RemoteException exception) {
                LOG.error("Exception when starting monitoring for beacon region: " + region,
                    exception);
            }
        }
    }

    private void stopRegionMonitoring(Region region) {
        // Mirrors startRegionMonitoring: a region that is not monitored is skipped, so removing a
        // key that was never monitored does nothing.
        if (beaconManager.getMonitoredRegions().contains(region)) {
            try {
                beaconManager.stopMonitoringBeaconsInRegion(region);
            } catch (RemoteException exception) {
                LOG.error("Exception when stopping monitoring for beacon region: " + region,
                    exception);
            }
        }
    }

    private void stopAllRegions() {
        // Copy the monitored regions so the set isn't modified while iterating over it.
        Collection<Region> monitoredRegions = new ArrayList<>(beaconManager.getMonitoredRegions());

        // One try covers the whole loop, so a RemoteException leaves the remaining regions
        // unprocessed.
        try {
            for (Region monitoredRegion : monitoredRegions) {
                beaconManager.stopMonitoringBeaconsInRegion(monitoredRegion);
            }
        } catch (RemoteException exception) {
            LOG.error("Exception when stopping monitoring all regions. ", exception);
        }
    }

    /**
     * Dispatches INSIDE to the enter handler; entering may start ranging.
     */
    @Override
    public void didDetermineStateForRegion(int state, Region region) {
        // Only INSIDE is dispatched: the library reports OUTSIDE on every start of monitoring, before
        // any scan, and real exits through didExitRegion.
        if (state == INSIDE) {
            didEnterRegion(region);
        }
    }

    @Override
    public void didEnterRegion(Region region) {
        // Regions with no stored key, for example after removeBeacon or stop, are ignored. A
        // complete key is reported through the handler right away; otherwise ranging starts.
        BeaconKey key = beaconsByKey.get(region.getUniqueId());

        if (key != null) {
            if (key.isComplete()) {
                handler.post(new BeaconEnterNotifier(this, key));
            } else {
                startRanging(region);
            }
        }
    }

    private void startRanging(Region region) {
        // Regions with an incomplete key are ranged to find the individual beacons.
        try {
            beaconManager.startRangingBeaconsInRegion(region);
            // The region is recorded only after the start call returns without an exception.
            rangedRegions.add(region);
        } catch (RemoteException exception) {
            LOG.error("Exception when starting ranging for beacons in region: " + region,
                exception);
        }
    }

    private void stopRanging(Region region) {
        try {
            beaconManager.stopRangingBeaconsInRegion(region);
            rangedRegions.remove(region);
        } catch (RemoteException exception) {
            LOG.error("Exception when stopping ranging for beacons in region: " + region,
                exception);
        }
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
        BeaconKey regionBeacon = beaconsByKey.get(region.getUniqueId());

        // Ranging callbacks for a region whose key has since been removed stop the ranging.
        if (regionBeacon == null) {
            stopRanging(region);
        } else {
            Set<BeaconKey> beaconKeys = new HashSet<>(collection.size());

            // Beacons that can't be converted to a complete BeaconKey are skipped.
            for (Beacon beacon : collection) {
                try {
                    // The key is built from the beacon's UUID, major and minor.
                    BeaconKey key = new BeaconKey(
                        beacon.getId1().toUuid().toString(),
                        beacon.getId2().toInt(),
                        beacon.getId3().toInt()
                    );

                    if (key.isComplete()) {
                        beaconKeys.add(key);
                    }
                } catch (Exception e) {
                    Assertions.fail();
                }
            }

            // If this result holds no complete key, ranging continues and the next result is
            // tried.
            if (beaconKeys.size() > 0) {
                // The listener is notified later on the handler; ranging stops right away.
                handler.post(new NotifyScanResultTask(this, regionBeacon, beaconKeys));
                stopRanging(region);
            }
        }
    }

    @Override
    public void didExitRegion(Region region) {
        BeaconKey key = beaconsByKey.get(region.getUniqueId());

        // A complete key reports the exit. For an incomplete key no exit is reported; only ranging
        // that was started on entry is stopped.
        if (key != null) {
            if (key.isComplete()) {
                handler.post(new NotifyBeaconExitTask(this, key));
            } else {
                if (rangedRegions.contains(region)) {
                    stopRanging(region);
                }
            }
        }
    }

    @Override
    public Context getApplicationContext() {
        // This method and the two below are BeaconConsumer callbacks used by BeaconManager.bind
        // and unbind, and each delegates to the owning Service.
        return service.getApplicationContext();
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int flags) {
        boolean result = service.bindService(intent, serviceConnection, flags);
        // A false result is logged and then returned unchanged.
        if (!result) {
            LOG.error("Cannot bind to service: " + intent);
        }
        return result;
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        service.unbindService(serviceConnection);
    }

    private static Region toRegion(BeaconKey key) {
        Region region;
        // A null major or minor becomes a null identifier, which AltBeacon matches against any
        // value. Any exception during construction, such as an unparseable UUID, is logged and
        // yields null.
        try {
            String keyString = regionKey(key);
            String proximityUuid = key.getProximityUuid();
            Integer major = key.getMajor();
            Integer minor = key.getMinor();

            region = new Region(
                keyString,
                org.altbeacon.beacon.Identifier.parse(proximityUuid),
                major == null ? null : org.altbeacon.beacon.Identifier.fromInt(major),
                minor == null ? null : org.altbeacon.beacon.Identifier.fromInt(minor)
            );

        } catch (Exception exception) {
            LOG.error("Could not create beacon region. UUID has probably the wrong format."
                + " See exception. ", exception);
            region = null;
        }

        return region;
    }

    private static String regionKey(BeaconKey beacon) {
        // String.valueOf turns a missing major or minor into "null". For major 5 and no minor, the
        // id reads bp_uuid=<uuid>_major=5_minor=null, and keys with equal UUID, major and minor
        // always share one id.
        return String.format(
            "bp_uuid=%s_major=%s_minor=%s",
            beacon.getProximityUuid(),
            String.valueOf(beacon.getMajor()),
            String.valueOf(beacon.getMinor())
        );
    }
}
