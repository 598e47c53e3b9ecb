package com.oblato.vpm.ui.sipane;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;

import java.awt.CardLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 *
 * A rewrite of ServiceIconCard.
 *
 * <p>A ServiceIconCard consists of a non-editable label, and a CR delimited
 *  editable text area, displayed on a card layout.
 *
 * @see NewServiceIcon
 * @see NewServiceIconCard, NewSelectableLabel, NewSelectableTextArea
 * @see ServiceOptions
 * @see ServiceIconDocument, SelectableIcon, SelectableLabel, ServiceIconCard
 *
 */
class NewServiceIconCard
    extends JPanel {
    /**
     * Static initialisation runs in textual order. The logger must come before the static block
     * because its catch uses it.
     */
    private static Logger logger = Logger.getLogger(NewServiceIconCard.class);

    static final String resourceFile =
        "com.oblato.vpm.ui.sipane.Resource";
    static ResourceBundle res = null;

    private static String labelLbl;
    private static String textEditLbl;

    static {
        try {
            // Defaults are set first so both names have a value even if loading the bundle throws.
            resourceDefaults(); // the hard coded string
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // Only keys found with a non-null value replace the defaults.
            initLocalization(); // see if we have any locale specific overrides
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    /**
     * These are read after the static block has run, so they hold the localised values. They are
     * CardLayout keys and must differ from each other, since cards are looked up by name.
     */
    public static final String LABEL = labelLbl;
    public static final String EDIT = textEditLbl;
    private NewSelectableLabel label = null;
    private NewSelectableTextArea edit = null;
    private CardLayout layout = new CardLayout();

    private ServiceIconObj serviceIcon;


    /**
     * Constructor
     */
    public NewServiceIconCard(IPropertyManager propMgr) {

        // pretty much set the layout
        setLayout(layout);
        // Not opaque, so the parent's background shows around the cards.
        setOpaque(false);

        // create the label
        label = new NewSelectableLabel(this, propMgr);
        // create the edit control
        edit = new NewSelectableTextArea();

        // Wrapping each child in a FlowLayout panel lets it keep its own size instead of being
        // stretched to fill the card.
        JPanel p1 = new JPanel();
        p1.setOpaque(false);
        p1.add(label);
        // add the label to the label card
        // name this card as LABEL
        add(p1, LABEL);

        JPanel p2 = new JPanel();
        p2.setOpaque(false);
        p2.add(edit);
        // add the edit box
        // name this card as EDIT
        add(p2, EDIT);

        // The service icon is still null here, so this gives the plain white label. The LABEL card
        // is shown first.
        label.highlight(false);
        layout.show(this, LABEL);
    }

    /**
     * Sets the object for this card. See
     * <code>getServiceIcon()<code> for more.
     *
     * @param ico The serviceIcon obj that this card wraps.
     *
     * @see ServiceIconObj
     */
    public void setServiceIcon(ServiceIconObj ico) {
        this.serviceIcon = ico;
    }

    /**
     * <p>Gets the service icon object that this class contains, so that
     * the label and its card can reach the underlying data object.
     *
     * <p>See <code>ServiceIconCard.getServiceIcon</code>.
     *
     * @see ServiceIconCard
     * @see NewServiceIcon
     * @return the ServiceIconObj of this card. May be null.
     */
    public ServiceIconObj getServiceIcon() {
        return this.serviceIcon;
    }

    /**
     * Sets the trimmed name as the text of the label and the edit box, and resizes both.
     *
     * @param name
     */
    public void refreshDisplay(String name) {
        if (name == null) {
            name = "";
        }
        // Null becomes empty and surrounding blanks are dropped, so the label and the edit box
        // always hold the same text.
        name = name.trim();
        label.setText(name);
        label.resize();
        edit.setText(name);
        edit.resize();
    }

    /**
     * @return The text in the edit box.
     */
    public String getText() {
        return edit.getText();
    }

    /**
     * @param flag If true the label is highlighted, on false the highlight
     * is removed.
     */
    public void highlight(boolean flag) {
        label.highlight(flag);
    }

    /**
     * @return The Height of the edit box.
     */
    public int getMaxHeight() {
        // The card's height and width come from the edit box maxima, so it reserves room for
        // editing even while the label is shown.
        return edit.getMaxHeight();
    }

    /**
     * @return the Width of the edit box.
     */
    public int getMaxWidth() {
        return edit.getMaxWidth();
    }

    private static void resourceDefaults() {
        labelLbl = "label";
        textEditLbl = "text edit";
    }

    /**
     * Errors are logged and swallowed. Any name not yet replaced keeps its default.
     */
    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "ui.labelLbl");
            if (str != null) { //default if noting found in locale
                labelLbl = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.textEditLbl");
            if (str != null) {
                textEditLbl = str;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
