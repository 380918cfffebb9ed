/*
 * Listener for search results: general DSearchResult entries, and a separate paged post search
 * with hasMore and offsetIndex; failures via onFail.
 */
package com.dordania.callbacks;

import com.google.protobuf.ByteString;
import com.dordania.models.DSearchResult;
import com.dordania.views.bbs.model.PostCompose;

import java.util.List;

public interface SearchCallback extends ActionCallback {

    void searchSucc(List<DSearchResult> result);

    void onSearchPost(List<PostCompose> postComposeList, boolean hasMore, ByteString offsetIndex);

    /**
     * Leaves onFail abstract for subclasses.
     */
    abstract class Stub implements SearchCallback {
        @Override
        public void searchSucc(List<DSearchResult> result) {

        }

        @Override
        public void onSearchPost(List<PostCompose> postComposeList, boolean hasMore, ByteString offsetIndex) {

        }
    }

}
