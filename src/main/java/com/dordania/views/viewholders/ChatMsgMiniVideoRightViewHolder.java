/*
 * Fills one chat row for a short-video message shown on the right side. setChatMsg fetches the
 * sender via DireWolf and lets setUserData set the avatar, nickname and skipToUserProfile. It
 * writes the time and, when metaVideo is present, loads the image named by metaVideo.getImageName
 * into contentVideo at 130 by 120 dp. Last, it shows or hides the sendState icon according to
 * msgState.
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

public class ChatMsgMiniVideoRightViewHolder extends BaseViewHolder implements DataProxy {

    @BindView(R.id.panel)
    public View panel;
    @BindView(R.id.chat_msg_time)
    public TextView time;
    @BindView(R.id.chat_msg_avatar)
    public RoundedImageView avatar;
    /**
     * Send-state icon. It is visible with a distinct drawable only while msgState is -1 or 1.
     */
    @BindView(R.id.chat_msg_send_state)
    public ImageView sendState;
    @BindView(R.id.chat_msg_content)
    public ImageView contentVideo;

    @BindView(R.id.chat_msg_name)
    public TextView nickName;

    public ChatMsgMiniVideoRightViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setChatMsg(DChatMsg data) {
        User user = DireWolf.getInstance().getUserV2(data.fromUserId);
        setUserData(user);
        time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
        // Truncating casts, so a converted size of 292.5 becomes 292.
        int width = (int) UIUtils.dp2pxValue(DordaNiaApplication.getSelf(), 130);
        int height = (int) UIUtils.dp2pxValue(DordaNiaApplication.getSelf(), 120);
        // If metaVideo is null no image load is started and only the state icon below changes.
        if (data.metaVideo != null) {
            ImageFetcher.loadImageWithResize(data.metaVideo.getImageName(), contentVideo, R.drawable.wz_chosen_image_laoding, width, height);
        }
        // The icon is made VISIBLE first because an earlier call may have set it to GONE. States
        // -1 and 1 keep it visible, and any other value, such as 0, hides it.
        sendState.setVisibility(View.VISIBLE);
        // -1: sending, 1: send failed
        if (data.msgState == -1) {
            sendState.setImageResource(R.drawable.wz_msg_icon_sending);
        } else if (data.msgState == 1) {
            sendState.setImageResource(R.drawable.wz_im_icon_unsend);
        } else {
            sendState.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserData(User _user) {
        // The avatar load is requested for every user, with the icon from getRandomUserIcon for
        // the id as the fallback.
        ImageFetcher.loadAvatarImage(_user.getAvatar(), avatar, ImageFetcher.getRandomUserIcon(_user.getUserId()));
        nickName.setText(_user.getUserName());
        skipToUserProfile(_user, avatar);
    }
}
