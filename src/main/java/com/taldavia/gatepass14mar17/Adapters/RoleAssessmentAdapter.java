/*
 * Lists access modules from RoleAssessmentList records, one row per module, each with the module
 * name and a check box. The box state comes from parsing the record's isSelected string as a
 * boolean. Rows are bound through a RoleHolder, and each row gets an item-click listener that
 * shows an empty toast.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavia.gatepass14mar17.Holders.RoleHolder;
import com.taldavia.gatepass14mar17.Pojo.RoleAssessmentList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.ItemClickListener;

import java.util.ArrayList;

public class RoleAssessmentAdapter extends BaseAdapter
{
    LayoutInflater inflater ;
    public ArrayList<RoleAssessmentList> rolelist;
    Context c ;
    TextView rolename;
    CheckBox checkBox;

    public RoleAssessmentAdapter(Context c, ArrayList<RoleAssessmentList> rolelist )
    {
        this.c = c ;
        this.rolelist = rolelist;

    }

    @Override
    public int getCount() {
        return rolelist.size();
    }

    @Override
    public Object getItem(int i) {
        return rolelist.get(i) ;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (inflater ==null)
        {
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (view==null)
        {
            // A recycled row is reused when one is supplied; otherwise role_assessment_list is
            // inflated.
            view=inflater.inflate(R.layout.role_assessment_list,null);
        }


        // Initialize holders
        RoleHolder holder = new RoleHolder(view);
        holder.rolename.setText(rolelist.get(position).getAccessmodulename());
        // Boolean.parseBoolean returns true only for "true" in any letter case. For example,
        // "TRUE" checks the box, while "1", "yes", "" or null leave it unchecked.
        holder.ischecked.setChecked(Boolean.parseBoolean(rolelist.get(position).getIsSelected()));
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v)
            {
                Toast.makeText(c,"" , Toast.LENGTH_SHORT).show();

            }
        });


        return view;
    }
}
