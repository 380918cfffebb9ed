/*
 * Profile header that shows a user's avatar, display name, gender, expert badge and a star toggle,
 * and passes avatar and star taps to an IProfileHeaderListener together with the user last given
 * to setInfo. setInfo draws everything from one User and needs it non-null, since most branches
 * read it directly. setListen changes only the star image and isListen, leaving the user
 * untouched. The views are bound in init, so both setters work only after construction.
 */
package com.dordania.views.components;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.database.realmmodels.User;
import com.dordania.utils.ImageFetcher;

public class ProfileHeaderView extends RelativeLayout implements View.OnClickListener{
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.profile_circle_imgview)
    SimpleDraweeView mCircleImgIcon;
    @BindView(R.id.txt_nickname)
    TextView mTxtNickName;

    @BindView(R.id.profile_img_gener)
    ImageView imgGender;
    @BindView(R.id.profile_expert_img)
    ImageView imgExpert;
    @BindView(R.id.profile_img_listen)
    ImageView imgListen;

    private User mUser;        // 当前用户。

    /**
     * The star state last drawn. Set by setListen, or by setInfo for another user's profile when
     * needSetListen is true.
     */
    private boolean isListen;

    private IProfileHeaderListener mListener;



    public void setInfo(User user, boolean isSelf, boolean needSetListen, boolean isHideGender) {
        mUser=user;

        // Only a present, non-deleted user gets the loaded avatar and a tappable avatar. Otherwise
        // just the id-based placeholder is set, and a click listener from an earlier call stays in
        // place.
        if(mUser!=null&&!mUser.isUserDeleted()){
            Uri avatarUri = ImageFetcher.getImageURL(user.getAvatar(), ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX);
            if (avatarUri != null) {
                mCircleImgIcon.setImageURI(avatarUri);
                // The failure image is set only when a URL could be built; a null URI leaves the
                // image as it was.
                mCircleImgIcon.getHierarchy().setFailureImage(ImageFetcher.getRandomUserIconDrawable(user.getUserId()));
            }
            mCircleImgIcon.getHierarchy().setPlaceholderImage(ImageFetcher.getRandomUserIcon(user.getUserId()));
            mCircleImgIcon.setOnClickListener(this);
        }else{
            mCircleImgIcon.getHierarchy().setPlaceholderImage(ImageFetcher.getRandomUserIcon(user.getUserId()));
        }

        String nickName = user.getUserName();
        if (!TextUtils.isEmpty(nickName)) {
            mTxtNickName.setText(nickName);
        }else {
            mTxtNickName.setText("");
        }
        // A non-empty mark name replaces the nickname set just above.
        if(user.realmGet$userMark()!=null&&!TextUtils.isEmpty(user.realmGet$userMark().getMarkName())){
            mTxtNickName.setText(user.realmGet$userMark().getMarkName());
        }

        // 当前是否属于屏蔽性别情况 若屏蔽不显示性别。
        if (isHideGender) {
            imgGender.setVisibility(View.INVISIBLE);
        } else {
            imgGender.setVisibility(View.VISIBLE);
            // Gender 0 shows the male icon; any other value shows the female icon.
            imgGender.setImageResource(user.getGender() == 0 ? R.drawable.wz_icon_male : R.drawable.wz_icon_female);
        }

        imgExpert.setVisibility(user.isExpert()?View.VISIBLE:View.GONE);


        // On one's own profile the star is hidden and not clickable. For others it is shown, and
        // with needSetListen false its image and isListen keep their previous values.
        if(isSelf){
            imgListen.setVisibility(View.GONE);
            imgListen.setOnClickListener(null);
        }else{
            imgListen.setOnClickListener(this);
            imgListen.setVisibility(View.VISIBLE);
            if(needSetListen){
                if (user.realmGet$userMark() != null) {
                    isListen = user.realmGet$userMark().isStar();
                    imgListen.setImageResource(user.realmGet$userMark().isStar() ? R.drawable.wz_icon_star : R.drawable.wz_icon_star_un);
                } else {
                    isListen = false;
                    imgListen.setImageResource(R.drawable.wz_icon_star_un);
                }
            }
        }
    }

    public void setListen(boolean listen){
        this.isListen=listen;
        if(isListen){
            imgListen.setImageResource(R.drawable.wz_icon_star);
        }else{
            imgListen.setImageResource(R.drawable.wz_icon_star_un);
        }
    }
    public boolean getIsListen(){
        return isListen;
    }


    private void init() {
        LayoutInflater layoutInflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view, then binds, so the bound fields find their
        // views.
        layoutInflater.inflate(R.layout.wz_item_profile_headerview_layout, this,true);
        ButterKnife.bind(this);
    }



    public ProfileHeaderView(Context context) {
        super(context);
        init();
    }

    public ProfileHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set. The view identity decides which callback runs.
        if(mListener!=null){
            if(v==imgListen){
                mListener.onListenClick(mUser);
            }else if(v==mCircleImgIcon){
                mListener.onImgIconClick(mUser);
            }
        }
    }

    public void setListenStarListener(IProfileHeaderListener listener){
        this.mListener=listener;
    }

    public interface IProfileHeaderListener{
        void onListenClick(User user);
        void onImgIconClick(User user);
    }
}
