/*
 * Searches posts by keyword and lists the results, 30 per request. The keyword comes first from
 * the intent, then from each search submitted through the search component, and each search
 * replaces the list. Scrolling to the bottom asks for the next page with the offset token from the
 * last reply, appending results while the reply reports more.
 */
package com.dordania.views.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.callbacks.SearchCallback;
import com.dordania.utils.WZLog;
import com.dordania.views.bbs.adapter.BBSPostListAdapter;
import com.dordania.views.bbs.model.PostCompose;
import com.dordania.views.components.WZSearchComponents;
import com.dordania.views.components.recycler.OnRecyclerScrollListener;

import java.util.List;

public class PostSearchActivity extends ActivityBase {

    @BindView(R.id.activity_search_post_searchcomponent)
    WZSearchComponents searchComponents;
    @BindView(R.id.activity_search_post_contentlist)
    RecyclerView contentList;

    /**
     * Replaced in init by the intent's searchKey extra, which is null if the extra is absent.
     */
    private String mKeyword = "";
    private BBSPostListAdapter mAdapter;
    /**
     * Cursor from the last reply; null requests the first page, and onMoreData passes it back to
     * get the next.
     */
    private ByteString mOffsetIndex;
    private boolean mHasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_post_search);
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mAdapter = new BBSPostListAdapter(getSupportFragmentManager());
        contentList.setAdapter(mAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        contentList.setLayoutManager(layoutManager);
        contentList.addOnScrollListener(new OnRecyclerScrollListener(new OnRecyclerScrollListener.OnBottomListener() {
            @Override
            public void onBottomItemListener() {
               onMoreData();
            }
        }));
        searchComponents.setSearchResultListener(new WZSearchComponents.ISearchResult() {
            @Override
            public void searchInputEmpty() {
                // This callback only shows a toast, and the current results and keyword stay as
                // they are.
                Toast.makeText(getApplicationContext(), "请输入要搜索的关键字内容", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void searchResult(String keyWord) {
                mKeyword = keyWord;
                // A new keyword restarts from the first page, replacing the earlier results.
                onRefreshData();
            }

            @Override
            public void searchOnClick(View view) {

            }
        });
    }

    @Override
    protected void init() {
        mKeyword = getIntent().getStringExtra("searchKey");
        searchComponents.setSearchInputMSG(mKeyword);
        onRefreshData();
    }

    private void onRefreshData() {
        // Requests the first page of 30 with no cursor; the reply sets the list and the paging
        // state that onMoreData uses.
        app.getSearchManager().searchPost(mKeyword, 30, null).register(new SearchCallback.Stub() {
            @Override
            public void onSearchPost(List<PostCompose> postComposeList, boolean hasMore, ByteString offsetIndex) {
                mAdapter.setDataSet(postComposeList);
                mHasMore = hasMore;
                mOffsetIndex = offsetIndex;
            }

            @Override
            public void onFail(String failMsg) {

            }
        });
    }

    private void onMoreData() {

        // This is false until a reply says otherwise, so bottom scrolls before the first reply or
        // after the last page only log.
        if (!mHasMore) {
            WZLog.d("devuser", "no has more");
        } else {
            WZLog.d("devuser", "has more");
            // Uses the same keyword and page size as the first request, plus the saved cursor, so
            // results continue where the last page ended.
            app.getSearchManager().searchPost(mKeyword, 30, mOffsetIndex).register(new SearchCallback.Stub() {
                @Override
                public void onSearchPost(List<PostCompose> postComposeList, boolean hasMore, ByteString offsetIndex) {
                    // Each later page is appended to the earlier results.
                    mAdapter.addDataSet(postComposeList);
                    mHasMore = hasMore;
                    mOffsetIndex = offsetIndex;
                }

                @Override
                public void onFail(String failMsg) {

                }
            });
        }

    }

}
