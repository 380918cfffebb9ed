/*
 * Serializable bean for one image upload result: a result string, name, type, size, MD5 string,
 * width, height and a list of tag strings. Each field has a plain getter and setter, and toString
 * prints every field.
 */
package com.dordania.database.models;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadImage implements Serializable{
    private String result;
    private String image_name;
    private String image_type;
    private int image_size;
    private String image_md5;
    private int image_width;
    private int image_hight;
    /**
     * Starts as an empty list, so getImage_tag returns a non-null list until setImage_tag is
     * passed null.
     */
    private ArrayList<String> image_tag = new ArrayList<>();

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getImage_type() {
        return image_type;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public int getImage_size() {
        return image_size;
    }

    public void setImage_size(int image_size) {
        this.image_size = image_size;
    }

    public String getImage_md5() {
        return image_md5;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public int getImage_hight() {
        return image_hight;
    }

    public void setImage_hight(int image_hight) {
        this.image_hight = image_hight;
    }

    /**
     * Returns the held list itself, not a copy, so anything a caller adds to it changes this
     * object. The raw return type drops the String element type.
     */
    public ArrayList getImage_tag() {
        return image_tag;
    }

    /**
     * Stores the given reference as it is. Nothing checks that its elements are Strings.
     */
    public void setImage_tag(ArrayList image_tag) {
        this.image_tag = image_tag;
    }

    @Override
    public String toString() {
        // Every value, numbers included, is wrapped in single quotes; for example, a size of 1024
        // prints as image_size='1024'.
        return "UploadImage{" +
                "result='" + result + '\'' +
                ", image_name='" + image_name + '\'' +
                ", image_type='" + image_type + '\'' +
                ", image_size='" + image_size + '\'' +
                ", image_md5='" + image_md5 + '\'' +
                ", image_width='" + image_width + '\'' +
                ", image_hight='" + image_hight + '\'' +
                ", image_tag='" + image_tag + '\'' +
                '}';
    }
}
