/*
 * Replaces MediaStore.scanFile under Robolectric so that scanning a file returns a file: Uri for
 * that same file, where Robolectric's own media store returns nothing.
 */
package com.dordania;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

/**
 * The device's media store (robolectric.properties), as to scanning a file, which Android 15 asks
 * for the file output that an app targeting below 30 hands the camera (the chats' and the image
 * chooser's photo; Intent.maybeConvertFileToContentUri): a device answers with an address for that
 * same file, through which the camera app writes it; the host answers with the file's own address.
 * Robolectric's media store gives no answer.
 */
@Implements(MediaStore.class)
public class HostMediaStore extends ShadowMediaStore {

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        // Uri.fromFile builds the address from the path alone, so the resolver is never consulted
        // and the file need not exist yet.
        return Uri.fromFile(file);
    }
}
