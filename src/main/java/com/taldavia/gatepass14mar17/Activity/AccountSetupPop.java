/*
 * Shows a popup with the customer code saved under key "c" in the "sharedPrefName" preferences,
 * which Account_Setup_Activity.parseLogincall writes after a successful registration. The OK
 * button closes the popup and opens LoginActivity with that code. Pressing back reopens
 * Account_Setup_Activity instead.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavia.gatepass14mar17.R;

public class AccountSetupPop extends Activity {

    TextView textView;
    Button button;
    /**
     * Null when no code was stored; it is then passed on as a null "mobileno" extra.
     */
    String customercode_str;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setupaccountpop);

        textView = (TextView) findViewById(R.id.textViewpop);
        button = (Button) findViewById(R.id.okbtn);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Example: a 1080 x 1920 display gives a popup of 864 x 1152 pixels.
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Popup takes 80% of the screen width and 60% of its height
        getWindow().setLayout((int) (width * .8), (int) (height * .6));

        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefName",MODE_PRIVATE);
         customercode_str = sharedPreferences.getString("c",null);

        if(customercode_str != null)
        {
            textView.setText(customercode_str);
        }else
        {
            Toast.makeText(AccountSetupPop.this,"Customer Code is Not Generated", Toast.LENGTH_SHORT).show();
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules closing, so the following startActivity still runs, and
                // the popup is gone from the back stack behind the login screen.
                finish();
                Intent intent = new Intent(AccountSetupPop.this,LoginActivity.class);
                intent.putExtra("mobileno",customercode_str);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this popup before the setup screen is started again.
        super.onBackPressed();
        Intent intent = new Intent(AccountSetupPop.this,Account_Setup_Activity.class);
        startActivity(intent);
    }
}
