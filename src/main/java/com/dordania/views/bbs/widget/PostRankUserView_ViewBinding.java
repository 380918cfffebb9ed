/*
 * Binds the four view fields of PostRankUserView to views found by id in a source view, and clears
 * them again on unbind.
 */
package com.dordania.views.bbs.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;

public class PostRankUserView_ViewBinding<T extends PostRankUserView> implements Unbinder {
	protected T target;

	public PostRankUserView_ViewBinding(T target, View source) {
		this.target = target;

		// The findRequired calls throw if the id is absent or, for typed lookups, the view has
		// another type; the quoted field name appears in that error.
		target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_post_rank_user_avatar, "field 'mAvatar'", SimpleDraweeView.class);
		target.rank = Utils.findRequiredViewAsType(source, R.id.item_post_rank_user_rank, "field 'rank'", TextView.class);
		target.start = Utils.findRequiredView(source, R.id.item_post_rank_user_start, "field 'start'");
		target.name = Utils.findRequiredViewAsType(source, R.id.item_post_rank_user_name, "field 'name'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, since target is nulled at the end of the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mAvatar = null;
		target.rank = null;
		target.start = null;
		target.name = null;

		this.target = null;
	}
}
