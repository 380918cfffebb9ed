/*
 * Immutable pair of a web URL and a boolean flag, passed between Android components as a
 * Parcelable. Instances come from generateWebUrl, which copies the protobuf message, or from a
 * Parcel. writeToParcel writes the string and then one byte, and the Parcel constructor reads them
 * back in that order.
 */
package com.dordania.protocols.modes.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;

public class WebUrl implements Parcelable {

    public final String webUrl;

    public final boolean isDordania;

    /**
     * Private, so outside code gets instances only from generateWebUrl or CREATOR.
     */
    private WebUrl(String webUrl, boolean isDordania) {
        this.webUrl = webUrl;
        this.isDordania = isDordania;
    }

    protected WebUrl(Parcel in) {
        webUrl = in.readString();
        isDordania = in.readByte() != 0;
    }

    public static WebUrl generateWebUrl(DiscoverV2Protos.WebUrl webUrl) {
        return new WebUrl(webUrl.getWebUrl(), webUrl.getIsDordania());
    }

    public static final Creator<WebUrl> CREATOR = new Creator<WebUrl>() {
        @Override
        public WebUrl createFromParcel(Parcel in) {
            return new WebUrl(in);
        }

        @Override
        public WebUrl[] newArray(int size) {
            return new WebUrl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webUrl);
        dest.writeByte((byte) (isDordania ? 1 : 0));
    }

    @Override
    public String toString() {
        return "WebUrl{" +
                "webUrl='" + webUrl + '\'' +
                ", isDordania=" + isDordania +
                '}';
    }
}
