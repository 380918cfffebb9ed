/*
 * Binds and releases the three shared views of a search row holder. The constructor looks each one
 * up by id and stores it in the holder. unbind nulls them and then the holder, so it can run only
 * once.
 */
package com.dordania.views.adapters;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class ViewHolderSearch_ViewBinding<T extends ViewHolderSearch> implements Unbinder {
    /**
     * Set to null by unbind; a null value marks a binding that has already been released.
     */
    protected T target;

    public ViewHolderSearch_ViewBinding(T target, View source) {
        this.target = target;

        target.userTitle = Utils.findRequiredViewAsType(source, R.id.sb_tv, "field 'userTitle'", TextView.class);
        target.contentVS = Utils.findRequiredViewAsType(source, R.id.contentVS, "field 'contentVS'", ViewStub.class);
        target.searchMore = Utils.findRequiredViewAsType(source, R.id.search_more_ll, "field 'searchMore'",
                RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind is rejected instead of quietly doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.userTitle = null;
        target.contentVS = null;
        target.searchMore = null;

        // Cleared after the fields so that any later call reaches the guard.
        this.target = null;
    }
}
