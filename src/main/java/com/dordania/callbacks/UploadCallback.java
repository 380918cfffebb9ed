/*
 * Callbacks for upload results, one per media kind, each delivering a URL prefix together with the
 * list of uploaded items of that kind. Stub gives the four result methods empty bodies.
 */
package com.dordania.callbacks;

import com.dordania.protocols.modes.upload.Audio;
import com.dordania.protocols.modes.upload.File;
import com.dordania.protocols.modes.upload.Image;
import com.dordania.protocols.modes.upload.UrlPrefix;
import com.dordania.protocols.modes.upload.Video;

import java.util.List;

public interface UploadCallback extends ActionCallback {

    void onFile(UrlPrefix urlPrefix, List<File> fileList);

    void onVideo(UrlPrefix urlPrefix, List<Video> videoList);

    void onAudio(UrlPrefix urlPrefix, List<Audio> audioList);

    void onImage(UrlPrefix urlPrefix, List<Image> imageList);

    /**
     * Redeclared here, so it is abstract again for this interface and Stub gives it no body; every
     * Stub subclass must still implement onFail.
     */
    @Override
    void onFail(String errorMsg);

    abstract class Stub implements UploadCallback{
        @Override
        public void onFile(UrlPrefix urlPrefix, List<File> fileList) {
        }

        @Override
        public void onVideo(UrlPrefix urlPrefix, List<Video> videoList) {
        }

        @Override
        public void onAudio(UrlPrefix urlPrefix, List<Audio> audioList) {
        }

        @Override
        public void onImage(UrlPrefix urlPrefix, List<Image> imageList) {
        }
    }
}
