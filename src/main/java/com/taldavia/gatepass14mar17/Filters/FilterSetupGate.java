/*
 * Narrows a list of gates to those whose name contains the typed text, ignoring case, and hands
 * the result to a GateListAdapter. Android's Filter calls performFiltering off the main thread and
 * then publishResults on it, which swaps the adapter's list and redraws it. filterlistcf itself is
 * never changed, so each new search starts from all gates rather than from the last result.
 */
package com.taldavia.gatepass14mar17.Filters;

import android.widget.Filter;

import com.taldavia.gatepass14mar17.Adapters.GateListAdapter;
import com.taldavia.gatepass14mar17.Pojo.GateList;

import java.util.ArrayList;

public class FilterSetupGate extends Filter {

    /**
     * Full source list searched on every call; publishing replaces the adapter's list, not this
     * one.
     */
    public ArrayList<GateList> filterlistcf;
    GateListAdapter adapter1;


    public FilterSetupGate(ArrayList<GateList> filterlistcf, GateListAdapter adapter1)

    {
        this.filterlistcf=filterlistcf;
        this.adapter1=adapter1;
    }

    //FILTERING OCCURS
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filled by exactly one of the two branches below; count always equals the size of the
            // list stored in values.
            FilterResults results=new FilterResults();



            //CHECK CONSTRAINT VALIDITY
            if(constraint != null && constraint.length() > 0){
                //CHANGE TO UPPER
                constraint=constraint.toString().toUpperCase();
                //STORE OUR FILTERED GATES
                ArrayList<GateList> filteredcf=new ArrayList<>();

                // Keeps the source order; a gate is added at most once, when its upper-cased name
                // contains the upper-cased query, e.g. "ma" becomes "MA" and "Main Gate" becomes
                // "MAIN GATE", so it matches.
                for (int i=0;i<filterlistcf.size();i++){
                    //CHECK
                    if(filterlistcf.get(i).getGatename().toUpperCase().contains(constraint)){
                        //ADD GATE TO FILTERED GATES
                        filteredcf.add(filterlistcf.get(i));
                    }
                }

                results.count=filteredcf.size();
                results.values=filteredcf;
            }else {
                results.count=filterlistcf.size();
                // A null or empty query returns the source list itself, not a copy, so clearing
                // the search shows every gate again.
                results.values=filterlistcf;

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because both branches store an ArrayList of GateList; the adapter
            // shows this list until the next publish.
            adapter1.arraylist=(ArrayList<GateList>) results.values;

            //REFRESH
            adapter1.notifyDataSetChanged();
        }
}
