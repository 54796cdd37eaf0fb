/*
 * Part of the stand-in for the app's backend server (see GatePassServer): the visitor, vehicle, host and in-building reports, and their e-mail to the account's address.
 * The rows are computed from the visitors table of the account. A date range bound that is empty or
 * the text "null" (as the app sends an unpicked date) leaves that side open; an empty or "null" filter
 * matches every row. No rows answer "[null]". The e-mail goes to the account owner's address through
 * the outbox, with the rows as one plain file per format asked (PDF=2, EXCEL=1).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.GatePassServer.json;

public class ReportApi {

    static final String[] VISITOR_LOG = {"VisitorName", "HostName", "EntryDate", "EntryTime", "ExitDate", "ExitTime", "VisitPurpose", "ImageLink"};
    static final String[] VEHICLE_LOG = {"VisitorName", "VehicleNo", "VehicleType", "MobileNo", "EntryDate", "EntryTime", "ExitDate", "ExitTime", "ImageLink"};
    static final String[] HOST_LOG = {"VisitorName", "HostName", "EntryDate", "EntryTime", "ExitDate", "ExitTime", "VisitPurpose", "Address", "ImageLink"};
    static final String[] IN_BUILDING = {"VisitorName", "MobileNo", "Address", "VehicleNo", "HostName", "Hostemobile", "BuildingName", "VisitPurpose", "EntryDate", "EntryTime"};

    static void register(GatePassServer server) {
        Store store = server.store;

        server.route("GET", "api/GetAutoDateVisitorListReport", req -> rows(visits(store, req, ""), VISITOR_LOG));
        server.route("GET", "api/GetVehicleLog", req -> rows(visits(store, req, "VehicleNo"), VEHICLE_LOG));
        server.route("GET", "api/GetTotalHostsDetails", req -> rows(visits(store, req, "HostName"), HOST_LOG));

        server.route("GET", "api/VisitorLogExcel", req -> mail(server, req, "Visitor Log", visits(store, req, ""), VISITOR_LOG));
        server.route("GET", "api/VehicleLogExcel", req -> mail(server, req, "Vehicle Log", visits(store, req, "VehicleNo"), VEHICLE_LOG));
        server.route("GET", "api/HostLogExcel", req -> mail(server, req, "Host Log", visits(store, req, "HostName"), HOST_LOG));
        // the same visitors as GetVisitorEntry lists (VisitorApi.inside)
        server.route("GET", "api/VisitorsInBuildingLogExcel", req -> {
            List<JSONObject> inside = new ArrayList<>();
            for (JSONObject visit : VisitorApi.inside(store, req.p("AccountID"))) inside.add(labelled(store, visit));
            return mail(server, req, "Visitors In Building", inside, IN_BUILDING);
        });
    }

    /**
     * The account's visits entered within FromDate..ToDate that match the filters sent (VisitorName,
     * HostName, BuildingName, VehicleNo), labelled; only those whose key `having` is not empty, if given.
     */
    static List<JSONObject> visits(Store store, GatePassServer.Req req, String having) throws JSONException {
        LocalDate from = date(req.p("FromDate")), to = date(req.p("ToDate"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject visit : store.where("visitors", "AccountID", req.p("AccountID"))) {
            JSONObject row = labelled(store, visit);
            LocalDate entered = LocalDate.parse(row.getString("EntryDate"), Store.DATE);
            if ((from != null && entered.isBefore(from)) || (to != null && entered.isAfter(to))
                    || (!having.isEmpty() && row.optString(having).isEmpty())) continue;
            boolean match = true;
            for (String key : new String[]{"VisitorName", "HostName", "BuildingName", "VehicleNo"}) {
                String wanted = req.p(key);
                match &= wanted.isEmpty() || wanted.equals("null") || wanted.equalsIgnoreCase(row.optString(key));
            }
            if (match) rows.add(row);
        }
        return rows;
    }

    /** A copy of the visit with its host's name and mobile, its building's name and its vehicle type's label. */
    static JSONObject labelled(Store store, JSONObject visit) throws JSONException {
        return new JSONObject(visit.toString())
                .put("HostName", store.label("hosts", "ID", visit.optString("HostID"), "Name"))
                .put("Hostemobile", store.label("hosts", "ID", visit.optString("HostID"), "Mobile"))
                .put("BuildingName", store.label("buildings", "ID", visit.optString("BuildingID"), "BuildingName"))
                .put("VehicleType", store.label("vehicleTypes", "ID", visit.optString("VehicleType"), "VType"));
    }

    private static LocalDate date(String value) {
        return value.isEmpty() || value.equals("null") ? null : LocalDate.parse(value, Store.DATE);
    }

    /** The rows with the report's keys, or "[null]" when there are none. */
    static String rows(List<JSONObject> visits, String[] keys) throws JSONException {
        if (visits.isEmpty()) return "[null]";
        JSONArray rows = new JSONArray();
        for (JSONObject visit : visits) {
            JSONObject row = new JSONObject();
            for (String key : keys) row.put(key, visit.optString(key));
            rows.put(row);
        }
        return rows.toString();
    }

    /** Sends the report to the account owner's e-mail with one plain file per format asked. */
    static String mail(GatePassServer server, GatePassServer.Req req, String report, List<JSONObject> visits, String[] keys)
            throws Exception {
        String email = "";
        for (JSONObject user : server.store.where("users", "AccountID", req.p("AccountID"))) {
            if (user.getString("RoleID").equals("1")) email = user.optString("Email");
        }
        if (email.isEmpty()) return json("code", "0", "message", "No registered mail").toString();
        if (visits.isEmpty()) return json("code", "0", "message", "No Data Found").toString();
        Map<String, String> files = new LinkedHashMap<>();
        String name = report.replace(" ", "");
        if (req.p("PDF").equals("2")) files.put(name + ".pdf.txt", table(visits, keys, " | "));
        if (req.p("EXCEL").equals("1")) files.put(name + ".xls.txt", table(visits, keys, "\t"));
        if (files.isEmpty()) return json("code", "0", "message", "Select a format").toString();
        server.outbox.send(email, "GatePass " + report + " report, " + visits.size() + " rows", files);
        return json("code", "1", "message", "Successful").toString();
    }

    private static String table(List<JSONObject> visits, String[] keys, String separator) {
        StringBuilder text = new StringBuilder(String.join(separator, keys)).append('\n');
        for (JSONObject visit : visits) {
            List<String> values = new ArrayList<>();
            for (String key : keys) values.add(visit.optString(key));
            text.append(String.join(separator, values)).append('\n');
        }
        return text.toString();
    }
}
