/*
 * Brings the app to the scene tab's home page and fires its buttons without running any script.
 * The constructor logs in, switches to the scene tab and checks the web view's URL. buttons()
 * fetches the page's HTML again from that URL and pulls each button's message out of its skip(...)
 * call; tap() picks the n-th message for a label and call() hands it to the bridge inside an
 * onPageSkip envelope, then runs the host.
 */
package com.dordania.views.scene;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.fragments.FragmentScene;
import com.dordania.views.wzwebview.WebViewJavascriptBridge;

import org.robolectric.Shadows;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The scene tab's home page, as a user reaches it: splash, password login, the scene tab. The host
 * runs no script, so a tap on one of the page's buttons is made as its script would make it: the
 * button's message goes to the page's bridge (onPageSkip).
 */
public class ScenePage {

    private final Host host;
    public final FragmentActivityMain main;
    private final FragmentScene scene;

    public ScenePage(Host host, String loginName, String password) {
        this.host = host;
        main = host.login(loginName, password);
        // The tab switch needs a host run before the scene fragment and its web view exist.
        main.findViewById(R.id.main_tab_scene).performClick();
        host.run(500);
        scene = (FragmentScene) main.getSupportFragmentManager().findFragmentByTag(FragmentScene.class.getName());
        assertEquals(host.server.baseUrl() + "/web/scene", webView().getUrl());
    }

    private WebView webView() {
        // The WebView is the first child of the wv_scene_view container.
        return (WebView) ((ViewGroup) scene.getView().findViewById(R.id.wv_scene_view)).getChildAt(0);
    }

    /** The page as the web view loads it now. */
    public String html() throws Exception {
        // The HTML is fetched again from the web view's URL rather than taken from the web view.
        Scanner in = new Scanner(new URL(webView().getUrl()).openStream(), "UTF-8").useDelimiter("\\A");
        return in.next();
    }

    /** The messages of the page's buttons named text, in the page's order. */
    public List<String> buttons(String text) throws Exception {
        List<String> messages = new ArrayList<String>();
        // The label text goes into the pattern unquoted, so any regex characters in it act as
        // regex. A button written as skip({pageName:'x'})">label< gives the message
        // {pageName:'x'}; the message may not contain a double quote.
        Matcher button = Pattern.compile("skip\\((\\{pageName:[^\"]*\\})\\)\">" + text + "<").matcher(html());
        while (button.find()) {
            messages.add(button.group(1));
        }
        return messages;
    }

    /** Taps the page's n-th button named text: its script hands the message to the bridge. */
    public void tap(String text, int n) throws Exception {
        List<String> messages = buttons(text);
        // Asking for a button past the last one fails with the label, the index and the messages
        // that were found.
        assertTrue(text + " " + n + " in " + messages, n < messages.size());
        call(messages.get(n));
    }

    /** A bridge call of the page's script, as it makes it: callHandler('onPageSkip', message). */
    public void call(String message) {
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) Shadows.shadowOf(webView()).getJavascriptInterface("_WebViewJavascriptBridge");
        // Wraps the message in the handler envelope the bridge expects.
        bridge._handleMessageFromJs("{handlerName:'onPageSkip',data:" + message + "}");
        // Runs 1500 so the opened page is current before the caller checks it.
        host.run(1500);
    }
}
