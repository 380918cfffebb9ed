/*
 * Links BlankEmptyView's annotated fields to the views with matching ids inside a source view, and
 * clears those links again on unbind.
 */
package com.dordania.views.components;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.recycler.LoadingView;

public class BlankEmptyView_ViewBinding<T extends BlankEmptyView> implements Unbinder {
	protected T target;

	public BlankEmptyView_ViewBinding(T target, View source) {
		this.target = target;

		// ButterKnife's required lookups fail at once when an id is missing or has the wrong type,
		// with the field name in the message.
		target.mViewLinear = Utils.findRequiredView(source, R.id.view_empty_default_ll, "field 'mViewLinear'");
		target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mLoadingView'", LoadingView.class);
		target.mTxtTips = Utils.findRequiredViewAsType(source, R.id.view_empty_default_text, "field 'mTxtTips'", TextView.class);
	}

	@Override public void unbind() {
		T target = this.target;
		// unbind can run once; a second call throws, because target has already been cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mViewLinear = null;
		target.mLoadingView = null;
		target.mTxtTips = null;

		this.target = null;
	}
}
