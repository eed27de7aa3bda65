/*
 * Shows one anime's detail screen, found by the URL passed in the intent, as swipeable tabs under
 * a toolbar menu. onCreate picks one of three paths. With no user data, a blocking dialog closes
 * the screen. Pro users fetch the anime right away. Other users may first pass through AdActivity,
 * and its result decides whether to fetch or show the ad again. AnimeViewModel fetches the data
 * and handles favourite and list changes; its LiveData drives the progress dialog, the toasts, the
 * tab build and menu refreshes. The menu reads favourite and list state from DatosUsuario every
 * time it is rebuilt.
 */
package com.bribera;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.bribera.adaptadores.AdaptadorViewPagerAnime;
import com.bribera.clases.Anime;
import com.bribera.clases.Capitulo;
import com.bribera.clases.DatosUsuario;
import com.bribera.clases.SamplePagerItem;
import com.bribera.data.server.AnimeServerFactory;
import com.bribera.descargas.ControladorDescargas;
import com.bribera.descargas.ItemDescarga;
import com.bribera.ui.viewmodel.AnimeViewModel;
import com.bribera.utils.LoggerHelper;
import com.bribera.utils.PrefManager;
import com.bribera.widgets.SlidingTabLayout;
import com.bribera.widgets.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class VistaAnime extends BaseActivity {

    /**
     * Key of the anime, read from the intent extra named by R.string.AnimeUrl; it stays null if
     * the extras are missing.
     */
    String url;
    private TransparentProgressDialog pd;
    private AnimeViewModel viewModel;

    /**
     * Tab descriptors, read by position by the tab colorizer in cargarVista.
     */
    private List<SamplePagerItem> mTabs;
    private ActivityResultLauncher<Intent> adLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vista_anime);
        try {
            // A missing extras bundle throws here; it is logged and the screen goes on with a null
            // url.
            url = getIntent().getExtras().getString(getResources().getString(R.string.AnimeUrl));
        } catch (Exception e) {
            LoggerHelper.e(this.getClass(), e.getMessage(), e);

        }

        // Find the toolbar view inside the activity layout
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            LoggerHelper.e(this.getClass(), e.getMessage(), e);
        }
        getSupportActionBar().setHomeButtonEnabled(true);

        viewModel = new ViewModelProvider(this).get(AnimeViewModel.class);
        initObservers();

        // An OK result loads the anime. A cancelled ad launches AdActivity again, without the
        // numeroADS extra, so the fetch waits until an ad ends with OK. Any other result code does
        // nothing.
        adLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    viewModel.fetchAnime(url, VistaAnime.this);
                } else if (result.getResultCode() == RESULT_CANCELED) {
                    Intent intent = new Intent(this, AdActivity.class);
                    adLauncher.launch(intent);
                }
            }
        );

        // With no user data, the dialog cannot be cancelled and its OK button closes the activity.
        // Nothing is fetched.
        if(DatosUsuario.getInstancia() == null){
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setCancelable(false);
            alertDialog.setTitle(getResources().getString(R.string.app_name));
            String msg = getResources().getString(R.string.mensaje_error);
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            final SpannableString s =
                    new SpannableString(msg);

            textView.setLinksClickable(true);
            textView.setText(s);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            alertDialog.setView(textView);

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,getResources().getString(android.R.string.ok), (dialog,which)-> finish());

            alertDialog.show();
        }else {

            try {
                // The DMCA notice is only informative: dismissing it keeps the screen open, and
                // loading below goes on either way. An exception here is logged and loading still
                // goes on.
                if (DatosUsuario.getInstancia().isDenunciada(url)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle(getResources().getString(R.string.app_name));

                    String msg = getResources().getString(R.string.mensajeDMCA);

                    TextView textView = new TextView(this);
                    textView.setGravity(Gravity.CENTER);
                    final SpannableString s =
                            new SpannableString(msg);


                    textView.setLinksClickable(true);
                    textView.setText(s);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    alertDialog.setView(textView);

                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), (dialog,which)-> dialog.dismiss());

                    alertDialog.show();

                }
            } catch (Exception e) {
                LoggerHelper.e(this.getClass(), e.getMessage(), e);
            }

            // Pro users skip the ad step.
            if (DatosUsuario.getInstancia() != null && DatosUsuario.getInstancia().isEsPro()) {
                viewModel.fetchAnime(url, this);
            } else {
                load();
            }

        }
    }

    private void initObservers() {
        viewModel.getAnimeData().observe(this, animeData -> {
            if (animeData != null) {
                // Partial data is ignored; the tabs are built only once the view model marks the
                // anime complete.
                if (animeData.isCompleto()) {
                    cargarVista();
                }
            }
        });
        viewModel.getLoading().observe(this, isLoading -> {
            if (isLoading) {
                // One progress dialog is made on first use and reused, and it is only shown when
                // not already showing, so repeated true values do not stack dialogs.
                if (pd == null) {
                    pd = new TransparentProgressDialog(this, R.drawable.ic_launcher_playstore, getResources().getString(R.string.obteniendoInformacion));
                    pd.setCancelable(false);
                }
                if (!pd.isShowing()) {
                    pd.show();
                }
            } else {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });

        viewModel.getSnackbarMessage().observe(this, message -> {
            if (message != null) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                // Messages follow favourite and list changes, so the menu is rebuilt to re-read
                // the new state into its icon and title.
                invalidateOptionsMenu();
            }
        });
        viewModel.getError().observe(this, error -> {
            if (error != null) {
                Toast.makeText(this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void load() {
        // Reached only from the branch where DatosUsuario exists. The ad count is passed as a
        // String, for example 3 becomes "3".
        if (DatosUsuario.getInstancia().isHayADSFicha()) {
            Intent intent = new Intent(this, AdActivity.class);
            intent.putExtra("numeroADS", "" + DatosUsuario.getInstancia().getNumeroADSFicha());
            adLauncher.launch(intent);

        } else {
            loadAnimeInfo();
        }
    }

    void loadAnimeInfo() {
        viewModel.fetchAnime(url, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    private void cargarVista() {

        // Two tabs always; a third only for pro users whose language preference is "1".
        mTabs = new ArrayList<>();
        mTabs.add(new SamplePagerItem(getResources().getString(R.string.FICHA), -1, -1));
        mTabs.add(new SamplePagerItem(getResources().getString(R.string.EPISODIOS), -1, -1));
        String idioma = PrefManager.getInstance(getApplicationContext()).getIdioma();
        if (DatosUsuario.getInstancia().isEsPro() && idioma.equals("1")) {
            mTabs.add(new SamplePagerItem(getResources().getString(R.string.RECOMENDACIONES), -1, -1));
        }
        // The anime comes from the server's lookup by url, and its title becomes the activity
        // title.
        Anime anime = AnimeServerFactory.getServer().findAnime(url);
        ViewPager pager = findViewById(R.id.pager);
        AdaptadorViewPagerAnime adapter = new AdaptadorViewPagerAnime(getSupportFragmentManager(), url, getApplicationContext());
        pager.setAdapter(adapter);
        // Setting the offscreen limit to the page count keeps every page alive, so swiping does
        // not rebuild them.
        pager.setOffscreenPageLimit(adapter.getCount());
        setTitle(anime.getTitulo());
        // Non-pro users get a notice for pro-only anime, but the tabs are still shown.
        if (DatosUsuario.getInstancia() != null && !DatosUsuario.getInstancia().isEsPro() && anime.isSoloPRO()) {
            Toast.makeText(getApplicationContext(), "Este anime solo está disponible para usuarios PRO", Toast.LENGTH_LONG).show();
        }

        SlidingTabLayout mSlidingTabLayout = findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(pager);

        // Set a TabColorizer to customize the indicator and divider colors. Here we just retrieve
        // the tab at the position, and return it's set color
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            // position indexes mTabs, so colouring relies on the pager's pages matching this list.
            @Override
            public int getIndicatorColor(int position) {
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor();
            }

        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.informacion_anime, menu);
        MenuItem itemFavoritos = menu.findItem(R.id.add_favoritos);

        // The cast button is set up only when the chromecast preference is on.
        if (PrefManager.getInstance(getApplicationContext()).getPrefs().getBoolean("chromecast", false)) {
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
        }

        // Without user data (onCreate shows its error dialog) the items stay as inflated.
        if (!DatosUsuario.isInstanciado()) return true;

        // Filled heart when the anime is already a favourite, outline otherwise;
        // invalidateOptionsMenu re-runs this after a change.
        if (DatosUsuario.getInstancia().isFavorito(url)) {
            itemFavoritos.setIcon(R.drawable.ic_favorite_white_48dp);
        } else {
            itemFavoritos.setIcon(R.drawable.ic_favorite_outline_white_48dp);
        }

        MenuItem itemLista = menu.findItem(R.id.add_lista);
        if (DatosUsuario.getInstancia().isLista(url)) {
            itemLista.setTitle(getResources().getString(R.string.removeFromLista));
        } else {
            itemLista.setTitle(getResources().getString(R.string.addToLista));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // There is no return here, so the checks below still run, and the method ends in the super
        // call.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }

        if (item.getItemId() == R.id.compartir) {
            Anime mAnime = AnimeServerFactory.getServer().findAnime(url);

            if (mAnime != null) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // This local url shadows the field. The given host prefix is swapped for the share
                // host, and URLs without that prefix are shared unchanged.
                String url = mAnime.getUrl().replace("http://jkanime.net/", "http://share-site.example/");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Anime: " + mAnime.getTitulo() + ". Ver Online: " + url);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        }

        if (item.getItemId() == R.id.add_favoritos) {
            // The action string is chosen from the current state, so the same item toggles. The
            // resulting message then refreshes the menu.
            if (DatosUsuario.getInstancia().isFavorito(url)) {
                viewModel.addRemoveAnime(url, "removeFavorito", this);
            } else {
                viewModel.addRemoveAnime(url, "addFavorito", this);
            }

        }
        if (item.getItemId() == R.id.add_lista) {
            if (DatosUsuario.getInstancia().isLista(url)) {
                viewModel.addRemoveAnime(url, "removeLista", this);
            } else {
                viewModel.addRemoveAnime(url, "addLista", this);
            }

        }
        if (item.getItemId() == R.id.descargaSerie) {
            // Queuing a whole series is pro-only; other users get a toast.
            if (DatosUsuario.getInstancia().isEsPro()) {
                Anime mAnime = AnimeServerFactory.getServer().findAnime(url);
                // Every chapter is queued in list order, once the anime has loaded. Each chapter's
                // title is overwritten with the anime title before it is queued.
                if (mAnime != null) {
                    for (Capitulo mCapitulo : mAnime.getListaCapitulos()) {
                        // Setting the title here changes the chapter objects the anime holds, not
                        // copies.
                        mCapitulo.setTitulo(mAnime.getTitulo());
                        ItemDescarga mItem = new ItemDescarga();
                        mItem.setEstado(ControladorDescargas.ESTADO_COLA);
                        mItem.setCapitulo(mCapitulo);
                        ControladorDescargas.getInstancia(this).addDescarga(mItem);
                        System.out.println("Episodio " + mCapitulo.getNumero() + " añadido a las descargas.");
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.soloPro), Toast.LENGTH_LONG).show();
            }

        }
        // Every item ends here, so the return value comes from the superclass for handled items as
        // well.
        return super.onOptionsItemSelected(item);
    }

}
