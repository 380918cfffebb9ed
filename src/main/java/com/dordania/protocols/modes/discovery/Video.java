/*
 * Immutable value for one discovery video: its URL, type, size, duration value, checksum and two
 * flags. It is built from the protobuf message by generateVideo and passed between Android
 * components as a Parcelable. The Parcel constructor, reached through CREATOR, must read fields in
 * the same order writeToParcel writes them.
 */
package com.dordania.protocols.modes.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;

public class Video implements Parcelable {

    public final String videoUrl;
    public final String videoType;
    public final int videoSize;
    public final int videoTime;
    public final String checkMD5;
    public final boolean isDownload;
    public final boolean isAuthUrl;

    public Video(String videoUrl, String videoType, int videoSize, int videoTime, String checkMD5, boolean isDownload, boolean isAuthUrl) {
        this.videoUrl = videoUrl;
        this.videoType = videoType;
        this.videoSize = videoSize;
        this.videoTime = videoTime;
        this.checkMD5 = checkMD5;
        this.isDownload = isDownload;
        this.isAuthUrl = isAuthUrl;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value. Any nonzero byte comes back as true.
     */
    protected Video(Parcel in) {
        videoUrl = in.readString();
        videoType = in.readString();
        videoSize = in.readInt();
        videoTime = in.readInt();
        checkMD5 = in.readString();
        isDownload = in.readByte() != 0;
        isAuthUrl = in.readByte() != 0;
    }

    /**
     * Copies each proto field in constructor order. The checksum falls back to an empty string
     * when the message has no check_md5 set.
     */
    public static Video generateVideo(DiscoverV2Protos.Video video) {
        return new Video(
                video.getVideoUrl(),
                video.getVideoType(),
                video.getVideoSize(),
                video.getVideoTime(),
                video.hasCheckMd5() ? video.getCheckMd5() : "",
                video.getIsDownload(),
                video.getIsAuthUrl()
        );
    }

    /**
     * The Android framework calls this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUrl);
        dest.writeString(videoType);
        dest.writeInt(videoSize);
        dest.writeInt(videoTime);
        dest.writeString(checkMD5);
        // Each boolean takes one byte, 1 or 0, matching the two readByte calls in the Parcel
        // constructor.
        dest.writeByte((byte) (isDownload ? 1 : 0));
        dest.writeByte((byte) (isAuthUrl ? 1 : 0));
    }

    @Override
    public String toString() {
        return "Video{" +
                "videoUrl='" + videoUrl + '\'' +
                ", videoType='" + videoType + '\'' +
                ", videoSize=" + videoSize +
                ", videoTime=" + videoTime +
                ", checkMD5='" + checkMD5 + '\'' +
                ", isDownload=" + isDownload +
                ", isAuthUrl=" + isAuthUrl +
                '}';
    }
}
