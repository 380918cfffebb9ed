/*
 * Fills one chat row for an image message sent by another user. setChatMsg looks up the sender
 * through DireWolf and passes that User to setUserData, which sets the avatar and nickname and
 * calls skipToUserProfile. It then writes the message time and starts loading the picture into
 * contentImage. The picture comes from msgImageUrl when that has text and from msgImageLocalPath
 * otherwise, and both are sized to the same 130 by 120 dp box. The view fields are filled by
 * ButterKnife.bind in the constructor, so that must happen before either method runs.
 */
package com.dordania.views.viewholders;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.database.realmmodels.User;
import com.dordania.direwolf.DireWolf;
import com.dordania.models.DChatMsg;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.UIUtils;

public class ChatMsgImageLeftViewHolder extends BaseViewHolder implements DataProxy{

    @BindView(R.id.panel)
    public View panel;
    @BindView(R.id.chat_msg_time)
    public TextView time;
    @BindView(R.id.chat_msg_avatar)
    public SimpleDraweeView avatar;
    @BindView(R.id.chat_msg_name)
    public TextView nickName;
    @BindView(R.id.chat_msg_content)
    public SimpleDraweeView contentImage;


    public ChatMsgImageLeftViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }



    @Override
    public void setChatMsg(DChatMsg data) {
        User user = DireWolf.getInstance().getUserV2(data.fromUserId);
        setUserData(user);
        // 聊天消息他人发的显示到左边
        time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
        // The (int) casts drop any fraction of the converted size, so a value such as 292.5
        // becomes 292. Both load branches below get the same width and height.
        int width = (int) UIUtils.dp2pxValue(DordaNiaApplication.getSelf(), 130);
        int height = (int) UIUtils.dp2pxValue(DordaNiaApplication.getSelf(), 120);
        // TextUtils.isEmpty is true for null and for "", so a message with msgImageUrl "" and a
        // local path set takes the local branch.
        if (!TextUtils.isEmpty(data.msgImageUrl)) {
            ImageFetcher.loadImageWithResize(data.msgImageUrl, contentImage, R.drawable.wz_chosen_image_laoding, width, height);
        } else {
            ImageFetcher.loadImageFromLocal(data.msgImageLocalPath, contentImage, width, height);
        }
    }

    @Override
    public void setUserData(User _user) {
        // Placeholder and failure drawables are both taken from getRandomUserIconDrawable for the
        // user id, so the avatar has an icon while the remote image loads or if it fails.
        avatar.getHierarchy().setPlaceholderImage(ImageFetcher.getRandomUserIconDrawable(_user.getUserId()));
        avatar.getHierarchy().setFailureImage(ImageFetcher.getRandomUserIconDrawable(_user.getUserId()));
        // A deleted user gets no URI, so the avatar keeps showing the placeholder set just above.
        if (!_user.isUserDeleted()) {
            Uri uri = ImageFetcher.getImageURL(_user.getAvatar(), ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX);
            avatar.setImageURI(uri);
        }
        nickName.setText(_user.getUserName());
        skipToUserProfile(_user, avatar);
    }
}
