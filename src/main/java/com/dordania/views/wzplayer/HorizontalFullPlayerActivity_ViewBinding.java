/*
 * Fills the activity's two @BindView fields from a root view and clears them again on unbind.
 * findRequiredViewAsType throws if an id is missing or the view has the wrong type, and the error
 * message includes the field name.
 */
package com.dordania.views.wzplayer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.player.WzMediaPlayer;

public class HorizontalFullPlayerActivity_ViewBinding<T extends HorizontalFullPlayerActivity> implements Unbinder {
  protected T target;

  public HorizontalFullPlayerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.player = Utils.findRequiredViewAsType(source, R.id.wz_horizontal_player, "field 'player'", WzMediaPlayer.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding can happen only once. target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.player = null;
    target.mTxtTitle = null;

    this.target = null;
  }
}
