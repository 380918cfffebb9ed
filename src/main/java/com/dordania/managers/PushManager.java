/*
 * Handles pushes from the server: official-account messages, group-state notices, one-to-one chat
 * messages, community messages, WebRTC call signalling and system-config changes. Every handler
 * first stores the push sequence number in the user's shared preferences under "push_seq", then
 * does its own work. The chat handlers send two local broadcasts, give the message to MsgCenter
 * (queued while hasMore is true, cached and saved once it is false), and only at the end of a
 * batch vibrate and, if the app is not in front, fetch a display name before posting a
 * notification. The WebRTC handlers pass user id, session id and SDP or candidates on to the
 * WebRTC manager.
 */
package com.dordania.managers;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.GroupChatCallback;
import com.dordania.callbacks.OfficialCallback;
import com.dordania.database.models.MOfficialMsg;
import com.dordania.database.models.MP2PChatMsg;
import com.dordania.database.models.MsgState;
import com.dordania.database.realmmodels.CommunityMsgPush;
import com.dordania.database.realmmodels.MsgCounter;
import com.dordania.direwolf.DireWolf;
import com.dordania.direwolf.DirewolfForUser;
import com.dordania.messager.MsgCenter;
import com.dordania.models.DGroupChat;
import com.dordania.models.DOfficial;
import com.dordania.models.DUser;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.proto.IMProtos;
import com.dordania.proto.OfficialProtos;
import com.dordania.proto.SystemProtos;
import com.dordania.proto.WebRTCProtos;
import com.dordania.utils.OSInfoUtils;
import com.dordania.utils.StringUtils;
import com.dordania.views.voip.ActivityIncomingCall;

import io.realm.Realm;

import java.util.List;

/**
 * Turns decoded push payloads into broadcasts, storage, counters, notifications or call actions;
 * each public method handles one push kind and takes the sequence number and the batch flag.
 */
public class PushManager extends BaseManager {
    /**
     * Source of preferences, the other managers, the application context and the notification and
     * foreground checks used by every handler.
     */
    DordaNiaApplication app;

    public PushManager(DordaNiaApplication app) {
        this.app = app;
    }

    /**
     * Official-account push. When hasMore is true, further pushes of the same batch follow, so
     * vibration, notification and the conversation database write all wait for the last one.
     */
    public void pushOfficialMessage(long pushSeq, final long officialId, OfficialProtos.OfficialMessage officialMsg, boolean hasMore) {
        // Saved before any other step, so the stored sequence has already moved on even if a later
        // step throws.
        app.getUserInfoSharedPre().edit().putLong("push_seq", pushSeq).apply();
        final MOfficialMsg msg = new MOfficialMsg(officialId, officialMsg);

        // LocalBroadcastManager delivers only inside this process. The first broadcast carries the
        // message with its target id and mode; the second carries the conversation summary built
        // from the same message.
        Intent intent = new Intent("local_broadcast_syncPushMsg");
        intent.putExtra("chatMsg", msg.toDChatMsg());
        intent.putExtra("targetId", officialId);
        intent.putExtra("msgMode", MsgState.MODE_OFFICIAL);
        LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);

        Intent syncIntent = new Intent("local_broadcast_syncConversationMsg");
        syncIntent.putExtra("syncMsg", msg.toMConversation().toDConversation());
        LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(syncIntent);
        // Adds 1 to the unread counter for this official id. The third argument is passed as
        // given.
        MsgCenter.getInstance().updateNewMsgCounter(officialId, 1, 3);

        // A message that is not last in its batch is only queued. The last one is cached and is
        // the only one that writes its conversation through toDB.
        if (hasMore) {
            MsgCenter.getInstance().putOfficialMsg(msg);
        } else {
            MsgCenter.getInstance().cacheOfficialMsg(msg);
            msg.toMConversation().toDB();
        }

        //没有更多新的消息才加通知
        if (!hasMore && app.notifyAvailable()) {
            OSInfoUtils.Vibrator(app.getApplicationContext(), -1);
            // When the app is in front, the user gets the vibration but no notification.
            if (!DordaNiaApplication.getSelf().isFront()) {
                // The official's name is fetched asynchronously. An empty result or a failure
                // posts nothing; otherwise the first entry supplies the title and the message
                // content supplies the text.
                app.getOfficialManager().fetcherOfficial(officialId).register(new OfficialCallback.Stub() {
                    @Override
                    public void onFail(String failMsg) {

                    }

                    @Override
                    public void getOfficialSucc(List<DOfficial> d) {
                        if (!d.isEmpty()) {
                            DOfficial official = d.get(0);
                            // The official id is narrowed to int for the last argument, so ids
                            // above Integer.MAX_VALUE wrap.
                            NotificationsManager.createNotifyManager(DordaNiaApplication.getSelf().getApplicationContext(), official.officialName, "", msg.msgContent, (int) msg.officialId);
                        }
                    }
                });
            }
        }
    }

    /**
     * A group-state push carries only a group id, not message content. The group is marked as
     * having new messages, and the offline fetch starts only when the batch ends.
     */
    public void pushGroupChatMessageState(long pushSeq, IMProtos.IMGroupStatePush groupState, boolean hasMore) {
        app.getUserInfoSharedPre().edit().putLong("push_seq", pushSeq).apply();
        final long groupId = groupState.getGroupId();
        MsgCenter.getInstance().putGroupNewMsg(groupId);
        //没有更多新的消息才加通知
        if (!hasMore) {
            //群离线消息拉取
            MsgCenter.getInstance().buildGroupMsgRequest();
            if (app.notifyAvailable()) {
                OSInfoUtils.Vibrator(app.getApplicationContext(), -1);
                if (!DordaNiaApplication.getSelf().isFront()) {
                    // The notification uses the group name as its title and the fixed string
                    // tips18 as its text, because this push has no message text to show.
                    app.getGroupChatManager().requestGroupChat(groupId).register(new GroupChatCallback.Stub() {
                        @Override
                        public void onFail(String failMsg) {
                        }

                        @Override
                        public void getGroupChat(List<DGroupChat> d) {
                            if (!d.isEmpty()) {
                                DGroupChat groupChat = d.get(0);
                                NotificationsManager.createNotifyManager(DordaNiaApplication.getSelf().getApplicationContext(), groupChat.groupName, "", StringUtils.getString(R.string.tips18), (int) groupChat.groupId);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * One-to-one chat push. The broadcasts use msg.fromUserId as the target, while the counter
     * uses the userId parameter.
     */
    public void pushP2PMessage(long pushSeq, long userId, IMProtos.InstantMessage p2pMsg, boolean hasMore) {
        app.getUserInfoSharedPre().edit().putLong("push_seq", pushSeq).apply();
        final MP2PChatMsg msg = new MP2PChatMsg(userId, p2pMsg);

        Intent intent = new Intent("local_broadcast_syncPushMsg");
        intent.putExtra("chatMsg", msg.toDChatMsg());
        intent.putExtra("targetId", msg.fromUserId);
        intent.putExtra("msgMode", MsgState.MODE_P2P);
        LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);

        Intent syncIntent = new Intent("local_broadcast_syncConversationMsg");
        syncIntent.putExtra("syncMsg", msg.toMConversation().toDConversation());
        LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(syncIntent);

        // Messages whose sender is the current user do not raise the unread count. For example, if
        // fromUserId equals getCurrentUserId(), the counter is left unchanged, but the message is
        // still broadcast and stored.
        if (msg.fromUserId != app.getCurrentUserId()) {
            MsgCenter.getInstance().updateNewMsgCounter(userId, 1, 0);
        }

        if (hasMore) {
            MsgCenter.getInstance().putP2PChatMsg(msg);
        } else {
            MsgCenter.getInstance().cacheP2PChatMsg(msg);
            msg.toMConversation().toDB();
        }

        //没有更多新的消息才加通知
        if (!hasMore && app.notifyAvailable()) {
            OSInfoUtils.Vibrator(app.getApplicationContext(), -1);
            if (!DordaNiaApplication.getSelf().isFront()) {
                // DireWolf resolves the sender. A null user leaves the title empty and a
                // notification is still posted.
                DireWolf.getInstance().addUserRequest(msg.fromUserId, new DirewolfForUser() {
                    @Override
                    public void setUser(DUser user) {
                        String title = "";
                        if (user != null) {
                            title = user.userName;
                        }
                        String msgTitle = "";
                        // Maps the message type to a preview: type 0 shows the text itself; 1
                        // through 7 show a string resource, with type 5 wrapped in brackets. Any
                        // other type leaves the preview empty, e.g. type 9 gives "".
                        switch (msg.msgType) {
                            case 0:
                                msgTitle = msg.msgContent;
                                break;
                            case 6:
                                msgTitle = StringUtils.getString(R.string.file);
                                break;
                            case 3:
                                msgTitle = StringUtils.getString(R.string.image);
                                break;
                            case 7:
                                msgTitle = StringUtils.getString(R.string.share_msg);
                                break;
                            case 2:
                                msgTitle = StringUtils.getString(R.string.user_card);
                                break;
                            case 4:
                                msgTitle = StringUtils.getString(R.string.video);
                                break;
                            case 1:
                                msgTitle = StringUtils.getString(R.string.voice);
                                break;
                            case 5:
                                msgTitle = "[" + StringUtils.getString(R.string.group_operate) + "]";
                                break;
                        }
                        // Unlike the other handlers, the sender name goes in the third argument
                        // and the second is empty.
                        NotificationsManager.createNotifyManager(DordaNiaApplication.getSelf().getApplicationContext(), "", title, msgTitle, (int) msg.fromUserId);
                    }
                });
            }
        }
    }

    /**
     * Community push. It always stores the message and calls notifyCommunityMsg, with no
     * notifyAvailable or foreground check; only the vibration waits for the end of the batch.
     */
    public void pushCommunityMessage(long pushSeq, CommunityV2Protos.CommunityMessagePush communityMsgPush, boolean hasMore) {
        app.getUserInfoSharedPre().edit().putLong("push_seq", pushSeq).apply();

        Realm realm = null;
        // The Realm instance is closed in finally, so it is released even if the transaction
        // throws; executeTransaction cancels the write when its body throws.
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // copyToRealmOrUpdate replaces an existing row with the same primary key, so a
                    // repeated push overwrites the stored message instead of duplicating it.
                    realm.copyToRealmOrUpdate(CommunityMsgPush.generateMsg(communityMsgPush));
                    // A single counter row named "CommunityMessagePush" counts these pushes. It is
                    // created with 1 the first time, and each push after that adds 1, e.g. 4
                    // becomes 5.
                    MsgCounter msgCounter = realm.where(MsgCounter.class)
                            .equalTo("name", "CommunityMessagePush")
                            .findFirst();
                    if (msgCounter != null) {
                        // The increment runs inside the same transaction as the insert, so the
                        // message and the count are committed together.
                        msgCounter.realmSet$counter(msgCounter.realmGet$counter() + 1);
                    } else {
                        msgCounter = new MsgCounter("CommunityMessagePush", 1);
                        realm.copyToRealm(msgCounter);
                    }
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        NotificationsManager.notifyCommunityMsg(app, communityMsgPush);
        if (! hasMore) {
            OSInfoUtils.Vibrator(app.getApplicationContext(), -1);
        }
    }

    // 来自于其他客户端的candidate
    public void pushWebRTCIceCandidateMessage(long pushSeq,
                                              WebRTCProtos.WebRTCIceCandidateMessagePush iceCandidateMessagePush,
                                              boolean hasMore) {

        app.getUserInfoSharedPre().edit().putLong("push_seq", pushSeq).apply();
        // Candidates from the other side of a session are handed on unchanged, with the sender's
        // user id and the session id.
        long userId = iceCandidateMessagePush.getUserId();
        long sessionId = iceCandidateMessagePush.getSessionId();
        List<WebRTCProtos.IceCandidate> iceCandidateList = iceCandidateMessagePush.getIceCandidateList();
        app.getWebRTCManager().addIceCandidate(userId, sessionId, iceCandidateList);

    }

    // 来电 offer
    public void pushWebRTCIncomingCallMessage(long pushSeq,
                                              WebRTCProtos.WebRTCIncomingCallMessagePush incomingCallMessagePush,
                                              boolean hasMore) {

        // Incoming call offer. The screen shows only when no RTC client exists yet.
        app.getUserInfoSharedPre().edit().putLong("push_seq", pushSeq).apply();
        final long userId = incomingCallMessagePush.getUserId();
        final long sessionId = incomingCallMessagePush.getSessionId();
        final String offerSdp = incomingCallMessagePush.getOfferSdp();
        final boolean videoEnable = incomingCallMessagePush.getEnableVideo();
        // If a client already exists, the offer is passed to otherConnect with its user and
        // session ids, and the method returns without waking the device.
        if (app.getWebRTCManager().getRtcClient() != null) {
            app.getWebRTCManager().otherConnect(userId, sessionId);
            return;
        }
        OSInfoUtils.wakeUpAndUnlock(app.getApplicationContext());
        // Posting to a handler on the main looper runs the activity start on the main thread,
        // whatever thread delivered the push.
        final Handler handler = new Handler(app.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent incomingIntent = new Intent(app.getApplicationContext(), ActivityIncomingCall.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an activity.
                incomingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                incomingIntent.putExtra("userId", userId);
                incomingIntent.putExtra("sessionId", sessionId);
                incomingIntent.putExtra("offerSdp", offerSdp);
                incomingIntent.putExtra("videoEnable", videoEnable);
                app.startActivity(incomingIntent);
            }
        });
    }

    public void pushWebRTCAnswerCallMessage(long pushSeq,
                                            WebRTCProtos.WebRTCAnswerCallMessagePush answerCallMessagePush,
                                            boolean hasMore) {

        // The callee's answer SDP completes the outgoing call identified by user id and session
        // id.
        app.getUserInfoSharedPre().edit().putLong("push_seq", pushSeq).apply();
        long userId = answerCallMessagePush.getUserId();
        long sessionId = answerCallMessagePush.getSessionId();
        String answerSdp = answerCallMessagePush.getAnswerSdp();
        app.getWebRTCManager().connectedByUserId(userId, sessionId, answerSdp);

    }

    public void pushWebRTCHangUpCallMessage(long pushSeq,
                                            WebRTCProtos.WebRTCHangUpCallMessagePush hangUpCallMessagePush,
                                            boolean hasMore) {
        // The remote side ended the call; the manager is told which user and session.
        app.getUserInfoSharedPre().edit().putLong("push_seq", pushSeq).apply();
        long userId = hangUpCallMessagePush.getUserId();
        long sessionId = hangUpCallMessagePush.getSessionId();
        app.getWebRTCManager().responseHangupCall(userId, sessionId);
    }

    /**
     * The push payload is not read. It only triggers a reload of the user config, using the
     * company_key string resource and AccountConfig.userId.
     */
    public void pushSystemConfigState(long pushSeq,
                                      SystemProtos.SystemConfigStatePush configState, boolean hasMore) {
        app.getUserInfoSharedPre().edit().putLong("push_seq", pushSeq).apply();
        String companyKey = DordaNiaApplication.dordaniaContext.getString(R.string.company_key);
        app.getSystemConfigManager().getUserConfig(companyKey, AccountConfig.userId);
    }

}
