/*
 * Feeds an ExpandableListView from a list of ItemDesplegableDrawer groups, each of which supplies
 * its children through getListaHijos(). Group rows show the group's title, its icon and an arrow
 * that depends on whether the group is expanded. Child rows are Genero or Letra objects and are
 * drawn differently by type: Genero gets an indented, left-aligned title plus a count badge, while
 * Letra gets a centered title with no badge. Either kind is tinted with the theme's colorPrimary
 * when selected and with gris_oscuro otherwise. Group and child ids are simply their positions.
 */
package com.bribera.adaptadores;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bribera.R;
import com.bribera.clases.Genero;
import com.bribera.clases.ItemDesplegableDrawer;
import com.bribera.clases.Letra;

import java.util.ArrayList;

public class AdaptadorListaExpansible extends BaseExpandableListAdapter {

    private final Context context;
    ArrayList<ItemDesplegableDrawer> listado;

    public AdaptadorListaExpansible(Context context, ArrayList<ItemDesplegableDrawer> listado) {
        this.context = context;
        this.listado = listado;
    }

    @Override
    public Object getChild(int grupoIndex, int productoIndex) {
        return listado.get(grupoIndex).getListaHijos().get(productoIndex);
    }

    @Override
    public View getChildView(int grupPos, int childPos, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        View ItemHijo = null;
        // Se infla siempre un layout nuevo para el hijo
        final LayoutInflater inflater = LayoutInflater.from(context);
        // convertView is ignored. The Letra branch hides the counter and the Genero branch never
        // makes it visible again, so a reused Letra row could leave a Genero row without its
        // count.
        ItemHijo = inflater.inflate(R.layout.item_lista_expansible, null);

        TextView textChild = ItemHijo.findViewById(R.id.textChild);

        // Con this.getChild obtenemos el hijo (Genero o Letra)
        Object obj = this.getChild(grupPos, childPos);
        // Any child that is not a Genero is cast to Letra, so a child of any other type throws
        // ClassCastException here.
        if (obj instanceof Genero) {
            Genero child = (Genero) this.getChild(grupPos, childPos);
            textChild.setText(child.getTitulo());
            TextView counter = ItemHijo.findViewById(R.id.counter);
            // Concatenation turns the total into a String before it is shown, so a total of 12
            // displays as "12".
            counter.setText("" + child.getTotalAnimes());

            // Agregamos un padding por la izquierda a modo de sangría
            textChild.setPadding(40, 10, 10, 10);
            textChild.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            counter.setTextColor(Color.WHITE);
            // With reference resolution on, typedValue.data ends up holding the theme's final
            // colorPrimary value, which is used for a selected title.
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            counter.setBackground(ContextCompat.getDrawable(context, R.drawable.counter_bg));
            if (child.isSeleccionado()) {
                textChild.setTextColor(typedValue.data);
            } else {
                textChild.setTextColor(context.getResources().getColor(R.color.gris_oscuro));
            }
        } else {
            Letra letra = (Letra) this.getChild(grupPos, childPos);
            textChild.setText(letra.getTitulo());
            textChild.setPadding(10, 10, 10, 10);
            textChild.setGravity(Gravity.CENTER);

            // Letters carry no count, so the badge is removed from the layout rather than left
            // empty.
            ItemHijo.findViewById(R.id.counter).setVisibility(View.GONE);
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            if (letra.isSeleccionado()) {
                textChild.setTextColor(typedValue.data);
            } else {
                textChild.setTextColor(context.getResources().getColor(R.color.gris_oscuro));
            }
        }
        return ItemHijo;
    }

    @Override
    // Cantidad de Hijos que tiene el CONTENIDO
    public int getChildrenCount(int grupoIndex) {
        return listado.get(grupoIndex).getListaHijos().size();
    }

    @Override
    // Retorna el PADRE O GRUPO
    public Object getGroup(int grupoIndex) {
        return listado.get(grupoIndex);
    }

    @Override
    //DEVUELVE LA CANTIDAD QUE TENGO DE PADRES
    public int getGroupCount() {
        return listado.size();
    }

    @Override
    public View getGroupView(int grupoIndex, boolean expandido, View view, ViewGroup viewGroup) {
        ItemDesplegableDrawer elementoPadre = (ItemDesplegableDrawer) getGroup(grupoIndex);
        // Group rows reuse convertView when one is given. This is only correct because title, icon
        // and arrow are all rewritten on every call, so a reused row keeps nothing from its
        // previous group.
        if (view == null) {
            LayoutInflater inf = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inf.inflate(R.layout.item_lista_expansible_padre, null);
        }
        // Título del elemento padre
        ((TextView) view.findViewById(R.id.textGroup)).setText(elementoPadre.getTitulo());

        ImageView icono = view.findViewById(R.id.imageView1);
        // getImagen() is treated as a drawable resource id.
        icono.setImageDrawable(ContextCompat.getDrawable(this.context, elementoPadre.getImagen()));

        // La flechita
        ImageView flecha = view.findViewById(R.id.imageView2);
        // The down arrow when open, the right chevron when closed.
        if (expandido) {
            flecha.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_expand_more_black_24dp));
        } else {
            flecha.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_chevron_right_black_24dp));
        }
        return view;
    }

    @Override
    public long getChildId(int grupPos, int childPos) {
        // A child's id is its index within its group, so children of different groups share ids.
        return childPos;
    }

    @Override
    // Obtenemos el Id del Padre
    public long getGroupId(int grupPos) {
        return grupPos;
    }

    @Override
    public boolean hasStableIds() {
        // Declares the position-based ids from getGroupId and getChildId stable.
        return true;
    }

    @Override
    public boolean isChildSelectable(int grupPos, int childPos) {
        // Both Genero and Letra children accept clicks.
        return true;
    }
}
