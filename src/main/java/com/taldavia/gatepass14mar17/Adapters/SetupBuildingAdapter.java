/*
 * Binds a list of string maps to building rows, showing each map's "vistr" value as the name and
 * its "descr" value as the address text. Every getView call inflates a new building_design row
 * against the parent without attaching it, whether or not a recycled view is offered. The edit and
 * delete buttons are looked up and stored in fields, but no listeners are set on them here.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SetupBuildingAdapter extends BaseAdapter {

        LayoutInflater inflater;
        Context context;
        ImageButton ibdelete,ibedit;
        /**
         * The backing list: getCount returns its size, so it must be non-null before the list is
         * shown.
         */
        ArrayList<HashMap<String, String>> data = null;
        HashMap<String, String> resultp = new HashMap<>();
        View itemView;

        public SetupBuildingAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
            this.context = context;
            data = arrayList;

        }


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0 for every position, so callers cannot
            // reach a row's map or get a distinct id through these methods.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Declare Variables
            TextView name_tv,descr_tv;

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false lets the row's layout attributes resolve
            // against the list, while the ListView itself does the attaching.
            itemView = inflater.inflate(R.layout.building_design, parent, false);

            // Find the views
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            descr_tv = (TextView) itemView.findViewById(R.id.address_tv);
            ibedit = (ImageButton)itemView.findViewById(R.id.ibtnedit);
            ibdelete = (ImageButton)itemView.findViewById(R.id.ibbtndelete);

            // resultp and the button fields are overwritten on every call, so after binding they
            // refer only to the most recently built row.
            resultp = data.get(position);

            // Capture position and set to the TextViews
            name_tv.setText(resultp.get("vistr"));
            // A map without a "descr" key yields null from get, and that null is what gets passed
            // to setText.
            descr_tv.setText(resultp.get("descr"));

            return itemView;
        }


    }
