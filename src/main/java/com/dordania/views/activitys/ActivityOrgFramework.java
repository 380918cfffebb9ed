/*
 * Browses the organisation tree one team level at a time, with a breadcrumb of visited teams above
 * the list of members and teams. A shared OrgCallback receives each level's users and teams,
 * reloads the content adapter, and syncs the sort icon and the letter strip. Tapping a team in the
 * content pushes it onto the breadcrumb and loads its children. Tapping a breadcrumb entry trims
 * the path back to it and reloads that level. init seeds the breadcrumb with a root entry of id 0,
 * optionally adds the team named in the intent, then requests that team's children.
 */
package com.dordania.views.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.OrgCallback;
import com.dordania.database.RealmManager;
import com.dordania.database.realmmodels.Team;
import com.dordania.database.realmmodels.User;
import com.dordania.views.adapters.OrgRecyclerAdapter;
import com.dordania.views.adapters.OrgTeamIndexRecyclerAdapter;
import com.dordania.views.components.IndexStrip;
import com.dordania.views.insdieskip.Skipable;

import java.util.List;

public class ActivityOrgFramework extends ActivityBase implements Skipable {

	@BindView(R.id.org_content_list)
	RecyclerView					mContent;

	@BindView(R.id.org_index_list)
	RecyclerView					mIndexList;

	@BindView(R.id.org_current_index_name)
	TextView						mOrgCurrentIndexName;

	@BindView(R.id.letter_index_strip)
	IndexStrip						mIndexStrip;

	private OrgRecyclerAdapter		mAdapter;

	private OrgTeamIndexRecyclerAdapter					mOrgTeamIndexAdapter;

	/**
	 * Registered for every level request, so each response fully replaces the content: resetData
	 * clears the old rows before the new users and teams are set and the sort index is rebuilt. If
	 * the adapter then reports a sorted state, it is toggled once. checkIndexStrip then matches
	 * the title icon and the strip to whatever isSorted now returns.
	 */
	OrgCallback				mOrgCallback	= new OrgCallback.Stub() {

												@Override
												public void onSucc(List<User> userList, List<Team> teamList) {
													mAdapter.resetData();
													mAdapter.setUserDatas(userList);
													mAdapter.setTeamDatas(teamList);
													mAdapter.buildSortIndex();
													if (mAdapter.isSorted()) {
														mAdapter.toggleDefaultSort();
													}
													checkIndexStrip();
												}

												@Override
												public void onFail(String failMsg) {
													Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
												}

											};

	/**
	 * The two-argument ActivityBase overload is called instead of the framework's onCreate, which
	 * lint's MissingSuperCall check would otherwise report.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.wz_activity_org_framework);
	}

	@Override
	protected void bindView() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initTitle() {
		mPageTitle.hideMoreBtn();
		mPageTitle.setTitleName(getString(R.string.title_org));
		mPageTitle.setMoreItem(R.drawable.wz_icon_order_normal);
		mPageTitle.showImgSearch(true);
		mPageTitle.setSearchListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ActivitySearch.startActivitySearchDetail(ActivityOrgFramework.this, 1);
			}
		});
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void init() {
		LinearLayoutManager contentLayoutManager = new LinearLayoutManager(this);
		mContent.setLayoutManager(contentLayoutManager);
		mIndexList.setLayoutManager(new LinearLayoutManager(this));
		// The content adapter is given the same layout manager that mContent uses.
		mAdapter = new OrgRecyclerAdapter(contentLayoutManager);
		mContent.setAdapter(mAdapter);
		mAdapter.setTeamOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item view's tag carries the Team it represents, both here and in the
				// breadcrumb listener below.
				final Team data = (Team) v.getTag();
				mOrgTeamIndexAdapter.addData(data);
				app.getOrganizationManager().getOrgByParentTeamId(data.realmGet$teamId()).register(mOrgCallback);
				mOrgCurrentIndexName.setText(data.realmGet$teamName());
			}
		});
		
		mOrgTeamIndexAdapter = new OrgTeamIndexRecyclerAdapter();
		mIndexList.setAdapter(mOrgTeamIndexAdapter);
		mOrgTeamIndexAdapter.setTeamOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Team data = (Team) v.getTag();
				// Reloads and renames only when reduceSubData returns true; otherwise the tap has
				// no further effect.
				if(mOrgTeamIndexAdapter.reduceSubData(data)){
					app.getOrganizationManager().getOrgByParentTeamId(data.realmGet$teamId()).register(mOrgCallback);
					mOrgCurrentIndexName.setText(data.realmGet$teamName());
				}
			}
		});
		// Unsaved root entry with id 0 and the app name, so the breadcrumb starts at the top
		// level.
		Team rootTeam = new Team();
		rootTeam.realmSet$teamId(0);
		rootTeam.realmSet$teamName(getString(R.string.app_name));
		mOrgTeamIndexAdapter.addData(rootTeam);
		mOrgCurrentIndexName.setText(rootTeam.realmGet$teamName());
		// Without a "teamId" extra this is 0, the same id as the root entry, and the request below
		// loads the top level.
		final int teamId = getIntent().getIntExtra("teamId", 0);
		
		final Team team = RealmManager.getMainRealm().where(Team.class).equalTo("teamId", teamId).findFirst();
		if(team != null)
		{
			mOrgTeamIndexAdapter.addData(team);
			// Posted through the application handler, so the name is set after init returns and
			// replaces the root name written above.
			DordaNiaApplication.dordaniaHandler.post(new Runnable(){
				@Override
				public void run()
				{
					mOrgCurrentIndexName.setText(team.realmGet$teamName());
				}});
		}
		app.getOrganizationManager().getOrgByParentTeamId(teamId).register(mOrgCallback);

		// The letter strip is given the content adapter as its index source.
		mIndexStrip.setFlipIndex(mAdapter);
		checkIndexStrip();
	}

	/**
	 * The title's more button toggles the adapter's sort state, then refreshes the icon and the
	 * strip to match.
	 */
	@Override
	protected void onClickMore() {
		mAdapter.toggleDefaultSort();
		checkIndexStrip();
	}

	/**
	 * A sorted state shows the alphabet icon and the letter strip. Otherwise the normal-order icon
	 * is shown and the strip is set to GONE, so it takes no layout space.
	 */
	private void checkIndexStrip() {
		if (mAdapter.isSorted()) {
			mPageTitle.setMoreItem(R.drawable.wz_contact_order_alphabet);
			mIndexStrip.setVisibility(View.VISIBLE);
		} else {
			mPageTitle.setMoreItem(R.drawable.wz_icon_order_normal);
			mIndexStrip.setVisibility(View.GONE);
		}
	}
}
