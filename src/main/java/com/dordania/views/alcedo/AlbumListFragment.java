/*
 * Lists the image folders found on external storage. After the view exists, init queries
 * MediaStore images once, folds each row into albumList by album path while counting images per
 * folder, sorts newest first and hands the list to AlbumAdapter. Tapping a folder pushes an image
 * grid for that folder onto the back stack. When this screen is revealed again, the activity's
 * back-stack listener calls onRefreshFragment, which only redraws the adapter.
 */
package com.dordania.views.alcedo;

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
import com.dordania.views.components.PageTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumListFragment extends Fragment implements AdapterView.OnItemClickListener, GalleryAlcedoActivity.AlcedoFragment {

    private List<AlbumInfo> albumList = new ArrayList<>();
    /**
     * Keeps init from querying again if the view is recreated on the same instance; without it
     * every row would be counted a second time into the retained albumList.
     */
    private boolean hasLoaded = false;
    private AlbumAdapter mAdapter;

    @Override
    public String getFragmentTag() {
        return "AlbumListFragment";
    }

    @Override
    public void onRefreshFragment() {
        // Relies on onViewCreated having already assigned mAdapter.
        mAdapter.notifyDataSetChanged();
    }

    public static AlbumListFragment newInstance(Bundle bundle) {
        AlbumListFragment fragment = new AlbumListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PageTitleView mPageTitle = (PageTitleView) view.findViewById(R.id.fragment_album_list_pagetitle);
        mPageTitle.hideMoreBtn();
        mPageTitle.setLeftListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                getActivity().onBackPressed();
            }
        });
        // The title comes from the Bundle built by Alcedo.createAlbumListFragment.
        Bundle bundle =getArguments();
        if(bundle!=null){
            String title =bundle.getString("title");
            mPageTitle.setTitleName(title);
        }
        ListView mList = (ListView) view.findViewById(R.id.album_list);
        // The adapter must exist before init, which pushes the list into it.
        mAdapter = new AlbumAdapter(DordaNiaApplication.dordaniaContext);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        init();
    }

    private void init() {
        if (!hasLoaded) {
            // Rows arrive newest first, so the first row seen for a folder is its newest image,
            // and that row supplies the entry's cover, size, dates and mime type.
            Cursor cursor = DordaNiaApplication.dordaniaContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        parserCursor(cursor);
                    } while (cursor.moveToNext());
                }
            } finally {
                // The cursor is closed even if parsing a row throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            hasLoaded = true;
        }
        // Sorting and handing data to the adapter run on every call, including when the query is
        // skipped.
        Collections.sort(albumList);
        mAdapter.setDatas(albumList);
    }

    private void parserCursor(Cursor cursor) {
        if (cursor == null) {
            do {
                return;
            } while (false);
        }

        AlbumInfo albumInfo = new AlbumInfo();
        // albumName must be set before setAlbumPath, which searches the image path for this name.
        albumInfo.albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        String mediaData = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        albumInfo.setAlbumPath(mediaData);
        albumInfo.imageWidth = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
        albumInfo.imageHeight = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
        albumInfo.imageSize = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
        albumInfo.modifyDate = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
        albumInfo.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
        // The thumbnail is the same DATA path as the cover image.
        albumInfo.thumbnail = cursor.getString(cursor.getColumnIndex((MediaStore.Images.Media.DATA)));
        boolean hasData = false;
        // Linear scan using equals on albumPath. A later row from a known folder only increments
        // that entry's count, and the rest of its fields are discarded.
        for (AlbumInfo cacheInfo : albumList) {
            if (albumInfo.equals(cacheInfo)) {
                hasData = true;
                cacheInfo.albumCount++;
                break;
            }
        }
        if (!hasData) {
            // A new entry starts at one image.
            albumInfo.albumCount = 1;
            albumList.add(albumInfo);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumInfo albumInfo = mAdapter.getItem(position);
        // The grid opens in ALBUM mode with this folder's name as its title and its path as the
        // filter.
        Fragment fragment = Alcedo.createImageGridFragment(Alcedo.ImageMode.ALBUM, albumInfo.albumName, albumInfo.albumPath);
        GalleryAlcedoActivity.AlcedoFragment alcedoFragment = (GalleryAlcedoActivity.AlcedoFragment) fragment;
        // The grid is added on top rather than replacing this list, and the back-stack entry is
        // named with the fragment's tag so the activity's listener can find it by that name.
        getFragmentManager().beginTransaction()
                .add(R.id.fragment_content, fragment, alcedoFragment.getFragmentTag())
                .addToBackStack(alcedoFragment.getFragmentTag())
                .commit();
    }
}
