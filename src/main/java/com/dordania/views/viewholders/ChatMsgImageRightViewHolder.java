/*
 * Fills one chat row for an image message shown on the right side. setChatMsg looks up the sender
 * via DireWolf and has setUserData set the avatar, nickname and skipToUserProfile. It writes the
 * time and starts loading the picture into contentImage, taking msgImageUrl when it has text and
 * msgImageLocalPath otherwise, resized to a 130 by 120 dp box. Last, it picks the send-state icon
 * from msgState. sendState is the one view this holder binds beyond those of the left-side image
 * row.
 */
package com.dordania.views.viewholders;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.database.realmmodels.User;
import com.dordania.direwolf.DireWolf;
import com.dordania.models.DChatMsg;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.UIUtils;

public class ChatMsgImageRightViewHolder extends BaseViewHolder implements DataProxy {

    @BindView(R.id.panel)
    public View panel;
    @BindView(R.id.chat_msg_time)
    public TextView time;
    @BindView(R.id.chat_msg_avatar)
    public SimpleDraweeView avatar;
    /**
     * Icon beside the message. It shows one of two drawables while msgState is -1 or 1 and is
     * hidden for every other value.
     */
    @BindView(R.id.chat_msg_send_state)
    public ImageView sendState;
    @BindView(R.id.chat_msg_content)
    public SimpleDraweeView contentImage;

    @BindView(R.id.chat_msg_name)
    public TextView nickName;

    public ChatMsgImageRightViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setChatMsg(DChatMsg data) {
        User user = DireWolf.getInstance().getUserV2(data.fromUserId);
        setUserData(user);
        time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
        // The (int) casts truncate the converted sizes, so 292.5 would become 292. The remote and
        // local loads share this box.
        int width = (int) UIUtils.dp2pxValue(DordaNiaApplication.getSelf(), 130);
        int height = (int) UIUtils.dp2pxValue(DordaNiaApplication.getSelf(), 120);
        // TextUtils.isEmpty covers both null and "", and either one sends the message to the
        // local-path load.
        if (!TextUtils.isEmpty(data.msgImageUrl)) {
            ImageFetcher.loadImageWithResize(data.msgImageUrl, contentImage, R.drawable.wz_chosen_image_laoding, width, height);
        } else {
            ImageFetcher.loadImageFromLocal(data.msgImageLocalPath, contentImage, width, height);
        }
        // Visibility is reset to VISIBLE before the state check because an earlier call on this
        // holder may have hidden it. msgState -1 or 1 keeps the icon shown with a different
        // drawable, and any other value, such as 0, hides it again.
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
        // Placeholder and failure images come from getRandomUserIconDrawable for the user id,
        // which gives the avatar an icon during the load and after a failed one.
        avatar.getHierarchy().setPlaceholderImage(ImageFetcher.getRandomUserIconDrawable(_user.getUserId()));
        avatar.getHierarchy().setFailureImage(ImageFetcher.getRandomUserIconDrawable(_user.getUserId()));
        Uri uri = ImageFetcher.getImageURL(_user.getAvatar(), ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX);
        avatar.setImageURI(uri);
        nickName.setText(_user.getUserName());
        skipToUserProfile(_user, avatar);
    }
}
