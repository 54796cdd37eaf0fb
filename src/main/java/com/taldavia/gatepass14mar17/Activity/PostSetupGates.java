/*
 * Creates or updates a gate. The screen loads the account's buildings into a spinner, takes a gate
 * type and a name from the user, and posts them to the SetupGates endpoint. onCreate reads the
 * account ID from preferences, starts the building request and prefills fields from intent extras
 * when editing. parsestate fills two index-aligned lists as the building list arrives, names for
 * display and IDs for the request. The spinner listeners keep spinnerstr and buildingid in step
 * with the selections, Save validates the input and calls PostGateSetup, and parseLogincall
 * handles the reply and dismisses the progress dialog shown on Save.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostSetupGates extends AppCompatActivity {

    EditText gatename;
    Spinner gatetypespinner;
    Spinner buildingname;
    Button save;
    Utils utils;
    ProgressDialog pdialog = null;
    List<String> gatetypelist;
    /**
     * Text of the selected gate type, set by the type spinner's listener and sent as GateType; it
     * can hold the placeholder "GateType", which Save rejects.
     */
    String spinnerstr;
    List<String> Buildinglist;
    ArrayAdapter<String> buildingadaptername;
    String accountid,gatenamestr,gatetypestr,buildingstr;

    //id and name
    List<String> id_building;
    /**
     * Building names shown in the spinner; position i here matches position i in id_building,
     * which is how a selected name maps to its ID.
     */
    List<String> name_building;
    ArrayAdapter<String> buildingadapterid;

    /**
     * ID of the selected building, read from the ID adapter at the spinner's position; it stays
     * null until the list has loaded and a selection event fires.
     */
    String buildingid;

    //for update
    String Idupdate,BuildingName,GateType,GateName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_setup_gates);
        utils=new Utils(this);
        gatetypespinner = (Spinner)findViewById(R.id.gate_spinner);
        setTitle("Setup Gates");
        buildingname=(Spinner)findViewById(R.id.gatee_spinner);
        gatename=(EditText)findViewById(R.id.edtgatename);
        save=(Button)findViewById(R.id.gatesavbutton);

        //utils
        utils=new Utils(this);
        pdialog= new ProgressDialog(this);

        // Read from the AccountID preferences file; if nothing was stored it is null, and string
        // concatenation then puts the text "null" into the building query.
        SharedPreferences prefs = getSharedPreferences("AccountID", MODE_PRIVATE);
        accountid = prefs.getString("AccountID", null);
        Log.e("Acc Id :  ", "onCreate: "+accountid );

        // Index 0 is a placeholder that Save rejects; indices 1 to 3 are the values sent as
        // GateType, and the edit prefill below selects by these positions.
        String[] items = new String[]{"GateType","Entry","Exit","Entry and Exit"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>( this,android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        gatetypespinner.setAdapter(adapter);
        // Starts the asynchronous building fetch; the spinner is still empty here, so the
        // edit-mode building selection is done later in parsestate.
        BuildingnameDropdown();
        gatetypespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {


                spinnerstr=parent.getItemAtPosition(pos).toString();



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //For Update
        Intent intent2= getIntent();
        // Edit mode: the caller passes the gate's current values as extras; without the ID extra
        // the save sends an empty ID.
        if (intent2.getStringExtra("ID")!=null)
        {
            Idupdate=intent2.getStringExtra("ID");
        }
        if (intent2.getStringExtra("BuildingName")!=null)
         {
                BuildingName = intent2.getStringExtra("BuildingName");
             Log.e("Building Name : ", "onCreate: "+BuildingName );
        }

        if (intent2.getStringExtra("GateName")!=null)
        {
            GateName=intent2.getStringExtra("GateName");
            gatename.setText(GateName);
            Log.e("Gate Name : ", "onCreate: "+GateName );

        }

        if (intent2.getStringExtra("GateType")!=null)
        {
            GateType=intent2.getStringExtra("GateType");
            // Maps the stored type to a spinner position, e.g. "Entry and Exit" selects 3; any
            // other value than the two tested, "Exit" included, selects 2.
            if (GateType.equals("Entry"))
            {
                gatetypespinner.setSelection(1);
            }
            else if (GateType.equals("Entry and Exit"))
            {
                gatetypespinner.setSelection(3);
            }
            else {
                gatetypespinner.setSelection(2);
            }
            Log.e("Gate Type : ", "onCreate: "+GateType );
        }




        buildingname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // The ID adapter parallels the name adapter shown in this spinner, so the same
                // position yields the chosen building's ID.
                buildingid = buildingadapterid.getItem(pos);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


         save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first failing check is reported, and the progress dialog opens only
                // when all three pass, leaving its dismissal to parseLogincall or the error
                // listener.
                if(buildingname.getSelectedItem()==null || buildingname.getSelectedItem().equals("Select Building")){
                    Toast.makeText(PostSetupGates.this, "Please Select Building", Toast.LENGTH_SHORT).show();
                }else if(gatetypespinner.getSelectedItem().equals("GateType")){
                    Toast.makeText(PostSetupGates.this, "Please Select Gatetype", Toast.LENGTH_SHORT).show();
                }else if(gatename.getText().toString().equals("")){
                    Toast.makeText(PostSetupGates.this, "Please enter Gatename", Toast.LENGTH_SHORT).show();
                }else {
                    pdialog = ProgressDialog.show(PostSetupGates.this, "", "Please wait...", true);
                    PostGateSetup();
                }
                }


        });

    }

    //building setup

    public void BuildingnameDropdown()
    {
        // Recreated on each call so a repeat fetch starts from empty lists instead of appending to
        // the old entries.
        id_building=new ArrayList<>();
        name_building=new ArrayList<>();
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER+"api/GetBuildingctrl?AccountID="+accountid,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("droppdwnnnn", response);
                        // Volley delivers responses on the main thread, so parsing can set the
                        // spinner adapter directly.
                        parsestate(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(PostSetupGates.this, "Please try again", Toast.LENGTH_LONG).show();

            }
        }) {
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    public void parsestate(String response)
    {

        try {

            // Expects a JSON array of objects with BuildingName and BuildingID; a missing key
            // throws JSONException, which is only logged, and the entries added before it remain.
            JSONArray jsonarry=new JSONArray(response);
            for(int i = 0 ; i < jsonarry.length() ; i++){
                JSONObject jobj = jsonarry.getJSONObject(i);

                name_building.add(jobj.getString("BuildingName"));
                id_building.add(jobj.getString("BuildingID"));


                // Both adapters are rebuilt on each pass over the lists filled so far; with three
                // buildings there are three rebuilds, the last holding all three.
                buildingadapterid = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, id_building);
                buildingadaptername = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, name_building);

                buildingname.setAdapter(buildingadaptername);

                //for update
                if (BuildingName!=null)
                {

                    String compareValue = String.valueOf(BuildingName);
                    // The BuildingName extra is looked up in the ID adapter, so it selects an
                    // entry only when its text equals a BuildingID; getPosition returns -1 when
                    // nothing matches.
                    int spinnerPosition = buildingadapterid.getPosition(compareValue);
                    Log.e("parsedistrict: ", String.valueOf(spinnerPosition));
                    buildingname.setSelection(spinnerPosition);
                }
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void PostGateSetup()
    {
        // Trimmed only for sending; Save's empty check ran on the raw text, so a name of only
        // spaces goes out as an empty string.
        gatenamestr=gatename.getText().toString().trim();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER+"api/SetupGates",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parseLogincall(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                pdialog.dismiss();
                Toast.makeText(PostSetupGates.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the form body, so the fields are read at send
                // time.
                Map<String, String> params = new HashMap<String, String>();


                params.put("AccountID", accountid);
                params.put("GateType", spinnerstr);
                // An empty buildingid leaves BuildingID out of the form; apart from the toast, the
                // request is still sent.
                if (buildingid.equals(""))
                {
                    Toast.makeText(PostSetupGates.this, "Please select building", Toast.LENGTH_SHORT).show();
                }
                else {
                    params.put("BuildingID", buildingid);
                }
                params.put("GateName", gatenamestr);
                // An empty ID is sent when no ID extra was given; storing "" in Idupdate makes
                // later saves from this screen send the same.
                if (Idupdate==null)
                {
                    Idupdate="";
                    params.put("ID",Idupdate);
                }
                else {
                    params.put("ID",Idupdate);
                }
                System.out.println("Bname"+buildingstr);


                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    public void parseLogincall(String response) {

        // Dismissed first so the dialog closes whatever the reply holds; the later isShowing
        // checks then find it already closed.
        pdialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String Code = jsonObject.getString("code");
            String message = jsonObject.getString("message");

            // code is read as text, so "1" and "0" are matched as strings; any other code is only
            // logged.
            if (Code.equals("1")) {

                if (pdialog.isShowing())
                    pdialog.dismiss();

                // A successful reply still shows the building prompt instead of the confirmation
                // when the chosen building ID is "0".
                if (buildingid.equals("0")){
                    Toast.makeText(this, "Please select Building", Toast.LENGTH_SHORT).show();
                }else {
                    Intent i = new Intent(PostSetupGates.this, NewAlertDialog.class);
                    i.putExtra("text", "Gate Created Successfully");
                    i.putExtra("type", "Gates");
                    startActivity(i);
                }

            }
            Log.e("Code : ", Code);
            Log.e("Code : ", message);
            if (Code.equalsIgnoreCase("0")) {
                // Code "0" shows the server's own message through the Utils toast helper.
                utils.setToast(PostSetupGates.this, message);

                if (pdialog.isShowing())
                    pdialog.dismiss();

            }

        } catch (JSONException e) {
            if (pdialog.isShowing())
                pdialog.dismiss();
            e.printStackTrace();
        }


    }
}
