/*
 * Binds a list of UserTypeList items to rows that show the type name and description, with an edit
 * button per row. getCount, getItem and getView all read userTypeLists. getFilter builds a
 * CustomUserTypeFilter once, from the list given to the constructor, and reuses it.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.taldavia.gatepass14mar17.Activity.UserTypePost_Activity;
import com.taldavia.gatepass14mar17.Filters.CustomUserTypeFilter;
import com.taldavia.gatepass14mar17.Holders.UserTypeHolder;
import com.taldavia.gatepass14mar17.Pojo.UserTypeList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.ItemClickListener;

import java.util.ArrayList;

/**
 * Adapter for the user type list. Edit opens UserTypePost_Activity with the row's values. The
 * server has no delete call for user types, so the delete button is hidden.
 */
public class Adapter_user_type extends BaseAdapter implements Filterable {
    /**
     * Public, and read at call time by getCount, getItem and getView.
     */
    public ArrayList<UserTypeList> userTypeLists;
    /**
     * The same list object as userTypeLists at construction; the filter is built from it.
     */
    ArrayList<UserTypeList> usertypefilter;
    CustomUserTypeFilter filter;
    Context c;
    LayoutInflater inflater;
    UserTypeHolder holder;

    public Adapter_user_type(Context context, ArrayList<UserTypeList> userTypeLists) {
        c = context;
        this.userTypeLists = userTypeLists;
        this.usertypefilter = userTypeLists;
    }

    @Override
    public int getCount() {
        return userTypeLists.size();
    }

    @Override
    public Object getItem(int position) {
        return userTypeLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so an item's id changes whenever the list contents
        // change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on first use and kept for later rows.
        if (inflater == null) {
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_type_list_item, parent, false);
        }

        // A new holder is bound on every call, on top of the reused convertView when one is given;
        // the holder field keeps only the last row bound.
        holder = new UserTypeHolder(convertView);
        holder.usertype.setText(userTypeLists.get(position).getUsertype());
        holder.description.setText(userTypeLists.get(position).getDescription());
        holder.Id = userTypeLists.get(position).getId();
        holder.delete.setVisibility(View.GONE);

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(c, UserTypePost_Activity.class);
                // The click reads the list at tap time, using the position captured when the row
                // was bound. The values go under the keys ID, RoleName and Description.
                intent.putExtra("ID", userTypeLists.get(position).getId());
                intent.putExtra("RoleName", userTypeLists.get(position).getUsertype());
                intent.putExtra("Description", userTypeLists.get(position).getDescription());
                c.startActivity(intent);
            }
        });
        // An empty listener, so tapping the row itself does nothing.
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v) {
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is created once; later calls return the same instance.
        if (filter == null) {
            filter = new CustomUserTypeFilter(usertypefilter, this);
        }
        return filter;
    }
}
