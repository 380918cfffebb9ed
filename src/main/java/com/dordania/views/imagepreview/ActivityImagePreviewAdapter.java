/*
 * Supplies a ViewPager with one ImageFragment per ImageModel, building each page from the model at
 * that position. It also remembers the fragment the pager last reported as primary, so the hosting
 * activity can rotate or capture the image the user is looking at.
 */
package com.dordania.views.imagepreview;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dordania.views.imagepreview.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

//ImageDetail (图片预览)Activity的adapter
public class ActivityImagePreviewAdapter extends FragmentPagerAdapter {
    private List<ImageModel> data = new ArrayList<>();

    private ImageFragment currentPager;  //当前显示的fragment

    public ActivityImagePreviewAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public ImageFragment getItem(int position) {

        ImageModel model = data.get(position);

        return ImageFragment.newInstance(model);

    }


    @Override
    public int getCount() {
        return data.size();
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        // With no data there is no page to track, so the primary fragment stays as it was, or null
        // before any data arrives.
        if (null == data || data.size() <= 0) {
            return;
        }

        // The object passed in is the fragment actually on screen; getCurrentPager returns it and
        // stays null until the pager first calls this method.
        currentPager = (ImageFragment) object;

        ImageModel model = data.get(position);

        ImageFragment fragment = ImageFragment.newInstance(model);

        super.setPrimaryItem(container, position, fragment);
    }


    public void setData(List<ImageModel> list) {
        data.clear();
        data = list;
        // Makes the pager re-read getCount and rebuild its pages for the new list.
        notifyDataSetChanged();
    }

    public ImageFragment getCurrentPager() {
        return currentPager;
    }

}
