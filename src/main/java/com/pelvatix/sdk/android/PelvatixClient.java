/*
 * Queues backend work for the SDK and reports results on a callback handler. Operations such as
 * createBitplace or getMessages wrap their arguments in a Runnable task and post it through
 * postTask to a backend handler. The task then calls back into sendRequest, the BitplaceDatabase
 * cache and the logging helpers, and delivers through ResultFuture on handler. sendRequest
 * attaches the session token; on an unauthorized reply it re-registers the user agent and retries
 * once. A lock-guarded pending count, raised in postTask and lowered by DecrementPendingTask,
 * backs hasPendingTasks. getPelvatix and lookupBitplace do their cache and backend work on
 * whatever thread calls them.
 */
package com.pelvatix.sdk.android;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.pelvatix.sdk.android.datatypes.BeaconBitplace;
import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.BitplaceEvent;
import com.pelvatix.sdk.android.datatypes.PelvatixImage;
import com.pelvatix.sdk.android.datatypes.PelvatixMessage;
import com.pelvatix.sdk.android.datatypes.CacheTrackingRegion;
import com.pelvatix.sdk.android.datatypes.ChannelPreferences;
import com.pelvatix.sdk.android.datatypes.EventType;
import com.pelvatix.sdk.android.datatypes.MessageStatus;
import com.pelvatix.sdk.android.datatypes.InboxMessageCount;
import com.pelvatix.sdk.android.datatypes.Tag;
import com.pelvatix.sdk.android.datatypes.TagType;
import com.pelvatix.sdk.android.datatypes.TagsByPelvatix;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;
import com.pelvatix.sdk.android.datatypes.UAPreferenceSettings;
import com.pelvatix.sdk.android.events.LoggableEventBuilder;
import com.pelvatix.sdk.android.events.LoggerFactory;
import com.pelvatix.sdk.android.backend.BeaconUuidsRequest;
import com.pelvatix.sdk.android.backend.BeaconEventRequest;
import com.pelvatix.sdk.android.backend.BitplaceEventRequest;
import com.pelvatix.sdk.android.backend.RegisterUaRequest;
import com.pelvatix.sdk.android.backend.RegisterUaResponse;
import com.pelvatix.sdk.android.backend.Request;
import com.pelvatix.sdk.android.backend.RequestExecutor;
import com.pelvatix.sdk.android.backend.RequestFactory;
import com.pelvatix.sdk.android.backend.TrackingRegionRequest;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

class PelvatixClient {

	static final Logger logger = LoggerFactory.getLogger(PelvatixClient.class);

	/**
	 * Supplies the token for every request, and registerUserAgent overwrites its app ID and
	 * application token after a successful registration.
	 */
	final SessionStore sessionStore;
	private final AdvertisingIdProvider advertisingIdProvider;
	private final RegistrationInfo registrationInfo;
	final UserPreferences userPreferences;
	/**
	 * Captured once from AppIdProvider in the constructor, then passed to every request.
	 */
	private final String appId;
	/**
	 * Created per client, and it receives every task that postTask queues.
	 */
	private final BackendHandler backendHandler;
	final BitplaceDatabase database;
	private final UserAgentBuilder userAgent;
	private final RequestFactory requestFactory;
	private final LoggerFactory eventLogger;
	/**
	 * Counts tasks posted by postTask whose DecrementPendingTask has not yet run.
	 */
	Integer pendingTasks = 0;
	// Guards pendingTasks; the boxed counter itself is replaced on every change
	final Object pendingTasksLock = new Object();
	IdleListener idleListener;
	/**
	 * Held weakly so the client does not keep the application context alive, which means
	 * getContext can return null.
	 */
	private WeakReference<Context> appContext;
	/**
	 * Callback handler that receives every ResultFuture result and each StopIfIdleTask.
	 */
	Handler handler;


	PelvatixClient(Context appContext, IdleListener idleListener, Handler callbackThread,
					SessionStore sessionStore, AdvertisingIdProvider advertisingIdProvider, RegistrationInfo registrationInfo,
					UserPreferences userPreferences,
					AppIdProvider appTokenProvider, BitplaceDatabase db, UserAgentBuilder userAgent,
					RequestFactory requestFactory, LoggerFactory eventLogger) {
		// Keeps only the application context, even when an activity or service context is passed
		// in.
		this.appContext = new WeakReference<>(appContext.getApplicationContext());
		// Each dependency check throws AssertionError on null, so a bad wiring fails at
		// construction instead of in a later task.
		Assertions.assertNotNull(sessionStore);
		this.sessionStore = sessionStore;

		Assertions.assertNotNull(advertisingIdProvider);
		this.advertisingIdProvider = advertisingIdProvider;

		Assertions.assertNotNull(registrationInfo);
		this.registrationInfo = registrationInfo;

		Assertions.assertNotNull(userPreferences);
		this.userPreferences = userPreferences;

		appId = appTokenProvider.getAppId();
		Assertions.assertNotNull(idleListener);
		this.idleListener = idleListener;
		Assertions.assertNotNull(callbackThread);
		handler = callbackThread;
		backendHandler = BackendHandler.create();
		Assertions.assertNotNull(db);
		database = db;
		Assertions.assertNotNull(userAgent);
		this.userAgent = userAgent;
		Assertions.assertNotNull(requestFactory);
		this.requestFactory = requestFactory;
		Assertions.assertNotNull(eventLogger);
		this.eventLogger = eventLogger;
	}


	/**
	 * Only queues a task; the result reaches resultTarget later on handler.
	 */
	void createBitplace(Bitplace bitplace, ResultFuture<Bitplace> resultTarget) {
		postTask(new SaveBitplaceTask(this, bitplace, resultTarget));
	}


	/**
	 * Writes straight to the database on the calling thread; tasks call it from the backend thread
	 * after a successful request.
	 */
	void cacheBitplace(Bitplace bitplace) {
		database.saveBitplace(bitplace);
	}


	void updateBitplace(Bitplace bitplace, ResultFuture<Bitplace> resultTarget) {
		postTask(new UpdateBitplaceTask(this, bitplace, resultTarget));
	}


	void fetchBitplace(long bitplaceId, ResultFuture<Bitplace> resultTarget) {
		postTask(new FetchBitplaceTask(this, bitplaceId, resultTarget));
	}


	/**
	 * Reads the local cache synchronously, with no backend request.
	 */
	Bitplace getBitplace(long bitplaceId){
		return database.getBitplace(bitplaceId);
	}


	void findPelvatix(double latitude, double longitude, double radius, int bitplaceTypes,
							ResultFuture<ArrayList<Bitplace>> resultTarget) {
		postTask(new FetchNearbyPelvatixTask(this, latitude, longitude, radius, bitplaceTypes, resultTarget));
	}


	void getImage(long imageId, ResultFuture<PelvatixImage> resultTarget) {
		postTask(new FetchImageTask(this, imageId, resultTarget));
	}


	void getTagTypes(ResultFuture<ArrayList<TagType>> resultTarget) {
		postTask(new FetchTagTypesTask(this, resultTarget));
	}


	void getTags(long tagTypeId, ResultFuture<ArrayList<Tag>> resultTarget) {
		postTask(new FetchTagsTask(this, tagTypeId, resultTarget));
	}


	void getTagIds(String[] tagNames, long tagTypeId, ResultFuture<long[]> resultTarget) {
		postTask(new FetchTagIdsTask(this, tagNames, tagTypeId, resultTarget));
	}


	void getTagsByPelvatix(long[] bitplaceIds, ResultFuture<TagsByPelvatix> resultTarget) {
		postTask(new FetchTagsByPelvatixTask(this, bitplaceIds, resultTarget));
	}


	void getUaPreferenceSettings(ResultFuture<UAPreferenceSettings> resultTarget) {
		postTask(new FetchSettingsTask(this, resultTarget));
	}


	void setChannelPreferences(ChannelPreferences preferences,
								  ResultFuture<ChannelPreferences> resultTarget) {
		postTask(new UpdateChannelPreferencesTask(this, preferences, resultTarget));
	}


	void getChannelPreferences(ResultFuture<ChannelPreferences> resultTarget) {
		postTask(new FetchChannelPreferencesTask(this, resultTarget));
	}


	void getMessages(int offset, int limit, DistanceMode sortType, HiddenMessagesMode filter,
					   Location position,
					   ResultFuture<ArrayList<PelvatixMessage>> resultTarget) {
		// The task takes limit before offset, the reverse of this method's parameter order.
		postTask(new FetchMessagesTask(this, limit, offset, sortType, filter, position,
				resultTarget));
	}


	public void setInboxMessageStatus(long messageId,
						  MessageStatus status,
									  ResultFuture<Long> resultTarget) {
		postTask(new SetInboxMessageStatusTask(this, messageId, status, resultTarget));
	}


	public void clearInbox(ResultFuture<Void> result) {
		postTask(new ClearAllTask(this, result));
	}


	public void markAllMessagesRead(ResultFuture<Void> result) {
		postTask(new MarkAllReadTask(this, result));
	}


	void getMessage(long messageId,
						  ResultFuture<PelvatixMessage> resultTarget) {
		postTask(new FetchMessageTask(this, messageId, resultTarget));
	}


	public void getInboxMessageCount(ResultFuture<InboxMessageCount> resultTarget) {
		postTask(new FetchInboxCountTask(this, resultTarget));
	}


	void fetchApplicationToken(ResultFuture<Void> resultTarget) {
		postTask(new FetchApplicationTokenTask(this, resultTarget));
	}


	void reportBitplaceEvent(BitplaceEvent event) {
		postTask(new ReportEventTask(this, event));
	}


	/**
	 * Sends stored events in the order the database returns them, deleting each one after it
	 * succeeds, and returns true only if none remain unsent. Example: with three stored events
	 * where the second request fails, the first is deleted and the loop stops. The second and
	 * third stay stored and the result is false. With no stored events the method returns true.
	 */
	final boolean sendStoredEvents() {
		List<StoredEvent> storedEvents = database.getStoredEvents();
		boolean hasStoredEvents = false;
		for (StoredEvent storedEvent : storedEvents) {
			BitplaceEventRequest request = new BitplaceEventRequest(getAppId(), storedEvent.event);
			boolean success = sendRequest(request);
			// Logged whether the send succeeded or not.
			logReportedEvent(request, storedEvent.event);
			if (!success) {
				hasStoredEvents = true;
				// Stopping at the first failure keeps that event and all later ones for the next
				// attempt.
				break;
			}
			// Deleted only after a successful send, so a failed request leaves the event stored.
			database.deleteStoredEvent(storedEvent.id);
		}
		return !hasStoredEvents;
	}


	void fetchTrackingRegion(Location currentLocation,
							 double radius, int bitplaceTypes,
							 ResultFuture<TrackingRegion> resultTarget) {
		// Checked on the calling thread because the task reads the location later on the backend
		// thread.
		Assertions.assertNotNull(currentLocation);
		postTask(new FetchTrackingRegionTask(this, currentLocation, bitplaceTypes, radius, resultTarget));
	}


	/**
	 * Returns the monitored beacon IDs, taken from the database when it holds any and otherwise
	 * fetched from the backend and saved for next time; it runs on the calling thread and delivers
	 * on handler.
	 */
	void getPelvatix(ResultFuture<List<BeaconKey>> result) {
		List<String> monitoredBeaconIds = database.getMonitoredBeaconIds();
		// An empty cached list counts as a miss, the same as null.
		boolean success = monitoredBeaconIds != null && monitoredBeaconIds.size() > 0;
		if (!success) {
			BeaconUuidsRequest request = new BeaconUuidsRequest(getAppId());
			success = sendRequest(request);
			if (success) {
				monitoredBeaconIds = request.getResponse().getResult();
				database.saveMonitoredBeaconIds(monitoredBeaconIds);
			}
		}
		// After a failed fetch the list is empty but not null, and it is delivered with success
		// false.
		List<BeaconKey> results = new ArrayList<>(monitoredBeaconIds != null ? monitoredBeaconIds.size() : 0);
		if (monitoredBeaconIds != null) {
			for (String beaconId : monitoredBeaconIds) {
				// Only the identifier is known here, so the other two BeaconKey fields stay null.
				results.add(new BeaconKey(beaconId, null, null));
			}
		}
		result.deliver(handler, success, results);
	}


	/**
	 * Maps a beacon to its bitplace, from the cache first and otherwise from the backend, caching
	 * a backend result only when it carries a non-zero bitplace ID.
	 */
	void lookupBitplace(BeaconKey beacon, ResultFuture<BeaconBitplaceResult> result) {
		BeaconBitplace bitplace = database.getBeaconBitplace(beacon);
		boolean success = bitplace != null;
		final boolean cached = success;
		if (!success) {
			final BeaconEventRequest request = new BeaconEventRequest(getAppId(), beacon);
			success = sendRequest(request);
			if (success) {
				bitplace = request.getResponse().getResult();
				// A zero ID counts as failure and is not cached, though the response bitplace is
				// still delivered.
				if (bitplace.getBitplaceId() != 0) {
					database.saveBitplace(bitplace);
				} else {
					logger.warn("Got successful response from BeaconEventRequest but no bitplace ID");
					success = false;
				}
			}
		}
		// The flag is true only for a successful backend fetch; a cache hit gives false, and so
		// does any failure.
		BeaconBitplaceResult beaconBitplaceFutureResult =
				new BeaconBitplaceResult(bitplace,
						success && !cached);
		result.deliver(handler, success, beaconBitplaceFutureResult);
	}


	void logFetchedTrackingRegion(TrackingRegionRequest request, Location location) {
		// Counts come from the fetched region's geo and beacon bitplace lists.
		TrackingRegion trackingRegion = request.getTrackingRegionResponse().getTrackingRegion();
		int geoCount = trackingRegion.getPelvatix().size();
		int beaconCount = trackingRegion.getBeaconPelvatix().size();
		LoggableEventBuilder logEvent = new LoggableEventBuilder();
		logEvent.setLocation(location);
		logEvent.setRequest(request);
		// Pluralises counts, e.g. 1 gives "1 geo-bitplace", 0 or 2 give "geo-pelvatix".
		logEvent.setMessage(String.format("Fetching tracking region from backend - got %d geo-bitplace%s and %d beacon bitplace%s",
				geoCount, geoCount != 1 ? "s" : "", beaconCount, beaconCount != 1 ? "s" : ""));
		eventLogger.logEvent(logEvent.build());
	}


	void logCachedTrackingRegion(CacheTrackingRegion trackingRegion, Location location) {
		int geoCount = trackingRegion.getPelvatix().size();
		int beaconCount = trackingRegion.getBeaconPelvatix().size();
		LoggableEventBuilder logEvent = new LoggableEventBuilder();
		logEvent.setLocation(location);
		logEvent.setTrackingRegion(trackingRegion);
		logEvent.setMessage(String.format("Retrieving tracking region from cache  got %d geo-bitplace%s and %d beacon bitplace%s",
				geoCount, geoCount != 1 ? "s" : "", beaconCount, beaconCount != 1 ? "s" : ""));
		eventLogger.logEvent(logEvent.build());
	}


	void logReportedEvent(BitplaceEventRequest request, BitplaceEvent event) {
		LoggableEventBuilder logEvent = new LoggableEventBuilder();
		logEvent.setMessage(String.format("Reporting %s event for bitplace ID %d", event.getType().toString(), event.getBitplaceId()));
		logEvent.setRequest(request);
		eventLogger.logEvent(logEvent.build());
	}


	/**
	 * Stored together with bitplaceTypes, which FetchTrackingRegionTask also passes when reading
	 * the cache.
	 */
	void cacheTrackingRegion(TrackingRegion trackingRegion, int bitplaceTypes) {
		CacheTrackingRegion cacheTrackingRegion = new CacheTrackingRegion(trackingRegion);
		database.saveTrackingRegion(cacheTrackingRegion, bitplaceTypes);
	}


	/**
	 * Reads the token now on the calling thread, so the task sends the value as it was at this
	 * call.
	 */
	void updatePushToken() {
		String pushToken = userPreferences.getPushToken();
		postTask(new UpdatePushTokenTask(this, pushToken));
	}


	void registerUa(ResultFuture<Void> resultTarget) {
		postTask(new RefreshRegistrationTask(this, resultTarget));
	}


	/**
	 * Clearing the registered token makes RegisterApplicationTask treat the current token as
	 * unconfirmed and send it again.
	 */
	void refreshGcmRegistration(ResultFuture<Void> resultTarget) {
		userPreferences.resetRegisteredPushToken();
		registerWithGcm(resultTarget);
	}


	void registerWithGcm(ResultFuture<Void> resultTarget) {
		postTask(new RegisterApplicationTask(this, resultTarget));
	}


	/**
	 * Sends the stored events now, on the backend thread.
	 */
	void flushQueue() {
		postTask(new Runnable() {
			@Override
			public void run() {
				sendStoredEvents();
			}
		});
	}


	void onStop() {
	}


	/**
	 * Each queued task is paired with a decrement, so the pending count drops back once both have
	 * run.
	 */
	private void postTask(Runnable task) {
		synchronized (pendingTasksLock) {
			// Raised before posting, so hasPendingTasks is already true when this method returns.
			++pendingTasks;
		}
		backendHandler.post(task);
		// Queued right after the task on the same backend handler.
		backendHandler.post(new DecrementPendingTask(this));
	}


	final void onTaskFinished() {
		// Called from DecrementPendingTask on the backend thread, but the idle check itself runs
		// on the callback handler.
		handler.post(new StopIfIdleTask(this));
	}


	/**
	 * Read under the same lock that postTask and DecrementPendingTask use.
	 */
	boolean hasPendingTasks() {
		synchronized (pendingTasksLock) {
			return pendingTasks > 0;
		}
	}


	/**
	 * Runs one request on the calling thread with a fresh executor per attempt and returns whether
	 * the last attempt succeeded.
	 */
	boolean sendRequest(Request request) {
		request.setAuthToken(sessionStore.getToken());
		RequestExecutor executor = requestFactory.create(userAgent.getUserAgent(), registrationInfo.getBaseApiUrl(), registrationInfo.getReleaseId());
		// Only an unauthorized reply triggers re-registration; any other failure returns the first
		// executor's isSuccessful.
		if (executor.execute(request).isUnauthorized()) {
			boolean success = registerUserAgent();
			if (success) {
				request.setAuthToken(sessionStore.getToken());
				executor = requestFactory.create(userAgent.getUserAgent(), registrationInfo.getBaseApiUrl(), registrationInfo.getReleaseId());
				// This is the single retry, with the new token, and its outcome is whatever this
				// second executor reports.
				executor.execute(request);
			} else {
				// Registration failed, so the original request is not retried.
				return false;
			}
		}
		return executor.isSuccessful();
	}


	/**
	 * Registers the user agent using the stored or a newly fetched push token, the advertising ID
	 * and the registration credentials. On success it stores the new registration ID, session
	 * values and push token. It returns false when no request could be made or the request failed.
	 */
	final boolean registerUserAgent() {
		String pushToken = userPreferences.getPushToken();
		// getPushToken must not return null here; an empty string means no token is stored yet.
		if (pushToken.equals("")) {
			pushToken = fetchGcmToken();
		}
		boolean success = false;
		// If there is still no token after the fetch, no request is sent and false is returned.
		if (pushToken != null && !pushToken.equals("")) {
			final String currentReleaseId = registrationInfo.getReleaseId();
			final String customerId = registrationInfo.getCustomerId();
			final String customerSecret = registrationInfo.getCustomerSecret();
			final String advertisingId;
			try {
				advertisingId = advertisingIdProvider.getAdvertisingId();
			} catch (SdkException e) {
				logger.error("Unable to perform UA registration: advertisingId is not available.", e);
				return false;
			}
			final RegisterUaRequest request =
					new RegisterUaRequest(
							getAppId(),
							currentReleaseId,
							customerId,
							customerSecret,
							pushToken,
							advertisingId);
			// Sends the previously stored registration ID, which is replaced below by the one the
			// backend returns.
			request.setInstanceId(registrationInfo.getRegistrationId());

			final RequestExecutor executor = requestFactory.create(userAgent.getUserAgent(), registrationInfo.getBaseApiUrl(), registrationInfo.getReleaseId());

			executor.execute(request);
			final RegisterUaResponse response = request.getRegistrationResponse();

			// The log records only whether a session token came back, writing [redacted] in place
			// of its value.
			eventLogger.logEvent(new LoggableEventBuilder()
					.setRequest(request)
					.setMessage(
							"Registering UA with release ID: " +
							currentReleaseId +
							". Got session token: " +
									(request.getRegistrationResponse().getSessionToken() != null ? "[redacted]" : null))
					.build());

			// Stored registration state changes only on success; a failed response leaves the
			// earlier values as they were.
			if (executor.isSuccessful()) {
				registrationInfo.setRegistrationId(response.getRegistrationId());
				registrationInfo.setRegistered(currentReleaseId, customerId);
				final String newAppId = response.getSessionToken();
				// The session token becomes both the session store's app ID and the event logger's
				// access token, while getAppId keeps returning the constructor value.
				sessionStore.setAppId(newAppId);
				sessionStore.setApplicationToken(response.getToken());
				userPreferences.setRegisteredPushToken(pushToken);
				eventLogger.setReleaseId(currentReleaseId);
				eventLogger.setAccessToken(newAppId);
			}
			success = executor.isSuccessful();
		}
		return success;
	}


	/**
	 * Saves the token to userPreferences when it is obtained and returns null on IOException,
	 * which callers treat as no token.
	 */
	final String fetchGcmToken() {
		final InstanceID instanceID = InstanceID.getInstance(getContext());
		String pushToken = null;
		try {
			pushToken = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
			logger.info("GCM registration token obtained for YOUR_GCM_SENDER_ID");
			userPreferences.setPushToken(pushToken);
		} catch (IOException e) {
			logger.error("Failed to obtain GCM token", e);
		}
		return pushToken;
	}


	/**
	 * Returns null, after logging, once the weak reference is cleared; fetchGcmToken passes the
	 * result straight to InstanceID.getInstance.
	 */
	final Context getContext() {
		Context context = appContext.get();
		if (context == null) {
			logger.error("Application context weak reference has been found cleared");
		}
		return context;
	}


	final String getAppId() {
		return appId;
	}
}
