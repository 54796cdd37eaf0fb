/*
 * Part of the stand-in for the app's backend server (see GatePassServer): gates and hosts.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import static backend.GatePassServer.json;

public class GateHostApi {

    static void register(GatePassServer server) {
        Store store = server.store;

        server.route("GET", "api/GetSetupGates", req -> {
            JSONArray gates = new JSONArray();
            for (JSONObject gate : store.where("gates", "AccountID", req.p("AccountID"))) {
                JSONObject building = store.find("buildings", "ID", gate.getString("BuildingID"));
                gates.put(json("ID", gate.getString("ID"), "BuildingID", gate.getString("BuildingID"),
                        "BuildingName", building == null ? "" : building.getString("BuildingName"),
                        "GateName", gate.getString("GateName"), "GateType", gate.getString("GateType")));
            }
            return gates.toString();
        });
    }
}
