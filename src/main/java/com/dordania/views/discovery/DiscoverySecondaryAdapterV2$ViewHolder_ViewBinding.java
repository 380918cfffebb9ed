/*
 * Connects the seven widget fields of a DiscoverySecondaryAdapterV2 row holder to views found by
 * id in its row layout, and clears them again on unbind. Every lookup is required, so a missing id
 * fails as soon as the holder is created. unbind nulls target, so a second call throws
 * IllegalStateException.
 */
package com.dordania.views.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class DiscoverySecondaryAdapterV2$ViewHolder_ViewBinding<T extends DiscoverySecondaryAdapterV2.ViewHolder> implements Unbinder {
  protected T target;

  public DiscoverySecondaryAdapterV2$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.learnState = Utils.findRequiredViewAsType(source, R.id.learnstate, "field 'learnState'", ImageView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'createTime'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'title'", TextView.class);
    // The field named download is bound to txt_size, which the V2 adapter uses as its file-size
    // label.
    target.download = Utils.findRequiredViewAsType(source, R.id.txt_size, "field 'download'", TextView.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'coverImage'", ImageView.class);
    target.quizStateImage = Utils.findRequiredViewAsType(source, R.id.item_quiz_state, "field 'quizStateImage'", ImageView.class);
    target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'categoryIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.learnState = null;
    target.createTime = null;
    target.title = null;
    target.download = null;
    target.coverImage = null;
    target.quizStateImage = null;
    target.categoryIcon = null;

    this.target = null;
  }
}
