/*
 * Builds a Swing panel that edits the STARTTLS settings of an SMTP proxy action: TLS inspection on
 * or off, which SSL variants are allowed, OCSP checking, and an ordered list of per-domain
 * encryption rules under one catch-all default rule. setArg reads a SmtpProxyActionObj into the
 * checkboxes and two tables. The user edits them, and syncValuesFromUI writes the same fields back
 * onto that object, so setArg must run first. The tables hold localized label strings, and a
 * label's position in tlsClientOptionStr or tlsServerOptionStr is its code; the map methods
 * convert between those positions and the stored integers. guiComponentsState re-runs after
 * checkbox clicks, mouse releases, selection changes and combo edits, which keeps enable states
 * matched to the STARTTLS checkbox and the table selection.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Fills the panel in three steps: the constructor builds the widgets, setArg loads them from a
 * SmtpProxyActionObj, and syncValuesFromUI stores them back. The static label fields are shared by
 * every instance and are fixed once the class is initialized.
 */
public class CategoryPropPaneSmtpEncryption extends JPanel implements ICategoryPropPane {
    static Logger logger;
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Stays null when bundle loading throws; initLocalization is then skipped and the English
     * defaults remain.
     */
    static ResourceBundle res;
    /**
     * The label fields below get English text from resourceDefaults, and initLocalization replaces
     * any text the bundle supplies. They are read when widgets, option arrays and column headers
     * are created, so changing them later has no effect on existing components.
     */
    private static String enableDpiLbl;
    private static String rootDescr;
    private static String enableStartTlsLbl;
    private static String allowSslv3Lbl;
    private static String allowSslv2Lbl;
    private static String useOcspLbl;
    private static String unknownOcspLbl;
    private static String tabTlsTitle;
    private static String tabTlsDescr;
    private static String tabTlsRuleDescr;
    private static String tabTlsColClient;
    private static String tabTlsColFrom;
    private static String tabTlsColTo;
    private static String tabTlsColServer;
    private static String tabTlsNote;
    private static String tabTlsEcryptCkb;
    private static String tabTlsMustEncrypt;
    private static String tabTlsMayEncrypt;
    private static String tabTlsMustNotEncrypt;
    private static String tabTlsRequireEncrypt;
    private static String tabTlsForbidEncrypt;
    private static String tabTlsPreferEncrypt;
    private static String tabTlsNotForbidEncrypt;
    private static String tabTlsTipEnable;
    private static String tabTlsTipClient;
    private static String tabTlsTipFrom;
    private static String tabTlsTipTo;
    private static String tabTlsTipServer;
    private static String tabTlsInvalidClient;
    private static String tabTlsInvalidServer;
    private static String errorDomain;
    private static String addStr;
    private static String removeStr;
    private static String upStr;
    private static String downStr;
    private static String enabledStr;
    private static String actionStr;
    private static String importStr;
    private static String exportStr;
    private IPropertyManager propManager;
    /**
     * The object this pane reads and writes. It is null until setArg runs, and syncValuesFromUI
     * dereferences it without a check.
     */
    private SmtpProxyActionObj smtpProxyActionObj;
    private JLabel lblTitle;
    private JCheckBox ckbEnableStartTls;
    private JCheckBox ckbAllowSslv3;
    private JCheckBox ckbAllowSslv2;
    private JCheckBox ckbUseOcsp;
    private JCheckBox ckbOcspUnknown;
    private JLabel lblTlsTitle;
    /**
     * Main rule table, edited by the Add/Remove/Up/Down buttons. Its row order is the order in
     * which rules are written back to the TLSRules list.
     */
    private TlsTable tblTlsMain;
    /**
     * Holds the single default rule row, shown without a header under the main table. Its sender
     * and recipient domains are fixed at "*".
     */
    private JTable tblTlsDefault;
    private JButton btnTlsAdd;
    private JButton btnTlsRemove;
    private JButton btnTlsUp;
    private JButton btnTlsDown;
    private JButton btnTlsImport;
    private JButton btnTlsExport;
    /**
     * Selected when a loaded rule or the default has client code 0. mapToFullClientOption reads it
     * to choose between code 0 and code 2 for the first client option.
     */
    private JCheckBox ckbTlsEncrypt;
    /**
     * Matches a domain such as "mail.example.org", "*.example.org" or "*", with an optional
     * trailing dot. The empty string also matches, because every part is optional, so every caller
     * checks isEmpty separately.
     */
    private static final Pattern TLS_PATTERN;
    /**
     * Preferred widths for the five rule columns, in model order. The initialize loops index it by
     * column count, so it must have one entry per column that TlsDefaultTableModel declares.
     */
    private static final int[] TLS_COL_WIDTH;
    /**
     * Order matters: index 0 "Always", 1 "None", 2 "Optional". These indices are the reduced
     * client codes used by mapToReducedClientOption and mapToFullClientOption.
     */
    private String[] tlsClientOptionStr;
    /**
     * Order matters: the index of a label here is the integer stored as the server encryption
     * option, 0 "Required" through 3 "Allowed".
     */
    private String[] tlsServerOptionStr;
    
    static {
        // Defaults are assigned before the bundle is read. If getBundle or initLocalization
        // throws, the catch below only logs, and every label still holds usable English text.
        CategoryPropPaneSmtpEncryption.logger = Logger.getLogger((Class)CategoryPropPaneSmtpEncryption.class);
        CategoryPropPaneSmtpEncryption.res = null;
        try {
            resourceDefaults();
            CategoryPropPaneSmtpEncryption.res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.proxy.Resource");
            initLocalization();
        }
        catch (Throwable t) {
            CategoryPropPaneSmtpEncryption.logger.error(t.getMessage(), t);
        }
        // Domain name or "*" wildcard, case-insensitive
        TLS_PATTERN = Pattern.compile("(\\*|[0-9a-z+-]*)(\\.[0-9a-z+-]*)*\\.?", 2);
        // Assigned outside the try, so the pattern and widths are set even when resource loading
        // failed.
        TLS_COL_WIDTH = new int[] { 75, 150, 140, 140, 150 };
    }
    
    private static void resourceDefaults() {
        CategoryPropPaneSmtpEncryption.enableDpiLbl = "Enable deep inspection of SMTP content";
        CategoryPropPaneSmtpEncryption.rootDescr = "<html>Certificates for TLS encryption are also used by the HTTPS-proxy. Use Firebox System Manager to import these certificates as proxy certificates.</html>";
        CategoryPropPaneSmtpEncryption.enableStartTlsLbl = "Enable deep inspection of SMTP with TLS";
        CategoryPropPaneSmtpEncryption.allowSslv3Lbl = "Allow SSLv3";
        CategoryPropPaneSmtpEncryption.allowSslv2Lbl = "Allow SSLv2 (insecure)";
        CategoryPropPaneSmtpEncryption.useOcspLbl = "Use OCSP to validate certificates";
        CategoryPropPaneSmtpEncryption.unknownOcspLbl = "If a certificate cannot be validated, the certificate is considered invalid";
        CategoryPropPaneSmtpEncryption.tabTlsTitle = "Rules";
        CategoryPropPaneSmtpEncryption.tabTlsDescr = "<html>Select how and when to use STARTTLS encryption to process email sent from an SMTP client to an SMTP server.</html>";
        CategoryPropPaneSmtpEncryption.tabTlsRuleDescr = "Encryption Rules";
        CategoryPropPaneSmtpEncryption.tabTlsColClient = "Sender";
        CategoryPropPaneSmtpEncryption.tabTlsColFrom = "From Sender Domain";
        CategoryPropPaneSmtpEncryption.tabTlsColTo = "To Recipient Domain";
        CategoryPropPaneSmtpEncryption.tabTlsColServer = "Recipient";
        CategoryPropPaneSmtpEncryption.tabTlsNote = "Rules are always evaluated from top to bottom.";
        CategoryPropPaneSmtpEncryption.tabTlsEcryptCkb = "<html>When sender encryption is required, TLS must be used for the sender, recipient, and body information</html>";
        CategoryPropPaneSmtpEncryption.tabTlsMustEncrypt = "Always";
        CategoryPropPaneSmtpEncryption.tabTlsMayEncrypt = "Optional";
        CategoryPropPaneSmtpEncryption.tabTlsMustNotEncrypt = "None";
        CategoryPropPaneSmtpEncryption.tabTlsRequireEncrypt = "Required";
        CategoryPropPaneSmtpEncryption.tabTlsForbidEncrypt = "Denied";
        CategoryPropPaneSmtpEncryption.tabTlsPreferEncrypt = "Preferred";
        CategoryPropPaneSmtpEncryption.tabTlsNotForbidEncrypt = "Allowed";
        CategoryPropPaneSmtpEncryption.tabTlsTipEnable = "<html>Enable/Disable a STARTTLS rule.</html>";
        CategoryPropPaneSmtpEncryption.tabTlsTipClient = "<html>Encryption preferences for the connection from the SMTP client to the OblaTo device.</html>";
        CategoryPropPaneSmtpEncryption.tabTlsTipFrom = "<html>Domain name of the SMTP sender.</html>";
        CategoryPropPaneSmtpEncryption.tabTlsTipTo = "<html>Domain name of the SMTP recipient.</html>";
        CategoryPropPaneSmtpEncryption.tabTlsTipServer = "<html>Encryption requirements for the connection from the OblaTo device to the SMTP server.</html>";
        CategoryPropPaneSmtpEncryption.tabTlsInvalidClient = "Invalid TLS encryption rule value for the from sender domain name.";
        CategoryPropPaneSmtpEncryption.tabTlsInvalidServer = "Invalid TLS encryption rule value for the to recipient domain name.";
        CategoryPropPaneSmtpEncryption.errorDomain = "Please enter a valid STARTTLS rule domain name.";
        CategoryPropPaneSmtpEncryption.addStr = "Add";
        CategoryPropPaneSmtpEncryption.removeStr = "Remove";
        CategoryPropPaneSmtpEncryption.upStr = "Up";
        CategoryPropPaneSmtpEncryption.downStr = "Down";
        CategoryPropPaneSmtpEncryption.enabledStr = "Enabled";
        CategoryPropPaneSmtpEncryption.actionStr = "Action";
        CategoryPropPaneSmtpEncryption.importStr = "Import...";
        CategoryPropPaneSmtpEncryption.exportStr = "Export...";
    }
    
    /**
     * Each lookup replaces a default only when the key resolves to non-null text, so a bundle
     * missing some keys gives a mix of localized and English labels.
     */
    private static void initLocalization() {
        try {
            String tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.enableDpiLbl");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.enableDpiLbl = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.rootDescr");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.rootDescr = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.enableStartTlsLbl");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.enableStartTlsLbl = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.allowSslv3Lbl");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.allowSslv3Lbl = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.allowSslv2Lbl");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.allowSslv2Lbl = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.useOcspLbl");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.useOcspLbl = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.unknownOcspLbl");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.unknownOcspLbl = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsTitle");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsTitle = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsDescr");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsDescr = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsRuleDescr");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsRuleDescr = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsColClient");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsColClient = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsColFrom");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsColFrom = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsColTo");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsColTo = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsColServer");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsColServer = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsNote");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsNote = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsEcryptCkb");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsEcryptCkb = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsMustEncrypt");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsMustEncrypt = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsMayEncrypt");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsMayEncrypt = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsMustNotEncrypt");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsMustNotEncrypt = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsRequireEncrypt");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsRequireEncrypt = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsForbidEncrypt");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsForbidEncrypt = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsPreferEncrypt");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsPreferEncrypt = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsNotForbidEncrypt");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsNotForbidEncrypt = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsTipEnable");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsTipEnable = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsTipClient");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsTipClient = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsTipFrom");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsTipFrom = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsTipTo");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsTipTo = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsTipServer");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsTipServer = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsInvalidClient");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsInvalidClient = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.tabTlsInvalidServer");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.tabTlsInvalidServer = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "CategoryPropPaneSmtpEncryption.ui.errorDomain");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.errorDomain = tmp;
            }
            // The button and column keys below are shared generic keys, not keys specific to this
            // pane.
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "ui.addBtn");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.addStr = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "ui.removeBtn");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.removeStr = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "ui.upBtn");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.upStr = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "ui.downBtn");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.downStr = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "ui.importBtn");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.importStr = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "ui.exportBtn");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.exportStr = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "RuleSetsJTable.ui.colEnabled");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.enabledStr = tmp;
            }
            tmp = LocalizeUtils.getResStr(CategoryPropPaneSmtpEncryption.res, "RuleSetsJTable.ui.colAction");
            if (tmp != null) {
                CategoryPropPaneSmtpEncryption.actionStr = tmp;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneSmtpEncryption.logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Every widget is created before jbInit, because jbInit lays out these fields and initialize
     * attaches models and listeners to them. The option arrays are built from the static labels at
     * this point, so they fix the codes for this instance.
     */
    public CategoryPropPaneSmtpEncryption(final IPropertyManager propManager) {
        this.lblTitle = new JLabel("");
        this.ckbEnableStartTls = new JCheckBox(CategoryPropPaneSmtpEncryption.enableStartTlsLbl);
        this.ckbAllowSslv3 = new JCheckBox(CategoryPropPaneSmtpEncryption.allowSslv3Lbl);
        this.ckbAllowSslv2 = new JCheckBox(CategoryPropPaneSmtpEncryption.allowSslv2Lbl);
        this.ckbUseOcsp = new JCheckBox(CategoryPropPaneSmtpEncryption.useOcspLbl);
        this.ckbOcspUnknown = new JCheckBox(CategoryPropPaneSmtpEncryption.unknownOcspLbl);
        this.lblTlsTitle = new JLabel(CategoryPropPaneSmtpEncryption.tabTlsRuleDescr);
        this.tblTlsMain = new TlsTable();
        this.tblTlsDefault = new JTable();
        this.btnTlsAdd = new JButton(CategoryPropPaneSmtpEncryption.addStr);
        this.btnTlsRemove = new JButton(CategoryPropPaneSmtpEncryption.removeStr);
        this.btnTlsUp = new JButton(CategoryPropPaneSmtpEncryption.upStr);
        this.btnTlsDown = new JButton(CategoryPropPaneSmtpEncryption.downStr);
        this.btnTlsImport = new JButton(CategoryPropPaneSmtpEncryption.importStr);
        this.btnTlsExport = new JButton(CategoryPropPaneSmtpEncryption.exportStr);
        this.ckbTlsEncrypt = new JCheckBox(CategoryPropPaneSmtpEncryption.tabTlsEcryptCkb);
        // The order of these arrays defines the integer codes (see the field comments), so
        // reordering them changes what is saved.
        this.tlsClientOptionStr = new String[] { CategoryPropPaneSmtpEncryption.tabTlsMustEncrypt, CategoryPropPaneSmtpEncryption.tabTlsMustNotEncrypt, CategoryPropPaneSmtpEncryption.tabTlsMayEncrypt };
        this.tlsServerOptionStr = new String[] { CategoryPropPaneSmtpEncryption.tabTlsRequireEncrypt, CategoryPropPaneSmtpEncryption.tabTlsForbidEncrypt, CategoryPropPaneSmtpEncryption.tabTlsPreferEncrypt, CategoryPropPaneSmtpEncryption.tabTlsNotForbidEncrypt };
        this.propManager = propManager;
        // The order is layout, then models and editors, then enable state. guiComponentsState
        // needs the models from initialize. A failure is only logged, which can leave the pane
        // partly built.
        try {
            this.jbInit();
            this.initialize();
            this.guiComponentsState();
        }
        catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneSmtpEncryption.logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * setArg asserts that arg passes validateArg, so this constructor fails on a null or
     * wrong-type arg after the panel has been built.
     */
    public CategoryPropPaneSmtpEncryption(final String title, final Object arg, final IPropertyManager pm) {
        this(pm);
        this.setTitle(title);
        this.setArg(arg);
    }
    
    private void jbInit() throws Exception {
        // The flag stays true unless the property manager reports template mode v11_0 or v11_4,
        // or, outside template mode, ConfigUtils.isBelowVersion119 returns true. The cast assumes
        // a VPMPropertyManager; a ClassCastException here is caught and logged by the constructor.
        boolean isLessThan1190 = true;
        final VPMPropertyManager myPropManager = (VPMPropertyManager)this.propManager;
        if (myPropManager.isTemplateMode()) {
            if (myPropManager.getTemplateMode() == Version.TemplateMode.v11_0 || myPropManager.getTemplateMode() == Version.TemplateMode.v11_4) {
                isLessThan1190 = false;
            }
        }
        else if (ConfigUtils.isBelowVersion119(this.propManager)) {
            isLessThan1190 = false;
        }
        final JPanel root = new JPanel(new GridBagLayout());
        final JLabel lbl = new JLabel(CategoryPropPaneSmtpEncryption.rootDescr);
        lbl.setEnabled(false);
        int y = 0;
        // Constraint numbers are GridBagConstraints constants: anchor 18 is NORTHWEST, fill 0 is
        // NONE, 2 is HORIZONTAL and 1 is BOTH.
        root.add(this.lblTitle, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 0, 5, 0), 0, 0));
        root.add(lbl, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 0, 5, 0), 0, 0));
        root.add(this.ckbEnableStartTls, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        // When the flag is true, the SSLv3 box is shown at a 15-pixel indent with SSLv2 nested
        // under it at 30. Otherwise the SSLv3 box is never added, SSLv2 moves up to 15, and setArg
        // forces SSLv3 selected so the hidden box does not disable SSLv2.
        if (isLessThan1190) {
            root.add(this.ckbAllowSslv3, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 15, 0, 0), 0, 0));
            root.add(this.ckbAllowSslv2, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 30, 0, 0), 0, 0));
            root.add(this.ckbUseOcsp, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 15, 0, 0), 0, 0));
            root.add(this.ckbOcspUnknown, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 30, 0, 0), 0, 0));
        }
        else {
            root.add(this.ckbAllowSslv2, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 15, 0, 0), 0, 0));
            root.add(this.ckbUseOcsp, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 15, 0, 0), 0, 0));
            root.add(this.ckbOcspUnknown, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 30, 0, 0), 0, 0));
        }
        final JLabel lblTlsNote = new JLabel(CategoryPropPaneSmtpEncryption.tabTlsNote);
        final JPanel tls = new JPanel(new GridBagLayout());
        tls.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(CategoryPropPaneSmtpEncryption.tabTlsTitle), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        final JLabel lblTlsDescr = new JLabel(CategoryPropPaneSmtpEncryption.tabTlsDescr);
        // Two separate scroll panes: the main table fills the centre and the one-row default table
        // sits under it, so the default rule always shows below the ordered rules.
        final JScrollPane tlsSPaneMain = new JScrollPane(this.tblTlsMain);
        final JScrollPane tlsSPaneDefault = new JScrollPane(this.tblTlsDefault);
        final JPanel panelDefault = new JPanel(new BorderLayout());
        panelDefault.add(tlsSPaneMain, "Center");
        panelDefault.add(tlsSPaneDefault, "South");
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description and the rules title
        // span the full row.
        tls.add(lblTlsDescr, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, 18, 2, new Insets(0, 0, 10, 0), 0, 0));
        tls.add(this.lblTlsTitle, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, 18, 2, new Insets(5, 0, 2, 0), 0, 0));
        // The table panel spans rows 3 to 6, beside the four buttons in column 3, and takes all
        // spare space (weights 1.0, fill BOTH).
        tls.add(panelDefault, new GridBagConstraints(0, 3, 1, 4, 1.0, 1.0, 18, 1, new Insets(0, 0, 3, 5), 0, 0));
        tls.add(this.btnTlsAdd, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, 18, 2, new Insets(0, 0, 3, 0), 0, 0));
        tls.add(this.btnTlsRemove, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        tls.add(this.btnTlsUp, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0, 18, 2, new Insets(15, 0, 3, 0), 0, 0));
        tls.add(this.btnTlsDown, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        tls.add(lblTlsNote, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, 18, 2, new Insets(0, 0, 3, 0), 0, 0));
        tls.add(this.ckbTlsEncrypt, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        // Sizes the default pane to exactly one row plus a small margin, so it shows the default
        // rule and no empty space.
        tlsSPaneDefault.setPreferredSize(new Dimension(0, this.tblTlsDefault.getRowHeight() + 4));
        this.setLayout(new BorderLayout(0, 15));
        this.add(root, "North");
        this.add(tls, "Center");
    }
    
    private void initialize() {
        final Font f = this.lblTitle.getFont();
        // Style 1 is Font.BOLD; the title keeps its font name and size.
        this.lblTitle.setFont(new Font(f.getName(), 1, f.getSize()));
        // The model must be set before the getColumn calls below, because they look columns up by
        // the header names the model returns.
        DefaultTableModel model = new TlsDefaultTableModel(this.tblTlsMain, false);
        this.tblTlsMain.setModel(model);
        this.tblTlsMain.setShowGrid(false);
        this.tblTlsMain.setFillsViewportHeight(true);
        // Commits an edit in progress when the table loses focus, for example when Add or another
        // button is clicked mid-edit.
        this.tblTlsMain.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Selection mode 0 is SINGLE_SELECTION; the Remove/Up/Down handlers work on one
        // getSelectedRow index only.
        this.tblTlsMain.setSelectionMode(0);
        this.tblTlsMain.getTableHeader().setReorderingAllowed(false);
        // A JCheckBox subclass serves as the editor component for the Enabled column. Columns 2
        // and 3 use the domain-validating TlsCellEditor, and columns 1 and 4 use combos over the
        // option label arrays, so cells hold label strings rather than codes.
        this.tblTlsMain.getColumn(model.getColumnName(0)).setCellEditor(new DefaultCellEditor(new ChkboxCellRenderer()));
        this.tblTlsMain.getColumn(model.getColumnName(1)).setCellEditor(new ComboBoxCellEditor(new JComboBox<String>(this.tlsClientOptionStr)));
        this.tblTlsMain.getColumn(model.getColumnName(2)).setCellEditor(new TlsCellEditor());
        this.tblTlsMain.getColumn(model.getColumnName(3)).setCellEditor(new TlsCellEditor());
        this.tblTlsMain.getColumn(model.getColumnName(4)).setCellEditor(new ComboBoxCellEditor(new JComboBox<String>(this.tlsServerOptionStr)));
        for (int i = 0; i < this.tblTlsMain.getColumnCount(); ++i) {
            this.tblTlsMain.getColumnModel().getColumn(i).setPreferredWidth(CategoryPropPaneSmtpEncryption.TLS_COL_WIDTH[i]);
        }
        // The default table gets a second model instance with isDefault true, which makes its
        // Enabled and domain columns read-only.
        model = new TlsDefaultTableModel(this.tblTlsDefault, true);
        this.tblTlsDefault.setModel(model);
        this.tblTlsDefault.setShowGrid(false);
        // Without a header the default row reads as a continuation of the main table's columns; it
        // shares TLS_COL_WIDTH so the columns line up.
        this.tblTlsDefault.setTableHeader((JTableHeader)null);
        this.tblTlsDefault.setFillsViewportHeight(true);
        this.tblTlsDefault.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        this.tblTlsDefault.getColumn(model.getColumnName(0)).setCellEditor(new DefaultCellEditor(new ChkboxCellRenderer()));
        this.tblTlsDefault.getColumn(model.getColumnName(1)).setCellEditor(new ComboBoxCellEditor(new JComboBox<String>(this.tlsClientOptionStr)));
        this.tblTlsDefault.getColumn(model.getColumnName(2)).setCellEditor(new TlsCellEditor());
        this.tblTlsDefault.getColumn(model.getColumnName(3)).setCellEditor(new TlsCellEditor());
        this.tblTlsDefault.getColumn(model.getColumnName(4)).setCellEditor(new ComboBoxCellEditor(new JComboBox<String>(this.tlsServerOptionStr)));
        for (int i = 0; i < this.tblTlsDefault.getColumnCount(); ++i) {
            this.tblTlsDefault.getColumnModel().getColumn(i).setPreferredWidth(CategoryPropPaneSmtpEncryption.TLS_COL_WIDTH[i]);
        }
        // Keeps at most one row selected across both tables: a click that selects a row in one
        // table clears the other, then the enable state is refreshed.
        final MouseAdapter ml = new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent e) {
                final JTable tbl = (JTable)e.getSource();
                if (tbl.getSelectedRowCount() > 0) {
                    if (tbl == CategoryPropPaneSmtpEncryption.this.tblTlsDefault) {
                        CategoryPropPaneSmtpEncryption.this.tblTlsMain.clearSelection();
                    }
                    else {
                        CategoryPropPaneSmtpEncryption.this.tblTlsDefault.clearSelection();
                    }
                }
                CategoryPropPaneSmtpEncryption.this.guiComponentsState();
            }
        };
        this.tblTlsMain.addMouseListener(ml);
        this.tblTlsDefault.addMouseListener(ml);
        final ActionListener al = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                CategoryPropPaneSmtpEncryption.this.guiComponentsState();
            }
        };
        // Skips events fired while a selection gesture is still in progress, so the button states
        // are recomputed once per settled selection. Only the main table's selection model gets
        // this listener.
        final ListSelectionListener lsl = new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) {
                    return;
                }
                CategoryPropPaneSmtpEncryption.this.guiComponentsState();
            }
        };
        this.ckbEnableStartTls.addActionListener(al);
        this.ckbUseOcsp.addActionListener(al);
        // SSLv2 can only be on with SSLv3, so clearing SSLv3 also clears SSLv2. An ItemListener
        // also fires on setSelected calls that change the state, including those in setArg.
        this.ckbAllowSslv3.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (!CategoryPropPaneSmtpEncryption.this.ckbAllowSslv3.isSelected()) {
                    CategoryPropPaneSmtpEncryption.this.ckbAllowSslv2.setSelected(false);
                }
                CategoryPropPaneSmtpEncryption.this.guiComponentsState();
            }
        });
        this.btnTlsAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                CategoryPropPaneSmtpEncryption.this.doTlsAdd();
            }
        });
        this.btnTlsRemove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                CategoryPropPaneSmtpEncryption.this.doTlsRemove();
            }
        });
        this.tblTlsMain.getSelectionModel().addListSelectionListener(lsl);
        this.btnTlsUp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                CategoryPropPaneSmtpEncryption.this.doTlsUp();
            }
        });
        this.btnTlsDown.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                CategoryPropPaneSmtpEncryption.this.doTlsDown();
            }
        });
    }
    
    @Override
    public void setUIViewOnly(final boolean viewOnly) {
        this.ckbEnableStartTls.setEnabled(viewOnly);
        this.ckbAllowSslv3.setEnabled(viewOnly);
        this.ckbAllowSslv2.setEnabled(viewOnly);
        this.ckbUseOcsp.setEnabled(viewOnly);
        this.ckbOcspUnknown.setEnabled(viewOnly);
        this.lblTlsTitle.setEnabled(viewOnly);
        this.tblTlsMain.setEnabled(viewOnly);
        this.tblTlsDefault.setEnabled(viewOnly);
        this.btnTlsAdd.setEnabled(viewOnly);
        this.btnTlsRemove.setEnabled(viewOnly);
        this.btnTlsUp.setEnabled(viewOnly);
        this.btnTlsDown.setEnabled(viewOnly);
        this.ckbTlsEncrypt.setEnabled(viewOnly && this.hasTlsAlwaysEncryptRule());
        for (int i = 0; i < this.tblTlsMain.getRowCount(); ++i) {
            for (int j = 0; j < this.tblTlsMain.getColumnCount(); ++j) {
                // getCellRenderer returns the renderer shared by a column or column class, so this
                // sets the enabled flag on shared renderer objects rather than on per-cell
                // components.
                final JComponent c = (JComponent)this.tblTlsMain.getCellRenderer(i, j);
                c.setEnabled(viewOnly);
            }
        }
        for (int i = 0; i < this.tblTlsDefault.getRowCount(); ++i) {
            for (int j = 0; j < this.tblTlsDefault.getColumnCount(); ++j) {
                final JComponent c = (JComponent)this.tblTlsDefault.getCellRenderer(i, j);
                c.setEnabled(viewOnly);
            }
        }
    }
    
    @Override
    public boolean validateArg(final Object arg) {
        // The null test is implied by instanceof, which is false for null.
        return arg != null && arg instanceof SmtpProxyActionObj;
    }
    
    @Override
    public void setArg(final Object arg) {
        // Fails fast on a wrong argument before any field is replaced.
        Assert.isTrue(this.validateArg(arg));
        this.smtpProxyActionObj = (SmtpProxyActionObj)arg;
        // A missing EncryptionSettingsObj is replaced by a fresh one that only feeds the tables
        // here; it is not stored on the action until syncValuesFromUI creates and sets its own.
        SmtpProxyActionObj.EncryptionSettingsObj es = this.smtpProxyActionObj.getEncryptionSettings();
        if (es == null) {
            es = new SmtpProxyActionObj.EncryptionSettingsObj();
        }
        // The SSL filter, unlike the encryption settings, is created and stored on the action now.
        // syncValuesFromUI calls getSSLFilter() without a null check and depends on this.
        if (this.smtpProxyActionObj.getSSLFilter() == null) {
            this.smtpProxyActionObj.setSSLFilter(new SSLFilterObj());
        }
        this.ckbEnableStartTls.setSelected(this.smtpProxyActionObj.getSSLFilter().getActive());
        // An absent client or server config leaves its string empty, which matches none of the
        // cases below and clears both SSL boxes.
        String cstr = "";
        String sstr = "";
        if (this.smtpProxyActionObj.getSSLFilter().getClient() != null) {
            cstr = this.smtpProxyActionObj.getSSLFilter().getClient().getType();
        }
        if (this.smtpProxyActionObj.getSSLFilter().getServer() != null) {
            sstr = this.smtpProxyActionObj.getSSLFilter().getServer().getType();
        }
        // Both sides must carry the same type. For example, "SSL_V23i" on both checks SSLv3 and
        // SSLv2, "SSL_V3" on both checks SSLv3 only, "SSL_V23" on both checks SSLv2 only, and
        // mixed or empty types check neither.
        if (("SSL_V23i".equals(cstr) && "SSL_V23i".equals(sstr)) || ("SSL_V3".equals(cstr) && "SSL_V3".equals(sstr))) {
            this.ckbAllowSslv3.setSelected(true);
        }
        else {
            this.ckbAllowSslv3.setSelected(false);
        }
        if (("SSL_V23i".equals(cstr) && "SSL_V23i".equals(sstr)) || ("SSL_V23".equals(cstr) && "SSL_V23".equals(sstr))) {
            this.ckbAllowSslv2.setSelected(true);
        }
        else {
            this.ckbAllowSslv2.setSelected(false);
        }
        // Uses the same test as jbInit. Where jbInit does not lay out the SSLv3 box, it is forced
        // on so that SSLv2 stays usable and syncValuesFromUI can take its SSLv3 branch.
        final VPMPropertyManager myPropManager = (VPMPropertyManager)this.propManager;
        if (myPropManager.isTemplateMode()) {
            if (myPropManager.getTemplateMode() == Version.TemplateMode.v11_0 || myPropManager.getTemplateMode() == Version.TemplateMode.v11_4) {
                this.ckbAllowSslv3.setSelected(true);
            }
        }
        else if (ConfigUtils.isBelowVersion119(this.propManager)) {
            this.ckbAllowSslv3.setSelected(true);
        }
        this.ckbUseOcsp.setSelected(this.smtpProxyActionObj.getUseOcsp());
        this.ckbOcspUnknown.setSelected(this.smtpProxyActionObj.getOcspUnknown());
        // Fills the tables before the final refresh, because guiComponentsState enables the
        // default row renderers and the encrypt checkbox from the table contents.
        this.setArgTls(es);
        this.guiComponentsState();
    }
    
    /**
     * Appends one main row per stored rule and one default row; the models are not cleared, so
     * this fills a freshly built pane. Client codes are shown through mapToReducedClientOption,
     * and server codes are used directly as indices into the four server labels, so a server code
     * must be 0 to 3.
     */
    private void setArgTls(final SmtpProxyActionObj.EncryptionSettingsObj es) {
        final SmtpProxyActionObj.EncryptionSettingsObj.TLSRules tls = es.getTLSRules();
        boolean isFirstColEnabled = false;
        final DefaultTableModel model = (DefaultTableModel)this.tblTlsMain.getModel();
        for (final SmtpProxyActionObj.EncryptionSettingsObj.TLSRules.Rule rule : tls.getRules()) {
            final boolean checked = rule.getEnabled();
            final int client = rule.getClientEncryption();
            final int server = rule.getServerEncryption();
            // Code 0 on any rule, or on the default, turns on the encrypt checkbox. That checkbox
            // is the only place the 0-versus-2 distinction survives once both become "Always" in
            // the table.
            if (client == 0) {
                isFirstColEnabled = true;
            }
            final int actionClient = this.mapToReducedClientOption(client);
            final String from = rule.getFromDomain();
            final String to = rule.getToDomain();
            model.addRow(new Object[] { checked, this.tlsClientOptionStr[actionClient], from, to, this.tlsServerOptionStr[server] });
        }
        final int defaultClient = tls.getDefaultClientOption();
        final int defaultServer = tls.getDefaultServerOption();
        if (defaultClient == 0) {
            isFirstColEnabled = true;
        }
        final int defaultAction = this.mapToReducedClientOption(defaultClient);
        ((DefaultTableModel)this.tblTlsDefault.getModel()).addRow(new Object[] { true, this.tlsClientOptionStr[defaultAction], "*", "*", this.tlsServerOptionStr[defaultServer] });
        this.ckbTlsEncrypt.setSelected(isFirstColEnabled);
    }
    
    /**
     * Shows an error dialog for the first main-table row whose sender or recipient domain is empty
     * or fails TLS_PATTERN, and returns false. The default row is not checked because its domains
     * are the fixed "*". The casts assume the domain cells hold Strings, as every editor and row
     * builder here stores.
     */
    public boolean validateValues() {
        for (int i = 0; i < this.tblTlsMain.getRowCount(); ++i) {
            final String from = (String)this.tblTlsMain.getValueAt(i, 2);
            if (from.isEmpty() || !CategoryPropPaneSmtpEncryption.TLS_PATTERN.matcher(from).matches()) {
                UtilDialog.error(this.getTopLevelAncestor(), CategoryPropPaneSmtpEncryption.tabTlsInvalidClient, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            final String to = (String)this.tblTlsMain.getValueAt(i, 3);
            if (to.isEmpty() || !CategoryPropPaneSmtpEncryption.TLS_PATTERN.matcher(to).matches()) {
                UtilDialog.error(this.getTopLevelAncestor(), CategoryPropPaneSmtpEncryption.tabTlsInvalidServer, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        return true;
    }
    
    @Override
    public boolean syncValuesFromUI() {
        // A fresh settings object is created when none exists and is stored at the end, so a
        // missing object ends up holding the current rules after the first sync.
        SmtpProxyActionObj.EncryptionSettingsObj es = this.smtpProxyActionObj.getEncryptionSettings();
        if (es == null) {
            es = new SmtpProxyActionObj.EncryptionSettingsObj();
        }
        this.smtpProxyActionObj.getSSLFilter().setActive(this.ckbEnableStartTls.isSelected());
        // Client and server configs are created first so that setType has targets. The branches
        // below either set both types or null both, so the two sides never differ.
        if (this.ckbEnableStartTls.isSelected()) {
            if (this.smtpProxyActionObj.getSSLFilter().getClient() == null) {
                this.smtpProxyActionObj.getSSLFilter().setClient(new SSLFilterObj.FilterConfigObj());
            }
            if (this.smtpProxyActionObj.getSSLFilter().getServer() == null) {
                this.smtpProxyActionObj.getSSLFilter().setServer(new SSLFilterObj.FilterConfigObj());
            }
            boolean isLessThan1190 = true;
            final VPMPropertyManager myPropManager = (VPMPropertyManager)this.propManager;
            if (myPropManager.isTemplateMode()) {
                if (myPropManager.getTemplateMode() == Version.TemplateMode.v11_0 || myPropManager.getTemplateMode() == Version.TemplateMode.v11_4) {
                    isLessThan1190 = false;
                }
            }
            else if (ConfigUtils.isBelowVersion119(this.propManager)) {
                isLessThan1190 = false;
            }
            // With STARTTLS on: SSLv3 and SSLv2 both selected write "SSL_V23i"; SSLv3 alone writes
            // "SSL_V3" only when the flag is true; every other case removes both configs. setArg
            // reads back a removed config as an empty type.
            if (this.ckbAllowSslv3.isSelected()) {
                if (this.ckbAllowSslv2.isSelected()) {
                    this.smtpProxyActionObj.getSSLFilter().getClient().setType("SSL_V23i");
                    this.smtpProxyActionObj.getSSLFilter().getServer().setType("SSL_V23i");
                }
                else if (isLessThan1190) {
                    this.smtpProxyActionObj.getSSLFilter().getClient().setType("SSL_V3");
                    this.smtpProxyActionObj.getSSLFilter().getServer().setType("SSL_V3");
                }
                else {
                    this.smtpProxyActionObj.getSSLFilter().setClient((SSLFilterObj.FilterConfigObj)null);
                    this.smtpProxyActionObj.getSSLFilter().setServer((SSLFilterObj.FilterConfigObj)null);
                }
            }
            else {
                this.smtpProxyActionObj.getSSLFilter().setClient((SSLFilterObj.FilterConfigObj)null);
                this.smtpProxyActionObj.getSSLFilter().setServer((SSLFilterObj.FilterConfigObj)null);
            }
        }
        else {
            this.smtpProxyActionObj.getSSLFilter().setClient((SSLFilterObj.FilterConfigObj)null);
            this.smtpProxyActionObj.getSSLFilter().setServer((SSLFilterObj.FilterConfigObj)null);
        }
        // OCSP values are written whether STARTTLS is on or off, so they persist while the other
        // options are disabled.
        this.smtpProxyActionObj.setUseOcsp(this.ckbUseOcsp.isSelected());
        this.smtpProxyActionObj.setOcspUnknown(this.ckbOcspUnknown.isSelected());
        this.syncValuesFromUITls(es.getTLSRules());
        this.smtpProxyActionObj.setEncryptionSettings(es);
        // Always reports success; domain checks happen in the cell editors and validateValues, not
        // here.
        return true;
    }
    
    private void syncValuesFromUITls(final SmtpProxyActionObj.EncryptionSettingsObj.TLSRules tlsRules) {
        // Clears and rebuilds the list in table order, so Up/Down moves change the stored rule
        // order. Each Rule is created with tlsRules.new Rule(), making it an inner instance of
        // that TLSRules object.
        tlsRules.getRules().clear();
        for (int i = 0; i < this.tblTlsMain.getRowCount(); ++i) {
            final SmtpProxyActionObj.EncryptionSettingsObj.TLSRules.Rule rule = tlsRules.new Rule();
            rule.setEnabled((Boolean)this.tblTlsMain.getValueAt(i, 0));
            rule.setClientEncryption(this.mapToFullClientOption(this.tblTlsMain.getValueAt(i, 1).toString()));
            rule.setFromDomain(this.tblTlsMain.getValueAt(i, 2).toString());
            rule.setToDomain(this.tblTlsMain.getValueAt(i, 3).toString());
            rule.setServerEncryption(this.mapToServerOption(this.tblTlsMain.getValueAt(i, 4).toString()));
            tlsRules.getRules().add(rule);
        }
        // Reads row 0 of the default table, which setArgTls always adds, so setArg must have run
        // before this.
        tlsRules.setDefaultClientOption(this.mapToFullClientOption(this.tblTlsDefault.getValueAt(0, 1).toString()));
        tlsRules.setDefaultServerOption(this.mapToServerOption(this.tblTlsDefault.getValueAt(0, 4).toString()));
    }
    
    // Full client options 0..2 all collapse onto the first displayed option
    private int mapToReducedClientOption(final int option) {
        // Example: stored 4 becomes index 2 "Optional", and stored 3 becomes index 1 "None".
        // Stored 1 becomes index 0 and is written back as 0 or 2, depending on ckbTlsEncrypt.
        if (option == 0 || option == 1 || option == 2) {
            return 0;
        }
        return option - 2;
    }
    
    /**
     * The inverse of mapToReducedClientOption for indices 1 and 2 (1 to 3, 2 to 4). Index 0
     * becomes 0 when the encrypt checkbox is selected and 2 when it is not. Example: "Always" with
     * the box cleared is saved as 2.
     */
    private int mapToFullClientOption(final int option) {
        if (option == 0) {
            if (this.ckbTlsEncrypt.isSelected()) {
                return 0;
            }
            return 2;
        }
        else {
            return option + 2;
        }
    }
    
    /**
     * Finds the label's index and maps it to a full code. A label not found falls back to 0, and
     * with duplicate labels the first match wins.
     */
    private int mapToFullClientOption(final String str) {
        for (int i = 0; i < this.tlsClientOptionStr.length; ++i) {
            if (this.tlsClientOptionStr[i].equals(str)) {
                return this.mapToFullClientOption(i);
            }
        }
        return 0;
    }
    
    /**
     * The label's index is the stored server code; a label not found gives 0, the first server
     * option.
     */
    private int mapToServerOption(final String str) {
        for (int i = 0; i < this.tlsServerOptionStr.length; ++i) {
            if (this.tlsServerOptionStr[i].equals(str)) {
                return i;
            }
        }
        return 0;
    }
    
    @Override
    public void setDescription(final String msg) {
    }
    
    @Override
    public void setTitle(final String title) {
        // Null leaves the current title as it is.
        if (title == null) {
            return;
        }
        this.lblTitle.setText(title);
    }
    
    /**
     * The single place that derives enable states: SSL and OCSP boxes, buttons and tables follow
     * the STARTTLS checkbox. SSLv2 also needs SSLv3, the OCSP fallback box needs OCSP, and the row
     * buttons follow the main table selection.
     */
    protected void guiComponentsState() {
        final boolean enableStartTls = this.ckbEnableStartTls.isSelected();
        final boolean enableOcsp = this.ckbUseOcsp.isSelected();
        this.ckbAllowSslv3.setEnabled(enableStartTls);
        this.ckbAllowSslv2.setEnabled(enableStartTls && this.ckbAllowSslv3.isSelected());
        this.ckbUseOcsp.setEnabled(enableStartTls);
        this.ckbOcspUnknown.setEnabled(enableOcsp && enableStartTls);
        this.btnTlsAdd.setEnabled(enableStartTls);
        // Example with three rows: row 0 selected enables Remove and Down but not Up; row 2
        // selected enables Remove and Up but not Down; no selection (-1) disables all three.
        this.btnTlsRemove.setEnabled(this.tblTlsMain.getSelectedRow() >= 0 && enableStartTls);
        this.btnTlsUp.setEnabled(this.tblTlsMain.getSelectedRow() > 0 && enableStartTls);
        this.btnTlsDown.setEnabled(this.tblTlsMain.getSelectedRow() >= 0 && this.tblTlsMain.getSelectedRow() != this.tblTlsMain.getRowCount() - 1 && enableStartTls);
        this.tblTlsMain.setEnabled(enableStartTls);
        this.tblTlsDefault.setEnabled(enableStartTls);
        for (int i = 0; i < this.tblTlsMain.getRowCount(); ++i) {
            for (int j = 0; j < this.tblTlsMain.getColumnCount(); ++j) {
                final JComponent c = (JComponent)this.tblTlsMain.getCellRenderer(i, j);
                c.setEnabled(enableStartTls);
            }
        }
        // Skipped when the constructor calls this before setArg, because the default table then
        // has no row. Afterwards the fixed Enabled and domain columns are shown disabled and the
        // two action columns follow STARTTLS.
        if (this.tblTlsDefault.getRowCount() == 1) {
            ((JComponent)this.tblTlsDefault.getCellRenderer(0, 0)).setEnabled(false);
            ((JComponent)this.tblTlsDefault.getCellRenderer(0, 1)).setEnabled(enableStartTls);
            ((JComponent)this.tblTlsDefault.getCellRenderer(0, 2)).setEnabled(false);
            ((JComponent)this.tblTlsDefault.getCellRenderer(0, 3)).setEnabled(false);
            ((JComponent)this.tblTlsDefault.getCellRenderer(0, 4)).setEnabled(enableStartTls);
        }
        // The encrypt checkbox only matters when some row uses "Always", the one label whose code
        // depends on it (see mapToFullClientOption).
        this.ckbTlsEncrypt.setEnabled(enableStartTls && this.hasTlsAlwaysEncryptRule());
    }
    
    /**
     * Checks the client column of every main row and the default row for the first label,
     * "Always". A disabled rule still counts, since column 0 is not read.
     */
    private boolean hasTlsAlwaysEncryptRule() {
        for (int i = 0; i < this.tblTlsMain.getRowCount(); ++i) {
            final String clientOption = this.tblTlsMain.getValueAt(i, 1).toString();
            if (this.tlsClientOptionStr[0].equals(clientOption)) {
                return true;
            }
        }
        for (int i = 0; i < this.tblTlsDefault.getRowCount(); ++i) {
            final String clientOption = this.tblTlsDefault.getValueAt(i, 1).toString();
            if (this.tlsClientOptionStr[0].equals(clientOption)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Adds an enabled rule with "Optional" client, "*" sender domain, an empty recipient domain
     * and "Preferred" server, then starts editing the recipient cell. The TlsCellEditor will not
     * accept the empty value, so the user has to type a domain before the edit can end. Add is
     * enabled only with STARTTLS on, which also enables the table; editCellAt therefore succeeds
     * and getEditorComponent is non-null.
     */
    private void doTlsAdd() {
        final TlsDefaultTableModel model = (TlsDefaultTableModel)this.tblTlsMain.getModel();
        model.addRow(new Object[] { true, this.tlsClientOptionStr[2], "*", "", this.tlsServerOptionStr[2] });
        this.tblTlsMain.editCellAt(model.getRowCount() - 1, 3);
        this.tblTlsMain.getEditorComponent().requestFocus();
    }
    
    /**
     * Relies on Remove being enabled only while a main-table row is selected, so selRow is at
     * least 0. The selection change then refreshes the button states through the list selection
     * listener.
     */
    private void doTlsRemove() {
        final int selRow = this.tblTlsMain.getSelectedRow();
        ((DefaultTableModel)this.tblTlsMain.getModel()).removeRow(selRow);
    }
    
    /**
     * Moves the row by copying, removing and reinserting it one place higher, then reselects it.
     * Example: selRow 2 is removed, inserted at 1 and selected at 1. Up is enabled only when
     * selRow is above 0, which keeps selRow - 1 in range.
     */
    private void doTlsUp() {
        final int selRow = this.tblTlsMain.getSelectedRow();
        final TlsDefaultTableModel model = (TlsDefaultTableModel)this.tblTlsMain.getModel();
        final Object[] rowData = model.getRowData(selRow);
        model.removeRow(selRow);
        model.insertRow(selRow - 1, rowData);
        this.tblTlsMain.setRowSelectionInterval(selRow - 1, selRow - 1);
    }
    
    /**
     * Mirror of doTlsUp. Down is enabled only when the selected row is not the last, so selRow + 1
     * is a valid insert index after the removal. Example: with 3 rows and selRow 1, the row moves
     * to index 2.
     */
    private void doTlsDown() {
        final int selRow = this.tblTlsMain.getSelectedRow();
        final TlsDefaultTableModel model = (TlsDefaultTableModel)this.tblTlsMain.getModel();
        final Object[] rowData = model.getRowData(selRow);
        model.removeRow(selRow);
        model.insertRow(selRow + 1, rowData);
        this.tblTlsMain.setRowSelectionInterval(selRow + 1, selRow + 1);
    }
    
    /**
     * JTable whose header shows a per-column tooltip taken from columnToolTips.
     */
    class TlsTable extends JTable
    {
        protected String[] columnToolTips;
        
        public TlsTable() {
            this.columnToolTips = new String[] { CategoryPropPaneSmtpEncryption.tabTlsTipEnable, CategoryPropPaneSmtpEncryption.tabTlsTipClient, CategoryPropPaneSmtpEncryption.tabTlsTipFrom, CategoryPropPaneSmtpEncryption.tabTlsTipTo, CategoryPropPaneSmtpEncryption.tabTlsTipServer };
        }
        
        @Override
        protected JTableHeader createDefaultTableHeader() {
            // The tooltip is looked up by model index rather than view position, so it stays
            // matched to its column even if the view order differs from the model.
            return new JTableHeader(this.columnModel) {
                @Override
                public String getToolTipText(final MouseEvent e) {
                    final Point p = e.getPoint();
                    final int index = this.columnModel.getColumnIndexAtX(p.x);
                    final int realIndex = this.columnModel.getColumn(index).getModelIndex();
                    return TlsTable.this.columnToolTips[realIndex];
                }
            };
        }
    }
    
    /**
     * Text-field editor for string cells that shows a black border while editing, refuses to
     * commit an invalid value, and returns strings in lower case. Subclasses supply the validation
     * rule and the error text.
     */
    abstract class MyCellEditor extends DefaultCellEditor
    {
        MyCellEditor() {
            super(new JTextField());
        }
        
        @Override
        public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
            final JComponent c = (JComponent)this.getComponent();
            c.setBorder(new LineBorder(Color.black));
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
        
        @Override
        public void cancelCellEditing() {
            final String s = (String)super.getCellEditorValue();
            super.cancelCellEditing();
        }
        
        /**
         * On invalid input it shows the subclass error and returns false, so the editor stays
         * open. Because of the short-circuit, super.stopCellEditing, which commits the value, runs
         * only when the value is valid.
         */
        @Override
        public boolean stopCellEditing() {
            final String s = (String)super.getCellEditorValue();
            final boolean valid = this.validateValue(s);
            if (!valid) {
                UtilDialog.error(CategoryPropPaneSmtpEncryption.this.getTopLevelAncestor(), this.getErrorMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
            }
            return valid && super.stopCellEditing();
        }
        
        /**
         * Lower-cases the committed text, so domains are stored in lower case. Validation in
         * stopCellEditing reads the raw text, which gives the same result because TLS_PATTERN
         * ignores case.
         */
        @Override
        public Object getCellEditorValue() {
            Object ret = super.getCellEditorValue();
            if (ret != null && ret instanceof String) {
                ret = ((String)ret).toLowerCase();
            }
            return ret;
        }
        
        protected abstract boolean validateValue(final String p0);
        
        protected abstract String getErrorMessage();
    }
    
    /**
     * Validates domain cells against TLS_PATTERN with a length cap.
     */
    class TlsCellEditor extends MyCellEditor
    {
        private Pattern pattern;
        
        TlsCellEditor() {
            this.pattern = CategoryPropPaneSmtpEncryption.TLS_PATTERN;
        }
        
        @Override
        protected boolean validateValue(final String s) {
            // Example: "*.example.org" passes; "" fails on isEmpty even though the pattern would
            // match it; a 201-character string fails on length; "a_b" fails because "_" is outside
            // the pattern's character class.
            return !s.isEmpty() && s.length() <= 200 && this.pattern.matcher(s).matches();
        }
        
        @Override
        protected String getErrorMessage() {
            return CategoryPropPaneSmtpEncryption.errorDomain;
        }
    }
    
    /**
     * JCheckBox used as a table cell renderer; initialize also passes it to DefaultCellEditor as
     * the editor component for the Enabled column.
     */
    private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer
    {
        public ChkboxCellRenderer() {
            // 0 is SwingConstants.CENTER, which centres the box in the cell.
            this.setHorizontalAlignment(0);
        }
        
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            // Copies the table's selection or normal colours, so the checkbox cell looks like the
            // rest of the row.
            if (isSelected) {
                this.setForeground(table.getSelectionForeground());
                this.setBackground(table.getSelectionBackground());
            }
            else {
                this.setForeground(table.getForeground());
                this.setBackground(table.getBackground());
            }
            // A null value shows as unchecked instead of failing on unboxing.
            this.setSelected(value != null && (Boolean)value);
            return this;
        }
    }
    
    /**
     * Plain model with a fixed row and column count; cells are editable only while the owning
     * table is enabled.
     */
    class MyDefaultTableModel extends DefaultTableModel
    {
        private JTable tbl;
        
        MyDefaultTableModel(final int rows, final int cols, final JTable tbl) {
            super(rows, cols);
            this.tbl = tbl;
        }
        
        @Override
        public boolean isCellEditable(final int row, final int col) {
            return this.tbl.isEnabled();
        }
    }
    
    /**
     * Model shared by both rule tables. It has five named columns, row data is added by the
     * caller, and isDefault marks the one-row default table.
     */
    class TlsDefaultTableModel extends DefaultTableModel
    {
        private JTable tbl;
        private boolean isDefault;
        private String[] cols;
        
        TlsDefaultTableModel(final JTable tbl, final boolean isDefault) {
            // The column names double as column identifiers, which initialize uses in getColumn to
            // attach editors, so two columns with the same localized name would clash.
            this.cols = new String[] { CategoryPropPaneSmtpEncryption.enabledStr, CategoryPropPaneSmtpEncryption.tabTlsColClient, CategoryPropPaneSmtpEncryption.tabTlsColFrom, CategoryPropPaneSmtpEncryption.tabTlsColTo, CategoryPropPaneSmtpEncryption.tabTlsColServer };
            this.tbl = tbl;
            this.isDefault = isDefault;
        }
        
        @Override
        public String getColumnName(final int col) {
            return this.cols[col].toString();
        }
        
        @Override
        public int getColumnCount() {
            return this.cols.length;
        }
        
        /**
         * The class is taken from row 0, so the Enabled column reports Boolean and gets a checkbox
         * renderer while the others report String. This depends on the table having at least one
         * row.
         */
        @Override
        public Class getColumnClass(final int col) {
            return this.getValueAt(0, col).getClass();
        }
        
        @Override
        public boolean isCellEditable(final int row, final int col) {
            // The main table allows editing of every cell. The default table allows only the
            // client (1) and server (4) columns; for example column 2 on the default row returns
            // false. Both also require the table to be enabled, which tracks the STARTTLS
            // checkbox.
            return (!this.isDefault || (col != 0 && col != 2 && col != 3)) && this.tbl.isEnabled();
        }
        
        /**
         * Copies a row for doTlsUp/doTlsDown. Column 0 keeps its Boolean so the checkbox renderer
         * still applies after reinsertion; the other cells are stored as their strings.
         */
        public Object[] getRowData(final int row) {
            final Object[] rowData = new Object[this.cols.length];
            rowData[0] = this.getValueAt(row, 0);
            for (int i = 1; i < rowData.length; ++i) {
                rowData[i] = this.getValueAt(row, i).toString();
            }
            return rowData;
        }
    }
    
    /**
     * Combo editor for the client and server columns. It refreshes the enable states after each
     * edit ends, so the encrypt checkbox tracks whether any row now uses "Always".
     */
    private class ComboBoxCellEditor extends DefaultCellEditor
    {
        public ComboBoxCellEditor(final JComboBox cbx) {
            super(cbx);
        }
        
        @Override
        public void cancelCellEditing() {
            super.cancelCellEditing();
            CategoryPropPaneSmtpEncryption.this.guiComponentsState();
        }
        
        @Override
        public boolean stopCellEditing() {
            // The value is committed first, so guiComponentsState sees the new label when it
            // checks for an "Always" row.
            final boolean end = super.stopCellEditing();
            CategoryPropPaneSmtpEncryption.this.guiComponentsState();
            return end;
        }
    }
}
