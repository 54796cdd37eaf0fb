/*
 * Shows a customer-code field, pre-filled from the "c" entry of the sharedPrefName preferences,
 * and moves on to the login screen when the field is not empty.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.taldavia.gatepass14mar17.R;

public class CreatevustnumActivity extends AppCompatActivity {

    String customercode_str;
    EditText customercode;

    ProgressDialog pdialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createcustnum);
        Button create = (Button) findViewById(R.id.buttoncreate);
        customercode = (EditText) findViewById(R.id.editText);


        SharedPreferences preferences = getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE);
        customercode_str = preferences.getString("c", null);

        // With no stored code the field stays blank and only a log line is written.
        if (customercode_str!= null) {
            customercode.setText(customercode_str);

        }else {
            Log.e("customer code: ", "no enddate");
        }



        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check below runs synchronously, so both branches dismiss this dialog
                // straight away.
                pdialog = ProgressDialog.show(CreatevustnumActivity.this, "", "Please wait...", true);

                // Only the length of the typed text is checked. The toast reports
                // customercode_str, the value read from preferences at startup, not the field's
                // current text. This activity stays on the back stack under LoginActivity.
                if (customercode.getText().toString().length() != 0) {
                    pdialog.dismiss();
                    Intent cus = new Intent(CreatevustnumActivity.this, LoginActivity.class);
                    startActivity(cus);
                    Toast.makeText(getApplicationContext(), "Customer Code is " + customercode_str, Toast.LENGTH_SHORT).show();
                } else {
                    pdialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

}
