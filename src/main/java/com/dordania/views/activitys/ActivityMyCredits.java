/*
 * Shows the user's credit balance and opens the detail, order, rule or ranking screen from four
 * tappable panels. initView wires the panels and picks which are visible. init registers a credits
 * callback that fills dCredits and the score text. The ranking screen can return an updated
 * DCredits through onActivityResult. dCredits stays null until the first successful callback.
 */
package com.dordania.views.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CreditsCallback;
import com.dordania.managers.AccountConfig;
import com.dordania.models.DCredits;

public class ActivityMyCredits extends ActivityBase implements View.OnClickListener {

	private View creditsDetailPanel = null;
	private View creditsOrderPanel = null;
	private View creditsRulePanel = null;
	private View creditsRangePanel = null;
	private DCredits dCredits;
	private TextView myScore = null;

	/**
	 * Request code passed to the ranking screen and matched again in onActivityResult.
	 */
	private final int REQ_CODE_RANKING = 1;

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Calls the base class's two-argument onCreate with the layout rather than
		// onCreate(Bundle), which is what the lint suppression above covers.
		super.onCreate(savedInstanceState , R.layout.wz_activity_my_credits);
	}

	@Override
	protected void initView() {
		mPageTitle.setTitleName(getString(R.string.title_activity_my_credits));
		mPageTitle.hideMoreBtn();

		creditsDetailPanel = findViewById(R.id.mine_credits_detail_panel);
		creditsDetailPanel.setOnClickListener(this);

		creditsOrderPanel = findViewById(R.id.mine_credits_order_panel);
		creditsOrderPanel.setOnClickListener(this);

		creditsRulePanel = findViewById(R.id.mine_credits_rule_panel);
		creditsRulePanel.setOnClickListener(this);

		creditsRangePanel = findViewById(R.id.mine_credits_range_panel);
		creditsRangePanel.setOnClickListener(this);

		myScore = (TextView) findViewById(R.id.tv_mine_credits_score);



		// When the credit_exchange_history boolean resource is false, the order panel is set to
		// GONE and takes no space.
		boolean isShow = DordaNiaApplication.getSelf().getResources()
				.getBoolean(R.bool.credit_exchange_history);

		if (!isShow) {
			creditsOrderPanel.setVisibility(View.GONE);
		}

		if (AccountConfig.hasRankKey()) {
			creditsRangePanel.setVisibility(View.VISIBLE);
		} else {
			creditsRangePanel.setVisibility(View.GONE);
		}
	}

	@Override
	protected void init() {
		app.getCreditsManager().getCredits().register(new CreditsCallback.Stub() {
			@Override
			public void getCredits(DCredits dCredits) {
				ActivityMyCredits.this.dCredits = dCredits;
				// A zero balance leaves the score text untouched, so it keeps whatever the layout
				// or an earlier result put there.
				if (0 != dCredits.credits) {
					myScore.setText(""+dCredits.credits);
				}

			}

			@Override
			public void onFail(String failMsg) {
				showToast(failMsg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mine_credits_detail_panel:
				startActivity(new Intent(this, ActivityMyCreditsDetail.class));
				break;
			case R.id.mine_credits_order_panel:
				startActivity(new Intent(this, ActivityMyCreditsOrder.class));
				break;
			case R.id.mine_credits_rule_panel:
				startActivity(new Intent(this, ActivityMyCreditsRule.class));
				break;
			case R.id.mine_credits_range_panel:
				// Ranking needs both the user id and the balance from dCredits, so a tap before
				// credits have loaded does nothing.
				if (dCredits!=null) {
					long credit = dCredits.credits;
					long userId = dCredits.userId;
					ActivityCreditsRank.startCreditsRankActivity(ActivityMyCredits.this , userId , credit ,REQ_CODE_RANKING);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQ_CODE_RANKING:
				// The stored DCredits is replaced by the ranking screen's copy under "key_public",
				// so the next ranking tap uses the returned values.
				dCredits =data.getParcelableExtra("key_public");
				if (0 != dCredits.credits) {
					myScore.setText(""+dCredits.credits);
				}
				break;
			default:
				break;
			}
		}
	}
}
