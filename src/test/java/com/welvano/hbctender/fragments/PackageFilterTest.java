package com.welvano.hbctender.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.welvano.hbctender.R;
import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.activities.ChooseStageStatusActivity;
import com.welvano.hbctender.activities.FilterPackageActivity;
import com.welvano.hbctender.activities.ListBidLocationActivity;
import com.welvano.hbctender.activities.MainActivity;
import com.welvano.hbctender.models.FilterItem;
import com.welvano.hbctender.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

import stubserver.TenderServer;

import static com.welvano.hbctender.TestSupport.row;
import static com.welvano.hbctender.TestSupport.text;
import static com.welvano.hbctender.fragments.PackageListTest.ids;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The package list filter: its pickers (stages, city, chair, amount, tracking dates) and the list it leaves. */
@RunWith(RobolectricTestRunner.class)
public class PackageFilterTest {
    private TenderServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Builds the screen the activity started for a result, lets the test work it, then hands its result back. */
    static <T extends Activity> void pick(Activity from, Class<T> type, Consumer<T> use) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        T picker = Robolectric.buildActivity(type, started.intent).setup().get();
        use.accept(picker);
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens the filter from the list; once its lookups are in, the test sets it and it goes back to the list. */
    private static void filter(MainActivity main, Consumer<RecyclerView> choose) {
        main.findViewById(R.id.mViewFilter).performClick();
        pick(main, FilterPackageActivity.class, filter -> {
            RecyclerView rows = filter.findViewById(R.id.mRecycledView);
            CrystalRangeSeekbar amount = filter.findViewById(R.id.mSeekBarRangeMoney);
            TestSupport.waitFor(() -> amount.getMaxValue().longValue() > 0 && rows.getAdapter().getItemCount() == 7
                    && ((Spinner) row(rows, 2).findViewById(R.id.spinner_filter_item)).getAdapter().getCount() == 3);
            choose.accept(rows);
            filter.findViewById(R.id.mBtnDone).performClick();
        });
    }

    /** Opens the stage picker from the filter's stage row and ticks the rows at the positions. */
    private static void stages(RecyclerView rows, int... positions) {
        row(rows, 1).findViewById(R.id.viewTextValue).performClick();
        pick((Activity) rows.getContext(), ChooseStageStatusActivity.class, stages -> {
            RecyclerView list = stages.findViewById(R.id.mRcListData);
            for (int position : positions) row(list, position).performClick();
            stages.findViewById(R.id.mBtnDone).performClick();
        });
    }

    @Test
    public void filterLeavesOnlyMatchingPackages() {
        MainActivity main = PackageListTest.openList("admin", "Admin@123");
        filter(main, rows -> {
            Spinner chair = row(rows, 2).findViewById(R.id.spinner_filter_item);
            chair.getOnItemSelectedListener().onItemSelected(chair, null, 1, 1);
            stages(rows, 9);
            assertEquals("Đang lập HSDT", text(row(rows, 1), R.id.tvNameValue));
            row(rows, 5).findViewById(R.id.viewTextValue).performClick();
            pick((Activity) rows.getContext(), ListBidLocationActivity.class, cities -> {
                RecyclerView list = cities.findViewById(R.id.mRcEmployeeData);
                TestSupport.waitFor(() -> list.getAdapter() != null);
                row(list, 6).performClick();
                // A search after the tap keeps the tapped city chosen. The screen starts each search before the edit
                // lands, so the term is typed in two steps: "Cầ" and "Cần" both match Cần Thơ alone.
                EditText search = cities.findViewById(R.id.mEdtSearch);
                search.setText("Cầ");
                search.append("n");
                TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
                cities.findViewById(R.id.mBtnDone).performClick();
            });
            assertEquals("Cần Thơ", text(row(rows, 5), R.id.tvNameValue));
            CrystalRangeSeekbar amount = ((Activity) rows.getContext()).findViewById(R.id.mSeekBarRangeMoney);
            amount.setMinStartValue(1_000_000_000_000L).setMaxStartValue(amount.getMaxValue()).apply();
        });
        RecyclerView list = main.findViewById(R.id.mRcListData);
        TestSupport.waitFor(() -> ids(list).equals(Collections.singletonList(5)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mImvStatusFilter).getVisibility());
    }

    @Test
    public void resultGroupTrackingDatesAndReportFilterReachTheList() {
        MainActivity main = PackageListTest.openList("admin", "Admin@123");
        RecyclerView list = main.findViewById(R.id.mRcListData);
        // The whole result stage group.
        filter(main, rows -> stages(rows, 21));
        TestSupport.waitFor(() -> ids(list).equals(Arrays.asList(12, 11, 10, 9)));

        // Tracked up to 6 January 2024, before the group's earliest (package 12, 8 January): nothing matches, and the list shows its empty state.
        filter(main, rows -> {
            row(rows, 6).findViewById(R.id.view_end_date).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2024, 0, 6);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        TestSupport.waitFor(() -> ids(list).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewNoData).getVisibility());

        // A report hands the list its own filter.
        FilterItem report = new FilterItem();
        report.setEvaluation("KhongTiemNang");
        main.sendBroadcast(new Intent(Constants.BROADCAST_LOAD_DATA_FROM_REPORT).putExtra(Constants.EXTRA_DATA_ITEM, report));
        TestSupport.waitFor(() -> ids(list).equals(Arrays.asList(14, 12, 4)));
    }
}
