/*
 * Shows the food and courier deliveries for the stored account as a searchable list. onCreate
 * reads the account ID from shared preferences and binds an adapter to an initially empty list.
 * When the network is up, GetVisitor fetches the list with a Volley GET. parseLogincall turns each
 * JSON object in the response into a VisitorList row, appends it to the shared list and refreshes
 * the adapter; an empty array shows a message instead. The floating menu opens
 * FoodandCourierActivity, and back returns to LeftMenuActivity.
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

public class FoodcourierList extends AppCompatActivity {

    ListView listView;
    TextView nodatatv;

    /**
     * Scratch fields reused by parseLogincall for each array element; they keep the previous
     * element's values until overwritten. gatenamestr holds the entry time.
     */
    String visitornamestr, hostnamestr, hostmobilestr, gatenamestr, visitormobilestr, visitoremailstr, buildingnamestr, imagelinkstr, visitoraddressstr, vehiclenostr, accountidstr;
    /**
     * The list that getVisitors hands to the adapter; parseLogincall appends to it.
     */
    ArrayList<VisitorList> visitorLists;
    SearchView sv;

    FloatingActionMenu fabb;
    FloatingActionButton fab;
    VisitorList visitorList;

    MyVisitorListAdapter adapter;

    Utils utils;


    /**
     * Kept as a field so the error listener and parseLogincall can reach the request after it is
     * built.
     */
    StringRequest stringRequest;
    ProgressDialog pdialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_foodcourier_list);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Food and courier list");
        }

        nodatatv = (TextView) findViewById(R.id.nodatatv);
        nodatatv.setVisibility(View.GONE);
        sv = (SearchView) findViewById(R.id.searchview);

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters the adapter rows by the typed text; returning false leaves the search
                // view's default handling in place. adapter is assigned later in onCreate, but
                // this runs only when the user types, after onCreate has returned.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        SharedPreferences myPrefs1 = getSharedPreferences("AccountID", MODE_PRIVATE); // 0 - for private mode
        // Null when no ID has been saved; the string concatenation in GetVisitor then puts the
        // text "null" into the URL.
        accountidstr = myPrefs1.getString("AccountID", null);

        // getVisitors also stores this list in visitorLists, the list parseLogincall appends to
        // before calling notifyDataSetChanged.
        adapter = new MyVisitorListAdapter(this, getVisitors());
        listView = (ListView) findViewById(R.id.visitorlistview);
        listView.setAdapter(adapter);



        // A blank footer 170 pixels high adds empty space after the last row.
        TextView tv = new TextView(this);
        tv.setHeight(170);
        listView.addFooterView(tv);

        //Add new listerner

        fabb = (FloatingActionMenu) findViewById(R.id.newvl);

        fabb.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FoodcourierList.this, FoodandCourierActivity.class);
                startActivity(i);
            }

        });
        utils = new Utils(FoodcourierList.this);
        // The fetch is started only here; with no network only a toast is shown and the list stays
        // empty.
        if (utils.isNetworkAvailable()) {
            GetVisitor();
        } else {
            Toast.makeText(getApplicationContext(), "Please Check Interrnet Connection", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Shows a cancelable progress dialog, then queues a GET for the account's delivery list. Each
     * call creates a new request queue.
     */
    public void GetVisitor() {
        pdialog = ProgressDialog.show(FoodcourierList.this, "", "Loading...", true);
        pdialog.setCancelable(true);
        stringRequest = new StringRequest(Request.Method.GET,
                utils.BASE_URL_SERVER + "api/GetFoodCourierDeliveryList?AccountID=" + accountidstr,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // "[]" or "[null]" hides the list and shows the empty message instead of
                        // parsing. Only these exact strings match; any other body, such as one
                        // with extra whitespace, goes to parseLogincall.
                        if (response.equals("[]") || response.equals("[null]")) {
                            if (pdialog.isShowing()) {
                                pdialog.dismiss();
                            }
                            nodatatv.setVisibility(View.VISIBLE);
                            nodatatv.setText("Empty delivery List");
                            listView.setVisibility(View.GONE);
                        } else {
                            Log.e("onResponse", response);
                            parseLogincall(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure this sets a 12.5-second timeout policy on the failed request and
                // closes the dialog; no message is shown to the user.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                pdialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Returns an empty map; the account ID travels in the query string.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        RequestQueue mRequestQueue = Volley.newRequestQueue(FoodcourierList.this);
        mRequestQueue.add(stringRequest);
        // Sets a 12,500 ms timeout with Volley's default retry count and backoff multiplier, after
        // the request has already been queued.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Parses the response as a JSON array and appends one VisitorList per element. Every key read
     * below must be present, or getString throws JSONException, which ends the loop; rows already
     * added stay in the list.
     */
    public void parseLogincall(String response) {
        try {
            stringRequest.setShouldCache(false);

            JSONArray jsonArray1 = new JSONArray(response);


            for (int i = 0; i < jsonArray1.length(); i++) {

                // Built from the scratch fields, which still hold the previous element's values
                // (null on the first pass); the setters below overwrite every value passed here.
                visitorList = new VisitorList(visitornamestr, hostnamestr, hostmobilestr, visitoremailstr, visitormobilestr, visitoraddressstr, vehiclenostr, buildingnamestr, imagelinkstr, gatenamestr);
                JSONObject obj = jsonArray1.getJSONObject(i);


                visitornamestr = obj.getString("VisitorName");
                hostnamestr = obj.getString("HostName");


                // getString returns a JSON null as the text "null", which is replaced with "N/A"
                // for display. The same substitution follows for each field below except
                // ImageLink.
                if (obj.getString("HostName").equals("null")) {
                    hostnamestr = "N/A";
                }


                hostmobilestr = obj.getString("HostMobile");

                if (obj.getString("HostMobile").equals("null")) {
                    hostmobilestr = "N/A";
                }

                visitoremailstr = obj.getString("Email");

                if (obj.getString("Email").equals("null")) {
                    visitoremailstr = "N/A";
                }



                visitormobilestr = obj.getString("MobileNo");

                if (obj.getString("MobileNo").equals("null")) {
                    visitormobilestr = "N/A";
                }

                visitoraddressstr = obj.getString("Address");

                if (obj.getString("Address").equals("null")) {
                    visitoraddressstr = "N/A";
                }


                buildingnamestr = obj.getString("BuildingName");

                if (obj.getString("BuildingName").equals("null")) {
                    buildingnamestr = "N/A";
                }

                // The entry time goes into the gate-name slot of the row.
                gatenamestr = obj.getString("EntryTime");

                if (obj.getString("EntryTime").equals("null")) {
                    gatenamestr = "N/A";
                }

                imagelinkstr = obj.getString("ImageLink");

                visitorList.setVisitorname(visitornamestr);
                visitorList.setHostname(hostnamestr);
                visitorList.setHostmobile(hostmobilestr);
                visitorList.setGatename(gatenamestr);
                visitorList.setVisitoremail(visitoremailstr);
                visitorList.setVisitormobile(visitormobilestr);
                visitorList.setVisitoraddress(visitoraddressstr);
                visitorList.setBuildingname(buildingnamestr);
                visitorList.setImagelink(imagelinkstr);

                Log.e("ImageLink : ", "parsedailyvisitor: " + imagelinkstr);

                Log.e("VisitorEntryList", "parsedailyvisitor: " + visitorList);

                // Runs once per element: the row is added, the adapter is notified, and the
                // adapter is set on the list view again.
                visitorLists.add(visitorList);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);


                // Dismissed inside the loop, so the dialog closes once the first element is added;
                // the later calls have no visible effect.
                pdialog.dismiss();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a fresh empty list, stores it in visitorLists and returns the same object, so the
     * adapter and parseLogincall both hold it.
     */
    private ArrayList<VisitorList> getVisitors() {

        visitorLists = new ArrayList<>();
        return visitorLists;
    }




    @Override
    public void onBackPressed() {
        // super finishes this screen, then LeftMenuActivity is started explicitly.
        super.onBackPressed();

        startActivity(new Intent(FoodcourierList.this, LeftMenuActivity.class));
    }

}
