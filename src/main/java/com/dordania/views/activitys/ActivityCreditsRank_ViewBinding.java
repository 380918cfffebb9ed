/*
 * Binds the five credits-rank views onto an ActivityCreditsRank instance. The constructor looks up
 * each one as a required view by id and assigns it to the target's field. unbind nulls the same
 * five fields and drops the target, so a second call throws.
 */
package com.dordania.views.activitys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.LoadingPanelView;

public class ActivityCreditsRank_ViewBinding<T extends ActivityCreditsRank> implements Unbinder {
	protected T target;

	/**
	 * A missing id in the source layout makes the matching lookup fail with an exception naming
	 * the field.
	 */
	public ActivityCreditsRank_ViewBinding(T target, View source) {
		this.target = target;

		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshcontainer, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
		target.loadView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadView'", LoadingPanelView.class);
		// The empty panel keeps the plain View type, so no type check is applied to it.
		target.mEmptyView = Utils.findRequiredView(source, R.id.empty_content_panel, "field 'mEmptyView'");
		target.mTxtEmptyTips = Utils.findRequiredViewAsType(source, R.id.emptview_tips, "field 'mTxtEmptyTips'", TextView.class);
		}

	@Override
	public void unbind() {
		T target = this.target;
		// A null target means bindings were already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.swipeRefreshLayout = null;
		target.mListView = null;
		target.loadView = null;
		target.mEmptyView = null;
		target.mTxtEmptyTips = null;

		this.target = null;
	}
}
