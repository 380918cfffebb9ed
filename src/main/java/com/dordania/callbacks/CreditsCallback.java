/*
 * Listener contract for credits: the DCredits object, a paged order history, a shop URL and the
 * rule text each have their own result method, with failures through onFail.
 */
package com.dordania.callbacks;

import com.google.protobuf.ByteString;
import com.dordania.models.DCredits;
import com.dordania.models.DCreditsOrder;

import java.util.List;

public interface CreditsCallback extends ActionCallback {

    public void getCredits(DCredits credits);

    /**
     * Orders come with hasMore and an opaque offset_index ByteString for paging.
     */
    public void getCreditsOrder(List<DCreditsOrder> order, boolean hasMore, ByteString offset_index);

    public void duibaShopUrl(String url);

    public void getCreditsRule(String creditsRule);

    /**
     * Leaves onFail abstract for subclasses.
     */
    abstract class Stub implements CreditsCallback {
        @Override
        public void getCredits(DCredits credits) {

        }

        @Override
        public void getCreditsOrder(List<DCreditsOrder> order, boolean hasMore, ByteString offset_index) {

        }

        @Override
        public void duibaShopUrl(String url) {

        }

        @Override
        public void getCreditsRule(String creditsRule) {

        }
    }
}
