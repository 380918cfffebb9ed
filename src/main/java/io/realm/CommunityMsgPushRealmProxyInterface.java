/*
 * Declares accessor pairs for a pushed community message: an int pushType, int post, comment and
 * replayId identifiers, long user ids for creators and for helpful or adopt actions, an int
 * createTime, a String msgKey and a String alert.
 */
package io.realm;

public interface CommunityMsgPushRealmProxyInterface {
    public int realmGet$pushType();
    public void realmSet$pushType(int value);
    public int realmGet$postId();
    public void realmSet$postId(int value);
    public int realmGet$commentId();
    public void realmSet$commentId(int value);
    public int realmGet$replayId();
    public void realmSet$replayId(int value);
    /**
     * User identifiers here are long while the post, comment and replay identifiers are int, so
     * the two kinds of id have different widths.
     */
    public long realmGet$replyCreateUserId();
    public void realmSet$replyCreateUserId(long value);
    public long realmGet$postHelpfulUserId();
    public void realmSet$postHelpfulUserId(long value);
    public long realmGet$commentHelpfulUserId();
    public void realmSet$commentHelpfulUserId(long value);
    public long realmGet$commentCreateUserId();
    public void realmSet$commentCreateUserId(long value);
    public long realmGet$commentAdoptUserId();
    public void realmSet$commentAdoptUserId(long value);
    public int realmGet$createTime();
    public void realmSet$createTime(int value);
    public String realmGet$msgKey();
    public void realmSet$msgKey(String value);
    public long realmGet$postCreateUserId();
    public void realmSet$postCreateUserId(long value);
    public String realmGet$alert();
    public void realmSet$alert(String value);
}
