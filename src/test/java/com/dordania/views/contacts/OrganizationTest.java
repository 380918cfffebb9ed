/*
 * Each test builds its own Host, logs in as the same user and walks from the contacts page into
 * the organisation screens through the shared ContactsSteps helpers, giving each step a run time
 * for the host. Assertions read the host's screen text, where a member row shows as name and title
 * joined by a newline. Two tests run in native graphics mode so that views can be drawn into real
 * bitmaps. There the private helpers find the shown empty view and copy the strip's area out of a
 * drawn frame, so the pixels can be counted or compared.
 */
package com.dordania.views.contacts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.ActivityChat;
import com.dordania.views.activitys.ActivityOrgFramework;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.activitys.UserCommunityActivity;
import com.dordania.views.components.EmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/**
 * A top team of the contacts page opens the organisation page, which shows the team's members and
 * sub-teams; a sub-team shows its own; a member opens the profile with the colleague's details,
 * which starts a chat with them and opens their community page (their posts and feed; an empty
 * feed draws its tip). Sorted by name, the page draws its letter strip.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OrganizationTest {

    /**
     * The sub-team check needs both halves: the market sub-team must show its own member and must
     * not show the member of the other sub-team, so a page listing every member of the top team
     * fails.
     */
    @Test
    public void walkToColleagueProfile() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        ContactsSteps.openContactsPage(host, main);
        ContactsSteps.tap(host, "总部", 1000);
        assertTrue(host.screen(), host.current() instanceof ActivityOrgFramework);
        // The text is read once, so the assertion message shows exactly the text that was checked.
        String top = host.screen();
        assertTrue(top, top.contains("张伟\n经理") && top.contains("研发部") && top.contains("市场部"));
        ContactsSteps.tap(host, "市场部", 1000);
        assertTrue(host.screen(), host.screen().contains("王芳\n专员") && !host.screen().contains("李娜"));

        ContactsSteps.tap(host, "总部", 1000); // the breadcrumb back up
        ContactsSteps.tap(host, "研发部", 1000);
        ContactsSteps.tap(host, "李娜", 2000);
        assertTrue(host.screen(), host.current() instanceof ProfileActivity);
        String profile = host.screen();
        // The profile shows the phone number and the organisation path, with team, sub-team and
        // title joined by dashes.
        assertTrue(profile, profile.contains("13800000002") && profile.contains("总部-研发部-工程师"));
        ContactsSteps.tap(host, "发消息", 1500);
        // getLongExtra falls back to 0 when the extra is absent, so a chat opened without a user
        // id fails here as well.
        assertTrue(host.screen(), host.current() instanceof ActivityChat && host.current().getIntent().getLongExtra("userId", 0) == 10002);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colleagueCommunityPage() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        ContactsSteps.openProfileThroughOrganisation(host, main, "李娜", "总部", "研发部");
        ContactsSteps.tap(host, "社区", 2000);
        assertTrue(host.screen(), host.current() instanceof UserCommunityActivity && host.current().getIntent().getLongExtra("userId", 0) == 10002);
        assertTrue(host.screen(), host.screen().contains("动态") && host.screen().contains("李娜\n工程师") && host.screen().contains("如何在 Robolectric 下测试 Fragment？"));

        // 李娜 has no feed yet: the empty view draws its tip (还没有动态) in grey below its picture
        ((TabLayout) host.current().findViewById(R.id.activity_user_community_titletab)).getTabAt(1).select();
        host.run(2000);
        // The empty view is searched from the window's decor view because its place in the layout
        // is not known; the first shown one in depth-first order is used.
        EmptyView empty = shownEmptyView(host.current().getWindow().getDecorView());
        assertTrue(host.screen(), empty != null && "还没有动态".equals(empty.getTitle()));
        // The bitmap has the view's own size, so each view pixel maps to one bitmap pixel, and it
        // starts fully transparent.
        Bitmap bitmap = Bitmap.createBitmap(empty.getWidth(), empty.getHeight(), Bitmap.Config.ARGB_8888);
        empty.draw(new Canvas(bitmap));
        int tipPixels = 0;
        // Rows start at the picture's intrinsic height so that only the area below the picture is
        // counted, where the tip is drawn; with a 120 px picture in a 400 px view, rows 120 to 399
        // are scanned. Any pixel with alpha above zero counts as drawn.
        for (int y = empty.getEmptyDrawable().getIntrinsicHeight(); y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    tipPixels++;
                }
            }
        }
        assertTrue("tip pixels: " + tipPixels, tipPixels > 0);
    }

    /** Sorted by name, the organisation page draws its letter strip beside the list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void alphabeticalOrderDrawsLetters() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        ContactsSteps.openContactsPage(host, main);
        ContactsSteps.tap(host, "总部", 1000);
        View strip = host.current().findViewById(R.id.letter_index_strip);
        // The strip may already be shown; if not, the title's more button is tapped to switch the
        // order, and the same strip view is checked afterwards.
        if (strip.getVisibility() != View.VISIBLE) {
            host.current().findViewById(R.id.page_title_more_btn).performClick();
            host.run(500);
        }
        assertTrue(strip.isShown());
        View frame = (View) strip.getParent();
        // The pixels are copied once with the strip visible and once with it INVISIBLE. INVISIBLE
        // keeps the layout, so both copies cover the same rectangle, and a difference shows that
        // the strip paints something.
        int[] shown = pixels(frame, strip);
        strip.setVisibility(View.INVISIBLE);
        assertTrue("the strip draws nothing", !Arrays.equals(shown, pixels(frame, strip)));
    }

    /** The strip's part of the frame as drawn. */
    private static int[] pixels(View frame, View strip) {
        // The whole parent is drawn, and then only the strip's rectangle is copied, using the
        // strip's left and top as offsets with its width as the row stride. This only lines up
        // when the frame is the strip's direct parent.
        Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bitmap));
        int[] pixels = new int[strip.getWidth() * strip.getHeight()];
        bitmap.getPixels(pixels, 0, strip.getWidth(), strip.getLeft(), strip.getTop(), strip.getWidth(), strip.getHeight());
        return pixels;
    }

    /**
     * Depth-first search that returns the first EmptyView that is shown, in child order, or null
     * when none is. The loop condition also checks for ViewGroup, so a leaf view ends the search
     * at once.
     */
    private static EmptyView shownEmptyView(View view) {
        if (view instanceof EmptyView && view.isShown()) {
            return (EmptyView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EmptyView found = shownEmptyView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
