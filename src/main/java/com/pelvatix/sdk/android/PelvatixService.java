/*
 * Background service at the centre of the SDK. onCreate wires up the event logger, the backend
 * client, the database helper and the monitoring coordinator, then restarts tracking if the
 * persisted flag says it was active. onStartCommand runs intents whose action maps to a
 * PelvatixCommand and offers the rest to the registered intent handlers. The service also serves
 * as the listener for location updates (forwarded as backend region fetches), bitplace events
 * (reported and broadcast locally) and monitor state changes. isIdle is true only with no pending
 * backend tasks, no tracking flag and no database activity, and stopTracking and onStateChanged
 * restart the StopServiceHandler timer.
 */
package com.pelvatix.sdk.android;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;

import com.pelvatix.sdk.android.datatypes.BitplaceEvent;
import com.pelvatix.sdk.android.datatypes.PelvatixPushMessage;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;
import com.pelvatix.sdk.android.events.LoggerFactory;
import com.pelvatix.sdk.android.backend.RequestFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class PelvatixService extends Service implements StateChangeListener, LocationUpdateListener, BitplaceEventListener {

	private static final Logger logger = LoggerFactory.getLogger(PelvatixService.class);

	private SessionStore sessionStore;
	private RegistrationInfo registrationInfo;
	private LoggerFactory eventLogger;
	PreferencesStore preferences;
	MonitoringCoordinator monitoring;
	PelvatixClient communicator;
	BitplaceDatabase dbHelper;
	StopServiceHandler handler;

	/**
	 * Filled in createMonitoring, so it holds the monitoring coordinator once onCreate has
	 * finished.
	 */
	private final List<IntentHandler> intentHandlers = new ArrayList<IntentHandler>(1);
	/**
	 * This one instance is registered with both the communicator and the database helper.
	 * onDestroy removes this same instance from the database helper.
	 */
	private final IdleListener idleListener = new ServiceStopCallback(this);
	/**
	 * Each message shown as a notification is appended here, so the badge number and inbox lines
	 * cover every message collected so far.
	 */
	List<PelvatixPushMessage> pendingMessages = new ArrayList<PelvatixPushMessage>();

	@Override
	public void onCreate() {
		super.onCreate();
		logger.info("Creating Pelvatix Service");

		preferences = PreferencesStore.getInstance(getApplicationContext());
		// sessionStore and registrationInfo are the same PreferencesStore object, viewed through
		// narrower interfaces.
		sessionStore = preferences;
		registrationInfo = preferences;

		// Order matters: the event logger feeds the communicator, dbHelper feeds monitoring, and
		// restoreState needs both monitoring and preferences.
		initHandler();
		configure();
		createCommunicator();
		initDbHelper();
		createMonitoring();
		restoreState();
	}

	private void initHandler() {
		// Fails if the handler was already created, which guards against initialising twice.
		Assertions.assertNull(handler);
		handler = new StopServiceHandler(this, Looper.getMainLooper());
	}

	private void configure() {
		eventLogger = LoggerFactory.getInstance(getApplicationContext());
		// The build stamp, release ID and access token are copied into the event logger once, at
		// creation.
		eventLogger.setSdkBuild(PreferencesStore.getLaunchStamp());
		eventLogger.setReleaseId(registrationInfo.getReleaseId());
		eventLogger.setAccessToken(sessionStore.getToken());
	}

	private final void createCommunicator() {
		// The same preferences object is passed for five separate store parameters. new Handler()
		// binds to the looper of the thread running onCreate.
		communicator = new PelvatixClient(getApplication(), idleListener, new Handler(), preferences, preferences, preferences, preferences,
				preferences, BitplaceDatabase.getInstance(getApplicationContext()), new UserAgentBuilder(getApplicationContext()),
				new RequestFactory(), eventLogger);
	}

	private final void initDbHelper() {
		dbHelper = BitplaceDatabase.getInstance(getApplicationContext());
		// Registering idleListener lets database activity reach the same idle callback that the
		// communicator uses.
		dbHelper.addListener(idleListener);
	}

	private void createMonitoring() {
		Assertions.assertNull(monitoring);
		final ServiceBitplaceLookup bitplaceLookup = new ServiceBitplaceLookup(this);
		final ServiceBitplaceSource bitplaceSource = new ServiceBitplaceSource(this);
		// The service itself fills several listener roles: state changes, location updates and
		// bitplace events.
		monitoring = new ServiceComponentFactory(this, this, preferences, this, dbHelper, this, bitplaceLookup, bitplaceSource, eventLogger).createCoordinator();
		intentHandlers.add(monitoring);
	}

	@Override
	public synchronized int onStartCommand(final Intent intent, final int flags, final int startId) {
		if (intent == null) {
			logger.info("Null intent received.");
		} else {
			final PelvatixCommand command = PelvatixCommand.fromAction(intent.getAction());
			logger.info("Received intent: " + IntentDescriber.describeIntent(intent));
			if (command != null) {
				command.execute(this, intent.getExtras());
			} else {
				boolean handled = false;
				// The loop doesn't break, so every handler is offered the intent even after one
				// has accepted it.
				for (final IntentHandler intentHandler : intentHandlers) {
					if (intentHandler.handleIntent(intent)) {
						logger.info("Intent was handled by " + intentHandler);
						handled = true;
					}
				}
				if (!handled) {
					logger.warn("Intent was not handled: " + IntentDescriber.describeIntent(intent));
					logger.warn("Monitoring has registered intent handlers: " + monitoring.describeTrackers());
				}
			}
		}
		return START_STICKY;
	}

	private void restoreState() {
		logger.debug("Checking for persisted state to restore");
		// Starts only when the persisted flag is set and the monitor is STOPPED, which avoids a
		// second start of a running monitor.
		if (preferences.isLocationTrackingActive() && !isMonitoring()) {
			logger.debug("Re-enabling location tracking");
			startTracking();
		}
	}

	final boolean isIdle() {
		final boolean isBusy = communicator.hasPendingTasks();
		final boolean shouldBeTracking = preferences.isLocationTrackingActive();
		final boolean dbBusy = dbHelper.isBusy();
		logger.debug("BackendCommunicationProcessor isBusy: = " + isBusy + " is tracking location: " + shouldBeTracking + " DB helper has pending operations: " + dbBusy);
		// Idle only when all three checks are false. For example, while the tracking flag is true
		// the service never reports idle.
		return (!isBusy && !shouldBeTracking && !dbBusy);
	}

	final void startTracking() {
		// The flag is persisted after start, so restoreState and isIdle both see tracking as
		// active.
		monitoring.start();
		preferences.setLocationTrackingActive(true);
		// Schedules the stale-record purge on the main thread 65 s (65000 ms) after tracking
		// starts.
		new Handler(Looper.getMainLooper()).postDelayed(new PurgeStaleRecordsTask(this), TimeUnit.SECONDS.toMillis(65));
	}

	final void stopTracking() {
		// When the monitor is already stopped, the flag is cleared directly. Otherwise this branch
		// leaves the flag alone, and onStateChanged clears it when a state change is reported.
		if (!isMonitoring()) {
			preferences.setLocationTrackingActive(false);
		} else {
			monitoring.stop();
		}
		// The timer restarts in both branches.
		handler.restartTimer();
	}

	private boolean isMonitoring() {
		return monitoring.getState() != TrackingState.STOPPED;
	}

	@Override
	public void onStateChanged(final PelvatixMonitor monitor) {
		// Any reported monitor state change clears the flag, whatever the new state is.
		preferences.setLocationTrackingActive(false);
		handler.restartTimer();
	}

	@Override
	public void onDestroy() {
		logger.info("Self-destroying Pelvatix service");
		if (communicator != null) {
			communicator.onStop();
		}
		dbHelper.removeListener(idleListener);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(final Intent intent) {
		// Returning null makes the service unbindable, so it is driven only by started intents.
		return null;
	}

	final void refreshMonitoring() {
		if (monitoring != null) {
			monitoring.refreshStatusReporter();
		}
	}

	@Override
	public void onLocationUpdate(final Location location, final double radius, final int bitplaceTypes, final RegionCallback callback) {
		// The caller's RegionCallback is wrapped together with this service before the backend
		// fetch.
		communicator.fetchTrackingRegion(location, radius, bitplaceTypes, new TrackingRegionCallback(this, callback));
	}

	@Override
	public void onBitplaceEvent(PelvatixMonitor source, BitplaceEvent bitplaceEvent, final Location location, final boolean reportToBackend) {
		logger.info("Triggered BitplaceEvent: " + bitplaceEvent);
		// Only events flagged reportToBackend are reported to the backend, but every event is
		// broadcast locally.
		if (reportToBackend) {
			communicator.reportBitplaceEvent(bitplaceEvent);
		}
		broadcastBitplaceEvent(bitplaceEvent);
	}

	private void broadcastBitplaceEvent(final BitplaceEvent bitplaceEvent) {
		broadcast(new Intent(IntentAction.BITPLACE_EVENT_NOTIFICATION.getAction())
				.putExtra(IntentExtra.BITPLACE_EVENT.getKey(), bitplaceEvent));
	}

	void broadcastPushMessage(final PelvatixPushMessage message) {
		// Order of steps: count the push, flush the communicator queue, broadcast locally, then
		// show a notification.
		preferences.incrementPushCounter();
		communicator.flushQueue();
		final Intent intent = new Intent(IntentAction.PUSH_MESSAGE_RECEIVED.getAction());
		intent.putExtra(IntentExtra.PUSH_MESSAGE.getKey(), message);
		broadcast(intent);
		showNotification(message);
	}

	final void cancelNotifications() {
		getNotificationManager().cancelAll();
	}

	private void showNotification(final PelvatixPushMessage message) {
		final PushNotificationSettings pushNotificationSettings = preferences.getPushNotificationSettings();
		// When notifications are disabled, the message is not added to pendingMessages.
		if (!pushNotificationSettings.enabled) {
			if (logger.isInfoEnabled()) {
				logger.info("UI notifications are disabled");
			}
		} else {
			pendingMessages.add(message);
			// The text resource is used as a format string with the message content as its
			// argument.
			final String text = String.format(getString(pushNotificationSettings.textResId), message.getContent());
			// Setting the number to pendingMessages.size() means that, for the third message
			// shown, the badge reads 3 and the inbox style below lists all three contents.
			// Dismissing the notification sends RESET_NOTIFICATIONS back to this service.
			final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(pushNotificationSettings.icon)
					.setContentTitle(getString(pushNotificationSettings.titleResId))
					.setContentText(text)
					.setAutoCancel(true)
					.setNumber(pendingMessages.size())
					.setDeleteIntent(createActionIntent(PelvatixCommand.RESET_NOTIFICATIONS))
					.setContentIntent(createContentIntent(pushNotificationSettings.onClickAction, message));
			final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
			for (final PelvatixPushMessage pushMessage : pendingMessages) {
				inboxStyle.addLine(pushMessage.getContent());
			}
			builder.setStyle(inboxStyle);
			// The notification is posted from the main looper through NotificationPoster.
			new Handler(Looper.getMainLooper()).post(new NotificationPoster(this, builder));
		}
	}

	final NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private PendingIntent createActionIntent(final PelvatixCommand command) {
		final Intent intent = new Intent(command.getAction());
		intent.setClass(getApplicationContext(), PelvatixService.class);
		return PendingIntent.getService(getApplicationContext(), 0, intent, 0);
	}

	private PendingIntent createContentIntent(final String action, final PelvatixPushMessage message) {
		final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
		final Intent intent = new Intent(action);
		taskStackBuilder.addNextIntent(intent);
		intent.putExtra(PelvatixSDK.pushMessageExtraKey, message);
		// With request code 0 and FLAG_UPDATE_CURRENT, each new message's extras replace those in
		// the existing pending intent, so tapping opens the newest message.
		return taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	void broadcastRegionUpdate(final boolean success, final TrackingRegion region) {
		final Intent intent = new Intent(IntentAction.TRACKING_REGION_UPDATED.getAction());
		intent.putExtra(IntentExtra.SUCCESS.getKey(), success);
		// The region extra is attached only on success.
		if (success) {
			intent.putExtra(IntentExtra.TRACKING_REGION.getKey(), region);
		}
		broadcast(intent);
	}

	private void broadcast(final Intent intent) {
		logger.info("Broadcasting intent: " + intent);
		// LocalBroadcastManager delivers only to receivers inside this app's process.
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}

	@Override
	public void onTaskRemoved(final Intent rootIntent) {
		logger.warn("PelvatixService.onTaskRemoved() --> scheduling restoration of PelvatixService");
		final Intent restartServiceIntent = IntentFactory.createRestoreIntent(getApplicationContext());
		// FLAG_ONE_SHOT lets the pending intent fire once. The alarm fires 2000 ms later on
		// elapsed-realtime time, which doesn't wake a sleeping device.
		final PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
		((AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 2*1000, restartServicePendingIntent);
	}

}
