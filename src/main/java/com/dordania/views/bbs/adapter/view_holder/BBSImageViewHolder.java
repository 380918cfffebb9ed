/*
 * Post list row variant that adds an image grid under the shared post content. The constructor
 * passes the image type to the base class, whose constructor calls initSubView to inflate the grid
 * layout into the stub. setData binds the common fields first and then fills the grid from the
 * post's image list. Tapping the grid turns the images it currently holds into URL models and
 * opens the full-screen preview with them.
 */
package com.dordania.views.bbs.adapter.view_holder;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewStub;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.utils.UIUtils;
import com.dordania.views.bbs.model.PostCompose;
import com.dordania.views.components.arsenal.MultiImageLayout;
import com.dordania.views.imagepreview.ImagePreviewActivity;
import com.dordania.views.imagepreview.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

public class BBSImageViewHolder extends BBSPostItemViewHolder implements View.OnClickListener {

	private MultiImageLayout multiImageView;

	public BBSImageViewHolder(View itemView, FragmentManager fragmentManager) {
		super(itemView, TYPE_IMAGE, fragmentManager);
	}

	@Override
	public void initSubView(int viewType, ViewStub viewStub ) {
		// Precondition: the base constructor hands over its bound stub; without one there is
		// nowhere to inflate the grid into.
		if (viewStub == null) {
			throw new IllegalArgumentException("viewStub is null...");
		}
		viewStub.setLayoutResource(R.layout.bbs_post_item_image_holder);
		View view = viewStub.inflate();
		MultiImageLayout imageView = (MultiImageLayout) view.findViewById(R.id.bbs_post_item_image_panel);
		// If the inflated layout has no panel with this id, multiImageView stays null, and setData
		// skips the grid entirely.
		if (imageView != null) {
			multiImageView = imageView;
		}
	}

	@Override
	public void setData(PostCompose data,int postPosition) {
		// Base binding runs first so author, text, counters and comments are set before the grid.
		super.setData(data,postPosition);

		//加载图片
		List<String> photoList = data.post.getImageList();

		if(multiImageView != null){
			// A null or empty list hides the grid, so a recycled holder does not keep showing the
			// previous post's pictures.
			if (photoList != null && photoList.size() > 0) {
				multiImageView.setVisibility(View.VISIBLE);
				multiImageView.setBorder((int)UIUtils.dp2pxValue(DordaNiaApplication.getSelf(),1));
				multiImageView.setVerticalBorder((int)UIUtils.dp2pxValue(DordaNiaApplication.getSelf(),1));

				// Column count and load size both come from the image count, so the grid shape and
				// the requested size stay in step.
				MultiImageLayout.MultiImageOptions imageOptions = MultiImageLayout.computeImageSpanStrategy(photoList.size());
				multiImageView.setSpanCount(imageOptions.spanCount);
				multiImageView.setImageLoadSize(imageOptions.imageLoadSize);
				multiImageView.setDatas(photoList);

			} else {
				multiImageView.setVisibility(View.GONE);
			}
			// The listener is attached even when the grid is hidden; a GONE view receives no taps.
			multiImageView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Reads the names back from the grid's own dataset, so the preview shows what setData last
		// gave it.
		ArrayList<ImageModel> imageList = new ArrayList<ImageModel>();
		for(String imageName : multiImageView.getDataset()){
			imageList.add(ImageModel.generateImageModel(imageName, ImageModel.Type.IMAGE_URL));
		}
		// The array is sized to the list, so toArray fills it rather than allocating another.
		ImagePreviewActivity.startImagePreView(DordaNiaApplication.dordaniaContext, 1,imageList.toArray(new ImageModel[imageList.size()]));
	}

}
