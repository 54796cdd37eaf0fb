/*
 * Binds host log entries to rows showing the visitor photo, visitor name, host name, entry and
 * exit times and dates, purpose and address. Each empty text field is replaced by "N/A". getCount
 * and getView read hostloglist, and getFilter hands filterLogList, which starts as that same list,
 * to a HostLogFilter created once.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.taldavia.gatepass14mar17.Filters.HostLogFilter;
import com.taldavia.gatepass14mar17.Holders.HostLogHolder;
import com.taldavia.gatepass14mar17.Pojo.HostLogList;
import com.taldavia.gatepass14mar17.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HostLogAdapter extends BaseAdapter implements Filterable {
    Context c;
    LayoutInflater inflater;
    public ArrayList<HostLogList> hostloglist;
    ArrayList<HostLogList> filterLogList;
    HostLogFilter filter;

    public HostLogAdapter(Context context, ArrayList<HostLogList> hostloglist) {
        c = context;
        this.hostloglist = hostloglist;
        // Both fields refer to the list passed in; this is not a copy.
        this.filterLogList = hostloglist;

    }



    @Override
    public int getCount() {
        return hostloglist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the HostLogList entry.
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
            // The inflater is fetched on the first getView and cached for later rows.
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            // Inflated without a parent, leaving attachment to the ListView.
            convertView = inflater.inflate(R.layout.host_log_list_item, null);
        }
        // A new holder wraps the view on every call; nothing is stored in the view's tag.
        HostLogHolder listHolders = new HostLogHolder(convertView);
        // Any of "null", "" or "N/A" loads a fixed string, with the capture mipmap as placeholder
        // and error image. Any other value is loaded directly, with no placeholder or error image.
        if(hostloglist.get(position).getImagelink().equals("null"))
        {
            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture).error(R.mipmap.capture).into(listHolders.imagelink);
        }else if(hostloglist.get(position).getImagelink().equals(""))
        {
            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture).error(R.mipmap.capture).into(listHolders.imagelink);
        }else if(hostloglist.get(position).getImagelink().equals("N/A"))
        {
            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture).error(R.mipmap.capture).into(listHolders.imagelink);
        }
        else
        {
            Picasso.with(c).load(hostloglist.get(position).getImagelink()).into(listHolders.imagelink);
        }
        // Each text field below follows one rule: an empty string shows "N/A", otherwise the value
        // itself is shown; a null value would throw on equals.
        if(hostloglist.get(position).getVisitorname().equals(""))
        {
            listHolders.visitorname.setText("N/A");
        }
        else {
            listHolders.visitorname.setText(hostloglist.get(position).getVisitorname());
        }
        if(hostloglist.get(position).getHostname().equals(""))
        {
            listHolders.hostname.setText("N/A");
        }
        else
        {
            listHolders.hostname.setText(hostloglist.get(position).getHostname());
        }
        if(hostloglist.get(position).getEntrytime().equals(""))
        {
            listHolders.entrytime.setText("N/A");
        }
        else
        {
            listHolders.entrytime.setText(hostloglist.get(position).getEntrytime());
        }
        if(hostloglist.get(position).getEntrydate().equals(""))
        {
            listHolders.entrydate.setText("N/A");
        }
        else
        {
            listHolders.entrydate.setText(hostloglist.get(position).getEntrydate());
        }
        if(hostloglist.get(position).getExittime().equals(""))
        {
            listHolders.exittime.setText("N/A");
        }
        else
        {
            listHolders.exittime.setText(hostloglist.get(position).getExittime());
        }
        if(hostloglist.get(position).getExitdate().equals(""))
        {
            listHolders.exitdate.setText("N/A");
        }
        else
        {
            listHolders.exitdate.setText(hostloglist.get(position).getExitdate());
        }
        if(hostloglist.get(position).getVisitorpurpose().equals(""))
        {
            listHolders.visitorpurpose.setText("N/A");
        }
        else
        {
            listHolders.visitorpurpose.setText(hostloglist.get(position).getVisitorpurpose());
        }
        if(hostloglist.get(position).getAddress().equals(""))
        {
            listHolders.address.setText("N/A");
        }
        else
        {
            listHolders.address.setText(hostloglist.get(position).getAddress());
        }


        // The returned view is the recycled one when given, otherwise the newly inflated row.
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and the same instance is returned on later calls.
        if (filter == null) {
            filter = new HostLogFilter(filterLogList, this);
        }
        return filter;
    }
}
