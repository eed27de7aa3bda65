/*
 * Robolectric test of MyFirebaseMessagingService, built with Robolectric.setupService and driven
 * by calling its callbacks directly. A new token must be stored under UUID and sent with the
 * user's id; each message must become a notification on the channel its type field names, or on
 * nuevo_anime when it has none.
 */
package com.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.bribera.utils.PrefManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push notices. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void stub() throws Exception {
        Entorno.iniciarStub();
    }

    @Test
    public void unTokenNuevoSeEnviaYUnMensajeSeNotifica() {
        // The user id comes from the session Entorno.sesion opens, and the token request must
        // carry it.
        int idUsuario = Entorno.sesion("push@example.com", false).getIdUsuario();
        MyFirebaseMessagingService servicio = Robolectric.setupService(MyFirebaseMessagingService.class);

        servicio.onNewToken("token-push-1");
        assertEquals("token-push-1", PrefManager.getInstance(servicio).getPrefs().getString("UUID", ""));
        // The stored token is checked at once, while the request is waited for, since it may
        // arrive after onNewToken returns.
        Entorno.esperar(() -> Entorno.stubRecibio("operacion=addToGCM", "UUID=token-push-1", "idUsuario=" + idUsuario));

        servicio.onMessageReceived(new RemoteMessage.Builder("app")
                .addData("type", "nuevo_episodio").addData("title", "Nuevo episodio").addData("body", "Cielo de Acero 13").build());
        NotificationManager avisos = (NotificationManager) servicio.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) is the first notification posted, the nuevo_episodio one; that channel must exist
        // as Nuevos Episodios, and the body field becomes EXTRA_TEXT.
        Notification aviso = shadowOf(avisos).getAllNotifications().get(0);
        assertEquals("nuevo_episodio", aviso.getChannelId());
        assertEquals("Nuevos Episodios", avisos.getNotificationChannel("nuevo_episodio").getName().toString());
        assertEquals("Cielo de Acero 13", aviso.extras.getString(Notification.EXTRA_TEXT));

        // A message with no type goes to the new series channel.
        servicio.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "Aviso").build());
        // anyMatch is used because the list now holds both notifications.
        assertTrue(shadowOf(avisos).getAllNotifications().stream().anyMatch(n -> n.getChannelId().equals("nuevo_anime")));
    }
}
