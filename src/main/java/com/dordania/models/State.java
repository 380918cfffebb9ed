/*
 * Lists three states: normal, disabled and deleted.
 */
package com.dordania.models;

public enum State {
	NORMAL,
	DISABLE,
	DELETE
}
