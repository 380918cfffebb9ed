/*
 * Immutable copy of an upload video message: name, type, size, checksum, time, width, height and
 * an image name. Unlike the other upload types, the private constructor takes the proto itself, so
 * generateVideo only delegates to it.
 */
package com.dordania.protocols.modes.upload;

import com.dordania.proto.UploadProtos;

public class Video {
    
    public final String name;
    public final String type;
    public final int size;
    public final String md5;
    public final int time;
    public final int width;
    public final int height;
    public final String imageName;

    /**
     * Reads each value straight from the proto, so adding a field needs a change only here, not in
     * a parameter list.
     */
    private Video(UploadProtos.Video video) {
        this.name = video.getName();
        this.type = video.getType();
        this.size = video.getSize();
        this.md5 = video.getMd5();
        this.time = video.getTime();
        this.width = video.getWidth();
        this.height = video.getHeight();
        this.imageName = video.getImageName();
    }
    
    public static Video generateVideo(UploadProtos.Video video) {
        return new Video(video);
    }

    @Override
    public String toString() {
        return "Video{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", size=" + size +
                ", md5='" + md5 + '\'' +
                ", time=" + time +
                ", width=" + width +
                ", height=" + height +
                ", imageName='" + imageName + '\'' +
                '}';
    }
}
