/*
 * Wizard pane where the user builds the list of resources (host addresses, host ranges and
 * networks) that a group's mobile VPN users may reach through the tunnel. The constructor builds
 * the layout, installs a table model that reads straight from cacheResourceList, copies the
 * group's current resources into that cache, then sets the Remove button state and reports whether
 * the pane is complete. The Add and Remove buttons change only the cache. syncValues later
 * replaces the group object's list with the cache contents. A static initializer sets English
 * defaults and then overrides them from a resource bundle, so every label string is fixed before
 * any instance is created.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 *  The Pane of specifying the access resources of the OblaTo Mobile VPN Wizard
 */
public class AllowedResourcesPane extends WizardPane {
    static Logger logger = Logger.getLogger(AllowedResourcesPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz.Resource";
    static ResourceBundle res = null;
    
    static {
        // Defaults are set before the bundle is loaded, so the English text stays in place for any
        // key the bundle lacks or if loading fails.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e1) {
            // Any failure is only logged, and the class still loads with whatever strings were set
            // before the error.
            logger.error(e1.getMessage(), e1);
        }
    }
    
    /**
     * These fields have no initializers, so the values assigned by the static block above are not
     * overwritten when the declarations are reached.
     */
    private static String titleText;
    private static String descr1;
    private static String btnAddText;
    private static String btnRemoveText;
    private static String resourceType;
    private static String resourceIP;
    
    /**
     * Copied from the static text at construction time; DESCR1 is declared after the static block,
     * so it receives the localized value.
     */
    private final String TITLE        = titleText;
    private static final String DESCR1 = descr1;
    
    private final String RESOURCE_TYPE = resourceType;
    private final String RESOURCE_IP   = resourceIP;

    /**
     * The header order must match getValueAt: column 0 shows the access type and column 1 shows
     * the address text.
     */
    private final String[] columnNames  = { RESOURCE_TYPE, RESOURCE_IP };
    /**
     * Preferred pixel widths, matched by index to columnNames.
     */
    private final int[] columnWidths    = {  50, 200 };
    // provide from caller
    private WizardObj wizardObj;
    // store updates but do not copy them to groupObj until syncValues is called
    private ArrayList cacheResourceList = new ArrayList();
    // GUI variables
    private JLabel lblTitle             = new JLabel(TITLE);
    private JLabel lblDescr1            = new JLabel(DESCR1);
    private JScrollPane scpResources    = new JScrollPane();
    private JButton btnAdd              = new JButton(btnAddText);
    private JButton btnRemove           = new JButton(btnRemoveText);
    private javax.swing.JLabel lblImage     = new javax.swing.JLabel();
    private javax.swing.JTable tblResource  = new javax.swing.JTable();

    //Create a panel which will contain all the component
    public AllowedResourcesPane(WizardObj wizardObj) {
        // The order matters: wizardObj must be set before populateValues reads the group, and
        // initializeState must run last because it reads the filled cache. Any Throwable is logged
        // and the constructor still returns normally.
        try {
            this.wizardObj = wizardObj;

            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable e) {
        	e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Class.toString() adds a prefix, so this returns "class
     * com.oblato.vpm.ui.remoteusers.wiz.AllowedResourcesPane", not the bare class name.
     */
    public String getPaneName() 
    {
    	return AllowedResourcesPane.class.toString();
    }
    
    private void jbInit() throws Exception {
        // Builds a white title bar (NORTH) holding the title, a separator and a logo, above the
        // main content (CENTER). The main content holds the description and the table with its
        // buttons.
        lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));
    	// this layout
    	this.setLayout(new BorderLayout(0,2));
    	
    	// <title and image>
    	JPanel pnlTitleBar = new JPanel(new BorderLayout(0,3));
    	this.add(pnlTitleBar,BorderLayout.NORTH);
    	pnlTitleBar.setBackground(Color.white);
    		JPanel pnlTitle = new JPanel(new BorderLayout());
    		pnlTitleBar.add(pnlTitle, BorderLayout.CENTER);
    		pnlTitle.setBackground(Color.white);
    		pnlTitle.setBorder(new EmptyBorder(0,15,0,0));
    			pnlTitle.add(lblTitle, BorderLayout.WEST);
    				lblTitle.setFont(new java.awt.Font("Dialog", 1, 12));
    	            lblTitle.setForeground(Color.black);
    	            lblTitle.setVerticalAlignment(SwingConstants.CENTER);
            pnlTitleBar.add(new javax.swing.JSeparator(), BorderLayout.SOUTH);
            
            pnlTitleBar.add(lblImage, BorderLayout.EAST);
        // </title and image>
        
            
	    // <main pane>
	    JPanel pnlMain   = new JPanel(new BorderLayout(0,11));
	    this.add(pnlMain, BorderLayout.CENTER);
	    pnlMain.setBorder(new EmptyBorder(5,20,20,20));
	    	pnlMain.add(lblDescr1, BorderLayout.NORTH);
	    	
	    	JPanel pnlContent = new JPanel(new BorderLayout());
	    	pnlMain.add(pnlContent, BorderLayout.CENTER);
	    	pnlContent.setBorder(new EmptyBorder(5,10,10,30));
	    		JPanel pnlResources=new JPanel(new BorderLayout(5,0));
	    		pnlContent.add(pnlResources,BorderLayout.NORTH);

	    		// The table sits inside the scroll pane's viewport so that long resource lists
	    		// scroll.
	    		scpResources.getViewport().add(tblResource, null);
	    		pnlResources.add(scpResources, BorderLayout.CENTER);
	    		Dimension preferredSize = scpResources.getPreferredSize();
	    		// Keeps the natural width but fixes the list height at 170 pixels.
	    		scpResources.setPreferredSize(new Dimension(preferredSize.width, 170));

	    		VerticalFlowLayout vfLayout = new VerticalFlowLayout();
	    		vfLayout.setHgap(0);
	    		vfLayout.setVgap(3);
	    		
	    		JPanel pnlButtons = new JPanel(vfLayout);
	    		pnlResources.add(pnlButtons, BorderLayout.EAST);
	    			pnlButtons.add(btnAdd, null);
	    		    pnlButtons.add(btnRemove, null);

	    		    UIUtils.smallButton(btnAdd);
	    		    UIUtils.smallButton(btnRemove);
                
                btnAdd.addActionListener(
                    new AllowedResourcesPane_btnAdd_actionAdapter(this));
                btnRemove.addActionListener(
                    new AllowedResourcesPane_btnRemove_actionAdapter(this));
        //</main pane>
    }
    
    private void initialize() {
        scpResources.getViewport().setBackground(Color.white);
        
        // The model holds no copy of the data; it reads cacheResourceList on every call, so a
        // repaint and revalidate after each cache change are enough to refresh the view.
        tblResource.setModel(new MyTableModel());
        tblResource.setShowGrid(false);
        tblResource.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JLabel tableHeader =
            (JLabel) tblResource.getTableHeader().getDefaultRenderer();
        
        for (int i = 0; i < columnWidths.length; i++) {
            tblResource.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }
        // set background of cells
	    tblResource.setBackground(Color.white);
	    Dimension sp = tblResource.getIntercellSpacing();
	    // Removes horizontal spacing between cells but keeps the default vertical spacing.
	    tblResource.setIntercellSpacing(new Dimension(0,sp.height));
	    tblResource.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
	        public void valueChanged(ListSelectionEvent e) {
	            lstResources_valueChanged(e);
	        }
	    });
        
	    // Clicks also re-evaluate the Remove button and completeness, so the state stays current
	    // even when the selection itself does not change.
	    tblResource.addMouseListener(new MouseAdapter() {
	        public void mouseClicked(MouseEvent e) {
			    guiComponentsState();
                fireContentStatus(getContentState());
	        }
		    public void mouseReleased(MouseEvent e) {
			    guiComponentsState();
                fireContentStatus(getContentState());
            }
	    });
        
    }
    
	public void initializeState()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			}
		});

		// update gui states
        guiComponentsState();
        // notify all listeners
        fireContentStatus(getContentState());
	}
    
    /**
     * Reloads the cache from the group object and discards any cache edits made since the last
     * syncValues. Entries that are equal are kept only once, so a group array [A, B, A] gives the
     * cache [A, B].
     */
    public void populateValues() 
    {
        //  synchronize caches with group object arrays
        GroupMuvpnInfoObj.AllowedResourceConfig[] resources = 
        	wizardObj.getGroupObj().getAllowedResources();
        
        cacheResourceList.clear();
        for (int i = 0; i < resources.length; i++) {
            if (! cacheResourceList.contains(resources[i])) {
                cacheResourceList.add(resources[i]);
            }
        }
        tblResource.repaint();
        tblResource.revalidate();
    }
    
    /**
     * Clears the group's list first and then adds the cache entries in table order, so the group
     * ends up exactly matching the cache. It returns true whatever the value of init.
     */
    public boolean syncValues(boolean init)
    {
        GroupMuvpnInfoObj gObj = wizardObj.getGroupObj();
        
        gObj.clearAllowedResources();
        
        Iterator it = cacheResourceList.iterator();
        while (it.hasNext()) {
        	GroupMuvpnInfoObj.AllowedResourceConfig r = 
        		(GroupMuvpnInfoObj.AllowedResourceConfig) it.next();
            gObj.addAllowedResource(r);
        }
        return true;
    }

    /**
     * Remove is enabled only when a row is selected and its type column is not the literal
     * "Alias". For example, a selected "Host IP" row enables the button, while an "Alias" row or
     * no selection (row -1) disables it.
     */
    private void guiComponentsState() {
        // set the state of btnRemove
        boolean rowSelected = false;
        
        int row = tblResource.getSelectedRow();
        if (row >= 0 && row <= cacheResourceList.size()) {
        	if ("Alias".equals(tblResource.getValueAt(row,0))) {
        		rowSelected = false;
        	} else {
        		rowSelected = true;
        	}
        }
        btnRemove.setEnabled(rowSelected);
        
    }
    
    /**
     * Reports whether the pane is complete. An empty cache counts as incomplete.
     */
    public boolean getContentState() 
    {
        // complete only when at least one resource is listed
        if (cacheResourceList.size() == 0) {
        	return false;
        }
        return true;
    }
    
    void btnAdd_actionPerformed(ActionEvent e) {
    	try {
	    	AddAddrStrDialog dlg = null;
	    	Container topContainer = getTopLevelAncestor();
	    	int visibleAddrTypes = 3;
	    	// String.matches needs the whole value to match and is case-sensitive, so "yes" or
	    	// "enabled" turn the option on but "Yes" or "yes " do not.
	    	String value = VpmProperties.getInstance().getProperty("debug.muvpn.ranges");
	    	if (value != null && value.matches("y|yes|yep|1|true|on|enable[d]?")) {
	    	    // debug option also offers address ranges
	    	    visibleAddrTypes = 15;
	    	}
	    	// The dialog's owner follows the type of the top-level window; anything that is not a
	    	// Dialog is cast to Frame.
	    	if (topContainer instanceof java.awt.Dialog) {
	    		dlg = new AddAddrStrDialog((Dialog)topContainer, visibleAddrTypes,  true);
	    	} else {
	    		// main window is frame
	    		dlg = new AddAddrStrDialog((Frame)topContainer, visibleAddrTypes,  true);
	    	}
	    	
	    	dlg.snapToCenter(topContainer);
	    	dlg.setVisible(true);
	    	int dlgRetCode = dlg.getReturnCode();
	    	// Entries are added only when the return code is 0 and the user object is an
	    	// ArrayList; any other outcome leaves the cache unchanged.
	    	if (dlgRetCode == 0 ) {
	    		Object o = dlg.getUserObject();
	    		if (o instanceof ArrayList) {
	    			ArrayList l = (ArrayList)o;
	    			for (int i = 0; i < l.size(); i++) {
	    				 WFSAddr a = (WFSAddr)l.get(i);
	    				 // Each address is converted and added only if no equal entry is already
	    				 // cached, so adding the same host twice leaves one row.
	    				 GroupMuvpnInfoObj.AllowedResourceConfig r = toAllowedResourceConfig(a);
	    				 if (! cacheResourceList.contains(r)) {
	    					cacheResourceList.add(r);
	    				 }
	    			}
			        tblResource.repaint();
			        tblResource.revalidate();
			        
			        guiComponentsState();
	                fireContentStatus(getContentState());
	    		}
	    	}
    	} catch (Throwable t) {
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    	}
    }
    
    void btnRemove_actionPerformed(ActionEvent e) {
    	try {
	    	// Table rows map one-to-one onto cache positions, so the selected row index is also
	    	// the list index to remove.
	    	int selectedIndex = tblResource.getSelectedRow();
	    	if (selectedIndex == -1 || 
	    		selectedIndex >= cacheResourceList.size()) {
	    		return;
	    	}
	    	cacheResourceList.remove(selectedIndex);
	    	tblResource.repaint();
	    	tblResource.revalidate();
	    	
	        guiComponentsState();
            fireContentStatus(getContentState());
    	} catch (Throwable t) {
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    	}
    }
    
    void ckbUseDefaultGateway_itemStateChanged(ItemEvent e) 
    {
		// update gui components state
        guiComponentsState();
        fireContentStatus(getContentState());
	}
    
    void lstResources_valueChanged(ListSelectionEvent e) {
    	// Intermediate events fired while a selection is still changing are skipped, so the button
    	// state is recomputed once per finished selection.
    	if (! e.getValueIsAdjusting()) {
	        // update gui states
	        guiComponentsState();
    	}
    }
    
    /**
     * Live read-only view of cacheResourceList; the row count is always the current cache size.
     */
    private class MyTableModel extends AbstractTableModel {
        public MyTableModel() {
            super();
        }
        
        public String getColumnName(int column) {
            return columnNames[column].toString();
        }
        public int getRowCount() { return cacheResourceList.size(); }
        
        public int getColumnCount() { return columnNames.length; }
        
        public synchronized Object getValueAt(int r, int c) {
            // Requests past the end of the cache return null instead of throwing.
            if (r >= cacheResourceList.size()) {
                return null;
            }
            if (c == 0) {
                return ((GroupMuvpnInfoObj.AllowedResourceConfig)cacheResourceList.get(r)).getAccessType();
            } else if (c == 1) {
                return ((GroupMuvpnInfoObj.AllowedResourceConfig)cacheResourceList.get(r)).toString();
            }
            return null;
        }
        
        public boolean isCellEditable(int row, int col) {
            // all are read-only       
            return false;
        }
    }
    
    /**
     * Maps an address from the dialog to a resource entry: a host address becomes "Host IP" and a
     * host range becomes "Host Range". Any other type is cast to WFSAddrNetIpStr and becomes
     * "Network IP"; a different type throws ClassCastException, which btnAdd_actionPerformed
     * catches, so the remaining addresses are not added.
     */
    private GroupMuvpnInfoObj.AllowedResourceConfig toAllowedResourceConfig(WFSAddr a) {
    	GroupMuvpnInfoObj.AllowedResourceConfig resource = new GroupMuvpnInfoObj.AllowedResourceConfig();
    	if (a instanceof WFSAddrHostIpStr) {
    		resource.setAccessType("Host IP");
    		resource.setValue(((WFSAddrHostIpStr)a).getValue());
    	} else if (a instanceof WFSAddrRangeIpStr) {
    		resource.setAccessType("Host Range");
    		resource.setValue(((WFSAddrRangeIpStr)a).getValue());
    	} else {
    		resource.setAccessType("Network IP");
    		WFSAddrNetIpStr addrNetIpStr = (WFSAddrNetIpStr)a;
    		resource.setValue(addrNetIpStr.getValue());
    	}
    	return resource;
    }
    
    /**
     * English fallback text, used for any string that initLocalization does not replace.
     */
    private static void resourceDefaults() { 
    	titleText     = "Identify the resources accessible through the tunnel.";
        descr1        = "<html>Add the computers and networks which will be accessible to mobile users through the VPN tunnel.</html>";
        btnAddText    = "Add...";
        btnRemoveText = "Remove";
        resourceType  = "Type";
        resourceIP    = "IP Address";
    }
    /**
     * A bundle value replaces a default only when it is non-null. The button keys have no pane
     * prefix, unlike the others. An exception stops the remaining lookups but keeps the values
     * already replaced.
     */
    private static void initLocalization() {
        try {
            String str  = LocalizeUtils.getResStr(res,"AllowedResourcesPane.ui.titleText");
            if (str != null) {
            	titleText = str;
            }
            str  = LocalizeUtils.getResStr(res,"AllowedResourcesPane.ui.descr1");
            if (str != null) {
            	descr1 = str;
            }
            str  = LocalizeUtils.getResStr(res,"ui.btnAddText");
            if (str != null) {
            	btnAddText = str;
            }
            str  = LocalizeUtils.getResStr(res,"ui.btnRemoveText");
            if (str != null) {
            	btnRemoveText = str;
            }
            str  = LocalizeUtils.getResStr(res,"AllowedResourcesPane.ui.resourceType");
            if (str != null) {
            	resourceType = str;
            }
            str  = LocalizeUtils.getResStr(res,"AllowedResourcesPane.ui.resourceIP");
            if (str != null) {
            	resourceIP = str;
            }

        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }      
    }
}
