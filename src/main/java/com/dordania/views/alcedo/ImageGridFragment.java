/*
 * Shows a three-column grid of device photos or videos read from MediaStore, lets the user toggle
 * items into the shared imageInfoSelectedList, and returns the selection through
 * finishFragmentAndBackData. The arguments pick the mode: ALL lists every image after a leading
 * camera tile, ALBUM lists one bucket's images after the same tile, and VIDEO lists videos with no
 * camera tile and a one-item limit. A CursorLoader started after the view is built fills the
 * adapter, which maps adapter positions to cursor rows and hands each row to a view holder. Both
 * the holders and onRefreshFragment rewrite the title's confirm count and the preview button's
 * state from the shared list. The camera tile launches a capture into a temp file, and
 * onActivityResult returns that single photo.
 */
package com.dordania.views.alcedo;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.common.WZGlobal;
import com.dordania.managers.FileSystemManager;
import com.dordania.utils.Const;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.WZLog;
import com.dordania.views.alcedo.Alcedo.ImageMode;
import com.dordania.views.components.PageTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.dordania.views.alcedo.Alcedo.MAX_SELECT_IMAGE;
import static com.dordania.views.alcedo.Alcedo.createAlbumListFragment;
import static com.dordania.views.alcedo.Alcedo.createImagePreviewFragment;
import static com.dordania.views.alcedo.Alcedo.finishFragmentAndBackData;
import static com.dordania.views.alcedo.Alcedo.imageInfoSelectedList;

public class ImageGridFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, GalleryAlcedoActivity.AlcedoFragment {

    /**
     * These three fields are filled in by ButterKnife.bind in onViewCreated, so they can't be used
     * before that call.
     */
    @BindView(R.id.image_grid_content)
    RecyclerView                      mRecyclerView;

    @BindView(R.id.fragment_image_grid_pagetitle)
    PageTitleView                     mPageTitle;

    @BindView(R.id.fragment_image_grid_preview)
    TextView                          mPreview;

    private ImageGridAdapter mAdapter;

    /**
     * Album bucket name in ALBUM mode; it is also shown as the page title and used as the first
     * selection argument of the album query.
     */
    private String                    mTitle;

    /**
     * Defaults to ALL when the arguments carry no modeName; it decides the query, the camera tile,
     * the title buttons and the selection limit.
     */
    private ImageMode                 mImageMode    = ImageMode.ALL;

    /**
     * Folder path prefix for ALBUM mode; the query matches DATA LIKE this value followed by %.
     */
    private String                    mAlbumPath;

    @Override
    public String getFragmentTag() {
        return "ImageGridFragment";
    }

    @Override
    public void onRefreshFragment() {
        // Re-syncs the grid and title with the shared selection list, which can change outside
        // this grid; with 3 items selected the button reads 确定(3) and preview is enabled, with
        // none it reads 确定 and preview is greyed and unclickable. mAdapter must exist, so this
        // needs onViewCreated to have run.
        mAdapter.notifyDataSetChanged();
        if (imageInfoSelectedList.size() > 0) {
            mPageTitle.setMoreText("确定(" + imageInfoSelectedList.size() + ")");
            mPreview.setClickable(true);
            mPreview.setTextColor(getResources().getColor(R.color.theme_main));
        } else {
            mPageTitle.setMoreText("确定");
            mPreview.setClickable(false);
            mPreview.setTextColor(getResources().getColor(R.color.gray_text));
        }
    }

    /**
     * The bundle may carry title, albumPath and modeName, all read in onViewCreated.
     */
    public static ImageGridFragment newInstance(Bundle bundle) {
        ImageGridFragment fragment = new ImageGridFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come first because every later step touches mPageTitle, mPreview or
        // mRecyclerView.
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            mAlbumPath = bundle.getString("albumPath");
            mPageTitle.setTitleName(mTitle);

            String modeName = bundle.getString("modeName");

            if (!TextUtils.isEmpty(modeName)) {
                // valueOf throws IllegalArgumentException for a name that isn't an ImageMode
                // constant; an absent or empty name keeps ALL.
                mImageMode = ImageMode.valueOf(modeName);
            }

        }

        // Starts as the plain OK label; the count is added only once something is selected.
        mPageTitle.setMoreText(R.string.ok);
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // 视频选择逻辑增加限制逻辑
                if (mImageMode == ImageMode.VIDEO && imageInfoSelectedList != null && imageInfoSelectedList.size() > 0) {
                    // Only the first selected item is checked, since VIDEO mode allows one
                    // selection; a file over 100 * 1024 * 1024 = 104857600 bytes shows a toast and
                    // blocks returning, while a missing file has length 0 and passes.
                    ImageInfo imgInfo = imageInfoSelectedList.get(0);
                    String path = imgInfo.getPath();
                    File file = new File(path);
                    long len = file.length();
                    if (len > 100 * 1024 * 1024) {
                        String tips = getResources().getString(R.string.video_range_maxlen);
                        WZGlobal.toast(tips);
                        return;
                    }
                }
                // Also runs when nothing is selected.
                finishFragmentAndBackData(getActivity(), imageInfoSelectedList);
            }
        });
        // Only ALL mode offers an album button; ALBUM mode's left button simply goes back, and
        // VIDEO keeps the default left button but hides preview.
        if (mImageMode == ImageMode.ALL) {
            mPageTitle.setLeftText(R.string.alcedo_album);
            mPageTitle.setLeftListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    Fragment fragment = createAlbumListFragment();
                    GalleryAlcedoActivity.AlcedoFragment alcedoFragment = (GalleryAlcedoActivity.AlcedoFragment) fragment;
                    // The album list is added over this grid rather than replacing it and is put
                    // on the back stack, so Back returns to this grid with its state.
                    getFragmentManager().beginTransaction().add(R.id.fragment_content, fragment, alcedoFragment.getFragmentTag()).addToBackStack(alcedoFragment.getFragmentTag()).commit();
                }
            });
        } else if (ImageMode.ALBUM == mImageMode) {
            mPageTitle.setLeftListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    getActivity().onBackPressed();
                }
            });
        } else if (mImageMode == ImageMode.VIDEO) {
            mPreview.setVisibility(View.GONE);
        }

        mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same add-and-back-stack pattern as the album button, with the preview screen on
                // top of the grid.
                Fragment fragment = createImagePreviewFragment();
                GalleryAlcedoActivity.AlcedoFragment alcedoFragment = (GalleryAlcedoActivity.AlcedoFragment) fragment;
                getFragmentManager().beginTransaction().add(R.id.fragment_content, fragment, alcedoFragment.getFragmentTag()).addToBackStack(alcedoFragment.getFragmentTag()).commit();
            }
        });
        // Preview starts disabled until a tile click or onRefreshFragment finds a selection.
        mPreview.setClickable(false);

        // Three columns, matching the width / 3 tile size computed in each view holder.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no cursor, so it shows just the camera tile, or nothing in VIDEO
        // mode, until the loader delivers.
        mAdapter = new ImageGridAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so mAdapter exists by the time
        // onLoadFinished swaps in the cursor. Id 1 is the only loader, and onCreateLoader ignores
        // the empty bundle.
        getLoaderManager().initLoader(1, new Bundle(), this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        // All three queries sort by DATE_ADDED descending, newest first.
        if (ImageMode.ALL == mImageMode) {
            loader = new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } else if (ImageMode.VIDEO == mImageMode) {
            // VIDEO uses an explicit projection; DATA and DATE_MODIFIED are the columns the view
            // holder reads.
            String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DISPLAY_NAME};
            loader = new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        } else {
            // Any mode other than ALL and VIDEO lands here. Example: title Camera and albumPath
            // /sdcard/DCIM/Camera give bucket = 'Camera' and DATA LIKE '/sdcard/DCIM/Camera%'.
            String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=? AND " + MediaStore.Images.Media.DATA + " LIKE ?";
            loader = new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, new String[] { mTitle, mAlbumPath + "%" }, MediaStore.Images.Media.DATE_ADDED + " DESC");
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // CursorLoader manages the cursor's lifetime, so it is only swapped here, never closed.
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the reference when the loader resets keeps later binds off a cursor the loader
        // may close; getItemCount then treats the data as empty.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera request code is handled; a cancelled capture returns nothing and leaves
        // the grid open.
        if (resultCode == Activity.RESULT_OK && Const.CAMERA_REQUEST_CODE == requestCode) {
            // The file comes from the same getTempImageFile call used to build the EXTRA_OUTPUT
            // Uri; the returned list holds just this photo and ignores the shared selection.
            File outFile = FileSystemManager.getTempImageFile();
            // The type argument 0 equals ImageInfo.TYPE_IMG.
            ImageInfo info = ImageInfo.generateImage(outFile.getAbsolutePath(), (int) outFile.lastModified(), 0);
            ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
            imageInfoList.add(info);
            finishFragmentAndBackData(getActivity(), imageInfoList);
        }
    }

    /**
     * Cursor-backed adapter: outside VIDEO mode, adapter position 0 is the camera tile and every
     * other position p shows cursor row p - 1.
     */
    private class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final String          TAG            = getClass().getSimpleName();

        private final int             ITEM_TYPE_CAMERA = 1;

        private final int             ITEM_TYPE_IMAGE = 2;

        private final int             ITEM_TYPE_VIDEO  = 3;

        private final LayoutInflater  mInflater;

        private Cursor                mCursor;

        private ImageGridAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Video items reuse ImageViewHolder; any other view type gives null.
            return ITEM_TYPE_CAMERA == viewType ? new CameraViewHolder(mInflater, parent)
                                                    : ITEM_TYPE_IMAGE == viewType ? new ImageViewHolder(mInflater, parent, imageInfoSelectedList)
                                                                                  : ITEM_TYPE_VIDEO == viewType ? new ImageViewHolder(mInflater, parent, imageInfoSelectedList) 
                                                                                                                : null;
        }

        @Override 
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The camera tile takes nothing from the cursor and only attaches its click listener.
            if (holder instanceof CameraViewHolder) {
                ((CameraViewHolder) holder).bind(null, 0);
            } else {
                ImageViewHolder viewHolder = (ImageViewHolder) holder;
                int pos = 0;
                if (mImageMode == ImageMode.VIDEO) {
                    pos = position;
                } else {
                    // Shifts past the camera tile, so adapter position 5 reads cursor row 4.
                    pos = position - 1;
                }
                WZLog.d(TAG, "[onBindViewHolder] model:" + mImageMode + " pos:" + pos + " postion:" + position);
                // The cursor is non-null here, because with a null cursor getItemCount leaves only
                // the camera tile, or no items in VIDEO mode.
                mCursor.moveToPosition(pos);
                viewHolder.bind(mCursor, pos);
            }
        }
        
        @Override
        public int getItemViewType(int position) {
            if (mImageMode == ImageMode.VIDEO) {
                return ITEM_TYPE_VIDEO;
            } else {
                // Outside VIDEO mode, only position 0 is the camera tile.
                return position == 0 ? ITEM_TYPE_CAMERA : ITEM_TYPE_IMAGE;
            }
        }

        @Override
        public int getItemCount() {
            if (mImageMode == ImageMode.VIDEO) {
                return mCursor == null ? 0 : mCursor.getCount();
            }
            // A null cursor still yields 1 so the camera tile shows before loading; 20 rows give
            // 21 items.
            return mCursor == null ? 1 : mCursor.getCount() + 1;
        }

        private void swapCursor(Cursor cursor) {
            mCursor = cursor;
            // Full refresh, because the whole result set may differ from the old one.
            notifyDataSetChanged();
        }
    }

    /**
     * Camera tile, sized like the image tiles, which launches a capture when tapped.
     */
    private class CameraViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int                        mItemSize;

        /**
         * Field initializers run after the ViewHolder super constructor but before the constructor
         * body, so these params are ready when the body applies them; computeItemSize also fills
         * mItemSize.
         */
        private FrameLayout.LayoutParams   mItemLayoutParams = computeItemSize();

        private ImageView                  mImage;

        CameraViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_image_grid_camera, parent, false));
            itemView.setLayoutParams(mItemLayoutParams);
            mImage = (ImageView) itemView.findViewById(R.id.item_image);
        }

        public void bind(Cursor cursor, int position) {

            // The listener is set on each bind; the cursor and position arguments are unused.
            mImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_image) {
                // launch camera
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture is written to this file through EXTRA_OUTPUT, so onActivityResult
                // reads the photo from the file, not from the result intent.
                File outFile = FileSystemManager.getTempImageFile();
                Uri fileUri = Uri.fromFile(outFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // 保存数据
                // Called on the fragment, so the result arrives in this fragment's
                // onActivityResult.
                startActivityForResult(intent, Const.CAMERA_REQUEST_CODE);
            }
        }

        private FrameLayout.LayoutParams computeItemSize() {
            WindowManager     wm          = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Point             screenPoint = new Point();
            wm.getDefaultDisplay().getSize(screenPoint);
            // Screen width in pixels split over three columns, so 1080 px gives 360 px square
            // tiles; integer division drops any remainder.
            mItemSize = screenPoint.x / 3;
            return new FrameLayout.LayoutParams(mItemSize, mItemSize);
        }
    }

    /**
     * Tile for one image or video row; it holds the shared selection list and toggles membership
     * on tap.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final String                     TAG               = getClass().getSimpleName();

        private int                              mItemSize;

        private List<ImageInfo>                  mImageSelectedList;

        private FrameLayout.LayoutParams         mItemLayoutParams;

        private SimpleDraweeView                        mImage;

        private ImageView                        mImageSelectIcon;

        private ImageView                        mImgVideoIcon;

        ImageViewHolder(LayoutInflater inflater, ViewGroup parent, @NonNull List<ImageInfo> imageInfoList) {
            super(inflater.inflate(R.layout.item_image_grid, parent, false));
            // This is the imageInfoSelectedList object itself, so changes made here show up
            // wherever that list is read.
            mImageSelectedList = imageInfoList;
            mItemLayoutParams = computeItemSize();
            itemView.setLayoutParams(mItemLayoutParams);
            mImage = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            mImageSelectIcon = (ImageView) itemView.findViewById(R.id.item_select_icon);
            mImgVideoIcon = (ImageView) itemView.findViewById(R.id.video_logo_icon);

        }

        /**
         * Expects onBindViewHolder to have already moved the cursor to the row; the position
         * argument is unused.
         */
        public void bind(Cursor cursor, int position) {
            String path = null;
            if (mImageMode == ImageMode.VIDEO) {
                // getColumnIndex returns -1 if DATA is missing from the projection; the logged
                // column names help trace that case.
                int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                String[] arr = cursor.getColumnNames();
                StringBuilder builder = new StringBuilder();
                for (String column : arr) {
                    builder.append(column + "\t");
                }
                WZLog.d(TAG, "[bind] index:" + index + " arr:" + builder.toString());
                path = cursor.getString(index);
            } else {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }

            WZLog.d(TAG, "[bind] path:" + path);
            int modifyTime;
            int type;
            if (mImageMode == ImageMode.VIDEO) {
                // MediaStore stores DATE_MODIFIED in seconds, which fits in an int.
                modifyTime = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                type = ImageInfo.TYPE_VIDEO;
            } else {
                modifyTime = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                type = ImageInfo.TYPE_IMG;
            }
            // A new object is built on each bind, but equality uses only path and modify time, so
            // contains still finds a matching entry in the selection.
            ImageInfo imageInfo = ImageInfo.generateImage(path, modifyTime, type);

            if (mImageSelectedList.contains(imageInfo)) {
                mImageSelectIcon.setActivated(true);
            } else {
                mImageSelectIcon.setActivated(false);
            }

            // load image
            ImageFetcher.loadImageFromLocal(imageInfo.getPath(), mImage, mItemSize, mItemSize);

            // The tag carries the item to onClick, since the holder keeps no field for its current
            // item.
            mImage.setTag(imageInfo);
            mImage.setOnClickListener(this);

            // Holders are recycled, so the video badge is set on every bind, never only on the
            // first.
            if (mImageMode == ImageMode.VIDEO) {
                mImgVideoIcon.setVisibility(View.VISIBLE);
            } else {
                mImgVideoIcon.setVisibility(View.GONE);
            }
        }
        @Override
        public void onClick(View v) {
            // A true result from remove means the item was selected, so one call both tests and
            // deselects it; otherwise the item is added if it is under the mode's limit.
            if (v.getId() == R.id.item_image) {
                ImageInfo imageInfo = (ImageInfo) v.getTag();
                if (imageInfo != null) {
                    if (!mImageSelectedList.remove(imageInfo)) {
                        // 放入被选择的集合中
                        if (mImageMode == ImageMode.VIDEO) {
                            // 只能选择一个视频
                            if (mImageSelectedList.size() < 1) {
                                // In VIDEO mode the limit is one, so a second video gets a toast
                                // and nothing changes.
                                mImageSelectedList.add(imageInfo);
                                // 改变选中状态
                                mImageSelectIcon.setActivated(true);
                            } else {
                                Toast.makeText(getActivity(), "视频已经到了最大上限了", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // MAX_SELECT_IMAGE caps images; at the cap a toast appears and the
                            // selection stays as it is.
                            if (mImageSelectedList.size() < MAX_SELECT_IMAGE) {
                                mImageSelectedList.add(imageInfo);
                                // 改变选中状态
                                mImageSelectIcon.setActivated(true);
                            } else {
                                Toast.makeText(getActivity(), "选图已经到了最大上限了", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // 改变选中状态
                        mImageSelectIcon.setActivated(false);
                    }
                }
                // Same title and preview update as onRefreshFragment, done without refreshing the
                // whole grid.
                if (mImageSelectedList.size() > 0) {
                    mPageTitle.setMoreText("确定(" + mImageSelectedList.size() + ")");
                    mPreview.setClickable(true);
                    mPreview.setTextColor(getResources().getColor(R.color.theme_main));
                } else {
                    mPageTitle.setMoreText("确定");
                    mPreview.setClickable(false);
                    mPreview.setTextColor(getResources().getColor(R.color.gray_text));
                }
            }
        }

        /**
         * Same width / 3 sizing as the camera tile; mItemSize is also the size passed to
         * ImageFetcher when loading the image.
         */
        private FrameLayout.LayoutParams computeItemSize() {
            WindowManager     wm          = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Point             screenPoint = new Point();
            wm.getDefaultDisplay().getSize(screenPoint);
            mItemSize = screenPoint.x / 3;
            return new FrameLayout.LayoutParams(mItemSize, mItemSize);
        }
    }
}
