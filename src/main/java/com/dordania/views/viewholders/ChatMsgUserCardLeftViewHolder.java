/*
 * Shows a user-card chat message on the left side: the sender's avatar and name, the message time,
 * and a card view for a user. setChatMsg looks up the sender through DireWolf and hands that user
 * to setUserData. It then formats the time and queues a request that fills userCardView for
 * msgCardId.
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
import com.dordania.views.components.UserCardView;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgUserCardLeftViewHolder extends BaseViewHolder implements DataProxy {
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

    public ChatMsgUserCardLeftViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setChatMsg(DChatMsg data) {
        User user = DireWolf.getInstance().getUserV2(data.fromUserId);
        setUserData(user);
        time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
        // The card's user is requested by msgCardId rather than fromUserId, so it can differ from
        // the sender shown beside it.
        DireWolf.getInstance().addUserRequest(data.msgCardId, userCardView);
    }

    @Override
    public void setUserData(User _user) {

        // _user must not be null because it is dereferenced here. A deleted user gets the icon
        // picked from their id, with no avatar load.
        if (!_user.isUserDeleted()) {
            ImageFetcher.loadAvatarImage(_user.getAvatar(), avatar,
                    ImageFetcher.getRandomUserIcon(_user.getUserId()));
        } else {
            avatar.setImageResource(ImageFetcher.getRandomUserIcon(_user.getUserId()));
        }
        nickName.setText(_user.getUserName());

        skipToUserProfile(_user,avatar);
    }
}
