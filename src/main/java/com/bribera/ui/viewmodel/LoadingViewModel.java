/*
 * Drives the startup sequence as a state machine published through state, which the screen
 * observes to ask for permissions, an account or an update, or to move on. start does device and
 * package setup on the IO executor and then asks for permissions. The permission and account
 * results lead back into continueFlow, which fetches the initial user data once an email is
 * linked. processResponse checks for a newer package, then a ban, then a fraud flag before it
 * allows GO_MAIN. Context, preferences, version strings and the DatosUsuario object are shared
 * fields filled by earlier steps, so start must run before continueFlow and the result handlers.
 */
package com.bribera.ui.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.preference.PreferenceManager;

import com.google.android.gms.common.AccountPicker;
import com.bribera.clases.AppExecutors;
import com.bribera.clases.Criptografia;
import com.bribera.clases.DatosUsuario;
import com.bribera.utils.PrefManager;
import com.bribera.webservice.Webservice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadingViewModel extends ViewModel {
    /**
     * UPDATE_FAILED is set only by downloadUpdate; every other value comes from the startup chain.
     */
    public enum State { NEED_ACCOUNT, NEED_PERMISSIONS, UPDATE_REQUIRED, UPDATE_FAILED, BANNED, FRAUD, GO_MAIN }
    public MutableLiveData<State> state = new MutableLiveData<>();
    private Context appContext;
    private SharedPreferences preferences;
    private String curVersion = "";
    private String curPackage = "";
    /**
     * A constant false, so the update check in processResponse depends only on the version
     * comparison.
     */
    private final boolean ES_DEBUG_UPDATE = false;
    private DatosUsuario datosUsuario;

    /**
     * ready becomes true as soon as the initial data request starts, not when it finishes; isReady
     * treats a null value as false.
     */
    private final MutableLiveData<Boolean> ready = new MutableLiveData<>(false);
    public boolean isReady(){ Boolean v = ready.getValue(); return v != null && v; }

    public void start(Context context) {
        appContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // 1. Generar ProKey
        AppExecutors.runOnIo(() -> {
            // The boolean result is ignored: if ANDROID_ID is missing, no ProKey is stored and
            // startup continues.
            generateProKey(context);
            Criptografia.getInstancia().checkSignature(context);
            loadPackageInfo(context);
            // setValue must be called on the main thread, hence the switch back from the IO
            // executor.
            AppExecutors.runOnMain(() -> state.setValue(State.NEED_PERMISSIONS));
        });
    }

    private void loadPackageInfo(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // curPackage holds the numeric versionCode as a string, which parseVersion later
            // compares; on failure it becomes "0" and curVersion keeps its initial value.
            curVersion = pInfo.versionName;
            curPackage = String.valueOf(pInfo.versionCode);
        } catch (Exception e) { curPackage = "0"; }
    }

    private boolean generateProKey(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (android_id == null || android_id.isEmpty()) return false;
        // Stores the MD5 hash of the device id under ProKey, not the raw id.
        String key = Criptografia.getInstancia().MD5(android_id);
        preferences.edit().putString("ProKey", key).apply();
        return true;
    }

    public void continueFlow(Context context) {
        // Paso 2: pedir cuenta si falta
        if (preferences.getString("CorreoVinculado", "").isEmpty()) {
            // Uses postValue because this is reached from the result callbacks; onActivityResult
            // stores the chosen account and calls back into this method.
            state.postValue(State.NEED_ACCOUNT);
            return;
        }
        // Tras tener correo vinculado: hacer llamada de datos iniciales
        fetchInitialData(context);
    }

    private void fetchInitialData(Context context) {
        // Posted before the background request begins.
        ready.postValue(true);
        AppExecutors.runOnIo(() -> {
            Map<String,String> post = new HashMap<>();
            post.put("operacion","obtenerDatosIniciales");
            PrefManager.getInstance(context).getPrefs().edit().putString("curPackage",curPackage).apply();
            PrefManager.getInstance(context).getPrefs().edit().putString("curVersion",curVersion).apply();
            // A blocking network call on the IO thread; its response becomes the DatosUsuario that
            // processResponse, downloadUpdate and handleFraud read.
            datosUsuario = DatosUsuario.instanciar(Webservice.getInstancia().operacionPost(post, context), context);
            datosUsuario.setCurrentPackage(curPackage);
            datosUsuario.setCurrentVersion(curVersion);
            AppExecutors.runOnMain(() -> processResponse(context));
        });
    }

    private void processResponse(Context context) {
        // parseVersion turns missing or non-numeric codes into 0. For example, local "57" against
        // latest "58" gives 57 < 58 and UPDATE_REQUIRED, while an unparsable latest value gives 0
        // and never forces an update.
        int packageLocalVersion = parseVersion(curPackage);
        int packageVersion = parseVersion(datosUsuario.getLastestPackage());
        System.out.println("Local version installed: "+packageLocalVersion);
        System.out.println("Latest version available: "+packageVersion);
        if (packageLocalVersion < packageVersion && !ES_DEBUG_UPDATE) {
            System.out.println("Hay actualización disponible");
            // The update takes priority, so a banned or fraud-flagged user with an old build is
            // sent to update first.
            state.setValue(State.UPDATE_REQUIRED);
            return;
        }
        if (datosUsuario.isEstaBaneado()) { state.setValue(State.BANNED); return; }
        if (datosUsuario.isInicioFraudulento()) { state.setValue(State.FRAUD); return; }
        // éxito: ir a la pantalla principal
        state.setValue(State.GO_MAIN);
    }

    public void downloadUpdate(Context context){
        AppExecutors.runOnIo(() -> {
            try {
                // Reads the APK link from the data fetched at startup, so this must only run after
                // that data has arrived.
                URL url = new URL(datosUsuario.getLinkDescargaAPK());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // App-specific external storage; FileOutputStream truncates, so each download
                // overwrites the previous file.
                File outputFile = new File(context.getExternalFilesDir(null), "update.apk");
                try (InputStream inputStream = connection.getInputStream();
                     FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    // Copies in 4 KB chunks until read reports end of stream.
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }
                // Runs only after both streams are closed, so the installer gets the complete
                // file; any HTTP or I/O failure skips installation and posts UPDATE_FAILED.
                installAPK(context, outputFile);
            } catch (Exception e) {
                e.printStackTrace();
                state.postValue(State.UPDATE_FAILED);
            }
        });
    }

    private void installAPK(Context context, File file){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A content URI is needed because newer Android versions reject file URIs passed to other
        // apps; the authority must match a FileProvider declared by the app.
        Uri fileUri = FileProvider.getUriForFile(
                context,
                "com.bribera.fileprovider",
                file
        );
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // Lets the package installer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Required when startActivity is called from a non-Activity context such as the one kept
        // by start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Any parse failure, including a null string, returns 0.
     */
    private int parseVersion(String v){ try { return Integer.parseInt(v); } catch(Exception e){ return 0; } }

    // Exposición para que la Activity arranque el intent de cuenta y permisos
    public Intent getGoogleIntent(){
        // Offers only Google-type accounts; the Activity must launch the intent with request code
        // 1002, or onActivityResult ignores the result.
        return AccountPicker.newChooseAccountIntent(
                null,null,new String[]{"com.google"},false,null,null,null,null);
    }

    public String[] getPermissions(){
        List<String> perms = new ArrayList<>();
        // Exactly one permission is requested: notifications from API 33 onward, external storage
        // read below it.
        if (Build.VERSION.SDK_INT >= 33) perms.add("android.permission.POST_NOTIFICATIONS");
        if (Build.VERSION.SDK_INT < 33) perms.add("android.permission.READ_EXTERNAL_STORAGE");
        return perms.toArray(new String[0]);
    }

    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // A cancelled result or any other request code is ignored, and the state stays at
        // NEED_ACCOUNT.
        if (requestCode==1002 && resultCode==android.app.Activity.RESULT_OK){
            String accountName = data.getStringExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME);
            preferences.edit().putString("CorreoVinculado", accountName).apply();
            continueFlow(appContext);
        }
    }

    public void onPermissionsResult(int requestCode, int[] grantResults){
        // Se continúa aunque se hayan denegado permisos
        continueFlow(appContext);
    }

    public void handleFraud(Context context) {
       // Replaces the linked email with the one the server returned for the fraud case;
       // continueFlow is not called here.
       preferences.edit().putString("CorreoVinculado", datosUsuario.getEmailVinculadoFraude()).apply();
    }
}
