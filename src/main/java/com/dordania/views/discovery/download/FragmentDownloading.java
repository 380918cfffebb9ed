/*
 * Lists the downloader's work list and reloads it whenever a DownloadEvent is posted. The bus is
 * registered when the view is created and unregistered when it is destroyed. refresh is the single
 * path that fills the adapter and shows the empty view. The pager host drives the delete-button
 * bar through onEidtOperate and onPageScrolled.
 */
package com.dordania.views.discovery.download;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.DordaNiaApplication;
import com.dordania.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import talrofen.androiddownloader.AndroidDownloader;
import talrofen.event.DownloadEvent;

/**
 * The downloading page of the download pagers: the downloader's running tasks, each row following
 * its task's progress; a finished task leaves the list when its DownloadEvent arrives.
 */
public class FragmentDownloading extends Fragment implements ActivityMyDownload.EditOperate {

    @BindView(R.id.downloading_list_view)
    ListView mListView;
    @BindView(R.id.fragment_downloading_operatebtncontainer)
    View operateBtnContainer;
    @BindView(R.id.fragment_downloading_itemdelete)
    Button itemDelete;
    @BindView(R.id.view_empty)
    View mEmptyView;
    @BindView(R.id.view_empty_default_text)
    TextView emptyViewFlagTV;

    private FragmentDownloadingAdapter mAdapter;

    /**
     * A plain constructor call; the fragment takes no arguments.
     */
    public static Fragment newStanceFragment() {
        return new FragmentDownloading();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloading, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding comes first because every later step in this method uses the bound views.
        ButterKnife.bind(this, view);
        emptyViewFlagTV.setText(R.string.tips8);
        // The application context lets the adapter outlive this fragment's activity.
        mAdapter = new FragmentDownloadingAdapter(DordaNiaApplication.getSelf());
        mListView.setAdapter(mAdapter);
        // Registering after the adapter exists means an event arriving at once already finds
        // something to refresh.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onViewCreated, so each new view registers once; EventBus
        // throws if an object registers twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent downloadEvent) {
        // Any download event, whatever its task or state, reloads the whole list.
        refresh();
    }

    @Override
    public void onEidtOperate(boolean isEidtOperate) {
        // The bar is neither shown nor hidden while the list is empty, so it keeps its last
        // visibility.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            operateBtnContainer.setVisibility(isEidtOperate ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPageScrolled() {
        // Null when the pager scrolls before this page's view is bound.
        if (operateBtnContainer != null) {
            operateBtnContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        // Called through the interface before onViewCreated, the adapter is still null and there
        // is nothing to fill.
        if (mAdapter == null) {
            return;
        }
        // The list is fetched again on each call rather than kept, so finished tasks vanish once
        // the downloader no longer lists them.
        mAdapter.setDataset(AndroidDownloader.getInstance().getWorkListk());
        mEmptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
