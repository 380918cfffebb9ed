/*
 * Holds an upload outcome: a success flag, a result string, extra detail text and an
 * UploadMiniVideo record.
 */
package com.dordania.models;

import java.io.Serializable;

public class UploadVideo implements Serializable {
    public boolean vSucc;

    public String result;

    public UploadMiniVideo video;
    public String detailInfo;

    /**
     * Dereferences video directly, so video must be set before this is called.
     */
    public String getVideoName() {
        return video.getName();
    }

    public String getResult() {
        return result;
    }

    public UploadMiniVideo getVideo() {
        return video;
    }

    @Override
    public String toString() {
        return "UploadVideo{" +
                "result='" + result + '\'' +
                ", video=" + video +
                '}';
    }
}
