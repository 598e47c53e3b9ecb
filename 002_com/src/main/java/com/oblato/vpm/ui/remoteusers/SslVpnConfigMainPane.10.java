package com.oblato.vpm.ui.remoteusers;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class SslVpnConfigMainPane extends AbstractPropPane {
    private static String yourFireboxAllowsUsersMsg;
    private static String yourFireboxAllowsUserMsg;
    /**
     * A negative count means no license figure is known, and setLicenseInfo then shows only the
     * plain descriptions.
     */
    private int sslvpnLicensedUsers = -1;
    static final SslVpnObj.Hash DEFAULT_AUTH;
    static final SslVpnObj.Cipher DEFAULT_ENCRYPT;

    final String ADDR_POOL_DESCR    = enterASubnetToBeUsedAsAVADescrLbl; 
    final String ADDR_POOL_BRIDGE_DESCR = bridgeAddrPoolDescrLbl; 

    private static SslVpnObj.Hash[] authOptionsInternal;

    private static SslVpnObj.Hash[] authOptionsInternal119;

    private static SslVpnObj.Cipher[] encryptOptionsInternal;

    private static SslVpnObj.Cipher[] encryptOptionsInternal119;

    private static SslVpnObj.Protocol[] protocolOptionsInternal;

    private IPropertyManager propManager;
    private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<AuthServerEntry>();
    private JLabel lblAddressPool = new JLabel(ADDR_POOL_DESCR);

    private JLabel lblBridgeAddressPool = new JLabel(ADDR_POOL_BRIDGE_DESCR);

    private class AuthServerEntry {
        private Boolean sel = false;
        private String authServer = "";

        public AuthServerEntry(boolean sel, String authServer) {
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

        public void setAuthServer(String authServer) {
            // Null is stored as an empty string; the constructor does not do this.
            if (authServer == null) {
                authServer = "";
            }
            this.authServer = authServer;
        }
    }


    private void setLicenseInfo() {
        if (sslvpnLicensedUsers < 0) {
            // The html wrapper lets the JLabel wrap long text over several lines.
            lblAddressPool.setText("<html>" + ADDR_POOL_DESCR  + "</html>");
            lblBridgeAddressPool.setText("<html>" + ADDR_POOL_BRIDGE_DESCR  + "</html>");

            return;
        }
        String licenseStr = ""; 
        Object[] arguments = { Integer.valueOf(sslvpnLicensedUsers) };

        // Only counts above one use the plural message, so 0 and 1 both get the singular form,
        // e.g. 5 gives the plural text with 5 filled in.
        if (sslvpnLicensedUsers > 1) {
            licenseStr = MessageFormat.format(yourFireboxAllowsUsersMsg, arguments);
        } else {
            licenseStr = MessageFormat.format(yourFireboxAllowsUserMsg, arguments);
        }
        lblAddressPool.setText("<html>" + ADDR_POOL_DESCR + " " + licenseStr
                               + "</html>");
        lblBridgeAddressPool.setText("<html>" + ADDR_POOL_BRIDGE_DESCR + " " + licenseStr
                               + "</html>");
    }

    
    private int authToIndex(SslVpnObj.Hash item) {
        SslVpnObj.Hash[] options = null;
        int defaultIdx = 0;

        // The option table is chosen on every call, so index mapping follows the device version of
        // propManager; below 11.9 an unmatched item maps to index 0, otherwise to 1.
        if (ConfigUtils.isBelowVersion119(propManager)) {
            options = authOptionsInternal;
        } else {
            options = authOptionsInternal119;
            defaultIdx = 1;
        }
        
        for (int i = 0; i < options.length; i++) {
            // Matching is by reference, and the first equal entry wins.
            if (options[i] == item) {
                return i;
            }
        }
        return defaultIdx; 
    }
    
    private SslVpnObj.Hash indexToAuth(int idx) {
        SslVpnObj.Hash[] options = null;

        if (ConfigUtils.isBelowVersion119(propManager)) {
            options = authOptionsInternal;
        } else {
            options = authOptionsInternal119;
        }
        // A negative or too-large index yields DEFAULT_AUTH instead of throwing.
        try {
            return options[idx];
        } catch (ArrayIndexOutOfBoundsException e) { 
        }
        return DEFAULT_AUTH; 
    }

    private int encryptToIndex(SslVpnObj.Cipher item) {
        SslVpnObj.Cipher[] options = null;
        int defaultIdx = 5;
        
        // Unmatched ciphers fall back to index 5 in the older table and 3 in the 11.9 table.
        if (ConfigUtils.isBelowVersion119(propManager)) {
            options = encryptOptionsInternal;
            defaultIdx = 5;
        } else {
            options = encryptOptionsInternal119;
            defaultIdx = 3;
        }
        
        for (int i = 0; i < options.length; i++) {
            if (options[i] == item) {
                return i;
            }
        }
        return defaultIdx; 
    }
    
    private SslVpnObj.Cipher indexToEncrypt(int idx) {
        SslVpnObj.Cipher[] options = null;

        if (ConfigUtils.isBelowVersion119(propManager)) {
            options = encryptOptionsInternal;
        } else {
            options = encryptOptionsInternal119;
        }
        
        // A negative or too-large index yields DEFAULT_ENCRYPT instead of throwing.
        try {
            return options[idx];
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return DEFAULT_ENCRYPT; 
    }

    private static int protocolToIndex(SslVpnObj.Protocol item) {
        for (int i = 0; i < protocolOptionsInternal.length; i++) {
            if (protocolOptionsInternal[i] == item) {
                return i;
            }
        }
        // An unknown protocol selects the first option.
        return 0; 
    }
    
    private static SslVpnObj.Protocol indexToProtocol(int idx) {
        try {
            return protocolOptionsInternal[idx];
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        // Any index outside the table falls back to TCP.
        return SslVpnObj.Protocol.TCP; 
    }
    
    public static ArrayList<InterfaceObj> getTrustedOptionalInterfacesObjs(
            IPropertyManager pm) {
        ArrayList<InterfaceObj> licensedIfs = ConfigUtils.getLicensedNonHAInterfaces(pm);
        ArrayList<InterfaceObj> ifaces = new ArrayList<InterfaceObj>();
        
        // Result keeps the order of the licensed list and is empty when nothing matches. The
        // physical object is checked first, so it decides when both are present.
        for (InterfaceObj ifx : licensedIfs) {
            if (ifx.getPhysicalIfObj() != null) {
                PhysicalIfObj phyIf = ifx.getPhysicalIfObj();
                // Physical interfaces must be enabled as well as trusted or optional.
                if (phyIf.getEnabled() && 
                    (phyIf.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) || 
                     phyIf.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL))) {
                    ifaces.add(ifx);
                }
            } else if (ifx.getLAIfObj() != null) {
                // Interfaces with an LAIfObj are not checked for being enabled, and those with
                // neither object are skipped.
                if (ifx.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) ||
                    ifx.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)) {
                    ifaces.add(ifx);
                }
            }
        }
        
        return ifaces;
    }
    
    protected TableCellRenderer createAuthServersHeaderRenderer() {
        DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                                                           boolean isSelected, boolean hasFocus,
                                                           int row, int column) {
                // Colors and font are copied from the header on each call so the cell matches the
                // current header look.
                if (table != null) {
                    JTableHeader header = table.getTableHeader();
                    if (header != null) {
                        setForeground(header.getForeground());
                        setBackground(header.getBackground());
                        setFont(header.getFont());
                    }
                }

                // A null header value renders as an empty label rather than the text "null".
                setText((value == null) ? "" : value.toString());
                return this;
            }
        };

        label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        label.setHorizontalTextPosition(JLabel.LEFT);
        return label;
    }
    
    private ArrayList<String> getSelectedAuthServerNames() {
        ArrayList<String> results = new ArrayList<String>();
        
        // Names come out in entry order, and the list is never empty.
        for (AuthServerEntry entry : authServerEntries) {
            if (entry.isSel()) {
                results.add(entry.getAuthServer());
            }
        }
        
        // fall back to the local Firebox database when nothing is selected
        if (results.isEmpty()) {
            results.add("Firebox-DB"); 
        }
        return results;
    }


}
