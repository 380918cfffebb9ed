/*
 * Declares what a discovery detail fragment reports, its content kind and its bottom bar, and a
 * base fragment whose versions of both return null.
 */
package com.dordania.views.discovery.detailfragment;

import com.dordania.views.fragments.BaseFragment;

public interface DiscoveryFragment {
    public  static enum DiscoveryFragmentType {
        MEDIA, //媒体
        DOCUMENT,  //文档
        WEB //网页
    }
    public  abstract DiscoveryFragmentType getFragmentType();
    public abstract DiscoveryBottomBarView getBottomBar();

    /**
     * Callers must handle null from either method unless a subclass overrides it.
     */
    public class AbstractDiscoveryFragment extends BaseFragment implements DiscoveryFragment {

        @Override
        public DiscoveryBottomBarView getBottomBar() {
            return null;
        }

        @Override
        public DiscoveryFragmentType getFragmentType() {
            return null;
        }
    }
}
