/*
 * Lists the setup users of the stored account, with a search filter and a button to add a user.
 * onCreate reads AccountID from shared preferences and, if the network is up, calls AccountSetup,
 * which fetches the users with Volley. parseLogincall then appends them to the users list that was
 * handed to Adapter_SetUpUserGet, and attaches that adapter to the list view. The adapter is
 * created after the request is queued, which works because Volley delivers the response on a later
 * main-thread pass. With no network, or on a request error, LeftMenuActivity is opened instead.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Adapters.Adapter_SetUpUserGet;
import com.taldavia.gatepass14mar17.Pojo.UserList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetUpUserGet_Activity extends AppCompatActivity {

    ProgressDialog pdialog;
    String WebResp;
    Adapter_SetUpUserGet adapter;
    ArrayList<UserList>users;
    String usertypeid, desrciption, name, mobile, email,id1,password;
    FloatingActionButton floatingActionButton;
    Utils utils;
    SearchView searchView;
    TextView errortv,nodatatv;
    ListView lv_usersetupget;
    FloatingActionMenu floatingActionButtonn;
    String accountid;
    /**
     * Server root for the users request; this class uses it rather than utils.BASE_URL_SERVER.
     */
    public String BASE_URL_SERVER = Utils.server("http://api.example/");
    private Boolean exit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up_get);
        utils = new Utils(this);
        searchView = (SearchView) findViewById(R.id.searchuser);
        lv_usersetupget = (ListView) findViewById(R.id.lv_setupuserget);
        errortv = (TextView) findViewById(R.id.errortv);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("Setup Users");
        }

        nodatatv = (TextView) findViewById(R.id.nodatausertv);
        nodatatv.setVisibility(View.GONE);


        SharedPreferences sharedPreferences = getSharedPreferences("AccountID", MODE_PRIVATE);
        // If no AccountID was saved this is null, and string concatenation then puts the text
        // "null" into the query.
        accountid = sharedPreferences.getString("AccountID", null);


        // When there is no network the menu screen is started, but this activity is not finished,
        // so it stays on the back stack.
        if (utils.isNetworkAvailable())
        {
            AccountSetup();
        } else
        {
            Toast.makeText(this,"No Internet",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(SetUpUserGet_Activity.this,LeftMenuActivity.class);
            startActivity(intent);
        }

        floatingActionButtonn = (FloatingActionMenu) findViewById(R.id.fltngbtn_setuserget);

        // getUserList creates the list that is passed to the adapter, and parseLogincall later
        // appends to that same list.
        adapter = new Adapter_SetUpUserGet(SetUpUserGet_Activity.this, getUserList());


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Filtering is done by the adapter's own Filter; returning false leaves the
                // SearchView's default handling in place.
                adapter.getFilter().filter(newText);
                return false;
            }
        });



        floatingActionButtonn.setOnMenuButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(SetUpUserGet_Activity.this, SetUpUserPost_Activity.class);
                startActivity(intent);
            }
        });
    }

    public void AccountSetup()
    {

        pdialog = ProgressDialog.show(SetUpUserGet_Activity.this,"","Loading...", true);
        pdialog.setCancelable(true);
        StringRequest request = new StringRequest(
                Request.Method.GET,
                BASE_URL_SERVER+"api/GetSetupUsers?AccountID="+accountid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // An exact "[]" means no users, so the list is hidden and the empty
                        // message is shown in its place.
                        if(response.equals("[]"))
                        {
                            if (pdialog.isShowing())
                            {
                                pdialog.dismiss();

                            }
                            nodatatv.setVisibility(View.VISIBLE);
                            nodatatv.setText("Empty Users List");
                            lv_usersetupget.setVisibility(View.GONE);
                        } else {
                            parseLogincall(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Any error shows a toast and starts LeftMenuActivity.
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        if (volleyError != null)
                        {
                            Toast.makeText(SetUpUserGet_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SetUpUserGet_Activity.this,LeftMenuActivity.class);
                            startActivity(intent);
                        }
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Replaces users with a new empty list each time it is called; onCreate calls it once.
     */
    private ArrayList<UserList> getUserList() {
        users = new ArrayList<UserList>();
        return users;
    }

    /**
     * Each element must have RoleName, RoleID, Name, Mobile, Email, ID and Password. The UserList
     * is built from the fields left over from the previous element (all null for the first), and
     * the setters then overwrite them with this element's values. Any exception, such as a missing
     * key, dismisses the dialog and shows a toast, keeping the rows already added.
     */
    public void parseLogincall(String response)
    {
        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {


                UserList userList = new UserList(usertypeid, desrciption, name, mobile, email,id1,password);
                JSONObject jsonObj = jsonarray.getJSONObject(i);
                desrciption = jsonObj.getString("RoleName");
                usertypeid = jsonObj.getString("RoleID");
                name = jsonObj.getString("Name");
                mobile = jsonObj.getString("Mobile");
                email = jsonObj.getString("Email");
                id1 = jsonObj.getString("ID");
                password = jsonObj.getString("Password");

                userList.setUsertypeid(usertypeid);
                userList.setId1(id1);
                userList.setDesrciption(desrciption);
                userList.setName(name);
                userList.setMobile(mobile);
                userList.setEmail(email);
                userList.setPassword(password);

                users.add(userList);
                // The adapter is notified and set again, and the dialog dismissed, once for every
                // row.
                adapter.notifyDataSetChanged();


                lv_usersetupget.setAdapter(adapter);

                pdialog.dismiss();
            }
        }
        catch (Exception e)
        {
            pdialog.dismiss();
            Toast.makeText(SetUpUserGet_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back opens Setting_Activities, and super.onBackPressed then finishes this activity.
     */
    @Override
    public void onBackPressed() {
                Intent intent = new Intent(SetUpUserGet_Activity.this,Setting_Activities.class);
                startActivity(intent);
                super.onBackPressed();
    }
}
