/*
 * Fills one chat row for a short-video message from another user by showing an image for the video
 * rather than playing it. setChatMsg fetches the sender via DireWolf and passes it to setUserData,
 * which sets the avatar and nickname and calls skipToUserProfile. It then writes the time. When
 * metaVideo is present, it loads the image named by metaVideo.getImageName into contentVideo at a
 * 130 by 120 dp size.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.database.realmmodels.User;
import com.dordania.direwolf.DireWolf;
import com.dordania.models.DChatMsg;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.UIUtils;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgMiniVideoLeftViewHolder extends BaseViewHolder implements DataProxy{

    @BindView(R.id.panel)
    public View panel;
    @BindView(R.id.chat_msg_time)
    public TextView time;
    @BindView(R.id.chat_msg_avatar)
    public RoundedImageView avatar;
    @BindView(R.id.chat_msg_name)
    public TextView nickName;
    @BindView(R.id.chat_msg_content)
    public ImageView contentVideo;

    public ChatMsgMiniVideoLeftViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void setChatMsg(DChatMsg data) {
        User user = DireWolf.getInstance().getUserV2(data.fromUserId);
        setUserData(user);
        // 聊天消息他人发的显示到左边
        time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
        // The (int) casts drop any fractional part of the converted size, for example 292.5
        // becomes 292.
        int width = (int) UIUtils.dp2pxValue(DordaNiaApplication.getSelf(), 130);
        int height = (int) UIUtils.dp2pxValue(DordaNiaApplication.getSelf(), 120);
        // Without metaVideo no load is started, so this call does not change contentVideo.
        if (data.metaVideo != null) {
            ImageFetcher.loadImageWithResize(data.metaVideo.getImageName(), contentVideo, R.drawable.wz_chosen_image_laoding, width, height);
        }
    }

    @Override
    public void setUserData(User _user) {
        // A deleted user gets only the local icon resource chosen from the user id. Any other user
        // gets the remote avatar through loadAvatarImage, with that same icon passed as the
        // fallback.
        if (!_user.isUserDeleted()) {
            ImageFetcher.loadAvatarImage(_user.getAvatar(), avatar, ImageFetcher.getRandomUserIcon(_user.getUserId()));
        } else {
            avatar.setImageResource(ImageFetcher.getRandomUserIcon(_user.getUserId()));
        }
        nickName.setText(_user.getUserName());
        skipToUserProfile(_user, avatar);
    }
}
