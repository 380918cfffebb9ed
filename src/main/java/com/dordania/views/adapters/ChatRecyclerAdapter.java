/*
 * Backs a chat RecyclerView with an in-memory list of DChatMsg and turns each message into one
 * row. getItemViewType picks a layout from the message type code and from whether the sender is
 * the current user, onCreateViewHolder inflates the matching holder, and onBindViewHolder binds it
 * and attaches click and long-click handlers that open previews, profiles, posts, videos or play
 * audio. The list is changed only through this adapter's add, update and remove methods, some of
 * which sort it with DChatMsg's own ordering and some of which notify the view. EventBus audio
 * events store the latest playback state in a field, and every rebind reads it to decide which
 * voice row shows the animated icon.
 */
package com.dordania.views.adapters;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.direwolf.DireWolf;
import com.dordania.evenets.AudioEvent;
import com.dordania.evenets.VoiceEvent;
import com.dordania.managers.AccountConfig;
import com.dordania.models.DChatMsg;
import com.dordania.models.DUser;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.services.AudioMessageObject;
import com.dordania.utils.StringUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.PostDetailActivity;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.components.ChatVoiceLeftView;
import com.dordania.views.components.ChatVoiceRightView;
import com.dordania.views.imagepreview.ImagePreviewActivity;
import com.dordania.views.imagepreview.model.ImageModel;
import com.dordania.views.player.IMPlayerActivity;
import com.dordania.views.viewholders.BaseViewHolder;
import com.dordania.views.viewholders.ChatMsgCommunityPostLeftViewHolder;
import com.dordania.views.viewholders.ChatMsgCommunityPostRightViewHolder;
import com.dordania.views.viewholders.ChatMsgDisCardLeftViewHolder;
import com.dordania.views.viewholders.ChatMsgDisCardRightViewHolder;
import com.dordania.views.viewholders.ChatMsgGroupOperateViewHolder;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Row view types are plain int codes, so each code returned by getItemViewType needs a branch in
 * onCreateViewHolder. A code with no branch leaves the holder null.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    //Tag
    private final String TAG = "ChatRecyclerAdapter";

    //Message ItemView Type
    private final int ITEM_TYPE_GROUP_OPERATE = 0;

    /**
     * Codes for outgoing messages: the RIGHT types are chosen when fromUserId equals the current
     * user's id.
     */
    protected final int ITEM_TYPE_TEXT_RIGHT = 3;
    /**
     * Codes for incoming messages: the LEFT types are chosen for any other sender.
     */
    protected final int ITEM_TYPE_TEXT_LEFT = 4;

    protected final int ITEM_TYPE_IMAGE_RIGHT = 5;
    protected final int ITEM_TYPE_IMAGE_LEFT = 6;

    protected final int ITEM_TYPE_USER_CARD_RIGHT = 7;
    protected final int ITEM_TYPE_USER_CARD_LEFT = 8;

    protected final int ITEM_TYPE_DIS_CARD_RIGHT = 9;
    protected final int ITEM_TYPE_DIS_CARD_LEFT = 10;

    protected final int ITEM_TYPE_VOICE_RIGHT = 11;
    protected final int ITEM_TYPE_VOICE_LEFT = 12;

    protected final int ITEM_TYPE_POST_RIGHT = 13;
    protected final int ITEM_TYPE_POST_LEFT = 14;

    protected final int ITEM_TYPE_MINI_VIDEO_RIGHT = 15;
    protected final int ITEM_TYPE_MINI_VIDEO_LEFT = 16;

    /**
     * The OTHER types are used for message type codes with no dedicated layout. They reuse the
     * text layouts and holders.
     */
    protected final int ITEM_TYPE_OTHER_RIGHT = 17;
    protected final int ITEM_TYPE_OTHER_LEFT = 18;

    //Message DataSet
    private List<DChatMsg> mDataSet = new ArrayList<>();

    //image preview
    private int imageIndex = 1;

    //record play stop
    private AudioEvent event;

    //ItemLongclick
    protected OnEventLongClickListener listener;

    //channel message DataSet
    public void setDataSet(List<DChatMsg> dataSet) {
        // Appends to whatever is already held and does not sort. Calling it twice with the same
        // list shows every message twice.
        mDataSet.addAll(dataSet);
        notifyDataSetChanged();
    }

    /**
     * An index of -1 appends. Any other index inserts at that position and must lie between 0 and
     * the current size, or the list throws.
     */
    public void addAllMsg(int index, List<DChatMsg> datas) {
        // A null list is ignored, and nothing is sorted or notified.
        if (datas != null) {
            if (index == -1)
                mDataSet.addAll(datas);
            else
                mDataSet.addAll(index, datas);
            // Sorting after the insert means the final order comes from DChatMsg's comparison, not
            // from the index. Because Collections.sort is stable, the index only affects the order
            // of messages that compare equal.
            Collections.sort(mDataSet);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the message only if no held message has the same msgSeq. It neither sorts nor notifies,
     * so the row appears only after a later refreshList or another call that notifies.
     */
    public void addMsg(DChatMsg chatMsg) {
        boolean flag = false;
        for (DChatMsg data : mDataSet) {
            // The loop keeps scanning after a match. With seqs {4, 9}, adding seq 9 sets the flag
            // and skips the add, and adding seq 10 appends it.
            if (data.msgSeq == chatMsg.msgSeq) {
                flag = true;
            }
        }
        if (!flag) {
            mDataSet.add(chatMsg);
        }
    }

    /**
     * Appends without a duplicate check or a sort, so the message shows at the bottom until the
     * next sort.
     */
    public void addFakeMsg(DChatMsg chatMsg) {
        mDataSet.add(chatMsg);
        notifyDataSetChanged();
    }

    /**
     * Re-sorts the whole list and redraws it. Callers use this after a batch of addMsg calls.
     */
    public void refreshList() {
        Collections.sort(mDataSet);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to msg under List.remove(Object), then redraws even when
     * nothing was removed.
     */
    public void removeMsg(DChatMsg msg) {
        mDataSet.remove(msg);
        notifyDataSetChanged();
    }

    /**
     * Swaps a placeholder for its final form: the first message with the same fakeId is removed,
     * the new one is appended and the list is re-sorted into position.
     */
    public void updateMsg(DChatMsg chatMsg) {
        for (Iterator<DChatMsg> iterator = mDataSet.iterator(); iterator.hasNext(); ) {
            DChatMsg msg = iterator.next();
            if (msg.fakeId == chatMsg.fakeId) {
                iterator.remove();
                break;
            }
        }
        // The append happens even when no fakeId matched, so an unmatched update simply adds the
        // message.
        mDataSet.add(chatMsg);
        Collections.sort(mDataSet);
        notifyDataSetChanged();
    }

    /**
     * Like updateMsg, except nothing is sorted, so the resent message stays at the end of the list
     * until the next sort.
     */
    public void resendMsg(DChatMsg chatMsg) {
        for (Iterator<DChatMsg> iterator = mDataSet.iterator(); iterator.hasNext(); ) {
            DChatMsg msg = iterator.next();
            if (chatMsg.fakeId == msg.fakeId) {
                iterator.remove();
                break;
            }
        }
        mDataSet.add(chatMsg);
        notifyDataSetChanged();
    }

    /**
     * Only the first message with this fakeId is changed. The redraw runs even when no message
     * matches.
     */
    public void setFailMsg(int fakeId) {
        for (DChatMsg chatMsg : mDataSet) {
            if (chatMsg.fakeId == fakeId) {
                chatMsg.msgState = 1;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Puts the user into the shared DireWolf store, where getItemUser later looks up message
     * senders.
     */
    public void addRefUser(DUser user) {
        DireWolf.getInstance().addUser(user);
    }

    /**
     * Resolves the sender of the row at this position through the DireWolf store. What it returns
     * for an unknown id depends on that store.
     */
    public DUser getItemUser(int position) {
        DChatMsg chatMsg = getItem(position);
        return DireWolf.getInstance().getUser(chatMsg.fromUserId);
    }

    /**
     * Returns the smallest msgSeq held, clamped to 0. For example, seqs 12, 7, 30 give 7, a
     * negative minimum such as -3 gives 0, and an empty list gives 0.
     */
    public long getIndexMsgSeq() {
        long LastMsgSeq = 0;
        if (!mDataSet.isEmpty()) {
            // Starts from the first element rather than a sentinel, so the scan works whatever
            // order the list is in.
            LastMsgSeq = mDataSet.get(0).msgSeq;
            for (DChatMsg chatMsg : mDataSet) {
                if (LastMsgSeq > chatMsg.msgSeq) {
                    LastMsgSeq = chatMsg.msgSeq;
                }
            }
        }
        if (LastMsgSeq < 0) {
            LastMsgSeq = 0;
        }
        return LastMsgSeq;
    }

    /**
     * Same scan as getIndexMsgSeq but over msgTime. For example, times 500, 300, 900 give 300, and
     * an empty list or a negative minimum gives 0.
     */
    public int getIndexTime() {
        int indexTime = 0;
        if (!mDataSet.isEmpty()) {
            indexTime = mDataSet.get(0).msgTime;
            for (DChatMsg msg : mDataSet) {
                if (msg.msgTime < indexTime) {
                    indexTime = msg.msgTime;
                }
            }
        }
        if (indexTime < 0) {
            indexTime = 0;
        }
        return indexTime;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Each branch inflates with attachToRoot false, because RecyclerView attaches the row itself.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        BaseViewHolder holder = null;

        if (viewType == ITEM_TYPE_GROUP_OPERATE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_group_operate, parent, false);
            holder = new ChatMsgGroupOperateViewHolder(v);

        } else if (viewType == ITEM_TYPE_TEXT_LEFT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_text_left, parent, false);
            holder = new ChatMsgTextLeftViewHolder(v);

        } else if (viewType == ITEM_TYPE_TEXT_RIGHT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_text_right, parent, false);
            holder = new ChatMsgTextRightViewHolder(v);

        } else if (viewType == ITEM_TYPE_IMAGE_LEFT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_image_left, parent, false);
            holder = new ChatMsgImageLeftViewHolder(v);

        } else if (viewType == ITEM_TYPE_IMAGE_RIGHT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_image_right, parent, false);
            holder = new ChatMsgImageRightViewHolder(v);

        } else if (viewType == ITEM_TYPE_USER_CARD_LEFT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_user_card_left, parent, false);
            holder = new ChatMsgUserCardLeftViewHolder(v);

        } else if (viewType == ITEM_TYPE_USER_CARD_RIGHT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_user_card_right, parent, false);
            holder = new ChatMsgUserCardRightViewHolder(v);

        } else if (viewType == ITEM_TYPE_DIS_CARD_LEFT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_dis_card_left, parent, false);
            holder = new ChatMsgDisCardLeftViewHolder(v);

        } else if (viewType == ITEM_TYPE_DIS_CARD_RIGHT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_dis_card_right, parent, false);
            holder = new ChatMsgDisCardRightViewHolder(v);

        } else if (viewType == ITEM_TYPE_VOICE_LEFT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_voice_left, parent, false);
            holder = new ChatMsgVoiceLeftViewHolder(v);

        } else if (viewType == ITEM_TYPE_VOICE_RIGHT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_voice_right, parent, false);
            holder = new ChatMsgVoiceRightViewHolder(v);

        } else if (viewType == ITEM_TYPE_POST_LEFT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_community_post_left, parent, false);
            holder = new ChatMsgCommunityPostLeftViewHolder(v);

        } else if (viewType == ITEM_TYPE_POST_RIGHT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_community_post_right, parent, false);
            holder = new ChatMsgCommunityPostRightViewHolder(v);

        } else if (viewType == ITEM_TYPE_MINI_VIDEO_RIGHT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_mini_video_right, parent, false);
            holder = new ChatMsgMiniVideoRightViewHolder(v);

        } else if (viewType == ITEM_TYPE_MINI_VIDEO_LEFT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_mini_video_left, parent, false);
            holder = new ChatMsgMiniVideoLeftViewHolder(v);

        } else if (viewType == ITEM_TYPE_OTHER_RIGHT) {
            // Unsupported outgoing messages get a text-right holder. getItemViewType has already
            // replaced their content with the unsupported-type string, so they bind as ordinary
            // text.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_text_right, parent, false);
            holder = new ChatMsgTextRightViewHolder(v);

        } else if (viewType == ITEM_TYPE_OTHER_LEFT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_msg_text_left, parent, false);
            holder = new ChatMsgTextLeftViewHolder(v);

        }

        // Returns null for any viewType without a branch. This does not happen with the codes
        // getItemViewType currently returns.
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Binding dispatches on the holder class, not the view type. The two OTHER types therefore
        // take the text branches.
        final DChatMsg data = getItem(position);
        if (holder instanceof ChatMsgGroupOperateViewHolder) {
            ChatMsgGroupOperateViewHolder viewHolder = (ChatMsgGroupOperateViewHolder) holder;
            viewHolder.setChatMsg(data);
        } else if (holder instanceof ChatMsgTextLeftViewHolder) {
            ChatMsgTextLeftViewHolder viewHolder = (ChatMsgTextLeftViewHolder) holder;
            viewHolder.setChatMsg(data);
            // Returning true consumes the long press, so a click listener on the same panel does
            // not also fire. The position is captured when the row is bound, and this pattern
            // repeats in every branch below.
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        } else if (holder instanceof ChatMsgTextRightViewHolder) {
            ChatMsgTextRightViewHolder viewHolder = (ChatMsgTextRightViewHolder) holder;
            viewHolder.setChatMsg(data);
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        } else if (holder instanceof ChatMsgImageLeftViewHolder) {
            ChatMsgImageLeftViewHolder viewHolder = (ChatMsgImageLeftViewHolder) holder;
            viewHolder.setChatMsg(data);
            // The message is stored as the panel's tag so the click handler reads the message
            // currently bound to this recycled view.
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg = (DChatMsg) v.getTag();
                    // Builds the gallery from all image messages held. Calling it also sets
                    // imageIndex to the 1-based place of the tapped image, so it must run before
                    // imageIndex is read on the next line.
                    ArrayList<ImageModel> imageList = getImageUrlList(chatMsg.msgTime);
                    ImagePreviewActivity.startImagePreView(v.getContext(), imageIndex, imageList.toArray(new ImageModel[imageList.size()]));
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        } else if (holder instanceof ChatMsgImageRightViewHolder) {
            ChatMsgImageRightViewHolder viewHolder = (ChatMsgImageRightViewHolder) holder;
            viewHolder.setChatMsg(data);
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg = (DChatMsg) v.getTag();
                    ArrayList<ImageModel> imageList = getImageUrlList(chatMsg.msgTime);
                    ImagePreviewActivity.startImagePreView(v.getContext(), imageIndex, imageList.toArray(new ImageModel[imageList.size()]));
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        } else if (holder instanceof ChatMsgUserCardRightViewHolder) {
            ChatMsgUserCardRightViewHolder viewHolder = (ChatMsgUserCardRightViewHolder) holder;
            viewHolder.setChatMsg(data);
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg = (DChatMsg) v.getTag();
                    Intent intent = new Intent(v.getContext(), ProfileActivity.class);
                    // Opens the profile of the user carried in the card, not the sender. The extra
                    // keys "userId" and "userData" must match what ProfileActivity reads.
                    intent.putExtra("userId", chatMsg.msgCardId);
                    intent.putExtra("userData", chatMsg.msgCard);
                    // FLAG_ACTIVITY_NEW_TASK is set because the view's context may not be an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        } else if (holder instanceof ChatMsgUserCardLeftViewHolder) {
            ChatMsgUserCardLeftViewHolder viewHolder = (ChatMsgUserCardLeftViewHolder) holder;
            viewHolder.setChatMsg(data);
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg = (DChatMsg) v.getTag();
                    Intent intent = new Intent(v.getContext(), ProfileActivity.class);
                    intent.putExtra("userId", chatMsg.msgCardId);
                    intent.putExtra("userData", chatMsg.msgCard);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        } else if (holder instanceof ChatMsgDisCardLeftViewHolder) {
            final ChatMsgDisCardLeftViewHolder viewHolder = (ChatMsgDisCardLeftViewHolder) holder;
            viewHolder.setChatMsg(data);
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item from the holder's content view rather than from the tag. A
                    // tap does nothing while that view holds no item.
                    Item item = viewHolder.content.getData();
                    if (item != null) {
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
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        } else if (holder instanceof ChatMsgDisCardRightViewHolder) {
            final ChatMsgDisCardRightViewHolder viewHolder = (ChatMsgDisCardRightViewHolder) holder;
            viewHolder.setChatMsg(data);
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Item item = viewHolder.content.getData();
                    if (item != null) {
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
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        } else if (holder instanceof ChatMsgVoiceLeftViewHolder) {
            ChatMsgVoiceLeftViewHolder viewHolder = (ChatMsgVoiceLeftViewHolder) holder;
            viewHolder.setChatMsg(data);
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg = (DChatMsg) v.getTag();
                    // Builds an audio object from the conversation, seq, mode and local voice path
                    // and hands it to the player. The resulting AudioEvent comes back through
                    // onAudioEvent and triggers the icon refresh.
                    AudioMessageObject.playAudio(AudioMessageObject.generateInstance(chatMsg.conversationId, chatMsg.msgSeq, chatMsg.msgMode, chatMsg.voicePath));
                }
            });
            // A row shows as playing only when the last AudioEvent is in PLAYING state and its
            // audio path equals this message's voicePath. With no event yet, or an empty path,
            // every row shows the still icon.
            boolean isPlaying = false;
            if (event != null) {
                if (event.getState().equals(AudioEvent.AudioState.PLAYING)) {
                    String voicePath = event.getmMessageObject().getAudioPath();
                    if (!TextUtils.isEmpty(voicePath)) {
                        if (voicePath.equals(data.voicePath)) {
                            isPlaying = true;
                        }
                    }
                }
            }
            // Called on every bind, so a recycled holder that was animating is reset to the still
            // icon when its new message is not the one playing.
            setVoiceLeftImage(viewHolder.content, isPlaying);
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        } else if (holder instanceof ChatMsgVoiceRightViewHolder) {
            ChatMsgVoiceRightViewHolder viewHolder = (ChatMsgVoiceRightViewHolder) holder;
            viewHolder.setChatMsg(data);
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg = (DChatMsg) v.getTag();
                    AudioMessageObject.playAudio(AudioMessageObject.generateInstance(chatMsg.conversationId, chatMsg.msgSeq, chatMsg.msgMode, chatMsg.voicePath));
                }
            });
            boolean isPlaying = false;
            if (event != null) {
                if (event.getState().equals(AudioEvent.AudioState.PLAYING)) {
                    String voicePath = event.getmMessageObject().getAudioPath();
                    if (!TextUtils.isEmpty(voicePath)) {
                        if (voicePath.equals(data.voicePath)) {
                            isPlaying = true;
                        }
                    }
                }
            }
            setVoiceRightImage(viewHolder.content, isPlaying);
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        } else if (holder instanceof ChatMsgCommunityPostLeftViewHolder) {
            ChatMsgCommunityPostLeftViewHolder viewHolder = (ChatMsgCommunityPostLeftViewHolder) holder;
            viewHolder.setChatMsg(data);
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg = (DChatMsg) v.getTag();
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), PostDetailActivity.class);
                    // The post id is passed as an int under "postId".
                    intent.putExtra("postId", (int) chatMsg.communityPostId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        } else if (holder instanceof ChatMsgCommunityPostRightViewHolder) {
            ChatMsgCommunityPostRightViewHolder viewHolder = (ChatMsgCommunityPostRightViewHolder) holder;
            viewHolder.setChatMsg(data);
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DChatMsg chatMsg = (DChatMsg) v.getTag();
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), PostDetailActivity.class);
                    intent.putExtra("postId", (int) chatMsg.communityPostId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        } else if (holder instanceof ChatMsgMiniVideoLeftViewHolder) {
            ChatMsgMiniVideoLeftViewHolder viewHolder = (ChatMsgMiniVideoLeftViewHolder) holder;
            viewHolder.setChatMsg(data);
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video URL is built from the account's prefix and the clip name, adding a
                    // "/" only if the prefix lacks one. For example, prefix "p" and name "n" give
                    // "p/n", while prefix "p/" gives "p/n" too.
                    Uri uri = null;
                    // A message without video metadata makes the tap a no-op.
                    if (data.metaVideo != null) {
                        if (AccountConfig.getVideoUrlPrefix().endsWith("/")) {
                            uri = Uri.parse(AccountConfig.getVideoUrlPrefix() + data.metaVideo.getName());
                        } else {
                            uri = Uri.parse(AccountConfig.getVideoUrlPrefix() + "/" + data.metaVideo.getName());
                        }
                        WZLog.d(TAG, uri.toString());
                        // Starts the player from the application context, which is why
                        // FLAG_ACTIVITY_NEW_TASK is added below. The clip's image name is passed
                        // as "msgImageUrl".
                        Intent intent = new Intent(DordaNiaApplication.dordaniaContext, IMPlayerActivity.class);
                        intent.setData(uri);
                        intent.putExtra("msgImageUrl", data.metaVideo.getImageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DordaNiaApplication.dordaniaContext.startActivity(intent);
                    }
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        } else if (holder instanceof ChatMsgMiniVideoRightViewHolder) {
            ChatMsgMiniVideoRightViewHolder viewHolder = (ChatMsgMiniVideoRightViewHolder) holder;
            viewHolder.setChatMsg(data);
            viewHolder.panel.setTag(data);
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = null;
                    if (data.metaVideo != null) {
                        if (AccountConfig.getVideoUrlPrefix().endsWith("/")) {
                            // Here the whole prefix-plus-name string goes through getVideoPath, so
                            // the "^" cut and lowercasing also apply to the prefix.
                            uri = Uri.parse(getVideoPath(AccountConfig.getVideoUrlPrefix() + data.metaVideo.getName()));
                        } else {
                            // With no trailing slash, only the clip name goes through getVideoPath
                            // before it is joined to the prefix.
                            uri = Uri.parse(AccountConfig.getVideoUrlPrefix() + "/" + getVideoPath(data.metaVideo.getName()));
                        }
                        Intent intent = new Intent(DordaNiaApplication.dordaniaContext, IMPlayerActivity.class);
                        intent.setData(uri);
                        intent.putExtra("msgImageUrl", data.metaVideo.getImageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DordaNiaApplication.dordaniaContext.startActivity(intent);
                    }
                }
            });
            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * If the path has a "^", returns the part before the first "^", lowercased. For example,
     * "Clip^x" gives "clip". A path without "^" is returned unchanged, including its case.
     */
    private String getVideoPath(String path) {
        String mVideoUri = path;
        if (mVideoUri.contains("^")) {
            mVideoUri = mVideoUri.toLowerCase().substring(0, mVideoUri.indexOf("^"));
        }
        return mVideoUri;
    }


    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Starts from ITEM_TYPE_TEXT_RIGHT and overwrites it in every branch. Type code 5 gives a
     * centered group-operation row whatever the sender.
     */
    @Override
    public int getItemViewType(int position) {
        int itemViewType = ITEM_TYPE_TEXT_RIGHT;
        DChatMsg chatMsg = getItem(position);

        if (chatMsg.msgType == 5) {
            itemViewType = ITEM_TYPE_GROUP_OPERATE;
        } else {
            // The sender id is compared with the current user's id at every call, so the side a
            // message is drawn on follows the logged-in user.
            if (chatMsg.fromUserId == DordaNiaApplication.getSelf().getCurrentUserId()) {
                //自己发出消息

                if (chatMsg.msgType == 0) {
                    itemViewType = ITEM_TYPE_TEXT_RIGHT;
                } else if (chatMsg.msgType == 3) {
                    itemViewType = ITEM_TYPE_IMAGE_RIGHT;
                } else if (chatMsg.msgType == 2) {
                    itemViewType = ITEM_TYPE_USER_CARD_RIGHT;
                } else if (chatMsg.msgType == 7) {
                    itemViewType = ITEM_TYPE_DIS_CARD_RIGHT;
                } else if (chatMsg.msgType == 1) {
                    itemViewType = ITEM_TYPE_VOICE_RIGHT;
                } else if (chatMsg.msgType == 8) {
                    itemViewType = ITEM_TYPE_POST_RIGHT;
                } else if (chatMsg.msgType == 4) {
                    itemViewType = ITEM_TYPE_MINI_VIDEO_RIGHT;
                } else {
                    itemViewType = ITEM_TYPE_OTHER_RIGHT;
                    // Overwrites the message's content in the data set. This side effect runs
                    // before binding and is what makes an unsupported message render as text.
                    chatMsg.content = StringUtils.getString(R.string.unsupport_msg_type);
                }

            } else {
                //对方发来消息

                if (chatMsg.msgType == 0) {
                    itemViewType = ITEM_TYPE_TEXT_LEFT;
                } else if (chatMsg.msgType == 3) {
                    itemViewType = ITEM_TYPE_IMAGE_LEFT;
                } else if (chatMsg.msgType == 2) {
                    itemViewType = ITEM_TYPE_USER_CARD_LEFT;
                } else if (chatMsg.msgType == 7) {
                    itemViewType = ITEM_TYPE_DIS_CARD_LEFT;
                } else if (chatMsg.msgType == 1) {
                    itemViewType = ITEM_TYPE_VOICE_LEFT;
                } else if (chatMsg.msgType == 8) {
                    itemViewType = ITEM_TYPE_POST_LEFT;
                } else if (chatMsg.msgType == 4) {
                    itemViewType = ITEM_TYPE_MINI_VIDEO_LEFT;
                } else {
                    itemViewType = ITEM_TYPE_OTHER_LEFT;
                    chatMsg.content = StringUtils.getString(R.string.unsupport_msg_type);
                }

            }
        }
        return itemViewType;
    }

    /**
     * Empties the list without notifying the view, so the view must not be laid out again from
     * this adapter until new data arrives with a notify.
     */
    public void onRecycler() {
        mDataSet.clear();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public DChatMsg getItem(int position) {
        return mDataSet.get(position);
    }

    //语音播放状态为动画效果
    void setVoiceLeftImage(ChatVoiceLeftView voiceLeftView, boolean isPlaying) {
        if (isPlaying) {
            voiceLeftView.setVoiceIconView(R.drawable.playing_audio_left_frame);
            AnimationDrawable animationDrawable = (AnimationDrawable) voiceLeftView.getVoiceIconDrawable();
            animationDrawable.start();
        } else {
            voiceLeftView.setVoiceIconView(R.drawable.wz_im_chat_icon_sound_left_3);
        }
    }

    /**
     * Mirror of setVoiceLeftImage, using the right-side drawables.
     */
    void setVoiceRightImage(ChatVoiceRightView voiceRightView, boolean isPlaying) {
        if (isPlaying) {
            voiceRightView.setVoiceIconView(R.drawable.playing_audio_right_frame);
            AnimationDrawable animationDrawable = (AnimationDrawable) voiceRightView.getVoiceIconDrawable();
            animationDrawable.start();
        } else {
            voiceRightView.setVoiceIconView(R.drawable.wz_im_chat_icon_sound_right_3);
        }
    }

    //图片浏览
    private ArrayList<ImageModel> getImageUrlList(int currImageTime) {
        ArrayList<ImageModel> imageUrlList = new ArrayList<>();
        int imageNum = 1;
        for (DChatMsg msg : mDataSet) {
            if (msg.msgType == 3) {
                imageUrlList.add(ImageModel.generateImageModel(msg.msgImageUrl, ImageModel.Type.IMAGE_URL));
                if (msg.msgTime == currImageTime) {
                    // For example, images at times 100, 200, 300 with 200 tapped give a list of
                    // three and imageIndex 2. If two images share the time, the later one wins. If
                    // none matches, imageIndex keeps its previous value, which starts at 1.
                    imageIndex = imageNum;
                }
                imageNum++;
            }
        }
        return imageUrlList;
    }


    //视频播放事件总线
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(VoiceEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN. It only redraws all rows and ignores
        // the event's contents.
        notifyDataSetChanged();
    }

    //语音播放事件总线
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioEvent(AudioEvent event) {
        // Keeps only the latest event, so when playback moves to another clip, the next rebind
        // moves the animation to that row.
        this.event = event;
        notifyDataSetChanged();
    }

    //ItemView Long Click
    public interface OnEventLongClickListener {
        /**
         * Receives the adapter position captured when the row was bound.
         */
        public void onItemLongClick(int position);
    }

    /**
     * Only one listener is held. Passing null turns off the long-press callbacks, but long presses
     * are still consumed.
     */
    public void setListener(OnEventLongClickListener listener) {
        this.listener = listener;
    }

}
