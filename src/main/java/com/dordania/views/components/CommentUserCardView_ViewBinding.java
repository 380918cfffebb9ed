/*
 * Fills CommentUserCardView's six annotated fields from a source view by resource id, then clears
 * them on unbind so that the card's child views are no longer held.
 */
package com.dordania.views.components;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;

public class CommentUserCardView_ViewBinding<T extends CommentUserCardView> implements Unbinder {
	protected T target;

	public CommentUserCardView_ViewBinding(T target, View source) {
		this.target = target;

		// Typed lookups check that each view has the expected class and fail with the field name
		// in the message. commentResp uses the untyped lookup because its field is a plain View.
		target.mAvatar = Utils.findRequiredViewAsType(source, R.id.wz_comment_avatar_icon, "field 'mAvatar'", SimpleDraweeView.class);
		target.good = Utils.findRequiredViewAsType(source, R.id.wz_comment_good, "field 'good'", TextView.class);
		target.commentResp = Utils.findRequiredView(source, R.id.wz_comment_resp, "field 'commentResp'");
		target.userName = Utils.findRequiredViewAsType(source, R.id.wz_comment_user_name, "field 'userName'", TextView.class);
		target.floorInfo = Utils.findRequiredViewAsType(source, R.id.wz_comment_floor_info, "field 'floorInfo'", TextView.class);
		target.dateInfo = Utils.findRequiredViewAsType(source, R.id.wz_comment_date_info, "field 'dateInfo'", TextView.class);
	}

	@Override public void unbind() {
		T target = this.target;
		// Prevents a double unbind: after the first call target is null and this throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Each reference is nulled one by one; after this, the card's methods that touch these
		// fields would see null.
		target.mAvatar = null;
		target.good = null;
		target.commentResp = null;
		target.userName = null;
		target.floorInfo = null;
		target.dateInfo = null;

		this.target = null;
	}
}
