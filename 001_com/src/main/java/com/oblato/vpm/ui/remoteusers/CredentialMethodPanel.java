package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.fromto.CertificateObj;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * This panel contains components for choosing between either PSK or
 * IPSec certificate.
 * <p>Title: CredentialMethodPanel</p>
 * <p>Description: a panel containing components for choosing between either PSK or
 * IPSec certificate</p>
 */
public class CredentialMethodPanel extends JPanel
{
    /**
     * Shared by all instances; also used by the static initializer to log a failed resource load.
     */
    private static Logger logger = Logger.getLogger(CredentialMethodPanel.class);

    // Localization constants
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    /**
     * Stays null if loading the bundle throws; the English defaults set beforehand are then kept.
     */
    private static ResourceBundle res = null;

    private static String ipsecPskStr;
    private static String ipsecCertStr;
    private static String ipsecCertInfoStr;
    private static String ipsecCertMissingStr;
    private static String ipsecCertColIdStr;
    private static String ipsecCertColNameStr;
    private static String ipsecCertColAlgoStr;
    private static String ipsecPskTooltipStr;

    // other private member variables
    private String                   CERT_COLUMN_ID = ipsecCertColIdStr;
    /**
     * Each header string is copied from the statics when an instance is built. The static block
     * has already run by then, so the localized text is used.
     */
    private String                   CERT_COLUMN_NAME = ipsecCertColNameStr;
    private String                   CERT_COLUMN_ALGORITHM = ipsecCertColAlgoStr;
    /**
     * getValueAt picks the column by comparing header text, not by index. If two localized headers
     * were equal, the first matching branch would serve both columns.
     */
    private String[]                 certColumnNames = { CERT_COLUMN_ID, CERT_COLUMN_NAME, CERT_COLUMN_ALGORITHM };
    /**
     * One width per column, in header order. This array must not be longer than certColumnNames,
     * or getColumn throws in setupIpsecCertTable.
     */
    private int[]                    certColumnWidths = { 45, 240, 45 };
    private JRadioButton             rdbIpsecPsk = new JRadioButton(ipsecPskStr);
    private JRadioButton             rdbIpsecCert = new JRadioButton(ipsecCertStr);
    private JPasswordField           txtIpsecPsk = new JPasswordField();
    private JLabel                   lblIpsecCert = new JLabel(ipsecCertInfoStr);
    /**
     * Replaced in uiComponents. Until then, enable and disable calls act on this empty table.
     */
    private JTable                   tblIpsecCert = new JTable();
    private JScrollPane              scpIpsecCert = new JScrollPane();
    /**
     * The table model reads this field on every call, so rows come from whatever list is set here
     * when the table is queried. It must not be null.
     */
    private ArrayList<CertificateObj>                    certTableEntries = new ArrayList<CertificateObj>();
    private CredentialMethodCB       helper;
    private DocumentListener         passwdListener;
    /**
     * Set by any user edit to the key field and never reset. getPresharedKey uses it to tell an
     * edit from a loaded value.
     */
    private boolean                  sharedSecretChanged = false;


    static {
      try {
        resourceDefaults();
        res = WgResourceBundleLoader.getBundle(resourceFile);
        initLocalization();
      }
      catch(Throwable e) {
        logger.error(e.getMessage(), e);
      }
    }


    /**
     * Default constructor.
     */
    public CredentialMethodPanel()
    {
        // Without a caller-supplied helper, item changes always enable the components.
        helper = new CredentialMethodCB()
        {
            public boolean getComponentsState()
            {
              return true;
            }
        };
    }


    /**
     * Set the callback to be used by this class.
     * 
     * @param helper  a callback providing the state to be used by this class
     *                  when enabling/disabling GUI components.
     */
    public void setCBHelper(CredentialMethodCB helper)
    {
        this.helper = helper;
    }


    /**
     * To set the IPSEC certificate table entries
     * @param certTableEntries the IPSEC certificate table entries
     */
    public void setCertTableEntries(ArrayList<CertificateObj> certTableEntries)
    {
        this.certTableEntries = certTableEntries;
    }

    /**
     * Create the components and layout.
     */
    public void uiComponents()
    {
        setLayout(new GridBagLayout());

        // Add group button -- rdbIpsecPsk, rdbIpsecCert
        ButtonGroup grp = new ButtonGroup();
        grp.add(rdbIpsecPsk);
        grp.add(rdbIpsecCert);
        // PSK is the default until populateValues finds only a certificate.
        rdbIpsecPsk.setSelected(true);

        // setup IPSEC PSK
        Object[] args = { 63 };
        // The 63 fills {0}, giving "Must be between 1 and 63 characters." with the English
        // default.
        String str = MessageFormat.format(ipsecPskTooltipStr, args);
        txtIpsecPsk.setToolTipText(str);

        // setup IPSEC certificate list
        tblIpsecCert = new JTable(new CertTableModel());
        // The table must have its model and columns before setupIpsecCertTable sets per-column
        // widths.
        scpIpsecCert = new JScrollPane(tblIpsecCert);
        setupIpsecCertTable();

        // layout components
        this.add(rdbIpsecPsk,
                new GridBagConstraints(
                        0, 0, 1, 1, 0, 0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 5), 0, 0));
        this.add(txtIpsecPsk,
                new GridBagConstraints(
                        1, 0, 1, 1, 1, 0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so this row spans to the last column.
        this.add(rdbIpsecCert,
                new GridBagConstraints(
                        0, 1, 0, 1, 0, 0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        this.add(lblIpsecCert,
                new GridBagConstraints(
                        0, 2, 0, 1, 0, 0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        // Weights of 1 and BOTH fill make the certificate list take all spare space when resized.
        this.add(scpIpsecCert,
                new GridBagConstraints(0, 3, 0, 1, 1, 1,
                        GridBagConstraints.WEST,
                        GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
    }


    /**
     * @private
     *
     * Setup the IPSEC certificate table.
     */
    private void setupIpsecCertTable()
    {
        tblIpsecCert.setShowGrid(false);
        // Single selection, so getSelectedCertIndex reports the only chosen row.
        tblIpsecCert.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // set column widths
        for (int i = 0; i < certColumnWidths.length; i++) {
            tblIpsecCert.getColumnModel().getColumn(i).setPreferredWidth(certColumnWidths[i]);
        }
    }


    /**
     * Create listeners and other such init methods.
     */
    public void initialize()
    {
        ItemListener itemListener = new ItemListener() {
           public void itemStateChanged(ItemEvent e) {
               // Fires on both select and deselect of a radio button. Each call rebuilds the state
               // from the current selection, so the repeat is harmless.
               guiComponentsState(helper.getComponentsState());
           }};
        passwdListener = new DocumentListener(){
           // Only attribute changes arrive here. Text edits come through insert and remove.
           public void changedUpdate(DocumentEvent e) {
           }
           public void insertUpdate(DocumentEvent e) {
              sharedSecretChanged = true;
           }
           public void removeUpdate(DocumentEvent e) {
              sharedSecretChanged = true;
           }
        };


        // set initial states
        rdbIpsecPsk.setSelected(true);
        // The listeners are added after the default selection, so that setSelected raises no
        // callback. Calling initialize twice would register every listener twice.
        rdbIpsecPsk.addItemListener(itemListener);
        txtIpsecPsk.getDocument().addDocumentListener(passwdListener);
        rdbIpsecCert.addItemListener(itemListener);
    }


    /**
     * Set this panel's GUI component state.
     *
     * @param enabled  a boolean indicating whether to enable the components.
     */
    public void setGUIEnabled(boolean enabled)
    {
        // Sets every widget the same way regardless of which method is selected, and leaves colors
        // and label text as they were.
        rdbIpsecPsk.setEnabled(enabled);
        txtIpsecPsk.setEnabled(enabled);
        rdbIpsecCert.setEnabled(enabled);
        lblIpsecCert.setEnabled(enabled);
        tblIpsecCert.setEnabled(enabled);
    }


    /**
     * Set GUI components state.  This method is used only during callbacks.
     *
     * @param enabled boolean flag for the enabling of all panel components.
     */
    public void guiComponentsState(boolean enabled)
    {
        // Radio buttons
        rdbIpsecPsk.setEnabled(enabled);
        // The key field is editable only while the panel is enabled and PSK is chosen.
        txtIpsecPsk.setEnabled(enabled && rdbIpsecPsk.isSelected());
        rdbIpsecCert.setEnabled(enabled);

        // IKE certificate
        lblIpsecCert.setEnabled(enabled && rdbIpsecCert.isSelected());
        tblIpsecCert.setEnabled(enabled && rdbIpsecCert.isSelected());

        // When disabled, only the enabled flags above change. Colors and label text keep their
        // last enabled look.
        if (enabled) {
            if (!rdbIpsecCert.isSelected()) {
                // disable the cert list if PSK option is used
                scpIpsecCert.getViewport().setEnabled(false);
                scpIpsecCert.getViewport().setBackground(Color.LIGHT_GRAY);
                lblIpsecCert.setForeground(Color.GRAY);
                lblIpsecCert.setText(ipsecCertInfoStr);
                tblIpsecCert.setEnabled(false);
                tblIpsecCert.setBackground(Color.LIGHT_GRAY);
                tblIpsecCert.setForeground(Color.DARK_GRAY);
                tblIpsecCert.clearSelection();
                tblIpsecCert.setFocusable(false);
            }else {
                // enable the cert listif cert option is used
                scpIpsecCert.getViewport().setEnabled(true);
                scpIpsecCert.getViewport().setBackground(Color.WHITE);
                lblIpsecCert.setForeground(this.getForeground()); // reset from Color.GRAY
                // An empty list swaps the hint for the no-certificates message.
                if (certTableEntries.size() == 0) {
                    lblIpsecCert.setText(ipsecCertMissingStr);
                }
                else {
                    lblIpsecCert.setText(ipsecCertInfoStr);
                }
                tblIpsecCert.setEnabled(true);
                tblIpsecCert.setBackground(Color.WHITE);
                tblIpsecCert.setForeground(this.getForeground()); // reset from Color.DARK_GRAY
                tblIpsecCert.setFocusable(true);
            }
        }
    }


    /**
     * Populate values into both/either auth method input widget(s).
     * 
     * @param obj the IKE policy object used to populate values to the GUI components
     */
    public void populateValues(IKEPolicyObj obj)
    {
        // obj must not be null. A null key is treated like an empty one.
        String psk = obj.getPresharedKey();

        if (psk == null)
            psk = "";

        // Switches to certificate only when there is no key and an RSA or DSA id is positive.
        // Otherwise the current radio selection is left as is.
        if (psk.equals("") &&
            (obj.getRsaId() > 0 || obj.getDsaId() > 0)) {
            rdbIpsecPsk.setSelected(false);
            rdbIpsecCert.setSelected(true);
        }

        if (!rdbIpsecPsk.isSelected()) {
            rdbIpsecCert.setSelected(true); // select the radio button of the auth method 

            // Selects the first row whose id matches either the RSA or DSA id. With no match, the
            // table selection is not changed.
            for (int i = 0; i < certTableEntries.size(); i++) {
                CertificateObj cte = certTableEntries.get(i);
                if (obj.getRsaId() == cte.getCertId() || obj.getDsaId() == cte.getCertId()) {
                    tblIpsecCert.getSelectionModel().setSelectionInterval(i, i);
                    break;
                }
            }
        }else {
            // firing of event will handle whether the password field is enabled/not;
            // this is to set the initial state
            txtIpsecPsk.getDocument().removeDocumentListener(passwdListener);
            // The field gets a fixed run of spaces rather than the stored key. With the listener
            // detached, sharedSecretChanged stays false, so getPresharedKey returns null until the
            // user edits.
            if (psk.length() > 0)
               txtIpsecPsk.setText("                     ");
            else
               txtIpsecPsk.setText("");
            txtIpsecPsk.getDocument().addDocumentListener(passwdListener);
        }
    }


    /**
     * Return a boolean indicating whether the PSK option is being used.
     * 
     * @return true if psk is being used; false otherwise.
     */
    public boolean usePresharedKey()
    {
        return rdbIpsecPsk.isSelected();
    }


    /**
     * Return this panel's pre-shared key.
     * 
     * @return A char array containing the pre-shared key, or null if it was not changed.
     */
    public char[] getPresharedKey()
    {
        // null tells the caller the key was not edited, even if the field shows text.
        if (sharedSecretChanged) {
            return txtIpsecPsk.getPassword();
        }
        else {
            return null;
        }
    }


    /**
     * Set this panel's pre-shared key.
     *
     * @param psk  the string to be set to preshared key
     */
    public void setPresharedKey(String psk)
    {
        // setText fires remove and insert events. Detaching the listener keeps a programmatic
        // value from counting as a user edit.
        txtIpsecPsk.getDocument().removeDocumentListener(passwdListener);
        txtIpsecPsk.setText(psk);
        txtIpsecPsk.getDocument().addDocumentListener(passwdListener);
    }


    /**
     * Check if there is any certificate in the certificate table.
     * 
     * @return return true if at least one certificate in table; false otherwise.
     */
    public boolean hasCerts()
    {
        // Equal to the size of certTableEntries, through the model.
        return (tblIpsecCert.getRowCount() > 0);
    }


    /**
     * Get the info on whether the auth method panel's cert table has a certificate
     * selected.
     *
     * @return true if use has chose something; false otherwise.
     */
    public boolean isCertSelected()
    {
        if (tblIpsecCert.getSelectedRowCount() == 0)
            return false;
        else
            return true;
    }


    /**
     * Allows the user of this class to find out which row is selected from the
     *        certificate list.
     *
     * @return  the row number of the certificate selected.
     */
    public int getSelectedCertIndex()
    {
        // Returns -1 when nothing is selected. No sorter is installed here, so the view row equals
        // the index into certTableEntries.
        return tblIpsecCert.getSelectedRow();
    }


    /**
     * Certificate table model.  The default cell rendering process is
     * used here.
     */
    private class CertTableModel extends AbstractTableModel
    {
        public String getColumnName(int col) {
            return certColumnNames[col].toString();
        }

        public int getRowCount() { return certTableEntries.size(); }

        public int getColumnCount() { return certColumnNames.length; }

        /**
         * Guards return null for rows or columns past the end instead of throwing.
         */
        public synchronized Object getValueAt(int row, int col) {
          if (row >= certTableEntries.size())
              return null;
          if (col >= certColumnNames.length)
              return null;

          // Compares with the header strings, which were set from the same statics at
          // construction.
          if (certColumnNames[col].equals(CERT_COLUMN_ID))
              return Long.toString(certTableEntries.get(row).getCertId());
          if (certColumnNames[col].equals(CERT_COLUMN_NAME))
              return certTableEntries.get(row).getCertName();
          if (certColumnNames[col].equals(CERT_COLUMN_ALGORITHM))
              return certTableEntries.get(row).getAlgorithm();
          return null;
        }

        public boolean isCellEditable(int row, int col) {
          return false;
        }
    }


    /**
     * CredentialMethodPanel Callback interface.
     */
    public interface CredentialMethodCB
    {
        /**
         * Get the state to be used when enabling/disabling the GUI components.
         * 
         * @return true if the GUI components belonging to this class should be enabled;
         *              false if it should be disabled.
         */
        public boolean getComponentsState();
    }


    /**
     * @private
     * 
     * Set default English strings.
     */
    private static void resourceDefaults()
    {
        ipsecPskStr = "Use Pre-Shared Key";
        ipsecCertStr = "Use IPSec Certificate";
        ipsecCertInfoStr = "Select the certificate to be used for the tunnel.";
        // The html wrapper lets this JLabel render and wrap the long message.
        ipsecCertMissingStr =  "<html>No certificates found in the config file. To get the latest certificates, open the config file on the Firebox.</html>";
        ipsecCertColIdStr = "ID";
        ipsecCertColNameStr = "Certificate Name";
        ipsecCertColAlgoStr = "Algorithm";
        // {0} is a MessageFormat argument filled in by uiComponents.
        ipsecPskTooltipStr = "Must be between 1 and {0} characters.";
    }


    /**
     * @private
     * 
     * Set localization strings.
     */
    private static void initLocalization()
    {
        try {
            String str;

            // A null lookup keeps the English default set by resourceDefaults.
            str = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecPskStr");
            if (str != null) {
                ipsecPskStr = str;
            }
            str = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecCertStr");
            if (str != null) {
                ipsecCertStr = str;
            }
            str = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecCertInfoStr");
            if (str != null) {
                ipsecCertInfoStr = str;
            }
            str = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecCertMissingStr");
            if (str != null) {
                ipsecCertMissingStr = str;
            }
            str = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecCertColIdStr");
            if (str != null) {
                ipsecCertColIdStr = str;
            }
            str = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecCertColNameStr");
            if (str != null) {
                ipsecCertColNameStr = str;
            }
            str = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecCertColAlgoStr");
            if (str != null) {
                ipsecCertColAlgoStr = str;
            }
            str = LocalizeUtils.getResStr(res, "CredentialMethodPanel.ui.ipsecPskTooltipStr");
            if (str != null) {
                ipsecPskTooltipStr = str;
            }
        }
        catch(Throwable e) {
            // Keys after the failing one keep their English defaults.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

}
