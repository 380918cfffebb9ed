/*
 * Exposes an uploaded short video's name, type, size, time, MD5 and cover image through getters
 * only. The class implements Serializable, and nothing in it assigns its private fields, so they
 * read as null or 0 unless the instance is filled by deserialization.
 */
package com.dordania.models;

import java.io.Serializable;

public class UploadMiniVideo implements Serializable {
    private String name;
    private String type;
    private int size;
    private int time;
    private String md5;
    private UploadCoverImage image;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public int getTime() {
        return time;
    }

    public String getMd5() {
        return md5;
    }

    public UploadCoverImage getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "UploadMiniVideo{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", size=" + size +
                ", time=" + time +
                ", md5='" + md5 + '\'' +
                ", image=" + image +
                '}';
    }
}
