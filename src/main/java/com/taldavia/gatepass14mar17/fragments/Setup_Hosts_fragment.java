/*
 * Shows the setup_hosts layout under a theme style applied just before inflation, and sets the
 * activity title to "SETUP HOSTS".
 */
package com.taldavia.gatepass14mar17.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

public class Setup_Hosts_fragment extends DialogFragment{
    View myviewhost;
    static  String namestr,mobileno,emailstr,address, visitstr;
    EditText name,mob,email,add,visitpurpose;
    String rec;
    DialogFragment fragment;

    Button submit;
    Utils utils;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // applyStyle with true overrides attributes that are already set, and it changes the theme
        // of the attached Context. It must run before inflate for the layout to pick up the style.
        getContext().getTheme().applyStyle(R.style.AppTheme_mySpinnerItemStyleforfragment, true);
        myviewhost=inflater.inflate(R.layout.setup_hosts,container,false);
        return myviewhost;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("SETUP HOSTS");
    }


}
