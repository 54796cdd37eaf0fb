/*
 * Shows the renewal plan screen and passes the plan's description and amount, both read from
 * string resources, to the next payment step.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.taldavia.gatepass14mar17.R;

/**
 * The plan to renew: its description and amount. Renew hands both to PaymentActivityTwo.
 */
public class Payment_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        findViewById(R.id.renewplan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description travels under the key "one" and the amount under "amount"; this
                // screen is not finished, so it stays beneath the next one.
                Intent intent = new Intent(Payment_Activity.this, PaymentActivityTwo.class);
                intent.putExtra("one", getString(R.string.plan_description));
                intent.putExtra("amount", getString(R.string.plan_amount));
                startActivity(intent);
            }
        });
    }
}
