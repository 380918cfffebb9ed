/*
 * Holds one album entry built from a media row: the folder name, the folder path derived from an
 * image path, the cover image's details and a running image count. Instances pass through a Parcel
 * by writing and reading the fields in one fixed order. They compare equal and hash by album path
 * only, so rows from the same folder collapse into one entry, and they sort newest first by
 * modifyDate.
 */
package com.dordania.views.alcedo;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumInfo implements Parcelable, Comparable<AlbumInfo> {

    public String albumName;
    public String albumPath;
    public String coverImage;
    public int imageWidth;
    public int imageHeight;
    public long imageSize;
    public int albumCount = 1;//包含多少图片
    public int modifyDate = 0;
    public String mimeType;
    public String thumbnail;

    public AlbumInfo() {

    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; moving one line on
     * either side shifts every later value into the wrong field.
     */
    protected AlbumInfo(Parcel in) {
        albumName = in.readString();
        albumPath = in.readString();
        coverImage = in.readString();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        imageSize = in.readLong();
        albumCount = in.readInt();
        modifyDate = in.readInt();
        mimeType = in.readString();
        thumbnail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumName);
        dest.writeString(albumPath);
        dest.writeString(coverImage);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeLong(imageSize);
        dest.writeInt(albumCount);
        dest.writeInt(modifyDate);
        dest.writeString(mimeType);
        dest.writeString(thumbnail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumInfo> CREATOR = new Creator<AlbumInfo>() {
        @Override
        public AlbumInfo createFromParcel(Parcel in) {
            return new AlbumInfo(in);
        }

        @Override
        public AlbumInfo[] newArray(int size) {
            return new AlbumInfo[size];
        }
    };

    public void setAlbumPath(String imageData) {
        coverImage = imageData;
        // Cuts the path just after the album name that ends at or before the last slash, so a file
        // name that contains the album name is not matched. Example: "/sdcard/DCIM/Camera/a.jpg"
        // with albumName "Camera" has its last slash at 19, so the search starts at 13, finds 13,
        // and the path becomes substring(0, 19) = "/sdcard/DCIM/Camera".
        int index = imageData.lastIndexOf(albumName, imageData.lastIndexOf('/') - albumName.length());
        index += albumName.length();
        albumPath = imageData.substring(0, index);
    }

    @Override
    public boolean equals(Object anther) {
        boolean bResult = false;
        do {
            // An exact class match is required, so a subclass instance never equals an AlbumInfo.
            if (anther == null || getClass() != anther.getClass()) {
                bResult = false;
                break;
            }
            AlbumInfo that = (AlbumInfo) anther;
            // Two null paths count as equal; a null path against a non-null one stays false.
            if (this.albumPath != null) {
                bResult = this.albumPath.equals(that.albumPath);
            } else if (that.albumPath == null) {
                bResult = true;
            }
        } while (false);
        return bResult;
    }

    @Override
    public int hashCode() {
        return this.albumPath != null ? this.albumPath.hashCode() : 0;
    }

    @Override
    public int compareTo(AlbumInfo another) {
        // Orders by modifyDate descending. Example: this=100, another=200 gives 100, so this sorts
        // after the newer entry.
        return another.modifyDate - this.modifyDate;
    }

}
