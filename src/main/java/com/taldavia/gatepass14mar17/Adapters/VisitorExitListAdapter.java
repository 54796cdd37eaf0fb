/*
 * Lists visitor exit records and lets the user mark one visitor as exited. Tapping a row's exit
 * button opens a confirmation dialog. On "Yes, Exit", the record's id and visitor type are copied
 * into fields, and AccountSetup posts them with Volley to the server's
 * ActivateDeactivateVisitorExit endpoint while a progress dialog shows. parseLogincall then reads
 * the JSON reply, and network errors or unparseable replies show a retry toast. Filtering goes
 * through VisitorExitFilter.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Activity.VisitorExitListActivity;
import com.taldavia.gatepass14mar17.Filters.VisitorExitFilter;
import com.taldavia.gatepass14mar17.Holders.VisitorExitListHolder;
import com.taldavia.gatepass14mar17.Pojo.VisitorExitList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.taldavia.gatepass14mar17.others.ItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorExitListAdapter extends BaseAdapter implements Filterable
{
    VisitorExitFilter filter;
    LayoutInflater inflater ;
    public ArrayList<VisitorExitList> visitorexitLists ;
    /**
     * Refers to the same list object as visitorexitLists and is given to VisitorExitFilter as its
     * source.
     */
    ArrayList<VisitorExitList> filterexitList;
    Context c ;
    /**
     * Set in the confirm handler just before AccountSetup runs, and read later by getParams when
     * Volley builds the request body.
     */
    String visitorexit;
    /**
     * Created in AccountSetup and used again by parseLogincall for setToast, so AccountSetup must
     * run first.
     */
    Utils utils ;
    /**
     * Created in AccountSetup and dismissed by either the error listener or parseLogincall.
     * parseLogincall calls dismiss on it without a null check, so it relies on AccountSetup having
     * set it.
     */
    ProgressDialog progressDialog = null;
    /**
     * Chooses the request parameters in getParams: "NewVisitor" and "DailyVisitor" each produce a
     * body, and any other value produces an empty one.
     */
    String visitortype;

    public VisitorExitListAdapter(Context c, ArrayList<VisitorExitList> visitorexitLists )
    {
        this.c = c ;
        this.visitorexitLists = visitorexitLists;
        this.filterexitList = this.visitorexitLists ;
    }

    @Override
    public int getCount() {
        return visitorexitLists.size();
    }

    @Override
    public Object getItem(int i) {
        return visitorexitLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        if (inflater ==null)
        {
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (view==null)
        {
            // Inflated only when the ListView offers no recycled row.
            view=inflater.inflate(R.layout.visitor_exit_list_item,null);
        }

// Initialize holders
        VisitorExitListHolder holder = new VisitorExitListHolder(view);

        holder.exitvisitorname.setText(visitorexitLists.get(position).getExitvisitorname());
        holder.exithostname.setText(visitorexitLists.get(position).getExithostname());
        holder.exithostmobile.setText(visitorexitLists.get(position).getExithostmobile());
        holder.exitaddress.setText(visitorexitLists.get(position).getAddress());
        holder.exitbuildingname.setText(visitorexitLists.get(position).getBuildingname());

        // Only the literal "null" string falls back to the capture mipmap, used as both the
        // placeholder and the error image. getImagelink must be non-null.
        if (visitorexitLists.get(position).getImagelink().equals("null")){

            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture).error(R.mipmap.capture).into(holder.imageView);
        } else {
            Picasso.with(c).load(visitorexitLists.get(position).getImagelink()).into(holder.imageView);
        }
        holder.exitvisitorpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The builder uses the context of the tapped view's root, and the dialog is built
                // anew on every tap.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());

                // Set the alert dialog message
                builder.setMessage("Are You Sure....?");

                // Display a positive button on alert dialog
                builder.setPositiveButton("Yes, Exit",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Id and type are read when the user confirms and are stored in fields,
                        // because getParams reads them later when Volley builds the request.
                        visitorexit=visitorexitLists.get(position).getVisitorexitid();
                        visitortype=visitorexitLists.get(position).getVisitortype();
                        AccountSetup();

                    }
                });

                // Display a negative button on alert dialog
                builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                // Create the alert dialog
                AlertDialog alertDialog = builder.create();

                // Finally, display the alert dialog
                alertDialog.show();
            }
        });
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v)
            {
                // Tapping a row shows only the building name, with no exit action.
                Toast.makeText(c,visitorexitLists.get(position).getBuildingname() , Toast.LENGTH_SHORT).show();

            }
        });


        return view;
    }
    public void AccountSetup() {

        utils = new Utils(c);
        // The indeterminate progress dialog appears before the request is queued and stays until a
        // response or error closes it.
        progressDialog = ProgressDialog.show(c, "", "Loading...", true);

        // The URL is BASE_URL_SERVER followed by the relative path, and the success listener
        // passes the raw response body to parseLogincall.
        StringRequest myReq = new StringRequest(Request.Method.POST,

                utils.BASE_URL_SERVER + "api/ActivateDeactivateVisitorExit", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("onResponse ..... :", response);
                parseLogincall(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The dialog is dismissed only if it is still showing, then a retry toast follows
                // for any Volley error.
                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();

                }
                Toast.makeText(c, "Please try again", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // NewVisitor sends IsActive "false", and DailyVisitor sends IsActive "true". Both
                // send Status as the text "null" and ID as the stored id, so a DailyVisitor with
                // id 42 posts IsActive=true, Status=null, ID=42. visitortype must be non-null
                // here.
                if (visitortype.equals("NewVisitor"))
                {
                    params.put("IsActive", "false");
                    params.put("Status", "null");
                    params.put("ID",visitorexit);
                } else if (visitortype.equals("DailyVisitor"))
                {
                    params.put("IsActive", "true");
                    params.put("Status", "null");
                    params.put("ID",visitorexit);
                }


                Log.e("ID visitor : ", "getParams: " + visitorexit);

                return params;
            }
        };

        // A new request queue is created on every call instead of sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(c);
        requestQueue.add(myReq);
    }
    public void parseLogincall(String response) {
        try {

            // getString throws JSONException when "code" or "message" is missing or the body is
            // not a JSON object, which leads to the catch block.
            JSONObject jarray = new JSONObject(response);

            String code = jarray.getString("code");
            final String message = jarray.getString("message");

            Log.e("Visitor Exit : ", code);

            // Code "1" dismisses the progress dialog and starts a new VisitorExitListActivity.
            // Code "0" dismisses it and shows the server's message. For any other code, neither
            // branch runs and the progress dialog stays open.
            if (code.equals("1")) {

                Log.e("Code : ", code);
            Log.e("message : ", message);

                progressDialog.dismiss();
                Intent intent = new Intent(c,VisitorExitListActivity.class);
                c.startActivity(intent);

            } if (code.equalsIgnoreCase("0")) {

                progressDialog.dismiss();
                utils.setToast(c,message);

            }
        } catch (JSONException e) {
            // Parse failures dismiss the progress dialog and show the same retry toast as network
            // errors.
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(c, "Please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Filter getFilter() {
        // Created on the first request and reused, always bound to the original filterexitList.
        if(filter==null)
        {
            filter=new VisitorExitFilter(filterexitList,this);
        }
        return filter;
    }
}
