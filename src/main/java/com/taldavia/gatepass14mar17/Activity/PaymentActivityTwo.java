/*
 * Shows a description and an amount taken from the launching intent, and its pay button opens
 * InitialActivity with that amount.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taldavia.gatepass14mar17.R;

public class PaymentActivityTwo extends AppCompatActivity {
    TextView amounttv,textView;
    Button button;
    String textstring,textamount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_two);

        textView = (TextView)findViewById(R.id.textvvvv);
        amounttv = (TextView)findViewById(R.id.amounttv);
        button = (Button)findViewById(R.id.paynow);

        Intent intent = getIntent();
        textstring = intent.getStringExtra("one");
        textamount = intent.getStringExtra("amount");

        textView.setText(textstring);
        // "/-" is appended to the amount, so "500" shows as "500/-", and a missing extra shows as
        // "null/-".
        amounttv.setText(textamount+"/-");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentActivityTwo.this,InitialActivity.class);
                // The amount travels under the key "ammount", which the receiving screen must read
                // with that spelling.
                intent.putExtra("ammount",textamount);
                startActivity(intent);
            }
        });
    }
}
