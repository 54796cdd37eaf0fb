/*
 * Runs a two-step gateway exchange and then hands off to StatusActivity. onCreate stores the order
 * and shows a progress dialog. It then uses gateway to post a request for an RSA key. That
 * request's listener builds the amount-and-currency text, encrypts it with the returned key and
 * posts it in a second request. Both requests share the error handling in gateway. The dialog
 * opened in onCreate stays up until the second answer arrives or either request fails.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.taldavia.gatepass14mar17.Utility.AvenuesParams;
import com.taldavia.gatepass14mar17.Utility.Constants;
import com.taldavia.gatepass14mar17.Utility.RSAUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays the amount passed as "ammount" at the gateway (Constants.TRANS_URL): a new order, the amount
 * encrypted with the gateway's RSA key, then StatusActivity with the gateway's answer. The order id
 * and the amount are kept in "sharedPrefName" as OrderID and BasicAfterDis for StatusActivity.
 */
public class InitialActivity extends AppCompatActivity {
    String amount, orderid;
    ProgressDialog pdialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amount = getIntent().getStringExtra("ammount");
        // The order id is the current time in milliseconds as a decimal string, and the same id
        // goes with both requests.
        orderid = String.valueOf(System.currentTimeMillis());
        // commit writes synchronously, so OrderID and BasicAfterDis are stored before any request
        // starts and before StatusActivity can read them.
        getSharedPreferences("sharedPrefName", MODE_PRIVATE).edit()
                .putString("OrderID", orderid).putString("BasicAfterDis", amount).commit();

        pdialog = ProgressDialog.show(this, "", "Please wait...", true);
        Map<String, String> params = new HashMap<String, String>();
        params.put(AvenuesParams.COMMAND, "getRsaKey");
        params.put(AvenuesParams.ORDER_ID, orderid);
        gateway(params, new Response.Listener<String>() {
            @Override
            public void onResponse(String key) {
                // The key request's whole response body is used as the key. The plain text is the
                // amount and the fixed currency INR, joined with the Constants separators; only
                // its encrypted form is sent.
                String order = AvenuesParams.AMOUNT + Constants.PARAMETER_EQUALS + amount + Constants.PARAMETER_SEP
                        + AvenuesParams.CURRENCY + Constants.PARAMETER_EQUALS + "INR";
                Map<String, String> params = new HashMap<String, String>();
                params.put(AvenuesParams.COMMAND, "initiateTransaction");
                params.put(AvenuesParams.ORDER_ID, orderid);
                params.put(AvenuesParams.ENC_VAL, RSAUtility.encrypt(order, key));
                gateway(params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String status) {
                        pdialog.dismiss();
                        Intent intent = new Intent(InitialActivity.this, StatusActivity.class);
                        intent.putExtra("transStatus", status);
                        startActivity(intent);
                        // Finishing here removes this screen from the back stack, so back from
                        // StatusActivity skips it.
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Posts params to Constants.TRANS_URL as a form body and passes the response text to listener.
     * A failure at either step dismisses the dialog, shows a toast and closes the screen, with no
     * retry.
     */
    void gateway(final Map<String, String> params, Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.POST, Constants.TRANS_URL, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdialog.dismiss();
                        Toast.makeText(InitialActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }
}
