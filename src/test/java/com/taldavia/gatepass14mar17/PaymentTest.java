/*
 * Drives a membership renewal from the side menu through plan choice, the amount screen and the
 * pay button to the status screen, and then checks the result against the test server's stored
 * data. The gateway answers "Unpaid", so the test expects that text on screen, one recorded
 * transaction whose order carries the plan amount, an OrderID in shared preferences equal to that
 * transaction's order_id, and an account EndDate left as it was.
 */
package com.taldavia.gatepass14mar17;

import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.taldavia.gatepass14mar17.Activity.InitialActivity;
import com.taldavia.gatepass14mar17.Activity.LeftMenuActivity;
import com.taldavia.gatepass14mar17.Activity.PaymentActivityTwo;
import com.taldavia.gatepass14mar17.Activity.Payment_Activity;
import com.taldavia.gatepass14mar17.Activity.StatusActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PaymentTest extends AppTestBase {

    @Test
    public void renewalRunsToTheGatewaysUnpaidAnswerAndRenewsNothing() throws Exception {
        // Set before login so the pay step's request goes to the test server, where it is stored
        // in the transactions table that is read back below.
        System.setProperty("gatepass.gateway", server.baseUrl() + "transaction/initTrans");
        JSONObject owner = owner("9876543210", "secret1", 30);
        // Captured before the flow so the last assertion can show an unpaid answer leaves the end
        // date unchanged.
        String endDate = server.store.find("accounts", "AccountID", owner.getString("AccountID")).getString("EndDate");
        LeftMenuActivity home = login("9876543210", "secret1");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.renew_paymmm, 0);

        Payment_Activity plan = next(home, Payment_Activity.class);
        plan.findViewById(R.id.renewplan).performClick();
        PaymentActivityTwo pay = next(plan, PaymentActivityTwo.class);
        assertEquals(plan.getString(R.string.plan_amount) + "/-", ((TextView) pay.findViewById(R.id.amounttv)).getText().toString());
        pay.findViewById(R.id.paynow).performClick();
        InitialActivity initial = next(pay, InitialActivity.class);
        // The status screen is started by the test itself from the intent the initial screen
        // issued, since each activity here is driven by hand.
        StatusActivity status = start(StatusActivity.class, awaitStarted(initial));

        assertEquals("Unpaid", ((TextView) status.findViewById(R.id.textView1)).getText().toString());
        // Index 0 relies on this flow being the only one to record a transaction in this test.
        JSONObject transaction = server.store.table("transactions").get(0);
        assertTrue(transaction.getString("order").contains("amount=" + plan.getString(R.string.plan_amount)));
        assertEquals(status.getSharedPreferences("sharedPrefName", 0).getString("OrderID", null), transaction.getString("order_id"));
        assertEquals(endDate, server.store.find("accounts", "AccountID", owner.getString("AccountID")).getString("EndDate"));
    }
}
