/*
 * Lets the user pick genres from a two-column grid of switches, sends the titles of the chosen
 * genres to the web service, and opens the results fragment when the reply holds at least one
 * anime. The adapter's switch listeners, the button label and the request builder all share one
 * list, generosBuscar: toggles add or remove genres, actualizarBoton shows how many are chosen,
 * and a click starts a search only when the list is non-empty. ObtenerResultados sends the request
 * on a worker thread and hands the reply back to the main thread for parsing. Parsed results go
 * into the DatosUsuario singleton before the fragment is swapped.
 */
package com.bribera.fragmentos;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.bribera.MainActivity;
import com.bribera.R;
import com.bribera.clases.Anime;
import com.bribera.clases.DatosUsuario;
import com.bribera.clases.Genero;
import com.bribera.webservice.Webservice;
import com.bribera.widgets.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentoBusquedaAvanzada extends Fragment 
{
	/**
	 * Kept so actualizarBoton can find the search button again after onCreateView returns.
	 */
	private View rootView;
	private AdaptadorBusquedaAvanzada adapter;
	/**
	 * Genres currently switched on, with no duplicates; it is the only record of selection, since
	 * rows read their checked state from it.
	 */
	private ArrayList<Genero> generosBuscar;
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	 {
		 rootView = inflater.inflate(R.layout.fragmento_avanzado, container, false);
		 // The singleton's list is handed straight to the adapter, which indexes it by position.
		 final ArrayList<Genero> listaGeneros = DatosUsuario.getInstancia().getListaGeneros();
		 // A fresh empty list on each onCreateView, so selections do not survive the view being
		 // recreated.
		 generosBuscar = new ArrayList<Genero>();
		 
		 RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
		 
		 final GridLayoutManager lLayout = new GridLayoutManager(getContext(), 2);
		 recyclerView.setLayoutManager(lLayout);
		 adapter = new AdaptadorBusquedaAvanzada(listaGeneros);
		 recyclerView.setAdapter(adapter);
		 
		 MaterialButton boton = rootView.findViewById(R.id.button1);

		 boton.setOnClickListener(v -> {
			 // With nothing selected a toast is shown and no request is made; each click with a
			 // selection builds a new ObtenerResultados.
			 if (generosBuscar.size() > 0) new ObtenerResultados().execute();
			 else
				 Toast.makeText(getContext(), "Selecciona al menos un g\u00e9nero", Toast.LENGTH_SHORT).show();
		 });

		 return rootView;
	 }
	 
	 /**
	  * One-shot search request; execute must run on the main thread because it shows a dialog and
	  * reads string resources, and the reply is handled back on the main thread.
	  */
	 private class ObtenerResultados
		{
			String respuesta;
			TransparentProgressDialog pd;
			private Context contexto;
			
			/**
			 * Holds two entries: the operation name and the genre list as a JSON string, both
			 * keyed by string resources.
			 */
			Map<String , String> params = new HashMap<String, String>();
			
			public void execute()
			{
				contexto = getContext();

				pd = new TransparentProgressDialog(contexto,R.drawable.ic_launcher_playstore, getString(R.string.obteniendoInformacion));
				pd.show();
				
				params.put(getString(R.string.operacion),getString(R.string.busquedaAvanzada));
				
				try
				{
					JSONArray arrayJSON = new JSONArray();
					
					// Each selected genre becomes an object with a single title entry, so
					// selecting two genres yields an array of two one-field objects.
					for (Genero genero : generosBuscar)
					{
						JSONObject json = new JSONObject();
						json.put(getString(R.string.Titulo), genero.getTitulo());	
						arrayJSON.put(json);
					}
					
					params.put(getString(R.string.listaGeneros), arrayJSON.toString());
				}
				catch (Exception e) 
				{e.printStackTrace();}
										
				// The post blocks, so it runs off the main thread; respuesta is written before
				// handler.post, so the posted block sees the reply.
				new Thread(() -> {
					respuesta = Webservice.getInstancia().operacionPost(params, contexto);

					// Results are handled on the UI thread
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(() -> {
						// The dialog is closed before parsing, so it goes away on success, empty
						// results and errors alike.
						if (pd!=null && pd.isShowing()) pd.dismiss();
						try {
							ArrayList<Anime> resultadoBusqueda = new ArrayList<Anime>();
							
							// A null or malformed reply, or one missing the "Animes" array or any
							// of the four fields, throws here; the user gets the error.
							JSONArray arrayJson= new JSONObject(respuesta).getJSONArray("Animes");
							
							// Every entry must carry the title, image, url and synopsis keys, or
							// getString throws and no results are shown.
							for(int i=0;i<arrayJson.length();i++)
							{
								JSONObject jsonAnime = arrayJson.getJSONObject(i);
								
								Anime anime = new Anime();
								
								anime.setTitulo(jsonAnime.getString(getString(R.string.Titulo)));
								anime.setImagen(jsonAnime.getString(getString(R.string.Imagen)));
								anime.setUrl(jsonAnime.getString(getString(R.string.Url)));
								anime.setSinopsis(jsonAnime.getString(getString(R.string.Sinopsis)));
								
								resultadoBusqueda.add(anime);
							}
							
							// An empty "Animes" array shows the no-results toast and leaves the
							// user on this screen.
							if (!resultadoBusqueda.isEmpty())
							{
								// Results are stored in the shared singleton before the fragment
								// swap.
								DatosUsuario.getInstancia().setListadoBusquedaAvanzada(resultadoBusqueda);
								((MainActivity)getActivity()).cambiarFragmento(new FragmentoBusquedaAvanzadaResultados());
							} else {
								Toast.makeText(getContext(), getString(R.string.sinResultados), Toast.LENGTH_LONG).show();
							}
						}  catch (Exception e) {
							e.printStackTrace();
							// The exception's message is shown directly in the toast.
							Toast.makeText(getContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}).start();
			}
		
		}
	 
	/**
	 * Binds one switch row per genre; the switch state is taken from generosBuscar on every bind
	 * rather than kept in the row.
	 */
	private class AdaptadorBusquedaAvanzada extends RecyclerView.Adapter<AdaptadorBusquedaAvanzada.ViewHolder> {


		private List<Genero> lista;

		public AdaptadorBusquedaAvanzada(List<Genero> data)
		{
			this.lista = data;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View vista = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkbox, parent, false);
			return new ViewHolder(vista);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			final Genero genero = lista.get(position);

			holder.tv.setText(genero.getTitulo());
			
			// A recycled holder still has the previous genre's listener; clearing it keeps the
			// setChecked below from adding or removing that other genre.
			holder.switchView.setOnCheckedChangeListener(null);
			
			holder.switchView.setChecked(generosBuscar.contains(genero));
			
			holder.switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if (isChecked) {
					// The contains check keeps generosBuscar free of duplicates when a switch
					// reports checked more than once.
					if (!generosBuscar.contains(genero))
						generosBuscar.add(genero);
				} else
					generosBuscar.remove(genero);

				holder.itemView.setAlpha(isChecked ? 1.0f : 0.6f);
				// Keeps the button's count in step with the list after every toggle.
				actualizarBoton();
			});
			
			// Selected genres are shown fully opaque and others at 60%, on bind and on each toggle.
			holder.itemView.setAlpha(generosBuscar.contains(genero) ? 1.0f : 0.6f);
			
		}

		@Override
		public int getItemCount() {
			return lista.size();
		}

		class ViewHolder extends RecyclerView.ViewHolder {

			TextView tv;
			SwitchCompat switchView;

			public ViewHolder(View vista) {
				super(vista);
				
				tv = vista.findViewById(R.id.textView13);
				switchView = vista.findViewById(R.id.switch1);
			}
		}
	}

	/**
	 * Rebuilds the label from the list size, so three selected genres give "Buscar (3)".
	 */
	private void actualizarBoton()
	{
		MaterialButton boton = rootView.findViewById(R.id.button1);
		boton.setText("Buscar (" + generosBuscar.size() + ")");
	}
}
