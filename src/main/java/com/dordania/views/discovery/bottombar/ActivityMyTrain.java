/*
 * Shows the current user's weekly learning summary and links to the download, like, comment, score
 * and learning screens. The annotated fields and click methods are wired through
 * ActivityMyTrain_ViewBinding when bindView runs, so the text views are usable only after that.
 * init makes one discovery fetch and writes the weekly duration and counts into those views; on
 * failure the message is shown as a toast.
 */
package com.dordania.views.discovery.bottombar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordania.R;
import com.dordania.callbacks.LearnTrackCallback;
import com.dordania.utils.StringUtils;
import com.dordania.utils.TimeInfo;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.discovery.download.ActivityMyDownload;

public class ActivityMyTrain extends ActivityBase {
    @BindView(R.id.week_learn_time)
    TextView learnTime;
    @BindView(R.id.week_learn_time_unit)
    TextView weekLearnTimeUnit;
    @BindView(R.id.discovery_new_msg_tips)
    TextView newRemind;
    @BindView(R.id.week_learn_count)
    TextView categoryCount;
    @BindView(R.id.person_discover_score_num_tv)
    TextView scoreNum;
    @BindView(R.id.person_discover_comment_size_tv)
    TextView commentNum;
    @BindView(R.id.person_discover_like_num_iv)
    TextView likeNum;
    @BindView(R.id.person_discovery_download_panel)
    RelativeLayout downloadPanel;
    @BindView(R.id.person_discovery_like_panel)
    RelativeLayout myLikePanel;
    @BindView(R.id.person_discovery_comment_panel)
    RelativeLayout myCommentPanel;
    @BindView(R.id.person_discover_score_panel)
    RelativeLayout myScorePanel;
    @BindView(R.id.person_discover_learning_panel)
    RelativeLayout myLearningPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_person_discovery);
    }

    @Override
    protected void bindView() {
        // Creates ActivityMyTrain_ViewBinding for this activity, which fills every @BindView field
        // and attaches the @OnClick handlers; without it the fields stay null.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(getString(R.string.title_activity_my_discovery));
        mPageTitle.hideMoreBtn();
        // The new-message tip is hidden on entry; nothing in this class shows it again.
        newRemind.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        app.getLearnTrackManager().fetcherUserDiscover(app.getCurrentUserId()).register(new LearnTrackCallback.Stub() {
            // The lint warning about text concatenated inside setText is silenced because these
            // texts are plain numbers.
            @Override
            @SuppressLint("SetTextI18n")
            public void getUserDiscovery(int weekLearnCount, int weekLearnDuration, int weekLearnItemCount, int weekCommentCount, int weekCommentItemCount, int weekScoreItemCount, int weekLikeItemCount) {
                // The raw duration comes back as a display value plus a unit, so the number and
                // its unit label go into separate views.
                TimeInfo timeinfo=StringUtils.convertTimeUtil(weekLearnDuration);
                // Appending an empty string produces a String; passing the bare int would call
                // setText(int), which treats the number as a string resource id.
                learnTime.setText(timeinfo.timeValue+"");
                weekLearnTimeUnit.setText(timeinfo.unit);
                categoryCount.setText(weekLearnItemCount+"");
                scoreNum.setText(weekScoreItemCount+"");
                commentNum.setText(weekCommentItemCount+"");
                likeNum.setText(weekLikeItemCount+"");
            }

            @Override
            public void onFail(String failMsg) {
                Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each panel handler opens its screen with a plain Intent built on the application context.
     */
    @OnClick(R.id.person_discovery_download_panel) void downloadPanel(){
        startActivity(new Intent(getApplicationContext(), ActivityMyDownload.class));
    }

    @OnClick(R.id.person_discovery_like_panel) void myLikePanel(){
        startActivity(new Intent(getApplicationContext(), ActivityMyLike.class));
    }

    @OnClick(R.id.person_discovery_comment_panel) void myCommentPanel(){
        startActivity(new Intent(getApplicationContext(), ActivityMyComment.class));
    }

    @OnClick(R.id.person_discover_score_panel) void myScorePanel(){
        startActivity(new Intent(getApplicationContext(), ActivityMyScore.class));
    }

    @OnClick(R.id.person_discover_learning_panel) void myLearningPanel(){
        startActivity(new Intent(getApplicationContext(),ActivityMyLearn.class));
    }
}
