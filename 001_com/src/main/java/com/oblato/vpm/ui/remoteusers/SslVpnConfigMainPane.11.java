package com.oblato.vpm.ui.remoteusers;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class SslVpnConfigMainPane extends AbstractPropPane
{
    private static String defaultTxt;
    private static String nameColHeader;
    private static String typeColHeader;
    private static String selectColHeader;
    private static String authServerColHeader;
    private static String groupTxt;
    private static String userTxt;
    private static String anyTxt;
    private static String mobileVPNWithConfiguredByServerMsg;
    private static String allowResourcesName;
    private static String encryptionName;
    private static String authenticationName;
    private static String keepAliveIntervalName;
    private static String keepAliveTimeoutName;
    private static String renegDataChannelName;
    private static String domainNameName;
    private static String dnsServersName;
    private static String winsServersName;
    
    private SslVpnObj        clonedObj;
    private ArrayList<TableEntry>  usersGroups = new ArrayList<TableEntry>();
    private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<AuthServerEntry>();
    private JLabel			lblPrimary						= new JLabel(primaryLbl);
    private JComboBox<String>      cbxPrimary        				= new JComboBox<String>();
    private JLabel          lblBackup                               = new JLabel(backupLbl);
    private JComboBox<String>      cbxBackup                               = new JComboBox<String>();
    private JCheckBox       ckbForceAllTraffic                      = new JCheckBox(forceAllClientTrafficThroughTunnelChkBox);
    private JRadioButton          rdbFireboxDefaultRoutes                 = new JRadioButton(allowAccessToNetworksConnectedRadioBtn);
    private JRadioButton          rdbSpecifyResources                     = new JRadioButton(specifyAllowedResourcesRadioBtn);
    private JList			lstResources			= new JList(new DefaultListModel());
    private JLabel          lblAddressPool                          = new JLabel(ADDR_POOL_DESCR);
    private IPwithSlashTextField          txtAddressPool          = new IPwithSlashTextField();
    private JLabel			lblPort							= new JLabel(portLbl);
    private IntSpinner		spnPort			= new IntSpinner(443, 1, 65535, 1);
    private JTextField          txtDomainName           = new JTextField();
    private IPTextField          txtDns1                 = new IPTextField();
    private IPTextField          txtDns2                 = new IPTextField();
    private IPTextField          txtWins1                = new IPTextField();
    private IPTextField          txtWins2                = new IPTextField();
    private JLabel          lblRenegDataChannel             = new JLabel(renegDataChannelLbl);
    private JLabel          lblRenegDataChannelItvl         = new JLabel(intervalLbl);
    /**
     * Minutes. The upper limit 35791394 keeps value * 60 at most 2147483640, so the seconds
     * comparison in checkSSLServerContentState stays within int range.
     */
    private IntSpinner          spnRenegDataChannelItvl = new IntSpinner(61, 60, 35791394, 1);
    private JLabel          lblRenegDataChannelItvlUnit     = new JLabel(minutesLbl);
    
    private JComboBox               cbxNetwMode                             = new JComboBox();
    private JLabel                  lblNetworkingDescr                      = new JLabel(networkingDescrLbl);
    private JComboBox               cbxAuth;
    private JComboBox				cbxEncryt						= new JComboBox(new DefaultComboBoxModel(encryptOptions));
    private JLabel                  lblProtocol                             = new JLabel(dataProtoPortLbl);
    private JComboBox               cbxProto                                = new JComboBox(new DefaultComboBoxModel(protocolOptions));
    private IntSpinner              spnKeepAliveItvl                        = new IntSpinner(10, 0, 2147483647, 1);
    private IntSpinner              spnKeepAliveTimeout                     = new IntSpinner(60, 0, 7200, 1);
    
    /**
     * True only when clonedObj is non-null and carries at least one management network. The edits
     * in checkSSLServerContentState are measured against this object.
     */
    private boolean isConfiguredByServer()
    {
        if(clonedObj != null) 
        {
            if(clonedObj.getMgmtNetworks().length > 0)
                return true; 
        }
        return false;
    }

    private void guiComponentsStateByMgmtTunnel()
    {
        // This only locks controls. When the settings are not server-configured, it leaves every
        // control's state as it is and re-enables nothing.
        if (!isConfiguredByServer()) return;
        
        lblPrimary.setEnabled(false);
        cbxPrimary.setEnabled(false);
        lblBackup.setEnabled(false);
        cbxBackup.setEnabled(false);
        
        UIUtils.setLabelState(lblNetworkingDescr, false);
        cbxNetwMode.setEnabled(false);
        
        UIUtils.setLabelState(lblAddressPool, false);
        txtAddressPool.setEnabled(false);
        
        lblProtocol.setEnabled(false);
        cbxProto.setEnabled(false);
        lblPort.setEnabled(false);
        spnPort.setEnabled(false);
        
        lblRenegDataChannel.setEnabled(false);
        lblRenegDataChannelItvl.setEnabled(false);
        spnRenegDataChannelItvl.setEnabled(false);
        lblRenegDataChannelItvlUnit.setEnabled(false);
    }
    
    /**
     * Returns true without asking when the settings are not server-configured or nothing differs
     * from clonedObj. Otherwise it lists each changed setting in one yes/no prompt.
     */
    private boolean checkSSLServerContentState()
    {
        if (!isConfiguredByServer()) return true;
        
        ArrayList<String> changedAttr = new ArrayList<String>();
        
        // check if force-all-traffic setting has changed //
        boolean forceAll = false;
        if (ckbForceAllTraffic.isSelected() != clonedObj.getRedirectGateway())
        {
            forceAll = true;
        }
        
        // check if 'allow access to networks behind Firebox' has changed //
        boolean useFireboxRoutes = false; 
        if (rdbFireboxDefaultRoutes.isSelected() != clonedObj.getUseFireboxRoutes())
        {
            useFireboxRoutes = true;
        }
        
        // check if 'allow access to specified resources' has changed ///
        boolean useLocalRoutes = false;
        // The two resource radio buttons are exclusive. When the specify button's state matches
        // the stored use-Firebox flag, the chosen access mode differs from the stored one.
        if (rdbSpecifyResources.isSelected() == clonedObj.getUseFireboxRoutes())
        {
                useLocalRoutes = true;
        }
        else 
        {
        	// The resource list is compared only when traffic is not forced, networking mode is
        	// index 0 and the Firebox-routes button is off.
        	if (!ckbForceAllTraffic.isSelected() && cbxNetwMode.getSelectedIndex() == 0 && !rdbFireboxDefaultRoutes.isSelected())
        	{
	            ArrayList<WFSAddr> newArr = new ArrayList<WFSAddr> ();
	            Enumeration rdlElements = ((DefaultListModel) lstResources.getModel()).elements();
	            while (rdlElements.hasMoreElements())
	            {
	                    newArr.add((WFSAddr)rdlElements.nextElement());
	            }
	            WFSAddr[] newLocalRoutes = (WFSAddr[]) newArr.toArray(new WFSAddr[0]);
	            WFSAddr[] localRoutes = clonedObj.getLocalRoutes();
	            // The comparison is element by element and order-sensitive: stored [A, B] against
	            // a list of [B, A] counts as changed, as does any difference in length.
	            if (newLocalRoutes.length == localRoutes.length)
	            {
	                for (int i = 0; i < newLocalRoutes.length; i++)
	                {
	                    if (!newLocalRoutes[i].equals(localRoutes[i]))
	                    {
	                        useLocalRoutes = true;
	                        break;
	                    }
	                }
	            }
	            else
	            {
	                useLocalRoutes = true;
	            }
        	}
        }
        // Any of the three access changes adds the single allowResourcesName line, and only once.
        boolean forceFullTun = forceAll || useFireboxRoutes || useLocalRoutes;
        if (forceFullTun)
        {	
        	changedAttr.add(allowResourcesName);
        }
        
        // check authentication algorithm //
        if (authToIndex(clonedObj.getHash()) != cbxAuth.getSelectedIndex())
        {
            changedAttr.add(authenticationName);
        }
        
        // check encrypt algorithm //
        if (encryptToIndex(clonedObj.getCipher()) != cbxEncryt.getSelectedIndex())
        {
            changedAttr.add(encryptionName);
        }
        
        // check keep alive//
        if (((Integer) spnKeepAliveItvl.getValue()).intValue() != clonedObj.getKeepAliveItvl())
        {
            changedAttr.add(keepAliveIntervalName);
        }
        
        if (((Integer) spnKeepAliveTimeout.getValue()).intValue() != clonedObj.getKeepAliveTimeout())
        {
            changedAttr.add(keepAliveTimeoutName);
        }
        
        // check data channel renegotiation interval //
        if (((Integer) spnRenegDataChannelItvl.getValue()).intValue() * 60 != 
            clonedObj.getRenegDataChannelItvl())
        {
            // The spinner holds minutes and the object holds seconds, so 61 in the spinner matches
            // a stored 3660.
            changedAttr.add(renegDataChannelName);
        }
        
        // check domain name //
        if (!txtDomainName.getText().trim().equals(clonedObj.getDnsDomain()))
        {
            // Only the typed text is trimmed, so the stored domain is compared exactly as held.
            changedAttr.add(domainNameName);
        }
        
        // check DNS setting //
        String[] dnsList = clonedObj.getDnsList();
        String dns1 = txtDns1.getText();
        String dns2 = txtDns2.getText();
        boolean dnsModified = false;
        // Entries are compared by position, so stored [x, y] against fields y and x counts as
        // changed. Only stored lists of zero, one or two entries are compared; with three or more,
        // dnsModified stays false.
        if (dnsList.length == 0)
        {
            if (dns1 != null || dns2 != null) 
            {
                    dnsModified = true;
            }
        }
        else if (dnsList.length == 1)
        {
            if (dns1 == null) 
            {
                    dnsModified = true;
            }
            if (!dns1.equals(dnsList[0])) 
            {
                    dnsModified = true;
            }
            if (dns2 != null) 
            {
                    dnsModified = true;
            }
        }
        else if (dnsList.length == 2)
        {
            if (dns1 == null || dns2 == null)
            {
                    dnsModified = true;
            }
            if (!dns1.equals(dnsList[0]) || !dns2.equals(dnsList[1]))
            {
                    dnsModified = true;
            }
        }
        if (dnsModified)
        {
            changedAttr.add(dnsServersName);
        }
        
        // check WINS setting //
        String[] winsList = clonedObj.getWinsList();
        String wins1 = txtWins1.getText();
        String wins2 = txtWins2.getText();
        boolean winsModified = false;
        // The same rules as the DNS check above apply here.
        if (winsList.length == 0)
        {
            if (wins1 != null || wins2 != null)
            {
                    winsModified = true;
            }
        }
        else if (winsList.length == 1)
        {
            if (wins1 == null)
            {
                    winsModified = true;
            }
            if (!wins1.equals(winsList[0]))
            {
                    winsModified = true;
            }
            if (wins2 != null)
            {
                    winsModified = true;
            }
        }
        else if (winsList.length == 2)
        {
            if (wins1 == null || wins2 == null)
            {
                    winsModified = true;
            }
            if (!wins1.equals(winsList[0]) || !wins2.equals(winsList[1]))
            {
                    winsModified = true;
            }
        }
        if (winsModified)
        {
            changedAttr.add(winsServersName);
        }
        
        if (changedAttr.size() > 0)
        {
            // Each changed name goes on its own line, and the joined text fills placeholder {0} of
            // the message.
            StringBuffer contents = new StringBuffer();
            Iterator<String> iterator = changedAttr.iterator();
            while (iterator.hasNext()) 
            {
                contents.append(iterator.next());
                contents.append("\n");
            }
            Object[] arguments = {contents.toString()};
            // An answer of 0 lets the caller go on; any other answer returns false.
            if (UtilDialog.confirm_yes_no(this, 
                MessageFormat.format(mobileVPNWithConfiguredByServerMsg, arguments), 
                ConfigConst.GENERIC_DIALOG_TITLE) != 0)
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * One row of the authentication-server table. sel marks the entry, and the first marked row is
     * shown as the default.
     */
    private class AuthServerEntry
    {
    	private Boolean sel = false;
    	private String authServer = "";
    	
    	public AuthServerEntry(boolean sel, String authServer)
    	{
    		this.sel = sel;
    		this.authServer = authServer;
    	}

		public Boolean isSel() {
			return sel;
		}
		public void setSel(Boolean sel) {
			this.sel = sel;
		}
		public String getAuthServer() {
			return authServer;
		}
		/**
		 * A null server is stored as an empty string.
		 */
		public void setAuthServer(String authServer) {
			if (authServer == null) authServer = "";
			this.authServer = authServer;
		}
    	
    }
    
    private class MyAuthServersTableCellRenderer extends DefaultTableCellRenderer
    {
         /**
          * hasFocus is forced to false so the focused cell is painted without the focus border.
          */
         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) 
         {
            return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
         }
    }
    private class MyAuthServersTableModel extends AbstractTableModel
    {
        private String COLUMN_SELECT = selectColHeader;
        private String COLUMN_AUTH_SERVER = authServerColHeader;
        
        private String[] columnNames = {COLUMN_SELECT,
                                        COLUMN_AUTH_SERVER };
        
        private int[] columnWidths = { 55, 270 };
        
        /**
         * Out-of-range columns give width 0 rather than an index error.
         */
        public int getColumnWidth(int column)
        {
            if (column < 0) return 0;
            if (column >= columnNames.length) return 0;
            return columnWidths[column];
        }
        
        /**
         * Out-of-range columns give an empty header.
         */
        public String getColumnName(int column)
        {
            if (column < 0) return "";
            if (column >= columnNames.length) return "";
            return columnNames[column]; 
        }
        
        public int getColumnCount()
        {
            return columnNames.length;
        }
        
        public int getRowCount()
        {
            return authServerEntries.size();
        }
        
        public synchronized Object getValueAt(int row, int column)
        {
        	if (row >= authServerEntries.size()) return null;
            AuthServerEntry au = (AuthServerEntry)authServerEntries.get(row);
            
            if (column == 0)
            {
                return au.isSel();
            }
            
            else if (column == 1) 
            {
            	// Only the first selected row gets the default tag: with sel [false, true, true],
            	// row 1 is tagged and row 2 is not. Every cell of this column scans all rows, so
            	// the cost grows with the row count.
            	int defaultIndex = -1;
	            for (int i = 0; i < getRowCount(); i++)
	            {
	                AuthServerEntry auth = (AuthServerEntry)authServerEntries.get(i);
	                if (auth.isSel().booleanValue()) 
	                {
	                	defaultIndex = i;
	                	break;
	                }
	            }
	            if (row == defaultIndex) return au.getAuthServer() + "  (" + defaultTxt + ")";
                else                     return au.getAuthServer();
            }
            return null;
        }
        
        /**
         * The class is taken from row 0's value. Column 0 gives Boolean, which JTable renders as a
         * check box.
         */
        public Class getColumnClass(int column)
        {
            return getValueAt(0, column).getClass();
        } 
        
        public boolean isCellEditable(int rowIndex, int columnIndex) 
        {
            return false;
        }
        
        /**
         * The table never edits cells, so only direct calls reach this. Only column 0 is stored;
         * other columns are ignored.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
        {
        	AuthServerEntry au = (AuthServerEntry)authServerEntries.get(rowIndex);
        	if (au == null) return;
        	if (columnIndex == 0)
        	{
        		au.setSel((Boolean)aValue);
        		fireTableCellUpdated(rowIndex, columnIndex);
        	}
        }
    }
    
    /**
     * Orders TableEntry rows by column 0 name, column 1 display type or column 2 displayed auth
     * server, and negates the result for descending. Nulls compare as empty. Other columns and
     * non-TableEntry pairs compare equal, and Collections.sort is stable, so such rows keep their
     * current order.
     */
    class ColumnComparator implements Comparator
    {
        private int sortCol;
        private boolean sortAsc;
        
        public ColumnComparator(int sortCol, boolean sortAsc)
        {
            this.sortCol = sortCol;
            this.sortAsc = sortAsc;
        }
        
        public int compare(Object o1, Object o2)
        {
            if (o1 instanceof TableEntry && o2 instanceof TableEntry)
            {
            	TableEntry obj1 = (TableEntry) o1;
            	TableEntry obj2 = (TableEntry) o2;
                
                int retval = 0;
                if (sortCol == 0)
                {
                    // sort name column //
                    String getAlias1 = obj1.getName();
                    if (getAlias1 == null)
                    	getAlias1 = "";
                    String getAlias2 = obj2.getName();
                    if (getAlias2 == null)
                    	getAlias2 = "";
                    retval = getAlias1.compareTo(getAlias2);
                    if (!sortAsc)
                      retval = -retval;
                }
                else if (sortCol == 1)
                {
                // sort type column //
                	String type1 = obj1.getDisplayType();
                	if (type1 == null)
                		type1 = "";
                	String type2 =  obj2.getDisplayType();
                	if (type2 == null)
                		type2 = "";
                	retval = type1.compareTo(type2);
                	if (!sortAsc)
                		retval = -retval;
                }
                else if (sortCol == 2)
                {
                	// sort authentication server column //
                	String authServer1 = obj1.getDisplayAuthServer();
                	if (authServer1 == null)
                		authServer1 = "";
                	String authServer2 = obj2.getDisplayAuthServer();
                	if (authServer2 == null)
                		authServer2 = "";
                	retval = authServer1.compareTo(authServer2);
                	if (!sortAsc)
                		retval = -retval;
                }
                else
                {
                	retval = 0;
                }
                
                return retval;
            }
            else
            {
                return 0;
            }
        }
    }
    
    /**
     * compareTo uses only the name, while equals also checks type and authServer. Two entries with
     * the same name but different types compare as 0 yet are not equal.
     */
    public static class TableEntry implements Comparable
    {
    	// type 1 is a user, any other value a group
    	private 	String name = "";
    	private 	int type = 2;
    	private 	String authServer = "";
    	
    	public TableEntry(String userName, int type, String authServer)
    	{
    		setName(userName);
    		setType(type);
    		setAuthServer(authServer);
    	}
    	
        public int compareTo(Object o)
        {
        	TableEntry u = (TableEntry) o;
            return getName().compareTo(u.getName());
        }
        
        public boolean equals(Object o)
        {
            if (!(o instanceof TableEntry))
            {
                return false;
            }
            return (getName().equals(((TableEntry) o).getName()) &&
            		getType() == ((TableEntry) o).getType() && 
            		getAuthServer().equals(((TableEntry) o).getAuthServer()));
        }
        
		public String getName() {
			return name;
		}
		/**
		 * Null is stored as an empty string, so compareTo and equals can call methods on name
		 * without a null check.
		 */
		public void setName(String name) {
			if (name == null) name = "";
			this.name = name;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getAuthServer() {
			return authServer;
		}
		public void setAuthServer(String authServer) {
			if (authServer == null) authServer = "";
			this.authServer = authServer;
		}
		
		
	    public String getDisplayType()
	    {
	    	if (type == 1) return userTxt;
	    	return groupTxt;
	    }
	    
	    /**
	     * An empty server is shown as anyTxt, and the column sort compares this displayed text
	     * rather than the stored value.
	     */
	    public String getDisplayAuthServer()
	    {
	    	if (authServer == null || authServer.equals("")) return anyTxt;
	    	return authServer;
	    }
    }

    private class TableModel extends PoliciesTable.PoliciesTableModel{
        private String COLUMN_NAME = nameColHeader;
        private String COLUMN_TYPE = typeColHeader;
        private String COLUMN_AUTH_SERVER = authServerColHeader;
        
        private String[] columnNames = {COLUMN_NAME,
                                        COLUMN_TYPE,
                                        COLUMN_AUTH_SERVER };
        private int[] columnWidths = { 70, 25, 100 };
        
        public int getColumnCount()
        {
            return columnNames.length;
        }
        
        public boolean isCellEditable(int rowIndex, int columnIndex) 
        {
            return false;
        }
        
        /**
         * Rows are read-only, and values passed in are discarded.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
        {
        }
        
        public int getColumnWidth(int column)
        {
            if (column < 0) return 0;
            if (column >= columnNames.length) return 0;
            return columnWidths[column];
        }

        public String getColumnName(int column)
        {
            if (column < 0) return "";
            if (column >= columnNames.length) return "";
            return columnNames[column]; 
        }
        

        public int getRowCount()
        {
            return usersGroups.size();
        }
        
        public synchronized Object getValueAt(int row, int column)
        {
        	// Rows past the end give null rather than an index error.
        	if (row >= usersGroups.size()) return null;
            TableEntry u = (TableEntry)usersGroups.get(row);
            
            if(column == 0)
            {
                return u.getName();
            }
            else if (column == 1)
            {
            	return u.getDisplayType();
            }
            else if (column == 2) 
            {
                return u.getDisplayAuthServer();
            }
            return null;
        }

        /**
         * Sorts the shared usersGroups list in place, so the new row order is what every later
         * read of the list sees.
         */
        public void doColumnSort(int sortCol, boolean sortAsc)
        {
            Collections.sort(usersGroups, new ColumnComparator(sortCol, sortAsc));
        }
    }
}
