package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class SsidConfigPane extends AbstractPropPane {
    private static String securityModeText;

    // UI components
    JTabbedPane tbpCont = new JTabbedPane();
    private JPanel pnlSsidSecurity = new JPanel();
    private JPanel pnlRogueDetection = new JPanel();

    JPanel pnlSecurity = new JPanel(new CardLayout());
    private JPanel pnlEmpty = new JPanel();
    private JPanel pnlWep = new JPanel();
    private JPanel pnlWpaPsk = new JPanel();
    private JPanel pnlWpa = new JPanel();

    private JComboBox cbxSecurityMode = new JComboBox();

    private JLabel lblAuthType = new JLabel(authTypeText);
    private JLabel lblInputType = new JLabel(inputTypeText);
    private JLabel lblKeyLength = new JLabel(keyLengthText);
    private JLabel lblDefaultKey = new JLabel(defaultKeyText);
    private JLabel lblKey1 = new JLabel(key1Text);
    private JLabel lblKey2 = new JLabel(key2Text);
    private JLabel lblKey3 = new JLabel(key3Text);
    private JLabel lblKey4 = new JLabel(key4Text);

    private JComboBox cbxAuthType = new JComboBox();
    private JComboBox cbxInputType = new JComboBox();
    private JComboBox cbxKeyLength = new JComboBox();
    /**
     * Range 1 to 4 matches the four key fields txtKey1 to txtKey4.
     */
    private IntSpinner spinDefaultKey = new IntSpinner(1, 1, 4, 1);
    private JTextField txtKey1 = new JTextField(28);
    private JTextField txtKey2 = new JTextField(28);
    private JTextField txtKey3 = new JTextField(28);
    private JTextField txtKey4 = new JTextField(28);

    private JLabel lblEncryption = new JLabel(encryptionText);
    private JLabel lblGroupKeyUpdateInterval = new JLabel(groupKeyUpdateIntervalText);
    private JLabel lblPassphrass = new JLabel(passphrassText);

    private JLabel lblEncryptionWpa = new JLabel(encryptionText);
    private JLabel lblGroupKeyUpdateIntervalWpa = new JLabel(groupKeyUpdateIntervalText);
    private JLabel lblradiusServer = new JLabel(radiusServerText);
    private JLabel lblradiusPort = new JLabel(radiusPortText);
    private JLabel lblradiusSecret = new JLabel(radiusSecretText);
    private JLabel lblradiusAccounting = new JLabel(radiusAccountingText);

    private JComboBox cbxEncryptionWpaPsk = new JComboBox();
    /**
     * Range 30 to 3600, starting at the maximum 3600. The WPA spinner below uses the same bounds.
     */
    private IntSpinner spinKeyUpdateIntervalWpaPsk = new IntSpinner(3600, 30, 3600, 1);
    private JComboBox cbxEncryptionWpa = new JComboBox();
    private IntSpinner spinKeyUpdateIntervalWpa = new IntSpinner(3600, 30, 3600, 1);
    private JTextField txtPasphrase = new JTextField(28);
    private IPTextField txtRadiusServer = new IPTextField();
    /**
     * Starts at 1812, and the accounting port below starts at 1813, the usual RADIUS
     * authentication and accounting ports.
     */
    private IntSpinner spinRadiusPort = new IntSpinner(1812, 1, 65535, 1);
    private JPasswordField txtRadiusSecret = new JPasswordField(28);
    private JCheckBox chkRadiusAcct = new JCheckBox();

    private JLabel lblAcctServer = new JLabel(radiusAcctServerText);
    private JLabel lblAcctPort = new JLabel(radiusAcctPortText);
    private JLabel lblAcctSecret = new JLabel(radiusAcctSecretText);
    private JLabel lblAcctInterval = new JLabel(radiusAcctIntervalText);
    private IPTextField txtRadiusAcctServer = new IPTextField();
    private IntSpinner spinRadiusAcctPort = new IntSpinner(1813, 1, 65535, 1);
    private JPasswordField txtRadiusAcctSecret = new JPasswordField(28);
    /**
     * Range 60 to 600, starting at the maximum 600.
     */
    private IntSpinner spinRadiusAcctInterval = new IntSpinner(600, 60, 600, 1);

    private JCheckBox chkEnableFastRoaming = new JCheckBox(enableFastRoamingText);
    private JLabel lblFastRoamingDescribe = new JLabel(fastRoamingDescribeMsg);
    private JCheckBox ckbEnableRogueDetection = new JCheckBox(enableRogueAccessPointDetectionText);
    private JTable tblRogueExceptions = new JTable();
    private JButton btnAddRogue = new JButton(resBtnAdd);
    private JButton btnRemoveRogue = new JButton(resBtnRemove);
    private RogueExceptionsTableModel rogueExceptionsTblModel;

    private IPropertyManager propManager;

    /**
     * Creates the "SSID Security" panel.
     */
    private void createSSIDSecurityTab() {
        JPanel pnlSecMode = new JPanel(new GridBagLayout());
        pnlSecMode.add(new JLabel(securityModeText), new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 142, 5, 0), 0, 0));
        // gridwidth 0 is GridBagConstraints.REMAINDER, so the combo box takes the rest of the row
        // after the label.
        pnlSecMode.add(cbxSecurityMode, new GridBagConstraints(1, 0, 0, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(15, 9, 5, 40), 0, 0));

        // security mode cards
        pnlSecurity.add(pnlEmpty, "pnlEmpty");
        // Callers switching cards must pass these exact names to CardLayout.show, letter for
        // letter; an unknown name leaves the current card showing.
        pnlSecurity.add(pnlWep, "securityModeWep");
        pnlSecurity.add(pnlWpaPsk, "securityModeSpaPsk");
        pnlSecurity.add(pnlWpa, "securityModeWpa");

        // WEP mode group
        SpringLayout layout = new SpringLayout();
        pnlWep.setLayout(layout);
        pnlWep.add(lblAuthType);
        pnlWep.add(cbxAuthType);
        pnlWep.add(lblInputType);
        pnlWep.add(cbxInputType);
        pnlWep.add(lblKeyLength);
        pnlWep.add(cbxKeyLength);
        pnlWep.add(lblDefaultKey);
        pnlWep.add(spinDefaultKey);
        pnlWep.add(lblKey1);
        pnlWep.add(txtKey1);
        pnlWep.add(lblKey2);
        pnlWep.add(txtKey2);
        pnlWep.add(lblKey3);
        pnlWep.add(txtKey3);
        pnlWep.add(lblKey4);
        pnlWep.add(txtKey4);
        // The 8 rows by 2 columns must match the sixteen label/field pairs added above, in
        // label-then-field order. Adding or removing a row here means changing the row count too.
        SpringUtilities.makeCompactGrid(pnlWep, 8, 2, 5, 5, 5, 5);
        // This array and the one below are parallel: entry i of each belongs to the same grid row.
        JComponent[] comps = { cbxAuthType, cbxInputType, cbxKeyLength, spinDefaultKey, txtKey1, txtKey2, txtKey3,
                txtKey4 };
        JLabel[] lbls = { lblAuthType, lblInputType, lblKeyLength, lblDefaultKey, lblKey1, lblKey2, lblKey3, lblKey4 };
        // Read once, from whatever tbpCont holds at this point, and reused for all three groups so
        // their fields get the same width.
        int maxWidth = tbpCont.getPreferredSize().width;
        compactComponents(comps, lbls, maxWidth);

        // WPA-PSK mode group
        SpringLayout layout1 = new SpringLayout();
        pnlWpaPsk.setLayout(layout1);
        pnlWpaPsk.add(lblEncryption);
        pnlWpaPsk.add(cbxEncryptionWpaPsk);
        pnlWpaPsk.add(lblGroupKeyUpdateInterval);
        pnlWpaPsk.add(spinKeyUpdateIntervalWpaPsk);
        pnlWpaPsk.add(lblPassphrass);
        pnlWpaPsk.add(txtPasphrase);
        SpringUtilities.makeCompactGrid(pnlWpaPsk, 3, 2, 5, 5, 5, 5);
        comps = new JComponent[] { cbxEncryptionWpaPsk, spinKeyUpdateIntervalWpaPsk, txtPasphrase };
        lbls = new JLabel[] { lblEncryption, lblGroupKeyUpdateInterval, lblPassphrass };
        compactComponents(comps, lbls, maxWidth);

        // WPA mode group
        SpringLayout layout2 = new SpringLayout();
        pnlWpa.setLayout(layout2);
        pnlWpa.add(lblEncryptionWpa);
        pnlWpa.add(cbxEncryptionWpa);
        pnlWpa.add(lblGroupKeyUpdateIntervalWpa);
        pnlWpa.add(spinKeyUpdateIntervalWpa);
        pnlWpa.add(lblradiusServer);
        pnlWpa.add(txtRadiusServer);
        pnlWpa.add(lblradiusPort);
        pnlWpa.add(spinRadiusPort);
        pnlWpa.add(lblradiusSecret);
        pnlWpa.add(txtRadiusSecret);
        pnlWpa.add(lblradiusAccounting);
        pnlWpa.add(chkRadiusAcct);
        pnlWpa.add(lblAcctServer);
        pnlWpa.add(txtRadiusAcctServer);
        pnlWpa.add(lblAcctPort);
        pnlWpa.add(spinRadiusAcctPort);
        pnlWpa.add(lblAcctSecret);
        pnlWpa.add(txtRadiusAcctSecret);
        pnlWpa.add(lblAcctInterval);
        pnlWpa.add(spinRadiusAcctInterval);
        SpringUtilities.makeCompactGrid(pnlWpa, 10, 2, 5, 5, 5, 5);
        comps = new JComponent[] { cbxEncryptionWpa, spinKeyUpdateIntervalWpa, txtRadiusServer, spinRadiusPort,
                txtRadiusSecret, chkRadiusAcct, txtRadiusAcctServer, spinRadiusAcctPort, txtRadiusAcctSecret,
                spinRadiusAcctInterval };
        lbls = new JLabel[] { lblEncryptionWpa, lblGroupKeyUpdateIntervalWpa, lblradiusServer, lblradiusPort,
                lblradiusSecret, lblradiusAccounting, lblAcctServer, lblAcctPort, lblAcctSecret, lblAcctInterval };
        compactComponents(comps, lbls, maxWidth);

        // main panel
        pnlSsidSecurity.setLayout(new BorderLayout(5, 5));
        pnlSsidSecurity.add(pnlSecMode, BorderLayout.NORTH);
        pnlSsidSecurity.add(pnlSecurity, BorderLayout.CENTER);
        // The fast roaming option is built only when isBelowVersion119 returns false, so
        // propManager must be set before this method runs.
        if (!ConfigUtils.isBelowVersion119(propManager)) {
            JPanel pnlFastRoaming = new JPanel();
            pnlFastRoaming.setLayout(new GridLayout(2, 1));
            pnlFastRoaming.setBorder(new EmptyBorder(15, 5, 15, 0));
            pnlFastRoaming.add(chkEnableFastRoaming);
            pnlFastRoaming.add(lblFastRoamingDescribe);
            // The left inset of 22 lines the description up under the checkbox text rather than
            // the box itself.
            lblFastRoamingDescribe.setBorder(new EmptyBorder(0, 22, 0, 0));
            pnlSsidSecurity.add(pnlFastRoaming, BorderLayout.SOUTH);
        }
    }

    /**
     * Creates the "Rogue Access Point Detection" panel.
     */
    private void createRogueDetectionTab() {
        pnlRogueDetection.setLayout(new BorderLayout(5, 5));
        pnlRogueDetection.setBorder(new EmptyBorder(6, 6, 5, 5));
        pnlRogueDetection.add(ckbEnableRogueDetection, BorderLayout.NORTH);

        rogueExceptionsTblModel = new RogueExceptionsTableModel();
        tblRogueExceptions.setModel(rogueExceptionsTblModel);
        // Multiple selection lets one Remove act on several exception rows at once.
        tblRogueExceptions.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        JPanel p1 = new JPanel(new BorderLayout());
        pnlRogueDetection.add(p1, BorderLayout.CENTER);
        p1.setBorder(new EmptyBorder(0, 10, 50, 5));
        JScrollPane scrollPane = new JScrollPane(tblRogueExceptions);
        p1.add(scrollPane, BorderLayout.CENTER);
        JPanel p2 = new JPanel();
        p2.setBorder(new EmptyBorder(5, 0, 0, 0));
        p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));
        p2.add(Box.createHorizontalGlue());
        p2.add(btnAddRogue);
        p2.add(Box.createHorizontalStrut(5));
        p2.add(btnRemoveRogue);
        p1.add(p2, BorderLayout.SOUTH);
    }

    /**
     * Downsets the host components to have them compact (e.g., used for text fields associated with labels).
     * 
     * @param components
     *            the host components.
     * @param labels
     *            the labels associated with the host components.
     * @param minWidth
     *            the total width available for a label and its component.
     */
    private void compactComponents(JComponent[] components, JLabel[] labels, int minWidth) {
        // Starting at 1 keeps the label width at least 1 even if every label reports zero width.
        int width = 1;
        for (JLabel lbl : labels) {
            // The widest label decides the shared label column width.
            width = Math.max(width, lbl.getPreferredSize().width);
        }
        for (JLabel lbl : labels) {
            // Giving every label the same width and trailing alignment right-aligns the labels
            // against their fields.
            lbl.setPreferredSize(new Dimension(width, lbl.getPreferredSize().height));
            lbl.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        // components must not be empty, because components[0] supplies the height used for every
        // field. Example: minWidth 400 and a widest label of 120 give fields 400 - 120 - 20 = 260
        // wide.
        Dimension size = new Dimension(minWidth - width - 20, components[0].getPreferredSize().height);
        for (JComponent c : components) {
            // All components share this one Dimension instance as their preferred and maximum
            // size, so the fields cannot grow past it.
            c.setPreferredSize(size);
            c.setMaximumSize(size);
        }
    }

}
