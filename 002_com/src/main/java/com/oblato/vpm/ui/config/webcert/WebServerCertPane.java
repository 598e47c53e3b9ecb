/*
 * Swing settings pane for choosing the certificate that the device's web server presents for
 * HTTPS, stored on the system-parameters object held by the property manager. The constructor
 * loads web-server-capable certificates and a clone of the current certificate settings, then
 * builds the layout, attaches listeners, fills in the saved values and enables the controls that
 * match the selected option. The user edits only the clone. ok() validates the form and, if it
 * passes, syncValues() copies the form into the clone and puts the system-parameters object back
 * into the property manager. Static UI strings get English defaults first and are then overridden
 * from a resource bundle when keys are present.
 */
package com.oblato.vpm.ui.config.webcert;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WebServerCertParamObj;
import com.oblato.vpm.data.WebServerCertParamObj.CertMethodValue;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.apache.log4j.Logger;

/**
 * Offers three mutually exclusive options, each a radio button: the default certificate, a
 * third-party certificate picked from a combo box, or a custom certificate described by CN, O and
 * OU fields plus DNS and IP entry dialogs.
 */
public class WebServerCertPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(WebServerCertPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.config.webcert.Resource";
    static ResourceBundle res = null;

    static {
        // resourceDefaults() runs before the bundle is loaded, so if loading or lookup throws, the
        // catch below logs the error and every string keeps its English default.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    private static String descLbl;// "<html>Select the certificate for the Firebox to use for all HTTPS connections.</html>"
    /**
     * Static initializers run in textual order, so this copies the value already set by the static
     * block above; moving that block below these declarations would leave DESCR and the three
     * tooltip constants null.
     */
    private final static String DESCR = descLbl;

    private static String custCNTxtFld;// "(Required) Type a descriptive name for your Firebox, such as the domain name for your authentication page. <br>Do not include the prefix \"CN=\" in the text box.";
    private final static String COMMON_NAME_TOOLTIP = custCNTxtFld;

    private static String custOTxtFld;// "(Required) Type a descriptive name for your organization, such as your company name. <br>Do not include the prefix \"O=\" in the text box.";
    private final static String ORG_NAME_TOOLTIP = custOTxtFld;

    private static String custOUTxtFld;// "(Optional) Type a descriptive organizational unit name, such as a region or department name. <br>Do not include the prefix \"OU=\" in the text box.";
    private final static String ORG_UNIT_NAME_TOOLTIP = custOUTxtFld;
    
    /**
     * One entry per certificate flagged for web-server use, in the order returned by the property
     * manager; it backs the third-party combo box.
     */
    private ArrayList<ListEntry> webCerts = new ArrayList<ListEntry>();

    /**
     * Empty unless auto-redirect to the authentication page is turned on; jbInit shows the
     * redirect note only when this is non-empty.
     */
    private String redirectHostname = "";
    
    JLabel lblDescr = new JLabel();
    JRadioButton rdbDefault = new JRadioButton();
    JRadioButton rdbThirdParty = new JRadioButton();
    JRadioButton rdbCustom = new JRadioButton();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JComboBox cbxThridPartyCert = new JComboBox();
    JLabel lblCustCN = new JLabel();
    JLabel lblCustOU = new JLabel();
    JLabel lblCustO = new JLabel();
    JTextField txtCustCN = new JTextField();
    JTextField txtCustOU = new JTextField();
    JTextField txtCustO = new JTextField();
    JButton btnDNS = new JButton();
    JButton btnIPs = new JButton();

    /**
     * This JLabel is to let the user know that the FB will automatically redirect to the auth page at the <hostname>,
     * but, this only applies if the VPM is in 11.4 mode
     */
    JLabel lblAutoRedirectHostnameNote = new JLabel("");

    private static String rdBtnDefault;// "Default certificate signed by Firebox"
    private static String rdBtnThirdParty;// "Third party certificate"
    private static String rdBtnCustom;// "Custom certificate signed by Firebox"
    private static String custCNLbl;// "Common Name (CN):"
    private static String custOULbl;// "Organization Unit Name (OU):"
    private static String dnsBtn;// "Add Domain Names...";
    private static String custOLbl;// "Organization Name (O):"
    private static String ipsBtn;// "Add Interface IP Addresses..."
    private static String redirectHostnameNoteLbl;

    /**
     * Source of the certificate list and the system-parameters object; syncValues also writes back
     * through it.
     */
    private IPropertyManager propManager;
    /**
     * Working copy that all edits go to, so cancelling the dialog leaves the stored system
     * parameters untouched until syncValues puts it back.
     */
    private WebServerCertParamObj clonedWebCertObj;

    /**
     * Any exception during construction is caught and logged, which can leave the pane partly
     * built rather than failing the caller.
     */
    public WebServerCertPane(IPropertyManager propManager) {
        try {
            this.propManager = propManager;
            // The call order matters: initData fills webCerts, the clone and redirectHostname that
            // jbInit and populateValues read, initialize selects the default option before
            // populateValues overrides it from saved data, and initializeState then enables
            // controls to match the final selection.
            initData();
            this.jbInit();
            this.initialize();
            this.populateValues();
            this.initializeState();

            // Pads the computed preferred size by 10 pixels in width and 20 in height, for example
            // 400x300 becomes 410x320.
            Dimension d = this.getPreferredSize();
            this.setPreferredSize(new Dimension(d.width + 10, d.height + 20));
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    private static String thirdPartyCmbBoxIsEmptyMsg;// "<html>You cannot select the <b>Third party certificate</b> option because there is no available third party certificate.</html>";
    private static String mustSelectThirdPartyCertMsg;// "You must select a third party certificate.";
    private static String invalidStateMsg;// "Invalid state.";
    private static String listEntryLbl;// "ID: [certID] ([certificateName])"
    private static String listEntryLblTooltip;// "<html><b>ID:</b> [certID]<br><b>Certificate Name:</b> [CertificateName]</html>"
    private static String cnIsEmptyMsg;// You must enter a Common Name (CN)
    private static String oIsEmptyMsg;// You must enter an Organization Name (O)
    private static String removePrefixMsg;// Remove the prefix "<prefix>" in the <text area> text box.

    /**
     * Enables or disables every control together, ignoring which radio button is selected;
     * tooltips are always cleared here, whereas guiComponentsState restores them only for the
     * custom option.
     */
    @Override
    public void setGUIEnabled(boolean b) {
        this.rdbDefault.setEnabled(b);
        this.rdbThirdParty.setEnabled(b);
        this.cbxThridPartyCert.setEnabled(b);
        this.rdbCustom.setEnabled(b);
        this.lblCustCN.setEnabled(b);
        this.txtCustCN.setEnabled(b);
        this.lblCustO.setEnabled(b);
        this.txtCustO.setEnabled(b);
        this.lblCustOU.setEnabled(b);
        this.txtCustOU.setEnabled(b);
        UIUtils.setLabelState(lblAutoRedirectHostnameNote, b);
        this.btnDNS.setEnabled(b);
        this.btnIPs.setEnabled(b);
        this.txtCustCN.setToolTipText(null);
        this.txtCustO.setToolTipText(null);
        this.txtCustOU.setToolTipText(null);
    }

    /**
     * Reads the stored state once at construction; later changes in the property manager are not
     * reflected in this pane.
     */
    private void initData() {
        // A null list simply leaves webCerts empty, which later makes the third-party option fail
        // validation.
        CertificateObj certs[] = (CertificateObj[]) propManager.getPropList("cert");
        if (certs != null)
            for (int i = 0; i < certs.length; i++) {
                CertificateObj certObj = certs[i];
                if (certObj.isForWebServer())
                    webCerts.add(new ListEntry(certObj));
            }
        SystemParamsObj sysParamsObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
        assert (sysParamsObj != null);
        // The clone is edited in place by the pane and is only written back in syncValues.
        this.clonedWebCertObj = (WebServerCertParamObj) sysParamsObj.getWebServerCertObj().clone();

        this.redirectHostname = "";
        // The hostname is kept only when auto-redirect is enabled, so a stored hostname with
        // redirect off produces no note.
        if (sysParamsObj.getAutoRedirectToAuthPage()) {
            this.redirectHostname = sysParamsObj.getRedirectHostname();
        }
    }

    /**
     * Builds the layout: the description at the top, a radio panel holding the combo box beside
     * the third-party button, an indented panel of custom-certificate fields, and an optional
     * redirect note at the bottom.
     */
    private void jbInit() {
        lblDescr.setText(DESCR);
        rdbDefault.setText(rdBtnDefault);// Default certificate signed by Firebox
        // Item listeners react to selection changes, including the programmatic setSelected calls
        // in initialize and populateValues, which is how control enablement follows the saved
        // option.
        rdbDefault.addItemListener(new WebServerCertPane_rdbDefault_itemAdapter(this));
        rdbThirdParty.setText(rdBtnThirdParty);// Third party certificate
        rdbThirdParty.addItemListener(new WebServerCertPane_rdbThirdParty_itemAdapter(this));
        rdbCustom.setText(rdBtnCustom);// Custom certificate signed by Firebox
        rdbCustom.addActionListener(new WebServerCertPane_rdbCustom_actionAdapter(this));
        rdbCustom.addItemListener(new WebServerCertPane_rdbCustom_itemAdapter(this));
        lblCustCN.setText(custCNLbl);// Common Name (CN):
        lblCustOU.setText(custOULbl);// Organization Unit Name (OU):
        lblCustO.setText(custOLbl);// Organization Name (O):
        txtCustCN.setText("");
        txtCustO.setText("");
        btnDNS.setMargin(new Insets(1, 10, 1, 10));
        btnDNS.setText(dnsBtn);// Add Domain Names...
        btnDNS.addActionListener(new WebServerCertPane_btnDNS_actionAdapter(this));
        btnIPs.setMargin(new Insets(1, 10, 1, 10));
        btnIPs.setText(ipsBtn);// Add Interface IP Addresses...
        btnIPs.addActionListener(new WebServerCertPane_btnIPs_actionAdapter(this));

        // buttongroup
        buttonGroup1.add(rdbDefault);
        // Adding all three buttons to one group makes selecting one clear the other two, so
        // exactly one option is active after initialize.
        buttonGroup1.add(rdbThirdParty);
        buttonGroup1.add(rdbCustom);

        /**
         * the constraint we'll use
         */
        GridBagConstraints gbc = null;

        // begin - rdb panel
        JPanel rdbPanel = new JPanel();
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        rdbPanel.setLayout(gridBagLayout1);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        // first row
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        // REMAINDER ends the row, so the default option sits alone on the first row.
        gridBagLayout1.setConstraints(rdbDefault, gbc);
        rdbPanel.add(rdbDefault);
        // second row
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        // RELATIVE places the third-party button next to last on its row, leaving the rest of the
        // row for the combo box that follows.
        gbc.weightx = 0;
        gbc.weighty = 0;
        gridBagLayout1.setConstraints(rdbThirdParty, gbc);
        rdbPanel.add(rdbThirdParty);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gridBagLayout1.setConstraints(cbxThridPartyCert, gbc);
        rdbPanel.add(cbxThridPartyCert);
        // third row
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gridBagLayout1.setConstraints(rdbCustom, gbc);
        rdbPanel.add(rdbCustom);
        // end - rdb panel

        // begin - cust panel
        JPanel custPanel = new JPanel();
        GridBagLayout gridBagLayout2 = new GridBagLayout();
        custPanel.setLayout(gridBagLayout2);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        // first row
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gridBagLayout2.setConstraints(lblCustCN, gbc);
        custPanel.add(lblCustCN);
        // Each text field spans columns 1 and 2 so it lines up over the two buttons in the fourth
        // row.
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.gridx++;
        gridBagLayout2.setConstraints(txtCustCN, gbc);
        custPanel.add(txtCustCN);
        // second row
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.gridx = 0;
        gbc.gridy++;
        gridBagLayout2.setConstraints(lblCustO, gbc);
        custPanel.add(lblCustO);
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.gridx++;
        gridBagLayout2.setConstraints(txtCustO, gbc);
        custPanel.add(txtCustO);
        // third row
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.gridx = 0;
        gbc.gridy++;
        gridBagLayout2.setConstraints(lblCustOU, gbc);
        custPanel.add(lblCustOU);
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.gridx++;
        gridBagLayout2.setConstraints(txtCustOU, gbc);
        custPanel.add(txtCustOU);
        // fourth row
        Component cmp = null;

        // A 10-pixel strut fills column 0 so the DNS and IP buttons start under the text fields
        // rather than under the labels.
        cmp = Box.createHorizontalStrut(10);
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.gridx = 0;
        gbc.gridy++;
        gridBagLayout2.setConstraints(cmp, gbc);
        custPanel.add(cmp);

        gbc.gridx++;
        gridBagLayout2.setConstraints(btnDNS, gbc);
        custPanel.add(btnDNS);

        gbc.gridx++;
        gridBagLayout2.setConstraints(btnIPs, gbc);
        custPanel.add(btnIPs);
        // fifth row
        cmp = Box.createHorizontalStrut(1);
        // This last cell spans all three columns and takes all spare vertical weight, pushing the
        // rows above to the top of the panel.
        gbc.gridwidth = 3;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridx = 0;
        gbc.gridy++;
        gridBagLayout2.setConstraints(cmp, gbc);
        custPanel.add(cmp);
        // end - cust panel
        custPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 5));

        // Putting the custom panel in WEST keeps it at its preferred width instead of stretching
        // it across the pane.
        JPanel contentPanel = new JPanel(new BorderLayout(7, 7));
        contentPanel.add(rdbPanel, BorderLayout.NORTH);
        contentPanel.add(custPanel, BorderLayout.WEST);

        this.setLayout(new BorderLayout(7, 7));
        this.add(lblDescr, BorderLayout.NORTH);
        this.add(contentPanel, BorderLayout.CENTER);

        // begin - redirect to hostname note
        if (((VPMPropertyManager) propManager).is114Mode()) {
            // Example: with redirectHostname "auth.example.com", the pattern's {0} is replaced,
            // the note names that host in bold and the label is added at the bottom; an empty
            // hostname adds no label at all.
            if (redirectHostname != null && !redirectHostname.equals("")) {
                String lblText = MessageFormat.format(redirectHostnameNoteLbl, redirectHostname);
                lblAutoRedirectHostnameNote.setText(lblText);
                this.add(lblAutoRedirectHostnameNote, BorderLayout.SOUTH);
            }
        }
        // end - redirect to hostname note
    }

    /**
     * Sets the starting option and attaches text-change and combo rendering behavior;
     * populateValues runs afterwards and may change the selected option.
     */
    private void initialize() {
        rdbDefault.setSelected(true);

        // One listener is shared by all three text fields and reports content status on every
        // insert or removal; changedUpdate is left empty because it signals attribute changes, not
        // text changes.
        DocumentListener dl = new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }
        };
        txtCustCN.getDocument().addDocumentListener(dl);
        txtCustOU.getDocument().addDocumentListener(dl);
        txtCustO.getDocument().addDocumentListener(dl);

        // The renderer draws each entry with its toString label and, only while the third-party
        // option is selected, sets the popup list's tooltip to that entry's ID and name.
        this.cbxThridPartyCert.setRenderer(new BasicComboBoxRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }
                if (rdbThirdParty.isSelected()) {
                    if (value instanceof ListEntry) {
                        ListEntry listEntry = (ListEntry) value;
                        list.setToolTipText(listEntry.getToolTipTxt());
                    } else
                        list.setToolTipText(null);
                } else
                    list.setToolTipText(null);
                setFont(list.getFont());
                // A null value, which happens when no entry is selected or the list is empty,
                // renders as empty text.
                setText((value == null) ? "" : value.toString());
                return this;
            }
        });
    }

    /**
     * Brings control enablement into line with whichever option populateValues selected.
     */
    private void initializeState() {
        this.guiComponentsState();
    }

    private void populateValues() {
        // populate combo box
        DefaultComboBoxModel dcbm = new DefaultComboBoxModel();
        // The model is built from webCerts; with DefaultComboBoxModel the first entry added
        // becomes the selected item, which is what remains selected when no saved ID matches.
        for (ListEntry w : this.webCerts)
            dcbm.addElement(w);
        this.cbxThridPartyCert.setModel(dcbm);
        CertMethodValue certMethodVal = clonedWebCertObj.getCertMethod();
        // Any method other than third-party or custom, including an unexpected value, falls back
        // to the default option.
        if (certMethodVal == CertMethodValue.THIRD_PARTY_CERT) {
            rdbThirdParty.setSelected(true);
            int cerID_ = clonedWebCertObj.getThirdPartyCertID();
            ListEntry desiredListEntry = null;
            // The do-while(false) block only gives a place to break out: a negative saved ID skips
            // the search.
            do {
                if (cerID_ < 0)
                    break;
                // Stops at the first certificate whose ID equals the saved one; if none matches,
                // the combo keeps its current selection.
                for (ListEntry entry : this.webCerts) {
                    if (entry.getUserObj().getCertId() == cerID_) {
                        desiredListEntry = entry;
                        break;
                    }
                }
            } while (false);
            // JComboBox finds the entry in its model through ListEntry.equals, which compares
            // certificate IDs.
            if (desiredListEntry != null)
                cbxThridPartyCert.setSelectedItem(desiredListEntry);
        } else if (certMethodVal == CertMethodValue.CUSTOM_FIREBOX_CERT)
            rdbCustom.setSelected(true);
        else
            rdbDefault.setSelected(true);
        // The custom fields are filled whichever option is selected, so switching to the custom
        // option shows the saved names.
        txtCustCN.setText(clonedWebCertObj.getCommonName());
        txtCustO.setText(clonedWebCertObj.getOrgName());
        txtCustOU.setText(clonedWebCertObj.getOrgUnitName());
    }

    /**
     * Copies the form into the clone and stores it back; ok() calls this only after validateValues
     * has passed.
     */
    public void syncValues() {
        if (rdbThirdParty.isSelected())
            clonedWebCertObj.setCertMethod(CertMethodValue.THIRD_PARTY_CERT);
        else if (rdbCustom.isSelected())
            clonedWebCertObj.setCertMethod(CertMethodValue.CUSTOM_FIREBOX_CERT);
        else
            clonedWebCertObj.setCertMethod(CertMethodValue.DEFAULT_FIREBOX_CERT);
        // The ID is reset to -1 first, so it is stored only when the third-party option is
        // selected and an entry is chosen; otherwise -1 is saved.
        clonedWebCertObj.setThirdPartyCertID(-1);
        if (rdbThirdParty.isSelected()) {
            Object itemObj = cbxThridPartyCert.getSelectedItem();
            if (itemObj != null && itemObj instanceof ListEntry) {
                ListEntry listEntry = (ListEntry) itemObj;
                clonedWebCertObj.setThirdPartyCertID(listEntry.getUserObj().getCertId());
            }
        }
        // Values are trimmed before storing, for example "  vpn.example.com " is saved as
        // "vpn.example.com"; the custom fields are saved even when another option is selected.
        clonedWebCertObj.setCommonName(this.txtCustCN.getText().trim());
        clonedWebCertObj.setOrgName(this.txtCustO.getText().trim());
        clonedWebCertObj.setOrgUnitName(this.txtCustOU.getText().trim());
        // The clone replaces the web certificate settings on the system-parameters object fetched
        // here, and putProp stores that object back in the property manager.
        SystemParamsObj propObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
        propObj.setWebServerCertObj(clonedWebCertObj);
        propManager.putProp(propObj);
    }

    /**
     * Enables the combo box only for the third-party option, and the custom fields, labels and
     * entry buttons only for the custom option.
     */
    private void guiComponentsState() {
        // combobox only when we select [1] third party certificate
        boolean b = rdbThirdParty.isSelected();
        cbxThridPartyCert.setEnabled(b);
        // text fields only when we select [2] custom certificate
        b = rdbCustom.isSelected();
        lblCustCN.setEnabled(b);
        txtCustCN.setEnabled(b);
        lblCustO.setEnabled(b);
        txtCustO.setEnabled(b);
        lblCustOU.setEnabled(b);
        txtCustOU.setEnabled(b);
        btnDNS.setEnabled(b);
        btnIPs.setEnabled(b);
        // Tooltips appear only on enabled custom fields; they are cleared whenever the custom
        // option is off.
        if (b == false) {
            txtCustCN.setToolTipText(null);
            txtCustO.setToolTipText(null);
            txtCustOU.setToolTipText(null);
        } else {
            txtCustCN.setToolTipText(COMMON_NAME_TOOLTIP);
            txtCustO.setToolTipText(ORG_NAME_TOOLTIP);
            txtCustOU.setToolTipText(ORG_UNIT_NAME_TOOLTIP);
        }
        // label for the redirectHostname
        UIUtils.setLabelState(this.lblAutoRedirectHostnameNote, true);
    }

    /**
     * Always reports valid content; real checking happens in validateValues when ok() is called.
     */
    @Override
    public boolean getContentState() {
        return true;
    }

    /**
     * Returns 0 after a successful validation and sync, and 1 when validation fails or any
     * exception is thrown.
     */
    @Override
    public int ok() {
        try {
            // A failed check has already shown an error dialog and focused the offending control,
            // so nothing is synced.
            boolean b = validateValues();
            if (b == false)
                return 1;
            syncValues();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            return 1;
        }
        return 0;
    }

    /**
     * Checks only the controls for the selected option, showing an error dialog and moving focus
     * to the first problem found; the default option always passes.
     */
    public boolean validateValues() {
        // the third party combobox
        if (rdbThirdParty.isSelected()) {
            // An empty model means no web-server certificate exists, so the third-party option
            // cannot be saved at all.
            if (this.cbxThridPartyCert.getModel().getSize() == 0) {
                String msg_ = thirdPartyCmbBoxIsEmptyMsg;// You cannot select the <b>Third party certificate</b> option because there is no available third party certificate.
                UtilDialog.error(this.getTopLevelAncestor(), msg_, ConfigConst.GENERIC_DIALOG_TITLE);
                this.rdbThirdParty.requestFocusInWindow();
                return false;
            }
            if (this.cbxThridPartyCert.getSelectedItem() == null) {
                String msg_ = mustSelectThirdPartyCertMsg;
                UtilDialog.error(this.getTopLevelAncestor(), msg_, ConfigConst.GENERIC_DIALOG_TITLE);
                this.cbxThridPartyCert.requestFocusInWindow();
                return false;
            }
        }
        // CN and O are required and OU is optional; all three are rejected if they contain the
        // attribute prefix.
        if (rdbCustom.isSelected()) {
            String s_ = this.txtCustCN.getText().trim();
            if (s_ == null || s_.trim().equals("")) {
                String msg_ = cnIsEmptyMsg;// You must enter a Common Name (CN)
                UtilDialog.error(this.getTopLevelAncestor(), msg_, ConfigConst.GENERIC_DIALOG_TITLE);
                this.txtCustCN.requestFocusInWindow();
                return false;
            }
            // The check is a case-insensitive substring match, for example "cn=vpn.example.com"
            // becomes "CN=VPN.EXAMPLE.COM" and is rejected, as is the spaced form "CN =".
            if (s_.trim().toUpperCase().contains("CN=") || s_.trim().toUpperCase().contains("CN =")) {
                // Fills the message pattern with the prefix as {0} and the field name as {1}.
                String msg_ = MessageFormat.format(removePrefixMsg, "CN=", "Common Name");// Remove the prefix "<prefix>" in the <text area>
                UtilDialog.error(this.getTopLevelAncestor(), msg_, ConfigConst.GENERIC_DIALOG_TITLE);
                this.txtCustCN.requestFocusInWindow();
                return false;
            }
            s_ = this.txtCustO.getText().trim();
            if (s_ == null || s_.trim().equals("")) {
                String msg_ = oIsEmptyMsg;// You must enter an Organization Name (O)
                UtilDialog.error(this.getTopLevelAncestor(), msg_, ConfigConst.GENERIC_DIALOG_TITLE);
                this.txtCustO.requestFocusInWindow();
                return false;
            }
            if (s_.trim().toUpperCase().contains("O=") || s_.trim().toUpperCase().contains("O =")) {
                String msg_ = MessageFormat.format(removePrefixMsg, "O=", "Organization Name");// Remove the prefix "<prefix>" in the <text area>
                UtilDialog.error(this.getTopLevelAncestor(), msg_, ConfigConst.GENERIC_DIALOG_TITLE);
                this.txtCustO.requestFocusInWindow();
                return false;
            }
            // No emptiness check here, so a blank OU passes and is saved as an empty string.
            s_ = this.txtCustOU.getText().trim();
            if (s_.trim().toUpperCase().contains("OU=") || s_.trim().toUpperCase().contains("OU =")) {
                String msg_ = MessageFormat.format(removePrefixMsg, "OU=", "Organization Unit Name");// Remove the prefix "<prefix>" in the <text area>
                UtilDialog.error(this.getTopLevelAncestor(), msg_, ConfigConst.GENERIC_DIALOG_TITLE);
                this.txtCustOU.requestFocusInWindow();
                return false;
            }
        }
        return true;
    }

    /**
     * Deselect events are ignored, so each radio switch refreshes the controls once, from the
     * button being selected.
     */
    public void rdbDefault_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() != ItemEvent.SELECTED)
                return;
            this.guiComponentsState();
            this.fireContentStatus(this.getContentState());
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    public void rdbThirdParty_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() != ItemEvent.SELECTED)
                return;
            this.guiComponentsState();
            this.fireContentStatus(this.getContentState());
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    public void rdbCustom_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() != ItemEvent.SELECTED)
                return;
            this.guiComponentsState();
            this.fireContentStatus(this.getContentState());
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Left empty; the custom option's behavior is handled entirely by its item listener.
     */
    public void rdbCustom_actionPerformed(ActionEvent e) {
    }

    /**
     * Opens the DNS entry dialog on the clone's DNS entries, using the pane's top-level window as
     * owner.
     */
    public void btnDNS_actionPerformed(ActionEvent e) {
        try {
            Container c = this.getTopLevelAncestor();
            ConfigureDnsDialog dlg = null;
            // The dialog needs a Dialog or Frame owner; any ancestor that is not a Dialog is cast
            // to Frame.
            if (c instanceof java.awt.Dialog) {
                dlg = new ConfigureDnsDialog((java.awt.Dialog) c, this.propManager, clonedWebCertObj.getDnsEntries(), true);
            } else {
                dlg = new ConfigureDnsDialog((java.awt.Frame) c, this.propManager, clonedWebCertObj.getDnsEntries(), true);
            }
            dlg.snapToCenter(c);
            dlg.setVisible(true);
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Same owner handling as the DNS button, passing the clone's IP entries instead.
     */
    public void btnIPs_actionPerformed(ActionEvent e) {
        try {
            Container c = this.getTopLevelAncestor();
            ConfigureIPsDialog dlg = null;
            if (c instanceof java.awt.Dialog) {
                dlg = new ConfigureIPsDialog((java.awt.Dialog) c, this.propManager, clonedWebCertObj.getIpEntries(), true);
            } else {
                dlg = new ConfigureIPsDialog((java.awt.Frame) c, this.propManager, clonedWebCertObj.getIpEntries(), true);
            }
            dlg.snapToCenter(c);
            dlg.setVisible(true);
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * English defaults for every UI string, set before localization so that a missing bundle key
     * keeps this text.
     */
    private static void resourceDefaults() {
        descLbl = "<html>Select the certificate for the Firebox to use for all HTTPS connections.</html>";
        custCNTxtFld = "<html>(Required) Type a descriptive name for your Firebox, such as the domain name for your authentication page. <br>Do not include the prefix \"CN=\" in the text box.</html>";
        custOTxtFld = "<html>(Required) Type a descriptive name for your organization, such as your company name. <br>Do not include the prefix \"O=\" in the text box.</html>";
        custOUTxtFld = "<html>(Optional) Type a descriptive organizational unit name, such as a region or department name. <br>Do not include the prefix \"OU=\" in the text box.</html>";
        rdBtnDefault = "Default certificate signed by Firebox";
        rdBtnThirdParty = "Third party certificate";
        rdBtnCustom = "Custom certificate signed by Firebox";
        custCNLbl = "Common Name (CN):";
        custOULbl = "Organization Unit Name (OU):";
        custOLbl = "Organization Name (O):";
        dnsBtn = "Add Domain Names...";
        ipsBtn = "Add Interface IP Addresses...";
        thirdPartyCmbBoxIsEmptyMsg = "<html>You cannot select the <b>Third party certificate</b> option because there is no available third party certificate.</html>";
        mustSelectThirdPartyCertMsg = "You must select a third party certificate.";
        invalidStateMsg = "Invalid state.";
        // Example: a certificate with ID 7 and name "web-srv" is labeled "ID: 7 (web-srv)";
        // MessageFormat formats numbers per locale, so ID 1234 shows as "1,234" in English.
        listEntryLbl = "ID: {0} ({1})";
        listEntryLblTooltip = "<html><b>ID:</b> {0}<br><b>Certificate Name:</b> {1}</html>";
        // {0} is replaced with the redirect hostname in jbInit.
        redirectHostnameNoteLbl = "<html>The XTM device automatically redirects unauthenticated users to <b>{0}</b>. Make sure this is the same <br>host name specified in the CN of the web server certificate you select.</html>";
        cnIsEmptyMsg = "<html>You must enter a Common Name (CN)</html>";
        oIsEmptyMsg = "<html>You must enter an Organization Name (O)</html>";
        removePrefixMsg = "<html>Remove the prefix \"{0}\" in the {1} text box. </html>";
    }

    /**
     * Replaces a default only when the bundle returns a non-null value; an exception partway
     * through keeps the values loaded so far and the defaults for the rest.
     */
    private static void initLocalization() {
        try {
            String s = null;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.descLbl");
            if (s != null)
                descLbl = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.custCNTxtFld.1");
            if (s != null)
                custCNTxtFld = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.custOTxtFld.1");
            if (s != null)
                custOTxtFld = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.custOUTxtFld.1");
            if (s != null)
                custOUTxtFld = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.rdBtnDefault");// "Default certificate signed by Firebox"
            if (s != null)
                rdBtnDefault = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.rdBtnThirdParty");// "Third party certificate"
            if (s != null)
                rdBtnThirdParty = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.rdBtnCustom");// "Custom certificate signed by Firebox"
            if (s != null)
                rdBtnCustom = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.custCNLbl");// "Common Name (CN):"
            if (s != null)
                custCNLbl = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.custOULbl");// "Organization Unit Name (OU):"
            if (s != null)
                custOULbl = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.custOLbl");// "Organization Name (O):"
            if (s != null)
                custOLbl = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.dnsBtn");// "Add Domain Names..."
            if (s != null)
                dnsBtn = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.ipsBtn");// "Add Interface IP Addresses..."
            if (s != null)
                ipsBtn = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.redirectHostnameNoteLbl");
            if (s != null)
                redirectHostnameNoteLbl = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.msg.thirdPartyCmbBoxIsEmpty");
            if (s != null)
                thirdPartyCmbBoxIsEmptyMsg = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.msg.mustSelectThirdPartyCert");// You must select a third party certificate.
            if (s != null)
                mustSelectThirdPartyCertMsg = s;
            s = LocalizeUtils.getResStr(res, "msg.invalidState");// Invalid state
            if (s != null)
                invalidStateMsg = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.listEntryLbl");// "ID: [certID] ([certificateName])"
            if (s != null)
                listEntryLbl = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.ui.listEntryLbl.tooltip");// "<html><b>ID:</b> [certID]<br><b>Certificate Name:</b> [CertificateName]</html>"
            if (s != null)
                listEntryLblTooltip = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.msg.cnIsEmptyMsg");// "You must enter a Common Name (CN)"
            if (s != null)
                cnIsEmptyMsg = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.msg.oIsEmptyMsg");// "You must enter an Organization Name (O)"
            if (s != null)
                oIsEmptyMsg = s;
            s = LocalizeUtils.getResStr(res, "WebServerCertPane.msg.removePrefixMsg");// "Remove the prefix "<prefix>" in the <text area> text box."
            if (s != null)
                removePrefixMsg = s;
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Wraps a certificate for the combo box, with its display label and tooltip formatted once at
     * construction.
     */
    public static class ListEntry {

        private CertificateObj userObj;
        private String label = "";
        private String toolTipTxt;

        public ListEntry(CertificateObj userObj) {
            this.userObj = userObj;
            Object args[] = { userObj.getCertId(), userObj.getCertName() };
            // Both strings come from the static patterns, so they reflect the localized text
            // loaded in the class's static block.
            this.label = MessageFormat.format(listEntryLbl, args);
            this.toolTipTxt = MessageFormat.format(listEntryLblTooltip, args);
        }

        @Override
        public String toString() {
            return this.label;
        }

        public String getToolTipTxt() {
            return this.toolTipTxt;
        }

        public CertificateObj getUserObj() {
            return this.userObj;
        }

        /**
         * Two entries are equal when their certificates have the same ID; this is what lets
         * populateValues select an entry by ID.
         */
        @Override
        public boolean equals(Object otherObj) {
            ListEntry other = (ListEntry) otherObj;
            CertificateObj otherCertObj = other.getUserObj();
            return this.getUserObj().getCertId() == otherCertObj.getCertId();
        }
    }
}
