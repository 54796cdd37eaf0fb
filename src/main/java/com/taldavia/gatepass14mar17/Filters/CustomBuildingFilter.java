/*
 * Keeps only the Building_List items whose building name contains the typed text, ignoring case,
 * and gives them to a BuildingListAdapter. Android runs performFiltering on a worker thread and
 * publishResults on the UI thread. Every query is matched against the list passed to the
 * constructor, never against an earlier result.
 */
package com.taldavia.gatepass14mar17.Filters;

import android.widget.Filter;

import com.taldavia.gatepass14mar17.Adapters.BuildingListAdapter;
import com.taldavia.gatepass14mar17.Pojo.Building_List;

import java.util.ArrayList;

public class CustomBuildingFilter extends Filter {

    ArrayList<Building_List> filterbuildingcf;
    BuildingListAdapter buildingListAdapter;

    public CustomBuildingFilter(ArrayList<Building_List> filterbuildingcf, BuildingListAdapter buildingListAdapter) {
        this.filterbuildingcf = filterbuildingcf;
        this.buildingListAdapter = buildingListAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {

        FilterResults filterResults = new FilterResults();

        // Both sides are upper-cased, so "tow" matches "North Tower" because "TOW" is in "NORTH
        // TOWER". Building names must be non-null. A null or empty query returns the full stored
        // list, the same object.
        if (charSequence != null && charSequence.length()>0){

            charSequence = charSequence.toString().toUpperCase();
            ArrayList<Building_List> filteredList = new ArrayList<>();

            for (int i=0;i<filterbuildingcf.size();i++) {
                if (filterbuildingcf.get(i).getBuildingname().toUpperCase().contains(charSequence)) {
                    filteredList.add(filterbuildingcf.get(i));
                }
            }
            filterResults.count = filteredList.size();
            filterResults.values = filteredList;

        } else {
            filterResults.count = filterbuildingcf.size();
            filterResults.values = filterbuildingcf;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

        // The adapter's building_lists field is swapped for the result, and notifyDataSetChanged
        // redraws the rows from it.
        buildingListAdapter.building_lists = (ArrayList<Building_List>) filterResults.values;
        buildingListAdapter.notifyDataSetChanged();

    }
}
