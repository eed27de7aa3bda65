/*
 * Shows the front-page anime list by filling in the FragmentoListaBase hooks: cargarDatos fetches
 * the list on the IO executor and passes it to mostrarLista, and bindItem fills each row. Tapping
 * a row's image or title opens VistaAnime with that anime's URL. The options button opens a menu
 * that toggles the anime in the user's favourites or personal list, keyed by URL.
 */
package com.bribera.fragmentos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.bribera.R;
import com.bribera.VistaAnime;
import com.bribera.adaptadores.AdaptadorAnimeRecycler;
import com.bribera.clases.Anime;
import com.bribera.clases.AppExecutors;
import com.bribera.clases.DatosUsuario;
import com.bribera.data.repository.AnimeRepository;
import com.bribera.data.server.AnimeServerFactory;
import com.bribera.utils.CoilHelper;

public class FragmentoPortada extends FragmentoListaBase<Anime> {
    /**
     * Obtiene la lista de anime en portada.
     */
    @Override
    protected void cargarDatos() {
        // The spinner is switched on here, before the background fetch starts.
        swipeRefreshLayout.setRefreshing(true);
        // Both the server lookup and the getPortada request run on the IO executor, and
        // mostrarLista is called from that thread with the result.
        AppExecutors.runOnIo(() ->
                mostrarLista(AnimeServerFactory.getServer().getPortada(
                        requireContext().getApplicationContext())
                ));
    }

    @Override
    protected void bindItem(AdaptadorAnimeRecycler.ViewHolder holder, Anime anime, int position) {
        CoilHelper.load(holder.imagen, anime.getImagen());
        holder.titulo.setText(anime.getTitulo());
        // The subtitle is hidden for every front-page row.
        holder.subtitulo.setVisibility(View.GONE);

        // Listeners are set again on each bind, so a recycled row acts on the anime it now shows.
        holder.imagen.setOnClickListener(v -> verAnime(anime));
        holder.titulo.setOnClickListener(v -> verAnime(anime));
        holder.opciones.setOnClickListener(v -> showPopup(v, anime));
    }

    /**
     * Abre el anime en otro activity.
     */
    public void verAnime(Anime anime) {
        Intent intent = new Intent(rootView.getContext(), VistaAnime.class);
        // The key is the AnimeUrl string resource, so VistaAnime has to read the extra with that
        // same key.
        intent.putExtra(getResources().getString(R.string.AnimeUrl), anime.getUrl());
        startActivity(intent);
    }

    /**
     * Muestra el menú contextual para añadir a favoritos o lista personal.
     */
    private void showPopup(View v, Anime anime) {
        PopupMenu popup = new PopupMenu(requireContext(), v);
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            String url = anime.getUrl();
            // Each entry toggles by URL: present means remove, absent means add, so a second tap
            // on favourites after adding removes the anime again.
            if (id == R.id.marcar_favorita) {
                if (DatosUsuario.getInstancia().isFavorito(url)) {
                    DatosUsuario.getInstancia().removeFavorito(url);
                    Toast.makeText(requireContext(), getString(R.string.eliminadoFavoritos), Toast.LENGTH_SHORT).show();
                } else {
                    DatosUsuario.getInstancia().addFavorito(obtenerOCrearAnime(anime));
                    Toast.makeText(requireContext(), getString(R.string.agregadoAFacvoritos), Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.add_lista) {
                if (DatosUsuario.getInstancia().isLista(url)) {
                    DatosUsuario.getInstancia().removeLista(url);
                    Toast.makeText(requireContext(), getString(R.string.removeFromLista), Toast.LENGTH_SHORT).show();
                } else {
                    DatosUsuario.getInstancia().addLista(obtenerOCrearAnime(anime));
                    Toast.makeText(requireContext(), getString(R.string.agregadoALista), Toast.LENGTH_SHORT).show();
                }
            }
            // The click counts as handled for every item id, including ids that match neither
            // branch.
            return true;
        });
        popup.inflate(R.menu.menu_add_remove);
        popup.show();
    }

    /** Obtiene el objeto Anime completo de caché o crea uno nuevo. */
    private Anime obtenerOCrearAnime(Anime a) {
        // A cached entry is stored as it is, with all its data; otherwise a new Anime gets only
        // the URL, title and image copied from the list item.
        Anime cached = AnimeRepository.getInstance().getAnimeFromCache(a.getUrl());
        if (cached != null) return cached;
        Anime nuevo = new Anime();
        nuevo.setUrl(a.getUrl());
        nuevo.setTitulo(a.getTitulo());
        nuevo.setImagen(a.getImagen());
        return nuevo;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // No-op: no fields to persist.
    }
}
