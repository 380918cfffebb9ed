/*
 * Writes its text from three parts and remembers the name and unit, so setCnt can update only the
 * number.
 */
package com.dordania.views.mine.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One of Mine V2's learning figures: its name, the count and the count's unit.
 */
public class MineV2LearnView extends TextView {

	private String mName = "";

	private String mUnit = "";

	public MineV2LearnView(Context context) {
		super(context);
	}

	public MineV2LearnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInfo(String name, String cnt, String unit) {
		mName = name;
		mUnit = unit;
		// setInfo("Courses", "3", "items") shows "Courses", then "3 items" on the next line.
		setText(mName + "\n" + cnt + " " + mUnit);
	}

	public void setCnt(int cnt) {
		// Reuses the last name and unit; before any setInfo both are "", so setCnt(5) shows an
		// empty line followed by "5 ".
		setInfo(mName, String.valueOf(cnt), mUnit);
	}
}
