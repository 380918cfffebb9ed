/*
 * Binds FragmentMsgList's three view fields by id when constructed and clears them on unbind.
 */
package com.dordania.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class FragmentMsgList_ViewBinding<T extends FragmentMsgList> implements Unbinder{
    protected T target;

    public FragmentMsgList_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView fails with the quoted field name if the layout lacks the id.
        target.mLoadingPanel = Utils.findRequiredView(source,R.id.loading_panel,"field 'mLoadingPanel'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.conversation_msg_list, "field 'mRecyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.fragment_msg_list_emptyview, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind is rejected; target doubles as the bound/unbound marker.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLoadingPanel = null;
        target.mRecyclerView = null;
        target.emptyView = null;
        this.target = null;
    }
}
