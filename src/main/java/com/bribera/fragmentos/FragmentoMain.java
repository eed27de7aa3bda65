/*
 * Main screen that hosts a tabbed ViewPager and an activation-code panel for non-pro users.
 * onCreateView sends the user to the splash screen when no DatosUsuario instance exists, otherwise
 * builds the tabs and either hides the payment panel or wires a button that opens a code-entry
 * dialog. Submitting the dialog runs an ActivationService on the IO executor with the stored email
 * and pro key. Activity results with RESULT_OK are forwarded to the first FragmentoRecientes child
 * fragment.
 */
package com.bribera.fragmentos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bribera.R;
import com.bribera.SplashScreenActivity;
import com.bribera.adaptadores.AdaptadorViewPagerMain;
import com.bribera.clases.ActivationService;
import com.bribera.clases.AppExecutors;
import com.bribera.clases.DatosUsuario;
import com.bribera.clases.SamplePagerItem;
import com.bribera.utils.PrefManager;
import com.bribera.widgets.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentoMain extends Fragment {

    /**
     * Used only by the tab colorizer to supply per-tab colors; the pager adapter is built
     * separately from a context.
     */
    private List<SamplePagerItem> mTabs;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragmento_viewpager_main, container, false);

        // Without user data the splash activity is started and the host finished; returning early
        // keeps isEsPro() below from being called on null.
        if (DatosUsuario.getInstancia() == null) {
            startActivity(new Intent(getActivity(), SplashScreenActivity.class));
            getActivity().finish();
            return rootView;
        }


        cargarContenido();

        LinearLayout paypal = rootView.findViewById(R.id.paypal_layout);
        // Pro users see no payment panel; everyone else gets the code button wired.
        if (DatosUsuario.getInstancia().isEsPro()) {
            paypal.setVisibility(View.GONE);
        } else {
            Button button = rootView.findViewById(R.id.button_tengo_codigo);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
                    // Inflated with a null parent because the dialog supplies its own container
                    // through setView.
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                    builder.setView(dialogView);

                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    EditText editTextCode = dialogView.findViewById(R.id.editTextCode);
                    Button buttonSubmit = dialogView.findViewById(R.id.buttonSubmit);

                    buttonSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The code is trimmed but not checked, so an empty string is still
                            // submitted.
                            String activationCode = editTextCode.getText().toString().trim();

                            Context c = rootView.getContext();
                            String email = PrefManager.getInstance(c).getEmail();
                            String proKey = PrefManager.getInstance(c).getProKey();
                            // The service runs off the main thread; the dialog is dismissed right
                            // after queuing, without waiting for the result.
                            AppExecutors.runOnIo(() -> new ActivationService(c, activationCode, email, proKey).execute());


                            alertDialog.dismiss();
                        }
                    });

                }
            });

        }


        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Five tab entries are built, each with -1 as both indicator and divider color, which the
     * colorizer below returns as is.
     */
    private void cargarContenido() {
        mTabs = new ArrayList<>();
        mTabs.add(new SamplePagerItem(
                getResources().getString(R.string.CONTINUAR),  // Title
                -1,
                -1));
        mTabs.add(new SamplePagerItem(
                getResources().getString(R.string.RECIENTES),  // Title
                -1,
                -1));
        mTabs.add(new SamplePagerItem(
                getResources().getString(R.string.PORTADA),
                -1,
                -1));
        mTabs.add(new SamplePagerItem(
                getResources().getString(R.string.TOP),
                -1,
                -1));
        mTabs.add(new SamplePagerItem(
                getResources().getString(R.string.NOTICIAS),
                -1,
                -1));

        // Create an adapter with the information about the tabs to be displayed
        ViewPager mViewPager = rootView.findViewById(R.id.pager);
        mViewPager.setAdapter(new AdaptadorViewPagerMain(getChildFragmentManager(), rootView.getContext()));
        // Keeps two pages on each side of the current one alive instead of recreating them on
        // swipe.
        mViewPager.setOffscreenPageLimit(2);
        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
        // it's PagerAdapter set.
        SlidingTabLayout mSlidingTabLayout = rootView.findViewById(R.id.sliding_tabs);
        // Must come after setAdapter, because the tab strip reads its pages from the pager's
        // adapter.
        mSlidingTabLayout.setViewPager(mViewPager);

        // Set a TabColorizer to customize the indicator and divider colors. Here we just retrieve
        // the tab at the position, and return it's set color
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                // Indexes mTabs directly, so only positions 0 to 4 are valid; a higher page
                // position would throw.
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {

                return mTabs.get(position).getDividerColor();
            }

        });

    }

    /**
     * The body is empty, so this fragment writes nothing to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes are ignored; for RESULT_OK the child fragments are scanned and the
        // first FragmentoRecientes gets the same request code, result code and data.
        if (Activity.RESULT_OK == resultCode) {
            Fragment f = null;
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof FragmentoRecientes) {
                    f = fragment;
                    break;
                }
            }

            // If no FragmentoRecientes child is present the result is dropped.
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
