/*
 * Copies a protobuf live-view statistics message into an immutable object holding the numeric live
 * id, the Huajiao live id string, and four live and replay view and viewer counts.
 */
package com.dordania.protocols.live;

import com.dordania.proto.LiveProtos;

public class LiveCount {
    public final int liveId;
    public final String huajiaoLiveId;
    public final int watchLiveCount;
    public final int watchLiveUserCount;
    public final int watchReplayCount;
    public final int watchReplayUserCount;

    private LiveCount(int liveId, String huajiaoLiveId, int watchLiveCount, int watchLiveUserCount, int watchReplayCount, int watchReplayUserCount) {
        this.liveId = liveId;
        this.huajiaoLiveId = huajiaoLiveId;
        this.watchLiveCount = watchLiveCount;
        this.watchLiveUserCount = watchLiveUserCount;
        this.watchReplayCount = watchReplayCount;
        this.watchReplayUserCount = watchReplayUserCount;
    }

    /**
     * Reads every field without presence checks, so unset message fields arrive as the protobuf
     * getters' default values.
     */
    public static LiveCount generateLiveCount(LiveProtos.LiveCount liveCount) {
        return new LiveCount(liveCount.getLiveId(), liveCount.getHuajiaoLiveid(), liveCount.getWatchLiveCnt(), liveCount.getWatchLiveUserCnt(), liveCount.getWatchReplayCnt(), liveCount.getWatchReplayUserCnt());
    }
}
