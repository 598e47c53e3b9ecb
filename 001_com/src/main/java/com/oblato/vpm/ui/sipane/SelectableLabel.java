package com.oblato.vpm.ui.sipane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * <p>A JLabel that resizes itself on the fly.
 *
 * <p>See <code>com.oblato.vpm.ui.sipane.ServiceIconCard
 * </code> for more about this class.</p>
 *
 * @see ServiceIconCard
 * @see ServiceIcon
 * @see SelectableIcon
 * @see ServiceOptions
 */
public class SelectableLabel
    extends JLabel {
  private ServiceIcon parent = null;
  private ServiceIconCard deck = null;
  private boolean highlighted = false;
  private int maxWidth = 128;

  /**
   * Constructor
   *
   * @param text
   * @param card
   * @param parent
   */
  public SelectableLabel(String text, ServiceIconCard card, ServiceIcon parent) {
    super(text);
    this.parent = parent;
    this.deck = card;
    init();
  }

  private void init() {
    setHorizontalAlignment(SwingConstants.CENTER);
    // Height is fixed at 21 until resize replaces it with the font's height plus 4.
    setMinimumSize(new Dimension(getTextWidth(), 21));
    setMaximumSize(new Dimension(getTextWidth(), 21));
    setPreferredSize(new Dimension(getTextWidth(), 21));
    addMouseListener(new MouseAdapter() {

      public void mousePressed(MouseEvent e) {
        if (e.getButton() == e.BUTTON3) {
          parent.doPopup(e);
        }
        else {
          // A first press on an unfocused label only takes focus. A press after the label gained
          // focus, or while the parent is focused, flips to the EDIT card. It also clears the
          // flag, so the press after that needs focus again.
          if (highlighted == false && parent.isFocused() == false) {
            requestFocus();
          }
          else {
            parent.flip(ServiceIconCard.EDIT);
            highlighted = false;
          }
        }
      }
    });
    // notify the parent of focus changes
    addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
        parent.gainedFocus();
        // Only this listener and the press handler change the field. highlight(boolean) works on
        // its same-named parameter instead.
        highlighted = true;
      }

      public void focusLost(FocusEvent e) {
        parent.lostFocus();
      }
    });
  }

  /**
   *
   * @param highlighted
   */
  public void highlight(boolean highlighted) {
    if (highlighted) {
      setBorder(BorderFactory.createEtchedBorder());
      setOpaque(true);
      // The card behind the label is coloured, not the label.
      deck.setBackground(Color.lightGray);
    }
    else {
      setBorder(BorderFactory.createEmptyBorder());
      setOpaque(false);
      deck.setBackground(Color.white);
    }
  }

  /**
   *
   * @return The text width plus padding, capped at the maximum width.
   */
  public int getTextWidth() {
    // Example: text 100 px wide gives 108. Text 125 px gives 133, which is capped at 128.
    int w = getFontMetrics(getFont()).stringWidth(getText());
    w = w + 8;
    if (w > maxWidth) {
      return maxWidth;
    }
    return w;
  }

  /**
   * Sizes the label to fit its text.
   */
  public void resize() {
    setMinimumSize(new Dimension(getTextWidth(),
        getFontMetrics(getFont()).getHeight() + 4));
    setMaximumSize(new Dimension(getTextWidth(),
        getFontMetrics(getFont()).getHeight() + 4));
    setPreferredSize(new Dimension(getTextWidth(),
        getFontMetrics(getFont()).getHeight() + 4));
  }
}
