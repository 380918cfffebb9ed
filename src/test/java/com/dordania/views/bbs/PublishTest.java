/*
 * Publishes a plain post from board 0 as the D1002 account and follows it to the server and back
 * to the screens. Two photos are first written to the MediaStore so the image chooser has pictures
 * to list. The test then picks the first of the board's two templates, is refused a post without
 * text, fills in text, adds two images and a tag, and publishes. The server's posts are searched
 * by text to check images, upload and tag. The board's list and the user's community page must
 * then show the post.
 */
package com.dordania.views.bbs;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.views.activitys.ActivityCommunityPublish;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.activitys.UserCommunityActivity;
import com.dordania.views.alcedo.GalleryAlcedoActivity;
import com.dordania.views.components.AbilityTagContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Publishing from a board's post list: the board offers its templates and the plain post; the
 * plain post's screen takes text, two pictures from the image chooser and a tag, and refuses a
 * post without text. The post then shows in the board and on the user's community page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp")
public class PublishTest {

    /** A photo saved into the phone's gallery (MediaStore), as the camera saves one. */
    public static void photo(int colour) throws IOException {
        // The row gets a display name and a JPEG type; the image bytes are then written through
        // the content URI that insert returns.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        // A 40 by 30 bitmap filled with one colour is enough for the chooser's grid, and different
        // colours give the two photos different content.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Closing the stream finishes the write into the store.
        out.close();
    }

    @Test
    public void postWithTextPicturesAndTagShowsInBoardAndUserPage() throws IOException {
        Host host = new Host();
        // The photos are stored before login so they already exist when the chooser reads the
        // gallery.
        photo(Color.RED);
        photo(Color.BLUE);
        FragmentActivityMain main = CommunitySteps.communityTab(host, "D1002", "lina123");
        Activity board = CommunitySteps.openBoard(host, main, 0);
        board.findViewById(R.id.page_title_more_btn).performClick();
        host.run(800);
        ListView templates = (ListView) CommunitySteps.dialog(host).findViewById(R.id.dialog_template_post_listcontent);
        // The board offers two entries. Entry 0 opens the plain publish screen; entry 1, used in
        // the template test, opens a web page.
        assertEquals(2, templates.getAdapter().getCount());
        templates.performItemClick(templates.getChildAt(0), 0, 0);
        host.run(1000);
        assertTrue(host.screen(), host.current() instanceof ActivityCommunityPublish);
        Activity publish = host.current();

        // no text: refused, the screen stays
        publish.findViewById(R.id.page_title_more_txt).performClick();
        host.run(300);
        // ShadowToast keeps the latest toast's text, so the refusal can be read directly. The
        // identity check below proves the screen did not close.
        assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() == publish);

        ((EditText) publish.findViewById(R.id.post_content)).setText("团队的 Android 测试规范草案");
        ((View) publish.findViewById(R.id.item_image_default_icon).getParent()).performClick();
        // The tap just above goes to the default image cell's parent. The add-image button then
        // opens GalleryAlcedoActivity, expected on top after the wait.
        publish.findViewById(R.id.activity_community_publish_add_image).performClick();
        host.run(800);
        Activity gallery = host.current();
        assertTrue(host.screen(), gallery instanceof GalleryAlcedoActivity);
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.image_grid_content);
        // Grid children 1 and 2 are selected, giving the two images the saved post must carry.
        grid.getChildAt(1).findViewById(R.id.item_image).performClick();
        grid.getChildAt(2).findViewById(R.id.item_image).performClick();
        // Confirming in the gallery hands the chosen images back to the publish screen.
        gallery.findViewById(R.id.page_title_more_txt).performClick();
        host.run(800);
        AbilityTagContainerView tags = (AbilityTagContainerView) publish.findViewById(R.id.post_tag_panel);
        ((View) CommunitySteps.find(tags, "测试").getParent().getParent()).performClick();
        // The tap above climbs two parents from the tag's text view to reach the item that takes
        // the selection.
        host.run(300);
        publish.findViewById(R.id.page_title_more_txt).performClick();
        // The eight-second wait, the longest in these tests, leaves time for the images to upload
        // and the post to be created.
        host.run(8000);

        // The new post is found by its text among all the server's posts; if several match, the
        // last one is kept.
        CommunityV2Protos.Post post = null;
        for (CommunityV2Protos.Post p : host.server.state.posts.values()) {
            if (p.getText().equals("团队的 Android 测试规范草案")) {
                post = p;
            }
        }
        assertNotNull(post);
        assertEquals(2, post.getImageNameCount());
        // The first image name must match an image the server actually received.
        assertNotNull(host.server.uploads.image(post.getImageName(0)));
        assertEquals(Arrays.asList("测试"), post.getTagList());
        // Publishing closes the publish screen and puts the board back on top.
        assertTrue(host.screen(), host.current() == board);
        assertNotNull(host.screen(), CommunitySteps.row(host, (RecyclerView) board.findViewById(R.id.content_recycler), "测试规范草案"));

        // the user's community page (the mine page opens it with the user's id)
        board.startActivity(new Intent(board, UserCommunityActivity.class).putExtra("userId", 10002L));
        // The page is opened for user 10002, the id the test expects for the logged-in account,
        // and must list the new post.
        host.run(2000);
        assertTrue(host.screen(), host.screen().contains("团队的 Android 测试规范草案"));
    }
}
