/*
 * Wraps a Feed with an int status that starts at 1. It can cross an Android Parcel, but
 * writeToParcel and the Parcel constructor carry only mStatus, so a NoteFeed rebuilt through
 * CREATOR always has mFeed null.
 */
package kr.co.belrolor.bookple.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;

public class NoteFeed implements Serializable, Parcelable {

    public int mStatus = 1;
    public Feed mFeed;
    public NoteFeed(){
        mStatus = 1;
        mFeed = null;
    }
    public static final Creator<NoteFeed> CREATOR = new Creator<NoteFeed>() {
        @Override
        public NoteFeed createFromParcel(Parcel in) {
            return new NoteFeed(in);
        }
        @Override
        public NoteFeed[] newArray(int size) {
            return new NoteFeed[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the parcel must be written here and read in the Parcel constructor in
        // the same order, or later reads get the wrong values.
        dest.writeInt(mStatus);
    }
    public NoteFeed(Parcel src) {
        mStatus = src.readInt();
    }

}
