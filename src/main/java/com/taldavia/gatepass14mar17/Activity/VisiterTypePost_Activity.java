/*
 * Collects a visitor type name and a description, checks both against a letters-and-spaces
 * pattern, and posts them with stored ID and account values to the server's SetupVisitorType
 * endpoint through Volley. onCreate wires the button: a click copies the field text into
 * spinnerdata and visitordescr and checks connectivity. submitForm then validates, and
 * AccountSetup sends the request. The reply is kept in WebResp and read by parseLogincall, which
 * opens VisiterTypeGet_Activity when the message is "Successful". The back key opens that same
 * screen.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisiterTypePost_Activity extends AppCompatActivity {
    EditText editText_visiternew, ed2, ed1;
    Button b1,btn;
    View myview;
    String WebResp ;
    String id1;
    String spinnerdata,visitordescr,ID,ACCOUNTID;
    ArrayAdapter<String> dropdownget_adapter;
    List<String> categories1;
    private AwesomeValidation awesomeValidation;

    String accountid = "1";
    String visitortype;
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visiter_type_post);
        awesomeValidation= new AwesomeValidation(ValidationStyle.BASIC);
        SharedPreferences settings = getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE);
        // ID is read from the "enddate" key of the "sharedPrefName" store, so it is null when that
        // key was never written, and it is sent as it is.
        ID = settings.getString("enddate", null);


        SharedPreferences AccountSetttings = getSharedPreferences("AccountID", Context.MODE_PRIVATE);
        ACCOUNTID = AccountSetttings.getString("AccountID", null);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Visitor Type");
        }

        btn = findViewById(R.id.visitertype_click);

        utils = new Utils(this);

        ed2=(EditText)findViewById(R.id.visotordescr_et11);
        editText_visiternew =(EditText)findViewById(R.id.edittext_vistr_new);


        // The pattern wants one or more letters or spaces, at most one dot, then more letters or
        // spaces: "Guest" and "Dr. Who" match, while "Vendor1" fails because digits are not
        // allowed.
        awesomeValidation.addValidation(this, R.id.edittext_vistr_new, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.visi);
        awesomeValidation.addValidation(this, R.id.visotordescr_et11, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.desr);

        categories1 = new ArrayList<>();

        dropdownget_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
        dropdownget_adapter.setDropDownViewResource(android.R.layout.simple_expandable_list_item_1);


        btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only the description is trimmed, so spaces around the name are sent as typed.
                spinnerdata =editText_visiternew.getText().toString();
                visitordescr =ed2.getText().toString().trim();

                // Without a network only a toast is shown and nothing is validated or sent.
                if (utils.isNetworkAvailable()) {
                    submitForm();
                }else {
                    Toast.makeText(getApplicationContext(),"No Internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void submitForm() {
        // The request goes out only when both fields match their patterns.
        if (awesomeValidation.validate()){
            AccountSetup();
        }
    }

    public void AccountSetup(){
        // getParams below supplies the form fields, read at send time from the values the click
        // stored.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/SetupVisitorType",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The reply is kept in WebResp because parseLogincall reads that field.
                        WebResp =response.toString();
                        Log.e("Webrespone+++", WebResp);
                        parseLogincall(WebResp);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or server error shows a toast only, and the user must press
                        // the button again.
                        Toast.makeText(VisiterTypePost_Activity.this, "Please try again", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The map keys are the field names the server receives, including the key
                // "Visitortype1" for the name.
                params.put("ID",ID);
                params.put("AccountID",ACCOUNTID);
                params.put("Visitortype1",spinnerdata);
                params.put("Description",visitordescr);
                return params;
            }
        };
        // Add the request to the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);

    }

    public void parseLogincall(String response){
        try {
            // WebResp was set by onResponse just before this call, so it holds the same text as
            // response.
            JSONObject jsonObjects = new JSONObject(WebResp);
            // getString throws JSONException when "message" is absent; the catch below swallows
            // it, so neither the new screen nor the toast appears.
            String msg = jsonObjects.getString("message");
            // The match is exact and case-sensitive, so "successful" counts as a failure.
            if (msg.equals("Successful")){
                Intent intent = new Intent(getApplicationContext(), VisiterTypeGet_Activity.class);
                startActivity(intent);
            } else{
                Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // super is not called, so this screen is not finished and stays under the list screen it
        // opens.
        Intent SettingsIntent = new Intent(this, VisiterTypeGet_Activity.class);
        startActivity(SettingsIntent);
    }
}
