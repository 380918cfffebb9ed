/*
 * Page message for showing one image by url. It wraps imageUrl in a one-element list holding an
 * ImageModel of type IMAGE_URL, and passes that list under "imageList" with an index under
 * "imageIndex". setBundle fills a caller's Bundle, while onExecuteSkip builds a fresh Bundle
 * through createExtras and attaches it to an Intent for the given class.
 */
package com.dordania.views.insdieskip.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordania.views.imagepreview.model.ImageModel;

import java.util.ArrayList;

public class ImageMsg extends PageMsgImpl{
    public String imageUrl;
    @Override
    public void setBundle(Bundle bundle) {
        ArrayList<ImageModel> imageModels = new ArrayList<>();
        imageModels.add(ImageModel.generateImageModel(imageUrl, ImageModel.Type.IMAGE_URL));
        bundle.putParcelableArrayList("imageList", imageModels);
        bundle.putInt("imageIndex", 1);
    }
    @Override
    public void onExecuteSkip(Activity context, final Class clazz) {
        final Intent intent = new Intent(context, clazz);
        intent.putExtras(createExtras());
        context.startActivity(intent);
    }
    /**
     * Repeats setBundle's steps on a new Bundle, so a change to the keys, the model type or the
     * index must be made in both places.
     */
    private Bundle createExtras() {
        ArrayList<ImageModel> imageModels = new ArrayList<>();
        imageModels.add(ImageModel.generateImageModel(imageUrl, ImageModel.Type.IMAGE_URL));
        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imageList", imageModels);
        bundle.putInt("imageIndex", 1);
        return bundle;
    }
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("ImageMsg{");
        builder.append("imageUrl='").append(imageUrl).append('\'');
        builder.append('}');
        return builder.toString();
    }
}
