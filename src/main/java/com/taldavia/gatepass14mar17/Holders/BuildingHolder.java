/*
 * Holds the views of one building row, looked up once by id so an adapter can refill them when the
 * row is reused. Taps on the whole row are forwarded to the ItemClickListener set by
 * setItemClickListener.
 */
package com.taldavia.gatepass14mar17.Holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.ItemClickListener;

public class BuildingHolder implements View.OnClickListener {

    public TextView buildingname,buildingaddress;
    public ImageButton buildingdelete,buildingedit;
    /**
     * Not read or written in this class; it stays null until other code assigns it.
     */
    public String Id;
    ItemClickListener itemClickListener;

    public BuildingHolder(View itemView) {

        buildingname = (TextView) itemView.findViewById(R.id.buildingnametv);
        buildingaddress=(TextView) itemView.findViewById(R.id.buildingaddresstv);
        buildingdelete=(ImageButton) itemView.findViewById(R.id.buildingdelibtn);
        buildingedit=(ImageButton)itemView.findViewById(R.id.buildingeditibtn);


        // Registers the holder itself so row taps reach onClick.
        itemView.setOnClickListener(this);


    }

    public void setItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;

    }

    @Override
    public void onClick(View v) {

        // No null check: setItemClickListener must be called before the row can be tapped.
        itemClickListener.onItemClick(v);

    }


}
