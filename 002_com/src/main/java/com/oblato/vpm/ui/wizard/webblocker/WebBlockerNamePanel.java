/*
 * Wizard step where the user names the WebBlocker action being built. showPanel fills the text
 * field from the wizard's current action, and a document listener keeps Next enabled only while
 * the trimmed text is non-empty. saveData writes the trimmed name onto the action, then runs
 * ConfigUtils.validateObjectName. After that it rejects any name equal to an existing proxy helper
 * or proxy action in the property manager. Error dialogs appear only when showMsg is true, and the
 * method returns false on the first failure it finds.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class WebBlockerNamePanel extends WizardTitlePanel implements HelpIdProvider {
    private static Logger logger = Logger.getLogger(WebBlockerNamePanel.class);
    
    static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
    static ResourceBundle res = null;
    private static String title; 
    private static String descrTxt;
    private static String nameLbl;
    private static String alreadyExistsMsg;
    
    private JTextField txtName;
    
    
    static{
        // Defaults come first, so every string keeps its English text if the bundle fails to load.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization(); 
             
        }catch(Throwable th){ 
            logger.error(th.getMessage(), th);
        }
    }
    
    private static void resourceDefaults(){
        title = "Select a name for the WebBlocker action";
        descrTxt = "<html>The name is used to identify this WebBlocker action for later application to a proxy action.</html>";
        nameLbl = "Name:";
        // This is a MessageFormat pattern in which doubled single quotes print one literal quote,
        // so for the name Default the message reads 'Default' already exists.
        alreadyExistsMsg = "''{0}'' already exists.";
    }
    
    private static void initLocalization(){
        
        try {
        
            String lStr = LocalizeUtils.getResStr(res,"WebBlockerNamePanel.ui.TITLE");
            if(lStr != null){
                title = lStr; 
            }
            
            lStr = LocalizeUtils.getResStr(res,"WebBlockerNamePanel.ui.descrTxt");
            if(lStr != null){
                descrTxt = lStr; 
            }
            
            lStr = LocalizeUtils.getResStr(res,"WebBlockerNamePanel.ui.nameLbl");
            if(lStr != null){
                nameLbl = lStr; 
            }
            lStr = LocalizeUtils.getResStr(res, "msg.alreadyExistsMsg");
            if(lStr != null){
                alreadyExistsMsg = lStr;
            }
        }catch(Throwable th){
            th.printStackTrace();
            logger.error(th.getMessage(),th);
        }
    }
    
    public WebBlockerNamePanel(WebBlockerWizard wizard) {
        super(wizard, title);
    }
    
    
    public String getHelpId(){
        return "WebBlockerNamePanel";
    }
    
    public JPanel getContentPanel() {
        // The vertical gap of 9 separates the description from the name row. The row sits in WEST,
        // so it keeps its preferred width instead of stretching.
        JPanel ret = new JPanel(new BorderLayout(0,9));
        ret.setBorder(new EmptyBorder(10, 10, 5, 10));
        ret.add(new JLabel(descrTxt), BorderLayout.NORTH);
        
        JPanel namePnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        ret.add(namePnl, BorderLayout.WEST);
        namePnl.add( new JLabel(nameLbl) );
        namePnl.add(Box.createHorizontalStrut(9));
        
        txtName = new JTextField();
        namePnl.add(txtName);
        Dimension dim = txtName.getPreferredSize();
        // Only the width is fixed at 200; the height stays at the field's own preferred height.
        txtName.setPreferredSize(new Dimension(200, dim.height));
        txtName.getDocument().addDocumentListener(
            new DocumentListener() {
                // changedUpdate reports attribute changes, which leave the text as it is, so only
                // inserts and removals re-evaluate Next.
                public void changedUpdate(DocumentEvent e) {
                }
                public void insertUpdate(DocumentEvent e) {
                    // Because the text is trimmed, a name of only blanks, e.g. three spaces,
                    // leaves Next disabled.
                    String text = txtName.getText().trim();
                    nextButton.setEnabled(!text.isEmpty());
                }

                public void removeUpdate(DocumentEvent e) {
                    String text = txtName.getText().trim();
                    nextButton.setEnabled(!text.isEmpty());
                }
            });
        
        return ret;
    }
    
    
    public void showPanel() {
        WebBlockerWizard pw = (WebBlockerWizard)wizard;
        // Requires the wizard's webBlockerAction to exist and getContentPanel to have created
        // txtName. When setText changes the text, it fires the document listener, so Next follows
        // the loaded name.
        txtName.setText(pw.webBlockerAction.getName());
        
        super.showPanel();
    }
    
    public boolean saveData(boolean showMsg){
        
        // 1. Check the name field
        String name = txtName.getText().trim();
        WebBlockerWizard pw = (WebBlockerWizard)wizard;
        // The name is stored on the action before any check, so a rejected name is still on the
        // action when this returns false.
        pw.webBlockerAction.setName(name);
        // A non-null result is the error text to show; null means the name passed the general
        // object-name rules.
        String errorMsg = ConfigUtils.validateObjectName(name);
        if (errorMsg != null) {
            // Only this failure refocuses the field and selects its text; the duplicate checks
            // below show their dialog without moving focus.
            if (showMsg) {
                UtilDialog.error(this.getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtName.requestFocusInWindow();
                txtName.selectAll();
            }
            return false;
        }
        
        // 2. Make sure no proxy helper or proxy action already uses this name
        ProxyHelperObj[] helpers = (ProxyHelperObj[])pw.pm.getPropList("proxy-helper");
        // Matching uses equals, so it is case-sensitive: Default and default count as different
        // names.
        for (ProxyHelperObj helper : helpers) {
            if (helper.getName().equals(name)) {
                if (showMsg) {
                    String msg = MessageFormat.format(alreadyExistsMsg, name);
                    UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
                return false;
            }
        }
        
        // Proxy actions are checked after helpers, and the first match in either list ends the
        // method with false.
        ProxyActionObj[] pas = (ProxyActionObj[])pw.pm.getPropList("proxy-action");
        for (ProxyActionObj pa : pas) {
            if (pa.getName().equals(name)) {
                if (showMsg) {
                    String msg = MessageFormat.format(alreadyExistsMsg, name);
                    UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);                
                }
                return false;
            }
        }
        // true only when the name passed validation and matched no helper or proxy action name.
        return true;    
    }
    
}
