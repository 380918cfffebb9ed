/*
 * Callback for a title action. Subclasses must implement performAction, while btnFind is an
 * optional hook that does nothing unless overridden.
 */
package com.dordania.views.components;

public abstract class TitleAction {
    public void btnFind(){}

    public abstract void performAction();
}
