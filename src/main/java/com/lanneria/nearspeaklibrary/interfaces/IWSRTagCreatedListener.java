package com.lanneria.nearspeaklibrary.interfaces;

import com.lanneria.nearspeaklibrary.Model.TagModel;

/** Result of WSR_CreateTag and WSR_CreateTagWithHardware: the new tag, or null and the error. */
public interface IWSRTagCreatedListener {
    /**
     * The name is spelled as declared, and implementers must override it exactly.
     */
    void onCreatTagFinshed(TagModel tag, String errorMessage);
}
