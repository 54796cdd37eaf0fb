/*
 * Keeps the image view and the visitor, host, purpose, entry and exit text views of one visitor
 * log row, looked up once by id so an adapter can refill them when the row is reused. A click
 * reaching onClick is passed to the ItemClickListener.
 */
package com.taldavia.gatepass14mar17.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.ItemClickListener;

public class VisitorLogHolder implements View.OnClickListener {

    public TextView visitorname,hostname,visitorpurpose,entrytime,entrydate,exittime,exitdate;
    public ImageView imagelink;
    ItemClickListener itemClickListener;


    /**
     * Each id must exist in the inflated row, since findViewById returns null otherwise. The
     * holder is not set as itemView's click listener here, so onClick runs only if other code
     * attaches it.
     */
    public VisitorLogHolder(View itemView) {

        imagelink=(ImageView)itemView.findViewById(R.id.imageviewvisitorloggg);
        visitorname = (TextView)itemView.findViewById(R.id.visitorlogvisitorname);
        hostname=(TextView) itemView.findViewById(R.id.visitorloghostname);
        visitorpurpose=(TextView)itemView.findViewById(R.id.visitorlogvisitpurpose);
        entrytime=(TextView)itemView.findViewById(R.id.visitorlogentrytime);
        entrydate=(TextView)itemView.findViewById(R.id.visitorlogentrydate);
        exittime=(TextView)itemView.findViewById(R.id.visitorlogexittime);
        exitdate=(TextView)itemView.findViewById(R.id.visitorlogexitdate);


    }



    public void setItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;

    }

    @Override
    public void onClick(View v) {

        // The listener must be set first; the call has no null check.
        itemClickListener.onItemClick(v);

    }

}
