/*
 * Shows the images of one chosen album in a grid and returns the tapped image to the hosting
 * activity. The caller must set the album with setAlbumInfo, and optionally a listener, before the
 * view is created, because onViewCreated runs init once. init queries the device's external image
 * store for rows whose bucket name matches the album, turns each row into an AlbumInfo through
 * parserCursor, keeps those whose path matches the album's path and hands the list to the adapter.
 * A tap puts the chosen item into a result intent and tells the listener the fragment is done.
 */
package com.dordania.views.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.views.adapters.PicListAdapter;
import com.dordania.views.alcedo.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

public class PicSelectFragment extends Fragment {

    private GridView mGrid;

    private PicListAdapter mAdapter;

    private AlbumInfo mAlbumInfo = null;

    private List<AlbumInfo> albumList = new ArrayList<AlbumInfo>();

    /**
     * Told when an image is picked; it may stay null, and then only the activity result is set.
     */
    private FragmentStateChange<AlbumInfo> stateChangeListener;

    public void setStateChangeListener(FragmentStateChange<AlbumInfo> stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public void setAlbumInfo(AlbumInfo mAlbumInfo) {
        this.mAlbumInfo = mAlbumInfo;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pic_select, container, false);

        mGrid = (GridView) rootView.findViewById(R.id.album_grid);

        mAdapter = new PicListAdapter(DordaNiaApplication.dordaniaContext);

        mGrid.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
    }


    protected void init() {
        // 只列出所选相册中的照片

        if (mAlbumInfo == null || TextUtils.isEmpty(mAlbumInfo.albumName)) {

            return;
        }

        albumList.clear();

        // A null projection fetches every column, the album name fills the "?" placeholder, and
        // sorting by modification date descending puts the newest image first.
        Cursor cursor = DordaNiaApplication.dordaniaContext
                .getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null
                        , MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{mAlbumInfo.albumName}, MediaStore.Images.Media.DATE_MODIFIED + " DESC"); // DESC 逆序

        if (cursor != null && cursor.moveToFirst()) {
            do {
                parserCursor(cursor);
            }

            while (cursor.moveToNext());
        }
        // The cursor is closed even when it has no rows, because moveToFirst returning false still
        // leaves it open.
        if (cursor != null) {
            cursor.close();
        }

        // albumList is cleared at the start of init, so running init again does not add the rows a
        // second time.
        mAdapter.setDatas(albumList);

        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AlbumInfo albumInfo = mAdapter.getItem(position);
                Intent intent = new Intent();

                intent.putExtra("AlbumInfo", albumInfo);

                // The listener is called only after the result is stored, so whatever it does on
                // finish already has the result set.
                getActivity().setResult(Activity.RESULT_OK, intent);
                if (stateChangeListener != null) {
                    stateChangeListener.onFinish();
                }
            }
        });
    }

    /**
     * 解析 cursor 结果
     */
    private void parserCursor(Cursor cursor) {

        if (cursor == null)
            return;

        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        albumInfo.setAlbumPath(path);
        albumInfo.imageWidth = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
        albumInfo.imageHeight = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
        albumInfo.imageSize = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
        albumInfo.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
        // thumbnail reuses the full image file path from the DATA column, not a separate thumbnail
        // column.
        albumInfo.thumbnail = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        // A row is kept only when the path set through setAlbumPath equals the selected album's
        // albumPath; mAlbumInfo is non-null here because init returns early otherwise.
        if (albumInfo.albumPath.equals(mAlbumInfo.albumPath)) {
            albumList.add(albumInfo);
        }
    }

}
