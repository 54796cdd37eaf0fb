/*
 * Presents the setup checklist for an account: buttons that open the organisation, building, gate,
 * user and host screens, each paired with a checkbox showing whether that item already exists on
 * the server. onCreate reads the AccountID and labels the organisation button with a red asterisk.
 * It then fires six GET requests with the AccountID as a query parameter, five for the checklist
 * items and one for role names, and the replies tick or clear the checkboxes asynchronously. The
 * gate and host buttons consult the building checkbox, so what they do depends on whether the
 * building reply has arrived. A progress dialog opened by Usertypecheck is shared across methods
 * through the pdialog field.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.taldavia.gatepass14mar17.fragments.HomeModifiedFragment;

import org.json.JSONArray;
import org.json.JSONException;

public class BackgroundActivity extends AppCompatActivity {
    Button organisationdata, setupbuilding, setupgates, setupusertype, setupusers, setuphost;
    /**
     * Static, so these references outlive the activity instance; each onCreate reassigns the ones
     * it finds in the new layout.
     */
    public static CheckBox organisationcheck, setupbuildingcheck, setupgates_check, setuphostcheck, setupusertypecheck, setupusercheck;
    String coloured = "*", org_name;
    SpannableStringBuilder builder = new SpannableStringBuilder();
    ProgressDialog pdialog = null;
    DialogFragment fragment = null;
    String ss = "Organization Data";
    Utils utils;
    String accountid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting__activities);
        utils = new Utils(BackgroundActivity.this);

        // The AccountID comes from a separate preferences file also named "AccountID"; if nothing
        // was saved there, accountid is null and each URL ends in "?AccountID=null" through string
        // concatenation.
        SharedPreferences sharedPref3=getSharedPreferences("AccountID",MODE_PRIVATE);
        accountid = sharedPref3.getString("AccountID", null);

        organisationdata = (Button) findViewById(R.id.org_btn);

        // Button label followed by a red asterisk
        builder.append(ss);
        // start and end bracket only the asterisk, so the red span covers that one character: for
        // "Organization Data*" they are 17 and 18.
        int start = builder.length();
        builder.append(coloured);
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        organisationdata.setText(builder);

        setupbuilding = (Button) findViewById(R.id.setupbuilding_btn);
        setupgates = (Button) findViewById(R.id.setupgates_btn);
        setupusers = (Button) findViewById(R.id.setupuser_btn);
        setuphost = (Button) findViewById(R.id.setuphost_btn);

        setuphostcheck = (CheckBox) findViewById(R.id.setuphost_btn_check);
        organisationcheck = (CheckBox) findViewById(R.id.org_btn_check);
        setupbuildingcheck = (CheckBox) findViewById(R.id.setupbuilding_btn_check);
        setupgates_check = (CheckBox) findViewById(R.id.setupgates_btn_check);
        setupusercheck = (CheckBox) findViewById(R.id.setupuser_btn_check);

        // The six checks are queued in this order, but their replies can arrive in any order;
        // Usertypecheck runs first because it opens the progress dialog.
        Usertypecheck();
        HostSetupcheck();
        OrganisationdataCheck();
        SetupBuildingCheck();
        SetupGatescheck();
        SetupUsercheck();
        fragment = new HomeModifiedFragment();
        organisationdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BackgroundActivity.this, OrganisationData_Get.class);
                startActivity(intent);
            }
        });
        setupbuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BackgroundActivity.this,SetupBuildingActivityGet.class);
                startActivity(intent);
            }
        });
        setupgates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The building checkbox keeps its layout state until the SetupBuildingCheck reply
                // arrives, so a tap before then follows that state.
                if (setupbuildingcheck.isChecked()) {
                    Intent intent=new Intent(BackgroundActivity.this,RetrieveGateActivity.class);
                    startActivity(intent);
                } else {

                    Toast.makeText(BackgroundActivity.this, "Please setup building first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The users screen opens without any prerequisite, unlike gates and hosts.
        setupusers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BackgroundActivity.this,SetUpUserGet_Activity.class);
                startActivity(intent);
            }
        });
        setuphost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setupbuildingcheck.isChecked()) {
                    Intent intent=new Intent(BackgroundActivity.this,Retrieve_Host_Activity.class);
                    startActivity(intent);
                } else {

                    Toast.makeText(BackgroundActivity.this, "Please setup building first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs as soon as the listeners are set, while the queued requests are still pending, and
        // closes the dialog that Usertypecheck opened.
        pdialog.dismiss();

    }

    /**
     * Opens the progress dialog, then queries the role names for this account; the reply is only
     * logged and no checkbox is updated.
     */
    private void Usertypecheck() {
        pdialog = ProgressDialog.show(BackgroundActivity.this, "", "Please wait...", true);

        utils = new Utils(BackgroundActivity.this);

        // The AccountID is appended unencoded as a query parameter.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/RoleNamectrl"+"?AccountID="+accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                          Log.e("getrespone+++", response);
                        response.isEmpty();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
        };
        // Requests here go through the queue returned by Utils.queue rather than a new queue per
        // call.
        RequestQueue requestQueue = Utils.queue(BackgroundActivity.this);
        requestQueue.add(stringRequest);
    }

    public void HostSetupcheck() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/GetSetupHost"+"?AccountID="+accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the exact body "[]" counts as empty; any other body, even "[ ]" or
                        // an error object, ticks the checkbox.
                        if (response.equals("[]")) {
                            setuphostcheck.setChecked(false);

                        } else {
                            Log.e("onResponse", response);
                            setuphostcheck.setChecked(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failed request leaves the checkbox as it was.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
        };
        RequestQueue requestQueue = Utils.queue(BackgroundActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Works like the other checks, but a non-empty reply is also passed to parseLogincall.
     */
    public void OrganisationdataCheck() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/AccountOwnerData1"+"?AccountID="+accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                           Log.e("OrganisationGetResponse", response);
                        if (response.equals("[]")) {
                            organisationcheck.setChecked(false);

                        } else {
                            organisationcheck.setChecked(true);
                            parseLogincall(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

        };
        RequestQueue requestQueue = Utils.queue(BackgroundActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the body as a JSON array and fetches each element as an object without storing
     * anything; a body that is not an array, or an element that is not an object, only leads to a
     * printed stack trace.
     */
    public void parseLogincall(String data) {
        try {
            JSONArray rootObject = new JSONArray(data);
            for (int i = 0; i < rootObject.length(); i++) {
                rootObject.getJSONObject(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ticks the building checkbox, which the gate and host buttons require before they open their
     * screens.
     */
    public void SetupBuildingCheck() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"API/GetSetupBuild"+"?AccountID="+accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response.equals("[]")) {
                            setupbuildingcheck.setChecked(false);

                        } else {
                            Log.e("onResponse", response);
                            setupbuildingcheck.setChecked(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
        };
        RequestQueue requestQueue = Utils.queue(BackgroundActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Gate existence is checked on its own, apart from buildings; the checkbox only reports what
     * the server returns.
     */
    public void SetupGatescheck() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/GetSetupGates"+"?AccountID="+accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.equals("[]")) {
                            setupgates_check.setChecked(false);

                        } else {
                            Log.e("onResponse", response);
                            setupgates_check.setChecked(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
        };
        RequestQueue requestQueue = Utils.queue(BackgroundActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Besides setting the user checkbox, an empty user list also dismisses the progress dialog if
     * it is still showing; a non-empty list leaves the dialog as it is.
     */
    public void SetupUsercheck() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/GetSetupUsers"+"?AccountID="+accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.equals("[]")) {
                            setupusercheck.setChecked(false);
                            if (pdialog.isShowing()) {
                                pdialog.dismiss();
                            } else if (pdialog.isShowing()) {
                                pdialog.dismiss();
                            }
                        } else {
                            Log.e("SetupUserGetResponse", response);
                            setupusercheck.setChecked(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
        };
        RequestQueue requestQueue = Utils.queue(BackgroundActivity.this);
        requestQueue.add(stringRequest);
    }


}
