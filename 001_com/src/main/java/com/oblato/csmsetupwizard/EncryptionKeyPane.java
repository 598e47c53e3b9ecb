/*
 * Wizard page that collects an encryption passphrase, its confirmation and a data directory path,
 * then copies them into the shared SetupWizObj. The constructor builds the form in jbInit,
 * attaches document listeners in initialize, loads saved passphrases in populateValues and reports
 * readiness in initializeState. Once doneInit is true, each edit to the three fields passes
 * getContentState to fireContentStatus, so the wizard learns whether all three are non-empty.
 * syncValues can first run validateValues, which checks passphrase length, that the two entries
 * match, and that the directory exists, and then writes the field values back to SetupWizObj.
 */
package com.oblato.csmsetupwizard;

import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class EncryptionKeyPane extends WizardPane {
    private final String info = Resource.getString("encryp_info");
    private final String error = Resource.getString("Incorrect_Passphrase_Error");
    private final String lenError = Resource.getString("Incorrect_Passphrase_Len_Error");
    /**
     * Upper bound on passphrase characters, and the only argument when the length error text is
     * formatted in validateValues.
     */
    private final int MAX_PASSPHRASE_LEN = 32;
    static Logger logger = Logger.getLogger(EncryptionKeyPane.class);
    /**
     * Guards the shared document listener: while false, text changes fire no content status, so
     * setText calls made during setup stay silent.
     */
    private boolean doneInit = false;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JSeparator jSeparator1 = new JSeparator();
    private JPanel pnlNorth = new JPanel();
    private JLabel lblTitle = new JLabel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JPanel pnlCenter = new JPanel();
    private JTextArea jTextAreaComment1 = new JTextArea();
    private Border border1;
    private SetupWizObj setupWizObj;
    private JTextField dataDirpath = new JTextField(24);
    private JButton dirButton = new JButton(Resource.getString("browse"));
    private JLabel labeldirPath = new JLabel(Resource.getString("data_dir_path"));
    JLabel lblPass = new JLabel();
    JLabel lblPassConfirm = new JLabel();
    JPasswordField jPasswordFieldEncryption = new JPasswordField();
    JPasswordField jPasswordFieldConfirm = new JPasswordField();
    JLabel lblImage = new JLabel();
    JLabel lblImageInfo = new JLabel();
    JTextArea txtInfo = new JTextArea();
    JLabel lblLearn = new JLabel();
    JLabel lblMasterPass = new JLabel();


    /**
     * The steps run in order: components are configured in jbInit before initialize attaches
     * listeners, and populateValues relies on doneInit to mute those listeners. Any Throwable is
     * logged and swallowed, so construction never throws, but a failure skips the steps after it.
     */
    public EncryptionKeyPane(SetupWizObj SetupWizObj) {
        super();
        this.setupWizObj = SetupWizObj;
        doneInit = false;

        try {

            jbInit();
            initialize();
            populateValues();
            initializeState();
            jTextAreaComment1.setFocusable(false);
            // Only from here on do user edits in the three fields fire content status.
            doneInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


    public String getPaneName() {
        return "EncryptionKeyPane";
    }


    /**
     * Builds a white header holding the title, logo and separator, and a SpringLayout form in
     * which every position comes from an edge constraint relative to the panel or a sibling.
     */
    private void jbInit() throws Exception {

        lblImage.setRequestFocusEnabled(false);
        lblImage
                .setIcon(new ImageIcon(
                        getClass().getResource("/com/oblato/csmsetupwizard/images/logoGrey.png")));
        lblImage.setText("");
        lblImageInfo.setRequestFocusEnabled(false);
        lblImageInfo.setIcon(new ImageIcon(
                getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png")));
        lblImageInfo.setText("");
        border1 = BorderFactory.createEmptyBorder(5, 0, 0, 0);
        pnlNorth.setLayout(borderLayout2);
        this.setLayout(borderLayout1);
        lblTitle.setFont(new Font(Resource.getString("adminpwdpane.label.font"), 1, 12));
        lblTitle.setForeground(Color.black);
        lblTitle.setRequestFocusEnabled(false);
        lblTitle.setText(Resource.getString("type_encryp_key"));
        lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 18, 0, 0));
        borderLayout1.setVgap(5);
        borderLayout2.setVgap(3);
        jTextAreaComment1.setBackground(UIManager.getColor("Panel.background"));
        jTextAreaComment1.setFont(new Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        jTextAreaComment1.setRequestFocusEnabled(false);
        jTextAreaComment1.setToolTipText("");
        jTextAreaComment1.setEditable(false);
        jTextAreaComment1.setText(Resource.getString("log_server_key"));
        jTextAreaComment1.setLineWrap(true);
        jTextAreaComment1.setWrapStyleWord(true);
        pnlCenter.setBorder(border1);
        lblPass.setFont(new Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        lblPass.setRequestFocusEnabled(false);
        lblPass.setText(Resource.getString("encryp_key"));
        lblPassConfirm.setFont(new Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        lblPassConfirm.setRequestFocusEnabled(false);
        lblPassConfirm.setText(Resource.getString("confirm_encryp_key"));
        jPasswordFieldEncryption.setText("");
        jPasswordFieldEncryption.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
                // JPasswordField is a JTextField, so the cast holds for both fields. Selecting all
                // text on focus lets typing replace the old entry.
                if (((JTextField) e.getSource()).hasFocus()) {
                    ((JTextField) e.getSource()).selectAll();
                }
            }
        });
        jPasswordFieldConfirm.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
                if (((JTextField) e.getSource()).hasFocus()) {
                    ((JTextField) e.getSource()).selectAll();
                }
            }
        });
        dirButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The chooser is opened from a new thread, not from the listener's thread. The
                // event is not used, so null is passed.
                new Thread(new Runnable() {

                    public void run() {

                        dirButton_ActionPerformed(null);
                    }
                }).start();
            }
        });
        pnlNorth.setBackground(Color.white);
        txtInfo.setBackground(UIManager.getColor("Panel.background"));
        txtInfo.setFont(new Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        txtInfo.setRequestFocusEnabled(false);
        txtInfo.setEditable(false);
        txtInfo.setText(info);
        txtInfo.setLineWrap(true);
        txtInfo.setWrapStyleWord(true);
        lblLearn.setFont(new Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        lblLearn.setForeground(Color.blue);
        lblLearn.setRequestFocusEnabled(false);
        lblLearn.setText(Resource.getString("adminpwdpane.learn"));
        lblMasterPass.setFont(new Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        lblMasterPass.setForeground(Color.blue);
        lblMasterPass.setOpaque(false);
        lblMasterPass.setRequestFocusEnabled(false);
        lblMasterPass.setText(Resource.getString("log_server_key_1"));
        lblMasterPass.addMouseListener(new LinkMouseAdapter(ConfigConst.ENCRYPTION_KEY, this));

        pnlNorth.add(lblTitle, BorderLayout.CENTER);
        pnlNorth.add(jSeparator1, java.awt.BorderLayout.SOUTH);
        pnlNorth.add(lblImage, BorderLayout.EAST);
        lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        this.add(pnlNorth, java.awt.BorderLayout.NORTH);

        // Give all three field labels the width of the widest one
        if (lblPassConfirm.getPreferredSize().getWidth() > lblPass.getPreferredSize().getWidth()
                && lblPassConfirm.getPreferredSize().getWidth() > labeldirPath.getPreferredSize().getWidth()) {

            // Example: if the widths are confirm 120, pass 90 and dir 100, the first branch gives
            // all three labels the 120 size. On a tie for widest, neither strict test holds and
            // the else branch copies labeldirPath's size instead.
            lblPass.setPreferredSize(lblPassConfirm.getPreferredSize());
            labeldirPath.setPreferredSize(lblPassConfirm.getPreferredSize());
        } else if (lblPass.getPreferredSize().getWidth() > lblPassConfirm.getPreferredSize().getWidth()
                && lblPass.getPreferredSize().getWidth() > labeldirPath.getPreferredSize().getWidth()) {

            lblPassConfirm.setPreferredSize(lblPass.getPreferredSize());
            labeldirPath.setPreferredSize(lblPass.getPreferredSize());

        } else {
            lblPass.setPreferredSize(labeldirPath.getPreferredSize());
            lblPassConfirm.setPreferredSize(labeldirPath.getPreferredSize());
        }

        // All three input fields get the same fixed preferred size, so their left edges and widths
        // line up in the form.
        jPasswordFieldConfirm.setPreferredSize(new Dimension(200, 23));
        jPasswordFieldEncryption.setPreferredSize(new Dimension(200, 23));
        dataDirpath.setPreferredSize(new Dimension(200, 23));

        // Under SpringLayout, each component's place comes only from the constraints set by
        // addComponent below, not from the order in which it is added.
        JPanel myPanel = new JPanel();
        SpringLayout layout = new SpringLayout();
        myPanel.setLayout(layout);

        JLabel lblForDispMasterKey = new JLabel(
                Resource.getString("log_server_key"));
        myPanel.add(lblPass);
        myPanel.add(lblPassConfirm);
        myPanel.add(jPasswordFieldEncryption);
        myPanel.add(jPasswordFieldConfirm);

        myPanel.add(lblForDispMasterKey);

        myPanel.add(labeldirPath);
        myPanel.add(dataDirpath);
        myPanel.add(dirButton);
        myPanel.add(lblImageInfo);
        myPanel.add(txtInfo);

        txtInfo.setPreferredSize(new Dimension(400, 30));
        this.add(myPanel, BorderLayout.CENTER);

        //jTextAreaComment1 Layout Constraints
        addComponent(layout, "West", jTextAreaComment1, 11, "West", myPanel);
        addComponent(layout, "North", jTextAreaComment1, 1, "North", myPanel);

        //lblPass Layout Constraints
        addComponent(layout, "West", lblPass, 35, "West", myPanel);
        // Both offsets count from the top edge of jTextAreaComment1: the label sits 25 pixels
        // below it and the field 22, so the field starts 3 pixels higher than its label.
        addComponent(layout, "North", lblPass, 25, "North", jTextAreaComment1);

        //jPasswordFieldEncryption Layout Constraints
        addComponent(layout, "West", jPasswordFieldEncryption, 45, "East", lblPass);
        addComponent(layout, "North", jPasswordFieldEncryption, 22, "North", jTextAreaComment1);

        //lblPassConfirm Layout Constraints
        addComponent(layout, "West", lblPassConfirm, 35, "West", myPanel);
        // The confirm row is placed from lblPass's bottom edge, with the label 25 pixels down and
        // the field 20.
        addComponent(layout, "North", lblPassConfirm, 25, "South", lblPass);

        //jPasswordFieldConfirm Layout Constraints
        addComponent(layout, "West", jPasswordFieldConfirm, 45, "East", lblPassConfirm);
        addComponent(layout, "North", jPasswordFieldConfirm, 20, "South", lblPass);

        //lblForDispMasterKey Layout Constraints
        addComponent(layout, "West", lblForDispMasterKey, 35, "West", myPanel);
        // Offset from lblPassConfirm's top edge, not its bottom, so this label sits 35 pixels
        // below where that row starts.
        addComponent(layout, "North", lblForDispMasterKey, 35, "North", lblPassConfirm);

        //labeldirPath Layout Constraints
        addComponent(layout, "West", labeldirPath, 35, "West", myPanel);
        addComponent(layout, "North", labeldirPath, 20, "South", lblForDispMasterKey);

        //dataDirpath Layout Constraints
        addComponent(layout, "West", dataDirpath, 45, "East", labeldirPath);
        addComponent(layout, "North", dataDirpath, 15, "South", lblForDispMasterKey);

        //dirButton Layout Constraints
        addComponent(layout, "West", dirButton, 35, "East", dataDirpath);
        addComponent(layout, "North", dirButton, 15, "South", lblForDispMasterKey);

        //lblImageInfo Layout Constraints
        addComponent(layout, "West", lblImageInfo, 35, "West", myPanel);
        // The info icon and txtInfo both sit 65 pixels below lblForDispMasterKey, which leaves
        // space under the data directory row.
        addComponent(layout, "North", lblImageInfo, 65, "South", lblForDispMasterKey);

        //txtInfo Layout Constraints
        addComponent(layout, "West", txtInfo, 10, "East", lblImageInfo);
        addComponent(layout, "North", txtInfo, 65, "South", lblForDispMasterKey);
        addComponent(layout, "West", lblLearn, 35, "West", myPanel);
        addComponent(layout, "North", lblLearn, 25, "South", lblImageInfo);
        addComponent(layout, "West", lblMasterPass, 4, "East", lblLearn);
        addComponent(layout, "North", lblMasterPass, 25, "South", lblImageInfo);
        // The panel's own bottom edge is pinned 10 pixels below lblImageInfo, which sets myPanel's
        // preferred height.
        SpringLayout.Constraints pc = layout.getConstraints(myPanel);

        pc.setConstraint("South", Spring.sum(Spring.constant(10), layout.getConstraint("South", lblImageInfo)));

    }


    /**
     * Puts the contraintType edge of newCompToAdd buffer pixels from the contraintTypeRefer edge
     * of ref. For example, (West, x, 35, West, myPanel) places x 35 pixels right of the panel's
     * left edge.
     */
    private void addComponent(SpringLayout layout,
                              String contraintType, Component newCompToAdd, int buffer,
                              String contraintTypeRefer, Component ref) {
        layout.putConstraint(contraintType, newCompToAdd, buffer, contraintTypeRefer, ref);
    }


    /**
     * Starts in the directory typed in the field when that text is non-empty and exists on disk,
     * and otherwise in SetupWizObj's stored data directory path. Only directories can be chosen,
     * and on approval the chosen path is written to the field, which fires the document listener.
     */
    private void dirButton_ActionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        String dataDirPath = setupWizObj.getDataDirPath();
        if (dataDirpath.getText().equals("") == false
                && new File(dataDirpath.getText()).exists() == true) {
            dataDirPath = dataDirpath.getText();
        }
        chooser.setCurrentDirectory(new File(dataDirPath));
        chooser.setDialogTitle(Resource.getString("data_dir_path_1"));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            WizardUtil.debugMessage("getCurrentDir"
                    + chooser.getSelectedFile());
            File selectedDir = chooser.getSelectedFile();
            dataDirpath.setText(selectedDir.getPath());
        }
    }


    /**
     * A single listener serves all three documents, so adding or removing text in any field
     * recomputes completeness from all of them. changedUpdate reports attribute changes only and
     * does nothing here.
     */
    private void initialize() {
        this.setPreferredSize(new Dimension(ConfigConst.WIDTH, ConfigConst.HEIGHT));
        DocumentListener docListener = new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                if (!doneInit) {
                    return;
                }
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {
                if (!doneInit) {
                    return;
                }
                fireContentStatus(getContentState());
            }
        };

        jPasswordFieldEncryption.getDocument().addDocumentListener(docListener);
        jPasswordFieldConfirm.getDocument().addDocumentListener(docListener);
        dataDirpath.getDocument().addDocumentListener(docListener);
        txtInfo.setFocusable(false);
    }

    /**
     * Focus goes to the passphrase field only while it is empty, and the current completeness is
     * reported either way.
     */
    public void initializeState() {
        if (jPasswordFieldEncryption.getPassword().length == 0) {
            jPasswordFieldEncryption.requestFocusInWindow();
        }
        fireContentStatus(getContentState());
    }

    /**
     * Clears doneInit so the two setText calls fire no status of their own, then reports once and
     * turns the listener back on. The data directory field is not loaded here.
     */
    public void populateValues() {
        doneInit = false;
        jPasswordFieldEncryption.setText(setupWizObj.getEncryptionPassword());
        jPasswordFieldConfirm.setText(setupWizObj.getEncryptionPasswordConfirm());
        fireContentStatus(getContentState());
        doneInit = true;
    }

    /**
     * With validate false, values are copied without checks; with true, nothing is copied unless
     * validateValues passes. The return value tells whether the copy happened.
     */
    public boolean syncValues(boolean validate) {

        if (validate && !validateValues()) {
            return false;
        }
        setupWizObj.setEncryptionPassword(
                new String(jPasswordFieldEncryption.getPassword()));
        setupWizObj.setEncryptionPasswordConfirm(
                new String(jPasswordFieldConfirm.getPassword()));
        setupWizObj.setDataDirPath(new String(dataDirpath.getText()));
        return true;
    }

    /**
     * Runs its checks in order and stops at the first failure: passphrase length 1 to 32, then a
     * match with the confirmation, then the data directory. A failing passphrase check shows its
     * error text and icon in the info area and focuses the passphrase field. For example, a
     * 33-character key fails the first check.
     */
    private boolean validateValues() {
        char[] masterKey = jPasswordFieldEncryption.getPassword();

        // Validate key length
        if (masterKey.length < 1 || masterKey.length > MAX_PASSPHRASE_LEN) {
            // MAX_PASSPHRASE_LEN, boxed as an Integer, is the only argument substituted into the
            // resource text.
            Object[] messageArguments = {
                    new Integer(MAX_PASSPHRASE_LEN)
            };
            MessageFormat fmt = new MessageFormat(lenError);
            String lenErrorTxt = fmt.format(messageArguments);
            txtInfo.setText(lenErrorTxt);
            lblImageInfo.setIcon(new ImageIcon(
                    getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
            jPasswordFieldEncryption.requestFocusInWindow();
            return false;
        }

        // Validate key
        if (!isPasswordSame(jPasswordFieldEncryption.getPassword(),
                jPasswordFieldConfirm.getPassword())) {
            txtInfo.setText(error);
            lblImageInfo.setIcon(new ImageIcon(
                    getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
            jPasswordFieldEncryption.requestFocusInWindow();
            return false;
        }

        // Both passphrase checks have passed, so any earlier error text and icon are replaced with
        // the normal info.
        txtInfo.setText(info);
        lblImageInfo.setIcon(new ImageIcon(
                getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png")));

        // An empty path fails with no message. A path that does not exist shows an error dialog
        // with its absolute path, then focuses the field and selects its text.
        if (dataDirpath.getText().equals("") == true) {
            return false;
        } else {
            String path = dataDirpath.getText();
            String msg = Resource.getString("file.notfound.msg");
            File f = new File(path);
            if (!f.exists()) {
                UtilDialog.error(this, MessageFormat.format(msg, f.getAbsolutePath()),
                        Resource.getString("caproppane.mgmt.setupwizard"));
                dataDirpath.requestFocusInWindow();
                dataDirpath.selectAll();
                return false;
            }
            return true;
        }
    }

    /**
     * Compares the two char arrays position by position without building Strings, and different
     * lengths give false at once. For example, "abc" and "abd" stop at index 2 with false, while
     * two empty arrays give true.
     */
    private boolean isPasswordSame(char[] masterKey, char[] masterKeyConfirm) {
        boolean ret = true;
        if (masterKey.length == masterKeyConfirm.length) {
            for (int i = 0; i < masterKey.length; i++) {
                if (masterKey[i] != masterKeyConfirm[i]) {
                    ret = false;
                    break;
                }
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Checks only that each field is non-empty; length limits, the match and whether the directory
     * exists are left to validateValues.
     */
    public boolean getContentState() {
        if (jPasswordFieldEncryption.getPassword().length == 0) {
            return false;
        }
        if (jPasswordFieldConfirm.getPassword().length == 0) {
            return false;
        }
        if (dataDirpath.getText().length() == 0) {
            return false;
        }
        return true;
    }


    /**
     * Returns the same identifier as getPaneName.
     */
    public String getHelpId() {
        return "EncryptionKeyPane";
    }
}
