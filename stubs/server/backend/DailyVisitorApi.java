/*
 * Part of the stand-in for the app's backend server (see GatePassServer): daily visitors with their in / out log, and food and courier deliveries.
 */
package backend;

public class DailyVisitorApi {

    static void register(GatePassServer server) {
    }
}
