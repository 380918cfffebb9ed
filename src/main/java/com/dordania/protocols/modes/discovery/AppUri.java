/*
 * Wraps one application URI string taken from a DiscoverV2Protos.AppUri message so it can travel
 * through an Android Parcel; instances come only from generateAppUri or CREATOR, since both
 * constructors are non-public.
 */
package com.dordania.protocols.modes.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;

public class AppUri implements Parcelable {

    public final String appUri;

    private AppUri(String appUri) {
        this.appUri = appUri;
    }

    /**
     * Reads the single string written by writeToParcel; the two must stay in step if fields are
     * ever added.
     */
    protected AppUri(Parcel in) {
        appUri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppUri> CREATOR = new Creator<AppUri>() {
        @Override
        public AppUri createFromParcel(Parcel in) {
            return new AppUri(in);
        }

        @Override
        public AppUri[] newArray(int size) {
            return new AppUri[size];
        }
    };


    public static AppUri generateAppUri(DiscoverV2Protos.AppUri appUri) {
        return new AppUri(appUri.getAppUri());
    }

    @Override
    public String toString() {
        return "AppUri{" +
                "appUri='" + appUri + '\'' +
                '}';
    }
}
