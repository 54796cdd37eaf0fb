package com.taldavia.gatepass14mar17;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.taldavia.gatepass14mar17.Activity.LeftMenuActivity;
import com.taldavia.gatepass14mar17.Activity.LoginActivity;
import com.taldavia.gatepass14mar17.Utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.GatePassServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens against the backend replacement, started on a free port of 127.0.0.1 for
 * each test, with the app's server setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected GatePassServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new GatePassServer(0).start();
        System.setProperty(Utils.SERVER_SETTING, server.baseUrl());
    }

    @After
    public void stopAll() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Starts the activity as Android would start it from the intent. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** Starts the activity that the given one started last, which must be of the given type. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Runs the main looper (where Volley answers) until the condition holds. */
    protected static void idleUntil(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.nanoTime() > deadline) fail("condition not met within " + timeoutMs + " ms");
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the activity has started another one, and returns its intent. */
    protected static Intent awaitStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    /**
     * Puts an account whose plan runs from today for the given days into the replacement's store,
     * with its owner (RoleID 1), and returns the owner's row.
     */
    protected JSONObject owner(String mobile, String password, int days) throws Exception {
        Store store = server.store;
        String accountId = store.newId("accounts", "AccountID");
        store.table("accounts").add(GatePassServer.json("AccountID", accountId, "CustomerCode", "GP" + accountId, "OTP", "",
                "Plan", "Trial", "StartDate", store.today().format(Store.DATE), "EndDate", store.today().plusDays(days).format(Store.DATE)));
        JSONObject owner = GatePassServer.json("ID", store.newId("users", "ID"), "AccountID", accountId, "RoleID", "1",
                "Name", "Asha Rao", "Email", "asha@example.com", "Mobile", mobile, "Password", password);
        store.table("users").add(owner);
        return owner;
    }

    /** Logs in through the launcher's login form and returns the screen it opens. */
    protected LeftMenuActivity login(String mobile, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.mobileno_login)).setText(mobile);
        ((EditText) login.findViewById(R.id.password_login)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        Intent intent = awaitStarted(login);
        assertEquals(LeftMenuActivity.class.getName(), intent.getComponent().getClassName());
        LeftMenuActivity home = start(LeftMenuActivity.class, intent);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // its permission request, which would else be taken for the next screen started
        }
        return home;
    }
}
