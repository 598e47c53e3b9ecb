/*
 * Builds the IKEv2 wizard step that collects the server addresses clients connect to.
 * getContentPanel creates the list, the text field, the Add and Remove buttons and their
 * listeners, and guiComponentsState keeps the visibility and enabled state in line with the text,
 * the selection and the current mode. Each time the step is shown, showPanel reads the wizard's
 * certificate. With a certificate, the list is filled from the certificate's alternative-name
 * addresses and editing is hidden. Without one, the user types addresses, which are checked by
 * format and against the device's external address list. saveData requires at least one entry and
 * passes the addresses to the wizard only when there is no certificate.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ikev2;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Localized strings live in static fields that are set once, when the class is loaded, in the same
 * way as the other wizard panes.
 */
@SuppressWarnings("serial")
public class AddressesPanel extends IKEv2WizardPanel {

    private static Logger logger = Logger.getLogger(AddressesPanel.class);
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_ikev2.Resource";
    private static ResourceBundle res = null;

    private static String titleStr;
    private static String descrBuiltinStr;
    private static String descrThirdPartyStr;
    private static String hyperlinkTitleStr;
    private static String learnMoreStr;
    private static String addStr;
    private static String removeStr;
    private static String invalidHostAddressStr;
    private static String noAddressesStr;
    private static String strAddrNotMatchedMsg;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * A null value means built-in mode, in which the user edits the list. A non-null value means
     * the list comes from the certificate. The field is refreshed on each showPanel.
     */
    private CertificateObj certObj = null;
    private JLabel lblDescr;
    private JList<String> lstAddr;
    private JButton btnRemove;
    private JButton btnAdd;
    private JTextField txtAddr;

    /**
     * Only the title goes to the superclass here. The component fields stay null until
     * getContentPanel creates them.
     */
    public AddressesPanel(IKEv2ConfigWizard ownerWizard) {
        super(ownerWizard, titleStr);
    }

    @Override
    public JPanel getContentPanel() {
        // Components creation
        lblDescr = new JLabel(descrBuiltinStr);
        // Later code casts the list model to DefaultListModel, so it must keep this model type.
        lstAddr = new JList<>(new DefaultListModel<>());
        lstAddr.setVisibleRowCount(6);
        btnRemove = new JButton(removeStr);
        btnAdd = new JButton(addStr);
        txtAddr = new JTextField();

        // Components initialization
        JScrollPane scrollPane = new JScrollPane(lstAddr);

        // Listeners
        lstAddr.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Pressing Delete in the list reuses the Remove button's action, and only while
                // that button is enabled, which means a row is selected.
                if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                    if (btnRemove.isEnabled()) {
                        btnRemove.doClick();
                    }
                }
            }
        });

        lstAddr.addListSelectionListener(ev -> {
            // Intermediate selection events are skipped, so the button states update once per
            // completed selection change.
            if (!ev.getValueIsAdjusting()) {
                guiComponentsState();
            }
        });

        txtAddr.addActionListener(ev -> {
            // Pressing Enter in the field adds the address only if Add is enabled, so empty text
            // is ignored.
            if (btnAdd.isEnabled()) {
                btnAdd.doClick();
            }
        });

        // Typing and deleting fire insert and remove events. changedUpdate reports only attribute
        // changes, which plain text fields do not produce, so it is left empty.
        txtAddr.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                guiComponentsState();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                guiComponentsState();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });

        btnAdd.addActionListener(ev -> btnAdd_actionPerformed());
        btnRemove.addActionListener(ev -> btnRemove_actionPerformed());

        // Layout
        HyperLinkLabel lblLearnMoreId3 = new HyperLinkLabel(learnMoreStr,
                getClass().getName(), hyperlinkTitleStr, "");
        // The help URL is looked up by this class's name, as in the other wizard panes.
        lblLearnMoreId3.setURL(
                HelpManager.getMappedFullURL(getClass().getName(), "", ""));

        JPanel panelMain = new JPanel(new GridBagLayout());
        panelMain.setBorder(IKEv2ConfigWizard.getStepBorder());
        // The grid has five rows: the description across two columns, the list with Remove in
        // column 2, the text field with Add, a strut that takes half the extra height, and the
        // learn-more link.
        panelMain.add(lblDescr, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        panelMain.add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 20, 3, 0), 0, 0));
        panelMain.add(btnRemove, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        panelMain.add(txtAddr, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 5), 0, 0));
        panelMain.add(btnAdd, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        panelMain.add(Box.createVerticalStrut(30), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.5, GridBagConstraints.WEST,
                GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the link spans the rest of its row.
        panelMain.add(lblLearnMoreId3, new GridBagConstraints(0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        return panelMain;
    }

    // ################## GUI ##################
    private void guiComponentsState() {
        // The editing controls are shown again only when returning to built-in mode while they are
        // hidden. If there is no certificate and Add is already visible, the visibility is left
        // unchanged.
        if ((certObj == null) && (!btnAdd.isVisible())) {
            lblDescr.setText(descrBuiltinStr);
            txtAddr.setVisible(true);
            btnAdd.setVisible(true);
            btnRemove.setVisible(true);
        } else if (certObj != null) {
            lblDescr.setText(descrThirdPartyStr);
            txtAddr.setVisible(false);
            btnAdd.setVisible(false);
            btnRemove.setVisible(false);
        }

        // Add is enabled for any non-empty text, including spaces only, and validation happens
        // when it is clicked.
        btnAdd.setEnabled(txtAddr.getText() != null && !txtAddr.getText().isEmpty());
        btnRemove.setEnabled(lstAddr.getSelectedIndex() >= 0);
    }

    private void btnAdd_actionPerformed() {
        String address = txtAddr.getText();
        // The field is cleared only after a successful validation, so rejected text stays in place
        // for correction.
        if (validateAddress(address)) {
            @SuppressWarnings("unchecked")
            DefaultListModel<String> model = (DefaultListModel<String>) lstAddr.getModel();
            if (model.indexOf(address) == -1) {
                model.addElement(address);
            }
            txtAddr.setText("");
        }
    }

    private void btnRemove_actionPerformed() {
        // If nothing is selected, the method returns at once, so removeSelectedFromList runs only
        // when at least one row is selected.
        if (lstAddr.getSelectedValuesList().toArray().length == 0) {
            return;
        }

        CommonUtils.removeSelectedFromList(lstAddr);
    }

    private boolean validateAddress(final String address) {
        if (!IpHelper.isValidIp(address) && (IpHelper.isValidDomainName(address) != null)) {
            // The entered address replaces any {0} placeholder in the message. The English default
            // has no placeholder, so it shows without the address.
            String strAddress = MessageFormat.format(invalidHostAddressStr, address);
            UtilDialog.error(getTopLevelAncestor(), strAddress, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // Check if address matches with any external address configured in the device.
        List<String> addrList = ConfigUtils.getExternalAddrList(getWizard().getPropManager());

        // The check is an exact, case-sensitive string match against the external addresses. On a
        // mismatch the user must answer Yes to keep the address, and any other answer rejects it.
        if (!addrList.contains(address)) {
            if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), strAddrNotMatchedMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
                return false;
            }
        }

        return true;
    }

    // ################## ANCESTOR OVERRIDES ##################
    @Override
    public void showPanel() {
        super.showPanel();
        // The certificate is read again on every visit, so the mode follows whatever was chosen in
        // an earlier step.
        certObj = getWizard().getCertificate();

        // Clear the model values
        if (certObj == null && !btnAdd.isVisible()) {
            @SuppressWarnings("unchecked")
            DefaultListModel<String> model = (DefaultListModel<String>) lstAddr.getModel();
            // The list is cleared only when switching back from certificate mode, while Add is
            // still hidden. Addresses typed earlier in built-in mode are kept.
            model.removeAllElements();
        } else if (certObj != null) {
            @SuppressWarnings("unchecked")
            DefaultListModel<String> model = (DefaultListModel<String>) lstAddr.getModel();
            model.removeAllElements();
            // In certificate mode the list is rebuilt each time from the certificate's
            // alternative-name addresses, and these cannot be edited here.
            for (String addr : certObj.getAltNameAddresses()) {
                @SuppressWarnings("unchecked")
                DefaultListModel<String> model2 = (DefaultListModel<String>) lstAddr.getModel();
                model2.addElement(addr);
            }
        }
        // This runs after certObj is set, so the description, the control visibility and the
        // enabled states match the current mode.
        guiComponentsState();
        txtAddr.requestFocusInWindow();
    }

    @Override
    public boolean saveData(boolean showErrors) {
        // An empty list always fails. showErrors only decides whether a dialog explains why.
        if (lstAddr.getModel().getSize() == 0) {
            if (showErrors) {
                UtilDialog.error(getTopLevelAncestor(), noAddressesStr, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            return false;
        }

        // Without a certificate, the list entries are copied in list order into a new array. With
        // a certificate, the wizard's addresses are set to null.
        if (getWizard().getCertificate() == null) {
            getWizard().setFbAddresses(
                    Collections
                    .list(((DefaultListModel<String>) lstAddr.getModel()).elements())
                    .toArray(new String[0])
            );
        } else {
            getWizard().setFbAddresses(null);
        }

        return true;
    }

    // ################## RESOURCES ##################
    private static void resourceDefaults() {
        titleStr = "Specify the server addresses for client connections.";
        hyperlinkTitleStr = "server addresses";
        // The default hyperlinkTitleStr is built into this string now. A localized
        // hyperlinkTitleStr therefore changes this text only if learnMoreStr is localized too.
        learnMoreStr = "<html>Learn more about <a href=\"somefile\">" + hyperlinkTitleStr + "</a>.</html>";
        descrBuiltinStr = "<html>Specify the Firebox domain names or IP addresses for clients to connect to.</html>";
        descrThirdPartyStr = "<html>The selected third party certificate allows the clients to connect to the addresses below.</html>";
        addStr = "Add";
        removeStr = "Remove";
        invalidHostAddressStr = "Please enter a valid IP address or domain name.";
        noAddressesStr = "Enter at least one IP address or domain name.";
        strAddrNotMatchedMsg = "The Firebox server address does not match an external IP address or name in the network configuration.\nDo you want to continue?";
    }

    /**
     * Each text changes only when its lookup returns non-null. If a lookup throws, the values
     * already assigned are kept and the rest keep their defaults.
     */
    private static void initLocalization() {
        try {
            String val;

            val = LocalizeUtils.getResStr(res, "AddressesPanel.ui.titleStr");
            if (val != null) {
                titleStr = val;
            }

            val = LocalizeUtils.getResStr(res, "AddressesPanel.ui.descrBuiltinStr");
            if (val != null) {
                descrBuiltinStr = val;
            }

            val = LocalizeUtils.getResStr(res, "AddressesPanel.ui.descrThirdPartyStr");
            if (val != null) {
                descrThirdPartyStr = val;
            }

            val = LocalizeUtils.getResStr(res, "AddressesPanel.ui.hyperlinkTitleStr");
            if (val != null) {
                hyperlinkTitleStr = val;
            }

            val = LocalizeUtils.getResStr(res, "AddressesPanel.ui.learnMoreStr");
            if (val != null) {
                learnMoreStr = val;
            }

            val = LocalizeUtils.getResStr(res, "IKEv2ConfigWizard.ui.addStr");
            if (val != null) {
                addStr = val;
            }

            val = LocalizeUtils.getResStr(res, "IKEv2ConfigWizard.ui.removeStr");
            if (val != null) {
                removeStr = val;
            }

            val = LocalizeUtils.getResStr(res, "AddressesPanel.ui.invalidHostAddressStr");
            if (val != null) {
                invalidHostAddressStr = val;
            }

            val = LocalizeUtils.getResStr(res, "AddressesPanel.ui.noAddressesStr");
            if (val != null) {
                noAddressesStr = val;
            }
            val = LocalizeUtils.getResStr(res, "AddressesPanel.ui.strAddrNotMatchedMsg");
            if (val != null) {
                strAddrNotMatchedMsg = val;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

}
