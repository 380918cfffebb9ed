/*
 * Builds a community list from two sources: recommended posts come first, then a single spacer
 * row, then the boards. getItemViewType and getItem map an adapter position onto these sections
 * with the same arithmetic, and onBindViewHolder fills recommend and board rows from getItem.
 * Recommended posts open the post detail screen directly. Board taps go to a listener the caller
 * supplies through AddOnClickListener.
 */
package com.dordania.views.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordania.R;
import com.dordania.database.realmmodels.Board;
import com.dordania.database.realmmodels.Post;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.StringUtils;
import com.dordania.views.activitys.PostDetailActivity;
import com.dordania.views.viewholders.BaseViewHolder;
import com.dordania.views.viewholders.BoardViewHolder;
import com.dordania.views.viewholders.RecommendViewHolder;
import com.dordania.views.viewholders.SpaceViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommunityRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * These values must stay distinct, because getItemViewType returns them and onCreateViewHolder
     * picks the layout by them.
     */
    private final int ITEM_TYPE_RECOMMEND = 0;
    private final int ITEM_TYPE_BOARD = 1;
    private final int ITEM_TYPE_SPACE = 2;

    private List<Post> mRecommendDataSet ;
    private List<Board> mDataSet;

    private View.OnClickListener clickListener;

    public CommunityRecyclerAdapter() {
        mRecommendDataSet = new ArrayList<>();
        mDataSet = new ArrayList<>();
    }

    /**
     * A null list keeps the current boards but still refreshes the whole list. setRecommendDataSet
     * below behaves the same way.
     */
    public void setDataSet(List<Board> dataSet){
        if (dataSet != null){
            mDataSet.clear();
            mDataSet.addAll(dataSet);
        }
        notifyDataSetChanged();
    }

    public void setRecommendDataSet(List<Post> postList){
        if(null != postList) {
            mRecommendDataSet.clear();
            mRecommendDataSet.addAll(postList);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        if (viewType == ITEM_TYPE_BOARD){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wz_community_list_item, parent, false);
            holder = new BoardViewHolder(v);
        }else if(viewType == ITEM_TYPE_RECOMMEND){
            View v =LayoutInflater.from(parent.getContext()).inflate(R.layout.wz_community_list_recommend,parent,false);
            holder = new RecommendViewHolder(v);
        }else if(ITEM_TYPE_SPACE == viewType){
            View v =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space,parent,false);
            holder = new SpaceViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        if(holder instanceof RecommendViewHolder){
            final Post data = (Post) getItem(position);
            RecommendViewHolder recommendViewHolder = (RecommendViewHolder)holder;
            recommendViewHolder.title.setText(data.realmGet$postTitle());
            // The listener reads the post from the panel's tag, which is set just below on every
            // bind. A recycled row therefore opens the post it shows now, not one from an earlier
            // bind.
            recommendViewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Post post = (Post) v.getTag();
                    if (null != post) {
                        Intent intent = new Intent();
                        intent.setClass(v.getContext(), PostDetailActivity.class);
                        intent.putExtra("postId",post.realmGet$postId());
                        v.getContext().startActivity(intent);
                    }
                }
            });
            recommendViewHolder.panel.setTag(data);
            // The icon is picked from the post id rather than loaded from the network.
            recommendViewHolder.icon.setImageResource(ImageFetcher.getRandomIcon(data.realmGet$postId()));
        }else if(holder instanceof BoardViewHolder) {

            final Board data = (Board) getItem(position);

            BoardViewHolder boardViewHolder = (BoardViewHolder) holder;
            ImageFetcher.loadImage(data.realmGet$boardIcon(), boardViewHolder.icon, ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX,R.drawable.wz_chosen_image_laoding);

            boardViewHolder.title.setText(data.realmGet$boardName());
            boardViewHolder.categorySummary.setText(data.realmGet$boardDesc());

            // The badge is hidden with GONE when there are no new posts, so it takes no room. The
            // hot icon below uses INVISIBLE and keeps its space.
            if (data.realmGet$postNewCount() > 0){
                boardViewHolder.newArticleCount.setVisibility(View.VISIBLE);
                boardViewHolder.newArticleCount.setText(StringUtils.newMsgCount(data.realmGet$postNewCount()));
            }else {
                boardViewHolder.newArticleCount.setVisibility(View.GONE);
            }
            boardViewHolder.totalCount.setText(StringUtils.newPostCount(data.realmGet$postTotalCount()));
            if (data.realmGet$isHot()){
                boardViewHolder.hotIcon.setVisibility(View.VISIBLE);
            }else {
                boardViewHolder.hotIcon.setVisibility(View.INVISIBLE);
            }

            // The board travels in the panel's tag, so the shared listener can read which board
            // was tapped. If no listener is set at bind time, this row gets neither tag nor
            // listener until it is bound again.
            if (clickListener != null){
                boardViewHolder.panel.setTag(data);
                boardViewHolder.panel.setOnClickListener(clickListener);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the spacer row, present even when both lists are empty. For example, 2
        // recommended posts and 3 boards give 6 rows.
        return mRecommendDataSet.size() + 1 + mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 recommended posts, positions 0 and 1 are recommend rows, position 2 is the
        // spacer, and position 3 onward are boards.
        return position < mRecommendDataSet.size() ? ITEM_TYPE_RECOMMEND :
                (position == mRecommendDataSet.size() ? ITEM_TYPE_SPACE:ITEM_TYPE_BOARD);
    }

    public Object getItem(int position){
        // The board index is the position minus the recommend count minus the spacer; with 2
        // recommended posts, position 4 reads mDataSet.get(1). The spacer position returns the
        // string "space", which no bind branch reads.
        return position < mRecommendDataSet.size() ? mRecommendDataSet.get(position) : (
               position == mRecommendDataSet.size() ? "space":mDataSet.get(position - mRecommendDataSet.size()-1));
    }


    /**
     * Call this before rows are bound. Board rows that are already bound pick up the listener only
     * on their next bind.
     */
    public void AddOnClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

}
