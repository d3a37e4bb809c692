/*
 * Base for monitor factories: it keeps the application context and lazily builds two event
 * factories, one with a telephony-based tracking mode provider and one with the default provider.
 * The cell-id preference picks between them on each call.
 */
package com.pelvatix.sdk.android;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.pelvatix.sdk.android.events.LoggerFactory;

abstract class MonitorFactoryBase {

  private final Context context;
  private EventFactory defaultHelper;
  private EventFactory telephonyHelper;

  protected MonitorFactoryBase(Context context) {
    // Keeps the application context rather than the one passed in; a null context stays null.
    this.context = context != null
        ? context.getApplicationContext()
        : null;
  }

  protected Context getContext() {
    return context;
  }

  abstract PelvatixMonitor createMonitor(
      BitplaceEventListener eventListener,
      StateChangeListener stateListener,
      RegionTracker regionTracker,
      BitplaceStore bitplaceStore,
      MonitoringPreferences prefs,
      LoggerFactory analytics);

  protected abstract void configure(PelvatixMonitor monitor, MonitoringPreferences prefs);

  protected EventFactory createEventFactory(MonitoringPreferences prefs) {
    // Only the value 1 selects the telephony provider; any other value uses the default one.
    if (prefs.getSendCellIdOnEvent() == 1) {
      // Each event factory is created on first need and then reused for every later call.
      if (telephonyHelper == null) {
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        this.telephonyHelper = new EventFactory(new TelephonyTrackingModeProvider(tm));
      }
      return telephonyHelper;
    } else {
      if (defaultHelper == null) {
        this.defaultHelper = new EventFactory(new DefaultTrackingModeProvider());
      }
      return defaultHelper;
    }
  }
}
