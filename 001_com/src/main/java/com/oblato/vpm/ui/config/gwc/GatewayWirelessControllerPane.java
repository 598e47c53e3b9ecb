/*
 * Edits the gateway wireless controller configuration on a working copy obtained from the property
 * manager, in an SSID tab and an access point tab that also lists unpaired access points. The
 * constructor fetches that copy, builds the widgets, wires listeners, copies the enabled flag into
 * the checkbox and sets enable states, in that order. Each add, edit, remove or pair action opens
 * a modal dialog; only return code 0 merges its result into the copy, after which the table
 * models, which read the copy's lists directly, are told to refresh. ok() validates, writes the
 * checkbox back and hands the copy to the property manager. The unpaired list is filled by the
 * connect-appliance callbacks, and isRefreshStopped is shared between the Refresh/Stop button and
 * isStopped().
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.gwc.APEntry;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.data.gwc.PolicyDomainObj;
import com.oblato.vpm.data.gwc.RadioObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Implements the connect-appliance callback so that the refresh dialog can deliver status text and
 * the XML result to notifyProgress and notifyFinish, and can read the stop flag through
 * isStopped().
 */
public class GatewayWirelessControllerPane extends AbstractPropPane implements
		ConnectApplianceCallback {
	static Logger logger = Logger.getLogger(GatewayWirelessControllerPane.class);

	/**
	 * Base name of the resource bundle that the static initializer loads; initLocalization reads
	 * each text override from it.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
	/**
	 * Stays null if loading the bundle throws; initLocalization is then skipped and every text
	 * keeps its default.
	 */
	static ResourceBundle res = null;
	
	/**
	 * Defaults that initLocalization can replace; the constructor adds 150 to the width, so with
	 * these defaults the preferred size is 760 by 520.
	 */
	private static int rootPaneWidth = 610;
	private static int rootPaneHeight = 520;
	/**
	 * Shown in the SSID table's broadcast column, chosen by SsidObj.isSsidBcast().
	 */
	private static String broadcastSsidEnabled = "Yes";
	private static String broadcastSsidDisabled = "No";
	
	/**
	 * These static texts get their defaults here and again in resourceDefaults. Instance fields
	 * below pass them to widget constructors and header arrays when each pane is built, so a
	 * localized value only reaches a pane created after class initialization.
	 */
	private static String resChkEnableFlag = "Enable the Gateway Wireless Controller";
	private static String resEnableGWCWarning = "<html>The Gateway Wireless Controller will be enabled once this configuration is saved to the XTM device.<br>In order to detect unpaired wireless access points this configuration file must be saved first.</html>";
	private static String resGWCPolicyAlreadyExistsWarning = "<html>Policy: OblaTo Gateway Wireless Controller already exists,<br>" 
							+ "and it does not use WG-Gateway-Wireless-Controller service.<br>Please remove the policy before you enable gateway wireless controller.</html>";
	
	private static String ssidsText = "SSIDs";
	private static String accessPointsText = "Access Points";
	private static String columnSsid = "SSID";
	private static String broadcastSsidText = "Broadcast SSID";
	private static String columnAuthentication = "Authentication";
	private static String columnVlanId = "VLAN ID";
	private static String globalSettingsText = "Settings";
	private static String btnAddText = "Add";
	private static String btnEditText = "Edit";
	private static String btnRemoveText = "Remove";
	private static String nameText = "Name";
	private static String networkSettingsText = "Network Settings";
	private static String radio1Text = "Radio 1";
	private static String radio2Text = "Radio 2";
	private static String locationText = "Location";
	private static String unactivatedApText = "Unpaired Access Points";
	private static String btnRefreshText = "Refresh";
	private static String btnStopText = "Stop";
	private static String refreshDialogTitle = "Refresh the Unpaired Access Points list";
	private static String macAddrText = "MAC Address";
	private static String serialNumberText = "Serial Number";
	private static String ipAddrText = "IP Address";
	private static String versionText = "Version";
	private static String modelText = "Model";
	private static String btnActivateText = "Pair";
	private static String dhcpText = "DHCP";
	
	/**
	 * Error texts that notifyProgress shows when the callback payload is not a Document or lacks
	 * the gwc or new_waps_list element.
	 */
	private static String notReturnUnactivatedAPListMsg = "The Firebox does not return the Unpaired Access Points list.";
	private static String failLocateGwcNodeMsg = "Fail to locate the gwc node.";
	private static String failLocateNewWapsListMsg = "Fail to locate the new_waps_list node.";
	/**
	 * MessageFormat pattern whose {0} is filled with the controller address reported for the
	 * access point; under MessageFormat rules a localized version must double any single quote it
	 * contains.
	 */
	private static String gwcPairedIPMsg = "<html>This Access Point is not in the factory default state and has been previously, <br />or is currently paired with a Gateway Wireless Controller at {0}. <br />Do you want to continue with the pairing process?</html>"; 
	
	/**
	 * Runs after the static field initializers above because Java runs static initializers in
	 * source order. If those fields were declared below this block, their initializers would
	 * overwrite the localized values.
	 */
	static 
	{
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Source of the stored configuration in initData and target of putProp and the UI events in
	 * ok().
	 */
	private IPropertyManager propManager;
	/**
	 * Supplies the OK and Help buttons that setControlPropsForScanAPs disables while a scan runs.
	 */
	private UtilButtonPanel panelButton;
	
	/**
	 * Working copy that all three actions and the SSID and AP table models read and change;
	 * nothing reaches the property manager until ok() calls putProp.
	 */
	private GatewayWirelessControllerObj cloneGwcObj;
	/**
	 * Rows of the unpaired table in model order. notifyProgress clears and refills it, and a
	 * successful pairing removes the paired row by its model index.
	 */
	private ArrayList<UnactivatedAPEntry> unactivatedAPList = new ArrayList<UnactivatedAPEntry>();
	
	/**
	 * The label is fixed when the pane is built; populateValues sets its state and only a user
	 * click runs chkEnableGwc_actionPerformed.
	 */
	JCheckBox chkEnableGwc = new JCheckBox(resChkEnableFlag);
	
	JTabbedPane tbpCont = new JTabbedPane(); 

    private final JPanel pnlSSIDs = new JPanel();
    private final JScrollPane ssidScrollPane = new JScrollPane();
	private final JTable tblSSIDs = new JTable();
	/**
	 * Attached to tblSSIDs in jbInit; its row count comes from the working copy, so initData must
	 * have set that copy first.
	 */
	private final SsidTableModel ssidTableModel = new SsidTableModel();
	private final JButton btnGlobalSettings = new JButton(globalSettingsText );
	private final JButton btnAddSsid = new JButton(btnAddText);
	private final JButton btnEditSsid = new JButton(btnEditText);
	private final JButton btnRemoveSsid = new JButton(btnRemoveText);
    
    private final JPanel pnlAPs = new JPanel();
    private final JScrollPane apScrollPane = new JScrollPane();
    private final JTable tblAccessPoints = new JTable();
    private final ApTableModel apTableModel = new ApTableModel();
    private final JButton btnAddAp = new JButton(btnAddText);
	private final JButton btnEditAp = new JButton(btnEditText);
	private final JButton btnRemoveAp = new JButton(btnRemoveText);
    
	private final JButton btnRefresh = new JButton(btnRefreshText);
	private final JButton btnActivate = new JButton(btnActivateText);
    
	private final JLabel lblUnactivated = new JLabel(unactivatedApText);
	private final JLabel lblStatusMsg = new JLabel("");
	
	private final JScrollPane unactivatedScrPane = new JScrollPane();
	
	private final JTable tblUnactivatedAps = new JTable();
	private final UnactivatedApTableModel unactivatedTableModel = new UnactivatedApTableModel();
	

	/**
	 * Headers double as column keys: each model's getValueAt compares the header text, not the
	 * index, to choose the value. If two localized headers were equal, the first matching branch
	 * would serve both columns.
	 */
	private final String[] ssidColumnNames = { columnSsid, broadcastSsidText, accessPointsText, columnAuthentication, columnVlanId };
	/**
	 * Must stay equal to the VLAN header's position in ssidColumnNames, because the sorter's
	 * numeric comparator is attached by index.
	 */
	private final int COLUMN_VLANID_INDEX = 4;

	/**
	 * COLUMN_NETWORK_SETTINGS_INDEX below must match the position of networkSettingsText in this
	 * array.
	 */
	private final String[] apColumnNames = { nameText, ssidsText, networkSettingsText, radio1Text, radio2Text, locationText };
	private final int COLUMN_NETWORK_SETTINGS_INDEX = 2;

	/**
	 * COLUMN_IP_ADDR_INDEX below must match the position of ipAddrText in this array.
	 */
	private final String[] unActivatedColNames = { nameText, modelText, macAddrText, serialNumberText, ipAddrText, versionText };
	private final int COLUMN_IP_ADDR_INDEX = 4;

	/**
	 * True when no unpaired-AP scan is running. btnRefresh_actionPerformed sets it false after the
	 * connection dialog returns 0. btnStop_actionPerformed, cancel and notifyFinish set it true,
	 * and the Refresh button's listener uses it to choose between starting a scan and stopping
	 * one.
	 */
	private boolean isRefreshStopped = true;
	
	/**
	 * Any failure during construction is logged and swallowed, so the caller gets a pane that may
	 * be only partly built instead of an exception.
	 */
	public GatewayWirelessControllerPane(IPropertyManager propMgr, UtilButtonPanel btnPanel) {
		try {
			this.propManager = propMgr;
			this.panelButton = btnPanel;
			// Must run before jbInit, because attaching the table models makes them read the
			// working copy, which would still be null.
			initData();
			jbInit();
			initialize();
			
			// populateValues must follow initialize but still fires no listener, because
			// setSelected on a JCheckBox raises no ActionEvent; the passphrase dialog opens only
			// on a user click.
			populateValues();
			
			initializeState();

			this.setPreferredSize(new Dimension(rootPaneWidth + 150, rootPaneHeight));

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * With no stored configuration a new empty object is used. Otherwise edits go to the result of
	 * clone(), and isRefreshStopped starts in the idle state.
	 */
	private void initData(){
		GatewayWirelessControllerObj gwcObj = 
					(GatewayWirelessControllerObj)propManager.getProp(
							"gateway-wireless-controller", "");
		
		if(gwcObj == null ){
			this.cloneGwcObj = new GatewayWirelessControllerObj();
		}
		else{
			this.cloneGwcObj = (GatewayWirelessControllerObj)gwcObj.clone();
		}
		
		isRefreshStopped = true;
	}
	
	private void jbInit() throws Exception { 

		//tabbled ssid view init
		ssidScrollPane.getViewport().add(tblSSIDs);
		ssidScrollPane.getViewport().setBackground(java.awt.Color.white);
		   
		tblSSIDs.setModel(ssidTableModel);
		
		TableRowSorter<SsidTableModel> sorter = new TableRowSorter<SsidTableModel>(ssidTableModel);
        // VLAN cells are strings, so plain string order would put "10" before "9". Parsing first
        // gives 9 - 10 = -1, so "9" sorts first.
        sorter.setComparator(COLUMN_VLANID_INDEX, new Comparator<String>(){
        	public int compare(String obj1, String obj2) 
        	{
        		String strVlan1 = obj1;
        		String strVlan2 = obj2;				
        		
        	    return (getVlanNumber(strVlan1) - getVlanNumber(strVlan2));
        	}
        	
        	// Blank cells, which the SSID model returns when VLAN tagging is off, and text that
        	// fails to parse both map to -1, so they sort before every real VLAN number.
        	private int getVlanNumber(String str){
        		int vlanNum = -1;
        		if(str == null || str.isEmpty()){
        			return vlanNum;
        		}
        		
        		try{
        			vlanNum = Integer.parseInt(str);
        		}
        		catch(NumberFormatException ex){
        			logger.error(ex);
        		}
        		catch(Throwable t){}
        	
        		
        		return vlanNum;
        	}
        	
        });
		tblSSIDs.setRowSorter(sorter);		
		
		// The grid is hidden and horizontal spacing is set to zero while the table's existing
		// vertical spacing is kept.
		tblSSIDs.setShowGrid(false);
		Dimension d = tblSSIDs.getIntercellSpacing();
		tblSSIDs.setIntercellSpacing(new Dimension(0, d.height));
		
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createHorizontalGlue());
		panel.add(btnAddSsid);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(btnEditSsid);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(btnRemoveSsid);
		
		pnlSSIDs.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));	
		pnlSSIDs.setLayout(new BorderLayout());
		pnlSSIDs.add(ssidScrollPane, BorderLayout.CENTER);
		pnlSSIDs.add(panel, BorderLayout.SOUTH);
		
		
		//tabbled AP view init
		apScrollPane.getViewport().add(tblAccessPoints);
		apScrollPane.getViewport().setBackground(java.awt.Color.white);
		   
		tblAccessPoints.setModel(apTableModel);
		
		TableRowSorter<ApTableModel> apSorter = new TableRowSorter<ApTableModel>(apTableModel);
		apSorter.setComparator(COLUMN_NETWORK_SETTINGS_INDEX, new Comparator<String>(){
        	public int compare(String s1, String s2) {
        		int result = 0;
        		if(s1 == null && s2 == null){
        			
        		}
        		else if(s1 == null){        			
        			result = -1;
        		}
        		else if(s2 == null){
        			result = 1;
        		}
        		else if(s1.equals(s2)){
        			result = 0;
        		}
        		else if(s1.equals(dhcpText)){
        			result = -1;
        		}
        		else if(s2.equals(dhcpText)){
        			result = 1;
        		}
        		else{
        			try{
        				return IpHelper.compareAddr(s1, s2);
        			}
        			catch(IpHelperException ex){
        				logger.error(ex);
        			}
        		}
        		
        	    return result;
        	}
        });
		tblAccessPoints.setRowSorter(apSorter);		
		
		tblAccessPoints.setShowGrid(false);
		d = tblAccessPoints.getIntercellSpacing();
		tblAccessPoints.setIntercellSpacing(new Dimension(0, d.height));
		
		JPanel apButtonPanel = new JPanel();
		apButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		apButtonPanel.setLayout(new BoxLayout(apButtonPanel, BoxLayout.X_AXIS));
		apButtonPanel.add(Box.createHorizontalGlue());
		apButtonPanel.add(btnAddAp);
		apButtonPanel.add(Box.createHorizontalStrut(5));
		apButtonPanel.add(btnEditAp);
		apButtonPanel.add(Box.createHorizontalStrut(5));
		apButtonPanel.add(btnRemoveAp);
		
		JPanel centerPanel = new JPanel();
		centerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(apScrollPane, BorderLayout.CENTER);
		centerPanel.add(apButtonPanel, BorderLayout.SOUTH);
		
		JPanel unactivateLabelPanel = new JPanel();
		unactivateLabelPanel.setLayout(new BoxLayout(unactivateLabelPanel, BoxLayout.X_AXIS));
		unactivateLabelPanel.add(lblUnactivated);
		unactivateLabelPanel.add(Box.createHorizontalGlue());
		
		
		JPanel unactivateTablePanel = new JPanel();
		unactivateTablePanel.setLayout(new BorderLayout());
		unactivateTablePanel.add(unactivatedScrPane, BorderLayout.CENTER);
		unactivatedScrPane.getViewport().add(tblUnactivatedAps);
		unactivatedScrPane.getViewport().setBackground(java.awt.Color.white);
		
		tblUnactivatedAps.setModel(unactivatedTableModel);
		
		TableRowSorter<UnactivatedApTableModel> unactivatedSorter = 
			new TableRowSorter<UnactivatedApTableModel>(unactivatedTableModel);
		// Same null-first ordering as the network settings comparator, without the DHCP case,
		// since this column holds only addresses from the scan.
		unactivatedSorter.setComparator(COLUMN_IP_ADDR_INDEX, new Comparator<String>(){
        	public int compare(String s1, String s2) {
        		int result = 0;
        		if(s1 == null && s2 == null){
        			
        		}
        		else if(s1 == null){        			
        			result = -1;
        		}
        		else if(s2 == null){
        			result = 1;
        		}       		
        		else{
        			try{
        				return IpHelper.compareAddr(s1, s2);
        			}
        			catch(IpHelperException ex){
        				logger.error(ex);
        			}
        		}
        		
        	    return result;
        	}
        });
		tblUnactivatedAps.setRowSorter(unactivatedSorter);	
		tblUnactivatedAps.setShowGrid(false);
		// Single selection matches btnActivate_actionPerformed, which pairs only the one selected
		// row.
		tblUnactivatedAps.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		
		JPanel unactivatedButtonPanel = new JPanel();
		unactivatedButtonPanel.setLayout(new BoxLayout(unactivatedButtonPanel, BoxLayout.X_AXIS));
		unactivatedButtonPanel.add(lblStatusMsg);
		unactivatedButtonPanel.add(Box.createHorizontalGlue());
		unactivatedButtonPanel.add(btnRefresh);
		unactivatedButtonPanel.add(Box.createHorizontalStrut(5));
		unactivatedButtonPanel.add(btnActivate);
		
		// Called once both buttons have been created with their texts, so the wider of Refresh and
		// Pair sets the width of both.
		setButtonSize();
		
		JPanel unactivatedPanel = new JPanel();
		unactivatedPanel.setBorder(BorderFactory.createEmptyBorder(15, 5, 5, 5));		
		unactivatedPanel.setLayout(new BoxLayout(unactivatedPanel, BoxLayout.PAGE_AXIS));
		unactivatedPanel.add(unactivateLabelPanel);
		unactivatedPanel.add(Box.createVerticalStrut(4));
		unactivatedPanel.add(unactivateTablePanel);
		unactivatedPanel.add(Box.createVerticalStrut(4));
		unactivatedPanel.add(unactivatedButtonPanel);
		
		pnlAPs.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 2));
		pnlAPs.setLayout(new BoxLayout(pnlAPs, BoxLayout.PAGE_AXIS));
		pnlAPs.add(centerPanel);
		pnlAPs.add(unactivatedPanel);
		
     
    
		tbpCont.add(pnlSSIDs, ssidsText);    
		tbpCont.add(pnlAPs, accessPointsText);  
		
		// The checkbox and Settings button sit above the tabs, so they stay visible on either tab.
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		topPanel.add(chkEnableGwc);
		topPanel.add(btnGlobalSettings);

		
		//main panel init 
		setLayout(new BorderLayout(5, 5));
		add(topPanel, BorderLayout.PAGE_START);
		add(tbpCont, BorderLayout.CENTER);
		
	}

	/** initialize the gui event listener. */
	private void initialize() {
		chkEnableGwc.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				chkEnableGwc_actionPerformed(e);
			}
			
		});
		
		btnGlobalSettings.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				btnGlobalSettings_actionPerformed(e);
			}
			
		});
		

		btnAddSsid.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				btnAddSsid_actionPerformed(e);
			}
			
		});
		
		btnEditSsid.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				btnEditSsid_actionPerformed(e);
			}
			
		});
		btnRemoveSsid.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				btnRemoveSsid_actionPerformed(e);
			}
			
		});
				
		 tblSSIDs.addMouseListener(new MouseAdapter() {
	            public void mouseClicked(MouseEvent e) {
	                // Double-click reuses the Edit path, which ignores the click when no row is
	                // selected or the model index is out of range.
	                if (2 == e.getClickCount()) {
	                	handleEditSsidSettings();
	                }
	            }
	        });
		 
		 
		
		 tblAccessPoints.addMouseListener(new MouseAdapter() {
	            public void mouseClicked(MouseEvent e) {
	                if (2 == e.getClickCount()) {
	                	btnEditAp_actionPerformed(null);
	                }
	            }
	        });
		
		tblUnactivatedAps.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (2 == e.getClickCount()) {
                	btnActivate_actionPerformed(null);
                }
            }
        });
				
		tblSSIDs.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				// Waits for the selection to settle so the button states are computed once per
				// change instead of on every intermediate drag event.
				if(e.getValueIsAdjusting()) {
					return;
				}
				
				setSSIDButtonsState();
			}
		});
		
		tblAccessPoints.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				if(e.getValueIsAdjusting()) {
					return;
				}
				
				setAPButtonsState();		
				
			}
		});
		
		tblUnactivatedAps.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				if(e.getValueIsAdjusting()) {
					return;
				}
				
				setUnpairedAPBtnState();		
				
			}
		});
		
		btnAddAp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				btnAddAp_actionPerformed(e);
			}
			
		});
		
		btnEditAp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				btnEditAp_actionPerformed(e);
			}
			
		});
		
		btnRemoveAp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				btnRemoveAp_actionPerformed(e);
			}
			
		});
		
		btnRefresh.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// One button serves as both Refresh and Stop; its label and isRefreshStopped are
				// switched together in btnRefresh_actionPerformed and btnStop_actionPerformed.
				if(isRefreshStopped){
					btnRefresh_actionPerformed(e);
				}
				else{
					btnStop_actionPerformed(e);
				}
			}
			
		});
		
		btnActivate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				btnActivate_actionPerformed(e);
			}
			
		});
			
	}
	
	/**
	 * The dialog result is a list: element 0 is the edited SsidObj and element 1 its
	 * PolicyDomainObj. Both are merged back and the SSID table is repainted.
	 */
	private void handleEditSsidSettings(){
		
        if(tblSSIDs.getSelectedRow() == -1) {  
        	return;
        }
        
        // The sorter may reorder rows, so the view row is converted to a model row before it is
        // used as an index into the SSID list; the bounds check returns early on a stale index.
        final int cnt = tblSSIDs.convertRowIndexToModel(tblSSIDs.getSelectedRow());

        if(cnt == -1 || cnt >= cloneGwcObj.getSsidList().size() ){
        	return;
        }
               
        SsidObj tempSsidObjForEdit = (SsidObj)cloneGwcObj.getSsidList().get(cnt);
        
        PolicyDomainObj tempPolicyObj ;
        
        // The policy domain is found by SSID name, so it must be read before the dialog can change
        // that name.
        tempPolicyObj = (PolicyDomainObj)cloneGwcObj.getPolicyDomainObjBySsid(
        				tempSsidObjForEdit.getSsidName());
        

		// Dialog constructors are overloaded on the owner type. Any ancestor that is not a Dialog
		// is cast to Frame, so this pane must be hosted in one or the other.
		Container cont = getTopLevelAncestor();
		SsidConfigDialog ssidCfgDlg;

		if (cont instanceof Dialog) {
			ssidCfgDlg = new SsidConfigDialog( (Dialog) cont, propManager, tempSsidObjForEdit, tempPolicyObj,cloneGwcObj, true);
		} else {
			ssidCfgDlg = new SsidConfigDialog( (Frame) cont, propManager, tempSsidObjForEdit, tempPolicyObj, cloneGwcObj, true);
		}

		ssidCfgDlg.pack();
		ssidCfgDlg.snapToOffCenter(cont);
		ssidCfgDlg.setVisible(true);

		// Only return code 0 counts as accepted; any other code leaves the working copy unchanged.
		if (ssidCfgDlg.getReturnCode() == 0) {
			ArrayList<Object> tmpObj = (ArrayList<Object>)ssidCfgDlg.getUserObject();
			SsidObj resSsidObj = (SsidObj)tmpObj.get(0);
			// Both updates are keyed by the SSID name as it was before the dialog opened, not by
			// the name in the result.
			cloneGwcObj.updateSsidObjBySsid(tempSsidObjForEdit.getSsidName(),resSsidObj );
			
			//update policy domain list
			PolicyDomainObj resPolicyObj = (PolicyDomainObj)tmpObj.get(1);
			cloneGwcObj.updatePolicyDomainObjBySsid(tempSsidObjForEdit.getSsidName(), resPolicyObj);
					
			guiComponentsState();
			this.fireContentStatus(this.getContentState());
			this.ssidTableModel.fireTableDataChanged();
		}
	}

	/**
	 * The dialog receives the working copy's own global settings object, and its return code is
	 * not examined afterwards.
	 */
	void btnGlobalSettings_actionPerformed(ActionEvent e) 
	{
		
		// current global setting
		GwcGlobalSettingsObj tempGlbSettingForEdit = 
										(GwcGlobalSettingsObj)cloneGwcObj.getGlobalSettingsObj();

		Container cont = getTopLevelAncestor();
		GlobalSettingsDialog globalSettingCfgDlg;

		if (cont instanceof Dialog) {
			globalSettingCfgDlg = new GlobalSettingsDialog(
						(Dialog) cont, propManager, tempGlbSettingForEdit, true);
		} else {
			globalSettingCfgDlg = new GlobalSettingsDialog((Frame) cont,
						propManager, tempGlbSettingForEdit, true);
		}

		globalSettingCfgDlg.pack();
		globalSettingCfgDlg.snapToOffCenter(cont);
		globalSettingCfgDlg.setVisible(true);

	}



	/**
	 * Adding follows the same result layout as editing: element 0 is the new SSID and element 1
	 * its policy domain.
	 */
	void btnAddSsid_actionPerformed(ActionEvent e) {
		Container cont = getTopLevelAncestor();
		SsidConfigDialog ssidCfgDlg;

		if (cont instanceof Dialog) {
			ssidCfgDlg = new SsidConfigDialog((Dialog) cont, propManager,cloneGwcObj , true);
		} else {
			ssidCfgDlg = new SsidConfigDialog((Frame) cont, propManager, cloneGwcObj, true);
		}

		ssidCfgDlg.pack();
		ssidCfgDlg.snapToOffCenter(cont);
		ssidCfgDlg.setVisible(true);

		if (ssidCfgDlg.getReturnCode() == 0) {
			
			ArrayList<Object> tmpObj = (ArrayList<Object>)ssidCfgDlg.getUserObject();
			SsidObj resSsidObj = (SsidObj)tmpObj.get(0);
			cloneGwcObj.addSsidObj(resSsidObj);
			
			PolicyDomainObj resPolicyObj = (PolicyDomainObj)tmpObj.get(1);
			// A policy domain is stored only if it lists at least one AP; an SSID saved with no
			// APs selected gets no domain entry.
			int size = resPolicyObj.getApList().size();
			if(size > 0){
				cloneGwcObj.addPolicyDomainObj(resPolicyObj);
			}
			
			
			guiComponentsState();
			this.fireContentStatus(this.getContentState());
			this.ssidTableModel.fireTableDataChanged();
			
		}
	}

	private void btnEditSsid_actionPerformed(ActionEvent e) {
		handleEditSsidSettings();
	}

	/**
	 * Objects are collected first and removed afterwards, because removing by index would shift
	 * later rows. With rows 1 and 3 selected, removing 1 first would move the old row 3 to index
	 * 2.
	 */
	private void btnRemoveSsid_actionPerformed(ActionEvent e) {

		int[] rowsSelected = this.tblSSIDs.getSelectedRows();
		ArrayList<SsidObj> removedSsids = new ArrayList<SsidObj>();
		for(int i = 0; i < rowsSelected.length; i ++){
			int cnt = this.tblSSIDs.convertRowIndexToModel(rowsSelected[i]);
			removedSsids.add((SsidObj)cloneGwcObj.getSsidList().get(cnt));
		}
		
		for(SsidObj ssid: removedSsids){
			cloneGwcObj.getSsidList().remove(ssid);
			
			// Removes the first policy domain whose SSID name matches. The break ends the for-each
			// at once, which Java requires after the list it walks has been structurally changed.
			for(PolicyDomainObj policy: cloneGwcObj.getPolicyDomainList() ){
				if(policy.getSsidName().equals(ssid.getSsidName())){
					cloneGwcObj.getPolicyDomainList().remove(policy);
					break;
				}
			}
		  	
		}
		
		this.ssidTableModel.fireTableDataChanged();
	}

	/**
	 * Only checking the box opens dialogs: a warning, then a passphrase prompt preset with the
	 * decrypted current global passphrase. Unchecking just updates enable states. The enabled flag
	 * itself reaches the working copy only in syncValues, called by ok().
	 */
	private void chkEnableGwc_actionPerformed(ActionEvent e) {
		if (chkEnableGwc.isSelected()) {			
			UtilDialog.warn(getTopLevelAncestor(), resEnableGWCWarning, ConfigConst.GENERIC_DIALOG_TITLE);
			
			Container cont = getTopLevelAncestor();
			GwcPasswordPopupDialog passwordPopupDlg;
			
			// The passphrase is stored encrypted in the global settings, so it is decrypted to
			// show it and encrypted again when saved.
			String globalPasspharse = EncryptWrapper.decrypt(cloneGwcObj.getGlobalSettingsObj().getGlobalPassphrase());

			if (cont instanceof Dialog) {
				passwordPopupDlg = new GwcPasswordPopupDialog( (Dialog) cont, propManager, 0, globalPasspharse, true);
			} else {
				passwordPopupDlg = new GwcPasswordPopupDialog( (Frame) cont, propManager, 0, globalPasspharse, true);
			}

			passwordPopupDlg.pack();
			passwordPopupDlg.snapToOffCenter(cont);
			passwordPopupDlg.setVisible(true);
			
			// Accepting with null or empty input stores an empty passphrase. Any non-empty entry
			// is encrypted before it is stored.
			if(passwordPopupDlg.getReturnCode() == 0){
				if(passwordPopupDlg.getUserObject() == null || passwordPopupDlg.getUserObject().equals("")){
					cloneGwcObj.getGlobalSettingsObj().setGlobalPassphrase("");
				}
				else{
					String tmpPassword = (String) passwordPopupDlg.getUserObject();
					cloneGwcObj.getGlobalSettingsObj().setGlobalPassphrase(
							EncryptWrapper.encrypt(tmpPassword));
				}
			}
			else{
				// Cancelling the passphrase prompt undoes the click, so the box only stays checked
				// once a passphrase dialog has been accepted.
				chkEnableGwc.setSelected(false);
			}
		}

		// Runs on both branches so every control follows the checkbox's final state.
		this.guiComponentsState();
	}
	
	/**
	 * Expects the AP dialog's result layout: element 1 is the list for radio 1 and optional
	 * element 2 the list for radio 2, each applied through an APEntry of the AP serial and radio
	 * constant. With a two-element result only radio 1 is updated.
	 */
	private void updatePolicyDomainList(String apSn, ArrayList<Object> resultObj){
		ArrayList<Object> radio1Objs = (ArrayList<Object>)resultObj.get(1);
		
		APEntry ap1Entry = new APEntry();
		ap1Entry.setApSerial(apSn);
		ap1Entry.setApRadio(ConfigConst.AP_RADIO1);
		
		this.cloneGwcObj.updatePolicyDomainListByApEntry(ap1Entry, radio1Objs);
		
		
		// A result of size 2 leaves any radio 2 policy entries as they were.
		if(resultObj.size() > 2){
			ArrayList<Object> radio2Objs = (ArrayList<Object>)resultObj.get(2);
			
			APEntry ap2Entry = new APEntry();
			ap2Entry.setApSerial(apSn);
			ap2Entry.setApRadio(ConfigConst.AP_RADIO2);
			
			this.cloneGwcObj.updatePolicyDomainListByApEntry(ap2Entry, radio2Objs);
		}
	}

	/**
	 * Adding first asks for an AP passphrase. The dialog gets that text as entered, plus the
	 * current APs, SSIDs and country code for its checks and choices.
	 */
	private void btnAddAp_actionPerformed(ActionEvent e) {
		String apGlobalPassword = this.getApPassphrase();
		// getApPassphrase returns "" for both cancel and empty input, so either one aborts without
		// opening the AP dialog.
		if(apGlobalPassword.equals("")){
			return;
		}
		
		
		AccessPointObj[] aps = this.cloneGwcObj.getAccessPoints();
		SsidObj[] ssids = this.cloneGwcObj.getSsids();
		int wirelessRegion = this.cloneGwcObj.getGlobalSettingsObj().getCountryCode();
		
		Container cont = getTopLevelAncestor();
		AccessPointConfigDialog apCfgDlg;

		if (cont instanceof Dialog) {
			apCfgDlg = new AccessPointConfigDialog((Dialog) cont, propManager,  
										apGlobalPassword, ssids, aps, wirelessRegion, true);
		} else {
			apCfgDlg = new AccessPointConfigDialog((Frame) cont, propManager, 
										apGlobalPassword, ssids, aps, wirelessRegion, true);
		}
		
		apCfgDlg.pack();
		apCfgDlg.snapToOffCenter(cont);
		apCfgDlg.setVisible(true);
		
		// The new AP is added before the policy domains are updated, and both use the serial taken
		// from the dialog's result.
		if(apCfgDlg.getReturnCode() == 0){
			ArrayList<Object> resultObj = (ArrayList<Object>)apCfgDlg.getUserObject();
			AccessPointObj tmpApObj = (AccessPointObj)resultObj.get(0);
			
			//add Ap obj into group
			this.cloneGwcObj.addAccessPointObj(tmpApObj);
			
			//add PolicyDomainObj obj into policyDomainList
			updatePolicyDomainList(tmpApObj.getApSn(), resultObj);
			
			guiComponentsState();
			this.fireContentStatus(this.getContentState());
			this.apTableModel.fireTableDataChanged();
			
			
		}
	}

	/**
	 * Editing needs exactly one usable selected row. The AP's current SSIDs per radio are found
	 * through APEntry keys of serial and radio constant.
	 */
	private void btnEditAp_actionPerformed(ActionEvent e) {
		if(tblAccessPoints.getSelectedRow() == -1) {  
        	return;
        }
        
        final int cnt = tblAccessPoints.convertRowIndexToModel(tblAccessPoints.getSelectedRow());
        
        if(cnt == -1 || cnt >= cloneGwcObj.getApList().size()){
        	return;
        }
        
        AccessPointObj selectedAp = (AccessPointObj)cloneGwcObj.getApList().get(cnt);
        APEntry entry;
        
        // When a radio is absent its APEntry stays null, and that null is what
        // getSsidListByAPEntry receives.
        APEntry radio1 = null;
        if(selectedAp.getRadio1() != null){
        	entry = new APEntry();
        	entry.setApSerial(selectedAp.getApSn());
        	entry.setApRadio(ConfigConst.AP_RADIO1);
        	
        	radio1 = entry;
        }
        
        APEntry radio2 = null;
        if(selectedAp.getRadio2() != null){
        	entry = new APEntry();
        	entry.setApSerial(selectedAp.getApSn());
        	entry.setApRadio(ConfigConst.AP_RADIO2);
        	
        	radio2 = entry;
        }
        
        
        // These lists preset the dialog's SSID choices for each radio; the pairing path passes
        // empty lists instead.
        ArrayList<String> selectedSsidbyApRadio1 = cloneGwcObj.getSsidListByAPEntry(radio1);
        ArrayList<String> selectedSsidbyApRadio2 = cloneGwcObj.getSsidListByAPEntry(radio2);
        
        Container cont = getTopLevelAncestor();
        AccessPointConfigDialog apCfgDlg;
        
        AccessPointObj[] aps = this.cloneGwcObj.getAccessPoints();
		SsidObj[] ssids = this.cloneGwcObj.getSsids();
		int wirelessRegion = this.cloneGwcObj.getGlobalSettingsObj().getCountryCode();

        // The pairing path passes true where this call passes false; the other arguments have the
        // same form.
        if(cont instanceof Dialog){
            apCfgDlg = new AccessPointConfigDialog((Dialog)cont, propManager, 
            								selectedAp, selectedSsidbyApRadio1, selectedSsidbyApRadio2,
            								ssids, aps, wirelessRegion, false, true);
        }else{
            apCfgDlg = new AccessPointConfigDialog((Frame)cont, propManager, 
            								selectedAp, selectedSsidbyApRadio1, selectedSsidbyApRadio2,
            								ssids, aps, wirelessRegion, false, true);
        }
        
        apCfgDlg.pack();
        apCfgDlg.snapToOffCenter(cont);
        apCfgDlg.setVisible(true);
        
        if(apCfgDlg.getReturnCode() == 0){
        	ArrayList<Object> resultObj = (ArrayList<Object>)apCfgDlg.getUserObject();
    		
    		AccessPointObj selectedApTemp = (AccessPointObj)resultObj.get(0);
    		this.cloneGwcObj.updateAccessPointObjBySN(selectedApTemp.getApSn(), selectedApTemp);
    		
    		this.updatePolicyDomainList(selectedApTemp.getApSn(), resultObj);
    		
    		this.guiComponentsState();
    		this.fireContentStatus(this.getContentState());
    		this.apTableModel.fireTableDataChanged();    		

        }
	}

	/**
	 * Selected APs are collected before any removal for the same index-shift reason as SSID
	 * removal. Each one is then removed from the AP list and its entries from every policy domain.
	 */
	private void btnRemoveAp_actionPerformed(ActionEvent e) {
		
		int[] rows = this.tblAccessPoints.getSelectedRows();
		ArrayList<AccessPointObj> removedApObjs = new ArrayList<AccessPointObj>();
		for(int i = 0; i < rows.length; i ++){
			int cnt = this.tblAccessPoints.convertRowIndexToModel(rows[i]);
			removedApObjs.add((AccessPointObj)cloneGwcObj.getApList().get(cnt));
		}
		
		// Each selected AP is removed by object identity from the list, then every policy domain
		// is scanned for entries with its serial.
		for(AccessPointObj obj: removedApObjs){
			  //remove ap obj
			  this.cloneGwcObj.getApList().remove(obj);
			  
			  //remove policy domain obj from policy domain list
			  for(PolicyDomainObj policyObj: this.cloneGwcObj.getPolicyDomains()){
				  for(APEntry entry: policyObj.getAPEntries()){
					  if(obj.getApSn().equals(entry.getApSerial())){
						  policyObj.getApList().remove(entry);
					  }
				  }
				  
				  // A domain left with no AP is dropped. For example, a domain holding only radio
				  // 1 and radio 2 of the removed serial ends empty and is removed.
				  if(policyObj.getApList().size() == 0){
					  this.cloneGwcObj.getPolicyDomainList().remove(policyObj);
				  }
			  }
			  
		}
		
		this.apTableModel.fireTableDataChanged();
	}
	
	/**
	 * Copies the larger preferred size onto the smaller button. If Refresh is 80 px wide and Pair
	 * 60 px, Pair becomes 80 px. Once set, a preferred size stays fixed, so later calls compare
	 * the stored sizes rather than the current texts.
	 */
	private void setButtonSize(){
		if(this.btnRefresh.getPreferredSize().getWidth() > this.btnActivate.getPreferredSize().getWidth()){
			this.btnActivate.setPreferredSize(this.btnRefresh.getPreferredSize());
		}
		else{
			this.btnRefresh.setPreferredSize(this.btnActivate.getPreferredSize());
		}
	}
	
	/**
	 * During a scan everything except the Refresh/Stop button is disabled, including OK and Help
	 * and the whole tab pane, and table selections are cleared.
	 */
	private void setControlPropsForScanAPs(boolean bEnable){
		this.chkEnableGwc.setEnabled(bEnable);
    	this.btnGlobalSettings.setEnabled(bEnable);
    	this.tbpCont.setEnabled(bEnable);
    	
    	this.btnAddAp.setEnabled(bEnable);
    	this.btnEditAp.setEnabled(bEnable);
    	this.btnRemoveAp.setEnabled(bEnable);
    	this.btnActivate.setEnabled(bEnable);
    	
    	this.panelButton.getOkButton().setEnabled(bEnable);
    	this.panelButton.getHelpButton().setEnabled(bEnable);
    	
    	this.tblAccessPoints.clearSelection();
    	this.tblAccessPoints.setEnabled(bEnable);
    	this.tblUnactivatedAps.clearSelection();
    	this.tblUnactivatedAps.setEnabled(bEnable);
    	
    	// Re-enabling goes through guiComponentsState, so buttons come back according to the
    	// checkbox and the current selections rather than all on.
    	if(bEnable){
    		this.guiComponentsState();
    	}
	}
	
	/**
	 * Only resets the label and the flag; isStopped() then reports true. Controls are re-enabled
	 * only by notifyFinish.
	 */
	private void btnStop_actionPerformed(ActionEvent ae){
		this.btnRefresh.setText(this.btnRefreshText);
		isRefreshStopped = true; 
	}

	
	/**
	 * Opens the connection dialog in unpaired-AP mode with this pane as callback. Return code 0
	 * switches to Stop mode and locks the other controls. Any exception is logged and the pane
	 * stays in Refresh mode.
	 */
	private void btnRefresh_actionPerformed(ActionEvent e) {	  
		
		try{		
			Container cont = getTopLevelAncestor();
			ConnectApplianceDialog connAppDlg;
			
			if(cont instanceof Dialog){
				connAppDlg = new ConnectApplianceDialog((Dialog)cont, refreshDialogTitle,
						propManager,ConnectApplianceDialog.MODE_GET_UNACTIVATED_ACCESS_POINTS);
			}else{
				connAppDlg = new ConnectApplianceDialog((Frame)cont, refreshDialogTitle,
						propManager,ConnectApplianceDialog.MODE_GET_UNACTIVATED_ACCESS_POINTS);
			}
			
			// With a management server set, the dialog connects through it; otherwise it is given
			// the logged-in host and an empty password.
			if(VpmFrame.getWsmServer() != null){
				connAppDlg.setWSMServer(VpmFrame.getWsmServer(),false);
			}
			else{
				connAppDlg.setHost(ConnectApplianceDialog.loggedInHost);
				connAppDlg.setPassword("");
				
			}
			
			connAppDlg.snapToCenter(cont);
			connAppDlg.setCallback(this);
			connAppDlg.setVisible(true);
			
			// Stop mode is entered only after an accepted dialog; otherwise isRefreshStopped stays
			// true and the controls remain usable.
			if(connAppDlg.getReturnCode() == 0){		
				this.btnRefresh.setText(this.btnStopText);
				isRefreshStopped = false;
				
				this.setButtonSize();
				
				//disable all other controls
				this.setControlPropsForScanAPs(false);
			}
			
		}
		catch(Throwable t){
			 t.printStackTrace();
			 logger.error(t.getMessage(), t);
		}
		
	}
	
	/**
	 * Prompts for an AP passphrase with an empty initial value and returns it unencrypted. The
	 * result is "" on cancel, on null and on empty input, which both callers treat as abort.
	 */
	private String getApPassphrase(){
		
		Container cont = getTopLevelAncestor();
		GwcPasswordPopupDialog passwordPopupDlg;
		

		if (cont instanceof Dialog) {
			passwordPopupDlg = new GwcPasswordPopupDialog( (Dialog) cont, propManager, 
					1, "", true);
		} else {
			passwordPopupDlg = new GwcPasswordPopupDialog( (Frame) cont, propManager, 
					1, "", true);
		}

		passwordPopupDlg.pack();
		passwordPopupDlg.snapToOffCenter(cont);
		passwordPopupDlg.setVisible(true);
		
		// The default "" is the abort signal that callers test for.
		String tmpPassword = "";
		if(passwordPopupDlg.getReturnCode() == 0){			
			if(passwordPopupDlg.getUserObject() != null && !passwordPopupDlg.getUserObject().equals("")){
				tmpPassword = (String) passwordPopupDlg.getUserObject();
			}
		}
		
		return tmpPassword;
	}
	
	/**
	 * Pairs the one selected unpaired AP: an optional confirmation, a passphrase prompt, a new
	 * AccessPointObj built from the scan entry, then the AP dialog. On acceptance the working copy
	 * is updated and the row is removed from the unpaired list.
	 */
	private void btnActivate_actionPerformed(ActionEvent e) {
		if(tblUnactivatedAps.getSelectedRow() == -1) {  
        	return;
        }
        
        final int cnt = tblUnactivatedAps.convertRowIndexToModel(tblUnactivatedAps.getSelectedRow());
        
        if(cnt == -1 || cnt >= this.unactivatedAPList.size()){
        	return;
        }
        
        UnactivatedAPEntry tmpEntry = this.unactivatedAPList.get(cnt);
        
        // gwcIp defaults to "" when the scan entry had no gwc_ip element, so the confirmation
        // appears only when an address was reported; any answer other than 0 cancels.
        String gwcIp = tmpEntry.getGwcIp();
        if(!"".equals(gwcIp)) {
			if(UtilDialog.confirm_yes_no(getTopLevelAncestor(),
					MessageFormat.format(gwcPairedIPMsg, gwcIp),
					ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
				return;
			}
        
        }
        
		String apGlobalPassword = this.getApPassphrase();
		if(apGlobalPassword.equals("")){
			return;
		}
		
		AccessPointObj newApObj = new AccessPointObj();	
		
		newApObj.setApName(tmpEntry.getName());
		newApObj.setApSn(tmpEntry.getSerialNumber());
		// Interface type 2 is the value the AP table shows as the DHCP text; type 1 would show the
		// IP address instead.
		newApObj.setIntfType(2);
		
		// Only the three listed model strings set a model code, mapping to 0, 1 and 2 in that
		// order. Any other string, including "" from a missing element, leaves the model as the
		// new AccessPointObj has it.
		if(tmpEntry.getModel().equals("AP100")){
			newApObj.setApModel(0);
		}
		else if(tmpEntry.getModel().equals("AP200")){
			newApObj.setApModel(1);
		}
		else if(tmpEntry.getModel().equals("AP102")){
			newApObj.setApModel(2);
		}
		
		// The pairing passphrase is stored encrypted on the AP before the dialog opens, unlike the
		// add path, which passes plain text to the dialog.
		String passphrase = EncryptWrapper.encrypt(apGlobalPassword);
		newApObj.setPassword(passphrase);
		
		ArrayList<String> selectedSsidbyApRadio1 = new ArrayList<String>();
		ArrayList<String> selectedSsidbyApRadio2 = new ArrayList<String>();
        
        AccessPointObj[] aps = this.cloneGwcObj.getAccessPoints();
		SsidObj[] ssids = this.cloneGwcObj.getSsids();
		int wirelessRegion = this.cloneGwcObj.getGlobalSettingsObj().getCountryCode();
        
        Container cont = getTopLevelAncestor();
        AccessPointConfigDialog apCfgDlg;

        if(cont instanceof Dialog){
            apCfgDlg = new AccessPointConfigDialog((Dialog)cont, propManager, 
            								newApObj, selectedSsidbyApRadio1, selectedSsidbyApRadio2,
            								ssids, aps, wirelessRegion, true, true);
        }else{
            apCfgDlg = new AccessPointConfigDialog((Frame)cont, propManager, 
            								newApObj, selectedSsidbyApRadio1, selectedSsidbyApRadio2,
            								ssids, aps,wirelessRegion, true, true);
        }
        
        apCfgDlg.pack();
        apCfgDlg.snapToOffCenter(cont);
        apCfgDlg.setVisible(true);
        
        if(apCfgDlg.getReturnCode() == 0){
        	ArrayList<Object> resultObj = (ArrayList<Object>)apCfgDlg.getUserObject();
    		
    		AccessPointObj selectedAp = 
    					(AccessPointObj)resultObj.get(0);
    		// The update is keyed by the model code and serial as built before the dialog, while
    		// the policy update below uses the serial from the dialog's result.
    		this.cloneGwcObj.updateUnactivatedAccessPointObj(newApObj.getApModel(), newApObj.getApSn(), selectedAp);
    		
    		this.updatePolicyDomainList(selectedAp.getApSn(), resultObj);
    		
    		this.guiComponentsState();
    		this.fireContentStatus(this.getContentState());
    		this.apTableModel.fireTableDataChanged();  
    		
    		// cnt is the model index computed before any dialog opened; remove(int) drops the
    		// entry at that index, and the refresh below repaints the table.
    		this.unactivatedAPList.remove(cnt);
    		this.unactivatedTableModel.fireTableDataChanged();
    		    		

        }
		
		
	}
	
	/**
	 * Sets enable states from the checkbox and reports the initial content state through
	 * fireContentStatus.
	 */
	private void initializeState()
	{
		guiComponentsState();
		
		this.fireContentStatus(this.getContentState());
	}

	/**
	 * Edit needs exactly one selected row, Remove at least one. So 0 rows disables both, 1 enables
	 * both and 3 enables only Remove.
	 */
	private void setSSIDButtonsState(){
		if(tblSSIDs.getSelectedRowCount() == 0) {
			this.btnEditSsid.setEnabled(false);
			this.btnRemoveSsid.setEnabled(false);
		} else if(tblSSIDs.getSelectedRowCount() == 1) {
			this.btnEditSsid.setEnabled(true);	
			this.btnRemoveSsid.setEnabled(true);
		} else {
			this.btnEditSsid.setEnabled(false);	
			this.btnRemoveSsid.setEnabled(true);
		}
	}
	
	/**
	 * Same rule as the SSID buttons, written as two separate tests: Edit only for exactly one row,
	 * Remove for one or more.
	 */
	private void setAPButtonsState(){
		if(tblAccessPoints.getSelectedRowCount() == 1) {
			this.btnEditAp.setEnabled(true);	
		} else {
			this.btnEditAp.setEnabled(false);	
		}
		
		if(tblAccessPoints.getSelectedRowCount() > 0) {
			this.btnRemoveAp.setEnabled(true);	
		} else {
			this.btnRemoveAp.setEnabled(false);	
		}
	}
	
	/**
	 * Pair requires exactly one row; the table's single-selection mode makes this the same as any
	 * selection.
	 */
	private void setUnpairedAPBtnState(){
		if(tblUnactivatedAps.getSelectedRowCount() == 1) {
			this.btnActivate.setEnabled(true);	
		} else {
			this.btnActivate.setEnabled(false);	
		}
	}
	
	/**
	 * The checkbox drives everything. When it is off, all buttons except the checkbox are disabled
	 * and every selection is cleared. When it is on, the add and settings controls are enabled and
	 * the selection-dependent buttons are set by the three helpers.
	 */
	private void guiComponentsState()
	{
		boolean flag = chkEnableGwc.isSelected();

		this.btnGlobalSettings.setEnabled(flag);

		this.btnAddSsid.setEnabled(flag);
		this.btnAddAp.setEnabled(flag);

		tblSSIDs.setEnabled(flag);
		tblAccessPoints.setEnabled(flag);
		tblUnactivatedAps.setEnabled(flag);
		
		this.btnRefresh.setEnabled(flag);
		
		// Clearing selections here stops a hidden selection from re-enabling Edit or Remove later.
		// btnRefresh and btnActivate are also forced off in this branch.
		if (! flag) {
			this.btnEditSsid.setEnabled(false);
			this.btnRemoveSsid.setEnabled(false);
			
			this.btnEditAp.setEnabled(false);
			this.btnRemoveAp.setEnabled(false);
			
			this.btnRefresh.setEnabled(false);
			this.btnActivate.setEnabled(false);
			
			tblSSIDs.clearSelection();
			tblAccessPoints.clearSelection();
			tblUnactivatedAps.clearSelection();
			
		}	
		else{
			this.setSSIDButtonsState();
			this.setAPButtonsState();
			this.setUnpairedAPBtnState();
		}					
	}
	
    /**
     * Public switch for the host: false disables every control this method touches. True turns
     * them all on, then guiComponentsState narrows them back to the checkbox and selection rules.
     * The Settings button is not touched here.
     */
    public void setGUIEnabled(boolean bEnabled) {
    	 chkEnableGwc.setEnabled(bEnabled);
    	 
    	 this.btnAddSsid.setEnabled(bEnabled);
    	 this.btnEditSsid.setEnabled(bEnabled);
    	 this.btnRemoveSsid.setEnabled(bEnabled);
    	 this.tblSSIDs.setEnabled(bEnabled);
    	 
    	 this.btnAddAp.setEnabled(bEnabled);
    	 this.btnEditAp.setEnabled(bEnabled);
    	 this.btnRemoveAp.setEnabled(bEnabled);
    	 this.tblAccessPoints.setEnabled(bEnabled);
    	 
    	 this.btnRefresh.setEnabled(bEnabled);
    	 this.btnActivate.setEnabled(bEnabled);
    	 this.tblUnactivatedAps.setEnabled(bEnabled);
    	 
    	 if(bEnabled){
    		 this.guiComponentsState();
    	 }
     
    }
   
	//set value into ui objects
	private void populateValues() 
	{
		// Copies only the enabled flag; the tables read the working copy directly and need no
		// copying.
		chkEnableGwc.setSelected(cloneGwcObj.getGlobalSettingsObj().isGwcEnabled());
	}

	//get ui objects value into cloned object
	private void syncValues() 
	{
		// Called only by ok() after validation, so a failed validation leaves the working copy's
		// flag as loaded.
		cloneGwcObj.getGlobalSettingsObj().setGwcEnabled(chkEnableGwc.isSelected());
	}
	
	
	/**
	 * Returns 1 when validation fails, without storing anything, and 0 after storing. The working
	 * copy is put into the property manager before the create or delete event. Both branches then
	 * request a policy reload.
	 */
	public int ok() {		
		
		if(!validateValues()){
			return 1;
		}
		
		syncValues();

		propManager.putProp(cloneGwcObj);
		
		// Read after syncValues, so this reflects the checkbox rather than the value loaded in
		// initData.
		if(cloneGwcObj.getGlobalSettingsObj().isGwcEnabled()){
			propManager.notifyUIEvent(this,"policy.gwc.create",null );
			propManager.notifyUIEvent(this,"cmd.reload.policies", null );
		}
		else{
			propManager.notifyUIEvent(this,"policy.gwc.delete",null );
			propManager.notifyUIEvent(this,"cmd.reload.policies", null );
		}
		return 0;
	}

	/**
	 * Discards nothing explicitly: the working copy is simply never stored. The flag is reset so
	 * isStopped() reports true to a running scan.
	 */
	public int cancel() {
		isRefreshStopped = true;
		return 0;
	}

	/**
	 * Only checks when turning the controller on, meaning the box is checked while the working
	 * copy's flag, not yet synced, is still off. The service icon is looked up under the
	 * controller policy name; if it exists with a different service, enabling is refused.
	 */
	private boolean validateValues() {
		
		if(chkEnableGwc.isSelected()
				&& !cloneGwcObj.getGlobalSettingsObj().isGwcEnabled()){
			
			ServiceIconObj serviceIconObj =
	            (ServiceIconObj)propManager.getProp( "service-icon", 
	            "OblaTo Gateway Wireless Controller");
			// On refusal the box is unchecked and the GUI updated before the warning, so a second
			// OK passes validation and saves the controller as disabled.
			if( serviceIconObj != null){
				if( ! serviceIconObj.getService().equals("WG-Gateway-Wireless-Controller") ){
					chkEnableGwc.setSelected(false);
					guiComponentsState();
					UtilDialog.warn(getTopLevelAncestor(), resGWCPolicyAlreadyExistsWarning, ConfigConst.GENERIC_DIALOG_TITLE);
					
					return false;					
				}
			}
		}
		
		return true;
	}
	
	//set default text resources
	private static void resourceDefaults()
	{
		rootPaneWidth = 610;
		rootPaneHeight = 520;
		broadcastSsidEnabled = "Yes";
		broadcastSsidDisabled = "No";
		
		resChkEnableFlag = "Enable the Gateway Wireless Controller";
		resEnableGWCWarning = "<html>The Gateway Wireless Controller will be enabled once this configuration is saved to the XTM device.<br>In order to detect unpaired wireless access points this configuration file must be saved first.</html>";
		resGWCPolicyAlreadyExistsWarning = "<html>Policy: OblaTo Gateway Wireless Controller already exists,<br>" 
							+ "and it does not use WG-Gateway-Wireless-Controller service.<br>Please remove the policy before you enable gateway wireless controller.</html>";
			
		ssidsText = "SSIDs";
		accessPointsText = "Access Points";
		columnSsid = "SSID";
		broadcastSsidText = "Broadcast SSID";
		columnAuthentication = "Authentication";
		columnVlanId = "VLAN ID";
		globalSettingsText = "Settings";
		btnAddText = "Add";
		btnEditText = "Edit";
		btnRemoveText = "Remove";
		nameText = "Name";
		networkSettingsText = "Network Settings";
		radio1Text = "Radio 1";
		radio2Text = "Radio 2";
		unactivatedApText = "Unpaired Access Points";
		btnRefreshText = "Refresh";
		btnStopText = "Stop";
		refreshDialogTitle = "Refresh the Unpaired Access Points list";
		macAddrText = "MAC Address";
		serialNumberText = "Serial Number";
		ipAddrText = "IP Address";
		versionText = "Version";
		modelText = "Model";
		btnActivateText = "Pair";
		locationText = "Location";
		dhcpText = "DHCP";
		
		notReturnUnactivatedAPListMsg = "The Firebox does not return the Unpaired Access Points list.";
		failLocateGwcNodeMsg = "Fail to locate the gwc node.";
		failLocateNewWapsListMsg = "Fail to locate the new_waps_list node.";
		gwcPairedIPMsg = "<html>This Access Point is not in the factory default state and has been previously, <br />or is currently paired with a Gateway Wireless Controller at {0}. <br />Do you want to continue with the pairing process?</html>"; 
		
     
	}
	

	
	/**
	 * Each value is overridden only when its lookup returns non-null. An exception midway is
	 * caught, leaving earlier overrides in place and later values at their defaults.
	 */
	private static void initLocalization()
	{
		try{
			// Size keys are read as integers; a missing key keeps the default width of 610 or
			// height of 520.
			Integer widthInt = LocalizeUtils.getResInt(res, "GatewayWirelessControllerPane.ui.rootPane.width");
			if(widthInt != null){
				rootPaneWidth = widthInt.intValue();
			}
			
			Integer heightInt = LocalizeUtils.getResInt(res, "GatewayWirelessControllerPane.ui.rootPane.height");
			if(heightInt != null){
				rootPaneHeight = heightInt.intValue();
			}
			
			String strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.broadcastSsid.enabled");
			if(strTmp != null){
				broadcastSsidEnabled = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.broadcastSsid.disabled");
			if(strTmp != null){
				broadcastSsidDisabled = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.chkEnableFlag");
			if(strTmp != null){
				resChkEnableFlag = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.enableGWCWarning");
			if(strTmp != null){
				resEnableGWCWarning = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.gwcPolicyAlreadyExistsWarning");
			if(strTmp != null){
				resGWCPolicyAlreadyExistsWarning = strTmp;
			}	
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.tabName.ssids");
			if(strTmp != null){
				ssidsText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.accessPoints");
			if(strTmp != null){
				accessPointsText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.Ssid");
			if(strTmp != null){
				columnSsid = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.broadcastSsidText");
			if(strTmp != null){
				broadcastSsidText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.columnAuthentication");
			if(strTmp != null){
				columnAuthentication = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.columnVlanId");
			if(strTmp != null){
				columnVlanId = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.globalSettings");
			if(strTmp != null){
				globalSettingsText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnAdd");
			if(strTmp != null){
				btnAddText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnEdit");
			if(strTmp != null){
				btnEditText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnRemove");
			if(strTmp != null){
				btnRemoveText = strTmp;
			}
			
			// Some keys use the GatewayWirelessController prefix instead of
			// GatewayWirelessControllerPane; lookups must match the bundle's keys exactly.
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.nameText");
			if(strTmp != null){
				nameText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessController.networkSettingsText");
			if(strTmp != null){
				networkSettingsText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.radio1Text");
			if(strTmp != null){
				radio1Text = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.radio2Text");
			if(strTmp != null){
				radio2Text = strTmp;
			}
						
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.unactivatedApText");
			if(strTmp != null){
				unactivatedApText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnRefreshText");
			if(strTmp != null){
				btnRefreshText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.RefreshDialogTitle");
			if(strTmp != null){
				refreshDialogTitle = strTmp;
			}
			
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnStopText");
			if(strTmp != null){
				btnStopText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.macAddrText");
			if(strTmp != null){
				macAddrText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.serialNumberText");
			if(strTmp != null){
				serialNumberText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.ipAddrText");
			if(strTmp != null){
				ipAddrText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.versionText");
			if(strTmp != null){
				versionText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.modelText");
			if(strTmp != null){
				modelText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnActivateText");
			if(strTmp != null){
				btnActivateText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.locationText");
			if(strTmp != null){
				locationText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.dhcpText");
			if(strTmp != null){
				dhcpText = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.notReturnUnactivatedAPListMsg");
			if(strTmp != null){
				notReturnUnactivatedAPListMsg = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.failLocateGwcNodeMsg");
			if(strTmp != null){
				failLocateGwcNodeMsg = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.failLocateNewWapsListMsg");
			if(strTmp != null){
				failLocateNewWapsListMsg = strTmp;
			}
			
			strTmp = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.gwcPairedIPMsg");
			if(strTmp != null){
				gwcPairedIPMsg = strTmp;
			}
			
		}
		catch(Throwable t){
			// Errors are logged, and static initialization continues with whatever values have
			// been set so far.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
	}
	
	
	/**
	 * Read-only view of the working copy's SSID list in model order; the row sorter handles
	 * display order.
	 */
	private class SsidTableModel extends AbstractTableModel {
        public String getColumnName(int col) {
            return ssidColumnNames[col].toString();
        }

        public int getRowCount() {			
            return cloneGwcObj.getSsidList().size();
        }

        public int getColumnCount() {
            return ssidColumnNames.length;
        }
        
        

        public synchronized Object getValueAt(int row, int col) {
            
        	// Out-of-range requests return null instead of throwing.
        	if ((row >= cloneGwcObj.getSsidList().size()) || (col >= ssidColumnNames.length)) 
        		return null;
        	        	
        	SsidObj temp = (SsidObj)cloneGwcObj.getSsidList().get(row);
        	// The column is chosen by comparing header text, so ssidColumnNames and these branches
        	// must use the same strings.
        	if(ssidColumnNames[col].equals(columnSsid) ){
        		return temp.getSsidName();
        	}
        	else if( ssidColumnNames[col].equals(broadcastSsidText) ){
        		return temp.isSsidBcast() ? broadcastSsidEnabled : broadcastSsidDisabled;
        	}
        	else if( ssidColumnNames[col].equals(accessPointsText) ){
        		return cloneGwcObj.getApNamesBySsid(temp.getSsidName());
        	}
        	else if( ssidColumnNames[col].equals(columnAuthentication)){
        		return temp.getSecurityMode();
        	}
        	else if( ssidColumnNames[col].equals(columnVlanId)){
        		// Untagged SSIDs show "", which the VLAN comparator sorts first as -1; for
        		// example, VLAN 20 with tagging on shows "20".
        		return temp.isVlanTagging() ?  String.valueOf(temp.getVlanId()) 
        										: "";
        	}
        	else
        		return null;
        	
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }
        
         
    }
	
	/**
	 * Read-only view of the working copy's AP list. It reads both radios for every cell, though
	 * only the radio columns use them.
	 */
	private class ApTableModel extends AbstractTableModel {
        public String getColumnName(int col) {
            return apColumnNames[col].toString();
        }

        public int getRowCount() {			
            return cloneGwcObj.getApList().size();
        }

        public int getColumnCount() {
            return apColumnNames.length;
        }
        
        public synchronized Object getValueAt(int row, int col) {
            
        	if ((row >= cloneGwcObj.getApList().size()) || (col >= apColumnNames.length)) 
        		return null;
        	        	
        	AccessPointObj temp = (AccessPointObj)cloneGwcObj.getApList().get(row);

        	RadioObj radio1 = temp.getRadio1();        	
        	RadioObj radio2 = temp.getRadio2();
        	
        	if(apColumnNames[col].equals(nameText) ){
        		return temp.getApName();
        	}
        	else if( apColumnNames[col].equals(ssidsText) ){
        		return cloneGwcObj.getSsidNamesByApSerial( temp.getApSn() );
        	}
        	else if( apColumnNames[col].equals(networkSettingsText) ){
        		// Type 2 shows the DHCP text and type 1 the IP address. Any other type falls
        		// through to the final return null, which the network settings comparator orders
        		// first.
        		if( temp.getIntfType() == 2){
        			return dhcpText;
        		}
        		else if( temp.getIntfType() == 1){
        			return temp.getIpAddr();
        		}
        	}
        	else if( apColumnNames[col].equals(radio1Text)){
        		// An absent radio shows ""; otherwise the numeric mode goes through String.valueOf
        		// and then GatewayWirelessControllerObj.toGwcRadioModeStr.
        		return radio1 == null ? "" : GatewayWirelessControllerObj.toGwcRadioModeStr( String.valueOf(radio1.getMode()) );
        	}
        	else if( apColumnNames[col].equals(radio2Text)){
        		return radio2 == null ? "" : GatewayWirelessControllerObj.toGwcRadioModeStr( String.valueOf(radio2.getMode()) );
        	}
        	else if( apColumnNames[col].equals(locationText)){
        		return temp.getLocation();
        	}
        	// Reached for an unknown header and for an interface type other than 1 or 2.
        	return null;
        	
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }
        
         
    }
	
	
	/**
	 * One scanned, not yet paired access point as read by notifyProgress. The port is stored but
	 * has no table column.
	 */
	class UnactivatedAPEntry {
		
		/**
		 * Every string starts as "", so a wap element without a child leaves an empty cell. A
		 * blank gwcIp is what lets pairing skip the confirmation.
		 */
		private String name = "";
		private String ipAddr = "";
		/**
		 * Stays 0 when the port element is absent.
		 */
		private int port = 0;
		private String gwcIp="";
		private String macAddr = "";
		private String serialNumber = "";
		private String version = "";
		private String model="";
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getVersion() {
			return version;
		}
		public void setVersion(String version) {
			this.version = version;
		}
		public String getMacAddr() {
			return macAddr;
		}
		public void setMacAddr(String macAddr) {
			this.macAddr = macAddr;
		}
		public String getSerialNumber() {
			return serialNumber;
		}
		public void setSerialNumber(String serialNumber) {
			this.serialNumber = serialNumber;
		}
		
		public String getIpAddr() {
			return ipAddr;
		}
		public void setIpAddr(String ipAddr) {
			this.ipAddr = ipAddr;
		}
		
		public String getGwcIp(){
			return gwcIp;
		}
		public void setGwcIp(String gwcIp){
			this.gwcIp = gwcIp;
		}
		
		public int getPort() {
			return port;
		}
		public void setPort(int port) {
			this.port = port;
		}
		
		public String getModel() {
			return model;
		}
		public void setModel(String model) {
			this.model = model;
		}
		
	}
	
    /**
     * Read-only view of unactivatedAPList, with the same header-text dispatch and null for
     * out-of-range cells as the other models.
     */
    private class UnactivatedApTableModel extends AbstractTableModel {
        public String getColumnName(int col) {
            return unActivatedColNames[col].toString();
        }

        public int getRowCount() {			
            return unactivatedAPList.size();
        }

        public int getColumnCount() {
            return unActivatedColNames.length;
        }
        
        public synchronized Object getValueAt(int row, int col) {        	
        	if ((row >= unactivatedAPList.size()) || (col >= unActivatedColNames.length)) 
        		return null;
        	        	
        	UnactivatedAPEntry temp = unactivatedAPList.get(row);
        	
        	if(unActivatedColNames[col].equals(nameText) ){
        		return temp.getName();
        	}
        	if(unActivatedColNames[col].equals(modelText) ){
        		return temp.getModel();
        	}
        	else if( unActivatedColNames[col].equals(macAddrText) ){
        		return temp.getMacAddr();
        	}
        	else if( unActivatedColNames[col].equals(serialNumberText) ){
        		return temp.getSerialNumber();
        	}
        	else if( unActivatedColNames[col].equals(ipAddrText) ){
        		return temp.getIpAddr();
        	}        	
        	else if( unActivatedColNames[col].equals(versionText)){
        		return temp.getVersion();
        	}
        	else
        		return null;
        	
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }
        
         
    }
    
    /**
     * A String payload is status text, a Document is the scan result, and anything else shows an
     * error. The XML path must be root, gwc, new_waps_list, then wap elements. Each wap's child
     * texts are trimmed into a new entry.
     */
    public void notifyProgress(Object dataObj) {
    	String ap_name;
        String ap_serial;
        String ap_mac;
        String ap_ip;
        int ap_port;
        String ap_version;
        String ap_model;
      
        String gwc_ip;
        
        try{	
    		// The label change is posted with invokeLater, so it runs on the event dispatch
    		// thread.
    		if( dataObj instanceof String){
    			final String strMSG = dataObj.toString();
    			
    			SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                    	lblStatusMsg.setText(strMSG);                        
                    }
                });
    			
    			return;
    		}
    		else if( !(dataObj instanceof Document)){
    			UtilDialog.error(getTopLevelAncestor(), notReturnUnactivatedAPListMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    			return;
    		}
    		    		
    		Document doc = (Document)dataObj;
    		Element tmpElm = null;    		
    		
    		// A missing gwc or new_waps_list element shows its own error message.
    		Element rootElm = doc.getRootElement();    		
    		Element cfgElm = rootElm.getChild("gwc");    		
    		if(cfgElm == null){
    			UtilDialog.error(getTopLevelAncestor(), failLocateGwcNodeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    			return;
    		} 
    		
    		Element wapElm = cfgElm.getChild("new_waps_list");    		
    		if(wapElm == null){
    			UtilDialog.error(getTopLevelAncestor(), failLocateNewWapsListMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    			return;
    		} 
    		List<Element> listWaps = wapElm.getChildren("wap");
    		// Cleared before filling, so each result replaces the previous scan instead of adding
    		// to it.
    		this.unactivatedAPList.clear();
    		for(Element entry: listWaps){
    			UnactivatedAPEntry aPEntry = new UnactivatedAPEntry();
    			    			
    			tmpElm = entry.getChild("name");
    			if(tmpElm != null){
    				ap_name = tmpElm.getTextTrim();    				
    				aPEntry.setName(ap_name);
    			}
    			
    			tmpElm = entry.getChild("ip");
    			if(tmpElm != null){
    				ap_ip = tmpElm.getTextTrim();
    				aPEntry.setIpAddr(ap_ip);
    			}
    			
    			tmpElm = entry.getChild("gwc_ip");
    			if(tmpElm != null){
    				gwc_ip = tmpElm.getTextTrim();
    				aPEntry.setGwcIp(gwc_ip);
    			}
    			
    			// Non-numeric port text throws NumberFormatException into the outer catch. Entries
    			// already added remain, and fireTableDataChanged is skipped.
    			tmpElm = entry.getChild("port");
    			if(tmpElm != null){
    				ap_port =  Integer.parseInt( tmpElm.getTextTrim() );
    				aPEntry.setPort(ap_port);
    			}
    			
    			tmpElm = entry.getChild("mac");
    			if(tmpElm != null){
    				ap_mac = tmpElm.getTextTrim();
    				aPEntry.setMacAddr(ap_mac);
    			}
    			
    			tmpElm = entry.getChild("serial");
    			if(tmpElm != null){
    				ap_serial = tmpElm.getTextTrim();
    				aPEntry.setSerialNumber(ap_serial);
    			}
    			
    			tmpElm = entry.getChild("version");
    			if(tmpElm != null){
    				String textTrim = tmpElm.getTextTrim();
    				// drop the " build ..." suffix when present
    				int buildIndex = textTrim.indexOf("build");
    				// For "1.2.3 build 456", indexOf returns 6 and substring(0, 5) keeps "1.2.3".
    				// When "build" is at index 0 or absent, the whole text is kept.
    				ap_version = buildIndex > 0 ? textTrim.substring(0, buildIndex - 1 ) : textTrim;
    				aPEntry.setVersion(ap_version);
    			}
    			
    			tmpElm = entry.getChild("model");
    			if(tmpElm != null){
    				ap_model = tmpElm.getTextTrim();
    				aPEntry.setModel(ap_model);
    			}
    			
    			this.unactivatedAPList.add(aPEntry);
    		}
    		
    		//notify model changed
    		this.unactivatedTableModel.fireTableDataChanged();
    		
        }
        catch(Throwable e){
        	e.printStackTrace();
			logger.error(e.getMessage(), e);
        }   	
        
	}

	/**
	 * Handles the final payload exactly as a progress update, then restores the idle state on the
	 * event dispatch thread.
	 */
	public void notifyFinish(Object arg0) 
	{
		notifyProgress(arg0);
		
		// Resets the button to Refresh, re-applies sizing, re-enables controls through
		// guiComponentsState and clears the status text, in that order.
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                btnStop_actionPerformed(null);
                setButtonSize();
                
                //enable all controls at GWC panel..
            	setControlPropsForScanAPs(true);
            	
            	lblStatusMsg.setText("");   
            }
        });
	}

	/**
	 * No action is needed at start; the controls were already locked when the connection dialog
	 * returned 0.
	 */
	public void notifyStart(Object arg0) {
	}

	/**
	 * Returns the stop flag that the Stop button, cancel and notifyFinish set.
	 */
	public boolean isStopped() {
		return isRefreshStopped;
	}

}
