/*
 * A button that opens a popup palette of 18 fixed colors, laid out six per row under a label.
 * Clicking a swatch stores its color, hides the popup and passes the color to each registered
 * ColorChangedListener. The swatches share one ButtonGroup so only one stays pressed. The label
 * text is resolved once per class from a resource bundle, with an English default.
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

public class ColorButton extends JButton {
  static Logger logger = Logger.getLogger(ColorButton.class);
  static final String resourceFile ="com.oblato.vpm.ui.util.Resource";
  /**
   * Loaded in the static block. It stays null if loading fails, and then the default label text is
   * kept.
   */
  static ResourceBundle res = null;
  /**
   * Set during class initialization, before any instance builds its popup label.
   */
  private static String selectColorStr;
  
  private Color selectedColor = Color.BLACK;
  private JPopupMenu popup;
  /**
   * Both add and fire synchronize on this vector, so a listener added from another thread during a
   * fire waits until notification ends.
   */
  private Vector<ColorChangedListener> listeners = new Vector<ColorChangedListener>();
  private JToggleButton colorButtons[];

  /**
   * Eighteen colors in a six-column grid give three rows of swatches.
   */
  protected final Color[] COLORS = new Color[] { 
	new Color(0x000000), 
	new Color(0x808080), 
	new Color(0xC0C0C0), 
	new Color(0x400000), 
	new Color(0x800000),
    new Color(0x804040), 
    new Color(0x804000), 
    new Color(0xFF0000), 
    new Color(0x004040), 
    new Color(0x004000), 
    new Color(0x008000), 
    new Color(0x408040), 
    new Color(0x000080), 
    new Color(0x000040), 
    new Color(0x0000FF), 
    new Color(0x800080), 
    new Color(0x800040), 
    new Color(0xFF0080),
  };

  public ColorButton(String label) {
    this(label, Color.BLACK);
  }

  public ColorButton(String label, Color defaultColor) {
    super(label);
    this.selectedColor = defaultColor;

    // The buttons must exist before the popup, because the popup adds every entry of colorButtons
    // to its grid.
    createButtons();
    createPopup();

    this.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // The popup opens with its top-left corner at the button's top-left corner.
        popup.show(ColorButton.this, 0,0);
      }
    });
    setSelectedColor(defaultColor);
  }

  /**
   * Records c even when no swatch matches it, and does not notify listeners. Only the first toggle
   * whose background equals c is pressed, and the group releases the others.
   */
  public void setSelectedColor(Color c){
    selectedColor = c;
    for (JToggleButton button : colorButtons) {
      if(button.getBackground().equals(c)) {
        button.setSelected(true);
        break;
      }
    }
  }

  public Color getSelectedColor(){
   return selectedColor;
  }

  public void addColorChangedListener(ColorChangedListener listener){
  synchronized(listeners){
     listeners.add(listener);
   }
  }

  /**
   * Passes the current selectedColor to each listener in registration order.
   */
  public void fireColorChanged(){
    synchronized(listeners){
      for (ColorChangedListener listener : listeners) {
       listener.colorChanged(selectedColor);
     }
   }
  }

  private void createButtons() {
    colorButtons =  new JToggleButton[COLORS.length];
    // Grouping makes pressing one swatch release the previously pressed one.
    ButtonGroup group = new ButtonGroup();
    for(int i = 0; i<COLORS.length; i++){
      ColorToggleButton button = new ColorToggleButton(COLORS[i]);
      group.add(button);
      colorButtons[i] = button;
    }

   }

  protected void createPopup(){
    popup = new JPopupMenu();
    popup.setLayout(new BoxLayout(popup, BoxLayout.Y_AXIS));
    JLabel label = new JLabel(selectColorStr);
    // An alignment of 0 keeps the label and the grid flush left in the vertical box layout.
    label.setAlignmentX(0.0f);
    label.setBorder(BorderFactory.createEmptyBorder(0,2,2,0));
    popup.add(label);
    // Zero rows means as many rows as six columns need, with 2-pixel gaps.
    JPanel panel = new JPanel(new GridLayout(0,6, 2,2));

    panel.setAlignmentX(0.0f);
    for (JToggleButton button  : colorButtons) {
      panel.add(button);
    }
    popup.add(panel);

  }

  /**
   * Color-toggle button holds a color and nothing else.
   * It must be in a ButtonGroup to work properly
   */
  private class ColorToggleButton extends JToggleButton {

    /**
     * Each swatch is 14 by 14 pixels. With INSET added, the button prefers 20 by 20.
     */
    private final int WIDTH = 14;
    private final int HEIGHT = 14;
    private final int INSET = 6;
    private Color color;

    public ColorToggleButton(Color color) {
      this.color = color;
      // draw square icon in the specified color.
      BufferedImage image =
          new BufferedImage(WIDTH,HEIGHT,BufferedImage.TYPE_3BYTE_BGR);
      Graphics2D g2d = image.createGraphics();
      g2d.setPaint(color);
      g2d.fill(new Rectangle2D.Double(0,0,WIDTH,HEIGHT));
      this.setIcon(new ImageIcon(image));
      this.setPreferredSize(new Dimension(WIDTH+INSET,HEIGHT+INSET));
      addActionListener(new ActionListener() {
        public void actionPerformed (ActionEvent evt){
          // The color is stored before listeners run, so they see it both as the argument and
          // through getSelectedColor.
          selectedColor = ColorToggleButton.this.color;
          popup.setVisible(false);
          fireColorChanged();
        }
      });
    }
  }

  public static interface ColorChangedListener {
    public void colorChanged(Color newColor);
  }
  
  static {
	  // Defaults are set first so the label has text even if loading the bundle throws. The logger
	  // is already set because its field comes before this block.
	  try {
		resourceDefaults();
		res=WgResourceBundleLoader.getBundle(resourceFile);
		initLocalization();
	  } catch (Throwable e) {
		logger.error(e.getMessage() ,e);
	  }
  }

  private static void resourceDefaults() {
	  selectColorStr = "Select color:";	  
  }

  private static void initLocalization() {
	  	try {
		  	// Only a non-null lookup replaces the default.
		  	String resStr=LocalizeUtils.getResStr(res, "ColorButton.ui.selectColorStr");
		  	if (resStr != null) {
		  		selectColorStr = resStr;
		  	}
	  	} catch (Throwable e) {
	  		e.printStackTrace();
	    	logger.error(e.getMessage() ,e);
	  	}
  }

}
