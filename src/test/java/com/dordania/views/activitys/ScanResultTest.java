package com.dordania.views.activitys;

import android.app.Activity;
import android.content.Intent;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.fragments.DiscoveryFragment;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The discovery page's scan button opens the scanner for the main screen; what it scans comes back
 * to the main screen, which opens a dordania://skip link's page, or a web address in the web page
 * screen, and leaves a plain text, or a link to a page that is no screen, alone. Under the host
 * the camera decodes nothing, so the test hands the text in as the capture screen returns it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScanResultTest {

    @Test
    public void scannedLinkOpensItsPage() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");

        scan(host, main, "dordania://skip#organization");
        assertTrue(host.screen(), host.current() instanceof ActivityOrgFramework);
        host.current().finish();
        host.run(300);

        String page = host.server.baseUrl() + "/web/help";
        scan(host, main, page);
        assertTrue(host.screen(), host.current() instanceof ActivityWebPageView);
        assertEquals(page, host.current().getIntent().getStringExtra("webUrl"));
    }

    @Test
    public void scannedPlainTextLeavesTheMainScreen() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1002", "lina123");
        scan(host, main, "会议室 A3");
        assertTrue(host.screen(), host.current() == main && !main.isFinishing());
        // a link to a page that is no screen (the OAuth answer) is refused
        scan(host, main, "dordania://skip#oauthLogin");
        assertTrue(host.screen(), host.current() == main && !main.isFinishing());
    }

    private static void scan(Host host, FragmentActivityMain main, String text) {
        main.findViewById(R.id.main_tab_discover).performClick();
        host.run(300);
        DiscoveryFragment discovery = (DiscoveryFragment) main.getSupportFragmentManager().findFragmentByTag(DiscoveryFragment.class.getName());
        // the first tap asks for the camera, which the host grants; the second opens the scanner
        discovery.getView().findViewById(R.id.title_img_add_new_item).performClick();
        host.run(300);
        if (!(host.current() instanceof ScannerActivity)) {
            discovery.getView().findViewById(R.id.title_img_add_new_item).performClick();
            host.run(500);
        }
        Activity scanner = host.current();
        assertTrue(host.screen(), scanner instanceof ScannerActivity);
        scanner.setResult(Activity.RESULT_OK, new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, text));
        scanner.finish();
        host.run(1000);
    }
}
