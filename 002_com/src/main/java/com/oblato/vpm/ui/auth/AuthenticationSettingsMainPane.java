/*
 * Builds a tabbed pane of authentication settings and collects them back on OK. initData must run
 * before jbInit, because its two flags and the property manager's template mode decide which tab
 * panes are created and which tabs are added. Firewall Authentication is always added, Single
 * Sign-On only below OS 12.0, Terminal Services only in is114Mode, and Authentication Portal only
 * outside template mode and in is114Mode. ok validates the included tabs and selects the first one
 * that fails; if all pass, it calls syncValues on each included tab pane and returns 0, otherwise
 * 1. Tab titles and the invalid-state message are static strings with English defaults that the
 * resource bundle can override.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.BruteForceLoginProtectionObj;
import com.oblato.vpm.data.BruteForceProtectionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class AuthenticationSettingsMainPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(AuthenticationServersPane.class);
    static final String resourceFile =
      "com.oblato.vpm.ui.auth.Resource";
    static ResourceBundle res = null;

    private static String tsAgentBorderTitle;
    private static String singleSignOnBorderTitle;
    private static String firewallAuthenticationBorderTitle;
    private static String authenticationPortalTitle;
    private static String invalidStateMsg;

	private static final String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;


    private IPropertyManager propManager = null;
	/**
	 * Stays true unless the property manager explicitly reports false; see initData.
	 */
	private boolean is114Mode = true;

    private JTabbedPane tbpCont = new JTabbedPane();

	/**
	 * The ...Pane fields start as plain JPanels, and jbInit replaces them with typed tab panes. It
	 * always replaces the firewall and Terminal Services panes, but the SSO pane only when
	 * isBelowVersion120 and the portal pane only outside template mode, so their casts carry those
	 * same checks.
	 */
	private JPanel pnlTsAgentPane = new JPanel();
	private JPanel pnlTsAgent = new JPanel();
	private BorderLayout borderLayout4 = new BorderLayout();
	private BorderLayout borderLayout5 = new BorderLayout();

	private BorderLayout borderLayout6 = new BorderLayout();
	private BorderLayout borderLayout7 = new BorderLayout();
	private JPanel pnlFirewallAuthPane = new JPanel();
	private JPanel pnlFirewallAuth = new JPanel();

	private JPanel pnlSSOSettinsPane = new JPanel();
	private JPanel pnlSSOSettins = new JPanel();
	private JPanel pnlAuthenticationPortal = new JPanel();
	private JPanel pnlAuthenticationPortalPane = new JPanel();

	private SystemParamsObj systemParamsObj;
	private boolean isBelowVersion120;
	
	//static initializer
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

	//----------------------------------------------------------------------

    public AuthenticationSettingsMainPane(IPropertyManager propMgr)
    {
	try{
	    this.propManager = propMgr;

	    // Order matters because initData sets the flags that jbInit reads. Any Throwable in these
	    // steps is logged, and the pane is left as far as it got.
	    initData();	    
	    jbInit();
	    initialize();

	    populateValues();

	    initializeState();

	}catch(Throwable t){ t.printStackTrace();
	 logger.error(t.getMessage(), t);
	}
    }

	private void initData() {
		is114Mode = true;
	    // A null result keeps is114Mode true, and only Boolean.FALSE turns it off: null gives
	    // true, TRUE gives true and FALSE gives false.
	    if ( ((VPMPropertyManager)propManager).is114Mode()!=null && ( ((VPMPropertyManager)propManager).is114Mode().booleanValue()==false ) )
	    	is114Mode =false;
	    
	    //Determine whether the selected appliance runs OS 12.0 or later.
        if(ConfigUtils.isOSCompat_12_0_plus(propManager)) {
        	isBelowVersion120 = false;
        } else {
        	isBelowVersion120 = true;
        }
	}

	public void setGUIEnabled(boolean state) {
		((TsCitrixAgentTabPane)pnlTsAgentPane).setGUIEnabled(state);
		((FirewallAuthenticationTabPane)pnlFirewallAuthPane).setGUIEnabled(state);
		// The SSO pane is a typed tab pane only when it was built below OS 12.0, so the cast is
		// guarded by the same flag.
		if(isBelowVersion120) {
			((SingleSignOnSettingsTabPane)pnlSSOSettinsPane).setGUIEnabled(state);
		}
		
		// Outside template mode the portal pane was built, so it is cast and updated even when
		// is114Mode kept its tab out.
		if(!propManager.isTemplateMode()) {			
		((AuthenticationPortalTabPane)pnlAuthenticationPortalPane).setGUIEnabled(state);
		}
	}
	
	public void toSSOPane(){
		tbpCont.setSelectedComponent(pnlSSOSettins);
	}
	
	public void toTsAgentPane(){
		tbpCont.setSelectedComponent(pnlTsAgent);
	}

	public void toFirewallAthen(){
		tbpCont.setSelectedComponent(pnlFirewallAuth);
	}
	
	public void toAuthPortalPane(){
		tbpCont.setSelectedComponent(pnlAuthenticationPortal);
	}
	
    private void jbInit() throws Exception
    {
	this.setLayout(new BorderLayout());
	tbpCont.setBorder(BorderFactory.createEmptyBorder());

	add(tbpCont, BorderLayout.CENTER);	
	
	//Get the SystemParam Obj from the property manager
	systemParamsObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
	
	//Get the BruteForceProtectionObj and BruteForceLoginProtectionObj from the SystemParamsObj obtained above
	BruteForceProtectionObj bruteForceProtectionObj = systemParamsObj.getBruteForceProtection();
    // Missing brute-force settings are replaced by freshly constructed objects, so the firewall
    // tab always receives non-null ones.
    if (bruteForceProtectionObj == null) {
    	bruteForceProtectionObj = new BruteForceProtectionObj();
    }    
	BruteForceLoginProtectionObj bruteForceLoginProtectionObj = systemParamsObj.getBruteForceLoginProtection();
    if (bruteForceLoginProtectionObj == null) {
    	bruteForceLoginProtectionObj = new BruteForceLoginProtectionObj();
    }
	
	pnlFirewallAuthPane = new FirewallAuthenticationTabPane(propManager, bruteForceProtectionObj, bruteForceLoginProtectionObj);
	// Built in every mode, even when is114Mode keeps its tab out, so setGUIEnabled can cast it
	// without a check.
	pnlTsAgentPane = new TsCitrixAgentTabPane(propManager);
	
    if(!propManager.isTemplateMode())	
    	pnlAuthenticationPortalPane = new AuthenticationPortalTabPane(propManager);
	
	//TAB0 - CONTENT
	pnlFirewallAuth.setLayout(borderLayout6);
	pnlFirewallAuth.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
	// Tabs appear in the order they are added: Firewall Authentication, Single Sign-On, Terminal
	// Services, then Authentication Portal, with absent ones skipped.
	tbpCont.add(firewallAuthenticationBorderTitle, pnlFirewallAuth);	
	pnlFirewallAuth.add(pnlFirewallAuthPane, BorderLayout.CENTER);
	
	if(isBelowVersion120){
		pnlSSOSettinsPane = new SingleSignOnSettingsTabPane(propManager);
		pnlSSOSettins.setLayout(borderLayout4);
		pnlSSOSettins.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
		tbpCont.add(singleSignOnBorderTitle, pnlSSOSettins);		
		pnlSSOSettins.add(pnlSSOSettinsPane, BorderLayout.CENTER);
	}
	
	pnlTsAgent.setLayout(borderLayout5);
	pnlTsAgent.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
	if(is114Mode)
		tbpCont.add(tsAgentBorderTitle, pnlTsAgent);
	
	pnlTsAgent.add(pnlTsAgentPane, BorderLayout.CENTER);
	
    // The portal tab needs both conditions, while its pane was created on template mode alone.
    if(!propManager.isTemplateMode()  && is114Mode) {
	    pnlAuthenticationPortal.setLayout(borderLayout7);
	    pnlAuthenticationPortal.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
	    
	    tbpCont.add(authenticationPortalTitle, pnlAuthenticationPortal);
	    
	    pnlAuthenticationPortal.add(pnlAuthenticationPortalPane, BorderLayout.CENTER);
    }
    }

    //-------------------------------------------------------------------------

    private void initialize()
    {
    }
    
    private void initializeState()
    {
    	guiComponentsState();

		// getContentState always returns true here, so the status passed on is always true.
		fireContentStatus(getContentState());
    }

    private void guiComponentsState()
    {
    }

    public boolean getContentState() {
    	return true;
    }

    //-------------------------------------------------------------------------

    private void populateValues()
    {
    }


    //-------------------------------------------------------------------------

    private void syncValues() {
		// Copies values from each included tab pane. The portal pane is included whenever this
		// pane is not in template mode.
		if(is114Mode)
	    	((TsCitrixAgentTabPane)pnlTsAgentPane).syncValues();
	    ((FirewallAuthenticationTabPane)pnlFirewallAuthPane).syncValues();
	    
	    if(isBelowVersion120) {
	    	((SingleSignOnSettingsTabPane)pnlSSOSettinsPane).syncValues();
	    }
	    
	    if(!propManager.isTemplateMode()) {
	    	((AuthenticationPortalTabPane)pnlAuthenticationPortalPane).syncValues();
	    }
	    
    }

	public int ok()
    {
		try {
			// No tab pane's syncValues runs unless every included tab validates first.
			if( !validateValues() )
			    return 1;
				
			// Sync order is SSO, Terminal Services, firewall, then portal. Each step is guarded by
			// the flag that decided whether its pane was built or its tab was shown.
			if(isBelowVersion120){
				((SingleSignOnSettingsTabPane)pnlSSOSettinsPane).syncValues();
			}
			
			if(is114Mode)			
	        	((TsCitrixAgentTabPane)pnlTsAgentPane).syncValues();
			
		    ((FirewallAuthenticationTabPane)pnlFirewallAuthPane).syncValues();
		    
		    if(!propManager.isTemplateMode()  && is114Mode) {
		    	((AuthenticationPortalTabPane)pnlAuthenticationPortalPane).syncValues();
		    }
		    
			return 0;
		} catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        // Reached only when a Throwable was caught, so an exception during sync is reported as a
        // failed OK.
        return 1;
    }

	private boolean validateValues()
	{
		//Check if the content state is not false(ie.), If there are any invalid entries
		  if(!(getContentState())){
			  // Shows the message under the shared generic dialog title and stops before any tab
			  // is checked.
			  UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, PROMPT_DIALOG_TITLE);
			  return false;
		  }	

		// Checks run Terminal Services, SSO, firewall, then portal, which is not the tab order.
		// The first failure selects that tab's outer panel so the user sees it, and later tabs are
		// not checked.
		if( is114Mode && !((TsCitrixAgentTabPane)pnlTsAgentPane).validateValues()) {
			tbpCont.setSelectedComponent(pnlTsAgent);
			return false;
		}
		
		if(isBelowVersion120 && !((SingleSignOnSettingsTabPane)pnlSSOSettinsPane).validateValues()) {
			tbpCont.setSelectedComponent(pnlSSOSettins);
			return false;
		}
		
		if( !((FirewallAuthenticationTabPane)pnlFirewallAuthPane).validateValues()) {
			tbpCont.setSelectedComponent(pnlFirewallAuth);
			return false;
		}
		
	    if(!propManager.isTemplateMode() && is114Mode && !((AuthenticationPortalTabPane)pnlAuthenticationPortalPane).validateValues()) {
	    	tbpCont.setSelectedComponent(pnlAuthenticationPortal);
	    	return false;
		}

		
		return true;
	}

    //-------------------------------------------------------------------------

    private static void resourceDefaults()
    {
    	// English fallbacks used when the bundle or a key is missing.
    	invalidStateMsg = "Invalid state.";
    	tsAgentBorderTitle		= "Terminal Services";
    	singleSignOnBorderTitle = "Single Sign-On";
    	firewallAuthenticationBorderTitle = "Firewall Authentication";
        authenticationPortalTitle = "Authentication Portal";

    }

    private static void initLocalization()
    {
	try
	{
	    // Some keys carry other classes' prefixes. Each non-null lookup replaces its default, and
	    // a null keeps it.
	    String tsAgentBorderTitleStr =
	      LocalizeUtils.getResStr(res,
		"TsCitrixAgentSettingsPane.ui.tsAgentBorderTitle");
	    if (tsAgentBorderTitleStr != null)
	    {
		tsAgentBorderTitle = tsAgentBorderTitleStr;
	    }

	    String singleSignOnBorderTitleStrStr =
	      LocalizeUtils.getResStr(res,
		"AuthenticationSettingsPane.ui.singleSignOnBorderTitle");
	    if (singleSignOnBorderTitleStrStr != null)
	    {
	    	singleSignOnBorderTitle = singleSignOnBorderTitleStrStr;
	    }

	    String firewallAuthenticationBorderTitleStrStr =
	      LocalizeUtils.getResStr(res,
		"AuthenticationSettingsPane.ui.firewallAuthenticationBorderTitle");
	    if (firewallAuthenticationBorderTitleStrStr != null)
	    {
	    	firewallAuthenticationBorderTitle = firewallAuthenticationBorderTitleStrStr;
	    }

	    String authenticationPortalTitleStr = LocalizeUtils.getResStr(res,
	    "AuthenticationPortalTabPane.ui.authenticationPortalTitle");
	    if (authenticationPortalTitleStr != null)
		{
	    	authenticationPortalTitle = authenticationPortalTitleStr;
		}

	    
	    String invalidStateMsgStr = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
	    if (invalidStateMsgStr != null)
		{
	    	invalidStateMsg = invalidStateMsgStr;
		}
	    
	}
	catch (Throwable t)
	{
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}
    }

}
