/*
 * Holds a user's relation to a discovery item. It has five yes/no flags for learning, commenting,
 * scoring, liking and passing the quiz, plus weekly counts and a quiz result count. The proto
 * constructor sets only the fields the proto marks as present and leaves every weekly count at 0.
 * Parcelling packs the five flags into one boolean array first and then writes the ints, and
 * CREATOR reads them back in the same order.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;

public class DItemUser implements Parcelable {
    public int userId = 0;
    public boolean isLearn = false;
    public boolean isComment = false;
    public boolean isScore = false;
    public boolean isLike = false;
    public boolean isQuizPass = false;
    public int weekLearnCnt = 0;
    public int weekLearnDuration = 0;
    public int weekLearnItemCnt = 0;
    public int weekCommentCnt = 0;
    public int weekCommentItemCnt = 0;
    public int weekScoreItemCnt = 0;
    public int weekLikeItemCnt = 0;
    public int quizResultCount = 0;

    public DItemUser() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flag order here is the index order that CREATOR uses, from isLearn at 0 to
        // isQuizPass at 4. Adding a flag means changing both sides and the array size of 5.
        boolean[] booleans = {isLearn, isComment, isScore, isLike, isQuizPass};
        parcel.writeBooleanArray(booleans);
        // The ints follow the flags in a fixed order that CREATOR reads one by one. Swapping two
        // writes would silently swap their values.
        parcel.writeInt(userId);
        parcel.writeInt(weekLearnCnt);
        parcel.writeInt(weekLearnDuration);
        parcel.writeInt(weekLearnItemCnt);
        parcel.writeInt(weekCommentCnt);
        parcel.writeInt(weekCommentItemCnt);
        parcel.writeInt(weekScoreItemCnt);
        parcel.writeInt(weekLikeItemCnt);
        parcel.writeInt(quizResultCount);
    }

    public DItemUser(DiscoverV2Protos.Item.User user) {
        // The cast to int keeps only the low 32 bits of the proto id, so a value of 4294967297
        // becomes 1.
        if (user.hasUserId()) userId = (int) user.getUserId();
        // Each field is copied only when the proto has it, so absent values keep their defaults of
        // false or 0. None of the week counters come from the proto.
        if (user.hasIsLearn()) isLearn = user.getIsLearn();
        if (user.hasIsComment()) isComment = user.getIsComment();
        if (user.hasIsScore()) isScore = user.getIsScore();
        if (user.hasIsLike()) isLike = user.getIsLike();
        if (user.hasIsQuizPass()) isQuizPass = user.getIsQuizPass();
        if (user.hasQuizResultCount()) quizResultCount = user.getQuizResultCount();
    }

    public static final Creator<DItemUser> CREATOR = new Creator<DItemUser>() {
        @Override
        public DItemUser createFromParcel(Parcel source) {
            DItemUser item = new DItemUser();
            // Size 5 matches the five flags that writeToParcel packs; an array of any other length
            // would not match the stored one.
            boolean[] booleans = new boolean[5];
            source.readBooleanArray(booleans);
            item.isLearn = booleans[0];
            item.isComment = booleans[1];
            item.isScore = booleans[2];
            item.isLike = booleans[3];
            item.isQuizPass = booleans[4];
            item.userId = source.readInt();
            item.weekLearnCnt = source.readInt();
            item.weekLearnDuration = source.readInt();
            item.weekLearnItemCnt = source.readInt();
            item.weekCommentCnt = source.readInt();
            item.weekCommentItemCnt = source.readInt();
            item.weekScoreItemCnt = source.readInt();
            item.weekLikeItemCnt = source.readInt();
            item.quizResultCount = source.readInt();
            return item;
        }

        @Override
        public DItemUser[] newArray(int size) {
            return new DItemUser[size];
        }
    };

    @Override
    public String toString() {
        // Prints all fourteen fields, in declaration order.
        return "DItemUser{" +
                "userId=" + userId +
                ", isLearn=" + isLearn +
                ", isComment=" + isComment +
                ", isScore=" + isScore +
                ", isLike=" + isLike +
                ", isQuizPass=" + isQuizPass +
                ", weekLearnCnt=" + weekLearnCnt +
                ", weekLearnDuration=" + weekLearnDuration +
                ", weekLearnItemCnt=" + weekLearnItemCnt +
                ", weekCommentCnt=" + weekCommentCnt +
                ", weekCommentItemCnt=" + weekCommentItemCnt +
                ", weekScoreItemCnt=" + weekScoreItemCnt +
                ", weekLikeItemCnt=" + weekLikeItemCnt +
                ", quizResultCount=" + quizResultCount +
                '}';
    }
}
