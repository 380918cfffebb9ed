/*
 * Loads remote, local and bundled images into views through Picasso and, in one method, Fresco,
 * and maps numeric ids to fixed placeholder drawables. Relative image names become full URLs by
 * prepending a size-specific prefix read from AccountConfig, while any string containing "http" is
 * used unchanged. Most ImageView loaders first cancel the view's pending Picasso request, then
 * attach placeholder and error drawables and load asynchronously; loadImageBitmap and
 * loadShareImageBitmap instead fetch synchronously off the main thread. The getRandom* methods
 * reduce an id to an index into small static drawable arrays, so the same id always picks the same
 * drawable.
 */
package com.dordania.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.managers.AccountConfig;

import java.io.IOException;

public class ImageFetcher {
	private static final String TAG = ImageFetcher.class.getSimpleName();
	
	/**
	 * Null and non-blank strings come back unchanged, so "  " becomes null while " a " is returned
	 * as is.
	 */
	private static String excludeEmptyUrl(String url) {
		// 如果字符空，则返回为null
		url = (url != null && url.trim().length() == 0) ? null : url;
		return url;
	}

	/**
	 * Resolves a picture name with the plain full-size prefix; like getImageURL it returns null
	 * for a null or empty name.
	 */
	@Nullable
	public static Uri getOriginalImageURL(String pictureUrl) {
		final ImageLoadSize type = ImageLoadSize.IMAGE_URL_PREFIX;
		return getImageURL(pictureUrl, type);
	}

	/**
	 * Returns null for null or "" only; a whitespace-only name is not rejected and gets the
	 * prefix. The 480 prefix is the fallback when the switch matches nothing.
	 */
	@Nullable
	public static Uri getImageURL(String pictureUrl,ImageLoadSize type) {
		if (TextUtils.isEmpty(pictureUrl)) {
			return null;
		}
		String urlPrefix = AccountConfig.image_480_url_prefix;
		switch (type) {
		case IMAGE_60_URL_PREFIX:
			urlPrefix = AccountConfig.image_60_url_prefix;
			break;
		case IMAGE_120_URL_PREFIX:
			urlPrefix = AccountConfig.image_120_url_prefix;
			break;
		case IMAGE_240_URL_PREFIX:
			urlPrefix = AccountConfig.image_240_url_prefix;
			break;
		case IMAGE_480_URL_PREFIX:
			urlPrefix = AccountConfig.image_480_url_prefix;
			break;
		case IMAGE_URL_PREFIX:
			urlPrefix = AccountConfig.image_url_prefix;
			break;

		default:
			break;
		}
		
		// This is a substring test, so a string containing "http" anywhere counts as absolute.
		// Example: "a.jpg" with IMAGE_60_URL_PREFIX becomes image_60_url_prefix followed by
		// "a.jpg".
		if (!pictureUrl.contains("http")) {
			pictureUrl = urlPrefix + pictureUrl;
		}
		
		WZLog.d(TAG, "[getImageURL] url:" + pictureUrl);
		return Uri.parse(pictureUrl);
	}

	public static void loadImage(String url, ImageView imageView,
			ImageLoadSize type, int defaultImageRes) {
		// Cancelling first stops an earlier, slower request on the same view, such as a reused
		// list row, from overwriting this image when it finishes.
		if (imageView != null) {
			ImageFetcher.cancelImageRequest(imageView);
		}

		// Same prefix selection as getImageURL; the two switches must be changed together when a
		// size is added.
		String urlPrefix = AccountConfig.image_480_url_prefix;
		switch (type) {
		case IMAGE_60_URL_PREFIX:
			urlPrefix = AccountConfig.image_60_url_prefix;
			break;
		case IMAGE_120_URL_PREFIX:
			urlPrefix = AccountConfig.image_120_url_prefix;
			break;
		case IMAGE_240_URL_PREFIX:
			urlPrefix = AccountConfig.image_240_url_prefix;
			break;
		case IMAGE_480_URL_PREFIX:
			urlPrefix = AccountConfig.image_480_url_prefix;
			break;
		case IMAGE_URL_PREFIX:
			urlPrefix = AccountConfig.image_url_prefix;
			break;

		default:
			break;
		}

		// A null URL skips prefixing and reaches Picasso as null.
		if (url != null && !url.contains("http")) {
			url = urlPrefix + url;
		}

		// Passing 0 falls back to the shared loading drawable, which then serves as both
		// placeholder and error image.
		int imageLaodType = defaultImageRes;
		if (imageLaodType == 0) {
			imageLaodType = R.drawable.wz_chosen_image_laoding;
		}
		
		Picasso.with(DordaNiaApplication.getSelf().getApplicationContext()).load(excludeEmptyUrl(url))
				.placeholder(imageLaodType).error(imageLaodType).into(imageView);
	}

	public static void loadLocalImage(String url, final ImageView imageView) {
		if (imageView != null)
			ImageFetcher.cancelImageRequest(imageView);
		String loadUrl = "file://" + url;
		int imageLaodType = R.drawable.wz_chosen_image_laoding;
		RequestCreator creator = Picasso.with(DordaNiaApplication.getSelf().getApplicationContext()).load(loadUrl);
		creator.placeholder(imageLaodType);
		creator.error(imageLaodType);
		creator.into(imageView);
	}

	public static void loadOriginalImage(String url, ImageView imageView) {
		loadImage(url, imageView, ImageLoadSize.IMAGE_URL_PREFIX, 0);
	}

	/**
	 * @param url
	 * @param imageView
	 * @param defaultImageResId
	 *            if 0 then R.drawable.wz_chosen_image_laoding
	 */
	public static void loadAvatarImage(String url, ImageView imageView,
			int defaultImageResId) {
		// Avatars use the smallest, 60 size prefix.
		loadImage(url, imageView, ImageLoadSize.IMAGE_60_URL_PREFIX,
				defaultImageResId);
	}
	
	/**
	 * Pick a groupScaleType of centerCrop
	 * @param url
	 * @param imageView
	 * @param defaultResourceId
	 * @param resizeW
	 * @param resizeH
	 */
	public static void loadImageWithResize(String url, ImageView imageView, int defaultResourceId,
			int resizeW, int resizeH) {
		ImageFetcher.loadImageWithResize(url, imageView, defaultResourceId,
				resizeW, resizeH,
				ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop);
	}

	/**
	 * Always uses the 480 prefix whatever the requested size; resizeW and resizeH are the pixel
	 * dimensions Picasso scales the image to.
	 */
	public static void loadImageWithResize(String url, ImageView imageView,
			int defaultResourceId, int resizeW, int resizeH, ImageScaleType groupScaleType) {
		if (imageView != null) {
			ImageFetcher.cancelImageRequest(imageView);
		}

		String loadUrl = url;
		if (loadUrl != null && !loadUrl.contains("http")) {
			loadUrl = AccountConfig.image_480_url_prefix + url;
		}
		
		RequestCreator creator = Picasso.with(DordaNiaApplication.getSelf().getApplicationContext()).load(excludeEmptyUrl(loadUrl));
		creator.placeholder(defaultResourceId);
		creator.error(defaultResourceId);
		creator.resize(resizeW, resizeH);
		// A groupScaleType matching neither value, such as null, keeps the resize but applies no
		// crop mode.
		if ( groupScaleType == ImageScaleType.IMAGE_SCALE_TYPE_centerCrop ) {
			creator.centerCrop();
		} else if ( groupScaleType == ImageScaleType.IMAGE_SCALE_TYPE_centerInside ){
			creator.centerInside();
		}
		creator.into(imageView);
	}
	
	/**
	 * Same URL rule as loadImageWithResize, with center crop always applied.
	 */
	public static void loadImageWithPlayer(String url, ImageView imageView, int defaultResourceId) {
		if (imageView != null) {
			ImageFetcher.cancelImageRequest(imageView);
		}

		String loadUrl = url;
		if (loadUrl != null && !loadUrl.contains("http")) {
			loadUrl = AccountConfig.image_480_url_prefix + url;
		}
		
		Picasso.with(DordaNiaApplication.getSelf().getApplicationContext()).load(excludeEmptyUrl(loadUrl))
				.placeholder(defaultResourceId).error(defaultResourceId)
				.centerCrop()
				.into(imageView);
	}

	/**
	 * A null or empty path leaves the view untouched.
	 */
	public static void loadImageFromLocal(String path, SimpleDraweeView simpleDraweeView,
			int resizeW, int resizeH) {
		if (!TextUtils.isEmpty(path) ) {
			String url = "file://"+path;
			Uri uri = Uri.parse(url);
			// ResizeOptions lets Fresco decode the file downsampled toward resizeW by resizeH, and
			// auto-rotate applies the image's orientation metadata.
			ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
					.setAutoRotateEnabled(true)
	                .setLocalThumbnailPreviewsEnabled(true)
	                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
	                .setProgressiveRenderingEnabled(false)
	                .setResizeOptions(new ResizeOptions(resizeW, resizeH));
			ImageRequest request = builder.build();
			PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
			controllerBuilder.setImageRequest(request);
			// Handing over the view's current controller lets Fresco reuse it rather than build a
			// fresh one.
			controllerBuilder.setOldController(simpleDraweeView.getController());
			simpleDraweeView.setController(controllerBuilder.build());
		}
	}

	/**
	 * Resizes the view itself to targetWidth wide and a height that keeps the bitmap's aspect
	 * ratio, then shows the bitmap stretched with FIT_XY. Returns at once; the work runs on a new
	 * thread.
	 */
	public static void loadImageBitmap(String url, final ImageView imageView,final float targetWidth) {
		if (imageView == null) {
			return;
		}

		String loadUrl = url;
		// An empty URL stays empty so the thread shows the bundled loading image instead of
		// fetching.
		if (TextUtils.isEmpty(loadUrl) || loadUrl.contains("http")) {
			loadUrl = url;
		}else{
			loadUrl = AccountConfig.image_480_url_prefix + url;			
		}
		final String finalUrl = loadUrl;
		
		// Picasso's get() blocks and may not be called on the main thread, so both branches run
		// here.
		Thread t = new Thread(){

			@Override
			public void run() {
				try {
					if (TextUtils.isEmpty(finalUrl)) {
						final Bitmap bitmap = BitmapFactory.decodeResource(DordaNiaApplication.getSelf().getApplicationContext().getResources(), R.drawable.wz_image_turn_laoding);
						float width = bitmap.getWidth();
						float height = bitmap.getHeight();
						// Example: a 400 by 300 bitmap gives proportion 0.75, so a targetWidth of
						// 200 yields a targetHeight of 150; the int casts later drop any fraction.
						float proportion = height / width;
						final float targetHeight = targetWidth * proportion;
						
						// Views may only be changed on the main thread, so the update is posted to
						// the application's main looper.
						Handler handler = new Handler(DordaNiaApplication.getSelf().getMainLooper());
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams((int)targetWidth, (int)targetHeight);
								imageView.setLayoutParams(layoutParms);
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);
								imageView.setImageBitmap(bitmap);
							}
						});
					}else{
						final Bitmap bitmap = Picasso.with(DordaNiaApplication.getSelf().getApplicationContext()).load(excludeEmptyUrl(finalUrl)).get();
						float width = bitmap.getWidth();
						float height = bitmap.getHeight();
						float proportion = height / width;
						final float targetHeight = targetWidth * proportion;
						
						Handler handler = new Handler(DordaNiaApplication.getSelf().getMainLooper());
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams((int)targetWidth, (int)targetHeight);
								imageView.setLayoutParams(layoutParms);
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (IOException e) {
					// A failed fetch only logs the trace; the view keeps its earlier layout and
					// image.
					e.printStackTrace();
				}
			}
			
		};
		t.start();
	}
	
	/**
	 * Only relative names are fetched, with the 120 prefix and an 80 by 80 center crop; null or
	 * any string containing "http" returns null. The call blocks, so it must run off the main
	 * thread, and an IOException also yields null.
	 */
	public static Bitmap loadShareImageBitmap(String url) {
		if (url != null && !url.contains("http")) {
			String loadUrl =  AccountConfig.image_120_url_prefix+url;
			try {
				Bitmap shareBitmap = Picasso.with(DordaNiaApplication.getSelf().getApplicationContext()).load(excludeEmptyUrl(loadUrl))
					.centerCrop()
					.resize(80, 80)
					.placeholder(R.drawable.wz_share_contact_icon)
					.error(R.drawable.wz_share_contact_icon)
					.get();
				return shareBitmap;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Cancels the pending Picasso request bound to this view so it cannot land after a newer one.
	 */
	public static void cancelImageRequest(ImageView imageView) {
		Picasso.with(DordaNiaApplication.getSelf().getApplicationContext()).cancelRequest(imageView);
	}

	/**
	 * Fixed palettes indexed by the getRandom* methods; their lengths, 8, 5, 5 and 5, are the
	 * moduli used there.
	 */
	private static int[] recommendIcons = { 
		R.drawable.wz_bbs_icon_recommend_1,
		R.drawable.wz_bbs_icon_recommend_2,
		R.drawable.wz_bbs_icon_recommend_3,
		R.drawable.wz_bbs_icon_recommend_4,
		R.drawable.wz_bbs_icon_recommend_5,
		R.drawable.wz_bbs_icon_recommend_6,
		R.drawable.wz_bbs_icon_recommend_7,
		R.drawable.wz_bbs_icon_recommend_8};
	
	private static int[] defaultUserIcons = {
		R.drawable.wz_contact_icon_user_1,
		R.drawable.wz_contact_icon_user_2,
		R.drawable.wz_contact_icon_user_3,
		R.drawable.wz_contact_icon_user_4,
		R.drawable.wz_contact_icon_user_5};
	
	private static int[] defaultOrgIcons = {
		R.drawable.wz_contact_icon_organize_1,
		R.drawable.wz_contact_icon_organize_2,
		R.drawable.wz_contact_icon_organize_3,
		R.drawable.wz_contact_icon_organize_4,
		R.drawable.wz_contact_icon_organize_5 };
	
	private static int[] defaultBBSImages = {
		R.drawable.bbs_default_images_1,
		R.drawable.bbs_default_images_2,
		R.drawable.bbs_default_images_3,
		R.drawable.bbs_default_images_4,
		R.drawable.bbs_default_images_5};

	/**
	 * Despite the name the result is deterministic: the id is cut to its last decimal digit, then
	 * taken modulo the array length. Example: 23 gives 3, and 3 % 8 = 3; -7 is not reduced since
	 * only values of 10 or more are, -7 % 8 is -7, and the absolute value gives 7.
	 */
	public static int getRandomIcon(long id) {
		int count = recommendIcons.length;
		int index = (int) id;
		if (index >= 10) {
			index = (int) (id % 10);
		}
		index = index % count;
		if (index < 0) {
			index = Math.abs(index);
		}
		return recommendIcons[index];
	}

	/**
	 * Same reduction over five icons: 17 becomes 7, and 7 % 5 = 2.
	 */
	public static int getRandomUserIcon(long id) {
		int count = defaultUserIcons.length;
		int index = (int) id;
		if (index >= 10) {
			index = (int) (id % 10);
		}
		index = index % count;
		if (index < 0) {
			index = Math.abs(index);
		}
		return defaultUserIcons[index];
	}
	
	/**
	 * Resolves the chosen user icon id to a Drawable through the application's resources.
	 */
	public static Drawable getRandomUserIconDrawable(long userId) {
		int id = ImageFetcher.getRandomUserIcon(userId);
		return DordaNiaApplication.dordaniaContext.getResources().getDrawable(id);
	}

	/**
	 * Same mapping as getRandomUserIcon over the organization icons, so equal ids pick the same
	 * position in both arrays.
	 */
	public static int getRandomOrgIcon(long id) {
		int count = defaultOrgIcons.length;
		int index = (int) id;
		if (index >= 10) {
			index = (int) (id % 10);
		}
		index = index % count;
		if (index < 0) {
			index = Math.abs(index);
		}
		return defaultOrgIcons[index];
	}
	
	/**
	 * Example: post 37 reduces to 7, and 7 % 5 = 2, selecting the third default image.
	 */
	public static int getRandomBBSImageByPostId(int post_id) {
		int count = defaultBBSImages.length;
		if (post_id >= 10) {
			post_id = post_id % 10;
		}
		int index = post_id;
		index = index % count;
		if (index < 0) {
			index = Math.abs(index);
		}
		return defaultBBSImages[index];
	}

	/**
	 * Crop mode applied after the resize in loadImageWithResize.
	 */
	public static enum ImageScaleType {
		IMAGE_SCALE_TYPE_centerCrop,
		IMAGE_SCALE_TYPE_centerInside
	}
	
	/**
	 * Selects which AccountConfig URL prefix is used; IMAGE_URL_PREFIX picks the plain prefix that
	 * getOriginalImageURL and loadOriginalImage rely on.
	 */
	public static enum ImageLoadSize {
		IMAGE_URL_PREFIX, IMAGE_60_URL_PREFIX, IMAGE_120_URL_PREFIX, IMAGE_240_URL_PREFIX, IMAGE_480_URL_PREFIX,
	}
	
}
