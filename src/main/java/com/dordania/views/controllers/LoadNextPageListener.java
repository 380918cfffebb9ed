/*
 * Declares one callback that receives the view whose scrolling triggered it.
 */
package com.dordania.views.controllers;

import android.view.View;

/**
 * @Description 监听滑到底部加载下一页
 */

public interface LoadNextPageListener {
    void onLoadNextPage(View view);
}
