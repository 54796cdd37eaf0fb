/*
 * Drives the account screens end to end under Robolectric, against the in-process GatePassServer
 * held in server. The tests cover registration confirmed by an SMS code, local checks on login and
 * registration fields, the alert or toast for each login outcome, plan expiry, a forced app
 * update, password reset and logout. Each test types into EditTexts and clicks a button, then
 * waits for the asynchronous reply through awaitStarted, awaitToast or idleUntil before asserting.
 * A chained screen is followed by taking the Intent the previous activity started and launching it
 * with start. Server state is read back through the server.store tables and the SMS outbox.
 */
package com.taldavia.gatepass14mar17;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.Activity.AccountSetupPop;
import com.taldavia.gatepass14mar17.Activity.Account_Setup_Activity;
import com.taldavia.gatepass14mar17.Activity.CreatevustnumActivity;
import com.taldavia.gatepass14mar17.Activity.GenerateNewPassword;
import com.taldavia.gatepass14mar17.Activity.LeftMenuActivity;
import com.taldavia.gatepass14mar17.Activity.LogOutActivity;
import com.taldavia.gatepass14mar17.Activity.LoginActivity;
import com.taldavia.gatepass14mar17.Activity.NewAlertDialog;
import com.taldavia.gatepass14mar17.Activity.Otp;
import com.taldavia.gatepass14mar17.Activity.Password_help_Activity;
import com.taldavia.gatepass14mar17.Activity.Password_help_pop_activity;
import com.taldavia.gatepass14mar17.Activity.RegistrationOtpActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.GatePassServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    @Test
    public void registeredOwnerConfirmsTheOtpAndLogsIn() throws Exception {
        // register only clicks submit. awaitStarted(setup) waits for the Intent the activity
        // starts once the server replies, and start launches the OTP screen from it.
        Account_Setup_Activity setup = register("Asha Rao", "asha@example.com", "9876543210", "secret1");
        RegistrationOtpActivity otp = start(RegistrationOtpActivity.class, awaitStarted(setup));

        // The code is read from the server's outbox for this mobile, so the test follows whatever
        // code the server generated.
        type(otp, R.id.edtotp, sms("9876543210"));
        otp.findViewById(R.id.btnotpsubmit).performClick();
        AccountSetupPop pop = start(AccountSetupPop.class, awaitStarted(otp));
        assertEquals("Registration Successful", ShadowToast.getTextOfLatestToast());
        // Confirming the OTP sets the account's Plan to Trial, which is how the new row is found;
        // the popup must show that row's CustomerCode.
        JSONObject account = server.store.find("accounts", "Plan", "Trial");
        assertEquals(account.getString("CustomerCode"), text(pop, R.id.textViewpop));
        pop.findViewById(R.id.okbtn).performClick();
        next(pop, LoginActivity.class);

        // Logging in with the just-registered credentials fills the drawer header with the name
        // and e-mail given at registration.
        LeftMenuActivity home = login("9876543210", "secret1");
        TextView name = home.findViewById(R.id.nav_view).findViewById(R.id.txtname);
        TextView email = home.findViewById(R.id.nav_view).findViewById(R.id.txtemail);
        assertEquals("Asha Rao", name.getText().toString());
        assertEquals("asha@example.com", email.getText().toString());
    }

    @Test
    public void registrationRefusesInvalidFieldsBeforeAnyRequest() throws Exception {
        // Each bad field fails its own rule: A..B fails the name, asha@ fails the e-mail, and
        // 12345 has five digits where ten are needed. One click sets all three errors.
        Account_Setup_Activity setup = register("A..B", "asha@", "12345", "secret1");
        assertEquals("Enter a valid name", ((EditText) setup.findViewById(R.id.edtName)).getError().toString());
        assertEquals("Enter a valid e-mail address", ((EditText) setup.findViewById(R.id.edtemailid)).getError().toString());
        assertEquals("Enter a valid 10-digit mobile number", ((EditText) setup.findViewById(R.id.edtmobno)).getError().toString());

        // A. Kumar passes the name rule where A..B failed; abc has three characters, under the
        // five the password needs.
        setup = register("A. Kumar", "asha@example.com", "9876543210", "abc");
        assertNull(((EditText) setup.findViewById(R.id.edtmobno)).getError());
        assertEquals("minimum 5 characters required", ((EditText) setup.findViewById(R.id.edtpasswrd)).getError().toString());
        // No dialog and an empty users table show the refusal happened locally, before any
        // request.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.store.table("users").isEmpty());
    }

    @Test
    public void knownMobileOrEmailIsAlreadyRegisteredAndAWrongOtpIsRefused() throws Exception {
        // owner seeds an account holder for this mobile; with 30 as the last argument, login
        // succeeds in the other tests.
        owner("9876543210", "secret1", 30);
        // The first pair reuses the owner's mobile with a new e-mail, and the second pairs a new
        // mobile with an e-mail the server already has. Both must be refused.
        for (String[] fields : new String[][]{{"asha@other.com", "9876543210"}, {"asha@example.com", "8876543210"}}) {
            Account_Setup_Activity setup = register("Ravi", fields[0], fields[1], "secret2");
            NewAlertDialog alert = start(NewAlertDialog.class, awaitStarted(setup));
            assertEquals("Mobile no or email is Already Registered. Please Login", text(alert, R.id.alettextview));
            alert.findViewById(R.id.customalertbtn).performClick();
            next(alert, LoginActivity.class);
        }
        // Neither refused attempt adds a user.
        assertEquals(1, server.store.table("users").size());

        // A fresh mobile and e-mail get past the duplicate check to the OTP screen.
        Account_Setup_Activity setup = register("Ravi", "ravi@example.com", "8876543210", "secret2");
        RegistrationOtpActivity otp = start(RegistrationOtpActivity.class, awaitStarted(setup));
        String code = sms("8876543210");
        // Picks a code that cannot equal the sent one: 654321 if the SMS said 123456, otherwise
        // 123456.
        type(otp, R.id.edtotp, code.equals("123456") ? "654321" : "123456");
        otp.findViewById(R.id.btnotpsubmit).performClick();
        awaitToast("Invalid Otp");
        // A wrong code opens no screen.
        assertNull(started());
        // The user row already exists, but its account's Plan stays the empty string until the
        // code is confirmed, so this mobile still cannot log in.
        JSONObject ravi = server.store.find("users", "Mobile", "8876543210");
        assertEquals("", server.store.find("accounts", "AccountID", ravi.getString("AccountID")).getString("Plan"));
        awaitAlert(submitLogin("8876543210", "secret2"), "Mobileno does not Exist Please Register OR Contact your owner");
    }

    @Test
    public void wrongPasswordShowsInvalidPassword() throws Exception {
        owner("9876543210", "secret1", 30);
        // The server's wording InvalidPassword is shown verbatim in the alert.
        NewAlertDialog alert = awaitAlert(submitLogin("9876543210", "wrong1"), "InvalidPassword");
        alert.findViewById(R.id.customalertbtn).performClick();
        // Dismissing the alert reopens login with the mobile number still filled in.
        LoginActivity again = next(alert, LoginActivity.class);
        assertEquals("9876543210", text(again, R.id.mobileno_login));
    }

    @Test
    public void invalidMobileIsRefusedBeforeAnyRequest() throws Exception {
        owner("9876543210", "secret1", 30);
        LoginActivity login = start(LoginActivity.class, new Intent());
        EditText mobile = login.findViewById(R.id.mobileno_login);
        // Five digits, short of the ten the mobile rule requires.
        mobile.setText("12345");
        ((EditText) login.findViewById(R.id.password_login)).setText("secret1");
        login.findViewById(R.id.btnlogin).performClick();
        // The pause and idle give any background request time to start and deliver, so a null from
        // started() means none was made.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(mobile.getError());
        assertNull(started());
    }

    @Test
    public void loginRefusesAShortPasswordAndShowsThePasswordOnRequest() throws Exception {
        // No owner is seeded because the short password is refused before the server is asked.
        LoginActivity login = start(LoginActivity.class, new Intent());
        EditText password = login.findViewById(R.id.password_login);
        CheckBox show = login.findViewById(R.id.cbShowPwd);
        type(login, R.id.mobileno_login, "9876543210");
        password.setText("abc");
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("minimum 5 characters required", password.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // Checking the box removes the PasswordTransformationMethod so the text shows; unchecking
        // puts it back.
        show.setChecked(true);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        show.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void correctedPasswordLogsInThroughTheButtonAfterAShortOneWasRefused() throws Exception {
        owner("9876543210", "secret1", 30);
        LoginActivity login = submitLogin("9876543210", "abc");
        assertEquals("minimum 5 characters required", ((EditText) login.findViewById(R.id.password_login)).getError().toString());
        type(login, R.id.password_login, "secret1");
        // The earlier refusal must not leave the button disabled; the second click reaches the
        // home screen.
        assertTrue(login.findViewById(R.id.btnlogin).isClickable());
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals(LeftMenuActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    @Test
    public void endedFreeTrialAsksForANewPlan() throws Exception {
        // With -1 the owner's plan is already over; without any Plan change, the server reports an
        // ended free trial.
        owner("9876543210", "secret1", -1);
        NewAlertDialog alert = awaitAlert(submitLogin("9876543210", "secret1"),
                "Your free trial period expired, Please purchase new plan to enjoy services");
        alert.findViewById(R.id.customalertbtn).performClick();
        next(alert, LoginActivity.class);
        // No logged key in MyPrefs means the refused login saved no session.
        assertFalse(prefs("MyPrefs").contains("logged"));
    }

    @Test
    public void endedPaidPlanLetsTheOwnerInButNotAGuard() throws Exception {
        JSONObject owner = owner("9876543210", "secret1", -1);
        // Marking the plan Paid moves the ended-plan case from the trial message to the owner and
        // guard split below.
        server.store.find("accounts", "AccountID", owner.getString("AccountID")).put("Plan", "Paid");
        // Adds a guard directly to the store, with RoleID 2, the owner's AccountID and the next
        // free ID from newId.
        server.store.table("users").add(GatePassServer.json("ID", server.store.newId("users", "ID"),
                "AccountID", owner.getString("AccountID"), "RoleID", "2", "Name", "Guard", "Email", "g@example.com",
                "Mobile", "8876543210", "Password", "guard1"));

        // The guard is told to ask the owner to renew and stays on the login screen.
        LoginActivity login = submitLogin("8876543210", "guard1");
        awaitToast("Please Contact Your Owner to Renew Your Plan and then Login");
        assertNull(started());

        // The owner of the same ended Paid plan still logs in.
        login = submitLogin("9876543210", "secret1");
        awaitToast("Login Success");
        assertEquals(LeftMenuActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        // That login stores 2 under the Accountstatus key in the Accountstatus preferences file.
        assertEquals("2", prefs("Accountstatus").getString("Accountstatus", null));
    }

    @Test
    public void oldAppVersionMustBeUpdatedFromTheStore() throws Exception {
        owner("9876543210", "secret1", 30);
        // Raising gatepass.requiredVersion to 1.1 makes this build count as out of date.
        System.setProperty("gatepass.requiredVersion", "1.1");
        try {
            LoginActivity login = submitLogin("9876543210", "secret1");
            // A ProgressDialog is also an AlertDialog and can be the latest while the request
            // runs, so the wait skips it until the real alert appears.
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Update Required", shadowOf(dialog).getTitle().toString());
            assertEquals("Please update to continue using application", shadowOf(dialog).getMessage().toString());
            // The positive button must open an ACTION_VIEW Intent whose id query parameter is the
            // app's package.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("com.taldavia.gatepass14mar17", store.getData().getQueryParameter("id"));
            assertFalse(prefs("MyPrefs").contains("logged"));
        } finally {
            // Clearing the property in finally keeps the raised version from leaking into later
            // tests.
            System.clearProperty("gatepass.requiredVersion");
        }
    }

    @Test
    public void secondLaunchGoesStraightToTheHomeScreen() throws Exception {
        owner("9876543210", "secret1", 30);
        login("9876543210", "secret1");
        // The first login saved the session, so a new LoginActivity forwards straight to
        // LeftMenuActivity.
        LoginActivity launch = start(LoginActivity.class, new Intent());
        next(launch, LeftMenuActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsOtp() throws Exception {
        owner("9876543210", "secret1", 30);
        LoginActivity login = start(LoginActivity.class, new Intent());
        // passwordhelp is the forgotten-password link on the login screen.
        login.findViewById(R.id.passwordhelp).performClick();
        Password_help_Activity help = next(login, Password_help_Activity.class);
        type(help, R.id.passhelpmobilenum, "9876543210");
        help.findViewById(R.id.button).performClick();
        NewAlertDialog sent = start(NewAlertDialog.class, awaitStarted(help));
        assertEquals("OTP sent Successfully on Registered mobile", text(sent, R.id.alettextview));
        sent.findViewById(R.id.customalertbtn).performClick();
        GenerateNewPassword reset = next(sent, GenerateNewPassword.class);

        // The OTP comes from the reset SMS sent to this mobile.
        resetWith(reset, sms("9876543210"), "newpass1", "newpass1");
        NewAlertDialog saved = start(NewAlertDialog.class, awaitStarted(reset));
        assertEquals("Password Successfully saved", text(saved, R.id.alettextview));
        saved.findViewById(R.id.customalertbtn).performClick();
        assertEquals("9876543210", text(next(saved, LoginActivity.class), R.id.mobileno_login));

        // Afterwards the old password is refused and the new one works.
        awaitAlert(submitLogin("9876543210", "secret1"), "InvalidPassword");
        login("9876543210", "newpass1");
    }

    @Test
    public void passwordResetRefusesBadInputAndRetriesAWrongOtp() throws Exception {
        owner("9876543210", "secret1", 30);
        Password_help_Activity help = start(Password_help_Activity.class, new Intent());
        // A mobile with no user gets a toast and no screen change.
        type(help, R.id.passhelpmobilenum, "8876543210");
        help.findViewById(R.id.button).performClick();
        awaitToast("Please enter registered mobile number");
        assertNull(started());

        type(help, R.id.passhelpmobilenum, "9876543210");
        help.findViewById(R.id.button).performClick();
        NewAlertDialog sent = start(NewAlertDialog.class, awaitStarted(help));
        sent.findViewById(R.id.customalertbtn).performClick();
        GenerateNewPassword reset = next(sent, GenerateNewPassword.class);
        // The one sent code is kept and reused below, so the test also proves wrong attempts do
        // not spend it.
        String otp = sms("9876543210");
        // 12345 has five digits and is refused on the field before reaching the server.
        resetWith(reset, "12345", "newpass1", "newpass1");
        assertEquals("Invalid Otp", ((EditText) reset.findViewById(R.id.passhelpotp)).getError().toString());
        // new is under five characters, so the new-password field gets the error.
        resetWith(reset, otp, "new", "newpass1");
        assertEquals("minimum 5 characters required", ((EditText) reset.findViewById(R.id.passhelpnewmobilenum)).getError().toString());

        // Mismatched new and confirm values are refused with a toast.
        resetWith(reset, otp, "newpass1", "newpass2");
        awaitToast("New Password & Confirm Password are not matched");
        // A well-formed but wrong six-digit code reaches the server. The server refuses it, leaves
        // the password unchanged and opens Password_help_pop_activity.
        resetWith(reset, otp.equals("123456") ? "654321" : "123456", "newpass1", "newpass1");
        Password_help_pop_activity pop = start(Password_help_pop_activity.class, awaitStarted(reset));
        assertEquals("secret1", server.store.find("users", "Mobile", "9876543210").getString("Password"));

        // Retrying from the popup gives a fresh reset screen, where the original code still
        // succeeds.
        pop.findViewById(R.id.btn_passHelp).performClick();
        GenerateNewPassword retry = next(pop, GenerateNewPassword.class);
        resetWith(retry, otp, "newpass1", "newpass1");
        assertEquals(NewAlertDialog.class.getName(), awaitStarted(retry).getComponent().getClassName());
        assertEquals("newpass1", server.store.find("users", "Mobile", "9876543210").getString("Password"));
    }

    @Test
    public void passwordHelpSaysSoWhenTheServerCannotBeReached() throws Exception {
        Password_help_Activity help = start(Password_help_Activity.class, new Intent());
        // Stopping the server after the screen opened makes the request fail.
        server.stop();
        type(help, R.id.passhelpmobilenum, "9876543210");
        help.findViewById(R.id.button).performClick();
        awaitToast("Please try again");
        // The progress dialog must be dismissed once the failure toast shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(started());
    }

    @Test
    public void logoutFromTheOptionsMenuShowsLoginAgain() throws Exception {
        owner("9876543210", "secret1", 30);
        LeftMenuActivity home = login("9876543210", "secret1");
        // Clearing earlier starts leaves only what the logout starts for next and started() to
        // see.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).clickMenuItem(R.id.logout);
        // The logout menu item opens an appcompat confirmation dialog, and its positive button
        // ends the session.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Home finishes, the logged key is removed, and LoginActivity is the only screen started.
        assertTrue(home.isFinishing());
        assertFalse(prefs("MyPrefs").contains("logged"));
        LoginActivity login = next(home, LoginActivity.class);
        assertNull(started());
    }

    @Test
    public void logOutDialogEndsTheSession() throws Exception {
        owner("9876543210", "secret1", 30);
        LeftMenuActivity home = login("9876543210", "secret1");
        shadowOf(home).clearNextStartedActivities();
        // The same confirmation can be shown by the LogOutActivity dialog fragment directly.
        new LogOutActivity().show(home.getSupportFragmentManager(), "logout");
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog = null;
        // Other dialogs may have been shown earlier in the test, so the loop keeps the last
        // appcompat AlertDialog among them.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof androidx.appcompat.app.AlertDialog) dialog = (androidx.appcompat.app.AlertDialog) shown;
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        LoginActivity login = next(home, LoginActivity.class);
        assertNull(started());
        assertFalse(prefs("MyPrefs").contains("logged"));
    }

    @Test
    public void customerCodeScreenShowsTheStoredCodeAndOtpScreenTakesTheSms() throws Exception {
        // The screen reads the code from the sharedPrefName file under key c, so the code is
        // stored before start.
        prefs("sharedPrefName").edit().putString("c", "GP10001").commit();
        CreatevustnumActivity code = start(CreatevustnumActivity.class, new Intent());
        assertEquals("GP10001", text(code, R.id.editText));
        code.findViewById(R.id.buttoncreate).performClick();
        next(code, LoginActivity.class);
        // Pressing the button returns to login and toasts the code.
        assertEquals("Customer Code is GP10001", ShadowToast.getTextOfLatestToast());

        Otp otp = start(Otp.class, new Intent());
        // The test calls recivedSms directly in place of a real SMS, and the code lands in
        // txtName.
        otp.recivedSms("482913");
        assertEquals("482913", text(otp, R.id.txtName));
    }

    /**
     * Starts a fresh setup screen on each call, fills all four fields and submits through the b
     * button without waiting; callers await the reply.
     */
    private Account_Setup_Activity register(String name, String email, String mobile, String password) {
        Account_Setup_Activity setup = start(Account_Setup_Activity.class, new Intent());
        type(setup, R.id.edtName, name);
        type(setup, R.id.edtemailid, email);
        type(setup, R.id.edtmobno, mobile);
        type(setup, R.id.edtpasswrd, password);
        setup.findViewById(R.id.b).performClick();
        return setup;
    }

    /**
     * Same pattern for login: a fresh screen, both fields filled, one click and no waiting.
     */
    private LoginActivity submitLogin(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.mobileno_login, mobile);
        type(login, R.id.password_login, password);
        login.findViewById(R.id.btnlogin).performClick();
        return login;
    }

    /**
     * Waits for the screen that from starts, opens it as NewAlertDialog and checks its message.
     */
    private NewAlertDialog awaitAlert(Activity from, String text) throws InterruptedException {
        NewAlertDialog alert = start(NewAlertDialog.class, awaitStarted(from));
        assertEquals(text, text(alert, R.id.alettextview));
        return alert;
    }

    /**
     * Fills the OTP, new password and confirm password in that order, then submits.
     */
    private static void resetWith(GenerateNewPassword reset, String otp, String newPass, String confirm) {
        type(reset, R.id.passhelpotp, otp);
        type(reset, R.id.passhelpnewmobilenum, newPass);
        type(reset, R.id.passhelpconfirmpass, confirm);
        reset.findViewById(R.id.generatepassbtn).performClick();
    }

    /** The six-digit code of the last SMS the server sent to the mobile. */
    private String sms(String mobile) {
        // find takes the first run of six digits, so an SMS reading Your OTP is 482913 yields
        // 482913. A longer digit run earlier in the text would yield its first six digits instead.
        Matcher code = Pattern.compile("\\d{6}").matcher(server.outbox.last(mobile).text);
        // When the text has no six digits, the test fails here rather than returning null.
        assertTrue(code.find());
        return code.group();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a matching toast that was shown earlier and is
        // still the latest satisfies the wait at once.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static android.content.SharedPreferences prefs(String name) {
        // Reads the same private preferences file the app writes, through the Robolectric
        // application.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The view must be an EditText; any other type throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * EditText extends TextView, so this reads entered text as well as labels.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
