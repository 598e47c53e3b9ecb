/*
 * Supplies the Swing table model behind a policy details list: each row is a PolicyObjUI held in
 * m_rowData, and each column is a ColumnData whose title doubles as the key getValueAt uses to
 * decide what to render. Column titles are localized once in the static initializer. The
 * constructor then picks the column set and widths from the type and from VpmProperties settings.
 * Cell values are computed on demand, some from the policy alone and some by looking up related
 * objects through the IPropertyManager, with port and PBR text cached on the policy object.
 * Editing the order cell renumbers the policies and asks the manager to reload and store the
 * change.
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
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.PolicyTagListUI;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;
import com.oblato.vpm.util.VpmProperties;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Rows are kept in m_rowData rather than in DefaultTableModel's own data, so getRowCount,
 * getValueAt and the row methods below override the parent and read that Vector instead.
 */
class DetailsViewTableModel extends DefaultTableModel {

    private static Logger logger = Logger.getLogger( DetailsViewTableModel.class );
    /**
     * Base name passed to WgResourceBundleLoader; each key read from the loaded bundle starts with
     * DetailsViewTable.
     */
    static final String resourceFile = "com.oblato.vpm.ui.sitable.Resource";
    /**
     * Stays null until the static initializer loads the bundle; initLocalization reads it only
     * after that load.
     */
    static ResourceBundle res = null;
    // localization constants
    private static String orderColumnTitle              = "Order";
    private static String actionColumnTitle             = "Action";
    private static String traffictypeColumnTitle        = "Traffic Type";
    private static String policyNameColumnTitle         = "Policy Name";
    private static String fromColumnTitle               = "From";
    private static String toColumnTitle                 = "To";
    private static String policyTypeColumnTitle         = "Policy Type";
    private static String appControlTitle               = "App Control";
    private static String geoControlTitle               = "Geolocation";
    private static String tunnelColumnTitle             = "Tunnel";
    private static String gatewayColumnTitle            = "Gateway";
    private static String mvpnGroupColumnTitle          = "MVPN Group";
    private static String portColumnTitle               = "Port";
    private static String pbrColumnTitle                = "PBR";
    private static String tagsColumnTitle               = "Tags";
    private static String appControlNone                = "None";
    private static String geoControlNone                = "None";
    
    /**
     * Status words used in the info pairs that actionColIcons builds and in its network summary
     * text.
     */
    private static String enabledMsg = "Enabled";
    private static String disabledMsg = "Disabled";
    private static String deniedMsg = "Denied";
    private static String noLimitMsg = "No limit";

	/**
	 * Column titles as finally shown. The static initializer copies each one from its localized
	 * title field, and getValueAt picks a column's content by comparing its title against these
	 * fields.
	 */
	public static String COLUMN_ORDER;
    public static String COLUMN_POLICY;
    public static String COLUMN_TRAFFIC;
    public static String COLUMN_SERVICE;
    public static String COLUMN_FROM;
    public static String COLUMN_TO;
    public static String COLUMN_TYPE;
    public static String COLUMN_APP_ACTION;
    public static String COLUMN_GEO_ACTION;
    public static String COLUMN_TUNNEL_NAME;
    public static String COLUMN_GATEWAY_IP;
    public static String COLUMN_GROUP;
    public static String COLUMN_PORT;
    public static String COLUMN_PBR;
    public static String COLUMN_TAGS;
    /**
     * Unlike the private titles above, this field and sourcePortTitle have no initializer;
     * resourceDefaults is where they first get a value.
     */
    public static String sdWanColumnTitle;
	public static String COLUMN_SDWAN;

    public static String sourcePortTitle;
    public static String COLUMN_SOURCE_PORT;
	
    /**
     * Suffix that getPortInfo appends after an entry that is a TLS port.
     */
    public static final String TLS_PORT_TXT = "(tls)";

    /**
     * Runs before the bundle is read, so every title and message has English text even for keys
     * the bundle lacks. It is also the only place sdWanColumnTitle and sourcePortTitle receive a
     * default.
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
    	geoControlTitle = "Geolocation";
    	tunnelColumnTitle = "Tunnel";
    	gatewayColumnTitle = "Gateway";
    	mvpnGroupColumnTitle = "MVPN Group";
    	portColumnTitle = "Port";
    	pbrColumnTitle = "PBR";
    	tagsColumnTitle = "Tags";
    	appControlNone = "None";
    	geoControlNone = "None";
    	enabledMsg = "Enabled";
        disabledMsg = "Disabled";
        deniedMsg = "Denied";
        noLimitMsg = "No limit";
        sdWanColumnTitle = "SD-WAN";
        sourcePortTitle = "Source Port";
    }

    static {
		// Order matters: defaults first, then the bundle, then the overrides, and only then are
		// the public COLUMN_* names copied, so they carry the localized text. An exception from
		// the bundle load skips every copy and leaves all COLUMN_* fields null. initLocalization
		// catches its own errors, so a failure inside it does not cause that.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);

			initLocalization();

			COLUMN_ORDER = orderColumnTitle;
			// The Action title becomes COLUMN_POLICY and the Policy Name title becomes
			// COLUMN_SERVICE. getValueAt renders the action icons under the first and the policy
			// name with its icon under the second.
			COLUMN_POLICY = actionColumnTitle;
			COLUMN_TRAFFIC = traffictypeColumnTitle;
			COLUMN_SERVICE = policyNameColumnTitle;
			COLUMN_FROM = fromColumnTitle;
			COLUMN_SOURCE_PORT = sourcePortTitle;
			COLUMN_TO = toColumnTitle;
			COLUMN_TYPE = policyTypeColumnTitle;
			COLUMN_APP_ACTION = appControlTitle;
			COLUMN_GEO_ACTION = geoControlTitle;
			COLUMN_TUNNEL_NAME = tunnelColumnTitle;
			COLUMN_GATEWAY_IP = gatewayColumnTitle;
			COLUMN_GROUP = mvpnGroupColumnTitle;
			COLUMN_PORT = portColumnTitle;
			COLUMN_PBR = pbrColumnTitle;
			COLUMN_SDWAN = sdWanColumnTitle;
			COLUMN_TAGS = tagsColumnTitle;
		} catch (Throwable e) {
	        logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Each key is tried on its own, and a null result keeps the default already in place.
	 * appControlTitle and geoControlTitle have no key here, so they keep their English text. A
	 * Throwable stops the remaining lookups but keeps the values already replaced.
	 */
	private static void initLocalization() {

    	try {
    		String tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.orderColumnTitle");
    		if(tmp != null){
    			orderColumnTitle = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.actionColumnTitle");
    		if(tmp != null){
    			actionColumnTitle = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.traffictypeColumnTitle");
    		if(tmp != null){
    			traffictypeColumnTitle = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.policyNameColumnTitle");
    		if(tmp != null){
    			policyNameColumnTitle = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.fromColumnTitle");
    		if(tmp != null){
    			fromColumnTitle = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.toColumnTitle");
    		if(tmp != null){
    			toColumnTitle = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.policyTypeColumnTitle");
    		if(tmp != null){
    			policyTypeColumnTitle = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.tunnelColumnTitle");
    		if(tmp != null){
    			tunnelColumnTitle = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.gatewayColumnTitle");
    		if(tmp != null){
    			gatewayColumnTitle = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.mvpnGroupColumnTitle");
    		if(tmp != null){
    			mvpnGroupColumnTitle = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.portColumnTitle");
    		if(tmp != null){
    			portColumnTitle = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.pbrColumnTitle");
    		if(tmp != null){
    			pbrColumnTitle = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.appControlNone");
    		if(tmp != null){
    			appControlNone = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.geoControlNone");
    		if(tmp != null){
    			geoControlNone = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.enabled.msg");
    		if(tmp != null){
    			enabledMsg = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.disabled.msg");
    		if(tmp != null){
    			disabledMsg = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.denied.msg");
    		if(tmp != null){
    			deniedMsg = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.nolimit.msg");
    		if(tmp != null){
    			noLimitMsg = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.tagsColumnTitle");
    		if(tmp != null){
    			tagsColumnTitle = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.sdWanColumnTitle");
    		if(tmp != null){
    			sdWanColumnTitle = tmp;
    		}
    		tmp = LocalizeUtils.getResStr(res, "DetailsViewTable.ui.sourcePortTitle");
    		if(tmp != null){
    			sourcePortTitle = tmp;
    		}
    	}
    	catch(Throwable t){
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    	}
	} 
    
    /**
     * True once construction found no configured Tags width, which initColumnWidths reports
     * through this flag; the setter simply overwrites it.
     */
    public boolean getForceFirstAutoResize() {
		return forceFirstAutoResize;
	}
	public void setForceFirstAutoResize(boolean forceFirstAutoResize) {
		this.forceFirstAutoResize = forceFirstAutoResize;
	}


    /**
     * Default pixel widths keyed by the COLUMN_* field names as literal strings, not by the
     * localized titles, so a translated title never affects these lookups.
     */
    private Hashtable<String,Integer> colWidthHash = new Hashtable<String,Integer>();
    /**
     * Sort arrows returned by getColumnIcon; both stay null if loading the images fails in init.
     */
    public ImageIcon COLUMN_UP = null;
    public ImageIcon COLUMN_DOWN = null;
    /**
     * ColumnData entries in display order; an index here is the column index the table passes to
     * getValueAt and getColumnName.
     */
    public Vector    columns;

    /**
     * Index into columns of the sort column; sortData does nothing while it is negative. m_sortAsc
     * selects both the arrow icon and the comparator direction.
     */
    public int      m_sortCol       = 0;
    public boolean  m_sortAsc       = true;

    /**
     * Live row store. getAllObjects hands out this same Vector, so changes made through it reach
     * the table directly.
     */
    protected Vector m_rowData = new Vector(); // Vector<PolicyObjUI>

    protected IPropertyManager propMgr = null;

    /**
     * Selects the layout. 0 reads firewall.col.* widths and shows From, Source Port, To and PBR.
     * Any other value reads muvpn.col.* widths, and values other than 1 also add the MVPN Group
     * column.
     */
    public int type;

	private boolean forceFirstAutoResize = false;



    /**
     * The type must be set before init runs, because both initColumnWidths and the column list
     * branch on it.
     */
    public DetailsViewTableModel( IPropertyManager mgr, int type ) {
        this.propMgr = mgr;
        this.type = type;
        init();
    }

    /**
     * Builds the column list in a fixed order, with widths taken from colWidthHash, so
     * initColumnWidths has to run first. Type 0 yields 13 columns: Order, Action, Policy Name,
     * Policy Type, From, Source Port, To, Port, PBR, SD-WAN, App Control, Geolocation and Tags.
     * Type 1 yields 9, with none of From, To, Group or PBR. Type 2 yields 9, with MVPN Group but
     * no Geolocation. Any other type yields 10, with both.
     */
    private void init() {
        columns = new Vector();

        try {
        	// A failure here is only logged; the icons remain null and getColumnIcon then returns
        	// null even for the sort column.
        	COLUMN_UP = (ImageIcon)WGImageFactory.getInstance().getImage("com/oblato/vpm/images/sorted_ascend.gif");
        	COLUMN_DOWN = (ImageIcon)WGImageFactory.getInstance().getImage("com/oblato/vpm/images/sorted_descend.gif");
        }
        catch (Exception e) {
            logger.error(e);
        }

        initColumnWidths();

        // Order must stay column 0, because setValueAt treats an edit of column 0 as an order
        // change.
        columns.add(new ColumnData(
            COLUMN_ORDER,
            getColWidth("COLUMN_ORDER"),
            JLabel.LEFT));
        
        columns.add(new ColumnData(
                COLUMN_POLICY,
                getColWidth("COLUMN_POLICY"),
                JLabel.LEFT));
        
        columns.add(new ColumnData(
            COLUMN_SERVICE,
            getColWidth("COLUMN_SERVICE"),
            JLabel.LEFT));
        
        columns.add(new ColumnData(
            COLUMN_TYPE,
            getColWidth("COLUMN_TYPE"),
            JLabel.LEFT));
        
        if( type == 0 ) {
        }

        if( type == 0 ) {
            columns.add(new ColumnData(
                COLUMN_FROM,
                getColWidth("COLUMN_FROM"),
                JLabel.LEFT));
            columns.add(new ColumnData(
                COLUMN_SOURCE_PORT,
                getColWidth("COLUMN_SOURCE_PORT"),
                JLabel.LEFT));
            columns.add(new ColumnData(
                    COLUMN_TO,
                    getColWidth("COLUMN_TO"),
                    JLabel.LEFT));
       }
        else if( type != 1 ) {
            // Reached for every type except 0 and 1.
            columns.add(new ColumnData(
            COLUMN_GROUP,
            getColWidth("COLUMN_GROUP"),
                JLabel.LEFT));

        }

        columns.add(new ColumnData(
            COLUMN_PORT,
            getColWidth("COLUMN_PORT"),
            JLabel.LEFT));
        
    	// PBR is added only for type 0; the SD-WAN column that follows is added for every type.
    	if( type == 0 ) {
            columns.add(new ColumnData(
                COLUMN_PBR,
                getColWidth("COLUMN_PBR"),
                JLabel.LEFT));
    	}

    	columns.add(new ColumnData(
                COLUMN_SDWAN,
                getColWidth("COLUMN_SDWAN"),
                JLabel.LEFT));
    	
        columns.add(new ColumnData(
            COLUMN_APP_ACTION,
            getColWidth("COLUMN_APP_ACTION"),
            JLabel.LEFT));
        
        // Type 2 gets no Geolocation column. getValueAt and actionColIcons likewise suppress geo
        // action output for type 2.
        if( type != 2 ) {
            columns.add(new ColumnData(
                COLUMN_GEO_ACTION,
                getColWidth("COLUMN_GEO_ACTION"),
                JLabel.LEFT));
        }

        columns.add(new ColumnData(
            COLUMN_TAGS,
            getColWidth("COLUMN_TAGS"),
            JLabel.LEFT));
    }


    /**
     * Defaults are stored first, and any configured width then overrides them. Firewall layouts
     * have no key for Group or Source Port, and the other layouts have none for From, To, PBR,
     * SD-WAN or Source Port, so those keep the default. For example, firewall.col.from set to 2000
     * arrives as 1000 after clamping, while an unset key leaves 105.
     */
    private void initColumnWidths() {
    	colWidthHash.put("COLUMN_ORDER", 55);
    	colWidthHash.put("COLUMN_POLICY", 80);
    	colWidthHash.put("COLUMN_SERVICE", 85);
    	colWidthHash.put("COLUMN_TYPE", 90);
    	colWidthHash.put("COLUMN_FROM", 105);
    	colWidthHash.put("COLUMN_TO", 105);
    	colWidthHash.put("COLUMN_GROUP", 65);
    	colWidthHash.put("COLUMN_PORT", 80);
    	colWidthHash.put("COLUMN_PBR", 45);
    	colWidthHash.put("COLUMN_SDWAN", 45);
    	colWidthHash.put("COLUMN_APP_ACTION", 85);
    	colWidthHash.put("COLUMN_GEO_ACTION", 85);
    	colWidthHash.put("COLUMN_TAGS", 65);
    	colWidthHash.put("COLUMN_SOURCE_PORT", 75);

    	if( type == 0 ) {
    		
    		// Order
    		Integer val = getColWidthFromConfig("firewall.col.order");
    		if(val != null) {
    			colWidthHash.put("COLUMN_ORDER", val); 
    		}
    		
    		// Action
    		val = getColWidthFromConfig("firewall.col.action");
    		if(val != null) {
    			colWidthHash.put("COLUMN_POLICY", val); 
    		}
    		
    		// Policy Name
    		val = getColWidthFromConfig("firewall.col.policy_name");
    		if(val != null) {
    			colWidthHash.put("COLUMN_SERVICE", val); 
    		}
    		
    		// Policy Type 
    		val = getColWidthFromConfig("firewall.col.policy_type");
    		if(val != null) {
    			colWidthHash.put("COLUMN_TYPE", val); 
    		}
    		
    		// From
    		val = getColWidthFromConfig("firewall.col.from");
    		if(val != null) {
    			colWidthHash.put("COLUMN_FROM", val); 
    		}
    		
    		// To
    		val = getColWidthFromConfig("firewall.col.to");
    		if(val != null) {
    			colWidthHash.put("COLUMN_TO", val); 
    		}
    		
    		// Port
    		val = getColWidthFromConfig("firewall.col.port");
    		if(val != null) {
    			colWidthHash.put("COLUMN_PORT", val); 
    		}
    		
    		// PBR
    		val = getColWidthFromConfig("firewall.col.pbr");
    		if(val != null) {
    			colWidthHash.put("COLUMN_PBR", val); 
    		}
    		
    		// SD-WAN
    		val = getColWidthFromConfig("firewall.col.sdwan");
    		if(val != null) {
    			colWidthHash.put("COLUMN_SDWAN", val); 
    		}
    		
    		// App Control
    		val = getColWidthFromConfig("firewall.col.app_control");
    		if(val != null) {
    			colWidthHash.put("COLUMN_APP_ACTION", val); 
    		}
    		
    		// Geo control
    		val = getColWidthFromConfig("firewall.col.geo_control");
    		if(val != null) {
    			colWidthHash.put("COLUMN_GEO_ACTION", val); 
    		}
    		
    		// Tags
    		val = getColWidthFromConfig("firewall.col.tags");
    		// An unset Tags width is what turns on the one-time auto-resize flag; a configured
    		// width keeps the saved size.
    		if(val != null) {
    			colWidthHash.put("COLUMN_TAGS", val); 
    		}
    		else{
    			//If the user hasn't changed this column, size it as ideal on first paint.
    			forceFirstAutoResize= true;
    		}
    	}
    	else{
    		// Order
    		Integer val = getColWidthFromConfig("muvpn.col.order");
    		if(val != null) {
    			colWidthHash.put("COLUMN_ORDER", val); 
    		}
    		
    		// Action
    		val = getColWidthFromConfig("muvpn.col.action");
    		if(val != null) {
    			colWidthHash.put("COLUMN_POLICY", val); 
    		}
    		
    		// Policy Name
    		val = getColWidthFromConfig("muvpn.col.policy_name");
    		if(val != null) {
    			colWidthHash.put("COLUMN_SERVICE", val); 
    		}
    		
    		// Policy Type 
    		val = getColWidthFromConfig("muvpn.col.policy_type");
    		if(val != null) {
    			colWidthHash.put("COLUMN_TYPE", val); 
    		}
    		
    		// Group
    		val = getColWidthFromConfig("muvpn.col.group");
    		if(val != null) {
    			colWidthHash.put("COLUMN_GROUP", val); 
    		}
    		
    		// Port
    		val = getColWidthFromConfig("muvpn.col.port");
    		if(val != null) {
    			colWidthHash.put("COLUMN_PORT", val); 
    		}
    		
    		// App Control
    		val = getColWidthFromConfig("muvpn.col.app_control");
    		if(val != null) {
    			colWidthHash.put("COLUMN_APP_ACTION", val); 
    		}
    		
    		// Geo control
    		val = getColWidthFromConfig("muvpn.col.geo_control");
    		if(val != null) {
    			colWidthHash.put("COLUMN_GEO_ACTION", val); 
    		}
    		
    		// Tags
    		val = getColWidthFromConfig("muvpn.col.tags");
    		if(val != null) {
    			colWidthHash.put("COLUMN_TAGS", val); 
    		}
    		else{
    			//If the user hasn't changed this column, size it as ideal on first paint.
    			forceFirstAutoResize= true;
    		}
    	}
	}

	/**
	 * Falls back to 15 and logs a warning when the key has no entry, and clamps stored values into
	 * 15..1000, so 8 becomes 15 and 1200 becomes 1000. Configured values arrive already clamped by
	 * getColWidthFromConfig, so here the clamp mainly applies to the built-in defaults.
	 */
	private int getColWidth(String columnName) {
   		int rp = 15;
   		Object val = colWidthHash.get(columnName);
		if(val instanceof Integer) {
			rp = (((Integer)val).intValue());
			if(rp < 15) {
				rp = 15;
			}
			else if(rp > 1000) {
				rp = 1000;
			}
		}
		else {
			logger.warn("Cannot locate the column width of column: " +  columnName);
		}

		return rp;
	}

	/*
	 * Get column width from configuration
	 */
    private Integer getColWidthFromConfig(String key) {
    	// Returns null when the key is unset or its value is not an integer, so the caller keeps
    	// its default. A parse failure such as the text wide is printed and logged through the
    	// Throwable catch. Values are clamped the same way as in getColWidth, so 10 gives 15.
    	try {
    		String p = VpmProperties.getInstance().getProperty(key);
    		if(p == null) {
    			return null;
    		}
    		else {
    			int rp = Integer.parseInt(p);
    			if(rp < 15) {
    				return 15;
    			}
    			else if(rp > 1000) {
    				return 1000;
    			}
    			return rp;
    		}
    	}
    	catch(Throwable t) {
            t.printStackTrace();
            logger.error( t.getMessage(), t);
    	}
        
        return null;
    }

    /**
     * Gets all the rows of the table.
     * 
     * @return Vector of PolicyObjUI
     */
    public Vector getAllObjects(){
 		// Returns the internal Vector itself, not a copy.
 		return m_rowData;
    }

 	public ColumnData getColumn( int i ) {
        // Vector.elementAt throws when i is outside 0 to getColumnCount()-1.
        return (ColumnData)columns.elementAt( i );
    }

    public int getColumnCount() {
        return columns.size();
    }
    
    public int getRowCount() {
        // The null check matters during construction: field initializers have not yet run while
        // the DefaultTableModel superclass constructor executes, so any overridden method it calls
        // sees m_rowData as null.
        return m_rowData == null ? 0 : m_rowData.size();
    }

 	public String getColumnName(int column) {
 	    // Returns the same title that getValueAt and sortData use as the column key.
 	    return ((ColumnData)columns.elementAt( column )).m_title;
    }

    public Icon getColumnIcon(int column){
    	// Only the sort column gets an arrow, the up arrow when ascending; every other column
    	// returns null.
    	if(column == m_sortCol){
    		return (m_sortAsc) ? COLUMN_UP : COLUMN_DOWN;
    	}
    	return null;
    }

    public PolicyObjUI getPolicyAt( int row ) {
    	// Unlike getValueAt, this does no range check, so an invalid row throws from
    	// Vector.elementAt.
    	return (PolicyObjUI) m_rowData.elementAt( row );
    }

    public Object getValueAt(int row, int column) {
    	// Out-of-range rows yield an empty string instead of throwing, which also lets
    	// getColumnClass probe row 0 of an empty table. The first branches compare titles with ==,
    	// which matches only when ColumnData keeps the very String object passed in from the
    	// COLUMN_* field. The later branches use equals.
    	if(row < 0 || row >= getRowCount())
	        	return "";

        PolicyObjUI obj = (PolicyObjUI) m_rowData.elementAt(row);
        String cName = ((ColumnData)columns.elementAt(column)).m_title;

        if (cName == COLUMN_ORDER){
            // getRow returns the same object as obj here, because row has already been range
            // checked.
            PolicyObjUI policyObjUI = (PolicyObjUI) getRow(row);
            return getArenaOrder(policyObjUI);
        } else if (cName == COLUMN_POLICY){
            return actionColIcons( obj );
        } else if (cName == COLUMN_TRAFFIC) {
            // Any index outside ConfigConst.SERVICE_ICON_TRAFFIC_TYPE_STR, including a negative
            // one, yields the text Unknown.
            int trafficTypeInt = obj.getPolicyObj().getTrafficType();
	    String trafficTypeStr = "Unknown";
	    if ( trafficTypeInt >= 0 && trafficTypeInt < ConfigConst.SERVICE_ICON_TRAFFIC_TYPE_STR.length)
		trafficTypeStr = ConfigConst.SERVICE_ICON_TRAFFIC_TYPE_STR[ trafficTypeInt ];
            return trafficTypeStr;
        } else if (cName == COLUMN_SERVICE) {
            
            // IconData pairs the policy's small icon with its name for the renderer.
            ImageIcon icon = (ImageIcon)VpmUIManager.getSmallIcon( obj.getPolicyObj() );
            return new IconData(icon, obj.getPolicyObj().getName() );
        } else if (cName == COLUMN_FROM) {
            // Builds a comma-separated list with a single trailing space after the last entry.
            // Only alias triplets and alias names can be drawn gray, and only when
            // shouldColorTunnels allows it and the entry reports a disabled tunnel. If any entry
            // was grayed, the whole text is wrapped in html and nobr tags so Swing renders the
            // font tag on one line. For example, entries A and B, with B a disabled tunnel, give
            // the wrapped text with B inside a gray font tag; with nothing grayed the result is
            // plain A, B followed by a space. An empty array gives an empty string.
            WFSAddr[] fromAddrs = obj.getTmpFromAddrs();
            StringBuffer sb = new StringBuffer();
            boolean containTunnel = false;
            boolean useGrayFont = shouldColorTunnels( obj.getPolicyObj().getTrafficType() );
            for( int i = 0;i< fromAddrs.length; i++ ) {
                if( fromAddrs[i] instanceof WFSAddrAliasTripletMember ) {
                    WFSAddrAliasTripletMember tripleMem = (WFSAddrAliasTripletMember)fromAddrs[i];
                    if( useGrayFont && tripleMem.isDisabledTunnel( propMgr ) ) { // set text color to mid gray for disabled tunnels
                        containTunnel = true;
                        sb.append("<font color='gray'>" + tripleMem.toString() + "</font>" );
                    }
                    else {
                        sb.append( tripleMem.toString() );
                    }
                }
                else if ( fromAddrs[i] instanceof WFSAddrAliasName )  {
                    WFSAddrAliasName nameMem = (WFSAddrAliasName)fromAddrs[i];
                    if( useGrayFont && nameMem.isDisabledTunnel(propMgr) ) { // set text color to mid gray for disabled tunnels
                        containTunnel = true;
                        sb.append("<font color='gray'>" + nameMem.toString() + "</font>" );
                    }
                    else {
                        sb.append( nameMem.toString() );
                    }
                }
                else {
                    sb.append( fromAddrs[i].toString() );
                }
                
                if( i < fromAddrs.length - 1 ) {
                    sb.append(", ");
                }
                else {
                    sb.append(" ");
                }
            }
            if( containTunnel ) { 
             sb.append("</nobr></html>");
             return "<html><nobr>" + sb.toString();
            }
            return sb.toString();
        } else if (cName == COLUMN_TO) {
            // Same rendering as the From column, applied to the destination addresses, including
            // the html wrapping only when some entry is grayed.
            WFSAddr[] toAddrs = obj.getTmpToAddrs();
            StringBuffer sb = new StringBuffer();
            boolean containTunnel = false;
            boolean useGrayFont = shouldColorTunnels( obj.getPolicyObj().getTrafficType() );
            for( int i = 0;i< toAddrs.length; i++ ) {
                if( toAddrs[i] instanceof WFSAddrAliasTripletMember ) {
                    WFSAddrAliasTripletMember tripleMem = (WFSAddrAliasTripletMember)toAddrs[i];
                    if( useGrayFont && tripleMem.isDisabledTunnel( propMgr ) ) { // set text color to mid gray for disabled tunnels
                        containTunnel = true;
                        sb.append("<font color='gray'>" + tripleMem.toString() + "</font>" );
                    }
                    else {
                        sb.append( tripleMem.toString() );
                    }
                }
                else if ( toAddrs[i] instanceof WFSAddrAliasName )  {
                    WFSAddrAliasName nameMem = (WFSAddrAliasName)toAddrs[i];
                    if( useGrayFont && nameMem.isDisabledTunnel(propMgr) ) { // set text color to mid gray for disabled tunnels
                        containTunnel = true;
                        sb.append("<font color='gray'>" + nameMem.toString() + "</font>" );
                    }
                    else {
                        sb.append( nameMem.toString() );
                    }
                }
                else {
                    sb.append( toAddrs[i].toString() );
                }
                
                if( i < toAddrs.length - 1 ) {
                    sb.append(", ");
                }
                else {
                    sb.append(" ");
                }
            }
            if( containTunnel ) { // render as html so the gray font is shown
               sb.append("</nobr></html>");
               return "<html><nobr>" + sb.toString();
            }
            return sb.toString();
        } else if( cName == COLUMN_TYPE ) {
            // The Policy Type column shows the policy's service name.
            return obj.getPolicyObj().getService();
        }else if( cName == COLUMN_APP_ACTION ) {
            // A null action and an empty action both fall back to the localized None text.
            if( obj.getPolicyObj().getAppAction() != null && !obj.getPolicyObj().getAppAction().equals("") ) {
                return obj.getPolicyObj().getAppAction();
            }
            return appControlNone;
        }else if( cName == COLUMN_GEO_ACTION ) {
            // A geo action is shown only when the type is not 2 and the global
            // geolocation-blocking object exists and is enabled. Otherwise the None text appears
            // even if the policy has an action set.
            if( obj.getPolicyObj().getGeoAction() != null && !obj.getPolicyObj().getGeoAction().equals("") ) {
                GEOBlockingObj geobl = (GEOBlockingObj)propMgr.getProp("geolocation-blocking", "");
                if( type != 2  && geobl != null && geobl.isEnabled() ) {
                    return obj.getPolicyObj().getGeoAction();
                }
                else {
                    return geoControlNone;
                }
                
            }
            return geoControlNone;
        }else if( cName == COLUMN_TUNNEL_NAME ) {
            // Returns the tunnel name straight from the policy, with no lookup.
            return obj.getPolicyObj().getBovpnTunnelName();
        }else if( cName == COLUMN_GATEWAY_IP ) {
            // Resolves the gateway through two lookups: the tunnel by name, then its IKE policy
            // group. If either one is not found, the cell is empty.
            BovpnTunnelObj bovpnobj = (BovpnTunnelObj)propMgr.getProp("bovpn-tunnel", obj.getPolicyObj().getBovpnTunnelName());
            if( bovpnobj != null ) {
                IKEPolicyGroup ikeobj = IKEPolicyGroup.getIKEPolicyGroupByName(propMgr, bovpnobj.getIkePolicyObjName());
                if( ikeobj != null ) {
                    return ikeobj.getPeerAddr();
                }
            }
            return "";
        }else if( cName == COLUMN_GROUP ) {
            // Looks up the group and, when it is found, appends its getAuthServer value in
            // parentheses, so group Sales with server S becomes Sales (S). The group's caches are
            // filled on first use, before getAuthServer is read. An unknown group shows just its
            // name.
            String groupNameStr = obj.getPolicyObj().getMuvpnGroupName();
            GroupMuvpnInfoObj mvpnGroupObj = (GroupMuvpnInfoObj)propMgr.getProp("group-muvpn-info", groupNameStr);
            if( mvpnGroupObj != null ) {
                if( !mvpnGroupObj.isCacheInitialialized() ) {
                    mvpnGroupObj.populateTmpCaches(propMgr);
                }
                groupNameStr = groupNameStr + " (" + mvpnGroupObj.getAuthServer() + ")";
            }
            return groupNameStr;
        }else if( cName.equals(COLUMN_PORT ) ) {
            // Port, PBR, SD-WAN, Tags and Source Port use public static helpers, which take the
            // manager and the policy as arguments so other code can call them too.
            return getPortInfo(propMgr, obj);
        }else if( cName.equals(COLUMN_PBR ) ) {
            return getPbrInfo(propMgr, obj);
        }
        else  if( cName.equals(COLUMN_SDWAN ) ) {
        	return getSdWanInfo(propMgr, obj);
        }
        else if( cName.equals(COLUMN_TAGS ) ) {
            return getTagInfo(propMgr, obj);
        }
        else if( cName.equals(COLUMN_SOURCE_PORT ) ) {
            return getSourcePortInfoList(propMgr, obj);
        }
        else
          return "";
    }


    /**
     * Only edits to column 0, the Order column, are acted on; values for other columns are
     * ignored. The new value must parse as an integer, or the edit is logged and dropped.
     * Positions are counted from 1 in default order, not in the displayed sort.
     */
    public void setValueAt(Object aValue, int row, int column) {
    	 if (column == 0){
             Integer selectedRow = null;
             try {
                 selectedRow = Integer.parseInt( aValue.toString() );
             }
             catch ( Exception e ) {
                 logger.error( "Invalid value in the order column: " + aValue );
                 return;
             }
             PolicyObjUI selectedPolicyObj = getPolicyAt( row );
             Vector arenaRows = rowsInArenaOrder();
             int actualOldOrd = arenaRows.indexOf( selectedPolicyObj ) + 1; // ranges from 1 to n
             int actualNewOrd = selectedRow; // ranges from 1 to n

             if( actualOldOrd == actualNewOrd ) { // no change
             	return;
             }
             // shift policy orders
             int newOrd = actualNewOrd - 1;
             int oldOrd = actualOldOrd - 1;
             // Index i walks a copy of the rows held in default order, so row i holds the policy
             // at arena order i+1 whatever the displayed sort. Moving order 5 to 2 gives oldOrd 4
             // and newOrd 1: the moved row's order drops by 3 and rows 1 to 3 each gain 1. Moving
             // 2 to 5 raises the moved row by 3 and lowers rows 2 to 4 by 1.
             for( int i = 0; i<arenaRows.size(); i++ ) {
                 PolicyObjUI thisPol = (PolicyObjUI)arenaRows.elementAt( i );
                 if( thisPol == selectedPolicyObj ) {
                 	thisPol.getPolicyObj().setOrder( thisPol.getPolicyObj().getOrder()-(oldOrd-newOrd) );
                 }
                 else if( oldOrd > newOrd ) {
                 	if( i < oldOrd && i >= newOrd )
                 		thisPol.getPolicyObj().setOrder( thisPol.getPolicyObj().getOrder()+1 );
                 }
                 else if (i > oldOrd && i <= newOrd ) {
                 	thisPol.getPolicyObj().setOrder( thisPol.getPolicyObj().getOrder()-1 );
                 }
             }             
             
             // After the in-memory orders are shifted, listeners get a reload request. Only the
             // moved policy is then passed to putProp; the shifted neighbours were changed in
             // place on their objects.
             propMgr.notifyUIEvent(this, "cmd.reload.policies", null);
             // store the selected policy
         	propMgr.putProp( selectedPolicyObj.getPolicyObj() );
         }

    }

    /**
     * Gray text is used unless isPolicyHighlightAlphaUsedText returns true for this traffic type.
     * If that check throws, graying stays on.
     */
    private boolean shouldColorTunnels(int trafficTypeInt) {
        try {
        	return !(VpmProperties.getInstance().isPolicyHighlightAlphaUsedText(trafficTypeInt));
        }
        catch(Exception e) {
            logger.error(e);
        }
        
        return true;
    }

    /**
     * Returns the same PolicyTagListUI the Tags cell shows, for a caller that holds only a row
     * index.
     */
    public PolicyTagListUI getTagInfoAt(int row) {
        PolicyObjUI policyObj = getPolicyAt(row);
        return getTagInfo(propMgr, policyObj);
    }
    
    /**
     * Builds two parallel lists, icons and info pairs of icon key plus text, and wraps them in a
     * CompoundIcon. The first icon shows the action, drawn from the proxy or the filter family
     * depending on the service's isProxyService. A disabled policy takes precedence over a deny.
     * Icons for app control, geo control, network settings, schedule, logging and alarms are added
     * only for enabled policies. Any Throwable is logged at debug level, and the icons gathered up
     * to that point are still returned.
     */
    private CompoundIcon actionColIcons(PolicyObjUI pol) {
	ArrayList<Icon> iconList = new ArrayList<Icon>();
	ArrayList<String[]> iconInfoList = new ArrayList<String[]>();

        boolean denyAction;
        try {
            // Block and Reject both count as deny; any other firewall value is treated as allowed.
            if( pol.getPolicyObj().getFirewall().equals("Block") ||
                pol.getPolicyObj().getFirewall().equals("Reject")	) {
                denyAction = true;
            }
            else {
                denyAction = false;
            }

            boolean isTransproxy = false;
            // When the service object is not found, the policy is drawn with the filter icons.
            ServiceObj servObj = (ServiceObj)propMgr.getProp( "service", pol.getPolicyObj().getService() );
            if( servObj != null ) {
                isTransproxy = servObj.isProxyService();
            }

            String actionIconConst = "";
            if( isTransproxy ) {
                actionIconConst= "policy.proxy.allowed.icon";
                if( !pol.getPolicyObj().isEnabled() ) {
                    actionIconConst = "policy.proxy.disabled.icon";
                    iconInfoList.add( new String[] { "policy.proxy.disabled.icon", disabledMsg } );
                }
                else {
                    if( denyAction ) {
                        actionIconConst = "policy.proxy.denied.icon";
                        iconInfoList.add( new String[] { "policy.proxy.denied.icon", deniedMsg } );
                    }
                    else {
                        iconInfoList.add( new String[] { "policy.proxy.allowed.icon", enabledMsg } );
                    }
                }
            }
            else {
                actionIconConst = "policy.filter.allowed.icon";
                if( !pol.getPolicyObj().isEnabled() ) {
                    actionIconConst = "policy.filter.disabled.icon";
                    iconInfoList.add( new String[] { "policy.filter.disabled.icon", disabledMsg } );
                }
                else {
                    if( denyAction ) {
                        actionIconConst = "policy.filter.denied.icon";
                        iconInfoList.add( new String[] { "policy.filter.denied.icon", deniedMsg } );
                    }
                    else {
                        iconInfoList.add( new String[] {"policy.filter.allowed.icon", enabledMsg} );
                    }
                }
            }
	    // The action's info pair was already recorded in the branches above, so only the icon
	    // itself is added here.
	    ImageIcon tmpIcon = (ImageIcon)VpmUIManager.getIcon( actionIconConst );
            if( tmpIcon != null ) {
                iconList.add( tmpIcon );
                // iconInfoList Already Added
            }
            // add appcontrol
            if( pol.getPolicyObj().isEnabled() ) {
                String appacact = pol.getPolicyObj().getAppAction();
                if( appacact != null && !appacact.isEmpty() ) {
                    ImageIcon appcontrolicon = (ImageIcon)VpmUIManager.getIcon("appcontrol.normal.icon");
                    if( appcontrolicon != null ) {
                        iconList.add(appcontrolicon);
                        iconInfoList.add( new String[] { "appcontrol.normal.icon", appacact } );
                    }
                }
                
                // add geoblock
                if( !ConfigUtils.isBelowVersion120((VPMPropertyManager)propMgr) ) {
                    String geoacact = pol.getPolicyObj().getGeoAction();
                    GEOBlockingObj geobl = (GEOBlockingObj)propMgr.getProp("geolocation-blocking", "");
                    if( geoacact != null && !geoacact.isEmpty() && geobl != null && geobl.isEnabled() && type != 2 ) {
                        ImageIcon geocontrolicon = (ImageIcon)VpmUIManager.getIcon("geocontrol.normal.icon");
                        if( geocontrolicon != null ) {
                            iconList.add(geocontrolicon);
                            iconInfoList.add( new String[] { "geocontrol.normal.icon", geoacact } );
                        }
                    }
                }
            }
            // The network icon summarizes QoS, traffic management and connection rate in one text,
            // and appears when at least one of them is active. QoS counts only when both the
            // marking field and the priority method are nonzero; traffic management counts when
            // any of its three names is non-empty. With QoS off, TM on and rate 50, the text is
            // QOS:Disabled;TM:Enabled;RATE:50.
            if( pol.getPolicyObj().isEnabled() ) {
                boolean flag = false;
                StringBuffer tmpsb = new StringBuffer();
                String infoText= "";
                if( flag == false ) {
                    QoSMarkingObj qosObj = pol.getPolicyObj().getQoSMarkingObj();
                    if( qosObj != null && qosObj.getMarkingField() != 0 && qosObj.getPriorityMethod() != 0 ) {
                        flag = true;
                        tmpsb.append("QOS:"+enabledMsg+";");
                    }
					else {
						tmpsb.append("QOS:"+disabledMsg+";");
					}
                }
                // TM
                
                String tm = pol.getPolicyObj().getTrafficMgmt();
                String tmft = pol.getPolicyObj().getForwardTrafficMgmt();
                String tmrt = pol.getPolicyObj().getReverseTrafficMgmt();
                if( (tm != null && !tm.isEmpty()) || (tmft != null && !tmft.isEmpty()) || (tmrt != null && !tmrt.isEmpty())  ) {
                    flag = true;
                    tmpsb.append("TM:"+enabledMsg+";");
                }
                else {
                	tmpsb.append("TM:"+disabledMsg+";");
                }
                
                // Rate
                if( pol.getPolicyObj().getConnectionRate() != 0 ) {
                    flag = true;
                    tmpsb.append("RATE:"+String.valueOf(pol.getPolicyObj().getConnectionRate()));
                }
                else {
                	tmpsb.append("RATE:"+noLimitMsg);
                }
                
                if( flag == true ) {
                    ImageIcon networkicon = (ImageIcon)VpmUIManager.getIcon("network.normal.icon");
                    if( networkicon != null ) {
                        iconList.add( networkicon );
                        infoText = tmpsb.toString();
                        iconInfoList.add( new String[] { "network.normal.icon", infoText } );
                    }
                }
            }
            if( pol.getPolicyObj().isEnabled() ) {
                String schedName = pol.getPolicyObj().getSchedule();
                // Always On is the one schedule name treated as having no schedule.
                if( schedName != null && !schedName.isEmpty() && !schedName.equals("Always On") ) {
                    ImageIcon calendaricon = (ImageIcon)VpmUIManager.getIcon("calendar.normal.icon");
                    if( calendaricon != null ) {
                        iconList.add(calendaricon);
                        iconInfoList.add( new String[] { "calendar.normal.icon", schedName } );
                    }
                }
            }
            if( pol.getPolicyObj().isEnabled() && pol.getPolicyObj().isLogEnabled() ) {
                ImageIcon loggdsrvricon = (ImageIcon)VpmUIManager.getIcon("loggdSrvr.normal.icon");
                if( loggdsrvricon != null ) {
                    iconList.add(loggdsrvricon);
                    iconInfoList.add( new String[] { "loggdSrvr.normal.icon", enabledMsg } );
                }
            }
            // A single alarm icon covers both SNMP traps and notifications.
            if( pol.getPolicyObj().isEnabled() && (pol.getPolicyObj().isSnmpTrapEnabled() || pol.getPolicyObj().isNotificationEnabled() ) ) {
                ImageIcon alarmicon = (ImageIcon)VpmUIManager.getIcon("alarm.normal.icon");
                if( alarmicon != null ) {
                    iconList.add(alarmicon);
                    iconInfoList.add( new String[] { "alarm.normal.icon", enabledMsg } );
                }
            }
        }
        catch( Throwable t ) {
        	t.printStackTrace();
            logger.debug( t.getMessage(), t);
        }
        return new CompoundIcon( iconList, iconInfoList );
    }

	/**
	 * A null cached value means not yet computed. Once computed, even an empty result is cached,
	 * so later calls skip the service lookup until the cache is set back to null. Which entries
	 * appear depends on the TLS setting. With tcp 443 as a TLS port and tcp 80, TLS_ENABLED gives
	 * tcp:443 (tls) tcp:80 followed by a space, TLS_REQUIRED gives only the 443 entry, and any
	 * other setting gives only tcp:80.
	 */
	public static String getPortInfo(IPropertyManager propMgr, PolicyObjUI obj) {
		if( propMgr == null ) {
	        return "";
		}
		if( obj == null ) {
	        return "";
		}
			// warning - cache may round-trip as null or as empty string!
		String rp = obj.getPolicyObj().getCachePortInfo();
		if( rp == null ) {
			String tlsSetting = obj.getPolicyObj().getTLSSetting();
			// Each element of the list is a ServiceSettingsDetailsTable.TableEntry, cast one by
			// one in the loop.
			ArrayList list = ServiceObj.getSettingsDetails(propMgr, obj.getPolicyObj().getService());
			StringBuffer sb = new StringBuffer();

			for (Iterator iter = list.iterator (); iter.hasNext ();) {
				ServiceSettingsDetailsTable.TableEntry entry = (ServiceSettingsDetailsTable.TableEntry) iter.next ();
				String protocol = entry.getProtocol ();
				protocol = (protocol == null) ? "" : protocol;
				// Protocols are lowercased, and an empty port leaves just the protocol, so ICMP
				// with no port becomes icmp.
				protocol = protocol.toLowerCase();

				String port = entry.getPort ();
				String item;
				if( port == null || port.equals("") ) {
					item = protocol;
			    }
				else {
					item = protocol + ":" + port;
				}

			    	// check the tls operating mode and adjust output
			    if( "TLS_ENABLED".equals(tlsSetting) ) {
			    	sb.append(item);
					if (entry.isTLSPort())
	                    sb.append(" " + TLS_PORT_TXT);
					sb.append(" ");
			    }
			    else if( "TLS_REQUIRED".equals(tlsSetting) ) {
			    	if (entry.isTLSPort()) {
			    		sb.append(item);
			    		sb.append(" " + TLS_PORT_TXT);
			    		sb.append(" ");
			    	}
			    }
			    else {
			    	if (!entry.isTLSPort()) {
			    		sb.append(item);
			    		sb.append(" ");
			    	}
			    }
			}


			rp = sb.toString();
			obj.getPolicyObj().setCachePortInfo(rp);
		}

		if( rp == null ) {
		   rp = "";
		}

		return rp;
	}
	/**
	 * Returns the policy's SD-WAN action text, or an empty string when the manager, the policy or
	 * the action is null.
	 */
	public static String getSdWanInfo(IPropertyManager propMgr, PolicyObjUI obj) {
		if( propMgr == null ) {
	        return "";
		}
		if( obj == null ) {
	        return "";
		}

		String rp = obj.getPolicyObj().getSdWanAction();
		return rp == null ? "" : rp;
	}
	
	/**
	 * The policy's source port filters are joined with commas after the protocol. With a final
	 * entry of UDP and filters 53 and 5353, the text is udp:53,5353. With no service entries the
	 * protocol stays empty, giving :53,5353, and an empty filter list gives an empty string.
	 * Nothing is cached, so the service is looked up on every call.
	 */
	public static String getSourcePortInfoList(IPropertyManager propMgr, PolicyObjUI obj) {
		if( propMgr == null ) {
	        return "";
		}
		if( obj == null ) {
	        return "";
		}
			ArrayList list = ServiceObj.getSettingsDetails(propMgr, obj.getPolicyObj().getService());
			StringBuffer sb = new StringBuffer();
			String protocol = "";

			// the protocol of the last service entry is used
			for (Iterator iter = list.iterator (); iter.hasNext ();) {
				ServiceSettingsDetailsTable.TableEntry entry = (ServiceSettingsDetailsTable.TableEntry) iter.next ();
				protocol = entry.getProtocol ();
				protocol = (protocol == null) ? "" : protocol;
				protocol = protocol.toLowerCase();
			}

			List<String> txt = obj.getPolicyObj().getSourcePortFilterList();
			if (txt.isEmpty()) {
				return "";
			}
			
			String portString = String.join(",", txt);
			
			sb.append(protocol);
			sb.append(':').append(portString);
			return sb.toString();
		}

	/*
	 * DETERMINE PBR INFO FOR DISPLAY ON MAIN PANEL
	 */
	public static String getPbrInfo( IPropertyManager propMgr, PolicyObjUI obj ) {
		// As in getPortInfo, null in the cache means not computed, and the result, empty or not,
		// is stored back. No routing name, an unknown routing object or any Throwable each cache
		// an empty string. Otherwise each gateway adds one comma-separated entry inside html tags.
		// A gateway whose interface is not found is logged and skipped, as is a VLAN or getLAIfObj
		// interface that yields no eth name.
		String rp = null;
		
		if( propMgr == null ) {
	        return "";
		}
		if( obj == null ) {
	        return "";
		}
			
			// warning - cache may round-trip as null or as empty string
		rp = obj.getPolicyObj().getCachePbrInfo();
		if( rp == null ) {
            try {
                String prName = obj.getPolicyObj().getPolicyRouting();
                if( prName == null || prName.equals("") ) { // no policy routing object
                    obj.getPolicyObj().setCachePbrInfo( "" ); // cache empty string
                    return "";
                }
                PolicyRoutingObj prObj = (PolicyRoutingObj)propMgr.getProp( "policy-routing", prName );
                if( prObj == null ) {
                    logger.error("Could not locate policy routing object: " + prName );
                    obj.getPolicyObj().setCachePbrInfo( "" ); // cache empty string
                    return "";
                }

                rp = ""; // empty string and not null
                StringBuffer tmpsb = new StringBuffer("<html>");
                int gwCount = 0;
                // The candidate interfaces are the licensed non-HA interfaces, the BOVPN virtual
                // interfaces, and the modem interfaces when isBelowVersion120 is false. Gateways
                // are matched by name against this combined list, and the bond lookup below
                // searches it too.
                ArrayList allIfObjs = ConfigUtils.getLicensedNonHAInterfaces(propMgr, false);
        		allIfObjs.addAll( ConfigUtils.getAllBovpnVifInterfaceObjs(propMgr) );
        		if( ! ConfigUtils.isBelowVersion120(propMgr)) {
            		List intfs = ConfigUtils.getModemInterfaceObj(propMgr);
            		if (intfs != null && !intfs.isEmpty())
            			allIfObjs.addAll(intfs);
        		}
                
                // gwCount counts the entries already written, so a separator precedes every entry
                // except the first.
                for( Iterator iter = Arrays.asList(prObj.getGatewayInfos()).iterator(); iter.hasNext(); ) {
                    PolicyRoutingObj.GatewayInfo gw = (PolicyRoutingObj.GatewayInfo)iter.next();
                    InterfaceObj candiObj = ConfigUtils.locateIntfObj( allIfObjs, gw.getIntfName() );
                    if( candiObj == null ) {
                        logger.error("Coult not locate the interface number for interface: " + gw.getIntfName() );
                    }
                    else{
		    	    	if (candiObj.getPhysicalIfObj() != null) {
				        // A physical interface contributes one display name, for its interface
				        // number under the active model.
				        String ifNumText = ModelInfo.getInterfaceDispName(propMgr.getLicenseManager().getActiveModel(), candiObj.getPhysicalIfObj().getIfNum());
	                        if (gwCount > 0) {
	                            tmpsb.append(", ");
	                        }
	                        tmpsb.append( ifNumText );
	                        gwCount += 1;
				} else if (candiObj.getVLANIfObj() != null) {
					// A VLAN contributes the display names of its tagged eth members. For a bond
					// member, it finds the interface whose getLAIfObj device name matches and adds
					// all of that bond's eth members, with no tagged check. All names for one VLAN
					// form a single entry, so gwCount rises once per gateway, not once per name.
					VLANIfObj vif = candiObj.getVLANIfObj();
					VLANIfObj.MemberEntry[] members = vif.getMembers();
					String ifNumText = null;
					for (int jj = 0; jj < members.length; jj++) {
						String intfName = members[jj].getIfDevName();
						if (intfName == null)
							intfName = "";
						// A member with a null device name is treated as empty and matches neither
						// prefix.
						if (intfName.startsWith("eth")) {
						    String dispName = ModelInfo.getInterfaceDispName(propMgr.getLicenseManager().getActiveModel(), members[jj].getIfNum());
							if (members[jj].getTagged()) {
								if (ifNumText == null) {
									ifNumText = dispName;
								} else {
									ifNumText = ifNumText + ", "
											+ dispName;
								}
							}
						} else if (intfName.startsWith("bond")) {

							InterfaceObj tmpLaIfObj = null;

							ArrayList bovpnvifs = allIfObjs;
							for (int mm = 0; mm < bovpnvifs.size(); mm++) {
								InterfaceObj bovpn = (InterfaceObj) bovpnvifs
										.get(mm);
								if (bovpn.getLAIfObj() != null
										&& intfName.equals(bovpn.getLAIfObj().getIfDevName())) {
									tmpLaIfObj = bovpn;
									break;
								}
							}

							if (tmpLaIfObj != null) {
								String[] mems = tmpLaIfObj.getLAIfObj().getMembers();
								for (int kk = 0; kk < mems.length; kk++) {
									String name = mems[kk];
									if (name.startsWith("eth")) {
										// extract what follows behind
										int tmpIfNum = ConfigUtils
												.extractIfNumFromIfDevName(
														name, "eth");
										// Member names that extractIfNumFromIfDevName cannot parse
										// come back as -1 and are skipped.
										if (tmpIfNum == -1) {
											continue;
										}
										String dispName = ModelInfo.getInterfaceDispName(propMgr.getLicenseManager().getActiveModel(), tmpIfNum);
										if (ifNumText == null) {
											ifNumText = dispName;
										} else {
											ifNumText = ifNumText + ", "
													+ dispName;
										}
									}
								}
							}

						}
					}
					if (ifNumText != null) {
						if (gwCount > 0) {
							tmpsb.append(", ");
						}
						tmpsb.append(ifNumText);
						gwCount += 1;
					}
				} else if (candiObj.getLAIfObj() != null) {
					// An interface with getLAIfObj set contributes its eth members, parsed the
					// same way as the bond members above.
					String[] members = candiObj.getLAIfObj().getMembers();
					String ifNumText = null;
					for (int k = 0; k < members.length; k++) {
						String name = members[k];
						if (name.startsWith("eth")) {
							// extract what follows behind
							int tmpIfNum = ConfigUtils
									.extractIfNumFromIfDevName(name, "eth");
							if (tmpIfNum == -1) {
								continue;
							}
							String dispName = ModelInfo.getInterfaceDispName(propMgr.getLicenseManager().getActiveModel(), tmpIfNum);
							if (ifNumText == null) {
								ifNumText = dispName;
							} else {
								ifNumText = ifNumText + ", " + dispName;
							}
						}
					}
					if (ifNumText != null) {
						if (gwCount > 0) {
							tmpsb.append(", ");
						}
						tmpsb.append(ifNumText);
						gwCount += 1;
					}
				}
				else {
                            // Any other interface is shown by its name and looked up as an
                            // ike-policy-group. It is grayed only when isEnabled returns an
                            // explicit false, so a null state shows it normally. For example, a
                            // physical gateway with display name A followed by a disabled group G
                            // gives html text A, then G inside a gray font tag.
                            String bovpnGatewayName = candiObj.getName();
                            IKEPolicyGroup bovpnObj = (IKEPolicyGroup)propMgr.getProp("ike-policy-group", bovpnGatewayName );
                                    if( bovpnObj != null && bovpnObj.isEnabled() != null && !bovpnObj.isEnabled())
                                    {
                                    	bovpnGatewayName = "<font color='gray'>" + bovpnGatewayName + "</font>";
                            		}
                                if (gwCount > 0) {
                                    tmpsb.append(", ");
                                }
                                tmpsb.append( bovpnGatewayName );
                                gwCount += 1;
                            }
                                }
                }
                tmpsb.append("</html>");
                rp = tmpsb.toString();
                obj.getPolicyObj().setCachePbrInfo(rp);
            }
            catch (Throwable t ) {
    			t.printStackTrace();
                logger.error(t.getMessage(), t);
                obj.getPolicyObj().setCachePbrInfo( "" ); // cache empty string
            }
        }
		    
		if( rp == null ) {
		   rp = "";
		}
	
		return rp;
	}

	public static PolicyTagListUI getTagInfo(IPropertyManager propMgr, PolicyObjUI obj) {
		// Unlike the other helpers, this one has no null guard, so obj must be non-null.
		PolicyTagListUI tags = PolicyTagListUI.getPolicyTagListUI(propMgr,obj.getPolicyObj()); 
		return tags;
	}

    public Class getColumnClass( int column ) {
        // The class is taken from row 0's value. An empty table therefore reports String, because
        // getValueAt returns an empty string for an out-of-range row.
        return getValueAt( 0, column ).getClass();
    }

    public void addRow( PolicyObjUI policyObjUI ) {
    	// Rows are appended without firing a table event; the view learns of them only when a
    	// later call fires one, such as sortData.
    	m_rowData.addElement( policyObjUI );
    }

    public void addRows( PolicyObjUI[] policyObjUIs ) {
	    // A null array is ignored; elements are appended in array order, again without firing an
	    // event.
	    if( policyObjUIs == null ) {
	    	return;
	    }
	    for( int i=0; i<policyObjUIs.length; i++ ) {
	    	m_rowData.addElement( policyObjUIs[i] );
	    }
    }
    
    public void removeAllRows() {
    	// Clears the rows without firing a table event, like addRow.
    	m_rowData.clear();
    }

    public void removeRow( int row ) {
    	m_rowData.remove( row );
    }
    
    public Object getRow(int row) {
	    Object object = null;
	    // Returns null for a row at or past the end; a negative row throws from Vector.elementAt.
	    if(row < getRowCount()) {
		    object = m_rowData.elementAt(row);
	    }
        return object;
    }
 
    public void sortData() {
    	// Sorts m_rowData in place by the sort column's title, then tells listeners that all data
    	// changed. Arena order numbers are unaffected by this sort, because they come from
    	// rowsInArenaOrder.
    	if(m_sortCol >= 0){
    		String m_title = ((ColumnData)columns.elementAt(m_sortCol)).m_title;
    		Collections.sort(m_rowData, new ColumnComparator(propMgr, m_title, m_sortAsc));
    		fireTableDataChanged();
    	}
    }

    /**
     * 
     * Gets the arena order(PolicyObjUI order from 1 to n; rule order is from 0 to n-1)
     * 
     * @param pol the PolicyObjUI
     * @return the policy object's arena order
     */
    protected int getArenaOrder(PolicyObjUI pol){
	    // Each call clones and sorts the full row list, so rendering the Order column costs one
	    // sort per cell. A policy that is not among the rows gets 0.
	    int idx = rowsInArenaOrder().indexOf(pol);
        return idx + 1;
    }

    /**
     * A copy of the rows sorted with the default comparator, so row i holds the policy at arena
     * order i+1 whatever the displayed sort.
     */
    private Vector rowsInArenaOrder() {
        // Cloning leaves the displayed order of m_rowData untouched.
        Vector rows = (Vector)m_rowData.clone();
        Collections.sort(rows, new ColumnComparator(propMgr, "", true));
        return rows;
    }

}
