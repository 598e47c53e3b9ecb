/*
 * Builds the wizard step where the user chooses between a custom URL mapping and a predefined set
 * of mappings, then records that choice and picks the next step. Labels come from English defaults
 * that the static block overrides from the resource bundle. getContentPanel creates the radio
 * buttons and the combo box, and initialize, called from the constructor, attaches listeners that
 * enable the combo only while the predefined option is selected. saveData writes 0 or 1 as the
 * mapping action, and next goes to "externalUrl" for a custom mapping or to "exchangeURL"
 * otherwise.
 */
package com.oblato.vpm.ui.clientlessvpn.wiz_urlmap;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.URLMappingObj;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

public class URLMappingTypePanel extends URLMappingWizardPanel {

	private static final long serialVersionUID = 1L;
	// logger
	private static Logger logger = Logger.getLogger(URLMappingTypePanel.class);
    // resource
    private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.Resource";
    private static ResourceBundle res = null;

    static {
        // Defaults are set first, so a failure while loading the bundle or localising leaves the
        // English strings in place.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Fields
     */
    // Url mapping action text
    private static String urlMappingActionTxt;
    // type selection label
    private static String selectTypeTxt;
    /**
     * No initialisers here, because static initialisation runs in textual order and one would
     * overwrite the value the static block above has already set.
     */
    private static String customURLMappingRadio;
    private static String predifinedURLMappingRadio;
    private static String microsoftExchangeTxt;
    // Button
    private JRadioButton rdbCustomURLMapping;
    private JRadioButton rdbPredifinedURLMapping;
    // Combobox
    private JComboBox<String[]> comboCustomURLMappings;

    private IPropertyManager propManager;
    private URLMappingObj urlMappingObj;

	/**
     * URL Mapping constructor
     *
     * @param propManager
     */
    public URLMappingTypePanel(URLMappingConfigWizard wiz, IPropertyManager propManager, URLMappingObj urlMappingObj) {
        // urlMappingActionTxt is static and already set, so it can serve as the step title passed
        // to the superclass.
        super(wiz, urlMappingActionTxt);
        this.propManager = propManager;
        this.urlMappingObj = urlMappingObj;
        // initialize dereferences both radio buttons, which exist only after getContentPanel has
        // run, so that method must already have been called by this point.
        initialize();
    }

    public JPanel getContentPanel() {

        JLabel label = new JLabel(selectTypeTxt);
        ButtonGroup group = new ButtonGroup();
        rdbCustomURLMapping = new JRadioButton(customURLMappingRadio);
        rdbPredifinedURLMapping = new JRadioButton(predifinedURLMappingRadio);
        String[] listData = {microsoftExchangeTxt};
        comboCustomURLMappings = new JComboBox<>(new DefaultComboBoxModel(listData));
        // Starts disabled because the custom option is selected by default below. The listeners
        // added in initialize keep the enabled state in step after that.
        comboCustomURLMappings.setEnabled(false);
        
        JPanel innerPanel = new JPanel();

        // add radio button to a button group
        group.add(rdbCustomURLMapping);
        group.add(rdbPredifinedURLMapping);
        rdbCustomURLMapping.setSelected(true);

        innerPanel.setLayout(new GridBagLayout());
        innerPanel.add(label, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 0, 5, 0), 0, 0));
        innerPanel.add(rdbCustomURLMapping, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST,
                java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 5, 5, 0), 0, 0));
        innerPanel.add(rdbPredifinedURLMapping, new GridBagConstraints(0, 2, 0, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST,
                java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 5, 5, 0), 0, 0));
        innerPanel.add(comboCustomURLMappings, new GridBagConstraints(0, 3, 0, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST,
                java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 25, 5, 200), 0, 0));

        JPanel stepPanel = new JPanel(new GridBagLayout());
        stepPanel.setBorder(URLMappingConfigWizard.getStepBorder());

        // add inner panel to "stepPanel" which is the actual panel that will be added to the wizard
        stepPanel.add(innerPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTHWEST,
                13, new java.awt.Insets(0, 5, 5, 5), 0, 0));
        stepPanel.add(
                Box.createVerticalStrut(30),
                new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.5, java.awt.GridBagConstraints.NORTHWEST,
                        java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 10, 0, 0), 0, 0));
        return stepPanel;
    }

    /**
     * Each listener acts only on its button's SELECTED event. The two buttons share a ButtonGroup,
     * so selecting one deselects the other, and the one SELECTED event decides whether the combo
     * is enabled.
     */
    private void initialize() {
        rdbCustomURLMapping.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    comboCustomURLMappings.setEnabled(false);
                }
            }
        });
        rdbPredifinedURLMapping.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    comboCustomURLMappings.setEnabled(true);
                }
            }
        });
    }

    /**
     * Save current UI data in to the data model.
     */
    public boolean saveData(boolean finish) {
        // mapping action: 0 = custom, 1 = predefined
        if ( rdbCustomURLMapping.isSelected() ) {
            // 0 marks a custom mapping and 1 a predefined set. The method always returns true,
            // since a radio choice needs no validation.
            urlMappingObj.setMappingAction(0);
        } else if ( rdbPredifinedURLMapping.isSelected() ) {
            urlMappingObj.setMappingAction(1);
        }
        // Everything is fine, save successfully
        return true;

    }

    public void next(ActionEvent evt) {
        // Routing reads the current selection: custom goes to the "externalUrl" step, and any
        // other state goes to "exchangeURL". wizard is not declared in this class, so it comes
        // from URLMappingWizardPanel.
        if ( rdbCustomURLMapping.isSelected() ) {
            wizard.next("externalUrl");
        } else {
            wizard.next("exchangeURL");
        }
    }

    /**
     * English fallbacks, replaced in initLocalization by any non-null bundle value.
     */
    private static void resourceDefaults() {
        // Radio button
        customURLMappingRadio = "Custom URL mapping";
        predifinedURLMappingRadio = "Predifined set of URL mappings for";
        urlMappingActionTxt = "URL Mapping Action";
        selectTypeTxt = "Select the type of URL mapping action you want remote users to have access to.";
        microsoftExchangeTxt = "Microsoft Exchange";
    }

    /**
     * Keys are looked up one at a time. If one lookup throws, the remaining keys are skipped and
     * keep their defaults.
     */
    private static void initLocalization() {
        try {
            String resCustomURLMappingRadio = LocalizeUtils.getResStr(res, "URLMappingTypePanel.ui.customURLMappingRadio");
            if (resCustomURLMappingRadio != null) {
                customURLMappingRadio = resCustomURLMappingRadio;
            }

            String resPredifinedURLMappingRadio = LocalizeUtils.getResStr(res, "URLMappingTypePanel.ui.predifinedURLMappingRadio");
            if (resPredifinedURLMappingRadio != null) {
                predifinedURLMappingRadio = resPredifinedURLMappingRadio;
            }

            String resURLMappingActionTxt = LocalizeUtils.getResStr(res, "URLMappingTypePanel.ui.urlMappingActionTxt");
            if (resURLMappingActionTxt != null) {
                urlMappingActionTxt = resURLMappingActionTxt;
            }

            String resSelectTypeTxt = LocalizeUtils.getResStr(res, "URLMappingTypePanel.ui.selectTypeTxt");
            if (resSelectTypeTxt != null) {
                selectTypeTxt = resSelectTypeTxt;
            }

            String resMicrosoftExchangeTxt = LocalizeUtils.getResStr(res, "URLMappingTypePanel.ui.microsoftExchangeTxt");
            if (resMicrosoftExchangeTxt != null) {
                microsoftExchangeTxt = resMicrosoftExchangeTxt;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
