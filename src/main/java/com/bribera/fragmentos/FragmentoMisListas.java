/*
 * Shows either the favourites or the personal anime list from DatosUsuario, picked by the Tipo
 * argument, in a RecyclerView that is a two-column grid on tablets and a single column otherwise.
 * Tapping a row opens VistaAnime with that anime's URL; the options icon opens a menu that toggles
 * favourite or list membership. When adding, a full Anime is fetched from the server, falling back
 * to a minimal copy with the row's URL, title and image. The adapter holds the same list object as
 * listadoMostrar, so changes made to that list followed by notifyDataSetChanged redraw the rows.
 */
package com.bribera.fragmentos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribera.R;
import com.bribera.VistaAnime;
import com.bribera.clases.Anime;
import com.bribera.clases.DatosUsuario;
import com.bribera.data.server.AnimeServerFactory;
import com.bribera.utils.CoilHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentoMisListas extends Fragment {

    private String tipo;
    private View rootView;
    private List<Anime> listadoMostrar;

    private AdaptadorReciclable mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmento_listview, container, false);

        // Arguments must be set; a missing Tipo key leaves tipo null, so obtenerLista throws on
        // equals, catches it and shows an empty list.
        tipo = getArguments().getString(getResources().getString(R.string.Tipo));

        listadoMostrar = obtenerLista();


        RecyclerView mRecycler = rootView.findViewById(R.id.recycler_view);


        mRecycler.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound so scrolling back does not rebind them.
        mRecycler.setItemViewCacheSize(20);
        mAdapter = new AdaptadorReciclable(rootView.getContext(), listadoMostrar);
        mRecycler.setAdapter(mAdapter);

        if (getResources().getBoolean(R.bool.isTablet)) {
            mRecycler.setLayoutManager(new GridLayoutManager(rootView.getContext(), 2));
        } else {
            mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        return rootView;
    }

    /**
     * Any exception is printed and replaced by a new empty list, so callers never get null from
     * here.
     */
    private List<Anime> obtenerLista() {
        try {
            if (tipo.equals(getResources().getString(R.string.FAVORITOS))) {
                return DatosUsuario.getInstancia().getListaFavoritos();
            } else {
                return DatosUsuario.getInstancia().getListaAnime();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public void verAnime(int pos) {
        // pos must be a valid index in listadoMostrar; the anime is identified to VistaAnime only
        // by its URL under the "AnimeUrl" extra.
        String url = listadoMostrar.get(pos).getUrl();
        Intent i = new Intent(rootView.getContext(), VistaAnime.class);
        i.putExtra("AnimeUrl", url);
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // listadoMostrar is filled in place because the adapter holds that same object rather than
        // its own copy.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            List<Anime> listaActualizada = obtenerLista();
            listadoMostrar.clear();
            listadoMostrar.addAll(listaActualizada);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private class AdaptadorReciclable extends RecyclerView.Adapter<AdaptadorReciclable.ViewHolder> {
        private final List<Anime> lista;
        private final LayoutInflater inflater;

        public AdaptadorReciclable(Context context, List<Anime> lista) {
            this.lista = lista;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_anime_listview, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Anime anime = lista.get(position);
            holder.titulo.setText(anime.getTitulo());
            holder.subtitulo.setText(anime.getNota());
            // The note is set but the view is hidden, so it never shows.
            holder.subtitulo.setVisibility(View.GONE);

            CoilHelper.load(holder.imagen, anime.getImagen());

            // The position is read when the click happens, not at bind time, so a row that moved
            // since binding opens the anime now at that place.
            View.OnClickListener listener = v -> verAnime(holder.getBindingAdapterPosition());
            holder.itemView.setOnClickListener(listener);
            holder.imagen.setOnClickListener(listener);
            holder.titulo.setOnClickListener(listener);
            holder.subtitulo.setOnClickListener(listener);

            // The anime is captured at bind time and passed to the menu.
            holder.opciones.setOnClickListener(v -> showPopup(v, anime));
        }

        @Override
        public int getItemCount() {
            return lista.size();
        }

        public void updateList(List<Anime> newList) {
            lista.clear();
            lista.addAll(newList);
            notifyDataSetChanged();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imagen;
            ImageView opciones;
            TextView titulo, subtitulo;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                imagen = itemLayoutView.findViewById(R.id.imageView1);
                opciones = itemLayoutView.findViewById(R.id.imageView2);
                titulo = itemLayoutView.findViewById(R.id.textView1);
                subtitulo = itemLayoutView.findViewById(R.id.textView2);
            }
        }
    }

    /**
     * marcar_favorita goes to toggleFavorito and add_lista to toggleLista; the listener returns
     * true for every item, consuming the click.
     */
    public void showPopup(View v, Anime anime) {
        PopupMenu popup = new PopupMenu(rootView.getContext(), v);
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.marcar_favorita) {
                toggleFavorito(anime);
            } else if (id == R.id.add_lista) {
                toggleLista(anime);
            }
            return true;
        });
        popup.inflate(R.menu.menu_add_remove);
        popup.show();
    }

    private void toggleFavorito(Anime anime) {
        String urlAnime = anime.getUrl();
        // Membership is checked and removed by URL alone, so two Anime objects with the same URL
        // count as one entry.
        if (DatosUsuario.getInstancia().isFavorito(urlAnime)) {
            DatosUsuario.getInstancia().removeFavorito(urlAnime);
            Toast.makeText(getContext(), "Eliminado de Favoritos", Toast.LENGTH_SHORT).show();
        } else {
            // When the server returns null, a minimal Anime with only URL, title and image from
            // the row is stored instead.
            Anime animeCompleto = AnimeServerFactory.getServer().findAnime(urlAnime);
            if (animeCompleto == null) {
                animeCompleto = new Anime();
                animeCompleto.setUrl(urlAnime);
                animeCompleto.setTitulo(anime.getTitulo());
                animeCompleto.setImagen(anime.getImagen());
            }
            DatosUsuario.getInstancia().addFavorito(animeCompleto);
            Toast.makeText(getContext(), "Agregado a Favoritos", Toast.LENGTH_SHORT).show();
        }
        // The shown list may be the one just changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Works like toggleFavorito but on the personal list: remove by URL if present, otherwise add
     * the fetched or minimal Anime.
     */
    private void toggleLista(Anime anime) {
        String urlAnime = anime.getUrl();
        if (DatosUsuario.getInstancia().isLista(urlAnime)) {
            DatosUsuario.getInstancia().removeLista(urlAnime);
            Toast.makeText(getContext(), "Eliminado de la Lista", Toast.LENGTH_SHORT).show();
        } else {
            Anime animeCompleto = AnimeServerFactory.getServer().findAnime(urlAnime);
            if (animeCompleto == null) {
                animeCompleto = new Anime();
                animeCompleto.setUrl(urlAnime);
                animeCompleto.setTitulo(anime.getTitulo());
                animeCompleto.setImagen(anime.getImagen());
            }
            DatosUsuario.getInstancia().addLista(animeCompleto);
            Toast.makeText(getContext(), "Agregado a la Lista", Toast.LENGTH_SHORT).show();
        }
        mAdapter.notifyDataSetChanged();
    }
}
