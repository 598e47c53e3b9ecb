/*
 * Paints a panel filled with a multi-stop linear gradient, with square or partly rounded corners,
 * and can draw a bold title on top of it. Each render measures the title, stores its width in
 * titleSize for callers of getTitleSize, and shortens it with "..." while it would run into the
 * blocked width at the right edge. colorList and fractions go together into LinearGradientPaint,
 * so they must have equal lengths and the fractions must rise from 0 to 1, or painting throws
 * IllegalArgumentException.
 */
package com.oblato.wgreports.util;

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

public class MultiGradientPanel extends Surface {

	public static String fontName = "SansSerif";

	/**
	 * Values for setRoundCorners; any other value, including NONE, paints plain square corners.
	 */
	public static final int NONE = 0, TOP = 1 , BOTTOM = 2, LEFT = 3 , RIGHT = 4 , ALL =5;
	/**
	 * Static, so every instance shares it, and each constructor replaces it with a fresh frame
	 * background.
	 */
	private static Color clearBGColor = new Color(224, 223, 227);

	// Rounded Rectangle Arc Width & Height
	private int arcW = 10;
	private int arcH = 10;

	private String title = null;
	private Color titleColor = Color.white;
	private Font titleFont = null;
	private Dimension titleSize = new Dimension(0,0);
	/**
	 * Width reserved at the right edge; the title may use only the panel width minus this.
	 */
	private Dimension blockedSize = new Dimension(0, 0); //blocked size for title string width check

	// Color to use for the fraction values at the corresponding
	// position
	private Color[] colorList = null;
	
	// Fractions of total position (limited to [0, 1])
	private float[] fractions = null;

	// Gradient direction: top to bottom (true) or diagonal (false)
	private boolean topToBottom = true;

	// Which corners are rounded: NONE, TOP, BOTTOM, LEFT, RIGHT or ALL
	private int roundCorners = 0;

	public MultiGradientPanel() {
		this( null, null, null );
	}
	
	public MultiGradientPanel( String title ) {
		this( title, null, null );
	}

	public MultiGradientPanel(Color[] colorList, float[] fractions) {
		this( null, colorList, fractions );
	}

	public MultiGradientPanel( String title, Color[] colorList, float[] fractions) {
		// Builds a JXFrame only to read its default background colour, so the panel blends with
		// frames.
		clearBGColor = new JXFrame().getBackground();
		setBackground(clearBGColor);
		
		this.title = title;
		
		setColors( colorList );
		setFractions( fractions );

		titleFont = new Font(fontName, Font.BOLD, 18);

		// Defaults to 40 x 32; the title baseline is centred within whatever height the panel
		// gets.
		setPreferredSize( new Dimension(40, 32) );
	}
	
	public void setTitle( String t ) {
		this.title = t;
	}

	public void setTitleColor( Color c ) {
		this.titleColor = c;
	}

	public void setTitleFont( Font f ) {
		this.titleFont = f;
	}
	public void setColors( Color[] cL ) {
		// A null or empty array falls back to three greys ending in black, which matches the three
		// default fractions.
		if( cL==null || cL.length<=0 ) {
			Color color_a = new Color(138, 138, 138);
			Color color_b = new Color(102, 102, 102);
			Color color_c = new Color(0, 0, 0);
			this.colorList = new Color[] { color_a, color_b, color_c };
		} else {
			this.colorList = cL;
		}
	}
	
	
	public void setFractions( float[] f ) {
		if( f==null || f.length<=0 ) {
			// The three default stops only fit three colours; passing, say, four colours with no
			// fractions makes render throw.
			this.fractions = new float[]{0.0f, 0.6f, 1.0f};
		} else {
			this.fractions = f;
		}
	}
	
	public void setArcWidth( int aw ) {
		this.arcW = aw;
	}

	public void setArcHeight( int ah ) {
		this.arcH = ah;
	}

	public void setArc( int aw, int ah ) {
		this.arcW = aw;
		this.arcH = ah;
	}

	public void setRoundCorners( int roundCorners ) {
		this.roundCorners = roundCorners;
	}
	
	public void setGradientType( boolean t2b ) {
		this.topToBottom = t2b;
	}
	
	public Dimension getTitleSize() {
		return titleSize;
	}

	/**
	 * Copies the values into the existing Dimension instead of keeping the caller's object; null
	 * resets it to zero.
	 */
	public void setBlockedSize( Dimension d ) {
		if(d == null) {
			this.blockedSize.setSize(0, 0);
		}else {
			this.blockedSize.setSize(d);
		}
	}

	@Override
	public void render( int w, int h, Graphics2D g2d ) {

		// Indicates that the rendering pipeline should aim to
		// deliver the most accurate rendering at the cost of
		// requiring more processing time
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		// Instantiates a linear gradient context. Vertical or diagonal
		LinearGradientPaint multiGradientPaint = null;
		if (topToBottom) {
			// Runs from y=1 down to 80% of the height, and NO_CYCLE holds the last colour below
			// that; for h=32 the gradient ends at y=25.6.
			multiGradientPaint = new LinearGradientPaint(1.0f, 1.0f, 1.0f, 0.8f * h, fractions, colorList, MultipleGradientPaint.CycleMethod.NO_CYCLE);
		} else {
			// Diagonal runs from the top-left corner to (0.35w, 0.95h), so the colours change
			// mostly downward with a slight slant.
			multiGradientPaint = new LinearGradientPaint(0.0f, 0.0f, 0.35f * w, 0.95f * h, fractions, colorList, MultipleGradientPaint.CycleMethod.NO_CYCLE);
		}
		g2d.setPaint(multiGradientPaint);
		
		// Gradient Panel
		if (roundCorners == ALL) {
			g2d.fillRoundRect(0, 0, w, h, arcW, arcH);
		} else if (roundCorners == TOP) {
			// The square lower half hides the bottom arcs, so only the top corners stay rounded.
			g2d.fillRoundRect(0, 0, w, h, arcW, arcH);
			g2d.fillRect(0, h/2, w, h);
		} else if (roundCorners == BOTTOM) {
			// The square is drawn first and the rounded rectangle over it, so the top corners are
			// squared and the bottom ones stay rounded.
			g2d.fillRect(0, 0, w, h/2);
			g2d.fillRoundRect(0, 0, w, h, arcW, arcH);
		} else if (roundCorners == LEFT) {
			// Squares the right half, leaving only the left corners rounded.
			g2d.fillRect(w/2, 0, w, h);
			g2d.fillRoundRect(0, 0, w, h, arcW, arcH);
		} else if (roundCorners == RIGHT){
			// Squares the left half, leaving only the right corners rounded.
			g2d.fillRect(0, 0, w/2, h);
			g2d.fillRoundRect(0, 0, w, h, arcW, arcH);
		} else {
			g2d.fillRect(0, 0, w, h);
		}

		if( title != null ) {
			
			g2d.setColor(titleColor);
			g2d.setFont(titleFont);

			FontRenderContext frc = g2d.getFontRenderContext();
			Rectangle2D titleBounds = new TextLayout(title, titleFont, frc).getBounds();

			int textHeight = (int)titleBounds.getHeight();
			// Adds the 8-pixel left inset used by drawString to the measured width; the height is
			// the full panel height.
			titleSize.setSize(titleBounds.getWidth()+8, h);

			String titleFormat = truncateTitle(frc, title, titleSize.width, w-blockedSize.width);
			// The baseline sits at textHeight plus half the free space; for h=32 and a text height
			// of 13 it is 13 + 9 = 22.
			g2d.drawString(titleFormat, 8, textHeight+(h-textHeight)/2);
		}
	}

	/**
	 * While width+5 reaches maxTitleWidth and the text has more than 5 characters, it drops the
	 * last 5 and appends "...", then re-measures with the 8-pixel inset and recurses. Each step
	 * shortens the text by only two characters net, because the added dots are cut again on the
	 * next pass. For example "Quarterly" becomes "Quar..." and then "Qu...", where it stops
	 * because the length is 5. It returns the text once it fits or has 5 characters or fewer.
	 */
	private String truncateTitle(FontRenderContext frc, String title, int width, int maxTitleWidth) {
		int length = title.length() - 5;
		if ((width+5) >= maxTitleWidth && length > 0) {
			title = title.substring(0, length) + "...";
			TextLayout titleLayout = new TextLayout(title, titleFont, frc);
			Rectangle2D titleBounds = titleLayout.getBounds();
			int titleWidth = (int)titleBounds.getWidth();
			return truncateTitle(frc, title, titleWidth+8, maxTitleWidth);
		}

		return title;
	}
}
