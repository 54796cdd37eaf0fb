/*
 * Backs the daily-visitor list. Each row shows a visitor with an in/out toggle, an edit button and
 * a delete button. getView reads the role and account ID from SharedPreferences on every bind and
 * wires the buttons for that row. A toggle press stores the visitor id, log id and status code in
 * shared fields, then INOUT copies those values and posts them to DailyVisitorInOut. A confirmed
 * delete stores the id in deletestr and calls Delete, which posts to DeleteDailyVisitorEntry.
 * Filtering is delegated to a DailyFilter built over the list passed to the constructor.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.taldavia.gatepass14mar17.Activity.DailyVisitorListActivity;
import com.taldavia.gatepass14mar17.Activity.PostDailyVisitorActivity;
import com.taldavia.gatepass14mar17.Filters.DailyFilter;
import com.taldavia.gatepass14mar17.Pojo.DailyVisitorList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterDailyVisitor extends BaseAdapter {
    /**
     * Context used for inflating, preference lookups, toasts and starting activities; INOUT casts
     * it to DailyVisitorListActivity for a new entry.
     */
    Context c;
    /**
     * Rows shown by getCount, getItem and getView.
     */
    public ArrayList<DailyVisitorList> visitorLists;
    public String name;
    public String id;
    StringRequest stringRequest;
    LayoutInflater inflater;
    DailyFilter filter;
    ArrayList<DailyVisitorList> filterList;
    TextView hint;
    String roleidd;
    /**
     * Static, and reassigned on every getView call, so it refers to the toggle button of the row
     * bound most recently.
     */
    public static Button inout;
    String VisitorID;
    String accountid;
    String InandOut;
    Utils utils;
    ProgressDialog pdialog;
    String deletestr;
    /**
     * dailyid and type are written by the toggle handler just before INOUT reads them; type is ""
     * for a new entry, "1" for entering and "0" for exiting.
     */
    String dailyid = null;
    String type = null;
    LinearLayout inoutl;

    /**
     * visitorLists and filterList receive the same list reference, so the filter starts from the
     * same object the adapter displays.
     */
    public AdapterDailyVisitor(Context c, ArrayList<DailyVisitorList> visitorLists) {
        this.c = c;
        this.visitorLists = visitorLists;
        this.filterList = visitorLists;

    }

    @Override
    public int getCount() {
        return visitorLists.size();
    }

    @Override
    public Object getItem(int position) {
        return visitorLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched once, on the first bind, and reused for later rows.
        if (inflater == null) {
            inflater = (LayoutInflater) c.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Recycled row views are reused as they are, so every widget below is reset for the
        // current position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_visitor_list, null);
        }

        // roleidd decides whether edit and delete stay visible; accountid is sent later with each
        // in/out request.
        SharedPreferences sharedPreferences = c.getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE);
        roleidd = sharedPreferences.getString("r", null);

        SharedPreferences sharedPreferencesVISTTORID = c.getSharedPreferences("ID", Context.MODE_PRIVATE);
        VisitorID = sharedPreferencesVISTTORID.getString("VisitorID", null);

        SharedPreferences sharedPreferencesaccountid = c.getSharedPreferences("AccountID", Context.MODE_PRIVATE);
        accountid = sharedPreferencesaccountid.getString("AccountID", null);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.dailyimageview);
        TextView name = (TextView) convertView.findViewById(R.id.dailynamelist);
        TextView mobiile = (TextView) convertView.findViewById(R.id.dvisitiormobilelist);
        ImageButton edit = (ImageButton) convertView.findViewById(R.id.edit_daily);
        inout = (Button) convertView.findViewById(R.id.toggleinout);
        inoutl = (LinearLayout) convertView.findViewById(R.id.toggleinoutl);
        TextView purpose = (TextView) convertView.findViewById(R.id.dvisitiorpurposelist);
        ImageButton delete = (ImageButton) convertView.findViewById(R.id.delete_daily);
        name.setText(visitorLists.get(position).getVisitorname());
        mobiile.setText(visitorLists.get(position).getVisitormobile());
        purpose.setText(visitorLists.get(position).getVisitpurpose());
        // These public fields are overwritten on each bind and so hold the last bound row; the
        // toggle handler sets id again from its own position before posting.
        this.name = visitorLists.get(position).getVisitorname();
        id = visitorLists.get(position).getId();

        // The in/out area is hidden only when the activity's static flag equals "InOutHide"; when
        // the flag is null, a recycled row keeps its previous visibility.
        if (DailyVisitorListActivity.inouthide != null) {
            if (DailyVisitorListActivity.inouthide.equals("InOutHide")) {
                inoutl.setVisibility(View.GONE);
            } else {
                inoutl.setVisibility(View.VISIBLE);
            }
        }

        // The label is the next action. Status "0" shows IN in green, "1" shows OUT in red, and
        // the text "null" shows ENTRY in black. Any other value leaves the recycled label
        // unchanged.
        if (visitorLists.get(position).getInandOut().equals("0")) {
            inout.setText("IN");
            inout.setTextColor(convertView.getResources().getColor(R.color.green));
        } else if (visitorLists.get(position).getInandOut().equals("1")) {
            inout.setText("OUT");
            inout.setTextColor(Color.RED);
        } else if (visitorLists.get(position).getInandOut().equals("null")) {
            inout.setText("ENTRY");
            inout.setTextColor(Color.BLACK);
        }

        // A link that is the text "null", empty, or "N/A" loads the fixed URL, with the capture
        // drawable as placeholder and error image; any other link is loaded directly.
        if (visitorLists.get(position).getImagelink().equals("null") || visitorLists.get(position).getImagelink().isEmpty()) {
            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture)
                    .error(R.mipmap.capture).into(imageView);
        } else if (visitorLists.get(position).getImagelink().equals("N/A")) {
            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture)
                    .error(R.mipmap.capture).into(imageView);
        } else if (visitorLists.get(position).getImagelink().equals("")) {
            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture)
                    .error(R.mipmap.capture).into(imageView);
        } else {
            Picasso.with(c).load(visitorLists.get(position).getImagelink()).into(imageView);
        }

        // Roles other than "1" hide edit and delete for this row.
        if (!roleidd.equals("1")) {
            edit.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }

        // Final copy so the anonymous listener can read colour resources from the row.
        final View finalConvertView = convertView;
        inout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler branches on the button's current label, not on the list data, and
                // flips the label before the request is sent. Example: label IN sets type "1",
                // changes the label to OUT in red, shows "Entered" and posts Status "1".
                final Button button = (Button) view;

                // ENTRY posts an empty Status and changes the label to OUT; when the response
                // arrives, INOUT restarts the list activity.
                if (button.getText().toString().equals("ENTRY")) {
                    type = "";
                    dailyid = visitorLists.get(position).getDailyvisilotLogId();
                    id = visitorLists.get(position).getId();
                    button.setText("OUT");
                    button.setTextColor(Color.RED);
                    Toast.makeText(c, visitorLists.get(position).getVisitorname() + " Inserted and Entered", Toast.LENGTH_SHORT).show();
                    INOUT();
                } else if (button.getText().toString().equals("IN")) {
                    type = "1";
                    dailyid = visitorLists.get(position).getDailyvisilotLogId();
                    id = visitorLists.get(position).getId();
                    button.setTextColor(Color.RED);
                    button.setText("OUT");
                    Toast.makeText(c, visitorLists.get(position).getVisitorname() + " Entered", Toast.LENGTH_SHORT).show();
                    INOUT();
                } else if (button.getText().toString().equals("OUT")) {
                    type = "0";
                    dailyid = visitorLists.get(position).getDailyvisilotLogId();
                    id = visitorLists.get(position).getId();
                    button.setTextColor(finalConvertView.getResources().getColor(R.color.green));
                    button.setText("IN");
                    Toast.makeText(c, visitorLists.get(position).getVisitorname() + " Exited", Toast.LENGTH_SHORT).show();
                    INOUT();
                }
            }
        });


        // Opens the edit screen with this row's fields as string extras.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(c, PostDailyVisitorActivity.class);
                intent.putExtra("id", visitorLists.get(position).getId());
                intent.putExtra("vname", visitorLists.get(position).getVisitorname());
                intent.putExtra("vmob", visitorLists.get(position).getVisitormobile());
                intent.putExtra("email", visitorLists.get(position).getEmail());
                intent.putExtra("address", visitorLists.get(position).getAddress());
                intent.putExtra("idno", visitorLists.get(position).getIdno());
                intent.putExtra("vehicleno", visitorLists.get(position).getVehicleno());
                intent.putExtra("visitpurpose", visitorLists.get(position).getVisitpurpose());
                intent.putExtra("idtype", visitorLists.get(position).getIdtype());
                intent.putExtra("vehicletype", visitorLists.get(position).getVehicletype());
                c.startActivity(intent);
            }
        });

        // Asks for confirmation in a dialog built from the root view's context. Yes stores the row
        // id in deletestr, shows a non-cancelable progress dialog and then calls Delete.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                builder.setMessage("Do you want to delete ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletestr = visitorLists.get(position).getId();
                        pdialog = ProgressDialog.show(c, "", "Loading...", true);
                        Delete();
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
        return convertView;
    }

    /**
     * Posts ID=deletestr. On success it dismisses pdialog and opens DailyVisitorListActivity; on
     * error it dismisses pdialog and shows a retry toast. pdialog must be assigned before any
     * callback runs.
     */
    private void Delete() {
        utils = new Utils(c);
        stringRequest = new StringRequest(Request.Method.POST,
                utils.BASE_URL_SERVER + "api/DeleteDailyVisitorEntry",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        pdialog.dismiss();
                        Intent intent = new Intent(c, DailyVisitorListActivity.class);
                        c.startActivity(intent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
                Toast.makeText(c, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ID", deletestr);
                return params;
            }
        };

        RequestQueue requestQueue = Utils.queue(c);
        requestQueue.add(stringRequest);
    }
    /**
     * Copies id, type and dailyid into final locals, so the request keeps the values from this
     * click even if another bind or click changes the fields before it is sent. Each response is
     * passed to parseLogincall. Only an empty status, a new entry, restarts
     * DailyVisitorListActivity and finishes the current one. That requires c to be a
     * DailyVisitorListActivity.
     */
    public void INOUT() {
        utils = new Utils(c);
        final String visitorId = id, status = type, logId = dailyid;
        StringRequest request = new StringRequest(Request.Method.POST,
                utils.BASE_URL_SERVER+"api/DailyVisitorInOut",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("INOUT_RESPONSE", response);
                        parseLogincall(response);
                        if (status.equals("")) {
                            Intent intent = new Intent(c, DailyVisitorListActivity.class);
                            c.startActivity(intent);
                            ((DailyVisitorListActivity) c).finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(c, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // accountid is read from the field when the body is built, so it holds the value
                // stored by the latest bind.
                params.put("AccountID", accountid);
                params.put("VisitorID", visitorId);
                params.put("Status", status);
                params.put("VisitorLogID", logId);

                Log.e("Params ", "getParams: "+params);
                return params;
            }
        };

        RequestQueue requestQueue = Utils.queue(c);
        requestQueue.add(request);
    }

    /**
     * Expects a JSON object with code, message and AccountID. Code "1" shows "Added Successfully";
     * code "0" shows the server message through utils, which INOUT assigned. Other codes show
     * nothing.
     */
    public void parseLogincall(String response) {
        Log.e("Daily InOut ", "onResponse: "+ stringRequest);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            String result = jsonObject.getString("message");
            // The value is discarded, but if the key is missing getString throws a JSONException,
            // which skips both toasts and only prints the stack trace.
            jsonObject.getString("AccountID");

            if (code.equals("1")) {
                Toast.makeText(c, "Added Successfully", Toast.LENGTH_SHORT).show();
                Log.e("Code : ", code);
                Log.e("message : ", result);
            }

            if (code.equalsIgnoreCase("0")) {
                utils.setToast(c, result);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the DailyFilter on the first call and returns the same instance on later calls.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new DailyFilter(filterList, this);
        }

        return filter;
    }
}
