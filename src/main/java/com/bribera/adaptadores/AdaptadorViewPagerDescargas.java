/*
 * Supplies the downloads pager with its two pages and their tab titles; the ViewPager asks
 * getCount for the page count, then calls getItem and getPageTitle for each index from 0 to 1.
 */
package com.bribera.adaptadores;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribera.R;
import com.bribera.fragmentos.FragmentoArchivosLocales;
import com.bribera.fragmentos.FragmentoColaDescargas;

/**
 * The two pages of the downloads screen: the queue and the local files.
 */
public class AdaptadorViewPagerDescargas extends FragmentPagerAdapter {

    /**
     * Used only to read the tab title strings from resources.
     */
    Context c;

    public AdaptadorViewPagerDescargas(FragmentManager supportFragmentManager, Context c) {
        super(supportFragmentManager);
        this.c = c;
    }

    @Override
    public Fragment getItem(int i) {
        // The null default is not reached through the pager, since FragmentPagerAdapter only asks
        // for positions below getCount.
        switch (i) {
            case 0:
                return new FragmentoColaDescargas();
            case 1:
                return new FragmentoArchivosLocales();
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return this.c.getResources().getString(R.string.COLA);
            case 1:
                return this.c.getResources().getString(R.string.LOCALES);
            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
