/*
 * Shows a received voice chat message: the sender's avatar and name, the message time, and a voice
 * bubble sized by the recording length. setChatMsg fetches the sender from DireWolf and passes it
 * to setUserData. It then sets the duration text and gives the bubble a new width and LEFT
 * gravity.
 */
package com.dordania.views.viewholders;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.dordania.views.components.ChatVoiceLeftView;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgVoiceLeftViewHolder extends BaseViewHolder implements DataProxy {
    @BindView(R.id.panel)
    public View panel;
    @BindView(R.id.chat_msg_time)
    public TextView time;
    @BindView(R.id.chat_msg_avatar)
    public RoundedImageView avatar;
    @BindView(R.id.chat_msg_name)
    public TextView nickName;
    @BindView(R.id.chat_msg_content)
    public ChatVoiceLeftView content;

    public ChatMsgVoiceLeftViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setChatMsg(DChatMsg data) {
        User user = DireWolf.getInstance().getUserV2(data.fromUserId);
        setUserData(user);
        time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
        content.setVoiceTime(data.voiceDuration);
        // The width comes from UIUtils.getVoiceViewLen for voiceDuration, and height stays
        // WRAP_CONTENT. Fresh FrameLayout params are built on each bind, so a row reused for
        // another message does not keep its earlier width.
        int voiceWidth = UIUtils.getVoiceViewLen(data.voiceDuration);
        FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(voiceWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        content.setLayoutParams(layoutParams);
        // The content gets LEFT gravity here, where the right-side voice holder uses RIGHT.
        content.setGravity(Gravity.LEFT);
    }

    @Override
    public void setUserData(User _user) {
        // _user must not be null because it is dereferenced here. A deleted user gets the id-based
        // icon directly, with no avatar load.
        if (!_user.isUserDeleted()) {
            ImageFetcher.loadAvatarImage(_user.getAvatar(), avatar,
                    ImageFetcher.getRandomUserIcon(_user.getUserId()));
        } else {
            avatar.setImageResource(ImageFetcher.getRandomUserIcon(_user.getUserId()));
        }
        nickName.setText(_user.getUserName());

        skipToUserProfile(_user, avatar);
    }
}
