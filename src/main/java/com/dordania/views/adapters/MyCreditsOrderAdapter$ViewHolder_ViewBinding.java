/*
 * Binds and clears the four text fields of a credits-order row holder: title, date, score and
 * state. The constructor finds each one by id in the row view and remembers the holder. unbind
 * nulls every field and the stored holder, so calling it twice throws.
 */
package com.dordania.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class MyCreditsOrderAdapter$ViewHolder_ViewBinding<T extends MyCreditsOrderAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MyCreditsOrderAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or the view there is not a
    // TextView.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.creditsOrderTitle, "field 'titleName'", TextView.class);
    target.dateTime = Utils.findRequiredViewAsType(source, R.id.creditsOrderDate, "field 'dateTime'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.creditsOrderScore, "field 'score'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.creditsOrderState, "field 'state'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.dateTime = null;
    target.score = null;
    target.state = null;

    this.target = null;
  }
}
