/*
 * Binds VisiterTypeList items to rows with type name and description, using the user type row
 * layout and UserTypeHolder. Each row's edit button opens VisiterTypePostEdit_Activity with that
 * item's values. getCount, getItem and getView read visiterTypeLists, while getFilter builds a
 * CustomVisiterTypeFilter once and reuses it.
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

import com.taldavia.gatepass14mar17.Activity.VisiterTypePostEdit_Activity;
import com.taldavia.gatepass14mar17.Filters.CustomVisiterTypeFilter;
import com.taldavia.gatepass14mar17.Holders.UserTypeHolder;
import com.taldavia.gatepass14mar17.Pojo.VisiterTypeList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.ItemClickListener;

import java.util.ArrayList;

/**
 * Adapter for the visitor type list, using the user type row. Edit opens
 * VisiterTypePostEdit_Activity with the row's values. The server has no delete call for visitor
 * types, so the delete button is hidden.
 */
public class Adapter_visiterType extends BaseAdapter implements Filterable {
    public ArrayList<VisiterTypeList> visiterTypeLists;
    /**
     * Holds the constructor's list object; the filter is built from it, even if visiterTypeLists
     * is later given another list.
     */
    ArrayList<VisiterTypeList> visitertypefilter;
    CustomVisiterTypeFilter filter;
    Context c;
    LayoutInflater inflater;
    UserTypeHolder holder;

    public Adapter_visiterType(Context context, ArrayList<VisiterTypeList> visiterTypeLists) {
        c = context;
        this.visiterTypeLists = visiterTypeLists;
        this.visitertypefilter = visiterTypeLists;
    }

    @Override
    public int getCount() {
        return visiterTypeLists.size();
    }

    @Override
    public Object getItem(int position) {
        return visiterTypeLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is looked up only once and reused for every row.
        if (inflater == null) {
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_type_list_item, parent, false);
        }

        // A fresh holder wraps the row on each call; the holder field ends up pointing at
        // whichever row was bound last.
        holder = new UserTypeHolder(convertView);
        holder.usertype.setText(visiterTypeLists.get(position).getVisitertype());
        holder.description.setText(visiterTypeLists.get(position).getDescription());
        holder.Id = visiterTypeLists.get(position).getId();
        holder.delete.setVisibility(View.GONE);

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(c, VisiterTypePostEdit_Activity.class);
                // The id is sent under the key "enddate", the description under "des" and the type
                // under "visitortype"; the edit screen has to read these same keys. Values are
                // read at tap time.
                intent.putExtra("enddate", visiterTypeLists.get(position).getId());
                intent.putExtra("des", visiterTypeLists.get(position).getDescription());
                intent.putExtra("visitortype", visiterTypeLists.get(position).getVisitertype());
                c.startActivity(intent);
            }
        });
        // Row taps are given an empty handler, so only the edit button acts.
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v) {
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Built lazily on the first call and reused afterwards.
        if (filter == null) {
            filter = new CustomVisiterTypeFilter(visitertypefilter, this);
        }
        return filter;
    }
}
