/*
 * Part of the stand-in for the app's backend server (see GatePassServer): organisation data, the place lookups (countries, states, districts, organisation types) and buildings.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import static backend.GatePassServer.json;

public class OrganisationApi {

    static void register(GatePassServer server) {
        Store store = server.store;

        // the building spinners: a "Select Building" row first, then the account's buildings
        server.route("GET", "api/GetBuildingctrl", req -> {
            JSONArray rows = new JSONArray().put(json("BuildingID", "0", "BuildingName", "Select Building"));
            for (JSONObject building : store.where("buildings", "AccountID", req.p("AccountID"))) {
                rows.put(json("BuildingID", building.getString("ID"), "BuildingName", building.getString("BuildingName")));
            }
            return rows.toString();
        });
    }
}
