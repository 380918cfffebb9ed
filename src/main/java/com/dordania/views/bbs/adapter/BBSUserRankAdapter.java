/*
 * Feeds a RecyclerView a ranking of users with one fixed header view in front. Position 0 always
 * maps to the header type and shows the view passed to the constructor. Every later position p
 * shows mList entry p - 1 through UserRankListHolder, which writes the post count with the 贴
 * suffix and hands the user id and rank to the rank widget. setData swaps in a new list and
 * addData appends to the current one; both redraw every row with notifyDataSetChanged.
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
import com.dordania.views.bbs.widget.BBSPostRankUserListView;
import com.dordania.views.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BBSUserRankAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder to pick
     * the holder class.
     */
    private final int ITEM_TYPE_HEADER = 0;     // 页眉type
    private final int ITEM_TYPE_LIST = 1;       // 列表type

    private List<UserRank> mList = new ArrayList<>();

    /**
     * Supplied once by the caller; the header holder wraps this same instance rather than
     * inflating a new view.
     */
    private View headerView;

    private class UserRankHeaderHolder extends BaseViewHolder{
        UserRankHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class UserRankListHolder extends BaseViewHolder{
        public static final int layoutId = R.layout.wz_bbs_user_rank_item_view;

        @BindView(R.id.bbs_user_rank_list_item_num)
        TextView userRankPostCount;

        @BindView(R.id.bbs_user_rank_list_item_icon)
        BBSPostRankUserListView itemUserIcon;

        UserRankListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setItemData(UserRank data) {
            userRankPostCount.setText(data.postCunt+"贴");
            itemUserIcon.setUser(data.userId);
            itemUserIcon.setUserRankNum(data.rank);
        }
    }

    public BBSUserRankAdapter(View view) {
        headerView = view;
    }

    /**
     * The old list is emptied, and afterwards the adapter holds the caller's list object itself,
     * not a copy, so later addData calls append into that list.
     */
    public void setData(List<UserRank> data) {
        mList.clear();
        mList = data;
        notifyDataSetChanged();
    }

    public void addData(List<UserRank> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    private boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_TYPE_HEADER : ITEM_TYPE_LIST;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == ITEM_TYPE_HEADER) {
            // Wraps the constructor's view as it is; since position 0 is the only header position,
            // a single holder normally carries it.
            holder = new UserRankHeaderHolder(headerView);
        }else {
            holder = new UserRankListHolder(LayoutInflater.from(parent.getContext())
                    .inflate(UserRankListHolder.layoutId, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The header holder needs no binding because its content comes entirely from headerView.
        if (!isHeader(position)) {
            UserRankListHolder listHolder = (UserRankListHolder) holder;
            // Shifts by one for the header: with three ranks, positions 1, 2 and 3 read entries 0,
            // 1 and 2.
            UserRank itemData = mList.get(position - 1);
            listHolder.setItemData(itemData);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still yields a count of 1 and shows the
        // header alone.
        return mList.size() + 1;
    }
}
