/*
 * Part of the stand-in for the app's backend server (see GatePassServer): its in-memory store.
 * Each table is a list of JSON rows; ids are numbered per table. Reference data (countries, states,
 * districts, organisation types, ID types, vehicle types, roles, access modules ...) comes from
 * reference.json beside this file. The tables and their keys (all values strings):
 *   accounts      AccountID, CustomerCode, OTP, Plan ("" until the registration is confirmed, "Trial"), StartDate, EndDate
 *   users         ID, AccountID, RoleID, Name, Email, Mobile, Password, ResetOTP
 *   organisations AccountID, OrganizationName, OrganizationTypeID, Logo, Pincode, DistrictID, StateID, CountryID
 *   buildings     ID, AccountID, BuildingName, Address, PINCode, CountryID, StateID, DistrictID
 *   gates         ID, AccountID, BuildingID, GateName, GateType
 *   hosts         ID, AccountID, Name, Mobile, Email, Address, BuildingID
 *   visitorTypes  ID, AccountID, Visitortype1, Description
 *   dailyVisitors VisitorID, AccountID, VisitorName, MobileNo, Email, Address, IDcardType, IDcardNo, VehicleType,
 *                 VehicleNo, VisitorPurpose, ImageLink, Status, VisitorLogID
 *   visitors      one row per visit, read by the lists and the reports: VisitorID, AccountID, VisitorType
 *                 ("NewVisitor", "DailyVisitor" or "FoodCourier"), VisitorName, MobileNo, Email, Address, IDType,
 *                 IDNumber, VehicleType, VehicleNo, ImageLink, HostID, BuildingID, EntryGateID, VisitPurpose,
 *                 EntryDate, EntryTime, ExitDate, ExitTime (both "" while inside); dates dd-MM-yyyy, times HH:mm
 * Labels (ID type, vehicle type, country ...) are looked up in the reference tables by their ids.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Store {

    /** Dates as the app shows and sends them. */
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> nextIds = new HashMap<>();
    public final Map<String, byte[]> images = new HashMap<>();
    public final JSONObject reference;

    public Store() {
        try (InputStream in = Store.class.getResourceAsStream("reference.json")) {
            reference = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Iterator<String> names = reference.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONArray rows = reference.getJSONArray(name);
                for (int i = 0; i < rows.length(); i++) {
                    table(name).add(rows.getJSONObject(i));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("reference.json: " + e, e);
        }
    }

    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A new id for the table, above every id already in it under the given key. */
    public synchronized String newId(String name, String idKey) {
        int next = nextIds.getOrDefault(name, 1);
        for (JSONObject row : table(name)) {
            next = Math.max(next, row.optInt(idKey) + 1);
        }
        nextIds.put(name, next + 1);
        return String.valueOf(next);
    }

    /** The first row of the table whose key holds the value (compared ignoring case), or null. */
    public synchronized JSONObject find(String name, String key, String value) {
        for (JSONObject row : table(name)) {
            if (row.optString(key).equalsIgnoreCase(value)) return row;
        }
        return null;
    }

    /** The value under labelKey of the table's row whose idKey holds the id, or "" when there is none. */
    public synchronized String label(String name, String idKey, String id, String labelKey) throws JSONException {
        JSONObject row = find(name, idKey, id);
        return row == null ? "" : row.getString(labelKey);
    }

    /** The rows of the table whose key holds the value, in insertion order. */
    public synchronized List<JSONObject> where(String name, String key, String value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(name)) {
            if (row.optString(key).equals(value)) rows.add(row);
        }
        return rows;
    }

    public LocalDate today() {
        return LocalDate.now();
    }
}
