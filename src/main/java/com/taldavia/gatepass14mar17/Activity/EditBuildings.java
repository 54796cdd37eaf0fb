/*
 * Edits an existing building: onCreate fills the form from intent extras, then chained GET
 * requests fill the country, state and district spinners and preselect the building's own entries.
 * The save button checks the form and posts it to the server. Data flows from Countries and State
 * through parsestate to District and parsedistrict, and each parser fills parallel name and ID
 * lists behind its spinner. The fields countriId, stateId and districtId are shared by the spinner
 * listeners, the parsers and AccountSetup, which posts their current values. The counters check
 * and countrycheck make each listener skip its first callback, which comes from filling the
 * spinner rather than from the user.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.taldavia.gatepass14mar17.Pojo.Countries;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditBuildings extends AppCompatActivity {

    static String COUNTRYNAME = "country";

    Spinner country,state,district;
    Button savebuilding;
    EditText buildingname,buildingaddress,pincode;
    Utils utils;
    /**
     * countriId and stateId hold the IDs that AccountSetup posts; they are set first from the
     * extras and later from the user's spinner picks.
     */
    String countriId,stateId,districtId1,countriId1,stateId1;
    String buildingnamestr,buildingaddressstr,pincodestr,countryId,countryName;
    /**
     * The country lists are parallel, and so are the state and district pairs: index i of each
     * list holds the name and the ID of the same server row, so a spinner position maps to its ID
     * through the matching ID adapter.
     */
    List<String> countrylist;
    List<String> countrylistid;
    List<String> statelist;
    List<String> statelistid;
    List<String> districtlist,districtlistid;
    /**
     * check counts callbacks from the state spinner and countrycheck counts those from the country
     * spinner; only counts above 1 are treated as user picks.
     */
    int check=0,districtcheck=0;
    /**
     * Kept as a long, and sent back as its decimal text, so 15 is posted as "15".
     */
    long districtId;
    int statecheck=0,countrycheck=0;
    AwesomeValidation awesomeValidation;
    ArrayAdapter<String> countryadapter,stateadapter,districtadapter;
    /**
     * The ID adapters are never attached to a spinner; they only give the ID at a position, or the
     * position of an ID.
     */
    ArrayAdapter<String> countryadapterid,stateadapterid,districtadapterid;
    DialogFragment fragment;
    Countries countries;
    Bitmap photo;
    private String Idbuilding="";
    /**
     * These hold the building as it was passed in the extras. Updatebuildingstate is cleared when
     * the user picks another country, so that parsestate then preselects nothing.
     */
    private String Updatebuildingname,Updatebuildingaddress,Updatebuildingpincode,Updatebuildingcountry,Updatebuildingstate,Updatebuildingdistrict,Idupdateb;
    String[] arr = {};
    ProgressDialog pd = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_buildings);

        savebuilding = (Button)findViewById(R.id.buildingsavebtnee);
        utils = new Utils(EditBuildings.this);
        buildingname = (EditText)findViewById(R.id.edtbuildingnameee);
        buildingaddress = (EditText)findViewById(R.id.edtbuildingaddressee);
        pincode = (EditText)findViewById(R.id.edtbuildingpincodeee);

        countrylist = new ArrayList<>();
        countrylistid = new ArrayList<String>();
        country = (Spinner)findViewById(R.id.buildingcountryee);
        state = (Spinner)findViewById(R.id.buildingstateee);
        district = (Spinner)findViewById(R.id.buildingdistrictee);
        // Outside the district parsers, which close this dialog when rows arrive, only the back
        // key closes it because it is cancelable. This matters when there is no Updatecountry
        // extra, since then no request chain starts.
        pd = ProgressDialog.show(EditBuildings.this, "", "Please wait...", true);
        pd.setCancelable(true);

        Intent i = getIntent();

        if(i.getStringExtra("UpdateId") != null){
            Idupdateb = i.getStringExtra("UpdateId");
        }

        if(i.getStringExtra("Updatename") != null){
            Updatebuildingname = i.getStringExtra("Updatename");
            buildingname.setText(Updatebuildingname);
        }

        if(i.getStringExtra("Updateaddress") != null){
            Updatebuildingaddress = i.getStringExtra("Updateaddress");
            buildingaddress.setText(Updatebuildingaddress);
        }

        if(i.getStringExtra("Updatepincode") != null){
            Updatebuildingpincode = i.getStringExtra("Updatepincode");
            pincode.setText(Updatebuildingpincode);
        }

        // The country ID is stored in countriId at once, so State can ask for the states now
        // instead of waiting for the country list.
        if(i.getStringExtra("Updatecountry") != null){
            Updatebuildingcountry = i.getStringExtra("Updatecountry");
            countriId = Updatebuildingcountry;
            Log.e("Edit Country", "onCreate: "+Updatebuildingcountry );
            Countries();
        }

        // State needs countriId, so an Updatestate extra without Updatecountry gives only a toast.
        // The country and state requests run side by side, and either may answer first.
        if(i.getStringExtra("Updatestate") != null){
            Updatebuildingstate = i.getStringExtra("Updatestate");
            Log.e("Edit State : ", "onCreate: "+Updatebuildingstate);
            State();
        }

        if(i.getStringExtra("Updatedistrict") != null){
            Updatebuildingdistrict = i.getStringExtra("Updatedistrict");
            Log.e("Edit District : ", "onCreate: "+Updatebuildingdistrict );
            // Updatedistrict must be decimal digits, because Long.parseLong throws
            // NumberFormatException on anything else and onCreate would then fail.
            districtId = Long.parseLong(Updatebuildingdistrict);
        }



        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reading the ID adapter at the same position works because the name list and the
                // ID list are parallel.
                countriId= countryadapterid.getItem(position);
                // The first selection comes from filling the spinner. A country the user picks
                // drops the building's state and reloads the states; the state listener then
                // loads the districts of the first one.
                countrycheck++;
                if (countrycheck>1) {
                    Updatebuildingstate = null;
                    State();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



            state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    // The first selection comes from filling the spinner, not from the user
                    check++;
                    if (check>1) {
                        // Districta loads the districts without preselecting any, so after a state
                        // pick the district spinner starts at its first row.
                        stateId = stateadapterid.getItem(arg2);
                        Districta();
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });



            district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each district pick replaces districtId, which is the value AccountSetup
                    // sends.
                    districtId = Long.parseLong(districtadapterid.getItem(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        savebuilding.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {

                // The checks run in order, so each click marks only the first field that fails.
                // Lengths are taken before trimming while AccountSetup sends trimmed text: "  A"
                // passes the name check with 3 characters, but "A" is what gets sent.
                if (buildingname.getText().toString().length() == 0 || buildingname.getText().toString().length()<2) {
                    buildingname.setError("minimum 2 characters required");

                }else if (buildingaddress.getText().toString().length() == 0 || buildingaddress.getText().toString().length()<5) {
                    buildingaddress.setError("minimum 5 characters required");
                }
                else if (pincode.getText().toString().length() == 0) {
                    pincode.setError("enter valid pincode");
                }
                else{
                    AccountSetup();
                }
            }
        });


        // These adapters wrap the lists created above, so rows that parsecountry appends show
        // through them. Creating them at the end of onCreate is early enough, because Volley
        // delivers the country response on the main thread after onCreate returns.
        countryadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,countrylist);

        countryadapterid = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,countrylistid);


    }

    //get country method

    public void Countries(){

        // AccountSetup reads the fields again before posting, so the values read here are not the
        // ones sent.
        buildingnamestr = buildingname.getText().toString().trim();
        buildingaddressstr = buildingaddress.getText().toString().trim();
        pincodestr = pincode.getText().toString().trim();

        // The response is expected to be a JSON array of objects with CountryName and CountryID. A
        // failed request only shows a toast, leaving the spinner empty and the dialog open.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/Countryctrl",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {

                        Log.e( "onResponse" , ServerResponse );

                        parsecountry(ServerResponse);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        Toast.makeText(EditBuildings.this, "Please try again", Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();


                return params;
            }

        };



        // Every call builds a new RequestQueue of its own.
        RequestQueue requestQueue = Volley.newRequestQueue(EditBuildings.this);

        requestQueue.add(stringRequest);

    }

    public void parsecountry(String response) {

        try {


            // Text that is not an array, or a row missing either key, throws JSONException. Rows
            // already appended stay, the remaining rows are dropped, and the error is only
            // printed.
            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonO = jsonArray.getJSONObject(i);

                countrylist.add(jsonO.getString("CountryName"));
                countrylistid.add(jsonO.getString("CountryID"));
                Log.e( "Setup Building : " , "parsecountry: " + countryName );
                country.setAdapter(countryadapter);

                if(countriId!=null){

                    // Picks the building's country once its row is in. The country listener then
                    // stores that entry's ID in countriId, which is what the save request sends.
                    country.setSelection(countryadapterid.getPosition(countriId));

                }
            }

        } catch (JSONException e) {

            e.printStackTrace();

        }

    }

    public void State(){

        // The country ID travels in the query string; a GET carries no body, so the params map
        // built below does not reach the server.
        if (countriId!=null) {

            // Fresh lists on each call keep the states of an earlier country out of the new
            // spinner; parsestate appends to them.
            statelist = new ArrayList<>();
            statelistid = new ArrayList<>();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/Statectrl?CountryID="+countriId,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String ServerResponse) {

                            Log.e("onResponse", ServerResponse);

                            parsestate(ServerResponse);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Toast.makeText(EditBuildings.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("CountryID",countriId);

                    return params;
                }

            };



            RequestQueue requestQueue = Volley.newRequestQueue(EditBuildings.this);

            requestQueue.add(stringRequest);

        }else {

            Toast.makeText(this, "make noise", Toast.LENGTH_SHORT).show();
        }



    }

    public void parsestate(String response) {

        try {


            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonO = jsonArray.getJSONObject(i);

                statelist.add(jsonO.getString("StateName"));
                statelistid.add(jsonO.getString("StateID"));
                Log.e( "Setup Building : " , "parsecountry: " + statelist );
                // The adapters are rebuilt around the same two lists on every row; after the loop
                // they cover all the rows.
                stateadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,statelist);
                stateadapterid = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, statelistid);
                // attaching data adapter to spinner
                state.setAdapter(stateadapter);
                // After a country pick, Updatebuildingstate is null, so stateId becomes null here
                // and only the state listener gives it a value again.
                stateId = Updatebuildingstate;

            }
            // Updatestate is a state ID: its row is selected once every row is in.
            state.setSelection(stateadapterid.getPosition(stateId));

            // Runs after the loop even for an empty state list, using the stateId set from the
            // Updatestate extra; after a country the user picks there is none, and the state
            // listener loads the districts.
            if (stateId != null) District();

        } catch (JSONException e) {

            e.printStackTrace();

        }

    }

    public void District(){


        districtlist = new ArrayList<>();
        districtlistid = new ArrayList<>();

        // Same request as Districta, but the answer goes to parsedistrict, which restores the
        // building's district.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/DistrictCtrl?StateID="+stateId,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {

                        Log.e( "onResponse" , ServerResponse );

                        parsedistrict(ServerResponse);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(EditBuildings.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };



        RequestQueue requestQueue = Volley.newRequestQueue(EditBuildings.this);

        requestQueue.add(stringRequest);


    }


    public void parsedistrict(String response) {

        try {

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonO = jsonArray.getJSONObject(i);

                districtlist.add(jsonO.getString("DistrictName"));
                districtlistid.add(jsonO.getString("DistrictID"));
                districtadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,districtlist);
                districtadapterid = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,districtlistid);
                Log.e( "Setup Building : " , "parsecountry: " + districtlist );

                district.setAdapter(districtadapter);

                // Reparsing the extra on every row resets districtId to the building's district,
                // replacing any value the district listener set. Example: with ID list ["12","15"]
                // and Updatedistrict "15", pos is 1. With Updatedistrict "015", the text "15" does
                // not match the server's "015", so pos is -1.
                districtId = Long.parseLong(Updatebuildingdistrict);

                int pos = districtadapterid.getPosition(String.valueOf(districtId));

                Log.e("parsedistrict: ", pos+"" );
                district.setSelection(pos);

                // The dialog closes when the first district row arrives; an empty district list
                // leaves it open.
                if(pd.isShowing()) {
                    pd.dismiss();
                }



            }
        } catch (JSONException e) {

            e.printStackTrace();

        }
    }

    /**
     * Returns the last position whose item equals districtsid, or 0 when none does.
     */
    private int getIndex(Spinner spinner, long districtsid){
        int index = 0;

        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).equals(districtsid)){
                index = i;
            }
        }
        return index;
    }

    /**
     * Used after the user picks a state. It fills the districts without restoring a saved one, so
     * districtId then comes only from the district listener.
     */
    public void Districta(){


        districtlist = new ArrayList<>();
        districtlistid = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/DistrictCtrl?StateID="+stateId,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {

                        Log.e( "onResponse" , ServerResponse );

                        parsedistricta(ServerResponse);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(EditBuildings.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };



        RequestQueue requestQueue = Volley.newRequestQueue(EditBuildings.this);

        requestQueue.add(stringRequest);


    }


    public void parsedistricta(String response) {

        try {

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonO = jsonArray.getJSONObject(i);

                districtlist.add(jsonO.getString("DistrictName"));
                districtlistid.add(jsonO.getString("DistrictID"));
                districtadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,districtlist);
                districtadapterid = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,districtlistid);
                Log.e( "Setup Building : " , "parsecountry: " + districtlist );

                district.setAdapter(districtadapter);

                if(pd.isShowing()) {
                    pd.dismiss();
                }


            }
        } catch (JSONException e) {

            e.printStackTrace();

        }
    }



    public void AccountSetup(){

        buildingnamestr = buildingname.getText().toString().trim();
        buildingaddressstr = buildingaddress.getText().toString().trim();
        pincodestr = pincode.getText().toString().trim();

        // The form values are read into fields just above, and getParams reads them when Volley
        // builds the POST body. ID carries the UpdateId extra that names the building being
        // edited.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/SetupBuilding",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {

                        Log.e( "onResponse" , ServerResponse );

                        parseLogincall(ServerResponse);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(EditBuildings.this, "Please try again", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("BuildingName", buildingnamestr);
                params.put("Address", buildingaddressstr);
                params.put("PINCode", pincodestr);
                params.put("District", String.valueOf( districtId ));
                params.put("State", stateId);
                params.put("Country", countriId);
                params.put("ID", Idupdateb);

                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(EditBuildings.this);

        requestQueue.add(stringRequest);

    }

    public void parseLogincall(String response){

        try {

            // Expects a JSON object with both code and message. If either is missing, a
            // JSONException is thrown and the user sees nothing.
            JSONObject jsonO = new JSONObject(response);

            String code = jsonO.getString("code");
            String message = jsonO.getString("message");


            Log.e("Visitor Entry : ", code );

            // Code "1" opens the confirmation screen, code "0" shows the server's message, and any
            // other code does nothing. This screen stays on the back stack under the confirmation.
            if (code.equals("1")){

                Intent intent = new Intent(EditBuildings.this, NewAlertDialog.class);
                intent.putExtra("text", "Building Created Successfully");
                intent.putExtra("type", "Building");
                startActivity(intent);


            }

            if (code.equalsIgnoreCase("0")){

                utils.setToast( EditBuildings.this, message );

            }

        }catch (JSONException e)

        {

            e.printStackTrace();

        }

    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and the building list screen is then started as a new
        // instance.
        super.onBackPressed();
        startActivity(new Intent(EditBuildings.this, SetupBuildingActivityGet.class));
    }


}
