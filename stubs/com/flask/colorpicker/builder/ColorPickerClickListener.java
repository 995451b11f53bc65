package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Replacement for the colour picker library (not served by any registry): the positive button's
 * listener, handed the chosen colour.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
