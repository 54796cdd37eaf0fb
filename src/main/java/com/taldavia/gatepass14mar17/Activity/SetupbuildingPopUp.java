/*
 * Shows the message passed in the "text" extra. Its Exit button closes the pop-up and opens
 * SetupBuildingActivityGet.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;

public class SetupbuildingPopUp extends Activity {
String building;
    Button exit,email,print;
    TextView poptext;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setupbuilding_pop_up);
        Intent intent=getIntent();
        // Without this extra, building stays null and the TextView shows empty text.
        if (intent.getStringExtra("text")!=null){
            building=intent.getStringExtra("text");
        }
        exit=(Button)findViewById( R.id.exitbuild );
        poptext=(TextView)findViewById( R.id.buildpoptv);
        poptext.setText( building );
        exit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish only marks this activity to close, so the startActivity call below still
                // runs and opens the building list.
                finish();
                Intent intent=new Intent( SetupbuildingPopUp.this,SetupBuildingActivityGet.class );
                startActivity( intent );


            }
        } );




    }
}
