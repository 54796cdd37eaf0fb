/*
 * Exercises the setup flow for an owner's organisation and buildings. It covers the settings hub
 * and the background checklist, which tick finished steps and hold back later ones; the
 * organisation list with its create and edit forms and their country, state and district spinners;
 * and the building list, search, add, edit, delete and pop-up screens. Each test seeds the server
 * store, logs the owner in, reaches a screen by clicks or by starting it, and then checks views,
 * toasts, dialogs and the store rows the app wrote. Spinner forms load their lists in cascades, so
 * pick() waits for its label and settle() runs the looper until no spinner has changed for 700 ms,
 * both before and after each selection.
 */
package com.taldavia.gatepass14mar17;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.taldavia.gatepass14mar17.Activity.BackgroundActivity;
import com.taldavia.gatepass14mar17.Activity.EditBuildings;
import com.taldavia.gatepass14mar17.Activity.LeftMenuActivity;
import com.taldavia.gatepass14mar17.Activity.NewAlertDialog;
import com.taldavia.gatepass14mar17.Activity.OrganisationDataEdit;
import com.taldavia.gatepass14mar17.Activity.OrganisationData_Get;
import com.taldavia.gatepass14mar17.Activity.Organisationadata_Post;
import com.taldavia.gatepass14mar17.Activity.RetrieveGateActivity;
import com.taldavia.gatepass14mar17.Activity.Retrieve_Host_Activity;
import com.taldavia.gatepass14mar17.Activity.SetupBuildingActivityGet;
import com.taldavia.gatepass14mar17.Activity.SetupBuildingActivityPost;
import com.taldavia.gatepass14mar17.Activity.Setting_Activities;
import com.taldavia.gatepass14mar17.Activity.SetupbuildingPopUp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.GatePassServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrganisationBuildingTest extends AppTestBase {

    /**
     * AccountID of the owner made by account(), used by every row the tests seed.
     */
    private String account;

    private void account() throws Exception {
        // The same mobile and password home() logs in with.
        account = owner("9876543210", "secret1", 30).getString("AccountID");
    }

    /** Green Park, an office in Chennai, Tamil Nadu, India. */
    private void org() throws Exception {
        // These IDs are those the organisation screen shows as Office in Chennai, Tamil Nadu,
        // India, as organisationIsShownWithItsTypeAndPlace asserts.
        server.store.table("organisations").add(GatePassServer.json("AccountID", account, "OrganizationName", "Green Park",
                "OrganizationTypeID", "2", "Logo", "1", "Pincode", "600001", "DistrictID", "5", "StateID", "3", "CountryID", "95"));
    }

    private JSONObject building(String acc, String name) throws Exception {
        // Each building gets a fresh ID from the store and the same address and place; tests
        // change the returned object to change the stored building and read it back after the app
        // saves.
        JSONObject b = GatePassServer.json("ID", server.store.newId("buildings", "ID"), "AccountID", acc, "BuildingName", name,
                "Address", "12 Lake Road", "PINCode", "600001", "CountryID", "95", "StateID", "3", "DistrictID", "5");
        server.store.table("buildings").add(b);
        return b;
    }

    private LeftMenuActivity home() throws Exception {
        // Returns whatever login() returns for the owner.
        return login("9876543210", "secret1");
    }

    /** Logs the owner in and opens the setup hub from the home screen's settings tile, its checks done. */
    private Setting_Activities hub() throws Exception {
        LeftMenuActivity home = home();
        // Clicks the settings tile on home and takes the hub it starts.
        home.findViewById(R.id.setupfrag).performClick();
        Setting_Activities hub = next(home, Setting_Activities.class);
        // The hub shows a dialog while it checks the account; once it closes, the ticks are set.
        Dialog wait = ShadowDialog.getLatestDialog();
        idleUntil(() -> !wait.isShowing(), 10000);
        return hub;
    }

    private SetupBuildingActivityGet buildings(int rows) throws Exception {
        Setting_Activities hub = hub();
        hub.findViewById(R.id.setupbuilding_btn).performClick();
        SetupBuildingActivityGet list = next(hub, SetupBuildingActivityGet.class);
        ListView view = list.findViewById(R.id.buildinglistview);
        // With rows 0 the wait is for the empty-list text; otherwise for rows + 1 children, since
        // the list has one child more than its building rows in these tests.
        idleUntil(() -> rows == 0 ? list.findViewById(R.id.nodatabuildingtv).getVisibility() == View.VISIBLE
                : view.getChildCount() == rows + 1, 10000);
        return list;
    }

    private OrganisationData_Get orgScreen() throws Exception {
        Setting_Activities hub = hub();
        hub.findViewById(R.id.org_btn).performClick();
        return next(hub, OrganisationData_Get.class);
    }

    private static boolean ticked(android.app.Activity a, int id) {
        // True when the box with the given ID is checked.
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void menu(android.app.Activity a, int id) {
        // Clicks each FloatingActionButton inside the menu, which on the list screens opens the
        // add form.
        FloatingActionMenu menu = a.findViewById(id);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton) menu.getChildAt(i).performClick();
        }
    }

    private static int position(Spinner s, String label) {
        SpinnerAdapter a = s.getAdapter();
        // Returns -1 when the adapter is missing or has no item equal to the label.
        for (int i = 0; a != null && i < a.getCount(); i++) if (label.equals(a.getItem(i))) return i;
        return -1;
    }

    /** Waits until the form's spinners have settled and offer the label, then picks it as a user would. */
    private static void pick(android.app.Activity a, int id, String label) throws InterruptedException {
        Spinner s = a.findViewById(id);
        // Settling before the pick keeps a reload still running from replacing the list after it;
        // settling after lets the dependent spinners refill.
        idleUntil(() -> position(s, label) >= 0, 10000);
        settle(a);
        s.setSelection(position(s, label));
        settle(a);
    }

    /** Runs the main looper until no spinner of the screen has changed its list or selection for 700 ms. */
    private static void settle(android.app.Activity a) throws InterruptedException {
        // Snapshot of every spinner's adapter and selected item; null at first, so the first pass
        // always counts as a change.
        List<Object> last = null;
        long since = System.currentTimeMillis();
        // Each change restarts the 700 ms window, so the method returns only after a quiet 700 ms.
        while (System.currentTimeMillis() - since < 700) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Object> now = new ArrayList<>();
            spinners(a.getWindow().getDecorView(), now);
            // The lists compare item by item with equals, so a new adapter object or a new
            // selection counts as a change.
            if (!now.equals(last)) {
                last = now;
                since = System.currentTimeMillis();
            }
            // Sleeping between passes lets real time pass for work done off the main looper.
            Thread.sleep(10);
        }
    }

    private static void spinners(View v, List<Object> into) {
        // Walks the view tree depth first, adding two entries per spinner in tree order.
        if (v instanceof Spinner) {
            into.add(((Spinner) v).getAdapter());
            into.add(((Spinner) v).getSelectedItem());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) spinners(((ViewGroup) v).getChildAt(i), into);
        }
    }

    private static void shows(android.app.Activity a, int id, String label) throws InterruptedException {
        Spinner s = a.findViewById(id);
        // Waits until the selected item equals the label, which the edit forms preselect from the
        // stored row.
        idleUntil(() -> s.getSelectedItem() != null && s.getSelectedItem().equals(label), 10000);
    }

    /** Checks the latest dialog's message and presses one of its buttons. */
    private static void answer(String message, int button) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // A button of 0 only checks the message and leaves the dialog open.
        if (button != 0) d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hubTicksWhatTheAccountHasAndOpensItsSteps() throws Exception {
        account();
        org();
        JSONObject tower = building(account, "Tower A");
        // Together with the organisation and building, the gate, host and daily visitor rows make
        // every hub step count as done.
        server.store.table("gates").add(GatePassServer.json("ID", "1", "AccountID", account, "BuildingID", tower.getString("ID"),
                "GateName", "Main", "GateType", "Entry"));
        server.store.table("hosts").add(GatePassServer.json("ID", "1", "AccountID", account, "Name", "Ravi Kumar", "Mobile", "9000000001",
                "Email", "ravi@example.com", "Address", "Flat 4", "BuildingID", tower.getString("ID")));
        server.store.table("dailyVisitors").add(GatePassServer.json("VisitorID", "1", "AccountID", account, "VisitorName", "Meena",
                "MobileNo", "9000000002", "Email", "", "Address", "Lake Road", "IDcardType", "1", "IDcardNo", "1234", "VehicleType", "0",
                "VehicleNo", "", "VisitorPurpose", "Cook", "ImageLink", "", "Status", "Out", "VisitorLogID", ""));
        Setting_Activities hub = hub();
        // All five boxes must be ticked.
        for (int box : new int[]{R.id.org_btn_check, R.id.setupbuilding_btn_check, R.id.setupgates_btn_check,
                R.id.setuphost_btn_check, R.id.dailyvisitor_chk}) {
            assertTrue(ticked(hub, box));
        }
        // With their prerequisites in place, the steps open their screens directly.
        hub.findViewById(R.id.setupgates_btn).performClick();
        assertEquals(RetrieveGateActivity.class.getName(), started().getComponent().getClassName());
        hub.findViewById(R.id.setupbuilding_btn).performClick();
        assertEquals(SetupBuildingActivityGet.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void hubKeepsTheOrderOrganisationBuildingThenGatesAndHosts() throws Exception {
        account();
        Setting_Activities hub = hub();
        assertFalse(ticked(hub, R.id.org_btn_check));
        assertFalse(ticked(hub, R.id.setupbuilding_btn_check));
        assertFalse(ticked(hub, R.id.setupgates_btn_check));
        // Gates and hosts are refused before a building; the dialog's positive button only closes
        // it and starts nothing.
        for (int id : new int[]{R.id.setupgates_btn, R.id.setuphost_btn}) {
            hub.findViewById(id).performClick();
            answer("Please Setup Building First", DialogInterface.BUTTON_POSITIVE);
            assertNull(started());
        }
        // Buildings are refused before an organisation, and accepting opens the organisation form.
        hub.findViewById(R.id.setupbuilding_btn).performClick();
        answer("Please Setup Organization First", DialogInterface.BUTTON_POSITIVE);
        next(hub, Organisationadata_Post.class);

        // with an organisation but no building, buildings open and gates and hosts stay closed
        org();
        // A new hub is opened so its checks see the added organisation.
        hub = hub();
        assertTrue(ticked(hub, R.id.org_btn_check));
        assertFalse(ticked(hub, R.id.setupbuilding_btn_check));
        hub.findViewById(R.id.setuphost_btn).performClick();
        // Only the message is checked; the dialog is left open and the building button on the hub
        // is clicked next.
        answer("Please Setup Building First", 0);
        hub.findViewById(R.id.setupbuilding_btn).performClick();
        next(hub, SetupBuildingActivityGet.class);
    }

    @Test
    public void backgroundChecklistTicksAndGatesOnTheBuilding() throws Exception {
        account();
        org();
        home();
        // BackgroundActivity is started directly after login and shows the same check boxes.
        BackgroundActivity checks = start(BackgroundActivity.class, new Intent());
        idleUntil(() -> ticked(checks, R.id.org_btn_check), 10000);
        assertFalse(ticked(checks, R.id.setupbuilding_btn_check));
        checks.findViewById(R.id.setupgates_btn).performClick();
        // It refuses gates with a toast rather than a dialog.
        assertEquals("Please setup building first", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        building(account, "Tower A");
        // A second instance is started after adding a building so that it checks again.
        BackgroundActivity again = start(BackgroundActivity.class, new Intent());
        idleUntil(() -> ticked(again, R.id.setupbuilding_btn_check), 10000);
        again.findViewById(R.id.setuphost_btn).performClick();
        next(again, Retrieve_Host_Activity.class);
    }

    @Test
    public void organisationIsShownWithItsTypeAndPlace() throws Exception {
        account();
        org();
        OrganisationData_Get screen = orgScreen();
        ListView rows = screen.findViewById(R.id.listview_org);
        idleUntil(() -> rows.getChildCount() == 1, 10000);
        // The row shows the type by name, and the place as district, pincode, state and country
        // joined by commas; flllttt, the menu that opens the create form, is hidden once an
        // organisation exists.
        assertEquals("Green Park", text(rows.getChildAt(0), R.id.nameeeee));
        assertEquals("Office", text(rows.getChildAt(0), R.id.type));
        assertEquals("Chennai,600001,Tamil Nadu,India", text(rows.getChildAt(0), R.id.addresssss));
        assertEquals(View.GONE, screen.findViewById(R.id.flllttt).getVisibility());
    }

    @Test
    public void ownerCreatesTheOrganisation() throws Exception {
        account();
        OrganisationData_Get empty = orgScreen();
        TextView prompt = empty.findViewById(R.id.errortvvvvv);
        // The prompt appears once the screen's request returns no organisation.
        idleUntil(() -> prompt.getVisibility() == View.VISIBLE, 10000);
        assertEquals("Setup Organization ", prompt.getText().toString());
        menu(empty, R.id.flllttt);
        Organisationadata_Post form = next(empty, Organisationadata_Post.class);
        pick(form, R.id.spinner_district, "Bengaluru Urban"); // the first cascade has loaded
        type(form, R.id.org_nameet, "St. Marys School");
        type(form, R.id.pincodeet, "411001");
        // Type, country, state and district are picked in that order, each waiting for its list,
        // so each cascade follows the pick before it.
        pick(form, R.id.orgkkkk, "School");
        pick(form, R.id.spinner_country, "India");
        pick(form, R.id.spinner_state, "Maharashtra");
        pick(form, R.id.spinner_district, "Pune");
        form.findViewById(R.id.savebtn).performClick();
        // On success the form starts the list screen; awaitStarted gives that intent, and starting
        // it shows the new row.
        OrganisationData_Get shown = start(OrganisationData_Get.class, awaitStarted(form));
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
        ListView rows = shown.findViewById(R.id.listview_org);
        idleUntil(() -> rows.getChildCount() == 1, 10000);
        assertEquals("Pune,411001,Maharashtra,India", text(rows.getChildAt(0), R.id.addresssss));
        JSONObject org = server.store.find("organisations", "AccountID", account);
        // Saved fields joined by |: name, then the type, district, state and country IDs the
        // server stored.
        assertEquals("St. Marys School|4|4|2|95", org.getString("OrganizationName") + "|" + org.getString("OrganizationTypeID")
                + "|" + org.getString("DistrictID") + "|" + org.getString("StateID") + "|" + org.getString("CountryID"));
    }

    @Test
    public void secondCountryOffersItsOwnStatesAndIsSavedWithThem() throws Exception {
        account();
        home();
        Organisationadata_Post form = start(Organisationadata_Post.class, new Intent());
        pick(form, R.id.spinner_district, "Bengaluru Urban");
        type(form, R.id.org_nameet, "Hill View");
        type(form, R.id.pincodeet, "440001");
        // Picking Nepal reloads states and districts for that country; its state list has one
        // entry, as asserted below.
        pick(form, R.id.spinner_country, "Nepal");
        pick(form, R.id.spinner_district, "Kathmandu");
        assertEquals(1, ((Spinner) form.findViewById(R.id.spinner_state)).getCount());
        form.findViewById(R.id.savebtn).performClick();
        awaitStarted(form);
        JSONObject org = server.store.find("organisations", "AccountID", account);
        // District, state and country IDs stored for the Nepal pick.
        assertEquals("7|4|96", org.getString("DistrictID") + "|" + org.getString("StateID") + "|" + org.getString("CountryID"));
    }

    @Test
    public void organisationTypePickedLastKeepsTheChosenStateAndDistrict() throws Exception {
        account();
        home();
        Organisationadata_Post form = start(Organisationadata_Post.class, new Intent());
        pick(form, R.id.spinner_district, "Bengaluru Urban");
        type(form, R.id.org_nameet, "Lake School");
        type(form, R.id.pincodeet, "411001");
        // State and district are picked before the type, to check that a later type pick leaves
        // them as chosen.
        pick(form, R.id.spinner_state, "Maharashtra");
        pick(form, R.id.spinner_district, "Pune");
        pick(form, R.id.orgkkkk, "School");
        form.findViewById(R.id.savebtn).performClick();
        awaitStarted(form);
        JSONObject org = server.store.find("organisations", "AccountID", account);
        assertEquals("4|4|2", org.getString("OrganizationTypeID") + "|" + org.getString("DistrictID") + "|" + org.getString("StateID"));
    }

    @Test
    public void organisationFormRefusesABadNameOrPincode() throws Exception {
        account();
        home();
        Organisationadata_Post form = start(Organisationadata_Post.class, new Intent());
        pick(form, R.id.spinner_district, "Bengaluru Urban");
        // Both the name and the five-digit pincode are expected to fail the form's checks.
        type(form, R.id.org_nameet, "Block 7");
        type(form, R.id.pincodeet, "41100");
        form.findViewById(R.id.savebtn).performClick();
        // Gives any request time to go out before the test asserts that nothing was stored.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((EditText) form.findViewById(R.id.org_nameet)).getError() != null);
        assertTrue(((EditText) form.findViewById(R.id.pincodeet)).getError() != null);
        assertTrue(server.store.table("organisations").isEmpty());
        assertNull(started());
    }

    @Test
    public void ownerEditsTheOrganisation() throws Exception {
        account();
        org();
        OrganisationData_Get screen = orgScreen();
        ListView rows = screen.findViewById(R.id.listview_org);
        idleUntil(() -> rows.getChildCount() == 1, 10000);
        // The row's image button opens the edit form for that organisation.
        rows.getChildAt(0).findViewById(R.id.imagebutton).performClick();
        OrganisationDataEdit form = next(screen, OrganisationDataEdit.class);
        // The edit form preselects type, state and district from the stored row; its state and
        // district lists hold three and two entries.
        shows(form, R.id.orgkkkk, "Office");
        shows(form, R.id.spinner_state, "Tamil Nadu");
        shows(form, R.id.spinner_district, "Chennai");
        assertEquals("Green Park", ((EditText) form.findViewById(R.id.org_nameet)).getText().toString());
        assertEquals(3, ((Spinner) form.findViewById(R.id.spinner_state)).getCount());
        assertEquals(2, ((Spinner) form.findViewById(R.id.spinner_district)).getCount());
        type(form, R.id.org_nameet, "Green Park Towers");
        pick(form, R.id.spinner_district, "Madurai");
        form.findViewById(R.id.savebtn).performClick();
        start(OrganisationData_Get.class, awaitStarted(form));
        JSONObject org = server.store.find("organisations", "AccountID", account);
        // Editing updates the one row rather than adding another.
        assertEquals(1, server.store.table("organisations").size());
        assertEquals("Green Park Towers|2|6|3", org.getString("OrganizationName") + "|" + org.getString("OrganizationTypeID")
                + "|" + org.getString("DistrictID") + "|" + org.getString("StateID"));
    }

    @Test
    public void buildingsAreListedAndSearched() throws Exception {
        account();
        org();
        building(account, "Tower A");
        building(account, "Annexe");
        // A building of another account must not appear in this owner's list.
        building(owner("9123456780", "other1", 30).getString("AccountID"), "Elsewhere");
        SetupBuildingActivityGet list = buildings(2);
        ListView rows = list.findViewById(R.id.buildinglistview);
        assertEquals("Tower A", text(rows.getChildAt(0), R.id.buildingnametv));
        assertEquals("12 Lake Road", text(rows.getChildAt(0), R.id.buildingaddresstv));
        assertEquals("Annexe", text(rows.getChildAt(1), R.id.buildingnametv));
        ((SearchView) list.findViewById(R.id.buildingsearchview)).setQuery("nex", false);
        // Searching for part of a name leaves the one match, plus the list's extra child.
        idleUntil(() -> rows.getChildCount() == 2, 10000);
        assertEquals("Annexe", text(rows.getChildAt(0), R.id.buildingnametv));
    }

    @Test
    public void emptyBuildingListSaysSo() throws Exception {
        account();
        org();
        SetupBuildingActivityGet list = buildings(0);
        assertEquals("Empty Building List", text(list.getWindow().getDecorView(), R.id.nodatabuildingtv));
        assertEquals(View.GONE, list.findViewById(R.id.buildinglistview).getVisibility());
    }

    @Test
    public void ownerAddsABuilding() throws Exception {
        account();
        org();
        SetupBuildingActivityGet list = buildings(0);
        // Opens the add form through the list's floating menu.
        menu(list, R.id.buildingfloatbtn);
        SetupBuildingActivityPost form = next(list, SetupBuildingActivityPost.class);
        type(form, R.id.edtbuildingnameee, "Tower B");
        type(form, R.id.edtbuildingaddressee, "7 Hill Street");
        type(form, R.id.edtbuildingpincodeee, "560001");
        pick(form, R.id.buildingcountryee, "India");
        pick(form, R.id.buildingstateee, "Karnataka");
        pick(form, R.id.buildingdistrictee, "Mysuru");
        form.findViewById(R.id.buildingsavebtnee).performClick();
        // Success starts NewAlertDialog with the message, and its button returns to the list.
        NewAlertDialog done = start(NewAlertDialog.class, awaitStarted(form));
        assertEquals("Building Created Successfully", text(done.getWindow().getDecorView(), R.id.alettextview));
        done.findViewById(R.id.customalertbtn).performClick();
        SetupBuildingActivityGet shown = next(done, SetupBuildingActivityGet.class);
        ListView rows = shown.findViewById(R.id.buildinglistview);
        idleUntil(() -> rows.getChildCount() == 2, 10000);
        assertEquals("Tower B", text(rows.getChildAt(0), R.id.buildingnametv));
        JSONObject b = server.store.find("buildings", "BuildingName", "Tower B");
        // The new row must carry the owner's account, the pincode and the IDs of the picked
        // country, state and district.
        assertEquals(account + "|560001|95|1|2", b.getString("AccountID") + "|" + b.getString("PINCode") + "|"
                + b.getString("CountryID") + "|" + b.getString("StateID") + "|" + b.getString("DistrictID"));
    }

    @Test
    public void buildingFormRefusesShortFieldsAndATakenName() throws Exception {
        account();
        org();
        building(account, "Tower A");
        home();
        SetupBuildingActivityPost form = start(SetupBuildingActivityPost.class, new Intent());
        // Waits for the first cascade so the form is ready before saving.
        pick(form, R.id.buildingdistrictee, "Bengaluru Urban");
        EditText name = form.findViewById(R.id.edtbuildingnameee), address = form.findViewById(R.id.edtbuildingaddressee),
                pin = form.findViewById(R.id.edtbuildingpincodeee);
        // Each save stops at the first bad field; fixing one moves the error on to the next: name,
        // then address, then pincode.
        name.setText("T");
        form.findViewById(R.id.buildingsavebtnee).performClick();
        assertEquals("minimum 2 characters required", name.getError().toString());
        // Differs only in case from the stored Tower A, and after the request the form toasts that
        // the building exists.
        name.setText("tower a");
        address.setText("7 Hi");
        form.findViewById(R.id.buildingsavebtnee).performClick();
        assertEquals("minimum 5 characters required", address.getError().toString());
        address.setText("7 Hill Street");
        form.findViewById(R.id.buildingsavebtnee).performClick();
        assertEquals("enter valid pincode", pin.getError().toString());
        pin.setText("560001");
        form.findViewById(R.id.buildingsavebtnee).performClick();
        idleUntil(() -> "Building already exists".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(1, server.store.table("buildings").size());
        assertNull(started());
    }

    @Test
    public void ownerEditsABuildingFromItsRow() throws Exception {
        account();
        org();
        JSONObject tower = building(account, "Tower A");
        SetupBuildingActivityGet list = buildings(1);
        ((ListView) list.findViewById(R.id.buildinglistview)).getChildAt(0).findViewById(R.id.buildingeditibtn).performClick();
        // next takes the EditBuildings activity that the row's edit button started.
        EditBuildings form = next(list, EditBuildings.class);
        assertEquals("12 Lake Road", ((EditText) form.findViewById(R.id.edtbuildingaddressee)).getText().toString());
        shows(form, R.id.buildingstateee, "Tamil Nadu");
        shows(form, R.id.buildingdistrictee, "Chennai");
        type(form, R.id.edtbuildingaddressee, "14 Lake Road");
        pick(form, R.id.buildingdistrictee, "Madurai");
        form.findViewById(R.id.buildingsavebtnee).performClick();
        NewAlertDialog done = start(NewAlertDialog.class, awaitStarted(form));
        done.findViewById(R.id.customalertbtn).performClick();
        next(done, SetupBuildingActivityGet.class);
        // tower is the stored row, so the saved values show on it directly.
        assertEquals("Tower A|14 Lake Road|3|6", tower.getString("BuildingName") + "|" + tower.getString("Address") + "|"
                + tower.getString("StateID") + "|" + tower.getString("DistrictID"));
        assertEquals(1, server.store.table("buildings").size());
        // Going back from the edit form returns to the building list.
        form.onBackPressed();
        next(form, SetupBuildingActivityGet.class);
    }

    @Test
    public void editedBuildingKeepsItsCountryOrTakesTheStatesOfTheOnePicked() throws Exception {
        account();
        org();
        // The returned row is changed so this building lies in the second country.
        JSONObject lodge = building(account, "Hill Lodge").put("CountryID", "96").put("StateID", "4").put("DistrictID", "7");
        JSONObject tower = building(account, "Tower A");
        SetupBuildingActivityGet list = buildings(2);
        ListView rows = list.findViewById(R.id.buildinglistview);
        rows.getChildAt(0).findViewById(R.id.buildingeditibtn).performClick();
        EditBuildings form = next(list, EditBuildings.class);
        shows(form, R.id.buildingcountryee, "Nepal");
        shows(form, R.id.buildingdistrictee, "Kathmandu");
        // Saving without changes must keep the building's own country, state and district.
        settle(form);
        form.findViewById(R.id.buildingsavebtnee).performClick();
        awaitStarted(form);
        assertEquals("96|4|7", lodge.getString("CountryID") + "|" + lodge.getString("StateID") + "|" + lodge.getString("DistrictID"));

        // Second building: a district is picked first, then Nepal, which must replace state and
        // district with Nepal's, the state showing Bagmati.
        rows.getChildAt(1).findViewById(R.id.buildingeditibtn).performClick();
        EditBuildings other = next(list, EditBuildings.class);
        pick(other, R.id.buildingdistrictee, "Chennai");
        pick(other, R.id.buildingcountryee, "Nepal");
        pick(other, R.id.buildingdistrictee, "Kathmandu");
        shows(other, R.id.buildingstateee, "Bagmati");
        other.findViewById(R.id.buildingsavebtnee).performClick();
        awaitStarted(other);
        assertEquals("96|4|7", tower.getString("CountryID") + "|" + tower.getString("StateID") + "|" + tower.getString("DistrictID"));
    }

    @Test
    public void buildingListThatCannotLoadLetsTheOwnerGoWithAMessage() throws Exception {
        account();
        org();
        // Without PINCode the screen cannot read the list reply; it closes its dialog and toasts
        // the retry message.
        building(account, "Tower A").remove("PINCode");
        home();
        start(SetupBuildingActivityGet.class, new Intent());
        Dialog unreadable = ShadowDialog.getLatestDialog();
        idleUntil(() -> !unreadable.isShowing(), 10000);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());

        // With the server stopped the request ends in the Time Out toast and a closed dialog.
        server.stop();
        start(SetupBuildingActivityGet.class, new Intent());
        Dialog unreachable = ShadowDialog.getLatestDialog();
        idleUntil(() -> "Time Out".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertFalse(unreachable.isShowing());
    }

    @Test
    public void ownerDeletesABuildingAfterConfirming() throws Exception {
        account();
        org();
        building(account, "Tower A");
        JSONObject annexe = building(account, "Annexe");
        SetupBuildingActivityGet list = buildings(2);
        ListView rows = list.findViewById(R.id.buildinglistview);
        rows.getChildAt(1).findViewById(R.id.buildingdelibtn).performClick();
        // Declining keeps both buildings.
        answer("Do you want to delete ?", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, server.store.table("buildings").size());
        rows.getChildAt(1).findViewById(R.id.buildingdelibtn).performClick();
        answer("Do you want to delete ?", DialogInterface.BUTTON_POSITIVE);
        // Confirming deletes the row and starts the list screen again, which shows what is left.
        SetupBuildingActivityGet shown = start(SetupBuildingActivityGet.class, awaitStarted(list));
        ListView left = shown.findViewById(R.id.buildinglistview);
        idleUntil(() -> left.getChildCount() == 2, 10000);
        assertEquals("Tower A", text(left.getChildAt(0), R.id.buildingnametv));
        List<JSONObject> stored = server.store.where("buildings", "ID", annexe.getString("ID"));
        assertTrue(stored.isEmpty());
    }

    @Test
    public void buildingPopUpShowsItsTextAndReturnsToTheList() throws Exception {
        account();
        home();
        // The pop-up shows its text extra; its exit button starts the list and finishes the
        // pop-up.
        SetupbuildingPopUp pop = start(SetupbuildingPopUp.class, new Intent().putExtra("text", "Building Created Successfully"));
        assertEquals("Building Created Successfully", text(pop.getWindow().getDecorView(), R.id.buildpoptv));
        pop.findViewById(R.id.exitbuild).performClick();
        next(pop, SetupBuildingActivityGet.class);
        assertTrue(pop.isFinishing());
    }
}
