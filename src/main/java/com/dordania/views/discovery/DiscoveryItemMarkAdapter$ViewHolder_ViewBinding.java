/*
 * Connects the score row's user card and score text to DiscoveryItemMarkAdapter.ViewHolder by id,
 * and clears both fields again in unbind.
 */
package com.dordania.views.discovery;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.CommonUserCardView;

public class DiscoveryItemMarkAdapter$ViewHolder_ViewBinding<T extends DiscoveryItemMarkAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public DiscoveryItemMarkAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.userCardView = Utils.findRequiredViewAsType(source, R.id.wz_discovery_mark_user_card, "field 'userCardView'", CommonUserCardView.class);
        target.tv_mark_score = Utils.findRequiredViewAsType(source, R.id.wz_discovery_mark_item_content, "field 'tv_mark_score'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userCardView = null;
        target.tv_mark_score = null;

        this.target = null;
    }
}
