/*
 * Resolves resource names into server resource descriptions in one request. getResource sorts the
 * requested names by ResourceType into four lists and sends them together. It then turns each
 * returned proto list into model objects and reports them by type to UploadCallback listeners,
 * along with a shared URL prefix. The method is static and uses no instance state.
 */
package com.dordania.managers;

import android.util.Pair;

import com.dordania.callbacks.CallbackHelper;
import com.dordania.callbacks.UploadCallback;
import com.dordania.network.Callback;
import com.dordania.proto.UploadProtos;
import com.dordania.protocols.ProtocolManager;
import com.dordania.protocols.modes.upload.Audio;
import com.dordania.protocols.modes.upload.File;
import com.dordania.protocols.modes.upload.Image;
import com.dordania.protocols.modes.upload.UrlPrefix;
import com.dordania.protocols.modes.upload.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传获取资源
 */

public class UploadManager extends BaseManager {

    /**
     * Kinds of resource a name can refer to; getResource sends IMAGE, AUDIO, VIDEO and FILE names
     * and drops UN_KNOW.
     */
    public enum ResourceType {
        UN_KNOW(0),
        IMAGE(1),
        AUDIO(2),
        VIDEO(3),
        FILE(4),
        ;
        private int number;

        ResourceType(int number) {
            this.number = number;
        }
    }

    /**
     * 获取资源路径
     *
     * @param resourceList List<Pair<ResourceType, String>> 资源类型和资源名称
     * @return CallbackHelper<UploadCallback>
     */
    public static CallbackHelper<UploadCallback> getResource(List<Pair<ResourceType, String>> resourceList) {
        // For [(IMAGE,a), (VIDEO,b), (IMAGE,c)] the request gets image names [a, c] and video
        // names [b], keeping input order within each type; the audio and file lists are sent
        // empty.
        final CallbackHelper<UploadCallback> callback = new CallbackHelper<>();
        List<String> imageList = new ArrayList<>();
        List<String> audioList = new ArrayList<>();
        List<String> videoList = new ArrayList<>();
        List<String> fileList = new ArrayList<>();
        for (Pair<ResourceType, String> pair:resourceList){
            // UN_KNOW has no case, so such a name is left out of the request; a pair whose type is
            // null makes the switch throw NullPointerException.
            switch (pair.first) {
                case IMAGE:
                    imageList.add(pair.second);
                    break;
                case AUDIO:
                    audioList.add(pair.second);
                    break;
                case VIDEO:
                    videoList.add(pair.second);
                    break;
                case FILE:
                    fileList.add(pair.second);
                    break;
            }
        }
        UploadProtos.GetResourceRequest.Builder request = UploadProtos.GetResourceRequest.newBuilder();
        request.addAllImageName(imageList);
        request.addAllAudioName(audioList);
        request.addAllVideoName(videoList);
        request.addAllFileName(fileList);
        // Only one network request is made, however many names are given.
        ProtocolManager.getInstance().getResource(request.build()).addCallback(new Callback<UploadProtos.GetResourceResponse>() {
            @Override
            public void onSucc(UploadProtos.GetResourceResponse result) {
                // The prefix is parsed once and handed to every per-type callback below.
                final UrlPrefix urlPrefix = UrlPrefix.generateUrlPrefix(result.getUrlPrefix());
                // The lists are built before broadcast, and the same instances go to every
                // listener.
                final List<Image> images = new ArrayList<>();
                for (UploadProtos.Image image:result.getImageList()){
                    images.add(Image.generateImage(image));
                }
                final List<Audio> audios = new ArrayList<>();
                for (UploadProtos.Audio audio:result.getAudioList()){
                    audios.add(Audio.generateAudio(audio));
                }
                final List<Video> videos = new ArrayList<>();
                for (UploadProtos.Video video:result.getVideoList()){
                    videos.add(Video.generateVideo(video));
                }
                final List<File> files = new ArrayList<>();
                for (UploadProtos.File file:result.getFileList()){
                    files.add(File.generateFile(file));
                }
                callback.broadcast(new CallbackHelper.Caller<UploadCallback>() {
                    @Override
                    public void call(UploadCallback cb) {
                        // Each listener gets onImage, onAudio, onVideo and onFile in that order,
                        // skipping empty types; if the server returns nothing, listeners receive
                        // no call at all.
                        if (images.size() > 0){
                            cb.onImage(urlPrefix, images);
                        }
                        if (audios.size() > 0){
                            cb.onAudio(urlPrefix, audios);
                        }
                        if (videos.size() > 0){
                            cb.onVideo(urlPrefix, videos);
                        }
                        if (files.size() > 0){
                            cb.onFile(urlPrefix,files);
                        }
                    }
                });
            }

            @Override
            public void onFail(final Throwable th) {
                callback.broadcast(new CallbackHelper.Caller<UploadCallback>() {
                    @Override
                    public void call(UploadCallback cb) {
                        // getMessage can be null when the throwable carries no message.
                        cb.onFail(th.getMessage());
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        return callback;
    }
}
