/*
 * Shows a pull-to-refresh list of news items downloaded as JSON over HTTP. onCreateView builds the
 * views, reads the address from preferences, installs an adapter over an empty array and starts
 * the first load, and each swipe starts another load. A load turns the spinner on, downloads on a
 * new thread, and then, back on the main thread, parses the "data" array and installs a new
 * adapter over it. The fields noticias and mAdapter are replaced by every successful load. Each
 * row shows an image, a title and plain-text content, and tapping it opens the item's link in
 * another app.
 */
package com.bribera.fragmentos;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bribera.R;
import com.bribera.utils.CoilHelper;
import com.bribera.utils.PrefManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentoNoticias extends Fragment {

    private View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private JSONArray noticias;
    /**
     * Every load, the first one and each pull to refresh, requests this single address; the
     * urlNoticias preference replaces it when set.
     */
    private String newsURL = "https://noticias.example/api/bribera";

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmento_refrescable, container, false);
        // The preference is read only here, so a changed address is used only after the view is
        // created again.
        newsURL = PrefManager.getInstance(rootView.getContext()).getPrefs().getString("urlNoticias", newsURL);
        // Starting from an empty array makes the first adapter report zero rows until the first
        // load finishes.
        noticias = new JSONArray();

        swipeRefreshLayout = rootView.findViewById(R.id.container);
        TypedValue typedValue = new TypedValue();
        rootView.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        // typedValue.data is the resolved theme primary color; passing it four times keeps the
        // spinner from cycling through colors.
        int primaryColor = typedValue.data;
        swipeRefreshLayout.setColorSchemeColors(primaryColor, primaryColor, primaryColor, primaryColor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new CargarNoticias().execute(newsURL);
            }
        });

        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // This adapter keeps a reference to the empty array; a load assigns a new array and a new
        // adapter instead of filling this one.
        mAdapter = new AdaptadorReciclable(rootView.getContext(), noticias);
        mRecyclerView.setAdapter(mAdapter);

        new CargarNoticias().execute(newsURL);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // No state to save currently
    }

    /** Carga las noticias con HttpURLConnection en background thread. */
    private class CargarNoticias {
        public void execute(String url) {
            // The handler is bound to the main looper, so the spinner changes and the adapter swap
            // run on the UI thread, where views must be touched.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // doFetch blocks on the network here, off the main thread, and yields null
                    // when the request fails.
                    final String result = doFetch(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The spinner is turned off before parsing, so it stops even when the
                            // body cannot be parsed.
                            swipeRefreshLayout.setRefreshing(false);
                            try {
                                // A null result, malformed JSON or a missing "data" key makes
                                // parsing throw; the error is printed and the previous list stays
                                // on screen. For example, a body of {"data":[{...},{...}]} gives
                                // two rows.
                                JSONObject dataJSON = new JSONObject(result);
                                noticias = dataJSON.getJSONArray("data");
                                // A new adapter is set rather than notifying the old one, because
                                // the old adapter still points at the previous array.
                                mAdapter = new AdaptadorReciclable(rootView.getContext(), noticias);
                                mRecyclerView.setAdapter(mAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        }

        /**
         * Reads the whole response body line by line, rejoining the lines with "\n", and returns
         * it; any IOException, whether from connecting or reading, is printed and null is returned
         * instead.
         */
        private String doFetch(String urlString) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String noticiasJson;
            try {
                URL url = new URL(urlString);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                // No charset is given, so the platform default charset decodes the body.
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                noticiasJson = buffer.toString();
            } catch (IOException e) {
                e.printStackTrace();
                noticiasJson = null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return noticiasJson;
        }
    }

    /** Adaptador para la lista de noticias. */
    private class AdaptadorReciclable extends RecyclerView.Adapter<AdaptadorReciclable.ViewHolder> {

        /**
         * Row count and row content both come straight from this array.
         */
        private JSONArray lista;
        private LayoutInflater mInflater;

        public AdaptadorReciclable(Context context, JSONArray data) {
            this.lista = data;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_anime_sinopsis, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            try {
                // Each item holds "imagen", "titulo", "contenido" and "link"; a missing one is bound
                // as empty, so a recycled row keeps nothing of the previous item.
                JSONObject noticia = lista.getJSONObject(position);

                CoilHelper.load(holder.vista.findViewById(R.id.imageView1), noticia.optString("imagen"));

                TextView nombre = holder.vista.findViewById(R.id.textView1);
                TextView synop = holder.vista.findViewById(R.id.textView2);
                nombre.setText(noticia.optString("titulo"));
                // fromHtml drops the markup, toString discards the styling spans and trim removes
                // surrounding whitespace, so "<p>Hola</p>" shows as "Hola".
                synop.setText(Html.fromHtml(noticia.optString("contenido")).toString().trim());

                // The link is captured on each bind and the listener is replaced, so a recycled
                // card opens the item it currently shows.
                final String link = noticia.optString("link");
                final CardView cardView = holder.vista.findViewById(R.id.card_view);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        // A link that no installed app can open is only logged.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                // If the entry at this position is not a JSON object, nothing is bound and the row
                // keeps whatever the recycled view last showed.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return lista.length();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Holds only the row root; the child views are looked up again on every bind.
             */
            public View vista;
            public ViewHolder(View view) {
                super(view);
                this.vista = view;
            }
        }
    }
}
