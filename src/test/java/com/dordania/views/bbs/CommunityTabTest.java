package com.dordania.views.bbs;

import android.app.Activity;

import com.dordania.Host;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.bbs.view.BBSPostListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The community tab shows the stand-in's banners, recommended posts, ranks and boards; a board
 * opens its post list.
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

        Activity board = CommunitySteps.openBoard(host, main, 0);
        assertTrue(host.screen(), board instanceof BBSPostListActivity);
        String posts = host.screen();
        assertTrue(posts, posts.contains("求助：Java 线程池在高并发下偶发卡住，如何排查？"));
        assertTrue(posts, posts.contains("如何在 Robolectric 下测试 Fragment？"));
        assertFalse(posts, posts.contains("双十一活动复盘"));
    }
}
