/*
 * Lists group chat conversations in a RecyclerView, opens the matching chat screen when one is
 * tapped, and turns group events into conversation delete events. onCreate registers the activity
 * on the default EventBus. init builds the adapter, registers it on the bus and fills it from the
 * conversation manager's callback. init relies on bindView having bound the list view first.
 * onDestroy unregisters both the activity and the adapter.
 */
package com.dordania.views.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.callbacks.ConversationCallback;
import com.dordania.database.models.MsgState;
import com.dordania.evenets.ConversationEvent;
import com.dordania.evenets.GroupEvent;
import com.dordania.models.DConversation;
import com.dordania.views.adapters.ConversationRecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityGroup extends ActivityBase {
    @BindView(R.id.group_chat_list)
    RecyclerView mGroupListView;
    private ConversationRecyclerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_group);
        // Registration lets onGroupEvent receive GroupEvent posts; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void bindView() {
        // Binds mGroupListView, which init uses for the adapter and layout manager.
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitle() {
        mPageTitle.setTitleName(getString(R.string.wz_group));
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void init() {
        mAdapter = new ConversationRecyclerAdapter();
        // The adapter is a separate subscriber, so it needs its own registration and its own
        // unregister in onDestroy.
        EventBus.getDefault().register(mAdapter);
        mGroupListView.setAdapter(mAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mGroupListView.setLayoutManager(mLayoutManager);

        mAdapter.setEventClickListener(new ConversationRecyclerAdapter.OnEventClickListener() {
            @Override
            public void onItemClick(int position) {
                DConversation conversation = mAdapter.getItem(position);
                // A null item from getItem makes the click do nothing.
                if(conversation != null) {
                    // P2P conversations pass conversationId as "userId" to ActivityChat; any other
                    // mode passes it as "groupId", plus the groupChat flag, to ActivityGroupChat.
                    if(conversation.msgMode == MsgState.MODE_P2P) {
                        Intent intent = new Intent(ActivityGroup.this.getApplicationContext(), ActivityChat.class);
                        intent.putExtra("userId", conversation.conversationId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ActivityGroup.this.getApplicationContext(), ActivityGroupChat.class);
                        intent.putExtra("groupId", conversation.conversationId);
                        intent.putExtra("groupChat",conversation.groupChat);
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });


        // Each delivered list replaces the adapter's data; a failure leaves the list unchanged.
        app.getConversationManager().getGroupChatConversationList().register(new ConversationCallback.Stub() {
            @Override
            public void getConversationList(List<DConversation> conversationList) {
                mAdapter.setDatas(conversationList);
            }

            @Override
            public void onFail(String failMsg) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(mAdapter);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupEvent(GroupEvent event){
        long leaveGroupId = event.getGroupId();
        // Only positive group ids are acted on, each becoming a DELETE ConversationEvent for that
        // id, which is posted on the same bus.
        if(leaveGroupId > 0) {
            EventBus.getDefault().post(new ConversationEvent(ConversationEvent.EventType.DELETE,leaveGroupId,1));
        }
    }
}
