/*
 * Backs a list view of discovery Items and fills each row with text, counters, quiz and
 * learn-state icons, a content-type icon, an optional download-size panel and a cover image. The
 * adapter owns a private list: setDataset replaces its contents, addData appends to it, and
 * updateData and updateDownloadItemInfo change it in place. Each of these four calls ends with
 * notifyDataSetChanged, so the list asks for its rows again. getView inflates or reuses a row and
 * passes the position to its ViewHolder. onBindView then reads mDataset directly, together with
 * the adapter's isHideInterAct flag and its cached image width.
 */
package com.dordania.views.discovery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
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

public class DiscoverySecondaryAdapter extends BaseAdapter {
    
    /**
     * Supplies resources, colors, drawables and the window service while rows are bound.
     */
    private Context mContext;
    /**
     * Only its contents change; the reference is never reassigned, so the list returned by
     * getDatas stays the live backing list across setDataset calls.
     */
    private List<Item> mDataset = new ArrayList<Item>();
    /**
     * Cached cover width in pixels. 0 means it has not been computed yet; see computerImageWidth.
     */
    private float imageWidth = 0;
    /**
     * When true, every row hides its interaction panel. The setter does not notify, so the change
     * shows on the next bind.
     */
    private boolean isHideInterAct;
    public DiscoverySecondaryAdapter(Context context) {
        this.mContext = context;
    }

    public void setIsHideInterAct(boolean isHideInterAct) {
    	this.isHideInterAct = isHideInterAct;
    }
    
    /**
     * A null list is ignored and the current rows stay. An empty list clears every row.
     */
    public void setDataset(List<Item> datas) {
        if (datas != null) {
            mDataset.clear();
            mDataset.addAll(datas);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Returns the backing list itself. Edits made through it appear only after something triggers
     * notifyDataSetChanged.
     */
    public List<Item> getDatas(){
        return this.mDataset;
    }

    /**
     * Appends after the existing rows without checking itemId, so duplicates are kept.
     */
    public void addData(List<Item> datas) {
        if (datas != null) {
            mDataset.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the first item whose base.itemId equals dItem's and keeps its position. If nothing
     * matches, the list is unchanged but the view is still notified.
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
        // Row recycling: a row is inflated only when no reused view is offered. Its holder is
        // stored in the view tag, so a reused row skips the id lookups.
        if (convertView == null) {
            // Passing parent with attachToRoot false takes the row's layout params from the list
            // without adding the row to it.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_secondary, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every widget is set again on each call, because a reused row still shows the previous
        // item's state.
        viewHolder.onBindView(position);

        return convertView;
    }

    /**
     * 计算图片应该的宽度
     */
    private float computerImageWidth() {
        // Computed once and cached in imageWidth; later calls return the stored value.
        if (imageWidth > 0) {
            return imageWidth;
        }
        Resources resource = null;
        if (mContext == null) {
            resource = Resources.getSystem();
        } else {
            resource = mContext.getResources();
        }

        // Converts 36dp to pixels for the screen density. At density 2.0 that is 72px, so a
        // 1080px-wide screen gives an image width of 1008.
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
        // Row ids come from the item's base.itemId, not from its position.
        return getItem(position).base.itemId;
    }

    /**
     * Holds one row's widgets. ButterKnife.bind fills the fields through the matching ViewBinding
     * class.
     */
    class ViewHolder {
    	 @BindView(R.id.item_discovery_secondary_description) TextView description;
    	 @BindView(R.id.item_discovery_secondary_createtime) TextView createTime;
    	 @BindView(R.id.item_average_score) TextView averageScore;
    	 @BindView(R.id.item_browse_count) TextView browseCount;
         @BindView(R.id.item_secondary_title_tv) TextView title;
         @BindView(R.id.item_comment_count) TextView commentCount;
         @BindView(R.id.item_like_count) TextView likeCount;
         @BindView(R.id.linear_interact) View mLinearInterAct;
         @BindView(R.id.item_secondary_download_icon_panel) View downloadIconPanel;
         @BindView(R.id.item_secondary_download_icon_tv) TextView download;
         @BindView(R.id.item_secondary_category_icon_iv) ImageView categoryIcon;
         @BindView(R.id.item_cover_image) ImageView coverImage;
         @BindView(R.id.item_quiz_state) ImageView quizStateImage;
         @BindView(R.id.item_discovery_secondary_learnstate) ImageView learnState;
         
        public ViewHolder(View item) {
            ButterKnife.bind(this, item);
        }

        public void onBindView(int position) {
            // Reads the adapter's list directly, so position must still be valid for mDataset when
            // the row is bound.
            Item data = mDataset.get(position);

            description.setText(data.base.itemDesc);
            createTime.setText(TimeUtils.getChatTimeDesc(data.base.createTime,false));
            browseCount.setText(String.valueOf(data.count.learnCount));
            title.setText(data.base.itemName);
            // Both branches set visibility, because a reused row may carry the other state.
            if (isHideInterAct) {
                mLinearInterAct.setVisibility(View.GONE);
            } else {
                mLinearInterAct.setVisibility(View.VISIBLE);
            }

            // The quiz icon appears only when quizzes are enabled and the item has at least one
            // question. No results means not yet taken; otherwise isQuizPass chooses between the
            // pass and fail icons.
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

            // The title color follows user.isLearn for every content type, even where the
            // learn-state icon below uses playback progress instead.
            if (data.user.isLearn) {
                title.setTextColor(mContext.getResources().getColor(R.color.gray_text));
            } else {
                title.setTextColor(mContext.getResources().getColor(R.color.black_text));
            }

            // A resource boolean decides whether the learn-state icon is shown at all.
            if (mContext.getResources().getBoolean(R.bool.show_learn_state)) {
                learnState.setVisibility(View.VISIBLE);

                if (data.base.content == ItemBase.Content.VIDEO || data.base.content == ItemBase.Content.AUDIO) {
                    // media counts as learned once playback reached (nearly) the end
                    boolean isLearn = false;
                    if (data.base.content == ItemBase.Content.VIDEO) {
                        // With a video length of 120 and a progress of 118, the gap is 2 and the
                        // item counts as learned; a progress of 116 gives 4 and does not. The >=
                        // test also covers progress more than 3 past the length.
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
                    // Content types other than video and audio rely on the user.isLearn flag.
                    if (data.user.isLearn) {
                        learnState.setImageResource(R.drawable.discover_list_learned);
                    } else {
                        learnState.setImageResource(R.drawable.discover_list_unlearn);
                    }
                }

            } else {
                learnState.setVisibility(View.GONE);
            }

            // The comment, score and like counters each appear only when their feature is enabled
            // on the item.
            if (data.base.enableComment) {
                commentCount.setVisibility(View.VISIBLE);
                commentCount.setText(String.valueOf(data.count.commentCount));
            } else {
                commentCount.setVisibility(View.GONE);
            }

            if (data.base.enableScore) {
                averageScore.setVisibility(View.VISIBLE);
                averageScore.setText(String.valueOf(data.count.scoreNumber));
            } else {
                averageScore.setVisibility(View.GONE);
            }

            if(data.base.enableLike) {
                likeCount.setVisibility(View.VISIBLE);
                likeCount.setText(String.valueOf(data.count.likeCount));

                // The liked state changes only the left compound drawable; the other three
                // positions stay empty.
                if(data.user.isLike) {
					likeCount.setCompoundDrawablesWithIntrinsicBounds(
							mContext.getResources().getDrawable(R.drawable.wz_discover_list_icon_good_press), null, null, null);
				} else {
					likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.wz_discover_list_icon_good), null, null,
							null);
				}
            } else {
                likeCount.setVisibility(View.GONE);
            }

            // Hidden at the start of every bind. Only a downloadable document, video or audio that
            // is not yet downloaded shows it again, with its size.
            downloadIconPanel.setVisibility(View.GONE);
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
                    // data.isDownloaded is set locally by updateDownloadItemInfo, which hides the
                    // panel once the download is done.
                    if (data.base.document.isDownload && !data.isDownloaded) {
                        downloadIconPanel.setVisibility(View.VISIBLE);
                        download.setText(FileUtils.formatFileSize(data.base.document.documentSize,FileUtils.DecimalFormatType.IntegerFormat));
                    }
                    break;
                case VIDEO:
                    categoryIcon.setImageResource(R.drawable.wz_discover_list_icon_video);
                    categoryIcon.setVisibility(View.VISIBLE);
                    if (data.base.video.isDownload && !data.isDownloaded) {
                        downloadIconPanel.setVisibility(View.VISIBLE);
                        download.setText(FileUtils.formatFileSize(data.base.video.videoSize,FileUtils.DecimalFormatType.IntegerFormat));
                    }
                    break;
                case AUDIO:
                    categoryIcon.setImageResource(R.drawable.wz_discover_list_icon_audio);
                    categoryIcon.setVisibility(View.VISIBLE);
                    if (data.base.audio.isDownload && !data.isDownloaded) {
                        downloadIconPanel.setVisibility(View.VISIBLE);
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
            // The cover is loaded with the screen-based width, which is computed only once per
            // adapter.
            float placeHolderWidth = computerImageWidth();
            ImageFetcher.loadImageBitmap(data.base.imageName, coverImage, placeHolderWidth);
        }
    }

    /**
     * Marks the first item with this itemId as downloaded and redraws, which hides its download
     * panel on the next bind. An unknown id only triggers the redraw.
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
