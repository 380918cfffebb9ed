/*
 * Shows ranked posts in a RecyclerView, one UserRankListHolder per row. Binding fills the author's
 * name, the text, the time and the helpful count, then picks a picture: the post image, else a
 * video cover fetched asynchronously, else a fallback drawable chosen by post id. The row's tag
 * holds the bound PostRank. The async cover reply checks that tag to skip stale rows, and the
 * click handler reads it to open the post detail.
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
import com.dordania.database.realmmodels.User;
import com.dordania.direwolf.DireWolf;
import com.dordania.managers.UploadManager;
import com.dordania.protocols.modes.community.PostRank;
import com.dordania.protocols.modes.upload.UrlPrefix;
import com.dordania.protocols.modes.upload.Video;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.IntentUtils;
import com.dordania.utils.StringUtils;
import com.dordania.utils.TimeUtils;
import com.dordania.views.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BBSPostRankAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<PostRank> mData = new ArrayList<>();

    /**
     * Empties the list held so far, then keeps the caller's list object itself rather than a copy.
     */
    public void setData(List<PostRank> data) {
        mData.clear();
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list is held, which after setData is the caller's own list object.
     */
    public void addData(List<PostRank> list){
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(UserRankListHolder.layoutId, parent, false);
        return new UserRankListHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        UserRankListHolder listHolder = (UserRankListHolder) holder;
        // Every position uses the same holder type, so no view type is needed.
        PostRank itemData = mData.get(position);
        listHolder.setItemData(itemData);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class UserRankListHolder extends BaseViewHolder implements View.OnClickListener {
        public static final int layoutId = R.layout.wz_bbs_post_rank_item_view;

        @BindView(R.id.bbs_post_rank_item_user)
        TextView title;

        @BindView(R.id.bbs_post_rank_item_text)
        TextView text;

        @BindView(R.id.bbs_post_rank_item_time)
        TextView time;

        @BindView(R.id.bbs_post_rank_item_post_count)
        TextView userRankPostCount;

        @BindView(R.id.bbs_post_rank_item_image)
        ImageView image;

        UserRankListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setItemData(PostRank data) {
            // The author's name comes from a user lookup by id; the result is used without a null
            // check.
            User user = DireWolf.getInstance().getUserV2(data.userId);
            title.setText(user.getUserName());
            text.setText(data.text);
            time.setText(TimeUtils.getChatTimeDesc(data.time, true));
            // The number shown is the post's helpful count, formatted by StringUtils.countStr.
            userRankPostCount.setText(StringUtils.countStr(data.helpfulCount));

            //图片：先判断是否有图，再判断是否有视频（加载视频封面），否则使用默认图
            if(!TextUtils.isEmpty(data.imageName)){
                ImageFetcher.loadImage(data.imageName,image,ImageFetcher.ImageLoadSize.IMAGE_240_URL_PREFIX,R.drawable.wz_chosen_image_laoding);
            }else if(!TextUtils.isEmpty(data.videoName)){
                List<Pair<UploadManager.ResourceType, String>> requestParaList = new ArrayList<>();
                requestParaList.add(new Pair<>(UploadManager.ResourceType.VIDEO, data.videoName));
                // The cover loads asynchronously into this holder's image. If the holder is
                // rebound before the reply arrives, the reply is ignored. A
                // failure leaves the placeholder image.
                image.setImageResource(R.drawable.wz_chosen_image_laoding);
                // The tag is set before the request so the reply can compare against it.
                // setItemData sets it again at the end, to the same object.
                itemView.setTag(data);
                UploadManager.getResource(requestParaList).register(new UploadCallback.Stub(){
                    @Override
                    public void onVideo(UrlPrefix urlPrefix, List<Video> videoList) {
                        // Reference comparison: after a rebind the tag is a different PostRank,
                        // even for equal data, so a late reply for the old post does nothing. An
                        // empty video list also keeps the placeholder.
                        if(itemView.getTag() == data && !videoList.isEmpty()){
                            Video video = videoList.get(0);
                            ImageFetcher.loadImage(video.imageName,image,ImageFetcher.ImageLoadSize.IMAGE_240_URL_PREFIX,R.drawable.wz_chosen_image_laoding);
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {

                    }
                });
            }else{
                image.setImageResource(ImageFetcher.getRandomBBSImageByPostId(data.postId));
            }


            // All three picture branches reach this point, so the click handler always finds the
            // current PostRank here.
            itemView.setTag(data);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The tag set in setItemData gives the post id and template id for the detail screen.
            PostRank data = (PostRank) v.getTag();
            int postId = data.postId;
            int templateId = data.templateId;
            IntentUtils.startPostDetailActivity(v.getContext(), postId, templateId, true);
        }
    }
}
