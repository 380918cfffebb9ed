/*
 * Plain value holder with two constructors. One builds a selectable tag with a selection flag, the
 * other a menu entry with a child list. Only the selection flag can change afterwards, through
 * setSelected.
 */
package com.dordania.views.subscription;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A subscription tag or menu: its name, subscriber count, hot mark and selection, and for a main
 * menu the sub-items under it. Serializable so lists of them travel in an Intent.
 */
public class DSubscriptionItem implements Serializable {

    private int id;
    private String name;
    /**
     * The only mutable field; the menu constructor never sets it, so menu entries start
     * unselected.
     */
    private boolean selected;
    private int number;
    private boolean hot;
    /**
     * getChildMenuItems returns this same list object, so a caller that changes the list changes
     * this item.
     */
    private ArrayList<DSubscriptionItem> childMenuItems;

    /**
     * Tag constructor: childMenuItems stays null, so getChildMenuItems returns null for items
     * built this way.
     */
    public DSubscriptionItem(int id, String name, boolean selected, int number, boolean hot) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.number = number;
        this.hot = hot;
    }

    /**
     * A menu entry; childMenuItems is null for a sub-item.
     */
    public DSubscriptionItem(int id, boolean hot, String name, ArrayList<DSubscriptionItem> childMenuItems, int number) {
        this.id = id;
        this.hot = hot;
        this.name = name;
        this.childMenuItems = childMenuItems;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Number of subscribers.
     */
    public int getNumber() {
        return number;
    }

    public boolean isHot() {
        return hot;
    }

    public ArrayList<DSubscriptionItem> getChildMenuItems() {
        return childMenuItems;
    }
}
