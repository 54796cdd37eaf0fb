/*
 * Part of the stand-in for the app's backend server (see GatePassServer): gates and hosts, and the
 * link of a visitor or delivery to its host, building, entry gate and purpose (api/SetupHosts).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static backend.GatePassServer.json;

public class GateHostApi {

    static void register(GatePassServer server) {
        Store store = server.store;

        server.route("GET", "api/GetSetupGates", req -> {
            JSONArray gates = new JSONArray();
            for (JSONObject gate : store.where("gates", "AccountID", req.p("AccountID"))) {
                gates.put(json("ID", gate.getString("ID"), "BuildingID", gate.getString("BuildingID"),
                        "BuildingName", store.label("buildings", "ID", gate.getString("BuildingID"), "BuildingName"),
                        "GateName", gate.getString("GateName"), "GateType", gate.getString("GateType")));
            }
            return gates.toString();
        });

        // The entry forms' gate spinner: the placeholder first, then the building's gates.
        server.route("GET", "api/GetGateDetails", req -> {
            JSONArray gates = new JSONArray().put(json("GateID", "0", "GateName", "Select Gate"));
            for (JSONObject gate : store.where("gates", "BuildingID", req.p("BuildingID"))) {
                gates.put(json("GateID", gate.getString("ID"), "GateName", gate.getString("GateName")));
            }
            return gates.toString();
        });

        server.route("POST", "api/SetupGates", req -> {
            String accountId = req.p("AccountID");
            JSONObject building = store.find("buildings", "ID", req.p("BuildingID"));
            if (building == null || !building.getString("AccountID").equals(accountId)) {
                return json("code", "0", "message", "Please select Building").toString();
            }
            JSONObject gate = req.p("ID").isEmpty() ? null : own(store, "gates", req.p("ID"), accountId);
            if (!req.p("ID").isEmpty() && gate == null) {
                return json("code", "0", "message", "Gate not found").toString();
            }
            for (JSONObject other : store.where("gates", "BuildingID", req.p("BuildingID"))) {
                if (other != gate && other.getString("GateName").equalsIgnoreCase(req.p("GateName"))) {
                    return json("code", "0", "message", "Gate Name Already Exist").toString();
                }
            }
            if (gate == null) {
                gate = json("ID", store.newId("gates", "ID"), "AccountID", accountId);
                store.table("gates").add(gate);
            }
            gate.put("BuildingID", req.p("BuildingID")).put("GateName", req.p("GateName")).put("GateType", req.p("GateType"));
            return json("code", "1", "message", "Gate Saved").toString();
        });

        server.route("POST", "api/DeleteGatectrl", req -> {
            boolean removed = store.table("gates").removeIf(gate -> gate.optString("ID").equals(req.p("ID")));
            return json("code", removed ? "1" : "0", "message", removed ? "Gate Deleted" : "Gate not found").toString();
        });

        server.route("GET", "api/GetSetupHost", req -> {
            JSONArray hosts = new JSONArray();
            for (JSONObject host : store.where("hosts", "AccountID", req.p("AccountID"))) {
                hosts.put(json("ID", host.getString("ID"), "Name", host.getString("Name"), "HostName", host.getString("Name"),
                        "Email", host.getString("Email"), "Mobile", host.getString("Mobile"), "Address", host.getString("Address"),
                        "BuildingID", host.getString("BuildingID"), "BuildingName", store.label("buildings", "ID", host.getString("BuildingID"), "BuildingName")));
            }
            return hosts.toString();
        });

        // The details of the host picked by name on the entry forms (keys spelled as those forms read them);
        // a host without a building (as a delivery's host is saved) has a JSON null BuildingId.
        server.route("GET", "api/GetHostDetailsctrl", req -> {
            JSONArray hosts = new JSONArray();
            for (JSONObject host : store.where("hosts", "AccountID", req.p("AccountID"))) {
                if (!host.getString("Name").equalsIgnoreCase(req.p("Name").trim())) continue;
                hosts.put(json("ID", host.getString("ID"), "Email", host.getString("Email"), "MobileNo", host.getString("Mobile"),
                        "Address", host.getString("Address"), "BuildingId", VisitorApi.orNull(host.getString("BuildingID")),
                        "BuildingName", store.label("buildings", "ID", host.getString("BuildingID"), "BuildingName")));
            }
            return hosts.toString();
        });

        // HostType "New Host" / "UpdateHost" / "Old Host": an ID of one of the account's hosts updates it,
        // an empty ID creates one. A VisitorID links that visit (or delivery) to the host.
        server.route("POST", "api/SetupHosts", req -> {
            String accountId = req.p("AccountID");
            JSONObject visit = null;
            if (!req.p("VisitorID").isEmpty()) {
                visit = own(store, "visitors", req.p("VisitorID"), accountId);
                if (visit == null) return json("code", "0", "message", "Visitor not found").toString();
            }
            JSONObject host = req.p("ID").isEmpty() ? null : own(store, "hosts", req.p("ID"), accountId);
            if (host == null && req.p("HostType").equals("UpdateHost")) {
                return json("code", "0", "message", "Host not found").toString();
            }
            if (host == null) {
                host = json("ID", store.newId("hosts", "ID"), "AccountID", accountId);
                store.table("hosts").add(host);
            }
            host.put("Name", req.p("Name")).put("Mobile", req.p("Mobile")).put("Email", req.p("Email"))
                    .put("Address", req.p("Address")).put("BuildingID", req.p("BuildingID"));
            if (visit != null) {
                visit.put("HostID", host.getString("ID")).put("BuildingID", req.p("BuildingID"))
                        .put("EntryGateID", req.p("EntryGateID")).put("VisitPurpose", req.p("VisitPurpose"));
            }
            return json("code", "1", "message", "Host Saved").toString();
        });

        server.route("POST", "api/DeleteHostCtrl", req -> {
            boolean removed = store.table("hosts").removeIf(host -> host.optString("ID").equals(req.p("ID")));
            return json("code", removed ? "1" : "0", "message", removed ? "Host Deleted" : "Host not found").toString();
        });
    }

    /** The row of the table with the id (key "ID", or "VisitorID" for visitors) if it belongs to the account, else null. */
    private static JSONObject own(Store store, String table, String id, String accountId) throws JSONException {
        JSONObject row = store.find(table, table.equals("visitors") ? "VisitorID" : "ID", id);
        return row != null && row.getString("AccountID").equals(accountId) ? row : null;
    }
}
