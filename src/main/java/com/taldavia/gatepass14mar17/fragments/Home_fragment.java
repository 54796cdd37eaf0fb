/*
 * Builds the home dashboard: an image slider plus a grid of cards, each of which opens a screen or
 * shows a toast depending on a role string read from preferences. onCreateView reads the account
 * ID, the role and the hide/alpha display flags. It then starts two asynchronous Volley GET
 * requests, one for the account's buildings and one for its gates, and hides or dims the cards the
 * role may not use. Each click handler checks the role again. The entry, gate-setup and hosts
 * handlers also compare the stored building or gate response with the empty list "[]". The
 * response fields are shared between the request listeners and the click handlers, so a click that
 * comes before a response arrives sees null.
 */
package com.taldavia.gatepass14mar17.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Activity.DailyVisitorListActivity;
import com.taldavia.gatepass14mar17.Activity.OrganisationData_Get;
import com.taldavia.gatepass14mar17.Activity.Reports;
import com.taldavia.gatepass14mar17.Activity.RetrieveGateActivity;
import com.taldavia.gatepass14mar17.Activity.Retrieve_Host_Activity;
import com.taldavia.gatepass14mar17.Activity.SetUpUserGet_Activity;
import com.taldavia.gatepass14mar17.Activity.SetupBuildingActivityGet;
import com.taldavia.gatepass14mar17.Activity.UserTypeGet_Activity;
import com.taldavia.gatepass14mar17.Activity.VisiterTypeGet_Activity;
import com.taldavia.gatepass14mar17.Activity.VisitorExitListActivity;
import com.taldavia.gatepass14mar17.Activity.VisitorListActivity;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as an ordinary fragment with its own view. It implements the slider callbacks so that it
 * can register itself as the slide click and page-change listener.
 */
public class Home_fragment extends DialogFragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    SliderLayout mDemoSlider;
    LinearLayout ent;
    /**
     * Every card except ent is a CardView. ent is a LinearLayout, and neither role switch below
     * ever hides or dims it.
     */
    CardView exit, report,setupaccount,setupbuilding,setupgates,hosts,users,dailyvisitors,settings,visitortypes, usertypes;
    DialogFragment fragment;
    /**
     * role, hide and alpha come from the "sharedPrefName" preferences. buildingResponse and gateResponse hold the raw
     * building and gate response bodies and are filled in later, once the network requests answer.
     */
    String hide="", alpha="", toast="", role="",Accountstatus,accountid,buildingResponse,gateResponse;
    Utils utils;
    Context context;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The Context is taken from container, so this fragment must be inflated into a parent
        // view. A null container would throw here.
        context = container.getContext();
        View rootView = inflater.inflate(R.layout.home, container, false);
        mDemoSlider = (com.daimajia.slider.library.SliderLayout) rootView.findViewById(R.id.slider);
        ent = (LinearLayout) rootView.findViewById(R.id.visitorentry);
        exit = (CardView) rootView.findViewById(R.id.visitorexit);
        report = (CardView)rootView.findViewById(R.id.reports);
        setupaccount = (CardView) rootView.findViewById(R.id.setupaccount);
        setupbuilding = (CardView) rootView.findViewById(R.id.setupbuilding);
        setupgates = (CardView) rootView.findViewById(R.id.setupgates);
        hosts = (CardView) rootView.findViewById(R.id.hosts);
        users = (CardView) rootView.findViewById(R.id.users);
        dailyvisitors = (CardView) rootView.findViewById(R.id.dailyvisitors);
        settings = (CardView) rootView.findViewById(R.id.settings);
        visitortypes = (CardView) rootView.findViewById(R.id.visitortypes);
        usertypes = (CardView) rootView.findViewById(R.id.usertypes);
        // Each value comes from its own preferences file and defaults to null. An unset AccountID
        // therefore ends up in both request URLs as the literal text "AccountID=null".
        SharedPreferences AccountPreferences = context.getSharedPreferences("Accountstatus", context.MODE_PRIVATE);
        Accountstatus = AccountPreferences.getString("Accountstatus", null);
        SharedPreferences AccountIDPreferences = context.getSharedPreferences("AccountID", context.MODE_PRIVATE);
        accountid = AccountIDPreferences.getString("AccountID", null);
        SharedPreferences hidepref=context.getSharedPreferences("sharedPrefName",context.MODE_PRIVATE);
        hide=hidepref.getString("hide",null);
        SharedPreferences alphaPrefs = context.getSharedPreferences("sharedPrefName", context.MODE_PRIVATE);
        alpha = alphaPrefs.getString("alpha", null);
        SharedPreferences toastPrefs = context.getSharedPreferences("sharedPrefName", context.MODE_PRIVATE);
        toast = toastPrefs.getString("toast", null);
        // The role is stored under the key "r". The switches below and every click handler call
        // methods on role, so this entry must be set before the screen opens.
        SharedPreferences rolepref=context.getSharedPreferences("sharedPrefName",context.MODE_PRIVATE);
        role=rolepref.getString("r",null);
        Log.e("Role Id H :", "onCreateView() returned: " + role);
        // Both requests are asynchronous. buildingResponse and gateResponse are assigned only in the response
        // listeners, after onCreateView has returned.
        GetGates();
        GetVisitor();
        // hide takes priority over alpha. When hide is "hide", alpha is ignored. Cards set to
        // INVISIBLE keep their space in the layout and do not receive clicks.
        if(hide !=null && hide.equals("hide"))
        {
            // Role "1" keeps every card visible.
            if (role.equals("1")){
            }else{
                // Roles with no case here, such as "4" or "9", leave every card visible.
                switch (role){
                    // Roles "2" and "3" hide the same nine cards. Only entry, exit and daily
                    // visitors remain.
                    case "2":
                        report.setVisibility(View.INVISIBLE);
                        setupaccount.setVisibility(View.INVISIBLE);
                        setupbuilding.setVisibility(View.INVISIBLE);
                        setupgates.setVisibility(View.INVISIBLE);
                        hosts.setVisibility(View.INVISIBLE);
                        users.setVisibility(View.INVISIBLE);
                        settings.setVisibility(View.INVISIBLE);
                        visitortypes.setVisibility(View.INVISIBLE);
                        usertypes.setVisibility(View.INVISIBLE);
                        break;
                    case "3":
                        setupaccount.setVisibility(View.INVISIBLE);
                        report.setVisibility(View.INVISIBLE);
                        setupbuilding.setVisibility(View.INVISIBLE);
                        setupgates.setVisibility(View.INVISIBLE);
                        hosts.setVisibility(View.INVISIBLE);
                        users.setVisibility(View.INVISIBLE);
                        settings.setVisibility(View.INVISIBLE);
                        visitortypes.setVisibility(View.INVISIBLE);
                        usertypes.setVisibility(View.INVISIBLE);
                        break;
                    // Role "8" hides eight cards, leaving report visible alongside entry, exit and
                    // daily visitors. This matches the report handler, which admits role "8".
                    case "8":
                        setupaccount.setVisibility(View.INVISIBLE);
                        setupbuilding.setVisibility(View.INVISIBLE);
                        setupgates.setVisibility(View.INVISIBLE);
                        hosts.setVisibility(View.INVISIBLE);
                        users.setVisibility(View.INVISIBLE);
                        settings.setVisibility(View.INVISIBLE);
                        visitortypes.setVisibility(View.INVISIBLE);
                        usertypes.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
        else {
            // Alpha mode applies the same card sets but dims them to 20% opacity instead of hiding
            // them. Dimmed cards still receive clicks. Every handler skips its "Access Denied"
            // toast when alpha is "alpha", so a refused click on a dimmed card does nothing.
            if(alpha!=null && alpha.equals("alpha")) {
                switch (role) {
                    case "2":

                        report.setAlpha((float) 0.2);
                        setupaccount.setAlpha((float) 0.2);
                        setupbuilding.setAlpha((float) 0.2);
                        setupgates.setAlpha((float) 0.2);
                        hosts.setAlpha((float) 0.2);
                        users.setAlpha((float) 0.2);
                        settings.setAlpha((float) 0.2);
                        visitortypes.setAlpha((float) 0.2);
                        usertypes.setAlpha((float) 0.2);
                        break;
                    case "3":
                        setupaccount.setAlpha((float) 0.2);
                        report.setAlpha((float) 0.2);
                        setupbuilding.setAlpha((float) 0.2);
                        setupgates.setAlpha((float) 0.2);
                        hosts.setAlpha((float) 0.2);
                        users.setAlpha((float) 0.2);
                        settings.setAlpha((float) 0.2);
                        visitortypes.setAlpha((float) 0.2);
                        usertypes.setAlpha((float) 0.2);
                        break;
                    case "8":

                        setupaccount.setAlpha((float) 0.2);
                        setupbuilding.setAlpha((float) 0.2);
                        setupgates.setAlpha((float) 0.2);
                        hosts.setAlpha((float) 0.2);
                        users.setAlpha((float) 0.2);
                        settings.setAlpha((float) 0.2);
                        visitortypes.setAlpha((float) 0.2);
                        usertypes.setAlpha((float) 0.2);
                        break;
                }
            }
        }
        ent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Visitor entry admits roles "1", "2", "3", "4" and "9".
                if (role.equals("1") || role.equals("2") || role.equals("3") || role.equals("4")|| role.equals("9")) {
                    // The gate response leaves gateResponse as "[]" only when the server returned no
                    // gates. Any other body is reduced to an empty string.
                    if("[]".equals(gateResponse)) {
                        Toast.makeText(context, "Please setup building and gates first", Toast.LENGTH_SHORT).show();
                        }else {
                        Intent j = new Intent(getActivity(), VisitorListActivity.class);
                        getActivity().startActivity(j);
                    }
                    // At this point gateResponse is "[]", "" or null. It is null if the gate
                    // request has not yet answered or has failed.
                    Log.e("gate : ", "onClick: " + gateResponse);
                } else {
                    if(!"alpha".equals(alpha)) {
                        Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Visitor exit admits roles "1", "2", "3", "8" and "9".
                if (role.equals("1") || role.equals("2") || role.equals("3") || role.equals("8")|| role.equals("9")) {

                    Intent j = new Intent(getActivity(),VisitorExitListActivity.class);
                    getActivity().startActivity(j);
                } else {
                    if(!"alpha".equals(alpha)) {
                    Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT).show();
                }
                }
            }
        });
        report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports open only for roles "1" and "8".
                if (role.equals("1") || role.equals("8") || role.equals("8")) {

                    Intent j = new Intent(context, Reports.class);
                    context.startActivity(j);
                } else {
                    if(!"alpha".equals(alpha)) {
                    Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT).show();
                }
                }
            }
        });
        setupaccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Account setup, like building setup, gate setup, hosts, users, visitor types and
                // user types, admits only roles "1" and "9".
                if (role.equals("1") || role.equals("9") ) {

                    Intent j = new Intent(getActivity(), OrganisationData_Get.class);
                    startActivity(j);
                } else {
                    if(!"alpha".equals(alpha)) {
                    Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT).show();
                }
                }
            }
        });
        setupbuilding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (role.equals("1") || role.equals("9") ) {

                    Intent j = new Intent(getActivity(), SetupBuildingActivityGet.class);
                    startActivity(j);
                } else {
                    if(!"alpha".equals(alpha)) {
                    Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT).show();
                }
                }
            }
        });

        setupgates.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While buildingResponse is still null, before the building request answers or
                // after it fails, the check below fails and the gate screen opens.
                if (role.equals("1") || role.equals("9")) {
                    // buildingResponse is the raw building response, so gates can be set up only once a
                    // building exists.
                    if ("[]".equals(buildingResponse)){
                        Toast.makeText(context,"Please setup building first",Toast.LENGTH_SHORT).show();

                    }else {
                    Intent j = new Intent(getActivity(), RetrieveGateActivity.class);
                    startActivity(j);
                }
                } else {
                    if(!"alpha".equals(alpha)) {
                    Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT).show();
                }
                }
            }
        });

       hosts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (role.equals("1") || role.equals("9")) {
                    // Hosts need gates, which in turn need a building. This is why the check reads
                    // gateResponse and not buildingResponse.
                    if ("[]".equals(gateResponse)){
                        Toast.makeText(context,"Please setup building and gates first",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent j = new Intent(getActivity(), Retrieve_Host_Activity.class);
                        startActivity(j);
                    }
                } else {
                    if(!"alpha".equals(alpha)) {
                    Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT).show();
                }
                }
            }
        });

        users.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (role.equals("1") || role.equals("9")) {

                    Intent j = new Intent(getActivity(), SetUpUserGet_Activity.class);
                    startActivity(j);

                } else {
                    if(!"alpha".equals(alpha)) {
                    Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT).show();
                }
                }
            }
        });

        dailyvisitors.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Daily visitors admits the same roles as visitor exit.
                if (role.equals("1") || role.equals("2") || role.equals("3")  || role.equals("8")|| role.equals("9")) {
                    Intent j = new Intent(getActivity(),DailyVisitorListActivity.class);
                    startActivity(j);
                } else {
                    if(!"alpha".equals(alpha)) {
                    Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT).show();
                }
                }
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No screen opens from settings for any role. Role "1" or an empty role only gets
                // the maintenance toast.
                if (role.equals("1") || role.equals("")) {
                    Toast.makeText(context, "under maintainance", Toast.LENGTH_SHORT).show();

                } else {
                    if(!"alpha".equals(alpha)) {
                    Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT).show();
                }
                }
            }
        });
        visitortypes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (role.equals("1") || role.equals("9")) {

                    Intent j = new Intent(getActivity(), VisiterTypeGet_Activity.class);
                    startActivity(j);

                } else {
                    if(!"alpha".equals(alpha)) {
                    Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT).show();

                }
                }
            }
        });
        usertypes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (role.equals("1") || role.equals("9")) {

                    Intent j = new Intent(getActivity(), UserTypeGet_Activity.class);
                    startActivity(j);
                } else {
                    if(!"alpha".equals(alpha)) {
                    Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT).show();
                }
                }
            }
        });
        // The keys are whitespace strings. They serve only as slide descriptions and as the bundle
        // "extra", and they must differ for each image to get its own entry in the map.
        HashMap<String,Integer> file_maps = new HashMap<String, Integer>();
        file_maps.put("       ",R.drawable.image);
        file_maps.put("",R.drawable.image1);
        file_maps.put(" ",R.drawable.reception);
        file_maps.put("   ",R.drawable.image7);
        file_maps.put("   ",R.drawable.image8);
        file_maps.put("    ",R.drawable.vis_exit);

        // HashMap iteration order is not insertion order, so the slides do not necessarily appear
        // in the order of the put calls above.
        for(String name : file_maps.keySet()){
            TextSliderView textSliderView = new TextSliderView(context);
            textSliderView.description(name)
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra",name);

            mDemoSlider.addSlider(textSliderView);
        }
        // Stack sets the page transition, Center_Bottom places the page dots, and
        // DescriptionAnimation animates the description text when each slide appears.
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Stack);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Slides advance automatically every 4000 ms.
        mDemoSlider.setDuration(4000);
        mDemoSlider.addOnPageChangeListener(this);
        return rootView;
    }
    /**
     * Requests the building setup for accountid with GET. The response listener stores the body in
     * buildingResponse for the gate-setup handler. Every call creates a new Utils instance and a
     * new request queue.
     */
    public void GetVisitor() {
        utils = new Utils(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "API/GetSetupBuild?AccountID=" + accountid, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The raw body is stored before the empty check, so an empty list stays exactly
                // "[]". The setupgates handler compares against that value.
                buildingResponse=s;
                if (!s.equals("[]")) {
                    Log.e("onResponse", s);
                    parseLogincall(s);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any request failure shows a retry toast, and buildingResponse is left as it was.
                if (!volleyError.toString().equals(null)) {
                    Toast.makeText(context,"Please try again",Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            // For a GET, AccountID is already in the URL query, and this empty map adds no
            // parameters.
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };

        // Volley.newRequestQueue builds and starts a fresh queue for this single request.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Walks the array and reads each element as a JSON object, logging the whole body once per
     * element. For example, a three-element array logs the body three times. Nothing is stored. A
     * body that is not an array, or that has an element that is not an object, throws
     * JSONException, which is caught and printed.
     */
    public void parseLogincall(String jsonString) {
        int i = 0;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            while (i < jsonArray.length()) {
                jsonArray.getJSONObject(i);
                Log.e("VisitorEntryList", "parsedailyvisitor: " + jsonString);
                i++;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the gate setup for accountid and records in gateResponse whether the list is empty.
     */
    public void GetGates() {
        utils = new Utils(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "api/GetSetupGates?AccountID=" + accountid, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The body is stored first, so an empty list stays "[]". The branch below
                // overwrites any other body.
                gateResponse=s;
                Log.e("Gate R : ", "onResponse: "+gateResponse);
                if (!s.equals("[]")) {
                    // A non-empty list is reduced to "". The handlers only compare gateResponse with "[]",
                    // so the gate data itself is not kept.
                    gateResponse="";
                    Log.e("onResponse", s);
                    parsegetgates(s);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failure leaves gateResponse unchanged, which is null if no response ever
                // arrived. The entry and hosts handlers treat null the same as a non-empty gate
                // list and open their screens.
                if (!volleyError.toString().equals(null)) {
                    Toast.makeText(context,"Please try again",Toast.LENGTH_SHORT).show();
                }
            }
        }) {

        };

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Reads each array element as a JSON object and discards it. It has no effect on gateResponse,
     * which is already "" by the time this runs. Parse errors are caught and printed.
     */
    public void parsegetgates(String jsonString) {
        int i = 0;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            while (i < jsonArray.length()) {
                jsonArray.getJSONObject(i);
                i++;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Slide taps are ignored.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }
    @Override
    public void onStop() {

        // Stops automatic slide cycling while the fragment is not visible. This runs before the
        // superclass's onStop.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }


    /**
     * The page-change callbacks are empty. They exist only to satisfy
     * ViewPagerEx.OnPageChangeListener, which onCreateView registers.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
