/*
 * Shows a form for creating or editing a host: name, email, mobile and address are prefilled from
 * intent extras, and a building spinner is filled from the server. onCreate reads the account id
 * from shared preferences and then starts two asynchronous Volley GETs, one for the account's
 * buildings and one for its hosts, before any submit can happen. Submit runs the field checks,
 * then AccountSetup POSTs the form, and parseLogincall turns the JSON reply into either a success
 * dialog activity or a toast. Form values sit in static fields that are cleared after a successful
 * save and when going back.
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

public class HostEdit extends AppCompatActivity {
    EditText mob, email,add;
    AutoCompleteTextView name;
    EditText visitpurpose;
    AwesomeValidation awesomeValidation;
    Button submit;
    Utils utils;
    ProgressDialog pdialog =null,pdialog1=null;
    String accountid,hostname,hostemail,hostmobile,hostaddress;
    Spinner spinnergate,spinnerbuilding;
    /**
     * Static, so these values outlive one activity instance; AccountSetup fills them and getParams
     * reads them later, when Volley builds the request body.
     */
    static String namestr,emailstr,mobileno,address,Idupdate,visitorid;
    /**
     * id_building and name_building are parallel: index i of each describes the same building,
     * which is what lets a spinner position be turned into an id.
     */
    List<String> visitorbuilding,id_building,name_building,hostlist,hostlistemail,hostlistmob,hostlistadd;
    String[] asd=new String[0];
    List<String> gatename, gateid;
    ArrayAdapter<String> buildingadaptername,buildingadapterid,hostadapter,hostadapteremail,hostadaptermob,hostadapteradd,gateadaptername,gateadapterid;
    String gateidstr,rec,Id,btnUpdate;
    ArrayList<HostList> hostLists;
    HostListAdapterView adapter,hostListAdapterView;
    DialogFragment fragment;
    TextView textViewnodata;
    StringBuffer emaill;
    /**
     * buildingid is the id of the building currently selected in the spinner; buildingid1 is the
     * id passed in by the intent and is used only to preselect the spinner.
     */
    String buildingid, buildingid1,addl,ema,mobl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.ToolbarTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_hosts);
        utils=new Utils(this);
        SharedPreferences preferences =getSharedPreferences("AccountID",MODE_PRIVATE);
        // Null when no account id was saved; it is concatenated straight into the request URLs and
        // sent as the AccountID parameter.
        accountid= preferences.getString("AccountID",null);
        Log.e("accid : ", "onCreate: " +accountid );
        hostlist=new ArrayList<>();
        hostlistemail=new ArrayList<>();
        hostlistmob=new ArrayList<>();
        hostlistadd=new ArrayList<>();
        // Runs before spinnerbuilding is assigned, but Volley delivers the response on the main
        // thread, which is busy in onCreate, so parsestate only runs after the spinner is set. It
        // needs utils from the line above for the base URL.
        BuildingnameDropdown();
        add=(EditText) findViewById(R.id.hostaddress);
        mob = (EditText) findViewById(R.id.hostmobile);
        email = (EditText) findViewById(R.id.hostemail);
        name = (AutoCompleteTextView) findViewById(R.id.hostnamee);
        spinnerbuilding = (Spinner) findViewById(R.id.hostbuildingspnr);
        spinnerbuilding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // Works because buildingadapterid and buildingadaptername wrap parallel lists:
                // selecting the third name (position 2) picks the id at index 2.
                buildingid = buildingadapterid.getItem(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        submit=(Button)findViewById(R.id.hostsubmit);
        Intent intent1=getIntent();
        // Null for a new host; getParams then sends an empty ID.
        Idupdate = intent1.getStringExtra("UpdateId");
        if (intent1.getStringExtra("Updatename")!=null){
            name.setText(intent1.getStringExtra("Updatename"));
        }
        if (intent1.getStringExtra("updatebuildingid")!=null){
            buildingid1 = intent1.getStringExtra("updatebuildingid");
            Log.e("building Id ", "onCreate: "+buildingid1);

        }
        if (intent1.getStringExtra("Updateemail")!=null){
            String  empl=intent1.getStringExtra("Updateemail");
            // "N/A" is the value AccountSetup sends for an empty email, so it is kept out of the
            // field rather than shown as an address.
            if (empl.equals("N/A")){
                email.setText(intent1.getStringExtra(""));
            }else {
                email.setText(intent1.getStringExtra("Updateemail"));
            }

        }
        if (intent1.getStringExtra("Updatemobile")!=null){
            mob.setText(intent1.getStringExtra("Updatemobile"));
        }
        if (intent1.getStringExtra("Updateaddress") !=null){
            add.setText(intent1.getStringExtra("Updateaddress"));
        }
        if (intent1.getStringExtra("BtnTxt")!=null){
            // The label matters later: parseLogincall compares the button text with "Submit".
            btnUpdate=intent1.getStringExtra("BtnTxt");
            submit.setText(btnUpdate);
        }
        visitorid=intent1.getStringExtra("VisitorId");
        //Initializations
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // Letters and spaces, at most one dot, then more letters or spaces: "A. Kumar" passes,
        // "A..Kumar" and "Kumar2" fail.
        awesomeValidation.addValidation(this, R.id.hostnamee, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.nameerror);
        // Exactly ten digits with the first one 7, 8 or 9: "9876543210" passes, "6876543210" and
        // any 11-digit number fail.
        awesomeValidation.addValidation(this, R.id.hostmobile, "^[7-9][0-9]{9}$", R.string.mobileerror);
        GetVisitor();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (validator rules, then address, then building) and only the
                // first failure is reported; AccountSetup runs only when all pass.
                if (awesomeValidation.validate()){
                    // Any length under 3 is rejected, so "ab" or an empty field gets the error.
                    if (add.getText().toString().length() == 0 || add.getText().toString().length()<3) {
                        add.setError( "minimum 3 characters required" );
                    }else if (spinnerbuilding.getSelectedItem()==null || spinnerbuilding.getSelectedItem().toString().trim().equals("Select Building")){
                        Toast.makeText(HostEdit.this, "Select Building", Toast.LENGTH_SHORT).show();
                    }else {
                        AccountSetup();
                    }

                }
            }
        } );
    }
    //Host update
    public void AccountSetup(){
        // Modal dialog that blocks the form until the request ends; the error listener, the "[]"
        // branch and parseLogincall for codes "1" and "0" dismiss it.
        pdialog1 = ProgressDialog.show(this, "", "Please wait...", true);
        namestr=name.getText().toString().trim();
        emailstr=email.getText().toString().trim();
        mobileno=mob.getText().toString().trim();
        address=add.getText().toString().trim();
        Log.e("Email Str : ", "AccountSetup: "+emailstr );

        StringRequest stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/SetupHosts",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        // A literal empty JSON array is treated as "no data"; the toast is shown
                        // only if the dialog was still up.
                        if (response.equals("[]")) {
                            if (pdialog1.isShowing()) {
                                pdialog1.dismiss();
                                Toast.makeText(HostEdit.this, "Host Data is not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            parseLogincall(response);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog1.dismiss();
                if (error!=null) {
                    Toast.makeText(HostEdit.this, "Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();

                // The same HostType is sent for both new and existing hosts; only the ID value
                // differs between the two cases.
                map.put("HostType","UpdateHost");
                map.put("BuildingID",buildingid);
                map.put("Name",namestr);
                map.put("Mobile",mobileno);
                // An empty email is replaced with "N/A" before sending, the placeholder onCreate
                // later hides when editing.
                if(emailstr.equals("")){
                    emailstr="N/A";
                }
                map.put("Email",emailstr);
                map.put("Address",address);
                map.put("AccountID",accountid);
                // Both branches put ID; the null case first becomes "" so the map never holds a
                // null value.
                if (Idupdate==null){
                    Idupdate="";
                    map.put("ID",Idupdate);
                }else {
                    map.put("ID",Idupdate);
                }


                Log.e("Host Param : ", "getParams: " + map);
                return map;
            }
        };
        // A new request queue is created for each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    //Parsing host setup Json Response
    public void parseLogincall(String response) {
        try {
            // The reply must be a JSON object with "code" and "message"; a missing key or
            // non-object reply throws JSONException, which is only printed.
            JSONObject object=new JSONObject(response);
            String Code=object.getString("code");
            String Message=object.getString("message");

            if(Code.equals("1")) {

                // Success clears the static form values so a later instance does not reuse them.
                Idupdate="";
                namestr="";
                emailstr="";
                mobileno="";
                if (pdialog1.isShowing()){
                    pdialog1.dismiss();
                }
                address="";
                // Both branches open the same dialog activity with the same text and type.
                if (submit.getText().toString().equals("Submit")) {
                    Intent intent5 = new Intent(HostEdit.this, NewAlertDialog.class);
                    intent5.putExtra("text", "Host Created Successfully");
                    intent5.putExtra("type", "HostSetup");
                    startActivity(intent5);
                } else {
                    Intent intent5 = new Intent(HostEdit.this, NewAlertDialog.class);
                    intent5.putExtra("text", "Host Created Successfully");
                    intent5.putExtra("type", "HostSetup");
                    startActivity(intent5);
                }
            }
            Log.e("Code : ",Code );
            Log.e("Code : ",Message);
            // Code "0" is a server-side rejection; its message is shown as a toast.
            if (Code.equalsIgnoreCase("0")){
                utils.setToast(this,Message);
                pdialog1.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /*Fetches the hosts of the account*/
    public void GetVisitor(){
        utils=new Utils(this);
        // The account id travels in the query string; the empty getParams map adds nothing since a
        // GET carries no body.
        StringRequest stringRequest=new StringRequest(Request.Method.GET, this.utils.BASE_URL_SERVER + "api/GetSetupHost?AccountID="+accountid,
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
                            Toast.makeText(HostEdit.this, "Please try again", Toast.LENGTH_SHORT).show();

                        }
                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /*Host list parsing function*/
    public void parsehostlist(String response) {
        try {
            // Expects a JSON array whose elements each have Name, Email, Mobile, Address and ID; a
            // missing key stops the loop at that element.
            JSONArray conversation=new JSONArray(response);
            for (int i = 0; i < conversation.length(); i++) {
                HashMap<String, String> parentTask = new HashMap<>();
                // Built with the field values left by the previous element (null on the first
                // pass); the setters below then replace name, email, mobile, address and ID with
                // the current element's.
                HostList host = new HostList(hostname,hostemail, hostmobile,hostaddress,Id, buildingid1,buildingid);
                JSONObject obj = conversation.getJSONObject(i);
                parentTask.put("hotstar", obj.getString("Name"));
                // The four lists grow in step, so index i in each belongs to the same host; they
                // are never cleared, so another call appends to them.
                hostlist.add(obj.getString("Name"));
                hostlistemail.add(obj.getString("Email"));
                hostlistmob.add(obj.getString("Mobile"));
                hostlistadd.add(obj.getString("Address"));
                hostname=obj.getString("Name");
                hostemail=obj.getString("Email");
                hostmobile=obj.getString("Mobile");
                hostaddress=obj.getString("Address");
                Id=obj.getString("ID");
                // Adapters are rebuilt on every pass over the same growing lists, so after the
                // loop they cover all hosts.
                hostadapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,hostlist);
                hostadapteremail=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,hostlistemail);
                hostadaptermob=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,hostlistmob);
                hostadapteradd=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,hostlistadd);
                host.setHostemail(hostemail);
                host.setHostname(hostname);
                host.setHostmobile(hostmobile);
                host.setHostaddress(hostaddress);
                host.setId(Id);
                Log.e("VisitorEntryList", "parsedailyvisitor: " + hostLists);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The static form values are cleared so the next instance does not see them; Idupdate is left
     * as it is, and the next instance sets it from its intent.
     */
    @Override
    public void onBackPressed(){
        namestr="";
        emailstr="";
        mobileno="";
        address="";
        finish();
        super.onBackPressed();

    }
    /*Building Spinner*/
    public void BuildingnameDropdown(){
        // New lists on each call, so a repeated call does not append to an earlier building list.
        id_building = new ArrayList<String>();
        name_building  = new ArrayList<String>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, this.utils.BASE_URL_SERVER + "api/GetBuildingctrl?AccountID="+accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parsestate(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(HostEdit.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
        };
        RequestQueue requestQueue = Volley
                .newRequestQueue(HostEdit.this);
        //Adding request to request queue
        requestQueue.add(stringRequest);


    }
    /*Building Spinner Parsing*/
    public void parsestate(String response) {
        try {
            JSONArray conversation = new JSONArray(response);
            for (int i = 0; i < conversation.length(); i++) {

                // Name and id are appended together to keep the two lists aligned by index.
                JSONObject obj = conversation.getJSONObject(i);
                name_building.add(obj.getString("BuildingName"));
                id_building.add(obj.getString("BuildingID"));
                // The spinner is given new adapters on every element, so after the last one it
                // shows the full list.
                buildingadapterid=new ArrayAdapter<String>(HostEdit.this, android.R.layout.simple_spinner_dropdown_item,id_building);
                buildingadaptername=new ArrayAdapter<String>(HostEdit.this, android.R.layout.simple_spinner_dropdown_item,name_building);
                spinnerbuilding.setAdapter(buildingadaptername);
                // Finds where the intent's building id sits in the id list: with ids ["5","7","9"]
                // and buildingid1 "7" the position is 1 and the spinner shows the second name.
                // When the id is absent, including a null buildingid1 turned into "null",
                // getPosition returns -1.
                int spinnerPosition = buildingadapterid.getPosition(String.valueOf(buildingid1));
                Log.e("parsedistrict: ",String.valueOf(spinnerPosition));
                spinnerbuilding.setSelection(spinnerPosition);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
