package com.taldavia.gatepass14mar17;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.taldavia.gatepass14mar17.Activity.FoodcourierList;
import com.taldavia.gatepass14mar17.Activity.LeftMenuActivity;
import com.taldavia.gatepass14mar17.Activity.Setting_Activities;
import com.taldavia.gatepass14mar17.Activity.VisitorsViewPager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.GatePassServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DailyVisitorTest extends AppTestBase {

    private String account;

    /** Logs in the owner of a running account and returns the home screen. */
    private LeftMenuActivity ownerLoggedIn() throws Exception {
        account = owner("9876543210", "secret1", 30).getString("AccountID");
        return login("9876543210", "secret1");
    }

    /** A daily visitor of the account as the replacement stores it (ID type 2, vehicle type 1). */
    private JSONObject daily(String name, String status) throws Exception {
        Store store = server.store;
        JSONObject v = GatePassServer.json("VisitorID", store.newId("dailyVisitors", "VisitorID"), "AccountID", account,
                "VisitorName", name, "MobileNo", "9123456780", "Email", "", "Address", "12 Lake Road", "IDcardType", "2",
                "IDcardNo", "ABCDE1234F", "VehicleType", "1", "VehicleNo", "KA01AB1234", "VisitorPurpose", "Milk delivery",
                "ImageLink", "N/A", "Status", status, "VisitorLogID", "");
        store.table("dailyVisitors").add(v);
        return v;
    }

    private static List<JSONObject> rows(GatePassServer server, String table) {
        return server.store.table(table);
    }

    /** Waits until the list shows the given number of rows and returns row i as laid out on screen. */
    private static View row(ListView list, int count, int i) throws InterruptedException {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == count
                && list.getChildCount() > count - 1, 10000);
        return list.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) throws InterruptedException {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void dailyVisitorsAreListedWithTheirStateAndSearchedByName() throws Exception {
        ownerLoggedIn();
        daily("Ravi Kumar", "");
        daily("Sita Devi", "1");
        JSONObject last = daily("Ramesh Babu", "0");
        DailyVisitorListActivity list = start(DailyVisitorListActivity.class, new Intent());
        ListView lv = list.findViewById(R.id.dailylistview);

        View first = row(lv, 3, 0);
        assertEquals("Ravi Kumar", text(first, R.id.dailynamelist));
        assertEquals("9123456780", text(first, R.id.dvisitiormobilelist));
        assertEquals("Milk delivery", text(first, R.id.dvisitiorpurposelist));
        assertEquals("ENTRY", text(first, R.id.toggleinout));
        assertEquals("OUT", text(row(lv, 3, 1), R.id.toggleinout));
        assertEquals(Color.RED, ((Button) row(lv, 3, 1).findViewById(R.id.toggleinout)).getCurrentTextColor());
        assertEquals("IN", text(row(lv, 3, 2), R.id.toggleinout));
        assertEquals(View.VISIBLE, first.findViewById(R.id.toggleinoutl).getVisibility());
        assertEquals(last.getString("VisitorID"), list.getSharedPreferences("ID", Context.MODE_PRIVATE).getString("VisitorID", null));

        ((SearchView) list.findViewById(R.id.dailyvisitorsearchview)).setQuery("ra", false);
        View found = row(lv, 2, 1);
        assertEquals("Ramesh Babu", text(found, R.id.dailynamelist));
        ((SearchView) list.findViewById(R.id.dailyvisitorsearchview)).setQuery("sita", false);
        assertEquals("Sita Devi", text(row(lv, 1, 0), R.id.dailynamelist));
    }

    @Test
    public void emptyListsSayTheyAreEmpty() throws Exception {
        ownerLoggedIn();
        DailyVisitorListActivity list = start(DailyVisitorListActivity.class, new Intent());
        TextView none = list.findViewById(R.id.nodatadailyvisitortv);
        idleUntil(() -> none.getVisibility() == View.VISIBLE, 10000);
        assertEquals("Empty Daily Visitors List", none.getText().toString());

        FoodcourierList deliveries = start(FoodcourierList.class, new Intent());
        TextView noDeliveries = deliveries.findViewById(R.id.nodatatv);
        idleUntil(() -> noDeliveries.getVisibility() == View.VISIBLE, 10000);
        assertEquals("Empty delivery List", noDeliveries.getText().toString());
    }

    @Test
    public void entryInAndOutAreLoggedAsVisits() throws Exception {
        ownerLoggedIn();
        JSONObject ravi = daily("Ravi Kumar", "");
        JSONObject sita = daily("Sita Devi", "");
        DailyVisitorListActivity list = start(DailyVisitorListActivity.class, new Intent());
        row(list.findViewById(R.id.dailylistview), 2, 0).findViewById(R.id.toggleinout).performClick();
        assertEquals("Ravi Kumar Inserted and Entered", ShadowToast.getTextOfLatestToast());
        Intent reload = awaitStarted(list);
        idleUntil(() -> ravi.optString("Status").equals("1"), 10000);
        assertEquals("", sita.getString("Status"));
        JSONObject visit = server.store.find("visitors", "VisitorID", ravi.getString("VisitorLogID"));
        assertEquals("DailyVisitor", visit.getString("VisitorType"));
        assertEquals("Ravi Kumar", visit.getString("VisitorName"));
        assertEquals(server.store.today().format(Store.DATE), visit.getString("EntryDate"));
        assertEquals("", visit.getString("ExitDate"));

        DailyVisitorListActivity again = start(DailyVisitorListActivity.class, reload);
        Button toggle = row(again.findViewById(R.id.dailylistview), 2, 0).findViewById(R.id.toggleinout);
        assertEquals("OUT", toggle.getText().toString());
        toggle.performClick();
        assertEquals("Ravi Kumar Exited", ShadowToast.getTextOfLatestToast());
        awaitToast("Added Successfully");
        assertEquals("0", ravi.getString("Status"));
        assertNotEquals("", visit.getString("ExitDate"));

        assertEquals("IN", toggle.getText().toString());
        toggle.performClick();
        assertEquals("Ravi Kumar Entered", ShadowToast.getTextOfLatestToast());
        awaitToast("Added Successfully");
        assertEquals("1", ravi.getString("Status"));
        assertNotEquals(visit.getString("VisitorID"), ravi.getString("VisitorLogID"));
        assertEquals(2, server.store.where("visitors", "VisitorType", "DailyVisitor").size());
    }

    @Test
    public void leavingAVisitorWhoIsNotInShowsTheServersMessage() throws Exception {
        ownerLoggedIn();
        JSONObject ravi = daily("Ravi Kumar", "1");
        DailyVisitorListActivity list = start(DailyVisitorListActivity.class, new Intent());
        Button toggle = row(list.findViewById(R.id.dailylistview), 1, 0).findViewById(R.id.toggleinout);
        toggle.performClick();
        awaitToast("Ravi Kumar is not in");
        assertEquals("1", ravi.getString("Status"));
        assertTrue(server.store.where("visitors", "VisitorType", "DailyVisitor").isEmpty());
    }

    @Test
    public void ownerDeletesADailyVisitorAndAGuardCannot() throws Exception {
        ownerLoggedIn();
        daily("Ravi Kumar", "");
        DailyVisitorListActivity list = start(DailyVisitorListActivity.class, new Intent());
        View row = row(list.findViewById(R.id.dailylistview), 1, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.edit_daily).getVisibility());
        row.findViewById(R.id.delete_daily).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DailyVisitorListActivity after = start(DailyVisitorListActivity.class, awaitStarted(list));
        assertTrue(rows(server, "dailyVisitors").isEmpty());
        TextView none = after.findViewById(R.id.nodatadailyvisitortv);
        idleUntil(() -> none.getVisibility() == View.VISIBLE, 10000);

        daily("Sita Devi", "");
        server.store.table("users").add(GatePassServer.json("ID", server.store.newId("users", "ID"), "AccountID", account,
                "RoleID", "2", "Name", "Gopal", "Email", "gopal@example.com", "Mobile", "9988776655", "Password", "guard1"));
        login("9988776655", "guard1");
        View guardRow = row(start(DailyVisitorListActivity.class, new Intent()).findViewById(R.id.dailylistview), 1, 0);
        assertEquals(View.GONE, guardRow.findViewById(R.id.edit_daily).getVisibility());
        assertEquals(View.GONE, guardRow.findViewById(R.id.delete_daily).getVisibility());
    }

    @Test
    public void setupHubOpensTheListWithoutTheInOutToggle() throws Exception {
        ownerLoggedIn();
        daily("Ravi Kumar", "");
        Setting_Activities hub = start(Setting_Activities.class, new Intent());
        hub.findViewById(R.id.dailyvisitorbtn).performClick();
        DailyVisitorListActivity list = next(hub, DailyVisitorListActivity.class);
        View row = row(list.findViewById(R.id.dailylistview), 1, 0);
        assertEquals(View.GONE, row.findViewById(R.id.toggleinoutl).getVisibility());
        list.onBackPressed();
        assertEquals(Setting_Activities.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void visitorsPagerLeadsThroughThePopupToTheDailyList() throws Exception {
        ownerLoggedIn();
        VisitorsViewPager pager = start(VisitorsViewPager.class, new Intent());
        idleUntil(() -> pager.findViewById(R.id.button) != null, 5000);
        assertEquals("Daily Visitor List", ((TabLayout) pager.findViewById(R.id.tablayout)).getTabAt(0).getText().toString());
        assertEquals("DAILY VISITORS  ", pager.getTitle().toString());
        Spinner idTypes = pager.findViewById(R.id.id_type_spinner);
        assertEquals(4, idTypes.getCount());
        assertEquals("Pan Card", idTypes.getItemAtPosition(2));
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewpager)).getAdapter().getCount());
        pager.findViewById(R.id.button).performClick();
        Daily_vistor_pop_Activity pop = next(pager, Daily_vistor_pop_Activity.class);
        pop.findViewById(R.id.btn_dailyvis).performClick();
        next(pop, DailyVisitorListActivity.class);
    }
}
