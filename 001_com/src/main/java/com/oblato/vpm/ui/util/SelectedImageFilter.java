/*
 * Lightens images by averaging each pixel's red, green and blue with a fixed color, grey 0xAAAAAA
 * unless another is given, while keeping alpha.
 */
package com.oblato.vpm.ui.util;

import java.awt.image.RGBImageFilter;

public class SelectedImageFilter extends RGBImageFilter
{
   private int my_rgb = 0xAAAAAA;

   public SelectedImageFilter( )
   {
       canFilterIndexColorModel = true;
   }

   public SelectedImageFilter( int rgb )
   {
       this();
       my_rgb = rgb;
   }

   public int filterRGB(int x, int y, int rgb)
   {
       // average each color channel with the filter color, keep alpha
       int points = (((rgb & 0xff0000) >> 16) + ((my_rgb & 0xff0000) >> 16))/2<<16 |
                      (((rgb & 0xff00)     >> 8) + ((my_rgb & 0xff00)     >> 8))/2<<8 |
                      (((rgb & 0xff)) + (my_rgb & 0xff))/2;

       // Pure red 0xFF0000 becomes 0xD45555: red is (255+170)/2 = 212, and green and blue are each
       // (0+170)/2 = 85.
       return( rgb&0xff000000 | points );
   }
}
