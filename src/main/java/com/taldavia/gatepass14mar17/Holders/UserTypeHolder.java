/*
 * Keeps the type and description text views and the delete and edit buttons of one user type row,
 * found once by id so an adapter can reuse them. Taps anywhere on the row are forwarded to the
 * ItemClickListener given by setItemClickListener.
 */
package com.taldavia.gatepass14mar17.Holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.ItemClickListener;

public class UserTypeHolder implements View.OnClickListener {


    public TextView usertype,description;
    ItemClickListener itemClickListener;
    public ImageButton delete,edit;
    /**
     * Not read or written in this class; it stays null until other code assigns it.
     */
    public String Id;


    public UserTypeHolder(View itemView) {

         usertype = (TextView) itemView.findViewById(R.id.typetv_usertype);
         description=(TextView) itemView.findViewById(R.id.descrtv_usertype);
        delete=(ImageButton) itemView.findViewById(R.id.deletebtn_usertype);
        edit=(ImageButton)itemView.findViewById(R.id.editbtn_usertype);



        // Registers only the row; the delete and edit buttons get their own listeners elsewhere,
        // if at all.
        itemView.setOnClickListener(this);


    }

    public void setItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;

    }

    @Override
    public void onClick(View v) {

        // No null check, so a listener must be set before any tap.
        itemClickListener.onItemClick(v);

    }


}
