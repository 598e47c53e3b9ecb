/*
 * Wraps an HttpIpsSettingsPane in a resizable property dialog that can be owned by a Frame or a
 * Dialog. Each constructor builds the pane around the supplied config object and installs it with
 * a button panel. It then replaces the raw title with a localized one naming the policy and
 * applies permissions. Localized strings are static and shared: a static initializer sets English
 * defaults, then overwrites any entry the resource bundle supplies.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.proxy.HttpIpsConfigObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class HttpIpsSettingsDialog extends CommonPropDialog implements CheckPermission
{
	static Logger logger = Logger.getLogger(HttpIpsSettingsDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
    static ResourceBundle res = null;

    private static String strIB = "IntrusionBlocker";

    private static String strIPS = "Intrusion Prevention";
    private static String strIPSConfiguration = "{0} Configuration";
    private static String strTitlePolicy = "{0} of Policy: {1}";

    private HttpIpsSettingsPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    

    /**
     * Order matters: resourceDefaults seeds English text, the bundle is loaded, and
     * initLocalization overrides only keys it finds. A failure is logged and keeps whatever was
     * already set.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable th)
        {
            logger.error(th.getMessage(), th);
        }
    }

    public HttpIpsSettingsDialog(Frame owner, 
                                 final IPropertyManager propManager,
                                 final String  proxyName,
                                 HttpIpsConfigObj httpIpsConfigObj, 
                                 boolean isTemplateMode)
    {
        // The title passed here still holds the raw {0} placeholder; initTitle overwrites it once
        // the pane exists.
        super(owner, strIPSConfiguration, isTemplateMode);
        Assert.isTrue(propManager != null);
        Assert.isTrue(httpIpsConfigObj != null);
        
        this.panelMain = new HttpIpsSettingsPane(propManager, httpIpsConfigObj);
        super.initialize(this.panelMain, this.panelButton, false);
        this.setResizable(true);
        
        // Title and permissions come after initialize so the pane and OK button exist when
        // checkPermissions disables them.
        this.initTitle(proxyName);
        this.checkPermissions(propManager);
    }
    
    public HttpIpsSettingsDialog(Dialog owner, 
                                 final IPropertyManager propManager,
                                 final String proxyName,
                                 HttpIpsConfigObj httpIpsConfigObj, 
                                 boolean isTemplateMode)
    {
        super(owner, strIPSConfiguration, isTemplateMode);
        Assert.isTrue(propManager != null);
        Assert.isTrue(httpIpsConfigObj != null);
        
        this.panelMain = new HttpIpsSettingsPane(propManager, httpIpsConfigObj);
        super.initialize(this.panelMain, this.panelButton, false);
        this.setResizable(true);
        
        this.initTitle(proxyName);
        this.checkPermissions(propManager);
    }
    
    /**
     * Nests two MessageFormat patterns. With the defaults and a proxyName of HTTP-proxy, the inner
     * format gives Intrusion Prevention Configuration, and the outer one yields Intrusion
     * Prevention Configuration of Policy: HTTP-proxy. A null proxyName appears as the text null.
     */
    private void initTitle(final String proxyName)
    {
        Object[] params = { MessageFormat.format(strIPSConfiguration, new Object[] {strIPS}), proxyName};
        this.setTitle(MessageFormat.format(strTitlePolicy, params));
    }
    
    public void checkPermissions(IPropertyManager propManager,Object value){
    }
    
	/**
	 * Only a permission value of 1 changes anything; every other value leaves the dialog editable.
	 * The property manager must be a DefaultPropertyManager whose permission manager is a
	 * VPMPermissionManager; otherwise the cast throws, the error is printed and logged, and the
	 * dialog stays editable.
	 */
	public void checkPermissions(IPropertyManager propManager){
		try{
			VPMPermissionManager permManager = 
		    (VPMPermissionManager) (((DefaultPropertyManager) propManager).getPermissionManager());
			
			int permission = permManager.getPermission(Integer.valueOf(223));
			// permission level 1 makes the dialog read-only
			if(1 == permission){
				this.panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
			}  
		}catch(Exception ex){
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

    private static void resourceDefaults()
    {
        strIPSConfiguration = "{0} Configuration";
        strTitlePolicy = "{0} of Policy: {1}";
        strIB = "IntrusionBlocker";
        strIPS = "Intrusion Prevention";
    }

    /**
     * Replaces a string only when the bundle returns a non-null value for its key. An exception
     * stops the remaining lookups but keeps those already applied.
     */
    private static void initLocalization()
    {
        try
        {
            String str = LocalizeUtils.getResStr(res, "ui.IPSConfiguration");
            if (str != null) strIPSConfiguration = str;

            str = LocalizeUtils.getResStr(res, "ui.strIB");
            if (str != null) strIB = str;

            str = LocalizeUtils.getResStr(res, "ui.strIPS");
            if (str != null) strIPS = str;

            str = LocalizeUtils.getResStr(res, "ui.titlePolicy");
            if (str != null) strTitlePolicy = str;
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }
}
