/*
 * Builds a home screen of tappable tiles above an auto-cycling image slider. It reads the account
 * id, role, hide flag and stored account status from shared preferences, then hides tiles by role.
 * Two GET requests start without waiting: GetGates sets the static gateResponse, and
 * RefreshAccountStatus overwrites Accountstatus with the server's value. The click handlers read
 * both values only when a tile is tapped, so replies that arrive later change what the taps do.
 * The account id has to be loaded before either request is built, because both put it in their
 * query string.
 */
package com.taldavia.gatepass14mar17.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Activity.DailyVisitorListActivity;
import com.taldavia.gatepass14mar17.Activity.FoodandCourierActivity;
import com.taldavia.gatepass14mar17.Activity.FoodcourierList;
import com.taldavia.gatepass14mar17.Activity.Reports;
import com.taldavia.gatepass14mar17.Activity.Setting_Activities;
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
import org.json.JSONObject;

/**
 * Home dashboard of tiles. Which tiles show depends on the stored role and the "hide" flag. What a
 * tap does depends on the stored account status and on gateResponse, the last gate list fetched from the
 * server.
 */
public class HomeModifiedFragment extends DialogFragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    /**
     * Image carousel that onCreateView fills and configures and onStop halts.
     */
    SliderLayout mDemoSlider;
    LinearLayout entrylinear, exitlinear, dailyvisitor, settinglinear, report, account, foodcourierlinear, reportslinear;
    DialogFragment fragment;
    Context context;
    /**
     * role is compared against "2", "3" and "8", and hide against the literal "hide"; all of them
     * come from the sharedPrefName file.
     */
    String alpha, hide, toast, role, accountid;
    /**
     * Static, so it is shared by every instance and survives view re-creation. After a reply it is
     * "[]" when the server returned an empty gate list and "" otherwise, and it starts out as "".
     */
    public static String gateResponse = "";
    String RefreshStatus;
    /**
     * Tiles are blocked when this is "2" or "3". It must be non-null by the time a tile is tapped,
     * because each handler calls equals on it.
     */
    String Accountstatus;
    Utils utils;
    /**
     * Kept as a field so RefreshAccountStatus, its error listener and parseacccountstatusapi all
     * reach the same request; GetGates uses a local request of its own.
     */
    StringRequest stringRequest;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Takes the context from the parent view, so this needs a non-null container, meaning the
        // fragment is inflated into a layout.
        context = container.getContext();
        View rootView = inflater.inflate(R.layout.homefragmentmodified, container, false);
        getActivity().setTitle("GATEPASS");


        mDemoSlider = (SliderLayout) rootView.findViewById(R.id.slider);
        report = (LinearLayout) rootView.findViewById(R.id.rp);
        account = (LinearLayout) rootView.findViewById(R.id.sp);
        settinglinear = (LinearLayout) rootView.findViewById(R.id.setupfrag);
        entrylinear = (LinearLayout) rootView.findViewById(R.id.visitorentryfrag);
        exitlinear = (LinearLayout) rootView.findViewById(R.id.visitorexitfrag);
        dailyvisitor = (LinearLayout) rootView.findViewById(R.id.Dailyvisitorsfrag);
        reportslinear = (LinearLayout) rootView.findViewById(R.id.reportsfragm);
        foodcourierlinear = (LinearLayout) rootView.findViewById(R.id.linfoodcourier);

        SharedPreferences aid = context.getSharedPreferences("AccountID", Context.MODE_PRIVATE);
        // Must be read before GetGates and RefreshAccountStatus run, since both build their URLs
        // from it.
        accountid = aid.getString("AccountID", null);

        // Returns at once; gateResponse changes only when the reply arrives on the main thread.
        GetGates();
        SharedPreferences sp1 = context.getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE);
        hide = sp1.getString("hide", null);
        alpha = sp1.getString("alpha", null);
        toast = sp1.getString("toast", null);
        SharedPreferences prefs = context.getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE);
        // Key "r" in the same file read just above.
        role = prefs.getString("r", null);
        Log.e("Role Id H :", "onCreateView() returned: " + role);

        SharedPreferences sp = context.getSharedPreferences("Accountstatus", Context.MODE_PRIVATE);
        // Read once per view creation, and every click check below uses this value until the
        // refresh that follows replaces it with the server's current status.
        Accountstatus = sp.getString("Accountstatus", null);
        RefreshAccountStatus();

        // role is dereferenced without a null check, so a stored "r" value is required. Role "8"
        // loses the account tile, roles "2" and "3" lose both the report and account tiles, and
        // any other role keeps every tile.
        if (role.equals("8")) {
            account.setVisibility(View.GONE);
        } else if (role.equals("2")) {
            report.setVisibility(View.GONE);
            account.setVisibility(View.GONE);
        } else if (role.equals("3")) {
            report.setVisibility(View.GONE);
            account.setVisibility(View.GONE);
        }

        settinglinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "2" or "3" shows a renew message instead of opening settings; any other
                // non-null status passes.
                if (Accountstatus.equals("3") || Accountstatus.equals("2")) {
                    Toast.makeText(context, "Please Renew Your Plan", Toast.LENGTH_SHORT).show();
                } else {
                    Intent setting = new Intent(getActivity(), Setting_Activities.class);
                    context.startActivity(setting);

                }

            }
        });
        exitlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gate check comes before the status check, and an empty list here only shows
                // a toast, unlike the entry tiles' setup dialog.
                if (gateResponse.equals("[]")) {
                    Toast.makeText(context, "Create Visitor Entry First", Toast.LENGTH_SHORT).show();
                } else if (Accountstatus.equals("3") || Accountstatus.equals("2")) {
                    Toast.makeText(context, "Please Renew Your Plan", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(context, VisitorExitListActivity.class);
                    startActivity(i);
                }
            }
        });

        foodcourierlinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (Accountstatus.equals("3") || Accountstatus.equals("2")) {
                    Toast.makeText(context, "Please Renew Your Plan", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(getActivity(), FoodandCourierActivity.class);
                    context.startActivity(i);
                }
            }
        });

        reportslinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Accountstatus.equals("3") || Accountstatus.equals("2")) {
                    Toast.makeText(context, "Please Renew Your Plan", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(getActivity(), Reports.class);
                    context.startActivity(i);
                }

            }
        });

        // Runs after the role block, so it can hide more tiles. It only acts when hide equals
        // "hide", and only for roles "2", "3" and "8".
        if (hide != null) {
            if (hide.equals("hide")) {
                switch (role) {
                    case "2":
                        settinglinear.setVisibility(View.GONE);
                        reportslinear.setVisibility(View.GONE);
                        break;
                    case "3":
                        settinglinear.setVisibility(View.GONE);
                        reportslinear.setVisibility(View.GONE);
                        break;
                    case "8":
                        settinglinear.setVisibility(View.GONE);
                        // Whichever branch runs, role "8" ends with the reports tile visible and
                        // the settings tile hidden.
                        if (reportslinear.getVisibility() == View.GONE) {
                            reportslinear.setVisibility(View.VISIBLE);
                        } else {
                            reportslinear.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }


        entrylinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Worked case: a gate reply of "[]" leaves gateResponse at "[]" and shows this
                // dialog. A reply like "[{...}]" resets it to "", so the tap moves on to the
                // status check. Before any reply, the initial "" also skips the dialog.
                if (gateResponse.equals("[]")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                    builder.setMessage("To enable this option please Setup your account first\nSetup Account Flow : \n 1) Organization Data. \n 2) Setup Building. \n 3) Setup Gates.");
                    builder.setPositiveButton("Setup Account", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Roles "8", "2" and "3" are told to contact the owner whatever the
                            // status. Other roles pass the status check before settings opens.
                            if (role.equals("8")) {
                                Toast.makeText(context, "Contact Owner", Toast.LENGTH_SHORT).show();
                            } else if (role.equals("2")) {
                                Toast.makeText(context, "Contact Owner", Toast.LENGTH_SHORT).show();
                            } else if (role.equals("3")) {
                                Toast.makeText(context, "Contact Owner", Toast.LENGTH_SHORT).show();
                            } else if (Accountstatus.equals("2") || Accountstatus.equals("3")) {
                                Toast.makeText(context, "Please Renew Your Plan", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent setting = new Intent(getActivity(), Setting_Activities.class);
                                context.startActivity(setting);

                            }
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else if (Accountstatus.equals("2") || Accountstatus.equals("3")) {
                    Toast.makeText(context, "Please Renew Your Plan", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(),
                            VisitorListActivity.class);

                    context.startActivity(intent);
                }
            }
        });

        dailyvisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate test as the entry tile; an empty gate list turns the tap into the
                // setup prompt.
                if (gateResponse.equals("[]")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                    builder.setMessage("To enable this option please Setup your account first\nSetup Account Flow : \n 1) Organization Data. \n 2) Setup Building. \n 3) Setup Gates.");
                    builder.setPositiveButton("Setup Account", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (role.equals("8")) {
                                Toast.makeText(context, "Contact Owner", Toast.LENGTH_SHORT).show();
                            } else if (role.equals("2")) {
                                Toast.makeText(context, "Contact Owner", Toast.LENGTH_SHORT).show();
                            } else if (role.equals("3")) {
                                Toast.makeText(context, "Contact Owner", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent setting = new Intent(getActivity(), Setting_Activities.class);
                                context.startActivity(setting);

                            }
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else if (Accountstatus.equals("2") || Accountstatus.equals("3")) {
                    Toast.makeText(context, "Please Renew Your Plan", Toast.LENGTH_SHORT).show();
                } else {

                    Intent intent = new Intent(getActivity(),
                            DailyVisitorListActivity.class);
                    startActivity(intent);
                }
            }
        });


        // Same gating as the daily visitor tile; with gates present and an allowed status, it
        // opens the food and courier list.
        foodcourierlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (gateResponse.equals("[]")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                    builder.setMessage("To enable this option please Setup your account first\nSetup Account Flow : \n 1) Organization Data. \n 2) Setup Building. \n 3) Setup Gates.");
                    builder.setPositiveButton("Setup Account", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (role.equals("8")) {
                                Toast.makeText(context, "Contact Owner", Toast.LENGTH_SHORT).show();
                            } else if (role.equals("2")) {
                                Toast.makeText(context, "Contact Owner", Toast.LENGTH_SHORT).show();
                            }else if (role.equals("3")) {
                                Toast.makeText(context, "Contact Owner", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent setting = new Intent(getActivity(), Setting_Activities.class);
                                context.startActivity(setting);

                            }
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else if (Accountstatus.equals("2") || Accountstatus.equals("3")) {
                    Toast.makeText(context, "Please Renew Your Plan", Toast.LENGTH_SHORT).show();
                } else {

                    Intent intent = new Intent(getActivity(),
                            FoodcourierList.class);
                    startActivity(intent);
                }
            }
        });
        // Each key is used both as the slide's description text and as its bundle extra, and maps
        // to a drawable.
        HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
        file_maps.put("       ", R.drawable.image);
        file_maps.put("", R.drawable.image1);
        file_maps.put(" ", R.drawable.reception);
        file_maps.put("   ", R.drawable.image7);
        file_maps.put("   ", R.drawable.image8);
        file_maps.put("    ", R.drawable.vis_exit);

        // HashMap iteration order does not follow insertion order, so slide order comes from the
        // keys' hashes rather than the order of the puts above.
        for (String name : file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(context);
            textSliderView
                    .description(name)
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            // The bundle must be attached before getBundle is called, or there is nothing to put
            // "extra" into.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", name);

            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Stack);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Interval between automatic slide changes, in milliseconds.
        mDemoSlider.setDuration(3000);
        // Page events come to this fragment's own callbacks below.
        mDemoSlider.addOnPageChangeListener(this);

        return rootView;
    }


    @Override
    public void onSliderClick(BaseSliderView slider) {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onStop() {
        // Stops automatic cycling while the fragment is not visible, before the superclass stops
        // it.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }


    /**
     * Fetches the gate list for accountid and records in gateResponse whether it was empty. Volley
     * delivers the reply on the main thread, so gateResponse is written there.
     */
    public void GetGates() {

        utils = new Utils(context);

        // If AccountID was never stored, accountid is null and Java string concatenation makes the
        // query read AccountID=null.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,utils.BASE_URL_SERVER+ "api/GetSetupGates?AccountID=" + accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stores the raw body first. This is the value a "[]" reply keeps, which
                        // the tiles compare against.
                        gateResponse = response;
                        Log.e("Gate R : ", "onResponse: "+gateResponse );

                        // An exact string match, so only the literal "[]" counts as empty; any
                        // other body, including "[ ]", is treated as having gates.
                        if (!response.equals("[]")) {

                            // Clearing to "" tells the tiles that gates exist, so the stored value
                            // never holds the list body itself.
                            gateResponse = "";
                            Log.e("onResponse", response);
                            parsegetgates(response);
                        }
                    }
                }, new Response.ErrorListener() {
            // On failure gateResponse keeps its previous value, which is "" on first use, so the
            // tiles act as if gates exist.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

        };
        // Volley.newRequestQueue builds a new request queue for every call.
        Volley.newRequestQueue(context).add(stringRequest);
    }

    /**
     * Reads each element as a JSON object and keeps nothing. A body that is not an array of
     * objects ends in the caught JSONException, whose stack trace is printed.
     */
    public void parsegetgates(String response) {
        try {
            JSONArray array = new JSONArray(response);

            for (int i = 0; i < array.length(); i++) {
                array.getJSONObject(i);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the current account status. On success parseacccountstatusapi replaces
     * Accountstatus; on any failure the value read from preferences stays in use.
     */
    public void RefreshAccountStatus() {
        try {

            // Uses getActivity() rather than the stored context, so the fragment must still be
            // attached when this runs.
            utils = new Utils(getActivity());
            stringRequest = new StringRequest(Request.Method.GET, utils.BASE_URL_SERVER + "Api/GetCurrentAccountStatus?AccountID=" + accountid,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Login response", response);
                            parseacccountstatusapi(response);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A 30000 ms initial timeout, one retry and a backoff multiplier of 1.0,
                    // applied to the shared request field.
                    DefaultRetryPolicy policy = new DefaultRetryPolicy(30000, 1, 1.0f);
                    stringRequest.setRetryPolicy(policy);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };


            // Any exception while the request is built or queued is swallowed, and Accountstatus
            // keeps its stored value.
            Volley.newRequestQueue(getActivity()).add(stringRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Expects a JSON object with a StatusAccount member. For example, {"StatusAccount":"3"} sets
     * Accountstatus to "3", and every tile then shows the renew message.
     */
    public void parseacccountstatusapi(String response) {
        try {
            stringRequest.setShouldCache(false);
            JSONObject jo = new JSONObject(response);
            // getString throws when the key is missing; the catch below then leaves both
            // RefreshStatus and Accountstatus unchanged.
            RefreshStatus = jo.getString("StatusAccount");
            Accountstatus = RefreshStatus;
            // Saved to the Refreshstatus file and key, not the Accountstatus file that
            // onCreateView reads. commit() writes synchronously, and its result is ignored.
            context.getSharedPreferences("Refreshstatus", Context.MODE_PRIVATE)
                    .edit()
                    .putString("Refreshstatus", RefreshStatus)
                    .commit();
        } catch (Exception e) {
        }
    }
}
