/*
 * Copies a user's id, post count and rank from a protobuf ranking entry into an immutable object;
 * the post count is stored in postCunt.
 */
package com.dordania.protocols.modes.community;

import com.dordania.proto.CommunityV2Protos;

public class UserRank {
    public final long userId;
    public final int postCunt;
    public final int rank;

    private UserRank(CommunityV2Protos.UserRank userRank) {
        this.userId = userRank.getUserId();
        this.postCunt = userRank.getPostCount();
        this.rank = userRank.getRank();
    }

    public static UserRank generateUserRank(CommunityV2Protos.UserRank userRank) {
        return new UserRank(userRank);
    }
}
