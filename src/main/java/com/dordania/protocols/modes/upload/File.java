/*
 * Immutable copy of an upload file message's name, type, size and checksum. It is built by
 * generateFile from the proto or directly through the public constructor.
 */
package com.dordania.protocols.modes.upload;

import com.dordania.proto.UploadProtos;

public class File {

    public final String name;
    public final String type;
    public final int size;
    public final String md5;

    public File(String name, String type, int size, String md5) {
        this.name = name;
        this.type = type;
        this.size = size;
        this.md5 = md5;
    }

    /**
     * Reads each proto getter once and passes the values in field order.
     */
    public static File generateFile(UploadProtos.File file) {
        return new File(file.getName(), file.getType(), file.getSize(), file.getMd5());
    }

    @Override
    public String toString() {
        return "File{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", size=" + size +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
