/*
 * Keeps the text views of one host log row (visitor, host, purpose, entry and exit times and
 * dates, address) and its image view, looked up once by id so an adapter can refill them. A click
 * reaching onClick is forwarded to the ItemClickListener.
 */
package com.taldavia.gatepass14mar17.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.ItemClickListener;

public class HostLogHolder implements View.OnClickListener {


    public TextView visitorname,hostname,visitorpurpose,entrytime,entrydate,exittime,exitdate,address;
    public ImageView imagelink;
    ItemClickListener itemClickListener;


    /**
     * Each id must be present in the inflated layout, or the field stays null. The holder is not
     * registered on itemView here, so onClick fires only if other code attaches it.
     */
    public HostLogHolder(View itemView) {

        visitorname = (TextView)itemView.findViewById(R.id.hostlogvisitorname);
        hostname=(TextView) itemView.findViewById(R.id.hostloghostname);
        visitorpurpose=(TextView)itemView.findViewById(R.id.hostlogvisitpurpose);
        entrytime=(TextView)itemView.findViewById(R.id.hostlogentrytime);
        entrydate=(TextView)itemView.findViewById(R.id.hostlogentrydate);
        exittime=(TextView)itemView.findViewById(R.id.hostlogexittime);
        exitdate=(TextView)itemView.findViewById(R.id.hostlogexitdate);
        address=(TextView)itemView.findViewById(R.id.hostlogaddresstv);
        imagelink=(ImageView)itemView.findViewById(R.id.imageviewvisitorloghost);



    }

    public void setItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;

    }

    @Override
    public void onClick(View v) {

        // The listener must be set first, since this call has no null check.
        itemClickListener.onItemClick(v);

    }


}
