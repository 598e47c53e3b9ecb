/*
 * A Swing dialog for viewing and editing the feature keys (licenses) held by the property
 * manager's license manager. The dialog copies the manager's list into a working vector, and the
 * import, download and remove actions change only that copy. Apply writes the copy back and, when
 * the license's active model differs from the configured model, moves the configuration to the new
 * model and corrects dependent settings. A nested panel holds the auto-sync and
 * expiry-notification options, and its settings are saved at the end of apply. Labels, sizes and
 * mnemonics come from built-in defaults, and a resource bundle can override each one when the
 * class loads.
 */
package com.oblato.vpm.ui.license;

import static com.oblato.uiutil.LocalizeUtils.getResInt;
import static com.oblato.uiutil.LocalizeUtils.getResStr;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.config.VPMLicenseManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.LicenseManagerEvent;
import com.oblato.vpm.config.event.LicenseManagerListener;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.NotificationDialog;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class LicenseDialog extends UtilDialog implements ButtonActionsListener, LicenseManagerListener, ConnectApplianceCallback, CheckPermission {
    final static String resourceFile = "com.oblato.vpm.ui.license.Resource";
    static public ResourceBundle resourceBundle;
    static Logger logger = Logger.getLogger(LicenseDialog.class);

    static {
        resourceBundle = null;
        try {
            resourceDefaults();
            resourceBundle = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Preferred dialog size in pixels, 650 by 650 unless the bundle supplies
     * LicenseDialog.ui.width or LicenseDialog.ui.height.
     */
    private static int dialogWidth;
    private static int dialogHeight;

    private static String firewarePMTitle;
    private static String featureKeyTitle;
    private static String btnImportText;
    private static String btnRemoveText;
    private static String btnViewText;
    private static String btnDownloadText;

    private static String getFireboxFeatKeys;
    private static String duplicateLicensesMsg;
    private static String diffIntMsg;
    private static String errInSavingLic;
    private static String errInRefreshingKey;
    private static String featureKeyExistsMsg;
    private static String fireclusterEnabledMsg;

    // Labels (Feature Key Auto Sync Settings)
    private static String featureKeyAutoSyncText;
    private static String enableFeatureExpireNotificationText;
    private static String btnFeatureExpireNotificationText;

    /**
     * Mnemonic characters, each taken from the first non-blank character of its bundle entry. The
     * View button uses eMne.
     */
    private static char iMne;
    private static char rMne;
    private static char vMne;
    private static char dMne;
    private static char eMne;
    private static char nMne;

    private static String errorContainsSHA2Proposal;
    private static String errorContainsNewProposal;

    // dialog title
    private final String PROMPT_DIALOG_TITLE = firewarePMTitle;

    // properties
    private final IPropertyManager propManager;
    /**
     * Working copy of the license list. Every edit in the dialog goes here, and only apply pushes
     * it to the license manager.
     */
    private Vector<LicenseObj> clonedLicenses;
    /**
     * Reused result buffer for getLicense. It is cleared on every call, so a vector returned
     * earlier changes when getLicense runs again.
     */
    private final Vector<LicenseObj> tempList = new Vector<>();

    // ui components
    private final JPanel pnlRoot = new JPanel();
    private final BorderLayout layoutRoot = new BorderLayout();
    private final JPanel pnlBottom = new JPanel();
    private BoxLayout layoutBottom = null;

    private final JPanel pnlRight = new JPanel();
    private BoxLayout layoutRight = null;

    private final JButton btnImport = new JButton();
    private final JButton btnDownload = new JButton();
    private final JButton btnRemove = new JButton();
    private final JButton btnView = new JButton();

    /**
     * Both panes are built in jbInit and shown through cardLayout under the names "multi" and
     * "single".
     */
    private MultiLicensePane multiLicensePane = null;
    private LicensePane pnlLicense = null;
    private JPanel licensePanel;
    private CardLayout cardLayout;

    private UtilButtonPanel buttonPane = null;
    /**
     * Set once in init from the FireCluster state. It decides which card is shown and whether an
     * import replaces the current license or adds to the list.
     */
    private boolean allowMultiLicenses = false;

    /**
     * The add and properties dialogs are created on first use and then reused, so state left in
     * them must be cleared before each showing.
     */
    private AddLicenseDialog dlgAddLicense;
    private LicensePropertiesDialog dlgProperties = null;
    private LicenseCheckBoxPanel chkboxPnl = null;

    /**
     * checkPermissions runs after init because it uses buttonPane, which jbInit creates.
     */
    public LicenseDialog(Frame frame, IPropertyManager manager, boolean isModal) {
        super(frame, featureKeyTitle, isModal);
        this.propManager = manager;
        init();
        checkPermissions(manager);
    }

    public LicenseDialog(Dialog dialog, IPropertyManager manager, boolean isModal) {
        super(dialog, featureKeyTitle, isModal);
        this.propManager = manager;
        init();
        checkPermissions(manager);
    }

    /**
     * Empty overload of the CheckPermission method. Only the single-argument form is used by the
     * constructors.
     */
    public void checkPermissions(IPropertyManager manager, Object o) {
    }

    /**
     * When the permission manager returns 1 for key 220, the dialog turns read-only: OK, Import,
     * Download and Remove are disabled and View stays usable. A view-only notice is then shown if
     * the property manager asks for it. The casts require the concrete manager types; any failure
     * is printed and logged, and the dialog stays fully enabled.
     */
    public void checkPermissions(IPropertyManager propManager) {
        try {
            VPMPermissionManager pm = (VPMPermissionManager) ((DefaultPropertyManager) propManager).getPermissionManager();

            int isRestrictedLicensePriv = pm.getPermission(Integer.valueOf(220));
            if (1 == isRestrictedLicensePriv) {
                buttonPane.getOkButton().setEnabled(false);
                setGUIEnabled(false);
                if (((VPMPropertyManager) propManager).showPromptForViewOnlyMode()) {
                    ViewOnlyNotificationDialog viewOnlyDlg = new ViewOnlyNotificationDialog(this, propManager);
                    viewOnlyDlg.snapToCenter(this);
                    viewOnlyDlg.setVisible(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Covers only the three editing buttons. View and the nested checkbox panel are not affected.
     */
    private void setGUIEnabled(boolean toEnabled) {
        btnImport.setEnabled(toEnabled);
        btnDownload.setEnabled(toEnabled);
        btnRemove.setEnabled(toEnabled);
    }

    /**
     * Order matters here. jbInit must build cardLayout and the panes before a card is chosen, and
     * importLicenses must fill clonedLicenses before refresh reads it. The listener registered
     * here is removed in dispose. Any failure is printed and logged, and the dialog may then be
     * partly built.
     */
    private void init() {
        try {
            propManager.getLicenseManager().addLicenseListener(this);
            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

            jbInit();

            SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
            FireClusterObj fireCluster = sysParams.getFireClusterObj();
            // A missing FireCluster object counts as disabled, which selects the single-license
            // card.
            allowMultiLicenses = (fireCluster != null) && fireCluster.getEnabled();
            if (!allowMultiLicenses) cardLayout.show(licensePanel, "single");
            else cardLayout.show(licensePanel, "multi");
            importLicenses();
            refresh();
            pack();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Builds the component tree and wires the four side buttons. The right-hand buttons and the
     * checkbox panel are added only when the configuration does not use the cloud pay-as-you-go
     * license model, but they are still created and wired.
     */
    private void jbInit() throws Exception {
        pnlLicense = new LicensePane(propManager);
        multiLicensePane = new MultiLicensePane(propManager, null);
        // --------------------------------------------------------------------------
        this.setResizable(true);
        this.setPreferredSize(new Dimension(dialogWidth, dialogHeight));
        this.setMaximumSize(Toolkit.getDefaultToolkit().getScreenSize());
        pnlRoot.setLayout(layoutRoot);
        // The empty border adds 12, 12, 11 and 11 pixels of inset on the top, left, bottom and
        // right.
        pnlRoot.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
        buttonPane = new UtilButtonPanel(11);
        buttonPane.addButtonActionsListener(this);

        layoutBottom = new BoxLayout(pnlBottom, BoxLayout.PAGE_AXIS);
        pnlBottom.setLayout(layoutBottom);

        layoutRight = new BoxLayout(pnlRight, BoxLayout.PAGE_AXIS);
        pnlRight.setLayout(layoutRight);

        // card layout switching between the multi and single license views
        licensePanel = new JPanel();
        cardLayout = new CardLayout(5, 5);
        licensePanel.setLayout(cardLayout);
        licensePanel.add(multiLicensePane, "multi");
        licensePanel.add(pnlLicense, "single");
        // Created even when it is not added to the layout, because apply always calls
        // chkboxPnl.ok.
        chkboxPnl = new LicenseCheckBoxPanel(propManager);

        // build layout structure
        pnlRoot.add(licensePanel, BorderLayout.CENTER);
        if (!ConfigUtils.isCloudPayAsYouGoLicenseModel(propManager)) {
            pnlRoot.add(pnlRight, BorderLayout.EAST);
            pnlRoot.add(chkboxPnl, BorderLayout.SOUTH);
        }

        pnlBottom.add(Box.createVerticalStrut(8), null);
        pnlBottom.add(new JSeparator(JSeparator.HORIZONTAL), null);
        pnlBottom.add(Box.createVerticalStrut(8), null);
        pnlBottom.add(buttonPane);
        pnlBottom.setBorder(BorderFactory.createEmptyBorder(0, 8, 10, 10));

        pnlRight.add(btnImport);
        pnlRight.add(btnDownload);
        pnlRight.add(btnRemove);
        pnlRight.add(btnView);
        pnlRight.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 0));

        getContentPane().add(pnlRoot, BorderLayout.CENTER);
        getContentPane().add(pnlBottom, BorderLayout.SOUTH);
        // --------------------------------------------------------------------------
        btnImport.setMnemonic(iMne);
        btnImport.setText(btnImportText);
        btnImport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Import, Remove and Download all stop here when FireCluster is enabled, since
                // cluster member keys are edited elsewhere.
                if (checkBlockCluster()) return;
                if (dlgAddLicense == null)
                    dlgAddLicense = new AddLicenseDialog(LicenseDialog.this, propManager, true);
                dlgAddLicense.setAllowMultiLicenses(allowMultiLicenses);
                dlgAddLicense.snapToCenter(LicenseDialog.this);
                dlgAddLicense.clearContent();
                // Pre-fills the serial number from the first license in the working copy, or an
                // empty string when the list is empty.
                dlgAddLicense.setSN(getCurrentSN());
                dlgAddLicense.setVisible(true);
                // A return code of 0 means the user confirmed the import. Any other code leaves
                // the list unchanged.
                if (dlgAddLicense.getReturnCode() == 0) {
                    if (!allowMultiLicenses) { // replace the current license, if not multi
                        // In single mode the existing license is removed before any new one is
                        // added. Because of this, checkSameId usually finds no clash and asks no
                        // question.
                        removeLicense(getLicense());
                    }
                    Vector newLicenses = dlgAddLicense.getNewLicenses();
                    for (int i = 0; i < newLicenses.size(); i++) {
                        LicenseObj license = (LicenseObj) newLicenses.elementAt(i);
                        // When an ID already exists the user is asked whether to overwrite it.
                        // Answering no makes insertLicense skip that license entirely.
                        boolean overwrite = checkSameId(license);
                        insertLicense(license, overwrite);
                    }
                }
            }
        });

        btnRemove.setMnemonic(rMne);
        btnRemove.setText(btnRemoveText);
        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (checkBlockCluster()) return;
                removeLicense(getLicense());
                refresh();
            }
        });

        btnView.setText(btnViewText);
        btnView.setMnemonic(eMne);
        btnView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Shows details for the current selection. In single mode this is the first
                // license. In multi mode it is every selected license that is still in the working
                // copy, and it may be null.
                if (dlgProperties == null)
                    dlgProperties = new LicensePropertiesDialog(LicenseDialog.this, true);
                dlgProperties.snapToCenter(LicenseDialog.this);
                dlgProperties.setProperties(getLicense());
                dlgProperties.setVisible(true);
            }
        });

        btnDownload.setText(btnDownloadText);
        btnDownload.setMnemonic(dMne);
        btnDownload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (checkBlockCluster()) return;
                // The appliance dialog fetches keys and reports back through notifyFinish, because
                // this dialog is set as its callback.
                int mode = ConnectApplianceDialog.MODE_DOWNLOAD_LICENSES;
                ConnectApplianceDialog dlg = new ConnectApplianceDialog(LicenseDialog.this,
                        getFireboxFeatKeys, propManager, mode);
                // Passes the frame's management server to the dialog only when one is set.
                if (VpmFrame.getWsmServer() != null)
                    dlg.setWSMServer(VpmFrame.getWsmServer(), true);
                dlg.setCallback(LicenseDialog.this);
                dlg.snapToCenter(LicenseDialog.this);
                dlg.setVisible(true);
            }
        });
        packButtons();
    }

    /**
     * Gives the four side buttons one common size so they line up in the vertical box.
     */
    private void packButtons() {
        ArrayList<JComponent> list = new ArrayList<>();
        list.add((btnImport));
        list.add(btnDownload);
        list.add(btnRemove);
        list.add(btnView);
        packButtons(list);
    }

    /**
     * Finds the largest preferred width and height across the list, taking each separately. For
     * example, preferred sizes of 80x25, 95x23 and 70x26 produce 95x26 for every button.
     */
    private void packButtons(ArrayList<JComponent> list) {
        int maxWidth = 0;
        int maxHeight = 0;

        Iterator<JComponent> i = list.iterator();
        while (i.hasNext()) {
            JComponent c = i.next();
            Dimension d = c.getPreferredSize();
            maxWidth = Math.max(maxWidth, (int) d.getWidth());
            maxHeight = Math.max(maxHeight, (int) d.getHeight());
        }
        setButtonSize(list, maxWidth, maxHeight);
    }

    /**
     * Sets the minimum and maximum but not the preferred size. A BoxLayout stretches each button
     * toward its maximum, so all of them show at the same width.
     */
    private void setButtonSize(ArrayList<JComponent> list, int width, int height) {
        Iterator<JComponent> i = list.iterator();
        while (i.hasNext()) {
            JComponent c = i.next();
            c.setMaximumSize(new Dimension(width, height));
            c.setMinimumSize(new Dimension(width, height));
        }
    }

    public void notifyOKAction() {
        ok();
    }

    public void notifyApplyAction() {
        apply();
    }

    public void notifyCancelAction() {
        cancel();
    }

    public void notifyHelpAction() {
        help();
    }

    /**
     * Closes only when apply reports success and the inherited returnCode is 0. Otherwise it
     * returns 1 and the dialog stays open.
     */
    public int ok() {
        if (apply() == 0) {
            if (returnCode == 0) return super.ok();
        }
        return 1;
    }

    /**
     * Saves the working copy in stages. It rejects duplicate IDs first, then stores the list, then
     * handles a model change, and finally saves the checkbox panel and marks the configuration
     * changed. Exceptions are shown to the user and logged, and the method still reaches return 0.
     */
    public int apply() {
        try {
            // Duplicate IDs stop the save before anything is written to the license manager.
            if (hasDupLicenses()) {
                error(this, duplicateLicensesMsg, PROMPT_DIALOG_TITLE);
                return 1;
            }
            //store existing license list in case we need to revert later
            Vector oldLicenseList = propManager.getLicenseManager().getLicenseList();

            // save the modified licenses
            propManager.getLicenseManager().setLicenseList(clonedLicenses, this);

            SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
            // newModel is the model currently recorded in the configuration. activeModel is the
            // one the license manager reports after the new list is stored, and the configuration
            // is moved to activeModel.
            String newModel = sysParams.getForModel();
            ConfigHeaderObj configHeader = (ConfigHeaderObj) propManager.getProp(ConfigHeaderObj.TAG, "");
            VPMLicenseManager licenseManager = (VPMLicenseManager) propManager.getLicenseManager();
            String activeModel = licenseManager.getActiveModel();
            // A null active model or an unchanged model skips all model-change handling.
            if (activeModel != null && !activeModel.equals(newModel)) {
                // has model been switched
                if (ModelInfo.supportsSHA2(activeModel) || !ModelInfo.supportsSHA2(newModel)) {
                    if (ModelInfo.supportsSHA2(activeModel) && !ModelInfo.supportsSHA2(newModel)) {
                        // going from a model that supports SHA2 to a model that does not: add the 12.0 default proposals
                        IPSecProposalObj.addDefaultProposals12_0(propManager);
                    }
                } else {
                    //check whether the config uses an SHA2 proposal
                    if (ConfigUtils.containSHA2InIPSecOrIke(propManager)) {
                        error(this, errorContainsSHA2Proposal, ConfigConst.GENERIC_DIALOG_TITLE);
                        //revert license changes
                        propManager.getLicenseManager().setLicenseList(oldLicenseList, this);
                        return 1;
                    } else if (ConfigUtils.isP2ProposalUsed(propManager, "ESP-AES128-SHA1")) {
                        error(this, errorContainsNewProposal, ConfigConst.GENERIC_DIALOG_TITLE);
                        //revert license changes
                        propManager.getLicenseManager().setLicenseList(oldLicenseList, this);
                        return 1;
                    }
                    // With no blocker found, these two proposals are deleted when they exist,
                    // before the model is switched.
                    IPSecProposalObj aes256proposal = (IPSecProposalObj) propManager.getProp("ipsec-proposal", "ESP-AES256-SHA256");
                    if (aes256proposal != null) propManager.delProp(aes256proposal);
                    IPSecProposalObj aes128proposal = (IPSecProposalObj) propManager.getProp("ipsec-proposal", "ESP-AES128-SHA1");
                    if (aes128proposal != null) propManager.delProp(aes128proposal);
                }

                // The header and system parameters are moved to the active model before the active
                // features are refreshed and the corrections below run, since those steps read the
                // new model.
                configHeader.setForModel(activeModel);
                sysParams.setForModel(activeModel);
                licenseManager.refreshActiveFeatures();
                ConfigUtils.setSpamEngineDefaults(propManager);

                // These validators run in a fixed order. Interfaces are checked against the model
                // and the licenses before HA, wireless, NAT, multi-WAN and ARP entries are
                // corrected.
                ConfigUtils.validateIntfsAgainstModel(propManager, activeModel);
                ConfigUtils.validateIntfsAgainstLicenses(propManager);
                ConfigUtils.validateHaAgainstInterfaces(propManager);
                ConfigUtils.checkAndCorrectWirelessIntfs(propManager);
                ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
                ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
                ConfigUtils.checkAndCorrectOneToOneNatEntries(propManager);
                ConfigUtils.validateMultiWan(propManager);
                ConfigUtils.checkAndCorrectStaticArpEntries(propManager);
                if (ModelInfo.supportsPfsInProxy(activeModel)) {
                    ConfigValidationUtils.addPfsToDefaultProxyActions(propManager);
                }
                // Tells other views to reload policies and to react to the model change.
                propManager.notifyUIEvent(this, "cmd.reload.policies", null);
                propManager.notifyUIEvent(this, "event.system.model.changed", null);
                // On this hardware each QoS bandwidth above 100000 Kbps is capped. For example,
                // 250000 becomes 100000, while 80000 is left unchanged.
                if (ModelInfo.is100MbpsHardware(activeModel)) {
                    QoSObj[] qsos = (QoSObj[]) propManager.getPropList("qos");

                    for (int i = 0; i < qsos.length; i++) {
                        if (qsos[i].getBandwidth() > 100000) {
                            logger.info("Reset the bandwidth of " + qsos[i].getName() + " to 100000 Kbps.");
                            qsos[i].setBandwidth(100000);
                        }
                    }
                }

                // When the two models have different interface counts, a notice names the active
                // model so the user can recheck the interfaces and HA settings.
                int activeNumIntfs = ConfigUtils.numberIntfsForModel(activeModel);
                int newNumIntfs = ConfigUtils.numberIntfsForModel(newModel);
                if (activeNumIntfs != newNumIntfs) {
                    Object[] oArr = {activeModel};
                    info(this, MessageFormat.format(diffIntMsg, oArr), PROMPT_DIALOG_TITLE);
                }
            }

            // The checkbox panel is saved whether or not the model changed.
            chkboxPnl.ok();

            if (propManager instanceof DefaultPropertyManager) {
                ((DefaultPropertyManager) propManager).setConfigChanged(true, true);
            }
        } catch (LicenseManagerException e) {
            error(this, e.getMessage(), PROMPT_DIALOG_TITLE);
            logger.error(e.getMessage(), e);
        } catch (Exception e) {
            error(this, errInSavingLic, PROMPT_DIALOG_TITLE);
            logger.error("Error occurred while saving licenses.", e);
        }

        return 0;
    }

    /**
     * Returns the licenses the buttons act on. In single mode this is a one-element vector holding
     * the first license, or null when the list is empty. In multi mode it is the selected licenses
     * whose ID matches an entry in the working copy. This is null with no selection or on any
     * error, and it can be an empty vector when no selected ID matches. The result is the shared
     * tempList.
     */
    private Vector<LicenseObj> getLicense() {
        tempList.clear();
        if (!allowMultiLicenses) {
            if (clonedLicenses != null && !clonedLicenses.isEmpty()) {
                tempList.add(clonedLicenses.firstElement());
                return tempList;
            }
        } else {
            if (clonedLicenses != null) {
                try {
                    Vector selectedLicenses = multiLicensePane.getSelectedLicenses();
                    if (selectedLicenses == null || selectedLicenses.isEmpty()) return null;
                    for (Object obj : selectedLicenses) {
                        LicenseObj license = (LicenseObj) obj;
                        for (Object clonedLicense : clonedLicenses) {
                            LicenseObj cloned = (LicenseObj) clonedLicense;
                            if (cloned.id.equals(license.id)) {
                                // The selected object is added, not the matching working-copy
                                // entry, so the later removal depends on how contains and equals
                                // match the two.
                                tempList.add(license);
                                break;
                            }
                        }
                    }
                    return tempList;
                } catch (Throwable t) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Events whose source is this dialog are skipped, so a save made here does not reload the
     * list. Any other change reloads the working copy from the license manager and redraws, which
     * discards unsaved edits.
     */
    public void licenseChanged(LicenseManagerEvent event) {
        if (!event.getSource().equals(this)) {
            importLicenses();
            refresh();
        }
    }

    private void importLicenses() {
        try {
            // Vector.clone copies the list but not its elements. Adding or removing entries here
            // leaves the manager's list alone, while the LicenseObj instances are shared with it.
            clonedLicenses = (Vector) propManager.getLicenseManager().getLicenseList().clone();
            multiLicensePane.populateValues(clonedLicenses);
        } catch (LicenseManagerException e) {
            error(this, e.getMessage(), PROMPT_DIALOG_TITLE);
            logger.error(e.getMessage(), e);
        } catch (Exception e) {
            error(this, errInRefreshingKey, PROMPT_DIALOG_TITLE);
            logger.error("Error occurred while refreshing feature keys.", e);
        }
    }

    /**
     * Pushes the working copy into both cards and enables View only when getLicense returns
     * something.
     */
    public void refresh() {
        pnlLicense.refresh(clonedLicenses);
        multiLicensePane.populateValues(clonedLicenses);
        btnView.setEnabled(getLicense() != null);
    }

    /**
     * Ignores a license already in the list. When checkSameId is true, the method finds the last
     * entry with the same ID, appends the new license, redraws, and then removes that older entry.
     * When checkSameId is false, nothing is added.
     */
    public void insertLicense(LicenseObj license, boolean checkSameId) {
        if (clonedLicenses.contains(license)) return;
        if (checkSameId) {
            LicenseObj old = null;
            for (int i = 0; i < clonedLicenses.size(); i++) {
                LicenseObj obj = clonedLicenses.elementAt(i);
                if (obj.id.equals(license.id)) old = obj;
            }
            clonedLicenses.addElement(license);
            refresh();
            if (old != null) removeLicense(old);
        }
    }

    /**
     * Always takes the overwrite path.
     */
    public void insertLicense(LicenseObj license) {
        insertLicense(license, true);
    }

    /**
     * This overload does not redraw, so callers that use it must call refresh themselves.
     */
    public void removeLicense(LicenseObj license) {
        if (license != null && (clonedLicenses.contains(license))) clonedLicenses.removeElement(license);
    }

    /**
     * Removes each given license that is in the working copy and then redraws once. A null
     * argument does nothing.
     */
    public void removeLicense(Vector<LicenseObj> licenses) {
        if (licenses == null) return;
        for (LicenseObj license : licenses) {
            if (clonedLicenses.contains(license)) {
                clonedLicenses.removeElement(license);
            }
        }
        refresh();
    }

    /**
     * Reads the FireCluster state afresh on each click, rather than using allowMultiLicenses. It
     * returns true after showing the notice, which tells the caller to stop.
     */
    private boolean checkBlockCluster() {
        SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
        FireClusterObj fireCluster = sysParams.getFireClusterObj();
        if (fireCluster != null && fireCluster.getEnabled()) {
            info(this, fireclusterEnabledMsg, PROMPT_DIALOG_TITLE);
            return true;
        }
        return false;
    }

    /**
     * Unregisters the listener added in init, so a disposed dialog no longer receives license
     * events.
     */
    public void dispose() {
        propManager.getLicenseManager().removeLicenseListener(this);
        super.dispose();
    }

    public void notifyStart(Object obj) {
    }

    public void notifyProgress(Object obj) {
    }

    /**
     * Receives the keys fetched by the appliance dialog as a Vector. When more than one is
     * returned, the user picks a subset first. The overwrite question is asked here for each key,
     * while the insert itself is posted to the event dispatch thread.
     */
    public void notifyFinish(Object obj) {
        Vector ret = (Vector) obj;
        if (ret.size() > 1) ret = SelectLicenseDialog.selectLicenses(this, ret);
        for (int i = 0; i < ret.size(); i++) {
            final LicenseObj license = (LicenseObj) ret.elementAt(i);
            boolean overwrite = checkSameId(license);
            // insert on the event dispatching thread
            SwingUtilities.invokeLater(() -> insertLicense(license, overwrite));
        }
    }

    /**
     * Returns true when the ID is new, or when the user answers yes (code 0) to overwriting it. It
     * returns false only when a clash exists and the user declines.
     */
    private boolean checkSameId(LicenseObj license) {
        if (hasSameId(license)) {
            Object[] args = {license.id};
            return confirm_yes_no(this, MessageFormat.format(featureKeyExistsMsg, args), PROMPT_DIALOG_TITLE) == 0;
        }
        return true;
    }

    private boolean hasSameId(LicenseObj license) {
        for (int i = 0; i < clonedLicenses.size(); i++) {
            if (clonedLicenses.elementAt(i).id.equals(license.id)) return true;
        }
        return false;
    }

    /**
     * Compares every pair of positions. For example, IDs A, B, A return true at i 0 and j 2, while
     * A, B, C return false after all six ordered pairs are checked.
     */
    private boolean hasDupLicenses() {
        for (int i = 0; i < clonedLicenses.size(); i++) {
            LicenseObj license = clonedLicenses.elementAt(i);
            for (int j = 0; j < clonedLicenses.size(); j++) {
                if (i == j) continue;
                LicenseObj tmpLicense = clonedLicenses.elementAt(j);
                if (license.id.equals(tmpLicense.id)) return true;
            }
        }
        return false;
    }

    /**
     * The serial number of the first license, or an empty string when there are none.
     */
    private String getCurrentSN() {
        String serialNum = "";
        if (clonedLicenses.size() > 0) serialNum = clonedLicenses.elementAt(0).serialNumber;
        return serialNum;

    }

    /**
     * Part of the appliance callback. This dialog never asks a download in progress to stop.
     */
    public boolean isStopped() {
        return false;
    }

    /**
     * Built-in English text and sizes. initLocalization may override any of them.
     */
    private static void resourceDefaults() {
        dialogWidth = 650;
        dialogHeight = 650;
        firewarePMTitle = "Fireware Policy Manager";
        featureKeyTitle = "Firebox Feature Key";
        btnImportText = "Import...";
        btnRemoveText = "Remove";
        btnViewText = "Details...";
        btnDownloadText = "Download...";
        getFireboxFeatKeys = "Get Firebox Feature Keys";
        duplicateLicensesMsg = "There are duplicated license IDs in configured licenses!";
        diffIntMsg = "Model {0} requires a different number of interfaces. \nPlease re-verify the configurations of the network interfaces and HA to see if they are correct.";
        errInSavingLic = "Error occurred while saving licenses.";
        errInRefreshingKey = "Error occurred while refreshing feature keys.";
        featureKeyExistsMsg = "The feature key with same ID \"{0}\" already exists. \n Do you want to overwrite it?";
        fireclusterEnabledMsg = "Please use the FireCluster member configuration settings in the FireCluster configuration dialog to manipulate the feature keys for FireCluster members.";

        featureKeyAutoSyncText = "Enable automatic feature key synchronization";
        enableFeatureExpireNotificationText = "Send alarm notification when feature key is going to be expired or has been expired";
        btnFeatureExpireNotificationText = "Notifications...";

        iMne = 'I';
        rMne = 'R';
        vMne = 'V';
        dMne = 'D';
        eMne = 'e';
        nMne = 'N';
        errorContainsSHA2Proposal = "The model cannot be changed because the configuration currently uses the SHA2 hash algorithm and the new\n" +
                "model does not support SHA2. Please remove the SHA2 configuration settings before changing the model.";
        errorContainsNewProposal = "The model cannot be changed because the configuration currently uses the ESP-AES256-SHA1\n" +
                "Phase 2 proposal. Please remove references to this proposal before changing the model.";
    }

    /**
     * Each key is optional, and a missing key keeps its default. A mnemonic uses the first
     * character after trimming. An entry that trims to nothing throws, and the outer catch then
     * skips every key that follows it.
     */
    private static void initLocalization() {
        try {
            Integer tempInt = getResInt(resourceBundle, "LicenseDialog.ui.width");
            if (tempInt != null) dialogWidth = tempInt;

            tempInt = getResInt(resourceBundle, "LicenseDialog.ui.height");
            if (tempInt != null) dialogHeight = tempInt;

            String tempStr = getResStr(resourceBundle, "LicenseDialog.ui.featureKeyTitle");
            if (tempStr != null) featureKeyTitle = tempStr;

            if ((tempStr = getResStr(resourceBundle, "ui.firewarePMTitle")) != null) firewarePMTitle = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.ui.btnImportText")) != null) btnImportText = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.ui.btnRemoveText")) != null) btnRemoveText = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.ui.btnViewText")) != null) btnViewText = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.ui.btnDownloadText")) != null) btnDownloadText = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.ui.getFireboxFeatKeys")) != null)
                getFireboxFeatKeys = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.msg.duplicateLicensesMsg")) != null)
                duplicateLicensesMsg = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.msg.diffIntMsg")) != null) diffIntMsg = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.msg.errInSavingLic")) != null)
                errInSavingLic = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.msg.errInRefreshingKey")) != null)
                errInRefreshingKey = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.msg.featureKeyExistsMsg")) != null)
                featureKeyExistsMsg = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.msg.fireclusterEnabledMsg")) != null)
                fireclusterEnabledMsg = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.ui.featureKeyAutoSyncText")) != null)
                featureKeyAutoSyncText = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.ui.enableFeatureExpireNotificationText")) != null)
                enableFeatureExpireNotificationText = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.ui.btnFeatureExpireNotificationText")) != null)
                btnFeatureExpireNotificationText = tempStr;

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.ui.iMne.mne")) != null)
                iMne = tempStr.trim().charAt(0);

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.ui.rMne.mne")) != null)
                rMne = tempStr.trim().charAt(0);

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.ui.vMne.mne")) != null)
                vMne = tempStr.trim().charAt(0);

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.ui.dMne.mne")) != null)
                dMne = tempStr.trim().charAt(0);

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.ui.eMne.mne")) != null)
                eMne = tempStr.trim().charAt(0);

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.ui.nMne.mne")) != null)
                nMne = tempStr.trim().charAt(0);

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.msg.errorContainsSHA2Proposal")) != null) {
                errorContainsSHA2Proposal = tempStr;
            }

            if ((tempStr = getResStr(resourceBundle, "LicenseDialog.msg.errorContainsNewProposal")) != null) {
                errorContainsNewProposal = tempStr;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    //The class contains two checkboxes: feature key auto sync and alarm service expiration notification
    static public class LicenseCheckBoxPanel extends AbstractPropPane {
    	 
        private JCheckBox chkFkAutoSyn;
        private JCheckBox chkFkExpireNotification;
        private JButton btnFkExpireNotification;
        private VPMPropertyManager propManager;
        /**
         * The alarm being edited. It is a clone of the stored Service-Expired alarm, or a new one
         * when none exists, and ok puts it back.
         */
        private AlarmActionObj alarmObj;

        /**
         * Auto-sync flag read from the system parameters in 11.4 mode. It stays null otherwise.
         */
        private Integer featureKeyAutoSync;

        /**
         * True when the expiry-notification row applies. initData sets it before jbInit and
         * initialize read it.
         */
        boolean needFkExpirationNotify;

        /**
         * The steps must run in this order. initData decides which parts exist, jbInit builds
         * them, initialize attaches listeners to the built components, and populateValues sets
         * their state. Any failure is printed and logged, and the panel may be partly built.
         */
        public LicenseCheckBoxPanel(IPropertyManager propManager) {
            try {
                this.propManager = (VPMPropertyManager) propManager;
                initData();
                jbInit();
                initialize();
                populateValues();

                Dimension pnlSize = this.getPreferredSize();
                // The preferred width is at least 513 pixels. For example, a preferred width of
                // 400 becomes 513, while 600 stays 600. The height is kept as it is.
                int minPnlWidth = 513;
                int width = pnlSize.width < minPnlWidth ? minPnlWidth : pnlSize.width;
                this.setPreferredSize(new Dimension(width, pnlSize.height));

            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }

        /**
         * The notification row applies unless the configuration is below version 11.9, or a
         * template for version 11.0 or 11.4 is being edited.
         */
        private void initData() {
            if (propManager.is114Mode()) {
                SystemParamsObj sysparams = (SystemParamsObj) propManager.getProp("system-parameters", "");
                featureKeyAutoSync = sysparams.getLsdObj().getFeatureKeyAutoSync();
            }

            needFkExpirationNotify = false;

            if (!ConfigUtils.isBelowVersion119(propManager)) {
                boolean versionSpecified = propManager.isTemplateMode();
                needFkExpirationNotify = true;
                if (versionSpecified) {
                    Version.TemplateMode verBeingWorkedOn = propManager.getTemplateMode();
                    if ((verBeingWorkedOn == Version.TemplateMode.v11_0)
                            || (verBeingWorkedOn == Version.TemplateMode.v11_4))
                        needFkExpirationNotify = false;
                }
            }

            if (needFkExpirationNotify) {
                String title = "Service-Expired";

                // A missing Service-Expired alarm is created with property 2, enabled, and type
                // SYSTEM. An existing one is cloned so edits stay local until ok runs.
                AlarmActionObj defaultObj = (AlarmActionObj) propManager.getProp("alarm-action", title);
                if (defaultObj == null) {
                    logger.warn("Alarm " + title + " does not exist. Creating one.");
                    alarmObj = new AlarmActionObj(title, "", true);
                    alarmObj.setProperty(2);
                    alarmObj.setEnable(true);
                    alarmObj.setType("SYSTEM");
                } else {
                    alarmObj = (AlarmActionObj) defaultObj.clone();
                }
            }
        }

        /**
         * The auto-sync checkbox is always created, so populateValues and isFkAutoSyn can use it.
         * It is added to the panel only in 11.4 mode.
         */
        private void jbInit() throws Exception {
            chkFkAutoSyn = new JCheckBox(featureKeyAutoSyncText);
            if (propManager.is114Mode()) {
                this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
                JPanel feaAutoSyncPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
                feaAutoSyncPanel.add(chkFkAutoSyn);
                this.add(feaAutoSyncPanel);

                if (needFkExpirationNotify) {
                    chkFkExpireNotification = new JCheckBox(enableFeatureExpireNotificationText);
                    btnFkExpireNotification = new JButton();

                    JPanel notifyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
                    notifyPanel.add(chkFkExpireNotification);
                    notifyPanel.add(btnFkExpireNotification);
                    this.add(notifyPanel);

                    btnFkExpireNotification.setText(btnFeatureExpireNotificationText);
                    btnFkExpireNotification.setMnemonic(nMne);
                }
            }
        }

        private void initialize() {
            if (needFkExpirationNotify) {
                // The Notifications button is usable only while the notification checkbox is
                // ticked.
                chkFkExpireNotification.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnFkExpireNotification.setEnabled(chkFkExpireNotification.isSelected());
                    }
                });

                btnFkExpireNotification.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            // Copies the alarm's notification fields into a LogNotificationObj,
                            // edits that object in a modal dialog, and copies it back only when
                            // the dialog returns 0.
                            LogNotificationObj notification = new LogNotificationObj();
                            notification.setSnmpTrapEnabled(alarmObj.getTrapEnable());
                            notification.setNotificationEnabled(alarmObj.getRmtActionEnable());
                            notification.setNotificationType(alarmObj.getRmtActionType());
                            notification.setLaunchInterval(alarmObj.getLaunchInterval());
                            notification.setRepeatCount(alarmObj.getRepeatCount());

                            boolean isModal = true;
                            CommonPropDialog dialog;
                            // The owner is the panel's top-level window, treated as a Dialog when
                            // it is one and as a Frame otherwise.
                            Container container = LicenseCheckBoxPanel.this.getTopLevelAncestor();
                            if (container instanceof Dialog) {
                                dialog = new NotificationDialog((Dialog) container, notification, isModal, propManager);
                            } else {
                                dialog = new NotificationDialog((Frame) container, notification, isModal, propManager);
                            }

                            dialog.snapToCenter(container);
                            dialog.setVisible(true);

                            if (dialog.getReturnCode() == 0) {
                                alarmObj.setTrapEnable(notification.isSnmpTrapEnabled());
                                alarmObj.setRmtActionEnable(notification.isNotificationEnabled());
                                alarmObj.setRmtActionType(notification.getNotificationType());
                                alarmObj.setLaunchInterval(notification.getLaunchInterval());
                                alarmObj.setRepeatCount(notification.getRepeatCount());
                            }
                        } catch (Throwable error) {
                            error.printStackTrace();
                            logger.error(error.getMessage(), error);
                            CommonUtils.showErrorDialog(getTopLevelAncestor(), error);
                        }
                    }
                });
            }
        }

        private void populateValues() {
            // Checked only when the stored flag is exactly 1. Null or any other value leaves it
            // unchecked.
            chkFkAutoSyn.setSelected((featureKeyAutoSync != null) && (featureKeyAutoSync == 1));
            if (needFkExpirationNotify) {
                chkFkExpireNotification.setSelected(alarmObj.getEnable());
                btnFkExpireNotification.setEnabled(alarmObj.getEnable());
            }
        }

        /**
         * Writes the checkbox states only in 11.4 mode. Auto-sync is stored as 1 or 0, and the
         * alarm's enabled flag is set before the alarm is put back. The method always returns 0.
         */
        public int ok() {
            if (propManager.is114Mode()) {
                SystemParamsObj sysparams = (SystemParamsObj) propManager.getProp("system-parameters", "");
                sysparams.getLsdObj().setFeatureKeyAutoSync(isFkAutoSyn() ? 1 : 0);

                if (needFkExpirationNotify) {
                    alarmObj.setEnable(chkFkExpireNotification.isSelected());
                    propManager.putProp(alarmObj);
                }
            }
            return 0;
        }

        /**
         * Enabling here also re-enables the Notifications button whatever the checkbox state, and
         * setGUIEnabled in the outer dialog does not call this method.
         */
        public void setGUIEnabled(boolean toEnabled) {
            chkFkAutoSyn.setEnabled(toEnabled);
            if (needFkExpirationNotify) {
                chkFkExpireNotification.setEnabled(toEnabled);
                btnFkExpireNotification.setEnabled(toEnabled);
            }
        }

        public AlarmActionObj getAlarmObj() {
            return alarmObj;
        }

        public boolean isFkAutoSyn() {
            return chkFkAutoSyn.isSelected();
        }
    }

}
