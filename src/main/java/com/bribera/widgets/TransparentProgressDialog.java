/*
 * A Dialog with a transparent window background and content built in code: a centred vertical
 * column holding an icon at a fixed 150 by 150 pixels above white message text. Taps outside do
 * not close it.
 */
package com.bribera.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Progress dialog without a frame: the given icon above a message.
 */
public class TransparentProgressDialog extends Dialog {

    public TransparentProgressDialog(Context context, int resourceIdOfImage, String mensaje) {
        super(context);
        // Making the window background transparent hides the usual dialog frame, leaving only the
        // icon and text over the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTitle(null);
        // Only taps outside are ignored; the dialog stays cancelable in other ways, such as Back.
        setCanceledOnTouchOutside(false);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        ImageView icono = new ImageView(context);
        icono.setImageResource(resourceIdOfImage);
        // 150 is raw pixels, not dp, so the icon covers less of the screen on denser displays.
        layout.addView(icono, new LinearLayout.LayoutParams(150, 150));

        TextView texto = new TextView(context);
        texto.setText(mensaje);
        texto.setTextColor(Color.WHITE);
        texto.setGravity(Gravity.CENTER);
        layout.addView(texto);

        setContentView(layout);
    }
}
