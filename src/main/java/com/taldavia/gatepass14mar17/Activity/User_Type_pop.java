/*
 * Activity that shows its layout as a popup sized to part of the screen, and opens the left menu
 * when its button is pressed.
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

public class User_Type_pop extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_type_pop);
        // The fullscreen flag hides the status bar while the popup is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // The window is 80% of the display width and 50% of its height. For example, a 1080×1920
        // display gives a 864×960 window, with the fractions truncated to int.
        getWindow().setLayout((int) (width*.8),(int) (height*.5));
        Button btn=(Button)findViewById(R.id.btn_usertype);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(User_Type_pop.this,LeftMenuActivity.class);
                // This activity is not finished here, so it stays in the back stack behind the
                // left menu.
                startActivity(intent);
            }
        });

    }
}
