package com.taldavia.gatepass14mar17.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.taldavia.gatepass14mar17.Pojo.VisitorList;
import com.taldavia.gatepass14mar17.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ArrayAdapter whose row count and items come from its own list, kept alongside the storage of the
 * superclass.
 */
public class VisitorListAdapter extends ArrayAdapter {

    List list = new ArrayList();

    private List<VisitorList> visitorNamesList = list;
    private ArrayList<VisitorList> arraylist = new ArrayList<>();
    ArrayList<VisitorList> visitorLists;


    public VisitorListAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Adds to the superclass, to list and to arraylist, which filter picks from. Items added any
     * other way, such as addAll or insert, are not counted by getCount or returned by getItem.
     */
    public void add(VisitorList object) {
        super.add(object);
        list.add(object);
        arraylist.add(object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Binds a visitor row and wires its call button.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @param view     The old view to reuse, if possible.
     * @param parent   The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        VisitorListHolder visitorListHolder;

        // A view is inflated once and its child lookups are kept in a holder stored as the tag, so
        // recycled rows skip findViewById.
        if (view == null) {

            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.visitor_list_item, parent, false);
            visitorListHolder = new VisitorListHolder();

            visitorListHolder.visitorname = (TextView) view.findViewById(R.id.visitornamelist);
            visitorListHolder.hostname = (TextView) view.findViewById(R.id.hostnamelist);
            visitorListHolder.hostmobile = (TextView) view.findViewById(R.id.hostmobilelist);
            visitorListHolder.createpass = (Button) view.findViewById(R.id.btn_createPassbtn);
            visitorListHolder.imgcall = (ImageButton) view.findViewById(R.id.imgvcalling);
            view.setTag(visitorListHolder);
        } else {
            visitorListHolder = (VisitorListHolder) view.getTag();
        }

        visitorListHolder.imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent c = new Intent(Intent.ACTION_CALL);
                // The number is read from the row's TextView when tapped, so it is the number the
                // row shows at that moment.
                c.setData(Uri.parse("tel:" + visitorListHolder.hostmobile.getText().toString()));
                // ACTION_CALL places the call directly and needs CALL_PHONE granted at runtime.
                // Starting it without the permission throws SecurityException.
                if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Without the call permission the tap is ignored
                    return;
                }
                getContext().startActivity(c);
            }
        });

        // Every item is expected to be a VisitorList; any other type fails this cast.
        final VisitorList visitorList = (VisitorList) this.getItem(position);

        visitorListHolder.visitorname.setText(visitorList.getVisitorname());
        visitorListHolder.hostname.setText(visitorList.getHostname());
        visitorListHolder.hostmobile.setText(visitorList.getHostmobile());

        visitorListHolder.createpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return view;
    }

    static class VisitorListHolder {
        TextView visitorname, hostname, hostmobile;
        ImageButton imgcall;
        Button createpass;
    }

    /**
     * Visitor names match case-insensitively, lowercased with the default locale on both sides. An
     * empty query puts every entry back.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        visitorNamesList.clear();
        if (charText.length() == 0) {
            visitorNamesList.addAll(arraylist);
        } else {
            for (VisitorList visitor : arraylist) {
                if (visitor.getVisitorname().toLowerCase(Locale.getDefault()).contains(charText)) {
                    visitorNamesList.add(visitor);
                }
            }
        }
        notifyDataSetChanged();
    }
}
