/*
 * Narrows UserList entries to those whose name contains the query, ignoring case, and passes the
 * result to an Adapter_SetUpUserGet. performFiltering builds the match list from the list supplied
 * at construction. publishResults assigns it to the adapter's userLists and refreshes the display.
 */
package com.taldavia.gatepass14mar17.Filters;

import android.widget.Filter;

import com.taldavia.gatepass14mar17.Adapters.Adapter_SetUpUserGet;
import com.taldavia.gatepass14mar17.Pojo.UserList;

import java.util.ArrayList;

public class CustomUserFilter extends Filter {

    Adapter_SetUpUserGet adapter;
    ArrayList<UserList> filterlistcf;

    public CustomUserFilter(ArrayList<UserList> filterlistcf, Adapter_SetUpUserGet adapter) {
        this.filterlistcf = filterlistcf;
        this.adapter= adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {

        FilterResults filterResults = new FilterResults();

        // Names and query are both upper-cased, so "sa" matches "Lisa" as "SA" in "LISA". Every
        // name must be non-null. A null or empty query returns the stored list itself instead of a
        // filtered copy.
        if (charSequence != null && charSequence.length()>0){

            charSequence = charSequence.toString().toUpperCase();
            ArrayList<UserList> filteredList = new ArrayList<>();

            for (int i=0;i<filterlistcf.size();i++) {
                if (filterlistcf.get(i).getName().toUpperCase().contains(charSequence)) {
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

        // The stored list is never modified, so a later, broader query can still find every user.
        adapter.userLists = (ArrayList<UserList>) filterResults.values;
        adapter.notifyDataSetChanged();

    }
}
