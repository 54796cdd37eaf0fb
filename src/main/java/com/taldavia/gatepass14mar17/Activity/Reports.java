/*
 * Wires four buttons to their report screens and sends back navigation from this hub to
 * LeftMenuActivity.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.taldavia.gatepass14mar17.R;

/**
 * Reports hub with one button per report. Visitor log, host log and visitors in building start
 * Reports again on back, so this screen finishes when it opens them. Reports_VehicleLog keeps the
 * default back, so this screen stays underneath it.
 */
public class Reports extends AppCompatActivity {

    Button visitorlog, vehiclelog, hostlog, visitorsinbuilding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Reports");
        }

        visitorlog = (Button) findViewById(R.id.visitorlog_btn);
        vehiclelog = (Button) findViewById(R.id.vehiclelog_btn);
        hostlog = (Button) findViewById(R.id.hostlog_btn);
        visitorsinbuilding = (Button) findViewById(R.id.visitorsinbuilding_btn);

        visitorlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only marks this activity to close, so the startActivity call after it
                // still runs.
                finish();
                startActivity(new Intent(Reports.this, Reports_VisitorLog_Activity.class));
            }
        });
        vehiclelog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no finish here, so back from the vehicle log returns to this hub.
                startActivity(new Intent(Reports.this, Reports_VehicleLog.class));
            }
        });
        hostlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(Reports.this, Reports_HostLogData.class));
            }
        });
        visitorsinbuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(Reports.this, Reports_VisitersInBuilding_Activity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and LeftMenuActivity is started right after. Back from here
        // therefore always lands on the left menu, whatever lies below in the stack.
        super.onBackPressed();
        startActivity(new Intent(Reports.this, LeftMenuActivity.class));
    }
}
