/*
 * Shows a ranking of users, with the current user's own entry in a header above the list. initView
 * inflates the header, keeps its views in fields and hands it to the adapter. init then sends two
 * requests: one for the current user's rank, which fills or hides the header, and one for the
 * first page of the ranking. mHasMore and mOffsetIndex carry paging state from each reply to the
 * next request, which onMoreData sends when the list is scrolled to its bottom.
 */
package com.dordania.views.bbs.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.protocols.modes.community.UserRank;
import com.dordania.utils.TimeUtils;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.bbs.adapter.BBSUserRankAdapter;
import com.dordania.views.bbs.widget.BBSPostRankUserListView;
import com.dordania.views.components.recycler.OnRecyclerScrollListener;

import java.util.List;

public class BBSUserRankListActivity extends ActivityBase {
    @BindView(R.id.bbs_user_rank_list)
    RecyclerView mRecyclerView;

    /**
     * Header views are looked up by hand in initView rather than bound by ButterKnife, because
     * they live in the inflated header and not in the activity layout.
     */
    BBSPostRankUserListView rankSelf;

    TextView recommendTime;

    View userRankHeaderSelfContainerView;


    private BBSUserRankAdapter adapter;
    /**
     * Holds whether the last reply said more ranks exist. It is false until the first page
     * arrives, so bottom scrolls before then send nothing.
     */
    private boolean mHasMore;
    /**
     * Cursor returned with the last page and sent back to fetch the next one.
     */
    private ByteString mOffsetIndex;
    TextView myRankCount;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_bbs_user_rank_list);
    }


    @Override
    protected void bindView() {
        ButterKnife.bind(this);


    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName(getString(R.string.bbs_user_rank_title));
    }

    @Override
    protected void onClickBack() {
        super.onClickBack();
    }

    @Override
    protected void initView() {
        // Inflated with no parent, so where the header sits is left to the adapter.
        final View headerView = LayoutInflater.from(this).inflate(R.layout.bbs_user_rank_header_item,null);
        recommendTime = (TextView)headerView.findViewById(R.id.bbs_user_rank_list_time);
        myRankCount= (TextView)headerView.findViewById(R.id.bbs_user_rank_tile_panel_num);
        rankSelf = (BBSPostRankUserListView)headerView.findViewById(R.id.bbs_user_rank_tile_panel_icon);
        userRankHeaderSelfContainerView = headerView.findViewById(R.id.bbs_user_rank_header_self_container);
        adapter = new BBSUserRankAdapter(headerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(app));
        mRecyclerView.setAdapter(adapter);
        // Reaching the last item triggers loading of the next page.
        mRecyclerView.addOnScrollListener(new OnRecyclerScrollListener(new OnRecyclerScrollListener.OnBottomListener() {
            @Override
            public void onBottomItemListener() {
                onMoreData();
            }
        }));
    }

    @Override
    protected void init() {
        // Asks only for the rank of the signed-in user.
        app.getCommunityManager().getUserRank(app.getCurrentUserId()).register(new CommunityCallback.Stub() {

            @Override
            public void onGetUserRank(UserRank userRank, int rankStartTime, int rankEndTime){
                // A null rank hides the whole self section instead of showing empty fields.
                if(userRank != null ){
                    userRankHeaderSelfContainerView.setVisibility(View.VISIBLE);
                    rankSelf.setUser(userRank.userId);
                    rankSelf.setUserRankNum(userRank.rank);
                    // Shows the post count followed by a fixed suffix.
                    myRankCount.setText(userRank.postCunt+"贴");

                }
                else{
                    userRankHeaderSelfContainerView.setVisibility(View.GONE);
                }

            }


            @Override
            public void onFail(String failMsg) {

                Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();

            }
        });



        // A null offset asks for the first page.
        app.getCommunityManager().getUserRankList(null).register(new CommunityCallback.Stub() {

            @Override
            public void onGetUserRankList(List<UserRank> userRankList, boolean hasMore, ByteString offsetIndex, int rankStartTime, int rankEndTime) {
                // The first page replaces any list contents; later pages are appended in
                // onMoreData.
                adapter.setData(userRankList);
                // Both period bounds are formatted as month and day and joined with a hyphen,
                // giving a label shaped like MM.dd-MM.dd.
                String startTime = TimeUtils.getDateTimeDesc(rankStartTime, "MM.dd");
                String endTime = TimeUtils.getDateTimeDesc(rankEndTime, "MM.dd");
                recommendTime.setText(startTime +"-"+endTime);
                mHasMore = hasMore;
                mOffsetIndex = offsetIndex;

            }

            @Override
            public void onFail(String failMsg) {

                Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();

            }

        });
    }


    private void onMoreData(){
        // Nothing is sent once a reply has reported no more ranks, so further bottom scrolls are
        // ignored.
        if(mHasMore){

            app.getCommunityManager().getUserRankList(mOffsetIndex).register(new CommunityCallback.Stub() {

                    @Override
                    public void onGetUserRankList(List<UserRank> userRankList, boolean hasMore, ByteString offsetIndex, int rankStartTime, int rankEndTime){
                        // Adds the new page after the existing rows and moves the cursor forward,
                        // so the next bottom scroll continues from here.
                        adapter.addData(userRankList);
                    mHasMore = hasMore;
                    mOffsetIndex = offsetIndex;

                }

                @Override
                public void onFail(String failMsg) {
                    Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();

                }
            });

        }

    }

}
