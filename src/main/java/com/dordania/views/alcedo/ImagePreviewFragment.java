/*
 * Full-screen preview of the images in the shared selection list, letting the user page through
 * them, toggle each one in or out of that selection, and confirm. On view creation the selection
 * is copied into a local list that backs the pager, so pages stay put even after an image is
 * deselected. A page listener keeps the title counter, the current image and the select indicator
 * in step. The selector button then edits the shared list for whichever image is current, and the
 * title's confirm action hands that list back.
 */
package com.dordania.views.alcedo;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.components.ControllableViewPager;
import com.dordania.views.components.PageTitleView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImagePreviewFragment extends Fragment implements GalleryAlcedoActivity.AlcedoFragment {

    @BindView(R.id.fragment_image_preview_pagetitle)
    PageTitleView mPageTitle;
    @BindView(R.id.fragment_image_preview_viewpager)
    ControllableViewPager mViewPager;
    @BindView(R.id.fragment_image_preview_operatecontainer)
    View mOperateContainer;
    @BindView(R.id.fragment_image_preview_btn_turn)
    ImageView mBtnTurn;
    @BindView(R.id.fragment_image_preview_btn_save_pic)
    TextView mBtnSave;
    @BindView(R.id.fragment_image_preview_btn_back)
    ImageView mBtnBack;
    @BindView(R.id.fragment_image_selectstate)
    ImageView mImageSelectState;

    /**
     * Snapshot of the selection taken once in onViewCreated; it is never shrunk, so positions stay
     * valid while the shared list changes.
     */
    private ArrayList<ImageInfo> mImageList = new ArrayList<>();
    /**
     * Image on the page currently shown; the select toggle reads and writes the shared list
     * through it.
     */
    private ImageInfo currentImage;

    @Override
    public String getFragmentTag() {
        return "ImagePreviewFragment";
    }

    public static ImagePreviewFragment newInstance(Bundle bundle){
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        mPageTitle.setMoreText(getString(R.string.ok));
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // Returns the shared selection as it stands now, including any toggles made on
                // this screen.
                Alcedo.finishFragmentAndBackData(getActivity(), Alcedo.imageInfoSelectedList);
            }
        });
        mPageTitle.setLeftListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                getActivity().onBackPressed();
            }
        });

        // Copy rather than alias the shared list, so removing an image from the selection does not
        // remove its page.
        for (ImageInfo info : Alcedo.imageInfoSelectedList){
            mImageList.add(info);
        }
        // Requires at least one selected image on entry; with an empty selection get(0) throws.
        currentImage = mImageList.get(0);
        setTitleIndex(0);
        // The first page is not reported through onPageSelected, so its title and marker are set
        // here; it came from the selection, so it starts marked.
        mImageSelectState.setActivated(true);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                setTitleIndex(position);
                currentImage = mImageList.get(position);
                // Re-derive the marker from the shared list, since the user may have toggled this
                // image on an earlier visit.
                if (Alcedo.imageInfoSelectedList.contains(currentImage)){
                    mImageSelectState.setActivated(true);
                }else{
                    mImageSelectState.setActivated(false);
                }
            }
        });
        ImagePageAdapter mAdapter = new ImagePageAdapter();
        mViewPager.setAdapter(mAdapter);
        // setData copies the list and calls notifyDataSetChanged, so the pager picks up the pages
        // after it has already been attached.
        mAdapter.setData(mImageList);

        mImageSelectState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activated state is flipped first and then decides the list update: activated
                // adds, inactive removes.
                mImageSelectState.setActivated(!mImageSelectState.isActivated());
                if (mImageSelectState.isActivated()){
                    // The contains check keeps a single entry per image if the marker is
                    // re-activated.
                    if (!Alcedo.imageInfoSelectedList.contains(currentImage)){
                        Alcedo.imageInfoSelectedList.add(currentImage);
                    }
                }else{
                    Alcedo.imageInfoSelectedList.remove(currentImage);
                }
            }
        });
    }

    @Override
    public void onRefreshFragment() {

    }

    /**
     * Converts the zero-based page index to a one-based label, e.g. position 2 of 5 images shows
     * "3/5".
     */
    private void setTitleIndex(int currentIndex) {
        currentIndex++;
        int count = mImageList.size();
        mPageTitle.setTitleName(currentIndex + "/" + count);
    }

    /**
     * Builds one zoomable PhotoView per page from the local file path; the page key returned is
     * the view itself.
     */
    private class ImagePageAdapter extends PagerAdapter {

        private List<ImageInfo> mDataset = new ArrayList<>();

        public void setData(List<ImageInfo> dataset) {
            // A null dataset is ignored and the current pages are kept.
            if (null != dataset) {
                mDataset.clear();
                mDataset.addAll(dataset);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mDataset.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the added view as its key
            // object.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            ImageInfo data = mDataset.get(position);
            PhotoView photoView = new PhotoView(container.getContext());
            ImageFetcher.loadLocalImage(data.getPath(), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page view added in instantiateItem when the pager drops that position.
            container.removeView((View) object);
        }
    }

}
