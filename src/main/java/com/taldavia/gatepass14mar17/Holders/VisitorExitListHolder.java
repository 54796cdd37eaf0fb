/*
 * Holds the image, the visitor, host, mobile, address and building text views, and the exit pass
 * button of one row in the list of visitors awaiting exit. Views are looked up once by id so an
 * adapter can refill them on reuse, and taps on the row go to an ItemClickListener set through
 * setItemClickListener.
 */
package com.taldavia.gatepass14mar17.Holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.ItemClickListener;

public class VisitorExitListHolder implements View.OnClickListener {


    public ImageView imageView;
    public TextView exitvisitorname,exithostname,exithostmobile,exitaddress,exitbuildingname;
    ItemClickListener itemClickListener;
    public Button exitvisitorpass;


    /**
     * Every id must exist in the row layout; findViewById returns null otherwise.
     */
    public VisitorExitListHolder(View itemView) {


        imageView=(ImageView)itemView.findViewById(R.id.imagelinkexit);
        exitvisitorname = (TextView)itemView.findViewById(R.id.visitorexitnamelist);
        exithostname=(TextView) itemView.findViewById(R.id.hostexitnamelist);
        exithostmobile=(TextView) itemView.findViewById(R.id.hostexitmobilelist);
        exithostmobile=(TextView) itemView.findViewById(R.id.hostexitmobilelist);
        exitaddress=(TextView) itemView.findViewById(R.id.addressexit);
        exitbuildingname=(TextView) itemView.findViewById(R.id.buildingaddressss);
        exitvisitorpass=(Button)itemView.findViewById(R.id.btn_exitPass);






        // Only the row itself is registered; a tap on the exit pass button goes to whatever
        // listener that button has.
        itemView.setOnClickListener(this);


    }

    public void setItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;

    }

    @Override
    public void onClick(View v) {

        // The listener must already be set, as it is called without a check.
        itemClickListener.onItemClick(v);

    }

}
