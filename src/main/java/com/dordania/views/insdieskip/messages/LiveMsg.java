/*
 * Page message that drives a live session instead of starting an activity. onExecuteSkip turns the
 * numeric event into an EventType and passes this message to the application's manager through
 * setCurrentLiveMsg, then calls the matching method on the chained result. Starting a broadcast
 * uses liveId. Watching live or a replay uses huajiaoLiveId, with a third argument of 1 or 2. For
 * start and live watching, a callback posts a LiveEvent on the default EventBus when that session
 * ends.
 */
package com.dordania.views.insdieskip.messages;

import android.app.Activity;

import com.dordania.DordaNiaApplication;
import com.dordania.evenets.LiveEvent;
import com.dordania.managers.HuaJiaoManager;

import org.greenrobot.eventbus.EventBus;

public class LiveMsg extends PageMsgImpl{
    public static final int TYPE_REPLAY = 2;
    public static final int TYPE_LIVE = 1;

    public static final String LAYOUT_TYPE_VIDEO = "VIDEO";
    public static final String LAYOUT_TYPE_DOC = "VIDEO_DOC";

    public EventType getEvent() {
        return EventType.valueOf(event);
    }

    /**
     * Maps the integer codes 0 to 3 to named cases. valueOf(int) scans values() and returns
     * EVENT_UNKNOWN for any code without a match; for example, 7 gives EVENT_UNKNOWN.
     */
    public enum EventType{
        EVENT_UNKNOWN(0),
        EVENT_START(1),
        EVENT_WATCH_LIVE(2),
        EVENT_WATCH_REPLY(3);

        private int number;

        EventType(int value) {
            number = value;
        }
        public int getNumber() {
            return number;
        }
        public static EventType valueOf(int value) {
            EventType[] values = values();
            for (EventType event : values) {
                if(value == event.getNumber()){
                    return event;
                }
            }
            return EVENT_UNKNOWN;
        }
    }
    public final int liveId;
    public final String huajiaoUserId;
    public final String huajiaoLiveId;

    public String layout;
    /**
     * Raw event code; getEvent converts it again on each call instead of caching the enum.
     */
    public final int event;

    public LiveMsg(int liveId, String huajiaoUserId, String huajiaoLiveId, int event) {
        this.liveId = liveId;
        this.huajiaoUserId = huajiaoUserId;
        this.huajiaoLiveId = huajiaoLiveId;
        this.event = event;
    }

    @Override
    public void onExecuteSkip(Activity context, final Class clazz) {
        // EVENT_UNKNOWN has no case, so an unrecognised code does nothing here.
        switch (getEvent()) {
            case EVENT_START:
                DordaNiaApplication.getSelf().getHuaJiaoManager().setCurrentLiveMsg(this).setHuajiaoLiveCallback(new HuaJiaoManager.HuajiaoLiveCallback.Stub() {
                    @Override
                    public void onStartEnd() {
                        EventBus.getDefault().post(LiveEvent.generateEvent(LiveEvent.EventType.LIVE_EDN));
                    }
                }).onLiveVHall(context, liveId);
                break;
            case EVENT_WATCH_LIVE:
                DordaNiaApplication.getSelf().getHuaJiaoManager().setCurrentLiveMsg(this).setHuajiaoLiveCallback(new HuaJiaoManager.HuajiaoLiveCallback.Stub() {
                    @Override
                    public void onWatchEnd() {
                        EventBus.getDefault().post(LiveEvent.generateEvent(LiveEvent.EventType.WATCH_EDN));
                    }
                }).onWatchLiveVHall(context, huajiaoLiveId, 1);
                break;
            case EVENT_WATCH_REPLY:
                // Unlike the other two cases, a replay sets no end callback, so nothing is posted
                // to EventBus.
                DordaNiaApplication.getSelf().getHuaJiaoManager().setCurrentLiveMsg(this).onWatchLiveVHall(context, huajiaoLiveId, 2);
                break;
        }
    }

    @Override
    public String toString() {
        return "LiveMsg{" +
                "liveId=" + liveId +
                ", huajiaoUserId='" + huajiaoUserId + '\'' +
                ", huajiaoLiveId='" + huajiaoLiveId + '\'' +
                ", event=" + event +
                '}';
    }
}
