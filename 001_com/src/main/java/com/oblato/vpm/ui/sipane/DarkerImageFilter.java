package com.oblato.vpm.ui.sipane;

import java.awt.image.RGBImageFilter;

/**
 * A filter for producing a darker image.
 * @see ImageIcon, ImageFilter
 */
class DarkerImageFilter extends RGBImageFilter {
    // the amount subtracted from each color channel.
    int reduction = 35;

    public DarkerImageFilter() {
        // Lets RGBImageFilter filter the colour table of an indexed image once instead of every
        // pixel. This is valid because filterRGB ignores x and y.
        canFilterIndexColorModel = true;
    }

    /**
     * Darkens one pixel, keeping its alpha.
     *
     * @param x
     * @param y
     * @param rgb
     *
     * @return the darkened pixel
     */
    public int filterRGB(int x, int y, int rgb) {
        // Example with reduction 35: 0x80FF4010 gives r 255-35=220, g 64-35=29 and b 16-35 clamped
        // to 0, which makes 0x80DC1D00 with alpha unchanged.
        int r = (rgb & 0x00FF0000) >> 16;
        int g = (rgb & 0x0000FF00) >> 8;
        int b = rgb & 0x000000FF;
        r = r - reduction;

        if (r < 0) {
            r = 0;
        }

        g = g - reduction;

        if (g < 0) {
            g = 0;
        }

        b = b - reduction;

        if (b < 0) {
            b = 0;
        }

        return ((rgb & 0xFF000000) | (r << 16) | (g << 8) | b);
    }
}
