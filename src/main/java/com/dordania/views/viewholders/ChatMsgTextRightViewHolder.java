/*
 * Fills one chat row for a text message shown on the right side. setChatMsg looks up the sender
 * via DireWolf and has setUserData set the avatar, nickname and skipToUserProfile. It then writes
 * the time and message text. Last, it sets the sendState icon from msgState.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.database.realmmodels.User;
import com.dordania.direwolf.DireWolf;
import com.dordania.models.DChatMsg;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgTextRightViewHolder extends BaseViewHolder implements DataProxy{

    @BindView(R.id.panel)
    public View panel;
    @BindView(R.id.chat_msg_time)
    public TextView time;
    @BindView(R.id.chat_msg_avatar)
    public RoundedImageView avatar;
    /**
     * Send-state icon, shown only while msgState is -1 or 1.
     */
    @BindView(R.id.chat_msg_send_state)
    public ImageView sendState;
    @BindView(R.id.chat_msg_name)
    public TextView nickName;
    @BindView(R.id.chat_msg_content)
    public TextView content;

    public ChatMsgTextRightViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void setChatMsg(DChatMsg data) {
        User user = DireWolf.getInstance().getUserV2(data.fromUserId);
        setUserData(user);
        time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
        content.setText(data.content);
        // The icon is made VISIBLE again because a previous call on this holder may have hidden
        // it. For example, msgState -1 shows the first drawable, 1 shows the second, and 0 hides
        // the icon.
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
        // The remote avatar is requested for every user, with the icon from getRandomUserIcon for
        // the id passed as the fallback.
        ImageFetcher.loadAvatarImage(_user.getAvatar(), avatar, ImageFetcher.getRandomUserIcon(_user.getUserId()));
        nickName.setText(_user.getUserName());
        skipToUserProfile(_user, avatar);
    }
}
