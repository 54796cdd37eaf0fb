/*
 * Launches the app's launcher activity against a local GatePassServer and checks that the login
 * form is on screen. The server's base URL goes into the system property before the activity is
 * built, so setup already reads it. The manifest's launcher component is resolved through the
 * package manager and driven through Robolectric's lifecycle. show then walks the view tree into a
 * plain-text dump that is printed and reused as the failure message.
 */
package com.taldavia.gatepass14mar17;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.taldavia.gatepass14mar17.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.GatePassServer;

import static org.junit.Assert.assertTrue;

/**
 * The start, as the host does it: the backend replacement on 127.0.0.1, the setting pointed at it,
 * the manifest's launcher activity launched, and what its screen shows printed.
 * Run alone: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        GatePassServer server = new GatePassServer(0).start();
        System.setProperty(Utils.SERVER_SETTING, server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails with ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and isShown can be true.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        StringBuilder screen = new StringBuilder(activity.getClass().getSimpleName() + " (backend " + server.baseUrl() + ")\n");
        show(activity.getWindow().getDecorView(), screen);
        System.out.print(screen);
        // The server is stopped before the assertions, which read only view state already on
        // screen.
        server.stop();

        // The dump is the assertion message, so a failure shows what the screen held.
        assertTrue(screen.toString(), activity.findViewById(R.id.mobileno_login).isShown());
        assertTrue(screen.toString(), activity.findViewById(R.id.btnlogin).isShown());
    }

    /**
     * Appends one line per shown widget, depth first in child order. A hidden view returns at
     * once, so nothing under it is printed. The instanceof order matters: EditText is a TextView,
     * CompoundButton a Button and Button a TextView, so the specific tests must come first. A
     * ticked check box labelled "Keep" prints "  [x] Keep" and a button "OK" prints "  (OK)"; a
     * TextView with empty text prints nothing.
     */
    static void show(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof EditText) {
            out.append("  [").append(((EditText) view).getHint()).append(": ").append(((EditText) view).getText()).append("]\n");
        } else if (view instanceof CompoundButton) {
            out.append("  [").append(((CompoundButton) view).isChecked() ? "x" : " ").append("] ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof Button) {
            out.append("  (").append(((Button) view).getText()).append(")\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
