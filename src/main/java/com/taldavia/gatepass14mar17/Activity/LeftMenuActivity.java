/*
 * Runs the app's main screen: a navigation drawer whose header shows the signed-in user's name,
 * email and plan end date, and whose items either swap a fragment into the content area or start
 * another activity. On creation it asks for permissions, shows the home fragment, then sends two
 * Volley GET requests keyed by the stored account ID. One fetches the account status, sets
 * RefreshStatus and, when that is "1", calls setMenu to pick visible items by role. The other
 * fills the expiry date. A fixed-rate timer then checks RefreshStatus and the stored role and can
 * end the session by clearing the "logged" flag and opening the login screen. Several drawer items
 * depend on HomeModifiedFragment.gateResponse, a static string shared with the home fragment.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.taldavia.gatepass14mar17.fragments.About_GatePass_fragment;
import com.taldavia.gatepass14mar17.fragments.Help_fragment;
import com.taldavia.gatepass14mar17.fragments.HomeModifiedFragment;
import com.taldavia.gatepass14mar17.fragments.TermsConditions_fragment;
import com.google.android.material.navigation.NavigationView;
import com.multiplemarshmallowpermission.permissions.PermissionsRequestUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeftMenuActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Name of the preferences file holding the "logged" flag. Both the logout dialog in
     * onOptionsItemSelected and Logoutsession remove that flag from it.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    NavigationView navigationView;
    Toolbar toolbar;
    TextView nameheader, emailheader, enddatetv;
    View view;
    /**
     * RefreshStatus stays null until parseacccountstatusapi reads a response. Until then, the
     * timer task's equals call throws and its empty catch skips that round.
     */
    String alpha, hide, toast,RefreshStatus;
    String role;
    String rolename;
    /**
     * Accountstatus starts as the value stored in the "Accountstatus" preferences file. It is
     * replaced in memory by "1" only when the server reports "1".
     */
    String accountid,Accountstatus;
    JSONObject jsonobject;
    /**
     * idrole is read from the same "r" key as role. setMenu and the timer task both compare it
     * against role codes such as "1" and "9".
     */
    String enddate,idrole;
    Context context;
    Utils utils;
    String startdate;
    String accessModuleName;
    String moduleName;
    private static final String TAG = "LeftMenuActivity";
    String name, email;
    private PermissionsRequestUtil permissionsRequestUtil = null;
    /**
     * Holds the fragment chosen by displaySelectedScreen. It is a field rather than a local, so
     * its value carries over between drawer selections.
     */
    DialogFragment fragment = null;
    /**
     * Request codes passed to the permission requests and compared in onRequestPermissionsResult.
     * The location and SMS requests in this class use the literal code 1 instead.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    private int MESSAGE_PERMISSION = 25;
    private int CAMERA_PERMISSION = 12;
    private int NETWORK_PERMISSION = 10;
    private int RECEIVE_SMS = 32;
    /**
     * Each Timer owns one background thread. Both are cancelled in onDestroy so their tasks stop
     * when the activity goes away.
     */
    Timer singleTask = new Timer();
    Timer repeatTask = new Timer();
    int singleTaskInterval = 3000;
    /**
     * Period of the repeat task in milliseconds. With the 15000 ms start delay, checks run at 15
     * s, 35 s, 55 s and so on after onCreate.
     */
    int repeatInterval = 20000;

    private Boolean exit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_left_menu);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Permission dialogs are asynchronous, so onCreate carries on with setup while they are
        // shown.
        requestStoragePermission();
        requestSmsPermission();

        // Utils supplies BASE_URL_SERVER, the prefix of both request URLs built below.
        utils = new Utils(LeftMenuActivity.this);

        // Status and account ID come from two separate preferences files. If no ID was stored, the
        // string concatenation in the request URLs puts the text null into the query.
        SharedPreferences sp = getSharedPreferences("Accountstatus", Context.MODE_PRIVATE);
        Accountstatus = sp.getString("Accountstatus", null);
        SharedPreferences sp1 = getSharedPreferences("AccountID", Context.MODE_PRIVATE);
        accountid = sp1.getString("AccountID", null);

        // Role, visibility flags and idrole share one preferences file, and role and idrole both
        // come from key "r".
        SharedPreferences sp4 = getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE);
        role = sp4.getString("r", null);
        hide = sp4.getString("hide", null);
        alpha = sp4.getString("alpha", null);
        toast = sp4.getString("toast", null);
        idrole = sp4.getString("r", null);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle links the toolbar's hamburger button to the drawer. syncState sets the icon
        // to match whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // This local shadows the navigationView field, which remains null until setMenu assigns
        // it.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Index 0 is the first header layout of the navigation view, where the name, email and
        // expiry TextViews live.
        view = navigationView.getHeaderView(0);

        nameheader = (TextView) view.findViewById(R.id.txtname);
        emailheader = (TextView) view.findViewById(R.id.txtemail);
        enddatetv = (TextView) view.findViewById(R.id.enddate);

        // Name and email are stored under keys "n" and "e" in the same file read above. A missing
        // key yields null, which setText shows as empty text.
        SharedPreferences sp2 = getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE);
        name = sp2.getString("n", null);
        email = sp2.getString("e", null);
        nameheader.setText(name);
        emailheader.setText(email);
        Log.e("nameeeee", String.valueOf(name));
        Log.e("emailll", String.valueOf(email));


        // nav_home has no case of its own in displaySelectedScreen, so it reaches the default
        // branch and loads HomeModifiedFragment.
        displaySelectedScreen(R.id.nav_home);

        // The location request runs only on first creation, not when the activity is recreated
        // with saved state, for example after rotation.
        if (savedInstanceState == null) {
            if (ContextCompat.checkSelfPermission(LeftMenuActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LeftMenuActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }

        // Both requests are asynchronous and their responses arrive later on the main thread, in
        // no fixed order. The drawer menu and expiry label therefore update after onCreate
        // returns.
        RefreshAccountStatus();
        GetUserSubscriptionTime();

        // single task
        singleTask.schedule(new TimerTask() {

            @Override
            public void run() {

            }
        }, 1000);

        // repeat task: logs out when the refreshed account status no longer allows access
        repeatTask.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                try {
                    // Runs on the Timer's background thread. Example: RefreshStatus "0",
                    // Accountstatus "0", idrole "1" keeps the session; the same statuses with
                    // idrole "2" log out; RefreshStatus "1" never logs out here.
                    if(!RefreshStatus.equals("1"))
                    {
                        if(!RefreshStatus.equals(Accountstatus) || (!idrole.equals("1") && !idrole.equals("9")))
                        {
                            Logoutsession();
                        }
                    }

                }catch (Exception e){

                }
            }
        }, 15000, repeatInterval);
    }

    /**
     * stop single and repeat Tasks when activity is destroyed
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel stops any future runs and ends the timer thread; a task already running is
        // allowed to finish.
        if (singleTask != null) {
            singleTask.cancel();
        }
        if (repeatTask != null) {
            repeatTask.cancel();
        }
    }

    /**
     * smsg is an account status. Only status "1" branches by role; items not named in a branch
     * keep their previous visibility. Example: status "1" with role "2" hides only reports and
     * users. Status "2" hides all seven items. Any other combination, such as status "1" with role
     * "5", shows only the renewal item.
     */
    public void setMenu(String smsg) {
        Log.d(TAG, "setMenu: " + smsg);
        Log.d(TAG, "setMenu: Role: "+idrole);

        // idrole is only compared once smsg equals "1", because each condition checks smsg first.
        if (smsg.equals("1") && idrole.equals("1")) {
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            Menu m = navigationView.getMenu();
            m.findItem(R.id.nav_reports).setVisible(true);
            m.findItem(R.id.renew_paymmm).setVisible(true);
            m.findItem(R.id.nav_usersss).setVisible(true);
            m.findItem(R.id.nav_vistor_entry).setVisible(true);
            m.findItem(R.id.nav_vistor_exit).setVisible(true);
            m.findItem(R.id.nav_home).setVisible(true);
            m.findItem(R.id.nav_daily_visitor).setVisible(true);

        } else if (smsg.equals("1") && idrole.equals("2")) {

            navigationView = (NavigationView) findViewById(R.id.nav_view);
            Menu m = navigationView.getMenu();
            m.findItem(R.id.nav_reports).setVisible(false);
            m.findItem(R.id.nav_usersss).setVisible(false);
            Log.d(TAG, "displayLeftMenu: Role 2");

        } else if (smsg.equals("1") && idrole.equals("3")) {
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            Menu m = navigationView.getMenu();
            m.findItem(R.id.nav_reports).setVisible(false);
            m.findItem(R.id.nav_usersss).setVisible(false);
            Log.d(TAG, "displayLeftMenu: Role 3");

        } else if (smsg.equals("1") && idrole.equals("8")) {
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            Menu m = navigationView.getMenu();
            m.findItem(R.id.nav_reports).setVisible(true);
            m.findItem(R.id.renew_paymmm).setVisible(true);
            m.findItem(R.id.nav_usersss).setVisible(false);
            m.findItem(R.id.nav_vistor_entry).setVisible(true);
            m.findItem(R.id.nav_vistor_exit).setVisible(true);
            m.findItem(R.id.nav_home).setVisible(true);
            m.findItem(R.id.nav_daily_visitor).setVisible(true);

        }
        else if (smsg.equals("1") && idrole.equals("9")) {
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            Menu m = navigationView.getMenu();
            m.findItem(R.id.nav_reports).setVisible(true);
            m.findItem(R.id.renew_paymmm).setVisible(true);
            m.findItem(R.id.nav_usersss).setVisible(true);
            m.findItem(R.id.nav_vistor_entry).setVisible(true);
            m.findItem(R.id.nav_vistor_exit).setVisible(true);
            m.findItem(R.id.nav_home).setVisible(true);
            m.findItem(R.id.nav_daily_visitor).setVisible(true);

        } else if(smsg.equals("2"))
        {
            navigationView =  findViewById(R.id.nav_view);
            Menu m = navigationView.getMenu();
            m.findItem(R.id.nav_reports).setVisible(false);
            m.findItem(R.id.renew_paymmm).setVisible(false);
            m.findItem(R.id.nav_usersss).setVisible(false);
            m.findItem(R.id.nav_vistor_entry).setVisible(false);
            m.findItem(R.id.nav_vistor_exit).setVisible(false);
            m.findItem(R.id.nav_home).setVisible(false);
            m.findItem(R.id.nav_daily_visitor).setVisible(false);

        }else {
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            Menu m = navigationView.getMenu();
            m.findItem(R.id.nav_reports).setVisible(false);
            m.findItem(R.id.renew_paymmm).setVisible(true);
            m.findItem(R.id.nav_usersss).setVisible(false);
            m.findItem(R.id.nav_vistor_entry).setVisible(false);
            m.findItem(R.id.nav_vistor_exit).setVisible(false);
            m.findItem(R.id.nav_home).setVisible(false);
            m.findItem(R.id.nav_daily_visitor).setVisible(false);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.left_menu, menu);
        // Returning true lets the inflated menu appear in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Logout here asks for confirmation first. Any other item id goes straight to the
        // superclass call at the end.
        if (id == R.id.logout) {
            // The builder uses the drawer header's root view context, so it needs the view set in
            // onCreate.
            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getRootView().getContext());
            dialog.setMessage("Are You Sure....?");
            dialog.setPositiveButton("Yes, Logout", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences settings = getSharedPreferences(
                            MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // Only the "logged" key is removed; name, role and other stored values stay.
                    // apply writes in the background and commit then writes the same edit
                    // synchronously.
                    editor.remove("logged");
                    editor.apply();
                    editor.commit();


                    // finish removes this screen from the back stack, so Back from the login
                    // screen does not return here. startActivity still works after finish in the
                    // same callback.
                    finish();
                    Intent loginactivity = new Intent(LeftMenuActivity.this, LoginActivity.class);
                    startActivity(loginactivity);
                }
            });
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
        // Every item, logout included, is also passed to the superclass, which returns false for
        // ids it does not handle.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike the dialog in onOptionsItemSelected, this clears the whole "login" preferences file
     * rather than MyPrefs. It does not finish this activity, so it stays below the login screen.
     */
    private void Logout() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view.getRootView().getContext());
        dialogBuilder.setMessage("Are you Sure you want to Logout.");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sp1 = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
                SharedPreferences.Editor Ed = sp1.edit();
                Ed.remove("passwordKey");
                Ed.remove("nameKey");
                // clear empties the file, which already covers the two remove calls before it;
                // commit writes the change synchronously.
                Ed.clear();
                Ed.commit();

                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);


            }

        });
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Performs the same steps as the confirmed logout dialog without asking, because it is called
     * from the repeat timer task.
     */
    private void Logoutsession() {
        SharedPreferences settings = getSharedPreferences(
                MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("logged");
        editor.apply();
        editor.commit();


        finish();
        Intent loginactivity = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(loginactivity);
    }

    /**
     * Fragment items set the fragment field. Activity items start an activity and leave the field
     * unchanged. The default label is written first but still matches only ids not named in any
     * case.
     */
    private void displaySelectedScreen(int id) {

        switch (id) {
            default:
                fragment = new HomeModifiedFragment();
                break;
            case R.id.nav_reports:
                Intent reportactivity = new Intent(LeftMenuActivity.this, Reports.class);
                startActivity(reportactivity);
                break;
            case R.id.renew_paymmm:
                Intent paymentactivity = new Intent(LeftMenuActivity.this, Payment_Activity.class);
                startActivity(paymentactivity);
                break;
            case R.id.nav_foodandcourier:
                // HomeModifiedFragment.gateResponse equal to "[]" (an empty JSON array) counts as no
                // account setup, so the setup dialog is shown instead of the list.
                if (HomeModifiedFragment.gateResponse.equals("[]")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(view.getRootView().getContext());
                    dialog.setMessage("To enable this option please Setup your account first" +
                            "\nSetup Account Flow : \n" +
                            " 1) Organization Data. \n" +
                            " 2) Setup Building. \n" +
                            " 3) Setup Gates.");
                    dialog.setPositiveButton("Setup Account", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent userintent = new Intent(LeftMenuActivity.this, Setting_Activities.class);
                            startActivity(userintent);
                        }
                    });
                    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent userintent = new Intent(LeftMenuActivity.this, FoodcourierList.class);
                    startActivity(userintent);
                }

                break;
            case R.id.nav_daily_visitor:
                // Same empty-array check as the food and courier item: with no gates set up, the
                // setup dialog offers Setting_Activities instead of the daily visitor list.
                if (HomeModifiedFragment.gateResponse.equals("[]")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(view.getRootView().getContext());
                    dialog.setMessage("To enable this option please Setup your account first" +
                            "\nSetup Account Flow : \n" +
                            " 1) Organization Data. \n" +
                            " 2) Setup Building. \n" +
                            " 3) Setup Gates.");
                    dialog.setPositiveButton("Setup Account", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent userintent = new Intent(LeftMenuActivity.this, Setting_Activities.class);
                            startActivity(userintent);
                        }
                    });
                    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent i = new Intent(LeftMenuActivity.this, DailyVisitorListActivity.class);
                    startActivity(i);
                }

                break;
            case R.id.nav_usersss:
                Intent user = new Intent(LeftMenuActivity.this, Setting_Activities.class);
                startActivity(user);
                break;
            case R.id.nav_help:
                fragment = new Help_fragment();
                break;
            case R.id.nav_vistor_entry:
                // The visitor entry list opens only when the home fragment's gate response is not
                // an empty JSON array.
                if (HomeModifiedFragment.gateResponse.equals("[]")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(view.getRootView().getContext());
                    dialog.setMessage("To enable this option please Setup your account first" +
                            "\nSetup Account Flow : \n" +
                            " 1) Organization Data. \n" +
                            " 2) Setup Building. \n" +
                            " 3) Setup Gates.");
                    dialog.setPositiveButton("Setup Account", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent userintent = new Intent(LeftMenuActivity.this, Setting_Activities.class);
                            startActivity(userintent);
                        }
                    });
                    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {

                    Intent intent = new Intent(LeftMenuActivity.this, VisitorListActivity.class);
                    startActivity(intent);

                }
                break;
            case R.id.nav_vistor_exit:

                // For visitor exit, the empty-gates case shows a short toast instead of the setup
                // dialog.
                if (HomeModifiedFragment.gateResponse.equals("[]")) {
                    Toast.makeText(this, "Create Visitor Entry First", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(LeftMenuActivity.this, VisitorExitListActivity.class);
                    startActivity(i);

                }
                break;
            case R.id.nav_terms_conditions:
                fragment = new TermsConditions_fragment();
                break;
            case R.id.nav_about_gatepass:
                fragment = new About_GatePass_fragment();
                break;
        }

        // Only a non-null fragment is swapped into the content container; replace removes whatever
        // fragment was shown there.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.Relative_layout_for_fragments, fragment);
            fragmentTransaction.commit();
        }


        // The drawer closes after every selection, whether it loaded a fragment, started an
        // activity or opened a dialog.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        //Calling a new function to handle main task
        displaySelectedScreen(item.getItemId());

        // Returning true marks the tapped item as the selected item in the drawer.
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Two-step exit: the first press only shows a toast and sets exit. exit is never reset to
        // false, so every later press takes the exit branch.
        if (exit) {
            Intent i = new Intent(Intent.ACTION_MAIN);

            i.addCategory(Intent.CATEGORY_HOME);
            // The intent brings up the home screen, and finish closes this activity before the
            // process is ended.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(i);
            finish();

            // System.exit ends the whole process, not just this activity.
            System.exit(0);
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_SHORT).show();
            exit = true;

        }
    }

    public void RefreshAccountStatus() {
        // Builds a fresh Utils each time; GetUserSubscriptionTime instead reuses the one this call
        // or onCreate left in the field.
        utils = new Utils(LeftMenuActivity.this);
        // GET request whose account ID travels in the query string, so the URL carries all the
        // input the server receives.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                utils.BASE_URL_SERVER + "Api/GetCurrentAccountStatus?AccountID=" + accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseus) {
                        Log.e("Login response", responseus);
                        parseacccountstatusapi(responseus);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, RefreshStatus keeps its previous value
                        // (null on first launch), and the timer task acts on that value.
                        Toast.makeText(LeftMenuActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }) {

            /**
             * No request parameters are sent
             * */
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> headermap = new HashMap<String, String>();
                return headermap;
            }

        };
        // A new request queue is created for each call rather than one shared queue.
        RequestQueue requestQueue = Volley.newRequestQueue(LeftMenuActivity.this);
        requestQueue.add(stringRequest);
    }

    public void parseacccountstatusapi(String responseus) {
        try {
            // The response must be a JSON object with a "StatusAccount" field. If the field is
            // missing or the JSON is malformed, an exception is thrown and caught below, leaving
            // RefreshStatus unchanged.
            JSONObject jsonpbject = new JSONObject(responseus);
            RefreshStatus = jsonpbject.getString("StatusAccount");
            SharedPreferences sp = getSharedPreferences("Accountstatus", MODE_PRIVATE);
            SharedPreferences.Editor edted = sp.edit();
            // The stored Accountstatus is emptied on every successful response, so the next
            // onCreate reads "" there. The in-memory Accountstatus changes only in the "1" branch.
            edted.putString("Accountstatus", "");
            edted.commit();
            SharedPreferences sp3 = getSharedPreferences("Refreshstatus", MODE_PRIVATE);
            SharedPreferences.Editor edted3 = sp3.edit();
            // "Refreshstatus" is first set to "", then overwritten below with the server value, so
            // it ends up holding RefreshStatus.
            edted3.putString("Refreshstatus", "");
            edted3.commit();
            // Only status "1" updates the in-memory status and rebuilds the menu. Example: status
            // "3" leaves the menu as the layout defined it, and the timer then compares "3" with
            // the old Accountstatus.
            if (RefreshStatus.equals("1")) {
                Accountstatus = RefreshStatus;
                setMenu(Accountstatus);
            }
            SharedPreferences sp4 = getSharedPreferences("Refreshstatus", MODE_PRIVATE);
            SharedPreferences.Editor edted4 = sp4.edit();
            edted4.putString("Refreshstatus", RefreshStatus);
            edted4.commit();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetUserSubscriptionTime() {
        // Uses the lower-case "api/CurrentPlan" path and the same account ID query as the status
        // request; errors are ignored, so the expiry label keeps its layout text.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                utils.BASE_URL_SERVER + "api/CurrentPlan?AccountID=" + accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responsegu) {
                        Log.e("getusermenu_R", responsegu);
                        parseusersubscriptiontime(responsegu);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

        };

        RequestQueue requestQueue = Volley.newRequestQueue(LeftMenuActivity.this);
        requestQueue.add(stringRequest);
    }

    public void parseusersubscriptiontime(String responsegu) {
        try {
            // The response must be a JSON array. Each element overwrites the fields and the label,
            // so with two plans the label shows the second one's EndDate; an empty array leaves
            // the label unchanged.
            JSONArray jjsarray = new JSONArray(responsegu);
            for (int i = 0; i < jjsarray.length(); i++) {
                // Stores the current element in the jsonobject field, so after the loop it holds
                // the last element parsed.
                jsonobject = jjsarray.getJSONObject(i);
                startdate = jsonobject.getString("StartDate");
                enddate = jsonobject.getString("EndDate");
                enddatetv.setText("Account Exp : " + enddate);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*to check storage permission*/
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(LeftMenuActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    private void requestSmsPermission() {
        // Asks for RECEIVE_SMS only if it is not yet granted, using request code 1.
        String permission = Manifest.permission.RECEIVE_SMS;

        int grant = ContextCompat.checkSelfPermission(LeftMenuActivity.this, permission);
        if (grant != PackageManager.PERMISSION_GRANTED) {
            String[] permission_list = new String[1];
            permission_list[0] = permission;
            ActivityCompat.requestPermissions(LeftMenuActivity.this, permission_list, 1);
        }
    }

    /**
     * Requests camera and SMS receive together under CAMERA_PERMISSION each time it is called,
     * whether or not they are already granted.
     */
    private void requestStoragePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_SMS)
                ) {
        }

        //And finally ask for the permissions, in one request: a request made while another is shown is cancelled
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECEIVE_SMS}, CAMERA_PERMISSION);

    }

    /**
     * Results are matched by request code, and only grantResults[0], the first permission in a
     * request, is checked. An empty array, which a cancelled request produces, counts as a denial
     * and shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Denied the permission", Toast.LENGTH_LONG).show();
            }

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(this, "Denied the permission", Toast.LENGTH_LONG).show();
            }
            // These checks sit inside the STORAGE_PERMISSION_CODE block, so they run only for
            // results that arrive with that code.
            if (requestCode == CAMERA_PERMISSION) {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Denied the permission", Toast.LENGTH_LONG).show();
                }
                if (requestCode == NETWORK_PERMISSION) {

                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        Toast.makeText(this, "Denied the permission", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
