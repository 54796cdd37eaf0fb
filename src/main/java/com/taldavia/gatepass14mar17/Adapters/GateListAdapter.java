/*
 * Shows gate rows with building name, gate type and gate name, each with edit and delete buttons.
 * Edit starts PostSetupGates and passes the row's id, building id, name and type as extras. Delete
 * asks for confirmation, stores the row id in iddelete, shows a progress dialog and calls Delete.
 * Delete posts that id to the server and, on a response, opens RetrieveGateActivity. The view
 * fields and Id are reassigned by every getView call, so they refer to whichever row was bound
 * last.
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Activity.PostSetupGates;
import com.taldavia.gatepass14mar17.Activity.RetrieveGateActivity;
import com.taldavia.gatepass14mar17.Filters.FilterSetupGate;
import com.taldavia.gatepass14mar17.Pojo.GateList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GateListAdapter extends BaseAdapter implements Filterable {
    public ArrayList<GateList> arraylist;
    Context context;
    LayoutInflater inflater;
    List list = new ArrayList();
    /**
     * These hold the views of the row bound most recently; each getView call overwrites them.
     */
    TextView buildingname,gatetype,gatename;
    ImageButton edit,delete;
    public String Id ;
    ArrayList<GateList> gatefilter;
    FilterSetupGate filtergates;
    /**
     * Set by the Yes handler just before Delete runs. It is read inside getParams when Volley
     * builds the request body, so it must be assigned first.
     */
    String iddelete;
    /**
     * Shown by the Yes handler before Delete is called, and dismissed by whichever Volley callback
     * runs.
     */
    ProgressDialog pdialog;
    Utils utils;
    public GateListAdapter(Context context, ArrayList<GateList> arraylist) {
        this.context = context;
        this.arraylist = arraylist;
        // gatefilter and arraylist start as the same list object; getFilter hands this reference
        // to FilterSetupGate.
        this.gatefilter = arraylist;
    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public Object getItem(int position) {
        return arraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            // Inflated with the parent and false, so the row's layout parameters apply while the
            // ListView does the attaching.
            convertView = inflater.inflate(R.layout.adapter_gate, parent, false);
        }

        // Views are looked up on every call, because no holder is cached in the view's tag.
        buildingname=(TextView)convertView.findViewById(R.id.tvbuildname);
        gatetype=(TextView)convertView.findViewById(R.id.tv_gateno);
        gatename=(TextView)convertView.findViewById(R.id.tvgatetype);
        delete=(ImageButton) convertView.findViewById(R.id.delete_gate);
        edit=(ImageButton)convertView.findViewById(R.id.edit_gate);
        buildingname.setText(arraylist.get(position).getBuildingname());
        gatetype.setText(arraylist.get(position).getGatetype());
        gatename.setText(arraylist.get(position).getGatename());
        Id= arraylist.get(position).getId();
        // Both click handlers capture the final position and read arraylist only when clicked, so
        // they index whatever list is current at that moment.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PostSetupGates.class);
                intent.putExtra("ID",arraylist.get(position).getId());
                // The BuildingName extra carries the building id from getBuildingnameid, not the
                // displayed building name.
                intent.putExtra("BuildingName", arraylist.get(position).getBuildingnameid());
                intent.putExtra("GateName", arraylist.get(position).getGatename());
                intent.putExtra("GateType", arraylist.get(position).getGatetype());
                context.startActivity(intent);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built from the clicked view's root context instead of the
                // adapter's context.
                AlertDialog.Builder builder=new AlertDialog.Builder(v.getRootView().getContext());
                builder.setMessage("Do you want to delete ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        iddelete = arraylist.get(position).getId();
                        // The progress dialog is shown before Delete, so both request callbacks
                        // have a dialog to dismiss.
                        pdialog = ProgressDialog.show(context, "", "Loading...", true);
                        Delete();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert=builder.create();
                alert.show();
            }
        });


        return convertView;
    }
    private void Delete() {
        // A Utils instance is created on each delete, and the endpoint is BASE_URL_SERVER followed
        // by api/DeleteGatectrl.
        utils =new Utils(context);
        String url=utils.BASE_URL_SERVER+"api/DeleteGatectrl";

        final StringRequest stringReq = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                // The body is logged but not inspected, so any successful HTTP response closes the
                // dialog and reopens the gate list.
                Log.e("onResponse",response);
                pdialog.dismiss();
                Intent i= new Intent(context, RetrieveGateActivity.class);
                context.startActivity(i);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a Volley error the list stays as it is and only a short retry toast is shown.
                pdialog.dismiss();
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();

            }
        })
        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The gate id is sent as the form field ID.
                params.put("ID",iddelete);

                return params;
            }
        };

        // A new request queue is created for every delete call.
        RequestQueue requestQueue= Volley.newRequestQueue(context);
        requestQueue.add(stringReq);
    }
    @Override
    public Filter getFilter() {
        // Created once from gatefilter and reused on later calls.
        if(filtergates==null)
        {
            filtergates = new FilterSetupGate(gatefilter,this);

        }
        return filtergates;
    }
}
