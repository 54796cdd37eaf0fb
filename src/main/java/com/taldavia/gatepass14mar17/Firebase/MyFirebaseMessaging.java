/*
 * Shows the same fixed system notification for each incoming push message; the message content is
 * not read. Tapping the notification opens LeftMenuActivity and dismisses it. On Android 8.0 and
 * later the builder and the created channel share the id "gatepass", which is what lets the
 * notification appear.
 */
package com.taldavia.gatepass14mar17.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.taldavia.gatepass14mar17.Activity.LeftMenuActivity;
import com.taldavia.gatepass14mar17.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessaging extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);



        // CLEAR_TOP means that if LeftMenuActivity is already in the task, the activities above it
        // are closed instead of another copy being stacked.
        Intent mIntent = new Intent(this, LeftMenuActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, mIntent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, "gatepass");
        //Set title for notification
        mBuilder.setContentTitle("Gatepass Notification");


        // Removes the notification once the user taps it.
        mBuilder.setAutoCancel(true);

        // Values are milliseconds, alternating wait and vibrate and starting with a wait: 1s off,
        // 1s on, 1s off, 1s on, 1s off, so two one-second buzzes.
        long[] v = {1000, 1000, 1000, 1000, 1000};
        mBuilder.setVibrate(v);
        //Set icon for notification
        mBuilder.setSmallIcon(R.drawable.notification);
        mBuilder.setContentIntent(pendingIntent);

        // notify uses the fixed id 0, so each new message replaces the notification already shown
        // instead of adding another.
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later show a notification only on one of the app's channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id must equal the one given to the builder; creating a channel that already
            // exists does not change its importance.
            mNotifyMgr.createNotificationChannel(new NotificationChannel("gatepass", "Gatepass Notification", NotificationManager.IMPORTANCE_DEFAULT));
        }


        //Pass 0 as notification id
        mNotifyMgr.notify(0, mBuilder.build());
    }
}
