/*
 * Part of the stand-in for the app's backend server (see GatePassServer): the visitor, vehicle, host and in-building reports, and their e-mail to the account's address.
 */
package backend;

public class ReportApi {

    static void register(GatePassServer server) {
    }
}
