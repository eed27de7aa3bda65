package com.bribera.clases;

import android.content.Context;
import android.widget.Toast;

import com.bribera.webservice.Webservice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a PRO activation code for the linked account and shows the server's answer. execute()
 * blocks on the network, so it is called off the main thread.
 */
public class ActivationService {

    private final Context context;
    private final String codigo;
    private final String email;
    private final String proKey;

    public ActivationService(Context context, String codigo, String email, String proKey) {
        this.context = context;
        this.codigo = codigo;
        this.email = email;
        this.proKey = proKey;
    }

    public void execute() {
        Map<String, String> parametros = new HashMap<>();
        parametros.put("operacion", "activarCodigo");
        parametros.put("codigo", codigo);
        parametros.put("email", email);
        parametros.put("proKey", proKey);

        String mensaje;
        try {
            // Any failure, whether the network, a reply that is not JSON, or one without mensaje,
            // ends in the fixed message below. Nothing is thrown to the caller.
            mensaje = new JSONObject(Webservice.getInstancia().operacionPost(parametros, context)).getString("mensaje");
        } catch (Exception e) {
            mensaje = "No se ha podido activar el código";
        }
        // This is an effectively final copy, so the lambda can capture it.
        final String texto = mensaje;
        // A Toast must be shown on the main thread, and execute() runs on a background one.
        AppExecutors.runOnMain(() -> Toast.makeText(context, texto, Toast.LENGTH_LONG).show());
    }
}
