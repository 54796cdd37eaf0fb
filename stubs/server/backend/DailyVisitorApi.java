/*
 * Part of the stand-in for the app's backend server (see GatePassServer): daily visitors with their in / out log, and food and courier deliveries.
 * A daily visitor is a row of dailyVisitors; each time one comes in, a row of visitors (VisitorType "DailyVisitor")
 * records the visit and the daily visitor's VisitorLogID points at it; going out sets that row's ExitDate / ExitTime.
 * A delivery is a row of visitors with VisitorType "FoodCourier"; its host, purpose and gate come with api/SetupHosts.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalTime;

import static backend.GatePassServer.json;

public class DailyVisitorApi {

    static void register(GatePassServer server) {
        Store store = server.store;

        server.route("GET", "api/GetDailyVisitorEntry", req -> {
            JSONArray rows = new JSONArray();
            for (JSONObject v : store.where("dailyVisitors", "AccountID", req.p("AccountID"))) {
                rows.put(json("VisitorID", v.getString("VisitorID"), "VisitorName", v.getString("VisitorName"),
                        "MobileNo", v.getString("MobileNo"), "Email", v.getString("Email"), "Address", v.getString("Address"),
                        "VehicleNo", v.getString("VehicleNo"), "IDcardNo", v.getString("IDcardNo"),
                        "IDcardType", store.label("idTypes", "ID", v.getString("IDcardType"), "IDType"),
                        "VehicleType", store.label("vehicleTypes", "ID", v.getString("VehicleType"), "VType"),
                        "Status", VisitorApi.orNull(v.getString("Status")), "VisitorLogID", VisitorApi.orNull(v.getString("VisitorLogID")),
                        "VisitorPurpose", v.getString("VisitorPurpose"), "ImageLink", v.getString("ImageLink")));
            }
            return rows.toString();
        });

        server.route("POST", "api/CreateDailyVisitorEntry", req -> {
            if (store.find("accounts", "AccountID", req.p("AccountID")) == null) {
                return json("code", "0", "message", "Unknown account").toString();
            }
            JSONObject v;
            if (req.p("ID").isEmpty()) {
                v = json("VisitorID", store.newId("dailyVisitors", "VisitorID"), "AccountID", req.p("AccountID"),
                        "ImageLink", "N/A", "Status", "", "VisitorLogID", "");
                store.table("dailyVisitors").add(v);
            } else {
                v = dailyVisitor(store, req.p("AccountID"), req.p("ID"));
                if (v == null) return json("code", "0", "message", "Daily visitor not found").toString();
            }
            v.put("VisitorName", req.p("VisitorName")).put("MobileNo", req.p("MobileNo")).put("Email", req.p("Email"))
                    .put("Address", req.p("Address")).put("IDcardType", req.p("IDType")).put("IDcardNo", req.p("IDNumber"))
                    .put("VehicleType", req.p("VehicleType")).put("VehicleNo", req.p("VehicleNo"))
                    .put("VisitorPurpose", req.p("VisitorPurpose"));
            // "N/A" means no photo was taken this time: an edit keeps the photo it had
            String link = link(server, req.p("ImagePath"));
            if (!link.isEmpty()) v.put("ImageLink", link);
            return json("code", "1", "message", "Successful", "VisitorID", v.getString("VisitorID")).toString();
        });

        server.route("POST", "api/DailyVisitorInOut", req -> {
            JSONObject v = dailyVisitor(store, req.p("AccountID"), req.p("VisitorID"));
            if (v == null) return json("code", "0", "message", "Daily visitor not found", "AccountID", req.p("AccountID")).toString();
            // the app may send a log id it read before its last toggle; the visitor's own current log is the one to close
            JSONObject log = store.find("visitors", "VisitorID", v.getString("VisitorLogID"));
            boolean inside = v.getString("Status").equals("1") && log != null && log.getString("ExitDate").isEmpty();
            if (req.p("Status").equals("0")) {
                if (!inside) return json("code", "0", "message", v.getString("VisitorName") + " is not in", "AccountID", v.getString("AccountID")).toString();
                log.put("ExitDate", store.today().format(Store.DATE)).put("ExitTime", LocalTime.now().format(Store.TIME));
                v.put("Status", "0");
            } else {
                if (inside) return json("code", "0", "message", v.getString("VisitorName") + " is already in", "AccountID", v.getString("AccountID")).toString();
                String id = store.newId("visitors", "VisitorID");
                store.table("visitors").add(json("VisitorID", id, "AccountID", v.getString("AccountID"), "VisitorType", "DailyVisitor",
                        "VisitorName", v.getString("VisitorName"), "MobileNo", v.getString("MobileNo"), "Email", v.getString("Email"),
                        "Address", v.getString("Address"), "IDType", v.getString("IDcardType"), "IDNumber", v.getString("IDcardNo"),
                        "VehicleType", v.getString("VehicleType"), "VehicleNo", v.getString("VehicleNo"),
                        "ImageLink", v.getString("ImageLink").equals("N/A") ? "" : v.getString("ImageLink"),
                        "HostID", "", "BuildingID", "", "EntryGateID", "", "VisitPurpose", v.getString("VisitorPurpose"),
                        "EntryDate", store.today().format(Store.DATE), "EntryTime", LocalTime.now().format(Store.TIME),
                        "ExitDate", "", "ExitTime", ""));
                v.put("Status", "1").put("VisitorLogID", id);
            }
            return json("code", "1", "message", "Successful", "AccountID", v.getString("AccountID")).toString();
        });

        server.route("POST", "api/DeleteDailyVisitorEntry", req -> {
            boolean removed = store.table("dailyVisitors").removeIf(v -> v.optString("VisitorID").equals(req.p("ID")));
            return json("code", removed ? "1" : "0", "message", removed ? "Deleted" : "Daily visitor not found").toString();
        });

        server.route("GET", "api/FoodCourierDelivery", req -> {
            JSONArray types = new JSONArray();
            for (JSONObject t : store.table("deliveryTypes")) {
                types.put(json("VisitorType", t.getString("VisitorType"), "VTypeCode", t.getString("VTypeCode")));
            }
            return types.toString();
        });

        server.route("POST", "api/FoodCourierDelivery", req -> {
            if (store.find("accounts", "AccountID", req.p("AccountID")) == null) {
                return json("code", "0", "message", "Unknown account", "VisitorID", "").toString();
            }
            if (store.find("deliveryTypes", "VTypeCode", req.p("VTypeCode")) == null) {
                return json("code", "0", "message", "Select the delivery type", "VisitorID", "").toString();
            }
            JSONObject host = store.find("hosts", "ID", req.p("HostID "));
            boolean ownHost = host != null && host.getString("AccountID").equals(req.p("AccountID"));
            String id = store.newId("visitors", "VisitorID");
            store.table("visitors").add(json("VisitorID", id, "AccountID", req.p("AccountID"), "VisitorType", "FoodCourier",
                    "VisitorName", req.p("VisitorName"), "MobileNo", req.p("MobileNo"), "Email", req.p("Email"),
                    "Address", req.p("Address"), "IDType", "", "IDNumber", "", "VehicleType", "", "VehicleNo", "",
                    "ImageLink", link(server, req.p("ImagePath")),
                    "HostID", ownHost ? host.getString("ID") : "", "BuildingID", ownHost ? host.getString("BuildingID") : "",
                    "EntryGateID", req.p("EntryGateID"), "VisitPurpose", req.p("VisitPurpose"),
                    "EntryDate", store.today().format(Store.DATE), "EntryTime", LocalTime.now().format(Store.TIME),
                    "ExitDate", "", "ExitTime", ""));
            return json("code", "1", "message", "Successful", "VisitorID", id).toString();
        });

        server.route("GET", "api/GetFoodCourierDeliveryList", req -> {
            JSONArray rows = new JSONArray();
            for (JSONObject d : store.where("visitors", "AccountID", req.p("AccountID"))) {
                if (!d.getString("VisitorType").equals("FoodCourier")) continue;
                JSONObject visit = ReportApi.labelled(store, d);
                rows.put(json("VisitorName", d.getString("VisitorName"),
                        "HostName", VisitorApi.orNull(visit.getString("HostName")),
                        "HostMobile", VisitorApi.orNull(visit.getString("Hostemobile")),
                        "Email", d.getString("Email"), "MobileNo", d.getString("MobileNo"), "Address", d.getString("Address"),
                        "BuildingName", VisitorApi.orNull(visit.getString("BuildingName")),
                        "EntryTime", d.getString("EntryTime"), "ImageLink", VisitorApi.orNull(d.getString("ImageLink"))));
            }
            return rows.toString();
        });
    }

    private static JSONObject dailyVisitor(Store store, String accountId, String id) {
        for (JSONObject v : store.where("dailyVisitors", "AccountID", accountId)) {
            if (v.optString("VisitorID").equals(id)) return v;
        }
        return null;
    }

    /** The link of an uploaded image from the ImagePath that api/UploadImage returned ("" when it is none). */
    private static String link(GatePassServer server, String path) {
        return VisitorApi.link(server, path.replaceFirst("^images/", ""));
    }
}
