package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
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
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a building. Uses the EditBuildings form: the country, state and district spinners are
 * loaded one after another as each is selected, and the form is posted to api/SetupBuilding with
 * the parameters EditBuildings sends, an empty ID and the stored AccountID.
 */
public class SetupBuildingActivityPost extends AppCompatActivity {

    Spinner country, state, district;
    Button savebuilding;
    EditText buildingname, buildingaddress, pincode;
    Utils utils;
    String countriId, stateId, districtId, accountid;
    String buildingnamestr, buildingaddressstr, pincodestr;
    List<String> countrylist, countrylistid, statelist, statelistid, districtlist, districtlistid;
    ArrayAdapter<String> countryadapter, stateadapter, districtadapter;
    ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_buildings);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Add Building");
        }

        utils = new Utils(SetupBuildingActivityPost.this);
        SharedPreferences accountId = getSharedPreferences("AccountID", MODE_PRIVATE);
        accountid = accountId.getString("AccountID", null);
        savebuilding = (Button) findViewById(R.id.buildingsavebtnee);
        buildingname = (EditText) findViewById(R.id.edtbuildingnameee);
        buildingaddress = (EditText) findViewById(R.id.edtbuildingaddressee);
        pincode = (EditText) findViewById(R.id.edtbuildingpincodeee);
        country = (Spinner) findViewById(R.id.buildingcountryee);
        state = (Spinner) findViewById(R.id.buildingstateee);
        district = (Spinner) findViewById(R.id.buildingdistrictee);

        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countriId = countrylistid.get(position);
                State();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                stateId = statelistid.get(position);
                District();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                districtId = districtlistid.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        savebuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (buildingname.getText().toString().trim().length() < 2) {
                    buildingname.setError("minimum 2 characters required");
                } else if (buildingaddress.getText().toString().trim().length() < 5) {
                    buildingaddress.setError("minimum 5 characters required");
                } else if (pincode.getText().toString().trim().length() == 0) {
                    pincode.setError("enter valid pincode");
                } else if (countriId == null || stateId == null || districtId == null) {
                    Toast.makeText(SetupBuildingActivityPost.this, "Please select country, state and district", Toast.LENGTH_SHORT).show();
                } else if (utils.isNetworkAvailable()) {
                    AccountSetup();
                } else {
                    Toast.makeText(SetupBuildingActivityPost.this, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        Countries();
    }

    public void Countries() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/Countryctrl",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        Log.e("onResponse", ServerResponse);
                        parsecountry(ServerResponse);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(SetupBuildingActivityPost.this, "Please try again", Toast.LENGTH_LONG).show();
                    }
                });

        RequestQueue requestQueue = Volley.newRequestQueue(SetupBuildingActivityPost.this);
        requestQueue.add(stringRequest);
    }

    public void parsecountry(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            List<String> names = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonO = jsonArray.getJSONObject(i);
                names.add(jsonO.getString("CountryName"));
                ids.add(jsonO.getString("CountryID"));
            }
            countrylist = names;
            countrylistid = ids;
            countryadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, countrylist);
            country.setAdapter(countryadapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void State() {

        stateId = null;
        districtId = null;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/Statectrl?CountryID=" + countriId,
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
                        Toast.makeText(SetupBuildingActivityPost.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                });

        RequestQueue requestQueue = Volley.newRequestQueue(SetupBuildingActivityPost.this);
        requestQueue.add(stringRequest);
    }

    public void parsestate(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            List<String> names = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonO = jsonArray.getJSONObject(i);
                names.add(jsonO.getString("StateName"));
                ids.add(jsonO.getString("StateID"));
            }
            statelist = names;
            statelistid = ids;
            stateadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, statelist);
            state.setAdapter(stateadapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void District() {

        districtId = null;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/DistrictCtrl?StateID=" + stateId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        Log.e("onResponse", ServerResponse);
                        parsedistrict(ServerResponse);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(SetupBuildingActivityPost.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                });

        RequestQueue requestQueue = Volley.newRequestQueue(SetupBuildingActivityPost.this);
        requestQueue.add(stringRequest);
    }

    public void parsedistrict(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            List<String> names = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonO = jsonArray.getJSONObject(i);
                names.add(jsonO.getString("DistrictName"));
                ids.add(jsonO.getString("DistrictID"));
            }
            districtlist = names;
            districtlistid = ids;
            districtadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, districtlist);
            district.setAdapter(districtadapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void AccountSetup() {

        buildingnamestr = buildingname.getText().toString().trim();
        buildingaddressstr = buildingaddress.getText().toString().trim();
        pincodestr = pincode.getText().toString().trim();
        pd = ProgressDialog.show(SetupBuildingActivityPost.this, "", "Please wait...", true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/SetupBuilding",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        Log.e("onResponse", ServerResponse);
                        pd.dismiss();
                        parseLogincall(ServerResponse);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pd.dismiss();
                        Toast.makeText(SetupBuildingActivityPost.this, "Please try again", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("BuildingName", buildingnamestr);
                params.put("Address", buildingaddressstr);
                params.put("PINCode", pincodestr);
                params.put("District", districtId);
                params.put("State", stateId);
                params.put("Country", countriId);
                params.put("ID", "");
                params.put("AccountID", accountid);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(SetupBuildingActivityPost.this);
        requestQueue.add(stringRequest);
    }

    public void parseLogincall(String response) {
        try {
            JSONObject jsonO = new JSONObject(response);
            String code = jsonO.getString("code");
            String message = jsonO.getString("message");

            if (code.equals("1")) {
                finish();
                Intent intent = new Intent(SetupBuildingActivityPost.this, NewAlertDialog.class);
                intent.putExtra("text", "Building Created Successfully");
                intent.putExtra("type", "Building");
                startActivity(intent);
            }

            if (code.equalsIgnoreCase("0")) {
                utils.setToast(SetupBuildingActivityPost.this, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
