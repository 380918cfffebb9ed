/*
 * Shows an organization's users and teams in one RecyclerView, either in load order or grouped
 * under letter headers, and scrolls to a header when the index strip picks a letter. Callers load
 * lists with setTeamDatas and setUserDatas, then call buildSortIndex. That method wraps them as
 * IndexData entries and computes the letter-grouped list; loading alone doesn't change what is
 * shown. mCurrentDataSet refers to one of the two lists and drives item count, view type and
 * binding, and toggleDefaultSort swaps it. Team rows use a listener supplied from outside, while
 * user rows open the profile screen.
 */
package com.dordania.views.adapters;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.database.realmmodels.Team;
import com.dordania.database.realmmodels.User;
import com.dordania.utils.DataSortUtils;
import com.dordania.utils.DataSortUtils.IndexData;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.components.IndexStrip;
import com.dordania.views.viewholders.BaseViewHolder;
import com.dordania.views.viewholders.IndexViewHolder;
import com.dordania.views.viewholders.OrgTeamViewHolder;
import com.dordania.views.viewholders.OrgUserViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrgRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> implements IndexStrip.FlipIndex {
    /**
     * View type ids, picked in getItemViewType from each entry's class.
     */
    final int ITEM_TYPE_TEAM = 1;
    final int ITEM_TYPE_USER = 2;
    final int ITEM_TYPE_INDEX = 3;

    private List<Team> mTeamDataset = new ArrayList<Team>();
    private List<User> mUserDataset = new ArrayList<User>();
    private List<IndexData> mDataSetDefault = new ArrayList<>();
    private List<IndexData> mDataSetSort = new ArrayList<>();
    /**
     * mCurrentDataSet is an alias for the default or sorted list, not a copy, so clearing either
     * one empties the view when it is the one shown.
     */
    private List<IndexData> mCurrentDataSet = new ArrayList<>();
    /**
     * True while the grouped list is shown. Only toggleDefaultSort flips it.
     */
    public boolean isSorted;
    private LinearLayoutManager mLayoutManager;
    private View.OnClickListener onClickListener;

    public OrgRecyclerAdapter(LinearLayoutManager contentLayoutManager) {
        mLayoutManager = contentLayoutManager;
        mLayoutManager.setSmoothScrollbarEnabled(true);
    }

    /**
     * The shown list is one of the cleared lists, or its own empty initial list, so the view ends
     * up empty. isSorted keeps its value.
     */
    public void resetData() {
        mTeamDataset.clear();
        mUserDataset.clear();
        mDataSetDefault.clear();
        mDataSetSort.clear();
        notifyDataSetChanged();
    }

    /**
     * Only stores the teams; the screen is unchanged until buildSortIndex runs. A null argument
     * throws from addAll.
     */
    public void setTeamDatas(List<Team> datas) {
        mTeamDataset.clear();
        mTeamDataset.addAll(datas);
    }

    public void setUserDatas(List<User> datas) {
        mUserDataset.clear();
        mUserDataset.addAll(datas);
    }

    /**
     * Users are added before teams, so the unsorted view lists every user ahead of every team. The
     * shown list is reset to this default list whatever isSorted holds.
     */
    public void buildSortIndex() {
        mDataSetDefault.clear();
        IndexData indexData = null;
        for (User user : mUserDataset) {
            indexData = new IndexData(User.class, user);
            mDataSetDefault.add(indexData);
        }
        for (Team team : mTeamDataset) {
            indexData = new IndexData(Team.class, team);
            mDataSetDefault.add(indexData);
        }
        mCurrentDataSet = mDataSetDefault;
        notifyDataSetChanged();
        // The letter headers appear only in this returned list, as String-class entries carrying
        // indexChar. buildSortIndex itself adds no String entries.
        mDataSetSort = DataSortUtils.sortWithLetter(mDataSetDefault);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh = null;
        if (viewType == ITEM_TYPE_TEAM) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.org_team, parent, false);
            vh = new OrgTeamViewHolder(view);
        } else if (viewType == ITEM_TYPE_USER) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.org_user, parent, false);
            vh = new OrgUserViewHolder(view);
        } else if (viewType == ITEM_TYPE_INDEX) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index, parent, false);
            vh = new IndexViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder type came from this same entry's class in getItemViewType, so the casts below
        // match the entry's data.
        IndexData indexData = mCurrentDataSet.get(position);

            if (holder instanceof OrgTeamViewHolder) {
                OrgTeamViewHolder viewHolder = (OrgTeamViewHolder) holder;
                viewHolder.setData((Team) indexData.data, position);
                // The team is stored as the panel's tag so that one shared listener can tell which
                // team was clicked.
                viewHolder.panel.setTag(indexData.data);
                if (onClickListener != null) {
                    viewHolder.panel.setOnClickListener(onClickListener);
                }
            } else if (holder instanceof OrgUserViewHolder) {
                OrgUserViewHolder viewHolder = (OrgUserViewHolder) holder;
                viewHolder.setData((User) indexData.data, position);
                viewHolder.panel.setTag(indexData.data);
                // A new listener is made on each bind. It reads the user from the tag rather than
                // capturing it, and passes the id as the "userId" extra. FLAG_ACTIVITY_NEW_TASK
                // lets the start work even when that static context is not an Activity.
                viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User data = (User) v.getTag();
                        Intent intent = new Intent(DordaNiaApplication.dordaniaContext, ProfileActivity.class);
                        intent.putExtra("userId",data.getUserId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DordaNiaApplication.dordaniaContext.startActivity(intent);
                    }
                });

            }else if (holder instanceof IndexViewHolder){
                IndexViewHolder viewHolder = (IndexViewHolder) holder;
                // Header entries carry their label as a String in data.
                viewHolder.setData((String) indexData.data,position);
            }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an entry's id changes when the list is toggled or rebuilt.
        return position;
    }

    @Override
    public int getItemCount() {
        return mCurrentDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (mCurrentDataSet.get(position).clazz.equals(Team.class)) ? ITEM_TYPE_TEAM
                : (mCurrentDataSet.get(position).clazz.equals(User.class)) ? ITEM_TYPE_USER
                : (mCurrentDataSet.get(position).clazz.equals(String.class)) ? ITEM_TYPE_INDEX : 0;
    }

    public void setTeamOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public boolean isSorted() {
        return isSorted;
    }

    /**
     * Returns the new state. Before buildSortIndex has run, both lists are empty, so toggling
     * shows nothing.
     */
    public boolean toggleDefaultSort() {
        //切换显示分类、非分类
        isSorted = !isSorted;
        if (isSorted) {
            mCurrentDataSet = mDataSetSort;
        } else {
            mCurrentDataSet = mDataSetDefault;
        }
        notifyDataSetChanged();
        return isSorted;
    }

    @Override
    public void scrollerToTargetIndex(char index) {
        int position = 0;
        for (IndexData data : mCurrentDataSet) {
            if (data.clazz.equals(String.class) && data.indexChar == index) {
                int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                // scrollToPosition brings a target below the screen in at the bottom edge. So for
                // a header past the last visible row, it aims one row further to reveal the header
                // plus its first row. For example, with the last visible row at 10 and the header
                // at 25, it scrolls to 26. A header above or on screen is scrolled to directly.
                if(lastPosition < position){
                    mLayoutManager.scrollToPosition(position + 1);
                }else{
                    mLayoutManager.scrollToPosition(position);
                }
                break;
            }
            position++;
        }
    }
}
