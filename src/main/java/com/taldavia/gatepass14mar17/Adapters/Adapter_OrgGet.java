/*
 * Shows a list of organisations, one row per OrganisationDataGet. Each row shows the
 * organisation's name, its type name and a comma-joined address. The row's image button opens
 * OrganisationDataEdit with the organisation's name, type id, PIN and location ids as extras.
 * Tapping the row itself shows a toast summary of the same data.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavia.gatepass14mar17.Activity.OrganisationDataEdit;
import com.taldavia.gatepass14mar17.Pojo.OrganisationDataGet;
import com.taldavia.gatepass14mar17.R;

import java.util.ArrayList;

public class Adapter_OrgGet extends BaseAdapter {
   public ArrayList<OrganisationDataGet> organisationData_getArrayList;
    Context context;
    LayoutInflater inflater;
    ProgressDialog pdialog;
    /**
     * Keeps a reference to the caller's list; count, items and rows all come from that list.
     */
    public Adapter_OrgGet(Context context,ArrayList<OrganisationDataGet> organisationData_getArrayList)
    {
        this.context=context;
        this.organisationData_getArrayList=organisationData_getArrayList;

    }

    @Override
    public int getCount() {
        return organisationData_getArrayList.size();
    }
    @Override
    public Object getItem(int position) {
        return organisationData_getArrayList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Inflates with the parent for layout params but without attaching, and reuses any
        // recycled view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.org_design, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.nameeeee);
        ImageButton imageButton = (ImageButton) convertView.findViewById(R.id.imagebutton);
        TextView type = (TextView) convertView.findViewById(R.id.type);
        TextView address = (TextView) convertView.findViewById(R.id.addresssss);
        name.setText(organisationData_getArrayList.get(position).getOrg_name());
        type.setText(organisationData_getArrayList.get(position).getOrg_type_name());
        // Joins district name, PIN, state name and country name with commas: district D, PIN
        // 400001, state S and country C give "D,400001,S,C".
        address.setText(organisationData_getArrayList.get(position).getOrg_distrname() + "," + organisationData_getArrayList.get(position).getOrg_pin() + "," + organisationData_getArrayList.get(position).getOrg_statename() + "," + organisationData_getArrayList.get(position).getOrg_countryname());
        // The edit extras carry the type, state, district and country ids, while the row displays
        // their names.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, OrganisationDataEdit.class);
                intent.putExtra("name",organisationData_getArrayList.get(position).getOrg_name());
                intent.putExtra("type",organisationData_getArrayList.get(position).getOrg_type());
                intent.putExtra("pin",organisationData_getArrayList.get(position).getOrg_pin());
                intent.putExtra("stateid",organisationData_getArrayList.get(position).getOrg_state());
                intent.putExtra("districtid",organisationData_getArrayList.get(position).getOrg_distr());
                intent.putExtra("countryid",organisationData_getArrayList.get(position).getOrg_country());
                context.startActivity(intent);
            }
        });

        // The toast puts the name directly in front of the district with no separator: name A and
        // district B give "AB,400001,S,C".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, ""+organisationData_getArrayList.get(position).getOrg_name()
                        + organisationData_getArrayList.get(position).getOrg_distrname() + "," + organisationData_getArrayList.get(position).getOrg_pin() + "," + organisationData_getArrayList.get(position).getOrg_statename() + "," + organisationData_getArrayList.get(position).getOrg_countryname(), Toast.LENGTH_SHORT).show();
            }
        });
        return convertView;
    }
}
