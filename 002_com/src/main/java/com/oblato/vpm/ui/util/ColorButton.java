/*
 * Provides a button that, when pressed, opens a popup menu holding a caption and a six-column grid
 * of color swatch toggle buttons. Choosing a swatch stores its color, hides the popup and notifies
 * each registered listener with the new color. All swatches share one ButtonGroup, so at most one
 * shows as selected, and setSelectedColor moves that highlight without notifying listeners. The
 * caption text starts from a built-in default and is replaced by a localized string when the
 * resource bundle supplies one.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * Display a button with a color drop down showing several colors to choose from
 */
public class ColorButton extends JButton {
	static Logger logger = Logger.getLogger(com.oblato.vpm.ui.util.ColorButton.class);
	static final String resourceFile = "com.oblato.vpm.ui.util.Resource";
	static ResourceBundle res = null;

	static {
		// resourceDefaults runs first so selectColorStr keeps its default if loading the bundle or
		// the localization throws; any failure is only logged, so the class still loads.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	public interface ColorChangedListener {
		public void colorChanged(Color newColor);
	}

	private Color selectedColor = Color.BLACK;
	private JPopupMenu popup;
	private Vector<ColorChangedListener> listeners = new Vector<ColorChangedListener>();

	public ColorButton(String label) {
		this(label, Color.BLACK);
	}

	/**
	 * Swatches are built before the popup because createPopup adds every entry of colorButtons;
	 * the final setSelectedColor call highlights the swatch matching the given color.
	 */
	public ColorButton(String label, Color selectedColor) {
		super(label);
		this.selectedColor = selectedColor;
		createButtons();
		createPopup();

		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The offset 0,0 opens the popup over the button's top-left corner.
				popup.show(ColorButton.this, 0, 0);
			}
		});

		setSelectedColor (selectedColor);
	}

	/**
	 * Swatches are matched with Color.equals, so only a color equal to an entry of COLORS
	 * highlights one; any other color leaves the previous highlight as it was.
	 */
	public void setSelectedColor(Color newColor) {
		selectedColor = newColor;

		//set the selected button based on this color
		for(JToggleButton button : colorButtons) {
			if (((ColorToggleButton) button).color.equals(newColor)) {
				button.setSelected(true);
				break;
			}
		}
	}

	public Color getSelectedColor() {
		return selectedColor;
	}

	public void addColorChangedListener(ColorChangedListener listener) {
		synchronized(listeners) {
			listeners.add(listener);
		}
	}

	/**
	 * The listeners lock is held while each listener runs, so calls to addColorChangedListener
	 * from other threads wait until notification ends.
	 */
	public void fireColorChanged() {
		synchronized(listeners) {
			for(ColorChangedListener listener : listeners) {
				listener.colorChanged(selectedColor);
			}
		}
	}

	/**
	 * The icon is a 14 by 14 image filled with the swatch color, and the preferred size adds 6
	 * pixels each way, giving 20 by 20.
	 */
	private class ColorToggleButton extends JToggleButton {
		private final int WIDTH = 14;
		private final int HEIGHT = 14;
		private final int INSET = 6;
		private Color color;

		public ColorToggleButton(Color color) {
			super();

			this.color = color;

			BufferedImage img = new BufferedImage(	WIDTH, HEIGHT,	BufferedImage.TYPE_3BYTE_BGR);

		    Graphics2D g = img.createGraphics();

		    g.setPaint(color);

		    g.fill(
		        new Rectangle2D.Double(0d,0d,WIDTH,HEIGHT));

		    setIcon(new ImageIcon(img));
		    setPreferredSize(new Dimension(WIDTH + 6, HEIGHT +6) );

			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// This assigns the outer button's field directly rather than calling
					// setSelectedColor, since the ButtonGroup has already selected this swatch.
					selectedColor = color;
					popup.setVisible(false);
					fireColorChanged();
				}
			});
		}
	}

	private JToggleButton[] colorButtons;

	//make a button group of colors so the user can select them
	protected final Color[] COLORS = {
		new Color (0x000000),
		new Color (0x808080),
		new Color (0xc0c0c0),
		new Color (0x400000),
		new Color (0x800000),
		new Color (0x804040), new Color (0x804000),
		new Color (0xff0000), new Color (0x4040), new Color (0x4000), new Color (0x8000), new Color (0x408040), new Color (0x80), new Color (0x40),
		new Color (0x0000ff), new Color (0x800080), new Color (0x800040), new Color (0xff0080)
	};



	/**
	 * Creates one swatch per COLORS entry, in order, so index i of colorButtons holds COLORS[i].
	 */
	private void createButtons() {
		colorButtons = new JToggleButton[COLORS.length];
		ButtonGroup bg = new ButtonGroup();

		for(int i = 0; i < COLORS.length; ++i) {
			ColorToggleButton b = new ColorToggleButton(COLORS[i]);

			bg.add(b);
			colorButtons[i] = b;
		}
	}

	private static String selectColorStr;

	protected void createPopup() {
		popup = new JPopupMenu();
		popup.setLayout(new BoxLayout(popup, BoxLayout.Y_AXIS));

		JLabel jlbl = new JLabel(selectColorStr);

		jlbl.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		jlbl.setBorder(BorderFactory.createEmptyBorder(0,2,2,0));

		popup.add(jlbl);

		// Zero rows with six columns lets the grid grow as needed: the 18 colors fill three rows.
		JPanel buttonPanel = new JPanel(new GridLayout(0,6, 2, 2));
		buttonPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		for(JToggleButton b : colorButtons) {
			buttonPanel.add(b);
		}
		popup.add(buttonPanel);
	}

	private static void resourceDefaults() {
		selectColorStr = "Select color:";
	}

	private static void initLocalization() {
		try {
			String localeStr;

			// Only a non-null lookup replaces the default caption.
			if((localeStr = LocalizeUtils.getResStr(res, "ColorButton.ui.selectColorStr")) != null
					)
				selectColorStr = localeStr;
		} catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

}
