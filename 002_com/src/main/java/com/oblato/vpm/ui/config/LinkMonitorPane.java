/*
 * Builds a Swing property pane for editing link monitor settings, one entry per external
 * interface, where each entry picks ping and/or TCP probes and sets a probe interval and
 * deactivate/reactivate counts. The constructor loads monitors from the system-parameters object
 * held by the property manager, pairs them with the external interfaces, lays out the widgets and
 * selects a row. The widgets edit one entry at a time. Selecting a row copies its LinkMonitorObj
 * into the widgets. Leaving a row validates the widgets and writes them back into that same
 * object, and the move is refused on bad input. ok() repeats that write-back for the shown row,
 * then replaces every link monitor in the system parameters with the list.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI.LinkMonitorWrapper;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Component field initializers below read the static text fields, which holds because the static
 * block runs at class load, before any constructor.
 */
public class LinkMonitorPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(LinkMonitorPane.class);
    /**
     * Set from the configuration version in the constructor; when true, an interface named Modem
     * gets no entry in the list.
     */
    private boolean isBelow12_0Mode = true;
    

    /**
     * Preferred pane size in pixels, 590 by 390 by default, replaceable from the resource bundle.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    
    /**
     * Display strings and mnemonics; each starts at the English value from resourceDefaults and is
     * replaced by initLocalization when the bundle has its key.
     */
    private static String linkMonitorDesc;
    private static String pingText;
    private static String tcpText;
    private static String portText;
    private static String settingsText;
    private static String probeIntervalText;
    private static String deactivateAfterText;
    private static String reactivateAfterText;
    private static String lblReactUnitText;
    private static String lblIntvUnitText;
    private static char lblDeactMnemonic;
    private static char ckbTcpMnemonic;
    private static char lblIntvDisplayedMnemonic;
    private static char ckbOpMnemonic;
    private static String ckbOpText;
    private static char ckbPingMnemonic;
    private static char lblExtIntfDisplayedMnemonic;
    private static String lblExtIntfText;
    private static char lblReactDisplayedMnemonic;
    private static String lblDeactUnitText;
    private static String ipAddressChoiceText;
    private static String domainNameChoiceText;
    private static String invalidIPAddressMsg;
    private static String cantUseLoopbackMsg;
    private static String invalidPingDomainNameMsg;
    private static String invalidTCPDomainNameMsg;
    private static String portStatusMsg;
    private static String portCantBeZeroMsg;
    private static String probeIntervalStatusMsg;
    private static String deactivateStatusMsg;
    private static String reactivateStatusMsg;
    private static String monitorIntText;
    private static String settingsForIntText;
    
    // config manager
    private IPropertyManager propManager;

    // saves the values on the page
    private ArrayList<InterfaceObj> extIntfs = new ArrayList<InterfaceObj>();
    /**
     * Ends up holding one wrapper per listed external interface, in extIntfs order; the list model
     * holds these same wrappers, so write-backs from the widgets land here and ok() saves them.
     */
    private ArrayList<LinkMonitorWrapper> linkMonitors = new ArrayList<LinkMonitorWrapper>();

    // record the selected Interface data
    private int prevRow = -1;
    /**
     * prevRow is the index whose values the widgets currently show (-1 before any selection);
     * curSelIntfName is the toString of the selected wrapper, used by refreshData to restore the
     * selection by text.
     */
    private String curSelIntfName = "";

    // List the external interfaces
    private JLabel lblTopDescr = new JLabel(linkMonitorDesc);
    private JScrollPane scpExtIntf = new JScrollPane();
    private JList lstIntf = new JList();

    // Configure link monitor for selected interface
    private JTextField txtTcpAddrIP = new IPTextField();
    private JTextField txtPingAddrIP = new IPTextField();
    private JTextField txtPingDomain = new JTextField();
    private JCheckBox ckbPing = new JCheckBox(pingText);
    private JSpinner spnDeact = new IntSpinner(3, 1, 10, 1);
    private JLabel lblExtIntf = new JLabel(lblExtIntfText);
    private JLabel lblReact = new JLabel(reactivateAfterText);
    private JLabel lblSettings1 = new JLabel(" ");
    private JLabel lblDeactUnit = new JLabel(lblDeactUnitText);

    private JSpinner spnPort = new IntSpinner(80, 1, 65535, 1);
    private JComboBox cbxPingAddrType = new JComboBox();
    private JLabel lblPort = new JLabel(portText);
    private JLabel lblSettings = new JLabel(settingsText);

    private JTextField txtTcpDomain = new JTextField();
    private JSpinner spnIntv = new IntSpinner(15, 1, 1200, 1);
    private JCheckBox ckbTcp = new JCheckBox(tcpText);
    private JComboBox cbxTcpAddrType = new JComboBox();

    private JCheckBox ckbOp = new JCheckBox(ckbOpText);
    private JLabel lblIntv = new JLabel(probeIntervalText);
    private JLabel lblIntvUnit = new JLabel(lblIntvUnitText);
    private JLabel lblDeact = new JLabel(deactivateAfterText);
    private JSpinner spnReact = new IntSpinner(3, 1, 10, 1);
    private JLabel lblReactUnit = new JLabel(lblReactUnitText);
    private JLabel lblSettings2 = new JLabel(" ");
    
    /**
     * Each panel is a CardLayout holding an IP field and a domain field, named by the two combo
     * choice strings; guiComponentsState shows a card by that string, so card names and combo
     * items must stay identical.
     */
    private JPanel pnlPingAddrVal = new JPanel(new CardLayout());
    private JPanel pnlTcpAddrVal = new JPanel(new CardLayout());
    
    private boolean viewOnlyMode = false;
    /**
     * Shown in the interval spinner when a stored monitor has probe interval -1.
     */
    private static final int PROBE_DEFAULT_VALUE = 5;
    static final String resourceFile="com.oblato.vpm.ui.config.Resource";
    /**
     * Stays null if bundle loading throws; initLocalization is then skipped because it follows in
     * the same try.
     */
    static ResourceBundle res = null;

    static {
        // Defaults first so every field has a value, then the bundle, then overrides; a throw
        // while loading the bundle leaves all English defaults in place.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch(Throwable mored) {
            logger.error(mored.getMessage(), mored);
        }
    }
    
    /**
     * Steps run in a fixed order: the data list must exist before populateValues fills the list
     * model, and the listeners from initialize must be attached before initializeState selects a
     * row, so that the selection copies the entry into the widgets. Any exception is logged and
     * the pane is left as far as it got.
     */
    public LinkMonitorPane(IPropertyManager propManager) {
        try {
            this.propManager = propManager;
            this.isBelow12_0Mode = ConfigUtils.isBelowVersion120(propManager);
            initData();
            uiComponents();
            initialize();
            populateValues();
            initializeState();

            setPreferredSize(new Dimension(rootPaneWidth,rootPaneHeight));
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    public void setGUIEnabled(boolean isEnabled)
    {
        this.viewOnlyMode = true;
    }

    /**
     * Builds linkMonitors in two passes. The first keeps stored monitors whose interface name
     * matches an external interface and logs the rest. The second walks the external interfaces in
     * order, reusing the stored monitor found by the first pass or creating an empty one. Example:
     * interfaces External and Modem below 12.0 with stored monitors for External and Old: Old is
     * dropped with a warning, Modem is skipped, and the list holds only External's stored monitor.
     */
    private void initData() {
        extIntfs = ConfigUtils.getAllExternalInterfaceObjs(propManager);

        // init the table data
        MonitorDConfObj monitorObj = ((SystemParamsObj) propManager.getProp("system-parameters", "")).getMonitorDConfObj();

        // locateLinkMonitor searches this field, so it must hold the stored monitors before the
        // second loop runs.
        linkMonitors = new ArrayList<LinkMonitorWrapper>();
        LinkMonitorObj[] mLinkMonitor = monitorObj.getLinkMonitors();
        for (int i = 0; i < mLinkMonitor.length; ++i) {
            InterfaceObj inft = locateExtIntf(mLinkMonitor[i].getIntfName());
            if (inft == null) {
                logger.warn("Link monitor for interface: " + mLinkMonitor[i].getIntfName() + " is not valid.");
            } else {
                linkMonitors.add(new LinkMonitorWrapper(inft.getName(), mLinkMonitor[i]));
            }
        }

        // add blank link monitor
        ArrayList<LinkMonitorWrapper> lmList = new ArrayList<LinkMonitorWrapper>();
        for (InterfaceObj inetIntf : extIntfs) {
            String curIntfName = inetIntf.getName();
            // Skipped before the lookup, so a stored Modem monitor is left out of the final list
            // and is not written back by ok().
            if (isBelow12_0Mode && "Modem".equals(curIntfName)) {
                continue;
            }

            LinkMonitorObj tExistLinkMonitor = locateLinkMonitor(curIntfName);
            if (tExistLinkMonitor == null) {
                logger.info("Adding link monitor for external interface: " + curIntfName);
                // A fresh entry carries whatever defaults LinkMonitorObj gives; populateEntry maps
                // a null address to empty text and a probe interval of -1 to the default.
                tExistLinkMonitor = new LinkMonitorObj(curIntfName);
            }

            LinkMonitorWrapper mLinkWrapper = new LinkMonitorWrapper(inetIntf.getName(), tExistLinkMonitor);
            lmList.add(mLinkWrapper);
        }

        // Replaces the first-pass list; monitors that matched no external interface, and Modem
        // below 12.0, are gone from here on.
        this.linkMonitors = lmList;
    }

    /**
     * Builds the widget tree: the description on top, the interface list on the left, and on the
     * right a bordered settings block with the probe rows above the timing rows. Left and right
     * split the spare width 0.3 to 0.7.
     */
    private void uiComponents() throws Exception {
        // list external interfaces
        lstIntf.setModel(new DefaultListModel());
        // Placeholder model; populateValues replaces it with one holding the wrappers.
        scpExtIntf.getViewport().add(lstIntf, null);

        // panel ping and tcp address assignment
        pnlPingAddrVal.add(txtPingAddrIP, ipAddressChoiceText);
        // Card names are the same strings as the combo items set in initialize, and
        // guiComponentsState relies on that to show the matching card.
        pnlPingAddrVal.add(txtPingDomain, domainNameChoiceText);
        pnlTcpAddrVal.add(txtTcpAddrIP, ipAddressChoiceText);
        pnlTcpAddrVal.add(txtTcpDomain, domainNameChoiceText);
        
        // mnemonics
        ckbPing.setMnemonic(ckbPingMnemonic);
        lblExtIntf.setDisplayedMnemonic(lblExtIntfDisplayedMnemonic);
        lblExtIntf.setLabelFor(lstIntf);       
        lblReact.setDisplayedMnemonic(lblReactDisplayedMnemonic);
        lblReact.setLabelFor(spnReact);
        lblPort.setLabelFor(spnPort);
        ckbTcp.setMnemonic(ckbTcpMnemonic);
        ckbOp.setMnemonic(ckbOpMnemonic);
        lblIntv.setDisplayedMnemonic(lblIntvDisplayedMnemonic);
        lblIntv.setLabelFor(spnIntv);
        lblDeact.setDisplayedMnemonic(lblDeactMnemonic);
        lblDeact.setLabelFor(spnDeact);
        

        // One Dimension, 120 pixels wide at the combo's natural height, serves as preferred and
        // minimum size for both combos, so the two columns line up and do not shrink.
        Dimension d = this.cbxPingAddrType.getPreferredSize();
        d = new Dimension(120, d.height);
        this.cbxPingAddrType.setPreferredSize(d);
        this.cbxPingAddrType.setMinimumSize(d);

        this.cbxTcpAddrType.setPreferredSize(d);
        this.cbxTcpAddrType.setMinimumSize(d);


        setLayout(new BorderLayout(0, 11));

        add(lblTopDescr, BorderLayout.NORTH);

        JPanel pnlLeft = new JPanel(new BorderLayout(5, 2));
        pnlLeft.add(lblExtIntf, BorderLayout.NORTH);
        pnlLeft.add(scpExtIntf, BorderLayout.CENTER);

        JPanel pnlPingTcp = new JPanel();

        GridBagLayout gridbag1 = new GridBagLayout();
        pnlPingTcp.setLayout(gridbag1);

        GridBagConstraints c1 = new GridBagConstraints();
        c1.anchor = GridBagConstraints.NORTHWEST;
        c1.fill = GridBagConstraints.BOTH;

        c1.insets = new Insets(0, 5, 5, 5);
        c1.ipadx = 0;
        c1.ipady = 0;

        c1.gridx = 0;
        c1.gridy = 0;

        // Row 0: ping checkbox, address type combo, address card. One constraint object is mutated
        // between adds, which works because setConstraints stores a copy.
        gridbag1.setConstraints(ckbPing, c1);
        pnlPingTcp.add(ckbPing);

        c1.gridx++;
        gridbag1.setConstraints(cbxPingAddrType, c1);
        pnlPingTcp.add(cbxPingAddrType);

        c1.gridx++;
        gridbag1.setConstraints(pnlPingAddrVal, c1);
        pnlPingTcp.add(pnlPingAddrVal);


        Component hSpacePingTcp = Box.createHorizontalStrut(20);

        // The strut spans two columns with weightx 1, so it absorbs the row's spare width and
        // keeps the probe widgets packed to the left; weightx is reset afterwards so later cells
        // do not stretch.
        c1.weightx = 1.0;

        c1.gridwidth = 2;
        c1.gridx++;
        gridbag1.setConstraints(hSpacePingTcp, c1);
        pnlPingTcp.add(hSpacePingTcp);
        c1.gridwidth = 1;

        // Row 1: TCP checkbox, type combo, address card, then the port label and spinner in
        // columns 3 and 4.
        c1.weightx = 0.0;
        c1.gridx = 0;
        c1.gridy++;
        gridbag1.setConstraints(ckbTcp, c1);
        pnlPingTcp.add(ckbTcp);

        c1.gridx++;
        gridbag1.setConstraints(cbxTcpAddrType, c1);
        pnlPingTcp.add(cbxTcpAddrType);

        c1.gridx++;
        gridbag1.setConstraints(pnlTcpAddrVal, c1);
        pnlPingTcp.add(pnlTcpAddrVal);

        c1.gridx++;
        gridbag1.setConstraints(lblPort, c1);
        pnlPingTcp.add(lblPort);

        c1.gridx++;
        gridbag1.setConstraints(spnPort, c1);
        pnlPingTcp.add(spnPort);
        // Row 2: the both-must-succeed checkbox spans all five columns.
        c1.gridwidth = 5;
        c1.weightx = 1.0;
        c1.gridx = 0;
        c1.gridy++;
        gridbag1.setConstraints(ckbOp, c1);
        pnlPingTcp.add(ckbOp);

        pnlPingTcp.setBorder(BorderFactory.createEmptyBorder(0,20,5,5));
        JPanel pnlPingTcpOutlined = new JPanel(new BorderLayout(5, 5));
        pnlPingTcpOutlined.add(lblSettings1, BorderLayout.NORTH);
        pnlPingTcpOutlined.add(pnlPingTcp, BorderLayout.CENTER);
        
        JPanel pnlIntvDeact = new JPanel();
        GridBagLayout gridbag2 = new GridBagLayout();
        pnlIntvDeact.setLayout(gridbag2);

        GridBagConstraints c2 = new GridBagConstraints();
        c2.anchor = GridBagConstraints.NORTHWEST;
        c2.fill = GridBagConstraints.BOTH;

        c2.insets = new Insets(0, 5, 5, 5);
        c2.ipadx = 0;
        c2.ipady = 0;

        c2.gridx = 0;
        c2.gridy = 0;

        // Timing block: three rows of label, spinner and unit, each closed by a weighted strut in
        // column 3.
        gridbag2.setConstraints(lblIntv, c2);
        pnlIntvDeact.add(lblIntv);
        c2.gridx++;
        gridbag2.setConstraints(spnIntv, c2);
        pnlIntvDeact.add(spnIntv);
        c2.gridx++;
        gridbag2.setConstraints(lblIntvUnit, c2);
        pnlIntvDeact.add(lblIntvUnit);

        Component hSpaceIntvDelT = Box.createHorizontalStrut(20);
        c2.weightx = 1.0;
        c2.gridx++;
        gridbag2.setConstraints(hSpaceIntvDelT, c2);
        pnlIntvDeact.add(hSpaceIntvDelT);

        c2.weightx = 0.0;
        c2.gridx = 0;
        c2.gridy++;
        gridbag2.setConstraints(lblDeact, c2);
        pnlIntvDeact.add(lblDeact);
        c2.gridx++;
        gridbag2.setConstraints(spnDeact, c2);
        pnlIntvDeact.add(spnDeact);
        c2.gridx++;
        gridbag2.setConstraints(lblDeactUnit, c2);
        pnlIntvDeact.add(lblDeactUnit);

        Component hSpaceDelTRea = Box.createHorizontalStrut(20);
        c2.weightx = 1.0;
        c2.gridx++;
        gridbag2.setConstraints(hSpaceDelTRea, c2);
        pnlIntvDeact.add(hSpaceDelTRea);

        c2.weightx = 0.0;
        c2.gridx = 0;
        c2.gridy++;
        gridbag2.setConstraints(lblReact, c2);
        pnlIntvDeact.add(lblReact);
        c2.gridx++;
        gridbag2.setConstraints(spnReact, c2);
        pnlIntvDeact.add(spnReact);
        c2.gridx++;
        gridbag2.setConstraints(lblReactUnit, c2);
        pnlIntvDeact.add(lblReactUnit);

        Component hSpaceActReaT = Box.createHorizontalStrut(20);
        c2.weightx = 1.0;
        c2.gridx++;
        gridbag2.setConstraints(hSpaceActReaT, c2);
        pnlIntvDeact.add(hSpaceActReaT);
        
        // add vertical space
        Component vspace2 = Box.createHorizontalStrut(20);
        // weighty 1 on this last row takes all spare height, keeping the timing rows at the top of
        // the block.
        c2.weightx = 1.0;
        c2.weighty = 1.0;
        c2.gridwidth = 4;
        c2.gridx = 0;
        c2.gridy++;
        gridbag2.setConstraints(vspace2, c2);
        pnlIntvDeact.add(vspace2);
        
        pnlIntvDeact.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 5));
        JPanel pnlIntvDelOutlined = new JPanel(new BorderLayout(5, 5));
        pnlIntvDelOutlined.add(lblSettings2, BorderLayout.NORTH);
        pnlIntvDelOutlined.add(pnlIntvDeact, BorderLayout.CENTER);
        
        JPanel pnlSet = new JPanel(new BorderLayout(5, 5));
        pnlSet.add(pnlPingTcpOutlined, BorderLayout.NORTH);
        pnlSet.add(pnlIntvDelOutlined, BorderLayout.CENTER);
        pnlSet.setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createEtchedBorder(Color.white,
        				new Color(156,156,158)),
        				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        JPanel pnlRight = new JPanel(new BorderLayout(5, 2));
        pnlRight.add(lblSettings, BorderLayout.NORTH);
        pnlRight.add(pnlSet, BorderLayout.CENTER);

        JPanel pnlMain = new JPanel();

        GridBagLayout gridbag3 = new GridBagLayout();
        pnlMain.setLayout(gridbag3);

        GridBagConstraints c3 = new GridBagConstraints();
        c3.anchor = GridBagConstraints.NORTHWEST;
        c3.fill = GridBagConstraints.BOTH;

        c3.insets = new Insets(0, 5, 5, 5);

        c3.ipadx = 0;
        c3.ipady = 0;
        c3.weighty = 1.0;
        c3.weightx = 0.3;
        // RELATIVE followed by REMAINDER places the left and right panels side by side in a single
        // row.
        c3.gridwidth = GridBagConstraints.RELATIVE;
        gridbag3.setConstraints(pnlLeft, c3);
        pnlMain.add(pnlLeft);
        
        c3.weightx = 0.7;
        c3.gridwidth = GridBagConstraints.REMAINDER; 
        gridbag3.setConstraints(pnlRight, c3);
        pnlMain.add(pnlRight);
        
        add(pnlMain, BorderLayout.CENTER);
    }

    /* set up the combo box models and the listeners
     * */
    private void initialize() {
        // Gives both address combos the same two choices, IP Address at index 0 and Domain Name at
        // index 1; populateEntry and syncLinkMonitorEntry rely on those indices. Then attaches the
        // listeners that keep enabled states and shown cards current, and the list listener that
        // saves the old row before showing a new one.
        String[] vals = { ipAddressChoiceText, domainNameChoiceText };

        cbxPingAddrType.setModel(new DefaultComboBoxModel(vals));
        cbxTcpAddrType.setModel(new DefaultComboBoxModel(vals));
        
        cbxPingAddrType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A combo selection change fires a DESELECTED and a SELECTED event; only the
                // latter refreshes the state, so it runs once per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    guiComponentsState();
                }
            }
        });

        cbxTcpAddrType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    guiComponentsState();
                }
            }
        });

        // select listener
        lstIntf.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                try {
                    // Skips intermediate events while the selection is still being dragged.
                    if (!event.getValueIsAdjusting()) {
                        int newRow = lstIntf.getSelectedIndex();
                        if (newRow != prevRow) {
                            // Writes the widgets back into the row being left, which always
                            // succeeds when prevRow is -1. If validation fails, an error dialog
                            // has been shown, the old row is reselected and the new one is not
                            // displayed; that reselection fires this listener again with newRow
                            // equal to prevRow, so no second sync happens.
                            if (!syncLinkMonitorEntry(prevRow, false)) {
                                if (prevRow >= 0)
                                    lstIntf.setSelectedIndex(prevRow);
                                return;
                            }

                            // sets up link monitor record
                            prevRow = newRow;
                            // prevRow is updated before populating, so the next sync targets this
                            // row.
                            populateEntry(newRow);
                        }

                        // The wrapper's toString, which refreshData matches against.
                        Object selObj = lstIntf.getSelectedValue();
                        if (selObj != null) {
                            curSelIntfName = selObj.toString();
                        }

                        // Runs for every settled selection event, including the reselect after a
                        // failed sync.
                        guiComponentsState();
                    }
                } catch (Throwable mored) {
                    mored.printStackTrace();
                    logger.error(mored.getMessage(), mored);
                }

            }
        });

        // Checkbox listeners react to both checking and unchecking, since either one changes which
        // fields are enabled.
        ckbPing.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                guiComponentsState();
            }
        });

        ckbTcp.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                guiComponentsState();
            }
        });
    }

    /**
     * Runs after the list model is filled, so selecting a row fires the list listener, which
     * populates the widgets.
     */
    private void initializeState() {
        refreshData();
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Reselects the row whose text equals curSelIntfName, else the first row, and leaves an empty
     * list unselected. At construction curSelIntfName is empty, so row 0 is chosen unless a
     * wrapper prints as empty text. Choosing a different row goes through the list listener's
     * usual save-then-show path.
     */
    public void refreshData() {
        int newRow = -1;

        for (int i = 0; i < lstIntf.getModel().getSize(); ++i) {
            if (lstIntf.getModel().getElementAt(i).toString().equals(curSelIntfName)) {
                newRow = i;
                break;
            }
        }

        if (newRow != -1) {
            lstIntf.setSelectedIndex(newRow);
        } else if (lstIntf.getModel().getSize() > 0) {
            lstIntf.setSelectedIndex(0);
        }
    }

    /**
     * Puts the wrappers themselves into the list model, so list rows and linkMonitors share the
     * same objects.
     */
    private void populateValues() {
        DefaultListModel data = new DefaultListModel();
        for (LinkMonitorWrapper rec : linkMonitors)
            data.addElement(rec);

        lstIntf.setModel(data);
        return; 
    }

    @SuppressWarnings("unused")
    private void syncValues() {
        return; 
    }

    /**
     * Derives enabled states from the selection and the two checkboxes. Ping fields need a row and
     * Ping; TCP fields and port need a row and TCP; the both-must-succeed box needs all three; the
     * timing rows need a row and either probe. Example: with a row selected, Ping on and TCP off,
     * the ping combo, both ping fields and the timing rows are enabled, while TCP, port and the
     * combined box are disabled.
     */
    private void guiComponentsState() {
        boolean rowSel = (lstIntf.getSelectedIndex() != -1); 

        UIUtils.setLabelState(lblSettings1, rowSel);
        ckbPing.setEnabled(rowSel);
        ckbTcp.setEnabled(rowSel);

        boolean ping = ckbPing.isSelected();
        boolean setting = rowSel && ping;

        this.cbxPingAddrType.setEnabled(setting);
        this.txtPingAddrIP.setEnabled(setting);
        this.txtPingDomain.setEnabled(setting);

        boolean tcp = ckbTcp.isSelected();
        setting = rowSel && tcp;
        
        this.cbxTcpAddrType.setEnabled(setting);
        this.txtTcpAddrIP.setEnabled(setting);
        this.txtTcpDomain.setEnabled(setting);
        this.lblPort.setEnabled(setting);
        this.spnPort.setEnabled(setting);

        setting = rowSel && ping && tcp;
        ckbOp.setEnabled(setting);  

        setting = rowSel && (ping || tcp);
        UIUtils.setLabelState(this.lblSettings2, setting);

        this.lblIntv.setEnabled(setting);
        this.spnIntv.setEnabled(setting);        
        this.lblIntvUnit.setEnabled(setting);        
        this.lblDeact.setEnabled(setting);        
        this.spnDeact.setEnabled(setting);        
        this.lblDeactUnit.setEnabled(setting);        
        this.lblReact.setEnabled(setting);        
        this.spnReact.setEnabled(setting);
        this.lblReactUnit.setEnabled(setting);        
        
        // Shows the domain card only when Domain Name is picked; a null or any other item falls
        // back to the IP card.
        CardLayout pingCardLayout = (CardLayout) (pnlPingAddrVal.getLayout());
        String selPingVal = (String) cbxPingAddrType.getSelectedItem();
        if (selPingVal != null && selPingVal.equals(domainNameChoiceText)) {
            pingCardLayout.show(pnlPingAddrVal, domainNameChoiceText);
        } else {
            pingCardLayout.show(pnlPingAddrVal, ipAddressChoiceText);
        }

        CardLayout tcpCardLayout = (CardLayout) (this.pnlTcpAddrVal.getLayout());
        String selTcpVal = (String) cbxTcpAddrType.getSelectedItem();

        if (selTcpVal != null && selTcpVal.equals(domainNameChoiceText)) {
            tcpCardLayout.show(this.pnlTcpAddrVal, domainNameChoiceText);
        } else {
            tcpCardLayout.show(this.pnlTcpAddrVal, ipAddressChoiceText);
        }
    }

    /**
     * Only the shown row needs saving here; each row left earlier was written back by the list
     * listener, and prevRow equals the selected index once that listener has run.
     */
    private boolean validateValues() {
        if (lstIntf.getSelectedIndex() != -1) {
            if (!syncLinkMonitorEntry(prevRow, false))
                return false;
        }

        return true;
        
    }

    /**
     * Returns 0 after saving and 1 when input fails validation or any step throws, in which case
     * the error is also shown in a dialog. Saving clears every link monitor in the system
     * parameters, re-adds those in linkMonitors in list order, then hands the object back to the
     * property manager.
     */
    public int ok() {
        try {
            if (!validateValues())
                return 1;

            syncValues();

            SystemParamsObj paramObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
            MonitorDConfObj monitorObj = paramObj.getMonitorDConfObj();
            monitorObj.clearLinkMonitors();

            for (LinkMonitorWrapper rec : linkMonitors)
                monitorObj.addLinkMonitor(rec.getLinkMonitorObj());

            propManager.putProp(paramObj);
            return 0;

        } catch (Throwable mored) {
            mored.printStackTrace();
            logger.error(mored.getMessage(), mored);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(),mored);
            return 1;
        }
    }
    
    /**
     * Copies one entry into the widgets; indexes outside the list are ignored. The combo
     * selections made here fire their listeners, which refresh the enabled states and the shown
     * card.
     */
    private void populateEntry(int val) {
        int listSize = lstIntf.getModel().getSize();
        if (val < 0 || val >= listSize)
            return;

        LinkMonitorWrapper rec = (LinkMonitorWrapper) lstIntf.getModel().getElementAt(val);
        if (rec == null) {
            logger.warn("There is no link monitor entry.");
            return;
        }

        formatLabelSetting1(rec.toString());
        formatLabelSetting2(rec.toString());
        
        LinkMonitorObj recObj = rec.getLinkMonitorObj();

        ckbPing.setSelected(recObj.isPingEnabled());

        String pingAddr = recObj.getPingAddr();
        if (pingAddr == null) 
            pingAddr = "";
        
        // An address that IpHelper accepts as an IP, or an empty one, picks the IP card, so a new
        // entry opens there; anything else picks the domain card. The unused field is cleared so
        // text from the previously shown row does not remain.
        if (pingAddr.equals("") || IpHelper.isValidIp(pingAddr)) {
            this.cbxPingAddrType.setSelectedIndex(0);
            txtPingAddrIP.setText(pingAddr);
            txtPingDomain.setText("");
        } else {
            this.cbxPingAddrType.setSelectedIndex(1);
            txtPingDomain.setText(pingAddr);
            txtPingAddrIP.setText("");
        }

        ckbTcp.setSelected(recObj.isTcpEnabled());

        String remoteTcpAddr = recObj.getTcpAddr();
        if (remoteTcpAddr == null) 
            remoteTcpAddr = "";

        // Same mapping as for ping, written with the test inverted.
        if (!remoteTcpAddr.equals("") && !IpHelper.isValidIp(remoteTcpAddr)) {
            this.cbxTcpAddrType.setSelectedIndex(1);
            txtTcpDomain.setText(remoteTcpAddr);
            txtTcpAddrIP.setText("");
        } else {
            this.cbxTcpAddrType.setSelectedIndex(0);
            txtTcpAddrIP.setText(remoteTcpAddr);
            txtTcpDomain.setText("");
        }

        spnPort.setValue(new Integer(recObj.getTcpPort()));

        // Logical op 1 means both probes must succeed; any other value leaves the box clear.
        ckbOp.setSelected(recObj.getLogicalOP() == 1);

        int probe_interval = recObj.getProbeInterval();
        // A stored -1 is displayed as 5.
        probe_interval = (probe_interval==-1) ? PROBE_DEFAULT_VALUE:probe_interval;
        spnIntv.setValue(probe_interval);

        spnDeact.setValue(recObj.getDeactivateCount());
        spnReact.setValue(recObj.getReactivateCount());
    }
    
    private String validateIP(String ip, String addrType) {
        if (ip == null)
            ip = "";

        if (!IpHelper.isValidIp(ip)) {
            Object[] msgParams = { addrType, ip };
            return MessageFormat.format(invalidIPAddressMsg, msgParams);
        }

        if (ip.equals("127.0.0.1")) {
            Object[] msgParams = { addrType };
            return MessageFormat.format(cantUseLoopbackMsg, msgParams);
        }

        return null;
    }

    /**
     * Validates the widgets and writes them into the LinkMonitorObj at row val, returning false at
     * the first bad value after moving focus to its widget. Rows out of range succeed without
     * work. Values are stored as each section passes, so a failure in the TCP part leaves the ping
     * part already written to the object. onSilent hides the dialogs and the warning, but focus
     * still moves.
     */
    @SuppressWarnings("unused")
    private boolean syncLinkMonitorEntry(int val, boolean onSilent) {
        int listSize = lstIntf.getModel().getSize();
        if (val < 0 || val >= listSize)
            return true;

        // populateValues fills the model with LinkMonitorWrapper items only, which the cast relies
        // on.
        LinkMonitorWrapper rec = (LinkMonitorWrapper) lstIntf.getModel().getElementAt(val);
        if (rec == null) {
            if (!onSilent)
                logger.warn("There is no link monitor entry.");
            return true;
        }

        LinkMonitorObj recObj = rec.getLinkMonitorObj();

        boolean pingEnabled = ckbPing.isSelected();
        // A disabled probe clears its stored address; for TCP the port is also reset to 80.
        if (!pingEnabled) {
            recObj.setPingEnabled(false);
            recObj.setPingAddr("");
        } else {
            recObj.setPingEnabled(true);

            String pingAddr = "";
            String addrType = "";

            if (cbxPingAddrType.getSelectedIndex() == 0) {
                // IP text is checked untrimmed, while domain text below is trimmed before it is
                // checked and stored.
                pingAddr = txtPingAddrIP.getText();
                addrType = this.pingText;
                String error = validateIP(pingAddr, addrType);
                if (error != null) {
                    if (!onSilent)
                        UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtPingAddrIP.requestFocusInWindow();
                    return false;
                }
            } else { // domain name
                pingAddr = txtPingDomain.getText().trim();
                if (!IpHelper.isValidDomainNameSyntax(pingAddr)) {
                    if (!onSilent) {
                        Object[] msgParams = { pingAddr };
                        String error = MessageFormat.format(invalidPingDomainNameMsg, msgParams);
                        UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                    }
                    txtPingDomain.requestFocusInWindow();
                    return false;
                }
            }

            recObj.setPingAddr(pingAddr);
        }

        boolean tcpEnabled = ckbTcp.isSelected();
        if (!tcpEnabled) {
            recObj.setTcpEnabled(false);
            recObj.setTcpAddr("");
            recObj.setTcpPort(80);
        } else {
            recObj.setTcpEnabled(true);


            String tcpAddr = "";

            if (cbxTcpAddrType.getSelectedIndex() == 0) {
                tcpAddr = txtTcpAddrIP.getText();
                String addrType = this.tcpText;

                String error = validateIP(tcpAddr, addrType);
                if (error != null) {
                    if (!onSilent)
                        UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtTcpAddrIP.requestFocusInWindow();
                    return false;
                }

            } else { // domain name
                tcpAddr = txtTcpDomain.getText().trim();
                if (!IpHelper.isValidDomainNameSyntax(tcpAddr)) {
                    if (!onSilent) {
                        Object[] msgParams = { tcpAddr };
                        String error = MessageFormat.format(invalidTCPDomainNameMsg, msgParams);
                        UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                    }
                    txtTcpDomain.requestFocusInWindow();
                    return false;
                }
            }

            recObj.setTcpAddr(tcpAddr);


            // containValidValue returns null for a valid spinner value, else a text fragment that
            // portStatusMsg places after the quoted field name.
            String error = ((IntSpinner) spnPort).containValidValue();
            if (error != null) {
                if (!onSilent) {
                    Object[] msgParams = { error };
                    error = MessageFormat.format(portStatusMsg, msgParams);
                    UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                }
                spnPort.requestFocusInWindow();
                return false;
            }

            int port = ((Integer) spnPort.getValue()).intValue();

            // Zero is rejected with its own message, which is shown directly rather than through
            // MessageFormat.
            if (port == 0) {
                if (!onSilent) {
                    error = portCantBeZeroMsg;
                    UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                }
                spnPort.requestFocusInWindow();
                return false;
            }

            recObj.setTcpPort(port);
        }

        // Logical op is 1 when both probes run and the box is checked, and 2 in every other case;
        // for example, Ping alone stores 2 whatever the disabled box holds.
        if (pingEnabled && tcpEnabled) {
            if (ckbOp.isSelected()) {
                recObj.setLogicalOP(1);
            } else {
                recObj.setLogicalOP(2);
            }
        } else {
            recObj.setLogicalOP(2);
        }


        // With no probe the timing widgets are disabled, so they are stored without any error: a
        // valid interval is kept, an invalid one becomes -1, and invalid counts become 3.
        if (!pingEnabled && !tcpEnabled) {
            int probe_interval = PROBE_DEFAULT_VALUE;
            if (((IntSpinner) this.spnIntv).containValidValue() == null) {
                probe_interval = ((Integer) spnIntv.getValue()).intValue();
            } else {
                probe_interval = -1;
            }
            recObj.setProbeInterval(probe_interval);

            int deactivate_count = 3;
            if (((IntSpinner) this.spnDeact).containValidValue() == null) {
                deactivate_count = ((Integer) spnDeact.getValue()).intValue();
            }
            recObj.setDeactivateCount(deactivate_count);

            int reactivate_count = 3;
            if (((IntSpinner) this.spnReact).containValidValue() == null) {
                reactivate_count = ((Integer) spnReact.getValue()).intValue();
            }
            recObj.setReactivateCount(reactivate_count);

        } else {
            // Interval
            String error = ((IntSpinner) this.spnIntv).containValidValue();
            // With a probe active, each timing spinner must hold a valid value, or the sync fails
            // on that field with its own message.
            if (error != null) {
                if (!onSilent) {
                    Object[] msgParams = { error };
                    error = MessageFormat.format(probeIntervalStatusMsg, msgParams);
                    UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                }
                spnIntv.requestFocusInWindow();
                return false;
            }
            recObj.setProbeInterval(((Integer) spnIntv.getValue()).intValue());

            // Deactivate after
            error = ((IntSpinner) this.spnDeact).containValidValue();
            if (error != null) {
                if (!onSilent) {
                    Object[] msgParams = { error };
                    error = MessageFormat.format(deactivateStatusMsg, msgParams);
                    UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                }
                spnDeact.requestFocusInWindow();
                return false;
            }
            recObj.setDeactivateCount(((Integer) spnDeact.getValue()).intValue());

            // Reactivate after
            error = ((IntSpinner) this.spnReact).containValidValue();
            if (error != null) {
                if (!onSilent) {
                    Object[] msgParams = { error };
                    error = MessageFormat.format(reactivateStatusMsg, msgParams);
                    UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                }
                spnReact.requestFocusInWindow();
                return false;
            }
            recObj.setReactivateCount(((Integer) spnReact.getValue()).intValue());
        }

        return true;
    }

    /**
     * The patterns are HTML, so the interface name appears in bold inside the label.
     */
    private void formatLabelSetting1(String interfaceName) {
        Object[] strs = { interfaceName };
        String desc = MessageFormat.format(monitorIntText, strs);
        this.lblSettings1.setText(desc);
    }

    private void formatLabelSetting2(String interfaceName) {
        Object[] strs = { interfaceName };
        String desc = MessageFormat.format(settingsForIntText, strs);
        this.lblSettings2.setText(desc);
    }

    /**
     * Returns the first external interface with exactly this name, or null.
     */
    private InterfaceObj locateExtIntf(String intfName) {
        for (InterfaceObj extIntf : this.extIntfs) {
            if (extIntf.getName().equals(intfName)) {
                return extIntf;
            }
        }

        return null;
    }

    /**
     * Matches on the monitor's own interface name, not the wrapper's, and reads the current
     * linkMonitors, which in initData is still the first-pass list.
     */
    private LinkMonitorObj locateLinkMonitor(String intfName) {
        for (LinkMonitorWrapper rec : this.linkMonitors) {
            if (rec.getLinkMonitorObj().getIntfName().equals(intfName))
                return rec.getLinkMonitorObj();
        }
        return null;
    }

    /**
     * English defaults applied before the bundle loads. In the MessageFormat patterns two single
     * quotes print one, so ''Port''{0} renders 'Port' followed by the spinner's fragment;
     * portCantBeZeroMsg is shown as is, so its single quotes print directly.
     */
    private static void resourceDefaults() {
        rootPaneWidth = 590;
        rootPaneHeight = 390;
        
        linkMonitorDesc = "<html>Select a method for the Firebox to use to check the status of each external interface. By default, the Firebox pings the default gateway of the interface to check if the interface is active.</html>";
        pingText = "Ping";
        tcpText = "TCP";
        portText = "Port:";
        settingsText = "Settings:";
        probeIntervalText = "Probe Interval:";
        deactivateAfterText = "Deactivate After:";
        reactivateAfterText = "Reactivate After:";
        lblReactUnitText = "Successes";
        lblIntvUnitText = "Seconds";
        lblDeactMnemonic = 'D';
        ckbTcpMnemonic = 'C';
        lblIntvDisplayedMnemonic = 'V';
        ckbOpMnemonic = 'B';
        ckbOpText = "Both Ping and TCP must be successful to define the interface as active";
        ckbPingMnemonic = 'P';
        lblExtIntfDisplayedMnemonic = 'X';
        lblExtIntfText = "External Interfaces:";
        lblReactDisplayedMnemonic = 'E';
        lblDeactUnitText = "Failures";
        ipAddressChoiceText = "IP Address";
        domainNameChoiceText = "Domain Name";
        invalidIPAddressMsg = "Invalid {0} IP address, {1}";
        cantUseLoopbackMsg = "Can't use the loopback address as a {0} IP address.";
        invalidPingDomainNameMsg = "Invalid Ping domain name, {0}";
        invalidTCPDomainNameMsg = "Invalid TCP domain name, {0}";
        portStatusMsg = "''Port''{0}";
        portCantBeZeroMsg = "'Port' cannot be 0.";
        probeIntervalStatusMsg = "''Probe Interval''{0}";
        deactivateStatusMsg = "''Deactivate After''{0}";
        reactivateStatusMsg = "''Reactivate After''{0}";

        monitorIntText = "<html>Monitor <b>{0}</b> by:</html>";
        settingsForIntText = "<html>Use these settings for <b>{0}</b>:</html>";
    }
    
    /**
     * Each key replaces its field only when the bundle returns a non-null value; mnemonic keys
     * take the first character, and the size keys are read as integers. cantUseLoopbackMsg has no
     * key here and keeps its default. One catch covers every key, so a throw partway through, such
     * as charAt(0) on an empty mnemonic string, leaves all later keys at their defaults.
     */
    private static void initLocalization(){
        try{
            Integer mored = LocalizeUtils.getResInt(res,"LinkMonitorPane.ui.rootPane.width");
            if (mored!=null)
                rootPaneWidth = mored;
            mored = LocalizeUtils.getResInt(res,"LinkMonitorPane.ui.rootPane.height");
            if (mored!=null)
                rootPaneHeight = mored;
            
            String smored = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.linkMonitorDesc");
            if (smored != null) 
                linkMonitorDesc = smored;
            smored = LocalizeUtils.getResStr(res,"ui.pingText");
            if (smored != null) 
                pingText = smored;
            smored = LocalizeUtils.getResStr(res,"ui.tcpText");
            if (smored != null) 
                tcpText = smored;
            smored = LocalizeUtils.getResStr(res,"ui.portText");
            if (smored != null) 
                portText = smored;
            smored = LocalizeUtils.getResStr(res,"ui.settingsText");
            if (smored != null) 
                settingsText = smored;
            smored = LocalizeUtils.getResStr(res,"ui.probeIntervalText");
            if (smored != null) 
                probeIntervalText = smored;
            smored = LocalizeUtils.getResStr(res,"ui.deactivateAfterText");
            if (smored != null) 
                deactivateAfterText = smored;
            smored = LocalizeUtils.getResStr(res,"ui.reactivateAfterText");
            if (smored != null) 
                reactivateAfterText = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.lblReactUnitText");
            if (smored != null) 
                lblReactUnitText = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.lblIntvUnitText");
            if (smored != null) 
                lblIntvUnitText = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.lblDeactMnemonic");
            if (smored != null) 
                lblDeactMnemonic = smored.charAt(0);
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.ckbTcpMnemonic");
            if (smored != null) 
                ckbTcpMnemonic = smored.charAt(0);
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.lblIntvDisplayedMnemonic");
            if (smored != null) 
                lblIntvDisplayedMnemonic = smored.charAt(0);
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.ckbOpMnemonic");
            if (smored != null) 
                ckbOpMnemonic = smored.charAt(0);
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.ckbOpText");
            if (smored != null) 
                ckbOpText = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.ckbPingMnemonic");
            if (smored != null) 
                ckbPingMnemonic = smored.charAt(0);
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.lblExtIntfDisplayedMnemonic");
            if (smored != null) 
                lblExtIntfDisplayedMnemonic = smored.charAt(0);
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.lblExtIntfText");
            if (smored != null) 
                lblExtIntfText = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.lblDeactUnitText");
            if (smored != null) 
                lblDeactUnitText = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.ipAddressChoiceText");
            if (smored != null) 
                ipAddressChoiceText = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.domainNameChoiceText");
            if (smored != null) 
                domainNameChoiceText = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.invalidIPAddressMsg");
            if (smored != null) 
                invalidIPAddressMsg = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.invalidPingDomainNameMsg");
            if (smored != null) 
                invalidPingDomainNameMsg = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.invalidTCPDomainNameMsg");
            if (smored != null) 
                invalidTCPDomainNameMsg = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.portStatusMsg");
            if (smored != null) 
                portStatusMsg = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.portCantBeZeroMsg");
            if (smored != null) 
                portCantBeZeroMsg = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.probeIntervalStatusMsg");
            if (smored != null) 
                probeIntervalStatusMsg = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.deactivateStatusMsg");
            if (smored != null) 
                deactivateStatusMsg = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.reactivateStatusMsg");
            if (smored != null) 
                reactivateStatusMsg = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.monitorIntText");
            if (smored != null) 
                monitorIntText = smored;
            smored = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.settingsForIntText");
            if (smored != null) 
                settingsForIntText = smored;
            
        } catch(Throwable mored) {
            mored.printStackTrace();
            logger.error(mored.getMessage(), mored);
        }
    }
    
}
