/*
 * Binds host entries to rows showing email, name, mobile, address and building name, each with
 * edit and delete buttons. Edit copies the row's values into the Update fields and starts HostEdit
 * with them as extras, plus BtnTxt "Update". Delete asks for confirmation, stores the row id in
 * Idn, calls DeleteHost and then shows the progress dialog that the request callbacks close.
 * hostfilter starts as the same list as hostLists and is given to a CustomHostFilter that is
 * created once.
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
import com.taldavia.gatepass14mar17.Activity.HostEdit;
import com.taldavia.gatepass14mar17.Activity.Retrieve_Host_Activity;
import com.taldavia.gatepass14mar17.Filters.CustomHostFilter;
import com.taldavia.gatepass14mar17.Holders.HostHolder;
import com.taldavia.gatepass14mar17.Pojo.HostList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.taldavia.gatepass14mar17.others.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HostListAdapterView extends BaseAdapter implements Filterable {
    CustomHostFilter filter;
    /**
     * Filled from the clicked row by the edit handler right before the intent is built, so they
     * hold the values of the last row edited.
     */
    String Idupdate, Updatename, Updateemail, Updatemob, Updateaddress, updatebuildingid;
    /**
     * Idn is set by the delete confirmation and read by getParams in DeleteHost.
     */
    String accountid,Idn;
    ProgressDialog pdialog = null;
    Context c;
    Utils utils;
    public ArrayList<HostList> hostLists;
    LayoutInflater inflater;
   ArrayList<HostList> hostfilter;
  /**
   * Replaced on every getView call, so it refers to the holder of the last row bound.
   */
  HostHolder hostHolder;

    public HostListAdapterView(Context context, ArrayList<HostList> hostLists) {
        c = context;
        this.hostLists = hostLists;
        // The same list object is held twice; the filter receives this reference.
        this.hostfilter = hostLists;
    }



    @Override
    public int getCount() {
        return hostLists.size();
    }

    @Override
    public Object getItem(int position) {
        return hostLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Inflate our list-view item
        if (inflater == null) {
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            // Inflated with no parent; the ListView attaches the returned row.
            convertView = inflater.inflate(R.layout.host_list_item, null);
        }

        // A new holder wraps the view on every call, whether recycled or new.
        hostHolder = new HostHolder(convertView);
        hostHolder.hostemail.setText(hostLists.get(position).getHostemail());
            hostHolder.hostname.setText(hostLists.get(position).getHostname());
            hostHolder.hostmobile.setText(hostLists.get(position).getHostmobile());
            hostHolder.hostaddress.setText(hostLists.get(position).getHostaddress());
        hostHolder.officenametxt.setText(hostLists.get(position).getBuildingname());

        hostHolder.Id = hostLists.get(position).getId();


        // The handler reads hostLists at click time using the position captured for this row.
        hostHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Idupdate = hostLists.get(position).getId();
                Updatename = hostLists.get(position).getHostname();
                Updateemail = hostLists.get(position).getHostemail();
                Updatemob = hostLists.get(position).getHostmobile();
                Updateaddress = hostLists.get(position).getHostaddress();
                updatebuildingid = hostLists.get(position).getBuildingId();
                Intent intent = new Intent(c, HostEdit.class);
                // Reads the saved AccountID preference, which is null if it was never stored.
                accountid = c.getSharedPreferences("AccountID", c.MODE_PRIVATE).getString("AccountID", null);
                intent.putExtra("UpdateId", Idupdate);
                intent.putExtra("Updatename", Updatename);
                // Both branches send the row's email as it is: "N/A" is sent as "N/A", and any
                // other value is read again from the row.
                if(Updateemail.equals("N/A"))
                {
                    Updateemail="N/A";
                    intent.putExtra("Updateemail", Updateemail);
                }
                else {
                    Updateemail = hostLists.get(position).getHostemail();
                    intent.putExtra("Updateemail",Updateemail);
                }
                intent.putExtra("Updatemobile", Updatemob);
                intent.putExtra("Updateaddress", Updateaddress);
                intent.putExtra("updatebuildingid", updatebuildingid);
                intent.putExtra("BtnTxt", "Update");
                c.startActivity(intent);

            }
        });
            hostHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder=new AlertDialog.Builder(v.getRootView().getContext());
                    builder.setMessage("Do you want to delete ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Idn is assigned before DeleteHost, because getParams reads it when
                            // Volley builds the request body.
                            Idn=hostLists.get(position).getId();
                            DeleteHost();
                            // The dialog is assigned after the request is queued. Volley delivers
                            // callbacks on the main thread, so this handler finishes before
                            // onResponse or onErrorResponse can dismiss it.
                            pdialog=ProgressDialog.show(c,"","Deleting...",true);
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
        hostHolder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v) {
            }
        });
        return convertView;
    }
    /**
     * Posts Idn as "ID" to api/DeleteHostCtrl. On a response the dialog closes, the body is logged
     * and Retrieve_Host_Activity is started. On an error the dialog closes and a retry toast is shown.
     */
    public void DeleteHost() {
        // A Utils instance is created on each call, and the endpoint is BASE_URL_SERVER followed
        // by api/DeleteHostCtrl.
        utils =new Utils(c);
        String url=utils.BASE_URL_SERVER+"api/DeleteHostCtrl";

        final StringRequest stringReq = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                // The body is not inspected, so any successful HTTP response reopens the host
                // list.
                Log.e("onResponse",response);
                pdialog.dismiss();
                Intent i= new Intent(c, Retrieve_Host_Activity.class);
                c.startActivity(i);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
                Toast.makeText(c, "Please try again", Toast.LENGTH_LONG).show();

            }
        })
        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ID",Idn);
                return params;
            }
        };

        // A new request queue is created for every delete.
        RequestQueue requestQueue= Volley.newRequestQueue(c);
        requestQueue.add(stringReq);
    }

    @Override
    public Filter getFilter() {
        // Built on the first call and reused afterwards.
        if (filter == null) {
            filter = new CustomHostFilter(hostfilter, this);
        }
        return filter;
    }
}
