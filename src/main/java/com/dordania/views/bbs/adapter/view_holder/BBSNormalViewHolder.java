/*
 * Passes TYPE_NORMAL and the fragment manager to BBSPostItemViewHolder. Its empty initSubView hook
 * means this row adds nothing to the post's common layout.
 */
package com.dordania.views.bbs.adapter.view_holder;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewStub;

/**
 * 帖子列表用的纯文字ViewHolder：共用的帖子条目由基类绑定，内容区域的stub不展开
 */
public class BBSNormalViewHolder extends BBSPostItemViewHolder {

    public BBSNormalViewHolder(View itemView, FragmentManager fragmentManager) {
        super(itemView, TYPE_NORMAL, fragmentManager);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        // 文字帖子只有正文，没有图片或视频面板
    }
}
