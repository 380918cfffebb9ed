/*
 * A view built on AutoLayoutView for String items. The constructor registers item_tag as the item
 * layout, and setView writes each item's string into that layout's tag name label.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dordania.R;

public class TagItemAutoView extends AutoLayoutView<String> {

    public TagItemAutoView(Context context) {
        this(context, null);
    }

    public TagItemAutoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagItemAutoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setItemRes(R.layout.item_tag);
    }

    @Override
    public void setView(View rootView, String data) {
        // Expects rootView to contain item_tag_name. The cast fails if that view is not a
        // TextView.
        TextView tagName = (TextView)rootView.findViewById(R.id.item_tag_name);
        tagName.setText(data);
    }

}
