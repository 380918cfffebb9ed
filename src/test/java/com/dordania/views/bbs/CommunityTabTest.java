/*
 * Walks the community tab as the D1002 account. It checks that the tab's text lists the boards, a
 * recommended post and the reward entrance. It then opens board 0 and expects a post list filtered
 * to that board, and opens board 3 and expects a list of sub-boards instead. Last it taps the
 * first recommended entry and expects the recommended list. Each opened activity is finished and
 * followed by a short wait, so the next step starts again from the main screen.
 */
package com.dordania.views.bbs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dordania.R;

import com.dordania.Host;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.bbs.view.BBSBoardListActivity;
import com.dordania.views.bbs.view.BBSPostListActivity;
import com.dordania.views.bbs.view.BBSRecommendListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The community tab shows the stand-in's banners, recommended posts, ranks and boards; a board
 * opens its post list, a board with boards under it their list; the recommended posts open their
 * list.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CommunityTabTest {

    @Test
    public void tabShowsBoardsAndABoardItsPosts() {
        Host host = new Host();
        FragmentActivityMain main = CommunitySteps.communityTab(host, "D1002", "lina123");
        String tab = host.screen();
        assertTrue(tab, tab.contains("技术交流") && tab.contains("市场动态") && tab.contains("生活分享"));
        assertTrue(tab, tab.contains("双十一活动复盘：客户反馈汇总"));
        assertTrue(tab, tab.contains("有奖悬赏"));

        // Board 0 holds post 1 and the thread-pool question. The sale review post is not in it, so
        // its absence shows the list is filtered by board.
        Activity board = CommunitySteps.openBoard(host, main, 0);
        assertTrue(host.screen(), board instanceof BBSPostListActivity);
        String posts = host.screen();
        assertTrue(posts, posts.contains("求助：Java 线程池在高并发下偶发卡住，如何排查？"));
        assertTrue(posts, posts.contains("如何在 Robolectric 下测试 Fragment？"));
        assertFalse(posts, posts.contains("双十一活动复盘"));
        // Finishing the board's activity brings the main screen back so the grid can be tapped
        // again.
        board.finish();
        host.run(500);

        // Board 3 has boards beneath it, so the tap opens BBSBoardListActivity rather than a post
        // list. The missing top-level board name shows that only its children are listed.
        assertTrue(host.screen(), CommunitySteps.openBoard(host, main, 3) instanceof BBSBoardListActivity);
        String boards = host.screen();
        assertTrue(boards, boards.contains("产品中心") && boards.contains("产品问答"));
        assertFalse(boards, boards.contains("技术交流"));
        host.current().finish();
        host.run(500);

        ((ViewGroup) main.findViewById(R.id.bbs_recommend_view)).getChildAt(0).performClick();
        // Tapping any child of the recommend view is expected to open the full recommended list.
        host.run(1500);
        assertTrue(host.screen(), host.current() instanceof BBSRecommendListActivity);
        assertTrue(host.screen(), host.screen().contains("如何在 Robolectric 下测试 Fragment？"));
        // The recommended list must hold exactly two entries, not just the one checked by text.
        assertEquals(2, ((RecyclerView) host.current().findViewById(R.id.bbs_recommend_list)).getAdapter().getItemCount());
    }
}
