/*
 * Connects the header row views of DiscoveryItemMarkAdapter.TopViewHolder. The constructor looks
 * up each id in source and stores it in the holder's field. The quoted description names that
 * field in the error ButterKnife raises when a required view is missing. unbind clears every
 * field, so the pairing works once per binding.
 */
package com.dordania.views.discovery;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class DiscoveryItemMarkAdapter$TopViewHolder_ViewBinding<T extends DiscoveryItemMarkAdapter.TopViewHolder> implements Unbinder {
    protected T target;

    public DiscoveryItemMarkAdapter$TopViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.averageScoreTV = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'averageScoreTV'", TextView.class);
        target.isMarkSore = Utils.findRequiredViewAsType(source, R.id.rl_is_mark_score, "field 'isMarkSore'", RelativeLayout.class);
        target.markPeopleNumTV = Utils.findRequiredViewAsType(source, R.id.tv_mark_people_num, "field 'markPeopleNumTV'", TextView.class);
        target.myMarkTV = Utils.findRequiredViewAsType(source, R.id.tv_my_mark, "field 'myMarkTV'", TextView.class);
        target.myMarkReminderTV = Utils.findRequiredViewAsType(source, R.id.tv_my_mark_reminder, "field 'myMarkReminderTV'", TextView.class);
        // Looked up as a plain View with no type cast, matching the holder's View field.
        target.myMarkIconTV = Utils.findRequiredView(source, R.id.iv_my_mark_icon, "field 'myMarkIconTV'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.averageScoreTV = null;
        target.isMarkSore = null;
        target.markPeopleNumTV = null;
        target.myMarkTV = null;
        target.myMarkReminderTV = null;
        target.myMarkIconTV = null;

        this.target = null;
    }
}
