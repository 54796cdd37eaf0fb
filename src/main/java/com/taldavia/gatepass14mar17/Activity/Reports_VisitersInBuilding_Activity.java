/*
 * Shows the visitors currently in the building for the stored account and lets the user have that
 * report emailed as PDF and/or Excel. onCreate reads the account id, wires the list to an adapter
 * that shares the activity's list object, and starts GetReports, whose Volley response is parsed
 * by parseLogincall into list rows. The options menu opens an attachment dialog whose checkboxes
 * set the PdfFormat and ExcelFormat flags that GetEmail puts in its request URL, and
 * parseLogincall222 reads the reply. A single ProgressDialog field is reused by both requests and
 * dismissed by their callbacks.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Adapters.ReportsAdptr;
import com.taldavia.gatepass14mar17.Pojo.VisitorsInBuildingReports;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reports_VisitersInBuilding_Activity extends AppCompatActivity {
    ListView listView;
    /**
     * Same object the adapter was built with (see getVisitorsInBuildingReportseslist), so rows
     * added here reach the list once notifyDataSetChanged runs.
     */
    ArrayList<VisitorsInBuildingReports> visitorsInBuildingReportseslist;
    ReportsAdptr adapter;
    ProgressDialog pdialog;
    TextView textViewnodate;
    SearchView searchView;


    /**
     * PdfFormat and ExcelFormat are string flags copied verbatim into the email request URL. The
     * fields from entrydate onward are scratch values that parseLogincall overwrites for each JSON
     * row.
     */
    String accountid,PdfFormat="0",ExcelFormat="0",entrydate,imagelink,address,buildingname,visitorname,entrytime,hostname,hostmobile,visitoremail,visitormobile,visitoraddress,visitorvehicleno,purpose;
    Utils utils;
    VisitorsInBuildingReports visitorsInBuildingReports;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports__visiters_in_building);
        // With no stored value accountid is null, and string concatenation then puts the literal
        // text "null" into the request URLs.
        SharedPreferences shpID = getSharedPreferences("AccountID", MODE_PRIVATE);
        accountid=shpID.getString("AccountID", null);
        setTitle("Visitors In Building");
        searchView=(SearchView)findViewById(R.id.searchviewreprts);
        listView = (ListView) findViewById(R.id.listview_rep_building);
        // Creates the list, assigns it to the field and hands that same list to the adapter. It
        // must run before GetReports, whose callback fills the list and calls the adapter.
        adapter=new ReportsAdptr(this,getVisitorsInBuildingReportseslist());
        textViewnodate=(TextView)findViewById(R.id.nodatatv_vssss);
        GetReports();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Asks the adapter's filter to narrow the rows on every keystroke. Returning false
                // leaves the SearchView's default handling in place.
                adapter.getFilter().filter(s);
                return false;
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.visitorinbuildingmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the mail item is handled here; every other item falls through to the superclass.
        if (id == R.id.mail) {
            LayoutInflater li = getLayoutInflater();
            final View mail = li.inflate(R.layout.gmail_layout, null);
            final CheckBox ch1=(CheckBox)mail.findViewById(R.id.checkboxpdf);
            final CheckBox ch2=(CheckBox)mail.findViewById(R.id.checkboxexcel);
            final AlertDialog.Builder alert = new AlertDialog.Builder(Reports_VisitersInBuilding_Activity.this);
            alert.setTitle("Choose attachment");
            alert.setView(mail);
            alert.setCancelable(false);
            // The boxes start unticked in each new dialog, and so do the format flags.
            PdfFormat=ExcelFormat="0";
            // "2" requests a PDF attachment, "0" means not requested
            ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (ch1.isChecked())
                    {
                        PdfFormat="2";
                    }
                    else
                    {
                        PdfFormat="0";
                    }
                }
            });
            // "1" requests an Excel attachment, "0" means not requested
            ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (ch2.isChecked())
                    {
                        ExcelFormat="1";
                    }
                    else
                    {
                        ExcelFormat="0";
                    }
                }
            });

            alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getBaseContext(), "Cancel clicked",
                            Toast.LENGTH_SHORT).show();
                }
            });

            alert.setPositiveButton("SUBMIT",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With neither box ticked both flags are still "0", so the dialog closes with
                    // only a prompt and no request is sent.
                    if (PdfFormat.equals("0")&&ExcelFormat.equals("0"))
                    {
                        Toast.makeText(Reports_VisitersInBuilding_Activity.this, "Please select any of the Format", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        GetEmail();
                    }

                }
            });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sends the two format flags to the server, which mails the report. For example, with only PDF
     * ticked the URL ends in "&PDF=2&EXCEL=0". It relies on utils, which GetReports assigns when
     * onCreate runs, before any menu item can be chosen.
     */
    public void GetEmail() {
        pdialog = ProgressDialog.show(Reports_VisitersInBuilding_Activity.this,"", "Please wait...",true);
        pdialog.setCancelable(true);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                utils.BASE_URL_SERVER + "api/VisitorsInBuildingLogExcel?AccountID="+accountid+"&Email=&PDF="+PdfFormat+"&EXCEL="+ExcelFormat, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The progress dialog is dismissed inside parseLogincall222 rather than here.
                parseLogincall222(response);
                Log.e("xxx",response);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pdialog.isShowing())
                {
                    pdialog.dismiss();
                }
                Toast.makeText(Reports_VisitersInBuilding_Activity.this, "Failed to send email", Toast.LENGTH_SHORT).show();
            }


        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();


                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(Reports_VisitersInBuilding_Activity.this);

        requestQueue.add(strReq);


    }

    /**
     * Counts the mail as sent only when "code" is "1" and "message" is exactly "Successful"; any
     * other pair shows the failure toast. A missing key or non-JSON body throws JSONException,
     * which is only printed, leaving the dialog up.
     */
    public void parseLogincall222(String responseString) {
        Log.e("xxx",responseString);
        try {
            JSONObject json = new JSONObject(responseString);
            String Code = json.getString("code");
            String message = json.getString("message");

            Log.e("Email Response Code ", "parsehostlist1: " + Code+"  "+message);
            if (Code.equals("1") &&  message.equals("Successful"))
            {

                // Each toast is shown only while the progress dialog is still up. If the user has
                // already cancelled that dialog, the result is not reported.
                if (pdialog.isShowing())
                {
                    pdialog.dismiss();
                    Toast.makeText(Reports_VisitersInBuilding_Activity.this, "Successfully sent to your registered mail", Toast.LENGTH_SHORT).show();
                }

            }
            else
            {
                if (pdialog.isShowing())
                {
                    pdialog.dismiss();
                    Toast.makeText(Reports_VisitersInBuilding_Activity.this, "Failed to send email", Toast.LENGTH_SHORT).show();
                }
            }


        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    public void GetReports()
    {
        // Also the first place utils is assigned, which GetEmail later depends on.
        utils=new Utils(Reports_VisitersInBuilding_Activity.this);
        pdialog = ProgressDialog.show(Reports_VisitersInBuilding_Activity.this,"", "Loading...",true);
        pdialog.setCancelable(true);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                utils.BASE_URL_SERVER + "api/GetVisitorEntry?AccountID="+accountid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact text "[]" counts as empty. Any other body, even one with spaces
                // inside the brackets, goes to parseLogincall.
                if (response.equals("[]"))
                {
                    if (pdialog.isShowing())
                    {
                        pdialog.dismiss();

                    }
                    textViewnodate.setVisibility(View.VISIBLE);
                    textViewnodate.setText("No One is Available in Buliding");
                    // With no rows, the search box is hidden as well, since there is nothing to
                    // filter.
                    listView.setVisibility(View.GONE);
                    searchView.setVisibility(View.GONE);
                }
                else
                {
                    Log.e("onResponse",response);
                    parseLogincall(response);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error != null)
                {
                    Toast.makeText(Reports_VisitersInBuilding_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    // onBackPressed runs only when the dialog was still showing. It closes this
                    // screen and opens Reports, so a user who already cancelled the dialog stays
                    // here.
                    if (pdialog.isShowing())
                    {
                        pdialog.dismiss();
                        onBackPressed();
                    }
                }

            }


        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();


                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(Reports_VisitersInBuilding_Activity.this);

        requestQueue.add(strReq);

    }
    /**
     * Turns each element of the JSON array into one VisitorsInBuildingReports row. Every key is
     * read with getString, so one missing key throws, and rows appended before it stay in the
     * list.
     */
    public void parseLogincall(String responseString) {

        try {
            JSONArray msg=new JSONArray(responseString);
            for(int i = 0; i < msg.length(); i++)
            {
                // The constructor receives the scratch fields as left by the previous row, null on
                // the first pass. The setters below then assign this row's values.
                visitorsInBuildingReports=new VisitorsInBuildingReports(entrydate,imagelink,address,buildingname,visitorname,hostname,hostmobile,visitoremail,visitormobile,visitoraddress,visitorvehicleno,purpose,entrytime);
                JSONObject Jobject = msg.getJSONObject(i);
                visitorname=Jobject.getString("VisitorName");
                hostname=Jobject.getString("HostName");
                hostmobile=Jobject.getString("Hostemobile");
                visitoremail=Jobject.getString("Email");
                visitormobile=Jobject.getString("MobileNo");
                // "Address" is read into both visitoraddress and address, so both setters get the
                // same text.
                visitoraddress=Jobject.getString("Address");
                visitorvehicleno=Jobject.getString("VehicleNo");
                purpose=Jobject.getString("VisitPurpose");
                entrytime=Jobject.getString("EntryTime");
                address=Jobject.getString("Address");
                buildingname=Jobject.getString("BuildingName");
                imagelink=Jobject.getString("ImageLink");
                entrydate=Jobject.getString("EntryDate");

                visitorsInBuildingReports.setVisitorname(visitorname);
                visitorsInBuildingReports.setHostname(hostname);
                visitorsInBuildingReports.setHostmobile(hostmobile);
                visitorsInBuildingReports.setVisitoremail(visitoremail);
                visitorsInBuildingReports.setVisitormobile(visitormobile);
                visitorsInBuildingReports.setVisitoraddress(visitoraddress);
                visitorsInBuildingReports.setVisitorvehicleno(visitorvehicleno);
                visitorsInBuildingReports.setPurpose(purpose);
                visitorsInBuildingReports.setEntrytime(entrytime);
                visitorsInBuildingReports.setAddress(address);
                visitorsInBuildingReports.setEntrydate(entrydate);
                visitorsInBuildingReports.setBuildingname(buildingname);
                visitorsInBuildingReports.setAndroid_image_url(imagelink);
                Log.e("VisitorEntryList", "parsedailyvisitor: " + visitorsInBuildingReports);

                // The visitor object is created fresh on each pass, so every list entry is a
                // separate object.
                visitorsInBuildingReportseslist.add(visitorsInBuildingReports);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                // Called on each pass. The first call closes the dialog; later calls act on an
                // already dismissed dialog.
                pdialog.dismiss();
            }

        }

        catch (JSONException e) {

            e.printStackTrace();
        }

    }
    /**
     * Replaces the field with a new empty list on each call. onCreate calls it once, so the
     * adapter and the field share one list.
     */
    private ArrayList<VisitorsInBuildingReports> getVisitorsInBuildingReportseslist()
    {
        visitorsInBuildingReportseslist=new ArrayList<VisitorsInBuildingReports>();

        return visitorsInBuildingReportseslist;
    }

    @Override
    public void onBackPressed() {
        // Finishing this activity alone would return to whatever was below it. Starting Reports
        // afterwards makes back always lead to the Reports screen.
        super.onBackPressed();
        Intent intent=new Intent(Reports_VisitersInBuilding_Activity.this,Reports.class);
        startActivity(intent);
    }
}
