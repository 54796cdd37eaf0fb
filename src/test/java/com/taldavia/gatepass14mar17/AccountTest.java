package com.taldavia.gatepass14mar17;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.Activity.AccountSetupPop;
import com.taldavia.gatepass14mar17.Activity.Account_Setup_Activity;
import com.taldavia.gatepass14mar17.Activity.LeftMenuActivity;
import com.taldavia.gatepass14mar17.Activity.LoginActivity;
import com.taldavia.gatepass14mar17.Activity.NewAlertDialog;
import com.taldavia.gatepass14mar17.Activity.RegistrationOtpActivity;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    @Test
    public void registeredOwnerConfirmsTheOtpAndLogsIn() throws Exception {
        Account_Setup_Activity setup = start(Account_Setup_Activity.class, new Intent());
        ((EditText) setup.findViewById(R.id.edtName)).setText("Asha Rao");
        ((EditText) setup.findViewById(R.id.edtemailid)).setText("asha@example.com");
        ((EditText) setup.findViewById(R.id.edtmobno)).setText("9876543210");
        ((EditText) setup.findViewById(R.id.edtpasswrd)).setText("secret1");
        setup.findViewById(R.id.b).performClick();
        RegistrationOtpActivity otp = start(RegistrationOtpActivity.class, awaitStarted(setup));

        Matcher sms = Pattern.compile("\\d{6}").matcher(server.outbox.last("9876543210").text);
        assertTrue(sms.find());
        ((EditText) otp.findViewById(R.id.edtotp)).setText(sms.group());
        otp.findViewById(R.id.btnotpsubmit).performClick();
        AccountSetupPop pop = start(AccountSetupPop.class, awaitStarted(otp));
        assertTrue(((TextView) pop.findViewById(R.id.textViewpop)).getText().toString().contains("GP"));

        LeftMenuActivity home = login("9876543210", "secret1");
        TextView name = home.findViewById(R.id.nav_view).findViewById(R.id.txtname);
        TextView email = home.findViewById(R.id.nav_view).findViewById(R.id.txtemail);
        assertEquals("Asha Rao", name.getText().toString());
        assertEquals("asha@example.com", email.getText().toString());
    }

    @Test
    public void wrongPasswordShowsInvalidPassword() throws Exception {
        owner("9876543210", "secret1", 30);
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.mobileno_login)).setText("9876543210");
        ((EditText) login.findViewById(R.id.password_login)).setText("wrong1");
        login.findViewById(R.id.btnlogin).performClick();
        NewAlertDialog alert = start(NewAlertDialog.class, awaitStarted(login));
        assertEquals("InvalidPassword", ((TextView) alert.findViewById(R.id.alettextview)).getText().toString());
    }

    @Test
    public void invalidMobileIsRefusedBeforeAnyRequest() throws Exception {
        owner("9876543210", "secret1", 30);
        LoginActivity login = start(LoginActivity.class, new Intent());
        EditText mobile = login.findViewById(R.id.mobileno_login);
        mobile.setText("12345");
        ((EditText) login.findViewById(R.id.password_login)).setText("secret1");
        login.findViewById(R.id.btnlogin).performClick();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(mobile.getError());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
