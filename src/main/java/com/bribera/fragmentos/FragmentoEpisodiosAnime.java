/*
 * Lists an anime's episodes and plays one when tapped. The anime is looked up through the server
 * factory by the URL in the fragment arguments. A tap passes through several gates: PRO-only
 * anime, DMCA-reported series, and the free episode quota. It then asks RecientesViewModel for a
 * video link. The answer comes back through the observer set up in onCreateView, which dismisses
 * the progress dialog that cargarCapitulo created and opens Player2 with the link and the
 * chapter's cookie. Each row's overflow menu queues a download, for PRO users only.
 */
package com.bribera.fragmentos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribera.R;
import com.bribera.clases.Anime;
import com.bribera.clases.Capitulo;
import com.bribera.clases.DatosUsuario;
import com.bribera.data.server.AnimeServerFactory;
import com.bribera.descargas.ControladorDescargas;
import com.bribera.descargas.ItemDescarga;
import com.bribera.reproductor.Player2;
import com.bribera.ui.viewmodel.RecientesViewModel;
import com.bribera.utils.CoilHelper;
import com.bribera.utils.LoggerHelper;
import com.bribera.widgets.TransparentProgressDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class FragmentoEpisodiosAnime extends Fragment {
    Anime anime;
    private RecyclerView mRecyclerView;
    private View rootView;
    private ArrayList<String> vistos;
    private TransparentProgressDialog progressDialog;
    private RecientesViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The ViewModel is scoped to this fragment. The observer is tied to the view's lifecycle,
        // so it stops receiving results once the view is destroyed.
        viewModel = new ViewModelProvider(this).get(RecientesViewModel.class);

        viewModel.getVideoResult().observe(getViewLifecycleOwner(), result -> {
            // The dialog is dismissed before the error check, so it closes whether the request
            // failed or succeeded.
            if (progressDialog != null) progressDialog.dismiss();

            // A failed request is only logged; the user gets no message and no player opens.
            if (result.getError() != null) {
                LoggerHelper.e(getClass(), "Error obteniendo video", result.getError());
                return;
            }

            procesarResultadoVideo(result.getResponse(), result.getCapitulo());
        });

        rootView = inflater.inflate(R.layout.fragmento_listview, container, false);
        // The argument key is the AnimeUrl string resource. Its value is the URL the current
        // server resolves to the Anime used by every later step.
        anime = AnimeServerFactory.getServer().findAnime(getArguments().getString(getString(R.string.AnimeUrl)));
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        ArrayList<Capitulo> listaCaps = new ArrayList<>();

        // If reading the chapters throws, the empty list stays in place and the adapter shows no
        // rows.
        try {
            listaCaps = anime.getListaCapitulos();
        } catch (Exception e) {
            LoggerHelper.e(getClass(), "Sin capítulos", e);
        }

        // On success this is the same list object that launchAction indexes with
        // anime.getListaCapitulos(), so an adapter position points at the same chapter in both.
        mRecyclerView.setAdapter(new AdaptadorReciclable(getContext(), listaCaps));

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        // Tablets show two columns; other devices show a single-column list.
        if (isTablet)
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        else
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return rootView;
    }

    public void verEpisodio(int position, View view) {
        DatosUsuario datos = DatosUsuario.getInstancia();

        // Without user data (the session was lost and the app restarts) nothing is played.
        if (datos == null) return;
        // The null check comes first because this PRO test needs the user data. A PRO-only anime
        // is refused to free users here, before the chapter is changed or any dialog is shown.
        if (!datos.isEsPro() && anime.isSoloPRO()) {
            Toast.makeText(getContext(),
                    "Este anime solo está disponible para usuarios PRO",
                    Toast.LENGTH_LONG).show();
            return;
        }

        launchAction(position, view);
    }

    private void launchAction(int position, View view){

        // Marks the chapter as seen and copies the anime's title and id into it before the link is
        // requested. The chapter therefore counts as seen even if the request later fails.
        Capitulo capActual = anime.getListaCapitulos().get(position);
        capActual.setTitulo(anime.getTitulo());
        capActual.setIdAnime(String.valueOf(anime.getIdAnime()));
        capActual.setVisto(true);

        TextView tv = view.findViewById(R.id.textGroup);
        // Striking through the tapped row directly shows the change at once without a rebind;
        // later binds redraw it from isVisto.
        tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        cargarCapitulo(capActual);

    }

    private void cargarCapitulo(Capitulo capActual) {

        // The dialog is shown before the checks, so each check that stops playback must dismiss it
        // before returning.
        progressDialog = new TransparentProgressDialog(getActivity(),
                R.drawable.ic_launcher_playstore,
                getString(R.string.obteniendoEnlaces));
        progressDialog.show();

        // A series reported under DMCA is refused by its series URL, and a toast explains why.
        if (DatosUsuario.getInstancia().isDenunciada(capActual.getUrlSerie())) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(),
                    getString(R.string.mensajeDMCA),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Free users stop when the watched counter equals their limit. For example, with a limit
        // of 5 a counter of 4 lets the request go ahead, while a counter of 5 shows the limit
        // toast.
        if (!DatosUsuario.getInstancia().isEsPro() &&
                DatosUsuario.getInstancia().getEpisodiosVistos().get() ==
                        DatosUsuario.getInstancia().getLimiteEpisodios()) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(),
                    getString(R.string.limiteAlcanzado),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The result arrives later through the getVideoResult observer registered in onCreateView.
        viewModel.obtenerLinkVideo(capActual,getContext());
    }
    private void procesarResultadoVideo(JSONObject response, Capitulo capitulo) {
        try {
            // The response must carry a string under "link". If it is missing, the JSON exception
            // is caught below, logged, and no player opens.
            String link = response.getString("link");

            LoggerHelper.i(getClass(), "Reproduciendo -> " + link);

            Intent intent = new Intent(getActivity(), Player2.class);
            // The player receives the link under the url string resource key and the chapter's
            // cookie under "cookie".
            intent.putExtra(getString(R.string.url), link);
            intent.putExtra("cookie", capitulo.getCookie());

            startActivity(intent);

        } catch (Exception e) {
            LoggerHelper.e(getClass(), "Error procesando video", e);
        }
    }

    public void showPopup(View view, final Capitulo cap) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        // Only the download item does anything. Returning true marks every click as handled.
        popup.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.descargar_episodio) {
                if (DatosUsuario.getInstancia().isEsPro()) {
                    ItemDescarga desc = new ItemDescarga();
                    // The download enters the controller queue in the ESTADO_COLA state, holding
                    // the chapter captured when the row was bound.
                    desc.setEstado(ControladorDescargas.ESTADO_COLA);
                    desc.setCapitulo(cap);
                    ControladorDescargas.getInstancia(getActivity()).addDescarga(desc);
                } else
                    Toast.makeText(getActivity(),
                            getString(R.string.soloPro),
                            Toast.LENGTH_LONG).show();
            }
            return true;
        });
        popup.inflate(R.menu.menu_item_lista);
        popup.show();
    }

    /**
     * Binds chapters to rows. A tap on the title or image goes to verEpisodio, and the options
     * icon opens showPopup.
     */
    private class AdaptadorReciclable extends RecyclerView.Adapter<AdaptadorReciclable.ViewHolder> {
        private final ArrayList<Capitulo> lista;
        private final LayoutInflater inflater;

        public AdaptadorReciclable(Context context, ArrayList<Capitulo> lista) {
            this.lista = lista;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public FragmentoEpisodiosAnime.AdaptadorReciclable.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_episodio, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FragmentoEpisodiosAnime.AdaptadorReciclable.ViewHolder holder, int position) {
            final Capitulo item = lista.get(position);

            holder.tv.setText(getString(R.string.Episodio) + " " + item.getNumero());
            // The strike-through flag and the PRO badge are set both ways on every bind, so a
            // recycled holder keeps nothing from its previous row.
            if (item.isVisto())
                holder.tv.setPaintFlags(holder.tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            else
                holder.tv.setPaintFlags(holder.tv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // The PRO badge shows only on PRO episodes, and only to PRO users.
            if (item.isDisponiblePRO()) {
                // The badge visibility is read from the user's status at bind time, so a status
                // change shows only after rows rebind.
                if (!DatosUsuario.getInstancia().isEsPro())
                    holder.pro.setVisibility(View.GONE);
                else
                    holder.pro.setVisibility(View.VISIBLE);
            } else
                holder.pro.setVisibility(View.GONE);
            // A chapter with an empty image takes the anime's image. The value is stored on the
            // chapter, so later binds find it already set.
            if (item.getImagen().isEmpty())
                item.setImagen(anime.getImagen());
            CoilHelper.load(holder.imagen, item.getImagen());

            View.OnClickListener listener = v -> {
                // The position is read at click time, not captured at bind time, so it stays
                // correct if rows shift. NO_POSITION means the holder is leaving the list, and the
                // click is ignored.
                int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    verEpisodio(adapterPosition, holder.itemView);
                }
            };

            holder.tv.setOnClickListener(listener);
            holder.imagen.setOnClickListener(listener);
            // Unlike the play listener, the menu uses the chapter captured at bind time.
            holder.opciones.setOnClickListener(v -> showPopup(v, item));
        }

        @Override
        public int getItemCount() {
            return lista.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv;
            ImageView imagen;
            ImageView opciones;
            LinearLayout pro;

            public ViewHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.textGroup);
                imagen = itemView.findViewById(R.id.imageView1);
                opciones = itemView.findViewById(R.id.imageView2);
                pro = itemView.findViewById(R.id.estaPRO);
                imagen.setTag("crop");
            }
        }
    }
}
