/*
 * Listener contract for a user's learning record: weekly totals, paged lists of learned, scored,
 * commented and liked items, and creating or updating a learn log. Paged lists carry an opaque
 * ByteString offsetIndex with hasMore.
 */
package com.dordania.callbacks;

import com.google.protobuf.ByteString;
import com.dordania.models.DItemComment;
import com.dordania.models.DItemLearn;
import com.dordania.models.DItemLike;
import com.dordania.models.DItemScore;

import java.util.List;

public interface LearnTrackCallback extends ActionCallback {

    /**
     * Overloads the inherited onFail(String) rather than replacing it, so an implementer has two
     * failure methods: this one, whose FailMsg also carries the failure type, and the String form.
     */
    void onFail(FailMsg msg);

    /**
     * Seven weekly int counters delivered together in one call.
     */
    void getUserDiscovery(int weekLearnCount, int weekLearnDuration, int weekLearnItemCount, int weekCommentCount, int weekCommentItemCount, int weekScoreItemCount, int weekLikeItemCount);

    void getUserLearnList(List<DItemLearn> itemLearnList, ByteString offsetIndex, boolean hasMore);

    void getUserScoreList(List<DItemScore> itemScoreList, ByteString offsetIndex, boolean hasMore);

    void getUserCommentList(List<DItemComment> itemCommentList, ByteString offsetIndex, boolean hasMore);

    void getUserLikeList(List<DItemLike> itemLike, ByteString offsetIndex, boolean hasMore);

    /**
     * Creating a log reports its long id; the update below reports an int learnTime.
     */
    void createLearnItemLog(long log_id);

    void onUpdateLearnItemLog(int learnTime);

    /**
     * Overrides onFail(FailMsg) as a no-op but not onFail(String), so subclasses must still
     * implement the String form.
     */
    abstract class Stub implements LearnTrackCallback {
        @Override
        public void getUserDiscovery(int weekLearnCount, int weekLearnDuration, int weekLearnItemCount, int weekCommentCount, int weekCommentItemCount, int weekScoreItemCount, int weekLikeItemCount) {

        }

        @Override
        public void getUserLearnList(List<DItemLearn> itemLearnList, ByteString offsetIndex, boolean hasMore) {

        }

        @Override
        public void getUserScoreList(List<DItemScore> itemScoreList, ByteString offsetIndex, boolean hasMore) {

        }

        @Override
        public void getUserCommentList(List<DItemComment> itemCommentList, ByteString offsetIndex, boolean hasMore) {

        }

        @Override
        public void getUserLikeList(List<DItemLike> itemLike, ByteString offsetIndex, boolean hasMore) {

        }

        @Override
        public void createLearnItemLog(long log_id) {

        }

        @Override
        public void onUpdateLearnItemLog(int learnTime) {

        }

        @Override
        public void onFail(FailMsg msg) {

        }

    }
}
