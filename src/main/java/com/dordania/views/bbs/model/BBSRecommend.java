/*
 * Immutable recommendation entry holding two title strings and an action URL; it is created only
 * through the static factory, because the constructor is private.
 */
package com.dordania.views.bbs.model;

/**
 * 推荐数据bean
 *
 */
public class BBSRecommend {
    public final String title;
    public final String title2;
    public final String actionUrl;

    private BBSRecommend(String title, String title2, String actionUrl) {
        this.title = title;
        this.title2 = title2;
        this.actionUrl = actionUrl;
    }

    public static BBSRecommend generateBBSRecommend(String title, String title2, String actionUrl){
        return new BBSRecommend(title, title2, actionUrl);
    }
}
