/*
 * Part of the stand-in for the app's backend server (see GatePassServer): users, user types (roles), role access and visitor types.
 * Roles are shared by all accounts (the app sends no AccountID with them); role access is kept per role in the table
 * roleAccess (RoleID, AccessModuleID, ModuleID, IsSelected "true"/"false"). A visitor type is created under an ID the
 * app sends with a new one too (the user's id), so ids of users and visitor types are kept apart.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.GatePassServer.json;

public class UserApi {

    private static final Pattern ACCESS = Pattern.compile("\\{AccessModuleID=([^,}]*),ModuleID=([^,}]*),IsSelected=(true|false)\\}");

    static void register(GatePassServer server) {
        Store store = server.store;

        server.route("GET", "api/GetSetupUsers", req -> {
            JSONArray users = new JSONArray();
            for (JSONObject user : store.where("users", "AccountID", req.p("AccountID"))) {
                JSONObject role = store.find("roles", "RoleID", user.getString("RoleID"));
                users.put(json("RoleName", role == null ? "" : role.getString("RoleName"), "RoleID", user.getString("RoleID"),
                        "Name", user.getString("Name"), "Mobile", user.getString("Mobile"), "Email", user.getString("Email"),
                        "ID", user.getString("ID"), "Password", user.getString("Password")));
            }
            return users.toString();
        });

        server.route("POST", "api/PostUser", req -> {
            JSONObject user = req.p("ID").isEmpty() ? null : store.find("users", "ID", req.p("ID"));
            if (store.find("accounts", "AccountID", req.p("AccountID")) == null || store.find("roles", "RoleID", req.p("RoleID")) == null
                    || !req.p("ID").isEmpty() && (user == null || !user.getString("AccountID").equals(req.p("AccountID")))) {
                return json("code", "0", "message", "Failed").toString();
            }
            JSONObject same = store.find("users", "Mobile", req.p("Mobile"));
            if (same != null && same != user) {
                return json("code", "2", "message", "Number Already Exist").toString();
            }
            if (user == null) {
                user = json("ID", freshId(store, "users"), "AccountID", req.p("AccountID"), "ResetOTP", "");
                store.table("users").add(user);
            }
            user.put("RoleID", req.p("RoleID")).put("Name", req.p("Name")).put("Email", req.p("Email"))
                    .put("Mobile", req.p("Mobile")).put("Password", req.p("Password"));
            return json("code", "1", "message", "Successful").toString();
        });

        server.route("POST", "api/DeleteUserctrl", req -> {
            store.table("users").removeIf(user -> user.optString("ID").equals(req.p("ID")));
            return json("code", "1", "message", "Successful").toString();
        });

        // The user spinners ask without an AccountID; they get the "Select User Type" entry their code treats as no choice.
        server.route("GET", "api/RoleNamectrl", req -> {
            JSONArray roles = new JSONArray();
            if (!req.params.containsKey("AccountID")) {
                roles.put(json("RoleID", "0", "RoleName", "Select User Type", "Description", ""));
            }
            for (JSONObject role : store.table("roles")) {
                roles.put(json("RoleID", role.getString("RoleID"), "RoleName", role.getString("RoleName"),
                        "Description", role.getString("Description")));
            }
            return roles.toString();
        });

        // The app takes Code "0" as saved (it shows the Message and opens the list) and "1" as refused.
        server.route("POST", "api/RoleMasterctrl", req -> {
            JSONObject role = req.p("RoleID").isEmpty() ? null : store.find("roles", "RoleID", req.p("RoleID"));
            JSONObject same = store.find("roles", "RoleName", req.p("RoleName").trim());
            if (!req.p("RoleID").isEmpty() && role == null || same != null && same != role) {
                return json("Code", "1", "Message", "User Type Already Exist").toString();
            }
            if (role == null) {
                role = json("RoleID", store.newId("roles", "RoleID"));
                store.table("roles").add(role);
            }
            role.put("RoleName", req.p("RoleName")).put("Description", req.p("Description"));
            return json("Code", "0", "Message", "User Type Saved").toString();
        });

        server.route("GET", "api/GetAccessModuleName", req -> {
            JSONArray modules = new JSONArray();
            for (JSONObject module : store.table("accessModules")) {
                String selected = "false";
                for (JSONObject access : store.where("roleAccess", "RoleID", req.p("RoleID"))) {
                    if (access.getString("AccessModuleID").equals(module.getString("AccessModuleID"))) selected = access.getString("IsSelected");
                }
                modules.put(json("AccessModuleName", module.getString("AccessModuleName"), "ModuleID", module.getString("ModuleID"),
                        "AccessModuleID", module.getString("AccessModuleID"), "IsSelected", selected));
            }
            return modules.toString();
        });

        // ListAccessRelation is "[{AccessModuleID=..,ModuleID=..,IsSelected=true|false},...]"; the last entry of a module wins.
        server.route("POST", "api/PostRoleAccessctrl", req -> {
            Matcher entry = ACCESS.matcher(req.p("ListAccessRelation"));
            if (store.find("roles", "RoleID", req.p("RoleID")) == null || !entry.find()) {
                return json("code", "0", "message", "Failed").toString();
            }
            do {
                String moduleId = entry.group(1);
                store.table("roleAccess").removeIf(access -> access.optString("RoleID").equals(req.p("RoleID"))
                        && access.optString("AccessModuleID").equals(moduleId));
                store.table("roleAccess").add(json("RoleID", req.p("RoleID"), "AccessModuleID", moduleId,
                        "ModuleID", entry.group(2), "IsSelected", entry.group(3)));
            } while (entry.find());
            return json("code", "1", "message", "Successful").toString();
        });

        server.route("GET", "api/GetSetupVisitorType", req -> {
            JSONArray types = new JSONArray();
            for (JSONObject type : store.where("visitorTypes", "AccountID", req.p("AccountID"))) {
                types.put(json("ID", type.getString("ID"), "Visitortype1", type.getString("Visitortype1"),
                        "Description", type.getString("Description")));
            }
            return types.toString();
        });

        // An ID naming a visitor type of the account edits it; any other ID (the add form sends the user's id) adds one.
        server.route("POST", "api/SetupVisitorType", req -> {
            JSONObject type = null;
            for (JSONObject row : store.where("visitorTypes", "AccountID", req.p("AccountID"))) {
                if (row.getString("ID").equals(req.p("ID"))) type = row;
            }
            for (JSONObject row : store.where("visitorTypes", "AccountID", req.p("AccountID"))) {
                if (row != type && row.getString("Visitortype1").trim().equalsIgnoreCase(req.p("Visitortype1").trim())) {
                    return json("code", "0", "message", "Visitor Type Already Exist").toString();
                }
            }
            if (store.find("accounts", "AccountID", req.p("AccountID")) == null) {
                return json("code", "0", "message", "Failed").toString();
            }
            if (type == null) {
                type = json("ID", freshId(store, "visitorTypes"), "AccountID", req.p("AccountID"));
                store.table("visitorTypes").add(type);
            }
            type.put("Visitortype1", req.p("Visitortype1")).put("Description", req.p("Description"));
            return json("code", "1", "message", "Successful").toString();
        });
    }

    /** A new ID for the table that no user and no visitor type holds. */
    private static String freshId(Store store, String table) {
        String id;
        do {
            id = store.newId(table, "ID");
        } while (store.find("users", "ID", id) != null || store.find("visitorTypes", "ID", id) != null);
        return id;
    }
}
