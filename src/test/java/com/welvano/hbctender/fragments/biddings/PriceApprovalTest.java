/*
 * Robolectric tests that drive the price approval tab of the package screen against a stub tender
 * server. Each test logs in as one role and opens a package the way a notification does. It then
 * clicks through the tab and checks both the widgets and what the server now holds. Server state
 * is read through tasks run by TestSupport.run and through the server's request counts. Every test
 * relies on the shared helpers to find the tab fragment nested inside the activity's fragments, to
 * confirm the latest alert, and to make the employee-picker round trip.
 */
package com.welvano.hbctender.fragments.biddings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvano.hbctender.R;
import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.activities.ChooseEmployeesActivity;
import com.welvano.hbctender.activities.DetailsPackageActivity;
import com.welvano.hbctender.adapters.PriceApprovalCommentAdapter;
import com.welvano.hbctender.api.models.PackageDetailOutput;
import com.welvano.hbctender.models.TenderPriceApproval;
import com.welvano.hbctender.tasks.ApprovePriceApprovalByTenderManagerTask;
import com.welvano.hbctender.tasks.GetPackageDetailTask;
import com.welvano.hbctender.tasks.GetPriceApprovalTask;
import com.welvano.hbctender.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.TenderServer;

import static com.welvano.hbctender.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The price approval tab (bidding stage 4): viewing, comments, the three decisions, sending, submitting. */
@RunWith(RobolectricTestRunner.class)
public class PriceApprovalTest {
    /**
     * The application context from Robolectric's runtime, used to build the launch intent and the
     * tasks that query the server.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Started anew in setUp for each test and kept so tests can ask it how often an endpoint was
     * called.
     */
    private TenderServer server;
    /**
     * Set by open, and set again after controller.recreate(), because the recreated screen is a
     * new activity instance returned by controller.get().
     */
    private DetailsPackageActivity activity;
    private ActivityController<DetailsPackageActivity> controller;

    /**
     * Runs before every test, so each test talks to a server it started itself.
     */
    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    /**
     * Stops the server from setUp after every test, whether the test passed or failed.
     */
    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Opens the package as a price-approval notification does (bidding tab, price sub-tab) and waits for the approval or its empty state. */
    private PriceBrowserBiddingFragment open(String user, String password, int packageId) {
        // Logging in must come before building the activity, because setup() already starts the
        // tab's first data load.
        TestSupport.login(user, password);
        // The package id travels as a string extra, so the number is converted before it is put on
        // the intent.
        Intent intent = new Intent(context, DetailsPackageActivity.class)
                .putExtra(Constants.EXTRA_NOTIFICATION_TYPE, "XemXetTrinhDuyetGia")
                .putExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID, String.valueOf(packageId));
        // setup() takes the activity through create, start and resume, so the fragments exist once
        // it returns.
        controller = Robolectric.buildActivity(DetailsPackageActivity.class, intent).setup();
        activity = controller.get();
        // The wait ends either when approval data has arrived or when the no-data layout is
        // visible, so the helper also works for a package without an approval, such as package 6.
        TestSupport.waitFor(() -> price() != null && price().getView() != null
                && (price().getMData() != null || view(R.id.layoutNoData).getVisibility() == View.VISIBLE));
        return price();
    }

    /**
     * Looks two levels deep, at the activity's fragments and then at each one's child fragments,
     * where the price sub-tab lives. It returns null until that fragment is attached, and the wait
     * in open tolerates this.
     */
    private PriceBrowserBiddingFragment price() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof PriceBrowserBiddingFragment) return (PriceBrowserBiddingFragment) c;
            }
        }
        return null;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Precondition: an alert dialog has just been shown; its positive button is clicked to accept
     * the action.
     */
    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The package's stage as the server now holds it. */
    private String stage(int packageId) {
        // Fetches the package detail synchronously through the task and returns the stage key
        // string, such as "DaNopHSDT", rather than the label shown on screen.
        return ((PackageDetailOutput) TestSupport.run(l -> new GetPackageDetailTask(context, String.valueOf(packageId), l))).packageObj.getStageStatus().getKey();
    }

    /** Picks the only employee the picker offers for the department and hands the choice back to the tab. */
    private void chooseEmployee(String department, String name) {
        // Taking the recorded start consumes it, so this must follow exactly one click that opened
        // the picker. The department extra proves which department the tab asked for.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(department, started.intent.getStringExtra(ChooseEmployeesActivity.EXTRA_DEPARTMENT_NO));
        ChooseEmployeesActivity choose = Robolectric.buildActivity(ChooseEmployeesActivity.class, started.intent).setup().get();
        RecyclerView list = choose.findViewById(R.id.rcEmployee);
        // The picker's list holds two items and the wanted employee is at position 1, as the name
        // assertion below confirms.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View employee = row(list, 1);
        assertEquals(name, ((TextView) employee.findViewById(R.id.tvName)).getText().toString());
        employee.performClick();
        choose.findViewById(R.id.btnSend).performClick();
        // Feeds the picker's result intent back to the tab as RESULT_OK, together with the request
        // intent, as the system would after the picker finishes.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
    }

    @Test
    public void staffViewsTheApproval() {
        // Package 13 has an approval. It shows approval round 1, no approval date yet (shown as
        // "N/A"), and four project-info rows.
        open("nhanvien", "Nhanvien@123", 13);
        assertEquals("Trình duyệt giá gói biệt thự và tiện ích", text(R.id.tvDocName));
        assertEquals("Lê Thu Hà", text(R.id.tvPreparedBy));
        assertEquals("| Cần lập trình duyệt giá", text(R.id.tvStatusHSMT));
        assertEquals("1", text(R.id.tvApproveTime));
        assertEquals("N/A", text(R.id.tvApproveDate));
        assertEquals(4, ((RecyclerView) view(R.id.rcProjectInfo)).getAdapter().getItemCount());
        // Opening the tentative-price section shows its data and collapses project info, so only
        // one section is expanded at a time.
        view(R.id.layoutTentativeTenderPriceHeader).performClick();
        assertEquals(View.VISIBLE, view(R.id.layoutTentativeTenderPriceData).getVisibility());
        assertEquals(View.GONE, view(R.id.rcProjectInfo).getVisibility());
        assertEquals(2, ((RecyclerView) view(R.id.rcTentativeTenderPrice)).getAdapter().getItemCount());
        view(R.id.layoutContractConditionHeader).performClick();
        assertEquals(2, ((RecyclerView) view(R.id.rcContractCondition)).getAdapter().getItemCount());
        // With no leader decision recorded, neither leader radio is selected.
        assertFalse(view(R.id.rbApprovedByTenderLeader).isSelected() || view(R.id.rbUnapprovedByTenderLeader).isSelected());

        // A second open in the same test builds a new activity for package 6, which has no
        // approval and therefore shows the empty state.
        open("nhanvien", "Nhanvien@123", 6);
        assertEquals(View.VISIBLE, view(R.id.mImvNoData).getVisibility());
        assertEquals(View.GONE, view(R.id.layoutData).getVisibility());
    }

    @Test
    public void commentsArePagedAndAnEmptyOneIsNotSent() {
        open("tpdt", "Tpdt@123", 13);
        // Opening the comment panel. The main looper clock is then advanced 500 ms so that work
        // the click posts with a delay runs before the list is inspected.
        view(R.id.fabLayout4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView comments = (RecyclerView) view(R.id.rcComment);
        // The first page holds ten comments.
        TestSupport.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, view(R.id.layoutProjectInfo).getVisibility());
        // Scrolling the data layout far past its end triggers the next page, bringing the count to
        // eleven.
        view(R.id.layoutData).scrollTo(0, 100000);
        TestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 11);
        // The first page, page 1 of size 10, must have been requested exactly once, so the scroll
        // loads only the following page.
        assertEquals(1, server.requestCount("13/tenderpriceapproval/comments/1/10"));

        ((EditText) view(R.id.edtComment)).setText("   ");
        // Text made only of spaces is refused with a toast and no create request reaches the
        // server.
        view(R.id.btnSendComment).performClick();
        assertEquals(activity.getString(R.string.msg_input_content), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("tenderpriceapproval/comment/create"));

        ((EditText) view(R.id.edtComment)).setText("Đồng ý tổng giá dự thầu");
        // A real comment is sent. Success is detected by the input being cleared, after which the
        // new comment is the first item, written by the logged-in user.
        view(R.id.btnSendComment).performClick();
        TestSupport.waitFor(() -> text(R.id.edtComment).isEmpty());
        // The adapter is read again after sending instead of reusing an earlier reference.
        PriceApprovalCommentAdapter fresh = (PriceApprovalCommentAdapter) comments.getAdapter();
        assertEquals("Đồng ý tổng giá dự thầu", fresh.getData().get(0).getContent());
        assertEquals("Trần Minh Đức", fresh.getData().get(0).getAuthor().getEmployeeName());

        // Closing the panel brings the technical info back and hides the comment writer.
        view(R.id.tvCloseComment).performClick();
        assertEquals(View.VISIBLE, view(R.id.layoutTechnicalInfo).getVisibility());
        assertEquals(View.GONE, view(R.id.layoutWriteComment).getVisibility());
    }

    @Test
    public void tenderLeaderApproves() {
        open("chutri", "Chutri@123", 13);
        // The tender-leader account cannot touch the manager's radio.
        assertFalse(view(R.id.rbApprovedByTenderManager).isEnabled());
        view(R.id.rbApprovedByTenderLeader).performClick();
        // The decision is only sent after the confirmation dialog is accepted. The wait then
        // covers the asynchronous request.
        confirm();
        TestSupport.waitFor(() -> view(R.id.rbApprovedByTenderLeader).isSelected());
        assertEquals(activity.getString(R.string.txt_approval_success), ShadowToast.getTextOfLatestToast());
        // After deciding, both leader radios are disabled, so the decision cannot be changed from
        // this screen.
        assertFalse(view(R.id.rbApprovedByTenderLeader).isEnabled() || view(R.id.rbUnapprovedByTenderLeader).isEnabled());
    }

    @Test
    public void tenderManagerRejects() {
        // On package 5 the manager account cannot use the leader's radio.
        open("tpdt", "Tpdt@123", 5);
        assertFalse(view(R.id.rbApprovedByTenderLeader).isEnabled());
        view(R.id.rbUnapprovedByTenderManager).performClick();
        confirm();
        TestSupport.waitFor(() -> view(R.id.rbUnapprovedByTenderManager).isSelected());
        assertEquals(activity.getString(R.string.txt_not_approval_success), ShadowToast.getTextOfLatestToast());
        // isApprovedByTenderManager is a boxed Boolean. Comparing it with Boolean.FALSE separates
        // an explicit rejection from no decision (null).
        assertEquals(Boolean.FALSE, price().getMData().isApprovedByTenderManager());
    }

    @Test
    public void aRevisedApprovalIsSentAgainToTheBoard() {
        TestSupport.login("tpdt", "Tpdt@123");
        // Before the screen opens, the manager approves directly through the task, for package 5
        // and approval 2, which is the pair in the resend URL checked below. The tab then offers
        // "send again" instead of a first send.
        TestSupport.run(l -> new ApprovePriceApprovalByTenderManagerTask(context, 5, 2, true, l));
        open("tpdt", "Tpdt@123", 5);
        assertEquals(activity.getString(R.string.txt_send_again_TDG_to_BTDG), text(R.id.btnSend));
        view(R.id.btnSend).performClick();
        chooseEmployee("BTGD", "Nguyễn Văn Hải");
        // A hidden send button marks success. The server then shows exactly one resend call, the
        // stage moved to DaGuiDuyetTrinhDuyetGia, and one recipient.
        TestSupport.waitFor(() -> view(R.id.btnSend).getVisibility() == View.GONE);
        assertEquals(1, server.requestCount("bidopportunity/hsdt/5/tenderpriceapproval/2/guilaitrinhduyetgia"));
        assertEquals("DaGuiDuyetTrinhDuyetGia", stage(5));
        assertEquals("1 người nhận", text(R.id.tvNextListPerson));
    }

    @Test
    public void directorRejects() {
        open("btgd", "Btgd@123", 16);
        // The board account sees the director's radios on package 16. Rejecting disables the
        // approve radio and moves the stage to CanDieuChinhTrinhDuyetGia.
        assertEquals(View.VISIBLE, view(R.id.rbApprovedByDirector).getVisibility());
        view(R.id.rbUnapprovedByDirector).performClick();
        confirm();
        TestSupport.waitFor(() -> view(R.id.rbUnapprovedByDirector).isSelected());
        assertFalse(view(R.id.rbApprovedByDirector).isEnabled());
        assertEquals("CanDieuChinhTrinhDuyetGia", stage(16));
    }

    @Test
    public void chairSendsToTheTenderDepartmentHead() {
        open("chutri", "Chutri@123", 13);
        // At this stage the chair's button sends to the tender department head. After the pick,
        // the same button changes its label to sending to the board.
        assertEquals(activity.getString(R.string.txt_send_TDG_to_TPDT), text(R.id.btnSend));
        view(R.id.btnSend).performClick();
        chooseEmployee("PDUTHAU", "Trần Minh Đức");
        TestSupport.waitFor(() -> text(R.id.btnSend).equals(activity.getString(R.string.txt_send_TDG_to_BTDG)));
        // Reads the approval back from the server. It should be flagged as sent to the department
        // head, with the chosen employee id 102 first among the department-head approvals.
        TenderPriceApproval stored = (TenderPriceApproval) TestSupport.run(l -> new GetPriceApprovalTask(context, 13, l));
        assertTrue(stored.isSendTPDTApproval());
        assertEquals(102, stored.getTpdtApproval().get(0).getId());
    }

    @Test
    public void chairSubmitsTheClosedDossier() {
        open("chutri", "Chutri@123", 15);
        // Package 15 has a closed dossier, so submitting is enabled. After confirmation, the
        // button hides, the status label changes, and the server stage becomes DaNopHSDT.
        assertTrue(view(R.id.btnSubmitBids).isEnabled());
        view(R.id.btnSubmitBids).performClick();
        confirm();
        TestSupport.waitFor(() -> view(R.id.btnSubmitBids).getVisibility() == View.GONE);
        assertEquals("| Đã nộp hồ sơ dự thầu", text(R.id.tvStatusHSMT));
        assertEquals("DaNopHSDT", stage(15));
    }

    @Test
    public void receiverListShowsTheTenderDepartmentHead() {
        open("tpdt", "Tpdt@123", 5);
        // Tapping the recipient count opens the sheet as the price fragment's only child fragment.
        // Its list holds the single recipient.
        assertEquals("1 người nhận", text(R.id.tvNextListPerson));
        view(R.id.tvNextListPerson).performClick();
        TestSupport.waitFor(() -> price().getChildFragmentManager().getFragments().size() == 1);
        ListReceiverPersonSheetFragment sheet = (ListReceiverPersonSheetFragment) price().getChildFragmentManager().getFragments().get(0);
        RecyclerView list = sheet.getView().findViewById(R.id.listData);
        assertEquals(1, list.getAdapter().getItemCount());

        // The sheet is restored before the tab's data reloads. The test then waits for the data
        // again and checks that the recipient count is still rendered.
        controller.recreate(); // rotation: the system rebuilds the open sheet before the screen loads its tabs again
        activity = controller.get();
        TestSupport.waitFor(() -> price() != null && price().getView() != null && price().getMData() != null);
        assertEquals("1 người nhận", text(R.id.tvNextListPerson));
    }

    @Test
    public void actionGatesFollowRoleAndStage() {
        // The board account on package 5 at this stage gets no send button, no enabled leader or
        // manager radio, no director radios, and none of the four action buttons.
        open("btgd", "Btgd@123", 5);
        assertEquals(View.GONE, view(R.id.btnSend).getVisibility());
        assertFalse(view(R.id.rbApprovedByTenderManager).isEnabled() || view(R.id.rbApprovedByTenderLeader).isEnabled());
        assertEquals(View.GONE, view(R.id.rbApprovedByDirector).getVisibility());
        for (int id : new int[]{R.id.btnApprove, R.id.btnUnApprove, R.id.btnCloseBids, R.id.btnSubmitBids}) {
            assertEquals(View.GONE, view(id).getVisibility());
        }

        // Sending before the approval is approved shows an alert with the not-approved message
        // instead of starting the picker.
        open("tpdt", "Tpdt@123", 5);
        view(R.id.btnSend).performClick();
        assertEquals(activity.getString(R.string.msg_not_approved_price_approval),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
