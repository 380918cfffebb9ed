/*
 * Carries no data; its type alone signals the account logout.
 */
package com.dordania.evenets;

/**
 * 退出账号
 */
public class LogoutEvent {
	
	public LogoutEvent() {
	}
	
}
