/*
 * Builds a Swing tab that lists the external interfaces (network-table entries, VLANs and link
 * aggregation interfaces), showing each one's address and whether dynamic DNS is on, and opens a
 * dialog to edit the selected one. initializeData copies the DynamicDnsServiceObj list from the
 * system parameters into clones and builds one InterfaceDynamicDnsEntry row per external
 * interface, pairing it with the clone whose interface name matches; refreshData rebuilds the rows
 * but keeps each row's edits. Edits stay in the rows and clones until syncValues writes each row's
 * flag onto the interface's external object and rebuilds the clone list. commitDynamicDnsServices
 * then replaces the stored services with that list, so syncValues must run first. A panel-wide
 * dynDnsEnabled flag empties the table and disables the controls, showing an info label instead.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class DynamicDnsTabPanel extends AbstractPropPane {
	
	/**
	 * Shared by all instances; failures in static setup, construction and the config dialog are
	 * logged here rather than thrown.
	 */
	static Logger logger = Logger.getLogger( DynamicDnsTabPanel.class );
	
    /**
     * Key prefix for the column and button texts; the two message and title keys at 129-133 are
     * written out in full instead.
     */
    static final String ns = "ui";
    static final String nsMsg = "DynamicDnsTabPanel.msg";
    
    /**
     * Bundle name passed to WgResourceBundleLoader in the static block; it stays null if loading
     * throws.
     */
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    /**
     * Initialize static data; must be invoked before anything else
     */
    static {
        try {
            // Defaults are set first so that any key missing from the bundle keeps its English
            // text; if loading the bundle throws, initLocalization is skipped and every text stays
            // at its default.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    
    
    /**
     * These holders have no initializer on purpose: the static block above runs first in textual
     * order and has already filled them, and an initializer here would overwrite the localized
     * values.
     */
    private static String columnIFInterface;
    private static String ipAddressText;
	private static String dynamicDnsCol;
	private static String descrOffMsg;
	
	private static String globalDynamicDnsTitle;
	private static String externalInterfaceTitle;
	private static String jLabel1Text;
	private static String btnConfigureText;
    private static String btnViewText;
  	

    
	  	
	/**
	 * Preferred size of the scroll pane around the table, in pixels; the column widths at 97 add
	 * up to 350 of the 420.
	 */
	private static int TABLE_WIDTH = 420;
    private static int TABLE_HEIGHT = 145;
    
    /**
     * Copied after the static block has run, so these hold the localized texts; they are the
     * table's header names and also the keys that setUpTable uses to find each column.
     */
    private static String COLUMN_INTERFACE =  columnIFInterface;
    private static String COLUMN_IP = ipAddressText;
    private static String COLUMN_DYNAMIC_DNS = dynamicDnsCol;
    /**
     * Order fixes model columns 0, 1 and 2, which getValueAt and columnWidths index in the same
     * order.
     */
    private static String[] columnNames = new String[] {COLUMN_INTERFACE, COLUMN_IP, COLUMN_DYNAMIC_DNS,};
    private static int[] columnWidths = new int[] {120, 140, 90,};

    /**
     * Text of the info label that guiComponentsState shows only while dynamic DNS is disabled for
     * the panel.
     */
    private static final String DESCR_OFF = descrOffMsg;
    
    static private void resourceDefaults() {
        // English fallbacks; initLocalization replaces each one only when the bundle returns a
        // non-null string for its key.
        columnIFInterface =  "Interface";;
        ipAddressText = "IP Address";
    	dynamicDnsCol = "Dynamic DNS";
    	descrOffMsg = "You cannot use Dynamic DNS if your Firebox has a bridge or drop-in configuration.";
    	
    	globalDynamicDnsTitle = "Global Dynamic DNS Settings";
	    externalInterfaceTitle = "External Interfaces";
    	jLabel1Text = "The Dynamic DNS configuration of External Interfaces";
    	btnConfigureText = "Configure...";
        btnViewText = "View...";

	}
    /**
     * Each lookup is independent, so a missing key leaves only that one text at its default; a
     * throw partway through keeps whatever was already replaced.
     */
    static private void initLocalization() {
        try {
            String tmp;
            
            
            if( null != (tmp = LocalizeUtils.getResStr( res, ns + ".columnIFInterface" )))
            	columnIFInterface = tmp;
            if( null != (tmp = LocalizeUtils.getResStr( res, ns + ".ipAddressText" )))
            	ipAddressText = tmp;
            if( null != (tmp = LocalizeUtils.getResStr( res, ns + ".dynamicDnsCol" )))
            	dynamicDnsCol = tmp;
            if( null != (tmp = LocalizeUtils.getResStr( res, nsMsg + ".descrOffMsg" )))
            	descrOffMsg = tmp;
            
            // read UI items from this namespace
            if ( null != (tmp = LocalizeUtils.getResStr(res, "DynamicDnsTabPanel.ui.globalDynamicDnsTitle"))) 
            	globalDynamicDnsTitle = tmp;
            if ( null != (tmp = LocalizeUtils.getResStr(res, "DynamicDnsTabPanel.ui.externalInterfaceTitle"))) 
            	externalInterfaceTitle = tmp;
            if ( null != (tmp = LocalizeUtils.getResStr(res, "DynamicDnsTabPanel.ui.jLabel1Text"))) 
            	jLabel1Text = tmp;
            if ( null != (tmp = LocalizeUtils.getResStr(res, ns + ".btnConfigureText"))) 
            	btnConfigureText = tmp;
            if ( null != (tmp = LocalizeUtils.getResStr(res, ns + ".btnViewText"))) 
            	btnViewText = tmp;
            
        } catch (Throwable e) {
        	e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }
    
	

	/**
	 * the IPropertyManager instance
	 * 
	 */
	private IPropertyManager propManager;

	/**
	 * list of InterfaceTableEntry objects
	 */
	private ArrayList intfTableEntries = new ArrayList();
	/**
	 * Supplied by initializeData and refreshData; may be null, in which case
	 * refreshDynamicDnsIntfTable adds no rows of that kind.
	 */
	private ArrayList<VLANIfObj> vlanIntfs = null;
	private ArrayList<LAIfObj> laIntfs = null;

	/**
	 * list of InterfaceDynamicDnsEntry objects
	 * 
	 */
	private ArrayList intfDDnsEntries = new ArrayList();
	
	/**
	 * a list of saved DynamicDnsServiceObj objects from configuration file
	 */
	private ArrayList savedDDnsServices = new ArrayList();

	/**
	 * a list of cloned DynamicDnsServiceObj objects, used for cache
	 */
	private ArrayList clonedDDnsServices = new ArrayList();
	
	

	/**
	 * Indicator for if the Dynamic DNS is enabled globally
	 */
	private boolean dynDnsEnabled = true;
	
	

	/**
	 * Component fields are package-visible so the button adapter class and the table listener can
	 * reach the panel; they are laid out once in jbInit.
	 */
	JLabel jLabel1 = new JLabel();
	JScrollPane scpIntfs = new JScrollPane();
	JTable tblIntfs = new JTable();
	JButton btnConfigure = new JButton();
    JLabel lblTopInfo = new JLabel();
    
    /**
     * Set by setGUIEnabled and passed to each dialog so it opens read-only; the Configure button
     * itself stays usable.
     */
    boolean viewOnly = false;
    
    /**
     * Builds the layout, installs the table model, then syncs the controls; the table has no rows
     * until initializeData supplies interfaces, and an error here is only logged, so the panel may
     * be left half built.
     */
    public DynamicDnsTabPanel() {
        super();
        try {
            jbInit();
            initialize();
            initializeState();
        } catch (Throwable t) {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Only the false case changes the button caption; true clears viewOnly without touching the
     * caption.
     */
    public void setGUIEnabled( boolean b ) {
        viewOnly = !b;
        if (viewOnly) btnConfigure.setText(btnViewText);
    }
    
    /**
     * The intfs list is kept by reference, not copied, so later refreshes see the caller's current
     * network-table entries.
     */
    public void initializeData(IPropertyManager propMgr, ArrayList intfs,
    		ArrayList<VLANIfObj> vlanIntfs, ArrayList<LAIfObj> laIntfs ) {
    	// intfs must hold NetworkPropPane.InterfaceTableEntry objects, because
    	// refreshDynamicDnsIntfTable casts each element to that type.
    	Assert.isTrue(propMgr != null);
    	Assert.isTrue(intfs != null);
    	this.propManager = propMgr;
    	this.intfTableEntries = intfs;
    	this.vlanIntfs = vlanIntfs;
    	this.laIntfs = laIntfs;
    	// initData must run before the refresh, since refreshing with true matches rows against
    	// clonedDDnsServices, which initData fills.
    	initData();
    	populateValues();
    	
    	refreshDynamicDnsIntfTable(true);
    	    	
    	initializeState();
    }

    
    /**
     * Initialize the service objects for Dynamic Dns.
     */
    private void initData() {
    	// Both lookups use the key "system-parameters" with an empty second argument, the same as
    	// commit and disable use.
    	SystemParamsObj prop = (SystemParamsObj)
    		propManager.getProp("system-parameters", "");
    	Assert.isTrue(prop != null);
    	//deep copy each DynamicDnsServiceObj 
    	clonedDDnsServices = new ArrayList();

    	DynamicDnsServiceObj[] dynamicDnsServiceObjs = prop.getDynamicDnsServiceObjs();
    	// savedDDnsServices keeps the objects held by SystemParamsObj, while the rows later point
    	// at the clones; only commitDynamicDnsServices puts clones back into the property.
    	savedDDnsServices = new ArrayList(Arrays.asList(dynamicDnsServiceObjs));   	
    	for (int i = 0; i < dynamicDnsServiceObjs.length; i++) {
    		clonedDDnsServices.add((DynamicDnsServiceObj) dynamicDnsServiceObjs[i].clone());
    	}
    }
    
    
    /**
     * The parameter shadows the field of the same name; enableDynDnsComponents copies it into the
     * field after the rows are rebuilt.
     */
    public void refreshData( boolean dynDnsEnabled, ArrayList<VLANIfObj> vlanIntfs, ArrayList<LAIfObj> laIntfs ) { 
    	this.vlanIntfs = vlanIntfs;
    	this.laIntfs = laIntfs;
    	
    	// false keeps each row's edited flag and service from the previous rows instead of
    	// rereading the service objects.
    	refreshDynamicDnsIntfTable(false);
    	enableDynDnsComponents(dynDnsEnabled);
    }
    
    /**
     * Refresh the interface table.
     * 
     * A new entry InterfaceDynamicDnsEntry list will be built and compared
     * with the old one:
     * <li>If this interface has a corresponding dynamic dns service, show it.
     * <li>If this is a new added items, check whether the parent
     * DynamicDnsService (from config file) is available by matching the 
     * interface name, if so, use and show it; otherwise, new one
     * DynamicDnsService is created in syncValues()
     * 
     * @param reloadFromServices true to take the state from the service objects,
     *        false to keep the state of the previous entries
     */
	public void refreshDynamicDnsIntfTable( boolean reloadFromServices ) {
		// The previous rows are kept in a local list so the rebuilt rows can copy their state from
		// it; the field is replaced at once, so the table model reads the new list.
		ArrayList intfDDnsEntries = this.intfDDnsEntries;
		this.intfDDnsEntries = new ArrayList();
		
		// Reload data table
		NetworkPropPane.InterfaceTableEntry entry = null;
		for (int i = 0; i < intfTableEntries.size(); i++) {
			entry = (NetworkPropPane.InterfaceTableEntry) intfTableEntries.get(i);
			// Only network-table entries whose property is IF_PROP_EXTERNAL get a row; physical
			// rows come first, then VLANs, then link aggregation, and that order is the table's
			// row order.
			if (entry.getProperty().equals(ConfigConst.IF_PROP_EXTERNAL))
			{
				InterfaceDynamicDnsEntry ddnsEntry = new InterfaceDynamicDnsEntry(entry);

				if (reloadFromServices) {
					String entryName = entry.getName();
					// The first clone whose interface name equals the entry name wins; a clone
					// with a null interface name never matches.
					for (int j = 0; j < clonedDDnsServices.size(); j++) {
						DynamicDnsServiceObj serviceObj = (DynamicDnsServiceObj)clonedDDnsServices.get(j);
						if (serviceObj.getInterfaceName() != null && serviceObj.getInterfaceName().equals(entryName))	{
							ddnsEntry.setDDnsService(serviceObj);
							break;
						}
					}

					// The cached flag starts false and becomes true only if the interface's
					// external object says enabled and a matching service was found, so an enabled
					// interface without a service shows as Disabled.
					ddnsEntry.setCacheDDnsEnabled(false);

					//update valuses
					IPhysicalWirelessInterface iph = entry.getObj().getPhysicalWirelessInterfaceObj();
					// A physical interface with an external object takes precedence; the wireless
					// object is checked only when that is missing.
					if(iph != null && iph.getExternalIfObj() != null){
						if(iph.getExternalIfObj().isDynamicDnsEnabled() &&
						        ddnsEntry.getDDnsService() != null)
							ddnsEntry.setCacheDDnsEnabled(true);
					}else{
						WirelessIfObj wifi = entry.getObj().getWirelessIfObj();
						if(wifi != null && wifi.getExternalIfObj() != null && 
						        wifi.getExternalIfObj().isDynamicDnsEnabled() &&
						        ddnsEntry.getDDnsService() != null)
							ddnsEntry.setCacheDDnsEnabled(true);
					}
				}
				else {
					// retore the ddnsEntry's user-manipulated data from older entries
					for (int j = 0; j < intfDDnsEntries.size(); j++) {
						InterfaceDynamicDnsEntry oldDdnsEntry = (InterfaceDynamicDnsEntry)intfDDnsEntries.get(j);
						// Physical rows are matched to old rows by object identity, so this only
						// works while the caller keeps the same InterfaceTableEntry instances in
						// intfs.
						if (entry == oldDdnsEntry.getUserObj()) {
							ddnsEntry.setCacheDDnsEnabled(oldDdnsEntry.isCacheDDnsEnabled());
							ddnsEntry.setDDnsService(oldDdnsEntry.getDDnsService());
							// there is a corresponding old entry
							break;
						}
					}
				}
				
				this.intfDDnsEntries.add(ddnsEntry);
			}
		}
		
		//process vlans
		if( vlanIntfs != null ) {
		    for( VLANIfObj vlan : vlanIntfs ) {
		        String vifProp = vlan.getVifProp();
		        if (vifProp != null && vifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
		            InterfaceDynamicDnsEntry ddnsEntry = new InterfaceDynamicDnsEntry(vlan);
		            if (reloadFromServices) {
		                // VLAN rows are matched to services by old_name, not by the current name,
		                // so a VLAN renamed in this session still finds its stored service.
		                String entryName = vlan.old_name;
		                for (int j = 0; j < clonedDDnsServices.size(); j++) {
		                    DynamicDnsServiceObj serviceObj = (DynamicDnsServiceObj)clonedDDnsServices.get(j);
		                    if (serviceObj.getInterfaceName() != null && serviceObj.getInterfaceName().equals(entryName))	{
		                        ddnsEntry.setDDnsService(serviceObj);
		                        break;
		                    }
		                }

		                ddnsEntry.setCacheDDnsEnabled(false);

		                //update values
		                if (vlan.getExternalIfObj() != null && 
		                        vlan.getExternalIfObj().isDynamicDnsEnabled() &&
		                        ddnsEntry.getDDnsService() != null)
		                    ddnsEntry.setCacheDDnsEnabled(true);
		            }
		            else {
		                // retore the ddnsEntry's user-manipulated data from older entries
		                for (int j = 0; j < intfDDnsEntries.size(); j++) {
		                    InterfaceDynamicDnsEntry oldDdnsEntry = (InterfaceDynamicDnsEntry)intfDDnsEntries.get(j);
		                    String vlanName = vlan.old_name;
		                    // Old rows are matched on old_name and must also hold a VLANIfObj, so
		                    // a link aggregation row with the same name is never taken for this
		                    // VLAN.
		                    if( oldDdnsEntry.getUserObj() instanceof VLANIfObj &&
		                            vlanName.equals(((VLANIfObj)oldDdnsEntry.getUserObj()).old_name)) {
		                        ddnsEntry.setCacheDDnsEnabled(oldDdnsEntry.isCacheDDnsEnabled());
		                        ddnsEntry.setDDnsService(oldDdnsEntry.getDDnsService());
		                        // there is a corresponding old entry
		                        break;
		                    }
		                }
		            }

		            this.intfDDnsEntries.add(ddnsEntry);
		        }
		    }
		}
		
		//process laIntfs
        if( laIntfs != null ) {
            for( LAIfObj laIf : laIntfs ) {
                String laProp = laIf.getIfProp();
                if (laProp != null && laProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    InterfaceDynamicDnsEntry ddnsEntry = new InterfaceDynamicDnsEntry(laIf);
                    if (reloadFromServices) {
                        // As with VLANs, services are looked up by old_name so a renamed link
                        // aggregation interface keeps its stored service.
                        String entryName = laIf.old_name;
                        for (int j = 0; j < clonedDDnsServices.size(); j++) {
                            DynamicDnsServiceObj serviceObj = (DynamicDnsServiceObj)clonedDDnsServices.get(j);
                            if (serviceObj.getInterfaceName() != null && serviceObj.getInterfaceName().equals(entryName)) {
                                ddnsEntry.setDDnsService(serviceObj);
                                break;
                            }
                        }

                        ddnsEntry.setCacheDDnsEnabled(false);

                        //update values
                        if (laIf.getExternalIfObj() != null && 
                                laIf.getExternalIfObj().isDynamicDnsEnabled() &&
                                ddnsEntry.getDDnsService() != null)
                            ddnsEntry.setCacheDDnsEnabled(true);
                    }
                    else {
                        // retore the ddnsEntry's user-manipulated data from older entries
                        for (int j = 0; j < intfDDnsEntries.size(); j++) {
                            InterfaceDynamicDnsEntry oldDdnsEntry = (InterfaceDynamicDnsEntry)intfDDnsEntries.get(j);
                            String laIfName = laIf.old_name;
                            // The instanceof check keeps VLAN rows with an equal old_name from
                            // being matched here.
                            if( oldDdnsEntry.getUserObj() instanceof LAIfObj &&
                                    laIfName.equals(((LAIfObj)oldDdnsEntry.getUserObj()).old_name)) {
                                ddnsEntry.setCacheDDnsEnabled(oldDdnsEntry.isCacheDDnsEnabled());
                                ddnsEntry.setDDnsService(oldDdnsEntry.getDDnsService());
                                // there is a corresponding old entry
                                break;
                            }
                        }
                    }

                    this.intfDDnsEntries.add(ddnsEntry);
                }
            }
        }

		// The model reads intfDDnsEntries directly, so a repaint is enough to show the rebuilt
		// rows.
		tblIntfs.repaint();
		tblIntfs.revalidate();
	}
    
    private void jbInit() throws Exception {
        
        // The info label carries the bridge and drop-in message and is shown only while dynamic
        // DNS is disabled.
        lblTopInfo.setIcon(VpmUIManager.getIcon("info.icon"));
        lblTopInfo.setText(DESCR_OFF);

        jLabel1.setText(jLabel1Text);

        btnConfigure.setMargin(new Insets(1, 8, 1, 8));
        btnConfigure.setText(btnConfigureText);
        // Clicks are forwarded through the adapter class at the end of this document to
        // btnConfigure_actionPerformed.
        btnConfigure.addActionListener(new
                DynamicDnsTabPanel_btnConfigure_actionAdapter(this));

        scpIntfs.getViewport().setBackground(Color.white);
        scpIntfs.setPreferredSize(new Dimension(TABLE_WIDTH, TABLE_HEIGHT));

        scpIntfs.getViewport().add(tblIntfs, null);

        // The button sits at the top of an east-side panel so it keeps its own height instead of
        // stretching to the table's height.
        JPanel p = new JPanel(new BorderLayout());
        p.add(btnConfigure, BorderLayout.NORTH);


        JPanel p2 = new JPanel(new BorderLayout(5, 5));
        p2.add(scpIntfs, BorderLayout.CENTER);
        p2.add(p, BorderLayout.EAST);

        JPanel p3 = new JPanel(new BorderLayout(5, 5));
        p3.add(jLabel1, BorderLayout.NORTH);
        p3.add(p2, BorderLayout.CENTER);

        // Info label on top and the title, table and button below it, all with 5-pixel gaps and a
        // 5-pixel empty border.
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(lblTopInfo, BorderLayout.NORTH);
        add(p3, BorderLayout.CENTER);
    }

    private void initialize() {
        setUpTable();
    }

    /**
     * Setup the table.
     */
    private void setUpTable() {
        scpIntfs.getViewport().setBackground(Color.white);
        // Several rows can be selected, but guiComponentsState enables the button only for exactly
        // one row.
        tblIntfs.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblIntfs.setShowGrid(false);
        tblIntfs.setIntercellSpacing(new Dimension(0, 0));

        MyTableModel myModel = new MyTableModel();
        tblIntfs.setModel(myModel);

        // The cast relies on the header's default renderer being a JLabel; header height is set to
        // one pixel more than the row height, and a width of 0 leaves the width to the columns.
        JLabel r =
                (JLabel) tblIntfs.getTableHeader().getDefaultRenderer();
        r.setPreferredSize(new Dimension(0, tblIntfs.getRowHeight() + 1));

        // Preferred widths are set by index, so columnWidths must have the same length and order
        // as columnNames.
        for (int i=0; i < columnWidths.length; i++) {
            tblIntfs.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        // Columns are found by their header text, so this relies on the three localized names
        // being distinct.
        tblIntfs.getColumn(COLUMN_INTERFACE).setCellRenderer(new NoFocusCellRenderer());
        tblIntfs.getColumn(COLUMN_IP).setCellRenderer(new NetworkPropPane.SlashIpCellRenderer());
        tblIntfs.getColumn(COLUMN_DYNAMIC_DNS).setCellRenderer(new NoFocusCellRenderer());

        tblIntfs.addMouseListener(new MouseAdapter() {
            // Selection changes by dragging end in a release, so the button state is refreshed
            // here as well as on a click.
            public void mouseReleased(MouseEvent e) {
                guiComponentsState();
                fireContentStatus(getContentState());
            }

            public void mouseClicked(MouseEvent e) {
            	try{
	                // A double click opens the same dialog as the button; handleConfig does
	                // nothing unless exactly one row is selected.
	                if (e.getClickCount() == 2) {
	                	// if double click on table cell, pop up prop dlg like what Config button does.
	                    handleConfig();
	                } else {
	                    guiComponentsState();
	                    fireContentStatus(getContentState());
	                }
            	}
            	catch (Throwable t)
            	{
            		t.printStackTrace();
                    logger.error(t.getMessage(), t);
            	}
            }
        });
    }

    /**
     * Called from the constructor and after each data load; getContentState always returns true,
     * so listeners are always told the content is valid.
     */
    public void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Nothing to populate.
     */
	public void populateValues() {
	}


	/**
	 * Copy global DynamicDns Setting settings.
	 * 
	 * <li>sync data to clonedDDnsServices list
	 * <li>a newly created service entry is appended into clonedDDnsServices
	 * 
	 * @return true
	 */
	public boolean syncValues() {
		// The list is rebuilt from the rows; a service whose row is disabled, or that no row
		// holds, is left out and is removed from the configuration at commit.
		clonedDDnsServices = new ArrayList();
		InterfaceDynamicDnsEntry entry = null;
		
		for (int i = 0; i < intfDDnsEntries.size(); i++) {
			entry = (InterfaceDynamicDnsEntry)intfDDnsEntries.get(i);
			// Sync the enable status
			if(entry.getUserObj() instanceof NetworkPropPane.InterfaceTableEntry) {
				
				// The flag is written to the same object refreshDynamicDnsIntfTable read it from:
				// the physical interface's external object first, else the wireless one.
				IPhysicalWirelessInterface iph = ((NetworkPropPane.InterfaceTableEntry)(entry.getUserObj())).getObj().getPhysicalWirelessInterfaceObj();
				if(iph != null && iph.getExternalIfObj() != null){
					// Update common external port
					iph.getExternalIfObj().setDynamicDnsEnabled(entry.isCacheDDnsEnabled());
				}else{
					// Otherwise, update the wireless external port
					WirelessIfObj wifi = ((NetworkPropPane.InterfaceTableEntry)(entry.getUserObj())).getObj().getWirelessIfObj();
					if(wifi != null && wifi.getExternalIfObj() != null){
						wifi.getExternalIfObj().setDynamicDnsEnabled(entry.isCacheDDnsEnabled());
					}
				}
			}
			else if(entry.getUserObj() instanceof VLANIfObj) {
			    ExternalIfObj eif = ((VLANIfObj)(entry.getUserObj())).getExternalIfObj();
			    if( eif != null ) {
			        eif.setDynamicDnsEnabled(entry.isCacheDDnsEnabled());
			    }
			}
			else if (entry.getUserObj() instanceof LAIfObj) {
                ExternalIfObj eif = ((LAIfObj)(entry.getUserObj())).getExternalIfObj();
                if( eif != null ) {
                    eif.setDynamicDnsEnabled(entry.isCacheDDnsEnabled());
                }
            }
			
			// Only enabled rows get a service; for example with rows eth0 enabled and eth1
			// disabled, the rebuilt list holds one service named eth0.
			if (entry.isCacheDDnsEnabled()) {
				// check if there is already the DDnsService object (name changed case), 
				// if so, use it; if not, create one new
				DynamicDnsServiceObj ddnsSvObj = entry.getDDnsService();
				if (ddnsSvObj == null)	{
					logger.warn("The entry: "+entry.getIntfLabel()+" does not have a corresponding DynamicDnsServiceObj, create one for it.");
					// A service is created for an enabled row that had none; it gets its names on
					// the next lines.
					ddnsSvObj = DynamicDnsServiceObj.newDynDnsServiceObj("");
				}
				// name sync with the real interface name, but there are some exceptions
				String interfaceName = entry.getIntfName();
				// The service and interface names follow the current interface name, so a rename
				// made in this session is carried into the service.
				ddnsSvObj.setName(interfaceName);
				ddnsSvObj.setInterfaceName(interfaceName);
				// A service that already appears in the list, as found by indexOf, or one named
				// "global" gets its name replaced by NameGenerator.getUniqueName checked against
				// the list built so far; its interface name stays unchanged.
				if (interfaceName.equals("global")
						|| clonedDDnsServices.indexOf(ddnsSvObj) != -1) {
					// append the index of name if necessary
					String newName = NameGenerator.getUniqueName(interfaceName, clonedDDnsServices);
					ddnsSvObj.setName(newName);
				}
				clonedDDnsServices.add(ddnsSvObj);
			}
		}

		return true;
	}
	
	/**
	 * Reads the cached row flags, not the interface objects, so it reflects edits that syncValues
	 * has not yet written; with no rows it returns false.
	 */
	public boolean isDDNSEnabled() {
		InterfaceDynamicDnsEntry entry = null;

		for (int i = 0; i < intfDDnsEntries.size(); i++) {
			entry = (InterfaceDynamicDnsEntry)intfDDnsEntries.get(i);
			if (entry.isCacheDDnsEnabled())
				return true;
		}
		return false;
	}

	/**
	 * Commit all newly edited DynamicDnsServiceObj objects into 
	 * SystemParamsObj property
	 * 
	 */
	public void commitDynamicDnsServices() {
		// Call syncValues first: this only copies clonedDDnsServices into the property, replacing
		// every stored service with the clone objects themselves.
		SystemParamsObj prop = (SystemParamsObj)propManager.getProp("system-parameters", "");
		assert(prop != null);
		
		prop.clearDynamicDnsServiceObjs();
		for (int i = 0; i < clonedDDnsServices.size(); i++ ) {
			DynamicDnsServiceObj ddns = (DynamicDnsServiceObj)clonedDDnsServices.get(i);
			prop.addDynamicDnsServiceObj(ddns);
		}
	}
	
	/**
	 * Disable all ddns service entries
	 */
	public void disableDynamicDnsServices() {
		// Only interface objects are changed; each row's cached flag and clonedDDnsServices are
		// left as they are.
		InterfaceDynamicDnsEntry entry = null;
		for(int i = 0; i < intfDDnsEntries.size(); i++) {
			entry = (InterfaceDynamicDnsEntry)intfDDnsEntries.get(i);
			// disbale enable status
			if(entry.getUserObj() instanceof NetworkPropPane.InterfaceTableEntry) {
				// set this entry to disabled state
				PhysicalIfObj pIf = ((NetworkPropPane.InterfaceTableEntry)(entry.getUserObj())).getObj().getPhysicalIfObj();
				if(pIf != null && pIf.getExternalIfObj() != null) {
					pIf.getExternalIfObj().setDynamicDnsEnabled(false);
				}
			}else if(entry.getUserObj() instanceof VLANIfObj) {
			    ExternalIfObj eif = ((VLANIfObj)(entry.getUserObj())).getExternalIfObj();
			    if( eif != null ) {
			        eif.setDynamicDnsEnabled(false);
			    }
			}else if(entry.getUserObj() instanceof LAIfObj){
	            ExternalIfObj eif = ((LAIfObj)(entry.getUserObj())).getExternalIfObj();
	            if( eif != null ) {
	                eif.setDynamicDnsEnabled(false);
	            }                
			}
		}
		
		SystemParamsObj prop = (SystemParamsObj)propManager.getProp("system-parameters", "");
		assert(prop != null);
		
		// Removes every stored service, even ones that matched no row.
		prop.clearDynamicDnsServiceObjs();
	}

	
	/**
	 * Records the panel-wide flag that getRowCount and guiComponentsState read, then updates the
	 * controls; the table is not repainted here.
	 */
	private void enableDynDnsComponents( boolean b ) {
	    dynDnsEnabled = b;
        guiComponentsState();
	}
	
	/**
     * Make all gui components consistent with current gui status
     */
    private void guiComponentsState() {
    	 // While disabled, the model reports zero rows and every control is disabled, so no dialog
    	 // can be opened.
    	 lblTopInfo.setVisible(!dynDnsEnabled);
    	 if (!dynDnsEnabled) {
	         jLabel1.setEnabled(false);
	         btnConfigure.setEnabled(false);
	         tblIntfs.getTableHeader().setReorderingAllowed(false);
	         tblIntfs.getTableHeader().setResizingAllowed(false);
	         tblIntfs.setEnabled(false);
         } else {
        	 jLabel1.setEnabled(true);
	         tblIntfs.getTableHeader().setReorderingAllowed(true);
	         tblIntfs.getTableHeader().setResizingAllowed(true);
	         tblIntfs.setEnabled(true);
	         // The button is usable only with exactly one selected row, matching the check at the
	         // top of handleConfig.
	         int[] sels = tblIntfs.getSelectedRows();
	         if (sels.length == 0) {
	             btnConfigure.setEnabled(false);
	         } else if (sels.length == 1) {
	             btnConfigure.setEnabled(true);
	         } else if (sels.length > 1) {
	             btnConfigure.setEnabled(false);
	         }
         }
    }

    /**
     * Always valid.
     * 
     * @return true
     */
    public boolean getContentState() {
        return true;
    }

    /**
     * Always valid.
     * 
     * @return true
     */
    public boolean validateValues() {
        return true;
    }

    /**
     * Handle checkbox select event.
     * 
     * @param e
     */
    void ckbEnable_itemStateChanged(ItemEvent e) {
        // Only re-runs the control state; no checkbox in this panel is wired to it.
        guiComponentsState();
    }

    /**
     * Handle configure button click event.
     * 
     * @param e
     */
    void btnConfigure_actionPerformed(ActionEvent e) {
        handleConfig();
    }
    
    private void handleConfig() {
        try {
        	// Get the entry info
        	int[] sels = tblIntfs.getSelectedRows();
	        // Zero or several selected rows do nothing, which also covers a double click while the
	        // table is empty.
	        if (sels.length != 1) {
	        	return;
	        }

		    // The selected row index is used directly as a list index; this holds because rows map
		    // one to one onto intfDDnsEntries and the table has no sorter.
		    InterfaceDynamicDnsEntry entry = (InterfaceDynamicDnsEntry)intfDDnsEntries.get(sels[0]);
	        
	        Object iface = null;
	        boolean isEditable =  true;
	        
	        CommonPropDialog dlg = null;
	        Container parent = getTopLevelAncestor();
	        // The dialog's owner depends on whether the panel sits in a dialog or a frame; any
	        // other ancestor type makes the cast throw, which the catch below reports.
	        if (parent instanceof Dialog) {
	            dlg = new DynamicDnsPropDialog((Dialog) parent, propManager, entry, isEditable);
	        } else {
	            dlg = new DynamicDnsPropDialog((Frame) parent, propManager, entry, isEditable);
	        }

	        dlg.setViewOnly(viewOnly);
	        dlg.setTitle(dlg.getTitle());
	        dlg.snapToCenter(parent);
	        // This call blocks until the dialog closes only if the dialog is modal; the dialog
	        // gets the row itself, so its edits land in the row.
	        dlg.setVisible(true);

	        // A return code of 0 is taken as accepted, and only then is the table repainted to
	        // show the row's changed state.
	        if (dlg.getReturnCode() == 0) {
	            tblIntfs.revalidate();
	            tblIntfs.repaint();
	        }
        }
        catch (Throwable e) {
        	// Besides logging, the error is shown to the user in a dialog owned by the panel's
        	// window.
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        	CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
        }
    }

    // ------------------------------------------------------------------------
    // Inner Class
    // ------------------------------------------------------------------------
    private class MyTableModel extends AbstractTableModel {
    	/**
    	 * These cell texts come from no bundle, unlike the headers.
    	 */
    	private String ENABLED_STR = "Enabled";
    	private String DISABLED_STR = "Disabled";

        public String getColumnName(int column) {
            // Out-of-range column indexes give an empty header instead of throwing.
            if (column < 0) {
                return "";
            }

            if (column >= columnNames.length) {
                return "";
            }

            return columnNames[column];
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            // Reporting no rows while disabled empties the table without clearing intfDDnsEntries,
            // so the rows come back when the flag is set again.
            if (!dynDnsEnabled) {
            	return 0;
            }
            else 
            	return intfDDnsEntries.size();
        }

        /**
         * A row past the end of the list returns null, which can happen if the table paints while
         * the list is replaced by a shorter one.
         */
        public synchronized Object getValueAt(int row, int column) {
            if (row >= intfDDnsEntries.size()) {
                return null;
            }

            InterfaceDynamicDnsEntry entry = (InterfaceDynamicDnsEntry)intfDDnsEntries.get(row);

            if (column == 0) {
                return entry.getIntfLabel();
            } else if (column == 1) {
                // Column 1 gets either a String or the row's IPwithSlashTextField, whichever
                // getDisplayAddr returns.
                return entry.getDisplayAddr();
            } else if (column == 2) {
            	if (entry.isCacheDDnsEnabled())
            		return ENABLED_STR;
            	else
            		return DISABLED_STR;
            }
            return null;
        }
    }
    
    /**
     * One table row: the interface it stands for, its label, the Enabled flag being edited, and
     * the service object it is paired with.
     */
    public static class InterfaceDynamicDnsEntry implements Cloneable {
    	/**
    	 * user object, holds an InterfaceTableEntry, a VLANIfObj or an LAIfObj
    	 */
    	private Object userObj;
    	
    	/**
    	 * interface label for displaying only
    	 */
    	private String intfLabel = "";
    	
    	/**
    	 * a boolean cache to save the current ddns enabled state
    	 */
    	private boolean cacheDDnsEnabled = false;
    	
    	/**
    	 * a DynamicDnsServiceObj object reference
    	 */
    	private DynamicDnsServiceObj ddnsService = null;
    	
    	/**
    	 * a template text field for formatting the ip address
    	 */
    	IPwithSlashTextField txtIP = new IPwithSlashTextField();
    	
    	/**
    	 * Construct an entry object with user object.
    	 * 
    	 * @param userObj	Object instance
    	 */
    	public InterfaceDynamicDnsEntry( Object userObj ) {
    		// A null user object is rejected because the label, name and address are all derived
    		// from it.
    		Assert.isTrue(userObj != null);
    		this.userObj = userObj;
    		
    		initData();
    	}
    	
    	private void initData() {
    		if (userObj instanceof NetworkPropPane.InterfaceTableEntry) {
    			// The label is the table entry's name followed by the interface number display
    			// name in parentheses; for example name External and display name 0 give "External
    			// (0)". An entry with neither a physical nor a wireless object keeps the empty
    			// label.
    			IPhysicalWirelessInterface iph = ((NetworkPropPane.InterfaceTableEntry)userObj).getObj().getIPhysicalWirelessInterfaceObject();
    			if (iph != null)
    				intfLabel = ((NetworkPropPane.InterfaceTableEntry)userObj).getName() +" ("+ iph.getIfNumDispName()+")";
				else{
					WirelessIfObj wifi = ((NetworkPropPane.InterfaceTableEntry)userObj).getObj().getWirelessIfObj();
					if(wifi != null)
						intfLabel = ((NetworkPropPane.InterfaceTableEntry)userObj).getName() +" ("+ wifi.getIfNumDispName()+")";
				}
    		}
    		else if (userObj instanceof VLANIfObj) {
    			// VLAN and link aggregation rows show the plain name with no number.
    			intfLabel = ((VLANIfObj)userObj).getName();
    		}
    		else if (userObj instanceof LAIfObj) {
                intfLabel = ((LAIfObj)userObj).getName();
            }
    	}
    	
    	public Object getUserObj() {
    		return userObj;
    	}
    	
    	public String getIntfLabel() {
    		return intfLabel;
    	}

    	public boolean isCacheDDnsEnabled() {
    		return cacheDDnsEnabled;
    	}

    	public void setCacheDDnsEnabled(boolean cacheDDnsEnabled) {
    		this.cacheDDnsEnabled = cacheDDnsEnabled;
    	}

    	public DynamicDnsServiceObj getDDnsService() {
    		return ddnsService;
    	}

    	public void setDDnsService(DynamicDnsServiceObj ddnsService) {
    		this.ddnsService = ddnsService;
    	}

    	public String getIntfName() {
    		// For network-table rows this is the underlying interface object's name, which may
    		// differ from the entry name used for the label and for matching services; an unknown
    		// user object type gives "".
    		if (userObj instanceof NetworkPropPane.InterfaceTableEntry)
    			return ((NetworkPropPane.InterfaceTableEntry)userObj).getObj().getName();
    		else if (userObj instanceof VLANIfObj)
    			return ((VLANIfObj)userObj).getName();
    		else if (userObj instanceof LAIfObj)
                return ((LAIfObj)userObj).getName();
  		
    		return "";
    	}

        /**
         * Get the displaying interface address based on the interface status
         * and usage.
         */
        public Object getDisplayAddr() {
            // Each kind of user object goes to its own formatter; a network-table row with neither
            // a physical nor a wireless object falls through to "".
            if (userObj instanceof NetworkPropPane.InterfaceTableEntry) {
                if(((NetworkPropPane.InterfaceTableEntry) userObj).getObj().getIPhysicalWirelessInterfaceObject() != null)
                    return getDisplayAddrPhysical(((NetworkPropPane.InterfaceTableEntry) userObj).getObj().getIPhysicalWirelessInterfaceObject());
                else if(((NetworkPropPane.InterfaceTableEntry) userObj).getObj().getWirelessIfObj() != null)
                    return getDisplayAddrWireless(((NetworkPropPane.InterfaceTableEntry) userObj).getObj().getWirelessIfObj());
            }
            else if (userObj instanceof VLANIfObj) {
                return getDisplayAddrVlan((VLANIfObj)userObj);
            }
            else if (userObj instanceof LAIfObj) {
                return getDisplayAddrLA((LAIfObj)userObj);
            }
    
    	    return "";
    	}
    	
        private Object getDisplayAddrWireless(WirelessIfObj obj) {
            // A null interface shows whatever UIUtils.nonZeroSlashIP gives for two empty strings.
            if (obj == null) {
                this.txtIP.setText(UIUtils.nonZeroSlashIP("", ""));
                return this.txtIP;
            }
            ExternalIfObj eif = obj.getExternalIfObj();
            // The type-based branch applies only when an external object exists and getIfProp
            // returns the IF_PROP_EXTERNAL constant itself (compared with ==); in every other case
            // the address and prefix are shown.
            if ((null != eif) && (ConfigConst.IF_PROP_EXTERNAL == obj.getIfProp())) {
                if (eif.getType().equals("Static")) {
                    this.txtIP.setText(obj.getIP() + "/" + this.convertMask(obj.getNetmask()));
                } else if (eif.getType().equals("DHCP")) {
                    return "DHCP";
                } else if (eif.getType().equals("PPPoE")) {
                    return "PPPoE";
                }else if (eif.getType().equals("DHCP/PPP")) {
                    return "DHCP/PPP";
                } else {
                    this.txtIP.setText(obj.getIP() + "/" + this.convertMask(obj.getNetmask()));
                }
            } else {
                this.txtIP.setText(obj.getIP() + "/" + this.convertMask(obj.getNetmask()));
            }
            return this.txtIP;
        }

    	private Object getDisplayAddrPhysical( IPhysicalWirelessInterface iph ) {
    	    if( iph == null ) {
    	        this.txtIP.setText(UIUtils.nonZeroSlashIP("", ""));
                return this.txtIP;
    	    }
    	    // Same rules as the wireless formatter, applied to the physical interface object.
    	    ExternalIfObj eif = iph.getExternalIfObj();
    	    if ((null != eif) && (ConfigConst.IF_PROP_EXTERNAL == iph.getIfProp())) {
    	        if (eif.getType().equals("Static")) {
    	            this.txtIP.setText(iph.getIP() + "/" + this.convertMask(iph.getNetmask()));
    	        } else if (eif.getType().equals("DHCP")) {
    	            return "DHCP";
    	        } else if (eif.getType().equals("PPPoE")) {
    	            return "PPPoE";
    	        }else if (eif.getType().equals("DHCP/PPP")) {
                    return "DHCP/PPP";
    	        } else {
    	            this.txtIP.setText(iph.getIP() + "/" + this.convertMask(iph.getNetmask()));
    	        }
    	    } else {
    	        this.txtIP.setText(iph.getIP() + "/" + this.convertMask(iph.getNetmask()));
    	    }
    	    return this.txtIP;
    	}
    	
    	private Object getDisplayAddrVlan(VLANIfObj vlan) {
    	    if( vlan == null ) {
    	        this.txtIP.setText(UIUtils.nonZeroSlashIP("", ""));
                return this.txtIP;
    	    }
    	    String vifProp = vlan.getVifProp();
    	    // A VLAN that is not external, or has no external object, shows an empty string rather
    	    // than an address.
    	    if (vifProp == null || !vifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
    	        return "";
    	    }

            ExternalIfObj eif = vlan.getExternalIfObj();
            if( eif == null ) return "";
            // Only Static writes the field; the three dynamic types return their names, and any
            // other type returns the field without writing it.
            if (eif.getType().equals("Static")) {
                this.txtIP.setText(vlan.getIP() + "/" + this.convertMask(vlan.getNetmask()));
            } else if (eif.getType().equals("PPPoE")) {
                return "PPPoE";
            } else if (eif.getType().equals("DHCP")) {
                return "DHCP";
            } else if (eif.getType().equals("DHCP/PPP")) {
                return "DHCP/PPP"; 
            }
            return this.txtIP;
    	}
    	
        private Object getDisplayAddrLA(LAIfObj laIff) {
            if( laIff == null ) {
                this.txtIP.setText(UIUtils.nonZeroSlashIP("", ""));
                return this.txtIP;
            }
            String laIfProp = laIff.getIfProp();
            // Same rules as the VLAN formatter, applied to a link aggregation interface.
            if (laIfProp == null || !laIfProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                return "";
            }

            ExternalIfObj eif = laIff.getExternalIfObj();
            if( eif == null ) return "";
            if (eif.getType().equals("Static")) {
                this.txtIP.setText(laIff.getIP() + "/" + this.convertMask(laIff.getNetmask()));
            } else if (eif.getType().equals("PPPoE")) {
                return "PPPoE";
            } else if (eif.getType().equals("DHCP")) {
                return "DHCP";
            } else if (eif.getType().equals("DHCP/PPP")) {
                return "DHCP/PPP"; 
            }
            return this.txtIP;
        }
    	
        private String convertMask( String mask ) {
            String maskStr = "";

            try {
                if ((null != mask) && (IpHelper.isNetmask(mask))) {
                    int slash = IpHelper.netmaskToSlash(IpHelper.toInt(mask));
                    maskStr = Integer.toString(slash);
                }
            } catch (Exception e){
            }

            return maskStr;
        }


    	
    	/**
    	 * Copies the entry; the user object and the service object are shared.
    	 */
    	public Object clone() {
    		// Going through the constructor recomputes the label and gives the copy its own
    		// template field.
    		InterfaceDynamicDnsEntry newEntry = new InterfaceDynamicDnsEntry(this.getUserObj());
    		newEntry.setCacheDDnsEnabled(this.isCacheDDnsEnabled());
    		newEntry.setDDnsService(this.getDDnsService());
    		return newEntry;    		
    	}
    }

}

/**
 * Forwards configure button clicks to the panel.
 * 
 */
class DynamicDnsTabPanel_btnConfigure_actionAdapter implements java.awt.event.ActionListener {
    /**
     * Holds the panel so the button's action goes to its btnConfigure_actionPerformed handler.
     */
    DynamicDnsTabPanel adaptee;

    DynamicDnsTabPanel_btnConfigure_actionAdapter(DynamicDnsTabPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnConfigure_actionPerformed(e);
    }
}
