/*
 * Shows a user-card chat message on the right side, with a send-state icon. setChatMsg loads the
 * sender from DireWolf into the avatar and name and sets the time. It then requests the card user
 * for msgCardId and picks the send-state icon last.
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
import com.dordania.views.components.UserCardView;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgUserCardRightViewHolder extends BaseViewHolder implements DataProxy {
    @BindView(R.id.panel)
    public View panel;
    @BindView(R.id.chat_msg_time)
    public TextView time;
    @BindView(R.id.chat_msg_avatar)
    public RoundedImageView avatar;
    @BindView(R.id.chat_msg_name)
    public TextView nickName;
    @BindView(R.id.chat_msg_content)
    public UserCardView userCardView;
    @BindView(R.id.chat_msg_send_state)
    public ImageView sendState;

    public ChatMsgUserCardRightViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setChatMsg(DChatMsg data) {
        User user = DireWolf.getInstance().getUserV2(data.fromUserId);
        setUserData(user);
        time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
        DireWolf.getInstance().addUserRequest(data.msgCardId, userCardView);
        // Visibility is reset to VISIBLE first because an earlier bind may have set it to GONE.
        // msgState -1 shows wz_msg_icon_sending and 1 shows wz_im_icon_unsend. Any other value,
        // such as 0, hides the icon.
        sendState.setVisibility(View.VISIBLE);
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

        // No isUserDeleted check is made on this side, so getAvatar is loaded every time, with the
        // id-based icon passed as the third argument. _user must not be null.
        ImageFetcher.loadAvatarImage(_user.getAvatar(), avatar,
                ImageFetcher.getRandomUserIcon(_user.getUserId()));
        nickName.setText(_user.getUserName());

        skipToUserProfile(_user, avatar);
    }
}
