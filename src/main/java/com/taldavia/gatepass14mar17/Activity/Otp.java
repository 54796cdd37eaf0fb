/*
 * Shows the OTP screen and keeps its input field in a static so recivedSms can fill it with a
 * message; any exception from setText, such as a null field before onCreate has run, is swallowed.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.taldavia.gatepass14mar17.R;

public class Otp extends Activity {
    static EditText OtpNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp);

        OtpNumber = (EditText) findViewById(R.id.txtName);
    }

    public void recivedSms(String message)
    {
        try
        {
            OtpNumber.setText(message);

        }
        catch (Exception e)
        {}
    }
}
