/*
 * Robolectric tests drive the package details screen against a stub tender server. Each test walks
 * from login through the main screen to the bidding tab's dossier sub-tab, and some go on through
 * a records-list screen into the site survey report form. Started activities are only recorded,
 * not launched, so each hop builds the next activity from the captured intent and returns its
 * result with receiveResult, using that same intent as the request key. openDossier does the
 * navigation, openReport and pick build on it, and stored reads the report back through the real
 * fetch task to check what the server now holds. The tests cover what the form shows, saving,
 * cancelling, deleting, photos, the picker's checks and the edit buttons.
 */
package com.welvano.hbctender.fragments.biddings;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvano.hbctender.R;
import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.activities.ChooseDepartmentOrOtherActivity;
import com.welvano.hbctender.activities.DetailPhotoDriveActivity;
import com.welvano.hbctender.activities.DetailsPackageActivity;
import com.welvano.hbctender.activities.ListRecordsActivity;
import com.welvano.hbctender.activities.MainActivity;
import com.welvano.hbctender.api.models.GetSurveyConstructionReportOutput;
import com.welvano.hbctender.api.models.PackageDetailOutput;
import com.welvano.hbctender.models.Image;
import com.welvano.hbctender.models.SurveyReportObj;
import com.welvano.hbctender.tasks.GetPackageDetailTask;
import com.welvano.hbctender.tasks.GetSurveyConstructionReportTask;
import com.welvano.hbctender.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import stubserver.TenderServer;

import static com.welvano.hbctender.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bid dossier tab (stage 3): the tender conditional summary and the site survey report. */
@RunWith(RobolectricTestRunner.class)
public class SurveyReportTest {
    /**
     * Application context used to build intents and to run the real API tasks that check server
     * state.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private TenderServer server;

    @Before
    public void setUp() {
        // A fresh server per test means request counts start at zero and every test sees the same
        // seeded reports.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Lets posted delays (the form's 200/500 ms reloads, the search debounce) and layout run. */
    private static void settle() {
        // Advancing the main looper's clock by 700 ms runs everything posted up to then, which
        // covers the longest delay named above, 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static View item(RecyclerView list, int position) {
        // measure(0, 0) passes UNSPECIFIED specs, and the 1000x1000 layout creates view holders
        // for the rows that fit; a position outside that has no holder, and the call below would
        // then throw.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Signs in, opens the main screen and then the package the way its list does, its bidding tab and the dossier sub-tab (the summary shows first). */
    private DetailsPackageActivity openDossier(String user, String password, int packageId) {
        TestSupport.login(user, password);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen must have asked for the bid opportunity list before the package screen
        // is opened, as happens for a real user.
        TestSupport.waitFor(() -> server.requestCount("bidopportunity/filter") > 0);
        // The package detail comes from the real task and its packageObj is passed as the extra,
        // so the screen gets the same object the list would give it.
        PackageDetailOutput detail = (PackageDetailOutput) TestSupport.run(l -> new GetPackageDetailTask(context, String.valueOf(packageId), l));
        Intent intent = new Intent(context, DetailsPackageActivity.class).putExtra(Constants.EXTRA_PACKAGE, detail.packageObj);
        DetailsPackageActivity activity = Robolectric.buildActivity(DetailsPackageActivity.class, intent).setup().get();
        // The first status tab being selected shows that the screen has finished its initial
        // setup.
        TestSupport.waitFor(() -> activity.findViewById(R.id.mTabStatus1).isSelected());
        activity.findViewById(R.id.mTabStatus3).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.tabStatus3) != null);
        // waitFor is used here as a wall-clock pause of about 500 ms.
        long loaded = System.currentTimeMillis() + 500; // the sub-tab opened by default loads first, as a user would see it
        TestSupport.waitFor(() -> System.currentTimeMillis() > loaded);
        activity.findViewById(R.id.tabStatus3).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.mRcDataExpand) != null);
        // The group count is checked for a package with a summary, and the hidden doc-info block
        // for one without, so the helper returns in both cases.
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.mRcDataExpand)).getAdapter().getItemCount() > 0
                || activity.findViewById(R.id.viewGroupDocInfor).getVisibility() == View.GONE);
        return activity;
    }

    /** Picks the survey report in the document list screen and waits until the form is filled. */
    private DetailsPackageActivity openReport(String user, String password, int packageId) {
        DetailsPackageActivity activity = openDossier(user, password, packageId);
        activity.findViewById(R.id.viewGroupTitle).performClick();
        // getNextStartedActivity removes the intent from the queue; it is kept as the request that
        // receiveResult matches below.
        Intent request = shadowOf(activity).getNextStartedActivity();
        ListRecordsActivity records = Robolectric.buildActivity(ListRecordsActivity.class, request).setup().get();
        // Row position 1 of the records list is the entry this helper treats as the survey report,
        // and tv_nav_right confirms the choice.
        item(records.findViewById(R.id.list_records), 1).performClick();
        records.findViewById(R.id.tv_nav_right).performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(records).getResultIntent());
        TestSupport.waitFor(() -> activity.findViewById(R.id.tvDocumentName) != null);
        // The document name is filled only after the report loads, and settle then lets the form's
        // delayed reloads finish.
        TestSupport.waitFor(() -> !text(activity, R.id.tvDocumentName).isEmpty());
        settle();
        return activity;
    }

    /** Opens the user or department picker from the form, searches, picks the first hit and hands it back. */
    private void pick(DetailsPackageActivity activity, int field, String term) {
        activity.findViewById(field).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        ChooseDepartmentOrOtherActivity chooser = Robolectric.buildActivity(ChooseDepartmentOrOtherActivity.class, request).setup().get();
        ((EditText) chooser.findViewById(R.id.edtSearch)).setText(term);
        settle();
        RecyclerView list = chooser.findViewById(R.id.mRcEmployeeData);
        // The search terms the tests use are expected to narrow the list to one row, so row 0 is
        // the intended hit.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        item(list, 0).performClick();
        chooser.findViewById(R.id.tv_nav_right).performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    private SurveyReportObj stored(int packageId) {
        // Result is null when the package has no report, which several tests assert before
        // creating one or after deleting it.
        return ((GetSurveyConstructionReportOutput) TestSupport.run(l -> new GetSurveyConstructionReportTask(context, String.valueOf(packageId), l))).result;
    }

    @Test
    public void summaryShowsTheTenderConditions() {
        DetailsPackageActivity activity = openDossier("chutri", "Chutri@123", 5);
        assertEquals("Bảng tóm tắt ĐKDT - Ánh Dương Mall", text(activity, R.id.mTvDocumentName));
        assertEquals("2", text(activity, R.id.mTvInterviewNumber));
        RecyclerView groups = activity.findViewById(R.id.mRcDataExpand);
        // Eleven groups are expected for package 5.
        assertEquals(11, groups.getAdapter().getItemCount());
        // Groups 1 to 10 are tapped open, starting from the last; position 0 is left as is.
        for (int i = 10; i >= 1; i--) item(groups, i).findViewById(R.id.viewGroup).performClick();
        // Each group's children sit in a nested list inside the group row; child 0 shows its value
        // in tvValueChild and child 1 in tvValueChild2.
        View stakeholders = item((RecyclerView) item(groups, 1).findViewById(R.id.listChild), 0);
        assertEquals("Công ty CP Ánh Dương Mê Kông", ((TextView) stakeholders.findViewById(R.id.tvValueChild)).getText().toString());
        View consultants = item((RecyclerView) item(groups, 1).findViewById(R.id.listChild), 1);
        assertEquals("Đỗ Minh Khoa, Vũ Thị Lan, Võ Văn Tài", ((TextView) consultants.findViewById(R.id.tvValueChild2)).getText().toString());
        assertEquals(activity.getString(R.string.txt_doing_HSDT), text(activity, R.id.tvStatusHSDT));
    }

    @Test
    public void reportShowsItsSections() {
        // The same user later sees the edit buttons disabled, so the report is only viewed here.
        DetailsPackageActivity activity = openReport("nhanvien", "Nhanvien@123", 5);
        assertEquals("Báo cáo khảo sát công trường Ánh Dương Mall", text(activity, R.id.tvDocumentName));
        assertEquals("Phạm Quốc Bảo", text(activity, R.id.tvUser));
        assertEquals("Phòng Kỹ thuật", text(activity, R.id.tvDepartment));
        int[] headers = {R.id.viewGroup1, R.id.viewGroup2, R.id.viewGroup3, R.id.viewGroup4, R.id.viewGroup5, R.id.viewGroup6, R.id.viewGroup7};
        int[] frames = {R.id.frameGroup1, R.id.frameGroup2, R.id.frameGroup3, R.id.frameGroup4, R.id.frameGroup5, R.id.frameGroup6, R.id.frameGroup7};
        // The sections act as an accordion: opening section i shows its frame and hides section
        // i-1's, so only the latest frame stays visible.
        for (int i = 0; i < 7; i++) {
            activity.findViewById(headers[i]).performClick();
            settle();
            assertEquals(View.VISIBLE, activity.findViewById(frames[i]).getVisibility());
            if (i > 0) assertEquals(View.GONE, activity.findViewById(frames[i - 1]).getVisibility());
        }
        // A field in section 2 keeps its loaded text after its frame is hidden.
        assertEquals("Bằng phẳng", text(activity, R.id.edText21));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.listTopic)).getAdapter().getItemCount());
    }

    @Test
    public void newReportIsFilledAndSavedAsDraftThenOfficially() {
        // Package 13 starts with no report, and the form accepts input without pressing Change
        // first.
        DetailsPackageActivity activity = openReport("chutri", "Chutri@123", 13);
        assertNull(stored(13));
        ((EditText) activity.findViewById(R.id.tvDocumentName)).setText("Khảo sát Cần Giờ");
        pick(activity, R.id.viewUser, "Quốc Bảo");
        pick(activity, R.id.viewDepartment, "kỹ thuật");
        activity.findViewById(R.id.viewDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date goes through the dialog's positive button so that the activity's own date
        // listener stores it.
        date.updateDate(2024, 5, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.viewGroup1).performClick();
        settle();
        // Ticking row 0 of section 1's list becomes option 0 checked, out of three construction
        // types, in the saved draft.
        item(activity.findViewById(R.id.listItems), 0).performClick();
        activity.findViewById(R.id.viewGroup2).performClick();
        ((EditText) activity.findViewById(R.id.edText21)).setText("Đất trũng");
        activity.findViewById(R.id.btnSaveDraft).performClick();
        // The Change button reappears when the save has finished and the form has returned to view
        // mode.
        TestSupport.waitFor(() -> activity.findViewById(R.id.btnChange).getVisibility() == View.VISIBLE);

        SurveyReportObj draft = stored(13);
        assertTrue(draft.isDraftVersion());
        assertEquals("Khảo sát Cần Giờ", draft.getDocumentName());
        assertEquals(105, draft.getSurveyEmployeeId());
        assertEquals("PKYTHUAT", draft.getDepartmentNo());
        // Both values are divided by 86400 seconds per day, so only the day has to match and the
        // time within it is ignored.
        assertEquals(1718841600L / 86400, draft.getSurveyDate() / 86400);
        assertTrue(draft.getProjectStatistic().getProjectStatistic().getConstructionType().get(0).getChecked());
        assertEquals(3, draft.getProjectStatistic().getProjectStatistic().getConstructionType().size());
        assertEquals("Đất trũng", draft.getSiteInformation().getTopography().getDesc());

        // Change returns the form to edit mode and Save sends it as the official version, the
        // second createorupdate call after the draft.
        activity.findViewById(R.id.btnChange).performClick();
        settle();
        activity.findViewById(R.id.btnSave).performClick();
        TestSupport.waitFor(() -> server.requestCount("bidopportunity/tendersitesurveyingreport/createorupdate") == 2);
        SurveyReportObj official = stored(13);
        assertFalse(official.isDraftVersion());
        // The official save updates the draft's record instead of creating a second report.
        assertEquals(draft.getId(), official.getId());
    }

    @Test
    public void cancellingAnEditBringsBackTheFetchedReport() {
        DetailsPackageActivity activity = openReport("chutri", "Chutri@123", 5);
        activity.findViewById(R.id.btnChange).performClick();
        settle();
        ((EditText) activity.findViewById(R.id.tvDocumentName)).setText("Bản sửa dở");
        // Toggling row 1 adds a second unsaved change next to the edited name.
        item(activity.findViewById(R.id.listItems), 1).performClick();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.txt_exit_data_warning), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the positive button on the unsaved-data warning the screen stays open and still in
        // edit mode, where the Delete button reads as cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.txt_cancel), text(activity, R.id.btnDelete));
        // Cancel plus confirm restores the fetched values without any save request, and back then
        // finishes the screen because no edit is open.
        activity.findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Báo cáo khảo sát công trường Ánh Dương Mall", text(activity, R.id.tvDocumentName));
        assertFalse(item(activity.findViewById(R.id.listItems), 1).findViewById(R.id.imvSelected).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnChange).getVisibility());
        assertEquals(0, server.requestCount("bidopportunity/tendersitesurveyingreport/createorupdate"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingANewReportLeavesNoPhotoToAdd() {
        DetailsPackageActivity activity = openReport("chutri", "Chutri@123", 13);
        activity.findViewById(R.id.viewGroup2).performClick();
        settle();
        RecyclerView photos = activity.findViewById(R.id.listPhotos21);
        // The new, unsaved report shows one item in section 2's photo list, and cancelling it
        // leaves none.
        assertEquals(1, photos.getAdapter().getItemCount());
        activity.findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, photos.getAdapter().getItemCount());
    }

    @Test
    public void deletingTheReportEmptiesTheForm() {
        DetailsPackageActivity activity = openReport("chutri", "Chutri@123", 5);
        // With a stored report in view mode, the button is labelled for deleting.
        assertEquals(activity.getString(R.string.txt_delete), text(activity, R.id.btnDelete));
        activity.findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete request carries the package id in its path.
        TestSupport.waitFor(() -> server.requestCount("bidopportunity/5/tendersitesurveyingreport/delete") == 1);
        TestSupport.waitFor(() -> activity.getString(R.string.txt_delete_report_successfully).equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertNull(stored(5));
        // After deleting, the form falls back to its default title and an empty user.
        assertEquals(activity.getString(R.string.txt_report_suvery_site), text(activity, R.id.tvDocumentName));
        assertEquals("", text(activity, R.id.tvUser));
    }

    @Test
    public void aReportScreenDeletesItsOwnPackagesReport() {
        DetailsPackageActivity first = openReport("chutri", "Chutri@123", 5);
        // A second report screen for another package is opened after the first; the first must
        // still delete package 5's report, not package 13's.
        openReport("chutri", "Chutri@123", 13);
        first.findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> first.getString(R.string.txt_delete_report_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.requestCount("bidopportunity/5/tendersitesurveyingreport/delete"));
        assertNull(stored(5));
    }

    @Test
    public void tappingAReportPhotoOpensItFullScreen() {
        DetailsPackageActivity activity = openReport("nhanvien", "Nhanvien@123", 5);
        activity.findViewById(R.id.viewGroup1).performClick();
        settle();
        // Tapping the first photo of section 1 opens a pager with one page, and the viewer loads
        // that image from the server by its guid.
        item(activity.findViewById(R.id.listPhotos12), 0).findViewById(R.id.imvImages).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailPhotoDriveActivity.class.getName(), photo.getComponent().getClassName());
        DetailPhotoDriveActivity viewer = Robolectric.buildActivity(DetailPhotoDriveActivity.class, photo).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());
        TestSupport.waitFor(() -> server.requestCount("tendersitesurveyingreport/image/seed-survey-1") > 0);
    }

    @Test
    public void photoFromTheGalleryIsUploadedWithTheReport() throws IOException {
        // A real 64x48 PNG is written to the cache so the path that the content Uri resolves to
        // can be decoded.
        File picked = new File(context.getCacheDir(), "site.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://gallery/images/7");
        DetailsPackageActivity activity = openReport("chutri", "Chutri@123", 5);
        // This cursor returns the picked file's path for any column, so looking up the gallery Uri
        // through the content resolver yields that file.
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return picked.getPath(); }
            @Override public void close() { }
        });
        activity.findViewById(R.id.btnChange).performClick();
        settle();
        activity.findViewById(R.id.viewGroup1).performClick();
        settle();
        RecyclerView photos = activity.findViewById(R.id.listPhotos12);
        // Row 0 holds the seeded photo, and tapping row 1 opens a dialog whose second option
        // starts an activity; its result carries the gallery Uri.
        item(photos, 1).findViewById(R.id.imvImages).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        // Three items are the seeded photo, the new one and one further entry, since the stored
        // report ends up with two images.
        TestSupport.waitFor(() -> photos.getAdapter().getItemCount() == 3);
        activity.findViewById(R.id.btnSave).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.btnChange).getVisibility() == View.VISIBLE);

        // Only the new photo is uploaded; the seeded one stays first by its guid.
        assertEquals(1, server.requestCount("bidopportunity/tendersitesurveyingreport/uploadimage"));
        List<Image> images = stored(5).getProjectStatistic().getPerspectiveImageOfProject().getImageUrls();
        assertEquals(2, images.size());
        assertEquals("seed-survey-1", images.get(0).getGuid());
        for (Image image : images) {
            // Every image's large-size URL must serve bytes that decode to a bitmap, the uploaded
            // one included.
            try (InputStream in = new URL(image.getLargeSizeUrl()).openStream()) {
                assertNotNull(BitmapFactory.decodeStream(in));
            }
        }
    }

    @Test
    public void pickerRefusesDoneWithoutAChoice() {
        TestSupport.login("chutri", "Chutri@123");
        // Both picker types are checked with the same steps.
        for (Constants.TypeGetList type : new Constants.TypeGetList[]{Constants.TypeGetList.USERS, Constants.TypeGetList.DEPARMENT}) {
            Intent intent = new Intent(context, ChooseDepartmentOrOtherActivity.class).putExtra("TYPE", type);
            ChooseDepartmentOrOtherActivity chooser = Robolectric.buildActivity(ChooseDepartmentOrOtherActivity.class, intent).setup().get();
            TestSupport.waitFor(() -> ((RecyclerView) chooser.findViewById(R.id.mRcEmployeeData)).getAdapter().getItemCount() > 0);
            chooser.findViewById(R.id.tv_nav_right).performClick();
            // Done without a selection keeps the picker open and shows a toast that depends on the
            // type.
            assertFalse(chooser.isFinishing());
            assertEquals(chooser.getString(type == Constants.TypeGetList.USERS ? R.string.txt_plz_choose_tester_contact
                    : R.string.txt_plz_choose_department), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void editButtonsFollowPermissionsAndTheClosedDossier() {
        // For this user an existing report shows Change but both buttons are disabled; a package
        // without a report hides the button bar and shows the no-data view.
        DetailsPackageActivity viewer = openReport("nhanvien", "Nhanvien@123", 5);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btnChange).getVisibility());
        assertFalse(viewer.findViewById(R.id.btnChange).isEnabled());
        assertFalse(viewer.findViewById(R.id.btnDelete).isEnabled());
        DetailsPackageActivity noReport = openReport("nhanvien", "Nhanvien@123", 13);
        assertEquals(View.GONE, noReport.findViewById(R.id.viewGroupButtons).getVisibility());
        assertEquals(View.VISIBLE, noReport.findViewById(R.id.viewNoData).getVisibility());

        // Package 6's dossier is decided, so even its chair sees no buttons.
        DetailsPackageActivity closed = openReport("chutri2", "Chutri2@123", 6);
        assertEquals(View.GONE, closed.findViewById(R.id.viewGroupButtons).getVisibility());
        assertEquals(closed.getString(R.string.txt_decided_HSDT), text(closed, R.id.tvStatusHSDT));
    }
}
