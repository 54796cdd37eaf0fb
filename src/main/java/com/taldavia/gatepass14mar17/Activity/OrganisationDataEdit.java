/*
 * Edits an organisation's account setup. A prefilled name, type, pincode and region ids arrive as
 * intent extras, and the form posts the chosen values to the server. Organisation types and
 * countries are fetched at start. Choosing a type or a country fetches states for the current
 * countryid1, and choosing a state fetches districts, so each spinner's selection listener
 * triggers the next request. Every list is kept twice, names for display and ids in a parallel
 * adapter at the same positions, and a selected position is looked up in the id adapter. When
 * validation passes and the network is up, the values are posted, and a reply code of "1" opens
 * the organisation list screen.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.AlertDialog;
import android.content.Context;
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

public class OrganisationDataEdit extends AppCompatActivity {
    Utils utils;
    EditText orgname_et, pincode_et;
    Button button;
    /**
     * orgtype, stateid and districtid hold ids taken from the extras; parseGetOrganizationType,
     * parsestate and parsedistrict look them up to preselect spinner rows.
     */
    String type, name, pin, countryid, stateid, districtid, orgtype;
    Intent intent;
    Spinner spinnercontry, spinnerstate, spinnerdistrict, orgtype_et;
    /**
     * ID is read from the "enddate" key of "sharedPrefName" and ACCOUNTID from the "AccountID"
     * preferences; of the two, only ACCOUNTID is sent, in AccountSetup.
     */
    String ID, ACCOUNTID;

    /**
     * Each name list and its id list are appended in the same loop iteration, so index i of one
     * matches index i of the other.
     */
    List<String> countrylist;
    List<String> countrylistid;
    List<String> orgtypeid;
    List<String> orgtypename;

    List<String> statelist;
    List<String> statelistid;

    List<String> districtlist;
    List<String> districtlistid;

    ArrayAdapter<String> countryadapter;
    ArrayAdapter<String> countryadapterid;

    ArrayAdapter<String> orgnameadapter;
    ArrayAdapter<String> orgidadapter;


    ArrayAdapter<String> stateadapter;
    ArrayAdapter<String> stateadapterid;

    ArrayAdapter<String> districtadapter;
    ArrayAdapter<String> districtadapterid;

    /**
     * Ids of the current selections, set by the spinner listeners and read by State, District and
     * AccountSetup; each stays null until its spinner first reports a selection.
     */
    String countryid1;
    String stateId1;
    String districtid1;
    String organisationid;

    private AwesomeValidation awesomeValidation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organisational_data);

        button = (Button) findViewById(R.id.savebtn);
        utils = new Utils(this);
        orgname_et = (EditText) findViewById(R.id.org_nameet);
        orgtype_et = (Spinner) findViewById(R.id.orgkkkk);
        pincode_et = (EditText) findViewById(R.id.pincodeet);

        spinnercontry = (Spinner) findViewById(R.id.spinner_country);
        spinnerstate = (Spinner) findViewById(R.id.spinner_state);
        spinnerdistrict = (Spinner) findViewById(R.id.spinner_district);

        // The reply is delivered on the main thread after onCreate returns, so the orgtype lists
        // created further down already exist when parseGetOrganizationType fills them.
        GetOrganizationType();
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Account Setup");
        }
        Intent intent = getIntent();
        // Each extra is read only when present, so a missing one leaves its field null; name and
        // pin also prefill the text boxes.
        if (intent.getStringExtra("name") != null) {
            name = intent.getStringExtra("name");
            orgname_et.setText(name);
        }
        if (intent.getStringExtra("type") != null) {
            orgtype = intent.getStringExtra("type");
            Log.e("Amu ", "onCreate: " + type);
        }
        if (intent.getStringExtra("pin") != null) {
            pin = intent.getStringExtra("pin");
            pincode_et.setText(pin);
        }
        if (intent.getStringExtra("countryid") != null) {
            countryid = intent.getStringExtra("countryid");
        }
        if (intent.getStringExtra("stateid") != null) {
            stateid = intent.getStringExtra("stateid");
        }
        if (intent.getStringExtra("districtid") != null) {
            districtid = intent.getStringExtra("districtid");
        }
        // As with the type request, the country lists below are created before this reply can be
        // parsed.
        Countries();
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE);
        ID = sharedPreferences.getString("enddate", null);

        SharedPreferences AccountID = getSharedPreferences("AccountID", Context.MODE_PRIVATE);
        ACCOUNTID = AccountID.getString("AccountID", null);

        Log.e("ID: ", "" + ID);
        Log.e("ACCOUNTID:", "" + ACCOUNTID);


        orgtypeid = new ArrayList<>();
        orgtypename = new ArrayList<>();

        countrylist = new ArrayList<>();
        countrylistid = new ArrayList<>();

        // countryadapterid wraps countrylistid itself, so ids that parsecountry appends later are
        // visible to getItem in the country listener without building a new adapter.
        countryadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, countrylist);
        countryadapterid = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, countrylistid);

        // Letters and spaces with at most one dot that is not the first character: "St. Mary"
        // passes, while "A.B.C" fails on the second dot and ".Org" fails on the leading dot.
        awesomeValidation.addValidation(this, R.id.org_nameet, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.orgname);
        // Exactly six digits: "560001" passes, while "56001" and "56000A" fail.
        awesomeValidation.addValidation(this, R.id.pincodeet, "^[0-9]{6}$", R.string.pincode);


        // Spinners report a selection when an adapter is first set and again after setSelection,
        // so these listeners also run while the lists are being loaded, not only on user taps.
        orgtype_et.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position of the displayed name indexes the id adapter; for example, the
                // third name selected gives the third OrganizationTypeID.
                organisationid = orgidadapter.getItem(position);
                // Requests states for whichever country is current; while countryid1 is still
                // null, State returns without sending anything.
                State();
                Log.e("organisationid: ", organisationid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinnercontry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the displayed country name to its CountryID, which State then puts in its
                // query.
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
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each state selection replaces stateId1 and starts a new district request with
                // it.
                stateId1 = stateadapterid.getItem(position);
                Log.e("stateId1: ", stateId1);
                District();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerdistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only records the id; AccountSetup sends it as DistrictID.
                districtid1 = districtadapterid.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before validation, so with no network the user sees this
                // message even when fields are invalid.
                if (utils.isNetworkAvailable()) {
                    submitForm();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Interrnet Connection",
                            Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    private void submitForm() {
        // validate marks each failing field with its error string; AccountSetup runs only when
        // every rule passes.
        if (awesomeValidation.validate()) {
            AccountSetup();

        }
    }

    public void GetOrganizationType() {


        // The error listener is empty, so a failed request leaves the type spinner empty with no
        // message.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                utils.BASE_URL_SERVER + "api/GetOrganizationType",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parseGetOrganizationType(response);
                    }
                }, new Response.ErrorListener() {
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


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    public void parseGetOrganizationType(String login) {
        try {
            // A reply that is not a JSON array, or a row without either key, throws and stops
            // parsing at that row; rows already added stay in the lists.
            JSONArray jsonArray = new JSONArray(login);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                orgtypename.add(jsonObject1.getString("OrgTypeName"));
                orgtypeid.add(jsonObject1.getString("OrganizationTypeID"));

                // Both adapters and the spinner's adapter are rebuilt on every row, so the spinner
                // shows all rows read so far after each iteration.
                orgidadapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, orgtypeid);

                orgnameadapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, orgtypename);

                orgtype_et.setAdapter(orgnameadapter);


            }
            // The "type" extra is the type's id: its row is selected once every row is in.
            orgtype_et.setSelection(orgidadapter.getPosition(orgtype));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches all countries; parsecountry fills the country spinner from the reply.
     */
    public void Countries() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                utils.BASE_URL_SERVER + "api/Countryctrl",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsecountry(response);
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // Unlike the type and state requests, a failure here is reported to the user.
                Toast.makeText(OrganisationDataEdit.this, "Problem fetching country", Toast.LENGTH_LONG).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);

    }


    /**
     * Appends to the same lists on every call, so a second reply would add its countries after the
     * first.
     */
    public void parsecountry(String login) {
        try {
            JSONArray jsonArray = new JSONArray(login);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                countrylist.add(jsonObject1.getString("CountryName"));
                countrylistid.add(jsonObject1.getString("CountryID"));


                countryadapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, countrylist);
                spinnercontry.setAdapter(countryadapter);

                // Called once per country row, but while no country has been selected countryid1
                // is null and no request goes out.
                State();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Loads states for countryid1. The lists are recreated for every answer so that states from
     * an earlier country, or from a request still under way, do not accumulate.
     */
    public void State() {

        if (countryid1 != null) {


            // The id is concatenated into the query, so a country id of 7 gives
            // api/Statectrl?CountryID=7.
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    utils.BASE_URL_SERVER + "api/Statectrl?CountryID=" + countryid1,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("onResponse", response);
                            parsestate(response);
                            Log.e("onCreate: ", countryid1);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }


            }) {

            };


            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(stringRequest);
        }
    }


    public void parsestate(String login) {
        try {
            // New lists mean the state adapters built below wrap only this reply's rows.
            statelist = new ArrayList<>();
            statelistid = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(login);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                statelist.add(jsonObject1.getString("StateName"));
                statelistid.add(jsonObject1.getString("StateID"));


                stateadapter = new ArrayAdapter<String>(this,

                        android.R.layout.simple_spinner_dropdown_item, statelist);
                stateadapterid = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_dropdown_item, statelistid);

                // Setting the adapter makes the spinner report a selection, which fills stateId1
                // and requests districts.
                spinnerstate.setAdapter(stateadapter);
                // Makes the state spinner visible once it has at least one row; an empty reply
                // never reaches this line.
                spinnerstate.setVisibility(View.VISIBLE);
            }
            // Like "type", the "stateid" extra is an id: its row is selected once every row is in.
            spinnerstate.setSelection(stateadapterid.getPosition(stateid));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * The lists are recreated for each answer so that earlier districts do not remain. stateId1 is
     * passed in the query string.
     */
    public void District() {

        // stateId1 is concatenated into the query as StateID; it is null if District runs before
        // any state selection.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                utils.BASE_URL_SERVER + "api/DistrictCtrl?StateID=" + stateId1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsedistrict(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Shows the Volley error's text so a failed district load is visible.
                Toast.makeText(OrganisationDataEdit.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };


        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);

    }


    public void parsedistrict(String login) {
        try {
            districtlist = new ArrayList<>();
            districtlistid = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(login);
            // Each row rebuilds both adapters and sets the preselected row again, so the final
            // state of the spinner comes from the last iteration.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                districtlist.add(jsonObject1.getString("DistrictName"));
                districtlistid.add(jsonObject1.getString("DistrictID"));


                districtadapter = new ArrayAdapter<String>(this,

                        android.R.layout.simple_spinner_dropdown_item, districtlist);
                districtadapterid = new ArrayAdapter<String>(this,

                        android.R.layout.simple_spinner_dropdown_item, districtlistid);
                spinnerdistrict.setAdapter(districtadapter);

                spinnerdistrict.setVisibility(View.VISIBLE);
                // Like type and state, the district extra is an id that is mapped to its position.
                // getPosition returns -1 when that id is not in the list, for example after
                // switching to another state. A missing extra becomes the text "null".
                int x = districtadapterid.getPosition(String.valueOf(districtid));
                Log.e("parsedistrict: ", String.valueOf(x));
                // With x equal to -1 the selection call is left to Spinner's own handling of an
                // out-of-range position.
                spinnerdistrict.setSelection(x);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public void AccountSetup() {


        // Sends the form as POST parameters built in getParams when the request is dispatched, so
        // they reflect the fields at that moment.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                utils.BASE_URL_SERVER + "api/AccountOwnerData1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("organisation data", response);


                        parseLogincall(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {



                Map<String, String> params = new HashMap<String, String>();
                // Name and pincode come from the text boxes and the ids from the current
                // selections; Logo is always sent as "1".
                params.put("OrganizationName", orgname_et.getText().toString());
                params.put("OrganizationTypeID", organisationid);
                params.put("Logo", "1");
                params.put("Pincode", pincode_et.getText().toString());
                params.put("DistrictID", districtid1);
                params.put("StateID", stateId1);
                params.put("CountryID", countryid1);
                params.put("AccountID", ACCOUNTID);
                return params;
            }

        };

        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }

    public void parseLogincall(String login) {
        try {
            // getString throws when a key is missing, so a reply without code, message or
            // AccountID skips both branches and shows nothing.
            JSONObject jsonObject = new JSONObject(login);
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("message");
            jsonObject.getString("AccountID");
            // Code "1" confirms success and opens the list screen; "0" shows the server's message;
            // any other code is ignored.
            if (code.equals("1")) {
                Toast.makeText(this, "Added Successfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(OrganisationDataEdit.this, OrganisationData_Get.class));
                Log.e("Code : ", code);
                Log.e("message : ", message);
            }
            if (code.equalsIgnoreCase("0")) {
                utils.setToast(OrganisationDataEdit.this, message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a two-item "Add Photo!" dialog; choosing any item other than "Take Photo" dismisses
     * it.
     */
    private void selectImage() {

        final CharSequence[] options = {"Take Photo", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");

        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!options[which].equals("Take Photo")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

}
