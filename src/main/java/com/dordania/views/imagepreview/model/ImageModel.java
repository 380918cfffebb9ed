/*
 * Parcelable value holding an image's source type and address; it is built through
 * generateImageModel, which turns relative paths into full URLs. The parcel format is the type's
 * number followed by the URL, read back in the same order.
 */
package com.dordania.views.imagepreview.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.managers.AccountConfig;

public class ImageModel implements Parcelable {
    public enum Type {
        UN_KNOW(0),
        IMAGE_URL(1),
        IMAGE_RESOURCE(2),
        IMAGE_DRAWABLE(3),;


        private int number;

        private Type(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /**
         * Numbers with no matching constant map to UN_KNOW, so a value of 7 yields UN_KNOW rather
         * than null.
         */
        public static Type findTypeByNumber(int number) {
            for (Type type : values()) {
                if (type.getNumber() == number) {
                    return type;
                }
            }
            return UN_KNOW;
        }

    }

    public final Type type;
    public final String imageUrl;




    //implements for Parcelable
    public static final Parcelable.Creator<ImageModel> CREATOR = new Parcelable.Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    protected ImageModel(Parcel in) {
        // Reads must follow the order of writeToParcel, int then string. No prefix is added here,
        // because the written URL was already complete.
        type = Type.findTypeByNumber(in.readInt());
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.getNumber());
        dest.writeString(imageUrl);
    }
    //implements for Parcelable

    private ImageModel(String imageUrl, Type type) {
        this.type = type;
        // 相对路径补全图片服务前缀
        if (!imageUrl.contains("http"))
            this.imageUrl = AccountConfig.image_url_prefix + imageUrl;
        else
            this.imageUrl = imageUrl;
    }

    public static ImageModel generateImageModel(String imageUrl, Type type) {
        return new ImageModel(imageUrl, type);
    }

    @Override
    public String toString() {
        return "ImageModel{" +
                "type=" + type +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
