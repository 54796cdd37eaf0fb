/*
 * Filters VisitorList items by visitor name for a MyVisitorListAdapter, matching the typed text
 * anywhere in the name without regard to case. performFiltering builds the match list from the
 * list given to the constructor, and publishResults installs it in the adapter's visitorLists
 * field and refreshes the view.
 */
package com.taldavia.gatepass14mar17.Filters;

import android.widget.Filter;

import com.taldavia.gatepass14mar17.Adapters.MyVisitorListAdapter;
import com.taldavia.gatepass14mar17.Pojo.VisitorList;

import java.util.ArrayList;

public class CustomFilter extends Filter {

    MyVisitorListAdapter adapter;
    ArrayList<VisitorList> filterlistcf;

    public CustomFilter(ArrayList<VisitorList> filterlistcf, MyVisitorListAdapter adapter) {
        this.filterlistcf = filterlistcf;
        this.adapter= adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {

        FilterResults filterResults = new FilterResults();

        // The comparison is "contains" on upper-cased text, so "ann" finds "Joanne". Names must be
        // non-null. A null or empty query gives back the stored list itself.
        if (charSequence != null && charSequence.length()>0){

            charSequence = charSequence.toString().toUpperCase();
            ArrayList<VisitorList> filteredList = new ArrayList<>();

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

        // Because the stored list is left untouched, clearing the query restores every visitor.
        adapter.visitorLists = (ArrayList<VisitorList>) filterResults.values;
        adapter.notifyDataSetChanged();

    }
}
