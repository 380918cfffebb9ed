/*
 * setData puts the heading text straight into the view and ignores the position. The same holder
 * type serves every letter.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.TextView;

import com.dordania.R;

/**
 * Row holder for a letter heading in a list sorted by initials.
 */
public class IndexViewHolder extends BaseViewHolder implements ViewHolderDataProxy<String> {
    public TextView index;

    public IndexViewHolder(View itemView) {
        super(itemView);
        index = (TextView) itemView.findViewById(R.id.index_name);
    }

    @Override
    public void setData(String data, int position) {
        index.setText(data);
    }
}
