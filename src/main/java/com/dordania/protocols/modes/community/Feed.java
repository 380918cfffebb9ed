/*
 * Turns a CommunityV2Protos.Feed into an immutable Feed through generateFeed, the only way to
 * build one because the constructor is private. Optional comment and reply ids become 0 when
 * absent. The proto feed type is matched to the local Type enum by its number.
 */
package com.dordania.protocols.modes.community;

import com.google.protobuf.Internal;
import com.dordania.proto.CommunityV2Protos;

public class Feed {
    public final long userId;

    public final int feedId;

    public final int postId;

    public final int commentId;

    public final int replyId;

    public final Type feedType;

    public final int feedTime;
    
    private Feed(long userId, int feedId, int postId, int commentId, int replyId, Type feedType, int feedTime) {
        this.userId = userId;
        this.feedId = feedId;
        this.postId = postId;
        this.commentId = commentId;
        this.replyId = replyId;
        this.feedType = feedType;
        this.feedTime = feedTime;
    }
    
    public static Feed generateFeed(CommunityV2Protos.Feed protoFeed) {
        return new Feed(protoFeed.getUserId(), 
                protoFeed.getFeedId(), protoFeed.getPostId(), 
                protoFeed.hasCommentId() ? protoFeed.getCommentId() : 0,
                protoFeed.hasReplyId() ? protoFeed.getReplyId() : 0,
                Type.findValueByNumber(protoFeed.getFeedType().getNumber()), protoFeed.getFeedTime());
    }

    public enum Type implements Internal.EnumLite{
        COMMENT(0),REPLY(1),HELPFUL_POST(2),HELPFUL_COMMENT(3);
        private int number;
        Type(int number){
            this.number = number;
        }
        @Override
        public int getNumber() {
            return number;
        }

        /**
         * Unlike the other number lookups in this package, this one returns null when no constant
         * matches, so feedType can be null and should be checked before use; for example, 2 gives
         * HELPFUL_POST and 7 gives null.
         */
        public static Type findValueByNumber(int number){
            for (Type value : Type.values()) {
                if(value.number == number) return value;
            }
            return null;
        }
    }
}
