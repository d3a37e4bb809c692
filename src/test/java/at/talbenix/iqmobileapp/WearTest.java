/*
 * Tests the phone-side wearable listener. watchSends builds WearListenerPhoneService, delivers a
 * message from node "watch-node", and polls Wearable.MessageApi for the first message sent after
 * that point. lastDataItem checks the path and urgency of the newest put data item and returns its
 * map. The cases cover ticket sync with a live server and an unreachable one, an image fetched
 * from an http path, and a ping.
 */
package at.talbenix.iqmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import at.talbenix.iqmobileapp.stub.TicketStubServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WearTest {

    /** Hands the watch's message to the service; returns the phone's reply message once sent. */
    static MessageEvent watchSends(String path) throws InterruptedException {
        // Counting the sent messages first lets the reply be found even when earlier calls left
        // messages in the list.
        int before = Wearable.MessageApi.getSentMessages().size();
        WearListenerPhoneService service = Robolectric.buildService(WearListenerPhoneService.class).create().get();
        service.onMessageReceived(new MessageEvent(path, "watch-node", null));
        // Up to 200 rounds of 25 ms looper time plus a 25 ms sleep; on timeout it fails with an
        // AssertionError naming the path instead of returning null.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            List<MessageEvent> sent = Wearable.MessageApi.getSentMessages();
            if (sent.size() > before) {
                return sent.get(before);
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no reply to " + path);
    }

    static DataMap lastDataItem(String path) {
        List<PutDataRequest> items = Wearable.DataApi.getPutDataItems();
        // Only the newest put request is checked; an empty list throws IndexOutOfBoundsException.
        PutDataRequest last = items.get(items.size() - 1);
        assertEquals(path, last.getPath());
        assertTrue(last.isUrgent());
        return last.getDataMap();
    }

    @Test
    public void requestPosDataPutsTheNumbersTicketsWithSyncTime() throws Exception {
        WalletTest.settings(TicketStubServer.start(), WalletTest.PHONE);
        MessageEvent reply = watchSends("RequestPOSData");
        assertEquals("SYNCED_TICKETS", reply.getPath());
        assertEquals("watch-node", reply.getSourceNodeId());
        DataMap tickets = lastDataItem("/count");
        // There is one key per ticket, STORE_PREFIX0 and STORE_PREFIX1, each holding JSON text;
        // the regex requires a positive androidWearTime in the second one.
        assertEquals(2, tickets.keySet().size());
        assertTrue(tickets.getString("STORE_PREFIX0").contains("Spring Fair - Day Pass"));
        assertTrue(tickets.getString("STORE_PREFIX1").matches(".*\"androidWearTime\":[1-9].*"));
    }

    @Test
    public void requestPosDataWithServerDownAndNothingStoredPutsNoTickets() throws Exception {
        WalletTest.settings(WalletTest.closedUrl(), WalletTest.PHONE);
        assertEquals("SYNCED_TICKETS", watchSends("RequestPOSData").getPath());
        // Even with no tickets, a /count item is put with an empty map, and the reply still goes
        // out.
        assertEquals(0, lastDataItem("/count").keySet().size());
    }

    @Test
    public void httpPathPutsTheImageAsAsset() throws Exception {
        // The message path is itself the image URL; the reply comes back on SYNCED_IMAGE, and the
        // bytes land under profileImage in a /image item.
        String image = TicketStubServer.start() + "images/watch.png";
        assertEquals("SYNCED_IMAGE", watchSends(image).getPath());
        assertTrue(lastDataItem("/image").getAsset("profileImage").getData().length > 0);
    }

    @Test
    public void phonePingIsAnswered() throws Exception {
        assertEquals("PhonePingBack", watchSends("PhonePing").getPath());
        assertEquals("PhonePing", ShadowToast.getTextOfLatestToast());
    }
}
