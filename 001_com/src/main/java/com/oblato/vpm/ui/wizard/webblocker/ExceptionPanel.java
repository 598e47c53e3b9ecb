/*
 * A wizard step that hosts a WebBlockerExceptionsPanel bound to the wizard's webBlockerAction and
 * pm, and enables Next only while that panel reports valid data. The step observes the inner
 * panel, so each data change re-checks validity through update. No navigation methods are
 * overridden here, so Back and Next keep the base class behaviour. saveData exposes the inner
 * panel's write-back result. getContentPanel must run before showPanel, saveData or update, since
 * they use the rulePanel field it sets.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerExceptionsPanel;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
  * This panel is used to configure WebBlocker exceptions
  */
public class ExceptionPanel extends WizardTitlePanel implements Observer, HelpIdProvider {

    /**
     * Created in getContentPanel and null until it has run.
     */
    private WebBlockerExceptionsPanel rulePanel;

    private static Logger logger = Logger.getLogger(ExceptionPanel.class);

    final static String resourceFile   = "com.oblato.vpm.ui.wizard.webblocker.Resource";
    static ResourceBundle res               = null;

    private static String title             = "";
    /**
     * Passed to the base constructor as a second message next to the title.
     */
    private static String exceptionRulesMsg = "";

    static {
        // Defaults come first, so both strings keep their English text if the bundle fails to
        // load; the catch only logs.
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
        title = "Define WebBlocker exceptions";
        exceptionRulesMsg = "Identify the WebBlocker servers";
    }

    private static void initLocalization()
    {
        try {
        String temp = null;
        temp = LocalizeUtils.getResStr( res,"ExceptionPanel.ui.TITLE");
            if (temp != null)
                title = temp;

        // Each key is looked up on its own, and a null result keeps that string's default.
        temp = LocalizeUtils.getResStr( res,"ExceptionPanel.msg.exceptionRules");
            if (temp != null)
                exceptionRulesMsg = temp;

        } catch (Throwable x) {x.printStackTrace(); logger.error(x.getMessage(), x); }
    }

    public ExceptionPanel(WebBlockerWizard wizard) {
        // Both strings are already filled in here, because static initialization finishes before
        // construction.
        super(wizard, title, exceptionRulesMsg);
    }

    public String getHelpId() {
            return "ExceptionPanel";
            }

    public JPanel getContentPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));

        WebBlockerWizard aw = (WebBlockerWizard) wizard;
        // The trailing true is passed through unchanged to the inner panel's constructor.
        rulePanel = new WebBlockerExceptionsPanel(aw.webBlockerAction, aw.pm, true);

        rulePanel.setWebBlockerAction(aw.webBlockerAction);
        rulePanel.addObserver(this);
        panel.setLayout(new BorderLayout());
        panel.add(rulePanel, BorderLayout.CENTER);

        return panel;
    }

    /**
      * Display this panel
      */
    public void showPanel()
    {
        WebBlockerWizard aw = (WebBlockerWizard) wizard;
        // Re-binds the inner panel to the wizard's current action on every display, before Next is
        // set from its validity.
        rulePanel.setWebBlockerAction(aw.webBlockerAction);
        nextButton.setEnabled(rulePanel.hasValidData());
        super.showPanel();
    }


    /**
      * Returns false if the data is not valid.
      * @param forcePopup not used here
      * @return true if the data is valid and can be saved.
      */
    public boolean saveData(boolean forcePopup)
    {
        // The forcePopup argument is ignored, and the result comes straight from the inner panel's
        // returnData.
        return rulePanel.returnData();
    }


    /**
     * This method is notified when data changes
     * if the data in the rulePanel is valid,
     * then call setEnabled(true), otherwise setEnabled(false)
     * @param o Object
     * @param arg Object
     */
    public void update(Observable o, Object arg)
    {
        // Uses the one-argument hasValidData with false, whereas showPanel uses the no-argument
        // form.
        nextButton.setEnabled(rulePanel.hasValidData(false));
    }

}
