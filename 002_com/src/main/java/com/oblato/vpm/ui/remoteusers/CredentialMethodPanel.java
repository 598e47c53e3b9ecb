package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.fromto.CertificateObj;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * This panel lets the user choose a pre-shared key or an IPSec certificate. Call uiComponents and
 * then initialize before using it.
 */
public class CredentialMethodPanel extends JPanel
{

    // --- static ---

    private static Logger logger = Logger.getLogger(CredentialMethodPanel.class);

    /** Resource bundle file. */
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    private static ResourceBundle res = null;

    /**
     * Set the resources to the default strings.
     */
    private static void resourceDefaults()
    {
        ipsecPskStr = "Use Pre-Shared Key";
        ipsecCertStr = "Use IPSec Certificate";
        ipsecCertInfoStr = "Select the certificate to be used for the tunnel.";
        ipsecCertMissingStr = "<html>No certificates found in the config file. To get the latest certificates, open the config file on the Firebox.</html>";
        ipsecCertColIdStr = "ID";
        ipsecCertColNameStr = "Certificate Name";
        ipsecCertColAlgoStr = "Algorithm";
        ipsecPskTooltipStr = "Must be between 1 and {0} characters.";
    }

    /**
     * Initialize resource bundle strings
     */
    private static void initLocalization()
    {
        // One try covers every lookup, so a throw skips the remaining keys; those keep their
        // defaults while earlier ones stay localized.
        try
        {
            String tmpStr = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecPskStr");
            if (tmpStr != null)
            {
                ipsecPskStr = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecCertStr");
            if (tmpStr != null)
            {
                ipsecCertStr = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecCertInfoStr");
            if (tmpStr != null)
            {
                ipsecCertInfoStr = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecCertMissingStr");
            if (tmpStr != null)
            {
                ipsecCertMissingStr = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecCertColIdStr");
            if (tmpStr != null)
            {
                ipsecCertColIdStr = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecCertColNameStr");
            if (tmpStr != null)
            {
                ipsecCertColNameStr = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecCertColAlgoStr");
            if (tmpStr != null)
            {
                ipsecCertColAlgoStr = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecPskTooltipStr");
            if (tmpStr != null)
            {
                ipsecPskTooltipStr = tmpStr;
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    static
    {
        try
        {
            // set resource bundle loader
            resourceDefaults();
            // Defaults are set before the bundle loads, so every string is non-null even if
            // loading or lookup throws.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }

    }

    /**
     * These fields have no initializers and must keep none: they come after the static block, so
     * an initializer here would run later and overwrite the strings that block already set.
     */
    private static String ipsecPskStr;
    private static String ipsecCertStr;
    private static String ipsecCertInfoStr;
    private static String ipsecCertMissingStr;
    private static String ipsecCertColIdStr;
    private static String ipsecCertColNameStr;
    private static String ipsecCertColAlgoStr;
    private static String ipsecPskTooltipStr;

    /** Table column names. */
    private String CERT_COLUMN_ID = ipsecCertColIdStr;
    private String CERT_COLUMN_NAME = ipsecCertColNameStr;
    private String CERT_COLUMN_ALGORITHM = ipsecCertColAlgoStr;
    private String CERT_COLUMN_TYPE = "cert_type";

    /** Table columns; the last one (CERT_COLUMN_TYPE) is hidden from view. */
    private String[] certColumnNames =
    {
        CERT_COLUMN_ID,
        CERT_COLUMN_NAME,
        CERT_COLUMN_ALGORITHM,
        CERT_COLUMN_TYPE
    };

    /** Preferred column widths of the table. */
    private int[] certColumnWidths =
    {
        45,
        240,
        45
    };

    // --- UI ---

    private JRadioButton rdbIpsecPsk = new JRadioButton(ipsecPskStr);
    private JRadioButton rdbIpsecCert = new JRadioButton(ipsecCertStr);
    private JPasswordField txtIpsecPsk = new JPasswordField();
    private JLabel lblIpsecCert = new JLabel(ipsecCertInfoStr);
    private JTable tblIpsecCert = new JTable();
    private JScrollPane scpIpsecCert = new JScrollPane();

    private JCheckBox ckbShowAllCerts = new JCheckBox();
    private RowFilter<Object, Object> vpnCertFilter;

    /** Current entries in the certificate table. */
    private ArrayList<CertificateObj> certTableEntries = new ArrayList<>();

    // --- callback ---

    /** Helper callback to determine state of components. */
    private CredentialMethodCB helper;

    /**
     * The owner supplies this to decide whether the panel's components may be enabled at all.
     */
    public interface CredentialMethodCB
    {
        public boolean getComponentsState();
    }

    /**
     * Callback to set the helper.
     *
     * @param helper helper
     */
    public void setCBHelper(CredentialMethodCB helper)
    {
        this.helper = helper;
    }

    // --- others ---

    private DocumentListener passwdListener;

    /**
     * The list is kept as given, not copied; the table model reads it directly.
     */
    public void setCertTableEntries(ArrayList<CertificateObj> entries)
    {
        certTableEntries = entries;
    }

    /**
     * The default constructor
     */
    public CredentialMethodPanel()
    {
        /** by default, components are enabled */
        helper = new CredentialMethodCB()
        {
            // The default helper keeps every component enabled until setCBHelper supplies another
            // rule.
            public boolean getComponentsState()
            {
                return true;
            }
        };
    }

    /**
     * Creates and lays out the components of this panel.
     */
    public void uiComponents()
    {
        this.setLayout(new GridBagLayout());

        ButtonGroup btnGrp = new ButtonGroup();
        btnGrp.add(rdbIpsecPsk);
        btnGrp.add(rdbIpsecCert);
        rdbIpsecPsk.setSelected(true);

        // tooltip for psk shows max characters limit.
        Object[] replace = {79};
        // With 79 the tooltip reads "Must be between 1 and 79 characters."
        String tooltip = MessageFormat.format(ipsecPskTooltipStr, replace);
        txtIpsecPsk.setToolTipText(tooltip);

        // The table and scroll pane made by the field initializers are replaced here, so listeners
        // and filters must be attached after this method runs.
        tblIpsecCert = new JTable(new CertTableModel());
        scpIpsecCert = new JScrollPane(tblIpsecCert);

        // The filter keeps only VPN certificates; it applies while "Show All Certificates" is
        // unticked.
        vpnCertFilter = new RowFilter<Object, Object>()
        {
            @Override
            public boolean include(javax.swing.RowFilter.Entry<?, ?> entry)
            {
                // The type column is taken out of the view but stays in the model, and the entry
                // holds model values, so the last value is the isForVPN flag shown as "true" or
                // "false".
                String cellVal = entry.getStringValue(entry.getValueCount()-1);
                return Boolean.TRUE.toString().equals(cellVal);
            }
        };

        ckbShowAllCerts.setText("Show All Certificates");
        ckbShowAllCerts.addActionListener(this::hideShowAllCerts);

        setupIpsecCertTable();
        int row = 0;
        int col = 0;
        JPanel panel = this;
        panel.add(rdbIpsecPsk,
                  new GridBagConstraints(col, row, 1, 1, 0, 0,
                  GridBagConstraints.WEST,
                  GridBagConstraints.NONE,
                  new Insets(0,0,0,5), 0, 0));
        panel.add(txtIpsecPsk,
                  new GridBagConstraints(col+1, row, 1, 1, 1, 0,
                  GridBagConstraints.WEST,
                  GridBagConstraints.HORIZONTAL,
                  new Insets(0,0,0,0), 0, 0));
        ++row;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each of these rows spans both
        // columns used by the key row above.
        panel.add(rdbIpsecCert,
                  new GridBagConstraints(col, row, 0, 1, 0, 0,
                  GridBagConstraints.WEST,
                  GridBagConstraints.NONE,
                  new Insets(0,0,0,0), 0, 0));
        ++row;
        panel.add(lblIpsecCert,
                  new GridBagConstraints(col, row, 0, 1, 0, 0,
                  GridBagConstraints.WEST,
                  GridBagConstraints.HORIZONTAL,
                  new Insets(0,0,0,0), 0, 0));
        ++row;
        // A weighty of 1 gives all extra vertical space to the certificate table.
        panel.add(scpIpsecCert,
                  new GridBagConstraints(col, row, 0, 1, 1, 1,
                  GridBagConstraints.WEST,
                  GridBagConstraints.BOTH,
                  new Insets(0,0,0,0), 0, 0));
        ++row;
        panel.add(ckbShowAllCerts,
                  new GridBagConstraints(col, row, 0, 1, 1, 0,
                  GridBagConstraints.WEST,
                  GridBagConstraints.BOTH,
                  new Insets(0,0,0,0), 0, 0));
    }

    /**
     * Show all certificates checkbox toggled event handler.
     *
     * @param evt ActionEvent.
     */
    private void hideShowAllCerts(ActionEvent evt)
    {
        // The cast relies on setAutoCreateRowSorter(true) in setupIpsecCertTable. Before
        // uiComponents has run, the table has no sorter and this call fails.
        TableRowSorter<?> trs = (TableRowSorter<?>) tblIpsecCert.getRowSorter();
        if (ckbShowAllCerts.isSelected())
        {
            trs.setRowFilter(null);
        }
        else
        {
            trs.setRowFilter(vpnCertFilter);
        }
    }

    /**
     * Setup ipsec certificate table.
     */
    private void setupIpsecCertTable()
    {
        tblIpsecCert.setShowGrid(false);
        tblIpsecCert.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblIpsecCert.getTableHeader().setReorderingAllowed(false);
        tblIpsecCert.setAutoCreateRowSorter(true);

        TableColumnModel tcm = tblIpsecCert.getColumnModel();
        // This removes the type column from the view only; the model still has four columns for
        // the row filter.
        tblIpsecCert.removeColumn(tcm.getColumn(tcm.getColumnCount()-1));
        // There is one width for each of the three visible columns; the widths array must not be
        // longer than the visible column count.
        for (int i=0; i<certColumnWidths.length; i++)
        {
            tblIpsecCert.getColumnModel().getColumn(i).setPreferredWidth(certColumnWidths[i]);
        }
    }

    public void initialize()
    {
        ItemListener itemListener = new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Both radio buttons share this listener, so switching the method enables the key
                // field or the certificate widgets, subject to the helper.
                guiComponentsState(helper.getComponentsState());
            }
        };

        passwdListener = new DocumentListener()
        {
            @Override
            public void changedUpdate(DocumentEvent e)
            {
            }

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                sharedSecretChanged = true;
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                sharedSecretChanged = true;
            }
        };

        rdbIpsecPsk.setSelected(true);
        rdbIpsecPsk.addItemListener(itemListener);
        txtIpsecPsk.getDocument().addDocumentListener(passwdListener);
        rdbIpsecCert.addItemListener(itemListener);
    }

    public void setGUIEnabled(boolean enabled)
    {
        rdbIpsecPsk.setEnabled(enabled);
        txtIpsecPsk.setEnabled(enabled);
        rdbIpsecCert.setEnabled(enabled);

        lblIpsecCert.setEnabled(enabled);
        tblIpsecCert.setEnabled(enabled);
        ckbShowAllCerts.setEnabled(enabled);
    }

    public void guiComponentsState(boolean state)
    {
        rdbIpsecPsk.setEnabled(state);
        txtIpsecPsk.setEnabled(state && rdbIpsecPsk.isSelected());
        rdbIpsecCert.setEnabled(state);
        ckbShowAllCerts.setEnabled(state && rdbIpsecCert.isSelected());

        lblIpsecCert.setEnabled(state && rdbIpsecCert.isSelected());
        tblIpsecCert.setEnabled(state && rdbIpsecCert.isSelected());

        // When state is false only the setEnabled calls above apply; colors, label text and
        // focusability keep their last values.
        if (state)
        {
            if (!rdbIpsecCert.isSelected())
            {
                scpIpsecCert.getViewport().setEnabled(false);
                scpIpsecCert.getViewport().setBackground(Color.LIGHT_GRAY);

                lblIpsecCert.setForeground(Color.GRAY);
                // When disabled, always show message
                lblIpsecCert.setText(ipsecCertInfoStr);

                tblIpsecCert.setEnabled(false);
                tblIpsecCert.setBackground(Color.LIGHT_GRAY);
                tblIpsecCert.setForeground(Color.DARK_GRAY);
                tblIpsecCert.clearSelection();

                tblIpsecCert.setFocusable(false);
            }
            else
            {
                scpIpsecCert.getViewport().setEnabled(true);
                scpIpsecCert.getViewport().setBackground(Color.WHITE);

                lblIpsecCert.setForeground(getForeground());
                // If the list is empty, the label tells the user that no certificates were found
                // instead of asking them to pick one.
                if (certTableEntries.size() == 0)
                {
                    lblIpsecCert.setText(ipsecCertMissingStr);
                }
                else
                {
                    lblIpsecCert.setText(ipsecCertInfoStr);
                }

                tblIpsecCert.setEnabled(true);
                tblIpsecCert.setBackground(Color.WHITE);
                tblIpsecCert.setForeground(getForeground());

                tblIpsecCert.setFocusable(true);
            }
        }

        // apply change to cert table
        hideShowAllCerts(new ActionEvent(ckbShowAllCerts, ActionEvent.ACTION_PERFORMED, CERT_COLUMN_TYPE));
    }

    public void populateValues(IKEPolicyObj iKEPolicy)
    {
        String tmpPsk = iKEPolicy.getPresharedKey();

        //If the policy has a CertificateID, which means use IPSec certificate while there is no pre-shared key
        if (tmpPsk == null)
        {
            tmpPsk = "";
        }
        // A null key counts as empty. The certificate option is chosen only when there is no key
        // and the policy's certificate ID is valid; otherwise the radio selection is left as it
        // was.
        if (tmpPsk.equals("") && iKEPolicy.isCertIdValid())
        {
            rdbIpsecPsk.setSelected(false);
            rdbIpsecCert.setSelected(true);
        }

        if (!rdbIpsecPsk.isSelected())
        {
            rdbIpsecCert.setSelected(true);
            for (int i=0; i<certTableEntries.size(); i++)
            {
                CertificateObj entry = certTableEntries.get(i);
                if (iKEPolicy.equalsCertId(entry.getCertId()))
                {
                    // A selected certificate that is not for VPN is hidden by the filter, so the
                    // checkbox is ticked to show it. setSelected fires no ActionEvent, so the
                    // filter is applied here before the row is selected.
                    ckbShowAllCerts.setSelected(!entry.isForVPN());
                    hideShowAllCerts(new ActionEvent(ckbShowAllCerts, ActionEvent.ACTION_PERFORMED, CERT_COLUMN_TYPE));
                    // Selection model indices are view rows, while i is a position in
                    // certTableEntries, so i is converted to its view row.
                    int viewRow = tblIpsecCert.convertRowIndexToView(i);
                    tblIpsecCert.getSelectionModel().setSelectionInterval(viewRow, viewRow);
                    break;
                }
            }
        }
        else
        {
            // The listener is detached while the text is set in code, so sharedSecretChanged stays
            // false and getPresharedKey keeps returning null until the user types.
            txtIpsecPsk.getDocument().removeDocumentListener(passwdListener);
            if (tmpPsk.length()>0)
            {
                // don't display any character of real psk
                txtIpsecPsk.setText("                     ");
            }
            else
            {
                txtIpsecPsk.setText("");
            }
            txtIpsecPsk.getDocument().addDocumentListener(passwdListener);
        }
    }

    /**
     * Whether the pre-shared key is used.
     *
     * @return true if the pre-shared key option is selected
     */
    public boolean usePresharedKey()
    {
        return (rdbIpsecPsk.isSelected());
    }
    private boolean sharedSecretChanged = false;

    /**
     * Get the pre-shared key.
     *
     * @return the entered key, or null if it was not changed
     */
    public char[] getPresharedKey()
    {
        // This is true after any user insert or removal in the key field; edits made through
        // setPresharedKey or populateValues do not count.
        if (sharedSecretChanged)
        {
            return txtIpsecPsk.getPassword();
        }
        //else we will not modify original shared secret
        return null;
    }

    /**
     * Set the pre-shared key
     *
     * @param pskString the key text to display
     */
    public void setPresharedKey(String pskString)
    {
        txtIpsecPsk.getDocument().removeDocumentListener(passwdListener);
        txtIpsecPsk.setText(pskString);
        txtIpsecPsk.getDocument().addDocumentListener(passwdListener);
    }

    /**
     * Are there any certificates?
     *
     * @return Yes, or No
     */
    public boolean hasCerts()
    {
        // This counts visible rows only, so with the VPN filter on it is false when every entry is
        // non-VPN.
        return (tblIpsecCert.getRowCount() > 0);
    }

    /**
     * Is a certificate currently selected?
     *
     * @return Yes, or No
     */
    public boolean isCertSelected()
    {
        return (tblIpsecCert.getSelectedRowCount() != 0);
    }

    /**
     * Returns the row index of the currently selected certificate.
     *
     * @return The index
     */
    public int getSelectedCertIndex()
    {
        // The selected view row is converted to its position in certTableEntries, since the two
        // differ once rows are sorted or filtered.
        int viewRow = tblIpsecCert.getSelectedRow();
        return (viewRow < 0 ? viewRow : tblIpsecCert.convertRowIndexToModel(viewRow));
    }

    /**
     * Table model for IPSec Certifcicates table.
     */
    private class CertTableModel extends AbstractTableModel
    {
        /**
         * Returns the column name.
         *
         * @param column Column index.
         *
         * @return The column name.
         */
        @Override
        public String getColumnName(int column)
        {
            return certColumnNames[column].toString();
        }

        /**
         * Returns the number of rows.
         *
         * @return The number of rows
         */
        @Override
        public int getRowCount()
        {
            return certTableEntries.size();
        }

        /**
         * Returns the number of columns.
         *
         * @return The number of columns
         */
        @Override
        public int getColumnCount()
        {
            return certColumnNames.length;
        }

        /**
         * Returns the value of the cell.
         *
         * @param rowIndex    Row index
         * @param columnIndex Column index
         *
         * @return The value of the cell
         */
        @Override
        public synchronized Object getValueAt(int rowIndex, int columnIndex)
        {
            // A row or column out of range yields an empty cell instead of an exception.
            if (rowIndex >= certTableEntries.size())
            {
                return null;
            }
            if (columnIndex >= certColumnNames.length)
            {
                return null;
            }

            // Columns are matched by name, so the localized column names must differ from each
            // other and from "cert_type", or the first match wins.
            if (certColumnNames[columnIndex].equals(CERT_COLUMN_ID))
            {
                // Use fully integer
                return Long.toString(certTableEntries.get(rowIndex).getCertId());
            }
            else if (certColumnNames[columnIndex].equals(CERT_COLUMN_NAME))
            {
                return certTableEntries.get(rowIndex).getCertName();
            }
            else if (certColumnNames[columnIndex].equals(CERT_COLUMN_ALGORITHM))
            {
                return certTableEntries.get(rowIndex).getAlgorithm();
            }
            else if (certColumnNames[columnIndex].equals(CERT_COLUMN_TYPE))
            {
                return certTableEntries.get(rowIndex).isForVPN();
            }

            return null;
        }

        /**
         * Is the cell editable?
         *
         * @param rowIndex    Row index
         * @param columnIndex Column index
         *
         * @return No
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return (false);
        }
    }

}
