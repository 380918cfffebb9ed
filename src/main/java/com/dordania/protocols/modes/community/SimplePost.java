/*
 * Builds the same flattened summary as PostRank, but from the app's own Post model instead of the
 * protobuf message, and without Parcelable support.
 */
package com.dordania.protocols.modes.community;

public class SimplePost {
    public final int postId; //帖子id
    public final String imageName; //name
    public final String videoName;
    public final long userId;
    public final String text;
    public final long time; //创建时间
    public final int helpfulCount; //赞数

    public final int templateId;

    private SimplePost(int postId, String name, String videoName, long userId, String text, long time, int helpfulCount, int templateId) {
        this.postId = postId;
        this.imageName = name;
        this.videoName = videoName;
        this.userId = userId;
        this.text = text;
        this.time = time;
        this.helpfulCount = helpfulCount;
        this.templateId = templateId;
    }

    public static SimplePost generatePostRank(Post post, int helpfulCount) {
        // Picks the first image, or an empty string when the list is empty, while videoName and
        // templateId are copied from the post unchanged.
        return new SimplePost(post.getPostId(), (post.getImageList().size() > 0 ? post.getImageList().get(0) : ""), post.videoName, post.getCreateUserId(), post.getText(), post.getCreateTime(), helpfulCount, post.templateId);
    }
}
