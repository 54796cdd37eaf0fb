/*
 * Form that creates a daily visitor entry or, when started with an "id" extra, edits an existing
 * one. onCreate fills the fields from intent extras and then fetches the ID types and the vehicle
 * types. Each response fills a spinner through a pair of parallel label and ID lists. Taking the
 * visitor photo uploads it at once, and the path and name the server returns are kept in fields.
 * The submit checks and the entry request later read those fields. Submit validates the form,
 * posts the fields, the stored image data and the spinner IDs, and on success opens
 * NewAlertDialog.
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
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class PostDailyVisitorActivity extends AppCompatActivity {

    CardView cardViewclick, cardViewcollapse;
    Button plusclick;
    TextView textViewplus;
    /**
     * pd covers the photo upload and pdialog covers the entry post, so each request's callbacks
     * dismiss only their own dialog.
     */
    ProgressDialog pd = null, pdialog;
    EditText name, email, mob, add, idno,vehicleno,visitpurpose;
    AwesomeValidation awesomeValidation;
    Button submit;
    Spinner visitortype2sp,vehicaltype;
    Utils utils;
    /**
     * accountid comes from shared preferences and is null when never stored. Idupdate is the
     * edited entry's ID, or null for a new entry.
     */
    String accountid, Idupdate;
    /**
     * Snapshot of the form taken just before a request. idtypestr and vehicletypestrr hold the
     * spinner IDs, not the labels shown.
     */
    String vehicletypestrr,vehiclenumberstr, namestr, emailstr, mobileno, address,idtypestr ,idnumber,visitpurposestr;
    JSONObject obj;
    Intent intent;
    /**
     * Copies of the intent extras. idtype and vehicletype are labels kept until the spinner lists
     * arrive, so the matching position can then be selected.
     */
    String vismob, visname, stremail, addressstr, idnostr, vehiclenostr,vehicletype, idtype;
    StringRequest stringRequest;
    DialogFragment fragment;
    ImageView imageshowvisitor, idpic, visitorpic, imageShowid;
    TextView Path, tvpathidpic, tvpathvisitorpic;
    /**
     * Latest camera thumbnail, for either the visitor photo or the ID photo.
     */
    Bitmap photo;

    /**
     * Base64 JPEG of the latest visitor photo, read by UploadImage's request parameters.
     */
    String encodedImage;
    byte[] byteArray;
    /**
     * Set only by parseLogincall1 from an upload response, so both stay null until an upload
     * answers.
     */
    String imagepath,imagename;
    /**
     * visitorlist and visitorlistid are parallel: index i holds the label and the ID of the same
     * ID type.
     */
    List<String> visitorlist;
    List<String> visitorlistid;
    /**
     * adapeter shows labels for whichever spinner was filled last. adapeter1d and adapeter1 hold
     * the ID lists and are read by the selection listeners at the chosen position.
     */
    ArrayAdapter<String> adapeter, adapeter1, adapeter1d;
    /**
     * Parallel label and ID lists for vehicle types, filled by parsevisitor.
     */
    List<String> visitorvehicaltype;
    List<String> visitorvehicaltypeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_daily_visitor);

        utils = new Utils(PostDailyVisitorActivity.this);
        name = (EditText) findViewById(R.id.ename);
        email = (EditText) findViewById(R.id.email);
        mob = (EditText) findViewById(R.id.enumber);
        add = (EditText) findViewById(R.id.eaddress);
        idno = (EditText) findViewById(R.id.idnum);
        // The ID number field stays hidden until an ID type whose ID is not "0" is selected.
        idno.setVisibility(View.GONE);
        vehicaltype = (Spinner) findViewById(R.id.vehicaltype);
        vehicleno = (EditText) findViewById(R.id.evehiclenum);
        // The vehicle number field stays hidden until a vehicle type whose ID is not "0" is
        // selected.
        vehicleno.setVisibility(View.GONE);
        visitpurpose = (EditText) findViewById(R.id.evisitorpurpose);
        setTitle("Setup Daily Visitor");
        visitortype2sp = (Spinner) findViewById(R.id.idtype);
        // The account ID saved in preferences is sent with every entry as AccountID.
        SharedPreferences sh = getSharedPreferences("AccountID", MODE_PRIVATE);
        accountid = sh.getString("AccountID", null);
        imageShowid = (ImageView) findViewById(R.id.imageShowidpic);

        idpic = (ImageView) findViewById(R.id.idvisitorpic);
        visitorpic = (ImageView) findViewById(R.id.visitorpic);
        tvpathidpic = (TextView) findViewById(R.id.tvidpic);
        tvpathvisitorpic = (TextView) findViewById(R.id.tvvistorpic);

        visitorlist = new ArrayList<String>();
        visitorlistid = new ArrayList<String>();
        visitorvehicaltype = new ArrayList<String>();
        visitorvehicaltypeid = new ArrayList<String>();

        visitortype2sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // The ID of the selected type; "0" is the placeholder entry
                idtypestr = adapeter1d.getItem(i);


                // The label spinner's position indexes the ID list. For example, with IDs
                // ["0","3"], choosing position 1 reads "3" and shows the ID number field.
                if (idtypestr.equals("0"))
                {
                    idno.setVisibility(View.GONE);
                }
                else
                {
                    idno.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        intent = getIntent();

        // An "id" extra puts the form in edit mode. The photo check on submit is skipped and this
        // ID is posted so the entry is updated.
        if ((intent.getStringExtra("id") != null)){
            Idupdate = intent.getStringExtra("id");
        }

        if ((intent.getStringExtra("vname") != null)) {
            visname = intent.getStringExtra("vname");
            name.setText(visname);
            Log.e("vis name : ", "onCreate: " + visname);
        }
        if ((intent.getStringExtra("vmob") != null)) {
            vismob = intent.getStringExtra("vmob");
            mob.setText(vismob);
            Log.e("mobileno : ", "onCreate: " + vismob);
        }
        if ((intent.getStringExtra("email") != null)) {
            stremail = intent.getStringExtra("email");
            email.setText(stremail);
        }
        if ((intent.getStringExtra("address") != null)) {
            addressstr = intent.getStringExtra("address");
            add.setText(addressstr);
        }
        if ((intent.getStringExtra("idno") != null)) {
            idnostr = intent.getStringExtra("idno");
            idno.setText(idnostr);
        }
        if ((intent.getStringExtra("vehicleno") != null)) {
            vehiclenostr = intent.getStringExtra("vehicleno");
            vehicleno.setText(vehiclenostr);
        }
        if ((intent.getStringExtra("visitpurpose") != null)) {
            visitpurposestr = intent.getStringExtra("visitpurpose");
            visitpurpose.setText(visitpurposestr);
        }
        // Not applied here, because the ID type spinner is empty until GetIDType answers.
        // parsevisitorr selects it then.
        if ((intent.getStringExtra("idtype") != null)) {
            idtype = intent.getStringExtra("idtype");

        }
        // Applied by parsevisitor once the vehicle types arrive.
        if ((intent.getStringExtra("vehicletype") != null)) {
            vehicletype = intent.getStringExtra("vehicletype");

        }


        vehicaltype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                vehicletypestrr = adapeter1.getItem(position);
                // Same rule as the ID type spinner: the position in the label list indexes the
                // vehicle ID list.
                if (vehicletypestrr.equals("0"))
                {
                    vehicleno.setVisibility(View.GONE);

                }
                else
                {
                    vehicleno.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // Ten digits starting with 7, 8 or 9. "9876543210" passes, while "6123456789" and any
        // 11-digit number fail.
        awesomeValidation.addValidation(this, R.id.enumber, "^[7-9][0-9]{9}$", R.string.mobileerror);

        submit = (Button) findViewById(R.id.dailyvisitorsubmit);
        utils = new Utils(PostDailyVisitorActivity.this);
        // Both lists are requested together and may answer in either order. Each response fills
        // only its own spinner.
        DailyVisitorIdType();
        DailyVisitorvehicaltype();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: network, mobile pattern, address length, purpose,
                // name, the uploaded photo of a new entry. Only the first failure is reported.
                if (utils.isNetworkAvailable()) {
                    // When the mobile number fails the pattern, the remaining checks are skipped
                    // and no toast is shown here.
                    if (awesomeValidation.validate()) {
                        // Counts untrimmed characters, so "ab" fails and "abc" passes. The second
                        // test alone decides the result.
                        if (add.getText().toString().length() != 0 && add.getText().toString().length() >= 3) {
                            if (visitpurpose.getText().toString().equals("")) {
                                Toast.makeText(getApplicationContext(), "Please Enter Visitor Purpose", Toast.LENGTH_LONG).show();
                            }
                            else if (name.getText().toString().equals(""))
                            {
                                Toast.makeText(getApplicationContext(), "Please enter valid Name", Toast.LENGTH_LONG).show();
                            }
                            else if (Idupdate == null && imagepath == null){
                                Toast.makeText(getApplicationContext(), "Please take a snap", Toast.LENGTH_LONG).show();
                            }
                            else {
                                PostDAilyVisitor();
                            }

                        }
                        else {

                            add.setError("minimum 3 characters required");
                            Toast.makeText(getApplicationContext(), "Please enter valid address", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please Check Interrnet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });


        // The ID picture uses request code 11 and is only displayed. The visitor picture uses code
        // 10 and is uploaded.
        idpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage1();

            }
        });
        visitorpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
    }




    /**
     * Opens the camera with request code 10, which onActivityResult treats as the visitor photo.
     * "Cancel" only closes the dialog.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(PostDailyVisitorActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 10);


                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Same dialog as selectImage, but with request code 11, so the result goes to the ID picture.
     */
    private void selectImage1() {
        final CharSequence[] options = {"Take Photo", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(PostDailyVisitorActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 11);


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
        // A cancelled camera or a missing result intent leaves the pictures and the image state
        // unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            // Visitor photo: shown and uploaded
            case 10:

                // With no output file given, ACTION_IMAGE_CAPTURE returns only a small thumbnail
                // Bitmap in the "data" extra.
                photo = (Bitmap) data.getExtras().get("data");

                visitorpic.setImageBitmap(photo);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG quality 80. Base64.DEFAULT inserts line breaks into the encoded string that
                // is sent.
                photo.compress(Bitmap.CompressFormat.JPEG, 80, stream);

                encodedImage = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                if (encodedImage != null) {
                    // Every new visitor photo is uploaded at once, so retaking it uploads again
                    // and the later response overwrites imagepath and imagename.
                    UploadImage();
                }
                break;
            // ID card photo: only shown
            case 11:
                // The ID photo is neither encoded nor uploaded, so it is not part of any request.
                photo = (Bitmap) data.getExtras().get("data");

                idpic.setImageBitmap(photo);


                break;

        }
    }
    /**
     * ImageName is the name field's trimmed text at the moment of the photo. If the name has not
     * been typed yet, it is sent empty.
     */
    public void UploadImage() {

        namestr = name.getText().toString().trim();

        pd = ProgressDialog.show(PostDailyVisitorActivity.this, "", "Uploading...", true);
        StringRequest sr = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/UploadImage",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The response is parsed only while pd is still showing.
                        if (pd.isShowing()) {
                            pd.dismiss();
                            parseLogincall1(response);
                            Log.e("onResponse ..... :", response);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, imagepath keeps its earlier value. For a new entry, submit stays
                // blocked until an upload succeeds.
                pd.dismiss();
                Toast.makeText(PostDailyVisitorActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("ImageString", encodedImage);
                params.put("ImageName", namestr);

                Log.e("ImgName", "getParams: " + params);
                return params;

            }
        };

        // A new request queue is created for each call, as in the other request methods.
        RequestQueue rq = Volley.newRequestQueue(PostDailyVisitorActivity.this);
        rq.add(sr);

    }

        /**
         * Expects a JSON array. Each element overwrites imagepath and imagename, so the last
         * element wins. Both are assigned before code is checked, so an element with code "0" that
         * carries those keys still sets them. If a key is missing, parsing stops there and any
         * field assigned earlier in that element keeps its new value.
         */
        public void parseLogincall1(String response) {
        try {


            JSONArray mainArray = new JSONArray(response);
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject jsonObject = mainArray.getJSONObject(i);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                imagepath = jsonObject.getString("ImagePath");
                imagename = jsonObject.getString("ImageName");
                Log.e(" Imagepath : ",imagepath);
                Log.e(" ImageName : ",imagename);


                // Code "1" is only logged. The stored path and name are what the submit step uses.
                if (code.equals("1")) {
                    Log.e("Code : ", code);
                    Log.e("message : ", message);


                }
                if (code.equalsIgnoreCase("0")) {
                    utils.setToast(PostDailyVisitorActivity.this, message);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Plain GET with no parameters. On error, the error text is shown and the ID type spinner
     * stays empty.
     */
    public void DailyVisitorIdType() {
        StringRequest request = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetIDType",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("onResponse", response);

                        parsevisitorr(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PostDailyVisitorActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;

            }


        };
        RequestQueue rq = Volley.newRequestQueue(PostDailyVisitorActivity.this);
        rq.add(request);

    }

    /**
     * Appends to the field lists, then rebuilds and sets the adapters on each iteration. With
     * three types, the spinner is reset three times and ends with the full list.
     */
    public void parsevisitorr(String response) {
        try {
            JSONArray mainArray = new JSONArray(response);
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject jsonObject = mainArray.getJSONObject(i);
                visitorlist.add(jsonObject.getString("IDType"));
                visitorlistid.add(jsonObject.getString("ID"));

                adapeter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, visitorlist);
                adapeter1d = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, visitorlistid);

                Log.e("Idtype : ", "parsecountry: " + visitorlist);
                visitortype2sp.setAdapter(adapeter);

                // Maps the prefilled label to a fixed position from 0 to 5, which matches only
                // when the server returns the types in that order. An unlisted label leaves the
                // selection unchanged. The check repeats on each iteration, and the last call
                // decides.
                if ((idtype != null)) {
                    if (idtype.equals("Select ID Card Type")){
                        visitortype2sp.setSelection(0);
                    }
                    else if (idtype.equals("Adhar Card")) {
                        visitortype2sp.setSelection(1);
                    } else if (idtype.equals("Pan Card")) {
                        visitortype2sp.setSelection(2);
                    } else if (idtype.equals("Voting Card")) {
                        visitortype2sp.setSelection(3);
                    } else if (idtype.equals("Driving licence")) {
                        visitortype2sp.setSelection(4);
                    } else if (idtype.equals("Passport")) {
                        visitortype2sp.setSelection(5);
                    }
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Same pattern as DailyVisitorIdType, for vehicle types, with the response passed to
     * parsevisitor.
     */
    public void DailyVisitorvehicaltype() {
        StringRequest request = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetVehicalType",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("onResponse", response);

                        parsevisitor(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PostDailyVisitorActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;

            }


        };
        RequestQueue rq = Volley.newRequestQueue(PostDailyVisitorActivity.this);
        rq.add(request);

    }

    /**
     * Same build-per-iteration pattern as parsevisitorr, using the VType and ID keys.
     */
    public void parsevisitor(String response) {
        try {
            JSONArray mainArray = new JSONArray(response);
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject jsonObject = mainArray.getJSONObject(i);
                visitorvehicaltype.add(jsonObject.getString("VType"));
                visitorvehicaltypeid.add(jsonObject.getString("ID"));

                adapeter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, visitorvehicaltype);
                adapeter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, visitorvehicaltypeid);

                Log.e("VehicleType : ", "parsecountry: " + visitorvehicaltype);
                vehicaltype.setAdapter(adapeter);

                if ((vehicletype != null)) {
                    // Any label other than the three listed, including an unknown one, selects
                    // position 3.
                    switch (vehicletype) {
                        case "Select Vehicle Type":
                            vehicaltype.setSelection(0);
                            break;
                        case "Two Wheeler":
                            vehicaltype.setSelection(1);
                            break;
                        case "Three Wheeler":
                            vehicaltype.setSelection(2);
                            break;
                        default:
                            vehicaltype.setSelection(3);
                            break;
                    }
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a trimmed snapshot of the fields before queuing the request. Later edits to the form
     * do not change the values posted.
     */
    public void PostDAilyVisitor() {
        pdialog = ProgressDialog.show(PostDailyVisitorActivity.this, "", "Loading...", true);

        namestr = name.getText().toString().trim();
        emailstr = email.getText().toString().trim();
        mobileno = mob.getText().toString().trim();
        address = add.getText().toString().trim();

        idnumber = idno.getText().toString().trim();
        vehiclenumberstr = vehicleno.getText().toString().trim();
        visitpurposestr = visitpurpose.getText().toString().trim();
        stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/CreateDailyVisitorEntry",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("onResponse ..... :", response);
                        parseLogincall(response);

                        Log.e("jkjksd", "getparams: " + stringRequest);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
                Toast.makeText(PostDailyVisitorActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Fixed value marking the entry as a daily visitor.
                params.put("VisitorType", "DailyVisitor");
                params.put("AccountID", accountid);
                params.put("VisitorName", namestr);
                params.put("MobileNo", mobileno);
                params.put("Email", emailstr);
                params.put("Address", address);
                // Sends the ID from adapeter1d, not the label, or null if no ID type was ever
                // selected.
                params.put("IDType", idtypestr);
                // The ID number and the vehicle number are sent even when their fields are hidden,
                // including any text prefilled from the intent.
                params.put("IDNumber", idnumber);
                // Read at send time and untrimmed, unlike visitpurposestr, which was trimmed
                // above.
                params.put("VisitorPurpose", visitpurpose.getText().toString());
                if (imagename == null){
                    params.put("ImageName", "N/A");
                }
                else {
                    params.put("ImageName", imagename);
                }

                // Until an upload response has set imagepath and imagename, both are sent as
                // "N/A", which only an edit can post: it keeps the photo the entry had.
                if (imagepath == null){
                    params.put("ImagePath", "N/A");
                }
                else {
                    params.put("ImagePath", imagepath);
                }
                // Sends the vehicle type ID taken from adapeter1 at the spinner's position.
                params.put("VehicleType", vehicletypestrr);
                params.put("VehicleNo", vehiclenumberstr);
                // An empty ID creates a new entry, otherwise the given one is updated
                if (Idupdate == null || Idupdate.equals("")) {
                    Idupdate = "";
                    params.put("ID", Idupdate);
                }else {
                    // Re-reading the extra gives the same value stored in onCreate.
                    Idupdate = intent.getStringExtra("id");
                    params.put("ID", Idupdate);
                }

                return params;

            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(PostDailyVisitorActivity.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Expects a JSON object, unlike the array from the upload. Only code "1" counts as success.
     * NewAlertDialog is started, and this activity is not finished.
     */
    public void parseLogincall(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");

            if (code.equalsIgnoreCase("1")) {

                pdialog.dismiss();
                Intent intent = new Intent(PostDailyVisitorActivity.this, NewAlertDialog.class);
                intent.putExtra("type", "DailyVisitor");
                intent.putExtra("text", "Daily visitor is successfully created");
                startActivity(intent);
            } else {

                pdialog.dismiss();
                Toast.makeText(PostDailyVisitorActivity.this, "Failed Try Again", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
