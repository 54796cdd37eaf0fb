/*
 * Binds daily visitor log entries to list rows, filling each row's visitor name, photo, entry and
 * exit times and dates, and purpose. Empty text fields are shown as "N/A". getCount and getView
 * read visitorLogLists. getFilter passes filterLogList, which starts as that same list, together
 * with this adapter to a DailyVisitorLogFilter that is built once and then reused.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.taldavia.gatepass14mar17.Filters.DailyVisitorLogFilter;
import com.taldavia.gatepass14mar17.Filters.HostFilterForLog;
import com.taldavia.gatepass14mar17.Holders.DailyVisitorLogHolder;
import com.taldavia.gatepass14mar17.Pojo.DailyVisitorLogList;
import com.taldavia.gatepass14mar17.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DailyVisitorLogAdapter extends BaseAdapter implements Filterable {
    Context c;
    LayoutInflater inflater;
    public ArrayList<DailyVisitorLogList> visitorLogLists;
    DailyVisitorLogFilter filter;
    ArrayList<DailyVisitorLogList> filterLogList;
    HostFilterForLog filterh;

    public DailyVisitorLogAdapter(Context context, ArrayList<DailyVisitorLogList> visitorLogLists) {
        c = context;
        this.visitorLogLists = visitorLogLists;
        // Both fields point to the one list passed in; this is not a copy. The filter later
        // receives this same reference.
        this.filterLogList = visitorLogLists;
    }



    @Override
    public int getCount() {
        return visitorLogLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the DailyVisitorLogList entry, so a caller of
        // getItem gets an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate our list-view item
        if (inflater == null) {
            // The inflater is fetched on the first getView call and cached for later rows.
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            // Inflated without a parent, so the row is not attached here; the ListView attaches
            // the returned view itself.
            convertView = inflater.inflate(R.layout.dailyvisitor_log_list_item, null);
        }
            // A new holder wraps the view on every call, whether the view is recycled or new;
            // nothing is kept in the view's tag.
            DailyVisitorLogHolder listHolder = new DailyVisitorLogHolder(convertView);
            // getVisitorname must not be null, because equals is called on it. An empty name is
            // shown as "N/A".
            if(visitorLogLists.get(position).getVisitorname().equals(""))
            {
                listHolder.visitorname.setText("N/A");
            }
            else
            {
                listHolder.visitorname.setText(visitorLogLists.get(position).getVisitorname());
            }

        // Each of "null", "" and "N/A" loads the same fixed string, with the capture mipmap as
        // both placeholder and error image. Any other value is loaded as the image location, with
        // no placeholder or error image.
        if (visitorLogLists.get(position).getImagelink().equals("null"))
        {
            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture).error(R.mipmap.capture).into(listHolder.imageview);
        }else if(visitorLogLists.get(position).getImagelink().equals(""))
        {
            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture).error(R.mipmap.capture).into(listHolder.imageview);
        }else if(visitorLogLists.get(position).getImagelink().equals("N/A"))
        {
            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture).error(R.mipmap.capture).into(listHolder.imageview);
        }
        else
        {
            Picasso.with(c).load(visitorLogLists.get(position).getImagelink()).into(listHolder.imageview);
        }
        // Entry time, entry date, exit time, exit date and purpose follow the same rule as the
        // name: an empty string shows "N/A", and a null value would throw on equals.
        if(visitorLogLists.get(position).getEntrytime().equals(""))
        {
            listHolder.entrytime.setText("N/A");
        }
        else
        {
            listHolder.entrytime.setText(visitorLogLists.get(position).getEntrytime());


        }
        if(visitorLogLists.get(position).getEntrydate().equals(""))
        {
            listHolder.entrydate.setText("N/A");
        }
        else
        {
            listHolder.entrydate.setText(visitorLogLists.get(position).getEntrydate());


        }
        if(visitorLogLists.get(position).getExittime().equals(""))
        {
            listHolder.exittime.setText("N/A");
        }
        else
        {
            listHolder.exittime.setText(visitorLogLists.get(position).getExittime());


        }
        if(visitorLogLists.get(position).getExitdate().equals(""))
        {
            listHolder.exitdate.setText("N/A");
        }
        else
        {
            listHolder.exitdate.setText(visitorLogLists.get(position).getExitdate());


        }
        if(visitorLogLists.get(position).getVisitorpurpose().equals(""))
        {
            listHolder.visitorpurpose.setText("N/A");
        }
        else
        {
            listHolder.visitorpurpose.setText(visitorLogLists.get(position).getVisitorpurpose());

        }



        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on the first call and the same instance is returned afterwards.
        if (filter == null) {
            filter = new DailyVisitorLogFilter(filterLogList, this);
        }
        return filter;
    }
}
