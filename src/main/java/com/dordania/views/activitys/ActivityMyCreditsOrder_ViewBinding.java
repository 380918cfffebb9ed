/*
 * Binds the credit-order screen's views for ButterKnife. The constructor looks up each view id in
 * the source view and assigns it to the matching field of the target. unbind clears those fields
 * again and drops the target, so a binding can be unbound only once.
 */
package com.dordania.views.activitys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.recycler.LoadingView;

public class ActivityMyCreditsOrder_ViewBinding<T extends ActivityMyCreditsOrder> implements Unbinder {
  protected T target;

  public ActivityMyCreditsOrder_ViewBinding(T target, View source) {
    this.target = target;

    // Each helper reports the quoted field name when its id is absent, and the AsType variants
    // also cast the view to the class given.
    target.creditsEmptyFlag = Utils.findRequiredView(source, R.id.creditsEmptyFlag, "field 'creditsEmptyFlag'");
    target.imageViewEmpty = Utils.findRequiredViewAsType(source, R.id.creditsImageEmptyFlag, "field 'imageViewEmpty'", ImageView.class);
    target.emptyFlagTitle = Utils.findRequiredViewAsType(source, R.id.creditsEmptyFlagTitle, "field 'emptyFlagTitle'", TextView.class);
    target.emptyFlagContent = Utils.findRequiredViewAsType(source, R.id.creditsEmptyFlagContent, "field 'emptyFlagContent'", TextView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.wz_mine_credits_order_loading, "field 'loadingPanel'", LoadingView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.wz_mine_credits_order_list_contain, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.wz_mine_credits_order_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.creditsEmptyFlag = null;
    target.imageViewEmpty = null;
    target.emptyFlagTitle = null;
    target.emptyFlagContent = null;
    target.loadingPanel = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
