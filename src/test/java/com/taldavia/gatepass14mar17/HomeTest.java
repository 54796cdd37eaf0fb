/*
 * Drives the logged-in home screen (LeftMenuActivity with its home fragments) under Robolectric
 * against the in-process test server. It checks drawer items, home tiles, role and plan checks,
 * logout by the status poll, back-to-exit, permission prompts and push notifications. Each test
 * seeds the server store with an account and, as needed, a gate and extra users; home() then logs
 * in and idles until the static HomeModifiedFragment.gateResponse and the Accountstatus preference
 * have been filled. Helpers click a view or drawer item and then idle the main looper, so posted
 * work runs before the test reads started intents, toasts or the latest dialog.
 */
package com.taldavia.gatepass14mar17;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.taldavia.gatepass14mar17.Activity.DailyVisitorListActivity;
import com.taldavia.gatepass14mar17.Activity.FoodcourierList;
import com.taldavia.gatepass14mar17.Activity.LeftMenuActivity;
import com.taldavia.gatepass14mar17.Activity.LoginActivity;
import com.taldavia.gatepass14mar17.Activity.Payment_Activity;
import com.taldavia.gatepass14mar17.Activity.Reports;
import com.taldavia.gatepass14mar17.Activity.RetrieveGateActivity;
import com.taldavia.gatepass14mar17.Activity.Retrieve_Host_Activity;
import com.taldavia.gatepass14mar17.Activity.Setting_Activities;
import com.taldavia.gatepass14mar17.Activity.Setup_hosts_Activity;
import com.taldavia.gatepass14mar17.Activity.VisitorExitListActivity;
import com.taldavia.gatepass14mar17.Activity.VisitorListActivity;
import com.taldavia.gatepass14mar17.Firebase.MyFirebaseMessaging;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.taldavia.gatepass14mar17.fragments.HomeModifiedFragment;
import com.taldavia.gatepass14mar17.fragments.Home_fragment;
import com.taldavia.gatepass14mar17.fragments.Hosts_fragment;
import com.taldavia.gatepass14mar17.fragments.Setup_Hosts_fragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

import backend.GatePassServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * Leading text of the dialog shown when a tile needs setup first; tests match it with
     * startsWith, so the message may go on after it.
     */
    private static final String SETUP_FIRST = "To enable this option please Setup your account first";

    /**
     * The row the store returned for the owner's AccountID, set by account(int); gate and addUser
     * read its ID and endPlan changes its plan fields.
     */
    private JSONObject account;

    /** The gate flag is static: leave it as a fresh start has it for the tests that follow. */
    @After
    public void freshGateFlag() {
        HomeModifiedFragment.gateResponse = "";
    }

    /** An account whose plan runs for the given days with its owner; returns the owner's mobile. */
    private String account(int days) throws Exception {
        // owner() gets the mobile, password and plan length in days, and its AccountID keys the
        // lookup of the account row.
        JSONObject owner = owner("9876543210", "secret1", days);
        account = server.store.find("accounts", "AccountID", owner.getString("AccountID"));
        // Returns the same literal mobile owner() was given, so callers can pass it straight to
        // home().
        return "9876543210";
    }

    private void addUser(String role, String mobile) throws Exception {
        // Adds a user to the current account with a fresh ID from the store and the same password
        // home() logs in with; the role ID given decides what the tests below expect that user to
        // see.
        server.store.table("users").add(GatePassServer.json("ID", server.store.newId("users", "ID"),
                "AccountID", account.getString("AccountID"), "RoleID", role, "Name", "Ravi Kumar",
                "Email", "ravi@example.com", "Mobile", mobile, "Password", "secret1"));
    }

    private void endPlan() throws Exception {
        // Marks the plan Paid with an end date one day before the store's today, formatted with
        // Store.DATE, so the app sees an ended plan.
        account.put("Plan", "Paid").put("EndDate", server.store.today().minusDays(1).format(Store.DATE));
    }

    private void gate() throws Exception {
        Store store = server.store;
        // The new building's ID is kept so the gate row can point at it through BuildingID.
        String building = store.newId("buildings", "ID");
        store.table("buildings").add(GatePassServer.json("ID", building, "AccountID", account.getString("AccountID"),
                "BuildingName", "Tower A", "Address", "MG Road", "PINCode", "560001", "CountryID", "1", "StateID", "1", "DistrictID", "1"));
        store.table("gates").add(GatePassServer.json("ID", store.newId("gates", "ID"), "AccountID", account.getString("AccountID"),
                "BuildingID", building, "GateName", "Main Gate", "GateType", "Entry"));
    }

    /** Logs in and waits until the home screen has its gate list and its account status from the server. */
    private LeftMenuActivity home(String mobile) throws Exception {
        // A marker the home fragment's gate load overwrites, so the wait below cannot pass on a
        // value left by an earlier screen.
        HomeModifiedFragment.gateResponse = "?";
        LeftMenuActivity home = login(mobile, "secret1");
        // Both must hold at once, for up to 10 s: the gate response has replaced the marker, and
        // Accountstatus holds an empty string rather than being absent.
        idleUntil(() -> !"?".equals(HomeModifiedFragment.gateResponse) && "".equals(prefs("Accountstatus").getString("Accountstatus", null)), 10000);
        // Takes the intent started during login, so later started() checks see only intents the
        // test itself causes.
        started();
        return home;
    }

    /** Logs out through the options menu, as the user would before another user logs in. */
    private void logout(LeftMenuActivity home) {
        // Logout goes through the options menu and its confirmation, and must end on the login
        // screen before another user logs in.
        shadowOf(home).clickMenuItem(R.id.logout);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertOpens(LoginActivity.class);
    }

    /** Opens the login form (past its forward to home while a session is stored) and submits the mobile. */
    private LoginActivity submitLogin(String mobile) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Drops the intent the login screen started on creation, so what the caller reads next
        // comes from submitting the form.
        started();
        ((EditText) login.findViewById(R.id.mobileno_login)).setText(mobile);
        ((EditText) login.findViewById(R.id.password_login)).setText("secret1");
        // Only clicks; the login reply arrives later, so callers wait for its toast themselves.
        login.findViewById(R.id.btnlogin).performClick();
        return login;
    }

    /** Launches the app again: the login screen forwards to home while a session is stored. */
    private LeftMenuActivity relaunch() {
        start(LoginActivity.class, new Intent());
        // started() yields the intent the login screen forwarded with, and that intent launches
        // home as a real launch would.
        return start(LeftMenuActivity.class, started());
    }

    private static SharedPreferences prefs(String name) {
        // Opens the named preference file of the Robolectric application, the same files the app
        // reads and writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void assertOpens(Class<?> type) {
        // Fails with the class's simple name when nothing was started, then compares the full
        // class name of the started component.
        Intent intent = started();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private static void tap(Activity home, int id) {
        home.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted before the test checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(Activity home, int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        // Resetting makes each toast readable once, so a later call cannot return the same toast
        // again.
        ShadowToast.reset();
        return text;
    }

    private static androidx.appcompat.app.AlertDialog dialog() {
        // The cast requires the latest dialog to be an AppCompat AlertDialog; a platform dialog
        // would fail here.
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int which) {
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        // Both dialog kinds put their message in android.R.id.message, so one lookup serves both.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void show(LeftMenuActivity home, Fragment fragment) {
        // commitNow places the fragment synchronously, so its views exist when the call returns.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.Relative_layout_for_fragments, fragment).commitNow();
    }

    private static String pageText(Activity home) {
        // Takes the first child of the fragment's root view, where the help, terms and about pages
        // hold their text.
        ViewGroup page = (ViewGroup) ((ViewGroup) home.findViewById(R.id.Relative_layout_for_fragments)).getChildAt(0);
        return ((TextView) page.getChildAt(0)).getText().toString();
    }

    @Test
    public void drawerHeaderShowsTheUserAndThePlanExpiry() throws Exception {
        // A 30-day plan gives a future end date; the header fills it only once the server's reply
        // arrives, hence the wait below.
        LeftMenuActivity home = home(account(30));
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("Asha Rao", ((TextView) nav.findViewById(R.id.txtname)).getText().toString());
        assertEquals("asha@example.com", ((TextView) nav.findViewById(R.id.txtemail)).getText().toString());
        TextView exp = nav.findViewById(R.id.enddate);
        idleUntil(() -> exp.getText().length() > 0, 10000);
        // The label is built from the account's stored EndDate string as it is.
        assertEquals("Account Exp : " + account.getString("EndDate"), exp.getText().toString());

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("GATEPASS", toolbar.getTitle().toString());
        // The navigation button has no ID, so every ImageButton child of the toolbar is clicked to
        // open the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Up to 20 steps of 50 ms each: idle the looper and call computeScroll to move the drawer
        // on, until it reports open.
        for (int frame = 0; frame < 20 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll(); // what each drawn frame does: the drawer slides on
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void homeShowsTheSliderAndItsTilesOpenTheirScreens() throws Exception {
        String mobile = account(30);
        gate();
        LeftMenuActivity home = home(mobile);
        // With a gate set up the flag ends as the empty string, while an account without gates
        // leaves "[]" in it.
        assertEquals("", HomeModifiedFragment.gateResponse);
        ViewGroup pager = home.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // Waits until the slider pager has children and every child's image has a drawable, so all
        // slide images have loaded.
        idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((ImageView) pager.getChildAt(i).findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image)).getDrawable() == null) return false;
            }
            return pager.getChildCount() > 0;
        }, 10000);
        ViewGroup dots = (ViewGroup) home.findViewById(com.daimajia.slider.library.R.id.default_center_bottom_indicator);
        // The indicator holds five dots, one per slide.
        assertEquals(5, dots.getChildCount());

        // With a gate and a live plan, each tile starts its screen directly, with no setup or
        // renew prompt first.
        tap(home, R.id.visitorentryfrag);
        assertOpens(VisitorListActivity.class);
        tap(home, R.id.visitorexitfrag);
        assertOpens(VisitorExitListActivity.class);
        tap(home, R.id.Dailyvisitorsfrag);
        assertOpens(DailyVisitorListActivity.class);
        tap(home, R.id.linfoodcourier);
        assertOpens(FoodcourierList.class);
        tap(home, R.id.reportsfragm);
        assertOpens(Reports.class);
        tap(home, R.id.setupfrag);
        assertOpens(Setting_Activities.class);
    }

    @Test
    public void drawerItemsOpenTheirScreensAndPages() throws Exception {
        String mobile = account(30);
        gate();
        LeftMenuActivity home = home(mobile);
        // Pairs of drawer item ID and the activity it must start, walked in order so each
        // started() sees only that item's intent.
        Object[][] screens = {{R.id.nav_vistor_entry, VisitorListActivity.class}, {R.id.nav_vistor_exit, VisitorExitListActivity.class},
                {R.id.nav_daily_visitor, DailyVisitorListActivity.class}, {R.id.nav_foodandcourier, FoodcourierList.class},
                {R.id.nav_reports, Reports.class}, {R.id.nav_usersss, Setting_Activities.class}, {R.id.renew_paymmm, Payment_Activity.class}};
        for (Object[] screen : screens) {
            select(home, (Integer) screen[0]);
            assertOpens((Class<?>) screen[1]);
        }
        // Help, terms and about stay on home: they swap the page and set the title instead of
        // starting an activity.
        select(home, R.id.nav_help);
        assertEquals("HELP", home.getTitle().toString());
        assertEquals(home.getString(R.string.help_text), pageText(home));
        select(home, R.id.nav_terms_conditions);
        assertEquals("TERMS AND CONDITIONS", home.getTitle().toString());
        assertEquals(home.getString(R.string.terms_text), pageText(home));
        select(home, R.id.nav_about_gatepass);
        assertEquals("ABOUT GATEPASS", home.getTitle().toString());
        assertEquals(home.getString(R.string.about_text), pageText(home));
        // Going back to home restores the title and the tile layout, found here by one of its
        // tiles.
        select(home, R.id.nav_home);
        assertEquals("GATEPASS", home.getTitle().toString());
        assertNotNull(home.findViewById(R.id.visitorentryfrag));
    }

    @Test
    public void withoutGatesTheOwnerIsSentToSetupFirst() throws Exception {
        // No gate() here, so the gate reply is the empty list "[]".
        LeftMenuActivity home = home(account(30));
        assertEquals("[]", HomeModifiedFragment.gateResponse);
        // These three tiles show the setup prompt, whose positive button opens the settings hub.
        for (int tile : new int[]{R.id.visitorentryfrag, R.id.Dailyvisitorsfrag, R.id.linfoodcourier}) {
            tap(home, tile);
            assertTrue(message(dialog()).startsWith(SETUP_FIRST));
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
            assertOpens(Setting_Activities.class);
        }
        // The exit tile does not prompt: it only toasts and starts nothing.
        tap(home, R.id.visitorexitfrag);
        assertEquals("Create Visitor Entry First", toast());
        assertNull(started());

        // From the drawer each of these items is first declined with the negative button, which
        // starts nothing, then selected again and accepted.
        for (int item : new int[]{R.id.nav_vistor_entry, R.id.nav_daily_visitor, R.id.nav_foodandcourier}) {
            select(home, item);
            assertTrue(message(dialog()).startsWith(SETUP_FIRST));
            press(dialog(), DialogInterface.BUTTON_NEGATIVE);
            assertNull(started());
            select(home, item);
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
            assertOpens(Setting_Activities.class);
        }
        select(home, R.id.nav_vistor_exit);
        assertEquals("Create Visitor Entry First", toast());
        assertNull(started());
    }

    /**
     * Visibility of eight drawer items in a fixed order (home, visitor entry, visitor exit, daily
     * visitor, reports, users, renew payment, food and courier), which the boolean arrays in the
     * tests follow.
     */
    private static boolean[] visible(Activity home) {
        Menu m = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        int[] ids = {R.id.nav_home, R.id.nav_vistor_entry, R.id.nav_vistor_exit, R.id.nav_daily_visitor, R.id.nav_reports,
                R.id.nav_usersss, R.id.renew_paymmm, R.id.nav_foodandcourier};
        boolean[] shown = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) shown[i] = m.findItem(ids[i]).isVisible();
        return shown;
    }

    @Test
    public void drawerItemsAndHomeTilesFollowTheRole() throws Exception {
        LeftMenuActivity owner = home(account(30));
        // The owner sees every item.
        assertTrue(Arrays.equals(new boolean[]{true, true, true, true, true, true, true, true}, visible(owner)));

        // Each new user is added while the previous one is still logged in; logout then clears the
        // session so home() can log the new one in.
        addUser("2", "9111111112");
        logout(owner);
        LeftMenuActivity guard = home("9111111112");
        // Role "2" loses reports and users in the drawer, and both the rp and sp views on home.
        assertTrue(Arrays.equals(new boolean[]{true, true, true, true, false, false, true, true}, visible(guard)));
        assertEquals(View.GONE, guard.findViewById(R.id.rp).getVisibility());
        assertEquals(View.GONE, guard.findViewById(R.id.sp).getVisibility());
        // There is no gate, so the entry tile prompts; for this role the positive button only
        // toasts "Contact Owner" and opens nothing.
        tap(guard, R.id.visitorentryfrag);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Contact Owner", toast());
        assertNull(started());

        addUser("8", "9111111118");
        logout(guard);
        LeftMenuActivity manager = home("9111111118");
        // Role "8" keeps reports where role "2" loses them: rp is visible, while users and sp stay
        // hidden.
        assertTrue(Arrays.equals(new boolean[]{true, true, true, true, true, false, true, true}, visible(manager)));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.rp).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.sp).getVisibility());

        addUser("4", "9111111114");
        logout(manager);
        LeftMenuActivity other = home("9111111114");
        // Role "4" keeps only renew payment and food and courier.
        assertTrue(Arrays.equals(new boolean[]{false, false, false, false, false, false, true, true}, visible(other)));
    }

    @Test
    public void anEndedPlanAsksToRenewOnEveryTile() throws Exception {
        String mobile = account(30);
        gate();
        // The plan is ended before login, and its end date is kept to compare with the header.
        endPlan();
        String ended = account.getString("EndDate");
        LeftMenuActivity home = home(mobile);
        // The owner still logs in with the success toast, and the drawer keeps every item.
        assertEquals("Login Success", toast());
        assertTrue(Arrays.equals(new boolean[]{true, true, true, true, true, true, true, true}, visible(home)));
        TextView exp = ((NavigationView) home.findViewById(R.id.nav_view)).findViewById(R.id.enddate);
        idleUntil(() -> exp.getText().length() > 0, 10000);
        assertEquals("Account Exp : " + ended, exp.getText().toString());

        int[] tiles = {R.id.visitorentryfrag, R.id.visitorexitfrag, R.id.Dailyvisitorsfrag, R.id.linfoodcourier, R.id.reportsfragm, R.id.setupfrag};
        // Every tile gives the renew toast instead of opening its screen.
        for (int tile : tiles) {
            tap(home, tile);
            assertEquals("Please Renew Your Plan", toast());
        }
        // home shown again (its gate since deleted) reads the status the last refresh blanked, then the server's
        server.store.table("gates").clear();
        HomeModifiedFragment.gateResponse = "?";
        // Blanking Refreshstatus lets the wait below see the new value the reloaded home stores.
        prefs("Refreshstatus").edit().putString("Refreshstatus", "").commit();
        select(home, R.id.nav_home);
        // Waits until the reloaded home has both the empty gate list and "2" stored in
        // Refreshstatus.
        idleUntil(() -> "[]".equals(HomeModifiedFragment.gateResponse) && "2".equals(prefs("Refreshstatus").getString("Refreshstatus", "")), 10000);
        for (int tile : new int[]{R.id.reportsfragm, R.id.setupfrag}) {
            tap(home, tile);
            assertEquals("Please Renew Your Plan", toast());
        }
        // With no gate the entry tile prompts first; accepting still ends in the renew toast and
        // starts nothing.
        tap(home, R.id.visitorentryfrag);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please Renew Your Plan", toast());
        assertNull(started());
    }

    @Test
    public void theStatusPollLogsOutAsItsCodeSays() throws Exception {
        String mobile = account(30);
        addUser("2", "9111111112");
        endPlan();
        // a guard of an ended plan is refused at login; the next launch opens home, which logs him out
        submitLogin("9111111112");
        // The refusal arrives as a toast after the login reply, and the login screen starts
        // nothing.
        idleUntil(() -> "Please Contact Your Owner to Renew Your Plan and then Login".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(started());
        LeftMenuActivity guard = relaunch();
        idleUntil(() -> "".equals(prefs("Accountstatus").getString("Accountstatus", null)), 10000);
        // the owner of an ended plan stays while the status is the one he logged in with
        submitLogin(mobile);
        idleUntil(() -> "Login Success".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The owner's home is started from the intent the login screen forwarded after success.
        LeftMenuActivity owner = start(LeftMenuActivity.class, started());
        idleUntil(() -> "".equals(prefs("Accountstatus").getString("Accountstatus", null)), 10000);
        // on the next launch the stored status has been blanked, so the same status logs him out
        LeftMenuActivity relaunched = relaunch();

        // Waits up to 25 s for both homes that should log out to finish; the home opened right
        // after the owner's login must keep running.
        idleUntil(() -> guard.isFinishing() && relaunched.isFinishing(), 25000);
        assertFalse(owner.isFinishing());
        assertOpens(LoginActivity.class);
        // Logging out removes the logged flag from the app's preferences.
        assertNull(prefs(LeftMenuActivity.MyPREFERENCES).getString("logged", null));
    }

    @Test
    public void aSecondBackPressExits() throws Exception {
        LeftMenuActivity home = home(account(30));
        // The first press only warns and keeps the activity.
        home.onBackPressed();
        assertEquals("Press Back again to Exit.", toast());
        assertFalse(home.isFinishing());
        // This security manager refuses exit and allows every other check, so a System.exit call
        // throws here instead of stopping the JVM.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(noExit);
        try {
            home.onBackPressed();
            // Reaching this line means the second press did not call System.exit.
            fail("the process did not exit");
        } catch (SecurityException e) {
            // The exit status must be 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager in finally keeps it away from later tests even when an
            // assertion fails.
            System.setSecurityManager(null);
        }
        // Before exiting, the activity finishes and starts the launcher home, recognised by the
        // HOME category of the started intent.
        assertTrue(home.isFinishing());
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void homeAsksForTheCameraAndLocation() throws Exception {
        // Logs in without home(), so the permission prompts raised when home starts are still
        // unread.
        login(account(30), "secret1");
        LeftMenuActivity home = start(LeftMenuActivity.class, new Intent());
        // Robolectric records a permission request as a started activity with the platform's
        // REQUEST_PERMISSIONS action.
        Intent prompt = shadowOf(home).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.getAction());
        assertEquals(Manifest.permission.CAMERA, prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // one prompt for camera and SMS: a request made while another is shown is cancelled
        assertTrue(Arrays.equals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECEIVE_SMS},
                prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // Location is asked for in a separate request and shows as the last requested permission.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aPushMessageShowsTheNotificationThatOpensHome() throws Exception {
        home(account(30));
        // Runs the messaging service's handler directly with a message built from an empty bundle.
        Robolectric.setupService(MyFirebaseMessaging.class).onMessageReceived(new RemoteMessage(new Bundle()));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted with ID 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Gatepass Notification", shadowOf(notification).getContentTitle().toString());
        assertEquals(R.drawable.notification, notification.getSmallIcon().getResId());
        // The channel ID must be set and the channel registered with the manager, which newer
        // platforms require before a notification is shown.
        assertNotNull(notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // Sending the content intent, as a tap does, must start the home activity.
        notification.contentIntent.send();
        Intent tap = started();
        assertEquals(LeftMenuActivity.class.getName(), tap.getComponent().getClassName());
        LeftMenuActivity home = start(LeftMenuActivity.class, tap);
        assertEquals("Asha Rao", ((TextView) home.findViewById(R.id.nav_view).findViewById(R.id.txtname)).getText().toString());
        assertNotNull(home.findViewById(R.id.visitorentryfrag));
    }

    /** Shows the older dashboard on home and waits until it has the gate list. */
    private static void dashboard(LeftMenuActivity home) throws Exception {
        Home_fragment dashboard = new Home_fragment();
        show(home, dashboard);
        // The fragment's private gateResponse is read by reflection; null means its gate request
        // has not answered yet.
        Field gates = Home_fragment.class.getDeclaredField("gateResponse");
        gates.setAccessible(true);
        idleUntil(() -> {
            try {
                return gates.get(dashboard) != null;
            } catch (IllegalAccessException e) {
                // A reflection failure becomes a test failure rather than a silent false.
                throw new AssertionError(e);
            }
        }, 10000);
    }

    @Test
    public void theOlderDashboardChecksRoleAndGates() throws Exception {
        LeftMenuActivity home = home(account(30));
        dashboard(home);
        // Without gates, entry and hosts toast the setup message and settings toasts a maintenance
        // notice, while exit and reports still open.
        tap(home, R.id.visitorentry);
        assertEquals("Please setup building and gates first", toast());
        tap(home, R.id.hosts);
        assertEquals("Please setup building and gates first", toast());
        tap(home, R.id.settings);
        assertEquals("under maintainance", toast());
        tap(home, R.id.visitorexit);
        assertOpens(VisitorExitListActivity.class);
        tap(home, R.id.reports);
        assertOpens(Reports.class);

        // Adds a gate and a role "2" user, then shows the older dashboard for that user.
        gate();
        addUser("2", "9111111112");
        logout(home);
        LeftMenuActivity guard = home("9111111112");
        dashboard(guard);
        tap(guard, R.id.visitorentry);
        assertOpens(VisitorListActivity.class);
        // For role "2" each of these tiles toasts "Access Denied" and starts nothing.
        for (int tile : new int[]{R.id.reports, R.id.setupaccount, R.id.hosts, R.id.users, R.id.usertypes, R.id.settings}) {
            tap(guard, tile);
            assertEquals("Access Denied", toast());
        }
        assertNull(started());
    }

    @Test
    public void theOlderDashboardOpensItsSetupTilesWhenItsSetupRequestsFail() throws Exception {
        LeftMenuActivity home = home(account(30));
        // Points Utils.SERVER_SETTING at local port 1, expected to refuse connections, so the
        // dashboard's requests fail.
        System.setProperty(Utils.SERVER_SETTING, "http://127.0.0.1:1/");
        ShadowToast.reset();
        // The failed requests end in the retry toast, after which the tiles start their screens
        // directly.
        show(home, new Home_fragment());
        idleUntil(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()), 10000);
        tap(home, R.id.visitorentry);
        assertOpens(VisitorListActivity.class);
        tap(home, R.id.setupgates);
        assertOpens(RetrieveGateActivity.class);
        tap(home, R.id.hosts);
        assertOpens(Retrieve_Host_Activity.class);
    }

    @Test
    public void theHostFragmentsShowTheHostForm() throws Exception {
        LeftMenuActivity home = home(account(30));
        // Both host fragments set the same title.
        show(home, new Setup_Hosts_fragment());
        assertEquals("SETUP HOSTS", home.getTitle().toString());
        assertNotNull(home.findViewById(R.id.hostnamee));

        show(home, new Hosts_fragment());
        assertEquals("SETUP HOSTS", home.getTitle().toString());
        // The button on Hosts_fragment asks with a platform dialog; its negative button opens the
        // host setup screen with Notification "0".
        tap(home, R.id.button);
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you Sure you want to Logout.", shadowOf(ask).getMessage().toString());
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        Intent host = started();
        assertEquals(Setup_hosts_Activity.class.getName(), host.getComponent().getClassName());
        assertEquals("0", host.getStringExtra("Notification"));

        tap(home, R.id.button);
        // The positive button finishes this activity and starts a new home activity.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        assertOpens(LeftMenuActivity.class);
    }
}
