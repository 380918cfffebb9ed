/*
 * Binds the right-hand variant of a discover-card chat message, adding a send-state icon to the
 * left variant's fields. setChatMsg resolves the sender, fills the avatar and name through
 * setUserData, formats the time and passes the discover item id to the card view. It then sets the
 * icon from msgState.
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
import com.dordania.views.components.DiscoverCardView;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgDisCardRightViewHolder extends BaseViewHolder implements DataProxy {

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

    @BindView(R.id.chat_msg_send_state)
    public ImageView sendState;

    public ChatMsgDisCardRightViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setChatMsg(DChatMsg data) {
        User user = DireWolf.getInstance().getUserV2(data.fromUserId);
        setUserData(user);
        time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
        content.setData(data.msgDiscoverItemId);
        // Visibility is set before the state check, so the two icon branches only swap the
        // drawable. For example, msgState -1 ends visible with the sending icon, while 0 ends
        // GONE.
        sendState.setVisibility(View.VISIBLE);
        if (data.msgState == -1) {
            sendState.setImageResource(R.drawable.wz_msg_icon_sending);
        } else if (data.msgState == 1) {
            sendState.setImageResource(R.drawable.wz_im_icon_unsend);
        } else {
            // The icon is made visible again above when a reused row is bound to a
            // sending or unsent message.
            sendState.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserData(User _user) {
        // The avatar is loaded with no deleted-user branch, passing the id-based random icon as
        // the third argument, and the avatar also becomes the profile link.
        ImageFetcher.loadAvatarImage(_user.getAvatar(), avatar, ImageFetcher.getRandomUserIcon(_user.getUserId()));
        nickName.setText(_user.getUserName());
        skipToUserProfile(_user, avatar);
    }
}
