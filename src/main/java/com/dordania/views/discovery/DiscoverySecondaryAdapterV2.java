/*
 * Backs a list of discovery Items with a slimmer row: a time or fixed title, the item name, quiz
 * and learn-state icons, a content-type icon, a size label and a cover image. setDataset, addData,
 * updateData and updateDownloadItemInfo change the private list and then notify the view. getView
 * reuses rows through ViewHolder. onBindView reads mDataset together with mTitle and the theme
 * color cached at construction. There are no counters or interaction panel here, and the cover is
 * loaded at a fixed size prefix with a loading placeholder.
 */
package com.dordania.views.discovery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.protocols.modes.discovery.ItemBase;
import com.dordania.utils.FileUtils;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.xutils.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySecondaryAdapterV2 extends BaseAdapter {
    private Context mContext;
    private List<Item> mDataset = new ArrayList<Item>();
    private float imageWidth = 0;
    /**
     * Resolved once in the constructor and used only when a title replaces the time text.
     */
    private int mThemeColor;
    /**
     * When non-empty, every row shows this text in place of its creation time.
     */
    private String mTitle;

    public DiscoverySecondaryAdapterV2(Context mContext) {
        this.mContext = mContext;
        // The color is read right away, so the context must be usable at construction.
        mThemeColor = this.mContext.getResources().getColor(R.color.theme_main) ;
    }

    /**
     * Does not notify; rows pick up the new title when they are next bound.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * A null list is ignored; an empty list clears every row.
     */
    public void setDataset(List<Item> datas) {
        if (datas != null) {
            mDataset.clear();
            mDataset.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void addData(List<Item> datas) {
        if (datas != null) {
            mDataset.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<Item> getDatas(){
        return this.mDataset;
    }

    /**
     * Replaces the first item with the same base.itemId in place. The view is notified even when
     * nothing matched.
     */
    void updateData(Item dItem) {
        for(Item item : mDataset) {
            if (dItem.base.itemId == item.base.itemId) {
                mDataset.set(mDataset.indexOf(item), dItem);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // A new row and holder are created only when there is no recycled view; otherwise the
        // holder comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_v2_secondary, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.onBindView(position);

        return convertView;
    }

    /**
     * 计算图片应该的宽度
     */
    private float computerImageWidth() {
        if (imageWidth > 0) {
            return imageWidth;
        }
        Resources resource = null;
        if (mContext == null) {
            resource = Resources.getSystem();
        } else {
            resource = mContext.getResources();
        }

        // Converts 36dp to pixels; at density 3.0 that is 108px, so a 1080px-wide screen gives
        // 972.
        float border = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                36,
                resource.getDisplayMetrics());

        WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point screen = new Point();
        window.getDefaultDisplay().getSize(screen);

        imageWidth = screen.x - border;
        return imageWidth;
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public Item getItem(int position) {
        return mDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from base.itemId, not from position.
        return getItem(position).base.itemId;
    }

    class ViewHolder {
        @BindView(R.id.txt_time) TextView createTime;
        @BindView(R.id.txt_title) TextView title;
        @BindView(R.id.txt_size) TextView download;
        @BindView(R.id.img_type) ImageView categoryIcon;
        @BindView(R.id.img_icon) ImageView coverImage;
        @BindView(R.id.item_quiz_state) ImageView quizStateImage;
        @BindView(R.id.learnstate) ImageView learnState;

        public ViewHolder(View item) {
            ButterKnife.bind(this, item);
        }

        public void onBindView(int position) {
            Item data = mDataset.get(position);
            // mTitle is shared by the adapter, so every row takes the same branch. In title mode
            // the text uses the theme color at 14sp.
            if( !TextUtils.isEmpty(mTitle) ){
                createTime.setText(mTitle);
                createTime.setTextColor(mThemeColor);
                createTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            }else {
                createTime.setText(TimeUtils.getChatTimeDesc(data.base.createTime,false));
            }
            title.setText(data.base.itemName);

            // Learned items get a gray title; all others get black.
            if (data.user.isLearn) {
                title.setTextColor(mContext.getResources().getColor(R.color.gray_text));
            } else {
                title.setTextColor(mContext.getResources().getColor(R.color.black_text));
            }

            // Shown only when quizzes are enabled and the item has at least one question. Zero
            // results means untaken; otherwise isQuizPass picks pass or fail.
            if (data.base.enableQuiz && data.count.quizQuestionCount > 0 ) {
                quizStateImage.setVisibility(View.VISIBLE);
                if (data.user.quizResultCount == 0) {
                    quizStateImage.setImageResource(R.drawable.wz_discover_test_icon_undo_v2);
                } else if (data.user.isQuizPass) {
                    quizStateImage.setImageResource(R.drawable.wz_discover_test_icon_success_v2);
                } else {
                    quizStateImage.setImageResource(R.drawable.wz_discover_test_icon_failed_v2);
                }
            } else {
                quizStateImage.setVisibility(View.GONE);
            }

            // A resource boolean can turn the learn-state icon off entirely.
            if (mContext.getResources().getBoolean(R.bool.show_learn_state)) {
                learnState.setVisibility(View.VISIBLE);

                if (data.base.content == ItemBase.Content.VIDEO || data.base.content == ItemBase.Content.AUDIO) {
                    // media counts as learned once playback reached (nearly) the end
                    boolean isLearn = false;
                    if (data.base.content == ItemBase.Content.VIDEO) {
                        // With a length of 300 and a progress of 297, the gap is 3 and the item
                        // counts as learned; a progress of 296 does not. Progress at or past the
                        // length always counts.
                        if (Math.abs(data.user.playMaxProgress - data.base.video.videoTime) <= 3 || data.user.playMaxProgress >= data.base.video.videoTime) {
                            isLearn = true;
                        }
                    } else {
                        if (Math.abs(data.user.playMaxProgress - data.base.audio.audioTime) <= 3 || data.user.playMaxProgress >= data.base.audio.audioTime) {
                            isLearn = true;
                        }
                    }
                    if (isLearn) {
                        learnState.setImageResource(R.drawable.discover_list_learned);
                    } else {
                        learnState.setImageResource(R.drawable.discover_list_unlearn);
                    }
                } else {
                    // Other content types use the user.isLearn flag as it is.
                    if (data.user.isLearn) {
                        learnState.setImageResource(R.drawable.discover_list_learned);
                    } else {
                        learnState.setImageResource(R.drawable.discover_list_unlearn);
                    }
                }

            } else {
                learnState.setVisibility(View.GONE);
            }

            // INVISIBLE, unlike GONE, keeps the label's space in the layout. It is reset on every
            // bind because rows are reused.
            download.setVisibility(View.INVISIBLE);
            switch (data.base.content) {
                case UNKNOWN:
                    categoryIcon.setVisibility(View.GONE);
                    break;
                case WEB_URL:
                    categoryIcon.setImageResource(R.drawable.wz_discover_icon_web_url);
                    categoryIcon.setVisibility(View.VISIBLE);
                    break;
                case DOCUMENT:
                    categoryIcon.setImageResource(R.drawable.wz_discover_icon_file_pdf);
                    categoryIcon.setVisibility(View.VISIBLE);
                    // data.isDownloaded is set by updateDownloadItemInfo, so a finished download
                    // hides the size label.
                    if (data.base.document.isDownload && !data.isDownloaded) {
                        download.setVisibility(View.VISIBLE);
                        download.setText(FileUtils.formatFileSize(data.base.document.documentSize,FileUtils.DecimalFormatType.IntegerFormat));
                    }
                    break;
                case VIDEO:
                    categoryIcon.setImageResource(R.drawable.wz_discover_list_icon_video);
                    categoryIcon.setVisibility(View.VISIBLE);
                    if (data.base.video.isDownload && !data.isDownloaded) {
                        download.setVisibility(View.VISIBLE);
                        download.setText(FileUtils.formatFileSize(data.base.video.videoSize,FileUtils.DecimalFormatType.IntegerFormat));
                    }
                    break;
                case AUDIO:
                    categoryIcon.setImageResource(R.drawable.wz_discover_list_icon_audio);
                    categoryIcon.setVisibility(View.VISIBLE);
                    if (data.base.audio.isDownload && !data.isDownloaded) {
                        download.setVisibility(View.VISIBLE);
                        download.setText(FileUtils.formatFileSize(data.base.audio.audioSize,FileUtils.DecimalFormatType.IntegerFormat));
                    }
                    break;
                case APP_URI:
                    categoryIcon.setImageResource(R.drawable.wz_discover_icon_message_appuri);
                    categoryIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // The cover is loaded using the 480 size prefix and shows the loading drawable until
            // the image arrives.
            ImageFetcher.loadImage(data.base.imageName, coverImage, ImageFetcher.ImageLoadSize.IMAGE_480_URL_PREFIX, R.drawable.wz_image_turn_laoding);
        }
    }

    /**
     * Flags the first item with a matching itemId as downloaded and redraws. An unknown id only
     * causes the redraw.
     */
    void updateDownloadItemInfo(long itemId, DownloadInfo downloadInfo) {
        for(Item item : mDataset) {
            if(item.base.itemId == itemId) {
                item.isDownloaded = true;
                break;
            }
        }

        notifyDataSetChanged();
    }
}
