/*
 * Opens as a fullscreen popup sized from the display and, on its button, opens
 * GenerateNewPassword, passing on the mobnum extra it was started with.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.taldavia.gatepass14mar17.R;

public class Password_help_pop_activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_help_pop);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Width 80% and height 40% of the display: on a 1080 by 1920 screen the window becomes 864
        // by 768 pixels, with fractions truncated by the int cast.
        getWindow().setLayout((int) (width * .8), (int) (height * .4));
        Button btnPasswordHelp = (Button)findViewById(R.id.btn_passHelp);
        btnPasswordHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing mobnum extra is forwarded as null.
                startActivity(new Intent(Password_help_pop_activity.this,GenerateNewPassword.class).putExtra("mobnum", getIntent().getStringExtra("mobnum")));
            }
        });

    }


}
