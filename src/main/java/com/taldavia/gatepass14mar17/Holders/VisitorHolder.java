/*
 * Holds the views of one visitor row: the photo, the gate, visitor, host, mobile, flat and
 * building text views, the create pass button and the call button. They are looked up once by id
 * so an adapter can refill them on reuse. Taps on the row reach onClick and are forwarded to the
 * ItemClickListener set by setItemClickListener.
 */
package com.taldavia.gatepass14mar17.Holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.ItemClickListener;

public class VisitorHolder implements View.OnClickListener {

    //VISITOR HOLDER VARIABLES DECLARATION



    public  ImageView imageView;
    public TextView gatename,visitorname,hostname,hostmobile,flatno,buildingname;
    public Button createvisitorpass;
    public ImageButton imgcall;
    ItemClickListener itemClickListener;

     /**
      * Each id must exist in the row layout or the field stays null.
      */
     public VisitorHolder(View itemView) {

        imageView=(ImageView)itemView.findViewById(R.id.imageviewexit);
        gatename = (TextView)itemView.findViewById(R.id.entrygatetv);
        visitorname=(TextView) itemView.findViewById(R.id.visitornamelist);
        hostname=(TextView) itemView.findViewById(R.id.hostnamelist);
        hostmobile=(TextView) itemView.findViewById(R.id.hostmobilelist);
        flatno=(TextView) itemView.findViewById(R.id.flatnotv);
        buildingname=(TextView) itemView.findViewById(R.id.buildingnametv);

        createvisitorpass=(Button)itemView.findViewById(R.id.btn_createPass);
        imgcall = (ImageButton) itemView.findViewById(R.id.imgvcalling);




        // Registers the row only; the pass and call buttons need listeners of their own to react.
        itemView.setOnClickListener(this);


    }



    public void setItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;

    }

    @Override
    public void onClick(View v) {

        // No null check, so setItemClickListener must be called before the row can be tapped.
        itemClickListener.onItemClick(v);

    }
}
