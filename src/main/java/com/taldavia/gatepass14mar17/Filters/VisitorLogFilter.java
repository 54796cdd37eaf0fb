/*
 * Filters visitor log entries by visitor name, ignoring case, and hands the matches to a
 * VisitorLogAdapter. performFiltering runs on Filter's worker thread; publishResults runs on the
 * main thread, replacing the adapter's visitorLogLists and refreshing it. filterlistvl is only
 * read, so each query is matched against the full log rather than the last result.
 */
package com.taldavia.gatepass14mar17.Filters;

import android.widget.Filter;

import com.taldavia.gatepass14mar17.Adapters.VisitorLogAdapter;
import com.taldavia.gatepass14mar17.Pojo.VisitorLogList;

import java.util.ArrayList;

public class VisitorLogFilter extends Filter {



    VisitorLogAdapter adapter;
    /**
     * The full log; publishing replaces the adapter's list, never this one.
     */
    ArrayList<VisitorLogList> filterlistvl;   //FILTER LIST FROM MAIN LIST

    public  VisitorLogFilter(ArrayList<VisitorLogList> filterlistvl,VisitorLogAdapter adapter ){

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

            // Source order is kept; query "li" keeps visitor "Alina" since "ALINA" contains "LI".
            for (int i=0;i<filterlistvl.size();i++){
                //CHECK
                if(filterlistvl.get(i).getVisitorname().toUpperCase().contains(constraint)){
                    //ADD ENTRY TO FILTERED ENTRIES
                    filteredcf.add(filterlistvl.get(i));
                }
            }

            results.count=filteredcf.size();
            results.values=filteredcf;
        }else {
            results.count=filterlistvl.size();
            // An empty or null query returns the source list itself, so all entries come back.
            results.values=filterlistvl;

        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cast holds because both branches store an ArrayList of VisitorLogList; the adapter
        // then redraws.
        adapter.visitorLogLists=(ArrayList<VisitorLogList>) results.values;
        //REFRESH
        adapter.notifyDataSetChanged();
    }
}
