/*
 * Lists the organisation data saved for the stored account id. On start it fetches the records
 * with a GET and fills a list that backs the list view, hiding the add menu once data comes back.
 * A reply of exactly "[null]" counts as no organisation: a setup prompt replaces the list and the
 * floating menu stays available to open the screen that posts new data. Pressing back finishes
 * this screen and opens the settings screen.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Adapters.Adapter_OrgGet;
import com.taldavia.gatepass14mar17.Pojo.OrganisationDataGet;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganisationData_Get extends AppCompatActivity {
    Utils utils;
    /**
     * The same list object is handed to the adapter by getOrg, so rows added in parseLogincall
     * appear after notifyDataSetChanged.
     */
    ArrayList<OrganisationDataGet> organisationDataGetArrayList;
    Adapter_OrgGet adapter;
    ListView listView;
    ListView listview_org;
    FloatingActionButton floatingActionButton;
    TextView nodatatv;
    FloatingActionMenu floatingActionMenu;
    /**
     * The org_ fields carry the latest parsed row between loop iterations and between calls.
     */
    String org_name, org_type, org_typename, org_logo, org_pin, org_state, org_country, org_distr,
            org_statename, org_countryname, org_distrname, id, accountid;
    ProgressDialog pdialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organisation_data__get);
        this.setTitle("Organisation Data");

        utils = new Utils(this);
        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.flllttt);

        listview_org = (ListView) findViewById(R.id.listview_org);
        nodatatv = (TextView) findViewById(R.id.errortvvvvv);
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE);
        id = sharedPreferences.getString("enddate", null);
        // The adapter is built before any data arrives and starts empty.
        adapter = new Adapter_OrgGet(this, getOrg());

        SharedPreferences account = getSharedPreferences("AccountID", Context.MODE_PRIVATE);
        // accountid must be read before Organisation_Get, which puts it in the request URL.
        accountid = account.getString("AccountID", null);

        Log.e("orgget_accountid: ", "" + accountid);
        Log.e("orgget_id: ", "" + id);


        // The menu button opens the screen for adding organisation data.
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrganisationData_Get.this, Organisationadata_Post.class);
                startActivity(intent);
            }
        });
        // Runs last so that accountid and the views are already set when the URL is built and the
        // reply is handled.
        Organisation_Get();
    }

    public void Organisation_Get() {

        // Non-cancelable loading dialog; each reply or error branch below dismisses it.
        pdialog = ProgressDialog.show(this, "", "Loading...", true);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                utils.BASE_URL_SERVER + "api/AccountOwnerData1?AccountID=" + accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("OrganisationGetResponse", response);
                        // The server's literal text "[null]" marks an account without organisation
                        // data; the prompt is shown only if the dialog is still showing.
                        if (response.equals("[null]")) {
                            if (pdialog.isShowing()) {
                                pdialog.dismiss();
                                nodatatv.setVisibility(View.VISIBLE);
                                nodatatv.setText("Setup Organization ");
                                listview_org.setVisibility(View.GONE);
                            }

                        } else {
                            Log.e("OrganisationGetResponse", response);
                            parseLogincall(response);
                            // Once records exist the add menu is hidden, so adding is offered only
                            // while the reply is "[null]".
                            floatingActionMenu.setVisibility(View.GONE);
                            pdialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // On failure the user is asked to retry and the dialog is closed, leaving the list
                // as it was.
                if (error != null) {
                    Toast.makeText(OrganisationData_Get.this, "Please try again", Toast.LENGTH_SHORT).show();
                    pdialog.dismiss();
                }

            }


        }) {


        };
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }


    /**
     * Creates the list once and returns the same reference stored in the field, which keeps the
     * adapter and the parser in step.
     */
    private ArrayList<OrganisationDataGet> getOrg() {
        organisationDataGetArrayList = new ArrayList<>();

        return organisationDataGetArrayList;
    }

    public void parseLogincall(String login) {
        try {
            JSONArray jsonArray = new JSONArray(login);
            for (int i = 0; i < jsonArray.length(); i++) {
                // The object is built from the fields' previous values (nulls for the first row of
                // the first call), and the setters below then replace each one with this row's
                // data.
                OrganisationDataGet dataGet = new OrganisationDataGet(org_name, org_type, org_typename, org_logo, org_pin, org_distr, org_distrname, org_statename, org_state, org_countryname, org_country);

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws on a missing key, ending the loop; rows added before that
                // remain in the list.
                org_name = (jsonObject.getString("OrganizationName"));
                org_type = (jsonObject.getString("OrganizationTypeID"));
                org_typename = (jsonObject.getString("OrganizationTypeName"));
                org_logo = (jsonObject.getString("Logo"));
                org_pin = (jsonObject.getString("Pincode"));
                org_distr = (jsonObject.getString("DistrictID"));
                org_distrname = (jsonObject.getString("DistrictName"));
                org_state = (jsonObject.getString("StateID"));
                org_statename = (jsonObject.getString("StateName"));
                org_country = (jsonObject.getString("CountryID"));
                org_countryname = (jsonObject.getString("CountryName"));

                dataGet.setOrg_name(org_name);
                dataGet.setOrg_type(org_type);
                dataGet.setOrg_type_name(org_typename);
                dataGet.setOrg_logo(org_logo);
                dataGet.setOrg_pin(org_pin);
                dataGet.setOrg_distr(org_distr);
                dataGet.setOrg_distrname(org_distrname);
                dataGet.setOrg_state(org_state);
                dataGet.setOrg_statename(org_statename);
                dataGet.setOrg_country(org_country);
                dataGet.setOrg_countryname(org_countryname);
                organisationDataGetArrayList.add(dataGet);

                // Notifying, setting the adapter and dismissing happen on every row, so the list
                // updates as each row is added.
                adapter.notifyDataSetChanged();
                listview_org.setAdapter(adapter);
                pdialog.dismiss();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling finishes this activity, and the settings screen is then
        // started explicitly.
        Intent intent = new Intent(OrganisationData_Get.this, Setting_Activities.class);
        startActivity(intent);
    }
}
