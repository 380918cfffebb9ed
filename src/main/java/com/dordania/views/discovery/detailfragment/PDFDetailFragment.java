/*
 * Shows one discovery item's PDF document: initData fills the info panel from the Item argument,
 * then loadDocument either opens a PDF already saved on disk or fetches an authorized URL, starts
 * a download and watches it. The WatchDog reports download progress to the cover image and opens
 * the file on success. openPDF waits a given delay, reveals the viewer container and loads the
 * file, and page changes go to the host activity as one-based numbers. Views must be bound in
 * onViewCreated before initData runs, and taskId links the download started in loadDocument to the
 * unregistration in onDestroy.
 */
package com.dordania.views.discovery.detailfragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.common.WZGlobal;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.FileUtils;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.ToastUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.xutils.view.ProgressImageView;

import talrofen.androiddownloader.AndroidDownloader;
import talrofen.androiddownloader.DogMsg;
import talrofen.androiddownloader.WatchDog;

import java.io.File;
import java.util.Map;

public class PDFDetailFragment extends DiscoveryFragment.AbstractDiscoveryFragment implements OnPageChangeListener {

    /**
     * Each annotated field is filled by ButterKnife.bind in onViewCreated and is null until then,
     * so no method that touches these views may run earlier.
     */
    @BindView(R.id.fragment_discovery_document_view_infocontainer)
    View infoContainer;
    @BindView(R.id.fragment_discovery_document_view_infotitle)
    TextView infoTitle;
    @BindView(R.id.fragment_discovery_document_view_infotypeicon)
    ImageView infoTypeIcon;
    @BindView(R.id.fragment_discovery_document_view_infosize)
    TextView infoSize;
    @BindView(R.id.fragment_discovery_document_view_infodate)
    TextView infoDate;
    @BindView(R.id.fragment_discovery_document_view_infopanelbg)
    View infoPanelBG;
    @BindView(R.id.fragment_discovery_document_view_documentdownloadprogress)
    TextView documentDownloadProgress;
    @BindView(R.id.fragment_discovery_document_view_downloadImagecover)
    ProgressImageView downloadImageCover;
    @BindView(R.id.PDF_download_progress_state)
    TextView pdfDownloadState;
    @BindView(R.id.pdf_view)
    PDFView pdfView;
    @BindView(R.id.pdf_view_container)
    View pdfContainer;
    @BindView(R.id.screen_rotate_btn)
    ImageView screenRotateBtn;
    @BindView(R.id.fragment_discovery_document_view_bottombar)
    DiscoveryBottomBarView bottomBarView;

    /**
     * Set in onViewCreated by casting getActivity(), so the fragment must be hosted by
     * ActivityDiscoveryDetail or that cast throws ClassCastException; openPDF and onPageChanged
     * call into it.
     */
    private ActivityDiscoveryDetail activity;
    /**
     * Holds the id returned by setupDownload; it stays 0 when the cached file was opened, and
     * onDestroy unregisters with whatever value it holds.
     */
    private long taskId;

    /**
     * Handles state messages for the download registered in loadDocument: only SUCC opens the
     * file, UNKNOWN and FAIL are logged, and DOWNLOADING shows the percentage, e.g. 42 sets the
     * cover progress to 42 and the text to "42%".
     */
    private WatchDog watchDog = new WatchDog() {

        @Override
        public void onWangWang(DogMsg msg) {
            switch (msg.state) {
                case UNKNOWN:
                    WZLog.d(AndroidDownloader.TAG, "未知错误");
                    break;
                case SUCC:
                    WZLog.d(AndroidDownloader.TAG, "下载成功");
                    // A freshly downloaded file is opened after 1600 ms, against 300 ms for a file
                    // already on disk.
                    openPDF(msg.filePath, 1600);
                    break;
                case FAIL:
                    WZLog.d(AndroidDownloader.TAG, "下载错误:" + msg.log);
                    break;
                case DOWNLOADING:
                    downloadImageCover.setProgress(msg.downloadPercent);
                    documentDownloadProgress.setText(msg.downloadPercent + "%");
                    break;
            }
        }
    };

    /**
     * Stores the item under the key "item", the same key initData reads back, so arguments built
     * any other way leave initData without an item.
     */
    public static PDFDetailFragment newInstanceFragment(@NonNull Item item) {
        Bundle argument = new Bundle();
        argument.putParcelable("item", item);

        PDFDetailFragment fragment = new PDFDetailFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery_document_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must come first: initData writes to the bound views straight away.
        ButterKnife.bind(PDFDetailFragment.this, view);
        activity = (ActivityDiscoveryDetail) getActivity();
        bottomBarView.setFragmentManager(getFragmentManager());
        initData();
    }

    protected void initData() {

        // Needs arguments set by newInstanceFragment; without them getArguments() returns null and
        // this line throws.
        Item item = getArguments().getParcelable("item");
        bottomBarView.setItem(item);
        bottomBarView.setDownloadIconName(null);
        if (item != null) {
            infoTitle.setText(item.base.itemName);
            // The byte size is passed to FileUtils with its hundredths format.
            infoSize.setText(FileUtils.formatFileSize(item.base.document.documentSize,
                    FileUtils.DecimalFormatType.HundredthFormat));
            infoDate.setText(TimeUtils.getExactlyTimeNoYear(item.base.createTime));
            ImageFetcher.loadImage(item.base.imageName, downloadImageCover,
                    ImageFetcher.ImageLoadSize.IMAGE_URL_PREFIX, R.drawable.wz_chosen_image_laoding);

            loadDocument(item);

        } else {
            // With no item, nothing is loaded and only this toast is shown.
            Toast.makeText(getActivity(), "无法找到可用内容", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadDocument(Item item) {
        // The path is built from the "document" category, the checksum and the type, so the same
        // document always maps to the same local file.
        String path = AndroidDownloader.getInstance().getFilePath("document",
                item.base.document.checkMD5,
                item.base.document.documentType);

        File file = new File(path);
        // A file on disk is reused only when no download for this item id is running, so a file
        // that is still downloading is not opened.
        if (file.exists() && !AndroidDownloader.getInstance().isDownloading(item.base.itemId)) {
            openPDF(path, 300);
        } else {
            // The document URL is first exchanged for an authorized one; a failure is told with a
            // toast, and a page left meanwhile starts no download.
            DordaNiaApplication.getSelf().getDiscoveryManager().getAuthUrl(item.base.document.documentUrl).
                    register(new DiscoverCallback.Stub() {
                        @Override
                        public void onGetAuthUrl(String documentUrl, Map<String, String> headers) {
                            if (!isAdded()) {
                                return;
                            }
                            pdfDownloadState.setText("加载中…");
                            // The returned id is kept so onDestroy can unregister the watch dog.
                            // The watch dog is registered right after the download is set up.
                            taskId = AndroidDownloader.getInstance().setupDownload(
                                    item.base.itemId,
                                    documentUrl,
                                    "document", item.base.document.checkMD5,
                                    item.base.document.documentType,
                                    item.base.itemName,
                                    item.base.imageName,
                                    item.base.document.isDownload
                            );
                            AndroidDownloader.getInstance().registerWatchDog(taskId, watchDog);
                        }

                        @Override
                        public void onFail(String url) {
                            ToastUtils.show(DordaNiaApplication.getSelf(), "文件下载失败~");
                        }
                    });
        }
    }

    /**
     * Work is deferred by milli milliseconds through WZGlobal.post2UIDelay, and the file's
     * existence is checked again when it runs. A missing file hides the container and shows the
     * failure toast. Otherwise the viewer opens at page 0 with swiping on and reports page changes
     * back to this fragment.
     */
    public void openPDF(final String url, long milli) {
        WZGlobal.post2UIDelay(new Runnable() {
            @Override
            public void run() {
                activity.isHideQuiz(false);
                File file = new File(url);
                pdfContainer.setVisibility(View.VISIBLE);
                screenRotateBtn.setVisibility(View.VISIBLE);
                if (file.exists()) {
                    pdfView.setVisibility(View.VISIBLE);
                    pdfView.fromFile(file)
                            .defaultPage(0)
                            .enableSwipe(true)
                            .onPageChange(PDFDetailFragment.this)
                            .load();

                } else {
                    pdfContainer.setVisibility(View.GONE);
                    ToastUtils.show(DordaNiaApplication.getSelf(), "文件下载失败~");
                }
            }
        }, milli);

    }

    /**
     * The viewer counts pages from zero, as defaultPage(0) shows, so page 0 of 10 reaches the
     * activity as (1, 10).
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        activity.onPageChanged((page + 1), pageCount);
    }

    @Override
    public DiscoveryBottomBarView getBottomBar() {
        return bottomBarView;
    }


    @Override
    public DiscoveryFragment.DiscoveryFragmentType getFragmentType() {
        return DiscoveryFragment.DiscoveryFragmentType.DOCUMENT;
    }

    /**
     * The watch dog is unregistered first, so later download messages do not reach this fragment.
     * The null check covers views that were never bound.
     */
    @Override
    public void onDestroy() {
        AndroidDownloader.getInstance().unregisterWatchDog(taskId, watchDog);
        if (pdfView != null) {
            pdfView.recycle();
            pdfView.destroyDrawingCache();
        }
        super.onDestroy();
    }
}
