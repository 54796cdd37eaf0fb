/*
 * Part of the stand-in for the app's backend server (see GatePassServer): registration with its OTP,
 * login, password help and reset, account status and plan.
 * A confirmed registration starts a free trial of TRIAL_DAYS days. Status "1" = plan running,
 * "2" = a paid plan has ended, "3" = the free trial has ended. Nothing here extends a plan.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.List;
import java.util.function.Predicate;

import static backend.GatePassServer.json;

public class AccountApi {

    public static final int TRIAL_DAYS = 30;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(GatePassServer server) {
        Store store = server.store;
        Outbox outbox = server.outbox;

        server.route("POST", "api/AccountOwnerData", req -> {
            List<JSONObject> users = store.table("users");
            Predicate<JSONObject> same = user -> user.optString("Mobile").equals(req.p("Mobile"))
                    || user.optString("Email").equalsIgnoreCase(req.p("Email"));
            for (JSONObject user : users) {
                if (same.test(user) && !status(store, user.getString("AccountID")).isEmpty()) {
                    return json("code", 2, "message", "Already Registered", "AccountID", "", "ID", "", "CustomerCode", "").toString();
                }
            }
            // an unconfirmed registration with the same mobile or e-mail is replaced by this one
            users.removeIf(same);
            String accountId = store.newId("accounts", "AccountID");
            JSONObject account = json("AccountID", accountId, "CustomerCode", "GP" + (10000 + Integer.parseInt(accountId)),
                    "OTP", otp(), "Plan", "", "StartDate", "", "EndDate", "");
            store.table("accounts").add(account);
            String id = store.newId("users", "ID");
            store.table("users").add(json("ID", id, "AccountID", accountId, "RoleID", "1", "Name", req.p("Name"),
                    "Email", req.p("Email"), "Mobile", req.p("Mobile"), "Password", req.p("Password")));
            outbox.send(req.p("Mobile"), "Your GatePass registration OTP is " + account.getString("OTP"));
            return json("code", 0, "message", "OTP sent", "AccountID", accountId, "ID", id,
                    "CustomerCode", account.getString("CustomerCode")).toString();
        });

        server.route("POST", "api/AccountOwnerDataSendOTP", req -> {
            JSONObject account = store.find("accounts", "AccountID", req.p("AccountID"));
            JSONObject owner = store.find("users", "ID", req.p("ID"));
            if (account == null || owner == null || !owner.getString("AccountID").equals(account.getString("AccountID"))
                    || account.getString("OTP").isEmpty() || !account.getString("OTP").equals(req.p("OTPcode"))) {
                return json("code", 2, "message", "Invalid Otp", "AccountID", req.p("AccountID"), "CustomerCode", "").toString();
            }
            LocalDate today = store.today();
            account.put("OTP", "").put("Plan", "Trial").put("StartDate", today.format(Store.DATE))
                    .put("EndDate", today.plusDays(TRIAL_DAYS).format(Store.DATE));
            return json("code", 1, "message", "Registration Successful", "AccountID", account.getString("AccountID"),
                    "CustomerCode", account.getString("CustomerCode")).toString();
        });

        server.route("POST", "api/UserLoginctrl", req -> {
            JSONObject user = store.find("users", "Mobile", req.p("MobileNo"));
            String status = user == null ? "" : status(store, user.getString("AccountID"));
            if (status.isEmpty()) {
                return json("code", 4, "message", "Mobile number not registered", "RoleName", "").toString();
            }
            if (!user.getString("Password").equals(req.p("Password"))) {
                return json("code", 0, "message", "Invalid password", "RoleName", "").toString();
            }
            if (older(req.p("Version"), System.getProperty("gatepass.requiredVersion", "1.0"))) {
                return json("code", 5, "message", "Update required", "RoleName", "").toString();
            }
            if (status.equals("3")) {
                return json("code", 2, "message", "Free trial expired", "RoleName", "").toString();
            }
            JSONObject account = store.find("accounts", "AccountID", user.getString("AccountID"));
            JSONObject role = store.find("roles", "RoleID", user.getString("RoleID"));
            return json("code", 1, "message", "Login Success", "ID", user.getString("ID"), "RoleID", user.getString("RoleID"),
                    "RoleName", role == null ? "" : role.getString("RoleName"), "Name", user.getString("Name"),
                    "Email", user.getString("Email"), "Mobile", user.getString("Mobile"), "Password", user.getString("Password"),
                    "AccountID", user.getString("AccountID"), "CustomerCode", account.getString("CustomerCode"),
                    "AccountStatus", status).toString();
        });

        server.route("POST", "api/PasswordHelp", req -> {
            JSONObject user = store.find("users", "Mobile", req.p("Mobile"));
            if (user == null || status(store, user.getString("AccountID")).isEmpty()) {
                return json("code", 0, "message", "Mobile number not registered").toString();
            }
            user.put("ResetOTP", otp());
            outbox.send(user.getString("Mobile"), "Your GatePass password reset OTP is " + user.getString("ResetOTP"));
            return json("code", 1, "message", "OTP sent").toString();
        });

        server.route("POST", "api/ResetPassword", req -> {
            JSONObject user = store.find("users", "Mobile", req.p("Mobile"));
            if (user == null || user.optString("ResetOTP").isEmpty() || !user.getString("ResetOTP").equals(req.p("OTPCode"))) {
                return json("code", 0, "message", "Invalid OTP").toString();
            }
            if (!req.p("NewPass").equals(req.p("ReEnterPass"))) {
                return json("code", 3, "message", "Passwords do not match").toString();
            }
            user.put("Password", req.p("NewPass")).put("ResetOTP", "");
            return json("code", 1, "message", "Password saved").toString();
        });

        server.route("GET", "api/GetCurrentAccountStatus", req ->
                json("StatusAccount", status(store, req.p("AccountID"))).toString());

        server.route("GET", "api/CurrentPlan", req -> {
            JSONObject account = store.find("accounts", "AccountID", req.p("AccountID"));
            JSONArray plans = new JSONArray();
            if (account != null && !account.getString("Plan").isEmpty()) {
                plans.put(json("StartDate", account.getString("StartDate"), "EndDate", account.getString("EndDate")));
            }
            return plans.toString();
        });
    }

    /** The account's status: "" while it is unknown or its registration is not confirmed, else "1", "2" or "3". */
    static String status(Store store, String accountId) throws JSONException {
        JSONObject account = store.find("accounts", "AccountID", accountId);
        if (account == null || account.getString("Plan").isEmpty()) return "";
        if (!store.today().isAfter(LocalDate.parse(account.getString("EndDate"), Store.DATE))) return "1";
        return account.getString("Plan").equals("Trial") ? "3" : "2";
    }

    private static String otp() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    /** Whether dotted version a is below b ("1.2" < "1.10"); a missing version counts as below. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
