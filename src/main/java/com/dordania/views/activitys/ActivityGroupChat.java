/*
 * Runs one group conversation screen: it takes the group from the launching intent or requests it
 * by id, then fetches the member users so the adapter can show senders. History arrives in pages
 * through groupChatCallback. onInitData starts the first page. onLoadMoreData asks for older pages
 * when scrolling stops at the top. isLoading, mHasMore and mFirstVisibleItem gate those requests.
 * Each outgoing message is first added to the list as a placeholder. GroupMsgEvent later updates
 * it on success or marks it failed. Local broadcasts update the title or append synced messages.
 * onDestroy undoes every registration made in onCreate and saves or deletes the input draft.
 */
package com.dordania.views.activitys;

import android.app.Activity;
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
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.GroupChatCallback;
import com.dordania.callbacks.UserCallback;
import com.dordania.database.models.Draft;
import com.dordania.database.models.MGroupChatMsg;
import com.dordania.database.models.MsgState;
import com.dordania.evenets.ConversationEvent;
import com.dordania.evenets.GroupEvent;
import com.dordania.evenets.GroupMsgEvent;
import com.dordania.evenets.UpdateDraftEvent;
import com.dordania.managers.DraftBox;
import com.dordania.managers.FileSystemManager;
import com.dordania.models.DChatMsg;
import com.dordania.models.DGroupChat;
import com.dordania.models.DMenuInfo;
import com.dordania.models.DUser;
import com.dordania.proto.IMProtos;
import com.dordania.utils.FileUtils;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.WZLog;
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

public class ActivityGroupChat extends ActivityIMBase implements View.OnClickListener, Skipable {

	private LinearLayoutManager mLayoutManager;
	private ChatRecyclerAdapter mAdapter;

	/**
	 * Defaults to 0 when the intent has no id. Positive-id checks gate the activity result and the
	 * settings screen, and a 0 id makes the syncMsg broadcast branch ignore every message.
	 */
	private long mGroupId = 0;
	/**
	 * Stays null until the request in init returns a non-empty list. The updateGroupChat broadcast
	 * can replace it later.
	 */
	private DGroupChat mGroupChat = null;

	/**
	 * Each registration here (two EventBus subscribers, the local receiver and the manager
	 * callback) has a matching unregister in onDestroy, so adding one here needs a matching
	 * removal there.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(mAdapter);
		EventBus.getDefault().register(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("local_broadcast_pushGroupMsg");
		filter.addAction("local_broadcast_updateGroupChat");
		filter.addAction("local_broadcast_updateGroupName");
		filter.addAction("local_broadcast_syncMsg");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

		// This shared callback receives every history page requested by onInitData and
		// onLoadMoreData, as well as their failures.
		app.getGroupChatManager().groupChatCallback.register(groupChatCallback);

	}

	@Override
	protected void initTitle() {
		mPageTitle.setTitleName(getString(R.string.wz_group));
		mPageTitle.setMoreItem(R.drawable.wz_chat_icon_group);
	}

	@Override
	protected void initView() {
		super.initView();

		// Kept as a field because the scroll listener, toListBottom and the paging callback all
		// read or set positions through it.
		mLayoutManager = new LinearLayoutManager(getApplicationContext());
		mLayoutManager.setSmoothScrollbarEnabled(true);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new ChatRecyclerAdapter();
		mRecyclerView.setAdapter(mAdapter);

		mChatOperatePanel.supportOperateBtn(true);

	}

	@Override
	protected void init() {
		// The id is read before anything else in init, because the result intent, the fetches and
		// the draft lookup all use it.
		mGroupId = getIntent().getLongExtra("groupId", 0l);
		mGroupChat = getIntent().getParcelableExtra("groupChat");
		// Hands the caller the group id and group mode only when the id is positive. Otherwise no
		// result is set.
		if (mGroupId > 0) {
			Intent intent = new Intent();
			intent.putExtra("targetId", mGroupId);
			intent.putExtra("msgMode", MsgState.MODE_GROUP);
			setResult(Activity.RESULT_OK, intent);
		}
		if (mGroupChat == null) {
			// Only the first group in the returned list is used. An empty list leaves mGroupChat
			// null and the title unchanged.
			app.getGroupChatManager().requestGroupChat(mGroupId).register(new GroupChatCallback.Stub() {

				@Override
				public void onFail(String failMsg) {
					Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void getGroupChat(List<DGroupChat> groupChatList) {
					if (!groupChatList.isEmpty()) {
						mGroupChat = groupChatList.get(0);
						mPageTitle.setTitleName(mGroupChat.groupName);
						// Members are added as referenced users, then notifyDataSetChanged redraws
						// rows that may already be shown without sender details.
						app.getUserManager().fetcherUser(mGroupChat.userIdList).register(new UserCallback.Stub() {

							@Override
							public void onFail(String failMsg) {
							}

							@Override
							public void getUserListSucc(int requestId, List<DUser> userList) {
								for (DUser user : userList) {
									mAdapter.addRefUser(user);
								}
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				}

			});
		} else {
			mPageTitle.setTitleName(mGroupChat.groupName);
			app.getUserManager().fetcherUser(mGroupChat.userIdList).register(new UserCallback.Stub() {

				@Override
				public void onFail(String failMsg) {
				}

				@Override
				public void getUserListSucc(int requestId, List<DUser> userList) {
					for (DUser user : userList) {
						mAdapter.addRefUser(user);
					}
					mAdapter.notifyDataSetChanged();
				}
			});
		}
		// Input listeners are wired before any history is requested.
		initData();

		mClarkLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
									   int oldRight, int oldBottom) {
				// Re-anchors to the newest message only when the layout's bottom edge actually
				// moves. measureView still runs on every layout change.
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
				// Recorded on every scroll so that onScrollStateChanged can tell, once scrolling
				// is idle, whether the top row is showing.
				mFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
				WZLog.d("clark", "mFirstVisibleItem:" + mFirstVisibleItem);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// load older messages once scrolling stops at the top of the list
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (ActivityGroupChat.this.mFirstVisibleItem == 0) {
						onLoadMoreData();
					}
				}
			}
		});

		// First page request. It sets isLoading, which blocks onLoadMoreData until
		// groupChatCallback answers.
		onInitData();

		// The TimerTask runs on the timer's thread. It only posts what 2 to the base class
		// handler, which handles it on that handler's own thread.
		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {
				ActivityGroupChat.this.handler.sendEmptyMessage(2);
			}
		}, 50);

		// Uses the same key pair (1, mGroupId) that onDestroy saves under. Restored text is shown
		// in red, and a screen with no draft gets the normal text colour.
		Draft draft = DraftBox.getInstance().getDraft(1, mGroupId);
		if (draft != null) {
			mInputEt.setText(draft.content);
			mInputEt.setTextColor(getResources().getColor(R.color.red));
		} else {
			mInputEt.setTextColor(getResources().getColor(R.color.black_text));
		}
	}

	private void initData() {
		mBtnVoice.setOnClickListener(this);
		mBtnEmo.setOnClickListener(this);
		mBtnAdd.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);
		mInputVoice.setOnLongClickListener(this);
		mInputVoice.setOnTouchListener(this);
		mInputEt.setOnTouchListener(this);
		mInputEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so whitespace-only input keeps the add button. This matches the trim
				// check in sendMsgText.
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

	private void onInitData() {
		// The adapter's oldest sequence and time act as the paging cursor. On an empty adapter
		// they are whatever the adapter returns for no messages.
		long indexMsgSeq = mAdapter.getIndexMsgSeq();
		int indexTime = mAdapter.getIndexTime();
		app.getGroupChatManager().fetcherGroupMessageList(mGroupId, indexMsgSeq, indexTime);
		isLoading = true;
	}

	private void onLoadMoreData() {
		// Skips the request while one is still outstanding, and after a page reported hasMore as
		// false.
		if (!isLoading && mHasMore) {
			long indexMsgSeq = mAdapter.getIndexMsgSeq();
			int indexTime = mAdapter.getIndexTime();
			app.getGroupChatManager().fetcherGroupMessageList(mGroupId, indexMsgSeq, indexTime);
			isLoading = true;
		}
	}

	@Override
	protected void onClickMore() {
		// mGroupChat is passed as it is, so it can still be null if the group request has not
		// returned yet.
		if (mGroupId > 0) {
			Intent intent = new Intent(DordaNiaApplication.dordaniaContext, ActivityGroupChatSetting.class);
			intent.putExtra("groupChat", mGroupChat);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the conversation's new-message tip for this group when the screen closes.
		EventBus.getDefault().post(new ConversationEvent(ConversationEvent.EventType.CLEAR_NEW_TIP, mGroupId, 1));

		stopPlay();
		stopRecorder();
		dialogSendUserCard = null;
		userCard = null;
		if (mAdapter != null) {
			EventBus.getDefault().unregister(mAdapter);
			mAdapter.onRecycler();
			mAdapter = null;
		}
		EventBus.getDefault().unregister(this);
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
		app.getGroupChatManager().groupChatCallback.unregister(groupChatCallback);

		// Saved untrimmed. TextUtils.isEmpty only treats "" as empty, so input of only spaces is
		// still saved as a draft.
		String draftContent = mInputEt.getText().toString();
		Draft draft = new Draft(1, mGroupId, draftContent);
		if (!TextUtils.isEmpty(draftContent)) {
			DraftBox.getInstance().saveDraft(draft);
		} else {
			DraftBox.getInstance().deleteDraft(draft);
		}
		// Posted after the save or delete so that subscribers see the updated draft box.
		EventBus.getDefault().post(new UpdateDraftEvent());
	}

	/**
	 * Shared paging state: -1 until the first scroll, and mHasMore starts true so the first
	 * top-scroll may load more.
	 */
	int mFirstVisibleItem = -1;
	boolean isLoading = false;
	boolean mHasMore = true;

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

	public boolean itemLongClick(int position) {
		// The user and message are read by position before the dialog exists. Both are captured by
		// the menu listener below.
		final DUser user = mAdapter.getItemUser(position);
		final DChatMsg chatMsg = mAdapter.getItem(position);
		if (mDialogMenu == null) {
			mDialogMenu = new DialogChatMsgMenu();
		}

		// The listener is replaced on every long press, so a click always acts on the message
		// pressed last.
		mDialogMenu.setMenuListener(new DialogChatMsgMenu.IMenuClick() {

			@Override
			public void click(int menuCode) {
				switch (menuCode) {
					case 1:
						Toast.makeText(app.getApplicationContext(), R.string.resend, Toast.LENGTH_SHORT).show();
						resendMsg(chatMsg);
						break;
					case 6:
						Toast.makeText(app.getApplicationContext(), R.string.copy_succ, Toast.LENGTH_SHORT).show();
						ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						clip.setText(chatMsg.content);
						break;
					case 7:
						deleteFailMsg(chatMsg);
						break;

				}
				mDialogMenu.dismiss();

			}

		});
		List<DMenuInfo> infoList = new ArrayList<DMenuInfo>();
		// Items are added in the order resend, copy, delete. A message with msgState 1 and msgType
		// 0 gets all three.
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

		if (chatMsg.msgState == 1) {
			DMenuInfo info = new DMenuInfo();
			info.menuName = getString(R.string.delete);
			info.menuCode = 7;
			infoList.add(info);
		}

		// No dialog appears when no rule matched, for example a message with msgType 1 and
		// msgState 0. Every path returns false.
		if (!infoList.isEmpty()) {
			mDialogMenu.setTitle(user.userName);
			mDialogMenu.setMenuDatas(infoList, getApplicationContext());

			mDialogMenu.show(getSupportFragmentManager(), "dialog");
		}
		return false;
	}

	private void deleteFailMsg(DChatMsg fakeMsg) {
		// Only placeholders with a nonzero fakeId are deleted, both from the manager and from the
		// list. Other messages are left untouched.
		if (fakeMsg.fakeId != 0) {
			app.getGroupChatManager().deleteFakeMsg(fakeMsg.fakeId);
			mAdapter.removeMsg(fakeMsg);
		}
	}

	private void onClickVoice() {
		// Toggles inputMode between 0 (text box) and 1 (voice button). Switching to voice also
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

	private void onClickEmo() {
	}

	private void onClickAdd() {
		if (mChatOperatePanel.getVisibility() == View.VISIBLE) {
			mChatOperatePanel.setVisibility(View.GONE);
		} else {
			// Opening the panel hides the keyboard and forces text mode, so the panel and the
			// voice button are never shown together.
			inputMethodManager.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
			mChatOperatePanel.setVisibility(View.VISIBLE);
			inputMode = 0;
			mBtnVoice.setImageResource(R.drawable.wz_bar_btn_voice_selector);
			mInputEt.setVisibility(View.VISIBLE);
			mInputVoice.setVisibility(View.GONE);
		}
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("local_broadcast_updateGroupChat".equals(action)) {
				DGroupChat groupChat = intent.getParcelableExtra("groupChat");
				// Updates for other groups, or broadcasts with no group, are ignored.
				if (groupChat != null && groupChat.groupId == mGroupId) {
					mGroupChat = groupChat;
					mPageTitle.setTitleName(mGroupChat.groupName);
					mAdapter.notifyDataSetChanged();
				}
			} else if ("local_broadcast_updateGroupName".equals(action)) {
				long groupId = intent.getLongExtra("groupId", -1);
				String groupName = intent.getStringExtra("groupName");
				if (groupId == mGroupId) {
					// The title changes even when mGroupChat is still null. The cached object is
					// only patched when it exists.
					if (mGroupChat != null) {
						mGroupChat.groupName = groupName;
					}
					mPageTitle.setTitleName(groupName);
				}
			} else if ("local_broadcast_syncMsg".equals(action)) {
				long groupId = intent.getLongExtra("groupId", 0l);
				// Both ids must be nonzero and equal. Messages are appended one by one, then the
				// list is refreshed once and scrolled to the newest.
				if (groupId != 0 && mGroupId != 0 && groupId == mGroupId) {
					ArrayList<DChatMsg> chatMsgList = intent.getParcelableArrayListExtra("syncMsg");
					if (chatMsgList != null) {
						for (DChatMsg chatMsg : chatMsgList) {
							mAdapter.addMsg(chatMsg);
						}
						mAdapter.refreshList();
						toListBottom();
					}
				}
			}
		}
	};

	private void toListBottom() {
		// Guarded because scrolling to count - 1 on an empty list would ask for position -1.
		if (mAdapter.getItemCount() > 0) {
			mLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
		}
	}

	private void resendMsg(DChatMsg chatMsg) {
		// The message is marked with state -1 and restamped with the current time in seconds
		// before the adapter moves it. The IM manager then sends it again.
		chatMsg.msgState = -1;
		chatMsg.msgTime = TimeUtils.getCurrentTimeInSecond();
		mAdapter.resendMsg(chatMsg);
		toListBottom();
		app.getIMManager().resendGroupChatMessage(chatMsg);
	}

	@Override
	protected void sendMsgText() {
		if (!mInputEt.getText().toString().trim().isEmpty()) {
			// Only the emptiness check trims. The text is sent exactly as typed, including leading
			// and trailing spaces.
			DChatMsg msg = app.getIMManager().sendGroupChatMessage(mGroupId, mInputEt.getText().toString());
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
		File file = FileSystemManager.getTempAudioFile();
		byte[] content = null;
		// Any IOException leaves content null, which leads to the record-fail toast instead of a
		// send.
		try {
			InputStream inputStream = new FileInputStream(file);
			content = FileUtils.toByteArray(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (content != null) {
			DChatMsg msg = app.getIMManager().sendGroupChatMessage(mGroupId, content, mAudioTimer);
			mAdapter.addFakeMsg(msg);
			toListBottom();
			syncConversationMsg(msg);
		} else {
			Toast.makeText(app.getApplicationContext(), R.string.record_fail, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void sendMsgUserCard(DUser userCard) {
		// Only the card's user id is sent. The local placeholder gets the full user so that it can
		// be drawn right away.
		DChatMsg msg = app.getIMManager().sendGroupChatMessage(mGroupId, userCard.userId);
		msg.msgCard = userCard;
		mAdapter.addFakeMsg(msg);
		toListBottom();
		syncConversationMsg(msg);
	}

	@Override
	protected void sendMsgImage(AlbumInfo albumInfo, String imageLocalPath) {
		DChatMsg msg = app.getIMManager().sendGroupChatMessage(mGroupId, albumInfo, imageLocalPath);
		mAdapter.addFakeMsg(msg);
		toListBottom();
		syncConversationMsg(msg);
	}

	@Override
	protected void sendMiniVideo(IMProtos.InstantMessage.Video video) {
		// The video send also takes the adapter's current index sequence.
		DChatMsg msg = app.getIMManager().sendGroupChatMessage(mGroupId, video, mAdapter.getIndexMsgSeq());
		mAdapter.addFakeMsg(msg);
		toListBottom();
		syncConversationMsg(msg);
	}

	private GroupChatCallback groupChatCallback = new GroupChatCallback.Stub() {

		@Override
		public void onFail(String failMsg) {
			isLoading = false;
			Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
			mLoadingPanel.setVisibility(View.GONE);
		}

		@Override
		public void getGroupMessageList(long groupId, long msgSeq, boolean hasMore, List<DChatMsg> chatMsgList) {
			// The number of visible rows is read before the new page is added, so it reflects the
			// old layout.
			int visibleItemCount = mLayoutManager.getChildCount();
			boolean needToBottom = false;
			// An empty adapter means this is the first page, so the view jumps to the newest
			// message instead of holding its position.
			if (mAdapter.isEmpty()) {
				needToBottom = true;
			}
			for (DChatMsg chatMsg : chatMsgList) {
				mAdapter.addMsg(chatMsg);
			}
			mAdapter.refreshList();
			if (needToBottom) {
				toListBottom();
			} else {
				// keep the previously visible messages in view after prepending older ones
				if (chatMsgList.size() > 0) {
					// For example, 20 older messages with 8 visible rows scroll to position 27,
					// which is 19 + 8.
					mLayoutManager.scrollToPosition(chatMsgList.size() - 1 + visibleItemCount);
				}
			}

			// mHasMore is set from this page. Clearing isLoading re-enables onLoadMoreData.
			mHasMore = hasMore;
			isLoading = false;
			mLoadingPanel.setVisibility(View.GONE);
		}

	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGroupEvent(GroupEvent event) {
		long groupId = event.getGroupId();
		if (groupId == mGroupId) {
			finish();
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGroupMsgEvent(GroupMsgEvent event) {
		switch (event.getEvent()) {
			case SEND_SUCC:
				// A successful send replaces the placeholder through updateMsg. A card message
				// gets the held userCard back when the ids match, because the converted message
				// carries only the card id.
				MGroupChatMsg groupChatMsg = event.getMsg();
				if (groupChatMsg != null) {
					DChatMsg chatMsg = groupChatMsg.toDChatMsg();
					if (chatMsg.msgType == 2 && userCard != null
							&& chatMsg.msgCardId == userCard.userId) {
						chatMsg.msgCard = userCard;
					}

					mAdapter.updateMsg(chatMsg);
					toListBottom();
				}
				break;
			case FAIL:
				// A failed send is matched to its placeholder by fakeId. The toast joins the fail
				// string and the server message with no separator.
				int fakeId = event.getFakeId();
				mAdapter.setFailMsg(fakeId);
				String failMsg = event.getFailMsg();
				Toast.makeText(app.getApplicationContext(), app.getString(R.string.fail) + failMsg, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
