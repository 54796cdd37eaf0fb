/*
 * Shows a fixed image and the message passed in the "text" extra after a host is saved; its button
 * closes this screen and opens the visitor list.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;

public class VisitorHostPopUp extends Activity {
    String textstr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_host_pop_up);
        Intent intent = getIntent();
        textstr = intent.getStringExtra("text");
        ImageView logoImage;
        logoImage = (ImageView) findViewById(R.id.visihostdialogimage);
        TextView logotext;
        logotext = (TextView)findViewById(R.id.visithosttext);

        logoImage.setImageResource(R.mipmap.capture);
        logotext.setText(textstr);

        Button btn = (Button)findViewById(R.id.btn_visithostpop);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs before the list opens, so going back from the list does not return
                // to this message.
                finish();
                Intent intent = new Intent(VisitorHostPopUp.this,VisitorListActivity.class);
                startActivity(intent);
            }
        });

    }
}
