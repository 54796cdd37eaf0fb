/*
 * Filters VisitorsInBuildingReports rows for a ReportsAdptr by visitor name. A row is kept when
 * its name contains the query, ignoring case. Android calls performFiltering on a background
 * thread and publishResults on the UI thread. The result list then replaces the adapter's
 * visitorLists, and the adapter redraws from it.
 */
package com.taldavia.gatepass14mar17.Filters;

import android.widget.Filter;

import com.taldavia.gatepass14mar17.Adapters.ReportsAdptr;
import com.taldavia.gatepass14mar17.Pojo.VisitorsInBuildingReports;

import java.util.ArrayList;

public class CustomFilterReports extends Filter {

    ArrayList<VisitorsInBuildingReports> filterlistcf;
    ReportsAdptr adapter;

    public CustomFilterReports(ArrayList<VisitorsInBuildingReports> filterlistcf, ReportsAdptr adapter) {
        this.filterlistcf = filterlistcf;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {

        FilterResults filterResults = new FilterResults();

        // With a non-empty query, both the query and each name are upper-cased: "li" becomes "LI"
        // and matches "Ali" as "ALI". Each name must be non-null. With a null or empty query, the
        // list given to the constructor is returned as is.
        if (charSequence != null && charSequence.length()>0){

            charSequence = charSequence.toString().toUpperCase();
            ArrayList<VisitorsInBuildingReports> filteredList = new ArrayList<>();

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

        // The result replaces the adapter's field rather than changing it. The stored list stays
        // whole, so every query searches all rows.
        adapter.visitorLists = (ArrayList<VisitorsInBuildingReports>) filterResults.values;
        adapter.notifyDataSetChanged();

    }
}
