package com.oblato.vpm.ui.sipane;

import com.oblato.vpm.VpmUIManager;

import java.awt.Color;
import java.awt.image.FilteredImageSource;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Like SelectableIcon except no focus-based
 * events affect this image. So it might appear focused but not have
 * the input focus.
 */
class NewSelectableIcon
    extends JLabel {
  static final Color selectionBackground = VpmUIManager.getColor(
      "default.selection.background");
  private ImageIcon icon = null;
  private ImageIcon prevIcon = null;
  private ImageIcon cacheHilightedIcon = null;

  /**
   * Constructor
   */
  public NewSelectableIcon() {
    super();
    init();
  }

  /**
   * Constructor
   * @param icon
   */
  public NewSelectableIcon(Icon icon) {
    super();
    // An icon that is not an ImageIcon is ignored and the label starts with no icon, because
    // darkening needs the underlying Image.
    if (icon instanceof ImageIcon) {
      setImageIcon( (ImageIcon) icon);
    }
    init();
  }

  private void init() {
  }

  /**
   * @return The hilighted (darkened) version of the icon.
   */
  private ImageIcon getHilightedIcon() {
    if (icon == null) {
      return null;
    }
    // Rebuild only when nothing is cached or a different icon object was set since the last build.
    // The test is by identity, so setting the same ImageIcon again reuses the cache.
    if (cacheHilightedIcon == null || icon != prevIcon) {
      prevIcon = icon;
      cacheHilightedIcon = new ImageIcon(createImage(new FilteredImageSource(
          icon.getImage().getSource(), new DarkerImageFilter()))
      );
    }
    return cacheHilightedIcon;
  }

  /**
   * When called, the image changes to a darkened version of the image.
   *
   * @param h If true, hilight. If false, nothing changes.
   */
  public void highlight(boolean h) {
    // Passing false does nothing, so the darkened image stays shown. Only setImageIcon puts the
    // plain icon back.
    if (h) {
      ImageIcon img = getHilightedIcon();
      if (img != null) {
        setIcon(img);
      }
    }
  }

  /**
   * @param icon The ImageIcon to display.
   */
  public void setImageIcon(ImageIcon icon) {
    this.icon = icon;
    setIcon(icon);
  }

  /**
   * @return The Height of the underlying icon.
   */
  public int getMaxHeight() {
    // Returns 0 when there is no icon, so callers adding heights still get a usable number.
    if (getIcon() == null) {
      return 0;
    }
    return getIcon().getIconHeight();
  }

}
