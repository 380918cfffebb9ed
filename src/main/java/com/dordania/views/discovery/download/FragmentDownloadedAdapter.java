/*
 * Feeds a ListView of downloaded files from an in-memory copy of DownloadFile records, with an
 * edit mode driven by a shared list of selected item ids. setData replaces the rows, and
 * launchEidtMode shows or hides the row checkboxes and clears the selection. Tapping a checkbox
 * toggles that row's id, and tapping elsewhere in the row opens the detail screen for the item.
 * deleteFileBySelectItem deletes every selected file from disk, from the list and from Realm.
 * Changes to data or selection call notifyDataSetChanged, so getView redraws rows from this shared
 * state.
 */
package com.dordania.views.discovery.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordania.R;
import com.dordania.database.realmmodels.DownloadFile;
import com.dordania.utils.FileUtils;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.WZLog;
import com.dordania.utils.WzImageUtil;
import com.dordania.views.activitys.ActivityDiscoveryDetail;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentDownloadedAdapter extends BaseAdapter{

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Edit-mode flag. getView shows each row's checkbox only while it is true.
     */
    private boolean isLaunched;
    private Context mContext;
    private List<DownloadFile> mDataSet = new ArrayList<>();
    /**
     * Selected item ids are compared against realmGet$itemId. The list is shared by all view
     * holders and read on every bind, so contains and remove are linear scans.
     */
    private List<Long> mSelectItemIdList = new ArrayList<>();

    FragmentDownloadedAdapter(Context context){
        mContext = context;
    }

    /**
     * A null argument leaves the current rows untouched. Otherwise the entries are copied into the
     * adapter's own list, so later changes to the caller's list do not show.
     */
    public void setData(List<DownloadFile> datas){
        if (null != datas){
            mDataSet.clear();
            mDataSet.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, so a caller that edits it bypasses notifyDataSetChanged.
     */
    public List<DownloadFile> getDataList() {
        return mDataSet;
    }

    /**
     * Every selected id rescans the whole list, so 2 ids over 10 files means 20 comparisons. The
     * file is deleted and removed through the iterator before its Realm record is deleted, because
     * a deleted Realm object can no longer be read.
     */
    public void deleteFileBySelectItem() {
        for (Long itemId : mSelectItemIdList) {
            Iterator<DownloadFile> iterator = mDataSet.iterator();
            while (iterator.hasNext()) {
                final DownloadFile file = iterator.next();
                if (itemId == file.realmGet$itemId()) {
                    file.deleteFile();
                    iterator.remove();
                    Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            file.deleteFromRealm();
                        }
                    });
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clearing first means false deselects everything and true reselects every row's id. The
     * result is always true. No redraw happens here, so the caller must refresh the rows.
     */
    public boolean setSelectAll(boolean isSelectAll) {
        mSelectItemIdList.clear();
        if (isSelectAll) {
            Iterator<DownloadFile> iterator = mDataSet.iterator();
            while (iterator.hasNext()) {
                DownloadFile file = iterator.next();
                mSelectItemIdList.add(file.realmGet$itemId());
            }
        }

        return true;
    }

    /**
     * Entering and leaving edit mode both start from an empty selection.
     */
    public void launchEidtMode(boolean isLaunched) {
        this.isLaunched = isLaunched;
        mSelectItemIdList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public DownloadFile getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever setData changes the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadedViewHolder viewHolder = null;
        // New rows are inflated without attaching to the parent, and their holder is kept in the
        // view tag. Recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wz_item_downloaded_view, parent, false);
            viewHolder = new DownloadedViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DownloadedViewHolder)convertView.getTag();
        }

        // Visibility is set on every bind because a recycled row keeps whatever state it had for
        // its previous item.
        if (isLaunched) {
            viewHolder.itemSelect.setVisibility(View.VISIBLE);
        } else{
            viewHolder.itemSelect.setVisibility(View.GONE);
        }
        DownloadFile file = getItem(position);
        viewHolder.onBindView(file);

        return convertView;
    }

    class DownloadedViewHolder {
        /**
         * This is the item most recently bound, so the click handlers act on the row currently
         * shown rather than the one first inflated.
         */
        private DownloadFile mItem;
        @BindView(R.id.item_list_downloaded_title)
        TextView itemName;
        @BindView(R.id.item_list_downloaded_image)
        ImageView imageIcon;
        @BindView(R.id.item_list_downloaded_type)
        ImageView fileType;
        @BindView(R.id.item_list_downloaded_size)
        TextView fileSize;
        @BindView(R.id.item_list_downloaded_cb)
        ImageView itemSelect;


        DownloadedViewHolder(View itemView){
            ButterKnife.bind(this, itemView);
        }

        private void onBindView(DownloadFile item) {
            mItem = item;
            // Uses showName when it is non-empty, otherwise falls back to fileName.
            if (!TextUtils.isEmpty(mItem.realmGet$showName())) {
                itemName.setText(mItem.realmGet$showName());
            } else {
                itemName.setText(mItem.realmGet$fileName());
            }

            WZLog.d(TAG,"[onBindView] showImgIcon:"+item.realmGet$showImgIcon()+" fileType:"+item.realmGet$fileType());
            // An empty fileType leaves the type icon unchanged, so a recycled row can keep the
            // previous item's icon.
            if (!TextUtils.isEmpty(item.realmGet$fileType())) {
                WzImageUtil.setImageSrcByMediaType(fileType, item.realmGet$fileType());
            }
            fileSize.setText(FileUtils.formatFileSize(mItem.realmGet$size(), FileUtils.DecimalFormatType.HundredthFormat));

            ImageFetcher.loadImage(mItem.realmGet$showImgIcon(), imageIcon, ImageFetcher.ImageLoadSize.IMAGE_240_URL_PREFIX, 0);
            // Reads the shared selection list, so the chosen or unchosen image follows
            // onSelectClick and setSelectAll.
            if (mSelectItemIdList.contains(mItem.realmGet$itemId())) {
                itemSelect.setImageResource(R.drawable.wz_user_icon_chosen);
            } else {
                itemSelect.setImageResource(R.drawable.wz_user_icon_unchosen);
            }
        }

        @OnClick(R.id.item_list_download_container)
        void onItemContainer(View view) {
            // Passes the item id as the "itemId" extra and starts the activity from the tapped
            // view's context.
            Intent intent = new Intent(mContext, ActivityDiscoveryDetail.class);
            intent.putExtra("itemId", mItem.realmGet$itemId());
            view.getContext().startActivity(intent);
        }

        @OnClick(R.id.item_list_downloaded_cb)
        void onSelectClick(View view) {
            // Toggles this item's id in the selection. notifyDataSetChanged then redraws every row
            // so the checkbox image updates.
            if (mSelectItemIdList.contains(mItem.realmGet$itemId())) {
                mSelectItemIdList.remove(mItem.realmGet$itemId());
            } else {
                mSelectItemIdList.add(mItem.realmGet$itemId());
            }

            notifyDataSetChanged();
        }
    }
}
