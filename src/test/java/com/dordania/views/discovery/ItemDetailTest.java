package com.dordania.views.discovery;

import android.view.View;
import android.view.ViewGroup;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.components.FloatView;
import com.dordania.views.components.WaterMarkView;
import com.dordania.views.components.player.WzMediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import talrofen.androiddownloader.AndroidDownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An item of each kind opens in the detail screen with its content from the stand-in: the web
 * page in the web view (with a learn log that the open page keeps updating), the PDF downloaded
 * whole, the video and the audio set up in the player from their addresses (a learn log once
 * played, and the video's progress once played to its end), each with its size and length. A web page or PDF shows the user's watermark, and an
 * item's quiz button opens its quiz page. A PDF that can't be fetched is told with a toast.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ItemDetailTest {

    private static final long LINA = 10002;

    private Host host;

    /** Leaves the item, which ends its learn log's updates. */
    @After
    public void leaveItem() {
        if (host != null && host.current() instanceof ActivityDiscoveryDetail) {
            host.current().finish();
            host.run(500);
        }
    }

    private Host open(String module, String item) {
        host = new Host();
        DiscoveryHomeTest.openDiscovery(host, "D1002", "lina123");
        DiscoveryHomeTest.openItem(host, module, item);
        assertTrue(host.screen(), host.current() instanceof ActivityDiscoveryDetail);
        return host;
    }

    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            in.close();
        }
    }

    @Test
    public void webPage() throws Exception {
        Host host = open("新员工培训", "欢迎加入多达尼亚");
        android.webkit.WebView web = find(host.current().getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(host.server.baseUrl() + "/discover/page-101.html", url);
        assertTrue(get(url).contains("<h1>欢迎加入多达尼亚</h1>"));
        assertEquals(1, host.server.state.learnOf(LINA, 101).getLearnCnt());
        host.run(6000);
        assertTrue(host.server.state.learnOf(LINA, 101).getLearnDuration() > 0);
    }

    @Test
    public void watermarkAndQuiz() {
        Host host = open("新员工培训", "欢迎加入多达尼亚");
        WaterMarkView watermark = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(host.current().getWindowManager())).getViews()) {
            watermark = view instanceof WaterMarkView ? (WaterMarkView) view : watermark;
        }
        assertNotNull(watermark);
        assertTrue(DiscoveryHomeTest.findText(watermark, "李娜  13800000002 ") != null);

        View quiz = null;
        ViewGroup content = (ViewGroup) host.current().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            quiz = content.getChildAt(i) instanceof FloatView ? content.getChildAt(i) : quiz;
        }
        assertEquals(View.VISIBLE, quiz.getVisibility());
        quiz.performClick();
        host.run(1000);
        assertEquals(ActivityWebPageView.class, host.current().getClass());
        assertEquals(host.server.baseUrl() + "/discover/quiz-101.html", host.current().getIntent().getStringExtra("webUrl"));
        host.current().finish();
        host.run(300);
    }

    @Test
    public void pdf() throws Exception {
        Host host = open("新员工培训", "员工手册");
        host.run(3000);
        assertTrue(host.screen(), host.screen().contains("100%"));
        byte[] served = new URL(host.server.baseUrl() + "/discover/doc-102.pdf").openStream().readAllBytes();
        File file = new File(AndroidDownloader.getInstance().getFilePath("document", md5(served), "pdf"));
        assertEquals(served.length, file.length());
    }

    /** With the stand-in gone, a PDF that can't be fetched says so instead of loading on. */
    @Test
    public void pdfUnreachable() {
        host = new Host();
        DiscoveryHomeTest.openDiscovery(host, "D1002", "lina123");
        DiscoveryHomeTest.tap(host, "新员工培训", 1500);
        host.server.stop();
        DiscoveryHomeTest.tapRow(host, "员工手册", 3000);
        assertTrue(host.screen(), host.current() instanceof ActivityDiscoveryDetail);
        assertTrue(ShadowToast.showedToast("文件下载失败~"));
    }

    @Test
    public void video() {
        Host host = open("产品知识", "产品演示视频");
        assertTrue(host.screen(), host.screen().contains("9.73KB\n00时00分02秒"));
        WzMediaPlayer player = (WzMediaPlayer) host.current().findViewById(R.id.fragment_media_mediaplayer);
        assertEquals(host.server.baseUrl() + "/discover/video-103.avi", player.getCurrentUrl());
        player.startButton.performClick();
        host.run(1000);
        assertNotNull(host.screen(), host.server.state.learnOf(LINA, 103));
        // played to its end, then left: its progress recorded (the furthest, its two seconds)
        for (int i = 0; i < 20 && host.server.state.playProgress(LINA, 103)[1] == 0; i++) {
            host.run(500);
        }
        host.current().finish();
        host.run(500);
        assertEquals(2, host.server.state.playProgress(LINA, 103)[1]);
    }

    @Test
    public void audio() {
        Host host = open("产品知识", "销售话术音频");
        assertTrue(host.screen(), host.screen().contains("31.29KB\n00时00分02秒"));
        WzMediaPlayer player = (WzMediaPlayer) host.current().findViewById(R.id.fragment_media_mediaplayer);
        assertEquals(host.server.baseUrl() + "/discover/audio-104.wav", player.getCurrentUrl());
        player.startButton.performClick();
        host.run(1000);
        assertNotNull(host.screen(), host.server.state.learnOf(LINA, 104));
    }

    private static android.webkit.WebView find(android.view.View root) {
        if (root instanceof android.webkit.WebView) {
            return (android.webkit.WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.webkit.WebView found = find(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String md5(byte[] data) throws Exception {
        return java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(data));
    }
}
