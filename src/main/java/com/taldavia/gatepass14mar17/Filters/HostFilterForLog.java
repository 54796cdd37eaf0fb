/*
 * Filters visitor log entries by host name, ignoring case, and pushes the matches into a
 * VisitorLogAdapter. performFiltering builds the result on Filter's worker thread; publishResults
 * then sets the adapter's visitorLogLists and refreshes the list on the main thread. filterlistvl
 * keeps the full list, so every query is matched against all entries.
 */
package com.taldavia.gatepass14mar17.Filters;

import android.widget.Filter;

import com.taldavia.gatepass14mar17.Adapters.VisitorLogAdapter;
import com.taldavia.gatepass14mar17.Pojo.VisitorLogList;

import java.util.ArrayList;

public class HostFilterForLog extends Filter {

    VisitorLogAdapter adapter;
    /**
     * Never modified here; the adapter's list is the one that gets replaced.
     */
    ArrayList<VisitorLogList> filterlistvl;   //FILTER LIST FROM MAIN LIST

    public  HostFilterForLog(ArrayList<VisitorLogList> filterlistvl,VisitorLogAdapter adapter ){

        this.filterlistvl=filterlistvl;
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
            ArrayList<VisitorLogList> filteredcf=new ArrayList<>();

            // Order is kept; with query "sam", an entry whose host is "Samir" matches because
            // "SAMIR" contains "SAM".
            for (int i=0;i<filterlistvl.size();i++){
                //CHECK
                if(filterlistvl.get(i).getHostname().toUpperCase().contains(constraint)){
                    //ADD ENTRY TO FILTERED ENTRIES
                    filteredcf.add(filterlistvl.get(i));
                }
            }

            results.count=filteredcf.size();
            results.values=filteredcf;
        }else {
            // With no query the source list itself is returned, so every entry shows again.
            results.count=filterlistvl.size();
            results.values=filterlistvl;

        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Safe cast since both branches store an ArrayList of VisitorLogList; notifyDataSetChanged
        // makes the list redraw from it.
        adapter.visitorLogLists=(ArrayList<VisitorLogList>) results.values;
        //REFRESH
        adapter.notifyDataSetChanged();
    }
}
