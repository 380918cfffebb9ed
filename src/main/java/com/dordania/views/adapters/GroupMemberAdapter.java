/*
 * Shows a group's members in a RecyclerView, optionally followed by one trailing row that is
 * either an exit button or a loading indicator. getItemCount adds mBottomCount and mLoadingCount,
 * each 0 or 1, to the member count. getItemViewType maps positions past the list end to those
 * trailing rows and maps a member whose userId is -1 to the add-member row. onBindViewHolder wires
 * the clicks: members open ProfileActivity, the add row opens ActivityAddUserForGroup for
 * mGroupChat, and exit forwards to the ExitLogout listener. The toggle methods only change the
 * counts and do not notify the RecyclerView, so the change shows on its next refresh.
 */
package com.dordania.views.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.models.DGroupChat;
import com.dordania.models.DUser;
import com.dordania.views.activitys.ActivityAddUserForGroup;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.viewholders.BaseViewHolder;
import com.dordania.views.viewholders.GroupMemberExitViewHolder;
import com.dordania.views.viewholders.GroupMemberNewViewHolder;
import com.dordania.views.viewholders.GroupMemberViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; they must
     * stay distinct.
     */
    private final int ITEM_TYPE_NORMAL = 1;
    private final int ITEM_TYPE_MORE = 2;
    private final int ITEM_TYPE_BTN_EXIT = 3;
    private final int ITEM_TYPE_LOADING = 4;

    private List<DUser> mDataSets;

    /**
     * Each of these is 0 or 1 and counts as that many extra rows after the members.
     */
    private int mBottomCount = 0;
    private int mLoadingCount = 0;

    /**
     * Group handed to the add-member screen; clicking the add row does nothing while this is null.
     */
    private DGroupChat mGroupChat;

    /**
     * Callback through which the host reacts to the exit button; the adapter only forwards the
     * click.
     */
    public interface ExitLogout {
        /**
         * 点击退出聊天群后回调
         */
        void onClickExitGroup();
    }

    private ExitLogout exitLogoutListener;

    public GroupMemberAdapter() {
        mDataSets = new ArrayList<>();
    }

    /**
     * Appends to the current members and redraws everything; a null list is ignored.
     */
    public void addData(List<DUser> datas) {
        if (datas != null) {
            mDataSets.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type code getItemViewType never returns.
        BaseViewHolder holder = null;
        if (viewType == ITEM_TYPE_NORMAL) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_member_view, parent, false);
            holder = new GroupMemberViewHolder(v);
        } else if (viewType == ITEM_TYPE_MORE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_member_new_view, parent, false);
            holder = new GroupMemberNewViewHolder(v);
        } else if (viewType == ITEM_TYPE_BTN_EXIT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_member_exit_btn, parent, false);
            holder = new GroupMemberExitViewHolder(v);
        } else if (viewType == ITEM_TYPE_LOADING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_member_loading_view, parent, false);
            holder = new LoadingViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof GroupMemberViewHolder) {
            final GroupMemberViewHolder viewHolder = (GroupMemberViewHolder) holder;
            // Member rows only come from positions below mDataSets.size(), so this get stays in
            // range.
            final DUser data = mDataSets.get(position);
            viewHolder.setData(data, position);
            // The click handler reads the user back from the tag rather than from the bound
            // position.
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DUser user = (DUser) v.getTag();
                    // Starting from the application context rather than an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = new Intent(DordaNiaApplication.dordaniaContext, ProfileActivity.class);
                    intent.putExtra("userData", user);
                    intent.putExtra("userId", user.userId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DordaNiaApplication.dordaniaContext.startActivity(intent);
                }
            });
        } else if (holder instanceof GroupMemberNewViewHolder) {
            final GroupMemberNewViewHolder viewHolder = (GroupMemberNewViewHolder) holder;
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGroupChat != null) {
                        Intent intent = new Intent(DordaNiaApplication.dordaniaContext, ActivityAddUserForGroup.class);
                        intent.putExtra("groupChat", mGroupChat);
                        intent.putExtra("groupId", mGroupChat.groupId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DordaNiaApplication.dordaniaContext.startActivity(intent);
                    }
                }
            });
        } else if (holder instanceof GroupMemberExitViewHolder) {
            final GroupMemberExitViewHolder viewHolder = (GroupMemberExitViewHolder) holder;
            viewHolder.exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exitLogoutListener != null) {
                        exitLogoutListener.onClickExitGroup();
                    }
                }
            });
        } else if (holder instanceof LoadingViewHolder) {

        }
    }


    @Override
    public int getItemCount() {
        // For example, 5 members with the exit button on give 5 + 0 + 1 = 6 rows, and position 5
        // is the exit row.
        return mDataSets.size() + mLoadingCount + mBottomCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The exit row is checked before the loading row, so it wins when both counts are 1.
        if (mBottomCount != 0 && position >= mDataSets.size()) {
            return ITEM_TYPE_BTN_EXIT;
        }
        if (mLoadingCount != 0 && position >= mDataSets.size()) {
            return ITEM_TYPE_LOADING;
        }
        DUser data = mDataSets.get(position);
        // A userId of -1 marks a placeholder entry that is drawn as the add-member row, not as a
        // person.
        if (data.userId == -1) {
            return ITEM_TYPE_MORE;
        }
        return ITEM_TYPE_NORMAL;
    }

    /**
     * Uses the same test as getItemViewType, so callers see the same row kinds the adapter draws.
     */
    public boolean isBottomView(int position) {
        return mBottomCount != 0 && position >= mDataSets.size();
    }

    public boolean isLoadingView(int position) {
        return mLoadingCount != 0 && position >= mDataSets.size();
    }


    public void setExitLogoutListener(ExitLogout listener) {
        exitLogoutListener = listener;
    }

    /**
     * Clears the loading flag so the exit button replaces the loading row.
     */
    public void launchExitBtn() {
        mBottomCount = 1;
        mLoadingCount = 0;
    }

    public void closeExitBtn() {
        mBottomCount = 0;
    }

    public void showLoadView() {
        mLoadingCount = 1;
    }

    public void hideLoadView() {
        mLoadingCount = 0;
    }

    /**
     * Holder for the loading row; onBindViewHolder binds nothing to it.
     */
    class LoadingViewHolder extends BaseViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setGroupChat(DGroupChat groupChat) {
        this.mGroupChat = groupChat;
    }
}
