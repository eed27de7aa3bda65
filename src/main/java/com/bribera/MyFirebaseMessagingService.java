/*
 * Handles Firebase Cloud Messaging callbacks. When the push token changes, it reports the old and
 * new token for the loaded user to the backend and stores the new one. Each incoming data message
 * becomes a high-priority notification that opens MainActivity. Reporting is skipped while no user
 * data with a positive id is loaded, and in that case the new token is not saved either.
 */
package com.bribera;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bribera.clases.DatosUsuario;
import com.bribera.utils.PrefManager;
import com.bribera.webservice.Webservice;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onNewToken(@NonNull String newToken) {
        Log.d("FIREBASE", "Refreshed token");

        Context context = getApplicationContext();
        // Enviar al servidor para actualizar el valor
        if (DatosUsuario.getInstancia() != null && DatosUsuario.getInstancia().getIdUsuario() > 0) {
            Map<String, String> keyValues = new HashMap<>();
            // The previously saved token, or an empty string if there is none, is sent beside the
            // new one; every key name comes from a string resource.
            keyValues.put(context.getResources().getString(R.string.OLD_UUID), PrefManager.getInstance(context).getPrefs().getString(context.getResources().getString(R.string.UUID), ""));
            keyValues.put(context.getResources().getString(R.string.UUID), newToken);
            keyValues.put(context.getResources().getString(R.string.idUsuario), DatosUsuario.getInstancia().getIdUsuario() + "");
            keyValues.put(context.getResources().getString(R.string.operacion), context.getResources().getString(R.string.addToGCM));
            Webservice.getInstancia().operacionPost(keyValues, context);

            // Guardarlo en las prefs
            PrefManager.getInstance(context).getPrefs().edit().putString(context.getResources().getString(R.string.UUID), newToken).apply();
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d("FIREBASE", "Mensaje recibido: " + remoteMessage.getData());

        // Only the data payload is read. Missing keys give null, which leaves the title or text
        // blank and routes the message to the "nuevo_anime" channel.
        String type = remoteMessage.getData().get("type");
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");

        // Crear y mostrar la notificación
        showNotification(title, body, type );
    }

    private void showNotification(String title, String body, String type) {
        // Any type other than "nuevo_episodio", or none, goes to the "nuevo_anime" channel.
        String channelId = "nuevo_episodio".equals(type) ? "nuevo_episodio" : "nuevo_anime";
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android 8.0 onward; creating a channel with an
        // existing id does not duplicate it, so doing this for every message is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId,
                    "nuevo_episodio".equals(type) ? "Nuevos Episodios" : "Nuevos Animes",
                    NotificationManager.IMPORTANCE_HIGH
            );
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is shared by every notification, FLAG_ONE_SHOT lets the intent fire only
        // once, and FLAG_IMMUTABLE is required when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_launcher_playstore)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVibrate(new long[]{0, 1000, 500, 1000});

        // The current time cut to an int serves as the id, so successive notifications usually get
        // different ids and appear side by side instead of replacing each other.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }
}
