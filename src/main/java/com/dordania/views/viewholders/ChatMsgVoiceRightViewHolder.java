/*
 * Shows a sent voice chat message with its send-state icon. setChatMsg fills the sender's avatar
 * and name through setUserData, then writes the time and the duration. It sizes the voice bubble
 * from the duration, aligns it right, and finally chooses the send-state icon from msgState.
 */
package com.dordania.views.viewholders;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.dordania.utils.UIUtils;
import com.dordania.views.components.ChatVoiceRightView;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgVoiceRightViewHolder extends BaseViewHolder implements DataProxy {
    @BindView(R.id.panel)
    public View panel;
    @BindView(R.id.chat_msg_time)
    public TextView time;
    @BindView(R.id.chat_msg_avatar)
    public RoundedImageView avatar;
    @BindView(R.id.chat_msg_name)
    public TextView nickName;
    @BindView(R.id.chat_msg_content)
    public ChatVoiceRightView content;
    @BindView(R.id.chat_msg_send_state)
    public ImageView sendState;

    public ChatMsgVoiceRightViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setChatMsg(DChatMsg data) {
        User user = DireWolf.getInstance().getUserV2(data.fromUserId);
        setUserData(user);
        time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
        content.setVoiceTime(data.voiceDuration);
        // New FrameLayout params replace the old ones on every bind. The width follows
        // voiceDuration through getVoiceViewLen, and the height stays WRAP_CONTENT.
        int voiceWidth = UIUtils.getVoiceViewLen(data.voiceDuration);
        FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(voiceWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        content.setLayoutParams(layoutParams);
        content.setGravity(Gravity.RIGHT);
        // The icon is reset to VISIBLE before the branch because the final else may have hidden it
        // on an earlier bind. -1 gives wz_msg_icon_sending and 1 gives wz_im_icon_unsend. Any
        // other value hides the icon.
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

        // There is no deleted-user check on this side, so the avatar load always runs. _user must
        // not be null.
        ImageFetcher.loadAvatarImage(_user.getAvatar(), avatar,
                ImageFetcher.getRandomUserIcon(_user.getUserId()));
        nickName.setText(_user.getUserName());

        skipToUserProfile(_user, avatar);
    }
}
