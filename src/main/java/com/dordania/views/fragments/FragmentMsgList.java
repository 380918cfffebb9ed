/*
 * Shows the signed-in user's conversation list (one-to-one, group and official chats) and keeps it
 * current. onCreate fills the adapter, either from three separate server requests on first use or
 * from one stored list afterwards. It also registers the adapter and this fragment on the default
 * EventBus and a local broadcast receiver, all undone in onDestroy. The isLoading flag is shared
 * between the asynchronous callbacks and onViewCreated, so the loading panel is hidden whether
 * results arrive before or after the view exists. Taps open the matching chat screen, whose result
 * clears that conversation's unread counter; long presses open a pin/unpin/delete menu whose
 * choices are posted as ConversationEvents.
 */
package com.dordania.views.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.ConversationCallback;
import com.dordania.callbacks.GroupChatCallback;
import com.dordania.callbacks.OfficialCallback;
import com.dordania.database.models.MNewMsgCount;
import com.dordania.database.models.MsgState;
import com.dordania.database.realmmodels.User;
import com.dordania.evenets.ConversationEvent;
import com.dordania.evenets.GroupEvent;
import com.dordania.messager.MsgCenter;
import com.dordania.models.DConversation;
import com.dordania.models.DGroupChat;
import com.dordania.models.DMenuInfo;
import com.dordania.utils.Const;
import com.dordania.utils.StringUtils;
import com.dordania.views.activitys.ActivityChat;
import com.dordania.views.activitys.ActivityGroupChat;
import com.dordania.views.activitys.ActivityOfficialChat;
import com.dordania.views.adapters.ConversationRecyclerAdapter;
import com.dordania.views.dialogs.DialogChatMsgMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives item taps and long presses from the conversation adapter, which calls back into
 * onItemClick and onItemLongClick with the adapter position.
 */
public class FragmentMsgList extends BaseFragment implements ConversationRecyclerAdapter.OnEventClickListener{

    @BindView(R.id.conversation_msg_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.loading_panel)
    View mLoadingPanel;

    @BindView(R.id.fragment_msg_list_emptyview)
    View emptyView;

    /**
     * Application object cached in onCreate; every manager and the user preference store are
     * reached through it.
     */
    private DordaNiaApplication app;

    /**
     * Created in onCreate rather than with the view so it survives view re-creation and can be fed
     * by callbacks that fire before onViewCreated.
     */
    private ConversationRecyclerAdapter mAdapter;

    private DialogChatMsgMenu mDialogMenu;

    /**
     * Set true once a list result, failure, group update or group exit arrives, or at once when
     * the stored list is used; onViewCreated reads it to decide the loading panel's initial
     * visibility.
     */
    private boolean isLoading = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (DordaNiaApplication) getActivity().getApplication();
        mAdapter = new ConversationRecyclerAdapter();
        // The adapter itself is an EventBus subscriber, so ConversationEvents posted below reach
        // it directly; it must be unregistered in onDestroy.
        EventBus.getDefault().register(mAdapter);
        EventBus.getDefault().register(this);
        // The "get_chat_list" preference marks that the server lists were fetched once; it stays
        // false until a P2P list arrives.
        boolean hasGetChatList = app.getUserInfoSharedPre().getBoolean("get_chat_list",false);
        if (hasGetChatList==false){
            // First-run path: three independent requests, each appending to the adapter with
            // addDatas, so the list grows in whatever order the replies arrive.
            app.getConversationManager().requestGroupChatList().register(new GroupChatCallback.Stub() {
                @Override
                public void getGroupChatList(List<DConversation> conversationList) {
                    mAdapter.addDatas(conversationList);
                    mLoadingPanel.setVisibility(View.GONE);
                    isLoading = true;
                }

                @Override
                public void onFail(String failMsg) {
                    showToast(failMsg);
                    mLoadingPanel.setVisibility(View.GONE);
                    isLoading = true;
                }
            });
            
            app.getConversationManager().requestOfficialList().register(new OfficialCallback.Stub() {
                @Override
                public void getConversationList(List<DConversation> conversationList) {
                    mAdapter.addDatas(conversationList);
                    mLoadingPanel.setVisibility(View.GONE);
                    isLoading = true;
                }

                @Override
                public void onFail(String failMsg) {
                    showToast(failMsg);
                    mLoadingPanel.setVisibility(View.GONE);
                    isLoading = true;
                }
            });

            app.getConversationManager().requestP2PChatList().register(new ConversationCallback.Stub() {
                @Override
                public void getP2PConversationList(List<DConversation> conversationList , List<User> userList) {
                    mAdapter.addDatas(conversationList);
                    // Only the P2P success sets the flag, so if this request fails the next
                    // creation repeats all three fetches even when the group and official lists
                    // succeeded.
                    app.getUserInfoSharedPre().edit().putBoolean("get_chat_list", true).apply();
                    mLoadingPanel.setVisibility(View.GONE);
                    isLoading = true;
                }

                @Override
                public void onFail(String failMsg) {
                    showToast(failMsg);
                    mLoadingPanel.setVisibility(View.GONE);
                    isLoading = true;
                }
            });

        }
        else {
            // Later runs load one combined list and replace the adapter contents with setDatas
            // instead of appending.
            app.getConversationManager().getConversationList().register(new ConversationCallback.Stub() {
                @Override
                public void getConversationList(List<DConversation> conversationList) {
                    mAdapter.setDatas(conversationList);
                    mLoadingPanel.setVisibility(View.GONE);
                    isLoading = true;
                    // The empty view is toggled only on this path; the first-run path never shows
                    // it.
                    if (conversationList.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail(String failMsg) {

                }
            });
            // Set immediately so a view created before this callback fires starts with the loading
            // panel hidden.
            isLoading = true;
        }
        mDialogMenu = new DialogChatMsgMenu();
        // The three actions below are handled by mReceiver; registration uses the application
        // context, and the same context is used to unregister.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("local_broadcast_syncConversationMsg");
        mFilter.addAction("local_broadcast_updateGroupChat");
        mFilter.addAction("local_broadcast_updateGroupName");

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mReceiver,
                mFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msg_list,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binds the three annotated views; the loading panel, empty view and list are null until
        // this runs.
        ButterKnife.bind(this, view);
        mAdapter.setEventClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(DordaNiaApplication.dordaniaContext);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        // Restores the loading panel state for a view created after data already arrived, for
        // example after the view is rebuilt.
        if (isLoading==true){
            mLoadingPanel.setVisibility(View.GONE);
        }else{
            mLoadingPanel.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chat screens return the conversation they showed; both extras default to 0 when
        // absent.
        if (resultCode == Activity.RESULT_OK && data!=null) {
            long targetId = data.getLongExtra("targetId",0);
            int msgMode = data.getIntExtra("msgMode",0);
            // Resets that conversation's unread count to 0 through the shared MsgCenter.
            MsgCenter.getInstance().updateNewMsgCounter(targetId , 0 , msgMode);
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the three registrations made in onCreate; skipping any leaves the bus or
        // broadcast manager holding this fragment.
        EventBus.getDefault().unregister(mAdapter);
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        // A null item means the position no longer maps to data, so the tap is ignored.
        final DConversation conversation = mAdapter.getItem(position);
        if (conversation!=null){
            if (conversation.msgMode==MsgState.MODE_P2P){
                Intent mChatIntent = new Intent(getActivity().getApplicationContext(), ActivityChat.class);
                mChatIntent.putExtra("userId",conversation.conversationId);
                // All three modes use the same request code, so onActivityResult clears counters
                // for whichever chat was opened.
                startActivityForResult(mChatIntent,Const.CHAT_MSG_REQUEST_CODE);
            }else if (conversation.msgMode==MsgState.MODE_GROUP){
                Intent mGroupChatIntent = new Intent(getActivity().getApplicationContext(), ActivityGroupChat.class);
                // The adapter's reference object at this position is cast to DGroupChat; a group
                // conversation must keep a DGroupChat there.
                mGroupChatIntent.putExtra("groupChat",(DGroupChat) mAdapter.getRefItem(position));
                mGroupChatIntent.putExtra("groupId" , conversation.conversationId);
                startActivityForResult(mGroupChatIntent,Const.CHAT_MSG_REQUEST_CODE);
            }else if (conversation.msgMode == MsgState.MODE_OFFICIAL){
                Intent mOfficialChatIntent = new Intent(getActivity().getApplicationContext(), ActivityOfficialChat.class);
                mOfficialChatIntent.putExtra("officialId",conversation.official.officialId);
                mOfficialChatIntent.putExtra("officialData",conversation.official);
                startActivityForResult(mOfficialChatIntent,Const.CHAT_MSG_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // The dialog instance is reused, so each long press installs a new listener bound to this
        // conversation.
        final DConversation conversation = mAdapter.getItem(position);
        if (conversation!=null){
            mDialogMenu.setMenuListener(new DialogChatMsgMenu.IMenuClick() {
                @Override
                public void click(int menuCode) {
                    switch (menuCode){
                        // Delete removes stored messages for group and P2P chats only; official
                        // conversations get only the event, which still removes the row.
                        case 3://user-chat-delete
                            if (conversation.msgMode==MsgState.MODE_GROUP){
                                app.getGroupChatManager().deleteGroupChatMessage(conversation.conversationId);
                            }else if (conversation.msgMode==MsgState.MODE_P2P){
                                app.getP2PChatManager().deleteP2PChatMessage(conversation.conversationId);
                            }
                            EventBus.getDefault().post(new ConversationEvent(ConversationEvent.EventType.DELETE,conversation.conversationId,conversation.msgMode));
                            break;
                        case 4://top
                            EventBus.getDefault().post(new ConversationEvent(ConversationEvent.EventType.TOP,conversation.conversationId,conversation.msgMode));
                            break;
                        case 5://cancel-top
                            EventBus.getDefault().post(new ConversationEvent(ConversationEvent.EventType.CANCEL_TOP,conversation.conversationId,conversation.msgMode));
                            break;
                    }
                    // Dismissed for every code, including ones not listed.
                    mDialogMenu.dismiss();
                }
            });
            List<DMenuInfo> infoList = new ArrayList<>();
            // Example: top = 2 offers "cancel top" with code 5; top = 0 offers "set top" with code
            // 4. Delete with code 3 is always appended second.
            if (conversation.top>0){
                DMenuInfo info = new DMenuInfo();
                info.menuName = StringUtils.getString(R.string.cancel_top);
                info.menuCode = 5;
                infoList.add(info);
            }else{
                DMenuInfo info = new DMenuInfo();
                info.menuName = StringUtils.getString(R.string.set_top);
                info.menuCode = 4;
                infoList.add(info);
            }

            DMenuInfo info2 = new DMenuInfo();
            info2.menuName = StringUtils.getString(R.string.delete_coversation);
            info2.menuCode = 3;
            infoList.add(info2);
            if (!infoList.isEmpty()) {
                mDialogMenu.setTitle(StringUtils.getString(R.string.operate));
                mDialogMenu.setMenuDatas(infoList, getActivity().getApplicationContext());
                mDialogMenu.show(getActivity().getSupportFragmentManager(), "dialog");
            }
        }

    }


    /**
     * Reconciles MsgCenter's unread counters with the list and scrolls to an unread conversation.
     * Each counter entry is matched against the adapter by target id and message mode, and only
     * counts above 0 match. An entry with no match is reset to 0. mTempIndex counts rows passed
     * before the first match and then stays fixed, so every later match scrolls to the same row.
     * Example: list [A, B, C], first match is C, giving index 2 and a scroll to row 2.
     */
    public void updateUnReadMsg(){
        Set<Map.Entry<String, MNewMsgCount>> entrySet = MsgCenter.getInstance().newMsgCountHashMap.entrySet();
        if (entrySet.isEmpty()==false){
            boolean mFindFromList = false;
            int mTempIndex = 0;//mark message location.
            for (Map.Entry<String, MNewMsgCount> m : entrySet) {
                MNewMsgCount mMsg = m.getValue();
                List<DConversation> dataSet = mAdapter.getDataSet();
                boolean mNotFindCounter = true;
                if (!mFindFromList){
                    mTempIndex = 0;
                }
                for (DConversation conversation : dataSet) {
                    if (mMsg.getMsgCount()>0 && mMsg.getTargetId() == conversation.conversationId && mMsg.getMsgMode() == conversation.msgMode){
                        mNotFindCounter = false;
                        mFindFromList = true;
                        break;
                    }
                    // Counting stops once any entry has matched, which freezes the scroll target.
                    if (!mFindFromList){
                        mTempIndex++;
                    }
                }
                if (mNotFindCounter){
                    // Clears counters for conversations not in the list, and re-clears ones
                    // already at 0.
                    MsgCenter.getInstance().updateNewMsgCounter(mMsg.getTargetId() , 0 , mMsg.getMsgMode());
                }else{
                    mRecyclerView.smoothScrollToPosition(mTempIndex);
                    mFindFromList = true;
                }
            }
        }
    }

    /**
     * Runs on the main thread because it touches views and shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupEvent(GroupEvent event){
        final long groupId = event.getGroupId();
        // Events without a positive group id are ignored.
        if (groupId > 0){
            switch (event.getEvent()){
                case EXIT:
                    // Leaving a group removes its row by posting a DELETE event that the
                    // registered adapter receives, with the literal 1 passed as the message mode.
                    EventBus.getDefault().post(new ConversationEvent(ConversationEvent.EventType.DELETE,groupId,1));
                    mLoadingPanel.setVisibility(View.GONE);
                    isLoading = true;
                    break;
                case FAIL:
                    Toast.makeText(getContext(),event.getmFailMsg(),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Handles the three local actions registered in onCreate: a full group update, a group rename,
     * and one synced conversation message.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("local_broadcast_updateGroupChat".equals(action)) {
                DGroupChat groupChat = intent.getParcelableExtra("groupChat");
                if (groupChat!=null){
                    mAdapter.updateGroupChat(groupChat);
                }
                mLoadingPanel.setVisibility(View.GONE);
                isLoading = true;
            } else if ("local_broadcast_updateGroupName".equals(action)) {
                // A missing id reads as -1 and a missing or empty name is skipped, so only
                // complete renames reach the adapter.
                final long groupId = intent.getLongExtra("groupId",-1l);
                final String groupName = intent.getStringExtra("groupName");
                if (groupId>0 && !TextUtils.isEmpty(groupName)){
                    mAdapter.updateGroupName(groupId,groupName);
                }
            }else if ("local_broadcast_syncConversationMsg".equals(action)){
                DConversation msg = intent.getParcelableExtra("syncMsg");
                if (msg!=null){
                    mAdapter.syncConversationMsg(msg);
                }
            }
        }
    };



}
