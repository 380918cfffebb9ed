/*
 * Holds one parsed app URI. item and type are fixed from the first two path segments, and
 * WZUriParser fills the other fields afterwards.
 */
package com.dordania.views.wzwebview;

import java.util.HashMap;

public class UriInfo {

    public final String item;
    public final String type;

    public String title; // 标题
    public String address; // 图片或网页地址
    public long id;
    /**
     * Stores every decoded parameter under its raw name, including those also copied into title,
     * address or id.
     */
    public HashMap<String, String> infoMaps = new HashMap<String, String>();

    public UriInfo(String item, String type) {
        this.item = item;
        this.type = type;
    }

    @Override
    public String toString() {
        return "UriInfo{" +
                "item='" + item + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", address='" + address + '\'' +
                ", id=" + id +
                ", infoMaps=" + infoMaps +
                '}';
    }
}
