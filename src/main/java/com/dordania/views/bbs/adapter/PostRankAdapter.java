/*
 * Shows a ranking of posts in a RecyclerView, one PostRankHolder row per SimplePost in an internal
 * list. Each row shows the post text and its formatted helpfulCount, and picks a cover. It uses
 * the post's image if it has one; otherwise it uses a placeholder followed by the first cover
 * returned by an UploadManager video lookup; if there is no video either, the placeholder stays
 * alone. The post is stored as the row's view tag, which lets the asynchronous video callback
 * check that the row still shows that post, and lets a tap open the post's detail screen.
 */
package com.dordania.views.bbs.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.callbacks.UploadCallback;
import com.dordania.managers.UploadManager;
import com.dordania.protocols.modes.community.SimplePost;
import com.dordania.protocols.modes.upload.UrlPrefix;
import com.dordania.protocols.modes.upload.Video;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.IntentUtils;
import com.dordania.utils.StringUtils;
import com.dordania.views.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PostRankAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<SimplePost> mDataset = new ArrayList<>();

    /**
     * A null list is ignored and keeps the old rows; otherwise the entries are copied into the
     * adapter's own list, so later changes to the caller's list do not reach it.
     */
    public void setData(List<SimplePost> datas) {
        if (datas != null) {
            mDataset.clear();
            mDataset.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every row has the same type, so one holder class serves all positions.
        return new PostRankHolder(inflater.inflate(PostRankHolder.layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        PostRankHolder rankHolder = (PostRankHolder) holder;
        rankHolder.setData(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    class PostRankHolder extends BaseViewHolder implements  View.OnClickListener {
        public static final int layoutId = R.layout.item_post_rank;

        @BindView(R.id.bbs_post_rank_content_img)
        ImageView contentImg;

        @BindView(R.id.bbs_post_rank_content_name)
        TextView contentName;

        @BindView(R.id.bbs_post_rank_content_post_count)
        TextView contentPostCount;

        PostRankHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setData(final SimplePost data) {
            // Set before anything else so the video callback and onClick read the post this row
            // now shows.
            itemView.setTag(data);
            contentName.setText(data.text);
            contentPostCount.setText(StringUtils.countStr(data.helpfulCount));
            // The image name wins over the video name; only when both are empty does the row keep
            // the placeholder alone.
            if (!TextUtils.isEmpty(data.imageName)) {
                ImageFetcher.loadImage(data.imageName, contentImg,
                        ImageFetcher.ImageLoadSize.IMAGE_240_URL_PREFIX, 0);
            } else if (!TextUtils.isEmpty(data.videoName)) {
                // A one-entry request asking UploadManager for the video resource named by the
                // post.
                List<Pair<UploadManager.ResourceType, String>> requestPara = new ArrayList<Pair<UploadManager.ResourceType, String>>();
                requestPara.add(new Pair<UploadManager.ResourceType, String>(UploadManager.ResourceType.VIDEO, data.videoName));
                // The video cover arrives asynchronously; the placeholder shows until then, and a
                // cover for a post this holder no longer shows is dropped.
                contentImg.setImageResource(ImageFetcher.getRandomBBSImageByPostId(data.postId));
                // onFail does nothing, so a failed lookup leaves the placeholder in place.
                UploadManager.getResource(requestPara).register(new UploadCallback.Stub(){
                    @Override
                    public void onVideo(UrlPrefix urlPrefix, List<Video> videoList) {
                        // Compares by reference with the post captured at bind time; an empty
                        // video list also leaves the placeholder.
                        if (itemView.getTag() == data && !videoList.isEmpty()) {
                            // Only the first returned video's cover is used.
                            Video video = videoList.get(0);
                            ImageFetcher.loadImage(video.imageName, contentImg,
                                    ImageFetcher.ImageLoadSize.IMAGE_240_URL_PREFIX, 0);
                        }
                    }
                    @Override
                    public void onFail(String failMsg) {
                    }
                });
            } else {
                // No image and no video name, so the row shows the placeholder picked from the
                // post id.
                contentImg.setImageResource(ImageFetcher.getRandomBBSImageByPostId(data.postId));
            }
            // The holder itself is the listener, so one onClick serves every post it is rebound
            // to.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the post from the tag rather than from a field, so a tap acts on the post
            // bound last.
            SimplePost post = (SimplePost) v.getTag();
            if (post != null) {
                int postId = post.postId;
                int tId = post.templateId;
                IntentUtils.startPostDetailActivity(v.getContext(), postId, tId, true);
            }
        }
    }
}
