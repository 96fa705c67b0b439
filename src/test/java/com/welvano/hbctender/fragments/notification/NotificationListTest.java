/*
 * Robolectric test of the notification list in the main screen against a stub server, as a user
 * who is not the chair. It opens the list by choosing the menu item and closing the drawer, checks
 * the first page of ten and the read markers, then scrolls to load the second page. Tapping an
 * unread row marks it read on screen and on the server and starts the package screen with the
 * notification's type and package id. Tapping a read row whose package is gone shows an alert and
 * sends no read call. Finally it creates a new notification as the chair by swapping the stored
 * session token, restores the token and triggers pull-to-refresh.
 */
package com.welvano.hbctender.fragments.notification;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvano.hbctender.R;
import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.activities.DetailsPackageActivity;
import com.welvano.hbctender.activities.MainActivity;
import com.welvano.hbctender.api.models.GetNumberNotificationOutput;
import com.welvano.hbctender.api.models.LoginOutput;
import com.welvano.hbctender.api.objects.LoginInput;
import com.welvano.hbctender.tasks.GetTotalNotificationTask;
import com.welvano.hbctender.tasks.LoginTask;
import com.welvano.hbctender.tasks.SendPriceApprovalToTenderDepartmentTask;
import com.welvano.hbctender.utils.Constants;
import com.welvano.hbctender.utils.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.TenderServer;

import static com.welvano.hbctender.TestSupport.row;
import static com.welvano.hbctender.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification list: pages newest first, a tap marks it read and opens its package, pull to refresh shows new ones. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {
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

    /**
     * Unread count is read through the real task, so it reflects what the server holds for the
     * signed-in session.
     */
    private int unread() {
        return ((GetNumberNotificationOutput) TestSupport.run(l -> new GetTotalNotificationTask(context, l))).result;
    }

    @Test
    public void listPagesNewestFirstAndATapMarksItReadAndOpensItsPackage() {
        TestSupport.login("nhanvien", "Nhanvien@123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.Companion.setMSelectedMenuItems(MainActivity.MenuItemEnum.PACKAGE_NOTIFICATION);
        // The main screen switches content when the drawer closes, so the selected menu item is
        // set first and the close callback is then called directly.
        main.onDrawerClosed(main.findViewById(R.id.layout_left_menu));
        TestSupport.waitFor(() -> main.findViewById(R.id.mRcNotification) != null
                && ((RecyclerView) main.findViewById(R.id.mRcNotification)).getAdapter().getItemCount() == 10);
        RecyclerView list = main.findViewById(R.id.mRcNotification);
        assertEquals("Nhà thi đấu Phú Thọ", text(row(list, 0), R.id.mTvName));
        assertEquals("Trung tâm thương mại Ánh Dương", text(row(list, 1), R.id.mTvName));
        // Row 0 is already read and row 1 is unread, shown by the unread dot's visibility.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.viewUnRead).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.viewUnRead).getVisibility());

        // The list needs a real size before a scroll can reach its end; scrolling far past it
        // triggers the next page, which brings the total from 10 to 12.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        list.scrollBy(0, 100000);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Gói thầu thi công tổng thể đã thông báo triển khai", text(row(list, 11), R.id.mTvDes));

        // An unread one: marked read here and on the server, and its package opens at the type's tab.
        assertEquals(5, unread());
        // Earlier starts are cleared so that the peek below sees only the activity this tap
        // starts.
        shadowOf(main).clearNextStartedActivities();
        row(list, 1).performClick();
        // Both the start and the hidden dot are awaited, since the read call and the navigation
        // can finish in either order.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
                && row(list, 1).findViewById(R.id.viewUnRead).getVisibility() == View.GONE);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsPackageActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("XemXetPhanCongTienDo", details.getStringExtra(Constants.EXTRA_NOTIFICATION_TYPE));
        assertEquals("5", details.getStringExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID));
        assertEquals(4, unread());

        // A read one whose package is gone: no read call, and the package is not found.
        row(list, 0).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Không tìm thấy gói thầu!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertNull(shadowOf(main).getNextStartedActivity());
        // No request went to this path, so the already-read row triggered no read call.
        assertEquals(0, server.requestCount("bidusernotification/20/"));

        // The chair sends a price approval to this user; pulling down reloads the first page, newest on top.
        SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance();
        // The user's token is saved so the list can go on as this user after the chair acts.
        String session = prefs.get(Constants.getPREF_SESSION_ID());
        prefs.set(Constants.getPREF_SESSION_ID(), ((LoginOutput) TestSupport.run(l -> new LoginTask(context, new LoginInput("chutri", "Chutri@123"), l))).result.accessToken);
        TestSupport.run(l -> new SendPriceApprovalToTenderDepartmentTask(context, 13, 1, new ArrayList<>(List.of(105)), l));
        // Restoring the token before refreshing makes the reload fetch this user's notifications,
        // not the chair's.
        prefs.set(Constants.getPREF_SESSION_ID(), session);
        // The refresh is triggered by calling the listener held in SwipeRefreshLayout's private
        // mListener field on the list's parent, with no swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.getParent(), "mListener").onRefresh();
        // The count is 10 again, not 12, so refresh replaces the list with the first page, and the
        // first-page request has now been made twice.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10 && server.requestCount("bidusernotification/0/10") == 2);
        assertEquals("Khu nghỉ dưỡng Cần Giờ Sands", text(row(list, 0), R.id.mTvName));
        assertTrue(text(row(list, 0), R.id.mTvDes).endsWith(" - Gói thầu biệt thự và tiện ích"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.viewUnRead).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.viewUnRead).getVisibility());
        // The unread count is back to 5: the four left earlier plus the new one at the top.
        assertEquals(5, unread());
    }
}
