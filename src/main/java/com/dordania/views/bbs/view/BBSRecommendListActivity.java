/*
 * Lists recommended posts handed over by the launching Intent. initView builds a vertical
 * RecyclerView with a post-list adapter and subscribes that adapter to the default EventBus. init
 * then fills the adapter from the "postList" extra, and onDestroy unsubscribes it.
 */
package com.dordania.views.bbs.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.bbs.adapter.BBSPostListAdapter;
import com.dordania.views.bbs.model.PostCompose;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BBSRecommendListActivity extends ActivityBase {

    @BindView(R.id.bbs_recommend_list)
    RecyclerView mRecyclerView;

    private BBSPostListAdapter mAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_bbs_recommend_list);
    }

    @Override
    protected void initView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BBSPostListAdapter(getSupportFragmentManager());
        mRecyclerView.setAdapter(mAdapter);
        // The adapter stays subscribed until onDestroy; without the matching unregister there, the
        // bus would keep holding it after the activity is gone.
        EventBus.getDefault().register(mAdapter);
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitle() {
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName(getString(R.string.bbs_recommend_title));
    }

    @Override
    protected void init() {
        // Relies on initView having already created mAdapter.
        Intent intent = getIntent();
        ArrayList<PostCompose> postComposeList = intent.getParcelableArrayListExtra("postList");
        // A missing extra leaves the list empty instead of failing.
        if (postComposeList != null) {
            mAdapter.setDataSet(postComposeList);
        }
    }

    @Override
    protected void onDestroy() {
        // Checked because mAdapter is only set once initView has run.
        if (mAdapter != null) {
            EventBus.getDefault().unregister(mAdapter);
        }
        super.onDestroy();
    }
}
