/*
 * Lists visitor types fetched from the server for the account ID saved in shared preferences.
 * onCreate attaches an adapter built on an empty list and, if a network is available, calls
 * AccountSetup to send a Volley GET; offline, it opens the left menu instead. A reply of exactly
 * "[]" hides the list container and shows a "No Data" text. Any other reply is parsed by
 * parseLogincall into VisiterTypeList rows that are appended to visiterTypeLists. The search view
 * filters rows through the adapter, and the floating button opens the visitor-type form.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import com.taldavia.gatepass14mar17.Adapters.Adapter_visiterType;
import com.taldavia.gatepass14mar17.Pojo.VisiterTypeList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisiterTypeGet_Activity extends AppCompatActivity {
    ListView listView;
    Utils utils;
    FloatingActionButton btn;
    /**
     * visitortype, id and description are scratch fields overwritten for each parsed row. WebResp
     * holds the raw body of the last response.
     */
    String visitortype, id, description, accountid,WebResp;
    Adapter_visiterType adapter1;
    ArrayList<VisiterTypeList> visiterTypeLists;
    ProgressDialog pdialog;
    SearchView searchView;
    TextView errortv;
    /**
     * ln is the layout that is hidden when there is no data, and nodata is the text shown in its
     * place.
     */
    LinearLayout ln;
    TextView nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visiter_type_get);

        SharedPreferences shpref = getSharedPreferences("AccountID", MODE_PRIVATE);
        accountid = shpref.getString("AccountID", null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Visitor Type");
        }
        ln=findViewById(R.id.ln);
        nodata=findViewById(R.id.nodatatext);

        btn = findViewById(R.id.btn_list);
        utils = new Utils(this);
        listView = findViewById(R.id.listView);
        errortv = findViewById(R.id.errortv1);
        searchView = findViewById(R.id.searchvisitertype);
        searchView.setIconified(false);

        // getVisiterTypeLists stores the new list in visiterTypeLists, which is the list that
        // parseLogincall fills.
        adapter1 = new Adapter_visiterType(VisiterTypeGet_Activity.this, getVisiterTypeLists());
        ln.setVisibility(View.VISIBLE );
        listView.setAdapter(adapter1);
        TextView textView = new TextView(VisiterTypeGet_Activity.this);
        // Adds a 170-pixel blank footer so the list can scroll past its last row.
        textView.setHeight(170);
        listView.addFooterView(textView);

        // Offline, this screen is not finished: the left menu is opened on top of it and no
        // request is sent.
        if (utils.isNetworkAvailable()) {
            AccountSetup();

        } else {
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(VisiterTypeGet_Activity.this,LeftMenuActivity.class);
            startActivity(intent);
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }


            @Override
            public boolean onQueryTextChange(String s) {
                // Filters the rows on each keystroke through the adapter's filter.
                adapter1.getFilter().filter(s);
                return false;
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VisiterTypeGet_Activity.this, VisiterTypePost_Activity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a GET to api/GetSetupVisitorType with the account ID in the query string and queues
     * it on a newly created request queue.
     */
    public void AccountSetup() {
        // Shown for the duration of the request. The success and error paths dismiss it.
        pdialog = ProgressDialog.show(this, "", "Loading...", true);
        StringRequest stringRequest =
                new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetSetupVisitorType?AccountID=" + accountid,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                            // WebResp must be set before parseLogincall runs, because that method
                            // parses the field rather than its argument.
                            WebResp=response.toString();
                                Log.e("visitertyperesponseget",WebResp);
                                // Only the exact body "[]" counts as empty. A body such as "[ ]"
                                // goes to parsing instead, which adds no rows and leaves the empty
                                // list visible.
                                if(WebResp.equals("[]"))
                                {
                                    Toast.makeText(VisiterTypeGet_Activity.this, "No Data", Toast.LENGTH_SHORT).show();
                                    nodata.setText("No Data");
                                    nodata.setVisibility(View.VISIBLE);
                                    ln.setVisibility(View.GONE);
                                    pdialog.dismiss();

                                }
                                else
                                {
                                    parseLogincall(response.toString());
                                    pdialog.dismiss();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError e) {
                                // Any failure dismisses the dialog, toasts a message and opens the left menu.
                                if (e != null) {
                                    pdialog.dismiss();
                                    Toast.makeText(VisiterTypeGet_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();

                                    Intent intent=new Intent(VisiterTypeGet_Activity.this,LeftMenuActivity.class);
                                    startActivity(intent);
                                }
                            }

                        }) {

                };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Each call replaces visiterTypeLists with a fresh empty list and returns it.
     */
    private ArrayList<VisiterTypeList> getVisiterTypeLists() {
        visiterTypeLists = new ArrayList<>();

        return visiterTypeLists;
    }

    /**
     * Expects a JSON array of objects with Description, Visitortype1 and ID. A non-array body or a
     * missing key throws JSONException, which is only printed, and rows added before the failure
     * stay in the list.
     */
    public void parseLogincall(String response) {

        try {
            JSONArray jsonArray = new JSONArray(WebResp);
            for (int i = 0; i < jsonArray.length(); i++) {
                // The constructor receives the previous row's values (null for the first row). The
                // setters below replace them with this row's values.
                VisiterTypeList visitertypegetlist = new VisiterTypeList(description, visitortype, id);
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                description = jsonObject.getString("Description");
                visitortype = jsonObject.getString("Visitortype1");
                id = jsonObject.getString("ID");
                visitertypegetlist.setDescription(description);
                visitertypegetlist.setVisitertype(visitortype);
                visitertypegetlist.setId(id);

                visiterTypeLists.add(visitertypegetlist);
                // The adapter is notified, the container shown and the dialog dismissed once per
                // row rather than once after the loop.
                adapter1.notifyDataSetChanged();
                ln.setVisibility(View.VISIBLE );
                listView.setAdapter(adapter1);
                pdialog.dismiss();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * super is not called, so this activity is not finished. Back only starts the left menu on top
     * of it.
     */
    @Override
    public void onBackPressed() {

        Intent intent=new Intent(this,LeftMenuActivity.class);
        startActivity(intent);
    }
}
