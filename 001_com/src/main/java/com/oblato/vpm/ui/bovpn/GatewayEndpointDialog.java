/*
 * Builds a property dialog that edits both ends of a tunnel gateway policy: the local gateway ID
 * and interface, and the remote gateway address and ID. setValues first collects the interface IPs
 * from the property manager into primaryExtIntfIPs. It then passes the policy to
 * GatewayEndpointConfigPane, which fills one GatewayIDConfig for the local side and one for the
 * remote side. On OK the pane validates the local ID, the remote address, the remote ID and
 * duplicate configurations in that order, and reports the first error. Only when everything passes
 * does it write the fields back into the IKEPolicyObj. Labels and messages start as built-in
 * English defaults, and a static initializer overrides them from a resource bundle.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.WGBorderFactory;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

public class GatewayEndpointDialog extends CommonPropDialog implements HelpIdProvider {
    /**
     * Shared by every instance. The static initializer uses it to log bundle-loading failures.
     */
    static Logger logger= Logger.getLogger (GatewayEndpointDialog.class); 
    
    //--------------------------------- Resource File --------------------------------------------

    final static String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";

    /**
     * Stays null until the static initializer loads the bundle. If loading throws, it stays null
     * and the labels keep their defaults.
     */
    static ResourceBundle res = null;

    // Dialog Title

    private static String strTitle; 
    /**
     * Every label and message below is a static field. resourceDefaults fills each one first, and
     * initLocalization may then replace it. Any change to these affects all dialogs opened
     * afterwards.
     */
    private static String strLocalGateway; 
    private static String btnStaticIP; 
    private static String btnDynamic; 
    private static String strIPAddr; 
    private static String strHtmlInfo; 
    private static String strHtmlInfo1; 
    private static String strGatewayInterface; 

    // Error Messages
    
    private static String errorGatewayIP;
    private static String errorSameGatewayIP;
    private static String errorInvalidIP;
    private static String errorInvalidGatewayIP;
    private static String errorExternalInterface;
    private static String errorAllInterface;
    private static String errorConfiguration;
    private static String lblHtmlInfo2;
    private static String btnIPAddr;
    private static String btnDomain;
    private static String lblConfigure;
    private static String strExternalInterface;
    private static String errorLocalID;
    private static String errorRemoteID;
    private static String errorLocalGatewayID;
    private static String errorRemoteGatewayID;
    private static String errorInvalidID;
    private static String errorInvalidGatewayID;
    private static String errorInvalidLocalGatewayID;
    private static String errorInvalidRemoteGatewayID;
    private static String errorInterface;
    private static String errorExternalInterfaceRequired;
    private static String errorInterfaceRequired;
    private static String strThe;
    private static String lblGatewayID;
    private static String lblGatewayID1;
    private static String errorLocalID1;
    private static String errorRemoteID1;
    private static String lblRemoteGateway1;
    private static String strPhysical;
    private static String strOther;
    private static String strSelect;

    
    
    /**
     * The defaults are assigned before the bundle is loaded. If getBundle or initLocalization
     * throws, the catch only logs, so every label still has a usable value.
     */
    static 
    {	
        try
        {        	
        	resourceDefaults(); // load the default labels.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization(); // override default labels with localized labels 
        }        
        catch (Throwable t)
        {            
            logger.error(t.getMessage() ,t);
        }                
    }
    
    // --------------------------------------------------------------------------------------------
    
    private boolean supportBovpnVIFOnAnyInterface;
    /**
     * Set in setValues and read by both inner classes. isVif together with
     * supportBovpnVIFOnAnyInterface decides which interface lists are used and which error wording
     * is shown. isModemFailOver narrows the local interface choices to external ones.
     */
    private boolean isVif;
    private boolean isModemFailOver;
    
    /**
     * getHelpId returns one of these two IDs depending on isVif.
     */
    private static final String VIF_HELP_ID = "VIF";
    private static final String TRADITIONAL_HELP_ID = "Traditional";
    
    /**
     * The super constructor receives an empty title. createContents then sets the localized title
     * before the pane is built and the dialog is packed.
     */
    public GatewayEndpointDialog(Frame c, boolean b)
    {
        super(c,"",b);
        createContents();
    }
   
    public GatewayEndpointDialog(Dialog c, boolean b)
    {
        super(c,"",b);
        createContents();
    }
    
    /**
     * Creates the config pane and hands it to CommonPropDialog.initialize with the button panel.
     * The dialog is packed here, so its size reflects the initial component layout before any
     * values are loaded.
     */
    private void createContents()
    {
        setTitle(strTitle);
        
        UtilButtonPanel bPanel = new UtilButtonPanel(11);
        
        configPanel = new GatewayEndpointConfigPane();
        super.initialize(configPanel, bPanel, false);
        super.pack();
    }
    
    /**
     * Holds the IPs the remote gateway address and the remote ID must not equal. It also feeds the
     * local ID field's appendData. It starts empty and is rebuilt on every setValues call, before
     * the pane is populated.
     */
    ArrayList<String> primaryExtIntfIPs = new ArrayList<String>();
    
    /**
     * Must be called before the dialog is shown. It sets the mode flags that the inner classes
     * read, then builds primaryExtIntfIPs, and only then populates the pane. The local
     * GatewayIDConfig.populateValues reads both the flags and the IP list, so this order matters.
     */
    public void setValues(IPropertyManager pm,
                          IKEPolicyObj ikePolicyObj,
                          CertificateObj certObj,
                          ArrayList policyList,
                          IKEPolicyObj[] currentPolicies,
                          boolean isVif,
                          boolean isModemFailOver) {

        this.isVif = isVif;
        this.isModemFailOver = isModemFailOver;
        // The "any interface" behaviour is on exactly when ConfigUtils.isBelowVersion119(pm)
        // returns false.
        this.supportBovpnVIFOnAnyInterface = !ConfigUtils.isBelowVersion119(pm); 
        
        // In "any interface" VIF mode without modem failover, the list gets the IPs of all
        // licensed non-HA interfaces. Otherwise it gets only the external interface IPs that
        // ConfigUtils returns. validateValues chooses between errorAllInterface and
        // errorExternalInterface with this same condition, so the message matches what the list
        // contains.
        if (supportBovpnVIFOnAnyInterface && isVif && !isModemFailOver) {
            
            primaryExtIntfIPs = new ArrayList<String>();
            
            final ArrayList licensedNonHAInterfaces = ConfigUtils.getLicensedNonHAInterfaces(pm);
            
            for (int i = 0; i < licensedNonHAInterfaces.size(); ++i) {
                
                final InterfaceObj intf = (InterfaceObj) licensedNonHAInterfaces.get(i);
                
                final IPhysicalWirelessInterface physicalWirelessInterfaceObj = intf.getPhysicalWirelessInterfaceObj();
                
                if (physicalWirelessInterfaceObj != null) {
                    
                    primaryExtIntfIPs.add(physicalWirelessInterfaceObj.getIP());
                    
                } else {
                    
                    final INetworkInterface virtualNetworkInterface = intf.getVirtualNetworkInterface();
                    
                    if (virtualNetworkInterface !=null ) {

                        primaryExtIntfIPs.add(virtualNetworkInterface.getIP());
                    }
                }

                final SecIPObj[] secIPs = intf.getSecIPs();
                
                if (secIPs != null) {
                    
                    for (SecIPObj ip: secIPs) {
                        
                        primaryExtIntfIPs.add(ip.getIP());
                    }
                }
                
            }
            
        } else {
        
            primaryExtIntfIPs = ConfigUtils.getAllExternalInterfacesIPs(pm);
        }
        
        configPanel.populateValues(pm,
                                   ikePolicyObj,
                                   certObj,
                                   policyList,
                                   currentPolicies);
    }

    /**
     * Returns "VIF" when the dialog was opened for a VIF tunnel and "Traditional" otherwise. The
     * value reflects the last setValues call.
     */
    public String getHelpId() {
        return isVif? VIF_HELP_ID: TRADITIONAL_HELP_ID;
    }

    /**
     * Built once in createContents and reused. setValues forwards the policy data to it on every
     * call.
     */
    GatewayEndpointConfigPane configPanel;
    
    /**
     * Holds the remote gateway address controls and the two GatewayIDConfig panels. It keeps the
     * policy data passed to populateValues, validates across both sides, and writes results into
     * ikePolicyObj when ok() is called.
     */
    private class GatewayEndpointConfigPane extends AbstractPropPane 
    {   
        public GatewayEndpointConfigPane()
        {
            createContents();
        }
        
        private void createContents()
        {
            // The local side gets the interface selector panel, because isLocal is true.
            localIDConfig = new GatewayIDConfig(this, true);
            localIDConfig.setBorder(
                BorderFactory.createCompoundBorder(
                    WGBorderFactory.createTitledBorder(strLocalGateway),
                        BorderFactory.createEmptyBorder(0, 6, 5, 5)));
            
            this.remoteStaticIPButton = new JRadioButton(btnStaticIP);
            this.remoteDynamicIPButton = new JRadioButton(btnDynamic);
            this.remoteIPLabel = new JLabel(strIPAddr);
            this.remoteIPField = new IPAutoComplete();
            
            ButtonGroup bgroup = new ButtonGroup();
            bgroup.add(remoteStaticIPButton);
            bgroup.add(remoteDynamicIPButton);
            
            // One listener serves both radio buttons. It reads the current selection rather than
            // the event, so it gives the same result whichever button fires. The address label and
            // field are enabled only for a static address.
            ItemListener listener = new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    boolean enabled = remoteStaticIPButton.isSelected();
                    remoteIPField.setEnabled(enabled);
                    remoteIPLabel.setEnabled(enabled);
                }
            };
            
            remoteStaticIPButton.addItemListener(listener);
            remoteDynamicIPButton.addItemListener(listener);
            // Selecting the static button here fires the item listener, which sets the starting
            // enabled state of the address field and label.
            remoteStaticIPButton.setSelected(true);
            
            JLabel infoLabel = new JLabel(strHtmlInfo);
            
            JPanel remoteIDPanel = new JPanel();
            
            SpringLayout layout = new SpringLayout();
            remoteIDPanel.setLayout(layout);
            
            SpringLayout.Constraints infoLabelCons = layout.getConstraints(infoLabel);
            SpringLayout.Constraints staticIPButtonCons = layout.getConstraints(remoteStaticIPButton);
            SpringLayout.Constraints ipLabelCons = layout.getConstraints(remoteIPLabel);
            SpringLayout.Constraints ipFieldCons = layout.getConstraints(remoteIPField);
            SpringLayout.Constraints dynamicIPButtonCons = layout.getConstraints(remoteDynamicIPButton);
            
            // Both radio buttons get the wider of their two preferred widths, so their left edges
            // and widths line up in the column.
            Spring buttonWidth = Spring.max(staticIPButtonCons.getWidth(),dynamicIPButtonCons.getWidth());
            
            staticIPButtonCons.setWidth(buttonWidth);
            dynamicIPButtonCons.setWidth(buttonWidth);

            // The label and the field share the taller of their two heights. Both are placed at
            // the same Y, so their bottoms match and the next row lines up under either one.
            Spring fieldHeight = Spring.max(ipLabelCons.getHeight(),ipFieldCons.getHeight());
            ipLabelCons.setHeight(fieldHeight);
            ipFieldCons.setHeight(fieldHeight);
            
            // First row infoLabel

            infoLabelCons.setX(Spring.constant(0));
            infoLabelCons.setY(Spring.constant(0));

            // Second row staticIPButton and gateway field

            staticIPButtonCons.setX(Spring.constant(5));
            // Each row starts 5 pixels below the south edge of the row above. For example, an info
            // label 20 pixels tall puts the static button at Y 25.
            staticIPButtonCons.setY(Spring.sum(Spring.constant(5),infoLabelCons.getConstraint(SpringLayout.SOUTH)));

            ipLabelCons.setX(Spring.constant(25));
            ipLabelCons.setY(Spring.sum(Spring.constant(5),staticIPButtonCons.getConstraint(SpringLayout.SOUTH)));
         
            // The address field starts 5 pixels right of the label's east edge. With the label at
            // X 25 and 60 pixels wide, the field starts at X 90.
            ipFieldCons.setX(Spring.sum(Spring.constant(5),ipLabelCons.getConstraint(SpringLayout.EAST)));

            ipFieldCons.setY(Spring.sum(Spring.constant(5),staticIPButtonCons.getConstraint(SpringLayout.SOUTH)));
            
            // Third row dynamicIPButton

            dynamicIPButtonCons.setX(Spring.constant(5));
            dynamicIPButtonCons.setY(Spring.sum(Spring.constant(5),ipLabelCons.getConstraint(SpringLayout.SOUTH)));

            SpringLayout.Constraints standardCons = layout.getConstraints(remoteIDPanel);
            
            // The panel's own south and east constraints give it a preferred size, which
            // BorderLayout in remotePanel uses. The height ends at the dynamic button's bottom.
            standardCons.setConstraint(SpringLayout.SOUTH, dynamicIPButtonCons.getConstraint(SpringLayout.SOUTH));
            standardCons.setConstraint(SpringLayout.EAST, infoLabelCons.getConstraint(SpringLayout.EAST));
            standardCons.setConstraint(SpringLayout.EAST, ipFieldCons.getConstraint(SpringLayout.EAST));
            
            
            remoteIDPanel.add(infoLabel);

            remoteIDPanel.add(remoteStaticIPButton);
            remoteIDPanel.add(remoteDynamicIPButton);
            remoteIDPanel.add(remoteIPLabel);
            remoteIDPanel.add(remoteIPField);
            
            // The remote side has no interface panel. It also never receives a certificate,
            // because populateValues passes null for its certObj.
            remoteIDConfig = new GatewayIDConfig(this, false);
            
            JPanel remotePanel = new JPanel( new BorderLayout() );
            
            remotePanel.setBorder(
                    BorderFactory.createCompoundBorder(
                            WGBorderFactory.createTitledBorder(lblRemoteGateway1),
                                BorderFactory.createEmptyBorder(0, 6, 5, 5)));
            
            remotePanel.add(remoteIDPanel, BorderLayout.NORTH);
            remotePanel.add(remoteIDConfig,BorderLayout.SOUTH);

            JPanel topPanel = new JPanel(new BorderLayout(5,5));
            topPanel.add(new JLabel(strHtmlInfo1), BorderLayout.NORTH);
            topPanel.add(localIDConfig, BorderLayout.CENTER);
            
            this.setLayout(new BorderLayout(5,5));
            
            // Fixes the top panel's minimum size to the preferred size it has now, after the local
            // ID panel and the intro label were added.
            topPanel.setMinimumSize(topPanel.getPreferredSize());
            
            this.add(topPanel, BorderLayout.NORTH);
            this.add(remotePanel, BorderLayout.CENTER);
        }
      
        /**
         * These are set by populateValues. ikePolicyObj is the object that ok() writes into and
         * getUserObject returns. When it is null, ok() only validates.
         */
        IPropertyManager pm;
        IKEPolicyObj ikePolicyObj;
        CertificateObj certObj;
        ArrayList policyList = null;
        IKEPolicyObj[] currentPolicies = null;
        
        // local
        private GatewayEndpointDialog.GatewayIDConfig localIDConfig;

        // remote 
        private GatewayEndpointDialog.GatewayIDConfig remoteIDConfig;
        private JRadioButton remoteStaticIPButton;
        private JRadioButton remoteDynamicIPButton;
        private JLabel remoteIPLabel;
        private IPAutoComplete remoteIPField;
                
        /**
         * GatewayIDConfig calls this to read the property manager for interface lists and the
         * domain dialog, so it is null until populateValues runs.
         */
        public IPropertyManager getPropertyManager() {
            return pm;
        }
        
        /**
         * GatewayIDConfig.isDuplicateID uses this list to reject a local or remote ID already used
         * by another gateway. A null list skips that check.
         */
        public ArrayList getExistingPolicyList()
        {
            return policyList;
        }
        
        /**
         * Resets the remote address before loading. A null policy means a new gateway: static
         * address selected, and the remote ID cleared. The certificate goes only to the local
         * side, because the remote ID is never certificate-bound.
         */
        public void populateValues(IPropertyManager pm,
                IKEPolicyObj ikePolicyObj,
                CertificateObj certObj,
                ArrayList policyList,
                IKEPolicyObj[] currentPolicies)
        {
            this.pm = pm;
            this.ikePolicyObj = ikePolicyObj;
            this.certObj = certObj;
            this.policyList = policyList;
            this.currentPolicies = currentPolicies;
            
            remoteIPField.clearIPAddress();
            
            if (ikePolicyObj==null)
            {
                remoteStaticIPButton.setSelected(true);
                localIDConfig.populateValues(null, certObj);
                remoteIDConfig.populateValues(null, null);
            }
            else
            {
                String gw = ikePolicyObj.getPeerAddr();
                // The peer address "Any" stands for a dynamic remote gateway. syncValues writes
                // the same string and validateValues compares against it, so all three must agree.
                // Any other value, including null, selects static and is put into the field.
                if (gw!=null && gw.equals("Any"))
                {
                    remoteDynamicIPButton.setSelected(true);
                }
                else
                {
                    remoteStaticIPButton.setSelected(true);
                    remoteIPField.setIPAddress(gw);
                }
                
                localIDConfig.populateValues(ikePolicyObj, certObj);
                remoteIDConfig.populateValues(ikePolicyObj, null);
            }
            
        }
        
        /**
         * Returns the first error message found, or null if everything is valid. Most failing
         * branches move keyboard focus to the field in error before returning. Checks run in this
         * order: local ID, remote static address, remote ID, then a duplicate of an existing
         * configuration.
         */
        public String validateValues() {
            
            // validate local IDs
            String errorMsg = null;
            errorMsg = localIDConfig.validateValues();

            if (errorMsg!=null)
            {
                // Focus goes to the local IP field only when the local ID is by IP. A domain-based
                // error has already focused the Configure button inside GatewayIDConfig.
                if (localIDConfig.getIDType()!=null &&
                    localIDConfig.getIDType().equals(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS))
                    localIDConfig.requestIPFocusInWindow();
                return errorMsg;
            }
            
            // validate remote gateway
            if (remoteStaticIPButton.isSelected())
            {
                String remoteIP = remoteIPField.getIPAddress();
                
                // prompt the user to enter IP address
                if (remoteIPField.isEmpty())
                {
                    errorMsg = errorGatewayIP;
                    remoteIPField.requestFocusInWindow();
                    return errorMsg;
                }
                else if (!remoteIPField.hasValidData())
                {
                    Object[] objs = new Object[] {remoteIPField.getData()};                  
                    errorMsg = MessageFormat.format(errorInvalidIP, objs);
                    remoteIPField.requestFocusInWindow();
                    return errorMsg;
                }
                else if (remoteIP.equals("0.0.0.0") ||
                            remoteIP.equals("255.255.255.0") ||
                            remoteIP.equals("255.255.255.255"))
                {
                    errorMsg = errorInvalidGatewayIP;
                    remoteIPField.requestFocusInWindow();
                    return errorMsg;
                }
                // The remote gateway cannot be one of this device's own interface IPs gathered in
                // setValues. The message names either all interfaces or only external ones,
                // following the same condition that built the list.
                if (primaryExtIntfIPs.contains(remoteIP)) {

                    String msg;

                    if (supportBovpnVIFOnAnyInterface && isVif && !isModemFailOver) {
                        msg = errorAllInterface;
                    } else {
                        msg = errorExternalInterface;
                    }

                    remoteIPField.requestFocusInWindow();
                    return msg;
                }
                
                if (ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS.equals(localIDConfig.getIDType()) && remoteIP.equals(localIDConfig.getIDData())) {

                    remoteIPField.requestFocusInWindow();
                    return errorSameGatewayIP;
                }
            }
            
            // validate remote IDs
            errorMsg = remoteIDConfig.validateValues();
            if (errorMsg!=null)
            {
                if (remoteIDConfig.getIDType()!=null &&
                    remoteIDConfig.getIDType().equals(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS))
                    remoteIDConfig.requestIPFocusInWindow();
                return errorMsg;
            }
            
            // validate duplicate data
            {
                // Another policy counts as a duplicate only if all six values match it: local ID
                // data, local ID type, local interface name, peer address, peer ID data and peer
                // auth mask. A dynamic remote is compared as "Any". The peer type string is
                // converted to the numeric ID that the policy stores, via getPeerGatewayIDByType.
                if (currentPolicies != null)
                {
                    String localIDData = localIDConfig.getIDData();
                    String localIDType = localIDConfig.getIDType();
                    String localIfGroupName = localIDConfig.getIfGroupName();
                    
                    String remStaticAddr = "";
                    if (remoteStaticIPButton.isSelected())
                    {
                        remStaticAddr = remoteIPField.getIPAddress();
                    }
                    else
                    {
                        remStaticAddr = "Any";
                    }
                    
                    String peerIDData = remoteIDConfig.getIDData();
                    String peerIDType = remoteIDConfig.getIDType();           
                    int peerIDTypeId = IKEPolicyObj.getPeerGatewayIDByType(peerIDType);
                    
                    for (int i = 0; i < currentPolicies.length; i++)
                    {
                        IKEPolicyObj policyObj = currentPolicies[i];
                        
                        if (localIDData.equals(policyObj.getLocalIdData()) &&
                                localIDType.equals(policyObj.getLocalIdType()) &&
                                localIfGroupName.equals(policyObj.getLocalIfGroupName()) &&
                                remStaticAddr.equals(policyObj.getPeerAddr()) &&
                                peerIDData.equals(policyObj.getPeerIdData())
                                && peerIDTypeId == policyObj.getPeerAuthMask())
                        {
                            return errorConfiguration;
                        }
                    }
                }
            }
            
            return null;
        }
                
        /**
         * Validates first and shows any error in a modal error dialog. It then returns the message
         * without changing policyObj. With a null policyObj, only validation and the error dialog
         * happen.
         */
        public String syncValues(IKEPolicyObj policyObj)
        {
            String errorMsg = validateValues();
            if (errorMsg!=null)
            {
                UtilDialog.error(getTopLevelAncestor(), errorMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return errorMsg;
            }
            
            if (policyObj != null)
            {
                // The local sync runs first, so that the RSA and DSA ID types below copy the local
                // ID type just written. Moving these lines earlier would copy the previous type.
                // Each GatewayIDConfig.syncValues runs its own validateValues again before
                // writing.
                localIDConfig.syncValues(policyObj);
                
                if (this.certObj != null)
                {
                    policyObj.setRsaIdType(policyObj.getLocalIdType());
                    policyObj.setDsaIdType(policyObj.getLocalIdType());
                }
                
                if (remoteStaticIPButton.isSelected())
                {
                    policyObj.setPeerAddr(remoteIPField.getIPAddress());
                }
                else 
                {
                    policyObj.setPeerAddr("Any");
                }
                
                remoteIDConfig.syncValues(policyObj);
                
            }
            
            return null;
        }
        
        /**
         * Makes this method public.
         */
        public void fireContentStatus(boolean gen)
        {
            super.fireContentStatus(gen);
        }
        
        /**
         * Returns 1 when validation fails, and 0 once the values have been written into
         * ikePolicyObj.
         */
        public int ok()
        {
            String errorMsg = syncValues(ikePolicyObj);
            if (errorMsg!=null) return 1;
            return 0;
        }
        
        public Object getUserObject()
        {
            return ikePolicyObj;
        }
    }
    
    /**
     * One panel edits a single gateway ID, either by IP or by domain information. When isLocal is
     * true it also lets the user pick the local interface. The interface choice is a combo box of
     * external interfaces, or a choice between a physical combo box and an "other" interface
     * picked in a separate dialog. Fields such as domainType, domainValue and certObj carry state
     * between populateValues, the dialogs, validateValues and syncValues.
     */
    private class GatewayIDConfig extends JPanel 
    {
        public GatewayIDConfig(GatewayEndpointDialog.GatewayEndpointConfigPane parent,
                boolean isLocal)
        {
            this.isLocal = isLocal;
            this.parent = parent;
            createContents();
        }
        
        public void requestIPFocusInWindow()
        {
            ipField.requestFocusInWindow();
        }
        
        /**
         * Creates the controls, then lays them out with SpringLayout. Interface widgets exist only
         * when isLocal is true. Code outside this branch that touches them, such as getIfGroupName
         * or the interface checks in validateValues, is reached only on the local side.
         */
        private void createContents()
        {
            infoLabel = new JLabel(lblHtmlInfo2);
            
            useIPButton = new JRadioButton(btnIPAddr);
            useDomainButton = new JRadioButton(btnDomain);
            
            ipLabel = new JLabel(strIPAddr);
            ipField = new IPAutoComplete();
            
            domainInfo = new JTextArea(1,20);
            domainInfo.setEditable(false);
            
            domainConfigButton = new JButton(lblConfigure);
            // Opens the domain dialog on whichever top-level window holds this panel, seeded with
            // the current domain type, value, auto-resolve flag and certificate. A return code of
            // 0 means the user accepted. Only then are the three values stored and the summary
            // shown as "type = value".
            domainConfigButton.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            GatewayEndpointDomainDialog domainDialog = null;
                            Container parent = getTopLevelAncestor();
                            if (parent instanceof Dialog)
                                domainDialog = new GatewayEndpointDomainDialog((Dialog)parent, isLocal,true);
                            else if (parent instanceof Frame)
                                domainDialog = new GatewayEndpointDomainDialog((Frame)parent, isLocal,true);
                            domainDialog.setValues(
                                    GatewayIDConfig.this.parent.getPropertyManager(),
                                    GatewayIDConfig.this.domainType,
                                    GatewayIDConfig.this.domainValue,
                                    GatewayIDConfig.this.autoResolveValue,
                                    GatewayIDConfig.this.certObj);
                            domainDialog.pack();
                            domainDialog.snapToOffCenter(parent);    
                            domainDialog.setVisible(true);
                            
                            if (0 == domainDialog.getReturnCode())
                            {
                                domainType = domainDialog.getDomainType();
                                domainValue = domainDialog.getValue();
                                autoResolveValue = domainDialog.getAutoResolveValue();
                                domainInfo.setText(domainType + " = " + domainValue);
                            }
                        }
                    });
            
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(useIPButton);
            buttonGroup.add(useDomainButton);
            
            // Toggles the enabled state between the IP widgets and the domain widgets. The IP
            // field is editable only when no certificate is set. populateValues therefore assigns
            // certObj before it changes the radio buttons.
            ItemListener listener = new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    boolean useIP = useIPButton.isSelected();
                    
                    ipLabel.setEnabled(useIP);
                    ipField.setEnabled(useIP);
                    ipField.setEditable(certObj==null);
                    
                    domainConfigButton.setEnabled(!useIP);
                    domainInfo.setEnabled(!useIP);
                }
            };
            
            useIPButton.addItemListener(listener);
            useDomainButton.addItemListener(listener);
            // Fires the listener once, so the starting state is IP mode with the domain button and
            // summary disabled.
            useIPButton.setSelected(true);
            
            if (isLocal) {

                this.localInterfacePanel = new JPanel(new BorderLayout());
                this.allInterfacesPanel = new JPanel(new GridBagLayout());
                this.externalInterfacesPanel = new JPanel(new GridBagLayout());

                this.ifLabelForAllIntf = new JLabel(strGatewayInterface);
                
                this.usePhysicalInterfaceRadioButton = new JRadioButton(strPhysical);
                this.ifPhysicalInterfaceGroupBox = new JComboBox();
                
                this.useOtherInterfaceRadioButton = new JRadioButton(strOther);
                selectedOtherIntfTextField = new JTextField();
                selectedOtherIntfTextField.setEditable(false);
                selectedOtherIntfButton = new JButton(strSelect);
                selectedOtherIntfButton.setEnabled(false);
                
                ButtonGroup interfaceTypeButtonGroup = new ButtonGroup();
                interfaceTypeButtonGroup.add(usePhysicalInterfaceRadioButton);
                interfaceTypeButtonGroup.add(useOtherInterfaceRadioButton);
                
                // This is an ActionListener, so it runs only on user clicks; setSelected does not
                // fire action events. For that reason populateValues sets the combo and Select
                // button enabled states itself whenever it picks a radio button.
                ActionListener interfaceTypeActionListener = new ActionListener() {
                    public void actionPerformed(final ActionEvent e) {
                        ifPhysicalInterfaceGroupBox.setEnabled(usePhysicalInterfaceRadioButton.isSelected());
                        selectedOtherIntfButton.setEnabled(useOtherInterfaceRadioButton.isSelected());
                    }
                };
                
                usePhysicalInterfaceRadioButton.addActionListener(interfaceTypeActionListener);                
                useOtherInterfaceRadioButton.addActionListener(interfaceTypeActionListener);
                
                selectedOtherIntfButton.addActionListener(new ActionListener() {
                    public void actionPerformed(final ActionEvent e) {
                        final Container parent = getTopLevelAncestor();
                        GatewayEndpointLocalInterfaceDialog dialog = null;
                        // In modem failover mode only external "other" interfaces are offered.
                        // Otherwise all non-physical licensed interfaces are listed. A non-null
                        // choice both shows its name and becomes curOtherIntfObj. getIfGroupName
                        // later reads the name back from the text field.
                        final LinkedList<InterfaceObj> theList = isModemFailOver ? externalOtherIntfObjList : allOtherInterfaceObjList;
                        if (parent instanceof Dialog) {
                            dialog = new GatewayEndpointLocalInterfaceDialog((Dialog)parent,curOtherIntfObj, theList,true);
                        } else if (parent instanceof Frame) {
                            dialog = new GatewayEndpointLocalInterfaceDialog((Frame)parent,curOtherIntfObj, theList,true);
                        }

                        dialog.pack();
                        dialog.snapToOffCenter(parent);
                        dialog.setVisible(true);

                        if (0 == dialog.getReturnCode()) {

                            final InterfaceObj value = dialog.getValue();

                            if (value!=null) {
                                selectedOtherIntfTextField.setText(value.getName());
                                curOtherIntfObj = value;
                            }
                            
                        }
                    }
                });
                
                this.ifLabel = new JLabel(strExternalInterface);
                this.ifGroupBox = new JComboBox();
            }

            //layout
            
            SpringLayout layout = new SpringLayout();
            this.setLayout(layout);
            SpringLayout.Constraints infoLabelCons = layout.getConstraints(infoLabel);
            SpringLayout.Constraints useIPButtonCons = layout.getConstraints(useIPButton);
            SpringLayout.Constraints useDomainButtonCons = layout.getConstraints(useDomainButton);
            SpringLayout.Constraints ipLabelCons = layout.getConstraints(ipLabel);
            SpringLayout.Constraints ipFieldCons = layout.getConstraints(ipField);
            SpringLayout.Constraints domainInfoCons = layout.getConstraints(domainInfo);
            SpringLayout.Constraints domainConfigButtonCons = layout.getConstraints(domainConfigButton);
            
            // The IP field's width is the info label's width minus the IP label's width. With an
            // info label 300 wide and an IP label 60 wide, the field is 240 wide. It starts at X
            // 25+60+10 = 95, so its east edge is at 335.
            ipFieldCons.setWidth(Spring.sum(infoLabelCons.getWidth(),
                    Spring.minus(ipLabelCons.getWidth())));
            
            // The domain summary is as wide as the IP label plus the field plus 10. In the example
            // that is 60+240+10 = 310, starting at X 25 and ending at 335 like the field.
            domainInfoCons.setWidth(Spring.sum(
                    Spring.sum(ipLabelCons.getWidth(),ipFieldCons.getWidth()),
                                      Spring.constant(10)));
            
            Spring fieldHeight = Spring.max(ipLabelCons.getHeight(),ipFieldCons.getHeight()); 
            ipLabelCons.setHeight(fieldHeight);
            ipFieldCons.setHeight(fieldHeight);
            
            Spring domainButtonHeight =
                Spring.max(useDomainButtonCons.getHeight(),domainConfigButtonCons.getHeight()); 
            useDomainButtonCons.setHeight(domainButtonHeight);
            domainConfigButtonCons.setHeight(domainButtonHeight);
            
            infoLabelCons.setX(Spring.constant(0));
            infoLabelCons.setY(Spring.constant(0));

            useIPButtonCons.setX(Spring.constant(5));
            useIPButtonCons.setY(Spring.sum(Spring.constant(5),infoLabelCons.getConstraint(SpringLayout.SOUTH)));

            ipLabelCons.setX(Spring.constant(25));
            ipLabelCons.setY(Spring.sum(Spring.constant(5),useIPButtonCons.getConstraint(SpringLayout.SOUTH)));
            
            ipFieldCons.setX(Spring.sum(Spring.constant(10),ipLabelCons.getConstraint(SpringLayout.EAST)));

            ipFieldCons.setY(Spring.sum(Spring.constant(5),useIPButtonCons.getConstraint(SpringLayout.SOUTH)));
            
            useDomainButtonCons.setX(Spring.constant(5));
            useDomainButtonCons.setY(Spring.sum(Spring.constant(5),ipLabelCons.getConstraint(SpringLayout.SOUTH)));

            domainConfigButtonCons.setX(Spring.sum(Spring.constant(10),useDomainButtonCons.getConstraint(SpringLayout.EAST)));
            // The Configure button is placed below the IP field, and the domain radio below the IP
            // label. Both bottoms were given the same height at the same Y, so the button and the
            // radio sit on one row.
            domainConfigButtonCons.setY(Spring.sum(Spring.constant(5),ipFieldCons.getConstraint(SpringLayout.SOUTH)));
            
            domainInfoCons.setX(Spring.constant(25));
            domainInfoCons.setY(Spring.sum(Spring.constant(5),useDomainButtonCons.getConstraint(SpringLayout.SOUTH)));
            
            SpringLayout.Constraints standardCons = layout.getConstraints(this);

            if (isLocal) {
                
                this.allInterfacesPanel.add(this.ifLabelForAllIntf,
                                            new GridBagConstraints(0,0,3,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0));
                
                this.allInterfacesPanel.add(this.usePhysicalInterfaceRadioButton,
                                            new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,0,0),0,0));
                this.allInterfacesPanel.add(this.ifPhysicalInterfaceGroupBox,
                                            new GridBagConstraints(1,1,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,5,0,0),0,0));
                this.allInterfacesPanel.add(this.useOtherInterfaceRadioButton,
                                            new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,0,0),0,0));
                this.allInterfacesPanel.add(this.selectedOtherIntfTextField,
                                            new GridBagConstraints(1,2,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,5,0,0),0,0));
                this.allInterfacesPanel.add(this.selectedOtherIntfButton,
                                            new GridBagConstraints(2,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,0,0),0,0));
                
                //TODO maybe we should separate "legacy" interface config?
                this.externalInterfacesPanel.add(ifLabel,
                                                 new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,5,0),0,0));
                this.externalInterfacesPanel.add(ifGroupBox,
                                                 new GridBagConstraints(1,1,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,5,5,0),0,0));
                
                this.localInterfacePanel.add(this.allInterfacesPanel,BorderLayout.NORTH);
                this.localInterfacePanel.add(this.externalInterfacesPanel,BorderLayout.SOUTH);
            
                // The interface panel sits 10 pixels under the domain summary. Its width reaches
                // to the IP field's east edge, which is 335 in the earlier example. The SOUTH
                // constraint then makes it the bottom of this panel.
                SpringLayout.Constraints ifCons = layout.getConstraints(localInterfacePanel);

                ifCons.setX(Spring.constant(0));
                ifCons.setY(Spring.sum(Spring.constant(10),domainInfoCons.getConstraint(SpringLayout.SOUTH)));
                ifCons.setWidth(ipFieldCons.getConstraint(SpringLayout.EAST));
            
                this.add(localInterfacePanel);
            
                standardCons.setConstraint(SpringLayout.SOUTH, ifCons.getConstraint(SpringLayout.SOUTH));
            
            } else {
                
                // Without the interface panel, the panel's height ends at the domain summary.
                standardCons.setConstraint(SpringLayout.SOUTH, domainInfoCons.getConstraint(SpringLayout.SOUTH));
            }
            
            standardCons.setConstraint(SpringLayout.EAST, ipFieldCons.getConstraint(SpringLayout.EAST));
            
            this.add(infoLabel);
            
            this.add(useIPButton);
            this.add(useDomainButton);
            
            this.add(ipLabel);
            this.add(ipField);
            this.add(domainInfo);
            this.add(domainConfigButton);
            
        }
       
        /**
         * ifNames is rebuilt on every call. The four lists are built only in VIF "any interface"
         * mode. Outside that mode allPhysicalInterfaceObjList stays null, so populateValues calls
         * this method again each time.
         */
        private void initLocalInterfaceData() {

            this.ifNames = getGatewayIntfNamesPre119();

            if ( supportBovpnVIFOnAnyInterface  && isVif) {

                this.allPhysicalInterfaceObjList = new LinkedList<InterfaceObj>();
                this.allOtherInterfaceObjList = new LinkedList<InterfaceObj>();
                this.externalPhyIntfObjList = new LinkedList<InterfaceObj>();
                this.externalOtherIntfObjList = new LinkedList<InterfaceObj>();

                // Licensed non-HA interfaces are split by whether they have a physical or wireless
                // object. The external subsets are then filtered from each part. Physical ones
                // qualify by an external ifProp. Others qualify by having a secondary PPPoE object
                // or a virtual interface marked external.
                for (final InterfaceObj intfObj : (ArrayList<InterfaceObj>) ConfigUtils.getLicensedNonHAInterfaces(parent.getPropertyManager())) {
                    if (intfObj.getPhysicalWirelessInterfaceObj() != null) {
                        allPhysicalInterfaceObjList.add(intfObj);
                    } else {
                        allOtherInterfaceObjList.add(intfObj);
                    }
                }

                for (InterfaceObj iobj : allPhysicalInterfaceObjList) {
                    if (ConfigConst.IF_PROP_EXTERNAL.equals(iobj.getPhysicalWirelessInterfaceObj().getIfProp())) {
                        externalPhyIntfObjList.add(iobj);
                    }
                }

                for (InterfaceObj iobj : allOtherInterfaceObjList) {
                    if (iobj.getSecPppoeIfObj() != null) {
                        externalOtherIntfObjList.add(iobj);
                    } else {
                        final INetworkInterface iFace = iobj.getVirtualNetworkInterface();
                        if (iFace != null && ConfigConst.IF_PROP_EXTERNAL.equals(iFace.getIfProp() )) {
                            externalOtherIntfObjList.add(iobj);
                        }
                    }
                }
            }
        }

        /**
         * When the ID is by IP, the returned type constant depends on the side. Otherwise it
         * returns domainType, which can be null after populateValues loaded an IP-based policy.
         * Callers such as the pane's validation check for null before comparing.
         */
        public String getIDType()
        {
            if (useIPButton.isSelected())
            {
                if (isLocal)
                    return ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS;
                else
                    return ConfigConst.PEER_AUTH_MASK_TYPE_IP_ADDRESS;
            }
            else
            {
                return domainType;
            }
        }
        
        /**
         * Returns the IP field's address in IP mode and the stored domain value otherwise. The
         * pane's duplicate check and syncValues read the ID through this.
         */
        public String getIDData()
        {
            if (useIPButton.isSelected())
            {
                return ipField.getIPAddress();
            }
            else
            {
                return domainValue;
            }
        }

        /**
         * In VIF "any interface" mode the name comes from the physical combo box or the "other"
         * text field, whichever radio is selected. Otherwise it comes from the legacy external
         * interface combo box. An empty combo selection gives "", which validateValues treats as
         * missing.
         */
        public String getIfGroupName() {
            
            final String ifGroupName;
            
            if (supportBovpnVIFOnAnyInterface && isVif) {
                
                if (usePhysicalInterfaceRadioButton.isSelected()) {
                    
                    final Object obj = this.ifPhysicalInterfaceGroupBox.getSelectedItem();
                    ifGroupName = obj==null?"":obj.toString();

                } else {
                    
                    ifGroupName = selectedOtherIntfTextField.getText();
                }
                
            } else {

                final Object obj = this.ifGroupBox.getSelectedItem();
                ifGroupName = obj==null?"":obj.toString();

            }
            
            return ifGroupName;
        }
        
        /**
         * In IP mode the field must be non-empty. In domain mode both the type and the value must
         * be non-null. An empty domainValue passes here, and blank values are rejected by
         * validateValues instead.
         */
        public boolean getContentState()
        {
            if (useIPButton.isSelected())
            {
                if (ipField.isEmpty()) return false;
            }
            else
            {
                if (domainType==null || domainValue==null) return false;
            }
        
            return true;
        }
        
        /**
         * Chooses the side this panel edits. It selects the ID type constants, the error messages,
         * whether interface controls exist, and which policy fields syncValues writes.
         */
        private boolean isLocal = true;
        private final GatewayEndpointConfigPane parent;
        
        /**
         * These values are seeded by populateValues and replaced when the domain dialog returns 0.
         * autoResolveValue is set only for domain and user-domain types, so it can stay null.
         */
        private String domainType;
        private String domainValue; //TODO model should hold user entered values
        private Boolean autoResolveValue;
        
        /**
         * Set by populateValues. Only the local panel receives a non-null certificate, and the
         * item listener uses it to lock the IP field.
         */
        private CertificateObj certObj;
        
        /**
         * ifNames feeds the legacy external interface combo box. The four lists feed VIF mode: all
         * physical and all other interfaces, plus their external subsets used in modem failover.
         * curOtherIntfObj is the currently chosen "other" interface and is cleared on each
         * populate.
         */
        private ArrayList<InterfaceObj> ifNames;

        private LinkedList<InterfaceObj> allPhysicalInterfaceObjList;
        private LinkedList<InterfaceObj> allOtherInterfaceObjList;
        private LinkedList<InterfaceObj> externalPhyIntfObjList;
        private LinkedList<InterfaceObj> externalOtherIntfObjList;
        private InterfaceObj curOtherIntfObj;

        /**
         * Resets the panel and then loads the ID from the policy. On the local side it also loads
         * the interface choice. A certificate may then override the ID. The dialog's mode flags
         * and primaryExtIntfIPs must already be set, because the interface branch reads them.
         */
        public void populateValues(IKEPolicyObj ikePolicyObj, CertificateObj certObj) {

            this.certObj = certObj;

            // a new gateway has no policy yet, so no interface is preselected
            final String ifGroupName = ikePolicyObj == null ? "" : ikePolicyObj.getLocalIfGroupName();

            if (isLocal) {

                curOtherIntfObj = null;
                selectedOtherIntfTextField.setText("");
                this.ipField.appendData(primaryExtIntfIPs.toArray(new String[0]));

                if (this.allPhysicalInterfaceObjList == null) {
                    initLocalInterfaceData();
                }

                // Exactly one of the two interface panels is visible. VIF "any interface" mode
                // shows the physical/other selector, and the legacy mode shows the external
                // interface combo box.
                final boolean useInterfaceList = supportBovpnVIFOnAnyInterface && isVif;
                this.externalInterfacesPanel.setVisible(!useInterfaceList);
                this.allInterfacesPanel.setVisible(useInterfaceList);
                this.doLayout();
                
                if (useInterfaceList) {

                    // Modem failover restricts both lists to external interfaces. The stored
                    // interface name is looked up first among physical interfaces and then among
                    // the others. For example, a policy naming an "other" interface selects the
                    // Other radio, fills its text field and enables Select.
                    final LinkedList<InterfaceObj> thePhyIntfObjList = isModemFailOver ? externalPhyIntfObjList : allPhysicalInterfaceObjList;
                    final LinkedList<InterfaceObj> theOtherIntfObjList = isModemFailOver ? externalOtherIntfObjList : allOtherInterfaceObjList;
                    ifPhysicalInterfaceGroupBox.setModel(new DefaultComboBoxModel(thePhyIntfObjList.toArray()));

                    boolean isFound = false;
                    
                    for(InterfaceObj iobj : thePhyIntfObjList) {
                        if (ifGroupName.equals(iobj.getName())) {
                            
                            ifPhysicalInterfaceGroupBox.setSelectedItem(iobj);
                            usePhysicalInterfaceRadioButton.setSelected(true);
                            ifPhysicalInterfaceGroupBox.setEnabled(true);
                            selectedOtherIntfButton.setEnabled(false);
                            isFound = true;
                            break;
                        }
                    }

                    if (!isFound) {
                        for(InterfaceObj iobj : theOtherIntfObjList) {

                            if (ifGroupName.equals(iobj.getName())) {

                                curOtherIntfObj = iobj;
                                useOtherInterfaceRadioButton.setSelected(true);
                                selectedOtherIntfButton.setEnabled(true);
                                ifPhysicalInterfaceGroupBox.setEnabled(false);
                                isFound = true;
                                selectedOtherIntfTextField.setText(iobj.getName());
                                break;
                            }
                        }
                    }

                    // When the stored name matches nothing, including the empty name of a new
                    // policy, the Physical radio is selected. The combo box keeps its default
                    // item.
                    if (!isFound) {
                        usePhysicalInterfaceRadioButton.setSelected(true);
                        selectedOtherIntfButton.setEnabled(false);

                    }

                } else {
                    this.ifGroupBox.setModel(new DefaultComboBoxModel(this.ifNames.toArray()));
                    for (InterfaceObj iobj : this.ifNames) {
                        if (ifGroupName.equals(iobj.getName())) {
                            this.ifGroupBox.setSelectedItem(iobj);
                            break;
                        }
                    }
                }
            }

            // Starts from a blank, editable, enabled IP field and an empty domain summary. The
            // side's default domain type is assigned before the policy is examined.
            this.ipField.setEnabled(true);
            this.ipField.setEditable(true);
            this.ipField.clearIPAddress();

            this.domainInfo.setText("");

            if (isLocal)
                this.domainType = ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN;
            else
                this.domainType = ConfigConst.PEER_AUTH_MASK_TYPE_DOMAIN;
            
            this.domainValue = "";
            
            if (ikePolicyObj == null) {
                useIPButton.setSelected(true);
            } else {
                
                if (isLocal) {
                    
                    // A local ID of type IP is moved into the IP field, and domainType is cleared
                    // to null. That makes the check below choose IP mode instead of showing a
                    // domain summary.
                    this.domainType = ikePolicyObj.getLocalIdType();
                    this.domainValue = ikePolicyObj.getLocalIdData();
                    
                    /*
                     * don't display domain details if domainType is IP address
                     */
                    if (this.domainType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS)) {
                        useIPButton.setSelected(true);
                        this.ipField.setIPAddress(this.domainValue);
                        this.domainType = null;
                    }
                    
                } else {
                    
                    // The remote type comes from the policy's peer auth mask. X500, domain and
                    // user-domain each read their own policy field, and domain and user-domain
                    // also read auto-resolve. Any other type is treated as IP and loads the
                    // address group into the IP field.
                    this.domainType = IKEPolicyObj.getPeerGatewayTypeByID(ikePolicyObj
                            .getPeerAuthMask());
                    
                    if (this.domainType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_X500)) {
                        this.domainValue = ikePolicyObj.getX500Name();
                    } else if (this.domainType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_DOMAIN)) {
                        this.domainValue = ikePolicyObj.getDomainName();
                        this.autoResolveValue = ikePolicyObj.isAutoResolve();
                    } else if (this.domainType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_USER_DOMAIN)) {
                        this.domainValue = ikePolicyObj.getUserDomainName();
                        this.autoResolveValue = ikePolicyObj.isAutoResolve();
                    }
                    else 
                    {
                        /*
                         * IP address based
                         */
                        useIPButton.setSelected(true);
                        this.ipField.setIPAddress(ikePolicyObj.getAddressGrp());                    
                        this.domainType = null;
                    }
                }
                
                // Domain mode is chosen only for a non-null type other than
                // CERT_LOCAL_ID_TYPE_NONE. A NONE type therefore opens in IP mode with an empty
                // field.
                if (this.domainType!=null && !this.domainType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_NONE))
                {
                    useDomainButton.setSelected(true);
                    if (isLocal)
                    {
                        this.domainInfo.setText(
                                this.domainType + " = " + this.domainValue);
                    }
                    else {
                        this.domainInfo.setText(this.domainType + " = "
                            + this.domainValue);
                    }
                    
                }
                else
                {
                    useIPButton.setSelected(true);
                }
            }
            
            // With a certificate whose IP passes IpHelper.isValidIp, the ID is fixed to that IP
            // and made read-only. Otherwise IP mode is disabled and domain mode forced. A type
            // that is null or IP then falls back to the local domain type, so domain validation
            // has a type to name.
            if (certObj!=null)
            {
                if (IpHelper.isValidIp(certObj.getIPAddr()))
                {
                    ipField.clearCache();
                    ipField.setIPAddress(certObj.getIPAddr());
                    ipField.setEditable(false);
                }
                else
                {
                    useIPButton.setSelected(false);
                    useIPButton.setEnabled(false);
                    
                    ipField.clearCache();
                    ipField.setEnabled(false);
                    
                    ipLabel.setEnabled(false);
                    
                    useDomainButton.setSelected(true);
                    if (this.domainType==null ||
                            this.domainType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS))
                    {
                        this.domainType = ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN;
                    }
                }
            }

        }

        private JLabel infoLabel;
        private JRadioButton useIPButton;
        private JRadioButton useDomainButton;
        
        private JTextArea domainInfo;
        private JButton domainConfigButton;
        
        private JLabel ipLabel;
        private IPAutoComplete ipField;

        // for tradition
        private JComboBox ifGroupBox;
        private JLabel ifLabel;
       
        // for vpn-vif
        private JPanel localInterfacePanel;
        private JPanel allInterfacesPanel;
        private JPanel externalInterfacesPanel;

        private JLabel ifLabelForAllIntf;
        private JRadioButton usePhysicalInterfaceRadioButton;
        private JComboBox ifPhysicalInterfaceGroupBox;
        
        private JRadioButton useOtherInterfaceRadioButton;
        private JTextField selectedOtherIntfTextField;
        private JButton selectedOtherIntfButton;

        /**
         * Gathers the interfaces the legacy combo box offers. These are physical interfaces marked
         * external and non-physical ones with a secondary PPPoE object. External VLAN and LA
         * interfaces from ConfigUtils are added next. Last comes the named wireless client
         * interface, only when it exists and its wireless object is enabled.
         */
        private ArrayList getGatewayIntfNamesPre119() {
            // collect the external interfaces
            ArrayList ifNames = new ArrayList();
            Object[] ifObjList = parent.getPropertyManager().
                                getPropList("interface");
            
            for (int i = 0; i < ifObjList.length; i++)
            {
                InterfaceObj obj = (InterfaceObj)ifObjList[i];
                PhysicalIfObj phyIf = obj.getPhysicalIfObj();
                
                if (phyIf == null)
                {
                    if (obj.getSecPppoeIfObj() != null)
                    {
                        ifNames.add(obj);
                    }
                }
                else if (phyIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
                {
                    ifNames.add(obj);
                }
            }
            
            // add external VLAN interfaces
            ifNames.addAll(
                    ConfigUtils.getExternalVlanInterfaceObjs(parent.pm));
            
            // add external LA interfaces
            ifNames.addAll(
                    ConfigUtils.getExternalLAInterfaceObjs(parent.pm));
            
            // add the WG-Wireless-Client interface when it is enabled
            InterfaceObj wgWireless = (InterfaceObj)parent.pm
                      .getProp("interface", 
                              "WG-Wireless-Client");
            if (wgWireless != null &&
                    wgWireless.getWirelessIfObj() != null &&
                    wgWireless.getWirelessIfObj().isEnable())
            {
                ifNames.add(wgWireless);
            }

            return ifNames;
        }
       
        /**
         * Returns a formatted message naming the first policy whose local ID data (local side) or
         * peer ID data (remote side) equals the current ID. It returns null when there is no list,
         * no ID, or no match.
         */
        private String isDuplicateID(ArrayList policyList)
        {
            if (policyList == null) return null;
            
            IKEPolicyObj dup = null;
            
            String id = null;
            if (useIPButton.isSelected())
            {
                id = ipField.getIPAddress();
            }
            else
            {
                id = domainValue;
            }
            
            if (id==null) return null;
            
            for (Iterator i = policyList.iterator(); i.hasNext(); )
            {
                Object bo = i.next();
                IKEPolicyObj policyObj = (IKEPolicyObj) bo;
            
                if (isLocal)
                {
                    Object[] objs = new Object[] {policyObj.getName()};
                    if (id.equals(policyObj.getLocalIdData()))
                        return MessageFormat.format(errorLocalID, objs);
                }
                else
                {
                    if (id.equals(policyObj.getPeerIdData()))
                    {
                        Object[] objs = new Object[] {policyObj.getName()};
                        return MessageFormat.format(errorRemoteID, objs);
                    }
                }
            }
            
            return null;
        }
        
        /**
         * Returns the first problem found, or null. IP mode rejects an empty field, an unparsable
         * value and the three reserved addresses. The remote side also rejects this device's
         * interface IPs. Domain mode rejects a missing type or a blank, trimmed value. The local
         * side then requires an interface, and both sides finally check for IDs already used by
         * other gateways.
         */
        public String validateValues() {
            
            if (useIPButton.isSelected()) {
                
                if (ipField.isEmpty()) {
                    
                    ipField.requestFocusInWindow();        
                    
                    if (isLocal) {
                        
                        return errorLocalGatewayID;
                        
                    } else {
                        
                        return errorRemoteGatewayID;
                    }
                }
                
                if (!ipField.hasValidData()) {
                    
                    Object[] objs = new Object[] { this.ipField.getData()};

                    ipField.requestFocusInWindow();
                    
                    if (isLocal) {
                        
                        return MessageFormat.format(errorInvalidID, objs);
                    
                    } else {

                        return MessageFormat.format(errorInvalidGatewayID, objs);
                    }
                }
                
                final String theIPAddress = this.ipField.getIPAddress();
                if (theIPAddress.equals("0.0.0.0") ||
                    theIPAddress.equals("255.255.255.0") ||
                    theIPAddress.equals("255.255.255.255"))
                {
                    ipField.requestFocusInWindow();
                    
                    if (isLocal) {
                        
                        return errorInvalidLocalGatewayID;
                        
                    } else {
                        
                        return errorInvalidRemoteGatewayID;
                    }
                }
                
                if (!isLocal && primaryExtIntfIPs.contains(theIPAddress)) {
                    return errorInterface;
                }
                
            } else {

                // A value of only spaces counts as blank. With a real type the message is built in
                // two steps, for example type T gives "The T for the local gateway ID is not
                // defined." A null or NONE type uses the plain "not defined" message.
                if (domainType == null || this.domainValue == null || this.domainValue.trim().length() == 0) {

                    this.domainConfigButton.requestFocusInWindow();

                    if (domainType!=null && !domainType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_NONE)) {

                        final Object[] objs = new Object[] { domainType };
                        final Object[] objs1 = new Object[] { MessageFormat.format(strThe, objs) };

                        if (isLocal) {

                            return MessageFormat.format( lblGatewayID, objs1);

                        } else {

                            return MessageFormat.format( lblGatewayID1, objs1);
                        }

                    } else {

                        if (isLocal) {
                            return errorLocalID1;
                        } else {
                            return errorRemoteID1;
                        }
                    }
                }
            }
            
            if(isLocal)
            {
                // VIF "any interface" mode requires a non-empty interface name and focuses
                // whichever control the selected radio enables. The legacy mode requires a combo
                // selection.
                if (supportBovpnVIFOnAnyInterface && isVif) {

                    String localIfGroupName = getIfGroupName();

                    if (localIfGroupName == null || localIfGroupName.isEmpty()) {

                        if(usePhysicalInterfaceRadioButton.isSelected()) {
                            ifPhysicalInterfaceGroupBox.requestFocus();
                        } else {
                            selectedOtherIntfButton.requestFocus();
                        }
                        
                        return errorInterfaceRequired;
                    }

                } else {
                    /*
                     * an external interface must be selected
                     */
                    if (ifGroupBox.getSelectedItem()==null)
                    {
                        ifGroupBox.requestFocusInWindow();
                        return errorExternalInterfaceRequired;                        
                    }
                }
            }
                  
            /*
             * check the ID against the existing gateway configurations
             */
            ArrayList policyList = parent.getExistingPolicyList(); 
            String msg = isDuplicateID(policyList);
            if (msg!=null) return msg;
            
            return null;
        }
        
        /**
         * Validates again and writes nothing on error. The local side stores ID type, data and
         * interface name. The remote side stores the IP in the address group, or the domain value
         * in the field that matches the type. It then sets the peer auth mask from domainType.
         */
        public String syncValues(IKEPolicyObj policyObj)
        {
            if (policyObj == null) return null;
            
            String msg = validateValues();
            if (msg!=null) return msg;

            if (isLocal)
            {
                if (useIPButton.isSelected())
                {
                    policyObj.setLocalIdType(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS);
                    policyObj.setLocalIdData(ipField.getIPAddress());
                }
                else
                {
                    policyObj.setLocalIdType(this.domainType);
                    policyObj.setLocalIdData(this.domainValue);
                }
                
                policyObj.setLocalIfGroupName(getIfGroupName());
            }
            else
            {
                if (useIPButton.isSelected())
                {
                    policyObj.setAddressGrp(ipField.getIPAddress());
                    // Assigning the IP type here makes getPeerGatewayIDByType below produce the IP
                    // auth mask. Without it, a previous domain type would be written as the mask.
                    this.domainType = ConfigConst.PEER_AUTH_MASK_TYPE_IP_ADDRESS;
                }
                else
                {
                    if (this.domainType != null)
                    {
                        if (this.domainType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_X500))
                        {
                            policyObj.setX500Name(this.domainValue);
                        }
                        else if (this.domainType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_DOMAIN))
                        {
                            policyObj.setDomainName(this.domainValue);
                            policyObj.setAutoResolve(this.autoResolveValue);
                        }
                        else if (this.domainType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_USER_DOMAIN))
                        {
                            policyObj.setUserDomainName(this.domainValue);
                            policyObj.setAutoResolve(this.autoResolveValue);
                        }
                    }
                }
                
                policyObj.setPeerAuthMask(
                        IKEPolicyObj.getPeerGatewayIDByType(this.domainType));
            }
              
            return null;
        }
    }
    
    /**
     * Prefixed to every resource key read in initLocalization, for example
     * "GatewayEndpointDialog.ui.title".
     */
    private static final String resourcePrefix = "GatewayEndpointDialog";
    
    /**
     * Assigns the built-in English text for every label and message. It runs before the bundle is
     * loaded, so each string is usable even when no localized entry exists.
     */
    private static void resourceDefaults() {

        /* Title */
        strTitle = "BoVPN Tunnel Endpoints " + "Configuration";

        strLocalGateway = "Local Gateway";

        btnStaticIP = "Static IP address";
        btnDynamic = "Dynamic IP address";

        strIPAddr = "IP Address";

        strHtmlInfo = "<html>Specify the remote gateway IP address for a tunnel.</html>";

        strHtmlInfo1 = "<html>A tunnel needs authentication on each side of the tunnel. Provide the configuration<br>details for the gateway endpoints below.</html>";

        errorGatewayIP = "The remote gateway IP address is not defined.";

        errorSameGatewayIP = "The same IP address cannot be used for both local gateway and remote gateway.";
        
        // The {0} placeholder receives remoteIPField.getData() through MessageFormat in the pane's
        // validateValues.
        errorInvalidIP = "The remote gateway {0} not a valid IP address.";

        errorInvalidGatewayIP = "The remote gateway IP address can not be 0.0.0.0, 255.255.255.0, or 255.255.255.255.";

        errorExternalInterface = "You cannot use an external interface IP address of this Firebox as the gateway IP address for the remote Firebox.";
        errorAllInterface = "You cannot use an IP address assigned to any interface on this Firebox as the gateway IP address for the remote Firebox.";

        errorConfiguration = "This configuration is already in use.";

        strGatewayInterface = "Interface:";
        
        strPhysical = "Physical";
        strOther = "Other";
        strSelect = "Select";
        
        lblHtmlInfo2 = "<html>Specify the gateway ID for tunnel authentication.</html>";

        btnIPAddr = "By IP Address";

        btnDomain = "By Domain "
                + "Information";

        lblConfigure = "Configure...";

        strExternalInterface = "External Interface:";

        errorLocalID = "The local gateway ID is used by Gateway, {0}";
        errorRemoteID = "The remote gateway ID is used by Gateway, {0}";

        errorLocalGatewayID = "The IP address for the local gateway ID is not defined.";
        errorRemoteGatewayID = "The IP address for the remote gateway ID is not defined.";

        errorInvalidID = "The local gateway ID {0} is not a valid IP address.";
        errorInvalidGatewayID = "The remote gateway ID {0} is not a valid IP address.";

        errorInvalidLocalGatewayID = "The local gateway ID cannot be 0.0.0.0, 255.255.255.0, or 255.255.255.255.";
        errorInvalidRemoteGatewayID = "The remote gateway ID cannot be 0.0.0.0, 255.255.255.0, or 255.255.255.255.";

        errorInterface = "You cannot use an external interface IP address of this Firebox as the gateway ID for the remote Firebox.";
        
        errorExternalInterfaceRequired  = "An external interface is required.";
        errorInterfaceRequired  = "You must select an interface for the local gateway.";

        // This is used as an inner format. Its result, such as "The T", becomes the {0} argument
        // of lblGatewayID or lblGatewayID1.
        strThe = "The {0}";

        lblGatewayID = "{0} for the local gateway ID is not defined.";

        lblGatewayID1 = "{0} for the remote gateway ID is not defined.";

        errorLocalID1 = "The local gateway ID is not defined.";
        errorRemoteID1 = "The remote gateway ID is not defined.";

        lblRemoteGateway1 = "Remote Gateway";

    }

    // -------------
    // Initializes the labels according to the properties file.
    // ----------------
    private static void initLocalization() {

        try {

            String str = null;

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".ui.title");
            if (str != null) {
                strTitle = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".ui.LocalGateway");
            if (str != null) {
                strLocalGateway = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".ui.btnStaticIP");
            if (str != null) {
                btnStaticIP = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".ui.btnDynamicIP");
            if (str != null) {
                btnDynamic = str;
            }

            str = LocalizeUtils.getResStr(res, resourcePrefix
                    + ".ui.IPAddr");
            if (str != null) {
                strIPAddr = str;
            }

            str = LocalizeUtils.getResStr(res, resourcePrefix
                    + ".ui.htmlInfo");
            if (str != null) {
                strHtmlInfo = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".ui.htmlAuthentication");
            if (str != null) {
                strHtmlInfo1 = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.ErrorGatewayIP");
            if (str != null) {
                errorGatewayIP = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.errorSameGatewayIP");
            
            if (str != null) {
                errorSameGatewayIP = str;
            }
            
            // The key name here differs from the field it sets. This entry supplies
            // errorInvalidIP, which needs a {0} placeholder for the entered value.
            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.RemoteGateway");
            if (str != null) {
                errorInvalidIP = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.RemoteGatewayIP");
            if (str != null) {
                errorInvalidGatewayIP = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.ExternalInterface");
            if (str != null) {
                errorExternalInterface = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.AllInterface");
            if (str != null) {
                errorAllInterface = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.Configuration");
            if (str != null) {
                errorConfiguration = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.htmlGatewayID");
            if (str != null) {
                lblHtmlInfo2 = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".ui.btnIPAddr");
            if (str != null) {
                btnIPAddr = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".ui.btnDomainInfo");
            if (str != null) {
                btnDomain = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".ui.btnConfigure");
            if (str != null) {
                lblConfigure = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".ui.GatewayInterface");
            if (str != null) {
                strGatewayInterface = str;
            }
            
            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".ui.Interface");
            if (str != null) {
                strExternalInterface = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.localGatewayID");
            if (str != null) {
                errorLocalID = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.RemoteGatewayID");
            if (str != null) {
                errorRemoteID = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.IPLocalGateway");
            if (str != null) {
                errorLocalGatewayID = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.IPRemoteGateway");
            if (str != null) {
                errorRemoteGatewayID = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.InvalidIPAddr");
            if (str != null) {
                errorInvalidID = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.InvalidIP");
            if (str != null) {
                errorInvalidGatewayID = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.InvalidLocalID");
            if (str != null) {
                errorInvalidLocalGatewayID = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.InvalidRemoteID");
            if (str != null) {
                errorInvalidRemoteGatewayID = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.ExternalInterfaceIP");
            if (str != null) {
                errorInterface = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.errorExternalInterfaceRequired");
            if (str != null) {
                errorExternalInterfaceRequired = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.errorInterfaceRequired");
            if (str != null) {
                errorInterfaceRequired = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.lblThe");
            if (str != null) {
                strThe = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.errorLocalGatewayID");
            if (str != null) {
                lblGatewayID = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.errorRemoteGatewayID");
            if (str != null) {
                lblGatewayID1 = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.InvalidID1");
            if (str != null) {
                errorLocalID1 = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".msg.InvalidID2");
            if (str != null) {
                errorRemoteID1 = str;
            }

            // This key supplies the title of the remote gateway border.
            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".ui.TitleBorder");
            if (str != null) {
                lblRemoteGateway1 = str;
            }
                        
            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".ui.GatewayInterface.physical");
            if (str != null) {
                strPhysical = str;
            }

            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".ui.GatewayInterface.other");
            if (str != null) {
                strOther = str;
            }
            
            str = LocalizeUtils.getResStr(res,
                    resourcePrefix + ".ui.GatewayInterface.select");
            if (str != null) {
                strSelect = str;
            }
            
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }
}
