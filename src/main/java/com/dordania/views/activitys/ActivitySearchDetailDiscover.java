/*
 * Shows the full discovery results for the keyword passed in the "more" extra. It searches once on
 * start and again each time a keyword is submitted, putting every result into discoverDatas, which
 * backs a SearchListDetailAdapter. Tapping a result queues the current keyword as a search history
 * entry and, for resultType 1, opens ActivityDiscoveryDetail with the item. The views are looked
 * up by id in initView, and init uses them.
 */
package com.dordania.views.activitys;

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
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.TimeUtils;
import com.dordania.views.adapters.SearchListDetailAdapter;
import com.dordania.views.components.WZSearchComponents;
import com.dordania.views.components.recycler.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchDetailDiscover extends ActivityBase implements OnRecyclerItemClickListener.OnItemListener {
    private RecyclerView mSearchUserListView;
    private TextView mSearchEmptyTips;
    private SearchListDetailAdapter mAdapter;
    /**
     * Given to the adapter, but no code here adds to it, so only discovery results are listed.
     */
    private List<DSearchResult> userDatas;
    private List<DSearchResult> discoverDatas;
    private String searchMSG;
    private RelativeLayout searchTipsLL;
    private WZSearchComponents searchComponents;
    /**
     * While this flag is false, an empty result from the first search keeps the empty tip hidden.
     */
    private boolean isSearchEmptyTips = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_search);
    }

    @Override
    protected void initView() {
        // 搜索控件
        searchComponents = (WZSearchComponents) findViewById(R.id.search_component);
        searchComponents.setSearchPanelBG(R.color.blue_bg);
        searchComponents.setCancelShow(true);
        searchComponents.setBackShow(true);

        mSearchUserListView = (RecyclerView) findViewById(R.id.search_user_list);
        mSearchUserListView.setLayoutManager(new LinearLayoutManager(app));

        // 默认提示（搜索历史，热门搜索）
        searchTipsLL = (RelativeLayout) findViewById(R.id.search_tips_LL);

        // 搜索不到结果
        mSearchEmptyTips = (TextView) findViewById(R.id.search_empty_tips);
        // Row taps and long presses reach onItemClick and onItemLongClick through this touch
        // listener.
        mSearchUserListView.addOnItemTouchListener(new OnRecyclerItemClickListener(mSearchUserListView, this));
    }

    @Override
    protected void init() {

        // Empty when the screen is opened through ActivitySearch.startActivitySearchDetail, which
        // puts "" under this key.
        searchMSG = getIntent().getStringExtra("more");
        searchComponents.setSearchInputMSG(searchMSG);
        userDatas = new ArrayList<>();
        discoverDatas = new ArrayList<>();


        mAdapter = new SearchListDetailAdapter(getApplicationContext(), userDatas, discoverDatas);
        mSearchUserListView.setAdapter(mAdapter);

        app.getSearchManager()
                .searchDiscover(searchMSG)
                .register(new SearchCallback.Stub() {
                    @Override
                    public void searchSucc(List<DSearchResult> resultList) {
                        // Clearing before the empty check means an empty reply also removes old
                        // rows once the adapter is notified.
                        discoverDatas.clear();
                        if (!resultList.isEmpty()) {
                            discoverDatas.addAll(resultList);
                            searchTipsLL.setVisibility(View.GONE);
                            mSearchEmptyTips.setVisibility(View.GONE);
                            mSearchUserListView.setVisibility(View.VISIBLE);
                        } else {
                            // For the first search, an empty result leaves the tips panel as it is
                            // and shows the empty tip only when isSearchEmptyTips is set.
                            if (isSearchEmptyTips) {
                                mSearchEmptyTips.setVisibility(View.VISIBLE);
                            } else
                                mSearchEmptyTips.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String failMsg) {
                        Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                    }
                });
        searchComponents.setSearchResultListener(new WZSearchComponents.ISearchResult() {
            @Override
            public void searchResult(String keyWord) {
                // Kept so that a later row tap saves the keyword that produced the rows shown.
                searchMSG = keyWord;
                app.getSearchManager()
                        .searchDiscover(keyWord)
                        .register(new SearchCallback.Stub() {
                            @Override
                            public void searchSucc(List<DSearchResult> resultList) {
                                discoverDatas.clear();
                                if (!resultList.isEmpty()) {
                                    discoverDatas.addAll(resultList);
                                    searchTipsLL.setVisibility(View.GONE);
                                    mSearchEmptyTips.setVisibility(View.GONE);
                                    mSearchUserListView.setVisibility(View.VISIBLE);
                                } else {
                                    // For a submitted keyword, an empty result always hides the
                                    // tips panel and shows the empty tip, whatever the flag says.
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

            @Override
            public void searchOnClick(View view) {
                // The back icon closes this screen; the back button starts FragmentActivityMain
                // and leaves this screen open.
                if (view.getId() == R.id.search_back_iv) {
                    finish();
                } else if (view.getId() == R.id.search_back_btn) {
                    startActivity(new Intent(getApplicationContext(), FragmentActivityMain.class));
                }
            }

            @Override
            public void searchInputEmpty() {

            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        DSearchResult data = mAdapter.getItem(position);
        // A position with no item is ignored and saves no history.
        if (data != null) {
            // The keyword is saved for every tapped result, before its type is checked, so taps
            // that open nothing still update history.
            int time = TimeUtils.getCurrentTimeInSecond();
            MSearchHistory history = new MSearchHistory(searchMSG, time);
            UpdateSearchHistory updateSearchHistory = new UpdateSearchHistory(history);
            DBOperateManager.getInstance().addOperator(updateSearchHistory);

            // Only resultType 1 opens a detail screen, and its resultData is cast to Item for that
            // screen.
            if (data.resultType == 1) {
                Item item = (Item) data.resultData;
                Intent intent = new Intent(getApplicationContext(), ActivityDiscoveryDetail.class);
                intent.putExtra("item", item);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }
}
