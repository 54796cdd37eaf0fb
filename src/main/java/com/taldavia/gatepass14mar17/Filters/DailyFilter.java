/*
 * Filters DailyVisitorList items by visitor name for an AdapterDailyVisitor. An item is kept when
 * its name contains the query, ignoring case. Android runs performFiltering on a worker thread and
 * publishResults on the UI thread. Every query scans the list passed to the constructor.
 */
package com.taldavia.gatepass14mar17.Filters;

import android.widget.Filter;

import com.taldavia.gatepass14mar17.Adapters.AdapterDailyVisitor;
import com.taldavia.gatepass14mar17.Pojo.DailyVisitorList;

import java.util.ArrayList;

public class DailyFilter extends Filter {
    ArrayList<DailyVisitorList> filterlistcf;
    AdapterDailyVisitor adapter;

    public DailyFilter(ArrayList<DailyVisitorList> filterlistcf, AdapterDailyVisitor adapter) {
        this.filterlistcf = filterlistcf;
        this.adapter= adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {

        FilterResults filterResults = new FilterResults();

        // "ram" becomes "RAM" and is found in "Shriram" as "SHRIRAM". Names must be non-null. A
        // null or empty query returns the constructor's list object with its full count.
        if (charSequence != null && charSequence.length()>0){

            charSequence = charSequence.toString().toUpperCase();
            ArrayList<DailyVisitorList> filteredList = new ArrayList<>();

            for (int i=0;i<filterlistcf.size();i++) {
                if (filterlistcf.get(i).getVisitorname().toUpperCase().contains(charSequence)) {
                    filteredList.add(filterlistcf.get(i));
                }
            }
            filterResults.count = filteredList.size();
            filterResults.values = filteredList;

        } else {
            filterResults.count = filterlistcf.size();
            filterResults.values = filterlistcf;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

        // The result is assigned to the adapter's visitorLists, and notifyDataSetChanged makes the
        // adapter draw its rows from that list.
        adapter.visitorLists = (ArrayList<DailyVisitorList>) filterResults.values;
        adapter.notifyDataSetChanged();

    }
}
