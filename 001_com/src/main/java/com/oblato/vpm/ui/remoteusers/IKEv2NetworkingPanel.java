/*
 * Builds the Swing panel for IKEv2 mobile VPN networking settings: the server address and
 * certificate list, the virtual IP address pool, DNS/WINS settings and a traffic-flow choice
 * between full tunnelling and a list of allowed destinations. The static block fills the label
 * strings before any instance exists, and the instance fields read those strings when they are
 * initialised. The constructor runs initData (reads the pool from an address group), uiComponents
 * (lays out the sub-panels), initialize (wires listeners) and populateValues (pushes data into the
 * controls, then derives the traffic mode in initializeState). Certificate state, pool and allowed
 * resources live in outer fields that both the inner addresses panel and the getters use directly.
 * After a confirmed certificate edit, the changes are reported to the owning IKEv2ConfigPane.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class IKEv2NetworkingPanel extends JPanel
{
    /**
     * Shared by the static initializer and the instance code, which log failures they catch
     * instead of rethrowing them.
     */
    private static Logger logger = Logger.getLogger(IKEv2NetworkingPanel.class);

    // resource bundle holding the localized strings
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    /**
     * Stays null if loading fails; initLocalization runs in the same try block after the load, so
     * the English defaults from resourceDefaults then remain in place.
     */
    private static ResourceBundle res = null;
 
    // localized strings for components
    private static String virtualIpDescrStr;

    /**
     * Each of these strings gets an English default in resourceDefaults and may be overridden from
     * the bundle in initLocalization; instance field initializers below read them, which works
     * because the static block finishes before any constructor runs.
     */
    private static String fireboxAddrsBorderTitle;
    private static String fireboxAddrsDescrStr;
    private static String editStr;
    private static String trafficFlowDescrStr;
    private static String addBtn;
    private static String removeStr;
    private static String allowAllTrafficdRadioBtnStr;
    private static String specifyAllowedResourcesRadioBtnStr;

    /**
     * Defaults come first so every string has a value even when the bundle is missing a key or
     * cannot be loaded; catching Throwable keeps class loading from failing, leaving the defaults
     * in use.
     */
    static
    {
        // Load all resources first so that they can be referenced by
        // functional
        // classes
        try
        {
            resourceDefaults();
        	res = WgResourceBundleLoader.getBundle(resourceFile);
        	initLocalization();			// Initialize external string resources
        }
        catch (Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    // Firebox Addresses and Certificate
    private JLabel lblFireboxAddrsDescr = new JLabel(fireboxAddrsDescrStr);
    /**
     * Shows either the built-in certificate address strings or the selected certificate's
     * alternative-name addresses; filled by the inner panel's populateValues and after a confirmed
     * edit dialog.
     */
    private JList<String> lstAddrs = new JList<String>();
    private JButton btnEdit = new JButton(editStr);

    // Traffic Flow
    private JLabel lblTrafficFlowDescr = new JLabel(trafficFlowDescrStr);

    // Firebox addresses and private IP address pool
    private IKEv2FireboxAddressesPanel pnlFireboxAddrs;
    /**
     * Created with the localized description at field-initialisation time; its mode, components
     * and overlap callback are set up later in uiComponents and initialize.
     */
    private VirtualIPPoolPanel pnlIpPool = new VirtualIPPoolPanel(
    		virtualIpDescrStr);

    // Radio Buttons Options
    private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(
            allowAllTrafficdRadioBtnStr);
    /**
     * The two radio buttons are placed in one ButtonGroup in createTrafficPanel; initializeState
     * selects exactly one of them according to isAllTrafficThruTunnel.
     */
    private JRadioButton rdbSpecifyResources = new JRadioButton(
            specifyAllowedResourcesRadioBtnStr);
    /**
     * The Add and Remove buttons are enabled only in split-tunnel mode, and Remove additionally
     * needs at least one selected row in lstAllowedResources.
     */
    private JButton btnAddAddr = new JButton(addBtn);
    private JButton btnRemoveAddr = new JButton(removeStr);

	// DNS and WINS
	private DnsSettingsPane pnlDnsWINS = new DnsSettingsPane(false, true, true, true, false, true);
    /**
     * Read by the inner addresses panel when it builds its components, to decide whether to draw
     * the titled etched border.
     */
    private boolean showBorder = true;
    /**
     * Together with certAddressList and selectedCert this describes the certificate choice; after
     * a confirmed edit, true means the list holds the addresses and selectedCert is null, while
     * false means the addresses come from selectedCert's alternative names and the list has been
     * cleared.
     */
    private boolean usingBuiltinCert = true;
    /**
     * Replaced by reference in populateValues and after the edit dialog, so getCertAddressList
     * returns the same list object the panel holds.
     */
    private ArrayList<String> certAddressList = new ArrayList<String>();
    private CertificateObj selectedCert = null;

    private static String trafficFlowBorderTitle;
    /**
     * Loaded by initData, then replaced by the list passed to populateValues, which may append a
     * default /24 range when it is empty; it is also the list passed to every overlap check.
     */
    private ArrayList<WFSAddr> ikev2AddressPool = new ArrayList<WFSAddr>();

    // cache Propertymanager state data
    private IPropertyManager propManager;
    
	// cached reference to the IKEv2 config pane
	// => allows access to data change notification and others.
	private IKEv2ConfigPane ikev2ConfigPane;

    // flag to indicate availability of IKEv2 connections.
    private boolean isIkev2Enabled;
    
    /**
     * Destinations for split tunnelling, kept in step with lstAllowedResources; it is emptied
     * whenever all-traffic mode is chosen or derived, so an empty list corresponds to the
     * full-tunnel choice.
     */
    private ArrayList<WFSAddr> allowedResources = new ArrayList<WFSAddr>();
    private IconAddrJList lstAllowedResources = new IconAddrJList();
    /**
     * Set by initializeState from the allowed resources and afterwards by the two radio button
     * handlers.
     */
    private boolean isAllTrafficThruTunnel = true;
    private JScrollPane scpVirtualIpList = new JScrollPane(lstAllowedResources);

    /**
     * Constructs IKEv2 Networking panel with default state.
     */
    public IKEv2NetworkingPanel(IPropertyManager propManager, IKEv2ConfigPane ikev2ConfigPane)
    {
    	// Delegates with the border shown.
    	this(true,propManager,ikev2ConfigPane);
    }

    /**
     * Constructs IKEv2 Networking panel with default state.
     */
    public IKEv2NetworkingPanel(boolean bShowBorder,
    		IPropertyManager propManager, IKEv2ConfigPane ikev2ConfigPane)
    {
        // These fields are assigned before the try block so that initData (which uses propManager)
        // and the inner panel (which reads showBorder) see them.
        this.showBorder = bShowBorder;
        this.propManager=propManager;
        this.ikev2ConfigPane = ikev2ConfigPane;
        
        // Order matters: initData needs propManager, uiComponents creates the inner addresses
        // panel that initialize and populateValues call into, and populateValues ends with its own
        // initializeState call. Any failure is logged here and leaves a partly built panel instead
        // of reaching the caller.
        try
        {
        	this.propManager = propManager;
        	initData();
            uiComponents();
            initialize();
            // Passes the panel's own current lists, so the pool from initData and the still-empty
            // allowedResources become the shown values, with the default certificate state:
            // built-in certificate, empty address list, no selected certificate.
            populateValues(ikev2AddressPool, allowedResources);
            initializeState();
        }
        catch (Throwable e)
        {
        	e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Load the IKEv2 address pool from the configuration.
     */
    private void initData()
    {
		// get the IKEv2 address pool ==> currently a static pool
		isIkev2Enabled = true;  // always supported in VPM
		// The flag is set to true just above, so the pool is read from the address group on every
		// construction.
		if (isIkev2Enabled) {
			// The group is looked up through propManager under the "address-group" property type
			// using the fixed name above.
			String ikev2AddrGroupName = "WG IKEv2 MVPN_mp";
			AddressGroupObj ikev2AddrGroupObj = 
		        (AddressGroupObj)propManager.getProp("address-group", ikev2AddrGroupName);
			
			// A missing group is logged and the pool starts empty; populateValues may then add a
			// default free range.
			if (ikev2AddrGroupObj == null) {
				logger.error("IKEV2 IP pool address group '" + ikev2AddrGroupName + "' does not exist; using empty list");
				ikev2AddressPool = new ArrayList<WFSAddr>(); 
			}
			else
				ikev2AddressPool = ikev2AddrGroupObj.getAddrStrMembers();
		}
		else {
			ikev2AddressPool = new ArrayList<WFSAddr>();
		}
    }
    
    /**
     * Add all UI components.
     */
    public void uiComponents() throws Exception
    {
        // A single-column GridBagLayout: row 0 holds the addresses panel, row 1 the IP pool and
        // row 2 DNS/WINS. The first two rows have weighty 1.0 and share any extra height, while
        // the DNS row has weighty 0 and stretches only horizontally.
        setLayout(new GridBagLayout() );
        setBorder(new EmptyBorder(7, 7, 7, 7));

        // The inner panel must exist before initialize and populateValues call into it; it lays
        // out the outer panel's lstAddrs, btnEdit and description label rather than its own
        // controls.
        pnlFireboxAddrs = new IKEv2FireboxAddressesPanel(propManager);
        pnlFireboxAddrs.uiComponents();
        
        pnlIpPool.setAddrMode(3);
        pnlIpPool.uiComponents();

        // add fb addrs to main panel
        this.add(pnlFireboxAddrs, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 7, 0), 0, 0)
                                    );

        add(pnlIpPool, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 7, 0), 0, 0)
                                    );
        
        // add DNS and WINS
        add(pnlDnsWINS, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new java.awt.Insets(0, 0, 7, 0), 0, 0));
    }
    
    /**
     * Initialize function.
     */
    public void initialize()
    {
    	
    	// Callback for the IP pool overlap checking
    	VirtualIPPoolPanel.VirtualIPPoolCB cbHelper = new com.oblato.vpm.ui.remoteusers.VirtualIPPoolPanel.VirtualIPPoolCB()
    	{
    		// The pool panel calls this for a candidate address. When
    		// IKEv2ConfigPane.checkIpPoolOverlaps returns a message, that message is shown in an
    		// error dialog over this panel's top-level window and true is returned; null from the
    		// check means no overlap and false is returned. The pool field is read at call time,
    		// so a pool replaced later by populateValues is the one checked.
    		public boolean checkIpPoolOverlaps(WFSAddr addr)
    		{
    			String msg = IKEv2ConfigPane.checkIpPoolOverlaps(propManager, addr, ikev2AddressPool);
    			if (msg != null)
    			{
    				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
    				return true;					
    			}
    			else
    				return false;
    		}

			// Reports true regardless of the panel's current state.
			public boolean getComponentsState() {
				return true;
			}
    	};
    	
    	pnlFireboxAddrs.initialize();

    	pnlIpPool.setCBHelper(cbHelper);
    	
    	pnlIpPool.initialize();
    	
        // Once a selection change settles (getValueIsAdjusting is false), guiComponentsState runs
        // again so that Remove follows whether any rows are selected.
        lstAllowedResources.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting())
                    guiComponentsState(true);
            }
        });

        // Lets the Delete key remove the selected resources, the same way as the Remove button.
        lstAllowedResources.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                lstAllowedResources_keyPressed(e);
            }
        });           
    }
    
    /**
     * Sets every listed control to the same value without consulting the traffic mode or the list
     * selection, unlike initializeState and guiComponentsState.
     */
    public void setGUIEnabled(boolean enable)
    {
    	pnlFireboxAddrs.setGUIEnabled(enable);
        pnlIpPool.setGUIEnabled(enable);
        
        pnlDnsWINS.setGUIEnabled(enable);

        rdbFireboxDefaultRoutes.setEnabled(enable);        
        rdbSpecifyResources.setEnabled(enable);
        btnAddAddr.setEnabled(enable);
        btnRemoveAddr.setEnabled(enable);
    }
    
    /**
     * The sub-panels always receive the flag; only when enable is true is Remove recomputed, for
     * example turned off when zero rows are selected. When enable is false, the Add and Remove
     * buttons keep their current state.
     */
    public void guiComponentsState(boolean enable)
    {
    	pnlFireboxAddrs.guiComponentsState(enable);
    	pnlIpPool.guiComponentsState(enable);

        pnlDnsWINS.setGUIEnabled(enable);

    	if (enable)
        {        
            btnRemoveAddr.setEnabled(enable);
            Object[] removeList = lstAllowedResources.getSelectedValuesList().toArray();
            
            // if size is zero, disable
            if (removeList.length == 0)
                btnRemoveAddr.setEnabled(false);
        }
    }
    
    /**
     * Update the fields in this panel with given data from config objects
     */
    public void populateValues(
    						ArrayList<WFSAddr> ikev2AddressPool,
    						ArrayList<WFSAddr> allowedResources)
    {
    	// Reuses the current certificate fields and passes dnsMode 0 with null arrays, which
    	// leaves the DNS/WINS pane untouched.
    	populateValues(usingBuiltinCert,
    						certAddressList,
    						selectedCert,
    						ikev2AddressPool,allowedResources,
    						0,null,null);
    }
    
    /**
     * Update the fields in this panel with given data from config objects
     */
    public void populateValues(
    			boolean usingBuiltinCert,
    			ArrayList<String> certAddrList,
    			CertificateObj selectedCert,
    			ArrayList<WFSAddr> ikev2AddressPool,
    			ArrayList<WFSAddr> allowedResources)
    {
    	// Applies the given certificate state and pool; dnsMode 0 again skips the DNS/WINS update.
    	populateValues(usingBuiltinCert,
				certAddrList,
				selectedCert,
				ikev2AddressPool,allowedResources,
				0,null,null);
    }	
    		
    /**
     * Update the fields in this panel with given data from config objects
     */
    public void populateValues(
			boolean usingBuiltinCert,
			ArrayList<String> certAddrList,
			CertificateObj selectedCert,
			ArrayList<WFSAddr> ikev2AddressPool,
			ArrayList<WFSAddr> allowedResources,
			int dnsMode,
			String dnsArray[],
			String winsArray[])
	{
        // Stores the caller's lists by reference, so later actions in this panel, such as adding
        // or removing resources, adding a default pool entry or clearing in all-traffic mode,
        // change those same list objects.
        this.usingBuiltinCert = usingBuiltinCert;
        this.certAddressList = certAddrList;
        this.selectedCert = selectedCert;
    	this.ikev2AddressPool = ikev2AddressPool;
        this.allowedResources = allowedResources;
        
        // When usingBuiltinCert is false, selectedCert must be non-null, because the inner panel
        // reads its alternative-name addresses.
        pnlFireboxAddrs.populateValues(this.usingBuiltinCert, this.certAddressList, this.selectedCert);
        
		//
		// if config has empty Pool, provide a default to get started.
		//
		WFSAddr freeRange = findFreePoolAddr();
		if (freeRange != null && this.ikev2AddressPool.isEmpty())
			this.ikev2AddressPool.add(freeRange);
		
		// populate panel with default settings
    	pnlIpPool.populateValues(this.ikev2AddressPool);        
        
    	// Fills the list from the parameter, which is now also the field, so the list and
    	// allowedResources start out matching.
    	lstAllowedResources.populate((WFSAddr[])allowedResources.toArray(new WFSAddr[0]));

        // DNS/WINS is updated only for a nonzero mode with both arrays non-null. Mode 1 selects
        // SYSTEM; any other nonzero mode selects SPECIFY when either array has entries and NONE
        // otherwise. For example, mode 2 with one DNS server and no WINS servers gives SPECIFY.
        if (dnsMode != 0 && dnsArray != null && winsArray != null)
        {
            DnsSettingsPane.Options option = DnsSettingsPane.Options.NONE;
            if (dnsMode == 1)
                option = DnsSettingsPane.Options.SYSTEM;

            if (option == DnsSettingsPane.Options.NONE)
            {
                if (dnsArray.length > 0 || winsArray.length > 0)
                    option = DnsSettingsPane.Options.SPECIFY;
            }

            pnlDnsWINS.populateValues(option, null, dnsArray, winsArray);
        }
        
    	   // set initial state
    	initializeState();    	
	}
    
    public String validateDnsSettings()
    {
        return pnlDnsWINS.validateValues();
    }
    
    /**
     * Returns 1 when SYSTEM is selected and 2 for every other option, matching populateValues,
     * where mode 1 selects SYSTEM.
     */
    public int getDnsMgmt()
    {
        int dnsMgmt = 2;
        if (pnlDnsWINS.getSelectedOption() == DnsSettingsPane.Options.SYSTEM)
            dnsMgmt = 1;

        return dnsMgmt;
    }
    
    public ArrayList<String> getDnsIpList()
    {
        return pnlDnsWINS.getDnsIpList();
    }
    
    public ArrayList<String> getWinsIpList()
    {
        return pnlDnsWINS.getWinsIpList();
    }

	/**
	 * Find a free subnet in nw 192.168.x.0
	 * @return available subnet that does not overlap. null otherwise
	 */
	private WFSAddr findFreePoolAddr()
	{
		//try values from 114 upwards for the third octet
		try {
			for (int c= 114; c < 254; ++c)
			{
				String curnw = "192.168."+c+".0/24";
				// An exception from building or checking any candidate ends the whole search; it
				// is logged and null is returned.
				WFSAddr curAddr = new WFSAddrNetIpStr(curnw);
				String msg = IKEv2ConfigPane.checkIpPoolOverlaps(propManager,curAddr,ikev2AddressPool);
				if (null == msg)
					return curAddr;
			}
		} catch (Exception x) {
			logger.error(x);
		}
		// Null when all 140 candidates overlap or an exception occurred; populateValues then
		// leaves the pool unchanged.
		return null;
	}
	
	/**
	 * These getters return the fields themselves, so callers see, and can modify, the lists this
	 * panel keeps and edits.
	 */
	public boolean isUsingBuiltinCert()
	{
	    return usingBuiltinCert;
	}
	
    public ArrayList<String> getCertAddressList()
    {
        return certAddressList;
    }
	
    public CertificateObj getSelectedCert()
    {
        return selectedCert;
    }

    public ArrayList<WFSAddr> getAddressPool()
    {
        return ikev2AddressPool;
    }

    public ArrayList<WFSAddr> getAllowedResources()
    {
        return allowedResources;
    }

    /**
     * Reflects the last radio choice or the mode derived in initializeState.
     */
    public boolean isAllTrafficThruTunnel()
    {
        return isAllTrafficThruTunnel;
    }
    
    private void initializeState()
    {
        // no allowed resources means all traffic goes through the tunnel
        if(allowedResources.isEmpty())
            isAllTrafficThruTunnel = true;
        else
            isAllTrafficThruTunnel = false;

        // an any (0.0.0.0/0) entry also means all traffic goes through the tunnel
        Iterator<WFSAddr> iter = allowedResources.iterator();
        
        while(iter.hasNext())
        {
        	WFSAddr addrStr = iter.next();

        	if(addrStr instanceof WFSAddrNetIpStr && addrStr.toString().equals("0.0.0.0/0"))
            {
                isAllTrafficThruTunnel = true;
                break;
            }
        }

        rdbFireboxDefaultRoutes.setSelected(isAllTrafficThruTunnel);
        rdbSpecifyResources.setSelected(!isAllTrafficThruTunnel);
        // In all-traffic mode the list is emptied and refreshed and the split-tunnel controls are
        // disabled, so getAllowedResources returns an empty list afterwards.
        if (isAllTrafficThruTunnel) {
            allowedResources.clear();
            lstAllowedResources.populate((WFSAddr []) allowedResources.toArray(new WFSAddr[0]));
            rdbFireboxDefaultRoutes.setSelected(true);
            btnAddAddr.setEnabled(false);
            btnRemoveAddr.setEnabled(false);
            lstAllowedResources.setEnabled(false);
            scpVirtualIpList.setEnabled(false);
        } 
        else 
        {
        	// In split mode Add is enabled, while Remove is enabled only when at least one list
        	// row is selected.
        	rdbSpecifyResources.setSelected(!isAllTrafficThruTunnel);
            btnAddAddr.setEnabled(true);
            btnRemoveAddr.setEnabled(true);
            Object items[] = lstAllowedResources.getSelectedValuesList().toArray();
            // if size is zero, disable
            if (items.length == 0)
                btnRemoveAddr.setEnabled(false);
            
            lstAllowedResources.setEnabled(true);
            scpVirtualIpList.setEnabled(true);
        }
    }

    /**
     * Create the main TRAFFIC FLOW panel
     * @return the traffic flow panel
     */
    private JPanel createTrafficPanel()
    {
        // Builds the traffic-flow group; the controls start disabled with all-traffic selected
        // until initializeState or a radio button sets the actual state.
        scpVirtualIpList.setPreferredSize(new Dimension(150, 70));

        btnAddAddr.setEnabled(false);
        btnRemoveAddr.setEnabled(false);
        lstAllowedResources.setEnabled(false);
        scpVirtualIpList.setEnabled(false);
        
        btnAddAddr.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnAddAddr_actionPerformed(e);
            }
        });

        btnRemoveAddr.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRemoveAddr_actionPerformed(e);
            }
        });

        
        lstAllowedResources.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting())
                    guiComponentsState(true);
            }
        });

        lstAllowedResources.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                lstAllowedResources_keyPressed(e);
            }
        });
        
        JPanel pnlCenterContent = new JPanel(new GridBagLayout() );

        JPanel pnlRadio = new JPanel(new BorderLayout(0, 0));
        
        // Creating RadioButtons
        ButtonGroup bgFlow = new ButtonGroup();
        bgFlow.add(rdbFireboxDefaultRoutes);
        bgFlow.add(rdbSpecifyResources);

        rdbFireboxDefaultRoutes.setSelected(true);

        // Choosing all traffic empties allowedResources at once, so switching back to split
        // tunnelling starts from an empty list; the earlier entries are not restored.
        rdbFireboxDefaultRoutes.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                allowedResources.clear();
                lstAllowedResources.populate((WFSAddr []) allowedResources.toArray(new WFSAddr[0]));
                
                btnAddAddr.setEnabled(false);
                btnRemoveAddr.setEnabled(false);
                lstAllowedResources.setEnabled(false);
                scpVirtualIpList.setEnabled(false);
                isAllTrafficThruTunnel = true;
            }
        });

        // Choosing split tunnelling only enables the controls and leaves the list as it is.
        rdbSpecifyResources.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnAddAddr.setEnabled(true);
                btnRemoveAddr.setEnabled(true);
                Object items[] = lstAllowedResources.getSelectedValuesList().toArray();
                // if size is zero, disable
                if (items.length == 0)
                    btnRemoveAddr.setEnabled(false);
                
                lstAllowedResources.setEnabled(true);
                scpVirtualIpList.setEnabled(true);
                isAllTrafficThruTunnel = false;
            }
        });

        pnlRadio.setBorder(new EmptyBorder(0, 0, 0, 0));
        pnlRadio.add(rdbFireboxDefaultRoutes, BorderLayout.NORTH);

        pnlRadio.add(rdbSpecifyResources, BorderLayout.WEST);
        
        JPanel pnlSpecifyResources = new JPanel(new BorderLayout(0, 4));

        // The 25-pixel left inset indents this area under the second radio button.
        pnlSpecifyResources.setBorder(new EmptyBorder(0, 25, 0, 0));

        pnlRadio.add(pnlSpecifyResources, BorderLayout.SOUTH);
        
        // create the "Traffic Flow" sub panel of the Traffic panel
        JPanel pnlTrafficFlow = pnlCenterContent;
        pnlTrafficFlow.setBorder(
           BorderFactory.createCompoundBorder(
           new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
           new Color(148, 145, 140)), trafficFlowBorderTitle),
           BorderFactory.createEmptyBorder(5, 7, 5, 7)));
       
        // add everything to the traffic flow panel
        pnlTrafficFlow.add(lblTrafficFlowDescr, new GridBagConstraints(0,
            0,
            0,
            1,
            1.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 3, 0),
            0,
            0)
            );        
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the description row and the
        // radio row each span the remaining columns, above both the list and the buttons.
        pnlTrafficFlow.add(pnlRadio, new GridBagConstraints(0, 1, 0, 1, 1.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 3, 0), 0, 0));
        // A gridheight of 0 is also REMAINDER, so the list spans rows 2 and 3 beside both buttons
        // and, with weights of 1.0, takes all extra space.
        pnlTrafficFlow.add(scpVirtualIpList, new GridBagConstraints(0, 2, 1,
            0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets(0, 20, 0, 5), 0, 0));
        pnlTrafficFlow.add(btnAddAddr, new GridBagConstraints(1, 2, 1, 1, 0.0,
            0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlTrafficFlow.add(btnRemoveAddr, new GridBagConstraints(1, 3, 1, 1,
            0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));

        return pnlTrafficFlow;
    }
    
    /**
     * Opens a modal AddAddrStrDialog parented to the top-level window, cast to Dialog when the
     * panel sits in a dialog and to Frame otherwise. A return code of 0 is treated as acceptance,
     * and only an ArrayList user object is processed; any other result is ignored.
     */
    private void btnAddAddr_actionPerformed(ActionEvent e)
    {        
        int intType = 7;
        boolean modalDialog = true;
        AddAddrStrDialog addAddressDialog = null;
        
        // access the top level panel to transform it into a dialog
        Container topPanel = this.getTopLevelAncestor();

        if (topPanel instanceof Dialog)
            addAddressDialog = new AddAddrStrDialog((Dialog) topPanel,
                intType, modalDialog);
        else
            addAddressDialog = new AddAddrStrDialog((Frame) topPanel,
                intType, modalDialog);

        addAddressDialog.snapToCenter(topPanel);
        addAddressDialog.setVisible(true);

        // now update the main address field with what we got from the dialog
        if (addAddressDialog.getReturnCode() == 0)
        {
            Object newAddr = addAddressDialog.getUserObject();

            if (newAddr instanceof ArrayList)
            {
                ArrayList<WFSAddr> newAddrList = (ArrayList<WFSAddr>) newAddr;
                Iterator<WFSAddr> iter = newAddrList.iterator();

                while (iter.hasNext())
                {
                    WFSAddr name = iter.next();

                    // Entries already present, judged by equals, are skipped; for example, adding
                    // [A, B] to a list holding A appends only B, to both allowedResources and the
                    // visible list, which keeps the two in step.
                    if (allowedResources.contains(name))
                        continue;
                    
                    allowedResources.add(name);
                    lstAllowedResources.addEntry(name);
                }
                
                guiComponentsState(true);
            }
            
        }
    }
    
    /**
     * Each selected value is an IconAddrJList.ListEntry whose user object is the WFSAddr held in
     * allowedResources, so removing by that object keeps the list and the data in step. An empty
     * selection does nothing.
     */
    private void btnRemoveAddr_actionPerformed(ActionEvent e)
    {
        Object[] removeList = lstAllowedResources.getSelectedValuesList()
            .toArray();

        // ignore if no entries selected
        if (removeList.length == 0)
            return;

        // now remove the entries from the JList and their counterparts from the allowedResources list
        for (Object element : removeList) {
            IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry) element;
            lstAllowedResources.removeEntry(entry);
            allowedResources.remove(entry.getUserObj());
        }

        guiComponentsState(true);
    }

    /**
     * Delete an object from the list if the delete key was pressed.
     * 
     * @param e -
     *            the key event that was received
     */
    private void lstAllowedResources_keyPressed(KeyEvent e)
    {
        // The remove handler never reads its event, so null is passed.
        if (e.getKeyCode() == KeyEvent.VK_DELETE) btnRemoveAddr_actionPerformed(null);
    }

    /**
     * English defaults, kept when the bundle lacks a key or fails to load.
     */
    private static void resourceDefaults()
    {
        trafficFlowBorderTitle = "Traffic Flow";
        virtualIpDescrStr = "<html>Specify the private IP addresses to assign to Mobile VPN with IKEv2 users.</html>";
                
        // for FireboxAddressesPanel
        fireboxAddrsBorderTitle = "Firebox Addresses";
        fireboxAddrsDescrStr = "<html>Specify the Firebox domain names or IP addresses for client connections.</html>";
        editStr = "Edit...";

        // for TrafficFlowPanel
        trafficFlowDescrStr = "<html>Specify what traffic will flow over the tunnel.</html>";
        addBtn = "Add...";
        removeStr = "Remove";
        allowAllTrafficdRadioBtnStr = "<html>Force all client traffic through the tunnel. (<b>Recommended</b>)</html>";
        specifyAllowedResourcesRadioBtnStr = "<html>Specify which traffic destinations should use the tunnel (split-tunneling)</html>";
    }
    
    /**
     * Each lookup replaces a default only when it returns non-null. If one lookup throws, the
     * remaining strings keep their defaults, because the whole sequence shares one try block.
     */
    private static void initLocalization()
    {
        try
        {
        	String newStr = LocalizeUtils.getResStr(res, "IKEv2ConfigPane.ui.trafficFlowBorderTitle");
            if (newStr != null) trafficFlowBorderTitle = newStr;
        	
        	newStr = LocalizeUtils.getResStr(res, "IKEv2ConfigPane.ui.virtualIpDescrStr");
            if (newStr != null) virtualIpDescrStr = newStr;
        	
        	newStr = LocalizeUtils.getResStr(res, "IKEv2FireboxAddressesPanel.ui.fireboxAddrsBorderTitle");
            if (newStr != null) fireboxAddrsBorderTitle = newStr;
        	
        	newStr = LocalizeUtils.getResStr(res, "IKEv2FireboxAddressesPanel.ui.fireboxAddrsDescrStr");
            if (newStr != null) fireboxAddrsDescrStr = newStr;
        	
        	newStr = LocalizeUtils.getResStr(res, "IKEv2FireboxAddressesPanel.ui.editStr");
            if (newStr != null) editStr = newStr;
        	
        	newStr = LocalizeUtils.getResStr(res, "IKEv2TrafficFlowPanel.ui.trafficFlowDescrStr");
            if (newStr != null) trafficFlowDescrStr = newStr;
        	
        	newStr = LocalizeUtils.getResStr(res, "ui.addBtn");
            if (newStr != null) addBtn = newStr;

        	newStr = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (newStr != null) removeStr = newStr;

        	newStr = LocalizeUtils.getResStr(res, "IKEv2TrafficFlowPanel.ui.allowAllTrafficdRadioBtnStr");
            if (newStr != null) allowAllTrafficdRadioBtnStr = newStr;
        	
        	newStr = LocalizeUtils.getResStr(res, "IKEv2TrafficFlowPanel.ui.specifyAllowedResourcesRadioBtnStr");
            if (newStr != null) specifyAllowedResourcesRadioBtnStr = newStr;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    
    /**
     * A non-static inner class that reads and writes the outer panel's fields directly: the
     * address list, Edit button, showBorder, certificate state, propManager and ikev2ConfigPane.
     * Its constructors store nothing.
     */
    private class IKEv2FireboxAddressesPanel extends JPanel
    {

        public IKEv2FireboxAddressesPanel(IPropertyManager propManager2)
        {
            this(true, propManager2);
        }

        public IKEv2FireboxAddressesPanel(boolean bShowBorder, IPropertyManager propmanager)
        {

        }        

        /**
         * Setup the UI
         */
        public void uiComponents()
        {
            // set layout properties on the FIREBOX ADDRESSES panel
            setLayout(new GridBagLayout() );

            // check if we need to show the etched border
            if (showBorder) {
            	// The titled etched border is drawn only when the outer showBorder flag is true.
            	setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
            			BorderFactory.createEtchedBorder(Color.white,
            					new Color(148, 145, 140)), fireboxAddrsBorderTitle),
            					BorderFactory.createEmptyBorder(5, 7, 5, 7)));
            }
            // create the list box
        	JScrollPane scpAddrsList = new JScrollPane(lstAddrs);

        	// limit number of visible rows to four
        	lstAddrs.setVisibleRowCount(4);

            // add everything to the firebox addresses panel
            add(lblFireboxAddrsDescr, new GridBagConstraints(0, 0, 0, 1, 1.0,0.0,
           		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
             	new Insets(0, 0, 3, 0), 0, 0));
            // A gridheight of 0 (REMAINDER) lets the list fill the remaining rows, and its weights
            // of 1.0 give it the extra space, while the Edit button in column 1 takes none.
            add(scpAddrsList,
            	new GridBagConstraints(0, 1, 1, 0, 1.0, 1.0,
            		GridBagConstraints.WEST, GridBagConstraints.BOTH,
               		new Insets(0, 0, 0, 5), 0, 0));
            add(btnEdit, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            	GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
             	new Insets(0, 0, 3, 0), 0, 0));
        }
        
        /**
         * Update the address list with the built-in certificate addresses or
         * the alternative name addresses of the selected certificate
         */
        public void populateValues(boolean usingBuiltinCert, ArrayList<String> certAddrList,
                CertificateObj selectedCert) {
            // In built-in mode certAddrList must be non-null; otherwise selectedCert must be
            // non-null.
            if (usingBuiltinCert) {
                lstAddrs.setListData(certAddrList.toArray(new String[0]));
            } else {
                lstAddrs.setListData(selectedCert.getAltNameAddresses());
            }
        }
        
        public void initialize()
        {
            // set up event handlers and other "smarts" for the components
   	    	// in this panel
            btnEdit.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    btnEdit_actionPerformed(e);
                }
            });
        }

        /**
         * Event Handler for the "Edit Button. Triggers the handling of the
         * Firebox Addresses and Certificate dialog.
         *
         * @param e
         *            the event object for the button press
         */
        private void btnEdit_actionPerformed(ActionEvent e)
        {
        	editFireboxAddressAndCerts();
        }
        
        /**
         * Handle the editing of the firebox addresses and certificates by invoking the 
         * appropriate dialogs and setting the return values
         */
        private void editFireboxAddressAndCerts()
        {
            // access the top level panel to transform it into a dialog
            Container topContainer = getTopLevelAncestor();
            // The top-level container is cast to Dialog, so this edit path expects the panel to be
            // hosted in a dialog window; the dialog starts from the current certificate fields.
            IKEv2FireboxCertsConfigDialog dlgIKEv2Certs = new IKEv2FireboxCertsConfigDialog((Dialog) topContainer, propManager, 
                    usingBuiltinCert, certAddressList, selectedCert);
                        
            dlgIKEv2Certs.snapToCenter(topContainer);
            dlgIKEv2Certs.setVisible(true);
        	
            // upon return, evaluate and cache the responses
            if (dlgIKEv2Certs.getReturnCode() == 0)
            {
                // With a return code of 0, the built-in choice replaces the address list and
                // clears selectedCert, while the certificate choice clears certAddressList in
                // place, which also empties any list the caller passed to populateValues. In both
                // cases the outer config pane is then notified through updateCertAddrData.
                if (dlgIKEv2Certs.isUsingBuiltinCert())
                {
                    usingBuiltinCert = true;
                    selectedCert = null;
                    certAddressList = dlgIKEv2Certs.getCertAddressList();
                    lstAddrs.setListData(certAddressList.toArray(new String[0]));
                }
                else
                {
                    usingBuiltinCert = false;
                    selectedCert = dlgIKEv2Certs.getSelectedCert();
                    certAddressList.clear();
                    lstAddrs.setListData(selectedCert.getAltNameAddresses());
                }

                // notify the config pane of the changed data
                ikev2ConfigPane.updateCertAddrData(usingBuiltinCert, certAddressList, selectedCert);
            }
        }
        
        
        /**
         * Enable/disable the GUI components in this panel
         * 
         * @param enable -
         *            the value to set the components to
         */
        public void guiComponentsState(boolean enable)
        {
            // Toggles the same three controls as setGUIEnabled below.
            lblFireboxAddrsDescr.setEnabled(enable);
            btnEdit.setEnabled(enable);
            lstAddrs.setEnabled(enable);
        }
        
        public void setGUIEnabled(boolean enable)
        {
            lblFireboxAddrsDescr.setEnabled(enable);
            lstAddrs.setEnabled(enable);
            btnEdit.setEnabled(enable);
        }
        
    }
}
