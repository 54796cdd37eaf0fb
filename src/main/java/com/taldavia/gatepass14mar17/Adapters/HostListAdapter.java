/*
 * Turns HostList entries into rows showing name, email, mobile and address, with a holder cached
 * in each view's tag. filter narrows the rows to hosts whose name contains the given text,
 * ignoring case, and refreshes the list.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.Pojo.HostList;
import com.taldavia.gatepass14mar17.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ArrayAdapter whose rows come from its own list field, which add fills and filter narrows from
 * arraylist, the copy of every host added. getCount and getItem read that list.
 */
public class HostListAdapter extends ArrayAdapter {
    List list = new ArrayList();
    ArrayList<HostList> visitorLists;
    private ArrayList<HostList> arraylist = new ArrayList<>();
    /**
     * namelist is the same object as list, so clearing and refilling namelist in filter changes
     * what getCount, getItem and getView see.
     */
    private List<HostList> namelist = list;

    public HostListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    /**
     * This overloads, rather than overrides, the superclass add. A call typed against ArrayAdapter
     * goes only to the superclass storage and skips list and arraylist.
     */
    public void add(HostList object) {
        // Each item goes into the superclass storage, list and arraylist, so the three hold the same
        // items in the same order until filter narrows list.
        super.add(object);
        list.add(object);
        arraylist.add(object);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HostListHolder listHolders;
        // A holder is created only when a view is inflated and stored in its tag; recycled views
        // reuse the stored holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.host_list_item, parent, false);
            listHolders = new HostListHolder();

            listHolders.hostname = (TextView) convertView.findViewById(R.id.hostname);
            listHolders.hostemail = (TextView) convertView.findViewById(R.id.hostemailitem);
            listHolders.hostmobile = (TextView) convertView.findViewById(R.id.hostmobileitem);
            listHolders.hostaddress = (TextView) convertView.findViewById(R.id.hostaddressitem);
            listHolders.delhost=(ImageButton)convertView.findViewById(R.id.delhost);
            convertView.setTag(listHolders);
        } else {
            listHolders = (HostListHolder) convertView.getTag();
        }
        // getItem reads list, so the position refers to the filtered rows.
        HostList host = (HostList) getItem(position);
        listHolders.hostaddress.setText(host.getHostaddress());
        listHolders.hostemail.setText(host.getHostemail());
        listHolders.hostname.setText(host.getHostname());
        listHolders.hostmobile.setText(host.getHostmobile());
        listHolders.delhost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }


    public void filter(String charText) {
        // Both the query and each host name are lower-cased with the default locale, making the
        // match case-insensitive; a null query or a null host name would throw.
        charText = charText.toLowerCase(Locale.getDefault());
        namelist.clear();
        // An empty query restores every host from arraylist. Otherwise only names containing the
        // text are kept; for example, "an" keeps "Anand" and "Joan".
        if (charText.length() == 0) {
            namelist.addAll(arraylist);
        }
        else
        {
            for (HostList host : arraylist)
            {
                if (host.getHostname().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    namelist.add(host);
                }
            }
        }
        // Tells the ListView to read getCount and getView again for the narrowed list.
        notifyDataSetChanged();
    }


    static class HostListHolder {
        TextView hostname,  hostemail, hostmobile, hostaddress;
        ImageButton delhost;
    }
}
