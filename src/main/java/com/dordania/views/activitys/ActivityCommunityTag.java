/*
 * Lets the user pick tags for a post and hands the selection back to the caller. init loads the
 * candidate tag strings from the "tags" extra and the earlier selection from "SelectedTags" into
 * the tag panel. The confirm action sorts the panel's current indicators and returns them under
 * the same "SelectedTags" key with RESULT_OK.
 */
package com.dordania.views.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.dordania.R;
import com.dordania.views.components.AbilityTagContainerView;
import com.dordania.views.components.PostAbilityTagView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityCommunityTag extends ActivityBase{
	private AbilityTagContainerView mTagPanel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.wz_activity_community_tag);
	}

	@Override
	protected void initTitle() {
		mPageTitle.setTitleName(getString(R.string.add_tag));

		mPageTitle.setMoreText(getString(R.string.ok));
		mPageTitle.setLeftText(R.string.cancel);

		mPageTitle.setBackTextColor(getResources().getColor(R.color.white));
		mPageTitle.setMoreTextColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void initView() {
		// init and onClickMore both use mTagPanel, and this is the only place it is assigned.
		mTagPanel = (AbilityTagContainerView) findViewById(R.id.post_tag_panel);
		mTagPanel.setIsFolding(false);
	}

	@Override
	protected void init() {

		ArrayList<String> datas = getIntent().getStringArrayListExtra("tags");
		mTagPanel.setDatas(datas);

		ArrayList<PostAbilityTagView.TagViewIndicator> selectedTags = getIntent().getParcelableArrayListExtra("SelectedTags");
		mTagPanel.notifyStateChanged(selectedTags);
	}

	@Override
	protected void onClickMore() {
		List<PostAbilityTagView.TagViewIndicator> list = mTagPanel.getStateIndicators();
		// Sorting uses TagViewIndicator's natural order, so the returned order does not depend on
		// the order of taps.
		Collections.sort(list);
		Intent result = new Intent();
		// The raw cast requires the panel to return an ArrayList; any other List type would throw
		// ClassCastException here.
		result.putParcelableArrayListExtra("SelectedTags", (ArrayList) list);
		setResult(RESULT_OK,result);
		finish();
	}
}
