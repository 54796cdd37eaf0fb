/*
 * Collects a host's name, contact details, building and gate for a visitor and posts them to the
 * server with Volley. Three GET lists feed the screen: buildings fill one spinner, gates for the
 * chosen building fill a second, and host names feed the name box's suggestions. Picking a
 * suggestion fetches that host's details and may replace the building spinner with the host's
 * building name. Each spinner is paired with a parallel id list read by position. Submit validates
 * the form and posts it, and a reply code of "1" opens the confirmation screen.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.taldavia.gatepass14mar17.Adapters.HostListAdapterView;
import com.taldavia.gatepass14mar17.Pojo.HostList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorHostCreate extends AppCompatActivity {
    /**
     * Key for the name entry in the per-host map built while parsing the host list.
     */
    static String HotStar = "hotstar";
    String accountid, ema = "", mobl = "", addl = "";
    EditText hemail, hmob, hadd, visitpurpose,buildingnameet;
    AutoCompleteTextView hname;
    ArrayList<HostList> hostLists;
    HostListAdapterView adapter;
    Spinner spinnergate;
    String gatestr, rec, hosttype, hostname, hostemail, hostmobile, hostaddress, Id, hoster;
    /**
     * Each name list is paired with an id list of the same order, filled together by the parse
     * methods, so a spinner position indexes both.
     */
    List<String> hostlist, hostlistemail, hostlistmob, hostlistadd, gatename, gateid,name_building,id_building;
    ArrayAdapter<String> hostadapter, hostadapteremail, hostadaptermob, hostadapteradd, gateadaptername, gateadapterid;

    String buildingidstr,aa,buildingstr,buildingstrr,buildingname;
    StringBuffer emaill;
    String[] asd = {};
    Utils utils;
    Button submit;
    ProgressDialog pdialog = null, pdialog1 = null, pdialog2 = null;

    Spinner spinnerbuilding;
    ArrayAdapter<String> buildingadaptername,buildingadapterid;
    AwesomeValidation awesomeValidation;

    /**
     * Static, so these values persist across instances of this screen until overwritten;
     * onBackPressed clears only the four host strings.
     */
    static String visitorpurpose, haddress, hnamestr, hemailstr, hmobileno, buildingId, Idupdate, visitorid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.ToolbarTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_host_create);
        Intent intent = getIntent();
        // Without this extra, visitorid keeps whatever an earlier launch stored, since the field
        // is static.
        if (intent.getStringExtra("VisitorId") != null) {
            visitorid = intent.getStringExtra("VisitorId");
        }
        SharedPreferences sharedPreferences = getSharedPreferences("AccountID", Context.MODE_PRIVATE);
        accountid = sharedPreferences.getString("AccountID", null);
        hoster = "New Host";
        hostlist = new ArrayList<>();
        hostlistemail = new ArrayList<>();
        hostlistmob = new ArrayList<>();
        hostlistadd = new ArrayList<>();
        spinnergate = findViewById(R.id.hostgatespnr);
        hadd = findViewById(R.id.hostaddressauto);
        buildingnameet = findViewById(R.id.vhbuildingname);
        buildingnameet.setVisibility(View.GONE);
        hmob = findViewById(R.id.hostmobileauto);
        visitpurpose = findViewById(R.id.hostvisitpurposeauto);
        hemail = findViewById(R.id.hostemailauto);
        hosttype = "New Host";
        // Null means no existing host was picked; AccountSetup sends it as an empty ID.
        Idupdate=null;
        hname = findViewById(R.id.hostnameauto);
        // Suggestions appear after one typed character.
        hname.setThreshold(1);

        // This call also creates utils, which GateDropDown reads without creating it, so it must
        // run before the gate request below. Its reply is delivered on the main thread after
        // onCreate returns, by which time spinnerbuilding has been assigned.
        BuildingnameDropdown();

        hname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the name undoes a picked host: details are emptied, the building
                // spinner returns in place of the building name, buildings reload, and the next
                // save goes out as a new host with an empty ID.
                if (s.length() == 0) {
                    hemail.setText("");
                    hmob.setText("");
                    hadd.setText("");
                    buildingnameet.setText("");
                    buildingnameet.setVisibility(View.GONE);
                    spinnerbuilding.setVisibility(View.VISIBLE);
                    BuildingnameDropdown();
                    Idupdate="";
                    hosttype = "New Host";
                }
            }
        });

        // Requests gates for the current buildingidstr, which is not yet set here; the building
        // spinner's first selection requests them again with a building id.
        GateDropDown();
        spinnerbuilding = (Spinner)findViewById(R.id.buildingnamespinner_skip);

        hname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After filtering, the adapter's items are the matching names, so this position
                // yields the name actually tapped; it becomes the lookup key in GetAutoComplete.
                rec = hostadapter.getItem(position);
                hosttype = "Old Host";
                GetAutoComplete();
            }
        });
        submit = findViewById(R.id.hostsubmitauto);

        spinnerbuilding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder row maps to building id "0"; any other row takes the id at the
                // same position in the parallel id adapter. Either way the gate list is reloaded
                // for that building.
                if (spinnerbuilding.getSelectedItem().equals("Select building")) {
                    buildingidstr ="0";
                    GateDropDown();
                }else {
                    buildingidstr  = buildingadapterid.getItem(position);
                    GateDropDown();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnergate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Gate names and ids share positions, so the id at the chosen row is what is
                // posted as EntryGateID. Setting a new adapter selects row 0, which also lands
                // here.
                gatestr = gateadapterid.getItem(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Loads all hosts of the account to feed the name suggestions.
        GetVisitor();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure. The building comes first
                // (unless a picked host's building hides its spinner), then the gate, then the
                // name, mobile and address. Nothing selected (lists not loaded) counts as no choice.
                if (spinnerbuilding.getVisibility() == View.VISIBLE && (spinnerbuilding.getSelectedItem() == null || spinnerbuilding.getSelectedItem().equals("Select Building"))) {
                    Toast.makeText(VisitorHostCreate.this, "Please Select building", Toast.LENGTH_SHORT).show();
                }
                else if (spinnergate.getSelectedItem() == null || spinnergate.getSelectedItem().equals("Select Gate")) {
                    Toast.makeText(VisitorHostCreate.this, "Please Select gate", Toast.LENGTH_SHORT).show();
                }
                else if (hname.getText().toString().length() != 0 && hname.getText().toString().trim().length() >= 2) {
                    if (hmob.getText().toString().length() != 0 && hmob.getText().toString().trim().length() >= 10) {
                            if (hadd.getText().toString().length() != 0 && hadd.getText().toString().trim().length() >= 3) {


                                utils = new Utils(VisitorHostCreate.this);

                                // Email and visit purpose are optional; AccountSetup substitutes a
                                // placeholder for an empty email.
                                AccountSetup();

                        }else
                        {
                            hadd.setError("minimum 3 character required");
                        }
                    }else
                    {
                        hmob.setError("please enter valid mobile number");
                    }
                } else {
                    hname.setError("enter a valid hname");
                }
            }
        });
    }

    public void AccountSetup() {
        // The dialog is closed only on a network error, on an unreadable reply, on a code other than
        // "1", or on code "1" when visitorid is non-null.
        pdialog = ProgressDialog.show(this, "", "Please wait...", true);
        // Trimmed values go into static fields that getParams reads later and that parseLogincall
        // and onBackPressed clear.
        hnamestr = hname.getText().toString().trim();
        hemailstr= hemail.getText().toString().trim();
        hmobileno= hmob.getText().toString().trim();
        haddress= hadd.getText().toString().trim();
        // The server replies with a JSON object carrying a code and a message, which
        // parseLogincall handles.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/SetupHosts", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", response);
                parseLogincall(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog is closed so the user can submit again.
                if (error != null) {
                    pdialog.dismiss();
                    Toast.makeText(VisitorHostCreate.this, "Server Busy", Toast.LENGTH_LONG).show();
                }
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, so view values such as the visit
                // purpose are read at that moment, not when submit was tapped.
                Map<String, String> params = new HashMap<>();
                params.put("AccountID", accountid);
                params.put("Name", hnamestr);
                params.put("Mobile", hmobileno);
                params.put("VisitPurpose", visitpurpose.getText().toString().trim());
                // The untrimmed text is tested, so an email made only of spaces is not replaced
                // and goes out as the empty trimmed value.
                if(hemail.getText().toString().equals("")){
                    hemailstr = "hemail not mentioned";
                    params.put("Email", hemailstr);
                }
                else
                {
                    params.put("Email", hemailstr);
                }

                params.put("HostType",hosttype);
                params.put("Address", haddress);
                // An empty visitor id is sent as empty; any other id from the launching intent is
                // passed through unchanged.
                if (visitorid.equals("")) {
                    visitorid = "";
                    params.put("VisitorID", visitorid);
                } else {
                    params.put("VisitorID", visitorid);
                }
                // ID carries the picked host's server id for an update, or is empty for a new
                // host; a null is stored back as empty.
                if (Idupdate==null) {
                    Idupdate = "";
                    params.put("ID", Idupdate);
                } else {
                    params.put("ID", Idupdate);
                }

                // BuildingID is "0" for the placeholder row, the spinner's id for another row, or
                // the id returned for a picked host.
                params.put("BuildingID", buildingidstr);
                params.put("EntryGateID", gatestr);

                Log.e("Host Type : ", hosttype);
                Log.e("Setup host Params ", "getParams: " + params);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Code "1" means the host was saved, and any other code means it was not. Only the first path
     * opens the confirmation screen.
     */
    public void parseLogincall(String responseString) {
        try {
            // A reply missing code or message throws here and goes to the catch, which closes the
            // dialog.
            JSONObject jsonObject = new JSONObject(responseString);
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("message");
            if (code.equals("1")) {
                // A saved host clears the static form copies and resets the type, so the next
                // entry starts as a new host.
                hnamestr = "";
                hemailstr = "";
                hmobileno = "";
                haddress = "";
                hosttype = "New Host";
                Intent intent = new Intent(this, VisitorHostPopUp.class);
                // The popup displays the "text" extra as its message.
                if (visitorid != null) {
                    pdialog.dismiss();
                    intent.putExtra("visitorId", visitorid);
                    intent.putExtra("text", "Visitor Created Successfully");
                    startActivity(intent);
                }

            }
            Log.e("Code : ", code);
            Log.e("Code : ", msg);

            if (!code.equals("1")) {
                pdialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pdialog.dismiss();
            Toast.makeText(VisitorHostCreate.this, "Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    public void GetAutoComplete() {
        utils = new Utils(this);
        // Only spaces in the name are encoded, so "Ann Lee" becomes Name=Ann%20Lee; other
        // characters go into the URL as typed.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetHostDetailsctrl?Name=" + rec.replace(" ", "%20") + "&AccountID=" + accountid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("GET AUTOOOO", response);
                parseautolist(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any error shows the toast and leaves the typed fields as they are.
                if (error.toString() != null) {
                    Toast.makeText(VisitorHostCreate.this, "Please try again", Toast.LENGTH_SHORT).show();

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

    public void parseautolist(String responseString) {
        try {
            JSONArray jsonArray = new JSONArray(responseString);
            // For each returned record the form fields, Idupdate and the building are overwritten,
            // so if several hosts share a name the last record wins; an empty array changes
            // nothing.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Idupdate = jsonObject.getString("ID");
                hemail.setText(jsonObject.getString("Email"));
                hmob.setText(jsonObject.getString("MobileNo"));
                hadd.setText(jsonObject.getString("Address"));

                buildingidstr = jsonObject.getString("BuildingId");
                buildingname = jsonObject.getString("BuildingName");

                // isNull decides which control shows: a host with no building leaves the spinner
                // to the user, while a known building shows its name in the text field and hides
                // the spinner, which also skips the building check on submit.
                if(jsonObject.isNull("BuildingId")){
                    spinnerbuilding.setVisibility(View.VISIBLE);

                }else {
                    buildingnameet.setVisibility(View.VISIBLE);
                    buildingnameet.setText(buildingname);
                    spinnerbuilding.setVisibility(View.GONE);
                }
                // Reloads gates for the host's building.
                GateDropDown();
                Log.e("buildingid: ", buildingidstr);
                hoster = "Old Host";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

//gate adapter

    public void GateDropDown() {
        // Fresh lists on each call, so gates from a previous building do not mix in; adapters
        // already set keep their old lists until parsegate replaces them.
        gatename = new ArrayList<>();
        gateid = new ArrayList<>();
        // Relies on utils having been set by an earlier call.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetGateDetails?BuildingID=" + buildingidstr, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", response);
                parsegate(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(VisitorHostCreate.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    public void parsegate(String responseString) {
        try {
            JSONArray jsonArray = new JSONArray(responseString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Names and ids are appended together to keep them aligned by position. The
                // adapters are rebuilt for every element over the same growing lists, so after the
                // loop they cover all gates; an empty reply sets no adapter and the spinner keeps
                // its previous gates.
                gatename.add(jsonObject.getString("GateName"));
                gateid.add(jsonObject.getString("GateID"));
                gateadaptername = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, gatename);
                gateadapterid = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, gateid);
                spinnergate.setAdapter(gateadaptername);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

//get autolist

    public void GetVisitor() {
        utils = new Utils(this);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetSetupHost?AccountID=" + accountid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", response);
                parsehostlist(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.toString() != null) {
                    Toast.makeText(VisitorHostCreate.this, "Please try again", Toast.LENGTH_SHORT).show();

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

    public void parsehostlist(String responseString) {
        try {
            JSONArray jsonArray = new JSONArray(responseString);
            for (int i = 0; i < jsonArray.length(); i++) {
                HashMap<String, String> hostlistview = new HashMap<String, String>();
                HostList hostList = new HostList(hostname, hostemail, hostmobile, hostaddress, Id, buildingId,buildingname);
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                hostlistview.put(HotStar, jsonObject.getString("Name"));
                // The four lists grow in step, one entry per host; only the name list feeds the
                // suggestion box.
                hostlist.add(jsonObject.getString("Name"));
                hostlistemail.add(jsonObject.getString("Email"));
                hostlistmob.add(jsonObject.getString("Mobile"));
                hostlistadd.add(jsonObject.getString("Address"));
                hostname = jsonObject.getString("Name");
                hostemail = jsonObject.getString("Email");
                hostmobile = jsonObject.getString("Mobile");
                hostaddress = jsonObject.getString("Address");
                hostaddress = jsonObject.getString("Address");
                Id = jsonObject.getString("ID");
                // Each iteration wraps the same growing list, so the final adapter holds every
                // host name.
                hostadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, hostlist);
                hostadapteremail = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, hostlistemail);
                hostadaptermob = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, hostlistmob);
                hostadapteradd = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, hostlistadd);
                hname.setAdapter(hostadapter);


                hostList.setHostemail(hostemail);
                hostList.setHostname(hostname);
                hostList.setHostmobile(hostmobile);
                hostList.setHostaddress(hostaddress);
                hostList.setId(Id);
                Log.e("VisitorEntryList", "parsedailyvisitor: " + hostLists);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //SPINNER BUILDING NAME

    public void BuildingnameDropdown() {
        utils = new Utils(this);
        // New lists on each call, so a reload after clearing the name replaces the building rows
        // instead of duplicating them.
        id_building = new ArrayList<>();
        name_building = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetBuildingctrl?AccountID=" + accountid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", response);
                parsestate(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(VisitorHostCreate.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {};
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    public void parsestate(String responseString) {
        try {
            JSONArray jsonArray = new JSONArray(responseString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Names and ids stay aligned by position for the spinner listener. Setting the
                // adapter selects row 0, whose listener sets buildingidstr and requests gates.
                name_building.add(jsonObject.getString("BuildingName"));
                id_building.add(jsonObject.getString("BuildingID"));
                buildingadapterid = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, id_building);
                buildingadaptername = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, name_building);
                spinnerbuilding.setAdapter(buildingadaptername);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // These static form copies would otherwise survive into the next instance.
        hnamestr = "";
        hemailstr = "";
        hmobileno = "";
        haddress = "";
        finish();
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
