package com.flask.colorpicker.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.d;

/**
 * Replacement for the colour picker library (not served by any registry), names as the app calls
 * them: builds the colour dialog; OK hands the chosen colour to the positive listener.
 */
public class b {

    private final Context context;
    private final AlertDialog.Builder builder;
    private int initialColor;
    private int density = 12;
    private d listener;
    private ColorPickerView pickerView;

    private b(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(String title) {
        builder.setTitle(title);
        return this;
    }

    public b a(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    /** Every wheel type is shown as the same hue bar. */
    public b a(ColorPickerView.a_2 wheelType) {
        return this;
    }

    public b b(int density) {
        this.density = density;
        return this;
    }

    /** The extra slider is not offered: the hue bar gives opaque colours only. */
    public b a(boolean showSlider) {
        return this;
    }

    public b a(d listener) {
        this.listener = listener;
        return this;
    }

    public b a(String text, final a_2 positive) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = pickerView.getSelectedColor();
                positive.a(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener negative) {
        builder.setNegativeButton(text, negative);
        return this;
    }

    public AlertDialog d() {
        pickerView = new ColorPickerView(context, initialColor, density, listener);
        builder.setView(pickerView);
        return builder.create();
    }
}
