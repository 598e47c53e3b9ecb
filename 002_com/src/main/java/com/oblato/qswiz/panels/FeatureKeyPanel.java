/*
 * Wizard page that collects license text for the selected appliance, whether typed, loaded from a
 * text or archive file, or fetched from the appliance over a background login. verifyPanel splits
 * the text into licenses and checks each one's signature, serial number and model and its required
 * features. It also rebuilds the licensed-feature flags in the shared wizard.appConfig.
 * getNextPanelId reads those flags to pick the following page. A caret listener reruns verifyPanel
 * on text changes, so Next tracks the current text, while a CardLayout swaps between an info area
 * and an error pane. Worker-thread updates to the text area are posted to the Swing event thread.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.CommUtil;
import com.oblato.qswiz.DApplianceConfig;
import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.ModelInfo;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.comm.devdisc.DEdgeApplianceInfo;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.license.LicenseFormatException;
import com.oblato.vpm.data.license.LicenseObj;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.filechooser.FileFilter;

public class FeatureKeyPanel extends AbstractTitleWizPanel {
    /**
     * Card names passed to CardLayout.show; they must match the names used when the cards are
     * added in getContentsPane.
     */
    private static final String ERROR_STR = "ERROR";
    private static final String NORMAL_STR = "NORMAL";

    private static final String XTMV_SN_BASE = "V1C5";
    private static final String FIREBOX_V_SN_BASE = "FVE1";

    private JTextField txtFilename;
    private JButton btnBrowse;
    private JTextArea txaLicenses;
    private JPanel cards;
    private CErrorPanel errorPane;
    /**
     * Appliance object seen on the previous panelShown call. It is compared by identity, so
     * selecting a different appliance clears the license text.
     */
    private Object prevFb = null;

    /**
     * True only after an archive was parsed and at least one license matched the serial, so
     * verifyPanel stores the file name instead of the text. A plain text load sets it false, and a
     * failed load leaves the earlier value.
     */
    private boolean isFile;

    public FeatureKeyPanel(QSWizard w) {
        super(w, Resource.getString("featurekeypanel.title"));
    }

    /**
     * Creates the file field, the browse button and the license text area that the layout and the
     * verification code work on.
     */
    protected void init() {
        txtFilename = new JTextField();

        btnBrowse = new JButton(Resource.getString("featurekeypanel.browse"));
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFileChooser chooser = new JFileChooser();
                // The text filter set next becomes the selected filter, and the archive filter
                // stays available in the chooser's list.
                chooser.addChoosableFileFilter(new MyTarFileFilter());
                chooser.setFileFilter(new MyTextFileFilter());
                chooser.setCurrentDirectory(new File(wizard.getAppDocsDir()));
                int ret = chooser.showOpenDialog(wizard.getFrame());
                if (ret == JFileChooser.APPROVE_OPTION) {
                    txtFilename.setText(chooser.getSelectedFile().getAbsolutePath());
                    // Loading replaces the text area content, which fires the caret listener below
                    // and so revalidates the panel.
                    postFileContent(chooser.getSelectedFile());
                }
            }
        });

        txaLicenses = new JTextArea();
        txaLicenses.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                // Every caret move, including the one caused by setText, reparses all licenses and
                // recomputes the licensed-feature flags. Next is therefore enabled only while the
                // current text passes, and errors appear while the user types.
                actionNext.setEnabled(verifyPanel(true));
            }
        });
    }

    /**
     * Builds a column layout: a description, the license text area with the browse button to its
     * right, then the card area that switches between the info panel and the error pane.
     */
    protected JPanel getContentsPane() {
        JScrollPane scroll = new JScrollPane(txaLicenses);
        scroll.setPreferredSize(new Dimension(370, 125));

        Component lssPanel = createLssText();
        JPanel linePane = new JPanel(new GridBagLayout());
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each of these rows spans the
        // full width of its panel.
        linePane.add(new CInfoPanel(lssPanel), new GridBagConstraints(0, 7, 0, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        linePane.add(new CHyperLinkPanel(
                        new String[] {Resource.getString("featurekeypanel.link.learn.1"), Resource.getString("common.period")},
                        new String[] {Resource.getString("featurekeypanel.link.learn.2")}, new int[] {HelpMap.HELP_ID_LICENSE_KEY}),
                new GridBagConstraints(0, 8, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 0, 0, 0), 0, 0));

        errorPane = new CErrorPanel("");
        // Only one card is visible at a time. showError flips to the error card, and panelShown,
        // postFileContent and a passing verifyPanel flip back to the normal card.
        cards = new JPanel(new CardLayout());
        cards.add(linePane, NORMAL_STR);
        cards.add(errorPane, ERROR_STR);

        // setup layout...
        JPanel browsePane = new JPanel(new GridBagLayout());
        browsePane.add(new CTextArea(Resource.getString("featurekeypanel.descr"), this), new GridBagConstraints(0, 0, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        // The weights of 1.0 give all spare space to the text area, while the button keeps its
        // preferred size and stays anchored at the top of the same row.
        browsePane.add(scroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));
        browsePane.add(btnBrowse, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        browsePane.add(cards, new GridBagConstraints(0, 2, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));

        return browsePane;
    }

    /**
     * Builds a read-only, non-focusable HTML pane whose link is opened through the operating
     * system rather than followed inside the pane.
     */
    private Component createLssText() {
        Font font = getFont();
        Color bg = getBackground();
        JTextPane textPane = new JTextPane();
        textPane.setContentType("text/html");
        textPane.setBackground(bg);
        textPane.setEditable(false);
        textPane.setFont(font);
        textPane.setFocusable(false);
        textPane.setMargin(new Insets(0, 0, 0, 0));
        textPane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only a click (ACTIVATED) opens the link; hover enter and exit events are
                // ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    String url = e.getDescription();
                    try {
                        // The href is handed to the Windows URL handler through rundll32. Where
                        // that program does not exist, exec throws, and the catch logs the failure
                        // without telling the user.
                        String[] cmd = {"rundll32", "url.dll,FileProtocolHandler", url};
                        Runtime.getRuntime().exec(cmd);
                    }
                    catch (Exception ex) {
                        WizLogger.logPrint("Error launching URL: " + url);
                        WizLogger.printStackTrace(ex);
                    }
                }
            }
        });
        // The inline style copies the panel's font and the body colour copies its background, so
        // the HTML blends into the panel. For example, a 12-point font yields "font-size: 12pt".
        textPane.setText("<html><head><style type=\"text/css\">\n" +
                         "body { font-size: " + font.getSize() + "pt; font-family: " + font.getFamily() + " }" +
                         "</style></head><body bgcolor=\"rgb(" + bg.getRed() + "," + bg.getGreen() + "," + bg.getBlue() + ")\">" +
                         Resource.getString("featurekeypanel.link.browse.1") +
                         " <a href=\"http://www.vendor.example/activate\">LiveSecurity</a> " +
                         Resource.getString("featurekeypanel.link.browse.2") +
                         "</body></html>");
        return textPane;
    }

    /**
     * When the wizard's recorded previous panel is 19, the superclass decides where Back goes;
     * otherwise Back returns to the recorded panel.
     */
    protected int getPreviousPanelId() {
        int id = wizard.getPreviousPanelId();
        if (id == 19) {
            return super.getPreviousPanelId();
        }
        else {
            return id;
        }
    }

    /**
     * This has side effects. It writes the configurable flags into wizard.appConfig from the
     * licensed flags, so it must run after verifyPanel has rebuilt them, as doNext does.
     */
    protected int getNextPanelId() {
        // DNS only matters when infExternalType is 1. For example, type 1 with hasDnsInfo true but
        // an empty server list gives false, and webblocker, red and apt all become
        // non-configurable.
        boolean validDns = wizard.appConfig.infExternalType != 1 ||
                           (wizard.appConfig.hasDnsInfo && !wizard.appConfig.dnsServers.isEmpty());

        // if WebBlocker is licensed, then check for valid dns info as well
        if (wizard.supportsWebBlockerStep() && wizard.appConfig.webblockerLicensed && validDns) {
            wizard.appConfig.webblockerConfigurable = true;
        }
        else {
            wizard.appConfig.webblockerConfigurable = false;
        }

        if (validDns) {
            // With valid DNS, red and apt are configurable exactly when they are licensed.
            wizard.appConfig.redConfigurable = wizard.appConfig.redLicensed;
            wizard.appConfig.aptConfigurable = wizard.appConfig.aptLicensed;
        }
        else {
            wizard.appConfig.redConfigurable = false;
            wizard.appConfig.aptConfigurable = false;
        }

        // if any of the service subscriptions have been purchased, then offer the
        // default stance panel, otherwise simply move onto the deploy panel
        if (QSWizard.supportsDefaultStance(wizard.getSelectedFb())) {
            // The test mixes licensed flags with aptConfigurable, so an apt license alone counts
            // only when DNS is valid. An appliance without default-stance support always falls
            // through to panel 38.
            if (wizard.appConfig.gavLicensed ||
                wizard.appConfig.ipsLicensed ||
                wizard.appConfig.appControlLicensed ||
                wizard.appConfig.redLicensed ||
                wizard.appConfig.aptConfigurable) {
                return 40;
            }
            else if(wizard.appConfig.webblockerConfigurable) {
                return 39;
            }
        }

        return 38;
    }

    /**
     * Runs the full check with errors shown, and moves on only if it passes; a failing check
     * leaves the user on this panel with the error card visible.
     */
    protected void doNext() {
        if (verifyPanel(true)) {
            // Empty text passes verification when requiresLicense is false. The user then gets a
            // warning about limited mode but still proceeds.
            if(txaLicenses.getText().trim().length() == 0) {
                JOptionPane.showMessageDialog(wizard.getFrame(),
                    Resource.getString("featurekeypanel.limitedmode"), Resource.getString("featurekeypanel.warning"), JOptionPane.WARNING_MESSAGE);
            }

            // continue
            wizard.setWizardPanel(getNextPanelId(), true);
        }
    }

    /**
     * Parses the text area into licenses, checks each one and rebuilds the licensed flags. It
     * stores the text or file name in the config only on success. Any failing check returns false
     * at once, before the config is updated.
     */
    protected boolean verifyPanel(boolean showErrors) {
        boolean errorShown = false;
        String noText = txaLicenses.getText().trim();
        String licenseModel = null;

        // The flags are cleared first and then OR-ed across the licenses, so they reflect only the
        // text currently in the area.
        resetLicensedFeatures(wizard.appConfig);

        // Empty text is still checked when requiresLicense is true. For example, "".split(...)
        // yields one empty part, which is skipped, so the firmware-feature check below fails.
        if (noText.length() > 0 || requiresLicense()) {
            // The dash line is the same separator postFileContent inserts between licenses. For
            // example, "A\n----…\nB" gives two parts, and a leading separator gives an empty first
            // part that is skipped.
            String[] licenses = noText.split("----------------------------------------");
            try {
                boolean hasValidFwFeature = false;
                boolean missingLssFeature = false;

                for (int i = 0; i < licenses.length; i++) {
                    if (licenses[i].equals("")) {
                        continue;
                    }

                    // A null result is skipped without error. A malformed part throws
                    // LicenseFormatException, which is caught below.
                    LicenseObj license = LicenseObj.createLicense(licenses[i]);
                    if (license != null) {
                        // Each license's signature is checked against the license manager before
                        // anything else; one bad signature rejects the whole text.
                        if (!wizard.getPropertyManager().getLicenseManager().verifyLicense(license)) {
                            if (showErrors) {
                                showError(Resource.getString("featurekeypanel.error.invalidsignature", license.id));
                            }
                            return false;
                        }

                        // generic XTM V / Firebox V serial numbers skip the serial number match
                        if (!ModelInfo.isGenericXtmV(wizard.appConfig.serialNumber) &&
                            !ModelInfo.isGenericFireboxV(wizard.appConfig.serialNumber) &&
                            !wizard.appConfig.serialNumber.equals(license.serialNumber))
                        {
                            if (showErrors) {
                                showError(Resource.getString("featurekeypanel.error.invalidsn", license.id));
                            }
                            return false;
                        }

                        // The model of the last accepted license wins and is what ends up in
                        // appConfig.licenseModel.
                        licenseModel = license.model;
                        String upgradeModel = getModelFeature(license);

                        // The fallback model is used when the selected appliance is neither
                        // appliance type. Edge appliances then override it with a model derived
                        // from their serial number.
                        String realModel = "Firebox X500"; // default when the model is unknown
                        if (wizard.getSelectedFb() instanceof DApplianceInfo) {
                            realModel = ((DApplianceInfo)wizard.getSelectedFb()).applModel;
                        }

                        // get model for the edge appliances
                        if (wizard.getSelectedFb() instanceof DEdgeApplianceInfo) {
                            realModel = ModelInfo.getModelName(((DEdgeApplianceInfo)wizard.getSelectedFb()).sn);
                        }

                        // The model named in the license must match the real appliance's model or
                        // family; see isValidModelFeature.
                        if (upgradeModel != null && !isValidModelFeature(realModel, upgradeModel)) {
                            if (showErrors) {
                                showError(Resource.getString("featurekeypanel.error.invalidupgrademodel", upgradeModel, realModel));
                            }
                            return false;
                        }

                        // An edge-type appliance always counts as having the firmware feature,
                        // whatever the license contains.
                        if (hasFirewareFeature(license) || hasXTMwareFeature(license) || QSWizard.isEdge(wizard.getSelectedFb())) {
                            hasValidFwFeature = true;
                        }

                        Object selectedFb = wizard.getSelectedFb();

                        // The Lss check only applies during a firmware upgrade, and only when the
                        // appliance is not already at the current version for its model.
                        if (wizard.getDoFwUpgrade() && selectedFb instanceof DApplianceInfo) {
                            String currentVersion = QSWizard.getCurrentFwVersionByModelName(((DApplianceInfo)selectedFb).applModel);

                            if (!currentVersion.equals(((DApplianceInfo)selectedFb).applVersion)) {
                                // Each license that reaches this line overwrites the flag, so the
                                // last such license decides whether the Lss failure below is
                                // raised.
                                missingLssFeature = !hasValidLssFeature(license);
                            }
                        }

                        // Expiry only shows a message and does not fail the check. errorShown
                        // keeps the error card from being replaced by the normal card at the end.
                        if (isExpired(license)) {
                            if (showErrors) {
                                showError(Resource.getString("featurekeypanel.error.expiredlicense", license.id));
                                errorShown = true;
                            }
                        }

                        // this is a progressive parse - this is important since there may be
                        // multiple licenses parsed yet expiring at various times
                        wizard.appConfig.webblockerLicensed = wizard.appConfig.webblockerLicensed ||
                                hasLicensedFeature(license, Feature.FEATURE_N_WEBBLOCKER);
                        wizard.appConfig.gavLicensed = wizard.appConfig.gavLicensed ||
                                hasLicensedFeature(license, Feature.FEATURE_N_AV);
                        wizard.appConfig.ipsLicensed = wizard.appConfig.ipsLicensed ||
                                hasLicensedFeature(license, Feature.FEATURE_N_IPS);
                        wizard.appConfig.appControlLicensed = wizard.appConfig.appControlLicensed ||
                                hasLicensedFeature(license, Feature.FEATURE_N_APP_CONTROL);
                        wizard.appConfig.redLicensed = wizard.appConfig.redLicensed ||
                                hasLicensedFeature(license, Feature.FEATURE_N_RED);
                        wizard.appConfig.aptLicensed = wizard.appConfig.aptLicensed ||
                                hasLicensedFeature(license, Feature.FEATURE_N_APT);

                        // The botnet flag is not read from its own feature; it simply mirrors the
                        // red flag.
                        wizard.appConfig.botnetLicensed = wizard.appConfig.redLicensed;
                    }
                }

                // do checking that will result in a failure
                if (!hasValidFwFeature) {
                    // This is reached when no accepted license carried the firmware features and
                    // the appliance is not edge-type, including the case where every split part
                    // was empty.
                    if (showErrors) {
                        showError(Resource.getString("featurekeypanel.error.fireware"));
                    }
                    return false;
                }

                // Raised when the last license checked during an upgrade from an older version
                // lacks an unexpired Lss feature.
                if (missingLssFeature) {
                    if (showErrors) {
                        showError(Resource.getString("featurekeypanel.error.livesecurity"));
                    }
                    return false;
                }
            }
            catch (LicenseManagerException ex) {
                // Date parsing inside the feature checks can raise this, for example on an
                // unreadable expiration value.
                if (showErrors) {
                    showError(Resource.getString("featurekeypanel.error.invalidlicense"));
                }
                return false;
            }
            catch (LicenseFormatException ex) {
                if (showErrors) {
                    showError(Resource.getString("featurekeypanel.error.invalidlicense"));
                }
                return false;
            }
            catch (Exception ex) {
                if (showErrors) {
                    showError(Resource.getString("featurekeypanel.error.invalidlicense"));
                }
                // Only unexpected exceptions are logged with a stack trace; the two license
                // exceptions above just show the message.
                WizLogger.printStackTrace(ex);
                return false;
            }
        }

        // update the config object
        if (isFile) {
            // These values are written only on success, so a failed check leaves the config
            // holding whatever the last passing text stored.
            wizard.appConfig.licenseFilename = txtFilename.getText().trim();
        }
        else {
            wizard.appConfig.licenseText = txaLicenses.getText().trim();
        }

        // This is null when the text was empty or no part produced a license.
        wizard.appConfig.licenseModel = licenseModel;

        // if nothing has failed then we're ok...
        if (!errorShown) {
            ((CardLayout)cards.getLayout()).show(cards, NORMAL_STR);
        }
        // The method returns true even when an expired-license warning is showing.
        return true;
    }

    /**
     * Resets the card and clears stale text when the appliance changed. For non-edge appliances,
     * it either fetches licenses from the device in the background or revalidates the text already
     * present.
     */
    protected void panelShown() {
        ((CardLayout)cards.getLayout()).show(cards, NORMAL_STR);
        // The first visit has prevFb null, so nothing is cleared then.
        if (prevFb != null && prevFb != wizard.getSelectedFb()) {
            txaLicenses.setText("");
        }
        prevFb = wizard.getSelectedFb();
        if (!(wizard.getSelectedFb() instanceof DEdgeApplianceInfo)) {
            // The device is contacted only when there is no text yet and the appliance is not one
            // of the two types QSWizard excludes. In that case contactConfigureBox re-enables the
            // controls and revalidates when it finishes.
            if (txaLicenses.getText().length() == 0 && !QSWizard.isSysBFw(wizard.getSelectedFb()) && !QSWizard.isWfsFb(wizard.getSelectedFb())) {
                contactConfigureBox();
            }
            else {
                // A device address is filled in only when none is set and the appliance is not
                // reached by multicast. The appliance's own deviceIP is used when known, otherwise
                // a fixed fallback, and edge-type selection uses its own fixed address.
                if (wizard.appConfig.ipAddr == null && !((DApplianceInfo)wizard.getSelectedFb()).useMcast) {
                    DApplianceInfo deviceInfo = (DApplianceInfo)wizard.getSelectedFb();
                    if (wizard.isSelectedFbEdge()) {
                        wizard.appConfig.ipAddr = "192.168.111.1";
                    }
                    else {
                        if (deviceInfo.deviceIP != null) {
                            wizard.appConfig.ipAddr = deviceInfo.deviceIP;
                        }
                        else {
                            wizard.appConfig.ipAddr = "10.0.1.1";
                        }
                    }
                }

                actionNext.setEnabled(verifyPanel(true));
            }
        }
        // Focus goes to the browse button, so typing does not immediately land in the text area.
        btnBrowse.requestFocusInWindow();
    }

    /**
     * Clears every licensed flag that verifyPanel rebuilds, so stale flags from earlier text
     * cannot survive.
     */
    private void resetLicensedFeatures(DApplianceConfig appConfig) {
        appConfig.webblockerLicensed = false;
        appConfig.gavLicensed = false;
        appConfig.ipsLicensed = false;
        appConfig.appControlLicensed = false;
        appConfig.redLicensed = false;
        appConfig.aptLicensed = false;
        appConfig.botnetLicensed = false;
    }

    /**
     * Fills the text area from a plain text file, or from the matching licenses in an archive. On
     * any failure it shows an error and leaves the area empty.
     */
    private void postFileContent(File selectedFile) {
        StringBuffer sb = new StringBuffer();

        // The area is cleared first, so every early return below leaves it empty and the caret
        // listener sees no text.
        txaLicenses.setText("");
        ((CardLayout)cards.getLayout()).show(cards, NORMAL_STR);

        try {
            if (!isArchive(selectedFile.getName())) {
                BufferedReader reader = new BufferedReader(new FileReader(selectedFile));
                String line = reader.readLine();
                while (line != null) {
                    for (int i = 0; i < line.length(); i++) {
                        // The file is read with the platform's default charset. Any character at
                        // or above 128, such as an accented letter, aborts the whole load, since
                        // license text is expected to be ASCII.
                        if (line.charAt(i) >= (char)128) {
                            showError(Resource.getString("featurekeypanel.error.invalidfile"));
                            return;
                        }
                    }

                    sb.append(line).append("\n");
                    line = reader.readLine();
                }
                // Text loaded from a plain file is stored in the config as text, not as a file
                // name.
                isFile = false;
            }
            else {
                // An archive is unpacked by the license manager. An empty result means the archive
                // held no licenses at all.
                Vector vLicenses = wizard.getPropertyManager().getLicenseManager().extractLicenses(selectedFile.getAbsolutePath());
                if (vLicenses.size() < 1) {
                    showError(Resource.getString("featurekeypanel.error.nolicense"));
                    return;
                }

                int pass = 0;
                for (int i = 0; i < vLicenses.size(); i++) {
                    LicenseObj license = (LicenseObj)vLicenses.elementAt(i);
                    // Only licenses whose serial exactly matches the configured one are kept.
                    // Unlike verifyPanel, generic serial numbers get no exception here.
                    if (wizard.appConfig.serialNumber.equals(license.serialNumber)) {
                        String licText = license.getContent().trim();
                        // Licenses are joined with the same dash line verifyPanel splits on. For
                        // example, three matches give A, separator, B, separator, C.
                        if (pass != 0) {
                            sb.append("\n----------------------------------------\n");
                        }
                        sb.append(licText);
                        pass++;
                    }
                }

                if (pass < 1) {
                    showError(Resource.getString("featurekeypanel.error.snmismatch"));
                    return;
                }

                isFile = true; // only set this here since it's only valid if we've parsed the serial
            }

            // set the text...
            String licenseText = sb.toString().trim();
            // Setting the text fires the caret listener, which runs verifyPanel. Moving the caret
            // to 0 shows the start of the first license.
            txaLicenses.setText(licenseText);
            txaLicenses.setCaretPosition(0); // start from the beginning
        }
        catch (LicenseManagerException ex) {
            showError(Resource.getString("featurekeypanel.error.fileerror"));
            WizLogger.printStackTrace(ex);
        }
        catch (Exception ex) {
            showError(Resource.getString("featurekeypanel.error.fileerror"));
            WizLogger.printStackTrace(ex);
        }
    }

    /**
     * The match is case-sensitive. "keys.tar.gz" ends in ".gz" and counts as an archive, while
     * "keys.TGZ" is read as text.
     */
    private boolean isArchive(String filename) {
        return filename.endsWith(".tar") || filename.endsWith(".gz") || filename.endsWith(".tgz");
    }

    /**
     * While the text area is disabled, which happens only while contactConfigureBox is running, a
     * fixed step message replaces the given error.
     */
    private void showError(String sError) {
        if (!txaLicenses.isEnabled()) {
            errorPane.setText(Resource.getString("featurekeypanel.step1"));
        }
        else {
            errorPane.setText(sError);
        }
        ((CardLayout)cards.getLayout()).show(cards, ERROR_STR);
    }

    /**
     * Builds the full model name from the license's model field by adding the eight-character
     * prefix that isValidModelFeature later strips again.
     */
    private String getModelFeature(LicenseObj license) {
        return "Firebox " + license.model;
    }

    /**
     * A linear scan over the license's features for an exact name match. Expiry is not considered
     * here.
     */
    private boolean hasFirewareFeature(LicenseObj license) {
        Enumeration e = license.features.elements();
        while (e.hasMoreElements()) {
            Feature feature = (Feature)e.nextElement();
            if (Feature.FEATURE_N_FIREWARE.equals(feature.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasFirewareFeature, for the other firmware feature name; verifyPanel accepts
     * either one.
     */
    private boolean hasXTMwareFeature(LicenseObj license) {
        Enumeration e = license.features.elements();
        while (e.hasMoreElements()) {
            Feature feature = (Feature)e.nextElement();
            if (Feature.FEATURE_N_XTMWARE.equals(feature.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Lss feature counts if it never expires or its date is not before now, so a feature
     * expiring today still counts as valid. A bad date throws to the caller.
     */
    private boolean hasValidLssFeature(LicenseObj license) throws LicenseManagerException {
        Enumeration e = license.features.elements();
        while (e.hasMoreElements()) {
            Feature feature = (Feature)e.nextElement();
            if (Feature.FEATURE_N_LIVESECURITY.equals(feature.name) &&
                    (LicenseObj.EXPIRATION_NEVER.equals(feature.expiration) ||
                        !LicenseObj.parseDate(feature.expiration).before(new Date())))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * For a name N, this accepts either N or N_TRIAL, provided it is unexpired. For example, a
     * trial feature valid for one more week sets the licensed flag just as a full license would.
     */
    private boolean hasLicensedFeature(LicenseObj license, String featureName) throws LicenseManagerException {
        String tName = featureName + "_TRIAL";

        Enumeration e = license.features.elements();
        while (e.hasMoreElements()) {
            Feature feature = (Feature)e.nextElement();
            if ((featureName.equals(feature.name) || tName.equals(feature.name)) &&
                    (LicenseObj.EXPIRATION_NEVER.equals(feature.expiration) ||
                        !LicenseObj.parseDate(feature.expiration).before(new Date())))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the license-level expiration rather than the per-feature dates. An expiration equal
     * to now is not yet expired.
     */
    private boolean isExpired(LicenseObj license) {
        if (LicenseObj.EXPIRATION_NEVER.equals(license.expiration)) {
            return false;
        }
        else {
            return LicenseObj.parseDate(license.expiration).before(new Date());
        }
    }

    /**
     * Compares the appliance model with the licensed model after stripping known prefixes. It
     * first tries an exact match ignoring case, then falls back to a family match. A null on
     * either side is logged and rejected.
     */
    private boolean isValidModelFeature(String realModel, String upgradeModel) {
        if (realModel == null || upgradeModel == null) {
            WizLogger.logPrint("Either realModel or upgradeModel is null - realModel="+realModel+", upgradeModel="+upgradeModel);
            return false;
        }

        if (realModel.startsWith("Firebox ")) {
            realModel = realModel.substring(8);
        }
        if (realModel.startsWith("OblaTo")) {
            realModel = realModel.substring(11);
        }

        if (upgradeModel.startsWith("Firebox ")) {
            upgradeModel = upgradeModel.substring(8);
        }
        if (upgradeModel.startsWith("OblaTo")) {
            upgradeModel = upgradeModel.substring(11);
        }

        if (realModel.equalsIgnoreCase(upgradeModel)) {
            return true;
        }

        // Two different model names match when ModelInfo reports the same non-null family for
        // both. An unknown real family never matches.
        String realFamily = ModelInfo.getFamilyType(realModel);
        if(realFamily != null) {
            String licenseFamily = ModelInfo.getFamilyType(upgradeModel);
            if(realFamily.equals(licenseFamily)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Examples: a current version of "8.2" or "10.3" requires a license, while "11.0" or "80.1"
     * does not, because the prefix includes the dot. Edge appliances and non-upgrades never
     * require one.
     */
    private boolean requiresLicense() {
        // a firmware upgrade from versions 8, 9 or 10 requires a license
        if (wizard.getDoFwUpgrade() && !wizard.isSelectedFbEdge() && wizard.getSelectedFb() instanceof DApplianceInfo) {
            String currVersion = ((DApplianceInfo)wizard.getSelectedFb()).applVersion;
            if (currVersion.startsWith("8.") || currVersion.startsWith("9.") || currVersion.startsWith("10.")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Logs into the appliance on a worker thread, optionally sets its temporary and external
     * network settings, and pulls its license text into the text area. Meanwhile the area doubles
     * as a progress log, and all navigation and input controls stay disabled.
     */
    private void contactConfigureBox() {
        actionNext.setEnabled(false);
        actionBack.setEnabled(false);
        actionCancel.setEnabled(false);

        // disable specific controls during processing
        txtFilename.setEnabled(false);
        btnBrowse.setEnabled(false);
        txaLicenses.setEnabled(false);

        // The text is kept so it can be restored if the device returns no license text.
        final String oldText = txaLicenses.getText();
        txaLicenses.setText("");

        new Thread(new Runnable() {
            public void run() {
                boolean loggedIn = false;
                try {
                    // Swing components must be touched on the event thread, so the cursor and
                    // every text update below are posted with invokeLater.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        }
                    });

                    Certificate cert = null;
                    // The temporary address is set only once per wizard run; the flag makes later
                    // visits skip straight to choosing the address.
                    if (!wizard.isTempIpSet()) {
                        setCompText(txaLicenses, Resource.getString("featurekeypanel.step2"));
                        DApplianceInfo appl = (DApplianceInfo)wizard.getSelectedFb();
                        appl.tempIp = wizard.appConfig.ipAddr;
                        appl.tempMask = wizard.appConfig.tempMask;
                        // The certificate returned by this step is passed to CommUtil below, so
                        // the login can use it.
                        cert = DeployPanel.setTempIp(wizard, appl, 3);
                        wizard.setTempIpSet(true);
                        appendCompText(txaLicenses, Resource.getString("featurekeypanel.done") + "\n");
                    }
                    else if (!((DApplianceInfo)wizard.getSelectedFb()).useMcast) {
                        DApplianceInfo applMulti = (DApplianceInfo)wizard.getSelectedFb();
                        if (wizard.isSelectedFbEdge()) {
                            wizard.appConfig.ipAddr = "192.168.111.1";
                        }
                        else {
                            if (applMulti.deviceIP != null) {
                                wizard.appConfig.ipAddr = applMulti.deviceIP;
                            }
                            else {
                                wizard.appConfig.ipAddr = "10.0.1.1";
                            }
                        }
                    }

                    appendCompText(txaLicenses, Resource.getString("featurekeypanel.step3"));
                    CommUtil.setApplianceIp(wizard.appConfig.ipAddr);

                    if (cert != null) {
                        CommUtil.setSslCertificate(cert);
                    }

                    // The login username and password come from QSWizard, chosen by the config
                    // version.
                    CommUtil.loginAppliance(QSWizard.getConfigUsername(wizard.appConfig.version), QSWizard.getDefaultConfigPassword(wizard.appConfig.version));
                    // After this point a failure no longer redirects to the error panel; it only
                    // clears the text.
                    loggedIn = true;
                    appendCompText(txaLicenses, Resource.getString("featurekeypanel.done") + "\n");

                    // configure the external interface on the appliance when needed
                    if (QSWizard.supportsExternalConfig(wizard.getSelectedFb())) {
                        // External settings are pushed only when the address used for this
                        // connection differs from the planned external address, or when no address
                        // is set.
                        boolean needToSetExternal = wizard.appConfig.ipAddr == null || !wizard.appConfig.ipAddr.equals(wizard.appConfig.infExternalIp);

                        if (needToSetExternal) {
                            // When infExternalType is 1 and there are no DNS servers, NTP is
                            // turned off. The condition is equivalent to checking !hasDnsInfo ||
                            // dnsServers.isEmpty().
                            if ((wizard.appConfig.infExternalType == 1 &&
                                    (!wizard.appConfig.hasDnsInfo || (wizard.appConfig.hasDnsInfo && wizard.appConfig.dnsServers.isEmpty())))) {
                                appendCompText(txaLicenses, Resource.getString("featurekeypanel.step4"));
                                CommUtil.setNtpEnabled(false);
                                appendCompText(txaLicenses, Resource.getString("featurekeypanel.done") + "\n");
                            }

                            // The external configuration is sent unless the type is 2 with neither
                            // a DHCP name nor DNS info.
                            if (wizard.appConfig.infExternalType != 2 ||
                                (wizard.appConfig.infExternalDhcpName != null && !wizard.appConfig.infExternalDhcpName.isEmpty()) ||
                                wizard.appConfig.hasDnsInfo) {
                                appendCompText(txaLicenses, Resource.getString("featurekeypanel.step4"));
                                CommUtil.setExternalConfig(wizard.appConfig);
                                appendCompText(txaLicenses, Resource.getString("featurekeypanel.done") + "\n");
                            }
                        }
                    }

                    boolean needToLicensePattern = true;
                    String licText = "";
                    // A failure of the Lss sync is logged and shown as failed without aborting.
                    // licText then stays empty, and the regular license fetch below runs instead.
                    if (QSWizard.supportsLssLicenseSync(wizard.getSelectedFb())) {
                        appendCompText(txaLicenses, Resource.getString("featurekeypanel.step5"));
                        try {
                            licText = CommUtil.getLssLicenseText();
                            appendCompText(txaLicenses, Resource.getString("featurekeypanel.done") + "\n");
                        }
                        catch (Exception ex) {
                            WizLogger.printStackTrace(ex);
                            appendCompText(txaLicenses, Resource.getString("featurekeypanel.failed") + "\n");
                        }
                    }

                    if (needToLicensePattern && licText.length() == 0) {
                        appendCompText(txaLicenses, Resource.getString("featurekeypanel.step6"));
                        licText = CommUtil.getLicenseText();
                        appendCompText(txaLicenses, Resource.getString("featurekeypanel.done") + "\n");
                    }

                    // The session is closed before the text is replaced, and only on the success
                    // path.
                    CommUtil.logoutAppliance();

                    // If the device returned nothing, the user's earlier text comes back instead
                    // of an empty area.
                    if (licText.length() == 0) {
                        setCompText(txaLicenses, oldText);
                    }
                    else {
                        setCompText(txaLicenses, licText);
                    }
                }
                catch (Exception ex) {
                    WizLogger.printStackTrace(ex);
                    // Failure before login sets error code 12 and jumps to panel 23. A later
                    // failure leaves the user here with an empty area.
                    if (!loggedIn) {
                        wizard.setErrorCode(12);
                        wizard.setWizardPanel(23, false);
                    }
                    setCompText(txaLicenses, "");
                }
                finally {
                    // This runnable is queued after the text updates above. Because invokeLater
                    // runs tasks in order, verifyPanel sees the final text, and Next is re-enabled
                    // only if that text passes.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            actionBack.setEnabled(true);
                            actionCancel.setEnabled(true);

                            txtFilename.setEnabled(true);
                            btnBrowse.setEnabled(true);
                            txaLicenses.setEnabled(true);
                            actionNext.setEnabled(verifyPanel(true));

                            setCursor(Cursor.getDefaultCursor());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Replaces the area's text on the event thread and scrolls it to the start, so it can be
     * called from the worker thread.
     */
    private void setCompText(final JTextArea txa, final String msg) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                txa.setText(msg);
                txa.setCaretPosition(0);
            }
        });
    }

    /**
     * Appends to the area on the event thread. Calls made in sequence from the worker thread
     * appear in the same order.
     */
    private void appendCompText(final JTextArea txa, final String msg) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                txa.append(msg);
            }
        });
    }

    /**
     * Shows directories and files ending in "tar.gz" or "tgz" only, case-sensitively. A plain
     * ".tar" file is hidden by this filter even though isArchive accepts it.
     */
    class MyTarFileFilter extends FileFilter {
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }

            String name = f.getName();
            if (name.endsWith("tar.gz") || name.endsWith("tgz")) {
                return true;
            }
            else {
                return false;
            }
        }

        public String getDescription() {
            return Resource.getString("featurekeypanel.filetype.tar");
        }

        private String getExtension(File f) {
            String ext = null;
            String s = f.getName();
            int i = s.lastIndexOf('.');

            // There is no extension when the name has no dot, starts with its only dot, or ends
            // with a dot. For example, ".lic" and "keys." give null, while "keys.LIC" gives "lic".
            if (i > 0 && i < s.length() - 1) {
                ext = s.substring(i+1).toLowerCase();
            }
            return ext;
        }
    }

    /**
     * Shows directories and files whose lower-cased extension is "txt" or "lic". For example,
     * "keys.TXT" is accepted and a name without a dot is rejected.
     */
    class MyTextFileFilter extends FileFilter {
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }

            String extension = getExtension(f);
            if (extension != null) {
                if (extension.equals("txt") || extension.equals("lic")) {
                    return true;
                }
                else {
                    return false;
                }
            }
            return false;
        }

        public String getDescription() {
            return Resource.getString("featurekeypanel.filetype.txt");
        }

        private String getExtension(File f) {
            String ext = null;
            String s = f.getName();
            int i = s.lastIndexOf('.');

            // Same extension rule as the archive filter: for example, "a.b.lic" gives "lic"
            // because the last dot is used.
            if (i > 0 && i < s.length() - 1) {
                ext = s.substring(i+1).toLowerCase();
            }
            return ext;
        }
    }
}
