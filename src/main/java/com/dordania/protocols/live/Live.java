/*
 * Converts a protobuf live-broadcast record into an immutable Java object with public final
 * fields, through the static factory generateLive, which is the only way to construct one.
 */
package com.dordania.protocols.live;

import com.dordania.proto.LiveProtos;

public class Live {
    public final int liveId;
    public final String liveName;
    public final String liveDesc;
    public final String imageName;
    public final int startTime;
    public final int liveDuration;
    public final long liveUserId;
    /**
     * Filled by enum name from the protobuf play state, so both enums must keep matching constant
     * names.
     */
    public final PlayState playState;
    public final long createAdminId;
    public final int createTime;
    public final long updateAdminId;
    public final int updateTime;

    private Live(int liveId, String liveName, String liveDesc, String imageName, int startTime, int liveDuration, long liveUserId, PlayState playState, long createAdminId, int createTime, long updateAdminId, int updateTime) {
        this.liveId = liveId;
        this.liveName = liveName;
        this.liveDesc = liveDesc;
        this.imageName = imageName;
        this.startTime = startTime;
        this.liveDuration = liveDuration;
        this.liveUserId = liveUserId;
        this.playState = playState;
        this.createAdminId = createAdminId;
        this.createTime = createTime;
        this.updateAdminId = updateAdminId;
        this.updateTime = updateTime;
    }

    /**
     * Duration, creator and updater ids and their times are optional in the message and become 0
     * when absent, so a stored 0 cannot be told apart from an unset value; the other fields are
     * read directly. PlayState.valueOf throws IllegalArgumentException if the protobuf state name
     * has no PlayState constant of the same name.
     */
    public static Live generateLive(LiveProtos.Live live) {
        return new Live(live.getLiveId(), live.getLiveName(), live.getLiveDesc(), live.getImageName(), live.getStartTime(), live.hasLiveDuration() ? live.getLiveDuration() : 0, live.getLiveUserId(), PlayState.valueOf(live.getPlayState().name()), live.hasCreateAdminId() ? live.getCreateAdminId() : 0, live.hasCreateTime() ? live.getCreateTime() : 0, live.hasUpdateAdminId() ? live.getUpdateAdminId() : 0, live.hasUpdateTime() ? live.getUpdateTime() : 0);
    }
}
