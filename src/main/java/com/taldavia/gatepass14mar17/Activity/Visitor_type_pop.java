/*
 * Displays a window sized as a popup with a single button that opens LeftMenuActivity.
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

public class Visitor_type_pop extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_type_pop);
        // Hides the status bar while this window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // On a 1080 by 1920 pixel display, the window becomes 864 by 960 pixels.
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Show as a popup covering 80% of the width and half the height
        getWindow().setLayout((int) (width * 0.8), (int) (height * 0.5));

        Button btn_visitor = findViewById(R.id.btn_Visitortype);
        btn_visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This activity is not finished here, so it stays in the back stack under
                // LeftMenuActivity.
                startActivity(new Intent(Visitor_type_pop.this,LeftMenuActivity.class));
            }
        });

    }
}
