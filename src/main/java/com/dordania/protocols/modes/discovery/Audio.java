/*
 * Copies an audio entry from a DiscoverV2Protos.Audio message into an immutable, parcelable value
 * object. generateAudio builds it from the protobuf message, while writeToParcel and the Parcel
 * constructor move it between components. Those two must list the seven fields in the same order
 * and with the same types, or reading shifts every later field.
 */
package com.dordania.protocols.modes.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;

public class Audio implements Parcelable {

    public final String audioUrl;               // 地址
    public final String audioType;             //类型
    public final int audioSize;                 // 大小
    public final int audioTime;                 // 时长
    /**
     * Empty string, not null, when the message carries no MD5.
     */
    public final String checkMD5;
    public final boolean isDownload;          // 是否能下载
    public final boolean isAuthUrl;


    private Audio(String audioUrl, String audioType, int audioSize, int audioTime, String checkMD5, boolean isDownload, boolean isAuthUrl) {
        this.audioUrl = audioUrl;
        this.audioType = audioType;
        this.audioSize = audioSize;
        this.audioTime = audioTime;
        this.checkMD5 = checkMD5;
        this.isDownload = isDownload;
        this.isAuthUrl = isAuthUrl;
    }

    public static Audio generateAudio(DiscoverV2Protos.Audio audio) {
        // The hasCheckMd5 test turns an absent checksum into "", so checkMD5 is never null after
        // this factory; the other getters are used as they return.
        return new Audio(audio.getAudioUrl(), audio.getAudioType(), audio.getAudioSize(), audio.getAudioTime(), audio.hasCheckMd5() ? audio.getCheckMd5() : "", audio.getIsDownload(), audio.getIsAuthUrl());
    }

    protected Audio(Parcel in) {
        audioUrl = in.readString();
        audioType = in.readString();
        audioSize = in.readInt();
        audioTime = in.readInt();
        checkMD5 = in.readString();
        // Booleans travel as one byte each: 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        isDownload = in.readByte() != 0;
        isAuthUrl = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audioUrl);
        dest.writeString(audioType);
        dest.writeInt(audioSize);
        dest.writeInt(audioTime);
        dest.writeString(checkMD5);
        dest.writeByte((byte) (isDownload ? 1 : 0));
        dest.writeByte((byte) (isAuthUrl ? 1 : 0));
    }

    @Override
    public String toString() {
        return "Audio{" +
                "audioUrl='" + audioUrl + '\'' +
                ", audioType='" + audioType + '\'' +
                ", audioSize=" + audioSize +
                ", audioTime=" + audioTime +
                ", checkMD5='" + checkMD5 + '\'' +
                ", isDownload=" + isDownload +
                ", isAuthUrl=" + isAuthUrl +
                '}';
    }

    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            return new Audio(in);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };
}
