package com.dordania.views.contacts;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.ActivitySplash;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.ScannerActivity;
import com.dordania.views.fragments.DiscoveryFragment;
import com.dordania.views.login.LoginActivity;
import com.google.zxing.client.android.Intents;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The user's steps that the contacts tests share: log in, open a page by a scanned link, tap a text. */
class ContactsSteps {

    /** Starts the app and logs the seeded user in with staff id and password; the main screen. */
    static FragmentActivityMain login(Host host, String staffId, String password) {
        host.launch(ActivitySplash.class, 3500);
        for (int i = 0; i < 20 && !(host.current() instanceof LoginActivity); i++) {
            host.run(500);
        }
        ((ViewPager) host.current().findViewById(R.id.activity_login_logintypecomponents)).setCurrentItem(1);
        host.run(200);
        ((EditText) host.current().findViewById(R.id.fragment_password_login_inputname)).setText(staffId);
        ((EditText) host.current().findViewById(R.id.fragment_password_login_inputpassword)).setText(password);
        host.current().findViewById(R.id.login_button).performClick();
        host.run(2000);
        assertTrue(host.screen(), host.current() instanceof FragmentActivityMain);
        return (FragmentActivityMain) host.current();
    }

    /** The discovery page's scan button; the scanner reads the text (the host's camera decodes nothing). */
    static void scan(Host host, FragmentActivityMain main, String text) {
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
        host.run(1500);
    }

    /** Taps the shown text (the nearest view around it that takes taps), then lets the app run. */
    static void tap(Host host, String text, long millis) {
        View view = find(host.current().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + host.screen(), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.run(millis);
    }

    /** Types into the dialog fragment shown under the tag and presses its OK button. */
    static void answerDialog(Host host, String tag, String text) {
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(host.screen(), dialog);
        ((EditText) dialog.getView().findViewById(R.id.dialog_input)).setText(text);
        dialog.getView().findViewById(R.id.dialog_delete_btnok).performClick();
        host.run(1500);
    }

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

    /** From the main screen: the organisation page, down the teams named, to the member's profile. */
    static void openProfileThroughOrganisation(Host host, FragmentActivityMain main, String userName, String... teams) {
        scan(host, main, "dordania://skip#organization");
        for (String team : teams) {
            tap(host, team, 1000);
        }
        tap(host, userName, 2000);
    }
}
