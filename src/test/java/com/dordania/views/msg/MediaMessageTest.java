/*
 * Exchanges image, user card and voice messages between user 10001 in the app and user 10002, who
 * is driven as an OtherUser. Each step taps through the chat's extra panel or voice input,
 * advances host time, then reads the next P2P message push to user 10002 and checks what it
 * carries. The upload service is asked about the sent image to confirm that it was stored. At the
 * end, the measured layout of the voice length text in the chat is checked, for both the sent and
 * the received voice message.
 */
package com.dordania.views.msg;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.IMProtos;
import com.dordania.proto.UploadProtos;
import com.dordania.views.activitys.ActivityChat;
import com.dordania.views.activitys.ActivityUserSelect;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.alcedo.GalleryAlcedoActivity;
import com.dordania.views.bbs.PublishTest;
import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Image, user card and voice messages between two users: a photo chosen from the chat panel and
 * one taken with the camera are uploaded and sent, a chosen user's card and a voice message held
 * and released are sent, all reach the other user, whose voice message comes into the open chat.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MediaMessageTest {

    /**
     * Native graphics give real bitmaps and text measurement; assertShownWhole relies on measured
     * widths.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageCardAndVoiceAreExchanged() throws Exception {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        OtherUser lina = new OtherUser(host.server, 10002);
        P2PChatTest.tapConversation(host, MsgTabTest.conversationList(main), "李娜");
        Activity chat = host.current();
        assertTrue(host.screen(), chat instanceof ActivityChat);

        // a photo in the phone's gallery, picked there
        PublishTest.photo(Color.GRAY);
        // The add button opens the panel of extra actions; each action below reopens it first.
        chat.findViewById(R.id.chat_btn_add).performClick();
        host.run(300);
        chat.findViewById(R.id.btn_operate_image).performClick();
        host.run(1000);
        Activity gallery = host.current();
        assertTrue(host.screen(), gallery instanceof GalleryAlcedoActivity);
        ((RecyclerView) gallery.findViewById(R.id.image_grid_content)).getChildAt(1).findViewById(R.id.item_image).performClick();
        // Confirming the pick uploads the image and sends it; 3000 ms covers both.
        gallery.findViewById(R.id.page_title_more_txt).performClick();
        host.run(3000);
        IMProtos.InstantMessage image = IMProtos.IMP2PMessagePush.parseFrom(lina.push(DordaniaProtos.SocketPush.Type.IM_P2P_MESSAGE).getBody()).getMsg();
        // The name in the message must resolve on the upload service to exactly one stored image.
        UploadProtos.GetResourceResponse stored = UploadProtos.GetResourceResponse.parseFrom(lina.call("UploadService/getResource",
                UploadProtos.GetResourceRequest.newBuilder().addImageName(image.getImage().getName()).build()));
        assertEquals(host.screen(), 1, stored.getImageCount());

        // a photo taken with the camera
        chat.findViewById(R.id.chat_btn_add).performClick();
        host.run(300);
        chat.findViewById(R.id.btn_operate_camera).performClick();
        host.run(3000);
        IMProtos.InstantMessage photo = IMProtos.IMP2PMessagePush.parseFrom(lina.push(DordaniaProtos.SocketPush.Type.IM_P2P_MESSAGE).getBody()).getMsg();
        // A second image with its own name shows that the camera photo was uploaded separately.
        assertTrue(photo.toString(), photo.hasImage() && !photo.getImage().getName().equals(image.getImage().getName()));

        chat.findViewById(R.id.chat_btn_add).performClick();
        host.run(300);
        chat.findViewById(R.id.btn_operate_user_card).performClick();
        host.run(1500);
        assertTrue(host.screen(), host.current() instanceof ActivityUserSelect);
        ((ListView) host.current().findViewById(R.id.user_select_list)).performItemClick(null, 0, 0);
        host.run(1500);
        ((FragmentActivity) chat).getSupportFragmentManager().findFragmentByTag("sendUserCard").getView()
                .findViewById(R.id.dialog_delete_btnok).performClick();
        host.run(1500);
        IMProtos.InstantMessage card = IMProtos.IMP2PMessagePush.parseFrom(lina.push(DordaniaProtos.SocketPush.Type.IM_P2P_MESSAGE).getBody()).getMsg();
        // The card must carry a real user id.
        assertTrue(card.toString(), card.getUser().getUserId() > 0);

        // a voice message: hold the voice button for two seconds, then release it
        chat.findViewById(R.id.chat_btn_voice).performClick();
        host.run(300);
        View voiceButton = chat.findViewById(R.id.chat_input_voice);
        // A long click starts the recording; ACTION_UP 2300 ms later ends it, and the message must
        // report 2 seconds.
        voiceButton.performLongClick();
        host.run(2300);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime; the release goes straight to the
        // button.
        voiceButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        host.run(1500);
        IMProtos.InstantMessage voice = IMProtos.IMP2PMessagePush.parseFrom(lina.push(DordaniaProtos.SocketPush.Type.IM_P2P_MESSAGE).getBody()).getMsg();
        assertEquals(voice.toString(), 2, voice.getVoice().getDuration());
        // The data must begin with the AMR file header.
        assertTrue(voice.toString(), voice.getVoice().getData().startsWith(ByteString.copyFromUtf8("#!AMR\n")));
        // the sent bubble, sized by the voice's length, shows the whole length text
        assertShownWhole(host, voiceLength(chat.getWindow().getDecorView(), "2''"));

        // User 10002 sends a 1-second voice message whose data is only the AMR header.
        lina.call("IMService/sendP2PMessage", IMProtos.SendP2PMessageRequest.newBuilder().setToUserId(10001)
                .setMsg(IMProtos.InstantMessage.newBuilder().setVoice(IMProtos.InstantMessage.Voice.newBuilder()
                        .setData(ByteString.copyFrom(new byte[] { '#', '!', 'A', 'M', 'R', '\n' })).setDuration(1))).build());
        host.run(1500);
        // The received bubble is checked the same way, with its "1''" text.
        assertShownWhole(host, voiceLength(chat.getWindow().getDecorView(), "1''"));
        lina.close();
    }

    /** The length text is drawn whole: one line as wide as its text, inside the bubble's padding. */
    private static void assertShownWhole(Host host, TextView length) {
        View bubble = (View) length.getParent();
        // Passes only if the text fits on one line, is drawn no wider than its view, and lies
        // between the bubble's left and right padding.
        assertTrue(host.screen(), length.getLineCount() == 1 && length.getPaint().measureText(length.getText().toString()) <= length.getWidth()
                && length.getLeft() >= bubble.getPaddingLeft() && length.getRight() <= bubble.getWidth() - bubble.getPaddingRight());
    }

    /**
     * Searches the view tree depth-first for an item_voice_time view showing exactly the given
     * text; returns null when none does.
     */
    private static TextView voiceLength(View view, String text) {
        if (view.getId() == R.id.item_voice_time && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // For a view that is not a ViewGroup, the condition fails at once and the search ends.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = voiceLength(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
