/*
 * Part of the stand-in for the app's backend server (see GatePassServer): the payment status the app
 * reports, recorded as it is sent; it renews no plan. The gateway's stand-in is PaymentGateway.
 */
package backend;

import org.json.JSONObject;

import java.security.NoSuchAlgorithmException;

import static backend.GatePassServer.json;

public class PaymentApi {

    static void register(GatePassServer server) throws NoSuchAlgorithmException {
        PaymentGateway.register(server);

        server.route("POST", "api/PaymentStatus", req -> {
            server.store.table("payments").add(new JSONObject(req.params));
            return json("code", 1, "message", "Payment status recorded").toString();
        });
    }
}
