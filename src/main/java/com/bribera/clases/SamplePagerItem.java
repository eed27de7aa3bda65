package com.bribera.clases;

/**
 * A tab of a pager: its title and the indicator and divider colours the tab strip draws.
 */
public class SamplePagerItem {

    private final CharSequence titulo;
    private final int indicatorColor;
    private final int dividerColor;

    /**
     * All three values are fixed at construction. Only the colours have getters.
     */
    public SamplePagerItem(CharSequence titulo, int indicatorColor, int dividerColor) {
        this.titulo = titulo;
        this.indicatorColor = indicatorColor;
        this.dividerColor = dividerColor;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }
}
