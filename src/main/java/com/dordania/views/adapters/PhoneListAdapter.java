/*
 * Lists phone numbers as plain text rows: setData replaces the adapter's copy of the numbers and
 * triggers a redraw, and getView writes one number into a recycled or newly inflated row.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordania.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The numbers listed by DialogPhoneList, one row each.
 */
public class PhoneListAdapter extends BaseAdapter {

    private List<String> mDatas = new ArrayList<>();

    private Context mContext;

    public PhoneListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * datas must not be null, since addAll throws on it. Numbers are shown exactly as given,
     * duplicates included.
     */
    public void setData(List<String> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list view has none to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wz_item_phone_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.phone_list_item_text)).setText(getItem(position));
        return convertView;
    }
}
