/*
 * Edits the STARTTLS encryption settings of an SMTP proxy action in a Swing tab. The tab has a top
 * section and two rule tables below it: a list of sender/recipient encryption rules and one
 * default rule. On older targets the top section shows checkboxes and PFS combo boxes; on
 * 12.0-compatible targets it shows a TLS profile picker with a read-only summary. The constructor
 * builds the layout through jbInit and initialize. setArg loads an SmtpProxyActionObj into the
 * controls, validateValues checks the rule domains, and syncValuesFromUI writes the controls back
 * into that same object. guiComponentsState alone decides what is enabled, disabled or hidden, and
 * most listeners end by calling it.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.ui.tls.TLSProfileDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * The Encryption tab of the properties dialog for the SMTP proxy action.
 */
public class CategoryPropPaneSmtpEncryption extends JPanel implements ICategoryPropPane {

    /** The logging facility. */
    static Logger logger = Logger.getLogger(CategoryPropPaneSmtpEncryption.class);

    /** The resource file. */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

    /** The localized resources. */
    static ResourceBundle res = null;

    static {
        // resourceDefaults runs first, so every label keeps its English text if getBundle or
        // initLocalization throws. Any Throwable is only logged, so a missing bundle does not stop
        // the class from loading, and panes still build with the default wording.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Label, tooltip and message texts. The static block fills them before any instance exists, so
     * the instance field initializers below (check boxes, buttons, option arrays, column names)
     * read the final localized values. Changing a static later has no effect on components already
     * built.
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

    private static String pfsLbl;

    private static String pfsSenderLbl;
    private static String pfsRecipientLbl;
    private static String pfsRequiredTxt;
    private static String pfsAllowedTxt;
    private static String pfsNoneTxt;
    /**
     * Items of both PFS combo boxes. The order is fixed because pfsValToUiIndx and pfsUiIndxToVal
     * treat index 0 as Required, 1 as Allowed and 2 as None.
     */
    private String[] pfsVals = {pfsRequiredTxt, pfsAllowedTxt, pfsNoneTxt};

    private static String pfsDescr;

    private static String starttlsEncryptionTitle;
    private static String contentInspectionSummaryTxt;

    private static String inpectionTxt;
    private static String tlsProfileLbl;
    private static String editTLSProfileBtnTooltip;
    private static String cloneTLSProfileBtnTooltip;
    private static String sslv3Txt;
    private static String minProtoTxt;
    private static String ocspTxt;
    private static String pfsCiphersTxt;
    private static String sslComplianceTxt;

    private static String tlsValEnabled;
    private static String tlsValDisabled;
    private static String tlsValLenient;
    private static String tlsValStrict;
    private static String tlsValEnforced;
    private static String tlsValNotEnforced;
    private static String tlsValRequired;
    private static String tlsValAllowed;
    private static String tlsValNone;
    private static String tlsValSSLV3;
    private static String tlsValTLSV10;
    private static String tlsValTLSV11;
    private static String tlsValTLSV12;
    private static String naTxt;
    private static String onTxt;
    private static String offTxt;

    private static String enableSTARTTLSCkb;

    /**
     * Foreground colors that refreshSummary gives the summary values: COLOR_DISABLED for Off,
     * Disabled, None and SSL v3; COLOR_ENABLED for On, Strict, Lenient, Required, Allowed and the
     * TLS versions; COLOR_NA for N/A.
     */
    private static final Color COLOR_DISABLED = new Color(0x79, 0x0, 0x0);
    private static final Color COLOR_ENABLED = new Color(0x0, 0x58, 0x26);
    private static final Color COLOR_NA = new Color(0x0a, 0x0a, 0x0a);

    /**
     * Cast to VPMPropertyManager in jbInit, setArg and syncValuesFromUI to read the template mode,
     * so it must be of that type. It is also queried for the 12.0 compatibility switch, the system
     * parameters and the tls-profile list.
     */
    private IPropertyManager propManager;
    /**
     * The action being edited. It is null until setArg, which is why guiComponentsState returns
     * early during construction. syncValuesFromUI writes the controls back into this same object
     * rather than a copy.
     */
    private SmtpProxyActionObj smtpProxyActionObj;

    /**
     * Recomputed in jbInit from the template mode or the device version. It is false exactly when
     * syncValuesFromUI uses a minimum TLS level of 0, because both come from the same v11_0/v11_4
     * and below-11.9 checks.
     */
    private boolean supportPfsInProxy = true;

    // for the top section of this panel, create an old and new UI version
    private JPanel upperPaneOldUI = new JPanel(new BorderLayout(0, 5));
    /**
     * jbInit fills and adds only one of the two upper panes, chosen by isOSCompat_12_0_plus.
     * createOldUIPanel also puts the PFS panel on the WEST side of upperPaneOldUI, beside the
     * STARTTLS panel placed in its NORTH.
     */
    private JPanel upperPaneNewUI = new JPanel(new BorderLayout(0, 5));

    /**
     * Created only by createNewUIPanel. guiComponentsState touches them only in its 12.0 branch,
     * so with the old layout they stay null and are never reached.
     */
    private JPanel pnl1, pnlTLS, pnlSummary;

    /**
     * Model name from the system-parameters property, passed to ModelInfo.supportsPfsInProxy to
     * decide whether PFS controls apply. It stays empty in template mode, where that per-model
     * check is skipped.
     */
    private String deviceModel = "";

    /**
     * Titled rules section holding both tables, the row buttons, the note and the encryption
     * checkbox. With the new layout guiComponentsState hides the whole section while STARTTLS is
     * not in effect.
     */
    private JPanel tlsPane;

    // old and new UI components
    private JLabel lblTitle = new JLabel("");
    /**
     * Shared by both layouts. createOldUIPanel replaces this text with enableStartTlsLbl; the new
     * layout keeps enableSTARTTLSCkb.
     */
    private JCheckBox ckbEnableStartTls = new JCheckBox(enableSTARTTLSCkb);
    private JCheckBox ckbAllowSslv3 = new JCheckBox(allowSslv3Lbl);
    private JCheckBox ckbAllowSslv2 = new JCheckBox(allowSslv2Lbl);
    private JCheckBox ckbUseOcsp = new JCheckBox(useOcspLbl);
    private JCheckBox ckbOcspUnknown = new JCheckBox(unknownOcspLbl);

    private JLabel lblPFS = new JLabel(pfsLbl);
    private JLabel lblPfsSender = new JLabel(pfsSenderLbl);
    /**
     * Both combo boxes use the pfsVals array as their items, so only the selected index carries
     * the PFS choice into pfsUiIndxToVal on save.
     */
    private JComboBox cbxPfsSender = new JComboBox(pfsVals);
    private JLabel lblPfsRecipient = new JLabel(pfsRecipientLbl);
    private JComboBox cbxPfsRecipient = new JComboBox(pfsVals);

    private JLabel lblTlsTitle = new JLabel(tabTlsRuleDescr);
    /**
     * Ordered rule table with a tooltip on each column header. Its row order is the order in which
     * syncValuesFromUITls stores the rules.
     */
    private TlsTable tblTlsMain = new TlsTable();
    /**
     * Holds exactly one row, the default rule that setArgTls adds with '*' as both domains.
     * initialize removes its header so it reads as the last line under the main table.
     */
    private JTable tblTlsDefault = new JTable();
    private JButton btnTlsAdd = new JButton(addStr);
    private JButton btnTlsRemove = new JButton(removeStr);
    private JButton btnTlsUp = new JButton(upStr);
    private JButton btnTlsDown = new JButton(downStr);
    private JButton btnTlsImport = new JButton(importStr);
    private JButton btnTlsExport = new JButton(exportStr);
    /**
     * Decides which stored sender code the 'Always' option is saved as: mapToFullClientOption
     * gives 0 when it is checked and 2 when it is not. One setting covers every rule and the
     * default at once. setArgTls checks it when any loaded rule has code 0.
     */
    private JCheckBox ckbTlsEncrypt = new JCheckBox(tabTlsEcryptCkb);

    // only new UI components
    private JLabel lblTitleNewUI = new JLabel(starttlsEncryptionTitle);
    private JLabel lblContSummary = new JLabel(contentInspectionSummaryTxt);
    private JLabel lblInspection = new JLabel(inpectionTxt);
    private JLabel lblInspectionVal = new JLabel();
    private JLabel lblTLSProfile = new JLabel(tlsProfileLbl);
    /**
     * Lists TLS profiles of the matching type from tlsProfileEntries.
     * UIUtils.setComboBoxForeground is called after each refill or selection so the displayed
     * color follows the selected entry.
     */
    private JComboBoxColorCoded cbxTLSProfile = new JComboBoxColorCoded();
    /**
     * Text stays empty; createNewUIPanel gives both buttons icons, tooltips and a fixed 21x21
     * size.
     */
    private JButton btnTLSProfileEdit = new JButton("");
    private JButton btnTLSProfileClone = new JButton("");
    private JLabel lblSslv3 = new JLabel(sslv3Txt);
    private JLabel lblSslv3Val = new JLabel();
    private JLabel lblOcsp = new JLabel(ocspTxt);
    /**
     * The struts are kept as fields so refreshSummary can hide them together with the OCSP label
     * and value for incoming actions, without leaving gaps in the attribute row.
     */
    private Component ocspComp1 = Box.createHorizontalStrut(5);
    private Component ocspComp2 = Box.createHorizontalStrut(15);
    private JLabel lblOcspVal = new JLabel();
    private JLabel lblPfsCiphers = new JLabel(pfsCiphersTxt);
    private JLabel lblPfsCiphersVal = new JLabel();
    private JLabel lblMinProto = new JLabel(minProtoTxt);
    private JLabel lblMinProtoVal = new JLabel();

    /**
     * Accepts '*' or a label of letters, digits, '+' and '-', followed by any number of
     * dot-prefixed labels and an optional trailing dot, ignoring case. For example,
     * '*.example.com' and 'mail.example.com.' match and 'a b' does not. The empty string also
     * matches, which is why validateValues and TlsCellEditor test isEmpty separately.
     */
    private static final Pattern TLS_PATTERN = Pattern.compile("(\\*|[0-9a-z+-]*)(\\.[0-9a-z+-]*)*\\.?",
        Pattern.CASE_INSENSITIVE);
    /**
     * Preferred widths in pixels for the five columns, indexed by column position. Both tables use
     * the same widths so the headerless default row lines up with the main table.
     */
    private static final int[] TLS_COL_WIDTH = new int[] {75, 150, 140, 140, 150};

    /**
     * Sender choices in table order: index 0 is 'Always', 1 'None', 2 'Optional'. These indexes
     * are the reduced codes used by mapToReducedClientOption and mapToFullClientOption, and
     * hasTlsAlwaysEncryptRule relies on index 0 being 'Always'.
     */
    private String[] tlsClientOptionStr = new String[] {tabTlsMustEncrypt, tabTlsMustNotEncrypt, tabTlsMayEncrypt};
    /**
     * Recipient choices. The index is stored unchanged as the server encryption code: 0
     * 'Required', 1 'Denied', 2 'Preferred', 3 'Allowed'.
     */
    private String[] tlsServerOptionStr = new String[] {tabTlsRequireEncrypt, tabTlsForbidEncrypt, tabTlsPreferEncrypt, tabTlsNotForbidEncrypt};

    /**
     * Construct an SMTP action properties encryption pane and attach the
     * property manager.
     * 
     * @param propManager
     *            The property manager.
     */
    public CategoryPropPaneSmtpEncryption(IPropertyManager propManager) {
        // Building runs in a fixed order. jbInit lays out the components, initialize configures
        // the tables and listeners, and guiComponentsState does nothing yet because no action is
        // set. Any failure is printed and logged, and the pane may be returned half built.
        this.propManager = propManager;
        try {
            jbInit();
            initialize();
            guiComponentsState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Construct an SMTP action properties encryption pane, attach the property
     * manager, and set the title.
     * 
     * @param title
     *            The title to show above the pane.
     * @param arg
     *            The property object.
     * @param propManager
     *            The property manager.
     */
    public CategoryPropPaneSmtpEncryption(String title, Object arg,
        IPropertyManager propManager) {
        // setArg runs only after the pane is fully built, so its closing guiComponentsState call
        // is the first to update the controls from real data.
        this(propManager);
        setTitle(title);
        setArg(arg);
    }

    /**
     * Initialize the pane GUI and layout.
     * 
     * @throws Exception
     *             Unexpected problems.
     */
    private void jbInit() throws Exception {
        /* check for SSLv3 and PFS support */
        VPMPropertyManager vpmPM = (VPMPropertyManager) this.propManager;
        // v11_0 and v11_4 templates lack both the SSLv3 option and PFS; in template mode any other
        // version keeps both. On a device, both follow whether the version is 11.9 or later.
        boolean hasSSLv3 = true;
        supportPfsInProxy = true;
        if (vpmPM.isTemplateMode()) {
            if (vpmPM.getTemplateMode() == Version.TemplateMode.v11_4
                || vpmPM.getTemplateMode() == Version.TemplateMode.v11_0) {
                hasSSLv3 = false;
                supportPfsInProxy = false;
            }
        } else {
            hasSSLv3 = !ConfigUtils.isBelowVersion119(this.propManager);
            supportPfsInProxy = hasSSLv3;
        }

        if (vpmPM.isTemplateMode()) {
            this.deviceModel = "";
        } else {
            // Outside template mode the property manager must supply a system-parameters object.
            // Its model feeds the PFS support checks in createOldUIPanel, setArg and
            // syncValuesFromUI.
            SystemParamsObj sysParams = (SystemParamsObj) this.propManager.getProp("system-parameters", "");
            this.deviceModel = sysParams.getForModel();
        }

        // Builds only the layout that matches the target: the profile-based panel for
        // 12.0-compatible targets, otherwise the checkbox panel, which needs hasSSLv3 to decide
        // its rows.
        if (ConfigUtils.isOSCompat_12_0_plus(this.propManager)) {
            upperPaneNewUI.add(createNewUIPanel(), BorderLayout.NORTH);
        } else {
            upperPaneOldUI.add(createOldUIPanel(hasSSLv3), BorderLayout.NORTH);
        }

        // STARTTLS settings for each rule and the default rule
        JLabel lblTlsNote = new JLabel(tabTlsNote);
        // Both layouts share the rules section; only its visibility differs, and
        // guiComponentsState sets it.
        tlsPane = new JPanel(new GridBagLayout());
        tlsPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory
            .createTitledBorder(tabTlsTitle), BorderFactory.createEmptyBorder(5,
            5, 5, 5)));
        JLabel lblTlsDescr = new JLabel(tabTlsDescr);
        JScrollPane scrollPaneTls = new JScrollPane(tblTlsMain);
        JScrollPane scrollPaneTlsDefault = new JScrollPane(tblTlsDefault);
        JPanel tlsTables = new JPanel(new BorderLayout());
        tlsTables.add(scrollPaneTls, BorderLayout.CENTER);
        tlsTables.add(scrollPaneTlsDefault, BorderLayout.SOUTH);

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description and title labels
        // span to the end of their row. Grid rows 1 and 7 are left empty.
        tlsPane.add(lblTlsDescr, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 10, 0), 0, 0));
        tlsPane.add(lblTlsTitle, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 2, 0), 0, 0));
        // The two stacked tables take grid rows 3 to 6 and all spare space. The four row buttons
        // sit in column 3, one per row, beside them.
        tlsPane.add(tlsTables, new GridBagConstraints(0, 3, 1, 4, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0,
                3, 5), 0, 0));
        tlsPane.add(btnTlsAdd, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 3, 0), 0, 0));
        tlsPane.add(btnTlsRemove, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        tlsPane.add(btnTlsUp, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(15, 0, 3, 0), 0, 0));
        tlsPane.add(btnTlsDown, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        tlsPane.add(lblTlsNote, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 3, 0), 0, 0));
        tlsPane.add(ckbTlsEncrypt, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));

        // Sizes the default table's viewport to one row plus 4 pixels, for example 20 pixels with
        // a 16-pixel row, so its single row shows without spare space. The width comes from the
        // layout.
        scrollPaneTlsDefault.setPreferredSize(new Dimension(0, tblTlsDefault
            .getRowHeight() + 4));

        this.setLayout(new BorderLayout(0, 15));

        // Repeats the compatibility check above, so the pane that was never filled is never added.
        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            add(upperPaneNewUI, BorderLayout.NORTH);
        } else {
            add(upperPaneOldUI, BorderLayout.NORTH);
        }
        add(tlsPane, BorderLayout.CENTER);
    }

    /**
     * Returns the STARTTLS checkbox panel. As a side effect it may add the PFS panel directly to
     * upperPaneOldUI, outside the returned panel.
     */
    private JPanel createOldUIPanel(boolean hasSSLv3) {
        JPanel startTlsPanel = new JPanel(new GridBagLayout());
        // Gives the shared checkbox its old-layout text, replacing the text set at construction.
        ckbEnableStartTls.setText(enableStartTlsLbl);
        startTlsPanel.add(this.lblTitle, new GridBagConstraints(0, 0, 1, 1,
            0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 0), 0, 0));
        startTlsPanel.add(ckbEnableStartTls, new GridBagConstraints(0, 1, 1, 1,
            1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));

        // SSLv3 options
        if (hasSSLv3) { // v11.9 on
            // With SSLv3 support, the SSLv2 box sits indented one step further under SSLv3 and the
            // boxes fill grid rows 2 to 5. Without it, rows 2 to 4 hold the SSLv2 and OCSP boxes.
            startTlsPanel.add(ckbAllowSslv3, new GridBagConstraints(0, 2, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 15, 0, 0), 0, 0));
            startTlsPanel.add(ckbAllowSslv2, new GridBagConstraints(0, 3, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 30, 0, 0), 0, 0));
            startTlsPanel.add(ckbUseOcsp, new GridBagConstraints(0, 4, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 15, 0, 0), 0, 0));
            startTlsPanel.add(ckbOcspUnknown, new GridBagConstraints(0, 5, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 30, 0, 0), 0, 0));
        } else { // older version
            startTlsPanel.add(ckbAllowSslv2, new GridBagConstraints(0, 2, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 15, 0, 0), 0, 0));
            startTlsPanel.add(ckbUseOcsp, new GridBagConstraints(0, 3, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 15, 0, 0), 0, 0));
            startTlsPanel.add(ckbOcspUnknown, new GridBagConstraints(0, 4, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 30, 0, 0), 0, 0));
        }

        // PFS controls appear only when the version supports them and, outside template mode, the
        // device model does too. In template mode the model check is skipped because PFS values
        // are kept per model.
        if (supportPfsInProxy) {
            if (propManager.isTemplateMode()
                || (!propManager.isTemplateMode() && ModelInfo
                    .supportsPfsInProxy(this.deviceModel))) {
                JPanel pfsPanel = new JPanel(new BorderLayout(0, 5));
                pfsPanel.setBorder(new EmptyBorder(5, 18, 0, 0));

                // Stacks the PFS title, the description and a row of sender and recipient combos
                // with BorderLayout. The fixed struts set the spacing between each label and its
                // box.
                upperPaneOldUI.add(pfsPanel, BorderLayout.WEST);
                pfsPanel.add(lblPFS, BorderLayout.NORTH);
                pfsPanel.add(new JLabel(pfsDescr), BorderLayout.WEST);
                JPanel valPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0,
                    0));
                pfsPanel.add(valPanel, BorderLayout.SOUTH);
                valPanel.add(Box.createHorizontalStrut(15));
                valPanel.add(lblPfsSender);
                valPanel.add(Box.createHorizontalStrut(9));
                valPanel.add(cbxPfsSender);
                valPanel.add(Box.createHorizontalStrut(20));
                valPanel.add(lblPfsRecipient);
                valPanel.add(Box.createHorizontalStrut(9));
                valPanel.add(cbxPfsRecipient);
            }
        }

        return startTlsPanel;
    }

    /**
     * Returns the 12.0 layout: the shared STARTTLS checkbox, an inspection status line, and a
     * bordered summary box with the profile selector and its read-only attributes. refreshSummary
     * later updates the value labels created here.
     */
    private JPanel createNewUIPanel() {
        JPanel startTlsPanel = new JPanel(new BorderLayout(5, 5));
        startTlsPanel.add(lblTitleNewUI, BorderLayout.NORTH);

        // add profile section
        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        Icon newIcon = VpmUIManager.getIcon("button.new.icon");
        btnTLSProfileEdit.setIcon(editIcon);
        btnTLSProfileClone.setIcon(newIcon);
        btnTLSProfileEdit.setToolTipText(editTLSProfileBtnTooltip);
        btnTLSProfileClone.setToolTipText(cloneTLSProfileBtnTooltip);

        // Zero margins and a fixed 21x21 size keep the icon-only buttons square next to the combo
        // box.
        btnTLSProfileEdit.setMargin(new Insets(0, 0, 0, 0));
        btnTLSProfileEdit.setPreferredSize(new Dimension(21, 21));
        btnTLSProfileEdit.setMaximumSize(new Dimension(21, 21));
        btnTLSProfileClone.setMargin(new Insets(0, 0, 0, 0));
        btnTLSProfileClone.setPreferredSize(new Dimension(21, 21));
        btnTLSProfileClone.setMaximumSize(new Dimension(21, 21));

        // With zero gaps and horizontal fill, each child of subPnl spans the full width, stacked
        // top to bottom.
        VerticalFlowLayout vLayout = new VerticalFlowLayout();
        vLayout.setHgap(0);
        vLayout.setVgap(0);
        vLayout.setHorizontalFill(true);

        JPanel subPnl = new JPanel(vLayout);
        subPnl.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        startTlsPanel.add(subPnl, BorderLayout.CENTER);
        subPnl.add(ckbEnableStartTls);

        // add the content inspection summary panel
        subPnl.add(Box.createVerticalStrut(3));
        pnl1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        subPnl.add(pnl1);
        pnl1.add(lblContSummary);
        pnl1.add(Box.createHorizontalStrut(10));
        pnl1.add(lblInspection);
        pnl1.add(Box.createHorizontalStrut(5));
        pnl1.add(lblInspectionVal);
        subPnl.add(Box.createVerticalStrut(4));

        pnlTLS = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlTLS.setBorder(new EmptyBorder(7, 7, 0, 7));
        pnlTLS.add(lblTLSProfile);
        pnlTLS.add(Box.createHorizontalStrut(11));
        pnlTLS.add(cbxTLSProfile);
        pnlTLS.add(Box.createHorizontalStrut(11));
        pnlTLS.add(btnTLSProfileEdit);
        pnlTLS.add(Box.createHorizontalStrut(3));
        pnlTLS.add(btnTLSProfileClone);
        // Fixes the combo width at 200 pixels while keeping its natural height, so long profile
        // names do not widen the row.
        Dimension size = cbxTLSProfile.getPreferredSize();
        cbxTLSProfile.setPreferredSize(new Dimension(200, size.height));

        // add the summary area
        pnlSummary = new JPanel();
        subPnl.add(pnlSummary);
        Border afterEmptyBorder = BorderFactory.createLineBorder(Color.gray, 2);
        pnlSummary.setBorder(afterEmptyBorder);
        pnlSummary.setLayout(new BorderLayout(0, 8));
        pnlSummary.add(pnlTLS, BorderLayout.NORTH);

        JPanel attrPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlSummary.add(attrPanel, BorderLayout.CENTER);
        attrPanel.setBorder(new EmptyBorder(0, 7, 7, 7));
        attrPanel.add(lblMinProto);
        attrPanel.add(Box.createHorizontalStrut(5));
        attrPanel.add(lblMinProtoVal);
        attrPanel.add(Box.createHorizontalStrut(15));
        attrPanel.add(lblOcsp);
        attrPanel.add(ocspComp1);
        attrPanel.add(lblOcspVal);
        attrPanel.add(ocspComp2);
        attrPanel.add(lblPfsCiphers);
        attrPanel.add(Box.createHorizontalStrut(5));
        attrPanel.add(lblPfsCiphersVal);
        attrPanel.add(Box.createHorizontalStrut(15));

        // set the bold font on the labels
        Font f = lblMinProto.getFont();
        // The value labels are drawn in bold, using the font family and size of the plain
        // attribute labels.
        lblInspectionVal.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        lblMinProtoVal.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        lblOcspVal.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        lblPfsCiphersVal.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        return startTlsPanel;
    }

    /**
     * Initialize the pane components.
     */
    private void initialize() {
        // Both layouts' title labels become bold versions of the default label font.
        Font f = lblTitle.getFont();
        lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        lblTitleNewUI.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        // The main table's model has isDefault false, so all five columns are editable whenever
        // the table is enabled.
        TlsDefaultTableModel model = new TlsDefaultTableModel(tblTlsMain, false);
        tblTlsMain.setModel(model);
        tblTlsMain.setShowGrid(false);
        tblTlsMain.setFillsViewportHeight(true);
        // With this client property the table tries to commit any edit in progress when focus
        // moves out of it. A typed domain thus reaches the model before validateValues or
        // syncValuesFromUI reads the cells.
        tblTlsMain.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        tblTlsMain.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblTlsMain.getTableHeader().setReorderingAllowed(false);
        // Editors by column: 0 is a checkbox, 1 and 4 are combo boxes of the sender and recipient
        // choices, and 2 and 3 are domain text fields checked by TlsCellEditor. Columns are looked
        // up by the header names the model reports.
        tblTlsMain.getColumn(model.getColumnName(0))
            .setCellEditor(
                new DefaultCellEditor(new ChkboxCellRenderer()));
        tblTlsMain.getColumn(model.getColumnName(1))
            .setCellEditor(
                new ComboBoxCellEditor(
                    new JComboBox(tlsClientOptionStr)));
        tblTlsMain.getColumn(model.getColumnName(2)).setCellEditor(
            new TlsCellEditor());
        tblTlsMain.getColumn(model.getColumnName(3)).setCellEditor(
            new TlsCellEditor());
        tblTlsMain.getColumn(model.getColumnName(4))
            .setCellEditor(
                new ComboBoxCellEditor(
                    new JComboBox(tlsServerOptionStr)));
        // getColumnCount is 5 in TlsDefaultTableModel, matching the five entries of TLS_COL_WIDTH.
        for (int i = 0; i < tblTlsMain.getColumnCount(); i++) {
            tblTlsMain.getColumnModel().getColumn(i).setPreferredWidth(
                TLS_COL_WIDTH[i]);
        }

        // isDefault true makes columns 0, 2 and 3 of the default row read-only. Only its sender
        // and recipient options can change; its enabled flag and '*' domains stay fixed.
        TlsDefaultTableModel modelDefault = new TlsDefaultTableModel(
            tblTlsDefault, true);
        tblTlsDefault.setModel(modelDefault);
        tblTlsDefault.setShowGrid(false);
        // Without a header, the default table relies on the main table's header above it, with
        // identical column widths.
        tblTlsDefault.setTableHeader(null);
        tblTlsDefault.setFillsViewportHeight(true);
        tblTlsDefault
            .putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        tblTlsDefault
            .getColumn(modelDefault.getColumnName(0))
            .setCellEditor(
                new DefaultCellEditor(new ChkboxCellRenderer()));
        tblTlsDefault
            .getColumn(modelDefault.getColumnName(1))
            .setCellEditor(
                new ComboBoxCellEditor(
                    new JComboBox(tlsClientOptionStr)));
        tblTlsDefault.getColumn(modelDefault.getColumnName(2)).setCellEditor(
            new TlsCellEditor());
        tblTlsDefault.getColumn(modelDefault.getColumnName(3)).setCellEditor(
            new TlsCellEditor());
        tblTlsDefault
            .getColumn(modelDefault.getColumnName(4))
            .setCellEditor(
                new ComboBoxCellEditor(
                    new JComboBox(tlsServerOptionStr)));
        for (int i = 0; i < tblTlsDefault.getColumnCount(); i++) {
            tblTlsDefault.getColumnModel().getColumn(i).setPreferredWidth(
                TLS_COL_WIDTH[i]);
        }

        // Releasing the mouse over either table clears the other table's selection, so at most one
        // table shows a selected row. The state refresh then updates Remove, Up and Down, which
        // look only at the main table's selection.
        MouseAdapter ml = new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                JTable pressedTable = (JTable) evt.getSource();
                if (pressedTable.getSelectedRowCount() > 0) {
                    if (pressedTable == tblTlsDefault) {
                        tblTlsMain.clearSelection();
                    } else {
                        tblTlsDefault.clearSelection();
                    }
                }
                guiComponentsState();
            }
        };
        tblTlsMain.addMouseListener(ml);
        tblTlsDefault.addMouseListener(ml);

        // Toggling STARTTLS or OCSP changes which dependent controls are enabled, so both trigger
        // a full state refresh.
        ActionListener evtEnabledAction = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                guiComponentsState();
            }
        };
        ckbEnableStartTls.addActionListener(evtEnabledAction);
        ckbUseOcsp.addActionListener(evtEnabledAction);

        // SSLv2 is offered only together with SSLv3, so clearing SSLv3 also clears SSLv2 before
        // the state refresh disables it.
        ckbAllowSslv3.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (!ckbAllowSslv3.isSelected()) {
                    ckbAllowSslv2.setSelected(false);
                }
                guiComponentsState();
            }
        });

        btnTlsAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doTlsAdd();
            }
        });
        btnTlsRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doTlsRemove();
            }
        });
        // Skips events fired while a selection gesture is still in progress and refreshes the
        // buttons once the selection settles.
        tblTlsMain.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    if (evt.getValueIsAdjusting()) return;
                    guiComponentsState();
                }
            });
        btnTlsUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doTlsUp();
            }
        });
        btnTlsDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doTlsDown();
            }
        });

        // Each time the pane is shown, the new layout refills the profile list and re-selects the
        // current profile by name, then refreshes all control states.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
                    // refresh the profile combo box
                    TLSProfileObj selectedTlsProf = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
                    if (selectedTlsProf != null) {
                        UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), 
                            selectedTlsProf.getName(), true);
                        UIUtils.setComboBoxForeground(cbxTLSProfile);
                    }
                }
                
                guiComponentsState();
            }
        });

        // Reacts only to SELECTED events, so a selection change refreshes the color, summary and
        // states once rather than also on the DESELECTED event.
        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            // add a state change listener to the combo box
            cbxTLSProfile.addItemListener(evt -> {
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    UIUtils.setComboBoxForeground((JComboBox)evt.getSource());
                    refreshSummary();
                    guiComponentsState();
                }
            });

            btnTLSProfileEdit.addActionListener(evt -> handleTLSProfileEdit());
            btnTLSProfileClone.addActionListener(evt -> handleTLSProfileClone());
        }
    }

    @Override
    public void setUIViewOnly(boolean viewOnly) {
        // The flag goes straight to setEnabled: true enables and false disables each listed
        // control. guiComponentsState passes false to lock the controls when ESMTP or STARTTLS is
        // off.
        if (ConfigUtils.isOSCompat_12_0_plus(this.propManager)) {
            cbxTLSProfile.setEnabled(viewOnly);
            btnTLSProfileClone.setEnabled(viewOnly);
            btnTLSProfileEdit.setEnabled(viewOnly);
        } else {
            ckbEnableStartTls.setEnabled(viewOnly);
            ckbAllowSslv3.setEnabled(viewOnly);
            ckbAllowSslv2.setEnabled(viewOnly);
            ckbUseOcsp.setEnabled(viewOnly);
            ckbOcspUnknown.setEnabled(viewOnly);

            cbxPfsSender.setEnabled(viewOnly);
            cbxPfsRecipient.setEnabled(viewOnly);
        }
        lblTlsTitle.setEnabled(viewOnly);
        tblTlsMain.setEnabled(viewOnly);
        tblTlsDefault.setEnabled(viewOnly);
        btnTlsAdd.setEnabled(viewOnly);
        btnTlsRemove.setEnabled(viewOnly);
        btnTlsUp.setEnabled(viewOnly);
        btnTlsDown.setEnabled(viewOnly);
        // Even when enabling, this checkbox stays disabled unless some rule or the default uses
        // the 'Always' sender option.
        ckbTlsEncrypt.setEnabled(viewOnly && hasTlsAlwaysEncryptRule());

        // getCellRenderer returns the renderer shared by a column or value class. These calls
        // therefore change that shared renderer object, not a single cell.
        for (int r = 0; r < tblTlsMain.getRowCount(); r++) {
            for (int c = 0; c < tblTlsMain.getColumnCount(); c++) {
                ((JComponent) tblTlsMain.getCellRenderer(r, c))
                    .setEnabled(viewOnly);
            }
        }

        for (int r = 0; r < tblTlsDefault.getRowCount(); r++) {
            for (int c = 0; c < tblTlsDefault.getColumnCount(); c++) {
                ((JComponent) tblTlsDefault.getCellRenderer(r, c))
                    .setEnabled(viewOnly);
            }
        }

    }

    @Override
    public boolean validateArg(Object arg) {
        // Accepts only an SmtpProxyActionObj; setArg asserts this before its cast.
        if (arg == null) {
            return false;
        }
        if (arg instanceof SmtpProxyActionObj) {
            return true;
        }
        return false;
    }

    @Override
    public void setArg(Object arg) {
        Assert.isTrue(validateArg(arg));
        smtpProxyActionObj = (SmtpProxyActionObj) arg;

        // When the action has no encryption settings, an empty object is loaded instead. setArg
        // does not store it on the action.
        SmtpProxyActionObj.EncryptionSettingsObj encrySettings = smtpProxyActionObj
            .getEncryptionSettings();
        if (encrySettings == null) {
            encrySettings = new SmtpProxyActionObj.EncryptionSettingsObj();
        }

        // The new layout takes only the active flag and the profile name from the action. The
        // protocol, OCSP and PFS details shown come from the selected profile.
        if (ConfigUtils.isOSCompat_12_0_plus(this.propManager)) {
            ckbEnableStartTls.setSelected(smtpProxyActionObj.getSSLFilter().getActive());

            // fill the profile combo box and select the action's profile
            UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), 
                smtpProxyActionObj.getSTARTTLSProfile(), true);
            UIUtils.setComboBoxForeground(cbxTLSProfile);
        } else {
            // The old layout creates a missing SSL filter before reading it, so later calls to
            // getSSLFilter here and in syncValuesFromUI find an object.
            if (smtpProxyActionObj.getSSLFilter() == null)
                smtpProxyActionObj.setSSLFilter(new SSLFilterObj());

            ckbEnableStartTls.setSelected(smtpProxyActionObj.getSSLFilter().getActive());

            // The client and server types decode into the two checkboxes. Both 'SSL_V23i' checks
            // SSLv3 and SSLv2, both 'SSL_V3' checks only SSLv3, and both 'SSL_V23' checks only
            // SSLv2. Any mismatched or missing pair leaves both unchecked.
            String clientProtocol = "";
            String serverProtocol = "";
            if (smtpProxyActionObj.getSSLFilter().getClient() != null)
                clientProtocol = smtpProxyActionObj.getSSLFilter().getClient()
                    .getType();
            if (smtpProxyActionObj.getSSLFilter().getServer() != null)
                serverProtocol = smtpProxyActionObj.getSSLFilter().getServer()
                    .getType();
            if ("SSL_V23i".equals(clientProtocol)
                && "SSL_V23i".equals(serverProtocol)
                || "SSL_V3".equals(clientProtocol)
                && "SSL_V3".equals(serverProtocol)) {
                ckbAllowSslv3.setSelected(true);
            } else {
                ckbAllowSslv3.setSelected(false);
            }
            if ("SSL_V23i".equals(clientProtocol)
                && "SSL_V23i".equals(serverProtocol)
                || "SSL_V23".equals(clientProtocol)
                && "SSL_V23".equals(serverProtocol)) {
                ckbAllowSslv2.setSelected(true);
            } else {
                ckbAllowSslv2.setSelected(false);
            }

            // The version then overrides the decoded state. v11_0/v11_4 templates and devices
            // below 11.9 always show SSLv3 checked; newer targets hide the SSLv2 box.
            VPMPropertyManager vpmPM = (VPMPropertyManager) this.propManager;
            if (vpmPM.isTemplateMode()) {
                if (vpmPM.getTemplateMode() != Version.TemplateMode.v11_0
                    && vpmPM.getTemplateMode() != Version.TemplateMode.v11_4) {
                    ckbAllowSslv2.setVisible(false);
                } else {
                    ckbAllowSslv3.setSelected(true);
                }
            } else {
                if (ConfigUtils.isBelowVersion119(this.propManager)) {
                    ckbAllowSslv3.setSelected(true);
                } else {
                    ckbAllowSslv2.setVisible(false);
                }
            }

            ckbUseOcsp.setSelected(smtpProxyActionObj.getUseOcsp());
            ckbOcspUnknown.setSelected(smtpProxyActionObj.getOcspUnknown());

            // PFS values are read only under the same conditions under which createOldUIPanel
            // added the combo boxes.
            if (supportPfsInProxy) {
                if (vpmPM.isTemplateMode()
                    || (!vpmPM.isTemplateMode() && ModelInfo
                        .supportsPfsInProxy(this.deviceModel))) {

                    // Templates keep PFS values per model. ConfigValidationUtils derives one value
                    // from the action's per-model data and ModelInfo's support map, and a null
                    // result selects index 1, Allowed.
                    if (vpmPM.isTemplateMode()) {
                        Map supportPfsInProxyMap = ModelInfo
                            .getSupportPfsInProxyMap();
                        SSLFilterObj.SSL_ECDHE_VAL clientSideVal = ConfigValidationUtils
                            .getPerModelPfsValInProxyActionsTemplateMode(
                                vpmPM, supportPfsInProxyMap, smtpProxyActionObj
                                    .getPfsEcdheClientPerModel());
                        if (clientSideVal != null) {
                            cbxPfsSender.setSelectedIndex(pfsValToUiIndx(clientSideVal));
                        } else {
                            cbxPfsSender.setSelectedIndex(1);
                        }

                        SSLFilterObj.SSL_ECDHE_VAL serverSideVal = ConfigValidationUtils
                            .getPerModelPfsValInProxyActionsTemplateMode(
                                vpmPM, supportPfsInProxyMap, smtpProxyActionObj
                                    .getPfsEcdheServerPerModel());
                        if (serverSideVal != null) {
                            cbxPfsRecipient.setSelectedIndex(pfsValToUiIndx(serverSideVal));
                        } else {
                            cbxPfsRecipient.setSelectedIndex(1);
                        }
                    } else {
                        // On a device, the ecdhe values come from the filter's client and server
                        // sides. A missing side selects Allowed, and pfsValToUiIndx also maps a
                        // null value to Allowed.
                        SSLFilterObj.SSL_ECDHE_VAL clientSideVal;
                        if (smtpProxyActionObj.getSSLFilter().getClient() != null) {
                            clientSideVal = smtpProxyActionObj.getSSLFilter().getClient()
                                .getEcdhe();
                            cbxPfsSender.setSelectedIndex(pfsValToUiIndx(clientSideVal));
                        } else {
                            cbxPfsSender.setSelectedIndex(1);
                        }

                        SSLFilterObj.SSL_ECDHE_VAL serverSideVal;
                        if (smtpProxyActionObj.getSSLFilter().getServer() != null) {
                            serverSideVal = smtpProxyActionObj.getSSLFilter().getServer()
                                .getEcdhe();
                            cbxPfsRecipient.setSelectedIndex(pfsValToUiIndx(serverSideVal));
                        } else {
                            cbxPfsRecipient.setSelectedIndex(1);
                        }
                    }
                }
            }
        }

        // Rules are loaded the same way for both layouts. The final refresh then applies enabling
        // and visibility for the loaded values.
        setArgTls(encrySettings);

        guiComponentsState();
    }

    /**
     * Appends one main-table row per stored rule and one default-table row, keeping any rows
     * already present. Stored sender codes must be 0 to 4 and recipient codes 0 to 3, because
     * after reduction they index the option arrays. Other values throw
     * ArrayIndexOutOfBoundsException.
     */
    private void setArgTls(SmtpProxyActionObj.EncryptionSettingsObj encrySettings) {
        SmtpProxyActionObj.EncryptionSettingsObj.TLSRules rules = encrySettings
            .getTLSRules();
        boolean allowUnencryptSender = false;

        TlsDefaultTableModel model = (TlsDefaultTableModel) tblTlsMain
            .getModel();
        for (SmtpProxyActionObj.EncryptionSettingsObj.TLSRules.Rule rule : rules.getRules()) {
            boolean isEnable = rule.getEnabled();
            int clientAction = rule.getClientEncryption();
            int serverAction = rule.getServerEncryption();
            // Code 0 in any rule means 'Always' was saved with the body-encryption checkbox on, so
            // that checkbox state is recovered here before the code is reduced.
            if (clientAction == 0) {
                allowUnencryptSender = true;
            }
            // Example: stored code 4 becomes index 2, 'Optional'; codes 0, 1 and 2 all become
            // index 0, 'Always'.
            clientAction = mapToReducedClientOption(clientAction);
            String fromDomain = rule.getFromDomain();
            String toDomain = rule.getToDomain();
            // The row values follow the column order: enabled flag, sender text, from domain, to
            // domain, recipient text.
            model.addRow(new Object[] { isEnable, tlsClientOptionStr[clientAction], fromDomain,
                toDomain, tlsServerOptionStr[serverAction] });
        }

        // The default rule has no enabled flag or domains of its own. Its row shows true and '*'
        // for them, and these are never saved.
        int defaultClientAction = rules.getDefaultClientOption();
        int defaultServerAction = rules.getDefaultServerOption();
        if (defaultClientAction == 0) {
            allowUnencryptSender = true;
        }
        defaultClientAction = mapToReducedClientOption(defaultClientAction);
        ((DefaultTableModel) tblTlsDefault.getModel()).addRow(new Object[] {
            true, tlsClientOptionStr[defaultClientAction], "*", "*",
            tlsServerOptionStr[defaultServerAction] });
        // One checkbox covers all rows. If any rule or the default was stored as code 0, every
        // 'Always' row is saved as 0 again; otherwise all become 2.
        ckbTlsEncrypt.setSelected(allowUnencryptSender);
    }

    /**
     * Checks the from and to domains of each main-table row against TLS_PATTERN. It shows an error
     * for the first bad value and returns false. The default row is skipped because its domains
     * are the fixed '*'.
     */
    public boolean validateValues() {
        // Tls proxy rules
        for (int r = 0; r < tblTlsMain.getRowCount(); r++) {
            String fromDomain = (String) tblTlsMain.getValueAt(r, 2);
            // Empty is tested first because TLS_PATTERN accepts the empty string. doTlsAdd creates
            // rows with an empty to domain, which this rejects until the user fills it in.
            if (fromDomain.isEmpty()
                || !TLS_PATTERN.matcher(fromDomain).matches()) {
                UtilDialog.error(this.getTopLevelAncestor(),
                    tabTlsInvalidClient, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            String toDomain = (String) tblTlsMain.getValueAt(r, 3);
            if (toDomain.isEmpty() || !TLS_PATTERN.matcher(toDomain).matches()) {
                UtilDialog.error(this.getTopLevelAncestor(),
                    tabTlsInvalidServer, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean syncValuesFromUI() {
        // A missing settings object is replaced by a new one that is stored on the action at the
        // end, so the action leaves this method with encryption settings.
        SmtpProxyActionObj.EncryptionSettingsObj encrySettings = smtpProxyActionObj
            .getEncryptionSettings();
        if (encrySettings == null) {
            encrySettings = new SmtpProxyActionObj.EncryptionSettingsObj();
        }
        if (ConfigUtils.isOSCompat_12_0_plus(this.propManager)) {
            // In the new layout, getSSLFilter is expected to be non-null and a profile must be
            // selected. Only the active flag and the profile name are written back.
            smtpProxyActionObj.getSSLFilter().setActive(ckbEnableStartTls.isSelected());

            TLSProfileObj tlsProf = (TLSProfileObj) cbxTLSProfile.getSelectedItem();
            smtpProxyActionObj.setSTARTTLSProfile(tlsProf.getName());
        } else {
            VPMPropertyManager vpmPM = (VPMPropertyManager) this.propManager;
            smtpProxyActionObj.getSSLFilter().setActive(ckbEnableStartTls.isSelected());

            // Missing client and server sides are created first, so the type and ecdhe setters
            // below have objects to work on. Some branches then set both back to null.
            if (smtpProxyActionObj.getSSLFilter().getClient() == null)
                smtpProxyActionObj.getSSLFilter().setClient(new SSLFilterObj.FilterConfigObj());
            if (smtpProxyActionObj.getSSLFilter().getServer() == null)
                smtpProxyActionObj.getSSLFilter().setServer(new SSLFilterObj.FilterConfigObj());

            if (ckbEnableStartTls.isSelected()) {
                // TLS_MIN_VER 0 marks v11_0/v11_4 templates and devices below 11.9. Resulting
                // types: SSLv3 with SSLv2 gives 'SSL_V23i'; SSLv3 alone gives 'SSL_V3' at level 1
                // and no sides at level 0; neither gives 'TLS_V1' at level 1 and no sides at level
                // 0.
                int TLS_MIN_VER = 1; // by default, assume 11.9.0+
                if (vpmPM.isTemplateMode()) {
                    if (vpmPM.getTemplateMode() == Version.TemplateMode.v11_4
                        || vpmPM.getTemplateMode() == Version.TemplateMode.v11_0) {
                        TLS_MIN_VER = 0;
                    }
                } else {
                    if (ConfigUtils.isBelowVersion119(this.propManager)) {
                        TLS_MIN_VER = 0;
                    }
                }

                if (ckbAllowSslv3.isSelected()) {
                    if (ckbAllowSslv2.isSelected()) {
                        smtpProxyActionObj.getSSLFilter().getClient()
                            .setType("SSL_V23i");
                        smtpProxyActionObj.getSSLFilter().getServer()
                            .setType("SSL_V23i");
                    } else if (TLS_MIN_VER != 0) {
                        smtpProxyActionObj.getSSLFilter().getClient()
                            .setType("SSL_V3");
                        smtpProxyActionObj.getSSLFilter().getServer()
                            .setType("SSL_V3");
                    } else {
                        smtpProxyActionObj.getSSLFilter().setClient(null);
                        smtpProxyActionObj.getSSLFilter().setServer(null);
                    }
                } else {
                    if (TLS_MIN_VER != 0) {
                        smtpProxyActionObj.getSSLFilter().getClient()
                            .setType("TLS_V1");
                        smtpProxyActionObj.getSSLFilter().getServer()
                            .setType("TLS_V1");
                    } else {
                        smtpProxyActionObj.getSSLFilter().setClient(null);
                        smtpProxyActionObj.getSSLFilter().setServer(null);
                    }
                }
            } else {
                // With STARTTLS off, both sides are kept but their types are cleared.
                smtpProxyActionObj.getSSLFilter().getClient().setType(null);
                smtpProxyActionObj.getSSLFilter().getServer().setType(null);
            }

            // This branch runs only at level 1, because supportPfsInProxy and TLS_MIN_VER come
            // from the same version checks. getClient and getServer are therefore not null when
            // setEcdhe is called below.
            if (supportPfsInProxy) {
                if (vpmPM.isTemplateMode() ||
                    (!vpmPM.isTemplateMode() && ModelInfo.supportsPfsInProxy(this.deviceModel))) {
                    if (vpmPM.isTemplateMode()) {
                        Map supportPfsInProxyMap = ModelInfo
                            .getSupportPfsInProxyMap();

                        SSLFilterObj.SSL_ECDHE_VAL cdhe = pfsUiIndxToVal(cbxPfsSender
                            .getSelectedIndex());
                        ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(
                            this.propManager, supportPfsInProxyMap,
                            smtpProxyActionObj.getPfsEcdheClientPerModel(), cdhe);

                        cdhe = pfsUiIndxToVal(cbxPfsRecipient.getSelectedIndex());
                        ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(
                            this.propManager, supportPfsInProxyMap,
                            smtpProxyActionObj.getPfsEcdheServerPerModel(), cdhe);
                    } else {
                        // Combo index 0, 1 or 2 becomes Required, Optional or No via
                        // pfsUiIndxToVal.
                        smtpProxyActionObj.getSSLFilter().getClient().setEcdhe(
                            pfsUiIndxToVal(cbxPfsSender.getSelectedIndex()));
                        smtpProxyActionObj.getSSLFilter().getServer().setEcdhe(
                            pfsUiIndxToVal(cbxPfsRecipient.getSelectedIndex()));
                    }
                }
            } else {
                // Without PFS support any stored ecdhe value is cleared. The null checks are
                // needed because level 0 may have removed both sides above.
                if (smtpProxyActionObj.getSSLFilter().getClient() != null) {
                    smtpProxyActionObj.getSSLFilter().getClient().setEcdhe(null);
                }
                if (smtpProxyActionObj.getSSLFilter().getServer() != null) {
                    smtpProxyActionObj.getSSLFilter().getServer().setEcdhe(null);
                }

            }

            // The OCSP flags are stored whatever the STARTTLS checkbox shows.
            smtpProxyActionObj.setUseOcsp(ckbUseOcsp.isSelected());
            smtpProxyActionObj.setOcspUnknown(ckbOcspUnknown.isSelected());

        }

        // Both layouts rebuild the rules, then the settings object is put back on the action. The
        // method returns true on every path that completes.
        syncValuesFromUITls(encrySettings.getTLSRules());

        smtpProxyActionObj.setEncryptionSettings(encrySettings);

        return true;
    }

    /**
     * Clears the stored rule list and rebuilds it from the main table in row order, then takes the
     * default options from row 0 of the default table. Domains are saved as the cells hold them,
     * so the editor's lowercasing carries through.
     */
    private void syncValuesFromUITls(
        SmtpProxyActionObj.EncryptionSettingsObj.TLSRules rules) {
        // STARTTLS settings for each rule and the default rule
        rules.getRules().clear();
        for (int r = 0; r < tblTlsMain.getRowCount(); r++) {
            // Rule is an inner class of TLSRules, so each new rule is created through the rules
            // instance it will be added to.
            SmtpProxyActionObj.EncryptionSettingsObj.TLSRules.Rule newRule = rules.new Rule();
            newRule.setEnabled((Boolean) tblTlsMain.getValueAt(r, 0));
            newRule.setClientEncryption(mapToFullClientOption(tblTlsMain
                .getValueAt(r, 1).toString()));
            newRule.setFromDomain(tblTlsMain.getValueAt(r, 2).toString());
            newRule.setToDomain(tblTlsMain.getValueAt(r, 3).toString());
            newRule.setServerEncryption(mapToServerOption(tblTlsMain
                .getValueAt(r, 4).toString()));
            rules.getRules().add(newRule);
        }
        // The default table must hold its row at this point. The text is mapped back to codes with
        // the same arrays the rows were built from.
        rules.setDefaultClientOption(mapToFullClientOption(tblTlsDefault
            .getValueAt(0, 1).toString()));
        rules.setDefaultServerOption(mapToServerOption(tblTlsDefault
            .getValueAt(0, 4).toString()));
    }

    /**
     * Collapses stored sender codes to table indexes: 0, 1 and 2 map to 0 ('Always'), and 3 and 4
     * map to 1 and 2 by subtracting 2.
     */
    private int mapToReducedClientOption(int clientAction) {
        if (clientAction == 0)
            return 0;
        if (clientAction == 1)
            return 0;
        if (clientAction == 2)
            return 0;
        return clientAction - 2;
    }

    /**
     * Reverses the reduction: index 0 becomes 0 or 2 depending on ckbTlsEncrypt, and indexes 1 and
     * 2 become 3 and 4. For example, 'Optional' is index 2 and is saved as 4. A stored code 1 is
     * read as index 0 and saved back as 0 or 2.
     */
    private int mapToFullClientOption(int clientAction) {
        if (clientAction == 0) {
            return ckbTlsEncrypt.isSelected() ? 0 : 2;
        }
        return clientAction + 2;
    }

    /**
     * Finds the index of the displayed text and maps it. Text that matches no option returns 0
     * directly, without going through the checkbox rule.
     */
    private int mapToFullClientOption(String clientStr) {
        for (int i = 0; i < tlsClientOptionStr.length; i++) {
            if (tlsClientOptionStr[i].equals(clientStr)) {
                return mapToFullClientOption(i);
            }
        }
        return 0;
    }

    /**
     * The recipient index is the stored code. Text that matches no option yields 0, 'Required'.
     */
    private int mapToServerOption(String serverStr) {
        for (int i = 0; i < tlsServerOptionStr.length; i++) {
            if (tlsServerOptionStr[i].equals(serverStr)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void setDescription(String description) {
    }

    @Override
    public void setTitle(String title) {
        // A null title leaves the current text. The title label is placed only in the old layout.
        if (title == null) {
            return;
        }
        lblTitle.setText(title);
    }

    /**
     * Update components based on the action properties state.
     */
    protected void guiComponentsState() {
        // The single place that decides enabling and visibility. Listeners, cell editors, the
        // profile dialogs and setArg all end by calling it.
        if (smtpProxyActionObj == null)
            return; // not set before setArg

        boolean bEnableCiphers = false;

        if (ConfigUtils.isOSCompat_12_0_plus(this.propManager)) {
            // In the new layout the STARTTLS checkbox is usable only for actions with ESMTP
            // enabled. bEnableCiphers then means ESMTP is on and STARTTLS is checked.
            ckbEnableStartTls.setEnabled(smtpProxyActionObj.isEsmtpEnabled());

            if (smtpProxyActionObj.isEsmtpEnabled() && ckbEnableStartTls.isSelected()) {
                bEnableCiphers = true;

                cbxTLSProfile.setEnabled(true);
                btnTLSProfileClone.setEnabled(true);
                TLSProfileObj tlsProf = (TLSProfileObj) cbxTLSProfile.getSelectedItem();
                // Predefined profiles can be cloned but not edited; with no selection the edit
                // button is disabled.
                btnTLSProfileEdit.setEnabled(tlsProf != null && !tlsProf.isPredefined());
            } else {
                // setUIViewOnly(false) disables the profile selector, its buttons and the rule
                // controls. In this layout it leaves the STARTTLS checkbox as set just above.
                setUIViewOnly(false);
            }

            // The summary and rules sections are hidden, not just disabled, while STARTTLS is not
            // in effect.
            pnl1.setVisible(bEnableCiphers);
            pnlTLS.setVisible(bEnableCiphers);
            pnlSummary.setVisible(bEnableCiphers);
            tlsPane.setVisible(bEnableCiphers);

            // refresh the summary
            refreshSummary();
        } else {
            // In the old layout, an action without ESMTP gets STARTTLS unchecked and every control
            // disabled. The method then returns before the shared table logic below.
            if (!smtpProxyActionObj.isEsmtpEnabled()) {
                ckbEnableStartTls.setSelected(false);
                setUIViewOnly(false);
                return;
            } else {
                ckbEnableStartTls.setEnabled(true);
            }

            bEnableCiphers = ckbEnableStartTls.isSelected();
            boolean state = ckbUseOcsp.isSelected();

            ckbAllowSslv3.setEnabled(bEnableCiphers);
            // SSLv2 needs SSLv3 checked, and the unknown-certificate option needs OCSP checked,
            // each on top of STARTTLS.
            ckbAllowSslv2.setEnabled(bEnableCiphers && ckbAllowSslv3.isSelected());
            ckbUseOcsp.setEnabled(bEnableCiphers);
            ckbOcspUnknown.setEnabled(state && bEnableCiphers);

            cbxPfsSender.setEnabled(bEnableCiphers);
            cbxPfsRecipient.setEnabled(bEnableCiphers);
        }

        // rule tables and buttons, for both UI versions
        if (smtpProxyActionObj.isEsmtpEnabled()) {
            // The row buttons follow the main table's selection: Remove needs any selection, Up a
            // row below the first, and Down a row above the last. Example with 3 rows and row 2
            // selected: Remove and Up are enabled, Down is disabled.
            btnTlsAdd.setEnabled(bEnableCiphers);
            btnTlsRemove.setEnabled(tblTlsMain.getSelectedRow() >= 0
                && bEnableCiphers);

            btnTlsUp.setEnabled(tblTlsMain.getSelectedRow() > 0 && bEnableCiphers);
            btnTlsDown.setEnabled(tblTlsMain.getSelectedRow() >= 0
                && tblTlsMain.getSelectedRow() != tblTlsMain.getRowCount() - 1
                && bEnableCiphers);

            tblTlsMain.setEnabled(bEnableCiphers);
            tblTlsDefault.setEnabled(bEnableCiphers);
            // Only existing rows are visited. TlsDefaultTableModel.getColumnClass reads row 0, so
            // the renderer lookup needs at least one row.
            for (int r = 0; r < tblTlsMain.getRowCount(); r++) {
                for (int c = 0; c < tblTlsMain.getColumnCount(); c++) {
                    ((JComponent) tblTlsMain.getCellRenderer(r, c))
                        .setEnabled(bEnableCiphers);
                }
            }
            // Columns 0, 2 and 3 of the default row are the cells its model marks read-only, so
            // their renderers are shown disabled. The sender and recipient options follow the
            // STARTTLS state.
            if (tblTlsDefault.getRowCount() == 1) {
                ((JComponent) tblTlsDefault.getCellRenderer(0, 0))
                    .setEnabled(false);
                ((JComponent) tblTlsDefault.getCellRenderer(0, 1))
                    .setEnabled(bEnableCiphers);
                ((JComponent) tblTlsDefault.getCellRenderer(0, 2))
                    .setEnabled(false);
                ((JComponent) tblTlsDefault.getCellRenderer(0, 3))
                    .setEnabled(false);
                ((JComponent) tblTlsDefault.getCellRenderer(0, 4))
                    .setEnabled(bEnableCiphers);
            }
            // The body-encryption checkbox matters only when some row uses 'Always', the only
            // option mapToFullClientOption routes through it.
            ckbTlsEncrypt.setEnabled(bEnableCiphers
                && hasTlsAlwaysEncryptRule());
        }
    }

    /**
     * True when any main-table row, enabled or not, or the default row shows the 'Always' sender
     * option.
     */
    private boolean hasTlsAlwaysEncryptRule() {
        for (int r = 0; r < tblTlsMain.getRowCount(); r++) {
            String clientInput = tblTlsMain.getValueAt(r, 1).toString();
            if (tlsClientOptionStr[0].equals(clientInput)) {
                return true;
            }
        }
        for (int r = 0; r < tblTlsDefault.getRowCount(); r++) {
            String clientInput = tblTlsDefault.getValueAt(r, 1).toString();
            if (tlsClientOptionStr[0].equals(clientInput)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends an enabled rule with sender 'Optional', from '*', an empty to domain and recipient
     * 'Preferred', then starts editing the to domain. editCellAt succeeds because Add is enabled
     * under the same condition as the table. The empty domain fails validateValues until it is
     * typed in.
     */
    private void doTlsAdd() {
        TlsDefaultTableModel model = (TlsDefaultTableModel) tblTlsMain
            .getModel();
        model.addRow(new Object[] { true, tlsClientOptionStr[2], "*", "",
            tlsServerOptionStr[2] });
        tblTlsMain.editCellAt(model.getRowCount() - 1, 3);
        tblTlsMain.getEditorComponent().requestFocus();
    }

    private void doTlsRemove() {
        // Remove is enabled only with a selected row, so selIdx is not -1 here. The selection
        // change from the removal refreshes the buttons through the selection listener.
        int selIdx = tblTlsMain.getSelectedRow();
        DefaultTableModel model = (DefaultTableModel) tblTlsMain.getModel();
        model.removeRow(selIdx);

    }

    private void doTlsUp() {
        int selIdx = tblTlsMain.getSelectedRow();
        TlsDefaultTableModel model = (TlsDefaultTableModel) tblTlsMain
            .getModel();
        // Moves the row by copying it, removing it and inserting the copy one place up, then
        // re-selects it. Example: row 2 of 3 becomes row 1. Up is enabled only for rows after the
        // first, so selIdx - 1 is never negative.
        Object[] objRow = model.getRowData(selIdx);
        model.removeRow(selIdx);
        model.insertRow(selIdx - 1, objRow);
        tblTlsMain.setRowSelectionInterval(selIdx - 1, selIdx - 1);
    }

    private void doTlsDown() {
        int selIdx = tblTlsMain.getSelectedRow();
        TlsDefaultTableModel model = (TlsDefaultTableModel) tblTlsMain
            .getModel();
        // The same move one place down. After the removal the table has one row fewer, so
        // inserting at selIdx + 1 lands at most at the end. Example: row 1 of 3 moves to index 2.
        // Down is disabled on the last row.
        Object[] objRow = model.getRowData(selIdx);
        model.removeRow(selIdx);
        model.insertRow(selIdx + 1, objRow);
        tblTlsMain.setRowSelectionInterval(selIdx + 1, selIdx + 1);
    }

    /**
     * Maps an ecdhe value to a PFS combo index: Required gives 0, Optional or null gives 1, and
     * any other value gives 2.
     */
    private int pfsValToUiIndx(SSLFilterObj.SSL_ECDHE_VAL ecdhe) {
        int uiIndx = 1; // default uiIndx is Allowed
        if (ecdhe == null) {
            return uiIndx;
        } else {
            if (ecdhe == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED) {
                uiIndx = 0;
            } else if (ecdhe == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL) {
                uiIndx = 1;
            } else { // ecdhe == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO
                uiIndx = 2;
            }
        }
        return uiIndx;
    }

    /**
     * Inverse of pfsValToUiIndx: 0 gives Required, 1 gives Optional, and any other index,
     * including -1 when nothing is selected, gives No.
     */
    private SSLFilterObj.SSL_ECDHE_VAL pfsUiIndxToVal(int uiIndx) {
        SSLFilterObj.SSL_ECDHE_VAL ecdhe = SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL;

        if (uiIndx == 0) {
            ecdhe = SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED;
        } else if (uiIndx == 1) {
            ecdhe = SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL;
        } else { // uiIndx == 2
            ecdhe = SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO;
        }
        return ecdhe;
    }

    private void refreshSummary() {
        // OCSP attributes are hidden for incoming actions, whose profile list holds server-type
        // profiles.
        if ("incoming".equals(smtpProxyActionObj.getTypeAttribute())) {
            lblOcsp.setVisible(false);
            ocspComp1.setVisible(false);
            lblOcspVal.setVisible(false);
            ocspComp2.setVisible(false);
        } else {
            lblOcsp.setVisible(true);
            ocspComp1.setVisible(true);
            lblOcspVal.setVisible(true);
            ocspComp2.setVisible(true);
        }

        TLSProfileObj thisProfile = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
        // Without a selected profile the value labels keep their previous text. Otherwise the
        // minimum-version label shows SSL v3, TLS v1.0 or TLS v1.1 only when the profile's client
        // and server sides carry the same type. Any other pair, such as TLS_V1 with TLS_V11, or
        // null types, shows TLS v1.2.
        if (thisProfile == null) {
            return;
        }

        // minimum protocol version shared by the client and server side
        if ("SSL_V3".equals(thisProfile.getSSLFilter().getClient().getType()) &&
            "SSL_V3".equals(thisProfile.getSSLFilter().getServer().getType())) {
            lblMinProtoVal.setText(tlsValSSLV3);
            lblMinProtoVal.setForeground(COLOR_DISABLED);
        } else if ("TLS_V1".equals(thisProfile.getSSLFilter().getClient().getType()) &&
            "TLS_V1".equals(thisProfile.getSSLFilter().getServer().getType())) {
            lblMinProtoVal.setText(tlsValTLSV10);
            lblMinProtoVal.setForeground(COLOR_ENABLED);
        } else if ("TLS_V11".equals(thisProfile.getSSLFilter().getClient().getType()) &&
            "TLS_V11".equals(thisProfile.getSSLFilter().getServer().getType())) {
            lblMinProtoVal.setText(tlsValTLSV11);
            lblMinProtoVal.setForeground(COLOR_ENABLED);
        } else {
            lblMinProtoVal.setText(tlsValTLSV12);
            lblMinProtoVal.setForeground(COLOR_ENABLED);
        }

        // Inspection, OCSP and PFS values depend on ESMTP being enabled and STARTTLS being
        // checked; otherwise the else branch shows Off and N/A.
        if (smtpProxyActionObj.isEsmtpEnabled() && ckbEnableStartTls.isSelected()) {
            // Inspection counts as on when at least one row or the default requests any
            // encryption. Without inspection, OCSP and PFS show N/A.
            boolean deepInspect = isDPIEnabled();

            if (deepInspect) {
                lblInspectionVal.setText(onTxt);
                lblInspectionVal.setForeground(COLOR_ENABLED);
            } else {
                lblInspectionVal.setText(offTxt);
                lblInspectionVal.setForeground(COLOR_DISABLED);
            }

            // set the OCSP TLS profile value
            if (!deepInspect) {
                lblOcspVal.setText(naTxt);
                lblOcspVal.setForeground(COLOR_NA);
            } else {
                // A null OCSP flag on the profile counts as false: a null active flag shows
                // Disabled, and null unknown handling shows Lenient.
                boolean incOcspSet = (thisProfile.getOCSPActive() != null && thisProfile
                    .getOCSPActive());

                if (!incOcspSet) { // OCSP is not enabled
                    lblOcspVal.setText(tlsValDisabled);
                    lblOcspVal.setForeground(COLOR_DISABLED);
                } else {
                    // determine if the ocsp unknown handling will validate properly
                    Boolean ocspUnknownHandlingObj = thisProfile.getOCSPUnknownHandling();
                    boolean ocspUnknownHandling = (ocspUnknownHandlingObj != null && ocspUnknownHandlingObj);
                    if (ocspUnknownHandling) { // Strict mode
                        lblOcspVal.setText(tlsValStrict);
                        lblOcspVal.setForeground(COLOR_ENABLED);
                    } else { // Lenient mode
                        lblOcspVal.setText(tlsValLenient);
                        lblOcspVal.setForeground(COLOR_ENABLED);
                    }
                }
            }

            // update the PFS Ciphers value based on the TLS profile's client-side value
            if (!deepInspect) {
                lblPfsCiphersVal.setText(naTxt);
                lblPfsCiphersVal.setForeground(COLOR_NA);
            } else {
                // The PFS value reflects the profile's client-side ecdhe: null or No shows None,
                // Required shows Required, and anything else shows Allowed.
                SSLFilterObj.SSL_ECDHE_VAL ecdheVal = thisProfile.getSSLFilter().
                    getClient().getEcdhe();
                if (ecdheVal == null ||
                    ecdheVal == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO) {
                    lblPfsCiphersVal.setText(tlsValNone);
                    lblPfsCiphersVal.setForeground(COLOR_DISABLED);
                } else if (ecdheVal == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED) {
                    lblPfsCiphersVal.setText(tlsValRequired);
                    lblPfsCiphersVal.setForeground(COLOR_ENABLED);
                } else {    // Allowed
                    lblPfsCiphersVal.setText(tlsValAllowed);
                    lblPfsCiphersVal.setForeground(COLOR_ENABLED);
                }
            }
        } else {
            lblInspectionVal.setText(offTxt);
            lblInspectionVal.setForeground(COLOR_DISABLED);

            lblOcspVal.setText(naTxt);
            lblOcspVal.setForeground(COLOR_NA);

            lblPfsCiphersVal.setText(naTxt);
            lblPfsCiphersVal.setForeground(COLOR_NA);
        }

    }

    // determine if deep inspection is enabled based on the enable check box and the Action
    // column values
    private boolean isDPIEnabled() {
        // Returns true as soon as one row of either table has a sender option other than 'None' or
        // a recipient option other than 'Denied'; disabled rules count too. Example: no rules and
        // a None/Denied default give false, so the summary shows Off.
        if (!ckbEnableStartTls.isSelected()) {
            return false;
        }

        for (int i = 0; i < tblTlsMain.getRowCount(); i++) {
            String clientVal = tblTlsMain.getValueAt(i, 1).toString();
            if (!tabTlsMustNotEncrypt.equals(clientVal)) {
                return true;
            }

            String serverVal = tblTlsMain.getValueAt(i, 4).toString();
            if (!tabTlsForbidEncrypt.equals(serverVal)) {
                return true;
            }
        }

        for (int i = 0; i < tblTlsDefault.getRowCount(); i++) {
            String clientVal = tblTlsDefault.getValueAt(i, 1).toString();
            if (!tabTlsMustNotEncrypt.equals(clientVal)) {
                return true;
            }

            String serverVal = tblTlsDefault.getValueAt(i, 4).toString();
            if (!tabTlsForbidEncrypt.equals(serverVal)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the profile dialog on the selected profile, then refills the list. If the dialog
     * returns 0, it re-selects the profile named by the dialog's user object; otherwise it keeps
     * the original name. Any failure is printed and logged, not thrown.
     */
    private void handleTLSProfileEdit() {
        try {
            TLSProfileObj tlsProf = (TLSProfileObj) cbxTLSProfile.getSelectedItem();
            if (tlsProf == null) {
                return;
            }
            
            CommonPropDialog propDlg = null;
            final Container tlPnlContainer = this.getTopLevelAncestor();
            // The dialog needs a Dialog or Frame owner, so the top-level ancestor is cast to
            // whichever it is.
            if (tlPnlContainer instanceof Dialog) {
                propDlg = new TLSProfileDialog((Dialog) tlPnlContainer, propManager,
                    null, false, false, tlsProf, true);
            } else {
                propDlg = new TLSProfileDialog((Frame) tlPnlContainer, propManager,
                    null, false, false, tlsProf, true);
            }

            if (propDlg != null) {
                String profSelName = tlsProf.getName();
                
                propDlg.snapToOffCenter(tlPnlContainer);

                propDlg.setVisible(true);
                if (propDlg.getReturnCode() == 0) {
                    // select the edited profile
                    tlsProf = (TLSProfileObj) propDlg.getUserObject();
                    if (tlsProf != null) {
                        profSelName = tlsProf.getName();
                    }
                }
                // refresh the combo box and summary
                UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), profSelName, true);
                UIUtils.setComboBoxForeground(cbxTLSProfile);
                guiComponentsState();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Follows the same flow as handleTLSProfileEdit, but opens the dialog with both mode flags
     * true. On return code 0 the profile from getUserObject becomes the selection.
     */
    private void handleTLSProfileClone() {
        try {
            CommonPropDialog propDlg = null;

            TLSProfileObj tlsProf = (TLSProfileObj) cbxTLSProfile.getSelectedItem();
            if (tlsProf == null) {
                return;
            }
            
            final Container tlPnlContainer = this.getTopLevelAncestor();
            if (tlPnlContainer instanceof Dialog) {
                propDlg = new TLSProfileDialog((Dialog) tlPnlContainer, propManager,
                    null, true, true, tlsProf, true);
            } else {
                propDlg = new TLSProfileDialog((Frame) tlPnlContainer, propManager,
                    null, true, true, tlsProf, true);
            }

            if (propDlg != null) {
                String profSelName = tlsProf.getName();
                propDlg.snapToOffCenter(tlPnlContainer);

                propDlg.setVisible(true);
                if (propDlg.getReturnCode() == 0) {
                    // select the cloned profile
                    tlsProf = (TLSProfileObj) propDlg.getUserObject();
                    if (tlsProf != null) {
                        profSelName = tlsProf.getName();
                    }
                }
                // refresh the combo box and summary area
                UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), profSelName, true);
                UIUtils.setComboBoxForeground(cbxTLSProfile);
                guiComponentsState();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Filters the tls-profile list by type: incoming actions get profiles whose type attribute is
     * 'server', ignoring case, and all other actions get 'client'. Returns an empty array when
     * nothing matches.
     */
    private TLSProfileObj[] tlsProfileEntries() {
        String actionType = "";
        if ("incoming".equals(smtpProxyActionObj.getTypeAttribute())) {
            actionType = "server";
        } else {
            actionType = "client";
        }

        // The property list is cast to TLSProfileObj[], so the manager must return that array type
        // for this key.
        TLSProfileObj[] tlsProfs = (TLSProfileObj[]) propManager.
            getPropList("tls-profile");

        // now check for the ones with the same parameter value
        List<TLSProfileObj> outList = new ArrayList<TLSProfileObj>();
        for (TLSProfileObj tlsProf : tlsProfs) {
            String thisTypeVal = tlsProf.getTypeAttribute();
            if (actionType.equalsIgnoreCase(thisTypeVal)) {
                outList.add(tlsProf);
            }
        }

        return outList.toArray(new TLSProfileObj[0]);
    }
    
    /**
     * JTable whose header shows a tooltip for each column, taken from columnToolTips by model
     * index.
     */
    class TlsTable extends JTable {
        protected String[] columnToolTips = { tabTlsTipEnable,
            tabTlsTipClient, tabTlsTipFrom, tabTlsTipTo, tabTlsTipServer };

        public TlsTable() {
        }

        protected JTableHeader createDefaultTableHeader() {
            return new JTableHeader(columnModel) {
                public String getToolTipText(MouseEvent e) {
                    Point p = e.getPoint();
                    int index = columnModel.getColumnIndexAtX(p.x);
                    // Converting the view column to its model index keeps each tooltip with its
                    // column whatever the display order.
                    int realIndex = columnModel.getColumn(index).getModelIndex();
                    return columnToolTips[realIndex];
                }
            };
        }
    }

    class MyDefaultTableModel extends DefaultTableModel {
        private JTable tbl;

        MyDefaultTableModel(int row, int col, JTable tbl) {
            super(row, col);
            this.tbl = tbl;
        }

        public boolean isCellEditable(int row, int col) {
            return tbl.isEnabled();
        }
    }

    /**
     * Combo editor for the sender and recipient columns. It refreshes control states after each
     * commit or cancel, because these options affect the 'Always' checkbox and the inspection
     * summary.
     */
    private class ComboBoxCellEditor extends DefaultCellEditor {

        public ComboBoxCellEditor(JComboBox cbx) {
            super(cbx);
        }

        public void cancelCellEditing() {
            super.cancelCellEditing();
            guiComponentsState();
        }

        public boolean stopCellEditing() {
            boolean doStop = super.stopCellEditing();
            guiComponentsState();
            return doStop;
        }
    }

    /**
     * Text editor base for the domain columns. Subclasses supply the validation rule and the error
     * message; invalid input keeps the editor open, and accepted text is lowercased.
     */
    abstract class MyCellEditor extends DefaultCellEditor {
        MyCellEditor() {
            super(new JTextField());
        }

        /**
         * A black line border marks the cell being edited.
         */
        public java.awt.Component getTableCellEditorComponent(
            final JTable table, final Object value, final boolean isSelected,
            final int row, final int column) {
            ((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
            return super.getTableCellEditorComponent(table, value, isSelected,
                row, column);
        }

        public void cancelCellEditing() {
            String val = (String) super.getCellEditorValue();
            super.cancelCellEditing();
        }

        /**
         * The raw text, before lowercasing, is validated. On failure an error dialog is shown, and
         * the false result keeps the cell in edit mode; short-circuit evaluation skips
         * super.stopCellEditing.
         */
        public boolean stopCellEditing() {
            String val = (String) super.getCellEditorValue();
            boolean isValidEntry = validateValue(val);
            if (!isValidEntry) {
                UtilDialog.error(getTopLevelAncestor(), getErrorMessage(),
                    ConfigConst.GENERIC_DIALOG_TITLE);
            }
            return isValidEntry && super.stopCellEditing();
        }

        /**
         * Domains reach the model in lower case; for example, 'Mail.Example.COM' becomes
         * 'mail.example.com'.
         */
        public java.lang.Object getCellEditorValue() {
            Object v = super.getCellEditorValue();
            if (v != null && v instanceof String) {
                v = ((String) v).toLowerCase();
            }
            return v;
        }

        abstract protected boolean validateValue(String val);

        abstract protected String getErrorMessage();
    }

    /**
     * JCheckBox used as the editor component for the enabled column. It is centered and takes the
     * table's colors for selected or unselected rows.
     */
    private class ChkboxCellRenderer extends JCheckBox implements
        TableCellRenderer {
        public ChkboxCellRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        public java.awt.Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            // A null value shows unchecked; any non-null value must be a Boolean.
            setSelected((value != null && ((Boolean) value).booleanValue()));
            return this;
        }
    }

    class TlsCellEditor extends MyCellEditor {
        private Pattern p = TLS_PATTERN;

        TlsCellEditor() {
            super();
        }

        /**
         * Accepts 1 to 200 characters that match TLS_PATTERN. For example, '*' passes and a
         * 201-character name fails.
         */
        protected boolean validateValue(String val) {
            return !val.isEmpty() && val.length() <= 200 && p.matcher(val).matches();
        }

        protected String getErrorMessage() {
            return errorDomain;
        }
    }

    /**
     * Five-column model for both rule tables; isDefault marks the single default-rule table.
     */
    class TlsDefaultTableModel extends DefaultTableModel {
        private JTable tbl;
        private boolean isDefault;

        private String[] cols = { enabledStr, tabTlsColClient, tabTlsColFrom,
            tabTlsColTo, tabTlsColServer };

        /**
         * The no-argument super constructor starts with no rows. getColumnCount supplies the five
         * columns, so each added row is padded or cut to five values.
         */
        TlsDefaultTableModel(JTable tbl, boolean flag) {
            this.tbl = tbl;
            this.isDefault = flag;
        }

        /**
         * Column names are the localized headers; initialize uses them to look up columns with
         * getColumn.
         */
        public String getColumnName(int columnIndex) {
            return cols[columnIndex].toString();
        }

        public int getColumnCount() {
            return cols.length;
        }

        /**
         * Column classes come from row 0, so the Boolean first column gets the checkbox renderer.
         * With no rows this lookup throws.
         */
        public Class getColumnClass(int columnIndex) {
            return getValueAt(0, columnIndex).getClass();
        }

        /**
         * In the default table the enabled flag and both domains are never editable. All other
         * cells follow the table's enabled state.
         */
        public boolean isCellEditable(int row, int col) {
            if (isDefault && (col == 0 || col == 2 || col == 3)) {
                return false;
            }
            return tbl.isEnabled();
        }

        /**
         * Snapshot used by the row moves: column 0 keeps its Boolean, and the other columns are
         * copied as strings.
         */
        public Object[] getRowData(int row) {
            Object[] objRow = new Object[cols.length];
            objRow[0] = getValueAt(row, 0);
            for (int i = 1; i < objRow.length; i++) {
                objRow[i] = getValueAt(row, i).toString();
            }
            return objRow;
        }
    }

    /**
     * English texts assigned before localization. Any key that the bundle does not provide keeps
     * the value set here.
     */
    private static void resourceDefaults() {
        // English defaults, replaced by localized values where available
        enableDpiLbl = "Enable deep inspection of SMTP content";
        rootDescr = "<html>Certificates for TLS encryption are also used by the HTTPS-proxy. Use Firebox System Manager to import these certificates as proxy certificates.</html>";

        enableStartTlsLbl = "Enable Content Inspection with TLS";
        allowSslv3Lbl = "Allow SSLv3";
        allowSslv2Lbl = "Allow SSLv2 (insecure)";
        useOcspLbl = "Use OCSP to validate certificates";
        unknownOcspLbl = "If a certificate cannot be validated, the certificate is considered invalid";

        pfsLbl = "<html><b>Perfect Forward Secrecy Ciphers<b></html>";
        pfsDescr = "The cipher settings you select apply to all channels that use STARTTLS, as specified in the Encryption Rules.";

        pfsSenderLbl = "Sender:";
        pfsRecipientLbl = "Recipient:";
        pfsRequiredTxt = "Required";
        pfsAllowedTxt = "Allowed";
        pfsNoneTxt = "None";

        tabTlsTitle = "Rules";
        tabTlsDescr = "<html>Select how and when to use STARTTLS encryption to process email sent from an SMTP client to an SMTP server.</html>";
        tabTlsRuleDescr = "Encryption Rules";
        tabTlsColClient = "Sender";

        tabTlsColFrom = "From Sender Domain";
        tabTlsColTo = "To Recipient Domain";
        tabTlsColServer = "Recipient";
        tabTlsNote = "Rules are always evaluated from top to bottom.";
        tabTlsEcryptCkb = "<html>When sender encryption is required, TLS must be used for the sender, recipient, and body information</html>";
        tabTlsMustEncrypt = "Always";
        tabTlsMayEncrypt = "Optional";
        tabTlsMustNotEncrypt = "None";
        tabTlsRequireEncrypt = "Required";
        tabTlsForbidEncrypt = "Denied";
        tabTlsPreferEncrypt = "Preferred";
        tabTlsNotForbidEncrypt = "Allowed";
        tabTlsTipEnable = "<html>Enable/Disable a STARTTLS rule.</html>";
        tabTlsTipClient = "<html>Encryption preferences for the connection from the SMTP client to the OblaTo device.</html>";

        tabTlsTipFrom = "<html>Domain name of the SMTP sender.</html>";
        tabTlsTipTo = "<html>Domain name of the SMTP recipient.</html>";
        tabTlsTipServer = "<html>Encryption requirements for the connection from the OblaTo device to the SMTP server.</html>";

        tabTlsInvalidClient = "Invalid TLS encryption rule value for the from sender domain name.";
        tabTlsInvalidServer = "Invalid TLS encryption rule value for the to recipient domain name.";
        errorDomain = "Please enter a valid STARTTLS rule domain name.";

        addStr = "Add";
        removeStr = "Remove";
        upStr = "Up";
        downStr = "Down";

        enabledStr = "Enabled";
        actionStr = "Action";

        importStr = "Import...";
        exportStr = "Export...";
        
        starttlsEncryptionTitle = "STARTTLS Encryption";
        contentInspectionSummaryTxt = "Content Inspection Summary";
        inpectionTxt = "Inspection";
        tlsProfileLbl = "TLS Profile:";
        editTLSProfileBtnTooltip = "Edit TLS Profile";
        cloneTLSProfileBtnTooltip = "Clone TLS Profile";
        sslv3Txt = "SSLv3";
        minProtoTxt = "Minimum Protocol Version";
        ocspTxt = "OCSP";
        pfsCiphersTxt = "PFS Ciphers";
        sslComplianceTxt = "TLS Compliance";

        tlsValEnabled = "Enabled";
        tlsValDisabled = "Disabled";
        tlsValLenient = "Lenient";
        tlsValStrict = "Strict";
        tlsValEnforced = "Enforced";
        tlsValNotEnforced = "Not enforced";
        tlsValRequired = "Required";
        tlsValAllowed = "Allowed";
        tlsValNone = "None";
        tlsValSSLV3 = "SSL v3";
        tlsValTLSV10 = "TLS v1.0";
        tlsValTLSV11 = "TLS v1.1";
        tlsValTLSV12 = "TLS v1.2";
        naTxt = "N/A";
        onTxt = "On";
        offTxt = "Off";
        
        enableSTARTTLSCkb = "Enable STARTTLS for Content Inspection";
    }

    /**
     * Each lookup replaces a default only when the bundle returns a non-null value. A Throwable
     * stops the remaining lookups, so the keys not yet read keep their defaults.
     */
    private static void initLocalization() {
        try {
            String tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpEncryption.ui.enableDpiLbl");
            if (tmpStr != null) enableDpiLbl = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpEncryption.ui.rootDescr");
            if (tmpStr != null) rootDescr = tmpStr;

            // localized resources
            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpEncryption.ui.enableStartTlsLbl.1");
            if (tmpStr != null) enableStartTlsLbl = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpEncryption.ui.allowSslv3Lbl");
            if (tmpStr != null) allowSslv3Lbl = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.allowSslv2Lbl");
            if (tmpStr != null) allowSslv2Lbl = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpEncryption.ui.useOcspLbl");
            if (tmpStr != null) useOcspLbl = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpEncryption.ui.unknownOcspLbl");
            if (tmpStr != null) unknownOcspLbl = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.pfsLbl.1");
            if (tmpStr != null) pfsLbl = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.pfsDescr");
            if (tmpStr != null) pfsDescr = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.pfsSenderLbl");
            if (tmpStr != null) pfsSenderLbl = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.pfsRecipientLbl");
            if (tmpStr != null) pfsRecipientLbl = tmpStr;

            // Some keys have no class prefix, and some later ones use the RuleSetsJTable and
            // CategoryPropPaneImapTLS prefixes. All are read from the same bundle.
            tmpStr = LocalizeUtils.getResStr(res, "ui.pfsRequiredTxt");
            if (tmpStr != null) pfsRequiredTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "ui.pfsAllowedTxt");
            if (tmpStr != null) pfsAllowedTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "ui.pfsNoneTxt");
            if (tmpStr != null) pfsNoneTxt = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsTitle");
            if (tmpStr != null) tabTlsTitle = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsDescr");
            if (tmpStr != null) tabTlsDescr = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsRuleDescr");
            if (tmpStr != null) tabTlsRuleDescr = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsColClient");
            if (tmpStr != null) tabTlsColClient = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsColFrom");
            if (tmpStr != null) tabTlsColFrom = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsColTo");
            if (tmpStr != null) tabTlsColTo = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsColServer");
            if (tmpStr != null) tabTlsColServer = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsNote");
            if (tmpStr != null) tabTlsNote = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsEcryptCkb");
            if (tmpStr != null) tabTlsEcryptCkb = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsMustEncrypt");
            if (tmpStr != null) tabTlsMustEncrypt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsMayEncrypt");
            if (tmpStr != null) tabTlsMayEncrypt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsMustNotEncrypt");
            if (tmpStr != null) tabTlsMustNotEncrypt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsRequireEncrypt");
            if (tmpStr != null) tabTlsRequireEncrypt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsForbidEncrypt");
            if (tmpStr != null) tabTlsForbidEncrypt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsPreferEncrypt");
            if (tmpStr != null) tabTlsPreferEncrypt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsNotForbidEncrypt");
            if (tmpStr != null) tabTlsNotForbidEncrypt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsTipEnable");
            if (tmpStr != null) tabTlsTipEnable = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsTipClient");
            if (tmpStr != null) tabTlsTipClient = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsTipFrom");
            if (tmpStr != null) tabTlsTipFrom = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsTipTo");
            if (tmpStr != null) tabTlsTipTo = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsTipServer");
            if (tmpStr != null) tabTlsTipServer = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsInvalidClient");
            if (tmpStr != null) tabTlsInvalidClient = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.tabTlsInvalidServer");
            if (tmpStr != null) tabTlsInvalidServer = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.errorDomain");
            if (tmpStr != null) errorDomain = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,
                "ui.addBtn");
            if (tmpStr != null) addStr = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.removeBtn");
            if (tmpStr != null) removeStr = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.upBtn");
            if (tmpStr != null) upStr = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.downBtn");
            if (tmpStr != null) downStr = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,
                "ui.importBtn");
            if (tmpStr != null) importStr = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.exportBtn");
            if (tmpStr != null) exportStr = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,
                "RuleSetsJTable.ui.colEnabled");
            if (tmpStr != null) enabledStr = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "RuleSetsJTable.ui.colAction");
            if (tmpStr != null) actionStr = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.starttlsEncryptionTitle");
            if (tmpStr != null) starttlsEncryptionTitle = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.contentInspectionSummaryLbl");
            if (tmpStr != null) contentInspectionSummaryTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.inpectionTxt");
            if (tmpStr != null) inpectionTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.tlsProfileLbl");
            if (tmpStr != null) tlsProfileLbl = tmpStr;
            // The tooltip texts for the profile buttons are read under the CategoryPropPaneImapTLS
            // prefix in this bundle.
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneImapTLS.ui.editTLSProfileBtnTooltip");
            if (tmpStr != null) editTLSProfileBtnTooltip = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneImapTLS.ui.cloneTLSProfileBtnTooltip");
            if (tmpStr != null) cloneTLSProfileBtnTooltip = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.sslv3Txt");
            if (tmpStr != null) sslv3Txt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.minProtoTxt");
            if (tmpStr != null) minProtoTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.ocspTxt");
            if (tmpStr != null) ocspTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.pfsCiphersTxt");
            if (tmpStr != null) pfsCiphersTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.sslComplianceTxt.1");
            if (tmpStr != null) sslComplianceTxt = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,
                "ui.tlsValEnabled");
            if (tmpStr != null) tlsValEnabled = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.tlsValDisabled");
            if (tmpStr != null) tlsValDisabled = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.tlsValLenient");
            if (tmpStr != null) tlsValLenient = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.tlsValStrict");
            if (tmpStr != null) tlsValStrict = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.tlsValEnforced");
            if (tmpStr != null) tlsValEnforced = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.tlsValNotEnforced");
            if (tmpStr != null) tlsValNotEnforced = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.tlsValRequired");
            if (tmpStr != null) tlsValRequired = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.tlsValAllowed");
            if (tmpStr != null) tlsValAllowed = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.tlsValNone");
            if (tmpStr != null) tlsValNone = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.tlsValSSLV3");
            if (tmpStr != null) tlsValSSLV3 = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.tlsValTLSV10");
            if (tmpStr != null) tlsValTLSV10 = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.tlsValTLSV11");
            if (tmpStr != null) tlsValTLSV11 = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.naTxt");
            if (tmpStr != null) naTxt = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.inpectionTxt");
            if (tmpStr != null) inpectionTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.onTxt");
            if (tmpStr != null) onTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.offTxt");
            if (tmpStr != null) offTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "CategoryPropPaneSmtpEncryption.ui.enableSTARTTLSCkb");
            if (tmpStr != null) enableSTARTTLSCkb = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res,
                "ui.tlsValTLSV12");
            if (tmpStr != null) tlsValTLSV12 = tmpStr;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
