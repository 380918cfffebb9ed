/*
 * The constructor finds the row's views once. setData fills in the group name and icon.
 * setMessage, shared with the subclasses, fills in the last message, its time and the unread
 * badge, taken from MsgCenter's count map under the conversation's msgCountKey.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.database.models.MNewMsgCount;
import com.dordania.messager.MsgCenter;
import com.dordania.models.DConversation;
import com.dordania.utils.TimeUtils;

/**
 * Row of the conversation list for a group chat: the group's name, the last message, its time
 * and the unread count. The one-to-one and official rows extend it.
 */
public class ConversationViewHolder extends BaseViewHolder implements ViewHolderDataProxy<DConversation> {
	public View panel;
	public ImageView avatar;
	public TextView name;
	public TextView content;
	public TextView time;
	public TextView counter;

	public ConversationViewHolder(View itemView) {
		super(itemView);
		panel = itemView.findViewById(R.id.conversation_panel);
		avatar = (ImageView) itemView.findViewById(R.id.conversation_avatar);
		name = (TextView) itemView.findViewById(R.id.conversation_name);
		content = (TextView) itemView.findViewById(R.id.conversation_content);
		time = (TextView) itemView.findViewById(R.id.conversation_time);
		counter = (TextView) itemView.findViewById(R.id.conversation_counter);
	}

	@Override
	public void setData(DConversation data, int index) {
		avatar.setImageResource(R.drawable.wz_chat_icon_group);
		// A conversation without groupChat gets an empty name rather than keeping the text of the
		// row this holder showed before.
		name.setText(data.groupChat != null ? data.groupChat.groupName : "");
		setMessage(data);
	}

	/**
	 * The last message, its time (none before any message) and the unread count (hidden at 0).
	 */
	protected void setMessage(DConversation data) {
		content.setText(data.msgContent);
		time.setText(data.msgTime > 0 ? TimeUtils.getChatTimeDesc(data.msgTime, true) : "");
		// The count is looked up on every bind, so the badge follows the map's current value
		// rather than anything stored on the conversation.
		MNewMsgCount count = MsgCenter.getInstance().newMsgCountHashMap.get(data.msgCountKey());
		// A missing map entry and a count of 0 both hide the badge; for example, 3 shows "3" and 0
		// shows nothing.
		if (count != null && count.getMsgCount() > 0) {
			counter.setText(String.valueOf(count.getMsgCount()));
			counter.setVisibility(View.VISIBLE);
		} else {
			// Reset on every bind because a recycled row may still show another conversation's
			// count; GONE also removes the badge's space from the layout.
			counter.setVisibility(View.GONE);
		}
	}
}
