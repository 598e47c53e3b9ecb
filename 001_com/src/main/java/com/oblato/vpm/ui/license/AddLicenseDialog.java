/*
 * Runs a Swing dialog where the user enters one or more license feature keys by typing, pasting,
 * or loading a plain text file or a tar.gz/tgz archive into a text area. On OK, doOk splits the
 * text on a localized separator and parses each piece into a LicenseObj. Each license is verified
 * through the property manager's license manager, its serial number is checked against the shared
 * sn field, and its model is checked against the configured base model. Accepted licenses go into
 * newLicenses, which callers read afterwards. Callers set the serial number, the serial-change
 * prompt and the multi-license flag before showing the dialog; static message strings start as
 * English defaults and are then overridden from a resource bundle.
 */
package com.oblato.vpm.ui.license;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Resource;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.license.LicenseFormatException;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * This dialog is used to add new licenses
 */
public class AddLicenseDialog extends UtilDialog implements MouseListener {
    static Logger logger = Logger.getLogger(AddLicenseDialog.class);

    // Resource bundle constants
    final static String resourceFile = "com.oblato.vpm.ui.license.Resource";
    /**
     * Loaded once in the static block; if getBundle throws, initLocalization is skipped and every
     * message keeps its English default.
     */
    static ResourceBundle res = null;

    /**
     * These message strings are filled first by resourceDefaults and then, key by key, by
     * initLocalization, so each one holds a usable value even when localization fails.
     */
    protected static String unknownFeaturesMsg;
    protected static String ignoredMsg;
    protected static String parsingFeatureKeyErrMsg;
    private static String clearText;
    private static String pasteText;
    private static String readingFeatureKeyErrMsg;
    private static String errorText;
    private static String invalidFeatureKeyMsg;
    private static String noFeatureKeyWithSameSerialMsg;
    private static String selectFeatureKeyMsg;
    private static String selectSerialNoTitle;
    private static String noFeatureKeyInArchiveMsg;

    static {
        // Defaults run before the bundle load so that a failure in either later step still leaves
        // every message set; catching Throwable means such a failure is only logged and does not
        // fail class initialization.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Source of both the ConfigHeaderObj used for the model check and the license manager used for
     * verification and archive extraction; it must be set before OK or Browse is used.
     */
    protected IPropertyManager propManager;

    /**
     * Final, so getNewLicenses always hands out the same vector; doOk empties it at the start of
     * each OK, and pieces accepted before a later piece stops validation remain in it until the
     * next OK.
     */
    protected final Vector<LicenseObj> newLicenses = new Vector<LicenseObj>();

    /**
     * Serial number the licenses must share; null or "" means none is set yet. It is preset
     * through setSN, set from the first parsed license in doOk, may be replaced after a confirmed
     * change, and restricts which archive licenses are loaded.
     */
    protected String sn;

    /**
     * When null, a license with a different serial number is rejected outright; otherwise it is a
     * MessageFormat pattern whose {0} receives the license id and is shown as a yes/no
     * confirmation.
     */
    protected String allowSNChangeMsg = null;

    //
    // UI components
    //
    private final BorderLayout borderLayout1 = new BorderLayout();
    private final FlowLayout flowLayout1 = new FlowLayout();
    private final JPanel pnlButtonCont = new JPanel();
    protected final JButton btnCancel = new JButton();

    private final JPanel pnlTop = new JPanel();
    private final JPanel pnlBottom = new JPanel();
    private final JPanel pnlRoot = new JPanel();
    private final JButton btnOk = new JButton();
    private Border border1;

    /**
     * Scroll pane that holds the license text area.
     */
    protected final JScrollPane scpServices = new JScrollPane();
    protected final JTextArea txaLicenses = new JTextArea();
    protected final JButton btnBrowse = new JButton();
    private final GridLayout gridLayout1 = new GridLayout();
    protected final JLabel lblMsg = new JLabel();

    /**
     * Created once in jbInit and reused by every Browse click, so the chosen filter and directory
     * carry over between clicks.
     */
    private JFileChooser fileChooser;
    /**
     * Built lazily by getPopup on the first popup trigger.
     */
    private JPopupMenu popup;
    
    protected final JButton btnPaste = new JButton();
    protected final JButton btnClear = new JButton();

    //
    // allow multi licenses
    //
    protected boolean allowMultiLicenses = false;

    /**
     * Stores the property manager, builds the components and packs. Any exception, including one
     * from a blank mnemonic string, is only printed and logged, so the dialog may come up partly
     * built.
     */
    public AddLicenseDialog(Frame parent, IPropertyManager pm, boolean modal) {
        super(parent, Resource.getString("vpm.license.dialog.add.title"), modal);
        try {
            propManager = pm;

            jbInit();
            pack();

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Same construction as the Frame variant, for a dialog owned by another dialog.
     */
    public AddLicenseDialog(Dialog parent, IPropertyManager pm, boolean modal) {
        super(parent, Resource.getString("vpm.license.dialog.add.title"), modal);
        try {
            propManager = pm;

            jbInit();
            pack();

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * When true, doOk skips the serial number comparison entirely, so licenses with differing
     * serials are all accepted and sn keeps whatever value it already had.
     */
    public void setAllowMultiLicenses(boolean allowMultiLicenses) {
        this.allowMultiLicenses = allowMultiLicenses;
    }

    /**
     * Component initialization
     */
    private void jbInit() throws Exception {
        // Empty border of 12 top, 12 left, 11 bottom and 11 right pixels around the root panel.
        border1 = BorderFactory.createEmptyBorder(12, 12, 11, 11);

        //
        // add buttons container panel to bottom panel
        //
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
        pnlButtonCont.setLayout(gridLayout1);
        pnlBottom.setLayout(flowLayout1);
        pnlRoot.setLayout(borderLayout1);
        borderLayout1.setVgap(20);
        pnlRoot.setBorder(border1);

        // /
        // OK BUTTON
        // /
        btnOk.setAlignmentX(0.0F);
        btnOk.setRequestFocusEnabled(true);
        btnOk.setText(Resource.getString("button.ok"));
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOk();
            }
        });

        // /
        // CANCEL BUTTON
        // /
        btnCancel.setText(Resource.getString("button.cancel"));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelAction();
            }
        });

        // /
        // HELP BUTTON
        // /
        btnHelp.setMaximumSize(new Dimension(73, 27));
        btnHelp.setMinimumSize(new Dimension(73, 27));
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);

        btnBrowse.setMargin(new Insets(1, 12, 1, 12));
        btnBrowse.setText(Resource.getString("button.browse"));
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opens the chooser in the application documents directory when Path supplies one;
                // otherwise the chooser keeps the directory it last used.
                String dirName = Path.getPath(Path.APPDOCS);
                if (dirName != null) {
                    fileChooser.setCurrentDirectory(new File(dirName));
                }
                // Only an approved selection loads a file; cancelling leaves the text area as it
                // was.
                int returnVal = fileChooser.showOpenDialog(AddLicenseDialog.this);

                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    postFileContent(fileChooser.getSelectedFile());
                }
            }
        });

        setResizable(false);
        gridLayout1.setHgap(5);
        lblMsg.setText(Resource.getString("vpm.license.dialog.add.message"));
        btnPaste.setFocusPainted(true);
        btnPaste.setMargin(new Insets(1, 12, 1, 12));
        btnPaste.setAction(new PasteAction());
        btnPaste.setText(Resource.getString("button.paste"));
        btnClear.setMargin(new Insets(1, 12, 1, 12));
        btnClear.setAction(new ClearAction());
        btnClear.setText(Resource.getString("button.clear"));

        // 
        // add contents 
        //
        pnlRoot.add(lblMsg, BorderLayout.NORTH);
        pnlRoot.add(pnlTop, BorderLayout.CENTER);
        pnlRoot.add(pnlBottom, BorderLayout.SOUTH);
        pnlBottom.add(pnlButtonCont, null);

        //
        // add mnemonics for each button
        //
        btnBrowse.setMnemonic(Resource.getString("AddLicenseDialog.BMne.mne").trim().charAt(0));
        // Each mnemonic is the first non-blank character of its localized string; a blank string
        // makes charAt(0) throw, which jbInit passes up to the constructor's catch.
        btnPaste.setMnemonic(Resource.getString("AddLicenseDialog.PMne.mne").trim().charAt(0));
        btnClear.setMnemonic(Resource.getString("AddLicenseDialog.lMne.mne").trim().charAt(0));

        pnlButtonCont.add(btnOk, null);
        pnlButtonCont.add(btnCancel, null);
        pnlButtonCont.add(btnHelp, null);
        btnOk.setMnemonic(Resource.getString("AddLicenseDialog.OMne.mne").trim().charAt(0));
        btnCancel.setMnemonic(Resource.getString("AddLicenseDialog.CMne.mne").trim().charAt(0));
        btnHelp.setMnemonic(Resource.getString("AddLicenseDialog.HMne.mne").trim().charAt(0));
        // The root panel sits in the NORTH of the content pane, so pack sizes the dialog to the
        // panel's preferred height.
        getContentPane().add(pnlRoot, BorderLayout.NORTH);
        // Fifteen rows give the text area the preferred height that pack uses; the dialog is not
        // resizable.
        txaLicenses.setRows(15);
        scpServices.getViewport().add(txaLicenses, null);

        JPanel jp = new JPanel(new BorderLayout());
        pnlTop.setLayout(new BorderLayout(10, 10));
        jp.add(scpServices, BorderLayout.CENTER);
        pnlTop.add(jp, BorderLayout.CENTER);

        //
        // create button panel
        //
        JPanel jp2 = new JPanel(new SpringLayout());
        jp2.add(btnBrowse);
        jp2.add(btnPaste);
        jp2.add(btnClear);
        // Arranges the Browse, Paste and Clear buttons as 3 rows by 1 column beside the text area.
        SpringUtilities.makeCompactGrid(jp2, 3, 1, 0, 0, 0, 5);
        pnlTop.add(jp2, BorderLayout.EAST);
        
        
        //
        // add filefilter for fileChooser
        //
        fileChooser = FileChooserFactory.instance();
        // The archive filter is added while the accept-all filter stays enabled, so plain text key
        // files can still be chosen.
        ArchiveFileFilter filter = new ArchiveFileFilter();
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setAcceptAllFileFilterUsed(true);
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setDialogTitle(Resource.getString("dialog.filechooser.title"));
        fileChooser.setApproveButtonText(Resource.getString("button.select"));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        //
        // add mouse listener to text area
        //
        txaLicenses.addMouseListener(this);
    }

    /**
     * Check to make sure no bad licenses and they are the same sn
     */
    private void doOk() {
        // Trimming makes a whitespace-only entry count as empty, which shows an error and keeps
        // the dialog open.
        String txt = txaLicenses.getText().trim();
        if (txt.isEmpty()) {
            UtilDialog.error(AddLicenseDialog.this, Resource.getString("vpm.license.err.empty"), Resource
                    .getString("vpm.title"));
            return;
        }

        // The base model of the current configuration is read once and then compared with each
        // license's model.
        ConfigHeaderObj config = (ConfigHeaderObj) propManager.getProp(ConfigHeaderObj.TAG, "");
        String baseModel = config.getBaseModel();

        //
        // add to the license vector
        //
        String[] sTokens = txt.split(Resource.getString("vpm.license.dialog.add.seperator"));
        // Cleared before parsing so repeated OK clicks do not pile up licenses from earlier
        // attempts.
        newLicenses.removeAllElements();
        
        // Collects one "id (features)" line per license that carries unknown features, shown as a
        // single warning after the loop.
        String unknownFeatureList = "";
        
        try {
            // The separator is used as a regular expression by String.split. For example,
            // "K1\n<sep>\nK2" gives the pieces "K1\n" and "\nK2", each passed untrimmed to
            // createLicense; empty pieces and pieces for which createLicense returns null are
            // skipped without a message.
            for (int i = 0; i < sTokens.length; i++) {
                if (sTokens[i].isEmpty())
                    continue;

                LicenseObj lic = LicenseObj.createLicense(sTokens[i]);
                if (lic == null) {
                    continue;
                }

                //
                // check if the license is valid
                //
                if (!propManager.getLicenseManager().verifyLicense(lic)) {
                    // A single failed verification stops the whole OK with an error naming the
                    // license id.
                    UtilDialog.error(this, String.format(Resource.getString("vpm.license.err.invalid"), lic.id), Resource
                            .getString("vpm.title"));
                    return;
                }

                // a license with a different sn is only accepted after confirmation
                if (sn != null && !sn.equals("")) {
                    // Example: with sn preset to S1, multi-licenses off and a license serial of
                    // S2, a null allowSNChangeMsg gives an error and stops. Otherwise the user is
                    // asked, a result of 1 stops, and any other result makes S2 the new sn,
                    // against which all later pieces are compared. With no preset sn, the first
                    // license sets sn, so keys A (S1) then B (S2) trigger this check on B.
                    if (!allowMultiLicenses && !sn.equals(lic.serialNumber)) {
                        if (allowSNChangeMsg == null) {
                            UtilDialog.error(AddLicenseDialog.this, Resource.getString("vpm.license.dialog.add.err.sn", lic.id), Resource
                                            .getString("vpm.title"));
                            return;
                        }

                        if (UtilDialog.confirm_yes_no(AddLicenseDialog.this,
                                MessageFormat.format(allowSNChangeMsg, lic.id), ConfigConst.GENERIC_DIALOG_TITLE) == 1)
                            return;

                        sn = lic.serialNumber;
                    }
                } else
                    sn = lic.serialNumber;

                //
                // check unknow features in the key
                //
                String unknownFeatures = lic.getUnknownFeatures();
                if (unknownFeatures != null) {
                    unknownFeatureList += lic.id + " (" + unknownFeatures + ")\n";
                }

                //
                // check if the license model may replace the base model
                //
                String licModel = lic.model;

                // A license without a model is accepted after a log warning; only a non-empty
                // model is checked against the base model.
                if (licModel == null || licModel.equals("")) {
                    logger.warn(Resource.getString("vpm.license.dialog.add.warn.model"));
                } else {
                	// ConfigUtils decides whether moving from the base model to the license model
                	// is allowed; a refusal stops the whole OK with an error naming the base
                	// model.
                	if (!ConfigUtils.okToChangeModelTo(baseModel, licModel)) {
                        UtilDialog.error(AddLicenseDialog.this, Resource.getString("vpm.license.dialog.add.err.downgrade",baseModel), 
                        		Resource.getString("vpm.title"));
                        return;
                	}
                }

                newLicenses.add(lic);
            }

            //
            // warning unknowm features in the key
            //
            if (!unknownFeatureList.equals("")) {
                // The unknown-features warning does not block acceptance; it is shown just before
                // the OK handling completes.
                UtilDialog.warn(this, unknownFeaturesMsg + unknownFeatureList + ignoredMsg,
                        Resource.getString("vpm.title"));
            }

            // Reached only after every non-skipped piece has passed verification, the serial
            // number check and the model check.
            super.ok();

        } catch (LicenseManagerException ex) {
            // Messages from license manager and license format exceptions are shown as they are;
            // any other exception gets the generic parsing message, with details sent only to the
            // log.
            UtilDialog.error(AddLicenseDialog.this, ex.getMessage(), Resource.getString("vpm.title"));
            logger.error(ex.getMessage(), ex);
        } catch (LicenseFormatException ex) {
            UtilDialog.error(AddLicenseDialog.this, ex.getMessage(), Resource.getString("vpm.title"));
            logger.error(ex.getMessage(), ex);
        } catch (Exception ex) {
            UtilDialog.error(AddLicenseDialog.this, parsingFeatureKeyErrMsg, Resource.getString("vpm.title"));
            logger.error("Error occurred while parsing feature key content.", ex);
        }
    }

    /**
     * Returns the live vector itself; its contents are replaced on the next OK.
     */
    public Vector<LicenseObj> getNewLicenses() {
        return newLicenses;
    }

    /**
     * Empties only the text area; newLicenses and sn keep their values.
     */
    public void clearContent() {
        txaLicenses.setText("");
    }

    /**
     * Loads a selected file into the text area, replacing its text only when loading succeeds. A
     * non-archive is read as text line by line. A tar.gz/tgz archive is handed to the license
     * manager, and the keys for one serial number are joined with the separator that doOk splits
     * on. Every error path shows a message and leaves the text area unchanged.
     */
    private void postFileContent(File file) {
        StringBuffer content = new StringBuffer();
        try {
            if (!isArchive(file.getName())) {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line = br.readLine();
                while (line != null) {
                    // Check to see if the input is plain ASCII text
                    for (int i = 0; i < line.length(); i++)
                        if (line.charAt(i) >= 128) {
                            // A single character at or above 128 anywhere in the file rejects the
                            // whole file, and the lines read so far are discarded.
                            UtilDialog.error(AddLicenseDialog.this, invalidFeatureKeyMsg, errorText);
                            return;
                        }
                    // readLine drops line terminators, so lines are rejoined with "\n" whatever
                    // line ending the file used.
                    content.append(line);
                    content.append("\n");
                    line = br.readLine();
                }
            }
            // Handle the case when file is in an archive (tar.gz or tgz files)
            else {
                // The license manager extracts the archive into LicenseObj entries, as the casts
                // below require.
                Vector licenses = propManager.getLicenseManager().extractLicenses(file.getAbsolutePath());
                if (licenses.size() < 1) {
                    UtilDialog.error(AddLicenseDialog.this, noFeatureKeyInArchiveMsg, errorText);
                    return;
                }
                // Extract licenses from archive by asking the User to choose what portion they need
                // (by serial number) if the different serial numbers are found.
                // If the serial number has been previously set, only licenses with the same
                // serial number are added.
                String selectedSN = null;
                // A serial number that is already set takes priority, so no prompt is shown and
                // only matching keys are used.
                if (sn != null && !sn.equals(""))
                    selectedSN = sn;
                else {
                    // Distinct serial numbers in first-seen order; for example, serials S1, S2, S1
                    // give [S1, S2], and the prompt then preselects S1.
                    Vector serialNumbers = new Vector();
                    for (int i = 0; i < licenses.size(); i++) {
                        LicenseObj lic = (LicenseObj) licenses.elementAt(i);
                        if (!serialNumbers.contains(lic.serialNumber))
                            serialNumbers.add(lic.serialNumber);
                    }
                    if (serialNumbers.size() > 1) {
                        Object[] sns = serialNumbers.toArray();
                        Object selected = JOptionPane.showInputDialog(AddLicenseDialog.this, selectFeatureKeyMsg,
                                selectSerialNoTitle, JOptionPane.QUESTION_MESSAGE, null, sns, sns[0]);
                        // Dismissing the prompt returns null, which loads nothing.
                        if (selected == null)
                            return;
                        selectedSN = selected.toString();
                    } else
                        selectedSN = serialNumbers.elementAt(0).toString();
                }
                // Now add selected licenses to the content
                boolean added = false;
                // Example: keys K1 and K2 both with serial S1 become "K1\n<sep>\nK2", the same
                // layout doOk splits apart again.
                for (int i = 0; i < licenses.size(); i++) {
                    LicenseObj license = (LicenseObj) licenses.elementAt(i);
                    if (selectedSN.equals(license.serialNumber)) {
                        String featureKey = license.getContent().trim();
                        if (added)
                            content.append("\n" + Resource.getString("vpm.license.dialog.add.seperator") + "\n");
                        content.append(featureKey);
                        added = true;
                    }
                }
                // This can only happen when a preset serial number matches none of the archive's
                // licenses; {0} in the message receives that serial.
                if (!added) {
                    Object[] sns = { selectedSN };
                    UtilDialog.error(AddLicenseDialog.this, MessageFormat.format(noFeatureKeyWithSameSerialMsg, sns),
                            errorText);
                    return;
                }
            }
            // Finally show the constructed content
            String contentStr = content.toString().trim();
            txaLicenses.setText(contentStr);
        } catch (LicenseManagerException ex) {
            UtilDialog.error(AddLicenseDialog.this, ex.getMessage(), errorText);
            logger.error(ex.getMessage(), ex);
        } catch (Exception ex) {
            UtilDialog.error(AddLicenseDialog.this, readingFeatureKeyErrMsg, errorText);
            logger.error("Error occurred while reading the feature key.", ex);
        }
    }

    /**
     * Case-sensitive suffix test: "keys.tar.gz" and "keys.tgz" count as archives, "keys.TGZ" does
     * not, and any name that merely ends in "tgz" does.
     */
    private boolean isArchive(String fileName) {
        return fileName.endsWith("tar.gz") || fileName.endsWith("tgz");
    }

    /**
     * Presetting a serial number makes doOk compare every license against it and makes archive
     * loading pick only keys with it; null or "" means none is set.
     */
    public void setSN(String sn) {
        this.sn = sn;
    }

    /**
     * After OK, this holds the serial number of the accepted licenses, which may differ from the
     * preset one after a confirmed change.
     */
    public String getSN() {
        return sn;
    }

    /**
     * Expects a MessageFormat pattern with {0} for the license id; passing null turns a serial
     * number mismatch into a plain error.
     */
    public void setAllowSNChangeMsg(String allowSNChangeMsg) {
        this.allowSNChangeMsg = allowSNChangeMsg;
    }

    // ////////////////////////////////////////////////////////////////////////
    //
    // interface MouseListener
    //
    // ////////////////////////////////////////////////////////////////////////

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Both press and release are checked because Swing reports the popup trigger on press on some
     * platforms and on release on others.
     */
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            maybeShowPopup(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            maybeShowPopup(e);
        }
    }

    private void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            getPopup().show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Built once and then reused. Its items use fresh action instances labelled from pasteText and
     * clearText, while their mnemonics are fixed to P and C rather than taken from the bundle.
     */
    public JPopupMenu getPopup() {
        if (popup == null) {
            popup = new JPopupMenu();

            JMenuItem paste = popup.add(new PasteAction());
            paste.setMnemonic('P');

            popup.addSeparator();

            JMenuItem clear = popup.add(new ClearAction());
            clear.setMnemonic('C');
        }

        return popup;
    }

    /**
     * Labelled with the localized paste text; it pastes the clipboard into the text area,
     * replacing any selection.
     */
    class PasteAction extends AbstractAction {
        public PasteAction() {
            super(pasteText);
        }
        public void actionPerformed(ActionEvent ae) {
            txaLicenses.paste();
        }
    }

    /**
     * Labelled with the localized clear text; the Clear button and the popup use separate
     * instances.
     */
    class ClearAction extends AbstractAction {
        public ClearAction() {
            super(clearText);
        }
        public void actionPerformed(ActionEvent ae) {
            txaLicenses.setText("");
        }
    }

    // 
    // Filter for tar.gz or tgz files
    //
    class ArchiveFileFilter extends FileFilter {

        // Accept all archive files
        public boolean accept(File f) {
            // Matches purely on the file name suffix via isArchive.
            String name = f.getName();
            return isArchive(name);
        }

        public String getDescription() {
            // Fixed English description shown in the chooser's filter list.
            return "Compressed Tar Archive";
        }
    }

    // ////////////////////////////////////////////////////////////////
    //
    // Resource localization.
    //
    // ////////////////////////////////////////////////////////////////

    private static void resourceDefaults() {
        // English fallbacks for every message; the {0} in the serial number message is filled by
        // MessageFormat with the selected serial.
        unknownFeaturesMsg = "Unknown features below found in the feature key.\n";
        ignoredMsg = "They will be ignored in Policy Manager.";
        parsingFeatureKeyErrMsg = "Error occurred while parsing feature key content.";
        clearText = "Clear";
        pasteText = "Paste";
        readingFeatureKeyErrMsg = "Error occurred while reading the feature key.";
        errorText = "Error";
        invalidFeatureKeyMsg = "This does not appear to be a valid feature key.";
        noFeatureKeyWithSameSerialMsg = "No feature key found has same serial number ({0}) "
                        + "\nof previously configured feature keys.";
        selectFeatureKeyMsg = "There are feature keys with different serial "
                        + "\nnumbers, please select one.";
        selectSerialNoTitle = "Select a serial number";
        noFeatureKeyInArchiveMsg = "No feature key found in the archive.";
    }

    /**
     *  Initialize localized resources.
     */
    private static void initLocalization() {

        // Looks up each key as "AddLicenseDialog" plus a ".msg." or ".ui." suffix, for example
        // "AddLicenseDialog.msg.ignoredMsg", and overrides the default only when the lookup is
        // non-null. An exception stops the remaining lookups, and those messages keep their
        // defaults.
        String tag;

        try {
            tag = "AddLicenseDialog";

            String msg_unknownFeaturesMsg = LocalizeUtils.getResStr(res, tag + ".msg.unknownFeaturesMsg");
            if (msg_unknownFeaturesMsg != null) {
                unknownFeaturesMsg = msg_unknownFeaturesMsg;
            }
            
            String msg_ignoredMsg = LocalizeUtils.getResStr(res, tag + ".msg.ignoredMsg");
            if (msg_ignoredMsg != null) {
                ignoredMsg = msg_ignoredMsg;
            }
            
            String msg_parsingFeatureKeyErrMsg = LocalizeUtils.getResStr(res, tag + ".msg.parsingFeatureKeyErrMsg");
            if (msg_parsingFeatureKeyErrMsg != null) {
                parsingFeatureKeyErrMsg = msg_parsingFeatureKeyErrMsg;
            }
            
            String ui_clearText = LocalizeUtils.getResStr(res, tag + ".ui.clearText");
            if (ui_clearText != null) {
                clearText = ui_clearText;
            }
            
            String ui_pasteText = LocalizeUtils.getResStr(res, tag + ".ui.pasteText");
            if (ui_pasteText != null) {
                pasteText = ui_pasteText;
            }
            
            String msg_readingFeatureKeyErrMsg = LocalizeUtils.getResStr(res, tag + ".msg.readingFeatureKeyErrMsg");
            if (msg_readingFeatureKeyErrMsg != null) {
                readingFeatureKeyErrMsg = msg_readingFeatureKeyErrMsg;
            }
            
            String ui_errorText = LocalizeUtils.getResStr(res, tag + ".ui.errorText");
            if (ui_errorText != null) {
                errorText = ui_errorText;
            }
            
            String msg_invalidFeatureKeyMsg = LocalizeUtils.getResStr(res, tag + ".msg.invalidFeatureKeyMsg");
            if (msg_invalidFeatureKeyMsg != null) {
                invalidFeatureKeyMsg = msg_invalidFeatureKeyMsg;
            }
            
            String msg_noFeatureKeyWithSameSerialMsg = LocalizeUtils.getResStr(res, tag + ".msg.noFeatureKeyWithSameSerialMsg");
            if (msg_noFeatureKeyWithSameSerialMsg != null) {
                noFeatureKeyWithSameSerialMsg = msg_noFeatureKeyWithSameSerialMsg;
            }
            
            String msg_selectFeatureKeyMsg = LocalizeUtils.getResStr(res, tag + ".msg.selectFeatureKeyMsg");
            if (msg_selectFeatureKeyMsg != null) {
                selectFeatureKeyMsg = msg_selectFeatureKeyMsg;
            }
            
            String ui_selectSerialNoTitle = LocalizeUtils.getResStr(res, tag + ".ui.selectSerialNoTitle");
            if (ui_selectSerialNoTitle != null) {
                selectSerialNoTitle = ui_selectSerialNoTitle;
            }
            
            String msg_noFeatureKeyInArchiveMsg = LocalizeUtils.getResStr(res, tag + ".msg.noFeatureKeyInArchiveMsg");
            if (msg_noFeatureKeyInArchiveMsg != null) {
                noFeatureKeyInArchiveMsg = msg_noFeatureKeyInArchiveMsg;
            }
            
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
