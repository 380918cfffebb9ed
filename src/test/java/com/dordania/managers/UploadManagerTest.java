/*
 * Logs in, writes a blank 40 by 30 JPEG to a temporary file and uploads it through FileUploader.
 * It then asks UploadManager.getResource for the returned name and captures the callback's address
 * prefix and image list for the assertions.
 */
package com.dordania.managers;

import android.graphics.Bitmap;
import android.util.Pair;

import com.dordania.Host;
import com.dordania.callbacks.UploadCallback;
import com.dordania.protocols.modes.upload.Image;
import com.dordania.protocols.modes.upload.UrlPrefix;
import com.dordania.utils.FileUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An image that the app uploads (FileUploader, as the chat, avatar and post uploads do) comes back
 * by its name through UploadService.getResource, with the address prefix it is fetched from.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UploadManagerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void uploadedImageIsFoundByName() throws Exception {
        Host host = PushManagerTest.login("13800000002", "lina123");
        // The pixels are never checked; any bitmap compressed at quality 90 gives a valid JPEG
        // file to upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("upload", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The returned name is the key used for the lookup below, and it must keep the .jpg
        // extension.
        String name = FileUploader.uploadImage(file, "IM");
        assertTrue(name.endsWith(".jpg"));
        // Index 0 holds the UrlPrefix and index 1 the image list, and the casts in the assertions
        // rely on the order set in onImage.
        final Object[] got = new Object[2];
        UploadManager.getResource(Collections.singletonList(new Pair<UploadManager.ResourceType, String>(UploadManager.ResourceType.IMAGE, name))).register(new UploadCallback.Stub() {
            @Override
            public void onImage(UrlPrefix urlPrefix, List<Image> imageList) {
                got[0] = urlPrefix;
                got[1] = imageList;
            }
            @Override
            public void onFail(String errorMsg) {
            }
        });
        host.run(1000);
        assertEquals(name, ((List<Image>) got[1]).get(0).name);
        // The image prefix must be the test server's base URL followed by /image/, the address the
        // image is fetched from.
        assertEquals(host.server.baseUrl() + "/image/", ((UrlPrefix) got[0]).imageUrlPrefix);
    }
}
