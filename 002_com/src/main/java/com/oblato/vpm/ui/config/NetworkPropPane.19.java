package com.oblato.vpm.ui.config;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.DHCPv6ClientObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UIUtils;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

/**
 *specifies the panel which configures network interfaces
 *
 */
public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper {
    private static String autoConfTxt;
    private static String intfSpeedAutoNegotiateLbl;
    private static String fullText;
    private static String halfText;
    public static final String[] ITF_TYPE_ALL_LIST;
    public static final String IF_PROP_UNAVAIL;
    private static String COLUMN_IF_NUM;
    private static String COLUMN_IF_MODULE;
    private static String COLUMN_IF_TYPE;
    private static String COLUMN_IF_NAME;
    private static String COLUMN_IF_IP;
    private static String COLUMN_IF_IP6;
    private static String COLUMN_IF_NIC_CONFIG;
    private static String COLUMN_IF_GATEWAY;

    private int licInfs = 4;


    // Transparent Mode Variables
    private SystemParamsObj cloneSystParamObj;

    /**
	 * model for interface table
	 */
    private class InterfaceTableModel extends AbstractTableModel {
        private final ArrayList _infTblEntryList;

        private final InterfaceTable _table;
        private final int MIN_ROWS = 0;
        private final String[] _columnNames;

        public InterfaceTableModel(
                InterfaceTable table,
                String[] columnNames,
                ArrayList infTblEntryList) {
            _table = table;
            _columnNames = columnNames;
            _infTblEntryList = infTblEntryList;
        }

        /**
         * @see javax.swing.table.TableModel#getRowCount()
         */
        @Override
		public int getRowCount() {
            return Math.max(MIN_ROWS, _infTblEntryList.size());
        }

        /**
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        @Override
		public int getColumnCount() {
            return _columnNames.length;
        }

        /**
         * @see javax.swing.table.AbstractTableModel#getColumnName(int)
         */
        @Override
		public String getColumnName(int colIndex) {
            return _columnNames[colIndex].toString();
        }

        /**
         * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
         */
        @Override
		public Class getColumnClass(int colIndex) {
            // The column class is taken from row 0. With an empty list getValueAt returns null, so
            // this returns null too.
            Object ob = getValueAt(0, colIndex); // hardcode to first row...
            if (ob == null)
                return null;
            return ob.getClass();
        }

        /**
         * synchronized to keep row count synced with values laaded
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        @Override
		public synchronized Object getValueAt(int rowIndex, int colIndex) {
            // rowIndex corresponds to InterfaceObj used to initialize this row
            if (rowIndex >= _infTblEntryList.size())
                return null;
            if (colIndex >= _columnNames.length)
                return null;

            Object obj = null;
            final InterfaceTableEntry entry =
                (InterfaceTableEntry) _infTblEntryList.get(rowIndex);

            // Columns are matched by name, not position, so _columnNames sets which columns appear
            // and in what order. Each name must be unique for the match to pick the intended
            // branch.
            if (_columnNames[colIndex].equals(COLUMN_IF_NUM)) {
            IPhysicalWirelessInterface infs = entry.getObj().getPhysicalWirelessInterfaceObj();
            if (infs != null) {
                String ifType = infs.getIfType();
                // Physical interfaces show their number, while Wireless and Modem interfaces show
                // their display name. Other types, or no interface object, show an empty string.
                if ("Physical".equals(ifType))
                {
                    obj = String.valueOf(infs.getIfNum());
				}
				else if ("Wireless".equals(ifType))
                {
                    obj = infs.getIfNumDispName();
				}
				else if ("Modem".equals(ifType))
                {
                    obj = infs.getIfNumDispName();
                }
				else {
                    obj = "";
                }
				}
			else {
                obj = "";
            }		}
			else if (_columnNames[colIndex].equals(COLUMN_IF_MODULE)) {
                obj = entry.getIfNumDispName();
			}
			else if (_columnNames[colIndex].equals(COLUMN_IF_TYPE)) {
                String ifProp = "";
                // The system table shows transparent-mode settings from cloneSystParamObj instead
                // of the entry's own interface.
                if (_table.isSystem)
                {
                	if (cloneSystParamObj.isTransModeUsingStaticIP())
                		ifProp = "Static IP";
                	else
                		ifProp = "DHCP";
				}
                else {
                	// Only the first licInfs rows (4 by default, so indexes 0 to 3) show their
                	// real property. A row at index 4 or later that has a physical interface shows
                	// IF_PROP_UNAVAIL. Rows without a physical interface always show their own
                	// property.
                	if(rowIndex < licInfs || entry.getObj().getPhysicalIfObj() == null) {
                        ifProp = entry.getProperty();
					}
                    else {
                        ifProp = IF_PROP_UNAVAIL;
                    }
				}
                obj = ifProp;
            }
            else if (_columnNames[colIndex].equals(COLUMN_IF_NAME)) {
                obj = entry.getName();
            }
            else if (_columnNames[colIndex].equals(COLUMN_IF_IP)) {
                if (_table.isSystem)
                {
                	if (cloneSystParamObj.isTransModeUsingStaticIP())
                		obj = cloneSystParamObj.getTransModeSystIP();
                	else
                		obj = "";
				}
                else {
                    // HA interfaces never show an address in this column.
                    if (ConfigConst.IF_PROP_HA.equals(entry.getProperty())) {
                        obj = "";
                    }
                    else {
                        obj = entry.getSlashIP();
                    }
                }
            }
            else if (_columnNames[colIndex].equals(COLUMN_IF_IP6)) {
                obj = entry.getIPv6Addrs();
            }
            else if (_columnNames[colIndex].equals(COLUMN_IF_NIC_CONFIG)) {
                obj = entry.getNicConfig();
            }
            else if (_columnNames[colIndex].equals(COLUMN_IF_GATEWAY)) {
                if (_table.isSystem)
                {
                	if (cloneSystParamObj.isTransModeUsingStaticIP())
                		obj = cloneSystParamObj.getSystemGateway();
                	else
                		obj = "";
				}
                else {
                	obj = entry.getGateway();
                }
            }else{
                obj = null;
            }
            return obj;
        }

        /**
         * @see javax.swing.table.TableModel#isCellEditable(int, int)
         */
        @Override
		public boolean isCellEditable(int rowIndex, int colIndex) {
            return false;
        }

        /**
         * synchronized to keep row count synced with values laaded
         * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
         */
        @Override
		public synchronized void setValueAt(Object value, int rowIndex,
            int colIndex) {
            if (rowIndex >= _infTblEntryList.size())
                return;
            if (colIndex >= _columnNames.length)
                return;

            if (null == value)
                return;

            // isCellEditable decides which cells may be written, and this returns before any
            // change for cells it refuses.
            if (!isCellEditable(rowIndex, colIndex))
                return;

            String val = value.toString();
            InterfaceTableEntry entry =
                (InterfaceTableEntry) _infTblEntryList.get(rowIndex);
            InterfaceObj ifObj = entry.getObj();
            IPhysicalWirelessInterface iPhysicalWirelessInterface =
            ifObj.getPhysicalWirelessInterfaceObj();

            if (_columnNames[colIndex].equals(COLUMN_IF_TYPE)) {
                // map the displayed type to the interface property
                String changedPropty = val;
                // These indexes must stay in step with the order of ITF_TYPE_ALL_LIST. Index 4 is
                // not mapped, so the displayed text reaches the next check unchanged.
                if (changedPropty.equals(ITF_TYPE_ALL_LIST[0])) {
                    changedPropty = ConfigConst.IF_PROP_TRUSTED;
				}
				else if (changedPropty.equals(ITF_TYPE_ALL_LIST[1])) {
                    changedPropty = ConfigConst.IF_PROP_EXTERNAL;
				}
				else if (changedPropty.equals(ITF_TYPE_ALL_LIST[2])) {
                    changedPropty = ConfigConst.IF_PROP_OPTIONAL;
				}
				else if (changedPropty.equals(ITF_TYPE_ALL_LIST[5])) {
                    changedPropty = ConfigConst.IF_PROP_CUSTOM;
				}
				else if (changedPropty.equals(ITF_TYPE_ALL_LIST[3])) {
                    changedPropty = ConfigConst.IF_PROP_HA;
                }
                // Choosing entry 4 only disables the interface and keeps its old property. Any
                // other choice re-enables it and stores the mapped property.
                if (changedPropty.equals(ITF_TYPE_ALL_LIST[4])) {
                    iPhysicalWirelessInterface.setEnabled(false);
				}
				else {
                    iPhysicalWirelessInterface.setEnabled(true);
                    iPhysicalWirelessInterface.setIfProp(changedPropty);
                }
            }
            else if (_columnNames[colIndex].equals(COLUMN_IF_NAME)) {
                ifObj.setName(val);
            }
            else if (_columnNames[colIndex].equals(COLUMN_IF_IP)) {
                // user could have entered w/ out "/" char in mask
               IPwithSlashTextField txtIP = new IPwithSlashTextField(val);
               final String slashIP =
                   IpHelper.toSlashIP(txtIP.getIP(), txtIP.getMask());
               final boolean is31or32PrefixSubnet =
                   IpHelper.is31or32PrefixSubnet(slashIP);

               if (!txtIP.isValidSlashIp()
                   || (!is31or32PrefixSubnet && IpHelper.isNetwork(slashIP))) {
                   _table.requestFocus();
                   return;
               }
               else {
                   iPhysicalWirelessInterface.setIP(txtIP.getIP());
                   iPhysicalWirelessInterface.setNetmask(txtIP.getMask());
               }
           }
           else if (_columnNames[colIndex].equals(COLUMN_IF_GATEWAY)) {
               IPTextField txtGw = new IPTextField(val);
               if (!txtGw.isValidIp()){
                   _table.requestFocus();
                   return;
               }
               else {
                   iPhysicalWirelessInterface.getGateway();
                   iPhysicalWirelessInterface.setGateway(txtGw.getIpStr());
               }
            }
            // Listeners are told only after a value was stored; every early return above leaves
            // the row and content state untouched.
            fireTableRowsUpdated(rowIndex, rowIndex);
            fireContentStatus(getContentState());
        }
    }

    /*
     * Class to populate IPv6 System Address
     */
    private class ipV6SystemAddressTableModel extends AbstractTableModel {
        private final String[] m_columnNames;
        private final List<List> m_ipv6AddressList;

        public ipV6SystemAddressTableModel(final String[] columnNames,
            final List ipv6AddressList) {
            m_columnNames = columnNames;
            m_ipv6AddressList = ipv6AddressList;
        }

        @Override
		public int getRowCount() {
            return m_ipv6AddressList.size();
        }

        @Override
		public int getColumnCount() {
            return m_columnNames.length;
        }

        @Override
		public Object getValueAt(final int row, final int col) {
            // Every row shows the same system-wide values; the row index is not used. Column 0
            // joins the active sources, for example "Static IP, Auto, DHCP" when all three apply,
            // or empty text when none do.
            switch (col) {
                case 0:
                  final Vector v = new Vector();
                  if (!cloneSystParamObj.getIpv6Address().isEmpty()) {
                      v.add("Static IP");
				}
                  if (cloneSystParamObj.isAutoConfig()) {
                      v.add("Auto");
				}
                  if (cloneSystParamObj.isDhcp6Client()) {
                      v.add("DHCP");
                  }
                  return String.join(", ", v);
               case 1:
                   return cloneSystParamObj.getIpv6Address();
               case 2:
                   return cloneSystParamObj.getDefaultGateway();
               default:
                   return "";
           }
        }

        @Override
		public String getColumnName(final int col) {
            return m_columnNames[col];
        }
    }

    /**
	 * static class to encapsulate display of each row of table
	 */
    public static class InterfaceTableEntry {
        private InterfaceObj _obj;

        /**
         * Each entry keeps one text field per column. getSlashIP and getGateway rewrite and return
         * the same instance on every call, so a returned field reflects the latest call.
         */
        IPwithSlashTextField txtIP = new IPwithSlashTextField();

        IPTextField txtDGateway = new IPTextField();
        private String intfLabel = "";

        InterfaceTableEntry(InterfaceObj obj) {
            _obj = obj;
        }

        InterfaceObj getObj() {
            return _obj;
        }

        void setObj(InterfaceObj obj) {
            _obj = obj;
        }

        /**
         * Only Physical and Wireless interfaces yield a number. Modem and other types yield an
         * empty string, unlike the number column, which shows display names.
         */
        String getNum() {
            String retVal = "";
            IPhysicalWirelessInterface infs = _obj.getPhysicalWirelessInterfaceObj();
            if (infs != null) {
                String ifType = infs.getIfType();
                if ("Physical".equals(ifType))
                    retVal = String.valueOf(infs.getIfNum());
                else if ("Wireless".equals(ifType))
                    retVal = String.valueOf(infs.getIfNum());
            }
			return retVal;
        }

        /**
         * Disabled interfaces report IF_PROP_DISABLED whatever their stored property. Link
         * aggregation is shown by its short name, and no interface object gives an empty string.
         */
        String getProperty() {
            String retVal = "";
            IPhysicalWirelessInterface infs =
                _obj.getPhysicalWirelessInterfaceObj();
            if (infs != null) {
                if (infs.getEnabled()) {
                	if(ConfigConst.IF_PROP_LA.equals(infs.getIfProp()))
                		retVal = ConfigConst.IF_PROP_LA_SHORT_NAME;
                	else
                		retVal = infs.getIfProp();
                }else{
                    retVal = ConfigConst.IF_PROP_DISABLED;
                }
            }

            return retVal;
        }

        String getIfNumDispName() {
            String retVal = "";
            IPhysicalWirelessInterface infs =
                _obj.getPhysicalWirelessInterfaceObj();
			if (infs != null)
            {
                return infs.getIfNumDispName();
            }
            return retVal;
        }

        String getName() {
            return _obj.getName();
        }

        /**
         * Returns the prefix length as text, for example "24" for 255.255.255.0. Null, a
         * non-netmask value or any exception yields an empty string.
         */
        String convertMask(String mask) {
            String maskSlash = "";
            try {
                if (null != mask && IpHelper.isNetmask(mask)) {
                    maskSlash =
                        Integer.toString(
                            IpHelper.netmaskToSlash(IpHelper.toInt(mask)));
                }
            }
            catch (Exception ex) {
            }
            return maskSlash;
        }

        /**
		 * Get the IPv6 Addresses for this interface.
		 */
        String getIPv6Addrs() {
            String rtnStr = "";

            if ((null != _obj.getPhysicalIfObj()) &&
                (_obj.getPhysicalIfObj().getIPv6If() != null)) {
                if (_obj.getPhysicalIfObj().getIPv6If().getExternalIf() !=
                    null) {
                    if (_obj.getPhysicalIfObj().
                        getIPv6If().
                        getExternalIf().
                        getAutoConf()) {
                        rtnStr = autoConfTxt + " ";
                    }
                    final DHCPv6ClientObj dhcpv6ClientObj =
                        _obj.
                            getPhysicalIfObj().
                            getIPv6If().
                            getExternalIf().
                            getDHCPv6Client();
                    if (null != dhcpv6ClientObj) {
                        if (dhcpv6ClientObj.isEnabled()) {
                            rtnStr += "DHCP ";
                        }
                    }
                    for (final Iterator it =
                            _obj.getPhysicalIfObj().getIPv6If().
                                getStaticAddr6List().
                                iterator();
                        it.hasNext();) {
                        final StaticAddr6Obj obj = (StaticAddr6Obj) it.next();
                        rtnStr += " " + obj.getIP6Addr();
                    }
                }
                else {
                    for (final Iterator varList =
                            _obj.getPhysicalIfObj().getIPv6If().
                                getStaticAddr6List().
                                iterator();
                        varList.hasNext();) {
                        final StaticAddr6Obj obj =
                            (StaticAddr6Obj) varList.next();
                        rtnStr += " " + obj.getIP6Addr();
                    }
                }
            }
            return rtnStr;
        }

        /**
         * Returns a String for disabled, DHCP, PPPoE, DHCP/PPP, bridge, VLAN and LA interfaces,
         * and the text field otherwise. So the cell value type differs between rows.
         */
        Object getSlashIP() {
            ExternalIfObj infExternal = null;
            IPhysicalWirelessInterface infs =
                _obj.getPhysicalWirelessInterfaceObj();
            if (infs != null) {
                infExternal = infs.getExternalIfObj();
                if (!infs.getEnabled()) {
                    return "";
                } else if (null != infExternal
						&& ConfigConst.IF_PROP_EXTERNAL.equals(infs.getIfProp()))
                {
                    if (infExternal.getType().equals("Static"))
                    {
                        txtIP.setText(
                            infs.getIP() + "/" + convertMask(infs.getNetmask()));
                    }
                    else if (infExternal.getType().equals("DHCP"))
                    {
                        return "DHCP";
                    }
                    else if (infExternal.getType().equals("PPPoE"))
                    {
                        return "PPPoE";
                    }
                    else if (infExternal.getType().equals(
                        "DHCP/PPP"))
                    {
                        return "DHCP/PPP";
                    }
                    else
                    {
                        txtIP.setText(
                            infs.getIP() + "/" + convertMask(infs.getNetmask()));
                    }
                }
                else if (
                    infs.getIfProp().equals(ConfigConst.IF_PROP_BRIDGE) ||
                    infs.getIfProp().equals(ConfigConst.IF_PROP_VLAN) ||
                    infs.getIfProp().equals(ConfigConst.IF_PROP_LA))
                {
                    return "";
                }
                else
                {
                    txtIP.setText(
                        infs.getIP() + "/" + convertMask(infs.getNetmask()));
                }
            }else {
                // With no physical or wireless interface, the field is set from
                // UIUtils.nonZeroSlashIP given no address and no mask.
                txtIP.setText(UIUtils.nonZeroSlashIP("", ""));
            }
            return txtIP;
        }

        /**
         * Non-physical interfaces show nothing. Otherwise the auto-negotiation label is shown, or
         * the speed and duplex, for example "100 Mbps, " followed by the full or half label.
         */
        Object getNicConfig() {
            if (null == _obj.getPhysicalIfObj()) {
                return "";
            }
            PhysicalIfObj intfObj = _obj.getPhysicalIfObj();
            final boolean autoNego = intfObj.getAutoNego();
            if (autoNego) {
                return intfSpeedAutoNegotiateLbl;
            }
            String speed = intfObj.getLinkSpeed() + " Mbps, ";
            String duplex =
                intfObj.getFullDuplex() ? fullText : halfText;

            return speed + duplex;
        }

        /**
         * Static interfaces, or those with no external object, show the gateway through
         * UIUtils.nonZeroIP. DHCP and PPPoE show "N/A", and any other type clears the field.
         */
        Object getGateway() {
            ExternalIfObj infExternal = null;
            IPhysicalWirelessInterface infs =
                _obj.getPhysicalWirelessInterfaceObj();
            if (infs != null) {
                infExternal = infs.getExternalIfObj();
                if (null == infExternal) {
                    txtDGateway.setText(
                        UIUtils.nonZeroIP(infs.getGateway()));
                }
                else if (infExternal.getType().equals("Static"))
                {
                   txtDGateway.setText(
                       UIUtils.nonZeroIP(infs.getGateway()));
                }
                else if (infExternal.getType().equals("DHCP"))
                {
                    return new String("N/A");
                }
                else if (infExternal.getType().equals("PPPoE"))
                {
                    return new String("N/A");
                }
                else
                {
                    txtDGateway.clearIp();
                }
            }else {
                txtDGateway.clearIp();
            }
            return txtDGateway;
        }

        /**
		 * Function identifies whether two objects
		 * are the same.
		 *
		 * @param obj1 -object to be compared with.
		 *
		 * @return true if equal else false.
		 */
        @Override
		public boolean equals(Object obj1) {
            // Equality compares only displayed values: number, property, name, address and
            // gateway.
            InterfaceTableEntry obj = (InterfaceTableEntry) obj1;
            if ((getNum().equals(obj.getNum())) &&
                	(getProperty().equals(obj.getProperty())) &&
                	(getName().equals(obj.getName())) &&
                	(getSlashIP().equals(obj.getSlashIP())) &&
                	(getGateway().equals(obj.getGateway()))) {
                    return true;
			}
			else {
				return false;
			}
		}

		/**
		 * @return the intfLabel
		 */
		public String getIntfLabel() {
			return this.intfLabel;
		}

		/**
		 * @param intfLabel the intfLabel to set
		 */
		public void setIntfLabel(String intfLabel) {
			this.intfLabel = intfLabel;
		}

		/**
		 * Without a physical interface the ping type is 1, and the setters below change nothing.
		 */
		public int getPingType() {
            int pingType = 1;
            if ((null != _obj.getPhysicalIfObj())) {
                pingType = _obj.getPhysicalIfObj().getPingType();
            }
            return pingType;
        }

        public void setPingType(int pingType) {
            if ((null != _obj.getPhysicalIfObj())) {
                _obj.getPhysicalIfObj().setPingType(pingType);
            }
        }

        public String getPingAddress() {
            String pingAddress = "";
            if ((null != _obj.getPhysicalIfObj())) {
                pingAddress = _obj.getPhysicalIfObj().getPingAddress();
            }
            return pingAddress;
        }

        public void setPingAddress(String pingAddress) {
            // A null address is ignored, so the stored address stays as it was.
            if ((null != _obj.getPhysicalIfObj()) && pingAddress != null) {
                _obj.getPhysicalIfObj().setPingAddress(pingAddress);
            }
        }

	}

    static class CustNoFocusCellRenderer extends NoFocusCellRenderer {
        @Override
		public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
        {
            super.getTableCellRendererComponent(
                table,
                value,
                isSelected,
                hasFocus,
                row,
                column);

            // The renderer component is shared between cells, so colours are reset on every call
            // before any graying is applied.
            if (isSelected) {
                super.setBackground(table.getSelectionBackground());
                super.setForeground(table.getSelectionForeground());
			}
			else {
                super.setBackground(table.getBackground());
                super.setForeground(table.getForeground());
            }

            // Rows in the system table are never grayed.
            if (table instanceof InterfaceTable) {
                InterfaceTable infTable = (InterfaceTable) table;
                if (!infTable.isSystem()) {
                    // view index of the interface type column
                    final int typeCol =
                        table.convertColumnIndexToView(3);

                    // A result of -1 means the type column is not in the view, and then no graying
                    // is done.
                    if (typeCol != -1) {
                        String type = (String) table.getValueAt(row, typeCol);
						// Unavailable rows are grayed in full, and disabled rows are grayed in
						// every column except the type. For VLAN, bridge and LA rows only the name
						// is grayed.
						if (type.equals(IF_PROP_UNAVAIL)) {
                            super.setForeground(UIManager.getColor("Label.disabledForeground"));
                        }
						else if (!table.getColumnName(column).equals(COLUMN_IF_TYPE) && type
                            .equals(ConfigConst.IF_PROP_DISABLED)) {
                            super.setForeground(UIManager.getColor("Label.disabledForeground"));
                       }
                      else if ((type.equals(ConfigConst.IF_PROP_VLAN) || type.equals(ConfigConst.IF_PROP_BRIDGE) || type.equals(ConfigConst.IF_PROP_LA)) &&
                    		  table.getColumnName(column).equals(COLUMN_IF_NAME)) {
                          super.setForeground(UIManager.getColor("Label.disabledForeground"));
                      }
					}
				}
			}

			return this;
		}
    }

}
