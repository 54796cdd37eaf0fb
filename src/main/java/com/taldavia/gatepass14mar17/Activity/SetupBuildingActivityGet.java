/*
 * Lists the buildings stored for the account read from the "AccountID" preferences. onCreate puts
 * up a non-cancelable loading dialog, gives the adapter the list held in building (empty at
 * first), and calls GetVisitor. GetVisitor sends a GET request: an exact "[]" reply shows the
 * empty-list message, and any other reply goes to parseLogincall, which adds one Building_List per
 * JSON element, refreshes the adapter and dismisses the dialog. Typing in the search view filters
 * the adapter, the menu button opens SetupBuildingActivityPost, and back returns to
 * Setting_Activities.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Adapters.BuildingListAdapter;
import com.taldavia.gatepass14mar17.Pojo.Building_List;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetupBuildingActivityGet extends AppCompatActivity
{
    ArrayList<Building_List> building;
    BuildingListAdapter buildingListAdapter;
    ListView listView;
    TextView nodatatv;
    FloatingActionMenu fabb;
    FloatingActionButton fab;
    Utils utils;
    ProgressDialog pdialog = null;
    SearchView sv;
    /**
     * Scratch fields that keep the values of the most recently parsed element between loop
     * iterations.
     */
    String buildingname, buildingaddress, buildingId, buildingcountry, buildingstate, buildingdistrict;
    String buildingpincode, buildingcountryid, buildingstateid, buildingdistrictid;

    String accountid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building__list);



        ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null)
        {
            actionBar.setTitle("Building List");

        }

        SharedPreferences accountId = getSharedPreferences("AccountID", MODE_PRIVATE);

        accountid = accountId.getString("AccountID", null);


        sv= (SearchView) findViewById(R.id.buildingsearchview);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter is assigned further down in onCreate; this listener only runs when
                // the user types, which is after that assignment.
                buildingListAdapter.getFilter().filter(s);
                return false;
            }
        });

        // The dialog stays until parseLogincall, the empty-list branch or the error timer
        // dismisses it.
        pdialog = ProgressDialog.show(SetupBuildingActivityGet.this, "", "Loading...", true);
        pdialog.setCancelable(false);
        nodatatv = (TextView)findViewById(R.id.nodatabuildingtv);
        nodatatv.setVisibility(View.GONE);


        // getBuildingList stores a new list in building and passes that same object here;
        // parseLogincall later adds to building and calls notifyDataSetChanged.
        buildingListAdapter = new BuildingListAdapter(this, getBuildingList());
        listView = (ListView) findViewById(R.id.buildinglistview);
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(buildingListAdapter);
        // Empty footer so the last row is not hidden behind the floating button
        TextView myTextView = new TextView(SetupBuildingActivityGet.this);
        // setHeight takes pixels, so the footer's height does not scale with screen density.
        myTextView.setHeight(170);
        listView.addFooterView(myTextView);
        utils = new Utils(SetupBuildingActivityGet.this);

        fabb = (FloatingActionMenu) findViewById(R.id.buildingfloatbtn);

        // The FAB menu's main button opens the create screen directly instead of expanding a menu.
        fabb.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent buildingget = new Intent(SetupBuildingActivityGet.this,SetupBuildingActivityPost.class);
                startActivity(buildingget);
            }
        });

        GetVisitor();

    }

    /**
     * Uses the same endpoint and emptiness test as Setting_Activities.SetupBuildingCheck, so the
     * list and that screen's building checkbox agree on "[]".
     */
    public void GetVisitor()
    {
        utils = new Utils(SetupBuildingActivityGet.this);
        StringRequest req = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER +"API/GetSetupBuild?AccountID="+accountid,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {

                        if (response.equals("[]")) {
                            if (pdialog.isShowing()) {
                                pdialog.dismiss();
                            }
                            nodatatv.setVisibility(View.VISIBLE);
                            nodatatv.setText("Empty Building List");
                            listView.setVisibility(View.GONE);
                        } else {
                            parseLogincall(response);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failure does not hide the list or show the empty-data message; only the dialog
                // and the toast react.
                if (error.toString() != null) {
                    // On failure the loading dialog stays for 10000 ms (10 s) before this one-shot
                    // timer dismisses it, cancels itself and says so on the main thread.
                    final Timer t = new Timer();

                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            pdialog.dismiss();

                            t.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SetupBuildingActivityGet.this, "Time Out", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }, 10000);

                }


            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };

        // Makes a new request queue on every call, unlike Setting_Activities, which takes its
        // queue from Utils.queue.
        RequestQueue reqst = Volley.newRequestQueue(SetupBuildingActivityGet.this);
        reqst.add(req);
    }

    private ArrayList<Building_List> getBuildingList()
    {
        building = new ArrayList<>();

        return building;
    }

    /**
     * Each array element must have all ten keys, spelled and cased exactly as read below. A
     * missing key throws JSONException, and the rows added before that point remain in the list.
     */
    public void parseLogincall(String response)
    {

        try
        {

            JSONArray getlistarray = new JSONArray(response);
            for(int n=0;n<getlistarray.length();n++)
            {
                // The constructor receives the scratch values left by the previous element (null
                // for the first), and the setters below then replace them with this element's
                // values.
                Building_List building_list = new Building_List(buildingname,buildingaddress,buildingId,buildingpincode,buildingcountry,buildingstate,
                        buildingdistrict,buildingcountryid,buildingstateid,buildingdistrictid);


                JSONObject Opndaily=getlistarray.getJSONObject(n);

                buildingname = Opndaily.getString("BuildingName");
                buildingaddress=Opndaily.getString("Address");
                buildingId=Opndaily.getString("ID");
                buildingstate = Opndaily.getString("State");
                buildingdistrict = Opndaily.getString("District");
                buildingcountry = Opndaily.getString("Country");
                buildingstateid = Opndaily.getString("StateID");
                buildingdistrictid = Opndaily.getString("DistrictID");
                buildingcountryid = Opndaily.getString("CountryID");
                buildingpincode = Opndaily.getString("PINCOde");


                building_list.setBuildingname(buildingname);
                building_list.setBuildingadress(buildingaddress);
                building_list.setBuildingId(buildingId);
                building_list.setBuildingpincode(buildingpincode);
                building_list.setBuildingstate(buildingstate);
                building_list.setBuildingdistrict(buildingdistrict);
                building_list.setBuildingcountry(buildingcountry);
                building_list.setBuildingcountryid(buildingcountryid);
                building_list.setBuildingstateid(buildingstateid);
                building_list.setBuildingcountry(buildingcountry);
                building_list.setBuildingdistrictid(buildingdistrictid);

                // The row is added, the adapter is refreshed and reattached, and the dialog is
                // dismissed on every iteration; calling dismiss again on a dialog that is already
                // closed has no further effect.
                building.add(building_list);
                buildingListAdapter.notifyDataSetChanged();

                listView.setAdapter(buildingListAdapter);
                pdialog.dismiss();
            }

        }
        catch (JSONException e)
        {

            // On malformed JSON the dialog is closed and the user is asked to retry; the screen
            // remains open.
            e.printStackTrace();
            pdialog.dismiss();
            Toast.makeText(SetupBuildingActivityGet.this, "Please try again", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * super.onBackPressed finishes this screen, and the new intent opens a fresh
     * Setting_Activities, which reruns its full server check chain.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(SetupBuildingActivityGet.this,Setting_Activities.class);
        startActivity(intent);
    }
}
