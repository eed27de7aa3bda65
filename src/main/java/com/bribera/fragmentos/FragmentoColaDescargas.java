/*
 * Shows the download in progress and the list of downloads waiting in the queue, both read from
 * the ControladorDescargas instance. Two tasks on the same Timer hop to the UI thread: every 100
 * ms actualizarGUI refreshes progress, name and speed, and every 2 s the queue list is rebuilt
 * when the static hayCambiosPendientes flag is set. Any exception in either task cancels that
 * Timer, which stops both. Tapping the sliding panel toggles a delete icon that marks the current
 * download as cancelled and clears the display.
 */
package com.bribera.fragmentos;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bribera.R;
import com.bribera.descargas.ControladorDescargas;
import com.bribera.descargas.ItemDescarga;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentoColaDescargas extends Fragment
{
	private View rootView;
	private ProgressBar progreso;
	private TextView nombreDescarga;
	private TextView velocidad;
	private ListView listado;
	/**
	 * Fetched once in onCreateView and used by actualizarGUI and the delete icon.
	 */
	ControladorDescargas controlador;
	/**
	 * tarea carries both periodic tasks, so cancelling it stops the progress refresh and the queue
	 * reload together.
	 */
	Timer tarea, listChecker;
	/**
	 * Hidden at start and shown or hidden by tapping the sliding panel.
	 */
	private LinearLayout delete;

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	 {
		 rootView = inflater.inflate(R.layout.layout_descargas, container, false);
		 progreso = rootView.findViewById(R.id.progresoActivo);
		 nombreDescarga = rootView.findViewById(R.id.textView4);
		 velocidad = rootView.findViewById(R.id.textView3);
		 controlador = ControladorDescargas.getInstancia(getActivity());
		 delete = rootView.findViewById(R.id.deleteIcon);
		 listado = rootView.findViewById(R.id.listView1);
		 delete.setVisibility(View.GONE);
		 tarea = new Timer();
		 listChecker = new Timer();
		 
		 try
		 {
			// Fires immediately and then every 100 ms on the Timer thread.
			tarea.schedule(new TimerTask(){

				@Override
				public void run() 
				{
                    // getActivity is null while the fragment is detached; that tick then does
                    // nothing.
                    Activity activity = getActivity();
                    if (activity!=null) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    actualizarGUI();
                                } catch (Exception e) {

                                    // Cancels the whole timer, so a failure in the progress
                                    // refresh also ends the queue reload task.
                                    tarea.cancel();
                                }

                            }

                        });
                    }
					
				}},0,100);
		 }catch(Exception e){}
		 
		 // Both periodic tasks run on the same timer
		 try
		 {
			// Fires immediately and then every 2000 ms; it reloads the list only when the
			// pending-changes flag is set.
			tarea.schedule(new TimerTask()
			{

				@Override
				public void run() 
				{
                    Activity activity = getActivity();
                    if (activity!=null) 
                    {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    ControladorDescargas.getInstancia(getActivity());

                                    // cargarListaEspera clears the flag, so each set of changes
                                    // triggers one reload.
                                    if (ControladorDescargas.hayCambiosPendientes.get())
                                        cargarListaEspera();
                                } catch (Exception e) {

                                    tarea.cancel();
                                }
                            }

                        });
                    }
					
				}},0,2000);
		 }catch(Exception e){}
		 
         LinearLayout deslizante = rootView.findViewById(R.id.vistaDeslizante);
         deslizante.setOnClickListener(new View.OnClickListener()
         {

			@Override
			public void onClick(View arg0) 
			{
				if (delete.getVisibility() == View.GONE)
				{
					delete.setVisibility(View.VISIBLE);
					// The listener is attached each time the icon is shown, replacing the earlier
					// one.
					delete.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) 
						{
                            ItemDescarga itemDescarga = controlador.getElementoDescargandose();

                            if (itemDescarga!=null)
                            {
                                // A cancelled item makes actualizarGUI return early, so the
                                // cleared progress, speed and name below stay as set.
                                itemDescarga.setEstado(ControladorDescargas.ESTADO_CANCELADO);
                            }

                            delete.setVisibility(View.GONE);

                            progreso.setProgress(0);

                            velocidad.setText("0.0 KB/s");
                            nombreDescarga.setText("");
						}
						
					});
				}
				else
				{
					delete.setVisibility(View.GONE);
				}
			}
        	 
         });
		 
		 // The first load runs regardless of the flag, so the list is filled before any timer
		 // tick.
		 cargarListaEspera();

		 return rootView;
	 }

	 /**
	  * Stops both timers with the view; onCreateView makes new ones when it comes back.
	  */
	 @Override
	 public void onDestroyView() {
		 super.onDestroyView();
		 tarea.cancel();
		 listChecker.cancel();
	 }

	 @Override
	 public void onSaveInstanceState(Bundle outState) {}
	 
	 /**
	  * Rows show "title - number" for each queued item, with a delete icon that asks the
	  * controller to remove that item.
	  */
	 private class AdaptadorDescargas extends BaseAdapter
	 {
		private ArrayList<?> lista;
		private LayoutInflater mInflater;
		Context contexto;
		
		public AdaptadorDescargas(Context context,ArrayList<?> listado)
		{
			lista = listado;
			contexto=context;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount()
		{
			try{
			return lista.size();
			} catch (NullPointerException i){return 0;}
		}

		@Override
		public Object getItem(int position) 
		{
			return lista.get(position);
		}

		@Override
		public long getItemId(int arg0) 
		{
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			if (convertView == null) { 
	            convertView = mInflater.inflate(R.layout.item_lista_expansible_padre, parent,false);
	        }
			
			final ItemDescarga item = (ItemDescarga) getItem(position);
			
			TextView tituloAnime = convertView.findViewById(R.id.textGroup);
			// A chapter with title "X" and number 5 is shown as "X - 5".
			tituloAnime.setText(item.getCapitulo().getTitulo() + " - " + item.getCapitulo().getNumero());
			tituloAnime.setTextSize(12);
 			
			ImageView delete = convertView.findViewById(R.id.imageView2);
			delete.setImageDrawable(contexto.getResources().getDrawable(R.drawable.delete_icon));
			delete.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) 
				{
					// The row is not removed here; it disappears when the list is rebuilt on a 2 s
					// tick that finds the flag set.
					ControladorDescargas.getInstancia(getActivity()).eliminarDescarga(item);
				}
				
			});
			
			return convertView;
		}
	 }
	 
	 /**
	  * Returns early when nothing is downloading or the current item is cancelled. A percentage
	  * above 0 gives a determinate bar out of 100, so 42 shows as 42 of 100; 0 or less gives an
	  * indeterminate bar. Progress and name are set only when they differ from what is shown;
	  * speed is rewritten on every tick.
	  */
	 private void actualizarGUI()
	 {
		 ItemDescarga itemDescarga = controlador.getElementoDescargandose();

		 if (itemDescarga==null || itemDescarga.getEstado().equals(ControladorDescargas.ESTADO_CANCELADO))
			 return;
		 
		 if (itemDescarga.getPorcentaje()>0)
		 {
			if (progreso.getProgress()!= itemDescarga.getPorcentaje())
			{
				progreso.setIndeterminate(false);
				progreso.setMax(100);
				progreso.setProgress(itemDescarga.getPorcentaje());

			}
		 }
		 else
		 {
			progreso.setIndeterminate(true);
		 }
		
		 if(!nombreDescarga.getText().toString().equals(itemDescarga.getNombre()))
			nombreDescarga.setText(itemDescarga.getNombre());

		 velocidad.setText(itemDescarga.getVelocidad() + " KB/s");
	 }
	 
	 /**
	  * Clears the pending flag before reading the queue, so a change made while the list is being
	  * built sets it again and triggers another reload.
	  */
	 private void cargarListaEspera()
	 {
		 ControladorDescargas.getInstancia(getActivity());
		 ControladorDescargas.hayCambiosPendientes.set(false);

		 ArrayList<ItemDescarga> listaDescargas = new ArrayList<ItemDescarga>();
		 
		 List<ItemDescarga> cola = ControladorDescargas.getInstancia(getActivity()).getColaDescargas();
		 // The loop holds the queue's monitor, so code that changes the queue under the same lock
		 // cannot alter it mid-iteration; only items in ESTADO_COLA are kept.
		 synchronized (cola) {
			 for (ItemDescarga itemDescarga:cola)
			 {
				 if (itemDescarga.getEstado().equals(ControladorDescargas.ESTADO_COLA))
				 {
					 listaDescargas.add(itemDescarga);
				 }
			 }
		 }
		 
		 // A new adapter over a new list is set on each reload, rather than notifying the old one.
		 listado.setAdapter(new AdaptadorDescargas(rootView.getContext(), listaDescargas));

	 }
}
