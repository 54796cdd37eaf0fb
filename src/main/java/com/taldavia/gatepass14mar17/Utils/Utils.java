package com.taldavia.gatepass14mar17.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Utils {

    /**
     * The one setting (a Java system property) that points every server call at the backend.
     * Each field that names a server keeps its own literal as the default.
     */
    public static final String SERVER_SETTING = "gatepass.server";

    private static RequestQueue queue;
    private static Context queueContext;

    public String BASE_URL_SERVER = server("http://gatepass.example/");
    Context context;

    public Utils(Context context) {
        this.context = context;
    }

    public static String server(String fallback) {
        return System.getProperty(SERVER_SETTING, fallback);
    }

    /** The app's one request queue, so that a call starts no worker threads of its own that never stop. */
    public static synchronized RequestQueue queue(Context context) {
        Context app = context.getApplicationContext();
        if (queue == null || queueContext != app) {
            if (queue != null) queue.stop();
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return queue;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
