/*
 * Retrofit callback for the wallet's ticket request. It hides the progress wheel, then either
 * shows a no-ticket message or hands the tickets to the activity, as a stacked deck on Lollipop
 * and later and as a plain list on older versions. A body that arrives is also stored through
 * AppUtils.saveTickets. On a network failure the stored copy from AppUtils.getTickets is shown
 * instead, so a failed request still shows the last saved tickets.
 */
package at.talbenix.iqmobileapp.activities;

import android.os.Build;
import android.util.Log;
import android.view.View;

import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.model.Ticket;
import at.talbenix.iqmobileapp.utils.AppUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WalletTicketCallback implements Callback<ArrayList<Ticket>>{

    final WalletActivity activity;

    WalletTicketCallback(WalletActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ArrayList<Ticket>> call, Response<ArrayList<Ticket>> response) {

        // Stop progress bar
        activity.mProgressWheel.setVisibility(View.GONE);

        // If tickets available:
        if (response.body() == null) {
            // A missing body, as on an error status, gives the same no-ticket text as an empty
            // list.
            activity.mTextViewNoTicket.setText(activity.getResources().getString(R.string.activity_wallet_no_ticket));
            activity.mTextViewNoTicket.setVisibility(View.VISIBLE);
        } else {
            if (response.body().size() == 0) {
                activity.mTextViewNoTicket.setText(activity.getResources().getString(R.string.activity_wallet_no_ticket));
                activity.mTextViewNoTicket.setVisibility(View.VISIBLE);
            } else {
                // Stack
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.showTicketsInDeck(response.body());
                } else {
                    activity.showTicketsInList(response.body());
                }
            }
        }

        // an error answer has no body; storing it would leave "null", which getTickets can't read
        if (response.body() != null) AppUtils.saveTickets(activity.getApplicationContext(), response.body());

    }

    @Override
    public void onFailure(Call<ArrayList<Ticket>> call, Throwable t) {

        // Stop progress bar
        activity.mProgressWheel.setVisibility(View.GONE);

        // With nothing stored, the text reports a connection error rather than no tickets, which
        // tells the user that the request itself failed.
        if (AppUtils.getTickets(activity.getApplicationContext()).size() == 0) {
            activity.mTextViewNoTicket.setText(activity.getResources().getString(R.string.activity_wallet_connection_error));
            activity.mTextViewNoTicket.setVisibility(View.VISIBLE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.showTicketsInDeck(AppUtils.getTickets(activity.getApplicationContext()));
            } else {
                activity.showTicketsInList(AppUtils.getTickets(activity.getApplicationContext()));
            }
        }

        Log.d("CallBack", " Throwable is " + t);

    }


}
