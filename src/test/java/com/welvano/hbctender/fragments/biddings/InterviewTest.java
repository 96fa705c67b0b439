/*
 * Robolectric tests for the interview tab of package 7 against a stub server, with a fresh server
 * for each test. openPackage opens a package the way the package list does, and pick selects a
 * spinner entry. Both are static and package-visible, so other tests can use them. The filter
 * helper runs FilterInterviewActivity from the intent the list screen records, lets the test set
 * its rows, and delivers its result back. The tests check the invitation list, the filter, the
 * empty state, and the interview notice with its confirmation dialog.
 */
package com.welvano.hbctender.fragments.biddings;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.welvano.hbctender.R;
import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.activities.DetailsPackageActivity;
import com.welvano.hbctender.activities.FilterInterviewActivity;
import com.welvano.hbctender.activities.MainActivity;
import com.welvano.hbctender.api.models.PackageDetailOutput;
import com.welvano.hbctender.tasks.GetPackageDetailTask;
import com.welvano.hbctender.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import stubserver.TenderServer;

import static com.welvano.hbctender.TestSupport.row;
import static com.welvano.hbctender.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The interview tab (bidding stage 5): the invitations, their filter, and the interview notice. */
@RunWith(RobolectricTestRunner.class)
public class InterviewTest {
    private TenderServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Signs in, starts the main screen (it stores the customer types), opens a package the way its list does, then the tab. */
    static DetailsPackageActivity openPackage(String user, String password, int packageId, int tab) {
        TestSupport.login(user, password);
        Robolectric.buildActivity(MainActivity.class).setup();
        Context context = RuntimeEnvironment.getApplication();
        // Fetching the package through the real detail task gives the intent extra the same
        // package object a list tap would pass.
        PackageDetailOutput detail = (PackageDetailOutput) TestSupport.run(l -> new GetPackageDetailTask(context, String.valueOf(packageId), l));
        Intent intent = new Intent(context, DetailsPackageActivity.class).putExtra(Constants.EXTRA_PACKAGE, detail.packageObj);
        DetailsPackageActivity activity = Robolectric.buildActivity(DetailsPackageActivity.class, intent).setup().get();
        // The test waits until the screen has selected its first tab, so the click on the
        // requested tab comes after that.
        TestSupport.waitFor(() -> activity.findViewById(R.id.mTabStatus1).isSelected());
        activity.findViewById(tab).performClick();
        return activity;
    }

    /** Picks an entry of the spinner in a filter row, as a tap on it does. */
    static void pick(View filterRow, int position) {
        Spinner spinner = filterRow.findViewById(R.id.spinner_filter_item);
        // The listener is called directly with a null view, and the position is passed as both
        // position and id.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    /** Opens package 7 (invited to interview) as its chair: the bidding tab opens on the interview sub-tab. */
    private DetailsPackageActivity openInterviews() {
        DetailsPackageActivity activity = openPackage("chutri", "Chutri@123", 7, R.id.mTabStatus3);
        // The null check is needed because the interview sub-tab's views may not be inflated yet
        // when polling starts.
        TestSupport.waitFor(() -> activity.findViewById(R.id.mBtnNotificationInterview) != null
                && activity.findViewById(R.id.mBtnNotificationInterview).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Opens the filter from the nav bar, lets the test set it, and hands its result back to the list. */
    private void filter(DetailsPackageActivity activity, Consumer<RecyclerView> choose) {
        activity.findViewById(R.id.imv_nav_right2).performClick();
        // The next started-for-result entry is taken from the shadow, so it is not seen again by a
        // later lookup.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        FilterInterviewActivity filter = Robolectric.buildActivity(FilterInterviewActivity.class, started.intent).setup().get();
        RecyclerView rows = filter.findViewById(R.id.mRcFilterInterview);
        // The filter has three rows, which the tests address as rows 0, 1 and 2. The helper waits
        // until all three are bound.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        choose.accept(rows);
        filter.findViewById(R.id.mBtnDone).performClick();
        // Robolectric does not route the result, so RESULT_OK and the filter's result intent are
        // handed back to the package screen directly.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    @Test
    public void invitationsAreListedAndFilteredByReceivedDate() {
        DetailsPackageActivity activity = openInterviews();
        RecyclerView list = activity.findViewById(R.id.mRcInterViewReport);
        // Package 7 starts with three invitations. The first two show the not-yet-interviewed and
        // overdue states.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Chưa phỏng vấn", text(row(list, 0), R.id.mTvStatusInterview));
        assertEquals("Quá hạn phỏng vấn", text(row(list, 1), R.id.mTvStatusInterview));

        filter(activity, rows -> {
            row(rows, 1).findViewById(R.id.view_date_one).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from zero, so 2024, 7, 1 is 1 August 2024, which the row
            // shows as 01/08/2024.
            picker.updateDate(2024, 7, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.waitFor(() -> text(row(rows, 1), R.id.tv_date_one).equals("01/08/2024"));
        });
        // Filtering by that received date leaves a single invitation.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Làm rõ tiến độ và giá dự thầu", text(row(list, 0), R.id.mTvContent));
        // The filter marker on the main screen shows once a filter is active.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mImvStatusFilterMain).getVisibility());
    }

    @Test
    public void chairNotifiesTheChosenInterviews() {
        DetailsPackageActivity activity = openInterviews();
        RecyclerView list = activity.findViewById(R.id.mRcInterViewReport);
        // Tapping rows 0 and 1 selects those two invitations for the notice.
        row(list, 0).performClick();
        row(list, 1).performClick();
        activity.findViewById(R.id.mBtnNotificationInterview).performClick();
        // The notice asks for confirmation first, and the positive button sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSupport.waitFor(() -> activity.findViewById(R.id.mBtnNotificationInterview).getVisibility() == View.GONE);
        // The status view is found by searching the whole window's decor view.
        assertEquals("Chuẩn bị phỏng vấn", text(activity.getWindow().getDecorView(), R.id.mTvCheckStatusIntetview));
    }

    @Test
    public void noticeNeedsAChoiceAndAFilterMatchingNothingShowsTheEmptyState() {
        DetailsPackageActivity activity = openInterviews();
        // With no invitation selected, the notice only shows a toast.
        activity.findViewById(R.id.mBtnNotificationInterview).performClick();
        assertEquals(activity.getString(R.string.txt_plz_choose_interview), ShadowToast.getTextOfLatestToast());
        // The server's request count shows no request reached the emails/skip path of package 7.
        assertEquals(0, server.requestCount("bidopportunity/7/emails/skip"));

        filter(activity, rows -> {
            // Entry 1 in the first row and entry 3 in the third row make a filter that matches no
            // invitation.
            pick(row(rows, 0), 1);
            pick(row(rows, 2), 3);
        });
        RecyclerView list = activity.findViewById(R.id.mRcInterViewReport);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // An empty result shows the no-data view in place of the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewNoDataInterview).getVisibility());
    }
}
