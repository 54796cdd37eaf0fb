/*
 * Binds a list of VisitorList records to ListView rows, one row per record, and supports filtering
 * through CustomFilter. getView fills each row through a VisitorHolder and loads the visitor photo
 * with Picasso. It also wires three actions: opening CreatecustpopWindow with the visitor's
 * details as extras, opening the phone dialer for the host's number, and a toast on item click.
 * getCount, getItem and getView all read visitorLists. filterList starts as that same list object
 * and is handed to the filter once.
 */
package com.taldavia.gatepass14mar17.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import com.taldavia.gatepass14mar17.Activity.CreatecustpopWindow;
import com.taldavia.gatepass14mar17.Filters.CustomFilter;
import com.taldavia.gatepass14mar17.Holders.VisitorHolder;
import com.taldavia.gatepass14mar17.Pojo.VisitorList;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.ItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyVisitorListAdapter extends BaseAdapter implements Filterable
{
    /**
     * Created lazily on the first getFilter call and reused after that.
     */
    CustomFilter filter;
    LayoutInflater inflater ;
    public ArrayList<VisitorList> visitorLists ;
    /**
     * Refers to the same ArrayList object as visitorLists when constructed, not a copy; it is
     * passed to CustomFilter as its source.
     */
    ArrayList<VisitorList> filterList;
    Context c ;
    /**
     * Written by the call button's click handler just before dialing, so it holds the last host
     * number dialed.
     */
    String Hostmobileno;
    Intent callintent;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    public MyVisitorListAdapter(Context c, ArrayList<VisitorList> visitorLists )
    {
        this.c = c ;
        this.visitorLists = visitorLists;
        this.filterList = this.visitorLists ;
    }

    @Override
    public int getCount() {
        return visitorLists.size();
    }

    @Override
    public Object getItem(int i) {
        return visitorLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself, so an id names a slot in visitorLists rather than a
        // particular record.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The inflater is fetched from the context on the first getView call and kept for later
        // rows.
        if (inflater ==null)
        {
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A recycled row from the ListView is reused; otherwise visitor_list_item is inflated
        // without a parent.
        if (view==null)
        {
            view=inflater.inflate(R.layout.visitor_list_item,null);
        }

// Initialize holders
        VisitorHolder holder = new VisitorHolder(view);

        holder.visitorname.setText(visitorLists.get(position).getVisitorname());
        holder.hostname.setText(visitorLists.get(position).getHostname());
        holder.hostmobile.setText(visitorLists.get(position).getHostmobile());
        holder.flatno.setText(visitorLists.get(position).getVisitoraddress());
        holder.gatename.setText(visitorLists.get(position).getGatename());
        // Only the literal text "null" takes the fallback branch, which shows the capture mipmap
        // as both the placeholder and the error image. getImagelink must not return a Java null,
        // since equals is called on its result.
        if (visitorLists.get(position).getImagelink().equals("null")){

            Picasso.with(c).load("YOUR IMAGE URL HERE").placeholder(R.mipmap.capture).error(R.mipmap.capture).into(holder.imageView);
        } else {
            Picasso.with(c).load(visitorLists.get(position).getImagelink()).into(holder.imageView);
        }
        holder.buildingname.setText(visitorLists.get(position).getBuildingname());

        // Fresh listeners are set on every bind and capture the current position, so a recycled
        // row acts on the record it now shows.
        holder.createvisitorpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each visitor and host field travels as a string extra under keys such as vname,
                // hmobile and vvehicleno, and the receiving activity must read those same keys.
                Intent dialog=new Intent(c,CreatecustpopWindow.class);
                dialog.putExtra("Image","R.mimap.capture");
                dialog.putExtra("vname",visitorLists.get(position).getVisitorname());
                dialog.putExtra("vimage",visitorLists.get(position).getImagelink());
                dialog.putExtra("vbuilding",visitorLists.get(position).getBuildingname());
                dialog.putExtra("hname",visitorLists.get(position).getHostname());
                dialog.putExtra("hmobile",visitorLists.get(position).getHostmobile());
                dialog.putExtra("vemail",visitorLists.get(position).getVisitoremail());
                dialog.putExtra("vmobile",visitorLists.get(position).getVisitormobile());
                dialog.putExtra("vaddress",visitorLists.get(position).getVisitoraddress());
                dialog.putExtra("vvehicleno",visitorLists.get(position).getVisitorvehicleno());
                c.startActivity(dialog);
            }
        });

        holder.imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(c, "Calling Host", Toast.LENGTH_SHORT).show();
                Hostmobileno = visitorLists.get(position).getHostmobile();
                // ACTION_DIAL opens the dialer with the number filled in, and the user still has
                // to press call. No call-phone permission is involved.
                Intent callintent = new Intent(Intent.ACTION_DIAL);
                callintent.setData(Uri.parse("tel:" + Hostmobileno));
                c.startActivity(callintent);
            }
        });

        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v)
            {
                Toast.makeText(c,visitorLists.get(position).getVisitorname() , Toast.LENGTH_SHORT).show();

            }
        });





        return view;
    }

    @Override
    public Filter getFilter() {
        // Built once, so later calls return the same filter bound to the original filterList.
        if(filter==null)
        {
            filter=new CustomFilter(filterList,this);
        }
        return filter;
    }
}
