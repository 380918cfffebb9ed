/*
 * RecyclerView adapter listing everyone who scored an item, under a summary header. Rows are laid
 * out as the header entries held in mTopDataItem (none or one), then one spacer, then one row per
 * DItemScore. getItemViewType, getItemData and getItemCount all share this position arithmetic.
 * The context passed in must be an ActivityDiscoveryItemMarkList, because the constructor casts
 * it.
 */
package com.dordania.views.discovery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.direwolf.DireWolf;
import com.dordania.models.DItemScore;
import com.dordania.utils.TimeUtils;
import com.dordania.views.activitys.ActivityDiscoveryItemMarkList;
import com.dordania.views.components.CommonUserCardView;
import com.dordania.views.viewholders.BaseViewHolder;
import com.dordania.views.viewholders.SpaceViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有打分人
 */

public class DiscoveryItemMarkAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    public final int ITEM_TYPE_TOP = 0;
    public final int ITEM_TYPE_CONTENT = 1;
    public final int ITEM_TYPE_SPACE = 2;
    private LayoutInflater mLayoutInflater;
    private List<DItemScore> scoreList = null;
    private ActivityDiscoveryItemMarkList activity;
    /**
     * Holds at most one element, set by setTopData; it is empty until then, so the spacer starts
     * at position 0.
     */
    private List<ActivityDiscoveryItemMarkList.ItemScoreValueObject> mTopDataItem = new ArrayList<>();

    public DiscoveryItemMarkAdapter(List<DItemScore> scoreList, Context mContext) {
        super();
        this.scoreList = scoreList;
        // Any other context type makes this cast throw ClassCastException; the activity supplies
        // the score unit string.
        activity = (ActivityDiscoveryItemMarkList) mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    /**
     * Clearing first replaces the header instead of adding a second one.
     */
    public void setTopData(ActivityDiscoveryItemMarkList.ItemScoreValueObject topData) {
        mTopDataItem.clear();
        mTopDataItem.add(topData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header set, position 0 is the header, 1 is the spacer and 2 onward are scores;
        // without one, 0 is the spacer.
        if (position < mTopDataItem.size()) {  //最顶部
            return ITEM_TYPE_TOP;
        }

        if (position == mTopDataItem.size()) {
            return ITEM_TYPE_SPACE;
        }
        return ITEM_TYPE_CONTENT;  // 普通item的位置
    }

    @Override
    public int getItemCount() {
        // The 1 counts the spacer row. Three scores with a header give 3 + 1 + 1 = 5 rows.
        return scoreList.size() + 1 + mTopDataItem.size();
    }

    public Object getItemData(int position){
        if (position < mTopDataItem.size()) {  //最顶部
            return mTopDataItem.get(position);
        } else if (position == mTopDataItem.size()) {
            return "space";
        }
        // Skips the header rows and the spacer: with a header, position 4 maps to scoreList index
        // 4 - 1 - 1 = 2.
        return scoreList.get(position - mTopDataItem.size() - 1);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_TOP) {
            return new TopViewHolder(mLayoutInflater.inflate(R.layout.wz_discovery_item_mark_list_header, parent, false));
        } else if (ITEM_TYPE_SPACE == viewType){
            return new SpaceViewHolder(mLayoutInflater.inflate(R.layout.item_space, parent, false));
        }
        return new ViewHolder(mLayoutInflater.inflate(R.layout.wz_discovery_mark_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The type is worked out again from the position rather than read from the holder.
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_TOP) {
            TopViewHolder topViewHolder = (TopViewHolder) holder;
            ActivityDiscoveryItemMarkList.ItemScoreValueObject topData = (ActivityDiscoveryItemMarkList.ItemScoreValueObject) getItemData(position);

            topViewHolder.averageScoreTV.setText(String.valueOf(topData.averageScore));
            topViewHolder.markPeopleNumTV.setText(String.valueOf(topData.scorePeopleCount));
            // If the current user has scored, their score is shown and the icon is activated;
            // otherwise the prompt text is shown and the icon deactivated.
            if (topData.item.user.isScore) {
                topViewHolder.myMarkReminderTV.setText(R.string.scored);
                topViewHolder.myMarkIconTV.setActivated(true);
                topViewHolder.myMarkTV.setText(String.valueOf(topData.curUserInfo.score));
            } else {
                topViewHolder.myMarkReminderTV.setText(R.string.whether_score);
                topViewHolder.myMarkIconTV.setActivated(false);
            }
        } else if (viewType == ITEM_TYPE_CONTENT) {
            DItemScore score = (DItemScore) getItemData(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // The user card is filled through DireWolf.addUserRequest from score.userID; only the
            // date line is set directly here.
            DireWolf.getInstance().addUserRequest(score.userID, viewHolder.userCardView);
            viewHolder.userCardView.setDateInfo(TimeUtils.getChatTimeDesc(score.scoreTime, true));
            // The number is joined with the unit string resource, for example a score of 8
            // followed by the R.string.fen text.
            viewHolder.tv_mark_score.setText(score.score + activity.getString(R.string.fen));
        }

        // Every row, spacer included, has its view type stored as the tag of its view.
        holder.itemView.setTag(viewType);
    }


    class ViewHolder extends BaseViewHolder {
        /**
         * Same layout resource that onCreateViewHolder inflates for content rows.
         */
        public final static int layoutId = R.layout.wz_discovery_mark_list_item;

        @BindView(R.id.wz_discovery_mark_user_card)
        CommonUserCardView userCardView;
        @BindView(R.id.wz_discovery_mark_item_content)
        TextView tv_mark_score;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView through the matching _ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }


    class TopViewHolder extends BaseViewHolder {
        public final static int layoutId = R.layout.wz_discovery_item_mark_list_header;

        @BindView(R.id.tv_average)
        TextView averageScoreTV;

        @BindView(R.id.rl_is_mark_score)
        RelativeLayout isMarkSore;

        @BindView(R.id.tv_mark_people_num)
        TextView markPeopleNumTV;

        @BindView(R.id.tv_my_mark)
        TextView myMarkTV;

        @BindView(R.id.tv_my_mark_reminder)
        TextView myMarkReminderTV;

        /**
         * A plain View, because only its activated state is changed.
         */
        @BindView(R.id.iv_my_mark_icon)
        View myMarkIconTV;

        public TopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
