/*
 * A full-screen activity used as a message box. Callers start it with a "type" extra that picks
 * where the OK button goes and a "text" extra that is shown in the text view. On OK it finishes
 * itself and starts the screen mapped from the type, and for some types it forwards a mobile
 * number extra to that screen. A non-null type that matches no branch leaves the activity open
 * after OK.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.R;

public class NewAlertDialog extends Activity {
    String type, mobileno, mno, passhelpmobile, text, WrongOtp;
    Button ok;
    TextView textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView. Dropping the title bar makes the
        // activity look like a dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_alert_dialog);
        Intent i = getIntent();
        type = i.getStringExtra("type");
        text = i.getStringExtra("text");
        // Three extras carry a mobile number, each used by one branch: "mm" is passed on for
        // passwordResetsuccesssful, "loginmobile" (sent by LoginActivity on code 0) for Pass, and
        // "mobnum" for passhelpotpsent.
        mobileno = i.getStringExtra("mm");
        mno = i.getStringExtra("loginmobile");
        passhelpmobile = i.getStringExtra("mobnum");
        WrongOtp = i.getStringExtra("WrongOtp");


        ok = (Button) findViewById(R.id.customalertbtn);
        textview = (TextView) findViewById(R.id.alettextview);

        // With no "text" extra, the text the layout defines stays in place.
        if (text != null) {
            textview.setText(text);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first group of types is compared case-sensitively with equals, and the
                // login-related ones from Logininvalidmobile onward with equalsIgnoreCase. So
                // "dailyvisitor" matches nothing, while "pass" matches the Pass branch.
                if (type.equals("DailyVisitor")) {
                    // Calling finish() before startActivity still lets the new activity start;
                    // this one just does not remain beneath it.
                    finish();
                    startActivity(new Intent(NewAlertDialog.this, DailyVisitorListActivity.class));
                } else if (type.equals("HostSetup")) {
                    finish();
                    Intent i = new Intent(NewAlertDialog.this, Retrieve_Host_Activity.class);
                    startActivity(i);
                } else if (type.equals("Building")) {
                    finish();
                    Intent i = new Intent(NewAlertDialog.this, SetupBuildingActivityGet.class);
                    startActivity(i);
                } else if (type.equals("User")) {
                    finish();
                    startActivity(new Intent(NewAlertDialog.this, SetUpUserGet_Activity.class));
                } else if (type.equals("Gates")) {
                    finish();
                    startActivity(new Intent(NewAlertDialog.this, RetrieveGateActivity.class));
                } else if (type.equals("VHost")) {
                    finish();
                    startActivity(new Intent(NewAlertDialog.this, VisitorListActivity.class));
                } else if (type.equals("FHost")) {
                    finish();
                    startActivity(new Intent(NewAlertDialog.this, FoodcourierList.class));
                } else if (type.equalsIgnoreCase("Logininvalidmobile")) {
                    finish();
                    startActivity(new Intent(NewAlertDialog.this, LoginActivity.class));
                }
                else if (type.equalsIgnoreCase("WrongOtp")) {
                    finish();
                    startActivity(new Intent(NewAlertDialog.this, LoginActivity.class));
                }
                else if(type.equalsIgnoreCase("Pass")){
                    finish();
                    Intent i = new Intent(NewAlertDialog.this, LoginActivity.class);
                    i.putExtra("mm",mno);
                    startActivity(i);
                }
                else if(type.equalsIgnoreCase("Loginuserpayment")){
                    finish();
                    startActivity(new Intent(NewAlertDialog.this, LoginActivity.class));
                }
                else if (type.equalsIgnoreCase("Networkissue")){
                    finish();
                    startActivity(new Intent(NewAlertDialog.this, LoginActivity.class));
                }
                else if (type.equalsIgnoreCase("Alreadyregistered")){
                    finish();
                    startActivity(new Intent(NewAlertDialog.this, LoginActivity.class));
                }
                else if(type.equalsIgnoreCase("passwordResetsuccesssful")){
                    finish();
                    Intent i=new Intent(NewAlertDialog.this, LoginActivity.class);
                    i.putExtra("mm",mobileno);
                    startActivity(i);
                }
                else if(type.equalsIgnoreCase("passhelpotpsent")) {
                    finish();
                    Intent i = new Intent(NewAlertDialog.this, GenerateNewPassword.class);
                    i.putExtra("mobnum", passhelpmobile);
                    startActivity(i);

                }


            }
        });

    }
}
