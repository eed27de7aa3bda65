/*
 * Shows anime search results from the DatosUsuario singleton in a RecyclerView, as a two-column
 * grid when the isTablet resource is true and a single-column list otherwise. Each row shows
 * image, title and synopsis, and tapping any of the three opens VistaAnime with that anime's URL.
 * listadoGlobal is the one list both the adapter and verAnime index, so a row's position maps
 * straight to its anime. ApdaptadorListado is a BaseAdapter that fills the same row layout for a
 * ListView.
 */
package com.bribera.fragmentos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribera.R;
import com.bribera.VistaAnime;
import com.bribera.clases.Anime;
import com.bribera.clases.DatosUsuario;
import com.bribera.utils.CoilHelper;

import java.util.ArrayList;

public class FragmentoBusquedaAvanzadaResultados extends Fragment 
{
	private View rootView;
	/**
	 * Same list reference given to the adapter and read by verAnime, so adapter positions and
	 * verAnime indices refer to the same items.
	 */
	private ArrayList<Anime> listadoGlobal;
	
	 @SuppressWarnings("unchecked")
	@Override
	 public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	 {
		 rootView = inflater.inflate(R.layout.fragmento_listview, container, false);
		 ListView listView = rootView.findViewById(R.id.listView1);
		 // Read once when the view is created; later changes in the singleton are not picked up
		 // until the view is rebuilt.
		 listadoGlobal = DatosUsuario.getInstancia().getResultadosBusqueda();

         RecyclerView.LayoutManager mLayoutManager;
         RecyclerView mRecyclerView;

         mRecyclerView = rootView.findViewById(R.id.recycler_view);

         mRecyclerView.setHasFixedSize(true);
         AdaptadorReciclable mAdapter = new AdaptadorReciclable(rootView.getContext(), listadoGlobal);
         mRecyclerView.setAdapter(mAdapter);

         // The isTablet resource value picks the layout manager: two grid columns when true, a
         // vertical list otherwise.
         if (getResources().getBoolean(R.bool.isTablet)) {
             int columnCount = 2;
             mLayoutManager = new GridLayoutManager(rootView.getContext(), columnCount, GridLayoutManager.VERTICAL, false);
         } else {
             mLayoutManager = new LinearLayoutManager(getActivity());
         }
         mRecyclerView.setLayoutManager(mLayoutManager);
		 
		 return rootView;
	 }
	 
	/**
	 * Looks up the anime at the given adapter position and starts VistaAnime with its URL under
	 * the extra key from R.string.AnimeUrl; an out-of-range position throws.
	 */
	public void verAnime(int posicion)
	{
		String url = listadoGlobal.get(posicion).getUrl();
		
		Intent intent = new Intent(rootView.getContext(), VistaAnime.class);
		intent.putExtra(getResources().getString(R.string.AnimeUrl), url);
		getActivity().startActivity(intent);
	}

	/**
	 * Empty body with no super call, so nothing is written to the saved state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {}

    private class AdaptadorReciclable extends RecyclerView.Adapter<AdaptadorReciclable.ViewHolder> {

        /**
         * Wildcard-typed; bind casts every item to Anime, so a list holding anything else throws
         * ClassCastException when shown.
         */
        private ArrayList<?> lista;
        private LayoutInflater mInflater;

        public AdaptadorReciclable(Context context, ArrayList<?> list) {
            this.lista = list;
            mInflater = LayoutInflater.from(context);
        }


        // Create new views (invoked by the layout manager)
        @Override
        public AdaptadorReciclable.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = mInflater.inflate(R.layout.item_anime_sinopsis, parent, false);
            return new ViewHolder(itemView);
        }


        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder viewholder, final int pos) {


            // Child views are looked up on every bind, since the holder keeps only the row view.
            Anime item = (Anime) lista.get(pos);

            View v = viewholder.vista;

            ImageView img = v.findViewById(R.id.imageView1);
            // Image loading is delegated to CoilHelper with the anime's image URL.
            CoilHelper.load(img, item.getImagen());
            TextView titulo = v.findViewById(R.id.textView1);
            TextView sinopsis = v.findViewById(R.id.textView2);
            sinopsis.setText(item.getSinopsis());
            titulo.setText(item.getTitulo());

            // All three listeners capture the position given at bind time and pass it to verAnime.
            titulo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verAnime(pos);
                }
            });
            sinopsis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verAnime(pos);
                }
            });
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verAnime(pos);
                }
            });

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return lista.size();
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {

            public View vista;

            public ViewHolder(View v) {
                super(v);

                vista = v;
            }
        }
    }

	/**
	 * Fills the same row layout as the RecyclerView adapter but for a ListView, reusing
	 * convertView when one is offered.
	 */
	private class ApdaptadorListado extends BaseAdapter 
	{
		private ArrayList<?> lista;
		private LayoutInflater mInflater;
		
		public ApdaptadorListado(Context context,ArrayList<?> listado)
		{
			lista = listado;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount()
		{
			// A null list is reported as zero items instead of throwing.
			try{
			return lista.size();
			}catch(NullPointerException i){return 0;}
		}

		@Override
		public Object getItem(int position) 
		{
			return lista.get(position);
		}

		@Override
		public long getItemId(int arg0) 
		{
			// Every item reports id 0.
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			if (convertView == null) { 
	            convertView = mInflater.inflate(R.layout.item_anime_sinopsis, parent, false);
	        }
			
			Anime item = (Anime) getItem(position);
			
			ImageView img = convertView.findViewById(R.id.imageView1);
			CoilHelper.load(img, item.getImagen());
			TextView titulo = convertView.findViewById(R.id.textView1);
			TextView sinopsis = convertView.findViewById(R.id.textView2);
			sinopsis.setText(item.getSinopsis());
			titulo.setText(item.getTitulo());
 			
			return convertView;
		}
	}
}
