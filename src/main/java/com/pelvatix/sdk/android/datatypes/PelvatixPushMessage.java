/*
 * Holds a push notification's message and bitplace identifiers plus its content, all fixed at
 * construction. It can be parceled, with the Parcel constructor reading the fields in the order
 * writeToParcel writes them. Equality and hashing use only the message id.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a push notification message received by Pelvatix
 */
public class PelvatixPushMessage implements Parcelable {
    final String bitplaceForeignId;
    final long messageId;
    final String messageForeignId;
    final long bitplaceId;
    final String content;

    public PelvatixPushMessage(long messageId,
                                String messageForeignId,
                                long bitplaceId,
                                String bitplaceForeignId,
                                String content) {
        this.bitplaceForeignId = bitplaceForeignId;
        this.bitplaceId = bitplaceId;
        this.messageForeignId = messageForeignId;
        this.messageId = messageId;
        this.content = content;
    }

    public String getBitplaceForeignId() {
        return bitplaceForeignId;
    }

    public long getBitplaceId() {
        return bitplaceId;
    }

    public String getMessageForeignId() {
        return messageForeignId;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PelvatixPushMessage that = (PelvatixPushMessage) o;
        // Two pushes with the same messageId are equal even when content or bitplace fields
        // differ, so a HashSet keeps one entry per message id.
        return messageId == that.messageId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int as Long.hashCode does and, like equals, looks only at
        // messageId; for example id 5 hashes to 5.
        return (int) (messageId ^ (messageId >>> 32));
    }

    @Override
    public String toString() {
        return "PelvatixPushMessage{" +
                "bitplaceForeignId='" + bitplaceForeignId + '\'' +
                ", messageId=" + messageId +
                ", messageForeignId='" + messageForeignId + '\'' +
                ", bitplaceId=" + bitplaceId +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is message id, message foreign id, bitplace id, bitplace foreign id, content;
        // the Parcel constructor reads the same sequence, so changing one means changing the
        // other.
        dest.writeLong(this.messageId);
        dest.writeString(this.messageForeignId);
        dest.writeLong(this.bitplaceId);
        dest.writeString(this.bitplaceForeignId);
        dest.writeString(this.content);
    }

    PelvatixPushMessage(Parcel in) {
        this.messageId = in.readLong();
        this.messageForeignId = in.readString();
        this.bitplaceId = in.readLong();
        this.bitplaceForeignId = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<PelvatixPushMessage> CREATOR = new PelvatixPushMessageCreator();
}
