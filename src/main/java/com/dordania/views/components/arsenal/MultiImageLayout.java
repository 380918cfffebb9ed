/*
 * Shows a grid of remote images, one drawee view per URL string, on top of SameItemLayoutView's
 * square-cell grid. Each cell is created at the current itemSize and bound by turning the string
 * into a URI at the chosen load size; the static helper picks a column count and load size from an
 * image count.
 */
package com.dordania.views.components.arsenal;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.utils.ImageFetcher;

public class MultiImageLayout extends SameItemLayoutView<String> {
    private ImageFetcher.ImageLoadSize mImageLoadSize = ImageFetcher.ImageLoadSize.IMAGE_240_URL_PREFIX;

    public MultiImageLayout(Context context) {
        super(context);
    }

    public MultiImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View createView() {
        // itemSize is whatever the last measure pass computed, so it is 0 before the first one;
        // SameItemLayoutView.onLayout later gives views that are still unmeasured new params.
        View view = new SimpleDraweeView(getContext());
        FrameLayout.LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onBindView(View view, String data, int span) {
        SimpleDraweeView avatar = (SimpleDraweeView) view;
        Uri uri = ImageFetcher.getImageURL(data, mImageLoadSize);
        avatar.setImageURI(uri);
    }

    public static MultiImageOptions computeImageSpanStrategy(int imageCount){
        if(imageCount == 0){
            throw new IllegalArgumentException("ItemLayoutView:图片 个数不能为0.");
        }
        int spanCount;
        // Counts 1 to 3 give one row of that many columns, 4 gives a 2x2 grid, 5 and more give 3
        // columns; so 7 images become rows of 3, 3 and 1, and only a single image gets the 480
        // size.
        if(imageCount <= 3){
            spanCount = imageCount;
        }else if(imageCount < 5){
            spanCount = 2;
        }else {
            spanCount = 3;
        }
        ImageFetcher.ImageLoadSize loadSize = spanCount == 1 ? ImageFetcher.ImageLoadSize.IMAGE_480_URL_PREFIX : ImageFetcher.ImageLoadSize.IMAGE_240_URL_PREFIX;
        return new MultiImageOptions(spanCount,loadSize);
    }


    public void setImageLoadSize(ImageFetcher.ImageLoadSize imageLoadSize){
        mImageLoadSize = imageLoadSize;
    }

    public static class MultiImageOptions {
        public final int spanCount;
        public final ImageFetcher.ImageLoadSize imageLoadSize;
        public MultiImageOptions(int spanCount, ImageFetcher.ImageLoadSize imageLoadSize) {
            this.spanCount = spanCount;
            this.imageLoadSize = imageLoadSize;
        }
    }

}
