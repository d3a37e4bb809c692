/*
 * Turns beacon enter and exit callbacks into bitplace IN and OUT events. The public start, pause,
 * resume and stop methods only post task objects to a private background handler, and the tracker
 * callbacks assert they run on that handler's looper. On entry, a beacon key is resolved through
 * the lookup, added to the store and reported once. On exit, the bitplace is removed from the
 * store and reported OUT. Region changes swap the watched beacons only when the source is the
 * empty source and monitoring is not stopped.
 */
package com.pelvatix.sdk.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.pelvatix.sdk.android.datatypes.BeaconBitplace;
import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.BitplaceEvent;
import com.pelvatix.sdk.android.datatypes.EventType;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;
import com.pelvatix.sdk.android.datatypes.UpdateRegionBitplace;
import com.pelvatix.sdk.android.events.LoggableEventBuilder;
import com.pelvatix.sdk.android.events.LoggerFactory;

import java.util.Set;

import org.slf4j.Logger;

class BeaconPelvatixMonitor implements RegionTrackerListener, BitplaceRegionListener, PelvatixMonitor {

  static final Logger log = LoggerFactory.getLogger(BeaconPelvatixMonitor.class);

  /**
   * Changed by the start, pause, resume and stop tasks on the handler thread; it begins STOPPED so
   * that the first start task takes effect.
   */
  TrackingState state = TrackingState.STOPPED;

  /**
   * Set up in a field initializer, so it exists before the constructor body passes it to
   * createTracker; each monitor gets its own thread.
   */
  private final Handler handler = createHandler();

  private final BitplaceEventListener eventListener;
  final StateChangeListener stateListener;
  final TrackingController beaconClient;
  private final BitplaceStore monitorStore;
  private final BitplaceLookup beaconLookup;
  private final EventFactory eventFactory;
  final BitplaceSource beaconSource;
  final LoggerFactory analytics;

  BeaconPelvatixMonitor(
      BitplaceEventListener eventListener,
      StateChangeListener stateListener,
      BeaconConsumerProvider beaconConsumerProvider,
      BitplaceStore monitorStore,
      BitplaceLookup lookup,
      EventFactory eventFactory,
      BitplaceSource beaconSource,
      LoggerFactory analytics) {
    this.eventListener = eventListener;
    this.stateListener = stateListener;
    // The provider gets this monitor and its handler; the callbacks below assert that they run on
    // that handler's looper.
    this.beaconClient = beaconConsumerProvider.createTracker(this, handler);
    this.monitorStore = monitorStore;
    this.beaconLookup = lookup;
    this.eventFactory = eventFactory;
    this.beaconSource = beaconSource;
    this.analytics = analytics;
  }

  private static Handler createHandler() {
    HandlerThread thread = new HandlerThread(
        BeaconPelvatixMonitor.class.getName(), Process.THREAD_PRIORITY_BACKGROUND);
    thread.start();
    return new Handler(thread.getLooper());
  }

  @Override
  public void start() {
    handler.post(new StartMonitoringTask(this));
  }

  @Override
  public TrackingState getState() {
    return state;
  }

  @Override
  public void onRegionChanged(final TrackingRegion before, final TrackingRegion after) {
    Assertions.assertSameLooper(handler.getLooper());
    // With any other source, the beacons added by the start task stay as they are; a STOPPED
    // monitor ignores region changes entirely.
    if (beaconSource instanceof EmptyBitplaceSource && state != TrackingState.STOPPED) {
      // Old beacons are removed before new ones are added, so a beacon in both regions may be
      // removed and then added back, and stays watched.
      stopMonitoringOldBeacons(before);
      startMonitoringNewBeacons(after);
    }
  }

  private void stopMonitoringOldBeacons(final TrackingRegion trackingRegion) {
    if (trackingRegion != null) {
      for (UpdateRegionBitplace updateRegionBp : trackingRegion.getBeaconPelvatix()) {
        // The cast assumes that every entry in getBeaconPelvatix holds a BeaconBitplace.
        BeaconBitplace bitplace = (BeaconBitplace) updateRegionBp.getBitplace();
        // Beacons with a recorded IN stay with the tracker, so their exit can still arrive through
        // onExited.
        if (!monitorStore.contains(bitplace)) {
          beaconClient.removeBeacon(toBeaconKey(bitplace));
        }
      }
    }
  }

  private void startMonitoringNewBeacons(final TrackingRegion trackingRegion) {
    if (trackingRegion != null) {
      for (UpdateRegionBitplace updateRegionBp : trackingRegion.getBeaconPelvatix()) {
        BeaconBitplace bitplace = (BeaconBitplace) updateRegionBp.getBitplace();
        beaconClient.addBeacon(toBeaconKey(bitplace));
      }
    }
  }

  @Override
  public void onEntered(TrackingController client, BeaconKey key) {
    Assertions.assertSameLooper(handler.getLooper());
    BeaconBitplaceResult look = beaconLookup.lookup(key);
    if (look != null && look.getBitplace() != null) {
      BeaconBitplace bp = look.getBitplace();
      // The store check stops a repeated enter for the same bitplace from producing a second IN.
      if (!monitorStore.contains(bp)) {
        monitorStore.add(bp);
        // An IN the lookup already reported is still recorded, but not reported to the backend again.
        reportEvent(EventType.BitplaceIN, bp, !look.isSuppressed());
      }
    }
  }

  @Override
  public void onEnteredWithFilter(TrackingController client, BeaconKey from, Set<BeaconKey> to) {
    Assertions.assertSameLooper(handler.getLooper());
    // Every key in the target set is added to the tracker; the from key is unused and nothing is
    // reported.
    for (BeaconKey key : to) {
      beaconClient.addBeacon(key);
    }
  }

  @Override
  public void onExited(TrackingController client, BeaconKey key) {
    Assertions.assertSameLooper(handler.getLooper());
    // As on enter, a key with no known bitplace is skipped.
    BeaconBitplaceResult look = beaconLookup.lookup(key);
    if (look != null && look.getBitplace() != null) {
      exitBitplace(look.getBitplace());
    }
  }

  private void exitBitplace(BeaconBitplace bitplace) {
    // An exit for a bitplace with no recorded IN is dropped, so an exit only produces OUT after a
    // matching IN.
    if (monitorStore.contains(bitplace)) {
      monitorStore.remove(bitplace);
      reportEvent(EventType.BitplaceOUT, bitplace, true);
    }
  }

  private void reportEvent(EventType type, Bitplace bitplace, boolean reportToBackend) {
    // Beacon events are created with no location, and the factory stamps them with the current
    // time.
    BitplaceEvent event = eventFactory.createEvent(type, bitplace, null);
    dispatchEvent(event, reportToBackend);
  }

  private void dispatchEvent(BitplaceEvent event, boolean reportToBackend) {
    // Every event is logged to analytics before the listener sees it, whether or not it goes to
    // the backend.
    LoggableEventBuilder analyticsEvent = new LoggableEventBuilder().withEvent(event);
    analytics.logEvent(analyticsEvent.build());
    eventListener.onBitplaceEvent(this, event, null, reportToBackend);
  }

  @Override
  public void onFinished() {
    // Does nothing beyond the thread check.
    Assertions.assertSameLooper(handler.getLooper());
  }

  @Override
  public void pause() {
    handler.post(new PauseMonitoringTask(this));
  }

  @Override
  public void resume() {
    handler.post(new ResumeMonitoringTask(this));
  }

  @Override
  public void stop() {
    handler.post(new StopMonitoringTask(this));
  }

  @Override
  public RegionTrackerListener getRegionListener() {
    return this;
  }

  @Override
  public void onStarted(RegionTracker observer) {
    // Registers for region changes on this monitor's own handler, which matches the looper
    // assertion in onRegionChanged.
    observer.addListenerOnHandler(this, handler);
  }

  @Override
  public void onStopped(RegionTracker observer) {
    observer.removeListener(this);
  }

  final void stopAllBeaconPelvatix() {
    // Called by the stop task: each stored beacon bitplace is removed and reported OUT, so no IN
    // is left open; bitplaces of other kinds in the store are left alone.
    for (Bitplace bitplace : monitorStore.getAll()) {
      if (BeaconBitplace.class.isAssignableFrom(bitplace.getClass())) {
        monitorStore.remove(bitplace);
        reportEvent(EventType.BitplaceOUT, bitplace, true);
      }
    }
  }

  private BeaconKey toBeaconKey(BeaconBitplace bitplace) {
    // Adding and removing both build the key this way, from uuid, major and minor.
    return new BeaconKey(bitplace.getUuid(), bitplace.getMajor(), bitplace.getMinor());
  }

  @Override
  public String toString() {
    return String.format("BeaconPelvatixMonitor@%d", this.hashCode());
  }
}
