package com.flask.colorpicker;

/**
 * Replacement for the colour picker library (not served by any registry): told of each colour the
 * user moves to.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
