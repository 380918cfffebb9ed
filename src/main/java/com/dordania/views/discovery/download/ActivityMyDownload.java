/*
 * Shows the downloads screen: two tabs over a ViewPager whose pages the adapter builds from their
 * title strings, plus a bar showing the download folder size and the free space. The title bar's
 * more button toggles isOperate and passes the new edit state to the page on screen through
 * EditOperate. Any page scroll resets that state and the label, and a newly selected page is told
 * to leave edit mode. init() relies on the views found by initView(), and onResume refreshes the
 * storage text.
 */
package com.dordania.views.discovery.download;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.managers.FileSystemManager;
import com.dordania.utils.FileUtils;
import com.dordania.views.activitys.ActivityBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityMyDownload extends ActivityBase {

    TabLayout titleTab;
    ViewPager contentPage;

    DownloadFragmentPageAdapter pagerAdapter;
    /**
     * Edit state behind the title button. It flips on each click and becomes false on any page
     * scroll.
     */
    private boolean isOperate;

    private TextView memoryBarTV;

    /**
     * Pages that support edit mode implement this. Pages that do not are skipped by the instanceof
     * checks.
     */
    public interface EditOperate {
        void onEidtOperate(boolean isEidtOperate);

        void onPageScrolled();

        void refresh();
    }
    /**
     * The page shown, set on each onPageSelected and, before the first, by the edit button.
     */
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_download);
    }

    @Override
    protected void initView() {
        titleTab = findViewById(R.id.activity_my_download_titletab);
        contentPage = findViewById(R.id.activity_my_download_contentpage);
        memoryBarTV = findViewById(R.id.download_memory_bar);

    }

    @Override
    protected void init() {
        pagerAdapter = new DownloadFragmentPageAdapter(getSupportFragmentManager());
        contentPage.setAdapter(pagerAdapter);
        // setData runs afterwards, and its notifyDataSetChanged lets the tabs pick up the titles.
        titleTab.setupWithViewPager(contentPage);
        // List order is tab order: "下载中" is page 0 and "已下载" is page 1. getItem matches these
        // exact strings.
        List<String> titleList = new ArrayList<>();
        titleList.add("下载中");
        titleList.add("已下载");
        pagerAdapter.setData(titleList);

        contentPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll movement turns edit state off and restores the label; the page itself
                // is told in onPageSelected.
                isOperate = false;
                mPageTitle.setMoreText("编辑");
            }

            @Override
            public void onPageSelected(int position) {
                // Only the newly selected page gets onPageScrolled, which takes it out of edit
                // mode.
                mCurrentFragment = pagerAdapter.getFragment(position);
                if (mCurrentFragment instanceof EditOperate) {
                    ((EditOperate) mCurrentFragment).onPageScrolled();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initTitle() {
        mPageTitle.setMoreText(getString(R.string.edit));
    }

    @Override
    protected void onClickMore() {
        // The button toggles, relabels, then applies the state to the page on screen. A page
        // without EditOperate only sees the label change.
        isOperate = !isOperate;
        if (isOperate) {
            mPageTitle.setMoreText("完成");
        } else {
            mPageTitle.setMoreText("编辑");
        }
        mCurrentFragment = pagerAdapter.getFragment(contentPage.getCurrentItem());
        if (mCurrentFragment instanceof EditOperate) {
            ((EditOperate) mCurrentFragment).onEidtOperate(isOperate);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through ActivityBase's onClickBack instead of the default handling.
        onClickBack();
    }

    public class DownloadFragmentPageAdapter extends FragmentPagerAdapter {

        private List<String> mDataset = new ArrayList<>();
        /**
         * Each fragment getItem creates is appended here in creation order.
         */
        private List<Fragment> fragmentList = new ArrayList<>();

        DownloadFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setData(List<String> datas) {
            if (datas != null) {
                mDataset.clear();
                mDataset.addAll(datas);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mDataset.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment for the title; a title matching neither string
            // returns null.
            String title = mDataset.get(position);
            Fragment fragment = null;
            if (title.equals("已下载")) {
                fragment = FragmentDownloaded.newStanceFragment();
                fragmentList.add(fragment);
            } else if (title.equals("下载中")) {
                fragment = FragmentDownloading.newStanceFragment();
                fragmentList.add(fragment);
            }
            return fragment;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDataset.get(position);
        }

        /**
         * The pager's fragment at position, also when the pager restored it without getItem.
         */
        public Fragment getFragment(int position){
            // Because this goes through instantiateItem, repeated calls return the same attached
            // fragment instead of creating a second one.
            return (Fragment) instantiateItem(contentPage, position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume so the text reflects downloads and deletions made elsewhere.
        getMemorySize();
    }

    public void getMemorySize() {
        // Any failure while measuring is printed and leaves the previous text in place.
        try {
            File file = FileSystemManager.getCourseWareDir();
            // Text reads download_space, the courseware directory size, available_space, then
            // external plus internal free bytes, each formatted by FileUtils.
            memoryBarTV.setText(getString(R.string.download_space) + FileUtils.formatFileSize(FileUtils.getFileSizes(file), FileUtils.DecimalFormatType.DecimalFormat)
                    + getString(R.string.available_space) + FileUtils.formatFileSize(FileUtils.getAvailableExternalMemorySize() + FileUtils.getAvailableInternalMemorySize(), FileUtils.DecimalFormatType.DecimalFormat));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
