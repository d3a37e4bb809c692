/*
 * Exercises the wallet under Robolectric against a local ticket server or a port with nothing
 * listening. settings stores the ticket URL, the phone number and privacy consent, then calls
 * initApis. awaitWallet builds WalletActivity and waits for its progress view to hide, and texts
 * collects visible text for assertions. The tests cover opening the wallet from the main menu
 * through the phone dialog, showing stored tickets when the server is down, and the
 * connection-error text when nothing is stored. WearTest reuses PHONE, settings and closedUrl.
 */
package at.talbenix.iqmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.talbenix.iqmobileapp.activities.MainActivity;
import at.talbenix.iqmobileapp.activities.WalletActivity;
import at.talbenix.iqmobileapp.activities.WalletDetailActivity;
import at.talbenix.iqmobileapp.stub.TicketStubServer;
import com.daimajia.swipe.SwipeLayout;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    static final String PHONE = "+436641234567";

    /**
     * Passing null as phone removes the stored number (SharedPreferences treats putString with
     * null as remove), and with no number the main-screen test is asked for one in a dialog.
     */
    static void settings(String ticketApiUrl, String phone) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("TICKET_API_URL", ticketApiUrl).putString("PREFERENCE_PHONE_NUMBER", phone)
                .putBoolean("PREFERENCE_PRIVACY_ACCEPTED", true).commit();
        ((ApplicationObject) RuntimeEnvironment.getApplication()).initApis();
    }

    /** Runs the main looper until the wallet's progress wheel is gone (the server has answered). */
    static WalletActivity awaitWallet(Intent intent) throws InterruptedException {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        View progress = wallet.findViewById(R.id.activity_wallet_progress);
        // Up to 200 rounds, each sleeping 25 ms and advancing the looper clock by 25 ms, so
        // delayed posts fire too. It returns even if the progress view is still visible.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        return wallet;
    }

    /** Swipes the tile across its width, as many times as asked. */
    static void swipe(SwipeLayout tile, int times) {
        for (int i = 0; i < times; i++) {
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                // Each swipe is DOWN at x 0, then MOVE and UP at the full width, all at y 10 and
                // event time 0; a tile not yet laid out has width 0, and the gesture then covers
                // no distance.
                float x = action == MotionEvent.ACTION_DOWN ? 0 : tile.getWidth();
                tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
            }
        }
    }

    static String closedUrl() throws Exception {
        // Binding port 0 yields a free port, and the socket is closed on return, so the URL points
        // at a port with nothing listening and requests to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/manage/";
        }
    }

    /**
     * Walks the tree depth-first, appending the text of each visible TextView in child order to
     * the given list. Visibility is checked only on the TextView itself, so the children of a
     * hidden ViewGroup are still visited.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void walletFromMainShowsTheNumbersTicketsAndACardOpensItsDetail() throws Exception {
        settings(TicketStubServer.start(), null);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeLayout menuTile = (SwipeLayout) main.findViewById(R.id.activity_main_tile_menu);
        View walletButton = main.findViewById(R.id.menu_sliding_wallet);
        swipe(menuTile, 1);
        assertTrue(walletButton.isShown());
        swipe(menuTile, 2); // back, and again: the menu closes
        assertFalse(walletButton.isShown());
        // Two more swipes come before the click; performClick fires the listener whatever the
        // button's visibility.
        swipe(menuTile, 2);
        walletButton.performClick();
        // With no phone stored, the wallet button first asks for a number; typing it into the
        // dialog and confirming leads to the WalletActivity start.
        AlertDialog phoneDialog = ShadowAlertDialog.getLatestAlertDialog();
        ScreensTest.editText(phoneDialog.getWindow().getDecorView()).setText(PHONE);
        phoneDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent walletIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), walletIntent.getComponent().getClassName());

        WalletActivity wallet = awaitWallet(walletIntent);
        // The deck view's first child holds the cards; two children means both server tickets
        // became cards.
        ViewGroup stack = (ViewGroup) ((ViewGroup) wallet.findViewById(R.id.activity_wallet_deckview)).getChildAt(0);
        assertEquals(2, stack.getChildCount());
        List<String> shown = texts(stack, new ArrayList<String>());
        // Passing shown.toString() as the message prints every collected text on failure.
        assertTrue(shown.toString(), shown.contains("Spring Fair - Day Pass") && shown.contains("10% off your purchase"));

        // Card 1 opens the detail for "10% off your purchase", as the title assertion confirms.
        stack.getChildAt(1).performClick();
        Intent detailIntent = shadowOf(wallet).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(WalletDetailActivity.class, detailIntent).setup().get();
        assertEquals("10% off your purchase",
                ((TextView) detail.findViewById(R.id.activity_wallet_detail_title)).getText().toString());
    }

    @Test
    public void serverDownShowsStoredTickets() throws Exception {
        settings(TicketStubServer.start(), PHONE);
        awaitWallet(null); // stores the server's tickets
        // The second run points at a closed port, so the two cards can only come from what the
        // first run stored.
        settings(closedUrl(), PHONE);
        WalletActivity wallet = awaitWallet(null);
        assertEquals(2, ((ViewGroup) ((ViewGroup) wallet.findViewById(R.id.activity_wallet_deckview)).getChildAt(0)).getChildCount());
    }

    @Test
    public void serverDownWithNothingStoredShowsConnectionError() throws Exception {
        settings(closedUrl(), PHONE);
        WalletActivity wallet = awaitWallet(null);
        TextView text = (TextView) wallet.findViewById(R.id.activity_wallet_no_ticket);
        // With nothing stored, the no-ticket view shows the connection-error string rather than
        // staying empty.
        assertEquals(wallet.getString(R.string.activity_wallet_connection_error), text.getText().toString());
    }
}
