package com.oblato.vpm.ui.sipane;

import com.oblato.vpm.ui.util.SelectedImageFilter;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A label showing an image that is greyed on focus events to visually
 * indicate the images' status.
 *
 * Focus changes are also passed on to the parent to
 * assist that class in controlling the dynamics of its children.
 *
 *
 * @see com.oblato.vpm.ui.standard.ServiceButton
 * @see ServiceIconCard
 */
public class SelectableIcon
    extends JLabel {
  private ImageIcon icon = null;
  private boolean greyed = false;
  /**
   * Null with the first two constructors. Focus events then fall back to highlighting the icon
   * itself, but clicks are forwarded to the parent unconditionally.
   */
  private ServiceIcon parent = null;

  private int debugGained = 0;
  private int debugLost = 0;

  /**
   * Constructor
   */
  public SelectableIcon() {
    super();
    init();
  }

  /**
   * Constructor
   * @param icon
   */
  public SelectableIcon(Icon icon) {
    super();
    if (icon instanceof ImageIcon) {
      setImageIcon((ImageIcon) icon);
    }
    init();
  }

  /**
   * Constructor
   * @param icon
   * @param parent
   */
  public SelectableIcon(Icon icon, ServiceIcon parent) {
    super();
    this.parent = parent;
    if (icon instanceof ImageIcon) {
      setImageIcon((ImageIcon) icon);
    }
    init();
  }

  private void init() {
    // listen for mouse stuff
    addMouseListener(new MouseAdapter() {
      /**
       * On a right press, notify
       * the parent to do the popup menu; otherwise request focus.
       * @param e
       */
      public void mousePressed(MouseEvent e) {
        // BUTTON3 is the right mouse button.
        if (e.getButton() == e.BUTTON3) {
          parent.doPopup(e);
        }
        else {
          requestFocus();
        }
      }

      /**
       * If we see a double-click, then we
       * notify the parent to launch the config dialog.
       * @param e
       */
      public void mouseClicked(MouseEvent e) {
        // The presses of a double click have already run mousePressed, which requests focus.
        if (e.getClickCount() == 2) {
          parent.launchConfigDialog();
        }
      }
    });
    // listen for focus change events
    addFocusListener(new FocusListener() {
      public void focusLost(FocusEvent e) {
        // With a parent, the parent decides what to highlight. Without one, the icon greys itself.
        if (parent != null) {
          parent.lostFocus();
        }
        else {
          highlight(false);
        }
      }

      public void focusGained(FocusEvent e) {
        if (parent != null) {
          parent.gainedFocus();
        }
        else {
          highlight(true);
        }
      }
    });
  }

  /**
   * @return The greyed Image icon.
   */
  private ImageIcon getGreyedIcon() {
    // Builds a new image on every call with no caching. Callers must ensure icon is non-null.
    return new ImageIcon(createImage(new FilteredImageSource(icon.getImage().
        getSource(),
        new SelectedImageFilter())));
  }

  /**
   * When called, the image changes to a greyed version of the image.
   * @param h
   */
  public void highlight(boolean h) {
    if (h) {
      // The greyed flag makes repeated focus events no-ops, so the filter is not rerun. The flag
      // flips even when there is no icon.
      if (greyed == false) {
        if (icon != null) {
          setIcon(getGreyedIcon());
        }
        greyed = true;
      }
    }
    else {
      if (greyed) {
        if (icon != null) {
          setIcon(icon);
        }
        greyed = false;
      }
    }
  }

  /**
   *
   * @param icon
   * @return the previously set icon
   */
  public ImageIcon setImageIcon(ImageIcon icon) {
    ImageIcon old = this.icon;
    this.icon = icon;
    setIcon(icon);
    return old;
  }

  /**
   * @return The Height of the underlying icon.
   */
  public int getMaxHeight() {
    // Requires an icon to be set.
    return getIcon().getIconHeight();
  }

}
