/*
 * Opens the two rank pages from the community tab's more links and checks the order of their rows.
 * Rows are compared by the first two characters of each row's text joined with '|', which is
 * enough to tell the seeded posts and users apart. The post ranks sit in a ViewPager of week,
 * month and total pages. The user rank list begins with a header row for the user's own rank,
 * which is why its rows are read from index 1.
 */
package com.dordania.views.bbs;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.bbs.view.BBSPostRankListActivity;
import com.dordania.views.bbs.view.BBSUserRankListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rank pages from the community tab's "more" links: posts by helpful marks in the period
 * (week, month, total), users by their posts of the week with one's own rank above.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp")
public class RankTest {

    /** The texts of the rank list's rows, each row's first text that the post or user has. */
    private static String texts(RecyclerView list, int from) {
        // Only attached rows are read, starting at index from. A post row's text comes from the
        // rank text view; a row without one falls back to the user name view.
        StringBuilder s = new StringBuilder();
        for (int i = from; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.bbs_post_rank_item_text);
            if (text == null) {
                text = (TextView) list.getChildAt(i).findViewById(R.id.bbs_post_rank_user_name);
            }
            // Each row adds its first two characters and a '|', so three rows make a
            // nine-character string.
            s.append(text.getText().toString().substring(0, 2)).append('|');
        }
        return s.toString();
    }

    @Test
    public void ranksListInTheStandInsOrder() {
        Host host = new Host();
        FragmentActivityMain main = CommunitySteps.communityTab(host, "D1002", "lina123");
        // The more link is looked up inside the post-rank title block, since each title block has
        // its own more view with the same id.
        main.findViewById(R.id.fragment_bbs_postranktitle).findViewById(R.id.item_community_components_title_more).performClick();
        host.run(2000);
        assertTrue(host.screen(), host.current() instanceof BBSPostRankListActivity);
        ViewPager pages = (ViewPager) host.current().findViewById(R.id.activity_bbs_post_rank_list_contentcontainer);
        // this week: the Robolectric post (2 marks), the microservice one (1), the reward post (0)
        assertEquals("如何|微服|求助|", texts((RecyclerView) pages.getChildAt(0).findViewById(R.id.fragment_post_rank_list), 0));
        ((TabLayout) host.current().findViewById(R.id.activity_bbs_post_rank_list_tab)).getTabAt(2).select();
        // Selecting tab 2 moves the pager to the total page.
        host.run(1500);
        // Pager children need not follow tab order, and neighbouring pages may stay attached, so
        // the total list is taken as the one with five items. Only its first four rows, twelve
        // characters, are compared.
        RecyclerView total = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView list = (RecyclerView) pages.getChildAt(i).findViewById(R.id.fragment_post_rank_list);
            if (list.getAdapter().getItemCount() == 5) {
                total = list;
            }
        }
        // all time (5 posts, the June hiking one last): the November sale review ranks high
        assertEquals("如何|双十|微服|求助|", texts(total, 0).substring(0, 12));
        host.current().finish();
        host.run(500);

        main.findViewById(R.id.fragment_bbs_userranktitle).findViewById(R.id.item_community_components_title_more).performClick();
        host.run(2000);
        assertTrue(host.screen(), host.current() instanceof BBSUserRankListActivity);
        RecyclerView users = (RecyclerView) host.current().findViewById(R.id.bbs_user_rank_list);
        // the header with 李娜's own rank (2nd, one post), then the week's users
        assertEquals("2", ((TextView) users.getChildAt(0).findViewById(R.id.bbs_post_rank_user_icon_num)).getText().toString());
        // Starting at index 1 skips the header row whose rank number was read just above.
        assertEquals("张伟|李娜|王芳|", texts(users, 1));
    }
}
