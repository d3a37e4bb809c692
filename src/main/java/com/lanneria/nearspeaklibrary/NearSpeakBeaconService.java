/*
 * Runs as a started service that ranges every iBeacon in range and turns each new UUID, major and
 * minor triple into a tag lookup. onCreate registers the iBeacon layout and binds to the beacon
 * manager; ranging starts only once onBeaconServiceConnect fires, and each ranging pass reaches
 * didRangeBeaconsInRegion. Lookups go through a NearSpeakManager, whose answers come back to
 * onNearSpeakTagReceived on the main thread; that method broadcasts found tags within the app's
 * own package.
 */
package com.lanneria.nearspeaklibrary;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.lanneria.nearspeaklibrary.Model.TagModel;
import com.lanneria.nearspeaklibrary.interfaces.NearSpeakOperationsListener;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Ranges beacons through AltBeacon, asks the tag service for the tag of each beacon seen and
 * broadcasts it as NEARSPEAK_BRAODCAST_BEACON_SERVICE (spelled as the receiver expects).
 */
public class NearSpeakBeaconService extends Service implements BeaconConsumer, RangeNotifier, NearSpeakOperationsListener {

    public static final String CLASSNAME = "NearSpeakBeaconService";
    public static final String EXTRA_BACKGROUND_MODE = "NEARSPEAK_EXTRA_BACKGROUND_MODE";
    public static final String HARDWARE_TYPE_BEACON = "ibeacon";
    static final String IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";

    private BeaconManager beaconManager;
    private NearSpeakManager manager;
    /** Beacons already looked up while the service runs, so each is announced once. */
    private final Set<String> seenBeacons = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Passes false for startBeaconService so this manager does not try to start the very
        // service that owns it.
        manager = new NearSpeakManager(this, this, false, false);
        beaconManager = BeaconManager.getInstanceForApplication(this);
        // Adds the iBeacon layout to the parsers the manager matches advertisements against.
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(IBEACON_LAYOUT));
        beaconManager.bind(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A sticky restart can deliver a null intent; the mode is then left as it was.
            beaconManager.setBackgroundMode(intent.getBooleanExtra(EXTRA_BACKGROUND_MODE, false));
        }
        // START_STICKY asks Android to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Detaches the ranging callback, then releases the binding made in onCreate.
        beaconManager.removeRangeNotifier(this);
        beaconManager.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onBeaconServiceConnect() {
        beaconManager.addRangeNotifier(this);
        try {
            // A region with all three ids null matches every beacon, whatever its UUID, major or
            // minor.
            beaconManager.startRangingBeaconsInRegion(new Region("nearspeak", null, null, null));
        } catch (RemoteException e) {
            Log.e(CLASSNAME, "cannot range beacons", e);
        }
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        for (Beacon beacon : beacons) {
            String uuid = beacon.getId1().toString();
            String major = beacon.getId2().toString();
            String minor = beacon.getId3().toString();
            // Set.add returns false for a key already present. A beacon seen again, such as key
            // uuid:1:2 on each later pass, therefore triggers no second request.
            if (seenBeacons.add(uuid + ":" + major + ":" + minor)) {
                manager.getTagByHardwareID(uuid, HARDWARE_TYPE_BEACON, major, minor);
            }
        }
    }

    @Override
    public void onNearSpeakTagReceived(TagModel tag, String callBackString) {
        if (tag == null) {
            Log.i(CLASSNAME, "no tag for beacon: " + callBackString);
            return;
        }
        Intent intent = new Intent("NEARSPEAK_BRAODCAST_BEACON_SERVICE");
        // Limits delivery to receivers in this app's package.
        intent.setPackage(getPackageName());
        // TagModel is Serializable, so this call picks the Serializable overload of putExtra.
        intent.putExtra("NEARSPEAK_BRAODCAST_BEACON_FOUND_EXTRA", tag);
        intent.putExtra("NEARSPEAK_INTENT_EXTRA_TAG_LOG", "tag " + tag.getTagIdentifier());
        sendBroadcast(intent);
    }

    @Override
    public void onNearSpeakTagListReceived(List<TagModel> list) {

    }

    @Override
    public void onUserLoginFinished(String callBackString) {

    }
}
