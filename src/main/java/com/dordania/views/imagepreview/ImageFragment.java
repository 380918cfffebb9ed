/*
 * Shows one image as a zoomable page, taking its ImageModel from the fragment arguments. For URL
 * models it starts a Picasso load into the PhotoView while a progress bar is shown, and hides the
 * bar once the load succeeds. A tap anywhere on the photo closes the hosting activity. The host
 * can rotate the photo or grab its visible area through the two public helpers.
 */
package com.dordania.views.imagepreview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.views.imagepreview.model.ImageModel;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

//PreviewActivity的Fragment
public class ImageFragment extends Fragment implements View.OnLongClickListener {
    private ImageModel imageModel;

    @BindView(R.id.preview_view_progressBar)
    ProgressBar progressBar;

    @BindView(R.id.photoView)
    PhotoView photoView;

    /**
     * Puts the model in the arguments bundle under "imageModel", the key onCreate reads back, so
     * the model is still there when the system recreates the fragment.
     */
    public static ImageFragment newInstance(ImageModel imageModel) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putParcelable("imageModel", imageModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the fragment to have been created through newInstance; otherwise there are no
        // arguments to read the model from.
        imageModel = getArguments().getParcelable("imageModel");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wz_activity_image_previre_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        //添加PhotoView 点击 事件
        final PhotoViewAttacher fatherView = new PhotoViewAttacher(photoView);
        fatherView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        // Only URL models with a non-empty address load anything; other types leave the photo
        // empty and the progress bar as the layout sets it.
        if (imageModel.type == ImageModel.Type.IMAGE_URL && !TextUtils.isEmpty(imageModel.imageUrl)) {

            progressBar.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(imageModel.imageUrl)) {
                if (null != photoView) {
                    // Cancels any Picasso request still bound to this view, so an earlier load
                    // cannot land on top of the new image.
                    Picasso.with(DordaNiaApplication.getSelf().getApplicationContext()).cancelRequest(photoView);
                }

                final String url = imageModel.imageUrl.trim();

                Picasso.with(getContext())
                        .load(url)
                        .error(R.drawable.wz_chosen_image_laoding)
                        .into(photoView, new Callback.EmptyCallback() {
                            @Override
                            public void onSuccess() {
                                // The attacher must re-measure for the new drawable's size, or
                                // zoom bounds stay fitted to the old content. On error,
                                // EmptyCallback does nothing, so the error drawable shows and the
                                // bar stays visible.
                                fatherView.update();
                                progressBar.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    //旋转图片，步长90°
    public void rotateImage() {
        // 顺时针旋转90度
        if (null != photoView) {
            // Rotation adds to the current angle, so four calls bring the image back to its
            // starting orientation.
            photoView.setRotationBy(90);
        }
    }

    //当前可见区域的Bitmap
    public Bitmap getImageBitmap() {
        // Returns null before the views are bound; otherwise only the part of the image now
        // visible on screen is captured.
        return null != photoView ? photoView.getVisibleRectangleBitmap() : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long press as consumed.
        return true;
    }

}
