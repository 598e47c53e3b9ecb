package com.oblato.logviewer.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import java2d.Surface;

import org.jdesktop.swingx.JXFrame;

/**
 * A class that generates and paints a gradient background with multiple colors.
 */
public class MultiGradientPanel extends Surface {

	/** Initial state for this class: paint no rounded corners */
	public static final int NONE 	= 0;
	
	/** Paint rounded corners at the top only */
	public static final int TOP 	= 1;

	/** Paint rounded corners at the bottom only */
	public static final int BOTTOM 	= 2;

	/** Paint rounded corners at the left side only */
	public static final int LEFT 	= 3;

	/** Paint rounded corners at the right side only */
	public static final int RIGHT 	= 4;

	/** Paint all corners rounded */
	public static final int ALL 	= 5;
	
	private static Color clearBGColor = new Color(224,223,227);

	private int arcW = 10;
	private int arcH = 10;
	private String title = null;
	private Color titleColor = Color.white;
	private Font titleFont;
	private Dimension titleSize = new Dimension(0,0);
	private Dimension blockedSize = new Dimension(0,0);
	private Color [] colorList = null;
	private float [] fractions = null;
	private boolean topToBottom = true;
	private int roundCorners = NONE;
	
	/**
	 * Constructor.
	 */
	public MultiGradientPanel ()
	{
		this (null, null, null);
	}
	
	/**
	 * Constructor.
	 * @param title the title
	 */
	public MultiGradientPanel (String title) {
		this (title, null, null);
	}
	
	/**
	 * Constructor.
	 * @param colorList the list of colors for the background gradient
	 * @param fractions the fractions values for those colors (0..1)
	 */
	public MultiGradientPanel (Color [] colorList, float [] fractions) {
		this (null, colorList, fractions);
	}

	/**
	 * Constructor.
	 * @param title the title
	 * @param colorList the list of colors for the background gradient
	 * @param fractions the fractions values for those colors (0..1)
	 */
	public MultiGradientPanel (
			String title,
			Color [] colorList, 
			float [] fractions) {
		super ();
		JXFrame frame = new JXFrame();
		// Each construction overwrites the shared static clearBGColor with the background of a new
		// JXFrame, so every instance ends up with that frame background.
		clearBGColor = frame.getBackground();
		setBackground (clearBGColor);

		this.title = title;
		// LinearGradientPaint needs as many fractions as colors, strictly increasing within 0..1,
		// or it throws IllegalArgumentException. The defaults pair three colors with three
		// fractions, so replacing only one array can break the pairing.
		this.setColors (colorList);
		this.setFractions (fractions);
		titleFont = new Font ("Segoe UI", Font.BOLD, 18);
	}

	/**
	 * Set the title.
	 * @param title the title
	 */
	public void setTitle (String title) {
		this.title = title;
	}

	/**
	 * Set the title color.
	 * @param color the color
	 */
	public void setTitleColor (Color color) {
		this.titleColor = color;
	}

	/**
	 * Set the title font.
	 * @param font the font
	 */
	public void setTitleFont (Font font) {
		this.titleFont = font;
	}

	/**
	 * Set the background colors.
	 * @param colorList the background colors
	 */
	public void setColors (Color [] colorList)
	{
		// A null or empty array falls back to three shades running from gray to black.
		if (colorList != null && colorList.length > 0) {
			this.colorList = colorList;
		} else {
			Color [] cL = { 
					new Color (138,138,138), 
					new Color (102,102,102), 
					new Color (0,0,0) 
			};
			this.colorList = cL;
		}
	}

	/**
	 * Set the fractions for the colors.
	 * @param fractions the fractions (values between 0..1 for each color in this panel, e.g. {0,0.6,1})
	 */
	public void setFractions (float [] fractions) {
		if (fractions != null && fractions.length > 0) {
			this.fractions = fractions;
		} else {
			// This default matches the three default colors: gray at 0, dark gray at 0.6, black at
			// 1.
			float [] f = { 0, 0.6f, 1 };
			this.fractions = f;
		}
	}
	
	/**
	 * Set the arc x diameter (for rounded corners).
	 * @param arc the argument
	 */
	public void setArcWidth (int arc) {
		this.arcW = arc;
	}

	/**
	 * Set the arc y diameter (for rounded corners).
	 * @param arc the argument
	 */
	public void setArcHeight (int arc) {
		this.arcH = arc;
	}

	/**
	 * Set the arc diameter (for rounded corners).
	 * @param arcw the argument for the x-diameter
	 * @param arch the argument for the y-diameter
	 */
	public void setArc (int arcw, int arch) {
		this.arcW = arcw;
		this.arcH = arch;
	}

	/**
	 * Set which corners of the gradient panel are painted rounded.
	 * @param round one of NONE, TOP, BOTTOM, LEFT, RIGHT or ALL.
	 */
	public void setRoundCorners (int round) {
		this.roundCorners = round;
	}


	/**
	 * (Re)define the background gradient either from top to bottom
	 * or diagonally from the top left corner.
	 * @param topToBottomFlg true or false.
	 */
	public void setGradientType (boolean topToBottomFlg) {
		this.topToBottom = topToBottomFlg;
	}

	
	/**
	 * Get the size from the title
	 */
	public Dimension getTitleSize () {
		return titleSize;
	}


	/**
	 * Set to block you a certain width in this panel
	 * where you could paint your own stuff here.
	 * @param blockedSize the blocking dimension.
	 */
	public void setBlockedSize (Dimension blockedSize) {
		// Null resets the block to 0x0. Values are copied into this panel's own Dimension, so
		// later changes to the caller's object have no effect.
		if (blockedSize == null) {
			this.blockedSize.setSize (0,0);
		} else {
			this.blockedSize.setSize (blockedSize);
		}
	}

	/**
	 * Render this panel using a Java2D object.
	 * @param width the width
	 * @param height the height
	 * @param g2 the object
	 */
	public void render (int width, int height, Graphics2D g2) {
		
		g2.setRenderingHint (RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		LinearGradientPaint paint = null;
		if (topToBottom) {
			// Vertical gradient from y=1 down to 80% of the height. With NO_CYCLE the last color
			// fills everything below, e.g. with height 50 the fill is solid black from y=40.
			paint = new LinearGradientPaint (
					1, 1, 
					1, 0.8f*height, 
					fractions, colorList, 
					MultipleGradientPaint.CycleMethod.NO_CYCLE);
		} else {
			// Diagonal gradient from the top left corner to 35% of the width and 95% of the
			// height.
			paint = new LinearGradientPaint (
					0, 0, 
					0.35f*width, 0.95f*height, 
					fractions, colorList, 
					MultipleGradientPaint.CycleMethod.NO_CYCLE);
		}
		g2.setPaint (paint);

		if (this.roundCorners == ALL) {
			g2.fillRoundRect (0, 0, width, height, arcW, arcH);
		} else if (this.roundCorners == TOP) {
			g2.fillRoundRect (0, 0, width, height, arcW, arcH);
			// The plain rectangle covers the lower half and squares the bottom corners, so only
			// the top corners stay rounded.
			g2.fillRect (0, height/2, width, height);
		} else if (this.roundCorners == BOTTOM) {
			// Squares the top corners. Both fills use the same paint, so their order does not
			// change the result.
			g2.fillRect (0, 0, width, height/2);
			g2.fillRoundRect (0, 0, width, height, arcW, arcH);
		} else if (this.roundCorners == LEFT) {
			// Squares the right corners, so only the left corners stay rounded.
			g2.fillRect (width/2, 0, width, height);
			g2.fillRoundRect (0, 0, width, height, arcW, arcH);	
		} else if (this.roundCorners == RIGHT) {
			// Squares the left corners, so only the right corners stay rounded.
			g2.fillRect (0, 0, width/2, height);
			g2.fillRoundRect (0, 0, width, height, arcW, arcH);	
		} else {
			g2.fillRect (0, 0, width, height);
		}
		
		if (this.title != null) {
			g2.setColor (this.titleColor);
			g2.setFont (titleFont);
			
			FontRenderContext frc = g2.getFontRenderContext();
			
			TextLayout tl = new TextLayout (title, titleFont, frc);
			Rectangle2D bounds = tl.getBounds();
			double sw = bounds.getWidth();
			int ty = (int)bounds.getHeight();

			// Width is the text width plus the 8 px left inset, and height is the full panel
			// height. This is only updated while a title is painted, so it stays 0x0 until then.
			titleSize.setSize (sw + 8.0, height);

			// The room for the title is the panel width minus the blocked width.
			String cutTitle = truncateTitle (frc,title,(int)titleSize.width,width-(int)blockedSize.width);

			// Centers the text vertically. For example, height 40 and text height 14 give a
			// baseline at 14 + 13 = 27.
			g2.drawString (cutTitle, 8, (ty + (int)((height-ty)/2)));
		}

		
	}

	/**
	 * Recursively cut the title string until its length
	 * will fit in the given pixel size.
	 * @param frc the FontRenderContext
	 * @param titleStr the title string
	 * @param cutOffsetXStr the size of the (cut) string
	 * @param barSize the maximal size at which the string will fit
	 * @return  the cut string 
	 */
	private String truncateTitle (
			FontRenderContext frc,
			String titleStr, 
			int cutOffsetXStr,
			int barSize) {
		
		// Each pass keeps all but the last five characters and appends "...". For example,
		// "abcdefghij" becomes "abcde...", then "abc...", then "a...".
		int leftChars = 5;
		int newLenTitleStr = titleStr.length()-leftChars;
		// Cuts while the width plus a 5 px margin reaches the bar. A string of five characters or
		// fewer is returned unchanged even if it is too wide.
		if ((cutOffsetXStr+leftChars)>=barSize && newLenTitleStr > 0) {
			String newTitleStr = titleStr.substring (0,newLenTitleStr) + "...";
			TextLayout restl = new TextLayout (newTitleStr, titleFont, frc);
			int newOffsetXStr = (int)restl.getBounds().getWidth() + 8; 
			newTitleStr = truncateTitle (
					frc,
					newTitleStr,
					newOffsetXStr,
					barSize);
			return newTitleStr;
		} 
		return titleStr;
	}

}
