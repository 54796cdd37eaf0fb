/*
 * Keeps the name, purpose, entry and exit text views and the image view of one daily visitor log
 * row, found once by id so an adapter can refill them when the row is reused. A click is passed on
 * to the ItemClickListener given by setItemClickListener.
 */
package com.taldavia.gatepass14mar17.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.ItemClickListener;

public class DailyVisitorLogHolder implements View.OnClickListener {

    //DAILY VISITOR LOG HOLDER VARIABLES DECLARATION



    public TextView visitorname,hostname,visitorpurpose,entrytime,entrydate,exittime,exitdate;
    public ImageView imageview;
    ItemClickListener itemClickListener;


    /**
     * Each id must exist in the inflated row layout, since findViewById returns null otherwise.
     * The constructor does not register this holder on itemView, so onClick runs only if other
     * code sets it as a view's click listener.
     */
    public DailyVisitorLogHolder(View itemView) {

        visitorname = (TextView)itemView.findViewById(R.id.visitorlogvisitornamed);
        hostname=(TextView) itemView.findViewById(R.id.visitorloghostnamed);
        visitorpurpose=(TextView)itemView.findViewById(R.id.visitorlogvisitpurposed);
        entrytime=(TextView)itemView.findViewById(R.id.visitorlogentrytimed);
        entrydate=(TextView)itemView.findViewById(R.id.visitorlogentrydated);
        exittime=(TextView)itemView.findViewById(R.id.visitorlogexittimed);
        exitdate=(TextView)itemView.findViewById(R.id.visitorlogexitdated);
        imageview=(ImageView)itemView.findViewById(R.id.imageviewvisitorlogda);


    }





    public void setItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;

    }

    @Override
    public void onClick(View v) {

        // Passes the clicked view through unchanged; the listener must already be set.
        itemClickListener.onItemClick(v);

    }
}
