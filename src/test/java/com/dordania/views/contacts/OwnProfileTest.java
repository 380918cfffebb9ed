/*
 * Checks that edits to the logged-in user's own profile persist. The signature and interest are
 * typed and saved through their edit buttons, and an avatar is uploaded and set directly through
 * FileUploader and the user manager. restart finishes every activity and launches the splash
 * screen again, and then the profile is reopened through the organisation page and its fields are
 * compared with what was saved.
 */
package com.dordania.views.contacts;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.dordania.DordaNiaApplication;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.ActivitySplash;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.imagepreview.ImagePreviewActivity;
import com.dordania.views.imagepreview.model.ImageModel;
import com.dordania.utils.FileUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * On one's own profile the signature and interest are edited and saved, and an avatar is set;
 * after a restart the profile shows them again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OwnProfileTest {

    @Test
    public void signatureAndInterestShownAfterRestart() {
        Host host = new Host();
        FragmentActivityMain main = host.login("D1001", "zhang123");
        // The logged-in user belongs to the top team itself, so the own profile is opened from
        // there.
        ContactsSteps.openProfileThroughOrganisation(host, main, "张伟", "总部");
        ProfileActivity profile = (ProfileActivity) host.current();
        edit(host, profile, R.id.btn_write_signature, R.id.profile_sign_des_content, "专注产品研发");
        edit(host, profile, R.id.btn_write_interest, R.id.profile_interest_des_content, "围棋");

        restart(host);
        ContactsSteps.openProfileThroughOrganisation(host, (FragmentActivityMain) host.current(), "张伟", "总部");
        assertEquals("专注产品研发", ((EditText) host.current().findViewById(R.id.profile_sign_des_content)).getText().toString());
        assertEquals("围棋", ((EditText) host.current().findViewById(R.id.profile_interest_des_content)).getText().toString());
    }

    /**
     * No screen of the app changes the avatar (nothing calls these two); the test makes the calls
     * that such a screen would: the picture is uploaded (FileUploader.uploadAvatar) and set as the
     * avatar. After a restart the own profile's avatar opens that picture.
     */
    @Test
    public void avatarShownAfterRestart() {
        Host host = new Host();
        host.login("D1001", "zhang123");
        // A blank 60×60 bitmap is enough to upload. The returned file name must end in .jpg.
        String name = FileUploader.uploadAvatar(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        assertTrue(name, name.endsWith(".jpg"));
        // The run lets the avatar update finish before every activity is closed.
        DordaNiaApplication.getSelf().getUserManager().updateUserAvatar(name);
        host.run(1000);

        restart(host);
        ContactsSteps.openProfileThroughOrganisation(host, (FragmentActivityMain) host.current(), "张伟", "总部");
        // A tap on the avatar opens the image preview, whose first image URL shows which picture
        // the profile holds.
        host.current().findViewById(R.id.profile_circle_imgview).performClick();
        host.run(1000);
        assertTrue(host.screen(), host.current() instanceof ImagePreviewActivity);
        ArrayList<ImageModel> images = host.current().getIntent().getParcelableArrayListExtra("imageList");
        // The expected URL is the test server's base URL, then "/image/", then the uploaded name.
        assertEquals(host.server.baseUrl() + "/image/" + name, images.get(0).imageUrl);
    }

    private static void restart(Host host) {
        // Finishes activities until none is current, so the launch starts from an empty stack.
        while (host.current() != null) {
            host.current().finish();
            host.run(300);
        }
        // The splash screen is given 4000 ms and must end on the main screen without a new call to
        // login.
        host.launch(ActivitySplash.class, 4000);
        assertTrue(host.screen(), host.current() instanceof FragmentActivityMain);
    }

    /**
     * The same button is clicked once before the text is set and once after it to save. The run
     * waits for the save to finish.
     */
    private static void edit(Host host, ProfileActivity profile, int button, int input, String text) {
        profile.findViewById(button).performClick();
        ((EditText) profile.findViewById(input)).setText(text);
        profile.findViewById(button).performClick();
        host.run(1500);
    }
}
