/*
 * Shows the top anime list held by DatosUsuario in a RecyclerView, one row per Anime with its
 * image, title and getNota text. Tapping the image, title or getNota text opens VistaAnime for
 * that row's URL. The second image opens a popup that toggles the anime in the user's favourites
 * or in the user's list. Both actions read shared state from the DatosUsuario singleton. verAnime
 * looks the row up again by position in getListaTop, so the adapter's list and that list must keep
 * the same order. AdaptadorTop builds the same rows through a BaseAdapter.
 */
package com.bribera.fragmentos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribera.R;
import com.bribera.VistaAnime;
import com.bribera.clases.Anime;
import com.bribera.clases.DatosUsuario;
import com.bribera.data.server.AnimeServerFactory;
import com.bribera.utils.CoilHelper;

import java.util.ArrayList;

public class FragmentoTop extends Fragment
{
	private View rootView;
	private ListView lista;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		rootView = inflater.inflate( R.layout.fragmento_listview, container, false );

		DatosUsuario data = DatosUsuario.getInstancia();
		// When no DatosUsuario instance exists, the layout is returned with no adapter attached,
		// so the screen shows nothing instead of failing on getListaTop.
		if ( data != null )
		{
			RecyclerView recyclerView = rootView.findViewById( R.id.recycler_view );
			
			// Fixed size lets the RecyclerView skip measuring itself again when items change,
			// since the layout sets its size rather than its contents.
			recyclerView.setHasFixedSize( true );
	        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager( getActivity() );
	        recyclerView.setLayoutManager( mLayoutManager );
	        
	        
			// verAnime later indexes getListaTop by the adapter position, so the list handed in
			// here and the one read there must list items in the same order.
			recyclerView.setAdapter( new AdaptadorReciclable( rootView.getContext(), DatosUsuario.getInstancia().getListaTop() ) );
		}

		return rootView;
	}


	/**
	 * Opens VistaAnime for the row at the given adapter position, passing its URL under the key
	 * held in the AnimeUrl string resource. The position must be valid for getListaTop, or get
	 * throws.
	 */
	public void verAnime( int position )
	{
		String url = DatosUsuario.getInstancia().getListaTop().get( position ).getUrl();

		Intent intent = new Intent( rootView.getContext(), VistaAnime.class );
		intent.putExtra( getResources().getString( R.string.AnimeUrl ), url );

		startActivity( intent );
	}
	
	/**
	 * Builds a popup anchored on the tapped view with two toggles. Each toggle checks membership
	 * by URL, so picking the same item twice removes what the first pick added.
	 */
	public void showPopup( View v, final Anime ani )
	{
	    PopupMenu popup = new PopupMenu( rootView.getContext(), v );
	    popup.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener()
	    {
			@Override
			public boolean onMenuItemClick( MenuItem item )
			{
				int itemId = item.getItemId();
				if ( itemId == R.id.marcar_favorita )
				{
					String url = ani.getUrl();
					if ( DatosUsuario.getInstancia().isFavorito( url ) )
					{
						DatosUsuario.getInstancia().removeFavorito( url );
						Toast.makeText( rootView.getContext(), getResources().getString( R.string.eliminadoFavoritos ), Toast.LENGTH_SHORT ).show();
					}
					else
					{
						// Uses the full record from the server when there is one. When findAnime
						// returns null, a new Anime is built from the row's URL, title and image
						// so the favourite can still be stored.
						Anime fav = AnimeServerFactory.getServer().findAnime( url );
						if ( fav == null )
						{
							fav = new Anime();
							fav.setUrl( url );
							fav.setTitulo( ani.getTitulo() );
							fav.setImagen( ani.getImagen() );
						}

						DatosUsuario.getInstancia().addFavorito( fav );

						Toast.makeText( rootView.getContext(), getResources().getString( R.string.agregadoAFacvoritos ), Toast.LENGTH_SHORT ).show();
					}
				}
				else if ( itemId == R.id.add_lista )
				{
					String url = ani.getUrl();
					if ( DatosUsuario.getInstancia().isLista( url ) )
					{
						DatosUsuario.getInstancia().removeLista( url );
						Toast.makeText( rootView.getContext(), getResources().getString( R.string.eliminadoLista ), Toast.LENGTH_SHORT ).show();
					}
					else
					{
						// Same fallback as for favourites: when the server finds nothing, the
						// row's URL, title and image are copied into a new Anime.
						Anime fav = AnimeServerFactory.getServer().findAnime( url );
						if ( fav == null )
						{
							fav = new Anime();
							fav.setUrl( url );
							fav.setTitulo( ani.getTitulo() );
							fav.setImagen( ani.getImagen() );
						}

						DatosUsuario.getInstancia().addLista( fav );

						Toast.makeText( rootView.getContext(), getResources().getString( R.string.agregadoALista ), Toast.LENGTH_SHORT ).show();
					}
				}
				// Returning true marks the click as handled for every menu item, including ids
				// that match neither branch.
				return true;
			}
	    } );
	    
	    popup.inflate( R.menu.menu_add_remove );
	    popup.show();
	}


	/**
	 * Writes nothing to outState. onCreateView rebuilds the list from DatosUsuario each time the
	 * view is created.
	 */
	@Override
	public void onSaveInstanceState( Bundle outState )
	{
	}
	
	/**
	 * Adaptador de lista para los animes del top.
	 */
	private class AdaptadorTop extends BaseAdapter
	{
	    private LayoutInflater mInflater;
	    private ArrayList<?> lista;


	    public AdaptadorTop( Context context, ArrayList<?> lista )
	    {
	    	this.lista = lista;
	        // Cache the LayoutInflate to avoid asking for a new one each time.
	        mInflater = LayoutInflater.from( context );
	    }


	    /**
	     * Devuelve 0 si la lista no existe.
	     *
	     * @see android.widget.ListAdapter#getCount()
	     */
	    public int getCount()
		{
	    	// A null list makes size throw NullPointerException. The exception is caught so the
	    	// ListView sees zero rows.
	    	try
			{
	    		return lista.size();
			}
	    	catch( NullPointerException e )
			{
	    		return 0;
	    	}
	    }

	    /**
	     * @see android.widget.ListAdapter#getItem(int)
	     */
	    public Object getItem( int position )
	    {
	        return lista.get( position );
	    }

	    /**
	     * @see android.widget.ListAdapter#getItemId(int)
	     */
	    public long getItemId( int position )
	    {
	        // Every row reports id 0.
	        return 0L;
	    }

	    /**
	     * Make a view to hold each row.
	     *
	     * @see android.widget.ListAdapter#getView(int, android.view.View,
	     *      android.view.ViewGroup)
	     */
	    public View getView( final int position, View convertView, ViewGroup parent )
	    {
	        View vista = convertView;

	        // convertView is a recycled row when non-null, and a new row is inflated only when
	        // none is offered. Either way, every field is set again below for the current
	        // position.
	        if ( vista == null )
	        {
	            // Inflate a new view
	            vista = mInflater.inflate( R.layout.item_anime_listview, parent, false );
	        }

	        // The cast assumes every list element is an Anime; any other element throws
	        // ClassCastException.
	        final Anime anime = (Anime) getItem( position );

	        ImageView imagen = vista.findViewById( R.id.imageView1 );
	        imagen.setTag( "crop" );
	        CoilHelper.load(imagen, anime.getImagen());

	        TextView titulo = vista.findViewById( R.id.textView1 );
	        TextView nota   = vista.findViewById( R.id.textView2 );

	        titulo.setText( anime.getTitulo() );
	        nota.setText( anime.getNota() );
	        
	        ImageView imagen2 = vista.findViewById( R.id.imageView2 );
	        // In this adapter, only the second image reacts to taps. It opens the popup, and no
	        // row view here calls verAnime.
	        imagen2.setOnClickListener( new View.OnClickListener()
			{
				public void onClick( View v )
				{
					showPopup( v, anime );
				}
			} );
	        
	        return vista;
	    }
	}
	
	/**
	 * Adaptador para la RecyclerView.
	 */
	private class AdaptadorReciclable extends RecyclerView.Adapter<AdaptadorReciclable.ViewHolder>
	{
	    private LayoutInflater mInflater;
	    private ArrayList<?> lista;


	    /**
	     * ViewHolder que guarda la vista de cada elemento.
	     */
	    public class ViewHolder extends RecyclerView.ViewHolder
	    {
	        public View vista;

	        public ViewHolder( View v )
	        {
	            super( v );

	            vista = v;
	        }
	    }

	    
	    public AdaptadorReciclable( Context context, ArrayList<?> l )
		{
	    	this.lista = l;
	        mInflater = LayoutInflater.from( context );
		}


		/**
		 * Every row uses the same layout, so viewType is ignored.
		 */
		@Override
		public AdaptadorReciclable.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
		{
			View vista = mInflater.inflate( R.layout.item_anime_listview, parent, false );

			return new AdaptadorReciclable.ViewHolder( vista );
		}

		
		@Override
		public void onBindViewHolder(AdaptadorReciclable.ViewHolder holder, final int position) 
		{
			// The list is typed ArrayList<?>, so each element is cast to Anime here; a different
			// element type throws ClassCastException.
			final Anime anime = (Anime) lista.get( position );

			ImageView imagen = holder.vista.findViewById( R.id.imageView1 );
			imagen.setTag( "crop" );
			CoilHelper.load(imagen, anime.getImagen());

		    TextView titulo = holder.vista.findViewById( R.id.textView1 );
		    TextView nota   = holder.vista.findViewById( R.id.textView2 );

		    titulo.setText( anime.getTitulo() );
		    nota.setText( anime.getNota() );

			// The title, the getNota text and the image all open VistaAnime through verAnime,
			// using the position captured at bind time.
			titulo.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View view )
				{
					verAnime( position );
				}
			} );
			
			nota.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View view )
				{
					verAnime( position );
				}
			} );
			
			imagen.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View view )
				{
					verAnime( position );
				}
			} );
			
			// The second image opens the add or remove popup for this row's Anime object rather
			// than looking it up by position.
			ImageView imagen2 = holder.vista.findViewById( R.id.imageView2 );
			imagen2.setOnClickListener( new View.OnClickListener()
			{
				public void onClick( View v )
				{
					showPopup( v, anime );
				}
			} );
		}
		

		@Override
		public int getItemCount()
		{
			// A null list is checked explicitly and reported as zero items, unlike the try/catch
			// in AdaptadorTop.getCount.
			if (lista != null)
			{
				return lista.size();
			}
			
			return 0;
		}
	}
}
