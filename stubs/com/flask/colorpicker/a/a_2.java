package com.flask.colorpicker.a;

import android.content.DialogInterface;

/**
 * Replacement for the colour picker library (not served by any registry), names as the app calls
 * them: the positive button's listener, handed the chosen colour.
 */
public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
