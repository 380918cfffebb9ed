/*
 * ButterKnife binding for BBSFragmentV2. The constructor looks up the four bound fields by id from
 * the source view, and unbind nulls them and drops the target.
 */
package com.dordania.views.bbsv2;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.PageTitleView;
import com.dordania.views.components.recycler.LoadingView;

public class BBSFragmentV2_ViewBinding<T extends BBSFragmentV2> implements Unbinder {
  protected T target;

  public BBSFragmentV2_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view has
    // the wrong type.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mTitleView'", PageTitleView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_contain, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.swipeRefreshLayout = null;
    target.mListView = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
