/*
 * Connects the fragment's four view fields to views found by id in the inflated layout, and clears
 * them again on unbind. A required view that is missing or has the wrong type makes the lookup
 * throw.
 */
package com.dordania.views.learnware;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.PageTitleView;
import com.dordania.views.components.recycler.LoadingView;

public class FragmentMyLearnV2_ViewBinding<T extends FragmentMyLearnV2> implements Unbinder {
  protected T target;

  /**
   * Each lookup needs the id to exist in source and be of the stated class. The quoted field name
   * only appears in the error message.
   */
  public FragmentMyLearnV2_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mTitleView'", PageTitleView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_contain, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
