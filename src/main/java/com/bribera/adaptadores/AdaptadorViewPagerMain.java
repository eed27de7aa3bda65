/*
 * Supplies the main screen's ViewPager with five fragments and their titles. getItem, getPageTitle
 * and getCount must agree on the same index order, so moving a tab means changing both switches
 * together, and adding or removing one also means changing the count.
 */
package com.bribera.adaptadores;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribera.R;
import com.bribera.fragmentos.FragmentoNoticias;
import com.bribera.fragmentos.FragmentoPortada;
import com.bribera.fragmentos.FragmentoRecientes;
import com.bribera.fragmentos.FragmentoTop;
import com.bribera.fragmentos.FragmentoViendo;

/**
 * The five tabs of the main screen, in the order of FragmentoMain's tab list.
 */
public class AdaptadorViewPagerMain extends FragmentPagerAdapter {

    /**
     * Held only to resolve the tab title strings from resources.
     */
    Context c;

    public AdaptadorViewPagerMain(FragmentManager supportFragmentManager, Context c) {
        super(supportFragmentManager);
        this.c = c;
    }

    @Override
    public Fragment getItem(int i) {
        // Each call builds a new fragment; FragmentPagerAdapter calls this only when it has no
        // fragment stored for that position, and keeps that instance afterwards.
        switch (i) {
            case 0:
                return new FragmentoViendo();
            case 1:
                return new FragmentoRecientes();
            case 2:
                return new FragmentoPortada();
            case 3:
                return new FragmentoTop();
            case 4:
                return new FragmentoNoticias();
            default:
                // Indexes outside 0 to 4 get null here and an empty title below; the pager does
                // not ask for them while getCount returns 5.
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return this.c.getResources().getString(R.string.CONTINUAR);
            case 1:
                return this.c.getResources().getString(R.string.RECIENTES);
            case 2:
                return this.c.getResources().getString(R.string.PORTADA);
            case 3:
                return this.c.getResources().getString(R.string.TOP);
            case 4:
                return this.c.getResources().getString(R.string.NOTICIAS);
            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        return 5;
    }
}
