/*
 * An IntentService that reads the "url" extra from each intent it handles and sets its funcionando
 * flag to false when it is destroyed.
 */
package com.bribera.descargas;

import android.app.IntentService;
import android.content.Intent;

public class DownloadService extends IntentService {

    boolean funcionando = true;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        intent.getStringExtra("url");
    }

    @Override
    public void onDestroy() {
        funcionando=false;
        super.onDestroy();
    }
}
