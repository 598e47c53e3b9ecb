/*
 * Builds a Swing property pane for editing one service setting: a type combo (single port or port
 * range), a protocol combo, and a card panel whose visible card holds the inputs that fit the
 * chosen type and protocol. The constructor clones the given ServiceSettingObj, builds the
 * widgets, fills the combo models, copies the clone's values into them and then picks the matching
 * card. Combo listeners re-run the card choice and report content status on each new selection.
 * ok() validates the widgets, writes them into the clone through syncValues, and copies the clone
 * back into the original, so the original changes only after a successful ok(). Label and message
 * texts start as English defaults and are replaced by resource bundle values when those load.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Extends AbstractPropPane, which supplies fireContentStatus; this pane reports true to it
 * whenever a type is selected.
 */
public class ServiceSettingPane extends AbstractPropPane {

    /**
     * Shared by the static initializer and by instances to log caught Throwables together with
     * their stack trace.
     */
    static Logger logger = Logger.getLogger(ServiceSettingPane.class);

    /**
     * Bundle base name handed to WgResourceBundleLoader; if that load throws, res stays null and
     * the English defaults below remain in effect.
     */
    final static String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res;

    /***************************************************************************
     * Static code to load the ResourceBundle and perform localization from
     * values in the Resource.properties file.
     **************************************************************************/
    private static String protocolsLbl;
    private static String typeLbl;
    private static String endServerPortLbl;
    private static String startServerPortLbl;
    private static String ICMPTypeLbl;
    private static String ICMPCodeLbl;
    private static String serverPortLbl;
    private static String protocolNmbrLbl;
    private static String serviceLbl;
    private static String anyLbl;
    /**
     * The message strings are MessageFormat patterns: {0} receives an error text or a number, and
     * text inside single quotes is copied literally without the quotes, so "'Server Port' {0}"
     * prints as Server Port followed by the inserted text.
     */
    private static String invalidStateMsg;
    private static String invalidTypeMsg;
    private static String serverPortMsg;
    private static String anyPortMsg;
    private static String IPProtocolExistsMsg;
    private static String startServerPortMsg;
    private static String endServerPortMsg;
    private static String invalidPortRangesMsg;
    private static String ICMPTypeMsg;
    private static String ICMPCodeMsg;
    private static String protocolNmbrMsg;

    /**
     * Display texts of the two type choices; they seed PORT_LIST and are compared by equals
     * against cbxType's selection in several methods, so the list entries and the compared values
     * come from these same two fields.
     */
    private static String SINGLE_PORT;
    private static String PORT_RANGE;

    static {

        try {

            // Defaults are assigned before the bundle is loaded so every string is non-null even
            // when loading or localization throws; the catch only logs, so loading this class
            // never fails here.
            ServiceSettingPane.resourceDefaults();
            res = WgResourceBundleLoader.getBundle(ServiceSettingPane.resourceFile);
            ServiceSettingPane.initLocalization();

        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {

        protocolsLbl = "Protocols:";
        typeLbl = "Type:";
        endServerPortLbl = "End Server Port:";
        startServerPortLbl = "Start Server Port:";
        ICMPTypeLbl = "ICMP Type:";
        ICMPCodeLbl = "ICMP Code:";
        serverPortLbl = "Server Port:";
        protocolNmbrLbl = "Protocol Number:";
        serviceLbl = "Service:";
        anyLbl = "(0: Any)";
        invalidStateMsg = "Invalid state.";
        invalidTypeMsg = "Invalid type.";
        serverPortMsg = "'Server Port' {0}";
        anyPortMsg = "0 means any ports. Are you sure?";
        IPProtocolExistsMsg = "IP protocol ({0}) already exists. Please select {1} from protocol list.";
        startServerPortMsg = "'Start Server Port' {0}";
        endServerPortMsg = "'End Server Port' {0}";
        invalidPortRangesMsg = "Invalid port ranges.";
        ICMPTypeMsg = "'ICMP Type' {0}";
        ICMPCodeMsg = "'ICMP Code' {0}";
        protocolNmbrMsg = "'Protocol Number' {0}";

        SINGLE_PORT = "Single Port";
        PORT_RANGE = "Port Range";
    }

    /**
     * Replaces a default only when the lookup returns a non-null value for its key, so a missing
     * value keeps the English text instead of blanking the label. A throw part way through stops
     * the remaining lookups, leaving every later string at its default.
     */
    private static void initLocalization() {

        try {

            String tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.protocolsColonLbl");
            if (tmp != null)
                protocolsLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.typeColonLbl");
            if (tmp != null)
                typeLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.ui.endServerPortLbl");
            if (tmp != null)
                endServerPortLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.ui.startServerPortLbl");
            if (tmp != null)
                startServerPortLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.ui.ICMPTypeLbl");
            if (tmp != null)
                ICMPTypeLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.ui.ICMPCodeLbl");
            if (tmp != null)
                ICMPCodeLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.ui.serverPortLbl");
            if (tmp != null)
                serverPortLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.ui.protocolNmbrLbl");
            if (tmp != null)
                protocolNmbrLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.ui.serviceLbl");
            if (tmp != null)
                serviceLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.ui.anyLbl");
            if (tmp != null)
                anyLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.ui.cmbBoxSinglePort");
            if (tmp != null)
                SINGLE_PORT = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.ui.cmbBoxPortRange");
            if (tmp != null)
                PORT_RANGE = tmp;

            tmp = LocalizeUtils.getResStr(res, "msg.invalidState");
            if (tmp != null)
                invalidStateMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.msg.invalidType");
            if (tmp != null)
                invalidTypeMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.msg.serverPortMsg");
            if (tmp != null)
                serverPortMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.msg.anyPortMsg");
            if (tmp != null)
                anyPortMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.msg.IPProtocolExists");
            if (tmp != null)
                IPProtocolExistsMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.msg.startServerPort");
            if (tmp != null)
                startServerPortMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.msg.endServerPort");
            if (tmp != null)
                endServerPortMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.msg.invalidPortRanges");
            if (tmp != null)
                invalidPortRangesMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.msg.ICMPTypeMsg");
            if (tmp != null)
                ICMPTypeMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.msg.ICMPCodeMsg");
            if (tmp != null)
                ICMPCodeMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "ServiceSettingPane.msg.protocolNmbrMsg");
            if (tmp != null)
                protocolNmbrMsg = tmp;

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /***************************************************************************
     * Static code end
     **************************************************************************/


    private final String PORT_GROUP = "Port Group";

    /**
     * Built per instance from the static texts, which the static initializer has already localized
     * before any constructor runs; PORT_GROUP is left out, so the type combo offers only the two
     * port choices.
     */
    private final String[] PORT_LIST = { SINGLE_PORT, PORT_RANGE };

    private IPropertyManager propManager;
    private ServiceSettingObj serviceSettingObj; //the original obj
    private ServiceSettingObj cloneObj; //the clone obj which is operated through the gui

    private JLabel lblType = new JLabel();
    private JLabel lblProtocol = new JLabel();
    private JComboBox cbxType = new JComboBox();
    private JComboBox cbxProtocol = new JComboBox();
    private JPanel pnlCardCont = new JPanel();
    private CardLayout cardLayout1 = new CardLayout();

    private JLabel lblEndServerPort = new JLabel();
    private JSpinner spnStartServerPort = new JSpinner();
    private JSpinner spnEndServerPort = new JSpinner();
    private JLabel lblStartServerPort = new JLabel();
    private JPanel pnlPortRange = new JPanel();
    private JPanel pnlEmpty = new JPanel();
    private JPanel pnlPort = new JPanel();
    private JPanel pnlContICMP = new JPanel();
    private JPanel pnlContIP = new JPanel();
    private JLabel lblICMPCode = new JLabel();
    private JSpinner spnICMPType = new JSpinner();
    private JSpinner spnICMPCode = new JSpinner();
    private JLabel lblICMPType = new JLabel();
    private JSpinner spnServerPort = new JSpinner();
    private JLabel lblServerPort = new JLabel();
    private JLabel lblIPProtocolNmbr = new JLabel();
    private JSpinner spnIPProtocolNmbr = new JSpinner();
    private JPanel pnlService = new JPanel();
    private JLabel lblService = new JLabel();
    /**
     * Color-coded combo subclass for the service list; jbInit fixes its width to 195 together with
     * the other two combos.
     */
    private JComboBox cbxService = new JComboBoxColorCoded();
    private JLabel jLabel1 = new JLabel();

    /**
     * Both arguments must be non-null. The steps run in a fixed order: jbInit creates the
     * IntSpinners and registers listeners, initialize fills the combo models, populateValues
     * selects the clone's values (which can fire the listeners, so cloneObj must already be set),
     * and initializeState shows the matching card. Any Throwable is logged and swallowed, so
     * construction returns even if a step fails.
     */
    public ServiceSettingPane(IPropertyManager propManager, ServiceSettingObj serviceSettingObj) {

        Assert.isTrue(propManager != null);
        Assert.isTrue(serviceSettingObj != null);

        try {

            this.propManager = propManager;
            this.serviceSettingObj = serviceSettingObj;
            // Edits go to this copy; the original is touched only in ok() after validation passes.
            cloneObj = (ServiceSettingObj) serviceSettingObj.clone();

            jbInit();
            initialize();
            populateValues();
            initializeState();

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Lays out the pane: type and protocol combos in a two-row grid at the top, and on the west a
     * card container holding one card per input group plus an empty card.
     */
    private void jbInit() throws Exception {

        // Replaces the plain JSpinners from the field initializers with IntSpinners; syncValues
        // and validateValues cast these fields to IntSpinner, so this must run before either. The
        // server port spinner alone has 0 as its second argument, which fits the check that treats
        // port 0 as any port.
        spnICMPType = new IntSpinner(0, 0, 255, 1);
        spnICMPCode = new IntSpinner(0, 0, 255, 1);
        spnServerPort = new IntSpinner(1, 0, 65535, 1);
        spnStartServerPort = new IntSpinner(1, 1, 65535, 1);
        spnEndServerPort = new IntSpinner(1, 1, 65535, 1);
        spnIPProtocolNmbr = new IntSpinner(3, 3, 255, 1);

        lblType.setText(typeLbl);
        lblProtocol.setText(protocolsLbl);
        lblEndServerPort.setText(endServerPortLbl);
        lblStartServerPort.setText(startServerPortLbl);
        lblICMPType.setText(ICMPTypeLbl);
        lblICMPCode.setText(ICMPCodeLbl);
        lblServerPort.setText(serverPortLbl);
        lblIPProtocolNmbr.setText(protocolNmbrLbl);
        lblService.setText(serviceLbl);
        jLabel1.setText(anyLbl);
        
        // A 6-pixel left inset; the BorderLayout's 5-pixel vertical gap separates the combo grid
        // from the cards.
        this.setBorder(new EmptyBorder(0, 6, 0, 0));
        this.setLayout(new BorderLayout(0, 5));

        //put type and protocol in a sub panel
        JPanel typeAndProtPane = new JPanel(new SpringLayout());
        this.add(typeAndProtPane, BorderLayout.NORTH);

        typeAndProtPane.add(lblType);
        typeAndProtPane.add(cbxType);
        typeAndProtPane.add(lblProtocol);
        typeAndProtPane.add(cbxProtocol);

        // A fixed 195-pixel width keeps the three combos aligned whatever their item texts;
        // cbxService is sized here although it is only added to the service card further down.
        for (JComponent comp : new JComponent[] { cbxType,
                                                  cbxProtocol,
                                                  cbxService }) {

            //fixed width, keep the preferred height
            comp.setPreferredSize(new Dimension(195,
                                                comp.getPreferredSize().height));
        }

        // Arranges the four components as label and combo pairs, type on the first row and
        // protocol on the second, with 11 pixels between columns and 5 between rows.
        SpringUtilities.makeCompactGrid(typeAndProtPane,
                                        2,
                                        2, //rows, cols
                                        0,
                                        0, //initX, initY
                                        11,
                                        5); //xPad, yPad

        //put the drop-down panels in a card layout...
        
        
        pnlCardCont.setLayout(cardLayout1);
        // The card names given to add below must match the strings passed to show in
        // handleComboSelection, since CardLayout ignores a show call for a name it does not know.
        this.add(pnlCardCont, BorderLayout.WEST);

        //find the widest label and make all the labels that width
        //then give the spinners a fixed width

        JLabel[] labels = { lblServerPort,
                            lblStartServerPort,
                            lblEndServerPort,
                            lblICMPCode,
                            lblICMPType,
                            lblIPProtocolNmbr,
                            lblService };

        // Starts at 1 so the width stays positive even if every label reports width 0. Example:
        // preferred widths 70, 95 and 110 give 110, which each label then takes as preferred and
        // maximum width so labels on different cards line up.
        int maxLabelWidth = 1;
        for (JLabel label : labels) {
            maxLabelWidth = Math.max(maxLabelWidth,
                                     label.getPreferredSize().width);
        }
        for (JLabel label : labels) {
            label.setPreferredSize(new Dimension(maxLabelWidth,
                                                 label.getPreferredSize().height));
            label.setMaximumSize(new Dimension(maxLabelWidth,
                                               label.getPreferredSize().height));
        }

        // lblService is in the list below, so its width becomes 75 here, replacing the maximum
        // label width it received in the loop above.
        int spnWidth = 75;
        for (JComponent comp : new JComponent[] { spnServerPort,
                                                  spnStartServerPort,
                                                  spnEndServerPort,
                                                  spnICMPType,
                                                  spnICMPCode,
                                                  spnIPProtocolNmbr,
                                                  lblService }) {

            comp.setPreferredSize(new Dimension(spnWidth,
                                                comp.getPreferredSize().height));
            comp.setMaximumSize(new Dimension(spnWidth,
                                              comp.getPreferredSize().height));
        }
        
        // - pnlCardCont[pnlPort]
        //   - lblServerPort, spnServerPort, jLabel1
        pnlCardCont.add(pnlPort, "pnlPort");
        // FlowLayout with zero gaps; the 11-pixel struts give the same spacing the grid cards get
        // from their padding, and jLabel1 shows the any-port hint beside the spinner.
        pnlPort.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        pnlPort.add(lblServerPort);
        pnlPort.add(Box.createHorizontalStrut(11));
        pnlPort.add(spnServerPort);
        pnlPort.add(Box.createHorizontalStrut(11));
        pnlPort.add(jLabel1);
        
        // - pnlCardCont[pnlPortRange]
        //   - lblStartServerPort, spnStartServerPort, 
        //     lblEndServerPort, spnEndServerPort
        pnlCardCont.add(pnlPortRange, "pnlPortRange");
        // Start row above end row, with 11 pixels between label and spinner and 3 pixels between
        // the rows.
        pnlPortRange.setLayout(new SpringLayout());
        pnlPortRange.add(lblStartServerPort);
        pnlPortRange.add(spnStartServerPort);
        pnlPortRange.add(lblEndServerPort);
        pnlPortRange.add(spnEndServerPort);
        SpringUtilities.makeCompactGrid(pnlPortRange,
                2,2, //rows,cols
                0,0,//initX, initY
                11,3);
        
        // - pnlCardCont[pnlContICMP]
        //   - lblICMPType, spnICMPType, lblICMPCode, spnICMPCode
        pnlCardCont.add(pnlContICMP, "pnlContICMP");
        // Same two-by-two arrangement as the range card, here for ICMP type and ICMP code.
        pnlContICMP.setLayout(new SpringLayout());
        pnlContICMP.add(lblICMPType);
        pnlContICMP.add(spnICMPType);
        pnlContICMP.add(lblICMPCode);
        pnlContICMP.add(spnICMPCode);
        SpringUtilities.makeCompactGrid(pnlContICMP,
                2,2, //rows,cols
                0,0,//initX, initY
                11,3);
        
        // - pnlCardCont[pnlContIP]
        //   - lblIPProtocolNmbr, spnIPProtocolNmbr
        pnlCardCont.add(pnlContIP, "pnlContIP");
        // Label and spinner for the IP protocol number, used when IP is the chosen protocol.
        pnlContIP.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        pnlContIP.add(lblIPProtocolNmbr);
        pnlContIP.add(Box.createHorizontalStrut(11));
        pnlContIP.add(spnIPProtocolNmbr);
        
        // - pnlCardCont[pnlService]
        //   - lblService, cbxService
        pnlCardCont.add(pnlService, "pnlService");
        // Service card; cbxService holds the ServiceObj list that initialize loads from
        // propManager.
        pnlService.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        pnlService.add(lblService);
        pnlService.add(Box.createHorizontalStrut(11));
        pnlService.add(cbxService);
        
        // - pnlCardCont[pnlEmpty]
        pnlCardCont.add(pnlEmpty, "pnlEmpty");
        
        // Listeners are registered before populateValues runs, so the selections made there also
        // reach the handlers.
        cbxType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxType_itemStateChanged(e);
            }
        });
        cbxProtocol.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxProtocol_itemStateChanged(e);
            }
        });
        cbxService.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxService_itemStateChanged(e);
            }
        });
    }

    /**
     * Fills the combos with the two type texts, the full protocol list and the list propManager
     * returns for the key "service"; the cast requires that list to be a ServiceObj array.
     */
    private void initialize() {

        if (PORT_LIST != null)
            cbxType.setModel(new DefaultComboBoxModel(PORT_LIST));

        if (ConfigConst.PROTOCOL_TYPE_LIST != null)
            cbxProtocol.setModel(new DefaultComboBoxModel(ConfigConst.PROTOCOL_TYPE_LIST));

        ServiceObj[] tmpServiceList = (ServiceObj[]) propManager.getPropList("service");
        cbxService.setModel(new DefaultComboBoxModel(tmpServiceList));
    }

    /**
     * Shows the card for the current selections, then reports content status once so the owner
     * starts with the right state.
     */
    private void initializeState() {

        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Maps a display text to the stored type code, which stays English whatever the UI language;
     * with default texts "Port Range" yields "Service Range", and an unmatched text yields null.
     * cbxText must be non-null because equals is called on it.
     */
    private String getTypeFromText(String cbxText) {

        if (cbxText.equals(SINGLE_PORT)) {
            return "Single Service";
        } else if (cbxText.equals(PORT_RANGE)) {
            return "Service Range";
        } else if (cbxText.equals(PORT_GROUP)) {
            return "Service Group";
        } else {
            return null;
        }
    }

    /**
     * Inverse of getTypeFromText, used to preselect cbxType from the clone's stored type; an
     * unmatched code yields null.
     */
    private String getTextFromType(String type) {

        if (type.equals("Single Service")) {
            return SINGLE_PORT;
        } else if (type.equals("Service Range")) {
            return PORT_RANGE;
        } else if (type.equals("Service Group")) {
            return PORT_GROUP;
        } else {
            return null;
        }
    }

    /**
     * Copies the clone into the widgets; each spinner is set regardless of type, so switching type
     * or protocol later still shows the stored values.
     */
    private void populateValues() {

        cbxType.setSelectedItem(getTextFromType(cloneObj.getType()));
        cbxProtocol.setSelectedItem(cloneObj.getProtocol());

        //server port
        spnServerPort.setValue(new Integer(cloneObj.getServerPort()));

        //server port start
        int rangeServerPortStart = cloneObj.getRangeServerPortStart();
        // A stored start of 0 or less is not copied, so the spinner keeps its construction value;
        // the end port below follows the same rule.
        if (rangeServerPortStart > 0)
            spnStartServerPort.setValue(new Integer(rangeServerPortStart));

        //server port end
        int rangeServerPortEnd = cloneObj.getRangeServerPortEnd();
        if (rangeServerPortEnd > 0)
            spnEndServerPort.setValue(new Integer(rangeServerPortEnd));

        //icmp type and code
        spnICMPType.setValue(new Integer(cloneObj.getICMPType()));
        spnICMPCode.setValue(new Integer(cloneObj.getICMPCode()));

        // The protocol number is loaded only for IP, so with other protocols the IP spinner keeps
        // its construction value.
        if (cloneObj.getProtocol().equals("IP")) {
            spnIPProtocolNmbr.setValue(new Integer(cloneObj.getProtocolNmbr()));
        }
        // Reselects the service entry for the stored value; syncValues later writes it back as the
        // selected entry's toString.
        UIUtils.selectComboEntry(cbxService, cloneObj.getService());
    }

    //Description: update all of the cloned values
    private void syncValues() {

        // Turns the display text back into the stored code; the only caller, ok(), runs this after
        // validateValues has ensured a type is selected.
        cloneObj.setType(getTypeFromText((String) cbxType.getSelectedItem()));

        // A missing protocol selection is stored as an empty string rather than null.
        Object tmpSelection = cbxProtocol.getSelectedItem();
        if (tmpSelection == null)
            cloneObj.setProtocol("");
        else
            cloneObj.setProtocol(tmpSelection.toString());

        // Port and ICMP fields are written whatever the type and protocol, so values on hidden
        // cards are saved as well.
        cloneObj.setServerPort(((IntSpinner)spnServerPort).getLegalValue());
        cloneObj.setRangeServerPortStart(((IntSpinner)spnStartServerPort).getLegalValue());
        cloneObj.setRangeServerPortEnd(((IntSpinner)spnEndServerPort).getLegalValue());

        int tmpValue;
        tmpValue = ((IntSpinner)spnICMPType).getLegalValue();
        cloneObj.setICMPType(tmpValue);
        tmpValue = ((IntSpinner)spnICMPCode).getLegalValue();
        cloneObj.setICMPCode(tmpValue);

        // Reads the protocol just written above, so the IP number is saved only when IP is
        // selected.
        if (cloneObj.getProtocol().equals("IP")) {
            tmpValue = ((IntSpinner)spnIPProtocolNmbr).getLegalValue();
            cloneObj.setProtocolNmbr(tmpValue);
        }

        // The service is stored as the selected entry's toString, or as an empty string when
        // nothing is selected.
        tmpSelection = cbxService.getSelectedItem();
        if (tmpSelection == null)
            cloneObj.setService("");
        else
            cloneObj.setService(tmpSelection.toString());
    }

    /**
     * Returns the original object, not the clone, so callers see edits only after ok() copies them
     * across.
     */
    public Object getUserObject() {
        return serviceSettingObj;
    }

    private void guiComponentsState() {

        handleComboSelection();
    }

    /**
     * True exactly when cbxType has a selection; protocol and spinner values are not considered
     * here but in validateValues.
     */
    public boolean getContentState() {

        String typeSel = (String) cbxType.getSelectedItem();
        if (typeSel == null)
            return false;

        return true;
    }

    void cbxType_itemStateChanged(ItemEvent e) {

        try {

            // Only SELECTED events are handled; JComboBox also fires DESELECTED for the previous
            // item, which would otherwise run this work twice per change.
            if (e.getStateChange() == ItemEvent.SELECTED) {

                String currSel = (String) cbxType.getSelectedItem();

                // Single Port offers the full protocol list, and any other type is limited to TCP
                // and UDP. A new DefaultComboBoxModel built from an array selects its first item,
                // so switching to Port Range selects TCP.
                if (currSel != null && currSel.equals(SINGLE_PORT))
                    cbxProtocol.setModel(new DefaultComboBoxModel(ConfigConst.PROTOCOL_TYPE_LIST));
                else {
                    String[] tmpList = { "TCP",
                                         "UDP" };
                    cbxProtocol.setModel(new DefaultComboBoxModel(tmpList));
                }
               // The card choice runs after the protocol model is replaced, because it reads the
               // index in the new model.
               this.guiComponentsState();
               this.fireContentStatus(this.getContentState());
            }

        } catch (Exception ex) {
            // Exceptions are printed and dropped, so they do not propagate into Swing's event
            // dispatch.
            ex.printStackTrace();
        }
    }

    /**
     * A protocol change only affects which card shows, so this handler re-runs the card choice and
     * the status report.
     */
    void cbxProtocol_itemStateChanged(ItemEvent e) {

        try {

            if (e.getStateChange() == ItemEvent.SELECTED) {
                this.guiComponentsState();
                this.fireContentStatus(this.getContentState());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the same refresh as the other two handlers when a service is selected.
     */
    void cbxService_itemStateChanged(ItemEvent e) {

        try {

            if (e.getStateChange() == ItemEvent.SELECTED) {
                this.guiComponentsState();
                this.fireContentStatus(this.getContentState());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses the card from cbxType and the protocol index. The index is a position in whichever
     * model cbxProtocol holds: for Single Port that is ConfigConst.PROTOCOL_TYPE_LIST, where 0 and
     * 1 select the port card, 5 the ICMP card and 8 the IP card, so reordering that list changes
     * which card appears. Example: Single Port with index 3 shows the empty card.
     */
    protected void handleComboSelection() {

        String strSelItem = (String) cbxType.getSelectedItem();
        if (strSelItem == null)
            return;

        CardLayout cl = (CardLayout) pnlCardCont.getLayout();

        if (strSelItem.equals(SINGLE_PORT)) {

            // With no protocol selected, tries the clone's stored protocol; if that text is not in
            // the list the index stays -1 and the default case shows the empty card.
            if (cbxProtocol.getSelectedIndex() == -1)
                cbxProtocol.setSelectedItem(cloneObj.getProtocol());

            int protocolSelIndex = cbxProtocol.getSelectedIndex();
            cbxProtocol.setEnabled(true);
            switch (protocolSelIndex) {
                case 0:
                case 1:
                    cl.show(pnlCardCont, "pnlPort");
                    break;

                case 5: // ICMP
                    cl.show(pnlCardCont, "pnlContICMP");
                    break;

                case 8: // IP
                    cl.show(pnlCardCont,"pnlContIP");
                    break;

                default:
                    cl.show(pnlCardCont, "pnlEmpty");
                    break;
            }

        } else if (strSelItem.equals(PORT_RANGE)) {

            if (cbxProtocol.getSelectedIndex() == -1)
                cbxProtocol.setSelectedItem(cloneObj.getProtocol());

            int protocolSelIndex = cbxProtocol.getSelectedIndex();
            cbxProtocol.setEnabled(true);
            // Under Port Range the model holds only TCP and UDP, so the default branch is reached
            // only when nothing is selected.
            switch (protocolSelIndex) {
                case 0: // TCP
                case 1: // UDP
                    cl.show(pnlCardCont, "pnlPortRange");
                    break;
                default:
                    cl.show(pnlCardCont, "pnlEmpty");
                    break;
            }
        }
    }

    /**
     * Returns 0 when the values are valid and have been copied into the original, and 1 when
     * validation fails or anything throws. Validation runs before syncValues, so a rejected edit
     * leaves both the clone and the original unchanged.
     */
    public int ok() {

        try {

            if (validateValues() == false)
                return 1;

            syncValues();

            if (cloneObj != serviceSettingObj) {
                // Copies field values rather than swapping references, so whoever holds the
                // original object sees the edits.
                cloneObj.copyContentTo(serviceSettingObj);
            }

            return 0;

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return 1;
        }
    }

    /**
     * Checks only the inputs of the current type and protocol, showing an error dialog and
     * returning false at the first problem; spinner errors also move focus to that spinner. Under
     * Single Port, protocols other than TCP, UDP, ICMP and IP pass with no checks.
     */
    private boolean validateValues() {

        if (getContentState() == false) {

            UtilDialog.error(this.getTopLevelAncestor(),
                              invalidStateMsg,
                              ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        String typeSelection = (String) cbxType.getSelectedItem();

        if (typeSelection == null) {

            UtilDialog.error(this.getTopLevelAncestor(),
                              invalidTypeMsg,
                              ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        //validate single port inputs
        if (typeSelection.equals(SINGLE_PORT)) {

            //TCP or UDP case
            String protocolSelection = (String) cbxProtocol.getSelectedItem();
            // TCP and UDP share one server port spinner and the same checks.
            if (protocolSelection.equals("TCP") ||
                protocolSelection.equals("UDP")) {

                //check the server port
                String fmtFaultStr = ((IntSpinner) spnServerPort).containValidValue();
                if (fmtFaultStr != null) {
                    Object[] objs = new Object[] { fmtFaultStr };
                    String msg = MessageFormat.format(serverPortMsg,
                                                      objs);
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    spnServerPort.requestFocusInWindow();
                    return false;
                }

                // Port 0 means any port, so it is accepted only after a confirmation; only a
                // NO_OPTION result rejects it, and any other result continues.
                if (((Integer) spnServerPort.getValue()).intValue() == 0) {

                    String msg = anyPortMsg;
                    int res = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),
                                                         msg,
                                                         ConfigConst.GENERIC_DIALOG_TITLE);
                    if (res == JOptionPane.NO_OPTION)
                        return false;
                }

            //ICMP case
            } else if (protocolSelection.equals("ICMP")) {

                //check ICMP type and code
                String fmtFaultStr;

                // Type is checked before code, and each check only looks at containValidValue's
                // result; the numbers themselves get no further test.
                fmtFaultStr = ((IntSpinner) spnICMPType).containValidValue();
                if (fmtFaultStr != null) {
                    Object[] objs = new Object[] { fmtFaultStr };
                    String msg = MessageFormat.format(ICMPTypeMsg,
                                               objs);
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    spnICMPType.requestFocusInWindow();
                    return false;
                }

                fmtFaultStr = ((IntSpinner) spnICMPCode).containValidValue();
                if (fmtFaultStr != null) {
                    Object[] objs = new Object[] { fmtFaultStr };
                    String msg = MessageFormat.format(ICMPCodeMsg,
                                               objs);
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    spnICMPCode.requestFocusInWindow();
                    return false;
                }

            //IP case
            } else if (protocolSelection.equals("IP")) {

                //check the IP protocol number
                String fmtFaultStr = ((IntSpinner) spnIPProtocolNmbr).containValidValue();
                if (fmtFaultStr != null) {
                    String msg;
                    Object[] objs = new Object[] { fmtFaultStr };

                    msg = MessageFormat.format(protocolNmbrMsg,
                                               objs);
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    spnIPProtocolNmbr.requestFocusInWindow();
                    return false;
                }

                int intVal = ((Integer) spnIPProtocolNmbr.getValue()).intValue();

                //validate that its not redundant with an already supported IP protocol
                if (1 == intVal) {
                    Object[] objs = new Object[] { new Integer(intVal),
                                                   "ICMP" };

                    String msg = MessageFormat.format(IPProtocolExistsMsg,
                                                      objs);
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
                else if (2 == intVal) {
                    Object[] objs = new Object[] { new Integer(intVal),
                                                   "IGMP" };
                    String msg = MessageFormat.format(IPProtocolExistsMsg,
                                                      objs);
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
                else if (6 == intVal) {
                    Object[] objs = new Object[] { new Integer(intVal),
                                                   "TCP" };
                    String msg = MessageFormat.format(IPProtocolExistsMsg,
                                                      objs);
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
                else if (17 == intVal) {
                    Object[] objs = new Object[] { new Integer(intVal),
                                                   "UDP" };
                    String msg = MessageFormat.format(IPProtocolExistsMsg,
                                                      objs);
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
                else if (47 == intVal) {
                    Object[] objs = new Object[] { new Integer(intVal),
                                                   "GRE" };
                    String msg = MessageFormat.format(IPProtocolExistsMsg,
                                                      objs);
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
                else if (50 == intVal) {
                    Object[] objs = new Object[] { new Integer(intVal),
                                                   "ESP" };
                    String msg = MessageFormat.format(IPProtocolExistsMsg,
                                                      objs);
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
                else if (51 == intVal) {
                    Object[] objs = new Object[] { new Integer(intVal),
                                                   "AH" };
                    String msg = MessageFormat.format(IPProtocolExistsMsg,
                                                      objs);
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
                else if (89 == intVal) {
                    Object[] objs = new Object[] { new Integer(intVal),
                                                   "OSPF" };
                    String msg = MessageFormat.format(IPProtocolExistsMsg,
                                                      objs);
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }

        //validate port range inputs
        } else if (typeSelection.equals(PORT_RANGE)) {

            // Range checks apply to TCP and UDP, the only entries cbxType_itemStateChanged puts in
            // the protocol list for this type.
            String protocolSelection = (String) cbxProtocol.getSelectedItem();
            if (protocolSelection.equals("TCP") ||
                protocolSelection.equals("UDP")) {

                String fmtFaultStr = ((IntSpinner) spnStartServerPort).containValidValue();
                if (fmtFaultStr != null) {
                    Object[] objs = new Object[] { fmtFaultStr };
                    String msg = MessageFormat.format(startServerPortMsg,
                                                      objs);
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    spnStartServerPort.requestFocusInWindow();
                    return false;
                }

                fmtFaultStr = ((IntSpinner) spnEndServerPort).containValidValue();
                if (fmtFaultStr != null) {
                    Object[] objs = new Object[] { fmtFaultStr };
                    String msg = MessageFormat.format(endServerPortMsg,
                                                      objs);
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    spnEndServerPort.requestFocusInWindow();
                    return false;
                }

                //validate port ranges
                int startPort = ((Integer) spnStartServerPort.getValue()).intValue();
                int endPort = ((Integer) spnEndServerPort.getValue()).intValue();

                // Same any-port confirmation as in the single-port case, here applied to the start
                // port.
                if (startPort == 0) {

                    String msg = anyPortMsg;
                    int res = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),
                                                         msg,
                                                         ConfigConst.GENERIC_DIALOG_TITLE);
                    if (res == JOptionPane.NO_OPTION)
                        return false;
                }

                // End must be strictly greater than start: 1000 to 2000 gives 1000 and passes,
                // while 80 to 80 gives 0 and is rejected, so a range always covers at least two
                // ports.
                int range = endPort - startPort;
                if (range <= 0) {

                    String msg = invalidPortRangesMsg;
                    UtilDialog.error(this.getTopLevelAncestor(),
                                      msg,
                                      ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
        }
        // Reached when each check for the selected type and protocol passed, including any
        // confirmations for port 0.
        return true;
    }
}
