/*
 * Loads a visitor log report for the account saved under the "AccountID" shared preference. The
 * user can narrow it by date range, host name and visitor name, and can have it emailed as PDF,
 * Excel or both. On creation, three Volley GET requests fetch the unfiltered report, the visitor
 * entries and the hosts, and all three only fill the two auto-complete boxes. Filter state lives
 * in fields (from, to, selectedHostName, selectedVisitorName) that the date pickers and dropdown
 * picks set. The ok menu item clears the shown rows and reruns the report with those fields, and
 * the mail item sends them, plus two format flags, to GetEmail.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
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
import com.taldavia.gatepass14mar17.Adapters.VisitorLogAdapter;
import com.taldavia.gatepass14mar17.Pojo.VisitorLogList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the two date fields can route their taps to onClick, which
 * opens the matching picker.
 */
public class Reports_VisitorLog_Activity extends AppCompatActivity implements View.OnClickListener {


    private SimpleDateFormat dateFormatter;

    public static AutoCompleteTextView editTextbuildingname,editTextvisitorname,editTexthostname;
    private TextView fromDateEtxt,toDateEtxt;
    private DatePickerDialog fromDatePickerDialog,toDatePickerDialog;

    /**
     * These hold the values of the record currently being parsed and carry over from one loop
     * iteration to the next, so each new VisitorLogList is first built with the previous record's
     * values.
     */
    String entrydate,entrytime,exittime,exitdate,hname,hostname,hostemail,hostaddress,hostmobile,visitorname,vname,buildingname,visitorpurpose,address,Id;
    /**
     * The chosen dates as dd-MM-yyyy text, exactly as shown in the two date fields. They are ""
     * before any pick, because AccountSetup1 sets them that way at start.
     */
    String from,to;
    Utils utils;
    String accountid;
    StringRequest stringRequest;
    ProgressDialog pdialog = null;
    VisitorLogAdapter adapter;
    ListView listView;
    ArrayList<VisitorLogList> visitors;
    VisitorLogList hostloglist;
    List<String> visitornameauto2;
    ArrayAdapter<String> visitornameautoadapter2;
    /**
     * Format flags sent as the PDF and EXCEL query values. "0" means not requested, and a ticked
     * box sets "2" for PDF or "1" for Excel.
     */
    String PdfFormat="0";
    String ExcelFormat="0";
    String rec=null;

    /**
     * Holds host names despite its name; visitornameauto2 holds visitor names.
     */
    List<String> visitornameauto;
    ArrayAdapter<String> visitornameautoadapter,hostadapter;
    /**
     * The last suggestion picked from each dropdown, or "" once that box is emptied. Typing text
     * without tapping a suggestion leaves these unchanged.
     */
    String selectedHostName,selectedVisitorName;
    public static String swap = "";
    String imagelink;
    TextView nodata;

    List<String> hostlist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports__visitor_log);
        setTitle("Visitor Log");

        utils = new Utils(this);

        // If the preference is missing, accountid is null and every query string carries the text
        // "null" for AccountID.
        SharedPreferences prefs = getSharedPreferences("AccountID", MODE_PRIVATE);
        accountid = prefs.getString("AccountID", null);

        // Volley hands responses back on the main thread after onCreate returns. So the views and
        // lists that the parsers touch, created further down here and in GetVisitor1/GetHOSTNAME,
        // exist by the time any response is handled.
        AccountSetup1();
        GetVisitor1();
        GetHOSTNAME();
        findViewsById();

        // Locale.US keeps the digits and separators fixed whatever the device language, so the
        // server always gets the same dd-MM-yyyy shape.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        findViewsById();
        setDateTimeField();
        nodata=(TextView)findViewById(R.id.nodatavisitlogtv);

        // getHostLog creates the visitors list; parseLogincall later appends to this same list and
        // notifies the adapter.
        adapter = new VisitorLogAdapter(Reports_VisitorLog_Activity.this, getHostLog());
        listView = (ListView) findViewById(R.id.listview_visitorlogreports);
        listView.setAdapter(adapter);


    }




    private void findViewsById() {
        fromDateEtxt = (TextView) findViewById(R.id.fromdate);
        // TYPE_NULL keeps the soft keyboard away, so a date can only come from the picker opened
        // by a tap.
        fromDateEtxt.setInputType(InputType.TYPE_NULL);
        fromDateEtxt.requestFocus();

        toDateEtxt = (TextView) findViewById(R.id.todate);
        toDateEtxt.setInputType(InputType.TYPE_NULL);


        editTextvisitorname=(AutoCompleteTextView)findViewById(R.id.visitornameedittext);
        // Suggestions appear from the first typed character.
        editTextvisitorname.setThreshold(1);

        editTextvisitorname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's filtered entries, so getItem returns the name the
                // user actually tapped.
                selectedVisitorName=visitornameautoadapter2.getItem(position);

            }
        });
        editTextvisitorname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box drops the visitor filter, so the next report does not keep an
                // old name the user has erased.
                if(s.length() == 0)
                    selectedVisitorName="";
            }
        });

        editTexthostname=(AutoCompleteTextView)findViewById(R.id.hostnameedittext);
        editTexthostname.setThreshold(1);

        editTexthostname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rule as the visitor box: only a tapped suggestion becomes the host filter.
                selectedHostName=visitornameautoadapter.getItem(position);

            }
        });
        editTexthostname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() == 0)
                    selectedHostName="";
            }
        });

    }

    private void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);

        // Both pickers open on today's date.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so it goes straight into set().
                // The formatter prints it one-based; for example, month index 2 comes out as "03".
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
                // Reading the text back keeps from identical to what the field shows.
                from=fromDateEtxt.getText().toString().trim();

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = new DatePickerDialog(this, new OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
                to=toDateEtxt.getText().toString().trim();
                // The To date is stored even when From is unset; the toast only warns. From is ""
                // rather than null once onCreate has run AccountSetup1.
                if (from != null && !from.isEmpty()) {
                    Log.e("From and To : ", "onDateSet: "+from + "  " +to);
                }
                else {
                    Toast.makeText(Reports_VisitorLog_Activity.this,"Please select from date",Toast.LENGTH_SHORT).show();
                }

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View view) {
        // Compares view references, because both date fields share this one listener.
        if(view == fromDateEtxt) {
            fromDatePickerDialog.show();
        } else if(view == toDateEtxt) {
            toDatePickerDialog.show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The inflated menu supplies the mail and ok items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu, menu);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        if (id == R.id.mail) {


            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.gmail_layout, null);
            // The boxes start unticked in each new dialog, and so do the format flags.
            PdfFormat = ExcelFormat = "0";
            final CheckBox checkbox1 = (CheckBox) alertLayout.findViewById(R.id.checkboxpdf);
            final CheckBox checkbox2 = (CheckBox) alertLayout.findViewById(R.id.checkboxexcel);


            checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each box sets its own flag, so ticking both requests both formats in one
                    // email.
                    if (buttonView.isChecked()) {
                        PdfFormat = "2";           //PDF Format

                    }
                    else
                    {
                        PdfFormat = "0";
                    }


                }
            });

            checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isChecked()) {
                        ExcelFormat = "1";  //EXCEL Format
                    }
                    else
                    {
                        ExcelFormat = "0";
                    }

                }
            });


            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("Choose attachment");
            alert.setView(alertLayout);
            // With cancel off, back or an outside tap won't close the dialog; the user must press
            // Cancel or SUBMIT.
            alert.setCancelable(false);
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getBaseContext(), "Cancel clicked", Toast.LENGTH_SHORT).show();

                }
            });
            alert.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // AlertDialog buttons close the dialog after this handler runs. When neither
                    // box is ticked, only the toast appears and the mail item has to be opened
                    // again.
                    if (PdfFormat.equals("0") && ExcelFormat.equals("0")) {
                        Toast.makeText(Reports_VisitorLog_Activity.this, "Please select any of the PdfFormat", Toast.LENGTH_SHORT).show();
                    } else {
                        GetEmail();
                    }

                }
            });

            AlertDialog dialog = alert.create();
            dialog.show();

            return true;

        }

        else if (id == R.id.ok){
            // visitors is the list the adapter shows. Clearing it before the new request keeps
            // results from earlier runs from piling up, because parseLogincall only appends.
            visitors.clear();
           AccountSetup();
            return true;

        }



        return super.onOptionsItemSelected(item);
    }



    public void AccountSetup1() {
        // Resets only when both are null, which holds just on the first call from onCreate. After
        // that, at least one date is a non-null string.
        if ((from == null) && (to == null)) {
            from = "";
            to = "";

        }
        if (selectedHostName == null) {
            selectedHostName = "";

        }
        if (selectedVisitorName == null) {
            selectedVisitorName = "";

        }

        // The dialog is cancelable, so the user can dismiss it while the request is still running.
        pdialog = ProgressDialog.show(Reports_VisitorLog_Activity.this, "", "Loading...", true);
        pdialog.setCancelable(true);

        // Only spaces are escaped in the names; for example, "ab cd" goes out as "ab%20cd".
        // BuildingName is always sent empty.
        stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/GetAutoDateVisitorListReport" + "?FromDate=" + from + "&ToDate=" + to + "&AccountID="+accountid+"&HostName=" +selectedHostName.replace(" ","%20") + "&VisitorName=" + selectedVisitorName.replace(" ","%20") + "&BuildingName=", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("App Link :  ",String.valueOf(stringRequest));
                // Parsing runs before the "[null]" check. For that reply, new JSONArray yields one
                // JSON null element, getJSONObject(0) throws inside the parser's catch, and the
                // check below then closes the dialog.
                parseLogincall1(response);
                if (response.equals("[null]")) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();

                    }
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Toast.makeText(Reports_VisitorLog_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    // Leaves the screen only if the dialog was still up. If the user had already
                    // cancelled it, only the toast shows.
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                        onBackPressed();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // All filters travel in the query string; this empty map adds no body parameters.
                HashMap hashMap = new HashMap();
                return hashMap;
            }
        };

        // Each call builds a fresh request queue for its single request.
        RequestQueue requestQueue = Volley.newRequestQueue(Reports_VisitorLog_Activity.this);
        requestQueue.add(stringRequest);
    }

    // Fills only the auto-complete suggestions; the report list is left untouched
    public void parseLogincall1(String string) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(string);
            for(int i = 0; i < jsonArray.length(); i++) {
                hostloglist= new VisitorLogList(visitorname,hostname,entrytime,exittime,visitorpurpose,entrydate,exitdate,imagelink);
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Names are appended without checking for duplicates, so a visitor who appears in
                // three records shows up three times in the dropdown.
                visitornameauto2.add(jsonObject.getString("VisitorName"));
                // The adapter is rebuilt on each record, so after the loop the box holds an
                // adapter over the whole list.
                visitornameautoadapter2=new ArrayAdapter<String>(Reports_VisitorLog_Activity.this,
                        android.R.layout.simple_spinner_dropdown_item, visitornameauto2);
                editTextvisitorname.setAdapter(visitornameautoadapter2);

                visitornameauto.add(jsonObject.getString("HostName"));
                visitornameautoadapter=new ArrayAdapter<String>(Reports_VisitorLog_Activity.this,
                        android.R.layout.simple_spinner_dropdown_item, visitornameauto);
                visitornameautoadapter.notifyDataSetChanged();
                editTexthostname.setAdapter(visitornameautoadapter);

                // The first record closes the dialog; dismissing again on later records changes
                // nothing.
                pdialog.dismiss();

            }
        }
        catch (JSONException e){
            e.printStackTrace();

        }

    }


    public void AccountSetup() {
        if ((from == null) && (to == null)) {
            from = "";
            to = "";

        }
        if (selectedHostName == null) {
            selectedHostName = "";

        }
        if (selectedVisitorName == null) {
            selectedVisitorName = "";

        }

        // Same request as AccountSetup1, but its reply fills the report list instead of only the
        // suggestions.
        pdialog = ProgressDialog.show(Reports_VisitorLog_Activity.this, "", "Loading...", true);
        pdialog.setCancelable(true);

        stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetAutoDateVisitorListReport" + "?FromDate=" + from + "&ToDate=" + to + "&AccountID=" + accountid + "&HostName=" + selectedHostName.replace(" ", "%20") + "&VisitorName=" + selectedVisitorName.replace(" ", "%20") + "&BuildingName=", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("App Link :  ", String.valueOf(stringRequest));
                // The server's "[null]" reply is treated as no matching records.
                if (response.equals("[null]")) {

                    if (pdialog.isShowing()) {
                        pdialog.dismiss();

                    }
                    // INVISIBLE keeps the list's layout space, so the "No Data Found" text appears
                    // without the screen shifting.
                    listView.setVisibility(View.INVISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setText("No Data Found");
                } else {
                    // Brings the list back after an earlier search that found nothing.
                    if (nodata.getVisibility() == View.VISIBLE) {

                        nodata.setVisibility(View.INVISIBLE);
                        listView.setVisibility(View.VISIBLE);
                    }

                    Log.e("App Link : ", "parseautolist: " + stringRequest);
                    Log.e("onResponse", response);
                    parseLogincall(response);

                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Toast.makeText(Reports_VisitorLog_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                        onBackPressed();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap hashMap = new HashMap();
                return hashMap;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(Reports_VisitorLog_Activity.this);
        requestQueue.add(stringRequest);
    }

            /**
             * Turns each JSON record into a VisitorLogList row, appends it to visitors and
             * refreshes the list. It also appends each record's names to the auto-complete lists.
             */
            public void parseLogincall(String string) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(string);
            for(int i = 0; i < jsonArray.length(); i++) {
                // The constructor gets the previous record's leftover field values (null for the
                // first record); the setters below overwrite all of them with the current record's
                // values.
                hostloglist= new VisitorLogList(visitorname,hostname,entrytime,exittime,visitorpurpose,entrydate,exitdate,imagelink);
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws JSONException on a missing key. The catch then ends the loop,
                // and the rows already added stay visible.
                visitorname = jsonObject.getString("VisitorName");
                entrydate = jsonObject.getString("EntryDate");
                entrytime = jsonObject.getString("EntryTime");
                exitdate = jsonObject.getString("ExitDate");
                exittime= jsonObject.getString("ExitTime");
                visitorpurpose=jsonObject.getString("VisitPurpose");
                hostname=jsonObject.getString("HostName");
                imagelink=jsonObject.getString("ImageLink");
                hostloglist.setVisitorname(visitorname);
                hostloglist.setVisitorpurpose(visitorpurpose);

                hostloglist.setHostname(hostname);

                hostloglist.setEntrytime(entrytime);
                hostloglist.setEntrydate(entrydate);
                hostloglist.setExitdate(exitdate);
                hostloglist.setExittime(exittime);
                hostloglist.setExittime(exittime);
                hostloglist.setImagelink(imagelink);
                Log.e("VisitorEntryList", "parsedailyvisitor: " + hostloglist);
                Log.e("Visitor Name ", "parsedailyvisitor: " + visitorname);

                // These lists are never cleared on this path, so every refresh appends the
                // report's names again.
                visitornameauto2.add(jsonObject.getString("VisitorName"));
                visitornameautoadapter2=new ArrayAdapter<String>(Reports_VisitorLog_Activity.this,
                        android.R.layout.simple_spinner_dropdown_item, visitornameauto2);
                editTextvisitorname.setAdapter(visitornameautoadapter2);

                visitornameauto.add(jsonObject.getString("HostName"));
                visitornameautoadapter=new ArrayAdapter<String>(Reports_VisitorLog_Activity.this,
                        android.R.layout.simple_spinner_dropdown_item, visitornameauto);
                visitornameautoadapter.notifyDataSetChanged();
                editTexthostname.setAdapter(visitornameautoadapter);

                // Rows are added in the server's order, one by one, with the adapter notified
                // after each add.
                visitors.add(hostloglist);

                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                pdialog.dismiss();


            }
        }
        catch (JSONException e){
            e.printStackTrace();

        }

    }

    /**
     * The only place visitors is created. Clearing it from the ok item relies on onCreate having
     * called this first.
     */
    private ArrayList<VisitorLogList> getHostLog() {

        visitors = new ArrayList<>();

        return visitors;

    }


    @Override
    public void onBackPressed() {
        // The default back handling closes this screen, and Reports is then started. The report
        // error listeners reach here too, so a failed load leads back to Reports.
        super.onBackPressed();
        Intent i = new Intent(Reports_VisitorLog_Activity.this, Reports.class);
        startActivity(i);

    }



    public void GetVisitor1() {
        // A fresh visitor suggestion list; GetVisitor1 must run before any parser appends to it.
        visitornameauto2 = new ArrayList<>();
        visitornameauto2.clear();

        // The error listener is empty, so if this request fails the visitor suggestions stay as
        // they are, with no message.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/GetVisitorEntry"+"?AccountID="+accountid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", response);
                parseLogin(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap hashMap = new HashMap();

                return hashMap;
            }
        };


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    public void parseLogin(String string) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(string);
            // Clearing first means the names from this reply replace any names the report reply
            // added earlier.
            visitornameauto2.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                visitornameauto2.add(jsonObject.getString("VisitorName"));
            }
            visitornameautoadapter2 = new ArrayAdapter<String>(Reports_VisitorLog_Activity.this,
                    android.R.layout.simple_spinner_dropdown_item, visitornameauto2);
            editTextvisitorname.setAdapter(visitornameautoadapter2);
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }


    /**
     * Same pattern as GetVisitor1, but it fills the host name suggestions from the host setup
     * endpoint.
     */
    public void GetHOSTNAME() {
        visitornameauto = new ArrayList<>();
        visitornameauto.clear();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/GetSetupHost"+"?AccountID="+accountid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseLogincall22(response);
                Log.e("xxx", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap hashMap = new HashMap();

                return hashMap;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    public void parseLogincall22(String string){
        Log.e("xxx",string);

        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(string);
            // Clearing first means the host names from this reply replace any names the report
            // reply added earlier.
            visitornameauto.clear();
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                visitornameauto.add(jsonObject.getString("HostName"));
            }
            visitornameautoadapter=new ArrayAdapter<String>(
                    Reports_VisitorLog_Activity.this,
                    android.R.layout.simple_spinner_dropdown_item, visitornameauto);
            visitornameautoadapter.notifyDataSetChanged();
            editTexthostname.setAdapter(visitornameautoadapter);
        }
        catch (JSONException e){
            e.printStackTrace();

        }

    }



    public void GetEmail(){
        visitornameauto = new ArrayList<>();
           pdialog = ProgressDialog.show(Reports_VisitorLog_Activity.this, "", "Please wait...", true);
        pdialog.setCancelable(true);

        // Sends the current filters, the same as the report, plus the two format flags. Email is
        // sent empty.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/VisitorLogExcel"+"?FromDate="+from+"&ToDate="+to+"&AccountID="+accountid+"&HostName="+selectedHostName.replace(" ","%20")+"&VisitorName="+selectedVisitorName.replace(" ","%20")+"&EXCEL="+ExcelFormat+"&PDF="+PdfFormat+"&BuildingName=&Email=", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseLogincall222(response);
                Log.e("xxx", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network failure ends the wait and reports that sending failed.
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                Toast.makeText(Reports_VisitorLog_Activity.this, "Failed to send email", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap hashMap = new HashMap();

                return hashMap;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    public void parseLogincall222(String string){
        Log.e("xxx",string);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(string);

            // Both keys are required; a reply that is not a JSON object with them goes to the
            // catch, which only prints the stack trace.
            String strcode= jsonObject.getString("code");
            String strmessage=jsonObject.getString("message");
            Log.e("Email Response Code ","parsehostlist1: "+strcode+"  "+strmessage);
            // Success needs code "1" and message exactly "Successful"; any other pair counts as a
            // failure.
            if (strcode.equals("1") && strmessage.equals("Successful")) {

                // The toast shows only while the dialog is still up. If the user cancelled it, the
                // result passes silently.
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                    Toast.makeText(Reports_VisitorLog_Activity.this,"Successfully sent to your registered mail",Toast.LENGTH_SHORT).show();
                }

            }

            else {
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                    Toast.makeText(Reports_VisitorLog_Activity.this,"Failed to send email",Toast.LENGTH_SHORT).show();
                }

            }


            }
        catch (JSONException e){
            e.printStackTrace();

        }

    }




}
