/*
 * Carries a forum board between a CommunityProtos.Board message, a board table row and the DBoard
 * view model. The proto constructor also builds one MTag per tag string, tied to this board's id;
 * the cursor constructor reads no tags. Booleans are stored as 1 or 0. toDB queues an
 * UpdateBoardModel on the DBOperateManager singleton, and lastPostId has its own single-column
 * values method.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.protobuf.ProtocolStringList;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateBoardModel;
import com.dordania.models.DBoard;
import com.dordania.proto.CommunityProtos;

import java.util.ArrayList;
import java.util.List;

public class MBoard implements IModel {

    public int boardId = 0;

    /**
     * These placeholder texts remain only when the two-argument constructor is used.
     */
    public String boardName = "board_name";

    public String boardIcon = "board_icon";

    public String boardDesc = "board_desc";

    public int parentBoardId = 0;

    public boolean isLeafBoard = false;

    public boolean isHot = false;

    public int postTotalCount = 0;

    public int postNewCount = 0;

    /**
     * Set by the two-argument and cursor constructors; the proto constructor leaves it 0.
     */
    public int lastPostId = 0;

    public List<MTag> tags = new ArrayList<MTag>();

    /**
     * Other fields keep their defaults, so this form carries only what
     * toContentValuesUpdateLastPostId reads.
     */
    public MBoard(int boardId, int lastPostId) {
        this.boardId = boardId;
        this.lastPostId = lastPostId;
    }

    public MBoard(Cursor cursor) {
        this.boardId = cursor.getInt(cursor.getColumnIndex("board_id"));
        this.boardName = cursor.getString(cursor.getColumnIndex("board_name"));
        this.boardIcon = cursor.getString(cursor.getColumnIndex("board_icon"));
        this.boardDesc = cursor.getString(cursor.getColumnIndex("board_desc"));
        this.parentBoardId = cursor.getInt(cursor.getColumnIndex("parent_board_id"));
        // Only exactly 1 reads as true, matching the 1 or 0 written by the values methods.
        this.isLeafBoard = cursor.getInt(cursor.getColumnIndex("is_leaf_board")) == 1;
        this.isHot = cursor.getInt(cursor.getColumnIndex("is_hot")) == 1;
        this.postTotalCount = cursor.getInt(cursor.getColumnIndex("post_total_count"));
        this.postNewCount = cursor.getInt(cursor.getColumnIndex("post_new_count"));
        this.lastPostId = cursor.getInt(cursor.getColumnIndex("last_post_id"));
    }
    
    public MBoard(CommunityProtos.Board board) {
        this.boardId = board.getBoardId();
        this.boardName = board.getBoardName();
        this.boardIcon = board.getBoardIcon();
        this.boardDesc = board.getBoardDesc();
        // Without a parent id in the message the board keeps parentBoardId 0.
        if (board.hasParentBoardId()) {
            this.parentBoardId = board.getParentBoardId();
        }
        this.isLeafBoard = board.getIsLeafBoard();
        this.isHot = board.getIsHot();
        this.postTotalCount = board.getPostTotalCount();
        this.postNewCount = board.getPostNewCount();
        
        // Each tag string becomes an MTag carrying boardId, e.g. tags ["a","b"] on board 7 give
        // MTag(7,"a") and MTag(7,"b"); they are appended to the list.
        ProtocolStringList list = board.getTagList();
        for (String tag : list) {
            MTag mTag = new MTag(this.boardId, tag);
            tags.add(mTag);
        }
    }

    @Override
    public void toDB() {
        UpdateBoardModel updateOperate = new UpdateBoardModel(this);
        DBOperateManager.getInstance().addOperator(updateOperate);
    }

    /**
     * Neither this nor toContentValuesUpdate includes last_post_id or the tags; that column is
     * written only through toContentValuesUpdateLastPostId.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("board_id", boardId);
        cv.put("board_name", boardName);
        cv.put("board_icon", boardIcon);
        cv.put("board_desc", boardDesc);
        cv.put("parent_board_id", parentBoardId);
        cv.put("is_leaf_board", isLeafBoard ? 1 : 0);
        cv.put("is_hot", isHot ? 1 : 0);
        cv.put("post_total_count", postTotalCount);
        cv.put("post_new_count", postNewCount);

        return cv;
    }
    
    /**
     * The mode is passed through unchanged to the DBoard constructor.
     */
    public DBoard toDBoard(int mode) {
        return new DBoard(this, mode);
    }
    
    public ContentValues toContentValuesUpdate() {
        ContentValues cv = new ContentValues();
        cv.put("board_id", boardId);
        cv.put("board_name", boardName);
        cv.put("board_icon", boardIcon);
        cv.put("board_desc", boardDesc);
        cv.put("parent_board_id", parentBoardId);
        cv.put("is_leaf_board", isLeafBoard ? 1 : 0);
        cv.put("is_hot", isHot ? 1 : 0);
        cv.put("post_total_count", postTotalCount);
        cv.put("post_new_count", postNewCount);
        
        return cv;
    }
    
    public ContentValues toContentValuesUpdateLastPostId() {
        ContentValues cv = new ContentValues();
        cv.put("last_post_id", lastPostId);
        
        return cv;
    }
}
