/*
 * Immutable set of eight URL prefix strings copied from the upload protobuf message. They are a
 * general image prefix, four more image prefixes whose names carry 60, 120, 240 and 480, and one
 * prefix each for audio, video and file. The private constructor leaves generateUrlPrefix as the
 * only way to build one.
 */
package com.dordania.protocols.modes.upload;

import com.dordania.proto.UploadProtos;

public class UrlPrefix {

    public final String imageUrlPrefix;
    public final String image60UrlPrefix;
    public final String image120UrlPrefix;
    public final String image240UrlPrefix;
    public final String image480UrlPrefix;
    public final String audioUrlPrefix;
    public final String videoUrlPrefix;
    public final String fileUrlPrefix;

    /**
     * All eight parameters are Strings, so a swapped argument compiles without error; the order
     * here must match the getter order in generateUrlPrefix.
     */
    private UrlPrefix(String imageUrlPrefix, String image60UrlPrefix, String image120UrlPrefix, String image240UrlPrefix, String image480UrlPrefix, String audioUrlPrefix, String videoUrlPrefix, String fileUrlPrefix) {
        this.imageUrlPrefix = imageUrlPrefix;
        this.image60UrlPrefix = image60UrlPrefix;
        this.image120UrlPrefix = image120UrlPrefix;
        this.image240UrlPrefix = image240UrlPrefix;
        this.image480UrlPrefix = image480UrlPrefix;
        this.audioUrlPrefix = audioUrlPrefix;
        this.videoUrlPrefix = videoUrlPrefix;
        this.fileUrlPrefix = fileUrlPrefix;
    }

    public static UrlPrefix generateUrlPrefix(UploadProtos.UrlPrefix urlPrefix){
        // Passes the getters positionally in the same order as the constructor parameters, image
        // prefixes first and then audio, video and file.
        return new UrlPrefix(urlPrefix.getImageUrlPrefix(),
                urlPrefix.getImage60UrlPrefix(),
                urlPrefix.getImage120UrlPrefix(),
                urlPrefix.getImage240UrlPrefix(),
                urlPrefix.getImage480UrlPrefix(),
                urlPrefix.getAudioUrlPrefix(),
                urlPrefix.getVideoUrlPrefix(),
                urlPrefix.getFileUrlPrefix());
    }

    @Override
    public String toString() {
        return "UrlPrefix{" +
                "imageUrlPrefix='" + imageUrlPrefix + '\'' +
                ", image60UrlPrefix='" + image60UrlPrefix + '\'' +
                ", image120UrlPrefix='" + image120UrlPrefix + '\'' +
                ", image240UrlPrefix='" + image240UrlPrefix + '\'' +
                ", image480UrlPrefix='" + image480UrlPrefix + '\'' +
                ", audioUrlPrefix='" + audioUrlPrefix + '\'' +
                ", videoUrlPrefix='" + videoUrlPrefix + '\'' +
                ", fileUrlPrefix='" + fileUrlPrefix + '\'' +
                '}';
    }
}
