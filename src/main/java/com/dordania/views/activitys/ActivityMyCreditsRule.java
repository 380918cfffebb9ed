/*
 * Shows the credits rule text, fetched from the app's credits manager, with a loading panel while
 * the request runs and a placeholder view when there is no rule or the request fails. initView
 * looks up the views and sets up the placeholder image with its content line hidden. init shows
 * the loading state and calls loadData, whose callback either fills the rule text or reveals the
 * placeholder with a title. Tapping the loading panel runs loadData again as a retry.
 */
package com.dordania.views.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.callbacks.CreditsCallback;
import com.dordania.utils.StringUtils;
import com.dordania.utils.ToastUtils;
import com.dordania.views.components.recycler.LoadingView;

/**
 * Description: 我的积分规则
 */
public class ActivityMyCreditsRule extends ActivityBase {

    private TextView ruleText = null;//规则文本

    private ImageView imageViewEmpty = null;//为空时显示
    private TextView emptyFlagTitle = null;//为空时的标题
    private TextView emptyFlagContent = null;//为空时的内容
    /**
     * Container for the placeholder; the image, title and content views are its children and are
     * looked up inside it.
     */
    private View creditsEmptyFlag;//空时显示

    private LoadingView loadingPanel = null;//正在加载提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.wz_activity_my_credits_rule);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(getString(R.string.title_activity_my_credits_rule));
        mPageTitle.hideMoreBtn();
        ruleText = (TextView) findViewById(R.id.tv_mine_credits_rule_text);//规则文本

        loadingPanel = (LoadingView) findViewById(R.id.wz_mine_credits_rule_loading);

        creditsEmptyFlag = findViewById(R.id.creditsEmptyFlag); //显示空时flag
        // creditsEmptyFlag must be found first, because these three lookups search only within it.
        imageViewEmpty = (ImageView) creditsEmptyFlag.findViewById(R.id.creditsImageEmptyFlag);
        emptyFlagTitle = (TextView) creditsEmptyFlag.findViewById(R.id.creditsEmptyFlagTitle);
        emptyFlagContent = (TextView) creditsEmptyFlag.findViewById(R.id.creditsEmptyFlagContent);

        imageViewEmpty.setImageDrawable(getResources().getDrawable(R.drawable.wz_user_score_no_icon_rules));//空时flag图片
        emptyFlagContent.setVisibility(View.GONE);//隐藏空时的内容
    }

    @Override
    protected void init() {
        loadingPanel.setLoadingState(LoadingView.LoadingState.Loading);
        loadingPanel.setVisibility(View.VISIBLE);
        // The panel doubles as a retry button: each tap registers a fresh callback through
        // loadData.
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        loadData();
    }

    private void loadData(){
        app.getCreditsManager().getCreditsRule().register(new CreditsCallback.Stub() {
            @Override
            public void getCreditsRule(String creditsRule) {
                // A rule counts as missing when StringUtils.isNotBlank rejects it; the placeholder
                // then shows a tip instead of an empty text view.
                if (StringUtils.isNotBlank(creditsRule)) {
                    loadingPanel.setVisibility(View.GONE);
                    creditsEmptyFlag.setVisibility(View.GONE);
                    ruleText.setText(creditsRule);// 规则显示
                } else {
                    loadingPanel.setVisibility(View.GONE);
                    creditsEmptyFlag.setVisibility(View.VISIBLE);
                    emptyFlagTitle.setText(R.string.my_credits_tip3);//空时显示提示
                }
            }
            @Override
            public void onFail(String failMsg) {
                ToastUtils.show(app, failMsg);
                creditsEmptyFlag.setVisibility(View.VISIBLE);
                emptyFlagTitle.setText(R.string.network_error_reset);//显示网络错误提示
                // The panel is switched to Failed only if it is still showing, so it stays
                // tappable for another attempt; if it is already hidden, it stays hidden.
                if (loadingPanel.getVisibility() ==View.VISIBLE) {
                    loadingPanel.setLoadingState(LoadingView.LoadingState.Failed);
                }
            }
        });
    }

}
