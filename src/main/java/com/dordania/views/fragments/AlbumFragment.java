/*
 * Lists the device's image albums. On the first view creation init queries MediaStore for every
 * external image, newest modified first, and parserCursor folds the rows into one AlbumInfo per
 * album, matched by AlbumInfo.equals, with a count of its images. The list is then sorted and
 * given to AlbumAdapter; hasLoaded keeps the query to once per fragment instance, so later view
 * creations only re-sort and resend the kept list. A tapped row's AlbumInfo goes to the
 * FragmentStateChange listener when one is set.
 */
package com.dordania.views.fragments;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.views.adapters.AlbumAdapter;
import com.dordania.views.alcedo.AlbumInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumFragment extends Fragment implements AdapterView.OnItemClickListener{

    private List<AlbumInfo> albumList = new ArrayList<>();

    private AlbumAdapter mAdapter;

    private FragmentStateChange<AlbumInfo> stateChangeListener;


    public void setStateChangeListener(FragmentStateChange<AlbumInfo> stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * Set after the first query, even an empty one or one whose cursor is null, so that query
     * never runs again for this instance.
     */
    private boolean hasLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        ListView mList = (ListView) view.findViewById(R.id.album_list);
        mAdapter = new AlbumAdapter(DordaNiaApplication.dordaniaContext);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    protected void init() {
        if (!hasLoaded) {
            // With a null projection every column is returned; sorting by DATE_MODIFIED descending
            // means the first row seen for an album is its newest image, and that row's path and
            // thumbnail stay as the album's.
            Cursor cursor = DordaNiaApplication.dordaniaContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        parserCursor(cursor);
                    } while(cursor.moveToNext());
                }
            } finally {
                // Closed in finally so the cursor is freed even if parsing throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            hasLoaded = true;
        }
        // Ordered by AlbumInfo's own compareTo.
        Collections.sort(albumList);
        mAdapter.setDatas(albumList);
    }

    private void parserCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        String mediaData = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        albumInfo.setAlbumPath(mediaData);
        albumInfo.imageWidth = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
        albumInfo.imageHeight = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
        albumInfo.imageSize = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
        albumInfo.modifyDate = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
        albumInfo.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
        albumInfo.thumbnail = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        // images of an album already seen only raise its count
        boolean hasData = false;
        // Linear search over the albums so far; e.g. three images in album A and one in B leave
        // two entries, A with count 3 and B with 1.
        for (AlbumInfo info : albumList) {
            if (albumInfo.equals(info)) {
                hasData = true;
                info.albumCount++;
                break;
            }
        }
        if (!hasData) {
            albumInfo.albumCount = 1;
            albumList.add(albumInfo);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item is not forwarded.
        AlbumInfo albumInfo = mAdapter.getItem(position);
        if (stateChangeListener != null && albumInfo != null) {
            stateChangeListener.onItemClick(albumInfo);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
