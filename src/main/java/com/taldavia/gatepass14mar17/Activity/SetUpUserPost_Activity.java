/*
 * Creates a new user. onCreate requests the role list from api/RoleNamectrl, binds the role names
 * to the spinner and keeps the role IDs in a parallel list, so the selected position gives the
 * RoleID. The button checks for a network connection and refuses the "Owner" role, and submitForm
 * then validates the name, mobile, password and role before AccountSetup POSTs the form to
 * api/PostUser with an empty ID. parseLogincall reads the reply's code: on "1" it opens
 * NewAlertDialog with a success text, and on "0" or "2" it closes the progress dialog and shows a
 * toast.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetUpUserPost_Activity extends AppCompatActivity {
    /**
     * Numeric role ID of the selected spinner entry, sent as RoleID; it keeps its previous value
     * whenever "Owner" is selected.
     */
    int spinnerdata;
    /**
     * categories1 holds the names shown in the spinner and categoriesid the matching IDs, filled
     * in the same order so that one index serves both.
     */
    List<String> categories1;
    List<String> categoriesid;
    String Tag = "UserPost";
    Spinner spinner;
    EditText nameet, emailet, contactnoet, passwordet;
    String usertypes, names, emails, mobiles;
    ArrayAdapter<String> dropdownget_adapter, dropdownget_adapterid;
    Utils utils;
    CheckBox showpass;
    ProgressDialog pdialog;
    Button button;
    String ACCOUNTID;
    String id1, ID;

    private Boolean exit = false;

    private AwesomeValidation awesomeValidation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up_user_post_);
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Setting ActionBar title
            actionBar.setTitle("Setup Users");
        }
        SharedPreferences pref = getSharedPreferences("sharedPrefName", MODE_PRIVATE);
        ID = pref.getString("enddate", null);
        SharedPreferences prefaccountid = getSharedPreferences("AccountID", MODE_PRIVATE);
        ACCOUNTID = prefaccountid.getString("AccountID", null);
        Log.e("setuppost ", "" + ACCOUNTID);

        spinner = (Spinner) findViewById(R.id.spinner_type);
        nameet = (EditText) findViewById(R.id.edtName_user);
        emailet = (EditText) findViewById(R.id.edtemailid_user);
        contactnoet = (EditText) findViewById(R.id.edtmobno_user);
        passwordet = (EditText) findViewById(R.id.edtpasswrd_user);

        button = (Button) findViewById(R.id.btnuser_post);
        showpass = (CheckBox) findViewById(R.id.cbShowPwduser);
        // A name is one or more letters or spaces, then at most one dot, then letters or spaces:
        // "J. Smith" passes, while "Smith2", ".Smith" and "J..Smith" fail.
        awesomeValidation.addValidation(this, R.id.edtName_user, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.nameerror);
        // The mobile number must be ten digits starting with 7, 8 or 9, e.g. "9123456789".
        awesomeValidation.addValidation(this, R.id.edtmobno_user, "^[7-9][0-9]{9}$", R.string.mobileerror);

        // names, emails and mobiles are not assigned before this point, so setText receives null
        // and the fields start empty.
        nameet.setText(names);

        emailet.setText(emails);
        contactnoet.setText(mobiles);

        utils = new Utils(this);

        categories1 = new ArrayList<String>();
        categoriesid = new ArrayList<String>();


        // The request is started before the adapters below exist. This works because Volley posts
        // the response to the main thread, which cannot run it until onCreate returns, and by then
        // dropdownget_adapter is set.
        AccountSetup_GET_DropDown();
        dropdownget_adapter = new ArrayAdapter<String>(SetUpUserPost_Activity.this, android.R.layout.simple_spinner_dropdown_item, categories1);
        dropdownget_adapterid = new ArrayAdapter<String>(SetUpUserPost_Activity.this, android.R.layout.simple_spinner_dropdown_item, categoriesid);
        dropdownget_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropdownget_adapterid.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);



        showpass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    // hide password
                    passwordet.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // show password
                    passwordet.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Selecting "Owner" only warns and leaves spinnerdata unchanged; the click handler
                // then blocks submission.
                if (spinner.getSelectedItem().equals("Owner")) {
                    Toast.makeText(SetUpUserPost_Activity.this, "Already Owner is Available choose other user", Toast.LENGTH_LONG).show();

                } else {
                    // The RoleID text must be an integer, or parseInt throws
                    // NumberFormatException; e.g. IDs ["2","5"] at position 1 give 5.
                    spinnerdata = Integer.parseInt(categoriesid.get(i));
                    Log.e("onItemSelected: ", String.valueOf(spinnerdata));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });


        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // No request is built while offline; the Owner check runs only when a network is
                // available.
                if (!utils.isNetworkAvailable()) {
                    // notify user you are not online
                    Toast.makeText(getApplicationContext(), "No Internet",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if ("Owner".equals(spinner.getSelectedItem())) {
                        Toast.makeText(SetUpUserPost_Activity.this, "Already Owner is Available choose other user", Toast.LENGTH_SHORT).show();
                    } else {

                        submitForm();
                    }
                }

            }
        });


    }

    /**
     * Checks run in order: regex validation, password length, role choice; the dialog is shown and
     * AccountSetup is called only when all pass.
     */
    private void submitForm() {
        if (awesomeValidation.validate()) {
            // A password such as "abcd", with four characters, is rejected; five or more
            // characters pass.
            if (passwordet.getText().toString().length() == 0 || passwordet.getText().toString().length() < 5) {
                passwordet.setError("minimum 5 characters required");

            } else {
                // A null selection occurs when the role list has not loaded or is empty.
                if (spinner.getSelectedItem() == null || spinner.getSelectedItem().equals("Select User Type")) {
                    Toast.makeText(this, "Please select Usertype", Toast.LENGTH_SHORT).show();
                } else {
                    // This dialog is dismissed in parseLogincall on codes "1", "0" and "2", or when the request fails.
                    pdialog = ProgressDialog.show(SetUpUserPost_Activity.this, "", "Please wait...", true);

                    AccountSetup();
                }
            }
        }
    }

    /**
     * Sends the create request; Volley calls getParams when it builds the form body, so the
     * current field values are read then.
     */
    public void AccountSetup() {

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/PostUser",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parseLogincall(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (null != error) {
                            if (pdialog.isShowing()) {
                                pdialog.dismiss();
                            }
                            Toast.makeText(SetUpUserPost_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameter = new HashMap<String, String>();
                parameter.put("AccountID", ACCOUNTID);
                // String.valueOf turns the int role ID into text, e.g. 5 becomes "5".
                parameter.put("RoleID", String.valueOf(spinnerdata));
                parameter.put("Name", nameet.getText().toString());
                parameter.put("Email", emailet.getText().toString());
                parameter.put("Mobile", contactnoet.getText().toString());
                parameter.put("Password", passwordet.getText().toString());
                // An empty ID is sent, whereas the edit screen sends the existing user's ID to the
                // same endpoint.
                parameter.put("ID", "");
                // log the parameters without the password
                Map<String, String> logged = new HashMap<String, String>(parameter);
                logged.remove("Password");
                Log.e("User Parameters ", "getParams: " + logged);
                return parameter;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * The reply must hold both "code" and "message"; if either is missing, the JSONException is
     * printed and no branch runs, so the dialog stays up.
     */
    public void parseLogincall(String response) {

        try {
            JSONObject jObject = new JSONObject(response);
            String code = jObject.getString("code");
            jObject.getString("message");
            Log.e(Tag, code);

            if (code.equalsIgnoreCase("1")) {
                pdialog.dismiss();

                // Success is reported through NewAlertDialog with "text" and "type" extras; this
                // activity is not finished and stays in the back stack.
                Intent in = new Intent(this, NewAlertDialog.class);
                in.putExtra("text", "User Created Successfully");
                in.putExtra("type", "User");
                startActivity(in);
            }


            if (code.equalsIgnoreCase("0"))

            {

                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                Toast.makeText(this, "Failed", Toast.LENGTH_LONG).show();

            }
            if(code.equalsIgnoreCase("2")){
                if (pdialog.isShowing())
                { pdialog.dismiss();}
                Toast.makeText(this, "Number Already Exist,Try with other Number ", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * On any error only a toast appears, the spinner stays empty, and submitForm later asks the
     * user to select a user type.
     */
    public void AccountSetup_GET_DropDown() {


        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/RoleNamectrl",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("user_dropdown__", response);
                        parseLogincall_get(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(SetUpUserPost_Activity.this, "Please try again", Toast.LENGTH_LONG).show();
                    }
                }) {

        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Appends each role's ID and name in the same order, so [{"RoleID":"2","RoleName":"Admin"}]
     * shows "Admin" at position 0, and selecting it sets spinnerdata to 2.
     */
    public void parseLogincall_get(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                categoriesid.add(jsonObject.getString("RoleID"));
                categories1.add(jsonObject.getString("RoleName"));
                // The spinner is rebound on each pass; the adapter wraps categories1, so it shows
                // every name added so far.
                spinner.setAdapter(dropdownget_adapter);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Back opens SetUpUserGet_Activity before super.onBackPressed closes this screen.
        Intent i = new Intent(this, SetUpUserGet_Activity.class);
        startActivity(i);
        super.onBackPressed();
    }


}
