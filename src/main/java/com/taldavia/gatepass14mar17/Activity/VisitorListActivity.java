/*
 * Shows the visitor entries recorded for the stored account in a searchable list, loaded from the
 * server with Volley. onCreate wires the list, search box and floating menu, then calls GetVisitor
 * only when the network is available. GetVisitor sends a GET request whose response either
 * switches the screen to an empty-list message or goes to parseLogincall, which appends rows and
 * refreshes the adapter. The progress dialog, the request and the visitors list are fields shared
 * by these steps, so GetVisitor has to run after onCreate has built the adapter and the list.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Adapters.MyVisitorListAdapter;
import com.taldavia.gatepass14mar17.Pojo.VisitorList;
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

public class VisitorListActivity extends AppCompatActivity {

    FloatingActionMenu fabb;
    FloatingActionButton fab;
    /**
     * Created in GetVisitor and dismissed by the empty-response, error or parse path.
     */
    ProgressDialog pdialog = null;
    StringRequest stringRequest;
    /**
     * Scratch fields that parseLogincall overwrites for each JSON element; their values carry over
     * from one element to the next.
     */
    VisitorList visitorList;
    String accountid;
    String visitorname;
    String hostname;
    String hostmobile;
    String visitoremail;
    String visitormobile;
    String visitoraddress;
    String visitorvehicleno;
    String buildingname;
    String imagelink;
    String gatename;
    SearchView sv;
    Utils utils;
    TextView nodatatv;
    ListView listView;
    /**
     * Created by getVisitors and passed to the adapter; parseLogincall appends each parsed row to
     * it.
     */
    ArrayList<VisitorList> visitors;
    MyVisitorListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_entry_list);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("Visitors List");
        }

        nodatatv = findViewById(R.id.nodatatv);
        nodatatv.setVisibility(View.GONE);

        sv = findViewById(R.id.searchview);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters the adapter's rows on every keystroke; submitting the query adds nothing
                // beyond that.
                adapter.getFilter().filter(newText);
                return false;
            }
        });

        SharedPreferences settings1 = getSharedPreferences("AccountID", MODE_PRIVATE);
        // Null when no account id has been saved, in which case the request URL ends with the text
        // null, because string concatenation renders a null reference that way.
        accountid = settings1.getString("AccountID", null);

        // getVisitors has to run here so that visitors exists before any response is parsed.
        adapter = new MyVisitorListAdapter(VisitorListActivity.this, getVisitors());
        listView = findViewById(R.id.visitorlistview);
        listView.setAdapter(adapter);

        // Empty footer so the last row is not hidden behind the floating menu
        TextView textView = new TextView(this);
        // The height is in pixels.
        textView.setHeight(170);
        listView.addFooterView(textView);

        fabb = findViewById(R.id.newvl);
        fabb.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VisitorListActivity.this, Visitor_Entry_Activity.class);
                startActivity(intent);
            }
        });
        utils = new Utils(VisitorListActivity.this);
        // Without a network no request is made and the list stays empty.
        if(utils.isNetworkAvailable()){
            GetVisitor();
        }
        else {
            Toast.makeText(getApplicationContext(), "Please Check Interrnet Connection", Toast.LENGTH_LONG).show();
        }
    }

    public void GetVisitor() {
        // The dialog is cancelable, so back can close it early; closing it does not cancel the
        // request.
        pdialog = ProgressDialog.show(this, "", "Loading...", true);
        pdialog.setCancelable(true);

        // The account id goes in the query string; for example, an accountid of 42 gives
        // BASE_URL_SERVER followed by api/GetVisitorEntry?AccountID=42.
        stringRequest = new StringRequest(Request.Method.GET,
                utils.BASE_URL_SERVER + "api/GetVisitorEntry?" +
                        "AccountID=" + accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the exact text [] counts as empty; every other body is handed to
                        // the parser.
                        if (response.equals("[]")) {
                            if (pdialog.isShowing())
                                pdialog.dismiss();
                            nodatatv.setVisibility(View.VISIBLE);
                            nodatatv.setText("Empty Visitors List");
                            listView.setVisibility(View.GONE);

                        } else {
                            Log.e("onResponse", response);
                            parseLogincall(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The failure only closes the dialog; no message is shown to the user.
                pdialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Each call creates a new request queue.
        RequestQueue requestQueue = Volley.newRequestQueue(VisitorListActivity.this);
        requestQueue.add(stringRequest);
        // Sets a 12,500 ms timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Turns the JSON array into VisitorList rows appended to visitors. On a JSONException the
     * dialog is closed with a message, and rows added before the bad element stay in the list.
     */
    public void parseLogincall(String response) {
        try {
            stringRequest.setShouldCache(false);
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                // Built from the previous element's values, all null for the first element, and
                // then fully overwritten by the setters below, so each element gets its own
                // object.
                visitorList = new VisitorList(visitorname, hostname, hostmobile, visitoremail, visitormobile, visitoraddress, visitorvehicleno, buildingname, imagelink, gatename);
                JSONObject object = array.getJSONObject(i);
                // getString throws JSONException for a missing key, which ends the loop through
                // the catch below.
                visitorname = object.getString("VisitorName");
                hostname = object.getString("HostName");
                // getString returns a JSON null as the text null, and that text is replaced with
                // N/A for display; ImageLink is the only field stored without this check.
                if (object.getString("HostName").equals("null"))
                {
                    hostname = "N/A";
                }
                hostmobile = object.getString("Hostemobile");
                if (object.getString("Hostemobile").equals("null"))
                {
                    hostmobile = "N/A";
                }
                visitoremail = object.getString("Email");
                if (object.getString("Email").equals("null"))
                {
                    visitoremail = "N/A";
                }
                visitormobile = object.getString("MobileNo");
                if (object.getString("MobileNo").equals("null"))
                {
                    visitormobile = "N/A";
                }
                visitoraddress = object.getString("Address");
                if (object.getString("Address").equals("null"))
                {
                    visitoraddress = "N/A";
                }
                visitorvehicleno = object.getString("VehicleNo");
                if (object.getString("VehicleNo").equals("null"))
                {
                    visitorvehicleno = "N/A";
                }
                buildingname = object.getString("BuildingName");
                if (object.getString("BuildingName").equals("null"))
                {
                    buildingname = "N/A";
                }
                // The EntryTime value is stored in the gatename field.
                gatename = object.getString("EntryTime");
                if (object.getString("EntryTime").equals("null"))
                {
                    gatename = "N/A";
                }
                imagelink = object.getString("ImageLink");


                visitorList.setVisitorname(visitorname);
                visitorList.setHostname(hostname);
                visitorList.setHostmobile(hostmobile);
                visitorList.setGatename(gatename);
                visitorList.setVisitoremail(visitoremail);
                visitorList.setVisitormobile(visitormobile);
                visitorList.setVisitoraddress(visitoraddress);
                visitorList.setVisitorvehicleno(visitorvehicleno);
                visitorList.setBuildingname(buildingname);
                visitorList.setImagelink(imagelink);

                Log.e("ImageLink : ", "parsedailyvisitor: " + imagelink);
                Log.e("VisitorEntryList", "parsedailyvisitor: " + visitorList);

                // The adapter is notified and set again after every row, and the dialog is
                // dismissed once the first row is added.
                visitors.add(visitorList);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                pdialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pdialog.dismiss();
            Toast.makeText(VisitorListActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    private ArrayList<VisitorList> getVisitors() {
        // Replaces the field with a new empty list on each call.
        visitors = new ArrayList<>();

        return visitors;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, LeftMenuActivity is started as a new screen.
        startActivity(new Intent(VisitorListActivity.this,LeftMenuActivity.class));
    }

}
