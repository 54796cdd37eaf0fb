/*
 * Builds a role screen with a spinner offering three role names and a list of twelve menu entries
 * drawn by CustomAdapter. Both are filled in onCreate from fixed values, with no network or stored
 * data involved.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.taldavia.gatepass14mar17.Adapters.CustomAdapter;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.others.Model;

import java.util.ArrayList;
import java.util.List;

public class RoleActivity extends Activity {

    /**
     * Backing array for CustomAdapter; its length must match the entries assigned in onCreate.
     */
    Model[] modelItems;

    ListView lv;
    List<String> list;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role);

        Spinner spinner = (Spinner) findViewById(R.id.spinner);

        //Adding Items through java
        list = new ArrayList<String>();
        // The order here sets spinner positions: Security Guard is 0, Admin is 1 and Manager is 2.
        list.add("Security Guard");
        list.add("Admin");
        list.add("Manager");

        //Creating an array adapter for the spinner
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, list);

        //Adding adapter to spinner
        adp.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // The spinner uses the same one-line platform layout for both its closed view and its
        // dropdown rows.
        spinner.setAdapter(adp);

        //Implementing Item Selected Event Listner
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        lv = (ListView) findViewById(R.id.listView1);

        // Holds twelve slots, all filled below; a slot left unassigned would stay null and reach
        // the adapter as null.
        modelItems = new Model[12];

        modelItems[0] = new Model("Home", 0);
        modelItems[1] = new Model("Visitor Entry", 0);
        modelItems[2] = new Model("Visitor Exit", 0);
        modelItems[3] = new Model("Visitor Types", 0);
        modelItems[4] = new Model("Users", 0);
        modelItems[5] = new Model("Hosts", 0);
        modelItems[6] = new Model("Setup Building", 0);
        modelItems[7] = new Model("Setup Gates", 0);
        modelItems[8] = new Model("Daily Visitors", 0);
        modelItems[9] = new Model("User Settings", 0);
        modelItems[10] = new Model("Help", 0);
        modelItems[11] = new Model("Reports", 0);


        //assigning our adapter
        CustomAdapter ca = new CustomAdapter(this, modelItems);
        // Rows appear in array order, from Home at position 0 to Reports at position 11.
        lv.setAdapter(ca);
    }

}
