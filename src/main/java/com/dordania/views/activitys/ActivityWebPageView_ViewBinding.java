/*
 * Fills an ActivityWebPageView's view fields from views found in a source view by id, and later
 * clears them. The constructor binds every field, and unbind nulls those same fields and then
 * drops the target. Each binding can be unbound only once: a second call throws.
 */
package com.dordania.views.activitys;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.dordania.R;

public class ActivityWebPageView_ViewBinding <T extends ActivityWebPageView> implements Unbinder {
    protected T target;

    public ActivityWebPageView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if source lacks that id, so a
        // layout missing any of these ids stops binding here.
        target.mContentPanel =Utils.findRequiredView(source, R.id.title_more_select_panel, "field 'mContentPanel'");
        target.professorIcon = Utils.findRequiredView(source, R.id.iv_professor_icon, "field 'professorIcon'");
        target.professorListContainer = Utils.findRequiredView(source, R.id.professor_list_container, "field 'professorListContainer'");
        target.professorMask = Utils.findRequiredView(source, R.id.professor_mask, "field 'professorMask'");

        // The AsType lookups also cast the found view and fail if it is not the given class, for
        // example a non-ListView at professor_list.
        target.professorList = Utils.findRequiredViewAsType(source, R.id.professor_list, "field 'professorList'", ListView.class);


        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view_page, "field 'mWebView'", WebView.class);
        target.mProgressBar =Utils.findRequiredViewAsType(source, R.id.web_loading_progress, "field 'mProgressBar'", ProgressBar.class);
        target.videoFullView =  Utils.findRequiredViewAsType(source, R.id.web_view_page_video_fullView, "field 'videoFullView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Target is null only after an earlier unbind, because the last step below clears it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContentPanel = null;
        target.professorIcon = null;
        target.professorListContainer = null;
        target.professorMask =null;
        target.professorList = null;

        target.mWebView = null;
        target.mProgressBar = null;

        target.videoFullView = null;

        this.target = null;
    }
}
