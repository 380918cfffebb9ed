package com.dordania.managers;

import com.dordania.DordaNiaApplication;
import com.dordania.Host;
import com.dordania.callbacks.ConversationCallback;
import com.dordania.callbacks.LoginCallback;
import com.dordania.callbacks.OfficialCallback;
import com.dordania.callbacks.P2PChatCallback;
import com.dordania.messager.MsgCenter;
import com.dordania.models.DChatMsg;
import com.dordania.models.DConversation;
import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.IMProtos;
import com.dordania.proto.OfficialProtos;
import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Messages pushed over the long connection to a logged-in user (one-to-one and from official
 * accounts), as the chat pages, the conversation list and its unread counters then read them back
 * from the user's database.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushManagerTest {

    @Test
    public void eachKindOfMessageReachesTheChatPageAndTheLatestTheConversationList() {
        Host host = login("D1003", "wang123");
        int now = (int) (System.currentTimeMillis() / 1000);
        push(10003, 10002, 1, now, IMProtos.InstantMessage.newBuilder().setVoice(IMProtos.InstantMessage.Voice.newBuilder()
                .setData(ByteString.copyFromUtf8("amr")).setDuration(5)));
        push(10003, 10002, 2, now + 1, IMProtos.InstantMessage.newBuilder().setImage(IMProtos.InstantMessage.Image.newBuilder().setName("p.jpg")));
        push(10003, 10002, 3, now + 2, IMProtos.InstantMessage.newBuilder().setUser(IMProtos.InstantMessage.User.newBuilder().setUserId(10001)));
        push(10003, 10002, 4, now + 3, IMProtos.InstantMessage.newBuilder().setText(IMProtos.InstantMessage.Text.newBuilder().setContent("你好")));

        final List<DChatMsg> page = new ArrayList<DChatMsg>();
        for (int i = 0; i < 30 && page.size() < 4; i++) {
            page.clear();
            DordaNiaApplication.getSelf().getP2PChatManager().fetcherP2PMessageList(10002, 0, 0).register(new P2PChatCallback.Stub() {
                @Override
                public void getP2PMessageSucc(long msgSeq, List<DChatMsg> chatMsgList, boolean hasMore) {
                    page.addAll(chatMsgList);
                }

                @Override
                public void onFail(String failMsg) {
                }
            });
            host.run(200);
        }
        assertEquals(4, page.size());
        assertEquals("你好", page.get(0).content);
        assertEquals(10001, page.get(1).msgCardId);
        assertEquals(2, page.get(1).msgType);
        assertEquals("p.jpg", page.get(2).msgImageUrl);
        assertEquals(3, page.get(2).msgType);
        assertEquals(1, page.get(3).msgType);
        assertEquals(5, page.get(3).voiceDuration);
        assertTrue(new File(page.get(3).voicePath).exists());

        final List<DConversation> conversations = new ArrayList<DConversation>();
        DordaNiaApplication.getSelf().getConversationManager().getConversationList().register(new ConversationCallback.Stub() {
            @Override
            public void getConversationList(List<DConversation> conversationList) {
                conversations.addAll(conversationList);
            }

            @Override
            public void onFail(String failMsg) {
            }
        });
        host.run(300);
        assertEquals(1, conversations.size());
        assertEquals(10002, conversations.get(0).conversationId);
        assertEquals("你好", conversations.get(0).msgContent);
        assertEquals(4, conversations.get(0).msgSeq);
    }

    @Test
    public void unreadCountersCountOthersMessagesAndAreStoredAndCleared() {
        Host host = login("D1001", "zhang123");
        int now = (int) (System.currentTimeMillis() / 1000);
        for (int seq = 1; seq <= 3; seq++) {
            push(10001, 10003, seq, now + seq, IMProtos.InstantMessage.newBuilder().setText(IMProtos.InstantMessage.Text.newBuilder().setContent("第" + seq + "条")));
        }
        // a message the user sent from another device
        IMProtos.InstantMessage.Builder own = IMProtos.InstantMessage.newBuilder().setText(IMProtos.InstantMessage.Text.newBuilder().setContent("好的"));
        push(10001, 10003, 4, now + 4, own.setFromUserId(10001));
        host.run(1500);
        assertEquals(3, MsgCenter.getInstance().newMsgCountHashMap.get("10003_0").getMsgCount());

        // what the next start of the app reads back
        MsgCenter.getInstance().recycle();
        MsgCenter.getInstance().readAllMsgCount();
        host.run(500);
        assertEquals(3, MsgCenter.getInstance().newMsgCountHashMap.get("10003_0").getMsgCount());

        // opening the conversation clears its counter, also for the next start
        MsgCenter.getInstance().updateNewMsgCounter(10003, 0, 0);
        host.run(300);
        MsgCenter.getInstance().recycle();
        MsgCenter.getInstance().readAllMsgCount();
        host.run(500);
        assertEquals(null, MsgCenter.getInstance().newMsgCountHashMap.get("10003_0"));
    }

    @Test
    public void officialMessagesKeepTheirSideKindAndVideo() {
        Host host = login("D1002", "lina123");
        int now = (int) (System.currentTimeMillis() / 1000);
        push(now, OfficialProtos.OfficialMessage.newBuilder().setMsgSeq(1).setVideo(OfficialProtos.OfficialMessage.Video.newBuilder()
                .setName("v.mp4").setType("mp4").setSize(2048).setTime(90).setImageName("v.jpg")));
        push(now + 1, OfficialProtos.OfficialMessage.newBuilder().setMsgSeq(2).setCommunityPost(OfficialProtos.OfficialMessage.CommunityPost.newBuilder()
                .setPostId(77).setText("新帖")));
        // the user's own message to the account, sent from another device
        push(now + 2, OfficialProtos.OfficialMessage.newBuilder().setMsgSeq(3).setIsFromUser(true).setText(OfficialProtos.OfficialMessage.Text.newBuilder().setContent("收到")));
        host.run(1500);

        final List<DChatMsg> page = new ArrayList<DChatMsg>();
        DordaNiaApplication.getSelf().getOfficialManager().registerChatCallback(new OfficialCallback.Stub() {
            @Override
            public void getOfficialMsgSucc(long seq, List<DChatMsg> msgList, boolean hasMore) {
                page.addAll(msgList);
            }

            @Override
            public void onFail(String failMsg) {
            }
        });
        DordaNiaApplication.getSelf().getOfficialManager().getOfficialMessageList(501, 0, 0);
        host.run(300);
        assertEquals(3, page.size());
        assertEquals("收到", page.get(0).content);
        assertEquals(0, page.get(0).fromUserId);
        assertEquals(1, page.get(1).fromUserId);
        assertEquals(8, page.get(1).msgType);
        assertEquals(77, page.get(1).communityPostId);
        assertEquals("新帖", page.get(1).content);
        assertEquals(4, page.get(2).msgType);
        IMProtos.InstantMessage.Video video = page.get(2).metaVideo;
        assertEquals("v.mp4 90 v.jpg", video.getName() + " " + video.getTime() + " " + video.getImageName());
    }

    /** Starts the app and logs in on the login screen's password path. */
    static Host login(String name, String password) {
        Host host = new Host();
        host.run(300);
        final boolean[] in = new boolean[1];
        DordaNiaApplication.getSelf().getLoginManager().loginByPassword(name, password).register(new LoginCallback.Stub() {
            @Override
            public void loginSucc() {
                in[0] = true;
            }

            @Override
            public void onFail(String failMsg) {
            }
        });
        host.run(1500);
        assertTrue(in[0]);
        return host;
    }

    /** The server's push of a message of official account 501 to user 10002. */
    private static void push(int time, OfficialProtos.OfficialMessage.Builder msg) {
        Host.server().pushServer.push(10002, DordaniaProtos.SocketPush.Type.OFFICIAL_MESSAGE, OfficialProtos.OfficialMessagePush.newBuilder()
                .setOfficialId(501).setMsg(msg.setMsgTime(time)).build());
    }

    /** The server's push of a one-to-one message from one user to another. */
    private static void push(long to, long from, long seq, int time, IMProtos.InstantMessage.Builder msg) {
        if (msg.getFromUserId() == 0) {
            msg.setFromUserId(from);
        }
        Host.server().pushServer.push(to, DordaniaProtos.SocketPush.Type.IM_P2P_MESSAGE, IMProtos.IMP2PMessagePush.newBuilder()
                .setUserId(from).setMsg(msg.setMsgSeq(seq).setMsgTime(time)).build());
    }
}
