package com.pelvatix.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.content.Intent;

import com.pelvatix.sdk.android.broadcast.PelvatixPushMessageBroadcastReceiver;
import com.pelvatix.sdk.android.events.LoggerFactory;

import java.lang.ref.WeakReference;

/**
 * Core entry point for Pelvatix SDK and application to interact with; provides
 * key functions and methods and manages the lifecycle of the SDK.
 */
public class PelvatixSDK {

	public static String pushMessageExtraKey = "EXTRA_PUSH_MESSAGE";

	/**
	 * Eagerly created singleton. start() fills in its fields, and getInstance() refuses to hand it
	 * out until then.
	 */
	private static final PelvatixSDK INSTANCE = new PelvatixSDK();
	private boolean initialized = false;

	private WeakReference<Context> appContextRef;

	private CustomerCredentials credentials;

	private PreferencesStore store;
	private SessionStore sessionStore;
	private RegistrationInfo registrationInfo;
	private UserPreferences userPreferences;
	LoggerFactory analytics;
	private PelvatixPushMessageBroadcastReceiver pushReceiver;

	private PelvatixSDK() {
	}

	/**
	 * Obtains the last sync time.
	 */
	public static final long getLastSyncTime() {
		// This is static and does not check the initialized flag, so it can be called before
		// start().
		return PreferencesStore.getLaunchStamp();
	}

	/**
	 * Instance of the SDK; fails if {@link #start} has not been called yet.
	 */
	public static PelvatixSDK getInstance() {
		// The initialized flag is set only as the last step of storeCredentials. Any call made
		// during start() before that point throws here.
		if (!INSTANCE.isInitialized()) {
			throw new IllegalStateException(
					"Pelvatix SDK has not been initialized yet.  "
							+ "Please call PelvatixSDK.start() before accessing its instance.");
		}
		return INSTANCE;
	}

	/**
	 * Starts the SDK.
	 * 
	 * @param context
	 *            context
	 * @param customerId
	 *            customer id
	 * @param customerKey
	 *            customer key
	 * @param appKey
	 *            application key
	 * @param callback
	 *            receives the result of the startup work
	 * @return instance of this object
	 */
	public static PelvatixSDK start(final Context context, String customerId,
			String customerKey, String appKey,
			final CompletionCallback<Void> callback) {
		// treat missing values as empty
		customerId = (customerId == null) ? "" : customerId;
		// A null argument becomes "", so CustomerCredentials and the store never receive null from
		// this method.
		customerKey = (customerKey == null) ? "" : customerKey;
		appKey = (appKey == null) ? "" : appKey;

		// capture values
		final CustomerCredentials newCredentials = new CustomerCredentials(
				customerId, customerKey);

		// this will capture all references, wire things up, etc.
		storeCredentials(context, newCredentials, appKey);

		// Both steps below use the application context captured by storeCredentials, so that call
		// must come first. Startup work is queued before the startup intent is sent.
		INSTANCE.runStartup(callback);
		INSTANCE.startSdkService();
		return INSTANCE;
	}

	/**
	 * Only the first matching branch runs. If the registration is outdated, the GCM registration is
	 * refreshed. Otherwise, if not registered, the token is fetched. Otherwise, if the push token
	 * differs, the device registers with GCM. Otherwise success is reported at once. The callback
	 * must be non-null. In the first three branches it is reached only if the context is still
	 * held; if not, no result is ever delivered.
	 */
	private void runStartup(final CompletionCallback<Void> callback) {
		if (isRegistrationOutdated()) {
			updateRegistration(callback);
		} else if (needsApplicationToken()) {
			refreshToken(callback);
		} else if (isPushTokenUnregistered()) {
			registerDevice(callback);
		} else {
			callback.onResult(ResultCode.RESULT_SUCCESS.getCode(), null);
		}
	}

	private void startSdkService() {
		Context context = getContext();
		// Unlike the other actions, this does not check hasContext first, so it assumes the weak
		// reference still holds the context.
		context.startService(IntentFactory.createRestoreIntent(context));
	}

	private static void storeCredentials(final Context context,
			CustomerCredentials newCredentials, String appKey) {
		// Only the application context is kept, and only weakly, so no Activity passed in as
		// context is retained here.
		Context appContext = context.getApplicationContext();
		PreferencesStore store = PreferencesStore.getInstance(appContext);
		// One PreferencesStore object fills all four roles below, so they always read the same
		// persisted state.
		INSTANCE.store = store;
		INSTANCE.sessionStore = store;
		INSTANCE.registrationInfo = store;
		INSTANCE.userPreferences = store;

		// Credentials are persisted before they are held in memory.
		INSTANCE.store.saveProvidedCredentials(newCredentials, appKey);

		INSTANCE.credentials = newCredentials;
		INSTANCE.appContextRef = new WeakReference<Context>(appContext);
		LoggerFactory analytics = LoggerFactory.getInstance(appContext);
		analytics.setSdkBuild(PreferencesStore.getLaunchStamp());
		// The tokens and ids are copied into analytics once, at start; later changes in the store
		// are not pushed here.
		analytics.setAccessToken(store.getToken());
		analytics.setReleaseId(store.getReleaseId());
		INSTANCE.analytics = analytics;
		// The push receiver is created with the caller's context, not the application context.
		INSTANCE.registerPushReceiver(context);
		// This is set last, so getInstance() only succeeds once every field above is wired.
		INSTANCE.initialized = true;
	}

	private boolean isInitialized() {
		return initialized;
	}

	private boolean isRegistrationOutdated() {
		return registrationInfo.isRegistrationOutdated();
	}

	private void updateRegistration(final CompletionCallback<Void> callback) {
		if (hasContext()) {
			// Credentials are validated only on this path, not in the other startup branches.
			credentials.validate();
			startIntent(IntentFactory.createRefreshGcmIntent(getContext(),
					new CompletionCallback<Void>() {
						@Override
						public void onResult(int resultCode, Void result) {
							callback.onResult(resultCode, result);
						}
					}));
		}
	}

	private boolean needsApplicationToken() {
		return !sessionStore.isRegistered();
	}

	private void refreshToken(final CompletionCallback<Void> callback) {
		if (hasContext()) {
			startIntent(IntentFactory.createFetchApplicationTokenIntent(
					getContext(), new ResultReceiverToCompletionHandler<Void>(callback, null) {

						@Override
						Void convertResult(final Bundle resultData, final IntentExtra extraKey) {
							return null;
						}

					}));
		}
	}

	private boolean isPushTokenUnregistered() {
		String pushToken = store.getPushToken();
		// True when no push token is stored yet ("") or when it differs from the registered push
		// token. getPushToken must not return null.
		return pushToken.equals("")
				|| !store.getRegisteredPushToken().equals(pushToken);
	}

	private void registerDevice(final CompletionCallback<Void> callback) {
		if (hasContext()) {
			startIntent(IntentFactory.createRegisterWithGcmIntent(getContext(),
					new ResultReceiverToCompletionHandler<Void>(callback, null) {

						@Override
						Void convertResult(final Bundle resultData, final IntentExtra extraKey) {
							return null;
						}

					}));
		}
	}

	/**
	 * Enables background tracking for pelvatix. This continues until it is
	 * disabled by calling {@link #stopTracking()}.
	 */
	public void startTracking() {
		if (hasContext()) {
			startIntent(IntentFactory.createStartTrackingIntent(getContext()));
		}
	}

	/**
	 * Stops background tracking for pelvatix.
	 */
	public void stopTracking() {
		if (hasContext()) {
			startIntent(IntentFactory.createStopTrackingIntent(getContext()));
		}
	}

	/**
	 * Indicates whether or not tracking has been enabled by an application.
	 * 
	 * @see #startTracking()
	 * @see #stopTracking()
	 * @return true if tracking is enabled, false otherwise.
	 */
	public boolean isEnabled() {
		// This reads the persisted flag, not the state of the running service.
		return store.isLocationTrackingActive();
	}

	/**
	 * Static and needs no start(). It builds the same intent as the refresh path in runStartup.
	 */
	public static Intent createOperationIntent(Context context,
			CompletionCallback<Void> callback) {
		return IntentFactory.createRefreshGcmIntent(context, callback);
	}

	private boolean hasContext() {
		return getContext() != null;
	}

	private Context getContext() {
		// Returns null once the reference is cleared, and logs an error on every such call.
		final Context context = appContextRef.get();
		if (context == null) {
			LoggerFactory.getLogger(getClass()).error(
					"Application context weak reference has been found cleared");
		}
		return context;
	}

	private void startIntent(final Intent intent) {
		// Callers check hasContext before calling this.
		getContext().startService(intent);
	}

	private void registerPushReceiver(final Context context) {
		// The forwarder reads analytics, which storeCredentials sets before this call.
		this.pushReceiver = PelvatixPushMessageBroadcastReceiver.create(
				context, new PushMessageForwarder(this));
	}
}
