/*
 * A dialog fragment that asks the user to confirm logout as soon as its host activity is created.
 * Confirming clears the stored login preferences and sends the user back to LoginActivity.
 * Declining only cancels the alert. onCreateView supplies R.layout.home as the fragment's view,
 * and onActivityCreated triggers logout(), so the prompt appears each time the host activity is
 * created.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.taldavia.gatepass14mar17.R;

public class LogOutActivity extends DialogFragment {
    private Context context;


    public LogOutActivity() {
        // Empty constructor is required for DialogFragment
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        logout();
    }

    /**
     * Builds the alert from getActivity(), so it must run while the fragment is attached.
     * setCancelable(false) blocks the back key and outside touches, which leaves Yes and No as the
     * only ways out.
     */
    private void logout() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("Are you Sure you want to Logout.");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences settings1;
                        // This is the same MyPrefs store that LoginActivity reads for its "logged"
                        // flag at startup. Clearing it below is what stops LoginActivity from
                        // jumping straight to LeftMenuActivity on the next launch.
                        settings1 = getActivity().getSharedPreferences(LoginActivity.MyPREFERENCES, Context.MODE_PRIVATE);
                        //doon't change here the shared values is same
                        getActivity().getSharedPreferences("m", Context.MODE_PRIVATE).edit().clear().apply();
                        getActivity().getSharedPreferences("ps", Context.MODE_PRIVATE).edit().clear().apply();
                        SharedPreferences.Editor editor1 = getActivity().getSharedPreferences("m", Context.MODE_PRIVATE).edit();
                        editor1.clear();
                        editor1.commit();
                        SharedPreferences.Editor editor = settings1.edit();
                        editor.remove(LoginActivity.pass);
                        editor.remove(LoginActivity.name);
                        // clear() on this editor wipes every key in MyPrefs, including the two
                        // removed above and the "logged" flag. commit() writes synchronously, so
                        // the store is already empty before LoginActivity starts.
                        editor.clear();
                        editor.commit();
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        i.putExtra("logout", "logout");
                        getActivity().startActivity(i);
                        // Finishing the host after starting LoginActivity removes it from the back
                        // stack, so Back cannot return to the logged-in screen.
                        getActivity().finish();
                    }
                });
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Moves the whole task to the background before finishing the host activity.
     */
    public void exit(View view) {
        getActivity().moveTaskToBack(true);
        getActivity().finish();
    }
}
