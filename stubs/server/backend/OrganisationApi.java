/*
 * Part of the stand-in for the app's backend server (see GatePassServer): organisation data, the place lookups (countries, states, districts, organisation types) and buildings.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import static backend.GatePassServer.json;

public class OrganisationApi {

    static void register(GatePassServer server) {
        Store store = server.store;

        // the account's organisation, with the names of its type and place; "[null]" while it has none
        server.route("GET", "api/AccountOwnerData1", req -> {
            JSONObject org = store.find("organisations", "AccountID", req.p("AccountID"));
            if (org == null) return "[null]";
            return new JSONArray().put(json("OrganizationName", org.getString("OrganizationName"),
                    "OrganizationTypeID", org.getString("OrganizationTypeID"),
                    "OrganizationTypeName", store.label("organisationTypes", "OrganizationTypeID", org.getString("OrganizationTypeID"), "OrgTypeName"),
                    "Logo", org.getString("Logo"), "Pincode", org.getString("Pincode"),
                    "DistrictID", org.getString("DistrictID"), "DistrictName", store.label("districts", "DistrictID", org.getString("DistrictID"), "DistrictName"),
                    "StateID", org.getString("StateID"), "StateName", store.label("states", "StateID", org.getString("StateID"), "StateName"),
                    "CountryID", org.getString("CountryID"), "CountryName", store.label("countries", "CountryID", org.getString("CountryID"), "CountryName"))).toString();
        });

        // create or edit: one organisation per account
        server.route("POST", "api/AccountOwnerData1", req -> {
            String accountId = req.p("AccountID");
            if (store.find("accounts", "AccountID", accountId) == null) {
                return json("code", "0", "message", "Account not found", "AccountID", accountId).toString();
            }
            JSONObject org = store.find("organisations", "AccountID", accountId);
            if (org == null) {
                org = json("AccountID", accountId);
                store.table("organisations").add(org);
            }
            for (String key : new String[]{"OrganizationName", "OrganizationTypeID", "Logo", "Pincode", "DistrictID", "StateID", "CountryID"}) {
                org.put(key, req.p(key));
            }
            return json("code", "1", "message", "Organisation saved", "AccountID", accountId).toString();
        });

        server.route("GET", "api/GetOrganizationType", req -> rows(store.table("organisationTypes"), "OrganizationTypeID", "OrgTypeName"));
        server.route("GET", "api/Countryctrl", req -> rows(store.table("countries"), "CountryID", "CountryName"));
        server.route("GET", "api/Statectrl", req -> rows(store.where("states", "CountryID", req.p("CountryID")), "StateID", "StateName"));
        server.route("GET", "api/DistrictCtrl", req -> rows(store.where("districts", "StateID", req.p("StateID")), "DistrictID", "DistrictName"));

        // the building list, with the place names; "[]" while the account has none
        server.route("GET", "API/GetSetupBuild", req -> {
            JSONArray rows = new JSONArray();
            for (JSONObject b : store.where("buildings", "AccountID", req.p("AccountID"))) {
                rows.put(json("ID", b.getString("ID"), "BuildingName", b.getString("BuildingName"), "Address", b.getString("Address"),
                        "PINCOde", b.getString("PINCode"),
                        "Country", store.label("countries", "CountryID", b.getString("CountryID"), "CountryName"),
                        "State", store.label("states", "StateID", b.getString("StateID"), "StateName"),
                        "District", store.label("districts", "DistrictID", b.getString("DistrictID"), "DistrictName"),
                        "CountryID", b.getString("CountryID"), "StateID", b.getString("StateID"), "DistrictID", b.getString("DistrictID")));
            }
            return rows.toString();
        });

        // the building spinners: a "Select Building" row first, then the account's buildings
        server.route("GET", "api/GetBuildingctrl", req -> {
            JSONArray rows = new JSONArray().put(json("BuildingID", "0", "BuildingName", "Select Building"));
            for (JSONObject building : store.where("buildings", "AccountID", req.p("AccountID"))) {
                rows.put(json("BuildingID", building.getString("ID"), "BuildingName", building.getString("BuildingName")));
            }
            return rows.toString();
        });

        // an empty ID adds a building to the AccountID's list; otherwise the building with that ID is edited
        server.route("POST", "api/SetupBuilding", req -> {
            JSONObject building;
            if (req.p("ID").isEmpty()) {
                if (store.find("accounts", "AccountID", req.p("AccountID")) == null) {
                    return json("code", "0", "message", "Account not found").toString();
                }
                building = json("ID", "", "AccountID", req.p("AccountID"));
            } else {
                building = store.find("buildings", "ID", req.p("ID"));
                if (building == null) return json("code", "0", "message", "Building not found").toString();
            }
            for (JSONObject other : store.where("buildings", "AccountID", building.getString("AccountID"))) {
                if (other != building && other.getString("BuildingName").equalsIgnoreCase(req.p("BuildingName"))) {
                    return json("code", "0", "message", "Building already exists").toString();
                }
            }
            if (building.getString("ID").isEmpty()) {
                building.put("ID", store.newId("buildings", "ID"));
                store.table("buildings").add(building);
            }
            building.put("BuildingName", req.p("BuildingName")).put("Address", req.p("Address")).put("PINCode", req.p("PINCode"))
                    .put("CountryID", req.p("Country")).put("StateID", req.p("State")).put("DistrictID", req.p("District"));
            return json("code", "1", "message", "Building saved").toString();
        });

        server.route("POST", "api/DeleteBuildingctrl", req -> {
            boolean removed = store.table("buildings").removeIf(b -> b.optString("ID").equals(req.p("ID")));
            return removed ? json("code", "1", "message", "Building deleted").toString()
                    : json("code", "0", "message", "Building not found").toString();
        });
    }

    /** The lookup rows as a JSON array of {idKey, labelKey}. */
    private static String rows(List<JSONObject> table, String idKey, String labelKey) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject row : table) rows.put(json(idKey, row.getString(idKey), labelKey, row.getString(labelKey)));
        return rows.toString();
    }
}
