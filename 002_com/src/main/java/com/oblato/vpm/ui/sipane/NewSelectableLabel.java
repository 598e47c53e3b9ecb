/*
 * Provides a centred, opaque label whose colours show selection and, when it is unselected, can
 * show the traffic type of the service icon held by its owning card. highlight switches between
 * the shared selection colours and a white default. It may then apply per-type text and background
 * colours taken from the VpmProperties singleton, each gated by its own enable flag. getTextWidth
 * and resize size the label to its text plus padding, capped at a fixed width, and resize pins the
 * minimum, maximum and preferred sizes to the same value.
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
import javax.swing.SwingConstants;

class NewSelectableLabel extends JLabel {

    //
    // Default background and foreground colors;
    // -----------------------------------------------------------------
    static final Color selectionBackground = VpmUIManager.getColor("default.selection.background");
    /**
     * These colours are read once from the UI manager when the class loads and are shared by every
     * label. The selection pair colours the highlighted state, and the label foreground colours
     * the unhighlighted one.
     */
    static final Color selectionForeground	= VpmUIManager.getColor("default.selection.foreground");
    static final Color defaultBackground = VpmUIManager.getColor("Label.background");
    static final Color defaultForeground = VpmUIManager.getColor("Label.foreground");

    //
    // private data members;
    // ---------------------
    private NewServiceIconCard		deck = null;
    /**
     * Stays null if the singleton lookup fails in the constructor, and highlight then skips all
     * traffic-type colouring.
     */
    private VpmProperties vpmProps;
    private IPropertyManager		propMgr = null;

    /**
     * Width cap in pixels. getTextWidth returns at most maxWidth - 8, which is 120 with this
     * value.
     */
    private int maxWidth = 128;


    public NewSelectableLabel(NewServiceIconCard deck, IPropertyManager propMgr) {

        super("");
        this.deck = deck;
        this.propMgr = propMgr;
        try {
            vpmProps = VpmProperties.getInstance();
        } catch (Exception e) {
        }
        init();

    }

    private void init() {

        setHorizontalAlignment(SwingConstants.CENTER);
        // A JLabel must be opaque for its background colour to be painted at all.
        setOpaque(true);

    }


    ///////////////////////////////////////////////////////////////////////
    // Give some visual indications when highlight state has changed
    ///////////////////////////////////////////////////////////////////////
    public void highlight( boolean flag ) {

        // The selected state only swaps colours and leaves the border as it is. The unselected
        // branch resets the border, background and foreground before any override.
        if(flag == true) {
            this.setBackground(selectionBackground);
            this.setForeground(selectionForeground);
        } else { // unselect
            setBorder(BorderFactory.createEmptyBorder());
            setBackground(Color.white);
            setForeground(defaultForeground);
            // Overrides apply only when policy highlighting is enabled. Otherwise the label stays
            // white with the default text colour.
            if (vpmProps != null && vpmProps.isPolicyHighlightEnabled()) {
                ServiceIconObj serviceIcon = deck.getServiceIcon();
                // A template object shown outside template mode takes the DVCP colours whatever
                // its traffic type. Icons of type MUVPN get no override.
                if (serviceIcon != null && serviceIcon.isTemplateObj() && !propMgr.isTemplateMode()) {
                    if (vpmProps.isPolicyDvcpHighlightEnabled()) {
                        this.setForeground( vpmProps.getPolicyDvcpHighlightTxtColor() );
                        this.setBackground( vpmProps.getPolicyDvcpHighlightBkgColor() );
                    }
                } else if (serviceIcon != null && !serviceIcon.getType().equals("MUVPN")) {
                    // traffic types: 1 normal, 2 BOVPN, 3 mixed, 4 DVCP, 6 disabled, 7 deny, 8 allow
                    if (serviceIcon.getTrafficType() == 1) {
                        // Each traffic type has its own enable flag. A disabled flag, or a type
                        // not listed here such as 5, leaves the white default set above.
                        if (vpmProps.isPolicyNormalHighlightEnabled()) {
                            this.setForeground( vpmProps.getPolicyNormalHighlightTxtColor() );
                            this.setBackground( vpmProps.getPolicyNormalHighlightBkgColor() );
                        }
                    } else if (serviceIcon.getTrafficType() == 2) {
                        if (vpmProps.isPolicyBovpnHighlightEnabled()) {
                            this.setForeground( vpmProps.getPolicyBovpnHighlightTxtColor() );
                            this.setBackground( vpmProps.getPolicyBovpnHighlightBkgColor() );
                        }
                    } else if (serviceIcon.getTrafficType() == 3) {
                        if (vpmProps.isPolicyMixedHighlightEnabled()) {
                            this.setForeground( vpmProps.getPolicyMixedHighlightTxtColor() );
                            this.setBackground( vpmProps.getPolicyMixedHighlightBkgColor() );
                        }
                    } else if (serviceIcon.getTrafficType() == 4) {
                        if (vpmProps.isPolicyDvcpHighlightEnabled()) {
                            this.setForeground( vpmProps.getPolicyDvcpHighlightTxtColor() );
                            this.setBackground( vpmProps.getPolicyDvcpHighlightBkgColor() );
                        }
                    } else if (serviceIcon.getTrafficType() == 6) {
                        if (vpmProps.isPolicyDisabledHighlightEnabled()) {
                            this.setForeground( vpmProps.getPolicyDisabledHighlightTxtColor() );
                            this.setBackground( vpmProps.getPolicyDisabledHighlightBkgColor() );
                        }
                    } else if (serviceIcon.getTrafficType() == 7) {
                        if (vpmProps.isPolicyDenyHighlightEnabled()) {
                            this.setForeground( vpmProps.getPolicyDenyHighlightTxtColor() );
                            this.setBackground( vpmProps.getPolicyDenyHighlightBkgColor() );
                        }
                    } else if (serviceIcon.getTrafficType() == 8) {
                        if (vpmProps.isPolicyAllowHighlightEnabled()) {
                            this.setForeground( vpmProps.getPolicyAllowHighlightTxtColor() );
                            this.setBackground( vpmProps.getPolicyAllowHighlightBkgColor() );
                        }
                    }
                }
            }
        }

    }

    ///////////////////////////////////////////////////////////////////////
    // get a text width in pixels;
    ///////////////////////////////////////////////////////////////////////
    public int getTextWidth() {

        // For example, text measuring 50 pixels gives 58 after 8 pixels of padding. Text measuring
        // 200 gives 208, which is above 120 and is clamped to 120.
        int w = getFontMetrics(this.getFont()).stringWidth(this.getText());
        w+=8;

        if (w>maxWidth-8)
            return maxWidth-8;
        else
            return w;

    }

    ///////////////////////////////////////////////////////////////////////
    // a convenience method to reset size of a label
    ///////////////////////////////////////////////////////////////////////
    public void resize() {

        // All three sizes are set to the same width and to the font height plus 4, so layout
        // managers cannot stretch or shrink the label. This must be called again after the text or
        // font changes, since the label does not resize itself.
        this.setMinimumSize(	new Dimension(getTextWidth(),
                getFontMetrics(this.getFont()).getHeight()+4) );

        this.setMaximumSize(	new Dimension(getTextWidth(),
                getFontMetrics(this.getFont()).getHeight()+4) );

        this.setPreferredSize(	new Dimension(	getTextWidth(),
                getFontMetrics(this.getFont()).getHeight()+4) );

    }

}
