/*
 * Shows the anime the current profile is watching in a RecyclerView. The rows are laid out as a
 * two-column grid on tablets and a single column otherwise. Each row shows an image and a title,
 * and tapping either opens VistaAnime for that anime. The second image opens a popup that toggles
 * the anime in favourites or in the user's list. verAnime reads getAnimesViendo again by position,
 * so it relies on the adapter's list keeping the same order.
 */
package com.bribera.fragmentos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bribera.R;
import com.bribera.VistaAnime;
import com.bribera.clases.Anime;
import com.bribera.clases.DatosUsuario;
import com.bribera.data.server.AnimeServerFactory;
import com.bribera.utils.CoilHelper;

import java.util.ArrayList;

public class FragmentoViendo extends Fragment
{
	private View rootView;
	private ListView lista;
	private RecyclerView.Adapter mAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;

	@SuppressWarnings( { "deprecation", "unchecked" } )
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		rootView = inflater.inflate( R.layout.fragmento_listview, container, false );

		TypedValue typedValue = new TypedValue();
				
		// Resolves the theme's colorPrimary attribute. With resolveRefs set to true,
		// typedValue.data holds the final colour value rather than a resource reference.
		rootView.getContext().getTheme().resolveAttribute( R.attr.colorPrimary, typedValue, true );
		final int color = typedValue.data;
		
		RecyclerView recyclerView = rootView.findViewById( R.id.recycler_view );

		recyclerView.setHasFixedSize( true );
		RecyclerView.LayoutManager mLayoutManager; 
			
		// isTablet is a boolean resource, so the choice follows the device's resource qualifiers.
		// When it is true, items go into a vertical grid with 2 columns.
		if (this.getResources().getBoolean(R.bool.isTablet))
		{
			mLayoutManager = new GridLayoutManager( rootView.getContext(), 2,LinearLayoutManager.VERTICAL,false);
		}
		else
		{
	        mLayoutManager = new LinearLayoutManager( getActivity() );
		}
		
        recyclerView.setLayoutManager( mLayoutManager );
        // DatosUsuario and its current profile must already exist here, since getAnimesViendo is
        // called on them without any null check.
        mAdapter = new AdaptadorReciclable( rootView.getContext(), DatosUsuario.getInstancia().getCurrentProfile().getAnimesViendo() );
			recyclerView.setAdapter( mAdapter );
		
		
		return rootView;
	}


	/**
	 * Opens VistaAnime for the watched anime at this position, passing its URL under the AnimeUrl
	 * string resource key.
	 */
	public void verAnime( int position )
	{
		String url = DatosUsuario.getInstancia().getCurrentProfile().getAnimesViendo().get( position ).getUrl();

		Intent intent = new Intent( rootView.getContext(), VistaAnime.class );
		intent.putExtra( getResources().getString( R.string.AnimeUrl ), url );

		startActivity( intent );
	}


	/**
	 * Same toggles as in FragmentoTop, with membership tested by URL. A new entry uses the
	 * server's record when findAnime returns one. Otherwise it is a new Anime copying the row's
	 * URL, title and image.
	 */
	public void showPopup( View v, final Anime ani )
	{
	    PopupMenu popup = new PopupMenu( rootView.getContext(), v);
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
						// Removal from the list shows the removeFromLista message in this
						// fragment.
						Toast.makeText( rootView.getContext(), getResources().getString( R.string.removeFromLista ), Toast.LENGTH_SHORT ).show();
					}
					else
					{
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
				// Every menu click is reported as handled, whatever its id.
				return true;
			}
	    } );

	    popup.inflate( R.menu.menu_add_remove );
	    popup.show();
	}


	/**
	 * Writes nothing to outState; the list is read again from the current profile whenever the
	 * view is created.
	 */
	@Override
	public void onSaveInstanceState( Bundle outState )
	{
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


		@Override
		public AdaptadorReciclable.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
		{
			View vista = mInflater.inflate( R.layout.item_anime_listview, parent, false );

			return new AdaptadorReciclable.ViewHolder( vista );
		}


		@Override
		public void onBindViewHolder(AdaptadorReciclable.ViewHolder holder, final int position) 
		{
			// Each element is cast to Anime, so the watched list must hold only Anime objects.
			final Anime anime = (Anime) lista.get( position );

			ImageView imagen = holder.vista.findViewById( R.id.imageView1 );
			imagen.setTag( "crop" );
			CoilHelper.load(imagen, anime.getImagen());

		    TextView titulo = holder.vista.findViewById( R.id.textView1 );
		    TextView nota   = holder.vista.findViewById( R.id.textView2 );
		    
		    // These rows show only the title: the getNota text view is hidden, although its click
		    // listener below is still set.
		    nota.setVisibility(View.GONE);
		    titulo.setText( anime.getTitulo() );
		    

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
			
			// Tapping the image opens the anime through the same position as the title.
			imagen.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View view )
				{
					verAnime( position );
				}
			} );
			
			ImageView imagen2 = holder.vista.findViewById( R.id.imageView2 );
			imagen2.setOnClickListener( new View.OnClickListener()
			{
				public void onClick( View v )
				{
					showPopup( v, anime );
				}
			} );
		}


		/**
		 * Returns the size of the profile's list as given to the constructor, so that list must be
		 * non-null.
		 */
		@Override
		public int getItemCount()
		{
			return lista.size();
		}
	}
}
