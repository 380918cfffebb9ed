/*
 * Binds the six view fields of CreditRankListAdapter.ViewHolder to the views with the matching ids
 * in a row, and fails when a view is missing or has another type. unbind clears the same fields
 * and the stored target, and a second call throws IllegalStateException.
 */
package com.dordania.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;

public class CreditRankListAdapter$ViewHolder_ViewBinding<T extends CreditRankListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CreditRankListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes the field name, so a failure message names the field that could not be
    // bound.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mAvatar'", SimpleDraweeView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'mTxtName'", TextView.class);
    target.mTxtPos = Utils.findRequiredViewAsType(source, R.id.txt_pos, "field 'mTxtPos'", TextView.class);
    target.mTxtCredit = Utils.findRequiredViewAsType(source, R.id.txt_credit, "field 'mTxtCredit'", TextView.class);
    target.mTxtPosFlag = Utils.findRequiredViewAsType(source, R.id.txt_pos_flag, "field 'mTxtPosFlag'", TextView.class);
    target.mImgFlagTop = Utils.findRequiredViewAsType(source, R.id.img_flag_top, "field 'mImgFlagTop'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mTxtName = null;
    target.mTxtPos = null;
    target.mTxtCredit = null;
    target.mTxtPosFlag = null;
    target.mImgFlagTop = null;

    this.target = null;
  }
}
