/*
 * Covers two flows, reward posts and search. As the D1001 account, the test opens the reward list
 * from the tab and checks it holds the reward post but not an ordinary one. It then opens post 2
 * and adopts a comment: the adopted badge must replace the adopt action and the server must mark
 * the reward resolved. As the D1002 account, it searches from a board's post list and expects
 * exactly one match.
 */
package com.dordania.views.bbs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.PostDetailActivity;
import com.dordania.views.activitys.PostSearchActivity;
import com.dordania.views.activitys.RewardPostListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Reward posts: the tab's reward entrance lists them; the author of one adopts a comment as the
 * answer. Post search from a board's post list finds posts by keyword.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp")
public class RewardAndSearchTest {

    @Test
    public void authorAdoptsACommentOnTheRewardPost() {
        Host host = new Host();
        // This test logs in as D1001 rather than D1002, since the adopting user must be post 2's
        // author.
        FragmentActivityMain main = CommunitySteps.communityTab(host, "D1001", "zhang123");
        main.findViewById(R.id.fragment_bbs_rewardentrance).performClick();
        host.run(1500);
        assertTrue(host.screen(), host.current() instanceof RewardPostListActivity);
        String rewards = host.screen();
        assertTrue(rewards, rewards.contains("求助：Java 线程池"));
        assertFalse(rewards, rewards.contains("微服务拆分"));

        // CommunitySteps.openPost works here as well, because the reward list also uses
        // content_recycler rows tagged with post ids.
        PostDetailActivity detail = (PostDetailActivity) CommunitySteps.openPost(host, 2);
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.comment_list_recycler);
        View answer = CommunitySteps.row(host, comments, "先用 jstack");
        // The badge starts hidden, so its later visibility can only come from the tap.
        assertEquals(View.GONE, answer.findViewById(R.id.item_post_comment_adopted).getVisibility());
        answer.findViewById(R.id.item_post_comment_adopt).performClick();
        host.run(2000);
        // The row is looked up again because adoption may rebind the list.
        answer = CommunitySteps.row(host, (RecyclerView) detail.findViewById(R.id.comment_list_recycler), "先用 jstack");
        assertEquals(View.VISIBLE, answer.findViewById(R.id.item_post_comment_adopted).getVisibility());
        assertEquals(View.GONE, answer.findViewById(R.id.item_post_comment_adopt).getVisibility());
        // The resolved flag on post 2 in server state confirms the adoption was stored, not only
        // shown.
        assertTrue(host.server.state.posts.get(2).getIsRewardResolved());
    }

    @Test
    public void searchFindsPostsByKeyword() {
        Host host = new Host();
        FragmentActivityMain main = CommunitySteps.communityTab(host, "D1002", "lina123");
        CommunitySteps.openBoard(host, main, 0);
        host.current().findViewById(R.id.page_title_search).performClick();
        host.run(1000);
        assertTrue(host.screen(), host.current() instanceof PostSearchActivity);
        ((EditText) host.current().findViewById(R.id.search_input)).setText("复盘");
        // Only the text is set and no search button is pressed, so the search must start from the
        // text change within this wait.
        host.run(2000);
        RecyclerView found = (RecyclerView) host.current().findViewById(R.id.activity_search_post_contentlist);
        assertNotNull(host.screen(), CommunitySteps.row(host, found, "双十一活动复盘"));
        // A count of one shows the keyword matches that post alone.
        assertEquals(1, found.getAdapter().getItemCount());
    }
}
