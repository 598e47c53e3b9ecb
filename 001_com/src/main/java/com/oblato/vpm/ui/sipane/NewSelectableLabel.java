/*
 * Shows a service name as a centered, opaque label on a card. highlight(true) paints the shared
 * selection colors, while highlight(false) resets to plain colors and, when the policy highlight
 * property is on, recolors the label from the service object that the owning card holds at that
 * moment. resize() fixes all three sizes to the current text, so it must run after each setText.
 */
package com.oblato.vpm.ui.sipane;

import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.util.VpmProperties;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A selectable JLabel that resizes itself on the fly.
 *
 * @see NewSelectableTextArea
 */
class NewSelectableLabel extends JLabel {

    /**
     * Read once at class load and shared by every instance.
     */
    static final Color selectionBackground = VpmUIManager.getColor("default.selection.background");
    // labels have the same colors.
    static final Color selectionForeground = VpmUIManager.getColor("default.selection.foreground");
    static final Color defaultBackground = VpmUIManager.getColor("Label.background");
    static final Color defaultForeground = VpmUIManager.getColor("Label.foreground");

    private NewServiceIconCard deck = null;

    private VpmProperties vpmProps;

    private IPropertyManager propMgr = null;

    /**
     * Upper bound used by getTextWidth, which keeps 8 pixels below it.
     */
    private int maxWidth = 128;

    /**
     * Constructor
     *
     * @param deck
     * @param propMgr
     */
    public NewSelectableLabel(NewServiceIconCard deck,
                              IPropertyManager propMgr) {
        super("");
        this.deck = deck;
        this.propMgr = propMgr;
        try {
            vpmProps = VpmProperties.getInstance();
        }
        catch (Exception ex) {
            // without properties no policy highlighting is applied
        }

        init();
    }

    private void init() {
        setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Without opacity the label would not paint its own background, and the colors set in
        // highlight would not show.
        setOpaque(true);
    }

    /**
     *
     * @param f
     */
    public void highlight(boolean f) {
        // Only the colors change here; the border set by the last highlight(false) stays.
        if (f) {
            setBackground(selectionBackground);
            setForeground(selectionForeground);
        }
        else {
            setBorder(BorderFactory.createEmptyBorder());
            // The background resets to white, not to the Label.background color.
            setBackground(Color.white);
            setForeground(defaultForeground);

            // if we have highlighting in the prefs, then set the
            //  display accordingly...
            if (vpmProps == null || !vpmProps.isPolicyHighlightEnabled()) {
                return;
            }

            // Read at call time, so a card with no service object set yet keeps the plain colors.
            ServiceIconObj ico = deck.getServiceIcon();

            // Template objects outside template mode use the Dvcp colors and skip the traffic type
            // check. Any other object whose type is not "MUVPN" picks its colors by traffic type 1
            // to 4. Any other type value, or a disabled per-category flag, keeps the plain colors.
            if (ico != null && (ico.isTemplateObj() && !propMgr.isTemplateMode())) {
              if (vpmProps.isPolicyDvcpHighlightEnabled()) {
                setForeground(vpmProps.getPolicyDvcpHighlightTxtColor());
                setBackground(vpmProps.getPolicyDvcpHighlightBkgColor());
              }

            }
            else if (ico != null && !ico.getType().equals("MUVPN")) {

              if (ico.getTrafficType() == 1) {
                  if (vpmProps.isPolicyNormalHighlightEnabled()) {
                      setForeground(vpmProps.getPolicyNormalHighlightTxtColor());
                      setBackground(vpmProps.getPolicyNormalHighlightBkgColor());
                  }

              }
              else if (ico.getTrafficType() == 2) {
                  if (vpmProps.isPolicyBovpnHighlightEnabled()) {
                      setForeground(vpmProps.getPolicyBovpnHighlightTxtColor());
                      setBackground(vpmProps.getPolicyBovpnHighlightBkgColor());
                  }

              }
              else if (ico.getTrafficType() == 3) {
                  if (vpmProps.isPolicyMixedHighlightEnabled()) {
                      setForeground(vpmProps.getPolicyMixedHighlightTxtColor());
                      setBackground(vpmProps.getPolicyMixedHighlightBkgColor());
                  }

              }
              else if (ico.getTrafficType() == 4) {
                  if (vpmProps.isPolicyDvcpHighlightEnabled()) {
                      setForeground(vpmProps.getPolicyDvcpHighlightTxtColor());
                      setBackground(vpmProps.getPolicyDvcpHighlightBkgColor());
                  }

              }
            }
        }
    }

    /**
     *
     * @return The text width plus padding, capped below the maximum width.
     */
    public int getTextWidth() {
        // For example, text 50 pixels wide gives 58, and text 130 pixels wide gives 138, which is
        // capped to 128 - 8 = 120.
        int w = getFontMetrics(getFont()).stringWidth(getText());
        w = w + 8;
        if (w > maxWidth - 8) {
            return maxWidth - 8;
        }
        return w;
    }

    /**
     * Sizes the label to fit its text.
     */
    public void resize() {
        // Minimum, maximum and preferred are equal, so a layout can neither stretch nor shrink the
        // label. The height is the font height plus 4.
        setMinimumSize(new Dimension(getTextWidth(),
                                     getFontMetrics(getFont()).getHeight() + 4));
        setMaximumSize(new Dimension(getTextWidth(),
                                     getFontMetrics(getFont()).getHeight() + 4));
        setPreferredSize(new Dimension(getTextWidth(),
                                       getFontMetrics(getFont()).getHeight() + 4));
    }
}
