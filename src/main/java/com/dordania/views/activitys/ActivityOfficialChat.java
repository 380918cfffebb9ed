/*
 * Chat screen for one official account, chosen by the "officialId" extra. History arrives in pages
 * through officialCallback: the first page scrolls to the bottom, and older pages are inserted at
 * the top when the list comes to rest with its first item visible. Messages pushed for this
 * account arrive by local broadcast. Outgoing text, voice, card, image and video messages are
 * created by the IM manager and shown at once; OfficialMsgEvent later updates them or marks them
 * failed. On destroy the input is saved or cleared as a draft of type 3, and the callback,
 * receiver and EventBus registrations are removed.
 */
package com.dordania.views.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.callbacks.OfficialCallback;
import com.dordania.database.models.Draft;
import com.dordania.database.models.MsgState;
import com.dordania.evenets.ConversationEvent;
import com.dordania.evenets.OfficialMsgEvent;
import com.dordania.evenets.UpdateDraftEvent;
import com.dordania.managers.DraftBox;
import com.dordania.managers.FileSystemManager;
import com.dordania.models.DChatMsg;
import com.dordania.models.DMenuInfo;
import com.dordania.models.DOfficial;
import com.dordania.models.DUser;
import com.dordania.proto.IMProtos;
import com.dordania.proto.OfficialProtos;
import com.dordania.utils.FileUtils;
import com.dordania.utils.MessageParser;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.adapters.ChatOfficialRecyclerAdapter;
import com.dordania.views.adapters.ChatRecyclerAdapter;
import com.dordania.views.alcedo.AlbumInfo;
import com.dordania.views.dialogs.DialogChatMsgMenu;
import com.dordania.views.insdieskip.Skipable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityOfficialChat extends ActivityIMBase implements View.OnClickListener, Skipable {
    private LinearLayoutManager mLayoutManager;
    private ChatOfficialRecyclerAdapter mAdapter;

    /**
     * Set only in onScrolled, so it stays -1 until the list first scrolls; a value of 0 means the
     * oldest loaded message is on screen.
     */
    int mFirstVisibleItem = -1;
    /**
     * Guards against overlapping page requests: set when a request is sent and cleared by both
     * officialCallback branches.
     */
    boolean isLoading = false;
    /**
     * Taken from the last page response; once false, doLoadMore stops asking for older messages.
     */
    boolean mHasMore = true;
    private DOfficial mOfficial;
    private long mOfficialId; // 本次会话查看的 服务号ID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterChatCallback in onDestroy, so page results stop reaching this
        // screen once it is destroyed.
        app.getOfficialManager().registerChatCallback(officialCallback);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTitle() {
        mPageTitle.setMoreItem(R.drawable.wz_chat_icon_p2p);
    }

    @Override
    protected void initView() {
        super.initView();

        mAdapter = new ChatOfficialRecyclerAdapter();

        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mChatOperatePanel.supportOperateBtn(true); // 服务号 显示操作菜单
    }

    @Override
    protected void init() {
        // A missing extra yields -1, which fails the check below and closes the screen with a
        // toast.
        mOfficialId = getIntent().getLongExtra("officialId", -1);
        mOfficial = getIntent().getParcelableExtra("officialData");
        mAdapter.setUser(app.getAccountManager().mUser); // adapter设置登录用户

        if (mOfficialId <= 0) {
            Toast.makeText(this, getString(R.string.not_find_official), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Requests the first page with sequence 0 and time 0; the callback treats msgSeq 0 as
            // the initial load and scrolls to the bottom.
            onInitData();
            initData();

            // 返回会话列表的处理【更新会话列表】
            Intent intent = new Intent();
            // The result tells the caller which target and message mode to refresh in its
            // conversation list.
            intent.putExtra("targetId", mOfficialId);
            intent.putExtra("msgMode", MsgState.MODE_OFFICIAL);
            setResult(RESULT_OK, intent);

            // Without a passed official, the title and adapter data are filled only after the
            // fetch succeeds; until then onClickMore and itemLongClick do nothing because they
            // check mOfficial for null.
            if (mOfficial == null) {
                app.getOfficialManager().requestOfficial(mOfficialId).register(new OfficialCallback.Stub() {
                    @Override
                    public void getOfficialSucc(DOfficial official) {
                        mOfficial = official;
                        mPageTitle.setTitleName(mOfficial.officialName);
                        mAdapter.setOfficial(mOfficial);
                    }

                    @Override
                    public void onFail(String failMsg) {
                        Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                mPageTitle.setTitleName(mOfficial.officialName);
                mAdapter.setOfficial(mOfficial);
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction("local_broadcast_syncPushMsg");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, filter);

            mClarkLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // When the layout's bottom edge moves, the list jumps back to the last message
                    // so it stays in view; measureView runs on every layout change.
                    if (bottom != oldBottom) {
                        toListBottom();
                    }
                    measureView();
                }
            });
            mAdapter.setListener(new ChatRecyclerAdapter.OnEventLongClickListener() {
                @Override
                public void onItemLongClick(int position) {
                    itemLongClick(position);
                }
            });
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    mFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    WZLog.d("morgan", "mFirstVisibleItem:" + mFirstVisibleItem);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    // Older history loads only once scrolling has stopped with the first item
                    // visible; doLoadMore itself skips the request while one is pending or no more
                    // pages exist.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && mFirstVisibleItem == 0) {
                        doLoadMore();
                    }
                }
            });

            // 延迟 50ms 通知 handler
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // Posts message code 2 to the inherited handler from a timer thread after 50
                    // ms.
                    handler.sendEmptyMessage(2);
                }
            }, 50);

            // Drafts are keyed by type 3 and this official's id, the same key onDestroy saves
            // under; a restored draft is shown in red, otherwise the text is black.
            Draft draft = DraftBox.getInstance().getDraft(3, mOfficialId);
            if (draft != null) {
                mInputEt.setText(draft.content);
                mInputEt.setTextColor(getResources().getColor(R.color.red));
            } else {
                mInputEt.setTextColor(getResources().getColor(R.color.black_text));
            }
        }
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("local_broadcast_syncPushMsg".equals(action)) {

                DChatMsg chatMsg = (DChatMsg) intent.getParcelableExtra("chatMsg");
                long targetId = intent.getLongExtra("targetId", 0);
                int mode = intent.getIntExtra("msgMode", -1);

                // Pushes for other modes or other targets are ignored; the default targetId of 0
                // can never match, because only ids above 0 reach this point.
                if (mode == MsgState.MODE_OFFICIAL && chatMsg != null && targetId == mOfficialId) {
                    mAdapter.addMsg(chatMsg);
                    mAdapter.notifyDataSetChanged();
                    toListBottom();
                }
            }
        }
    };

    /*********************************
     * 事件处理
     ***********************************************/
    OfficialCallback officialCallback = new OfficialCallback.Stub() {

        @Override
        public void getOfficialMsgSucc(long msgSeq, List<DChatMsg> chatMsgList, boolean hasMore) {

            // Counted before the insert so the scroll below can land near the messages that were
            // on screen.
            int visibleItemCount = mLayoutManager.getChildCount(); // 当前显示的数量
            mHasMore = hasMore;

            // Pages are older history, so they go in at index 0; this keeps item 0 as the oldest
            // message, which doLoadMore relies on.
            mAdapter.addAllMsg(0, chatMsgList);

            if (msgSeq == 0) {
                toListBottom();
            } else if (chatMsgList.size() > 0) {
                // For example, with 20 older messages added and 8 rows visible, the target is 19 +
                // 8 = 27, which scrolls to the row that was 8th before the insert.
                int position = chatMsgList.size() - 1 + visibleItemCount;
                mLayoutManager.scrollToPosition(position);
            }

            // 完成加载更多事件后更新状态并隐藏loading
            isLoading = false;
            // A failed request clears the same flags (below), so the next scroll to the top can
            // try again.
            mLoadingPanel.setVisibility(View.GONE);
        }

        @Override
        public void onFail(String failMsg) {
            // 失败后更新状态并隐藏loading
            isLoading = false;
            mLoadingPanel.setVisibility(View.GONE);
        }
    };

    private void onInitData() {
        app.getOfficialManager().getOfficialMessageList(mOfficialId, 0, 0);
        isLoading = true;
    }

    private void doLoadMore() {

        if (!isLoading && mHasMore) {
            // The oldest loaded message's sequence and time act as the cursor for the next older
            // page.
            app.getOfficialManager().getOfficialMessageList(mOfficialId, mAdapter.getItem(0).msgSeq,
                    mAdapter.getItem(0).msgTime);
            isLoading = true;
        }
    }

    private void initData() {

        mBtnVoice.setOnClickListener(this);
        mBtnEmo.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mInputVoice.setOnLongClickListener(this);
        mInputVoice.setOnTouchListener(this);
        mInputEt.setOnClickListener(this);
        mInputEt.setOnTouchListener(this);
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input that is only whitespace keeps the add button rather than the
                // send button.
                String content = s.toString().trim();
                if (!content.isEmpty()) {
                    mBtnSend.setVisibility(View.VISIBLE);
                    mBtnAdd.setVisibility(View.INVISIBLE);
                } else {
                    mBtnSend.setVisibility(View.GONE);
                    mBtnAdd.setVisibility(View.VISIBLE);
                }
            }
        });

        mChatOperatePanel.setOperateClick(this);
    }

    @Override
    protected void onClickMore() {
        // 跳转到 服务号资料页面
        if (mOfficial != null) {
            Intent intent = new Intent(getApplicationContext(), ActivityOfficialProfile.class);
            intent.putExtra("officialId", mOfficial.officialId);
            intent.putExtra("officialData", mOfficial);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Draft and conversation updates are skipped when the screen closed early because the id
        // was invalid.
        if (mOfficialId > 0) {
            // 清除会话列表的提示
            EventBus.getDefault().post(
                    new ConversationEvent(ConversationEvent.EventType.CLEAR_NEW_TIP, mOfficialId, 3));

            String draftContent = mInputEt.getText().toString();
            Draft draft = new Draft(3, mOfficialId, draftContent);
            // Empty input deletes any stored draft, so clearing the box does not leave an old
            // draft behind; whitespace-only text is still saved because it is not trimmed here.
            if (!TextUtils.isEmpty(draftContent)) {
                DraftBox.getInstance().saveDraft(draft);
            } else {
                DraftBox.getInstance().deleteDraft(draft);
            }

            EventBus.getDefault().post(new UpdateDraftEvent());
        }

        // 取消注册
        app.getOfficialManager().unregisterChatCallback(officialCallback);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);

        // Stops any audio playback and recording still running before the adapter is released.
        stopPlay();
        stopRecorder();
        dialogSendUserCard = null;
        userCard = null;
        if (mAdapter != null) {
            // The adapter is unregistered from EventBus separately from this activity, then
            // recycled and dropped.
            EventBus.getDefault().unregister(mAdapter); // 取消注册 会话 适配器
            mAdapter.onRecycler();
            mAdapter = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 语音和文字 切换
     */
    private void onClickVoice() {
        // inputMode 0 is text entry and 1 is voice; switching to voice also hides the keyboard and
        // the operate panel.
        if (inputMode == 0) {
            inputMode = 1;
            mBtnVoice.setImageResource(R.drawable.wz_bar_btn_text_selector);
            mInputEt.setVisibility(View.GONE);
            mInputVoice.setVisibility(View.VISIBLE);
            // 隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
            mChatOperatePanel.setVisibility(View.GONE);
        } else {
            inputMode = 0;
            mBtnVoice.setImageResource(R.drawable.wz_bar_btn_voice_selector);
            mInputEt.setVisibility(View.VISIBLE);
            mInputVoice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void sendMsgText() {
        // The emptiness check uses trimmed text, but the untrimmed text is what gets sent.
        if (!mInputEt.getText().toString().trim().isEmpty()) {
            DChatMsg msg = app.getIMManager().sendOfficialMessage(mOfficialId, mInputEt.getText().toString());
            mAdapter.addMsg(msg);
            mInputEt.setText("");
            toListBottom();
        } else {
            Toast.makeText(this, R.string.send_empty_content, Toast.LENGTH_SHORT).show();
        }
    }

    private void resendMsg(DChatMsg chatMsg) {
        // The message is reset to sending with a fresh timestamp before the adapter and IM manager
        // receive it, so it shows as new and in progress.
        chatMsg.msgState = -1;// 设为正在发送中
        chatMsg.msgTime = TimeUtils.getCurrentTimeInSecond(); // 当前时间
        mAdapter.resendMsg(chatMsg);

        toListBottom();

        app.getIMManager().resendOfficialMessage(chatMsg);
    }

    /**
     * 表情未做
     */
    private void onClickEmo() {

    }

    /**
     * 操作菜单
     */
    private void onClickAdd() {

        // Toggles the operate panel; opening it hides the keyboard and forces text mode, the same
        // as the text branch of onClickVoice.
        if (mChatOperatePanel.getVisibility() == View.VISIBLE) {
            mChatOperatePanel.setVisibility(View.GONE);
        } else {
            inputMethodManager.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0); // 隐藏软键盘
            mChatOperatePanel.setVisibility(View.VISIBLE);

            // 切换到文字模式
            inputMode = 0;
            mBtnVoice.setImageResource(R.drawable.wz_bar_btn_voice_selector);
            mInputEt.setVisibility(View.VISIBLE);
            mInputVoice.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing on an empty list, where the last index would be -1.
     */
    private void toListBottom() {
        if (mAdapter.getItemCount() > 0) {
            mLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Builds the long-press menu from the message's state: msgState 1, a failed send, adds resend
     * and delete, and msgType 0 adds copy. A failed type-0 message therefore lists resend, copy
     * and delete in that order. The dialog is reused, but its listener is replaced each time to
     * capture the pressed message, and nothing is shown when no entry applies. It always returns
     * false.
     */
    public boolean itemLongClick(int position) {
        if (mOfficial != null && position >= 0) {
            final DChatMsg chatMsg = mAdapter.getItem(position);

            if (mDialogMenu == null) {
                mDialogMenu = new DialogChatMsgMenu();
            }
            mDialogMenu.setMenuListener(new DialogChatMsgMenu.IMenuClick() {
                @Override
                public void click(int menuCode) {
                    switch (menuCode) {
                        case 1: // 重发
                            Toast.makeText(app.getApplicationContext(), R.string.resend, Toast.LENGTH_SHORT).show();
                            resendMsg(chatMsg);
                            break;
                        case 6: // 复制
                            Toast.makeText(app.getApplicationContext(), R.string.copy_succ, Toast.LENGTH_SHORT).show();
                            ClipboardManager cps = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the message content with
                            // android.text.ClipboardManager.setText.
                            cps.setText(chatMsg.content);
                            break;
                        case 7: // 删除
                            deleteFailMsg(chatMsg);
                            break;
                    }
                    mDialogMenu.dismiss();
                }
            });
            List<DMenuInfo> infoList = new ArrayList<DMenuInfo>();
            if (chatMsg.msgState == 1) {
                DMenuInfo info = new DMenuInfo();
                info.menuName = getString(R.string.resend);
                info.menuCode = 1;
                infoList.add(info);
            }
            if (chatMsg.msgType == 0) {
                DMenuInfo info = new DMenuInfo();
                info.menuName = getString(R.string.copy);
                info.menuCode = 6;
                infoList.add(info);
            }

            // 删除失败的 消息
            if (chatMsg.msgState == 1) {
                DMenuInfo info = new DMenuInfo();
                info.menuName = getString(R.string.delete);
                info.menuCode = 7;
                infoList.add(info);
            }

            if (!infoList.isEmpty()) {
                mDialogMenu.setTitle(mOfficial.officialName);
                mDialogMenu.setMenuDatas(infoList, getApplicationContext());
                mDialogMenu.show(getSupportFragmentManager(), "dialog");
            }
        }
        return false;
    }

    private void deleteFailMsg(DChatMsg fakeMsg) {
        // A fakeId of 0 means there is no local failed record, so the message is neither deleted
        // from storage nor removed from the list.
        if (fakeMsg.fakeId != 0) {
            app.getOfficialManager().deleteFakeMsg(fakeMsg.fakeId); // 根据fakeId 删除失败消息
            mAdapter.removeMsg(fakeMsg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnVoice) { // 语音
            onClickVoice();
        } else if (v == mBtnEmo) { // 表情
            onClickEmo();
        } else if (v == mBtnAdd) { // 添加
            onClickAdd();
        } else if (v == mBtnSend) { // 发送
            sendMsgText();
        }
    }

    @Override
    public void sendMsgVoice() {
        // Reads the temporary recording into memory; if the read throws, content stays null and a
        // recording-failed toast is shown instead of sending.
        File file = FileSystemManager.getTempAudioFile();
        byte[] content = null;
        try {
            InputStream inputStream = new FileInputStream(file);
            content = FileUtils.toByteArray(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (content != null) {
            DChatMsg msg = app.getIMManager().sendOfficialMessage(mOfficialId, content, mAudioTimer);
            mAdapter.addMsg(msg);
            toListBottom();
        } else {
            Toast.makeText(app.getApplicationContext(), R.string.record_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void sendMsgUserCard(DUser userCard) {
        DChatMsg msg = app.getIMManager().sendOfficialMessage(mOfficialId, userCard.userId);
        // Only the user id goes to the IM manager, so the card is attached locally for display.
        msg.msgCard = userCard;
        mAdapter.addMsg(msg);
        toListBottom();
    }

    @Override
    protected void sendMsgImage(AlbumInfo albumInfo, String imageLocalPath) {
        DChatMsg msg = app.getIMManager().sendOfficialMessage(mOfficialId, albumInfo, imageLocalPath);
        mAdapter.updateMsg(msg);
        toListBottom();
    }

    @Override
    protected void sendMiniVideo(IMProtos.InstantMessage.Video video) {
        // If the video cannot be converted to the official message format, nothing is sent and no
        // feedback is shown.
        OfficialProtos.OfficialMessage.Video data = MessageParser.parserIMProtoVideo(video);

        if (data != null) {
            DChatMsg msg = app.getIMManager().sendOfficialMessage(mOfficialId, data);
            mAdapter.updateMsg(msg);
            toListBottom();
        }
    }

    /**
     * 发送消息事件
     *
     * @param event 服务号消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfficialMsgEvent(OfficialMsgEvent event) {
        switch (event.getEvent()) {
            case SEND_SUCC: {
                DChatMsg chatMsg = event.getMsg().toDChatMsg();
                // A confirmed card message (type 2) carries only the card id, so the locally held
                // userCard is reattached when the ids match.
                if (chatMsg.msgType == 2 && userCard != null && chatMsg.msgCardId == userCard.userId) {
                    chatMsg.msgCard = userCard;
                }
                mAdapter.updateMsg(chatMsg);
                toListBottom();

                // 如果有自动回复的消息，在本次更新ui显示 自动回复消息
                if (event.getResponseMsgList() != null) {
                    List<DChatMsg> responseMsgList = event.getResponseMsgList();
                    if (responseMsgList != null) {
                        for (DChatMsg responseMsg : responseMsgList) {
                            mAdapter.addMsg(responseMsg); // 加到消息列表
                        }
                        toListBottom();
                    }
                }
            }
            break;
            case FAIL: {
                int fakeId = event.getFakeId();
                // Failed sends are found by their local fakeId; the toast appends the server's
                // failure text to the generic message.
                mAdapter.setFailMsg(fakeId);
                String failMsg = event.getFailMsg();
                Toast.makeText(app.getApplicationContext(), getString(R.string.chat_content_send_fail) + failMsg, Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }
}
