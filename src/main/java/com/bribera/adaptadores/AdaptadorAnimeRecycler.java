/*
 * Generic RecyclerView adapter that shows a list of items in the item_anime_listview row and
 * leaves how each item fills a row to a caller-supplied ItemBinder. onCreateViewHolder inflates a
 * row, and ViewHolder looks up its two images and two texts once. onBindViewHolder then passes
 * that holder, the item at the position and the position itself to the binder. The list is kept as
 * passed, not copied.
 */
package com.bribera.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribera.R;

import java.util.List;

public class AdaptadorAnimeRecycler<T> extends RecyclerView.Adapter<AdaptadorAnimeRecycler.ViewHolder> {

    private final List<T> lista;
    private final LayoutInflater inflater;


    /**
     * Does all the per-row filling; the adapter itself sets no text, image or listener on a row.
     */
    final private ItemBinder<T> binder;

    public AdaptadorAnimeRecycler(Context context, List<T> lista, ItemBinder<T> binder) {
        this.lista = lista;
        this.inflater = LayoutInflater.from(context);
        this.binder = binder;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vista = inflater.inflate(R.layout.item_anime_listview, parent, false);
        return new ViewHolder(vista);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        binder.bind(holder, lista.get(position), position);
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    /**
     * Uses the same lookup as binding, so a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public T getItem(int pos) {
        return lista.get(pos);
    }


    /**
     * Caches the row's views when the row is created, so binders reach them without calling
     * findViewById on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imagen;
        public final TextView titulo;
        public final TextView subtitulo;
        public final ImageView opciones;

        public ViewHolder(@NonNull View vista) {
            super(vista);
            imagen = vista.findViewById(R.id.imageView1);
            titulo = vista.findViewById(R.id.textView1);
            subtitulo = vista.findViewById(R.id.textView2);
            opciones = vista.findViewById(R.id.imageView2);
        }
    }

    public interface ItemBinder<T> {
        void bind(ViewHolder holder, T item, int position);
    }

    public interface OnItemClickListener<T> {
        void onClick(T item, int position);
    }

}
