/*
 * Shows and edits the NTP settings held in the "system-parameters" object of an IPropertyManager:
 * whether NTP is used, whether the device also acts as an NTP server, and a list of at most three
 * server names or addresses. The constructor copies the stored values into fields, builds the
 * Swing layout, fills the widgets from those fields, and then sets which widgets are enabled.
 * Adding a name rather than an address may start DNS setup in a NetworkPropDialog first. ok()
 * checks the widgets, copies them back into the fields and then into the NTPParamObj, and sends it
 * with putProp. It reports 0 on success and 1 on any failure.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Settings pane whose fields and widgets hold a copy of the NTP settings that is written back to
 * the property manager only from ok().
 */
public class NTPPropPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(NTPPropPane.class);

    final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;

    private static String descr;
    private static String ckbEnableNTPText;
    private static String lblNTPServersText;
    private static String btnAddText;
    private static char btnRemoveMnemonic;
    private static String btnRemoveText;
    private static String atleastOneNTPServerMsg;
    private static String maxNTPServerMsg;
    private static String configureDNSMsg;
    private static String failToUpdateDBMsg;
    private static String errorTitle;
    private static String enterValidIPMsg;
    private static String hostnameTooLongMsg;
    private static String ckbEnableNtpServerText;

    private static final int HEIGHT_PAD = 10;

    /**
     * Final copy of the description text, taken after localization so each new pane's label gets
     * the localized text or the default.
     */
    static final String DESCR1;

    static {
        // The defaults are set before the bundle is loaded, so every text has a value even when
        // loading or lookup throws, because the catch below only logs.
        try {
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
        // Assigned after the try/catch so the final field is set on every path, including when
        // localization fails.
        DESCR1 = descr;
    }


    private IPropertyManager propManager;

    /**
     * Working copies of the stored settings: initData fills them, populateValues shows them, and
     * syncValues reads them back from the widgets before ok() saves them.
     */
    private boolean enableNTP;
    private boolean enableNTPServer;
    private ArrayList servers = new ArrayList();

    private JLabel lblDescr1 = new JLabel(DESCR1);
    private JCheckBox ckbEnableNTP = new JCheckBox();
    private JLabel lblNTPServers = new JLabel();
    private JScrollPane scpServers = new JScrollPane();
    private JList lstServers = new JList();
    private JTextField txtServer = new JTextField();
    private JButton btnAdd = new JButton();
    private JButton btnRemove = new JButton();
    private JCheckBox ckbEnableNtpServer = new JCheckBox();


    /**
     * The order of these calls matters: initData must run before populateValues, and initialize
     * installs the DefaultListModel that populateValues and later handlers cast the list model to.
     * Any exception is logged and leaves the pane partly built rather than thrown to the caller.
     */
    public NTPPropPane(IPropertyManager propManager) {
        try {
            this.propManager = propManager;

            initData();

            jbInit();

            initialize();
            populateValues();

            initializeState();

            // Keeps a minimum width of 350 and adds HEIGHT_PAD to the height; for example, a
            // preferred size of 300x200 becomes 350x210.
            Dimension size = getPreferredSize();
            if (size.width < 350) size.width = 350;
            setPreferredSize(new Dimension(size.width, size.height + HEIGHT_PAD));
        }

        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Switches the main NTP widgets on or off as a group. A later guiComponentsState call sets
     * them again from the checkbox, text and selection state.
     */
    public void setGUIEnabled(boolean b) {
        ckbEnableNTP.setEnabled(b);
        btnAdd.setEnabled(b);
        btnRemove.setEnabled(b);
        txtServer.setEnabled(b);
        lstServers.setEnabled(b);
    }


    /**
     * Reads the stored NTP settings into the fields. Missing settings leave NTP off, the server
     * role off and the list empty, and a null server flag is read as false. When the settings
     * object is present, its server array is copied into the list in order.
     */
    private void initData() {
        SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
        Assert.isTrue(sysParams != null);

        NTPParamObj ntpParam = sysParams.getNTPParam();
        enableNTP = false;
        enableNTPServer = false;
        servers = new ArrayList();

        if (ntpParam != null) {
            enableNTP = ntpParam.getEnabled();
            Boolean b = ntpParam.getEnableServer();
            if (b == null) b = new Boolean(false);
            enableNTPServer = b.booleanValue();

            String[] sArr = ntpParam.getServers();
            for (int i = 0; i < sArr.length; i++) {
                servers.add(sArr[i]);
            }
        }
    }


    /**
     * Sets texts and listeners and builds nested BorderLayout panels: the description at the top,
     * then the NTP checkbox, then the server list with the entry field and Add/Remove buttons
     * below it, then (when allowed) the NTP server checkbox.
     */
    private void jbInit() throws Exception {
        ckbEnableNTP.setText(ckbEnableNTPText);
        ckbEnableNtpServer.setText(ckbEnableNtpServerText);
        ckbEnableNTP.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                ckbEnableNTP_itemStateChanged(e);
            }
        });

        lblNTPServers.setHorizontalAlignment(SwingConstants.LEADING);
        lblNTPServers.setIconTextGap(4);
        lblNTPServers.setText(lblNTPServersText);

        lstServers.setAlignmentX((float) .5);
        lstServers.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                lstServers_keyReleased(e);
            }
        });
        lstServers.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstServers_valueChanged(e);
            }
        });

        txtServer.setAlignmentX((float) .5);
        txtServer.setPreferredSize(new Dimension(11, 20));
        txtServer.setText("");
        txtServer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                txtServer_actionPerformed(e);
            }
        });

        btnAdd.setMargin(new Insets(1, 12, 1, 12));
        btnAdd.setRolloverEnabled(true);
        btnAdd.setText(btnAddText);
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed(e);
            }
        });

        btnRemove.setActionCommand("Remove");
        btnRemove.setMargin(new Insets(1, 12, 1, 12));
        btnRemove.setMnemonic(btnRemoveMnemonic);
        btnRemove.setText(btnRemoveText);
        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRemove_actionPerformed(e);
            }
        });

        scpServers.getViewport().add(lstServers, null);

        JPanel buttonsPane = new JPanel(new GridLayout(1, 2, 5, 5));
        buttonsPane.add(btnAdd);
        buttonsPane.add(btnRemove);

        JPanel ntpServersPane = new JPanel(new BorderLayout(5, 5));
        ntpServersPane.add(txtServer, BorderLayout.CENTER);
        ntpServersPane.add(buttonsPane, BorderLayout.EAST);

        JPanel ntpPane = new JPanel(new BorderLayout(5, 5));
        ntpPane.add(lblNTPServers, BorderLayout.NORTH);
        ntpPane.add(scpServers, BorderLayout.CENTER);
        ntpPane.add(ntpServersPane, BorderLayout.SOUTH);
        ntpPane.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 5));

        JPanel chkPane = new JPanel(new BorderLayout(5, 5));
        chkPane.add(ckbEnableNTP, BorderLayout.NORTH);
        chkPane.add(ntpPane, BorderLayout.CENTER);

        // The "act as NTP server" checkbox is only added to the layout when the target supports
        // it. For a live device that means ConfigUtils.isBelowVersion119 returns false; in
        // template mode it means the template's base version compares at or above v11_9_4. When it
        // is not added, its selection is still saved by ok().
        Boolean showServerOption = false;
        if (!propManager.isTemplateMode()) {
            showServerOption = !ConfigUtils.isBelowVersion119(propManager);
        } else {
            String templateVersion = ((VPMPropertyManager) propManager).getTemplateMode().getBaseVersion();
            if (CatalogReader.compareVersion(templateVersion, Version.TemplateMode.v11_9_4.toString()) >= 0) {
                showServerOption = true;
            }
        }

        if (showServerOption) {
            chkPane.add(ckbEnableNtpServer, BorderLayout.SOUTH);
        }
        setLayout(new BorderLayout(5, 5));
        add(lblDescr1, BorderLayout.NORTH);
        add(chkPane, BorderLayout.CENTER);

    }


    /**
     * Installs the list model and keeps the Add button's state in step with the entry field on
     * each text insert or removal. Attribute-only changes in changedUpdate do not alter the text,
     * so they are ignored.
     */
    private void initialize() {
        lstServers.setModel(new DefaultListModel());

        DocumentListener docListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                guiComponentsState();
            }

            public void removeUpdate(DocumentEvent e) {
                guiComponentsState();
            }
        };

        txtServer.getDocument().addDocumentListener(docListener);
    }


    /**
     * Sets the enabled states for the values that were just loaded and reports the pane's content
     * status, which getContentState always gives as true.
     */
    private void initializeState() {
        guiComponentsState();

        fireContentStatus(getContentState());
    }


    /**
     * Only adds the stored servers to the list; the model is expected to be empty, as it has just
     * been installed by initialize.
     */
    private void populateValues() {
        ckbEnableNTP.setSelected(enableNTP);
        ckbEnableNtpServer.setSelected(enableNTPServer);

        DefaultListModel model = (DefaultListModel) lstServers.getModel();

        Iterator itr = servers.iterator();
        while (itr.hasNext()) {
            String s = (String) itr.next();
            model.addElement(s);
        }
    }


    /**
     * Reads the checkboxes and the list model back into the fields. The list is rebuilt in display
     * order, so the saved order matches what the user sees.
     */
    private void syncValues() {
        enableNTP = ckbEnableNTP.isSelected();
        enableNTPServer = ckbEnableNtpServer.isSelected();
        
        servers = new ArrayList();

        DefaultListModel model = (DefaultListModel) lstServers.getModel();
        Enumeration enumVal = model.elements();
        while (enumVal.hasMoreElements()) {
            String s = (String) enumVal.nextElement();
            servers.add(s);
        }
    }


    /**
     * Derives every widget's enabled state from the NTP checkbox, the entry text and the list
     * selection. For example, with NTP checked, "  " typed and nothing selected, the list and
     * field are enabled but Add and Remove are not. Unchecking NTP also clears the server
     * checkbox, so the server role cannot stay selected without NTP.
     */
    private void guiComponentsState() {
        boolean b = false;
        if (ckbEnableNTP.isSelected()) b = true;

        lblNTPServers.setEnabled(b);
        lstServers.setEnabled(b);
        txtServer.setEnabled(b);
        btnAdd.setEnabled(b);
        btnRemove.setEnabled(b);
        ckbEnableNtpServer.setEnabled(b);

        if (b) {
            String s = txtServer.getText();
            if (s == null || s.trim().equals("")) {
                btnAdd.setEnabled(false);
            }

            int i = lstServers.getSelectedValuesList().toArray().length;
            if (i == 0) {
                btnRemove.setEnabled(false);
            }
        }
        else {
            ckbEnableNtpServer.setSelected(false);
        }
    }


    /**
     * Always reports the content as valid. Real checks happen in validateValues when ok() runs.
     */
    public boolean getContentState() {
        return true;
    }


    /**
     * Runs only when NTP is checked. It needs 1 to 3 servers; any entry that IpHelper.isValidHost
     * rejects is treated as a name, and in that case DNS must be set up. On a live device without
     * DNS the user is offered the network dialog's DNS tab. Answering no, or setting up DNS in the
     * dialog, both lead to true. Saving is refused only when the user chose to set up DNS and it
     * is still not set up after the dialog closes.
     */
    private boolean validateValues() {
        DefaultListModel model = (DefaultListModel) lstServers.getModel();

        // one required field is empty
        if (ckbEnableNTP.isSelected() && model.size() == 0) {
            String msg = atleastOneNTPServerMsg;
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        else if (ckbEnableNTP.isSelected() && model.getSize() > 3) {
            String msg = maxNTPServerMsg;
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        // validate
        if (ckbEnableNTP.isSelected()) {
            boolean hasDomains = false;
            Enumeration enumVal = model.elements();
            while (enumVal.hasMoreElements()) {
                String s = (String) enumVal.nextElement();
                boolean b = IpHelper.isValidHost(s);
                if (!b) {
                    hasDomains = true;
                    break;
                }
            }

            if (hasDomains == true) {
                // that means there is some domain names entered
                if (!propManager.isTemplateMode()) {
                    if (!ConfigUtils.checkDNS(propManager)) {
                        String msg2 = configureDNSMsg;
                        int iButton = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg2, ConfigConst.GENERIC_DIALOG_TITLE);

                        // A result of 0 from confirm_yes_no is treated as yes.
                        if (iButton == 0) {
                            Container cont = getTopLevelAncestor();

                            NetworkPropDialog dialog = null;
                            // The network dialog needs a Frame or Dialog owner, taken from
                            // whatever top-level window holds this pane.
                            if (cont instanceof Frame)
                                dialog = new NetworkPropDialog((Frame) cont, this.propManager, true);
                            else
                                dialog = new NetworkPropDialog((Dialog) cont, this.propManager, true);

                            dialog.turnToDnsTab();
                            dialog.snapToCenter(cont);
                            dialog.setVisible(true);

                            if (!ConfigUtils.checkDNS(propManager)) return false;
                        }
                    }
                }
            }
        }

        return true;
    }


    /**
     * Returns 0 once the settings are stored and 1 when validation fails, putProp reports a
     * non-zero result, or anything throws. syncValues runs only after validation passes, so the
     * fields keep their old values when the user is sent back to fix input.
     */
    public int ok() {
        try {
            boolean bValid = validateValues();
            if (bValid == false) return 1;

            syncValues();
            SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
            Assert.isTrue(sysParams != null);

            NTPParamObj ntpParam = sysParams.getNTPParam();
            // Creates the NTP settings object when the system parameters have none yet, so the
            // first save also works.
            if (ntpParam == null) {
                ntpParam = new NTPParamObj();
                sysParams.setNTPParam(ntpParam);
            }

            ntpParam.setEnabled(enableNTP);
            ntpParam.setEnableServer(enableNTPServer);

            // Clears the stored list before adding the current entries, so servers removed in the
            // list are dropped rather than kept alongside the new ones.
            ntpParam.clearServers();

            Iterator itr = servers.iterator();
            while (itr.hasNext()) {
                String s = (String) itr.next();
                ntpParam.addServer(s);
            }

            // send to server
            int retVal = propManager.putProp(sysParams);
            // On a failed store, the system parameters object has already been changed in memory,
            // but no reminder or reload is sent.
            if (retVal != 0) {
                UtilDialog.error(getTopLevelAncestor(), failToUpdateDBMsg, errorTitle);
                return 1;
            }

            // remind dependent items
            PolicyUtils.checkNTPService(getTopLevelAncestor(), propManager);
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);

            return 0;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return 1;
        }
    }


    /**
     * Toggling NTP updates the widget states and reports the content status again.
     */
    void ckbEnableNTP_itemStateChanged(ItemEvent e) {
        guiComponentsState();

        fireContentStatus(getContentState());
    }


    /**
     * Adds the trimmed entry text as a server. The checks run in this order: NTP must be checked,
     * the text must not be empty, the list must hold fewer than 3 entries, the text must pass the
     * domain-syntax or host check, and it must be at most 245 characters. A name that isn't a
     * valid host may first need DNS, as in validateValues. The event argument is unused, so
     * callers pass null.
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        try {
            if (!ckbEnableNTP.isSelected()) return;

            String server = txtServer.getText().trim();
            if (server.equals("")) return;

            DefaultListModel model = (DefaultListModel) lstServers.getModel();

            if (model.getSize() >= 3) {
                String msg = maxNTPServerMsg;
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            // Text is accepted when either check passes; for example, an address passes
            // isValidHost and a name passes the domain syntax check.
            if (!IpHelper.isValidDomainNameSyntax(server) && !IpHelper.isValidHost(server)) {
                String msg = enterValidIPMsg;
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtServer.requestFocusInWindow();
                return;
            }

            if (server.length() > 245) {
                String msg = hostnameTooLongMsg;
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtServer.requestFocusInWindow();
                return;
            }

            // Only names that fail isValidHost need DNS. On a live device with no DNS, a yes
            // answer opens the DNS tab, and the add is dropped if DNS is still missing afterwards.
            // A no answer still adds the name.
            if (!IpHelper.isValidHost(server)) {
                if (!propManager.isTemplateMode()) {
                    if (!ConfigUtils.checkDNS(propManager)) {
                        String msg2 = configureDNSMsg;
                        int iButton = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg2, ConfigConst.GENERIC_DIALOG_TITLE);

                        if (iButton == 0) {
                            Container cont = getTopLevelAncestor();
                            NetworkPropDialog dialog = null;
                            if (cont instanceof Frame)
                                dialog = new NetworkPropDialog((Frame) cont, this.propManager, true);
                            else
                                dialog = new NetworkPropDialog((Dialog) cont, this.propManager, true);
                            dialog.turnToDnsTab();
                            dialog.snapToCenter(cont);
                            dialog.setVisible(true);

                            if (!ConfigUtils.checkDNS(propManager)) return;
                        }
                    }
                }
            }

            // After a successful add the field is cleared, which disables Add again through the
            // document listener, and the focus returns to the field for the next entry.
            model.addElement(server);
            txtServer.setText("");
            txtServer.requestFocusInWindow();
        }

        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }


    /**
     * Removes the selected servers when NTP is on and something is selected, then recalculates the
     * states, since the selection is now empty and Remove must be disabled. The event is unused,
     * so the Delete-key handler passes null.
     */
    void btnRemove_actionPerformed(ActionEvent e) {
        try {
            if (!ckbEnableNTP.isSelected()) return;

            int i = lstServers.getSelectedValuesList().toArray().length;
            if (i == 0) return;

            CommonUtils.removeSelectedFromList(lstServers);

            guiComponentsState();
        }

        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }


    /**
     * Pressing Enter in the entry field runs the same steps as clicking Add.
     */
    void txtServer_actionPerformed(ActionEvent e) {
        btnAdd_actionPerformed(null);
    }


    /**
     * Ignores events that are still adjusting, so the states are recalculated once per finished
     * selection change rather than during each drag step.
     */
    void lstServers_valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) guiComponentsState();
    }


    /**
     * Only the Delete key removes the selected servers; every other key is ignored.
     */
    void lstServers_keyReleased(KeyEvent e) {
        try {
            if (e.getKeyCode() != KeyEvent.VK_DELETE) return;

            btnRemove_actionPerformed(null);
        }

        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }



    /**
     * Built-in English texts used when the resource bundle has no value for a key.
     */
    private static void resourceDefaults() {
        descr = "<html>NTP servers help synchronize the time</html>";
        ckbEnableNTPText = "Use NTP to synchronize the system time";
        lblNTPServersText = "NTP Server Names/IP Addresses:";
        btnAddText = "Add";
        btnRemoveMnemonic = '0';
        btnRemoveText = "Remove";
        atleastOneNTPServerMsg = "At least one NTP server is needed.";
        maxNTPServerMsg = "The maximum number of NTP servers allowed is 3.";
        configureDNSMsg = "Using a name for NTP server requires DNS to be configured. Would you like to configure DNS now?";
        failToUpdateDBMsg = "Fail to update database.";
        errorTitle = "Error";
        enterValidIPMsg = "Please enter a valid IP or domain.";
        ckbEnableNtpServerText = "Enable this device as an NTP server";
    }


    /**
     * Each text is replaced only when its key returns a non-null value, so missing keys keep the
     * defaults. Some keys are shared (for example ui.removeBtn and ui.errorTitle), and the
     * mnemonic takes just the first character of its value. Any failure is logged and leaves the
     * texts set so far in place.
     */
    private static void initLocalization() {
        try {
            String s = null;

            s = LocalizeUtils.getResStr(res, "NTPPropPane.ui.descr.1");
            if (s != null) descr = s;

            s = LocalizeUtils.getResStr(res, "NTPPropPane.ui.ckbEnableNTPText.1");
            if (s != null) ckbEnableNTPText = s;

            s = LocalizeUtils.getResStr(res, "NTPPropPane.ui.lblNTPServersText.1");
            if (s != null) lblNTPServersText = s;

            s = LocalizeUtils.getResStr(res, "ui.addAliasBtn");
            if (s != null) btnAddText = s;

            s = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (s != null) btnRemoveText = s;

            s = LocalizeUtils.getResStr(res, "NTPPropPane.ui.btnRemoveMnemonic");
            if (s != null) btnRemoveMnemonic = s.charAt(0);

            s = LocalizeUtils.getResStr(res, "NTPPropPane.msg.atleastOneNTPServerMsg");
            if (s != null) atleastOneNTPServerMsg = s;

            s = LocalizeUtils.getResStr(res, "NTPPropPane.msg.maxNTPServerMsg");
            if (s != null) maxNTPServerMsg = s;

            s = LocalizeUtils.getResStr(res, "NTPPropPane.msg.configureDNSMsg2");
            if (s != null) configureDNSMsg = s;

            s = LocalizeUtils.getResStr(res, "msg.failToUpdateDBMsg");
            if (s != null) failToUpdateDBMsg = s;

            s = LocalizeUtils.getResStr(res, "ui.errorTitle");
            if (s != null) errorTitle = s;

            s = LocalizeUtils.getResStr(res, "NTPPropPane.msg.enterValidIPMsg");
            if (s != null) enterValidIPMsg = s;

            s = LocalizeUtils.getResStr(res, "NTPPropPane.msg.hostnameTooLongMsg");
            if (s != null) hostnameTooLongMsg = s;

            s = LocalizeUtils.getResStr(res, "NTPPropPane.ui.ckbEnableNtpServerText.1");
            if (s != null) ckbEnableNtpServerText = s;
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

}
