/*
 * Collects an account owner's name, email, mobile number and password, validates them, and posts
 * them as form fields to the server's AccountOwnerData endpoint through Volley. Submit checks
 * connectivity first. submitForm then applies the field rules and the password length check before
 * AccountSetup sends the request under a progress dialog. parseLogincall reads the JSON reply,
 * saves the returned IDs and customer code to the "sharedPrefName" preferences, and routes to the
 * OTP screen, an already-registered alert or a failure toast. Role and parseLogincall_get fetch
 * role names into rolelist, the list behind the spinner adapter.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.subhrajyoti.passwordview.PasswordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Account_Setup_Activity extends AppCompatActivity {
    Button Submit;
    EditText etname, etemail, etmobno;
    PasswordView etpasswrd;
    StringRequest stringRequest;
    ProgressDialog pdialog;
    private AwesomeValidation awesomeValidation;
    ArrayList<HashMap<String, String>> arraylist1 = new ArrayList<HashMap<String, String>>();

    List<String> rolelist;
    ArrayAdapter<String> dropdownget_adapter;
    int roledata;
    RequestQueue requestQueue;
    Spinner spinner;
    /**
     * Filled from the registration reply by parseLogincall; id and accountid both hold the reply's
     * AccountID.
     */
    String valid, msg, id, accountid,customerCode;

    /**
     * Holds the RoleID of the last role parsed by parseLogincall_get, since each loop pass
     * overwrites it.
     */
    static String id1;
    Utils utils;

    Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {

        }

        @Override
        public void flush() {

        }

    @Override
    public void close () throws SecurityException {

        }
    };
    private String Tag = "RegistrationAccount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setupaccount);

        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        utils = new Utils(Account_Setup_Activity.this);
        Submit = (Button) findViewById(R.id.b);
        etname = (EditText) findViewById(R.id.edtName);
        etemail = (EditText) findViewById(R.id.edtemailid);
        etpasswrd = (PasswordView) findViewById(R.id.edtpasswrd);
        etmobno = (EditText) findViewById(R.id.edtmobno);

        // A name is one or more letters or spaces, at most one dot, then more letters or spaces:
        // "J. Smith" passes, while "J.. Smith" and "J1" fail.
        awesomeValidation.addValidation(Account_Setup_Activity.this, R.id.edtName, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.nameerror);
        awesomeValidation.addValidation(Account_Setup_Activity.this, R.id.edtemailid, Patterns.EMAIL_ADDRESS, R.string.emailerror);
        // Mobile numbers must be exactly ten digits starting with 7, 8 or 9: "9876543210" passes,
        // while "6876543210" or any nine-digit number fails.
        awesomeValidation.addValidation(Account_Setup_Activity.this, R.id.edtmobno, "^[7-9][0-9]{9}$", R.string.mobileerror);
        rolelist = new ArrayList<String>();

        // The adapter wraps rolelist itself, so the names parseLogincall_get appends to that list
        // are what the adapter serves.
        dropdownget_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, rolelist);

        dropdownget_adapter.setDropDownViewResource(android.R.layout.simple_expandable_list_item_1);

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is validated or sent; only the toast appears.
                if (utils.isNetworkAvailable()) {
                    submitForm();
                }else {
                    Toast.makeText(getApplicationContext(),"Please Check Interrnet Connection",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void submitForm() {
        // validate() marks each failing field with its error string; the password is only checked
        // after all three rules pass.
        if (awesomeValidation.validate()) {
            // In effect a minimum of five characters: "abcd" (length 4) shows the error and
            // nothing is sent, while "abcde" goes on to AccountSetup.
            if(etpasswrd.getText().toString().length() == 0 || etpasswrd.getText().toString().length() < 5) {
                etpasswrd.setError("minimum 5 characters required");
            }else{
                utils = new Utils(Account_Setup_Activity.this);
                AccountSetup();
            }
        }
    }

    public void AccountSetup() {
        // The indeterminate dialog stays up until the response or error callback dismisses it.
        pdialog = ProgressDialog.show(this, "", "Please wait...", true);

        // Field values are captured at send time into finals because getParams reads these copies,
        // not the views.
        final String Username = etname.getText().toString();
        final String Email = etemail.getText().toString();
        final String Mobile = etmobno.getText().toString();
        final String Password = etpasswrd.getText().toString();

        stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER+"api/AccountOwnerData",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseLogincall(response);
                        pdialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                          Toast.makeText(Account_Setup_Activity.this, "Slow network try again", Toast.LENGTH_SHORT).show();
                        pdialog.dismiss();
                    }
                }) {
            // Volley sends this map as a form-encoded POST body; RoleID is fixed at "1", and
            // AccountID and ID go as empty strings.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("RoleID", "1");
                params.put("Name", Username);
                params.put("Email", Email);
                params.put("Mobile", Mobile);
                params.put("Password", Password);
                params.put("AccountID", "");
                params.put("ID", "");

                return params;
            }
        };

        // A new request queue is created for each submission.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);

        // Sets a 12500 ms initial timeout with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                12500
                ,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public void parseLogincall(String data) {
        try {
            stringRequest.setShouldCache(false);
            // All six keys are read before any branch, so a reply missing any of them, even a
            // code-2 reply, throws JSONException and ends in the catch with only a printed stack
            // trace.
            JSONObject jsonRootObject = new JSONObject(data);
            valid = jsonRootObject.getString("code");
            msg = jsonRootObject.getString("message");
            accountid = jsonRootObject.getString("AccountID");
            id = jsonRootObject.getString("AccountID");
            String IDcheck = jsonRootObject.getString("ID");
             customerCode = jsonRootObject.getString("CustomerCode");

            // Example: code "0" saves the values and opens RegistrationOtpActivity, code 2 opens
            // NewAlertDialog as "Alreadyregistered", and any other code, such as 1, shows
            // "Failed".
            if (valid.equals("0")) {
                if (id.isEmpty()==false){
                    // The AccountID is stored under the key "enddate".
                    getSharedPreferences("sharedPrefName",MODE_PRIVATE).edit().putString("enddate", id).commit();
                }
                if (id.isEmpty()==false){
                    // The reply's ID is written whenever AccountID is non-empty, so an empty ID
                    // string can be stored here.
                    getSharedPreferences("sharedPrefName",MODE_PRIVATE).edit().putString("ID", IDcheck).commit();
                }
                if (accountid.isEmpty()==false){
                    getSharedPreferences("sharedPrefName",MODE_PRIVATE).edit().putString("accountid", accountid).commit();
                }
               if(customerCode.isEmpty() == false){
                   // Key "c" is what AccountSetupPop reads to display the customer code.
                   getSharedPreferences("sharedPrefName",MODE_PRIVATE).edit().putString("c", customerCode).commit();
               }
                pdialog.dismiss();
                Intent intent = new Intent(Account_Setup_Activity.this, RegistrationOtpActivity.class);
                startActivity(intent);
            } else if (jsonRootObject.getInt("code") == 2) {

                // Reached when code is 2; getInt accepts it whether the server sent a number or
                // the string "2".
                Intent intent = new Intent(Account_Setup_Activity.this, NewAlertDialog.class);
                intent.putExtra("type","Alreadyregistered");
                intent.putExtra("text","Mobile no or email is Already Registered. Please Login");
                startActivity(intent);

            } else {
                Toast.makeText(this, "Failed", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches role names with a GET and hands the body to parseLogincall_get; a failure only shows
     * a toast.
     */
    public void Role() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/RoleNamectrl",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseLogincall_get(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Toast.makeText(Account_Setup_Activity.this, "DropDown Server Problem", Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a JSON array of objects, each holding RoleID and RoleName, and appends each name to
     * rolelist in order; the parameter is the raw response text. A malformed element stops the
     * loop and leaves the names parsed so far in the list.
     */
    public void parseLogincall_get(String dropdownget_adapter) {
        try {
            JSONArray roleArray = new JSONArray(dropdownget_adapter);
            for (int i = 0; i < roleArray.length(); i++) {
                JSONObject jsonObject = roleArray.getJSONObject(i);
                id1 = jsonObject.getString("RoleID");
                rolelist.add(jsonObject.getString("RoleName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
