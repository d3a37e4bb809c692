package com.lanneria.nearspeaklibrary.interfaces;

import com.lanneria.nearspeaklibrary.Model.TagModel;

/** Result of WSR_AddHardwareID: the changed tag, or null and the error. */
public interface IWSRAddHardwareListener {
    /**
     * The name is spelled as declared, and implementers must override it exactly.
     */
    void onAddHardwareFinshed(TagModel tag, String errorMessage);
}
