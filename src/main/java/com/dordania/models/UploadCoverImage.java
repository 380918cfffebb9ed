/*
 * Holds the name, type, size, md5 and pixel size of an uploaded cover image and prints them in
 * toString.
 */
package com.dordania.models;

import java.io.Serializable;

/**
 * The cover image of an uploaded mini video, filled by deserializing the upload result.
 */
public class UploadCoverImage implements Serializable {
    /**
     * No setters or getters are shown; the private fields are filled without them and are read
     * here only by toString.
     */
    private String name;
    private String type;
    private int size;
    private String md5;
    private int width;
    private int height;

    @Override
    public String toString() {
        return "UploadCoverImage{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", size=" + size +
                ", md5='" + md5 + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
