/*
 * Shows the wizard step where the user names the WebBlocker servers, wrapping a
 * WebBlockerServersPanel bound to the wizard's current WebBlocker action. getContentPanel must
 * build that inner panel before showPanel, saveData or update use it. showPanel makes sure an
 * action exists and binds it, and each change the inner panel reports re-checks whether Next may
 * be enabled.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerServersPanel;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ServerPanel extends WizardTitlePanel implements Observer, HelpIdProvider {

    private static Logger logger = Logger.getLogger(ServerPanel.class);
    static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
    static ResourceBundle res = null;
    private static String title = "";
    private WebBlockerServersPanel serverPanel = null;

    static {
        try {
            // The default title is set first, so a failed bundle load leaves it in place.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable th) {
            logger.error(th.getMessage(), th);
        }
    }

    private static void resourceDefaults() {
        title = "Identify the WebBlocker servers";
    }

    private static void initLocalization() {
        try {
            String tmp = LocalizeUtils.getResStr(res, "ServerPanel.ui.TITLE");
            if (tmp != null)
                title = tmp;

        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }

    public ServerPanel(WebBlockerWizard wizard) {
        super(wizard, title);
    }

    /*
     * @see com.oblato.cpm.util.help.HelpIdProvider#getHelpId()
     */
    public String getHelpId() {
        return "ServerPanel";
    }

    public JPanel getContentPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        WebBlockerWizard wizard = (WebBlockerWizard) this.wizard;
        this.serverPanel = new WebBlockerServersPanel(wizard.webBlockerAction,
                wizard.pm);
        // Observing the inner panel routes every edit to update(), which refreshes the Next
        // button.
        this.serverPanel.addObserver(this);

        panel.setLayout(new BorderLayout());
        panel.add(this.serverPanel, BorderLayout.CENTER);

        return panel;
    }

    public void showPanel() {
        WebBlockerWizard wizard = (WebBlockerWizard) this.wizard;

        // An action is created here if none was chosen when policies were selected. A creation
        // failure is only logged, and the null action is passed on.
        if (wizard.webBlockerAction == null) {
            try {
                wizard.webBlockerAction = wizard.wbUtil
                        .createWebBlockerAction();
            } catch (WebBlockerWizardException e) {
                logger.error(e);
            }
        }

        this.serverPanel.setWebBlockerAction(wizard.webBlockerAction);
        // A validation call with false decides Next's state when the step appears.
        nextButton.setEnabled(this.serverPanel.hasValidData(false));
        super.showPanel();
    }

    public boolean saveData(boolean showError) {
        // With showError true, data is returned without a prior validity check. With false, it is
        // first checked quietly, and false is returned if the data is invalid.
        if (showError)
            return this.serverPanel.returnData();
        else if (this.serverPanel.hasValidData(showError))
            return this.serverPanel.returnData();
        else
            return false;
    }

    /*
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable o, Object arg) {
        // Runs on every notification from the inner panel, so Next tracks the data as it is
        // edited.
        this.nextButton.setEnabled(serverPanel.hasValidData(false));
    }
}
