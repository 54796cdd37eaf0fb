/*
 * Shows the configured users, one row per UserList, with type description, name, email and mobile.
 * Rows whose description reads "Owner" hide the delete button. Edit opens
 * SetUpUserPostEdit_Activity with the user's fields, including the password, as extras. A
 * confirmed delete stores the id in iddelete and calls Delete, which posts it to DeleteUserctrl
 * and then restarts SetUpUserGet_Activity. getFilter lazily builds a CustomUserFilter over the
 * list given to the constructor.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.app.Activity;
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

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.taldavia.gatepass14mar17.Activity.SetUpUserGet_Activity;
import com.taldavia.gatepass14mar17.Activity.SetUpUserPostEdit_Activity;
import com.taldavia.gatepass14mar17.Filters.CustomUserFilter;
import com.taldavia.gatepass14mar17.Pojo.UserList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Filterable, with filtering handled by CustomUserFilter over userfilter and this adapter.
 */
public class Adapter_SetUpUserGet extends BaseAdapter implements Filterable {
      Context context;
     public ArrayList<UserList> userLists;
    LayoutInflater inflater;
    /**
     * itemView is not assigned anywhere in this class.
     */
    View itemView;
    CustomUserFilter filter;
    String iddelete;
    Utils utils;
    ProgressDialog pdialog;
    ArrayList<UserList> userfilter;
    /**
     * userLists and userfilter are the same list reference at construction.
     */
    public Adapter_SetUpUserGet(Context context, ArrayList<UserList> userLists) {
        this.context = context;
        this.userLists=userLists;
        this.userfilter=userLists;
    }

    @Override
    public int getCount() {
        return userLists.size();
    }

    @Override
    public Object getItem(int i) {
        return userLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (inflater == null) {
            inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Reuses a recycled row when one is given; otherwise it inflates without attaching to the
        // parent.
        if (view == null) {
            view = inflater.inflate(R.layout.setupuser_design, viewGroup, false);
        }
        TextView usertype = (TextView) view.findViewById(R.id.usertype_tvuser);
        TextView name = (TextView) view.findViewById(R.id.name_tvuser);
        TextView email = (TextView) view.findViewById(R.id.email_tvuser);
        TextView mobile = (TextView) view.findViewById(R.id.mobile_tvuser);
        ImageButton delete = (ImageButton)view.findViewById(R.id.delete_user);
        ImageButton editt = (ImageButton)view.findViewById(R.id.edit_user);

        usertype.setText(userLists.get(i).getDesrciption());
        name.setText(userLists.get(i).getName());
        email.setText(userLists.get(i).getEmail());
        mobile.setText(userLists.get(i).getMobile());

        // The check uses the description just written to the TextView. The else branch restores
        // the delete button on recycled rows that last showed an owner.
        if(usertype.getText().toString().equals("Owner"))
        {
            delete.setVisibility(View.GONE);
        }
        else
        {
            delete.setVisibility(View.VISIBLE);
        }

        editt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SetUpUserPostEdit_Activity.class);
                // The extras are keyed with short names: id, d, n, e, m and p for id, description,
                // name, email, mobile and password.
                intent.putExtra("id",userLists.get(i).getId1());
                intent.putExtra("d",userLists.get(i).getDesrciption());
                intent.putExtra("n",userLists.get(i).getName());
                intent.putExtra("e",userLists.get(i).getEmail());
                intent.putExtra("m",userLists.get(i).getMobile());
                intent.putExtra("p",userLists.get(i).getPassword());




                // In both branches, aa ends up equal to the usertypeid string.
                if (userLists.get(i).getUsertypeid().equals("1")) {
                    intent.putExtra("aa", "1");
                } else {
                    intent.putExtra("aa", userLists.get(i).getUsertypeid()); }
                context.startActivity(intent);
            }
        });


        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                builder.setMessage("Do you want to delete ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // iddelete must be set before Delete, because getParams reads it when the
                        // body is built. Delete runs before pdialog is assigned, but Volley
                        // delivers callbacks on the main thread after this handler returns, so
                        // pdialog exists by then.
                        iddelete = userLists.get(i).getId1();
                        Delete();
                        pdialog = ProgressDialog.show(context, "", "Loading...", true);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });



        // Consumes row taps without taking any action.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }
    /**
     * Posts ID=iddelete to DeleteUserctrl. On success it dismisses pdialog, starts
     * SetUpUserGet_Activity and finishes the current activity, which requires context to be an
     * Activity. On error it only dismisses pdialog and shows no message.
     */
    public void Delete() {
        utils = new Utils(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                utils.BASE_URL_SERVER + "api/DeleteUserctrl",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        pdialog.dismiss();
                        Intent intent = new Intent(context, SetUpUserGet_Activity.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ID", iddelete);
                return params;
            }
        };

        RequestQueue requestQueue = Utils.queue(context);
        requestQueue.add(stringRequest);
    }
    /**
     * Builds the CustomUserFilter on the first call and returns the same instance on later calls.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CustomUserFilter(userfilter, this);
        }

        return filter;
    }
}
