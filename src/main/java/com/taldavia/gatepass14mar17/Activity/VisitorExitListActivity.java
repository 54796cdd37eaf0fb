/*
 * Lists the visitors that the server's GetVisitorExit endpoint returns for the stored account ID,
 * with a search box that filters them. onCreate creates the empty visitors list, hands that same
 * list to VisitorExitListAdapter, attaches it with a spacer footer, and calls GetVisitor when a
 * network is available. GetVisitor shows a progress dialog and sends a GET request. A "[]" body
 * shows the empty-list message; any other body goes to parseLogincall, which builds a
 * VisitorExitList per JSON object, appends it to the shared list and refreshes the adapter. Typed
 * search text is passed to the adapter's filter.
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
import androidx.appcompat.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.taldavia.gatepass14mar17.Adapters.VisitorExitListAdapter;
import com.taldavia.gatepass14mar17.Pojo.VisitorExitList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorExitListActivity extends AppCompatActivity {
    VisitorExitListAdapter adapter;
    VisitorExitList visitorExitList;
    ArrayList<VisitorExitList> visitors;
    FloatingActionButton fab;
    ListView listView;
    ProgressDialog pdialog = null;
    TextView nodatatv;
    SearchView sv;
    String imagelink,accountid,visitortype;
    String exitvisitorname,
            exithostname,
            exithostmobile,
            visitorexitid,
            buildingname,
            address,
            exitaccountId,
            exitentrydate,
            exitentrytime;
    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_exit_list);

        nodatatv=(TextView)findViewById(R.id.nodataexittv);
        // The message stays hidden until the server returns an empty list.
        nodatatv.setVisibility(View.GONE);

        sv=(SearchView)findViewById(R.id.exitsearchview);

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit action to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke, so results narrow as the user types rather
                // than on submit.
                adapter.getFilter().filter(newText);

                return false;
            }
        });

        SharedPreferences AbountIDSetttings =this.getSharedPreferences("AccountID", Context.MODE_PRIVATE);
        accountid = AbountIDSetttings.getString("AccountID", null);

        // getVisitors also stores the new list in visitors, so rows appended by parseLogincall go
        // into the list this adapter already holds.
        adapter = new VisitorExitListAdapter(VisitorExitListActivity.this, getVisitors());
        // Attach the adapter to a ListView
        listView = (ListView) findViewById(R.id.visitorexitlistview);
        listView.setAdapter(adapter);
        TextView footView = new TextView(VisitorExitListActivity.this);

        // setHeight is in pixels, so the footer adds 170 px of blank space below the last row.
        footView.setHeight(170);
        listView.addFooterView(footView);


        utils=new Utils(VisitorExitListActivity.this);
        // Without a network only a toast is shown, and the list stays empty with no message.
        if(utils!=null && utils.isNetworkAvailable()) {
                GetVisitor();

        }
        else {
            Toast.makeText(getApplicationContext(), "Please Check Interrnet Connection", Toast.LENGTH_LONG).show();
        }


    }



    public void GetVisitor(){

        utils=new Utils(VisitorExitListActivity.this);
        // The dialog is indeterminate, and being cancelable lets the user close it with back while
        // the request is pending.
        pdialog = ProgressDialog.show(this,"","Loading...",true);
        pdialog.setCancelable(true);

        // The account ID travels in the query string; for a GET, Volley does not send the empty
        // getParams map as a body.
        String url = utils.BASE_URL_SERVER + "api/GetVisitorExit?AccountID="+accountid;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the exact text "[]" counts as empty; any other body, even "[ ]",
                        // goes to the parser.
                        if(response.equals("[]")){
                            if (pdialog.isShowing()){
                                pdialog.dismiss();
                            }
                            nodatatv.setVisibility(View.VISIBLE);
                            nodatatv.setText("Empty Visitors List");
                            listView.setVisibility(View.GONE);



                        }
                        else{

                            Log.e("onResponse",response);
                            parseLogincall(response);

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the dialog is closed and onBackPressed runs, which leaves this
                        // screen and opens LeftMenuActivity.
                        if (error!=null){
                            pdialog.dismiss();
                            Toast.makeText(VisitorExitListActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }


        };

        RequestQueue requestQueue = Utils.queue(this);
        requestQueue.add(stringRequest);    }

    public void parseLogincall(String response)
    {
        try {
            // A body that is not a JSON array throws here, is only printed, and adds no rows.
            JSONArray parent = new JSONArray(response);
            for (int j=0; j< parent.length(); j++) {

                JSONObject object = parent.getJSONObject(j);
                // getString throws when a key is missing, which ends the loop; rows appended
                // before that stay in the list.
                exitvisitorname = object.getString("VisitorName");
                exithostname= object.getString("HostName");
                exithostmobile = object.getString("Hostemobile");
                imagelink = object.getString("ImageLink");
                exitentrydate = object.getString("EntryDate");
                exitentrytime = object.getString("EntryTime");
                visitorexitid = object.getString("VisitorID");
                buildingname = object.getString("BuildingName");
                address = object.getString("Address");
                visitortype = object.getString("VisitorType");
                visitorExitList = new VisitorExitList(address,
                        exitaccountId,
                        exitentrydate,
                        exitentrytime,
                        exithostmobile,
                        exithostname,
                        exitvisitorname,
                        visitorexitid,
                        buildingname,
                        imagelink,visitortype);
                visitorExitList.setVisitortype(visitortype);
                visitorExitList.setImagelink(imagelink);
                visitorExitList.setVisitorexitid(visitorexitid);
                visitorExitList.setExitvisitorname(exitvisitorname);
                visitorExitList.setExithostname(exithostname);
                visitorExitList.setExithostmobile(exithostmobile);
                visitorExitList.setBuildingname(buildingname);
                visitorExitList.setAddress(address);
                Log.e("VisitorEntryList", "parsedailyvisitor: "+ visitorExitList);
                // The row goes into the list the adapter shares, so it shows only once
                // notifyDataSetChanged runs.
                visitors.add(visitorExitList);

                // The adapter is refreshed after each row, so the list grows row by row during
                // parsing.
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                pdialog.dismiss();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This runs once, from onCreate; a second call would put a new list in visitors that the
     * adapter does not hold.
     */
    private ArrayList<VisitorExitList> getVisitors() {

        visitors = new ArrayList<>();
        return visitors;
    }


    @Override
    public void onBackPressed() {
        // super finishes this screen, then LeftMenuActivity is started; the error listener relies
        // on this same path.
        super.onBackPressed();
        startActivity(new Intent(this,LeftMenuActivity.class));
    }
}
