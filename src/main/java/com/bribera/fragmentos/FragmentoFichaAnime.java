/*
 * Fills an anime's info sheet: image, synopsis, title, type, status, episode count and genres. It
 * also shows an expandable list whose single group holds the related animes. Tapping a related
 * anime opens VistaAnime with that anime's URL. The anime comes from the server factory by the URL
 * in the fragment arguments. If it is not found, the inflated layout is returned without any of
 * this filled in.
 */
package com.bribera.fragmentos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bribera.R;
import com.bribera.VistaAnime;
import com.bribera.clases.Anime;
import com.bribera.data.server.AnimeServerFactory;
import com.bribera.utils.CoilHelper;

import java.util.ArrayList;

public class FragmentoFichaAnime extends Fragment {
    private Anime anime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragmento_vista_ficha, container, false);

        ExpandableListView expandableListView = rootView.findViewById(R.id.expandableListView1);

        anime = AnimeServerFactory.getServer().findAnime(getArguments().getString(getResources().getString(R.string.AnimeUrl)));

        if (anime != null) {
            // The adapter is built with exactly one group, the related animes.
            AdaptadorTemporadas adaptador = new AdaptadorTemporadas(rootView.getContext(), new ItemTemporada(anime.getRelaccionados()));

            expandableListView.setAdapter(adaptador);

            expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                Intent intent = new Intent(getActivity(), VistaAnime.class);
                // With a single group, childPosition indexes getRelaccionados directly; the
                // listener returns true to mark the click as handled.
                intent.putExtra(getResources().getString(R.string.AnimeUrl), anime.getRelaccionados().get(childPosition).getUrl());
                startActivity(intent);
                return true;
            });

            ImageView imagen = rootView.findViewById(R.id.imageView1);

            // Image load errors are printed and ignored, so the text fields below are still
            // filled.
            try {
                CoilHelper.load(imagen, anime.getImagen());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            ((TextView) rootView.findViewById(R.id.sinopsisAnime)).setText(anime.getSinopsis());
            ((TextView) rootView.findViewById(R.id.tituloAnime)).setText(anime.getTitulo());
            ((TextView) rootView.findViewById(R.id.tipoAnime)).setText(anime.getTipo());
            ((TextView) rootView.findViewById(R.id.estadoAnime)).setText(anime.getEstado());
            ((TextView) rootView.findViewById(R.id.episodiosAnime)).setText(anime.getNumeroEpisodios());
            ((TextView) rootView.findViewById(R.id.generos)).setText(anime.getGeneros());

            // The whole related-anime block is hidden when there are none.
            if (anime.getRelaccionados().isEmpty())
                rootView.findViewById(R.id.listaRelaccionados).setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Writes nothing into the bundle, so nothing of this fragment is kept across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /* Group of the expandable list holding the related animes as children */
    private class ItemTemporada {
        /**
         * The title is resolved when the group is constructed, which requires the fragment to be
         * attached to its resources at that moment.
         */
        public final String tituloGrupo = FragmentoFichaAnime.this.getResources().getString(R.string.AnimesRelaccionados);
        public ArrayList<Anime> listalocal;

        public ItemTemporada(ArrayList<Anime> listalocal) {
            this.listalocal = listalocal;
        }
    }

    private class AdaptadorTemporadas extends BaseExpandableListAdapter {

        /**
         * Holds only the one group added in the constructor and is never changed afterwards.
         */
        ArrayList<ItemTemporada> listado;
        private final Context context;

        public AdaptadorTemporadas(Context context, ItemTemporada item) {
            this.context = context;
            listado = new ArrayList<>();
            listado.add(item);
        }

        public Object getChild(int groupPosition, int childPosition) {
            return listado.get(groupPosition).listalocal.get(childPosition);
        }

        /**
         * Ids are the positions themselves. The list never changes after construction, which is
         * what makes hasStableIds true here.
         */
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // A recycled convertView is reused. Text, sizes, padding and colours are all set again
            // on every call, so no styling from a previous child remains.
            LayoutInflater inflater = LayoutInflater.from(context);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_lista_expansible, parent, false);
            }

            TextView tv = convertView
                    .findViewById(R.id.textChild);

            Anime item = (Anime) getChild(groupPosition, childPosition);

            tv.setText(item.getTitulo());
            tv.setTextSize(14);
            TextView counter = convertView
                    .findViewById(R.id.counter);

            // Concatenating with "" turns the type into text whatever its type.
            counter.setText(item.getTipo() + "");

            tv.setPadding(5, 10, 10, 0);
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            counter.setTextColor(Color.WHITE);
            counter.setTextSize(12);

            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            // The counter badge colour comes from the theme attribute color_referenciado. It is
            // applied to the counter_bg drawable through a DARKEN colour filter.
            theme.resolveAttribute(R.attr.color_referenciado, typedValue, true);
            @ColorInt int color = typedValue.data;

            Drawable background = ContextCompat.getDrawable(context, R.drawable.counter_bg);
            background.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.DARKEN));

            counter.setBackground(background);

            convertView.setBackgroundColor(Color.WHITE);

            return convertView;
        }

        public int getChildrenCount(int groupPosition) {
            return listado.get(groupPosition).listalocal.size();
        }

        public Object getGroup(int groupPosition) {
            return listado.get(groupPosition);
        }

        public int getGroupCount() {
            return listado.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            // Inflated only when there is no view to reuse; the title and colour are refreshed
            // every time.
            if (convertView == null) {
                LayoutInflater inf = (LayoutInflater) context
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                convertView = inf.inflate(R.layout.item_lista_expansible_padre,
                        parent, false);
            }

            ItemTemporada group = (ItemTemporada) getGroup(groupPosition);

            TextView tv = convertView.findViewById(R.id.textGroup);
            tv.setText(group.tituloGrupo);
            tv.setTextColor(Color.BLACK);

            ImageView imageView = convertView.findViewById(R.id.imageView2);

            // The arrow shows the expanded state: pointing down when open, right when closed.
            if (isExpanded)
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_expand_more_black_24dp));
            else
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_right_black_24dp));

            return convertView;
        }

        public boolean hasStableIds() {
            return true;
        }

        /**
         * Children must be selectable, or the child click listener set in onCreateView would not
         * fire.
         */
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
