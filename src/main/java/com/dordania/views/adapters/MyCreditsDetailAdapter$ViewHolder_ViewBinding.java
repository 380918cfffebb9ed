/*
 * Binds and clears the three text fields of a credits-detail row holder. The constructor looks
 * each one up by id in the row view and keeps the holder. unbind nulls the fields and the stored
 * holder, so a second unbind call throws.
 */
package com.dordania.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class MyCreditsDetailAdapter$ViewHolder_ViewBinding<T extends MyCreditsDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MyCreditsDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or is not a TextView. The quoted field
    // name is what that failure reports.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.creditsDetailTitle, "field 'titleName'", TextView.class);
    target.dateTime = Utils.findRequiredViewAsType(source, R.id.creditsDetailDate, "field 'dateTime'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.creditsDetailScore, "field 'score'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.dateTime = null;
    target.score = null;

    this.target = null;
  }
}
