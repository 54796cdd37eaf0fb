/*
 * Robolectric tests for the screens that manage an account's users, user types, visitor types and
 * role access, run against the GatePassServer replacement held by AppTestBase. Each test seeds
 * rows straight into server.store, mostly through ownerAndGuard, which must run before any screen
 * needing a logged-in owner, then drives real activities by typing, clicking and selecting. Lists
 * are read by asking each ListView's adapter for fresh rows and flattening their texts.
 * Asynchronous work is awaited by polling with idleUntil or by settle's fixed pause. Outcomes are
 * checked both on screen, through toasts, dialogs and started intents, and in the store's tables.
 */
package com.taldavia.gatepass14mar17;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.github.clans.fab.FloatingActionButton;
import com.taldavia.gatepass14mar17.Activity.LeftMenuActivity;
import com.taldavia.gatepass14mar17.Activity.NewAlertDialog;
import com.taldavia.gatepass14mar17.Activity.RoleActivity;
import com.taldavia.gatepass14mar17.Activity.RoleAssessmentActivity;
import com.taldavia.gatepass14mar17.Activity.SetUpUserGet_Activity;
import com.taldavia.gatepass14mar17.Activity.SetUpUserPostEdit_Activity;
import com.taldavia.gatepass14mar17.Activity.SetUpUserPost_Activity;
import com.taldavia.gatepass14mar17.Activity.UserTypeGet_Activity;
import com.taldavia.gatepass14mar17.Activity.UserTypePost_Activity;
import com.taldavia.gatepass14mar17.Activity.User_Type_pop;
import com.taldavia.gatepass14mar17.Activity.VisiterTypeGet_Activity;
import com.taldavia.gatepass14mar17.Activity.VisiterTypePostEdit_Activity;
import com.taldavia.gatepass14mar17.Activity.VisiterTypePost_Activity;
import com.taldavia.gatepass14mar17.Activity.Visitor_type_pop;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.GatePassServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserTest extends AppTestBase {

    /**
     * The owner's AccountID, set by ownerAndGuard and used to seed and count this account's rows;
     * tests that skip ownerAndGuard leave it null.
     */
    private String accountId;

    /** An owner with a running plan, logged in, and a security guard of the same account. */
    private void ownerAndGuard() throws Exception {
        // owner returns the created owner row; only its AccountID is kept, to tie the guard and
        // later rows to the same account.
        accountId = owner("9876543210", "secret1", 30).getString("AccountID");
        // The guard takes the next ID after the owner's, which later tests rely on by looking the
        // owner up as user "1" and the guard as "2"; RoleID "2" is the role the lists show as
        // Security Guard.
        server.store.table("users").add(GatePassServer.json("ID", server.store.newId("users", "ID"), "AccountID", accountId, "RoleID", "2",
                "Name", "Ravi Kumar", "Email", "ravi@example.com", "Mobile", "9123456780", "Password", "guard1", "ResetOTP", ""));
        // After the login, the check waits and then expects started() to report nothing.
        noScreenStarted(login("9876543210", "secret1"));
    }

    /** Asserts that no screen was started (the menu's permission request aside). */
    private static void noScreenStarted(Activity from) throws InterruptedException {
        // The pause and looper drain come first so that a screen started by late background work
        // is still caught.
        settle();
        assertNull(started());
    }

    private void visitorType(String name, String description) throws Exception {
        // The ID is "10" plus the name's length, so "Guest" gets "105" and "Delivery" "108"; two
        // names of the same length in one test would share an ID.
        server.store.table("visitorTypes").add(GatePassServer.json("ID", "10" + name.length(), "AccountID", accountId,
                "Visitortype1", name, "Description", description));
    }

    /** The row of the list at the position, as the list's adapter builds it. */
    private static View row(ListView list, int position) {
        // No view is passed for reuse, so each call builds a new row; a test that must click the
        // same row twice has to keep the returned view.
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts each row of the list shows, its visible TextViews joined by "|". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // The adapter's count minus its footer rows bounds the loop; a list with no adapter yet
        // yields an empty list, which lets the polling helpers call this before data arrives.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    private static String texts(View view) {
        // A TextView, which includes buttons, check boxes and edit fields, gives its own text and
        // ends the descent; any other view joins its children's texts, so a row holding "Home" and
        // a check box "Allow" becomes "Home|Allow".
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = texts(((ViewGroup) view).getChildAt(i));
            // Empty texts are dropped without a separator, so a blank label never yields "||" or a
            // leading "|".
            if (!t.isEmpty()) s.append(s.length() == 0 ? "" : "|").append(t);
        }
        return s.toString();
    }

    private static List<String> awaitRows(ListView list, int count) throws InterruptedException {
        // Rows are rebuilt on every poll, and read once more after the wait for the caller to
        // compare.
        idleUntil(() -> rows(list).size() == count, 10000);
        return rows(list);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the query into the search box and waits until the list shows the expected rows. */
    private static void search(Activity a, int id, String query, ListView list, String... expected) throws InterruptedException {
        ((SearchView) a.findViewById(id)).setQuery(query, false);
        // setQuery with submit false only changes the text, firing the query-text listener rather
        // than a submit; the expected rows must match in full and in order.
        idleUntil(() -> rows(list).equals(Arrays.asList(expected)), 10000);
    }

    private static void select(Spinner spinner, String item) throws InterruptedException {
        // The loop does not stop at a match, so the last position holding the item is selected; if
        // none holds it the selection stays and the wait below runs out.
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).equals(item)) spinner.setSelection(i);
        idleUntil(() -> spinner.getSelectedItem().equals(item), 1000);
    }

    private static void toast(String text) throws InterruptedException {
        // showedToast matches any toast shown since the last ShadowToast.reset, not only the
        // latest, which is why tests reset before waiting for the same text again.
        idleUntil(() -> ShadowToast.showedToast(text), 10000);
    }

    private JSONObject user(String id) {
        // Gives null when the table has no such ID, which the delete test relies on.
        return server.store.find("users", "ID", id);
    }

    /** Records each ListAccessRelation the app posts; the replacement answers it as before. */
    @SuppressWarnings("unchecked")
    private List<String> postedAccess() throws Exception {
        // The private routes map is read by reflection so the existing POST handler is fetched
        // before route installs the wrapper, letting the wrapper pass each request on to it.
        Field routes = GatePassServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        GatePassServer.Handler real = ((Map<String, GatePassServer.Handler>) routes.get(server)).get("POST api/postroleaccessctrl");
        // A copy-on-write list, since the handler may run on a server thread while the test reads
        // the list on its own.
        List<String> posted = new CopyOnWriteArrayList<>();
        server.route("POST", "api/PostRoleAccessctrl", req -> {
            // Only the ListAccessRelation parameter is kept, as the raw string sent.
            posted.add(req.p("ListAccessRelation"));
            return real.handle(req);
        });
        return posted;
    }

    private static boolean dialogShowing() {
        // Only meaningful once some dialog has been shown in the test; before that getLatestDialog
        // gives null and this throws NullPointerException.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    private static void settle() throws InterruptedException {
        // A fixed 300 ms lets background requests answer before the main looper runs the callbacks
        // they posted; unlike idleUntil there is no condition to wait on.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rows read Name|Role|Mobile|Email in the store's order; the owner's delete button is gone
     * while the guard's is shown, and the lower-case query "rav" must still match the guard's
     * name.
     */
    @Test
    public void usersAreListedWithoutDeleteForTheOwnerAndSearchedByName() throws Exception {
        ownerAndGuard();
        SetUpUserGet_Activity list = start(SetUpUserGet_Activity.class, new Intent());
        ListView lv = list.findViewById(R.id.lv_setupuserget);
        assertEquals(Arrays.asList("Asha Rao|Owner|9876543210|asha@example.com", "Ravi Kumar|Security Guard|9123456780|ravi@example.com"),
                awaitRows(lv, 2));
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.delete_user).getVisibility());
        assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.delete_user).getVisibility());
        search(list, R.id.searchuser, "rav", lv, "Ravi Kumar|Security Guard|9123456780|ravi@example.com");
    }

    @Test
    public void addedUserIsListedAndLogsInWithTheRoleGiven() throws Exception {
        ownerAndGuard();
        SetUpUserGet_Activity list = start(SetUpUserGet_Activity.class, new Intent());
        awaitRows(list.findViewById(R.id.lv_setupuserget), 2);
        ViewGroup menu = list.findViewById(R.id.fltngbtn_setuserget);
        // Every FloatingActionButton in the menu is clicked; next then insists that the add-user
        // screen was the one started.
        for (int i = 0; i < menu.getChildCount(); i++) if (menu.getChildAt(i) instanceof FloatingActionButton) menu.getChildAt(i).performClick();
        SetUpUserPost_Activity add = next(list, SetUpUserPost_Activity.class);
        Spinner roles = add.findViewById(R.id.spinner_type);
        // Five entries are the "Select User Type" prompt plus the account's four roles: Owner,
        // Security Guard, Manager and Admin.
        idleUntil(() -> roles.getCount() == 5, 10000);
        select(roles, "Manager");
        type(add, R.id.edtName_user, "Meena Shah");
        type(add, R.id.edtemailid_user, "meena@example.com");
        type(add, R.id.edtmobno_user, "9988776655");
        type(add, R.id.edtpasswrd_user, "manager1");
        add.findViewById(R.id.btnuser_post).performClick();
        // The save ends on NewAlertDialog, built here from the intent the add screen started, and
        // the progress dialog must already be closed.
        NewAlertDialog done = start(NewAlertDialog.class, awaitStarted(add));
        assertFalse(dialogShowing());
        assertEquals("User Created Successfully", ((TextView) done.findViewById(R.id.alettextview)).getText().toString());
        done.findViewById(R.id.customalertbtn).performClick();
        SetUpUserGet_Activity again = next(done, SetUpUserGet_Activity.class);
        // The new user comes third, after the owner and the guard.
        assertEquals("Meena Shah|Manager|9988776655|meena@example.com", awaitRows(again.findViewById(R.id.lv_setupuserget), 3).get(2));

        // Clearing MyPrefs means the second login starts with nothing stored in that file from the
        // owner's session.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().clear().commit();
        login("9988776655", "manager1");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefName", 0);
        // The login stores the RoleID under "r" and the role name under "rn", showing Manager was
        // saved as RoleID "8".
        assertEquals("8", prefs.getString("r", null));
        assertEquals("Manager", prefs.getString("rn", null));
    }

    @Test
    public void addingRefusesNoUserTypeTheOwnerATakenNumberAndAShortPassword() throws Exception {
        ownerAndGuard();
        SetUpUserPost_Activity add = start(SetUpUserPost_Activity.class, new Intent());
        Spinner roles = add.findViewById(R.id.spinner_type);
        idleUntil(() -> roles.getCount() == 5, 10000);
        type(add, R.id.edtName_user, "Meena Shah");
        type(add, R.id.edtmobno_user, "9123456780");
        type(add, R.id.edtpasswrd_user, "guard2");
        View save = add.findViewById(R.id.btnuser_post);
        // The spinner starts on its prompt, and saving with it is refused by a toast read at once,
        // so that check needs no waiting.
        assertEquals("Select User Type", roles.getSelectedItem());
        save.performClick();
        assertEquals("Please select Usertype", ShadowToast.getTextOfLatestToast());
        select(roles, "Owner");
        // Choosing Owner is refused as soon as it is selected; the reset lets the next check prove
        // that saving raises the same toast again rather than seeing the old one.
        assertEquals("Already Owner is Available choose other user", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        save.performClick();
        assertEquals("Already Owner is Available choose other user", ShadowToast.getTextOfLatestToast());
        select(roles, "Security Guard");
        save.performClick();
        // The number typed is the guard's, so only the server can refuse it, hence the wait for
        // the toast.
        toast("Number Already Exist,Try with other Number ");
        type(add, R.id.edtmobno_user, "9988776655");
        type(add, R.id.edtpasswrd_user, "abc");
        save.performClick();
        // "abc" has 3 characters, below the 5 the error names, so the field error is set and
        // nothing is started.
        assertEquals("minimum 5 characters required", ((EditText) add.findViewById(R.id.edtpasswrd_user)).getError().toString());
        noScreenStarted(add);
        // Still only the owner and the guard: none of the refused attempts stored a user.
        assertEquals(2, server.store.where("users", "AccountID", accountId).size());
    }

    @Test
    public void editedUserKeepsItsIdWithTheNewRoleAndName() throws Exception {
        ownerAndGuard();
        SetUpUserGet_Activity list = start(SetUpUserGet_Activity.class, new Intent());
        ListView lv = list.findViewById(R.id.lv_setupuserget);
        awaitRows(lv, 2);
        row(lv, 1).findViewById(R.id.edit_user).performClick();
        SetUpUserPostEdit_Activity edit = next(list, SetUpUserPostEdit_Activity.class);
        // The edit screen is filled from the chosen row, including the stored password.
        assertEquals("Ravi Kumar", ((EditText) edit.findViewById(R.id.edtName_user_edt)).getText().toString());
        assertEquals("guard1", ((EditText) edit.findViewById(R.id.edtpasswrd_user_edit)).getText().toString());
        Spinner roles = edit.findViewById(R.id.spinner_type_edt);
        // The wait also needs the spinner to have moved to the user's current role, which can only
        // happen once the roles have loaded.
        idleUntil(() -> roles.getCount() == 5 && "Security Guard".equals(roles.getSelectedItem()), 10000);
        select(roles, "Admin");
        type(edit, R.id.edtName_user_edt, "Ravi K. Rao");
        edit.findViewById(R.id.btnedit).performClick();
        SetUpUserGet_Activity again = start(SetUpUserGet_Activity.class, awaitStarted(edit));
        assertEquals("Edited SuccessFully", ShadowToast.getTextOfLatestToast());
        assertEquals("Ravi K. Rao|Admin|9123456780|ravi@example.com", awaitRows(again.findViewById(R.id.lv_setupuserget), 2).get(1));
        // The guard keeps ID "2", and Admin is stored as RoleID "9".
        assertEquals("9", user("2").getString("RoleID"));
    }

    @Test
    public void editingKeepsTheOwnerRoleAndRefusesOwnerForOthersAndATakenNumber() throws Exception {
        ownerAndGuard();
        SetUpUserGet_Activity list = start(SetUpUserGet_Activity.class, new Intent());
        ListView lv = list.findViewById(R.id.lv_setupuserget);
        awaitRows(lv, 2);
        row(lv, 1).findViewById(R.id.edit_user).performClick();
        SetUpUserPostEdit_Activity guard = next(list, SetUpUserPostEdit_Activity.class);
        Spinner roles = guard.findViewById(R.id.spinner_type_edt);
        idleUntil(() -> roles.getCount() == 5, 10000);
        // Giving the guard the Owner role is refused on save while an owner exists.
        select(roles, "Owner");
        guard.findViewById(R.id.btnedit).performClick();
        assertEquals("Owner is Already Availble,Please choose Other User..", ShadowToast.getTextOfLatestToast());

        // The list behind is still usable, so the owner's row opens a second edit screen.
        row(lv, 0).findViewById(R.id.edit_user).performClick();
        SetUpUserPostEdit_Activity owner = next(list, SetUpUserPostEdit_Activity.class);
        Spinner ownerRoles = owner.findViewById(R.id.spinner_type_edt);
        // There is nothing to poll for: the owner's spinner holds a single lower-case "owner"
        // entry, so a settle is enough before checking it.
        settle();
        assertEquals(1, ownerRoles.getCount());
        assertEquals("owner", ownerRoles.getSelectedItem());
        // The guard's number is refused by the server; a free number then succeeds and returns to
        // the list.
        type(owner, R.id.edtmobno_user_edt, "9123456780");
        owner.findViewById(R.id.btnedit).performClick();
        toast("Number Already Exist,Try with other Number ");
        type(owner, R.id.edtmobno_user_edt, "9876501234");
        owner.findViewById(R.id.btnedit).performClick();
        assertEquals(SetUpUserGet_Activity.class.getName(), awaitStarted(owner).getComponent().getClassName());
        assertEquals("9876501234", user("1").getString("Mobile"));
        // Both users keep their roles: RoleID "1" for the owner and "2" for the guard.
        assertEquals("1", user("1").getString("RoleID"));
        assertEquals("2", user("2").getString("RoleID"));
    }

    @Test
    public void deletedUserLeavesTheList() throws Exception {
        ownerAndGuard();
        SetUpUserGet_Activity list = start(SetUpUserGet_Activity.class, new Intent());
        awaitRows(list.findViewById(R.id.lv_setupuserget), 2);
        row(list.findViewById(R.id.lv_setupuserget), 1).findViewById(R.id.delete_user).performClick();
        // The delete asks first, and the positive button confirms it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = awaitStarted(list);
        // After deleting, no dialog is left, the list finishes itself and a fresh list is started.
        assertFalse(dialogShowing());
        assertTrue(list.isFinishing());
        SetUpUserGet_Activity again = start(SetUpUserGet_Activity.class, next);
        assertEquals(Arrays.asList("Asha Rao|Owner|9876543210|asha@example.com"), awaitRows(again.findViewById(R.id.lv_setupuserget), 1));
        assertNull(user("2"));
    }

    @Test
    public void userListThatCannotBeReadSaysSo() throws Exception {
        ownerAndGuard();
        // Dropping Email from the guard's row is enough for the list screen to report a failure
        // instead of showing rows.
        user("2").remove("Email");
        start(SetUpUserGet_Activity.class, new Intent());
        toast("Please try again");
        assertFalse(dialogShowing());
    }

    /**
     * The first screen loads its roles before the server stops; the second starts afterwards and
     * cannot, so its spinner stays on the prompt and its save is refused locally, while the first
     * one's request fails.
     */
    @Test
    public void addingWithoutTheServerNeitherHangsNorCrashes() throws Exception {
        ownerAndGuard();
        SetUpUserPost_Activity add = start(SetUpUserPost_Activity.class, new Intent());
        Spinner roles = add.findViewById(R.id.spinner_type);
        idleUntil(() -> roles.getCount() == 5, 10000);
        select(roles, "Manager");
        server.stop();
        SetUpUserPost_Activity offline = start(SetUpUserPost_Activity.class, new Intent());
        toast("Please try again");
        ShadowToast.reset();
        for (Activity a : Arrays.asList(add, offline)) {
            type(a, R.id.edtName_user, "Meena Shah");
            type(a, R.id.edtmobno_user, "9988776655");
            type(a, R.id.edtpasswrd_user, "manager1");
        }
        add.findViewById(R.id.btnuser_post).performClick();
        toast("Please try again");
        assertFalse(dialogShowing());
        offline.findViewById(R.id.btnuser_post).performClick();
        assertEquals("Please select Usertype", ShadowToast.getTextOfLatestToast());
        // Neither attempt stored a user.
        assertEquals(2, server.store.where("users", "AccountID", accountId).size());
    }

    @Test
    public void editingWithoutTheRoleExtraOrTheServerNeitherHangsNorCrashes() throws Exception {
        ownerAndGuard();
        // No "aa" extra is given, yet the roles still load. Intent.putExtra changes and returns
        // the same intent, so the later putExtra adds "aa" to plain itself.
        Intent plain = new Intent().putExtra("id", "2").putExtra("n", "Ravi Kumar").putExtra("m", "9123456780").putExtra("p", "guard1");
        SetUpUserPostEdit_Activity edit = start(SetUpUserPostEdit_Activity.class, plain);
        Spinner roles = edit.findViewById(R.id.spinner_type_edt);
        idleUntil(() -> roles.getCount() == 5, 10000);
        select(roles, "Manager");
        edit.findViewById(R.id.btnedit).performClick();
        assertEquals(SetUpUserGet_Activity.class.getName(), awaitStarted(edit).getComponent().getClassName());
        // Manager is saved as RoleID "8" for the user with ID "2".
        assertEquals("8", user("2").getString("RoleID"));

        server.stop();
        edit.findViewById(R.id.btnedit).performClick();
        toast("Please try again");
        assertFalse(dialogShowing());
        ShadowToast.reset();
        // Started with "aa" but no server, the roles never load, so saving is refused for lack of
        // a user type.
        SetUpUserPostEdit_Activity offline = start(SetUpUserPostEdit_Activity.class, plain.putExtra("aa", "8"));
        toast("Please try again");
        offline.findViewById(R.id.btnedit).performClick();
        assertEquals("Please select Usertype", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visitorTypesWithoutTheServerLeaveNoDialog() throws Exception {
        ownerAndGuard();
        server.stop();
        VisiterTypeGet_Activity list = start(VisiterTypeGet_Activity.class, new Intent());
        // With the server down, the visitor-type list gives up and starts LeftMenuActivity.
        assertEquals(LeftMenuActivity.class.getName(), awaitStarted(list).getComponent().getClassName());
        assertFalse(dialogShowing());
    }

    @Test
    public void userTypesAreListedAndSearched() throws Exception {
        ownerAndGuard();
        UserTypeGet_Activity list = start(UserTypeGet_Activity.class, new Intent());
        ListView lv = list.findViewById(R.id.listView);
        // The four seeded roles appear as Name|Description in store order, and the search again
        // ignores case.
        assertEquals(Arrays.asList("Owner|Owner of the account", "Security Guard|Records visitors at the gate", "Manager|Sees reports",
                "Admin|Manages the account with the owner"), awaitRows(lv, 4));
        search(list, R.id.searchusertype, "guard", lv, "Security Guard|Records visitors at the gate");
    }

    @Test
    public void userTypeIsAddedThenEdited() throws Exception {
        ownerAndGuard();
        UserTypeGet_Activity list = start(UserTypeGet_Activity.class, new Intent());
        awaitRows(list.findViewById(R.id.listView), 4);
        // btn_list opens the add screen; the save returns to the list with a toast, and the new
        // type becomes the fifth row.
        list.findViewById(R.id.btn_list).performClick();
        UserTypePost_Activity add = next(list, UserTypePost_Activity.class);
        type(add, R.id.usertype_et12, "Supervisor");
        type(add, R.id.userdescr_et11, "Checks the guards");
        add.findViewById(R.id.usertype_click).performClick();
        UserTypeGet_Activity again = start(UserTypeGet_Activity.class, awaitStarted(add));
        assertEquals("User Type Saved", ShadowToast.getTextOfLatestToast());
        ListView lv = again.findViewById(R.id.listView);
        assertEquals("Supervisor|Checks the guards", awaitRows(lv, 5).get(4));

        // Editing reuses UserTypePost_Activity, filled from the chosen row.
        row(lv, 4).findViewById(R.id.editbtn_usertype).performClick();
        UserTypePost_Activity edit = next(again, UserTypePost_Activity.class);
        assertEquals("Supervisor", ((EditText) edit.findViewById(R.id.usertype_et12)).getText().toString());
        type(edit, R.id.userdescr_et11, "Leads the guards");
        edit.findViewById(R.id.usertype_click).performClick();
        UserTypeGet_Activity last = start(UserTypeGet_Activity.class, awaitStarted(edit));
        assertEquals("Supervisor|Leads the guards", awaitRows(last.findViewById(R.id.listView), 5).get(4));
    }

    @Test
    public void userTypeWithATakenNameOrInvalidTextIsNotSaved() throws Exception {
        ownerAndGuard();
        UserTypePost_Activity add = start(UserTypePost_Activity.class, new Intent());
        type(add, R.id.usertype_et12, "Shift 2");
        type(add, R.id.userdescr_et11, "Night shift");
        add.findViewById(R.id.usertype_click).performClick();
        // "Shift 2" is refused on the screen itself with a field error.
        assertEquals("Enter a valid user type", ((EditText) add.findViewById(R.id.usertype_et12)).getError().toString());
        // A different case of an existing role name counts as taken.
        type(add, R.id.usertype_et12, "security guard");
        add.findViewById(R.id.usertype_click).performClick();
        // Waiting until a dialog has been shown and closed means the request has come back;
        // nothing is started afterwards, and the roles table keeps its four rows.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing(), 10000);
        noScreenStarted(add);
        assertEquals(4, server.store.table("roles").size());
    }

    @Test
    public void roleAccessTicksAreSavedAndShownAgain() throws Exception {
        // The recorder goes in before the screen starts; this test needs no login.
        List<String> posted = postedAccess();
        RoleAssessmentActivity roles = start(RoleAssessmentActivity.class, new Intent());
        ListView lv = roles.findViewById(R.id.rolelist);
        // Twelve modules, each a name with an "Allow" check box.
        List<String> modules = awaitRows(lv, 12);
        assertEquals("Home|Allow", modules.get(0));
        List<View> rows = new ArrayList<>();
        // The rows are kept because row builds a new view per call; the second click on row 11
        // must untick the same check box the first click ticked.
        for (int i = 0; i < 12; i++) rows.add(row(lv, i));
        ((CheckBox) rows.get(4).findViewById(R.id.ischeckedrole)).performClick();
        ((CheckBox) rows.get(11).findViewById(R.id.ischeckedrole)).performClick();
        roles.findViewById(R.id.rolesubmit).performClick();
        toast("Success");
        ((CheckBox) rows.get(11).findViewById(R.id.ischeckedrole)).performClick();
        ShadowToast.reset();
        roles.findViewById(R.id.rolesubmit).performClick();
        toast("Success");
        // The second post carries an AccessModuleID for each of the 12 modules, ticked or not: 12
        // occurrences split the string into 13 pieces.
        assertEquals(12, posted.get(1).split("AccessModuleID=").length - 1);

        RoleAssessmentActivity again = start(RoleAssessmentActivity.class, new Intent());
        ListView shown = again.findViewById(R.id.rolelist);
        awaitRows(shown, 12);
        for (int i = 0; i < 12; i++) {
            // A fresh screen shows row 4 ticked and every other row, including 11, unticked; the
            // module's row text labels a failing assertion.
            assertEquals(modules.get(i), i == 4, ((CheckBox) row(shown, i).findViewById(R.id.ischeckedrole)).isChecked());
        }
    }

    @Test
    public void roleSubmitWithNoModulesListedSendsNothing() throws Exception {
        // With no modules the screen toasts "Empty", and submitting then stores no role access.
        server.store.table("accessModules").clear();
        RoleAssessmentActivity roles = start(RoleAssessmentActivity.class, new Intent());
        toast("Empty");
        roles.findViewById(R.id.rolesubmit).performClick();
        settle();
        assertTrue(server.store.table("roleAccess").isEmpty());
    }

    @Test
    public void roleScreenListsTheModulesUnticked() throws Exception {
        RoleActivity roles = start(RoleActivity.class, new Intent());
        ListView lv = roles.findViewById(R.id.listView1);
        // The rows are read straight after start without waiting, so this screen fills its list
        // during start; row 5 stands for the unticked state.
        List<String> rows = rows(lv);
        assertEquals(12, rows.size());
        assertEquals("Home|Allow", rows.get(0));
        assertEquals("Reports|Allow", rows.get(11));
        assertFalse(((CheckBox) row(lv, 5).findViewById(R.id.ischeckedrole)).isChecked());
    }

    @Test
    public void visitorTypesShowNoDataThenAreListedAndSearched() throws Exception {
        ownerAndGuard();
        VisiterTypeGet_Activity empty = start(VisiterTypeGet_Activity.class, new Intent());
        TextView nodata = empty.findViewById(R.id.nodatatext);
        // With no visitor types for the account, the list shows the "No Data" text.
        idleUntil(() -> nodata.getVisibility() == View.VISIBLE, 10000);
        assertEquals("No Data", nodata.getText().toString());

        visitorType("Guest", "Meets a resident");
        visitorType("Delivery", "Brings parcels");
        VisiterTypeGet_Activity list = start(VisiterTypeGet_Activity.class, new Intent());
        ListView lv = list.findViewById(R.id.listView);
        assertEquals(Arrays.asList("Guest|Meets a resident", "Delivery|Brings parcels"), awaitRows(lv, 2));
        search(list, R.id.searchvisitertype, "deli", lv, "Delivery|Brings parcels");
    }

    @Test
    public void visitorTypesAreAddedOneAfterAnotherAndATakenNameFails() throws Exception {
        ownerAndGuard();
        VisiterTypeGet_Activity list = start(VisiterTypeGet_Activity.class, new Intent());
        // The empty list's placeholder must be showing before its add button is used.
        idleUntil(() -> list.findViewById(R.id.nodatatext).getVisibility() == View.VISIBLE, 10000);
        list.findViewById(R.id.btn_list).performClick();
        VisiterTypePost_Activity add = next(list, VisiterTypePost_Activity.class);
        for (String[] type : new String[][] {{"Guest", "Meets a resident"}, {"Delivery", "Brings parcels"}}) {
            type(add, R.id.edittext_vistr_new, type[0]);
            type(add, R.id.visotordescr_et11, type[1]);
            add.findViewById(R.id.visitertype_click).performClick();
            // Each save starts a screen, which is consumed here so that the next save's start is
            // the one awaited; the same add screen is reused for the second type.
            awaitStarted(add);
        }
        VisiterTypeGet_Activity again = start(VisiterTypeGet_Activity.class, new Intent());
        assertEquals(Arrays.asList("Guest|Meets a resident", "Delivery|Brings parcels"), awaitRows(again.findViewById(R.id.listView), 2));

        // Only the name changes, and "guest" matches "Guest" in another case, so the save fails
        // and the account still has two types.
        type(add, R.id.edittext_vistr_new, "guest");
        add.findViewById(R.id.visitertype_click).performClick();
        toast("Failed");
        assertEquals(2, server.store.where("visitorTypes", "AccountID", accountId).size());
    }

    @Test
    public void visitorTypeIsEditedAndATakenNameIsRefused() throws Exception {
        ownerAndGuard();
        visitorType("Guest", "Meets a resident");
        visitorType("Delivery", "Brings parcels");
        VisiterTypeGet_Activity list = start(VisiterTypeGet_Activity.class, new Intent());
        ListView lv = list.findViewById(R.id.listView);
        awaitRows(lv, 2);
        row(lv, 1).findViewById(R.id.editbtn_usertype).performClick();
        VisiterTypePostEdit_Activity edit = next(list, VisiterTypePostEdit_Activity.class);
        assertEquals("Delivery", ((EditText) edit.findViewById(R.id.edittext_visiter_edit)).getText().toString());
        // Renaming the second row to the first row's name is refused, and nothing is started.
        type(edit, R.id.edittext_visiter_edit, "Guest");
        edit.findViewById(R.id.b1).performClick();
        toast("Visitor Type Already Exist");
        noScreenStarted(edit);
        type(edit, R.id.edittext_visiter_edit, "Courier");
        type(edit, R.id.et, "Brings letters");
        edit.findViewById(R.id.b1).performClick();
        // A valid rename returns to the list, where the edited row takes Delivery's place.
        VisiterTypeGet_Activity again = start(VisiterTypeGet_Activity.class, awaitStarted(edit));
        assertTrue(ShadowToast.showedToast("Successful"));
        assertEquals(Arrays.asList("Guest|Meets a resident", "Courier|Brings letters"), awaitRows(again.findViewById(R.id.listView), 2));
    }

    @Test
    public void typePopupsLeadToTheMenu() throws Exception {
        // Each pop-up's button starts LeftMenuActivity; started is read straight after the click
        // with no wait.
        User_Type_pop users = start(User_Type_pop.class, new Intent());
        users.findViewById(R.id.btn_usertype).performClick();
        assertEquals(LeftMenuActivity.class.getName(), started().getComponent().getClassName());
        Visitor_type_pop visitors = start(Visitor_type_pop.class, new Intent());
        visitors.findViewById(R.id.btn_Visitortype).performClick();
        assertEquals(LeftMenuActivity.class.getName(), started().getComponent().getClassName());
    }
}
