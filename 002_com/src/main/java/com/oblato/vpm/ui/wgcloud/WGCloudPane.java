/*
 * Edits, through one checkbox, whether the DAAS client object in the system parameters is enabled,
 * and shows warnings about feature keys and central management. Construction reads the
 * central-management state from the DXCP and DVCP clients, builds the layout, loads a cloned DAAS
 * client object, attaches the checkbox listener and sets the initial label visibility. Each
 * checkbox change refreshes the labels and reports validity through fireContentStatus. ok() writes
 * the clone back, turns on multiple read-write management users when enabled, and on a switch from
 * enabled to disabled with DXCP off, removes DXCP objects and corrects dependent configuration.
 */
package com.oblato.vpm.ui.wgcloud;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DAASclientObj;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class WGCloudPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(WGCloudPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.wgcloud.Resource";
  
    static ResourceBundle res = null;
    static
    {
        try
        {
            // Defaults are set before the bundle loads. If getBundle or a parseInt in
            // initLocalization throws, the error is logged and every value not yet overridden
            // keeps its default.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
    }
    
    // Resource Strings
    private static int paneWidth;
    private static int paneHeight;
    private static String warnTitle;

    private static String lblCloudNoKeyText;
    private static String lblCloudExpiredText;
    private static String lblCentMgntText;
    
    private static String cloudExpiredMsg;
    private static String noCloudKeyMsg;
    private static String enableWGCCheckboxText;
    private static String tipsText;

    private IPropertyManager propManager = null;
    private boolean isTemplateMode = false;
    /**
     * True when either the DXCP or the DVCP client is enabled; it only controls whether the
     * central-management notice is shown.
     */
    private boolean isCentManaged = false;
    private boolean doneInit = false;
    
    // GUI components.
    private JPanel pnlKeyError  = new JPanel();
    private JLabel lblKeyError  = new JLabel();
    private JPanel pnlCentMgnt  = new JPanel();
    private JLabel lblCentMgnt  = new JLabel();

    private JCheckBox chkEnableWGC          = new JCheckBox();
    
    /**
     * Working copy of the system parameters' DAAS client, or a new object when none exists; ok()
     * stores it back.
     */
    private com.oblato.vpm.data.DAASclientObj daasClientObj;
    
    public WGCloudPane(IPropertyManager propManager)
    {
        super();
        
        Assert.isTrue(propManager != null);
        this.propManager = propManager;
        doneInit = false;
        
        // The system parameters must be non-null here, because getDXCPclient is called on them
        // with no check; populateValues asserts the same precondition.
        SystemParamsObj sysObj = (SystemParamsObj)this.propManager.getProp("system-parameters","");
        DXCPclientObj dxcpObj = sysObj.getDXCPclient();
        if (dxcpObj != null && dxcpObj.getEnabled())
            isCentManaged = true;
        // Both checks set the same flag, so one enabled client is enough to mark the device as
        // centrally managed.
        DVCPclientObj dvcpObj = sysObj.getDVCPclient();
        if (dvcpObj != null && dvcpObj.getEnabled())
            isCentManaged = true;
        
        jbInit();
        // populateValues sets the checkbox before initialize attaches the listener, so loading a
        // saved enabled state does not raise the license prompt. initializeState then sets the
        // labels and reports the starting validity.
        populateValues();
        initialize();
        initializeState();
        setPreferredSize(new Dimension(paneWidth, paneHeight));
        
        doneInit = true;
    }
    
    /**
     * Only the checkbox is toggled; the key-error and central-management labels keep their
     * visibility.
     */
    public void setGUIEnabled(boolean enable)
    {
        chkEnableWGC.setEnabled(enable);
    }
    
    private void jbInit()
    {
        chkEnableWGC.setText(enableWGCCheckboxText);

        pnlKeyError.setLayout(new BoxLayout(pnlKeyError, BoxLayout.PAGE_AXIS));
        pnlKeyError.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));
        // The no-key text is only the starting value; guiComponentsState switches it to the
        // expired text when needed.
        lblKeyError.setText(lblCloudNoKeyText);
        lblKeyError.setForeground(Color.red);
        pnlKeyError.add(lblKeyError);
        
        pnlCentMgnt.setLayout(new BoxLayout(pnlCentMgnt, BoxLayout.PAGE_AXIS));
        pnlCentMgnt.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));
        lblCentMgnt.setText(lblCentMgntText);
        lblCentMgnt.setForeground(Color.blue);
        pnlCentMgnt.add(lblCentMgnt);
        
        JPanel pnlWGCloud = new JPanel();
        pnlWGCloud.setLayout(new BoxLayout(pnlWGCloud, BoxLayout.PAGE_AXIS));
        pnlWGCloud.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        pnlWGCloud.add(chkEnableWGC);
        // Left alignment on this panel and on pnlTips lines these rows up at the left edge of the
        // vertical BoxLayout.
        pnlWGCloud.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        JLabel lblIcon = new JLabel();
        lblIcon.setIcon(VpmUIManager.getIcon("info.icon"));
        JLabel lblTips = new JLabel(tipsText);
        
        JPanel pnlTips= new JPanel();
        pnlTips.setLayout(new BoxLayout(pnlTips, BoxLayout.LINE_AXIS));
        pnlTips.setAlignmentX(Component.LEFT_ALIGNMENT);
        pnlTips.add(lblIcon);
        pnlTips.add(lblTips);

        
        this.setBorder(BorderFactory.createEmptyBorder(6,6,10,10));
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(pnlKeyError);
        this.add(pnlCentMgnt);
        this.add(pnlWGCloud);
        this.add(pnlTips);

    }

    private void initialize()
    {
        chkEnableWGC.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The prompt appears only when the box is being checked and a key is missing. Its
                // return value is ignored; the outcome shows up because the next two calls check
                // the keys again. If the user declines, the box stays checked and getContentState
                // reports false.
                if (!featureKeysExist() && chkEnableWGC.isSelected() == true)
                    checkWGCloudLicense();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        });
    }
    
    private void initializeState()
    {   
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    
    private void guiComponentsState()
    {
        // A missing key takes precedence over an expired one. With no key the red panel shows the
        // no-key text. With keys present but one expired it shows the expired text. With keys
        // present and none expired the panel is hidden.
        if(!featureKeysExist() || featureKeysExpired())
        {
            pnlKeyError.setVisible(true);
            if (!featureKeysExist())
                lblKeyError.setText(lblCloudNoKeyText);
            else
                lblKeyError.setText(lblCloudExpiredText);
        }
        else
            pnlKeyError.setVisible(false);
        
        // Shown whenever the device is centrally managed, whatever the checkbox state.
        pnlCentMgnt.setVisible(isCentManaged);
    }

    /**
     * Content is valid when OblaTo Cloud is unchecked, or when it is checked and both features
     * exist. Expired keys do not make the content invalid; they only trigger the warning in
     * syncValues.
     */
    public boolean getContentState()
    {   
        if (!chkEnableWGC.isSelected())
            return true;

        return featureKeysExist();
    }
    
    private boolean featureKeysExist()
    {
        // Both the DAAS client feature and the cloud feature are required; missing either gives
        // false.
        if (!ConfigUtils.hasDaasClientFeature(propManager))
            return false;
        
        if (!ConfigUtils.hasCloudFeature(propManager))
            return false;

        return true;
    }
    
    private boolean featureKeysExpired()
    {
        // Either finder returning a non-null result counts as expired.
        if (ConfigUtils.findExpiredDaasClientFeature(propManager) != null ||
                ConfigUtils.findExpiredCloudFeature(propManager) != null)
            return true;
        return false;
    }
    
    
    // Retrieve data from property manager and display it in the GUI.
    private void populateValues()
    {
        SystemParamsObj sysObj = (SystemParamsObj)propManager.getProp("system-parameters","");
        Assert.isTrue(sysObj != null);
        
        // Make a copy of the DAAS client object for local use. Sync it in ok()
        DAASclientObj dvcpParentObj = sysObj.getDAASclient();
        // With no DAAS client in the system parameters, a new object is used and the checkbox
        // keeps its unselected default; ok() then adds that object to the system parameters.
        if (dvcpParentObj != null)
        {
            // The clone keeps unsaved checkbox changes out of the shared system-parameters object
            // until ok().
            daasClientObj = (DAASclientObj)dvcpParentObj.clone();
            chkEnableWGC.setSelected(daasClientObj.getEnabled());
        }
        else
        {
            daasClientObj = new DAASclientObj();
        }
    }   
    
    // Take data from GUI and update local (child) object.
    // Ok() will notify change to parent.
    private void syncValues()
    {           
        // Despite its name, enableDVCP holds the OblaTo Cloud checkbox state.
        boolean enableDVCP = chkEnableWGC.isSelected();

        daasClientObj.setEnabled(enableDVCP);
        
        // The expired-key warning only informs the user; it does not stop ok() from saving and
        // returning 0.
        if (enableDVCP && featureKeysExpired())
        {
            UtilDialog.warn(getTopLevelAncestor(), cloudExpiredMsg, warnTitle);
        }
    }
    
    // Notify parent.
    public int ok()
    {
        if (!validateValues())
            return 1;
        
        // Read before syncValues overwrites the flag, so this is the value loaded in
        // populateValues, or false for a new object. For example, loaded true and then unchecked
        // gives original true and new false, which reaches the cleanup branch when DXCP is off.
        boolean originalDAASClientEnabled = daasClientObj.getEnabled();
        syncValues();
        
        SystemParamsObj sysPropObj = (SystemParamsObj)propManager.getProp("system-parameters","");
        Assert.isTrue(sysPropObj != null);
        
        // The edited copy replaces the DAAS client on the system parameters fetched here, and
        // putProp commits them at the end.
        sysPropObj.setDAASclient(daasClientObj);
        
        boolean originalDXCPpclientEnabled = false;
        // A missing DXCP client counts as disabled.
        DXCPclientObj dxcpObj = sysPropObj.getDXCPclient();
        if (dxcpObj != null)
            originalDXCPpclientEnabled = dxcpObj.getEnabled();
        
        // Enabling OblaTo Cloud turns on multiple read-write management users.
        if (daasClientObj.getEnabled())
            sysPropObj.setMgmtUserAllowMultipleRW(true);
        else
        {
            // try to put back to default. But only if dxcp is not enabled and wg cloud was enabled.
            if (!originalDXCPpclientEnabled && originalDAASClientEnabled)
            {
                // Cleanup runs only on a switch from enabled to disabled while DXCP is off. DXCP
                // objects are removed first, then aliases, policy addresses and dynamic NAT
                // entries are corrected. Finally "policy.modify.done" is sent to UI listeners.
                ConfigUtils.removeAllDxcpObjs(propManager);
                ConfigUtils.checkAndCorrectAliases(propManager);
                ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
                ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
                propManager.notifyUIEvent(this, "policy.modify.done", null);
            }
        }
        
        // The system parameters are put back on every successful ok(), even when the checkbox did
        // not change.
        propManager.putProp(sysPropObj);
        
        // 0 reports success; 1 is returned only when validation fails.
        return 0;
    }
    
    /**
     * Returns true at once when both keys exist. Otherwise a yes/no prompt is shown, where 0 means
     * yes. A yes opens the modal license dialog, and setVisible blocks until it closes, after
     * which the keys are checked again. A no returns false.
     */
    private boolean checkWGCloudLicense()
    {
        if (!featureKeysExist())
        {
            if(UtilDialog.confirm_yes_no(this, noCloudKeyMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 0)
            {
                LicenseDialog licenseDialog = new LicenseDialog((JFrame)null, propManager, true);
                licenseDialog.snapToCenter(this);
                licenseDialog.setVisible(true);
                
                return featureKeysExist();
            }
            else
            {
                return false;
            }
        }
        
        return true;
    }

    private boolean validateValues()
    {
        return true;
    }

    private static void resourceDefaults()
    {
        // Specify localization default values...
        paneWidth = 550;
        paneHeight = 140;
        
        enableWGCCheckboxText = "Enable OblaTo Cloud";
        tipsText = "<html>If the firebox is not currently registered with OblaTo Cloud, you will be prompted for a verification code when saving the configuration to the firebox.</html>";
        warnTitle = "Warn";
        cloudExpiredMsg = "One or more of the following features in the feature key have expired: Cloud Visibility, Cloud Connect, LiveSecurity Service, Support, Dimension Total or Dimension Basic.\\nYou must renew the expired features within 30 days. After 30 days, your device can no longer connect to OblaTo Cloud.";
        lblCloudNoKeyText = "<html>To use this feature, the feature key on the device must include a current version of Cloud Visibility or LiveSecurity Service and either Dimension Basic or Dimension Total.<html>";
        lblCloudExpiredText = "<html>One or more of the following features in the feature key have expired: Cloud Visibility, LiveSecurity Service, Dimension Total or Dimension Basic.\\nYou must renew the expired features within 30 days. After 30 days, your device can no longer connect to OblaTo Cloud.</html>";
        noCloudKeyMsg = "To use OblaTo Cloud with this device, the feature key on the device must include\\ncurrent versions of Cloud Visibility or LiveSecurity Service and either Dimension Basic or Dimension Total.\\nDo you want to add one now?";
        lblCentMgntText = "<html>This device is currently being centrally managed. OblaTo Cloud will only support visibility for this device.</html>";
    }
    
    private static void initLocalization()
    {
        // Use localization resource strings to localize...
        String str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.paneWidth");
        // A non-numeric value makes parseInt throw. The static block catches it, so this and every
        // later key keep their defaults.
        if (str != null) paneWidth = Integer.parseInt(str);
        str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.paneHeight");
        if (str != null) paneHeight = Integer.parseInt(str);
        
        str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.enableWGCCheckboxText");
        if (str != null) enableWGCCheckboxText = str;
        str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.tipsText");
        if (str != null) tipsText = str;
        str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.warnTitle");
        if (str != null) warnTitle = str;
        
        str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.cloudExpiredMsg.1");
        if (str != null) cloudExpiredMsg = str;
        str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.lblCloudNoKeyText.1");
        if (str != null) lblCloudNoKeyText = str;
        str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.lblCloudExpiredText.1");
        if (str != null) lblCloudExpiredText = str;
        str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.noCloudKeyMsg.1");
        if (str != null) noCloudKeyMsg = str;
        
        // Like every key here, an absent value returns null from getResStr and leaves the default
        // in place.
        str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.lblCentMgntText");
        if (str != null) lblCentMgntText = str;
    }

}
