/*
 * Drives the daily-visitor and delivery screens through Robolectric against the in-process
 * GatePassServer that AppTestBase starts for each test. Each test seeds the server's Store tables
 * directly, logs in or starts a screen, taps views, then runs the main looper with idleUntil until
 * rows, toasts, dialogs or store rows reach the expected state. Screens the app launches are taken
 * from the application's queue of started intents and then started explicitly, so every hop
 * between activities is a step of the test. The seeded JSONObjects are read again after the app
 * acts, so the assertions rely on the server changing those same row objects in place.
 */
package com.taldavia.gatepass14mar17;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.taldavia.gatepass14mar17.Activity.DailyVisitorListActivity;
import com.taldavia.gatepass14mar17.Activity.Daily_vistor_pop_Activity;
import com.taldavia.gatepass14mar17.Activity.FoodandCourierActivity;
import com.taldavia.gatepass14mar17.Activity.FoodcourierList;
import com.taldavia.gatepass14mar17.Activity.LeftMenuActivity;
import com.taldavia.gatepass14mar17.Activity.NewAlertDialog;
import com.taldavia.gatepass14mar17.Activity.PostDailyVisitorActivity;
import com.taldavia.gatepass14mar17.Activity.Setting_Activities;
import com.taldavia.gatepass14mar17.Activity.VisitorsViewPager;
import com.taldavia.gatepass14mar17.fragments.HomeModifiedFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.GatePassServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The row-seeding helpers stamp the account field onto every row, so each test seeds the owner
 * before any other row.
 */
public class DailyVisitorTest extends AppTestBase {

    /** How long a server round trip may take on a busy machine. */
    private static final long WAIT = 20000;

    /**
     * AccountID that owner created in the current test; it is set by ownerLoggedIn or directly
     * when rows must exist before login, and is read by daily, delivery and buildingGateHost.
     */
    private String account;

    @org.junit.Before
    public void freshApp() {
        // Being static, the field is not reset by creating new activities, so it is cleared here
        // before any screen starts.
        HomeModifiedFragment.gateResponse = ""; // as in a newly started app
    }

    /** Logs in the owner of a running account and returns the home screen. */
    private LeftMenuActivity ownerLoggedIn() throws Exception {
        // A 30-day plan starting today keeps the account running for the whole test, and the same
        // mobile and password are then used to log in through the form.
        account = owner("9876543210", "secret1", 30).getString("AccountID");
        return login("9876543210", "secret1");
    }

    /** A daily visitor of the account as the replacement stores it (ID type 2, vehicle type 1). */
    private JSONObject daily(String name, String status) throws Exception {
        // Status "" is shown as ENTRY (never entered), "1" as OUT (inside) and "0" as IN (left),
        // as the listing test checks; VisitorLogID stays empty until an entry creates a visit row.
        Store store = server.store;
        JSONObject v = GatePassServer.json("VisitorID", store.newId("dailyVisitors", "VisitorID"), "AccountID", account,
                "VisitorName", name, "MobileNo", "9123456780", "Email", "", "Address", "12 Lake Road", "IDcardType", "2",
                "IDcardNo", "ABCDE1234F", "VehicleType", "1", "VehicleNo", "KA01AB1234", "VisitorPurpose", "Milk delivery",
                "ImageLink", "N/A", "Status", status, "VisitorLogID", "");
        // The returned object is the one held in the table, so a test can read Status or
        // VisitorLogID from it after the app changes them, or change it behind the app's back.
        store.table("dailyVisitors").add(v);
        return v;
    }

    /**
     * Returns the table's own list, so clear() on it empties the server's table, as the
     * failed-edit test does.
     */
    private static List<JSONObject> rows(GatePassServer server, String table) {
        return server.store.table(table);
    }

    /** Waits until the list holds the given number of rows and returns row i (as laid out, or as its adapter makes it when off screen). */
    private static View row(ListView list, int count, int i) throws InterruptedException {
        // The count subtracts footer views because the ListView's adapter counts them too, and
        // requiring a laid-out child makes sure the first rows exist as views; for example three
        // visitors and one footer give an adapter count of 4, and 4 - 1 = 3 matches a count of 3.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == count
                && list.getChildCount() > 0, WAIT);
        // Rows below the laid-out ones have no child view, so the adapter builds a fresh one with
        // nothing to recycle; with 2 children laid out and no footer, i = 2 comes from getView
        // rather than from the screen.
        return i < list.getChildCount() - list.getFooterViewsCount() ? list.getChildAt(i) : list.getAdapter().getView(i, null, list);
    }

    /**
     * Buttons are TextViews, so the toggle's label is read the same way as the name fields.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Only the most recent toast is compared, so the wait succeeds only while no later toast has
     * replaced the expected one.
     */
    private static void awaitToast(String text) throws InterruptedException {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }


    /** The next intent an activity started that matches (the app's other requests, such as permissions, are passed over). */
    private static Intent started(java.util.function.Predicate<Intent> match) throws InterruptedException {
        // A one-element array lets the lambda record what it found, since locals it captures must
        // be effectively final.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Each poll takes one intent off the queue and drops it if it does not match, so
            // unrelated starts such as permission requests or other screens are consumed and never
            // seen by later lookups.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Once a match is recorded the condition returns true at once, so no further intent is
            // taken after it.
            if (next != null && match.test(next)) found[0] = next;
            return found[0] != null;
        }, WAIT);
        return found[0];
    }

    /** Starts the screen of the given type that the app started next. */
    private <T extends Activity> T opened(Class<T> type) throws InterruptedException {
        // Implicit intents such as the camera's have no component and are passed over, as is any
        // screen of another class.
        return start(type, started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())));
    }

    /** Taps a home tile of the account (its gates are set up, so the tile opens its screen). */
    private <T extends Activity> T fromHome(LeftMenuActivity home, int tile, Class<T> type) throws InterruptedException {
        // The tile leads to its screen only when the account has gates, which is why the tests
        // using it seed buildingGateHost before logging in.
        home.findViewById(tile).performClick();
        return opened(type);
    }

    /**
     * Setting the text directly skips focus and keyboard, but text watchers on the field still see
     * the change.
     */
    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Takes a photo as the camera app hands it back: the tapped view offers "Take Photo", the result carries a thumbnail. */
    private static void takePhoto(Activity screen, int view) throws InterruptedException {
        // Tapping the photo view opens a chooser dialog whose item 0 is taken to be "Take Photo",
        // which must start the camera intent.
        screen.findViewById(view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Waiting for ACTION_IMAGE_CAPTURE in particular skips any permission request started
        // before it.
        Intent camera = started(i -> android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        // receiveResult pairs the result with the request code the screen used when it started
        // this intent; a bitmap in the "data" extra is how a camera app returns a thumbnail when
        // no output file was given.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        // The newest dialog after the result is the upload progress, and waiting for it to close
        // covers both a finished and a failed upload, so callers check the toast to tell which
        // happened.
        android.app.Dialog uploading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !uploading.isShowing(), WAIT);
    }

    /** Presses OK on the NewAlertDialog the screen opened, after checking its text, and returns the screen it leads to. */
    private <T extends Activity> T confirm(String text, Class<T> then) throws InterruptedException {
        // NewAlertDialog is an activity rather than a dialog, so it too is taken from the started
        // intents.
        NewAlertDialog alert = opened(NewAlertDialog.class);
        assertEquals(text, ((TextView) alert.findViewById(R.id.alettextview)).getText().toString());
        // Its OK button starts the next screen, which is returned so the caller can inspect the
        // reloaded list.
        alert.findViewById(R.id.customalertbtn).performClick();
        return opened(then);
    }

    /** Picks the spinner's entry once the spinner holds it, as a tap would. */
    private static void pick(Spinner spinner, String entry) throws InterruptedException {
        // The index holder starts at -1 and is rewritten by the scan on every poll.
        int[] at = {-1};
        idleUntil(() -> {
            // The empty-bodied loop walks from the last entry down and stops at the match or at
            // -1; with four entries and the match at index 1 it visits 3, 2, 1 and leaves 1, while
            // an entry not yet loaded leaves -1 and the poll repeats.
            for (at[0] = spinner.getCount() - 1; at[0] >= 0 && !entry.equals(spinner.getItemAtPosition(at[0])); at[0]--) ;
            return at[0] >= 0;
        }, WAIT);
        // Setting the selection stands in for a tap, and the screen's selection handling reacts to
        // it, which is how choosing an ID type reveals its number field.
        spinner.setSelection(at[0]);
        // The second wait runs the looper until the spinner reports the entry as selected, so work
        // queued by the selection has run before the caller goes on.
        idleUntil(() -> entry.equals(spinner.getSelectedItem()), WAIT);
    }

    /**
     * Seeds the building, gates and host before login so the home tile opens the list, and gives
     * the three visitors the Status values "", "1" and "0" so each toggle label appears once.
     */
    @Test
    public void dailyVisitorsAreListedWithTheirStateAndSearchedByName() throws Exception {
        account = owner("9876543210", "secret1", 30).getString("AccountID");
        buildingGateHost();
        daily("Ravi Kumar", "");
        daily("Sita Devi", "1");
        JSONObject last = daily("Ramesh Babu", "0");
        LeftMenuActivity home = login("9876543210", "secret1");
        DailyVisitorListActivity list = fromHome(home, R.id.Dailyvisitorsfrag, DailyVisitorListActivity.class);
        ListView lv = list.findViewById(R.id.dailylistview);

        View first = row(lv, 3, 0);
        assertEquals("Ravi Kumar", text(first, R.id.dailynamelist));
        assertEquals("9123456780", text(first, R.id.dvisitiormobilelist));
        assertEquals("Milk delivery", text(first, R.id.dvisitiorpurposelist));
        assertEquals("ENTRY", text(first, R.id.toggleinout));
        assertEquals("OUT", text(row(lv, 3, 1), R.id.toggleinout));
        // A visitor who is inside has the OUT label drawn in red.
        assertEquals(Color.RED, ((Button) row(lv, 3, 1).findViewById(R.id.toggleinout)).getCurrentTextColor());
        assertEquals("IN", text(row(lv, 3, 2), R.id.toggleinout));
        assertEquals(View.VISIBLE, first.findViewById(R.id.toggleinoutl).getVisibility());
        // The list stores the ID of the last visitor it listed in the "ID" preferences, which here
        // is the third visitor seeded.
        assertEquals(last.getString("VisitorID"), list.getSharedPreferences("ID", Context.MODE_PRIVATE).getString("VisitorID", null));

        ((SearchView) list.findViewById(R.id.dailyvisitorsearchview)).setQuery("ra", false);
        // The query "ra" matches the first and third names regardless of case, leaving two rows in
        // seeded order with the third visitor second.
        View found = row(lv, 2, 1);
        assertEquals("Ramesh Babu", text(found, R.id.dailynamelist));
        ((SearchView) list.findViewById(R.id.dailyvisitorsearchview)).setQuery("sita", false);
        assertEquals("Sita Devi", text(row(lv, 1, 0), R.id.dailynamelist));
    }

    /**
     * Both lists start with no rows for the fresh account and must show their empty-list text once
     * the server has answered.
     */
    @Test
    public void emptyListsSayTheyAreEmpty() throws Exception {
        ownerLoggedIn();
        // Started straight from an intent rather than a home tile, since no gates are seeded here.
        DailyVisitorListActivity list = start(DailyVisitorListActivity.class, new Intent());
        TextView none = list.findViewById(R.id.nodatadailyvisitortv);
        idleUntil(() -> none.getVisibility() == View.VISIBLE, WAIT);
        assertEquals("Empty Daily Visitors List", none.getText().toString());

        FoodcourierList deliveries = start(FoodcourierList.class, new Intent());
        TextView noDeliveries = deliveries.findViewById(R.id.nodatatv);
        idleUntil(() -> noDeliveries.getVisibility() == View.VISIBLE, WAIT);
        assertEquals("Empty delivery List", noDeliveries.getText().toString());
    }

    /**
     * Follows one visitor through ENTRY, OUT and IN, checking that each tap shows its toast at
     * once and that the server keeps one visit row per entry.
     */
    @Test
    public void entryInAndOutAreLoggedAsVisits() throws Exception {
        ownerLoggedIn();
        JSONObject ravi = daily("Ravi Kumar", "");
        JSONObject sita = daily("Sita Devi", "");
        DailyVisitorListActivity list = start(DailyVisitorListActivity.class, new Intent());
        row(list.findViewById(R.id.dailylistview), 2, 0).findViewById(R.id.toggleinout).performClick();
        // The toast is checked right after the click, before the looper runs, so it is shown when
        // the tap happens rather than when the server answers.
        assertEquals("Ravi Kumar Inserted and Entered", ShadowToast.getTextOfLatestToast());
        DailyVisitorListActivity again = opened(DailyVisitorListActivity.class);
        assertTrue(list.isFinishing()); // reloaded in its place once the entry is answered
        // Status is polled on the seeded object because the server sets it there; the second
        // visitor's untouched Status shows the tap reached only the first.
        idleUntil(() -> ravi.optString("Status").equals("1"), WAIT);
        assertEquals("", sita.getString("Status"));
        // The visit is found through the VisitorLogID the entry wrote into the daily visitor row,
        // which links the two tables.
        JSONObject visit = server.store.find("visitors", "VisitorID", ravi.getString("VisitorLogID"));
        assertEquals("DailyVisitor", visit.getString("VisitorType"));
        assertEquals("Ravi Kumar", visit.getString("VisitorName"));
        assertEquals(server.store.today().format(Store.DATE), visit.getString("EntryDate"));
        assertEquals("", visit.getString("ExitDate"));

        // Later taps change the label in place without reopening the list, so the same button
        // object is clicked and read throughout.
        Button toggle = row(again.findViewById(R.id.dailylistview), 2, 0).findViewById(R.id.toggleinout);
        assertEquals("OUT", toggle.getText().toString());
        toggle.performClick();
        assertEquals("Ravi Kumar Exited", ShadowToast.getTextOfLatestToast());
        // "Added Successfully" follows the immediate "Exited" toast once the server answers; only
        // then are Status and ExitDate checked, the latter on the visit object fetched earlier.
        awaitToast("Added Successfully");
        assertEquals("0", ravi.getString("Status"));
        assertNotEquals("", visit.getString("ExitDate"));

        assertEquals("IN", toggle.getText().toString());
        toggle.performClick();
        assertEquals("Ravi Kumar Entered", ShadowToast.getTextOfLatestToast());
        awaitToast("Added Successfully");
        assertEquals("1", ravi.getString("Status"));
        // The second entry writes a new VisitorLogID, so two DailyVisitor visits exist after one
        // entry, one exit and another entry.
        assertNotEquals(visit.getString("VisitorID"), ravi.getString("VisitorLogID"));
        assertEquals(2, server.store.where("visitors", "VisitorType", "DailyVisitor").size());
    }

    /** Volley's network threads now running (each request queue starts four). */
    private static long networkThreads() {
        // Counting by class catches the dispatchers of every queue in the JVM, so the caller
        // compares counts taken before and after its taps rather than an absolute number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    /**
     * Both rows start at Status "0"; three taps go out, the first two without waiting between
     * them, and each must change only its own visitor.
     */
    @Test
    public void quickTapsOnTwoRowsEachReachTheirVisitorOnOneQueueAndAFailureIsReported() throws Exception {
        ownerLoggedIn();
        JSONObject ravi = daily("Ravi Kumar", "0");
        JSONObject sita = daily("Sita Devi", "0");
        DailyVisitorListActivity list = start(DailyVisitorListActivity.class, new Intent());
        ListView lv = list.findViewById(R.id.dailylistview);
        Button first = row(lv, 2, 0).findViewById(R.id.toggleinout);
        Button second = row(lv, 2, 1).findViewById(R.id.toggleinout);
        long threads = networkThreads();
        first.performClick();
        second.performClick();
        idleUntil(() -> ravi.optString("Status").equals("1") && sita.optString("Status").equals("1"), WAIT);
        first.performClick();
        idleUntil(() -> ravi.optString("Status").equals("0"), WAIT);
        // At most four new dispatcher threads after three requests means the requests shared one
        // request queue instead of starting one per tap.
        assertTrue(networkThreads() - threads <= 4);

        // With the server down the "Exited" toast still shows on the tap, and the failed request
        // then ends in "Please try again".
        server.stop();
        second.performClick();
        assertEquals("Sita Devi Exited", ShadowToast.getTextOfLatestToast());
        awaitToast("Please try again");
    }

    /**
     * The row is listed as inside, then the server's row is changed before the tap, so the server
     * rejects the exit and its message becomes the toast.
     */
    @Test
    public void leavingAVisitorWhoIsNotInShowsTheServersMessage() throws Exception {
        ownerLoggedIn();
        JSONObject ravi = daily("Ravi Kumar", "1");
        DailyVisitorListActivity list = start(DailyVisitorListActivity.class, new Intent());
        Button toggle = row(list.findViewById(R.id.dailylistview), 1, 0).findViewById(R.id.toggleinout);
        ravi.put("Status", "0"); // meanwhile let out at the exit screen
        toggle.performClick();
        awaitToast("Ravi Kumar is not in");
        assertEquals("0", ravi.getString("Status"));
        // No visit rows exist afterwards, so the rejected exit created nothing.
        assertTrue(server.store.where("visitors", "VisitorType", "DailyVisitor").isEmpty());
    }

    /**
     * The owner (RoleID 1) sees edit and delete on each row and a delete reopens the list empty;
     * another user of the same account with RoleID 2 then logs in and sees neither control.
     */
    @Test
    public void ownerDeletesADailyVisitorAndAGuardCannot() throws Exception {
        ownerLoggedIn();
        daily("Ravi Kumar", "");
        DailyVisitorListActivity list = start(DailyVisitorListActivity.class, new Intent());
        View row = row(list.findViewById(R.id.dailylistview), 1, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.edit_daily).getVisibility());
        row.findViewById(R.id.delete_daily).performClick();
        // The confirmation is an androidx AlertDialog, so its positive button is pressed directly
        // instead of being reached through a started intent.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DailyVisitorListActivity after = opened(DailyVisitorListActivity.class);
        assertTrue(rows(server, "dailyVisitors").isEmpty());
        TextView none = after.findViewById(R.id.nodatadailyvisitortv);
        idleUntil(() -> none.getVisibility() == View.VISIBLE, WAIT);

        // A fresh row is seeded so the second user's list has one row to inspect.
        daily("Sita Devi", "");
        server.store.table("users").add(GatePassServer.json("ID", server.store.newId("users", "ID"), "AccountID", account,
                "RoleID", "2", "Name", "Gopal", "Email", "gopal@example.com", "Mobile", "9988776655", "Password", "guard1"));
        // Logging in again replaces the owner's session with the second user's before the list is
        // started.
        login("9988776655", "guard1");
        View guardRow = row(start(DailyVisitorListActivity.class, new Intent()).findViewById(R.id.dailylistview), 1, 0);
        assertEquals(View.GONE, guardRow.findViewById(R.id.edit_daily).getVisibility());
        assertEquals(View.GONE, guardRow.findViewById(R.id.delete_daily).getVisibility());
    }

    /**
     * The list opened from the setup hub hides the row's in/out toggle container, and its back
     * press leads to the hub by starting it.
     */
    @Test
    public void setupHubOpensTheListWithoutTheInOutToggle() throws Exception {
        ownerLoggedIn();
        daily("Ravi Kumar", "");
        Setting_Activities hub = start(Setting_Activities.class, new Intent());
        hub.findViewById(R.id.dailyvisitorbtn).performClick();
        DailyVisitorListActivity list = opened(DailyVisitorListActivity.class);
        View row = row(list.findViewById(R.id.dailylistview), 1, 0);
        assertEquals(View.GONE, row.findViewById(R.id.toggleinoutl).getVisibility());
        list.onBackPressed();
        opened(Setting_Activities.class);
    }

    /**
     * The pager's views come up after startup, so the test waits for its button before checking
     * tabs, title, the ID-type spinner and the single page.
     */
    @Test
    public void visitorsPagerLeadsThroughThePopupToTheDailyList() throws Exception {
        ownerLoggedIn();
        VisitorsViewPager pager = start(VisitorsViewPager.class, new Intent());
        idleUntil(() -> pager.findViewById(R.id.button) != null, 5000);
        assertEquals("Daily Visitor List", ((TabLayout) pager.findViewById(R.id.tablayout)).getTabAt(0).getText().toString());
        // The expected title keeps the two trailing spaces the screen sets.
        assertEquals("DAILY VISITORS  ", pager.getTitle().toString());
        Spinner idTypes = pager.findViewById(R.id.id_type_spinner);
        assertEquals(4, idTypes.getCount());
        assertEquals("Pan Card", idTypes.getItemAtPosition(2));
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewpager)).getAdapter().getCount());
        pager.findViewById(R.id.button).performClick();
        Daily_vistor_pop_Activity pop = opened(Daily_vistor_pop_Activity.class);
        // The popup's daily-visitor button leads on to the list.
        pop.findViewById(R.id.btn_dailyvis).performClick();
        opened(DailyVisitorListActivity.class);
    }

    /**
     * Creates a visitor through the form and checks how each chosen label is stored as a code on
     * the server.
     */
    @Test
    public void ownerAddsADailyVisitorWithPhotoIdAndVehicle() throws Exception {
        ownerLoggedIn();
        DailyVisitorListActivity list = start(DailyVisitorListActivity.class, new Intent());
        list.findViewById(R.id.newdailyv).performClick();
        PostDailyVisitorActivity form = opened(PostDailyVisitorActivity.class);
        Spinner idType = form.findViewById(R.id.idtype);
        Spinner vehicle = form.findViewById(R.id.vehicaltype);
        // The form's spinners fill from server lookups, so the test waits for 6 ID-type and 4
        // vehicle entries before touching them.
        idleUntil(() -> idType.getCount() == 6 && vehicle.getCount() == 4, WAIT);
        // The ID number field stays hidden until an ID type is picked.
        assertEquals(View.GONE, form.findViewById(R.id.idnum).getVisibility());
        type(form, R.id.ename, "Ravi Kumar");
        // takePhoto waits for the upload to finish, so the photo is already on the server before
        // any field below is typed.
        takePhoto(form, R.id.visitorpic);
        type(form, R.id.email, "ravi@example.com");
        type(form, R.id.enumber, "9123456780");
        type(form, R.id.eaddress, "12 Lake Road");
        type(form, R.id.evisitorpurpose, "Milk delivery");
        pick(idType, "Pan Card");
        assertEquals(View.VISIBLE, form.findViewById(R.id.idnum).getVisibility());
        type(form, R.id.idnum, "ABCDE1234F");
        pick(vehicle, "Two Wheeler");
        assertEquals(View.VISIBLE, form.findViewById(R.id.evehiclenum).getVisibility());
        type(form, R.id.evehiclenum, "KA01AB1234");
        form.findViewById(R.id.dailyvisitorsubmit).performClick();

        DailyVisitorListActivity after = confirm("Daily visitor is successfully created", DailyVisitorListActivity.class);
        assertEquals("Ravi Kumar", text(row(after.findViewById(R.id.dailylistview), 1, 0), R.id.dailynamelist));
        JSONObject saved = rows(server, "dailyVisitors").get(0);
        assertEquals(account, saved.getString("AccountID"));
        // "Pan Card" is stored as IDcardType "2" and "Two Wheeler" as VehicleType "1", the same
        // codes daily() seeds.
        assertEquals("2", saved.getString("IDcardType"));
        assertEquals("ABCDE1234F", saved.getString("IDcardNo"));
        assertEquals("1", saved.getString("VehicleType"));
        assertEquals("KA01AB1234", saved.getString("VehicleNo"));
        assertEquals("Milk delivery", saved.getString("VisitorPurpose"));
        assertTrue(saved.getString("ImageLink").startsWith(server.baseUrl() + "images/"));
        // The link is the base URL plus "images/" plus the key, so adding 7, the length of
        // "images/", to the base length leaves the key, which must be in the store's image map;
        // for a base of 22 characters the key starts at index 29.
        assertTrue(server.store.images.containsKey(saved.getString("ImageLink").substring(server.baseUrl().length() + 7)));
    }

    /**
     * Edits an existing visitor: the form must preselect its stored codes, keep fields not retyped
     * and update the same row instead of adding one.
     */
    @Test
    public void ownerEditsADailyVisitorInPlace() throws Exception {
        ownerLoggedIn();
        JSONObject ravi = daily("Ravi Kumar", "0");
        // A real image link on the row lets the test check that a save without a new photo keeps
        // it.
        ravi.put("ImageLink", server.baseUrl() + "images/ravi.jpg");
        DailyVisitorListActivity list = start(DailyVisitorListActivity.class, new Intent());
        row(list.findViewById(R.id.dailylistview), 1, 0).findViewById(R.id.edit_daily).performClick();
        PostDailyVisitorActivity form = opened(PostDailyVisitorActivity.class);
        Spinner idType = form.findViewById(R.id.idtype);
        Spinner vehicle = form.findViewById(R.id.vehicaltype);
        idleUntil(() -> idType.getCount() == 6 && vehicle.getCount() == 4, WAIT);
        // One more looper pass lets the preselection that follows the lookups land before the
        // spinners are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Pan Card", idType.getSelectedItem());
        assertEquals("Two Wheeler", vehicle.getSelectedItem());
        assertEquals("12 Lake Road", ((EditText) form.findViewById(R.id.eaddress)).getText().toString());
        type(form, R.id.evisitorpurpose, "Newspaper");
        form.findViewById(R.id.dailyvisitorsubmit).performClick();

        // An edit shows the same confirmation text as a creation.
        DailyVisitorListActivity after = confirm("Daily visitor is successfully created", DailyVisitorListActivity.class);
        assertEquals("Newspaper", text(row(after.findViewById(R.id.dailylistview), 1, 0), R.id.dvisitiorpurposelist));
        // The table still holds one row, so the edit did not insert.
        assertEquals(1, rows(server, "dailyVisitors").size());
        assertEquals("Newspaper", ravi.getString("VisitorPurpose"));
        assertEquals("2", ravi.getString("IDcardType"));
        assertEquals("ABCDE1234F", ravi.getString("IDcardNo"));
        assertEquals(server.baseUrl() + "images/ravi.jpg", ravi.getString("ImageLink"));
    }

    /**
     * Each invalid field is refused in turn with its error or toast, no refused submit changes the
     * server's row, and a save the server cannot apply is reported.
     */
    @Test
    public void dailyVisitorFormRefusesBadInputAndReportsAFailedSave() throws Exception {
        ownerLoggedIn();
        JSONObject ravi = daily("Ravi Kumar", "");
        DailyVisitorListActivity list = start(DailyVisitorListActivity.class, new Intent());
        row(list.findViewById(R.id.dailylistview), 1, 0).findViewById(R.id.edit_daily).performClick();
        PostDailyVisitorActivity form = opened(PostDailyVisitorActivity.class);
        idleUntil(() -> ((Spinner) form.findViewById(R.id.vehicaltype)).getCount() == 4, WAIT);
        View submit = form.findViewById(R.id.dailyvisitorsubmit);
        // This number is one the form's mobile check refuses, shown on the field as the
        // mobileerror string.
        type(form, R.id.enumber, "6123456789");
        submit.performClick();
        assertEquals(form.getString(R.string.mobileerror), ((EditText) form.findViewById(R.id.enumber)).getError().toString());
        type(form, R.id.enumber, "9123456780");
        // "ab" is two characters, one short of the three the address needs, and both a field error
        // and a toast report it.
        type(form, R.id.eaddress, "ab");
        submit.performClick();
        assertEquals("minimum 3 characters required", ((EditText) form.findViewById(R.id.eaddress)).getError().toString());
        assertEquals("Please enter valid address", ShadowToast.getTextOfLatestToast());
        type(form, R.id.eaddress, "12 Lake Road");
        type(form, R.id.evisitorpurpose, "");
        submit.performClick();
        assertEquals("Please Enter Visitor Purpose", ShadowToast.getTextOfLatestToast());
        type(form, R.id.evisitorpurpose, "Milk delivery");
        type(form, R.id.ename, "");
        submit.performClick();
        assertEquals("Please enter valid Name", ShadowToast.getTextOfLatestToast());
        // The pause and looper pass give any request a refused submit might have sent time to
        // arrive; the unchanged name shows none changed the row.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Ravi Kumar", ravi.getString("VisitorName"));

        // the visitor was deleted meanwhile: the edit cannot be saved
        rows(server, "dailyVisitors").clear();
        type(form, R.id.ename, "Ravi K");
        submit.performClick();
        // With the row gone the server cannot apply the update, and the form reports "Failed Try
        // Again" without recreating the row.
        awaitToast("Failed Try Again");
        assertTrue(rows(server, "dailyVisitors").isEmpty());
    }

    /** A new daily visitor's form with its lookups loaded and everything but the photo filled in. */
    private PostDailyVisitorActivity newDailyVisitorForm() throws Exception {
        // Callers log in first; the form waits for the vehicle spinner's four entries before the
        // fields are typed.
        PostDailyVisitorActivity form = start(PostDailyVisitorActivity.class, new Intent());
        idleUntil(() -> ((Spinner) form.findViewById(R.id.vehicaltype)).getCount() == 4, WAIT);
        type(form, R.id.ename, "Ravi Kumar");
        type(form, R.id.enumber, "9123456780");
        type(form, R.id.eaddress, "12 Lake Road");
        type(form, R.id.evisitorpurpose, "Milk delivery");
        return form;
    }

    /**
     * A new visitor cannot be saved without an uploaded photo, whether no photo was taken or its
     * upload failed.
     */
    @Test
    public void aNewDailyVisitorWaitsForAnUploadedPhoto() throws Exception {
        ownerLoggedIn();
        PostDailyVisitorActivity form = newDailyVisitorForm();
        View submit = form.findViewById(R.id.dailyvisitorsubmit);
        submit.performClick();
        assertEquals("Please take a snap", ShadowToast.getTextOfLatestToast());

        server.stop(); // the upload fails: its dialog closes with a message, and the photo is still missing
        takePhoto(form, R.id.visitorpic);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        submit.performClick();
        // After the failed upload, submit is still refused for the missing photo.
        assertEquals("Please take a snap", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A save that fails while the server is down closes its loading dialog and reports the
     * failure, and the same form can be submitted again once a server is back on the same port.
     */
    @Test
    public void aFailedSaveOfANewDailyVisitorIsReportedAndCanBeRetried() throws Exception {
        ownerLoggedIn();
        PostDailyVisitorActivity form = newDailyVisitorForm();
        takePhoto(form, R.id.visitorpic);
        // The port is read from the base URL so a new server can listen where the app's server
        // setting already points.
        int port = java.net.URI.create(server.baseUrl()).getPort();
        server.stop();
        form.findViewById(R.id.dailyvisitorsubmit).performClick();
        // The newest dialog after the submit is the save's loading dialog, which must be closed
        // once the failure is reported.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        awaitToast("Please try again");
        assertFalse(loading.isShowing());

        // The new server's store is empty, so the account and owner are seeded again; AppTestBase
        // stops this server after the test because it is now the one in the field.
        server = new GatePassServer(port).start(); // the server is back
        // The empty store hands out the same AccountID as before, which the assertion confirms, so
        // rows the app sends with the earlier ID still belong to the account.
        assertEquals(account, owner("9876543210", "secret1", 30).getString("AccountID"));
        form.findViewById(R.id.dailyvisitorsubmit).performClick();
        confirm("Daily visitor is successfully created", DailyVisitorListActivity.class);
        assertEquals("Ravi Kumar", rows(server, "dailyVisitors").get(0).getString("VisitorName"));
    }

    /** A building with two gates and a host of the account; returns the host. */
    private JSONObject buildingGateHost() throws Exception {
        Store store = server.store;
        String building = store.newId("buildings", "ID");
        store.table("buildings").add(GatePassServer.json("ID", building, "AccountID", account, "BuildingName", "Tower A",
                "Address", "MG Road", "PINCode", "560001", "CountryID", "95", "StateID", "1", "DistrictID", "1"));
        // Gates are added as "Service Gate" then "Main Gate"; the tests pick gates by name, not by
        // position.
        for (String gate : new String[] {"Service Gate", "Main Gate"}) {
            store.table("gates").add(GatePassServer.json("ID", store.newId("gates", "ID"), "AccountID", account,
                    "BuildingID", building, "GateName", gate, "GateType", "Entry"));
        }
        JSONObject host = GatePassServer.json("ID", store.newId("hosts", "ID"), "AccountID", account, "Name", "Meera Nair",
                "Mobile", "9000011111", "Email", "meera@example.com", "Address", "Flat 12", "BuildingID", building);
        store.table("hosts").add(host);
        return host;
    }

    /**
     * Seeds a delivery visit; with a null host its HostID and BuildingID stay empty, which the
     * list shows as "N/A".
     */
    private JSONObject delivery(String name, JSONObject host) throws Exception {
        JSONObject d = GatePassServer.json("VisitorID", server.store.newId("visitors", "VisitorID"), "AccountID", account,
                "VisitorType", "FoodCourier", "VisitorName", name, "MobileNo", "9123456780", "Email", "", "Address", "Blue Dart",
                "IDType", "", "IDNumber", "", "VehicleType", "", "VehicleNo", "", "ImageLink", "",
                "HostID", host == null ? "" : host.getString("ID"), "BuildingID", host == null ? "" : host.getString("BuildingID"),
                "EntryGateID", "1", "VisitPurpose", "", "EntryDate", "01-03-2025", "EntryTime", "10:15", "ExitDate", "", "ExitTime", "");
        server.store.table("visitors").add(d);
        return d;
    }

    /**
     * The first delivery has the seeded host and the second none; the search for "imr" then leaves
     * only the host-less one.
     */
    @Test
    public void deliveriesAreListedAndSearchedByName() throws Exception {
        account = owner("9876543210", "secret1", 30).getString("AccountID");
        JSONObject host = buildingGateHost();
        delivery("Suresh", host);
        delivery("Imran", null);
        LeftMenuActivity home = login("9876543210", "secret1");
        FoodcourierList list = fromHome(home, R.id.linfoodcourier, FoodcourierList.class);
        ListView lv = list.findViewById(R.id.visitorlistview);
        View first = row(lv, 2, 0);
        assertEquals("Suresh", text(first, R.id.visitornamelist));
        assertEquals("Meera Nair", text(first, R.id.hostnamelist));
        assertEquals("9000011111", text(first, R.id.hostmobilelist));
        assertEquals("Tower A", text(first, R.id.buildingnametv));
        // The entrygatetv field shows the seeded EntryTime "10:15".
        assertEquals("10:15", text(first, R.id.entrygatetv));
        assertEquals("N/A", text(row(lv, 2, 1), R.id.hostnamelist));
        assertEquals("N/A", text(row(lv, 2, 1), R.id.buildingnametv));

        ((SearchView) list.findViewById(R.id.searchview)).setQuery("imr", false);
        assertEquals("Imran", text(row(lv, 1, 0), R.id.visitornamelist));
    }

    /** Opens the delivery form from the list's add button, with its lookups loaded. */
    private FoodandCourierActivity deliveryForm() throws Exception {
        // The list's add control is a menu of floating buttons; every FloatingActionButton child
        // is clicked, and the first delivery form started is used.
        FoodcourierList list = start(FoodcourierList.class, new Intent());
        ViewGroup menu = list.findViewById(R.id.newvl);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton) menu.getChildAt(i).performClick();
        }
        FoodandCourierActivity form = opened(FoodandCourierActivity.class);
        AutoCompleteTextView host = form.findViewById(R.id.hostnameauto);
        // Waits for three vehicle types, the host suggestion adapter and two building entries;
        // with the one building from buildingGateHost that count is 2, so callers must seed
        // exactly one building first.
        idleUntil(() -> ((Spinner) form.findViewById(R.id.spnvtype)).getCount() == 3 && host.getAdapter() != null
                && ((Spinner) form.findViewById(R.id.buildingnamespinner_skip)).getCount() == 2, WAIT);
        type(form, R.id.enameve, "Suresh");
        type(form, R.id.enumberve, "9123456780");
        type(form, R.id.eaddressve, "Blue Dart");
        pick(form.findViewById(R.id.spnvtype), "Courier");
        return form;
    }

    /**
     * Picks the seeded host from the suggestions; the form fills in the host's building and
     * mobile, and the delivery is stored against that host and the chosen gate without adding a
     * host.
     */
    @Test
    public void deliveryForAPickedHostIsRecordedAndListed() throws Exception {
        ownerLoggedIn();
        JSONObject host = buildingGateHost();
        FoodandCourierActivity form = deliveryForm();
        takePhoto(form, R.id.idpic);
        AutoCompleteTextView hostName = form.findViewById(R.id.hostnameauto);
        hostName.setText("Meera Nair");
        // The looper pass lets the suggestion filter run before the click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The item click listener is called directly for position 0, the only suggestion for the
        // full name, with null views.
        hostName.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Spinner gate = form.findViewById(R.id.hostgatespnr);
        // The building field appears once the host's details have been loaded.
        idleUntil(() -> form.findViewById(R.id.vhbuildingname).getVisibility() == View.VISIBLE, WAIT);
        assertEquals("Tower A", ((EditText) form.findViewById(R.id.vhbuildingname)).getText().toString());
        assertEquals("9000011111", ((EditText) form.findViewById(R.id.hostmobileauto)).getText().toString());
        pick(gate, "Main Gate");
        type(form, R.id.hostvisitpurposeauto, "Parcel");
        form.findViewById(R.id.submitvisitve).performClick();

        FoodcourierList list = confirm("Delivery recorded successfully", FoodcourierList.class);
        View row = row(list.findViewById(R.id.visitorlistview), 1, 0);
        assertEquals("Suresh", text(row, R.id.visitornamelist));
        assertEquals("Meera Nair", text(row, R.id.hostnamelist));
        assertEquals("Tower A", text(row, R.id.buildingnametv));
        JSONObject saved = server.store.where("visitors", "VisitorType", "FoodCourier").get(0);
        assertEquals(host.getString("ID"), saved.getString("HostID"));
        assertEquals(server.store.find("gates", "GateName", "Main Gate").getString("ID"), saved.getString("EntryGateID"));
        assertEquals("Parcel", saved.getString("VisitPurpose"));
        assertTrue(saved.getString("ImageLink").startsWith(server.baseUrl() + "images/"));
        // Still one host row, so picking an existing host created none.
        assertEquals(1, rows(server, "hosts").size());
    }

    /**
     * A typed host makes the form check the host name, mobile, building and gate in that order
     * before anything is sent, and the host it then creates gets Email "N/A".
     */
    @Test
    public void deliveryForATypedHostChecksTheHostBuildingAndGate() throws Exception {
        ownerLoggedIn();
        buildingGateHost();
        FoodandCourierActivity form = deliveryForm();
        View submit = form.findViewById(R.id.submitvisitve);
        // One character is too short for a host name.
        type(form, R.id.hostnameauto, "K");
        submit.performClick();
        assertEquals("enter a valid name", ((EditText) form.findViewById(R.id.hostnameauto)).getError().toString());
        type(form, R.id.hostnameauto, "Kiran Rao");
        // "90000" has only five digits.
        type(form, R.id.hostmobileauto, "90000");
        submit.performClick();
        assertEquals("please enter valid mobile number", ((EditText) form.findViewById(R.id.hostmobileauto)).getError().toString());
        type(form, R.id.hostmobileauto, "9000022222");
        submit.performClick();
        assertEquals("Please Select building", ShadowToast.getTextOfLatestToast());
        Spinner gate = form.findViewById(R.id.hostgatespnr);
        pick(form.findViewById(R.id.buildingnamespinner_skip), "Tower A");
        // The gate spinner fills only after a building is picked.
        idleUntil(() -> gate.getCount() > 1, WAIT);
        submit.performClick();
        assertEquals("Please Select gate", ShadowToast.getTextOfLatestToast());
        pick(gate, "Main Gate");
        type(form, R.id.hostaddressauto, "Flat 4B");
        // Nothing has been stored by the refused submits.
        assertTrue(server.store.where("visitors", "VisitorType", "FoodCourier").isEmpty());
        submit.performClick();

        confirm("Delivery recorded successfully", FoodcourierList.class);
        JSONObject kiran = server.store.find("hosts", "Name", "Kiran Rao");
        assertEquals("N/A", kiran.getString("Email"));
        JSONObject saved = server.store.where("visitors", "VisitorType", "FoodCourier").get(0);
        assertEquals(kiran.getString("ID"), saved.getString("HostID"));
        assertEquals(kiran.getString("BuildingID"), saved.getString("BuildingID"));
        // No photo was taken, and the delivery is still saved with an empty ImageLink.
        assertEquals("", saved.getString("ImageLink"));
    }

    /** Types the start of a host's name and taps the one suggestion left, as the list shows it. */
    private static void pickHost(FoodandCourierActivity form, String typed) throws InterruptedException {
        AutoCompleteTextView hostName = form.findViewById(R.id.hostnameauto);
        // Typing the prefix runs the adapter's filter, and the wait stops once one suggestion is
        // left.
        hostName.setText(typed);
        idleUntil(() -> hostName.getAdapter().getCount() == 1, WAIT);
        // The false argument sets the full name without filtering again, so the single suggestion
        // stays at position 0 for the click.
        hostName.setText(hostName.getAdapter().getItem(0).toString(), false);
        hostName.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The host's address arriving in its field marks the pick as handled.
        idleUntil(() -> ((EditText) form.findViewById(R.id.hostaddressauto)).length() > 0, WAIT);
    }

    /** The HostID of the n-th delivery as the submit's first request stored it (the host request waits for the main looper, not run here). */
    private String deliveredTo(int n) throws Exception {
        // Polls the store on this thread with sleeps only and never runs the main looper, so only
        // requests already sent can land; WAIT is in milliseconds and is turned into nanoseconds
        // for the deadline.
        long deadline = System.nanoTime() + WAIT * 1_000_000L;
        List<JSONObject> found;
        // Rows come back in insertion order, so n = 2 reads the second delivery.
        while ((found = server.store.where("visitors", "VisitorType", "FoodCourier")).size() < n) {
            assertTrue("delivery not recorded", System.nanoTime() < deadline);
            Thread.sleep(10);
        }
        return found.get(n - 1).getString("HostID");
    }

    /**
     * Covers a host picked from narrowed suggestions, a new host typed after a pick is cleared,
     * and a picked host without a building.
     */
    @Test
    public void deliveryNamesTheHostPickedFromFilteredSuggestionsOrTypedAfterClearingAPick() throws Exception {
        ownerLoggedIn();
        JSONObject meera = buildingGateHost();
        JSONObject kiran = GatePassServer.json("ID", server.store.newId("hosts", "ID"), "AccountID", account, "Name", "Kiran Rao",
                "Mobile", "9000022222", "Email", "kiran@example.com", "Address", "Flat 4B", "BuildingID", meera.getString("BuildingID"));
        server.store.table("hosts").add(kiran);
        FoodandCourierActivity form = deliveryForm();
        pickHost(form, "Kir");
        pick(form.findViewById(R.id.hostgatespnr), "Main Gate");
        form.findViewById(R.id.submitvisitve).performClick();
        // The HostID is read before confirm runs the looper, so it shows what the submit's first
        // request stored.
        assertEquals(kiran.getString("ID"), deliveredTo(1));
        confirm("Delivery recorded successfully", FoodcourierList.class);

        FoodandCourierActivity again = deliveryForm();
        pickHost(again, "Mee");
        Spinner building = again.findViewById(R.id.buildingnamespinner_skip);
        Spinner gate = again.findViewById(R.id.hostgatespnr);
        android.widget.SpinnerAdapter buildings = building.getAdapter();
        idleUntil(() -> gate.getCount() == 3, WAIT); // the picked host's two gates are in before the name is cleared
        type(again, R.id.hostnameauto, "");
        idleUntil(() -> building.getAdapter() != buildings && gate.getCount() == 1, WAIT); // reloaded for a new host
        type(again, R.id.hostnameauto, "Gita Shah");
        type(again, R.id.hostmobileauto, "9000033333");
        type(again, R.id.hostaddressauto, "Flat 7C");
        pick(building, "Tower A");
        pick(gate, "Main Gate");
        again.findViewById(R.id.submitvisitve).performClick();
        // A typed host has no ID yet when the delivery is first stored, so its HostID is empty.
        assertEquals("", deliveredTo(2));
        confirm("Delivery recorded successfully", FoodcourierList.class);
        // After the confirm the delivery carries the new host's ID, so the app links it once the
        // host has been created.
        assertEquals(server.store.find("hosts", "Name", "Gita Shah").getString("ID"),
                server.store.where("visitors", "VisitorType", "FoodCourier").get(1).getString("HostID"));

        server.store.find("hosts", "Name", "Gita Shah").put("BuildingID", ""); // a host without a building
        FoodandCourierActivity third = deliveryForm();
        pickHost(third, "Git");
        // With no building on the host, the building spinner is shown so one can be chosen.
        assertEquals(View.VISIBLE, third.findViewById(R.id.buildingnamespinner_skip).getVisibility());
    }

    /**
     * Submitting while the form's lookups are still unanswered must ask for a building.
     */
    @Test
    public void submittingBeforeTheBuildingsAndGatesHaveLoadedAsksForThem() throws Exception {
        ownerLoggedIn();
        buildingGateHost();
        synchronized (server.store) { // the server answers nothing meanwhile
            FoodandCourierActivity form = start(FoodandCourierActivity.class, new Intent());
            type(form, R.id.enameve, "Suresh");
            type(form, R.id.enumberve, "9123456780");
            type(form, R.id.hostnameauto, "Kiran Rao");
            type(form, R.id.hostmobileauto, "9000022222");
            form.findViewById(R.id.submitvisitve).performClick();
            // The toast is checked while the lock is still held, so the refusal cannot depend on
            // any server answer.
            assertEquals("Please Select building", ShadowToast.getTextOfLatestToast());
        }
    }
}
