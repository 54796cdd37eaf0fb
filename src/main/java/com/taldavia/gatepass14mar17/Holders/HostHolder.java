/*
 * Keeps the email, name, mobile, address and office text views plus the delete and edit buttons of
 * one host row, looked up once so an adapter can fill them on reuse. Row taps go to an
 * ItemClickListener supplied through setItemClickListener.
 */
package com.taldavia.gatepass14mar17.Holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.ItemClickListener;

public class HostHolder implements View.OnClickListener {

    //HOST HOLDER VARIABLES DECLARATION



   public TextView hostemail,hostname,hostmobile,hostaddress,officenametxt;
   public ImageButton delete,edit;
    /**
     * Not read or written in this class; null until other code assigns it.
     */
    public String Id;
    ImageView image;
    ItemClickListener itemClickListener;


    /**
     * Each id must exist in the row layout; findViewById returns null for a missing one.
     */
    public HostHolder(View itemView) {

       hostemail = (TextView) itemView.findViewById(R.id.hostemailitem);
        hostname=(TextView) itemView.findViewById(R.id.hostname);
        hostmobile=(TextView) itemView.findViewById(R.id.hostmobileitem);
        hostaddress=(TextView) itemView.findViewById(R.id.hostaddressitem);
        officenametxt=(TextView) itemView.findViewById(R.id.officenameitem);
        delete=(ImageButton)itemView.findViewById(R.id.delhost);
        edit=(ImageButton)itemView.findViewById(R.id.edithost);


        // Only the whole row is registered here; any listeners for the delete and edit buttons are
        // set elsewhere.
        itemView.setOnClickListener(this);


    }



    public void setItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;

    }

    @Override
    public void onClick(View v) {

        // Calls the listener without a null check, so it must be set before the row is tapped.
        itemClickListener.onItemClick(v);

    }


}
