/*
 * Lists finished downloads. A Realm query for all DownloadFile rows is filtered to those with
 * isDownload set. The filtered list is posted to uiHandler, which gives it to the adapter and
 * toggles the empty view. This filter-and-post step runs when the view is created, on each Realm
 * change and on refresh(). Edit mode from ActivityMyDownload shows the delete and select-all
 * buttons. onDestroy drops the Realm listeners and any pending messages.
 */
package com.dordania.views.discovery.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import butterknife.OnClick;

import com.dordania.R;
import com.dordania.database.RealmManager;
import com.dordania.database.realmmodels.DownloadFile;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class FragmentDownloaded extends Fragment implements ActivityMyDownload.EditOperate {

    @BindView(R.id.downloaded_list_view)
    ListView mListView;
    @BindView(R.id.fragment_downloaded_operatebtncontainer)
    View operateBtnContainer;
    @BindView(R.id.fragment_downloaded_itemdelete)
    Button itemDelete;
    @BindView(R.id.fragment_downloaded_select_all)
    Button buttonSelectAll;
    @BindView(R.id.view_empty_default)
    View emptyViewFlag;
    @BindView(R.id.view_empty_default_text)
    TextView emptyViewFlagTV;

    public static Fragment newStanceFragment() {
        return new FragmentDownloaded();
    }

    /**
     * Static, so it is shared by all instances and replaced on each onViewCreated.
     */
    public static FragmentDownloadedAdapter mAdapter;


    /**
     * Live result of every DownloadFile row on the main Realm; Realm fires the listener below when
     * those rows change.
     */
    public RealmResults<DownloadFile> downloadFiles;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloaded, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        emptyViewFlagTV.setText(R.string.tips8);
        emptyViewFlagTV.setVisibility(View.VISIBLE);
        mAdapter = new FragmentDownloadedAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // The query runs after the adapter exists because the listener and the first post both
        // feed that adapter.
        downloadFiles = RealmManager.getMainRealm().where(DownloadFile.class).findAll();
        downloadFiles.addChangeListener(new RealmChangeListener<RealmResults<DownloadFile>>() {
            @Override
            public void onChange(RealmResults<DownloadFile> element) {
                // Filtering again on each change makes rows whose isDownload becomes true show up
                // without a new query.
                List<DownloadFile> rList = filterList();
                Message msg = Message.obtain();
                msg.what = FLAG_REFRESH;
                msg.obj = rList;
                uiHandler.sendMessage(msg);
            }
        });
        // Initial fill: the listener only reports later changes, so the current rows are posted
        // once here.
        List<DownloadFile> mList = filterList();
        Message msg = Message.obtain();
        msg.what = FLAG_REFRESH;
        msg.obj = mList;
        uiHandler.sendMessage(msg);
    }

    private List<DownloadFile> filterList() {
        List<DownloadFile> rList = new ArrayList<>();
        // A null or empty result gives an empty list, which the handler shows as the empty view.
        if (downloadFiles != null
                && downloadFiles.size() > 0) {
            for (int i = 0; i < downloadFiles.size(); i++) {
                DownloadFile downFile = downloadFiles.get(i);
                // Keeps rows whose isDownload is true, read through the realmGet$ accessor; null
                // entries are skipped.
                if (downFile != null
                        && downFile.realmGet$isDownload()) {
                    rList.add(downFile);
                }
            }
        }
        return rList;
    }

    @Override
    public void onDestroy() {
        if (downloadFiles != null) {
            // Listeners are removed and queued messages dropped so no later Realm change or post
            // reaches this fragment after it is gone.
            downloadFiles.removeChangeListeners();
        }
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Message code meaning msg.obj holds a filtered list.
     */
    private final int FLAG_REFRESH = 10;
    /**
     * The handler is bound to the looper of the thread that creates the fragment, so adapter and
     * view updates run on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the fragment is not added are ignored.
            if (isAdded()) {
                switch (msg.what) {
                    case FLAG_REFRESH:
                        List<DownloadFile> mList = (List<DownloadFile>) msg.obj;
                        // An empty list shows the empty view and clears the adapter's previous
                        // rows.
                        if (mList != null && mList.size() > 0) {
                            mAdapter.setData(mList);
                            emptyViewFlag.setVisibility(View.GONE);
                        } else {
                            mAdapter.setData(new ArrayList<DownloadFile>());
                            emptyViewFlag.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
    };

    @OnClick(R.id.fragment_downloaded_itemdelete)
    void onItemDelete(View view) {
        mAdapter.deleteFileBySelectItem();
        // After deletion, an adapter with no rows shows the empty view; a non-empty adapter leaves
        // the view as it was.
        if (mAdapter.getCount() <= 0) {
            emptyViewFlag.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.fragment_downloaded_select_all)
    public void onItemSelectAll(View view) {
        if (view instanceof Button) {
            Button btn = (Button) view;
            // The button's own label holds the state. all_select selects everything and switches
            // the label to inverse_select; any other label clears the selection and switches back.
            // With no rows, nothing changes.
            String str = btn.getText().toString();
            String strSelectAll = getResources().getString(R.string.all_select);
            String strSelectAllUn = getResources().getString(R.string.inverse_select);
            if (mAdapter != null && mAdapter.getCount() > 0) {
                if (str.equals(strSelectAll)) {
                    mAdapter.setSelectAll(true);
                    btn.setText(strSelectAllUn);
                } else {
                    mAdapter.setSelectAll(false);
                    btn.setText(strSelectAll);
                }
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onEidtOperate(boolean isEidtOperate) {
        // With no rows, edit mode is not entered and the buttons keep their current visibility.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mAdapter.launchEidtMode(isEidtOperate);
            if (operateBtnContainer != null) {
                if (isEidtOperate) {
                    operateBtnContainer.setVisibility(View.VISIBLE);
                } else {
                    operateBtnContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPageScrolled() {
        // Unlike onEidtOperate, this runs even with zero rows and always hides the buttons.
        mAdapter.launchEidtMode(false);
        if (operateBtnContainer != null) {
            operateBtnContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        // Runs a fresh query, then posts the filtered list the same way the Realm listener does.
        downloadFiles = RealmManager.getMainRealm().where(DownloadFile.class).findAll();
        List<DownloadFile> mList = filterList();
        Message msg = Message.obtain();
        msg.what = FLAG_REFRESH;
        msg.obj = mList;
        uiHandler.sendMessage(msg);
    }
}
