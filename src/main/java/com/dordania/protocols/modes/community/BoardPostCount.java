/*
 * Copies the per-board post counters from a CommunityV2Protos.BoardPostCount into a plain object,
 * built through generateBoardPostCount or the public constructor.
 */
package com.dordania.protocols.modes.community;

import com.dordania.proto.CommunityV2Protos;

public class BoardPostCount {
    public final int boardId;

    public final int postNormalCount;

    public final int postDeleteCount;

    /**
     * Not final, so callers can update it after construction; it holds 0 when the message has no
     * new count.
     */
    public int postNewCount;

    public BoardPostCount(CommunityV2Protos.BoardPostCount protoBoardPostCount) {
        this.boardId = protoBoardPostCount.getBoardId();
        // The normal and deleted counts are read without a presence check, so an unset field gives
        // the protobuf default.
        this.postNormalCount = protoBoardPostCount.getPostNormalCount();
        this.postDeleteCount = protoBoardPostCount.getPostDeleteCount();
        if(protoBoardPostCount.hasPostNewCount()){
            this.postNewCount = protoBoardPostCount.getPostNewCount();
        } else {
            this.postNewCount = 0;
        }
    }

    public static BoardPostCount generateBoardPostCount(CommunityV2Protos.BoardPostCount protoObj){
        return new BoardPostCount(protoObj);
    }

    @Override
    public String toString() {
        return "BoardPostCount{" +
                "boardId=" + boardId +
                ", postNormalCount=" + postNormalCount +
                ", postDeleteCount=" + postDeleteCount +
                ", postNewCount=" + postNewCount +
                '}';
    }
}
