/*
 * Binds a chat message that carries a discover card in the left-hand row. ButterKnife fills the
 * fields in the constructor. setChatMsg resolves the sender by fromUserId, fills the avatar and
 * name through setUserData, formats the time and gives the card view only the discover item id,
 * leaving the card to show the item itself.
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
import com.dordania.views.components.DiscoverCardView;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgDisCardLeftViewHolder extends BaseViewHolder implements DataProxy {

    @BindView(R.id.panel)
    public View panel;

    @BindView(R.id.chat_msg_time)
    public TextView time;

    @BindView(R.id.chat_msg_avatar)
    public RoundedImageView avatar;

    @BindView(R.id.chat_msg_name)
    public TextView nickName;

    @BindView(R.id.chat_msg_content)
    public DiscoverCardView content;

    public ChatMsgDisCardLeftViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setChatMsg(DChatMsg data) {
        User user = DireWolf.getInstance().getUserV2(data.fromUserId);
        setUserData(user);
        time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
        content.setData(data.msgDiscoverItemId);
    }

    @Override
    public void setUserData(User _user) {
        // A deleted user gets only the placeholder icon picked from the user id. Anyone else has
        // the avatar loaded with that icon passed along, so one user keeps the same icon either
        // way.
        if (!_user.isUserDeleted()) {
            ImageFetcher.loadAvatarImage(_user.getAvatar(), avatar, ImageFetcher.getRandomUserIcon(_user.getUserId()));
        } else {
            avatar.setImageResource(ImageFetcher.getRandomUserIcon(_user.getUserId()));
        }
        nickName.setText(_user.getUserName());
        skipToUserProfile(_user, avatar);
    }
}
