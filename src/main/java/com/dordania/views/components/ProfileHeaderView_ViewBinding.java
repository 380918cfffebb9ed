/*
 * Fills ProfileHeaderView's five view fields from the source view by id and checked type, failing
 * at once if the layout lacks one of them. After construction, setInfo and the click handling can
 * reach those views. unbind nulls every field and forgets the target.
 */
package com.dordania.views.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;

public class ProfileHeaderView_ViewBinding<T extends ProfileHeaderView> implements Unbinder {
  protected T target;

  public ProfileHeaderView_ViewBinding(T target, View source) {
    this.target = target;

    target.mCircleImgIcon = Utils.findRequiredViewAsType(source, R.id.profile_circle_imgview, "field 'mCircleImgIcon'", SimpleDraweeView.class);
    target.mTxtNickName = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'mTxtNickName'", TextView.class);
    target.imgGender = Utils.findRequiredViewAsType(source, R.id.profile_img_gener, "field 'imgGender'", ImageView.class);
    target.imgExpert = Utils.findRequiredViewAsType(source, R.id.profile_expert_img, "field 'imgExpert'", ImageView.class);
    target.imgListen = Utils.findRequiredViewAsType(source, R.id.profile_img_listen, "field 'imgListen'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind runs once; a second call throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCircleImgIcon = null;
    target.mTxtNickName = null;
    target.imgGender = null;
    target.imgExpert = null;
    target.imgListen = null;

    this.target = null;
  }
}
