/*
 * Renders a fixed array of Model items as rows of a name and a checkbox, reusing the recycled row
 * view when one is given.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.Model;

/**
 * Shows each Model as a row with its name and a checkbox that is ticked when its value is 1.
 */
public class CustomAdapter extends ArrayAdapter<Model> {

    Model[] modelItems;
    Context context;

    public CustomAdapter(Context context, Model[] resource) {
        // The row layout also goes to ArrayAdapter, but getView below inflates it itself.
        super(context, R.layout.role_assessment_list, resource);
        this.context = context;
        this.modelItems = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.role_assessment_list, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.rolename);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.ischeckedrole);
        name.setText(modelItems[position].getName());
        // The box is checked only when value is exactly 1; 0 and 2 both show unchecked. The state
        // is set on every call, so a recycled row never keeps a previous item's tick. Ticking the
        // box does not change the Model.
        cb.setChecked(modelItems[position].getValue() == 1);
        return convertView;
    }
}
