/*
 * A tag chip inflated from wz_item_tag, showing a name and a count. setTagData fills both from a
 * DUserAbilityTag and sets the selected mode from its isTag flag. setModeSelected chooses gray
 * backgrounds when selected and blue ones when not, using split left and right pieces when the
 * count is visible and a single background otherwise.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DUserAbilityTag;

public class AbilityTagView extends LinearLayout{
    private TextView tagName, tagCount;
    private DUserAbilityTag tagData;
    /**
     * 用于控制编辑下标签是否被选中 TAG
     */
    private boolean modeSelected = false;

    public AbilityTagView(Context context) {
        this(context, null);
    }

    public AbilityTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbilityTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
        init();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.wz_item_tag, this);
        tagName = (TextView) findViewById(R.id.tag_name);
        tagCount = (TextView) findViewById(R.id.tag_count);
        this.setClickable(true);
        this.setLongClickable(true);
    }

    private void init(){
    }

    public void setTagData(DUserAbilityTag tagData){
        this.tagData = tagData;
        tagName.setText(tagData.tagName);
        // Counts are capped for display: 150 shows "99+", 5 shows "5", and 0 or less hides the
        // count view.
        if(tagData.tagCount > 99){
            tagCount.setText("99+");
        }else{
            tagCount.setText("" + tagData.tagCount);
        }

        if(tagData.tagCount > 0){
            tagCount.setVisibility(View.VISIBLE);
        }else{
            tagCount.setVisibility(View.GONE);
        }
        // This must come after the count visibility is set, because the chosen backgrounds depend
        // on that visibility.
        this.setModeSelected(tagData.isTag);
    }

    public DUserAbilityTag getTagData(){
        return this.tagData;
    }

    public boolean isModeSelected() {
        return modeSelected;
    }

    public void setModeSelected(boolean modeSelected) {
        this.modeSelected = modeSelected;
       if(modeSelected){
           // Only the visible count gets a background here; a hidden count keeps whatever
           // background it had before.
           if(tagCount.getVisibility() == View.VISIBLE){
               tagName.setBackgroundResource(R.drawable.wz_corner_bg_gray_2_left);
               tagCount.setBackgroundResource(R.drawable.wz_corner_bg_gray_3_right);
           }else{
               tagName.setBackgroundResource(R.drawable.wz_corner_bg_gray_2);
           }
       }else{
           if(tagCount.getVisibility() == View.VISIBLE){
               tagName.setBackgroundResource(R.drawable.wz_corner_bg_blue_left);
               tagCount.setBackgroundResource(R.drawable.wz_corner_bg_blue_1_right);
           }else{
               tagName.setBackgroundResource(R.drawable.wz_corner_bg_blue_0);
           }
       }
    }
}
