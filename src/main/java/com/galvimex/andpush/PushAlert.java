package com.galvimex.andpush;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push alert received by the device: the alert id the push carries and its type. Its text is
 * read with GetNotificationDetailGSM.
 */
public class PushAlert implements Parcelable {

    public final String id;
    public final String type;

    public PushAlert(String id, String type) {
        this.id = id;
        this.type = type;
    }

    protected PushAlert(Parcel in) {
        id = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushAlert> CREATOR = new Creator<PushAlert>() {
        @Override
        public PushAlert createFromParcel(Parcel in) {
            return new PushAlert(in);
        }

        @Override
        public PushAlert[] newArray(int size) {
            return new PushAlert[size];
        }
    };
}
