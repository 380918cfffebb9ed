/*
 * Lets the user pick contacts, either to create a new group chat or to invite them into an
 * existing group. The intent's "groupId" decides the mode: 0 means create, any other value means
 * invite. The contact list comes from the user manager through mUserCallback, and search results
 * come from the search manager. Both arrive in separate adapters that share one selection list.
 * Tapping a row or a panel avatar toggles that user in the selection, the avatar panel, both
 * adapters and the title count. The base class's confirm button runs onClickMore, which sends the
 * selection to the group chat manager.
 */
package com.dordania.views.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.callbacks.GroupChatCallback;
import com.dordania.callbacks.SearchCallback;
import com.dordania.callbacks.UserCallback;
import com.dordania.models.DGroupChat;
import com.dordania.models.DSearchResult;
import com.dordania.models.DUser;
import com.dordania.views.adapters.AddUserAdapter;
import com.dordania.views.components.AvatarView;
import com.dordania.views.components.WZSearchComponents;
import com.dordania.views.dialogs.DialogLoading;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ActivityAddUserForGroup extends ActivityBase{
	
	private ListView mList;
	private AddUserAdapter mAdapter;
	private AddUserAdapter mAdapterSearchResult;
	/**
	 * This list is handed to both adapters in init, so every add or remove below is followed by
	 * notifyDataSetChanged on both of them.
	 */
	private List<DUser> mSelectedUsers = new ArrayList<DUser>();
	private HorizontalScrollView mSelectUserPanelScrollView;
	private LinearLayout mSelectUserPanel;
	/**
	 * Stays 0 unless the starting intent carries a "groupId" extra; 0 selects the create branch of
	 * onClickMore and any other value selects the invite branch.
	 */
	private long mGroupId = 0;
	private View mLoading;
	private DialogLoading mDialogLoading;
	/**
	 * Replaced by the passed group's userIdList when a "groupChat" extra is present, and then
	 * given to both adapters.
	 */
	private List<Long> hasUserList = new ArrayList<Long>();
	private DGroupChat mGroupChat;
	private WZSearchComponents mSearchComponents;
	private ListView mSearchResultListView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.wz_activity_add_user_for_group);
		// mUserCallback fills the main list and hides the loading panel; onDestroy removes this
		// registration.
		app.getUserManager().registerUserCallback(mUserCallback);
	}		

	@Override
	protected void initTitle() {
		// Starts at (0) because nothing is selected yet; the right-hand text button is wired by
		// the base class to onClickMore.
		mPageTitle.setTitleName(getString(R.string.create_group_chat) + "(0)");
		mPageTitle.setMoreText(getString(R.string.ok));
	}

	@Override
	protected void initView(){
		mList = (ListView)findViewById(R.id.user_list);
		mSelectUserPanelScrollView = (HorizontalScrollView)findViewById(R.id.selected_user_panel_scrollview);
		mSelectUserPanel = (LinearLayout)findViewById(R.id.selected_user_panel);
		mLoading = findViewById(R.id.loading_panel);
		// Stays visible until mUserCallback.getUserFromDB delivers the contact list.
		mLoading.setVisibility(View.VISIBLE);
		mDialogLoading = new DialogLoading();
		mSearchComponents = (WZSearchComponents) findViewById(R.id.search_component);
		mSearchResultListView = (ListView) findViewById(R.id.search_result_list);
	}

	@Override
	protected void init(){
		
		mAdapter = new AddUserAdapter(getApplicationContext());
		mAdapter.setSelectedUsers(mSelectedUsers);

		mAdapterSearchResult   = new AddUserAdapter(getApplicationContext());
		mAdapterSearchResult.setSelectedUsers(mSelectedUsers);
		mGroupId = getIntent().getLongExtra("groupId", mGroupId);
		
		mGroupChat = getIntent().getParcelableExtra("groupChat");
		if(mGroupChat != null){
			hasUserList = mGroupChat.userIdList;
			mAdapter.setHasUserIdList(hasUserList);
			mAdapterSearchResult.setHasUserIdList(hasUserList);
		}
		// Only the first title in invite mode; any later selection change rewrites it as the
		// create text plus the count.
		if(mGroupId > 0){
			mPageTitle.setTitleName(getString(R.string.invite));
		}
		mList.setAdapter(mAdapter);
		
		// 添加点击事件
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggle example: with users 5 and 9 selected, tapping user 9 finds it through
				// selectedUser, removes it from the list and the panel, and the title becomes (1).
				final DUser user = mAdapter.getUserItem(position);
				if(user != null){
					if(selectedUser(user.userId)){
						removeUser(user.userId);
						removeUserFromSelectPanel(user);
					}else{
						mSelectedUsers.add(user);
						addUserToSelectPanel(user);
					}
					// Both adapters are refreshed because they show the same selection.
					mAdapter.notifyDataSetChanged();
					mAdapterSearchResult.notifyDataSetChanged();
					int count = mSelectedUsers.size(); 
					mPageTitle.setTitleName(getString(R.string.create_group_chat) + "(" + count + ")");
				}
			}
		});

		mSearchResultListView.setAdapter(mAdapterSearchResult);
		mSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				final DUser user = mAdapterSearchResult.getUserItem(position);
				if(user != null){
					// 用户已选
					if(selectedUser(user.userId)){
						removeUser(user.userId);
						removeUserFromSelectPanel(user);
					}else{
					// 用户未选
						mSelectedUsers.add(user);
						addUserToSelectPanel(user);

					}
					mAdapter.notifyDataSetChanged();
					mAdapterSearchResult.notifyDataSetChanged();
					int count = mSelectedUsers.size();
					mPageTitle.setTitleName(getString(R.string.create_group_chat) + "(" + count + ")");
				}
			}
		});
		mSearchComponents.setSearchResultListener(new WZSearchComponents.ISearchResult() {
			@Override
			public void searchOnClick(View v) {

			}

			@Override
			public void searchResult(String strResult) {
				app.getSearchManager().searchUser(strResult).register(new SearchCallback.Stub() {
					@Override
					public void searchSucc(List<DSearchResult> resultList) {
						List<DUser> userList = new ArrayList<DUser>();
						// Null entries are skipped; each non-null resultData is cast to DUser, so
						// the cast throws for any result that carries another type.
						for(DSearchResult searchResult :resultList){
							if(searchResult != null){
								userList.add((DUser)searchResult.resultData);
							}
						}
						mAdapterSearchResult.setData(userList);
						// Results replace the main list on screen until searchInputEmpty swaps
						// them back.
						mSearchResultListView.setVisibility(View.VISIBLE);
						mList.setVisibility(View.GONE);
						mAdapterSearchResult.notifyDataSetChanged();
					}

					@Override
					public void onFail(String msg) {
						// On failure the lists stay as they were and only the message is shown.
						Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void searchInputEmpty() {
				mSearchResultListView.setVisibility(View.GONE);
				mList.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
			}
		});
		
		// 获取数据
		app.getUserManager().getUserListFromDB();
	}
	
	protected void onClickMore() {
		// Create mode needs at least two selected users; with fewer, only a toast is shown and
		// nothing is sent.
		if(mGroupId == 0){
			if(mSelectedUsers.size() < 2) {
				Toast.makeText(getApplicationContext(), R.string.select_group_member_error, Toast.LENGTH_SHORT).show();
			}else{
				mDialogLoading.setContent(getString(R.string.group_chat_creating));
				mDialogLoading.show(getSupportFragmentManager(), "dialog");
				// The loading dialog is dismissed on both success and failure.
				app.getGroupChatManager().createGroupChat(mSelectedUsers).register(new GroupChatCallback.Stub() {

					@Override
					public void onCreateGroupChat(DGroupChat groupChat) {
						createGroupChat(groupChat);
						mDialogLoading.dismiss();
					}

					@Override
					public void onFail(String FailMsg) {
						mDialogLoading.dismiss();
						Toast.makeText(app.getApplicationContext(), FailMsg,
								Toast.LENGTH_SHORT).show();
					}
				});

			}
			
		} else {
			// Invite mode needs at least one selected user.
			if(mSelectedUsers.size() < 1) {
				Toast.makeText(getApplicationContext(), R.string.select_group_member, Toast.LENGTH_SHORT).show();
			}else{
				mDialogLoading.setContent(getString(R.string.updating));
				mDialogLoading.show(getSupportFragmentManager(), "dialog");
				// Only user ids are sent; the set drops duplicate ids, although the toggle already
				// keeps each user in the selection at most once.
				HashSet<Long> requestUser = new HashSet<Long>();
				for (DUser user : mSelectedUsers) {
					requestUser.add(user.userId);
				}
				app.getGroupChatManager().joinUserIntoGroup(mGroupId, requestUser).register(new GroupChatCallback.Stub() {

					@Override
					public void joinGroupChat() {
						mDialogLoading.dismiss();
						// Closing on success returns to the caller without opening anything new.
						finish();
					}

					@Override
					public void onFail(String FailMsg) {
						mDialogLoading.dismiss();
						Toast.makeText(app.getApplicationContext(), FailMsg,
								Toast.LENGTH_SHORT).show();
					}
				});

			}
		}
	}
	
	@Override
	protected void onDestroy() {
		app.getUserManager().unregisterUserCallback(mUserCallback);
		super.onDestroy();
	}
	
	/**
	 * Each avatar captures its user, so tapping it later removes that same user and refreshes both
	 * lists and the title.
	 */
	private void addUserToSelectPanel(final DUser user){
		AvatarView view = new AvatarView(getApplicationContext());
		view.setUser(user);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeUser(user.userId);
				removeUserFromSelectPanel(user);
				mAdapter.notifyDataSetChanged();
				mAdapterSearchResult.notifyDataSetChanged();
				int count = mSelectedUsers.size(); 
				mPageTitle.setTitleName(getString(R.string.create_group_chat) + "(" + count + ")");
			}
		});
		mSelectUserPanel.addView(view);
		// Posting delays the scroll until the new avatar is laid out; measure(0, 0) uses
		// unspecified sizes, so the width spans all avatars and the scroll moves to the right end,
		// where the newest one sits.
		mSelectUserPanelScrollView.post(new Runnable() {

			@Override
			public void run() {
				mSelectUserPanelScrollView.measure(0, 0);
				mSelectUserPanelScrollView.smoothScrollTo(mSelectUserPanelScrollView.getMeasuredWidth(), 0);
			}
		});
	}
	
	private void removeUserFromSelectPanel(final DUser user){
		int count = mSelectUserPanel.getChildCount();
		// Every child is cast to AvatarView; the loop stops at the first match because removeView
		// shifts later children while count stays stale.
		for (int i = 0; i < count; i++) {
			AvatarView view = (AvatarView) mSelectUserPanel.getChildAt(i);
			if(view.getUser().userId == user.userId){
				mSelectUserPanel.removeView(view);
				break;
			}
		}
	}
	
	UserCallback mUserCallback = new UserCallback.Stub() {
		
		@Override
		public void getUserFromDB(int dbDataFlag, List<DUser> userList) {
			// dbDataFlag is ignored; the whole main list is replaced with userList.
			mAdapter.setData(userList);
			mLoading.setVisibility(View.GONE);
		}
		
		@Override
		public void onFail(String FailMsg) {
			
		}
	};
	
	private void createGroupChat(DGroupChat groupChat){
		// Passes the new group under the same "groupChat" and "groupId" keys this activity reads,
		// then finishes so going back skips the picker.
		Intent intent = new Intent(app.getApplicationContext(), ActivityGroupChat.class);
		intent.putExtra("groupChat", groupChat);
		intent.putExtra("groupId", groupChat.groupId);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Linear scan by userId; returns false for an empty selection.
	 */
	private boolean selectedUser(long userId){
		boolean result = false;
		if(mSelectedUsers != null){
			for(DUser user : mSelectedUsers){
				if(user.userId == userId){
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Removes only the first entry with this id and refreshes the title count.
	 */
	private void removeUser(long userId){
		for(Iterator<DUser> itr = mSelectedUsers.iterator(); itr.hasNext();){
			DUser user = itr.next();
			if(user.userId == userId){
				itr.remove();
				break;
			}
		}
		int count = mSelectedUsers.size(); 
		mPageTitle.setTitleName(getString(R.string.create_group_chat) + "(" + count + ")");
	}
	
}
