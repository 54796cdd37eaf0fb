/*
 * Shows visitor log entries in a list, one row per VisitorLogList item, and hands out a
 * VisitorLogFilter for searching them. getView reads the item at each position from
 * visitorLogLists, loads its image with Picasso and fills the text fields. The constructor stores
 * the given list in both visitorLogLists and filterLogList, and getFilter builds the filter from
 * filterLogList.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.taldavia.gatepass14mar17.Filters.HostFilterForLog;
import com.taldavia.gatepass14mar17.Filters.VisitorLogFilter;
import com.taldavia.gatepass14mar17.Holders.VisitorLogHolder;
import com.taldavia.gatepass14mar17.Pojo.VisitorLogList;
import com.taldavia.gatepass14mar17.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VisitorLogAdapter extends BaseAdapter implements Filterable {

    Context c;
    public ArrayList<VisitorLogList> visitorLogLists;
    LayoutInflater inflater;

    VisitorLogFilter filter;
    HostFilterForLog filterh;
    ArrayList<VisitorLogList> filterLogList;

    /**
     * Both list fields get the same reference, so until one is reassigned, changes made through
     * either one are seen by the other and by the filter built in getFilter.
     */
    public VisitorLogAdapter(Context c, ArrayList<VisitorLogList> visitorLogLists) {
        this.c = c;
        this.visitorLogLists = visitorLogLists;
        this.filterLogList = visitorLogLists;
    }

    @Override
    public int getCount() {

        // The row count follows visitorLogLists, so reassigning that public field and calling
        // notifyDataSetChanged changes which rows exist.
        return visitorLogLists.size();
    }

    @Override
    public Object getItem(int i) {

        return i;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int position, View v, ViewGroup viewGroup) {

        // The inflater is fetched once from the stored context and kept for later calls.
        if (inflater == null)
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused; a new one is inflated without a parent view.
        if (v == null)
            v = inflater.inflate(R.layout.visitor_log_list_item, null);

        // A holder is built on every call, so the row's child views are looked up again even for a
        // recycled row.
        VisitorLogHolder holder = new VisitorLogHolder(v);

        // Links equal to "null", "" or "N/A" take the same path, showing R.mipmap.capture as both
        // placeholder and error image. Any other value is passed to Picasso as the image location,
        // with no placeholder or error image. The link must not be null, because equals is called
        // on it.
        if (visitorLogLists.get(position).getImagelink().equals("null")) {
            Picasso.with(c)
                    .load("YOUR IMAGE URL HERE")
                    .placeholder(R.mipmap.capture)
                    .error(R.mipmap.capture)
                    .into(holder.imagelink);
        } else if (visitorLogLists.get(position).getImagelink().equals("")) {
            Picasso.with(c)
                    .load("YOUR IMAGE URL HERE")
                    .placeholder(R.mipmap.capture)
                    .error(R.mipmap.capture)
                    .into(holder.imagelink);
        } else if (visitorLogLists.get(position).getImagelink().equals("N/A")) {
            Picasso.with(c)
                    .load("YOUR IMAGE URL HERE")
                    .placeholder(R.mipmap.capture)
                    .error(R.mipmap.capture)
                    .into(holder.imagelink);
        } else {
            Picasso.with(c)
                    .load(visitorLogLists.get(position).getImagelink())
                    .into(holder.imagelink);
        }


        // Each text field below follows the same rule: an empty string is shown as "N/A". The
        // getter must not return null, because equals is called on its result.
        if (visitorLogLists.get(position).getEntrytime().equals("")) {
            holder.entrytime.setText("N/A");
        } else {
            holder.entrytime.setText(visitorLogLists.get(position).getEntrytime());
        }
        if (visitorLogLists.get(position).getEntrydate().equals("")) {
            holder.entrydate.setText("N/A");
        } else {
            holder.entrydate.setText(visitorLogLists.get(position).getEntrydate());
        }
        if (visitorLogLists.get(position).getExittime().equals("")) {
            holder.exittime.setText("N/A");
        } else {
            holder.exittime.setText(visitorLogLists.get(position).getExittime());
        }
        if (visitorLogLists.get(position).getExitdate().equals("")) {
            holder.exitdate.setText("N/A");
        } else {
            holder.exitdate.setText(visitorLogLists.get(position).getExitdate());
        }
        if (visitorLogLists.get(position).getVisitorpurpose().equals("")) {
            holder.visitorpurpose.setText("N/A");
        } else {
            holder.visitorpurpose.setText(visitorLogLists.get(position).getVisitorpurpose());
        }
        if (visitorLogLists.get(position).getHostname().equals("")) {
            holder.hostname.setText("N/A");
        } else {
            holder.hostname.setText(visitorLogLists.get(position).getHostname());
        }
        if (visitorLogLists.get(position).getVisitorname().equals("")) {
            holder.visitorname.setText("N/A");
        } else {
            holder.visitorname.setText(visitorLogLists.get(position).getVisitorname());
        }

        return v;
    }

    @Override
    public Filter getFilter() {

        // The filter is created on the first call and reused after that, so it keeps the list that
        // filterLogList pointed to at that first call.
        if (filter == null) {
            filter = new VisitorLogFilter(filterLogList, this);
        }
        return filter;
    }
}
