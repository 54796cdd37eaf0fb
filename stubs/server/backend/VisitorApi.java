/*
 * Part of the stand-in for the app's backend server (see GatePassServer): visitor entries with their photos, the lookups of the entry forms, the inside list and exits.
 * Uploaded photos are kept in store.images under a name of their own and served at baseUrl() + "images/<name>".
 * A visit is "inside" until its ExitDate is set; deliveries ("FoodCourier") have no exit in the app and are not listed here.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static backend.GatePassServer.json;

public class VisitorApi {


    static void register(GatePassServer server) {
        Store store = server.store;

        server.route("GET", "api/GetIDType", req -> new JSONArray(store.table("idTypes")).toString());
        server.route("GET", "api/GetVehicalType", req -> new JSONArray(store.table("vehicleTypes")).toString());
        server.route("GET", "api/VisitorEntry", req -> new JSONArray(store.table("visitorEntryTypes")).toString());

        // the photo of a visitor or delivery: [{code, message, ImagePath, ImageName}]
        server.route("POST", "api/UploadImage", req -> {
            String name = save(store, req.p("ImageString"), req.p("ImageName"));
            return new JSONArray().put(name == null ? json("code", "0", "message", "Image not received", "ImagePath", "", "ImageName", "")
                    : json("code", "1", "message", "Image uploaded", "ImagePath", "images/" + name, "ImageName", name)).toString();
        });

        // the photo of the visitor's ID proof: [{code, message, IDImagePath, IDImageName}]
        server.route("POST", "api/VisitorEntryIDProofImagectrl", req -> {
            String name = save(store, req.p("ImageString"), "id proof " + req.p("IDImageName"));
            return new JSONArray().put(name == null ? json("code", "0", "message", "Image not received", "IDImagePath", "", "IDImageName", "")
                    : json("code", "1", "message", "Image uploaded", "IDImagePath", "images/" + name, "IDImageName", name)).toString();
        });

        // a new visitor comes in: the host, building, gate and purpose follow through api/SetupHosts with the VisitorID
        server.route("POST", "api/VisitorEntry", req -> {
            if (AccountApi.status(store, req.p("AccountID")).isEmpty()) {
                return json("code", "0", "message", "Account not found", "VisitorID", "").toString();
            }
            String id = store.newId("visitors", "VisitorID");
            store.table("visitors").add(json("VisitorID", id, "AccountID", req.p("AccountID"), "VisitorType", req.p("VisitorType"),
                    "VisitorName", req.p("VisitorName"), "MobileNo", req.p("MobileNo"), "Email", req.p("Email"), "Address", req.p("Address"),
                    "IDType", req.p("IDType"), "IDNumber", req.p("IDNumber"), "VehicleType", req.p("VehicleType"), "VehicleNo", req.p("VehicleNo"),
                    "ImageLink", link(server, req.p("ImageName")), "HostID", "", "BuildingID", "", "EntryGateID", "", "VisitPurpose", "",
                    "EntryDate", store.today().format(Store.DATE), "EntryTime", LocalTime.now().format(Store.TIME), "ExitDate", "", "ExitTime", ""));
            return json("code", "1", "message", "Visitor Entry Successful", "VisitorID", id).toString();
        });

        // the visitors inside, for the visitors list and the visitors-in-building report; a missing value is a JSON null
        server.route("GET", "api/GetVisitorEntry", req -> {
            JSONArray rows = new JSONArray();
            for (JSONObject v : inside(store, req.p("AccountID"))) {
                JSONObject visit = ReportApi.labelled(store, v);
                JSONObject row = new JSONObject();
                for (String key : new String[] {"VisitorID", "VisitorName", "Email", "MobileNo", "Address", "VehicleNo", "EntryDate",
                        "EntryTime", "VisitPurpose", "ImageLink", "HostName", "Hostemobile", "BuildingName"}) {
                    row.put(key, orNull(visit.optString(key)));
                }
                rows.put(row);
            }
            return rows.toString();
        });

        // the visitors inside, for the exit list
        server.route("GET", "api/GetVisitorExit", req -> {
            JSONArray rows = new JSONArray();
            for (JSONObject v : inside(store, req.p("AccountID"))) {
                JSONObject visit = ReportApi.labelled(store, v);
                rows.put(json("VisitorID", v.optString("VisitorID"), "VisitorName", v.optString("VisitorName"),
                        "HostName", visit.getString("HostName"), "Hostemobile", visit.getString("Hostemobile"),
                        "ImageLink", orNull(v.optString("ImageLink")), "EntryDate", v.optString("EntryDate"), "EntryTime", v.optString("EntryTime"),
                        "BuildingName", visit.getString("BuildingName"), "Address", v.optString("Address"),
                        "VisitorType", v.optString("VisitorType")));
            }
            return rows.toString();
        });

        // "Yes, Exit": the visit ends now; a daily visitor's own status turns to out ("0") as well
        server.route("POST", "api/ActivateDeactivateVisitorExit", req -> {
            JSONObject v = store.find("visitors", "VisitorID", req.p("ID"));
            if (req.p("ID").isEmpty() || v == null || !v.optString("ExitDate").isEmpty()) {
                return json("code", "0", "message", "Visitor not inside").toString();
            }
            v.put("ExitDate", store.today().format(Store.DATE)).put("ExitTime", LocalTime.now().format(Store.TIME));
            for (JSONObject daily : store.where("dailyVisitors", "VisitorLogID", v.optString("VisitorID"))) {
                if (daily.getString("AccountID").equals(v.optString("AccountID"))) daily.put("Status", "0");
            }
            return json("code", "1", "message", "Visitor Exited").toString();
        });
    }

    /** The account's visits still inside (no exit yet) that the exit list can end: new and daily visitors. */
    static List<JSONObject> inside(Store store, String accountId) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject v : store.where("visitors", "AccountID", accountId)) {
            String type = v.optString("VisitorType");
            if (v.optString("ExitDate").isEmpty() && (type.equals("NewVisitor") || type.equals("DailyVisitor"))) rows.add(v);
        }
        return rows;
    }

    static Object orNull(String value) {
        return value.isEmpty() ? JSONObject.NULL : value;
    }

    /** Decodes the base64 image (line breaks allowed) into store.images; returns its new name, or null when there is none. */
    static String save(Store store, String base64, String label) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) return null;
        String name = ("photo " + label).trim().replaceAll("[^A-Za-z0-9]+", "_") + "_" + (store.images.size() + 1) + ".jpg";
        store.images.put(name, bytes);
        return name;
    }

    /** The link the app loads an uploaded image from, or "" when the name is not a stored image. */
    static String link(GatePassServer server, String name) {
        return server.store.images.containsKey(name) ? server.baseUrl() + "images/" + name : "";
    }
}
