/*
 * Hosts the main screen. On a fresh start it checks that user data exists and places the main
 * content and left menu fragments. After the first layout pass it shows one-off notices and opens
 * any incoming deep link. Screen changes go through cambiarFragmento, which first waits for the
 * drawer to close and then pushes the new fragment on the back stack. Search submissions push a
 * listing fragment, and the busquedaActiva flag lets either closing the search view or pressing
 * back pop that results screen once. Pressing back on the main fragment asks before quitting.
 */
package com.bribera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.bribera.clases.DatosUsuario;
import com.bribera.databinding.ActivityMainBinding;
import com.bribera.descargas.ControladorDescargas;
import com.bribera.fragmentos.DialogMaterialFragment;
import com.bribera.fragmentos.FragmentoListadoAnimes;
import com.bribera.fragmentos.FragmentoMain;
import com.bribera.fragmentos.FragmentoMenuIzquierdo;
import com.bribera.utils.PrefManager;
import com.bribera.widgets.TransparentProgressDialog;

/**
 * Also serves as the query listener for the toolbar search view, which is registered in
 * onCreateOptionsMenu.
 */
public class MainActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    // CONSTANTES DE DEBUG
    public static final boolean ES_DEBUG_ADS = false;
    public static final boolean ES_DEBUG_FREE = false;
    public static final boolean ES_DEBUG_PRO = false;
    public static final boolean ES_DEBUG_CUSTOM_USER = false;


    public static final boolean SHOW_CHANGELOG = false;

    public static final String DEBUG_USER = "";
    public static final String DEBUG_PK = "";
    private ActivityMainBinding binding;
    /**
     * Built lazily by mostrarProgress; onDestroy dismisses it and drops the reference so no dialog
     * outlives the activity.
     */
    private TransparentProgressDialog pd;

    /**
     * Guards onPrimerInicio so that the happy-day toast and the promo popup run at most once per
     * activity instance.
     */
    private boolean appIniciada = false;
    /**
     * True while a results screen pushed by onQueryTextSubmit may still be on the back stack;
     * closing the search view or pressing back clears it.
     */
    private boolean busquedaActiva = false;

    @Override
    protected void onCreate(Bundle extras) {
        super.onCreate(extras);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupNavigationDrawer();
        initChromecast();

        // A null bundle means a fresh start. On recreation the fragment manager restores the
        // existing fragments, and adding them again would place a second main fragment in the
        // frame.
        if (extras == null) {
            cargarVista();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        pd = null;
    }

    private void setupNavigationDrawer() {
        // The toolbar becomes the action bar before the toggle is built, so the toggle can put its
        // drawer icon on it.
        setSupportActionBar(binding.toolbar.toolbar);

        binding.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this,
                binding.drawerLayout,
                binding.toolbar.toolbar,
                R.string.app_name,
                R.string.app_name
        );

        binding.drawerLayout.addDrawerListener(drawerToggle);
        // Matches the toggle icon to whether the drawer is currently open.
        drawerToggle.syncState();
    }

    private void initChromecast() {
        // Inicializar Chromecast
        try {
            // Obtaining the shared cast context initialises the cast framework; any failure is
            // swallowed so the screen still opens without casting.
            CastContext.getSharedInstance(this);
        } catch (Exception ignored) {
        }
    }

    private void cargarVista() {
        DatosUsuario datosUsuario = DatosUsuario.getInstancia();
        // Without the singleton user data nothing can be shown, so a blocking dialog closes the
        // activity instead.
        if (datosUsuario == null) {
            mostrarErrorDatosNulos();
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The main fragment is added without a back stack entry, so popping every pushed screen
        // returns to it.
        fragmentTransaction.add(R.id.content_frame, new FragmentoMain());
        fragmentTransaction.replace(R.id.left_panel, new FragmentoMenuIzquierdo());
        // Allows the commit even if state was already saved, at the cost of losing this
        // transaction on restore.
        fragmentTransaction.commitAllowingStateLoss();

        // Usar post para evitar verificaciones síncronas
        binding.getRoot().post(() -> {
            // Verificar estado de la actividad
            if (isFinishing() || isDestroyed()) {
                // The activity may have finished before the posted task runs, and showing dialogs
                // or starting activities from it then would fail.
                return;
            }

            if (!appIniciada) {
                onPrimerInicio(datosUsuario);
                appIniciada = true;
            }

            // These run in order on every fresh start, and each decides for itself whether to show
            // anything. Several dialogs can therefore stack, with the last one shown on top.
            notificarDispositivoDesactivado(datosUsuario);
            mostrarMensajeImportanteSi(datosUsuario);
            mostrarChangelogSiProcede();
            manejarDeepLink();
        });
    }

    /**
     * On a first launch, shows a long toast when the happy-day flag is set, and shows the promo
     * popup to users who are not pro.
     */
    private void onPrimerInicio(DatosUsuario datosUsuario) {
        if (datosUsuario.isHappyHour()) {
            Toast.makeText(getApplicationContext(), "¡Hoy es el 'Happy Day', límite de episodios aumentado!", Toast.LENGTH_LONG).show();
        }

        if (!datosUsuario.isEsPro()) {
            mostrarPopup();
        }
    }

    private boolean isMenuIzquierdoVisible() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.left_panel);
        return (fragment instanceof FragmentoMenuIzquierdo && fragment.isAdded());
    }

    // Cambia el fragmento y gestiona el estado del menú lateral
    public void cambiarFragmento(final Fragment fragmento) {
        // With the drawer open, the swap waits for the close animation to finish so the two
        // animations do not overlap. The one-shot listener removes itself after it fires once.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // Cierra el drawer y espera a que termine la animación
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            binding.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(@NonNull View drawerView) {
                    // Realiza la transacción del fragmento después de que el drawer se cierre por completo
                    ejecutarTransaccionFragmento(fragmento);
                    binding.drawerLayout.removeDrawerListener(this); // Elimina el listener después de usarlo
                }
            });
        } else {
            // Si el drawer ya está cerrado, realiza la transacción de fragmento directamente
            ejecutarTransaccionFragmento(fragmento);
        }
    }

    /**
     * Every screen change replaces content_frame and is pushed on the back stack, so back or
     * closing a search returns to the previous screen. The last two animations play when the entry
     * is popped.
     */
    private void ejecutarTransaccionFragmento(Fragment fragmento) {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit
                )
                .replace(R.id.content_frame, fragmento)  // Reemplaza el fragmento en el contenedor
                .addToBackStack(null)  // Añade la transacción a la pila de navegación
                .commitAllowingStateLoss();  // Confirma la transacción
    }

    // Método público para abrir el drawer desde el fragmento
    public void abrirDrawer() {
        binding.drawerLayout.openDrawer(GravityCompat.START);
    }

    public void cerrarDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    // Métodos relacionados con el ProgressDialog y errores
    private void mostrarProgress() {
        // The dialog is built once and then reused; setCancelable(false) stops the back key from
        // dismissing it.
        if (pd == null) {
            pd = new TransparentProgressDialog(this, R.drawable.ic_launcher_playstore, "Cargando perfil...");
            pd.setCancelable(false);
        }
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    private void ocultarProgress() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    private void mostrarErrorDatosNulos() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.valores_nulos))
                .setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
                    // Dismissing the dialog also finishes the activity, because it cannot work
                    // without user data.
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    // Métodos relacionados con la desactivación del dispositivo
    private void notificarDispositivoDesactivado(DatosUsuario datosUsuario) {
        // Shown only when isPro is true and the device is not active. The link movement method
        // makes links in the message string tappable.
        if (datosUsuario.isPro() && (!datosUsuario.isDispositivoActivo())) {
            TextView textView = new TextView(MainActivity.this);
            textView.setGravity(Gravity.CENTER);
            textView.setLinksClickable(true);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString text = new SpannableString(getString(R.string.mensajeDesactivado));

            textView.setText(text);

            new AlertDialog.Builder(MainActivity.this)
                    .setCancelable(false)
                    .setTitle(getString(R.string.app_name))
                    .setView(textView)
                    .setPositiveButton(getString(android.R.string.ok), (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    // Métodos relacionados con los mensajes importantes
    private void mostrarMensajeImportanteSi(DatosUsuario datosUsuario) {
        // The message text comes from the user data, and links inside it become tappable. The
        // dialog cannot be cancelled, so only OK closes it.
        if (datosUsuario.isHayMensajeImportante()) {
            TextView textView = new TextView(MainActivity.this);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setLinksClickable(true);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(datosUsuario.getMensajeImportante());

            new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.AppCompatAlertDialogStyleOtro))
                    .setCancelable(false)
                    .setTitle(getString(R.string.app_name))
                    .setView(textView)
                    .setPositiveButton(getString(android.R.string.ok), (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    // Métodos relacionados con el changelog
    private void mostrarChangelogSiProcede() {
        PrefManager prefManager = PrefManager.getInstance(MainActivity.this);

        // The first-run flag is cleared before the dialog opens, so the changelog appears on one
        // launch only, even if opening it throws.
        if (!prefManager.isFirstRun()) {
            return;
        }

        prefManager.setFirstRun(false);
        abrirDialogFragment(new DialogMaterialFragment());
    }

    // Métodos relacionados con los popups
    private void mostrarPopup() {
        // Inflation or display errors are only printed, so a failing promo never stops startup.
        try{
            View popupView = getLayoutInflater().inflate(R.layout.layout_promo,null);
            new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this,R.style.AppCompatAlertDialogStyleOtro))
                    .setTitle(getString(R.string.app_name))
                    .setView(popupView)
                    .setNegativeButton(getString(R.string.cerrar),(dialog,which) -> {
                        dialog.dismiss();
                    })
                    .show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void abrirDialogFragment(DialogFragment dialogFragment) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Eliminar cualquier fragmento previo de tipo DialogFragment
            Fragment prev = fragmentManager.findFragmentByTag("dialog_tag");
            // Any dialog already showing under the shared tag is removed in the same transaction,
            // so two of them do not stack.
            if (prev != null) {
                transaction.remove(prev);
            }

            // Mostrar el DialogFragment
            dialogFragment.show(transaction, "dialog_tag");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Manejo de Deep Link
    private void manejarDeepLink() {
        try{
            Uri uri = getIntent().getData();
            if (uri == null) {
                return;
            }
            String host = uri.getHost().replace("links.example", "jkanime.net");
            StringBuilder url = new StringBuilder(uri.getScheme() + "://" + host + "/");
            for (String segmento : uri.getPathSegments()) {
                url.append(segmento).append("/");
            }
            Intent vistaAnime = new Intent(getApplicationContext(), VistaAnime.class);
            // The rebuilt URL is handed to VistaAnime under the key named by the AnimeUrl string
            // resource.
            vistaAnime.putExtra(getString(R.string.AnimeUrl), url.toString());
            startActivity(vistaAnime);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Configurar Search y Chromecast
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Closing the search view pops the results screen only while busquedaActiva is set, so it
        // never pops a screen twice. Returning false keeps the default close behaviour.
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(() -> {
            if (busquedaActiva) {
                getSupportFragmentManager().popBackStack();
                busquedaActiva = false;
            }
            return false;
        });
        try{
            DatosUsuario datosUsuario = DatosUsuario.getInstancia();
            // The cast button is added only for pro users who enabled the "chromecast" preference,
            // which defaults to off. Errors are printed and the menu still appears.
            if(datosUsuario != null
                    && datosUsuario.isEsPro()
                    && PrefManager.getInstance(MainActivity.this).getPrefs().getBoolean("chromecast",false)){
                CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu,R.id.media_route_menu_item);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // The search item is consumed here; its action view handles the input itself.
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home button behaves exactly like the back key, including the exit
            // prompt.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        String filtro = getString(R.string.regexBusqueda);
        // Every match of the pattern from the regexBusqueda resource is removed before the query
        // is sent; an empty result is still submitted.
        query = query.replaceAll(filtro, "");

        // Paso la busqueda como argumento
        Bundle arguments = new Bundle();
        arguments.putString(getString(R.string.UrlBusqueda), query);
        // The same listing fragment serves searches; the "BUSQUEDA" type marks this instance as a
        // search listing.
        arguments.putString(getString(R.string.TipoBusqueda), "BUSQUEDA");

        // Creo la instancia de busqueda (Mismo fragmento cambiando los argumentos de busqueda)
        Fragment fragmentoListadoAnimes = new FragmentoListadoAnimes();
        fragmentoListadoAnimes.setArguments(arguments);
        cambiarFragmento(fragmentoListadoAnimes);

        // Borrar el foco del buscador y ocultar el teclado
        binding.contentFrame.requestFocus();
        // If the drawer was open, the push only happens after it closes, but the flag is set now
        // so that closing the search view or pressing back will pop it.
        busquedaActiva = true;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard that the search field left open; focus was moved to the content
        // frame just before.
        imm.hideSoftInputFromWindow(binding.contentFrame.getWindowToken(), 0);
        return true;
    }

    @Override
    public void onBackPressed() {
        final DatosUsuario datosUsuario = DatosUsuario.getInstancia();
        // Without session data the app cannot continue, so it closes.
        if (datosUsuario == null) {
            Toast.makeText(this, "Error en la sesión..", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The back stack is popped first; the exit prompt is shown only if the main fragment is
        // what remains in content_frame afterwards. A search screen popped here is no longer one
        // for closing the search view to pop.
        getSupportFragmentManager().popBackStack();
        busquedaActiva = false;

        // popBackStack only enqueues the pop, so this lookup still returns the fragment that was
        // showing when back was pressed. The prompt therefore appears when back is pressed on the
        // main screen itself. Because super is never called, back alone never closes the activity;
        // only the prompt's yes button does.
        Fragment fragmentoActual = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragmentoActual instanceof FragmentoMain) {
            new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.AppCompatAlertDialogStyleOtro))
                    .setMessage(getString(R.string.seguro))
                    .setCancelable(false)
                    .setPositiveButton(getString(android.R.string.yes), (dialog, which) -> {
                        // For pro users, all pending downloads are cancelled before the activity
                        // closes.
                        if (DatosUsuario.getInstancia().isEsPro()) {
                            ControladorDescargas.getInstancia(this).cancelarTodo();
                        }
                        finish();
                    }).setNegativeButton(getString(android.R.string.no), null)
                    .show();
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Returning false leaves typing to the default handling; a search only runs on submit.
        return false;
    }
}
