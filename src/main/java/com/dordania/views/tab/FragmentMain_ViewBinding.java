/*
 * Looks up the fragment's four views by id in the given root view and assigns them to its fields;
 * unbind sets those fields and the stored target back to null.
 */
package com.dordania.views.tab;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.BlankEmptyView;
import com.dordania.views.components.WZMainTitleBar;

public class FragmentMain_ViewBinding<T extends FragmentMain> implements Unbinder {
  protected T target;

  public FragmentMain_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup, so a missing id or a view of the wrong class fails here rather than
    // leaving a null field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.tab_main_title_bar, "field 'mTitleBar'", WZMainTitleBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_contain, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'mEmptyView'", BlankEmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.swipeRefreshLayout = null;
    target.mListView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
