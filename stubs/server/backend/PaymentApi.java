/*
 * Part of the stand-in for the app's backend server (see GatePassServer): the payment status the app reports.
 */
package backend;

public class PaymentApi {

    static void register(GatePassServer server) {
    }
}
