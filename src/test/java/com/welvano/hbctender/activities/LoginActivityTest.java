/*
 * Tests the login screen against a fresh server replacement, started before each test and stopped
 * after it. A good login stores the session data and hands over to the main screen. A newer store
 * version brings up a dialog. A blank field sends nothing, and a wrong password stores no session.
 * typeAndLogin builds the screen, fills both fields and clicks without waiting, so each test
 * chooses what to wait for.
 */
package com.welvano.hbctender.activities;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.welvano.hbctender.R;
import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.utils.Constants;
import com.welvano.hbctender.utils.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.TenderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private TenderServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // stop waits for the tasks to end, so no reply reaches the next test's screens.
        TestSupport.stop(server);
    }

    private LoginActivity typeAndLogin(String userName, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mEdtUserName)).setText(userName);
        ((EditText) activity.findViewById(R.id.mEdtPassword)).setText(password);
        // The click only starts the login, so the result has not arrived when this returns.
        activity.findViewById(R.id.mBtnLogin).performClick();
        return activity;
    }

    @Test
    public void loginStoresTheSessionAndOpensTheMainScreen() {
        LoginActivity activity = typeAndLogin("chutri", "Chutri@123");
        TestSupport.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance();
        // The expected values match the seeded user chutri on the server replacement: user id 4,
        // stored as an int, and employee id "104", stored as a string.
        assertNotNull(prefs.get(Constants.getPREF_SESSION_ID()));
        assertEquals(4, prefs.getInt(Constants.PREF_USER_ID));
        assertEquals("104", prefs.get(Constants.Companion.getPREF_EMPLOYEES_ID()));
        assertNotNull(prefs.get(Constants.Companion.getPREF_USER_PROFILE()));
        assertNotNull(prefs.get(Constants.PREF_GENERAL_DATA));

        // Waiting for a bidopportunity/filter request shows that the main screen goes on to load
        // packages with what login stored.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        TestSupport.waitFor(() -> server.requestCount("bidopportunity/filter") > 0);
    }

    @Test
    public void aNewerStoreVersionIsAnnounced() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Moves the looper clock on 600 ms, which runs anything posted with a delay up to then,
        // before waiting for the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The message must name the newer version, 1.1.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.1"));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        typeAndLogin("", "x");
        // Checked straight after the click, without running the looper: an empty user name sends
        // no request at all.
        assertEquals(0, server.requestCount("login"));
        LoginActivity activity = typeAndLogin("chutri", "wrong");
        // The wrong password does reach the server, exactly once, and ends in a dialog.
        TestSupport.waitFor(() -> server.requestCount("login") == 1 && ShadowDialog.getLatestDialog() != null);
        // No session id is stored after the refusal.
        assertNull(SharedPreferenceHelper.getInstance().get(Constants.getPREF_SESSION_ID()));
    }
}
