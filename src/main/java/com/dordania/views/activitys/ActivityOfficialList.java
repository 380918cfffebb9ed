/*
 * Shows the list of officials and opens a chat with the one the user taps. initView creates the
 * adapter before init attaches the click listener and registers a callback with the official
 * secretary. A successful result replaces the adapter's rows. A tap looks up the row by position
 * and starts ActivityOfficialChat with both the id and the whole parcelled object.
 */
package com.dordania.views.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dordania.R;
import com.dordania.callbacks.OfficialCallback;
import com.dordania.models.DOfficial;
import com.dordania.views.adapters.OfficialListAdapter;

import java.util.List;

public class ActivityOfficialList extends ActivityBase implements
		AdapterView.OnItemClickListener {

	private ListView mList;

	private OfficialListAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.wz_activity_official);
	}

	@Override
	protected void initTitle() {
		mPageTitle.setTitleName(getString(R.string.official_center));
		mPageTitle.hideMoreBtn();
	}

	@Override
	protected void initView() {
		mList = (ListView) findViewById(R.id.official_list);
		mAdapter = new OfficialListAdapter(getApplicationContext());
		mList.setAdapter(mAdapter);
	}

	@Override
	protected void init() {
		mList.setOnItemClickListener(this);
		initData();
	}

	private void initData() {
		app.getOfficialManager().getOfficialSecretary().register(new OfficialCallback.Stub(){
			@Override
			public void getOfficialSucc(List<DOfficial> officialList) {
				// A null result is skipped, so the adapter keeps whatever rows it already holds.
				if (officialList != null) {
					mAdapter.setDatas(officialList);
				}
			}

			// Failures are dropped without any message to the user.
			@Override
			public void onFail(String failMsg) {
			}} );
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position from the click maps directly to an adapter row; the null check below skips
		// a position that has no item.
		DOfficial data = mAdapter.getItem(position);
		if (data != null) {
			Intent intent = new Intent(getApplicationContext(),ActivityOfficialChat.class);
			intent.putExtra("officialId", data.officialId);
			intent.putExtra("officialData", data);
			startActivity(intent);
		}
	}

}
