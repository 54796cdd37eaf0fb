/*
 * Edit form for an existing visitor type. The record's id comes from the "enddate" intent extra,
 * and the visitor-type and description texts come from the "visitortype" and "des" extras. The
 * account ID comes from shared preferences. On a button press, the network check and then
 * validation of both fields gate Edit, which posts AccountID, Visitortype1, Description and ID to
 * api/SetupVisitorType. parseLogincall reads lowercase "code" and "message" from the JSON reply:
 * code "1" toasts and opens the visitor-type list, and code "0" only toasts.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

public class VisiterTypePostEdit_Activity extends AppCompatActivity {
    Spinner spinner;
    EditText editText, editTextdes;
    List<String> category;
    ArrayAdapter<String> dropdown_adapter;
    /**
     * id (lowercase) comes from the intent and is what gets posted as ID. ID (uppercase) is read
     * separately from shared preferences.
     */
    String idspinner, id, des, ACCOUNTID, ID;
    Button button;
    String Tag = "Edit";
    Utils utils;
    private AwesomeValidation awesomeValidation;
    int spinnerdata;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visiter_type_post_edit);
        awesomeValidation=new AwesomeValidation(ValidationStyle.BASIC);
        SharedPreferences sp = getSharedPreferences("sharedPrefName", MODE_PRIVATE);
        // Read from the "sharedPrefName" preferences file under the key "enddate", and null if
        // that key was never saved.
        ID = sp.getString("enddate", null);
        SharedPreferences sp1 = getSharedPreferences("AccountID", MODE_PRIVATE);
        ACCOUNTID = sp1.getString("AccountID", null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Visitor Type");
        }
        // This is the record identifier posted as "ID" in Edit.
        id = getIntent().getStringExtra("enddate");
        des = getIntent().getStringExtra("des");
        editTextdes = (EditText) findViewById(R.id.et);
        editText = findViewById(R.id.edittext_visiter_edit);
        editText.setText(getIntent().getStringExtra("visitortype"));
        editTextdes.setText(des);
        utils = new Utils(this);
        // Same pattern as the other forms: letters or whitespace, at most one period, then letters
        // or whitespace. For example, "Day Visitor" passes and "Visitor2" fails.
        awesomeValidation.addValidation(this, R.id.edittext_visiter_edit, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.visi);
        awesomeValidation.addValidation(this, R.id.et, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.desr);
        Log.e("onCreate: ",id );

        category = new ArrayList<String>();


        dropdown_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, category);
        dropdown_adapter.setDropDownViewResource(android.R.layout.simple_expandable_list_item_1);

        button = findViewById(R.id.b1);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check runs before validation, so when offline no field errors are
                // shown, only the "No Internet" toast.
                if (utils.isNetworkAvailable()) {
                    submitForm();

                } else {
                    Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void submitForm() {
        if (awesomeValidation.validate()) {
            Edit();

        }

    }

    /**
     * Builds the POST request and queues it on a newly created request queue.
     */
    public void Edit() {

        StringRequest stringRequest =
                new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/SetupVisitorType",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("onResponse",response.toString());
                                // The reply is parsed first, and then the raw response text is
                                // also shown as a long toast.
                                parseLogincall(response.toString());
                              Toast.makeText(VisiterTypePostEdit_Activity.this, response, Toast.LENGTH_LONG).show();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(VisiterTypePostEdit_Activity.this, "Please try again", Toast.LENGTH_LONG).show();
                                // Showing error message if something goes wrong.
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {

                        // The field texts are read untrimmed, at the moment Volley builds the
                        // body, so edits made after pressing the button but before dispatch are
                        // included.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("AccountID", ACCOUNTID);
                        params.put("Visitortype1", editText.getText().toString());
                        params.put("Description", editTextdes.getText().toString());
                        params.put("ID", id);
                        return params;
                    }

                };


        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);
    }

    /**
     * Unlike the role form, this reply uses the lowercase keys "code" and "message"; if either is
     * missing, the JSONException is only printed. Codes are compared ignoring case, and any code
     * other than "1" or "0" is only logged.
     */
    public void parseLogincall(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            String Code = jsonObject.getString("code");
            String message = jsonObject.getString("message");
            Log.e(Tag, Code.toString());
            if (Code.equalsIgnoreCase("1"))

            {
                utils.setToast(this, message);
              // On success the list screen is started on top of this form, which is not finished.
              Intent intent=new Intent(VisiterTypePostEdit_Activity.this,VisiterTypeGet_Activity.class);
              startActivity(intent);
            }
            if(Code.equalsIgnoreCase("0"))
            {
                utils.setToast(this, message);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
