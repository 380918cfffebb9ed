/*
 * Attaches the four views of one module grid cell to a holder's fields and later detaches them.
 * The constructor finds the title text, icon, new-item count and new-item badge inside the given
 * item view. unbind sets those fields to null and drops the holder, so each binding can be unbound
 * only once.
 */
package com.dordania.views.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class ModuleGridFragment$ModuleViewHolder_ViewBinding<T extends ModuleGridFragment.ModuleViewHolder> implements Unbinder {
    protected T target;

    public ModuleGridFragment$ModuleViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        target.mIconImg = Utils.findRequiredViewAsType(source, R.id.icon_img, "field 'mIconImg'", ImageView.class);
        target.newCount = Utils.findRequiredViewAsType(source, R.id.wz_discovery_item_new_count, "field 'newCount'", TextView.class);
        target.newIcon = Utils.findRequiredViewAsType(source, R.id.icon_new_notify, "field 'newIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws instead of returning
        // quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mTitleTxt = null;
        target.mIconImg = null;
        target.newCount = null;
        target.newIcon = null;

        this.target = null;
    }
}
