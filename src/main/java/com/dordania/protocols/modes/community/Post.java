/*
 * Models a community post in three forms: a CommunityV2Protos.Post read through generatePost, the
 * public all-fields constructor, and an Android Parcel written by writeToParcel and read back by
 * the Parcel constructor. The Parcel pair must keep the same field order and encodings. The type
 * is sent as its number, and booleans are sent as a byte or an int. PostType maps numbers to
 * constants and falls back to UNKNOWN.
 */
package com.dordania.protocols.modes.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.CommunityV2Protos;

import java.util.ArrayList;
import java.util.List;

public class Post implements Parcelable {

    public final int postId;

    private final int boardId;

    public final PostType type;

    private final String text;

    private List<String> imageList = new ArrayList<>();

    /**
     * Empty string rather than null when generatePost finds no video name.
     */
    public final String videoName;

    private List<String> tagList = new ArrayList<>();

    private List<Long> atUserList = new ArrayList<>();

    private final boolean isRecommend;

    private final int recommendTime;

    private final long createUserId;

    private final long createAdminId;

    private final int createTime;

    public final int templateId;

    public final String templateContentJSon;

    public final boolean isRewardResolved;

    public final int rewardCredits;

    // 序列化接口实现
    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        // Lets Android rebuild a Post from a Parcel through the protected constructor; newArray
        // only allocates the typed array.
        @Override
        public Post createFromParcel(Parcel source) {
            return new Post(source);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    /**
     * Stores the given list references as they are, without copying them, so later changes to
     * those lists show through the getters.
     */
    public Post(int postId, int boardId, PostType type, String text, List<String> imageList,
                String videoName, List<String> tagList, List<Long> atUserList,
                boolean isRecommend, int recommendTime, long createUserId,
                long createAdminId, int createTime, int templateId,
                String templateContentJSon, boolean isRewardResolved, int rewardCredits) {
        this.postId = postId;
        this.boardId = boardId;
        this.type = type;
        this.text = text;
        this.imageList = imageList;
        this.videoName = videoName;
        this.tagList = tagList;
        this.atUserList = atUserList;
        this.isRecommend = isRecommend;
        this.recommendTime = recommendTime;
        this.createUserId = createUserId;
        this.createAdminId = createAdminId;
        this.createTime = createTime;
        this.templateId = templateId;
        this.templateContentJSon = templateContentJSon;
        this.isRewardResolved = isRewardResolved;
        this.rewardCredits = rewardCredits;
    }

    protected Post(Parcel in) {
        this.postId = in.readInt();
        this.boardId = in.readInt();
        // The type was written as its number; numbers without a match come back as UNKNOWN.
        this.type = PostType.findTypeByNumber(in.readInt());
        this.text = in.readString();
        this.imageList = in.createStringArrayList();
        this.videoName = in.readString();
        this.tagList = in.createStringArrayList();
        // readList adds into the list passed to it, so a new list is created first.
        this.atUserList = new ArrayList<Long>();
        in.readList(this.atUserList, List.class.getClassLoader());
        // isRecommend travels as a byte and isRewardResolved as an int; both read as true only for
        // the value 1.
        this.isRecommend = in.readByte() == 1;
        this.recommendTime = in.readInt();
        this.createUserId = in.readLong();
        this.createAdminId = in.readLong();
        this.createTime = in.readInt();
        this.templateId = in.readInt();
        this.templateContentJSon = in.readString();
        this.isRewardResolved = in.readInt() == 1;
        this.rewardCredits = in.readInt();
    }

    public static Post generatePost(CommunityV2Protos.Post protoPost) {
        // Each ternary or && pair substitutes 0, false or an empty string when the message lacks
        // the field. For example, a post with no template fields yields templateId 0 and
        // templateContentJSon "". The type is mapped by number, and createTime and the three lists
        // are passed without a presence check.
        return new Post(protoPost.getPostId(), protoPost.getBoardId(),
                PostType.findTypeByNumber(protoPost.getType().getNumber()),
                protoPost.getText(), protoPost.getImageNameList(),
                protoPost.hasVideoName() ? protoPost.getVideoName() : "",
                protoPost.getTagList(), protoPost.getAtUserIdList(),
                protoPost.hasIsRecommend() && protoPost.getIsRecommend(),
                protoPost.hasRecommendTime() ? protoPost.getRecommendTime() : 0,
                protoPost.hasCreateUserId() ? protoPost.getCreateUserId() : 0,
                protoPost.hasCreateAdminId() ? protoPost.getCreateAdminId() : 0,
                protoPost.getCreateTime(),
                protoPost.hasTemplateId() ? protoPost.getTemplateId() : 0,
                protoPost.hasTemplateContentJson() ? protoPost.getTemplateContentJson() : "",
                protoPost.hasIsRewardResolved() && protoPost.getIsRewardResolved(),
                protoPost.hasRewardCredits() ? protoPost.getRewardCredits() : 0
        );
    }

    public int getPostId() {
        return postId;
    }

    public int getBoardId() {
        return boardId;
    }

    public String getText() {
        return text;
    }

    /**
     * The list getters return the stored lists themselves, not copies.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public String getVideoName() {
        return videoName;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public List<Long> getAtUserList() {
        return atUserList;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public int getCreateTime() {
        return createTime;
    }

    public enum PostType {
        UNKNOWN(0), ORDINARY(1), TEMPLATE(2), REWARD(3),
        ;
        private int number;

        PostType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return this.number;
        }

        /**
         * Scans the constants by number and never returns null: 3 gives REWARD and 9 gives
         * UNKNOWN.
         */
        public static PostType findTypeByNumber(int number) {
            for (PostType type : PostType.values()) {
                if (type.getNumber() == number) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Calls equals on REWARD, so a null type yields false instead of throwing.
     */
    public boolean isReward() {
        return PostType.REWARD.equals(this.type);
    }

    @Override
    public String toString() {
        return "Post{" +
                "postId=" + postId +
                ", boardId=" + boardId +
                ", type=" + type +
                ", text='" + text + '\'' +
                ", imageList=" + imageList +
                ", videoName='" + videoName + '\'' +
                ", tagList=" + tagList +
                ", atUserList=" + atUserList  +
                ", isRecommend=" + isRecommend +
                ", recommendTime=" + recommendTime +
                ", createUserId=" + createUserId +
                ", createAdminId=" + createAdminId +
                ", createTime=" + createTime +
                ", templateId=" + templateId +
                ", templateContentJSon='" + templateContentJSon + '\'' +
                ", isRewardResolved=" + isRewardResolved +
                ", rewardCredits=" + rewardCredits +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the read order of the Parcel constructor; adding or moving a write
        // without the matching read shifts every field after it.
        dest.writeInt(this.postId);
        dest.writeInt(this.boardId);
        // Requires type to be non-null, since its number is written here and turned back into a
        // constant by the Parcel constructor.
        dest.writeInt(this.type.getNumber());
        dest.writeString(this.text);
        dest.writeStringList(this.imageList);
        dest.writeString(this.videoName);
        dest.writeStringList(this.tagList);
        // writeList stores each Long with its own type tag, which readList in the Parcel
        // constructor decodes.
        dest.writeList(this.atUserList);
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        dest.writeInt(this.recommendTime);
        dest.writeLong(this.createUserId);
        dest.writeLong(this.createAdminId);
        dest.writeInt(this.createTime);
        dest.writeInt(this.templateId);
        dest.writeString(this.templateContentJSon);
        dest.writeInt(this.isRewardResolved ? 1 : 0);
        dest.writeInt(this.rewardCredits);
    }
}
