/*
 * Verifies a registration OTP. The entered code is posted along with the ID and account ID held in
 * the sharedPrefName preferences, and a successful reply stores the returned account details and
 * opens AccountSetupPop. onCreate loads the two stored IDs once, and AccountSetup shows a progress
 * dialog and sends the request. parseLogincall then reads the reply and reaches back to the
 * request through the stringRequest field that AccountSetup assigned last.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationOtpActivity extends AppCompatActivity {
    Utils utils;
    EditText edtotp;
    ProgressDialog pdialog;
    String AccountID;
    String ID;
    /**
     * Kept as a field so parseLogincall can turn off caching on it; it holds the request from the
     * most recent submit.
     */
    StringRequest stringRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        utils=new Utils(this);
        edtotp=(EditText)findViewById(R.id.edtotp);
        // ID and AccountID both come from the sharedPrefName file; either is null if never stored
        // and goes into the form that way.
        SharedPreferences prefs = getSharedPreferences("sharedPrefName", MODE_PRIVATE);
        AccountID = prefs.getString("accountid", null);

        SharedPreferences prefs1 = this.getSharedPreferences("sharedPrefName", MODE_PRIVATE);
        ID= prefs1.getString("ID",null);

        findViewById(R.id.btnotpsubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              AccountSetup();

            }
        });


    }
    // Sends the entered OTP for verification
    public void AccountSetup()
    {
        pdialog = ProgressDialog.show(this, "", "Please wait...", true);

         // Captured at tap time and sent as typed, with no trimming or empty check.
         final String OTP = edtotp.getText().toString();


        stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER+"api/AccountOwnerDataSendOTP",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // parseLogincall runs before this dismiss, and on code 1 it has already
                        // dismissed the dialog itself.
                        parseLogincall(response);
                        pdialog.dismiss();
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(RegistrationOtpActivity.this, "Slow network try again", Toast.LENGTH_SHORT).show();
                pdialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> parameter = new HashMap<String, String>();
                parameter.put("ID", ID);
                parameter.put("AccountID", AccountID);
                parameter.put("OTPcode", OTP);


                return parameter;
            }
        };


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
        // Gives each attempt a 12500 ms timeout with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    public void parseLogincall(String response)
    {

        try {



            stringRequest.setShouldCache(false);
            JSONObject jsonObject = new JSONObject(response);


            // getString throws when any of these keys is absent, so a reply without, e.g.,
            // CustomerCode shows no toast and only logs the exception.
            String Code = jsonObject.getString("code");
            String message = jsonObject.getString("message");
            String Account_id =jsonObject.getString("AccountID");
            String enddate=jsonObject.getString("AccountID");
            String customerCode = jsonObject.getString("CustomerCode");


            // Each value is saved only when non-empty, so an empty field keeps the previously
            // stored value; commit writes synchronously before the next screen starts.
            if(Code.equals("1")){
                if(!enddate.isEmpty()) {
                    this.getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE).edit().putString("enddate", enddate).commit();
                }
                if(!Account_id.isEmpty()) {
                    // accountid is the key onCreate reads, so a later instance of this screen
                    // sends the account ID returned here.
                    this.getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE).edit().putString("accountid", Account_id).commit();
                }
                if(!customerCode.isEmpty()) {
                    this.getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE).edit().putString("c", customerCode).commit();
                }

                pdialog.dismiss();
                Toast.makeText(getApplicationContext(), "Registration Successful", Toast.LENGTH_LONG).show();
                Intent i = new Intent(RegistrationOtpActivity.this, AccountSetupPop.class);
                startActivity(i);
            }
            else if (jsonObject.getInt("code") == 2){
                Toast.makeText(RegistrationOtpActivity.this, "Invalid Otp", Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(RegistrationOtpActivity.this, "Failed", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }


    }

}
