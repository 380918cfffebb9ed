/*
 * Records one user's relation to an item: whether they learned, commented, scored, liked, shared
 * or passed its quiz, plus a quiz result count and play progress, taken from a
 * DiscoverV2Protos.Item.User message. isScore, isLike and the two progress fields are non-final so
 * they can be updated in place. Parcelling writes one long, six flag bytes and three ints, and the
 * Parcel constructor must read them in that same order.
 */
package com.dordania.protocols.modes.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;

public class ItemUser implements Parcelable {

    public final long userId;           // userId
    public final boolean isLearn;      // 用户是否学习
    public final boolean isComment;    // 用户是否评论
    public boolean isScore;     // 是否评分
    public boolean isLike;      // 是否点赞
    public final boolean isShare;      // 用户是否分享
    public final boolean isQuizPass;
    public final int quizResultCount;
    public int playLastProgress;
    public int playMaxProgress;

    /**
     * Public, unlike the other constructors here, so callers can build an instance directly
     * without a protobuf message.
     */
    public ItemUser(long userId, boolean isLearn, boolean isComment, boolean isScore, boolean isLike, boolean isShare, boolean isQuizPass, int quizResultCount, int playLastProgress, int playMaxProgress) {
        this.userId = userId;
        this.isLearn = isLearn;
        this.isComment = isComment;
        this.isScore = isScore;
        this.isLike = isLike;
        this.isShare = isShare;
        this.isQuizPass = isQuizPass;
        this.quizResultCount = quizResultCount;
        this.playLastProgress = playLastProgress;
        this.playMaxProgress = playMaxProgress;
    }

    protected ItemUser(Parcel in) {
        userId = in.readLong();
        // Each flag is one byte; 0 reads as false and any other value as true.
        isLearn = in.readByte() != 0;
        isComment = in.readByte() != 0;
        isScore = in.readByte() != 0;
        isLike = in.readByte() != 0;
        isShare = in.readByte() != 0;
        isQuizPass = in.readByte() != 0;
        quizResultCount = in.readInt();
        playLastProgress = in.readInt();
        playMaxProgress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeByte((byte) (isLearn ? 1 : 0));
        dest.writeByte((byte) (isComment ? 1 : 0));
        dest.writeByte((byte) (isScore ? 1 : 0));
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeByte((byte) (isShare ? 1 : 0));
        dest.writeByte((byte) (isQuizPass ? 1 : 0));
        dest.writeInt(quizResultCount);
        dest.writeInt(playLastProgress);
        dest.writeInt(playMaxProgress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static ItemUser generateItemUser(DiscoverV2Protos.Item.User user) {
        // Returns null when user is null. Each optional flag is true only when the message both
        // has it and sets it, and quizResultCount falls back to 0; userId and the two progress
        // values come directly from their getters. For example, a message with isLike set true and
        // isScore absent gives isLike true and isScore false.
        return user != null ? new ItemUser(user.getUserId(), user
                .hasIsLearn() && user.getIsLearn(), user.hasIsComment() && user.getIsComment(), user.hasIsScore() && user.getIsScore(),
                user.hasIsLike() && user.getIsLike(), user.hasIsShare() && user.getIsShare(), user.hasIsQuizPass() && user.getIsQuizPass(), user.hasQuizResultCount() ? user.getQuizResultCount() : 0, user.getPlayLastProgress(),
                user.getPlayMaxProgress()) : null;
    }

    public static final Creator<ItemUser> CREATOR = new Creator<ItemUser>() {
        @Override
        public ItemUser createFromParcel(Parcel in) {
            return new ItemUser(in);
        }

        @Override
        public ItemUser[] newArray(int size) {
            return new ItemUser[size];
        }
    };

    @Override
    public String toString() {
        return "ItemUser{" +
                "userId=" + userId +
                ", isLearn=" + isLearn +
                ", isComment=" + isComment +
                ", isScore=" + isScore +
                ", isLike=" + isLike +
                ", isShare=" + isShare +
                ", isQuizPass=" + isQuizPass +
                ", quizResultCount=" + quizResultCount +
                ", lastPlayProgress=" + playLastProgress +
                ", maxPlayProgress=" + playMaxProgress +
                '}';
    }
}
