/*
 * Renders vehicle log rows from VehicleLogList records: visitor name, vehicle number and type,
 * mobile number, and entry and exit date and time, plus a photo loaded with Picasso. Each text
 * field shows "N/A" when the record's value is an empty string. The photo falls back to the
 * capture mipmap when the link is "null", "" or "N/A". Views are looked up by id on each bind,
 * with no holder.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.Filters.VisitorLogFilter;
import com.taldavia.gatepass14mar17.Pojo.VehicleLogList;
import com.taldavia.gatepass14mar17.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VehicleLogAdapter extends BaseAdapter
{

    VisitorLogFilter filter;
    LayoutInflater inflater ;
    public ArrayList<VehicleLogList> visitorLogLists ;
    /**
     * Refers to the same list object as visitorLogLists when constructed.
     */
    ArrayList<VehicleLogList> filterLogList;
    Context c ;

    public VehicleLogAdapter(Context c, ArrayList<VehicleLogList> visitorLogLists )
    {
        this.c = c ;
        this.visitorLogLists = visitorLogLists;
        this.filterLogList = this.visitorLogLists ;
    }

    @Override
    public int getCount() {
        return visitorLogLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the record, so callers that need the
        // record must read visitorLogLists directly.
        return position;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (inflater ==null)
        {
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (view==null)
        {
            // The row is inflated only when no recycled view is offered.
            view=inflater.inflate(R.layout.vehicleloglist,null);
        }


        // Initialize holders
        final TextView tVisitorname = (TextView) view.findViewById(R.id.visitorvehiclelogg);
        final TextView tVehicleNo = (TextView) view.findViewById(R.id.vehicleno_vehicllog);
        final TextView tVehicleType = (TextView) view.findViewById(R.id.vehicletype_vehiclelog);
        final TextView tMobileNo = (TextView) view.findViewById(R.id.mobileno_vehiclelog);
        final TextView tEntryTime = (TextView) view.findViewById(R.id.entrytimevehiclelog);
        final TextView tEntryDate = (TextView) view.findViewById(R.id.entrydatevehiclelog);
        TextView tExitDate = (TextView) view.findViewById(R.id.exitdatevehiclelog);
        TextView tExitTime = (TextView) view.findViewById(R.id.exittimevehiclelog);
        ImageView ivvisitorvehicle = (ImageView)view.findViewById(R.id.imageviewvisitorlogvehicle);
        // Three sentinel link values share one fallback: "null", the empty string and "N/A" each
        // load with capture as both the placeholder and the error image. Any other value is loaded
        // as a URL. getImagelink must be non-null, since equals is called on it.
        if (visitorLogLists.get(position).getImagelink().equals("null")){

            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture).error(R.mipmap.capture).into(ivvisitorvehicle);
        } else if (visitorLogLists.get(position).getImagelink().equals("")) {
            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture).error(R.mipmap.capture).into(ivvisitorvehicle);

        } else if (visitorLogLists.get(position).getImagelink().equals("N/A")) {
            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture).error(R.mipmap.capture).into(ivvisitorvehicle);

        }else {
            Picasso.with(c).load(visitorLogLists.get(position).getImagelink()).into(ivvisitorvehicle);

        }
        // The same empty-to-"N/A" rule repeats for every text field below. For example, an entry
        // time of "" shows N/A and "10:30" shows 10:30. A value of spaces is not empty and is
        // shown as is, and every getter must return non-null.
        if (visitorLogLists.get(position).getEntrytime().equals(""))
        {
            tEntryTime.setText("N/A");
        }
        else
        {
            tEntryTime.setText(visitorLogLists.get(position).getEntrytime());
        }

        if (visitorLogLists.get(position).getEntrydate().equals(""))
        {
            tEntryDate.setText("N/A");
        }
        else
        {
            tEntryDate.setText(visitorLogLists.get(position).getEntrydate());
        }
        // Exit time and exit date are checked separately, so a row can show an exit date beside an
        // "N/A" exit time.
        if (visitorLogLists.get(position).getExittime().equals(""))
        {
            tExitTime.setText("N/A");
        }
        else
        {
            tExitTime.setText(visitorLogLists.get(position).getExittime());
        }
        if (visitorLogLists.get(position).getExitdate().equals(""))
        {
            tExitDate.setText("N/A");
        }
        else
        {
            tExitDate.setText(visitorLogLists.get(position).getExitdate());
        }
        if (visitorLogLists.get(position).getVehicleno().equals(""))
        {
            tVehicleNo.setText("N/A");
        }
        else
        {
            tVehicleNo.setText(visitorLogLists.get(position).getVehicleno());
        }
        if (visitorLogLists.get(position).getVehicletype().equals(""))
        {
            tVehicleType.setText("N/A");
        }
        else
        {
            tVehicleType.setText(visitorLogLists.get(position).getVehicletype());
        }
        // An empty visitor name shows "N/A" like the other fields.
        if (visitorLogLists.get(position).getVisitorname().equals(""))
        {
            tVisitorname.setText("N/A");
        }
        else
        {
            tVisitorname.setText(visitorLogLists.get(position).getVisitorname());
        }
        // An empty mobile number is shown as "N/A"; any other value is shown as given.
        if (visitorLogLists.get(position).getMobileno().equals(""))
        {
            tMobileNo.setText("N/A");
        }
        else
        {
            tMobileNo.setText(visitorLogLists.get(position).getMobileno());
        }




        return view;
    }

}
