/*
 * A Swing table model that lists policy rows (PolicyObjUI) with one column per policy detail, for
 * the detailed view. A static initializer sets English titles and messages, overrides them from a
 * resource bundle, and then copies the titles into the public COLUMN_* names. The constructor
 * picks the column set and widths from `type`: type 0 uses the From/To/PBR layout and
 * firewall.col.* width keys, while other types use muvpn.col.* keys. getValueAt finds the column
 * by its title and builds each cell, with port and PBR text cached on the policy object. The Order
 * column and order edits use a copy of the rows sorted by ColumnComparator with an empty column
 * name, independent of the displayed sort that sortData applies in place.
 */
package com.oblato.vpm.ui.sitable;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.PolicyTagListUI;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;
import com.oblato.vpm.util.VpmProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Show the policy in the detail view format.
 * It means it display all the detailed info for each rule.
 */
class DetailsViewTableModel extends DefaultTableModel {
	
	private static Logger logger = Logger.getLogger(DetailsViewTableModel.class);

    /**
     * Base name of the bundle that initLocalization reads; res stays null until the static
     * initializer loads it.
     */
    static final String resourceFile = "com.oblato.vpm.ui.sitable.Resource";
	static ResourceBundle res = null;
    
    /**
     * Title holders start with the English text from resourceDefaults and are replaced by any
     * localized string that the bundle provides.
     */
    private static String orderColumnTitle;    
	private static String actionColumnTitle;
	private static String traffictypeColumnTitle;
	private static String policyNameColumnTitle;
	private static String fromColumnTitle;
	private static String toColumnTitle;
	private static String policyTypeColumnTitle;
	private static String appControlTitle;
	private static String tunnelColumnTitle;
	private static String gatewayColumnTitle;
	private static String mvpnGroupColumnTitle;
	private static String portColumnTitle;
	private static String pbrColumnTitle;
	private static String tagsColumnTitle;
	private static String appControlNone;
	
    /**
     * Short status words used inside the action column's tooltip pairs, for example
     * "QOS:Enabled;".
     */
    private static String enabledMsg;
    private static String disabledMsg;
    private static String deniedMsg;
    private static String noLimitMsg;
	/**
	 * Public column titles, copied from the title fields once localization is done. getValueAt and
	 * sortData match a column by comparing its ColumnData title with these with ==, so they rely
	 * on the columns being built from these same String instances. They stay null if the static
	 * initializer throws before it copies them.
	 */
	static public String COLUMN_ORDER;
    static public String COLUMN_POLICY;
	static public String COLUMN_TRAFFIC;
    static public String COLUMN_SERVICE;
    static public String COLUMN_FROM;
    static public String COLUMN_TO;
    static public String COLUMN_TYPE;
	static public String COLUMN_APP_ACTION;
    static public String COLUMN_TUNNEL_NAME;
	static public String COLUMN_GATEWAY_IP;
	static public String COLUMN_GROUP;
	static public String COLUMN_PORT;
	static public String COLUMN_PBR;
	static public String COLUMN_TAGS;
    
    // column width
    private Hashtable<String, Integer> colWidthHash = new Hashtable<String, Integer>();
	
	static {
	    // Defaults are set before the bundle is loaded, so a failure in getBundle or
	    // initLocalization still leaves English text in the title fields. The COLUMN_* copies come
	    // last so that they hold the final, localized titles.
	    try {
	        resourceDefaults();
		    res = WgResourceBundleLoader.getBundle(resourceFile);
		    initLocalization();
            
			COLUMN_ORDER = orderColumnTitle;
			// The Action title backs COLUMN_POLICY, and the Policy Name title backs
			// COLUMN_SERVICE; the COLUMN_* names do not follow the title names one to one.
			COLUMN_POLICY = actionColumnTitle;
    	    COLUMN_TRAFFIC = traffictypeColumnTitle;
            COLUMN_SERVICE = policyNameColumnTitle; 
            COLUMN_FROM = fromColumnTitle;
            COLUMN_TO = toColumnTitle;
            COLUMN_TYPE = policyTypeColumnTitle;
            COLUMN_APP_ACTION = appControlTitle;
            COLUMN_TUNNEL_NAME = tunnelColumnTitle;
            COLUMN_GATEWAY_IP = gatewayColumnTitle;
            COLUMN_GROUP = mvpnGroupColumnTitle;
			COLUMN_PORT = portColumnTitle;
			COLUMN_PBR = pbrColumnTitle;
			COLUMN_TAGS = tagsColumnTitle;
	    }
	    catch (Throwable e) {
            logger.error(e.getMessage(), e);
	    }
	}
	
	/**
	 * English fallbacks for every title and message. appControlTitle has no key in
	 * initLocalization, so it keeps the value set here.
	 */
	private static void resourceDefaults() {
	    orderColumnTitle = "Order";
		actionColumnTitle = "Action";
		traffictypeColumnTitle = "Traffic Type";
		policyNameColumnTitle = "Policy Name";
		fromColumnTitle = "From";
		toColumnTitle = "To";
		policyTypeColumnTitle = "Policy Type";
		appControlTitle = "App Control";
		tunnelColumnTitle = "Tunnel";
		gatewayColumnTitle = "Gateway";
		mvpnGroupColumnTitle = "MVPN Group";
		portColumnTitle = "Port";
		pbrColumnTitle = "PBR";
		appControlNone = "None";
		
        enabledMsg = "Enabled";
        disabledMsg = "Disabled";
        deniedMsg = "Denied";
        noLimitMsg = "No limit";
		
		tagsColumnTitle = "Tags";
	}
	
	/**
	 * Each key replaces its default only when LocalizeUtils returns non-null, so a key missing
	 * from the bundle keeps the English text. All keys share one try block, so an exception part
	 * way through leaves the remaining entries at their defaults.
	 */
	private static void initLocalization() {
	    
	    try {
            String resStr;
            
	        if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.orderColumnTitle")) != null)
	        	orderColumnTitle = resStr;

            if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.actionColumnTitle")) != null)
	            actionColumnTitle = resStr;
    
            if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.traffictypeColumnTitle")) != null)
                traffictypeColumnTitle = resStr;
    
            if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.policyNameColumnTitle")) != null)
                policyNameColumnTitle = resStr;
    
            if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.fromColumnTitle")) != null)
                fromColumnTitle = resStr;
    
            if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.toColumnTitle")) != null)
                toColumnTitle = resStr;
    
            if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.policyTypeColumnTitle")) != null)
                policyTypeColumnTitle = resStr;
                
            if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.tunnelColumnTitle")) != null)
            	tunnelColumnTitle = resStr;
            
            if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.gatewayColumnTitle")) != null)
            	gatewayColumnTitle = resStr;
            
            if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.mvpnGroupColumnTitle")) != null)
				mvpnGroupColumnTitle = resStr;
	        
	        if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.portColumnTitle")) != null)
				portColumnTitle = resStr;
	        
	        if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.pbrColumnTitle")) != null)
				pbrColumnTitle = resStr;				
	            
	        if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.appControlNone")) != null)
	            appControlNone = resStr;
	        
            if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.enabled.msg")) != null)
                enabledMsg = resStr;
            
            if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.disabled.msg")) != null)
                disabledMsg = resStr;
            
            if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.denied.msg")) != null)
                deniedMsg = resStr;
            
            if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.nolimit.msg")) != null)
                noLimitMsg = resStr;
			
			if((resStr = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.tagsColumnTitle")) != null)
                tagsColumnTitle = resStr;
	    }
	    catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
	    }
	}
	
	/**
	 * Rows as PolicyObjUI objects in the displayed order; sortData reorders this same Vector in
	 * place.
	 */
	protected Vector m_rowData;
    protected IPropertyManager propMgr = null;
    /**
     * ColumnData entries built in init; the position of an entry here is the model column index.
     */
    public Vector columns;
    
    /**
     * Layout selector. 0 gives From, To and PBR columns and firewall.col.* keys. 1 gives neither
     * From/To nor Group. Any other value adds the Group column. Every non-zero value reads
     * muvpn.col.* keys.
     */
    public int type;

    
    /**
     * Set to true by initColumnWidths when no tags column width is configured for the current
     * type.
     */
    private boolean forceFirstAutoResize = false;
    
    /** 
     * Retrieve the flag indicating if the columns should be auto-resized the first time,
     * set when no saved tags column width is configured.
     * @return <code>true</code> if the first auto-resize should be forced.
     */
    public boolean getForceFirstAutoResize() {
        return forceFirstAutoResize;
    }
    
    /** 
     * Set the flag indicating if the columns should be auto-resized the first time.
     * @param flag The flag
     */
    public void setForceFirstAutoResize(boolean flag) {
        forceFirstAutoResize = flag;
    }

    /**
     * Sort arrows returned by getColumnIcon; they stay null if WGImageFactory fails in init.
     */
    public ImageIcon COLUMN_UP = null;
    public ImageIcon COLUMN_DOWN = null;
    
    /**
     * Index of the column used by sortData and marked by getColumnIcon. A negative value makes
     * sortData do nothing. The default 0 is the first column (Order).
     */
    public int m_sortCol = 0;
    public boolean m_sortAsc = true;
    
    /**
     * propMgr and type are assigned before init because the column set, the width keys and the
     * config lookups all depend on them.
     */
    public DetailsViewTableModel(IPropertyManager propMgr, int type) {
        super();
        m_rowData = new Vector();
        this.propMgr = propMgr;
        this.type = type;
        
        init();
    }
    
    private void init() {

        columns = new Vector();
        
        try {
        	// An image failure is only logged, so the model is still built, just without sort
        	// arrows.
        	COLUMN_UP = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/sorted_ascend.gif");
    		COLUMN_DOWN = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/sorted_descend.gif");    
        }
        catch (Exception e) {
            logger.error(e);	
        }

        // Column width initialization
        initColumnWidths();
		
        // initColumnWidths must run first, since getColWidth reads the hash it fills. For type 0
        // the final order is Order, Action, Policy Name, Policy Type, From, To, Port, PBR, App
        // Control, Tags (10 columns). Type 1 gives 7 columns, and other types give 8, with Group
        // after Policy Type.
        columns.add(new ColumnData(COLUMN_ORDER, getColWidth("COLUMN_ORDER"), JLabel.LEFT));
        columns.add(new ColumnData(COLUMN_POLICY, getColWidth("COLUMN_POLICY"), JLabel.LEFT));
        columns.add(new ColumnData(COLUMN_SERVICE, getColWidth("COLUMN_SERVICE"), JLabel.LEFT));
        columns.add(new ColumnData(COLUMN_TYPE, getColWidth("COLUMN_TYPE"), JLabel.LEFT));
        if (type == 0){            
        }
        // From and To appear only for type 0; the Group column is added only when type is neither
        // 0 nor 1.
        if(type == 0) {            
            columns.add(new ColumnData(COLUMN_FROM, getColWidth("COLUMN_FROM"), JLabel.LEFT));
            columns.add(new ColumnData(COLUMN_TO, getColWidth("COLUMN_TO"), JLabel.LEFT));        	
        } else {
        if (type != 1) {
            columns.add(new ColumnData(COLUMN_GROUP, getColWidth("COLUMN_GROUP"), JLabel.LEFT));        	
        }}
        //this is by default in the Detailed View
            columns.add(new ColumnData(COLUMN_PORT, getColWidth("COLUMN_PORT"), JLabel.LEFT));
		
		// The PBR column is added only for type 0, between Port and App Control.
		if (type == 0){            
			columns.add(new ColumnData(COLUMN_PBR, getColWidth("COLUMN_PBR"), JLabel.LEFT));
        }
		
        columns.add(new ColumnData(COLUMN_APP_ACTION, getColWidth("COLUMN_APP_ACTION"), JLabel.LEFT));
		
		//this is by default in the Detailed View
            columns.add(new ColumnData(COLUMN_TAGS, getColWidth("COLUMN_TAGS"), JLabel.LEFT));

    }
	
	/** 
	 * Initialize all the column widths.
	 */
	private void initColumnWidths() {
	//if there is no any property value for the following, we will use it as the default value
	    colWidthHash.put("COLUMN_ORDER", 55);
	    // Defaults go in first so that every key getColWidth asks for exists. The configured
	    // values below then replace single entries.
	    colWidthHash.put("COLUMN_POLICY", 80);
	    colWidthHash.put("COLUMN_SERVICE", 85);
	    colWidthHash.put("COLUMN_TYPE", 90);
	    colWidthHash.put("COLUMN_FROM", 105);
	    colWidthHash.put("COLUMN_TO", 105);
	    colWidthHash.put("COLUMN_GROUP", 65);
	    colWidthHash.put("COLUMN_PORT", 80);
		colWidthHash.put("COLUMN_PBR", 45);
	    colWidthHash.put("COLUMN_APP_ACTION", 85);
	    colWidthHash.put("COLUMN_TAGS", 65);

		// Each configured value has already been clamped to 15..1000 by getColWidthFromConfig, or
		// is null when unset or unparsable, in which case the default stays. The firewall key set
		// has no group key, and the muvpn set has no from, to or pbr keys.
		if (type == 0) {
		    Integer value = getColWidthFromConfig("firewall.col.order");
		    if (value != null)
		        colWidthHash.put("COLUMN_ORDER", value);

			value = getColWidthFromConfig("firewall.col.action");
			if (value != null)
				colWidthHash.put("COLUMN_POLICY", value);

			value = getColWidthFromConfig("firewall.col.policy_name");
			if (value != null)
				colWidthHash.put("COLUMN_SERVICE", value);

			value = getColWidthFromConfig("firewall.col.policy_type");
			if (value != null)
				colWidthHash.put("COLUMN_TYPE", value);

			value = getColWidthFromConfig("firewall.col.from");
			if (value != null)
				colWidthHash.put("COLUMN_FROM", value);

			value = getColWidthFromConfig("firewall.col.to");
			if (value != null)
				colWidthHash.put("COLUMN_TO", value);

			value = getColWidthFromConfig("firewall.col.port");
			if (value != null)
				colWidthHash.put("COLUMN_PORT", value);
			
			value = getColWidthFromConfig("firewall.col.pbr");
			if (value != null)
				colWidthHash.put("COLUMN_PBR", value);
			
			value = getColWidthFromConfig("firewall.col.app_control");
			if (value != null)
				colWidthHash.put("COLUMN_APP_ACTION", value);

			// Only the tags key decides forceFirstAutoResize. If the tags width is missing the
			// flag is set, even when every other width is configured.
			value = getColWidthFromConfig("firewall.col.tags");
			if (value != null)
				colWidthHash.put("COLUMN_TAGS", value);
		    else
		        forceFirstAutoResize = true;

		}
		else {
		    // Non-zero types read the muvpn.col.* keys, including muvpn.col.group for the Group
		    // column.
		    Integer value = getColWidthFromConfig("muvpn.col.order");
		    if (value != null)
		        colWidthHash.put("COLUMN_ORDER", value);

			value = getColWidthFromConfig("muvpn.col.action");
			if (value != null)
				colWidthHash.put("COLUMN_POLICY", value);

			value = getColWidthFromConfig("muvpn.col.policy_name");
			if (value != null)
				colWidthHash.put("COLUMN_SERVICE", value);

			value = getColWidthFromConfig("muvpn.col.policy_type");
			if (value != null)
				colWidthHash.put("COLUMN_TYPE", value);

			value = getColWidthFromConfig("muvpn.col.group");
			if (value != null)
				colWidthHash.put("COLUMN_GROUP", value);

			value = getColWidthFromConfig("muvpn.col.port");
			if (value != null)
				colWidthHash.put("COLUMN_PORT", value);
			
			value = getColWidthFromConfig("muvpn.col.app_control");
			if (value != null)
				colWidthHash.put("COLUMN_APP_ACTION", value);

			value = getColWidthFromConfig("muvpn.col.tags");
			if (value != null)
				colWidthHash.put("COLUMN_TAGS", value);
		    else
		        forceFirstAutoResize = true;
		}
	}
	
	/** 
	 * Retrieve the detail view table column width.
	 * @param columnName Column Name
	 */
	private int getColWidth(String columnName) {
	    
	    // Falls back to 15 and logs a warning when the key is absent, and clamps stored values to
	    // 15..1000. For example, a stored 2000 becomes 1000 and a stored 10 becomes 15.
	    int width = 15;
	    
		Object value = colWidthHash.get(columnName);
	    if (value instanceof Integer) {
	        width = ((Integer)value).intValue();
	        if (width < 15)
	            width = 15;
	        else if (width > 1000)
	            width = 1000;
	    }
	    else
	        logger.warn("Cannot locate the column width of column: " + columnName);
	    
	    return width;
	}
	
	/**
	 * Get the column width from the VPM properties.
	 * @param key Property key
	 * @return The configured column width, or <code>null</code> if none is set
	 */
	private Integer getColWidthFromConfig(String key) {
		
		// Returns null when the property is unset. A value such as "abc" makes parseInt throw; the
		// error is logged and null is returned, so the caller keeps its default. A value of "8"
		// comes back as 15.
		Integer width = null;
		
		try {
			String valueStr = VpmProperties.getInstance().getProperty(key);
			if (valueStr == null)
			    return null;
			
			int value = Integer.parseInt(valueStr);
			if (value < 15)
			    value = 15;
			else if (value > 1000)
			    value = 1000;
			
			width = new Integer(value);
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return width;
	}
	
    /**
     * Returns the model's own row Vector, not a copy, so changes made through it affect the table
     * directly.
     */
    public Vector getAllObjects() {
        return m_rowData;
    }

    public ColumnData getColumn(int index) {
        return (ColumnData)columns.elementAt(index);
    }

    public int getColumnCount() { return columns.size(); }

    /**
     * A null row Vector is reported as zero rows.
     */
    public int getRowCount() {
        return m_rowData==null ? 0 : m_rowData.size();
    }

    public String getColumnName(int index) {
        return ((ColumnData)columns.elementAt(index)).m_title;
    }
    
    /**
     * Only the sorted column gets an arrow, up for ascending and down for descending. The result
     * can still be null if the images failed to load.
     */
    public  Icon getColumnIcon(int index) {
    	if (index == m_sortCol) {
			if (m_sortAsc)
		    	return COLUMN_UP;
		    else
		    	return COLUMN_DOWN;
		}
    	return null;
    }    

    /**
     * Uses no bounds check; an invalid row index makes elementAt throw.
     */
    public PolicyObjUI getPolicyAt(int row) { 
    	return (PolicyObjUI)m_rowData.elementAt(row);
    }

    /**
     * An out-of-range row gives "" for any column; getColumnClass relies on this when the model is
     * empty. The cell kind is chosen by reference equality of the column title with the COLUMN_*
     * strings.
     */
    public Object getValueAt(int nRow, int nCol) {
        
        if (nRow < 0 || nRow >= getRowCount())
            return "";
        
        Object value = "";
        PolicyObjUI row = (PolicyObjUI)m_rowData.elementAt(nRow);

		String colName = ((ColumnData)columns.elementAt(nCol)).m_title;
		if (colName == COLUMN_ORDER) {
			// Shows the row's position in arena order, plus one, not its displayed position. For
			// example, a policy that is third in arena order shows 3 under any sort. Each call
			// sorts a full copy of the rows.
			value = new Integer(getArenaOrder((PolicyObjUI)getRow(nRow)));
		}
        else if (colName == COLUMN_POLICY) {
            // Returns a CompoundIcon of status icons with tooltip pairs; see actionColIcons.
            value = this.actionColIcons(row);
        }
        else if (colName == COLUMN_TRAFFIC) {	
            // The traffic type indexes ConfigConst.SERVICE_ICON_TRAFFIC_TYPE_STR. A negative value
            // or one past the end shows "Unknown".
            int iTmp = row.getPolicyObj().getTrafficType();
            if(iTmp >= 0 && iTmp < ConfigConst.SERVICE_ICON_TRAFFIC_TYPE_STR.length) {
            	value = ConfigConst.SERVICE_ICON_TRAFFIC_TYPE_STR[iTmp];
            }
            else {
            	value = "Unknown";
            }
        }
        else if (colName == COLUMN_SERVICE) {
            // Pairs the policy's small icon with its name so that one cell shows both.
            ImageIcon img = (ImageIcon)VpmUIManager.getSmallIcon(row.getPolicyObj());
			
            value = new IconData(img, row.getPolicyObj().getName());
        }
        else if (colName == COLUMN_FROM) {
        	// Builds one HTML line. Alias triplet members and alias names whose tunnel is disabled
        	// are wrapped in gray font. Entries are joined by ", " and the last one is followed by
        	// a space. For example, addresses A and B give "<html><nobr>A, B </nobr></html>", and
        	// an empty array gives "<html><nobr></nobr></html>".
        	WFSAddr[] addrs = row.getTmpFromAddrs();
        	StringBuffer text = new StringBuffer();
        	text.append("<html><nobr>");
        	for (int i = 0 ; i < addrs.length ; i++) {
        	    if (addrs[i] instanceof WFSAddrAliasTripletMember) {
        	    	WFSAddrAliasTripletMember member = (WFSAddrAliasTripletMember)addrs[i];
        	    	if (member.isDisabledTunnel(propMgr))
        	    	    text.append("<font color='gray'>" + member.toString() + "</font>");
        	    	else
        	    	    text.append(member.toString());
        	    }
        	    else if (addrs[i] instanceof WFSAddrAliasName) {
        	    	WFSAddrAliasName nameAddr = (WFSAddrAliasName)addrs[i];
        	    	if (nameAddr.isDisabledTunnel(propMgr))
        	    	    text.append("<font color='gray'>" + nameAddr.toString() + "</font>");
        	    	else
        	    	    text.append(nameAddr.toString());
        	    }
        	    else {
        	    	text.append(addrs[i].toString());
        	    }
        	    
        	    if ( i < addrs.length - 1 )
        	    	text.append(", ");
        	    else
        	    	text.append(" ");
        	}
			text.append("</nobr></html>");
			
			value = text.toString();
        }
        else if (colName == COLUMN_TO) {
        	// Same formatting as the From column, applied to the destination addresses.
        	WFSAddr[] addrs = row.getTmpToAddrs();
        	StringBuffer text = new StringBuffer();
        	text.append("<html><nobr>");
        	for (int i = 0 ; i < addrs.length ; i++) {
                if (addrs[i] instanceof WFSAddrAliasTripletMember) {
                    WFSAddrAliasTripletMember member = (WFSAddrAliasTripletMember)addrs[i];
                    if (member.isDisabledTunnel(propMgr))
                        text.append("<font color='gray'>" + member.toString() + "</font>");
                    else
                        text.append(member.toString());
                }
                else if (addrs[i] instanceof WFSAddrAliasName) {
                    WFSAddrAliasName nameAddr = (WFSAddrAliasName)addrs[i];
                    if (nameAddr.isDisabledTunnel(propMgr))
                        text.append("<font color='gray'>" + nameAddr.toString() + "</font>");
                    else
                        text.append(nameAddr.toString());
                }
                else {
                    text.append(addrs[i].toString());
                }
                
        	    if ( i < addrs.length - 1 )
        	    	text.append(", ");
        	    else
        	    	text.append(" ");
        	}
			text.append("</nobr></html>");
			
			value = text.toString();        	
        }
        else if (colName == COLUMN_TYPE) {
            // The Policy Type column shows the policy's service value.
            value = row.getPolicyObj().getService();
        }  
        else if (colName == COLUMN_APP_ACTION) {
            
            // A null or empty app action shows the localized "None" text.
            if (row.getPolicyObj().getAppAction() == null || row.getPolicyObj().getAppAction().equals(""))
                value = appControlNone;
            else
                value = row.getPolicyObj().getAppAction();
        }
        else if (colName == COLUMN_TUNNEL_NAME) {
            value = row.getPolicyObj().getBovpnTunnelName();
        }
        else if (colName == COLUMN_GATEWAY_IP) {
            // Follows the tunnel name to its BovpnTunnelObj, then to its IKE policy group, and
            // shows the group's peer address. If either lookup returns null, the cell stays "".
            String tunnelName = row.getPolicyObj().getBovpnTunnelName();
            BovpnTunnelObj tunnelObj = (BovpnTunnelObj)propMgr.getProp("bovpn-tunnel", tunnelName);
            if (tunnelObj != null) {
                String ikeObjName = tunnelObj.getIkePolicyObjName();
				IKEPolicyGroup ikeObj = IKEPolicyGroup.getIKEPolicyGroupByName(propMgr, ikeObjName);
				if (ikeObj != null){
                	value = ikeObj.getPeerAddr();
				}
            }
        }
        else if (colName == COLUMN_GROUP) {
        	// The group's caches are filled on first use, before the auth server is read. For
        	// example, group G1 with server S shows "G1 (S)", and a group that cannot be found
        	// shows just its name.
        	String groupName = row.getPolicyObj().getMuvpnGroupName();
        	GroupMuvpnInfoObj groupObj = (GroupMuvpnInfoObj)propMgr.getProp("group-muvpn-info", groupName);

        	if (groupObj != null) {
                if (!groupObj.isCacheInitialialized())
                    groupObj.populateTmpCaches(propMgr);
        		groupName = groupName + " (" + groupObj.getAuthServer() + ")";
			}
			
			value = groupName;
        }
        else if (colName == COLUMN_PORT) {
            // the port string will be pre-cached into memory; if the policy has no changes, 
            // the cached string will be used to save CPU usage
        	value = getPortInfo(propMgr, row);
        }
		else if (colName == COLUMN_PBR) {
        	// HTML list of PBR interfaces, cached on the policy object; see getPbrInfo.
        	value = getPbrInfo(propMgr, row);
        }
        else if (colName == COLUMN_TAGS) {
        	// Returns a PolicyTagListUI object rather than a string, so the column class for Tags
        	// is that type.
        	value = getTagInfo(propMgr, row);
        }
		else {
            value = "";
        }

		return value;
    }
    
    /**
     * Only column 0 (Order) can be edited; edits to other columns are ignored. Non-numeric input
     * is logged and dropped with nothing changed.
     */
    public void setValueAt(Object aValue, int aRow, int aCol) {
    	if(aCol == 0) {
    		Integer order = null;
    		try {
    			order = Integer.parseInt(aValue.toString());
    		} catch (Exception e) {
    			logger.error("Invalid value in the order column: " + aValue);
    			return;
    		}

    		PolicyObjUI changedObj = getPolicyAt(aRow);
    		Vector arenaRows = rowsInArenaOrder();
    		// The positions are 1-based indexes in the arena-sorted copy, matching what the Order
    		// column displays.
    		int oldOrder = arenaRows.indexOf(changedObj) + 1;
    		int newOrder = order;

    		// Entering the row's current order leaves every policy unchanged.
    		if (oldOrder == newOrder)
    			return;

    		// Converts both orders to 0-based indexes into arenaRows. Example with stored orders
    		// A1, B2, C3, D4: moving D to 2 gives oldOrder 3 and newOrder 1.
    		newOrder--;
    		oldOrder--;

    		// Index i walks a copy of the rows held in arena order, as getArenaOrder sorts them,
    		// whatever the displayed sort. The stored orders of the other rows are changed in
    		// place; only the moved policy is passed to putProp.
    		for(int i = 0; i < arenaRows.size(); i++) {
    			PolicyObjUI iterObj = (PolicyObjUI)arenaRows.elementAt(i);
    			
    			if(iterObj == changedObj) {
    				// The moved policy shifts by the full distance. In the example moveOrder is 2,
    				// so D's stored order goes from 4 to 2.
    				int moveOrder = oldOrder - newOrder;
    				iterObj.getPolicyObj().setOrder(iterObj.getPolicyObj().getOrder() - moveOrder);
    			} else {
    				// Moving up adds one to each row between the new and old positions. In the
    				// example B and C (i = 1, 2) become 3 and 4, which gives A1, D2, B3, C4.
    				if(oldOrder > newOrder) {
    					if(i >= newOrder && i < oldOrder) {
    						iterObj.getPolicyObj().setOrder(iterObj.getPolicyObj().getOrder()+ 1);
    					}
    				} else {
    					// Moving down subtracts one from each row after the old position up to the
    					// new one. Moving A from 1 to 3 (old 0, new 2) makes B 1 and C 2, and A
    					// becomes 3.
    					if(i <= newOrder && i > oldOrder) {
    						iterObj.getPolicyObj().setOrder(iterObj.getPolicyObj().getOrder()- 1);
    					}
    				}
    			}
    		}
    		
    		// The reload notification is sent before the moved policy is stored. The other rows'
    		// new orders were already written into their shared policy objects.
    		propMgr.notifyUIEvent(this, "cmd.reload.policies", null);
    		propMgr.putProp(changedObj.getPolicyObj());
    	}
    }

	/**
	 * Finds the policy at the given model row and builds its tag list with this model's property
	 * manager.
	 */
	public PolicyTagListUI getTagInfoAt(int row) {
		PolicyObjUI policyUI = getPolicyAt(row);
		
		return getTagInfo(propMgr, policyUI);
	}
	
	/**
	 * Builds two lists: img_list holds the icons, and img_msg holds [iconId, text] pairs for
	 * tooltips. The base action icon comes first, followed by optional app control, network,
	 * schedule, logging and alarm icons.
	 */
	private CompoundIcon actionColIcons(PolicyObjUI policy) {
		ArrayList img_list = new ArrayList();
        ArrayList img_msg = new ArrayList();
		
		try {
			boolean is_deny = false;
			String firewallStr = policy.getPolicyObj().getFirewall();
			// Block or Reject counts as deny. A null firewall string throws here, and the outer
			// catch then returns whatever has been collected so far.
			if(firewallStr.equals("Block") || firewallStr.equals("Reject"))
				is_deny = true;
				
			boolean is_profx_srvc = false;
			// A service that cannot be found is treated as a non-proxy service, so the filter
			// icons are used.
			ServiceObj svcObj = (ServiceObj)propMgr.getProp("service", policy.getPolicyObj().getService());
			if(svcObj != null){
				is_profx_srvc = svcObj.isProxyService();
			}
                
			//action Icon     
            ImageIcon normalActionIcon;
            String iconId;
            // Disabled takes precedence over denied. For example, a disabled proxy policy that
            // blocks shows the proxy disabled icon with the "Disabled" message.
            if(is_profx_srvc) {
                iconId = "policy.proxy.allowed.icon"; 
                if (!policy.getPolicyObj().isEnabled()) {
                    iconId = "policy.proxy.disabled.icon";
                    img_msg.add(new String[]{iconId, disabledMsg});
                }
                else if(is_deny) {
                    iconId = "policy.proxy.denied.icon";
                    img_msg.add(new String[]{iconId, deniedMsg});
                }
                else {
                    img_msg.add(new String[]{iconId, enabledMsg});
                }
            }
            else {
                iconId = "policy.filter.allowed.icon";
                if (!policy.getPolicyObj().isEnabled()) {
                    iconId = "policy.filter.disabled.icon";
                    img_msg.add(new String[]{iconId, disabledMsg});
                }
                else if(is_deny) {
                    iconId = "policy.filter.denied.icon";
                    img_msg.add(new String[]{iconId, deniedMsg});
                }
                else {
                    img_msg.add(new String[]{iconId, enabledMsg});
                }
            }
            
            normalActionIcon = (ImageIcon)VpmUIManager.getIcon(iconId);
            if(normalActionIcon != null)
                img_list.add(normalActionIcon);
	
            //App Ctl Icon 
            if (policy.getPolicyObj().isEnabled()) {
    			String appActionStr = policy.getPolicyObj().getAppAction();
			
                if (appActionStr != null && !appActionStr.isEmpty()) {
                    ImageIcon appActionIcon = (ImageIcon)VpmUIManager.getIcon("appcontrol.normal.icon");
                    if(appActionIcon != null) {
                        img_list.add(appActionIcon);
                        img_msg.add(new String[]{"appcontrol.normal.icon", appActionStr});
                    }
                }
            }
            //Network
            if (policy.getPolicyObj().isEnabled()) {
                // One network icon covers three settings. QoS counts only when both the marking
                // field and the priority method are non-zero, traffic management counts when any
                // of the three management names is non-empty, and the connection rate counts when
                // it is non-zero.
                boolean isIcoNeed = false;
                String rateTipMsg = "";
                StringBuffer tipMsgSb = new StringBuffer();
                
                //QOS
                if (!isIcoNeed) {
                    
                    QoSMarkingObj qosObj = policy.getPolicyObj().getQoSMarkingObj();
                    if(qosObj != null && qosObj.getMarkingField() != 0 && qosObj.getPriorityMethod() != 0) {
                        isIcoNeed = true;
                        
                        // Each setting adds its part to the tooltip. For example, QoS off, traffic
                        // management off and rate 0 give "QOS:Disabled;TM:Disabled;RATE:No limit",
                        // and in that case no network icon is added.
                        tipMsgSb.append("QOS:" + enabledMsg + ";");
                    }
                    else
                        tipMsgSb.append("QOS:" + disabledMsg + ";");
                }
                
                //Traffic Mgmt
                String netTMMgmtStr = policy.getPolicyObj().getTrafficMgmt();
                String fwTMMgmtStr = policy.getPolicyObj().getForwardTrafficMgmt();
                String reverseTMMgmtStr = policy.getPolicyObj().getReverseTrafficMgmt();
                if ((netTMMgmtStr != null && !netTMMgmtStr.isEmpty()) || 
                    (fwTMMgmtStr != null && !fwTMMgmtStr.isEmpty()) ||
                    (reverseTMMgmtStr != null && !reverseTMMgmtStr.isEmpty())) {
                    //add net ico
                    isIcoNeed = true;  
                    
                    tipMsgSb.append("TM:" + enabledMsg + ";");
                }
                else
                    tipMsgSb.append("TM:" + disabledMsg + ";");
                
                //Connection Rate
                int connRate = policy.getPolicyObj().getConnectionRate();
                if(connRate != 0) {
                    //add net ico
                    isIcoNeed = true;
                    
                    // A set rate appears as its number, for example "RATE:100".
                    tipMsgSb.append("RATE:"+String.valueOf(policy.getPolicyObj().getConnectionRate()));
                }
                else
                	tipMsgSb.append("RATE:"+ noLimitMsg);
                
                
                if(isIcoNeed) {
                    ImageIcon connRateIcon = (ImageIcon)VpmUIManager.getIcon("network.normal.icon");
                    if(connRateIcon != null) {
                        img_list.add(connRateIcon);                      
                        
                        String tipMsg = tipMsgSb.toString();
                        img_msg.add(new String[]{"network.normal.icon", tipMsg});
                    }
                }
            }
            //schedule
            if (policy.getPolicyObj().isEnabled()) {
    			String scheduleStr = policy.getPolicyObj().getSchedule();
                
                // A schedule named "Always On", or an empty schedule, adds no calendar icon.
                if(scheduleStr != null && !scheduleStr.isEmpty() && !scheduleStr.equals("Always On")) {
                    ImageIcon scheduleIcon = (ImageIcon)VpmUIManager.getIcon("calendar.normal.icon");
                    if(scheduleIcon != null) {
                        img_list.add(scheduleIcon);
                        img_msg.add(new String[]{"calendar.normal.icon", scheduleStr});
                    }
                }
            }
    
            //logging
            if (policy.getPolicyObj().isEnabled() && policy.getPolicyObj().isLogEnabled()) {
                ImageIcon log_ico = (ImageIcon)VpmUIManager.getIcon("loggdSrvr.normal.icon");
                if(log_ico != null) {
                    img_list.add(log_ico);    
                    img_msg.add(new String[]{"loggdSrvr.normal.icon", enabledMsg});
                }
            }
            //notification
            if (policy.getPolicyObj().isEnabled() && (policy.getPolicyObj().isSnmpTrapEnabled() || policy.getPolicyObj().isNotificationEnabled())) {
                ImageIcon notifi_ico = (ImageIcon)VpmUIManager.getIcon("alarm.normal.icon");
                if(notifi_ico != null) {
                    img_list.add(notifi_ico); 
                    img_msg.add(new String[]{"alarm.normal.icon", enabledMsg});
                }
            }
		
		}
		catch (Throwable e) {
			// Errors are logged at debug level only, and the icons gathered before the failure are
			// still returned.
			e.printStackTrace();
			logger.debug(e.getMessage(), e);
		}
		return new CompoundIcon(img_list, img_msg); 
	}
	
    /**
     * Builds the text once from the service's settings and stores it on the policy object; later
     * calls return the stored string as is. Each entry gives either the protocol alone, when there
     * is no port, or the lower-cased protocol, ":" and the port, followed by a space. For example,
     * TCP port 80 plus ICMP without a port gives "tcp:80 ICMP ".
     */
    public static String getPortInfo(IPropertyManager propMgr, PolicyObjUI policyUI) {
    	
    	// A null manager or a null policy gives "" and leaves any cache untouched.
    	if (propMgr == null)
    		return "";
		
		if (policyUI == null)
			return "";
		
		// initialize the port information.
		String portInfo = policyUI.getPolicyObj().getCachePortInfo();
		if (portInfo == null) {
			ArrayList vecList = ServiceObj.getSettingsDetails(propMgr, policyUI.getPolicyObj().getService());
			
			StringBuffer portStr = new StringBuffer();
			for (int j = 0 ; j < vecList.size(); j++) {
				ServiceSettingsDetailsTable.TableEntry entry = (ServiceSettingsDetailsTable.TableEntry) vecList.get(j);
				String protocol = entry.getProtocol();
				if (protocol == null)
					protocol = "";	

				String port = entry.getPort();
                if(port == null || port.equals("")) {
					portStr.append(protocol);	
                }
				else {
	                portStr.append(protocol.toLowerCase());
	                portStr.append(":" + port);
				}
				
				portStr.append(" ");
			}
			
			portInfo = portStr.toString();
			
			// Cache the port information in memory.
			policyUI.getPolicyObj().setCachePortInfo(portInfo);
		}
		
		if (portInfo == null)
			portInfo = "";
		
		return portInfo;    	
	}
	
	/** 
	 * Retrieve the policy based routing information for this policy. 
	 * @param propMgr Property Manager
	 * @param policyUI The policy UI object
	 * @return The PBR information string
	 */
	public static String getPbrInfo(IPropertyManager propMgr, PolicyObjUI policyUI) {
		// Uses the same cache pattern as getPortInfo, but stores "" when the policy has no routing
		// name, when the routing object is missing, or when the build fails. Later calls then
		// return "" without retrying.
		if (propMgr == null)
    		return "";
    
		if (policyUI == null)
			return "";
		
		// Initialize the PBR information.
		String pbrInfo = policyUI.getPolicyObj().getCachePbrInfo();
		if (pbrInfo == null) {
			try {
				String policyRoutingName = policyUI.getPolicyObj().getPolicyRouting();
				if (policyRoutingName == null || policyRoutingName.equals("")) {
					policyUI.getPolicyObj().setCachePbrInfo("");
					return "";
				}
				
				PolicyRoutingObj policyRouting = (PolicyRoutingObj)propMgr.getProp("policy-routing", policyRoutingName);
				if (policyRouting == null) {
					logger.error("Could not locate policy routing object: " + policyRoutingName);
					policyUI.getPolicyObj().setCachePbrInfo("");
					return "";
				}
				
				int counter = 0;
				pbrInfo = "";
		    
		        // The result is wrapped in html so that disabled gateways can be shown in gray.
		        // counter counts the entries written, so ", " goes only between them.
		        StringBuffer pbrInfoBuf = new StringBuffer("<html>");
                
                ArrayList allIntfs = null;
				// Licensed non-HA interfaces plus BOVPN virtual interfaces. The list is used both
				// to find each gateway's interface and to resolve bond members.
				allIntfs = ConfigUtils.getLicensedNonHAInterfaces(propMgr);
		        allIntfs.addAll(ConfigUtils.getAllBovpnVifInterfaceObjs(propMgr));

		        // Each gateway is shown according to its interface kind: physical, VLAN, link
		        // aggregation, or otherwise by its name. A gateway whose interface cannot be found
		        // is logged and skipped.
		        for (PolicyRoutingObj.GatewayInfo gateway : policyRouting.getGatewayInfos()) {
                    
					String intfName = gateway.getIntfName();
					InterfaceObj intfObj = ConfigUtils.locateIntfObj(allIntfs, intfName);
					if (intfObj == null) {
				        logger.error("Coult not locate the interface number for interface: " + intfName);
				        continue;
					}
					
					if (intfObj.getPhysicalIfObj() != null) {
					    
						// Maps the physical interface number to the active model's display name.
						int intfNum = intfObj.getPhysicalIfObj().getIfNum();
						
						String dispName = ModelInfo.getInterfaceDispName(propMgr.getLicenseManager().getActiveModel(), intfNum);
						
						if (counter > 0)
	                        pbrInfoBuf.append(", ");
						pbrInfoBuf.append(dispName);
						counter++;
					}
					else if (intfObj.getVLANIfObj() != null) {
	                    
						// A VLAN contributes its tagged eth members, plus every eth member of any
						// bond member it has; tagging is not checked for bond members. All of
						// these names form one comma-separated entry. For example, tagged eth1 and
						// eth3 give their two display names as one entry.
						VLANIfObj.MemberEntry[] members = intfObj.getVLANIfObj().getMembers();
						String dispName2 = null;
	                    
						for (int j = 0 ; j < members.length ; j++) {
							String ifDevName = members[j].getIfDevName();
							if (ifDevName == null)
								ifDevName = "";
	                    	
							// A null device name is treated as "", so it matches neither the eth
							// nor the bond prefix and is skipped.
							if (ifDevName.startsWith("eth")) {
								int tmpIfNum = members[j].getIfNum();
								String dispName = ModelInfo.getInterfaceDispName(propMgr.getLicenseManager().getActiveModel(), tmpIfNum);
	                    		
								if (members[j].getTagged()) {
									if (dispName2 == null)
										dispName2 = dispName;
									else
										dispName2 = dispName2 + ", " + dispName;
								}
							}
							else if (ifDevName.startsWith("bond")) {
		                		
								InterfaceObj tmpIntfObj = null;
		                		
		                		for (int k = 0 ; k < allIntfs.size() ; k++) {
		                			InterfaceObj tmpObj = (InterfaceObj)(allIntfs.get(k));
		                			
		                			if (tmpObj.getLAIfObj() == null)
		                				continue;
		                			
		                			// Finds the link aggregation interface whose device name
		                			// equals this VLAN member's bond name. If none matches, the
		                			// bond adds nothing.
		                			if (ifDevName.equals(tmpObj.getLAIfObj().getIfDevName())) {
		                				tmpIntfObj = tmpObj;
		                				break;
		                			}
		                		}
		                		
		                		// Locate the member interface name.
		                		if (tmpIntfObj != null) {
	                    			String[] members2 = tmpIntfObj.getLAIfObj().getMembers();
	                    			for (int k = 0 ; k < members2.length ; k++) {
		                				String tmpMemberName = members2[k];
		                				if (tmpMemberName.startsWith("eth")) {
		                					// A member name without a parsable eth number gives -1
		                					// and is skipped.
		                					int tmpIfNum = ConfigUtils.extractIfNumFromIfDevName(tmpMemberName, "eth");
		                					if (tmpIfNum != -1) {
		                						String dispName = ModelInfo.getInterfaceDispName(propMgr.getLicenseManager().getActiveModel(), tmpIfNum);
		                						
		                						if (dispName2 == null)
	                								dispName2 = dispName;
	                							else
	                								dispName2 = dispName2 + ", " + dispName;
		                					}
		                				}
		                    		}
		                		}
							}
						}
	
						// A VLAN with no usable members adds no entry and no separator.
						if (dispName2 != null) {
							if (counter > 0)
		                        pbrInfoBuf.append(", ");
							pbrInfoBuf.append(dispName2);
							counter++;
						}
				    }
				    else if (intfObj.getLAIfObj() != null) {
	                    
						// A link aggregation interface lists the display names of its eth members
						// as one entry.
						String[] members = intfObj.getLAIfObj().getMembers();
						String dispName2 = null;
	                    
						for (int j = 0 ; j < members.length ; j++) {
							String ifDevName = members[j];
	                    	
							if (ifDevName.startsWith("eth")) {
								int tmpIfNum = ConfigUtils.extractIfNumFromIfDevName(ifDevName, "eth");
								if (tmpIfNum != -1) {
		                			
									String dispName = ModelInfo.getInterfaceDispName(propMgr.getLicenseManager().getActiveModel(), tmpIfNum);
		                        	
									if (dispName2 == null)
										dispName2 = dispName;
									else
										dispName2 = dispName2 + ", " + dispName;
									
								}
							}
						}
	
						if (dispName2 != null) {
							if (counter > 0)
		                        pbrInfoBuf.append(", ");
							pbrInfoBuf.append(dispName2);
							counter++;
						}
					}
                    else {
                        // display gateway name
		                String gatewayName = intfObj.getName();
		                // The name is grayed only when its IKE policy group reports enabled as
		                // FALSE. A missing group, or a null enabled value, shows the name
		                // normally.
		                IKEPolicyGroup ikePolicyGroup = (IKEPolicyGroup)propMgr.getProp("ike-policy-group", gatewayName);
                        if (ikePolicyGroup != null && ikePolicyGroup.isEnabled() != null && !ikePolicyGroup.isEnabled().booleanValue())
                            gatewayName = "<font color='gray'>" + gatewayName + "</font>";
                    
                        if (counter > 0)
                            pbrInfoBuf.append(", ");
                        pbrInfoBuf.append(gatewayName);
                        counter++;
                    }
				}
		        
		        pbrInfoBuf.append("</html>");
		        // The string is built in full before it is cached, so an exception in the loop
		        // leaves "" in the cache rather than a partial list.
		        pbrInfo = pbrInfoBuf.toString();
		        
				// Cache the PBR information in memory.
				policyUI.getPolicyObj().setCachePbrInfo(pbrInfo);
			}
			catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
				policyUI.getPolicyObj().setCachePbrInfo("");
			}
		}
		
		// After a failure the local value is still null or "", so the caller gets "".
		if (pbrInfo == null)
			pbrInfo = "";
		
		return pbrInfo;
	}
    
    
    /** 
     * Retrieve the tag information for this policy. 
     * @param propMgr Property Manager
     * @param policyUI The policy UI object
     * @return The tag list UI object
     */
    public static PolicyTagListUI getTagInfo(IPropertyManager propMgr, PolicyObjUI policyUI) {
        
        // Delegates to PolicyTagListUI with the policy's underlying object; unlike the port and
        // PBR helpers, this one has no null guards.
        return PolicyTagListUI.getPolicyTagListUI(propMgr, policyUI.getPolicyObj());
    }
    
    public Class getColumnClass(int column) {
        // Uses the value of row 0. An empty model gives "" and so String, while filled rows give
        // Integer for Order, IconData for Policy Name and CompoundIcon for Action.
        return getValueAt(0, column).getClass();
    }

    public void addRow(PolicyObjUI row) {
        // Appends without sorting and without firing a table event; sortData is what fires the
        // data-changed event.
        m_rowData.addElement(row);
    }

    public void addRows(PolicyObjUI[] row) {
        // A null array is ignored; otherwise rows are appended in array order.
        if(row == null)
            return;

        for(int i = 0; i < row.length; i++) {
            m_rowData.addElement(row[i]);
        }
    }

    public void removeAllRows() {
        // Clears only the row Vector and fires no table event.
        m_rowData.clear();
    }

    public void removeRow(int nRow) {
        // Removes from the row Vector and fires no table event; indexes of later rows shift down
        // by one.
        m_rowData.remove(nRow);
    }

    public Object getRow(int nRow) {
        Object row = null;
        // An index at or past the end gives null; a negative index still reaches elementAt.
        if(nRow < getRowCount())
            row = (Object)m_rowData.elementAt(nRow);

        return row;
    }

    public void sortData() {
        // A negative sort column turns sorting off.
        if (m_sortCol < 0)
    		return;
    	
    	String colName = ((ColumnData)columns.elementAt(m_sortCol)).m_title;

        // The comparator is chosen by the column title and direction. Only the displayed order
        // changes; the Order column values stay the same because they come from a separate arena
        // sort.
        ColumnComparator com = new ColumnComparator(propMgr, colName, m_sortAsc);

    	Collections.sort(m_rowData, com);
        
        fireTableDataChanged();
    }
    
    private int getArenaOrder(PolicyObjUI po) {
		// indexOf uses equals on the arena-sorted copy. A policy not in the model gives -1, which
		// becomes 0 here.
		int order = rowsInArenaOrder().indexOf(po);
		return order + 1;
    }

    /**
     * A copy of the rows sorted with the arena-order comparator (empty column name, ascending),
     * so row i holds the policy at arena order i+1 whatever the displayed sort.
     */
    private Vector rowsInArenaOrder() {
		// A shallow clone, so its elements are the same PolicyObjUI objects as the model's; order
		// changes made through it in setValueAt reach the model rows. An empty column name with
		// ascending order selects the arena order in ColumnComparator, so element i has arena
		// order i + 1.
		Vector rows = (Vector)m_rowData.clone();
		Collections.sort(rows, new ColumnComparator(propMgr, "", true));
		return rows;
    }
}
