package com.oblato.vpm.ui.config;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper {
  private static String enterValidIPMsg;
  private static String ipConflictsWithIntMsg;
  private static Color defForegroundColor;

  public static final String IF_PROP_UNAVAIL;

  private int licInfs = 4;
  private boolean doneInit = true;

  private DHCPConfigPane dhcpPane;

  private int interfaceMode = 2;

  private TableListModel intfTblLstMdl;

  // Combo box model whose items can be marked as not selectable.
  private class MyComboBoxModel extends DefaultComboBoxModel {
    /**
     * Status is keyed by the item index as a string, so it must be cleared or reset when items
     * move.
     */
    Hashtable<String, Boolean> statusTable;

    public MyComboBoxModel(Object[] aobjects) {
      super(aobjects);
      statusTable = new Hashtable<String, Boolean>();
    }

    public void clearStatusTable() {
      statusTable.clear();
    }

    public void setStatusAt(boolean flag, int i) {
      statusTable.put(String.valueOf(i), flag);
    }

    /**
     * An index with no recorded status counts as selectable, including -1 for an item that is not
     * in the model.
     */
    public boolean getStatusAt(int i) {
      Boolean boolean1 = statusTable.get(String.valueOf(i));
      if (boolean1 == null) {
        return true;
      } else {
        return boolean1.booleanValue();
      }
    }

    /**
     * A null selection is always applied. An item whose index is marked unselectable is ignored
     * and the current selection stays.
     */
    public void setSelectedItem(Object obj) {
      if (obj == null) {
        super.setSelectedItem(obj);
      } else if (getStatusAt(getIndexOf(obj))) {
        super.setSelectedItem(obj);
      }
    }
  }

  /**
   * Editor for address/prefix cells. It shows the text red while invalid and checks validity and
   * conflicts between enabled interfaces when editing stops.
   */
  class SlashIpEditor extends AbstractCellEditor implements TableCellEditor {

    private final IPwithSlashTextField txfIp;
    private JTable tbl;
    private int row = -1;
    private int col = -1;

    public SlashIpEditor() {
      txfIp = new IPwithSlashTextField();

      DocumentListener dl = new DocumentListener() {
        public void changedUpdate(DocumentEvent e) {
          checkIt();
        }

        public void insertUpdate(DocumentEvent e) {
          checkIt();
        }

        public void removeUpdate(DocumentEvent e) {
          checkIt();
        }

        private void checkIt() {
          // While doneInit is false, document changes neither recolour the field nor call
          // initializeState.
          if (!doneInit) {
            return;
          }

          if (!txfIp.isValidSlashIp()) {
            txfIp.setForeground(Color.red);
          } else {
            txfIp.setForeground(defForegroundColor);
          }

          initializeState();
        }
      };
      txfIp.getDocument().addDocumentListener(dl);

      txfIp.addFocusListener(new FocusListener() {
        public void focusGained(FocusEvent e) {
          intfTblLstMdl.updateContents();
        }

        public void focusLost(FocusEvent e) {} // do nothing
      });
    }

    public Component getTableCellEditorComponent(JTable tbl1, Object obj, boolean flag, int rowI,
        int colI) {
      tbl = tbl1;
      row = rowI;
      col = colI;

      txfIp.setText(obj == null ? "" : obj.toString());
      // A null cell value opens as empty text marked red.
      if (null == obj || !txfIp.isValidSlashIp()) {
        txfIp.setForeground(Color.red);
      } else {
        txfIp.setForeground(defForegroundColor);
      }
      return txfIp;
    }

    public Object getCellEditorValue() {
      return txfIp.getPlainText();
    }

    public synchronized boolean stopCellEditing() {
      if (tbl instanceof InterfaceTable && ((InterfaceTable) tbl).isSystem) {
        // In interface modes 2 and 0 an edit in the system table ends at once, with no validation
        // and no contents refresh.
        if (interfaceMode == 2 || interfaceMode == 0) {
          return true;
        }
        String newIP = txfIp.getIP();
        String newMask = txfIp.getMask();
        // Column 1 of the system table must hold an IPTextField, or this cast throws.
        String oldIP = ((IPTextField) tbl.getValueAt(row, 1)).getIpStr();

        if (!isValidDropInModeInterface(newIP, newMask, oldIP, false)) {
          return super.stopCellEditing();
        }
        // The DHCP pane gets the new primary address only after the drop-in check has passed.
        dhcpPane.setPrimaryIP(newIP, newMask);
      }
      String slashIP = IpHelper.toSlashIP(txfIp.getIP(), txfIp.getMask());
      boolean t_is31or32PrefixSubnet = IpHelper.is31or32PrefixSubnet(slashIP);

      if (!txfIp.isValidSlashIp()
          || (!t_is31or32PrefixSubnet && IpHelper.isNetwork(slashIP))) {
        UtilDialog.error(getTopLevelAncestor(), enterValidIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return super.stopCellEditing();
      }

      if (tbl instanceof InterfaceTable && !((InterfaceTable) tbl).isSystem()) {
        // The mode column is found by its model index 3; if it is hidden the result is -1 and the
        // conflict check is skipped.
        int nModeCol = tbl.convertColumnIndexToView(3);
        if (nModeCol != -1
            && !((String) (tbl.getValueAt(row, nModeCol))).equals(ConfigConst.IF_PROP_DISABLED)) {
          int conflictIndex = -1;
          for (int i = 0; i < licInfs; i++) {
            if (i == row) {
              continue;
            }
            // if the interface is disable mode, ignore the ip address. If the ip address is
            // empty, ignored.
            Object o = tbl.getValueAt(i, col);
            if (!(o instanceof IPwithSlashTextField)) {
              continue;
            }
            if (!((IPwithSlashTextField) o).getIP().equals(txfIp.getIP())) {
              continue;
            }
            Object oInterfaceMode = tbl.getValueAt(i, nModeCol);
            // A matching address on a disabled row does not count as a conflict.
            if (!ConfigConst.IF_PROP_DISABLED.equals(oInterfaceMode)) {
              conflictIndex = i;
              break;
            }
          }
          if (conflictIndex >= 0) {
            // The message receives the row index of the clashing interface as its first argument.
            Object[] args = {conflictIndex};
            UtilDialog.error(getTopLevelAncestor(),
                MessageFormat.format(ipConflictsWithIntMsg, args),
                ConfigConst.GENERIC_DIALOG_TITLE);
            return super.stopCellEditing();
          }
        }
      }
      // The list model is refreshed only after every check has passed.
      intfTblLstMdl.updateContents();
      return super.stopCellEditing();
    }
  }

  /**
   * Editor for plain IP cells. In the system table it also takes the address and mask from column
   * 0 when editing stops.
   */
  class IPEditor extends AbstractCellEditor implements TableCellEditor {

    private final IPTextField txfIp;
    private JTable tbl;
    private int row = -1;
    private int col = -1;

    public IPEditor() {
      txfIp = new IPTextField();

      DocumentListener dl = new DocumentListener() {
        public void changedUpdate(DocumentEvent e) {
          checkIt();
        }

        public void insertUpdate(DocumentEvent e) {
          checkIt();
        }

        public void removeUpdate(DocumentEvent e) {
          checkIt();
        }

        private void checkIt() {
          if (!doneInit) {
            return;
          }

          if (!txfIp.isValidIp()) {
            txfIp.setForeground(Color.red);
          } else {
            txfIp.setForeground(defForegroundColor);
          }

          initializeState();
        }
      };
      txfIp.getDocument().addDocumentListener(dl);

      txfIp.addFocusListener(new FocusListener() {
        public void focusGained(FocusEvent e) {
        }

        public void focusLost(FocusEvent e) {
        } // do nothing
      });
    }

    public Component getTableCellEditorComponent(JTable tbl1, Object obj, boolean flag, int rowI,
        int colI) {
      tbl = tbl1;
      row = rowI;
      col = colI;

      txfIp.setText(obj == null ? "" : obj.toString());
      if (null == obj || !txfIp.isValidIp()) {
        txfIp.setForeground(Color.red);
      } else {
        txfIp.setForeground(defForegroundColor);
      }
      return txfIp;
    }

    public Object getCellEditorValue() {
      return txfIp.getPlainText();
    }

    public synchronized boolean stopCellEditing() {
      if (tbl instanceof InterfaceTable && ((InterfaceTable) tbl).isSystem) {
        if (interfaceMode == 2 || interfaceMode == 0) {
          return true;
        }
        // Column 0 must hold an IPwithSlashTextField, or this cast throws.
        IPwithSlashTextField slashField = (IPwithSlashTextField) tbl.getValueAt(row, 0);
        String oldIP = slashField.getIP();
        String newMask = slashField.getMask();
        String newIP = txfIp.getIpStr();

        if (!isValidDropInModeInterface(oldIP, newMask, newIP, false)) {
          return super.stopCellEditing();
        }
        dhcpPane.setPrimaryIP(oldIP, newMask);
      }
      if (!txfIp.isValidIp()) {
        UtilDialog.error(getTopLevelAncestor(), enterValidIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return super.stopCellEditing();
      }
      return super.stopCellEditing();
    }
  }

  /**
   * Renders address/prefix cells. The DHCP and PPPoE labels get a new centred field, while every
   * other value reuses the shared fields.
   */
  public static class SlashIpCellRenderer extends DefaultTableCellRenderer {
    IPwithSlashTextField txfSlashIp;
    JTextField vlanIp;

    public SlashIpCellRenderer() {
      txfSlashIp = new IPwithSlashTextField();
      vlanIp = new JTextField("");
    }

    public Component getTableCellRendererComponent(JTable tbl, Object obj, boolean flag,
        boolean flag1, int rowI, int colI) {
      super.getTableCellRendererComponent(tbl, obj, flag, flag1, rowI, colI);

      if (null != obj
          && (obj.toString().equals("DHCP") || obj.toString().equals("PPPoE") || obj.toString().equals(
              "DHCP/PPP"))) {
        // A fresh field is built on each call here, unlike txfSlashIp, which is shared between
        // cells.
        JTextField jtxfAddr = new JTextField(obj.toString());
        jtxfAddr.setBorder(null);
        jtxfAddr.setHorizontalAlignment(JTextField.CENTER);
        if (flag) {
          jtxfAddr.setForeground(tbl.getSelectionForeground());
          jtxfAddr.setBackground(tbl.getSelectionBackground());
        } else {
          jtxfAddr.setForeground(tbl.getForeground());
          jtxfAddr.setBackground(tbl.getBackground());
        }

        if (tbl instanceof InterfaceTable && !((InterfaceTable) tbl).isSystem()) {
          int nModeCol = tbl.convertColumnIndexToView(3);
          if (nModeCol != -1) {
            String imode = (String) tbl.getValueAt(rowI, nModeCol);

            if (imode.equals(IF_PROP_UNAVAIL) || imode.equals(ConfigConst.IF_PROP_DISABLED)) {
              jtxfAddr.setForeground(UIManager.getColor("Label.disabledForeground"));
            } else if (imode.equals(ConfigConst.IF_PROP_HA) || imode.equals(ConfigConst.IF_PROP_VLAN)
                || imode.equals(ConfigConst.IF_PROP_BRIDGE) || imode.equals(ConfigConst.IF_PROP_LA)) {
              jtxfAddr.setForeground(UIManager.getColor("Label.disabledForeground"));
            }
          }
        }

        return jtxfAddr;
      }

      txfSlashIp.setText(obj == null ? "" : obj.toString());
      txfSlashIp.setBorder(null);
      if (flag) {
        txfSlashIp.setForeground(tbl.getSelectionForeground());
        txfSlashIp.setBackground(tbl.getSelectionBackground());
      } else {
        txfSlashIp.setForeground(tbl.getForeground());
        txfSlashIp.setBackground(tbl.getBackground());
      }

      // Red for an invalid value overrides the selection colours. Greying by interface mode below
      // then overrides red.
      if (!txfSlashIp.isValidSlashIp()) {
        txfSlashIp.setForeground(Color.red);
      }

      if (tbl instanceof InterfaceTable && !((InterfaceTable) tbl).isSystem()) {
        int modeCol = tbl.convertColumnIndexToView(3);
        if (modeCol != -1) {
          String imode = (String) tbl.getValueAt(rowI, modeCol);
          // Unavailable or disabled interfaces show their address greyed out
          if (imode.equals(IF_PROP_UNAVAIL) || imode.equals(ConfigConst.IF_PROP_DISABLED)) {
            txfSlashIp.setForeground(UIManager.getColor("Label.disabledForeground"));
          } else if (imode.equals(ConfigConst.IF_PROP_HA) || imode.equals(ConfigConst.IF_PROP_VLAN)
              || imode.equals(ConfigConst.IF_PROP_LA) || imode.equals(ConfigConst.IF_PROP_BRIDGE)) {
            // HA, VLAN, link aggregation and bridge interfaces show an empty cell
            // with the table's background
            vlanIp.setBorder(null);
            // vlanIp never gets any text, so these modes show a blank cell.
            vlanIp.setBackground(flag ? tbl.getSelectionBackground() : tbl.getBackground());
            return vlanIp;
          }
        }
      }

      return txfSlashIp;
    }
  }

  /**
   * Renders plain IP cells with one shared field and shows invalid or empty values in red.
   */
  private static class IPCellRenderer extends DefaultTableCellRenderer {
    IPTextField txfIp;

    public IPCellRenderer() {
      txfIp = new IPTextField();
    }

    public Component getTableCellRendererComponent(JTable tbl, Object obj, boolean flag,
        boolean flag1, int rowI, int colI) {
      super.getTableCellRendererComponent(tbl, obj, flag, flag1, rowI, colI);
      txfIp.setText(obj == null ? "" : obj.toString());
      txfIp.setBorder(null);
      if (flag) {
        txfIp.setForeground(tbl.getSelectionForeground());
        txfIp.setBackground(tbl.getSelectionBackground());
      } else {
        txfIp.setForeground(tbl.getForeground());
        txfIp.setBackground(tbl.getBackground());
      }
      // An empty or null value fails this check too, so it is shown red.
      if (!txfIp.isValidIp()) {
        txfIp.setForeground(Color.red);
      }
      return txfIp;
    }
  }
}
