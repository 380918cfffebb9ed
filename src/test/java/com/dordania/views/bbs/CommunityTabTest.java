package com.dordania.views.bbs;

import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.dordania.Host;
import com.dordania.R;
import com.dordania.views.activitys.ActivitySplash;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CommunityTabTest {

    /** Splash, password login of the seeded user, the main screen. */
    static FragmentActivityMain login(Host host, String name, String password) {
        host.launch(ActivitySplash.class, 3500);
        for (int i = 0; i < 20 && !(host.current() instanceof LoginActivity); i++) {
            host.run(500);
        }
        ((ViewPager) host.current().findViewById(R.id.activity_login_logintypecomponents)).setCurrentItem(1);
        host.run(200);
        ((EditText) host.current().findViewById(R.id.fragment_password_login_inputname)).setText(name);
        ((EditText) host.current().findViewById(R.id.fragment_password_login_inputpassword)).setText(password);
        host.current().findViewById(R.id.login_button).performClick();
        host.run(2000);
        return (FragmentActivityMain) host.current();
    }

    @Test
    public void tabShowsBoardsAndPosts() {
        Host host = new Host();
        FragmentActivityMain main = login(host, "D1002", "lina123");
        main.findViewById(R.id.main_tab_community).performClick();
        host.run(2000);
        String screen = host.screen();
        System.out.println(screen);
        assertTrue(screen, screen.contains("技术交流"));
    }
}
