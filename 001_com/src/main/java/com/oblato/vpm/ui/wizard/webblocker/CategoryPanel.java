package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerCategoriesPanel;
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
  * This panel is used to specify categories to block
  */
public class CategoryPanel extends WizardTitlePanel implements Observer, HelpIdProvider {

    private static Logger logger = Logger.getLogger(ExceptionPanel.class);

    private WebBlockerCategoriesPanel catPanel;

    final static String resourceFile   = "com.oblato.vpm.ui.wizard.webblocker.Resource";
    static ResourceBundle res               = null;

    private static String title             = "";

    static {
        // Defaults are set before the bundle loads, so if loading fails the English title stays in
        // place.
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
        title = "Select categories to block";
    }

    private static void initLocalization()
    {
        try {
        String temp = null;

        temp = LocalizeUtils.getResStr( res,"CategoryPanel.ui.TITLE");
            if (temp != null)
                title = temp;

        } catch (Throwable x) {x.printStackTrace(); logger.error(x.getMessage(), x); }
    }

    public CategoryPanel(WebBlockerWizard wizard) {
        // The title comes from the static field, which is filled before the first instance is
        // built.
        super(wizard, title);
    }

    public String getHelpId() {
            return "CategoryPanel";
            }

    /**
     * Builds a fresh categories panel on each call. catPanel is null until then, and showPanel,
     * saveData, next and update all dereference it.
     */
    public JPanel getContentPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));

        WebBlockerWizard aw = (WebBlockerWizard) wizard;
        catPanel = new WebBlockerCategoriesPanel(aw.webBlockerAction, aw.pm, 5);
        catPanel.setWebBlockerAction(aw.webBlockerAction);
        catPanel.addObserver(this);
        panel.setLayout(new BorderLayout());
        panel.add(catPanel, BorderLayout.CENTER);

        return panel;
    }

    /**
      * Display this panel
      */
    public void showPanel()
    {
        WebBlockerWizard aw = (WebBlockerWizard) wizard;
        // Rebinds to the wizard's current action on each display, then sets Next from its validity
        // before showing.
        catPanel.setWebBlockerAction(aw.webBlockerAction);
        nextButton.setEnabled(catPanel.hasValidData());
        super.showPanel();
    }

    /**
      * Returns false if the data is not valid.
      * @param forcePopup not used here
      * @return true if the data is valid and can be saved.
      */
    public boolean saveData(boolean forcePopup)
    {
        // forcePopup is ignored. The result only says whether the categories panel accepted and
        // wrote back its data.
        return catPanel.returnData();
    }

    /**
      * Next button pressed
      * @param evt ActionEvent
      */
    public void next(ActionEvent evt)
    {
        // Activation runs only when saveData succeeds. Otherwise Next is disabled until update
        // sees valid data again.
        if(saveData(true)) {
            WebBlockerWizard aw = (WebBlockerWizard) wizard;
            aw.activateWebBlocker();
            super.next(evt);
        }
        else
            nextButton.setEnabled(false);

    }


    /**
      * This method is notified when data changes
      * if the data in the catPanel is valid,
      * then call setEnabled(true), otherwise setEnabled(false)
      * @param o Object
      * @param arg Object
      */
    public void update(Observable o, Object arg)
    {
        // Called by the categories panel whenever its data changes.
        nextButton.setEnabled(catPanel.hasValidData());
    }

}
