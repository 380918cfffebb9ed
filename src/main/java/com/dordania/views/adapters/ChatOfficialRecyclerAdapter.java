/*
 * Binds the messages of a chat between the local user and an official account into a RecyclerView.
 * It builds on the list, item listener and voice-image helpers inherited from ChatRecyclerAdapter.
 * getItemViewType sorts each message by sender and msgType into a numeric view type: fromUserId 0
 * is the official side, any other id is the user side. onBindViewHolder tests the holder's
 * concrete class and fills it, taking avatar and name from the official field for left-hand
 * holders and from the user field for right-hand ones. Every branch reports long presses to the
 * inherited listener, and most add a tap that opens a viewer, profile, detail page or player, or
 * plays audio. Voice rows read the last AudioEvent, which onAudioEvent stores before redrawing the
 * whole list.
 */
package com.dordania.views.adapters;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.direwolf.DireWolf;
import com.dordania.evenets.AudioEvent;
import com.dordania.managers.AccountConfig;
import com.dordania.models.DChatMsg;
import com.dordania.models.DOfficial;
import com.dordania.models.DUser;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.services.AudioMessageObject;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.StringUtils;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.UIUtils;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.PostDetailActivity;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.imagepreview.ImagePreviewActivity;
import com.dordania.views.imagepreview.model.ImageModel;
import com.dordania.views.player.IMPlayerActivity;
import com.dordania.views.viewholders.BaseViewHolder;
import com.dordania.views.viewholders.ChatMsgCommunityPostLeftViewHolder;
import com.dordania.views.viewholders.ChatMsgCommunityPostRightViewHolder;
import com.dordania.views.viewholders.ChatMsgDisCardLeftViewHolder;
import com.dordania.views.viewholders.ChatMsgDisCardRightViewHolder;
import com.dordania.views.viewholders.ChatMsgImageLeftViewHolder;
import com.dordania.views.viewholders.ChatMsgImageRightViewHolder;
import com.dordania.views.viewholders.ChatMsgMiniVideoLeftViewHolder;
import com.dordania.views.viewholders.ChatMsgMiniVideoRightViewHolder;
import com.dordania.views.viewholders.ChatMsgTextLeftViewHolder;
import com.dordania.views.viewholders.ChatMsgTextRightViewHolder;
import com.dordania.views.viewholders.ChatMsgUserCardLeftViewHolder;
import com.dordania.views.viewholders.ChatMsgUserCardRightViewHolder;
import com.dordania.views.viewholders.ChatMsgVoiceLeftViewHolder;
import com.dordania.views.viewholders.ChatMsgVoiceRightViewHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatOfficialRecyclerAdapter extends ChatRecyclerAdapter {

    /**
     * Account shown on every left-hand (received) row. While it is null, those rows skip setting
     * avatar and name, so a recycled holder keeps the values from its previous binding.
     */
    private DOfficial official;
    /**
     * Local user shown on every right-hand (sent) row. A null value behaves as for official:
     * avatar and name are left as the recycled holder had them.
     */
    private DUser user;

    /**
     * Most recent playback event delivered to onAudioEvent. It is null until the first event
     * arrives, and while it is null every voice row is drawn as not playing.
     */
    private AudioEvent event;

    public DOfficial getOfficial() {
        return official;
    }

    /**
     * Redraws every row so the left-hand avatars and names take the new account at once.
     */
    public void setOfficial(DOfficial mOfficial) {
        this.official = mOfficial;
        notifyDataSetChanged();
    }

    public DUser getUser() {
        return user;
    }

    /**
     * Only stores the user and requests no refresh. Rows already on screen show the new avatar and
     * name when they are next bound, or when setOfficial or onAudioEvent calls
     * notifyDataSetChanged.
     */
    public void setUser(DUser mUser) {
        this.user = mUser;
    }

    /**
     * Dispatches on the holder's concrete class rather than on the view type code, and a holder of
     * a class not tested below is left unbound. Each branch sets the panel's listeners again on
     * every bind, because a recycled holder would otherwise keep listeners for an earlier message
     * or position.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Message at this adapter position. Its fields drive every branch, and the mini-video tap
        // handlers capture it directly instead of reading the view tag.
        final DChatMsg data = getItem(position);

        // Sent text: the user's avatar and name, the message text and the send-state icon.
        if (holder instanceof ChatMsgTextRightViewHolder) {
            ChatMsgTextRightViewHolder viewHolder = (ChatMsgTextRightViewHolder) holder;
            viewHolder.time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
            if (user != null) {
                ImageFetcher.loadAvatarImage(user.avatarUrl, viewHolder.avatar, R.drawable.wz_contact_icon_user_1);
                viewHolder.nickName.setText(user.userName);
            }
            viewHolder.content.setText(data.content);
            // The icon is made visible before the state check because a recycled holder may still
            // be GONE from a message that was already sent. State -1 shows the sending icon, 1
            // shows the unsent icon, and any other value hides the icon again.
            viewHolder.sendState.setVisibility(View.VISIBLE);
            if (data.msgState == -1) {
                viewHolder.sendState.setImageResource(R.drawable.wz_msg_icon_sending);
            } else if (data.msgState == 1) {
                viewHolder.sendState.setImageResource(R.drawable.wz_im_icon_unsend);
            } else {
                viewHolder.sendState.setVisibility(View.GONE);
            }
            // Reports the position captured at bind time to the inherited listener, when one is
            // set. Returning true consumes the long press, so the same gesture delivers no tap.
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null){
                         listener.onItemLongClick(position);
                    }

                    return true;
                }
            });
        } else if (holder instanceof ChatMsgImageRightViewHolder) {
            // Sent image: same avatar, name and send-state handling as the sent text row, plus a
            // thumbnail and a tap that opens the image preview.
            final ChatMsgImageRightViewHolder viewHolder = (ChatMsgImageRightViewHolder) holder;
            viewHolder.time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
            if (user != null) {
                ImageFetcher.loadAvatarImage(user.avatarUrl, viewHolder.avatar, R.drawable.wz_contact_icon_user_1);
                viewHolder.nickName.setText(user.userName);
            }
            // The loader receives the pixel size of a 130 by 120 dp box, so the same box covers
            // more pixels on denser screens.
            int widthDp = 130;//单位Dp
            int heightDp = 120;
            final int width = (int) UIUtils.dp2pxValue(DordaNiaApplication.getSelf(), widthDp);
            final int height = (int) UIUtils.dp2pxValue(DordaNiaApplication.getSelf(), heightDp);
            // The remote URL takes priority; the image is read from msgImageLocalPath only when
            // msgImageUrl is null or empty.
            if (!TextUtils.isEmpty(data.msgImageUrl)) {
                ImageFetcher.loadImageWithResize(data.msgImageUrl, viewHolder.contentImage, R.drawable.wz_chosen_image_laoding, width, height);
            } else {
                ImageFetcher.loadImageFromLocal(data.msgImageLocalPath, viewHolder.contentImage, width, height);
            }
            viewHolder.sendState.setVisibility(View.VISIBLE);
            if (data.msgState == -1) {
                viewHolder.sendState.setImageResource(R.drawable.wz_msg_icon_sending);
            } else if (data.msgState == 1) {
                viewHolder.sendState.setImageResource(R.drawable.wz_im_icon_unsend);
            } else {
                viewHolder.sendState.setVisibility(View.GONE);
            }
            // Storing the message on the panel lets the click handler read it back from the view,
            // so the handler always sees the message of the current binding.
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg =(DChatMsg) v.getTag();
                    // Opens the preview at index 0 of a single-image model built from the
                    // message's remote URL.
                    ImagePreviewActivity.startImagePreView(v.getContext(), 0, ImageModel.generateImageModel(chatMsg.msgImageUrl, ImageModel.Type.IMAGE_URL));
                }
            });

            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null){
                        listener.onItemLongClick(position);
                    }

                    return true;
                }
            });
        }
        else if (holder instanceof ChatMsgImageLeftViewHolder){
            // Received image from the official account: no send-state icon, otherwise the same
            // thumbnail loading, preview tap and long press as the sent image.
            ChatMsgImageLeftViewHolder viewHolder = (ChatMsgImageLeftViewHolder) holder;
            viewHolder.time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
            if (official != null) {
                ImageFetcher.loadAvatarImage(official.avatar, viewHolder.avatar, R.drawable.wz_contact_icon_user_1);
                viewHolder.nickName.setText(official.officialName);
            }

            int widthDp = 130;//单位Dp
            int heightDp = 120;
            final int width = (int) UIUtils.dp2pxValue(DordaNiaApplication.getSelf(), widthDp);
            final int height = (int) UIUtils.dp2pxValue(DordaNiaApplication.getSelf(), heightDp);

            if (!TextUtils.isEmpty(data.msgImageUrl)) {
                ImageFetcher.loadImageWithResize(data.msgImageUrl, viewHolder.contentImage, R.drawable.wz_chosen_image_laoding, width, height);
            } else {
                ImageFetcher.loadImageFromLocal(data.msgImageLocalPath, viewHolder.contentImage, width, height);
            }
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg =(DChatMsg) v.getTag();

                    ImagePreviewActivity.startImagePreView(v.getContext(), 0, ImageModel.generateImageModel(chatMsg.msgImageUrl, ImageModel.Type.IMAGE_URL));
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null){
                        listener.onItemLongClick(position);
                    }

                    return true;
                }
            });
        }else if (holder instanceof ChatMsgUserCardRightViewHolder) {
            // Sent user card. addUserRequest below receives the card's user id together with the
            // card view, so filling the card is left to DireWolf rather than to this adapter.
            ChatMsgUserCardRightViewHolder viewHolder = (ChatMsgUserCardRightViewHolder) holder;
            viewHolder.time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
            if (user != null) {
                ImageFetcher.loadAvatarImage(user.avatarUrl, viewHolder.avatar, R.drawable.wz_contact_icon_user_1);
                viewHolder.nickName.setText(user.userName);
            }

            //设置名片view缓存
            DireWolf.getInstance().addUserRequest(data.msgCardId, viewHolder.userCardView);

            viewHolder.sendState.setVisibility(View.VISIBLE);
            if (data.msgState == -1) {
                viewHolder.sendState.setImageResource(R.drawable.wz_msg_icon_sending);
            } else if (data.msgState == 1) {
                viewHolder.sendState.setImageResource(R.drawable.wz_im_icon_unsend);
            } else {
                viewHolder.sendState.setVisibility(View.GONE);
            }
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg =(DChatMsg) v.getTag();
                    // A tap opens the profile of the card's user, passing both the id and the card
                    // payload stored with the message.
                    Intent intent = new Intent(v.getContext(), ProfileActivity.class);
                    intent.putExtra("userId",chatMsg.msgCardId);
                    intent.putExtra("userData",chatMsg.msgCard);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the view's
                    // context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null){
                        listener.onItemLongClick(position);
                    }

                    return true;
                }
            });
        }
        else if (holder instanceof ChatMsgTextLeftViewHolder) {
            // Received text from the official account: official avatar and name, the text, and no
            // send-state icon.
            ChatMsgTextLeftViewHolder viewHolder = (ChatMsgTextLeftViewHolder) holder;
            viewHolder.time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
            if (official != null) {
                ImageFetcher.loadAvatarImage(official.avatar, viewHolder.avatar, R.drawable.wz_contact_icon_user_1);
                viewHolder.nickName.setText(official.officialName);
            }
            viewHolder.content.setText(data.content);
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null){
                        listener.onItemLongClick(position);
                    }

                    return true;
                }
            });
        }  else if (holder instanceof ChatMsgUserCardLeftViewHolder) {
            // Received user card: the same card registration and profile tap as the sent card,
            // without a send-state icon.
            ChatMsgUserCardLeftViewHolder viewHolder = (ChatMsgUserCardLeftViewHolder) holder;
            viewHolder.time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
            if (official != null) {
                ImageFetcher.loadAvatarImage(official.avatar, viewHolder.avatar, R.drawable.wz_contact_icon_user_1);
                viewHolder.nickName.setText(official.officialName);
            }

            //设置名片view缓存
            DireWolf.getInstance().addUserRequest(data.msgCardId,viewHolder.userCardView);

            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg =(DChatMsg) v.getTag();
                    Intent intent = new Intent(v.getContext(), ProfileActivity.class);
                    intent.putExtra("userId",chatMsg.msgCardId);
                    intent.putExtra("userData",chatMsg.msgCard);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null){
                        listener.onItemLongClick(position);
                    }

                    return true;
                }
            });
        }
        else if (holder instanceof ChatMsgDisCardLeftViewHolder) {
            // Received discovery card. The content view gets only the item id, and the tap asks
            // that view for the full Item.
            final ChatMsgDisCardLeftViewHolder viewHolder = (ChatMsgDisCardLeftViewHolder) holder;
            viewHolder.time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
            if (official != null) {
                ImageFetcher.loadAvatarImage(official.avatar, viewHolder.avatar, R.drawable.wz_contact_icon_user_1);
                viewHolder.nickName.setText(official.officialName);
            }
            viewHolder.content.setData(data.msgDiscoverItemId);
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap does nothing when the content view returns no item. Otherwise the
                    // whole Item is passed to the detail screen as the "item" extra.
                    Item item = viewHolder.content.getData();
                    if (null != item) {
                        Intent intent = new Intent(v.getContext(), ActivityDiscoveryDetail.class);
                        intent.putExtra("item", item);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                    }
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null){
                        listener.onItemLongClick(position);
                    }

                    return true;
                }
            });
        }
        else if (holder instanceof ChatMsgDisCardRightViewHolder) {
            // Sent discovery card: the discovery tap combined with the usual sent-message avatar
            // and send-state handling.
            final ChatMsgDisCardRightViewHolder viewHolder = (ChatMsgDisCardRightViewHolder) holder;
            viewHolder.time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
            if (user != null) {
                ImageFetcher.loadAvatarImage(user.avatarUrl, viewHolder.avatar, R.drawable.wz_contact_icon_user_1);
                viewHolder.nickName.setText(user.userName);
            }

            viewHolder.content.setData(data.msgDiscoverItemId);

            viewHolder.sendState.setVisibility(View.VISIBLE);
            if (data.msgState == -1) {
                viewHolder.sendState.setImageResource(R.drawable.wz_msg_icon_sending);
            } else if (data.msgState == 1) {
                viewHolder.sendState.setImageResource(R.drawable.wz_im_icon_unsend);
            } else {
                viewHolder.sendState.setVisibility(View.GONE);
            }
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the Item from this holder's content view, which the captured final
                    // viewHolder makes reachable inside the handler.
                    Item item = viewHolder.content.getData();
                    if (null != item) {
                        Intent intent = new Intent(v.getContext(), ActivityDiscoveryDetail.class);
                        intent.putExtra("item", item);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                    }
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null){
                        listener.onItemLongClick(position);
                    }

                    return true;
                }
            });
        }
        else if (holder instanceof ChatMsgVoiceLeftViewHolder){
            // Received voice message. The bubble width follows the duration, and the playing image
            // follows the stored audio event.
            final ChatMsgVoiceLeftViewHolder viewHolder = (ChatMsgVoiceLeftViewHolder) holder;
            viewHolder.time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
            if (official != null) {
                ImageFetcher.loadAvatarImage(official.avatar, viewHolder.avatar, R.drawable.wz_contact_icon_user_1);
                viewHolder.nickName.setText(official.officialName);
            }

            viewHolder.content.setVoiceTime(data.voiceDuration);

            // Width in pixels derived from the duration, applied as FrameLayout params with
            // wrap-content height. The params are rebuilt on each bind so a recycled holder does
            // not keep the width of a longer or shorter clip.
            int voiceLen = UIUtils.getVoiceViewLen(data.voiceDuration);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(voiceLen, ViewGroup.LayoutParams.WRAP_CONTENT);

            viewHolder.content.setLayoutParams(layoutParams);
            // Left gravity keeps the content against the official side of the row.
            viewHolder.content.setGravity(Gravity.LEFT);

            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a playback object from conversation id, sequence number, mode and
                    // voice path, then hands it to AudioMessageObject. The playing image changes
                    // only when the resulting AudioEvent reaches onAudioEvent and the list is
                    // redrawn.
                    DChatMsg chatMsg =(DChatMsg) v.getTag();
                    //播放语音
                    AudioMessageObject audioMessageObject = AudioMessageObject.generateInstance(chatMsg.conversationId,chatMsg.msgSeq,chatMsg.msgMode,chatMsg.voicePath);
                    AudioMessageObject.playAudio(audioMessageObject);
                }
            });

            // A row counts as playing only when the last event is PLAYING and its audio path is
            // non-empty and equal to this message's voicePath. For example, a PLAYING event for
            // path "x" marks the row whose voicePath is "x" and leaves every other voice row idle.
            // Any event in another state leaves all rows idle.
            boolean isPlaying = false;

            // The null check comes first, so no event has yet arrived means no row is playing.
            if(event!=null&&event.getState().equals(AudioEvent.AudioState.PLAYING)){
                String playPath = event.getmMessageObject().getAudioPath();
                if(!TextUtils.isEmpty(playPath) && playPath.equals(data.voicePath)){
                    isPlaying = true;
                }
            }

            // Inherited helper that draws the left-hand voice image in its playing or idle form.
            setVoiceLeftImage(viewHolder.content,isPlaying);

            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null){
                        listener.onItemLongClick(position);
                    }

                    return true;
                }
            });
        }
        else if (holder instanceof ChatMsgVoiceRightViewHolder){
            // Sent voice message. It mirrors the received one, but with right gravity, the user's
            // avatar and the send-state icon.
            final ChatMsgVoiceRightViewHolder viewHolder = (ChatMsgVoiceRightViewHolder) holder;
            viewHolder.time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
            if (user != null) {
                ImageFetcher.loadAvatarImage(user.avatarUrl, viewHolder.avatar, R.drawable.wz_contact_icon_user_1);
                viewHolder.nickName.setText(user.userName);
            }

            viewHolder.content.setVoiceTime(data.voiceDuration);

            int voiceLen = UIUtils.getVoiceViewLen(data.voiceDuration);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(voiceLen, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.content.setLayoutParams(layoutParams);
            viewHolder.content.setGravity(Gravity.RIGHT);

            viewHolder.sendState.setVisibility(View.VISIBLE);
            if (data.msgState == -1) {
                viewHolder.sendState.setImageResource(R.drawable.wz_msg_icon_sending);
            } else if (data.msgState == 1) {
                viewHolder.sendState.setImageResource(R.drawable.wz_im_icon_unsend);
            } else {
                viewHolder.sendState.setVisibility(View.GONE);
            }

            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg =(DChatMsg) v.getTag();
                    //播放语音
                    AudioMessageObject audioMessageObject = AudioMessageObject.generateInstance(chatMsg.conversationId,chatMsg.msgSeq,chatMsg.msgMode,chatMsg.voicePath);
                    AudioMessageObject.playAudio(audioMessageObject);

                }
            });

            boolean isPlaying = false;

            // Same playing test as the received voice row, so both sides follow the single stored
            // event.
            if(event!=null&&event.getState().equals(AudioEvent.AudioState.PLAYING)){
                String playPath = event.getmMessageObject().getAudioPath();
                if(!TextUtils.isEmpty(playPath) && playPath.equals(data.voicePath)){
                    isPlaying = true;
                }
            }

            // Right-hand counterpart of setVoiceLeftImage, chosen to match this holder's layout.
            setVoiceRightImage(viewHolder.content,isPlaying);

            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null){
                        listener.onItemLongClick(position);
                    }

                    return true;
                }
            });
        }else if (holder instanceof ChatMsgCommunityPostLeftViewHolder) {
            // Received community post card. The content view gets the message content, and a tap
            // opens the post.
            final ChatMsgCommunityPostLeftViewHolder viewHolder = (ChatMsgCommunityPostLeftViewHolder) holder;
            viewHolder.time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
            if (official != null) {
                ImageFetcher.loadAvatarImage(official.avatar, viewHolder.avatar, R.drawable.wz_contact_icon_user_1);
                viewHolder.nickName.setText(official.officialName);
            }

            viewHolder.content.setData(data.content);

            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg =(DChatMsg) v.getTag();
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), PostDetailActivity.class);
                    // The post id is cast to int before it is put as "postId", so the extra is
                    // stored as an int.
                    intent.putExtra("postId", (int)chatMsg.communityPostId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null){
                        listener.onItemLongClick(position);
                    }

                    return true;
                }
            });
        }else if (holder instanceof ChatMsgCommunityPostRightViewHolder) {
            // Sent community post card: the usual user avatar and send-state handling plus the
            // same post tap.
            final ChatMsgCommunityPostRightViewHolder viewHolder = (ChatMsgCommunityPostRightViewHolder) holder;
            viewHolder.time.setText(TimeUtils.getChatTimeDesc(data.msgTime, true));
            if (user != null) {
                ImageFetcher.loadAvatarImage(user.avatarUrl, viewHolder.avatar, R.drawable.wz_contact_icon_user_1);
                viewHolder.nickName.setText(user.userName);
            }

            viewHolder.content.setData(data.content);

            viewHolder.sendState.setVisibility(View.VISIBLE);
            if (data.msgState == -1) {
                viewHolder.sendState.setImageResource(R.drawable.wz_msg_icon_sending);
            } else if (data.msgState == 1) {
                viewHolder.sendState.setImageResource(R.drawable.wz_im_icon_unsend);
            } else {
                viewHolder.sendState.setVisibility(View.GONE);
            }
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg =(DChatMsg) v.getTag();
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), PostDetailActivity.class);
                    intent.putExtra("postId", (int)chatMsg.communityPostId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null){
                        listener.onItemLongClick(position);
                    }

                    return true;
                }
            });
        } else if(holder instanceof ChatMsgMiniVideoLeftViewHolder){
            // Received mini video. The holder fills itself from the whole message through
            // setChatMsg, so no avatar, name or time is set here.
            ChatMsgMiniVideoLeftViewHolder viewHolder = (ChatMsgMiniVideoLeftViewHolder) holder;
            viewHolder.setChatMsg(data);
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is ignored when the message carries no video metadata, which also
                    // keeps getName from being called on null.
                    if(null==data.metaVideo){
                        return;
                    }
                    Uri uri;
                    // Joins prefix and file name with exactly one slash. Prefix "videos" with name
                    // "a.mp4" gives "videos/a.mp4", and prefix "videos/" gives the same result.
                    if(AccountConfig.getVideoUrlPrefix().endsWith("/")){
                        uri=  Uri.parse(AccountConfig.getVideoUrlPrefix() + data.metaVideo.getName());
                    }else{
                        uri=  Uri.parse(AccountConfig.getVideoUrlPrefix() +"/"+ data.metaVideo.getName());
                    }


                    // The player is started from the application context, which is not an
                    // Activity, so FLAG_ACTIVITY_NEW_TASK is required for startActivity to
                    // succeed.
                    Intent intent = new Intent(DordaNiaApplication.dordaniaContext, IMPlayerActivity.class);
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DordaNiaApplication.dordaniaContext.startActivity(intent);
                }
            });
            // The long press is reported the same way as in every other branch.
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null){
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        } else if(holder instanceof ChatMsgMiniVideoRightViewHolder){
            // Sent mini video, with the same tap and long press as the received one; no send-state
            // icon is drawn here.
            ChatMsgMiniVideoRightViewHolder viewHolder = (ChatMsgMiniVideoRightViewHolder) holder;
            viewHolder.setChatMsg(data);
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same metadata guard as the received video, reading the message captured at
                    // bind time.
                    if(null==data.metaVideo){
                        return;
                    }

                    Uri uri;
                    if(AccountConfig.getVideoUrlPrefix().endsWith("/")){
                        uri=  Uri.parse(AccountConfig.getVideoUrlPrefix() + data.metaVideo.getName());
                    }else{
                        uri=  Uri.parse(AccountConfig.getVideoUrlPrefix() +"/"+ data.metaVideo.getName());
                    }
                    Intent intent = new Intent(DordaNiaApplication.dordaniaContext, IMPlayerActivity.class);
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DordaNiaApplication.dordaniaContext.startActivity(intent);
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null){
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        DChatMsg chatMsg = getItem(position);
        int type = 0;
        if (chatMsg.fromUserId == 0) {//这是官方回复我们
            if (chatMsg.msgType == 0) {
                type = 3;
            } else if (chatMsg.msgType == 3) {
                type = 5;
            }else if(chatMsg.msgType == 2){
                type= 7;
            }else if(chatMsg.msgType == 7){
                type= 9;
            }else if(chatMsg.msgType == 1){
                type= 11;
            }else if (chatMsg.msgType == 8) {
                type= 13;
            }else if (chatMsg.msgType == 4) {
                type= 15;
            }
            else {
                // Any other msgType becomes 17. As a side effect the message's content is
                // overwritten with the unsupported-type string, which stays on the object for
                // every later read. For example, msgType 5 from the official side yields 17.
                type = 17;
                chatMsg.content = StringUtils.getString(R.string.unsupport_msg_type);
            }
        } else {
            if (chatMsg.msgType == 0) {
                type = 4;
            } else if (chatMsg.msgType == 3) {
                type = 6;
            }else if(chatMsg.msgType == 2){
                type= 8;
            }else if(chatMsg.msgType == 7){
                type= 10;
            }else if(chatMsg.msgType == 1){
                type= 12;
            }else if (chatMsg.msgType == 8) {
                type= 14;
            }else if (chatMsg.msgType == 4) {
                type= 16;
            }
            else {
                // The user-side fallback: an unknown msgType yields 18 and replaces content in the
                // same way, so msgType 5 from user 42 gives 18.
                type = 18;
                chatMsg.content = StringUtils.getString(R.string.unsupport_msg_type);
            }
        }
        return type;
    }

    /**
     * 监听语音播放事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioEvent(AudioEvent event) {
        // The event is stored before the refresh so every rebound voice row compares its path with
        // it. The MAIN thread mode keeps notifyDataSetChanged on the UI thread.
        this.event = event;
        notifyDataSetChanged();
    }
}
