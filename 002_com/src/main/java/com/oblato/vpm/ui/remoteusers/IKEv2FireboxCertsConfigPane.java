/*
 * Builds a settings pane where the user chooses between a Firebox-generated certificate, described
 * by a list of server addresses, and a third-party certificate picked from a table. A combo box
 * drives a two-card layout: index 0 shows the address editor and index 1 shows the certificate
 * table. The constructor loads and filters the certificates, builds the widgets, applies the
 * initial choice and then syncs button and card state. Validation happens in ok(), which shows an
 * error dialog and returns 1 when the current choice is incomplete, or returns 0 when it is
 * acceptable.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

public class IKEv2FireboxCertsConfigPane extends AbstractPropPane {
    private static Logger logger = Logger.getLogger(IKEv2FireboxCertsConfigPane.class);

    //  The localized resource bundle, which holds all localized strings for the UI.
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    /**
     * Starts as null and is assigned in the static block below, because the block runs after this
     * field's initializer in textual order.
     */
    private static ResourceBundle res = null;
    /**
     * Each string gets an English default from resourceDefaults and may then be replaced by
     * initLocalization; the static block finishes before any instance exists, so the field
     * initializers below that read these strings see final values.
     */
    private static String invalidHostAddress, strAdd, strRemove,
            certAddressLabelText, typeDescText,
            typeText, fireboxGeneratedCert,
            thirdPartyCert, thirdPartyCertAddressLabelText,
            strId, strCertificateName,
            strAddresses, strNoAddresses,
            strNoCert, strNoCertAddr,
            strAddrNotMatchedMsg;
    private IPropertyManager propManager;

    private JPanel panelCards = new JPanel(new CardLayout());
    /**
     * Reads the static types array, which the static block fills first, so entry 0 is the
     * generated-certificate label and entry 1 is the third-party label.
     */
    private JComboBox<String> cbxType = new JComboBox<>(types);
    private JList<String> lstCertAddress = new JList<String>(new DefaultListModel<String>());
    private JTextField txtCertAddress = new JTextField();
    private JButton btnAddCertAddress   = new JButton(strAdd);
    private JButton btnRemoveCertAddress   = new JButton(strRemove);

    /**
     * Certificates that passed initData's filter; CertTableModel reads this list directly, so it
     * must be filled before getCertsPanel builds the table.
     */
    private ArrayList<CertificateObj> certTableEntries = new ArrayList<>();
    private JTable tblCert = new JTable();
    /**
     * Column names are copied from the localized statics when each pane is built, and
     * CertTableModel uses them to pick which field a column shows.
     */
    private String COLUMN_ID  = strId,
            COLUMN_NAME = strCertificateName,
            COLUMN_ADDRESSES = strAddresses,
            COLUMN_CERT_OBJECT = "cert_Obj";
    private String[] columnNames = {
            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_ADDRESSES,
            /* Hidden columns */
            COLUMN_CERT_OBJECT
    };
    /**
     * Widths cover only the three visible columns; the hidden certificate-object column gets no
     * entry because it is removed from the view.
     */
    private int[] columnWidths = {
            50,     /* ID */
            210,    /* NAME */
            220,    /* ADDRESSES */
    };
    private static final int IDX_COL_ID = 0;
    /**
     * Index 0 of cbxType is the generated-certificate choice, matching the order of the types
     * array.
     */
    private static final int IDX_GEN_CERT   = 0;
    /**
     * The card names equal String.valueOf of the combo index, which guiComponentsState uses to
     * choose the card, so "0" and "1" must stay in step with the types order.
     */
    private static final String IPNAME_PANEL = "0";
    private static final String CERTS_PANEL  = "1";
    private static String[] types;
    private static final String AUTOGEN_CERT_SUBJECT = "o=OblaTo ou=Fireware cn=ike2muvpn Server";
    /**
     * Addresses that refill the list each time the generated-certificate type is selected.
     */
    private ArrayList<String> certAddressList;

    static {
        // If the bundle cannot be loaded, the error is logged and the English defaults set just
        // before remain in use.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
        // Built outside the try, so the combo box gets labels even when localization fails.
        types = new String[] {
                fireboxGeneratedCert,
                thirdPartyCert
        };
    }

    /**
     * The order of these calls matters: the certificates are loaded before the table model reads
     * them, and the widgets and listeners exist before populateValues selects a type and a row.
     */
    public IKEv2FireboxCertsConfigPane(boolean isDynamic, IPropertyManager propManager, ArrayList<String> certAddressList, CertificateObj fbCert) {
        this.propManager = propManager;
        this.certAddressList = certAddressList;
        initData();
        jbInit();
        initialize();
        populateValues(isDynamic, certAddressList, fbCert);
        // Runs after populateValues so that the card shown and the button states reflect the
        // initial selection.
        initializeState();
        setPreferredSize(new Dimension(480, 210));
    }

    public boolean isUsingBuiltinCert() {
        return cbxType.getSelectedIndex() == IDX_GEN_CERT;
    }

    public ArrayList<String> getAddressList() {
        // Returns a fresh list of the current entries, so callers can change it without changing
        // what the pane shows.
        DefaultListModel<String> model = (DefaultListModel<String>)lstCertAddress.getModel();
        return Collections.list(model.elements());
    }

    /**
     * Converts the view row to a model row because the sorter filters rows. It expects a selected
     * row, so callers should check first, as validateThirdPartyCert does.
     */
    public CertificateObj getSelectedCert() {
        int selectedRow = tblCert.getSelectedRow();
        int modelRow = tblCert.convertRowIndexToModel(selectedRow);
        CertTableModel model = (CertTableModel)tblCert.getModel();
        return model.getSelectedCert(modelRow);
    }

    public JTable getCertTable() {
        return this.tblCert;
    }

    private void initData() {
        // Keeps only certificates that support IPSec and have no IPv6 value in their IP address,
        // DNS name or subject alt names. Putting these values in a set drops duplicates before
        // each one is tested.
        CertificateObj[] certs = (CertificateObj[])propManager.getPropList("cert");
        if (certs != null) {
            for (CertificateObj cert : certs) {
                // Filter out any certificate which has an ipv6 address
                Set<String> certAddr = new HashSet<>();
                certAddr.add(cert.getIPAddr());
                certAddr.add(cert.getDNSName());
                Collections.addAll(certAddr, cert.getAltNameAddresses());
                boolean isValid = true;
                for (String addr : certAddr) {
                    if (IpHelper.isValidIPv6(addr)) {
                        isValid = false;
                        break;
                    }
                }
                if (isValid && cert.isSupportedIPSecCert()) {
                    certTableEntries.add(cert);
                }
            }
        }
    }

    /**
     * Places the description label across the top, the type label and combo box on the second row,
     * and the card panel below them, which takes all extra space.
     */
    private void jbInit() {
        JPanel panelIPName = getIpNamePanel();
        JPanel panelCerts = getCertsPanel();
        panelCards.add(panelIPName, IPNAME_PANEL);
        panelCards.add(panelCerts,  CERTS_PANEL);

        this.setLayout(new GridBagLayout());
        this.add(new JLabel(typeDescText),
                new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 10, 0), 0, 0));
        /* Type combo box */
        this.add(new JLabel(typeText),
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(0, 10, 0, 5), 0, 0));
        this.add(cbxType,           new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(panelCards,        new GridBagConstraints(0, 2, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(15, 0, 0, 0), 0, 0));
        // Registered after the cards are added, so a selection change can always switch to an
        // existing card.
        cbxType.addActionListener(e -> cbxType_actionPerformed(e));
    }

    private JPanel getIpNamePanel() {
        JScrollPane certAddrSPane = new JScrollPane();
        certAddrSPane.setViewportView(lstCertAddress);
        // Set visible row count of lstCertAddress so that the remove button is
        // aligned to the top of the list in the panel.
        lstCertAddress.setVisibleRowCount(5);

        JPanel panelIPName = new JPanel(new GridBagLayout());
        panelIPName.add(new JLabel(certAddressLabelText),
                new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 3, 0), 0, 0));
        panelIPName.add(certAddrSPane,
                new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 3, 0), 0, 0));
        panelIPName.add(btnRemoveCertAddress,
                new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(0, 5, 0, 0), 0, 0));
        panelIPName.add(txtCertAddress,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 5), 0, 0));
        panelIPName.add(btnAddCertAddress,
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

        // Pressing Delete in the list acts like the Remove button, but only when that button is
        // enabled, which means a row is selected.
        lstCertAddress.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent keyevent) {
                if(keyevent.getKeyCode() == KeyEvent.VK_DELETE) {
                    if (btnRemoveCertAddress.isEnabled()) {
                        btnRemoveCertAddress.doClick();
                    }
                    return;
                }
            }
        });
        lstCertAddress.addListSelectionListener(e -> guiComponentsState());
        // Pressing Enter in the text field clicks Add when it is enabled, which means the field is
        // not empty.
        txtCertAddress.addActionListener(e -> {
            if (btnAddCertAddress.isEnabled()) {
                btnAddCertAddress.doClick();
            }
        });
        // Button states are recomputed on every insert and remove. Attribute changes do not alter
        // the text, so changedUpdate does nothing.
        txtCertAddress.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                guiComponentsState();
            }

            public void removeUpdate(DocumentEvent e) {
                guiComponentsState();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        btnAddCertAddress.addActionListener(this::btnAddCertAddress_actionPerformed);
        btnRemoveCertAddress.addActionListener(this::btnRemoveCertAddress_actionPerformed);
        return panelIPName;
    }

    private JPanel getCertsPanel() {
        JPanel panelCerts = new JPanel(new GridBagLayout());

        // The row filter reads the certificate object from the last model column, which is still
        // in the model after being removed from the view below. It hides certificates not marked
        // for web server use and those whose subject equals AUTOGEN_CERT_SUBJECT.
        RowFilter filter = new RowFilter<Object, Object>() {
            @Override
            public boolean include(Entry<? extends Object, ? extends Object> entry) {
                CertificateObj cert = (CertificateObj)entry.getValue(entry.getValueCount() - 1);
                // Filter out certificates not intended for web server use
                if (!cert.isForWebServer()) {
                    return false;
                }
                // Filter out generated ike2muvpn server certificates
                String subject = cert.getSubject();
                if (AUTOGEN_CERT_SUBJECT.equals(subject)) {
                    return false;
                }
                return true;
            }
        };

        CertTableModel certModel = new CertTableModel();
        TableRowSorter<CertTableModel> sorter = new TableRowSorter<>(certModel);
        // This replaces the placeholder table created in the field initializer, so later code uses
        // the sorted and filtered table.
        tblCert = new JTable(certModel);
        tblCert.setRowSorter(sorter);
        sorter.setRowFilter(filter);

        tblCert.setShowGrid(false);
        tblCert.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblCert.getTableHeader().setReorderingAllowed(false);
        TableColumnModel tcm = tblCert.getColumnModel();
        // Remove last column which holds the cert object.
        tblCert.removeColumn(tcm.getColumn(tcm.getColumnCount() -1));
        JScrollPane certTableSPane = new JScrollPane(tblCert);
        certTableSPane.getViewport().setBackground(Color.white);

        for (int i = 0; i < columnWidths.length; i++) {
            TableColumn column = tcm.getColumn(i);
            column.setPreferredWidth(columnWidths[i]);
        }
        panelCerts.add(new JLabel(thirdPartyCertAddressLabelText),
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 3, 0), 0, 0));
        panelCerts.add(certTableSPane,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 3, 0), 0, 0));
        return panelCerts;
    }

    private void initialize() {
    }

    /**
     * When isDynamic is false, the third-party type is selected and the visible row whose ID
     * equals fbCert's ID is selected, so fbCert must be non-null in that case. For example, if
     * fbCert has ID 7 and is shown in view row 2, row 2 is selected. If no visible row matches,
     * nothing is selected and ok() later reports strNoCert.
     */
    private void populateValues(boolean isDynamic, ArrayList<String> addressList, CertificateObj fbCert) {
        // cbxType
        if (!isDynamic) {
            // setSelectedIndex fires the combo box's action listener, so cbxType_actionPerformed
            // runs here too; with index 1 it leaves the address list alone.
            cbxType.setSelectedIndex(1);
            for (int i = 0; i < tblCert.getRowCount(); i++) {
                // getRowCount and getValueAt here use view rows, so only certificates that passed
                // the row filter are compared.
                int certId = (Integer)tblCert.getValueAt(i, IDX_COL_ID);
                if (certId == fbCert.getCertId()) {
                    tblCert.setRowSelectionInterval(i, i);
                    break;
                }
            }
        } else {
            // Choosing index 0 fires cbxType_actionPerformed, which fills the address list from
            // certAddressList.
            cbxType.setSelectedIndex(0);
        }
    }

    private void initializeState() {
        guiComponentsState();
    }

    /**
     * Each switch to the generated-certificate type discards any edits and reloads the list from
     * certAddressList, which must therefore be non-null whenever that type can be chosen.
     */
    private void cbxType_actionPerformed(ActionEvent e) {
        if (isUsingBuiltinCert()) {
            ((DefaultListModel)lstCertAddress.getModel()).clear();
            for (String addr : certAddressList) {
                ((DefaultListModel)lstCertAddress.getModel()).addElement(addr);
            }
        }

        guiComponentsState();
    }

    private void guiComponentsState() {
        CardLayout card = (CardLayout)panelCards.getLayout();
        // The card name is the combo index as text: index 0 shows the address card and index 1 the
        // certificate card.
        card.show(panelCards, String.valueOf(cbxType.getSelectedIndex()));

        // Add is enabled for any non-empty text, so whitespace-only input still reaches
        // validateAddress.
        btnAddCertAddress.setEnabled(txtCertAddress.getText() != null &&
                !txtCertAddress.getText().isEmpty());
        btnRemoveCertAddress.setEnabled(lstCertAddress.getSelectedIndex() >= 0);
    }

    /**
     * Rejected input stays in the field so it can be corrected. Accepted input is added only if
     * the list lacks an exact, case-sensitive match, and the field is cleared in both cases.
     */
    private void btnAddCertAddress_actionPerformed(ActionEvent e) {
        String hostAddress = txtCertAddress.getText();
        if (!validateAddress(hostAddress)) {
            return;
        }
        DefaultListModel<String> model = (DefaultListModel<String>)lstCertAddress.getModel();
        if(model.indexOf(hostAddress) == -1) {
            model.addElement(hostAddress);
        }
        txtCertAddress.setText("");
    }

    private void btnRemoveCertAddress_actionPerformed(ActionEvent e) {
        // Returns early when nothing is selected, which can happen if the button is clicked
        // programmatically.
        if (lstCertAddress.getSelectedValuesList().toArray().length == 0) {
            return;
        }
        CommonUtils.removeSelectedFromList(lstCertAddress);
    }

    /**
     * The address is accepted if it is a valid IP address or a domain name that IpHelper reports
     * no error for (a null result). It must also appear among the configured external addresses,
     * or the user must answer Yes to the mismatch prompt; answering No rejects it without an error
     * message.
     */
    private boolean validateAddress(String host) {
        if (IpHelper.isValidIp(host) ||
                IpHelper.isValidDomainName(host) == null) {
            if (ConfigUtils.getExternalAddrList(propManager).contains(host) ||
                    UtilDialog.confirm_yes_no(getTopLevelAncestor(),
                            strAddrNotMatchedMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE) ==
                            JOptionPane.YES_OPTION) {
                return true;
            }
            return false;
        }
        // MessageFormat places the host in a {0} placeholder if the localized pattern has one; the
        // English default has none, so the host is not shown.
        String msg = MessageFormat.format(invalidHostAddress, host);
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
    }

    /**
     * Returns 0 when the values are acceptable and 1 otherwise. Any exception during validation is
     * logged and also counts as failure, so the caller keeps the pane open.
     */
    @Override
    public int ok() {
        try {
            if(!validateValues()) {
                return 1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return 1;
        }
        return 0;
    }

    /**
     * The generated type needs at least one address in the list. The third-party type needs the
     * checks in validateThirdPartyCert, and any message it returns is shown as an error.
     */
    private boolean validateValues() {
        if (cbxType.getSelectedIndex() == IDX_GEN_CERT) {
            if (getAddressList().isEmpty()) {
                UtilDialog.error(getTopLevelAncestor(),
                        strNoAddresses,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        } else {
            String msg = validateThirdPartyCert();
            if (msg != null) {
                UtilDialog.error(getTopLevelAncestor(),
                        msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when a visible row is selected and its certificate has at least one subject alt
     * name address. Otherwise it returns the message saying which of these is missing.
     */
    public String validateThirdPartyCert() {
        int vRow = tblCert.getSelectedRow();
        if (vRow < 0) {
            return strNoCert;
        }
        CertTableModel model = (CertTableModel)tblCert.getModel();
        CertificateObj cert = model.getSelectedCert(tblCert.convertRowIndexToModel(vRow));
        String[] addresses = cert.getAltNameAddresses();
        if (addresses.length == 0) {
            return strNoCertAddr;
        }
        return null;
    }

    //  Resource Accessing Utility Methods
    private static void resourceDefaults() {
        invalidHostAddress = "Please enter a valid IP address or domain name.";
        typeDescText = "<html>Select a certificate type for client authentication.</html>";
        typeText = "Type: ";
        certAddressLabelText = "<html>Specify the server names or IP addresses for client connections. " +
                "This information will be included in the Firebox certificate.</html>";
        strAdd = "Add";
        strRemove = "Remove";
        fireboxGeneratedCert = "Firebox-Generated Certificate";
        thirdPartyCert = "Third-Party Certificate";
        thirdPartyCertAddressLabelText = "<html>Select a certificate. " +
                "The domain name and IP address information in the certificate controls " +
                "which domain names and IP addresses clients can connect to.</html>";
        strId = "ID";
        strCertificateName = "Certificate Name";
        strAddresses = "Addresses";
        strNoAddresses = "Enter at least one IP address or domain name.";
        strNoCert = "A server certificate must be selected.";
        strNoCertAddr = "The selected certificate does not contain " +
                "any IP addresses or domain names in its Subject Alt Name field.";
        strAddrNotMatchedMsg= "The Firebox server address does not match an external IP address or name in the network configuration.\n" +
                "Do you want to continue?";
    }

    /**
     * Each key replaces its default only when the bundle returns a non-null value. Because all
     * lookups share one try block, an exception part way through leaves the later strings at their
     * defaults.
     */
    private static void initLocalization() {
        try {
            String buf = LocalizeUtils.getResStr(res,	"IKEv2FireboxCertsConfigPane.msg.invalidHostAddress");
            if (buf != null) invalidHostAddress	= buf;
            buf = LocalizeUtils.getResStr(res, 	"IKEv2FireboxCertsConfigPane.ui.typeDescText");
            if (buf != null) typeDescText = buf;
            buf = LocalizeUtils.getResStr(res, 	"IKEv2FireboxCertsConfigPane.ui.typeText");
            if (buf != null) typeText = buf;
            buf = LocalizeUtils.getResStr(res,	"IKEv2FireboxCertsConfigPane.ui.certAddressLabelText");
            if (buf != null) certAddressLabelText = buf;
            buf = LocalizeUtils.getResStr(res,	"IKEv2FireboxCertsConfigPane.ui.strAdd");
            if (buf != null) strAdd = buf;
            buf = LocalizeUtils.getResStr(res,	"IKEv2FireboxCertsConfigPane.ui.strRemove");
            if (buf != null) strRemove = buf;
            buf = LocalizeUtils.getResStr(res,	"IKEv2FireboxCertsConfigPane.ui.fireboxGeneratedCert");
            if (buf != null) fireboxGeneratedCert = buf;
            buf = LocalizeUtils.getResStr(res,	"IKEv2FireboxCertsConfigPane.ui.thirdPartyCert");
            if (buf != null) thirdPartyCert = buf;
            buf = LocalizeUtils.getResStr(res,	"IKEv2FireboxCertsConfigPane.ui.thirdPartyCertAddressLabelText");
            if (buf != null) thirdPartyCertAddressLabelText = buf;
            buf = LocalizeUtils.getResStr(res,	"IKEv2FireboxCertsConfigPane.ui.columnid");
            if (buf != null) strId = buf;
            buf = LocalizeUtils.getResStr(res,	"IKEv2FireboxCertsConfigPane.ui.columnname");
            if (buf != null) strCertificateName = buf;
            buf = LocalizeUtils.getResStr(res,	"IKEv2FireboxCertsConfigPane.ui.columnAddresses");
            if (buf != null) strAddresses = buf;
            buf = LocalizeUtils.getResStr(res,	"IKEv2FireboxCertsConfigPane.ui.strNoAddresses");
            if (buf != null) strNoAddresses = buf;
            buf = LocalizeUtils.getResStr(res,	"IKEv2FireboxCertsConfigPane.ui.strNoCert");
            if (buf != null) strNoCert = buf;
            buf = LocalizeUtils.getResStr(res,	"IKEv2FireboxCertsConfigPane.ui.strNoCertAddr");
            if (buf != null) strNoCertAddr = buf;
            buf = LocalizeUtils.getResStr(res, "IKEv2FireboxCertsConfigPane.ui.strAddrNotMatchedMsg");
            if (buf != null) strAddrNotMatchedMsg = buf;
        } catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * Reads rows live from certTableEntries rather than from DefaultTableModel's own storage, so
     * rows and columns come from the outer pane. Indexes here are model indexes, not view indexes.
     */
    private class CertTableModel extends DefaultTableModel {
        @Override
        public String getColumnName(int col) {
            return columnNames[col];
        }

        @Override
        public int getRowCount() {
            return certTableEntries.size();
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public synchronized Object getValueAt(int iRow, int iCol) {
            if((iRow < certTableEntries.size()) && (iCol < columnNames.length)) {
                if (columnNames[iCol].equals(COLUMN_ID)) {
                    return certTableEntries.get(iRow).getCertId();
                } else if (columnNames[iCol].equals(COLUMN_NAME)) {
                    return certTableEntries.get(iRow).getCertName();
                } else if (columnNames[iCol].equals(COLUMN_ADDRESSES)) {
                    return String.join(", ", certTableEntries.get(iRow).getAltNameAddresses());
                } else if (columnNames[iCol].equals((COLUMN_CERT_OBJECT))) {
                    return certTableEntries.get(iRow);
                } else {
                    return null;
                }
            }
            return null;
        }

        /**
         * Takes a model index; callers must convert view rows with convertRowIndexToModel first.
         */
        public CertificateObj getSelectedCert(int row) {
            return certTableEntries.get(row);
        }

        /**
         * Every cell is read-only, so the table can only be used to select a certificate.
         */
        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }
}
