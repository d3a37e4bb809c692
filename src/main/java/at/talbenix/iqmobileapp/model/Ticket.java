/*
 * Pairs an event with its ticket, read by Gson from the JSON keys Event and Ticket.
 */
package at.talbenix.iqmobileapp.model;

import com.google.gson.annotations.SerializedName;

public class Ticket {

    @SerializedName("Event")
    private EventResponse mEvent;

    @SerializedName("Ticket")
    private TicketResponse mTicket;
    /**
     * Unannotated, so Gson uses its field name as key; only the setter touches it.
     */
    private long androidWearTime;

    public EventResponse getEvent() {
        return mEvent;
    }

    public TicketResponse getTicket() {
        return mTicket;
    }

    public void setAndroidWearTime(long androidWearTime) {
        this.androidWearTime = androidWearTime;
    }
}
