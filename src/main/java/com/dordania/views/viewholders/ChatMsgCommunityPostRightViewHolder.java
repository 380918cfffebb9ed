/*
 * Binds the right-hand variant of a community-post chat message, which adds a send-state icon to
 * the left variant's fields. After ButterKnife fills the fields in the constructor, setChatMsg
 * resolves the sender by fromUserId. It fills the avatar and name through setUserData, formats the
 * time, passes the post content to the card view and then shows or hides the state icon.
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
import com.dordania.views.components.CommunityCardView;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ChatMsgCommunityPostRightViewHolder extends BaseViewHolder implements DataProxy {

    @BindView(R.id.panel)
    public View panel;

    @BindView(R.id.chat_msg_time)
    public TextView time;

    @BindView(R.id.chat_msg_avatar)
    public RoundedImageView avatar;

    @BindView(R.id.chat_msg_name)
    public TextView nickName;

    @BindView(R.id.chat_msg_content)
    public CommunityCardView content;

    @BindView(R.id.chat_msg_send_state)
    public ImageView sendState;

    public ChatMsgCommunityPostRightViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setChatMsg(DChatMsg data) {
        User user = DireWolf.getInstance().getUserV2(data.fromUserId);
        setUserData(user);
        time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
        content.setData(data.content);
        // msgState picks the icon: -1 shows the sending drawable, 1 shows the unsend drawable, and
        // any other value, for example 0, hides it.
        if (data.msgState == -1) {
            sendState.setVisibility(View.VISIBLE);
            sendState.setImageResource(R.drawable.wz_msg_icon_sending);
        } else if (data.msgState == 1) {
            sendState.setVisibility(View.VISIBLE);
            sendState.setImageResource(R.drawable.wz_im_icon_unsend);
        } else {
            // The sending and unsent branches set the icon back to visible, so a reused row that
            // was hidden shows the icon again for a later sending or unsent message.
            sendState.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserData(User _user) {
        // The avatar is loaded from the user's avatar with no deleted-user branch, passing the
        // id-based random icon as the third argument. The name and profile link are then set as in
        // the left variant.
        ImageFetcher.loadAvatarImage(_user.getAvatar(), avatar, ImageFetcher.getRandomUserIcon(_user.getUserId()));
        nickName.setText(_user.getUserName());
        skipToUserProfile(_user, avatar);
    }
}
