/*
 * Builds a coloured title bar that holds a caller's component on the left and an arrow label on
 * the right. It keeps a minimized flag that releasing the mouse anywhere on the bar toggles, when
 * toggling is allowed. onClick is the one place that flips the flag and picks the arrow icon;
 * minimizeAttachment and the mouse listener both go through it. The bar starts minimized, showing
 * the down arrow. Without the minimizer no listener is added and the button label stays empty.
 */
package com.oblato.vpm.ui.util;

import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 @brief this component is a title bar and button for attachments
*/
public class PanelWithMinMaximizer extends JPanel {

    private Icon minimizeIcon=null;
    private Icon maximizeIcon=null;
    private JLabel button;
    private JComponent titleComp=null;
    private boolean minimized=true;
    private boolean allowMinimizer=true;

    public PanelWithMinMaximizer(JComponent component) {
      this(component, true);
    }

    public PanelWithMinMaximizer(  JComponent component, boolean allowMin) {
      this.allowMinimizer = allowMin;
      WGImageFactory fact=WGImageFactory.getInstance();
      minimizeIcon = fact.getImage( "com/oblato/vpm/images/arrow-up.png" );
      maximizeIcon = fact.getImage( "com/oblato/vpm/images/arrow-down.png" );

      // A null component is replaced by an empty label, so titleComp is never null for the later
      // methods.
      if( component != null ) {
        this.titleComp = component;
      } else {
        this.titleComp = new JLabel();
      }
      if( allowMinimizer ) {
        button = new JLabel(maximizeIcon);
        addMouseListener(new MouseAdapter() {
          public void mouseReleased(MouseEvent me) {
            onClick();
          }
        });
      } else {
        button = new JLabel();
      }
      Color wgblue = new Color( 150, 220, 255 );
      setBackground( wgblue );
      titleComp.setBackground(getBackground());
      setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
      setLayout(new BorderLayout(5, 0));
      add(titleComp, BorderLayout.WEST);
      add(button, BorderLayout.EAST);
    }

    public void setBoldFont() {
      Font font = titleComp.getFont().deriveFont( Font.BOLD );
      titleComp.setFont( font );
    }
    
    /**
     * Only the title component is enabled or disabled, and the panel's own state is left
     * unchanged, so mouse releases still toggle the flag.
     */
    public void setEnabled(boolean enabled) {
      titleComp.setEnabled(enabled);
    }

    public JComponent getDisplayComponent() {
	return titleComp;
    }
    
    public boolean isMinimized() {
        return this.minimized;
    }

    /**
     * onClick inverts the flag just set, so when the minimizer is allowed the flag is set to the
     * opposite first; isMinimized() then returns minimize and the matching arrow is shown.
     */
    public void minimizeAttachment(boolean minimize) {
        this.minimized = allowMinimizer ? !minimize : minimize;
        onClick();
    }

    /**
     * When toggling is not allowed, the icon is cleared and the flag keeps its value.
     */
    public void onClick() {
      if( allowMinimizer ) {
        minimized = !minimized;
        if( minimized ) {
          button.setIcon( maximizeIcon );
        } else {
          button.setIcon( minimizeIcon );
        }
      } else {
        button.setIcon( null );
      }
    }

    /**
     * Nothing happens until the window is showing. A Dialog or Frame ancestor is packed so that it
     * can resize to fit content that was shown or hidden. Other containers are only validated and
     * repainted.
     */
    public void repaintResizePanel() {
      Container c = getTopLevelAncestor();
        if (c != null && c.isVisible()) {
        if( c instanceof Dialog )
          ((Dialog)c).pack();
        else if( c instanceof Frame )
          ((Frame)c).pack();
        c.validate();
        c.repaint();
      }
    }
}
