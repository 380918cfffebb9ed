/*
 * Gives the reply models a shared read flag, isChecked, that starts false.
 */
package com.dordania.database.models;

public abstract class MReplyBase implements IModel {
	public boolean isChecked = false;
}
