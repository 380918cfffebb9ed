/*
 * Logs in through the shared login helper and checks the watermark text built from the account. It
 * then makes the manager read the account again and checks that the text stays the same.
 */
package com.dordania.managers;

import com.dordania.DordaNiaApplication;
import com.dordania.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The detail pages' watermark (name and first mobile number) comes from the account that login
 * stores, and from the same account as the splash screen reads it back on a later start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountManagerTest {

    @Test
    public void watermarkShowsTheStoredAccountsNameAndNumber() {
        Host host = PushManagerTest.login("13800000002", "lina123");
        AccountManager accounts = DordaNiaApplication.getSelf().getAccountManager();
        assertTrue(accounts.isShowWaterMark());
        assertEquals("李娜  13800000002 ", accounts.getWaterMarkTxt());

        // Keeping the old object lets assertNotSame prove that getAccount replaced the cached
        // account with a newly read one, so the second watermark check covers the read-back path.
        Object stored = accounts.getAccUser();
        accounts.getAccount();
        host.run(300);
        assertNotSame(stored, accounts.getAccUser());
        assertEquals("李娜  13800000002 ", accounts.getWaterMarkTxt());
    }
}
