/*
 * When the conversation already carries an official, setData draws its name and avatar. Otherwise
 * it shows a blank name and the default icon and asks the official manager for the conversation's
 * official. It stores the first result on the conversation and redraws the whole list through the
 * adapter, so the next bind takes the first branch.
 */
package com.dordania.views.viewholders;

import android.view.View;

import com.dordania.DordaNiaApplication;
import com.dordania.R;
import com.dordania.callbacks.OfficialCallback;
import com.dordania.models.DConversation;
import com.dordania.models.DOfficial;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.adapters.ConversationRecyclerAdapter;

import java.util.List;

/**
 * Row of the conversation list for an official account. A conversation that has no official yet
 * gets it fetched, and the list redraws with it.
 */
public class ConversationOfficialViewHolder extends ConversationViewHolder {

	/**
	 * Must be set before setData runs on a conversation without an official, because the fetch
	 * callback calls notifyDataSetChanged on it.
	 */
	private ConversationRecyclerAdapter adapter;

	public ConversationOfficialViewHolder(View itemView) {
		super(itemView);
	}

	public void setAdapter(ConversationRecyclerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void setData(final DConversation data, int index) {
		setMessage(data);
		if (data.official != null) {
			name.setText(data.official.officialName);
			ImageFetcher.loadAvatarImage(data.official.avatar, avatar, R.drawable.wz_contact_icon_service);
			return;
		}
		name.setText("");
		avatar.setImageResource(R.drawable.wz_contact_icon_service);
		DordaNiaApplication.getSelf().getOfficialManager().fetcherOfficial(data.conversationId).register(new OfficialCallback.Stub() {
			@Override
			public void getOfficialSucc(List<DOfficial> officialList) {
				// An empty answer leaves data.official null, so the next bind of this conversation
				// fetches again.
				if (!officialList.isEmpty()) {
					data.official = officialList.get(0);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFail(String failMsg) {
			}
		});
	}
}
