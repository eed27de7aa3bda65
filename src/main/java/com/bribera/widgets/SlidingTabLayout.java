/*
 * Shows a horizontally scrolling row of text tabs above a ViewPager and draws a coloured bar under
 * the current one. setViewPager fills the inner TabStrip with one TextView per adapter title and
 * subscribes to the pager. The pager's scroll and select callbacks pass the page and fraction to
 * TabStrip.mover, which stores them and redraws, and onPageScrolled also scrolls the row to keep
 * the tab in view. A tap on a tab goes the other way and sets the pager's page.
 */
package com.bribera.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip over a ViewPager: one tab per page title, a tap selects that page, and the indicator
 * under the selected tab follows the pager as it scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Gives the indicator and divider colour of the tab at a position. */
    public interface TabColorizer {
        /**
         * Called with the selected tab's index each time the indicator is drawn.
         */
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip tabStrip;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the strip to the full width when the tabs are narrower, so the
        // weight-1 tabs share that width.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * A null colorizer falls back to a white indicator; invalidate makes the change show on the
     * next draw.
     */
    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.colorizer = colorizer;
        tabStrip.invalidate();
    }

    /** Call after the pager has its adapter. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removes any previous tabs before adding one per page.
        tabStrip.removeAllViews();
        // The adapter must already be set, or getCount throws.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click handler captures its own index.
            final int posicion = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextColor(Color.WHITE);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // 6 dp on each side and 12 dp above and below, converted to pixels by dp.
            tab.setPadding(dp(6), dp(12), dp(6), dp(12));
            tab.setOnClickListener(v -> viewPager.setCurrentItem(posicion));
            // Weight 1 with WRAP_CONTENT widths splits any leftover width equally among the tabs.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left of the current scroll and positionOffset the
                // fraction, from 0 to 1, moved toward the next page.
                tabStrip.mover(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the point under the moving indicator sits 24 dp from the left
                    // edge, e.g. a tab at 300 px, 200 px wide, half way (0.5) at density 2 gives
                    // 300 + 100 - 48 = 352.
                    smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - dp(24), 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Clears the fraction so the bar snaps under the chosen tab even if no scroll
                // callback follows.
                tabStrip.mover(position, 0f);
            }
        });
        // Draws the bar under the pager's current page before any scrolling happens.
        tabStrip.mover(viewPager.getCurrentItem(), 0f);
    }

    private int dp(int valor) {
        // Truncates toward zero, e.g. 3 dp at density 1.5 gives 4 px.
        return (int) (valor * getResources().getDisplayMetrics().density);
    }

    private class TabStrip extends LinearLayout {
        private final Paint pintura = new Paint();
        private TabColorizer colorizer;
        /**
         * The page on the left of the current scroll and the fraction toward the next one; both
         * change only through mover.
         */
        private int seleccionado;
        private float desplazamiento;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this turns it on so the indicator is painted.
            setWillNotDraw(false);
        }

        void mover(int posicion, float offset) {
            seleccionado = posicion;
            desplazamiento = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Null when the index has no tab, e.g. before any tabs exist, and then nothing is
            // drawn.
            View tab = getChildAt(seleccionado);
            if (tab == null) {
                return;
            }
            float izquierda = tab.getLeft();
            float derecha = tab.getRight();
            View siguiente = getChildAt(seleccionado + 1);
            // The bar's edges move linearly from this tab to the next, e.g. left edges 0 and 120
            // at offset 0.25 give a left edge of 30.
            if (desplazamiento > 0f && siguiente != null) {
                izquierda += desplazamiento * (siguiente.getLeft() - izquierda);
                derecha += desplazamiento * (siguiente.getRight() - derecha);
            }
            pintura.setColor(colorizer != null ? colorizer.getIndicatorColor(seleccionado) : Color.WHITE);
            // A bar 3 dp tall along the strip's bottom edge.
            canvas.drawRect(izquierda, getHeight() - dp(3), derecha, getHeight(), pintura);
        }
    }
}
