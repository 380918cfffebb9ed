/*
 * Lets the user pick people from the locally stored user list or from search results. In single
 * mode a tap returns that user under userData and closes the page. In multi mode taps toggle users
 * in one selection list capped at ten, and the title's more button returns that list under
 * userList. The full list arrives through mUserCallback, which is registered in onCreate and
 * removed in onDestroy, after init asks the user manager to load from the database. Search results
 * replace the full list on screen until the search input is emptied.
 */
package com.dordania.views.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.callbacks.SearchCallback;
import com.dordania.callbacks.UserCallback;
import com.dordania.models.DSearchResult;
import com.dordania.models.DUser;
import com.dordania.utils.Const;
import com.dordania.views.adapters.UserSelectAdapter;
import com.dordania.views.components.WZSearchComponents;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserSelect extends ActivityBase implements AdapterView.OnItemClickListener {
	
	public static final int SINGLE_SELECT_MODE = 1;
	
	public static final int MULTI_SELECT_MODE = 2;

	// user select list
	private ListView mList;
	
	private ListView mSearchResultListView;
	
	private UserSelectAdapter mAdapter;
	
	private UserSelectAdapter mAdapterSearchResult;
	
	private WZSearchComponents mSearchComponents;

	//页面初始化时选择模式
	private int mSelectMode = SINGLE_SELECT_MODE;
	//选择模式下选择的人员信息
	private List<DUser> mUserSelectedList = new ArrayList<>();
	
	/**
	 * With ten users selected, tapping an unselected one shows a toast and adds nothing. Tapping a
	 * selected one still removes it.
	 */
	private final int MAX_USER_COUNT = 10;

	/**
	 * Fills only the main list's adapter. Failures are ignored, so the list stays as it was.
	 */
	UserCallback mUserCallback = new UserCallback.Stub() {
		@Override
		public void onFail(String failMsg) {
		}

		@Override
		public void getUserFromDB(int requestId, List<DUser> userList) {
			mAdapter.setData(userList);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.wz_activity_user_select);
		app.getUserManager().registerUserCallback(mUserCallback);
	}

	@Override
	protected void initTitle() {
		String title = getIntent().getStringExtra("pageTitle");
		mPageTitle.setTitleName(title);
		// The mode comes from the selectMode extra and defaults to single. init builds both
		// adapters with it, so it must be set before init runs.
		mSelectMode = getIntent().getIntExtra("selectMode", SINGLE_SELECT_MODE);
		if(mSelectMode == SINGLE_SELECT_MODE) {
			mPageTitle.hideMoreBtn();
		}else {
			mPageTitle.setMoreText(R.string.ok);
		}
	}

	@Override
	protected void initView() {
		mList = (ListView) findViewById(R.id.user_select_list);
		mSearchComponents = (WZSearchComponents)findViewById(R.id.search_component);
		mSearchResultListView = (ListView)findViewById(R.id.search_result_list);
	}

	@Override
	protected void init() {
		mAdapter = new UserSelectAdapter(getApplicationContext(), mSelectMode);
		// Both adapters are handed the same mUserSelectedList, so there is one selection whichever
		// list it was made in.
		mAdapter.setUserSelectedList(mUserSelectedList);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		
		mAdapterSearchResult = new UserSelectAdapter(getApplicationContext(), mSelectMode);
		mAdapterSearchResult.setUserSelectedList(mUserSelectedList);
		mSearchResultListView.setAdapter(mAdapterSearchResult);
		mSearchResultListView.setOnItemClickListener(this);
		
		mSearchComponents.setSearchResultListener(new WZSearchComponents.ISearchResult() {
			@Override
			public void searchResult(String keyWord) {
				app.getSearchManager().searchUser(keyWord).register(new SearchCallback.Stub() {
					@Override
					public void searchSucc(List<DSearchResult> resultList) {
						List<DUser> userList = new ArrayList<>();
						for(DSearchResult result : resultList){
							// Null results are skipped. Each remaining result's resultData is cast
							// to DUser, so this search must yield users only.
							if(result != null) userList.add((DUser) result.resultData);
						}
						mAdapterSearchResult.setData(userList);
						mSearchResultListView.setVisibility(View.VISIBLE);
						mList.setVisibility(View.GONE);
						mAdapterSearchResult.notifyDataSetChanged();
					}
					@Override
					public void onFail(String failMsg) {
						Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
					}
				});
			}
			@Override
			public void searchOnClick(View arg0){}
			@Override
			public void searchInputEmpty() {
				mSearchResultListView.setVisibility(View.GONE);
				mList.setVisibility(View.VISIBLE);
			}
		});
		app.getUserManager().getUserListFromDB();
	}
	
	@Override
	protected void onClickMore() {
		if(mSelectMode == MULTI_SELECT_MODE) {
			Intent intent = new Intent();
			// The cast holds because the field is created as an ArrayList. In single mode the
			// method does nothing.
			intent.putParcelableArrayListExtra("userList", (ArrayList<DUser>) mUserSelectedList);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		app.getUserManager().unregisterUserCallback(mUserCallback);
		super.onDestroy();
	}

	/**
	 * The bundle supplies pageTitle and selectMode. The picked data comes back to the caller's
	 * onActivityResult with Const.USER_SELECT_REQUEST_CODE.
	 */
	public static void onStartActivityForResult(Activity context, Bundle bundle) {
		Intent intent = new Intent(context, ActivityUserSelect.class);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, Const.USER_SELECT_REQUEST_CODE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is taken from the clicked list, so one handler serves both the full list and
		// the search results.
		BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
		DUser data = (DUser) parent.getItemAtPosition(position);
		if (data != null) {
			if (SINGLE_SELECT_MODE == mSelectMode) {
				Intent intent = new Intent();
				intent.putExtra("userData", data);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// remove returns false when the user was not yet selected, so the tap adds
				// instead; matching follows DUser.equals.
				boolean result = mUserSelectedList.remove(data);
				if(!result) {
					if(MAX_USER_COUNT > mUserSelectedList.size()) {
						mUserSelectedList.add(data);
					}else {
						Toast.makeText(this, "添加人员已经到上限了", Toast.LENGTH_SHORT).show();
					}
				}
				// The button reads "确定(3)" for three users and falls back to the plain ok string
				// at zero.
				int selectCount = mUserSelectedList.size();
				if(selectCount == 0) {
					mPageTitle.setMoreText(R.string.ok);
				}else {
					mPageTitle.setMoreText("确定("+selectCount+")");
				}
			}
		}
		// Redraws only the list that was tapped, so its selection marks update.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
