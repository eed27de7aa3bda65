package com.bribera.fragmentos;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.cast.framework.CastContext;
import com.bribera.R;
import com.bribera.VistaAnime;
import com.bribera.adaptadores.AdaptadorAnimeRecycler;
import com.bribera.clases.Anime;
import com.bribera.clases.AppExecutors;
import com.bribera.clases.Capitulo;
import com.bribera.clases.DatosUsuario;
import com.bribera.data.repository.AnimeRepository;
import com.bribera.data.repository.CapituloRepository;
import com.bribera.data.server.AnimeServerFactory;
import com.bribera.descargas.ControladorDescargas;
import com.bribera.descargas.ItemDescarga;
import com.bribera.reproductor.ExpandedControlsActivity;
import com.bribera.reproductor.Player;
import com.bribera.reproductor.Player2;
import com.bribera.ui.viewmodel.RecientesViewModel;
import com.bribera.utils.CoilHelper;
import com.bribera.utils.PrefManager;
import com.bribera.widgets.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * FragmentoRecientes - Muestra los últimos episodios disponibles.
 */
public class FragmentoRecientes extends FragmentoListaBase<Capitulo> {
    // Diálogo de progreso para la obtención de enlaces
    TransparentProgressDialog progressDialog;
    private RecientesViewModel viewModel;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The ViewModel is created before super.onViewCreated so it already exists if the base
        // class loads data during that call.
        viewModel = new ViewModelProvider(this).get(RecientesViewModel.class);

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed; the
        // dialog is closed first so an error result never leaves it showing.
        viewModel.getVideoResult().observe(getViewLifecycleOwner(), result -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (result.getError() != null) {
                result.getError().printStackTrace();
                Toast.makeText(getActivity(), "Error: " + result.getError().getMessage(), Toast.LENGTH_LONG).show();
            } else {
                procesarResultadoVideo(result.getResponse(), result.getCapitulo());
            }
        });

        // Called last: the base class may trigger cargarDatos() here, and the video observer must
        // already be registered.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Left empty on purpose, so nothing is added to the saved state bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Obtiene la lista de episodios recientes y la muestra.  Se
     * utiliza el AnimeServer configurado para descargar la lista de
     * capítulos en segundo plano y se muestra a través de
     * mostrarLista() heredado de FragmentoListaBase.
     */
    @Override
    protected void cargarDatos() {
        swipeRefreshLayout.setRefreshing(true);
        // The server request runs on the IO executor because getRecientes blocks; mostrarLista is
        // called from that background thread.
        AppExecutors.runOnIo(() -> {
            // The application context is taken before the request so the server keeps no reference
            // to the fragment's activity.
            List<Capitulo> lista = AnimeServerFactory.getServer()
                    .getRecientes(requireContext().getApplicationContext());
            mostrarLista(lista);
        });
    }

    /**
     * Configura la vista de cada ítem.  Carga la imagen con
     * CoilHelper, establece el título, muestra el subtítulo con el
     * número de episodio o tipo, y agrega listeners para hacer clic
     * en la imagen/título (mediante cargar()) y en el menú de
     * opciones.
     */
    @Override
    protected void bindItem(AdaptadorAnimeRecycler.ViewHolder holder, Capitulo item, int position) {
        // Imagen
        CoilHelper.load(holder.imagen, item.getImagen());
        // Título
        holder.titulo.setText(item.getTitulo());
        // Subtítulo: mostrar episodio o tipo
        holder.subtitulo.setVisibility(View.VISIBLE);
        // An empty episode number counts as missing, so the item shows its type instead of
        // "episode " with nothing after it.
        if (item.getNumero() != null && !item.getNumero().isEmpty()) {
            holder.subtitulo.setText(getString(R.string.disponible_episodio) + item.getNumero());
        } else {
            holder.subtitulo.setText(getString(R.string.disponible) + item.getTipo());
        }
        // Click en la imagen y el título para reproducir
        holder.imagen.setOnClickListener(view -> cargar(item));
        holder.titulo.setOnClickListener(view -> cargar(item));
        // Menu de opciones
        holder.opciones.setOnClickListener(view -> showPopup(view, item));
    }

    /**
     * Administra la reproducción de un capítulo.  Verifica si el
     * usuario puede reproducir capítulos PRO según su plan.  Luego
     * delega en cargarCapitulo() para obtener el link real del video.
     */
    private void cargar(Capitulo item) {
        // With no user data loaded (the session was lost and the app restarts), nothing is
        // played.
        if(DatosUsuario.getInstancia()!=null) {
            if (!DatosUsuario.getInstancia().isEsPro() && item.isSoloPRO()) {
                //Si no es PRO mostrar mensaje de que este anime esta solo disponible en PRO
                Toast.makeText(getActivity(), "Este anime solo est\u00e1 disponible para usuarios PRO", Toast.LENGTH_LONG).show();
                // Returns before any dialog is created, so a blocked PRO episode never shows the
                // progress dialog.
                return;
            }
            cargarCapitulo(item);
        }
    }

    /**
     * Solicita el enlace del video al ViewModel mostrando un diálogo
     * de progreso.  Si la serie ha sido denunciada o el usuario
     * alcanzó el límite de episodios se le informa.
     */
    private void cargarCapitulo(Capitulo item) {
        //Mostrar dialogo personalizado
        progressDialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_launcher_playstore, getResources().getString(R.string.obteniendoEnlaces));
        // Cancelable, so the user can close the dialog while the link request is still pending.
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Si ha sido denunciado, mostrar mensaje
        if(DatosUsuario.getInstancia().isDenunciada(item.getUrlSerie())) {
            progressDialog.dismiss();
            if(getActivity()!=null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), getResources().getString(R.string.mensajeDMCA), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        else if(DatosUsuario.getInstancia().isEsPro() ||
                (DatosUsuario.getInstancia().getEpisodiosVistos().get()!= DatosUsuario.getInstancia().getLimiteEpisodios())) {
            // The result arrives through the getVideoResult observer, which closes this dialog.
            viewModel.obtenerLinkVideo(item, getContext());
        } else {
            progressDialog.dismiss();
            if(getActivity()!=null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), getResources().getString(R.string.limiteAlcanzado), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Procesa la respuesta del servidor para la reproducción de
     * video.  Actualiza los contadores de episodios, marca el
     * capítulo como visto y lanza el reproductor adecuado según
     * configuración del usuario (Chromecast, reproductor interno o
     * reproductor externo).
     */
    private void procesarResultadoVideo(JSONObject response, Capitulo item) {
        try {
            // Obtener los episodios vistos hoy
            int vistos = response.getInt("vistosHoy");
            // The server's daily count replaces the local one, so the limit check in
            // cargarCapitulo uses the server's value.
            DatosUsuario.getInstancia().getEpisodiosVistos().set(vistos);
            String mensaje = response.getString("mensaje");
            Toast.makeText(getActivity(), mensaje, Toast.LENGTH_LONG).show();
            // The message is shown whether or not the request succeeded; only a successful
            // response marks the episode as seen and plays it.
            if (response.getBoolean("exito")) {
                // Marcar como visto
                HashMap<String, ArrayList<String>> lista = DatosUsuario.getInstancia().getListaEpisodiosVistos();
                // Seen episodes are grouped by title; a new title gets a fresh list, and repeat
                // views add the same number again.
                if (lista.containsKey(item.getTitulo())) {
                    lista.get(item.getTitulo()).add(item.getNumero());
                } else {
                    ArrayList<String> listaInt = new ArrayList<String>();
                    listaInt.add(item.getNumero());
                    lista.put(item.getTitulo(), listaInt);
                }
                DatosUsuario.getInstancia().setListaEpisodiosVistos(lista);
                item.setVisto(true);
                // Reproducir
                String link = response.getString("link");
                System.out.println("Reproduciendo -> " + link);
                // Determinar si se puede usar Chromecast (requerimos PRO, la preferencia activada y una sesión conectada)
                boolean canUseCast = false;
                // Cast is used only when the user is PRO, the "chromecast" preference is on, and a
                // current session exists; isConnected is checked separately because a session can
                // exist while disconnected.
                if (DatosUsuario.getInstancia().isEsPro() && PrefManager.getInstance(rootView.getContext()).getPrefs().getBoolean("chromecast", false)
                        && CastContext.getSharedInstance(getContext()).getSessionManager().getCurrentCastSession() != null) {
                    try {
                        canUseCast = CastContext.getSharedInstance(getContext()).getSessionManager().getCurrentCastSession().isConnected();
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
                if (canUseCast) {
                    // Intentar iniciar ExpandedControlsActivity con datos del video
                    try {
                        Intent intent = new Intent(getActivity(), ExpandedControlsActivity.class);
                        intent.putExtra("titulo", item.getTitulo() + " " + getResources().getString(R.string.titleData) + item.getNumero());
                        intent.putExtra("enlace", link);
                        intent.putExtra("imagen", item.getImagen());
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // No se puede usar Chromecast (por preferencia del usuario, falta de plan PRO o sin sesión conectada)
                    // Usar el reproductor configurado por el usuario (reproductor propio, MX Player, etc.)
                    String reproductorActual = PrefManager.getInstance(rootView.getContext()).getPrefs().getString("reproductor", "2");
                    if (reproductorActual.equals("1")) {
                        Intent intent = new Intent(getActivity(), Player.class);
                        intent.putExtra(getResources().getString(R.string.url), link);
                        getActivity().startActivity(intent);
                    } else if (reproductorActual.equals("2")) {
                        Intent intent = new Intent(getActivity(), Player2.class);
                        intent.putExtra(getResources().getString(R.string.url), link);
                        // Only Player2 receives the episode cookie; Player and the external apps
                        // get the link alone.
                        intent.putExtra("cookie", item.getCookie());
                        getActivity().startActivity(intent);
                    } else {
                        // Reproducir con apps externas
                        if (DatosUsuario.getInstancia().isEsPro()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(link), getResources().getString(R.string.intentType));
                            getActivity().startActivity(intent);
                        } else if (isPackageExisted(getResources().getString(R.string.mxPRO))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage(getResources().getString(R.string.mxPRO));
                            intent.setDataAndType(Uri.parse(link), getResources().getString(R.string.intentType));
                            intent.putExtra(getResources().getString(R.string.title), item.getTitulo() + getResources().getString(R.string.titleData) + item.getNumero());
                            getActivity().startActivity(intent);
                        } else if (isPackageExisted(getResources().getString(R.string.mxFREE))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage(getResources().getString(R.string.mxFREE));
                            intent.setData(Uri.parse(link));
                            intent.setDataAndType(Uri.parse(link), getResources().getString(R.string.intentType));
                            intent.putExtra(getResources().getString(R.string.title), item.getTitulo() + getResources().getString(R.string.titleData) + item.getNumero());
                            getActivity().startActivity(intent);
                        } else {
                            // Si no se detecta ningún player, mostrar mensaje
                            Toast.makeText(getActivity(), getResources().getString(R.string.needMX), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any missing JSON field or launch failure ends here after the seen count has already
            // been updated; the user gets the error.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Verifica si un paquete está instalado.
     */
    public boolean isPackageExisted(String targetPackage) {
        PackageManager pm = getActivity().getPackageManager();
        // Flag 0 lists installed apps with no extra metadata; the search is linear and stops at
        // the first exact package name match.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage)) return true;
        }
        return false;
    }

    /**
     * Infla y muestra el menú emergente con opciones para ver la
     * ficha, informar enlaces rotos, marcar como favorito/lista o
     * descargar episodios.
     */
    public void showPopup(View v, final Capitulo item) {
        //Menu emergente
        PopupMenu popup = new PopupMenu(rootView.getContext(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id == R.id.ver_ficha) {
                    String url = item.getUrlSerie();
                    Intent intent = new Intent(rootView.getContext(), VistaAnime.class);
                    intent.putExtra(getResources().getString(R.string.AnimeUrl), url);
                    startActivity(intent);
                }
                if (id == R.id.reportar) {
                    CapituloRepository.getInstance().reportarLinkRoto(rootView.getContext(), item);
                    Toast.makeText(rootView.getContext(), "Gracias por informar!! Pronto lo revisaremos :)", Toast.LENGTH_SHORT).show();
                }
                if (id == R.id.marcar_favorita) {
                    String url = item.getUrlSerie();
                    if (DatosUsuario.getInstancia().isFavorito(url)) {
                        DatosUsuario.getInstancia().removeFavorito(url);
                        Toast.makeText(rootView.getContext(), getResources().getString(R.string.eliminadoFavoritos), Toast.LENGTH_SHORT).show();
                    } else {
                        // A cached Anime is used when available; otherwise a minimal one is built
                        // from the episode's URL, title and image.
                        Anime a = AnimeRepository.getInstance().getAnimeFromCache(url);
                        if (a == null) {
                            a = new Anime();
                            a.setUrl(url);
                            a.setTitulo(item.getTitulo());
                            a.setImagen(item.getImagen());
                        }
                        DatosUsuario.getInstancia().addFavorito(a);
                        Toast.makeText(rootView.getContext(), getResources().getString(R.string.agregadoAFacvoritos), Toast.LENGTH_SHORT).show();
                    }
                } else if (id == R.id.add_lista) {
                    String url = item.getUrlSerie();
                    if (DatosUsuario.getInstancia().isLista(url)) {
                        DatosUsuario.getInstancia().removeLista(url);
                        Toast.makeText(rootView.getContext(), getResources().getString(R.string.removeFromLista), Toast.LENGTH_SHORT).show();
                    } else {
                        Anime a = AnimeRepository.getInstance().getAnimeFromCache(url);
                        if (a == null) {
                            a = new Anime();
                            a.setUrl(url);
                            a.setTitulo(item.getTitulo());
                            a.setImagen(item.getImagen());
                        }
                        DatosUsuario.getInstancia().addLista(a);
                        Toast.makeText(rootView.getContext(), getResources().getString(R.string.agregadoALista), Toast.LENGTH_SHORT).show();
                    }
                } else if (id == R.id.descargar_episodio) {
                    if (DatosUsuario.getInstancia().isEsPro()) {
                        ItemDescarga descarga = new ItemDescarga();
                        // Downloads start in the queued state; only PRO users can add them.
                        descarga.setEstado(ControladorDescargas.ESTADO_COLA);
                        descarga.setCapitulo(item);
                        ControladorDescargas.getInstancia(getActivity()).addDescarga(descarga);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.soloPro), Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            }
        });
        // Inflar el menú
        popup.inflate(R.menu.menu_item_lista);
        popup.show();
    }
}
