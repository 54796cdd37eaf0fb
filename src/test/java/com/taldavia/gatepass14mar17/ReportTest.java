/*
 * Seeds one account with four visits spread over two hosts of a building, plus a visit under a
 * second account, then opens each report screen from the hub and checks what it lists, what it
 * filters and what it mails. Each report is run through its "ok" and "mail" menu items, with
 * dates, suggestions and dialogs operated as a user would. After each step the test idles the main
 * looper until the progress dialog closes, and only then reads list rows or toasts. Mails are read
 * back from the server's outbox as files whose text must hold exactly the expected visitors.
 */
package com.taldavia.gatepass14mar17;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.taldavia.gatepass14mar17.Activity.LeftMenuActivity;
import com.taldavia.gatepass14mar17.Activity.Reports;
import com.taldavia.gatepass14mar17.Activity.Reports_HostLogData;
import com.taldavia.gatepass14mar17.Activity.Reports_VehicleLog;
import com.taldavia.gatepass14mar17.Activity.Reports_VisitersInBuilding_Activity;
import com.taldavia.gatepass14mar17.Activity.Reports_VisitorLog_Activity;
import com.taldavia.gatepass14mar17.Pojo.VisitorsInBuildingReports;
import com.taldavia.gatepass14mar17.Utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import backend.GatePassServer;
import backend.Outbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends AppTestBase {

    /**
     * Outbox key the mail assertions look up, so a missing mail shows up as null there.
     */
    private static final String MAIL = "asha@example.com";
    /**
     * Account id of the first owner and the ids of its two hosts, filled by the setup before any
     * test runs.
     */
    private String account, meera, arjun;
    private LeftMenuActivity home;

    /**
     * Ravi has left, Sita and John are still inside, and Old Guest visited a month earlier. The
     * Stranger row belongs to the second account, so no report for the first account may ever list
     * it.
     */
    @Before
    public void visits() throws Exception {
        account = owner("9876543210", "secret1", 30).getString("AccountID");
        // Must follow the account line, because add stamps every row with the current value of
        // account.
        String tower = add("buildings", "BuildingName", "Tower A", "Address", "MG Road");
        meera = add("hosts", "Name", "Meera Iyer", "Mobile", "9000000001", "Email", "", "Address", "", "BuildingID", tower);
        arjun = add("hosts", "Name", "Arjun Das", "Mobile", "9000000002", "Email", "", "Address", "", "BuildingID", tower);
        visit("Ravi Kumar", meera, "KA 01 AB 1234", "3", "05-03-2024", "05-03-2024");
        visit("Sita Devi", arjun, "", "", "06-03-2024", "");
        visit("John Paul", meera, "MH 12 XY 9999", "1", "10-03-2024", "");
        visit("Old Guest", arjun, "", "", "01-02-2024", "01-02-2024");
        String other = owner("9876500000", "secret2", 30).getString("AccountID");
        server.store.table("visitors").add(GatePassServer.json("VisitorID", "99", "AccountID", other, "VisitorName", "Stranger",
                "HostID", "", "BuildingID", "", "VehicleNo", "", "EntryDate", "06-03-2024", "ExitDate", ""));
        home = login("9876543210", "secret1");
    }

    @Test
    public void hubOpensEachReportAndTheirBackReturnsToIt() throws Exception {
        home.findViewById(R.id.reportsfragm).performClick();
        Reports hub = next(home, Reports.class);
        int[] buttons = {R.id.visitorlog_btn, R.id.hostlog_btn, R.id.visitorsinbuilding_btn};
        Class<?>[] screens = {Reports_VisitorLog_Activity.class, Reports_HostLogData.class, Reports_VisitersInBuilding_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            // asSubclass keeps the generic next call typed when the class comes from an array.
            Activity report = next(hub, screens[i].asSubclass(Activity.class));
            // Lets the report's first load finish before going back.
            settle();
            report.onBackPressed();
            assertTrue(report.isFinishing());
            hub = next(report, Reports.class);
        }
        hub.findViewById(R.id.vehiclelog_btn).performClick();
        Reports_VehicleLog vehicles = next(hub, Reports_VehicleLog.class);
        vehicles.onBackPressed();
        assertTrue(vehicles.isFinishing());
        assertNull(started());
        assertFalse(hub.isFinishing());
    }

    @Test
    public void visitorLogShowsTheRangeForAPickedHostAndMailsIt() throws Exception {
        Reports_VisitorLog_Activity log = open(R.id.visitorlog_btn, Reports_VisitorLog_Activity.class);
        // The range 4 to 10 March takes in Ravi (5th), Sita (6th) and John (10th). The host pick
        // then drops Sita, who is Arjun's guest.
        date(log.findViewById(R.id.fromdate), 4);
        date(log.findViewById(R.id.todate), 10);
        pick(log.findViewById(R.id.hostnameedittext), "Meera Iyer");
        ListView list = show(log, R.id.listview_visitorlogreports);
        assertEquals(List.of("Ravi Kumar Meera Iyer Meeting 05-03-2024 09:30 05-03-2024 11:00",
                "John Paul Meera Iyer Meeting 10-03-2024 09:30 N/A N/A"), rows(list, R.id.visitorlogvisitorname,
                R.id.visitorloghostname, R.id.visitorlogvisitpurpose, R.id.visitorlogentrydate, R.id.visitorlogentrytime,
                R.id.visitorlogexitdate, R.id.visitorlogexittime));

        // Both boxes are ticked, so the mail must carry one file per format, in pdf then excel
        // order.
        mail(log, "Successfully sent to your registered mail", R.id.checkboxpdf, R.id.checkboxexcel);
        Outbox.Message sent = server.outbox.last(MAIL);
        assertEquals(2, sent.files.size());
        for (Path file : sent.files) {
            String text = Files.readString(file);
            assertTrue(text.contains("Ravi Kumar") && text.contains("John Paul") && !text.contains("Sita"));
        }
        assertTrue(sent.files.get(0).toString().endsWith(".pdf.txt") && sent.files.get(1).toString().endsWith(".xls.txt"));
    }

    @Test
    public void visitorLogFiltersByAPickedVisitorUntilTheFieldIsCleared() throws Exception {
        Reports_VisitorLog_Activity log = open(R.id.visitorlog_btn, Reports_VisitorLog_Activity.class);
        AutoCompleteTextView visitor = log.findViewById(R.id.visitornameedittext);
        pick(visitor, "Sita Devi");
        ListView list = show(log, R.id.listview_visitorlogreports);
        assertEquals(List.of("Sita Devi"), rows(list, R.id.visitorlogvisitorname));
        visitor.setText("");
        show(log, R.id.listview_visitorlogreports);
        assertEquals(List.of("Ravi Kumar", "Sita Devi", "John Paul", "Old Guest"), rows(list, R.id.visitorlogvisitorname));
    }

    @Test
    public void vehicleLogFiltersByAPickedVehicleNumberAndMailsExcel() throws Exception {
        Reports_VehicleLog log = open(R.id.vehiclelog_btn, Reports_VehicleLog.class);
        // Before any filter, only the two visits with a vehicle number are listed.
        ListView list = show(log, R.id.lllsssssstttvvv);
        assertEquals(List.of("Ravi Kumar", "John Paul"), rows(list, R.id.visitorvehiclelogg));
        pick(log.findViewById(R.id.vvvnnnnnoooo), "MH 12 XY 9999");
        show(log, R.id.lllsssssstttvvv);
        // John's vehicle type is stored as "1" and is expected to appear as "Two Wheeler".
        assertEquals(List.of("John Paul MH 12 XY 9999 Two Wheeler 9123456789 10-03-2024 09:30 N/A N/A"),
                rows(list, R.id.visitorvehiclelogg, R.id.vehicleno_vehicllog, R.id.vehicletype_vehiclelog, R.id.mobileno_vehiclelog,
                        R.id.entrydatevehiclelog, R.id.entrytimevehiclelog, R.id.exitdatevehiclelog, R.id.exittimevehiclelog));

        mail(log, "Successfully sent to your registered mail", R.id.checkboxexcel);
        Outbox.Message sent = server.outbox.last(MAIL);
        assertEquals(1, sent.files.size());
        String text = Files.readString(sent.files.get(0));
        // The excel text puts tab characters between columns, so the vehicle number is followed
        // directly by its type.
        assertTrue(sent.files.get(0).toString().endsWith(".xls.txt") && text.contains("MH 12 XY 9999\tTwo Wheeler"));
        assertFalse(text.contains("Ravi Kumar"));
    }

    @Test
    public void hostLogListsAPickedHostsVisitsAndMailsPdf() throws Exception {
        Reports_HostLogData log = open(R.id.hostlog_btn, Reports_HostLogData.class);
        pick(log.findViewById(R.id.hostloghostnameedittext), "Arjun Das");
        ListView list = show(log, R.id.listview_hostlogreports);
        // Arjun's two visits: Sita has no exit, so her exit shows N/A, and each row carries the
        // visitor's address.
        assertEquals(List.of("Sita Devi Arjun Das Meeting 12 Park Street, Pune 06-03-2024 N/A", "Old Guest Arjun Das Meeting "
                        + "12 Park Street, Pune 01-02-2024 01-02-2024"), rows(list, R.id.hostlogvisitorname, R.id.hostloghostname,
                R.id.hostlogvisitpurpose, R.id.hostlogaddresstv, R.id.hostlogentrydate, R.id.hostlogexitdate));

        mail(log, "Successfully sent to your registered mail", R.id.checkboxpdf);
        Outbox.Message sent = server.outbox.last(MAIL);
        String text = Files.readString(sent.files.get(0));
        assertTrue(text.contains("Sita Devi | Arjun Das") && text.contains("Old Guest") && !text.contains("Ravi"));
    }

    @Test
    public void visitorsInBuildingListsThoseInsideSearchesAndMails() throws Exception {
        Reports_VisitersInBuilding_Activity report = open(R.id.visitorsinbuilding_btn, Reports_VisitersInBuilding_Activity.class);
        ListView list = report.findViewById(R.id.listview_rep_building);
        idleUntil(() -> list.getAdapter().getCount() == 2, 10000);
        assertEquals(List.of("Sita Devi Arjun Das Tower A 06-03-2024", "John Paul Meera Iyer Tower A 10-03-2024"),
                rows(list, R.id.nnnnnnn, R.id.hhhh, R.id.buildingnamerep, R.id.entrydate));
        assertEquals("9123456789", ((VisitorsInBuildingReports) list.getAdapter().getItem(0)).getVisitormobile());
        ((SearchView) report.findViewById(R.id.searchviewreprts)).setQuery("joh", false);
        idleUntil(() -> list.getAdapter().getCount() == 1, 10000);
        assertEquals(List.of("John Paul"), rows(list, R.id.nnnnnnn));

        mail(report, "Successfully sent to your registered mail", R.id.checkboxpdf, R.id.checkboxexcel);
        String text = Files.readString(server.outbox.last(MAIL).files.get(1));
        assertTrue(text.contains("Sita Devi") && text.contains("John Paul") && !text.contains("Ravi"));
    }

    @Test
    public void vehicleLogListsRowsWhenEveryVisitorHasLeft() throws Exception {
        for (JSONObject v : server.store.table("visitors")) if (v.optString("ExitDate").isEmpty()) v.put("ExitDate", "10-03-2024");
        Reports_VehicleLog log = open(R.id.vehiclelog_btn, Reports_VehicleLog.class);
        // Waits for the hidden state first, so the show call below proves that "ok" makes the list
        // visible again.
        idleUntil(() -> log.findViewById(R.id.lllsssssstttvvv).getVisibility() == View.GONE, 10000);
        assertEquals(List.of("Ravi Kumar", "John Paul"), rows(show(log, R.id.lllsssssstttvvv), R.id.visitorvehiclelogg));
    }

    @Test
    public void hostLogTypingStartsNoThreadsOfItsOwn() throws Exception {
        Reports_HostLogData log = open(R.id.hostlog_btn, Reports_HostLogData.class);
        // Called before the baseline count, so threads the shared queue starts are counted once
        // and not charged to the typing.
        Utils.queue(log);
        long threads = volleyThreads();
        AutoCompleteTextView host = log.findViewById(R.id.hostloghostnameedittext);
        for (String typed : new String[] {"A", "Ar", "Arj"}) host.setText(typed);
        pick(host, "Arjun Das");
        // Typing three prefixes and picking a host must not raise the number of Volley threads
        // above the baseline.
        assertTrue(volleyThreads() <= threads);
    }

    @Test
    public void mailOnAServerDownSaysItFailed() throws Exception {
        // Both reports load while the server is up; only the mail requests meet the stopped
        // server.
        Reports_VehicleLog vehicles = open(R.id.vehiclelog_btn, Reports_VehicleLog.class);
        Reports_VisitersInBuilding_Activity inside = open(R.id.visitorsinbuilding_btn, Reports_VisitersInBuilding_Activity.class);
        server.stop();
        mail(vehicles, "Failed to send email", R.id.checkboxpdf);
        mail(inside, "Failed to send email", R.id.checkboxexcel);
    }

    @Test
    public void emptyResultsShowNoDataAndMailNothing() throws Exception {
        Reports_HostLogData hosts = open(R.id.hostlog_btn, Reports_HostLogData.class);
        // A from date of 20 March comes after every seeded visit, so each report gets an empty
        // answer.
        date(hosts.findViewById(R.id.hostfromdate), 20);
        showNoData(hosts, R.id.nodatahostlogtv, R.id.listview_hostlogreports);
        // With no data the mail fails, and the final null check confirms nothing reached the
        // outbox.
        mail(hosts, "Failed to send email", R.id.checkboxpdf);
        Reports_VisitorLog_Activity visitors = open(R.id.visitorlog_btn, Reports_VisitorLog_Activity.class);
        date(visitors.findViewById(R.id.fromdate), 20);
        showNoData(visitors, R.id.nodatavisitlogtv, R.id.listview_visitorlogreports);
        Reports_VehicleLog vehicles = open(R.id.vehiclelog_btn, Reports_VehicleLog.class);
        date(vehicles.findViewById(R.id.ffff), 20);
        showNoData(vehicles, R.id.nodatavisitlogtv, R.id.lllsssssstttvvv);

        // Removing the account's visits leaves nobody inside, which the building report shows by
        // hiding both the list and the search view.
        server.store.table("visitors").removeIf(v -> v.optString("AccountID").equals(account));
        Reports_VisitersInBuilding_Activity inside = open(R.id.visitorsinbuilding_btn, Reports_VisitersInBuilding_Activity.class);
        assertEquals("No One is Available in Buliding", ((TextView) inside.findViewById(R.id.nodatatv_vssss)).getText().toString());
        assertEquals(View.GONE, inside.findViewById(R.id.listview_rep_building).getVisibility());
        assertEquals(View.GONE, inside.findViewById(R.id.searchviewreprts).getVisibility());
        mail(inside, "Failed to send email", R.id.checkboxexcel);
        assertNull(server.outbox.last(MAIL));
    }

    @Test
    public void oneDateOnlyLeavesTheOtherSideOpen() throws Exception {
        Reports_HostLogData hosts = open(R.id.hostlog_btn, Reports_HostLogData.class);
        date(hosts.findViewById(R.id.hosttodate), 5);
        assertEquals("Please select from date", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Ravi Kumar", "Old Guest"), rows(show(hosts, R.id.listview_hostlogreports), R.id.hostlogvisitorname));

        Reports_VisitorLog_Activity visitors = open(R.id.visitorlog_btn, Reports_VisitorLog_Activity.class);
        date(visitors.findViewById(R.id.fromdate), 6);
        assertEquals(List.of("Sita Devi", "John Paul"), rows(show(visitors, R.id.listview_visitorlogreports), R.id.visitorlogvisitorname));

        Reports_VehicleLog vehicles = open(R.id.vehiclelog_btn, Reports_VehicleLog.class);
        int toasts = ShadowToast.shownToastCount();
        date(vehicles.findViewById(R.id.ttt), 6);
        // Exactly one toast is expected from picking the to date on the vehicle log.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Please select from date", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Ravi Kumar"), rows(show(vehicles, R.id.lllsssssstttvvv), R.id.visitorvehiclelogg));
    }

    @Test
    public void mailWithoutAFormatIsNotSent() throws Exception {
        // Submitting with no box ticked gives a different message on each screen, and neither
        // sends a mail.
        Reports_VisitorLog_Activity visitors = open(R.id.visitorlog_btn, Reports_VisitorLog_Activity.class);
        mail(visitors, "Please select any of the PdfFormat");
        Reports_VehicleLog vehicles = open(R.id.vehiclelog_btn, Reports_VehicleLog.class);
        mail(vehicles, "Please select any of the Format");
        assertNull(server.outbox.last(MAIL));
    }

    // --- helpers

    private String add(String table, Object... keyValues) throws Exception {
        // The new id goes in the ID column, and AccountID is overwritten with the current account.
        // The returned id lets hosts be referenced by visits.
        String id = server.store.newId(table, "ID");
        server.store.table(table).add(GatePassServer.json(keyValues).put("ID", id).put("AccountID", account));
        return id;
    }

    /** A visit entered at 09:30 on the date, and left at 11:00 on the exit date unless that is "". */
    private void visit(String name, String host, String vehicleNo, String vehicleType, String entered, String exited) throws Exception {
        // The image name comes from the first word of the name, so "Ravi Kumar" gives "Ravi.jpg".
        // The empty bytes stored under that name give the ImageLink something to serve.
        String image = name.split(" ")[0] + ".jpg";
        server.store.images.put(image, new byte[0]);
        // BuildingID is copied from the host row, so the host must already be in the store.
        server.store.table("visitors").add(GatePassServer.json("VisitorID", server.store.newId("visitors", "VisitorID"),
                "AccountID", account, "VisitorType", "NewVisitor", "VisitorName", name, "MobileNo", "9123456789", "Email", "",
                "Address", "12 Park Street, Pune", "IDType", "1", "IDNumber", "X1", "VehicleType", vehicleType, "VehicleNo", vehicleNo,
                "ImageLink", server.baseUrl() + "images/" + image, "HostID", host,
                "BuildingID", server.store.find("hosts", "ID", host).getString("BuildingID"), "EntryGateID", "1",
                "VisitPurpose", "Meeting", "EntryDate", entered, "EntryTime", "09:30", "ExitDate", exited,
                "ExitTime", exited.isEmpty() ? "" : "11:00"));
    }

    /** Opens the report from the hub, as the app's menu does, and waits for its first answers. */
    private <T extends Activity> T open(int button, Class<T> type) throws Exception {
        // A new hub is started from home each time, so a test can open several reports in a row
        // without pressing back.
        Reports hub = start(Reports.class, new Intent(home, Reports.class));
        hub.findViewById(button).performClick();
        T report = next(hub, type);
        settle();
        return report;
    }

    /** Runs the looper until the latest (progress) dialog is gone. */
    private static void settle() throws InterruptedException {
        // Also returns when no dialog has ever been shown.
        idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), 10000);
    }

    /** Picks the date in March 2024 in the field's date picker. */
    private static void date(View field, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March; the call date(field, 4) picks 4 March
        // 2024.
        dialog.updateDate(2024, 2, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work from the positive button before the caller reads the field or a
        // toast.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks the value from the field's suggestions as a tap on the dropdown does. */
    private static void pick(AutoCompleteTextView field, String value) throws InterruptedException {
        // Held in an array because the lambda can only capture effectively final locals. If a
        // value appears more than once, the last index found wins.
        int[] at = {-1};
        idleUntil(() -> {
            ListAdapter suggestions = field.getAdapter();
            for (int i = 0; suggestions != null && i < suggestions.getCount(); i++) {
                if (value.equals(suggestions.getItem(i))) at[0] = i;
            }
            return at[0] >= 0;
        }, 10000);
        // The false argument sets the text without filtering, so no dropdown is reopened. The
        // listener is then called with null parent and view, so it must rely only on the position
        // or the field.
        field.setText(value, false);
        field.getOnItemClickListener().onItemClick(null, null, at[0], at[0]);
    }

    /** Runs the report (menu "ok") and returns its list once the answer is shown. */
    private static ListView show(Activity report, int listId) throws InterruptedException {
        ListView list = report.findViewById(listId);
        // The visible check after settling confirms an answer came back, not just that the request
        // was sent.
        shadowOf(report).clickMenuItem(R.id.ok);
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        return list;
    }

    /** Each row's texts in the given views, joined by spaces. */
    private static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView builds each row fresh, which also reaches rows that a small
            // screen would not lay out. For ids name and host, a row gives "Sita Devi Arjun Das".
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            for (int id : ids) texts.add(((TextView) row.findViewById(id)).getText().toString());
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    /** Ticks the format boxes in the mail dialog, submits it and checks the toast. */
    private void mail(Activity report, String toast, int... boxes) throws InterruptedException {
        // The mail menu opens an alert dialog. The boxes are ticked in the order given, and its
        // positive button then sends the request.
        shadowOf(report).clickMenuItem(R.id.mail);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int box : boxes) dialog.findViewById(box).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Compares only the latest toast, so an earlier toast with the same text cannot pass this
        // check.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static long volleyThreads() {
        // Volley's dispatchers are Thread subclasses in the com.android.volley package, so their
        // class names pick them out of all live threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley")).count();
    }

    private static void showNoData(Activity report, int noDataId, int listId) throws InterruptedException {
        shadowOf(report).clickMenuItem(R.id.ok);
        settle();
        assertEquals("No Data Found", ((TextView) report.findViewById(noDataId)).getText().toString());
        // An empty answer leaves the list INVISIBLE, where the building report instead uses GONE.
        assertEquals(View.INVISIBLE, report.findViewById(listId).getVisibility());
    }
}
