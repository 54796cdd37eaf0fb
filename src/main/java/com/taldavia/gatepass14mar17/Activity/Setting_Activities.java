/*
 * Shows the settings screen, whose buttons open the organisation, building, gate, user, host and
 * daily-visitor setup screens, and whose checkboxes show which of those steps already have data on
 * the server. onCreate reads the account id from the "AccountID" preferences, binds the views and
 * calls AllMethods. AllMethods puts up a blocking progress dialog and starts a chain of GET
 * requests in this order: role names, host, organisation, building, gates, users, then daily
 * visitors. Each response sets its checkbox and starts the next request. The building button needs
 * the organisation box checked, and the gates and host buttons need the building box checked, so
 * navigation depends on the chain's results. If any request fails while the dialog is still
 * showing, the dialog is dismissed and the screen closes.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Setting_Activities extends AppCompatActivity
{

    Button organisationdata, setupbuilding, setupgates, setupusers, dailysetup, setuphost;
    /**
     * Static, so other classes can read the setup state without an instance; every onCreate
     * reassigns them to the views of the newest instance, and the network callbacks write to them.
     */
    public static CheckBox dalyvisitorcheck, organisationcheck, setupbuildingcheck, setupgates_check, setupusercheck, setuphostcheck;
    public static CheckBox setupusertypecheck;
    Utils utils;
    /**
     * accountid comes from shared preferences and is null when the key is absent; string
     * concatenation then puts the text "null" into every request URL.
     */
    String coloured = "*", accountid;

    /**
     * An instance field, so the label text is appended once for each activity instance.
     */
    SpannableStringBuilder builder = new SpannableStringBuilder();
    ProgressDialog pdialog = null;
    String ss = "Organization Data";
    List<String> visitorNames;
    int visitorCount;
    String org_name;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting__activities);

        utils = new Utils(Setting_Activities.this);

        // The same "AccountID" preferences file and key are read in SetupBuildingActivityGet.
        SharedPreferences accountId = getSharedPreferences("AccountID", MODE_PRIVATE);

        accountid = accountId.getString("AccountID", null);

        organisationdata = (Button) findViewById(R.id.org_btn);
        // st and en are both taken after ss is appended, so the span covers no characters; for
        // "Organization Data" (17 chars) st = en = 17, and the label becomes the text plus one
        // trailing space.
        builder.append(ss);
        int st = builder.length();
        int en = builder.length();
        builder.append(" ");
        builder.setSpan(new Color(), st, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        organisationdata.setText(builder);


        setupbuilding = (Button) findViewById(R.id.setupbuilding_btn);
        setupgates = (Button) findViewById(R.id.setupgates_btn);
        setupusers = (Button) findViewById(R.id.setupuser_btn);
        dailysetup = (Button) findViewById(R.id.dailyvisitorbtn);
        setuphost = (Button) findViewById(R.id.setuphost_btn);


        setuphostcheck = (CheckBox) findViewById(R.id.setuphost_btn_check);
        organisationcheck = (CheckBox) findViewById(R.id.org_btn_check);
        setupbuildingcheck = (CheckBox) findViewById(R.id.setupbuilding_btn_check);
        setupgates_check = (CheckBox) findViewById(R.id.setupgates_btn_check);
        setupusercheck = (CheckBox) findViewById(R.id.setupuser_btn_check);
        dalyvisitorcheck = (CheckBox) findViewById(R.id.dailyvisitor_chk);

        // Must run after the checkboxes are bound, because each response callback calls setChecked
        // on them.
        AllMethods();

        organisationdata.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent orginformation = new Intent(Setting_Activities.this, OrganisationData_Get.class);
                startActivity(orginformation);
            }
        });
        // Opening the building list requires organisationcheck, which only OrganisationdataCheck
        // sets from the server response.
        setupbuilding.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (organisationcheck.isChecked())
                {
                    Intent setupbuildingp = new Intent(Setting_Activities.this, SetupBuildingActivityGet.class);
                    startActivity(setupbuildingp);

                }
                else
                {
                    // The root view's context is this activity, so the dialog is attached to this
                    // screen.
                    AlertDialog.Builder alb = new AlertDialog.Builder(view.getRootView().getContext());

                    alb.setMessage("Please Setup Organization First");
                    alb.setPositiveButton("Setup Organization", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            // This opens the organisation create screen (Organisationadata_Post),
                            // not the OrganisationData_Get viewer that the organisation button
                            // opens.
                            Intent orginformation = new Intent(Setting_Activities.this, Organisationadata_Post.class);
                            startActivity(orginformation);
                        }
                    });
                    alb.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();

                        }
                    });
                    alb.show();
                }


            }
        });
        // Gates can only be set up after a building exists; setupbuildingcheck is set by
        // SetupBuildingCheck.
        setupgates.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {

                if (setupbuildingcheck.isChecked())
                {
                    Intent setupgatesp = new Intent(Setting_Activities.this, RetrieveGateActivity.class);
                    startActivity(setupgatesp);


                }
                else
                {
                    AlertDialog.Builder alb = new AlertDialog.Builder(view.getRootView().getContext());

                    alb.setMessage("Please Setup Building First");
                    // Both buttons only close the dialog; unlike the organisation prompt, this one
                    // offers no shortcut to the building screen.
                    alb.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();
                        }
                    });
                    alb.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();

                        }
                    });
                    alb.show();
                }

            }
        });
        // The user and daily-visitor screens open without checking any prerequisite box.
        setupusers.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent setupusersp = new Intent(Setting_Activities.this, SetUpUserGet_Activity.class);
                startActivity(setupusersp);
            }
        });
        dailysetup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent dailysetupp = new Intent(Setting_Activities.this, DailyVisitorListActivity.class);
                // Passes a marker extra whose value is the same as its key, for
                // DailyVisitorListActivity to read.
                dailysetupp.putExtra("InOutHide", "InOutHide");
                startActivity(dailysetupp);

            }
        });

        // Host setup uses the same building prerequisite and prompt as gate setup.
        setuphost.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (setupbuildingcheck.isChecked())
                {
                    Intent setupgatesp = new Intent(Setting_Activities.this, Retrieve_Host_Activity.class);
                    startActivity(setupgatesp);

                }
                else
                {
                    AlertDialog.Builder alb = new AlertDialog.Builder(view.getRootView().getContext());

                    alb.setMessage("Please Setup Building First");
                    alb.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();
                        }
                    });
                    alb.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();

                        }
                    });
                    alb.show();
                }
            }
        });


    }

    /**
     * The dialog cannot be cancelled, so it blocks the screen until a later step or an error
     * handler dismisses it.
     */
    private void AllMethods()
    {
        pdialog = ProgressDialog.show(Setting_Activities.this, "", "Please wait...", true);
        pdialog.setCancelable(false);
        // Each check starts the next one when its response arrives
        Usertypecheck();

    }

    /**
     * The first link of the chain. The body only decides whether to show a toast: an exact "[]"
     * warns, anything else is accepted, and both paths go on to HostSetupcheck. The checkbox state
     * is not changed here.
     */
    private void Usertypecheck()
    {
        // Sets utils, which the later steps read BASE_URL_SERVER from without creating their own.
        utils = new Utils(Setting_Activities.this);
        StringRequest req = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/RoleNamectrl?AccountID=" + accountid,
                new Response.Listener<String>()
                {


                    @Override
                    public void onResponse(String response)
                    {

                        Log.e("getrespone+++", response);

                        if (response.equals("[]"))
                        {
                            Toast.makeText(Setting_Activities.this, "Problem fetching User details", Toast.LENGTH_SHORT).show();
                            HostSetupcheck();


                        }
                        else
                        {
                            HostSetupcheck();
                        }

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {

                // Error handlers act only while the dialog is up: they dismiss it, close the
                // activity, and then show the toast, which still uses this activity as its
                // context.
                if (pdialog.isShowing())
                {
                    pdialog.dismiss();
                    finish();
                    Toast.makeText(Setting_Activities.this, "Server TimeOut", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Every step in this class adds its request to the queue that Utils.queue returns for this
        // context.
        RequestQueue reqst = Utils.queue(Setting_Activities.this);
        reqst.add(req);
    }

    /**
     * Second step. The emptiness test is an exact match on "[]": a body that differs in any way,
     * even by whitespace, counts as set up. Either way the chain moves on to
     * OrganisationdataCheck.
     */
    public void HostSetupcheck()
    {

        StringRequest req = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetSetupHost?AccountID=" + accountid,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {



                        if (response.equals("[]"))
                        {
                            setuphostcheck.setChecked(false);
                            OrganisationdataCheck();
                        }
                        else
                        {
                            Log.e("onResponse", response);
                            setuphostcheck.setChecked(true);
                            OrganisationdataCheck();


                        }

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                if (volleyError.toString() != null)
                {

                    if (pdialog.isShowing())
                    {
                        pdialog.dismiss();
                        finish();
                        Toast.makeText(Setting_Activities.this, "Server TimeOut", Toast.LENGTH_SHORT).show();
                    }


                }


            }
        });

        RequestQueue reqst = Utils.queue(Setting_Activities.this);
        reqst.add(req);
    }


    /**
     * The last step of the chain. A body of "[]" or "" clears the box; anything else ticks it and
     * is parsed. In the two empty cases the box is only cleared when the dialog is still showing.
     */
    public void GetDailyVisitor()
    {
        utils = new Utils(Setting_Activities.this);
        StringRequest req = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetDailyVisitorEntry?AccountID=" + accountid,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {

                        if (response.equals("[]"))
                        {
                            // On the path where SetupUsercheck saw "[]", it has already dismissed
                            // the dialog by the time this response arrives, so this block is
                            // skipped and the box keeps its previous state.
                            if (pdialog.isShowing())
                            {
                                pdialog.dismiss();
                                dalyvisitorcheck.setChecked(false);
                            }
                        }
                        else if (response.equals(""))

                        {
                            if (pdialog.isShowing())
                            {
                                pdialog.dismiss();
                                dalyvisitorcheck.setChecked(false);
                            }
                        }
                        else
                        {
                            Log.e("onResponse", response);
                            dalyvisitorcheck.setChecked(true);
                            parsedailyvisit(response);

                        }


                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // Unlike the other steps, a failure here calls onBackPressed, which finishes this
                // screen and opens LeftMenuActivity instead of just finishing.
                if (volleyError != null)
                {

                    if (pdialog.isShowing())
                    {
                        pdialog.dismiss();

                        Toast.makeText(Setting_Activities.this, "Server TimeOut", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }


                }


            }
        })
        {

            // Returns no parameters; the account id is sent in the URL query string.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };

        RequestQueue reqst = Utils.queue(Setting_Activities.this);
        reqst.add(req);
    }

    /**
     * Dismisses the dialog before parsing, so the screen is unblocked even if the JSON turns out
     * to be malformed.
     */
    public void parsedailyvisit(String response)
    {

        pdialog.dismiss();
        try
        {

            JSONArray getlistarray = new JSONArray(response);

            for (int n = 0; n < getlistarray.length(); n++)
            {

                visitorNames = new ArrayList<>();
                JSONObject Opndaily = getlistarray.getJSONObject(n);

                // JSONObject.length() counts the keys in this one object; for
                // {"VisitorName":"A","ID":"1"} it gives 2.
                visitorCount = Opndaily.length();
                // getString throws JSONException when an element has no "VisitorName"; this ends
                // the loop, and the catch below only prints the trace.
                visitorNames.add(Opndaily.getString("VisitorName"));


                Log.e("list test ", "parsedailyvisit: " + visitorCount);


                pdialog.dismiss();
            }

        }
        catch (JSONException e)
        {

            e.printStackTrace();

        }
    }


    /**
     * Third step. Here the empty marker is "[null]", not "[]", so a "[]" body ticks the
     * organisation box.
     */
    public void OrganisationdataCheck()
    {

        StringRequest req = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/AccountOwnerData1?AccountID=" + accountid,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.e("OrganisationGetResponse", response);

                        if (response.equals("[null]"))
                        {
                            organisationcheck.setChecked(false);
                            SetupBuildingCheck();
                        }
                        else
                            {
                            organisationcheck.setChecked(true);

                            // Called before the next step; because parseLogincall catches its own
                            // JSONException, a malformed body still reaches SetupBuildingCheck.
                            parseLogincall(response);
                            SetupBuildingCheck();
                        }


                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                if (pdialog.isShowing())
                {
                    pdialog.dismiss();
                    finish();
                    Toast.makeText(Setting_Activities.this, "Server TimeOut", Toast.LENGTH_SHORT).show();
                }


            }
        });

        RequestQueue reqst = Utils.queue(Setting_Activities.this);
        reqst.add(req);

    }


    /**
     * Its only effect is to check that the body parses as a JSON array whose elements are objects;
     * nothing is stored, and a parse failure only prints a stack trace.
     */
    public void parseLogincall(String response)
    {

        try
        {

            JSONArray getlistarray = new JSONArray(response);


            for (int n = 0; n < getlistarray.length(); n++)
            {
                getlistarray.getJSONObject(n);
            }


        }
        catch (JSONException e)
        {

            e.printStackTrace();

        }
    }

    /**
     * Fourth step. It calls the same "API/GetSetupBuild" endpoint that SetupBuildingActivityGet
     * lists from, and its result controls access to the gate and host screens.
     */
    public void SetupBuildingCheck()
    {

        StringRequest req = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "API/GetSetupBuild?AccountID=" + accountid,
                new Response.Listener<String>()
                {


                    @Override
                    public void onResponse(String response)
                    {

                        if (response.equals("[]"))
                        {
                            setupbuildingcheck.setChecked(false);
                            SetupGatescheck();
                        }
                        else
                        {
                            Log.e("onResponse", response);
                            setupbuildingcheck.setChecked(true);
                            SetupGatescheck();
                        }

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                if (pdialog.isShowing())
                {
                    pdialog.dismiss();
                    finish();
                    Toast.makeText(Setting_Activities.this, "Server TimeOut", Toast.LENGTH_SHORT).show();
                }


            }
        });

        RequestQueue reqst = Utils.queue(Setting_Activities.this);
        reqst.add(req);


    }

    /**
     * Fifth step. It sets setupgates_check from the body and always continues to SetupUsercheck.
     */
    public void SetupGatescheck()
    {

        StringRequest req = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetSetupGates?AccountID=" + accountid,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        if (response.equals("[]"))
                        {
                            setupgates_check.setChecked(false);
                            SetupUsercheck();
                        }
                        else
                        {
                            Log.e("onResponse", response);
                            setupgates_check.setChecked(true);
                            SetupUsercheck();
                        }

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                if (pdialog.isShowing())
                {
                    pdialog.dismiss();
                    finish();
                    Toast.makeText(Setting_Activities.this, "Server TimeOut", Toast.LENGTH_SHORT).show();
                }


            }
        });

        RequestQueue reqst = Utils.queue(Setting_Activities.this);
        reqst.add(req);
    }

    /**
     * Sixth step. It sets setupusercheck and always starts GetDailyVisitor.
     */
    public void SetupUsercheck()
    {
        StringRequest req = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetSetupUsers?AccountID=" + accountid,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {


                        if (response.equals("[]"))
                        {

                            setupusercheck.setChecked(false);
                            GetDailyVisitor();
                            // The dialog is dismissed just after the daily-visitor request is
                            // queued, so the screen is usable before that last response arrives.
                            pdialog.dismiss();
                        }
                        else
                        {
                            Log.e("SetupUserGetResponse", response);
                            setupusercheck.setChecked(true);
                            GetDailyVisitor();
                        }

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // When the dialog is still showing, a failure here closes the screen in the same
                // way as the earlier steps.
                if (volleyError != null)
                {
                    if (pdialog.isShowing())
                    {
                        pdialog.dismiss();
                        finish();
                        Toast.makeText(Setting_Activities.this, "Server TimeOut", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        RequestQueue reqst = Utils.queue(Setting_Activities.this);
        reqst.add(req);
    }

    /**
     * super.onBackPressed already finishes the activity; the extra finish() is harmless, and the
     * new intent makes LeftMenuActivity the next screen.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
        Intent backsetting = new Intent(Setting_Activities.this, LeftMenuActivity.class);
        startActivity(backsetting);

    }
}
