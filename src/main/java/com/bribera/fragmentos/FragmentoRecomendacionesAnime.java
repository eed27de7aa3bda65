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
import com.bribera.clases.RecyclerItemClickListener;
import com.bribera.data.server.AnimeServerFactory;
import com.bribera.utils.CoilHelper;
import com.bribera.webservice.Webservice;
import com.bribera.widgets.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows recommendations for the anime whose URL is passed in the arguments, fetching them once and
 * caching them on the Anime object.
 */
public class FragmentoRecomendacionesAnime extends Fragment {

	private ListView lista;
	//Anime seleccionado
	private Anime anime;
	//Vista raiz
	private View rootView;
	//Obtencion de recomendaciones en curso
	private ObtenerRecomendaciones obtenerRecomendaciones;

	/**
	 * Constructor base
	 */
	public FragmentoRecomendacionesAnime() {
	}

	/**
	* Al crear la vista
	* @param inflater inflater de la actividad
	* @param container vista contenedora
	* @param savedInstanceState estado de la instancia
	* @return la vista creada
	*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Crear vista
		rootView = inflater.inflate(
				R.layout.fragmento_listview, container, false);
		// Obtener el anime
		anime = AnimeServerFactory.getServer().findAnime(getArguments().getString(getResources().getString(R.string.AnimeUrl)));
		// Verificar si es nulo primero
		if(anime!=null) {
			// Verificar si ya hay recomendaciones al seleccionar anime
			if (anime.getListaRecomendaciones().size() == 0) {
				//Si no hay, obtenerlas
				obtenerRecomendaciones = new ObtenerRecomendaciones();
				obtenerRecomendaciones.execute();
			} else {
				//Si hay, cargar vista
				cargarVista();
			}
		}
        //Retornar vista
		return rootView;
	}

	/**
	 * Cargar vista si las recomendaciones ya han sido obtenidas.
	 */
	private void cargarVista() {
		// Obtener el RecyclerView
		RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
		// Each row has a fixed size and data changes do not resize the list, so RecyclerView can
		// skip layout passes.
		recyclerView.setHasFixedSize(true);
		// Asignar el LayoutManager
		if(getResources().getBoolean(R.bool.isTablet)) {
			// Tablets show two columns; phones show one list.
			recyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 2, GridLayoutManager.VERTICAL, false));
		} else {
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		}
		// Asignar el adaptador
		recyclerView.setAdapter(new AdaptadorReciclable(rootView.getContext(), anime.getListaRecomendaciones()));

		// Listener para los clicks en el RecyclerView
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(rootView.getContext(), new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				//Obtener el url de la recomendacion seleccionada
				String url = anime.getListaRecomendaciones().get(position).getUrl();
				//Ir a ver ese anime
				Intent intent = new Intent(rootView.getContext(), VistaAnime.class);
				// Opens a new VistaAnime with the recommended URL, so the user can move from
				// recommendation to recommendation.
				intent.putExtra(getResources().getString(R.string.AnimeUrl), url);
				startActivity(intent);
			}
		}));
	}

	/**
	 * Clase para obtener las series recomendadas para el anime seleccionado mediante el webservice
	 */
	private class ObtenerRecomendaciones {

		/**
		 * Mapa de parametros para el webservice
		 */
		Map<String,String> params = new HashMap<String, String>();
		/**
		 * Respuesta del webservice
		 */
		String respuesta;
		/**
		 * Dialogo de progreso
		 */
		TransparentProgressDialog pd;

		/**
		 * An empty cached list triggers this fetch, so an anime with no recommendations is
		 * requested again each time the view is created.
		 */
		public void execute() {
			//Mostrar dialogo personalizado
			pd = new TransparentProgressDialog(rootView.getContext(),R.drawable.ic_launcher_playstore,getResources().getString(R.string.obteniendoInformacion));
			// Not cancelable, so the screen stays blocked until the response arrives.
			pd.setCancelable(false);
			pd.show();
			//Mapa de parametros
			params.put(getResources().getString(R.string.operacion),getResources().getString(R.string.obtenerRecomendaciones));
			params.put(getResources().getString(R.string.tituloSerie),anime.getTitulo());

			//Obtener Handler del hilo principal
			final Handler handler = new Handler(Looper.getMainLooper());
			// The POST runs on a plain thread and the result is handled through the main-looper
			// Handler, because views may be touched only on the UI thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					//Consumir webservice
					respuesta = Webservice.getInstancia().operacionPost(params,rootView.getContext());
					//Correr tarea en el hilo principal
					handler.post(new Runnable() {
						@Override
						public void run() {
							//Cerrar dialogo de progreso
							pd.dismiss();
							// A reply that arrives after the fragment left its activity is dropped.
							if (!isAdded()) return;
							//Parsear la respuesta
							try {
								//Respuesta como JSONArray
								JSONArray arrayRespuesta = new JSONArray(respuesta);
								//Recorrer la respuesta
								for (int i = 0; i < arrayRespuesta.length(); i++) {
									//Obtener el objeto en la posicion i
									JSONObject objeto = arrayRespuesta.getJSONObject(i);
									//Anime
									Anime a = new Anime();
									// A JSON error stops the loop, keeping the recommendations
									// already added; cargarVista still runs and shows that partial
									// list.
									a.setTitulo(objeto.getString(getResources().getString(R.string.Titulo)));
									a.setImagen(objeto.getString(getResources().getString(R.string.Imagen)));
									a.setUrl(objeto.getString(getResources().getString(R.string.Url)));
									a.setSinopsis(objeto.getString(getResources().getString(R.string.Sinopsis)));
									//Agregar el anime a la lista de recomendaciones
									anime.addRecomendacion(a);
								}
							} catch (Exception e) {
								Toast.makeText(rootView.getContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
							}
							//Cargar la vista de las recomendaciones
							cargarVista();
						}
					});
				}
			}).start();
		}
	}

	/**
	* Adaptador de animes
	*/
	private class AdaptadorRecientes extends BaseAdapter {
		/**
		 * Lista de objetos a manejar a travez del adaptador
		 */
		private ArrayList<?> lista;
		/**
		 * Inflater para crear las vistas
		 */
		private LayoutInflater mInflater;
		/**
		 * Constructor base
		 * @param c contexto donde se aloja el adaptador
		 * @param datos array con los datos a usar
		 */
		public AdaptadorRecientes(Context c, ArrayList<?> datos) {
			// The list is kept as given, not copied, so later changes to it show up in the
			// adapter.
			lista = datos;
			mInflater = LayoutInflater.from(c);
		}


		public int getCount() {
			try{
				return lista.size();			
			}
			catch (NullPointerException e) {
				// A null list is shown as empty instead of failing.
				return 0;
			}			
		}

		public Object getItem(int position) {
			return lista.get(position);
		}

		public long getItemId(int position) {
			// Every row returns id 0, so item ids cannot tell rows apart.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null) {
				// Rows are inflated only when no recycled view is given.
				convertView = mInflater.inflate(R.layout.item_anime_sinopsis, parent, false);
			}
			Anime anime = (Anime) getItem(position);
			//Imagen
			CoilHelper.load(convertView.findViewById(R.id.imageView1),anime.getImagen());
			//Titulo
			TextView titulo = convertView.findViewById(R.id.textView1);
			//Sinopsis
			TextView sinopsis = convertView.findViewById(R.id.textView2);
			sinopsis.setText(anime.getSinopsis());
			//Asignar
			titulo.setText(anime.getTitulo());
			return convertView;
		}

	}

	/**
	* Adaptador de animes
	*/
	private class AdaptadorReciclable extends RecyclerView.Adapter<AdaptadorReciclable.ViewHolder> {
		/**
		* Lista de objetos a manejar a travez del adaptador
		*/
		private ArrayList<?> lista;
		/**
		* Inflater para crear las vistas
		*/
		private LayoutInflater mInflater;
		/**
		* Constructor base
		* @param c contexto donde se aloja el adaptador
		* @param datos array con los datos a usar
		*/
		public AdaptadorReciclable(Context c, ArrayList<?> datos) {
			// Holds the Anime's own recommendations list, so items added to it later show in this
			// adapter.
			lista = datos;
			mInflater = LayoutInflater.from(c);
		}

		// Crear una nueva vista
		@Override
		public AdaptadorReciclable.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			//Inflar la vista
			View vista = mInflater.inflate(R.layout.item_anime_sinopsis, parent, false);

			return new AdaptadorReciclable.ViewHolder(vista);
		}

		//Remplazar el contenido de la vista
		@Override
		public void onBindViewHolder(AdaptadorReciclable.ViewHolder holder, int position) {
			Anime anime = (Anime) lista.get(position);

			//Imagen
			CoilHelper.load(holder.vista.findViewById(R.id.imageView1),anime.getImagen());
			//Titulo
			TextView titulo = holder.vista.findViewById(R.id.textView1);
			//Sinopsis
			TextView sinopsis = holder.vista.findViewById(R.id.textView2);
			sinopsis.setText(anime.getSinopsis());
			//Asignar
			titulo.setText(anime.getTitulo());
		}

		//Obtener el tamaño del dataset
		@Override
		public int getItemCount() {
			return lista.size();
		}

		/**
		* Clase ViewHolder para la clase
		*/
		public class ViewHolder extends RecyclerView.ViewHolder{

			/**
			* Vista a actualizar
			*/
			public View vista;


			public ViewHolder(View v) {
				super(v);
				vista = v;
			}
		}
	}

	/**
	 * Closes the progress dialog with the view, so its window does not outlive the activity.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (obtenerRecomendaciones != null) obtenerRecomendaciones.pd.dismiss();
	}

	/**
	 * onSaveInstanceState
	 * @param outState bundle
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
	}
}
