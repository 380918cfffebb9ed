/*
 * Mutable bean filled only through setters, with no constructor arguments; every field keeps its
 * default of 0, null or false until set.
 */
package com.dordania.wxapi;

/**
 * One entry of the share panel: its icon, its name and which share it starts.
 */
public class ShareItem {

    private int imageName;
    private String itemName;
    private boolean isShare;
    private int shareCategory;

    /**
     * The icon's drawable resource id.
     */
    public int getImageName() {
        return imageName;
    }

    public void setImageName(int imageName) {
        this.imageName = imageName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    /**
     * Returns the int code last given to setShareCategory, or 0 when it was never set.
     */
    public int getShareCategory() {
        return shareCategory;
    }

    public void setShareCategory(int shareCategory) {
        this.shareCategory = shareCategory;
    }
}
