/*
 * Immutable pairing of a board with its post count, created only through the static factory.
 * BBSBoardListActivity receives lists of these from the community manager and passes them to the
 * board adapter; toString joins each part's own string form.
 */
package com.dordania.views.bbs.model;

import com.dordania.protocols.modes.community.Board;
import com.dordania.protocols.modes.community.BoardPostCount;

/**
 * 版块和版块中的帖子数据对象
 *
 */
public class BoardCompose {
    public final Board board;
    public final BoardPostCount postCount;

    private BoardCompose(Board board, BoardPostCount postCount){
        this.board = board;
        this.postCount = postCount;
    }

    public static BoardCompose generateBoardCompose(Board board, BoardPostCount postCount){
        return new BoardCompose(board, postCount);
    }

    @Override
    public String toString() {
        return "BoardCompose{" +
                "board=" + board +
                ", postCount=" + postCount +
                '}';
    }
}
