/*
 * Unpacks paging, sort and filter options from the request bundle and hands them to a
 * GetMessagesTask, which does the location lookup and the fetch.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

final class GetMessagesCommand implements ServiceCommand {

    @Override
    public void execute(PelvatixService boundService, Bundle data) {

        ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        // Missing page extras read as 0.
        int pageOrigin = data.getInt(IntentExtra.PAGE_ORIGIN.getKey());
        int pageSize = data.getInt(IntentExtra.PAGE_SIZE.getKey());
        // An absent sort type gives null, and the task then looks up no location, since only
        // DISTANCE does.
        DistanceMode sortType = (DistanceMode) data.getSerializable(IntentExtra.SORT_TYPE.getKey());
        HiddenMessagesMode filterOptions = (HiddenMessagesMode) data.getSerializable(IntentExtra.FILTER_OPTIONS.getKey());

        new GetMessagesTask(this, sortType, boundService, pageOrigin, pageSize, filterOptions, receiver).execute();
    }
}
