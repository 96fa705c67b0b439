/*
 * Tests the main screen after a real login. open logs in through TestSupport.login, builds the
 * screen from the intent login started, and waits for the two permission requests before anything
 * is checked. The drawer's headers live in the static list in Constants, and the child adapter
 * lives in MainActivity.Companion. Both keep whatever the last built screen put there, so one test
 * can compare two users in turn.
 */
package com.welvano.hbctender.activities;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welvano.hbctender.R;
import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.models.MenuItem;
import com.welvano.hbctender.utils.Constants;
import com.welvano.hbctender.utils.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.TenderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: drawer by permission, header, profile, unread badge, logout; and the stored-session start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TenderServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    private MainActivity open(String userName, String password) {
        // login clears any stored session first, so every open really logs in again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.login(userName, password)).setup().get();
        // Waits until the server has seen both permission requests that the drawer is built from.
        TestSupport.waitFor(() -> server.requestCount("biduserbtgdpermissions") > 0 && server.requestCount("bidusertpdtpermissions") > 0);
        return main;
    }

    /**
     * Reads the shared static header list, so it reflects whichever screen last filled it.
     */
    private static List<MainActivity.MenuItemEnum> menu() {
        List<MainActivity.MenuItemEnum> ids = new ArrayList<>();
        for (MenuItem item : Constants.Companion.getListDataHeader()) ids.add(item.getId());
        return ids;
    }

    @Test
    public void drawerShowsTheMenuItemsThePermissionsAllow() {
        MainActivity admin = open("admin", "Admin@123");
        // Admin gets all four headers; the report header at index 3 has 12 children.
        assertEquals(List.of(MainActivity.MenuItemEnum.PACKAGE_MENU, MainActivity.MenuItemEnum.PACKAGE_NOTIFICATION,
                MainActivity.MenuItemEnum.PROFILE_MENU, MainActivity.MenuItemEnum.REPORT_MENU), menu());
        assertEquals(12, MainActivity.Companion.getMLeftMenuExpandAdapter().getChildrenCount(3));
        admin.finish();

        MainActivity chair = open("chutri", "Chutri@123");
        // The same static list now holds only two headers, so it was rebuilt for the second user
        // rather than added to.
        assertEquals(List.of(MainActivity.MenuItemEnum.PACKAGE_MENU, MainActivity.MenuItemEnum.PACKAGE_NOTIFICATION), menu());
        assertEquals("Lê Thu Hà", ((TextView) chair.findViewById(R.id.mTvNameMain)).getText().toString());
    }

    @Test
    public void profileShowsTheStoredUser() {
        MainActivity main = open("admin", "Admin@123");
        ((ExpandableListView) main.findViewById(R.id.list_menu)).performItemClick(null, 2, 0);
        main.onDrawerClosed(main.findViewById(R.id.layout_left_menu));
        TestSupport.waitFor(() -> main.findViewById(R.id.mTvEmail) != null);
        assertEquals("admin@tender.local", ((TextView) main.findViewById(R.id.mTvEmail)).getText().toString());
    }

    @Test
    public void badgeShowsTheServersUnreadCount() {
        MainActivity main = open("chutri", "Chutri@123");
        // After the left nav tap, the wait ends once the notification header at index 1 holds the
        // server's count of 3.
        main.findViewById(R.id.imv_nav_left).performClick();
        TestSupport.waitFor(() -> menu().size() > 1 && Constants.Companion.getListDataHeader().get(1).getTotalNotifi() == 3);
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        MainActivity main = open("chutri", "Chutri@123");
        // An expired token is stored before logging out. The session is still cleared, and the
        // server counts exactly one logout request.
        SharedPreferenceHelper.getInstance().set(Constants.getPREF_SESSION_ID(), "expired-token");
        main.findViewById(R.id.btnLogout).performClick();
        // Logout asks first; the positive button of the latest dialog confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(main::isFinishing);
        assertNull(SharedPreferenceHelper.getInstance().get(Constants.getPREF_SESSION_ID()));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.requestCount("logout"));
    }

    @Test
    public void storedSessionGoesStraightToTheMainScreen() {
        // login leaves a session stored. A fresh login screen then finishes at once and starts the
        // main screen, and the server still counts only the one earlier login.
        TestSupport.login("chutri", "Chutri@123");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.requestCount("login"));
    }
}
