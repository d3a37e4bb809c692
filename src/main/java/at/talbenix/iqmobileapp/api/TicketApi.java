package at.talbenix.iqmobileapp.api;

import java.util.ArrayList;

import at.talbenix.iqmobileapp.model.Ticket;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The ticket server's API: the tickets and coupons stored for a phone number.
 */
public interface TicketApi {
    /**
     * Sent as the phone query parameter of GET tickets.
     */
    @GET("tickets")
    Call<ArrayList<Ticket>> getTicketsByPhone(@Query("phone") String phoneNumber);
}
