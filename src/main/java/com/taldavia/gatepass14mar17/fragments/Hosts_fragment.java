/*
 * Shows the setup_hosts layout, titles the activity "SETUP HOSTS", and turns the layout's button
 * into a logout prompt. Confirming finishes the activity, clears the default shared preferences
 * and opens LeftMenuActivity. Declining opens Setup_hosts_Activity with the "Notification" extra
 * set to "0".
 */
package com.taldavia.gatepass14mar17.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.taldavia.gatepass14mar17.Activity.LeftMenuActivity;
import com.taldavia.gatepass14mar17.Activity.Setup_hosts_Activity;
import com.taldavia.gatepass14mar17.R;

public class Hosts_fragment extends DialogFragment {

    View myview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview=inflater.inflate(R.layout.setup_hosts,container,false);
        return myview;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("SETUP HOSTS");
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // myview was assigned in onCreateView, which runs before this callback, so the lookup
        // finds the button.
        Button button=(Button)myview.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup();
            }
        });
    }
    private void popup(){
        AlertDialog.Builder alert=new AlertDialog.Builder(getActivity());
        alert.setMessage("Are you Sure you want to Logout.");
        alert.setCancelable(true);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // finish only schedules the activity to close, so getActivity() still works for
                // the calls that follow.
                getActivity().finish();
                // Clears only the default preferences file. Files opened by name, such as
                // "sharedPrefName", are not touched.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().clear().apply();
                startActivity(new Intent(getActivity(), LeftMenuActivity.class));
                dialogInterface.cancel();
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent homeIntent = new Intent(getActivity(), Setup_hosts_Activity.class);
                homeIntent.putExtra("Notification", "0");
                startActivity(homeIntent);

                dialogInterface.cancel();
            }
        });
        alert.show();
    }

}
