/*
 * Shows a visitor's details in a window sized smaller than the screen, built from string extras on
 * the launching intent. onCreate reads the extras, shrinks the window to a fraction of the display
 * and fills the text views. It then loads the visitor photo with Picasso and shows the vehicle row
 * only when a vehicle number was passed. The button just closes the window.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;
import com.squareup.picasso.Picasso;

public class CreatecustpopWindow extends Activity
{
    ImageView imageview;

    Context c;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createcustnumpop);
        Intent intent = getIntent();
        // The results of this read and of the "gatename" read below are discarded, so neither the
        // "image" nor the "gatename" extra affects the view.
        intent.getStringExtra("image");
        String vname=intent.getStringExtra("vname");
        String vimage=intent.getStringExtra("vimage");
        String hname=intent.getStringExtra("hname");
        String hmobile=intent.getStringExtra("hmobile");
        intent.getStringExtra("gatename");
        String vemail=intent.getStringExtra("vemail");
        String vbuilding=intent.getStringExtra("vbuilding");
        String vmobile=intent.getStringExtra("vmobile");
        String vaddress=intent.getStringExtra("vaddress");
        String vvehicleno=intent.getStringExtra("vvehicleno");

        Log.e("VVNO", "onCreate: "+vvehicleno );
        // The window gets the fullscreen flag and a size of 80% of the display width by 60% of its
        // height. For example, on a 1080 by 1920 screen the int casts truncate the size to 864 by
        // 1152 pixels.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        getWindow().setLayout((int)(width*.8),(int)(height*.6));

        imageview = (ImageView) findViewById(R.id.dialogimage);
        TextView contactname = (TextView) findViewById(R.id.visitornamepoptv);
        contactname.setText(vname);
        Log.e("CreatePOP image", "onCreate: "+vname );

        c = this;
        // vimage is dereferenced, so the intent has to carry a vimage extra. The text "null",
        // "N/A" and the empty string all take the same path: Picasso gets the fixed string below,
        // and R.mipmap.capture is shown both as the placeholder and on error. Any other value is
        // loaded as the image address with no placeholder or error drawable.
        if(vimage.equals("null")){
            Picasso.with(c).load("YOUR IMAGE URL HERE")
                    .placeholder(R.mipmap.capture)
                    .error(R.mipmap.capture)
                    .into(imageview);
        }else if(vimage.equals("N/A")){
            Picasso.with(c).load("YOUR IMAGE URL HERE")
                    .placeholder(R.mipmap.capture)
                    .error(R.mipmap.capture)
                    .into(imageview);
        }else if(vimage.equals(""))
        {
            Picasso.with(c).load("YOUR IMAGE URL HERE")
                    .placeholder(R.mipmap.capture)
                    .error(R.mipmap.capture)
                    .into(imageview);
        }else {
            Picasso.with(c).load(vimage).into(imageview);
        }

        TextView hostname = (TextView) findViewById(R.id.hostnamepoptv);
        hostname.setText(hname);

        TextView hostmobile = (TextView) findViewById(R.id.hostmobilepoptv);
        hostmobile.setText(hmobile);

        TextView emailid = (TextView) findViewById(R.id.visitoremailpoptv);
        emailid.setText(vemail);

        TextView building = (TextView) findViewById(R.id.visitorbuildingnametv);
        building.setText(vbuilding);

        TextView visitormobile = (TextView) findViewById(R.id.visitormobilepoptv);
        visitormobile.setText(vmobile);

        TextView visitoraddress = (TextView) findViewById(R.id.visitoraddresspoptv);
        visitoraddress.setText(vaddress);

        TextView visitorvehiclenumber = (TextView) findViewById(R.id.visitorvehiclepoptv);

        LinearLayout linvehicle= (LinearLayout) findViewById(R.id.linvehicle);
        // Only a missing extra hides the vehicle row. An empty string still makes the row visible,
        // with blank text.
        if (vvehicleno==null){
            linvehicle.setVisibility(LinearLayout.GONE);
        }
        else{
            linvehicle.setVisibility(LinearLayout.VISIBLE);
            visitorvehiclenumber.setText(vvehicleno);
        }


        Button Visitorcreate = (Button) findViewById(R.id.btn_createcust);

        Visitorcreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only closes the window; nothing is created or sent.
                finish();
            }
        });
    }
}
