/*
 * Provides a Swing property pane that edits one content rule: the constructor clones the given
 * rule, lays out the widgets, fills them from the clone, and ok() validates the input, copies the
 * widget values back into the clone and only then copies the clone into the caller's rule. The
 * usedInHttps and forServer flags, fixed at construction, decide which rows are built, which
 * entries the combo boxes offer and which rule fields get written. Every item and document
 * listener calls guiComponentsState to recompute row visibility and enabled fields, then reports
 * getContentState through fireContentStatus. The constructor needs initData, jbInit, initialize,
 * populateValues and initializeState in that order, because each step reads state the previous one
 * set up.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCodedWithContAct;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Two layouts exist. With usedInHttps set, the pane shows an action combo with Alarm and Log and
 * an extra IPv4 Address match type. Without it, the action is fixed to replace and the pane shows
 * SSL Offload, a routing address and both ports. forServer further decides which proxy actions are
 * offered and whether the certificate, routing and TLS rows appear.
 */
public class ContentRulePropPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(ContentRulePropPane.class);
    /**
     * Base name handed to WgResourceBundleLoader.getBundle in the static initializer.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Stays null if loading the bundle throws; initLocalization is then never reached and the
     * defaults set by resourceDefaults remain in use.
     */
    static ResourceBundle res = null;
    /**
     * These label and message texts are shared by all instances: resourceDefaults gives each one a
     * value first, and initLocalization may then replace it with a value from the bundle.
     */
    private static String ruleNameLbl;
    private static String actionLbl;
    private static String chkBoxAlarm;
    private static String chkBoxLog;
    private static String chkBoxSsloffload;
    private static String proxyActionLbl;
    private static String proxyActionOrContentActionLbl;
    private static String routingActionLbl;
    private static String rdbUsePolDefTxt;
    private static String rdbUseTxt;
    private static String ruleAlreadyExistsMsg;
    private static String ruleActionBorderTitle;
    private static String enterNameMsg;
    private static String cantExceed200CharsMsg;
    private static String ruleDisabledMsg;
    private static String typeLbl;
    private static String portLbl;
    private static String httpPortLbl;
    private static String httpsPortLbl;
    private static String portValMsg;
    private static String httpPortValMsg;
    private static String httpsPortValMsg;
    private static String editProxyBtnTooltip;
    private static String cloneProxyBtnTooltip;
    private static String matchCommentLbl;
    private static String matchValCommentLbl;
    private static String ruleSettingsBorderTitle;
    private static String ipv4AddressMatchTypeTxt;
    private static String invalidIPv4AddressMsg;
    private static String enterRuleSettingMsg;
    private static String ruleSettingCantExceed200CharsMsg;
    private static String defaultTxt;
    private static String certificateLbl;
    private static String mustSelectCertMsg;

    /**
     * Pixel sizes for the action combo and the match type and match value widgets. The defaults
     * are 125, 140, 190 and 40, and resource keys can override them.
     */
    private static int actWidth;
    private static int ruleTypeWidth;
    private static int ruleValWidth;
    private static int ruleValHeight;
    /**
     * Instance copies are read when each pane is constructed, which always happens after the
     * static initializer, so they carry any localized sizes.
     */
    private final int ACTION_WIDTH = actWidth; // for combo boxes
    private final int RULE_TYPE_WIDTH = ruleTypeWidth;
    private final int RULE_VALUE_WIDTH = ruleValWidth;
    private final int RULE_VALUE_HEIGHT = ruleValHeight;

    /**
     * Hint text shown under the match type combo. The exact match hint is empty and the pattern
     * hint is the wildcard label; both are set at the end of the static initializer.
     */
    private static String EXACT_MATCH_COMMENT;
    private static String PATTERN_MATCH_COMMENT;

    static {
        // Any Throwable from loading or localization is logged and swallowed, so the class still
        // initializes with the default texts.
        try {
            // always call resourceDefaults first, in case we failed to load
            // the properties file, we'll still have a valid set of resources
            // to display
            resourceDefaults();
            // If this throws, initLocalization is skipped, the defaults set just before stay in
            // effect, and the error is logged below.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // Overrides only those defaults for which the bundle has a value.
            initLocalization();
        } catch (Throwable exc) {
            logger.error(exc.getMessage(), exc);
        }

        // Runs outside the try, so these hints are set even if the bundle failed to load; the
        // pattern hint takes whichever matchCommentLbl is current, default or localized.
        EXACT_MATCH_COMMENT = "";
        PATTERN_MATCH_COMMENT = matchCommentLbl;
    }

    /**
     * cacheList holds the existing rules used for the duplicate-name check. rule is the object
     * finally updated by ok(). newMode marks a rule being created rather than edited.
     */
    public ContentRulePropPane(IPropertyManager mgr, ArrayList<ContentRule> cacheList, ContentRule rule,
            boolean newMode, boolean forServer, boolean usedInHttps) {
        super();
        try {
            propManager = mgr;
            this.cacheList = cacheList;
            contentRule = rule;
            // All editing happens on this copy; the caller's rule changes only when ok() succeeds.
            // A null rule throws here, and the catch below leaves the pane unfilled.
            cloneObj = (ContentRule) rule.clone();
            this.newMode = newMode;
            this.forServer = forServer;
            this.usedInHttps = usedInHttps;
            // The certificate row is only possible when ConfigUtils.isOSCompat_12_0_plus returns
            // true, the manager is not in template mode, and the pane is in HTTPS mode. This must
            // be computed before jbInit, which decides from it whether to add the certificate row
            // at all.
            supportServerCert = ConfigUtils.isOSCompat_12_0_plus(propManager) && !propManager.isTemplateMode()
                    && usedInHttps;
            // Order matters here. initData loads the certificate list that populateValues
            // iterates. jbInit places components that the field initializers have already created.
            // initialize installs the combo models that populateValues selects from.
            // initializeState runs last so that guiComponentsState sees the filled-in values.
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    private void initData() {
        // Loads the server certificate list once per pane. populateValues walks this array only
        // when supportServerCert and forServer are both true.
        proxyServerCerts = (ProxyServerCertificateObj[]) propManager.getPropList("proxy-server-cert");
    }

    /**
     * Builds the component tree. Rows that exist in only one mode are added conditionally, while
     * rows that guiComponentsState shows or hides are always created so that their panel fields
     * are never null.
     */
    private void jbInit() throws Exception {
        // In HTTPS mode the TLS port label becomes the plain port label. On the server side the
        // proxy action label also mentions content actions, because proxyActionEntries appends
        // content actions there.
        if (usedInHttps) {
            lblTlsPort.setText(portLbl);
            if (forServer) {
                lblProxyAction.setText(proxyActionOrContentActionLbl);
            } else {
                lblProxyAction.setText(proxyActionLbl);
            }
        } else {
            lblProxyAction.setText(proxyActionLbl);
        }

        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        Icon newIcon = VpmUIManager.getIcon("button.new.icon");
        btnProxyEdit.setIcon(editIcon);
        btnProxyClone.setIcon(newIcon);
        btnProxyEdit.setToolTipText(editProxyBtnTooltip);
        btnProxyClone.setToolTipText(cloneProxyBtnTooltip);
        // A zero margin and a fixed 21 by 21 size keep the icon-only edit and clone buttons square
        // beside the proxy action combo.
        Insets margin = new Insets(0, 0, 0, 0);
        btnProxyEdit.setMargin(margin);
        btnProxyEdit.setPreferredSize(new Dimension(21, 21));
        btnProxyEdit.setMaximumSize(new Dimension(21, 21));
        btnProxyClone.setMargin(margin);
        btnProxyClone.setPreferredSize(new Dimension(21, 21));
        btnProxyClone.setMaximumSize(new Dimension(21, 21));

        // Each Policy Default / Use pair becomes mutually exclusive; populateValues always selects
        // exactly one button of each pair.
        ButtonGroup groupRoutingAction = new ButtonGroup();
        groupRoutingAction.add(rdbRoutingActPolDef);
        groupRoutingAction.add(rdbRoutingActUse);

        ButtonGroup groupPort = new ButtonGroup();
        groupPort.add(rdbPortPolDef);
        groupPort.add(rdbPortUse);

        ButtonGroup groupTlsPort = new ButtonGroup();
        groupTlsPort.add(rdbTlsPortPolDef);
        groupTlsPort.add(rdbTlsPortUse);

        // The combos and spinners get fixed widths but keep their natural heights, so FlowLayout
        // rows line up regardless of the longest entry.
        Dimension dProxyAction = cbxProxyAction.getPreferredSize();
        cbxProxyAction.setPreferredSize(new Dimension(200, dProxyAction.height));
        cbxProxyAction.setMaximumSize(new Dimension(200, dProxyAction.height));

        Dimension dCertificate = cbxCertificate.getPreferredSize();
        cbxCertificate.setPreferredSize(new Dimension(200, dCertificate.height));
        cbxCertificate.setMaximumSize(new Dimension(200, dCertificate.height));

        Dimension dPortVal = spnPort.getPreferredSize();
        spnPort.setPreferredSize(new Dimension(90, dPortVal.height));
        spnPort.setMaximumSize(new Dimension(90, dPortVal.height));

        Dimension dTlsPortVal = spnTlsPort.getPreferredSize();
        spnTlsPort.setPreferredSize(new Dimension(90, dTlsPortVal.height));
        spnTlsPort.setMaximumSize(new Dimension(90, dTlsPortVal.height));

        Dimension dAct = cbxAction.getPreferredSize();
        cbxAction.setPreferredSize(new Dimension(ACTION_WIDTH, dAct.height));
        cbxAction.setMaximumSize(new Dimension(ACTION_WIDTH, dAct.height));

        // The match value text pane scrolls inside scpMatchVal, whose preferred size is set
        // further down from the rule value width and height.
        scpMatchVal.getViewport().add(txtMatchVal, null);
        txtMatchVal.setMargin(new Insets(0, 3, 3, 3)); // top,left,bottom,right
        txtMatchVal.setText("");

        // Zero gaps are used; all vertical spacing comes from explicit struts and empty borders.
        VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
        verticalFlowLayout1.setHgap(0);
        verticalFlowLayout1.setVgap(0);
        this.setLayout(verticalFlowLayout1);

        JPanel p;
        JPanel pInner;
        // Rule name row: label on the left, text field taking the rest of the width.
        p = new JPanel(new BorderLayout(11, 0));
        add(p);
        p.setBorder(new EmptyBorder(0, 0, 7, 0));
        p.add(lblRuleName, BorderLayout.WEST);
        p.add(txtRuleName, BorderLayout.CENTER);
        add(Box.createVerticalStrut(5));

        p = new JPanel(new BorderLayout(11, 0));
        add(p);
        TitledBorder tBorder = new TitledBorder(
                BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), ruleSettingsBorderTitle);
        p.setBorder(BorderFactory.createCompoundBorder(tBorder, BorderFactory.createEmptyBorder(6, 11, 5, 11)));

        // Rule setting (left)
        pInner = new JPanel(new BorderLayout(0, 3));
        // The left column stacks the match type combo over a hint label, whose text
        // guiComponentsState sets from the selected type.
        p.add(pInner, BorderLayout.WEST);
        pInner.add(cbxMatchType, BorderLayout.NORTH);
        pInner.add(lblMatchComment, BorderLayout.CENTER);
        lblMatchComment.setVerticalAlignment(SwingConstants.TOP);

        Dimension dMatchType = cbxMatchType.getPreferredSize();
        cbxMatchType.setPreferredSize(new Dimension(RULE_TYPE_WIDTH, dMatchType.height));

        // Rule setting value (middle)
        JPanel spMatchType = new JPanel(new BorderLayout(0, 3));
        // Two cards share the middle column: "nonIPv4Type" holds the text pane and its hint, and
        // "ipv4Type" holds the IP field. These card names must match the strings passed to
        // CardLayout.show in guiComponentsState.
        JPanel spIPv4AddressMatchType = new JPanel(new BorderLayout());
        spIPv4AddressMatchType.add(txtIPv4Addr, BorderLayout.NORTH);
        pnlMatchTypeCard.add(spMatchType, "nonIPv4Type");
        pnlMatchTypeCard.add(spIPv4AddressMatchType, "ipv4Type");

        p.add(pnlMatchTypeCard, BorderLayout.CENTER);
        spMatchType.add(scpMatchVal, BorderLayout.NORTH);
        spMatchType.add(lblMatchValComment, BorderLayout.CENTER);
        // The scroll pane takes its preferred size from the rule value width and height, 190 by 40
        // unless localized.
        scpMatchVal.setPreferredSize(new Dimension(RULE_VALUE_WIDTH, RULE_VALUE_HEIGHT));

        add(Box.createVerticalStrut(5));

        VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
        verticalFlowLayout2.setHgap(0);
        verticalFlowLayout2.setVgap(0);
        // The Rule Actions box stacks its rows vertically, again with no built-in gaps.
        p = new JPanel(verticalFlowLayout2);
        add(p);
        p.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                        ruleActionBorderTitle),
                BorderFactory.createEmptyBorder(3, 20, 5, 20)));

        // Only in HTTPS mode does the action combo appear, together with Alarm and Log. ckbLog is
        // added here or in the non-HTTPS row below; exactly one of the two branches runs, so the
        // checkbox gets a single parent.
        if (usedInHttps) {
            pInner = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            p.add(pInner);
            pInner.add(lblAction);
            pInner.add(Box.createHorizontalStrut(11));
            pInner.add(cbxAction);
            pInner.add(Box.createHorizontalStrut(20));
            pInner.add(ckbAlarm);
            pInner.add(Box.createHorizontalStrut(20));
            pInner.add(ckbLog);
        }

        // The proxy action row is always added. In HTTPS mode guiComponentsState shows it only for
        // the inspect action.
        pnlProxyAction = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlProxyAction.setBorder(new EmptyBorder(5, 0, 0, 0));
        p.add(pnlProxyAction);
        pnlProxyAction.add(lblProxyAction);
        pnlProxyAction.add(Box.createHorizontalStrut(11));
        pnlProxyAction.add(cbxProxyAction);
        pnlProxyAction.add(Box.createHorizontalStrut(11));
        pnlProxyAction.add(btnProxyEdit);
        pnlProxyAction.add(Box.createHorizontalStrut(3));
        pnlProxyAction.add(btnProxyClone);

        // The certificate panel is always created so that guiComponentsState can toggle it, but it
        // is filled and added to the box only when supportServerCert is true.
        pnlCertificate = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        if (supportServerCert) {
            pnlCertificate.setBorder(new EmptyBorder(5, 0, 0, 0));
            p.add(pnlCertificate);
            pnlCertificate.add(lblCertificate);
            pnlCertificate.add(Box.createHorizontalStrut(11));
            pnlCertificate.add(cbxCertificate);
        }

        // The routing row is always added. Its text field is enabled only while the Use button is
        // selected.
        pnlRoutingAction = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlRoutingAction.setBorder(new EmptyBorder(5, 0, 0, 0));
        p.add(pnlRoutingAction);
        pnlRoutingAction.add(lblRoutingAction);
        pnlRoutingAction.add(Box.createHorizontalStrut(11));
        pnlRoutingAction.add(rdbRoutingActPolDef);
        pnlRoutingAction.add(Box.createHorizontalStrut(11));
        pnlRoutingAction.add(rdbRoutingActUse);
        pnlRoutingAction.add(Box.createHorizontalStrut(7));
        pnlRoutingAction.add(txtRoutingAction);

        // The HTTP port row is added in both modes, but guiComponentsState always hides it in
        // HTTPS mode.
        pnlPort = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlPort.setBorder(new EmptyBorder(5, 0, 0, 0));
        p.add(pnlPort);
        pnlPort.add(lblPort);
        pnlPort.add(Box.createHorizontalStrut(11));
        pnlPort.add(rdbPortPolDef);
        pnlPort.add(Box.createHorizontalStrut(11));
        pnlPort.add(rdbPortUse);
        pnlPort.add(Box.createHorizontalStrut(7));
        pnlPort.add(spnPort);

        p.add(Box.createVerticalStrut(5));
        // The TLS port row is visible in the non-HTTPS layout; in HTTPS mode only server-side
        // allow and inspect show it.
        pnlTlsPort = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlTlsPort.setBorder(new EmptyBorder(5, 0, 0, 0));
        p.add(pnlTlsPort);
        pnlTlsPort.add(lblTlsPort);
        pnlTlsPort.add(Box.createHorizontalStrut(11));
        pnlTlsPort.add(rdbTlsPortPolDef);
        pnlTlsPort.add(Box.createHorizontalStrut(11));
        pnlTlsPort.add(rdbTlsPortUse);
        pnlTlsPort.add(Box.createHorizontalStrut(7));
        pnlTlsPort.add(spnTlsPort);

        // The empty label stands in for a row label, so that the SSL Offload and Log checkboxes
        // line up with the controls of the labelled rows after the width equalization below.
        JLabel lblEmpty = new JLabel();
        if (!usedInHttps) {
            p.add(Box.createVerticalStrut(7));
            pInner = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            p.add(pInner);
            pInner.add(lblEmpty);
            pInner.add(Box.createHorizontalStrut(11));
            pInner.add(ckbSslOffload);
            pInner.add(Box.createHorizontalStrut(20));
            pInner.add(ckbLog);
        }

        // Every row label gets the widest preferred width, so all controls start in the same
        // column. For example, labels 40, 90 and 120 pixels wide all become 120. Labels that are
        // not placed in the current layout, such as lblAction outside HTTPS mode, still count
        // toward the width. Starting at 1 keeps the width positive.
        JLabel[] lblArray = { lblAction, lblEmpty, lblProxyAction, lblCertificate, lblRoutingAction, lblPort,
                lblTlsPort };
        int width = 1;
        for (JLabel element : lblArray) {
            width = Math.max(width, element.getPreferredSize().width);
        }
        for (JLabel element : lblArray) {
            Dimension d = element.getPreferredSize();
            element.setPreferredSize(new Dimension(width, d.height));
        }
        add(Box.createVerticalStrut(10));
    }

    /**
     * Sets the match value font, installs the combo models for the current mode, and wires every
     * listener to guiComponentsState and fireContentStatus.
     */
    private void initialize() {
        // Switches to a monospaced font of the same size, which suits hex data and regular
        // expressions typed into the match value.
        Font font = txtMatchVal.getFont();
        txtMatchVal.setFont(new Font("Monospaced", Font.PLAIN, font.getSize()));

        // HTTPS mode inserts the localized IPv4 Address entry. It is not a ConfigConst match type:
        // syncValues stores it as a pattern match, and populateValues maps a pattern match holding
        // a valid IP back to it.
        if (usedInHttps) {
            Object[] typeElements = { ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT, ConfigConst.PROXY_RULE_MATCH_PATTERN,
                    ipv4AddressMatchTypeTxt, ConfigConst.PROXY_RULE_MATCH_REGEXP, };
            cbxMatchType.setModel(new javax.swing.DefaultComboBoxModel(typeElements));
        } else {
            Object[] typeElements = { ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT, ConfigConst.PROXY_RULE_MATCH_PATTERN,
                    ConfigConst.PROXY_RULE_MATCH_REGEXP, };
            cbxMatchType.setModel(new javax.swing.DefaultComboBoxModel(typeElements));
        }

        // The HTTPS list starts with an empty entry, which getContentState reports as incomplete
        // until a real action is chosen. The non-HTTPS list holds only the replace action, so an
        // action is always present there.
        if (usedInHttps) {
            Object[] actElements = { "", ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_INSPECT,
                    ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP,
                    ConfigConst.PROXY_RULE_ACTION_BLOCK, };
            cbxAction.setModel(new javax.swing.DefaultComboBoxModel(actElements));
        } else {
            Object[] actElements = { ConfigConst.PROXY_RULE_ACTION_REPLACE };
            cbxAction.setModel(new javax.swing.DefaultComboBoxModel(actElements));
        }

        // Only insertions and removals change the text, so only those two callbacks recompute the
        // content state; changedUpdate, which reports attribute changes, does nothing.
        DocumentListener stateListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent evt) {
            }

            @Override
            public void insertUpdate(DocumentEvent evt) {
                fireContentStatus(getContentState());
            }

            @Override
            public void removeUpdate(DocumentEvent evt) {
                fireContentStatus(getContentState());
            }
        };
        // Only the rule name and match value are watched as the user types. The IP field and
        // routing address are checked later, in validateValues.
        txtRuleName.getDocument().addDocumentListener(stateListener);
        txtMatchVal.getDocument().addDocumentListener(stateListener);

        // Combo boxes and radio buttons also fire DESELECTED for the item being left, so acting
        // only on SELECTED refreshes the state once per change.
        cbxMatchType.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        });

        cbxAction.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        });

        cbxProxyAction.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // The selected entry's colouring is refreshed through
                // UIUtils.setComboBoxForeground before the row visibility is recomputed.
                UIUtils.setComboBoxForeground((JComboBox) e.getSource());
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        });

        btnProxyEdit.addActionListener(e -> handleProxyEdit());

        btnProxyClone.addActionListener(e -> handleProxyClone());

        rdbRoutingActPolDef.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        });

        rdbRoutingActUse.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        });

        rdbPortPolDef.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        });

        rdbPortUse.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        });

        rdbTlsPortPolDef.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        });

        rdbTlsPortUse.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        });
    }

    /**
     * Opens a property dialog for the selected proxy action and, if the dialog returns 0, reloads
     * the combo entries and reselects the edited action by name.
     */
    private void handleProxyEdit() {
        try {
            // Nothing happens when the combo has no selection.
            ProxyActionObj proxy = (ProxyActionObj) cbxProxyAction.getSelectedItem();
            if (proxy == null) {
                return;
            }

            CommonPropDialog propDialog = null;
            // The dialog's owner is the pane's top-level window: a Dialog owner when the window is
            // a Dialog, otherwise the window is cast to Frame.
            Container container = this.getTopLevelAncestor();

            // An action whose type is "HTTP" opens HttpProxyActionPropDialog, and an HTTP content
            // action opens ContentActionHttpPropDialog; both receive the object cast to
            // HttpProxyActionObj. Any other action leaves propDialog null, so the button then does
            // nothing.
            if ("HTTP".equals(proxy.getType())) {
                if (container instanceof Dialog) {
                    propDialog = new HttpProxyActionPropDialog((Dialog) container, propManager, null, false, false,
                            (HttpProxyActionObj) proxy, true);
                } else {
                    propDialog = new HttpProxyActionPropDialog((Frame) container, propManager, null, false, false,
                            (HttpProxyActionObj) proxy, true);
                }
            } else if (ConfigUtils.isHttpContentAction(proxy)) {
                if (container instanceof Dialog) {
                    propDialog = new ContentActionHttpPropDialog((Dialog) container, propManager, null, false, false,
                            (HttpProxyActionObj) proxy, true);
                } else {
                    propDialog = new ContentActionHttpPropDialog((Frame) container, propManager, null, false, false,
                            (HttpProxyActionObj) proxy, true);
                }
            }

            if (propDialog != null) {
                propDialog.snapToOffCenter(container);
                propDialog.setVisible(true);
                // Return code 0 is taken as acceptance. The entries are rebuilt from the
                // configuration so that the change shows up, and the selection goes to the
                // dialog's result by name, or to the empty name if the result is null.
                if (propDialog.getReturnCode() == 0) {
                    String curVal = "";
                    ProxyActionObj curObj = (ProxyActionObj) propDialog.getUserObject();
                    if (curObj != null) {
                        curVal = curObj.getName();
                    }

                    UIUtils.setComboBoxEntries(cbxProxyAction, proxyActionEntries(), curVal, true);
                    UIUtils.setComboBoxForeground(cbxProxyAction);
                    guiComponentsState();
                }
            }
        } catch (Throwable exc) {
            // Any failure while opening or handling the dialog is printed and logged, and the pane
            // stays as it was.
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    /**
     * Works like handleProxyEdit, but the dialogs are built with the fourth argument and
     * operationMode set to true, starting from the selected action. Their result becomes the new
     * combo selection after the list is rebuilt.
     */
    private void handleProxyClone() {
        try {
            CommonPropDialog propDialog = null;
            boolean operationMode = true;
            Object srcObj = null;
            ProxyActionObj proxy = (ProxyActionObj) cbxProxyAction.getSelectedItem();
            if (proxy == null) {
                return;
            }
            srcObj = proxy;
            Container container = this.getTopLevelAncestor();

            if ("HTTP".equals(proxy.getType())) {
                if (container instanceof Dialog) {
                    propDialog = new HttpProxyActionPropDialog((Dialog) container, propManager, null, true,
                            operationMode, (HttpProxyActionObj) srcObj, true);
                } else {
                    propDialog = new HttpProxyActionPropDialog((Frame) container, propManager, null, true,
                            operationMode, (HttpProxyActionObj) srcObj, true);
                }
            } else if (ConfigUtils.isHttpContentAction(proxy)) {
                if (container instanceof Dialog) {
                    propDialog = new ContentActionHttpPropDialog((Dialog) container, propManager, null, true,
                            operationMode, (HttpProxyActionObj) srcObj, true);
                } else {
                    propDialog = new ContentActionHttpPropDialog((Frame) container, propManager, null, true,
                            operationMode, (HttpProxyActionObj) srcObj, true);
                }
            }

            if (propDialog != null) {
                propDialog.snapToOffCenter(container);
                propDialog.setVisible(true);
                if (propDialog.getReturnCode() == 0) {
                    String curItem = "";
                    ProxyActionObj curObj = (ProxyActionObj) propDialog.getUserObject();
                    if (curObj != null) {
                        curItem = curObj.getName();
                    }

                    UIUtils.setComboBoxEntries(cbxProxyAction, proxyActionEntries(), curItem, true);
                    UIUtils.setComboBoxForeground(cbxProxyAction);
                    guiComponentsState();
                }
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    /**
     * When editing an existing rule, the name stays read-only, because validateValues checks
     * duplicate names only in new mode. For a new rule the name field gets focus with its text
     * selected, ready to be typed over.
     */
    private void initializeState() {
        if (!newMode) {
            txtRuleName.setEditable(false);
        } else {
            txtRuleName.requestFocus();
            txtRuleName.selectAll();
        }
        // The first refresh after populateValues shows the rows for the loaded rule and reports
        // whether it is already complete.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Copies the cloned rule into the widgets; it must run after initialize has installed the
     * combo models.
     */
    private void populateValues() {
        txtRuleName.setText(cloneObj.getName());
        if (!usedInHttps || !cloneObj.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)
                || !IpHelper.isValidIp(cloneObj.getMatchVal())) {
            cbxMatchType.setSelectedItem(cloneObj.getMatchType());
            txtMatchVal.setText(cloneObj.getMatchVal());
        } else {
            cbxMatchType.setSelectedItem(ipv4AddressMatchTypeTxt);
            txtIPv4Addr.setText(cloneObj.getMatchVal());
        }

        // Alarm exists only in HTTPS mode and SSL offload only outside it. A null SSL offload
        // value shows as unchecked.
        if (usedInHttps) {
            ckbAlarm.setSelected(cloneObj.isAlarm());
        } else {
            if (cloneObj.getSslOffload() != null) {
                ckbSslOffload.setSelected(cloneObj.getSslOffload().booleanValue());
            } else {
                ckbSslOffload.setSelected(false);
            }

        }

        ckbLog.setSelected(cloneObj.isLog());

        if (usedInHttps) {
            // A stored action missing from the list is ignored by the non-editable combo, which
            // keeps the first entry, the empty one, selected.
            cbxAction.setSelectedItem(cloneObj.getAction());
        }

        // A null action value becomes the empty name before the proxy action list is built and a
        // selection made.
        String curVal = cloneObj.getActionVal();
        if (curVal == null) {
            curVal = "";
        }
        UIUtils.setComboBoxEntries(cbxProxyAction, proxyActionEntries(), curVal, true);
        UIUtils.setComboBoxForeground(cbxProxyAction);

        // The certificate list is built only when the certificate row exists and the rule is
        // server side. A Default entry named selfsignedServer always comes first, and any loaded
        // entry equal to it is skipped, so Default is not listed twice.
        if (supportServerCert && forServer) {
            DefaultComboBoxModel certCbxModel = new DefaultComboBoxModel();
            cbxCertificate.setModel(certCbxModel);

            ProxyServerCertificateObj defaultCertObj = new ProxyServerCertificateObj("selfsignedServer", "Default");
            certCbxModel.addElement(defaultCertObj);
            for (ProxyServerCertificateObj element : proxyServerCerts) {
                if (!defaultCertObj.equals(element)) {
                    certCbxModel.addElement(element);
                }
            }

            // A missing or empty certificate name selects Default. A named certificate is selected
            // only if an entry with exactly that name is found; otherwise the first element added,
            // Default, stays selected.
            String serverCertName = cloneObj.getServerCert();
            if (serverCertName == null || serverCertName.isEmpty()) {
                cbxCertificate.setSelectedItem(defaultCertObj);
            } else {
                ProxyServerCertificateObj selectedCertObj = null;
                for (ProxyServerCertificateObj element : proxyServerCerts) {
                    if (serverCertName.equals(element.getName())) {
                        selectedCertObj = element;
                        break;
                    }
                }
                if (selectedCertObj != null) {
                    cbxCertificate.setSelectedItem(selectedCertObj);
                }
            }
        }

        String address = cloneObj.getAddress();
        if (address != null && !address.isEmpty() && !address.equals("0.0.0.0") && IpHelper.isValidIp(address)) {
            rdbRoutingActUse.setSelected(true);
            txtRoutingAction.setText(address);
        } else {
            rdbRoutingActPolDef.setSelected(true);
            txtRoutingAction.setText("");
        }

        // A null or zero port means the policy default; the spinner is then preset to 80 for the
        // case where the user switches to Use. A stored 8080 selects Use and shows 8080.
        Integer port = cloneObj.getDestPort();
        if (port != null && port.intValue() != 0) {
            rdbPortUse.setSelected(true);
            spnPort.setValue(port);
        } else {
            rdbPortPolDef.setSelected(true);
            spnPort.setValue(80);
        }

        // The same rule as for the HTTP port applies, with 443 as the preset value.
        Integer tlsPort = cloneObj.getTlsDestPort();
        if (tlsPort != null && tlsPort.intValue() != 0) {
            rdbTlsPortUse.setSelected(true);
            spnTlsPort.setValue(tlsPort);
        } else {
            rdbTlsPortPolDef.setSelected(true);
            spnTlsPort.setValue(443);
        }
    }

    /**
     * Writes the widget values into cloneObj. It runs only from ok(), after validateValues has
     * passed.
     */
    private void syncValues() {
        // The name is trimmed here, matching the blank and length checks and the duplicate lookup
        // in validateValues.
        cloneObj.setName(txtRuleName.getText().trim());

        String type = (String) cbxMatchType.getSelectedItem();
        // The IPv4 Address entry is stored as a pattern match holding the IP text, which is the
        // reverse of the mapping in populateValues.
        if (!usedInHttps || !type.equals(ipv4AddressMatchTypeTxt)) {
            cloneObj.setMatchType((String) cbxMatchType.getSelectedItem());
            cloneObj.setMatchVal(txtMatchVal.getText());
        } else {
            cloneObj.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
            cloneObj.setMatchVal(txtIPv4Addr.getText());
        }

        // Both flags are reset first so that the field the current mode does not use keeps its
        // default: an HTTPS rule keeps a null SSL offload, and a non-HTTPS rule keeps alarm false.
        cloneObj.setAlarm(false); // default value
        cloneObj.setSslOffload(null); // default value
        if (usedInHttps) {
            cloneObj.setAlarm(ckbAlarm.isSelected());
        } else {
            cloneObj.setSslOffload(ckbSslOffload.isSelected());
        }
        cloneObj.setLog(ckbLog.isSelected());

        // In HTTPS mode this may be the empty entry or any listed action; outside it, the value is
        // ignored because replace is forced below.
        String action = (String) cbxAction.getSelectedItem();

        // Outside HTTPS the action is always replace and the value is the name of the selected
        // proxy action, or empty if none is selected.
        if (!usedInHttps) {
            cloneObj.setAction(ConfigConst.PROXY_RULE_ACTION_REPLACE);

            String val = "";
            ProxyActionObj proxy = (ProxyActionObj) cbxProxyAction.getSelectedItem();
            if (proxy != null) {
                val = proxy.getName();
            }
            cloneObj.setActionVal(val);
            cloneObj.setContentActionReplace(false); // default value
        } else if (ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(action)) {
            String val = "";
            ProxyActionObj proxy = (ProxyActionObj) cbxProxyAction.getSelectedItem();
            if (proxy != null) {
                val = proxy.getName();
            }
            cloneObj.setAction(action);
            cloneObj.setActionVal(val);

            ProxyActionObj proxyObj = null;
            if (!val.isEmpty()) {
                proxyObj = (ProxyActionObj) propManager.getProp("proxy-action", val);
            }
            cloneObj.setContentActionReplace(val.isEmpty() == false && proxyObj != null
                    && ConfigUtils.isHttpContentAction(proxyObj));
        } else {
            cloneObj.setAction(action);
            cloneObj.setActionVal("");
            cloneObj.setContentActionReplace(false); // default value
        }

        // A certificate is stored only for server-side inspect when certificates are supported.
        // Choosing Default stores null, which populateValues reads back as Default.
        if (!supportServerCert || !forServer || !ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(action)) {
            cloneObj.setServerCert(null); // default value
        } else {
            ProxyServerCertificateObj certObj = (ProxyServerCertificateObj) cbxCertificate.getSelectedItem();
            if (certObj == null || "selfsignedServer".equals(certObj.getName())) {
                cloneObj.setServerCert(null);
            } else {
                cloneObj.setServerCert(certObj.getName());
            }
        }

        if (!usedInHttps) {
            if (rdbRoutingActPolDef.isSelected()) {
                cloneObj.setAddress("0.0.0.0");
            } else {
                cloneObj.setAddress(txtRoutingAction.getText());
            }

            if (rdbPortPolDef.isSelected()) {
                cloneObj.setDestPort(null); // default value
            } else {
                cloneObj.setDestPort(((Integer) spnPort.getValue()).intValue());
            }

            if (rdbTlsPortPolDef.isSelected()) {
                cloneObj.setTlsDestPort(null); // default value
            } else {
                cloneObj.setTlsDestPort(((Integer) spnTlsPort.getValue()).intValue());
            }
        } else {
            // In HTTPS mode everything is reset to the defaults first, and only server-side allow
            // or inspect may then set the routing address and TLS port. The HTTP port is always
            // null, since its row is always hidden in this mode.
            cloneObj.setAddress("0.0.0.0"); // default value
            cloneObj.setDestPort(null); // default value
            cloneObj.setTlsDestPort(null); // default value
            if (forServer && (ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(action)
                    || ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(action))) {
                if (rdbRoutingActPolDef.isSelected()) {
                    cloneObj.setAddress("0.0.0.0");
                } else {
                    cloneObj.setAddress(txtRoutingAction.getText());
                }
                if (rdbTlsPortPolDef.isSelected()) {
                    cloneObj.setTlsDestPort(null); // default value
                } else {
                    cloneObj.setTlsDestPort(((Integer) spnTlsPort.getValue()).intValue());
                }
            }
        }
    }

    /**
     * Lists the actions offered in the proxy action combo. Outside HTTPS, Utils.httpProxyActions
     * receives forServer. HTTPS server rules get the server proxy actions followed by the content
     * actions, and HTTPS client rules get the client proxy actions only.
     */
    private ProxyActionObj[] proxyActionEntries() {
        ArrayList list;
        if (!usedInHttps) {
            list = Utils.httpProxyActions(propManager, forServer);
            return (ProxyActionObj[]) list.toArray(new ProxyActionObj[0]);
        }

        if (forServer) {
            list = Utils.httpProxyActions(propManager, true);
            ArrayList contentList = Utils.httpContentActions(propManager);
            list.addAll(contentList);
            return (ProxyActionObj[]) list.toArray(new ProxyActionObj[0]);
        }

        list = Utils.httpProxyActions(propManager, false);
        return (ProxyActionObj[]) list.toArray(new ProxyActionObj[0]);
    }

    /**
     * Returns the caller's rule, not the working copy; it holds the edits only after a successful
     * ok().
     */
    public Object getUserObject() {
        return contentRule;
    }

    /**
     * Recomputes the hint text, the active card, row visibility and the enabled value fields from
     * the current selections.
     */
    private void guiComponentsState() {
        String matchType = (String) cbxMatchType.getSelectedItem();
        String cmtTxt = "";
        // A null selection, or the regexp and IPv4 types, leaves the hint empty; only the pattern
        // type shows the wildcard hint, because the exact match hint is empty.
        if (matchType != null) {
            if (matchType.equals(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT)) {
                cmtTxt = EXACT_MATCH_COMMENT;
            } else if (matchType.equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
                cmtTxt = PATTERN_MATCH_COMMENT;
            } else if (matchType.equals(ConfigConst.PROXY_RULE_MATCH_REGEXP)) {
                cmtTxt = "";
            } else if (matchType.equals(ipv4AddressMatchTypeTxt)) {
                cmtTxt = "";
            }
        }
        lblMatchComment.setText(cmtTxt);

        // The card names match those given in jbInit.
        CardLayout cl = (CardLayout) pnlMatchTypeCard.getLayout();
        String currentMatchType = (String) cbxMatchType.getSelectedItem();
        if (currentMatchType != null && currentMatchType.equals(ipv4AddressMatchTypeTxt)) {
            cl.show(pnlMatchTypeCard, "ipv4Type");
        } else {
            cl.show(pnlMatchTypeCard, "nonIPv4Type");
        }

        // In HTTPS mode the action decides the rows. Allow hides the proxy action and certificate
        // rows and shows routing and TLS on the server side. Inspect shows the proxy action row,
        // shows the certificate row on the server side, and shows routing and TLS only on the
        // server side when the selected proxy action is not a content action. Every other action
        // hides all four rows.
        if (usedInHttps) {
            pnlPort.setVisible(false);
            // The model set in initialize always holds at least the empty entry, which has a
            // selection once the model is installed.
            String action = cbxAction.getSelectedItem().toString();
            if (!ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(action)) {
                if (ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(action)) {
                    pnlProxyAction.setVisible(true);
                    pnlCertificate.setVisible(forServer ? true : false);
                    // The edit and clone buttons follow the proxy combo through
                    // UIUtils.setEnabledEditButton.
                    UIUtils.setEnabledEditButton(cbxProxyAction, btnProxyEdit);
                    UIUtils.setEnabledEditButton(cbxProxyAction, btnProxyClone);

                    String name = "";
                    ProxyActionObj proxy = (ProxyActionObj) cbxProxyAction.getSelectedItem();
                    if (proxy != null) {
                        name = proxy.getName();
                    }
                    ProxyActionObj proxyObj = null;
                    if (!name.isEmpty()) {
                        // The action is looked up by name in the manager, as syncValues does,
                        // rather than taken from the combo object.
                        proxyObj = (ProxyActionObj) propManager.getProp("proxy-action", name);
                    }
                    boolean contentAct = ConfigUtils.isHttpContentAction(proxyObj);
                    pnlRoutingAction.setVisible(forServer && !contentAct ? true : false);
                    pnlTlsPort.setVisible(forServer && !contentAct ? true : false);
                } else {
                    pnlProxyAction.setVisible(false);
                    pnlCertificate.setVisible(false);
                    pnlRoutingAction.setVisible(false);
                    pnlTlsPort.setVisible(false);
                }
            } else {
                pnlProxyAction.setVisible(false);
                pnlCertificate.setVisible(false);
                pnlRoutingAction.setVisible(forServer ? true : false);
                pnlTlsPort.setVisible(forServer ? true : false);
            }

            // Row visibility changes the preferred size, so an enclosing Dialog is re-packed.
            // Outside HTTPS mode no rows are toggled here, and no re-pack happens.
            if (getTopLevelAncestor() instanceof Dialog) {
                ((Dialog) getTopLevelAncestor()).pack();
            }
        }
        // Each value field is editable only while its Use button is selected; the Policy Default
        // choices take their values from syncValues instead.
        txtRoutingAction.setEnabled(rdbRoutingActUse.isSelected() == true);
        spnPort.setEnabled(rdbPortUse.isSelected() == true);
        spnTlsPort.setEnabled(rdbTlsPortUse.isSelected() == true);
    }

    /**
     * A quick completeness check used while the user types: the name must be non-blank and an
     * action chosen. The first missing item turns its label red and the check stops there; passing
     * items get the look-and-feel label colour back. Fuller checks run in validateValues on OK.
     */
    public boolean getContentState() {
        Color normalColor = UIManager.getColor("Label.foreground");
        String ruleName = txtRuleName.getText();
        if (ruleName == null || ruleName.trim().equals("")) {
            lblRuleName.setForeground(Color.red);
            return false;
        }
        lblRuleName.setForeground(normalColor);

        String action = (String) cbxAction.getSelectedItem();
        // Only the HTTPS empty entry can fail here, since outside HTTPS the list holds only
        // replace.
        if (action == null || action.trim().equals("")) {
            lblAction.setForeground(Color.red);
            return false;
        }
        lblAction.setForeground(normalColor);

        return true;
    }

    /**
     * Returns 0 on success and 1 when validation fails or anything throws. The caller's rule is
     * updated only by the final copy, so a failure leaves it unchanged.
     */
    public int ok() {
        try {
            if (!validateValues()) {
                return 1;
            }

            syncValues();
            // Copies the validated clone's content into the original rule, which getUserObject
            // returns.
            cloneObj.copyContentTo(contentRule);
            return 0;
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
            return 1;
        }
    }

    /**
     * Runs the checks in order; the first failure shows an error dialog, usually moves focus to
     * the field concerned, and returns false.
     */
    private boolean validateValues() {
        String errMsg;

        String name = txtRuleName.getText().trim();
        if (name.equals("")) {
            UtilDialog.error(this.getTopLevelAncestor(), enterNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // The length is counted after trimming, so a 201-character name fails while 200 passes.
        if (name.length() > 200) {
            errMsg = cantExceed200CharsMsg;
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtRuleName.requestFocusInWindow();
            txtRuleName.selectAll();
            return false;
        }

        // The IPv4 entry needs a valid IP in the IP field. The exact type accepts an empty value,
        // and pattern and regexp need non-blank text.
        String type = (String) cbxMatchType.getSelectedItem();
        if (type.equals(ipv4AddressMatchTypeTxt)) {
            if (!IpHelper.isValidIp(txtIPv4Addr.getText())) {
                UtilDialog.error(this.getTopLevelAncestor(), invalidIPv4AddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

        } else if (!type.equals(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT)) {
            String s = txtMatchVal.getText();
            if (s == null || s.trim().equals("")) {
                UtilDialog.error(this.getTopLevelAncestor(), enterRuleSettingMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtMatchVal.requestFocusInWindow();
                return false;
            }
        }

        // This limit is applied to the text pane whatever type is selected, trimmed, with the same
        // 200 cut-off as the name.
        if (txtMatchVal.getText().trim().length() > 200) {
            errMsg = ruleSettingCantExceed200CharsMsg;
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtMatchVal.requestFocusInWindow();
            txtMatchVal.selectAll();
            return false;
        }

        String portError = null;
        if (!usedInHttps) {
            if (rdbRoutingActUse.isSelected()) {
                String action = txtRoutingAction.getText();
                if ("0.0.0.0".equals(action) || !IpHelper.isValidIp(action)) {
                    UtilDialog.error(this.getTopLevelAncestor(), invalidIPv4AddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtRoutingAction.requestFocusInWindow();
                    return false;
                }
            }

            if (rdbPortUse.isSelected()) {
                // IntSpinner.containValidValue returns null for an acceptable value; otherwise its
                // text fills the {0} slot of the port message.
                portError = ((IntSpinner) spnPort).containValidValue();
                if (portError != null) {
                    if (usedInHttps) {
                        errMsg = MessageFormat.format(portValMsg, portError);
                    } else {
                        errMsg = MessageFormat.format(httpPortValMsg, portError);
                    }
                    UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    spnPort.requestFocusInWindow();
                    return false;
                }
            }

            // The TLS port is checked the same way and reported with the HTTPS port message.
            if (rdbTlsPortUse.isSelected()) {
                portError = ((IntSpinner) spnTlsPort).containValidValue();
                if (portError != null) {
                    errMsg = MessageFormat.format(httpsPortValMsg, portError);
                    UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    spnTlsPort.requestFocusInWindow();
                    return false;
                }
            }
        } else {
            // HTTPS mode checks routing and TLS only for server-side allow or inspect, the same
            // cases in which syncValues stores them.
            String action = (String) cbxAction.getSelectedItem();
            if (forServer && (ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(action)
                    || ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(action))) {
                if (rdbRoutingActUse.isSelected()) {
                    String temp = txtRoutingAction.getText();
                    if ("0.0.0.0".equals(temp) || !IpHelper.isValidIp(temp)) {
                        UtilDialog.error(this.getTopLevelAncestor(), invalidIPv4AddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        txtRoutingAction.requestFocusInWindow();
                        return false;
                    }
                }

                if (rdbTlsPortUse.isSelected()) {
                    portError = ((IntSpinner) spnTlsPort).containValidValue();
                    if (portError != null) {
                        errMsg = MessageFormat.format(httpsPortValMsg, portError);
                        UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        spnTlsPort.requestFocusInWindow();
                        return false;
                    }
                }
            }
        }

        // Duplicate names are checked only for new rules. An enabled rule with the same name
        // blocks saving. A disabled one asks OK or Cancel, and OK continues to save.
        if (newMode) {
            ContentRule ele = entryExist(name);
            if (ele != null) {
                // The name is shortened for the message through Utils.displayRuleName with a limit
                // of 40.
                String rName = Utils.displayRuleName(name, 40);
                boolean isEnabled = ele.isEnabled();
                if (isEnabled) {
                    errMsg = MessageFormat.format(ruleAlreadyExistsMsg, rName);
                    UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtRuleName.requestFocus();
                    txtRuleName.selectAll();
                    return false;
                } else {
                    errMsg = MessageFormat.format(ruleDisabledMsg, rName);
                    int x = UtilDialog.confirm_ok_cancel(this.getTopLevelAncestor(), errMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    // 2 means the user cancelled
                    if (x == 2) {
                        return false;
                    }

                }
            }
        }

        // Server-side inspect with certificate support needs a selection in the certificate combo;
        // Default counts as a selection.
        String action = (String) cbxAction.getSelectedItem();
        if (supportServerCert && forServer && ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(action)) {
            ProxyServerCertificateObj certObj = (ProxyServerCertificateObj) cbxCertificate.getSelectedItem();
            if (certObj == null) {
                UtilDialog.error(this.getTopLevelAncestor(), mustSelectCertMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        return true;
    }

    /**
     * Linear search of cacheList by exact, case-sensitive name. It returns the first match, or
     * null if there is none.
     */
    private ContentRule entryExist(String name) {
        ContentRule rc = null;
        Iterator rIt = cacheList.iterator();
        while (rIt.hasNext()) {
            ContentRule r = (ContentRule) rIt.next();
            if (r.getName().equals(name)) {
                rc = r;
                break;
            }
        }
        return rc;
    }

    /**
     * Fills every static text and size with a built-in value, so the pane can be shown even when
     * the bundle cannot be read.
     */
    private static void resourceDefaults() {
        actWidth = 125;
        ruleTypeWidth = 140;
        ruleValWidth = 190;
        ruleValHeight = 40;

        ruleNameLbl = "Rule Name:";
        matchCommentLbl = "(*.?[..] Wildcards)";
        matchValCommentLbl = "Use '%0x[hex-data]%' for binary data";
        ruleSettingsBorderTitle = "Rule Settings";
        ipv4AddressMatchTypeTxt = "IPv4 Address";

        typeLbl = "Type:";
        actionLbl = "Action:";
        proxyActionLbl = "Proxy action:";
        proxyActionOrContentActionLbl = "Proxy Action or Content Action:";
        routingActionLbl = "Routing Action:";
        rdbUsePolDefTxt = "Use Policy Default";
        rdbUseTxt = "Use";
        chkBoxAlarm = "Alarm";
        chkBoxLog = "Log";
        chkBoxSsloffload = "SSL Offload";
        ruleActionBorderTitle = "Rule Actions";
        portLbl = "Port:";
        httpPortLbl = "HTTP Port:";
        httpsPortLbl = "HTTPS Port:";

        enterNameMsg = "Please enter the name";
        cantExceed200CharsMsg = "Rules cannot have more than 200 characters.";
        invalidIPv4AddressMsg = "Invalid IPv4 address.";
        // These are MessageFormat patterns: a doubled single quote prints one quote, and {0}
        // receives the argument, so httpPortValMsg with argument X gives 'HTTP Port' X.
        portValMsg = "''Port'' {0}";
        httpPortValMsg = "''HTTP Port'' {0}";
        httpsPortValMsg = "''HTTPS Port'' {0}";
        ruleAlreadyExistsMsg = "The rule ''{0}'' already exists.";
        // The newline splits the dialog text into two lines; {0} takes the shortened rule name.
        ruleDisabledMsg = "The rule ''{0}'' already exists but disabled.\nClick ''OK'' to enable and apply these new settings to the existing rule.";
        cloneProxyBtnTooltip = "Clone HTTPS Proxy";
        editProxyBtnTooltip = "View/Edit HTTPS Proxy";
        enterRuleSettingMsg = "Please enter the rule settings.";
        ruleSettingCantExceed200CharsMsg = "Rule Settings cannot have more than 200 characters.";
        defaultTxt = "Default";
        certificateLbl = "Certificate:";
        mustSelectCertMsg = "You must select a certificate.";
    }

    /**
     * Each key replaces its default only when LocalizeUtils returns a non-null value. Some keys
     * carry other panes' prefixes, so their texts come from those entries in the shared bundle. A
     * single try covers every lookup, so an exception stops the remaining overrides while the ones
     * already applied stay.
     */
    private static void initLocalization() {
        try {
            // Integer sizes are read the same way; a missing key leaves the default pixel size.
            Integer actWidthVal = LocalizeUtils.getResInt(res, "ui.actWidth");
            if (actWidthVal != null) {
                actWidth = actWidthVal.intValue();
            }

            {
                Integer ruleTypeWidthVal = LocalizeUtils.getResInt(res, "GeneralRulePropPane.ui.ruleTypeWidth");
                if (ruleTypeWidthVal != null) {
                    ruleTypeWidth = ruleTypeWidthVal.intValue();
                }
            }

            {
                Integer ruleValWidthVal = LocalizeUtils.getResInt(res, "GeneralRulePropPane.ui.ruleValWidth");
                if (ruleValWidthVal != null) {
                    ruleValWidth = ruleValWidthVal.intValue();
                }
            }

            {
                Integer ruleValHeightVal = LocalizeUtils.getResInt(res, "GeneralRulePropPane.ui.ruleValHeight");
                if (ruleValHeightVal != null) {
                    ruleValHeight = ruleValHeightVal.intValue();
                }
            }

            String ruleNameLblVal = LocalizeUtils.getResStr(res, "ui.ruleNameLbl");
            if (ruleNameLblVal != null) {
                ruleNameLbl = ruleNameLblVal;
            }

            {
                String typeLblVal = LocalizeUtils.getResStr(res, "ui.typeLbl");
                if (typeLblVal != null) {
                    typeLbl = typeLblVal;
                }
            }

            {
                String axmatchCommentLbl = LocalizeUtils.getResStr(res, "GeneralRulePropPane.ui.matchCommentLbl");
                if (axmatchCommentLbl != null) {
                    matchCommentLbl = axmatchCommentLbl;
                }
            }

            {
                String amatchValCommentLblVal = LocalizeUtils.getResStr(res, "GeneralRulePropPane.ui.matchValCommentLbl");
                if (amatchValCommentLblVal != null) {
                    matchValCommentLbl = amatchValCommentLblVal;
                }
            }

            {
                String aruleSettingsBorderTitle = LocalizeUtils.getResStr(res, "GeneralRulePropPane.ui.ruleSettingsBorderTitle");
                if (aruleSettingsBorderTitle != null) {
                    ruleSettingsBorderTitle = aruleSettingsBorderTitle;
                }
            }

            {
                String aipv4AddressMatchType = LocalizeUtils.getResStr(res, "ui.ipv4AddressMatchTypeTxt");
                if (aipv4AddressMatchType != null) {
                    ipv4AddressMatchTypeTxt = aipv4AddressMatchType;
                }
            }

            String chkBoxAlarmVal = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
            if (chkBoxAlarmVal != null) {
                chkBoxAlarm = chkBoxAlarmVal;
            }

            {
                String actionLblVal = LocalizeUtils.getResStr(res, "ui.actionLbl");
                if (actionLblVal != null) {
                    actionLbl = actionLblVal;
                }
            }

            {
                String aproxyActionLbl = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.proxyActionLbl");
                if (aproxyActionLbl != null) {
                    proxyActionLbl = aproxyActionLbl;
                }
            }

            {
                String aproxyActionOrContentActionLbl = LocalizeUtils.getResStr(res, "ui.proxyActionOrContentActionLbl");
                if (aproxyActionOrContentActionLbl != null) {
                    proxyActionOrContentActionLbl = aproxyActionOrContentActionLbl;
                }
            }

            {
                String arouteActionLbl = LocalizeUtils.getResStr(res, "ui.routingActionLbl");
                if (arouteActionLbl != null) {
                    routingActionLbl = arouteActionLbl;
                }
            }

            {
                String rdbUsePolDef = LocalizeUtils.getResStr(res, "ui.rdbUsePolDefTxt");
                if (rdbUsePolDef != null) {
                    rdbUsePolDefTxt = rdbUsePolDef;
                }
            }

            {
                String rdbUse = LocalizeUtils.getResStr(res, "ui.rdbUseTxt");
                if (rdbUse != null) {
                    rdbUseTxt = rdbUse;
                }
            }

            {
                String chkBoxLogVal = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
                if (chkBoxLogVal != null) {
                    chkBoxLog = chkBoxLogVal;
                }
            }

            {
                String chkBoxSsloffloadVal = LocalizeUtils.getResStr(res, "ui.chkSslOffload");
                if (chkBoxSsloffloadVal != null) {
                    chkBoxSsloffload = chkBoxSsloffloadVal;
                }
            }

            {
                String ruleActionBorderTitleVal = LocalizeUtils.getResStr(res, "ui.ruleActionBorderTitle");
                if (ruleActionBorderTitleVal != null) {
                    ruleActionBorderTitle = ruleActionBorderTitleVal;
                }
            }

            {
                String aportLbl = LocalizeUtils.getResStr(res, "ui.portLbl");
                if (aportLbl != null) {
                    portLbl = aportLbl;
                }
            }

            {
                String ahttpPortLbl = LocalizeUtils.getResStr(res, "ui.httpPortLbl");
                if (ahttpPortLbl != null) {
                    httpPortLbl = ahttpPortLbl;
                }
            }

            {
                String ahttpsPortLbl = LocalizeUtils.getResStr(res, "ui.httpsPortLbl");
                if (ahttpsPortLbl != null) {
                    httpsPortLbl = ahttpsPortLbl;
                }
            }

            String enterNameMsgVal = LocalizeUtils.getResStr(res, "msg.enterName");
            if (enterNameMsgVal != null) {
                enterNameMsg = enterNameMsgVal;
            }

            {
                String acantExceed200CharsMsgVal = LocalizeUtils.getResStr(res, "msg.cantExceed200Chars");
                if (acantExceed200CharsMsgVal != null) {
                    cantExceed200CharsMsg = acantExceed200CharsMsgVal;
                }
            }

            {
                String aruleAlreadyExistsMsgVal = LocalizeUtils.getResStr(res, "msg.ruleAlreadyExists");
                if (aruleAlreadyExistsMsgVal != null) {
                    ruleAlreadyExistsMsg = aruleAlreadyExistsMsgVal;
                }
            }

            {
                String aruleDisabledMsgVal = LocalizeUtils.getResStr(res, "msg.ruleDisabled");
                if (aruleDisabledMsgVal != null) {
                    ruleDisabledMsg = aruleDisabledMsgVal;
                }
            }

            {
                String eproxyTooltip = LocalizeUtils.getResStr(res, "ui.viewProxy.tooltip");
                if (eproxyTooltip != null) {
                    editProxyBtnTooltip = eproxyTooltip;
                }
            }

            {
                String cproxyTooltip = LocalizeUtils.getResStr(res, "ui.cloneProxy.tooltip");
                if (cproxyTooltip != null) {
                    cloneProxyBtnTooltip = cproxyTooltip;
                }
            }

            {
                String ainvalidIPv4AddressMsg = LocalizeUtils.getResStr(res, "msg.invalidIPv4AddressMsg");
                if (ainvalidIPv4AddressMsg != null) {
                    invalidIPv4AddressMsg = ainvalidIPv4AddressMsg;
                }
            }

            {
                String aportValMsg = LocalizeUtils.getResStr(res, "CONNPortsRulePropPane.msg.portValMsg");
                if (aportValMsg != null) {
                    portValMsg = aportValMsg;
                }
            }

            {
                String aHttpportValMsg = LocalizeUtils.getResStr(res, "msg.httpPortValMsg");
                if (aHttpportValMsg != null) {
                    httpPortValMsg = aHttpportValMsg;
                }
            }

            {
                String ahttpsportValMsg = LocalizeUtils.getResStr(res, "msg.httpsPortValMsg");
                if (ahttpsportValMsg != null) {
                    httpsPortValMsg = ahttpsportValMsg;
                }
            }

            {
                String aenterRuleSettingMsg = LocalizeUtils.getResStr(res, "GeneralRulePropPane.msg.enterRuleSetting");
                if (aenterRuleSettingMsg != null) {
                    enterRuleSettingMsg = aenterRuleSettingMsg;
                }
            }

            {
                String aruleSettingCantExceed200CharsMsg = LocalizeUtils.getResStr(res,
                        "GeneralRulePropPane.msg.ruleSettingCantExceed200Chars");
                if (aruleSettingCantExceed200CharsMsg != null) {
                    ruleSettingCantExceed200CharsMsg = aruleSettingCantExceed200CharsMsg;
                }
            }

            {
                String defaultTxtVal = LocalizeUtils.getResStr(res, "ui.defaultTxt");
                if (defaultTxtVal != null) {
                    defaultTxt = defaultTxtVal;
                }
            }

            {
                String certificateLblVal = LocalizeUtils.getResStr(res, "ui.certificateLbl");
                if (certificateLblVal != null) {
                    certificateLbl = certificateLblVal;
                }
            }

            {
                String mustSelectCertMsgVal = LocalizeUtils.getResStr(res, "ContentRulePropPane.msg.mustSelectCertMsg");
                if (mustSelectCertMsgVal != null) {
                    mustSelectCertMsg = mustSelectCertMsgVal;
                }
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    /**
     * Field initializers run during construction, after the static initializer, so these labels
     * get the localized texts. lblTlsPort starts as the HTTPS port label and becomes the plain
     * port label in HTTPS mode.
     */
    private JLabel lblRuleName = new JLabel(ruleNameLbl);
    private JTextField txtRuleName = new JTextField();
    private JComboBox<String> cbxMatchType = new JComboBox<String>();
    private JLabel lblMatchComment = new JLabel("");
    private JScrollPane scpMatchVal = new JScrollPane();
    private JTextPane txtMatchVal = new JTextPane();
    private JLabel lblMatchValComment = new JLabel(matchValCommentLbl);
    private JPanel pnlMatchTypeCard = new JPanel(new CardLayout());
    private JTextField txtIPv4Addr = new IPTextField();
    private JLabel lblAction = new JLabel(actionLbl);
    private JComboBox<String> cbxAction = new JComboBox<String>();
    private JCheckBox ckbAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbSslOffload = new JCheckBox(chkBoxSsloffload);
    private JCheckBox ckbLog = new JCheckBox(chkBoxLog);
    private JLabel lblProxyAction = new JLabel(proxyActionLbl);
    /**
     * The proxy action combo is a JComboBoxColorCodedWithContAct; its entries come from
     * proxyActionEntries through UIUtils.setComboBoxEntries.
     */
    private JComboBoxColorCodedWithContAct cbxProxyAction = new JComboBoxColorCodedWithContAct();
    private JButton btnProxyEdit = new JButton("");
    private JButton btnProxyClone = new JButton("");
    private JLabel lblCertificate = new JLabel(certificateLbl);
    private JComboBox<ProxyServerCertificateObj> cbxCertificate = new JComboBox<ProxyServerCertificateObj>();
    private JRadioButton rdbRoutingActPolDef = new JRadioButton(rdbUsePolDefTxt);
    private JRadioButton rdbRoutingActUse = new JRadioButton(rdbUseTxt);
    private JLabel lblRoutingAction = new JLabel(routingActionLbl);
    private JTextField txtRoutingAction = new IPTextField();
    private JRadioButton rdbPortPolDef = new JRadioButton(rdbUsePolDefTxt);
    private JRadioButton rdbPortUse = new JRadioButton(rdbUseTxt);
    private JLabel lblPort = new JLabel(httpPortLbl);
    /**
     * The HTTP and TLS port spinners are cast to IntSpinner in validateValues for
     * containValidValue. populateValues presets them to 80 and 443 when the rule has no port.
     */
    private JSpinner spnPort = new IntSpinner(80, 1, 65535, 1);
    private JRadioButton rdbTlsPortPolDef = new JRadioButton(rdbUsePolDefTxt);
    private JRadioButton rdbTlsPortUse = new JRadioButton(rdbUseTxt);
    private JLabel lblTlsPort = new JLabel(httpsPortLbl);
    private JSpinner spnTlsPort = new IntSpinner(443, 1, 65535, 1);

    private IPropertyManager propManager;
    private ArrayList<ContentRule> cacheList;
    private ContentRule contentRule;
    /**
     * The working copy filled by populateValues and updated by syncValues; the caller's
     * contentRule receives its content only in ok().
     */
    private ContentRule cloneObj;
    private ProxyServerCertificateObj[] proxyServerCerts;
    private boolean newMode;
    /**
     * These defaults are always overwritten in the constructor before any other step reads them.
     */
    private boolean forServer = true;
    private boolean usedInHttps = false;
    private boolean supportServerCert = true;

    /**
     * Row panels created in jbInit so that guiComponentsState can show or hide each whole row at
     * once.
     */
    private JPanel pnlProxyAction;
    private JPanel pnlCertificate;
    private JPanel pnlRoutingAction;
    private JPanel pnlPort;
    private JPanel pnlTlsPort;
}
