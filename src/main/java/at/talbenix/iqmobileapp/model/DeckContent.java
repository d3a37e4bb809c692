/*
 * Turns a Ticket into the flat set of strings a card needs and carries them across Parcel
 * boundaries. The Ticket constructor reads the ticket's text, images and event type, and the
 * Parcel constructor must read the seven strings in exactly the order writeToParcel writes them.
 */
package at.talbenix.iqmobileapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One card of the wallet: a ticket or coupon as the deck, the list and the detail screen show it.
 */
public class DeckContent implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild a card from a Parcel.
     */
    public static final Parcelable.Creator<DeckContent> CREATOR = new DeckContentCreator();

    public String title;
    public String message;
    public String logoUrl;
    public String backgroundUrl;
    public String qrCodeUrl;
    public String headerImageUrl;
    public String type;

    public DeckContent(Ticket ticket) {
        TicketResponse.TextResponse text = ticket.getTicket().getText();
        title = text.getTitle();
        message = text.getMessage();
        logoUrl = ticket.getTicket().getImgLogoUrl();
        backgroundUrl = ticket.getTicket().getImgBackgroundUrl();
        qrCodeUrl = ticket.getTicket().getImgCodeUrl();
        // The header reuses the background image URL, so both fields hold the same string.
        headerImageUrl = backgroundUrl;
        type = ticket.getEvent().getType();
    }

    DeckContent(Parcel source) {
        title = source.readString();
        message = source.readString();
        logoUrl = source.readString();
        backgroundUrl = source.readString();
        qrCodeUrl = source.readString();
        headerImageUrl = source.readString();
        type = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(logoUrl);
        dest.writeString(backgroundUrl);
        dest.writeString(qrCodeUrl);
        dest.writeString(headerImageUrl);
        dest.writeString(type);
    }

    @Override
    public String toString() {
        // Returns null when the ticket has no title.
        return title;
    }
}
