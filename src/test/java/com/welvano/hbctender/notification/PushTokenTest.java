/*
 * Drives the push-token tasks against a stub server that is started before each test and stopped
 * after it, and checks the requests the server counts by path. Each registration sets the Android
 * id that Robolectric reports, runs the update task, and reads back the device id the task stored
 * in shared preferences. The test then uses that id to build the delete path for that device.
 */
package com.welvano.hbctender.notification;

import android.content.Context;
import android.provider.Settings;

import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.api.models.StringOutput;
import com.welvano.hbctender.tasks.LogoutTask;
import com.welvano.hbctender.tasks.UpdateGcmTokenTask;
import com.welvano.hbctender.utils.Constants;
import com.welvano.hbctender.utils.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.TenderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The push token: registered with the server for the device, replaced when the device id changes, removed on logout. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TenderServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Registers the stored token as the device with this Android id; returns the device id sent. */
    private String register(String androidId) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // The task must report success, and the cast relies on its result being a StringOutput.
        assertTrue(((StringOutput) TestSupport.run(l -> new UpdateGcmTokenTask(context, l))).success);
        return SharedPreferenceHelper.getInstance().get(Constants.PREFS_DEVICE_ID);
    }

    @Test
    public void tokenIsRegisteredReplacedWithTheDeviceAndRemovedOnLogout() {
        TestSupport.login("chutri", "Chutri@123");
        // With no token stored yet, the task yields null and sends nothing to the server.
        assertNull(TestSupport.run(l -> new UpdateGcmTokenTask(context, l)));
        assertEquals(0, server.requestCount("pushnotification"));

        // The token is stored first, because without it the task sends nothing, as the lines above
        // show.
        SharedPreferenceHelper.getInstance().set(Constants.PREFS_GCM_TOKEN, "fcm-token");
        String first = register("a1b2c3d4e5f60718");
        String second = register("0f1e2d3c4b5a6978");
        // Registering under a new Android id deletes the first device's registration exactly once.
        assertEquals(1, server.requestCount("pushnotification/" + first + "/delete"));
        // Logout deletes the second device's registration once and sends one logout request.
        TestSupport.run(l -> new LogoutTask(context, l));
        assertEquals(1, server.requestCount("pushnotification/" + second + "/delete"));
        assertEquals(1, server.requestCount("logout"));
    }
}
