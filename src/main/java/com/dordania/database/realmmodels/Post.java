/*
 * Holds one forum post as a Realm object keyed by postId, with board, author, timestamps, counters
 * and flags kept as plain fields and its content kept as an ordered list of PostPart rows. The
 * plain setters and the realmGet$/realmSet$ pairs write the same public fields, so a value set one
 * way reads back the other way. Tags are stored as one comma-separated string and are split into a
 * list only when getTagList is called. toString dumps every field for logging.
 */
package com.dordania.database.realmmodels;

import android.text.TextUtils;

import io.realm.RealmList;
import io.realm.PostRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Post extends RealmObject implements Serializable, PostRealmProxyInterface{

    /**
     * Realm uses postId as the primary key, so two Post objects with the same id refer to one
     * stored row.
     */
    @PrimaryKey
    public int postId; // post id
    public String postTitle;// post title
    public int boardId;     //帖子所在版块
    public long createUserId;//帖子发布者
    public int createTime;     //帖子创建时间（unix time)
    public boolean isHot;    //是否热帖
    public int commentCount; // 回复数
    public int likeCount;    //点赞数
    public int heat; // 热度
    public boolean isLike;  //是否喜欢
    public boolean isSticky;//是否置顶
    public int stickyTime;   // 置顶时间
    public boolean isRecommend;//是否推荐
    public int recommendTime; // 推荐时间
    /**
     * Stored as one comma-separated string, for example "news,sport"; getTagList is the only place
     * here that splits it.
     */
    public String tags;//标签
    /**
     * Not initialized in this class, so it stays null until realmSet$postPartList assigns a list,
     * and toString then prints null for it.
     */
    public RealmList<PostPart> postPartList;

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    /**
     * The boolean setters drop the "is" prefix in their names but assign the is-prefixed fields;
     * setLike, setSticky and setRecommend follow the same pattern.
     */
    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setSticky(boolean sticky) {
        isSticky = sticky;
    }

    public void setStickyTime(int stickyTime) {
        this.stickyTime = stickyTime;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setRecommendTime(int recommendTime) {
        this.recommendTime = recommendTime;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    //获取标签列表
    public List<String> getTagList(){
         // Returns a new list on each call, empty when tags is null or "", so callers never get
         // null. Otherwise TextUtils.split cuts at every comma without trimming: "a, b" gives "a"
         // and " b", and "a,,b" gives three entries with an empty one in the middle.
         List<String> tagList = new ArrayList<>();
        if (!TextUtils.isEmpty(tags)){
            String[] tagArray = TextUtils.split(tags,",");
            for (String _tag : tagArray){
                tagList.add(_tag);
            }
        }
        return tagList;
    }

    @Override
    public String toString() {
        // Built by concatenating the raw fields for logs; it reads the fields directly, so it
        // shows exactly what the setters and realmSet$ methods stored.
        return "Post{"
                +"post_id="+postId
                +", postTitle='"+postTitle+'\''
                +", boardId="+boardId
                +", createUserId="+createUserId
                +", createTime="+createTime
                +", isHot="+isHot
                +", commentCount="+commentCount
                +", likeCount="+likeCount
                +", isLike="+isLike
                +", isSticky="+isSticky
                +", stickyTime="+stickyTime
                +", isRecommend="+isRecommend
                +", recommendTime="+recommendTime
                +", tag='"+tags
                +", postPartList="+postPartList
                +", heat="+heat
                +'\''
                +'}';
    }

    // Accessors as Realm's bytecode transformer leaves them; callers use this form.
    public boolean realmGet$isHot() { return isHot; }
    public void realmSet$isHot(boolean value) { this.isHot = value; }
    public String realmGet$tags() { return tags; }
    public void realmSet$tags(String value) { this.tags = value; }
    public int realmGet$commentCount() { return commentCount; }
    public void realmSet$commentCount(int value) { this.commentCount = value; }
    public boolean realmGet$isLike() { return isLike; }
    public void realmSet$isLike(boolean value) { this.isLike = value; }
    /**
     * Hands back the stored list itself rather than a copy, so adding to the returned list changes
     * this post's parts.
     */
    public RealmList<PostPart> realmGet$postPartList() { return postPartList; }
    public void realmSet$postPartList(RealmList<PostPart> value) { this.postPartList = value; }
    public int realmGet$createTime() { return createTime; }
    public void realmSet$createTime(int value) { this.createTime = value; }
    public int realmGet$recommendTime() { return recommendTime; }
    public void realmSet$recommendTime(int value) { this.recommendTime = value; }
    public int realmGet$postId() { return postId; }
    public void realmSet$postId(int value) { this.postId = value; }
    public boolean realmGet$isSticky() { return isSticky; }
    public void realmSet$isSticky(boolean value) { this.isSticky = value; }
    public int realmGet$boardId() { return boardId; }
    public void realmSet$boardId(int value) { this.boardId = value; }
    public int realmGet$stickyTime() { return stickyTime; }
    public void realmSet$stickyTime(int value) { this.stickyTime = value; }
    public long realmGet$createUserId() { return createUserId; }
    public void realmSet$createUserId(long value) { this.createUserId = value; }
    public int realmGet$likeCount() { return likeCount; }
    public void realmSet$likeCount(int value) { this.likeCount = value; }
    public String realmGet$postTitle() { return postTitle; }
    public void realmSet$postTitle(String value) { this.postTitle = value; }
    public int realmGet$heat() { return heat; }
    public void realmSet$heat(int value) { this.heat = value; }
    public boolean realmGet$isRecommend() { return isRecommend; }
    public void realmSet$isRecommend(boolean value) { this.isRecommend = value; }
}
