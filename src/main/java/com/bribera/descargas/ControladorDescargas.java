package com.bribera.descargas;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.bribera.clases.Capitulo;
import com.bribera.clases.DatosUsuario;
import com.bribera.data.server.AnimeServerFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Singleton download queue for episodes. Only one item downloads at a time; each finished download
 * starts the next queued item through init().
 */
public class ControladorDescargas {

    /**
     * State codes held in ItemDescarga.estado: "0" queued, "1" downloading, "2" downloaded, "3"
     * cancelled. Compared with equals, so they must stay distinct strings.
     */
    public static String ESTADO_COLA = "0";
    public static String ESTADO_DESARGANDO = "1";
    public static String ESTADO_DESCARGADO = "2";
    public static String ESTADO_CANCELADO = "3";
    /**
     * Set whenever the queue or an item's state changes, so an observer can poll for it and
     * refresh. Each new instance replaces it with a fresh false flag.
     */
    public static AtomicBoolean hayCambiosPendientes;
    private final List<ItemDescarga> colaDescargas = Collections.synchronizedList(new ArrayList<ItemDescarga>());
    private Activity activity;
    private ItemDescarga elementoDescargandose = null;
    private static ControladorDescargas instancia;
    private Context contexto;

    private Context mataHilos;


    protected ControladorDescargas(Activity activity) {
        this.activity = activity;
        new Handler();
        hayCambiosPendientes = new AtomicBoolean(false);
        contexto = activity.getApplicationContext();
        // One receiver for the instance's lifetime, on the application context.
        contexto.registerReceiver(new DonwloadCompleteReceiver(), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * The activity passed on the first call is kept for the instance's lifetime; activities passed
     * on later calls are ignored.
     */
    public static ControladorDescargas getInstancia(Activity activity) {
        if (instancia == null) {
            instancia = new ControladorDescargas(activity);
        }
        return instancia;
    }

    public ItemDescarga getElementoDescargandose() {
        return elementoDescargandose;
    }

    public void setElementoDescargandose(ItemDescarga elementoDescargandose) {
        this.elementoDescargandose = elementoDescargandose;
    }

    public List<ItemDescarga> getColaDescargas() {
        return colaDescargas;
    }

    /**
     * Items are queued only for pro users; otherwise the call does nothing.
     */
    public void addDescarga(ItemDescarga descarga) {
        if (DatosUsuario.getInstancia().isEsPro()) {
            this.colaDescargas.add(descarga);
            init();
        }
    }

    /**
     * Runs iniciarDescarga on a new background thread because it makes a network request. An empty
     * queue starts no thread.
     */
    private void init() {
        if (colaDescargas.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        iniciarDescarga();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Ends the current item: it is marked downloaded and leaves the queue, and the next one starts.
     */
    private void terminarDescarga() {
        hayCambiosPendientes.set(true);
        elementoDescargandose.setEstado(ESTADO_DESCARGADO);
        eliminarDescarga(elementoDescargandose);
        init();
    }

    public static AtomicBoolean getHayCambiosPendientes() {
        return hayCambiosPendientes;
    }

    public static void setHayCambiosPendientes(AtomicBoolean hayCambiosPendientes) {
        ControladorDescargas.hayCambiosPendientes = hayCambiosPendientes;
    }

    /**
     * Matches by chapter URL rather than by reference, so a different ItemDescarga for the same
     * chapter is removed too. Only the first match is removed, and the loop breaks right away, so
     * removing inside the for-each never reaches the next iteration.
     */
    public void eliminarDescarga(ItemDescarga descarga) {
        synchronized (colaDescargas) {
            for (ItemDescarga d : colaDescargas) {
                if (d.getCapitulo().getUrlCapitulo().equals(descarga.getCapitulo().getUrlCapitulo())) {
                    colaDescargas.remove(d);
                    hayCambiosPendientes.set(true);
                    break;
                }
            }
        }
    }

    public void cancelarTodo() {
        colaDescargas.clear();

    }

    /**
     * Picks the first queued item and starts it, unless the current item is still not downloaded.
     * When no item is queued, nothing starts. One thread at a time runs it.
     */
    private synchronized void iniciarDescarga() {

        // buscamos el elemento en cola q queremos descargar
        if (!(elementoDescargandose == null) && !elementoDescargandose.getEstado().equals(ESTADO_DESCARGADO)) { // <- si ya hay un elemento descargandose
            System.out.println("Ya hay un elemento descargandose.");
            return;
        } else {
            // buscamos el elemento q este en cola de descarga
            synchronized (colaDescargas) {
                for (ItemDescarga capitulo : colaDescargas) {
                    if (capitulo.getEstado().equals(ESTADO_COLA)) {
                        elementoDescargandose = capitulo;
                        elementoDescargandose.setEstado(ESTADO_DESARGANDO);
                        break;
                    }
                }
            }
        }
        // sin elemento en cola no hay nada que descargar
        if (elementoDescargandose == null || !elementoDescargandose.getEstado().equals(ESTADO_DESARGANDO))
            return;

        System.out.println("Iniciando " + elementoDescargandose.getCapitulo().getNumero());

        Capitulo cap = elementoDescargandose.getCapitulo();

        System.out.println("Anime -> " + cap.getIdAnime());
        System.out.println("Capitulo -> " + cap.getNumero());

        String result = AnimeServerFactory.getServer().obtenerUrlCapitulo(cap.getIdAnime(),
                cap.getNumero(), activity.getApplicationContext());

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getBoolean("exito")) { // si se ha obtenido el enlace

                final String link = jsonObject.getString("link");
                // Keeps only letters, of any alphabet, and spaces, so "Naruto: Shippuden 2!" becomes
                // "Naruto Shippuden ". trim() later turns that into the folder name.
                final String NombreCarpeta = elementoDescargandose.getCapitulo().getTitulo().replaceAll("[^\\p{L} ]", "");
                // Example: chapter number 12 gives "Episodio - 12.mp4". This must stay in step
                // with the name built in descarga and the FilenameComparator parsing.
                final String NombreFichero = "Episodio" + " - " + elementoDescargandose.getCapitulo().getNumero() + ".mp4";
                final String rutaSalida = NombreCarpeta.trim() + "/" + NombreFichero;

                elementoDescargandose.setNombre(NombreCarpeta + " - " + NombreFichero);
                elementoDescargandose.setRutaSalida(rutaSalida);
                // descargamos
                System.out.println(link);
                descarga(link);
            } else {
                // When no link is obtained the item is marked downloaded, so it no longer blocks
                // the queue; it is removed and the next one starts.
                terminarDescarga();
            }
            hayCambiosPendientes.set(true);
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that cannot be read ends the item, so it does not block the queue.
            elementoDescargandose.setEstado(ESTADO_DESCARGADO);
        }

    }

    /**
     * Runs for the ACTION_DOWNLOAD_COMPLETE broadcast of the current item's download, whose id it
     * checks. It then removes that item and tries the next.
     */
    public class DonwloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            System.out.println(action );
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && elementoDescargandose != null
                    && Long.valueOf(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)).equals(elementoDescargandose.getReference())) {
                terminarDescarga();
            }
        }
    }

    /**
     * Builds the same folder and file name as iniciarDescarga and saves under the public Movies
     * directory.
     */
    public void descarga(String url) {
        String subPath =elementoDescargandose.getCapitulo().getTitulo().replaceAll("[^\\p{L} ]", "");
        String fileName = "Episodio" + " - " + elementoDescargandose.getCapitulo().getNumero() + ".mp4";
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString()+"/"+subPath.trim();
        File file = new File(path, fileName);
        // An existing file is treated as already downloaded: the item is finished and the next one
        // starts without enqueuing.
        if(file.exists()){
            System.out.println("El fichero ya existe!");
            terminarDescarga();
            return;
        }

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("video/mp4");
        request.setTitle("Descargando "+subPath);
        request.setDescription(fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES,subPath.trim()+"/"+ fileName);

        DownloadManager manager = (DownloadManager) contexto.getSystemService(Context.DOWNLOAD_SERVICE);
        // Kept on the item so the DownloadManager entry can be identified later.
        Long reference = manager.enqueue(request);
        elementoDescargandose.setReference(reference);
    }
}
