package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Commands exposed for execution by PelvatixService.
 *
 */
public enum PelvatixCommand implements ServiceCommand {

    /**
     * Each constant holds one handler instance that is shared by every execution of that command,
     * so handlers must not keep per-call state.
     */
    REGISTER_UA(new RegisterUaHandler()),

    FETCH_PELVATIX_APPLICATION_TOKEN(new FetchTokenHandler()),

    REGISTER_WITH_GCM(new RegisterGcmHandler()),

    REFRESH_GCM_REGISTRATION(new RefreshGcmHandler()),

    CREATE_BITPLACE(new CreateBitplaceHandler()),

    UPDATE_BITPLACE(new UpdateBitplaceHandler()),

    FETCH_BITPLACE(new FetchBitplaceHandler()),

    FETCH_PELVATIX_IN_REGION(new NearbyPelvatixCommand()),

    FETCH_IMAGE(new GetImageCommand()),

    GET_TAG_TYPES(new GetTagTypesHandler()),

    GET_TAGS_BY_TAG_TYPE(new GetTagsCommand()),

    GET_TAG_IDS_BY_TAGS(new GetTagIdsCommand()),

    GET_TAGS_BY_PELVATIX(new GetTagsByPelvatixCommand()),

    FETCH_UA_PREFERENCE_SETTINGS(new GetUaPreferenceSettingsCommand()),

    SEND_CHANNEL_PREFERENCES(new SetChannelPreferencesCommand()),

    FETCH_CHANNEL_PREFERENCES(new GetChannelPreferencesCommand()),

    GET_INBOX_MESSAGES(new GetMessagesCommand()),

    SET_INBOX_MESSAGE_STATUS(new SetInboxStatusHandler()),

    CLEAR_INBOX(new ClearInboxHandler()),

    MARK_ALL_MESSAGES_READ(new MarkAllReadHandler()),

    GET_MESSAGE(new GetMessageHandler()),

    GET_INBOX_MESSAGE_COUNT(new GetInboxCountHandler()),

    REPORT_BITPLACE_EVENT(new ReportEventHandler()),

    START_LOCATION_TRACKING(new StartTrackingHandler()),

    STOP_LOCATION_TRACKING(new StopTrackingHandler()),

    INVALIDATE_TRACKING_REGION(new InvalidateRegionHandler()),

    GCM_MESSAGE_AVAILABLE(new GcmMessageHandler()),

    RESTORE(new RestoreHandler()),

    RESET_NOTIFICATIONS(new ResetNotificationsHandler()),;

    /**
     * Every action string is this prefix plus the constant name. Renaming a constant therefore
     * changes its action string.
     */
    private static final String PLATFORM_ACTION_STRING = "com.pelvatix.sdk.android.intent.action.";

    final ServiceCommand handler;

    PelvatixCommand(final ServiceCommand h) {
        this.handler = h;
    }

    /**
     * Obtains the platform intent action string associated with this API action
     * to be used in service construction.
     *
     * @return platform-named pelvatix intent action string
     */
    public String getAction() {
        // Example: START_LOCATION_TRACKING gives
        // "com.pelvatix.sdk.android.intent.action.START_LOCATION_TRACKING".
        return PLATFORM_ACTION_STRING + name();
    }

    /**
     * Obtains the enum command associated with an action string, if one exists.
     *
     * @param actionString action string received from an intent
     * @return associated enum, or null if the action string lacks the platform prefix
     */
    static PelvatixCommand fromAction(final String actionString) {
        PelvatixCommand value = null;
        if (actionString != null && actionString.startsWith(PLATFORM_ACTION_STRING)) {
            // A prefixed string whose suffix names no constant makes valueOf throw
            // IllegalArgumentException instead of returning null.
            value = valueOf(actionString.substring(PLATFORM_ACTION_STRING.length()));
        }
        return value;
    }

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        // All work is delegated to the handler bound to this constant.
        this.handler.execute(service, data);
    }

    static ResultReceiver getReceiver(final Bundle data) {
        ResultReceiver receiver = null;
        // A null bundle, or a missing extra, yields a null receiver.
        if (data != null) {
            receiver = data.getParcelable(IntentExtra.RESULT_RECEIVER.getKey());
        }
        return receiver;
    }

    static int toResultCode(final boolean successful) {
        // Maps true to 0 and false to -1.
        return (successful) ? ResultCode.RESULT_SUCCESS.getCode() : ResultCode.RESULT_FAILURE
                .getCode();
    }

}
