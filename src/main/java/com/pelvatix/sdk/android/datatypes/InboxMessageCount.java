/*
 * Carries two immutable counts across process or component boundaries by writing them into a
 * Parcel as two ints, total then unread, and CREATOR rebuilds the object from them.
 */
package com.pelvatix.sdk.android.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/** How many inbox messages there are, and how many of them are unread. */
public class InboxMessageCount implements Parcelable {
    private final int total;
    private final int unread;

    public InboxMessageCount(int total, int unread) {
        this.total = total;
        this.unread = unread;
    }

    public int getTotal() {
        return total;
    }

    public int getUnread() {
        return unread;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(unread);
    }

    public static final Creator<InboxMessageCount> CREATOR = new Creator<InboxMessageCount>() {
        @Override
        public InboxMessageCount createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readInt becomes total and the
            // second unread, matching writeToParcel; the two orders must change together.
            return new InboxMessageCount(in.readInt(), in.readInt());
        }

        @Override
        public InboxMessageCount[] newArray(int size) {
            return new InboxMessageCount[size];
        }
    };
}
