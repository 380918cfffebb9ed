/*
 * Lays tag views out left to right with fixed spacing and wraps to a new row when a tag would pass
 * the right edge. onMeasure works out each child's rectangle into finalChildren, and onLayout only
 * places children at those rectangles. With folding on (the default), rows that would pass the
 * measured height are dropped and the last kept tag is turned into a "more" tag. With folding off,
 * the height grows to fit every row. tagStates holds one TagViewIndicator per tag added by
 * setDatas, which feeds getSelectedTags and notifyStateChanged.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *  能力标签项目容器
 *
 *  行之间和列之间采用固定间隔
 */
public class AbilityTagContainerView extends RelativeLayout {

    //接口回调
    public interface OnTagClickListener {
        void onTagItemClick(boolean singleHasCheck);
    }

    public static int counter = 0;

    //标签状态的索引
    private List<PostAbilityTagView.TagViewIndicator> tagStates = null;

    //测量后的孩子结构
    private List<PreMeasuredView> finalChildren = null;

    //接口回调
    private OnTagClickListener tagClickedListener = null;

    //间距
    private int border_space = 0;
    private int tag_space = 0;

    //是否开启折叠样式
    private boolean isFolding = true;


    public AbilityTagContainerView(Context context) {
        this(context, null);
    }

    public AbilityTagContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbilityTagContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Spacing is converted from dp to pixels by screen density; at density 2.0 the border is
        // 24 px and the gap between tags is 30 px.
        border_space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tag_space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        tagStates = new ArrayList<>();
        finalChildren = new ArrayList<>();


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout's onMeasure measures the children, so their measured sizes below are
        // valid.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //重置数据
        finalChildren.clear();

        //预声明
        PreMeasuredView tempHolder = null;
        int startX = border_space;
        int startY = border_space;
        // bottomEdge keeps one tag_space free at the bottom, and rightEdge keeps one border_space
        // free at the right.
        int rightEdge = getMeasuredWidth() - border_space;
        int bottomEdge = getMeasuredHeight() - tag_space;
        int childCount = getChildCount();

        int curTagW = 0;
        int curTagH = 0;
        int toX = 0;
        int toY = 0;

        //遍历子集合
        boolean moreFlag = false;
        for(int i = 0; i < childCount; i++){
            View child = getChildAt(i);
            curTagW = child.getMeasuredWidth();
            curTagH = child.getMeasuredHeight();
            toX = startX + curTagW;
            toY = startY + curTagH;

            //触碰到右边界
            if (toX > rightEdge){
                //缺少记录,主动抛异常
                if (tempHolder == null){
                    try {
                        throw new Exception("Children measured error!");
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                startX = border_space;
                startY = tempHolder.bottom + tag_space;
                toX = startX + curTagW;
                toY = startY + curTagH;
                //启用折叠样式后的处理
                if (isFolding && toY > bottomEdge){
                    moreFlag = true;
                    break;
                }
            }
            //只存储测量视图的信息，并记录对应的测量数据，暂不添加
            tempHolder = new PreMeasuredView(child, startX, startY, toX, toY);
            finalChildren.add(tempHolder);
            startX = toX + tag_space;
        }

        if (isFolding){
            //删除自身全部的孩子,重新添加需要展示的视图
            removeAllViewsInLayout();
            int len = finalChildren.size();
            if (moreFlag){
                //最后一个元素加工
                PreMeasuredView lastHolder = finalChildren.get(len - 1);
                // setToMore casts the child to PostAbilityTagView.
                lastHolder.setToMore();
            }
            //所有需要展示的视图
            for(int j = 0; j < len; j++){
                PreMeasuredView view = finalChildren.get(j);
                addView(view.child);
            }
        }else if (!finalChildren.isEmpty()){
            // Without folding, the height becomes the last tag's bottom plus tag_space; the width
            // stays as measured.
            setMeasuredDimension(getMeasuredWidth(), finalChildren.get(finalChildren.size() - 1).bottom + tag_space);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //按测量时记录的位置摆放孩子
        for(PreMeasuredView caches : finalChildren){
            // Coordinates are pixels relative to this container, as computed in onMeasure.
            caches.child.layout(caches.left, caches.top, caches.right, caches.bottom);
        }
    }

    /**
     * Adds one selectable PostAbilityTagView per string. tagStates is reset, but child views
     * already present are kept.
     */
    public void setDatas(List<String> datas) {
        if (datas != null) {
            tagStates.clear();
            for(String tagStr : datas){
                this.initChild(tagStr);
            }
            this.postInvalidate();
        }
    }

    /**
     * 专门针对发贴文章内容中的能力标签,解析类
     */
    public void setDatasWithoutIndicator(List<String> datas) {
        // These tag views carry no indicator, so tagStates is left empty and getSelectedTags
        // returns an empty list.
        if(datas != null){

            tagStates.clear();
            for(String tagStr : datas){
                PostContentTagView tagView = new PostContentTagView(getContext());
                tagView.setTagContent(tagStr);
                addView(tagView);
            }
            this.postInvalidate();
        }
    }

    /**
     *  设定布局间距
     * @param borderSpace  DP
     * @param tagSpace  DP
     */
    public void setLayoutSpace(float borderSpace, float tagSpace) {
        // A negative value is printed as an exception and ignored, keeping the earlier spacing;
        // this method does not itself request a new measure.
        if (borderSpace >= 0) {
            border_space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderSpace, getResources().getDisplayMetrics());
        } else {
            try {
                throw new Exception("borderSpace 必须大于0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (tagSpace >= 0) {
            tag_space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tagSpace, getResources().getDisplayMetrics());
        } else {
            try {
                throw new Exception("tagSpace 必须大于0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加孩子结构
     */
    private void initChild(String content) {

        //绑定状态指示器
        final PostAbilityTagView.TagViewIndicator indicator = new PostAbilityTagView.TagViewIndicator(content, false);
        // The same indicator instance is held both here and by the view, starting unselected.
        tagStates.add(indicator);
        //创建子元素
        PostAbilityTagView tagView = new PostAbilityTagView(getContext());
        tagView.setIndicator(indicator);
        // The listener is read at creation time, so setTagClickedListener must be called before
        // setDatas for these tags to get it.
        tagView.setListener(tagClickedListener);
        addView(tagView);
    }

    /**
     * 状态改变后同步状态数据
     */
    public void notifyStateChanged(final ArrayList<PostAbilityTagView.TagViewIndicator> statesIndicator) {
        // Indicators are matched to children by index, so statesIndicator needs at least
        // getChildCount() entries and every child must be a PostAbilityTagView.
        tagStates.clear();
        tagStates.addAll(statesIndicator);
        for(int i = 0; i < getChildCount(); i++){
            PostAbilityTagView tagView = (PostAbilityTagView) getChildAt(i);
            tagView.setIndicator(statesIndicator.get(i));
            tagView.updateSate();
        }
        postInvalidate();
    }


    /**
     * 获取状态指示的数据
     */
    public List<PostAbilityTagView.TagViewIndicator> getStateIndicators() {
        // Returns the live list, not a copy, so later setDatas or notifyStateChanged calls change
        // what callers hold.
        return tagStates;
    }

    /**
     * 获取当前已经选中的标签
     */
    public List<String> getSelectedTags(){
        List<String> selectedTags = new ArrayList<>();
        for(PostAbilityTagView.TagViewIndicator caches : tagStates){
            if(caches.getSelectState()){
                selectedTags.add(caches.content);
            }
        }
        return selectedTags;
    }

    /**
     * 设置是否开启折叠效果
     */
    public void setIsFolding(boolean isFolding){
        this.isFolding = isFolding;
    }

    public void setTagClickedListener(OnTagClickListener tagClickedListener) {
        this.tagClickedListener = tagClickedListener;
    }

    /**
     * A child paired with the rectangle onMeasure chose for it, kept until the next measure clears
     * finalChildren.
     */
    private class PreMeasuredView{

        public int left, top, right, bottom;

        public View child = null;

        PreMeasuredView(View _child, int _left, int _top, int _right, int _bottom){
            child = _child;
            left = _left;
            top = _top;
            right = _right;
            bottom = _bottom;
        }

        void setToMore(){
            if (child != null){
                ((PostAbilityTagView) child).setMore();
            }
        }
    }

}
