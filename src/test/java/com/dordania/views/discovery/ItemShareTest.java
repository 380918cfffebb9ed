/*
 * Opens items' detail pages and drives the share flow. For the web page item, the share tap opens
 * a panel activity: its WeChat entry fails with a toast and returns to the detail page, and its
 * contact entry opens the contact picker with the item as a parcelable extra. For the price list,
 * share goes straight to the picker, and a post to a colleague is checked in the server's stored
 * peer-to-peer messages.
 */
package com.dordania.views.discovery;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.proto.IMProtos;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivitySelectForShare;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A web page item's share opens the share panel: WeChat is refused, as the stand-in finds no
 * WeChat installed, and the contact entry opens the contact picker with the item. Another item's
 * share opens the contact picker, and the item shared to a colleague goes into their chat.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ItemShareTest {

    @Test
    public void sharePanel() {
        Host host = new Host();
        DiscoveryHomeTest.openDiscovery(host, "D1002", "lina123");
        DiscoveryHomeTest.openItem(host, "新员工培训", "欢迎加入多达尼亚");
        // Kept to confirm the panel returns to this same activity, and to finish it at the end.
        ActivityDiscoveryDetail detail = (ActivityDiscoveryDetail) host.current();
        DiscoveryHomeTest.tap(host, "分享", 1000);
        assertEquals(WXEntryActivity.class, host.current().getClass());
        DiscoveryHomeTest.tap(host, "微信好友", 1000);
        assertTrue(ShadowToast.showedToast("未安装微信，无法分享"));

        // The refused share closes the panel, leaving the detail page on top.
        assertEquals(detail, host.current());
        DiscoveryHomeTest.tap(host, "分享", 1000);
        DiscoveryHomeTest.tap(host, "联系人", 1500);
        assertEquals(ActivitySelectForShare.class, host.current().getClass());
        // The picker receives the item under the item extra; 101 is the web page item's id.
        assertEquals(101, ((com.dordania.protocols.modes.discovery.Item) host.current().getIntent().getParcelableExtra("item")).base.itemId);
        host.current().finish();
        host.run(300);
        // Finishes the picker and then the detail page by hand, since this class has no @After
        // hook.
        detail.finish();
        host.run(500);
    }

    @Test
    public void shareToColleague() {
        Host host = new Host();
        DiscoveryHomeTest.openDiscovery(host, "D1002", "lina123");
        DiscoveryHomeTest.openItem(host, "产品知识", "产品价格表");
        DiscoveryHomeTest.tap(host, "分享", 2000);
        assertEquals(ActivitySelectForShare.class, host.current().getClass());
        // 张伟 among the recent chats
        ExpandableListView list = (ExpandableListView) host.current().findViewById(R.id.select_list);
        // Only laid-out rows are searched. Child indexes count from the first visible row, so that
        // position is added to get the list position.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (DiscoveryHomeTest.findText(row, "张伟") != null) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                break;
            }
        }
        host.run(1000);
        assertEquals(ActivitySelectForShareDetail.class, host.current().getClass());
        ((EditText) host.current().findViewById(R.id.shareWhatET)).setText("看看这个价格表");
        DiscoveryHomeTest.tap(host, "发布", 2000);

        // the chat of 张伟 and 李娜 holds the shared item
        IMProtos.InstantMessage shared = null;
        for (int i = 0; i < 40 && shared == null; i++) { // the server's answer may come later under load
            // Scans the chat between the two user ids for a message carrying item 105, the price
            // list opened above; the last match wins.
            for (IMProtos.InstantMessage msg : host.server.state.p2pMessages(10001, 10002)) {
                shared = msg.getDiscoverItem().getItemId() == 105 ? msg : shared;
            }
            host.run(250);
        }
        // The sender must be the logged-in user. A null here means no matching message arrived
        // within the polling.
        assertEquals(10002, shared.getFromUserId());
        // Unwinds to the main screen so no picker or detail page stays running.
        while (!(host.current() instanceof FragmentActivityMain)) {
            host.current().finish();
            host.run(500);
        }
    }
}
