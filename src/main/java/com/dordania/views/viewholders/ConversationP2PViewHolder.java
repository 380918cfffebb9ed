/*
 * setData records the conversation id as the other user's id and draws any user DireWolf already
 * holds. It then registers this row for a later answer, which comes back through setUser.
 */
package com.dordania.views.viewholders;

import android.view.View;

import com.dordania.direwolf.DireWolf;
import com.dordania.direwolf.DirewolfForUser;
import com.dordania.models.DConversation;
import com.dordania.models.DUser;
import com.dordania.utils.ImageFetcher;

/**
 * Row of the conversation list for a one-to-one chat: the other user's avatar and name come
 * through DireWolf.
 */
public class ConversationP2PViewHolder extends ConversationViewHolder implements DirewolfForUser {

	/**
	 * The id of the user this row shows now; setUser compares each answer against it.
	 */
	private long userId;

	public ConversationP2PViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void setData(DConversation data, int index) {
		userId = data.conversationId;
		// setUser ignores a null user, so the row keeps its previous name and avatar until a
		// matching user arrives.
		setUser(DireWolf.getInstance().getUser(userId));
		DireWolf.getInstance().addUserRequest(userId, this);
		setMessage(data);
	}

	@Override
	public void setUser(DUser user) {
		// A late answer for a user this recycled row no longer shows is dropped.
		if (user != null && user.userId == userId) {
			name.setText(user.userName);
			ImageFetcher.loadAvatarImage(user.avatarUrl, avatar, ImageFetcher.getRandomUserIcon(userId));
		}
	}
}
