/*
 * Helpers the community tests share to drive the app as a finger would: log in and open the
 * community tab, tap a board, tap a post row, find the open dialog, and search lists and view
 * trees for text. Each navigation helper clicks, waits with host.run, then returns host.current(),
 * so callers get whichever activity ended up on top and cast it themselves. Failed lookups either
 * return null or fail through assertNotNull with the screen text as the message.
 */
package com.dordania.views.bbs;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.FragmentActivityMain;

import static org.junit.Assert.assertNotNull;

/** The taps that reach the community's screens, shared by its tests. */
class CommunitySteps {

    /** The community tab of the logged-in user's main screen. */
    static FragmentActivityMain communityTab(Host host, String name, String password) {
        FragmentActivityMain main = host.login(name, password);
        main.findViewById(R.id.main_tab_community).performClick();
        host.run(300);
        RecyclerView boards = (RecyclerView) main.findViewById(R.id.fragment_bbs_boardlist);
        // The board grid fills after the tab opens. This polls up to 20 times at 300 ms each
        // (about 6 s beyond the first wait) and returns either way, so a grid that never fills
        // surfaces later as a missing view holder.
        for (int i = 0; i < 20 && boards.getChildCount() == 0; i++) {
            host.run(300);
        }
        return main;
    }

    /** From the community tab: the board at that place of the board grid, its post list. */
    static Activity openBoard(Host host, FragmentActivityMain main, int position) {
        ((RecyclerView) main.findViewById(R.id.fragment_bbs_boardlist)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tap above uses findViewHolderForAdapterPosition, which gives a holder only for a
        // laid-out position, so the chosen board must be on screen in the grid.
        host.run(1500);
        return host.current();
    }

    /** From a post list: the post's row (its tag is the post id), opened. */
    static Activity openPost(Host host, int postId) {
        RecyclerView posts = (RecyclerView) host.current().findViewById(R.id.content_recycler);
        View row = null;
        // Only attached children are searched, so the post's row must already be on screen. If
        // several rows carry the same tag, the last one wins.
        for (int i = 0; i < posts.getChildCount(); i++) {
            // The tag is compared as an Integer, so a row tagged with a Long or a String of the
            // same number does not match.
            if (Integer.valueOf(postId).equals(posts.getChildAt(i).getTag())) {
                row = posts.getChildAt(i);
            }
        }
        assertNotNull(host.screen(), row);
        row.performClick();
        host.run(1500);
        return host.current();
    }

    /** The shown dialog fragment's view. */
    static View dialog(Host host) {
        DialogFragment shown = null;
        // Every added DialogFragment is checked and the last one in the manager's list is kept, so
        // with two open the later one is used.
        for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) {
                shown = (DialogFragment) f;
            }
        }
        assertNotNull(host.screen(), shown);
        // A fragment shown as a dialog has its content in the dialog window's decor view. One
        // added without a dialog falls back to its own view.
        return shown.getDialog() != null ? shown.getDialog().getWindow().getDecorView() : shown.getView();
    }

    /** The row of a list whose text view shows the text, scrolled to; null if none has it. */
    static View row(Host host, RecyclerView list, String text) {
        // Makes up to itemCount + 1 passes. Each pass scans the attached rows and, if none
        // matches, scrolls one position further and waits 100 ms. With 5 items, p runs from 0 to 5
        // and the last scroll is clamped to position 4.
        for (int p = 0; p <= list.getAdapter().getItemCount(); p++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
            list.scrollToPosition(Math.min(p, list.getAdapter().getItemCount() - 1));
            host.run(100);
        }
        return null;
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text contains the string.
     * Children are visited in index order, and the first match anywhere in a subtree ends the
     * search.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
