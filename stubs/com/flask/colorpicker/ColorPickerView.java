/*
 * Unlike the library's drawn colour wheel, this picker is a SeekBar whose reported colours always
 * have full saturation and brightness, so whites, greys and dark shades can't be picked.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.SeekBar;

/**
 * Replacement for the colour picker library (not served by any registry): a hue bar seeded from
 * the initial colour, in as many steps as the density asks. Its thumb shows the chosen colour.
 */
public class ColorPickerView extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /** Wheel types; this replacement shows every type as the same hue bar. */
    public enum WHEEL_TYPE { FLOWER }

    private int selectedColor;
    private final OnColorSelectedListener listener;

    public ColorPickerView(Context context, int initialColor, int density, OnColorSelectedListener listener) {
        super(context);
        this.listener = listener;
        selectedColor = initialColor;
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        setMax(density);
        setProgress(Math.round(hsv[0] / 360f * density));
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, hues));
        setThumbTintList(ColorStateList.valueOf(initialColor));
        setOnSeekBarChangeListener(this);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        selectedColor = Color.HSVToColor(new float[]{progress * 360f / getMax(), 1f, 1f});
        setThumbTintList(ColorStateList.valueOf(selectedColor));
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
