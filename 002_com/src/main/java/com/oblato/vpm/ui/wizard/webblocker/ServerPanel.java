/*
 * Wizard step that lets the user identify the WebBlocker servers for the wizard's WebBlocker
 * action, shown only when the property manager reports compatibility version 11.0. getContentPanel
 * must run before showPanel, saveData and update, because all three use the embedded
 * WebBlockerServersPanel it creates. showPanel creates the wizard's action on demand, hands it to
 * the servers panel and enables Next from a silent validity check. The same check runs again on
 * every notification the servers panel sends to this observer.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.VPMPropertyManager;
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
    
    private WebBlockerServersPanel serverPanel;
    
    static{
        // The default title is set first, so a failed bundle load still leaves an English title.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization(); 
             
        }catch(Throwable th){ 
            logger.error(th.getMessage(), th);
        }
    }
    
    private static void resourceDefaults(){
        title = "Identify the WebBlocker servers";
    }
    
    private static void initLocalization(){
        
        try {
        
            String lStr = LocalizeUtils.getResStr(res,"ServerPanel.ui.TITLE");
            if(lStr != null){
                title = lStr; 
            }
           
        }catch(Throwable th){
            th.printStackTrace();
            logger.error(th.getMessage(),th);
        }
    }

    public ServerPanel(WebBlockerWizard wizard) {
        super(wizard, title);
    }
    
    
    public String getHelpId(){
        return "ServerPanel";
    }
    
    public JPanel getContentPanel() {
        JPanel ret = new JPanel();
        ret.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        WebBlockerWizard wizard = (WebBlockerWizard)this.wizard;
        // wizard.webBlockerAction may still be null at this point; showPanel later passes the
        // wizard's current action to this panel again.
        serverPanel = new WebBlockerServersPanel(wizard.webBlockerAction, wizard.pm);
        // Registering as observer sends each change in the servers panel to update, which
        // re-evaluates the Next button.
        serverPanel.addObserver(this);
        
        ret.setLayout(new BorderLayout());
        ret.add(serverPanel, BorderLayout.CENTER);
        
        return ret;
    }

    
    // Only shown for the 11.0 compatibility version.
    public boolean display(){
        WebBlockerWizard pw = (WebBlockerWizard)wizard;
        String compatVersion = ((VPMPropertyManager)pw.pm).getCompatVersion();
        // Calling equals on the literal means a null compatibility version simply hides the step.
        return "11.0".equals(compatVersion);
    }
    
    public void showPanel() {
        WebBlockerWizard pw = (WebBlockerWizard)wizard;
        // The action is created once and reused on later visits; if creation throws, the error is
        // only logged and the servers panel receives whatever action the wizard holds.
        if( pw.webBlockerAction == null ){ 
            try { 
                pw.webBlockerAction = pw.wbUtil.createWebBlockerAction();
            }catch(WebBlockerWizardException ex){ 
                logger.error(ex);
            }
        }
        
        serverPanel.setWebBlockerAction(pw.webBlockerAction);
        // Passing false keeps dialogs from appearing on entry; the check only decides whether Next
        // starts enabled.
        nextButton.setEnabled( serverPanel.hasValidData(false) );
        
        super.showPanel();
    }
    
    public boolean saveData(boolean showMsg){
        // With showMsg true, returnData alone decides the result. With false, data is returned
        // only after a silent hasValidData check passes; otherwise the method returns false
        // without saving.
        if(showMsg){
            return serverPanel.returnData();
        }else{
            if (serverPanel.hasValidData(showMsg)) {
                return serverPanel.returnData();
            } else{
                return false;
            }
        }
    }
    
    public void update(Observable o, Object payload) {
        nextButton.setEnabled( serverPanel.hasValidData(false) );
    }
    
}
