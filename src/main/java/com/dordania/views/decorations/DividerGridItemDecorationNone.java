package com.dordania.views.decorations;

import android.support.v7.widget.RecyclerView;

/**
 * Grid decoration without dividers: the cells sit edge to edge, no line is drawn and no offset
 * is added.
 */
public class DividerGridItemDecorationNone extends RecyclerView.ItemDecoration {
}
