/*
 * Adapts a list of discovery item packages to a ListView, one row per package. The list can be
 * replaced (reSetList), swapped for an empty one (clearData) or extended (appendList), and each
 * change triggers notifyDataSetChanged. getView inflates a row layout only when no recycled view
 * is offered and keeps a ViewHolder in the view's tag. The holder then reads the item at the row's
 * position through getItem and fills in its time, title, category icon and cover image.
 */
package com.dordania.views.discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.proto.DiscoverV2Protos;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySecondaryPackListAdapter extends BaseAdapter {
    private Context mContext;
    private List<DiscoverV2Protos.ItemPackage> mList;

    /**
     * Keeps the given list object itself, so a later appendList adds into that same caller-owned
     * list.
     */
    public void reSetList(List<DiscoverV2Protos.ItemPackage> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * A null list is left null, and getCount keeps reporting 0. Otherwise a new empty list is
     * swapped in and the previously held list is left unmodified.
     */
    public void clearData() {
        if (mList != null) {
            mList = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    /**
     * Needs a non-null list from the constructor or reSetList, because addAll is called on it
     * directly.
     */
    public void appendList(List<DiscoverV2Protos.ItemPackage> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public DiscoverySecondaryPackListAdapter(Context context, List<DiscoverV2Protos.ItemPackage> list) {
        super();
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for any position at or past the end. Negative positions are not checked
        // here.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the package's module id as the row id and falls back to the position when no item
        // exists. For example, position 7 with 5 items returns 7.
        return mList != null && position < mList.size() ? (long) mList.get(position).getModuleId(): position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the ListView attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_v2_secondary,
                    null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder created when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.onBindView(position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.learnstate)
        ImageView learnState;
        @BindView(R.id.txt_time)
        TextView createTime;
        @BindView(R.id.txt_title)
        TextView title;
        @BindView(R.id.txt_size)
        TextView download;
        @BindView(R.id.img_icon)
        ImageView coverImage;
        @BindView(R.id.item_quiz_state)
        ImageView quizStateImage;
        @BindView(R.id.img_type)
        ImageView categoryIcon;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this,convertView);
        }

        public void onBindView(int position) {
            // Nothing is rebound when getItem returns null, so the row keeps whatever it last
            // showed.
            final DiscoverV2Protos.ItemPackage itemPkg = (DiscoverV2Protos.ItemPackage) getItem(position);
            if (itemPkg != null) {
                createTime.setText(TimeUtils.getChatTimeDesc(itemPkg.getCreateTime(), false));
                title.setText(itemPkg.getItemPackageName());
                // Every row here is an item package, so the quiz-state marker is hidden and the
                // package icon is shown unconditionally.
                quizStateImage.setVisibility(View.GONE);
                categoryIcon.setVisibility(View.VISIBLE);
                categoryIcon.setImageResource(R.drawable.wz_discover_list_icon_itempackage);
                // Loads the cover at the 480 size prefix and shows the loading drawable until it
                // arrives.
                ImageFetcher.loadImage(itemPkg.getImageName(), coverImage,
                        ImageFetcher.ImageLoadSize.IMAGE_480_URL_PREFIX,
                        R.drawable.wz_image_turn_laoding);
            }
        }
    }

}
