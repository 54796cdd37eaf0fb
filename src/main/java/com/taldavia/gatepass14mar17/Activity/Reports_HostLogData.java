/*
 * Shows a host log report for one account. The user picks a from date, a to date and a host, then
 * the menu's ok action fetches the matching visits from the server into a list, and the mail
 * action asks the server to send the same report as a PDF and/or Excel attachment. The account id
 * is read from shared preferences at creation and goes into every request URL. The host field gets
 * its suggestions from a separate request that loads all setup host names, and only a picked
 * suggestion becomes the host filter. The date pickers, the host pick and the attachment
 * checkboxes write into activity fields, and the two report requests read those fields when they
 * build their URLs, so each request uses whatever filters are set at that moment.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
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
import com.taldavia.gatepass14mar17.Adapters.HostLogAdapter;
import com.taldavia.gatepass14mar17.Pojo.HostLogList;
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

public class Reports_HostLogData extends AppCompatActivity implements View.OnClickListener {
    StringRequest stringRequest;
    HostLogAdapter adapter;
    ArrayList<HostLogList> visitors;
    HostLogList hostloglist;
    ListView listView;
    String Id;
    /**
     * from and to hold the picked dates as dd-MM-yyyy text and stay null until their picker sets
     * them; accountid is read once in onCreate.
     */
    String accountid, from, to;
    private TextView fromDateEtxt, toDateEtxt;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    String hostname, entrytime, entrydate, exittime, exitdate, visitorpurpose, address, imagelink, visitorname, hostaddress;
    private SimpleDateFormat dateFormatter;
    ProgressDialog pdialog = null;
    String hname, hostemail, hostmobile;
    String buildingname;
    String vname;
    AutoCompleteTextView editTexthostname;
    ArrayAdapter<String> visitornameautoadapter;
    List<String> visitornameauto = new ArrayList<>();
    ArrayAdapter<String> hostadapter;
    /**
     * Host filter sent with both report requests: null until a suggestion is picked, the field is
     * emptied or a search first runs, and empty when no host is chosen.
     */
    String selectedHostName;
    List<String> hostlist;
    /**
     * Attachment flags sent as the PDF and EXCEL query values. PdfFormat becomes "2" and
     * ExcelFormat becomes "1" when ticked, and "0" means that format is not wanted.
     */
    String PdfFormat = "0";
    String ExcelFormat = "0";
    String rec = null;
    TextView nodata;
    Utils utils;
    public static String swap = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_log_data);
        setTitle("Host Log");
        utils = new Utils(Reports_HostLogData.this);
        // The id saved under the AccountID key scopes the suggestion, search and mail requests.
        SharedPreferences sp = getSharedPreferences("AccountID", MODE_PRIVATE);
        accountid = sp.getString("AccountID", null);
        // Requests the host suggestions before the views are bound. This works because Volley
        // delivers the reply later on the main thread, after onCreate has set editTexthostname.
        GetHOSTNAME();
        findViewsById();
        // The formatter must exist before either picker can set a date. The US locale keeps the
        // digits in the dd-MM-yyyy text ASCII.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        findViewsById();
        setDateTimeField();
        nodata = (TextView) findViewById(R.id.nodatahostlogtv);
        // getHostLog creates the visitors list that parseLogincall fills. It must exist before the
        // ok menu action, which clears it.
        adapter = new HostLogAdapter(this, getHostLog());
        listView = (ListView) findViewById(R.id.listview_hostlogreports);
        listView.setAdapter(adapter);
    }

    private void findViewsById() {
        fromDateEtxt = (TextView) findViewById(R.id.hostfromdate);
        fromDateEtxt.setInputType(InputType.TYPE_NULL);
        fromDateEtxt.requestFocus();
        toDateEtxt = (TextView) findViewById(R.id.hosttodate);
        toDateEtxt.setInputType(InputType.TYPE_NULL);
        editTexthostname = (AutoCompleteTextView) findViewById(R.id.hostloghostnameedittext);
        // Suggestions appear after one typed character; ArrayAdapter filters the loaded names
        // locally.
        editTexthostname.setThreshold(1);
        editTexthostname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedHostName changes only when a suggestion is chosen or the field is emptied, so free
                // text without a pick keeps the last chosen host.
                selectedHostName = visitornameautoadapter.getItem(position);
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

                if (s.length() == 0) {
                    selectedHostName = "";
                }
                // Every edit refetches the whole host list, since the request carries only the
                // account id, and then rebuilds the suggestion adapter.
                GetHOSTNAME();
            }
        });
    }

    private void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);
        // Both pickers are built once here and open on today's date.
        Calendar fromnewCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar's month field, so it passes through
                // unchanged and the formatter prints the usual one-based month.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
                // from is read back from the label, so it matches the displayed text exactly.
                from = fromDateEtxt.getText().toString().trim();
            }

        }, fromnewCalendar.get(Calendar.YEAR), fromnewCalendar.get(Calendar.MONTH), fromnewCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar tonewCalendar = Calendar.getInstance();
        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
                to = toDateEtxt.getText().toString().trim();
                // Picking the to date first only warns; to is still stored.
                if (from != null) {
                    Log.e("From and To : ", "onDateSet: " + from + "  " + to);
                } else {
                    Toast.makeText(Reports_HostLogData.this, "Please select from date", Toast.LENGTH_SHORT).show();
                }
            }
        }, tonewCalendar.get(Calendar.YEAR), tonewCalendar.get(Calendar.MONTH), tonewCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity because setDateTimeField registers this activity as the
        // click listener of both date labels.
        if (view == fromDateEtxt) {
            fromDatePickerDialog.show();
        } else if (view == toDateEtxt) {
            toDatePickerDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Earlier results are cleared first, so each search shows only the rows from the new
            // reply.
            case R.id.ok:
                visitors.clear();
                AccountSetup();
                return true;
            case R.id.mail:
                View set = getLayoutInflater().inflate(R.layout.gmail_layout, null);
                // The boxes start unticked in each new dialog, and so do the format flags.
                PdfFormat = ExcelFormat = "0";
                CheckBox checkboxpdf = (CheckBox) set.findViewById(R.id.checkboxpdf);
                CheckBox checkboxexcel = (CheckBox) set.findViewById(R.id.checkboxexcel);
                checkboxpdf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isChecked()) {
                            PdfFormat = "2";
                        } else {
                            PdfFormat = "0";
                        }
                    }
                });
                checkboxexcel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isChecked()) {
                            ExcelFormat = "1";
                        } else {
                            ExcelFormat = "0";
                        }
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose attachment");
                builder.setView(set);
                // Not cancelable, so the dialog closes only through Cancel or SUBMIT.
                builder.setCancelable(false);
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getBaseContext(), "Cancel clicked", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With neither box ticked nothing is sent. The dialog still closes,
                        // because AlertDialog buttons dismiss it, so the user must reopen it from
                        // the menu.
                        if (PdfFormat.equals("0") && ExcelFormat.equals("0")) {
                            Toast.makeText(Reports_HostLogData.this, "Please select any of the Format", Toast.LENGTH_SHORT).show();
                        } else {
                            GetEmail();
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void AccountSetup() {
        // Both dates are replaced by empty strings only when both are unset. The single &
        // evaluates both comparisons.
        if (from == null & to == null) {
            from = "";
            to = "";
        }
        if (selectedHostName == null) {
            selectedHostName = "";
        }
        // Cancelable, so the user can close it while the request runs; the handlers below check
        // isShowing before dismissing it.
        pdialog = ProgressDialog.show(Reports_HostLogData.this, "", "Loading...", true);
        pdialog.setCancelable(true);
        // HostName is the picked suggestion in selectedHostName, not the typed text; only spaces are encoded,
        // other characters are sent as they are.
        stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetTotalHostsDetails?FromDate=" + from + "&ToDate=" + to + "&AccountID=" + accountid + "&HostName=" + selectedHostName.replace(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("App Link :  ", String.valueOf(stringRequest));
                // The server sends the literal text [null] when no rows match. Any other body is
                // parsed as a JSON array of visits.
                if (response.equals("[null]")) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                    listView.setVisibility(listView.INVISIBLE);
                    nodata.setVisibility(nodata.VISIBLE);
                    nodata.setText("No Data Found");
                } else {
                    // Restores the list if an earlier search had swapped it for the no-data label.
                    if (nodata.getVisibility() == nodata.VISIBLE) {
                        nodata.setVisibility(nodata.INVISIBLE);
                        listView.setVisibility(listView.VISIBLE);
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
                    Toast.makeText(Reports_HostLogData.this, "Please try again", Toast.LENGTH_SHORT).show();
                    // Back navigation happens only while the progress dialog is still up, so an
                    // error after the user has cancelled it only shows the toast.
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                        onBackPressed();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    public void parseLogincall(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                // The row is constructed from the values the previous row left in the activity
                // fields, or null for the first row, and the setters below then overwrite all nine
                // from the current object.
                hostloglist = new HostLogList(hostname, visitorname, entrytime, exittime, visitorpurpose, address, entrydate, exitdate, imagelink);
                JSONObject json = jsonArray.getJSONObject(i);
                // getString throws JSONException when a key is absent. The catch then ends
                // parsing, and the rows already added stay in the list.
                visitorname = json.getString("VisitorName");
                hostname = json.getString("HostName");
                entrytime = json.getString("EntryTime");
                entrydate = json.getString("EntryDate");
                exittime = json.getString("ExitTime");
                exitdate = json.getString("ExitDate");
                visitorpurpose = json.getString("VisitPurpose");
                address = json.getString("Address");
                imagelink = json.getString("ImageLink");
                hostloglist.setVisitorname(visitorname);
                hostloglist.setHostname(hostname);
                hostloglist.setEntrytime(entrytime);
                hostloglist.setEntrydate(entrydate);
                hostloglist.setExittime(exittime);
                hostloglist.setExitdate(exitdate);
                hostloglist.setVisitorpurpose(visitorpurpose);
                hostloglist.setAddress(address);
                hostloglist.setImagelink(imagelink);
                Log.e("VisitorEntryList", "parsedailyvisitor: " + hostloglist);
                visitors.add(hostloglist);
                // The adapter is notified, and the progress dialog dismissed, after each row
                // rather than once after the loop.
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                pdialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<HostLogList> getHostLog() {
        // Returns the new list that parseLogincall appends to and that the ok action clears.
        visitors = new ArrayList<HostLogList>();
        return visitors;
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and then starts Reports. Leaving through the back key, or through a
        // failed search, therefore lands on the reports screen.
        super.onBackPressed();
        Intent i = new Intent(this, Reports.class);
        startActivity(i);
    }

    public void GetHOSTNAME() {
        // Replaces the suggestion list; parseLogincall22 fills it when the reply arrives.
        visitornameauto = new ArrayList<>();
        visitornameauto.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetSetupHost?AccountID=" + accountid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseLogincall22(response);
                Log.e("xxx", response);
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, and the suggestions already bound stay in place.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestQueue requestQueue = Utils.queue(this);
        requestQueue.add(stringRequest);
    }

    public void parseLogincall22(String s) {
        Log.e("xxx", s);
        try {
            JSONArray jsonArray = new JSONArray(s);
            // Clearing here drops names from an earlier reply, so overlapping requests from fast
            // typing don't pile up entries. Duplicates within one reply are kept.
            visitornameauto.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                visitornameauto.add(json.getString("HostName"));
            }
            // A new adapter is bound on each reply, holding the names in the order the server sent
            // them.
            visitornameautoadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, visitornameauto);
            visitornameautoadapter.notifyDataSetChanged();
            editTexthostname.setAdapter(visitornameautoadapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the mail request with the current date range, host and format flags, then shows a
     * result toast. For example, with only the PDF box ticked the query ends in &EXCEL=0&PDF=2,
     * and with both boxes ticked it ends in &EXCEL=1&PDF=2.
     */
    public void GetEmail() {
        visitornameauto = new ArrayList<>();
        pdialog = ProgressDialog.show(Reports_HostLogData.this, "", "Please wait...", true);
        pdialog.setCancelable(true);
        // As in the search request, only spaces in HostName are encoded. Email is left empty in the
        // query.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/HostLogExcel?FromDate=" + from + "&ToDate=" + to + "&AccountID=" + accountid + "&HostName=" + String.valueOf(selectedHostName).replace(" ", "%20") + "&Email=&EXCEL=" + ExcelFormat + "&PDF=" + PdfFormat, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseLogincall222(response);
                Log.e("xxx", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed before the toast, because it is cancelable and may
                // already be gone.
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                Toast.makeText(Reports_HostLogData.this, "Failed to send email", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    public void parseLogincall222(String s) {
        Log.e("xxx", s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // The reply must be a JSON object with code and message. Only code "1" together with
            // the exact message "Successful" counts as success, and any other pair is reported as
            // a failure.
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("message");
            Log.e("Email Response Code ", "parsehostlist1: " + code + "  " + message);
            if (code.equals("1") && message.equals("Successful")) {
                // Toasts appear only while the progress dialog is still up, so a wait the user has
                // cancelled ends with no message.
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                    Toast.makeText(this, "Successfully sent to your registered mail", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                    Toast.makeText(this, "Failed to send email", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
