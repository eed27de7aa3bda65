/*
 * Shows FAQ content as swipeable pages under a sliding tab strip. cargarContenido builds the tab
 * descriptors whose colours the colorizer reads, then wires the pager adapter to the strip.
 */
package com.bribera.fragmentos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bribera.R;
import com.bribera.adaptadores.AdaptadorViewPagerFAQ;
import com.bribera.clases.SamplePagerItem;
import com.bribera.widgets.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentoFaq extends Fragment {
    private View rootView;
    private List<SamplePagerItem> mTabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmento_viewpager, container, false);
        cargarContenido();
        return rootView;
    }

    private void cargarContenido() {
        // The colorizer indexes this list by page position, so it holds one entry per tab: two
        // here.
        mTabs = new ArrayList<>();
        mTabs.add(new SamplePagerItem(getResources().getString(R.string.info), -1, -1));
        mTabs.add(new SamplePagerItem(getResources().getString(R.string.frecuentes), -1, -1));

        ViewPager mViewPager = rootView.findViewById(R.id.pager);

        AdaptadorViewPagerFAQ adapter = new AdaptadorViewPagerFAQ(getChildFragmentManager(), rootView.getContext());

        mViewPager.setAdapter(adapter);

        // An offscreen limit equal to the page count keeps every page alive, so switching tabs
        // does not rebuild them.
        mViewPager.setOffscreenPageLimit(adapter.getCount());

        SlidingTabLayout mSlidingTabLayout = rootView.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);

        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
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

    /**
     * Writes nothing into the bundle, so this fragment keeps no state of its own across
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

}
