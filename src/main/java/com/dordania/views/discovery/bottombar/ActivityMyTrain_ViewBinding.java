/*
 * Connects an ActivityMyTrain instance to its layout. The constructor looks up each annotated view
 * in source and stores it in the activity's field. For the five panels it also installs a click
 * listener that calls the matching activity method, and it keeps each panel view in a field of its
 * own. unbind undoes all of this, clearing the activity's fields, removing the listeners and
 * dropping target, and it may run only once.
 */
package com.dordania.views.discovery.bottombar;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordania.R;

public class ActivityMyTrain_ViewBinding<T extends ActivityMyTrain> implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * This field and the next four each keep one panel view so unbind can remove its click listener.
   */
  private View view2131690601;

  private View view2131690602;

  private View view2131690599;

  private View view2131690600;

  private View view2131690598;

  public ActivityMyTrain_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent from source or the view has the wrong type, so a layout mismatch fails at bind time.
    target.learnTime = Utils.findRequiredViewAsType(source, R.id.week_learn_time, "field 'learnTime'", TextView.class);
    target.weekLearnTimeUnit = Utils.findRequiredViewAsType(source, R.id.week_learn_time_unit, "field 'weekLearnTimeUnit'", TextView.class);
    target.newRemind = Utils.findRequiredViewAsType(source, R.id.discovery_new_msg_tips, "field 'newRemind'", TextView.class);
    target.categoryCount = Utils.findRequiredViewAsType(source, R.id.week_learn_count, "field 'categoryCount'", TextView.class);
    target.scoreNum = Utils.findRequiredViewAsType(source, R.id.person_discover_score_num_tv, "field 'scoreNum'", TextView.class);
    target.commentNum = Utils.findRequiredViewAsType(source, R.id.person_discover_comment_size_tv, "field 'commentNum'", TextView.class);
    target.likeNum = Utils.findRequiredViewAsType(source, R.id.person_discover_like_num_iv, "field 'likeNum'", TextView.class);
    // A panel is first fetched as a plain View because it serves both as a field and as a click
    // source; castView then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.person_discovery_download_panel, "field 'downloadPanel' and method 'downloadPanel'");
    target.downloadPanel = Utils.castView(view, R.id.person_discovery_download_panel, "field 'downloadPanel'", RelativeLayout.class);
    view2131690601 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it after the
    // current one, so a fast double tap opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by this listener, so each panel view
        // holds a reference to the activity.
        target.downloadPanel();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_discovery_like_panel, "field 'myLikePanel' and method 'myLikePanel'");
    target.myLikePanel = Utils.castView(view, R.id.person_discovery_like_panel, "field 'myLikePanel'", RelativeLayout.class);
    view2131690602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myLikePanel();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_discovery_comment_panel, "field 'myCommentPanel' and method 'myCommentPanel'");
    target.myCommentPanel = Utils.castView(view, R.id.person_discovery_comment_panel, "field 'myCommentPanel'", RelativeLayout.class);
    view2131690599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myCommentPanel();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_discover_score_panel, "field 'myScorePanel' and method 'myScorePanel'");
    target.myScorePanel = Utils.castView(view, R.id.person_discover_score_panel, "field 'myScorePanel'", RelativeLayout.class);
    view2131690600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myScorePanel();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_discover_learning_panel, "field 'myLearningPanel' and method 'myLearningPanel'");
    target.myLearningPanel = Utils.castView(view, R.id.person_discover_learning_panel, "field 'myLearningPanel'", RelativeLayout.class);
    view2131690598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myLearningPanel();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws at once instead of failing on view fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields stops it from holding views after unbind.
    target.learnTime = null;
    target.weekLearnTimeUnit = null;
    target.newRemind = null;
    target.categoryCount = null;
    target.scoreNum = null;
    target.commentNum = null;
    target.likeNum = null;
    target.downloadPanel = null;
    target.myLikePanel = null;
    target.myCommentPanel = null;
    target.myScorePanel = null;
    target.myLearningPanel = null;

    // Removing each listener breaks the link from the panel view back to the activity that the
    // listener captured.
    view2131690601.setOnClickListener(null);
    view2131690601 = null;
    view2131690602.setOnClickListener(null);
    view2131690602 = null;
    view2131690599.setOnClickListener(null);
    view2131690599 = null;
    view2131690600.setOnClickListener(null);
    view2131690600 = null;
    view2131690598.setOnClickListener(null);
    view2131690598 = null;

    // Cleared last so the null check at the top of unbind catches any later call.
    this.target = null;
  }
}
