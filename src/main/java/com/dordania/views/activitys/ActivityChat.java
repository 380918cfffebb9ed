/*
 * Shows a one-to-one chat with the user whose id arrives in the launching intent, and sends text,
 * voice, image, video and user-card messages to that user. Setup runs through the base-class hooks
 * initView, initTitle and init: the first page of history is loaded, older pages load when the
 * list is scrolled to the top, and any saved draft is restored. Each outgoing message is first
 * added to the adapter as a placeholder. A P2PMsgEvent later replaces it with the delivered
 * message or marks it failed. Incoming pushes arrive through a local broadcast. onDestroy
 * unregisters listeners and saves or deletes the draft.
 */
package com.dordania.views.activitys;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.callbacks.P2PChatCallback;
import com.dordania.database.models.Draft;
import com.dordania.database.models.MP2PChatMsg;
import com.dordania.database.models.MsgState;
import com.dordania.database.realmmodels.User;
import com.dordania.direwolf.DireWolf;
import com.dordania.evenets.ConversationEvent;
import com.dordania.evenets.P2PMsgEvent;
import com.dordania.evenets.UpdateDraftEvent;
import com.dordania.managers.DraftBox;
import com.dordania.managers.FileSystemManager;
import com.dordania.managers.IMManager;
import com.dordania.models.DChatMsg;
import com.dordania.models.DMenuInfo;
import com.dordania.models.DUser;
import com.dordania.proto.IMProtos;
import com.dordania.utils.FileUtils;
import com.dordania.utils.TimeUtils;
import com.dordania.views.adapters.ChatRecyclerAdapter;
import com.dordania.views.alcedo.AlbumInfo;
import com.dordania.views.dialogs.DialogChatMsgMenu;
import com.dordania.views.insdieskip.Skipable;
import com.dordania.views.voip.ActivityAudioChat;

import io.realm.RealmChangeListener;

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

/**
 * The onClick buttons, the input touch listeners and the operate panel all dispatch into this
 * activity. The send methods override base-class hooks.
 */
public class ActivityChat extends ActivityIMBase implements View.OnClickListener, Skipable {

    /**
     * Created in initView and released in onDestroy. It is also an EventBus subscriber, so it is
     * registered and unregistered alongside the activity.
     */
    private ChatRecyclerAdapter mAdapter;
    /**
     * The chat partner's id. It is positive once init succeeds and keys history fetches, drafts,
     * sends and the filter on incoming broadcasts.
     */
    private long mUserId;
    /**
     * Realm user object whose change listener keeps the title in sync with the user's name. The
     * listener is removed in onDestroy.
     */
    private User mUser;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter and the activity both receive bus events. Incoming messages that come as a
        // local broadcast are handled by mReceiver.
        EventBus.getDefault().register(mAdapter);
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("local_broadcast_syncPushMsg");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, filter);

    }

    @Override
    protected void initTitle() {
        mPageTitle.setMoreItem(R.drawable.wz_chat_icon_p2p);
    }

    @Override
    protected void initView() {
        super.initView();
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ChatRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mChatOperatePanel.supportVOIP(getResources().getBoolean(R.bool.need_voip_voice),false);
        mChatOperatePanel.supportOperateBtn(true);
    }

    @Override
    protected void init() {

        // A missing extra yields -1, and any value of 0 or below closes the screen before any data
        // is loaded.
        mUserId = getIntent().getLongExtra("userId", -1);
        if (mUserId <= 0) {
            Toast.makeText(this, getString(R.string.not_find_user), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Returns the chat's target id and P2P mode to the caller, whatever way the chat later
            // ends.
            Intent intent = new Intent();
            intent.putExtra("targetId", mUserId);
            intent.putExtra("msgMode", MsgState.MODE_P2P);
            setResult(RESULT_OK, intent);
            onInitData();
            initData();

            mUser = DireWolf.getInstance().getUserV2(mUserId);
            mPageTitle.setTitleName(mUser.getUserName());
            mUser.addChangeListener(new RealmChangeListener<User>() {
                @Override
                public void onChange(User element) {
                    mPageTitle.setTitleName(mUser.getUserName());
                }
            });

            // A change in the bottom edge, such as when the soft keyboard opens or closes, scrolls
            // the list back to the newest message.
            mClarkLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (bottom != oldBottom) {
                        toListBottom();
                    }
                    measureView();
                }
            });

            // Tracks the first visible row while scrolling. An older page is requested only once
            // scrolling settles with row 0 visible.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    mFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (mFirstVisibleItem == 0) {
                            onLoadMoreData();
                        }
                    }
                }
            });

            mAdapter.setListener(new ChatRecyclerAdapter.OnEventLongClickListener() {
                @Override
                public void onItemLongClick(int position) {
                    itemLongClick(position);
                }
            });

            // Posts message 2 to the base handler on a background timer thread 50 ms after setup.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(2);
                }
            }, 50);

            //显示草稿信息
            Draft draft = DraftBox.getInstance().getDraft(0, mUserId);
            if (draft != null) {
                mInputEt.setText(draft.content);
                mInputEt.setTextColor(getResources().getColor(R.color.red));
            } else {
                mInputEt.setTextColor(getResources().getColor(R.color.black_text));
            }
        }

    }

    /**
     * Set by the scroll listener. -1 means no scroll has happened yet.
     */
    int mFirstVisibleItem = -1;
    /**
     * Guards onLoadMoreData so that only one older-page request is in flight at a time. Either
     * callback clears it.
     */
    boolean isLoading = false;
    /**
     * Starts true so the first scroll to the top may fetch. After that it is copied from each
     * response's hasMore flag.
     */
    boolean mHasMore = true;


    /**
     * 首次加载最近的消息列表
     */
    private void onInitData() {
        // Seq and time of 0 request the newest page. The result goes in at position 0 of the empty
        // adapter, and the list jumps to the bottom and hides the loading panel whether the
        // request succeeds or fails.
        app.getP2PChatManager().fetcherP2PMessageList(mUserId, 0, 0).register(new P2PChatCallback.Stub() {
            @Override
            public void getP2PMessageSucc(long msgSeq, List<DChatMsg> chatMsgList, boolean hasMore) {
                mHasMore = hasMore;
                mAdapter.addAllMsg(0, chatMsgList);
                toListBottom();
                isLoading = false;
                mLoadingPanel.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String failMsg) {
                isLoading = false;
                mLoadingPanel.setVisibility(View.GONE);
            }
        });
    }


    private void onLoadMoreData() {
        if (!isLoading && mHasMore) {
            // The adapter supplies the seq and time of its paging anchor, presumably the oldest
            // loaded message. The next page is fetched relative to it.
            long indexSeq = pageIndexSeq();
            int indexTime = pageIndexTime();
            app.getP2PChatManager().fetcherP2PMessageList(mUserId, indexSeq, indexTime).register(new P2PChatCallback.Stub() {
                @Override
                public void getP2PMessageSucc(long msgSeq, List<DChatMsg> chatMsgList, boolean hasMore) {
                    // The child count is read before the older messages are inserted, so it
                    // measures how many rows were on screen.
                    int visibleItemCount = mLayoutManager.getChildCount();
                    mHasMore = hasMore;
                    mAdapter.addAllMsg(0, chatMsgList);

                    // A response seq of 0 is handled like the first load and jumps to the bottom.
                    // Otherwise the view is kept near where the user was. For example, with 8 rows
                    // visible and 20 messages prepended, it scrolls to position 27, so the
                    // previously visible rows stay in view instead of the top of the new page.
                    if (msgSeq == 0) {
                        toListBottom();
                    } else {
                        if (chatMsgList.size() > 0) {
                            mLayoutManager.scrollToPosition(chatMsgList.size() + visibleItemCount - 1);
                        }
                    }
                    isLoading = false;
                }

                @Override
                public void onFail(String failMsg) {
                    isLoading = false;
                }
            });
            // Set after register returns. Until a callback clears it, further scroll-to-top events
            // are ignored.
            isLoading = true;
        }
    }

    private long pageIndexSeq() {
        return mAdapter.getIndexMsgSeq();
    }

    private int pageIndexTime() {
        return mAdapter.getIndexTime();
    }

    private void initData() {
        mBtnVoice.setOnClickListener(this);
        mBtnEmo.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mInputVoice.setOnLongClickListener(this);
        mInputVoice.setOnTouchListener(this);
        mInputEt.setOnTouchListener(this);
        // A non-blank trimmed input shows the send button in place of the add button. An empty or
        // whitespace-only input restores the add button.
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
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
        Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
        intent.putExtra("userId", mUserId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {

        // Tells conversation listeners to clear this user's new-message tip before the bus
        // registration is dropped.
        EventBus.getDefault().post(new ConversationEvent(ConversationEvent.EventType.CLEAR_NEW_TIP, mUserId, 0));
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);

        stopPlay();
        stopRecorder();
        dialogSendUserCard = null;
        userCard = null;
        // The adapter is null only if initView never ran. The null check also keeps the adapter
        // from being unregistered twice.
        if (mAdapter != null) {
            EventBus.getDefault().unregister(mAdapter);
            mAdapter.onRecycler();
            mAdapter = null;
        }
        //Draft
        String content = mInputEt.getText().toString();
        Draft draft = new Draft(0, mUserId, content);
        if (!TextUtils.isEmpty(content)) {
            DraftBox.getInstance().saveDraft(draft);
        } else {
            DraftBox.getInstance().deleteDraft(draft);
        }
        EventBus.getDefault().post(new UpdateDraftEvent());

        if (mUser != null) mUser.removeChangeListeners();
        super.onDestroy();
    }

    private void onClickVoice() {
        // inputMode 0 is keyboard text entry and 1 is hold-to-talk voice. Switching to voice also
        // hides the keyboard and the operate panel.
        if (inputMode == 0) {
            inputMode = 1;
            mBtnVoice.setImageResource(R.drawable.wz_bar_btn_text_selector);
            mInputEt.setVisibility(View.GONE);
            mInputVoice.setVisibility(View.VISIBLE);
            inputMethodManager.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
            mChatOperatePanel.setVisibility(View.GONE);
        } else {
            inputMode = 0;
            mBtnVoice.setImageResource(R.drawable.wz_bar_btn_voice_selector);
            mInputEt.setVisibility(View.VISIBLE);
            mInputVoice.setVisibility(View.GONE);
        }
    }

    private void resendMsg(DChatMsg chatMsg) {
        // The message is re-stamped with state -1 and the current time in seconds. The adapter
        // updates it locally before IMManager resends it, so it shows at the bottom at once.
        chatMsg.msgState = -1;
        chatMsg.msgTime = TimeUtils.getCurrentTimeInSecond();
        mAdapter.resendMsg(chatMsg);
        toListBottom();
        app.getIMManager().resendP2PMessage(chatMsg);
    }

    private void onClickEmo() {

    }

    private void onClickAdd() {
        // Opening the panel hides the keyboard and forces text mode, so the panel and the voice
        // input are never shown together.
        if (mChatOperatePanel.getVisibility() == View.VISIBLE) {
            mChatOperatePanel.setVisibility(View.GONE);
        } else {
            inputMethodManager.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
            mChatOperatePanel.setVisibility(View.VISIBLE);
            inputMode = 0;
            mBtnVoice.setImageResource(R.drawable.wz_bar_btn_voice_selector);
            mInputEt.setVisibility(View.VISIBLE);
            mInputVoice.setVisibility(View.GONE);
        }
    }

    private void toListBottom() {
        // The guard avoids scrolling to position -1 when the list is empty.
        if (mAdapter.getItemCount() > 0) {
            mLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Builds a menu from the tapped message's state and type. Failed messages (state 1) get resend
     * (code 1) and delete (code 7), and text messages (type 0) get copy (code 6). The dialog is
     * shown only if at least one entry applies. The return value is false on every path.
     */
    public boolean itemLongClick(final int position) {
        if (position >= 0) {
            final DChatMsg chatMsg = mAdapter.getItem(position);
            if (mDialogMenu == null) {
                mDialogMenu = new DialogChatMsgMenu();
            }
            // The listener is replaced on each long press so that it captures the message just
            // tapped. The dialog instance itself is reused.
            mDialogMenu.setMenuListener(new DialogChatMsgMenu.IMenuClick() {
                @Override
                public void click(int menuCode) {
                    switch (menuCode) {
                        case 1:
                            Toast.makeText(app.getApplicationContext(), R.string.resend, Toast.LENGTH_SHORT).show();
                            resendMsg(chatMsg);
                            break;
                        case 7:
                            deleteFailMsg(chatMsg);
                            break;
                        case 6:
                            Toast.makeText(app.getApplicationContext(), R.string.copy_succ, Toast.LENGTH_SHORT).show();
                            ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clip.setText(chatMsg.content);
                            break;
                        default:
                            break;
                    }
                    mDialogMenu.dismiss();
                }
            });
            List<DMenuInfo> infoList = new ArrayList<>();
            // 发送失败的消息可重发
            if (chatMsg.msgState == 1) {
                DMenuInfo info = new DMenuInfo();
                info.menuName = getString(R.string.resend);
                info.menuCode = 1;
                infoList.add(info);
            }

            // 文本消息可复制
            if (chatMsg.msgType == 0) {
                DMenuInfo info = new DMenuInfo();
                info.menuName = getString(R.string.copy);
                info.menuCode = 6;
                infoList.add(info);
            }

            if (chatMsg.msgState == 1) {
                DMenuInfo info = new DMenuInfo();
                info.menuName = getString(R.string.delete);
                info.menuCode = 7;
                infoList.add(info);
            }

            if (!infoList.isEmpty()) {
                mDialogMenu.setTitle(mUser.getUserName());
                mDialogMenu.setMenuDatas(infoList, getApplicationContext());
                mDialogMenu.show(getSupportFragmentManager(), "dialog");
            }
            return false;
        }
        return false;
    }

    private void deleteFailMsg(DChatMsg fakeMsg) {
        // Only local placeholders carry a non-zero fakeId. Other messages are left untouched.
        if (fakeMsg.fakeId != 0) {
            app.getP2PChatManager().deleteFakeMsg(fakeMsg.fakeId);
            mAdapter.removeMsg(fakeMsg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnVoice) {
            onClickVoice();
        } else if (v == mBtnEmo) {
            onClickEmo();
        } else if (v == mBtnAdd) {
            onClickAdd();
        } else if (v == mBtnSend) {
            sendMsgText();
        }
    }

    @Override
    protected void sendMsgText() {
        // Blank input is rejected, but the untrimmed text is what gets sent. The adapter's current
        // index seq is passed with every send.
        if (!mInputEt.getText().toString().trim().isEmpty()) {
            DChatMsg msg = app.getIMManager().sendP2PMessage(mUserId, mInputEt.getText().toString(), mAdapter.getIndexMsgSeq());
            mAdapter.addFakeMsg(msg);
            mInputEt.setText("");
            toListBottom();
            syncConversationMsg(msg);
        } else {
            Toast.makeText(this, R.string.send_empty_content, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void sendMsgVoice() {
        // The recording is read whole from the shared temp audio file. If reading fails, content
        // stays null and a record-failure toast is shown instead of sending.
        File file = FileSystemManager.getTempAudioFile();
        byte[] content = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            content = FileUtils.toByteArray(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (content != null) {
            DChatMsg msg = app.getIMManager().sendP2PMessage(mUserId, content, mAudioTimer, mAdapter.getIndexMsgSeq());
            mAdapter.addFakeMsg(msg);
            toListBottom();
            syncConversationMsg(msg);
        } else {
            Toast.makeText(app.getApplicationContext(), R.string.record_fail, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void sendMsgUserCard(DUser userCard) {
        // Only the card's user id is sent. The full DUser is attached locally so the placeholder
        // can render the card before the server replies.
        DChatMsg msg = app.getIMManager().sendP2PMessage(mUserId, userCard.userId, IMManager.MsgType.USER_CARD, mAdapter.getIndexMsgSeq());
        msg.msgCard = userCard;
        mAdapter.addFakeMsg(msg);
        toListBottom();
        syncConversationMsg(msg);
    }

    /**
     * 发送图片
     */
    @Override
    protected void sendMsgImage(AlbumInfo albumInfo, String imageLocalPath) {
        DChatMsg msg = app.getIMManager().sendP2PMessage(mUserId, albumInfo, imageLocalPath, mAdapter.getIndexMsgSeq());
        mAdapter.addFakeMsg(msg);
        toListBottom();
        syncConversationMsg(msg);
    }

    @Override
    protected void sendMiniVideo(IMProtos.InstantMessage.Video video) {
        DChatMsg dChatMsg = app.getIMManager().sendP2PMessage(mUserId, video, mAdapter.getIndexMsgSeq());
        mAdapter.addFakeMsg(dChatMsg);
        toListBottom();
        syncConversationMsg(dChatMsg);
    }

    @Override
    protected void onClickAudio() {
        Intent intent = new Intent(getApplicationContext(), ActivityAudioChat.class);
        intent.putExtra("userId", mUserId);
        intent.putExtra("CallType","call");
        startActivity(intent);
        mChatOperatePanel.setVisibility(View.GONE);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A push is added only if it is a P2P message with a payload whose target is this
            // chat's user. Pushes for other chats are ignored.
            if ("local_broadcast_syncPushMsg".equals(action)) {
                DChatMsg chatMsg = intent.getParcelableExtra("chatMsg");
                long targetId = intent.getLongExtra("targetId", 0);
                int msgMode = intent.getIntExtra("msgMode", -1);
                if (msgMode == MsgState.MODE_P2P && chatMsg != null && targetId == mUserId) {
                    mAdapter.addMsg(chatMsg);
                    mAdapter.notifyDataSetChanged();
                    toListBottom();
                }
            }
        }
    };


    /**
     * Outcome of an earlier send, delivered on the main thread. A null message means failure and
     * carries the placeholder's fakeId and a reason.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onP2PMsgEvent(P2PMsgEvent event) {
        MP2PChatMsg mp2PChatMsg =  event.getMsg();
        if (mp2PChatMsg == null) {
            int fakeId = event.getFakeId();
            mAdapter.setFailMsg(fakeId);
            String failMsg = event.getFailMsg();
            Toast.makeText(app.getApplicationContext(), getString(R.string.send_msg_fail) + failMsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(app.getApplicationContext(), R.string.send_msg_succ, Toast.LENGTH_SHORT).show();
            DChatMsg chatMsg = mp2PChatMsg.toDChatMsg();
            //修改名片信息
            if (chatMsg.msgType == 2) {
                if(userCard != null && chatMsg.msgCardId == userCard.userId) {
                    chatMsg.msgCard = userCard;
                }
            }
            // The adapter replaces the matching placeholder with the delivered message.
            mAdapter.updateMsg(chatMsg);
            toListBottom();
        }
    }
}
