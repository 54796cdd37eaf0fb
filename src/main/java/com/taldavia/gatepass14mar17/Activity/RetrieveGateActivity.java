/*
 * Shows the gates set up for the stored account in a searchable list, with a floating menu button
 * that opens PostSetupGates. onCreate reads the account ID from the AccountID preferences, builds
 * the adapter over the gateslists list, shows a loading dialog and, when the network is up, calls
 * GetGates. GetGates fetches a JSON array with Volley. An exact "[]" reply replaces the list with
 * an empty-state message, and any other reply goes to parseLogincall, which appends rows to
 * gateslists and refreshes the adapter. Text typed in the search box goes to the adapter's filter.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Adapters.GateListAdapter;
import com.taldavia.gatepass14mar17.Pojo.GateList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveGateActivity extends AppCompatActivity {
    ProgressDialog pdialog = null;
    Utils utils;
    ListView listView;
    StringRequest stringRequest;

    /**
     * Scratch holders for the row being parsed; each pass in parseLogincall hands their current
     * values to the GateList constructor before reassigning them. Those values are the previous
     * row's, or null on the first pass.
     */
    String Id, buildingnameid, gatenameid, gatetypeid, gatename, gatetype, buildingname;
    /**
     * Backing list of the adapter; getGateList and getgatelist both replace it, so rows only show
     * if they are added to the instance the current adapter was built over.
     */
    ArrayList<GateList> gateslists;
    String buildingid;
    ImageButton edit, delete;
    GateListAdapter adapter;
    FloatingActionButton fab;
    FloatingActionMenu fabb;

    String accountid;
    TextView nodatatv;
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = new Utils(this);

        setContentView(R.layout.activity_retrieve__gate_);

        searchView = (SearchView) findViewById(R.id.searchgate);


        // This adapter is replaced further down in onCreate, and that later call also swaps
        // gateslists for a new list, so only the later adapter sees parsed rows.
        adapter = new GateListAdapter(RetrieveGateActivity.this, getgatelist());
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle("Gates List");
        }
        SharedPreferences accountidshare = getSharedPreferences("AccountID", MODE_PRIVATE);
        // Null when no account ID was stored; string concatenation in GetGates then sends the text
        // null as AccountID.
        accountid = accountidshare.getString("AccountID", null);

        nodatatv = (TextView) findViewById(R.id.nodatagatetv);
        nodatatv.setVisibility(View.GONE);

        // Dismissed by the response and error handlers in GetGates or by parseLogincall.
        pdialog = ProgressDialog.show(RetrieveGateActivity.this, "", "Loading", true);

        listView = (ListView) findViewById(R.id.gatelistview);
        fabb = (FloatingActionMenu) findViewById(R.id.newgate);
        fabb.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RetrieveGateActivity.this, PostSetupGates.class);
                startActivity(i);
            }
        });

        // This is the adapter used by the search filter and by parseLogincall; getGateList gives
        // it a fresh empty list that also becomes gateslists, so rows appended there appear in
        // this adapter.
        adapter = new GateListAdapter(RetrieveGateActivity.this, getGateList());
        utils = new Utils(RetrieveGateActivity.this);
        // Without a connection no request is made and only a toast is shown.
        if (utils.isNetworkAvailable()) {
            GetGates();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Please Check Interrnet Connection", Toast.LENGTH_LONG)
                    .show();

        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filtering runs on every text change, not only on submit; returning false leaves
                // the default SearchView handling in place.
                adapter.getFilter().filter(s);
                return false;
            }
        });

    }

    /**
     * Creates a fresh empty list, stores it in gateslists and returns it, dropping any rows held
     * before.
     */
    private ArrayList<GateList> getGateList() {
        gateslists = new ArrayList<>();
        return gateslists;
    }


    public void GetGates() {


        utils = new Utils(RetrieveGateActivity.this);

        // GET request with the account ID in the query string; Volley delivers both callbacks on
        // the main thread, so they can touch views directly.
        stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetSetupGates?AccountID=" + accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Only an exact [] body counts as empty; it hides the list and shows the
                        // empty-state text instead.
                        if (response.equals("[]")) {
                            if (pdialog.isShowing()) {
                                pdialog.dismiss();
                            }
                            nodatatv.setVisibility(View.VISIBLE);
                            nodatatv.setText("Empty Gate List");
                            listView.setVisibility(View.GONE);


                        } else {
                            Log.e("onResponse", response);
                            parseLogincall(response);

                            Log.e("String request : ", "onResponse: " + stringRequest);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.toString() != null) {
                    // Any Volley failure, such as a timeout or an HTTP error status, closes the
                    // dialog, shows a short toast and finishes the activity.
                    pdialog.dismiss();
                    Toast.makeText(RetrieveGateActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    finish();

                }

            }
        }) {


        };

        // A new request queue is created on every call to GetGates.
        Volley.newRequestQueue(RetrieveGateActivity.this).add(stringRequest);

        // Each attempt gets a 12500 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }


    private ArrayList<GateList> getgatelist() {
        gateslists = new ArrayList<>();
        return gateslists;
    }

    /**
     * Each array item must have BuildingName, GateName, BuildingID, GateType and ID. A missing key
     * throws JSONException, which ends the loop and closes the dialog with a retry toast; rows
     * added before it stay in the list.
     */
    public void parseLogincall(String response) {
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {

                // Built before this row is read, so it starts with the previous row's values. The
                // setters below overwrite five of them, while gatenameid and gatetypeid keep
                // whatever the constructor received.
                final GateList gate = new GateList(Id, buildingname, gatename, gatetype, buildingnameid, gatenameid, gatetypeid);


                final JSONObject json_data = array.getJSONObject(i);

                buildingname = json_data.getString("BuildingName");

                gatename = json_data.getString("GateName");

                buildingnameid = json_data.getString("BuildingID");
                gatetype = json_data.getString("GateType");
                Id = json_data.getString("ID");


                gate.setId(Id);
                gate.setBuildingnameid(buildingnameid);
                gate.setBuildingname(buildingname);
                gate.setGatetype(gatetype);
                gate.setGatename(gatename);

                Log.e("Gatesetupentry", "parsedailyvisitor: " + gate);
                // Appending to gateslists is what makes the row visible, since that is the list
                // the adapter wraps. Notifying and reattaching after every row refreshes the view
                // row by row.
                gateslists.add(gate);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                // Closes the dialog once the first row is in; calls on later rows find it already
                // closed.
                pdialog.dismiss();

            }

        } catch (JSONException e) {
            pdialog.dismiss();
            Toast.makeText(RetrieveGateActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this activity, then a new Setting_Activities screen is started, so Back
        // leads to settings.
        startActivity(new Intent(RetrieveGateActivity.this, Setting_Activities.class));
    }
}
