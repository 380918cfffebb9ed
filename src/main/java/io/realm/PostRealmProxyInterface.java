/*
 * Declares accessor pairs for a post: its id, board id, creator id, title and tags, like and
 * comment counts, heat, several int timestamps, boolean flags for hot, liked, sticky and
 * recommended, and a RealmList of PostPart entries.
 */
package io.realm;

import com.dordania.database.realmmodels.PostPart;

public interface PostRealmProxyInterface {
    public boolean realmGet$isHot();
    public void realmSet$isHot(boolean value);
    public String realmGet$tags();
    public void realmSet$tags(String value);
    public int realmGet$commentCount();
    public void realmSet$commentCount(int value);
    public boolean realmGet$isLike();
    public void realmSet$isLike(boolean value);
    /**
     * The parts are held as a RealmList of PostPart objects, while each PostPart also carries its
     * own int postId, so the link exists both as list membership and as an id.
     */
    public RealmList<PostPart> realmGet$postPartList();
    public void realmSet$postPartList(RealmList<PostPart> value);
    public int realmGet$createTime();
    public void realmSet$createTime(int value);
    public int realmGet$recommendTime();
    public void realmSet$recommendTime(int value);
    public int realmGet$postId();
    public void realmSet$postId(int value);
    public boolean realmGet$isSticky();
    public void realmSet$isSticky(boolean value);
    public int realmGet$boardId();
    public void realmSet$boardId(int value);
    public int realmGet$stickyTime();
    public void realmSet$stickyTime(int value);
    public long realmGet$createUserId();
    public void realmSet$createUserId(long value);
    public int realmGet$likeCount();
    public void realmSet$likeCount(int value);
    public String realmGet$postTitle();
    public void realmSet$postTitle(String value);
    public int realmGet$heat();
    public void realmSet$heat(int value);
    public boolean realmGet$isRecommend();
    public void realmSet$isRecommend(boolean value);
}
