/*
 * Holds the navigation steps the contacts tests share. They locate views by their exact shown text
 * in the current activity's view tree, click them, and then advance the app by a given number of
 * milliseconds through host.run. openProfileThroughOrganisation combines openContactsPage and tap,
 * so callers only pass a name and the teams in the order the pages show them.
 */
package com.dordania.views.contacts;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.FragmentActivityMain;

import static org.junit.Assert.assertNotNull;

/** The user's steps that the contacts tests share: log in, open the contacts page, tap a text. */
class ContactsSteps {

    /** Taps the shown text (the nearest view around it that takes taps), then lets the app run. */
    static void tap(Host host, String text, long millis) {
        View view = find(host.current().getWindow().getDecorView(), text);
        // Retries at most 40 times, 250 ms apart, so a text that never appears fails after about
        // 10 s of extra app time.
        for (int i = 0; i < 40 && view == null; i++) { // the server's answer may come later under load
            host.run(250);
            view = find(host.current().getWindow().getDecorView(), text);
        }
        assertNotNull("no " + text + " in " + host.screen(), view);
        // Climbs from the matching text view to the first ancestor with a click listener, because
        // a row usually takes the tap rather than its label.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.run(millis);
    }

    /** Types into the dialog fragment shown under the tag and presses its OK button. */
    static void answerDialog(Host host, String tag, String text) {
        // The current activity must be a FragmentActivity. The dialog is found by the fragment tag
        // the app shows it under.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(host.screen(), dialog);
        ((EditText) dialog.getView().findViewById(R.id.dialog_input)).setText(text);
        dialog.getView().findViewById(R.id.dialog_delete_btnok).performClick();
        host.run(1500);
    }

    /**
     * Searches depth first, skipping every hidden subtree, and returns the first visible TextView
     * whose text equals the given string exactly. contentEquals compares against any CharSequence,
     * so styled text matches too.
     */
    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The contacts page: the messages tab, then its contacts tab. */
    static void openContactsPage(Host host, FragmentActivityMain main) {
        main.findViewById(R.id.main_tab_msg).performClick();
        host.run(500);
        // The contacts tab sits inside the messages tab, so the messages tab must be clicked and
        // given time first.
        main.findViewById(R.id.btn_contact).performClick();
        host.run(1500);
    }

    /**
     * From the main screen: the contacts page, its top team (the first named), down the teams
     * named in the organisation page, to the member's profile.
     */
    static void openProfileThroughOrganisation(Host host, FragmentActivityMain main, String userName, String... teams) {
        openContactsPage(host, main);
        // Each team tap opens the next level down, so the teams must be passed in order from the
        // top.
        for (String team : teams) {
            tap(host, team, 1000);
        }
        tap(host, userName, 2000);
    }
}
