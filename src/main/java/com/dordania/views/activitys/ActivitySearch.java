/*
 * Runs a search screen that shows the saved search history until a keyword is searched, then
 * queries users, discovery items and posts into one result list. History reads, single deletes,
 * clear-all and saves are queued as operators on DBOperateManager. A history query answers through
 * queryCallback, which posts the list to the handler, and the handler swaps it into the history
 * adapter and calls refresh to choose between the history panel and the tips panel. The
 * "key_public" launch extra sets type, which, together with boolean resources, decides which of
 * the three searches run and which category icons show. The showDetail methods open the full
 * result screens for the current keyword.
 */
package com.dordania.views.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.callbacks.SearchCallback;
import com.dordania.database.models.MSearchHistory;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.DeleteSearchHistory;
import com.dordania.database.operates.DeleteSearchHistoryAll;
import com.dordania.database.operates.QuerySearchHistory;
import com.dordania.database.operates.UpdateSearchHistory;
import com.dordania.models.DSearchResult;
import com.dordania.utils.TimeUtils;
import com.dordania.views.adapters.SearchListAdapter;
import com.dordania.views.adapters.WZAdapter;
import com.dordania.views.adapters.WZAdapterHolder;
import com.dordania.views.components.WZSearchComponents;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearch extends ActivityBase {

    @BindView(R.id.search_component)
    WZSearchComponents searchComponents;
    @BindView(R.id.search_tips_LL)
    RelativeLayout searchTipsLL;
    @BindView(R.id.search_user_list)
    RecyclerView mSearchUserListView;
    @BindView(R.id.search_empty_tips)
    TextView mSearchEmptyTips;
    @BindView(R.id.search_contact_icon)
    TextView mTxtSearchContactIcon;
    @BindView(R.id.search_community_icon)
    TextView mTxtSearchCommunity;
    @BindView(R.id.search_discovery_icon)
    TextView mTxtSearchDiscovery;
    @BindView(R.id.search_mark_tv)
    TextView mTxtMarkTV;
    @BindView(R.id.search_mark_line_view)
    View mViewLine;

    @BindView(R.id.tv_search_history_clear)
    TextView clearHistoryTV;
    @BindView(R.id.search_history_list)
    ListView historyList;
    @BindView(R.id.search_history_Rl)
    View searchHistoryRl;

    private SearchListAdapter mAdapter;
    /**
     * Stays null until init builds it, and the handler calls setData on it, so a history query
     * must not be answered before init has run.
     */
    private WZAdapter<MSearchHistory> adapterHistory = null;
    private String searchMSG;
    /**
     * The handler replaces this reference with each list the database query returns, so the
     * history adapter and the delete and clear handlers work on whatever list was loaded last.
     */
    private List<MSearchHistory> historyData = new ArrayList<>();
    /**
     * These three lists are handed to the result adapter once, in init, and the search callbacks
     * only clear and refill them, never reassign them, so the adapter keeps seeing the current
     * results.
     */
    private List<DSearchResult> userData = new ArrayList<>();
    private List<DSearchResult> discoverData = new ArrayList<>();
    private List<DSearchResult> postData = new ArrayList<DSearchResult>();

    /**
     * Values for type, read from the "key_public" extra; TYPE_ALL lets every search whose resource
     * flag is on run, and each other value allows just its own search.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_DISCOVERY = 2;
    public static final int TYPE_POST = 3;
    private int type;
    /**
     * Built with no Looper, so it uses the looper of the thread that creates the activity, and the
     * history list from the database callback is applied to the views there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The only message sent is the one with what 1, from readDBSearchHistory; its obj is
            // the queried history list.
            if (msg.what == 1) {
                historyData = (List<MSearchHistory>) msg.obj;
                if (historyData != null || historyData.size() > 0) {
                    adapterHistory.setData(historyData);
                }

                refresh();
            }
            // Returning false also lets Handler.handleMessage run after this callback.
            return false;
        }
    });

    /**
     * TYPE_ALL, or any value not listed, leaves intent null, so nothing is started; the three
     * detail screens are opened here with an empty keyword.
     */
    public static final void startActivitySearchDetail(Context mContext, int type) {
        Intent intent = null;
        switch (type) {
            case TYPE_ALL:
                break;
            case TYPE_USER:
                intent = new Intent(mContext, ActivitySearchDetailUsers.class).putExtra("more", "");
                break;
            case TYPE_DISCOVERY:
                intent = new Intent(mContext, ActivitySearchDetailDiscover.class).putExtra("more", "");
                break;
            case TYPE_POST:
                intent = new Intent(mContext, PostSearchActivity.class).putExtra("searchKey", "");
                break;
        }
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * A null or empty history list shows the tips panel; one or more entries show the history
     * panel instead.
     */
    private void refresh() {
        if (historyData != null && historyData.size() > 0) {
            searchTipsLL.setVisibility(View.GONE);
            searchHistoryRl.setVisibility(View.VISIBLE);
        } else {
            searchTipsLL.setVisibility(View.VISIBLE);
            searchHistoryRl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
        // With no "key_public" extra the screen behaves as TYPE_ALL.
        type = getIntent().getIntExtra("key_public", TYPE_ALL);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The two-argument onCreate of ActivityBase receives the layout id, which is why the lint
        // check for a missing super call is suppressed.
        super.onCreate(savedInstanceState, R.layout.wz_activity_search);
    }

    @Override
    protected void initView() {
        searchComponents.setSearchPanelBG(R.color.theme_main);
        searchComponents.setCancelShow(true);
        mSearchEmptyTips.setVisibility(View.GONE);
        mSearchUserListView.setLayoutManager(new LinearLayoutManager(app));
    }

    @Override
    protected void init() {
        // Each history row shows its word and a delete icon.
        adapterHistory = new WZAdapter<MSearchHistory>(this, historyData, R.layout.wz_item_search_history) {
            @Override
            public void CreateView(final WZAdapterHolder convertView, final MSearchHistory item, final boolean isScrolling, final int position) {
                TextView ItemName = (TextView) convertView.getView(R.id.tv_history_item_name);
                ItemName.setText(item.getWord());
                ImageView deleteBtn = (ImageView) convertView.getView(R.id.iv_history_item_delete);
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is removed from memory first so it vanishes at once, then the
                        // database delete is queued, and then the table is read again so the list
                        // matches what is stored.
                        historyData.remove(item);
                        adapterHistory.refresh(historyData);
                        DeleteItem(item.word);
                        //最后： 刷新view内容
                        readDBSearchHistory();
                    }
                });
            }
        };
        historyList.setAdapter(adapterHistory);

        mAdapter = new SearchListAdapter(this, userData, discoverData, postData);
        mSearchUserListView.setAdapter(mAdapter);
        // A keyword submitted from the input box is searched but not passed to toDB here; only a
        // tap on a history row saves a keyword.
        searchComponents.setSearchResultListener(new WZSearchComponents.ISearchResult() {
            @Override
            public void searchResult(String keyWord) {
                searchMSG = keyWord;
                doSearch();
            }

            @Override
            public void searchOnClick(View view) {
                // Any click reported by the search component closes the screen, whichever view it
                // came from.
                finish();
            }

            @Override
            public void searchInputEmpty() {
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-running a history word also saves it again through toDB with the current
                // time, then hides the keyboard.
                MSearchHistory item = adapterHistory.getItem(position);
                searchMSG = item.getWord();
                doSearch();
                toDB();
                //搜索键盘收起来
                searchComponents.closeKeyBoard();
            }
        });

        clearHistoryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing memory before queueing the delete-all operator lets refresh show the
                // tips panel at once, without waiting for the database.
                historyData.clear();
                adapterHistory.refresh(historyData);
                DeleteSearchHistoryAll clearData = new DeleteSearchHistoryAll();
                DBOperateManager.getInstance().addOperator(clearData);
                refresh();
            }
        });

        // Category icons are shown only on the combined screen, and the resource flags can hide
        // the contact and community icons.
        if (type == TYPE_ALL) {
            boolean hideContact = getResources().getBoolean(R.bool.search_hide_contact);
            if (hideContact) {
                mTxtSearchContactIcon.setVisibility(View.GONE);
            }

            boolean hideCommunity = getResources().getBoolean(R.bool.search_hide_community);
            if (hideCommunity) {
                mTxtSearchCommunity.setVisibility(View.GONE);
            }

            // With both earlier icons hidden, the discovery icon's left margin is set to 0.
            if (hideContact && hideCommunity) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mTxtSearchDiscovery.getLayoutParams();
                llp.leftMargin = 0;
                mTxtSearchDiscovery.setLayoutParams(llp);
            }
        } else {
            // A single-type screen hides the marker text, its line and all three category icons.
            mTxtMarkTV.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
            mTxtSearchCommunity.setVisibility(View.GONE);
            mTxtSearchContactIcon.setVisibility(View.GONE);
            mTxtSearchDiscovery.setVisibility(View.GONE);
        }

        // Loads the stored history when the screen starts, which fills the history panel through
        // the handler.
        readDBSearchHistory();
    }

    // 读数据库搜索框记录
    private void readDBSearchHistory() {
        QuerySearchHistory searchHistory = new QuerySearchHistory();
        searchHistory.setQueryListener(new QuerySearchHistory.IQueryCallback<MSearchHistory>() {
            @Override
            public void queryCallback(List<MSearchHistory> queryDataList) {
                // The callback's list is sent to the handler, not applied here, so adapter and
                // view updates happen on the handler's thread.
                Message.obtain(handler, 1, queryDataList).sendToTarget();
            }
        });
        DBOperateManager.getInstance().addOperator(searchHistory);
    }

    // 删除某条数据（单个删除）
    private void DeleteItem(final String word) {
        // The stored entry is deleted by its word text.
        DeleteSearchHistory deleteItem = new DeleteSearchHistory(word);
        DBOperateManager.getInstance().addOperator(deleteItem);
        // refresh reads the in-memory list, which the caller has already updated, so the panels
        // change before the database delete finishes.
        refresh();
    }

    public void toDB() {
        // Stores the current keyword with the current time in seconds as an UpdateSearchHistory
        // operator.
        int time = TimeUtils.getCurrentTimeInSecond();
        MSearchHistory history = new MSearchHistory(searchMSG, time);
        UpdateSearchHistory updateSearchHistory = new UpdateSearchHistory(history);
        DBOperateManager.getInstance().addOperator(updateSearchHistory);
    }

    /**
     * Each of the three searches runs only when its boolean resource is true and type is TYPE_ALL
     * or its own type; for example TYPE_USER with search_user true starts just the user search.
     */
    private void doSearch() {
        boolean isSearchUser = getResources().getBoolean(R.bool.search_user);
        if (isSearchUser && (type == TYPE_ALL || type == TYPE_USER)) {
            app.getSearchManager()
                    .searchUser(searchMSG)
                    .register(new SearchCallback.Stub() {
                        @Override
                        public void searchSucc(List<DSearchResult> resultList) {
                            // The old results are cleared even when the new list is empty, and the
                            // list is redrawn either way.
                            userData.clear();
                            if (!resultList.isEmpty()) {
                                // At most three results are kept, so a reply of five users fills
                                // userData with the first three.
                                for (int i = 0; i < resultList.size() && i < 3; i++) {
                                    userData.add(resultList.get(i));
                                }

                                searchTipsLL.setVisibility(View.GONE);
                                mSearchEmptyTips.setVisibility(View.GONE);
                                mSearchUserListView.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(String failMsg) {
                            Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        boolean searchDiscovery = getResources().getBoolean(R.bool.search_discovery);
        if (searchDiscovery && (type == TYPE_ALL || type == TYPE_DISCOVERY)) {
            app.getSearchManager()
                    .searchDiscover(searchMSG)
                    .register(new SearchCallback.Stub() {
                        @Override
                        public void searchSucc(List<DSearchResult> resultList) {
                            // Old discovery results are dropped even when the reply is empty, and
                            // the list is redrawn either way, so stale rows disappear.
                            discoverData.clear();
                            if (!resultList.isEmpty()) {
                                for (int i = 0; i < resultList.size() && i < 3; i++) {
                                    discoverData.add(resultList.get(i));
                                }

                                searchTipsLL.setVisibility(View.GONE);
                                mSearchEmptyTips.setVisibility(View.GONE);
                                mSearchUserListView.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(String failMsg) {
                            Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        boolean searchPost = getResources().getBoolean(R.bool.search_post);
        if (searchPost && (type == TYPE_ALL || type == TYPE_POST)) {
            // Unlike the other two searches, postData takes the whole returned list, with no cap
            // applied here.
            app.getSearchManager().searchPost(searchMSG,3,null)
                    .register(new SearchCallback.Stub(){
                        @Override
                        public void searchSucc(List<DSearchResult> resultList) {
                            // A null reply leaves the earlier posts and all views as they were; an
                            // empty but non-null list clears postData and still shows the result
                            // list.
                            if(resultList!=null) {
                                postData.clear();
                                postData.addAll(resultList);
                                searchTipsLL.setVisibility(View.GONE);
                                mSearchEmptyTips.setVisibility(View.GONE);
                                mSearchUserListView.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFail(String failMsg) {
                            Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        // Checked once, right after the searches are registered. When all three lists are empty at
        // that moment, the tips and history panels are hidden and the empty tip is shown.
        if (userData.isEmpty() && discoverData.isEmpty() && postData.isEmpty()) {
            searchTipsLL.setVisibility(View.GONE);
            searchHistoryRl.setVisibility(View.GONE);
            mSearchEmptyTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The detail screens receive the current keyword, under "more" for users and discovery and
     * under "searchKey" for posts.
     */
    public void showDetailUsers() {
        startActivity(new Intent(this, ActivitySearchDetailUsers.class).putExtra("more", searchMSG));
    }

    public void showDetailDiscover() {
        startActivity(new Intent(this, ActivitySearchDetailDiscover.class).putExtra("more", searchMSG));
    }

    public void showDetailPost() {
        startActivity(new Intent(getApplicationContext(), PostSearchActivity.class).putExtra("searchKey", searchMSG));
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing transition uses no animation.
        overridePendingTransition(0, 0);
    }
}
