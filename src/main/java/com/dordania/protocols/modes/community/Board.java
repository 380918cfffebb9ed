/*
 * Holds one community board, built from a CommunityV2Protos.Board through generateBoard or the
 * public constructor, or rebuilt from a Parcel through CREATOR. The proto path replaces absent
 * optional fields with defaults and converts post types and template ids into local forms.
 * writeToParcel and the Parcel constructor must write and read fields in the same order. The
 * allowed post types travel as a count followed by an int array of their numbers.
 */
package com.dordania.protocols.modes.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.CommunityV2Protos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Board implements Parcelable {
    private final int boardId;

    private final String boardName;

    private final String imageName;

    private final String boardDesc;

    private final int parentBoardId;

    private final boolean isLeafBoard;

    private List<Post.PostType> allowTypeList = new ArrayList<Post.PostType>();

    private List<String> tagList = new ArrayList<String>();

    /**
     * Null rather than empty when the board has no template ids; both the proto constructor and
     * the Parcel round trip can leave it null.
     */
    public final int[] templateIdList;

    // 序列化接口实现
    public static final Parcelable.Creator<Board> CREATOR = new Parcelable.Creator<Board>() {
        @Override
        public Board createFromParcel(Parcel in) {
            return new Board(in);
        }

        @Override
        public Board[] newArray(int size) {
            return new Board[size];
        }
    };

    protected Board(Parcel in) {
        this.boardId = in.readInt();
        this.boardName = in.readString();
        this.imageName = in.readString();
        this.boardDesc = in.readString();
        this.parentBoardId = in.readInt();
        // Stored as one byte, 1 for true and 0 for false, matching writeToParcel.
        this.isLeafBoard = in.readByte() != 0;
        this.tagList = in.createStringArrayList();
        this.templateIdList = in.createIntArray();

        // The count written by writeToParcel decides how the next array is read. Zero means
        // writeToParcel passed a null array, which still takes a slot in the parcel and must be
        // consumed here. A positive count sizes the buffer for readIntArray, so it must equal the
        // length of the array that was written.
        int length = in.readInt();
        if(length == 0){
            in.createIntArray();
        }
        if(length > 0){
            int[] typeList = new int[length];
            in.readIntArray(typeList);
            if (null != typeList && typeList.length > 0){
                for (int typeId : typeList) {
                    // Numbers that PostType does not know come back as UNKNOWN, not null.
                    Post.PostType type = Post.PostType.findTypeByNumber(typeId);
                    this.allowTypeList.add(type);
                }
            }
        }
    }

    public Board(CommunityV2Protos.Board protoBoard) {
        this.boardId = protoBoard.getBoardId();
        this.boardName = protoBoard.getBoardName();
        this.imageName = protoBoard.getImageName();
        // An absent description becomes an empty string, so getBoardDesc does not return null for
        // boards built from a proto.
        if(protoBoard.hasBoardDesc()){
            this.boardDesc = protoBoard.getBoardDesc();
        } else {
            this.boardDesc = "";
        }
        // An absent parent id is stored as 0.
        if(protoBoard.hasParentBoardId()){
            this.parentBoardId = protoBoard.getParentBoardId();
        } else {
            this.parentBoardId = 0;
        }
        this.isLeafBoard = protoBoard.getIsLeafBoard();

        for (CommunityV2Protos.Post.Type type : protoBoard.getAllowPostTypeList()) {
            Post.PostType postType = Post.PostType.findTypeByNumber(type.getNumber());
            this.allowTypeList.add(postType);
        }

        this.tagList.addAll(protoBoard.getTagList());

        int templateSize = protoBoard.getTemplateIdCount();
        if(templateSize > 0){
            this.templateIdList = new int[templateSize];
            for (int i = 0; i < templateSize; i++) {
                this.templateIdList[i] = protoBoard.getTemplateId(i);
            }
        }else{
            this.templateIdList = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.boardId);
        dest.writeString(this.boardName);
        dest.writeString(this.imageName);
        dest.writeString(this.boardDesc);
        dest.writeInt(this.parentBoardId);
        dest.writeByte((byte) (this.isLeafBoard ? 1 : 0));
        dest.writeStringList(this.tagList);
        dest.writeIntArray(this.templateIdList);

        // Example: allowTypeList [ORDINARY, REWARD] is written as count 2 followed by the array
        // {1, 3}; an empty list is written as 0 followed by a null array.
        List<Integer> typeList = new ArrayList<>();
        for (int i = 0; i < allowTypeList.size(); i++) {
            Post.PostType type = allowTypeList.get(i);
            typeList.add(type.getNumber());
        }
        int[] typeNumber = null;
        if(null != typeList && typeList.size() > 0){
            typeNumber = new int[typeList.size()];
            for (int i = 0; i < typeList.size(); i++) {
                typeNumber[i] = typeList.get(i);
            }
        }
        dest.writeInt(null != typeNumber && typeNumber.length > 0 ? typeNumber.length : 0);
        dest.writeIntArray(typeNumber);
    }

    /**
     * Returns the internal list itself, as getAllowTypeList does, so edits by the caller change
     * this board.
     */
    public List<String> getTagList() {
        return tagList;
    }

    public List<Post.PostType> getAllowTypeList() {
        return allowTypeList;
    }

    public boolean isLeafBoard() {
        return isLeafBoard;
    }

    public int getParentBoardId() {
        return parentBoardId;
    }

    public String getBoardDesc() {
        return boardDesc;
    }

    public String getImageName() {
        return imageName;
    }

    public String getBoardName() {
        return boardName;
    }

    public int getBoardId() {
        return boardId;
    }

    /**
     * Same as calling the public proto constructor.
     */
    public static Board generateBoard(CommunityV2Protos.Board protoObj){
        return new Board(protoObj);
    }

    @Override
    public String toString() {
        return "Board{" +
                "boardId=" + boardId +
                ", boardName='" + boardName + '\'' +
                ", imageName='" + imageName + '\'' +
                ", boardDesc='" + boardDesc + '\'' +
                ", parentBoardId=" + parentBoardId +
                ", isLeafBoard=" + isLeafBoard +
                ", allowTypeList=" + allowTypeList +
                ", tagList=" + tagList +
                ", templateIdList=" + Arrays.toString(templateIdList) +
                '}';
    }
}
