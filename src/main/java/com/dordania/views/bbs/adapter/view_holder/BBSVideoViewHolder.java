/*
 * Binds a post's video body into a list row: it inflates a video layout into the stub the base
 * holder supplies, asks the upload manager for the video's cover image, and wires the play button
 * to a full-screen player. setData runs the base binding first and then loadVideoCover. That
 * method records the post's video name in boundVideoName and clears the cover before requesting,
 * so a callback for an earlier post is dropped by comparing names. initSubView must run before
 * setData, because playBtn and playBg are only looked up there.
 */
package com.dordania.views.bbs.adapter.view_holder;

import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.UploadCallback;
import com.dordania.managers.AccountConfig;
import com.dordania.managers.UploadManager;
import com.dordania.protocols.modes.upload.UrlPrefix;
import com.dordania.protocols.modes.upload.Video;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.bbs.model.PostCompose;
import com.dordania.views.wzplayer.HorizontalFullPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表用的视频主体ViewHolder
 */
public class BBSVideoViewHolder extends BBSPostItemViewHolder {
    private View playBtn;
    private SimpleDraweeView playBg;
    private String boundVideoName;

    public BBSVideoViewHolder(View itemView, FragmentManager fm) {
        super(itemView, 303, fm);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        // A null stub fails at once here instead of leaving playBtn and playBg null for setData.
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.bbs_post_item_video_holder);
        View subView = viewStub.inflate();
        playBtn = subView.findViewById(R.id.bbs_post_item_video_play_btn);
        playBg = (SimpleDraweeView) subView.findViewById(R.id.bbs_post_item_video_play_bg);
    }

    /**
     * Fetches the cover asynchronously; a callback that lands after this holder is rebound to
     * another post is ignored.
     */
    private void loadVideoCover(final String videoName) {
        boundVideoName = videoName;
        // Clearing first keeps a recycled row from showing the previous post's cover while the new
        // request is pending.
        playBg.setImageURI((Uri) null);
        List<Pair<UploadManager.ResourceType, String>> requestPara = new ArrayList<Pair<UploadManager.ResourceType, String>>();
        requestPara.add(new Pair<UploadManager.ResourceType, String>(UploadManager.ResourceType.VIDEO, videoName));
        UploadManager.getResource(requestPara).register(new UploadCallback.Stub() {
            @Override
            public void onVideo(UrlPrefix urlPrefix, List<Video> videoList) {
                // Only the first returned video's image is used; an empty list leaves the cover
                // cleared.
                if (!TextUtils.equals(videoName, boundVideoName)) {
                    // TextUtils.equals treats two null names as equal, so a post without a video
                    // name still passes this check.
                    return;
                }
                if (!videoList.isEmpty()) {
                    Video video = videoList.get(0);
                    // The cover URI comes from the video's imageName at the 240 image size prefix.
                    Uri image = ImageFetcher.getImageURL(video.imageName, ImageFetcher.ImageLoadSize.IMAGE_240_URL_PREFIX);
                    playBg.setImageURI(image);
                }
            }

            // Failure is silent and leaves the cover cleared.
            @Override
            public void onFail(String failMsg) {
            }
        });
    }

    @Override
    public void setData(final PostCompose data, int postPosition) {
        super.setData(data, postPosition);
        // The name is read from the field, while the click handler reads it through
        // getVideoName().
        loadVideoCover(data.post.videoName);

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built at click time, so it uses whatever video prefix the account
                // holds at that moment.
                String url = AccountConfig.getVideoUrlPrefix() + data.post.getVideoName();
                String title = data.post.getText();
                // The player is started with the application context, not with the row's view.
                HorizontalFullPlayerActivity.intentTo(DordaNiaApplication.getSelf(), url, title);
            }
        });

    }
}
