/*
 * Immutable copy of an upload audio message's name, type, size, checksum and time value. The
 * private constructor leaves generateAudio, which reads each proto getter once, as the only way to
 * build one.
 */
package com.dordania.protocols.modes.upload;

import com.dordania.proto.UploadProtos;

public class Audio {

    public final String name;
    public final String type;
    public final int size;
    public final String md5;
    public final int time;

    private Audio(String name, String type, int size, String md5, int time) {
        this.name = name;
        this.type = type;
        this.size = size;
        this.md5 = md5;
        this.time = time;
    }

    public static Audio generateAudio(UploadProtos.Audio audio) {
        // Arguments are positional, and size and time are both ints, so swapping them would still
        // compile.
        return new Audio(audio.getName(), audio.getType(), audio.getSize(), audio.getMd5(), audio.getTime());
    }

    @Override
    public String toString() {
        return "Audio{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", size=" + size +
                ", md5='" + md5 + '\'' +
                ", time=" + time +
                '}';
    }
}
