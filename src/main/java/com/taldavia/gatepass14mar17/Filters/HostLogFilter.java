/*
 * Filters host log rows by host name, ignoring case, and hands the matches to a HostLogAdapter.
 * Android's Filter runs performFiltering on a background thread, then publishResults on the main
 * thread, where the adapter's hostloglist is replaced and redrawn. filterlisthl is only read, so
 * each query searches the full list rather than the previous result.
 */
package com.taldavia.gatepass14mar17.Filters;

import android.widget.Filter;

import com.taldavia.gatepass14mar17.Adapters.HostLogAdapter;
import com.taldavia.gatepass14mar17.Pojo.HostLogList;

import java.util.ArrayList;

public class HostLogFilter extends Filter {
    HostLogAdapter adapter;
    /**
     * Source for every query; left untouched when results are published.
     */
    ArrayList<HostLogList> filterlisthl;   //FILTER LIST FROM MAIN LIST

    public  HostLogFilter(ArrayList<HostLogList> filterlisthl,HostLogAdapter adapter ){

        this.filterlisthl=filterlisthl;
        this.adapter=adapter;

    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        //CREATE THE RESULTS
        FilterResults results=new FilterResults();
        //CHECK CONSTRAINT VALIDITY
        if(constraint != null && constraint.length() > 0){
            //CHANGE TO UPPER
            constraint=constraint.toString().toUpperCase();
            //STORE OUR FILTERED LOG ENTRIES
            ArrayList<HostLogList> filteredcf=new ArrayList<>();

            // Matching is a case-insensitive substring test; "ra" keeps a row hosted by "Farah"
            // since "FARAH" contains "RA".
            for (int i=0;i<filterlisthl.size();i++){
                //CHECK
                if(filterlisthl.get(i).getHostname().toUpperCase().contains(constraint)){
                    //ADD ENTRY TO FILTERED ENTRIES
                    filteredcf.add(filterlisthl.get(i));
                }
            }

            results.count=filteredcf.size();
            results.values=filteredcf;
        }else {
            // An empty or null query gives back the source list itself, restoring all rows.
            results.count=filterlisthl.size();
            results.values=filterlisthl;

        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Both branches store an ArrayList of HostLogList, so this cast holds; the adapter then
        // redraws from the new list.
        adapter.hostloglist=(ArrayList<HostLogList>) results.values;
        //REFRESH
        adapter.notifyDataSetChanged();
    }
}
