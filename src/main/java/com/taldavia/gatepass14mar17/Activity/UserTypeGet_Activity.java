/*
 * Shows a searchable list of user roles fetched from the server for the account ID saved in shared
 * preferences. onCreate attaches an adapter built on an empty list, adds a blank footer, shows a
 * progress dialog and calls AccountSetup, which sends a Volley GET. On a non-empty reply,
 * parseLogincall turns each JSON object into a UserTypeList, appends it to userTypeLists (the list
 * given to the adapter) and notifies the adapter. Typing in the search view filters the rows
 * through the adapter's filter. The floating button opens the add-role form, and Back opens the
 * left menu.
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
import com.taldavia.gatepass14mar17.Adapters.Adapter_user_type;
import com.taldavia.gatepass14mar17.Pojo.UserTypeList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTypeGet_Activity extends AppCompatActivity {
    /**
     * Id, description and usertype are scratch fields that parseLogincall overwrites for each row,
     * so after parsing they hold the values of the last row.
     */
    String accountid, usertype, Id, description,WebResp;
    ListView listView;
    Utils utils;
    ProgressDialog pdialog;
    StringRequest stringRequest;
    Adapter_user_type adapter1;
    ArrayList<UserTypeList> userTypeLists;
    SearchView searchView;
    FloatingActionButton btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type_list);
        btn = findViewById(R.id.btn_list);
        SharedPreferences shpref = getSharedPreferences("AccountID", MODE_PRIVATE);
        // If no ID was ever saved, accountid is null, and string concatenation puts the literal
        // text "null" into the request URL.
        accountid = shpref.getString("AccountID", null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("User Type");
        }
        utils = new Utils(this);
        listView = findViewById(R.id.listView);
        searchView = findViewById(R.id.searchusertype);
        searchView.setIconified(false);
        // getUserTypeList also stores the new list in userTypeLists, which is the field
        // parseLogincall appends to, so the adapter must be built from this call before any
        // response arrives.
        adapter1 = new Adapter_user_type(UserTypeGet_Activity.this, getUserTypeList());
        listView.setAdapter(adapter1);
        TextView textView = new TextView(UserTypeGet_Activity.this);
        // The height is in pixels. The 170-pixel blank footer lets the list scroll past its last
        // row.
        textView.setHeight(170);
        listView.addFooterView(textView);
        // The dialog is dismissed in the response handlers, once the reply has been parsed or
        // after an error.
        pdialog = ProgressDialog.show(this, "", "Loading...", true);
        AccountSetup();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The filter runs on every keystroke. Returning false leaves the SearchView's
                // default handling in place.
                adapter1.getFilter().filter(s);
                return false;
            }

        });


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserTypeGet_Activity.this, UserTypePost_Activity.class);
                startActivity(intent);

            }
        });
    }


    /**
     * Builds a GET to api/RoleNamectrl with the account ID as a query parameter and queues it on a
     * newly created request queue.
     */
    private void AccountSetup() {
        utils = new Utils(UserTypeGet_Activity.this);

        stringRequest = new StringRequest(Request.Method.GET,utils.BASE_URL_SERVER + "api/RoleNamectrl?AccountID=" + accountid,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("getrespone+++",response.toString());
                        // An empty body only shows a toast. The list stays empty and nothing is
                        // parsed.
                        if (response.isEmpty()) {

                            Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
                        } else {
                            parseLogincall(response.toString());
                            pdialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any error, a 30-second retry policy is set on the request, the dialog
                        // is dismissed and finish() closes this screen.
                        if (error.toString() != null) {
                            int Mytimeout = 30000;
                            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(Mytimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                            stringRequest.setRetryPolicy(retryPolicy);
                            pdialog.dismiss();
                            finish();
                        }
                    }


                }
        ) {


        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);
    }

    /**
     * Each call replaces userTypeLists with a fresh empty list and returns it.
     */
    private ArrayList<UserTypeList> getUserTypeList() {
        userTypeLists = new ArrayList<>();


        return userTypeLists;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity, and the left menu is then started on top.
        startActivity(new Intent(UserTypeGet_Activity.this, LeftMenuActivity.class));
    }

    /**
     * Expects a JSON array of objects that each have RoleName, RoleID and Description. A non-array
     * body or a missing key throws JSONException, which is only printed, and any rows added before
     * the failure stay in the list.
     */
    public void parseLogincall(String response) {
        try {

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                // The constructor receives the previous row's values (null for the first row), but
                // the setters below replace them. For example,
                // [{"RoleID":"3","RoleName":"Guard","Description":"Gate"}] yields one row with id
                // "3".
                UserTypeList usetypegetlist = new UserTypeList(Id, description, usertype);
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                usertype = jsonObject.getString("RoleName");
                Id = jsonObject.getString("RoleID");
                description = jsonObject.getString("Description");
                usetypegetlist.setDescription(description);
                usetypegetlist.setUsertype(usertype);
                usetypegetlist.setId(Id);
                userTypeLists.add(usetypegetlist);
                // The adapter is notified and reattached once per row rather than once after the
                // loop.
                adapter1.notifyDataSetChanged();
                listView.setAdapter(adapter1);
                pdialog.dismiss();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
