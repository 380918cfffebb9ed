/*
 * A clickable tag chip that shows a text label, a selected marker and an optional "more" marker,
 * with its selection held in a TagViewIndicator. setIndicator must run before a click or
 * updateSate on an ordinary tag, since both dereference the indicator. A click on an ordinary tag
 * flips the indicator's selection, redraws the marker through setActivated and then tells the
 * listener. A "more" tag skips the toggle and only tells the listener. TagViewIndicator can be
 * parcelled, sorts selected tags before unselected ones and is equal to another indicator by
 * content alone.
 */
package com.dordania.views.components;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;

public class PostAbilityTagView extends RelativeLayout implements View.OnClickListener{

    /** 标签文字 **/
    private TextView tagContent;
    
    /** 已选标志 **/
    private View selectedLabel;
    
    /** 更多标志 **/
    private View mMoreView;
    
    /** 是否为更多按钮 **/
    private boolean moreFlag = false;

    private AbilityTagContainerView.OnTagClickListener listener = null;
    
    private TagViewIndicator indicator = null;
	
    public PostAbilityTagView(Context context) {
        this(context, null);
    }

    public PostAbilityTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostAbilityTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.post_tag_bg);
        initView(context);
        init();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.post_tag_view, this);
        tagContent = (TextView) findViewById(R.id.post_tag_content);
        selectedLabel = findViewById(R.id.post_tag_selected_label);
        mMoreView = findViewById(R.id.post_more_tag);
    }
    
    private void init() {
        this.setOnClickListener(this);
    }

    /**
     * Marks this tag as the "more" entry for good, because moreFlag is never cleared. After this,
     * setIndicator leaves the text blank, updateSate does nothing and clicks only reach the
     * listener.
     */
    public void setMore(){
        moreFlag = true;
        mMoreView.setVisibility(View.VISIBLE);
        tagContent.setText("");
    }
    
    /**
     * Keeps the selected marker in step with the activated state. GONE rather than INVISIBLE means
     * the marker takes no space while unselected.
     */
    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        if(activated) {
            selectedLabel.setVisibility(View.VISIBLE);
        } else {
            selectedLabel.setVisibility(View.GONE);
        }
    }
    
    /**
     * Copies the indicator's selection into the view. For an ordinary tag this needs setIndicator
     * first; a "more" tag never reads the indicator.
     */
    public void updateSate(){
        if(!moreFlag){
            setActivated(indicator.getSelectState());
        }
    }
    
    public void setIndicator(TagViewIndicator inidicator) {
        this.indicator = inidicator;
        // The text is shown only for ordinary tags. If setMore is called after this, it blanks the
        // text again.
        if(!moreFlag) {
            tagContent.setText(inidicator.content);
        }
    }
    
    public TagViewIndicator getIndicator() {
        return indicator;
    }
	
	public void setListener(AbilityTagContainerView.OnTagClickListener listener) {
		this.listener = listener;
	}
	
	@Override
    public void onClick(View v) {
		// The toggle and redraw happen before the listener call, so the listener already sees the
		// new selection.
		if( ! moreFlag ) {
			indicator.switchState();
			updateSate();
		}
		if(listener != null) {
			listener.onTagItemClick(moreFlag);
		}
    }

    /**
     * Selection state for one tag. selectState and stateFlag are kept in step by every constructor
     * and by switchState.
     */
    public static class TagViewIndicator implements Parcelable, Comparable<TagViewIndicator> {
		
		public static final Parcelable.Creator<TagViewIndicator> CREATOR = new Creator<PostAbilityTagView.TagViewIndicator>() {

			@Override
			public TagViewIndicator createFromParcel(Parcel source) {
				return new TagViewIndicator(source);
			}

			@Override
			public TagViewIndicator[] newArray(int size) {
				return new TagViewIndicator[size];
			}
		};
		
        public String content;
        
        private boolean selectState = false;
        
        /**
         * -1 while selected and 1 while not. Only compareTo reads it, to order tags.
         */
        private int stateFlag = 1;
        
        /**
         * Reads fields in the same order writeToParcel writes them. stateFlag is not parcelled, so
         * it is derived from the restored selection.
         */
        TagViewIndicator(Parcel dest) {
        	content = dest.readString();
        	boolean[] booleans = new boolean[1];
        	dest.readBooleanArray(booleans);
        	selectState = booleans[0];
        	stateFlag = selectState ? -1 : 1;
        }

        /**
         * stateFlag is derived from selectState here, so it matches selection from the start.
         */
        TagViewIndicator(String content, boolean selectState) {
            this.content = content;
            this.selectState = selectState;
            this.stateFlag = selectState ? -1 : 1;
        }
        
        void switchState() {
            if(!selectState) {
                selectState = true;
                stateFlag = - 1;
            } else {
                selectState = false;
                stateFlag = 1;
            }
        }

        /**
         * Orders by stateFlag ascending. For example, selected (-1) against unselected (1) gives
         * -1, so a sort puts selected tags first. Two tags with the same selection give 0,
         * whatever their content.
         */
        @Override
        public int compareTo(TagViewIndicator another) {
            
            return stateFlag > another.getStateFlag() ? 1 : stateFlag < another.getStateFlag() ? -1 : 0;
        }
        
        boolean getSelectState() {
            return selectState;
        }
        
        int getStateFlag() {
        	return stateFlag;
        }

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(content);
			dest.writeBooleanArray(new boolean[]{selectState});
		}
		
		@Override
		public boolean equals(Object o) {
			if(o != null && (o instanceof TagViewIndicator)) {
				TagViewIndicator flag = (TagViewIndicator)o;
				if(content.equals(flag.content)) {
					return true;
				}
			}
			return false;
		}
    }
}
