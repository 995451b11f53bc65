package com.flask.colorpicker;

/**
 * Replacement for the colour picker library (not served by any registry), names as the app calls
 * them: told of each colour the user moves to.
 */
public interface d {
    void a(int selectedColor);
}
