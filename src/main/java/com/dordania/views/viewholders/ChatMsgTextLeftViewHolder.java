/*
 * Fills one chat row for a text message from another user. setChatMsg writes the time and the
 * message text first. It then looks up the sender through DireWolf and lets setUserData set the
 * avatar, nickname and skipToUserProfile. The avatar is a RoundedImageView loaded through
 * ImageFetcher.loadAvatarImage.
 */
package com.dordania.views.viewholders;

import android.view.View;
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

public class ChatMsgTextLeftViewHolder extends BaseViewHolder implements DataProxy{

    @BindView(R.id.panel)
    public View panel;
    @BindView(R.id.chat_msg_time)
    public TextView time;
    @BindView(R.id.chat_msg_avatar)
    public RoundedImageView avatar;
    @BindView(R.id.chat_msg_name)
    public TextView nickName;
    @BindView(R.id.chat_msg_content)
    public TextView content;

    public ChatMsgTextLeftViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void setChatMsg(DChatMsg data) {
        // 聊天消息他人发的显示到左边
        time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
        // TextView.setText treats null as empty text, so a message with no content shows an empty
        // bubble.
        content.setText(data.content);
        User user = DireWolf.getInstance().getUserV2(data.fromUserId);
        setUserData(user);
    }

    @Override
    public void setUserData(User _user) {
        // A deleted user gets only the local icon chosen from the user id. Other users get the
        // remote avatar, with that icon as the fallback for loadAvatarImage.
        if (!_user.isUserDeleted()) {
            ImageFetcher.loadAvatarImage(_user.getAvatar(), avatar, ImageFetcher.getRandomUserIcon(_user.getUserId()));
        } else {
            avatar.setImageResource(ImageFetcher.getRandomUserIcon(_user.getUserId()));
        }
        nickName.setText(_user.getUserName());
        skipToUserProfile(_user, avatar);
    }
}
