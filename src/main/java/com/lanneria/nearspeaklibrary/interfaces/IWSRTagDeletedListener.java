package com.lanneria.nearspeaklibrary.interfaces;

/** Result of WSR_DeleteTag: the service's message, or the error text. */
public interface IWSRTagDeletedListener {
    /**
     * The name is spelled as declared, and implementers must override it exactly.
     */
    void onTagDeleteFinshed(String message);
}
