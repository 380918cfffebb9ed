/*
 * Immutable copy of an upload image message's name, type, size, checksum, width and height. The
 * private constructor leaves generateImage as the only way to build one.
 */
package com.dordania.protocols.modes.upload;

import com.dordania.proto.UploadProtos;

public class Image {

    public final String name;
    public final String type;
    public final int size;
    public final String md5;
    public final int width;
    public final int height;

    /**
     * size, width and height are all ints passed by position, so keep this order in step with the
     * call in generateImage.
     */
    private Image(String name, String type, int size, String md5, int width, int height) {
        this.name = name;
        this.type = type;
        this.size = size;
        this.md5 = md5;
        this.width = width;
        this.height = height;
    }
    
    public static Image generateImage(UploadProtos.Image image) {
        return new Image(image.getName(), image.getType(), image.getSize(), image.getMd5(), image.getWidth(), image.getHeight());
    }

    @Override
    public String toString() {
        return "Image{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", size=" + size +
                ", md5='" + md5 + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
