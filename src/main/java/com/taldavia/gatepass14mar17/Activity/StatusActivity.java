/*
 * Handles the result of a payment. It shows the status passed in the "transStatus" extra and loads
 * the account ID, order ID and amount from two preference files. When a status is present it POSTs
 * the payment details to PaymentStatus. parseautolist reads the reply, and on code 1 it shows the
 * message and opens Payment_Activity. Fields never assigned here are sent with whatever value they
 * hold.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusActivity extends AppCompatActivity {
    String paymentstatus, PaymentStatus, message, orderid, PlanID, AccountID, TransactionID, RenewalStartDate, RenewalEndDate, DiscountID, DiscAmt,
            BasicAfterDis, Tax, AmtWithoutTax, TaxAmt, PaymentMode;
    String Status, AmmountwithTAX;
    Utils utils;
    /**
     * Holds the last parsed reply code; it stays 0 until a reply parses.
     */
    int code = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        Intent incomingIntent = getIntent();
        TextView textViewStatus = (TextView) findViewById(R.id.textView1);
        paymentstatus = incomingIntent.getStringExtra("transStatus");
        textViewStatus.setText(paymentstatus);


        SharedPreferences sharedPreferences1 = getSharedPreferences("AccountID", MODE_PRIVATE);
        AccountID = sharedPreferences1.getString("AccountID", null);

        // The "sharedPrefName" file supplies the order ID, and it also supplies the amount read
        // below under the key "BasicAfterDis".
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefName", MODE_PRIVATE);
        orderid = sharedPreferences.getString("OrderID", null);

        SharedPreferences sharedPreferences2 = getSharedPreferences("sharedPrefName", MODE_PRIVATE);
        AmmountwithTAX = sharedPreferences2.getString("BasicAfterDis", null);

        Log.e("transactionstatus", "onCreate: " + paymentstatus);

        // The text "null" counts as no status, so an extra of "null" shows the failure toast and
        // nothing is posted.
        if (paymentstatus != null && !paymentstatus.equals("null")) {

            SubmitRenewalPlan1();

        } else {

            Toast.makeText(StatusActivity.this, "Failedd", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates utils here because onCreate does not. It then queues the POST, whose reply goes to
     * parseautolist.
     */
    public void SubmitRenewalPlan1() {

        utils = new Utils(this);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, utils.BASE_URL_SERVER + "api/PaymentStatus",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        parseautolist(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Any network error only shows a retry toast, and no later retry is made.
                        if (error.toString() != null) {
                            Toast.makeText(StatusActivity.this, "Please try again", Toast
                                    .LENGTH_SHORT).show();

                        }
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // Only AccountID, OrderID, BasicAfterDis and the status are assigned in this class. Every
                // other parameter is put into the map with whatever value its field holds.
                Map<String, String> param = new HashMap<String, String>();
                param.put("AccountID", AccountID);
                param.put("PlanID", PlanID);
                param.put("TransactionID", TransactionID);
                param.put("RenewalStartDate", RenewalStartDate);
                param.put("RenewalEndDate", RenewalEndDate);
                param.put("DiscountID", DiscountID);
                param.put("DiscAmt", DiscAmt);
                // The amount read from the "BasicAfterDis" preference key goes out under that same
                // parameter name.
                param.put("BasicAfterDis", AmmountwithTAX);
                param.put("Tax", Tax);
                param.put("AmtWithoutTax", AmtWithoutTax);
                param.put("TaxAmt", TaxAmt);
                param.put("OrderID", orderid);
                param.put("PaymentStatus", paymentstatus);
                param.put("PaymentMode", PaymentMode);
                Log.e("paramsplann", "getParams: " + param);
                return param;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);


    }

    /**
     * getInt accepts either a number or a numeric string, so both 1 and "1" lead to
     * Payment_Activity. Any other code shows nothing. A reply that fails to parse is only logged,
     * and code keeps its previous value.
     */
    public void parseautolist(String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.getInt("code");
            Status = jsonObject.getString("message");

            if (code == 1) {

                Toast.makeText(this, Status, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, Payment_Activity.class);
                startActivity(intent);


            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_status, menu);
        return true;
    }

    /**
     * The action_settings item is consumed by returning true, with no further action; other items
     * go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
