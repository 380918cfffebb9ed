/*
 * Connects the annotated fields of AudioMediaDetailFragment to views in an inflated layout, and
 * clears them again. The constructor looks up each view by id in source, checks its type and
 * stores it on target. unbind nulls the same nine fields and then target.
 */
package com.dordania.views.discovery.detailfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.player.WzMediaPlayer;

public class AudioMediaDetailFragment_ViewBinding<T extends AudioMediaDetailFragment> implements Unbinder {
  protected T target;

  /**
   * findRequiredView reports the named field when an id is absent from source, so the layout must
   * contain all nine ids.
   */
  public AudioMediaDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.infoContainer = Utils.findRequiredView(source, R.id.fragment_discovery_media_view_infocontainer, "field 'infoContainer'");
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_media_view_infotitle, "field 'infoTitle'", TextView.class);
    target.infoTypeIcon = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_media_view_infotypeicon, "field 'infoTypeIcon'", ImageView.class);
    target.infoSize = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_media_view_infosize, "field 'infoSize'", TextView.class);
    target.infoLength = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_media_view_infolength, "field 'infoLength'", TextView.class);
    target.infoDate = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_media_view_infodate, "field 'infoDate'", TextView.class);
    target.mediaPlayer = Utils.findRequiredViewAsType(source, R.id.fragment_media_mediaplayer, "field 'mediaPlayer'", WzMediaPlayer.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.fragment_discovery_media_view_bottombar, "field 'bottomBar'", DiscoveryBottomBarView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'mTxtContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call throws instead of clearing again.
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

    this.target = null;
  }
}
