/*
 * Shows a vehicle log report for the account whose ID is kept in shared preferences. The report is
 * fetched from the server by date range and by optional visitor-name and vehicle-number filters,
 * and the server can also be asked to mail the same report as PDF, Excel or both. onCreate sends
 * two GET requests whose replies fill the autocomplete suggestion lists, while the date pickers
 * and autocomplete fields store their choices in the shared fields from, to, autovisitorname and
 * autovisitorno. The OK menu item clears the shown rows and calls GetVehiclLog, whose parsed rows
 * go into the list the adapter already wraps. The mail item opens a format dialog that sets
 * PdfFormat and ExcelFormat before GetEmail builds its request from the same filter fields.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Adapters.VehicleLogAdapter;
import com.taldavia.gatepass14mar17.Pojo.VehicleLogList;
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

public class Reports_VehicleLog extends AppCompatActivity implements View.OnClickListener {
    /**
     * Reused as the row being built in parseLogincall, so after a fetch it holds the last row
     * added.
     */
    VehicleLogList vehicleLogList;
    /**
     * Created once by getVehcielLog and handed to the adapter, so OK clears it and parseLogincall
     * adds to it in place; assigning a new list here would leave the adapter showing the old one.
     */
    ArrayList<VehicleLogList> vehicleLogListArrayList;
    VehicleLogAdapter adapter;
    ListView listView;
    /**
     * Scratch values for the row being parsed; after a fetch they hold the last row's values and
     * feed the next VehicleLogList constructor.
     */
    String visitorname, vehicleno, vehicletype, exittime, entrytime, mobileno, entrydate, exitdate, imagelink;
    ProgressDialog pdialog;
    StringRequest stringRequest1;
    Utils utils;
    private DatePickerDialog fromDatePickerDialog;
    TextView textViewfromdate, nodata;
    TextView textViewtodate;
    /**
     * Suggestion sources for the two autocomplete fields, refilled by parseLogincall1 and
     * parseLogincall22.
     */
    List<String> visitornameauto, vehiclenoauto;
    ArrayAdapter<String> visitornameautoadapter, vehiclenoautoadapter;
    private DatePickerDialog toDatePickerDialog;
    AutoCompleteTextView editTextname, editTextno;
    /**
     * Filter values shared by all three request builders. autovisitorname and autovisitorno change
     * only when a suggestion is picked or the field is emptied, so typed text that is not picked
     * from the list is never sent. PdfFormat and ExcelFormat hold "0" while unticked.
     */
    String nname, vname, autovisitorname, autovisitorno, from, to, accountid, PdfFormat = "0", ExcelFormat = "0";
    /**
     * Both pickers share this formatter, so from and to always take the day-month-four-digit-year
     * shape once set.
     */
    private SimpleDateFormat dateFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports__vehicle_log);

        // utils and accountid must be ready before GetVisitor and GetVehiclLog1, because both read
        // them while building their URLs.
        utils = new Utils(this);
        accountid = getSharedPreferences("AccountID", Context.MODE_PRIVATE).getString("AccountID", null);
        visitornameauto = new ArrayList<>();
        vehiclenoauto = new ArrayList<>();

        // Both requests clear and fill the same suggestion lists, so whichever reply arrives last
        // decides the suggestions. Volley delivers replies on the main thread after onCreate
        // returns, so the views they touch have been found by then.
        GetVisitor();
        // With every filter still null, this sets from, to and both name filters to "" and asks
        // for the account's whole log; its reply only feeds the suggestions.
        GetVehiclLog1();


        setTitle("Vehicle Log");

        listView = (ListView) findViewById(R.id.lllsssssstttvvv);
        editTextname = (AutoCompleteTextView) findViewById(R.id.vvvnnnnnaaammm);
        editTextno = (AutoCompleteTextView) findViewById(R.id.vvvnnnnnoooo);
        nodata = (TextView) findViewById(R.id.nodatavisitlogtv);

        // Must come before setDateTimeField, which attaches click listeners to the two date views
        // found here.
        findViewsById();

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        setDateTimeField();


        // The adapter gets the same list instance that OK later clears and parseLogincall fills.
        adapter = new VehicleLogAdapter(Reports_VehicleLog.this, getVehcielLog());
        listView.setAdapter(adapter);


        editTextname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked string is read from the adapter by position; editing the text after a
                // pick keeps this value until the field is emptied.
                autovisitorname = visitornameautoadapter.getItem(position);
                Log.e("visitornameauto: ", autovisitorname);
            }
        });

        editTextname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a fully empty field clears the filter, so deleting part of the text leaves
                // the earlier pick in force.
                if (s.length() == 0) {
                    autovisitorname = "";
                }


            }


        });

        editTextno.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rule for the vehicle-number filter; the log tag reuses the visitor-name
                // label.
                autovisitorno = vehiclenoautoadapter.getItem(position);
                Log.e("visitornameauto: ", autovisitorno);
            }
        });

        editTextno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    autovisitorno = "";
                }
            }

        });

    }

    /**
     * The to-date view gets TYPE_NULL so that tapping it opens no keyboard, only the picker
     * through onClick. The from-date view takes the first focus.
     */
    private void findViewsById() {
        textViewfromdate = (TextView) findViewById(R.id.ffff);
        textViewfromdate.requestFocus();

        textViewtodate = (TextView) findViewById(R.id.ttt);
        textViewtodate.setInputType(InputType.TYPE_NULL);
    }

    /**
     * Both pickers open on the date read here when the activity starts, and each keeps its last
     * pick while the activity lives.
     */
    private void setDateTimeField() {
        textViewfromdate.setOnClickListener(this);
        textViewtodate.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based, so picking day 5 with monthOfYear 2 formats as
                // "05-03-" followed by the four-digit year.
                newDate.set(year, monthOfYear, dayOfMonth);
                textViewfromdate.setText(dateFormatter.format(newDate.getTime()));
                // from is read back from the view, so it matches the shown text exactly.
                from = textViewfromdate.getText().toString().trim();
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                textViewtodate.setText(dateFormatter.format(newDate.getTime()));
                to = textViewtodate.getText().toString().trim();
                // Choosing the end date only checks that a start date exists. The fetch itself
                // runs from the OK menu item. From is "" rather than null once onCreate has run
                // GetVehiclLog1.
                if (from != null && !from.isEmpty()) {

                    Log.e("From and To : ", "onDateSet: " + from + "  " + to);

                } else {
                    Toast.makeText(Reports_VehicleLog.this, "Please select from date", Toast.LENGTH_SHORT).show();
                }

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


    }

    @Override
    public void onClick(View v) {

        // Compares view references, so only these two views open a picker and any other click does
        // nothing.
        if (v == textViewfromdate) {
            fromDatePickerDialog.show();
        } else if (v == textViewtodate) {
            toDatePickerDialog.show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.ok:

                // The rows are cleared before the request is sent, but the adapter is told of a
                // change only when parseLogincall adds a row.
                vehicleLogListArrayList.clear();

                // Sends the filters as they stand; a To date picked without a From date goes out
                // with FromDate empty, because onCreate already made from "".
                GetVehiclLog();

                return true;
            case R.id.mail:

                LayoutInflater linf = getLayoutInflater();
                // A new layout is inflated each time the dialog opens, so the checkboxes start as
                // the layout defines them, unticked, and the format fields start over with them.
                PdfFormat = ExcelFormat = "0";
                // Passing a null parent is fine here, since the view is handed straight to the
                // dialog through setView.
                View view1 = linf.inflate(R.layout.gmail_layout, null);
                CheckBox pdf = (CheckBox) view1.findViewById(R.id.checkboxpdf);
                final CheckBox excel = (CheckBox) view1.findViewById(R.id.checkboxexcel);


                pdf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (buttonView.isChecked()) {

                            // Ticking PDF sends "2", ticking Excel sends "1", and unticking either
                            // sends "0"; these strings go directly into the PDF and EXCEL query
                            // parameters.
                            PdfFormat = "2";
                        } else {

                            PdfFormat = "0";
                        }
                    }
                });

                excel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isChecked()) {

                            ExcelFormat = "1";
                        } else {

                            ExcelFormat = "0";
                        }
                    }
                });


                AlertDialog.Builder alert2 = new AlertDialog.Builder(Reports_VehicleLog.this);
                alert2.setTitle("Choose attachment");
                alert2.setView(view1);
                // With cancel turned off, the dialog closes only through Cancel or SUBMIT.
                alert2.setCancelable(false);

                alert2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getBaseContext(), "Cancel clicked",
                                Toast.LENGTH_SHORT).show();
                    }
                });

                alert2.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                        // With neither box ticked the toast shows and no request is sent, but the
                        // dialog still closes, because AlertDialog buttons dismiss it after their
                        // listener runs.
                        if (PdfFormat.equals("0") && ExcelFormat.equals("0")) {

                            Toast.makeText(Reports_VehicleLog.this, "Please select any of the Format", Toast.LENGTH_SHORT).show();

                        } else {
                            // Ticking only Excel sends EXCEL=1 and PDF=0; ticking both sends
                            // EXCEL=1 and PDF=2.
                            GetEmail();
                        }
                    }
                });

                alert2.create().show();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Builds the first log request with no progress dialog. At onCreate every filter is "", so the
     * URL carries empty values.
     */
    public void GetVehiclLog1() {
        // from and to become "" only when both are null, which holds only before any date has been
        // picked.
        if (from == null && to == null) {
            from = "";
            to = "";
        }

        if (autovisitorname == null) {
            autovisitorname = "";
        }

        if (autovisitorno == null) {
            autovisitorno = "";
        }


        stringRequest1 = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetVehicleLog?FromDate=" + from + "&ToDate=" + to + "&AccountID=" + accountid + "&VehicleNo=" + autovisitorno + "&VisitorName=" + autovisitorname, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseLogincall1(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, not only a timeout, shows this message.
                if (error != null) {
                    Toast.makeText(Reports_VehicleLog.this, "Server TimeOut", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Volley reads getParams only for request bodies such as POST, so this empty map has
            // no effect on a GET; every value travels in the URL.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest1);
    }

    /**
     * Replaces the suggestion lists with the VisitorName and VehicleNo of each row and builds new
     * adapters over them. A row missing either key throws a JSONException, which is only logged,
     * and the adapters are then not rebuilt.
     */
    public void parseLogincall1(String response) {
        try {
            JSONArray jsonArray1 = new JSONArray(response);
            visitornameauto.clear();
            vehiclenoauto.clear();

            for (int i = 0; i < jsonArray1.length(); i++) {

                JSONObject jsonObject2 = jsonArray1.getJSONObject(i);

                visitornameauto.add(jsonObject2.getString("VisitorName"));
                vehiclenoauto.add(jsonObject2.getString("VehicleNo"));

            }

            // simple_spinner_dropdown_item is the platform layout used for each suggestion row.
            visitornameautoadapter = new ArrayAdapter<String>(Reports_VehicleLog.this, android.R.layout.simple_spinner_dropdown_item, visitornameauto);
            vehiclenoautoadapter = new ArrayAdapter<String>(Reports_VehicleLog.this, android.R.layout.simple_spinner_dropdown_item, vehiclenoauto);

            visitornameautoadapter.notifyDataSetChanged();
            editTextname.setAdapter(visitornameautoadapter);
            vehiclenoautoadapter.notifyDataSetChanged();
            editTextno.setAdapter(vehiclenoautoadapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies the same null-to-empty rules as GetVehiclLog1, but shows a cancelable progress
     * dialog and replaces spaces in the two name filters with %20, so a vehicle number "AB 12" is
     * sent as "AB%2012".
     */
    public void GetVehiclLog() {
        if (from == null && to == null) {
            from = "";
            to = "";
        }

        if (autovisitorname == null) {
            autovisitorname = "";
        }

        if (autovisitorno == null) {
            autovisitorno = "";
        }

        // The dialog is stored in pdialog, which GetEmail also reuses, so each handler dismisses
        // whichever dialog was shown last.
        pdialog = ProgressDialog.show(this, "", "Loading...", true);
        pdialog.setCancelable(true);

        stringRequest1 = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetVehicleLog?FromDate=" + from + "&ToDate=" + to + "&AccountID=" + accountid + "&VehicleNo=" + autovisitorno.replace(" ", "%20") + "&VisitorName=" + autovisitorname.replace(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body of exactly "[null]" is treated as no data: the list is hidden and the
                // label is shown instead of parsing.
                if (response.equals("[null]")) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                    listView.setVisibility(View.INVISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setText("No Data Found");
                    Log.e("vlog : ", "onResponse: " + stringRequest1);

                } else {
                    // The "no data" message is hidden when the previous result was empty. The list
                    // is always shown, as GetVisitor hides it when no visitor is inside.
                    if (nodata.getVisibility() == View.VISIBLE) {
                        nodata.setVisibility(View.INVISIBLE);
                        Log.e("vlog : ", "onResponse: " + stringRequest1);
                    }
                    listView.setVisibility(View.VISIBLE);

                    Log.e("vehiclelogresponse", response);
                    parseLogincall(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Toast.makeText(Reports_VehicleLog.this, "Server TimeOut", Toast.LENGTH_SHORT).show();
                    // Any error also closes the progress dialog if it is still up.
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest1);
    }

    /**
     * Appends one VehicleLogList for each JSON row to the adapter's list. A missing key throws on
     * that row, so earlier rows stay shown and later ones are skipped.
     */
    public void parseLogincall(String response) {
        try {
            JSONArray jsonArray1 = new JSONArray(response);


            for (int i = 0; i < jsonArray1.length(); i++) {
                // The constructor receives the previous row's values (null for the first row); the
                // nine setters below then give the item this row's values.
                vehicleLogList = new VehicleLogList(visitorname, vehicleno, vehicletype, exittime, entrytime, mobileno, entrydate, exitdate, imagelink);
                JSONObject jsonObject2 = jsonArray1.getJSONObject(i);

                visitorname = jsonObject2.getString("VisitorName");
                // Also appends each visitor name to the visitor-name suggestion list.
                visitornameauto.add(jsonObject2.getString("VisitorName"));
                vehicleno = jsonObject2.getString("VehicleNo");
                vehicletype = jsonObject2.getString("VehicleType");
                exittime = jsonObject2.getString("ExitTime");
                entrytime = jsonObject2.getString("EntryTime");
                mobileno = jsonObject2.getString("MobileNo");
                entrydate = jsonObject2.getString("EntryDate");
                exitdate = jsonObject2.getString("ExitDate");
                imagelink = jsonObject2.getString("ImageLink");

                vehicleLogList.setVisitorname(visitorname);
                vehicleLogList.setImagelink(imagelink);
                vehicleLogList.setVehicleno(vehicleno);
                vehicleLogList.setVehicletype(vehicletype);
                vehicleLogList.setExittime(exittime);
                vehicleLogList.setEntrytime(entrytime);
                vehicleLogList.setMobileno(mobileno);
                vehicleLogList.setEntrydate(entrydate);
                vehicleLogList.setExitdate(exitdate);


                Log.e("VisitorEntryList", "parsedailyvisitor: " + vehicleLogList);
                vehicleLogListArrayList.add(vehicleLogList);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                // The dismiss call sits inside the loop, so the dialog closes on the first parsed
                // row.
                pdialog.dismiss();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the backing list and stores it in the field, returning the same instance, so the
     * adapter and the OK handler work on one list.
     */
    private ArrayList<VehicleLogList> getVehcielLog() {
        vehicleLogListArrayList = new ArrayList<>();

        return vehicleLogListArrayList;
    }

    /**
     * Asks the server to build and mail the report with the current filters and the chosen
     * formats, and hands the reply to parseLogincall222. The two name filters are already "" or
     * picked values here, because GetVehiclLog1 replaced the nulls during onCreate.
     */
    public void GetEmail() {
        visitornameauto = new ArrayList<String>();
        pdialog = ProgressDialog.show(Reports_VehicleLog.this, "", "Please wait...", true);
        pdialog.setCancelable(true);

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/VehicleLogExcel?FromDate=" + from + "&ToDate=" + to + "&AccountID=" + accountid + "&VehicleNo=" + autovisitorno.replace(" ", "%20") + "&VisitorName=" + autovisitorname.replace(" ", "%20") + "&Email=" + "&EXCEL=" + ExcelFormat + "&PDF=" + PdfFormat.trim(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseLogincall222(response);
                Log.e("xxx", response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any error closes the dialog if it is still up and reports failure.
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                Toast.makeText(Reports_VehicleLog.this, "Failed to send email", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        Volley.newRequestQueue(Reports_VehicleLog.this).add(stringRequest);
    }


    /**
     * Expects a JSON object with string fields code and message; only code "1" together with
     * message "Successful" counts as success. A toast shows only while the progress dialog is
     * still up, so if the user cancelled it the outcome is silent. A reply that is not such an
     * object is only logged and leaves the dialog showing.
     */
    public void parseLogincall222(String response) {
        Log.e("xxx", response);
        try {
            JSONObject jsonObject1 = new JSONObject(response);

            String code = jsonObject1.getString("code");
            String message = jsonObject1.getString("message");
            Log.e("Email Response Code ", "parsehostlist1: " + code + "  " + message);

            if (code.equals("1") && message.equals("Successful")) {
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                    Toast.makeText(Reports_VehicleLog.this, "Successfully sent to your registered mail", Toast.LENGTH_SHORT).show();
                }

            } else {
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                    Toast.makeText(Reports_VehicleLog.this, "Failed to send email", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the account's visitor entries to seed the suggestions. A reply of exactly "[]" hides
     * the list view, and errors are ignored.
     */
    public void GetVisitor() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetVisitorEntry?AccountID=" + accountid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("[]")) {
                    // GONE also removes the list from the layout; GetVehiclLog makes it visible
                    // again on any reply other than "[null]".
                    listView.setVisibility(View.GONE);
                } else {
                    Log.e("onResponse", response);
                    parseLogincall22(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        Volley.newRequestQueue(Reports_VehicleLog.this).add(stringRequest);
    }

    /**
     * Handles the reply the same way as parseLogincall1, so this reply and the first log reply
     * overwrite each other's suggestions depending on which arrives last.
     */
    public void parseLogincall22(String response) {
        try {
            JSONArray jsonArray1 = new JSONArray(response);
            visitornameauto.clear();
            vehiclenoauto.clear();

            for (int i = 0; i < jsonArray1.length(); i++) {

                JSONObject jsonObject2 = jsonArray1.getJSONObject(i);

                visitornameauto.add(jsonObject2.getString("VisitorName"));
                vehiclenoauto.add(jsonObject2.getString("VehicleNo"));

            }

            visitornameautoadapter = new ArrayAdapter<String>(Reports_VehicleLog.this, android.R.layout.simple_spinner_dropdown_item, visitornameauto);
            vehiclenoautoadapter = new ArrayAdapter<String>(Reports_VehicleLog.this, android.R.layout.simple_spinner_dropdown_item, vehiclenoauto);

            visitornameautoadapter.notifyDataSetChanged();
            editTextname.setAdapter(visitornameautoadapter);
            vehiclenoautoadapter.notifyDataSetChanged();
            editTextno.setAdapter(vehiclenoautoadapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
