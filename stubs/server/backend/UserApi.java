/*
 * Part of the stand-in for the app's backend server (see GatePassServer): users, user types (roles), role access and visitor types.
 */
package backend;

public class UserApi {

    static void register(GatePassServer server) {
    }
}
