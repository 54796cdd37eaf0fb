/*
 * Collects an organisation's name, type, pincode and location, fills the choice spinners from
 * server lists and posts the form to api/AccountOwnerData1. onCreate starts the type and country
 * GET requests. Each parse method appends matching name and id rows to two parallel lists, shows
 * the names in a spinner and keeps an id adapter that the selection listeners read by position.
 * Choosing a country requests its states and choosing a state requests its districts, while the
 * chosen ids wait in fields until submit. The save button checks the network, shows a progress
 * dialog and validates before posting, and the reply's code decides between opening
 * OrganisationData_Get and showing the server message.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class Organisationadata_Post extends AppCompatActivity {
    Button button;
    EditText orgname_et;
    /**
     * Created on each save click before submitForm runs, so AccountSetup and its callbacks can use
     * it without a null check.
     */
    ProgressDialog pdialog = null;
    Spinner orgtype_et,spinnercontry,spinnerstate,spinnerdistrict;
    EditText  pincode_et;
    Utils utils;
    /**
     * organisationid, countryid1, stateId1 and districtid1 are written by the selection listeners
     * and read by AccountSetup's parameters, so each holds whatever was chosen last.
     */
    String organisationid,countryid1,stateId1,districtid1,stateid,districtid,countryid,type,name;
    String pin,ID,ACCOUNTID;
    /**
     * Each name list has an id list filled in the same loop iteration, so index i in one matches
     * index i in the other; the spinners show names and the listeners read ids at the same
     * position.
     */
    List<String> orgtypeid,orgtypename,countrylist,countrylistid,statelist,statelistid,districtlist,districtlistid;
    ArrayAdapter<String> orgidadapter;
    ArrayAdapter<String> orgnameadapter;
    ArrayAdapter<String> countryadapter,countryadapterid,stateadapter,stateadapterid,districtadapter,districtadapterid;
    Intent intent;
    private AwesomeValidation awesomeValidation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organisational_data);
        button = (Button) findViewById(R.id.savebtn);
        utils = new Utils(this);
        orgname_et = (EditText)findViewById(R.id.org_nameet);
        orgtype_et = (Spinner)findViewById(R.id.orgkkkk);
        pincode_et = (EditText)findViewById(R.id.pincodeet);
        spinnercontry = (Spinner)findViewById(R.id.spinner_country);
        spinnerstate = (Spinner)findViewById(R.id.spinner_state);
        spinnerdistrict = (Spinner)findViewById(R.id.spinner_district);
        // The type request starts before the lists it fills are created below. This works because
        // Volley delivers responses on the main thread, which can only run them after onCreate
        // returns.
        GetOrganizationType();

        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Organisation Setup");
        }

        // Extras from the launching intent prefill the form: hname fills the name field and pin
        // fills the pincode, while type is only stored.
        Intent intent = getIntent();
        if (intent.getStringExtra("hname") != null) {
            name = intent.getStringExtra("hname");
            orgname_et.setText(name);
        }

        if (intent.getStringExtra("type") != null) {
            type = intent.getStringExtra("type");
        }
        if (intent.getStringExtra("pin")!= null) {
            pin = intent.getStringExtra("pin");
            pincode_et.setText(pin);
        }
        if (intent.getStringExtra("countryid")!= null) {
            countryid = intent.getStringExtra("countryid");
            countryid=countryid1;
        }
        if (intent.getStringExtra("stateid")!= null) {
            stateid = intent.getStringExtra("stateid");
            stateid=stateId1;
        }
        if (intent.getStringExtra("districtid")!= null) {
            districtid = intent.getStringExtra("districtid");
            districtid=districtid1;
        }

        // The same main-thread delivery means countrylist and countrylistid, created below, exist
        // before parsecountry runs.
        Countries();
        // ID comes from the enddate key and is only logged. ACCOUNTID is sent with the form as
        // AccountID. Either is null when its key is missing, which the logs print as "null".
        SharedPreferences pref = getSharedPreferences("sharedPrefName", 0);
        ID = pref.getString("enddate", null);
        SharedPreferences pref1 = getSharedPreferences("AccountID", MODE_PRIVATE);
        ACCOUNTID = pref1.getString("AccountID", null);
        Log.e("ID: ","" + ID);
        Log.e("ACCOUNTID:","" + ACCOUNTID);
        // State and district lists are not created here: State() and District() build fresh lists
        // before each request, and the org-type listener takes a null statelist to mean no state
        // request has started.
        orgtypeid = new ArrayList<String>();
        orgtypename = new ArrayList<String>();
        countrylist = new ArrayList<String>();
        countrylistid= new ArrayList<String>();
        // The name must begin with letters or spaces, may hold one dot, then letters or spaces:
        // "St. Marys" passes, "A1 Traders" fails on the digit and "Mr.. X" fails on the second
        // dot.
        awesomeValidation.addValidation(this, R.id.org_nameet, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.orgname);
        // The pincode must be exactly six digits: "560001" passes, while "56001" and "5600011"
        // fail.
        awesomeValidation.addValidation(this, R.id.pincodeet, "^[0-9]{6}$", R.string.pincode);
        orgtype_et.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // The spinner only has rows after parseGetOrganizationType has set both adapters
                // in the same iteration, so orgidadapter exists whenever a row is picked.
                organisationid = orgidadapter.getItem(position);
                // The states are loaded here only when no country has asked for them yet, so a
                // type picked later keeps the chosen state and district.
                if (statelist == null) State();
                Log.e("organisationid: ", organisationid);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnercontry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // A new country replaces countryid1 and requests its states; the old ids stay in
                // stateId1 and districtid1 until the state and district listeners overwrite them.
                countryid1 = countryadapterid.getItem(position);
                State();
                Log.e("countryid1: ", countryid1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                // districtid1 keeps its earlier value until a district from the new list is
                // chosen.
                stateId1 = stateadapterid.getItem(position);
                Log.e("stateId1: ",stateId1);
                District();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerdistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                // Only records the id, which AccountSetup sends as DistrictID.
                districtid1 = districtadapterid.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first so that no dialog is shown while offline. Once
                // shown, the dialog is dismissed by submitForm on invalid input or by
                // AccountSetup's callbacks.
                if (utils.isNetworkAvailable()) {
                    pdialog = ProgressDialog.show(Organisationadata_Post.this, "", "Please wait...", true);
                    submitForm();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Interrnet Connection", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private void submitForm() {
        // Validation runs after the dialog is shown, so a failed check must dismiss it here; on
        // success the dialog stays up until the post returns.
        if (awesomeValidation.validate()) {
            AccountSetup();
        } else if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }

    public void GetOrganizationType() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetOrganizationType",                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parseGetOrganizationType(response);
                    }
                },
                new Response.ErrorListener() {
                    // The listener is empty, so a failed request leaves the type spinner without
                    // rows and shows no message.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        RequestQueue rq = Volley.newRequestQueue(this);
        rq.add(stringRequest);
    }

    public void parseGetOrganizationType(String response) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(response);
            // An empty array never sets an adapter, which leaves the type spinner empty and
            // orgidadapter null. A missing key throws JSONException, which ends the loop but keeps
            // the rows already added.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                orgtypename.add(jsonObject.getString("OrgTypeName"));
                orgtypeid.add(jsonObject.getString("OrganizationTypeID"));
                // Both adapters are rebuilt on every row and the spinner is rebound to the name
                // adapter, while the listener reads only the id adapter.
                orgidadapter = new ArrayAdapter<String>(Organisationadata_Post.this,
                        android.R.layout.simple_spinner_dropdown_item,
                        orgtypeid);
                orgnameadapter = new ArrayAdapter<String>(Organisationadata_Post.this,
                        android.R.layout.simple_spinner_dropdown_item,
                        orgtypename);
                orgtype_et.setAdapter(orgnameadapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public void Countries() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/Countryctrl",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsecountry(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                       // On failure the country spinner stays empty, so no country is selected and
                       // no state request follows.
                       Toast.makeText(Organisationadata_Post.this,"Problem fetching country",Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestQueue rq = Volley.newRequestQueue(this);
        rq.add(stringRequest);
    }

    public void parsecountry(String response) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(response);

            // Same scheme as the type list. An empty array leaves the country spinner without
            // rows, so the country listener never fires and State() is never called from it.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                countrylist.add(jsonObject.getString("CountryName"));
                countrylistid.add(jsonObject.getString("CountryID"));
                countryadapter = new ArrayAdapter<String>(Organisationadata_Post.this,
                        android.R.layout.simple_spinner_dropdown_item,
                        countrylist);
                countryadapterid = new ArrayAdapter<String>(Organisationadata_Post.this,
                        android.R.layout.simple_spinner_dropdown_item,
                        countrylistid);
                spinnercontry.setAdapter(countryadapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fresh lists are created before each request, so states from an earlier request are not
     * merged in. The country listener calls this; the org-type listener only while no states
     * were asked for.
     */
    public void State() {
        // Without a chosen country nothing is requested, statelist stays null, and the org-type
        // listener may call this again on a later pick.
        if (countryid1 != null) {
            statelist = new ArrayList<String>();
            statelistid = new ArrayList<String>();
            // The id goes straight into the query: a countryid1 of "1" requests
            // api/Statectrl?CountryID=1.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/Statectrl?CountryID=" + countryid1,new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("onResponse", response);
                            parsestate(response);
                            Log.e("onCreate: ", countryid1);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every failure is shown as a server timeout, whatever its cause.
                            if(error != null){
                                Toast.makeText(Organisationadata_Post.this, "Volley report: Server Timeout", Toast.LENGTH_SHORT).show();}
                        }
                    }) {
            };

            RequestQueue rq = Volley.newRequestQueue(this);
            rq.add(stringRequest);
        }
    }

    public void parsestate(String response) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(response);
            // The state spinner is made visible only once a row arrives, so an empty array leaves
            // it as the layout set it and stateadapterid unset.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                statelist.add(jsonObject.getString("StateName"));
                statelistid.add(jsonObject.getString("StateID"));
                stateadapter = new ArrayAdapter<String>(Organisationadata_Post.this,
                        android.R.layout.simple_spinner_dropdown_item,
                        statelist);
                stateadapterid = new ArrayAdapter<String>(Organisationadata_Post.this,
                        android.R.layout.simple_spinner_dropdown_item,
                        statelistid);
                spinnerstate.setAdapter(stateadapter);
                spinnerstate.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void District() {
        // There is no null guard here because the only shown caller, the state listener, assigns
        // stateId1 just before calling.
        districtlist = new ArrayList<String>();
        districtlistid = new ArrayList<String>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/DistrictCtrl?StateID=" + stateId1, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsedistrict(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The toast shows Volley's error text as it is.
                        Toast.makeText(Organisationadata_Post.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestQueue rq = Volley.newRequestQueue(this);
        rq.add(stringRequest);
    }

    public void parsedistrict(String response) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // As with states, the district spinner is shown only after at least one row
                // parses.
                districtlist.add(jsonObject.getString("DistrictName"));
                districtlistid.add(jsonObject.getString("DistrictID"));
                districtadapter = new ArrayAdapter<String>(Organisationadata_Post.this,
                        android.R.layout.simple_spinner_dropdown_item,
                        districtlist);
                districtadapterid = new ArrayAdapter<String>(Organisationadata_Post.this,
                        android.R.layout.simple_spinner_dropdown_item,
                        districtlistid);
                spinnerdistrict.setAdapter(districtadapter);
                spinnerdistrict.setVisibility(View.VISIBLE);
                // getPosition returns -1 when the id is absent; for example, a null districtid is
                // looked up as "null". The result is only logged and the selection is left
                // unchanged.
                int spinnerPosition = districtadapterid.getPosition(String.valueOf(districtid));
                Log.e("parsedistrict: ", String.valueOf(spinnerPosition));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void AccountSetup() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/AccountOwnerData1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("organisation data", response);
                        parseLogincall(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Both branches show the same toast; the dialog is dismissed only if it is
                        // still showing.
                        if (pdialog.isShowing()) {
                            pdialog.dismiss();
                            Toast.makeText(Organisationadata_Post.this, "Server TimeOut", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(Organisationadata_Post.this, "Server TimeOut", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so the values are read at
                // that moment from the fields and the selection ids.
                Map<String, String> params = new HashMap<String, String>();
                params.put("OrganizationName", orgname_et.getText().toString());
                params.put("OrganizationTypeID", organisationid);
                // Logo is always sent as "1".
                params.put("Logo", "1");
                params.put("Pincode", pincode_et.getText().toString());
                params.put("DistrictID", districtid1);
                params.put("StateID", stateId1);
                params.put("CountryID", countryid1);
                params.put("AccountID", ACCOUNTID);
                return params;
            }
        };
        RequestQueue rq = Volley.newRequestQueue(this);
        rq.add(stringRequest);
    }

    public void parseLogincall(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // code, message and AccountID are all read before any branch. A reply missing any of
            // them throws JSONException, neither branch runs and the dialog stays up.
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("message");

            jsonObject.getString("AccountID");
            // Code "1" dismisses the dialog, confirms the save and opens OrganisationData_Get.
            if(code.equals("1")){
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                Toast.makeText(Organisationadata_Post.this, "Added Successfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Organisationadata_Post.this,OrganisationData_Get.class));
                Log.e("Code : ",code);
                Log.e("message : ",message);
            }if(code.equalsIgnoreCase("0")){
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                utils.setToast(Organisationadata_Post.this,"" + message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void selectImage() {
        // With two options, the only row other than "Take Photo" is "Cancel", which dismisses the
        // dialog.
        final CharSequence[] options = {"Take Photo", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (!options[item].equals("Take Photo")) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();

    }
}
