package com.dordania.database.realmmodels;

import android.text.TextUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Realm-backed post record; Serializable lets it be passed between components, and postPartList
 * holds the ordered body parts.
 */
public class Post extends RealmObject implements Serializable{

    /**
     * Realm keeps one row per postId, so saving a post with an existing id overwrites that row.
     */
    @PrimaryKey
    public int postId; // post id
    public String postTitle;// post title
    public int boardId;     //帖子所在版块
    public long createUserId;//帖子发布者
    /**
     * Unix seconds in an int, like stickyTime and recommendTime below.
     */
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
     * Comma-separated tag string, for example "news,hr", which getTagList splits.
     */
    public String tags;//标签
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
         // A null or empty tags string yields an empty list, never null.
         List<String> tagList = new ArrayList<>();
        if (!TextUtils.isEmpty(tags)){
            // TextUtils.split keeps empty pieces, so "a,,b" gives three entries including an empty
            // string.
            String[] tagArray = TextUtils.split(tags,",");
            for (String _tag : tagArray){
                tagList.add(_tag);
            }
        }
        return tagList;
    }

    @Override
    public String toString() {
        // The closing quote on tag is emitted after heat, so the quotes in this text do not pair
        // around tags.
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
}
