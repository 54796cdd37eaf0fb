/*
 * Lists the hosts set up for the stored account, with search and a floating menu button that opens
 * Setup_hosts_Activity; Back leads to Setting_Activities. onCreate reads the account ID, wires the
 * search box to the adapter's filter, attaches the adapter over a fresh hosters list and, when
 * online, calls GetVisitor. GetVisitor shows a cancelable dialog and fetches a JSON array with
 * Volley. An exact "[]" reply shows the empty-state text, and any other reply goes to
 * parseLogincall, which turns each item into a HostList, appends it to hosters and refreshes the
 * list.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Adapters.HostListAdapterView;
import com.taldavia.gatepass14mar17.Pojo.HostList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Retrieve_Host_Activity extends AppCompatActivity {

    ProgressDialog pdialog = null;
    Utils utils;
    ListView listView;
    /**
     * Static, so one list is shared by every instance of this activity; getHostList replaces it
     * each time onCreate runs.
     */
    static ArrayList<HostList> hosters;
    static ArrayList<String> hoster;
    /**
     * Rebuilt for every parsed row, so after parsing it holds only the last host's name.
     */
    static ArrayList<String> hotstar;
    /**
     * Scratch values for the row being parsed; parseLogincall passes them to the HostList
     * constructor and then overwrites them from the JSON.
     */
    String Id, buildingnameeee, buildingid, hostname, hostemail, hostmobile, hostaddress;
    Button edithost, delhost;
    HostListAdapterView adapter;
    FloatingActionButton fab;
    FloatingActionMenu fabb;
    static String HOTSTAR = "hotstar";
    String accountid;
    TextView nodatatv;
    SearchView sv;

    @Override
    public void setTheme(int resid) {
        // Ignores the requested resource and always applies ToolbarTheme, whatever theme is asked
        // for.
        super.setTheme(R.style.ToolbarTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve__host_);


        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle("Hosts List");
        }

        SharedPreferences accountidshare = getSharedPreferences("AccountID", MODE_PRIVATE);
        accountid = accountidshare.getString("AccountID", null);

        nodatatv = (TextView) findViewById(R.id.nodatahosttv);
        nodatatv.setVisibility(View.GONE);
        // For Search
        sv = (SearchView) findViewById(R.id.searchhostview);
        // The listener reads the adapter field only when the text changes. onCreate assigns that
        // field a few steps later, before the user can type.
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                adapter.getFilter().filter(s);
                return false;
            }
        });

        // getHostList swaps in a new empty static hosters list, which this adapter wraps and
        // parseLogincall adds to.
        adapter = new HostListAdapterView(Retrieve_Host_Activity.this, getHostList());
        listView = (ListView) findViewById(R.id.hostlistview);
        listView.setAdapter(adapter);

        TextView footerView = new TextView(this);
        // setHeight takes pixels, so this blank footer adds 170 px below the last host row.
        footerView.setHeight(170);
        listView.addFooterView(footerView);

        fabb = (FloatingActionMenu) findViewById(R.id.newhost);
        fabb.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Retrieve_Host_Activity.this, Setup_hosts_Activity.class);
                i.putExtra("VisitorId", "");
                i.putExtra("BtnTxt", "Submit");
                startActivity(i);
            }
        });

        utils = new Utils(Retrieve_Host_Activity.this);

        // When offline the request is skipped, so the list stays empty and only a toast appears.
        if (utils.isNetworkAvailable()) {
            GetVisitor();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Please Check Interrnet Connection", Toast.LENGTH_LONG)
                    .show();

        }
    }

    public void GetVisitor() {
        pdialog = ProgressDialog.show(this, "", "Loading...", true);
        // Cancelable, so the user can close the dialog with Back while the request runs; otherwise
        // the response handlers dismiss it.
        pdialog.setCancelable(true);

        utils = new Utils(Retrieve_Host_Activity.this);
        // AccountID travels in the query string, and a null account ID becomes the text null
        // through string concatenation. Volley delivers both callbacks on the main thread.
        StringRequest sr = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetSetupHost?AccountID=" + accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Only the exact body [] is treated as empty; the list is hidden and the
                        // empty-state text is shown.
                        if (response.equals("[]")) {
                            if (pdialog.isShowing()) {
                                pdialog.dismiss();
                            }
                            nodatatv.setVisibility(View.VISIBLE);
                            nodatatv.setText("Empty Host List");
                            listView.setVisibility(View.GONE);


                        } else {
                            Log.e("onResponse", response);
                            parseLogincall(response);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.toString() != null) {
                    // Any Volley failure closes the dialog, shows a retry toast and finishes the
                    // activity.
                    pdialog.dismiss();
                    Toast.makeText(Retrieve_Host_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    finish();

                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The map stays empty; the request's only input is the account ID in the URL.
                Map<String, String> params = new HashMap<>();


                return params;
            }
        };
        // No retry policy is set here, so Volley's default timeout and retries apply; a new queue
        // is created on each call.
        Volley.newRequestQueue(this).add(sr);

    }


    /**
     * Replaces the static hosters with a new empty list and returns it, so rows from an earlier
     * instance are dropped.
     */
    private ArrayList<HostList> getHostList() {
        hosters = new ArrayList<>();
        return hosters;
    }

    /**
     * Each item must have Name, Email, Mobile, Address, BuildingName, BuildingID and ID. A missing
     * key throws JSONException, which ends parsing and closes the dialog with a retry toast; rows
     * already added remain.
     */
    public void parseLogincall(String response) {
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                hotstar = new ArrayList<String>();
                HashMap<String, String> hmhost = new HashMap<>();
                // Built before this row is read, so the constructor gets the previous row's
                // values, or null on the first pass. All seven setters below then overwrite them
                // with this row's data.
                final HostList host = new HostList(hostname, hostemail, hostmobile, hostaddress, Id, buildingnameeee, buildingid);


                final JSONObject json_data = array.getJSONObject(i);


                hmhost.put(HOTSTAR, json_data.getString("Name"));
                hotstar.add(json_data.getString("Name"));
                hostname = json_data.getString("Name");
                hostemail = json_data.getString("Email");
                hostmobile = json_data.getString("Mobile");
                hostaddress = json_data.getString("Address");
                buildingnameeee = json_data.getString("BuildingName");
                buildingid = json_data.getString("BuildingID");
                Id = json_data.getString("ID");

                host.setHostemail(hostemail);
                host.setHostname(hostname);
                host.setHostmobile(hostmobile);
                host.setHostaddress(hostaddress);

                host.setBuildingname(buildingnameeee);
                host.setId(Id);
                host.setBuildingId(buildingid);

                Log.e("VisitorEntryList", "parsedailyvisitor: " + host);
                // Adding to hosters is what makes the row visible, because the adapter wraps that
                // list. The adapter is notified and set again after every row.
                hosters.add(host);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                // Closes the dialog once the first row is in; calls on later rows find it already
                // closed.
                pdialog.dismiss();

            }

        } catch (JSONException e) {
            pdialog.dismiss();
            Toast.makeText(Retrieve_Host_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this activity, then a new Setting_Activities screen is started, so Back
        // leads to settings.
        startActivity(new Intent(Retrieve_Host_Activity.this, Setting_Activities.class));
    }
}
