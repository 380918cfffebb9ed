/*
 * Looks up each view of the profile screen inside a source view by resource id and stores it in
 * the matching field of a ProfileActivity. unbind later clears all of those fields. The
 * constructor must run before the activity reads any of these fields. unbind may run only once,
 * because a second call finds the target already null and throws. Every lookup is required, so a
 * layout that lacks any of these ids fails in the constructor instead of leaving a field null.
 */
package com.dordania.views.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.views.components.AutoItemsLayoutView;
import com.dordania.views.components.ProfileHeaderView;

/**
 * Generic over T so one binding works for ProfileActivity and any subclass. The fields are
 * assigned directly, so they must not be private in the activity.
 */
public class ProfileActivity_ViewBinding<T extends ProfileActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value afterwards marks the binding as cleared.
   */
  protected T target;

  public ProfileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView yields a plain View, while the AsType variant also casts to the given
    // class, so a view of another type at that id fails here. The quoted text names the field in
    // the error raised for a missing view.
    target.mRootView = Utils.findRequiredView(source, R.id.profile_root_layout, "field 'mRootView'");
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerview, "field 'mHeaderView'", ProfileHeaderView.class);
    target.profileInfoPanel = Utils.findRequiredViewAsType(source, R.id.profile_info_panel, "field 'profileInfoPanel'", LinearLayout.class);
    target.mBtnWriteSignature = Utils.findRequiredViewAsType(source, R.id.btn_write_signature, "field 'mBtnWriteSignature'", TextView.class);
    target.mSignatureInput = Utils.findRequiredViewAsType(source, R.id.profile_sign_des_content, "field 'mSignatureInput'", EditText.class);
    target.mBtnWriteInterest = Utils.findRequiredViewAsType(source, R.id.btn_write_interest, "field 'mBtnWriteInterest'", TextView.class);
    target.mInterestInput = Utils.findRequiredViewAsType(source, R.id.profile_interest_des_content, "field 'mInterestInput'", EditText.class);
    target.mBottomPanel = Utils.findRequiredView(source, R.id.profile_bottom_operate_panel, "field 'mBottomPanel'");
    target.mBtnCall = Utils.findRequiredViewAsType(source, R.id.profile_send_call, "field 'mBtnCall'", ImageView.class);
    target.mBtnSMS = Utils.findRequiredViewAsType(source, R.id.profile_send_sms, "field 'mBtnSMS'", ImageView.class);
    target.mBtnMessage = Utils.findRequiredViewAsType(source, R.id.profile_send_message, "field 'mBtnMessage'", TextView.class);
    target.mTagPanel = Utils.findRequiredViewAsType(source, R.id.profile_tags_panel, "field 'mTagPanel'", AutoItemsLayoutView.class);
    target.mItemTagsLayout = Utils.findRequiredView(source, R.id.item_tags_layout, "field 'mItemTagsLayout'");
    target.mTitleAddTag = Utils.findRequiredViewAsType(source, R.id.title_add_tag, "field 'mTitleAddTag'", TextView.class);
    target.mTagMore = Utils.findRequiredViewAsType(source, R.id.tag_more, "field 'mTagMore'", ImageView.class);
    target.emptyTagContent = Utils.findRequiredViewAsType(source, R.id.empty_tag_content, "field 'emptyTagContent'", TextView.class);
    target.learnPanelView = Utils.findRequiredView(source, R.id.user_learn_info_panel, "field 'learnPanelView'");
    target.learnTime = Utils.findRequiredViewAsType(source, R.id.user_learn_info_time, "field 'learnTime'", TextView.class);
    target.learnCourse = Utils.findRequiredViewAsType(source, R.id.user_learn_info_course, "field 'learnCourse'", TextView.class);
    target.userCommunityEntry = Utils.findRequiredView(source, R.id.activity_profile_usercommunityentry, "field 'userCommunityEntry'");
    target.mCommunityUserIcon = Utils.findRequiredViewAsType(source, R.id.community_img_usericon, "field 'mCommunityUserIcon'", SimpleDraweeView.class);
    target.mRelaCommunityEntry = Utils.findRequiredViewAsType(source, R.id.activity_profile_rela_usercommunityentry, "field 'mRelaCommunityEntry'", RelativeLayout.class);
    target.mRelaInterest = Utils.findRequiredViewAsType(source, R.id.rela_interest, "field 'mRelaInterest'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the null check and the clearing below use the same reference.
    T target = this.target;
    // A repeated unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field drops the activity's references into the view tree, so those views
    // are no longer reachable through it after unbind.
    target.mRootView = null;
    target.mHeaderView = null;
    target.profileInfoPanel = null;
    target.mBtnWriteSignature = null;
    target.mSignatureInput = null;
    target.mBtnWriteInterest = null;
    target.mInterestInput = null;
    target.mBottomPanel = null;
    target.mBtnCall = null;
    target.mBtnSMS = null;
    target.mBtnMessage = null;
    target.mTagPanel = null;
    target.mItemTagsLayout = null;
    target.mTitleAddTag = null;
    target.mTagMore = null;
    target.emptyTagContent = null;
    target.learnPanelView = null;
    target.learnTime = null;
    target.learnCourse = null;
    target.userCommunityEntry = null;
    target.mCommunityUserIcon = null;
    target.mRelaCommunityEntry = null;
    target.mRelaInterest = null;

    // Cleared last, after the fields, so any later unbind call hits the exception above.
    this.target = null;
  }
}
