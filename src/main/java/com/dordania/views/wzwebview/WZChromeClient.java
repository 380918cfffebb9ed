/*
 * Handles full-screen custom views from the page, such as video. Showing one records the callback
 * and calls toggledFullScreen. Hiding calls toggledStandardScreen and then releases the callback;
 * the page can request it, or a video finishing or failing triggers it. toggledFullScreen,
 * toggledStandardScreen and closeWindow are empty in this class, so screen changes and window
 * closing happen only where a subclass overrides them.
 */
package com.dordania.views.wzwebview;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class WZChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * Set while a custom view is shown and null otherwise; onHideCustomView reads and clears it.
     */
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // The view must be a FrameLayout or this cast throws ClassCastException. Listeners are
        // attached only when its focused child is a VideoView.
        FrameLayout frameLayout = (FrameLayout) view;
        View focusView = frameLayout.getFocusedChild();
        if (focusView instanceof VideoView) {
            VideoView videoView = (VideoView) focusView;
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
        }
        mCustomViewCallback = customViewCallback;
        toggledFullScreen(true);
    }
    
    @Override
    public void onHideCustomView() {
        toggledStandardScreen(false);
        IX5WebChromeClient.CustomViewCallback callback = mCustomViewCallback;
        // Cleared before the callback runs, so a second hide, such as onError after onCompletion,
        // finds null and does not notify the callback again.
        mCustomViewCallback = null;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        onHideCustomView();
        return false;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
    }

    @Override
    public void onCloseWindow(WebView webView) {
        closeWindow(webView);
    }
    
    /**
     * 屏幕切换成横拍
     * @param isPlayVideo
     */
    public void toggledFullScreen(boolean isPlayVideo) {
    }
    
    /**
     * 屏幕切换成正常
     * @param needFullScreen
     */
    public void toggledStandardScreen(boolean needFullScreen) {
    }
    
    public void closeWindow(WebView webView) {
    }

}
