/*
 * Narrows DailyVisitorLogList entries to those whose visitor name contains the query, ignoring
 * case, for a DailyVisitorLogAdapter. performFiltering reads the list stored at construction.
 * publishResults sets the adapter's visitorLogLists to the result and refreshes it.
 */
package com.taldavia.gatepass14mar17.Filters;

import android.widget.Filter;

import com.taldavia.gatepass14mar17.Adapters.DailyVisitorLogAdapter;
import com.taldavia.gatepass14mar17.Pojo.DailyVisitorLogList;

import java.util.ArrayList;

public class DailyVisitorLogFilter extends Filter {

        ArrayList<DailyVisitorLogList> filterlistvl;
        DailyVisitorLogAdapter adapter;

public DailyVisitorLogFilter(ArrayList<DailyVisitorLogList> filterlistvl, DailyVisitorLogAdapter adapter) {
        this.filterlistvl = filterlistvl;
        this.adapter= adapter;
        }

@Override
protected FilterResults performFiltering(CharSequence charSequence) {

        FilterResults filterResults = new FilterResults();

        // Query and names are upper-cased before contains, so "dev" matches "Devika" as "DEVIKA".
        // Every visitor name must be non-null. A null or empty query returns the stored list
        // itself, not a copy.
        if (charSequence != null && charSequence.length()>0){

        charSequence = charSequence.toString().toUpperCase();
        ArrayList<DailyVisitorLogList> filteredList = new ArrayList<>();

        for (int i=0;i<filterlistvl.size();i++) {
        if (filterlistvl.get(i).getVisitorname().toUpperCase().contains(charSequence)) {
        filteredList.add(filterlistvl.get(i));
        }
        }
        filterResults.count = filteredList.size();
        filterResults.values = filteredList;

        } else {
        filterResults.count = filterlistvl.size();
        filterResults.values = filterlistvl;
        }
        return filterResults;
        }

@Override
protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

        // Only the adapter's reference changes; the stored list keeps every entry for later
        // searches.
        adapter.visitorLogLists = (ArrayList<DailyVisitorLogList>) filterResults.values;
        adapter.notifyDataSetChanged();

        }
        }
