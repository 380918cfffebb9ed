/*
 * Connects VideoMediaDetailFragment's annotated view fields to their views by id and clears them
 * again. The constructor looks up each required view in the inflated source and assigns it
 * straight into the fragment's fields. unbind sets every field and the stored target back to null.
 */
package com.dordania.views.discovery.detailfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.player.WzMediaPlayer;

/**
 * T is bounded by the fragment so the constructor can write its package-visible fields directly,
 * which works because both classes share the package.
 */
public class VideoMediaDetailFragment_ViewBinding<T extends VideoMediaDetailFragment> implements Unbinder {
    protected T target;

    /**
     * Reached through ButterKnife.bind(this, view) in the fragment's onViewCreated; the quoted
     * field name passed with each lookup appears in the error raised when that view is missing.
     */
    public VideoMediaDetailFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.infoContainer = Utils.findRequiredView(source, R.id.fragment_discovery_media_view_infocontainer, "field 'infoContainer'");
        // findRequiredViewAsType also checks the class, so a layout view of the wrong type fails
        // here instead of at first use; infoContainer needs no such check since it is a plain
        // View.
        target.infoTitle = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_media_view_infotitle, "field 'infoTitle'", TextView.class);
        target.infoTypeIcon = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_media_view_infotypeicon, "field 'infoTypeIcon'", ImageView.class);
        target.infoSize = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_media_view_infosize, "field 'infoSize'", TextView.class);
        target.infoLength = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_media_view_infolength, "field 'infoLength'", TextView.class);
        target.infoDate = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_media_view_infodate, "field 'infoDate'", TextView.class);
        target.mediaPlayer = Utils.findRequiredViewAsType(source, R.id.fragment_media_mediaplayer, "field 'mediaPlayer'", WzMediaPlayer.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_media_view_bottombar, "field 'bottomBar'", DiscoveryBottomBarView.class);
        target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'mTxtContent'", TextView.class);
        target.mTxtAuthorContent = Utils.findRequiredViewAsType(source, R.id.txt_content_author, "field 'mTxtAuthorContent'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because the first call clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.infoContainer = null;
        target.infoTitle = null;
        target.infoTypeIcon = null;
        target.infoSize = null;
        target.infoLength = null;
        target.infoDate = null;
        target.mediaPlayer = null;
        target.bottomBar = null;
        target.mTxtContent = null;
        target.mTxtAuthorContent = null;

        this.target = null;
    }
}
