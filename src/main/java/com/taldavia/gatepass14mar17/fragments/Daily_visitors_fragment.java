/*
 * Shows a dialog-style screen for entering a daily visitor. onCreateView applies a spinner style
 * to the context theme and inflates the layout. onViewCreated then sets the activity title, wires
 * a button that opens Daily_vistor_pop_Activity, and fills three spinners with fixed choices. In
 * each spinner the first entry is a heading label such as "Visitor Type" rather than a real
 * option.
 */
package com.taldavia.gatepass14mar17.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.taldavia.gatepass14mar17.Activity.Daily_vistor_pop_Activity;
import com.taldavia.gatepass14mar17.R;

public class Daily_visitors_fragment extends DialogFragment{
    /**
     * Kept from onCreateView so that onViewCreated can look up views in it; it is the same view
     * that onViewCreated receives.
     */
    View myview;
    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {

        // applyStyle with force true overrides matching attributes on the host context's theme, so
        // later inflations there see the change as well.
        getContext().getTheme().applyStyle(R.style.AppTheme_mySpinnerItemStyleforfragment, true);

        myview = inflater.inflate(R.layout.dailyvisitors,container,false);

        return myview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setTitle changes the host activity's title, not a title belonging to this fragment.
        getActivity().setTitle("DAILY VISITORS  ");



        final Button journeyStart = (Button)myview.findViewById(R.id.button);
        journeyStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started without extras, so none of the spinner selections are
                // passed to it.
                Intent intent = new Intent(getActivity(), Daily_vistor_pop_Activity.class);
                startActivity(intent);
            }

        });



        String dailyVis_info_array[] = new String[]{"Visitor Type","Daily Visitor","new Visitor"};

        Spinner daily_vis_spinner = (Spinner)myview.findViewById(R.id.Vis_spinner);

        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, dailyVis_info_array);
        // The closed spinner shows simple_spinner_item rows while the open list uses one-line
        // dropdown rows; the two spinners below follow the same pattern.
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        daily_vis_spinner.setAdapter(adapter);

        String idInfo_array[] = new String[]{"ID Type","Aadhar Card","Pan Card","Voting Card"};

        Spinner id_info_spinner = (Spinner)myview.findViewById(R.id.id_type_spinner);
        ArrayAdapter adapter_for_idinfo_spinner = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, idInfo_array);
        adapter_for_idinfo_spinner.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        id_info_spinner.setAdapter(adapter_for_idinfo_spinner);

        String vehicle_type_array[] = new String[]{"Vehicle Type","Bike","Car"};

        Spinner veh_type_spinner = (Spinner)myview.findViewById(R.id.veh_type_spinner);
        ArrayAdapter adapter_for_vehicle_type_spinner = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, vehicle_type_array);
        adapter_for_vehicle_type_spinner.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        veh_type_spinner.setAdapter(adapter_for_vehicle_type_spinner);




    }

}
