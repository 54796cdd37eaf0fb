/*
 * Robolectric tests drive the gate and host list and form screens against the in-process server
 * store. Each test calls ownerWithBuilding to create and log in an owner with building "Tower A",
 * seeds gates and hosts by writing rows straight into the store's tables, then starts a screen and
 * checks list rows, toasts, field errors or the stored rows. Because lists and spinners fill
 * asynchronously from the server, the helpers wait through idleUntil before reading or tapping.
 * The account field set by ownerWithBuilding is what stored filters on, so it must be called
 * first.
 */
package com.taldavia.gatepass14mar17;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.github.clans.fab.FloatingActionButton;
import com.taldavia.gatepass14mar17.Activity.HostEdit;
import com.taldavia.gatepass14mar17.Activity.NewAlertDialog;
import com.taldavia.gatepass14mar17.Activity.PostSetupGates;
import com.taldavia.gatepass14mar17.Activity.RetrieveGateActivity;
import com.taldavia.gatepass14mar17.Activity.Retrieve_Host_Activity;
import com.taldavia.gatepass14mar17.Activity.Setup_hosts_Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.GatePassServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GateHostTest extends AppTestBase {

    /**
     * AccountID of the owner made by ownerWithBuilding; stored() matches rows against it, so rows
     * seeded for account "99" never count.
     */
    private String account;

    /** A logged-in owner whose account has the building "Tower A" (ID returned). */
    private String ownerWithBuilding() throws Exception {
        // The mobile and password passed to owner are the same ones passed to login, so the
        // screens act for this account.
        account = owner("9876543210", "secret1", 30).getString("AccountID");
        login("9876543210", "secret1");
        return building(account, "Tower A");
    }

    /**
     * Writes the building row directly into the store with a fresh ID from newId and returns that
     * ID, so gates and hosts can point at it; passing another account ID builds data that the
     * screens should filter out.
     */
    private String building(String accountId, String name) throws Exception {
        String id = server.store.newId("buildings", "ID");
        server.store.table("buildings").add(GatePassServer.json("ID", id, "AccountID", accountId, "BuildingName", name,
                "Address", "1 MG Road", "PINCode", "560001", "CountryID", "95", "StateID", "1", "DistrictID", "1"));
        return id;
    }

    /**
     * The type strings used by the tests ("Entry", "Exit", "Entry and Exit") are the same entries
     * the form's gate type spinner offers.
     */
    private void gate(String accountId, String buildingId, String name, String type) throws Exception {
        server.store.table("gates").add(GatePassServer.json("ID", server.store.newId("gates", "ID"), "AccountID", accountId,
                "BuildingID", buildingId, "GateName", name, "GateType", type));
    }

    /**
     * Every seeded host gets address "Flat 12", which the list and edit tests expect to see.
     */
    private void host(String accountId, String buildingId, String name, String mobile, String email) throws Exception {
        server.store.table("hosts").add(GatePassServer.json("ID", server.store.newId("hosts", "ID"), "AccountID", accountId,
                "Name", name, "Mobile", mobile, "Email", email, "Address", "Flat 12", "BuildingID", buildingId));
    }

    /** The list's rows once loaded, each as its texts joined by "|". */
    private static String rows(ListView list, int... textIds) throws InterruptedException {
        // A one-element array lets the lambda keep the texts it read, so the value that ended the
        // wait is returned without reading the adapter again.
        String[] text = new String[1];
        // An empty string means no row with the first id exists yet, so the wait lasts until the
        // list has loaded at least one real row.
        idleUntil(() -> !(text[0] = texts(list, textIds)).isEmpty(), 10000);
        return text[0];
    }

    private static String texts(ListView list, int... textIds) {
        StringBuilder all = new StringBuilder();
        // Before its data arrives the list may have no adapter; the loop then runs zero times and
        // returns "", which keeps rows() waiting.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position,
            // independent of what is on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(textIds[0]) == null) continue; // the footer
            if (all.length() > 0) all.append("\n");
            for (int k = 0; k < textIds.length; k++) {
                // The first text id gets no separator, so ids for name and mobile on a host row
                // give "Ravi Kumar|9123456780", and rows are joined by newlines.
                all.append(k == 0 ? "" : "|").append(((TextView) row.findViewById(textIds[k])).getText());
            }
        }
        return all.toString();
    }

    /**
     * Returns a freshly built row; the tests click its buttons, relying on the adapter attaching
     * the row's click handlers in getView for that position.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the list screen's "new" menu button. */
    private static void tapFab(ViewGroup menu) {
        // Clicks every FloatingActionButton child of the menu; in these screens that opens the new
        // gate or new host form.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton) menu.getChildAt(i).performClick();
        }
    }

    private static AlertDialog confirmation() {
        // Asserting the message proves the tap opened the delete prompt, not some other dialog,
        // before a button of it is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /** Picks the spinner's entry once the spinner holds it, as a tap would. */
    private static void pick(Spinner spinner, String entry) throws InterruptedException {
        // Building entries come from the server, so the entry may not exist yet; position returns
        // -1 until it does.
        idleUntil(() -> position(spinner, entry) >= 0, 10000);
        spinner.setSelection(position(spinner, entry));
        // Waiting for the selected item to match lets the spinner's selection handling run before
        // the test goes on.
        idleUntil(() -> entry.equals(spinner.getSelectedItem()), 5000);
    }

    /**
     * Compares with equals against the adapter's items, so this only finds entries whose items are
     * the displayed strings; -1 when absent.
     */
    private static int position(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(spinner.getItemAtPosition(i))) return i;
        }
        return -1;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the button, then expects the toast. */
    private static void refused(Activity screen, int button, String toast) throws InterruptedException {
        // Clearing earlier toasts stops one from a previous step from ending the wait at once.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** The success screen the form opened: its text, after which OK is tapped. */
    private String confirmed(Activity form) throws InterruptedException {
        // The form's launched intent is fed to NewAlertDialog, so the success screen shown is the
        // one the form asked for.
        NewAlertDialog done = start(NewAlertDialog.class, awaitStarted(form));
        String text = ((TextView) done.findViewById(R.id.alettextview)).getText().toString();
        done.findViewById(R.id.customalertbtn).performClick();
        // Kept in the field so the test can then follow, with next(done, ...), the screen that
        // tapping OK opens.
        this.done = done;
        return text;
    }

    /**
     * The last success screen handled by confirmed(); null until confirmed() has run.
     */
    private NewAlertDialog done;

    /** Opens the new-host form from the host list, fills it in with building Tower A and submits it. */
    private Setup_hosts_Activity addHostFromTheList(String name, String mobile, String address) throws Exception {
        // The email field is left empty here, which is what addingAHostSavesItWithoutEmailAsNA
        // relies on.
        Retrieve_Host_Activity hosts = start(Retrieve_Host_Activity.class, new Intent());
        tapFab(hosts.findViewById(R.id.newhost));
        Setup_hosts_Activity form = next(hosts, Setup_hosts_Activity.class);
        type(form, R.id.hostnamee, name);
        type(form, R.id.hostmobile, mobile);
        type(form, R.id.hostaddress, address);
        // "Tower A" is the building ownerWithBuilding created; pick waits until the spinner has
        // loaded it.
        pick(form.findViewById(R.id.hostbuildingspnr), "Tower A");
        form.findViewById(R.id.hostsubmit).performClick();
        return form;
    }

    /**
     * Rows of the given table whose AccountID equals the owner's account.
     */
    private List<JSONObject> stored(String table) {
        return server.store.where(table, "AccountID", account);
    }

    @Test
    public void gateListShowsTheAccountsGatesAndSearchesByName() throws Exception {
        // The first screen is started before any gate exists, so it must show the empty-list text
        // rather than rows.
        String tower = ownerWithBuilding();
        RetrieveGateActivity empty = start(RetrieveGateActivity.class, new Intent());
        TextView nodata = empty.findViewById(R.id.nodatagatetv);
        idleUntil(() -> nodata.getVisibility() == View.VISIBLE, 10000);
        assertEquals("Empty Gate List", nodata.getText().toString());

        gate(account, tower, "Main Gate", "Entry");
        gate(account, building(account, "Tower B"), "Service Gate", "Entry and Exit");
        // A gate of account "99" on its own building; the expected rows below leave it out,
        // showing the list is filtered by account.
        gate("99", building("99", "Elsewhere"), "Other Account Gate", "Exit");
        RetrieveGateActivity gates = start(RetrieveGateActivity.class, new Intent());
        ListView list = gates.findViewById(R.id.gatelistview);
        // Column order here is building, then the view with id tvgatetype, which holds the gate
        // name, then tv_gateno, which holds the type.
        assertEquals("Tower A|Main Gate|Entry\nTower B|Service Gate|Entry and Exit",
                rows(list, R.id.tvbuildname, R.id.tvgatetype, R.id.tv_gateno));

        ((SearchView) gates.findViewById(R.id.searchgate)).setQuery("serv", false);
        // "serv" matches "Service Gate" despite the case difference; the gate list has no footer,
        // so a count of 1 is one gate.
        idleUntil(() -> list.getAdapter().getCount() == 1, 5000);
        assertEquals("Tower B|Service Gate", rows(list, R.id.tvbuildname, R.id.tvgatetype));
        ((SearchView) gates.findViewById(R.id.searchgate)).setQuery("", false);
        // Clearing the query brings back both gates.
        idleUntil(() -> list.getAdapter().getCount() == 2, 5000);
    }

    @Test
    public void deletingAGateAsksFirstThenRemovesIt() throws Exception {
        String tower = ownerWithBuilding();
        gate(account, tower, "Main Gate", "Entry");
        gate(account, tower, "Back Gate", "Exit");
        RetrieveGateActivity gates = start(RetrieveGateActivity.class, new Intent());
        ListView list = gates.findViewById(R.id.gatelistview);
        rows(list, R.id.tvgatetype);

        // The first delete is cancelled and the second, on "Back Gate" at position 1, confirmed,
        // so only "Main Gate" should survive.
        row(list, 0).findViewById(R.id.delete_gate).performClick();
        confirmation().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        row(list, 1).findViewById(R.id.delete_gate).performClick();
        confirmation().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After deletion the screen launches a new gate list; starting that intent shows the list
        // as reloaded from the store.
        RetrieveGateActivity after = start(RetrieveGateActivity.class, awaitStarted(gates));

        assertEquals(1, stored("gates").size());
        assertEquals("Main Gate", rows(after.findViewById(R.id.gatelistview), R.id.tvgatetype));
    }

    @Test
    public void hostListShowsTheAccountsHostsAndSearchesByName() throws Exception {
        String tower = ownerWithBuilding();
        // Started before hosts exist, so the empty-list text must appear.
        Retrieve_Host_Activity empty = start(Retrieve_Host_Activity.class, new Intent());
        TextView nodata = empty.findViewById(R.id.nodatahosttv);
        idleUntil(() -> nodata.getVisibility() == View.VISIBLE, 10000);
        assertEquals("Empty Host List", nodata.getText().toString());

        host(account, tower, "Ravi Kumar", "9123456780", "ravi@example.com");
        host(account, tower, "Meena Iyer", "9988776655", "N/A");
        // This host uses the owner's building but account "99", and the expected rows exclude it.
        host("99", tower, "Someone Else", "9000000000", "N/A");
        Retrieve_Host_Activity hosts = start(Retrieve_Host_Activity.class, new Intent());
        ListView list = hosts.findViewById(R.id.hostlistview);
        assertEquals("Ravi Kumar|9123456780|ravi@example.com|Flat 12|Tower A\nMeena Iyer|9988776655|N/A|Flat 12|Tower A",
                rows(list, R.id.hostname, R.id.hostmobileitem, R.id.hostemailitem, R.id.hostaddressitem, R.id.officenameitem));

        ((SearchView) hosts.findViewById(R.id.searchhostview)).setQuery("MEENA", false);
        idleUntil(() -> list.getAdapter().getCount() == 2, 5000); // one host and the footer
        assertEquals("Meena Iyer", rows(list, R.id.hostname));
    }

    @Test
    public void deletingAHostAsksFirstThenRemovesIt() throws Exception {
        String tower = ownerWithBuilding();
        host(account, tower, "Ravi Kumar", "9123456780", "N/A");
        host(account, tower, "Meena Iyer", "9988776655", "N/A");
        Retrieve_Host_Activity hosts = start(Retrieve_Host_Activity.class, new Intent());
        ListView list = hosts.findViewById(R.id.hostlistview);
        rows(list, R.id.hostname);

        // Both taps hit position 0: the cancel leaves Ravi Kumar there, and the confirm then
        // deletes him, leaving Meena Iyer.
        row(list, 0).findViewById(R.id.delhost).performClick();
        confirmation().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        row(list, 0).findViewById(R.id.delhost).performClick();
        confirmation().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The intent the host list starts once the delete has finished.
        Intent relisted = awaitStarted(hosts);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // "Deleting..."
        Retrieve_Host_Activity after = start(Retrieve_Host_Activity.class, relisted);

        assertEquals(1, stored("hosts").size());
        assertEquals("Meena Iyer", rows(after.findViewById(R.id.hostlistview), R.id.hostname));
    }

    @Test
    public void addingAGateSavesItAndTheDialogReturnsToTheList() throws Exception {
        // Tower B is made after Tower A, so choosing it proves the selected building's ID is
        // saved, not the first one's.
        ownerWithBuilding();
        String towerB = building(account, "Tower B");
        RetrieveGateActivity gates = start(RetrieveGateActivity.class, new Intent());
        tapFab(gates.findViewById(R.id.newgate));
        PostSetupGates form = next(gates, PostSetupGates.class);
        pick(form.findViewById(R.id.gatee_spinner), "Tower B");
        pick(form.findViewById(R.id.gate_spinner), "Entry and Exit");
        // Spaces around the name are dropped on save, as the stored "Main Gate" shows.
        type(form, R.id.edtgatename, " Main Gate ");
        form.findViewById(R.id.gatesavbutton).performClick();

        assertEquals("Gate Created Successfully", confirmed(form));
        // Tapping OK on the success screen opens the gate list, which must show the new gate.
        RetrieveGateActivity list = next(done, RetrieveGateActivity.class);
        assertEquals("Tower B|Main Gate|Entry and Exit", rows(list.findViewById(R.id.gatelistview), R.id.tvbuildname, R.id.tvgatetype, R.id.tv_gateno));
        JSONObject gate = stored("gates").get(0);
        assertEquals(towerB, gate.getString("BuildingID"));
        assertEquals("Main Gate", gate.getString("GateName"));
    }

    @Test
    public void editingAGateKeepsItsIdWithTheNewValues() throws Exception {
        String tower = ownerWithBuilding();
        String towerB = building(account, "Tower B");
        gate(account, towerB, "Back Gate", "Exit");
        RetrieveGateActivity gates = start(RetrieveGateActivity.class, new Intent());
        ListView list = gates.findViewById(R.id.gatelistview);
        rows(list, R.id.tvgatetype);
        row(list, 0).findViewById(R.id.edit_gate).performClick();
        PostSetupGates form = next(gates, PostSetupGates.class);
        Spinner building = form.findViewById(R.id.gatee_spinner);
        // The form prefills from the tapped row: building Tower B, type Exit and the old name,
        // once the building list has loaded.
        idleUntil(() -> "Tower B".equals(building.getSelectedItem()), 10000);
        assertEquals("Exit", ((Spinner) form.findViewById(R.id.gate_spinner)).getSelectedItem());
        assertEquals("Back Gate", ((EditText) form.findViewById(R.id.edtgatename)).getText().toString());
        pick(building, "Tower A");
        pick(form.findViewById(R.id.gate_spinner), "Entry");
        type(form, R.id.edtgatename, "Rear Gate");
        form.findViewById(R.id.gatesavbutton).performClick();

        // The edit shows the same success text as a new gate.
        assertEquals("Gate Created Successfully", confirmed(form));
        assertEquals(1, stored("gates").size());
        JSONObject gate = stored("gates").get(0);
        assertEquals("1", gate.getString("ID"));
        assertEquals(tower, gate.getString("BuildingID"));
        assertEquals("Rear Gate|Entry", gate.getString("GateName") + "|" + gate.getString("GateType"));
    }

    @Test
    public void gateFormRefusesMissingFieldsAndADuplicateName() throws Exception {
        String tower = ownerWithBuilding();
        gate(account, tower, "Main Gate", "Entry");
        PostSetupGates form = start(PostSetupGates.class, new Intent());
        Spinner building = form.findViewById(R.id.gatee_spinner);
        // With one building the spinner holds two entries; the default selection is not a
        // building, as the first refusal shows.
        idleUntil(() -> building.getCount() == 2, 10000);
        refused(form, R.id.gatesavbutton, "Please Select Building");
        pick(building, "Tower A");
        refused(form, R.id.gatesavbutton, "Please Select Gatetype");
        pick(form.findViewById(R.id.gate_spinner), "Exit");
        refused(form, R.id.gatesavbutton, "Please enter Gatename");
        type(form, R.id.edtgatename, "main gate");
        // "main gate" clashes with the stored "Main Gate", so the duplicate check ignores case;
        // nothing is saved.
        refused(form, R.id.gatesavbutton, "Gate Name Already Exist");
        assertEquals(1, stored("gates").size());
        // started() gives null, taken as the form having launched no other screen.
        assertNull(started());
    }

    @Test
    public void addingAHostSavesItWithoutEmailAsNA() throws Exception {
        String tower = ownerWithBuilding();
        Setup_hosts_Activity form = addHostFromTheList("Ravi Kumar", "6123456789", "Flat 4B");

        assertEquals("Host Created Successfully", confirmed(form));
        Retrieve_Host_Activity list = next(done, Retrieve_Host_Activity.class);
        // The empty email field appears as "N/A" on the new row.
        assertEquals("Ravi Kumar|6123456789|N/A|Flat 4B|Tower A", rows(list.findViewById(R.id.hostlistview),
                R.id.hostname, R.id.hostmobileitem, R.id.hostemailitem, R.id.hostaddressitem, R.id.officenameitem));
        assertEquals(tower, stored("hosts").get(0).getString("BuildingID"));
    }

    @Test
    public void hostFormRefusesInvalidFieldsBeforeSending() throws Exception {
        ownerWithBuilding();
        // The extras the host form reads; these open it for a new host.
        Setup_hosts_Activity form = start(Setup_hosts_Activity.class, new Intent().putExtra("VisitorId", "").putExtra("BtnTxt", "Submit"));
        Spinner building = form.findViewById(R.id.hostbuildingspnr);
        // Waits for the building list so the later building refusal is about no choice being made,
        // not an unloaded spinner.
        idleUntil(() -> building.getCount() == 2, 10000);
        EditText name = form.findViewById(R.id.hostnamee), mobile = form.findViewById(R.id.hostmobile),
                address = form.findViewById(R.id.hostaddress);
        // A name with digits and a five-digit mobile each get their own error on one submit.
        name.setText("R2 D2");
        mobile.setText("98765");
        form.findViewById(R.id.hostsubmit).performClick();
        assertEquals(form.getString(R.string.nameerror), String.valueOf(name.getError()));
        assertEquals(form.getString(R.string.mobileerror), String.valueOf(mobile.getError()));
        name.setText("Ravi Kumar");
        mobile.setText("9876543210");
        address.setText("ab");
        form.findViewById(R.id.hostsubmit).performClick();
        // Name and mobile now pass, so the address rule is next: "ab" is one character short of
        // the three required.
        assertEquals("minimum 3 characters required", String.valueOf(address.getError()));
        address.setText("Flat 4B");
        refused(form, R.id.hostsubmit, "Please Select Building");
        assertTrue(stored("hosts").isEmpty());
        assertNull(started());
    }

    @Test
    public void editingAHostPrefillsTheFormAndUpdatesIt() throws Exception {
        ownerWithBuilding();
        String towerB = building(account, "Tower B");
        host(account, towerB, "Ravi Kumar", "9123456780", "N/A");
        Retrieve_Host_Activity hosts = start(Retrieve_Host_Activity.class, new Intent());
        ListView list = hosts.findViewById(R.id.hostlistview);
        rows(list, R.id.hostname);
        row(list, 0).findViewById(R.id.edithost).performClick();
        HostEdit form = next(hosts, HostEdit.class);
        Spinner building = form.findViewById(R.id.hostbuildingspnr);
        idleUntil(() -> "Tower B".equals(building.getSelectedItem()), 10000);
        EditText mobile = form.findViewById(R.id.hostmobile);
        // The stored "N/A" email is shown as an empty field.
        assertEquals("Ravi Kumar|9123456780||Flat 12", ((EditText) form.findViewById(R.id.hostnamee)).getText() + "|"
                + mobile.getText() + "|" + ((EditText) form.findViewById(R.id.hostemail)).getText() + "|"
                + ((EditText) form.findViewById(R.id.hostaddress)).getText());
        assertEquals("Update", ((TextView) form.findViewById(R.id.hostsubmit)).getText().toString());

        // The edit form validates mobile numbers more strictly than the add form, which saved this
        // number in addingAHostSavesItWithoutEmailAsNA.
        mobile.setText("6123456789"); // accepted when adding, not when editing
        form.findViewById(R.id.hostsubmit).performClick();
        assertEquals(form.getString(R.string.mobileerror), String.valueOf(mobile.getError()));
        mobile.setText("9000011111");
        type(form, R.id.hostemail, "ravi@example.com");
        form.findViewById(R.id.hostsubmit).performClick();

        assertEquals("Host Created Successfully", confirmed(form));
        next(done, Retrieve_Host_Activity.class);
        assertEquals(1, stored("hosts").size());
        JSONObject host = stored("hosts").get(0);
        // The update keeps ID "1" and the Tower B building, which the form left selected, while
        // mobile and email change.
        assertEquals("1|9000011111|ravi@example.com|" + towerB, host.getString("ID") + "|" + host.getString("Mobile") + "|"
                + host.getString("Email") + "|" + host.getString("BuildingID"));
    }

    /** Taps the button with the server stopped: the wait dialog closes and a toast asks to try again. */
    private static void triedAgain(Activity screen, int button) throws InterruptedException {
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        // The latest dialog right after the tap is the wait dialog the button opened.
        Dialog wait = ShadowDialog.getLatestDialog();
        idleUntil(() -> !wait.isShowing(), 10000);
        assertTrue(ShadowToast.showedToast("Please try again"));
    }

    /** Waits for the form's failed list requests, then taps the button and expects the toast. */
    private static void refusedUnloaded(Activity screen, int requests, int button, String toast) throws InterruptedException {
        idleUntil(() -> ShadowToast.shownToastCount() >= requests, 10000);
        screen.findViewById(button).performClick();
        assertTrue(ShadowToast.showedToast(toast));
    }

    @Test
    public void gateFormWithoutTheServerSaysTryAgainOrAsksForABuilding() throws Exception {
        ownerWithBuilding();
        PostSetupGates form = start(PostSetupGates.class, new Intent());
        pick(form.findViewById(R.id.gatee_spinner), "Tower A");
        pick(form.findViewById(R.id.gate_spinner), "Exit");
        type(form, R.id.edtgatename, "Main Gate");
        server.stop();
        triedAgain(form, R.id.gatesavbutton);

        ShadowToast.reset();
        PostSetupGates unloaded = start(PostSetupGates.class, new Intent());
        // The gate type can still be picked without the server, so its entries do not depend on
        // it; only the building is missing.
        pick(unloaded.findViewById(R.id.gate_spinner), "Exit");
        type(unloaded, R.id.edtgatename, "Main Gate");
        // The gate form makes one list request, so one failure toast is awaited.
        refusedUnloaded(unloaded, 1, R.id.gatesavbutton, "Please Select Building");
        assertNull(started());
    }

    @Test
    public void hostFormsWithoutTheServerSayTryAgainOrAskForABuilding() throws Exception {
        String tower = ownerWithBuilding();
        host(account, tower, "Ravi Kumar", "9123456780", "N/A");
        Retrieve_Host_Activity hosts = start(Retrieve_Host_Activity.class, new Intent());
        ListView list = hosts.findViewById(R.id.hostlistview);
        rows(list, R.id.hostname);
        row(list, 0).findViewById(R.id.edithost).performClick();
        HostEdit edit = next(hosts, HostEdit.class);
        idleUntil(() -> "Tower A".equals(((Spinner) edit.findViewById(R.id.hostbuildingspnr)).getSelectedItem()), 10000);
        server.stop();
        triedAgain(edit, R.id.hostsubmit);

        ShadowToast.reset();
        Setup_hosts_Activity form = start(Setup_hosts_Activity.class, new Intent().putExtra("VisitorId", "").putExtra("BtnTxt", "Submit"));
        type(form, R.id.hostnamee, "Meena Iyer");
        type(form, R.id.hostmobile, "9988776655");
        type(form, R.id.hostaddress, "Flat 7");
        // The new host form makes two list requests, so two failure toasts are awaited before the
        // tap.
        refusedUnloaded(form, 2, R.id.hostsubmit, "Please Select Building");
        assertNull(started());
    }

    @Test
    public void theNewHostFormAfterAnEditLeftByBackAddsAHost() throws Exception {
        String tower = ownerWithBuilding();
        host(account, tower, "Ravi Kumar", "9123456780", "N/A");
        start(Setup_hosts_Activity.class, new Intent().putExtra("UpdateId", "1").putExtra("Updatename", "Ravi Kumar")
                .putExtra("BtnTxt", "Update")).onBackPressed();
        started(); // the building list that back opens
        Setup_hosts_Activity form = addHostFromTheList("Meena Iyer", "9988776655", "Flat 7");

        assertEquals("Host Created Successfully", confirmed(form));
        // Two hosts are stored and the first is still "Ravi Kumar", so the earlier update extras
        // did not carry over.
        assertEquals(2, stored("hosts").size());
        assertEquals("Ravi Kumar", stored("hosts").get(0).getString("Name"));
    }
}
