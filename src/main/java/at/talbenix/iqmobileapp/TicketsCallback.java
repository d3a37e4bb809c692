/*
 * Retrofit callback for the tickets-by-phone request enqueued in
 * WearListenerPhoneService.fetchTickets. Either outcome stores a ticket list in the service's
 * tickets field and then calls sendTicketsToWear, so the watch gets an answer even when the
 * request fails.
 */
package at.talbenix.iqmobileapp;

import java.util.ArrayList;

import at.talbenix.iqmobileapp.model.Ticket;
import at.talbenix.iqmobileapp.utils.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TicketsCallback implements Callback<ArrayList<Ticket>> {

    final WearListenerPhoneService service;

    TicketsCallback(WearListenerPhoneService service) {
        this.service = service;
    }

    @Override
    public void onResponse(Call<ArrayList<Ticket>> call, Response<ArrayList<Ticket>> response) {
        service.tickets = response.body();
        // an unsuccessful response has no body; use the same fallback as on failure
        if (service.tickets == null) {
            service.tickets = AppUtils.getTickets(service.getApplicationContext());
        }
        service.sendTicketsToWear();
    }

    @Override
    public void onFailure(Call<ArrayList<Ticket>> call, Throwable t) {
        // A network or conversion failure falls back to the list from AppUtils.getTickets instead
        // of the server's.
        service.tickets = AppUtils.getTickets(service.getApplicationContext());
        service.sendTicketsToWear();
    }

}
