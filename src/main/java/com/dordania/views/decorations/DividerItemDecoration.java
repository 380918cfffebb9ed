/*
 * Passes the context and orientation straight to the support library's DividerItemDecoration,
 * which takes its divider drawable from the theme.
 */
package com.dordania.views.decorations;

import android.content.Context;

/**
 * 列表分割线，orientation 为 1 时是纵向列表的横线（recyclerview-v7 的 DividerItemDecoration）。
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

	public DividerItemDecoration(Context context, int orientation) {
		super(context, orientation);
	}
}
