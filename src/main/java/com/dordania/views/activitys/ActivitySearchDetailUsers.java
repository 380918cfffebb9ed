/*
 * Shows user search results for the query passed in the "more" extra, lets the user search again,
 * and opens a profile when a row is tapped. `init` relies on the views found in `initView`. It
 * puts the query in the search box and binds one adapter to two lists, the user results and a
 * second list that nothing here fills. It then registers a callback that refills the user list in
 * place. Each new search from the search component replaces the user list and the stored query. A
 * tap on any row records that query with the current time in search history and, for user results,
 * opens the profile screen.
 */
package com.dordania.views.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.callbacks.SearchCallback;
import com.dordania.database.models.MSearchHistory;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateSearchHistory;
import com.dordania.models.DSearchResult;
import com.dordania.models.DUser;
import com.dordania.utils.TimeUtils;
import com.dordania.views.adapters.SearchListDetailAdapter;
import com.dordania.views.components.WZSearchComponents;
import com.dordania.views.components.recycler.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchDetailUsers extends ActivityBase implements OnRecyclerItemClickListener.OnItemListener {

    private WZSearchComponents searchComponents;
    private RecyclerView mSearchUserListView;
    private RelativeLayout searchTipsLL;

    private TextView mSearchEmptyTips;

    private List<DSearchResult> userDatas;
    private List<DSearchResult> discoverDatas;
    private SearchListDetailAdapter mAdapter;
    /**
     * Set to true when the first search returns no results.
     */
    private boolean isSearchEmptyTips = false;
    /**
     * Holds the query whose results are on screen; `onItemClick` saves it to search history.
     */
    private String searchMSG;

    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate(Bundle savedInstanceState) {
        // The layout goes to ActivityBase's two-argument `onCreate`, so the lint check about a
        // missing call to the one-argument super method is suppressed.
        super.onCreate(savedInstanceState, R.layout.wz_activity_search);
    }

    @Override
    protected void initView() {

        searchComponents = (WZSearchComponents) findViewById(R.id.search_component);
        searchComponents.setSearchPanelBG(R.color.blue_bg);
        searchComponents.setCancelShow(true);
        searchComponents.setBackShow(true);

        mSearchUserListView = (RecyclerView) findViewById(R.id.search_user_list);
        mSearchUserListView.setLayoutManager(new LinearLayoutManager(app));
        // Taps on rows are routed to this activity's `onItemClick` and `onItemLongClick`, since it
        // is the listener's `OnItemListener`.
        mSearchUserListView.addOnItemTouchListener(new OnRecyclerItemClickListener(mSearchUserListView, this));

        searchTipsLL = (RelativeLayout) findViewById(R.id.search_tips_LL);

        mSearchEmptyTips = (TextView) findViewById(R.id.search_empty_tips);

    }

    @Override
    protected void init() {
        // The query is kept in searchMSG and written to history on item click; a re-search with
        // new text updates it.
        searchMSG = getIntent().getStringExtra("more");
        searchComponents.setSearchInputMSG(searchMSG);
        userDatas = new ArrayList<>();
        discoverDatas = new ArrayList<>();
        // The adapter keeps references to both lists, so the callbacks below change them in place
        // (clear, addAll) and then notify. Assigning new lists to these fields would leave the
        // adapter showing the old ones.
        mAdapter = new SearchListDetailAdapter(getApplicationContext(), userDatas, discoverDatas);
        mSearchUserListView.setAdapter(mAdapter);

        // 查询用户
        app.getSearchManager().searchUser(searchMSG).register(new SearchCallback.Stub() {
            @Override
            public void searchSucc(List<DSearchResult> resultList) {

                userDatas.clear();
                // With results, the tips panel and empty text are hidden and the list is shown.
                // With none, only the flag is set and the views keep their current visibility.
                if (!resultList.isEmpty()) {
                    userDatas.addAll(resultList);

                    searchTipsLL.setVisibility(View.GONE);
                    mSearchEmptyTips.setVisibility(View.GONE);
                    mSearchUserListView.setVisibility(View.VISIBLE);
                } else {
                    isSearchEmptyTips = true;
                }
                // Notifies even for an empty result, so rows cleared above disappear from the
                // screen.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String failMsg) {
                // On failure the message is shown as a toast, and the list keeps whatever it held
                // before.
                Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
            }
        });

        searchComponents.setSearchResultListener(new WZSearchComponents.ISearchResult() {
            @Override
            public void searchOnClick(View v) {
                // The back icon closes this screen. The other back button starts the main activity
                // without finishing this one.
                if (v.getId() == R.id.search_back_iv) {
                    finish();
                } else if (v.getId() == R.id.search_back_btn) {
                    startActivity(new Intent(getApplicationContext(), FragmentActivityMain.class));
                }
            }

            @Override
            public void searchInputEmpty() {

            }

            @Override
            public void searchResult(String searchContent) {
                // A re-search replaces the user list and updates searchMSG.
                searchMSG = searchContent;
                // Same handling as the first search, except that an empty result also shows the
                // empty-results text.
                app.getSearchManager().searchUser(searchContent).register(new SearchCallback.Stub() {
                    @Override
                    public void searchSucc(List<DSearchResult> resultList) {

                        userDatas.clear();
                        if (!resultList.isEmpty()) {
                            userDatas.addAll(resultList);

                            searchTipsLL.setVisibility(View.GONE);
                            mSearchEmptyTips.setVisibility(View.GONE);
                            mSearchUserListView.setVisibility(View.VISIBLE);
                        } else {
                            // The list's visibility is not changed here, but its data was cleared
                            // above, so it draws no rows.
                            searchTipsLL.setVisibility(View.GONE);
                            mSearchEmptyTips.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String failMsg) {
                        Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });
    }

    @Override
    public void onItemClick(View v, int postion) {
        // `getItem` can return null, so a tap is only acted on when the position maps to an item.
        DSearchResult data = mAdapter.getItem(postion);
        if (data != null) {

            // The query is saved with the current time in seconds for every tapped item, whatever
            // its type. The save is queued on the shared `DBOperateManager` instead of being
            // written here.
            int time = TimeUtils.getCurrentTimeInSecond();
            MSearchHistory history = new MSearchHistory(searchMSG, time);
            UpdateSearchHistory updateSearchHistory = new UpdateSearchHistory(history);
            DBOperateManager.getInstance().addOperator(updateSearchHistory);

            // 0 表示用户类型的结果
            if (data.resultType == 0) {
                // Relies on type-0 results carrying a `DUser` in `resultData`; any other object
                // would fail this cast.
                DUser user = (DUser) data.resultData;
                Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                // `ProfileActivity` receives both the user id and the whole `DUser` object.
                intent.putExtra("userId", user.userId);
                intent.putExtra("userData", user);
                startActivity(intent);

            }
        }
    }

    @Override
    public void onItemLongClick(View v, int postion) {

    }
}
