/*
 * Callback for receiving a list of images and a list of videos; Stub gives onGetResource an empty
 * body so subclasses override it only when needed.
 */
package com.dordania.callbacks;

import com.dordania.protocols.modes.upload.Image;
import com.dordania.protocols.modes.upload.Video;

import java.util.List;

public interface DordaniaCallback extends ActionCallback {

    void onGetResource(List<Image> imgs, List<Video> videos);

    abstract class Stub implements DordaniaCallback{
        @Override
        public void onGetResource(List<Image> imgs, List<Video> videos) {

        }
    }
}
