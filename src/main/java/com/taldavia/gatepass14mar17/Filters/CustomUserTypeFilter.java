/*
 * Filters UserTypeList entries by user type for an Adapter_user_type, keeping those whose type
 * text contains the query, ignoring case. Android calls performFiltering off the UI thread and
 * publishResults on it. The result replaces the adapter's userTypeLists.
 */
package com.taldavia.gatepass14mar17.Filters;

import android.widget.Filter;

import com.taldavia.gatepass14mar17.Adapters.Adapter_user_type;
import com.taldavia.gatepass14mar17.Pojo.UserTypeList;

import java.util.ArrayList;

public class CustomUserTypeFilter extends Filter {
    ArrayList<UserTypeList> filterlistcf;
    Adapter_user_type adapter1;

    public CustomUserTypeFilter(ArrayList<UserTypeList> filterlistcf, Adapter_user_type adapter1) {
        this.filterlistcf = filterlistcf;
        this.adapter1= adapter1;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {

        FilterResults filterResults = new FilterResults();

        // "adm" becomes "ADM" and matches the type "Admin" as "ADMIN". Every type string must be
        // non-null. A null or empty query yields the constructor's list, the same object, with its
        // full size as the count.
        if (charSequence != null && charSequence.length()>0){

            charSequence = charSequence.toString().toUpperCase();
            ArrayList<UserTypeList> filteredList = new ArrayList<>();

            for (int i=0;i<filterlistcf.size();i++) {
                if (filterlistcf.get(i).getUsertype().toUpperCase().contains(charSequence)) {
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

        // Matching always starts from the stored list, not from the adapter's field, so removing
        // characters from the query brings earlier entries back.
        adapter1.userTypeLists = (ArrayList<UserTypeList>) filterResults.values;
        adapter1.notifyDataSetChanged();

    }
}
