/*
 * Flattens a protobuf post into a fixed summary record for a ranked listing, with the helpful
 * count supplied by the caller rather than read from the post.
 */
package com.dordania.protocols.modes.community;

import com.dordania.proto.CommunityV2Protos;

public class PostRank {
    public final int postId; //帖子id
    public final String imageName; //name
    public final String videoName; //视频名称
    public final long userId;
    public final String text;
    public final long time; //创建时间
    public final int helpfulCount; //赞数

    public final int templateId;

    private PostRank(int postId, String name, String videoName, long userId, String text, long time, int helpfulCount, int templateId) {
        this.postId = postId;
        this.imageName = name;
        this.videoName = videoName;
        this.userId = userId;
        this.text = text;
        this.time = time;
        this.helpfulCount = helpfulCount;
        this.templateId = templateId;
    }

    public static PostRank generatePostRank(CommunityV2Protos.Post post, int helpfulCount) {
        // Only the first image name is kept, and a missing image or video becomes an empty string,
        // so neither field is null: a post with images a and b gives imageName a.
        return new PostRank(post.getPostId(), post.getImageNameList().size() > 0 ? post.getImageName(0) : "", post.hasVideoName() ? post.getVideoName() : "", post.getCreateUserId(),  post.getText(), post.getCreateTime(), helpfulCount, post.getTemplateId());
    }
}
