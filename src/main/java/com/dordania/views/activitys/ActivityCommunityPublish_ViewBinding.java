/*
 * Binds the publish screen's views onto an ActivityCommunityPublish instance. The constructor
 * looks up each required view in the source hierarchy by id and assigns it to the matching field
 * on the target, checking the type where one is given. It also resolves one color state list
 * through the source's theme. unbind nulls every view field it assigned and then drops the target
 * reference, so a second unbind call throws.
 */
package com.dordania.views.activitys;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.AbilityTagContainerView;
import com.dordania.views.components.ImageAutoLayoutView;
import com.dordania.views.components.UserAutoLayoutView;

public class ActivityCommunityPublish_ViewBinding<T extends ActivityCommunityPublish> implements Unbinder {
	/**
	 * Holds the object whose fields are filled in; it becomes null after unbind, which is how a
	 * repeated unbind is detected.
	 */
	protected T target;

	/**
	 * Every lookup is a required one, so the layout passed as source must contain every id below.
	 * A missing view makes the Utils call fail with an exception whose message carries the quoted
	 * field description.
	 */
	public ActivityCommunityPublish_ViewBinding(T target, View source) {
		this.target = target;

		target.mContentView = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'mContentView'", EditText.class);
		target.mSelectImagePanel = Utils.findRequiredViewAsType(source, R.id.activity_community_publish_select_image_panel, "field 'mSelectImagePanel'", ImageAutoLayoutView.class);
		// Fields bound with findRequiredView keep the plain View type, while the AsType variant
		// also checks and casts the view to the named class.
		target.mVideoPanel = Utils.findRequiredView(source, R.id.activity_community_publish_videopanel, "field 'mVideoPanel'");
		target.mVideoCover = Utils.findRequiredViewAsType(source, R.id.activity_community_publish_videocover, "field 'mVideoCover'", ImageView.class);
		target.mCloseVideo = Utils.findRequiredView(source, R.id.activity_community_publish_closevideo, "field 'mCloseVideo'");
		target.mViewMiniVideoFromAblum = Utils.findRequiredView(source, R.id.activity_community_publish_add_minivideo_from_album, "field 'mViewMiniVideoFromAblum'");
		target.mAddMediaMenuList = Utils.findRequiredView(source, R.id.activity_community_publish_add_media_menulist, "field 'mAddMediaMenuList'");
		target.mAddImage = Utils.findRequiredView(source, R.id.activity_community_publish_add_image, "field 'mAddImage'");
		target.mAddMiniVideo = Utils.findRequiredView(source, R.id.activity_community_publish_add_minivideo, "field 'mAddMiniVideo'");
		target.mAddCancel = Utils.findRequiredView(source, R.id.activity_community_publish_add_cancel, "field 'mAddCancel'");
		target.setRewardCoinContainer = Utils.findRequiredView(source, R.id.activity_community_publish_setrewardcoincontainer,  "field 'setRewardCoinContainer'");
		target.setRewardCoin = Utils.findRequiredViewAsType(source, R.id.activity_community_publish_setrewardcoin, "field 'setRewardCoin'", EditText.class);
		target.setRewardTips = Utils.findRequiredViewAsType(source, R.id.activity_community_publish_setrewardcointips, "field 'setRewardTips'", TextView.class);
		target.rewardIcon = Utils.findRequiredView(source, R.id.activity_community_publish_rewardicon, "field 'rewardIcon'");
		target.mAtSomeone = Utils.findRequiredViewAsType(source, R.id.activity_community_publish_at_someone, "field 'mAtSomeone'", TextView.class);
		target.mAtUserPanel = Utils.findRequiredViewAsType(source, R.id.activity_community_publish_select_user, "field 'mAtUserPanel'", UserAutoLayoutView.class);
		target.mAddTagPanel = Utils.findRequiredView(source, R.id.activity_community_publish_addtag_panel, "field 'mAddTagPanel'");
		target.mTagPanel = Utils.findRequiredViewAsType(source, R.id.post_tag_panel, "field 'mTagPanel'", AbilityTagContainerView.class);

		// The color is resolved through the source view's context, so it uses that context's theme
		// rather than an application-wide one.
		Context context = source.getContext();
		Resources res = context.getResources();
		Resources.Theme theme = context.getTheme();
		target.whiteText = Utils.getColorStateList(res, theme, R.color.white_text);
		}

	@Override
	public void unbind() {
		// Works on a local copy so the guard and the clearing below all see the same reference.
		T target = this.target;
		// A null target means unbind already ran, so a second call fails here instead of silently
		// doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Dropping the view references lets the target outlive its view hierarchy without keeping
		// those views reachable.
		target.mContentView = null;
		target.mSelectImagePanel = null;
		target.mVideoPanel = null;
		target.mVideoCover = null;
		target.mCloseVideo = null;
		target.mViewMiniVideoFromAblum = null;
		target.mAddMediaMenuList = null;
		target.mAddImage = null;
		target.mAddMiniVideo = null;
		target.mAddCancel = null;
		target.setRewardCoinContainer = null;
		target.setRewardCoin = null;
		target.setRewardTips = null;
		target.rewardIcon = null;
		target.mAtSomeone = null;
		target.mAtUserPanel = null;
		target.mAddTagPanel = null;
		target.mTagPanel = null;

		// Clearing this last marks the binding as spent for the guard above.
		this.target = null;
	}
}
