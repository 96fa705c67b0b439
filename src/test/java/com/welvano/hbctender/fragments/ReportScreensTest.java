/*
 * Exercises the report screens reached from the drawer's report group, each against a TenderServer
 * started per test, with the admin signed in and MainActivity built in setUp. open taps a drawer
 * entry, closes the drawer by hand, waits for the report's first request and keeps its fragment in
 * report; content returns the view of the tab fragment the report currently shows, and tab
 * switches it. filterDates and pickDate set ranges on a filter screen or on inline date fields,
 * pick and suggest stand in for spinner and autocomplete choices, and sets and xLabels turn chart
 * data into strings to compare. Most tests set a range, read overview figures, then the chart and
 * list tabs, then narrow by one field.
 */
package com.welvano.hbctender.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.welvano.hbctender.R;
import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.activities.FilterPackageActivity;
import com.welvano.hbctender.activities.MainActivity;
import com.welvano.hbctender.activities.MainActivity.MenuItemEnum;
import com.welvano.hbctender.activities.report.FilterReportActivity;
import com.welvano.hbctender.models.MenuItem;
import com.welvano.hbctender.tasks.SubmitStatusBiddingTask;
import com.welvano.hbctender.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import stubserver.TenderServer;

import static com.welvano.hbctender.TestSupport.row;
import static com.welvano.hbctender.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The report screens of the drawer's report group, against the figures the server counts from its packages. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {
    private TenderServer server;
    private MainActivity main;
    /**
     * Set by open; content, tab and drillDown all read it, so open must run first in each test.
     */
    private Fragment report;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // Login precedes building MainActivity, so the main screen starts as the admin.
        TestSupport.login("admin", "Admin@123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Taps the report in the drawer's report group; the page changes when the drawer has closed. */
    private void open(MenuItemEnum item, String firstCall) {
        ExpandableListView menu = main.findViewById(R.id.list_menu);
        // Walks every group's children for the MenuItem whose id matches, turning its group and
        // child index into the flat position that performItemClick expects.
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < menu.getExpandableListAdapter().getChildrenCount(g); c++) {
                if (((MenuItem) menu.getExpandableListAdapter().getChild(g, c)).getId() == item) {
                    menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                }
            }
        }
        // The drawer-closed callback is called by hand with the drawer view, since it is what
        // switches the page.
        main.onDrawerClosed(main.findViewById(R.id.layout_left_menu));
        // One call to the report's first endpoint shows it has started loading; each later
        // filterDates adds another call, which is why the first test waits for 2.
        TestSupport.waitFor(() -> server.requestCount(firstCall) == 1);
        report = main.getSupportFragmentManager().findFragmentById(R.id.frame_main);
        // Screens without a layout_content_report container end the wait at once (the KPI target
        // screen reads report.getView directly); others wait until a tab fragment's view exists.
        TestSupport.waitFor(() -> report.getView().findViewById(R.id.layout_content_report) == null || content() != null);
    }

    private View content() {
        // Tabs live in the report's child fragment manager under layout_content_report; null
        // before a tab is attached or before its view is made.
        Fragment tab = report.getChildFragmentManager().findFragmentById(R.id.layout_content_report);
        return tab == null ? null : tab.getView();
    }

    private View tab(int tabId) {
        // The old view is kept so the wait compares by identity and ends only when a different
        // tab's view has replaced it; without it the caller could read the previous tab.
        View before = content();
        report.getView().findViewById(tabId).performClick();
        TestSupport.waitFor(() -> content() != before && content() != null);
        return content();
    }

    /** Sets the range on the report's filter screen (nav bar filter button) and hands the result back. */
    private void filterDates(int fromYear, int toYear) {
        // Both date-range forms go through the nav bar filter button; this one uses the report
        // filter screen and its list id.
        filterDates(FilterReportActivity.class, R.id.mRecycledFilter, fromYear, toYear);
    }

    private void filterDates(Class<? extends Activity> screen, int listId, int fromYear, int toYear) {
        // The filter screen is started for a result; the test builds it from the captured intent
        // and later feeds its result intent back to main as RESULT_OK, as the system would on
        // finish.
        main.findViewById(R.id.imv_nav_right2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity filter = Robolectric.buildActivity(screen, started.intent).setup().get();
        RecyclerView rows = filter.findViewById(listId);
        // Exactly two rows, start and end date; the role report's one-row filter cannot use this
        // helper.
        assertEquals(2, rows.getAdapter().getItemCount());
        // Months are zero based, so the range runs from 1 January of fromYear (month 0) to 31
        // December of toYear (month 11); for 2024 to 2024 the chair report's header reads
        // 01/01/2024 to 31/12/2024.
        pickDate(row(rows, 0).findViewById(R.id.view_date_one), fromYear, 0, 1);
        pickDate(row(rows, 1).findViewById(R.id.view_date_one), toYear, 11, 31);
        filter.findViewById(R.id.mBtnDone).performClick();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirm click posted to the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(View root, int listId) {
        return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Waits for the screen to show the expected value; on a time-out, says what it shows instead. */
    private static void await(Supplier<Object> shown, Object expected) {
        // waitFor fails with an AssertionError on a time-out; catching it and asserting once more
        // reports the expected and the shown value instead of a bare time-out.
        try {
            TestSupport.waitFor(() -> expected.equals(shown.get()));
        } catch (AssertionError e) {
            assertEquals(expected, shown.get());
        }
    }

    /** Picks a spinner entry as a touch and a choice do. */
    private static void pick(View root, int spinnerId, int position) {
        Spinner spinner = root.findViewById(spinnerId);
        // A down event is dispatched before the listener is called directly; the spinner's own
        // selected position is left as it was.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    /** Picks an employee from the autocomplete's suggestions. */
    private static void suggest(View root, int position) {
        AutoCompleteTextView field = root.findViewById(R.id.mATVEmployee);
        // A new ListView carrying the field's adapter stands in as the parent, so a listener that
        // reads the item through its parent finds the suggestion at that position; the clicked
        // view is null.
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(suggestions, null, position, position);
    }

    /** Each data set of the chart as "label: y1 y2 ...". */
    private static List<String> sets(ChartData<?> data) {
        List<String> out = new ArrayList<>();
        for (Object o : data.getDataSets()) {
            IDataSet<?> set = (IDataSet<?>) o;
            StringBuilder b = new StringBuilder(set.getLabel() + ":");
            // "%.4g" with Locale.ROOT keeps four significant digits and a dot: 1.2e12 prints as
            // "1.200e+12", 0 as "0.000" and 40.77 as "40.77", so charts are compared to that
            // precision.
            for (int i = 0; i < set.getEntryCount(); i++) b.append(' ').append(String.format(Locale.ROOT, "%.4g", set.getEntryForIndex(i).getY()));
            out.add(b.toString());
        }
        return out;
    }

    private static String xLabels(BarLineChartBase<?> chart, int count) {
        StringBuilder b = new StringBuilder();
        // Reads the x axis formatter at positions 1 to count, joined with "|"; the tests expect
        // the first label at position 1.
        for (int i = 1; i <= count; i++) b.append(i > 1 ? "|" : "").append(chart.getXAxis().getValueFormatter().getFormattedValue(i));
        return b.toString();
    }

    @Test
    public void chairReportComparesEachChairsWinsWithTheTarget() {
        open(MenuItemEnum.REPORT_CHILD_MENU_1, "kpi/chairemployee/filter");
        filterDates(2024, 2024);
        // The opening load is call 1 and the filtered one call 2, so this wait shows the 2024
        // range reached the server.
        await(() -> server.requestCount("kpi/chairemployee/filter"), 2);
        await(() -> text(content(), R.id.mTvDate), "Hồ sơ thực hiện từ 01/01/2024 đến 31/12/2024");
        // 64.25% is the 1,285,000,000,000 won over the 2,000,000,000,000 target asserted below:
        // 1.285 / 2 = 0.6425.
        await(() -> text(content(), R.id.mTvValuePercent), "64.25%");
        assertEquals("2 hồ sơ trúng thầu", text(content(), R.id.mTvNumber));
        assertEquals("7", text(content(), R.id.mTvHSDaNopThau));
        assertEquals("2,000,000,000,000 1,285,000,000,000", text(content(), R.id.mTvTargetAmount) + " " + text(content(), R.id.mTvAmount));

        CombinedChart chart = tab(R.id.mTabViewChart).findViewById(R.id.mCombinedChart);
        // Two chairs: targets 1.2e12 and 8e11 add up to the 2e12 target, actuals 1.08e12 and
        // 2.05e11 to 1.285e12.
        assertEquals(List.of("Chỉ tiêu(VNĐ): 1.200e+12 8.000e+11", "Giá trị thực tế(VNĐ): 1.080e+12 2.050e+11"), sets(chart.getBarData()));
        assertEquals(List.of("Tỉ lệ: 1.800e+12 5.126e+11"), sets(chart.getLineData()));
        assertEquals("Lê Thu Hà|Võ Thanh Tùng", xLabels(chart, 2));

        View list = tab(R.id.mTabViewListReport);
        assertEquals(2, rows(list, R.id.mRcDataListChuTri));
        View first = row(list.findViewById(R.id.mRcDataListChuTri), 0);
        // The first chair's 90% is 1.08e12 over its 1.2e12 target.
        assertEquals("1,080,000,000,000 90%", text(first, R.id.tvGiaTriThucTe) + " " + text(first, R.id.tvRatio));

        // Suggestion 1 is the second chair; after choosing it the overview counts one win and the
        // list tab keeps one row.
        suggest(tab(R.id.mTabViewGenerality), 1);
        await(() -> text(content(), R.id.mTvNumber), "1 hồ sơ trúng thầu");
        assertEquals("Võ Thanh Tùng", text(content(), R.id.mATVEmployee));
        assertEquals(1, rows(tab(R.id.mTabViewListReport), R.id.mRcDataListChuTri));
    }

    @Test
    public void winningTargetReportShowsEachYearOfTheRange() {
        open(MenuItemEnum.REPORT_CHILD_MENU_2, "kpiwinningofbid/getbyyear");
        filterDates(2023, 2024);
        // Over 2023 and 2024 the targets add to 3.5e12 against 1.285e12 won, and 1.285 / 3.5 gives
        // 36.71%.
        await(() -> text(content(), R.id.mTvValuePercent), "36.71%");
        assertEquals("2 hồ sơ trúng thầu", text(content(), R.id.mTvNumber));
        assertEquals("3,500,000,000,000 1,285,000,000,000", text(content(), R.id.mTvTargetAmount) + " " + text(content(), R.id.mTvAmount));

        CombinedChart chart = tab(R.id.mTabViewChart).findViewById(R.id.mCombinedChart);
        // 2023 has no wins, so its actual bar is 0.
        assertEquals(List.of("Chỉ tiêu(VNĐ): 1.500e+12 2.000e+12", "Giá trị thực tế(VNĐ): 0.000 1.285e+12"), sets(chart.getBarData()));
        assertEquals("2023|2024", xLabels(chart, 2));

        View list = tab(R.id.mTabViewListReport);
        View second = row(list.findViewById(R.id.mRcDataListChiTieu), 1);
        // Row 1 is 2024: 1.285e12 over 2e12 gives 64.25%.
        assertEquals("2024 64.25%", text(second, R.id.tvYear) + " " + text(second, R.id.tvRatio));
    }

    @Test
    public void areaReportSplitsByRegionAndFiltersOne() {
        open(MenuItemEnum.REPORT_CHILD_MENU_3, "kpilocation/gets");
        filterDates(2024, 2024);
        await(() -> text(content(), R.id.mTvValuePercent), "64.25%");
        assertEquals("2,000,000,000,000 1,285,000,000,000", text(content(), R.id.mTvTargetAmount) + " " + text(content(), R.id.mTvAmount));

        CombinedChart chart = tab(R.id.mTabViewChart).findViewById(R.id.mCombinedChart);
        // Three regions with targets 9e11, 5e11 and 6e11; the first region's 1.08e12 over 9e11 is
        // the 120% on its list row.
        assertEquals(List.of("Chỉ tiêu(VNĐ): 9.000e+11 5.000e+11 6.000e+11", "Giá trị thực tế(VNĐ): 1.080e+12 0.000 2.050e+11"), sets(chart.getBarData()));
        assertEquals("Miền Bắc|Miền Trung|Miền Nam", xLabels(chart, 3));
        View list = tab(R.id.mTabViewListReport);
        assertEquals("120%", text(row(list.findViewById(R.id.mRcDataListKhuVuc), 0), R.id.tvRatio));

        // 34.17% is 2.05e11 over 6e11, the third region's figures, so spinner position 3 leaves
        // only that region.
        pick(tab(R.id.mTabViewGenerality), R.id.mSpinnerArea, 3);
        await(() -> text(content(), R.id.mTvValuePercent), "34.17%");
        assertEquals(1, rows(tab(R.id.mTabViewListReport), R.id.mRcDataListKhuVuc));
    }

    @Test
    public void categoryReportSplitsByConstructionCategory() {
        open(MenuItemEnum.REPORT_CHILD_MENU_4, "kpiconstructioncategory/gets");
        filterDates(2024, 2024);
        await(() -> text(content(), R.id.mTvValuePercent), "64.25%");
        assertEquals("2,000,000,000,000 1,285,000,000,000", text(content(), R.id.mTvTargetAmount) + " " + text(content(), R.id.mTvAmount));

        CombinedChart chart = tab(R.id.mTabViewChart).findViewById(R.id.mCombinedChart);
        // The first category's 1.08e12 over 8e11 gives the 135% below; spinner position 2 later
        // gives 68.33%, which is 2.05e11 over 3e11, the second category.
        assertEquals(List.of("Chỉ tiêu(VNĐ): 8.000e+11 3.000e+11 3.000e+11 6.000e+11", "Giá trị thực tế(VNĐ): 1.080e+12 2.050e+11 0.000 0.000"), sets(chart.getBarData()));
        View list = tab(R.id.mTabViewListReport);
        View first = row(list.findViewById(R.id.mRcDataListHangMuc), 0);
        assertEquals("Kết cấu 135%", text(first, R.id.tvName) + " " + text(first, R.id.tvRatio));

        pick(tab(R.id.mTabViewGenerality), R.id.mSpinnerCate, 2);
        await(() -> text(content(), R.id.mTvValuePercent), "68.33%");
        assertEquals("1 hồ sơ trúng thầu", text(content(), R.id.mTvNumber));
    }

    @Test
    public void typeReportSplitsByConstructionType() {
        open(MenuItemEnum.REPORT_CHILD_MENU_5, "kpiconstructiontype/gets");
        filterDates(2024, 2024);
        await(() -> text(content(), R.id.mTvValuePercent), "64.25%");
        assertEquals("2,000,000,000,000 1,285,000,000,000", text(content(), R.id.mTvTargetAmount) + " " + text(content(), R.id.mTvAmount));

        CombinedChart chart = tab(R.id.mTabViewChart).findViewById(R.id.mCombinedChart);
        // The first type holds all 1.285e12 against a 1e12 target, the 128.50% that spinner
        // position 1 later shows.
        assertEquals(List.of("Chỉ tiêu(VNĐ): 1.000e+12 3.000e+11 3.000e+11 4.000e+11", "Giá trị thực tế(VNĐ): 1.285e+12 0.000 0.000 0.000"), sets(chart.getBarData()));
        assertEquals("Nhà cao tầng|Công nghiệp|Hạ tầng|Dân dụng", xLabels(chart, 4));
        RecyclerView list = tab(R.id.mTabViewListReport).findViewById(R.id.mRcDataListLoaiCT);
        assertEquals("1,285,000,000,000", text(row(list, 0), R.id.tvGiaTriThucTe));
        // Filtering again while the list is shown redraws its rows.
        int loads = server.requestCount("kpiconstructiontype/gets");
        filterDates(2023, 2023);
        TestSupport.waitFor(() -> server.requestCount("kpiconstructiontype/gets") > loads);
        await(() -> text(row(list, 0), R.id.tvGiaTriThucTe), "0");
        filterDates(2024, 2024);

        pick(tab(R.id.mTabViewGenerality), R.id.mSpinnerCongTrinh, 1);
        await(() -> text(content(), R.id.mTvValuePercent), "128.50%");
    }

    @Test
    public void roleReportTakesOnlyAYearAndSplitsWinsByRole() {
        open(MenuItemEnum.REPORT_CHILD_MENU_6, "kpibidderrole/gets");
        // This report's filter has a single spinner row, not two dates, so it is driven inline;
        // position 1 gives the 2024 title.
        main.findViewById(R.id.imv_nav_right2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        FilterReportActivity filter = Robolectric.buildActivity(FilterReportActivity.class, started.intent).setup().get();
        RecyclerView rows = filter.findViewById(R.id.mRecycledFilter);
        assertEquals(1, rows.getAdapter().getItemCount());
        pick(row(rows, 0), R.id.spinner_filter_item, 1);
        filter.findViewById(R.id.mBtnDone).performClick();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        await(() -> text(content(), R.id.mTvHSDaTrungThau), "2");
        assertEquals("Vai trò năm 2024", text(content(), R.id.mTvTitle));
        assertEquals("1,285,000,000,000", text(content(), R.id.mTvGiaTriTrungThau));
        // The pie's two slices are the same two won amounts as the chair report, 1.08e12 and
        // 2.05e11, with an empty label.
        assertEquals(List.of(": 1.080e+12 2.050e+11"), sets(((PieChart) content().findViewById(R.id.mPieChart)).getData()));

        BarChart bars = tab(R.id.mTabViewChart).findViewById(R.id.mBarChart);
        assertEquals(List.of(": 0.000"), sets(bars.getData()));
        assertEquals(1, rows(tab(R.id.mTabViewListReport), R.id.mRcDataListVaiTro));

        // Position 2 narrows the overview to one role and its one win, named in the title.
        pick(tab(R.id.mTabViewGenerality), R.id.mSpinnerRole, 2);
        await(() -> text(content(), R.id.mTvHSDaTrungThau), "1");
        assertEquals("Vai trò năm 2024: Thầu chính", text(content(), R.id.mTvTitle));
    }

    @Test
    public void yearComparisonCountsWinsPerYearAndQuarter() {
        open(MenuItemEnum.REPORT_CHILD_MENU_7, "kpiquaterofyear/gets");
        // This screen loads without a filter step and lists two years.
        await(() -> rows(content(), R.id.mRcDataQuy), 2);
        View year = row(content().findViewById(R.id.mRcDataQuy), 1);
        assertEquals("2024 2 1,285,000,000,000", text(year, R.id.tvValue1) + " " + text(year, R.id.tvValue2) + " " + text(year, R.id.tvValue4));

        // Position 3 gives the title Quý 3, and 2024's count in that row drops from 2 to 1.
        pick(content(), R.id.mSpinnerYear, 3);
        await(() -> text(row(content().findViewById(R.id.mRcDataQuy), 1), R.id.tvValue2), "1");
        assertEquals("Quý 3", text(content(), R.id.tvTitle));
        BarChart chart = tab(R.id.mTabViewChart).findViewById(R.id.mBarChart);
        assertEquals(List.of("Data Set: 0.000 1.080e+12"), sets(chart.getData()));
        assertEquals("2023|2024", xLabels(chart, 2));
        BarChart byArea = tab(R.id.mTabViewListReport).findViewById(R.id.mBarChart);
        assertEquals(List.of("Data Set: 0.000 1.080e+12"), sets(byArea.getData()));
    }

    @Test
    public void floorAreaReportSharesTheAreaByStage() {
        open(MenuItemEnum.REPORT_CHILD_MENU_8, "report/buildingfloorareas");
        filterDates(2024, 2024);
        await(() -> text(content(), R.id.mTvGFA), "336,000");
        // The pie's three shares add up to 100 (40.77 + 25.30 + 33.93).
        assertEquals("10 5,965,000,000,000", text(content(), R.id.mTvHSThucHien) + " " + text(content(), R.id.mTvGiaTri));
        assertEquals(List.of(": 40.77 25.30 33.93"), sets(((PieChart) content().findViewById(R.id.mPieChart)).getData()));

        CombinedChart chart = tab(R.id.mTabViewChart).findViewById(R.id.mCombinedChart);
        assertEquals(List.of("GFA, m2: 1.370e+05 8.500e+04 1.140e+05 1.080e+05"), sets(chart.getBarData()));
        assertEquals(5, rows(tab(R.id.mTabViewListReport), R.id.mRcDataListAreaSan));

        pick(tab(R.id.mTabViewGenerality), R.id.mSpinnerTypeArea, 3);
        // Polls on the pie's entry count, since the narrowed type leaves one slice.
        TestSupport.waitFor(() -> ((PieChart) content().findViewById(R.id.mPieChart)).getData().getDataSets().get(0).getEntryCount() == 1);
        assertEquals(2, rows(tab(R.id.mTabViewListReport), R.id.mRcDataListAreaSan));
    }

    @Test
    public void projectsOverTimeSplitByResultRegionAndFilters() {
        open(MenuItemEnum.REPORT_CHILD_MENU_9, "report/reportbytime");
        // Dates and a show button sit on the overview itself, so pickDate is used on its fields
        // and no filter screen is opened.
        pickDate(content().findViewById(R.id.mStartDate), 2024, 0, 1);
        pickDate(content().findViewById(R.id.mEndDate), 2024, 11, 31);
        content().findViewById(R.id.btnShow).performClick();
        await(() -> rows(content(), R.id.mRcDataKetQua), 4);
        assertEquals(3, rows(content(), R.id.mRcDataTiemNang));
        assertEquals("2", text(content(), R.id.tvValue1));

        pick(content(), R.id.mSpinnerVaiTro, 1);
        await(() -> text(content(), R.id.tvValue1), "1");
        assertEquals("1,080,000,000,000", text(content(), R.id.tvValue3));
        CombinedChart chart = tab(R.id.mTabViewChart).findViewById(R.id.mCombinedChart);
        // The four result totals add up to 3.676e12, the same sum the KPI target screen charts.
        assertEquals(List.of("Giá trị: 1.285e+12 2.960e+11 1.900e+11 1.905e+12"), sets(chart.getBarData()));
        assertEquals("Trúng thầu|Trật thầu|Hủy thầu|Chờ kết quả", xLabels(chart, 4));
        CombinedChart byRegion = tab(R.id.mTabViewListReport).findViewById(R.id.mCombinedChart);
        assertEquals(List.of("Giá trị: 1.080e+12 2.050e+11"), sets(byRegion.getBarData()));
    }

    @Test
    public void potentialReportCountsTrackedPackagesByEvaluation() {
        open(MenuItemEnum.REPORT_CHILD_MENU_10, "report/reportpotentialbid");
        filterDates(2024, 2024);
        // The three evaluation values add up to the total shown: 3.392e12 + 4.229e12 + 5e11 =
        // 8.121e12.
        await(() -> text(content(), R.id.mTvSoLuong), "14");
        assertEquals("8,121,000,000,000", text(content(), R.id.mTvGiaTri));

        CombinedChart chart = tab(R.id.mTabViewChart).findViewById(R.id.mCombinedChart);
        assertEquals(List.of("Giá trị: 3.392e+12 4.229e+12 5.000e+11"), sets(chart.getBarData()));
        View list = tab(R.id.mTabViewListReport);
        assertEquals("Rất tiềm năng", text(row(list.findViewById(R.id.mRcDataTiemNang), 0), R.id.tvName));

        pick(tab(R.id.mTabViewGenerality), R.id.mSpinnerMucDo, 3);
        await(() -> text(content(), R.id.mTvSoLuong), "2");
    }

    @Test
    public void biddingActivitySplitsSubmissionsByResultChairAndCustomer() {
        open(MenuItemEnum.REPORT_CHILD_MENU_11, "report/reportactivity");
        pickDate(content().findViewById(R.id.mStartDate), 2024, 0, 1);
        pickDate(content().findViewById(R.id.mEndDate), 2024, 11, 31);
        content().findViewById(R.id.btnShow).performClick();
        // Like the previous report, this one takes its range from inline date fields and a show
        // button.
        await(() -> text(content(), R.id.mTvTimeThucHien), "54.0");
        assertEquals("1.0", text(content(), R.id.mTvNopHS));
        assertEquals(4, rows(content(), R.id.mRcDataDuAn));
        assertEquals(2, rows(content(), R.id.mRcDataChuTri));
        assertEquals(7, rows(content(), R.id.mRcDataKhachHang));

        PieChart pie = tab(R.id.mTabViewChart).findViewById(R.id.mPieChart);
        // The pie and the bar chart carry the same four result values as the project report.
        assertEquals(List.of(": 1.285e+12 2.960e+11 1.900e+11 1.905e+12"), sets(pie.getData()));
        BarChart bars = tab(R.id.mTabViewListReport).findViewById(R.id.mBarChart);
        assertEquals(List.of("Data Set: 1.285e+12 2.960e+11 1.900e+11 1.905e+12"), sets(bars.getData()));
    }

    /** Opens the drill-down sheet from the overview's percentage and returns it once it has its answer. */
    private View drillDown() {
        // The overview fragment is captured before the click, because the sheet is added to its
        // child fragment manager, as the last fragment.
        Fragment overview = report.getChildFragmentManager().findFragmentById(R.id.layout_content_report);
        content().findViewById(R.id.mTvValuePercent).performClick();
        // Idling the main looper lets the click's fragment work run before the poll starts.
        shadowOf(Looper.getMainLooper()).idle();
        Supplier<View> sheet = () -> {
            List<Fragment> shown = overview.getChildFragmentManager().getFragments();
            return shown.isEmpty() ? null : shown.get(shown.size() - 1).getView();
        };
        TestSupport.waitFor(() -> sheet.get() != null && sheet.get().findViewById(R.id.design_bottom_sheet).getVisibility() == View.VISIBLE);
        return sheet.get();
    }

    @Test
    public void winPercentageOpensThePackagesBehindIt() {
        open(MenuItemEnum.REPORT_CHILD_MENU_1, "kpi/chairemployee/filter");
        filterDates(2024, 2024);
        await(() -> text(content(), R.id.mTvValuePercent), "64.25%");
        View sheet = drillDown();
        assertEquals("Danh sách gói thầu (2)", text(sheet, R.id.mTvTitle));
        sheet.findViewById(R.id.mBtnCancel).performClick();
        // Recording a win for package 8 on the server makes the next drill-down list three
        // packages; the sheet is cancelled first so a fresh one is opened.
        TestSupport.run(l -> new SubmitStatusBiddingTask(main, l, Constants.TypeResultBid.WIN, 8, new ArrayList<>(List.of(1)), 1725235200L));
        View more = drillDown();
        assertEquals("Danh sách gói thầu (3)", text(more, R.id.mTvTitle));
        more.findViewById(R.id.mBtnCancel).performClick();

        // Suggestion 0 is the first chair, whose 90% rests on a single package.
        suggest(content(), 0);
        await(() -> text(content(), R.id.mTvValuePercent), "90%");
        View mine = drillDown();
        assertEquals(1, rows(mine, R.id.rcListData));
        assertEquals("Chung cư Hoàng Mai Garden", text(row(mine.findViewById(R.id.rcListData), 0), R.id.tvTitle));
    }

    @Test
    public void rangeWithoutPackagesShowsNothing() {
        open(MenuItemEnum.REPORT_CHILD_MENU_2, "kpiwinningofbid/getbyyear");
        filterDates(2030, 2030);
        // Waiting for the second call keeps the zero checks from reading figures from before the
        // 2030 load.
        TestSupport.waitFor(() -> server.requestCount("kpiwinningofbid/getbyyear") == 2);
        await(() -> text(content(), R.id.mTvHSDaNopThau), "0");
        assertEquals("0%", text(content(), R.id.mTvValuePercent));
        assertEquals(View.VISIBLE, drillDown().findViewById(R.id.viewNoData).getVisibility());
        CombinedChart chart = tab(R.id.mTabViewChart).findViewById(R.id.mCombinedChart);
        // With no packages the combined chart gets no data at all, not an empty data set.
        assertNull(chart.getData());
        assertEquals(0, rows(tab(R.id.mTabViewListReport), R.id.mRcDataListChiTieu));
    }

    @Test
    public void kpiTargetScreenListsEachYearsSubmissions() {
        open(MenuItemEnum.REPORT_CHILD_MENU_12, "report/winningofbidyearly");
        // This screen filters through FilterPackageActivity and its mRecycledView list, so the
        // general overload is used.
        filterDates(FilterPackageActivity.class, R.id.mRecycledView, 2024, 2024);
        // The screen has no tab container, so its list and charts are read from report.getView
        // directly.
        await(() -> rows(report.getView(), R.id.list_kpi_target), 1);
        assertEquals("Năm 2024", text(row(report.getView().findViewById(R.id.list_kpi_target), 0), R.id.tvTitle0));
        assertEquals(List.of("Data Set: 3.676e+12"), sets(((BarChart) report.getView().findViewById(R.id.mBarChart)).getData()));
        assertEquals(List.of(": 7.000"), sets(((PieChart) report.getView().findViewById(R.id.mPieChart)).getData()));
    }
}
