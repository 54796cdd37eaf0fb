/*
 * Records a food or courier delivery: the user fills in the visitor, may take photos, and names
 * the host being visited, either picked from server suggestions or typed as new. onCreate wires
 * the views and starts several separate GET requests that fill the spinners and the host
 * suggestions. Each answer is parsed into parallel name and ID lists, so a spinner position picks
 * the ID at the same index. Submit runs two POSTs in a fixed order: the delivery is saved first,
 * and only its success code starts the host request, which carries the returned visitor ID.
 * Picking, clearing or looking up a host changes shared fields (building, gate, HostID, hosttype,
 * Idupdate) that submit later reads, and the visitor photo's upload result is kept for the
 * delivery request.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
 * Screen state lives in fields because each network answer arrives later on the main thread and
 * reads what earlier answers or listeners left there.
 */
public class FoodandCourierActivity extends AppCompatActivity {
    /**
     * Key under which each host name is put in the per-row map built in parsehostlist.
     */
    static String HotStar = "hotstar";
    /**
     * ID of the host record, sent as ID to api/SetupHosts. It is static, so it outlives this
     * screen. onCreate resets it to null, a host lookup sets it, and clearing the host name sets
     * it to empty.
     */
    static String Idupdate;
    /**
     * Visitor ID from the delivery answer in parseLogincall; the host request sends it as
     * VisitorID, so that request can only be made after it is set.
     */
    static String visitorid;
    static String buildingId;
    static String visitorpurpose;
    /**
     * Trimmed copies of the host fields, taken at the start of AccountSetupHost and emptied after
     * a successful host save.
     */
    static String hnamestr, hemailstr, hmobileno, haddress;
    EditText name, email, mob, add, idno, vehicleno, vehicletype;
    /**
     * rec holds the host name picked from the suggestions; GetAutoComplete builds its query from
     * it.
     */
    String accountid, rec;
    List<String> id_building, name_building, visitorbuilding, visitorlist1;
    String namestr, emailstr, mobileno, address, idnumber, vehicletypestr, vehiclenumberstr;
    List<String> visitorvehicaltype, visitorvehicaltypeid;
    /**
     * The name adapters feed the spinners, while each ID adapter wraps the list of IDs in the same
     * order so the ID at a picked position can be looked up.
     */
    ArrayAdapter<String> vehicletypeadapterid, vehicletypeadapter, idtypeadapter, idtypeadapterid;
    Button submit;
    TextView Path, tvpathidpic, tvpathvisitorpic;
    Bitmap photo;
    byte[] byteArray;
    HostListAdapterView adapter;
    AwesomeValidation awesomeValidation;
    /**
     * imagename and imagepath come back from the visitor photo upload and go into the delivery
     * request; the ones ending in 1 come from the ID proof upload. encodedImage and encodedImage1
     * hold the Base64 JPEG text the uploads send.
     */
    String imagepath, imagename, imagepath1, imagename1, encodedImage, encodedImage1, HostID, Id, buildingid;
    StringBuffer emaill;
    ImageView idpicture, visitorpicture, imageShowid, imageshowvisitor, visitorpic, arrowimg, arrowimgvid, arrowimghost;
    CardView visitorvehicldetails, visitorvehicldetailsvid, visitorvehicldetailsvidhost;
    Spinner vehicletypespinner, idtypespinner, idtypespinnerid, visitortype1sp, spnvtype, spinnerbuilding, spinnergate;
    ArrayAdapter<String> vtypeidadapter, vtypenameadapter;
    LinearLayout vvdlayout, vvdlayoutvid, vvdlayoutvidhost;
    Utils utils;
    /**
     * Numeric ID of the chosen ID proof type, parsed from the ID list at the selected position.
     */
    int idtype;
    DialogFragment fragment;
    /**
     * Gate names and IDs in matching order; GateDropDown replaces both lists for each request and
     * parsegate fills them.
     */
    List<String> gatename, gateid;
    ArrayAdapter<String> gateadaptername, gateadapterid;


    /**
     * Several handlers below use views that are assigned further down. This works because handlers
     * run only on a later tap or selection, and every network answer is delivered on the main
     * thread after onCreate returns, by which point spinnerbuilding and spinnergate exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodand_courier);
        utils = new Utils(this);
        // Every request below scopes its data by this account ID.
        accountid = (getSharedPreferences("AccountID", Context.MODE_PRIVATE)).getString("AccountID", null);
        visitorlist1 = new ArrayList<String>();
        visitorbuilding = new ArrayList<>();
        visitorlist = new ArrayList<String>();
        visitorlistid = new ArrayList<String>();
        visitorvehicaltype = new ArrayList<String>();
        visitorvehicaltypeid = new ArrayList<String>();
        name = (EditText) findViewById(R.id.enameve);
        email = (EditText) findViewById(R.id.emailve);
        mob = (EditText) findViewById(R.id.enumberve);
        add = (EditText) findViewById(R.id.eaddressve);
        idpicture = (ImageView) findViewById(R.id.idpic1);
        idno = (EditText) findViewById(R.id.idnumve);
        arrowimg = (ImageView) findViewById(R.id.arrowimg);
        arrowimghost = (ImageView) findViewById(R.id.arrowimgvidhost);
        vvdlayout = (LinearLayout) findViewById(R.id.vvdlayout);
        // Tapping the header row shows or hides the vehicle details card. The listener reads
        // visitorvehicldetails at tap time, so assigning that field a few lines later is enough.
        vvdlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (visitorvehicldetails.getVisibility() == View.GONE) {
                    visitorvehicldetails.setVisibility(View.VISIBLE);

                } else if (visitorvehicldetails.getVisibility() == View.VISIBLE) {
                    visitorvehicldetails.setVisibility(View.GONE);
                }
            }
        });
        visitorvehicldetails = (CardView) findViewById(R.id.visitorvehicldetails);
        // The card starts hidden, so the first tap on its header opens it.
        visitorvehicldetails.setVisibility(View.GONE);
        arrowimgvid = (ImageView) findViewById(R.id.arrowimgvid);
        vvdlayoutvid = (LinearLayout) findViewById(R.id.vvdlayoutvid);
        vvdlayoutvidhost = (LinearLayout) findViewById(R.id.vvdlayoutvidhost);
        spnvtype = (Spinner) findViewById(R.id.spnvtype);
        // Vtname and VTypecode come from the name and code adapters at the same position, so both
        // lists must be filled in the same order, as parseGetOrganizationType does.
        spnvtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VTypecode = vtypeidadapter.getItem(position);
                Vtname = vtypenameadapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same show-or-hide toggle for the ID details card.
        vvdlayoutvid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (visitorvehicldetailsvid.getVisibility() == View.GONE) {
                    visitorvehicldetailsvid.setVisibility(View.VISIBLE);

                } else if (visitorvehicldetailsvid.getVisibility() == View.VISIBLE) {
                    visitorvehicldetailsvid.setVisibility(View.GONE);
                }
            }
        });
        visitorvehicldetailsvid = (CardView) findViewById(R.id.visitorvehicldetailsvid);
        visitorvehicldetailsvid.setVisibility(View.GONE);
        visitorvehicldetailsvidhost = (CardView) findViewById(R.id.visitorvehicldetailsvidhost);
        vehicleno = (EditText) findViewById(R.id.evehiclenumve);
        vehicletypespinner = (Spinner) findViewById(R.id.visitorvehicletyve);
        idtypespinner = (Spinner) findViewById(R.id.visitoridtypeve);
        imageshowvisitor = (ImageView) findViewById(R.id.ImageShowvisitorpic);
        visitorpicture = (ImageView) findViewById(R.id.idpic);
        visitorpic = (ImageView) findViewById(R.id.idvisitorpic);
        tvpathidpic = (TextView) findViewById(R.id.tvidpic);
        tvpathvisitorpic = (TextView) findViewById(R.id.tvidpic1);
        visitorlist = new ArrayList<String>();
        submit = (Button) findViewById(R.id.submitvisitve);
        // Both rules are checked together on submit. The name may hold letters and spaces with at
        // most one dot, as in "A. Kumar". The mobile must be ten digits starting with 7, 8 or 9,
        // so 9876543210 passes and 5876543210 fails.
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        awesomeValidation.addValidation(this, R.id.enameve, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.nameerror);
        awesomeValidation.addValidation(this, R.id.enumberve, "^[7-9][0-9]{9}$", R.string.mobileerror);
        // These three requests run side by side and fill the ID type spinner, the vehicle type
        // spinner and a visitor type list; a failure while loading vehicle types closes the
        // screen.
        DailyVisitorIdType();
        DailyVisitorvehicaltype();
        VisitorType();
        // Submit checks in this order: network, the two validator rules, a host name of at least
        // two characters, and a host mobile of at least ten. While the building spinner is shown
        // it also needs a building, a gate and an address of at least three characters. Only then
        // does the delivery request start.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (utils.isNetworkAvailable()) {
                    if (awesomeValidation.validate()) {
                        // "A" or a name of only spaces fails; "Al" passes because the trimmed
                        // length is two.
                        if (hname.getText().toString().length() == 0 || hname.getText().toString().trim().length() < 2) {
                            hname.setError("enter a valid name");
                        } else if (hmob.getText().toString().length() == 0 || hmob.getText().toString().trim().length() < 10) {
                            hmob.setError("please enter valid mobile number");
                        } else {
                            // parseautolist hides the spinner for a looked-up host that already
                            // has a building, and clearing the host name shows it again. While it
                            // is hidden, the building, gate and address checks are skipped.
                            if (spinnerbuilding.getVisibility() == View.VISIBLE) {
                                // The check compares the label text, so the server's placeholder
                                // entry must read exactly this for the prompt to appear. A list not
                                // loaded yet has nothing selected and prompts the same way.
                                if (spinnerbuilding.getSelectedItem() == null || spinnerbuilding.getSelectedItem().equals("Select Building")) {
                                    Toast.makeText(FoodandCourierActivity.this, "Please Select building", Toast.LENGTH_SHORT).show();
                                } else if (spinnergate.getSelectedItem() == null || spinnergate.getSelectedItem().equals("Select Gate")) {
                                    Toast.makeText(FoodandCourierActivity.this, "Please Select gate", Toast.LENGTH_SHORT).show();
                                } else if (hadd.getText().toString().length() == 0 || hadd.getText().toString().trim().length() < 3) {
                                    hadd.setError("minimum 3 character required");
                                } else {
                                    // One dialog spans both requests and can be cancelled with
                                    // back. It is dismissed on a network error from either
                                    // request, on code 0 from the host request, or just before the
                                    // confirmation screen opens.
                                    progressDialog = ProgressDialog.show(FoodandCourierActivity.this, "", "Please wait...", true);
                                    progressDialog.setCancelable(true);
                                    AccountSetup();
                                }
                            } else {
                                progressDialog = ProgressDialog.show(FoodandCourierActivity.this, "", "Please wait...", true);
                                progressDialog.setCancelable(true);
                                AccountSetup();
                            }
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Interrnet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The visitor photo uses request code 10 and the ID proof picture uses 11;
        // onActivityResult tells them apart by that code.
        visitorpicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        idpicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage1();
            }
        });

        // Host state starts as a new host with no record to update; picking a suggestion switches
        // hosttype to Old Host.
        hoster = "New Host";
        hostlist = new ArrayList<>();
        hostlistemail = new ArrayList<>();
        hostlistmob = new ArrayList<>();
        hostlistadd = new ArrayList<>();
        hostlistid = new ArrayList<>();
        spinnergate = (Spinner) findViewById(R.id.hostgatespnr);
        hadd = (EditText) findViewById(R.id.hostaddressauto);
        buildingnameet = (EditText) findViewById(R.id.vhbuildingname);
        // The building name box is shown only for a looked-up host that already has a building, in
        // place of the spinner.
        buildingnameet.setVisibility(View.GONE);
        hmob = (EditText) findViewById(R.id.hostmobileauto);
        visitpurpose = (EditText) findViewById(R.id.hostvisitpurposeauto);
        hemail = (EditText) findViewById(R.id.hostemailauto);
        hosttype = "New Host";
        Idupdate = null;

        hname = (AutoCompleteTextView) findViewById(R.id.hostnameauto);
        GetVisitorType();
        // Suggestions appear from the first typed character.
        hname.setThreshold(1);
        // Loads the buildings. Setting their adapter selects the first one, whose listener then
        // reloads the gates for it.
        BuildingnameDropdown();
        hname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clearing the name is the way back from a picked host. It empties the host fields,
            // brings the building spinner back, reloads the buildings and marks the next host as
            // new. Idupdate becomes "" here instead of null; either way an empty ID is sent. The
            // picked host's HostID is dropped too.
            // Editing the name without emptying it keeps the earlier pick and its ID.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    hemail.setText("");
                    hmob.setText("");
                    hadd.setText("");
                    buildingnameet.setText("");
                    buildingnameet.setVisibility(View.GONE);
                    spinnerbuilding.setVisibility(View.VISIBLE);
                    BuildingnameDropdown();
                    Idupdate = "";
                    HostID = null;
                    hosttype = "New Host";
                }
            }
        });
        // Runs before any building is chosen, while buildingidstr is still unset; the building
        // listener asks for the gates again once a building is selected.
        GateDropDown();
        // Assigned after BuildingnameDropdown was started; this is enough because that answer
        // arrives only after onCreate returns.
        spinnerbuilding = (Spinner) findViewById(R.id.buildingnamespinner_skip);
        hname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // rec must be set before GetAutoComplete, because the request URL is built from
                // it. position counts in the suggestions shown, which typing filters, so the ID is
                // found at the name's place in the full list.
                rec = hostadapter.getItem(position);
                // Marks the host as existing. The lookup started next fills the form and sets
                // Idupdate when its answer arrives.
                hosttype = "Old Host";
                GetAutoComplete();
                // Example: with hostlist [Host A, Host B, Host C], typing "Host C" leaves one
                // suggestion at position 0, indexOf gives 2, and HostID is hostlistid[2]. With
                // duplicate names, indexOf returns the first match, so that host's ID is taken.
                HostID = hostadapterid.getItem(hostlist.indexOf(rec));
            }
        });
        // From here the field points to the button with id hostsubmitauto; the submit handler set
        // earlier stays on the button with id submitvisitve.
        submit = (Button) findViewById(R.id.hostsubmitauto);
        // Only the exact label "Select building" maps to ID "0", because equals is case-sensitive.
        // Any other pick takes the ID at the same index in buildingadapterid. Either way the gates
        // are fetched for the new building, so gatestr changes once that answer is parsed.
        spinnerbuilding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spinnerbuilding.getSelectedItem().equals("Select building")) {
                    buildingidstr = "0";
                    GateDropDown();
                } else {
                    buildingidstr = buildingadapterid.getItem(position);
                    GateDropDown();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // gatestr is the gate ID at the picked index; it is sent as EntryGateID with the host, not
        // with the delivery.
        spinnergate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                gatestr = gateadapterid.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Loads all hosts of the account for the name suggestions, appending to the lists created
        // above.
        GetVisitor();
    }

    /**
     * Second step of submit, called from parseLogincall only after the delivery was saved with
     * code 1. It copies the trimmed host fields, then posts them with the visitor ID from that
     * delivery so the two are linked. A network error dismisses the progress dialog.
     */
    public  void AccountSetupHost() {
        hnamestr = hname.getText().toString().trim();
        hemailstr = hemail.getText().toString().trim();
        hmobileno = hmob.getText().toString().trim();
        haddress = hadd.getText().toString().trim();
        StringRequest request = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER+"api/SetupHosts",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parseLogincallhost(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error!=null){
                    progressDialog.dismiss();
                    Toast.makeText(FoodandCourierActivity.this, "Server Busy", Toast.LENGTH_LONG).show();

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("AccountID", accountid);
                map.put("Name", hnamestr);
                map.put("Mobile", hmobileno);
                map.put("VisitPurpose", visitpurpose.getText().toString().trim());
                // Only an exactly empty box sends N/A. A box of only spaces is sent as an empty
                // string, because hemailstr was trimmed.
                if(hemail.getText().toString().equals("")){
                    hemailstr = "N/A";
                    map.put("Email", hemailstr);
                }else {
                    map.put("Email", hemailstr);
                }
                map.put("HostType", hosttype);
                map.put("Address", haddress);

                // visitorid was set from the delivery answer just before this request, and both
                // branches send it unchanged.
                if (visitorid.equals("")) {
                    visitorid = "";
                    map.put("VisitorID", visitorid);
                }
                else{
                    map.put("VisitorID", visitorid);
                }

                // A null Idupdate, as for a host that was never looked up, is sent as an empty ID.
                if (Idupdate == null) {

                    Idupdate = "";
                    map.put("ID", Idupdate);
                } else {

                    map.put("ID", Idupdate);
                }
                // buildingidstr is the spinner pick, "0" for the placeholder, or the looked-up
                // host's own building.
                map.put("BuildingID", buildingidstr);
                map.put("EntryGateID", gatestr);
                Log.e("Host Type : ", hosttype);
                Log.e("Setup host Params ", "getParams: "+map );
                return map;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }


    /**
     * Handles the host save answer. Code 1 resets the host copies and type, then opens
     * NewAlertDialog with the success text, but only while the progress dialog is still showing,
     * so cancelling it with back means no confirmation screen. Code 0 just dismisses the dialog,
     * and any other code leaves it showing. A reply without code or message throws, and the
     * exception is only printed.
     */
    public void parseLogincallhost(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("message");

            if (code.equals("1")) {
                hnamestr="";
                hemailstr="";
                hmobileno="";
                haddress="";
                // The host boxes keep their text; only the copied strings and the type are reset.
                hosttype = "New Host";
                Intent i = new Intent(FoodandCourierActivity.this, NewAlertDialog.class);
                if (visitorid!=null){
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        i.putExtra("type", "FHost");
                        i.putExtra("text", "Delivery recorded successfully");
                        FoodandCourierActivity.this.startActivity(i);
                    }

                }

            }
            Log.e("Code : ", code);
            Log.e("Code : ", msg);
            if (code.equalsIgnoreCase("0")) {
                progressDialog.dismiss();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Fetches the full record of the picked host by name. Only spaces in rec become %20, and other
     * characters go into the URL as typed: "Front Desk" becomes Name=Front%20Desk. The answer
     * fills the host form through parseautolist.
     */
    public void GetAutoComplete() {

        utils = new Utils(this);
        StringRequest request = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/GetHostDetailsctrl?Name=" + rec.replace(" ", "%20") + "&AccountID=" + accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("GET AUTOOOO", response);
                        parseautolist(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.toString() != null) {
                    Toast.makeText(FoodandCourierActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();


                return map;
            }
        };

        Volley.newRequestQueue(FoodandCourierActivity.this).add(request);
    }

    /**
     * Fills the host form from the lookup. Each row overwrites the same fields, so with several
     * rows the last one wins, and the gates are requested once per row. Idupdate takes the
     * record's ID and is sent as ID with the host request.
     */
    public void parseautolist(String response) {
        try {


            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {

                JSONObject jsonObject = array.getJSONObject(i);
                Idupdate = jsonObject.getString("ID");
                hemail.setText(jsonObject.getString("Email"));
                hmob.setText(jsonObject.getString("MobileNo"));
                hadd.setText(jsonObject.getString("Address"));
                buildingidstr = jsonObject.getString("BuildingId");
                buildingname=jsonObject.getString("BuildingName");
                // A JSON null BuildingId keeps the spinner so a building can be picked. Otherwise
                // the name box shows the stored building and the spinner is hidden, which makes
                // submit skip the building, gate and address checks.
                if (jsonObject.isNull("BuildingId")) {
                    spinnerbuilding.setVisibility(View.VISIBLE);
                } else{
                    buildingnameet.setVisibility(View.VISIBLE);
                    buildingnameet.setText(buildingname);
                    spinnerbuilding.setVisibility(View.GONE);
                }
                GateDropDown();
                Log.e("buildingid: ", buildingidstr);
                hoster = "Old Host";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Asks for the gates of buildingidstr. The lists are replaced when the request is made, and
     * parsegate appends to whichever lists are current when the answer arrives. A failure only
     * shows a toast, and the spinner keeps its previous gates.
     */
    public void GateDropDown() {
        gatename = new ArrayList<>();
        gateid = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/GetGateDetails?BuildingID=" + buildingidstr,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsegate(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FoodandCourierActivity.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
        };

        Volley.newRequestQueue(FoodandCourierActivity.this).add(request);
    }

    /**
     * Appends each gate's name and ID at the same index and rebuilds both adapters per row, so
     * after the loop they cover every row. Setting the name adapter selects its first gate, which
     * sets gatestr through the listener in onCreate. With an empty array nothing is set, so the
     * spinner and gateadapterid keep the previous building's gates.
     */
    public void parsegate(String response) {
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                gatename.add(jsonObject.getString("GateName"));
                gateid.add(jsonObject.getString("GateID"));
                gateadaptername = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_spinner_dropdown_item, gatename);
                gateadapterid = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_spinner_dropdown_item, gateid);
                spinnergate.setAdapter(gateadaptername);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the account's hosts for the suggestions once per onCreate, which is why the host lists
     * are appended to and never cleared here.
     */
    public void GetVisitor() {
        utils = new Utils(this);
        StringRequest request = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/GetSetupHost?AccountID=" + accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsehostlist(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.toString() != null) {
                    Toast.makeText(FoodandCourierActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();


                return map;
            }
        };

        Volley.newRequestQueue(FoodandCourierActivity.this).add(request);
    }

    /**
     * Parallel host lists: index i in each belongs to the i-th host of the GetSetupHost answer.
     * onItemClick relies on hostlist and hostlistid lining up.
     */
    List<String> hostlist;
    List<String> hostlistemail;
    List<String> hostlistmob;
    List<String> hostlistadd;
    ArrayList<HostList> hostLists;
    List<String> hostlistid;
    ArrayAdapter<String> hostadapter, hostadapterid, hostadapteremail, hostadaptermob, hostadapteradd, buildingadaptername, buildingadapterid;
    AutoCompleteTextView hname;
    EditText hemail;
    EditText hmob;
    EditText visitpurpose;
    EditText hadd, buildingnameet;
    Spinner selectbuilding;
    /**
     * hosttype is sent as HostType and holds either New Host or Old Host. buildingidstr and
     * gatestr are the building and gate IDs sent with the host.
     */
    String hosttype, buildingidstr, buildingname, buildingstr, buildingstrr, gatestr;
    String hoster, hostname, hostemail, hostmobile, hostaddress, aa;
    String ema = "", mobl = "", addl = "";
    String[] asd = new String[0];
    /**
     * progressDialog spans the whole submit chain, from the delivery request to the host answer.
     */
    ProgressDialog pdialog2 = null, progressDialog = null, pdialog1 = null, pdialog = null;
    ArrayAdapter<String> buildinnameadapter;

    /**
     * Appends each host's name, email, mobile, address and ID at the same index and rebuilds the
     * adapters per row, ending with the suggestion adapter on hname covering all hosts. Example:
     * rows Host A with ID 4 and Host B with ID 9 give hostlist [Host A, Host B] and hostlistid [4,
     * 9]. A row missing a key throws and ends the loop.
     */
    public void parsehostlist(String response) {
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                HashMap<String,String> map_hash = new HashMap<String,String>();
                HostList hostList = new HostList(hostname, hostemail, hostmobile, hostaddress, Id,buildingId,buildingname);
                JSONObject jsonObject = array.getJSONObject(i);
                map_hash.put(HotStar,jsonObject.getString("Name"));
                hostlist.add(jsonObject.getString("Name"));
                hostlistemail.add(jsonObject.getString("Email"));
                hostlistmob.add(jsonObject.getString("Mobile"));
                hostlistadd.add(jsonObject.getString("Address"));
                hostlistid.add(jsonObject.getString("ID"));

                hostname=jsonObject.getString("Name");
                hostemail=jsonObject.getString("Email");
                hostmobile=jsonObject.getString("Mobile");
                hostaddress=jsonObject.getString("Address");
                Id=jsonObject.getString("ID");

                hostadapter = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_spinner_dropdown_item, hostlist);
                hostadapteremail = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_spinner_dropdown_item, hostlistemail);
                hostadaptermob = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_spinner_dropdown_item, hostlistmob);
                hostadapteradd = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_spinner_dropdown_item, hostlistadd);
                hostadapterid = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_spinner_dropdown_item, hostlistid);
                hname.setAdapter(hostadapter);
                hostList.setHostemail(hostemail);
                hostList. setHostname(hostname);
                hostList.setHostmobile(hostmobile);
                hostList.setHostaddress(hostaddress);
                hostList.setId(Id);


                Log.e("VisitorEntryList", "parsedailyvisitor: " + hostLists);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the account's buildings into fresh lists. It is called at start and again whenever
     * the host name is cleared, so the spinner is rebuilt rather than appended to.
     */
    public void BuildingnameDropdown() {
        utils = new Utils(this);
        id_building = new ArrayList<>();
        name_building = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/GetBuildingctrl?AccountID=" + accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsestate(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FoodandCourierActivity.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
        };

        Volley.newRequestQueue(FoodandCourierActivity.this).add(request);
    }

    /**
     * Appends building name and ID at the same index and sets the name adapter, which selects the
     * first building; its listener then sets buildingidstr and loads that building's gates.
     * Example: rows (Main, 3) and (Annex, 7) select Main first, so buildingidstr becomes "3".
     */
    public void parsestate(String response) {
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                name_building.add(jsonObject.getString("BuildingName"));
                id_building.add(jsonObject.getString("BuildingID"));
                buildingadapterid = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_spinner_dropdown_item, id_building);
                buildingadaptername = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_spinner_dropdown_item, name_building);
                spinnerbuilding.setAdapter(buildingadaptername);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the camera for the visitor photo. The camera is started without an output file, so it
     * returns a small bitmap in the result's extras. Cancel just closes the dialog.
     */
    private void selectImage() {

        final CharSequence[] options = {"Take Photo", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");

        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {

                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Code 10 routes the result to the visitor photo branch.
                    startActivityForResult(takePicture, 10);

                } else
                    dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Same dialog for the ID proof picture, using request code 11.
     */
    private void selectImage1() {

        final CharSequence[] options = {"Take Photo", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Add Photo!");

        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {

                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    startActivityForResult(takePicture, 11);

                } else
                    dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shows the captured bitmap, compresses it to JPEG at quality 80, Base64-encodes it with the
     * DEFAULT flag (which wraps lines), then uploads it at once. Request codes other than 10 and
     * 11 fall through the switch untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No picture comes back when the camera was cancelled
        if (data == null || data.getExtras() == null) {
            return;
        }
        ByteArrayOutputStream stream;
        switch (requestCode) {
            // visitor photo
            case 10:
                // A camera started without an output file returns its thumbnail under the "data"
                // key.
                photo = (Bitmap) data.getExtras().get("data");
                visitorpicture.setImageBitmap(photo);

                stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                encodedImage = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                if (encodedImage != null)
                    UploadImage();
                Log.e("Image Bitmap : ", "onActivityResult: " + encodedImage);
                break;
            // ID proof picture
            case 11:
                photo = (Bitmap) data.getExtras().get("data");
                idpicture.setImageBitmap(photo);

                stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                encodedImage1 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                if (encodedImage1 != null)
                    UploadImageID();
                break;
        }

    }

//========================Visitor Type=======================================================================================

    public void VisitorType() {

        // Requests the visitor type names from api/VisitorEntry; an error shows its text in a
        // toast.
        StringRequest request = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/VisitorEntry",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsevehicletype(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FoodandCourierActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                return map;
            }
        };

        Volley.newRequestQueue(FoodandCourierActivity.this).add(request);
    }

    /**
     * ID proof type names, filled by parsevisitoridtype in the same order as visitorlistid.
     */
    List<String> visitorlist;

    /**
     * Collects the VisitoreType field of each row into visitorlist1. Its adapter shares the
     * idtypeadapter field with parsevisitoridtype, so whichever answer is parsed later leaves its
     * adapter there; the ID type spinner keeps the one given to it in parsevisitoridtype.
     */
    public void parsevehicletype(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                visitorlist1.add(object.getString("VisitoreType"));


                idtypeadapter = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_spinner_dropdown_item, visitorlist1);
                Log.e("Setup Building : ", "parsecountry: " + visitorlist1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //===============Visitor vehicaltype===================================================================================
    public void DailyVisitorvehicaltype() {
        // Loads vehicle types. Any failure here shows a toast and then finishes the activity,
        // closing the whole form.
        StringRequest request = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/GetVehicalType",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsevisitortype(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FoodandCourierActivity.this, "Please try again", Toast.LENGTH_LONG).show();
                finish();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                return map;
            }
        };

        Volley.newRequestQueue(FoodandCourierActivity.this).add(request);
    }



    /**
     * Appends each VType and its ID at the same index. The spinner adapter and its listener are
     * set again for every row, so after the loop the spinner shows all types. A pick stores the
     * type's ID, not its name, in vehicletypestr.
     */
    public void parsevisitortype(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                visitorvehicaltype.add(object.getString("VType"));
                visitorvehicaltypeid.add(object.getString("ID"));


                vehicletypeadapter = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_dropdown_item_1line, visitorvehicaltype);
                vehicletypeadapterid = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_dropdown_item_1line, visitorvehicaltypeid);

                Log.e("VehicleType : ", "parsecountry: " + visitorvehicaltype);
                vehicletypespinner.setAdapter(vehicletypeadapter);
                vehicletypespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        vehicletypestr = vehicletypeadapterid.getItem(position);
                        Log.e("Vehicle Type ", "onItemSelected: " + vehicletypestr);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

//===============================================DailyVisitorIdType=======================================================================

    public void DailyVisitorIdType() {


        // Loads ID proof types; an error shows the error text in a toast.
        StringRequest request = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/GetIDType",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsevisitoridtype(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FoodandCourierActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                return map;
            }
        };

        Volley.newRequestQueue(FoodandCourierActivity.this).add(request);
    }

    /**
     * IDs for the entries of visitorlist, in the same order.
     */
    List<String> visitorlistid;

    /**
     * Appends each IDType and its ID at the same index and rebinds the ID type spinner per row. A
     * pick parses the ID into idtype as an int. An ID that is not a decimal integer throws
     * NumberFormatException in the listener, and nothing here catches it.
     */
    public void parsevisitoridtype(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                visitorlist.add(object.getString("IDType"));
                visitorlistid.add(object.getString("ID"));


                idtypeadapter = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_dropdown_item_1line, visitorlist);
                idtypeadapterid = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_dropdown_item_1line, visitorlistid);
                Log.e("Idtype : ", "parsecountry: " + visitorlist);
                idtypespinner.setAdapter(idtypeadapter);
                idtypespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        idtype = Integer.parseInt(idtypeadapterid.getItem(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Progress dialog shared by both photo uploads; a later upload replaces the reference held
     * from an earlier one.
     */
    ProgressDialog pd = null;
    /**
     * Visitor type name and code picked in spnvtype, sent as VisitorType and VTypeCode with the
     * delivery.
     */
    String  Vtname, VTypecode;
    //==========================Uploading visitor photo===================================================================
public void UploadImage() {
    // The image name is the visitor name at capture time, so a photo taken before the name is
    // typed is uploaded with an empty name. The answer is parsed only while pd is still showing.
    namestr = name.getText().toString().trim();
    pd = ProgressDialog.show(FoodandCourierActivity.this, "", "Uploading...", true);
    StringRequest request = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER+"api/UploadImage",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if(pd.isShowing()) {
                        pd.dismiss();
                        parseimagid(response);
                        Log.e("onResponse` ..... :", response);
                    }
                }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if(pd.isShowing()) {
                pd.dismiss();
            }
            Toast.makeText(FoodandCourierActivity.this, "Please try again", Toast.LENGTH_LONG).show();
        }
    }) {
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ImageString", encodedImage);
            map.put("ImageName", namestr);

            Log.e("ID Picture : ", "getParams: " + encodedImage);
            Log.e("ImgName", "getParams: " + map);
            return map;
        }
    };
    Volley.newRequestQueue(FoodandCourierActivity.this).add(request);
}




    /**
     * Reads a JSON array of results; each row sets imagepath and imagename, which AccountSetup
     * sends with the delivery. Both are read before the code is checked, so they are updated even
     * for a row with code 0, which also shows the server message. A row missing any of the four
     * keys throws and stops the loop, keeping values already set.
     */
    public void parseimagid(String response) {
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("message");
                imagepath = jsonObject.getString("ImagePath");
                imagename = jsonObject.getString("ImageName");
                Log.e(" ImagepathID : ", imagepath);
                Log.e(" ImageNameID : ", imagename);
                if (code.equals("1")) {
                    Log.e("Code : ", code);
                    Log.e("message : ", msg);
                }
                if (code.equalsIgnoreCase("0")) {
                    utils.setToast(FoodandCourierActivity.this, msg);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //=============================Uploading id picture===========================================================

    public void UploadImageID() {
        // Posts the ID proof picture under IDImageName, named after the visitor name at capture
        // time; its answer goes to parseLogincall1.
        namestr = name.getText().toString().trim();
        pd = ProgressDialog.show(FoodandCourierActivity.this, "", "Uploading...", true);
        StringRequest request = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER+"api/VisitorEntryIDProofImagectrl",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(pd.isShowing()) {
                            pd.dismiss();
                            parseLogincall1(response);
                            Log.e("onResponse ..... :", response);
                        }
                    }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(FoodandCourierActivity.this, "Please try again", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ImageString", encodedImage1);
                    map.put("IDImageName", namestr);

                    Log.e("ImgName", "getParams: " + map);
                    return map;
                }
            };
            Volley.newRequestQueue(FoodandCourierActivity.this).add(request);
        }

    /**
     * Handles the ID proof answer the same way parseimagid handles the photo answer, storing
     * IDImagePath and IDImageName in imagepath1 and imagename1.
     */
    public void parseLogincall1(String response) {
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("message");
                imagepath1 = jsonObject.getString("IDImagePath");
                imagename1 = jsonObject.getString("IDImageName");
                Log.e(" Imagepath : ", imagepath1);
                Log.e(" ImageName : ", imagename1);
                if (code.equals("1")) {
                    Log.e("Code : ", code);
                    Log.e("message : ", msg);
                }
                if (code.equalsIgnoreCase("0")) {
                    utils.setToast(FoodandCourierActivity.this, msg);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //============================================visitor entry===========================================================================================================================================================================================


    public void AccountSetup() {
        // First step of submit. It copies the visitor fields and posts the delivery, and a success
        // answer chains to the host request through parseLogincall. A network error closes the
        // progress dialog and shows a "No response" toast.
        namestr = name.getText().toString().trim();
        emailstr = email.getText().toString().trim();
        mobileno = mob.getText().toString().trim();
        address = add.getText().toString().trim();
        idnumber = idno.getText().toString().trim();
        vehiclenumberstr = vehicleno.getText().toString().trim();
        StringRequest request = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER+"api/FoodCourierDelivery",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                            Log.e("onResponse ..... :", response);
                            parseLogincall(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(FoodandCourierActivity.this, "No response", Toast.LENGTH_LONG).show();
                }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("AccountID", accountid);

                // The key is sent with its trailing space exactly as written. HostID is set only
                // when a suggested host was picked on this screen and its name was not cleared
                // since; for a typed new host it is sent empty.
                map.put("HostID ", HostID == null ? "" : HostID);

                map.put("VisitorName", namestr);
                map.put("MobileNo", mobileno);
                map.put("Email", emailstr);
                map.put("Address", address);
                map.put("VisitorPicture" ,"");
                map.put("VisitPurpose" ,"");
                // The entry gate is fixed at "1" here; the gate picked in the spinner goes with
                // the host request as EntryGateID.
                map.put("EntryGateID" ,"1");

                // Without an uploaded visitor photo, both image fields are sent as the four-letter
                // text "null", not as empty strings.
                if (imagename == null) {
                    map.put("ImageName", "null");
                } else {
                    map.put("ImageName", imagename);
                }

                if (imagepath == null) {
                    map.put("ImagePath", "null");
                }
                else {
                    map.put("ImagePath", imagepath);
                }
                map.put("Status", "");

                // Both come from the spnvtype listener, so they stay null until the visitor type
                // list has loaded and an item has been selected.
                map.put("VisitorType",Vtname);
                map.put("VTypeCode",VTypecode);

                return map;
            }
        };

        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Reads the delivery answer as one JSON object. VisitorID is read before the code check, so a
     * reply without it throws, skips both branches and leaves the progress dialog showing. Code 0
     * shows the server message and also leaves the dialog showing.
     */
    public void parseLogincall(String response) {
        try {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("message");
                visitorid = jsonObject.getString("VisitorID");
                Log.e("Visitor Entry : ", code);

                if (code.equals("1")) {

                    Log.e("Code : ", code);
                    Log.e("message : ", msg);
                    // The host request needs visitorid, which was stored just above.
                    AccountSetupHost();

                }
                if (code.equalsIgnoreCase("0")) {
                    utils.setToast(FoodandCourierActivity.this, msg);
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Visitor type codes and names in matching order, filled by parseGetOrganizationType.
     */
    List<String> Vtype,Vtypename;
    /**
     * Fetches the visitor types with a GET on the same path the delivery is posted to. Errors are
     * ignored, which leaves spnvtype without items.
     */
    public void GetVisitorType() {
            Vtype = new ArrayList<>();
            Vtypename = new ArrayList<>();

            StringRequest request = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/FoodCourierDelivery",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("onResponse", response);

                            parseGetOrganizationType(response);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();


                    return map;
                }
            };

            Volley.newRequestQueue(FoodandCourierActivity.this).add(request);
        }

        /**
         * Appends each VisitorType and its VTypeCode at the same index and rebinds spnvtype per
         * row. The first item then gets selected, which sets Vtname and VTypecode through the
         * listener in onCreate.
         */
        public void parseGetOrganizationType(String response) {
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    Vtypename.add(jsonObject.getString("VisitorType"));
                    Vtype.add(jsonObject.getString("VTypeCode"));

                    vtypeidadapter = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_spinner_dropdown_item, Vtype);
                    vtypenameadapter = new ArrayAdapter<String>(FoodandCourierActivity.this, android.R.layout.simple_spinner_dropdown_item, Vtypename);
                    spnvtype.setAdapter(vtypenameadapter);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
