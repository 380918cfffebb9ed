/*
 * Shows the result of a sign-in from a DUserSignCount passed in the intent under "signedData",
 * displaying either a state message or the day count. A go button appears only when the record has
 * a non-blank URL; tapping it opens that URL through PageSkipEngine and closes the screen. init
 * writes into views found in initView, so initView must run first.
 */
package com.dordania.views.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DUserSignCount;
import com.dordania.utils.StringUtils;
import com.dordania.views.insdieskip.PageSkipEngine;

import java.text.MessageFormat;

public class SignedOKActivity extends ActivityBase implements  View.OnClickListener {
  private TextView signedNum = null;
  private Button goToSee = null;
  private DUserSignCount signedData = null;
  /**
   * 绑定布局
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState, R.layout.wz_signedok_activity);
  }

  /**
   * 初始化view
   */
  @Override
  protected void initView() {
    findViewById(R.id.signedViewClosed).setOnClickListener(this);
    goToSee = (Button) findViewById(R.id.signed_button_go);
    signedNum = (TextView) findViewById(R.id.signed_all_day_num);
  }

  /**
   * 初始化数据
   */
  @Override
  protected void init() {
    // The record is kept in a field so onClick can read the URL again.
    signedData = getIntent().getParcelableExtra("signedData");
    if(signedData.signInCount == 0) {
      signedNum.setText(R.string.sign_in_state);
    }else {
      // MessageFormat joins prefix, count and unit, and formats the number with grouping, e.g. a
      // count of 1234 appears as "1,234".
      signedNum.setText(MessageFormat.format("{0}{1}{2}", getString(R.string.sign_in_day), signedData.signInCount, getString(R.string.unit_day)));
    }
    if(StringUtils.isNotBlank(signedData.getSignedUrl())) {
      goToSee.setVisibility(View.VISIBLE);
      // The listener is attached only in this branch, so a hidden button never triggers
      // navigation.
      goToSee.setOnClickListener(this);
    }else {
      goToSee.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()) {
      case R.id.signed_button_go:
        PageSkipEngine.getInstance().skipPage(this, signedData.getSignedUrl());
        // Closes this screen after requesting the target page, so going back does not return here.
        finish();
        break;
      case R.id.signedViewClosed:
        finish();
    }
  }
}
