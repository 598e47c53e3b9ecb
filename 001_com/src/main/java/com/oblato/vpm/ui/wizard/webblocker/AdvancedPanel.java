/*
 * A wizard step that hosts a WebBlockerAdvancedPanel to edit the wizard's shared webBlockerAction
 * together with the wizard's pm, and keeps the Next button in line with that panel's validity.
 * getContentPanel creates the inner panel and registers this step as its observer, so each data
 * change re-checks validity through update. showPanel, back, next and update all use the
 * advancedPanel field, so getContentPanel must have run before any of them. Next writes the data
 * back and activates WebBlocker on the wizard only when the write-back succeeds.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerAdvancedPanel;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
  * This panel is used to configure advanced WebBlocker options
  */

public class AdvancedPanel extends WizardTitlePanel implements Observer, HelpIdProvider {

    private static Logger logger               = Logger.getLogger(AdvancedPanel.class);

    final static String resourceFile   = "com.oblato.vpm.ui.wizard.webblocker.Resource";
    static ResourceBundle res               = null;

    private static String title             = "";

    static {
        // Defaults are set before the bundle is loaded, so title keeps its English text if loading
        // or lookup throws; the catch only logs.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        } catch (Throwable tx) {
            logger.error(tx.getMessage(), tx);
        }
    }

    private static void resourceDefaults()
    {
        title = "WebBlocker advanced settings";
    }

    private static void initLocalization()
    {
        try {
        String temp = null;
        // A null lookup leaves the default from resourceDefaults in place.
        temp = LocalizeUtils.getResStr( res,"AdvancedPanel.ui.TITLE");
            if (temp != null)
                title = temp;
        } catch (Throwable x) {x.printStackTrace(); logger.error(x.getMessage(), x); }
    }
    /**
     * Created by getContentPanel and null until then.
     */
    private WebBlockerAdvancedPanel advancedPanel;       //advanced panel

    /**
     * Creates a new advanced data entry panel.
     * @param wizard parent wizard
     */
    public AdvancedPanel(WebBlockerWizard wizard) {
        // title is already resolved here, because class initialization runs before any
        // constructor.
        super(wizard, title);
    }

    public String getHelpId() {
            return "AdvancedPanel";
            }


    public JPanel getContentPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

        WebBlockerWizard aw = (WebBlockerWizard) wizard;
        advancedPanel = new WebBlockerAdvancedPanel(aw.webBlockerAction, aw.pm);
        advancedPanel.setWebBlockerAction(aw.webBlockerAction);
        // After this registration, each change the inner panel reports calls update below.
        advancedPanel.addObserver(this);
        panel.setLayout(new BorderLayout());
        panel.add(advancedPanel, BorderLayout.CENTER);
        return panel;
    }


    /**
      * Display this panel
      */
    public void showPanel() {
        WebBlockerWizard aw = (WebBlockerWizard) wizard;
        // Binds the inner panel to the wizard's current action every time the step is shown. Next
        // is then set from its validity before the base class displays the step.
        advancedPanel.setWebBlockerAction(aw.webBlockerAction);
        nextButton.setEnabled(advancedPanel.hasValidData());
        super.showPanel();
    }


    /**
      * Back button pressed
      * @param evt ActionEvent
      */
    public void back(ActionEvent evt)
    {
        // The result is ignored, so invalid data never blocks going back.
        advancedPanel.returnData();
        super.back(evt);
    }


    /**
      * Next button pressed
      * @param evt ActionEvent
      */
    public void next(ActionEvent evt)
    {
        // activateWebBlocker and the move forward happen only when returnData reports valid data.
        // Otherwise Next is disabled and the step stays shown.
        if(advancedPanel.returnData()) {
            WebBlockerWizard aw = (WebBlockerWizard) wizard;
            aw.activateWebBlocker();

            super.next(evt);
        }
        else
            nextButton.setEnabled(false);
    }


    /**
      * This method is notified when data changes
      * if the data in the advancedPanel is valid,
      * then call setEnabled(true), otherwise setEnabled(false)
      * @param o Object
      * @param arg Object
      */
    public void update(Observable o, Object arg)
    {
        // Runs on each change notification, so Next follows the inner panel's validity as the user
        // edits.
        nextButton.setEnabled(advancedPanel.hasValidData());
    }

}
