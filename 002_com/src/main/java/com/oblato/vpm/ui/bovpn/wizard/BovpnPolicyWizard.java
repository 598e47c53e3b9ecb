/*
 * Runs a dialog wizard that steps through a fixed set of panels, from welcome through policy name,
 * type, tunnel choice and alias name to a finish panel, plus a cancel/error panel. Every panel
 * gets this wizard and a single shared PolicyData. generatePolicies reads that data and writes
 * results back into it. It can build ".in" and ".out" alias triplets from the chosen tunnels,
 * picks a proxy action when the service is a proxy service, and saves an inbound and an outbound
 * policy only when each one has at least one tunnel or alias endpoint. The localized dialog title
 * is loaded in a static initializer, which runs before any constructor reads it.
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
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class BovpnPolicyWizard extends AbstractWizard {

    static Logger logger = Logger.getLogger(BovpnPolicyWizard.class);

    static final String resourceFile = "com.oblato.vpm.ui.bovpn.wizard.Resource";
    /**
     * Stays null when loading the bundle throws; initLocalization is then skipped and the default
     * title is kept.
     */
    static ResourceBundle res = null;

    /**
     * Assigned at the end of the static block and never localized; it becomes the description of
     * every alias and policy created here.
     */
    static private String createdByBOVPNPolicyWizardDescr;
    static private String bovpnPolicyWizardDialogTitle;


    /**
     * Each constant is an index into the panels array built in the constructor, so the values must
     * stay distinct and below NUM_PANELS.
     */
    public static final int PANEL_WELCOME	       = 0;	
    public static final int PANEL_POLICY_NAME	   = 1;	
    public static final int PANEL_POLICY_TYPE      = 2;	
    public static final int PANEL_SELECT_TUNNELS   = 3;	
    public static final int PANEL_ALIAS_NAME	   = 4;	
    public static final int PANEL_FINISHED    	   = 5;	
    public static final int PANEL_CANCEL_ERROR     = 6;	
    /**
     * Also works as a quit marker: isQuitPanel treats a panel number equal to this count (one past
     * the last index, 6) as leaving the wizard.
     */
    public static final int NUM_PANELS		      = 7;	

    /**
     * The only error code defined here; doCancel sets it before showing the cancel/error panel.
     */
    public static final int ERROR_CANCEL		= 0;	

    static {
        try {

            // Defaults are set first so the title has a value even if loading the bundle or the
            // lookup fails.
            resourceDefaults();


            res = WgResourceBundleLoader.getBundle(BovpnPolicyWizard.resourceFile);

            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(),t);
        }
        // Placed outside the try so it is assigned even when the localization steps throw.
        createdByBOVPNPolicyWizardDescr = "Created by BOVPN Policy Wizard";
    }

    /**
     * Joined directly to the image name in getImage, so it must keep its trailing slash.
     */
    private static final String IMAGE_PATH = "com/oblato/vpm/images/BovpnWizard/";
    /**
     * Appended to the alias name and the policy base name, so base "Web" yields "Web.in" and
     * "Web.out".
     */
    public static final String PNAME_SUFFIX_IN = ".in";
    public static final String PNAME_SUFFIX_OUT = ".out";

    private VpmFrame parent;
    private BovpnWizardDialog wizDialog;

    private int errorCode = ERROR_CANCEL;
    /**
     * Inputs are read from this object by generatePolicies, which also writes its aliasIn,
     * aliasOut, policyIn and policyOut outcome flags back into it.
     */
    private PolicyData data;



    /**
     * Builds the dialog and the panels, registers the panels with the base class, then sizes and
     * shows the dialog. setVisible is the last step, so everything is in place before the dialog
     * appears.
     */
    @SuppressWarnings("serial")
    public BovpnPolicyWizard(VpmFrame parent) {
        this.parent = parent;

	
        wizDialog = new BovpnWizardDialog(parent, bovpnPolicyWizardDialogTitle, true);

        data = new PolicyData();

        // panels is inherited. setPanels must run before setInitialPanel so that the welcome index
        // refers to a registered panel.
        panels = new AbstractWizPanel[NUM_PANELS];
        panels[PANEL_WELCOME] =   		new WelcomePanel(this);
        panels[PANEL_POLICY_NAME] = 	new PolicyNamePanel(this);
        panels[PANEL_POLICY_TYPE] = 	new PolicyTypePanel(this);
        panels[PANEL_SELECT_TUNNELS] = 	new SelectTunnelsPanel(this);
        panels[PANEL_ALIAS_NAME] =		new AliasNamePanel(this);
        panels[PANEL_FINISHED	] =		new FinishedPanel(this);
        panels[PANEL_CANCEL_ERROR]=	  	new CancelErrorPanel(this);
        setPanels(panels);
        setInitialPanel(PANEL_WELCOME);

        // mainPane comes from the base class and is added only after the panels are registered.
        wizDialog.getContentPane().add(mainPane);

        // The window's close button does not dispose the dialog by itself. windowClosing routes it
        // to quit, so every exit goes through the same dispose call.
        wizDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        wizDialog.addWindowListener(
                                        new WindowAdapter(){
                                            public void windowClosing(WindowEvent e){
                                                quit();
                                            }
                                        }
            );

        wizDialog.pack();
        // The fixed 500x380 size replaces whatever pack computed, and resizing is then turned off.
        wizDialog.setSize(new Dimension(500,380));
        wizDialog.snapToCenter(parent);
        wizDialog.setResizable(false);
        wizDialog.setVisible(true);

    }



    /**
     * Cancel on any ordinary panel moves to the cancel/error panel with ERROR_CANCEL. Cancel on
     * that panel closes the dialog, so leaving from any other panel takes two cancels.
     */
    public void doCancel(AbstractWizPanel currPanel){
        if (currPanel instanceof CancelErrorPanel){
            this.quit();
        } else {
            setErrorCode(ERROR_CANCEL);
            setWizardPanel(BovpnPolicyWizard.PANEL_CANCEL_ERROR, true);
        }
    }
    protected boolean isQuitPanel(int currNum){
        return currNum == BovpnPolicyWizard.NUM_PANELS;
    }
    protected void quit(){
        wizDialog.dispose();
    }
    protected boolean isCancelErrorPanel(int currNum){
        return currNum == BovpnPolicyWizard.PANEL_CANCEL_ERROR;
    }

    public JDialog getDialog(){
        return wizDialog;
    }
    public JRootPane getRootPane(){
        return wizDialog.getRootPane();
    }

    public void setErrorCode(int newErrorCode){
        this.errorCode = newErrorCode;
    }
    public int getErrorCode(){
        return errorCode;
    }

    public PolicyData getData(){
        return data;
    }
    /**
     * Looked up from the parent frame on each call; generatePolicies uses the same manager.
     */
    public IPropertyManager getPropManager(){
        return parent.getPropertyManager();
    }

    public VpmFrame getParent(){
        return parent;
    }

    public boolean wantsHelpBtn(){
        return true;
    }
    /**
     * Logs and returns null when the image cannot be loaded, so callers must handle a null icon.
     */
    public static ImageIcon getImage(String imgName){
        ImageIcon image;
        image = WGImageFactory.getInstance().getImage(IMAGE_PATH + imgName);
        if ( image == null ) {
            logger.error("Unable to load image '"+IMAGE_PATH+imgName+"'");
        }
        return image;
    }

    /**
     * Expects policyNameBase, policyType and a non-null tunnelNames in data. Example without an
     * alias: tunnel A has a bi-directional pair and tunnel B has a local-to-remote pair. Web.in is
     * then saved with source A, and Web.out is saved with destinations A and B.
     */
    public void generatePolicies(){
        AliasTripletObj aliasIn, aliasOut;
        ServiceIconObj policyIn, policyOut;
        IPropertyManager propManager = parent.getPropertyManager();


        // Aliases are built only when the user supplied a name; otherwise tunnels are placed
        // directly in the policies below.
        if (data.aliasName != null){

            // Collects, as Any/Any members, every chosen tunnel that has a remote-to-local or
            // bi-directional pair.
            aliasIn = new AliasTripletObj( data.aliasName + BovpnPolicyWizard.PNAME_SUFFIX_IN );
            aliasIn.setDescr(createdByBOVPNPolicyWizardDescr);
            Iterator<String> iter = data.tunnelNames.iterator();
            while(iter.hasNext()){
                String currTunnel = iter.next();
                if (isInTunnel(propManager, currTunnel)){
                    aliasIn.addMember(new AliasTripletMember("Any","Any",currTunnel));
                }
            }
            // An empty alias is not stored, and aliasIn then stays false, so the inbound policy
            // below will not reference a missing alias.
            if (aliasIn.getMembers().size() > 0) {
                propManager.putProp(aliasIn);
                data.aliasIn = true;
            }

            // Mirrors the inbound alias, using tunnels that have a local-to-remote or
            // bi-directional pair.
            aliasOut = new AliasTripletObj( data.aliasName + BovpnPolicyWizard.PNAME_SUFFIX_OUT );
            aliasOut.setDescr(createdByBOVPNPolicyWizardDescr);
            iter = data.tunnelNames.iterator();
            while(iter.hasNext()){
                String currTunnel = iter.next();
                if (isOutTunnel(propManager, currTunnel)){
                    aliasOut.addMember(new AliasTripletMember("Any","Any",currTunnel));
                }
            }
            if (aliasOut.getMembers().size() > 0) {
                propManager.putProp(aliasOut);
                data.aliasOut = true;
            }
        }

        // Plain Allow with an empty proxy name is the default. It is replaced only when the
        // service has matching proxy actions.
        String proxyName = "";
        String fwAction = "Allow";
        ProxyActionObj[] proxyActions = proxyActionEntries(propManager, data.policyType);
        if (proxyActions.length > 0){
            // The first entry is the preferred predefined action, because of the ordering in
            // proxyActionEntries.
            proxyName = proxyActions[0].getName();
            fwAction = "Proxy";
        }

        // stays true while no tunnel or alias has been added to the policy
        boolean allowAnyToAny = true;


        // The inbound policy always goes to Any, and its sources are the inbound tunnels or the
        // inbound alias.
        policyIn = new ServiceIconObj( data.policyNameBase + BovpnPolicyWizard.PNAME_SUFFIX_IN, data.policyType );
        policyIn.setDescr(createdByBOVPNPolicyWizardDescr);
        policyIn.setFirewall(fwAction);
        policyIn.setProxy(proxyName);
        PolicyObjUI uiPolicyIn = new PolicyObjUI( propManager, policyIn );

        uiPolicyIn.addTmpToAddr(new WFSAddrAliasName("Any"));
        // Without an alias, each inbound tunnel is added as its own triplet source, with the
        // trailing 2 passed through as it stands.
        if (data.aliasName == null){
            Iterator<String> iter = data.tunnelNames.iterator();
            while(iter.hasNext()){
                String currTunnel = iter.next();
                if (isInTunnel(propManager, currTunnel)){
                    uiPolicyIn.addTmpFromAddr(
                                              new WFSAddrAliasTripletMember("Any","Any",currTunnel,
                                                                2));
                                                allowAnyToAny = false;
                }
            }
        } else if (data.aliasIn){
            // Used only if the inbound alias was actually stored; a name with no inbound tunnels
            // leaves the policy without sources.
            uiPolicyIn.addTmpFromAddr(new WFSAddrAliasName(data.aliasName + PNAME_SUFFIX_IN));
            allowAnyToAny = false;
        }
        // Saved only when a source was added. With no inbound tunnels, no inbound policy is
        // created and policyIn stays false.
        if (!allowAnyToAny){
            uiPolicyIn.savePolicyToDB();
            data.policyIn = true;
        }


        // Reset for the outbound pass, which mirrors the inbound one with source and destination
        // swapped.
        allowAnyToAny = true;
        policyOut = new ServiceIconObj( data.policyNameBase + BovpnPolicyWizard.PNAME_SUFFIX_OUT, data.policyType );
        policyOut.setDescr(createdByBOVPNPolicyWizardDescr);
        policyOut.setFirewall(fwAction);
        policyOut.setProxy(proxyName);
        PolicyObjUI uiPolicyOut = new PolicyObjUI( propManager, policyOut );
        uiPolicyOut.addTmpFromAddr(new WFSAddrAliasName("Any"));
        if (data.aliasName == null){
            Iterator<String> iter = data.tunnelNames.iterator();
            while(iter.hasNext()){
                String currTunnel = iter.next();
                if (isOutTunnel(propManager, currTunnel)){
                    uiPolicyOut.addTmpToAddr(
                                              new WFSAddrAliasTripletMember("Any","Any",currTunnel,
                                                                2));
                                                allowAnyToAny = false;
                }
            }
        } else if (data.aliasOut){
            uiPolicyOut.addTmpToAddr(new WFSAddrAliasName(data.aliasName + PNAME_SUFFIX_OUT));
            allowAnyToAny = false;
        }
        if (!allowAnyToAny){
            uiPolicyOut.savePolicyToDB();
            data.policyOut = true;
        }


        // Sent after both passes, even when neither policy was saved.
        propManager.notifyUIEvent(this, "policy.modify.done", null);

    }

    private boolean isInTunnel(IPropertyManager propManager, String tunnelName){
        return isTunnelDir(propManager, tunnelName, "remote-to-local");
    }

    /**
     * Returns true as soon as one local/remote pair is bi-directional or matches the requested
     * direction. A tunnel with no pairs gives false, and so does a name not found under
     * "bovpn-tunnel", which is also logged.
     */
    private boolean isTunnelDir(IPropertyManager propManager, String tunnelName, String dirToCheckFor){
        Iterator<LocalRemotePairObj> iter;
        BovpnTunnelObj tunObj = (BovpnTunnelObj)propManager.getProp("bovpn-tunnel", tunnelName);
        if (tunObj == null){
            logger.error("Bovpn Policy Wizard cannot find tunnel '" + tunnelName +"'");
            return false;
        }
        iter = tunObj.getLocalRemotePairList().iterator();
        while(iter.hasNext()){
            LocalRemotePairObj currLRObj = iter.next();
            if ("bi-directional".equals(currLRObj.getDir()) ||
                    dirToCheckFor.equals(currLRObj.getDir())){
                        return true;
                    }
        }
        return false;
    }
    private boolean isOutTunnel(IPropertyManager propManager, String tunnelName){
        return isTunnelDir(propManager, tunnelName, "local-to-remote");
    }

    /**
     * Returns the proxy actions whose type equals the service's proxy type. Predefined actions
     * with the preferred attribute are moved to the front: "incoming" for SMTP, "outgoing" or
     * "client" otherwise. Example for SMTP: custom X, then predefined incoming Y, gives [Y, X].
     * Several preferred matches are each inserted at index 0, so the last one seen ends up first.
     */
    private static ProxyActionObj[] proxyActionEntries(IPropertyManager propManager, String serviceName) {
        		ArrayList<ProxyActionObj> list = new ArrayList<ProxyActionObj>();
		ServiceObj svcObj = (ServiceObj)propManager.getProp("service", serviceName);
        // Services that are not proxy services get an empty array, which keeps generatePolicies on
        // Allow.
        if (!svcObj.isProxyService()){
            return list.toArray(new ProxyActionObj[0]);
        }


        try {
			ProxyActionObj[] pArr = (ProxyActionObj[])propManager.getPropList("proxy-action");
			String pType = svcObj.getProxyType();
			// A null proxy type is treated as empty, so that equals can be called on it. It then
			// matches only actions whose type is also empty.
			if (pType == null) pType = "";

            for( int i=0; i < pArr.length; i++) {

                if (pType.equals(pArr[i].getType())){
                    String pAttr = pArr[i].getTypeAttribute();

                    if (pType.equals("SMTP")){
                        if ((pAttr != null) && pArr[i].isPredefined() &&
                            pAttr.equalsIgnoreCase("incoming")){
                            list.add(0, pArr[i]);
                        } else {
                            list.add(pArr[i]);
                        }
                    } else {
                        if ((pAttr != null) && pArr[i].isPredefined() &&
                            (pAttr.equalsIgnoreCase("outgoing") ||
                             pAttr.equalsIgnoreCase("client"))){
                            list.add(0, pArr[i]);
                        } else {
                            list.add(pArr[i]);
                        }
                    }
                }
            }
        } catch (Throwable tx) {
            // On any failure the error is logged, and whatever was collected before it is still
            // returned.
            tx.printStackTrace();
            logger.error(tx.getMessage(),tx);
        }


        return list.toArray(new ProxyActionObj[0]);
    }

    /**
     * Inner data holder shared by the panels and generatePolicies. The four boolean fields stay
     * false until generatePolicies stores the matching alias or policy.
     */
    public  class PolicyData {
        public String policyNameBase;
        public String policyType;
        public Vector<String> tunnelNames;
        public String aliasName;
        public boolean aliasIn;
        public boolean aliasOut;
        public boolean policyIn;
        public boolean policyOut;
    }

/**
  * resourceDefaults()
  * Used to set default values for any UI strings to be localized in initLocalization().
  */
    private static void resourceDefaults() {
        bovpnPolicyWizardDialogTitle = "BOVPN Policy Wizard";
    }

    /**
      * initLocalization:
      * Overrides default values set in resourceDefaults() with the values
      * provided in a localized Resource bundle properties file.
      * For details on how this is used, @see resourceDefaults().
      */
    private static void initLocalization() {
        String localStr = null;
        try {

            // Only the dialog title is looked up. A null result keeps the default, and any
            // exception is caught so that the static initializer still completes.
            localStr = LocalizeUtils.getResStr(res, "BovpnPolicyWizard.ui.bovpnPolicyWizardDialogTitle");
            if (localStr != null) bovpnPolicyWizardDialogTitle = localStr;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }
}
