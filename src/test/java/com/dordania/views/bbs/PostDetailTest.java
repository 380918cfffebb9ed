/*
 * Drives post 1's detail screen as the D1002 account, reached through board 0. It checks that
 * toggling the helpful mark on the post and on a comment changes the shown counts and the server's
 * record. It also checks that the write box refuses empty text, that a comment and a reply appear
 * in the list, and that only one's own comment can be deleted. Comment rows are looked up by their
 * text after every action through CommunitySteps.row, because the list may rebind or scroll and an
 * older row view could be stale.
 */
package com.dordania.views.bbs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.PostDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A post's detail (from the community tab, its board, the post): helpful marks on the post and on
 * a comment, a comment, a reply, deleting one's own comment. A phone-sized screen, so the comment
 * list has room below the post.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp")
public class PostDetailTest {

    /**
     * The path taken is the one a user taps. The cast fails if the tapped row opens anything other
     * than the detail screen.
     */
    private static PostDetailActivity openPost(Host host, int postId) {
        FragmentActivityMain main = CommunitySteps.communityTab(host, "D1002", "lina123");
        CommunitySteps.openBoard(host, main, 0);
        return (PostDetailActivity) CommunitySteps.openPost(host, postId);
    }

    private static RecyclerView comments(Host host) {
        return (RecyclerView) host.current().findViewById(R.id.comment_list_recycler);
    }

    @Test
    public void helpfulMarksChangeTheCounts() {
        Host host = new Host();
        PostDetailActivity detail = openPost(host, 1);
        TextView help = (TextView) detail.findViewById(R.id.fragment_post_detail_post_help);
        assertEquals("2", help.getText().toString());
        // The first tap adds the user's mark (2 to 3) and the second removes it (3 back to 2), so
        // the mark toggles rather than accumulates.
        help.performClick();
        host.run(1000);
        assertEquals("3", help.getText().toString());
        help.performClick();
        host.run(1000);
        assertEquals("2", help.getText().toString());

        // 张伟's comment carries 李娜's seeded mark; she takes it back
        TextView commentHelp = (TextView) CommunitySteps.row(host, comments(host), "写得很清楚").findViewById(R.id.item_post_comment_help);
        // This comment already carries the user's mark in the server's data, so one tap removes it
        // rather than adding another.
        assertEquals("1", commentHelp.getText().toString());
        commentHelp.performClick();
        host.run(1000);
        // The row is fetched again after the tap because the list may have rebound it. With no
        // marks left, the count gives way to the plain help label.
        commentHelp = (TextView) CommunitySteps.row(host, comments(host), "写得很清楚").findViewById(R.id.item_post_comment_help);
        assertEquals(detail.getString(R.string.help), commentHelp.getText().toString());
        // The helpful set for comment 1 must be empty, proving the removal reached the server and
        // not only the label.
        assertEquals(0, host.server.state.commentHelpful.get(1).size());
    }

    @Test
    public void commentReplyAndDeleteOwnComment() {
        Host host = new Host();
        PostDetailActivity detail = openPost(host, 1);

        // an empty comment can't be sent
        detail.findViewById(R.id.post_detail_write_comment).performClick();
        host.run(500);
        View box = CommunitySteps.dialog(host);
        ((EditText) box.findViewById(R.id.write_comment_input)).setText("x");
        ((EditText) box.findViewById(R.id.write_comment_input)).setText("");
        // Text is set and then cleared so the box has gone through a change to empty, not merely
        // started empty. The publish button must then refuse taps.
        assertFalse(box.findViewById(R.id.write_comment_publish).isClickable());

        ((EditText) box.findViewById(R.id.write_comment_input)).setText("我来补充一点");
        box.findViewById(R.id.write_comment_publish).performClick();
        host.run(2500);
        assertNotNull(host.screen(), CommunitySteps.row(host, comments(host), "我来补充一点"));
        // Two comments existed before, so the new one makes three.
        assertEquals(3, comments(host).getAdapter().getItemCount());

        // a reply to 王芳's comment
        CommunitySteps.row(host, comments(host), "生命周期怎么驱动").findViewById(R.id.item_post_comment_content).performClick();
        host.run(500);
        // Tapping a comment's content opens the same write box, now sending a reply to that
        // comment.
        box = CommunitySteps.dialog(host);
        ((EditText) box.findViewById(R.id.write_comment_input)).setText("也可以用 ActivityScenario");
        box.findViewById(R.id.write_comment_publish).performClick();
        host.run(2500);
        assertNotNull(host.screen(), CommunitySteps.row(host, comments(host), "也可以用 ActivityScenario"));

        // one's own comment has a delete action, others' have none
        assertEquals(View.GONE, CommunitySteps.row(host, comments(host), "写得很清楚").findViewById(R.id.item_post_comment_delete).getVisibility());
        // The row checked just above belongs to another user and keeps its delete action GONE. The
        // user's own new comment must offer it.
        View mine = CommunitySteps.row(host, comments(host), "我来补充一点");
        mine.findViewById(R.id.item_post_comment_delete).performClick();
        host.run(500);
        // Deleting asks for confirmation in a second dialog, and only its OK button removes the
        // comment.
        CommunitySteps.dialog(host).findViewById(R.id.dialog_delete_btnok).performClick();
        host.run(2000);
        assertNull(host.screen(), CommunitySteps.row(host, comments(host), "我来补充一点"));
        // After deletion the count is two, the same as before the user's comment was added.
        assertEquals(2, comments(host).getAdapter().getItemCount());
    }
}
