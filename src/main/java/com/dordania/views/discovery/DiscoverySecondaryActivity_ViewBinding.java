/*
 * Connects DiscoverySecondaryActivity's views by id: the swipe refresh container, the content
 * list, the floating container, mark and category panels, the loading indicator and the
 * empty-content panel. The constructor assigns each view to the activity field named in its
 * description string, and unbind sets them all back to null.
 */
package com.dordania.views.discovery;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.AutoItemCategory;

public class DiscoverySecondaryActivity_ViewBinding<T extends DiscoverySecondaryActivity> implements Unbinder {
    protected T target;

    public DiscoverySecondaryActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.swipeRefreshContainer = Utils.findRequiredViewAsType(source, R.id.activity_discovery_secondary_swiperefreshcontainer, "field 'swipeRefreshContainer'", SwipeRefreshLayout.class);
        target.contentListView = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentListView'", ListView.class);
        // The floating panels, loading and empty views are fetched as plain View with no type
        // cast, so any view class in the layout fits.
        target.floatContainerPanel = Utils.findRequiredView(source, R.id.float_container_panel, "field 'floatContainerPanel'");
        target.floatMarkPanel = Utils.findRequiredView(source, R.id.float_mark_panel, "field 'floatMarkPanel'");
        target.floatItemCategory = Utils.findRequiredViewAsType(source, R.id.float_category_panel, "field 'floatItemCategory'", AutoItemCategory.class);
        target.loadingData = Utils.findRequiredView(source, R.id.loading_data, "field 'loadingData'");
        target.emptyContentPanel = Utils.findRequiredView(source, R.id.empty_content_panel, "field 'emptyContentPanel'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind is valid once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeRefreshContainer = null;
        target.contentListView = null;
        target.floatContainerPanel = null;
        target.floatMarkPanel = null;
        target.floatItemCategory = null;
        target.loadingData = null;
        target.emptyContentPanel = null;

        this.target = null;
    }
}
