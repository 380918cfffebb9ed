/*
 * Listener contract for scoring, commenting on and liking an item: each method reports one
 * finished request, and failures come through the inherited onFail. Extending Stub lets an
 * implementer override only the results it handles.
 */
package com.dordania.callbacks;

import com.google.protobuf.ByteString;
import com.dordania.models.DComment;

import java.util.List;

public interface CommentScoreCallback extends ActionCallback {

    /**
     *
     * @param scored 是否已经评过分
     * @param score 该课程的分数
     * @param totalScore 总分
     * @param totalUser 给该门课打分的人数
     */
    void getItemScore(boolean scored, int score, int totalScore, int totalUser);

    void scoreItem(long itemId);

    /**
     * A page of comments with comment and user totals; hasMore and the opaque offsetIndex bytes
     * carry the paging state.
     */
    void getItemCommentList(List<DComment> commentList, int totalComment,  int totalUser, ByteString offsetIndex, boolean hasMore);

    void commentItem(long commentId);

    void deleteItemComment(long commentId);

    void likeItem(long itemId,boolean isLike);

    /**
     * Empty bodies for all six result methods; onFail stays abstract and must be written by each
     * subclass.
     */
    abstract class Stub implements CommentScoreCallback {
        @Override
        public void getItemScore(boolean scored, int score, int totalScore, int totalUser) {

        }

        @Override
        public void scoreItem(long itemId) {

        }

        @Override
        public void getItemCommentList(List<DComment> commentList, int totalComment, int totalUser, ByteString offsetIndex, boolean hasMore) {

        }

        @Override
        public void commentItem(long commentId) {

        }

        @Override
        public void deleteItemComment(long commentId) {

        }

        @Override
        public void likeItem(long itemId, boolean isLike) {

        }
    }
}
