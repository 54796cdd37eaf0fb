package com.taldavia.gatepass14mar17.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taldavia.gatepass14mar17.R;

/**
 * The plan to renew: its description and amount.
 */
public class Payment_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
    }
}
