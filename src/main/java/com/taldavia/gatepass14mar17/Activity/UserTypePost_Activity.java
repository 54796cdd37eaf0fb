/*
 * Form that creates a new role or updates an existing one. Optional intent extras ID, RoleName and
 * Description prefill the two fields and mark the request as an edit. The button validates both
 * fields against a letters-and-spaces pattern, and AccountSetup then posts RoleName, Description
 * and RoleID to api/RoleMasterctrl. parseLogincall reads Code and Message from the JSON reply.
 * Code "1" clears the cached strings, and code "0" toasts the message and opens the role list.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTypePost_Activity extends AppCompatActivity  {
    View myview;
    EditText ed1, ed2;
    /**
     * A null Idupdate means a new role. A value from the ID extra means an edit of that role.
     */
    String usertype, userdescr,Idupdate;
    Utils utils;
    Button btn;
    String accountid = "1";
    ProgressDialog progressDialog = null;
    AwesomeValidation awesomeValidation;
    String WebResp;


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        utils = new Utils(UserTypePost_Activity.this);
        setContentView(R.layout.activity_user_type_post_);

        Intent intent = getIntent();
        // When an extra is absent the field stays null, and setText(null) shows an empty field.
        if (intent.getStringExtra("ID") != null) {
            Idupdate = intent.getStringExtra("ID");
        }
        if (intent.getStringExtra("RoleName") != null) {
            usertype = intent.getStringExtra("RoleName");

        }
        if (intent.getStringExtra("Description") != null) {
            userdescr = intent.getStringExtra("Description");

        }


        ed1 = (EditText) findViewById(R.id.usertype_et12);
        ed1.setText(usertype);
        ed2 = (EditText) findViewById(R.id.userdescr_et11);
        ed2.setText(userdescr);
        btn = (Button) findViewById(R.id.usertype_click);

        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // The pattern needs at least one letter or whitespace character, then at most one period,
        // then any letters or whitespace. "Sr. Guard" passes, while "Guard1", "A.B.C" and an empty
        // field fail.
        awesomeValidation.addValidation(UserTypePost_Activity.this, R.id.usertype_et12, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.usertype);
        awesomeValidation.addValidation(UserTypePost_Activity.this, R.id.userdescr_et11, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.desr);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate() marks every failing field and returns false if any field fails, so no
                // request is sent.
                if (awesomeValidation.validate()) {
                    utils = new Utils(UserTypePost_Activity.this);
                    AccountSetup();


                }

            }
        });
    }


    private void AccountSetup() {
        // The trimmed texts are copied into fields because getParams reads usertype and userdescr
        // later, when Volley builds the request body.
        progressDialog = ProgressDialog.show(this, "", "Please wait...", true);
        usertype = ed1.getText().toString().trim();
        userdescr = ed2.getText().toString().trim();
        StringRequest stringRequest =
                new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/RoleMasterctrl",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                WebResp = response;
                                Log.e("Webrespone+++", WebResp);
                                // The reply must be a JSON object with Code and Message keys;
                                // otherwise parsing only prints the exception.
                                parseLogincall(WebResp);

                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    parseLogincall(response);
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The toast appears only if the dialog is still showing.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("RoleName", usertype);
                        params.put("Description", userdescr);

                        // A new role sends an empty RoleID. Idupdate is also set to "", so a later
                        // call takes the else branch and still sends "".
                        if (Idupdate == null) {
                            Idupdate = "";
                            params.put("RoleID", "");
                        }else
                        {
                            params.put("RoleID",Idupdate);
                        }


                        return params;
                    }

                };

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);

    }

    /**
     * Only codes "1" and "0" are handled; any other code is just logged. Code "1" clears the
     * cached strings, but the text fields keep what was typed.
     */
    public void parseLogincall(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String Code = jsonObject.getString("Code");
            String Message = jsonObject.getString("Message");

            if (Code.equals("1")) {
                progressDialog.dismiss();
                usertype = "";
                userdescr = "";
            }
            Log.e("Code : ", Code);
            Log.e("Code : ", Message);
            if (Code.equals("0")) {
                // On code "0" the server message is toasted and the role list is started on top of
                // this form.
                utils.setToast(UserTypePost_Activity.this, Message);
                progressDialog.dismiss();
                Intent intent = new Intent(UserTypePost_Activity.this, UserTypeGet_Activity.class);
                startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
