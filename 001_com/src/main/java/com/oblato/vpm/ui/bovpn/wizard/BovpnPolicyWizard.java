/*
 * Runs a seven-panel wizard in its own dialog that collects a policy name, a service type, a set
 * of BOVPN tunnels and an optional alias name into one shared PolicyData. The panels are built
 * with a reference to this wizard and reach that data through getData. generatePolicies then reads
 * it, so the name, type and tunnel list must be filled before it is called. From this data it
 * stores an incoming and an outgoing alias and an incoming and an outgoing policy, named with a
 * .in or .out suffix, and skips any side that has no matching tunnel. Cancelling passes through a
 * cancel panel before the dialog is disposed.
 */
package com.oblato.vpm.ui.bovpn.wizard;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.util.wizard.AbstractWizard;
import com.oblato.util.wizard.panels.AbstractWizPanel;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.bovpn.wizard.panels.AliasNamePanel;
import com.oblato.vpm.ui.bovpn.wizard.panels.CancelErrorPanel;
import com.oblato.vpm.ui.bovpn.wizard.panels.FinishedPanel;
import com.oblato.vpm.ui.bovpn.wizard.panels.PolicyNamePanel;
import com.oblato.vpm.ui.bovpn.wizard.panels.PolicyTypePanel;
import com.oblato.vpm.ui.bovpn.wizard.panels.SelectTunnelsPanel;
import com.oblato.vpm.ui.bovpn.wizard.panels.WelcomePanel;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class BovpnPolicyWizard extends AbstractWizard {
    static Logger logger = Logger.getLogger(BovpnPolicyWizard.class);
    static final String resourceFile =
        "com.oblato.vpm.ui.bovpn.wizard.Resource";
    static ResourceBundle res = null; 
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
       } catch(Throwable e) {  
           logger.error(e.getMessage(), e); 
       }
    }
    private static String bovpnPolicyWizardDialogTitle;
    
    /**
     * Shared answers of the wizard panels. The four booleans are outputs: generatePolicies sets
     * each one to true only when the matching alias or policy is actually stored.
     */
    public class PolicyData {
    	public String policyNameBase;
    	public String policyType;
    	public Vector<String> tunnelNames;
    	public String aliasName;
    	public boolean aliasIn;
    	public boolean aliasOut;
    	public boolean policyIn;
    	public boolean policyOut;
    }       
    
    // panels shown in the wizard:
    public static final int PANEL_WELCOME =           0;
    public static final int PANEL_POLICY_NAME =       1;
    public static final int PANEL_POLICY_TYPE =       2;
    public static final int PANEL_SELECT_TUNNELS =    3;
    public static final int PANEL_ALIAS_NAME =        4;
    public static final int PANEL_FINISHED =          5;
    public static final int PANEL_CANCEL_ERROR =      6;
    public static final int NUM_PANELS =              7;
    
    // error codes used when going to the cancel error panel:
    public static final int ERROR_CANCEL = 0;
    
    private static final String IMAGE_PATH =
        "com/oblato/vpm/images/BovpnWizard/";
    /**
     * Appended to both the alias name and the policy base name to tell the incoming object from
     * the outgoing one, e.g. base web gives web.in and web.out.
     */
    public static final String PNAME_SUFFIX_IN = ".in";
    public static final String PNAME_SUFFIX_OUT = ".out";
    
    private VpmFrame parent;
    private BovpnWizardDialog wizDialog;
    private int errorCode = ERROR_CANCEL;
    private PolicyData data;

	private static String createdByBOVPNPolicyWizardDescr = "Created by BOVPN Policy Wizard";
    
    /**
     * Builds every panel against this wizard and installs the inherited mainPane. It makes the
     * dialog visible as its last step, so all setup has to happen before that call.
     */
    public BovpnPolicyWizard(VpmFrame parent) {
        this.parent = parent;
        wizDialog = new BovpnWizardDialog(parent, 
                bovpnPolicyWizardDialogTitle, 
                true);                    
        data = new PolicyData();
        panels = new AbstractWizPanel[NUM_PANELS];
        panels[PANEL_WELCOME] = new WelcomePanel(this);
        panels[PANEL_POLICY_NAME] = new PolicyNamePanel(this);
        panels[PANEL_POLICY_TYPE] = new PolicyTypePanel(this);
        panels[PANEL_SELECT_TUNNELS] = new SelectTunnelsPanel(this);
        panels[PANEL_ALIAS_NAME] = new AliasNamePanel(this);
        panels[PANEL_FINISHED] = new FinishedPanel(this);
        panels[PANEL_CANCEL_ERROR] = new CancelErrorPanel(this);
        setPanels(panels);
        setInitialPanel(PANEL_WELCOME);
        wizDialog.getContentPane().add(mainPane);
        
        // The default close action is suppressed so that closing the window goes through quit, the
        // same method that cancel uses on the cancel panel.
        wizDialog.setDefaultCloseOperation(
            WindowConstants.DO_NOTHING_ON_CLOSE);
        wizDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent ev) {
                quit();
            }
        });
        
        // pack lays out the components, then the fixed 500x380 size replaces the packed size
        // before the dialog is centered on the parent.
        wizDialog.pack();
        wizDialog.setSize(new Dimension(500, 380));
        wizDialog.snapToCenter(parent);
        wizDialog.setResizable(false);
        wizDialog.setVisible(true);
    }     

    /**
     * Cancel on the cancel panel itself closes the dialog. Cancel on any other panel records
     * ERROR_CANCEL and first switches to that panel.
     */
    public void doCancel(AbstractWizPanel currentPanel) {
    	if(currentPanel instanceof CancelErrorPanel ) {
    		quit();
    	} else {
    		setErrorCode(ERROR_CANCEL);
    		setWizardPanel(PANEL_CANCEL_ERROR, true);
    	}
    }
    
    /**
     * NUM_PANELS is one past the last panel index, so this matches only a step beyond the final
     * panel, never a real panel.
     */
    protected boolean isQuitPanel(int panelNum) {
        return panelNum == NUM_PANELS;
    }
    
    protected void quit() {
    	wizDialog.dispose();
    }
    
    protected boolean isCancelErrorPanel(int panelNum) {
        return panelNum == PANEL_CANCEL_ERROR;
    }
    
    public JDialog getDialog() {
        return wizDialog;
    }
    
    public JRootPane getRootPane() {
    	return wizDialog.getRootPane();
    }
    
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    
    public int getErrorCode() {
        return errorCode;
    }
    
    public PolicyData getData() {
    	return data;
    }
    
    public IPropertyManager getPropManager() {
    	return parent.getPropertyManager();
    }
    
    public VpmFrame getParent() {
        return parent;
    }
    
    public boolean wantsHelpBtn() { return true; }
    
    /**
     * Returns null, after logging the full path, when the image factory cannot load the file.
     */
    public static ImageIcon getImage(String imgName) {
        ImageIcon img = WGImageFactory.getInstance()
                .getImage(IMAGE_PATH + imgName);
        if (img == null) {
            logger.error("Unable to load image '" +
                IMAGE_PATH + imgName + "'");
        }
        return img;
    }
    
    /**
     * Needs data.tunnelNames to be non-null, since every branch iterates it. Example with no
     * alias, tunnel A bi-directional and tunnel B local-to-remote: the .in policy gets From A and
     * To Any, and the .out policy gets From Any and To A and B. The UI event is sent even when
     * nothing was saved.
     */
    public void generatePolicies() {
    	  IPropertyManager pMgr = parent.getPropertyManager();
    	  // With an alias name, the tunnels are grouped into a .in and a .out alias; each member
    	  // is Any, Any and the tunnel name. An alias with no members is not stored and its flag
    	  // is not set.
    	  if ( data.aliasName != null) {
    		AliasTripletObj aliasIn = new AliasTripletObj(data.aliasName + PNAME_SUFFIX_IN);
            aliasIn.setDescr(createdByBOVPNPolicyWizardDescr);
            for (String tunnel: data.tunnelNames)
              if (isInTunnel(pMgr, tunnel))
                aliasIn.addMember(new AliasTripletMember("Any", "Any", tunnel));
            if (aliasIn.getMembers().size() > 0) {
              pMgr.putProp(aliasIn);
              data.aliasIn = true;
            }
            
            AliasTripletObj aliasOut = new AliasTripletObj(data.aliasName + PNAME_SUFFIX_OUT);
            aliasOut.setDescr(createdByBOVPNPolicyWizardDescr);
            for (String tunnel : data.tunnelNames)
              if (isOutTunnel(pMgr, tunnel))
                aliasOut.addMember(new AliasTripletMember("Any", "Any", tunnel));
            if (aliasOut.getMembers().size() > 0) {
              pMgr.putProp(aliasOut);
              data.aliasOut = true;
            }
          }
          
          // Defaults to a plain Allow action. If the service has matching proxy actions, the first
          // one from proxyActionEntries is used and the action becomes Proxy; both policies share
          // this choice.
          String proxyName = "";
          String firewall = "Allow";
          ProxyActionObj[] proxies = proxyActionEntries(pMgr, data.policyType);
          if (proxies.length > 0) {
        	  proxyName = proxies[0].getName();
        	  firewall = "Proxy";
          }
             
          // Stays true while no source has been added; the .in policy is saved only once it turns
          // false.
          boolean addrAnyIn = true;
          ServiceIconObj policyIn = new ServiceIconObj(data.policyNameBase + PNAME_SUFFIX_IN,
            data.policyType);
          policyIn.setDescr(createdByBOVPNPolicyWizardDescr);
          policyIn.setFirewall(firewall);
          policyIn.setProxy(proxyName);
          PolicyObjUI piUI = new PolicyObjUI(pMgr, policyIn);
          piUI.addTmpToAddr(new WFSAddrAliasName("Any"));	      
          // Without an alias, each incoming tunnel is added as its own From entry. With an alias,
          // the .in alias is used only if it was stored above; otherwise no source is added and
          // the .in policy is skipped.
          if (data.aliasName == null) {	        
            for (String tunnel : data.tunnelNames)
              if (isInTunnel(pMgr, tunnel)) {
                piUI.addTmpFromAddr(new WFSAddrAliasTripletMember("Any", "Any", tunnel, 2));
                addrAnyIn = false;
              }
          }
          else if (data.aliasIn) {	      
            piUI.addTmpFromAddr(new WFSAddrAliasName(data.aliasName + PNAME_SUFFIX_IN));
            addrAnyIn = false;
          }
          
          if (!addrAnyIn) {
            piUI.savePolicyToDB();
            data.policyIn = true;
          }
          
          
          // Mirrors the incoming side: From is Any, and the outgoing tunnels or the .out alias
          // become the To entries.
          boolean addrAnyOut = true;
          ServiceIconObj policyOut = new ServiceIconObj(data.policyNameBase + PNAME_SUFFIX_OUT,
            data.policyType);
          policyOut.setDescr(createdByBOVPNPolicyWizardDescr);
          policyOut.setFirewall(firewall);
          policyOut.setProxy(proxyName);  
          PolicyObjUI poUI = new PolicyObjUI(pMgr, policyOut);
          poUI.addTmpFromAddr(new WFSAddrAliasName("Any"));
          if (data.aliasName == null) {	        
	        for (String tunnel : data.tunnelNames)
	          if (isOutTunnel(pMgr, tunnel)) {
	            poUI.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "Any", tunnel, 2));
	            addrAnyOut = false;
	          }
          }
          else if (data.aliasOut) {	      
            poUI.addTmpToAddr(new WFSAddrAliasName(data.aliasName + PNAME_SUFFIX_OUT));
            addrAnyOut = false;
          }

          if (!addrAnyOut) {
            poUI.savePolicyToDB();
            data.policyOut = true;
          }
          
          pMgr.notifyUIEvent(this, "policy.modify.done", null);
    }
    
    /**
     * Incoming means the tunnel has at least one remote-to-local or bi-directional local/remote
     * pair.
     */
    private boolean isInTunnel(IPropertyManager pMgr, String tunnelName) {
      return isTunnelDir(pMgr, tunnelName, "remote-to-local");
    }
    
    /**
     * An unknown tunnel name is logged and counts as matching neither direction, so it adds
     * nothing to aliases or policies.
     */
    private boolean isTunnelDir(IPropertyManager pMgr, String tunnelName, String dir) {
      BovpnTunnelObj obj = (BovpnTunnelObj) pMgr.getProp("bovpn-tunnel", tunnelName);
      if (obj == null) {
        logger.error("Bovpn Policy Wizard cannot find tunnel '" + tunnelName + "'");
        return false;
      }
      
      for (LocalRemotePairObj lrObj : obj.getLocalRemotePairs()) {
        if ("bi-directional".equals(lrObj.getDir()) || dir.equals(lrObj.getDir()))
          return true;
      }
      
      return false;
    }
    
    /**
     * Outgoing means at least one local-to-remote or bi-directional pair.
     */
    private boolean isOutTunnel(IPropertyManager pMgr, String tunnelName) {
      return isTunnelDir(pMgr, tunnelName, "local-to-remote");
    }
    
    /**
     * Collects the proxy actions whose type equals the service's proxy type, with a null proxy
     * type compared as the empty string; a non-proxy service gives an empty array. Preferred
     * actions are inserted at index 0, so among several preferred ones the last in list order
     * comes first. Example: predefined outgoing X, then predefined outgoing Y, then a user action
     * Z give Y, X, Z. Errors are logged and the list built so far is returned.
     */
    private static ProxyActionObj[] proxyActionEntries(IPropertyManager pMgr, String service) {
    	ArrayList<ProxyActionObj> result = new ArrayList<ProxyActionObj> ();
    	ServiceObj servObj = (ServiceObj) pMgr.getProp("service", service);
    	if(!servObj.isProxyService()) {
    		return result.toArray(new ProxyActionObj[0]);
    	}
    	try {
	    	ProxyActionObj[] actionList = (ProxyActionObj[]) pMgr.getPropList("proxy-action");
	    	String servProxyType = servObj.getProxyType();
	    	if(servProxyType == null) {
	    		servProxyType = "";
	    	}
	    	for(int i = 0; i < actionList.length; i++) {
	    		if(servProxyType.equals(actionList[i].getType())) {
	    			String type = actionList[i].getTypeAttribute();
    				// SMTP prefers a predefined incoming action; every other proxy type prefers a
    				// predefined outgoing or client action, compared case-insensitively.
    				if(servProxyType.equals("SMTP")) {
    					// Smtp proxy - add to beginning of list if it's predefined incoming   					
    					if(type == null
    							|| !actionList[i].isPredefined()
    							|| !type.equalsIgnoreCase("incoming")) {
    						result.add(actionList[i]);
    					} else {
    						result.add(0, actionList[i]);
    					}
    				} else {
    					// All other proxies - add predefined outgoing/client to beginning!
    					if(type == null
    							|| !actionList[i].isPredefined()
    							|| !(type.equalsIgnoreCase("outgoing") 
    									|| type.equalsIgnoreCase("client"))) {
    						result.add(actionList[i]);
    					} else {
    						result.add(0, actionList[i]);
    					}
    				}
	    		}
	    	}
    	} catch(Throwable e) {
    		e.printStackTrace();
    		logger.error(e.getMessage(), e);
    	}
    	return result.toArray(new ProxyActionObj[0]);
    }    
    
    private static void resourceDefaults() {
        bovpnPolicyWizardDialogTitle	= "BOVPN Policy Wizard";
    }
    
    /**
     * Only the dialog title is localized; a missing key keeps the English default.
     */
    private static void initLocalization() {
        try {
            String localValue = LocalizeUtils.getResStr(res, "BovpnPolicyWizard.ui.bovpnPolicyWizardDialogTitle");
            if(localValue != null) bovpnPolicyWizardDialogTitle = localValue;
        } catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }        
}
