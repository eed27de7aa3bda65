package com.bribera.clases;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn in the FontAwesome icon font, so its text is an icon code such as "&#xf040;".
 */
public class FontAwesome extends AppCompatTextView {

    public FontAwesome(Context context) {
        super(context);
        init();
    }

    public FontAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontAwesome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor ends here, so views built from XML or in code both get the icon font.
        // The asset is loaded on each construction.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontawesome-webfont.ttf"));
    }
}
