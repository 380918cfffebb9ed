/*
 * Holder for one upload result: five private url prefixes (labelled 60, 120, 240 and 480, plus a
 * plain one) and a list of image strings. The values are reachable only through toString. It
 * implements no page message type and has no skip method.
 */
package com.dordania.views.insdieskip.messages;

import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

public class ImageUploaderCallbackMsg {

    private String image_60_url_prefix;
    private String image_120_url_prefix;
    private String image_240_url_prefix;
    private String image_480_url_prefix;
    private String image_url_prefix;
    private String[] imageList;

    public ImageUploaderCallbackMsg(
            String image_60_url_prefix,
            String image_120_url_prefix,
            String image_240_url_prefix,
            String image_480_url_prefix,
            String image_url_prefix,
            @NonNull List<String> imageList) {
        this.image_60_url_prefix = image_60_url_prefix;
        this.image_120_url_prefix = image_120_url_prefix;
        this.image_240_url_prefix = image_240_url_prefix;
        this.image_480_url_prefix = image_480_url_prefix;
        this.image_url_prefix = image_url_prefix;
        // Copies the list into a new array of the same size, so later changes to the caller's list
        // don't reach this object. An empty list gives a zero-length array, and a null list throws
        // on size().
        this.imageList = new String[imageList.size()];
        imageList.toArray(this.imageList);
    }

    @Override
    public String toString() {
        return "data{" +
                "image_60_url_prefix='" + image_60_url_prefix + '\'' +
                ", image_120_url_prefix='" + image_120_url_prefix + '\'' +
                ", image_240_url_prefix='" + image_240_url_prefix + '\'' +
                ", image_480_url_prefix='" + image_480_url_prefix + '\'' +
                ", image_url_prefix='" + image_url_prefix + '\'' +
                ", imageList=" + Arrays.toString(imageList) +
                '}';
    }
}
