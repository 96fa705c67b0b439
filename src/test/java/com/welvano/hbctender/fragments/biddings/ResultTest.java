/*
 * Robolectric tests for the result tab and the screens that record a result, against the stub
 * server. Package opening and spinner picking are borrowed from InterviewTest. The detail helper
 * reads a package back from the server so that stages, reasons and dates can be checked after each
 * submission. Stored dates are compared with nowPlus7h within a two-minute margin.
 */
package com.welvano.hbctender.fragments.biddings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.welvano.hbctender.R;
import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.activities.BidCancelReasonActivity;
import com.welvano.hbctender.activities.DetailsPackageActivity;
import com.welvano.hbctender.activities.FilterBiddingResultActivity;
import com.welvano.hbctender.activities.ListReasonBiddingActivity;
import com.welvano.hbctender.api.models.PackageDetailOutput;
import com.welvano.hbctender.models.PackageObj;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.TenderServer;

import static com.welvano.hbctender.TestSupport.row;
import static com.welvano.hbctender.TestSupport.text;
import static com.welvano.hbctender.fragments.biddings.InterviewTest.openPackage;
import static com.welvano.hbctender.fragments.biddings.InterviewTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result tab (package tab 4): signed contracts, and recording the bid result with its reasons and date. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /**
     * The application context used for the package detail task and for launching the reason
     * screens directly.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private TenderServer server;

    @Before
    public void setUp() {
        // A server is started for each test; one test reads its request count to prove nothing was
        // sent.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /**
     * Fetches package detail synchronously and returns the package object for assertions on stage,
     * reasons and dates.
     */
    private PackageObj detail(int packageId) {
        return ((PackageDetailOutput) TestSupport.run(l -> new GetPackageDetailTask(context, String.valueOf(packageId), l))).packageObj;
    }

    /**
     * Current epoch seconds plus 25200, which is 7 times 3600. For example, at 1,700,000,000 it
     * returns 1,700,025,200. Stored dates must fall within 120 seconds of this, so a date shifted
     * twice, by 14 hours, would fail.
     */
    private static long nowPlus7h() {
        return System.currentTimeMillis() / 1000 + 7 * 3600;
    }

    @Test
    public void signedContractsAreSearchedAndFiltered() {
        // Opens package 10 as the department head and selects the view mTabStatus4. The contract
        // list appears only after that tab loads.
        DetailsPackageActivity activity = openPackage("tpdt", "Tpdt@123", 10, R.id.mTabStatus4);
        TestSupport.waitFor(() -> activity.findViewById(R.id.listData) != null);
        RecyclerView list = activity.findViewById(R.id.listData);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        EditText search = activity.findViewById(R.id.edt_search);
        search.setText("phụ lục");
        // The search runs on the IME search action, not on typing. Clearing the text restores all
        // three contracts with no action at all.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Phụ lục hợp đồng số 1", text(row(list, 0), R.id.tvTitle));
        search.setText("");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);

        // The first round clears the filter and returns it, so the second round starts from an
        // empty filter.
        activity.findViewById(R.id.view_filter).performClick();
        ShadowActivity.IntentForResult cleared = shadowOf(activity).getNextStartedActivityForResult();
        FilterBiddingResultActivity clear = Robolectric.buildActivity(FilterBiddingResultActivity.class, cleared.intent).setup().get();
        clear.findViewById(R.id.mTvClearResult).performClick();
        clear.findViewById(R.id.mBtnDoneResult).performClick();
        shadowOf(activity).receiveResult(cleared.intent, Activity.RESULT_OK, shadowOf(clear).getResultIntent());
        activity.findViewById(R.id.view_filter).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        FilterBiddingResultActivity filter = Robolectric.buildActivity(FilterBiddingResultActivity.class, started.intent).setup().get();
        RecyclerView rows = filter.findViewById(R.id.mRcFilterResult);
        // Waits until the spinner in row 1 has loaded its three options, then picks option 1 in
        // rows 1 and 3, which leaves one contract.
        TestSupport.waitFor(() -> ((Spinner) row(rows, 1).findViewById(R.id.spinner_filter_item)).getCount() == 3);
        pick(row(rows, 1), 1);
        pick(row(rows, 3), 1);
        filter.findViewById(R.id.mBtnDoneResult).performClick();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Biên bản thương thảo hợp đồng", text(row(list, 0), R.id.tvTitle));
        assertEquals("Võ Thanh Tùng", text(row(list, 0), R.id.tvUploadPerson));
    }

    @Test
    public void winIsRecordedWithItsReasonAndDate() {
        DetailsPackageActivity activity = openPackage("tpdt", "Tpdt@123", 8, R.id.mTabStatus4);
        // The win button exists only once the result tab has loaded and shown it.
        TestSupport.waitFor(() -> activity.findViewById(R.id.btnWinBid) != null && activity.findViewById(R.id.btnWinBid).isShown());
        activity.findViewById(R.id.btnWinBid).performClick();
        ListReasonBiddingActivity reasons = Robolectric.buildActivity(ListReasonBiddingActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = reasons.findViewById(R.id.mRcEmployeeData);
        // The reason screen lists four reasons. Choosing the one at index 2 and sending closes the
        // screen.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        row(list, 2).performClick();
        reasons.findViewById(R.id.btnSendReason).performClick();
        TestSupport.waitFor(reasons::isFinishing);

        // The confirmation text is searched from the decor view, because it is not inside the
        // activity's content hierarchy.
        TestSupport.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tvMsgConfirm).equals(activity.getString(R.string.txt_trung_thau)));
        PackageObj p = detail(8);
        assertEquals("TrungThau", p.getStageStatus().getKey());
        assertEquals(List.of("Biện pháp thi công tốt"), p.getAcceptanceReasons());
        // A win sets the stage to TrungThau, stores the single chosen reason, and stores the win
        // date near now plus seven hours.
        assertTrue(Math.abs(p.getReceiveWinResultDate() - nowPlus7h()) < 120);
    }

    @Test
    public void resultNeedsAReasonAndItsDateIsShiftedOnce() {
        TestSupport.login("tpdt", "Tpdt@123");
        // Launched directly with the package and the LOST type, skipping the result tab.
        Intent intent = new Intent(context, ListReasonBiddingActivity.class).putExtra(Constants.EXTRA_PACKAGE, detail(8))
                .putExtra("TYPE", Constants.TypeResultBid.LOST);
        ListReasonBiddingActivity reasons = Robolectric.buildActivity(ListReasonBiddingActivity.class, intent).setup().get();
        RecyclerView list = reasons.findViewById(R.id.mRcEmployeeData);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Sending with no reason chosen is refused with a toast and never reaches the result
        // endpoint.
        reasons.findViewById(R.id.btnSendReason).performClick();
        assertEquals("Bạn phải chọn ít nhất 1 lý do để gửi", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("bidopportunity/kqdt"));
        row(list, 0).performClick();
        reasons.findViewById(R.id.btnSendReason).performClick();
        TestSupport.waitFor(reasons::isFinishing);
        PackageObj lost = detail(8);
        assertEquals("TratThau", lost.getStageStatus().getKey());
        // A loss moves the stage to TratThau. The stored list holds three unacceptance reasons,
        // and the lose date follows the same plus-seven-hours convention.
        assertEquals(3, lost.getUnacceptanceReasons().size());
        assertTrue(Math.abs(lost.getReceiveLoseResultDate() - nowPlus7h()) < 120);

        // The cancel-reason screen of the package's cancel button takes the same date convention.
        BidCancelReasonActivity cancel = Robolectric.buildActivity(BidCancelReasonActivity.class,
                new Intent(context, BidCancelReasonActivity.class).putExtra(Constants.EXTRA_PACKAGE, detail(3))).setup().get();
        // Package 3's cancel screen lists five reasons. Choosing the one at index 1 and confirming
        // the alert closes the screen and stores the cancel date.
        RecyclerView cancelReasons = cancel.findViewById(R.id.list_records);
        TestSupport.waitFor(() -> cancelReasons.getAdapter().getItemCount() == 5);
        row(cancelReasons, 1).performClick();
        cancel.findViewById(R.id.btnAgree).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(cancel::isFinishing);
        assertTrue(Math.abs(detail(3).getReceiveCancelResultDate() - nowPlus7h()) < 120);
    }
}
