/*
 * Supplies the tabs of an anime screen: a sheet, an episode list and a recommendations page. Each
 * tab is a fragment that receives the anime URL under the key held in R.string.AnimeUrl. getCount
 * shows the third tab only when DatosUsuario reports a pro user and PrefManager's stored language
 * is "1"; otherwise the pager has two pages. Titles come from string resources in the same
 * position order as the fragments.
 */
package com.bribera.adaptadores;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribera.R;
import com.bribera.clases.DatosUsuario;
import com.bribera.fragmentos.FragmentoEpisodiosAnime;
import com.bribera.fragmentos.FragmentoFichaAnime;
import com.bribera.fragmentos.FragmentoRecomendacionesAnime;
import com.bribera.utils.PrefManager;

public class AdaptadorViewPagerAnime extends FragmentPagerAdapter {


    String urlAnime;
    /**
     * Hold the most recently created fragment of each kind; every getItem call overwrites the
     * matching field.
     */
    Fragment ficha, episodios, recomendaciones;
    Context c;


    public AdaptadorViewPagerAnime(FragmentManager supportFragmentManager, String urlAnime, Context c) {
        super(supportFragmentManager);
        this.c = c;
        this.urlAnime = urlAnime;
    }

    /**
     * Calls getItem directly, so each call builds a new fragment instead of returning the instance
     * the pager is showing.
     */
    public Fragment get(int i) {
        return getItem(i);
    }

    @Override
    public Fragment getItem(int i) {
        // A new bundle is built on each call and given to whichever fragment that position
        // creates.
        Bundle b = new Bundle();
        b.putString(c.getResources().getString(R.string.AnimeUrl), urlAnime);
        switch (i) {
            case 0:
                ficha = new FragmentoFichaAnime();
                ficha.setArguments(b);
                return ficha;
            case 1:
                episodios = new FragmentoEpisodiosAnime();
                episodios.setArguments(b);
                return episodios;
            case 2:
                recomendaciones = new FragmentoRecomendacionesAnime();
                recomendaciones.setArguments(b);
                return recomendaciones;
            // Positions past 2 return null; getCount keeps the pager at two or three pages.
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return this.c.getResources().getString(R.string.FICHA);
            case 1:
                return this.c.getResources().getString(R.string.EPISODIOS);
            case 2:
                return this.c.getResources().getString(R.string.RECOMENDACIONES);
            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        String idioma = PrefManager.getInstance(c).getIdioma();
        // For example, a pro user with language "1" gets 3 tabs, while a pro user with any other
        // language or any non-pro user gets 2, which hides recommendations.
        if (DatosUsuario.getInstancia().isEsPro() && idioma.equals("1")) return 3;
        return 2;
    }
}
