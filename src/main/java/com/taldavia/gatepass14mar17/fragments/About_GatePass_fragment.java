/*
 * Shows the about screen as a DialogFragment. onCreateView inflates fragment_about_gatepass
 * without attaching it to the container, and onViewCreated then sets the hosting activity's title
 * to ABOUT GATEPASS.
 */
package com.taldavia.gatepass14mar17.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.taldavia.gatepass14mar17.R;

public class About_GatePass_fragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_gatepass, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("ABOUT GATEPASS");
    }
}
