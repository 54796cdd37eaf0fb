/*
 * Keeps the name text view and the check box of one role row, looked up once so an adapter can
 * refill them, and forwards taps on the whole row to an ItemClickListener.
 */
package com.taldavia.gatepass14mar17.Holders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.ItemClickListener;

public class RoleHolder implements View.OnClickListener {

    public TextView rolename;
    ItemClickListener itemClickListener;
    public CheckBox ischecked;

    public RoleHolder(View itemView) {



        rolename = (TextView) itemView.findViewById(R.id.buildingnametv);
        ischecked=(CheckBox)itemView.findViewById(R.id.ischeckedrole);


        // The row is registered, not the check box, so tapping the check box itself does not reach
        // onClick.
        itemView.setOnClickListener(this);


    }

    public void setItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;

    }

    @Override
    public void onClick(View v) {

        // setItemClickListener must run before the first tap.
        itemClickListener.onItemClick(v);

    }




}
