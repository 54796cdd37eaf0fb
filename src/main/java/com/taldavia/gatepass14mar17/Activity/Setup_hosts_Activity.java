/*
 * Adds a new host or edits an existing one under a chosen building for the stored account. On
 * start it reads the account ID from preferences and fills the form from intent extras when
 * editing. It also sends two GET requests: one fills the building spinner and one loads existing
 * hosts into parallel lists. Submitting checks the name, mobile, address and building, then
 * AccountSetup POSTs the form. parseLogincall reads the reply's code and, on "1", clears the form
 * values and opens NewAlertDialog. The form values sit in static fields, so every instance of the
 * activity shares them.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Setup_hosts_Activity extends AppCompatActivity{
    /**
     * Holds two rules registered in onCreate, a name pattern and a 10-digit mobile number; the
     * submit handler checks them before its own address and building checks.
     */
    AwesomeValidation awesomeValidation;
    String gateidstr;
    String[] asd = new String[]{};
    AutoCompleteTextView hname;
    EditText hmob, hemail, hadd,visitpurpose;
    Spinner spinnergate, spinnerbuilding;
    /**
     * name_building and id_building are filled together by parsestate, so index i in one matches
     * index i in the other; the spinner's position relies on this to find the building ID.
     */
    List<String> name_building, id_building,gatename,gateid;
    List<String> visitorbuilding, hostlist, hostlistemail,hostlistadd,hostlistmob;
    ArrayAdapter<String> buildingadaptername, buildingadapterid,hostadapter, gateadaptername, gateadapterid,hostadapteremail
        ,hostadaptermob,hostadapteradd;

    ArrayList<HostList> hostLists;
    HostListAdapterView hostListAdapterView;
    HostListAdapterView adapter;
    DialogFragment fragment;
    String accountid, Id, hostaddress, buildingname, buildingid, ema, hostemail,
            addl, hostname, hostmobile, rec;

    /**
     * Static fields are shared by every instance of this activity. They are set by AccountSetup,
     * read later by getParams, and cleared on a successful reply or on back press.
     */
    static String namestr, emailstr, hmobileno, haddress,Idupdate,visitorid;
    Button submit;
    String btnUpdate;
    ProgressDialog pdialog = null;
    ProgressDialog pdialog1 = null;
    StringBuffer emaill;
    Utils utils;
    String mobl;
    TextView textViewnodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.ToolbarTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_hosts);
        utils=new Utils(this);
        SharedPreferences sharedPreferences=getSharedPreferences("AccountID",MODE_PRIVATE);
        // Null when the "AccountID" preference was never stored; the GET URLs and the POST body
        // use this value as it is.
        accountid=sharedPreferences.getString("AccountID",null);
        Log.e("Pichal : ", "onCreate: "+accountid);

        hostlist=new ArrayList<>();
        hostlistemail=new ArrayList<>();
        hostlistmob=new ArrayList<>();
        hostlistadd=new ArrayList<>();

        hadd=(EditText)findViewById(R.id.hostaddress);
        hmob=(EditText)findViewById(R.id.hostmobile);
        hemail=(EditText)findViewById(R.id.hostemail);
        hname=(AutoCompleteTextView)findViewById(R.id.hostnamee);
        spinnerbuilding=(Spinner)findViewById( R.id.hostbuildingspnr);
        // The spinner shows names, but the chosen position is looked up in the ID adapter. For
        // example, picking the third name stores id_building[2] in buildingid, which getParams
        // then sends as BuildingID.
        spinnerbuilding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                buildingid=buildingadapterid.getItem(position);
                System.out.println("idddddd"+buildingid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        submit=(Button)findViewById( R.id.hostsubmit);



        Intent intent=getIntent();
        // UpdateId is only set when editing. Otherwise Idupdate is null, which getParams sends as
        // an empty ID.
        Idupdate=intent.getStringExtra("UpdateId");
        // Each Update* extra is only set when editing an existing host; any missing extra leaves
        // its field empty.
        if (intent.getStringExtra("Updatename")!=null){ hname.setText(intent.getStringExtra("Updatename"));}
        if (intent.getStringExtra("Updateemail")!=null){
            // "N/A" is the placeholder this screen sends for a blank email, so it is not shown as
            // an email here and the field stays blank.
            if (intent.getStringExtra("Updateemail").equals("N/A")){ hemail.setText(intent.getStringExtra(""));}
            else { hemail.setText(intent.getStringExtra("Updateemail"));}}
        if (intent.getStringExtra("Updatemobile")!=null){ hmob.setText(intent.getStringExtra("Updatemobile"));}
        if (intent.getStringExtra("Updateaddress")!=null){ hadd.setText(intent.getStringExtra("Updateaddress"));}

        // The submit label comes from the caller, and parseLogincall later compares this label
        // against "Submit".
        if (intent.getStringExtra("BtnTxt")!=null){
            btnUpdate =intent.getStringExtra("BtnTxt");
            submit.setText(btnUpdate);
        }

        visitorid = intent.getStringExtra("VisitorId");

        // The name may contain letters and spaces with at most one dot between them, so "J. Smith"
        // passes and "J..Smith" fails. The mobile must be exactly ten digits, so "98765" fails.
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        awesomeValidation.addValidation(this, R.id.hostnamee,
                "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.nameerror);
        awesomeValidation.addValidation(this, R.id.hostmobile, "^[0-9]{10}$", R.string.mobileerror);

        // Both requests are asynchronous, and their replies may arrive in either order after
        // onCreate returns.
        BuildingnameDropdown();

        GetVisitor();

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (awesomeValidation.validate()) {
                    // The length check uses the untrimmed text, so "ab" is rejected while "ab "
                    // passes.
                    if ((hadd.getText().toString().length() == 0) || hadd.getText().toString().length() < 3) {
                            hadd.setError("minimum 3 characters required");
                        } else {

                            // A null selection blocks submission, which happens when the building
                            // list came back empty. An entry labelled "Select Building" also
                            // blocks it.
                            if (spinnerbuilding.getSelectedItem() == null || spinnerbuilding.getSelectedItem().toString().trim().equals("Select Building")) {
                                Toast.makeText(Setup_hosts_Activity.this, "Please Select Building", Toast.LENGTH_SHORT).show();

                            } else {

                                AccountSetup();
                            }
                        }

                    }


            }
        });

    }


    /**
     * Shows a blocking progress dialog, copies the trimmed form text into the static fields and
     * queues the POST. The dialog is closed by the error listener, by the "[]" branch, or by
     * parseLogincall.
     */
    public void AccountSetup() {


        pdialog1=ProgressDialog.show( Setup_hosts_Activity.this,"" ,"Please wait..." ,true);

        namestr = hname.getText().toString().trim();

        emailstr = hemail.getText().toString().trim();

        hmobileno = hmob.getText().toString().trim();

        haddress = hadd.getText().toString().trim();
        Log.e("Email Str : ", "AccountSetup: "+emailstr );
        StringRequest stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER+"api/SetupHosts",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e( "onResponse", response );
                        // A literal "[]" reply is treated as no data. The toast appears only if
                        // the dialog was still showing.
                        if (response.equals( "[]" )) {
                            if (pdialog1.isShowing()) {

                                pdialog1.dismiss();
                                Toast.makeText( Setup_hosts_Activity.this, "Host Data is not Available", Toast.LENGTH_LONG ).show();
                            }
                        } else {
                            parseLogincall( response );
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pdialog1.dismiss();
                        if (error != null) {
                            Toast.makeText( Setup_hosts_Activity.this, "Please try again", Toast.LENGTH_LONG ).show();
                        }
                    }
                }
        ) {
            // Volley calls this when it builds the request body, so it reads the static fields and
            // buildingid as they stand at send time. An empty email is replaced by "N/A", which
            // onCreate turns back into a blank field when editing.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();



                param.put( "HostType","New Host");
                param.put( "BuildingID", buildingid );
                param.put( "Name", namestr );
                param.put( "Mobile", hmobileno );
                if (emailstr.equals( "" )) {
                    emailstr = "N/A";
                }
                param.put( "Email", emailstr );
                param.put( "Address", haddress );
                param.put( "AccountID", accountid );
                if (Idupdate==null){
                    Idupdate="";
                    param.put( "ID", Idupdate );
                }else {
                    param.put( "ID", Idupdate );
                }

                Log.e("Host Param : ", "getParams: "+param );
                return param;
            }


        };

        // Each call creates its own request queue.
        RequestQueue queue = Volley.newRequestQueue(Setup_hosts_Activity.this);


        queue.add(stringRequest);
    }


    /**
     * Expects a JSON object with "code" and "message". On "1" it clears the static form values and
     * shows the success screen. On "0" it shows the server message and closes the dialog. A reply
     * that fails to parse is only logged.
     */
    public void parseLogincall(String result) {

       try {

            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString( "code" );
            String message = jsonObject.getString( "message" );


            if (code.equals( "1" )) {
                Idupdate="";
                namestr="";
                emailstr="";
                hmobileno="";
                if (pdialog1.isShowing()) pdialog1.dismiss();
                haddress="";
                if (submit.getText().toString().equals( "Submit" )) {
                    Intent intent=new Intent(this,NewAlertDialog.class);
                    intent.putExtra("text","Host Created Successfully");
                    intent.putExtra( "type", "HostSetup" );
                    startActivity(intent);
                }
                else {
                    Intent intent=new Intent(this,NewAlertDialog.class);
                    intent.putExtra("text","Host Created Successfully");
                    intent.putExtra( "type", "HostSetup" );
                    startActivity(intent);
                }
            }

            Log.e( "Code : ", code );
            Log.e( "Code : ", message );
            if (code.equalsIgnoreCase( "0" )) {
                utils.setToast( this, message );
               pdialog1.dismiss();
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the account's existing hosts with a GET, passing the account ID in the query string.
     * The reply goes to parsehostlist.
     */
    public void GetVisitor() {

        utils=new Utils(this);


        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/GetSetupHost?AccountID="+accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e( "onResponse", response );
                        Setup_hosts_Activity.this.parsehostlist(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (error.toString() != null) {
                            Toast.makeText( Setup_hosts_Activity.this, "Please try again", Toast.LENGTH_SHORT ).show();

                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                return param;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(Setup_hosts_Activity.this);
        queue.add(stringRequest);


    }

    /**
     * For each host object it appends Name, Email, Mobile and Address to four parallel lists and
     * rebuilds the adapters over those lists. The HostList entry is built from the field values
     * left by the previous element, which are null for the first one, and its setters then replace
     * five of them. A missing key throws and ends the loop, but the rows already added stay in the
     * lists.
     */
    public void parsehostlist(String result) {
        try {

            JSONArray ja = new JSONArray(result);
            for (int i = 0; i < ja.length(); i++) {
                Map<String, String> map = new HashMap<String, String>();

                HostList entry = new HostList( hostname, hostemail, hostmobile, hostaddress, Id, buildingname , buildingid );


                JSONObject jsonObject = ja.getJSONObject( i );

                map.put("hotstar",jsonObject.getString( "Name" ));
                hostlist.add(jsonObject.getString( "Name" ));
                hostlistemail.add(jsonObject.getString( "Email" ));
                hostlistmob.add(jsonObject.getString( "Mobile" ));
                hostlistadd.add(jsonObject.getString( "Address" ));

                hostname = jsonObject.getString( "Name" );
                hostemail =  jsonObject.getString( "Email" );
                hostmobile =  jsonObject.getString( "Mobile" );
                hostaddress =  jsonObject.getString( "Address" );
                Id =  jsonObject.getString( "ID" );


                hostadapter= new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_expandable_list_item_1, hostlist);

                hostadapteremail= new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_expandable_list_item_1, hostlistemail);

                hostadaptermob= new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_expandable_list_item_1, hostlistmob);

                hostadapteradd= new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_expandable_list_item_1, hostlistadd);

                entry.setHostemail(hostemail);
                entry.setHostname(hostname);
                entry.setHostmobile(hostmobile);
                entry.setHostaddress(hostaddress);
                entry.setId(Id);

                Log.e( "VisitorEntryList", "parsedailyvisitor: " + hostLists );
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the shared form values so the next visit starts blank, then opens
     * SetupBuildingActivityGet before the default back handling finishes this screen.
     */
    @Override
    public void onBackPressed() {
        namestr="";
        emailstr="";
        hmobileno="";
        haddress="";
        Intent intent1 = new Intent(this, SetupBuildingActivityGet.class);
        startActivity(intent1);
        super.onBackPressed();
    }


    /**
     * Starts with fresh building lists and then requests the buildings. This relies on utils,
     * accountid and spinnerbuilding already being set, which onCreate does before calling it.
     */
    public void BuildingnameDropdown(){

        id_building=new ArrayList<>();
        name_building=new ArrayList<>();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, utils.BASE_URL_SERVER+"api/GetBuildingctrl?AccountID="+accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsestate(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(Setup_hosts_Activity.this, "Please try again", Toast.LENGTH_LONG).show();

                    }
                }
        ) {
        };

        RequestQueue queue = Volley.newRequestQueue(Setup_hosts_Activity.this);
        queue.add(stringRequest);
    }

    /**
     * Both adapters are rebuilt on every pass over the same growing lists, so the spinner ends up
     * with all n buildings. An empty array sets no adapter, so the spinner has no selection and
     * submit is blocked.
     */
    public void parsestate(String response){

        try {
            JSONArray ja1 = new JSONArray(response);
            for (int i = 0; i < ja1.length(); i++) {

                JSONObject jsonObjectSource = ja1.getJSONObject(i);
                name_building.add(jsonObjectSource.getString("BuildingName"));
                id_building.add(jsonObjectSource.getString("BuildingID"));

                buildingadapterid = new ArrayAdapter<String>(Setup_hosts_Activity.this, android.R.layout.simple_spinner_dropdown_item, id_building);
                buildingadaptername = new ArrayAdapter<String>(Setup_hosts_Activity.this, android.R.layout.simple_spinner_dropdown_item, name_building);
                spinnerbuilding.setAdapter(buildingadaptername);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }




}
