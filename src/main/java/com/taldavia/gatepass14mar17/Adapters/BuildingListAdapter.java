/*
 * Binds Building_List items to rows that show name and address, and wires each row's edit and
 * delete buttons. Edit passes all of the building's fields to EditBuildings, including its
 * country, state and district ids. Delete first asks for confirmation. Yes stores the row's id in
 * iddelete, opens pdialog and calls DeleteBuilding, which posts that id. On any answer
 * DeleteBuilding closes pdialog and starts SetupBuildingActivityGet; on error it closes pdialog
 * and shows a toast.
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
import com.taldavia.gatepass14mar17.Activity.EditBuildings;
import com.taldavia.gatepass14mar17.Activity.SetupBuildingActivityGet;
import com.taldavia.gatepass14mar17.Filters.CustomBuildingFilter;
import com.taldavia.gatepass14mar17.Holders.BuildingHolder;
import com.taldavia.gatepass14mar17.Pojo.Building_List;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.taldavia.gatepass14mar17.others.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for the building list. Edit opens EditBuildings with the row's values. Delete asks for
 * confirmation, posts the building ID to the server, then starts SetupBuildingActivityGet.
 */
public class BuildingListAdapter extends BaseAdapter implements Filterable {
    public ArrayList<Building_List> building_lists;
    ArrayList<Building_List> buildingfilter;
    CustomBuildingFilter filter;
    Context c;
    LayoutInflater inflater;
    BuildingHolder buildingHolder;
    /**
     * pdialog and iddelete are set by the Yes handler and read by DeleteBuilding's callbacks and
     * getParams. DeleteBuilding must therefore run only after both are set, and they hold just the
     * latest delete's values.
     */
    ProgressDialog pdialog;
    Utils utils;
    String iddelete;

    public BuildingListAdapter(Context context, ArrayList<Building_List> building_lists) {
        c = context;
        this.building_lists = building_lists;
        this.buildingfilter = building_lists;
    }

    @Override
    public int getCount() {
        return building_lists.size();
    }

    @Override
    public Object getItem(int position) {
        return building_lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the item id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.building_list_item, parent, false);
        }

        // A new holder is bound on every call; the buildingHolder field keeps only the last row
        // bound.
        buildingHolder = new BuildingHolder(convertView);
        buildingHolder.buildingname.setText(building_lists.get(position).getBuildingname());
        buildingHolder.buildingaddress.setText(building_lists.get(position).getBuildingadress());
        buildingHolder.Id = building_lists.get(position).getBuildingId();

        buildingHolder.buildingedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is read at tap time. Country, state and district travel as ids, not
                // names.
                Building_List building = building_lists.get(position);
                Intent intent = new Intent(c, EditBuildings.class);
                intent.putExtra("UpdateId", building.getBuildingId());
                intent.putExtra("Updatename", building.getBuildingname());
                intent.putExtra("Updateaddress", building.getBuildingadress());
                intent.putExtra("Updatepincode", building.getBuildingpincode());
                intent.putExtra("Updatecountry", building.getBuildingcountryid());
                intent.putExtra("Updatestate", building.getBuildingstateid());
                intent.putExtra("Updatedistrict", building.getBuildingdistrictid());
                c.startActivity(intent);
            }
        });
        buildingHolder.buildingdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the context of the row's window rather than c, so it
                // opens over the screen that shows the list.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                builder.setMessage("Do you want to delete ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is read when Yes is tapped, using the position captured at bind
                        // time.
                        iddelete = building_lists.get(position).getBuildingId();
                        pdialog = ProgressDialog.show(c, "", "Deleting...", true);
                        DeleteBuilding();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No only closes the dialog; nothing is sent.
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        buildingHolder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Sends one POST to api/DeleteBuildingctrl with the single form parameter ID taken from
     * iddelete.
     */
    public void DeleteBuilding() {
        utils = new Utils(c);
        String url = utils.BASE_URL_SERVER + "api/DeleteBuildingctrl";

        final StringRequest stringReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                // The response body is only logged. Any successful HTTP response, whatever it
                // says, closes the dialog and opens the building list again.
                Log.e("onResponse", response);
                pdialog.dismiss();
                Intent i = new Intent(c, SetupBuildingActivityGet.class);
                c.startActivity(i);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is not reopened and the row stays as it was.
                pdialog.dismiss();
                Toast.makeText(c, "Please try again", Toast.LENGTH_SHORT).show();

            }
        })
        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ID", iddelete);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(c);
        requestQueue.add(stringReq);
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and the same instance is returned after that.
        if (filter == null) {
            filter = new CustomBuildingFilter(buildingfilter, this);
        }
        return filter;
    }
}
