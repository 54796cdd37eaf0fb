/*
 * Narrows a list of HostList items to those whose host name contains the typed text, ignoring
 * case, and gives the result to a HostListAdapterView. Android runs performFiltering off the UI
 * thread and publishResults on it. Each search starts from the list given to the constructor.
 */
package com.taldavia.gatepass14mar17.Filters;

import android.widget.Filter;

import com.taldavia.gatepass14mar17.Adapters.HostListAdapterView;
import com.taldavia.gatepass14mar17.Pojo.HostList;

import java.util.ArrayList;

public class AutoCompleteFilter extends Filter {
    private ArrayList<HostList> filterlistcf;
    private HostListAdapterView adapter;

    public AutoCompleteFilter(ArrayList<HostList> filterlistcf, HostListAdapterView adapter) {
        this.filterlistcf = filterlistcf;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {

        FilterResults filterResults = new FilterResults();

        // The query and the names are upper-cased before contains, so "ra" matches "Ravi" as "RA"
        // in "RAVI". Every host name must be non-null. A null or empty query returns the stored
        // list itself, not a copy.
        if (charSequence != null && charSequence.length()>0){

            charSequence = charSequence.toString().toUpperCase();
            ArrayList<HostList> filteredList = new ArrayList<>();

            for (int i=0;i<filterlistcf.size();i++) {
                if (filterlistcf.get(i).getHostname().toUpperCase().contains(charSequence)) {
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

        // The adapter's hostLists is replaced rather than edited, and the stored list is never
        // changed, so shortening the query widens the result again.
        adapter.hostLists = (ArrayList<HostList>) filterResults.values;
        adapter.notifyDataSetChanged();

    }
}
