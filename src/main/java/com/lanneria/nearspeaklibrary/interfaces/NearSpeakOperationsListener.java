package com.lanneria.nearspeaklibrary.interfaces;

import com.lanneria.nearspeaklibrary.Model.TagModel;

import java.util.List;

/** Results of NearSpeakManager's calls, delivered on the main thread. */
public interface NearSpeakOperationsListener {
    /**
     * NearSpeakManager only calls onNearSpeakTagReceived, so implementers may leave these empty.
     */
    void onUserLoginFinished(String callBackString);

    void onNearSpeakTagListReceived(List<TagModel> list);

    /** tag is null on failure; callBackString then holds the reason. */
    void onNearSpeakTagReceived(TagModel tag, String callBackString);
}
