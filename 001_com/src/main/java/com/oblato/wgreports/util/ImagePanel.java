/*
 * Draws a panel from up to two images, each run through an image filter on every paint, with an
 * optional rounded clip. The constructors copy each ImageIcon into an RGB BufferedImage and select
 * the threshold filter. render sets the clip for the chosen corner style and calls renderImage
 * once or twice. renderImage stretches the second image over the whole area, or paints a vertical
 * gradient when that image is absent, then draws the first image at its own size three pixels from
 * the left. Colours, fractions, arc sizes and corner style are plain fields that are read again on
 * each render.
 */
package com.oblato.wgreports.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ByteLookupTable;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.awt.image.LookupOp;
import java.awt.image.RescaleOp;

import java2d.Surface;

import javax.swing.ImageIcon;

import org.jdesktop.swingx.JXFrame;

public class ImagePanel extends Surface {

	/**
	 * Bounds for the threshold filter: channel values below low become 0 and values above high
	 * become 255.
	 */
	private static int low = 10;
	private static int high = 250;
	
    /**
     * Corner styles for setRoundCorners; render treats NONE and any value not listed here alike,
     * drawing with no clip of its own.
     */
    public static final int NONE = 0;
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    public static final int ALL = 5;
    
    private int arcW = 10;
    private int arcH = 10;
    private int roundCorners = 0;
    /**
     * Index 0 holds the copy of bg_img and index 1 the copy of icon; either is null when its icon
     * was null.
     */
    private BufferedImage[] images = new BufferedImage[2];
    /**
     * Filter run on both images in renderImage; every constructor path sets it through
     * setBufferImageOp before any render.
     */
    private BufferedImageOp biop;
    
    private Color[] colorList = null;
    private float[] fractions = null;
    
    /**
     * With no second image, renderImage paints the gradient from these colours; null or empty
     * arrays fall back to the defaults.
     */
    public ImagePanel(ImageIcon bg_img, Color[] colorList, float[] fractions) {
       this(bg_img,null); 
       this.setColors(colorList);
       this.setFractions(fractions);
    }
    
    public ImagePanel(ImageIcon bg_img, ImageIcon icon) {
    	
    	setBackground(new JXFrame().getBackground());
        setBufferImageOp("Threshold");
        setColors(null);
        setFractions(null);

        // Preferred size comes from the last image copied: the icon's size wins over bg_img's, and
        // with neither the preferred size is 0 by 0.
        int imageWidth = 0;
        int imageHeight = 0;

        if(bg_img != null) {
            Image img = bg_img.getImage();
            imageWidth = img.getWidth(this);
            imageHeight = img.getHeight(this);

            images[0] = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
            // A fresh TYPE_INT_RGB image starts black and has no alpha, so transparent parts of
            // the source come out black.
            images[0].createGraphics().drawImage(img, 0, 0, null);
        } else {
        	images[0] = null;
        }
        
        if(icon != null) {
            Image img = icon.getImage();
            imageWidth = img.getWidth(this);
            imageHeight = img.getHeight(this);

            images[1] = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
            images[1].createGraphics().drawImage(img, 0, 0, null);
        } else {
        	images[1] = null;
        }

        setPreferredSize(new Dimension(imageWidth, imageHeight));        
    }

    /**
     * Null or empty input restores the three-stop grey-to-black default; the gradient needs as
     * many colours as fractions, so a custom list should go with a matching setFractions call.
     */
    public void setColors(Color[] colorList) {
        if (colorList != null && colorList.length > 0)
            this.colorList = colorList;
        else 
            this.colorList = new Color[] { new Color(138,138,138), new Color(102,102,102), new Color(0,0,0)}; 
    }
    
    /**
     * The default stops 0, 0.6 and 1 match the three default colours; LinearGradientPaint rejects
     * fractions that are not strictly increasing or whose count differs from the colour count.
     */
    public void setFractions(float[] fractions) {
        if (fractions != null && fractions.length > 0)
            this.fractions = fractions;
        else 
            this.fractions = new float[] { 0.0f, 0.6f, 1.0f}; 
    }
    
    public void setRoundCorners(int corner) {
    	roundCorners = corner;
    }
    
    public void setArcWidth(int width) {
    	arcW = width;
    }
    
    public void setArcHeight(int height) {
    	arcH = height;
    }
    
    /**
     * Width and height are the diameters of the corner arcs handed to RoundRectangle2D.
     */
    public void setArc(int width, int height) {
    	arcW = width;
    	arcH = height;
    }
    
    /**
     * Each clip step first resets the clip to the full w by h rectangle with setClip, which
     * discards any clip the graphics already had, and then intersects it with clipShape.
     */
    public void render(int w, int h, Graphics2D g2d) {
        
    	g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        
        GeneralPath clipShape = new GeneralPath();
        
        
        final GeneralPath tempShape = new GeneralPath();
        tempShape.append(new Rectangle2D.Double(0, 0, w, h), false);

        if(roundCorners == ALL) {
            clipShape.append(new RoundRectangle2D.Double(0, 0, w, h, this.arcW, this.arcH), false);
            g2d.setClip(tempShape);
	        g2d.clip(clipShape);
	        renderImage(w,h,g2d);
        } else if(roundCorners == TOP) {
            clipShape.append(new RoundRectangle2D.Double(0, 0, w, h, this.arcW, this.arcH), false);
        	g2d.setClip(tempShape);
	        g2d.clip(clipShape);
	        renderImage(w,h,g2d);

            // Appending a rectangle widens clipShape to the rounded rectangle plus the lower half,
            // so the second pass repaints the bottom corners square while the top stays rounded;
            // for w=100, h=40 the added rectangle spans y 20 to 60 and the full-size clip cuts it
            // to 20 to 40.
            clipShape.append(new Rectangle2D.Double(0, h/2, w, h), false);
        	g2d.setClip(tempShape);
	        g2d.clip(clipShape);
	        renderImage(w,h,g2d);
        } else if(roundCorners == BOTTOM) {
            clipShape.append(new RoundRectangle2D.Double(0, 0, w, h, this.arcW, this.arcH), false);
        	g2d.setClip(tempShape);
	        g2d.clip(clipShape);
	        renderImage(w,h,g2d);
	        
            // Same two-pass scheme with the upper half added, so only the bottom corners stay
            // rounded.
            clipShape.append(new Rectangle2D.Double(0, 0, w, h/2), false);
        	g2d.setClip(tempShape);
	        g2d.clip(clipShape);
	        renderImage(w,h,g2d);
        } else if(roundCorners == LEFT) {
            clipShape.append(new RoundRectangle2D.Double(0, 0, w, h, this.arcW, this.arcH), false);
        	g2d.setClip(tempShape);
	        g2d.clip(clipShape);
	        renderImage(w,h,g2d);
	        
            // Adds the right half, leaving only the left corners rounded.
            clipShape.append(new Rectangle2D.Double(w/2, 0, w, h), false);
        	g2d.setClip(tempShape);
	        g2d.clip(clipShape);
	        renderImage(w,h,g2d);
        } else if(roundCorners == RIGHT) {
            clipShape.append(new RoundRectangle2D.Double(0, 0, w, h, this.arcW, this.arcH), false);
        	g2d.setClip(tempShape);
	        g2d.clip(clipShape);
	        renderImage(w,h,g2d);
	        
            // Adds the left half, leaving only the right corners rounded.
            clipShape.append(new Rectangle2D.Double(0, 0, w/2, h), false);
        	g2d.setClip(tempShape);
	        g2d.clip(clipShape);
	        renderImage(w,h,g2d);
        } else {
            // No corner style: draws with the caller's clip left unchanged.
            renderImage(w,h,g2d);        
        }
    }

    private void renderBackground(int w, int h, Graphics2D g2d) {
        // Vertical gradient from y=1 to y=0.8*h; with NO_CYCLE everything below the end point
        // takes the last colour, so for h=100 the default colours reach black at y=80 and stay
        // black to the bottom.
        g2d.setPaint(new LinearGradientPaint(1,1,1,0.8f * h, fractions, colorList, MultipleGradientPaint.CycleMethod.NO_CYCLE));
        g2d.fillRect(0,0,w,h);
    }

    private void renderImage(int w, int h, Graphics2D g2d) {
        // A new target the size of the source is allocated on each paint, and the filtered copy is
        // stretched to fill w by h.
        if(images[1] != null) {
        	BufferedImage bi = new BufferedImage(images[1].getWidth(), images[1].getHeight(), BufferedImage.TYPE_INT_RGB);
            biop.filter(images[1], bi);        	
        	g2d.drawImage(bi, 0,0,w,h,null);
        } else {
        	renderBackground(w,h,g2d);
        }
        // The first image keeps its own size and is drawn 3 pixels in from the left, on top of the
        // second image or the gradient.
        if(images[0] != null) {
            int iconWidth = images[0].getWidth();
            int iconHeight = images[0].getHeight();
        	BufferedImage bi = new BufferedImage(iconWidth, iconHeight, BufferedImage.TYPE_INT_RGB);
        	biop.filter(images[0], bi);
        	g2d.drawImage(bi, 3,0,iconWidth, iconHeight, null);   
        }
    }
    
    /**
     * Picks the filter by name; an unknown name leaves biop unchanged. The constructor passes only
     * "Threshold".
     */
    private void setBufferImageOp(String s) {
        if (s.equals("Threshold"))  thresholdOp(low,high);
        else if (s.equals("RescaleOp"))  rescaleOp();
        else if (s.equals("Invert"))  invertOp();
        else if (s.equals("Yellow Invert"))  yellowInvertOp();
        else if (s.equals("Blur"))  blurOp();
        else if (s.equals("Sharpen"))  sharpenOp();
        else if (s.equals("Edge"))    edgeOp();
    }

    /**
     * One 256-entry table is shared by every band; with low 10 and high 250, 5 maps to 0, 100
     * stays 100 and 251 maps to 255.
     */
    private void thresholdOp(int lowValue, int highValue) {
        byte data[]  = new byte[256];
        for (int i = 0; i < 256; i++)
            if (i > highValue)  data[i] = (byte)255;
            else if (i < lowValue)  data[i] = (byte)0;
            else  data[i] = (byte)i;

        biop = new LookupOp(new ByteLookupTable(0, data), null);
    }

    private void rescaleOp() {
        // Scale 1 and offset 0 leave every sample unchanged.
        biop = new RescaleOp(1.0f, 0.0f, null);
    }

    private void invertOp() {
        byte data[]  = new byte[256];
        byte data0[] = new byte[256];
        for (int i = 0; i < 256; i++){
            // 256 - i is narrowed to a byte, so 1 maps to 255 and 200 to 56; only data goes into
            // the table, so every band is inverted.
            data[i] = (byte)(256 - i);
            data0[i] = (byte)i;
        }
        biop = new LookupOp(new ByteLookupTable(0, data), null);
    }

    private void yellowInvertOp() {
        byte data[]  = new byte[256];
        byte data0[] = new byte[256];
        for (int i = 0; i < 256; i++){
            data[i] = (byte)(256 - i);
            data0[i] = (byte)i;
        }
        // One table per band of the RGB image: red and green are inverted, while blue keeps its
        // values through the identity table data0.
        biop = new LookupOp(new ByteLookupTable(0, new byte[][] { data, data, data0 }), null);
    }

    private void blurOp() {
        // The eight neighbours weigh 0.1 and the centre 0.2, so the kernel sums to 1.0 and overall
        // brightness is kept.
        float f = 0.1f;
        float ninth = f;

        float blur[] = { ninth, ninth, ninth,
                        ninth, ninth * 2,   ninth,
                        ninth, ninth, ninth };

        // ConvolveOp's default EDGE_ZERO_FILL sets the one-pixel border of the result to zero, as
        // it does for the other kernels.
        biop = new ConvolveOp(new Kernel(3, 3, blur));
    }

    private void sharpenOp() {

        // The centre 9 minus eight neighbours of 1 sums to 1, so flat areas keep their value while
        // local differences are amplified.
        float sharpen[] = { -1.0f, -1.0f, -1.0f,
                       -1.0f, 9.0f,   -1.0f,
                       -1.0f, -1.0f, -1.0f };

        biop = new ConvolveOp( new Kernel(3, 3, sharpen));
    }

    private void edgeOp() {
        // The centre 5 minus four direct neighbours sums to 1; diagonal neighbours are ignored.
        float edge[]  = { 0.0f, -1.0f, 0.0f,
                        -1.0f, 5.0f,  -1.0f,
                        0.0f, -1.0f, 0.0f };

        biop = new ConvolveOp(new Kernel(3, 3, edge));
    }

}
