/*
 * Builds a passphrase prompt whose label and note text depend on dialogType, and returns the typed
 * value through getUserObject once ok() has passed validation. Static size and text fields first
 * get built-in defaults and are then replaced from the resource bundle where keys exist. The
 * instance fields read these statics when a pane is created, after the static block has run. The
 * constructor lays out the components, wires the checkbox, fills the fields and then sets the
 * visible card, in that order. The passphrase sits in two fields stacked in a CardLayout, one
 * plain and one masked. The show checkbox decides which field is visible and which one validation
 * and syncing read.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Passphrase entry pane. dialogType 0 asks for the OblaTo AP passphrase. Types 1 and 2 ask for
 * the pairing passphrase, with different notes. Any other value keeps the initial note and leaves
 * the label blank.
 */
public class GwcPasswordPopupPane extends AbstractPropPane {
    private static Logger logger = Logger.getLogger(GwcPasswordPopupPane.class);

    private static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
    /**
     * Stays null if the bundle load throws, in which case initLocalization runs with nothing new
     * to apply and the defaults remain.
     */
    private static ResourceBundle res = null;


    //
    // Field declaration
    //
    private static int rootPaneWidth;
    /**
     * With rootPaneWidth, this is the preferred pane size in pixels: 380 by 130 from
     * resourceDefaults, unless the bundle supplies integers.
     */
    private static int rootPaneHeight;


    /**
     * Label texts: the first is used for dialogType 0, the pairing text for types 1 and 2;
     * showPassphraseText captions the checkbox.
     */
    private static String wgApPassphraseText;
    private static String pairingPassphraseText;
    private static String showPassphraseText;

    /**
     * Note texts picked in uiComponents; initNoteMsg is only left visible when dialogType is not
     * 0, 1 or 2.
     */
    private static String initNoteMsg;
    private static String globalPassphraseNoteMsg;
    private static String pairingPassphraseNoteMsg;
    private static String changePassphraseNoteMsg;
    private static String changeDefaultPassphraseWarningMsg;



    static {
        // Defaults are set before the bundle is loaded so that every text has a value even when
        // loading fails; any Throwable is only logged.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Starts with initNoteMsg; uiComponents swaps in the note for the chosen dialogType.
     */
    private final JLabel    lblPassphraseNote           = new JLabel(initNoteMsg);

    /**
     * Holds both passphrase fields as cards named "ClearPassword" and "EchoPassword"; the checkbox
     * handler switches between them.
     */
    private final JPanel    pnlPswText                  = new JPanel();
    private final JTextField txtClearPassphrase         = new JTextField(24);
    private final JPasswordField txtEchoPassphrase       = new JPasswordField(24);
    private final JCheckBox chkShowPassphrase           = new JCheckBox(showPassphraseText);

    private IPropertyManager propManager;
    /**
     * Stays -1 only until the constructor sets it; it selects the texts, the empty-value default
     * and the warning check.
     */
    private int dialogType = -1;
    /**
     * Input and result in one field: the constructor sets it, populateValues may replace an empty
     * value, and syncValues overwrites it on ok().
     */
    private String passphrase = "";


    /**
     * Copied from the statics when each pane is built, so a pane keeps the size that was current
     * at its creation.
     */
    private final int ROOT_PANE_WIDTH = rootPaneWidth;
    private final int ROOT_PANE_HEIGHT = rootPaneHeight;

    /**
     * Substituted for an empty passphrase in the pairing types and compared against to decide
     * whether the change warning is shown.
     */
    private final String GWC_DEFAULT_PASSWORD                   = "wgwap";


    /**
     * Creates a new instance.
     * @param propManager the property manager.
     */
    public GwcPasswordPopupPane(IPropertyManager propManager, int dialogType, String passphrase) {
        // Any failure during setup is printed and logged, not rethrown, so the caller may get a
        // partly built pane.
        try {
            this.propManager = propManager;
            this.dialogType = dialogType;
            this.passphrase = passphrase;


            // Order matters: the fields must exist and hold the passphrase before initializeState
            // runs the checkbox handler, which copies text between the two cards.
            initData();
            uiComponents();
            initialize();
            populateValues();
            initializeState();
            setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    private void initData() {
        // nothing
    }

    private void uiComponents() throws Exception {
        JPanel pnlNote = new JPanel();
        pnlNote.setLayout(new GridBagLayout());
        // The note label fills the row horizontally so its HTML text wraps to the pane width.
        pnlNote.add(lblPassphraseNote, new GridBagConstraints(0, 0, 1, 1, 1.0,
                                                   1.0, GridBagConstraints.NORTHWEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(0, 0, 0, 0), 0,
                                               0));


        JLabel lblPassphrase = new JLabel();
        // Only 0, 1 and 2 set texts; any other value leaves the label empty and keeps initNoteMsg.
        if (0 == dialogType) {
            lblPassphrase.setText(wgApPassphraseText);
            lblPassphraseNote.setText(globalPassphraseNoteMsg);
        } else if (1 == dialogType) {
            lblPassphrase.setText(pairingPassphraseText);
            lblPassphraseNote.setText(pairingPassphraseNoteMsg);
        } else if (2 == dialogType) {
            lblPassphrase.setText(pairingPassphraseText);
            lblPassphraseNote.setText(changePassphraseNoteMsg);
        }

        // CardLayout shows the first card added ("ClearPassword") until initializeState switches
        // to the masked card.
        CardLayout passwordLayout = new CardLayout();
        pnlPswText.setLayout(passwordLayout);
        pnlPswText.add(txtClearPassphrase, "ClearPassword");
        pnlPswText.add(txtEchoPassphrase, "EchoPassword");

        JPanel pnlPassword = new JPanel();
        pnlPassword.setLayout(new BoxLayout(pnlPassword, BoxLayout.X_AXIS));
        pnlPassword.add(lblPassphrase);
        pnlPassword.add(Box.createHorizontalStrut(5));
        pnlPassword.add(pnlPswText);
        pnlPassword.add(Box.createHorizontalStrut(80));


        JPanel pnlCheck = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // Indents the checkbox under the field: with FlowLayout's default 5-pixel gaps, the
        // checkbox starts at label width + 2, near the field's start at label width + 5.
        pnlCheck.add(Box.createHorizontalStrut(lblPassphrase.getPreferredSize().width - 8));
        pnlCheck.add(chkShowPassphrase);

        JPanel pnlTemp = new JPanel(new BorderLayout());
        pnlTemp.add(pnlPassword,  BorderLayout.NORTH);
        pnlTemp.add(pnlCheck,  BorderLayout.CENTER);


        //
        // Main panel components
        //
        this.setLayout(new GridBagLayout());
        this.add(pnlNote, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 8, 0), 0, 0));

        // A Swing component has only one parent, so adding pnlPassword and pnlCheck here moves
        // them out of pnlTemp.
        this.add(pnlPassword, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));

        // Only this row has weighty 1.0, so spare height goes below the checkbox and the rows stay
        // packed at the top.
        this.add(pnlCheck, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));


    }

    private void initialize() {
        // Each checkbox click delegates to the handler below, which switches the card and copies
        // the text.
        this.chkShowPassphrase.addActionListener(new java.awt.event.ActionListener(){
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                chkShowPassphrase_actionPerformed(e);
            }
        });
    }

    /**
     * The event is never read, because guiComponentsState calls this with null. Showing the plain
     * card copies the masked text into it, and hiding it copies the plain text back, so the
     * visible field always holds the latest edit.
     */
    private void chkShowPassphrase_actionPerformed(java.awt.event.ActionEvent e) {
        CardLayout cl = (CardLayout)(pnlPswText.getLayout());

        if(chkShowPassphrase.isSelected()) {
            cl.show(pnlPswText, "ClearPassword");
            // For example, typing "abc" while masked and then ticking the box shows "abc" in the
            // plain field.
            txtClearPassphrase.setText(new String(txtEchoPassphrase.getPassword()));
        }else {
            cl.show(pnlPswText, "EchoPassword");
            txtEchoPassphrase.setText(txtClearPassphrase.getText());
        }

    }

    /**
     * Only pairing types (dialogType other than 0) get GWC_DEFAULT_PASSWORD for an empty value;
     * type 0 keeps the empty field, and a null value fails the equals check and reaches setText,
     * which clears the field.
     */
    private void populateValues() {
        if(0 != dialogType &&
           "".equals(passphrase)){
            passphrase = GWC_DEFAULT_PASSWORD;
        }
        txtClearPassphrase.setText(passphrase);
        txtEchoPassphrase.setText(passphrase);
    }

    private void initializeState() {

        // The checkbox starts unselected, so this shows the masked card and copies the plain
        // field's text into it.
        guiComponentsState();
        // getContentState is always true, so listeners are told the content is complete from the
        // start.
        fireContentStatus(getContentState());
    }

    private void guiComponentsState() {
        chkShowPassphrase_actionPerformed(null);
    }

    @Override
    public boolean getContentState() {
        return true;
    }

    /**
     * Reads whichever field is currently visible, runs both GwcHelper checks, and stops at the
     * first that fails. The default-passphrase notice is only a warning and still lets validation
     * pass.
     */
    private boolean validateValues() {

        if(chkShowPassphrase.isSelected()) {
            if(!GwcHelper.validateEmptyPassphrase(txtClearPassphrase, getTopLevelAncestor())) {
                return false;
            }
            if(!GwcHelper.validatePassphrase(txtClearPassphrase, getTopLevelAncestor(), dialogType)) {
                return false;
            }

            // For example, with dialogType 1 and a typed "abc", the warning appears and the method
            // still returns true; with type 0 no warning is ever shown.
            if(0 != dialogType &&
               !GWC_DEFAULT_PASSWORD.equals(txtClearPassphrase.getText())){
                UtilDialog.warn(getTopLevelAncestor(), changeDefaultPassphraseWarningMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }
        } else {
            if(!GwcHelper.validateEmptyPassphrase(txtEchoPassphrase, getTopLevelAncestor())) {
                return false;
            }
            if(!GwcHelper.validatePassphrase(txtEchoPassphrase, getTopLevelAncestor(), dialogType)) {
                return false;
            }

            if(0 != dialogType &&
               !GWC_DEFAULT_PASSWORD.equals(new String(txtEchoPassphrase.getPassword()))){
                UtilDialog.warn(getTopLevelAncestor(), changeDefaultPassphraseWarningMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }
        }

        return true;
    }

    /**
     * Takes the value from the visible card, the same field that validateValues checked.
     */
    private void syncValues() {
        if(chkShowPassphrase.isSelected()) {
           passphrase = txtClearPassphrase.getText();
        }else {
            passphrase = new String(txtEchoPassphrase.getPassword());
        }

    }

    @Override
    public Object getUserObject() {

        // Before a successful ok() this is the constructor value, possibly replaced by
        // GWC_DEFAULT_PASSWORD in populateValues.
        return passphrase;
    }

    //
    // ok is the callback for CommonPropDialog
    //
    @Override
    public int ok() {

        // Returns 0 after the value is validated and synced, and 1 when validation fails or
        // anything throws; only the throw path shows an error dialog here.
        try {
            if (!validateValues()) {
                return 1;
            }

            syncValues();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
            return 1;
        }

        return 0;
    }


    /**
     * Built-in English texts and sizes, used wherever the bundle has no matching key.
     */
    private static void resourceDefaults() {

        rootPaneWidth = 380;
        rootPaneHeight = 130;

        wgApPassphraseText = "OblaTo AP Passphrase";
        pairingPassphraseText = "Pairing Passphrase";
        showPassphraseText = "Show passphrase";

        initNoteMsg =
            "<html>Please enter the current passphrase on the OblaTo AP. This password is used to initially connect to the AP and to pair it with the Gateway Wireless Controller.</html>";
        globalPassphraseNoteMsg =
            "<html>Type a passphrase to use for all your OblaTo Access Points after they are paired.</html>";
        pairingPassphraseNoteMsg =
            "<html>Type the current passphrase for this OblaTo AP. This passphrase is used to initially connect to the AP and to pair it with the Gateway Wireless Controller. The default Pairing Passphrase is wgwap.</html>";
        changePassphraseNoteMsg =
            "<html>This passphrase must match the passphrase on the OblaTo Access Point. It is used only for initial pairing with the Gateway Wireless Controller. After your AP is paired, this passphrase is no longer used and the OblaTo AP Passphrase is used instead. The default Pairing Passphrase is wgwap.</html>";
        changeDefaultPassphraseWarningMsg =
            "<html>The default passphrase for an unpaired OblaTo Access Point is <b>wgwap</b>. Do not specify a<br>different value unless the OblaTo Access Point is configured with a different passphrase.</html>";


    }

    /**
     * Each key replaces its default only when the lookup returns non-null. An exception partway
     * through keeps the values already replaced, and the rest stay at their defaults.
     */
    private static void initLocalization() {
        try {
            Integer val = LocalizeUtils.getResInt(res, "GwcPasswordPopupPane.ui.rootPaneWidth");
            if (null != val) {
                rootPaneWidth = val.intValue();
            }

            val = LocalizeUtils.getResInt(res, "GwcPasswordPopupPane.ui.rootPaneHeight");
            if (null != val) {
                rootPaneHeight = val.intValue();
            }

            String val2 = LocalizeUtils.getResStr(res, "GwcPasswordPopup.ui.wgApPassphraseText");
            if (null != val2) {
                wgApPassphraseText = val2;
            }

            val2 = LocalizeUtils.getResStr(res, "GwcPasswordPopup.ui.pairingPassphraseText");
            if (null != val2) {
                pairingPassphraseText = val2;
            }

            val2 = LocalizeUtils.getResStr(res, "GwcPasswordPopupPane.ui.showPassphraseText");
            if (null != val2) {
                showPassphraseText = val2;
            }

            val2 = LocalizeUtils.getResStr(res, "GwcPasswordPopupPane.ui.initNoteMsg");
            if (null != val2) {
                initNoteMsg = val2;
            }

            val2 = LocalizeUtils.getResStr(res, "GwcPasswordPopupPane.ui.globalPassphraseNoteMsg.1");
            if (null != val2) {
                globalPassphraseNoteMsg = val2;
            }

            val2 = LocalizeUtils.getResStr(res, "GwcPasswordPopupPane.ui.changeDefaultPassphraseWarningMsg.1");
            if (null != val2) {
                changeDefaultPassphraseWarningMsg = val2;
            }
            
            val2 = LocalizeUtils.getResStr(res, "GwcPasswordPopupPane.ui.pairingPassphraseNoteMsg");
            if (null != val2) {
                pairingPassphraseNoteMsg = val2;
            }

            val2 = LocalizeUtils.getResStr(res, "GwcPasswordPopupPane.ui.changePassphraseNoteMsg.1");
            if (null != val2) {
                changePassphraseNoteMsg = val2;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
