/*
 * Shows a list of Parcelable items in a translucent, untitled dialog and reports which row was
 * tapped. The items travel through the fragment arguments: newInstance stores them, onCreate reads
 * them back, and onViewCreated hands them to the inner adapter. A MenuItemClick set before showing
 * does two jobs: it writes each row's label through onSetData and receives the tapped position and
 * item through onClickItem. The three-argument show records the anchor's height, which becomes the
 * list container's vertical offset; without it the offset stays 0. A tap on a row or on the root
 * view dismisses the dialog.
 */
package com.dordania.views.dialogs;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;

import java.util.ArrayList;
import java.util.List;

public class TemplatePostDialog<T extends Parcelable> extends DialogFragment {

    @BindView(R.id.dialog_template_post_uparrow)
    View mUpArrow;
    @BindView(R.id.dialog_template_post_listcontent)
    ListView listContent;
    private MenuItemClick mMenuItemClick;
    /**
     * Vertical offset in pixels for the list container, copied from the anchor's height in show; 0
     * until then.
     */
    private int mAnchorLocation;

    /**
     * Read from the arguments in onCreate; null when nothing was stored under "dataList".
     */
    private List<T> mDataList;


    /**
     * Keeping the items in the arguments bundle under "dataList" means onCreate finds them again
     * when the fragment is recreated.
     */
    public static TemplatePostDialog newInstance(ArrayList<? extends Parcelable> data) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("dataList", data);
        TemplatePostDialog dialog = new TemplatePostDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        mDataList = getArguments().getParcelableArrayList("dataList");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_template_post, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // A tap on the root view that no child consumes closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View mContainerView = view.findViewById(R.id.dialog_template_post_container);
        // For example, an anchor 144 px tall puts the container's top at y = 144 within the root
        // view.
        mContainerView.setY(mAnchorLocation);

        ListItemAdapter itemAdapter = new ListItemAdapter();
        // addDatas ignores null, so a missing list gives an empty ListView rather than an
        // exception here.
        itemAdapter.addDatas(mDataList);
        listContent.setAdapter(itemAdapter);

        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDataList directly, which lines up with the adapter because the
                // adapter holds a copy in the same order.
                if(mDataList != null && mMenuItemClick != null) {
                    mMenuItemClick.onClickItem(position, mDataList.get(position));
                }
                dismiss();
            }
        });
    }

    public void show(FragmentManager manager, String tag, View anchor) {
        super.show(manager, tag);

        // show() only commits a fragment transaction that runs later, so onViewCreated still reads
        // the height stored here.
        mAnchorLocation = anchor.getHeight();
    }

    /**
     * Returns this so calls can be chained. The listener is not kept in the arguments, so a dialog
     * the system recreates starts without one.
     */
    public TemplatePostDialog setMenuItemClick(MenuItemClick menuItemClick) {
        this.mMenuItemClick = menuItemClick;
        return this;
    }


    /**
     * onSetData fills the row label each time a row is bound, and onClickItem fires just before
     * the dialog dismisses.
     */
    public interface MenuItemClick<T> {
        void onClickItem(int position, T data);

        void onSetData(TextView name, T data);
    }

    private class ListItemAdapter extends BaseAdapter {

        private List<T> mDataset = new ArrayList<T>();

        /**
         * Replaces the contents rather than appending to them: the old items are cleared before
         * copying, and a null argument leaves the adapter unchanged.
         */
        public void addDatas(List<T> datas) {
            if (datas != null) {
                mDataset.clear();
                mDataset.addAll(datas);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mDataset.size();
        }

        @Override
        public T getItem(int position) {
            return mDataset.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order and not the items
            // themselves.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Inflates item_string only when no recycled row is offered, and caches its TextView
            // in the tag for later reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_string, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.item_string_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            T data = getItem(position);

            // With no listener set, the TextView keeps whatever text the layout or an earlier
            // binding left in it.
            if(mMenuItemClick != null) {
                mMenuItemClick.onSetData(viewHolder.name, data);
            }
            return convertView;
        }

        class ViewHolder {
            TextView name;
        }
    }

}
