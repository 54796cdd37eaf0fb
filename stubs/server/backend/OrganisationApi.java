/*
 * Part of the stand-in for the app's backend server (see GatePassServer): organisation data, the place lookups (countries, states, districts, organisation types) and buildings.
 */
package backend;

public class OrganisationApi {

    static void register(GatePassServer server) {
    }
}
