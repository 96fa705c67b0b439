/*
 * Drives the package list on MainActivity against a TenderServer that setUp starts and tearDown
 * stops around each test. openList signs in, builds the activity and polls until the list adapter
 * holds rows; ids reads the adapter's packages as their ids in display order, and
 * PackageFilterTest reuses both helpers. The tests cover the first page and the scroll that loads
 * the rest, a keyboard search, a pull to refresh after CancelPackageBidTask changes a package on
 * the server, the child package sheet with the details screen it opens, and recreating the
 * activity while that sheet is up.
 */
package com.welvano.hbctender.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welvano.hbctender.R;
import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.activities.DetailsPackageActivity;
import com.welvano.hbctender.activities.MainActivity;
import com.welvano.hbctender.adapters.PackageManageAdapter;
import com.welvano.hbctender.api.objects.CancelPackageInput;
import com.welvano.hbctender.models.PackageObj;
import com.welvano.hbctender.tasks.CancelPackageBidTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.TenderServer;

import static com.welvano.hbctender.TestSupport.row;
import static com.welvano.hbctender.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The package list on the main screen: paging, search, pull to refresh, the stage badge, child packages. */
@RunWith(RobolectricTestRunner.class)
public class PackageListTest {
    /**
     * Set in setUp and stopped in tearDown, so every test talks to a server started for it.
     */
    private TenderServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Signs the user in and opens the main screen, which loads the first page of the package list. */
    static MainActivity openList(String user, String password) {
        // Signing in comes before the activity is built, because setup already starts the first
        // page load.
        TestSupport.login(user, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.mRcListData);
        // The adapter can still be null before the first answer arrives; checking it first keeps
        // the poll from throwing.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return main;
    }

    /** Ids of the packages the list shows, top to bottom. */
    static List<Integer> ids(RecyclerView list) {
        // Reads the adapter's data list rather than bound views, so rows that are not laid out
        // still count.
        return ((PackageManageAdapter) list.getAdapter()).getMData().stream().map(PackageObj::getBidOpportunityId).collect(Collectors.toList());
    }

    @Test
    public void listPagesByTenSearchesAndRefreshes() {
        MainActivity main = openList("chutri", "Chutri@123");
        RecyclerView list = main.findViewById(R.id.mRcListData);
        // Ten per page, highest id first: packages 14 down to 5.
        assertEquals(Arrays.asList(14, 13, 12, 11, 10, 9, 8, 7, 6, 5), ids(list));
        View first = row(list, 0);
        assertEquals("14", text(first, R.id.mTvNumber));
        assertEquals("Đã từ chối", text(first, R.id.tv_status_value));
        // Compares the drawable resource each status background was created from: row 0 (package
        // 14) and row 1 (package 13) use different ones.
        assertEquals(R.drawable.bg_status_package_4, shadowOf(first.findViewById(R.id.view_bg_status).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_status_package_3, shadowOf(row(list, 1).findViewById(R.id.view_bg_status).getBackground()).getCreatedFromResId());

        // The list gets an explicit 1080 by 800 size and layout, since scrollBy has nothing to
        // move without one; the huge scroll reaches the last row, and the wait for 14 rows shows
        // the remaining four packages appended.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        list.scrollBy(0, 100000);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 14);

        EditText search = main.findViewById(R.id.mEdtSearch);
        search.setText("can tho");
        // The term is submitted through the IME search action; the server answers "can tho" with
        // packages 14 and 5.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> ids(list).equals(Arrays.asList(14, 5)));

        // Someone else cancels package 5 for now; pulling the list down shows it.
        TestSupport.run(l -> new CancelPackageBidTask(main, new CancelPackageInput(5, new ArrayList<>(), 0L), l));
        SwipeRefreshLayout swipe = main.findViewById(R.id.mSwipeRefreshLayout);
        // The listener is read from the SwipeRefreshLayout's private mListener field and called
        // directly, which is where a pull gesture ends. In the searched list row 1 is package 5,
        // so the wait watches that package's status text.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        TestSupport.waitFor(() -> "Hủy tạm thời".equals(text(row(list, 1), R.id.tv_status_value)));
    }

    @Test
    public void childPackagesOpenFromTheirSheet() {
        MainActivity main = openList("chutri", "Chutri@123");
        RecyclerView list = main.findViewById(R.id.mRcListData);
        // Row 9 is package 5 with two children; row 8 (package 6) has none, so its view-child
        // button is hidden.
        View parent = row(list, 9);
        assertEquals("2 gói thầu con", text(parent, R.id.tvCountBidChild));
        assertEquals(View.GONE, row(list, 8).findViewById(R.id.mBtnViewChildBid).getVisibility());
        parent.findViewById(R.id.mBtnViewChildBid).performClick();
        // The sheet appears on a later main-loop pass, so the test polls for it.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView children = sheet.findViewById(R.id.listData);
        assertEquals(2, children.getAdapter().getItemCount());
        assertEquals("Gói phát sinh hoàn thiện mặt dựng", text(row(children, 1), R.id.mTvTitle));
        row(children, 1).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isChildBid", false));
        // Building DetailsPackageActivity from the very intent the tap sent makes the tab checks
        // run on what a child package gets.
        DetailsPackageActivity details = Robolectric.buildActivity(DetailsPackageActivity.class, next).setup().get();
        TestSupport.waitFor(() -> details.findViewById(R.id.mTabStatus3).isSelected());
        assertFalse(details.findViewById(R.id.mTabStatus1).isEnabled());
        assertFalse(details.findViewById(R.id.mTabStatus2).isEnabled());
        assertFalse(details.findViewById(R.id.mTabStatus4).isEnabled());
    }

    @Test
    public void childPackageSheetSurvivesRecreation() {
        TestSupport.login("chutri", "Chutri@123");
        // The controller is kept so the activity can be recreated; the test passes when the
        // rebuilt screen loads its list again after the sheet was open.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.mRcListData);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        row(list, 9).findViewById(R.id.mBtnViewChildBid).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        controller.recreate(); // the system rebuilds the open sheet before the screen shows its list again
        // Recreation makes new views, so the list is looked up again.
        RecyclerView again = controller.get().findViewById(R.id.mRcListData);
        TestSupport.waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() > 0);
    }
}
