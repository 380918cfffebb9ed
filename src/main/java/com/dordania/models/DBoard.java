/*
 * Flattens an MBoard into plain fields for list views and tags it with the list mode it was built
 * for.
 */
package com.dordania.models;

import com.dordania.database.models.MBoard;

/**
 * A community board as shown in a list; mode tells which list it is shown in.
 */
public class DBoard {

    public int boardId;
    public String boardName;
    public String boardIcon;
    public String boardDesc;
    public int parentBoardId;
    public boolean isLeafBoard;
    public boolean isHot;
    public int postTotalCount;
    public int postNewCount;
    public int lastPostId;
    /**
     * Set from the constructor argument, not from the MBoard.
     */
    public int mode;

    /**
     * Values are copied at construction, so later changes to the MBoard are not seen here.
     */
    public DBoard(MBoard board, int mode) {
        this.boardId = board.boardId;
        this.boardName = board.boardName;
        this.boardIcon = board.boardIcon;
        this.boardDesc = board.boardDesc;
        this.parentBoardId = board.parentBoardId;
        this.isLeafBoard = board.isLeafBoard;
        this.isHot = board.isHot;
        this.postTotalCount = board.postTotalCount;
        this.postNewCount = board.postNewCount;
        this.lastPostId = board.lastPostId;
        this.mode = mode;
    }
}
