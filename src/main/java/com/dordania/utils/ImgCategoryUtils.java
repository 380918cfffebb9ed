/*
 * Sets a discovery list row's category icon, and for file-backed content its size or downloaded
 * label, from the item's content type. Documents, videos and audio show the size formatted by
 * FileUtils until the item is both marked downloadable and already downloaded, after which a fixed
 * downloaded label replaces it. Web and app links only set their icon, and unknown content hides
 * it.
 */
package com.dordania.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.protocols.modes.discovery.ItemBase;

public class ImgCategoryUtils {

    /**
     * Returns isVideo, which is set true only in the AUDIO branch when the size label is shown;
     * every other path returns false. data.base.content must be non-null, and the document, video
     * or audio object matching the type must be present.
     */
    public static final boolean setImgByType(TextView mTxtView, ImageView categoryIcon, Item data) {
        boolean isVideo = false;
        switch (data.base.content) {
            case UNKNOWN:
                // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                categoryIcon.setVisibility(View.INVISIBLE);
                break;
            case WEB_URL:
                categoryIcon.setImageResource(R.drawable.wz_discover_icon_web_url);
                categoryIcon.setVisibility(View.VISIBLE);
                break;
            case DOCUMENT:
                boolean is_doc_show = false;
                categoryIcon.setImageResource(R.drawable.wz_discover_icon_file_pdf);
                categoryIcon.setVisibility(View.VISIBLE);
                // Both flags are needed: an item that can be downloaded but is not yet on the
                // device still shows its size.
                if (data.base.document.isDownload && data.isDownloaded) {
                    is_doc_show = true;
                }
                if (!is_doc_show) {
                    mTxtView.setText(FileUtils.formatFileSize(data.base.document.documentSize, FileUtils.DecimalFormatType.IntegerFormat));
                } else {
                    mTxtView.setVisibility(View.VISIBLE);
                    mTxtView.setText("已下载");
                }
                break;
            case VIDEO:
                categoryIcon.setImageResource(R.drawable.wz_discover_list_icon_video);
                categoryIcon.setVisibility(View.VISIBLE);
                boolean is_video_show = false;
                // Same rule as for documents, using the video's own download flag and size.
                if (data.base.video.isDownload && data.isDownloaded) {
                    is_video_show = true;
                }
                
                if (!is_video_show) {
                    mTxtView.setVisibility(View.VISIBLE);
                    mTxtView.setText(FileUtils.formatFileSize(data.base.video.videoSize, FileUtils.DecimalFormatType.IntegerFormat));
                } else {
                    mTxtView.setVisibility(View.VISIBLE);
                    mTxtView.setText("已下载");
                }
                break;
            case AUDIO:
                categoryIcon.setImageResource(R.drawable.wz_discover_list_icon_audio);
                categoryIcon.setVisibility(View.VISIBLE);
                boolean is_audio_show = false;
                // Same rule again; only this branch sets the returned flag.
                if (data.base.audio.isDownload && data.isDownloaded) {
                    is_audio_show = true;
                }
                
                if (!is_audio_show) {
                    mTxtView.setVisibility(View.VISIBLE);
                    mTxtView.setText(FileUtils.formatFileSize(data.base.audio.audioSize, FileUtils.DecimalFormatType.IntegerFormat));
                    isVideo = true;
                } else {
                    mTxtView.setVisibility(View.VISIBLE);
                    mTxtView.setText("已下载");
                }
                break;
            case APP_URI:
                categoryIcon.setImageResource(R.drawable.wz_discover_icon_message_appuri);
                categoryIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return isVideo;
    }

}
