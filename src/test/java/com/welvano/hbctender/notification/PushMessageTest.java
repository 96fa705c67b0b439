/*
 * Robolectric tests pass data messages to MyFirebaseMessagingService as the platform would and
 * check the notification it posts, the screens its tap starts and how an open package screen
 * reacts. receive builds the message body as JSON, calls onMessageReceived and looks up the posted
 * notification by the service's counter. next runs pending main-looper work, takes the next
 * started intent and checks its screen and the two notification extras. shown returns the fragment
 * on screen, looking inside the bidding tab for its current sub-tab. setUp signs in as the chair
 * and clears earlier starts so each test sees only its own.
 */
package com.welvano.hbctender.notification;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.welvano.hbctender.R;
import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.activities.DetailsPackageActivity;
import com.welvano.hbctender.activities.LoginActivity;
import com.welvano.hbctender.activities.MainActivity;
import com.welvano.hbctender.fragments.PackageDetailFragment;
import com.welvano.hbctender.fragments.biddings.BiddingFragment;
import com.welvano.hbctender.fragments.biddings.DeployProgressFragment;
import com.welvano.hbctender.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.TenderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message: the notification it posts, what its tap opens, and the reload of the package on screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TenderServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.login("chutri", "Chutri@123");
        // Login may start activities; clearing them keeps next() from picking those up.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Hands the service a message as the platform does and returns the notification it posted. */
    private Notification receive(String receiver, int packageId, String type) {
        // The body carries the type, receiver, package id and a name built from the id; the
        // notification title is built from that name, as asserted below.
        String body = "{\"type\":\"" + type + "\",\"receiver\":\"" + receiver + "\",\"objectId\":\"" + packageId + "\",\"objectName\":\"Gói " + packageId + "\"}";
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("tender@fcm.googleapis.com").addData("title", "Có cập nhật mới").addData("body", body).build());
        // The service's notification counter is used as the id of the notification just posted.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(MyFirebaseMessagingService.Companion.getCountNotification());
    }

    private Intent next(Class<?> screen, String type, String packageId) {
        // Idling first records any activity started by work posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getStringExtra(Constants.EXTRA_NOTIFICATION_TYPE));
        assertEquals(packageId, next.getStringExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID));
        return next;
    }

    private static Fragment shown(DetailsPackageActivity details) {
        Fragment tab = details.getSupportFragmentManager().findFragmentById(R.id.frame_main);
        // The bidding tab hosts its own sub-fragments, so its current child is returned to compare
        // sub-tab classes.
        return tab instanceof BiddingFragment ? ((BiddingFragment) tab).getMChildCurrentFragment() : tab;
    }

    @Test
    public void tapWithTheAppClosedOpensThePackageThroughLoginAndTheMainScreen() throws Exception {
        // Receiver "4" is the value whose pushes open screens in these tests, unlike "6" below.
        Notification notification = receive("4", 5, "XemXetPhanCongTienDo");
        assertEquals("Dự án Gói 5", shadowOf(notification).getContentTitle().toString());
        assertEquals("Có cập nhật mới", shadowOf(notification).getContentText().toString());

        // With no task reported as running, the tap goes through Login, then Main, then the
        // package screen, and every hop carries the same type and package id.
        notification.contentIntent.send();
        Intent login = next(LoginActivity.class, "XemXetPhanCongTienDo", "5");
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        Intent main = next(MainActivity.class, "XemXetPhanCongTienDo", "5");
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent details = next(DetailsPackageActivity.class, "XemXetPhanCongTienDo", "5");
        DetailsPackageActivity activity = Robolectric.buildActivity(DetailsPackageActivity.class, details).setup().get();
        // This type opens the package at the deploy-progress sub-tab.
        TestSupport.waitFor(() -> shown(activity) instanceof DeployProgressFragment);
    }

    @Test
    public void tapWhileTheAppRunsOpensThePackageAndAnotherReceiversPushOpensNothing() throws Exception {
        // A push for receiver "6" starts nothing when tapped.
        receive("6", 5, "XemXetPhanCongTienDo").contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The app runs: its main screen is up.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        // The running task list is faked with MainActivity as its base, so the app counts as
        // running and the tap opens the package screen directly.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        receive("4", 9, "ChuyenGiaoTaiLieu").contentIntent.send();
        Intent details = next(DetailsPackageActivity.class, "ChuyenGiaoTaiLieu", "9");
        DetailsPackageActivity activity = Robolectric.buildActivity(DetailsPackageActivity.class, details).setup().get();
        // This type opens the package's detail tab instead of a bidding sub-tab.
        TestSupport.waitFor(() -> shown(activity) instanceof PackageDetailFragment);

        // A main screen already running is handed the push by the login screen instead of starting again.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)
                .putExtra(Constants.EXTRA_NOTIFICATION_TYPE, "XemXetTrinhDuyetGia")
                .putExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID, "13")).setup().get();
        // A login screen opened with push extras while the main screen runs finishes itself and
        // starts the package screen instead.
        assertTrue(login.isFinishing());
        next(DetailsPackageActivity.class, "XemXetTrinhDuyetGia", "13");
    }

    @Test
    public void openPackageReloadsWhenAPushForItArrives() {
        DetailsPackageActivity activity = Robolectric.buildActivity(DetailsPackageActivity.class, new Intent(app, DetailsPackageActivity.class)
                .putExtra(Constants.EXTRA_NOTIFICATION_TYPE, "XemXetPhanCongTienDo")
                .putExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID, "5")).setup().get();
        TestSupport.waitFor(() -> shown(activity) instanceof DeployProgressFragment);
        Fragment before = shown(activity);

        receive("4", 3, "XemXetPhanCongTienDo");
        shadowOf(Looper.getMainLooper()).idle();
        // A push for another package leaves the same fragment instance on screen.
        assertSame(before, shown(activity));

        // A push for the package on screen reloads it and rebuilds the sub-tab the type names.
        receive("4", 5, "CapNhatPhanCongTienDo");
        // A push for the package on screen replaces the sub-tab with a new DeployProgressFragment
        // instance, even though the type differs from the one that opened it.
        TestSupport.waitFor(() -> shown(activity) != before && shown(activity) instanceof DeployProgressFragment);
    }
}
