/*
 * Carries no caller data; its type alone signals a draft update.
 */
package com.dordania.evenets;

/**
 * 更新草稿事件
 */

public class UpdateDraftEvent {

	private String dec = "update draft content";

	public UpdateDraftEvent() {
	}
}
