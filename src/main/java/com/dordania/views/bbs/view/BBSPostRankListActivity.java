/*
 * Shows a tabbed ranking of posts with one page per ranking period. initView fills an inner pager
 * adapter with week, month and total periods and attaches it to the ViewPager. It then links the
 * TabLayout to the pager, so each tab title comes from getPageTitle and each page is a
 * PostRankListFragment made for that period. The adapter's period list is the only data that the
 * tabs and pages share.
 */
package com.dordania.views.bbs.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.proto.CommunityV2Protos.RankPeriod;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.bbs.view.Fragment.PostRankListFragment;

import java.util.ArrayList;
import java.util.List;

public class BBSPostRankListActivity extends ActivityBase {

    @BindView(R.id.activity_bbs_post_rank_list_tab)
    TabLayout tab;
    @BindView(R.id.activity_bbs_post_rank_list_contentcontainer)
    ViewPager contentContainer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_bbs_post_rank_list);
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName(getString(R.string.bbs_post_rank_title));
    }

    @Override
    protected void initView() {
        // Uses the activity's support fragment manager, so the pager can keep and reuse the page
        // fragments it creates.
        PostRankPageAdapter adapter = new PostRankPageAdapter(getSupportFragmentManager());
        // Insertion order sets the tab order: WEEK is position 0, MONTH is 1 and TOTAL is 2. All
        // periods are added before setAdapter because addData does not call notifyDataSetChanged.
        adapter.addData(RankPeriod.WEEK);
        adapter.addData(RankPeriod.MONTH);
        adapter.addData(RankPeriod.TOTAL);
        contentContainer.setAdapter(adapter);
        // Must come after setAdapter, since the TabLayout builds its tabs from the adapter's count
        // and page titles.
        tab.setupWithViewPager(contentContainer);

    }

    @Override
    protected void init() {

    }

    class PostRankPageAdapter extends FragmentPagerAdapter {

        /**
         * Position-indexed list of periods; its size is the page count, and each index maps to
         * both a fragment and a title.
         */
        private List<RankPeriod> mDataset = new ArrayList<>();

        PostRankPageAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addData(RankPeriod rankPeriod) {
            mDataset.add(rankPeriod);
        }

        @Override
        public int getCount() {
            return mDataset.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the pager needs a page it does not already hold, so each period
            // gets a fragment built from its value.
            RankPeriod data = mDataset.get(position);
            return PostRankListFragment.newInstance(data);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            RankPeriod data = mDataset.get(position);
            CharSequence sequence;
            // Maps each known period to a fixed label. Any other value falls back to the base
            // adapter, which returns null and leaves that tab without text.
            switch (data) {
                case WEEK:
                    sequence = "周榜";
                    break;
                case MONTH:
                    sequence = "月榜";
                    break;
                case TOTAL:
                    sequence = "总榜";
                    break;
                default:
                    sequence = super.getPageTitle(position);
                    break;
            }
            return sequence;
        }
    }
}
