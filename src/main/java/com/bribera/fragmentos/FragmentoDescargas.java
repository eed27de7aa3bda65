/*
 * Holds a two-tab ViewPager for the download screens, with tabs titled from the COLA and LOCALES
 * string resources. The pages come from AdaptadorViewPagerDescargas on the child fragment manager,
 * and SlidingTabLayout draws the tabs, asking mTabs for each tab's indicator and divider colours
 * by position.
 */
package com.bribera.fragmentos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bribera.R;
import com.bribera.adaptadores.AdaptadorViewPagerDescargas;
import com.bribera.clases.SamplePagerItem;
import com.bribera.widgets.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentoDescargas extends Fragment
{
	private View rootView;
	/**
	 * Indexed by tab position in the colorizer, so it needs an entry for every page the adapter
	 * reports.
	 */
	private List<SamplePagerItem> mTabs;
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	 {
		 rootView = inflater.inflate(R.layout.fragmento_viewpager, container, false);
		 
		 cargarContenido();
		 
		 return rootView;
	 }

	private void cargarContenido()
	{
	
		mTabs = new ArrayList<SamplePagerItem>();
		mTabs.add(new SamplePagerItem(getResources().getString(R.string.COLA),
				-1, -1));
		mTabs.add(new SamplePagerItem(getResources().getString(R.string.LOCALES),
				-1, -1));

		
        final ViewPager viewPager = rootView.findViewById(R.id.pager);
        // The child fragment manager makes the page fragments children of this fragment.
        AdaptadorViewPagerDescargas descargas =new AdaptadorViewPagerDescargas(getChildFragmentManager(), rootView.getContext());
        viewPager.setAdapter(descargas);
        // Setting the offscreen limit to the page count keeps every page alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(descargas.getCount());
        final SlidingTabLayout slidingTabLayout = rootView.findViewById(R.id.sliding_tabs);
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() { 
            @Override
            public int getIndicatorColor(int position) {
                // Reads the colour from mTabs, so a position at or past its size throws.
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor();
            }
        });

	}

	/**
	 * Empty body with no super call, so nothing is written to the saved state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {}
}
