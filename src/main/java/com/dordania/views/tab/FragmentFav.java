/*
 * Shows downloads as two pager pages, in progress and finished, under a title view whose item
 * clicks switch pages or toggle an edit mode. The pager adapter picks each page's fragment type
 * from its title. It records created fragments for bulk refresh, and records instantiated ones by
 * position so the current page can be found. refresh asks each created page to refresh and
 * rewrites the storage bar. It runs once the view is built, whenever the fragment becomes visible
 * to the user, and on every DownloadEvent posted to the default EventBus while the view exists.
 */
package com.dordania.views.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.SparseArray;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.WzItemListener;
import com.dordania.managers.FileSystemManager;
import com.dordania.utils.FileUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.components.WzMsgTitleView;
import com.dordania.views.discovery.download.ActivityMyDownload;
import com.dordania.views.discovery.download.FragmentDownloaded;
import com.dordania.views.discovery.download.FragmentDownloading;
import com.dordania.views.fragments.BaseFragment;

import talrofen.event.DownloadEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFav extends BaseFragment {
    private final String TAG = getClass().getSimpleName();

    private DordaNiaApplication mApp;
    /**
     * 标记是从哪里进入的下载
     */
    private int src = 0;
    public static final int SRC_TAB = 1;

    DownloadFragmentPageAdapter pagerAdapter;
    @BindView(R.id.msg_titleview)
    WzMsgTitleView mTitleView;
    //内存
    private TextView memoryBarTV;
    ViewPager contentPage;
    private boolean isOperate;
    private Fragment mCurrentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = DordaNiaApplication.getSelf();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_my_download,
                container, false);
        return contentView;
    }



    @SuppressLint("ResourceAsColor")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments src stays 0; a caller passing SRC_TAB under "key_src" sets it to
            // 1.
            src = bundle.getInt("key_src");
        }

        if (src == 1) {
        }

        contentPage = (ViewPager) view.findViewById(R.id.activity_my_download_contentpage);
        memoryBarTV = (TextView) view.findViewById(R.id.download_memory_bar);


        // getChildFragmentManager ties the page fragments to this fragment, so they are kept and
        // restored along with it.
        pagerAdapter = new DownloadFragmentPageAdapter(getChildFragmentManager());
        contentPage.setAdapter(pagerAdapter);
        List<String> mShowDatas = new ArrayList<String>();
        // These titles choose the fragment type in getItem, so a title changed here must match
        // there; list order gives page order, "下载中" at 0 and "已下载" at 1.
        mShowDatas.add("下载中");
        mShowDatas.add("已下载");
        pagerAdapter.setData(mShowDatas);


        mTitleView.showBtnStatus(true);
        mTitleView.setItemListener(new WzItemListener() {
            @Override
            public void onItemClick(Object obj, int tag) {
                boolean b = true;
                //下载中
                if (tag == 1) {
                    contentPage.setCurrentItem(0);
                } else if (tag == 2) {//已下载
                    contentPage.setCurrentItem(1);
                } else if (tag == 3) {//编辑
                    // Flips the flag, false to true or true to false, then clickMoreTxt updates
                    // the label and tells the current page.
                    isOperate = !isOperate ? b : false;
                    clickMoreTxt();
                }

            }
        });

        contentPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll callback, including each small step of a drag, turns edit mode off
                // and resets the label; the page itself is told only through onPageScrolled in
                // onPageSelected.
                isOperate = false;
                mTitleView.setMoreText("编辑");
            }

            @Override
            public void onPageSelected(int position) {
                // mCurrentFragment is set here and again in clickMoreTxt from the current item, so
                // the edit toggle reaches the shown page even before the first page change.
                mCurrentFragment = pagerAdapter.getFragment(position);
                if (mCurrentFragment instanceof ActivityMyDownload.EditOperate) {
                    ((ActivityMyDownload.EditOperate) mCurrentFragment).onPageScrolled();
                }

                // showBtnStatus follows the page: true on the in-progress page, matching the
                // initial call above, and false on the finished page.
                if (position == 0) {
                    mTitleView.showBtnStatus(true);
                } else if (position == 1) {
                    mTitleView.showBtnStatus(false);
                }

                WZLog.d(TAG, "[onPageSelected] pos:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so each view must be destroyed before the next one registers.
        EventBus.getDefault().register(this);
        refresh();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    private void clickMoreTxt() {
        if (isOperate) {
            mTitleView.setMoreText("完成");
        } else {
            mTitleView.setMoreText("编辑");
        }
        mCurrentFragment = pagerAdapter.getFragment(contentPage.getCurrentItem());
        if (mCurrentFragment instanceof ActivityMyDownload.EditOperate) {
            ((ActivityMyDownload.EditOperate) mCurrentFragment).onEidtOperate(isOperate);
        }
    }



    private void refresh() {
        // setUserVisibleHint can run before onViewCreated, while pagerAdapter is still null;
        // memoryBarTV is then null too, and the resulting exception is caught in
        // refreshMemorySize.
        if (pagerAdapter != null) {
            pagerAdapter.refreshAll();
        }
        refreshMemorySize();
    }

    public void refreshMemorySize() {
        try {
            // The bar reads download_space plus the size of the getCourseWareDir directory, then
            // available_space plus the free external and internal storage added together, each
            // formatted by FileUtils.
            File sdDir = FileSystemManager.getCourseWareDir();
            memoryBarTV.setText(getString(R.string.download_space)
                    //下载后空间
                    + FileUtils.formatFileSize(
                    FileUtils.getFileSizes(sdDir),
                    FileUtils.DecimalFormatType.DecimalFormat
            )
                    //可用空间//获取内存卡和内置储存的可用大小
                    + getString(R.string.available_space)
                    + FileUtils.formatFileSize(
                    FileUtils.getAvailableExternalMemorySize()
                            + FileUtils.getAvailableInternalMemorySize(),
                    FileUtils.DecimalFormatType.DecimalFormat
            ));
        } catch (Exception e) {
            // Any exception while sizing, formatting or setting the text only prints its stack
            // trace and leaves the bar as it was.
            e.printStackTrace();
        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        WZLog.d(TAG, "[setUserVisibleHint] isVisable2User:" + isVisibleToUser);
        if (isVisibleToUser) {
            refresh();
        }
    }

    /**
     * 监听下载情况
     *
     * @param downloadEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent downloadEvent) {
        // ThreadMode.MAIN delivers the event on the main thread, so the views can be updated here
        // whichever thread posted it.
        refresh();
    }

    public class DownloadFragmentPageAdapter extends FragmentPagerAdapter {

        /**
         * Page titles in page order; each title also decides which fragment type getItem builds.
         */
        private List<String> mDataset = new ArrayList<String>();
        /**
         * Every fragment getItem creates is appended here and none is removed; refreshAll walks
         * this list.
         */
        private List<Fragment> fragmentList = new ArrayList<Fragment>();
        /**
         * Fragments by position as returned from instantiateItem, which includes fragments the
         * FragmentManager reattached without calling getItem, so getFragment also finds restored
         * pages.
         */
        private SparseArray<Fragment> mPageFragments = new SparseArray<Fragment>();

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
            String title = mDataset.get(position);
            Fragment fragment = null;
            // Titles other than these two make getItem return null. getFragment looks pages up
            // by the position at which instantiateItem returned them.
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            mPageFragments.put(position, (Fragment) item);
            return item;
        }

        public Fragment getFragment(int position) {
            return mPageFragments.get(position);
        }

        public void refreshAll() {
            if (fragmentList != null) {

                for (int i = 0; i < fragmentList.size(); i++) {
                    // Each entry is cast to EditOperate, so every fragment type getItem creates
                    // must implement it or this throws ClassCastException.
                    ActivityMyDownload.EditOperate editOperate = (ActivityMyDownload.EditOperate) fragmentList.get(i);
                    editOperate.refresh();
                }

            }
        }
    }
}
