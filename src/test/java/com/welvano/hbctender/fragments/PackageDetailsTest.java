/*
 * Tests a package's details screen, with a fresh server replacement for each test. Screens are
 * reached in two ways. One is to tap a row of the main list and let pick hand the opened screen to
 * a block. The other is openPackage, which logs in, loads a package detail with a task and builds
 * the screen from it. Rows and texts are read through TestSupport.row, which lays the list out
 * 20000 px tall so rows beyond the first screen get view holders. Waits go through waitFor because
 * tabs, lists and server replies arrive on later passes of the looper.
 */
package com.welvano.hbctender.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.welvano.hbctender.R;
import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.activities.BidCancelReasonActivity;
import com.welvano.hbctender.activities.DetailsPackageActivity;
import com.welvano.hbctender.activities.FilterPackageActivity;
import com.welvano.hbctender.activities.ListRecordsActivity;
import com.welvano.hbctender.activities.MainActivity;
import com.welvano.hbctender.activities.ViewNoteActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.TenderServer;

import static com.welvano.hbctender.TestSupport.row;
import static com.welvano.hbctender.TestSupport.text;
import static com.welvano.hbctender.fragments.PackageFilterTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A package's details: permissions and tabs, info rows, HSMT documents, the note, and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class PackageDetailsTest {
    private TenderServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Opens the package from the main screen as a notification does (by its detail, not its card), on its info tab. */
    static DetailsPackageActivity openPackage(String user, String password, int packageId) {
        // openList logs in and shows the package list; here its screen only serves as the context
        // for the task and the intent.
        MainActivity main = PackageListTest.openList(user, password);
        // The id is sent as a string, and the loaded detail's packageObj becomes the EXTRA_PACKAGE
        // the screen is built with.
        PackageDetailOutput detail = (PackageDetailOutput) TestSupport.run(l -> new GetPackageDetailTask(main, String.valueOf(packageId), l));
        Intent intent = new Intent(main, DetailsPackageActivity.class).putExtra(Constants.EXTRA_PACKAGE, detail.packageObj);
        DetailsPackageActivity activity = Robolectric.buildActivity(DetailsPackageActivity.class, intent).setup().get();
        // The info tab reads the group lists that two tasks store while the permission and detail load; let those
        // four first requests answer before their results are handled, as they do on an idle device.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The screen is ready once the info tab, mTabStatus1, is selected.
        TestSupport.waitFor(() -> activity.findViewById(R.id.mTabStatus1).isSelected());
        return activity;
    }

    /** The texts of one view in every row of the list. */
    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // row lays the list out again for each index, so every row has a bound view, even past the
        // first screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(row(list, i), id));
        return out;
    }

    /** Lets the looper clock run, so menu animations end and delayed taps fire. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the floating menu and taps one of its entries. */
    private static void menu(DetailsPackageActivity details, int entry) {
        details.findViewById(R.id.fab).performClick();
        settle();
        // The entry is tapped only after the menu has opened and settled.
        details.findViewById(entry).performClick();
        settle();
    }

    /** Waits until the view is on screen (a tab's fragment is added on a later pass of the looper). */
    private static <T extends View> T await(Activity activity, int id) {
        TestSupport.waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling once lets the work posted by the dialog's click handler run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void packageOpensFromTheListAfterItsPermissionsWithTheTabsItsStageAllows() {
        MainActivity main = PackageListTest.openList("tpdt", "Tpdt@123");
        RecyclerView list = main.findViewById(R.id.mRcListData);
        // Row 6 of tpdt's list is package 8, as the bidopportunity/8 requests below show.
        row(list, 6).performClick();
        pick(main, DetailsPackageActivity.class, details -> {
            TestSupport.waitFor(() -> details.findViewById(R.id.mTabStatus1).isSelected());
            // Each of the four permission and group lookups for package 8 has been sent exactly
            // once by the time the info tab is selected.
            for (String part : new String[]{"biduserpermissions", "bidpermissiongroupttgt", "bidusergroupmembers", "bidpermissiongrouphsdt"}) {
                assertEquals(1, server.requestCount("bidopportunity/8/" + part));
            }
            RecyclerView info = details.findViewById(R.id.list_data);
            assertTrue(column(info, R.id.tv_value_item).contains("Hồ sơ dự thầu / Chờ kết quả dự thầu"));
            // Finds the customer type's row by its label, then reads the value at the same
            // position.
            int customerType = column(info, R.id.tv_tile_item).indexOf(details.getString(R.string.txt_customer_type));
            assertEquals("Nước ngoài", column(info, R.id.tv_value_item).get(customerType));
            // The result tab is open for this stage.
            assertTrue(details.findViewById(R.id.mTabStatus4).isEnabled());
        });
        // Package 6 has handed in its bid but waits for no result yet: the result tab stays closed.
        row(list, 8).performClick();
        pick(main, DetailsPackageActivity.class, details -> {
            TestSupport.waitFor(() -> details.findViewById(R.id.mTabStatus1).isSelected());
            assertTrue(details.findViewById(R.id.mTabStatus2).isEnabled());
            assertFalse(details.findViewById(R.id.mTabStatus4).isEnabled());
        });
    }

    @Test
    public void infoRowsFollowTheBidUserGroupsAndColumnSettings() {
        String contact = RuntimeEnvironment.getApplication().getString(R.string.txt_contact);
        // Staff outside the package's groups see the columns the settings open.
        DetailsPackageActivity details = openPackage("nhanvien", "Nhanvien@123", 2);
        List<String> labels = column(details.findViewById(R.id.list_data), R.id.tv_tile_item);
        // 32 rows here against 38 below for a group member: six rows depend on the group, the
        // contact row among them.
        assertEquals(32, labels.size());
        assertFalse(labels.contains(contact));
        // On package 1 the same user is in a group that may see the details: every row.
        details = openPackage("nhanvien", "Nhanvien@123", 1);
        labels = column(details.findViewById(R.id.list_data), R.id.tv_tile_item);
        assertEquals(38, labels.size());
        assertTrue(labels.contains(contact));
        // Without the HSMT grant the confirm button stays off.
        details.findViewById(R.id.mTabStatus2).performClick();
        // For nhanvien the HSMT button exists but is disabled.
        assertFalse(await(details, R.id.mSubmitHSMT).isEnabled());
    }

    @Test
    public void documentsByTypeSearchStatusAndPage() {
        DetailsPackageActivity details = openPackage("chutri", "Chutri@123", 1);
        details.findViewById(R.id.mTabStatus2).performClick();
        RecyclerView docs = await(details, R.id.rc_data);
        // Package 1's HSMT tab first lists 3 documents.
        TestSupport.waitFor(() -> docs.getAdapter().getItemCount() == 3);
        assertTrue(column(docs, R.id.tv_description).contains("Thư mời thầu chính thức"));

        details.findViewById(R.id.btn_choose_hsmt).performClick();
        pick(details, ListRecordsActivity.class, types -> {
            // Picking the type at row 3 and confirming with the right nav button reloads the list
            // with 10 documents titled Bảng khối lượng.
            row(types.findViewById(R.id.list_records), 3).performClick();
            types.findViewById(R.id.tv_nav_right).performClick();
        });
        TestSupport.waitFor(() -> docs.getAdapter().getItemCount() == 10);
        assertEquals("Bảng khối lượng", text(details.getWindow().getDecorView(), R.id.tv_title_hsmt));
        // At 600 px the list is shorter than its rows, so scrolling far down reaches the end and
        // loads the next page, and 10 becomes 11.
        docs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        docs.layout(0, 0, 1080, 600);
        docs.scrollBy(0, 100000);
        TestSupport.waitFor(() -> docs.getAdapter().getItemCount() == 11);

        EditText search = details.findViewById(R.id.mEdtSearch);
        search.setText("tang ham");
        // The search runs on the keyboard's search action, but clearing the text alone brings back
        // the 10, with no action sent.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> docs.getAdapter().getItemCount() == 3);
        search.setText("");
        TestSupport.waitFor(() -> docs.getAdapter().getItemCount() == 10);

        details.findViewById(R.id.relativeFilter).performClick();
        pick(details, FilterPackageActivity.class, filter -> {
            Spinner status = row(filter.findViewById(R.id.mRecycledView), 0).findViewById(R.id.spinner_filter_item);
            // Choosing position 2 in the status spinner of the first filter row leaves one
            // document and shows the filter mark.
            status.getOnItemSelectedListener().onItemSelected(status, null, 2, 2);
            filter.findViewById(R.id.mBtnDone).performClick();
        });
        TestSupport.waitFor(() -> docs.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, details.findViewById(R.id.mImvStatusFilter).getVisibility());
    }

    @Test
    public void chairConfirmsTheHsmtComplete() {
        DetailsPackageActivity details = openPackage("chutri", "Chutri@123", 1);
        details.findViewById(R.id.mTabStatus2).performClick();
        RecyclerView docs = await(details, R.id.rc_data);
        TestSupport.waitFor(() -> docs.getAdapter().getItemCount() == 3);
        View submit = details.findViewById(R.id.mSubmitHSMT);
        // chutri may confirm the HSMT on package 1, so the button is enabled.
        assertTrue(submit.isEnabled());
        submit.performClick();
        confirm();
        // After confirming, the button is hidden, and both the label and the screen's package
        // detail carry the new status.
        TestSupport.waitFor(() -> submit.getVisibility() == View.GONE);
        assertEquals("Đã đủ hồ sơ mời thầu", text(details.getWindow().getDecorView(), R.id.tvStatusHSMT));
        assertEquals("DaDuHSMT", details.getPackageDetail().getHsmtStatus().getKey());
    }

    @Test
    public void noteSummarisesThePackage() {
        DetailsPackageActivity details = openPackage("nhanvien", "Nhanvien@123", 1);
        // fabLayout3 starts the note screen; the started intent is used to build it directly.
        menu(details, R.id.fabLayout3);
        Intent started = shadowOf(details).getNextStartedActivity();
        ViewNoteActivity note = Robolectric.buildActivity(ViewNoteActivity.class, started).setup().get();
        RecyclerView rows = note.findViewById(R.id.mRcViewNote);
        assertEquals("Công ty CP Đầu tư Sông Xanh", text(row(rows, 0), R.id.tv_value_item));
        // Row 8 of the note gives a span in days, 98 for package 1.
        assertEquals("98 ngày", text(row(rows, 8), R.id.tv_value_item));
    }

    @Test
    public void packageIsCancelledForGoodWithReasons() {
        MainActivity main = PackageListTest.openList("tpdt", "Tpdt@123");
        RecyclerView list = main.findViewById(R.id.mRcListData);
        // Row 7 of tpdt's list is package 7, the one the huythau request below names.
        row(list, 7).performClick();
        pick(main, DetailsPackageActivity.class, details -> {
            TestSupport.waitFor(() -> details.findViewById(R.id.mTabStatus1).isSelected());
            menu(details, R.id.fabLayout1);
            pick(details, BidCancelReasonActivity.class, cancel -> {
                RecyclerView reasons = cancel.findViewById(R.id.list_records);
                TestSupport.waitFor(() -> reasons.getAdapter().getItemCount() == 5);
                // Agreeing with no reason chosen only shows the warning toast.
                cancel.findViewById(R.id.btnAgree).performClick();
                assertEquals(cancel.getString(R.string.txt_cancel_package_reason_warning), ShadowToast.getTextOfLatestToast());
                // Two reasons are chosen, rows 1 and 3. After confirming, the cancel screen
                // closes, and so does the details screen.
                row(reasons, 1).performClick();
                row(reasons, 3).performClick();
                cancel.findViewById(R.id.btnAgree).performClick();
                confirm();
                TestSupport.waitFor(cancel::isFinishing);
            });
            assertTrue(details.isFinishing());
        });
        // The cancel reached package 7's huythau endpoint exactly once.
        assertEquals(1, server.requestCount("bidopportunity/kqdt/7/huythau"));
        // The list row takes the new status without being reopened; row lays it out again on each
        // check.
        TestSupport.waitFor(() -> "Hủy thầu".equals(text(row(list, 7), R.id.tv_status_value)));
        DetailsPackageActivity details = openPackage("tpdt", "Tpdt@123", 7);
        // The chosen reasons come back in the package info, joined by a comma and a space.
        assertTrue(column(details.findViewById(R.id.list_data), R.id.tv_value_item)
                .contains("Chủ đầu tư dừng dự án, Không đủ năng lực tài chính"));
    }

    @Test
    public void chairCancelsForNowOnly() {
        MainActivity main = PackageListTest.openList("chutri2", "Chutri2@123");
        RecyclerView list = main.findViewById(R.id.mRcListData);
        // Row 8 of chutri2's list is the package reopened below as package 6.
        row(list, 8).performClick();
        pick(main, DetailsPackageActivity.class, details -> {
            TestSupport.waitFor(() -> details.findViewById(R.id.mTabStatus1).isSelected());
            details.findViewById(R.id.fab).performClick();
            settle();
            // This user is offered no cancel for good, only the temporary one.
            assertEquals(View.GONE, details.findViewById(R.id.fabLayout1).getVisibility());
            details.findViewById(R.id.fabLayout2).performClick();
            // Confirming closes the details screen, and the list row then shows the
            // temporary-cancel status.
            confirm();
            TestSupport.waitFor(details::isFinishing);
        });
        TestSupport.waitFor(() -> "Hủy tạm thời".equals(text(row(list, 8), R.id.tv_status_value)));
        // Once cancelled for now, neither cancel is offered any more.
        DetailsPackageActivity details = openPackage("chutri2", "Chutri2@123", 6);
        details.findViewById(R.id.fab).performClick();
        settle();
        // The details of the cancelled package no longer show either cancel entry.
        assertEquals(View.GONE, details.findViewById(R.id.fabLayout1).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.fabLayout2).getVisibility());
    }
}
