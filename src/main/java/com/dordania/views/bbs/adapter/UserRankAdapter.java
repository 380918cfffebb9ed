/*
 * Shows users in rank order in a RecyclerView, one UserRankHolder per UserRank with no header, so
 * position p binds entry p directly. setDataset copies a non-null list in and redraws every row.
 * Each row passes the user id and rank to a PostRankUserView and shows the post count followed by
 * 贴.
 */
package com.dordania.views.bbs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.protocols.modes.community.UserRank;
import com.dordania.views.bbs.widget.PostRankUserView;
import com.dordania.views.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserRankAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<UserRank> mDataset = new ArrayList<>();

    /**
     * A null list keeps the current rows; entries are copied, so the caller's list can change
     * afterwards without affecting the adapter.
     */
    public void setDataset(List<UserRank> datas) {
        if (datas != null) {
            mDataset.clear();
            mDataset.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(UserRankHolder.layoutId,
                parent, false);
        return new UserRankHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        UserRankHolder rankHolder = (UserRankHolder) holder;
        rankHolder.setData(mDataset.get(position));
        // The tag holds the view type; getItemViewType is not overridden here, so the base
        // adapter's value of 0 is stored for every row.
        holder.itemView.setTag(getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    class UserRankHolder extends BaseViewHolder {
        public static final int layoutId = R.layout.item_bbs_user_rank;

        @BindView(R.id.item_bbs_user_rank_postrankuser)
        PostRankUserView postRankUser;

        @BindView(R.id.item_bbs_user_rank_postcount)
        TextView postCount;

        UserRankHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setData(UserRank userRank) {
            postRankUser.setUser(userRank.userId);
            postRankUser.setUserRankNum(userRank.rank);
            // Plain string concatenation: a postCunt of 12 shows as 12贴.
            postCount.setText(userRank.postCunt + "贴");
        }
    }
}
