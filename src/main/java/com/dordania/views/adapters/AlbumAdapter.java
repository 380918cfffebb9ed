/*
 * Adapts a list of AlbumInfo to list rows. setDatas copies the given albums into the adapter's own
 * list and refreshes it. getView reuses a recycled row when there is one, loads the cover from
 * local storage, and fills in the name and count.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.alcedo.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums listed by AlbumListFragment and AlbumFragment, one row each: cover image, name and
 * number of images.
 */
public class AlbumAdapter extends BaseAdapter {

    private List<AlbumInfo> mDatas = new ArrayList<>();

    private Context mContext;

    public AlbumAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The contents are copied, so later changes to the caller's list are not seen until setDatas
     * is called again.
     */
    public void setDatas(List<AlbumInfo> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public AlbumInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_list, parent, false);
        }
        AlbumInfo albumInfo = getItem(position);
        ImageFetcher.loadLocalImage(albumInfo.coverImage, (ImageView) convertView.findViewById(R.id.album_item_cover));
        ((TextView) convertView.findViewById(R.id.album_item_name)).setText(albumInfo.albumName);
        ((TextView) convertView.findViewById(R.id.album_item_count)).setText("(" + albumInfo.albumCount + ")");
        return convertView;
    }
}
