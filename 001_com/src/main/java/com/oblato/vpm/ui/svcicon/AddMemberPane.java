/*
 * Builds an address-member picker pane that adds two choices, a custom address and a tunnel
 * address, to the type list inherited from AddAddrStrPane, and shows one shared card of
 * user/group, address and interface-or-tunnel fields for both. The constructor picks an
 * address-type mask from the property manager's version and mode, then runs the build steps that
 * fill the choice models from configuration. Selection listeners call guiComponentsState and
 * getContentState, which swap the third combo between interface and tunnel models and colour
 * missing fields red. ok() runs validateValues and then syncValues, which turns the selections
 * into WFSAddr objects in retAddresses; for any other type choice each of these steps is handed to
 * the superclass.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPUserObj;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpUserObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnUserObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.AddAddrStrPane;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class AddMemberPane extends AddAddrStrPane
{
    static Logger logger = Logger.getLogger(AddMemberPane.class);
    /**
     * Bundle name passed to WgResourceBundleLoader in the static initializer.
     */
    static final String      resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
    /**
     * Stays null when loading the bundle throws, and then initLocalization is skipped, so every
     * text keeps its default from resourceDefaults.
     */
    static ResourceBundle    res          = null;

    /**
     * These two texts are never replaced by initLocalization; they serve as combo entries, as the
     * CardLayout card name and as the strings compared in syncValues, validateValues,
     * getContentState and guiComponentsState, so every one of those uses sees the same value.
     */
    private static String addrTypeCustomChoiceText;
    private static String addrTypeTunnelAddressChoiceText;
    
    private static String toolTipAddress;
    private static String typeAnyChoiceCustomAddress;
    private static String typeSpecifyChoiceCustomAddress;
    private static String lblInterfact;
    private static String lblTunnel;
    private static String strLblCustUsrGrp;
    private static String strLblCustAddr;
    /**
     * Passed as the second argument of WFSAddrMuvpnUserObj in syncValues.
     */
    private static String strWFSAddrPart;

    /**
     * MessageFormat pattern whose {0} is replaced with the typed address when validation fails on
     * the proxy or tunnel path.
     */
    private static String invalidAddressStr;

    private static String toolTipAddressIPv4IPv6;
    private static String invalidAddressStrIPv4IPv6;
    private static String invalidAddressStrIPv4IPv6orFQDN;

    /**
     * Source of configuration for every choice list; it has to be set before initialize runs.
     */
    private IPropertyManager propManager;
    
    /**
     * Defaults are assigned first so every text has a value even when the bundle fails to load or
     * lacks a key.
     */
    static
    {
        try
        {
            resourceDefaults();//default non-localizable resources
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }// END Static Constructor

    private static void resourceDefaults()
    {
        addrTypeCustomChoiceText = "Custom Address";
        addrTypeTunnelAddressChoiceText= "Tunnel Address";
        /////////////////////////////////////////
        toolTipAddress = "address of either x.x.x.x, x.x.x.x/n, or x.x.x.x-y.y.y.y";
        typeAnyChoiceCustomAddress = "Any";
        typeSpecifyChoiceCustomAddress = "Specify";
        lblInterfact = "Interface:";
        lblTunnel = "Tunnel:";
        strLblCustUsrGrp = "User/Group:";
        strLblCustAddr = "Address:";
        strWFSAddrPart = "no longer used";
        invalidAddressStr =
             "{0} does not conform to the following formats: \n x.x.x.x, x.x.x.x/n, or x.x.x.x-y.y.y.y";
        toolTipAddressIPv4IPv6= "A valid IPv4, IPv6 address or FQDN.";
        invalidAddressStrIPv4IPv6 =
             "{0} is not a valid IPv4 or IPv6 address.";
        invalidAddressStrIPv4IPv6orFQDN=
             "{0} is not a valid IPv4, IPv6 address or FQDN.";
    }// END: resourceDefaults()

    /**
     * Each default is overridden with the bundle entry for its key only when the lookup returns
     * non-null; an exception part way through leaves the remaining texts at their defaults.
     */
    private static void initLocalization()
    {
        try
        {
            String v;
            String wdId;
            //////////////////////////////////////
            wdId = "AddMemberPane.ui.BtnAddress.toolTip";
            v = LocalizeUtils.getResStr(res, wdId);
            if(v != null) toolTipAddress = v;

            wdId = "AddMemberPane.ui.typeAnyChoiceCustomAddress";
            v = LocalizeUtils.getResStr(res, wdId);
            if(v != null) typeAnyChoiceCustomAddress = v;

            wdId = "AddMemberPane.ui.typeSpecifyChoiceCustomAddress";
            v = LocalizeUtils.getResStr(res, wdId);
            if(v != null) typeSpecifyChoiceCustomAddress = v;

            wdId = "AddMemberPane.ui.interfact.lbl";
            v = LocalizeUtils.getResStr(res, wdId);
            if(v != null) lblInterfact = v;

            wdId = "AddMemberPane.ui.tunnel.lbl";
            v = LocalizeUtils.getResStr(res, wdId);
            if(v != null) lblTunnel = v;

            wdId = "AddMemberPane.ui.custUsrGrp.lbl";
            v = LocalizeUtils.getResStr(res, wdId);
            if(v != null) strLblCustUsrGrp = v;

            wdId = "AddMemberPane.ui.custAddr.lbl";
            v = LocalizeUtils.getResStr(res, wdId);
            if(v != null) strLblCustAddr = v;

            wdId = "msg.invalidAddressStr";
            v = LocalizeUtils.getResStr(res, wdId);
            if(v != null) invalidAddressStr = v;

            wdId = "AddMemberPane.ui.noLongerStr";
            v = LocalizeUtils.getResStr(res, wdId);
            if(v != null) strWFSAddrPart = v;

            wdId = "AddMemberPane.ui.toolTipAddressIPv4IPv6orFQDN";
            v = LocalizeUtils.getResStr(res, wdId);
            if(v != null) toolTipAddressIPv4IPv6 = v;

            wdId = "AddMemberPane.msg.invalidAddressStrIPv4IPv6";
            v = LocalizeUtils.getResStr(res, wdId);
            if(v != null) invalidAddressStrIPv4IPv6 = v;

            wdId = "AddMemberPane.msg.invalidAddressStrIPv4IPv6orFQDN";
            v = LocalizeUtils.getResStr(res, wdId);
            if(v != null) invalidAddressStrIPv4IPv6orFQDN = v;
            //////////////////////////////////////
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }// END: initLocalization()

    //////////////////////////////////////////

    private boolean proxyPolicy;
    /**
     * Labels are built from the static texts, which the static initializer has already localized
     * before any instance exists.
     */
    protected JLabel          lblCustUsrGrp = new JLabel(strLblCustUsrGrp);
    protected JLabel          lblCustAddr   = new JLabel(strLblCustAddr);
    protected JLabel          lblCustIntf   = new JLabel(lblInterfact);
    /**
     * Holds the literal "Any" followed by user/group objects; syncValues casts every other
     * selection to AuthGroupObjUI.
     */
    protected JComboBox       cbxCustUsrGrp = new JComboBoxColorCoded();
    protected JComboBox       cbxCustIntf   = new JComboBoxColorCoded();
    protected JTextField      txtCustAddr   = new JTextField("");
    /**
     * Index 0 is the Any choice and index 1 is Specify; syncValues, validateValues,
     * getContentState and guiComponentsState all test these indexes rather than the texts.
     */
    protected JComboBox       cbxCustAddrType = new JComboBoxColorCoded();

    /**
     * Both models are built once in initialize and guiComponentsState swaps cbxCustIntf between
     * them, so each model keeps its own selected item.
     */
    protected DefaultComboBoxModel intfChoices;
    protected DefaultComboBoxModel tunnelChoices;
    /**
     * True unless ConfigUtils reports the configuration below 11.9; it feeds the choiceMode
     * decision and the choice of mask.
     */
    private   Boolean              show_v11_9_NewUI;
    
    /**
     * When true, managed VPN tunnels are listed among the tunnel choices.
     */
    private boolean           showDxcpTunnels = false;
    
    //////////////////////////////////////////

    /**
     * c'tor.
     *
     */
    public AddMemberPane(IPropertyManager propManager, boolean proxyPolicy)
    {
    	// Delegates with managed VPN tunnels hidden.
    	this(propManager, proxyPolicy, false);
    }
    
    /**
     * c'tor.
     *
     */
    public AddMemberPane(IPropertyManager propManager, boolean proxyPolicy, boolean showDxcpTunnels)
    {
        super();
        // A null manager fails here before any field is set.
        Assert.isTrue(propManager != null);

        try
        {
            this.propManager = propManager;
            this.proxyPolicy = proxyPolicy;
            this.showDxcpTunnels = showDxcpTunnels;
            
            show_v11_9_NewUI = !ConfigUtils.isBelowVersion119(propManager);
            
            // The cast requires a VPMPropertyManager; any other implementation throws here, and
            // the outer catch only logs it, leaving the pane unbuilt.
            Version.TemplateMode currentTemplateMode = ((VPMPropertyManager)propManager).getTemplateMode();
            // Outside template mode both flags stay true, so only proxyPolicy and show_v11_9_NewUI
            // decide the mask.
            boolean BaseVersion11_9_4 = true;
            boolean is_11_4_Mode = true;
            try
            {
                if(propManager.isTemplateMode())
                {
                    is_11_4_Mode = ((VPMPropertyManager)propManager).is114Mode();
                    // A positive comparison result clears BaseVersion11_9_4; an exception in this
                    // block leaves whichever flag values were already set.
                    if(CatalogReader.compareVersion(Version.TemplateMode.v11_9_4.toString(), currentTemplateMode.getBaseVersion()) > 0)
                    {
                        BaseVersion11_9_4 = false;
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }

            // bit mask selecting which address types the pane offers
            if(BaseVersion11_9_4 == false && is_11_4_Mode == false)
                choiceMode = 15;
            else if(BaseVersion11_9_4 == false)
                if(proxyPolicy == false)
                    choiceMode = 127;
                else
                    choiceMode = 15;
            else if(is_11_4_Mode == false)
                if(show_v11_9_NewUI)
                	choiceMode = 143;
                else
                	choiceMode = 15;
            else
            {
                // Reached only when both flags are true, for example outside template mode: a
                // proxy policy gets 143 with the 11.9 UI or 15 without, and other policies get 255
                // or 127. In the earlier branches, both flags false gives 15; the base flag false
                // alone gives 127 for non-proxy and 15 for proxy; the mode flag false alone gives
                // 143 or 15 by UI version.
                if(proxyPolicy == true)
                {
                	if(show_v11_9_NewUI)
                		choiceMode = 143;
                	else
                		choiceMode = 15;
                }
                else
                {
                    if(show_v11_9_NewUI)
                        choiceMode = 255;
                    else
                        choiceMode = 127;
                }
            }

            // Runs after choiceMode and the fields are set, because initialize reads propManager,
            // proxyPolicy and showDxcpTunnels while it builds the choice lists and the custom
            // card.
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }
        catch (Throwable ex)
        {
            // Any failure is only logged, so the pane may come back partly built.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }// END: c'tor

    /**
     * Leaves every set-up step undone and propManager null; setPropManager supplies the manager
     * afterwards.
     */
    protected AddMemberPane()
    {
    }
    
    //////////////////////////////////////////

    protected void setPropManager(IPropertyManager pm)
    {
        propManager = pm;
    }// END: setPropManager()

    /**
     * Initialize GUI elements.
     */
    protected void initialize()
    {
        super.initialize();

        // Copies the inherited type choices into a Vector. DefaultComboBoxModel keeps that Vector
        // as its backing list, so the two texts added after setModel still appear in cbxType,
        // tunnel address before custom address.
        Vector list = new Vector();
        for (int i = 0; i < cbxType.getModel().getSize(); ++i)
        {
            list.add(cbxType.getModel().getElementAt(i));
        }
        cbxType.setModel(new DefaultComboBoxModel(list));
        list.add(addrTypeTunnelAddressChoiceText);
        // Tunnel names are read once here, so tunnels configured later appear only in a newly
        // built pane.
        tunnelChoices = new DefaultComboBoxModel(getTunnelChoices());
        list.add(addrTypeCustomChoiceText);
        
        // One card serves both new choices; guiComponentsState shows it under the custom-address
        // name for either of them.
        pnlCardCont.add(customAddressPanel(), addrTypeCustomChoiceText);

        cbxCustUsrGrp.setModel(new DefaultComboBoxModel(users_groups()));

        String[] addrTypeChoices =
                new String[]{
                    typeAnyChoiceCustomAddress, typeSpecifyChoiceCustomAddress };
        cbxCustAddrType.setModel(new DefaultComboBoxModel(addrTypeChoices));

        String[] intfs = getIntfChoices();
        intfChoices = new DefaultComboBoxModel(intfs);
        cbxCustIntf.setModel(intfChoices);

        // Edits in the address field go to the inherited docListener.
        txtCustAddr.getDocument().addDocumentListener(docListener);

    }// END: initialize()

    /**
     * Initialize GUI state.
     */
    protected void initializeState()
    {
        super.initializeState();

    }// END: initializeState()

    /**
     * The tooltip depends on proxyPolicy: proxy policies get the x.x.x.x formats hint, and others
     * get the IPv4/IPv6/FQDN hint.
     */
    private JPanel customAddressPanel()
    {
    	if (proxyPolicy == true)
    	{
    		txtCustAddr.setToolTipText(toolTipAddress);
    	}else
    	{
    		txtCustAddr.setToolTipText(toolTipAddressIPv4IPv6);
    	}
        JPanel panel_1 = new JPanel(new BorderLayout());
        {
            JPanel panel = new JPanel(new SpringLayout());
            {
            	panel_1.add(panel, BorderLayout.NORTH);

                ///////////////////////////
                panel.add(lblCustUsrGrp);
                panel.add(cbxCustUsrGrp);
                ///////////////////////////
                panel.add(lblCustAddr);
                JPanel panel2 = new JPanel(new BorderLayout(5, 0));
                {

                  panel2.add(cbxCustAddrType, BorderLayout.WEST);
                  panel2.add(txtCustAddr, BorderLayout.CENTER);
                }
                panel.add(panel2);
                ///////////////////////////
                panel.add(lblCustIntf);
                panel.add(cbxCustIntf);
                ///////////////////////////

                //Lay out the panel.
                Dimension d = cbxCustAddrType.getPreferredSize();
                // The width is fixed at 65 so the Any/Specify combo stays narrow and the text
                // field in CENTER takes the rest of the row.
                d.width = 65;
                cbxCustAddrType.setPreferredSize(d);
                // Six components were added in row order, so the grid is 3 rows by 2 columns, with
                // 11 pixels between columns and 3 between rows.
                SpringUtilities.makeCompactGrid(panel, 3, 2, 0, 0, 11, 3);
            }
        }
        // Only SELECTED events count, so each change refreshes the content state once and not also
        // for the deselected item.
        cbxCustUsrGrp.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
                try
                {
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                        fireContentStatus(getContentState());
                    }
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }// END: itemStateChanged()
        });

        cbxCustIntf.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
                try
                {
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                        fireContentStatus(getContentState());
                    }
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }// END: itemStateChanged()
        });

        // Switching between Any and Specify also shows or hides the address field before the state
        // is recomputed.
        cbxCustAddrType.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                try
                {
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                        guiComponentsState();
                        fireContentStatus(getContentState());
                    }
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }// END: itemStateChanged()
        });
        return panel_1;
    }

    /**
     * The literal "Any" comes first, then the editable users and groups sorted in natural order;
     * syncValues compares against this literal to tell no choice from a real object.
     */
    private Object[] users_groups()
    {
        ArrayList list = new ArrayList();
        list.add("Any");

        ArrayList tmpList = AuthGroupObjUI.getAllEditableUsersGroups(propManager, false);
        Collections.sort(tmpList);
        list.addAll(tmpList);

        return list.toArray();
    }// END: users_groups()

    /**
     * The fixed Any entries come first, then one entry per enabled remote-access feature, then
     * licensed non-HA interface names; syncValues matches the PPTP, SSL-VPN and L2TP texts
     * literally.
     */
    private String[] getIntfChoices()
    {
        ArrayList list = new ArrayList();

        list.add("Any");
        list.add("Any-External");
        list.add("Any-Trusted");
        list.add("Any-Optional");

        if (ConfigUtils.isPptpEnabled(propManager)) list.add("PPTP");
        if (ConfigUtils.isSslVpnEnabled(propManager)) list.add("SSL-VPN");
        if (ConfigUtils.isL2TPEnabled(propManager)) list.add("L2TP");
        if (ConfigUtils.isL2TPIpsecEnabled(propManager)) list.add("L2TP-IPSec");
        
		ArrayList<InterfaceObj> list1 = ConfigUtils.getLicensedNonHAInterfaces(propManager);
		for(InterfaceObj co : list1)
		{
			list.add(co.getName());
		}
        return (String[]) list.toArray(new String[0]);
    }// END: getIntfChoices()

    /**
     * Returns "Any-BOVPN" followed by tunnel names. Managed VPN tunnels are listed only when
     * showDxcpTunnels is set, and other tunnels only when isDvcpObj is false. With a null or empty
     * list, only Any-BOVPN is offered.
     */
    private String[] getTunnelChoices()
    {
        // The cast requires the property list for this key to be a BovpnTunnelObj array.
        BovpnTunnelObj[] tunnels = (BovpnTunnelObj[])propManager.getPropList("bovpn-tunnel");
        if (tunnels == null || tunnels.length == 0)
            return new String[]{"Any-BOVPN"};

        ArrayList list = new ArrayList();
        list.add("Any-BOVPN");

        for (int i = 0; i < tunnels.length; i++)
        {
            if (tunnels[i].isManagedVpnObj())
            {
            	if (showDxcpTunnels == true)
            	{
            		list.add(tunnels[i].getName());
            	}
            }else if (!tunnels[i].isDvcpObj())
            {
            	list.add(tunnels[i].getName());
            }
        }
        
        return (String[]) list.toArray(new String[0]);
    }// END: getTunnelChoices()

    protected void populateValues()
    {
        super.populateValues();
    }// END: populateValues()

    /**
     * Resolves the string with InetAddress.getByName, which accepts a literal IP by its format and
     * may do a DNS lookup for a name; an UnknownHostException gives false.
     */
    public boolean isValidHost(String host)
    {
    	boolean bResult = true;
        try
        {
            InetAddress.getByName(host);
        }catch(UnknownHostException e)
        {
        	bResult = false;
        }
        
        return bResult;
    }// END: isValidHost()

    /**
     * Save value(s) on the to "values" return data object.
     */
    protected void syncValues()
    {
        // A fresh list is made on every call, so retAddresses holds only the result of the latest
        // sync.
        retAddresses = new ArrayList();

        String lblselVal = (String)cbxType.getSelectedItem();
        if (lblselVal == null)
            lblselVal = "";
        if (!lblselVal.equals(addrTypeCustomChoiceText) &&
            !lblselVal.equals(addrTypeTunnelAddressChoiceText))
        {
            super.syncValues();
            return;
        }

        // With Any as the address choice, addr stays "Any" even when text remains in the hidden
        // field.
        Object usrGrp = cbxCustUsrGrp.getSelectedItem();
        String usrGrpVal = "Any";
        if (usrGrp != null)
        {
            usrGrpVal = usrGrp.toString();
        }
        String addr = "Any";
        int addrValSel = cbxCustAddrType.getSelectedIndex();
        if (addrValSel == 1)
            addr = txtCustAddr.getText().trim();
        // Intf comes from whichever model guiComponentsState installed: an interface name for a
        // custom address, a tunnel name for a tunnel address.
        String Intf = (String)cbxCustIntf.getSelectedItem();

        // Branches are tried in order and the first match wins, so the user/group and interface
        // tests below also apply to tunnel selections. Example: custom, user Any, address Any and
        // interface Any-External give one WFSAddrAliasName of Any-External.
        if (lblselVal.equals(addrTypeCustomChoiceText) &&// ADDR
            usrGrpVal.equals("Any") && addr.equals("Any"))
        {
            retAddresses.add(new WFSAddrAliasName(Intf));
        }
        else if (!usrGrpVal.equals("Any") && addr.equals("Any") && Intf.equals("Any") )
        {// ADDR-UsrObj,GrpObj
            // A user or group with Any address and Any interface gives an authenticated user or
            // group object; the name, auth server and auth object name come from the selected
            // AuthGroupObjUI.
            AuthGroupObjUI usrOrgrIf = (AuthGroupObjUI)usrGrp;
            if (usrOrgrIf.isTypeUser())
            {
                retAddresses.add(new WFSAddrAuthUsrObj(
                     usrOrgrIf.getName(), usrOrgrIf.getAuthServer(), usrOrgrIf.getAuthObj().getName()));
            } else
            {// grp
                retAddresses.add(new WFSAddrAuthGrpObj(
                     usrOrgrIf.getName(),  usrOrgrIf.getAuthServer(), usrOrgrIf.getAuthObj().getName()));
            }
        }else if (!usrGrpVal.equals("Any") && addr.equals("Any") && Intf.equals("PPTP"))
        {// ADDR-PPTPUsrObj,GrpObj
            AuthGroupObjUI usrOrgrIf = (AuthGroupObjUI)usrGrp;
            if (usrOrgrIf.isTypeUser())
            {
                retAddresses.add(new WFSAddrPptpUserObj(
                     usrOrgrIf.getName(), usrOrgrIf.getAuthServer(), usrOrgrIf.getAuthObj().getName()));
            } else
            {// grp
                retAddresses.add(new WFSAddrPptpGrpObj(
                     usrOrgrIf.getName(),  usrOrgrIf.getAuthServer(), usrOrgrIf.getAuthObj().getName()));
            }
        }else if (!usrGrpVal.equals("Any") && addr.equals("Any") && Intf.equals("SSL-VPN"))
        {// ADDR-SSLVPNUsrObj,GrpObj
            AuthGroupObjUI usrOrgrIf = (AuthGroupObjUI)usrGrp;
            if (usrOrgrIf.isTypeUser())
            {
                retAddresses.add(new WFSAddrSslVpnUserObj(
                     usrOrgrIf.getName(), usrOrgrIf.getAuthServer(), usrOrgrIf.getAuthObj().getName()));
            } else
            {// grp
                // For groups, the display name is also copied onto the SSL-VPN group object.
                WFSAddrSslVpnGrpObj  wfsAddrObj = new WFSAddrSslVpnGrpObj(
                     usrOrgrIf.getName(), usrOrgrIf.getAuthServer(), usrOrgrIf.getAuthObj().getName());
                wfsAddrObj.setDisplayName(usrOrgrIf.getDisplayName());
                retAddresses.add(wfsAddrObj);
            }
        }else if (!usrGrpVal.equals("Any") && addr.equals("Any") && Intf.equals("L2TP") && ConfigUtils.isL2TPEnabled(propManager))
        {// ADDR-L2TPUsrObj,GrpObj
            // This branch also needs L2TP enabled in the current configuration; otherwise the
            // selection falls through to the later branches.
            AuthGroupObjUI usrOrgrIf = (AuthGroupObjUI)usrGrp;
            if (usrOrgrIf.isTypeUser())
            {
                retAddresses.add(new WFSAddrL2TPUserObj(
                     usrOrgrIf.getName(), usrOrgrIf.getAuthServer(), usrOrgrIf.getAuthObj().getName()));
            } else
            {// grp
                WFSAddrL2TPGrpObj  wfsAddrObj = new WFSAddrL2TPGrpObj(
                     usrOrgrIf.getName(), usrOrgrIf.getAuthServer(), usrOrgrIf.getAuthObj().getName());
                wfsAddrObj.setDisplayName(usrOrgrIf.getDisplayName());
                retAddresses.add(wfsAddrObj);
            }
        }else if (!usrGrpVal.equals("Any") && addr.equals("Any") && Intf.equals("Tunnel-Switch"))
        {// ADDR-MuvpnUsrObj,GrpObj
            // User objects of this kind take strWFSAddrPart as an extra argument; group objects do
            // not.
            AuthGroupObjUI usrOrgrIf = (AuthGroupObjUI)usrGrp;
            if (usrOrgrIf.isTypeUser())
            {
                retAddresses.add(new WFSAddrMuvpnUserObj(
                     usrOrgrIf.getName(), strWFSAddrPart, usrOrgrIf.getAuthServer(), usrOrgrIf.getAuthObj().getName()));
            } else
            {// grp
                retAddresses.add(new WFSAddrMuvpnGrpObj(
                     usrOrgrIf.getName(),  usrOrgrIf.getAuthServer(), usrOrgrIf.getAuthObj().getName()));
            }
        }else if (usrGrpVal.equals("Any") && !addr.equals("Any") && Intf.equals("Any"))
        {// ADDR-IpStr
            // A specified address with user Any on interface Any goes to the factory, which
            // decides the address kind from the string; a null result or an exception leaves
            // retAddresses empty.
            String addrStr = IpHelper.trimSpaces(txtCustAddr.getText());
            // use factory class to determine which type to create
            try {
                WFSAddr anAddr = WFSAddrFactory.createWFSAddrIpStr(addrStr);
                if (anAddr != null)
                    retAddresses.add(anAddr);
            } catch (Throwable t) {
                logger.error(t.getMessage(), t);
            }
        }else if (lblselVal.equals(addrTypeTunnelAddressChoiceText))
        {
        	// A tunnel choice with every field at its default gives an alias of Any-BOVPN. Any
        	// other combination, for example a user with tunnel Any-BOVPN, becomes a triplet
        	// member with the extra argument 2.
        	if ("Any-BOVPN".equals(Intf) && usrGrpVal.equals("Any") && addr.equals("Any"))
        	{
                retAddresses.add(new WFSAddrAliasName(Intf));
        	}else
        	{// tunnel member
        		retAddresses.add(new WFSAddrAliasTripletMember(usrGrp, 
                                                          addr, 
                                                          Intf, 
                                                          2));
        	}
        }else
        {
            // Remaining custom combinations, such as a specified address on an interface other
            // than Any, become a three-part member of user/group, address and interface.
            retAddresses.add(new WFSAddrAliasTripletMember(usrGrp, addr, Intf));
        }
    }// END: syncValues()

    /**
     * Adjust the GUI behaviour according to the selections.
     */
    protected void guiComponentsState()
    {
        CardLayout cardLayout = (CardLayout)pnlCardCont.getLayout();
        String lblselVal = (String) cbxType.getSelectedItem();
        if (lblselVal == null)
            lblselVal = "";
        if (!lblselVal.equals(addrTypeCustomChoiceText) &&
            !lblselVal.equals(addrTypeTunnelAddressChoiceText))
        {
            super.guiComponentsState();
            return;
        }

        // Both new choices share the custom card; only the third combo's model and label differ
        // below.
        cardLayout.show(pnlCardCont, addrTypeCustomChoiceText);
        cbxCustUsrGrp.requestFocusInWindow();

        // Deferred to the event queue so the visibility and focus change run after the current
        // event handling finishes; index 1 (Specify) shows the field and focuses it, and any other
        // index hides it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                int i = cbxCustAddrType.getSelectedIndex();
                    if (i == 1)
                    {
                        txtCustAddr.setVisible(true);
                        txtCustAddr.requestFocusInWindow();
                    } else
                    {
                        txtCustAddr.setVisible(false);
                    }
              }
        });

        // A custom address uses the interface model with the tooltip chosen by proxyPolicy; a
        // tunnel address uses the tunnel model and always the x.x.x.x formats tooltip.
        if (lblselVal.equals(addrTypeCustomChoiceText))
        {
            cbxCustIntf.setModel(intfChoices);
            lblCustIntf.setText(lblInterfact);
            if (proxyPolicy == true)
            {
                txtCustAddr.setToolTipText(toolTipAddress);
            } else
            {
                txtCustAddr.setToolTipText(toolTipAddressIPv4IPv6);
            }
        }//end if
        else
        {
            // tunnel addresses
            cbxCustIntf.setModel(tunnelChoices);
            lblCustIntf.setText(lblTunnel);
            txtCustAddr.setToolTipText(toolTipAddress);
        }

    }// END: guiComponentsState()

    /**
     * Get the content "state".
     */
    public boolean getContentState()
    {
        // Labels of missing fields turn red, and the others go back to the look-and-feel label
        // colour.
        Color defaultForeGround = UIManager.getColor("Label.foreground");
        String lblselVal = (String) cbxType.getSelectedItem ();
        if (lblselVal == null) lblselVal = "";
        if (lblselVal.equals(addrTypeCustomChoiceText) == false &&
            lblselVal.equals(addrTypeTunnelAddressChoiceText) == false)
        {
            return (super.getContentState());
        }
        boolean ret = true;
        // Checks stop at the first missing field and return false, so labels of later fields keep
        // their previous colour.
        if (cbxCustUsrGrp.getSelectedIndex() == -1)
        {
            lblCustUsrGrp.setForeground(Color.red);
            ret = false;
            return ret;
        } else
        {
            lblCustUsrGrp.setForeground(defaultForeGround);
        }

        if (cbxCustAddrType.getSelectedIndex() == 0)
        {
            lblCustAddr.setForeground(defaultForeGround);
        } else if (cbxCustAddrType.getSelectedIndex() == 1)
        {// Specify
            // Specify with only blank text counts as missing; the address format itself is checked
            // later, in validateValues.
            if (txtCustAddr.getText().trim().equals(""))
            {
                lblCustAddr.setForeground(Color.red);
                ret = false;
                return ret;
            } else
            {
                lblCustAddr.setForeground(defaultForeGround);
            }
        }

        if (cbxCustIntf.getSelectedIndex() == -1)
        {
            lblCustIntf.setForeground(Color.red);
            ret = false;
            return ret;
        } else
        {
            lblCustIntf.setForeground(defaultForeGround);
        }
        return ret;
    }// END: getContentState()

    /**
     * Returns 0 on success and 1 when validation fails or any exception is thrown; syncValues runs
     * only after validation passes.
     */
    public int ok()
    {
        try
        {
            //validate and set the data.
            if (!validateValues())
                return 1;

            syncValues();

            return 0;
        } catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        } return 1;
    }// END: ok()

    /**
     * Verify the user choices are valid.
     */
    protected boolean validateValues()
    {
        String lblselVal = (String) cbxType.getSelectedItem ();
        if (lblselVal == null) lblselVal = "";
        if (!lblselVal.equals(addrTypeCustomChoiceText) &&
            !lblselVal.equals(addrTypeTunnelAddressChoiceText))
        {
            return super.validateValues();
        }

        // Address choice Any needs no check and passes.
        String addrStr = "Any";
        int addrValSel = cbxCustAddrType.getSelectedIndex();
        if (addrValSel == 1)
        {// Specify
            addrStr = IpHelper.trimSpaces(txtCustAddr.getText());

            // A non-proxy custom address is accepted when WFSAddrFactory builds an address from
            // the string and is rejected with the IPv4/IPv6/FQDN message otherwise; proxy policies
            // and tunnel addresses take the other branch, which uses the x.x.x.x formats message.
            if (proxyPolicy == false && !lblselVal.equals(addrTypeTunnelAddressChoiceText))
            {
                boolean bValid = true;

                try
                {
                    if (WFSAddrFactory.createWFSAddrIpStr(addrStr) == null)
                    {
                        bValid = false;
                    }
                }
                catch (Throwable t)
                {
                    logger.error(t.getMessage(), t);
                    bValid = false;
                }

                if (bValid == false)
                {
                    String errMsg = MessageFormat.format(invalidAddressStrIPv4IPv6orFQDN, addrStr);
                    // The error dialog is parented to the pane's window, and focus returns to the
                    // address field so it can be corrected.
                    UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtCustAddr.requestFocusInWindow();
                    return false;
                }               
            }else
            {
                boolean bValid = true;

                try
                {
                    // A null result from the factory rejects the input whatever the other checks
                    // say; an exception from any check is logged and also rejects it.
                    if (WFSAddrFactory.createWFSAddrIpStr(addrStr) == null ||
                        !IpHelper.isValidRange(addrStr) &&
                        !IpHelper.isValidHost(addrStr) &&
                        !IpHelper.isValidIp(addrStr) && lblselVal.equals(addrTypeTunnelAddressChoiceText) && WFSFQDNObj.isValidFQDN(addrStr))
                    {
                        bValid = false;
                    }
                }
                catch (Throwable t)
                {
                    logger.error(t.getMessage(), t);
                    bValid = false;
                }
                
                if (bValid == false)
                {
                    String errMsg = MessageFormat.format(invalidAddressStr, addrStr);
                    UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtCustAddr.requestFocusInWindow();
                    return false;
                }
            }
        }

        return true;
    }//EOF validateValues

    //////////////////////////////////////////

    protected int labelsPreferredWidth()
    {
        // Takes the widest preferred width among the inherited labels and these three; for
        // example, 80 from the superclass and 95 for one of these labels gives 95.
        int labelsWidth = super.labelsPreferredWidth();
        JLabel[] aLabels = new JLabel[]{
          this.lblCustUsrGrp,
          this.lblCustAddr,
          this.lblCustIntf
        };
        Dimension dim;
        for(JLabel aLabel : aLabels)
        {
            dim = aLabel.getPreferredSize();
            if(dim.width > labelsWidth)
            {
                labelsWidth = dim.width;
            }
        }
        return labelsWidth;
    }// END: labelsPreferredWidth()

    protected void labelsLayout()
    {
        // Gives the three labels the shared width from labelsPreferredWidth, keeping their own
        // heights, with text right-aligned so the labels line up against their fields.
        super.labelsLayout();

        int labelsWidth = labelsPreferredWidth();
        JLabel[] aLabels = new JLabel[]{
          this.lblCustUsrGrp,
          this.lblCustAddr,
          this.lblCustIntf
        };
        Dimension dim;
        for(JLabel aLabel : aLabels)
        {
            dim = aLabel.getPreferredSize();
            aLabel.setPreferredSize(new Dimension(labelsWidth, dim.height));
            aLabel.setMaximumSize(new Dimension(labelsWidth, dim.height));
            aLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        }
    }// END: labelsLayout()
    //////////////////////////////////////////
}//EOF AddMemberPane
