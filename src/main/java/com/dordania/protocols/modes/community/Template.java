/*
 * Describes a post template with its name, edit and detail URL prefixes and timestamps, passed
 * between Android components as a Parcelable and able to build a post's detail URL. Its fields are
 * public and mutable, so callers may fill an instance through the empty constructor or through
 * generateTemplate.
 */
package com.dordania.protocols.modes.community;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Template implements Parcelable {
    public int templateId; // 模板id
    public String templateName; //模板name
    public String editURLPrefix; //编辑url前缀
    public String detailURLPrefix; //详情url前缀
    public int createTime, updateTIme; //创建时间,更新时间
    public int postType;

    public Template() {
    }

    /**
     * postType is not among the arguments, so instances made here keep the int default of 0 until
     * a caller assigns it.
     */
    private Template(int templateId, String templateName, String editURLPrefix, String detailURLPrefix, int createTime, int updateTIme) {
        this.templateId = templateId;
        this.templateName = templateName;
        this.editURLPrefix = editURLPrefix;
        this.detailURLPrefix = detailURLPrefix;
        this.createTime = createTime;
        this.updateTIme = updateTIme;
    }

    public static Template generateTemplate(int templateId, String templateName, String editURLPrefix, String detailURLPrefix, int createTime, int updateTIme) {
        return new Template(templateId, templateName, editURLPrefix, detailURLPrefix, createTime, updateTIme);
    }

    @Override
    public String toString() {
        return "Template{" +
                "templateId=" + templateId +
                ", templateName='" + templateName + '\'' +
                ", editURLPrefix='" + editURLPrefix + '\'' +
                ", detailURLPrefix='" + detailURLPrefix + '\'' +
                ", createTime=" + createTime +
                ", updateTIme=" + updateTIme +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.templateId);
        dest.writeString(this.templateName);
        dest.writeString(this.editURLPrefix);
        dest.writeString(this.detailURLPrefix);
        dest.writeInt(this.createTime);
        dest.writeInt(this.updateTIme);
        // postType is written after the two times; the Parcel constructor reads the seven values
        // in exactly this order.
        dest.writeInt(this.postType);
    }

    protected Template(Parcel in) {
        this.templateId = in.readInt();
        this.templateName = in.readString();
        this.editURLPrefix = in.readString();
        this.detailURLPrefix = in.readString();
        this.createTime = in.readInt();
        this.updateTIme = in.readInt();
        this.postType = in.readInt();
    }

    public static final Parcelable.Creator<Template> CREATOR = new Parcelable.Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel in) {
            return new Template(in);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };

    /**
     * 拼接详情url
     */
    public String getDetailUrl(int postId, Template temp) {
        String surl = null;
        try {
            // Uses the template passed in, not this one, and returns null when it is null. The
            // name is URL-encoded as UTF-8, so a template named Daily Tips with prefix P and post
            // id 42 gives P?post_id=42&template_name=Daily+Tips.
            surl = (temp != null) ? temp.detailURLPrefix + "?post_id=" + postId + "&template_name=" + URLEncoder.encode(temp.templateName, "UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            // If the encoding were rejected, the trace is printed and surl stays null, which is
            // what the method then returns.
            e.printStackTrace();
        }
        return surl;
    }
}
