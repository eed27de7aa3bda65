/*
 * Shows a list of anime fetched for a search type and start URL read from the fragment arguments.
 * onCreateView reads those arguments, picks a two-column grid on tablets or a single column
 * otherwise, and starts CargarDatos. CargarDatos fetches page "1" on a worker thread and then, on
 * the main thread, either shows a "no results" toast or appends the items to listadoGlobal and
 * installs an AdaptadorReciclable over that same list. Tapping an item's title, synopsis or image
 * calls verAnime, which opens VistaAnime for that item's URL.
 */
package com.bribera.fragmentos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribera.R;
import com.bribera.VistaAnime;
import com.bribera.clases.Anime;
import com.bribera.data.server.AnimeServerFactory;
import com.bribera.utils.CoilHelper;
import com.bribera.widgets.TransparentProgressDialog;

import java.util.ArrayList;

public class FragmentoListadoAnimes extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to AdaptadorReciclable, so an adapter position is also an
     * index into this list when verAnime looks up the URL.
     */
    private ArrayList<Anime> listadoGlobal;
    private ListView lista;
    private View rootView;
    /**
     * Both are read from the arguments under keys taken from string resources and passed unchanged
     * to buscarAnimes.
     */
    private String tipoBusqueda, urlInicio;
    private boolean ingles = false;

    private int previousTotal = 0;

    int visibleItemCount, totalItemCount, firstVisibleItem;

    private boolean loading = true;

    private int visibleThreshold = 3;

    private boolean abajo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragmento_listview, container, false);

        // The list is recreated on every view creation, so a rebuilt view after a configuration
        // change refetches instead of appending duplicates to old items.
        listadoGlobal = new ArrayList<>();


        // getArguments() returns null when the fragment was created without a Bundle, which would
        // throw here, so callers must always supply these two keys.
        tipoBusqueda = getArguments().getString(getResources().getString(R.string.TipoBusqueda));
        urlInicio = getArguments().getString(getResources().getString(R.string.UrlBusqueda));


        mRecyclerView = rootView.findViewById(R.id.recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        boolean tab = getResources().getBoolean(R.bool.isTablet);

        if (tab) {
            // On tablets (isTablet true) items flow vertically in two columns, for example
            // positions 0 and 1 share the first row.
            GridLayoutManager glm = new GridLayoutManager(rootView.getContext(), 2, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(glm);
        } else {
            // use a linear layout manager
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);

        }


        // Loading starts at once; no state is restored because onSaveInstanceState saves nothing.
        new CargarDatos().execute();

        return rootView;
    }

    /**
     * The position comes from the click listeners set in onBindViewHolder, and the URL goes into
     * the intent under the key from R.string.AnimeUrl.
     */
    public void verAnime(int posicion) {
        String url = listadoGlobal.get(posicion).getUrl();


        Intent intent = new Intent(rootView.getContext(), VistaAnime.class);
        intent.putExtra(getResources().getString(R.string.AnimeUrl), url);
        startActivity(intent);

    }


    /**
     * One-shot loader: the worker thread writes animes and the main-thread runnable it posts reads
     * it, with pd shown before and dismissed after.
     */
    private class CargarDatos {
        TransparentProgressDialog pd;
        ArrayList<Anime> animes;

        public void execute() {

            // The dialog is shown before the thread starts so it covers the whole fetch.
            pd = new TransparentProgressDialog(getActivity(), R.drawable.ic_launcher_playstore, getResources().getString(R.string.obteniendoInformacion));
            pd.show();

            final Handler handler = new Handler(Looper.getMainLooper());

            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Any exception becomes an empty list, including a NullPointerException
                        // from getActivity() returning null if the fragment was detached during
                        // the fetch.
                        animes = AnimeServerFactory.getServer().buscarAnimes("1", urlInicio, tipoBusqueda, getActivity().getApplicationContext());
                    } catch (Exception e) {
                        animes = new ArrayList<>();
                        e.printStackTrace();
                    }


                    // Views and the adapter may only be touched on the UI thread, so the result is
                    // handed to the main looper.
                    handler.post(new Runnable() {
                        public void run() {
                            try {
                                // The dialog's window may already be gone if the activity ended
                                // while loading; the catch keeps that from crashing.
                                pd.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // With zero results listadoGlobal is left untouched and no adapter is
                            // set, so the RecyclerView stays empty.
                            if (animes.size() == 0) {
                                try {
                                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.sinResultados), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listadoGlobal.addAll(animes);
                                // A new adapter is built each time, wrapping the shared
                                // listadoGlobal rather than the local result.
                                AdaptadorReciclable rs = new AdaptadorReciclable(rootView.getContext(), listadoGlobal);
                                mRecyclerView.setAdapter(rs);
                            }
                        }
                    });
                }
            }).start();
        }


    }

    /**
     * BaseAdapter form of the same row binding; getCount reports 0 when the list is null and every
     * item id is 0.
     */
    private class ApdaptadorListado extends BaseAdapter {

        private ArrayList<?> lista;
        private LayoutInflater mInflater;

        public ApdaptadorListado(Context context, ArrayList<?> list) {

            lista = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            try {
                return lista.size();
            } catch (NullPointerException e) {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return lista.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are reused when the ListView passes one back, so inflation happens only for new
            // rows.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_anime_sinopsis, parent, false);
            }


            Anime anime = (Anime) getItem(position);


            ImageView imagen = convertView.findViewById(R.id.imageView1);
            CoilHelper.load(imagen, anime.getImagen());
            TextView textviewtitulo = convertView.findViewById(R.id.textView1);
            TextView textviewsinopsis = convertView.findViewById(R.id.textView2);
            textviewsinopsis.setText(anime.getSinopsis());

            textviewtitulo.setText(anime.getTitulo());

            return convertView;
        }


    }

    /**
     * The body is empty, so nothing about the loaded list is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Binds each Anime to an item_anime_sinopsis row and makes its three views open the detail
     * screen.
     */
    private class AdaptadorReciclable extends RecyclerView.Adapter<AdaptadorReciclable.ViewHolder> {
        private ArrayList<?> lista;
        private LayoutInflater mInflater;

        public AdaptadorReciclable(Context context, ArrayList<?> list) {

            lista = list;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Holds only the row root; child views are looked up by id on every bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public View vista;

            public ViewHolder(View v) {
                super(v);

                vista = v;
            }
        }


        @Override
        public AdaptadorReciclable.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View mView = mInflater.inflate(R.layout.item_anime_sinopsis, parent, false);

            return new ViewHolder(mView);
        }

        @Override
        public void onBindViewHolder(AdaptadorReciclable.ViewHolder holder, final int position) {

            // The cast assumes the list holds only Anime objects, which listadoGlobal does.
            final Anime anime = (Anime) lista.get(position);

            ImageView imagen = holder.vista.findViewById(R.id.imageView1);
            CoilHelper.load(imagen, anime.getImagen());
            TextView textviewtitulo = holder.vista.findViewById(R.id.textView1);
            TextView textviewsinopsis = holder.vista.findViewById(R.id.textView2);

            textviewsinopsis.setText(anime.getSinopsis());

            textviewtitulo.setText(anime.getTitulo());

            // Title, synopsis and image each get a listener calling verAnime with the bound
            // position, so the whole row opens the same item.
            textviewtitulo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    verAnime(position);
                }
            });
            textviewsinopsis.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    verAnime(position);
                }
            });

            imagen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    verAnime(position);
                }
            });


        }

        @Override
        public int getItemCount() {
            // Reads the size of the shared list at call time.
            return lista.size();
        }


    }

}
