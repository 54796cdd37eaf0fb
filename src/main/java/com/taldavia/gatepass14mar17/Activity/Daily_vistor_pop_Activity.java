/*
 * Shows a small window with the fullscreen flag set, whose single button opens the daily visitor
 * list.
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

public class Daily_vistor_pop_Activity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailyvisitor_pop);
        // The window is 80% of the screen width and 40% of its height. For example, a 1080 by 1920
        // display gives a window of 864 by 768 pixels after the int casts.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        getWindow().setLayout((int)(width*.8),(int)(height*.4));

        Button dailyvisitor = (Button) findViewById(R.id.btn_dailyvis);

        dailyvisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This window is not finished, so it stays on the back stack beneath the list, and
                // each press starts another list instance.
                Intent daily = new Intent(Daily_vistor_pop_Activity.this, DailyVisitorListActivity.class);
                startActivity(daily);

            }
        });


    }
}
