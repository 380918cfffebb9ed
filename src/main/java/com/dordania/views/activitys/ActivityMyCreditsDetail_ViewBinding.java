/*
 * Binds the credits-detail screen's views for ButterKnife. The constructor finds each view id in
 * the source view and stores it in the matching field of the target. unbind later sets those same
 * fields to null. It may run once per binding.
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

public class ActivityMyCreditsDetail_ViewBinding<T extends ActivityMyCreditsDetail> implements Unbinder {
  protected T target;

  public ActivityMyCreditsDetail_ViewBinding(T target, View source) {
    this.target = target;

    // The required-view helpers fail with the quoted field name when an id is absent, and the
    // AsType variants also cast to the class given.
    target.creditsEmptyFlag = Utils.findRequiredView(source, R.id.creditsEmptyFlag, "field 'creditsEmptyFlag'");
    target.imageViewEmpty = Utils.findRequiredViewAsType(source, R.id.creditsImageEmptyFlag, "field 'imageViewEmpty'", ImageView.class);
    target.emptyFlagTitle = Utils.findRequiredViewAsType(source, R.id.creditsEmptyFlagTitle, "field 'emptyFlagTitle'", TextView.class);
    target.emptyFlagContent = Utils.findRequiredViewAsType(source, R.id.creditsEmptyFlagContent, "field 'emptyFlagContent'", TextView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.wz_mine_credits_detail_loading, "field 'loadingPanel'", LoadingView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.wz_mine_credits_detail_list_contain, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.wz_mine_credits_detail_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call throws
    // here instead of clearing again.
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
