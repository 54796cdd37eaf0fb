/*
 * Completes a password reset: the user enters the OTP for the mobile number passed in as the
 * "mobnum" extra, plus a new password typed twice. After local length checks, PasswordGenerate
 * posts the four values to the ResetPassword endpoint, and parseLogincall reads the reply's code
 * to choose the next screen or message. utils is created in the click handler and must exist
 * before PasswordGenerate and parseLogincall run, since both use it.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateNewPassword extends AppCompatActivity {

    Button generatepassbtn;
    /**
     * Trimmed copies of the input fields, read by getParams when Volley builds the request body.
     */
    String mobilenumstr, otpstr, newpassstr, confirmpassstr;
    TextInputEditText otp, newpass, confirmpass;

    StringRequest stringRequest;
    ProgressDialog pdialog = null;
    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_new_password);
        mobilenumstr = getIntent().getStringExtra("mobnum");
        otp =(TextInputEditText) findViewById(R.id.passhelpotp);
        newpass =(TextInputEditText) findViewById(R.id.passhelpnewmobilenum);
        confirmpass =(TextInputEditText) findViewById(R.id.passhelpconfirmpass);

        generatepassbtn =(Button) findViewById(R.id.generatepassbtn);
        generatepassbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              otpstr =  otp.getText().toString().trim();
              newpassstr =  newpass.getText().toString().trim();
              confirmpassstr =  confirmpass.getText().toString().trim();
                utils= new Utils(GenerateNewPassword.this);

                // The three length tests together require exactly 6 characters. They use the
                // untrimmed text while trimmed values are sent, so " 12345" passes as 6 characters
                // but sends "12345".
                if (otp.getText().toString().length() == 0 || otp.getText().toString().length() > 6 || otp.getText().toString().length() < 6) {
                    otp.setError("Invalid Otp");

                } else if (newpass.getText().toString().length() == 0 || newpass.getText().toString().length() < 5) {
                    newpass.setError("minimum 5 characters required");

                } else if (confirmpass.getText().toString().length() == 0 || confirmpass.getText().toString().length() < 5) {
                    confirmpass.setError("minimum 5 characters required");
                }
                else {
                    PasswordGenerate();
                }

            }
        });
    }



    /**
     * Shows a cancelable wait dialog and posts the reset form; the reply is handled by
     * parseLogincall.
     */
    public void PasswordGenerate() {
        pdialog = ProgressDialog.show(GenerateNewPassword.this, "", "Please wait...", true);
        pdialog.setCancelable(true);

        stringRequest = new StringRequest(Request.Method.POST,
                utils.BASE_URL_SERVER+ "api/ResetPassword",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);

                        // Runs before the empty checks below; an empty or non-object body makes
                        // JSONObject throw, which parseLogincall catches and prints.
                        parseLogincall(response);

                        // For "", "[]" or "null" a 30-second timeout policy is set on the request;
                        // the dialog is closed in every case.
                        if (response.equalsIgnoreCase("") || response.equalsIgnoreCase("[]") || response.equalsIgnoreCase("null")) {
                            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000,
                                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                            stringRequest.setRetryPolicy(retryPolicy);
                        }


                        pdialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any error whose text is not "null" gets a 30-second timeout policy on the
                // request. The dialog is closed and a retry toast is shown in all cases.
                if (!error.toString().equals("null")) {
                    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    stringRequest.setRetryPolicy(retryPolicy);
                }
                pdialog.dismiss();
                Toast.makeText(GenerateNewPassword.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields in the POST body; all four values come from the fields set
                // in onCreate and the click handler.
                Map<String, String> params = new HashMap<String, String>();
                params.put("OTPCode", otpstr);
                params.put("ReEnterPass", confirmpassstr);
                params.put("NewPass", newpassstr);
                params.put("Mobile", mobilenumstr);
                Log.e("Password Help : ", "getParams: Mobile=" + mobilenumstr);
                return params;
            }
        };

        RequestQueue mRequestQueue = Volley.newRequestQueue(GenerateNewPassword.this);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Reads "code" and "message" from the reply; if either is missing, JSONException is thrown and
     * nothing else happens. The codes are tested one after another: "1" opens the success alert,
     * "0" returns to Password_help_pop_activity with the same number, and "2" and "3" show toasts.
     * Any other code is only logged.
     */
    public void parseLogincall(String response) {
        try {
            stringRequest.setShouldCache(false);

            JSONObject jsonObject = new JSONObject(response);

            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("message");
            if (code.equals("1")) {
                pdialog.dismiss();
                // Passes the number, an alert type and the text for NewAlertDialog to show.
                Intent alert = new Intent(GenerateNewPassword.this, NewAlertDialog.class);
                alert.putExtra("mm", mobilenumstr);
                alert.putExtra("type", "passwordResetsuccesssful");
                alert.putExtra("text", "Password Successfully saved");
                startActivity(alert);
            }
            Log.e("Code : ", code);
            Log.e("Code : ", msg);
            if (code.equalsIgnoreCase("0")) {

                startActivity(new Intent(GenerateNewPassword.this, Password_help_pop_activity.class).putExtra("mobnum", mobilenumstr));
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }

            }

            if (code.equals("2")) {
                utils.setToast(GenerateNewPassword.this, "Failed to Save New Password");
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
            }

            if (code.equals("3")) {
                utils.setToast(GenerateNewPassword.this, "New Password & Confirm Password are not matched");
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
