/*
 * Holds an item's aggregate counters copied from a DiscoverV2Protos.Item.Count message and carries
 * them through a Parcel as eleven ints. The three fields commentCount, scoreNumber and likeCount
 * are non-final, so holders can adjust them in place, while the rest are fixed at construction.
 * writeToParcel and the Parcel constructor must list the eleven ints in the same order. Ints carry
 * no names, so a swapped pair would read back silently into the wrong fields.
 */
package com.dordania.protocols.modes.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;

public class ItemCount implements Parcelable {
    public final int learnCount;               // 学习数量
    public final int learnUserCount;           //学习用户数量
    /**
     * Mutable so a holder can change it after creation without rebuilding the object.
     */
    public int commentCount;            //评论数量
    public final int commentUserCount;         //评论用户数量
    public int scoreNumber;             // 评分分数
    public final int scoreUserCount;           // 评分用户数量
    public int likeCount;               // 点赞数量
    public final int shareCount;               // 分享数量
    /**
     * The three quiz counters are 0 when the source message does not carry them.
     */
    public final int quizUserCount;
    public final int quizPassUserCount;
    public final int quizQuestionCount;

    private ItemCount(int learnCount, int learnUserCount, int commentCount, int commentUserCount, int scoreNumber, int scoreUserCount, int likeCount, int shareCount, int quizUserCount, int quizPassUserCount, int quizQuestionCount) {
        this.learnCount = learnCount;
        this.learnUserCount = learnUserCount;
        this.commentCount = commentCount;
        this.commentUserCount = commentUserCount;
        this.scoreNumber = scoreNumber;
        this.scoreUserCount = scoreUserCount;
        this.likeCount = likeCount;
        this.shareCount = shareCount;
        this.quizUserCount = quizUserCount;
        this.quizPassUserCount = quizPassUserCount;
        this.quizQuestionCount = quizQuestionCount;
    }

    /**
     * Reads back in exactly the order writeToParcel writes; because every field has the same type,
     * a mismatch gives wrong values rather than an error.
     */
    protected ItemCount(Parcel in) {
        learnCount = in.readInt();
        learnUserCount = in.readInt();
        commentCount = in.readInt();
        commentUserCount = in.readInt();
        scoreNumber = in.readInt();
        scoreUserCount = in.readInt();
        likeCount = in.readInt();
        shareCount = in.readInt();
        quizUserCount = in.readInt();
        quizPassUserCount = in.readInt();
        quizQuestionCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(learnCount);
        dest.writeInt(learnUserCount);
        dest.writeInt(commentCount);
        dest.writeInt(commentUserCount);
        dest.writeInt(scoreNumber);
        dest.writeInt(scoreUserCount);
        dest.writeInt(likeCount);
        dest.writeInt(shareCount);
        dest.writeInt(quizUserCount);
        dest.writeInt(quizPassUserCount);
        dest.writeInt(quizQuestionCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static ItemCount generateItemCount(DiscoverV2Protos.Item.Count count) {
        // Eight counters are taken straight from their getters, while the three quiz counts go
        // through has-checks so an absent field yields 0. For example, a message with only
        // quizUserCount set to 5 gives quizUserCount 5, quizPassUserCount 0 and quizQuestionCount
        // 0.
        return new ItemCount(count.getLearnCnt(), count.getLearnUserCnt(), count.getCommentCnt(), count.getCommentUserCnt(), count.getScoreNumber(),
                count.getScoreUserCnt(), count.getLikeCnt(), count.getShareCnt(), count.hasQuizUserCount() ? count.getQuizUserCount() : 0, count.hasQuizPassUserCount() ? count.getQuizPassUserCount() : 0, count.hasQuizQuestionCount() ? count.getQuizQuestionCount() : 0);
    }

    public static final Creator<ItemCount> CREATOR = new Creator<ItemCount>() {
        @Override
        public ItemCount createFromParcel(Parcel in) {
            return new ItemCount(in);
        }

        @Override
        public ItemCount[] newArray(int size) {
            return new ItemCount[size];
        }
    };

    @Override
    public String toString() {
        return "ItemCount{" +
                "learnCount=" + learnCount +
                ", learnUserCount=" + learnUserCount +
                ", commentCount=" + commentCount +
                ", commentUserCount=" + commentUserCount +
                ", scoreNumber=" + scoreNumber +
                ", scoreUserCount=" + scoreUserCount +
                ", likeCount=" + likeCount +
                ", shareCount=" + shareCount +
                ", quizUserCount=" + quizUserCount +
                ", quizPassUserCount=" + quizPassUserCount +
                ", quizQuestionCount=" + quizQuestionCount +
                '}';
    }
}
