/*
 * Robolectric tests for stage 1 of bidding, the request-to-bid form on the bidding tab, run
 * against the stub server. The open helper launches the package screen with notification extras
 * and waits for a chosen view. The send helper drives the receiver screen, and tpdtSigns records
 * the department head's signature through a task. Together they take the request through viewing,
 * signing, sending to the board, the board's decision, and the checks that block a send.
 */
package com.welvano.hbctender.fragments.biddings;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.welvano.hbctender.R;
import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.activities.DetailPhotoDriveActivity;
import com.welvano.hbctender.activities.DetailsPackageActivity;
import com.welvano.hbctender.activities.ListApprovedPackageActivity;
import com.welvano.hbctender.api.models.GetNotificationListOutput;
import com.welvano.hbctender.models.FilterItem;
import com.welvano.hbctender.tasks.ApproveByTPDTTask;
import com.welvano.hbctender.tasks.GetNotificationListTask;
import com.welvano.hbctender.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.Consumer;

import stubserver.TenderServer;

import static com.welvano.hbctender.TestSupport.row;
import static com.welvano.hbctender.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stage 1, the request to bid (bidding tab 1), against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class RequestBiddingTest {
    /**
     * The application context used to build the sign task and the notification query.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private TenderServer server;

    @Before
    public void setUp() {
        // Each test starts its own server. The tests that check nothing was sent read request
        // counts from it.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Opens a package's bidding tab the way a tapped notification does (the extras of MainActivity.processDataFromFCM). */
    static DetailsPackageActivity open(int packageId, String notificationType, int loadedViewId) {
        // Unlike the price tab's helper, this one does not log in, so callers must log in before
        // opening the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsPackageActivity.class)
                .putExtra(Constants.EXTRA_NOTIFICATION_TYPE, notificationType)
                .putExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID, String.valueOf(packageId));
        DetailsPackageActivity activity = Robolectric.buildActivity(DetailsPackageActivity.class, intent).setup().get();
        // isShown requires the view and all its ancestors to be visible, so the wait ends only
        // once the loaded content is actually displayed.
        TestSupport.waitFor(() -> activity.findViewById(loadedViewId) != null && activity.findViewById(loadedViewId).isShown());
        return activity;
    }

    /** Picks the first receiver on the send screen and confirms; returns the screen. */
    static ListApprovedPackageActivity send(Intent started, Consumer<ListApprovedPackageActivity> beforeSend) {
        // Builds the receiver screen from the intent the bidding tab started. It waits until at
        // least two rows exist so that the row at position 1 can be clicked.
        ListApprovedPackageActivity list = Robolectric.buildActivity(ListApprovedPackageActivity.class, started).setup().get();
        RecyclerView people = list.findViewById(R.id.mRcEmployeeData);
        TestSupport.waitFor(() -> people.getAdapter().getItemCount() > 1);
        row(people, 1).performClick();
        // Hook run after choosing the receiver and before sending; callers that need no extra step
        // pass an empty lambda.
        beforeSend.accept(list);
        list.findViewById(R.id.btnSendApprove).performClick();
        // The confirmation is accepted only if an alert is showing, so the helper works whether or
        // not the send raises one.
        if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        return list;
    }

    private void tpdtSigns() {
        TestSupport.login("tpdt", "Tpdt@123");
        // Signs package 1 as approved directly through the task, and leaves the department head
        // logged in for the steps that follow.
        TestSupport.run(l -> new ApproveByTPDTTask(context, 1, true, "", l));
    }

    @Test
    public void viewsTheFormWithItsGroups() {
        TestSupport.login("nhanvien", "Nhanvien@123");
        // Opening as staff needs no signing rights. Package 1 shows nine groups, and the first row
        // of the first group carries the employer note.
        DetailsPackageActivity activity = open(1, "GuiDuyetDeNghiDuThauTPDT", R.id.viewData);
        assertEquals("Phiếu đề nghị dự thầu - Gói thầu kết cấu tháp A", text(activity, R.id.tvDocumentName));
        assertEquals(activity.getString(R.string.txt_need_create_DT), text(activity, R.id.tvStatusHSMT));
        RecyclerView groups = activity.findViewById(R.id.mRcDataExpand);
        assertEquals(9, groups.getAdapter().getItemCount());
        RecyclerView employer = row(groups, 0).findViewById(R.id.listChild);
        assertEquals("Chủ đầu tư uy tín, đã hoàn thành 3 dự án văn phòng", ((TextView) row(employer, 0).findViewById(R.id.tvValue)).getText().toString());
    }

    @Test
    public void tappingAProjectImageOpensItFullScreen() {
        TestSupport.login("nhanvien", "Nhanvien@123");
        DetailsPackageActivity activity = open(1, "GuiDuyetDeNghiDuThauTPDT", R.id.viewData);
        RecyclerView groups = activity.findViewById(R.id.mRcDataExpand);
        // The last group, at index 8, must be expanded before its image list exists.
        row(groups, 8).findViewById(R.id.viewGroup).performClick();
        RecyclerView images = row(row(groups, 8).findViewById(R.id.listChild), 0).findViewById(R.id.listImage);
        // Tapping the second image opens the full-screen viewer at index 1 of the three images.
        row(images, 1).findViewById(R.id.image).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        DetailPhotoDriveActivity photo = Robolectric.buildActivity(DetailPhotoDriveActivity.class, started).setup().get();
        ViewPager pager = photo.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void tenderHeadSignsTheRequest() {
        TestSupport.login("tpdt", "Tpdt@123");
        DetailsPackageActivity activity = open(1, "GuiDuyetDeNghiDuThauTPDT", R.id.viewData);
        // The department head sees the sign label. Confirming with the dialog's right button
        // signs, and the same button then offers sending to the board and stays enabled.
        TextView button = activity.findViewById(R.id.btnSendApprove);
        assertEquals("TPDT Duyệt", button.getText().toString());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mBtnRight).performClick();
        TestSupport.waitFor(() -> button.getText().toString().equals(activity.getString(R.string.msg_send_approved_suggest_to_BTDG)));
        assertTrue(button.isEnabled());
    }

    @Test
    public void sendsTheRequestToTheBoard() {
        tpdtSigns();
        DetailsPackageActivity activity = open(1, "GuiDuyetDeNghiDuThauTPDT", R.id.viewData);
        // After signing, the button starts the receiver screen. Once it closes, the status reads
        // pending and one recipient is listed.
        activity.findViewById(R.id.btnSendApprove).performClick();
        ListApprovedPackageActivity list = send(shadowOf(activity).getNextStartedActivity(), l -> { });
        TestSupport.waitFor(list::isFinishing);
        TestSupport.waitFor(() -> text(activity, R.id.tvStatusHSMT).equals(activity.getString(R.string.txt_pending)));
        assertEquals(String.format(activity.getString(R.string.txt_total_list_receiver_person_title), 1), text(activity, R.id.mTvNextListPerson));

        // Switching to the board account shows the newest notification in its inbox, of the
        // board's type and for package 1.
        TestSupport.login("btgd", "Btgd@123");
        GetNotificationListOutput inbox = (GetNotificationListOutput) TestSupport.run(l -> new GetNotificationListTask(context, new FilterItem(), l));
        assertEquals("GuiDuyetDeNghiDuThau", inbox.result.items.get(0).getNotificationType());
        assertEquals(1, inbox.result.items.get(0).getBidOpportunityId());
    }

    @Test
    public void directorApprovesTheRequest() {
        TestSupport.login("btgd", "Btgd@123");
        // Package 2 already waits for the board. Approving through the dialog changes the status
        // to joining the bid.
        DetailsPackageActivity activity = open(2, "GuiDuyetDeNghiDuThau", R.id.viewData);
        TextView button = activity.findViewById(R.id.btnSendApprove);
        assertEquals(activity.getString(R.string.txt_acceptance_suggest_DT), button.getText().toString());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mBtnRight).performClick();
        TestSupport.waitFor(() -> text(activity, R.id.tvStatusHSMT).equals(activity.getString(R.string.txt_join_DT)));
    }

    @Test
    public void showsTheReceivers() {
        // The recipient count opens a bottom-sheet dialog rather than a fragment, listing the
        // single recipient.
        TestSupport.login("chutri2", "Chutri2@123");
        DetailsPackageActivity activity = open(2, "GuiDuyetDeNghiDuThau", R.id.viewData);
        activity.findViewById(R.id.mTvNextListPerson).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView people = sheet.findViewById(R.id.listData);
        assertEquals(1, people.getAdapter().getItemCount());
        assertEquals("Nguyễn Văn Hải", ((TextView) row(people, 0).findViewById(R.id.mTvName)).getText().toString());
    }

    @Test
    public void gatesRoleExpectedDateAndRefusalReason() {
        // a staff member lacks XacNhanKy: the head's button shows but stays off
        TestSupport.login("nhanvien", "Nhanvien@123");
        // The label matches the head's view, but the button is disabled for staff.
        TextView sign = open(1, "GuiDuyetDeNghiDuThauTPDT", R.id.viewData).findViewById(R.id.btnSendApprove);
        assertEquals("TPDT Duyệt", sign.getText().toString());
        assertFalse(sign.isEnabled());

        // an expected date before today is refused by the send screen, nothing is sent
        tpdtSigns();
        // The earlier open of package 1 stays untouched; a new activity is built now that the
        // request is signed.
        DetailsPackageActivity activity = open(1, "GuiDuyetDeNghiDuThauTPDT", R.id.viewData);
        activity.findViewById(R.id.btnSendApprove).performClick();
        // Sets yesterday's date on the send screen's picker: Calendar subtracts one day, rolling
        // back across month and year boundaries.
        ListApprovedPackageActivity list = send(shadowOf(activity).getNextStartedActivity(), l -> {
            l.findViewById(R.id.mViewChooseDate).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.waitFor(() -> !picker.isShowing());
        });
        // The past date is rejected with a toast, the screen stays open, and the send endpoint for
        // package 1 is never called.
        assertEquals(list.getString(R.string.txt_valid_date_send_approve), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        assertEquals(0, server.requestCount("bidopportunity/hsdt/1/guiduyetdenghiduthau"));

        // the board's refusal without a reason is refused and the request stays pending; with one it is declined
        TestSupport.login("btgd", "Btgd@123");
        DetailsPackageActivity board = open(2, "GuiDuyetDeNghiDuThau", R.id.viewData);
        board.findViewById(R.id.btnSendApprove).performClick();
        // Choosing refusal without typing a reason triggers a toast and leaves the request
        // pending. The second attempt adds a reason and the request is declined.
        ShadowDialog.getLatestDialog().findViewById(R.id.mViewNoAgree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mBtnRight).performClick();
        TestSupport.waitFor(() -> "Vui lòng nhập lý do không đồng ý".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(board.getString(R.string.txt_pending), text(board, R.id.tvStatusHSMT));
        board.findViewById(R.id.btnSendApprove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mViewNoAgree).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mEdtReason)).setText("Vượt năng lực hiện tại");
        ShadowDialog.getLatestDialog().findViewById(R.id.mBtnRight).performClick();
        TestSupport.waitFor(() -> text(board, R.id.tvStatusHSMT).equals(board.getString(R.string.txt_declined)));
        assertEquals(board.getString(R.string.txt_not_approval_success), ShadowToast.getTextOfLatestToast());
    }
}
