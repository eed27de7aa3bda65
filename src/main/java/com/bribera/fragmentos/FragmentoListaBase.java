/*
 * Base for pull-to-refresh lists. A subclass supplies cargarDatos, which loads data and passes it
 * to mostrarLista, and bindItem, which fills each row of AdaptadorAnimeRecycler. onCreateView
 * installs an empty adapter so the list exists before any data arrives. onViewCreated starts the
 * first load, and each pull-to-refresh calls cargarDatos again.
 */
package com.bribera.fragmentos;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bribera.R;
import com.bribera.adaptadores.AdaptadorAnimeRecycler;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentoListaBase<T> extends Fragment {
    protected View rootView;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected AdaptadorAnimeRecycler<T> mAdapter;

    protected abstract void cargarDatos();

    protected abstract void bindItem(AdaptadorAnimeRecycler.ViewHolder holder, T item, int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmento_refrescable, container, false);
        swipeRefreshLayout = rootView.findViewById(R.id.container);

        // The refresh spinner takes its single colour from the theme's colorPrimary.
        int[] colores = new int[1];
        TypedValue typedValue = new TypedValue();

        Context context = rootView.getContext();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colores[0] = typedValue.data;
        swipeRefreshLayout.setColorSchemeColors(colores);

        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(crearLayoutManager());
        // This empty adapter is not stored, so mAdapter stays null until the first mostrarLista.
        mRecyclerView.setAdapter(new AdaptadorAnimeRecycler<>(requireContext(), new ArrayList<>(), this::bindItem));

        swipeRefreshLayout.setOnRefreshListener(this::cargarDatos);

        // Pull-to-refresh only while the list is scrolled to the top
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Refresh is enabled when the list is empty or its first visible child is not
                // scrolled above the top. For example, a top of 0 enables it and a top of -40
                // disables it. The check runs only when the scroll state changes.
                boolean enabled = recyclerView.getChildCount() == 0 || recyclerView.getChildAt(0).getTop() >= 0;
                swipeRefreshLayout.setEnabled(enabled);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        cargarDatos();
    }

    private RecyclerView.LayoutManager crearLayoutManager() {
        return getResources().getBoolean(R.bool.isTablet)
                ? new GridLayoutManager(requireContext(), 2)
                : new LinearLayoutManager(requireContext());
    }

    /**
     * Replaces the adapter with a new one over the given list and stops the spinner. The work is
     * posted to the view's UI thread.
     */
    protected void mostrarLista(final List<T> lista) {
        View view = getView();
        // After the view is destroyed there is nothing to update, so the data is dropped.
        if (view == null) {
            return;
        }

        view.post(() -> {
            // Checked again inside the posted task because the fragment may detach between posting
            // and running.
            if (!isAdded()) {
                return;
            }

            swipeRefreshLayout.setRefreshing(false);
            mAdapter = new AdaptadorAnimeRecycler<>(view.getContext(), lista, this::bindItem);
            mRecyclerView.setAdapter(mAdapter);
        });
    }
}
