/*
 * Shows the settings screen for one group chat: its name, a title with the member count, and a
 * four-column grid of members filled through a controller. The group comes in as a parcelable
 * intent extra in init(). After that, two local broadcasts (member list changed, name changed) and
 * EventBus group events keep it current, each matched by group id. Tapping the name panel opens
 * the rename screen. The adapter's exit callback shows a quit confirmation, then a loading dialog
 * that the next event for this group dismisses.
 */
package com.dordania.views.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.evenets.GroupEvent;
import com.dordania.models.DGroupChat;
import com.dordania.views.adapters.GroupMemberAdapter;
import com.dordania.views.controllers.GroupMemberController;
import com.dordania.views.dialogs.DialogLoading;
import com.dordania.views.dialogs.DialogQuitGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityGroupChatSetting extends ActivityBase {

    private TextView mGroupChatName;
    private View mLoadingView;

    private View titlePanel;

    private DialogLoading mDialogLoading;
    private DialogQuitGroup mDialogQuitGroup;
    private DGroupChat mGroupChat;

    private GroupMemberAdapter memberAdapter;
    private GroupMemberController memberController;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("local_broadcast_updateGroupChat".equals(action)) {
                DGroupChat groupChat = intent.getParcelableExtra("groupChat");
                // Broadcasts for another group, or arriving while no group is loaded, are dropped.
                if (groupChat == null || mGroupChat == null || groupChat.groupId != mGroupChat.groupId) {
                    return;
                }
                //群成员发生改变
                mGroupChat = groupChat;
                // The whole object is replaced and re-rendered, so the title count and the member
                // grid both refresh.
                setGroupContent();
            } else if ("local_broadcast_updateGroupName".equals(action)) {
                // If the broadcast has no groupId, the default -1 is used, and it matches only a
                // group whose id is -1.
                long groupId = intent.getLongExtra("groupId", -1);
                String groupName = intent.getStringExtra("groupName");
                if (mGroupChat != null && groupId == mGroupChat.groupId){
                    //群名称发生改变
                    mGroupChat.groupName = groupName;
                    mGroupChatName.setText(mGroupChat.groupName);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // EventBus is registered here, before init() reads the group. Events that arrive in
        // between fail the null check in onGroupEvent.
        super.onCreate(savedInstanceState, R.layout.wz_activity_group_chat_setting);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTitle() {
        // This plain title is overwritten by setGroupContent, which appends the member count.
        mPageTitle.setTitleName(getString(R.string.chat_info));
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initView() {

        mGroupChatName = (TextView) findViewById(R.id.group_name);
        titlePanel = findViewById(R.id.group_chat_setting_panel);
        mLoadingView = findViewById(R.id.loading_panel);

        RecyclerView mGroupMembers = (RecyclerView) findViewById(R.id.group_members_view);
        // The grid has four spans per row. Each member cell takes one span.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        // 当返回当前位置的spanSize的大小
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Loading and bottom rows take all four spans, a full row. For example, nine
                // members fill two rows and one cell, and the bottom view then starts its own row.
                // The lookup reads memberAdapter only when called, so the adapter must be assigned
                // before the first layout, as it is just below.
                return (memberAdapter.isLoadingView(position) || memberAdapter.isBottomView(position)) ? 4 : 1;
            }
        });
        mGroupMembers.setLayoutManager(layoutManager);
        memberAdapter = new GroupMemberAdapter();
        memberController = new GroupMemberController(mGroupMembers, memberAdapter);
        // All three states hide the loading panel the same way, whether the first load succeeded,
        // failed or a next page loaded.
        memberController.setListener(new GroupMemberController.ControllerStateListener() {
            @Override
            public void loadData() {
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void loadDataFail() {
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void loadNextPage() {
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void init() {
        mGroupChat = getIntent().getParcelableExtra("groupChat");

        // finish() does not stop this method. The listeners and receiver below are still set up,
        // and their handlers check mGroupChat for null.
        if (mGroupChat == null) {
            finish();
        } else {
            setGroupContent();
            // setGroupContent has already pushed the member ids to the controller. Here the
            // adapter gets the group itself.
            memberAdapter.setGroupChat(mGroupChat);
        }

        titlePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSetGroupName();
            }
        });

        memberAdapter.setExitLogoutListener(new GroupMemberAdapter.ExitLogout() {
            @Override
            public void onClickExitGroup() {
                if (mGroupChat != null) {
                    mDialogQuitGroup = new DialogQuitGroup();
                    mDialogQuitGroup.setBtnClickListener(new DialogQuitGroup.BtnClickListener() {
                        @Override
                        public void onOK() {
                            // Only the request to leave is sent here. The loading dialog stays up
                            // until onGroupEvent receives an event for this group.
                            app.getGroupChatManager().leaveGroupChat(mGroupChat.groupId);
                            mDialogLoading = new DialogLoading();
                            mDialogLoading.setContent(getString(R.string.exit_delete_group_chat));
                            mDialogLoading.show(getSupportFragmentManager(), "dialog");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    mDialogQuitGroup.setContent(mGroupChat.groupName);
                    mDialogQuitGroup.show(getSupportFragmentManager(), "dialog");
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("local_broadcast_updateGroupChat");
        filter.addAction("local_broadcast_updateGroupName");
        // The receiver is registered on the application-context manager and must be removed from
        // the same manager in onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, filter);
    }

    private void toSetGroupName() {
        Intent intent = new Intent(getApplicationContext(), ActivitySetGroupName.class);
        intent.putExtra("groupChat", mGroupChat);
        // The group is sent both as a parcelable and as its id in a separate extra.
        intent.putExtra("groupId", mGroupChat.groupId);
        startActivity(intent);
    }

    public void setGroupContent() {
        mGroupChatName.setText(mGroupChat.groupName);
        // For a group with five user ids, the title reads as the chat info string followed by
        // "(5)".
        mPageTitle.setTitleName(getString(R.string.chat_info) + "(" + mGroupChat.userIdList.size() + ")");

        // The controller gets the raw user-id list and fills the grid from it.
        memberController.setData(mGroupChat.userIdList);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Both subscriptions are removed before super.onDestroy, so no event reaches a destroyed
        // screen.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /********
     * 组信息改变事件处理
     ***********/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupEvent(GroupEvent event) {
        long groupId = event.getGroupId();
        // Only events for the group shown here are handled. If init() finished early because the
        // extra was null, mGroupChat is still null at this point and the event is ignored.
        if (mGroupChat != null && groupId == mGroupChat.groupId) {
            // Only FAIL (show the failure message) and EXIT (close the screen) have actions. Other
            // event types fall through.
            switch (event.getEvent()) {
                case FAIL:
                    Toast.makeText(getApplicationContext(), event.getmFailMsg(), Toast.LENGTH_SHORT).show();
                    break;
                case EXIT:
                    finish();
                    break;
            }
            // The loading dialog is dismissed after any event for this group, not only FAIL or
            // EXIT. It is null until the user confirms quitting.
            if (mDialogLoading != null) {
                mDialogLoading.dismiss();
            }
        }
    }
}
