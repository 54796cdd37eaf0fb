/*
 * Loads the daily visitors for the stored account from the server with Volley and shows them in a
 * searchable list. onCreate reads the account id and an optional InOutHide extra into static
 * fields, wires both floating controls to the new-entry screen, and builds the adapter over the
 * visitors list. When the network is up it calls GetDailyVisitor. That request either shows an
 * empty-list message or hands the JSON to parseLogincall, which appends one DailyVisitorList per
 * row to the list the adapter holds. Back navigation finishes this screen and opens a menu screen
 * chosen by the InOutHide extra.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Adapters.AdapterDailyVisitor;
import com.taldavia.gatepass14mar17.Pojo.DailyVisitorList;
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

public class DailyVisitorListActivity extends AppCompatActivity {
    /**
     * Because this field is static, the value from the last launch is shared by every instance.
     * onBackPressed reads it to pick the next screen.
     */
    public static String inouthide;
    TextView nodatatv;
    ListView listView;
    ProgressDialog pdialog = null;
    FloatingActionButton fab;
    FloatingActionMenu create;
    AdapterDailyVisitor adapter;
    Utils utils;
    ArrayList<DailyVisitorList> visitors;
    SearchView sv;
    String accountID;
    /**
     * Read from the AccountID preferences in onCreate and sent as the AccountID query parameter. A
     * null value is concatenated into the URL as the text "null".
     */
    public static String accountid;
    /**
     * These are scratch fields reused across the rows in parseLogincall. After parsing they hold
     * the last row's values.
     */
    DailyVisitorList dvisitorList;
    String Id;
    String imagelink;
    String visitorname;
    String visitormobile;
    String email;
    String address;
    String vehicleno;
    String idno;
    String idtype;
    String vehicletype;
    String InandOut;
    String visitologid;
    String visitpurpose;
    String roleidd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_visitor_list);
        pdialog = new ProgressDialog(this);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle("Daily Visitors List");

        }

        Intent intent = getIntent();
        inouthide=intent.getStringExtra("InOutHide");

        SharedPreferences sharedPreferences= this.getSharedPreferences("AccountID", Context.MODE_PRIVATE);
        accountid = sharedPreferences.getString("AccountID",null);

        SharedPreferences ps= this.getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE);
        roleidd = ps.getString("r",null);

        listView = (ListView) findViewById(R.id.dailylistview);
        nodatatv = (TextView) findViewById(R.id.nodatadailyvisitortv);
        nodatatv.setVisibility(View.GONE);

        fab= (FloatingActionButton) findViewById(R.id.newdailyv);
        create = (FloatingActionMenu) findViewById(R.id.social_floating_menu);
        create.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DailyVisitorListActivity.this, PostDailyVisitorActivity.class);
                startActivity(intent);
            }
        });

        // Adds a blank footer 170 pixels tall after the last row. It is added before setAdapter is
        // first called in parseLogincall, which older platform versions require for footers.
        TextView textView=new TextView(this);
        textView.setHeight(170);
        listView.addFooterView(textView);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DailyVisitorListActivity.this, PostDailyVisitorActivity.class);
                startActivity(intent);
            }
        });

        utils=new Utils(this);
        // The adapter wraps the same list that getVisitors creates, so rows later appended to
        // visitors appear after notifyDataSetChanged.
        adapter = new AdapterDailyVisitor(DailyVisitorListActivity.this, getVisitors());
        // Without a network only a toast is shown, the list stays empty and the request is not
        // retried.
        if (utils.isNetworkAvailable()) {
            GetDailyVisitor();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_LONG).show();
        }
        sv = (SearchView) findViewById(R.id.dailyvisitorsearchview);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change is passed to the adapter's filter. Returning false leaves
                // submit to the default handling.
                adapter.getFilter().filter(newText);
                return false;
            }
        });


    }
    /**
     * Shows a cancelable progress dialog, then sends a GET to BASE_URL_SERVER plus
     * api/GetDailyVisitorEntry?AccountID=<id>. The response arrives later, so the dialog is
     * dismissed in the listeners rather than here. A new request queue is created on every call.
     */
    public void GetDailyVisitor() {
        pdialog = ProgressDialog.show(DailyVisitorListActivity.this, "", "Loading...", true);
        pdialog.setCancelable(true);
        utils=new Utils(this);

        String url = utils.BASE_URL_SERVER + "api/GetDailyVisitorEntry" + "?AccountID=" + accountid;

        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact body "[]" counts as empty. A whitespace-padded empty array goes
                // to parseLogincall, which adds nothing and leaves the no-data text hidden.
                if (response.equals("[]")) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                    //Empty Daily Visitors List
                    nodatatv.setVisibility(View.VISIBLE);
                    nodatatv.setText("Empty Daily Visitors List");
                    listView.setVisibility(View.GONE);
                } else {
                    Log.e("onResponse", response);

                    parseLogincall(response);
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure dismisses the dialog and calls onBackPressed, which also opens a
                // menu screen.
                if (error != null) {
                    pdialog.dismiss();
                    Toast.makeText(DailyVisitorListActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    onBackPressed();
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
        requestQueue.add(sr);
    }

    /**
     * The dialog is dismissed first so it closes even when the JSON fails to parse. A parse error
     * stops at the failing row, keeps the rows already added, and is only printed.
     */
    public void parseLogincall(String response) {
        pdialog.dismiss();


        try {

            JSONArray parentArray = new JSONArray(response);

            for (int i = 0; i < parentArray.length(); i++) {
                // A fresh object is built for each row. The constructor gets the values left over
                // from the previous row (nulls on the first), and the setters below replace them
                // with this row's fields. getString throws when a key is missing, which ends
                // parsing.
                dvisitorList =new DailyVisitorList(visitorname,visitormobile,Id,imagelink,email,address,vehicleno,idno,idtype,vehicletype,InandOut,visitologid,visitpurpose);

                JSONObject finalObject = parentArray.getJSONObject(i);

                visitorname = finalObject.getString("VisitorName");
                visitormobile = finalObject.getString("MobileNo");
                email = finalObject.getString("Email");
                address = finalObject.getString("Address");
                vehicleno = finalObject.getString("VehicleNo");
                idno = finalObject.getString("IDcardNo");
                idtype = finalObject.getString("IDcardType");
                vehicletype = finalObject.getString("VehicleType");
                InandOut = finalObject.getString("Status");
                visitologid = finalObject.getString("VisitorLogID");
                visitpurpose = finalObject.getString("VisitorPurpose");

                Id = finalObject.getString("VisitorID");
                dvisitorList.setId(Id);
                // Each row overwrites VisitorID in the ID preferences with a blocking commit.
                // After three rows, for example, it holds the third row's id.
                SharedPreferences sp = this.getSharedPreferences("ID", Context.MODE_PRIVATE);
                sp.edit().putString("VisitorID", Id ).commit();

                imagelink = finalObject.getString("ImageLink");
                dvisitorList.setImagelink(imagelink);
                dvisitorList.setVisitorname(visitorname);
                dvisitorList.setVisitormobile(visitormobile);
                dvisitorList.setEmail(email);
                dvisitorList.setAddress(address);
                dvisitorList.setVehicleno(vehicleno);
                dvisitorList.setIdno(idno);
                dvisitorList.setVehicletype(vehicletype);
                dvisitorList.setIdtype(idtype);
                dvisitorList.setInandOut(InandOut);
                dvisitorList.setDailyvisilotLogId(visitologid);
                dvisitorList.setVisitpurpose(visitpurpose);

                Log.e("DailyVisitorEntryList", "parsedailyvisitor: "+dvisitorList );

                // Appending and notifying on every row refreshes the list as it grows. setAdapter
                // reattaches the same adapter each time.
                visitors.add(dvisitorList);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                pdialog.dismiss();
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
    /**
     * Creates the backing list and stores it in visitors. Call it only once: a second call would
     * point the field at a list the adapter doesn't hold.
     */
    private ArrayList<DailyVisitorList> getVisitors() {
        visitors = new ArrayList<DailyVisitorList>();

        return visitors;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(inouthide!=null) {
            if (inouthide.equals("InOutHide")) {
                startActivity(new Intent(DailyVisitorListActivity.this, Setting_Activities.class));

            } else {
                startActivity(new Intent(DailyVisitorListActivity.this, LeftMenuActivity.class));
            }
        }
        else {
            startActivity(new Intent(DailyVisitorListActivity.this, LeftMenuActivity.class));
        }
    }
}
