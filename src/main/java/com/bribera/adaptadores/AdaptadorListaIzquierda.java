/*
 * List adapter that shows ItemDesplegableDrawer entries, each as a row with a title, an icon and
 * an optional count badge. The list is typed ArrayList<?>, but getView casts every element to
 * ItemDesplegableDrawer. A selected entry has its title and icon tinted with the theme's
 * colorPrimary. An entry whose getCantidad() is not null shows a counter whose background is
 * tinted with that same color.
 */
package com.bribera.adaptadores;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bribera.R;
import com.bribera.clases.ItemDesplegableDrawer;

import java.util.ArrayList;

public class AdaptadorListaIzquierda extends BaseAdapter {


    Context contexto;
    private LayoutInflater mInflater = null;
    private ArrayList<?> lista;

    public AdaptadorListaIzquierda(Context contexto, ArrayList<?> lista) {
        super();
        this.lista = lista;
        this.contexto = contexto;
        mInflater = LayoutInflater.from(contexto);

    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows by catching the NullPointerException that size()
        // throws.
        try {
            return lista.size();
        } catch (NullPointerException e) {

        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids never tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call. Because the tint below is only applied to selected
        // entries and never cleared, a fresh view keeps unselected rows at their layout's default
        // colors.
        View item = mInflater.inflate(R.layout.item_lista_izquierda_normal, parent, false);

        final ItemDesplegableDrawer elemento = (ItemDesplegableDrawer) getItem(position);

        final TextView titulo = item.findViewById(R.id.textGroup);
        titulo.setText(elemento.getTitulo());


        // La imagen
        final ImageView imagen = item.findViewById(R.id.imageView1);
        imagen.setImageDrawable(ContextCompat.getDrawable(contexto, elemento.getImagen()));

        TextView counter = item.findViewById(R.id.counter);
        if (elemento.isSeleccionado()) {
            TypedValue typedValue = new TypedValue();
            this.contexto.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            titulo.setTextColor(typedValue.data);
            imagen.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
        }
        // Condición para poner o no el contador
        if (elemento.getCantidad() == null) {
            counter.setVisibility(View.GONE);
        } else {
            counter.setText(elemento.getCantidad());
            TypedValue typedValue = new TypedValue();
            this.contexto.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            Drawable unwrappedDrawable = ContextCompat.getDrawable(contexto, R.drawable.counter_bg);
            // DARKEN keeps, per color channel, the darker of the badge drawable and colorPrimary,
            // so the badge takes on the theme color without turning lighter than its own
            // background.
            unwrappedDrawable.setColorFilter(new PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.DARKEN));
            counter.setBackgroundDrawable(unwrappedDrawable);
        }
        return item;
    }
}
