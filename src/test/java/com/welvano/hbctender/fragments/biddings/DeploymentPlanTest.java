/*
 * Robolectric tests that walk package 3 through its deployment and progress plan stage against a
 * stub tender server, which is started before each test and stopped after it. The private steps
 * helper replays the stage's actions in a fixed order, each under the role that performs it, so a
 * test can put the package at any point in the stage. The test then signs in as a chosen user,
 * opens the plan screen, and checks what it shows or which actions it allows. Screen updates
 * arrive from async tasks, so assertions poll with waitFor. Where a click starts another activity,
 * the test builds that activity itself and hands its result back by hand.
 */
package com.welvano.hbctender.fragments.biddings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvano.hbctender.R;
import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.activities.DetailsPackageActivity;
import com.welvano.hbctender.activities.ListApprovedPackageActivity;
import com.welvano.hbctender.tasks.ApprovePCTDTask;
import com.welvano.hbctender.tasks.ConfirmPCTDTask;
import com.welvano.hbctender.tasks.ConfirmSendNotificationDeployTask;
import com.welvano.hbctender.tasks.GetPackageDetailTask;
import com.welvano.hbctender.tasks.GetPlanAssignmentTask;
import com.welvano.hbctender.tasks.SendApprovePCTDTask;
import com.welvano.hbctender.tasks.SignedByCreatorTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.TenderServer;

import static com.welvano.hbctender.TestSupport.row;
import static com.welvano.hbctender.TestSupport.text;
import static com.welvano.hbctender.fragments.biddings.RequestBiddingTest.open;
import static com.welvano.hbctender.fragments.biddings.RequestBiddingTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stage 2, the deployment and progress plan (bidding tab 2) of package 3, chaired by "chutri". */
@RunWith(RobolectricTestRunner.class)
public class DeploymentPlanTest {
    /**
     * The application context is passed to every task the tests create directly.
     */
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

    /** Takes package 3 through steps of the stage (from, to: 0 = deployment notice .. 5 = after the head signed), each by its role. */
    private void steps(int from, int to) {
        // A step's number is its index in this list, so subList(from, to) runs steps from through
        // to-1 in order. For example, steps(0, 2) sends the notice and confirms the assignment,
        // and leaves the creator's signature undone. Only steps 0 and 4 sign in. Steps 1 to 3 run
        // as whoever is signed in at the time, so a caller that starts past step 0 must sign in as
        // the chair first.
        List<Runnable> steps = List.of(
                () -> {
                    TestSupport.login("chutri", "Chutri@123");
                    TestSupport.run(l -> new ConfirmSendNotificationDeployTask(context, 3, false, new ArrayList<>(), l));
                },
                () -> TestSupport.run(l -> new ConfirmPCTDTask(context, 3, l)),
                () -> TestSupport.run(l -> new SignedByCreatorTask(context, 3, l)),
                () -> TestSupport.run(l -> new SendApprovePCTDTask(context, 3, new ArrayList<>(List.of(102)), l)),
                () -> {
                    // The head's login is still in place after this step, so later calls run as
                    // the head until someone signs in again.
                    TestSupport.login("tpdt", "Tpdt@123");
                    TestSupport.run(l -> new ApprovePCTDTask(context, 3, l));
                });
        // steps(0, 5) runs the whole list. The subList bounds must satisfy 0 <= from <= to <= 5.
        steps.subList(from, to).forEach(Runnable::run);
    }

    private DetailsPackageActivity openPlan(String userName, String password) {
        // Signing in comes before the screen opens, so the plan tab is built for this user's role.
        TestSupport.login(userName, password);
        return open(3, "XemXetPhanCongTienDo", R.id.viewDataDeploy);
    }

    @Test
    public void viewsThePlanWithKeyPersonnelAndTaskTree() {
        // After the notice and the confirmation, the status is expected to read as
        // confirmed-assigned.
        steps(0, 2);
        DetailsPackageActivity activity = openPlan("nhanvien", "Nhanvien@123");
        assertEquals(activity.getString(R.string.txt_confirmed_assigned), text(activity, R.id.tvStatusHSMT));
        assertEquals("Bệnh viện Đa khoa Biển Đông", text(activity, R.id.mTvProjectInformation));
        RecyclerView people = activity.findViewById(R.id.listKeyPersonal);
        assertEquals(2, people.getAdapter().getItemCount());
        assertEquals("Trần Minh Đức", ((TextView) row(people, 0).findViewById(R.id.mTvName)).getText().toString());
        // Each group row holds its own nested RecyclerView of tasks, reached through listChild.
        RecyclerView groups = activity.findViewById(R.id.mRcDataExpand);
        assertEquals(3, groups.getAdapter().getItemCount());
        RecyclerView tasks = row(groups, 0).findViewById(R.id.listChild);
        assertEquals(2, tasks.getAdapter().getItemCount());
        assertEquals("1.2. Câu hỏi làm rõ", ((TextView) row(tasks, 1).findViewById(R.id.tvTitleChild)).getText().toString());
        // A task with several assignees shows their names joined by ", " in a single text view.
        assertEquals("Trần Minh Đức, Phạm Quốc Bảo", ((TextView) row(tasks, 1).findViewById(R.id.tvEmployeeName)).getText().toString());
    }

    @Test
    public void chairConfirmsTheDeploymentNotice() {
        TestSupport.login("chutri", "Chutri@123");
        // No steps have run, so package 3 is still waiting for the deployment notice.
        DetailsPackageActivity activity = open(3, "YeuCauThongBaoTrienkhai", R.id.mBtnNotificationDeploy);
        View notice = activity.findViewById(R.id.mBtnNotificationDeploy);
        assertTrue(notice.isEnabled());
        notice.performClick();
        // The notice task is asynchronous, so the test polls for the new status before it checks
        // that the notice button is hidden and the confirm button shows.
        TestSupport.waitFor(() -> text(activity, R.id.tvStatusHSMT).equals(activity.getString(R.string.txt_notifyed_deployment)));
        assertFalse(notice.isShown());
        TestSupport.waitFor(() -> activity.findViewById(R.id.mBtnXacNhanTD).isShown());
    }

    /** The notice's two replies in the order that hid the plan: the plan, read against the old stage, before the package. */
    @Test
    public void aPlanReplyBeforeThePackageReplyIsShownForTheNewStage() {
        // The screen is opened at the notice stage, before the server moves on.
        TestSupport.login("chutri", "Chutri@123");
        DetailsPackageActivity activity = open(3, "YeuCauThongBaoTrienkhai", R.id.mBtnNotificationDeploy);
        // Searches the child fragment managers of the activity's fragments for the plan tab, so it
        // can be passed as the listener of the two tasks below.
        DeployProgressFragment tab = (DeployProgressFragment) activity.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream()).filter(f -> f instanceof DeployProgressFragment).findFirst().get();
        // The notice is sent straight to the server, so the open screen still holds the old stage.
        steps(0, 1);
        // The plan reply is delivered first, on the thread pool. Once the project information is
        // filled in, the plan view is still expected to be hidden, because it was read against the
        // old stage.
        new GetPlanAssignmentTask(context, 3, tab).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        TestSupport.waitFor(() -> !text(activity, R.id.mTvProjectInformation).isEmpty());
        assertFalse(activity.findViewById(R.id.viewDataDeploy).isShown());
        // The package reply then arrives. The confirm button must now appear, which shows the plan
        // is displayed for the new stage even though its reply came first.
        new GetPackageDetailTask(context, "3", tab).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        TestSupport.waitFor(() -> activity.findViewById(R.id.mBtnXacNhanTD).isShown());
    }

    @Test
    public void confirmsTheAssignment() {
        steps(0, 1);
        DetailsPackageActivity activity = openPlan("chutri", "Chutri@123");
        activity.findViewById(R.id.mBtnXacNhanTD).performClick();
        // Both conditions are checked in one poll, so the test waits until the button and the
        // status have both updated.
        TestSupport.waitFor(() -> activity.findViewById(R.id.mBtnRequestApproveToTPDT).isShown()
                && activity.getString(R.string.txt_confirmed_assigned).equals(text(activity, R.id.tvStatusHSMT)));
    }

    @Test
    public void chairSignsAsPreparer() {
        // After two steps the assignment is confirmed, but the creator has not yet signed.
        steps(0, 2);
        DetailsPackageActivity activity = openPlan("chutri", "Chutri@123");
        View sign = activity.findViewById(R.id.mBtnPreparedRegister);
        assertTrue(sign.isEnabled());
        sign.performClick();
        // Once the signature task returns, the signer's name shows in the preparer line.
        TestSupport.waitFor(() -> text(activity, R.id.mTvPreparedBy).contains("Lê Thu Hà"));
        assertEquals(activity.getString(R.string.txt_registered), text(activity, R.id.mBtnPreparedRegister));
    }

    @Test
    public void asksTheTenderHeadToApprove() {
        // With three steps run, the creator has signed, so the chair can request approval.
        steps(0, 3);
        DetailsPackageActivity activity = openPlan("chutri", "Chutri@123");
        activity.findViewById(R.id.mBtnRequestApproveToTPDT).performClick();
        // The click only records the intent. send runs ListApprovedPackageActivity from it with a
        // no-op callback, and the test waits for that activity to finish.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ListApprovedPackageActivity list = send(started, l -> { });
        TestSupport.waitFor(list::isFinishing);
        // Robolectric does not route results back on its own, so the list's result code and intent
        // are delivered to the plan screen by hand.
        shadowOf(activity).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        TestSupport.waitFor(() -> activity.findViewById(R.id.mBtnSendPCTD).isShown());
        assertFalse(activity.findViewById(R.id.mBtnRequestApproveToTPDT).isShown());
    }

    @Test
    public void tenderHeadSignsThePlan() {
        // Four steps leave approval requested, so the head's sign button should be live.
        steps(0, 4);
        DetailsPackageActivity activity = openPlan("tpdt", "Tpdt@123");
        View sign = activity.findViewById(R.id.mBtnApprovedRegister);
        assertTrue(sign.isEnabled());
        sign.performClick();
        TestSupport.waitFor(() -> text(activity, R.id.mTvApprovedBy).contains("Trần Minh Đức"));
        assertEquals(activity.getString(R.string.txt_registered), text(activity, R.id.mBtnApprovedRegister));
    }

    @Test
    public void sendsThePlan() {
        // All five steps run, ending with the head's approval, so the plan is ready to send.
        steps(0, 5);
        DetailsPackageActivity activity = openPlan("chutri", "Chutri@123");
        View send = activity.findViewById(R.id.mBtnSendPCTD);
        assertTrue(send.isEnabled());
        send.performClick();
        TestSupport.waitFor(() -> text(activity, R.id.tvStatusHSMT).equals(activity.getString(R.string.txt_send_assigned_progress)));
        // Sending moves the package's stage key on, to the value checked here.
        assertEquals("DangLapHSDT", activity.getPackageData().getStageStatus().getKey());
    }

    @Test
    public void marksATaskFinished() {
        steps(0, 2);
        DetailsPackageActivity activity = openPlan("chutri", "Chutri@123");
        RecyclerView groups = activity.findViewById(R.id.mRcDataExpand);
        // The finish toggle of the first task in the first group starts enabled and unselected.
        View done = row(row(groups, 0).findViewById(R.id.listChild), 0).findViewById(R.id.mImvStatusFinish);
        assertTrue(done.isEnabled());
        assertFalse(done.isSelected());
        done.performClick();
        // The view is looked up again on each poll instead of reusing done, so the poll checks
        // whatever view the row currently shows after it is rebound.
        TestSupport.waitFor(() -> row(row(groups, 0).findViewById(R.id.listChild), 0).findViewById(R.id.mImvStatusFinish).isSelected());
    }

    @Test
    public void opensATaskDetail() {
        steps(0, 2);
        DetailsPackageActivity activity = openPlan("nhanvien", "Nhanvien@123");
        // Tapping the second group's header starts the detail screen for that group.
        row(activity.findViewById(R.id.mRcDataExpand), 1).findViewById(R.id.viewGroup).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The recorded intent is used to build and set up the detail activity, since Robolectric
        // does not start it.
        Activity detail = Robolectric.buildActivity(ActivityDetailDeploy.class, started).setup().get();
        assertEquals("2. Hồ sơ kỹ thuật", text(detail, R.id.tv_nav_title));
        RecyclerView tasks = detail.findViewById(R.id.mRcData);
        assertEquals("2.2. Tiến độ thi công", ((TextView) row(tasks, 1).findViewById(R.id.tvTitleChild)).getText().toString());
    }

    @Test
    public void rolesWithoutThePermissionDoNotGetTheActions() {
        // a staff member is not among the package's approvers, and lacks XacNhanKyPrepared and XacNhanKyApproved
        TestSupport.login("nhanvien", "Nhanvien@123");
        // This check runs before any steps, while the package is still at the notice stage.
        assertFalse(open(3, "YeuCauThongBaoTrienkhai", R.id.mBtnNotificationDeploy).findViewById(R.id.mBtnNotificationDeploy).isEnabled());
        steps(0, 2);
        assertFalse(openPlan("nhanvien", "Nhanvien@123").findViewById(R.id.mBtnPreparedRegister).isEnabled());
        // openPlan left staff signed in, and steps 2 and 3 run as the current user, so the chair
        // must sign in again.
        TestSupport.login("chutri", "Chutri@123");
        steps(2, 4);
        assertFalse(openPlan("nhanvien", "Nhanvien@123").findViewById(R.id.mBtnApprovedRegister).isEnabled());
    }
}
