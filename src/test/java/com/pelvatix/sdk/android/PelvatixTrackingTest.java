/*
 * Runs location tracking end to end. setUp registers the SDK against a backend server that holds
 * bitplaces 7 (Office) and 8 (Park), listens for bitplace events broadcast to the app and waits
 * until the store reports registration. Tests then start tracking and feed in GPS locations
 * through the LocationManager shadow, fused locations through LocationServices.deliverLocation, or
 * beacon callbacks through BeaconManager. They wait for the resulting IN and OUT events at both
 * the backend and the app listener. runServices and waitFor keep the main looper and the service
 * intents moving while tests wait.
 */
package com.pelvatix.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.google.android.gms.location.LocationServices;
import com.google.gson.JsonObject;
import com.pelvatix.sdk.android.backend.stub.PelvatixBackendServer;
import com.pelvatix.sdk.android.broadcast.BitplaceEventsBroadcastReceiver;
import com.pelvatix.sdk.android.broadcast.BroadcastListener;
import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.BitplaceEvent;
import com.pelvatix.sdk.android.datatypes.EventType;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;
import com.pelvatix.sdk.android.datatypes.UpdateRegionBitplace;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.BeaconService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Job P2: tracking started by the app, a location handed in, bitplace IN/OUT at the backend and the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PelvatixTrackingTest {
    private PelvatixBackendServer backend;
    private Application app;
    private PelvatixService service;
    /**
     * Every bitplace event broadcast to the app, in arrival order; waitFor conditions read its
     * size.
     */
    private final List<BitplaceEvent> received = new CopyOnWriteArrayList<>();

    /** A fresh device: the SDK's singletons would keep the context and data of an earlier test's app. */
    @Before
    @After
    public void forgetSingletons() throws Exception {
        // Running before and after each test keeps a failed test from leaving singletons behind
        // for the next one.
        SdkProcess.reset();
        LocationServices.reset();
    }

    @Before
    public void setUp() throws Exception {
        backend = PelvatixBackendServer.start();
        backend.reset();
        // Events are accepted unless a test turns this on.
        backend.setEventsDown(false);
        backend.addCustomer("customer-1", "key-1");
        // Office and Park are about 1.9 km apart (0.01° of latitude and 0.02° of longitude), each
        // with radius 100.
        backend.addBitplace(7, "Office", 48.2000, 16.3700, 100);
        backend.addBitplace(8, "Park", 48.2100, 16.3900, 100);
        app = RuntimeEnvironment.getApplication();
        // Location permissions are granted up front so that tracking can request updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.getSharedPreferences("BP_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("BASE_API_URL", backend.getBaseUrl()).commit();
        BitplaceEventsBroadcastReceiver.create(app, new BroadcastListener<BitplaceEvent>() {
            @Override
            public void onMessage(BitplaceEvent event) {
                received.add(event);
            }
        });
        PelvatixSDK.start(app, "customer-1", "key-1", "app-key", (code, v) -> { });
        runServices();
        // Every test starts from a registered SDK; waitFor keeps delivering service intents until
        // the store says so.
        waitFor(() -> PreferencesStore.getInstance(app).isRegistered());
    }

    /** Runs the intents started for PelvatixService on one service instance, as the system would. */
    private void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(PelvatixService.class, intent).create().get();
            }
            service.onStartCommand(intent, 0, 1);
        }
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A no-op poke: only the looper and the services are run while waiting.
        waitFor(condition, () -> { });
    }

    /** Waits for the condition; hands the location in again every half second, as a device would. */
    private void waitFor(BooleanSupplier condition, Runnable poke) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 s. The poke runs on rounds 0, 20, 40 and so on,
        // about every 500 ms. A timeout raises nothing, so the caller's assertions must catch it.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            if (i % 20 == 0) {
                poke.run();
            }
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            Thread.sleep(25);
        }
        // One last idle delivers anything the final round posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void moveTo(double lat, double lng, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        // the location manager hands on a location only after the 30 s the SDK asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Elapsed realtime is read after the 31 s idle, so the fix is as new as the shadow clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
    }

    @Test
    public void anEventTheBackendRefusedIsSentBeforeTheNextOne() throws Exception {
        PelvatixSDK.getInstance().startTracking();
        runServices();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Waits until the SDK has registered a GPS listener, since a location simulated before
        // that would reach no one.
        waitFor(() -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        backend.setEventsDown(true);
        // About 13 m from Office's centre, well inside its radius of 100.
        moveTo(48.2001, 16.3701, 20);
        waitFor(() -> received.size() >= 1);
        Thread.sleep(500);
        // The app has its IN, yet after another half second the backend has none, because it
        // refused the event.
        assertEquals(0, backend.getEvents().size());

        backend.setEventsDown(false);
        // About 930 m from both Office and Park, so outside both; this gives Office's OUT.
        moveTo(48.2050, 16.3800, 20);
        waitFor(() -> backend.getEvents().size() >= 2);
        // The refused IN reaches the backend first, and the OUT comes after it.
        assertEquals("BitplaceIN", backend.getEvents().get(0).get("eventType").getAsString());
        assertEquals("BitplaceOUT", backend.getEvents().get(1).get("eventType").getAsString());
    }

    /** Over the geofence limit the region is cut before the last bitplace that still fit. */
    @Test
    public void truncateAfterCutsTheRegionBeforeTheGivenBitplace() {
        List<UpdateRegionBitplace> near = new ArrayList<>();
        // Bitplaces 1 to 3 lie 0.001° of latitude apart, about 111 m, north of the region centre.
        for (int i = 1; i <= 3; i++) {
            near.add(new UpdateRegionBitplace(new Bitplace()
                .setBitplaceId(i).setLatitude(48.2 + i * 0.001).setLongitude(16.37).setRadius(50)));
        }
        TrackingRegion region = new TrackingRegion(
            near, new ArrayList<>(), 48.2, 16.37, 800);
        // Cutting at bitplace 3 leaves a single bitplace, so both 2 and 3 are dropped.
        assertEquals(1, region.truncateAfter(near.get(2).getBitplace()).getPelvatix().size());
    }

    /** geoMethod 1 (fused location) and 2 (geofences) take their locations from Play services. */
    private void enterOfficeWithGeoMethod(int geoMethod) throws Exception {
        // The monitoring method is chosen through this preference before tracking starts.
        app.getSharedPreferences("BP_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putInt("MONITORING_PREFERENCES_MONITORING_METHOD", geoMethod).commit();
        PelvatixSDK.getInstance().startTracking();
        runServices();
        Location location = new Location("fused");
        location.setLatitude(48.2001);
        location.setLongitude(16.3701);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        // The fused location is delivered about every 500 ms until both the backend and the app
        // have an event.
        waitFor(() -> backend.getEvents().size() >= 1 && received.size() >= 1,
            () -> LocationServices.deliverLocation(app, location));
        assertEquals("7", backend.getEvents().get(0).get("id").getAsString());
        assertEquals(7, received.get(0).getBitplaceId());
    }

    @Test
    public void fusedLocationGivesIn() throws Exception {
        enterOfficeWithGeoMethod(1);
    }

    @Test
    public void geofencesGiveIn() throws Exception {
        enterOfficeWithGeoMethod(2);
    }

    @Test
    public void locationInsideABitplaceGivesInThenOutAtTheBackendAndTheApp() throws Exception {
        // events name the serving GSM cell, not a neighbour listed after it
        app.getSharedPreferences("BP_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putInt("MONITORING_PREFERENCES_SEND_CELL_INFO_ON_BITPLACE_EVENTS", 1).commit();
        // The registered cell 100 is listed first and the unregistered cell 200 after it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setAllCellInfo(Arrays.asList(
            CellInfoGsmBuilder.newBuilder().setRegistered(true).setCellIdentity(CellIdentityGsmBuilder.newBuilder().setCid(100).build()).build(),
            CellInfoGsmBuilder.newBuilder().setRegistered(false).setCellIdentity(CellIdentityGsmBuilder.newBuilder().setCid(200).build()).build()));
        PelvatixSDK.getInstance().startTracking();
        runServices();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        waitFor(() -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        moveTo(48.2001, 16.3701, 20);
        waitFor(() -> backend.getEvents().size() >= 1 && received.size() >= 1);
        JsonObject in = backend.getEvents().get(0);
        assertEquals(1, backend.getEvents().size());
        assertEquals("7", in.get("id").getAsString());
        // The serving cell's id 100 is reported in the trackingMode field.
        assertEquals("100", in.get("trackingMode").getAsString());
        assertEquals(1, received.size());
        assertEquals(7, received.get(0).getBitplaceId());

        // About 930 m from both centres, so Office gives its OUT.
        moveTo(48.2050, 16.3800, 20);
        waitFor(() -> backend.getEvents().size() >= 2 && received.size() >= 2);
        assertEquals("BitplaceOUT", backend.getEvents().get(1).get("eventType").getAsString());
        assertEquals(2, received.size());

        PelvatixSDK.getInstance().stopTracking();
        runServices();
        // Stopping counts as done only once the GPS listener is gone and the SDK reports itself
        // disabled.
        waitFor(() -> shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()
            && !PelvatixSDK.getInstance().isEnabled());
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        assertFalse(PelvatixSDK.getInstance().isEnabled());
    }

    /** With Bluetooth LE the beacons of the customer's uuid are watched; one sighted gives its bitplace's IN. */
    @Test
    public void beaconSightingGivesItsBitplacesIn() throws Exception {
        String uuid = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
        // Bitplace 8's beacon, with major 5 and minor 1 under this uuid.
        backend.addBeacon(8, uuid, 5, 1);
        // Bluetooth LE is reported as present, and binding to BeaconService returns a real binder,
        // so the beacon library can start monitoring.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BeaconService.class),
            new ComponentName(app, BeaconService.class), Robolectric.setupService(BeaconService.class).onBind(null));
        PelvatixSDK.getInstance().startTracking();
        runServices();
        BeaconManager manager = BeaconManager.getInstanceForApplication(app);
        List<Region> regions = new ArrayList<>();
        // Waits until the SDK monitors a region whose id starts with bp_uuid, the region entered
        // first below.
        waitFor(() -> manager.getMonitoredRegions().stream().anyMatch(r -> r.getUniqueId().startsWith("bp_uuid")));
        manager.getMonitoredRegions().stream().filter(r -> r.getUniqueId().startsWith("bp_uuid")).forEach(regions::add);
        // as the library hands on the entry into the uuid's region, then the beacon ranged in it
        manager.getMonitoringNotifiers().forEach(n -> n.didEnterRegion(regions.get(0)));
        Beacon beacon = new Beacon.Builder().setId1(uuid).setId2("5").setId3("1").setRssi(-60).build();
        manager.getRangingNotifiers().forEach(n -> n.didRangeBeaconsInRegion(Collections.singletonList(beacon), regions.get(0)));
        // After the ranging, the SDK monitors a region with a third identifier set; entering it is
        // what produces the event.
        waitFor(() -> manager.getMonitoredRegions().stream().anyMatch(r -> r.getId3() != null));
        manager.getMonitoredRegions().stream().filter(r -> r.getId3() != null).forEach(regions::add);
        manager.getMonitoringNotifiers().forEach(n -> n.didEnterRegion(regions.get(1)));

        waitFor(() -> received.size() >= 1);
        // the lookup at tm/beaconEvent is the backend's IN; it is not reported again as a bitplace event
        assertEquals(1, backend.getBeaconEvents().size());
        assertEquals("BitplaceIN", backend.getBeaconEvents().get(0).get("eventType").getAsString());
        assertEquals(5, backend.getBeaconEvents().get(0).get("major").getAsInt());
        // No bitplace event goes to the backend's event list.
        assertEquals(0, backend.getEvents().size());
        assertEquals(EventType.BitplaceIN, received.get(0).getType());
        // The app is told of bitplace 8's IN.
        assertEquals(8, received.get(0).getBitplaceId());
    }
}
