/*
 * Shows the access modules of role 1 as a checkbox list and posts the user's choices back to the
 * server. onCreate fills a fixed role spinner, wires the submit button and calls GetVisitor, which
 * loads the modules with Volley. parseLogincall turns the JSON array into RoleAssessmentList rows
 * kept in roleAssessmentListArrayList and shown by MyCustomAdapter. Ticking a checkbox writes
 * straight into the row object stored in that checkbox's tag. On submit, checkButtonClick builds
 * the list text in responseText and str from those rows, and UpdateRole must run after it because
 * its getParams reads str.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Pojo.RoleAssessmentList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoleAssessmentActivity extends AppCompatActivity {

    /**
     * Rows parsed from the GET response, in server order. The adapter copies the references, so
     * checkbox changes made through the adapter show up in these same objects.
     */
    ArrayList<RoleAssessmentList> roleAssessmentListArrayList = new ArrayList<>();
    String accessmodulename,roleid,moduleid,accessmoduleid,isSelected;
    RoleAssessmentList roleAssessmentList;
    RoleAssessmentList role;
    ListView listView;
    MyCustomAdapter adapter;
    Button submit;
    List<String> list;
    HashMap<String,String> map;
    String str;
    /**
     * Holds the list text for the submit request; it is cleared at the start of each
     * checkButtonClick, so repeated submits do not pile up entries.
     */
    StringBuffer responseText = new StringBuffer();
    StringBuffer responseText1 = new StringBuffer();
    StringBuffer responseText2 = new StringBuffer();
    ProgressDialog pdialog=null;
    Utils utils;
    ArrayList<StringBuffer> arrayList;

    /**
     * cb is set to the checkbox last clicked in any list row.
     */
    CheckBox cb,cbl;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_assessment);

        Spinner spinner = (Spinner)findViewById(R.id.spinner);
        list = new ArrayList<>();
        list.add("Security Guard");
        list.add("Admin");
        list.add("Manager");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(RoleAssessmentActivity.this, android.R.layout.simple_dropdown_item_1line, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
        {
        }

            @Override
            public void onNothingSelected(AdapterView<?> parentView)
            {
            }

        });
        submit = (Button)findViewById(R.id.rolesubmit);

        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // adapter is only created inside parseLogincall, so submit does nothing until at
                // least one row has loaded; checkButtonClick runs first so that str holds the
                // current choices when UpdateRole's getParams reads it.
                if (adapter != null)
                {
                    checkButtonClick();
                    UpdateRole();
                }
            }
        });

        listView = (ListView)findViewById(R.id.rolelist);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle("Role Assessment List");
        }

        GetVisitor();
    }

    /**
     * Requests the modules of role 1 behind a cancellable loading dialog. A body of exactly "[]"
     * counts as empty, and the Empty toast appears only if the dialog was still showing. Any other
     * body goes to parseLogincall. On an error a toast is shown, and the screen is left through
     * onBackPressed only while the dialog is still up.
     */
    public void GetVisitor()
    {
        utils = new Utils(this);
        pdialog = ProgressDialog.show(this,"","Loading...", true);
        pdialog.setCancelable(true);
        StringRequest request = new StringRequest(
                Request.Method.GET,
                utils.BASE_URL_SERVER+"api/GetAccessModuleName?RoleID=1",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        if(response.equals("[]"))
                        {
                            if (pdialog.isShowing())
                            {
                                pdialog.dismiss();
                                Toast.makeText(RoleAssessmentActivity.this,"Empty",Toast.LENGTH_SHORT).show();
                            }
                        }else {

                            Log.e("onResponse",response);
                            parseLogincall(response);
                            Log.e("", "onResponse: " + response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        if (volleyError != null)
                        {
                            Toast.makeText(RoleAssessmentActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                            if (pdialog.isShowing()) {
                                pdialog.dismiss();
                                onBackPressed();
                            }
                        }
                    }
                }){
            // Volley sends getParams as a request body, which a GET does not carry, so this empty
            // map has no effect on the request.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Each element must have AccessModuleName, ModuleID, AccessModuleID and IsSelected. getString
     * throws on a missing key, which ends the loop at that element and keeps the rows already
     * added. If that happens on the first element, the dialog is never dismissed here. IsSelected
     * is read with Boolean.parseBoolean, which ignores case, so "True" ticks the box and "1" does
     * not.
     */
    public void parseLogincall(String response)
    {
        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {

                JSONObject jsonObj = jsonarray.getJSONObject(i);
                accessmodulename = jsonObj.getString("AccessModuleName");
                moduleid = jsonObj.getString("ModuleID");
                accessmoduleid = jsonObj.getString("AccessModuleID");

                isSelected = jsonObj.getString("IsSelected");

                roleAssessmentList = new RoleAssessmentList(accessmodulename,roleid,moduleid,accessmoduleid,isSelected,Boolean.parseBoolean(isSelected));
                // The setters store the same values that were just passed to the constructor.
                roleAssessmentList.setSelect(Boolean.parseBoolean(isSelected));
                roleAssessmentList.setAccessmoduleid(accessmoduleid);
                roleAssessmentList.setModuleid(moduleid);
                roleAssessmentList.setIsSelected(isSelected);
                Log.e("VisitorEntryList", "parsedailyvisitor: " + roleAssessmentList);
                roleAssessmentListArrayList.add(roleAssessmentList);
                // A new adapter is built after every row from the list as it stands, so only the
                // adapter made after the last row holds every row; the dialog is also dismissed on
                // each pass.
                adapter = new MyCustomAdapter(RoleAssessmentActivity.this,R.layout.role_assessment_list, roleAssessmentListArrayList);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                pdialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws each row as a module name plus a checkbox, reading from rolelistarray, a copy taken
     * when the adapter is built. The copy holds the same RoleAssessmentList objects, so selections
     * made here are visible through roleAssessmentListArrayList.
     */
    private class MyCustomAdapter extends ArrayAdapter<RoleAssessmentList> {

        private ArrayList<RoleAssessmentList> rolelistarray;

        public MyCustomAdapter(Context context, int textViewResourceId,ArrayList<RoleAssessmentList> rolelist)
        {
            super(context, textViewResourceId, rolelist);
            this.rolelistarray = new ArrayList<RoleAssessmentList>();
            this.rolelistarray.addAll(rolelist);
        }
        private class ViewHolder {
            CheckBox checkrole;
            TextView rolename;
            TextView isSelected ;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            Log.v("ConvertView", String.valueOf(position));
            // Rows are recycled: inflation and the click listener are set up once per view. The
            // row to show is swapped in through the checkbox tag on every call, so the shared
            // listener always updates the row currently on screen.
            if (convertView == null)
            {
                // getSystemService here is the activity's, reached because the adapter is an inner
                // class.
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.role_assessment_list, null);
                holder = new ViewHolder();

                holder.rolename = (TextView) convertView.findViewById(R.id.rolename);
                holder.checkrole = (CheckBox) convertView.findViewById(R.id.ischeckedrole);
                convertView.setTag(holder);
                holder.checkrole.setOnClickListener( new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        cb = (CheckBox) v;
                        RoleAssessmentList roleAssessmentList = (RoleAssessmentList) cb.getTag();
                        roleAssessmentList.setSelect(cb.isChecked());
                    }
                });
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            RoleAssessmentList roleAssessmentList = rolelistarray.get(position);

            holder.rolename.setText(roleAssessmentList.getAccessmodulename());
            // setChecked does not fire the OnClickListener, so rebinding a recycled view never
            // writes a state back into a row.
            holder.checkrole.setChecked(roleAssessmentList.isSelect());
            holder.checkrole.setTag(roleAssessmentList);
            return convertView;
        }
    }

    /**
     * Copies each row's boolean into its IsSelected string and appends one entry per row, each
     * followed by a comma. The loop count comes from the adapter's copy and the rows from
     * roleAssessmentListArrayList; after a full load both have the same size. For example, module
     * 5/2 ticked and 6/2 unticked give
     * "{AccessModuleID=5,ModuleID=2,IsSelected=true},{AccessModuleID=6,ModuleID=2,IsSelected=false},".
     */
    private void checkButtonClick()
    {
        ArrayList<RoleAssessmentList> roleList = adapter.rolelistarray;
        responseText.setLength(0);
        for (int i = 0; i < roleList.size(); i++)
        {
            role = roleAssessmentListArrayList.get(i);
            if (role.isSelect())
            {
                role.setIsSelected("true");

            }else if (!role.isSelect())
            {
                role.setIsSelected("false");
            }
            responseText.append("{AccessModuleID=").append(role.getAccessmoduleid()).append(",ModuleID=").append(role.getModuleid()).append(",IsSelected=").append(role.isSelect()).append("},");

            Log.e("responsetext : ", "checkButtonClick: "+responseText );

            // str is refreshed after every entry, so once the loop ends it holds the whole text,
            // including the trailing comma.
            str = responseText.toString();
            Log.e("Role Test : ", "checkButtonClick: " + str);
        }
    }

    /**
     * Posts RoleID 1 and the list text as form fields. The body is built when Volley calls
     * getParams, from str as it stands at that moment. The raw response is shown in a long toast
     * and also checked by parseLogincalll.
     */
    public void UpdateRole()
    {
        utils = new Utils(this);
        StringRequest request = new StringRequest(
                Request.Method.POST,
                utils.BASE_URL_SERVER+"api/PostRoleAccessctrl",
                new Response.Listener<String>()  {
                    @Override
                    public void onResponse(String response) {

                        Log.e("onResponse ..... :", response);
                        parseLogincalll(response);

                        Toast.makeText(RoleAssessmentActivity.this, response,Toast.LENGTH_LONG).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        Toast.makeText(RoleAssessmentActivity.this, "Please try again", Toast.LENGTH_LONG).show();

                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                JSONArray listvalue = new JSONArray();
                listvalue.put(responseText);

                params.put("RoleID", "1");
                // The entries are wrapped in brackets as they stand:
                // "{AccessModuleID=5,ModuleID=2,IsSelected=true}," is sent as
                // "[{AccessModuleID=5,ModuleID=2,IsSelected=true},]".
                params.put("ListAccessRelation", "["+str+"]");

                Log.e("Params : ", "getParams: "+params);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Expects a JSON object with code and message strings and counts it as success if code is "1"
     * or message is "Successful". If the body is not such an object, or either key is missing,
     * only the stack trace is printed and neither the Success nor the Failed toast appears.
     */
    public void parseLogincalll(String response)
    {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("message");

            if (code.equals("1") || message.equals("Successful")) {
                Toast.makeText(RoleAssessmentActivity.this, "Success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RoleAssessmentActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
