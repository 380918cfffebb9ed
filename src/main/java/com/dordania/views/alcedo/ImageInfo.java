/*
 * Holds one picked item's local path, modify time and image-or-video type, and carries it through
 * Parcels. Equality and hashing use only path and time, so two entries that differ only in type
 * count as the same item in list lookups.
 */
package com.dordania.views.alcedo;

import android.os.Parcel;
import android.os.Parcelable;

public final  class ImageInfo implements Parcelable{
    
    public static final int     TYPE_IMG                   = 0;
    public static final int     TYPE_VIDEO                 = 1;

    /**
     * Reads the fields in the order writeToParcel writes them: path, time, type.
     */
    public static final Parcelable.Creator<ImageInfo>             CREATOR           = new Parcelable.Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    private final String path;                      // 本地路径保存
    private final int                    time;
    private final int type;

    private ImageInfo(Parcel in) {
        this.path = in.readString();
        this.time = in.readInt();
        this.type = in.readInt();
    }

    public String getPath() {
        return path;
    }

    public int getTime() {
        return time;
    }
    
    public int getType() {
        return type;
    }

    private ImageInfo(String path, int time, int type) {
        this.path = path;
        this.time = time;
        this.type = type;
    }

    
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ImageInfo imageInfo = (ImageInfo) o;

        // path must be non-null here and in hashCode, or a NullPointerException follows.
        return time == imageInfo.time && path.equals(imageInfo.path);

    }

    @Override
    public int hashCode() {
        int result = path.hashCode();
        // Example: a path hashing to 7 with time 100 gives 31 * 7 + 100 = 317.
        result = 31 * result + time;
        return result;
    }
    
    
    /**
     * The only public way to build one; no argument is checked.
     */
    public static ImageInfo generateImage(String path, int time, int type) {
        return new ImageInfo(path, time, type);
    }

    @Override
    public String toString() {
        return "ImageInfo{" +
                "path='" + path + '\'' +
                ", time=" + time + '\'' + 
                   ", type=" + type + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, or values are read into the wrong fields.
        dest.writeString(this.path);
        dest.writeInt(this.time);
        dest.writeInt(this.type);
    }
}
