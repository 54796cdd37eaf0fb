/*
 * Requests password help for a mobile number by posting it to api/PasswordHelp. The button reads
 * both fields, creates utils and then calls PassWordHelp, which shows a cancelable progress dialog
 * and queues the request on Utils.queue. parseLogincall opens NewAlertDialog with the number when
 * the code is "1" and shows a toast when it is "0". The response listener dismisses the dialog
 * after parsing whatever the outcome.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Password_help_Activity extends Activity {
    EditText mobilenum, customercode;
    Utils utils;
    StringRequest stringRequest;
    ProgressDialog pdialog = null;
    private AwesomeValidation awesomeValidation;
    String mobilenumstr, customercodestr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_help_);

        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        Button button = (Button) findViewById(R.id.button);
        mobilenum = (EditText) findViewById(R.id.passhelpmobilenum);
        customercode = (EditText) findViewById(R.id.passhelpcustomercode);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed at click time, so " 9876543210 " is sent as
                // "9876543210".
                mobilenumstr = mobilenum.getText().toString().trim();
                customercodestr = customercode.getText().toString().trim();
                // utils must exist before PassWordHelp, which reads BASE_URL_SERVER from it to
                // build the URL.
                utils = new Utils(Password_help_Activity.this);
                PassWordHelp();

            }
        });
    }

    public void PassWordHelp() {
        pdialog = ProgressDialog.show(Password_help_Activity.this, "", "Please wait...", true);
        // Being cancelable, the dialog can be dismissed with back while the request is still
        // pending.
        pdialog.setCancelable(true);
        stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/PasswordHelp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parseLogincall(response);
                        // This dismiss also covers replies that fail to parse or carry a code
                        // other than "0" or "1", which parseLogincall leaves open.
                        pdialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdialog.dismiss();
                        utils.setToast(Password_help_Activity.this, "Please try again");

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only the mobile number is sent; the customer code read on click is not part of
                // the request.
                params.put("Mobile", mobilenumstr);
                Log.e("Password Help : ", "getParams: " + params);
                return params;
            }
        };
        RequestQueue rq = Utils.queue(this);
        rq.add(stringRequest);
    }

    public void parseLogincall(String response) {

        JSONObject jsonObject;

        try {
            stringRequest.setShouldCache(false);
            jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("message");
            // The number is forwarded as mobnum with type passhelpotpsent so the dialog screen can
            // tell what it follows.
            if (code.equals("1")) {
                pdialog.dismiss();
                Intent intent = new Intent(Password_help_Activity.this, NewAlertDialog.class);
                intent.putExtra("mobnum", mobilenumstr);
                intent.putExtra("type", "passhelpotpsent");
                intent.putExtra("text", "OTP sent Successfully on Registered mobile");
                startActivity(intent);
            }

            Log.e("Code : ", code);
            Log.e("Code : ", message);
            // Code "0" means the number is not registered; the toast asks for a registered one.
            if (code.equalsIgnoreCase("0")) {
                utils.setToast(Password_help_Activity.this, "Please enter registered mobile number");
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
            }
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }
}
