/*
 * Builds a Swing settings pane that edits the content-inspection part of one HTTPS proxy action
 * object and writes the user's choices back into it. The constructor first works out which options
 * apply, from the template version in template mode or from the configured device version and
 * model otherwise. It then calls, in fixed order, initData, jbInit to lay out widgets, initialize
 * to attach listeners, populateValues to copy the object into the widgets, and initializeState to
 * derive enabled states. ok() later runs syncValues, which writes the widgets back into the same
 * httpsProxyActionObj and returns false only when the allowed-domain list is required but empty.
 * Widget enablement is recomputed centrally by guiComponentsState, which the listeners call after
 * each relevant change.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version.TemplateMode;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SSLFilterObj.SSL_ECDHE_VAL;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class ContentInspectionSettingsPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(ContentInspectionSettingsPane.class);

    /**
     * Label and message texts shared by every instance; resourceDefaults fills them with English
     * text and initLocalization may replace each one from the bundle, once, when the class is
     * initialised.
     */
    static private String allowSSLCompliantTraffic;
    static private String enableContentInspection;
    static private String enableDPITipTop;
    static private String allowSSLv3;
    static private String allowSSLv2;
    static private String addBtn;
    static private String removeBtn;
    static private String ocspLbl;
    static private String ocspEnable;
    static private String ocspError;
    static private String autoUpdateCaMsg;
    static private String autoUpdateCaOffWarnMsg;
    static private String googAppsTitle;
    static private String googAppsEnabledCkb;
    static private String atLeastOneDomainMsg;
    static private String invalidDomainMsg;
    static private String pfsLbl;
    static private String pfsRequiredTxt;
    static private String pfsAllowedTxt;
    static private String pfsNoneTxt;
    static private String ocspNotApplicableForServerProxyTxt;

    /**
     * Preferred size of the whole pane, 550 by 500 by default, overridable through bundle keys in
     * initLocalization.
     */
    static private int rootPaneWidth;
    static private int rootPaneHeight;

    final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res;

    static {
        // Defaults are assigned before the bundle is loaded, so if loading or a lookup throws, the
        // labels still hold text instead of null; the Throwable is only logged and class
        // initialisation still completes.
        res = null;
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Accepts an optional wildcard or label, followed by any number of dot-prefixed labels, then
     * an optional trailing dot; labels allow only lowercase letters, digits, '+' and '-'. For
     * example "*.mail.example.com" and "example.com." match, but "a.*.com" does not (the wildcard
     * is allowed only first), and "Example.com" does not (no uppercase).
     */
    private static final Pattern GOOGAPPS_DOMAIN_PATTERN =
            Pattern.compile("(\\*|[0-9a-z+-]*)(\\.[0-9a-z+-]*)*\\.?");

    private IPropertyManager propManager;
    private HttpsProxyActionObj httpsProxyActionObj;
    /**
     * Both flags start true and are recomputed in the constructor; when false, the matching panel
     * is not added by jbInit, and syncValues clears or skips the matching data.
     */
    private boolean supportXGoogApps = true;
    private boolean supportPfsInProxy = true;
    /**
     * Stays empty in template mode; otherwise it holds the model from the system parameters and
     * feeds ModelInfo.supportsPfsInProxy.
     */
    private String deviceModel = "";
    /**
     * Set by initData when the action's type attribute is exactly "server"; it changes the OCSP
     * default in populateValues and whether the OCSP note is shown.
     */
    private boolean serverProxyAction = false;
    // shown only for server proxy actions
    private boolean showOCSPNotApplicableTxt = false;

    // main panel, content pane
    private JCheckBox ckbAllowSSLCompliantTraffic = new JCheckBox(allowSSLCompliantTraffic);
    /**
     * Each component reads the static label strings at instance creation, so a later change to
     * those strings does not relabel a pane that already exists.
     */
    private JCheckBox ckbEnableInspection = new JCheckBox(enableContentInspection);
    private JLabel lblEnableDPITip = new JLabel(enableDPITipTop);
    private JCheckBox ckbAllowSSLv3 = new JCheckBox(allowSSLv3);
    private JCheckBox ckbAllowSSLv2 = new JCheckBox(allowSSLv2);
    private JLabel lblOCSP = new JLabel(ocspLbl);
    private JLabel lblOCSPNotApplicableForServerProxy = new JLabel(ocspNotApplicableForServerProxyTxt);
    private JCheckBox ckbOCSPEnable = new JCheckBox(ocspEnable);
    private JCheckBox ckbOCSPUnknownHandling = new JCheckBox(ocspError);
    private JLabel lblAutoUpdateCaOffWarn = new JLabel(autoUpdateCaOffWarnMsg);
    private JLabel lblPFS = new JLabel(pfsLbl);
    /**
     * The order here fixes the combo indices that pfsValToUiIndx and pfsUiIndxToVal use: 0
     * Required, 1 Allowed, 2 None.
     */
    private String[] pfsVals =
            new String[]{pfsRequiredTxt, pfsAllowedTxt, pfsNoneTxt};
    private JComboBox cbxPfs = new JComboBox(pfsVals);
    private JLabel lblGoogAppsTitle = new JLabel(googAppsTitle);
    private JCheckBox ckbEnableGoogApps = new JCheckBox(googAppsEnabledCkb);
    /**
     * initialize replaces this list's model with a DefaultListModel, and every later cast to
     * DefaultListModel depends on that having happened first.
     */
    private JList lstGoogAppsDomains = new JList();
    /**
     * jbInit replaces this instance with one that wraps lstGoogAppsDomains, so the empty scroll
     * pane created here is never displayed.
     */
    private JScrollPane scpGoogAppsDomains = new JScrollPane();
    private JTextField txtGoogAppDomain = new JTextField();
    private JButton btnAddGoogAppDomain = new JButton(addBtn);
    private JButton btnRemoveGoogAppDomain = new JButton(removeBtn);

    /**
     * All setup runs inside one try block; if any step throws, the error is printed and logged and
     * the pane is left partly built rather than the exception being passed to the caller.
     */
    public ContentInspectionSettingsPane(IPropertyManager propManager,
                                         HttpsProxyActionObj httpsProxyActionObj) {

        try {
            this.propManager = propManager;
            this.httpsProxyActionObj = httpsProxyActionObj;

            supportXGoogApps = true;
            supportPfsInProxy = true;

            // In template mode, both options are turned off when compareVersion reports the
            // v11_9_4 string as greater than the template's base version. Outside template mode,
            // both options follow ConfigUtils.isBelowVersion119: they are enabled only when that
            // check is false.
            if (propManager.isTemplateMode()) {
                VPMPropertyManager pm = (VPMPropertyManager) propManager;
                TemplateMode mode = pm.getTemplateMode();

                // Google Apps and PFS are not supported in templates below 11.9.4
                if (CatalogReader.compareVersion(TemplateMode.v11_9_4.toString(),
                        mode.getBaseVersion()) > 0) {
                    supportXGoogApps = false;
                    supportPfsInProxy = false;
                }
            } else {
                // not Template mode
                supportXGoogApps = supportPfsInProxy = !ConfigUtils.isBelowVersion119(propManager);
            }

            // The cast to SystemParamsObj expects the property manager to return that type for
            // "system-parameters" in non-template mode.
            deviceModel = "";
            if (!propManager.isTemplateMode()) {
                SystemParamsObj sysParamsObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
                deviceModel = sysParamsObj.getForModel();
            }

            // initData must run before jbInit, because jbInit reads showOCSPNotApplicableTxt.
            // initialize must run before populateValues, which casts the list model to
            // DefaultListModel. The listeners attached in initialize already fire during
            // populateValues, when setSelected changes a checkbox.
            initData();
            jbInit();
            initialize();

            populateValues();
            initializeState();

            // The preferred size is applied only after all components have been added, so it takes
            // precedence over the size the layout would otherwise compute.
            setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * The OCSP note is only considered for server actions. In template mode, it is shown when the
     * base version compares at or above v11_9_4. Otherwise, it is shown when the configured
     * version is not below 11.9. If anything fails here, the note simply stays hidden.
     */
    private void initData() {
        serverProxyAction = "server".equals(httpsProxyActionObj.getTypeAttribute());

        try {
            showOCSPNotApplicableTxt = false;
            if (serverProxyAction) {
                VPMPropertyManager pm = (VPMPropertyManager) propManager;

                if (pm.isTemplateMode()) {
                    TemplateMode mode = pm.getTemplateMode();
                    showOCSPNotApplicableTxt = 0 <= CatalogReader.compareVersion(
                            mode.getBaseVersion(), TemplateMode.v11_9_4.getBaseVersion());

                } else {
                    showOCSPNotApplicableTxt = !ConfigUtils.isBelowVersion119(propManager);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Stacks the pane vertically: the TLS-compliant checkbox at the top, then a centre panel
     * holding the CA warning, the inspection checkbox with its tip, the SSL version options,
     * certificate validation, and, where supported, PFS and the allowed-domain list.
     */
    private void jbInit() throws Exception {
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(0);
        this.setLayout(vfl);

        // This checkbox sits above the 8-pixel-padded wrapper, outside the group of settings that
        // depend on content inspection.
        this.add(ckbAllowSSLCompliantTraffic);

        JPanel wrpPanel = new JPanel(new BorderLayout(0, 3));
        wrpPanel.setBorder(new EmptyBorder(8, 0, 0, 0));
        this.add(wrpPanel);

        JPanel centerPanel = new JPanel();
        wrpPanel.add(centerPanel, BorderLayout.CENTER);

        VerticalFlowLayout centerLayout = new VerticalFlowLayout();
        centerLayout.setHgap(0);
        centerLayout.setVgap(0);
        centerPanel.setLayout(centerLayout);


        // =================================================================

        boolean showSSLOptions = true;

        JPanel allowSSLv3Opt = null;
        JPanel certValidOpt = null;
        JPanel sslv2Opt = null;
        JPanel pfsOpt = null;
        JPanel googAppsOpt = null;

        if (showSSLOptions) {
            centerPanel.add(lblAutoUpdateCaOffWarn);
            centerPanel.add(Box.createVerticalStrut(3));
        }
        centerPanel.add(ckbEnableInspection);
        centerPanel.add(Box.createVerticalStrut(1));

        // The left padding indents the tip under the inspection checkbox. The SSLv2 row below is
        // indented twice as far, to show that it depends on SSLv3.
        lblEnableDPITip.setBorder(new EmptyBorder(0, 20, 0, 0));
        centerPanel.add(lblEnableDPITip);

        centerPanel.add(Box.createVerticalStrut(6));


        JPanel wrapper = null;
        if (showSSLOptions) {
            allowSSLv3Opt = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            allowSSLv3Opt.setBorder(new EmptyBorder(0, 20, 0, 0));
            allowSSLv3Opt.add(ckbAllowSSLv3);
            centerPanel.add(allowSSLv3Opt);

            sslv2Opt = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            sslv2Opt.setBorder(new EmptyBorder(0, 40, 0, 0));
            sslv2Opt.add(ckbAllowSSLv2);
            centerPanel.add(sslv2Opt);
        } else {
            wrapper = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            wrapper.setBorder(new EmptyBorder(0, 20, 0, 0));
            wrapper.add(ckbAllowSSLv2);
            centerPanel.add(wrapper);
        }

        centerPanel.add(Box.createVerticalStrut(5));

        // All three option panels are always created and filled with components below. Only
        // certValidOpt is always added, while the PFS and domain panels are added only when
        // supported.
        certValidOpt = new JPanel();
        pfsOpt = new JPanel();
        googAppsOpt = new JPanel();

        centerPanel.add(certValidOpt);
        centerPanel.add(Box.createVerticalStrut(7));

        boolean isTemplate = propManager.isTemplateMode();

        // show the pfs option in template mode or in devices that supports it
        if (supportPfsInProxy && (isTemplate || (!isTemplate && ModelInfo.supportsPfsInProxy(deviceModel)))) {
            // This same support test appears in populateValues and syncValues, so all three must
            // stay in step, or a hidden combo could still be read or written.
            centerPanel.add(pfsOpt);
            centerPanel.add(Box.createVerticalStrut(7));
        }
        if (supportXGoogApps) {
            centerPanel.add(googAppsOpt);
            centerPanel.add(Box.createVerticalStrut(11));
        }


        // =================================================================
        // sizes, indents and layouts

        Border emptyInsetBdr = BorderFactory.createEmptyBorder(0, 25, 0, 10);

        certValidOpt.setBorder(emptyInsetBdr);
        pfsOpt.setBorder(emptyInsetBdr);

        googAppsOpt.setBorder(new EmptyBorder(0, 25, 0, 10));
        pfsOpt.setBorder(new EmptyBorder(0, 25, 5, 10));
        // The PFS label sits on top, and the combo sits to the west behind an 18-pixel strut, so
        // it keeps its natural width instead of stretching.
        pfsOpt.setLayout(new BorderLayout(0, 5));
        pfsOpt.add(lblPFS, BorderLayout.NORTH);

        JPanel psfWrp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pfsOpt.add(psfWrp, BorderLayout.WEST);
        psfWrp.add(Box.createHorizontalStrut(18));
        psfWrp.add(cbxPfs);


        VerticalFlowLayout certValidLayout = new VerticalFlowLayout();
        certValidLayout.setHgap(0);
        certValidLayout.setVgap(0);
        certValidOpt.setLayout(certValidLayout);

        certValidOpt.add(lblOCSP);

        // Top text alignment keeps a wrapped HTML label level with its checkbox, instead of the
        // box being centred against several lines.
        ckbOCSPEnable.setVerticalTextPosition(JCheckBox.TOP);
        ckbOCSPEnable.setBorderPainted(false);
        ckbOCSPUnknownHandling.setVerticalTextPosition(JCheckBox.TOP);
        ckbOCSPUnknownHandling.setBorderPainted(false);

        JPanel ocspEnableWrap = new JPanel(new BorderLayout());
        ocspEnableWrap.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 10));
        ocspEnableWrap.add(ckbOCSPEnable, BorderLayout.NORTH);

        JPanel ocspUnkWrap = new JPanel(new BorderLayout());
        ocspUnkWrap.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 10));
        ocspUnkWrap.add(ckbOCSPUnknownHandling, BorderLayout.NORTH);


        // The blue note row is inserted before the two OCSP checkboxes, so it appears directly
        // under the section heading.
        if (showOCSPNotApplicableTxt) {
            JPanel ocspNaWrapper = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            ocspNaWrapper.setBorder(new EmptyBorder(2, 15, 2, 0));
            certValidOpt.add(ocspNaWrapper);
            ocspNaWrapper.add(lblOCSPNotApplicableForServerProxy);

            lblOCSPNotApplicableForServerProxy.setForeground(Color.blue);
        }

        certValidOpt.add(ocspEnableWrap);
        certValidOpt.add(ocspUnkWrap);


        VerticalFlowLayout googAppsLayout = new VerticalFlowLayout();
        googAppsLayout.setHgap(0);
        googAppsLayout.setVgap(0);
        googAppsOpt.setLayout(googAppsLayout);

        googAppsOpt.add(lblGoogAppsTitle);
        googAppsOpt.add(ckbEnableGoogApps);

        JPanel listWrapper = new JPanel(new BorderLayout(5, 5));
        googAppsOpt.add(listWrapper);

        listWrapper.setBorder(new EmptyBorder(5, 0, 0, 25));

        scpGoogAppsDomains = new JScrollPane(lstGoogAppsDomains);
        listWrapper.add(scpGoogAppsDomains, BorderLayout.CENTER);
        scpGoogAppsDomains.setBorder(BorderFactory.createLineBorder(Color.GRAY));

        JPanel botNavPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        listWrapper.add(botNavPanel, BorderLayout.SOUTH);

        botNavPanel.add(txtGoogAppDomain);
        botNavPanel.add(Box.createHorizontalStrut(11));
        botNavPanel.add(btnAddGoogAppDomain);
        botNavPanel.add(Box.createHorizontalStrut(5));
        botNavPanel.add(btnRemoveGoogAppDomain);


        // The list is given a fixed height of 85 pixels while keeping its natural width, and the
        // domain field a fixed width of 150 while keeping its natural height.
        int googAppsListSz = 85;
        Dimension prefSz = scpGoogAppsDomains.getPreferredSize();
        scpGoogAppsDomains.setPreferredSize(new Dimension(prefSz.width, googAppsListSz));

        int googAppDomainTxtSz = 150;
        prefSz = txtGoogAppDomain.getPreferredSize();
        txtGoogAppDomain.setPreferredSize(new Dimension(googAppDomainTxtSz, prefSz.height));

        return;
    }

    /**
     * Installs the list model and all listeners. Every listener ends in guiComponentsState, so
     * enablement is always recomputed from the current checkbox states rather than patched one
     * widget at a time.
     */
    private void initialize() {
        lblAutoUpdateCaOffWarn.setForeground(Color.blue);
        lstGoogAppsDomains.setModel(new DefaultListModel());
        lstGoogAppsDomains.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // This is an item listener, so it also fires when populateValues calls setSelected, and
        // the forced TLS-compliant selection then applies on load as well.
        ckbEnableInspection.addItemListener(aE -> {
            // if Enable Content Inspection is checked, then "Allow only TLS-compliant traffic"
            // must be checked as well
            if (ckbEnableInspection.isSelected())
                ckbAllowSSLCompliantTraffic.setSelected(true);

            guiComponentsState();
            fireContentStatus(getContentState());
        });

        // SSLv2 cannot stay selected without SSLv3. Unchecking SSLv3 clears SSLv2, and
        // guiComponentsState then disables it.
        ckbAllowSSLv3.addItemListener(aE -> {
            if (!ckbAllowSSLv3.isSelected())
                ckbAllowSSLv2.setSelected(false);
            guiComponentsState();
        });


        // add listeners to ui components
        ckbOCSPEnable.addItemListener(aE -> guiComponentsState());
        // An action listener fires only on user clicks, not on setSelected, so the initial state
        // for this checkbox comes from initializeState instead.
        ckbEnableGoogApps.addActionListener(aE -> guiComponentsState());

        // Pressing Enter in the text field adds the domain, exactly as the Add button does.
        txtGoogAppDomain.addActionListener(this::btnAddGoogAppsDomainHandling);
        btnAddGoogAppDomain.addActionListener(this::btnAddGoogAppsDomainHandling);
        btnRemoveGoogAppDomain.addActionListener(this::btnRemoveGoogAppsDomainsHandling);
        // Remove is enabled whenever at least one row is selected; guiComponentsState may later
        // override this when the restriction or inspection is off.
        lstGoogAppsDomains.addListSelectionListener(aE -> {
            btnRemoveGoogAppDomain.setEnabled(lstGoogAppsDomains.getSelectedIndices().length > 0);
        });

        // The Delete key reuses the Remove handler with a null event, which that handler never
        // reads.
        lstGoogAppsDomains.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent kE) {
                try {
                    // remove selected entries on Delete action
                    if (kE.getKeyCode() != KeyEvent.VK_DELETE)
                        return;

                    btnRemoveGoogAppsDomainsHandling(null);

                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Takes the trimmed text and ignores it if empty. Invalid text shows an error dialog and
     * leaves the text selected for correction. A duplicate is dropped silently. A new value is
     * appended and the field is cleared.
     */
    private void btnAddGoogAppsDomainHandling(ActionEvent aE) {
        try {
            String domain = txtGoogAppDomain.getText().trim();
            if (domain.length() == 0) return;

            // atomic item, must be validated precisely
            if (!GOOGAPPS_DOMAIN_PATTERN.matcher(domain).matches()) {
                // Focus returns to the field with all text selected, so the user can retype
                // immediately after closing the dialog.
                UtilDialog.error(this.getTopLevelAncestor(), invalidDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtGoogAppDomain.requestFocusInWindow();
                txtGoogAppDomain.selectAll();
                return;
            }

            // no duplicates
            DefaultListModel dlm = (DefaultListModel) lstGoogAppsDomains.getModel();
            // contains compares with equals, so the duplicate check is case-sensitive; the pattern
            // already rejects uppercase letters, though.
            if (dlm.contains(domain)) {
                txtGoogAppDomain.setText("");
                guiComponentsState();
                return;
            }

            dlm.addElement(domain);

            txtGoogAppDomain.setText("");
            guiComponentsState();

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Removes every selected row, then recomputes enablement. When nothing is selected, only the
     * state refresh happens.
     */
    private void btnRemoveGoogAppsDomainsHandling(ActionEvent aE) {
        try {
            DefaultListModel dlm = (DefaultListModel) lstGoogAppsDomains.getModel();

            if (lstGoogAppsDomains.getSelectedIndices().length > 0) {
                int[] selIxs = lstGoogAppsDomains.getSelectedIndices();

                lstGoogAppsDomains.getSelectedIndices();
                // Entries are removed from the end of the selection backwards, so a removal does
                // not shift the positions of the rows still waiting to be removed.
                for (int ix = selIxs.length - 1; ix >= 0; --ix)
                    dlm.removeElementAt(lstGoogAppsDomains.getSelectedIndices()[ix]);
            }
            guiComponentsState();

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Runs once after populateValues, so the widgets and the content status start consistent with
     * the loaded values, including for the domain checkbox, whose listener did not fire during
     * loading.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Copies httpsProxyActionObj into the widgets. It also changes the object itself: if the
     * object has no SSL filter, an empty one is attached, so later calls to getSSLFilter in this
     * class and in syncValues can rely on it.
     */
    private void populateValues() {
        if (httpsProxyActionObj.getSSLFilter() == null)
            httpsProxyActionObj.setSSLFilter(new SSLFilterObj());

        if (httpsProxyActionObj.getSSLFilter().getActive())
            ckbEnableInspection.setSelected(true);
        else
            ckbEnableInspection.setSelected(false);

        // if Enable Content Inspection is checked, then "Allow only TLS-compliant traffic"
        // must be checked as well
        if (ckbEnableInspection.isSelected())
            ckbAllowSSLCompliantTraffic.setSelected(true);
        else {
            // When inspection is off, a missing value counts as unchecked. The checkbox is
            // re-enabled because the filter is inactive on this path.
            Boolean allow = httpsProxyActionObj.getAllowSSLCompliantTraffic();
            ckbAllowSSLCompliantTraffic.setSelected(allow != null && allow);
            ckbAllowSSLCompliantTraffic.setEnabled(!httpsProxyActionObj.getSSLFilter().getActive());
        }

        // A missing client or server node leaves its type empty, which matches none of the cases
        // below, so both SSL checkboxes come out unchecked.
        String clientType = "";
        String serverType = "";
        if (httpsProxyActionObj.getSSLFilter().getClient() != null)
            clientType = httpsProxyActionObj.getSSLFilter().getClient().getType();
        if (httpsProxyActionObj.getSSLFilter().getServer() != null)
            serverType = httpsProxyActionObj.getSSLFilter().getServer().getType();

        // Both sides must carry the same type. For example, SSL_V23i on both checks SSLv3 and
        // SSLv2, SSL_V3 on both checks only SSLv3, and SSL_V23 on both checks only SSLv2; SSL_V3
        // on one side with TLS_V1 on the other checks neither.
        if ("SSL_V23i".equals(clientType) &&
                "SSL_V23i".equals(serverType) ||
                "SSL_V3".equals(clientType) &&
                        "SSL_V3".equals(serverType))
            ckbAllowSSLv3.setSelected(true);
        else
            ckbAllowSSLv3.setSelected(false);

        if ("SSL_V23i".equals(clientType) &&
                "SSL_V23i".equals(serverType) ||
                "SSL_V23".equals(clientType) &&
                        "SSL_V23".equals(serverType))
            ckbAllowSSLv2.setSelected(true);
        else
            ckbAllowSSLv2.setSelected(false);


        VPMPropertyManager pm = (VPMPropertyManager) propManager;

        // SSLv2 is hidden from 11.9 on
        if (pm.isTemplateMode()) {
            TemplateMode mode = pm.getTemplateMode();

            // For templates other than v11_0 and v11_4, the SSLv2 box is hidden. For those two
            // templates, SSLv3 is forced on, whatever the stored types said.
            if (mode != TemplateMode.v11_0 && mode != TemplateMode.v11_4)
                ckbAllowSSLv2.setVisible(false);
            else
                ckbAllowSSLv3.setSelected(true);

        } else {
            // Devices below 11.9 always show SSLv3 checked. Newer devices hide the SSLv2 box
            // instead.
            if (ConfigUtils.isBelowVersion119(propManager))
                ckbAllowSSLv3.setSelected(true);
            else
                ckbAllowSSLv2.setVisible(false);
        }

        Boolean ocspActive = httpsProxyActionObj.getOCSPActive();
        Boolean ocspUnknownHandling = httpsProxyActionObj.getOCSPUnknownHandling();

        // A missing OCSP value means off for server actions but on for other actions. The
        // unknown-certificate option defaults to off in both cases.
        if (serverProxyAction) {
            ckbOCSPEnable.setSelected((ocspActive != null && ocspActive));
            ckbOCSPUnknownHandling.setSelected((ocspUnknownHandling != null && ocspUnknownHandling));

        } else {
            ckbOCSPEnable.setSelected((ocspActive == null || ocspActive));
            ckbOCSPUnknownHandling.setSelected((ocspUnknownHandling != null && ocspUnknownHandling));
        }

        boolean isTemplate = propManager.isTemplateMode();

        // enable PFS popdown unless its a lesser device && its not a template mode
        if (supportPfsInProxy && (isTemplate || (!isTemplate && ModelInfo.supportsPfsInProxy(deviceModel)))) {

            if (this.propManager.isTemplateMode()) {
                // template mode is per model config
                SSL_ECDHE_VAL ecdheTemplate = ConfigValidationUtils.getPerModelPfsValInProxyActionsTemplateMode(
                        pm,
                        ModelInfo.getSupportPfsInProxyMap(),
                        httpsProxyActionObj.getPfsEcdheClientPerModel()
                );

                // In template mode, the value comes from the per-model map for the client side,
                // and a null lookup falls back to index 2, None.
                if (ecdheTemplate != null) cbxPfs.setSelectedIndex(pfsValToUiIndx(ecdheTemplate));
                else cbxPfs.setSelectedIndex(2); // default is None

            } else {
                // If either node is missing, PFS shows None. Otherwise the client node's ECDHE
                // value decides, and a null value also maps to None.
                if (httpsProxyActionObj.getSSLFilter().getClient() == null ||
                        httpsProxyActionObj.getSSLFilter().getServer() == null) {
                    cbxPfs.setSelectedIndex(2);

                } else {
                    SSL_ECDHE_VAL ecdhe = httpsProxyActionObj.getSSLFilter().getClient().getEcdhe();
                    cbxPfs.setSelectedIndex(pfsValToUiIndx(ecdhe));
                }

            }
        }


        if (supportXGoogApps) {
            // Loads the enabled flag and the domains, skipping repeats. With no domain object, the
            // checkbox stays unchecked and the list stays empty.
            if (httpsProxyActionObj.getGoogAppsDomains() != null) {
                ckbEnableGoogApps.setSelected(httpsProxyActionObj.getGoogAppsDomains().isEnabled());

                DefaultListModel dlm = (DefaultListModel) lstGoogAppsDomains.getModel();
                Iterator itr = httpsProxyActionObj.getGoogAppsDomains()
                        .getDomainList().iterator();

                while (itr.hasNext()) {
                    String val = (String) itr.next();
                    if (!dlm.contains(val)) dlm.addElement(val);
                }
            }
        }

        return;
    }

    /**
     * Writes the widgets back into httpsProxyActionObj, in order. It returns false only when
     * inspection and the domain restriction are both on but the list is empty, and by then every
     * field earlier in this method has already been written.
     */
    private boolean syncValues() {

        httpsProxyActionObj.setAllowSSLCompliantTraffic(ckbAllowSSLCompliantTraffic.isSelected());

        // getSSLFilter is expected to be non-null here because populateValues attached a filter
        // when there was none.
        httpsProxyActionObj.getSSLFilter().setActive(ckbEnableInspection.isSelected());

        // Empty client and server nodes are created first so the setType calls below always have a
        // node; some branches below may set them back to null.
        if (httpsProxyActionObj.getSSLFilter().getClient() == null)
            httpsProxyActionObj.getSSLFilter().setClient(new SSLFilterObj.FilterConfigObj());

        if (httpsProxyActionObj.getSSLFilter().getServer() == null)
            httpsProxyActionObj.getSSLFilter().setServer(new SSLFilterObj.FilterConfigObj());

        VPMPropertyManager pm = (VPMPropertyManager) propManager;


        if (ckbEnableInspection.isSelected()) {

            boolean showSSLv2 = true;

            if (pm.isTemplateMode()) {
                TemplateMode mode = pm.getTemplateMode();
                showSSLv2 = !(mode == TemplateMode.v11_0 || mode == TemplateMode.v11_4);

            } else {
                if (ConfigUtils.isBelowVersion119(propManager))
                    showSSLv2 = false;
            }

            // The CA question is asked during OK, only when inspection is on and
            // showCaAutoUpdateWarning holds. Answering Yes turns on CA auto-update in the
            // configuration; any other answer leaves it unchanged.
            if (showCaAutoUpdateWarning() && UtilDialog.confirm_yes_no(this,
                    autoUpdateCaMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION)
                ConfigUtils.enableCaAutoUpdate(propManager);

            // Mapping of the checkboxes to stored types: SSLv3 with SSLv2 gives SSL_V23i on both
            // sides. SSLv3 alone gives SSL_V3, and neither gives TLS_V1, but in both of these
            // cases the client and server nodes are removed instead when showSSLv2 is false.
            if (ckbAllowSSLv3.isSelected()) {
                if (ckbAllowSSLv2.isSelected()) {
                    httpsProxyActionObj.getSSLFilter().getClient().setType("SSL_V23i");
                    httpsProxyActionObj.getSSLFilter().getServer().setType("SSL_V23i");

                } else {
                    if (showSSLv2) {
                        httpsProxyActionObj.getSSLFilter().getClient().setType("SSL_V3");
                        httpsProxyActionObj.getSSLFilter().getServer().setType("SSL_V3");

                    } else {
                        // reset client and server types == same as none
                        httpsProxyActionObj.getSSLFilter().setClient(null);
                        httpsProxyActionObj.getSSLFilter().setServer(null);
                    }
                }

            } else {
                if (showSSLv2) {
                    httpsProxyActionObj.getSSLFilter().getClient().setType("TLS_V1");
                    httpsProxyActionObj.getSSLFilter().getServer().setType("TLS_V1");

                } else {
                    // reset client and server types == same as none
                    httpsProxyActionObj.getSSLFilter().setClient(null);
                    httpsProxyActionObj.getSSLFilter().setServer(null);
                }
            }

        } else {
            // With inspection off, the nodes are kept but their types are cleared.
            httpsProxyActionObj.getSSLFilter().getClient().setType(null);
            httpsProxyActionObj.getSSLFilter().getServer().setType(null);
        }

        boolean isTemplate = pm.isTemplateMode();

        // show the pfs option in template mode or in devices that supports it
        if (supportPfsInProxy && (isTemplate || (!isTemplate && ModelInfo.supportsPfsInProxy(deviceModel)))) {

            // The combo index is turned back into an ECDHE value, so 0 gives REQUIRED, 1 gives
            // OPTIONAL, and anything else gives NO.
            SSL_ECDHE_VAL val = pfsUiIndxToVal(cbxPfs.getSelectedIndex());

            // the same value is saved in both server and client nodes
            if (this.propManager.isTemplateMode()) {
                // template mode uses a per model pfs setting
                Map modelMap = ModelInfo.getSupportPfsInProxyMap();
                // In template mode, the same value is stored in both the client and server
                // per-model maps.
                ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(
                        pm,
                        modelMap,
                        httpsProxyActionObj.getPfsEcdheClientPerModel(),
                        val
                );
                ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(
                        pm,
                        modelMap,
                        httpsProxyActionObj.getPfsEcdheServerPerModel(),
                        val
                );


            } else {
                httpsProxyActionObj.getSSLFilter().getClient().setEcdhe(val);
                httpsProxyActionObj.getSSLFilter().getServer().setEcdhe(val);
            }


        } else {
            // remove old pfs val
            if (httpsProxyActionObj.getSSLFilter().getClient() != null)
                httpsProxyActionObj.getSSLFilter().getClient().setEcdhe(null);

            // The client and server nodes can be null here, because the SSL type mapping above may
            // have removed them; each is therefore checked before its PFS value is cleared.
            if (httpsProxyActionObj.getSSLFilter().getServer() != null)
                httpsProxyActionObj.getSSLFilter().getServer().setEcdhe(null);
        }

        // Every save clears the redirect action, as it does the bypass list below, whatever values
        // they held before.
        httpsProxyActionObj.setRedirectProxyAction("");

        // Both OCSP flags are stored on every save, even while inspection is off and the
        // checkboxes are disabled.
        httpsProxyActionObj.setOCSPActive(ckbOCSPEnable.isSelected());
        httpsProxyActionObj.setOCSPUnknownHandling(ckbOCSPUnknownHandling.isSelected());

        // if its a device that doesnt support Google Apps
        if (!supportXGoogApps) {
            // When the allowed-domain option is not supported, any stored domains are removed from
            // the action.
            httpsProxyActionObj.setGoogAppsDomains(null);

        } else {
            // An empty list blocks saving only when inspection and the restriction are both on;
            // with either off, an empty list is saved as is.
            if (ckbEnableInspection.isSelected() && ckbEnableGoogApps.isSelected()) {
                DefaultListModel dlm = (DefaultListModel) lstGoogAppsDomains.getModel();
                if (dlm.getSize() == 0) {
                    UtilDialog.error(this.getTopLevelAncestor(), atLeastOneDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }

            // A fresh domain object replaces the old one. The domains are copied in list order,
            // and they are saved even when the restriction checkbox is off, with enabled set to
            // false.
            httpsProxyActionObj.setGoogAppsDomains(new HttpsProxyActionObj.GoogAppsDomains());
            httpsProxyActionObj.getGoogAppsDomains().setEnabled(ckbEnableGoogApps.isSelected());
            ArrayList domainList = httpsProxyActionObj.getGoogAppsDomains().getDomainList();
            for (int ix = 0; ix < lstGoogAppsDomains.getModel().getSize(); ++ix)
                domainList.add((String) lstGoogAppsDomains.getModel().getElementAt(ix));
        }

        // Each save replaces the bypass list with an empty one.
        httpsProxyActionObj.setBypassList(new ArrayList());

        return true;
    }

    /**
     * Sets each input's enabled state straight from the flag, without the inspection and selection
     * rules of guiComponentsState, so any later guiComponentsState call (from a listener, for
     * example) recomputes those states.
     */
    public void setUIViewOnly(boolean bEnabled) {
        ckbAllowSSLCompliantTraffic.setEnabled(bEnabled);
        ckbEnableInspection.setEnabled(bEnabled);
        lblEnableDPITip.setEnabled(bEnabled);
        ckbAllowSSLv3.setEnabled(bEnabled);
        ckbAllowSSLv2.setEnabled(bEnabled);
        ckbOCSPEnable.setEnabled(bEnabled);
        ckbOCSPUnknownHandling.setEnabled(bEnabled);
        cbxPfs.setEnabled(bEnabled);

        // When the flag is true, the two section labels only get a white background. They are
        // disabled only when the flag is false.
        if (bEnabled) {
            lblGoogAppsTitle.setBackground(Color.WHITE);
            lblPFS.setBackground(Color.WHITE);
        } else {
            lblGoogAppsTitle.setEnabled(bEnabled);
            lblPFS.setEnabled(bEnabled);
        }

        ckbEnableGoogApps.setEnabled(bEnabled);
        txtGoogAppDomain.setEnabled(bEnabled);
        lstGoogAppsDomains.setEnabled(bEnabled);
        scpGoogAppsDomains.setEnabled(bEnabled);
        btnAddGoogAppDomain.setEnabled(bEnabled);
        btnRemoveGoogAppDomain.setEnabled(bEnabled);
    }

    /**
     * Derives every widget's enabled state from the inspection checkbox, then refines it. OCSP
     * unknown handling depends on OCSP being on, and the domain controls depend on the restriction
     * checkbox. For example, with inspection on, OCSP off and the restriction on, the
     * unknown-handling box is disabled, while Add is enabled and Remove follows the list
     * selection.
     */
    private void guiComponentsState() {
        boolean selected = ckbEnableInspection.isSelected();

        // While inspection is on, the TLS-compliant box is locked, because the inspection listener
        // keeps it selected.
        ckbAllowSSLCompliantTraffic.setEnabled(!selected);

        // show only if option is enabled
        lblAutoUpdateCaOffWarn.setVisible(selected && showCaAutoUpdateWarning());

        lblEnableDPITip.setEnabled(selected);
        ckbAllowSSLv3.setEnabled(selected);
        // SSLv2 is enabled only when SSLv3 is also checked, matching the SSLv3 listener, which
        // clears SSLv2.
        ckbAllowSSLv2.setEnabled(selected && ckbAllowSSLv3.isSelected());

        lblOCSP.setEnabled(selected);
        lblOCSPNotApplicableForServerProxy.setEnabled(selected);
        ckbOCSPEnable.setEnabled(selected);
        ckbOCSPUnknownHandling.setEnabled(selected);
        cbxPfs.setEnabled(selected);
        lblPFS.setEnabled(selected);

        lblGoogAppsTitle.setEnabled(selected);
        ckbEnableGoogApps.setEnabled(selected);
        lstGoogAppsDomains.setEnabled(selected);
        txtGoogAppDomain.setEnabled(selected);
        btnAddGoogAppDomain.setEnabled(selected);
        btnRemoveGoogAppDomain.setEnabled(selected);

        // The blanket settings above are refined only while inspection is on; with inspection off,
        // everything stays disabled.
        if (selected) {
            if (ckbOCSPEnable.isSelected()) {
                ckbOCSPUnknownHandling.setEnabled(true);
            } else {
                ckbOCSPUnknownHandling.setEnabled(false);
            }

            if (ckbEnableGoogApps.isSelected()) {
                lstGoogAppsDomains.setBackground(Color.WHITE);
                btnAddGoogAppDomain.setEnabled(true);
                btnRemoveGoogAppDomain.setEnabled(lstGoogAppsDomains.getSelectedIndices().length > 0);

            } else {
                // With the restriction off, the domain list takes the pane's background, and its
                // input controls are disabled even though inspection is on.
                lstGoogAppsDomains.setBackground(getBackground());

                lstGoogAppsDomains.setEnabled(false);
                txtGoogAppDomain.setEnabled(false);
                btnAddGoogAppDomain.setEnabled(false);
                btnRemoveGoogAppDomain.setEnabled(false);
            }

        } else {
            lstGoogAppsDomains.setBackground(getBackground());
        }
    }

    /**
     * Always true, so each fireContentStatus call in this class reports the same status.
     */
    @Override
    public boolean getContentState() {
        return true;
    }

    // true when Content Inspection is enabled, CA certificates are NOT auto-updated
    // and the configured version supports the auto-update warning
    private boolean showCaAutoUpdateWarning() {
        VPMPropertyManager pm = (VPMPropertyManager) propManager;
        if (pm.isTemplateMode()) {
            TemplateMode mode = pm.getTemplateMode();

            // no warning for 11.0 and 11.4 templates
            boolean showAutoUpdateCertWarn = (mode != TemplateMode.v11_0 && mode != TemplateMode.v11_4);
            // Templates other than v11_0 and v11_4 show the warning whenever inspection is on and
            // CA auto-update is off.
            if (showAutoUpdateCertWarn && ckbEnableInspection.isSelected() && !ConfigUtils.isCaAutoUpdateEnabled(propManager))
                return true;

        } else {
            if (ckbEnableInspection.isSelected() && !ConfigUtils.isCaAutoUpdateEnabled(propManager)) {

                // compare the device version against 11.10
                // device version can be null in case of import+proxy screen (in UT mode)
                ConfigHeaderObj ch = (ConfigHeaderObj) pm.getProp(ConfigHeaderObj.TAG, "");
                // With a known device version, the warning appears only when "11.10" compares
                // below that version. A comparison failure is logged and results in no warning.
                // With no version, the warning appears unless the configuration is below 11.9. The
                // local res here hides the static bundle field.
                if (ch.getForVersion() != null) {
                    try {
                        int res = CatalogReader.compareVersion("11.10", ch.getForVersion());
                        return res < 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.error(e.getMessage(), e);
                    }

                } else if (!ConfigUtils.isBelowVersion119(propManager)) return true;
            }
        }

        return false;
    }

    /**
     * Maps a stored ECDHE value to its combo index. REQUIRED gives 0 and OPTIONAL gives 1, while
     * null, NO or any other value gives 2, None.
     */
    private int pfsValToUiIndx(SSLFilterObj.SSL_ECDHE_VAL val) {
        if (val == null) return 2; // none

        else if (val == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED) return 0;
        else if (val == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL) return 1;
        else return 2;
    }

    /**
     * The reverse of pfsValToUiIndx, except that index 2 and any other index (such as -1 when
     * nothing is selected) give SSL_ECDHE_NO rather than null. A stored null therefore comes back
     * as NO after a save.
     */
    private SSLFilterObj.SSL_ECDHE_VAL pfsUiIndxToVal(int indx) {
        if (indx == 0) return SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED;
        else if (indx == 1) return SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL;
        else return SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO;
    }


    /**
     * Returns YES_OPTION only when validation passes and syncValues succeeds. Any Throwable is
     * logged and shown in an error dialog, and is treated as NO_OPTION, so the caller can keep the
     * dialog open.
     */
    @Override
    public int ok() {
        try {
            if (!validateValues()) return JOptionPane.NO_OPTION;
            if (syncValues()) return JOptionPane.YES_OPTION;
            return JOptionPane.NO_OPTION;

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
            return JOptionPane.NO_OPTION;
        }
    }

    private boolean validateValues() {
        // no validation for this panel
        return true;
    }


    /**
     * Assigns the built-in English texts and the 550 by 500 size; the static block calls this
     * before the bundle is consulted.
     */
    private static void resourceDefaults() {
        rootPaneWidth = 550;
        rootPaneHeight = 500;

        // main panel
        allowSSLCompliantTraffic = "Allow only TLS-compliant traffic";
        enableContentInspection = "Enable Content Inspection";
        enableDPITipTop = "<html>Content Inspection applies only to Domain Name rules with the Inspect action and to WebBlocker categories you select to inspect.<br><br>When Content Inspection is enabled you can download the Proxy Authority certificate from the Certificate Portal at http://&lt;Firebox IP address&gt;:4126/certportal</html>";
        allowSSLv3 = "Allow SSLv3";
        allowSSLv2 = "Allow SSLv2 (insecure)";
        ocspLbl = "<html><b>Certificate Validation</b></html>";
        ocspEnable = "<html>Use OCSP to validate certificates</html>";
        ocspError = "<html>If a certificate cannot be validated, the certificate is considered invalid</html>";
        addBtn = "Add";
        removeBtn = "Remove";
        autoUpdateCaMsg =
                "Automatic updates of trusted CA certificates are disabled. \n" +
                        "Do you want to enable automatic updates?";
        autoUpdateCaOffWarnMsg = "<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for trusted CA certificates.</html>";
        googAppsTitle = "<html><b>Google Apps Allowed Domains</b></html>";
        googAppsEnabledCkb = "Restrict Google Apps to Allowed Domains";
        atLeastOneDomainMsg = "You must specify at least one domain.";
        invalidDomainMsg = "The domain is invalid.";

        pfsLbl = "<html><b>Perfect Forward Secrecy Ciphers</b></html>";
        pfsRequiredTxt = "Required";
        pfsAllowedTxt = "Allowed";
        pfsNoneTxt = "None";
        ocspNotApplicableForServerProxyTxt = "<html>Certificate validation does not occur for HTTPS proxy server actions.</html>";

        return;
    }

    /**
     * Each key replaces its default only when the bundle returns a non-null value. Several keys
     * are shared with other panes' prefixes. If a lookup throws, the overrides made before it stay
     * in effect, and the remaining texts keep their defaults.
     */
    private static void initLocalization() {
        try {
            Integer tmp;
            String txt;

            // Integer keys are unboxed only after the null check, so a missing size key keeps the
            // default size.
            if ((tmp = LocalizeUtils.getResInt(res, "ContentInspectionSettingsPane.ui.rootPane.width")) != null) {
                rootPaneWidth = tmp;
            }
            if ((tmp = LocalizeUtils.getResInt(res, "ContentInspectionSettingsPane.ui.rootPane.height")) != null) {
                rootPaneHeight = tmp;
            }

            // main panel
            if ((txt = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsGeneral.ui.allowSSLCompliantTraffic.2")) !=
                    null)
                allowSSLCompliantTraffic = txt;

            // The localized text for this checkbox comes from a key under the
            // CategoryPropPaneHttpsContentInspection prefix, with suffix ".1"; renaming that key
            // in the bundle silently brings back the English default.
            if ((txt = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.enableContentInspection.1")) !=
                    null)
                enableContentInspection = txt;

            if ((txt = LocalizeUtils.getResStr(res, "ContentInspectionSettingsPane.ui.enableDPITipTop")) != null)
                enableDPITipTop = txt;

            if ((txt = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.allowSSLv3")) != null)
                allowSSLv3 = txt;
            if ((txt = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.allowSSLv2")) != null)
                allowSSLv2 = txt;

            // The Add and Remove captions use generic ui keys, so they follow whatever text the
            // bundle defines for them under those shared names.
            if ((txt = LocalizeUtils.getResStr(res, "ui.addBtn")) != null)
                addBtn = txt;
            if ((txt = LocalizeUtils.getResStr(res, "ui.removeBtn")) != null)
                removeBtn = txt;

            if ((txt = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.ocspLbl")) != null)
                ocspLbl = txt;
            if ((txt = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.ocspEnable")) != null)
                ocspEnable = txt;
            if ((txt = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.ocspError")) != null)
                ocspError = txt;
            if ((txt = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.msg.autoUpdateCaMsg")) !=
                    null)
                autoUpdateCaMsg = txt;
            if ((txt = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.autoUpdateCaOffWarnMsg.1")) !=
                    null)
                autoUpdateCaOffWarnMsg = txt;

            if ((txt = LocalizeUtils.getResStr(res, "ContentInspectionSettingsPane.ui.googAppsTitle")) != null)
                googAppsTitle = txt;
            if ((txt = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.googAppsEnabledCkb")) !=
                    null)
                googAppsEnabledCkb = txt;
            if ((txt = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.msg.atLeastOneDomainMsg")) !=
                    null)
                atLeastOneDomainMsg = txt;
            if ((txt = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.msg.invalidDomainMsg")) !=
                    null)
                invalidDomainMsg = txt;


            if ((txt = LocalizeUtils.getResStr(res, "ContentInspectionSettingsPane.ui.pfsLbl")) != null)
                pfsLbl = txt;
            if ((txt = LocalizeUtils.getResStr(res, "ui.pfsRequiredTxt")) != null)
                pfsRequiredTxt = txt;
            if ((txt = LocalizeUtils.getResStr(res, "ui.pfsAllowedTxt")) != null)
                pfsAllowedTxt = txt;
            if ((txt = LocalizeUtils.getResStr(res, "ui.pfsNoneTxt")) != null)
                pfsNoneTxt = txt;

            if ((txt = LocalizeUtils.getResStr(res, "ContentInspectionSettingsPane.ui.ocspNotApplicableForServerProxyTxt")) != null)
                ocspNotApplicableForServerProxyTxt = txt;

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }


        return;
    }
}
