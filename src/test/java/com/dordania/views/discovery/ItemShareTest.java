package com.dordania.views.discovery;

import com.dordania.Host;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivitySelectForShare;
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
 * WeChat installed, and the contact entry opens the contact picker with the item.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ItemShareTest {

    @Test
    public void sharePanel() {
        Host host = new Host();
        DiscoveryHomeTest.openDiscovery(host, "D1002", "lina123");
        DiscoveryHomeTest.openItem(host, "新员工培训", "欢迎加入多达尼亚");
        ActivityDiscoveryDetail detail = (ActivityDiscoveryDetail) host.current();
        DiscoveryHomeTest.tap(host, "分享", 1000);
        assertEquals(WXEntryActivity.class, host.current().getClass());
        DiscoveryHomeTest.tap(host, "微信好友", 1000);
        assertTrue(ShadowToast.showedToast("未安装微信，无法分享"));

        assertEquals(detail, host.current());
        DiscoveryHomeTest.tap(host, "分享", 1000);
        DiscoveryHomeTest.tap(host, "联系人", 1500);
        assertEquals(ActivitySelectForShare.class, host.current().getClass());
        assertEquals(101, ((com.dordania.protocols.modes.discovery.Item) host.current().getIntent().getParcelableExtra("item")).base.itemId);
        host.current().finish();
        host.run(300);
        detail.finish();
        host.run(500);
    }
}
