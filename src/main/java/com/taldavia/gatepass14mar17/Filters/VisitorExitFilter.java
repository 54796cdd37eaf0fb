/*
 * Filters the visitors awaiting exit by visitor name, ignoring case, and gives the matches to a
 * VisitorExitListAdapter. The base Filter class runs performFiltering on a worker thread and
 * publishResults on the main thread, where the adapter's visitorexitLists is replaced and the list
 * refreshed. filterlistcf holds the full set and is never changed, so clearing the query brings
 * back every visitor.
 */
package com.taldavia.gatepass14mar17.Filters;

import android.widget.Filter;

import com.taldavia.gatepass14mar17.Adapters.VisitorExitListAdapter;
import com.taldavia.gatepass14mar17.Pojo.VisitorExitList;

import java.util.ArrayList;

public class VisitorExitFilter extends Filter {


    /**
     * Full list searched on each query; never changed by this class.
     */
    private ArrayList<VisitorExitList> filterlistcf;   //FILTER LIST FROM MAIN LIST
    private VisitorExitListAdapter adapter;

    //CONSTRUCTOR
    public VisitorExitFilter(ArrayList<VisitorExitList> filterlistcf, VisitorExitListAdapter adapter) {

        this.filterlistcf=filterlistcf;
        this.adapter=adapter;

    }


    //FILTERING OCCURS
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // Exactly one branch fills this, with count matching the stored list's size.
        FilterResults results=new FilterResults();
        //CHECK CONSTRAINT VALIDITY
        if(constraint != null && constraint.length() > 0){
            //CHANGE TO UPPER
            constraint=constraint.toString().toUpperCase();
            //STORE OUR FILTERED VISITORS
            ArrayList<VisitorExitList> filteredcf=new ArrayList<>();

            // Walks the full list in order; with query "jo", visitor "John" matches because "JOHN"
            // contains "JO".
            for (int i=0;i<filterlistcf.size();i++){
                //CHECK
                if(filterlistcf.get(i).getExitvisitorname().toUpperCase().contains(constraint)){
                    //ADD VISITOR TO FILTERED VISITORS
                    filteredcf.add(filterlistcf.get(i));
                }
            }

            results.count=filteredcf.size();
            results.values=filteredcf;
        }else {
            // Null or empty query: the source list itself is returned unchanged.
            results.count=filterlistcf.size();
            results.values=filterlistcf;

        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Holds because both branches store an ArrayList of VisitorExitList; notifyDataSetChanged
        // then redraws the rows.
        adapter.visitorexitLists=(ArrayList<VisitorExitList>) results.values;

        //REFRESH
        adapter.notifyDataSetChanged();
    }
}
