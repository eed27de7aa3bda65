package com.bribera.clases;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

/**
 * Hashing helpers: the MD5 digest as lower-case hex, and a log line with the MD5 of each of the
 * app's signing certificates.
 */
public class Criptografia {

    private static final Criptografia instancia = new Criptografia();

    public static Criptografia getInstancia() {
        return instancia;
    }

    public String MD5(String texto) {
        try {
            // The text is hashed as UTF-8 bytes, so the digest does not depend on the device's
            // default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(texto.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff passes the byte as 0 to 255, so -1 becomes 255 and prints as ff. %02x
                // pads to two digits, so 10 prints as 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure gives an empty string. A real digest is always 32 characters.
            return "";
        }
    }

    /**
     * Reads the signing certificates and logs their MD5; true when at least one was read. It only
     * reports, and blocks nothing.
     */
    @SuppressWarnings("deprecation")
    public boolean checkSignature(Context context) {
        try {
            Signature[] firmas = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Having no certificates counts the same as failing to read them.
            if (firmas == null || firmas.length == 0)
                return false;
            for (Signature firma : firmas) {
                Log.i("BRIBERA-LOG", "Firma MD5: " + MD5(firma.toCharsString()));
            }
            return true;
        } catch (Exception e) {
            Log.e("BRIBERA-LOG", "Firma no disponible", e);
            return false;
        }
    }
}
