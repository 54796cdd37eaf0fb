/*
 * Part of the stand-in for the app's backend server (see GatePassServer): visitor entries with their photos, the lookups of the entry forms, the inside list and exits.
 */
package backend;

public class VisitorApi {

    static void register(GatePassServer server) {
    }
}
