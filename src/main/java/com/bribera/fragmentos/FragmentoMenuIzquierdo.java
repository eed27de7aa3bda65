/*
 * Builds the left navigation drawer: a flat menu of eight fixed entries, an expandable list of
 * genres (plus letters for one language setting), a profile image and four social icons.
 * cargarVista fills lista (the groups) and listaNormal (the flat entries) each time the view is
 * created. Both click handlers clear every selection flag, mark the chosen item, set new adapters
 * so the marks are drawn, close the drawer through MainActivity and swap in a fragment. The index
 * of the last flat entry chosen is kept in the DatosUsuario singleton as posicionActual, with -1
 * after a genre or letter, so it outlives this fragment.
 */
package com.bribera.fragmentos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bribera.MainActivity;
import com.bribera.PerfilActivity;
import com.bribera.Preferencias;
import com.bribera.R;
import com.bribera.adaptadores.AdaptadorListaExpansible;
import com.bribera.adaptadores.AdaptadorListaIzquierda;
import com.bribera.clases.DatosUsuario;
import com.bribera.clases.Genero;
import com.bribera.clases.ItemDesplegableDrawer;
import com.bribera.clases.Letra;
import com.bribera.clases.Perfil;
import com.bribera.utils.CoilHelper;
import com.bribera.utils.ColorHelper;
import com.bribera.utils.PrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FragmentoMenuIzquierdo extends Fragment {

    private ListView listaIzquierda;
    private ExpandableListView listaExpansible;
    private View rootView;
    /**
     * Groups of the expandable list; every child is a Genero or a Letra, and group 0 is always the
     * genres.
     */
    ArrayList<ItemDesplegableDrawer> lista;
    /**
     * Flat entries whose indexes 0 to 7 match the position branches in DrawerItemClickListener, so
     * their order in cargarVista must not change independently.
     */
    ArrayList<ItemDesplegableDrawer> listaNormal;
    ArrayList<Letra> listaLetras;
    MainActivity actividadPadre;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.layout_fragmento_izquierda, container, false);

        listaIzquierda = rootView.findViewById(R.id.listaIzquierda);

        listaExpansible = rootView.findViewById(R.id.listaExpansible);

        listaIzquierda.setOnItemClickListener(new DrawerItemClickListener());

        CircleImageView imagen = rootView.findViewById(R.id.imageView5);

        Perfil perfil = DatosUsuario.getInstancia().getCurrentProfile();
        // The image is loaded only for a non-empty path; otherwise the layout's own image stays.
        if (perfil != null && perfil.getImagen() != null && !perfil.getImagen().isEmpty()) {
            CoilHelper.load(imagen, perfil.getImagen());
        }

        imagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), PerfilActivity.class);
                startActivity(i);
                // Finishing the host means the profile screen replaces MainActivity instead of
                // stacking above it.
                getActivity().finish();
            }
        });

        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        actividadPadre = (MainActivity) getActivity();

        listaExpansible.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                // groupPosition indexes lista and childPosition that group's children, e.g. group
                // 0, child 2 is the third genre.
                Object pareja = lista.get(groupPosition).getListaHijos().get(childPosition);

                restablecerSeleccion();
                // -1 means no flat entry is current, so a later tap on any flat entry, even the
                // one chosen before, passes the same-position check.
                DatosUsuario.getInstancia().setPosicionActual(-1);
                Fragment fragmento = new FragmentoListadoAnimes();
                Bundle args = new Bundle();

                if (pareja instanceof Genero) {
                    Genero genero = (Genero) pareja;
                    genero.setSeleccionado(true);
                    // The listing fragment receives the child's title as the search value and the
                    // kind under TipoBusqueda, e.g. letter "B" gives "B" and "LETRA".
                    args.putString(getResources().getString(R.string.UrlBusqueda), genero.getTitulo());
                    args.putString(getResources().getString(R.string.TipoBusqueda), "GENERO");
                } else if (pareja instanceof Letra) {
                    Letra letra = (Letra) pareja;
                    letra.setSeleccionado(true);
                    args.putString(getResources().getString(R.string.UrlBusqueda), letra.getTitulo());
                    args.putString(getResources().getString(R.string.TipoBusqueda), "LETRA");
                }

                fragmento.setArguments(args);

                actividadPadre.cerrarDrawer();
                // A fresh adapter over the same lista makes the changed selection flags visible.
                AdaptadorListaExpansible adaptador = new AdaptadorListaExpansible(rootView.getContext(), lista);
                listaExpansible.setAdapter(adaptador);
                actividadPadre.cambiarFragmento(fragmento);
                return true;
            }
        });

        ImageView tele = rootView.findViewById(R.id.telegram);

        ImageView disc = rootView.findViewById(R.id.discord);

        ImageView x = rootView.findViewById(R.id.x);

        ImageView face = rootView.findViewById(R.id.fb);

        // One colour, taken from the theme saved in PrefManager, tints all four social icons.
        int color = ColorHelper.getMainColor(rootView.getContext(), PrefManager.getInstance(rootView.getContext()).getTema());
        tele.setColorFilter(color);
        disc.setColorFilter(color);
        x.setColorFilter(color);
        face.setColorFilter(color);

        tele.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.example/sample_channel"));
            startActivity(i);
        });

        disc.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://discord.example/sample_invite"));
            startActivity(i);
        });

        x.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://x.example/sample_account"));
            startActivity(i);
        });

        face.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.example/sample_page"));
            startActivity(i);
        });

        // Any exception while building the lists finishes the host activity; the view is still
        // returned.
        try {
            cargarVista();
        } catch (Exception e) {
            getActivity().finish();
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Must run after cargarVista has filled lista and listaNormal. Children that are not Genero
     * are cast to Letra, so any other child type throws ClassCastException.
     */
    private void restablecerSeleccion() {
        for (ItemDesplegableDrawer g : lista) {
            for (Object l : g.getListaHijos()) {
                if (l instanceof Genero) {
                    ((Genero) l).setSeleccionado(false);
                } else {
                    ((Letra) l).setSeleccionado(false);
                }
            }
        }
        for (ItemDesplegableDrawer d : listaNormal) {
            d.setSeleccionado(false);
        }
    }

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {

        // Método que da funcionalidad al elegir una opcion en el drawer izquierdo.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Marking happens before the same-position check, so the drawer redraws with the
            // tapped entry highlighted even when nothing else changes.
            restablecerSeleccion();
            listaNormal.get(position).setSeleccionado(true);

            AdaptadorListaExpansible adaptador = new AdaptadorListaExpansible(rootView.getContext(), lista);
            listaExpansible.setAdapter(adaptador);
            listaIzquierda.setAdapter(new AdaptadorListaIzquierda(rootView.getContext(), listaNormal));
            actividadPadre.cerrarDrawer();

            Fragment fragmento;
            Bundle args;

            boolean esPro = DatosUsuario.getInstancia().isEsPro();

            int posicionActual = DatosUsuario.getInstancia().getPosicionActual();

            // Tapping the entry already shown only closes the drawer, e.g. on Favoritos (1)
            // tapping Favoritos again returns here without a new fragment.
            if (posicionActual == position)
                return;

            // Stored before the branches so the next tap compares against this position.
            DatosUsuario.getInstancia().setPosicionActual(position);

            if (position == 0) {
                actividadPadre.cambiarFragmento(new FragmentoMain());

            } else if (position == 1) {
                fragmento = new FragmentoMisListas();
                args = new Bundle();
                // FragmentoMisListas reads the Tipo argument; FAVORITOS selects the favourites
                // list, any other value the anime list.
                args.putString(getResources().getString(R.string.Tipo), getResources().getString(R.string.FAVORITOS));
                fragmento.setArguments(args);
                actividadPadre.cambiarFragmento(fragmento);
            } else if (position == 2) {
                // Entries 2 and 4 open only when isEsPro is true; otherwise a long toast is shown
                // and the fragment stays.
                if (esPro) {
                    fragmento = new FragmentoMisListas();
                    args = new Bundle();
                    args.putString(getResources().getString(R.string.Tipo), getResources().getString(R.string.LISTAS));
                    fragmento.setArguments(args);
                    actividadPadre.cambiarFragmento(fragmento);
                } else {
                    Toast.makeText(rootView.getContext(), getResources().getString(R.string.soloPro), Toast.LENGTH_LONG).show();
                }
            } else if (position == 3) {
                actividadPadre.cambiarFragmento(new FragmentoBusquedaAvanzada());

            } else if (position == 4) {
                if (esPro) {
                    actividadPadre.cambiarFragmento(new FragmentoDescargas());
                } else {
                    Toast.makeText(rootView.getContext(), getResources().getString(R.string.soloPro), Toast.LENGTH_LONG).show();
                }
            } else if (position == 5) {
                actividadPadre.cambiarFragmento(new FragmentoFaq());
            } else if (position == 6) {
                actividadPadre.cambiarFragmento(new FragmentoMiCuenta());
            } else if (position == 7) {
                // Preferencias opens as a separate activity, so the highlight and posicionActual
                // go back to the previous entry; e.g. from FAQ (5) a tap here clears 7, marks 5
                // and stores 5 again.
                listaNormal.get(position).setSeleccionado(false);
                // posicionActual es -1 cuando lo último elegido fue un género o una letra
                if (posicionActual >= 0) {
                    listaNormal.get(posicionActual).setSeleccionado(true);
                }
                DatosUsuario.getInstancia().setPosicionActual(posicionActual);
                getActivity().startActivity(new Intent(getActivity(), Preferencias.class));
            }
        }
    }

    private void cargarVista() {
        // Both lists are rebuilt from scratch, so selection flags come only from posicionActual
        // below.
        lista = new ArrayList<ItemDesplegableDrawer>();
        listaNormal = new ArrayList<ItemDesplegableDrawer>();
        lista.add(new ItemDesplegableDrawer(DatosUsuario.getInstancia().getListaGeneros(), getResources().getString(R.string.generos), R.drawable.ic_sort_black_48dp));
        listaLetras = new ArrayList<Letra>();
        listaLetras.add(new Letra(getResources().getString(R.string.ceroNueve)));
        // Adds one Letra for each char from the first char of the A string to the first char of
        // the Z string, skipping the first char of the nn string; the ceroNueve entry always comes
        // first.
        for (char c = getResources().getString(R.string.A).charAt(0); c <= getResources().getString(R.string.Z).charAt(0); c++) {
            if (c == getResources().getString(R.string.nn).charAt(0))
                continue;
            listaLetras.add(new Letra("" + c));
        }

        // The letters group is added only when the language preference equals "1", so lista has
        // one or two groups.
        if (PrefManager.getInstance(rootView.getContext()).getIdioma().equals("1")) {
            lista.add(new ItemDesplegableDrawer(listaLetras, getResources().getString(R.string.letras), R.drawable.ic_text_format_black_48dp));
        }
        listaNormal.add(new ItemDesplegableDrawer(null, getResources().getString(R.string.inicio), R.drawable.ic_home_black_48dp, true));
        ItemDesplegableDrawer fav = new ItemDesplegableDrawer(null, getResources().getString(R.string.favoritos), R.drawable.ic_favorite_black_48dp);
        // Counts are taken from DatosUsuario sizes once, when the view is built.
        fav.setCantidad("" + DatosUsuario.getInstancia().getListaFavoritos().size());
        listaNormal.add(fav);

        // This local shadows the lista field, which is why the expandable adapter below uses
        // this.lista.
        ItemDesplegableDrawer lista = new ItemDesplegableDrawer(null, getResources().getString(R.string.mi_lista), R.drawable.ic_reorder_black_48dp);
        lista.setCantidad("" + DatosUsuario.getInstancia().getListaAnime().size());
        listaNormal.add(lista);
        listaNormal.add(new ItemDesplegableDrawer(null, getResources().getString(R.string.avanzada), R.drawable.icono_busqueda));
        listaNormal.add(new ItemDesplegableDrawer(null, getResources().getString(R.string.descargas), R.drawable.ic_get_app_black_48dp));
        listaNormal.add(new ItemDesplegableDrawer(null, getResources().getString(R.string.faq), R.drawable.ic_help_black_48dp));
        listaNormal.add(new ItemDesplegableDrawer(null, getResources().getString(R.string.mi_cuenta), R.drawable.ic_account_circle_black_48dp));
        listaNormal.add(new ItemDesplegableDrawer(null, getResources().getString(R.string.preferencias), R.drawable.ic_settings_black_48dp));

        listaIzquierda.setAdapter(new AdaptadorListaIzquierda(rootView.getContext(), listaNormal));
        AdaptadorListaExpansible adaptador = new AdaptadorListaExpansible(rootView.getContext(), this.lista);
        listaExpansible.setAdapter(adaptador);
        // All flags are cleared, then only the stored flat position, if not -1, is marked again.
        restablecerSeleccion();
        // posicionActual es -1 cuando lo último elegido fue un género o una letra
        if (DatosUsuario.getInstancia().getPosicionActual() >= 0)
            listaNormal.get(DatosUsuario.getInstancia().getPosicionActual()).setSeleccionado(true);
    }
}
