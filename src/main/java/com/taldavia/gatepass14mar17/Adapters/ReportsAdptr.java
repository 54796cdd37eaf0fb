/*
 * Shows entry and exit report rows for VisitorsInBuildingReports records and supports filtering
 * through CustomFilterReports. getView looks up eight views in reports_entryexit_design by id and
 * copies the name, host, entry time, purpose, address, building and entry date into the text
 * views. It then loads the visitor photo with Picasso. visitorLists drives the row count and
 * contents, and filterList begins as the same list object and seeds the filter when it is first
 * requested.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.Filters.CustomFilterReports;
import com.taldavia.gatepass14mar17.Pojo.VisitorsInBuildingReports;
import com.taldavia.gatepass14mar17.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ReportsAdptr extends BaseAdapter implements Filterable
{
    CustomFilterReports filter;
    LayoutInflater inflater ;
    public ArrayList<VisitorsInBuildingReports> visitorLists ;
    /**
     * Refers to the same list object as visitorLists, not a copy.
     */
    ArrayList<VisitorsInBuildingReports> filterList;
    Context c ;

    public ReportsAdptr(Context c, ArrayList<VisitorsInBuildingReports> visitorLists )
    {
        this.c = c ;
        this.visitorLists = visitorLists;
        this.filterList = this.visitorLists ;
    }

    @Override
    public int getCount() {
        return visitorLists.size();
    }

    @Override
    public Object getItem(int i) {
        return visitorLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (inflater == null)
        {
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (view == null)
        {
            // Inflation happens only when the ListView offers no recycled row to reuse.
            view = inflater.inflate(R.layout.reports_entryexit_design, null);
        }

        // The row keeps no holder, so all eight views are looked up by id on every bind, including
        // for recycled rows.
        ImageView imgggggg = (ImageView)view.findViewById(R.id.imgggggg);

        TextView nnnnnnn = (TextView) view.findViewById(R.id.nnnnnnn);
        TextView hhhh   = (TextView)view.findViewById(R.id.hhhh);
        TextView entrytimeeeeee    = (TextView)view.findViewById(R.id.entrytimeeeeee);
        TextView pppp    = (TextView)view.findViewById(R.id.pppp);
        TextView addressrep    = (TextView)view.findViewById(R.id.addressrep);
        TextView buildingnamerep    = (TextView)view.findViewById(R.id.buildingnamerep);
        TextView entrydate    = (TextView)view.findViewById(R.id.entrydate);


        nnnnnnn.setText(visitorLists.get(position).getVisitorname());
        hhhh.setText(visitorLists.get(position).getHostname());
        entrytimeeeeee.setText(visitorLists.get(position).getEntrytime());
        pppp.setText(visitorLists.get(position).getPurpose());
        addressrep.setText(visitorLists.get(position).getAddress());
        buildingnamerep.setText(visitorLists.get(position).getBuildingname());
        entrydate.setText(visitorLists.get(position).getEntrydate());
        // Only the literal string "null" takes the fallback branch, with the capture mipmap used
        // as both the placeholder and the error image. getAndroid_image_url must return a non-null
        // value, since equals is called on it.
        if (visitorLists.get(position).getAndroid_image_url().equals("null")){

            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture).error(R.mipmap.capture).into(imgggggg);
        } else {
            Picasso.with(c).load(visitorLists.get(position).getAndroid_image_url()).into(imgggggg);
        }



        return view;
    }

    @Override
    public Filter getFilter() {
        if(filter==null)
        {
            // Created once on first request and then reused.
            filter=new CustomFilterReports(filterList,this);
        }
        return filter;
    }
}
