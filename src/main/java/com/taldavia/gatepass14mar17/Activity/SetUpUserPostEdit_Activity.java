/*
 * Edits an existing user: onCreate fills the name, email, mobile and password fields from Intent
 * extras and sets up the role spinner, and a button click runs submitForm, which validates the
 * form and calls Edit to POST it to api/PostUser. When extra "aa" is "1", the spinner holds a
 * single local "owner" entry with role ID "1". Otherwise AccountSetup_GET_DropDown loads role
 * names and IDs from api/RoleNamectrl into two parallel lists, and parseLogincall_get preselects
 * the user's current role. The spinner listener keeps spinnerdata in step with the selection, and
 * parseLogincall acts on the post's result code.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetUpUserPostEdit_Activity extends AppCompatActivity {
    EditText nameedit,phoneedit,emailedit,passwordedit;
    Spinner spinneredit;
    Button buttonedit;
    /**
     * spinnerdata holds the text sent as RoleID, id11 is the edited user's ID from the "id" extra
     * and is sent back as ID, and aa is the role ID text from the "aa" extra.
     */
    String ACCOUNTID,id11,name,email,mob,pass,aa,des,spinnerdata,ID;
    /**
     * username and usernameid are filled in step, so index i in one matches index i in the other;
     * the spinner shows names, while the ID list serves only lookups.
     */
    List<String> username;
    List<String> usernameid;
    String Tag="EDIT";
    Utils utils;
    ProgressDialog pdialog;
    ArrayAdapter <String> dropdownget_adapter,dropdownget_adapterid,dropdownget_adapter1;
    Long usertype;
    int Hold;
    CheckBox showpass;
    String idspinner;
    String[] items;
    String item;


    private AwesomeValidation awesomeValidation;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils =new Utils(this);
        setContentView(R.layout.activity_set_up_user_post_edit);
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        SharedPreferences pref = getSharedPreferences("sharedPrefName", MODE_PRIVATE);
        ID = pref.getString("enddate", null);
        SharedPreferences prefaccountid = getSharedPreferences("AccountID", MODE_PRIVATE);
        // ACCOUNTID is sent as the AccountID parameter on every edit post; it is null if the
        // preference was never stored.
        ACCOUNTID = prefaccountid.getString("AccountID", null);




        Intent id=getIntent();
        id11=id.getStringExtra("id");
         des=id.getStringExtra("d");
        name=id.getStringExtra("n");
        email=id.getStringExtra("e");
        mob=id.getStringExtra("m");
        pass=id.getStringExtra("p");
        // The extra must be numeric text, or parseLong throws NumberFormatException and onCreate
        // fails; when it is absent, aa and usertype stay null and the role list comes from the
        // server.
        if (id.getStringExtra("aa")!=null){
        aa=id.getStringExtra("aa");
            usertype = Long.parseLong(aa);
        }
        items=new String[]{"owner"};

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Setting ActionBar title
            actionBar.setTitle("Setup Users");
        }




        showpass=(CheckBox)findViewById(R.id.cbShowPwduseredt);
        spinneredit=(Spinner)findViewById(R.id.spinner_type_edt);
        nameedit=(EditText)findViewById(R.id.edtName_user_edt);
        nameedit.setText(name);
        emailedit=(EditText)findViewById(R.id.edtemailid_user_edt);
        emailedit.setText(email);
        phoneedit=(EditText)findViewById(R.id.edtmobno_user_edt);
        phoneedit.setText(mob);
        buttonedit=(Button)findViewById(R.id.btnedit);
        passwordedit=(EditText)findViewById(R.id.edtpasswrd_user_edit);
        passwordedit.setText(pass);

        // The mobile number must be exactly ten digits starting with 7, 8 or 9: "9876543210"
        // passes, while "5876543210" and "987654321" fail when submitForm calls validate().
        awesomeValidation.addValidation(this, R.id.edtmobno_user_edt, "^[7-9][0-9]{9}$", R.string.mobileerror);

        username = new ArrayList<String>();
        usernameid=new ArrayList<String>();

        // Each adapter wraps its list, so entries that parseLogincall_get adds to username and
        // usernameid later show up through these adapters.
        dropdownget_adapter =new ArrayAdapter <String>(this, android.R.layout.simple_spinner_dropdown_item, username);
        dropdownget_adapter1 =new ArrayAdapter <String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        dropdownget_adapterid =new ArrayAdapter <String>(this, android.R.layout.simple_spinner_dropdown_item, usernameid);





        showpass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(!b) {
                    // hide password
                    passwordedit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // show password
                    passwordedit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        // For the owner, the spinner offers only "owner", and spinnerdata is preset to "1", so
        // RoleID is "1" even before any selection event.
        if ("1".equals(aa)){
            dropdownget_adapter1 =new ArrayAdapter <String>(this, android.R.layout.simple_spinner_dropdown_item, items);
            spinneredit.setAdapter(dropdownget_adapter1);
            spinnerdata="1";
        }
        else{
            AccountSetup_GET_DropDown();
        }

        spinneredit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // item keeps the label for the button check; only a server role named exactly
                // "Owner", with a capital O, triggers the warning, because the local entry is
                // lowercase "owner".
                item = parent.getItemAtPosition(i).toString();
                if (item.equals("Owner")){
                    Toast.makeText(SetUpUserPostEdit_Activity.this, "Owner is Already Availble,Please choose Other User..", Toast.LENGTH_LONG).show();
                }
                // The lowercase local entry maps to role ID "1"; any other label takes the ID at
                // the same position, e.g. position 2 with IDs ["2","3","4"] gives "4".
                if( spinneredit.getSelectedItem().equals("owner")){


                    spinnerdata="1";

                }
                else {
                    spinnerdata=dropdownget_adapterid.getItem(i);


                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        buttonedit.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // Submission is refused while the chosen label is "Owner", so an edited user
                // cannot be given the server's Owner role.
                if ("Owner".equals(item)) {
                    Toast.makeText(SetUpUserPostEdit_Activity.this, "Owner is Already Availble,Please choose Other User..", Toast.LENGTH_LONG).show();
                } else {
                    submitForm();
                }
            }
        });


    }

    /**
     * Checks run in order: regex validation, password length, role choice; the progress dialog is
     * shown and Edit is called only when all three pass.
     */
    private void submitForm() {
        if (awesomeValidation.validate()) {

            // A four-character password such as "abcd" is rejected; five or more characters pass.
            if (passwordedit.getText().toString().length()==0|| passwordedit.getText().toString().length()<5){
                passwordedit.setError("minimum 5 characters required");

            }
            else {
                // A null selection occurs when the role list has not arrived or came back empty.
                if (spinneredit.getSelectedItem() == null || spinneredit.getSelectedItem().equals("Select User Type")) {
                    Toast.makeText(this, "Please select Usertype", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays up until parseLogincall handles response code "1", "0" or
                    // "2", or the request fails.
                    pdialog = ProgressDialog.show(SetUpUserPostEdit_Activity.this, "", "Loading...", true);

                    Edit();
                }
            }
        }
    }

    /**
     * Builds a Volley POST whose form body comes from getParams, which Volley calls when it builds
     * the request body, so the values read are those present at that time.
     */
    public void Edit(){
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER+"api/PostUser" ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse",response);
                        parseLogincall(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, the dialog opened in submitForm is closed
                        // and the user can press the button again.
                        if (null != error) {
                            if (pdialog.isShowing())
                            { pdialog.dismiss();}
                            Toast.makeText(SetUpUserPostEdit_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameter = new HashMap<String, String>();
                parameter.put("AccountID", ACCOUNTID);
                parameter.put("RoleID",String.valueOf(spinnerdata));
                // An empty field or the literal text "null" in any letter case, such as "NULL", is
                // sent as an empty string; Name below follows the same rule.
                if (emailedit.getText().toString().equalsIgnoreCase("")|| emailedit.getText().toString().equalsIgnoreCase("null")) {
                    parameter.put("Email", "");
                }
                else {
                    parameter.put("Email", emailedit.getText().toString());}

                if (nameedit.getText().toString().equalsIgnoreCase("")|| nameedit.getText().toString().equalsIgnoreCase("null")) {
                    parameter.put("Name", "");
                }
                else{ parameter.put("Name",nameedit.getText().toString()); }

                // Mobile and Password go exactly as typed; both already passed the checks in
                // submitForm.
                parameter.put("Mobile",phoneedit.getText().toString());
                parameter.put("Password",passwordedit.getText().toString());
                // ID names the existing user; the create screen sends an empty ID to the same
                // endpoint.
                parameter.put("ID",id11);
                // log the parameters without the password
                Map<String, String> logged = new HashMap<String, String>(parameter);
                logged.remove("Password");
                Log.e("User Params ", "getParams: "+logged);

                return parameter;
            }

        };
        // A new RequestQueue is created on each call; Volley delivers the callbacks above on the
        // main thread.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }


    /**
     * Reads "code" from the JSON reply. "message" must also exist, because getString throws when a
     * key is missing, and that skips all handling. Code "1" means success and returns to the user
     * list, "0" means failure, and "2" means the mobile number is already taken.
     */
    public void parseLogincall(String response){

        try {
            JSONObject jObject = new JSONObject(response);
            String code=jObject.getString("code");
            jObject.getString("message");
            Log.e(Tag,code);

            if (code.equalsIgnoreCase("1"))
            {
                Toast.makeText(this, "Edited SuccessFully", Toast.LENGTH_SHORT).show();
                if (pdialog.isShowing())
                { pdialog.dismiss();}

                // This activity is not finished here, so it stays below the user list in the back
                // stack.
                Intent intent= new Intent (this,SetUpUserGet_Activity.class);
                startActivity(intent);

            }


            if (code.equalsIgnoreCase("0"))

            {

                Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
                if (pdialog.isShowing())
                { pdialog.dismiss();}
            }
              if(code.equalsIgnoreCase("2"))
              {
                  if (pdialog.isShowing())
                  { pdialog.dismiss();}
                  Toast.makeText(this, "Number Already Exist,Try with other Number ", Toast.LENGTH_LONG).show();
              }

        } catch (Exception e) {}}

    /**
     * Expects a JSON array of objects with RoleID and RoleName; on error only a toast appears, and
     * the spinner stays empty, so submitForm later reports that no user type is selected.
     */
    public void AccountSetup_GET_DropDown() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,utils.BASE_URL_SERVER+ "api/RoleNamectrl" ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("dropdownvalues ++++",response);
                        parseLogincall_get(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (null!=error){
                            Toast.makeText(SetUpUserPostEdit_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);


    }

    /**
     * Appends each role's name and ID in step, rebinds the spinner, then selects the current role:
     * with aa "3" and IDs ["2","3"], getPosition("3") returns 1, and the second name is selected.
     */
    public void parseLogincall_get(String response){

            try {
                JSONArray jsonArray =new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    idspinner= jsonObject.getString("RoleID");
                    username.add(jsonObject.getString("RoleName"));
                    usernameid.add(jsonObject.getString("RoleID"));
                    spinneredit.setAdapter(dropdownget_adapter);

                    if (aa != null) usertype = Long.parseLong(aa);

                    // String.valueOf turns usertype back into text so it can match the String IDs
                    // held by the adapter.
                    int index = dropdownget_adapterid.getPosition(String.valueOf(usertype));
                    spinneredit.setSelection(index);


                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    @Override
    public void onBackPressed() {
        // Back opens SetUpUserGet_Activity before super.onBackPressed closes this screen.
        Intent i=new Intent(this,SetUpUserGet_Activity.class);
        startActivity(i);
        super.onBackPressed();
    }
}
