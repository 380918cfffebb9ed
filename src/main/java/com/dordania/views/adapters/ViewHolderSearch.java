/*
 * Base holder for search result rows sharing one layout: a section title, a "more" area and a
 * ViewStub for the body. The constructor binds those views, keeps the item's context, and then
 * calls initSubView with the stub so each subclass can inflate its own body layout. Subclasses
 * fill rows through setData from ViewHolderDataProxy.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.models.DSearchResult;
import com.dordania.views.viewholders.BaseViewHolder;
import com.dordania.views.viewholders.ViewHolderDataProxy;

public abstract class ViewHolderSearch extends BaseViewHolder implements ViewHolderDataProxy<DSearchResult> {


    /**
     * The shared row layout that adapters inflate before building any of these holders.
     */
    public static final int layoutId = R.layout.wz_item_search_item;

    Context context;

    @BindView(R.id.sb_tv)
    TextView userTitle;
    @BindView(R.id.contentVS)
    ViewStub contentVS;

    @BindView(R.id.search_more_ll)
    RelativeLayout searchMore;


    public ViewHolderSearch(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();

        // Called last, once the views are bound, so subclasses get a non-null stub; it runs before
        // the subclass constructor body.
        initSubView(contentVS);
    }

    public abstract void initSubView(ViewStub viewStub);
}
