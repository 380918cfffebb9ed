/*
 * Shows the users who marked a post helpful as one line of text: a leading icon, each user name as
 * a clickable span separated by "、 ", and a closing phrase after the last name. setData stores the
 * list reference and rebuilds at once. notifyDataSetChanged reads each name from DireWolf, so
 * calling it again picks up names fetched since. A tap on a name reports that user's index in data
 * to the OnItemClickListener.
 */
package com.dordania.views.bbs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.direwolf.DireWolf;
import com.dordania.protocols.modes.community.PostHelpfulUser;
import com.dordania.views.bbs.interf.SpannableClickable;

import java.util.List;

/**
 * 觉得有用的用户列表
 */
public class HelpFulListView extends TextView{
    /**
     * Held by reference, not copied; null or an empty list renders empty text with no icon.
     */
    private List<PostHelpfulUser> data;
    private OnItemClickListener onItemClickListener;
    private int itemColor;
    private int itemSelectorColor;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public HelpFulListView(Context context) {
        super(context);
    }


    public HelpFulListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }


    public HelpFulListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }
    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.PraiseListView, 0, 0);
        try {
            // Same PraiseListView styleable, with black_333333 and text_CCCCCCC as defaults; the
            // single-argument constructor leaves both at 0.
            this.itemColor = a.getColor(0, getResources().getColor(R.color.black_333333));
            this.itemSelectorColor = a.getColor(1, getResources().getColor(R.color.text_CCCCCCC));
        } finally {
            a.recycle();

        }
    }

    public List<PostHelpfulUser> getData() {
        return data;
    }

    public void setData(List<PostHelpfulUser> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if(data != null && data.size() > 0) {
            stringBuilder.append(setImageSpan());
            for (int i = 0; i < data.size(); i++) {
                PostHelpfulUser item = data.get(i);
                // Null entries are skipped but keep their index, so positions match data; a null
                // last entry also leaves out the closing phrase.
                if (item != null) {
                    // The name is the one DireWolf holds for the user now (empty until it is
                    // fetched); position is the index in data.
                    String userName = DireWolf.getInstance().getUserV2(item.getHelpFulUserId()).getUserName();
                    stringBuilder.append(setClickableSpan(userName != null ? userName : "", i));
                    // For users A, B, C this yields the icon, then "A、 B、 C等人觉得有用。".
                    if (i != data.size() - 1) {
                        stringBuilder.append("、 ");
                    } else {
                        stringBuilder.append("等人觉得有用。");
                    }
                }
            }
        }

        setText(stringBuilder);
        // The movement method lets the spans receive taps; it is given itemSelectorColor.
        setMovementMethod(new BBSMovementMethod(itemSelectorColor));
    }
    private SpannableString setImageSpan(){
        // The image covers only the first space; the second separates the icon from the first
        // name.
        String text = "  ";
        SpannableString imgSpanText = new SpannableString(text);
        imgSpanText.setSpan(new ImageSpan(DordaNiaApplication.getSelf(), R.drawable.wz_bbs_post_icon_help_numbers, ImageSpan.ALIGN_BASELINE),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return imgSpanText;
    }

    @NonNull
    private SpannableString setClickableSpan(String textStr, final int position) {
        SpannableString subjectSpanText = new SpannableString(textStr);
        subjectSpanText.setSpan(new SpannableClickable(itemColor) {
            @Override
            public void onClick(View widget) {
                if (onItemClickListener != null) {
                    // position was captured when the span was built, so it is the index as of the
                    // last rebuild.
                    onItemClickListener.onClick(position);
                }
            }
        }, 0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }

    public interface OnItemClickListener{
        void onClick(int position);
    }
}
