package com.oblato.vpm.ui.remoteusers;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.ui.SamlReminderPane;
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
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class SslVpnConfigMainPane extends AbstractPropPane
{
	private static String mobileVPNWithConfiguredByServerMsg;
	private static String allowResourcesName ;
	private static String encryptionName ;
	private static String authenticationName ;
	private static String keepAliveIntervalName ;
	private static String keepAliveTimeoutName ;
	private static String renegDataChannelName ;
	
	private static String dnsServersName ;
	private static String winsServersName ;
	private static String domainNameName ;
	
	private boolean bovpnTLSServerEnabled = false;
	
	private String samlAuthDomainName = null;
	private boolean samlEnabled = false;
	private SamlReminderPane samlReminderPanel = new SamlReminderPane();

	/**
	 * True only when clonedObj exists and has at least one management network; a null clonedObj
	 * counts as not server-configured.
	 */
	private boolean isConfiguredByServer()
	{
		if (clonedObj!=null && clonedObj.getMgmtNetworks().length > 0)
			return true;
		
		return false;
	}
	
    /**
     * Returns true straight away unless the settings are configured by the server. Otherwise it
     * lists every setting that differs from clonedObj and asks the user to confirm. It returns
     * false only when the user declines.
     */
    private boolean checkSSLServerContentState() {
    	if (!isConfiguredByServer())
    		return true; 
    	
    	ArrayList<String> modifiedList = new ArrayList<String>();
    	
    	//check for allowResources data
    	boolean bMaybeChanged = false;
        if (ckbForceAllTraffic.isSelected() != clonedObj.getRedirectGateway())
        	bMaybeChanged = true;
        else {
            if ( rdbFireboxDefaultRoutes.isSelected() != clonedObj.getUseFireboxRoutes())
            	bMaybeChanged = true;
            else if ( rdbSpecifyResources.isSelected() == clonedObj.getUseFireboxRoutes()) {
            	bMaybeChanged = true;
            } else if (!ckbForceAllTraffic.isSelected() && cbxNetwMode.getSelectedIndex() == 0 && !rdbFireboxDefaultRoutes.isSelected()) {
            	// compare the listed resources with the configured local routes
            	ArrayList<WFSAddr> newRowList = new ArrayList<WFSAddr>();
            	
                // Entries are compared position by position, so the same addresses in a different
                // order still count as a change.
                for (Enumeration<?> e = ((DefaultListModel) (lstResources.getModel())).elements(); e.hasMoreElements();) {
                	WFSAddr addr = (WFSAddr) e.nextElement();
                	newRowList.add(addr);
                }
            	
            	WFSAddr addrs[] = newRowList.toArray(new WFSAddr[0]);
            	WFSAddr lr[] = clonedObj.getLocalRoutes();
            	
            	if (addrs.length != lr.length){
            		bMaybeChanged = true;
            	} else {
                	for (int index = 0; index < addrs.length; index++){
                		if (!addrs[index].equals(lr[index])){
                			bMaybeChanged = true;
                			break;
                		}
                	}
            	}
	        } 
        }
        if (bMaybeChanged ){
        	modifiedList.add(allowResourcesName);
        }
        
        if (authToIndex(clonedObj.getHash()) != cbxAuth.getSelectedIndex())
        	modifiedList.add(authenticationName);
        
        if (encryptToIndex(clonedObj.getCipher()) != cbxEncryt.getSelectedIndex())
        	modifiedList.add(encryptionName);

        if (((Integer)spnKeepAliveItvl.getValue()).intValue() != clonedObj.getKeepAliveItvl())
        	modifiedList.add(keepAliveIntervalName);

        if (((Integer)spnKeepAliveTimeout.getValue()).intValue() != clonedObj.getKeepAliveTimeout())
        	modifiedList.add(keepAliveTimeoutName);

        // The spinner holds minutes and the object holds seconds, so the value is scaled before
        // comparing: for example 8 minutes becomes 480 seconds.
        if (((Integer) spnRenegDataChannelItvl.getValue()).intValue() * 60 != clonedObj.getRenegDataChannelItvl())
        	modifiedList.add(renegDataChannelName);


        boolean bDNSIsModified = false;
        boolean bWINSIsModified = false;

        boolean bOSCompat_12_0_plus = ConfigUtils.isOSCompat_12_0_plus(propManager);        // check OS version
        // Firmware 12.0 and later reads the shared DNS/WINS pane; older versions read the separate
        // text fields. Only the older domain field is trimmed.
        String domainName = bOSCompat_12_0_plus ? pnlDnsWINS.getDomainName() : txtDomainName.getText().trim();
        if (!domainName.equals(clonedObj.getDnsDomain()))
        	modifiedList.add(domainNameName);

        // DNS servers
        String[] dl = clonedObj.getDnsList();
        String dns1 = bOSCompat_12_0_plus ? pnlDnsWINS.getDns1().getText() : txtDns1.getText();
        String dns2 = bOSCompat_12_0_plus ? pnlDnsWINS.getDns2().getText() : txtDns2.getText();
        // An empty stored list is unchanged only when both fields are null. With one stored
        // server, the first field must match and the second must be null. With two, both must
        // match in order. Stored lists longer than two are never flagged.
        if (dl.length == 0)
        	bDNSIsModified = dns1 == null && dns2 == null ? false : true;
        else if (dl.length == 1) {
        	if (dns1 == null)
        		bDNSIsModified = true;
        	else if (!dns1.equals(dl[0]))
        		bDNSIsModified = true;
        	else if (dns2 != null)
        		bDNSIsModified = true;
        } else if (dl.length == 2) {
        	if (dns1 == null || dns2 == null)
        		bDNSIsModified = true;
        	else if (!(dns1.equals(dl[0]) && dns2.equals(dl[1])))
        		bDNSIsModified = true;
        }
        if (bDNSIsModified)
        	modifiedList.add(dnsServersName);

        // WINS servers
        dl = clonedObj.getWinsList();
        String wins1 = bOSCompat_12_0_plus ? pnlDnsWINS.getWins1().getText() : txtWins1.getText();
        String wins2 = bOSCompat_12_0_plus ? pnlDnsWINS.getWins2().getText() : txtWins2.getText();
        // Same rules as the DNS comparison above, applied to the WINS fields.
        if (dl.length == 0)
        	bWINSIsModified = wins1 == null && wins2 == null ? false : true;
        else if (dl.length == 1) {
        	if (wins1 == null)
        		bWINSIsModified = true;
        	else if (!wins1.equals(dl[0]))
        		bWINSIsModified = true;
        	else if (wins2 != null)
        		bWINSIsModified = true;
        } else if (dl.length == 2) {
        	if (wins1 == null || wins2 == null)
        		bWINSIsModified = true;
        	else if (!(wins1.equals(dl[0]) && wins2.equals(dl[1])))
        		bWINSIsModified = true;
        }
        if (bWINSIsModified)
        	modifiedList.add(winsServersName);

        // Changed setting names are joined one per line and passed as the first MessageFormat
        // argument. Answering anything but Yes cancels by returning false.
        if (modifiedList.size() > 0 ){
        	StringBuffer sbBuffer = new StringBuffer();
        	for (Iterator<String> it = modifiedList.iterator(); it.hasNext();){
        		sbBuffer.append( (String) it.next());
        		sbBuffer.append("\n");	  //$NON-NLS-1$
        	}
        	Object[] args = new Object[]{sbBuffer.toString()};
        	if (UtilDialog.confirm_yes_no(SslVpnConfigMainPane.this, 
        			                     MessageFormat.format(mobileVPNWithConfiguredByServerMsg, args),
        			                     ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION){
        		return false;
        	}
        }
        return true;
	}
    
    /**
     * Decides whether to show the SAML reminder and, as a side effect, sets the reminder pane's
     * SAML flag and port. Both are only set on the paths that return true, or on the activated
     * path.
     */
    private boolean shouldDisplaySamlReminder() {
	
		if (!samlEnabled)
			return false;
		
		// bSamlOrBookmarkEnabled records whether samlAuthDomainName is in orgAuthDomainList;
		// bSamlEnabled records whether it is in authDomainList.
		boolean bSamlOrBookmarkEnabled = false;
		boolean bSamlEnabled = false;
		
		Iterator<String> it;
		
		for (it = orgAuthDomainList.iterator(); it.hasNext(); ) {
			String curOrgAuthDomain = (String) it.next();
			if (curOrgAuthDomain.equals(samlAuthDomainName)) {
				bSamlOrBookmarkEnabled = true;
				break;
			}
		}
		
		for (it = authDomainList.iterator(); it.hasNext(); ) {
			String curAuthDomain = (String) it.next();
			if (curAuthDomain.equals(samlAuthDomainName)) {
				bSamlEnabled = true;
				break;
			}
		}
		
		// If the SAML domain is in neither list, nothing is shown and the reminder pane is left
		// untouched.
		if (!bSamlOrBookmarkEnabled && !bSamlEnabled) {
			return false;
		}

		int currPort = ((Integer)spnPort.getValue()).intValue();
	
		// When the checkbox is cleared, an enabled clientless VPN object makes the reminder depend
		// only on the two lists disagreeing. Without an enabled one, the reminder shows only if
		// the domain was in orgAuthDomainList, and it reports SAML off on port 4100.
		if (!ckbActivate.isSelected()) {
			ClientlessVpnObj clientlessObj = (ClientlessVpnObj)
					 propManager.getProp("clientless-vpn", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (clientlessObj!=null && clientlessObj.getEnabled()) {
				if (bSamlOrBookmarkEnabled != bSamlEnabled) {
					samlReminderPanel.setSamlEnabled(bSamlEnabled);
					if (bSamlEnabled)
						samlReminderPanel.setSamlPort(currPort);
					else
						samlReminderPanel.setSamlPort(SamlReminderPane.SAML_PORT_4100);
					return true;
				}					
			} else if (bSamlOrBookmarkEnabled) {
				samlReminderPanel.setSamlEnabled(false);
				samlReminderPanel.setSamlPort(SamlReminderPane.SAML_PORT_4100);
				return true;
			}
			return false;
		}
		
		// When SAML is on, the reminder carries the current data port; otherwise it carries port
		// 4100.
		samlReminderPanel.setSamlEnabled(bSamlEnabled);
		
		if (bSamlEnabled)
			samlReminderPanel.setSamlPort(currPort);
		else
			samlReminderPanel.setSamlPort(SamlReminderPane.SAML_PORT_4100);
		
		// When activated, a port change since initialisation also triggers the reminder, even if
		// list membership is unchanged.
		if (bSamlOrBookmarkEnabled != bSamlEnabled || sslVpnPortWhenInit != currPort) {
			return true;
		}
			
		return false;
    }    
    
    /**
     * Only ever disables these controls and never re-enables them. It acts when the BOVPN TLS
     * server is enabled or the settings come from the server.
     */
    private void disableSslVpnAdvancedSettings() 
	{
		if (bovpnTLSServerEnabled || isConfiguredByServer())
		{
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
			lblTCP.setEnabled(false);
			lblConfigProtoPort.setEnabled(false);
			spnConfigPort.setEnabled(false);
			lblRenegDataChannel.setEnabled(false);
			lblRenegDataChannelItvl.setEnabled(false);
			spnRenegDataChannelItvl.setEnabled(false);
			lblRenegDataChannelItvlUnit.setEnabled(false);
			lblAuth.setEnabled(false);
			cbxAuth.setEnabled(false);
			lblEncryt.setEnabled(false);
			cbxEncryt.setEnabled(false);
			lblKeepAlive.setEnabled(false);
			lblKeepAliveItvl.setEnabled(false);
			spnKeepAliveItvl.setEnabled(false);
			lblKeepAliveItvlUnit.setEnabled(false);
			lblKeepAliveTimeout.setEnabled(false);
			spnKeepAliveTimeout.setEnabled(false);
			lblKeepAliveTimeoutUnit.setEnabled(false);
		}
	}
    
    /**
     * Starts at 443 to match the port spinner's default; shouldDisplaySamlReminder compares the
     * current port against it.
     */
    private int sslVpnPortWhenInit = 443;
    private IPropertyManager propManager;
    private SslVpnObj clonedObj;    
   
	private static String authServerColHeader ;
	private static String groupTxt ;
	private static String nameColHeader ;
	private static String typeColHeader ;

    private JCheckBox ckbActivate = new JCheckBox(activateMobileVPNWithSSLChkBox);
    
	private JLabel lblPrimary = new JLabel(primaryLbl);
    private JComboBox cbxPrimary = new JComboBox();
    
    private JLabel lblBackup = new JLabel(backupLbl);
    private JComboBox cbxBackup = new JComboBox();
    
    private JCheckBox ckbForceAllTraffic = new JCheckBox(forceAllClientTrafficThroughTunnelChkBox);
    private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(allowAccessToNetworksConnectedRadioBtn);
    private JRadioButton rdbSpecifyResources = new JRadioButton(specifyAllowedResourcesRadioBtn);
    private JList lstResources = new JList(new DefaultListModel());
    
    private JLabel lblAddressPool = new JLabel ( ADDR_POOL_DESCR);
    private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();

    private JLabel lblAuth = new JLabel(authenticationLbl);
    private JComboBox cbxAuth;

    private JLabel lblEncryt = new JLabel(encryptionLbl);
    private JComboBox cbxEncryt ;
    
    private JLabel lblProtocol = new JLabel(dataProtoPortLbl);
    private JComboBox cbxProto = new JComboBox(new DefaultComboBoxModel(protocolOptions));
    private JLabel lblPort = new JLabel(portLbl);
    private JLabel lblTCP = new JLabel(SslVpnObj.Protocol.TCP.toString());
    /**
     * Port range is 1 to 65535, the valid TCP/UDP port range.
     */
    private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);
    private JLabel lblConfigProtoPort = new JLabel(configProtoPortLbl); 
	private IntSpinner spnConfigPort = new IntSpinner(443, 1, 65535, 1);
	
	private JLabel lblKeepAlive = new JLabel(keepAliveLbl);
	private JLabel lblKeepAliveItvl = new JLabel(intervalLbl);
	private IntSpinner spnKeepAliveItvl = new IntSpinner(10, 0, Integer.MAX_VALUE, 1);
	private JLabel lblKeepAliveItvlUnit = new JLabel(secondsLbl);
	private JLabel lblKeepAliveTimeout = new JLabel(timeoutLbl);
	/**
	 * Timeout is limited to 0 through 7200 seconds, which is two hours.
	 */
	private IntSpinner spnKeepAliveTimeout = new IntSpinner(60, 0, 60 * 60 * 2, 1);
	private JLabel lblKeepAliveTimeoutUnit = new JLabel(secondsLbl);
	
	private JTextField txtDomainName = new JTextField();
	private IPTextField txtDns1 = new IPTextField();
	private IPTextField txtDns2 = new IPTextField();
	private IPTextField txtWins1 = new IPTextField();
	private IPTextField txtWins2 = new IPTextField();
	
	private	DnsSettingsPane pnlDnsWINS = new DnsSettingsPane(true, true, true, false, true, false);
	
	private JLabel lblRenegDataChannel = new JLabel(renegDataChannelLbl);
	private JLabel lblRenegDataChannelItvl = new JLabel(intervalLbl);	
	// interval in minutes; the upper bound keeps the value in seconds within int range
	private IntSpinner spnRenegDataChannelItvl = new IntSpinner(8 * 60, 60, Integer.MAX_VALUE / 60, 1);
	private JLabel lblRenegDataChannelItvlUnit = new JLabel(minutesLbl);
	    
	private JComboBox cbxNetwMode = new JComboBox();
	private JLabel lblNetworkingDescr = new JLabel(networkingDescrLbl);

	private ArrayList<String> authDomainList = new ArrayList<String>();
	private ArrayList<String> orgAuthDomainList = new ArrayList<String>();

	private class MyAuthServersTableModel extends AbstractTableModel
	{
	    private String COLUMN_SELECT = selectColHeader;
	    private String COLUMN_AUTH_SERVER  = authServerColHeader;
	    
		private String[] columnNames =
		{
			COLUMN_SELECT, COLUMN_AUTH_SERVER
		};

		private int[] columnWidths =
		{
			55, 270
		};

		/**
		 *	Returns the column width of the column
		 */
		public int getColumnWidth(int col)
		{
			if (col < 0)
				return 0;
			else if (col >= columnNames.length)
				return 0;
			else
				return columnWidths[col];
		}

                /**
                 *  Returns the name of the column at columnIndex.
                 */
		public String getColumnName(int columnIndex)
		{
			if (columnIndex < 0)
				return ""; //$NON-NLS-1$
			else if (columnIndex >= columnNames.length)
				return ""; //$NON-NLS-1$
			return columnNames[columnIndex];
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			return authServerEntries.size();
		}

		synchronized public Object getValueAt(int row, int col)
		{
			// Rows past the end return null instead of throwing.
			if (row >= authServerEntries.size()){
				return null;
			}
			
			AuthServerEntry authServerEntry = (AuthServerEntry) authServerEntries.get(row);
			if (col == 0)
				return authServerEntry.isSel();
			
			// Row 0 gets the default suffix unless it is the SAML domain. In that case row 1 gets
			// the suffix instead, and the SAML domain row is never suffixed.
			if (col == 1) {
				if (authServerEntry.getAuthServer().equals(samlAuthDomainName)) {
					return authServerEntry.getAuthServer();
				} else if (row==0) {
					return authServerEntry.getAuthServer() + "  (" + defaultTxt + ")";
				} else if (row==1) {
					AuthServerEntry samlAuthServerEntry = (AuthServerEntry) authServerEntries.get(0);
					if (samlAuthServerEntry.getAuthServer().equals(samlAuthDomainName)) {
						return authServerEntry.getAuthServer() + "  (" + defaultTxt + ")";
					}
				} 
				
				return authServerEntry.getAuthServer();
			} 
			
			return null;
		}

		public void setValueAt(Object value, int row, int col)
		{
			AuthServerEntry authServerEntry = (AuthServerEntry) authServerEntries.get(row);

			if (authServerEntry == null)
				return;

			// Only the select column is stored; writes to other columns are ignored.
			if (col == 0)
			{
				authServerEntry.setSel((Boolean) value);
				fireTableCellUpdated(row, col);
			}
		}

		public Class getColumnClass(int columnIndex)
		{
			return getValueAt(0, columnIndex).getClass();
		}

		/**
		 * No cell is editable from the table, so selection changes come only through setValueAt
		 * calls in code.
		 */
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
	}

	/**
	 * Passes false for hasFocus so a focused cell is drawn without the focus border.
	 */
	private class MyAuthServersTableCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, 
                                                       Object value, 
                                                       boolean isSelected,
                                                       boolean hasFocus, 
                                                       int row, 
                                                       int column) 
        {
			Component c = super.getTableCellRendererComponent(table, value,
                    									      isSelected, false,
                    									      row, column);
			return c;
		}
	}
	
    /**
     * setAuthServer maps null to an empty string, but the constructor stores its argument as
     * given.
     */
    private class AuthServerEntry
    {
        private  Boolean sel = false;
        private  String authServer = ""; //$NON-NLS-1$
                
        /**
     	 * @param s
     	 * @param authSrv
     	 */
        public AuthServerEntry(boolean s, String authSrv)
        {
			super();
			this.sel = s;
			this.authServer = authSrv;
        }
        
    	/**
         * @return Returns the sel.
         */
        public Boolean isSel()
        {
            return sel;
        }
            
     	/**
         * @param s The sel to set.
         */
        public void setSel(Boolean s)
        {
            this.sel = s;
        }
        
     	/**
         * @return Returns the authServer.
         */
        public String getAuthServer()
        {
            return authServer;
        }
            
     	/**
         * @param s The authServer to set.
         */
        public void setAuthServer(String s)
        {
        	if (s == null)
        		s = "";
            this.authServer = s;
        }
    }	
    
    /**
     * compareTo orders by name only, while equals also compares type and auth server. Entries with
     * the same name can therefore compare as 0 without being equal.
     */
    public static class TableEntry implements Comparable
    {
        private  String name = ""; //$NON-NLS-1$
        /**
         * The setters map a null name or auth server to an empty string, so the getters never
         * return null for values set through them.
         */
        private int type = 2; // type 1: user , 2: group
        private String authServer = ""; //$NON-NLS-1$
                
        /**
     	 * @param nm
     	 * @param typ
     	 * @param authSrv
     	 */
        public TableEntry(String nm, int typ, String authSrv)
        {
			super();
			setName(nm);
			setType(typ);
			setAuthServer ( authSrv );
        }
        
	    public int compareTo(Object obj)
	    {
	        return getName().compareTo(((TableEntry) obj).getName());
	    }
	    
        public boolean equals(Object obj)
        {
			if (!(obj instanceof TableEntry))
				return false;
			else
				return getName().equals(((TableEntry) obj).getName())
				&& getType() == ((TableEntry) obj).getType()
				&& getAuthServer().equals(((TableEntry) obj).getAuthServer());
        }
        
        /**
         * @return Returns the name.
         */
        public String getName()
        {
            return name;
        }
        
        /**
         * @param nm The name to set.
         */
        public void setName(String nm)
        {
        	if (nm == null)
        		nm = "";
            this.name = nm;
        }
        
        /**
         * @return Returns the type.
         */
        public int getType()
        {
            return type;
        }
        
        /**
         * @param t The type to set.
         */
        public void setType(int t)
        {
            this.type = t;
        }
        
     	/**
         * @return Returns the authServer.
         */
        public String getAuthServer()
        {
            return authServer;
        }
            
     	/**
         * @param s The authServer to set.
         */
        public void setAuthServer(String s)
        {
        	if (s == null)
        		s = "";
            this.authServer = s;
        }

        /**
         * Any type other than 1 is shown as a group.
         */
        public String getDisplayType()
        {
        	if (type == 1)
        		return userTxt;
        	else
        		return groupTxt;
        }
        
        /**
         * An empty auth server is shown as the "any" text.
         */
        public String getDisplayAuthServer()
        {
        	if (authServer==null || authServer.equals(""))
        		return anyTxt;
        	else
        		return authServer;
        }
        
    }	

    private class TableModel extends PoliciesTable.PoliciesTableModel
    {
        private String COLUMN_NAME = nameColHeader;
        private String COLUMN_TYPE = typeColHeader;
        private String COLUMN_AUTH_SERVER  = authServerColHeader;
        
        private String[] columnNames =
        {
        	COLUMN_NAME, COLUMN_TYPE, COLUMN_AUTH_SERVER
        };
		private int[] columnWidths =
		{
			70, 25, 100
		};

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
        
     	/**
     	 * Intentionally empty; the table is read-only.
     	 */
     	public void setValueAt(Object aValue, int row, int column)
    	{}
         
		public int getColumnWidth(int col)
		{
			if (col < 0)
				return 0;
			else if (col >= columnNames.length)
				return 0;
			else
				return columnWidths[col];
		}
        
        /**
         *  Returns the name of the column at columnIndex.
         */
        public String getColumnName(int columnIndex)
        {
            if (columnIndex < 0)
                return ""; //$NON-NLS-1$
            else if (columnIndex >= columnNames.length)
                return ""; //$NON-NLS-1$
            return columnNames[columnIndex];
        }
        
        public int getRowCount()
        {
            return usersGroups.size();
        }
        
        synchronized public Object getValueAt(int row, int col)
        {
            if (row >= usersGroups.size())
                return null;        
            
            TableEntry usersGrp = (TableEntry) usersGroups.get(row);
            if (col == 0)
                return usersGrp.getName();
            
            if (col == 1){
            	return usersGrp.getDisplayType();                
            }
            
            if (col == 2)
            	return usersGrp.getDisplayAuthServer();
            
            return null;
        }
             
    	/**
    	 * Sorts usersGroups in place, so row indexes change after sorting.
    	 */
    	public void doColumnSort(int col, boolean asc)
    	{
    		Collections.sort(usersGroups, new ColumnComparator(col, asc));
    	}

    }
	
    /**
     * Sorts by the displayed text of the chosen column. Descending order negates the ascending
     * result. Any pair that is not two TableEntry objects compares as equal.
     */
    class ColumnComparator implements Comparator 
    {
        private int sortCol;
        private boolean sortAsc;
        
    	public ColumnComparator(int col, boolean asc)
    	{
    		sortCol = col;
    		sortAsc = asc;
    	}
    	
        @SuppressWarnings("unchecked") //$NON-NLS-1$
        public int compare(Object arg0, Object arg1)
        {
            if (!(arg0 instanceof TableEntry) || !(arg1 instanceof TableEntry))
                return 0;
            
            TableEntry o1 = (TableEntry) arg0;
            TableEntry o2 = (TableEntry) arg1;
            
            
            if (sortCol == 0)
            {
                String m1 = o1.getName();
                if (m1 == null)
                    m1 = ""; //$NON-NLS-1$
                String m2 = o2.getName();
                if (m2 == null)
                    m2 = ""; //$NON-NLS-1$
                int i = m1.compareTo(m2);
                 
                return sortAsc ? i : -i;
            }
            else if (sortCol == 1)
            {
                // Compares the display text, so the order of users and groups follows the
                // localized labels rather than the type numbers.
                String m1 = o1.getDisplayType();
                if (m1 == null)
                    m1 = ""; //$NON-NLS-1$
                String m2 = o2.getDisplayType();
                if (m2 == null)
                    m2 = ""; //$NON-NLS-1$
                int i = m1.compareTo(m2);
                
                return sortAsc ? i : -i;
            }
            else if (sortCol == 2)
            {
                // Empty auth servers sort by the "any" text, not as empty strings.
                String m1 = o1.getDisplayAuthServer();
                if (m1 == null)
                    m1 = ""; //$NON-NLS-1$
                String m2 = o2.getDisplayAuthServer();
                if (m2 == null)
                    m2 = ""; //$NON-NLS-1$
                int i = m1.compareTo(m2);
                
                return sortAsc ? i : -i;
            }
                        
            return 0;
        }
    }
}
