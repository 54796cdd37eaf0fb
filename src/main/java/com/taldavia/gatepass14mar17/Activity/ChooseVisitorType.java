/*
 * Lets the user pick a visitor kind from a three-entry dropdown and then opens the matching screen
 * when the next button is pressed. The spinner listener turns the picked position into a
 * one-letter code held in the type field. The click handler reads that code to choose the activity
 * to open, or asks for a choice while the prompt row is still selected.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.taldavia.gatepass14mar17.R;

import java.util.ArrayList;

public class ChooseVisitorType extends AppCompatActivity {
    String type = null;
    Button nxtbtn;
    Spinner visitypespnr,visitortype;
    ArrayList<String> visitortypelist;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_visitor_type);

        visitypespnr= (Spinner) findViewById(R.id.visityspinner);
        // Order matters here: a list index equals the position passed to onItemSelected, so index
        // 0 is the prompt, index 1 maps to "V" and index 2 maps to "D".
        visitortypelist=new ArrayList<>();
        visitortypelist.add("select visitor type");
        visitortypelist.add("New Visitor");
        visitortypelist.add("Daily Visitor");
       adapter=new ArrayAdapter<>(ChooseVisitorType.this, android.R.layout.simple_dropdown_item_1line,visitortypelist);
       visitypespnr.setAdapter(adapter);
        visitypespnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 1 gives "V" and position 2 gives "D". Choosing the prompt row resets
                // type to the empty string, and any other position leaves type unchanged.
                switch (position) {
                    case 0:
                        type="";
                        break;
                    case 1:
                        type="";
                        type="V";
                        break;
                    case 2:
                        type="";
                        type="D";
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        nxtbtn= (Button) findViewById(R.id.nxtbtn);
        nxtbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is dereferenced here, so this relies on the spinner having reported a
                // selection first. "V" opens the new-visitor entry screen, "D" opens the daily
                // visitor list, and "" shows a toast and stays on this screen.
                if (type.equals("V"))
                {
                    Intent visitorbtn = new Intent(ChooseVisitorType.this, Visitor_Entry_Activity.class);
                    startActivity(visitorbtn);
                }
                else if (type.equals("D"))
               {
                   Intent visitorbtn = new Intent(ChooseVisitorType.this, DailyVisitorListActivity.class);
                   startActivity(visitorbtn);
               }
               else if (type.equals("")){
                    Toast.makeText(ChooseVisitorType.this, "Please Choose Visiter Type", Toast.LENGTH_SHORT).show();

               }

            }
        });



    }
}
