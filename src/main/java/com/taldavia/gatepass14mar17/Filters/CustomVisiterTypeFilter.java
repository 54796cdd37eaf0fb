/*
 * Narrows VisiterTypeList entries to those whose visitor type contains the typed text, ignoring
 * case, and shows them through an Adapter_visiterType. performFiltering reads only the list given
 * to the constructor. publishResults stores the result in the adapter's visiterTypeLists and tells
 * the adapter to redraw.
 */
package com.taldavia.gatepass14mar17.Filters;

import android.widget.Filter;

import com.taldavia.gatepass14mar17.Adapters.Adapter_visiterType;
import com.taldavia.gatepass14mar17.Pojo.VisiterTypeList;

import java.util.ArrayList;

public class CustomVisiterTypeFilter extends Filter{
    ArrayList<VisiterTypeList> filterlistcf;
    Adapter_visiterType adapter1;

    public CustomVisiterTypeFilter(ArrayList<VisiterTypeList> filterlistcf, Adapter_visiterType adapter1) {
        this.filterlistcf = filterlistcf;
        this.adapter1= adapter1;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {

        FilterResults filterResults = new FilterResults();

        // Both strings are upper-cased with the default locale, so "ven" matches "Vendor" as
        // "VENDOR". Each type value must be non-null. An empty or null query returns the stored
        // list itself.
        if (charSequence != null && charSequence.length()>0){

            charSequence = charSequence.toString().toUpperCase();
            ArrayList<VisiterTypeList> filteredList = new ArrayList<>();

            for (int i=0;i<filterlistcf.size();i++) {
                if (filterlistcf.get(i).getVisitertype().toUpperCase().contains(charSequence)) {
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

        // The adapter's list field is replaced, not edited, which leaves the stored list complete
        // for the next query.
        adapter1.visiterTypeLists = (ArrayList<VisiterTypeList>) filterResults.values;
        adapter1.notifyDataSetChanged();

    }
}
