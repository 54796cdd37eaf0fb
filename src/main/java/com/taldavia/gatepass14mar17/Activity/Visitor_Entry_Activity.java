/*
 * Registers a walk-in visitor and that visitor's host with a server, using Volley requests built
 * from the form fields. onCreate binds the views and starts GET requests that fill the building,
 * gate, ID-type, vehicle-type and host-name lists. Picking a known host from the autocomplete
 * fetches that host's record and fills the host fields. Each camera photo is JPEG-compressed,
 * Base64-encoded and uploaded as soon as it is taken, and the returned path and name are kept in
 * fields. On submit, AccountSetup posts the visitor; only a success code then triggers
 * AccountSetupHost, whose success opens NewAlertDialog. The requests share state through many
 * instance fields and static strings that callbacks write and later requests read.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.taldavia.gatepass14mar17.Adapters.HostListAdapterView;
import com.taldavia.gatepass14mar17.Pojo.HostList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen whose form state lives in fields. Network callbacks fill these fields, and the
 * getParams overrides read them at send time, so the order in which requests finish decides what
 * gets posted.
 */
public class Visitor_Entry_Activity extends AppCompatActivity {

    /**
     * Trimmed copies of the visitor inputs, captured in AccountSetup just before its request is
     * queued. vehicletypestr is not typed in: it holds the server ID of the vehicle type picked in
     * the spinner.
     */
    String namestr, emailstr, mobileno, address, idnumber, vehiclenumberstr, vehicletypestr;
    EditText name, email, mob, add, idno, vehicleno;
    Spinner vehicletypespinner, idtypespinner, idtypespinnerid;
    Button submit;
    Utils utils;
    /**
     * progressDialog spans the visitor and host submission and is dismissed by their callbacks. pd
     * covers a single photo upload.
     */
    ProgressDialog pdialog = null, pdialog1 = null, pdialog2 = null, progressDialog = null, pd = null;
    /**
     * Read from the "AccountID" preferences in onCreate and sent with every account-scoped
     * request. It is null when nothing was stored under that key.
     */
    String accountid;
    /**
     * visitorlist and visitorlistid are parallel lists of ID-type labels and their server IDs, so
     * one index refers to the same entry in both. visitorlist1 collects visitor type labels.
     */
    List<String> visitorlist, visitorlist1, visitorlistid, visitorbuilding;
    ArrayAdapter<String> idtypeadapterid, idtypeadapter, vehicletypeadapterid;
    List<String> visitorvehicaltype;
    List<String> visitorvehicaltypeid;
    ArrayAdapter<String> vehicletypeadapter;
    String rec, Id, buildingname;
    /**
     * Static fields belong to the class rather than to one screen instance, so their values carry
     * over to a later opening of this activity.
     */
    static String buildingId;
    /**
     * visitorid is the ID returned when the visitor entry is created, and AccountSetupHost sends
     * it to link the host to that visitor.
     */
    static String hnamestr, hemailstr, hmobileno, haddress, visitorid, visitorpurpose;
    /**
     * Server ID of the chosen existing host. It is reset to null in onCreate and to "" when the
     * host name is cleared, and AccountSetupHost sends "" for null.
     */
    static String Idupdate;
    EditText vehicletype, visitpurpose;
    CardView visitorvehicldetails, visitorvehicldetailsvid, visitorvehicldetailsvidhost;
    TextView tvpathidpic, tvpathvisitorpic, Path;
    /**
     * Numeric server ID of the selected ID type, parsed from idtypeadapterid. It stays 0 until the
     * ID-type spinner reports a selection.
     */
    int idtype;
    String ema = "";
    String mobl = "";
    String addl = "";
    StringBuffer emaill;
    String buildingidstr, buildingstr, buildingstrr;
    List<String> id_building, name_building;
    String[] asd = {};
    Bitmap photo;
    /**
     * Base64 JPEG strings of the visitor photo and the ID photo. ismask holds the mask spinner
     * position as text, e.g. "1" for YES and "2" for NO, and is null until the spinner reports a
     * selection.
     */
    String encodedImage, encodedImage1, ismask;
    ImageView visitorpicture, idpicture, visitorpic, arrowimg, arrowimgvid, arrowimghost, imageshowvisitor, imageShowid;
    byte byteArray[];
    LinearLayout vvdlayout, vvdlayoutvid, vvdlayoutvidhost;
    Spinner spinnerbuilding;
    /**
     * Parallel lists of gate names and gate IDs from the last gate lookup.
     */
    List<String> gatename, gateid;
    /**
     * gatestr is the selected gate's ID. imagepath and imagename come from the visitor photo
     * upload; imagepath1 and imagename1 come from the ID photo upload.
     */
    String gatestr, imagepath, imagename, imagepath1, imagename1, buildingid;
    Spinner visitortype1sp, spinnergate, selectbuilding;
    /**
     * These adapters come in pairs: the name adapter is shown in a view, and the ID adapter is
     * read at the same position to turn a selection into a server ID.
     */
    ArrayAdapter<String> buildinnameadapter, hostadapter, buildingadaptername, buildingadapterid, hostadapteremail, hostadaptermob, hostadapteradd, gateadapterid, gateadaptername;
    String aa;
    /**
     * hostlist and the three lists below are filled in parallel from GetVisitor, one entry per
     * host row and in the same order.
     */
    List<String> hostlist;
    List<String> hostlistemail;
    List<String> hostlistmob;
    List<String> hostlistadd;

    /**
     * Key under which parsehostlist stores each host name in its per-row map.
     */
    static String HotStar = "hotstar";
    AutoCompleteTextView hname;
    EditText hmob, hemail, hadd, buildingnameet;

    ArrayList<HostList> hostLists;
    /**
     * Values of the most recently parsed host row.
     */
    String hostname, hostemail, hostmobile, hostaddress;
    HostListAdapterView adapter;

    /**
     * hosttype is sent as HostType and is either "New Host" or "Old Host". It switches to "Old
     * Host" when a suggestion is picked and back when the name is cleared or a host is saved.
     */
    String hoster, hosttype;

    Spinner spnismask;
    EditText edtbodytemp, edtoxylevel;
    AwesomeValidation awesomeValidation;  // Validation
    DialogFragment fragment;

    /**
     * Binds views, sets up validation and listeners, and starts the lookup requests. Volley
     * delivers responses on the main thread after onCreate has returned, so response handlers can
     * use views that are assigned further down in this method, such as spinnerbuilding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor__entry);
        utils = new Utils(this);
        // Private preferences file and key both named "AccountID".
        SharedPreferences sp = getSharedPreferences("AccountID", MODE_PRIVATE);
        accountid = sp.getString("AccountID", null);
        visitorlist1 = new ArrayList<>();
        visitorbuilding = new ArrayList<>();

        visitorlist = new ArrayList<>();
        visitorlistid = new ArrayList<>();
        visitorvehicaltype = new ArrayList<>();
        visitorvehicaltypeid = new ArrayList<>();

        name = (EditText) findViewById(R.id.enameve);
        email = (EditText) findViewById(R.id.emailve);
        mob = (EditText) findViewById(R.id.enumberve);
        add = (EditText) findViewById(R.id.eaddressve);
        idpicture = (ImageView) findViewById(R.id.idpic1);
        idno = (EditText) findViewById(R.id.idnumve);

        arrowimg = (ImageView) findViewById(R.id.arrowimg);
        arrowimghost = (ImageView) findViewById(R.id.arrowimgvidhost);


        vvdlayout = (LinearLayout) findViewById(R.id.vvdlayout);
        spnismask = (Spinner) findViewById(R.id.spnismask);
        edtbodytemp = findViewById(R.id.edtbodytemp);
        edtoxylevel = findViewById(R.id.edtoxyenlevel);
        // Index 0 is a placeholder, so ismask "0" means no choice was made.
        String[] maskOptions = {"Select", "YES", "NO"};
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, maskOptions);
        adp1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spnismask.setAdapter(adp1);
        // Loads the account's buildings into spinnerbuilding through parsestate.
        BuildingnameDropdown();
        spnismask.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Stores the position rather than the label, e.g. YES gives "1".
                ismask = String.valueOf(spnismask.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Tapping the header flips the vehicle card between GONE and VISIBLE. The card is assigned
        // a few lines below, which happens before any tap can run this listener.
        vvdlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visitorvehicldetails.getVisibility() == View.GONE) {
                    visitorvehicldetails.setVisibility(View.VISIBLE);
                } else if (visitorvehicldetails.getVisibility() == View.VISIBLE) {
                    visitorvehicldetails.setVisibility(View.GONE);
                }
            }
        });
        visitorvehicldetails = (CardView) findViewById(R.id.visitorvehicldetails);
        // The vehicle card starts collapsed until its header is tapped.
        visitorvehicldetails.setVisibility(View.GONE);
        arrowimgvid = findViewById(R.id.arrowimgvid);
        vvdlayoutvid = findViewById(R.id.vvdlayoutvid);
        vvdlayoutvidhost = findViewById(R.id.vvdlayoutvidhost);

        // Same collapse toggle, applied to the ID-proof card.
        vvdlayoutvid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visitorvehicldetailsvid.getVisibility() == View.GONE) {
                    visitorvehicldetailsvid.setVisibility(View.VISIBLE);
                } else if (visitorvehicldetailsvid.getVisibility() == View.VISIBLE) {
                    visitorvehicldetailsvid.setVisibility(View.GONE);
                }
            }
        });

        visitorvehicldetailsvid = findViewById(R.id.visitorvehicldetailsvid);
        visitorvehicldetailsvid.setVisibility(View.GONE);
        visitorvehicldetailsvidhost = findViewById(R.id.visitorvehicldetailsvidhost);



        vehicleno = findViewById(R.id.evehiclenumve);
        vehicletypespinner = (Spinner) findViewById(R.id.visitorvehicletyve);
        idtypespinner = (Spinner) findViewById(R.id.visitoridtypeve);
        imageshowvisitor = findViewById(R.id.ImageShowvisitorpic);
        visitorpicture = (ImageView) findViewById(R.id.idpic);
        visitorpic = findViewById(R.id.idvisitorpic);
        tvpathidpic = (TextView) findViewById(R.id.tvidpic);
        tvpathvisitorpic = (TextView) findViewById(R.id.tvidpic1);

        // Replaces the list created above before DailyVisitorIdType starts, so parsevisitoridtype
        // appends into this list.
        visitorlist = new ArrayList<>();

        submit = (Button) findViewById(R.id.submitvisitve);
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // Name pattern: letters and spaces, at most one dot, then more letters or spaces. A name
        // containing a digit or two dots fails.
        awesomeValidation.addValidation(this, R.id.enameve, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.nameerror);
        // Mobile must be exactly 10 digits starting with 7, 8 or 9: "9876543210" passes, while
        // "6123456789" and any 11-digit value fail.
        awesomeValidation.addValidation(this, R.id.enumberve, "^[7-9][0-9]{9}$", R.string.mobileerror);
        // Three lookups run in parallel, for ID types, vehicle types and visitor types, and each
        // fills its own list when its response arrives.
        DailyVisitorIdType();
        DailyVisitorvehicaltype();
        VisitorType();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network connection, no validation runs and only a toast is shown.
                if (utils.isNetworkAvailable()) {
                    // validate() marks the failing fields itself, so no message is needed when it
                    // returns false.
                    if (awesomeValidation.validate()) {
                        // The host name needs at least two characters after trimming, e.g. " A "
                        // fails.
                        if (hname.getText().toString().length() != 0 && hname.getText().toString().trim().length() >= 2) {
                            // The host mobile only needs ten or more characters after trimming;
                            // unlike the visitor mobile, it is not matched against a digit
                            // pattern.
                            if (hmob.getText().toString().length() != 0 && hmob.getText().toString().trim().length() >= 10) {
                                // Building and gate are only checked when the building has to be picked for a new host
                                if (spinnerbuilding.getVisibility() == View.VISIBLE) {
                                    // Compares the selected label with the placeholder text. Any
                                    // other label counts as a chosen building.
                                    if (spinnerbuilding.getSelectedItem().equals("Select Building")) {
                                        Toast.makeText(Visitor_Entry_Activity.this, "Please Select building", Toast.LENGTH_SHORT).show();
                                    } else if (spinnergate.getSelectedItem().equals("Select Gate")) {
                                        Toast.makeText(Visitor_Entry_Activity.this, "Please Select gate", Toast.LENGTH_SHORT).show();
                                    } else if (hadd.getText().toString().length() != 0 && hadd.getText().toString().trim().length() >= 3) {
                                        // The dialog is shown before AccountSetup because the
                                        // submit callbacks and parseLogincallhost dismiss it. It
                                        // is cancelable, and parseLogincallhost only opens the
                                        // success screen while it is still showing.
                                        progressDialog = ProgressDialog.show(Visitor_Entry_Activity.this, "", "Please wait...", true);
                                        progressDialog.setCancelable(true);
                                        AccountSetup();
                                    } else {
                                        hadd.setError("minimum 3 character required");
                                    }
                                } else {
                                    // An existing host whose building is known skips the building,
                                    // gate and address checks.
                                    progressDialog = ProgressDialog.show(Visitor_Entry_Activity.this, "", "Please wait...", true);
                                    progressDialog.setCancelable(true);
                                    AccountSetup();
                                }
                            } else {
                                hmob.setError("please enter valid mobile number");
                            }
                        } else {
                            hname.setError("enter a valid name");
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Interrnet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        visitorpicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera chooser for the visitor photo, request code 10.
                selectImage();
            }
        });

        idpicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera chooser for the ID-proof photo, request code 11.
                selectImage1();
            }
        });
        hoster = "New Host";
        hostlist = new ArrayList<>();
        hostlistemail = new ArrayList<>();
        hostlistmob = new ArrayList<>();
        hostlistadd = new ArrayList<>();
        spinnergate = findViewById(R.id.hostgatespnr);
        hadd = findViewById(R.id.hostaddressauto);
        buildingnameet = findViewById(R.id.vhbuildingname);
        buildingnameet.setVisibility(View.GONE);
        hmob = findViewById(R.id.hostmobileauto);
        visitpurpose = findViewById(R.id.hostvisitpurposeauto);
        hemail = findViewById(R.id.hostemailauto);
        // Each screen starts in new-host mode, and Idupdate is null so AccountSetupHost sends an
        // empty ID.
        hosttype = "New Host";
        Idupdate = null;
        hname = (AutoCompleteTextView) findViewById(R.id.hostnameauto);
        // Suggestions appear after the first typed character.
        hname.setThreshold(1);
        hname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the host name returns the form to new-host mode. It empties the host
                // fields, swaps the read-only building name back to the spinner, reloads the
                // buildings and empties Idupdate.
                if (editable.length() == 0) {
                    hemail.setText("");
                    hmob.setText("");
                    hadd.setText("");
                    buildingnameet.setText("");
                    buildingnameet.setVisibility(View.GONE);
                    spinnerbuilding.setVisibility(View.VISIBLE);
                    BuildingnameDropdown();
                    Idupdate = "";
                    hosttype = "New Host";
                }

            }
        });
        GateDropDown();
        spinnerbuilding = findViewById(R.id.buildingnamespinner_skip);
        hname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // rec is the picked host name. GetAutoComplete uses it to fetch that host's email,
                // mobile, address and building.
                rec = hostadapter.getItem(position);
                hosttype = "Old Host";
                GetAutoComplete();
            }
        });

        submit = (Button) findViewById(R.id.hostsubmitauto);
        spinnerbuilding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder maps to building ID "0". Any other position looks up the
                // building ID at the same index in buildingadapterid, and both paths reload the
                // gates for that building.
                if (spinnerbuilding.getSelectedItem().equals("Select building")) {
                    buildingidstr = "0";
                    GateDropDown();
                } else {
                    buildingidstr = buildingadapterid.getItem(i);

                    GateDropDown();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnergate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The gate ID is taken from the same position as the gate name shown.
                gatestr = gateadapterid.getItem(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Loads the host names that feed the hname autocomplete.
        GetVisitor();
    }

    /**
     * Posts the host record for the just-created visitor, and is called from parseLogincall only
     * after a success code. It captures the trimmed host fields first; getParams then runs when
     * Volley sends the request, reading the remaining values live from the views and fields.
     */
    public void AccountSetupHost() {

        hnamestr = hname.getText().toString().trim();
        hemailstr = hemail.getText().toString().trim();
        hmobileno = hmob.getText().toString().trim();
        haddress = hadd.getText().toString().trim();

        // On a response, parseLogincallhost decides whether to open the success screen; on an
        // error, the wait dialog closes and a busy message is shown.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/SetupHosts", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", response);
                parseLogincallhost(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    progressDialog.dismiss();
                    Toast.makeText(Visitor_Entry_Activity.this, "Server Busy", Toast.LENGTH_LONG).show();

                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();


                params.put("AccountID", accountid);
                params.put("Name", hnamestr);
                params.put("Mobile", hmobileno);
                params.put("VisitPurpose", visitpurpose.getText().toString().trim());
                // Only an empty box is sent as "N/A". A box holding only spaces passes this test
                // and sends the trimmed empty string.
                if (hemail.getText().toString().equals("")) {
                    hemailstr = "N/A";
                    params.put("Email", hemailstr);

                } else {

                    params.put("Email", hemailstr);
                }
                params.put("HostType", hosttype);
                params.put("Address", haddress);
                // visitorid was set from the VisitorID in the visitor entry response just before
                // this request.
                if (visitorid.equals("")) {
                    visitorid = "";
                    params.put("VisitorID", visitorid);
                } else {
                    params.put("VisitorID", visitorid);

                }
                // A null or empty ID is sent as "", which goes with HostType "New Host"; a picked
                // host sends the ID from parseautolist.
                if (Idupdate == null) {
                    Idupdate = "";
                    params.put("ID", Idupdate);

                } else {
                    params.put("ID", Idupdate);
                }

                // For an existing host, buildingidstr comes from that host's record; for a new
                // host, it comes from the building spinner.
                params.put("BuildingID", buildingidstr);
                params.put("EntryGateID", gatestr);
                Log.e("Host Type : ", hosttype);
                Log.e("Setup host Params ", "getParams: " + params);
                return params;

            }
        };

        // Each request here creates its own RequestQueue instead of sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Handles the host response. Code "1" clears the host strings and returns to new-host mode,
     * then opens NewAlertDialog only if visitorid is set and the wait dialog is still showing, so
     * a cancelled dialog means no navigation. Code "0" just closes the dialog. A malformed
     * response is caught and only logged.
     */
    public void parseLogincallhost(String response) {

        try {


            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("message");
            if (code.equals("1")) {
                hnamestr = "";
                hemailstr = "";
                hmobileno = "";
                haddress = "";
                hosttype = "New Host";

                Intent in = new Intent(Visitor_Entry_Activity.this, NewAlertDialog.class);

                if (visitorid != null) {

                    if (progressDialog.isShowing()) {

                        progressDialog.dismiss();
                        // "type" and "text" are the extras NewAlertDialog receives for this
                        // success case.
                        in.putExtra("type", "VHost");

                        in.putExtra("text", "Visitor Created Successfully");
                        startActivity(in);
                    }
                }
            }
            Log.e("Code : ", code);
            Log.e("Code : ", message);
            if (code.equalsIgnoreCase("0")) {
                progressDialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void GetAutoComplete() {

        utils = new Utils(Visitor_Entry_Activity.this);
        // Only spaces in the name are percent-encoded, e.g. "A B" becomes "A%20B"; no other
        // characters are escaped.
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                utils.BASE_URL_SERVER + "api/GetHostDetailsctrl?Name=" + rec.replace(" ", "%20") + "&AccountID=" + accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("GET AUTOOOO", response);
                        parseautolist(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error.toString() != null) {
                            Toast.makeText(Visitor_Entry_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                        }

                    }


                }
        ) {
            // Volley sends getParams as a body only for POST and PUT, so this empty map has no
            // effect on this GET.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();


                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(Visitor_Entry_Activity.this);
        requestQueue.add(postRequest);

    }

    /**
     * Copies the picked host's record into the form. Each row overwrites Idupdate, the contact
     * fields and the building, so the last row wins. A JSON null BuildingId keeps the building
     * spinner for selection; otherwise the building name is shown in the read-only field and the
     * spinner is hidden, which also skips the building checks on submit.
     */
    public void parseautolist(String response) {
        try {

            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Idupdate = jsonObject.getString("ID");
                hemail.setText(jsonObject.getString("Email"));
                hmob.setText(jsonObject.getString("MobileNo"));
                hadd.setText(jsonObject.getString("Address"));
                buildingidstr = jsonObject.getString("BuildingId");
                buildingname = jsonObject.getString("BuildingName");
                // isNull tests the raw JSON value, which getString has already turned into text
                // above.
                if (jsonObject.isNull("BuildingId")){
                    spinnerbuilding.setVisibility(View.VISIBLE);
                }else {
                    buildingnameet.setVisibility(View.VISIBLE);
                    buildingnameet.setText(buildingname);
                    spinnerbuilding.setVisibility(View.GONE);
                }
                // Reloads the gates for the host's building so a gate can still be chosen.
                GateDropDown();
                Log.e("buildingid: ", buildingidstr);

                hoster = "Old Host";

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces both gate lists before the request, so parsegate fills lists for the current
     * buildingidstr. The GET sends the ID in the query string, e.g. BuildingID=0 for the
     * placeholder.
     */
    public void GateDropDown() {
        gatename = new ArrayList<>();
        gateid = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetGateDetails?BuildingID=" + buildingidstr, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", response);
                parsegate(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(Visitor_Entry_Activity.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Appends each gate name and ID and rebuilds the adapters after every row, so after the loop
     * the spinner shows all gates. On an empty array, the spinner keeps its previous adapter and
     * the gates shown earlier.
     */
    public void parsegate(String response) {

        try {

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                gatename.add(jsonObject.getString("GateName"));
                gateid.add(jsonObject.getString("GateID"));

                gateadaptername = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, gatename);
                gateadapterid = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, gateid);
                // Only the name adapter is displayed, and gateadapterid is read by position in the
                // gate listener.
                spinnergate.setAdapter(gateadaptername);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches every host of the account for the autocomplete list; the empty getParams map is not
     * sent with this GET.
     */
    public void GetVisitor() {
        utils = new Utils(Visitor_Entry_Activity.this);
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                utils.BASE_URL_SERVER + "api/GetSetupHost?AccountID=" + accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsehostlist(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error.toString() != null) {
                            Toast.makeText(Visitor_Entry_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                        }

                    }


                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();


                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(Visitor_Entry_Activity.this);
        requestQueue.add(postRequest);

    }

    /**
     * Appends each host's name, email, mobile and address to parallel lists. hostadapter is
     * rebuilt and set on hname after each row, so the final adapter offers every name. The lists
     * are never cleared, so they only grow for as long as this screen exists.
     */
    public void parsehostlist(String response) {
        try {

            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                HashMap hashMap = new HashMap<>();

                HostList data = new HostList(hostname, hostemail, hostmobile, hostaddress, Id, buildingId, buildingname);
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                hashMap.put(HotStar, jsonObject.getString("Name"));

                hostlist.add(jsonObject.getString("Name"));
                hostlistemail.add(jsonObject.getString("Email"));
                hostlistmob.add(jsonObject.getString("Mobile"));
                hostlistadd.add(jsonObject.getString("Address"));

                hostname = jsonObject.getString("Name");
                hostemail = jsonObject.getString("Email");
                hostmobile = jsonObject.getString("Mobile");
                hostaddress = jsonObject.getString("Address");
                hostaddress = jsonObject.getString("Address");
                Id = jsonObject.getString("ID");
                // onItemClick reads the picked name from this adapter, and ArrayAdapter.getItem
                // returns it from the currently filtered suggestions.
                hostadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, hostlist);
                hostadapteremail = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, hostlistemail);
                hostadaptermob = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, hostlistmob);
                hostadapteradd = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, hostlistadd);
                hname.setAdapter(hostadapter);

                data.setHostemail(hostemail);
                data.setHostname(hostname);
                data.setHostmobile(hostmobile);
                data.setHostaddress(hostaddress);
                data.setId(Id);
                Log.e("VisitorEntryList", "parsedailyvisitor: " + hostLists);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the building lists and requests the account's buildings. It runs from onCreate and
     * again whenever the host name is cleared.
     */
    public void BuildingnameDropdown() {
        utils = new Utils(Visitor_Entry_Activity.this);
        id_building = new ArrayList<>();
        name_building = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetBuildingctrl?AccountID=" + accountid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", response);
                parsestate(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(Visitor_Entry_Activity.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the building name and ID lists in parallel and rebuilds both adapters per row, so
     * position i in the spinner maps to buildingadapterid item i in the selection listener.
     */
    public void parsestate(String response) {

        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                name_building.add(jsonObject.getString("BuildingName"));
                id_building.add(jsonObject.getString("BuildingID"));
                buildingadapterid = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, id_building);
                buildingadaptername = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, name_building);
                spinnerbuilding.setAdapter(buildingadaptername);
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

// Visitor picture

    private void selectImage() {
        // Only "Take Photo" opens the camera, with request code 10 marking this as the visitor
        // photo in onActivityResult.
        final CharSequence[] options = {"Take Photo", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, 10);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void selectImage1() {
        // Same chooser as selectImage, but request code 11 routes the result to the ID-proof
        // image.
        final CharSequence[] options = {"Take Photo", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, 11);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera was cancelled, nothing to upload
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 10) {
            // Without an output URI, ACTION_IMAGE_CAPTURE returns a small thumbnail in the "data"
            // extra, and that thumbnail is what gets shown and uploaded.
            photo = (Bitmap) data.getExtras().get("data");
            visitorpicture.setImageBitmap(photo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Compressed to JPEG at quality 80. The Base64 DEFAULT flag breaks the output into
            // lines, and the string is uploaded at once, so its returned path is ready before
            // submit.
            photo.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            encodedImage = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            if (encodedImage != null) {
                UploadImage();
            }
            Log.e("Image Bitmap : ", "onActivityResult: " + encodedImage);

        } else if (requestCode == 11) {
            // The ID-proof photo goes through the same steps but is stored in encodedImage1 and
            // sent through UploadImageID.
            photo = (Bitmap) data.getExtras().get("data");
            idpicture.setImageBitmap(photo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            encodedImage1 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            if (encodedImage1 != null) {
                UploadImageID();
            }
        }
    }

    /**
     * Fetches visitor types from the same endpoint that AccountSetup posts to, this time using
     * GET. An error toast shows the raw Volley error text.
     */
    public void VisitorType() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/VisitorEntry",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsevehicletype(response);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(Visitor_Entry_Activity.this, volleyError.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Collects visitor type labels into visitorlist1 and assigns the result to idtypeadapter, the
     * same field parsevisitoridtype writes; no spinner is given this adapter here.
     */
    public void parsevehicletype(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                visitorlist1.add(jsonObject.getString("VisitoreType"));
                idtypeadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, visitorlist1);
                Log.e("Setup Building : ", "parsecountry: " + visitorlist1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

//    Vehicle types

    public void DailyVisitorvehicaltype() {
        // Loads the vehicle types. A failure here shows a toast and closes the whole screen.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetVehicalType",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsevisitortype(response);

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(Visitor_Entry_Activity.this, "Please try again", Toast.LENGTH_LONG).show();
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Fills parallel vehicle type labels and IDs, rebuilding the adapters and re-setting the
     * listener per row. A selection stores the ID at the same position in vehicletypestr, which
     * AccountSetup sends as VehicleType.
     */
    public void parsevisitortype(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                visitorvehicaltype.add(jsonObject.getString("VType"));
                visitorvehicaltypeid.add(jsonObject.getString("ID"));
                vehicletypeadapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, visitorvehicaltype);
                vehicletypeadapterid = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, visitorvehicaltypeid);
                Log.e("VehicleType : ", "parsecountry: " + visitorvehicaltype);

                vehicletypespinner.setAdapter(vehicletypeadapter);
                vehicletypespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        vehicletypestr = vehicletypeadapterid.getItem(i);
                        Log.e("Vehicle Type ", "onItemSelected: " + vehicletypestr);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

//    ID proof types

    public void DailyVisitorIdType() {
        // Loads the ID-proof types, and parsevisitoridtype fills the ID-type spinner from the
        // response.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetIDType",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsevisitoridtype(response);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(Visitor_Entry_Activity.this, volleyError.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Same parallel-list pattern as for vehicle types. A selection parses the ID at the same
     * position into idtype, so Integer.parseInt needs every server ID to be numeric text.
     */
    public void parsevisitoridtype(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                visitorlist.add(jsonObject.getString("IDType"));
                visitorlistid.add(jsonObject.getString("ID"));
                idtypeadapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, visitorlist);
                idtypeadapterid = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, visitorlistid);
                Log.e("Idtype : ", "parsecountry: " + visitorlist);


                idtypespinner.setAdapter(idtypeadapter);
                idtypespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        idtype = Integer.parseInt(idtypeadapterid.getItem(i));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // For VisitorPicture Upload
    public void UploadImage() {
        // The visitor name becomes the image name, so it is read from the form at the moment the
        // photo is taken; an empty name field sends an empty name.
        namestr = name.getText().toString().trim();
        pd = ProgressDialog.show(Visitor_Entry_Activity.this, "", "Uploading...", true);
        StringRequest postRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/UploadImage",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response is only parsed while pd is still showing.
                        if (pd.isShowing()) {
                            pd.dismiss();
                            parseimagid(response);
                            Log.e("onResponse` ..... :", response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                        Toast.makeText(Visitor_Entry_Activity.this, "Please try again", Toast.LENGTH_LONG).show();


                    }


                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these as the POST body; encodedImage is the Base64 JPEG made
                // in onActivityResult.
                Map<String, String> params = new HashMap<>();
                params.put("ImageString", encodedImage);
                params.put("ImageName", namestr);
                Log.e("ID Picture : ", "getParams: " + encodedImage);
                Log.e("ImgName", "getParams: " + params);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(Visitor_Entry_Activity.this);
        requestQueue.add(postRequest);

    }

    /**
     * Reads an array of result rows, and the last row's ImagePath and ImageName are kept for
     * AccountSetup. Code "0" shows the server message, and a malformed response is caught and only
     * logged, leaving the earlier path values unchanged.
     */
    public void parseimagid(String response) {
        try {

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                imagepath = jsonObject.getString("ImagePath");
                imagename = jsonObject.getString("ImageName");
                Log.e(" ImagepathID : ", imagepath);
                Log.e(" ImageNameID : ", imagename);
                if (code.equals("1")) {
                    Log.e("Code : ", code);
                    Log.e("message : ", message);
                }
                if (code.equalsIgnoreCase("0")) {
                    utils.setToast(Visitor_Entry_Activity.this, message);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //  For visitor ID proof picture upload

    public void UploadImageID() {
        // Same flow as UploadImage but for the ID photo, which is posted to the ID-proof endpoint
        // under the key IDImageName.
        namestr = name.getText().toString().trim();
        pd = ProgressDialog.show(Visitor_Entry_Activity.this, "", "Uploading...", true);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                utils.BASE_URL_SERVER + "api/VisitorEntryIDProofImagectrl",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                            parseLogincall1(response);
                            Log.e("onResponse ..... :", response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                        Toast.makeText(Visitor_Entry_Activity.this, "Please try again", Toast.LENGTH_LONG).show();


                    }


                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("ImageString", encodedImage1);
                params.put("IDImageName", namestr);

                Log.e("ImgName", "getParams: " + params);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(Visitor_Entry_Activity.this);
        requestQueue.add(postRequest);

    }

    /**
     * Keeps the last row's IDImagePath and IDImageName for AccountSetup to send as IDProofPath and
     * IDProofImageName. Code "0" shows the server message.
     */
    public void parseLogincall1(String response) {
        try {

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                imagepath1 = jsonObject.getString("IDImagePath");
                imagename1 = jsonObject.getString("IDImageName");
                Log.e(" Imagepath : ", imagepath1);
                Log.e(" ImageName : ", imagename1);
                if (code.equals("1")) {
                    Log.e("Code : ", code);
                    Log.e("message : ", message);

                }
                if (code.equalsIgnoreCase("0")) {
                    utils.setToast(Visitor_Entry_Activity.this, message);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //  Submits the new visitor entry; on success the host is set up for it
    public void AccountSetup() {

        // These values are read at submit time; getParams below also reads the health fields and
        // the spinner-derived IDs at send time.
        namestr = name.getText().toString().trim();
        emailstr = email.getText().toString().trim();
        mobileno = mob.getText().toString().trim();
        address = add.getText().toString().trim();
        idnumber = idno.getText().toString().trim();
        vehiclenumberstr = vehicleno.getText().toString().trim();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/VisitorEntry",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse ..... :", response);
                        parseLogincall(response);


                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // On a network error, only the visitor request fails, so the host request is never
                // sent.
                progressDialog.dismiss();

                Toast.makeText(Visitor_Entry_Activity.this, "No response", Toast.LENGTH_LONG).show();


            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("VisitorType", "NewVisitor");
                params.put("AccountID", accountid);
                Log.e("AccountID ", "getParams: " + accountid);
                params.put("VisitorName", namestr);
                params.put("MobileNo", mobileno);
                params.put("Email", emailstr);
                params.put("Address", address);
                // ismask is a spinner position, e.g. "0" when the placeholder "Select" is still
                // chosen.
                params.put("IsMask", ismask);
                params.put("Oxygenlevel", edtoxylevel.getText().toString());
                params.put("TemperatureReading", edtbodytemp.getText().toString());
                // idtype is 0 when no ID type selection was reported.
                params.put("IDType", String.valueOf(idtype));
                params.put("IDNumber", idnumber);
                // "0" is sent only when no vehicle type was selected and the number is empty. With
                // a number but no type, String.valueOf(null) sends the text "null".
                if (vehicletypestr == null && vehiclenumberstr.isEmpty()) {
                    vehicletypestr = "0";
                    params.put("VehicleType", String.valueOf(vehicletypestr));
                } else {
                    params.put("VehicleType", String.valueOf(vehicletypestr));
                }
                params.put("VehicleNo", vehiclenumberstr);
                // A photo that was never uploaded leaves its path and name null, and each is sent
                // as the literal text "null".
                if (imagepath == null) {
                    params.put("ImagePath", "null");
                } else {
                    params.put("ImagePath", imagepath);
                }
                if (imagename == null) {
                    params.put("ImageName", "null");
                } else {
                    params.put("ImageName", imagename);
                }
                if (imagepath1 == null) {
                    params.put("IDProofPath", "null");
                } else {
                    params.put("IDProofPath", imagepath1);
                }
                if (imagename1 == null) {
                    params.put("IDProofImageName", "null");
                } else {
                    params.put("IDProofImageName", imagename1);
                }

                Log.e("ID Picture : ", "getParams: " + encodedImage);
                Log.e("Entry params  : ", "getParams: " + params);

                return params;

            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(Visitor_Entry_Activity.this);
        requestQueue.add(stringRequest);

    }


    /**
     * Reads a single JSON object and stores VisitorID in the static visitorid before checking the
     * code, so AccountSetupHost can link the host. Code "1" starts the host request; code "0"
     * shows the server message. A missing field throws JSONException, which is caught, and then no
     * host request is made.
     */
    public void parseLogincall(String response) {

        try {


            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("message");
            visitorid = jsonObject.getString("VisitorID");

            Log.e("Visitor Entry : ", code);

            if (code.equals("1")) {
                Log.e("Code : ", code);
                Log.e("message : ", message);

                AccountSetupHost();

            }
            if (code.equalsIgnoreCase("0")) {
                utils.setToast(Visitor_Entry_Activity.this, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
