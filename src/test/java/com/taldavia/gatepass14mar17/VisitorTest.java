/*
 * Robolectric tests that drive the visitor screens against an in-process GatePassServer: the
 * visitor list, the exit list, the pass, the type choice, the entry form and the host screen. Each
 * test first seeds and logs in an owner with one building, gate and host. It then adds visit
 * records to the server's store, opens a screen and polls the main looper with idleUntil, because
 * every load and submit completes asynchronously. The helpers lay out list rows, select spinner
 * items and autocomplete hosts until the choice settles, and feed camera results. Assertions read
 * both the screens (texts, errors, toasts, dialogs, started intents) and the store's JSON records.
 * The server updates those records in place, so a record a test keeps a reference to shows the
 * change.
 */
package com.taldavia.gatepass14mar17;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.github.clans.fab.FloatingActionButton;
import com.taldavia.gatepass14mar17.Activity.ChooseVisitorType;
import com.taldavia.gatepass14mar17.Activity.CreatecustpopWindow;
import com.taldavia.gatepass14mar17.Activity.DailyVisitorListActivity;
import com.taldavia.gatepass14mar17.Activity.NewAlertDialog;
import com.taldavia.gatepass14mar17.Activity.VisitorExitListActivity;
import com.taldavia.gatepass14mar17.Activity.VisitorHostCreate;
import com.taldavia.gatepass14mar17.Activity.VisitorHostPopUp;
import com.taldavia.gatepass14mar17.Activity.VisitorListActivity;
import com.taldavia.gatepass14mar17.Activity.Visitor_Entry_Activity;
import com.taldavia.gatepass14mar17.Adapters.VisitorListAdapter;
import com.taldavia.gatepass14mar17.Pojo.VisitorList;
import com.taldavia.gatepass14mar17.Utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import backend.GatePassServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server, owner, login, start, next, started, awaitStarted and idleUntil used below are not
 * declared here, so they come from AppTestBase.
 */
public class VisitorTest extends AppTestBase {

    /**
     * AccountID of the owner created by ownerWithBuildingGateHost. visit stamps it on every seeded
     * record, so it must be set before any visit call, and tests compare stored records against
     * it.
     */
    String account;

    /** A logged-in owner whose account has a building with a gate and a host. */
    void ownerWithBuildingGateHost() throws Exception {
        account = owner("9876543210", "secret1", 30).getString("AccountID");
        // Building, gate and host all use ID "1", and every seeded visit points at these IDs. With
        // this single building, the building spinners on the entry and host screens are expected
        // to hold two items.
        server.store.table("buildings").add(GatePassServer.json("ID", "1", "AccountID", account, "BuildingName", "Tower A",
                "Address", "MG Road", "PINCode", "560001", "CountryID", "95", "StateID", "1", "DistrictID", "1"));
        server.store.table("gates").add(GatePassServer.json("ID", "1", "AccountID", account, "BuildingID", "1", "GateName", "Main Gate", "GateType", "Entry"));
        server.store.table("hosts").add(GatePassServer.json("ID", "1", "AccountID", account, "Name", "Meera Shah", "Mobile", "9988776655",
                "Email", "meera@example.com", "Address", "Flat 12", "BuildingID", "1"));
        login("9876543210", "secret1");
    }

    /** A visit of the owner's account, inside, with the host and building above and, if given, a stored photo. */
    JSONObject visit(String id, String name, String type, String photo) throws Exception {
        // The image is stored under the given name, which is the address the server serves at
        // baseUrl + "images/" + name, so the ImageLink below resolves to real JPEG bytes. With a
        // null photo, ImageLink stays empty and the row shows no photo.
        if (photo != null) server.store.images.put(photo, jpeg());
        // ExitDate and ExitTime are empty, which marks the visitor as still inside; a test that
        // fills them drops the visit from both lists.
        JSONObject v = GatePassServer.json("VisitorID", id, "AccountID", account, "VisitorType", type, "VisitorName", name,
                "MobileNo", "9123456780", "Email", "", "Address", "Park Street", "IDType", "1", "IDNumber", "A123", "VehicleType", "1",
                "VehicleNo", "KA01AB1234", "ImageLink", photo == null ? "" : server.baseUrl() + "images/" + photo, "HostID", "1",
                "BuildingID", "1", "EntryGateID", "1", "VisitPurpose", "Meeting", "EntryDate", "01-03-2025", "EntryTime", "10:15",
                "ExitDate", "", "ExitTime", "");
        // The same object is added and returned. Tests can chain put calls on it to change the
        // stored record, and they can later read the exit fields the server writes into it.
        server.store.table("visitors").add(v);
        return v;
    }

    static byte[] jpeg() {
        // Compressing the camera bitmap means the served image decodes back to a 40-pixel-wide
        // bitmap, which is exactly what showsPhoto looks for.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        camera().compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    static Bitmap camera() {
        // The 40 x 30 size is the marker: showsPhoto tells the loaded photo apart from any
        // placeholder by its width of 40.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        return photo;
    }

    <T extends Activity> T open(Class<T> type) {
        // A plain intent with no extras, for screens that need nothing but the logged-in session.
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The list's row at the position, laid out as the screen shows it. */
    static View row(ListView list, int position) {
        // A ListView creates child views only during layout, so it is measured and laid out first.
        // The fixed 480 x 4000 box is tall enough that the few rows in these tests all fit from
        // the top, which keeps child index equal to adapter position. Running it on every call
        // also picks up rows that the adapter changed since the last call.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    static String text(View parent, int id) {
        // Throws if the id is missing from the parent or is not a TextView, which fails the test
        // at the lookup.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Whether the image view shows the camera photo (40 x 30) loaded from the replacement, not a placeholder. */
    static boolean showsPhoto(View view) {
        android.graphics.drawable.Drawable shown = ((ImageView) view).getDrawable();
        // Anything other than a BitmapDrawable with width 40 returns false, so placeholders and
        // not-yet-loaded views count as "no photo".
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 40;
    }

    /** Waits for Picasso to show the photo; it hands results over in batches after a delay, so time must pass. */
    static void awaitPhoto(View view) throws InterruptedException {
        idleUntil(() -> {
            // Each poll advances the paused main looper's clock by 100 ms so that delayed posts
            // can run. Without this, the batched delivery would never fire and the wait would time
            // out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return showsPhoto(view);
        }, 10000);
    }

    /** The rows the list's adapter holds (the footer aside). */
    static int rows(ListView list) {
        // With footer views attached, the ListView's adapter count includes them. Subtracting the
        // footers leaves only the data rows that the tests count.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void visitorsListShowsPhotoHostBuildingAndTimeAndSearchesByName() throws Exception {
        ownerWithBuildingGateHost();
        visit("1", "Ravi Kumar", "NewVisitor", "photo_Ravi_1.jpg");
        visit("2", "Anil Das", "NewVisitor", null);
        VisitorListActivity list = open(VisitorListActivity.class);
        ListView view = list.findViewById(R.id.visitorlistview);
        // The list loads asynchronously; waiting for both rows ensures the reply has been applied
        // before any row is read.
        idleUntil(() -> rows(view) == 2, 10000);

        View ravi = row(view, 0);
        assertEquals("Ravi Kumar", text(ravi, R.id.visitornamelist));
        // Host name and mobile come from the host record linked through HostID, and the building
        // name comes from BuildingID, not from fields on the visit itself.
        assertEquals("Meera Shah", text(ravi, R.id.hostnamelist));
        assertEquals("9988776655", text(ravi, R.id.hostmobilelist));
        assertEquals("Park Street", text(ravi, R.id.flatnotv));
        assertEquals("Tower A", text(ravi, R.id.buildingnametv));
        // The view with id entrygatetv shows the visit's EntryTime, not a gate name.
        assertEquals("10:15", text(ravi, R.id.entrygatetv));
        // the photo is the one the replacement serves at the row's ImageLink
        awaitPhoto(ravi.findViewById(R.id.imageviewexit));
        // The second visit has an empty ImageLink, so its image view never gets the 40-pixel
        // photo.
        assertFalse(showsPhoto(row(view, 1).findViewById(R.id.imageviewexit)));

        ((SearchView) list.findViewById(R.id.searchview)).setQuery("anil", false);
        idleUntil(() -> rows(view) == 1, 5000);
        assertEquals("Anil Das", text(row(view, 0), R.id.visitornamelist));
        ((SearchView) list.findViewById(R.id.searchview)).setQuery("", false);
        // An empty query must bring every row back, not leave the filtered subset.
        idleUntil(() -> rows(view) == 2, 5000);
    }

    @Test
    public void emptyAccountShowsEmptyVisitorsListAndExitedVisitorsAreNotListed() throws Exception {
        ownerWithBuildingGateHost();
        // The put calls change the stored record, so this visit has left and both lists must omit
        // it.
        visit("1", "Ravi Kumar", "NewVisitor", null).put("ExitDate", "01-03-2025").put("ExitTime", "11:00");
        // This visit is still inside, but both lists below end up empty, so neither screen lists a
        // visit of this type.
        visit("2", "Zomato Rider", "FoodCourier", null);
        VisitorListActivity list = open(VisitorListActivity.class);
        TextView empty = list.findViewById(R.id.nodatatv);
        // The empty-state text appears only once the load has returned with nothing to show, hence
        // the wait for visibility.
        idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000);
        assertEquals("Empty Visitors List", empty.getText().toString());
        VisitorExitListActivity exits = open(VisitorExitListActivity.class);
        TextView none = exits.findViewById(R.id.nodataexittv);
        idleUntil(() -> none.getVisibility() == View.VISIBLE, 10000);
        assertEquals("Empty Visitors List", none.getText().toString());
    }

    @Test
    public void passButtonOpensTheVisitorsPass() throws Exception {
        ownerWithBuildingGateHost();
        visit("1", "Ravi Kumar", "NewVisitor", "photo_Ravi_1.jpg");
        VisitorListActivity list = open(VisitorListActivity.class);
        ListView view = list.findViewById(R.id.visitorlistview);
        idleUntil(() -> rows(view) == 1, 10000);
        // The row's pass button opens the pass screen, which next() returns for inspection.
        row(view, 0).findViewById(R.id.btn_createPass).performClick();
        CreatecustpopWindow pass = next(list, CreatecustpopWindow.class);
        assertEquals("Ravi Kumar", text(pass.getWindow().getDecorView(), R.id.visitornamepoptv));
        assertEquals("Meera Shah", text(pass.getWindow().getDecorView(), R.id.hostnamepoptv));
        assertEquals("9988776655", text(pass.getWindow().getDecorView(), R.id.hostmobilepoptv));
        // The visit's Email is empty, and the pass shows "N/A" in its place.
        assertEquals("N/A", text(pass.getWindow().getDecorView(), R.id.visitoremailpoptv));
        assertEquals("Tower A", text(pass.getWindow().getDecorView(), R.id.visitorbuildingnametv));
        assertEquals("9123456780", text(pass.getWindow().getDecorView(), R.id.visitormobilepoptv));
        assertEquals("KA01AB1234", text(pass.getWindow().getDecorView(), R.id.visitorvehiclepoptv));
        // The pass loads the same ImageLink photo as the list row, through the same asynchronous
        // image load.
        awaitPhoto(pass.findViewById(R.id.dialogimage));
        pass.findViewById(R.id.btn_createcust).performClick();
        // The pass's button finishes the pass screen rather than opening anything.
        assertTrue(pass.isFinishing());
    }

    @Test
    public void callButtonOpensTheDialerWithTheHostsNumber() throws Exception {
        ownerWithBuildingGateHost();
        visit("1", "Ravi Kumar", "NewVisitor", null);
        VisitorListActivity list = open(VisitorListActivity.class);
        ListView view = list.findViewById(R.id.visitorlistview);
        idleUntil(() -> rows(view) == 1, 10000);
        // The call icon dials the host's mobile, not the visitor's, and announces it with a toast.
        row(view, 0).findViewById(R.id.imgvcalling).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9988776655", dial.getDataString());
        assertEquals("Calling Host", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yesExitMarksTheVisitorOutAndTheListUpdates() throws Exception {
        ownerWithBuildingGateHost();
        JSONObject ravi = visit("1", "Ravi Kumar", "NewVisitor", "photo_Ravi_1.jpg");
        visit("2", "Anil Das", "NewVisitor", null);
        VisitorExitListActivity exits = open(VisitorExitListActivity.class);
        ListView view = exits.findViewById(R.id.visitorexitlistview);
        idleUntil(() -> rows(view) == 2, 10000);
        View first = row(view, 0);
        assertEquals("Ravi Kumar", text(first, R.id.visitorexitnamelist));
        assertEquals("Meera Shah", text(first, R.id.hostexitnamelist));
        assertEquals("Tower A", text(first, R.id.buildingaddressss));

        // The exit button first asks for confirmation; only the positive button sends the exit
        // request.
        first.findViewById(R.id.btn_exitPass).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure....?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A successful exit starts a fresh exit list. awaitStarted waits for that intent and start
        // launches it, so the reloaded list can be checked.
        VisitorExitListActivity after = start(VisitorExitListActivity.class, awaitStarted(exits));
        // ravi is the stored record, so the exit date and time the server writes into it are
        // visible here.
        assertFalse(ravi.getString("ExitDate").isEmpty());
        assertFalse(ravi.getString("ExitTime").isEmpty());
        ListView left = after.findViewById(R.id.visitorexitlistview);
        idleUntil(() -> rows(left) == 1, 10000);
        assertEquals("Anil Das", text(row(left, 0), R.id.visitorexitnamelist));
    }

    @Test
    public void exitOfADailyVisitorSetsItOutAndARepeatedExitShowsTheServersMessage() throws Exception {
        ownerWithBuildingGateHost();
        JSONObject visit = visit("5", "Suresh Pal", "DailyVisitor", null);
        // VisitorLogID "5" ties this daily record to the visit with VisitorID "5". Status "1" is
        // expected to become "0" once the visitor exits.
        JSONObject daily = GatePassServer.json("VisitorID", "1", "AccountID", account, "VisitorName", "Suresh Pal", "Status", "1", "VisitorLogID", "5");
        server.store.table("dailyVisitors").add(daily);
        VisitorExitListActivity exits = open(VisitorExitListActivity.class);
        ListView view = exits.findViewById(R.id.visitorexitlistview);
        idleUntil(() -> rows(view) == 1, 10000);
        View row = row(view, 0);
        // The first pass exits the visitor and restarts the list. The second pass clicks the same
        // stale row, so its exit request reaches the server for a visitor who is no longer inside.
        for (int i = 0; i < 2; i++) {
            row.findViewById(R.id.btn_exitPass).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Only the first restart is awaited, so the final null from started() shows that the
            // rejected second exit started nothing.
            if (i == 0) awaitStarted(exits);
        }
        assertEquals("0", daily.getString("Status"));
        assertFalse(visit.getString("ExitDate").isEmpty());
        // The server's rejection text is shown as a toast in place of a restart.
        idleUntil(() -> "Visitor not inside".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(started());
    }

    @Test
    public void chooseVisitorTypeOpensTheEntryOrTheDailyListAndAsksForAChoice() throws Exception {
        ownerWithBuildingGateHost();
        ChooseVisitorType choose = open(ChooseVisitorType.class);
        Spinner type = choose.findViewById(R.id.visityspinner);
        // A predicate that is already true just lets queued main-thread work run once, so the
        // spinner's selection is settled before the button reads it.
        idleUntil(() -> true, 100);
        // With the first item still selected, the button refuses with a toast and starts nothing.
        choose.findViewById(R.id.nxtbtn).performClick();
        assertEquals("Please Choose Visiter Type", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        // Position 1 leads to the entry form and position 2 to the daily list. The daily list is
        // only checked by the class name of its intent.
        type.setSelection(1);
        idleUntil(() -> true, 100);
        choose.findViewById(R.id.nxtbtn).performClick();
        next(choose, Visitor_Entry_Activity.class);
        type.setSelection(2);
        idleUntil(() -> true, 100);
        choose.findViewById(R.id.nxtbtn).performClick();
        assertEquals(DailyVisitorListActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Opens the entry form from the list's button as a guard does, with its lookups loaded. */
    Visitor_Entry_Activity entryForm() throws Exception {
        VisitorListActivity list = open(VisitorListActivity.class);
        ViewGroup menu = list.findViewById(R.id.newvl);
        // Every floating button in the menu is clicked rather than one picked by id; next() then
        // expects the entry form as the started screen.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton) menu.getChildAt(i).performClick();
        }
        Visitor_Entry_Activity entry = next(list, Visitor_Entry_Activity.class);
        entry.findViewById(R.id.vvdlayoutvid).performClick();
        entry.findViewById(R.id.vvdlayout).performClick();
        Spinner idType = entry.findViewById(R.id.visitoridtypeve), vehicle = entry.findViewById(R.id.visitorvehicletyve);
        Spinner building = entry.findViewById(R.id.buildingnamespinner_skip);
        // The counts 6, 4 and 2 are the loaded sizes of the ID-type, vehicle and building lookups.
        // Waiting for all three ensures every lookup reply has arrived before the test types.
        idleUntil(() -> idType.getCount() == 6 && vehicle.getCount() == 4 && building.getCount() == 2, 10000);
        return entry;
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Selects the spinner's item with the label and waits until the choice has held for a while: each gate
     * load of the entry forms (one per building choice, answered in any order) refills the gate list.
     */
    static void pick(Activity screen, int id, String label) throws InterruptedException {
        Spinner spinner = screen.findViewById(id);
        // A one-element array lets the lambda update the time the label was last found unselected,
        // since captured locals must be effectively final.
        long[] since = {System.nanoTime()};
        idleUntil(() -> {
            // Whenever the selection differs, for example because a late gate reply refilled the
            // list, the label is selected again and the timer restarts.
            if (!label.equals(spinner.getSelectedItem())) {
                for (int i = 0; i < spinner.getCount(); i++) {
                    // If the label appears more than once, the last match wins. If it is absent,
                    // the timer keeps restarting until the 15-second limit fails the wait.
                    if (label.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
                }
                since[0] = System.nanoTime();
            }
            // The label must hold for 1500 ms on the gate spinner and 200 ms elsewhere, measured
            // in real time. For example, if a refill resets the gate selection 1.0 s in, the wait
            // ends about 2.5 s in.
            return System.nanoTime() - since[0] > (id == R.id.hostgatespnr ? 1500 : 200) * 1_000_000L;
        }, 15000);
    }

    /** Hands the activity a camera photo as the camera app would, and waits for its upload to end. */
    void snap(Visitor_Entry_Activity entry, int requestCode) throws Exception {
        // The number of stored images is recorded first, so the wait below can require exactly one
        // new upload.
        int before = server.store.images.size();
        // onActivityResult is called directly with the bitmap in the "data" extra, skipping any
        // real camera. Request codes 10 and 11 each lead to one stored photo.
        entry.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("data", camera()));
        // Both conditions are needed: the image must be stored and the upload's progress dialog,
        // the latest dialog, must be closed before the next step.
        idleUntil(() -> server.store.images.size() == before + 1 && !ShadowDialog.getLatestDialog().isShowing(), 10000);
    }

    @Test
    public void newVisitorIsEnteredWithPhotosAndANewHostAndListed() throws Exception {
        ownerWithBuildingGateHost();
        Visitor_Entry_Activity entry = entryForm();
        type(entry, R.id.enameve, "Ravi Kumar");
        type(entry, R.id.enumberve, "9123456780");
        type(entry, R.id.emailve, "ravi@example.com");
        type(entry, R.id.eaddressve, "Park Street");
        snap(entry, 10);
        // The two snapped photos later appear as a visitor photo and an ID-proof photo, both named
        // after the visitor.
        snap(entry, 11);
        pick(entry, R.id.visitoridtypeve, "Adhar Card");
        type(entry, R.id.idnumve, "A123");
        pick(entry, R.id.visitorvehicletyve, "Four Wheeler");
        type(entry, R.id.evehiclenumve, "KA01AB1234");
        pick(entry, R.id.spnismask, "YES");
        // This host name matches no stored host, so the submit is expected to create a new host
        // record.
        type(entry, R.id.hostnameauto, "Kiran Rao");
        type(entry, R.id.hostmobileauto, "9876501234");
        type(entry, R.id.hostaddressauto, "Flat 7");
        type(entry, R.id.hostvisitpurposeauto, "Interview");
        pick(entry, R.id.buildingnamespinner_skip, "Tower A");
        pick(entry, R.id.hostgatespnr, "Main Gate");
        entry.findViewById(R.id.submitvisitve).performClick();

        // The success screen is started by the entry form; awaitStarted catches its intent and
        // start launches it so its text can be read.
        NewAlertDialog done = start(NewAlertDialog.class, awaitStarted(entry));
        assertEquals("Visitor Created Successfully", text(done.getWindow().getDecorView(), R.id.alettextview));
        JSONObject visit = server.store.find("visitors", "VisitorName", "Ravi Kumar");
        JSONObject host = server.store.find("hosts", "Name", "Kiran Rao");
        assertEquals(account, visit.getString("AccountID"));
        assertEquals("NewVisitor", visit.getString("VisitorType"));
        // The picked ID-type and vehicle labels are stored as the numeric ids shown in the
        // expected string, not as their labels.
        assertEquals("9123456780 ravi@example.com Park Street 1 A123 3 KA01AB1234", visit.getString("MobileNo") + " " + visit.getString("Email") + " "
                + visit.getString("Address") + " " + visit.getString("IDType") + " " + visit.getString("IDNumber") + " "
                + visit.getString("VehicleType") + " " + visit.getString("VehicleNo"));
        // HostID is the newly created host's ID, while building and gate are "1" from the picked
        // "Tower A" and "Main Gate".
        assertEquals(host.getString("ID") + " 1 1 Interview", visit.getString("HostID") + " " + visit.getString("BuildingID") + " "
                + visit.getString("EntryGateID") + " " + visit.getString("VisitPurpose"));
        // The host email was left empty and is stored as "N/A"; the host takes the picked
        // building.
        assertEquals("9876501234 N/A Flat 7 1", host.getString("Mobile") + " " + host.getString("Email") + " " + host.getString("Address") + " " + host.getString("BuildingID"));
        // The stored photo name starts with "photo_" followed by the visitor name with its space
        // replaced by an underscore.
        assertTrue(visit.getString("ImageLink").startsWith(server.baseUrl() + "images/photo_Ravi_Kumar"));
        assertTrue(server.store.images.keySet().stream().anyMatch(name -> name.startsWith("photo_id_proof_Ravi_Kumar")));

        // The success button leads to the visitor list, where the new visit must show its host,
        // building and uploaded photo.
        done.findViewById(R.id.customalertbtn).performClick();
        VisitorListActivity list = next(done, VisitorListActivity.class);
        ListView view = list.findViewById(R.id.visitorlistview);
        idleUntil(() -> rows(view) == 1, 10000);
        assertEquals("Kiran Rao", text(row(view, 0), R.id.hostnamelist));
        assertEquals("Tower A", text(row(view, 0), R.id.buildingnametv));
        awaitPhoto(row(view, 0).findViewById(R.id.imageviewexit));
    }

    @Test
    public void pickedHostFillsItsDetailsAndTheEntryLinksThatHost() throws Exception {
        ownerWithBuildingGateHost();
        Visitor_Entry_Activity entry = entryForm();
        type(entry, R.id.enameve, "Anil Das");
        type(entry, R.id.enumberve, "8123456780");
        // Typing "Mee" narrows the suggestions to the one stored host, and picking it fills the
        // host's details.
        pickHost(entry, "Mee", "9988776655");
        assertEquals("meera@example.com", text(entry.getWindow().getDecorView(), R.id.hostemailauto));
        assertEquals("Flat 12", text(entry.getWindow().getDecorView(), R.id.hostaddressauto));
        assertEquals("Tower A", text(entry.getWindow().getDecorView(), R.id.vhbuildingname));
        // The picked host has a building, so its name is shown as text and the building spinner is
        // hidden.
        assertEquals(View.GONE, entry.findViewById(R.id.buildingnamespinner_skip).getVisibility());
        pick(entry, R.id.hostgatespnr, "Main Gate");
        entry.findViewById(R.id.submitvisitve).performClick();

        start(NewAlertDialog.class, awaitStarted(entry));
        JSONObject visit = server.store.find("visitors", "VisitorName", "Anil Das");
        // The visit links the existing host, its building and the picked gate, all ID "1".
        assertEquals("1 1 1", visit.getString("HostID") + " " + visit.getString("BuildingID") + " " + visit.getString("EntryGateID"));
        // No photo was snapped, so the visit is stored with an empty ImageLink.
        assertEquals("", visit.getString("ImageLink"));
        // Picking an existing host reuses it; no second host record is created.
        assertEquals(1, server.store.table("hosts").size());

        ((TextView) entry.findViewById(R.id.hostnameauto)).setText("");
        assertEquals(View.VISIBLE, entry.findViewById(R.id.buildingnamespinner_skip).getVisibility());
        assertEquals("", text(entry.getWindow().getDecorView(), R.id.hostmobileauto));
    }

    @Test
    public void entryIsRefusedUntilVisitorHostBuildingGateAndAddressAreValid() throws Exception {
        ownerWithBuildingGateHost();
        Visitor_Entry_Activity entry = entryForm();
        View submit = entry.findViewById(R.id.submitvisitve);
        type(entry, R.id.enameve, "R2D2");
        type(entry, R.id.enumberve, "6123456780");
        // The test expects both the invalid name and the invalid mobile to get their errors from a
        // single submit.
        submit.performClick();
        assertEquals(entry.getString(R.string.nameerror), ((TextView) entry.findViewById(R.id.enameve)).getError().toString());
        assertEquals(entry.getString(R.string.mobileerror), ((TextView) entry.findViewById(R.id.enumberve)).getError().toString());
        type(entry, R.id.enameve, "Ravi Kumar");
        type(entry, R.id.enumberve, "9123456780");
        // The checks run in a fixed order: visitor fields, host name, host mobile, building, gate
        // and then address. Each step fixes one field so that the submit reaches the next check.
        type(entry, R.id.hostnameauto, "K ");
        submit.performClick();
        assertEquals("enter a valid name", ((TextView) entry.findViewById(R.id.hostnameauto)).getError().toString());
        type(entry, R.id.hostnameauto, "Kiran Rao");
        type(entry, R.id.hostmobileauto, "98765");
        submit.performClick();
        assertEquals("please enter valid mobile number", ((TextView) entry.findViewById(R.id.hostmobileauto)).getError().toString());
        type(entry, R.id.hostmobileauto, "9876501234");
        submit.performClick();
        // The building check reports through a toast, not a field error, as does the gate check
        // after it.
        assertEquals("Please Select building", ShadowToast.getTextOfLatestToast());
        pick(entry, R.id.buildingnamespinner_skip, "Tower A");
        submit.performClick();
        assertEquals("Please Select gate", ShadowToast.getTextOfLatestToast());
        pick(entry, R.id.hostgatespnr, "Main Gate");
        // "F7" has two characters, one short of the three-character minimum.
        type(entry, R.id.hostaddressauto, "F7");
        submit.performClick();
        assertEquals("minimum 3 character required", ((TextView) entry.findViewById(R.id.hostaddressauto)).getError().toString());
        // The short sleep and the looper run give any stray request time to land before the checks
        // that nothing was stored or started.
        Thread.sleep(300);
        idleUntil(() -> true, 100);
        assertTrue(server.store.table("visitors").isEmpty());
        assertNull(started());
        // A refused submit must leave the loaded building list as it was.
        assertEquals(2, ((Spinner) entry.findViewById(R.id.buildingnamespinner_skip)).getCount());
    }

    @Test
    public void hostIsAttachedToAnExistingVisitorAndThePopUpLeadsToTheList() throws Exception {
        ownerWithBuildingGateHost();
        // Clearing the host, building and gate leaves the visit for the host screen to fill in.
        JSONObject visit = visit("7", "Ravi Kumar", "NewVisitor", null).put("HostID", "").put("BuildingID", "").put("EntryGateID", "");
        VisitorHostCreate create = hostScreen("7");
        View submit = create.findViewById(R.id.hostsubmitauto);
        // With nothing picked, the first refusal is the missing building.
        submit.performClick();
        assertEquals("Please Select building", ShadowToast.getTextOfLatestToast());
        pick(create, R.id.buildingnamespinner_skip, "Tower A");
        pick(create, R.id.hostgatespnr, "Main Gate");
        type(create, R.id.hostnameauto, "Kiran Rao");
        type(create, R.id.hostmobileauto, "9876501234");
        type(create, R.id.hostaddressauto, "Flat 7");
        type(create, R.id.hostvisitpurposeauto, "Interview");
        submit.performClick();

        VisitorHostPopUp pop = start(VisitorHostPopUp.class, awaitStarted(create));
        assertEquals("Visitor Created Successfully", text(pop.getWindow().getDecorView(), R.id.visithosttext));
        JSONObject host = server.store.find("hosts", "Name", "Kiran Rao");
        // On this screen an empty host email is stored as this text, unlike the "N/A" the entry
        // form stores.
        assertEquals("hemail not mentioned", host.getString("Email"));
        assertEquals(host.getString("ID") + " 1 1 Interview", visit.getString("HostID") + " " + visit.getString("BuildingID") + " "
                + visit.getString("EntryGateID") + " " + visit.getString("VisitPurpose"));
        // The pop-up's button leads on to the visitor list.
        pop.findViewById(R.id.btn_visithostpop).performClick();
        next(pop, VisitorListActivity.class);
    }

    /** Picks the one host whose name starts with the text from the name field's suggestions, and waits for its details. */
    static void pickHost(Activity screen, String typed, String mobile) throws InterruptedException {
        AutoCompleteTextView host = screen.findViewById(R.id.hostnameauto);
        // The adapter is set once the hosts have loaded, so typing before that would have nothing
        // to suggest.
        idleUntil(() -> host.getAdapter() != null, 10000);
        host.setText(typed);
        // Setting the text filters the suggestions asynchronously; one match is required so that
        // position 0 is the intended host.
        idleUntil(() -> host.getAdapter().getCount() == 1, 5000);
        host.showDropDown();
        idleUntil(() -> true, 100);
        // Selecting row 0 and performing the completion picks the suggestion the way a tap in the
        // drop-down would.
        host.setListSelection(0);
        host.performCompletion();
        // The host's details are filled in asynchronously, so the wait ends only when the mobile
        // field shows the expected number.
        idleUntil(() -> text(screen.getWindow().getDecorView(), R.id.hostmobileauto).equals(mobile), 10000);
    }

    /** Opens the host screen for the visit, with its buildings loaded. */
    VisitorHostCreate hostScreen(String visitorId) throws InterruptedException {
        VisitorHostCreate create = start(VisitorHostCreate.class,
                new Intent(RuntimeEnvironment.getApplication(), VisitorHostCreate.class).putExtra("VisitorId", visitorId));
        Spinner building = create.findViewById(R.id.buildingnamespinner_skip);
        idleUntil(() -> building.getCount() == 2, 10000);
        return create;
    }

    /** Waits for the toast and for the latest dialog (the screen's progress dialog) to be closed. */
    static void awaitClosedWith(String toast) throws InterruptedException {
        // Waiting for the toast alone is not enough: a progress dialog still showing would mean
        // the screen is stuck.
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing(), 10000);
    }

    @Test
    public void unreadableRepliesAndFailedLoadsEndInAMessageNotAStuckDialogOrACrash() throws Exception {
        ownerWithBuildingGateHost();
        visit("1", "Ravi Kumar", "NewVisitor", "photo_Ravi_1.jpg");
        // under this address every call is answered with the stored photo, not JSON
        String unreadable = server.baseUrl() + "images/photo_Ravi_1.jpg?";
        VisitorExitListActivity exits = open(VisitorExitListActivity.class);
        ListView view = exits.findViewById(R.id.visitorexitlistview);
        idleUntil(() -> rows(view) == 1, 10000);
        // The system property redirects the app's calls at runtime. It is set only after the list
        // has loaded, so that only the exit call gets the unreadable reply.
        System.setProperty(Utils.SERVER_SETTING, unreadable);
        row(view, 0).findViewById(R.id.btn_exitPass).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitClosedWith("Please try again");

        // Resetting toasts keeps the next wait from matching the message left by the previous
        // step.
        ShadowToast.reset();
        // With the property still set, the list's own load fails the same way.
        open(VisitorListActivity.class);
        awaitClosedWith("Please try again");

        // The real address is restored so the host screen can load its buildings and gates, then
        // switched back just before the submit.
        System.setProperty(Utils.SERVER_SETTING, server.baseUrl());
        VisitorHostCreate create = hostScreen("1");
        pick(create, R.id.buildingnamespinner_skip, "Tower A");
        pick(create, R.id.hostgatespnr, "Main Gate");
        type(create, R.id.hostnameauto, "Kiran Rao");
        type(create, R.id.hostmobileauto, "9876501234");
        type(create, R.id.hostaddressauto, "Flat 7");
        System.setProperty(Utils.SERVER_SETTING, unreadable);
        ShadowToast.reset();
        create.findViewById(R.id.hostsubmitauto).performClick();
        awaitClosedWith("Please try again");
        // The failed submit must not start the pop-up.
        assertNull(started());

        // With the server stopped, the screen's loads fail with a toast, and its building spinner
        // has nothing picked, so a submit asks for a building instead of sending anything.
        server.stop();
        ShadowToast.reset();
        VisitorHostCreate offline = start(VisitorHostCreate.class,
                new Intent(RuntimeEnvironment.getApplication(), VisitorHostCreate.class).putExtra("VisitorId", "1"));
        idleUntil(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()), 10000);
        offline.findViewById(R.id.hostsubmitauto).performClick();
        assertEquals("Please Select building", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedHostWithoutABuildingAsksForOneAndAHostWithABuildingNeedsNone() throws Exception {
        ownerWithBuildingGateHost();
        // a host saved without a building, as a delivery's host is
        server.store.table("hosts").add(GatePassServer.json("ID", "2", "AccountID", account, "Name", "Kiran Rao", "Mobile", "9876501234",
                "Email", "", "Address", "Flat 7", "BuildingID", ""));
        Visitor_Entry_Activity entry = entryForm();
        type(entry, R.id.enameve, "Anil Das");
        type(entry, R.id.enumberve, "8123456780");
        // "Kir" matches only the host saved without a building.
        pickHost(entry, "Kir", "9876501234");
        // The picked host has no BuildingID, so the building spinner stays visible and a building
        // is required.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.buildingnamespinner_skip).getVisibility());
        entry.findViewById(R.id.submitvisitve).performClick();
        assertEquals("Please Select building", ShadowToast.getTextOfLatestToast());
        pick(entry, R.id.buildingnamespinner_skip, "Tower A");
        pick(entry, R.id.hostgatespnr, "Main Gate");
        entry.findViewById(R.id.submitvisitve).performClick();
        start(NewAlertDialog.class, awaitStarted(entry));
        JSONObject anil = server.store.find("visitors", "VisitorName", "Anil Das");
        // The visit links the picked host "2" with the building and gate picked on the form.
        assertEquals("2 1 1", anil.getString("HostID") + " " + anil.getString("BuildingID") + " " + anil.getString("EntryGateID"));

        // The host is given an empty BuildingID again, so the host screen also starts from a host
        // without a building.
        server.store.find("hosts", "ID", "2").put("BuildingID", "");
        JSONObject ravi = visit("7", "Ravi Kumar", "NewVisitor", null).put("HostID", "").put("BuildingID", "").put("EntryGateID", "");
        VisitorHostCreate create = hostScreen("7");
        pickHost(create, "Kir", "9876501234");
        assertEquals(View.VISIBLE, create.findViewById(R.id.buildingnamespinner_skip).getVisibility());
        create.findViewById(R.id.hostsubmitauto).performClick();
        assertEquals("Please Select building", ShadowToast.getTextOfLatestToast());
        pick(create, R.id.buildingnamespinner_skip, "Tower A");
        pick(create, R.id.hostgatespnr, "Main Gate");
        create.findViewById(R.id.hostsubmitauto).performClick();
        start(VisitorHostPopUp.class, awaitStarted(create));
        assertEquals("2 1 1", ravi.getString("HostID") + " " + ravi.getString("BuildingID") + " " + ravi.getString("EntryGateID"));

        // a host with a building hides the spinner, and the submit needs only the gate
        JSONObject sunil = visit("8", "Sunil Roy", "NewVisitor", null).put("HostID", "").put("BuildingID", "").put("EntryGateID", "");
        VisitorHostCreate other = hostScreen("8");
        pickHost(other, "Mee", "9988776655");
        // The host with building "1" hides the spinner, and the visit takes that building.
        assertEquals(View.GONE, other.findViewById(R.id.buildingnamespinner_skip).getVisibility());
        pick(other, R.id.hostgatespnr, "Main Gate");
        other.findViewById(R.id.hostsubmitauto).performClick();
        start(VisitorHostPopUp.class, awaitStarted(other));
        assertEquals("1 1 1", sunil.getString("HostID") + " " + sunil.getString("BuildingID") + " " + sunil.getString("EntryGateID"));
    }

    @Test
    public void visitorListAdapterFiltersItsRowsByNameAndPutsThemAllBack() {
        // The adapter is built directly with no screen or server, so its filter is tested on its
        // own.
        VisitorListAdapter adapter = new VisitorListAdapter(RuntimeEnvironment.getApplication(), R.layout.visitor_list_item);
        for (String name : new String[] {"Ravi Kumar", "Anil Das"}) {
            adapter.add(new VisitorList(name, "Meera Shah", "9988776655", "", "9123456780", "Park Street", "", "Tower A", "null", "10:15"));
        }
        // The lower-case query matches one capitalised name, so the filter ignores case.
        adapter.filter("anil");
        assertEquals(1, adapter.getCount());
        assertEquals("Anil Das", ((VisitorList) adapter.getItem(0)).getVisitorname());
        // Filtering with an empty query twice in a row must keep exactly the two rows, neither
        // losing nor duplicating any.
        for (int i = 0; i < 2; i++) {
            adapter.filter("");
            assertEquals(2, adapter.getCount());
        }
    }
}
