/*
 * Builds the bottom-tab main screen from a map of tab view id to fragment class. initView fills
 * the map with one of two page sets, chosen by the boolean resource main_second_set. init shows
 * and wires each mapped tab and selects the first. selectTab keeps one fragment per class in
 * main_content, tagged with its class name, and switches between them with show and hide.
 */
package com.dordania.views.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dordania.R;
import com.dordania.utils.WZLog;
import com.dordania.views.bbs.BBSFragment;
import com.dordania.views.bbsv2.BBSFragmentV2;
import com.dordania.views.fragments.BaseFragment;
import com.dordania.views.fragments.DiscoveryFragment;
import com.dordania.views.fragments.FragmentMsgPage;
import com.dordania.views.fragments.FragmentScene;
import com.dordania.views.fragments.MineFragment;
import com.dordania.views.insdieskip.PageSkipEngine;
import com.dordania.views.mine.MineFragmentV2;
import com.dordania.views.tab.FragmentFav;
import com.dordania.views.tab.FragmentMain;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The main screen: a page per tab of the bottom bar (messages with contacts, discovery, community,
 * scene, mine), each a fragment kept in the content panel and shown when its tab is tapped. The
 * pages' scan buttons ask it for the camera permission. Made, it asks for the live-video service's
 * partner parameters, which the scene page's lives need.
 */
public class FragmentActivityMain extends ActivityBase {

	private static final int REQ_CODE_CAMERA = 2;

	/**
	 * The only permission checked and requested by the two camera methods below.
	 */
	private String[] cameraPer = new String[]{Manifest.permission.CAMERA};

	/**
	 * The page class of each tab view id, in the bar's order; a tab with no page stays hidden.
	 */
	private Map<Integer, Class<? extends BaseFragment>> mTabPages = new LinkedHashMap<>();

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_fragment_main);
	}

	@Override
	protected void initView() {
		// The second set replaces the first entirely; the return keeps the first set's tabs out of
		// the map.
		if (getResources().getBoolean(R.bool.main_second_set)) {
			initSecondSet();
			return;
		}
		// Each page joins here as its fragment comes into the build: main_tab_community
		// BBSFragment, main_tab_mine MineFragment.
		addTab(R.id.main_tab_msg, FragmentMsgPage.class);
		addTab(R.id.main_tab_discover, DiscoveryFragment.class);
		addTab(R.id.main_tab_community, BBSFragment.class);
		addTab(R.id.main_tab_scene, FragmentScene.class);
		addTab(R.id.main_tab_mine, MineFragment.class);
	}

	@Override
	protected void init() {
		app.getHuaJiaoManager().getVHallToken();
		View.OnClickListener tabListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(v.getId());
			}
		};
		// Only mapped tabs are made visible and clickable, so every mapped id must exist in
		// activity_fragment_main.
		for (int tabId : mTabPages.keySet()) {
			View tab = findViewById(tabId);
			tab.setVisibility(View.VISIBLE);
			tab.setOnClickListener(tabListener);
		}
		if (!mTabPages.isEmpty()) {
			// LinkedHashMap keeps insertion order, so the first added tab opens first:
			// main_tab_msg, or main_tab_home in the second set.
			selectTab(mTabPages.keySet().iterator().next());
		}
	}

	/**
	 * The second set of pages: home, downloads, community V2, mine V2.
	 */
	private void initSecondSet() {
		addTab(R.id.main_tab_home, FragmentMain.class);
		addTab(R.id.main_tab_fav, FragmentFav.class);
		addTab(R.id.main_tab_community, BBSFragmentV2.class);
		addTab(R.id.main_tab_mine, MineFragmentV2.class);
	}

	private void addTab(int tabId, Class<? extends BaseFragment> page) {
		mTabPages.put(tabId, page);
	}

	/**
	 * Shows the tab's page, creating it on first use, and hides the others; the page then hears
	 * that it was selected.
	 */
	private void selectTab(int tabId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		BaseFragment selected = null;
		for (Map.Entry<Integer, Class<? extends BaseFragment>> tab : mTabPages.entrySet()) {
			int id = tab.getKey();
			// The class name is the tag, so a tab's fragment is found again on later calls; two
			// tabs mapped to the same class would share one fragment.
			String tag = tab.getValue().getName();
			Fragment page = fm.findFragmentByTag(tag);
			findViewById(id).setSelected(id == tabId);
			if (id == tabId) {
				if (page == null) {
					// Fragment.instantiate creates the class by name through its public
					// no-argument constructor.
					page = Fragment.instantiate(this, tag);
					ft.add(R.id.main_content, page, tag);
				}
				ft.show(page);
				selected = (BaseFragment) page;
			} else if (page != null) {
				ft.hide(page);
			}
		}
		// commit() is applied later, so fragmentSelected is called before the show takes effect,
		// and a newly created page hears it before it is attached.
		ft.commit();
		if (selected != null) {
			selected.fragmentSelected();
		}
	}

	/**
	 * The scanner that the pages' scan buttons start with this activity returns here: the scanned
	 * text, a dordania:// link or a web address, is opened by the page-skip engine; a text that is
	 * no URI (plain text, a link with an unencoded query) is logged and left alone.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// parseActivityResult returns null for request codes other than the scanner's, so other
		// results pass through untouched; a cancelled scan has null contents.
		IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (scan != null && scan.getContents() != null) {
			try {
				// Only IllegalArgumentException is caught; its message is logged under TAG and
				// nothing opens.
				PageSkipEngine.getInstance().skipPage(this, scan.getContents());
			} catch (IllegalArgumentException e) {
				WZLog.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Whether the camera may be used, which scanning needs.
	 */
	public boolean isCammeraPermission() {
		return checkAllPer(cameraPer);
	}

	/**
	 * Asks for the camera; the user taps scan again once it is granted.
	 */
	public void reqCammeraPermission() {
		requestPer(checkPermission(cameraPer), REQ_CODE_CAMERA);
	}
}
