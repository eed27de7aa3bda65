/*
 * Two-tab pager holding an about page and a web page. The web page gets the URL from
 * R.string.urlFaq under the key from R.string.URL. Page titles come from string resources in the
 * same order, and the page count is fixed at two.
 */
package com.bribera.adaptadores;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bribera.R;
import com.bribera.fragmentos.FragmentoAbout;
import com.bribera.fragmentos.FragmentoWebView;

public class AdaptadorViewPagerFAQ extends FragmentPagerAdapter {


    /**
     * Hold the latest fragments built by getItem; each call replaces them.
     */
    Fragment about, faq;
    Context c;


    public AdaptadorViewPagerFAQ(FragmentManager supportFragmentManager, Context c) {
        super(supportFragmentManager);
        this.c = c;
    }

    /**
     * Calls getItem directly, so it always returns a newly built fragment.
     */
    public Fragment get(int i) {
        return getItem(i);
    }

    @Override
    public Fragment getItem(int i) {
        Bundle b;
        switch (i) {
            case 0:
                about = new FragmentoAbout();
                // The about fragment is created with no arguments.
                return about;
            case 1:
                b = new Bundle();
                b.putString(c.getResources().getString(R.string.URL), c.getResources().getString(R.string.urlFaq));
                faq = new FragmentoWebView();
                faq.setArguments(b);
                return faq;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return this.c.getResources().getString(R.string.info);
            case 1:
                return this.c.getResources().getString(R.string.frecuentes);
            default:
                return "";
        }
    }

    @Override
    public int getCount() {

        // Matches the two cases that getItem and getPageTitle handle; a larger count would reach
        // their null and empty-string defaults.
        return 2;
    }
}
